// Base of the job tests: the stand-in CRM server runs on a free port of 127.0.0.1 for each test,
// the app's server and geocoder settings point at it, and signIn() signs the seed user in through MainActivity.
package com.lansadex.wuerth_crm_china;

import android.os.Looper;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.CrmServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = CrmServer.start(0);
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty(URLPreference.GEOCODER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/geocoder");
    }

    @After
    public void stopServer() throws Exception {
        // A reply still on its way would be delivered on the next test's main looper: cancelled
        // requests deliver nothing.
        CalligraphyApplication.getInstance().getReqQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        System.clearProperty(URLPreference.SERVER_URL_PROPERTY);
        System.clearProperty(URLPreference.GEOCODER_URL_PROPERTY);
        CrmServer.stop(server);
        // Screens and services a test leaves open stay subscribed to the default EventBus, which
        // outlives the test's application: the next test starts with a new one.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    /** Runs the main looper until condition holds (replies arrive there), failing after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out", false);
    }

    /**
     * Runs the main looper for a second. Screens that route every reply through one field (tocall)
     * ask again for lists on their own selections: their late replies must be in before a test's
     * next request.
     */
    protected static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Signs in on the sign-in screen as user with password; returns the screen. */
    protected static MainActivity signIn(String user, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtxtUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.edtxtPassword)).setText(password);
        activity.findViewById(R.id.cvLogin).performClick();
        return activity;
    }

    /** Signs the seed user in and waits until the session is saved. */
    protected void signIn() throws Exception {
        signIn("demo", "demo1234");
        final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isLoggedIn();
            }
        });
    }
}
