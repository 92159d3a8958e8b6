/*
 * Each test starts a CapturingServer with a canned reply and points the
 * URLPreference.SERVER_URL_PROPERTY system property at it. It then calls one ExecuteVolleyRequest
 * method and polls until the callback records a result. The asserts then cover two sides. One is
 * what reached the server: method, path, params, and the token and lang headers. The other is what
 * reached the callback: which method, the tag, the very params object and the reply JSON. setUp
 * saves the session token, and tearDown clears the property and stops the server.
 */
package com.lansadex.wuerth_crm_china.server_utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lansadex.wuerth_crm_china.URLPreference;
import com.lansadex.wuerth_crm_china.global.PreferenceDataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * ExecuteVolleyRequest's calls go to the server that crm.server.url names, with their caller's
 * params and the session's headers, and their replies reach the callback the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VolleyRequestTest {

    private CapturingServer server;
    private Activity activity;
    /**
     * Null until a callback fires. waitForCallback polls on it.
     */
    private String callback;
    private JSONObject reply;
    private String tag;
    private Object params;

    /**
     * Each callback records its own label ("success", "response" or "fail") with the tag, params
     * and any JSON it was given.
     */
    private final VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete = new VolleyRequest.OnVolleyRequestComplete() {
        @Override
        public void volleyResponseOnSuccess(JSONObject jsonObject, String requestTag, Object requestParams) {
            record("success", jsonObject, requestTag, requestParams);
        }

        @Override
        public void volleyResponse(String requestTag, String response, Object requestParams) {
            // This callback receives a raw string, so no JSON is recorded. No test here expects
            // this path.
            record("response", null, requestTag, requestParams);
        }

        @Override
        public void volleyResponseOnFail(JSONObject jsonObject, String requestTag, Object requestParams) {
            record("fail", jsonObject, requestTag, requestParams);
        }
    };

    private void record(String callback, JSONObject reply, String tag, Object params) {
        this.callback = callback;
        this.reply = reply;
        this.tag = tag;
        this.params = params;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token saved for this activity is expected to reach the server as the "token" header.
        new PreferenceDataManager(activity).setToken("token-7");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps a stopped server's URL from leaking into later tests. stop
        // needs server set, so every test must call startServer.
        System.clearProperty(URLPreference.SERVER_URL_PROPERTY);
        server.stop();
    }

    private void startServer(int status, String reply) throws Exception {
        server = new CapturingServer(status, reply);
        // Set after the server starts, so the URL carries the real bound port.
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, server.getUrl());
    }

    private void waitForCallback() throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. Each round idles the main looper because
        // Volley delivers its responses on the main thread. The loop ends early once a callback
        // has been recorded.
        for (int i = 0; i < 200 && callback == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postSendsFormParamsAndSessionHeadersAndHandsSuccessToOnSuccess() throws Exception {
        // HTTP 200 with "200" in error.status is the case expected to reach
        // volleyResponseOnSuccess.
        startServer(200, "{\"error\":{\"code\":\"0\",\"status\":\"200\",\"message\":\"Day started\"}}");
        VolleyRequestParams.StartEndWorkingDay startEndWorkingDay =
                new VolleyRequestParams.StartEndWorkingDay(7, 1, 31.25, 121.5, "127.0.0.1");

        ExecuteVolleyRequest.startEndWorkingDay(onVolleyRequestComplete, activity, startEndWorkingDay);
        waitForCallback();

        assertEquals("POST", server.method);
        // The path is "/ch/api/" followed by the request tag asserted below. "ch" also goes out as
        // the lang header.
        assertEquals("/ch/api/visittour.php/day_start_end", server.path);
        assertEquals("7", server.form.get("intUserId"));
        assertEquals("1", server.form.get("working_day_status"));
        assertEquals("31.25", server.form.get("lat"));
        assertEquals("127.0.0.1", server.form.get("ip_address"));
        assertEquals("token-7", server.headers.getFirst("token"));
        assertEquals("ch", server.headers.getFirst("lang"));
        assertEquals("success", callback);
        assertEquals("visittour.php/day_start_end", tag);
        // assertSame requires the very object passed in to come back, not a copy.
        assertSame(startEndWorkingDay, params);
        assertEquals("Day started", reply.getJSONObject("error").getString("message"));
    }

    @Test
    public void getSendsParamsAsQueryAndRepliesParseAsTheScreensReadThem() throws Exception {
        startServer(200, "{\"error\":{\"status\":\"200\",\"message\":\"\"},\"adms\":[{\"adm_id\":\"12\",\"admname\":\"Wang Fang\"}]}");

        ExecuteVolleyRequest.getMyTeams(onVolleyRequestComplete, activity,
                new VolleyRequestParams.GetMyTeams(3, 7, "127.0.0.1", 2));
        waitForCallback();

        assertEquals("GET", server.method);
        assertEquals("/ch/api/dropdown.php/get_my_teams_dropdown", server.path);
        assertEquals("3", server.query.get("intParentId"));
        assertEquals("7", server.query.get("intUserId"));
        assertEquals("2", server.query.get("intUsertypeId"));
        assertEquals("token-7", server.headers.getFirst("token"));
        assertEquals("success", callback);
        // The parser turns the adm_id string "12" into the int that getId returns, and toString
        // gives admname. A list adapter that shows the object therefore displays the name.
        List<VolleyResponseParams.GetMyTeams> teams = VolleyResponseParams.GetMyTeams.getMyTeams(reply.getJSONArray("adms"));
        assertEquals(1, teams.size());
        assertEquals(12, teams.get(0).getId());
        assertEquals("Wang Fang", teams.get(0).toString());
    }

    @Test
    public void replyWithAnotherStatusReachesOnFailWithTheServersMessage() throws Exception {
        // The HTTP status is 200, yet an error.status of "401" must go to onFail. The callback is
        // therefore chosen by the JSON status, not by the HTTP code alone.
        startServer(200, "{\"error\":{\"code\":\"5\",\"status\":\"401\",\"message\":\"Session expired\"}}");

        ExecuteVolleyRequest.getAdms(onVolleyRequestComplete, activity, new VolleyRequestParams.GetAdms(3, 7, "127.0.0.1"));
        waitForCallback();

        assertEquals("fail", callback);
        assertEquals("dropdown.php/adm", tag);
        assertEquals("Session expired", reply.getJSONObject("error").getString("message"));
    }

    @Test
    public void httpErrorReachesOnFailWithItsStatus() throws Exception {
        // A 500 with a non-JSON body must still reach onFail with a JSON reply whose error.status
        // is "500".
        startServer(500, "Internal Server Error");

        ExecuteVolleyRequest.getAdms(onVolleyRequestComplete, activity, new VolleyRequestParams.GetAdms(3, 7, "127.0.0.1"));
        waitForCallback();

        assertEquals("fail", callback);
        assertEquals("500", reply.getJSONObject("error").getString("status"));
    }
}
