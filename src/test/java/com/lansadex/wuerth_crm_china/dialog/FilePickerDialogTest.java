/*
 * FilePickerDialog.filePickerDialog is called with a count of picks still allowed. With 0, no
 * dialog may appear. With 3, choosing the gallery entry must start ImagePickActivity for a result,
 * with MaxNumber equal to that count and request code 256.
 */
package com.lansadex.wuerth_crm_china.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.vincent.filepicker.activity.ImagePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FilePickerDialogTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity and its own
     * record of started activities.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void noChoiceIsOfferedOnceTheCallersLimitIsReached() {
        // assertNull below holds only if no dialog was shown during this test, so a limit of 0
        // must skip the dialog entirely.
        FilePickerDialog.filePickerDialog(activity, true, 0);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void galleryAsksForTheRemainingCountUnderTheImageRequestCode() {
        FilePickerDialog.filePickerDialog(activity, true, 3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Entries: camera, gallery, document.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow records the intent and request code that startActivityForResult received,
        // without launching anything.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.intent.getIntExtra("MaxNumber", -1));
        assertEquals(256, started.requestCode);
    }
}
