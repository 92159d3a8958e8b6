// The my-leads jobs: the list shows the user's leads, search and show-all filter it, selected leads
// are transferred to another ADM, a row opens its timeline, the row menu transfers one lead or
// starts a visit, a pipeline or its update (UpdateLeadTest).
package com.lansadex.wuerth_crm_china;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.skydoves.powermenu.PowerMenuItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyLeadTest extends ServerTest {

    /**
     * Measures and lays out the list on each call so view holders exist for
     * findViewHolderForAdapterPosition. Without layout, a freshly set adapter has no bound rows.
     */
    private static RecyclerView list(MyLead activity) {
        RecyclerView list = activity.findViewById(R.id.cardList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Waits until the list shows a new adapter (the reply to the last request) and returns its size. */
    private static int reloaded(final MyLead activity, final RecyclerView.Adapter before) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Identity comparison: the screen installs a new adapter per reply, so a different
                // object means the last request was answered. With before null, any adapter
                // counts.
                return list(activity).getAdapter() != null && list(activity).getAdapter() != before;
            }
        });
        return list(activity).getAdapter().getItemCount();
    }

    /**
     * Each opened controller is kept so closeScreens can take it through pause, stop and destroy.
     * rowMenuTransfersTheLead also calls closeScreens mid-test to leave a screen.
     */
    private final List<ActivityController<MyLead>> opened = new ArrayList<>();

    /** The user leaves the screens the test opened. */
    @After
    public void closeScreens() {
        // The lifecycle is run in Android's order; destroy without the earlier steps would skip
        // the screen's pause and stop handling.
        for (ActivityController<MyLead> screen : opened) screen.pause().stop().destroy();
        opened.clear();
    }

    /**
     * Opens the screen, waits for the first list reply, and returns the activity.
     */
    private MyLead open() throws Exception {
        ActivityController<MyLead> screen = Robolectric.buildActivity(MyLead.class).setup();
        opened.add(screen);
        MyLead activity = screen.get();
        // The loop after this drains intents started while opening, so a later
        // getNextStartedActivity returns only what the test's own taps started.
        reloaded(activity, null);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    private static View row(MyLead activity, int position) {
        // Returns null if the position is not bound; list lays the view out first so the visible
        // rows are.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int search(MyLead activity) throws Exception {
        // The adapter is captured before the click, so reloaded waits for the reply to this search
        // and not an earlier one.
        RecyclerView.Adapter before = list(activity).getAdapter();
        activity.findViewById(R.id.search_lead).performClick();
        return reloaded(activity, before);
    }

    /** Picks a date in the date field id's picker. */
    private static void pick(MyLead activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        // The click opens a DatePickerDialog, and months are zero-based: pick(..., 2024, 1, 28) is
        // 28 February 2024.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, such as the date-range
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the latest alert dialog to be a new one and returns it. */
    private static AlertDialog nextAlert(final AlertDialog before) throws Exception {
        // ProgressDialog extends AlertDialog and is shown while a request runs, so it is skipped.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && latest != before && !(latest instanceof ProgressDialog);
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the ADM named name in the transfer dialog and confirms it. */
    private static void transferTo(AlertDialog admList, String name) throws Exception {
        // Searches by label; if several rows match the last one wins, and with none the index
        // stays -1.
        ListView rows = admList.getListView();
        int index = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (rows.getAdapter().getItem(i).toString().equals(name)) index = i;
        shadowOf(admList).clickOnItem(index);
        // Choosing an ADM opens a second alert, and its positive button confirms the transfer.
        nextAlert(admList).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Opens the first row's action menu. */
    static ListView menu(MyLead activity) {
        row(activity, 0).findViewById(R.id.action).performClick();
        // The row's action opens a PowerMenu popup whose content view is a ListView of
        // PowerMenuItem.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void tap(ListView menu, String title) {
        // Clicks each item whose title matches exactly, passing the position as both position and
        // id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((PowerMenuItem) menu.getAdapter().getItem(i)).getTitle().equals(title)) menu.performItemClick(null, i, i);
    }

    @Test
    public void listShowsMyLeads() throws Exception {
        signIn();
        MyLead activity = open();
        // The count label and the single row reflect the seed user's one lead.
        assertEquals("(1)", text(activity.getWindow().getDecorView(), R.id.lead_count));
        assertEquals("Huayang Motors", text(row(activity, 0), R.id.name));
        assertEquals("Wei Zhang", text(row(activity, 0), R.id.tvAssignTo));
        assertEquals("2024-03-01 10:00:00", text(row(activity, 0), R.id.created_on));
    }

    @Test
    public void searchByCompanyAndCustomRange() throws Exception {
        signIn();
        MyLead activity = open();
        activity.findViewById(R.id.search).performClick();
        ((Spinner) activity.findViewById(R.id.bottom_sheet).findViewById(R.id.created_on)).setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        pick(activity, R.id.start_date, 2024, 1, 1);
        pick(activity, R.id.end_date, 2024, 1, 28);
        // 1–28 February 2024 excludes the only lead, created 2024-03-01 10:00:00, so the search
        // returns 0.
        assertEquals(0, search(activity));

        // Widening the end to 31 March (month 2) and adding a lowercase company fragment yields
        // that lead, showing the name match ignores case.
        pick(activity, R.id.end_date, 2024, 2, 31);
        ((EditText) activity.findViewById(R.id.compony_name)).setText("huayang");
        assertEquals(1, search(activity));
        assertEquals("2024-03-01 10:00:00", text(row(activity, 0), R.id.created_on));
    }

    @Test
    public void showAllAndAssignedToListTheTeamsLeads() throws Exception {
        signIn("manager", "manager1234");
        final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The manager's session is saved only after the sign-in reply, so the test waits for it
        // before opening the list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isLoggedIn();
            }
        });
        MyLead activity = open();
        // The manager's own list is empty; the lead shows up only when show-all position 1 is
        // selected.
        assertEquals(0, list(activity).getAdapter().getItemCount());
        ((Spinner) activity.findViewById(R.id.spShowAll)).setSelection(1);
        assertEquals(1, search(activity));
        assertEquals("Huayang Motors", text(row(activity, 0), R.id.name));

        ((Spinner) activity.findViewById(R.id.spShowAll)).setSelection(0);
        Spinner assignedTo = activity.findViewById(R.id.spAssignedTo);
        // The assigned-to spinner is chosen by label, since its positions depend on the server's
        // user list.
        for (int i = 0; i < assignedTo.getCount(); i++)
            if (assignedTo.getItemAtPosition(i).toString().equals("Wei Zhang")) assignedTo.setSelection(i);
        assertEquals(1, search(activity));
    }

    @Test
    public void searchRefusesNoCriteriaAndAWrongRange() throws Exception {
        signIn();
        MyLead activity = open();
        RecyclerView.Adapter before = list(activity).getAdapter();
        activity.findViewById(R.id.search_lead).performClick();
        // With no criteria the search is refused by a toast before any request.
        assertEquals("Nothing selected to search.", ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.bottom_sheet).findViewById(R.id.created_on)).setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        // A start of 1 January 2030 is after the end date, so the picker itself refuses it and the
        // later search is refused too.
        pick(activity, R.id.start_date, 2030, 0, 1);
        assertEquals("The start date cannot be after the end date.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.search_lead).performClick();
        assertEquals("The selected dates are not valid.", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any wrongly sent request time to answer; the unchanged adapter
        // object shows none replaced the list.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, list(activity).getAdapter());
    }

    @Test
    public void selectedLeadsAreTransferred() throws Exception {
        signIn();
        MyLead activity = open();
        activity.findViewById(R.id.tvTransferLeads).performClick();
        // Transfer with nothing checked is refused without opening the ADM list.
        assertEquals("No lead selected to transfer.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.chkSelectAll)).setChecked(true);
        // Select-all reaches the rows' checkboxes, so the bound row is checked.
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.chkMyLeads)).isChecked());
        activity.findViewById(R.id.tvTransferLeads).performClick();
        transferTo(nextAlert(null), "Na Li");
        waitForToast("Lead transferred successfully");
        // After a transfer the select-all box is cleared.
        assertFalse(((CheckBox) activity.findViewById(R.id.chkSelectAll)).isChecked());
        // A freshly opened screen lists 0 leads because the lead now belongs to the chosen ADM.
        assertEquals(0, list(open()).getAdapter().getItemCount());
    }

    @Test
    public void rowOpensTheLeadsTimeline() throws Exception {
        signIn();
        MyLead activity = open();
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed into a real LeadTimeLine, so the test checks the extras it
        // reads, not only its class.
        LeadTimeLine timeline = Robolectric.buildActivity(LeadTimeLine.class, intent).setup().get();
        View shown = timeline.getWindow().getDecorView();
        assertEquals("Huayang Motors", text(shown, R.id.name));
        assertEquals("Wei Zhang", text(shown, R.id.assigned_to));
        assertEquals("Open", text(shown, R.id.lead_status));
        assertEquals("chen@huayang.example.com", text(shown, R.id.email));
        assertEquals("1 Century Ave", text(shown, R.id.address));
        shown.findViewById(R.id.close).performClick();
        assertTrue(timeline.isFinishing());
    }

    @Test
    public void rowMenuStartsAVisitOrAPipeline() throws Exception {
        signIn();
        MyLead activity = open();
        ListView menu = menu(activity);
        // The seed lead's menu has four items; the tapped titles must match exactly.
        assertEquals(4, menu.getAdapter().getCount());
        tap(menu, "Add New Visit");
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNewVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("1", visit.getStringExtra("id"));
        assertEquals("false", visit.getStringExtra("Update"));
        assertEquals("", visit.getStringExtra("intVisitId"));
        assertTrue(visit.getBooleanExtra("isFromMyLead", false));

        // The menu is opened anew because tapping an item dismisses the popup.
        tap(menu(activity), "Convert to Pipeline");
        Intent pipeline = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddLine.class.getName(), pipeline.getComponent().getClassName());
        assertEquals("convert", pipeline.getStringExtra("type"));
        assertEquals("1", pipeline.getStringExtra("id"));
        assertEquals("1", pipeline.getStringExtra("admId"));
    }

    /** A screen the user has left no longer reloads when a lead is transferred. */
    @Test
    public void rowMenuTransfersTheLead() throws Exception {
        signIn();
        MyLead left = open();
        RecyclerView.Adapter leftList = list(left).getAdapter();
        // closeScreens destroys the first screen and clears opened, so only the second screen is
        // torn down after the test.
        closeScreens();
        MyLead activity = open();
        RecyclerView.Adapter before = list(activity).getAdapter();
        tap(menu(activity), "Transfer Lead");
        AlertDialog admList = nextAlert(null);
        // The ADM list offers a single ADM here, Na Li.
        assertEquals(1, admList.getListView().getAdapter().getCount());
        transferTo(admList, "Na Li");
        waitForToast("Lead transferred successfully");
        // The open screen reloads after the transfer and shows 0 leads.
        assertEquals(0, reloaded(activity, before));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The same adapter object after half a second shows the destroyed screen received no
        // reload.
        assertSame(leftList, list(left).getAdapter());
    }

    /** A failed ADM list request lets go of the screen. */
    @Test
    public void rowMenuTransferWithoutServerFailsOpenly() throws Exception {
        signIn();
        MyLead activity = open();
        // With the server stopped, the ADM list request fails.
        CrmServer.stop(server);
        tap(menu(activity), "Transfer Lead");
        // The adapter's progressDialog field is read directly; it must be showing while the
        // request is pending and dismissed once the failure toast appears.
        ProgressDialog progress = activity.myLeadsAdapter.progressDialog;
        assertTrue(progress.isShowing());
        waitForToast("Cannot connect to the internet.");
        assertFalse(progress.isShowing());
    }
}
