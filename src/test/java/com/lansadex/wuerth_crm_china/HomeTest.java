// The dashboard jobs: counts and new-lead cards, a card's details, accepting and releasing it, the working day
// and power buttons, the drawer and tiles, logout, the info icon, and the session and password checks.
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;
import com.lansadex.wuerth_crm_china.server_utilities.CapturingServer;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {

    /** Opens Home for the signed-in user and waits until the free-lead cards are shown. */
    private Home openHome() throws Exception {
        // Earlier screens or an earlier Home in the same test may have started activities.
        // Clearing them means next() sees only what this Home starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait also ends when Home is finishing. Without that, tests where Home leaves
                // for sign-in before any cards load would never stop waiting.
                return ((RecyclerView) home.findViewById(R.id.cardList)).getAdapter() != null || home.isFinishing();
            }
        });
        return home;
    }

    private static RecyclerView cards(Home home) {
        RecyclerView list = home.findViewById(R.id.cardList);
        // RecyclerView creates child views only during measure and layout; without these calls
        // getChildAt returns null. A 480 by 800 frame is tall enough for the two cards the tests
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Pulls the dashboard down to reload it and waits until it counts leads total leads. */
    private static void refresh(final Home home, final String leads) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener and offers
        // no getter. Reflection reads it and calls onRefresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_to_refresh))).onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reload counts as finished once the total-leads label shows the expected
                // value, for example "2" after an accept or "0" after a release.
                return text(home, R.id.total_leads).equals(leads);
            }
        });
    }

    /** Taps a button of the latest alert; the alert hands the tap on through the main looper. */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen Home started, passing over the system's battery prompt. */
    private static Intent next(Home home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Any started intent without a component, such as the system battery prompt, is skipped by
        // recursing. The recursion stops at the first explicit intent or at null when the queue is
        // empty.
        return intent == null || intent.getComponent() != null ? intent : next(home);
    }

    @Test
    public void dashboardShowsCountsAndNewLeadCards() throws Exception {
        signIn();
        Home home = openHome();
        // The seeded data gives one lead, one pipeline entry and one tour. The card list holds two
        // free leads.
        assertEquals("1", text(home, R.id.total_leads));
        assertEquals("1", text(home, R.id.total_pipeline));
        assertEquals("1", text(home, R.id.total_tour));
        RecyclerView list = cards(home);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lingnan Tools", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // A free card has no reject button (GONE). The accept test later finds it VISIBLE on the
        // card the user took.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.reject).getVisibility());
        assertEquals("Huayang Motors", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void cardOpensLeadDetails() throws Exception {
        signIn();
        Home home = openHome();
        cards(home).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-null window token shows the details dialog was attached to the activity's window,
        // not merely created.
        assertNotNull(dialog.getWindow().getAttributes().token);
        assertEquals("Tianhe", ((TextView) dialog.findViewById(R.id.location)).getText().toString());
        assertEquals("Open", ((TextView) dialog.findViewById(R.id.lead_status)).getText().toString());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Accepting asks for a feedback type first and takes a picked picture; the accepted lead is then the user's. */
    @Test
    public void cardAcceptedWithFeedbackAndPictureIsCountedAfterRefresh() throws Exception {
        signIn();
        final Home home = openHome();
        final RecyclerView list = cards(home);
        list.getChildAt(0).findViewById(R.id.accept).performClick();
        // Accept opens the feedback dialog asynchronously. The wait looks for the newest dialog
        // that contains the feedback type spinner.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.spFeedbackType) != null;
            }
        });
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Submitting with the default type selection is refused with a toast, and the dialog stays
        // open for the next steps.
        feedback.findViewById(R.id.cvSubmit).performClick();
        assertEquals("Kindly select Feedback Type!", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.imgvAttachment).performClick();
        // The attachment icon opens a chooser alert. Clicking its item at index 1 starts a picker
        // screen, which next(home) finds below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ArrayList<ImageFile> images = new ArrayList<>();
        images.add(new ImageFile(new File(System.getProperty("java.io.tmpdir"), "shopfront.jpg").getPath()));
        // receiveResult hands Home a RESULT_OK reply for that picker intent, carrying one
        // ImageFile under "ResultPickImage". The label then counts 1 of 5 attachments, and the
        // list shows the file name.
        shadowOf(home).receiveResult(next(home), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", images));
        assertEquals("Attachments (1 of 5)", ((TextView) feedback.findViewById(R.id.tvAttachment)).getText().toString());
        ListView files = feedback.findViewById(R.id.lvAttachment);
        assertEquals("shopfront.jpg", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.tvFileName)).getText().toString());
        Spinner type = feedback.findViewById(R.id.spFeedbackType);
        // Position 1 is "Interested". Choosing it lets the same submit that failed above go
        // through.
        assertEquals("Interested", type.getItemAtPosition(1).toString());
        type.setSelection(1);
        feedback.findViewById(R.id.cvSubmit).performClick();
        // A valid submit closes the dialog at once. The accept request completes later, when the
        // card list drops from two cards to one.
        assertFalse(feedback.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("Lead accepted successfully", ShadowToast.getTextOfLatestToast());
        // After reloading, total leads reads "2", and the accepted lead sits at card index 1 with
        // its reject button visible.
        refresh(home, "2");
        assertEquals(View.VISIBLE, cards(home).getChildAt(1).findViewById(R.id.reject).getVisibility());
    }

    @Test
    public void releasedCardIsFreeAgainAfterRefresh() throws Exception {
        signIn();
        final Home home = openHome();
        // Card index 1 is a lead the user holds. Releasing it drops total leads to "0", and after
        // the refresh it comes back as a free card at index 0, so the list still holds two.
        cards(home).getChildAt(1).findViewById(R.id.reject).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lead released successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        refresh(home, "0");
        RecyclerView list = cards(home);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Huayang Motors", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.reject).getVisibility());
    }

    @Test
    public void workingDayStartsAndEndsOncePerDay() throws Exception {
        signIn();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Home home = openHome();
        home.findViewById(R.id.imgvWorkingDay).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.kindly_turn_on_network_provided_date_time), ShadowToast.getTextOfLatestToast());
        // Turning on automatic time and time zone clears that check, so the next clicks reach the
        // start and end of the day.
        Settings.Global.putInt(home.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(home.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        final SessionManager session = new SessionManager(home);
        // The first pass starts the day (status 1) and the second ends it (status 0). Each pass
        // waits on the session value, because the status is stored after the click has returned.
        for (final int status : new int[]{1, 0}) {
            home.findViewById(R.id.imgvWorkingDay).performClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return session.getWorkingDayStatus() == status;
                }
            });
        }
        assertEquals(home.getString(R.string.day_ended_successfully), ShadowToast.getTextOfLatestToast());
        // A third click on the same day is refused with the only-once message.
        home.findViewById(R.id.imgvWorkingDay).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.working_day_can_start_only_once), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerButtonStartsTheDayService() throws Exception {
        signIn();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Home home = openHome();
        // Clearing the recorded services means getNextStartedService below can report only a
        // service started by this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        home.findViewById(R.id.power).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.want_to_start_day), shadowOf(box).getMessage().toString());
        // In this start-day alert the neutral button is the one that confirms and starts
        // LocationService.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // the day ended, Home coming back does not start the service again
        home.findViewById(R.id.power).performClick();
        answer(DialogInterface.BUTTON_NEUTRAL);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // onResume is called directly to simulate Home coming back. After clearing the services,
        // null shows nothing was started.
        home.onResume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A Home opened over Home (as the drawer's Home does) keeps its location client when the old one closes. */
    @Test
    public void newHomeKeepsItsLocationClientWhenTheOldOneCloses() throws Exception {
        signIn();
        Home old = openHome();
        // BaiduLocation.locationClient is static and shared by both Homes. Destroying the older
        // one must leave the client started for the newer one.
        openHome();
        old.onDestroy();
        assertTrue(BaiduLocation.locationClient.isStarted());
    }

    /** Without a session Home goes to sign-in (a screen finished in onCreate is not resumed). */
    @Test
    public void withoutASessionHomeGoesToSignIn() throws Exception {
        // Only create() is run, because Home finishes during onCreate. settle() is called before
        // checking that it is finishing and that sign-in is the next screen.
        Home home = Robolectric.buildActivity(Home.class).create().get();
        settle();
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** Outside China, without a location permission, the dashboard is still set up. */
    @Test
    public void dashboardOutsideChinaWithoutLocationPermission() throws Exception {
        signIn();
        // Country id "91" is set and no location permission is granted here, unlike the drawer
        // test, yet both cards still load.
        new SessionManager(RuntimeEnvironment.getApplication()).setCountryId("91");
        Home home = openHome();
        assertFalse(home.isFinishing());
        assertEquals(2, cards(home).getAdapter().getItemCount());
    }

    @Test
    public void drawerAndTilesOpenTheirScreens() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        final Home home = openHome();
        // tiles and tileScreens are parallel arrays: clicking tiles[i] must start tileScreens[i].
        // Both visitTour and card2 lead to VisitTourActivity.
        int[] tiles = {R.id.mylead, R.id.pipeline, R.id.visitTour, R.id.sitemap, R.id.timesheet, R.id.call_log, R.id.see_all, R.id.card2};
        Class<?>[] tileScreens = {MyLead.class, Pipeline.class, VisitTourActivity.class, SiteMapBaiduActivity.class, TimeSheet.class,
                CallLog.class, NewLeadsSeeAll.class, VisitTourActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(tileScreens[i].getName(), next(home).getComponent().getClassName());
        }
        // The close button hides card2 by making it INVISIBLE.
        home.findViewById(R.id.close).performClick();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.card2).getVisibility());
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Drawer row 0 is a header view; its profile image opens MyProfile.
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.profile_image).performClick();
        assertEquals(MyProfile.class.getName(), next(home).getComponent().getClassName());
        Class<?>[] drawerScreens = {Home.class, MyLead.class, Pipeline.class, VisitTourActivity.class, AddBinRunnerActivity.class,
                AddBinRunnerRackDetailsActivity.class, Contract.class, Ticket.class, TimeSheet.class, About.class};
        for (int i = 0; i < drawerScreens.length; i++) {
            // Drawer positions start at 1 because row 0 is the header, so position i + 1 maps to
            // drawerScreens[i]. peek is used in the wait so the intent stays queued for next().
            drawer.performItemClick(null, i + 1, 0);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Intent started = shadowOf(home).peekNextStartedActivity();
                    return started != null && started.getComponent() != null;
                }
            });
            assertEquals(drawerScreens[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void drawerLogoutWaitsForSyncThenClearsTheSession() throws Exception {
        signIn();
        final Home home = openHome();
        final SessionManager session = new SessionManager(home);
        // While the offline-data flag is "true", logout at drawer position 11 is refused with the
        // sync toast and the session stays logged in.
        session.setIsOffLineData("true");
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 11, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getString(R.string.data_is_getting_sync_please_try_after_sometime).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(session.isLoggedIn());
        // With the flag "false", the same item clears the session, finishes Home and starts
        // sign-in with FLAG_ACTIVITY_CLEAR_TOP set.
        session.setIsOffLineData("false");
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 11, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.isFinishing();
            }
        });
        assertFalse(new SessionManager(home).isLoggedIn());
        Intent signIn = next(home);
        assertEquals(MainActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        signIn();
        Home home = openHome();
        home.onBackPressed();
        // Back does not leave at once; it shows the exit confirmation, and only its positive
        // button finishes Home.
        assertEquals(home.getString(R.string.sure_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void expiredSessionGoesBackToSignIn() throws Exception {
        signIn();
        // The stored token is replaced with "expired". Home opened with it must finish, log out
        // and start sign-in.
        new SessionManager(RuntimeEnvironment.getApplication()).setToken("expired");
        Home home = openHome();
        assertTrue(home.isFinishing());
        assertFalse(new SessionManager(home).isLoggedIn());
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** One reply for both dashboard calls: an afternoon (UTC) free lead and a password 91 days old. */
    @Test
    public void cardTimeInUsersZoneAndExpiredPasswordGoesBackToSignIn() throws Exception {
        signIn();
        // CapturingServer gives this same body to every request, so both dashboard calls read one
        // free lead and a last_pwd_change of 91. The finally block stops the server even when an
        // assertion fails.
        CapturingServer dashboard = new CapturingServer(200, "{\"error\":{\"status\":\"200\",\"code\":\"0\",\"message\":\"Success\"},"
                + "\"statuses\":[],\"tabdata\":{},\"leads\":[{\"id\":\"7\",\"free_status\":\"1\",\"created_on\":\"2024-03-05 15:30:00\"}],"
                + "\"last_pwd_change\":91}");
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, dashboard.getUrl());
        try {
            Home home = openHome();
            // The lead was created at 15:30 UTC and is shown as 23:30, eight hours later, in the
            // user's zone.
            assertEquals("2024-03-05 23:30:00", ((TextView) cards(home).getChildAt(0).findViewById(R.id.date)).getText().toString());
            // A password 91 days old sends the user back to sign-in. The day count travels as
            // lastPasswordChangeTotalDays and the session is cleared.
            assertTrue(home.isFinishing());
            Intent signIn = next(home);
            assertEquals(91, signIn.getIntExtra("lastPasswordChangeTotalDays", 0));
            assertFalse(new SessionManager(home).isLoggedIn());
        } finally {
            dashboard.stop();
        }
    }

    @Test
    public void infoIconTellsWhatIsMissing() throws Exception {
        signIn();
        Home home = openHome();
        // GPS is switched off only after Home has opened, so the info icon's own check is what
        // finds it missing.
        shadowOf((LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.findViewById(R.id.imgvInfo).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The alert appears after the click returns. The wait matches on the "Info" title
                // so an earlier alert does not satisfy it.
                return ShadowAlertDialog.getLatestAlertDialog() != null && "Info".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            }
        });
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("GPS is disable."));
    }
}
