// The ticket jobs: the list shows the user's tickets; a new ticket (category, subcategory, priority, title,
// message, a file from the picker) is saved and appears in the list, also in a category without subcategories; empty
// fields and no priority are refused.
package com.lansadex.wuerth_crm_china;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share activity and list, which open sets. Rows are counted with getChildCount, so the
 * count covers only the rows laid out as children of the RecyclerView.
 */
public class TicketTest extends ServerTest {

    private Ticket activity;
    private RecyclerView list;

    /** Signs in, opens the tickets and waits for the list and the category and subcategory spinners. */
    private void open() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(Ticket.class).setup().get();
        list = activity.findViewById(R.id.cardList);
        final Spinner subcategory = activity.findViewById(R.id.sub_cat);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold together: the single ticket is listed and the first
                // category's two subcategories are loaded. This keeps a later create from racing
                // the initial load.
                return list.getChildCount() == 1 && subcategory.getCount() == 2;
            }
        });
        settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Fills the new-ticket sheet with category Account / Password, priority High, and presses create. */
    private void create(String title) throws Exception {
        // The category at position 1 is expected to bring exactly one subcategory.
        create(title, 1, 1);
    }

    /** The same in the category at position category, once its subcategories (so many) are in. */
    private void create(String title, int category, final int subcategories) throws Exception {
        // The fab opens the new-ticket sheet.
        activity.findViewById(R.id.fab).performClick();
        ((Spinner) activity.findViewById(R.id.cat)).setSelection(category);
        final Spinner subcategory = activity.findViewById(R.id.sub_cat);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subcategory.getCount() == subcategories;
            }
        });
        ((Spinner) activity.findViewById(R.id.bottom_sheet).findViewById(R.id.priority)).setSelection(3);
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        ((EditText) activity.findViewById(R.id.message)).setText("Please reset it.");
        // The save completes later, so callers follow this with waitForRows.
        activity.findViewById(R.id.createTicket).performClick();
    }

    private void waitForRows(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly. A new ticket is expected to come in as the second
                // child.
                return list.getChildCount() == count;
            }
        });
    }

    @Test
    public void listShowsTheUsersTickets() throws Exception {
        open();
        View row = list.getChildAt(0);
        assertEquals("Map does not load", text(row, R.id.name));
        assertEquals("TK1001", text(row, R.id.ticket_number));
        assertEquals("Medium", text(row, R.id.priority));
        assertEquals("Open", text(row, R.id.status));
        assertEquals("2024-03-02 14:00:00", text(row, R.id.time));
    }

    /** Taps list row i and opens the ticket's conversation as TicketAdapter starts it; waits for its messages. */
    private ListView openDetails(int i) throws Exception {
        // The row click only records the TicketDetails intent. The test takes that intent from the
        // shadow and builds the activity from it itself.
        list.getChildAt(i).performClick();
        final TicketDetails details = Robolectric.buildActivity(TicketDetails.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView messages = details.findViewById(R.id.msgview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for any message rather than an exact count, since it only reads
                // the first message.
                return messages.getChildCount() > 0;
            }
        });
        // The opened conversation must belong to a ticket in the Account category, which create
        // picks.
        assertEquals("Account", text(details.getWindow().getDecorView(), R.id.category));
        return messages;
    }

    @Test
    public void newTicketIsSavedAndListed() throws Exception {
        open();
        create("Password locked");
        // The new ticket is added after the existing one, as child 1.
        waitForRows(2);
        assertEquals("Ticket created successfully", ShadowToast.getTextOfLatestToast());
        View row = list.getChildAt(1);
        assertEquals("Password locked", text(row, R.id.name));
        assertEquals("High", text(row, R.id.priority));
        // The text typed into the ticket's message field becomes the first message of its
        // conversation.
        assertEquals("Please reset it.", text(openDetails(1).getChildAt(0), R.id.msgr));
    }

    @Test
    public void ticketInACategoryWithoutSubcategoriesIsSaved() throws Exception {
        open();
        // The category at position 2 has no subcategories, so the wait expects 0, and the ticket
        // is still saved.
        create("Other matter", 2, 0);
        waitForRows(2);
        assertEquals("Other matter", text(list.getChildAt(1), R.id.name));
    }

    @Test
    public void emptyFieldsAndNoPriorityAreRefused() throws Exception {
        open();
        // Pressing create with nothing filled in sets an error on both the title and the message.
        activity.findViewById(R.id.createTicket).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.title)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.message)).getError());
        ((EditText) activity.findViewById(R.id.title)).setText("No priority");
        ((EditText) activity.findViewById(R.id.message)).setText("Text");
        // With title and message filled but no priority chosen, a toast asks for a priority.
        activity.findViewById(R.id.createTicket).performClick();
        assertEquals(activity.getString(R.string.select_priority), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedFileIsSentWithTheTicket() throws Exception {
        // The storage and camera permissions are granted before the attach flow runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        open();
        activity.findViewById(R.id.choose_file).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.file).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalFilePickActivity.class.getName(), pick.getComponent().getClassName());
        // The ticket picker takes one file, unlike the reply picker, which takes two.
        assertEquals(1, pick.getIntExtra("MaxNumber", 0));

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes());
        }
        ArrayList<NormalFile> files = new ArrayList<>();
        files.add(new NormalFile(file.getPath()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
        // After the pick, the file's name is shown in attchment1 and that view is made visible.
        assertEquals("report.pdf", text(activity.getWindow().getDecorView(), R.id.attchment1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attchment1).getVisibility());
        // Once a file is attached, pressing choose_file again is refused with a toast.
        activity.findViewById(R.id.choose_file).performClick();
        assertEquals(activity.getString(R.string.can_not_attach_one_file), ShadowToast.getTextOfLatestToast());

        // The attached file goes with the new ticket and becomes the attachment of the ticket's
        // first message.
        create("With a file");
        waitForRows(2);
        View message = openDetails(1).getChildAt(0);
        assertEquals("ticket_3_1.pdf", text(message, R.id.attchment1).trim());
    }
}
