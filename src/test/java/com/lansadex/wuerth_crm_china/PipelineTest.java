// The pipeline list jobs: the list shows the server's rows, the filter sheet searches them, and a row's
// icons open the offer request and the customer file (the edit icon: AddLineTest).
package com.lansadex.wuerth_crm_china;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in against ServerTest's per-test server, opens the Pipeline list and reads its
 * count label, rows and filter sheet; unfiltered, the server's rows give the count "(1)".
 */
public class PipelineTest extends ServerTest {
    /**
     * Kept so close() can destroy the screen after each test; a test that destroys it itself sets
     * it to null, so it is not destroyed a second time.
     */
    private ActivityController<Pipeline> controller;

    @After
    public void close() {
        // Null when open() was never called or the test already destroyed the screen.
        if (controller != null) controller.destroy();
    }

    private Pipeline open() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(Pipeline.class).setup();
        final Pipeline screen = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one status item means the status list reply has arrived, and the
                // hidden progress dialog means no request is still pending; reading rows earlier
                // could see a half-loaded list.
                return screen.spn_current_status.getCount() > 1 && !screen.progressDialog.isShowing();
            }
        });
        return screen;
    }

    private static View row(Pipeline screen, int i) {
        RecyclerView list = screen.findViewById(R.id.cardList);
        // Robolectric lays out nothing by itself: measuring and laying out the RecyclerView at 480
        // by 2000 makes it bind its rows, so getChildAt(i) finds them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(i);
    }

    private static String count(Pipeline screen) {
        // The label holds the row count in brackets, e.g. "(1)" for the one row.
        return ((TextView) screen.findViewById(R.id.pipeline_count)).getText().toString();
    }

    private static void search(final Pipeline screen) throws Exception {
        // The click sends the filtered request; waiting for the progress dialog to hide means its
        // reply is applied before count() reads the label.
        screen.findViewById(R.id.search_pipeline).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.progressDialog.isShowing();
            }
        });
    }

    private static void pickDate(Pipeline screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // The field's click opens a DatePickerDialog; months are zero-based, so pickDate(screen,
        // field, 2024, 2, 1) sets 1 March 2024.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the date callback posted, so the field holds the date before the next
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheServersPipelines() throws Exception {
        Pipeline screen = open();
        assertEquals("(1)", count(screen));
        View row = row(screen, 0);
        assertEquals("Huayang Motors", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("C-1001", ((TextView) row.findViewById(R.id.cust_code)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.line_status).getVisibility());
    }

    /** The team and at last the status list never came (their requests failed): no selection counts as none. A name is sent whole. */
    @Test
    public void searchFiltersByNameStatusAndCreationDates() throws Exception {
        Pipeline screen = open();
        // An empty adapter leaves the employee spinner with no selection, as when the team list
        // never came; the search must treat that as no filter.
        screen.spEmployeeName.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_spinner_item));
        screen.findViewById(R.id.search).performClick();
        ((EditText) screen.findViewById(R.id.cust_name)).setText("huayang");
        // Status position 2 is one the only row lacks, so with the name "huayang" the count drops
        // to "(0)".
        screen.spn_current_status.setSelection(2);
        search(screen);
        assertEquals("(0)", count(screen));

        screen.spn_current_status.setSelection(1);
        // Position 6 of created_on is the one that shows the custom_date range fields.
        screen.created_on.setSelection(6);
        // The spinner's selection listener is posted, so the looper must run before custom_date's
        // visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.custom_date.getVisibility());
        pickDate(screen, R.id.start_date, 2024, 2, 1);
        pickDate(screen, R.id.end_date, 2024, 2, 31);
        search(screen);
        assertEquals("(1)", count(screen));

        // A start of 11 March shuts out the row, which the 1 to 31 March range still found.
        pickDate(screen, R.id.start_date, 2024, 2, 11);
        search(screen);
        assertEquals("(0)", count(screen));

        // An empty status adapter stands for the status list never arriving: with no status
        // selected the same name and dates find the row again.
        screen.spn_current_status.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_spinner_item));
        pickDate(screen, R.id.start_date, 2024, 2, 1);
        search(screen);
        assertEquals("(1)", count(screen));
        ((EditText) screen.findViewById(R.id.cust_name)).setText("huayang tools");
        search(screen);
        assertEquals("(0)", count(screen));
    }

    @Test
    public void closedListNoLongerReloadsForSavedLines() throws Exception {
        Pipeline screen = open();
        // Destroying the screen must end its EventBus subscription: were it still subscribed, the
        // "pipeline" event would start a reload and show the progress dialog.
        controller.destroy();
        controller = null;
        EventBus.getDefault().post(new AddLine.MessageEvent("pipeline"));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void rowIconsOpenTheOfferRequestAndTheCustomerFile() throws Exception {
        Pipeline screen = open();
        row(screen, 0).findViewById(R.id.visit).performClick();
        Intent offer = shadowOf(screen).getNextStartedActivity();
        assertEquals(RequestOffer.class.getName(), offer.getComponent().getClassName());
        // The icon passes the row's id, "1", on to RequestOffer.
        assertEquals("1", offer.getStringExtra("id"));
        row(screen, 0).findViewById(R.id.view).performClick();
        Intent file = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerFile.class.getName(), file.getComponent().getClassName());
        assertEquals("1", file.getStringExtra("id"));
        // The customer file gets both the row's id and its admId.
        assertEquals("1", file.getStringExtra("admId"));
    }
}
