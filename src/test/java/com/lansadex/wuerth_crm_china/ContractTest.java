// The contract jobs: the list shows the server's contracts with their file link; the filter sheet narrows the list.
package com.lansadex.wuerth_crm_china;

import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens Contract against the test server and checks its RecyclerView rows: title, name, time and a
 * link span. The download icon opens that link, and the bottom sheet's filter reloads the list.
 * open and waitForRows share the activity and list fields. waitForRows requires the adapter's
 * count and the laid-out children to agree.
 */
public class ContractTest extends ServerTest {

    private Contract activity;
    private RecyclerView list;

    /** Signs in, opens the contracts and waits until the list shows count rows. */
    private void open() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(Contract.class).setup().get();
        list = activity.findViewById(R.id.cardList);
        // The server holds two contracts, so two rows is the full list.
        waitForRows(2);
    }

    private void waitForRows(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check covers the time before the adapter is set; both counts must equal
                // count so the rows are bound as well as loaded.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsContractsWithTheirFileLink() throws Exception {
        open();
        View row = list.getChildAt(0);
        assertEquals("Supply 2024", text(row, R.id.title));
        assertEquals("Jun Wang", text(row, R.id.name));
        assertEquals("2024-01-15 02:00:00", text(row, R.id.created_on));
        TextView link = row.findViewById(R.id.link);
        // The link text is a Spanned, and its first URLSpan carries the file's address.
        URLSpan[] urls = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        assertEquals("https://crm.example/ch/contract_1.pdf", urls[0].getURL());
        row.findViewById(R.id.download).performClick();
        // The download icon starts a view of the same address the link holds.
        assertEquals(urls[0].getURL(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        open();
        // The search button opens the filter sheet.
        activity.findViewById(R.id.search).performClick();
        ((EditText) activity.findViewById(R.id.contract_title)).setText("service");
        // The customer spinner already shows the server's customer when the sheet opens.
        assertEquals("Huayang Motors", ((Spinner) activity.findViewById(R.id.cust_name)).getSelectedItem().toString());
        activity.findViewById(R.id.search_lead).performClick();
        // Filtering by the title "service" leaves a single row.
        waitForRows(1);
        assertEquals("Service 2024", text(list.getChildAt(0), R.id.title));
        // After searching, the sheet is collapsed again.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet)).getState());
    }

    /** Without the server no customers load; search still goes out, and its failure lets go of the screen. */
    @Test
    public void searchWithoutCustomersFailsOpenly() throws Exception {
        signIn();
        // Stopping the server before the screen opens makes the customer load fail. The toast
        // count taken next lets the waits count only new toasts.
        CrmServer.stop(server);
        int shown = ShadowToast.shownToastCount();
        activity = Robolectric.buildActivity(Contract.class).setup().get();
        waitForToasts(shown + 1);
        activity.findViewById(R.id.search_lead).performClick();
        waitForToasts(shown + 2);
        assertEquals("Cannot connect to the internet.", ShadowToast.getTextOfLatestToast());
        // Once the search has failed, the progress dialog no longer shows.
        assertFalse(activity.progressDialog.isShowing());
    }

    private static void waitForToasts(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check is exact, so an extra toast leaves the wait unmatched.
                return ShadowToast.shownToastCount() == count;
            }
        });
    }
}
