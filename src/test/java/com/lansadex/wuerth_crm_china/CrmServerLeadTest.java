// The stand-in CRM server (stubserver) behind the app's own VolleyService: a lead written by one
// call is listed by the next.
package com.lansadex.wuerth_crm_china;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts CrmServer on a free port before each test, points URLPreference's server URL property at
 * it, and stops it afterwards. post sends a form through VolleyService with token and lang
 * headers, then idles the main looper until the reply arrives. That lets one test chain login,
 * visit add and lead list calls, each using the token from the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrmServerLeadTest {
    private HttpServer server;
    private String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        server = CrmServer.start(0);
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps later tests from sending to the stopped server.
        System.clearProperty(URLPreference.SERVER_URL_PROPERTY);
        CrmServer.stop(server);
    }

    /** Posts params to url through VolleyService as the screens do, and waits for the reply. */
    private JSONObject post(String url, Map<String, String> params, String token) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("lang", "ch");
        // reply is reset so the loop below waits for this call's answer, not the previous one's.
        reply = null;
        new VolleyService(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                reply = response;
            }

            @Override
            public void notifySuccess(String requestType, String response, String responseParams, Object responseObject) {
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // An error becomes an empty object, so the caller fails on a missing key instead
                // of waiting out the loop.
                reply = "{}";
            }
        }, RuntimeEnvironment.getApplication()).postDataVolley("POST", url, params, headers);
        // The loop runs up to 200 rounds of 25 ms, about 5 seconds, and each round idles the main
        // looper so that Volley's delivery, posted there, can run.
        for (int i = 0; i < 200 && reply == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject(reply);
    }

    @Test
    public void newCustomerOfAVisitIsListedAsALead() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", "demo");
        params.put("password", "demo1234");
        // The token from the login reply authorises the next two calls.
        String token = post("https://crm.sample-crm.example/ch/api/user.php/login", params, "").getJSONObject("data").getString("token");

        params.clear();
        // new_cust set to 1 with a customer name and an empty lead id asks for a visit with a new
        // customer.
        params.put("new_cust", "1");
        params.put("new_custs_name", "Acme Tools");
        params.put("visit_date", "2024-05-02");
        params.put("s_time", "10:00");
        params.put("e_time", "11:00");
        params.put("intVisitPurpose", "1");
        params.put("intLeadId", "");
        assertEquals("200", post("https://crm.example/ch/api/visittour.php/add?", params, token).getJSONObject("error").getString("status"));

        params.clear();
        params.put("intUserId", "1");
        JSONArray leads = post("https://crm.example/ch/api/lead.php/leadlist?", params, token).getJSONArray("leads");
        boolean listed = false;
        for (int i = 0; i < leads.length(); i++)
            listed |= leads.getJSONObject(i).getString("lead_name").equals("Acme Tools");
        assertTrue(listed);
    }
}
