package com.lansadex.wuerth_crm_china.server_utilities;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansadex.wuerth_crm_china.CalligraphyApplication;
import com.lansadex.wuerth_crm_china.URLPreference;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One server call. The params go as form fields (POST) or as the query (GET), with the given
 * headers, on the app's shared queue. The reply reaches OnVolleyRequestComplete under requestTag,
 * together with the params object the request was built with.
 */
public class VolleyRequest {

    private static final String TAG = VolleyRequest.class.getSimpleName();

    /**
     * A CRM reply is one JSON object whose "error" object says how the call went:
     * {"error":{"code":..., "status":"200", "message":"..."}, ...the call's own keys}.
     */
    public interface OnVolleyRequestComplete {

        /**
         * A CRM reply whose error.status is "200": the whole reply.
         */
        void volleyResponseOnSuccess(JSONObject jsonObject, String requestTag, Object requestParams) throws JSONException;

        /**
         * The reply text of a request not read as a CRM reply (responseType 0, e.g. the Baidu
         * geocoder).
         */
        void volleyResponse(String requestTag, String response, Object requestParams) throws JSONException;

        /**
         * Any other CRM reply, or no usable reply: then jsonObject is
         * {"error":{"status":"<HTTP status, or "">", "message":"<the failure>"}}.
         */
        void volleyResponseOnFail(JSONObject jsonObject, String requestTag, Object requestParams) throws JSONException;
    }

    private final OnVolleyRequestComplete onVolleyRequestComplete;
    private final int method;
    private final int responseType;
    private final Map<String, String> headers;
    private final VolleyRequestParams requestParams;
    private final String requestTag;

    /**
     * method is a Request.Method. responseType 1 reads the reply as a CRM reply, 0 hands its text
     * to volleyResponse. context is not kept: the headers come built and the queue is the
     * application's.
     */
    public VolleyRequest(OnVolleyRequestComplete onVolleyRequestComplete, Context context, int method, int responseType,
                         VolleyHeadersParams.Headers headers, VolleyRequestParams requestParams, String requestTag) {
        this.onVolleyRequestComplete = onVolleyRequestComplete;
        this.method = method;
        this.responseType = responseType;
        this.headers = headers;
        this.requestParams = requestParams;
        this.requestTag = requestTag;
    }

    /**
     * Sends the request to url moved onto the configured server (URLPreference.getServerUrl).
     */
    public void execute(String url) {
        Uri.Builder uri = Uri.parse(URLPreference.getServerUrl(url)).buildUpon();
        if (method == Request.Method.GET) {
            for (Map.Entry<String, String> param : requestParams.getParams().entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        StringRequest stringRequest = new StringRequest(method, uri.build().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (responseType == 0) {
                                onVolleyRequestComplete.volleyResponse(requestTag, response, requestParams);
                                return;
                            }
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                jsonObject = getFailure("", e.getMessage());
                            }
                            JSONObject error = jsonObject.optJSONObject("error");
                            if (error != null && error.optString("status").equals("200")) {
                                onVolleyRequestComplete.volleyResponseOnSuccess(jsonObject, requestTag, requestParams);
                            } else {
                                onVolleyRequestComplete.volleyResponseOnFail(jsonObject, requestTag, requestParams);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, requestTag + ": " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            onVolleyRequestComplete.volleyResponseOnFail(getFailure(error.networkResponse == null ? ""
                                    : String.valueOf(error.networkResponse.statusCode), String.valueOf(error)), requestTag, requestParams);
                        } catch (JSONException e) {
                            Log.e(TAG, requestTag + ": " + e.getMessage());
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                return requestParams.getParams();
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        CalligraphyApplication.getInstance().addToReqQueue(stringRequest, requestTag);
    }

    private static JSONObject getFailure(String status, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("status", status).put("message", message));
    }
}
