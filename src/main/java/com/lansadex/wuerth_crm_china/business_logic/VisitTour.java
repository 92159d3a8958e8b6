/*
 * Provides helpers for the visit-tour screens: spinner binding for teams, ADMs and other visit
 * purposes, working-day start and end rules kept in SessionManager, and parsing of Baidu geocoding
 * JSON. The working day is tracked by a status (1 started, 0 not) and a start date-time string.
 * The date part of that string, before the first space, is compared with today's date from
 * getCurrentDateTimeInChina. getCheckStartEndWorkingDay decides which action is allowed,
 * setStartEndWorkingDay records it and swaps the toggle icon, and isVisitStartEndAllowedMessage
 * gates visits on the same state.
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.SessionManager;
import com.lansadex.wuerth_crm_china.dialog.GPSDialog;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import com.lansadex.wuerth_crm_china.utils.DateTimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitTour {

    private static final String TAG = "VisitTour";

    public static List<VolleyResponseParams.GetMyTeams> populateMyTeams(Context context, Spinner spinnerName, List<VolleyResponseParams.GetMyTeams> lstGetMyTeams) {
        // Adds the "Select" placeholder only when the list is empty or its first id is nonzero, so
        // repeat calls keep a single placeholder; the fallback 0 of getMyTeamsPositionById points
        // at it.
        if ((lstGetMyTeams != null && (lstGetMyTeams.size() > 0 && lstGetMyTeams.get(0).getId() != 0)) || lstGetMyTeams.size() == 0) {
            lstGetMyTeams.add(0, new VolleyResponseParams.GetMyTeams(0, "Select"));
        }
        ArrayAdapter<VolleyResponseParams.GetMyTeams> dataAdapter = new ArrayAdapter<VolleyResponseParams.GetMyTeams>(context, android.R.layout.simple_spinner_item, lstGetMyTeams);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerName.setAdapter(dataAdapter);
        return lstGetMyTeams;
    }

    public static List<VolleyResponseParams.GetAdms> populateAdms(Context context, Spinner spinnerName, List<VolleyResponseParams.GetAdms> lstGetAdms) {
        // Inserts the placeholder on every call, unlike populateMyTeams, so pass a list without
        // one.
        lstGetAdms.add(0, new VolleyResponseParams.GetAdms(0, "Select"));
        ArrayAdapter<VolleyResponseParams.GetAdms> dataAdapter = new ArrayAdapter<VolleyResponseParams.GetAdms>(context, android.R.layout.simple_spinner_item, lstGetAdms);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerName.setAdapter(dataAdapter);
        return lstGetAdms;
    }

    public static List<VolleyResponseParams.GetOtherVisitPurpose> populateOtherVisitPurpose(Context context, Spinner spinnerName, List<VolleyResponseParams.GetOtherVisitPurpose> lstGetOtherVisitPurpose) {
        // Same unconditional insert as populateAdms.
        lstGetOtherVisitPurpose.add(0, new VolleyResponseParams.GetOtherVisitPurpose(0, "Select"));
        ArrayAdapter<VolleyResponseParams.GetOtherVisitPurpose> dataAdapter = new ArrayAdapter<VolleyResponseParams.GetOtherVisitPurpose>(context, android.R.layout.simple_spinner_item, lstGetOtherVisitPurpose);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerName.setAdapter(dataAdapter);
        return lstGetOtherVisitPurpose;
    }


    public void getStartEndWorkingDayAlertMessage(Context context) {
        String message;
        if (new SessionManager(context).getWorkingDayStatus() == 1) {
            message = context.getString(R.string.alert_message_to_end_working_day);
        } else {
            message = context.getString(R.string.alert_message_to_start_working_day);
        }
    }

    /**
     * Returns 0 when the day may be ended, 1 when it may be started and 2 when neither; failing
     * cases show a toast, except a false GPS check, which shows none here. Device time and time
     * zone must both be automatic. With status 1 the answer is 0. With status 0 the answer is 1
     * only if the stored start date is not today, so a day that was ended can't be restarted the
     * same day. An empty stored start leaves start_date as "", which never matches today.
     */
    public static int getCheckStartEndWorkingDay(Context context) {
        int value = 2;
        String start_date = "";
        SessionManager sessionManager = new SessionManager(context);
        if (!sessionManager.getWorkingDayStartDateTime().equals("")) {
            start_date = sessionManager.getWorkingDayStartDateTime().split(" ")[0];
        }
        if (DateTimeUtils.isTimeAutomatic(context) && DateTimeUtils.isTimeZoneAutomatic(context)) {
            boolean check = GPSDialog.gpsDialog(context);
            if (check) {
                if (sessionManager.getWorkingDayStatus() == 1) {
                    value = 0;
                } else if (sessionManager.getWorkingDayStatus() == 0 && !start_date.equals(DateTimeUtils.getCurrentDateTimeInChina().split(" ")[0])) {
                    value = 1;
                } else {
                    Toast.makeText(context, context.getString(R.string.working_day_can_start_only_once), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, context.getString(R.string.kindly_turn_on_network_provided_date_time), Toast.LENGTH_SHORT).show();
        }
        return value;
    }

    /**
     * Writes value as the status before branching, so callers should pass 0 or 1; 1 stamps the
     * start time and shows the power_off icon, 0 stamps the end time and shows power_on.
     */
    public static void setStartEndWorkingDay(Context context, int value, ImageView ivStartEndDay) {
        SessionManager sessionManager = new SessionManager(context);
        sessionManager.setWorkingDayStatus(value);

        if (value == 1) {
            sessionManager.setWorkingDayStartDateTime(DateTimeUtils.getCurrentDateTimeInChina());
            ivStartEndDay.setImageDrawable(context.getResources().getDrawable(R.drawable.power_off));
            Toast.makeText(context, context.getString(R.string.day_started_successfully), Toast.LENGTH_LONG).show();
        } else if (value == 0) {
            sessionManager.setWorkingDayEndDateTime(DateTimeUtils.getCurrentDateTimeInChina());
            ivStartEndDay.setImageDrawable(context.getResources().getDrawable(R.drawable.power_on));
            Toast.makeText(context, context.getString(R.string.day_ended_successfully), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns "" when visits are allowed; otherwise it returns the reason: no day started, or a
     * day started on an earlier date that was never ended. Dates are compared as milliseconds of
     * their date parts, and an empty stored start becomes 0, which never equals today.
     */
    public static String isVisitStartEndAllowedMessage(Context context) {
        SessionManager sessionManager = new SessionManager(context);
        String allowMessage = "";
        long startTime = sessionManager.getWorkingDayStartDateTime().equals("") ? 0 : DateTimeUtils.getConvertDateToMilliseconds(sessionManager.getWorkingDayStartDateTime().split(" ")[0]);
        long currentDateTime = DateTimeUtils.getConvertDateToMilliseconds(DateTimeUtils.getCurrentDateTimeInChina().split(" ")[0]);

        if (sessionManager.getWorkingDayStatus() == 0) {
            allowMessage = context.getString(R.string.kindly_start_working_day_first);
        } else if (sessionManager.getWorkingDayStatus() == 1 && startTime != currentDateTime) {
            allowMessage = context.getString(R.string.kindly_end_previous_working_day);
        }
        return allowMessage.trim();
    }

    /**
     * Parses a Baidu geocoding reply into a Google Maps LatLng. It returns (0, 0) when status is
     * not "ok" in any case, when result is a JSON array, or when any exception occurs. The
     * exception is only logged, so the declared JSONException does not escape.
     */
    public static LatLng getLatLngFromBaiduJson(Context context, JSONObject baiduJsonObject) throws JSONException {
        LatLng latlng = new LatLng(0, 0);
        try {
            String status = baiduJsonObject.getString("status");
            if (status.equalsIgnoreCase("ok")) {
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(baiduJsonObject.get("result").toString());
                // An array result is treated as no match; only an object result is read as
                // result.location.lat/lng.
                if (mJson.isJsonArray()) {
                    Toast.makeText(context, context.getString(R.string.unable_to_find_location_for_entered_address), Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jObjectResults = baiduJsonObject.getJSONObject("result").getJSONObject("location");
                    latlng = new LatLng(jObjectResults.getDouble("lat"), jObjectResults.getDouble("lng"));
                }
            } else
                Toast.makeText(context, context.getString(R.string.unable_to_find_location_for_entered_address), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "getLatLngFromBaiduJson() - Exception: " + e.getMessage());
        }
        return latlng;
    }

    /**
     * Linear search for the first index whose id matches; when none does, or the list is null, it
     * returns 0, the placeholder position after populateMyTeams.
     */
    public static int getMyTeamsPositionById(List<VolleyResponseParams.GetMyTeams> lstGetMyTeams, int id) {
        try {
            for (int i = 0; i < lstGetMyTeams.size(); i++) {
                if (lstGetMyTeams.get(i).getId() == id) {
                    return i;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "getMyTeamsPositionById: " + ex.getMessage());
        }
        return 0;
    }


}
