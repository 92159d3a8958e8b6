package com.lansadex.wuerth_crm_china;

import com.android.volley.VolleyError;

/**
 * VolleyService's callback. requestType is the tag the caller gave the request; response is the
 * reply's text.
 */
public interface IResult {

    void notifySuccess(String requestType, String response);

    /**
     * Success of VolleyService's six-argument postDataVolley, which hands back its last two
     * arguments unchanged.
     */
    void notifySuccess(String requestType, String response, String responseParams, Object responseObject);

    void notifyError(String requestType, VolleyError error);
}
