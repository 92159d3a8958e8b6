/*
 * Runs LocationService under Robolectric against a stub CRM HTTP server started on a free port for
 * each test. setUp logs in to the stub over plain HttpURLConnection for a token and stores it with
 * a user in SessionManager before any service is built. The tests toggle connectivity through
 * shadow broadcasts and feed GPS fixes through the shadow LocationManager. They then check the
 * offline rows in the local database and their removal once they sync. tearDown resets
 * LocationService's static fence state, which would otherwise carry over between tests in the same
 * JVM.
 */
package com.lansadex.wuerth_crm_china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lansadex.wuerth_crm_china.database.Columns;
import com.lansadex.wuerth_crm_china.database.DBConnection;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.CrmServer;

/**
 * LocationService keeps what it records while offline and sends it to the CRM server (the stub)
 * once the connection returns; the daily alarm posts the working day notification.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private HttpServer server;
    private Application app;
    private DBConnection db;
    private ServiceController<LocationService> service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        server = CrmServer.start(0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("crm.server.url", url);
        HttpURLConnection login = (HttpURLConnection) new URL(url + "/ch/api/user.php/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("username=demo&password=demo1234".getBytes(StandardCharsets.UTF_8));
        // The login reply is JSON, and the token is read from data.token.
        String token = new JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("data").getString("token");

        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SessionManager session = new SessionManager(app);
        session.setToken(token);
        session.setUser_Id("1");
        session.setParentId("3");
        session.setCountryId("1");
        db = new DBConnection(app);
    }

    @After
    public void tearDown() {
        // service stays null in tests that never build it, such as the daily alarm test.
        if (service != null) service.destroy();
        // These fields are static, so fences and entry/exit flags from one test would otherwise
        // affect the next.
        LocationService.fencelist.clear();
        LocationService.first_in = true;
        LocationService.first_out = false;
        LocationService.last_checkin_fence = null;
        System.clearProperty("crm.server.url");
        CrmServer.stop(server);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. The broadcast tells the service's receivers about
        // the change, and idling the looper delivers it.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        // Elapsed realtime is set to match the fix time in nanoseconds. For example, 600000 ms
        // becomes 600000000000 ns, keeping the two fixes ten minutes apart on both clocks.
        location.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (where Volley delivers replies) until the sync tables are empty. */
    private void waitForSync() throws InterruptedException {
        // The loop runs at most 200 rounds of 25 ms, about five seconds, then returns silently;
        // the assertions after it fail if the sync is unfinished.
        for (int i = 0; i < 200 && db.getAllSyncTablesTotalRecords() != 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fixTakenOfflineIsStoredAndSentWhenOnline() throws Exception {
        setOnline(false);
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Taken offline, this single fix becomes one stored row, and the session's offline-data
        // flag turns "true".
        fix(31.23, 121.47, 1000);

        List<Columns.OffLoc> stored = db.getAppDatabase().offlocDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(31.23, stored.get(0).lat, 1e-9);
        assertEquals("true", new SessionManager(app).getIsOffLineData());

        // Going back online starts the upload. Both the sync tables and the offline flag must be
        // cleared afterwards.
        setOnline(true);
        waitForSync();
        // Rows are deleted only on the stub's success reply, which it gives after storing them.
        assertEquals(0, db.getAllSyncTablesTotalRecords());
        assertEquals("false", new SessionManager(app).getIsOffLineData());
    }

    /** The service loads the user's fences from the server when it starts (seed: Huayang Motors, customer 1). */
    @Test
    public void entryAndExitOfAFenceTheServerHoldsAreLoggedAndSent() throws Exception {
        // The visit start id "7" is the value expected as the visit id on the fence logs below.
        new SessionManager(app).setVisit_start_with_id("7");
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.start_day), shown.extras.getString(Notification.EXTRA_TEXT));
        // The fences arrive from the server after start. The loop waits up to about five seconds
        // for the list to fill before any fix is sent.
        for (int i = 0; i < 200 && LocationService.fencelist.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Going offline before the fixes keeps the fence logs in the database, so they can be
        // inspected before they are sent.
        setOnline(false);
        // The first fix lies inside the seeded customer's fence and logs type 1 (entry). The
        // second, far away and ten minutes later, logs type 0 (exit).
        fix(31.2304, 121.4737, 1000);
        fix(32.0, 122.0, 600000);

        List<Columns.FenceLog> logs = db.getAppDatabase().fenceLogDao().getAll();
        assertEquals(2, logs.size());
        assertEquals(1, logs.get(0).getType());
        assertEquals(7, logs.get(0).getVisitId());
        assertEquals(1, logs.get(0).getCustId());
        assertEquals(0, logs.get(1).getType());

        setOnline(true);
        waitForSync();
        assertEquals(0, db.getAppDatabase().fenceLogDao().getAll().size());
    }

    @Test
    public void dailyAlarmPostsTheWorkingDayNotification() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The first scheduled alarm must target MyBroadcastReceiver; the test fires it directly
        // rather than waiting for its time.
        assertTrue(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("MyBroadcastReceiver"));

        // With no working-day status stored, the alarm posts the start-day notification.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.start_day), posted.extras.getString(Notification.EXTRA_TEXT));

        // After the status is set to 1, a second firing still leaves one notification, now with
        // the day-started text.
        new SessionManager(app).setWorkingDayStatus(1);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.day_started), posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
