// NextVisitsAdapter's jobs: a row opens the lead's timeline, its menu offers a visit or a pipeline as
// the lead's flags allow, and transfers the lead to another ADM.
package com.lansadex.wuerth_crm_china;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.skydoves.powermenu.PowerMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NextVisitsAdapterTest extends ServerTest {

    /**
     * The LeadTimeLine used as the adapter's context; its content is replaced by the list, and
     * started intents are read from it.
     */
    private LeadTimeLine host;

    /** Shows leads (id, convert flag, pending-visit flag) in a NextVisitsAdapter on a screen. */
    private RecyclerView show(String[]... rows) {
        ArrayList<Lead> leads = new ArrayList<>();
        for (String[] row : rows)
            leads.add(new Lead("Lead " + row[0], "1", "Pudong", "1 Century Ave", "2024-03-01 10:00:00", "1", row[0],
                    "a@b.com", "139", "Jun Wang", row[1], row[2], "Co " + row[0], "", "2", 31.2, 121.4, "1", "Wei Zhang"));
        // The status key 1 maps to the label Open, which the timeline shows for lead 8.
        HashMap<String, String> statuses = new HashMap<>();
        statuses.put("1", "Open");
        host = Robolectric.buildActivity(LeadTimeLine.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new NextVisitsAdapter(statuses, leads, host));
        host.setContentView(list);
        // Measured and laid out so findViewHolderForAdapterPosition returns bound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Opens row position's menu and returns its titles, tapping the one named tap (if any). */
    private static String menu(RecyclerView list, int position, String tap) {
        // Returns the menu's titles joined with ';'; a null tap matches no title, so nothing is
        // clicked.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.action).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            String title = ((PowerMenuItem) menu.getAdapter().getItem(i)).getTitle();
            titles.append(title).append(';');
            if (title.equals(tap)) menu.performItemClick(null, i, i);
        }
        return titles.toString();
    }

    @Test
    public void rowOpensTimelineAndMenuFollowsTheFlags() {
        RecyclerView list = show(new String[]{"7", "0", "0"}, new String[]{"8", "1", "1"});
        // Lead 8 has both flags at 1, so only Transfer Lead is offered. Lead 7, with both at 0,
        // also gets Add New Visit and Convert To PipeLine, in that order.
        assertEquals("Transfer Lead;", menu(list, 1, null));
        assertEquals("Transfer Lead;Add New Visit;Convert To PipeLine;", menu(list, 0, "Add New Visit"));
        Intent visit = shadowOf(host).getNextStartedActivity();
        assertEquals(AddNewVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("7", visit.getStringExtra("id"));
        assertEquals("false", visit.getStringExtra("Update"));
        assertEquals("", visit.getStringExtra("intVisitId"));

        menu(list, 0, "Convert To PipeLine");
        Intent pipeline = shadowOf(host).getNextStartedActivity();
        assertEquals(AddLine.class.getName(), pipeline.getComponent().getClassName());
        // This adapter starts AddLine with type add for the lead's id.
        assertEquals("add", pipeline.getStringExtra("type"));
        assertEquals("7", pipeline.getStringExtra("id"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row click's intent is replayed into a new LeadTimeLine to check the lead and its
        // mapped status are passed.
        LeadTimeLine timeline = Robolectric.buildActivity(LeadTimeLine.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Lead 8", ((TextView) timeline.findViewById(R.id.name)).getText().toString());
        assertEquals("Open", ((TextView) timeline.findViewById(R.id.lead_status)).getText().toString());
    }

    @Test
    public void menuTransfersTheLead() throws Exception {
        // Signed in because the transfer asks the server for the ADM list.
        signIn();
        RecyclerView list = show(new String[]{"1", "0", "0"});
        menu(list, 0, "Transfer Lead");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ProgressDialog shown during the request is skipped; only the ADM list
                // counts.
                return ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        AlertDialog admList = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, admList.getListView().getAdapter().getCount());
        assertEquals("Na Li", admList.getListView().getAdapter().getItem(0));
        shadowOf(admList).clickOnItem(0);
        // Idling lets the item click open the confirmation alert before its positive button is
        // pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lead transferred successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
