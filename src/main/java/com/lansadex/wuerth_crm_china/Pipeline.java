/*
 * Shows the signed-in user's sales pipeline as a scrolling list and offers a bottom-sheet form to
 * filter it by created date, status, customer name, employee and scope. onCreate wires the views,
 * registers with EventBus and sends two requests: the full list and the user's team members. List
 * and search responses arrive on one IResult callback, which picks its parser from the shared
 * tocall field. Each list response whose error object parses then chains a request for the status
 * dropdown. Team members arrive separately through the VolleyRequest.OnVolleyRequestComplete
 * methods and fill the employee spinner that Search later reads by position.
 */
package com.lansadex.wuerth_crm_china;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnVolleyRequestComplete only for the team-member request made through
 * ExecuteVolleyRequest. List, search and status requests go through VolleyService and
 * mResultCallback instead.
 */
public class Pipeline extends LangSupportBaseActivity implements VolleyRequest.OnVolleyRequestComplete {

    private static final String TAG = "PipeLine";
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    /**
     * In created_on, position 6 is the custom date range. Both the item listener and Search test
     * for that position.
     */
    Spinner created_on, spn_current_status, spEmployeeName, spShowAll;
    LinearLayout back, search, custom_date;
    FloatingActionButton fab;
    CardView search_pipeline;
    SwipeRefreshLayout mSwipeRefreshLayout;
    VolleyService mVolleyService;
    /**
     * Stays null until initVolleyCallback runs. Every VolleyService built here receives this
     * object, so no request may be sent before it is set.
     */
    IResult mResultCallback = null;
    /**
     * Tells the single date listener which field the open picker belongs to. A click handler sets
     * it just before the dialog is shown.
     */
    boolean start_date_clicked = false;
    EditText start_date, end_date, cust_name;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Routes the next VolleyService response: "list", "search" or "current_status". It is read
     * when the response arrives, not when the request is sent, so the value current at that moment
     * decides the parser.
     */
    String tocall = "";
    /**
     * Set to true by the date listener when the chosen start date falls after the end date, and
     * reset to false when the pair is in order.
     */
    boolean not_proper = false;
    TextView pipeline_count;
    /**
     * Replaced with a fresh list on every successful list or search response, then handed to a new
     * PipelineAdapter.
     */
    ArrayList<PipelineSingle> pipelines;
    ArrayList<current_status> c_status_list;
    /**
     * Maps each status's display text to its server id. It is filled together with c_status_list.
     */
    HashMap<String, String> c_status_map;
    BottomSheetBehavior bottomSheetBehavior;
    LinearLayout llBottomSheet;
    /**
     * Starts as an empty list, not null. Search indexes it by the employee spinner's position, so
     * its order must match that spinner's entries.
     */
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pipeline);
        // Paired with the unregister in onDestroy. Without it, the AddLine events handled in
        // onEvent would never arrive.
        EventBus.getDefault().register(this);
        sessionManager = new SessionManager(Pipeline.this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        custom_date = findViewById(R.id.custom_date);
        created_on = findViewById(R.id.created_on);
        spn_current_status=findViewById(R.id.current_status);
        spEmployeeName = findViewById(R.id.spEmployeeName);
        spShowAll = findViewById(R.id.spShowAll);
        pipeline_count = findViewById(R.id.pipeline_count);
        created_on.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting position 6 reveals the start/end date fields. Any other choice hides
                // them, and Search then sends a cdate code instead of explicit dates.
                if (i == 6) {
                    custom_date.setVisibility(View.VISIBLE);
                } else {
                    custom_date.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pipeline.this.onBackPressed();
            }
        });

        // One listener serves both date fields. start_date_clicked decides which field receives
        // the picked date and which ordering check runs.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // myCalendar keeps the last picked date, so the next picker for either field opens
                // on that day rather than today.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The start date is written first and then compared with the end date. Picking the
                // 20th as start while the end is the 10th of the same month shows the toast and
                // sets not_proper to true.
                if (start_date_clicked) {
                    try {
                        updateDate(start_date);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        if (sdf.parse(start_date.getText().toString()).after(sdf.parse(end_date.getText().toString()))) {
                            Toast.makeText(getApplicationContext(), R.string.start_date_not_proper, Toast.LENGTH_SHORT).show();
                            not_proper = true;
                        } else {
                            not_proper = false;
                        }
                    } catch (ParseException e) {
                        Log.e("error", "parse exception");
                    }

                } else {
                    try {
                        updateDate(end_date);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        // The mirror check for the end field: an end date before the start date
                        // shows the end-date toast and sets not_proper to true.
                        if (sdf.parse(end_date.getText().toString()).before(sdf.parse(start_date.getText().toString()))) {
                            Toast.makeText(getApplicationContext(), R.string.end_date_not_proper, Toast.LENGTH_SHORT).show();
                            not_proper = true;
                        } else {
                            not_proper = false;
                        }
                    } catch (ParseException e) {
                        Log.e("error", "parse exception");
                    }
                }
                if (start_date_clicked) {
                    updateDate(start_date);
                } else {
                    updateDate(end_date);
                }
            }

        };
        // init the bottom sheet behavior
        llBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        // The search button expands this sheet, and parseSearch collapses it once results arrive.
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        // An empty listener still makes the sheet clickable, so taps on its blank areas are
        // consumed instead of reaching the list beneath it.
        llBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A Spinner holds one item-selected listener, so this one takes the place of the listener
        // set earlier. The behaviour is identical.
        created_on.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 6) {
                    custom_date.setVisibility(View.VISIBLE);
                } else {
                    custom_date.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        start_date = findViewById(R.id.start_date);
        end_date = findViewById(R.id.end_date);
        cust_name = findViewById(R.id.cust_name);

        // Both fields start at today's date, so the ordering checks always have two parseable
        // dates to compare.
        start_date.setText(get_CurrentDate());
        end_date.setText(get_CurrentDate());

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the dialog opens, because the shared listener reads
                // it when a date is picked.
                start_date_clicked = true;
                new DatePickerDialog(Pipeline.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_date_clicked = false;
                new DatePickerDialog(Pipeline.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AddLine with id "0" and type "new". When a MessageEvent with "pipeline"
                // comes back, onEvent reloads the list.
                Intent intent = new Intent(getApplicationContext(), AddLine.class);
                intent.putExtra("id", "0");
                intent.putExtra("type", "new");
                startActivity(intent);
            }
        });
        search_pipeline = findViewById(R.id.search_pipeline);
        search_pipeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before Search sends its request, so the response is routed to parseSearch
                // rather than parsePipeLineAll.
                tocall = "search";
                Search();
            }
        });
        // Must run before callPipeLineAll on the next lines, which passes mResultCallback into a
        // new VolleyService.
        initVolleyCallback();

        tocall = "list";
        callPipeLineAll();
        mSwipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once. The progress dialog shown by
                // callPipeLineAll takes over as the loading indicator.
                mSwipeRefreshLayout.setRefreshing(false);
                tocall = "list";
                callPipeLineAll();
            }
        });

        // Fetches the team members for the employee filter. Integer.parseInt throws
        // NumberFormatException if a session value is not numeric. The reply reaches
        // volleyResponseOnSuccess under the endUrl "dropdown.php/get_my_teams_dropdown".
        ExecuteVolleyRequest.getMyTeams(this, this, new VolleyRequestParams.GetMyTeams(
                Integer.parseInt(sessionManager.getParentId()),
                Integer.parseInt(sessionManager.getUser_Id()),
                CommonUtilities.getLocalIpV4Address(),
                Integer.parseInt(sessionManager.getUserType())));
    }

    /**
     * Reloads the full list when AddLine posts the message "pipeline". Any other message is
     * ignored.
     */
    @Subscribe
    public void onEvent(AddLine.MessageEvent event) {
        if (event.getMsg().equals("pipeline")) {
            tocall = "list";
            callPipeLineAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the shared callback used by every VolleyService request in this activity. It must be
     * created before the first request is sent.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestId, String response) {
                Log.d(TAG, "Volley requester " + requestId);
                Log.d(TAG, "Volley JSON post" + response);
                // A tocall value other than the three handled cases parses nothing, but the dialog
                // below is still dismissed.
                switch (tocall) {
                    case "current_status":
                        parseCurrentStatus(response);
                        break;
                    case "list":
                        parsePipeLineAll(response);
                        break;
                    case "search":
                        parseSearch(response);
                        break;
                }
                // Runs after the parser. A chained status request that the parser started does not
                // show the dialog again, so dismissing here does not hide a pending list load.
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requestId, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestId);
                Log.d(TAG, "Volley JSON post" + "That didn't work!" + error);
                // On a network error only the dialog is closed. The list and spinners keep what
                // they showed before.
                progressDialog.dismiss();

            }

            @Override
            public void notifySuccess(String requestId, String requestURL, String response, Object extra) {
            }
        };
    }

    /**
     * Expects an object with "error" (holding "status" and "message") and a "data" array.
     * optString turns a numeric 200 into "200", so both forms pass. A missing "error" or "data"
     * throws JSONException, which is printed, and then no status request is chained.
     */
    private void parsePipeLineAll(String response) {
        Log.e("response", response);
        JSONObject parentObjectPipelineData = null;
        try {
            parentObjectPipelineData = new JSONObject(response);
            JSONObject ErrorData = parentObjectPipelineData.getJSONObject("error");
            if (ErrorData.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray parentArrayPipelines = parentObjectPipelineData.getJSONArray("data");
                pipelines = new ArrayList<>();
                for (int i = 0; i < parentArrayPipelines.length(); i++) {
                    final JSONObject finalObject = parentArrayPipelines.getJSONObject(i);
                    // optString yields "" for any missing field, so a record lacking, for example,
                    // "adm_name" still builds a PipelineSingle.
                    pipelines.add(new PipelineSingle(finalObject.optString("customer_name"), finalObject.optString("current_status"), finalObject.optString("customer_code"), finalObject.optString("id"), finalObject.optString("lead_id"), finalObject.optString("offerExist"),finalObject.optString("pipeline_status"),finalObject.optString("adm_name"),finalObject.optString("adm_id")));
                }
                // A new layout manager and adapter are attached on every load, so the list is
                // rebuilt rather than updated in place.
                RecyclerView rv = (RecyclerView) findViewById(R.id.cardList);
                rv.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                rv.setLayoutManager(llm);
                PipelineAdapter adapter = new PipelineAdapter(pipelines, this);
                rv.setAdapter(adapter);
                // Shows the record count in brackets: 12 records display as "(12)".
                pipeline_count.setText("(" + pipelines.size() + ")");
                // The status dropdown is requested after the list arrives, in both the success and
                // the error branch. Each list response whose error object parses therefore
                // refreshes the filter's status choices.
                tocall = "current_status";
                callCurrentStatus();

            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), ErrorData.optString("message"), Toast.LENGTH_SHORT).show();
                tocall = "current_status";
                callCurrentStatus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the status dropdown entries. Unlike the other requests it does not show the
     * progress dialog. Its response goes to parseCurrentStatus only if tocall is still
     * "current_status" when it arrives.
     */
    private void callCurrentStatus() {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.vendor.example/ch/api/dropdown.php/pipelines?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&dropdown=current_status", headers);
    }

    /**
     * Loads the unfiltered list: current_status and cust_name are sent empty and no search flag is
     * added. The dialog shown here is dismissed by the callback.
     */
    public void callPipeLineAll() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("api_lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.vendor.example/ch/api/pipeline_master.php/all?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&country=" + sessionManager.getcountryId() + "&current_status=&cust_name=&intUsertypeId=" + sessionManager.getUserType(), headers);
    }

    /**
     * Reads the "details" array. The error object is only logged, not checked, so a failed reply
     * without "details" throws JSONException and leaves the spinner unchanged.
     */
    private void parseCurrentStatus(String response) {
        Log.e("drop_parsing_c_status", response);
        JSONObject parentObjectStatuses = null;
        try {
            parentObjectStatuses = new JSONObject(response);
            JSONObject error_data = parentObjectStatuses.getJSONObject("error");
            Log.d("code", error_data.optString("code"));
            Log.d("status", error_data.optString("status"));
            Log.d("message", error_data.optString("message"));

            JSONArray parentArrayStatuses = parentObjectStatuses.getJSONArray("details");
            c_status_list = new ArrayList<>();
            // A placeholder with id "-1" sits at position 0. Server entries follow at positions 1
            // to n: two entries land at 1 and 2.
            c_status_list.add(new current_status(-1, "-1", "Select"));
            c_status_map = new HashMap<>();
            for (int i = 0; i < parentArrayStatuses.length(); i++) {
                final JSONObject finalObject = parentArrayStatuses.getJSONObject(i);
                c_status_list.add(new current_status(i + 1, finalObject.optString("id"), finalObject.optString("value")));
                // When two entries share a display value, the later one's id overwrites the
                // earlier one's.
                c_status_map.put(finalObject.optString("value"), finalObject.optString("id"));
            }
            ArrayAdapter<current_status> dataAdapter = new ArrayAdapter<current_status>(this, android.R.layout.simple_spinner_item, c_status_list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_current_status.setAdapter(dataAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes myCalendar's date into the given field. Locale.US keeps the digits in ASCII, so the
     * field parses with yyyy-MM-dd.
     */
    private void updateDate(EditText input) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        input.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Returns today's date as yyyy-MM-dd and prints the raw Date to standard output.
     */
    public String get_CurrentDate() {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c);
    }

    /**
     * Builds the filtered list request from the bottom-sheet fields. It picks one of four URLs:
     * custom range or preset period, each with or without a status filter.
     */
    public void Search() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        String cdate = "";
        String cust_name1 = cust_name.getText().toString();
        // Maps the spinner's label text to the server's cdate code: "This Month" sends "3".
        // "Select", "Custom" and any label not listed leave cdate empty.
        switch (created_on.getSelectedItem().toString()) {
            case "Select":
                cdate = "";
                break;
            case "Today":
                cdate = "1";
                break;
            case "This Week":
                cdate = "2";
                break;
            case "This Month":
                cdate = "3";
                break;
            case "Last Month":
                cdate = "4";
                break;
            case "This Year":
                cdate = "5";
                break;
            case "Custom":
                break;
        }
        // The custom range is used only when position 6 is selected and the date fields are
        // visible. It always sends cdate=6 with the two field texts as s_date and e_date.
        if (created_on.getSelectedItemPosition() == 6 && custom_date.getVisibility() == View.VISIBLE) {
            // The "Select" placeholder, or no item when the status list did not load, is sent as an
            // empty current_status. Any other choice sends the item's text. That text and the
            // customer name are percent-encoded so that spaces, & or # stay inside their parameter.
            if (spn_current_status.getSelectedItem() == null || spn_current_status.getSelectedItem().toString().equals("Select")) {
                // For emp_id, position 0 or no selection (-1) sends an empty value. Any other
                // position sends the id from lstGetMyTeams at that same index.
                mVolleyService.getDataVolley("Get", "https://crm.vendor.example/ch/api/pipeline_master.php/all?" +
                                "ip_address=" + new URLPreference().getLocalIpAddress() +
                                "&intUserId=" + sessionManager.getUser_Id() +
                                "&intParentId=" + sessionManager.getParentId() +
                                "&search=true&cdate=6" +
                                "&s_date=" + start_date.getText() +
                                "&e_date=" + end_date.getText() +
                                "&current_status=" +
                                "&country=" + sessionManager.getcountryId() +
                                "&cust_name=" + Uri.encode(cust_name1) +
                                "&intUsertypeId=" + sessionManager.getUserType() +
                                "&search_all=" + ((spShowAll.getSelectedItem().toString().equalsIgnoreCase("yes")) ? "1" : "0") +
                                "&emp_id=" + (spEmployeeName.getSelectedItemPosition() <= 0 ? "" : "" + lstGetMyTeams.get(spEmployeeName.getSelectedItemPosition()).getId())
                        , headers);
            } else {
                mVolleyService.getDataVolley("Get", "https://crm.vendor.example/ch/api/pipeline_master.php/all?" +
                                "ip_address=" + new URLPreference().getLocalIpAddress() +
                                "&intUserId=" + sessionManager.getUser_Id() +
                                "&intParentId=" + sessionManager.getParentId() +
                                "&search=true&cdate=6" +
                                "&s_date=" + start_date.getText() +
                                "&e_date=" + end_date.getText() +
                                "&current_status=" + Uri.encode(spn_current_status.getSelectedItem().toString()) +
                                "&country=" + sessionManager.getcountryId() +
                                "&cust_name=" + Uri.encode(cust_name1) +
                                "&intUsertypeId=" + sessionManager.getUserType() +
                                "&search_all=" + ((spShowAll.getSelectedItem().toString().equalsIgnoreCase("yes")) ? "1" : "0") +
                                "&emp_id=" + (spEmployeeName.getSelectedItemPosition() <= 0 ? "" : "" + lstGetMyTeams.get(spEmployeeName.getSelectedItemPosition()).getId())
                        , headers);
            }
        } else {
            // Preset-period searches send the cdate code and no s_date or e_date parameters.
            if (spn_current_status.getSelectedItem() == null || spn_current_status.getSelectedItem().toString().equals("Select")) {
                mVolleyService.getDataVolley("Get", "https://crm.vendor.example/ch/api/pipeline_master.php/all?" +
                                "ip_address=" + new URLPreference().getLocalIpAddress() +
                                "&intUserId=" + sessionManager.getUser_Id() +
                                "&intParentId=" + sessionManager.getParentId() +
                                "&search=true" +
                                "&cdate=" + cdate +
                                "&current_status=" +
                                "&country=" + sessionManager.getcountryId() +
                                "&cust_name=" + Uri.encode(cust_name1) +
                                "&intUsertypeId=" + sessionManager.getUserType() +
                                "&search_all=" + ((spShowAll.getSelectedItem().toString().equalsIgnoreCase("yes")) ? "1" : "0") +
                                "&emp_id=" + (spEmployeeName.getSelectedItemPosition() <= 0 ? "" : "" + lstGetMyTeams.get(spEmployeeName.getSelectedItemPosition()).getId())
                        , headers);
            } else {
                mVolleyService.getDataVolley("Get", "https://crm.vendor.example/ch/api/pipeline_master.php/all?" +
                                "ip_address=" + new URLPreference().getLocalIpAddress() +
                                "&intUserId=" + sessionManager.getUser_Id() +
                                "&intParentId=" + sessionManager.getParentId() +
                                "&search=true" +
                                "&cdate=" + cdate +
                                "&current_status=" + Uri.encode(spn_current_status.getSelectedItem().toString()) +
                                "&country=" + sessionManager.getcountryId() +
                                "&cust_name=" + Uri.encode(cust_name1) +
                                "&intUsertypeId=" + sessionManager.getUserType() +
                                "&search_all=" + ((spShowAll.getSelectedItem().toString().equalsIgnoreCase("yes")) ? "1" : "0") +
                                "&emp_id=" + (spEmployeeName.getSelectedItemPosition() <= 0 ? "" : "" + lstGetMyTeams.get(spEmployeeName.getSelectedItemPosition()).getId())
                        , headers);
                // Logs a shortened query without encoding and without the country, user type,
                // scope and employee parameters. It is not the exact URL that was sent.
                Log.e("query", "https://crm.vendor.example/ch/api/pipeline_master.php/all?" +
                        "ip_address=" + new URLPreference().getLocalIpAddress() +
                        "&intUserId=" + sessionManager.getUser_Id() +
                        "&intParentId=" + sessionManager.getParentId() +
                        "&search=true" +
                        "&cdate=" + cdate +
                        "&current_status=" + spn_current_status.getSelectedItem().toString() +
                        "&cust_name=" + cust_name1);
            }
        }


    }

    /**
     * Parses search results in the same shape as parsePipeLineAll, but does not chain a status
     * reload. Both success and error collapse the bottom sheet. Errors show a Toasty error
     * message.
     */
    public void parseSearch(String response) {
        Log.e("reponse", response);
        JSONObject parentObjectSearch = null;
        try {
            parentObjectSearch = new JSONObject(response);
            JSONObject ErrorData = parentObjectSearch.getJSONObject("error");
            if (ErrorData.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray parentArrayPipelines = parentObjectSearch.getJSONArray("data");
                pipelines = new ArrayList<>();
                for (int i = 0; i < parentArrayPipelines.length(); i++) {
                    final JSONObject finalObject = parentArrayPipelines.getJSONObject(i);
                    pipelines.add(new PipelineSingle(finalObject.optString("customer_name"), finalObject.optString("current_status"), finalObject.optString("customer_code"), finalObject.optString("id"), finalObject.optString("lead_id"), finalObject.optString("offerExist"),finalObject.optString("pipeline_status"),finalObject.optString("adm_name"),finalObject.optString("adm_id")));
                }
                RecyclerView rv = findViewById(R.id.cardList);
                rv.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                rv.setLayoutManager(llm);
                PipelineAdapter adapter = new PipelineAdapter(pipelines, this);
                rv.setAdapter(adapter);
                pipeline_count.setText("(" + pipelines.size() + ")");
                // Collapsing the sheet after a successful search reveals the refreshed list and
                // its count.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                progressDialog.dismiss();
                Toasty.error(getApplicationContext(), ErrorData.optString("message")).show();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the team dropdown reply. The list is cleared and then filled from "adms" when
     * that array is non-empty. A missing "adms" throws JSONException out of this method.
     */
    @Override
    public void volleyResponseOnSuccess(JSONObject json, String endUrl, Object requestBody) throws JSONException {
        switch (endUrl) {
            case "dropdown.php/get_my_teams_dropdown": {
                lstGetMyTeams.clear();
                JSONArray jsarr = json.getJSONArray("adms");
                if(jsarr.length() > 0){
                    lstGetMyTeams = VolleyResponseParams.GetMyTeams.getMyTeams(jsarr);
                }
                // The list returned by populateMyTeams replaces the field, so Search's
                // position-based lookups use the same list that filled spEmployeeName.
                lstGetMyTeams = VisitTour.populateMyTeams(this,spEmployeeName,lstGetMyTeams);

            }
            break;

        }
    }

    @Override
    public void volleyResponse(String endUrl, String msg, Object requestBody) throws JSONException {

    }

    /**
     * Failed team requests are not handled here, so the employee spinner is not populated by this
     * activity on failure.
     */
    @Override
    public void volleyResponseOnFail(JSONObject json, String endUrl, Object requestBody) throws JSONException {

    }
}
