// The ticket conversation jobs: the ticket and its messages (the user's on the right, others' on the left, with
// attachment links); a reply is sent (button or Enter) and kept; files picked for a reply are sent with it, reply after
// reply; a reply that fails keeps its text and files to send again.
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in first and then opens ticket 1 through open. Every call to open replaces
 * activity and messages, so row, reply and attach always act on the screen that was opened last.
 */
public class TicketDetailsTest extends ServerTest {

    private TicketDetails activity;
    private ListView messages;

    /** Opens ticket 1's conversation as TicketAdapter does and waits for count messages. */
    private void open(int count) throws Exception {
        // setup() drives the activity through create, start and resume before get() returns it.
        // The ticket id travels as a String extra.
        activity = Robolectric.buildActivity(TicketDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketDetails.class).putExtra("ticket_id", "1")).setup().get();
        messages = activity.findViewById(R.id.msgview);
        waitForMessages(count);
    }

    /**
     * The count must match exactly, so having more rows than count keeps the wait going, just as
     * having fewer does.
     */
    private void waitForMessages(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.getAdapter().getCount() == count;
            }
        });
    }

    /** Message i as the conversation list draws it. */
    private View row(int i) {
        // Passing null as the convertView makes the adapter inflate a new row on each call. Rows
        // are therefore checked as the adapter builds them, whether or not they are on screen.
        return messages.getAdapter().getView(i, null, messages);
    }

    /** The side of the screen a message row keeps to. */
    private static int side(View row) {
        // getAbsoluteGravity resolves START and END to LEFT and RIGHT for a left-to-right layout,
        // and the mask drops the vertical bits. For example, a row whose gravity is
        // END|CENTER_VERTICAL yields RIGHT.
        return Gravity.getAbsoluteGravity(((LinearLayout) row).getGravity(), View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The reply only shows up later, so callers follow this with waitForMessages on the new count.
     */
    private void reply(String message) {
        ((EditText) activity.findViewById(R.id.msg)).setText(message);
        activity.findViewById(R.id.send).performClick();
    }

    /** Picks the named documents through the attachment icon's chooser, as the picker returns them. */
    private void attach(String... names) throws Exception {
        // The attachment icon opens a chooser dialog, and that dialog's file option starts the
        // picker activity.
        activity.findViewById(R.id.attachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker for a reply is capped at two files.
        assertEquals(2, pick.getIntExtra("MaxNumber", 0));
        ArrayList<NormalFile> files = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            // Each file is really written, with its own name as its content, so the picker's
            // result points at files that exist.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
            files.add(new NormalFile(file.getPath()));
        }
        // This hands the picker's result back to the activity as if the user had chosen these
        // files.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
    }

    @Test
    public void conversationShowsTheTicketAndBothSides() throws Exception {
        signIn();
        // The ticket starts with two messages: the first is the user's own and the second comes
        // from someone else.
        open(2);
        View root = activity.getWindow().getDecorView();
        assertEquals("Map does not load", text(root, R.id.ticket_name));
        assertEquals("TK1001", text(root, R.id.ticket_id));
        assertEquals("App", text(root, R.id.category));
        assertEquals("Wei Zhang", text(root, R.id.creater_name));
        View mine = row(0), theirs = row(1);
        assertEquals("The site map stays empty.", text(mine, R.id.msgr));
        // The user's own message keeps to the right of the screen, and the other sender's keeps to
        // the left.
        assertEquals(Gravity.RIGHT, side(mine));
        assertEquals("Jun Wang", text(theirs, R.id.sender_name));
        assertEquals("2024-03-02 15:00:00", text(theirs, R.id.time));
        assertEquals(Gravity.LEFT, side(theirs));
        assertEquals("map_help.pdf", text(theirs, R.id.attchment1).trim());
    }

    @Test
    public void replyIsShownAndKept() throws Exception {
        signIn();
        open(2);
        // An empty reply is refused with a toast. Because no row is added, the next successful
        // reply brings the count to 3.
        reply("");
        assertEquals(activity.getString(R.string.msg_empty), ShadowToast.getTextOfLatestToast());
        reply("Screenshot follows.");
        waitForMessages(3);
        assertEquals("Screenshot follows.", text(row(2), R.id.msgr));
        // A reply that has been sent clears the reply box.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.msg));
        ((EditText) activity.findViewById(R.id.msg)).setText("Sent with Enter.");
        // Pressing Enter in the box sends the reply the same way the send button does.
        activity.findViewById(R.id.msg).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForMessages(4);
        // Reopening the screen loads the conversation again, which shows that both replies were
        // kept and not only drawn.
        open(4);
        assertEquals("Screenshot follows.", text(row(2), R.id.msgr));
        assertEquals("Sent with Enter.", text(row(3), R.id.msgr));
    }

    @Test
    public void failedReplyKeepsItsTextAndFilesToSendAgain() throws Exception {
        signIn();
        open(2);
        attach("screen.pdf");
        // The live server URL is saved so it can be restored after the failing send.
        String live = System.getProperty(URLPreference.SERVER_URL_PROPERTY);
        // The app is pointed at another address so that this send fails.
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, "http://127.0.0.1:1");
        reply("Once more");
        final TextView box = activity.findViewById(R.id.msg);
        // The failed reply's text is put back into the box. The test waits for that before
        // switching the URL back.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box.getText().toString().equals("Once more");
            }
        });
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, live);
        // Send is clicked without calling reply(), so this send uses only what the failure left
        // behind: the kept text and the picked file.
        activity.findViewById(R.id.send).performClick();
        waitForMessages(3);
        open(3);
        // The stored name follows the message number and the file's position, so the first file of
        // the third message becomes ticket_3_1.pdf.
        assertEquals("ticket_3_1.pdf", text(row(2), R.id.attchment1).trim());
    }

    @Test
    public void pickedFilesAreSentWithEveryReply() throws Exception {
        signIn();
        open(2);
        attach("screen.pdf", "log.xlsx");
        // The second picked file appears in the second attachment slot before anything is sent.
        assertEquals("log.xlsx", text(activity.getWindow().getDecorView(), R.id.attchment2));
        reply("Two files");
        waitForMessages(3);
        // A new pick is made after the first reply has been sent, and it goes with the next reply.
        attach("again.pdf");
        reply("One more");
        waitForMessages(4);
        open(4);
        assertEquals("ticket_3_1.pdf", text(row(2), R.id.attchment1).trim());
        // In a message row the second slot has the id attchmnet2. The compose area uses
        // attchment2.
        assertEquals("ticket_3_2.xlsx", text(row(2), R.id.attchmnet2).trim());
        assertEquals("ticket_4_1.pdf", text(row(3), R.id.attchment1).trim());
    }
}
