// The pipeline form's jobs: a new line (new or existing customer) with its mandatory fields, editing a
// line from the list, converting a lead; each saved line shows in the pipeline list.
package com.lansadex.wuerth_crm_china;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddLineTest extends ServerTest {
    /**
     * Every pipeline list opened through pipelines() is kept here so close() can destroy it after
     * each test, including lists opened a second time in one test.
     */
    private final List<ActivityController<Pipeline>> lists = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<Pipeline> list : lists) list.destroy();
    }

    /** Opens the pipeline list and waits for its rows. */
    private Pipeline pipelines() throws Exception {
        // setup() takes the activity through create, start and resume; the controller is stored
        // before its activity is read back as the last entry.
        lists.add(Robolectric.buildActivity(Pipeline.class).setup());
        final Pipeline screen = lists.get(lists.size() - 1).get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is ready only when the status dropdown holds more than its first entry
                // and no progress dialog is showing, so rows are not read mid-load.
                return screen.spn_current_status.getCount() > 1 && !screen.progressDialog.isShowing();
            }
        });
        return screen;
    }

    /** Row i's customer name, once the list has no reload running. */
    private static String name(final Pipeline screen, int i) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.progressDialog.isShowing();
            }
        });
        RecyclerView list = screen.findViewById(R.id.cardList);
        // A RecyclerView has no child rows until it is measured and laid out; measuring with 0 (an
        // unspecified spec) and laying out at 480 by 2000 gives room for the first rows, so index
        // i must fall among those laid-out children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString();
    }

    /** Opens the form with the intent a caller starts and waits for its status list. */
    private static AddLine form(Intent intent) throws Exception {
        // The form is built from the caller's intent, so its type, id and admId extras decide
        // which mode it opens in.
        final AddLine screen = Robolectric.buildActivity(AddLine.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.spn_current_status.getCount() > 1;
            }
        });
        return screen;
    }

    /**
     * Opens the form in convert mode for lead id "1", with the given admId passed through as an
     * extra.
     */
    private static Intent convert(String admId) {
        return new Intent(RuntimeEnvironment.getApplication(), AddLine.class)
                .putExtra("type", "convert").putExtra("id", "1").putExtra("admId", admId);
    }

    /** Picks the status, then waits for the form's fields and the rest of its dropdown chain. */
    private static void pickStatus(final AddLine screen, int position) throws Exception {
        // Selecting a status sets off the form's chain of dependent loads; the week and KAM/ADM
        // dropdowns each having more than one entry, with no dialog showing, marks the chain as
        // finished.
        screen.spn_current_status.setSelection(position);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.spn_week.getCount() > 1 && screen.spn_kam_adm_name.getCount() > 1
                        && !screen.progressDialog.isShowing();
            }
        });
    }

    private static void save(final AddLine screen, String message) throws Exception {
        // The save is treated as done once the activity is finishing; only then is the latest
        // toast compared with the expected message.
        screen.AddPipeLine.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void waitForCity(final AddLine screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The city is picked by the form itself from loaded data, so a selected position
                // above 0 with no dialog showing means it has been filled in.
                return screen.spn_city.getSelectedItemPosition() > 0 && !screen.progressDialog.isShowing();
            }
        });
    }

    @Test
    public void newLineNeedsItsMandatoryFieldsAndIsListed() throws Exception {
        signIn();
        Pipeline list = pipelines();
        list.findViewById(R.id.fab).performClick();
        // The floating button starts the form; the started intent is taken from the list's shadow
        // so the form opens exactly as the list launched it.
        final AddLine screen = form(shadowOf(list).getNextStartedActivity());
        screen.spn_project_type.setSelection(2);
        // Idling the main looper runs the selection listener queued by setSelection, after which
        // the status block must be visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.current_status.getVisibility());
        pickStatus(screen, 1);
        // With the project name still empty, the save is rejected on the form itself: the field
        // gets the mandatory-field error and the button stays enabled.
        screen.AddPipeLine.performClick();
        assertEquals(screen.getString(R.string.man_filed), screen.edt_project_name.getError().toString());
        assertTrue(screen.AddPipeLine.isEnabled());

        screen.edt_project_name.setText("Tool vending");
        screen.edt_cust_name.setText("Pearl River Metal");
        screen.spn_state.setSelection(2);
        // Picking a state reloads the city list; three entries with no dialog showing means the
        // cities for state 2 have arrived.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.spn_city.getCount() == 3 && !screen.progressDialog.isShowing();
            }
        });
        screen.spn_city.setSelection(2);
        save(screen, "Pipeline saved successfully");
        // After the form finishes, the list reloads and the new line's customer is expected at row
        // 1.
        assertEquals("Pearl River Metal", name(list, 1));
    }

    @Test
    public void existingCustomerFillsTheFormFromItsMasterData() throws Exception {
        signIn();
        // Type "new" with id "0" opens a blank form directly, without going through the list.
        final AddLine screen = form(new Intent(RuntimeEnvironment.getApplication(), AddLine.class)
                .putExtra("type", "new").putExtra("id", "0"));
        screen.spn_project_type.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing an existing customer loads its data, and the status block appears only after
        // that.
        screen.sspn_customer.setSelection(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.current_status.getVisibility() == View.VISIBLE;
            }
        });
        pickStatus(screen, 1);
        waitForCity(screen);
        // Each of these values comes from the chosen customer's master data on the stub server,
        // not from anything typed into the form.
        assertEquals("C-1001", screen.edt_cust_code.getText().toString());
        assertEquals("Supplier A", screen.edt_current_supplier.getText().toString());
        assertEquals("Shanghai", screen.spn_state.getSelectedItem().toString());
        assertEquals(Arrays.asList("East"), screen.tclRegion.getTags());
        assertEquals("Auto", screen.spn_division.getSelectedItem().toString());
        assertEquals("Metal", screen.spn_segment.getSelectedItem().toString());
        assertEquals("Manual", screen.spn_system_solution.getSelectedItem().toString());
    }

    @Test
    public void editedLineIsSavedAndTheListReloads() throws Exception {
        signIn();
        Pipeline list = pipelines();
        RecyclerView rows = list.findViewById(R.id.cardList);
        // Reading row 0 here only waits for the reload and lays the rows out, so child 0 exists
        // before its edit button is clicked.
        name(list, 0);
        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        final AddLine screen = form(shadowOf(list).getNextStartedActivity());
        // In edit mode the status is already set from the line, so only the week list and the
        // closed dialog are waited for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.spn_week.getCount() > 1 && !screen.progressDialog.isShowing();
            }
        });
        assertEquals("Update Pipeline", screen.header.getText().toString());
        assertEquals("Prospect", screen.spn_current_status.getSelectedItem().toString());
        assertEquals("Shanghai", screen.spn_city.getSelectedItem().toString());
        assertEquals("Yes", screen.spn_technical_support_needed.getSelectedItem().toString());
        screen.edt_cust_name.setText("Huayang Motors Group");
        save(screen, "Pipeline updated successfully");
        assertEquals("Huayang Motors Group", name(list, 0));
    }

    @Test
    public void convertedLeadIsFilledInAndListed() throws Exception {
        signIn();
        // Convert mode fills the customer name and city from lead "1", so only the project name
        // needs typing before the save.
        AddLine screen = form(convert("1"));
        pickStatus(screen, 1);
        waitForCity(screen);
        assertEquals("Convert to Pipeline", screen.header.getText().toString());
        assertEquals("Huayang Motors", screen.edt_cust_name.getText().toString());
        assertEquals("Shanghai", screen.spn_city.getSelectedItem().toString());
        screen.edt_project_name.setText("Fastener supply 2");
        save(screen, "Pipeline saved successfully");
        // A fresh list is opened, and the converted lead's customer is expected at row 1.
        assertEquals("Huayang Motors", name(pipelines(), 1));
    }

    /**
     * The session expires once step's request is out (the form's tasks run one at a time until it
     * is): the status list's reply, then the segment list's, carries no list. Then a save the
     * network fails can be sent again.
     */
    @Test
    public void failedRepliesLeaveTheFormUsable() throws Exception {
        signIn();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        String token = session.getToken();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (String step : Arrays.asList("clientType", "status")) {
            // The token is restored at the start of each round, because the previous round left it
            // as "expired".
            session.setToken(token);
            final AddLine screen = form(new Intent(RuntimeEnvironment.getApplication(), AddLine.class)
                    .putExtra("type", "new").putExtra("id", "0"));
            // Project type 2 followed by status 1 starts the form's request chain; the loop below
            // runs main-looper tasks one at a time until the form reports step as its current
            // call.
            screen.spn_project_type.setSelection(2);
            looper.idle();
            screen.spn_current_status.setSelection(1);
            // Each pass either runs one queued task or, when none is due, sleeps 5 ms so
            // background replies can post; 2000 passes bound the wait.
            for (int i = 0; i < 2000 && !step.equals(screen.tocall); i++)
                if (looper.getNextScheduledTaskTime().isZero()) Thread.sleep(5); else looper.runOneTask();
            session.setToken("expired");
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !screen.progressDialog.isShowing();
                }
            });
            // A reply without its list must end in the parsing-error toast, with the progress
            // dialog closed rather than left hanging.
            assertEquals(screen.getString(R.string.parsing_error), ShadowToast.getTextOfLatestToast());
        }
        session.setToken(token);
        final AddLine screen = form(convert("1"));
        pickStatus(screen, 1);
        waitForCity(screen);
        screen.edt_project_name.setText("Fastener supply 2");
        // Stopping the stub server makes the save fail at the network level rather than with a
        // server reply.
        CrmServer.stop(server);
        screen.AddPipeLine.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.progressDialog.isShowing();
            }
        });
        // After the failed save the button is enabled again, so the same save can be sent a second
        // time.
        assertTrue(screen.AddPipeLine.isEnabled());
    }

    @Test
    public void managerSeesTheLeadsAdmAndNoSaveOnAnotherUsersLead() throws Exception {
        signIn("manager", "manager1234");
        final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The manager's session is awaited until it reports logged in before the form is opened.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isLoggedIn();
            }
        });
        AddLine screen = form(convert("1"));
        pickStatus(screen, 1);
        // For the manager, the lead's ADM is preselected in the KAM/ADM dropdown.
        assertEquals("Wei Zhang", screen.spn_kam_adm_name.getSelectedItem().toString());
        // The save button is made invisible rather than disabled, so a manager cannot save a lead
        // that belongs to another user.
        assertEquals(View.INVISIBLE, screen.AddPipeLine.getVisibility());
    }
}
