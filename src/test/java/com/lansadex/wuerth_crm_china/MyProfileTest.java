// The profile jobs: the profile loads with its country, state and city; an edited profile is saved (then the user
// signs in again and sees it), with each reply kept to its request; a country without states is not saved; the password
// is changed (a wrong old one or an empty field is refused).
package com.lansadex.wuerth_crm_china;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends ServerTest {

    /**
     * Set by open and read by every helper, so open must run before them.
     */
    private MyProfile activity;

    /** Opens the profile and waits until the city spinner shows city. */
    private void open(final String city) throws Exception {
        // The profile's spinners fill through chained requests, so the screen counts as loaded
        // only once the city spinner shows the expected city.
        activity = Robolectric.buildActivity(MyProfile.class).setup().get();
        waitForCity(city);
        settle();
    }

    private void waitForCity(final String name) throws Exception {
        final Spinner city = activity.findViewById(R.id.city);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the spinner's selected text; a null selection means the city reply has not
                // arrived.
                return city.getSelectedItem() != null && city.getSelectedItem().toString().equals(name);
            }
        });
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private String selected(int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItem().toString();
    }

    /** Waits for the toast, then for the sign-in screen the app goes back to. */
    private void waitForLogout(final String toast) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A successful save or password change logs the user out: the screen finishes, the sign-in
        // screen is started and the session is removed.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void profileLoadsWithItsPlace() throws Exception {
        signIn();
        open("Shanghai");
        assertEquals("Wei", field(R.id.first_name).getText().toString());
        assertEquals("Zhang", field(R.id.last_name).getText().toString());
        assertEquals("demo@crm.example.com", field(R.id.email).getText().toString());
        assertEquals("13800000001", field(R.id.mobile).getText().toString());
        assertEquals("China", selected(R.id.country));
        assertEquals("Shanghai", selected(R.id.state));
    }

    @Test
    public void editedProfileIsSavedAndShownAfterSignIn() throws Exception {
        signIn();
        open("Shanghai");
        field(R.id.first_name).setText("Wen");
        field(R.id.other_mobile).setText("13800000009");
        ((Spinner) activity.findViewById(R.id.state)).setSelection(1);
        waitForCity("Guangzhou");
        ((Spinner) activity.findViewById(R.id.city)).setSelection(1);
        activity.findViewById(R.id.update_profile).performClick();
        waitForLogout("Profile updated successfully");

        signIn();
        // After signing in again the saved city, Shenzhen, is what the screen waits for, proving
        // it was stored.
        open("Shenzhen");
        assertEquals("Wen", field(R.id.first_name).getText().toString());
        assertEquals("13800000009", field(R.id.other_mobile).getText().toString());
        assertEquals("Guangdong", selected(R.id.state));
    }

    @Test
    public void updateWhileCitiesLoadLeavesTheCityReplyToTheCities() throws Exception {
        signIn();
        open("Shanghai");
        ((Spinner) activity.findViewById(R.id.state)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The update is tapped while the cities request for the new state may still be pending.
        Thread.sleep(500);
        activity.findViewById(R.id.update_profile).performClick();
        waitForLogout("Profile updated successfully");
        // The city spinner still gets the cities reply, so the update's reply did not land in it.
        assertEquals("Guangzhou", selected(R.id.city));
    }

    @Test
    public void countryWithoutStatesIsNotSaved() throws Exception {
        signIn();
        open("Shanghai");
        ((Spinner) activity.findViewById(R.id.country)).setSelection(1);
        final Spinner state = activity.findViewById(R.id.state);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Country 1 has no states, shown by the state spinner emptying after its reply.
                return state.getCount() == 0;
            }
        });
        activity.findViewById(R.id.update_profile).performClick();
        // With no state or city selected, the save is refused locally by this string resource's
        // toast.
        assertEquals(activity.getString(R.string.valid_country_state_city), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOne() throws Exception {
        signIn();
        open("Shanghai");
        activity.findViewById(R.id.change_pass).performClick();
        // Both fields empty: the old-password field gets the error and nothing is sent.
        assertNotNull(field(R.id.old_pass).getError());
        field(R.id.old_pass).setText("wrong");
        field(R.id.new_pass).setText("new12345");
        activity.findViewById(R.id.change_pass).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Old password is wrong".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A wrong old password leaves the session intact; only success logs out.
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());

        field(R.id.old_pass).setText("demo1234");
        activity.findViewById(R.id.change_pass).performClick();
        waitForLogout("Password changed successfully");
        // Signing in with the new password must create a session, proving the server stored it.
        signIn("demo", "new12345");
        final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isLoggedIn();
            }
        });
    }
}
