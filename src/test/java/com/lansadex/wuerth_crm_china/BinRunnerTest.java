// The bin runner checklist jobs: Home's menu opens it with the user's bin runner customers, a customer
// and an attachment are required, attachments are added through the picker and removed, the checklist
// is saved to the server.
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansadex.wuerth_crm_china.server_utilities.CapturingServer;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exercises AddBinRunnerActivity, the bin runner checklist. open() starts it with the same
 * customer-list extra that Home builds. attach and pick feed files back as if the picker screen
 * had returned them, and file creates sized temporary files to pick. Each save click is then
 * checked through a toast, the attachment list, or the form a CapturingServer records.
 * openFromHome instead clicks Home's drawer and catches the intent Home starts, so one test
 * follows the path from the server's customer list.
 */
public class BinRunnerTest extends ServerTest {

    /** Opens the checklist as Home does, with the seed user's one customer (lead pipeline 1). */
    private static AddBinRunnerActivity open() {
        ArrayList<VolleyResponseParams.GetBinRunnerCustomer> customers = new ArrayList<>();
        // This customer has id 1, which the capture test later expects back as intLeadPipelineId.
        customers.add(new VolleyResponseParams.GetBinRunnerCustomer(1, "Huayang Motors"));
        Intent intent = new Intent().putExtra("lstGetBinRunnerCustomer", customers);
        return Robolectric.buildActivity(AddBinRunnerActivity.class, intent).setup().get();
    }

    /** Picks the given documents through the attach button's picker. */
    private static void attach(AddBinRunnerActivity activity, String... paths) {
        ArrayList<NormalFile> files = new ArrayList<>();
        // Each path becomes a NormalFile, the type the document picker returns under
        // ResultPickFILE.
        for (String path : paths) files.add(new NormalFile(path));
        pick(activity, 2, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
    }

    /** Clicks the attach button, the picker's entry (1 gallery, 2 document), and returns result from the picked screen. */
    private static void pick(AddBinRunnerActivity activity, int entry, Intent result) {
        activity.findViewById(R.id.lnlytAttach).performClick();
        // clickOnItem takes the item index in the attach dialog, and that click starts the picker
        // screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        // receiveResult hands the intent back as the result of the picker that click started, so
        // the activity's result handling runs as if the user had picked these files.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    private static String file(String name, long size) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        // The "rw" mode opens an existing file of this name or creates it, so the same names can
        // be reused across tests.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing its contents; for huge.pdf that is 10485761
            // bytes, one byte over 10 × 1024 × 1024.
            out.setLength(size);
        }
        return file.getPath();
    }

    /** Clicks Home's "Bin Runner" menu entry; returns the checklist it opens, or null (Home's other screens skipped). */
    private static Intent openFromHome() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 5, 0);
        final ShadowActivity shadow = shadowOf(home);
        // The one-element array lets the anonymous Callable store the intent, because it can only
        // use effectively final locals.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This drains every started intent, since Home may start other screens too, and
                // keeps only the one for AddBinRunnerActivity.
                for (Intent next; (next = shadow.getNextStartedActivity()) != null; )
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(AddBinRunnerActivity.class.getName()))
                        started[0] = next;
                // A toast also ends the wait; that is how a user with no customers is told, and
                // started[0] then stays null.
                return started[0] != null || ShadowToast.getLatestToast() != null;
            }
        });
        return started[0];
    }

    @Test
    public void homeMenuOpensTheChecklistWithTheUsersCustomers() throws Exception {
        signIn();
        Intent intent = openFromHome();
        AddBinRunnerActivity activity = Robolectric.buildActivity(AddBinRunnerActivity.class, intent).setup().get();
        Spinner customers = activity.findViewById(R.id.spCustomer);
        // Count 2 means one entry ahead of the single customer the server returns for this user.
        assertEquals(2, customers.getCount());
        assertEquals("Huayang Motors", customers.getItemAtPosition(1).toString());
    }

    @Test
    public void aUserWithoutBinRunnerCustomersIsTold() throws Exception {
        signIn("manager", "manager1234");
        final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The wait makes sure the manager's sign-in has been stored before Home is built.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isLoggedIn();
            }
        });
        assertNull(openFromHome());
        assertEquals("No customer found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerAndAttachmentAreRequired() throws Exception {
        signIn();
        AddBinRunnerActivity activity = open();
        activity.findViewById(R.id.cvSave).performClick();
        // Save checks the customer before the attachment, so the first toast asks for a customer.
        assertEquals(activity.getString(R.string.kindly_select_customer_name), ShadowToast.getTextOfLatestToast());
        ((Spinner) activity.findViewById(R.id.spCustomer)).setSelection(1);
        activity.findViewById(R.id.cvSave).performClick();
        // Once position 1 is selected, the refusal moves on to the missing attachment.
        assertEquals(activity.getString(R.string.kindly_upload_attachment), ShadowToast.getTextOfLatestToast());
    }

    /** Files over 10 MB are refused; the list grows to show every row and shrinks on removal. */
    @Test
    public void attachmentsAreAddedAndRemoved() throws Exception {
        signIn();
        AddBinRunnerActivity activity = open();
        // Three files are picked and huge.pdf is over the 10 MB limit, so two are kept and the
        // heading reads 2 of 5.
        attach(activity, file("plan.pdf", 100), file("huge.pdf", 10485761L), file("sheet.xlsx", 100));
        TextView heading = activity.findViewById(R.id.tvAttachment);
        assertTrue(heading.getText().toString().endsWith("(2 of 5)"));
        ListView list = activity.findViewById(R.id.lvAttachment);
        // The list's height is set to fit its rows, so it is saved here to compare with the height
        // after a removal.
        int twoRows = list.getLayoutParams().height;

        // Removing row 0 drops plan.pdf, which leaves sheet.xlsx at position 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgvRemove).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("sheet.xlsx", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvFileName)).getText().toString());
        assertTrue(heading.getText().toString().endsWith("(1 of 5)"));
        // With one row left the height shrinks but stays above zero.
        assertTrue(list.getLayoutParams().height > 0 && list.getLayoutParams().height < twoRows);
    }

    @Test
    public void checklistIsSaved() throws Exception {
        signIn();
        final AddBinRunnerActivity activity = open();
        ((Spinner) activity.findViewById(R.id.spCustomer)).setSelection(1);
        attach(activity, file("plan.pdf", 100));
        activity.findViewById(R.id.cvSave).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * What is sent: a "No" hides the follow-up questions and what they held goes as its default; a
     * document goes with its own extension, a gallery picture re-encoded as "jpeg".
     */
    @Test
    public void hiddenFollowUpsGoAsDefaultsAndFilesEncoded() throws Exception {
        signIn();
        // The capture server answers with the given status and body and keeps the posted form, and
        // the property points the save at it.
        CapturingServer capture = new CapturingServer(200, "{\"error\":{\"status\":\"200\",\"message\":\"ok\"}}");
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, capture.getUrl());
        try {
            final AddBinRunnerActivity activity = open();
            ((Spinner) activity.findViewById(R.id.spCustomer)).setSelection(1);
            // Two Yes answers reveal the follow-up questions and a solution is chosen; the final
            // No on the first question hides them again.
            activity.findViewById(R.id.rdbCustomerHaveRfidKanbanSystemYes).performClick();
            activity.findViewById(R.id.rdbBinsHaveRfidTagsYes).performClick();
            ((Spinner) activity.findViewById(R.id.spRfidSolution)).setSelection(2);
            activity.findViewById(R.id.rdbCustomerHaveRfidKanbanSystemNo).performClick();
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.lnlytBinsHaveRfidTags).getVisibility());
            attach(activity, file("plan.pdf", 100));
            // An 8×8 PNG is written so the gallery path has a real image to decode and re-encode.
            File photo = new File(System.getProperty("java.io.tmpdir"), "rack.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<ImageFile> images = new ArrayList<>();
            images.add(new ImageFile(photo.getPath()));
            pick(activity, 1, new Intent().putParcelableArrayListExtra("ResultPickImage", images));
            activity.findViewById(R.id.cvSave).performClick();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
            Map<String, String> form = capture.form;
            assertEquals("1", form.get("intLeadPipelineId"));
            // The No answer is sent as "2", and the hidden follow-ups go as "0" even though they
            // were filled in.
            assertEquals("2", form.get("customer_have_rfid_kanban_system"));
            assertEquals("0", form.get("bins_have_rfid_tags"));
            assertEquals("0", form.get("rfid_solution"));
            // The attachment field is a JSON string holding an object with an attachment array, in
            // pick order: the document first, then the picture.
            JSONArray files = new JSONObject(form.get("attachment")).getJSONArray("attachment");
            assertEquals("pdf", files.getJSONObject(0).getString("extension"));
            assertEquals("jpeg", files.getJSONObject(1).getString("extension"));
            assertTrue(files.getJSONObject(1).getString("encodedFile").length() > 0);
        } finally {
            // finally stops the capture server even when an assertion fails.
            capture.stop();
        }
    }
}
