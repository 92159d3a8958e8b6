// The add/update visit jobs: a visit for a lead, a visit for a new customer, an update of a stored
// visit opened from the list's Edit, and the form's checks. The form asks the geocoder (the stub
// server's stand-in) for the location's coordinates.
package com.lansadex.wuerth_crm_china;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the visit form with Robolectric against the running test server. Each test signs in,
 * opens AddNewVisitActivity with the extras its caller would pass, and fills the form through the
 * activity's fields. It then clicks the submit card and checks toasts, field errors, or the visit
 * list that VisitTourTest opens. openForm, then fillVisit, then submitAndWaitForClose is the order
 * the helpers expect, because the form's spinners can only be used once openForm has seen their
 * items loaded. After each test VisitTourTest.closeAll runs.
 */
public class AddNewVisitTest extends ServerTest {
    @After
    public void restore() {
        // @After runs even when the test threw, so a failed assertion does not skip this cleanup.
        VisitTourTest.closeAll();
    }

    /** Opens the form with the given extras and waits until its lead and purpose lists are loaded. */
    private static AddNewVisitActivity openForm(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the form has already
        // sent its loads before the wait below starts polling.
        final AddNewVisitActivity activity = Robolectric.buildActivity(AddNewVisitActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both spinners need more than one entry because the tests select from position 1
                // onward; a count of 1 means their items are not in yet.
                return activity.spPurposeOfVisit.getCount() > 1 && activity.sspMutualVisitEmployee.getCount() > 1;
            }
        });
        return activity;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // setSelection only posts the change, and idling the main looper runs the selection
        // listener before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A visit tomorrow, so the start time now is in the future. */
    private static void fillVisit(AddNewVisitActivity activity, String comment) {
        Calendar tomorrow = Calendar.getInstance();
        // Adding a day also rolls the month and year, so 31 December becomes 1 January of the next
        // year and onDateSet always gets a real date.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based and is passed unchanged, as a date picker would pass it.
        activity.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Position 1 is the first purpose after the opening entry; openForm has already waited for
        // it to exist.
        select(activity.spPurposeOfVisit, 1);
        activity.edtxtComment.setText(comment);
    }

    private static void submitAndWaitForClose(final AddNewVisitActivity activity) throws Exception {
        activity.cvAddVisit.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only once the form has called finish(), so a refused submit leaves
                // it polling.
                return activity.isFinishing();
            }
        });
    }

    /** Opens the visit list and returns it once it holds count visits. */
    private static VisitTourActivity visitList(final int count) throws Exception {
        final VisitTourActivity list = VisitTourTest.open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check uses ==, so a list holding more visits than count never satisfies it.
                return list.visitTourSingles.size() == count;
            }
        });
        return list;
    }

    /** Opened as MyLeadsAdapter opens it for a lead: the lead is chosen and locked, its contact filled in. */
    @Test
    public void visitForALeadIsAddedWithItsContactDetails() throws Exception {
        signIn();
        // The extras are all strings except isFromMyLead; "Update" is the text "false", and both
        // the lead id and the pipeline id are "1".
        final AddNewVisitActivity activity = openForm(new Intent().putExtra("id", "1").putExtra("Update", "false")
                .putExtra("isFromMyLead", true).putExtra("intVisitId", "").putExtra("lp_id", "1"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The contact number comes from the lead's details reply, so seeing it means that
                // reply has been applied to the form.
                return activity.edtxtContactNo.getText().toString().equals("13900000001");
            }
        });
        // The lead spinner asks for the details again on a later layout; that reply must be in before the submit.
        settle();
        assertEquals("Huayang Motors", activity.sspLeadPipeline.getSelectedItem().toString());
        // The lead spinner is disabled because the visit belongs to the lead it was opened for.
        assertFalse(activity.sspLeadPipeline.isEnabled());
        assertEquals("Pudong", activity.actvVisitLocation.getText().toString());
        assertEquals("demo", activity.edtxtSalesEmpName.getText().toString());
        select(activity.spVisitType, 1);
        // Choosing position 2 in the multi-select spinner adds that employee as the only tag,
        // which the next line checks.
        select(activity.sspMutualVisitEmployee, 2);
        assertEquals(Collections.singletonList("Na Li"), activity.tclMutualVisitEmployee.getTags());
        fillVisit(activity, "Present the new catalogue");
        submitAndWaitForClose(activity);
        assertTrue(ShadowToast.showedToast("Visit added successfully"));

        // The list then holds two visits, and the new one sits at index 1.
        VisitTourActivity list = visitList(2);
        assertEquals("Huayang Motors", list.visitTourSingles.get(1).getName());
        // A newly added visit is listed with the pending status.
        assertEquals(list.getString(R.string.pending), list.visitTourSingles.get(1).getStatusName());
    }

    /** Opened from the visit list's add button; the geocoder knows no Jinqiao in Guangzhou. */
    @Test
    public void visitForANewCustomerIsAddedWhereTheGeocoderPlacesIt() throws Exception {
        signIn();
        // An empty intent carries no lead, so the new-customer fields are the ones the form uses.
        AddNewVisitActivity activity = openForm(new Intent());
        activity.chkNewCustomer.setChecked(true);
        activity.edtxtCustomerName.setText("Jinqiao Precision Parts");
        activity.edtxtContactName.setText("Bo Sun");
        activity.edtxtContactNo.setText("13900000009");
        activity.actvVisitLocation.setText("Jinqiao");
        fillVisit(activity, "First meeting");
        // The city is set after fillVisit; with Guangzhou the geocoder has no match for Jinqiao,
        // so the form shows the not-found toast and does not send.
        activity.edtxtCityName.setText("Guangzhou");
        activity.cvAddVisit.performClick();
        final String notFound = activity.getString(R.string.unable_to_find_location_for_entered_address);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notFound.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With Shanghai the geocoder does find the place, and the coordinates checked at the end
        // (31.2668 and 121.6017) come from that answer.
        activity.edtxtCityName.setText("Shanghai");
        // the add request fails once (no server at its address): the submit card is free again
        String url = System.setProperty(URLPreference.SERVER_URL_PROPERTY, "http://127.0.0.1:1");
        activity.cvAddVisit.performClick();
        final AddNewVisitActivity form = activity;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The poll waits until tocall names the add request ("addVsit", spelled as the
                // form spells it) and the progress dialog has closed, which shows the failure was
                // handled.
                return "addVsit".equals(form.tocall) && !form.progressDialog.isShowing();
            }
        });
        // After the failed request the card is enabled again, so the same form can be submitted a
        // second time.
        assertTrue(activity.cvAddVisit.isEnabled());
        // This restores the address that setProperty returned; without it, the next submit would
        // also go to the closed port.
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, url);
        submitAndWaitForClose(activity);

        VisitTourActivity list = visitList(2);
        assertEquals("Jinqiao Precision Parts", list.visitTourSingles.get(1).getName());
        assertEquals("Jinqiao", list.visitTourSingles.get(1).getVisit_location());
        assertEquals("31.2668", list.visitTourSingles.get(1).getLat());
        assertEquals("121.6017", list.visitTourSingles.get(1).getLan());
    }

    @Test
    public void visitOpenedFromTheListsEditIsPostponed() throws Exception {
        signIn();
        // addVisit stores a second visit on the server, openList waits for the list to show two
        // visits, and choosing Edit on row 1 starts the form, whose intent is taken from the list.
        VisitTourTest.addVisit(server);
        final VisitTourActivity list = VisitTourTest.openList(2);
        VisitTourTest.choose(list, 1, R.id.edit_visit);
        final AddNewVisitActivity activity = openForm(shadowOf(list).getNextStartedActivity());
        // The form opens filled from the stored visit: the update title, the location, the start
        // time, and the purpose at position 1.
        assertEquals(list.getString(R.string.updatevisit), activity.tvTitle.getText().toString());
        assertEquals("Tianhe", activity.actvVisitLocation.getText().toString());
        assertEquals("10:00 AM", activity.edtxtStartTime.getText().toString());
        assertEquals(1, activity.spPurposeOfVisit.getSelectedItemPosition());

        // This status requires a status comment, so the first click below only sets an error on
        // that field and does not submit.
        select(activity.spStatus, 1);
        fillVisit(activity, "Show tools");
        activity.cvAddVisit.performClick();
        assertNotNull(activity.edtxtStatusComments.getError());
        activity.edtxtStatusComments.setText("Customer on holiday");
        submitAndWaitForClose(activity);
        assertTrue(ShadowToast.showedToast(list.getString(R.string.visit_tour_updated_successfully)));
        // The list reloads after the update, so the poll waits until row 1 shows the postponed
        // status.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.visitTourSingles.get(1).getStatusName().equals(list.getString(R.string.postpone));
            }
        });
        assertEquals("Customer on holiday", list.visitTourSingles.get(1).getVisitStatusComment());
    }

    @Test
    public void incompleteFormIsRefused() throws Exception {
        signIn();
        final AddNewVisitActivity activity = openForm(new Intent());
        activity.cvAddVisit.performClick();
        // An empty form stops at the comment first, and that check marks the field with an error
        // instead of showing a toast.
        assertNotNull(activity.edtxtComment.getError());

        activity.actvVisitLocation.setText("Pudong");
        fillVisit(activity, "Walk in");
        activity.cvAddVisit.performClick();
        // With location, date, purpose and comment filled in, the next refusal is for the missing
        // customer type.
        assertEquals(activity.getString(R.string.error_select_customer_type), ShadowToast.getTextOfLatestToast());
        select(activity.spVisitType, 1);
        activity.cvAddVisit.performClick();
        // Type 1 needs a customer name, and none was given.
        assertEquals(activity.getString(R.string.cust_name_err), ShadowToast.getTextOfLatestToast());

        // Type 3 loads a separate list of other visit purposes; the wait expects exactly three
        // entries in it before the form is used again.
        select(activity.spVisitType, 3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.spOtherVisitPurpose.getCount() == 3;
            }
        });
        activity.actvVisitLocation.setText("Pudong");
        activity.edtxtComment.setText("Trade fair");
        activity.cvAddVisit.performClick();
        assertEquals(activity.getString(R.string.error_select_other_visit_type), ShadowToast.getTextOfLatestToast());
        // Every click in this test is refused, so the form never closes.
        assertFalse(activity.isFinishing());
    }
}
