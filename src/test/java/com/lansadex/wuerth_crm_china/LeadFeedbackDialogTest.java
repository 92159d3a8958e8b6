// business_logic.Lead's feedback dialog: accepting a free lead needs a feedback type; the chosen one
// is sent with the lead and the server's answer reaches the caller.
package com.lansadex.wuerth_crm_china;

import android.app.Dialog;
import android.widget.Spinner;

import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LeadFeedbackDialogTest extends ServerTest {

    private String answer;

    @Test
    public void acceptingNeedsAFeedbackType() throws Exception {
        signIn();
        LeadTimeLine activity = Robolectric.buildActivity(LeadTimeLine.class).setup().get();
        List<VolleyResponseParams.GetLeadFeedbacks> feedbacks = new ArrayList<>();
        feedbacks.add(new VolleyResponseParams.GetLeadFeedbacks(4, "Interested"));
        Dialog dialog = com.lansadex.wuerth_crm_china.business_logic.Lead.showLeadFeedbackDialog(activity, new VolleyRequest.OnVolleyRequestComplete() {
            @Override
            public void volleyResponseOnSuccess(JSONObject response, String tag, Object params) {
                answer = tag + ": " + response.optJSONObject("error").optString("message");
            }

            @Override
            public void volleyResponse(String tag, String response, Object params) {
            }

            @Override
            public void volleyResponseOnFail(JSONObject response, String tag, Object params) {
                answer = "failed";
            }
        }, new ArrayList<>(), feedbacks, 2);

        dialog.findViewById(R.id.cvSubmit).performClick();
        assertEquals("Kindly select Feedback Type!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((Spinner) dialog.findViewById(R.id.spFeedbackType)).setSelection(1);
        dialog.findViewById(R.id.cvSubmit).performClick();
        assertFalse(dialog.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer != null;
            }
        });
        assertEquals("lead.php/accept: Lead accepted successfully", answer);
    }
}
