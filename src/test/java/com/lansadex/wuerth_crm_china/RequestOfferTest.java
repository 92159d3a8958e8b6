// The offer job: a pipeline's offer is requested with a title, a comment and attached files; the list
// then refuses a second request for it.
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in and opens RequestOffer for pipeline "1": one sends a titled, commented
 * request with files, the other sends while the server is stopped.
 */
public class RequestOfferTest extends ServerTest {

    /** Answers the file picker request with a new PDF for each name. */
    private static void pick(RequestOffer screen, Intent request, String... names) throws Exception {
        ArrayList<NormalFile> picked = new ArrayList<>();
        // Each call gets its own temporary directory, so the same name may be picked again in
        // later calls.
        File dir = Files.createTempDirectory("offer").toFile();
        for (String name : names) {
            File file = new File(dir, name + ".pdf");
            // The file holds just the PDF header bytes; only its name and path reach the screen.
            Files.write(file.toPath(), "%PDF-1.4".getBytes());
            picked.add(new NormalFile(file.getPath()));
        }
        // Delivers the list under "ResultPickFILE" as the result of the given picker request, as
        // NormalFilePickActivity would.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
    }

    @Test
    public void offerWithFilesIsRequestedOnce() throws Exception {
        signIn();
        // "id" names the pipeline whose offer is requested; it is the id the list's first row
        // carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestOffer.class).putExtra("id", "1");
        final RequestOffer screen = Robolectric.buildActivity(RequestOffer.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.title)).setText("Fastener offer");
        ((EditText) screen.findViewById(R.id.comments)).setText("Please quote 5000 pieces");
        screen.findViewById(R.id.choose_file).performClick();
        // choose_file opens a dialog whose file entry starts the file picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NormalFilePickActivity.class.getName(), pick.getComponent().getClassName());
        // quote.pdf fills slot 1 and spec.pdf slot 2.
        pick(screen, pick, "quote", "spec");
        // The first file removed, a third one takes its empty slot and the second stays.
        screen.findViewById(R.id.close1).performClick();
        screen.findViewById(R.id.choose_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
        pick(screen, shadowOf(screen).getNextStartedActivityForResult().intent, "price");
        assertEquals("price.pdf", ((TextView) screen.findViewById(R.id.attchment1)).getText().toString());
        assertEquals("spec.pdf", ((TextView) screen.findViewById(R.id.attchment2)).getText().toString());

        // The screen finishes only after the server accepts the request, so waiting for
        // isFinishing waits for the reply.
        screen.findViewById(R.id.send_req).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("Offer requested successfully", ShadowToast.getTextOfLatestToast());

        // The list is opened again to see that the pipeline now counts as requested; only the
        // status list is waited for.
        ActivityController<Pipeline> controller = Robolectric.buildActivity(Pipeline.class).setup();
        final Pipeline list = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.spn_current_status.getCount() > 1;
            }
        });
        RecyclerView rows = list.findViewById(R.id.cardList);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // Forgets activities started so far, so the assertNull below sees only what the visit
        // click starts.
        shadowOf(list).clearNextStartedActivities();
        rows.getChildAt(0).findViewById(R.id.visit).performClick();
        assertEquals(list.getString(R.string.already_req), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // The controller lives only in this method, so it is destroyed here rather than after the
        // test.
        controller.destroy();
    }

    /** A failed request lets go of the screen, which stays open for another try. */
    @Test
    public void offerWithoutServerFailsOpenly() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestOffer.class).putExtra("id", "1");
        final RequestOffer screen = Robolectric.buildActivity(RequestOffer.class, intent).setup().get();
        // With the server stopped, the send cannot connect and takes the failure path.
        CrmServer.stop(server);
        screen.findViewById(R.id.send_req).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Cannot connect to the internet.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The dialog is hidden again and the screen does not finish, so the user can send once
        // more.
        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
