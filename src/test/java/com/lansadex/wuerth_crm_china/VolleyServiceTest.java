package com.lansadex.wuerth_crm_china;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.lansadex.wuerth_crm_china.server_utilities.CapturingServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * VolleyService's calls, whatever host their URL names, go to the server crm.server.url names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VolleyServiceTest {

    private CapturingServer server;
    private String response;

    @After
    public void tearDown() {
        System.clearProperty(URLPreference.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void getDataVolleySendsItsUrlToTheConfiguredServer() throws Exception {
        server = new CapturingServer(200, "{\"error\":{\"status\":\"200\"},\"data\":[]}");
        System.setProperty(URLPreference.SERVER_URL_PROPERTY, server.getUrl());
        Map<String, String> headers = new HashMap<>();
        headers.put("token", "token-7");

        new VolleyService(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                VolleyServiceTest.this.response = response;
            }

            @Override
            public void notifySuccess(String requestType, String response, String responseParams, Object responseObject) {
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                response = "error";
            }
        }, RuntimeEnvironment.getApplication()).getDataVolley("Get",
                "https://api.example/ch/api/timesheet.php/bydate?intUserId=7&date=2024-05-06", headers);
        for (int i = 0; i < 200 && response == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/ch/api/timesheet.php/bydate", server.path);
        assertEquals("2024-05-06", server.query.get("date"));
        assertEquals("token-7", server.headers.getFirst("token"));
        assertEquals("{\"error\":{\"status\":\"200\"},\"data\":[]}", response);
    }
}
