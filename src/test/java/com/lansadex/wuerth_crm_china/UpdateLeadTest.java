// The edit-lead job: UpdateLead loads the lead's details into its fields and its country, state and
// city spinners, refuses an empty field, and saves the lead opened from My leads' row menu, which the
// list then shows.
package com.lansadex.wuerth_crm_china;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test opens UpdateLead and then waits for the city spinner. City is filled last, after
 * country and state, so when the city is right the whole chain is loaded.
 */
public class UpdateLeadTest extends ServerTest {

    /** No geocoder here (as on phones without one): the location field makes no suggestions. */
    @Before
    public void noGeocoder() {
        // setIsPresent(false) makes Geocoder.isPresent() report false for every test in this
        // class.
        ShadowGeocoder.setIsPresent(false);
    }

    /** Waits until spinner id of activity offers an entry named name and selects it. */
    private static void choose(final UpdateLead activity, final int id, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lookup runs inside waitFor, so it is retried until the entries, which load
                // later, include name. It selects the first entry that matches.
                Spinner spinner = activity.findViewById(id);
                for (int i = 0; i < spinner.getCount(); i++)
                    if (spinner.getItemAtPosition(i).toString().equals(name)) {
                        spinner.setSelection(i);
                        return true;
                    }
                return false;
            }
        });
    }

    /** Opens UpdateLead for lead 1 and waits until its lead's city is shown. */
    private static UpdateLead open(final String city) throws Exception {
        // The lead id travels as the String extra "id".
        return open(new Intent(RuntimeEnvironment.getApplication(), UpdateLead.class).putExtra("id", "1"), city);
    }

    private static UpdateLead open(Intent intent, final String city) throws Exception {
        final UpdateLead activity = Robolectric.buildActivity(UpdateLead.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner spinner = activity.findViewById(R.id.city);
                // Checking getCount() first avoids reading getSelectedItem() while the spinner is
                // still empty.
                return spinner.getCount() > 0 && spinner.getSelectedItem().toString().equals(city);
            }
        });
        settle();
        return activity;
    }

    private static String text(UpdateLead activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String selected(UpdateLead activity, int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItem().toString();
    }

    @Test
    public void loadsTheLeadsDetails() throws Exception {
        signIn();
        UpdateLead activity = open("Shanghai");
        assertEquals("Ming", text(activity, R.id.f_name));
        assertEquals("Huayang Motors", text(activity, R.id.compony_name));
        assertEquals("chen@huayang.example.com", text(activity, R.id.email_id));
        assertEquals("Pudong", text(activity, R.id.location));
        assertEquals("Automotive", selected(activity, R.id.industry));
        assertEquals("Open", selected(activity, R.id.status));
        assertEquals("China", selected(activity, R.id.country));
        assertEquals("Shanghai", selected(activity, R.id.state));
    }

    /** An empty field is refused; a save the network fails closes its dialog and says so. */
    @Test
    public void emptyFieldIsRefused() throws Exception {
        signIn();
        final UpdateLead activity = open("Shanghai");
        ((EditText) activity.findViewById(R.id.f_name)).setText("");
        // With an empty first name, the click sets an error on that field and the screen stays
        // open.
        activity.findViewById(R.id.update_lead).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.f_name)).getError());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.f_name)).setText("Ming");
        // The server is stopped so that the next save fails to connect.
        CrmServer.stop(server);
        activity.findViewById(R.id.update_lead).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress dialog closing marks the end of the failed save.
                return !activity.progressDialog.isShowing();
            }
        });
        // The failure is reported in a toast, and the screen stays open so the user can try again.
        assertEquals("Cannot connect to the internet.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A country without states empties the state and city lists; the lead is saved without them. */
    @Test
    public void leadMovedToACountryWithoutStatesIsSaved() throws Exception {
        signIn();
        final UpdateLead activity = open("Shanghai");
        // Choosing a country without states makes both the state and city spinners empty, and the
        // test waits for both.
        choose(activity, R.id.country, "Afghanistan");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Spinner) activity.findViewById(R.id.state)).getCount() == 0
                        && ((Spinner) activity.findViewById(R.id.city)).getCount() == 0;
            }
        });
        activity.findViewById(R.id.update_lead).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful save finishes the activity.
                return activity.isFinishing();
            }
        });
        assertEquals("Lead updated successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Opened from My leads' row menu. The geocoder places no location here: the lead is saved all the same. */
    @Test
    public void leadSavedFromMyLeadsIsListedWithItsNewValues() throws Exception {
        signIn();
        // The controller is kept so that My leads can be destroyed before the lead is reopened.
        ActivityController<MyLead> screen = Robolectric.buildActivity(MyLead.class).setup();
        final MyLead leads = screen.get();
        final RecyclerView list = leads.findViewById(R.id.cardList);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        settle();
        // My leads' current adapter is remembered, because a reload of the list brings a new one.
        final RecyclerView.Adapter before = list.getAdapter();
        // The MyLeadTest helpers open the row menu and tap Update Lead. The intent this records is
        // what opens UpdateLead.
        MyLeadTest.tap(MyLeadTest.menu(leads), "Update Lead");
        final UpdateLead activity = open(shadowOf(leads).getNextStartedActivity(), "Shanghai");
        ((EditText) activity.findViewById(R.id.compony_name)).setText("Huayang Auto Parts");
        choose(activity, R.id.industry, "Construction");
        choose(activity, R.id.status, "Accepted");
        // The state is chosen before the city, since the city entries depend on the selected
        // state.
        choose(activity, R.id.state, "Guangdong");
        choose(activity, R.id.city, "Shenzhen");
        activity.findViewById(R.id.update_lead).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test needs both things: the save has finished the screen, and My leads has
                // reloaded its list.
                return activity.isFinishing() && list.getAdapter() != before;
            }
        });
        assertEquals("Lead updated successfully", ShadowToast.getTextOfLatestToast());

        // A layout is needed before findViewHolderForAdapterPosition can return the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Huayang Auto Parts", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        // Tapping the row passes the lead's status in the lead_status extra, which now carries the
        // new value.
        assertEquals("Accepted", shadowOf(leads).getNextStartedActivity().getStringExtra("lead_status"));
        // My leads is taken through pause, stop and destroy before the lead is opened again.
        screen.pause().stop().destroy();

        // A fresh UpdateLead loads the saved lead, so it waits for the new city and then reads the
        // other new values.
        UpdateLead again = open("Shenzhen");
        assertEquals("Guangdong", selected(again, R.id.state));
        assertEquals("Construction", selected(again, R.id.industry));
    }
}
