/*
 * Each test shows a real dialog through CustomAlertDialog.customAlertDialog on a Robolectric
 * activity and takes it back from ShadowAlertDialog. It then either clicks a button or checks
 * button visibility. Clicks are recorded by the listener as "positive:tag" or "negative:tag", so
 * one list shows both which callback fired and with which tag.
 */
package com.lansadex.wuerth_crm_china.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CustomAlertDialogTest {

    /**
     * Appended in click order. The first test shows two dialogs, and this list holds both of their
     * results.
     */
    private final List<String> calls = new ArrayList<>();

    private final CustomAlertDialog.OnCustomAlertDialogButtonClickListener listener =
            new CustomAlertDialog.OnCustomAlertDialogButtonClickListener() {
                @Override
                public void onCustomAlertDialogPositiveButtonClickListener(String tag) {
                    calls.add("positive:" + tag);
                }

                @Override
                public void onCustomAlertDialogNegativeButtonClickListener(String tag) {
                    calls.add("negative:" + tag);
                }
            };

    /**
     * A new activity is built for each dialog. The argument before "message" is null here, so no
     * test sets it.
     */
    private AlertDialog show(String negative, String positive, String tag) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomAlertDialog.customAlertDialog(listener, activity, null, "message", negative, positive, tag);
        // The latest dialog shown is the one just created, since customAlertDialog runs
        // synchronously before this call.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs any click work that was posted rather than run at once, so
        // calls is complete before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachButtonReportsToItsCallbackWithTheCallersTag() {
        press(show("No", "Yes", "workingDay"), DialogInterface.BUTTON_POSITIVE);
        // The second dialog presses the other button with another tag. Comparing the whole list
        // checks the order and that each tag reaches only its own callback.
        press(show("Later", "Reset", "checkPasswordValidity"), DialogInterface.BUTTON_NEGATIVE);

        List<String> expected = new ArrayList<>();
        expected.add("positive:workingDay");
        expected.add("negative:checkPasswordValidity");
        assertEquals(expected, calls);
    }

    @Test
    public void emptyNegativeLabelLeavesOnlyThePositiveButton() {
        // An empty negative label is expected to hide the negative button entirely (GONE), while
        // the positive one stays visible.
        AlertDialog dialog = show("", "Reset", "checkPasswordValidity");

        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }
}
