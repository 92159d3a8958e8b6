// The start and sign-in jobs: the launcher shows the sign-in form, a signed-in user goes on to Home,
// the stand-in server accepts the seed user, an empty field is refused, forgot password is sent.
package com.lansadex.wuerth_crm_china;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.lansadex.wuerth_crm_china.business_logic.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits signIn and waitFor from ServerTest; each check that depends on a server reply first
 * hands waitFor a condition to poll, rather than reading state right after the click.
 */
public class MainActivityTest extends ServerTest {

    /** Started at noon, the app sets its daily 08:00 and 23:59 alarms for their next times, none in the past. */
    @Test
    public void dailyAlarmsAreSetForTheirNextTimes() {
        TimeZone zone = TimeZone.getDefault();
        // The offset is (12 minus the current UTC hour) hours, so local time becomes 12 o'clock
        // with the UTC minutes kept: at 15:20 UTC the offset is -3 h and local time is 12:20. That
        // puts 08:00 behind and 23:59 ahead.
        TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "noon"));
        try {
            // Running onCreate again makes the Application schedule its alarms while the shifted
            // zone is the default.
            RuntimeEnvironment.getApplication().onCreate();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
            assertEquals(2, alarms.getScheduledAlarms().size());
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // An 08:00 alarm computed for today and not moved to tomorrow would trigger before
                // now and fail here.
                assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            }
        } finally {
            // Restored in finally so the shifted zone cannot leak into later tests in the same
            // JVM, even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /** The app's start: the Application, then the launcher, whose screen is saved as target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheSignInScreen() throws Exception {
        // Checks that Robolectric built the manifest's Application class, not a default one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CalligraphyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        View root = activity.getWindow().getDecorView();
        // Robolectric does not size the window, so the decor view is measured and laid out at
        // exactly 480×800. Only then does drawing into a bitmap of the same size capture the whole
        // screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The user-name field being present is what shows the sign-in form, not Home, was
        // inflated.
        assertNotNull(activity.findViewById(R.id.edtxtUserName));
    }

    @Test
    public void signedInUserGoesOnToHome() {
        // A saved session before launch is what sends MainActivity straight on instead of showing
        // the form.
        Login.createLoginSession(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after forwarding, so it is not left under Home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInIsAcceptedAndSavedForHome() throws Exception {
        final MainActivity activity = signIn("demo", "demo1234");
        // The sign-in reply arrives asynchronously; the activity finishing is the signal that it
        // was handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        SessionManager session = new SessionManager(activity);
        assertTrue(session.isLoggedIn());
        // User and country ids come from the server's reply for the seed user and are read back
        // from the saved session.
        assertEquals("1", session.getUser_Id());
        assertEquals("44", session.getcountryId());
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        // An empty password is refused locally: the field's error is set synchronously, so no
        // waiting is needed.
        MainActivity activity = signIn("demo", "");
        assertNotNull(((EditText) activity.findViewById(R.id.edtxtPassword)).getError());

        // A wrong password does reach the server; a toast is the only visible sign that its reply
        // came back.
        final MainActivity wrong = signIn("demo", "wrong");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertFalse(new SessionManager(wrong).isLoggedIn());
        // No session and no started activity show the refusal left the user on the sign-in screen.
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordIsSent() throws Exception {
        // The reset request is asynchronous, so the test waits for any toast before comparing its
        // text.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tvForgotPassword).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtxtEmailId)).setText("demo@crm.example.com");
        dialog.findViewById(R.id.cvSubmit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("A password reset mail has been sent to demo@crm.example.com", ShadowToast.getTextOfLatestToast());
    }
}
