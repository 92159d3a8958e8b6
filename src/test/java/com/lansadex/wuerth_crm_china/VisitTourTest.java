// The visit list jobs: the list shows the server's visits, the filters search them, a row starts a
// visit and ends it with a comment and an attachment (LocationService sends both to the server),
// and the rules that refuse a start or end out of turn.
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansadex.wuerth_crm_china.database.DBConnection;
import com.lansadex.wuerth_crm_china.utils.DateTimeUtils;
import com.sun.net.httpserver.HttpServer;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Several helpers are static so that other tests can use them. Every list opened through open is
 * kept in OPENED and destroyed after each test.
 */
public class VisitTourTest extends ServerTest {

    /** Adds a pending visit to Lingnan Tools for today through the server, as the add form posts it. */
    static void addVisit(HttpServer server) throws Exception {
        // The form fields are posted straight to the test server's port with the session token in
        // a header. visit_date is today, so the visit appears in today's lists.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
                + "/ch/api/visittour.php/add").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("token", new SessionManager(RuntimeEnvironment.getApplication()).getToken());
        post.getOutputStream().write(("intLeadId=2&lead_name=Lingnan+Tools&new_cust=0&intVisitPurpose=1&s_time=10:00+AM&e_time=11:00+AM"
                + "&location=Tianhe&city_name=Guangzhou&comment=Show+tools&visit_date=" + DateTimeUtils.getCurrentDate()).getBytes(StandardCharsets.UTF_8));
        // Asking for the response stream sends the request and throws an IOException when the
        // server answers with an error code. Closing the stream releases the connection.
        post.getInputStream().close();
    }

    /** Visit lists a test opened: destroyed after it, so that they take no later test's visit events. */
    private static final List<ActivityController<VisitTourActivity>> OPENED = new ArrayList<>();

    static VisitTourActivity open() {
        // The controller is recorded before its activity is returned, so closeAll can destroy it
        // later.
        OPENED.add(Robolectric.buildActivity(VisitTourActivity.class).setup());
        return OPENED.get(OPENED.size() - 1).get();
    }

    @After
    public void closeLists() {
        closeAll();
    }

    static void closeAll() {
        // Each recorded list is destroyed, and then the record is cleared, so a second call does
        // nothing.
        for (ActivityController<VisitTourActivity> list : OPENED) list.destroy();
        OPENED.clear();
    }

    /** Opens the visit list and waits until it shows count rows and its filters are loaded. */
    static VisitTourActivity openList(int count) throws Exception {
        final VisitTourActivity activity = open();
        shows(activity, count);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one entry in the leads spinner is taken as the sign that the filters
                // are loaded.
                return ((Spinner) activity.findViewById(R.id.leads)).getCount() > 1;
            }
        });
        return activity;
    }

    private static void shows(final VisitTourActivity activity, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count label shows the number in parentheses, so a count of 2 appears as (2).
                return activity.visit_count.getText().toString().equals("(" + count + ")");
            }
        });
    }

    /** The row at position, laid out. */
    private static View row(VisitTourActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.cardList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without this layout the list has no child views for getChildAt to return.
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row and then the option with the given id in its dialog. */
    static void choose(VisitTourActivity activity, int position, int option) {
        row(activity, position).performClick();
        // The latest dialog is taken to be the one opened by the row tap.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private static void startWorkingDay() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Marking the working day as started now, in China time, lets a visit be started.
        session.setWorkingDayStatus(1);
        session.setWorkingDayStartDateTime(DateTimeUtils.getCurrentDateTimeInChina());
    }

    /** Waits until LocationService has sent the queued start/end and the list has been reloaded. */
    private static void waitForReload(final VisitTourActivity activity) throws Exception {
        final VisitTourAdapter before = activity.myAdapter;
        final DBConnection db = new DBConnection(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three conditions must hold together. The empty local visitTour table shows that
                // LocationService has sent the queued action, the new adapter shows a reload, and
                // (2) is the visit count these tests expect.
                return db.getAppDatabase().visitTourDao().getAll().isEmpty() && activity.myAdapter != before
                        && activity.visit_count.getText().toString().equals("(2)");
            }
        });
    }

    @Test
    public void listShowsTheServersVisits() throws Exception {
        signIn();
        VisitTourActivity activity = openList(1);
        assertEquals("Huayang Motors", text(row(activity, 0), R.id.name));
        assertEquals(activity.getString(R.string.completed), text(row(activity, 0), R.id.status));
        // The navigation button starts an intent whose data carries the visit's coordinates as the
        // destination.
        row(activity, 0).findViewById(R.id.navigation).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("destination=31.2304,121.4737"));
        activity.findViewById(R.id.fab).performClick();
        // The fab opens the add-visit screen.
        assertEquals(AddNewVisitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchShowsTheVisitsOfTheChosenStatus() throws Exception {
        signIn();
        addVisit(server);
        VisitTourActivity activity = openList(2);
        activity.findViewById(R.id.search_lead).performClick();
        // Searching with no filter chosen is refused with a toast.
        assertEquals(activity.getString(R.string.nothing_selected_search), ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.visit_status)).setSelection(1);
        activity.findViewById(R.id.search_lead).performClick();
        shows(activity, 1);
        assertEquals("Lingnan Tools", text(row(activity, 0), R.id.name));
        assertEquals(activity.getString(R.string.pending), text(row(activity, 0), R.id.status));
    }

    @Test
    public void visitIsStartedThenEndedWithACommentAndAFile() throws Exception {
        signIn();
        addVisit(server);
        startWorkingDay();
        // LocationService is created for this test and destroyed in finally, so it does not
        // outlive the test.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        try {
            VisitTourActivity activity = openList(2);
            // The second row is the pending visit that addVisit created.
            choose(activity, 1, R.id.start_visit);
            waitForReload(activity);
            assertEquals(activity.getString(R.string.start), text(row(activity, 1), R.id.status));
            // After the start, the session remembers the id of the started visit.
            assertEquals("2", new SessionManager(activity).getVisit_start_with_id());

            choose(activity, 1, R.id.comment);
            Dialog comment = ShadowDialog.getLatestDialog();
            ((EditText) comment.findViewById(R.id.edtxt_comment)).setText("Order agreed");
            comment.findViewById(R.id.imgvAttachment).performClick();
            // Choosing the item at position 2 in the attachment chooser starts the file picker for
            // a result.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offer.pdf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("%PDF-1.4".getBytes(StandardCharsets.UTF_8));
            }
            ArrayList<NormalFile> picked = new ArrayList<>();
            picked.add(new NormalFile(file.getPath()));
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
            // The heading counts the picked files, so one file shows as 1 of 1.
            assertEquals(activity.getString(R.string.attachment_heading) + "(1 of 1)", text(comment.getWindow().getDecorView(), R.id.tvAttachment));
            comment.findViewById(R.id.send_comment).performClick();

            waitForReload(activity);
            assertEquals(activity.getString(R.string.closed), text(row(activity, 1), R.id.status));
            assertEquals("Order agreed", activity.visitTourSingles.get(1).getVisitEndComment());
            assertEquals("visit_2.pdf", activity.visitTourSingles.get(1).getAttachmentFileName());
            // Once the visit has ended, the stored start id reads okay.
            assertEquals("okay", new SessionManager(activity).getVisit_start_with_id());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void startAndEndAreRefusedOutOfTurn() throws Exception {
        signIn();
        addVisit(server);
        VisitTourActivity activity = openList(2);
        // The first row is a visit that is already closed, so tapping it only brings a toast.
        row(activity, 0).performClick();
        assertEquals(activity.getString(R.string.this_visit_is_already_closed), ShadowToast.getTextOfLatestToast());

        choose(activity, 1, R.id.start_visit);
        // Starting a visit before the working day has started is refused.
        assertEquals(activity.getString(R.string.kindly_start_working_day_first), ShadowToast.getTextOfLatestToast());
        SessionManager session = new SessionManager(activity);
        session.setWorkingDayStatus(1);
        // A working day started on an earlier date must be ended before a visit can start.
        session.setWorkingDayStartDateTime("2024-03-11 08:00:00");
        choose(activity, 1, R.id.start_visit);
        assertEquals(activity.getString(R.string.kindly_end_previous_working_day), ShadowToast.getTextOfLatestToast());

        startWorkingDay();
        // Adding a comment to a visit that has not been started is refused.
        choose(activity, 1, R.id.comment);
        assertEquals("First start the visit", ShadowToast.getTextOfLatestToast());
    }
}
