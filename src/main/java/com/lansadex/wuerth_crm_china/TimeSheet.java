/*
 * Shows the signed-in user's timesheet entries for one day in a list driven by a calendar, with a
 * bottom search sheet that filters the entries by team member. onCreate wires the views, loads
 * today's entries and requests the team list. Tapping a calendar day or the search card reloads
 * entries for that date through callTimeLine. The timesheet reply comes back through the IResult
 * callback, and parseTimeLine turns it into TimeSheetSingle items that setAdapter shows. The team
 * dropdown reply comes back through volleyResponseOnSuccess and fills the employee spinner, and
 * each request reads the spinner position and lstGetMyTeams together.
 */
package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TimeSheet extends LangSupportBaseActivity
        implements View.OnClickListener, View.OnTouchListener, VolleyRequest.OnVolleyRequestComplete {
    private static final String TAG = "timeline";
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    VolleyService mVolleyService;
    /**
     * Replaced with a new list on every timesheet reply, whether it succeeded or the server
     * reported an error, and then handed to a fresh adapter.
     */
    ArrayList<TimeSheetSingle> timeSheets;
    LinearLayout back;

    /* Search containers */
    ImageView imgvSearch;
    LinearLayout lnlytTimesheetSearch;
    BottomSheetBehavior bsbTimesheetSearch;
    Spinner spEmployeeName;
    Spinner spShowAll;
    CardView cvSearch;
    CalendarView calendarView;
    /**
     * Assigned by initVolleyCallback. It must be set before callTimeLine runs, because each
     * VolleyService is built with whatever value this field holds at that moment.
     */
    IResult mResultCallback = null;
    ArrayList<TimeSheetSingle> timeSheetSinglesList;

    /*Spinner data*/
    List<VolleyResponseParams.GetMyTeams>
            lstGetMyTeams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_time_sheet);
        // The order matters. getReference creates sessionManager, the progress dialog and the
        // result callback that callTimeLine uses. bottomSheetSearch must bind spEmployeeName
        // before callTimeLine reads its position.
        getReference();
        bottomSheetSearch();
        callTimeLine(getCurrentDate(), false);
        // Parent id, user id and user type are parsed as integers, so a non-numeric session value
        // throws NumberFormatException here. The reply arrives tagged as the teams dropdown in
        // volleyResponseOnSuccess.
        ExecuteVolleyRequest.getMyTeams(TimeSheet.this, TimeSheet.this,
                new VolleyRequestParams.GetMyTeams(Integer.parseInt(sessionManager.getParentId()),
                        Integer.parseInt(sessionManager.getUser_Id()),
                        CommonUtilities.getLocalIpV4Address(),
                        Integer.parseInt(sessionManager.getUserType())));
    }

    private void getReference() {
        imgvSearch = (ImageView) findViewById(R.id.imgvSearch);
        imgvSearch.setOnClickListener(this);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        try {
            // If today falls outside the calendar's allowed range, the exception is only printed
            // and the calendar keeps its default date.
            calendarView.setDate(Calendar.getInstance());
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // Formats the clicked day as yyyy-MM-dd, the same pattern getCurrentDate uses. It
                // then reloads entries with the search flag off.
                Calendar clickedDayCalendar = eventDay.getCalendar();
                String strformat = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strformat);
                Date date = clickedDayCalendar.getTime();
                String formatdate = simpleDateFormat.format(date);
                callTimeLine(formatdate, false);
            }
        });

        // Both page-change listeners are empty, so moving between months does not fetch anything
        // until a day is tapped.
        calendarView
                .setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
                    @Override
                    public void onChange() {
                    }
                });
        calendarView
                .setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
                    @Override
                    public void onChange() {
                    }
                });


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so it stays up until one of the reply handlers dismisses it.
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        initVolleyCallback();
    }

    /**
     * Connects with the widgets of Bottom Search Bar
     * and sets the listeners to enable interaction
     */
    public void bottomSheetSearch() {

        lnlytTimesheetSearch = (LinearLayout) findViewById(R.id.lnlytTimesheetSearch);
        bsbTimesheetSearch = BottomSheetBehavior.from(lnlytTimesheetSearch);

        spEmployeeName = (Spinner) findViewById(R.id.spEmployeeName);
        spShowAll = (Spinner) findViewById(R.id.spShowAll);

        cvSearch = (CardView) findViewById(R.id.cvSearch);
        lnlytTimesheetSearch.setOnTouchListener(this);
        cvSearch.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Once back button is pressed it either closes the bottom searchbar or regular back
     */
    @Override
    public void onBackPressed() {
        if (CommonUtilities.dismissBottomSheetSearch(bsbTimesheetSearch)) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;
            case R.id.imgvSearch:
                CommonUtilities.toggleBottomSheetSearch(bsbTimesheetSearch);
                break;
            case R.id.cvSearch:
                // Position 0 counts as no employee chosen. The search uses the calendar's selected
                // date, not today, and collapses the sheet once the request is sent.
                if(spEmployeeName.getSelectedItemPosition() != 0) {
                    String strformat = "yyyy-MM-dd";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strformat);
                    Date date = calendarView.getSelectedDate().getTime();
                    String formatdate = simpleDateFormat.format(date);
                    callTimeLine(formatdate, true);
                    bsbTimesheetSearch.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else{
                    Toast.makeText(getApplicationContext(), R.string.nothing_selected_search, Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the helper returns false, the touch is swallowed and no view in the activity
        // receives it.
        if (!CommonUtilities.dismissBottomSheet(ev, bsbTimesheetSearch, lnlytTimesheetSearch))
            return false;

        return super.dispatchTouchEvent(ev);
    }






    /**
     * Shows the progress dialog, which the callback dismisses later, and builds a new
     * VolleyService for each call. The token and language go in the map, while the other values go
     * in the GET query. The boolean is concatenated as "true" or "false".
     */
    public void callTimeLine(String formatdate,boolean search) {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> map = new HashMap<>();
        map.put("token", sessionManager.getToken());
        map.put("api_lang", "ch");
        Log.e("date",formatdate);
        // emp_id is empty for spinner position 0, and before the team list fills the spinner (no
        // position). Otherwise it is read from lstGetMyTeams at the same index, so that list must
        // stay aligned with the spinner's entries.
        mVolleyService.getDataVolley("Get",
                "https://api.example/ch/api/timesheet.php/bydate?"
                        + "ip_address=" + new URLPreference().getLocalIpAddress()
                        + "&intUserId=" + sessionManager.getUser_Id()
                        + "&date=" + formatdate
                        +"&search="+search
                        +"&emp_id="+ (spEmployeeName.getSelectedItemPosition() <= 0?"":lstGetMyTeams.get(spEmployeeName.getSelectedItemPosition()).getId())
                        + "&intUsertypeId=" + sessionManager.getUserType(),
                map);
    }

    /**
     * Expects an "error" object whose status is the string "200", plus a "data" array. Missing
     * entry fields become empty strings through optString. A non-200 status shows the server
     * message and an empty list. A JSONException, such as a missing "error" or "data" key, is only
     * printed, which leaves the previous list on screen.
     */
    private void parseTimeLine(String data) {
        Log.e("response_timesheet", data);

        try {
            JSONObject json = new JSONObject(data);
            JSONObject jerror = json.getJSONObject("error");

            if (jerror.optString("status").equals("200")) {
                progressDialog.dismiss();
                timeSheets = new ArrayList<>();

                JSONArray jsonArrayContentObject = json.getJSONArray("data");
                for (int i = 0; i < jsonArrayContentObject.length(); i++) {
                    JSONObject jsonObjecttime = jsonArrayContentObject.getJSONObject(i);
                    timeSheets.add(new TimeSheetSingle(jsonObjecttime.optString("task_title"),
                            jsonObjecttime.optString("task_s_time"),
                            jsonObjecttime.optString("task_date"),
                            jsonObjecttime.optString("task_e_time"),
                            jsonObjecttime.optString("work_type"),jsonObjecttime.optString("empname")));
                }

                setAdapter();


            } else {
                timeSheets = new ArrayList<>();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), jerror.optString("message"), Toast.LENGTH_SHORT).show();
                setAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }


    }

    /**
     * Uses the device's default time zone and locale. The result is the same yyyy-MM-dd string a
     * calendar tap would produce for today.
     */
    public String getCurrentDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        Date date = c.getTime();
        String strformat = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strformat);
        return simpleDateFormat.format(date);
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                parseTimeLine(response);
                // Also covers a parse failure, where parseTimeLine returns without dismissing.
                progressDialog.dismiss();
            }

            @Override
            public void notifySuccess(String requestType, String response, String responseParams, Object responseObject) {

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                progressDialog.dismiss();
            }
        };
    }


    /**
     * Looks up the RecyclerView and attaches a new adapter over the current timeSheets on every
     * call instead of notifying an existing one. It also collapses the search sheet so the results
     * are visible.
     */
    public void setAdapter() {
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) findViewById(R.id.cardList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new TimeSheetAdapter(timeSheets, this));
        bsbTimesheetSearch.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    @Override
    public boolean onTouch (View v, MotionEvent event){
        switch (v.getId()) {
            case R.id.lnlytTimesheetSearch:
                CommonUtilities.hideKeyboard(getApplicationContext(), v);
                break;
        }

        // Returning false lets the touch continue to normal handling after the keyboard is hidden.
        return false;
    }

    @Override
    public void volleyResponseOnSuccess(JSONObject jsonObject, String requestTag, Object data) throws JSONException {
        switch (requestTag) {
            case "dropdown.php/get_my_teams_dropdown":
                // The list is cleared first. If "adms" is empty, populateMyTeams then receives the
                // empty list. Its return value replaces lstGetMyTeams, so the list matches the
                // spinner entries index for index.
                lstGetMyTeams.clear();
                // getJSONArray throws JSONException when "adms" is absent, and that exception
                // propagates out of this method as declared.
                JSONArray jsonArrayContentObject = jsonObject.getJSONArray("adms");
                if (jsonArrayContentObject.length() > 0) {
                    lstGetMyTeams = VolleyResponseParams.GetMyTeams.getMyTeams(jsonArrayContentObject);
                }
                lstGetMyTeams = VisitTour.populateMyTeams(TimeSheet.this, spEmployeeName, lstGetMyTeams);
                break;
            default:
                break;
        }

    }

    @Override
    public void volleyResponse(String requestTag, String response, Object data) throws JSONException {

    }

    @Override
    public void volleyResponseOnFail(JSONObject jsonObject, String requestTag, Object data) throws JSONException {

    }
}
