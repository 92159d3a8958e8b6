// The customer file jobs: the form loads the pipeline's customer, refuses empty staff counts, saves,
// and shows the saved file when opened again; another user's file cannot be saved.
package com.lansadex.wuerth_crm_china;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerFileTest extends ServerTest {

    /** Opens the file as the pipeline list does and waits until the pipeline's customer is shown. */
    private CustomerFile open(String admId) throws Exception {
        // Builds the intent the pipeline list would send: lead id "1" plus an admId. Opened with
        // admId "1", the signed-in user can edit and save the file. Opened with "2", the save
        // button is hidden, as anotherUsersFileCannotBeSaved shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerFile.class)
                .putExtra("id", "1").putExtra("admId", admId);
        // setup() takes the activity through create, start and resume, so the load request is
        // already under way when waitFor begins polling.
        final CustomerFile screen = Robolectric.buildActivity(CustomerFile.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The customer load is asynchronous. The condition needs both a filled name and a
                // dismissed progress dialog, so every field the reply fills is in place before the
                // caller asserts on it.
                return screen.cust_name.getText().length() > 0 && !screen.progressDialog.isShowing();
            }
        });
        return screen;
    }

    @Test
    public void fileIsLoadedCheckedSavedAndShownAgain() throws Exception {
        signIn();
        final CustomerFile screen = open("1");
        assertEquals("Huayang Motors", screen.cust_name.getText().toString());
        assertEquals("C-1001", screen.cust_code.getText().toString());
        assertEquals("13900000001", screen.mobile_no.getText().toString());
        // Right after loading, the tag container holds a single type tag. Picking a spinner type
        // below adds a second one.
        assertEquals(Arrays.asList("Workshop"), screen.mTagContainerLayout.getTags());

        // The staff counts are still empty here, so the save must stop at validation: the
        // workshops field carries an error and the screen stays open.
        screen.save.performClick();
        assertNotNull(screen.workshops.getError());
        assertFalse(screen.isFinishing());

        // Spinner selections reach their listeners through the main looper, so the looper is idled
        // before the tag list is read. Selecting type position 1 appends the second tag.
        screen.type.setSelection(1);
        screen.admin.setText("1");
        screen.sales.setText("2");
        screen.workshops.setText("3");
        screen.sites.setText("4");
        screen.cheque.setChecked(true);
        screen.credit_period.setSelection(1);
        screen.first_visit_day.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Workshop", "Dealer"), screen.mTagContainerLayout.getTags());
        // With every count filled, the save goes to the server and the screen finishes only on the
        // reply, so the test polls isFinishing rather than asserting at once.
        screen.save.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("Customer file saved successfully", ShadowToast.getTextOfLatestToast());

        // A second screen over the same lead reads the stored file back. Sales "2", the cheque box
        // and both spinner positions must match what was entered above.
        CustomerFile again = open("1");
        assertEquals("2", again.sales.getText().toString());
        assertTrue(again.cheque.isChecked());
        assertEquals(1, again.credit_period.getSelectedItemPosition());
        assertEquals(2, again.first_visit_day.getSelectedItemPosition());
        // as a set: here the reply may come before the type spinner's first selection, on a device after it
        assertEquals(new HashSet<>(Arrays.asList("Workshop", "Dealer")), new HashSet<>(again.mTagContainerLayout.getTags()));
    }

    @Test
    public void anotherUsersFileCannotBeSaved() throws Exception {
        signIn();
        // Only the visibility value INVISIBLE is accepted; a save button hidden any other way
        // fails this check.
        assertEquals(View.INVISIBLE, open("2").save.getVisibility());
    }

    /** A file kept without first visit day or credit period loads; with no type tag (no type list) it saves. */
    @Test
    public void fileWithoutDaysOrTypesLoadsAndSaves() throws Exception {
        signIn();
        // The stored file is built directly, with empty strings for first visit day and credit
        // period. It is posted through the app's own VolleyService with the session token, and
        // settle() runs before the screen opens so the record exists when it loads.
        Map<String, String> file = new HashMap<>();
        file.put("intLeadId", "1");
        file.put("fvisit_day", "");
        file.put("credit_period", "");
        new VolleyService(null, RuntimeEnvironment.getApplication()).postDataVolley("POSTCALL", "https://crm.example/ch/api/customer.php/create?",
                file, Collections.singletonMap("token", new SessionManager(RuntimeEnvironment.getApplication()).getToken()));
        settle();
        final CustomerFile screen = open("1");
        assertEquals("Huayang Motors", screen.cust_name.getText().toString());
        // Removing every tag leaves the file with no type. The four staff counts are filled
        // because empty ones fail validation, as the first test shows.
        screen.mTagContainerLayout.removeAllTags();
        screen.admin.setText("1");
        screen.sales.setText("2");
        screen.workshops.setText("3");
        screen.sites.setText("4");
        screen.save.performClick();
        // Success here means only that the screen finishes; no toast or field value is checked.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }
}
