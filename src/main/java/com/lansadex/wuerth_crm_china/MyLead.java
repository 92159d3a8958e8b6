/*
 * Shows the signed-in user's leads as a list, with a bottom-sheet search form, a select-all
 * checkbox and a flow that hands the selected leads to an entry picked from a list the server
 * returns. Requests go out on two paths. VolleyService calls report to the one IResult callback,
 * which routes each reply by the shared tocall field. ExecuteVolleyRequest calls report to
 * volleyResponseOnSuccess, which routes by tag. Startup is chained: getReference requests the lead
 * statuses, parseMyLeadStatus fills status_map and only then requests the lead list. Each list or
 * search reply replaces myLeads and rebuilds the adapter.
 */
package com.lansadex.wuerth_crm_china;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Listens to its own clicks (back, search, transfer) and to the select-all checkbox. As
 * OnVolleyRequestComplete it receives the tagged replies from the ExecuteVolleyRequest calls for
 * teams, the transfer target list and the transfer itself.
 */
public class MyLead extends LangSupportBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, VolleyRequest.OnVolleyRequestComplete {

    /**
     * The single callback built in initVolleyCallback and given to every new VolleyService, so
     * list, status and search replies all come through the same switch on tocall.
     */
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    ProgressDialog progressDialog;
    private String TAG = "MyLead";
    ArrayList<Lead> leadList;
    LinearLayout back, search;
    CardView search_lead;
    Spinner spAssignedTo, spShowAll, status, created_on, lead_status;
    LinearLayout custom_date;


    EditText email, cname, start_date, end_date;
    LinearLayout lnlytSelectAllMenu;
    SessionManager sessionManager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    MyLeadsAdapter myLeadsAdapter;
    /**
     * Replaced by a new list on every list or search reply, and the adapter is rebuilt around it,
     * so select-all walks the same rows the adapter shows.
     */
    ArrayList<Lead> myLeads = new ArrayList<>();
    LinearLayout llBottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    TextView lead_count, tvTransferLeads;
    CheckBox chkSelectAll;
    /**
     * Holds "status", "list" or "search". It is read when a reply arrives, not when the request is
     * sent, so a reply is parsed by whatever value was set last. Any other value drops the reply
     * after the progress dialog is dismissed.
     */
    String tocall = ""; //call for status or Leads
    /**
     * Tells the one shared date listener whether to write the picked date into start_date (true)
     * or end_date (false).
     */
    boolean start_date_clicked = false;
    /**
     * Shared by both pickers, so each picker opens on the date picked last, in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Maps a status id to its label. It is filled by parseMyLeadStatus and passed to each
     * MyLeadsAdapter built here.
     */
    HashMap<String, String> status_map = new HashMap<>();
    /**
     * Set by the date picker and checked by the search button. While it is true and the custom
     * range is shown, search is refused.
     */
    boolean not_proper = false;

    /**
     * Its indexes must line up with the items of spAssignedTo, because Search reads the selected
     * position straight into this list.
     */
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_lead);
        EventBus.getDefault().register(this);

        getReference();
        // Needs sessionManager, so it must come after getReference. The reply arrives in
        // volleyResponseOnSuccess under the get_my_teams tag and fills the assigned-to spinner.
        ExecuteVolleyRequest.getMyTeams(this, this, new VolleyRequestParams.GetMyTeams(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), Integer.parseInt(sessionManager.getUserType())));
    }

    /**
     * Finds the views and wires their listeners, and starts the first request of the
     * status-then-list chain.
     */
    private void getReference() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager(MyLead.this);

        initVolleyCallback();

        // An empty adapter exists from the start, so select-all and transfer have something to act
        // on before the first list reply replaces it.
        myLeadsAdapter = new MyLeadsAdapter(status_map, myLeads, MyLead.this);
        // Set before LeadStatus so its reply goes to parseMyLeadStatus. sessionManager and the
        // callback must already exist, because LeadStatus reads both.
        tocall = "status";
        LeadStatus();

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        search = (LinearLayout) findViewById(R.id.search);
        search.setOnClickListener(this);

        lnlytSelectAllMenu = findViewById(R.id.lnlytSelectAllMenu);
        chkSelectAll = findViewById(R.id.chkSelectAll);
        chkSelectAll.setOnCheckedChangeListener(this);

        tvTransferLeads = findViewById(R.id.tvTransferLeads);
        tvTransferLeads.setOnClickListener(this);

        lead_count = findViewById(R.id.lead_count);

        custom_date = findViewById(R.id.custom_date);
        // Writes the picked date into whichever field was tapped, then checks it against the other
        // field and records the result in not_proper.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                // Start-date branch: the new start is compared with the current end. after() is
                // strict, so equal start and end dates count as a valid one-day range.
                if (start_date_clicked) {
                    try {
                        updateDate(start_date);
                        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");

                        Date date1 = dates.parse(start_date.getText().toString());
                        Date date2 = dates.parse(end_date.getText().toString());
                        // For example, a start one day later than the end sets not_proper to true
                        // and shows a toast. Moving it back to the end date or earlier clears it.
                        if (date1.after(date2)) {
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
                        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");

                        Date date1 = dates.parse(end_date.getText().toString());
                        Date date2 = dates.parse(start_date.getText().toString());
                        // End-date branch, the mirror case: an end earlier than the start is
                        // refused, and an end equal to the start is allowed.
                        if (date1.before(date2)) {
                            Toast.makeText(getApplicationContext(), R.string.end_date_not_proper, Toast.LENGTH_SHORT).show();
                            not_proper = true;
                        } else {
                            not_proper = false;
                        }
                    } catch (ParseException e) {
                        Log.e("error", "parse exception");
                    }
                }
            }
        };

        llBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);

        // Consume clicks so they don't reach the views behind the sheet
        llBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        status = findViewById(R.id.status);
        lead_status = findViewById(R.id.lead_status);

        email = (EditText) findViewById(R.id.email);
        cname = (EditText) findViewById(R.id.compony_name);
        created_on = findViewById(R.id.created_on);
        spAssignedTo = findViewById(R.id.spAssignedTo);
        spShowAll = findViewById(R.id.spShowAll);
        start_date = findViewById(R.id.start_date);
        end_date = findViewById(R.id.end_date);
        // Both fields start at today, so the listener's parse succeeds from the first pick and an
        // untouched custom range covers a single day.
        start_date.setText(get_CurrentDate());
        end_date.setText(get_CurrentDate());

        created_on.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 6 is the custom range. Search sends cdate "6" with s_date and e_date
                // only for this position while the range is visible.
                if (position == 6) {
                    custom_date.setVisibility(View.VISIBLE);
                } else {
                    custom_date.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start field as the target before the picker opens, because the
                // listener reads the flag when a date is set.
                start_date_clicked = true;
                new DatePickerDialog(MyLead.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the end field as the target, the counterpart of the start-field click.
                start_date_clicked = false;
                new DatePickerDialog(MyLead.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        search_lead = (CardView) findViewById(R.id.search_lead);
        search_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses a search when the company name is empty and every spinner is still on
                // its first item. At least one filter must be set.
                if (cname.getText().toString().equals("") && created_on.getSelectedItemPosition() == 0
                        && status.getSelectedItemPosition() == 0
                        && lead_status.getSelectedItemPosition() == 0
                        && spShowAll.getSelectedItemPosition() == 0
                        && spAssignedTo.getSelectedItemPosition() == 0) {

                    Toast.makeText(getApplicationContext(), R.string.nothing_selected_search, Toast.LENGTH_SHORT).show();

                } else {
                    // A bad range blocks the search only while the custom range is shown. For
                    // example, with not_proper true but "Today" selected, the range is hidden and
                    // the search still runs.
                    if (!not_proper || custom_date.getVisibility() != View.VISIBLE) {
                        Search();
                        // Set after Search() has started the request. The reply is routed by this
                        // value when it arrives.
                        tocall = "search";
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.date_not_valid, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //Refresh Selector
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The swipe spinner is stopped at once, and the progress dialog shown by
                        // callMyLeads covers the reload instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        tocall = "list";
                        // A pull refresh reloads the full list without filters, and the reply
                        // replaces any search result on screen.
                        callMyLeads();
                    }
                }
        );
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the screen's text views get the library's
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate: a closed screen must not reload on later events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(AddLine.MessageEvent event) {
        // Each of the three messages reloads the unfiltered list, and every other message is
        // ignored.
        Log.e("event", String.valueOf(event.msg));
        if (event.getMsg().equals("lead")) {
            tocall = "list";
            callMyLeads();
        }
        if (event.getMsg().equals("visit")) {
            tocall = "list";
            callMyLeads();
        }
        if (event.getMsg().equals("pipeline")) {
            tocall = "list";
            callMyLeads();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.search:
                // Opens the search form. Each list or search reply collapses it again.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;

            case R.id.tvTransferLeads:
                // First step of a transfer: only with at least one lead checked does it fetch the
                // list of transfer targets, which arrives under the dropdown.php/adm tag.
                if (myLeadsAdapter.getSelectedIds().size() > 0)
                    ExecuteVolleyRequest.getAdms(this, this, new VolleyRequestParams.GetAdms(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address()));
                else
                    Toast.makeText(this, getString(R.string.alert_no_lead_selected_to_transfer), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                // Dismissed before parsing, so the dialog is gone even when the parse below fails
                // and only logs.
                progressDialog.dismiss();
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                /*
                 *Handle the success Response here
                 */
                switch (tocall) {
                    case "list":
                        parseMyLeads(response);
                        break;
                    case "status":
                        parseMyLeadStatus(response);
                        break;
                    case "search":
                        parseSearch(response);
                        break;
                }

            }

            @Override
            public void notifySuccess(String requester, String requestBody, String response, Object mObj) {

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                // A failed request only hides the dialog and logs. The user gets no message and
                // the list stays as it was.
                progressDialog.dismiss();
            }
        };
    }

    private void parseMyLeads(String response) {

        Log.e("response", response);

        try {
            JSONObject object = new JSONObject(response);

            // getJSONObject throws when "error" is missing, which ends in the catch below with
            // only a stack trace.
            JSONObject error = object.getJSONObject("error");

            // The status is compared as the string "200", and a numeric 200 also matches because
            // optString converts it. Any other status shows the server's message.
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();

                JSONArray jsonArray = object.getJSONArray("leads");
                // A new list, not a cleared one, so the old adapter keeps its old rows until it is
                // replaced below.
                myLeads = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString gives an empty string for a missing key, and optDouble gives NaN
                    // for a missing lat or lng. created_on is shown in the user's time zone
                    // through ConvertedTimeZone.
                    myLeads.add(new Lead(jsonObject.optString("lead_name"), jsonObject.optString("assign_to"),
                            jsonObject.optString("location"), jsonObject.optString("address"),
                            sessionManager.ConvertedTimeZone(jsonObject.optString("created_on")), jsonObject.optString("lead_status"), jsonObject.optString("id"),
                            jsonObject.optString("primary_email"), jsonObject.optString("primary_contact"), jsonObject.optString("created_by"), jsonObject.optString("convert_pipeilne"),
                            jsonObject.optString("is_pending_visit"), jsonObject.optString("company_name"), jsonObject.optString("lp_id"), jsonObject.optString("free_status"),
                            jsonObject.optDouble("lat"), jsonObject.optDouble("lng"), jsonObject.optString("active"), jsonObject.optString("assign_to_adm")));
                }

                RecyclerView cardList = (RecyclerView) findViewById(R.id.cardList);

                cardList.setHasFixedSize(true);

                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                cardList.setLayoutManager(llm);

                // A fresh adapter on each reply, so any checked rows from before are gone after a
                // reload.
                myLeadsAdapter = new MyLeadsAdapter(status_map, myLeads, this);
                cardList.setAdapter(myLeadsAdapter);

                // The count is wrapped in brackets, for example "(12)" for twelve leads.
                lead_count.setText("(" + myLeads.size() + ")");

                // Select-all and transfer are hidden when the list is empty.
                lnlytSelectAllMenu.setVisibility(myLeads.size() > 0 ? View.VISIBLE : View.GONE);

                // Collapses the search sheet so the new list is in view.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void callMyLeads() {

        // Dismissed in notifySuccess or notifyError when the reply arrives.
        progressDialog.show();

        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        // Every list and search call sends the session token and the language key "lang" as
        // headers.
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");

        Log.e("header_param", String.valueOf(headers.keySet()));

        Map<String, String> params = new HashMap<>();
        params.put("ip_address", new URLPreference().getLocalIpAddress());
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("intParentId", sessionManager.getParentId());
        params.put("intUsertypeId", sessionManager.getUserType());
        Log.e("params", String.valueOf(params));

        // The "POST" requester label is only logged by the callback. The routing comes from
        // tocall, not from this label.
        mVolleyService.postDataVolley("POST", "https://crm.example/ch/api/lead.php/leadlist?", params, headers);
    }

    public void parseSearch(String response) {

        Log.e("response", response);
        try {
            JSONObject object = new JSONObject(response);

            JSONObject error = object.getJSONObject("error");

            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray jsonArray = object.getJSONArray("leads");
                myLeads = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // created_on is shown in the user's time zone, as in the list.
                    myLeads.add(new Lead(jsonObject.optString("lead_name"), jsonObject.optString("assign_to"), jsonObject.optString("location"), jsonObject.optString("address"),
                            sessionManager.ConvertedTimeZone(jsonObject.optString("created_on")), jsonObject.optString("lead_status"), jsonObject.optString("id"), jsonObject.optString("primary_email"),
                            jsonObject.optString("primary_contact"), jsonObject.optString("created_by"), jsonObject.optString("convert_pipeilne"), jsonObject.optString("is_pending_visit"),
                            jsonObject.optString("company_name"), jsonObject.optString("lp_id"), jsonObject.optString("free_status"), jsonObject.optDouble("lat"), jsonObject.optDouble("lng"),
                            jsonObject.optString("active"), jsonObject.optString("assign_to_adm")));
                }
                // An empty result still replaces the list, so the count shows "(0)" and the
                // server's message is shown as a toast.
                if (jsonArray.length() == 0) {
                    Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
                }


                RecyclerView cardList = findViewById(R.id.cardList);

                cardList.setHasFixedSize(true);

                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                cardList.setLayoutManager(llm);

                myLeadsAdapter = new MyLeadsAdapter(status_map, myLeads, this);
                cardList.setAdapter(myLeadsAdapter);

                lead_count.setText("(" + myLeads.size() + ")");

                lnlytSelectAllMenu.setVisibility(myLeads.size() > 0 ? View.VISIBLE : View.GONE);

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            } else {
                progressDialog.dismiss();
                // A failed search uses Toasty's error-styled toast. A failed list load uses a
                // plain toast.
                Toasty.error(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Search() {

        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);

        // Defaults: status is "0" and the others are empty. A label that no case below matches
        // keeps its default.
        String status_fields = "0", lead_status_fields = "", created_on_fields = "";
        String selected = status.getSelectedItem().toString();

        // Spinner labels are matched as exact strings. For example, "Active" sends status "1" and
        // "Select" sends an empty status.
        switch (selected) {
            case "Active":
                status_fields = "1";
                break;
            case "Inactive":
                status_fields = "0";
                break;
            case "Select":
                status_fields = "";
                break;
        }

        switch (lead_status.getSelectedItem().toString()) {
            case "Open":
                lead_status_fields = "1";
                break;
            case "Not Accepted":
                lead_status_fields = "2";
                break;
            case "Select":
                lead_status_fields = "";
                break;
        }
        // Maps the preset periods to codes 1 to 5. The custom range (position 6) is handled
        // further down and overrides this value.
        switch (created_on.getSelectedItem().toString()) {
            case "Today":
                created_on_fields = "1";
                break;
            case "This Week":
                created_on_fields = "2";
                break;
            case "This Month":
                created_on_fields = "3";
                break;
            case "Last Month":
                created_on_fields = "4";
                break;
            case "This Year":
                created_on_fields = "5";
                break;
            case "Select":
                created_on_fields = "";
                break;
        }

        progressDialog.show();

        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> params = new HashMap<>();
        params.put("ip_address", new URLPreference().getLocalIpAddress());
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("intParentId", sessionManager.getParentId());
        params.put("intUsertypeId", sessionManager.getUserType());
        params.put("search", "true");

        // "yes" in any letter case sends search_all "1", and every other choice sends "0".
        params.put("search_all", spShowAll.getSelectedItem().toString().equalsIgnoreCase("yes") ? "1" : "0");
        params.put("status", status_fields);
        params.put("lead_status", lead_status_fields);

        params.put("company_name", cname.getText().toString());

        // Position 0 is the placeholder and sends an empty emp_id. Any other position reads the id
        // at the same index of lstGetMyTeams.
        params.put("emp_id", spAssignedTo.getSelectedItemPosition() == 0 ? "" : lstGetMyTeams.get(spAssignedTo.getSelectedItemPosition()).getId() + "");

        // The range fields are sent only when both the custom item is selected and its fields are
        // visible. In that case cdate is "6" and the preset code is not used.
        if (created_on.getSelectedItemPosition() == 6 && custom_date.getVisibility() == View.VISIBLE) {
            params.put("s_date", start_date.getText().toString());
            params.put("e_date", end_date.getText().toString());
            params.put("cdate", "6");
        } else {
            params.put("cdate", created_on_fields);
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");

        Log.e("postparam", params.toString());

        // Posts to the same endpoint as callMyLeads. The search flag and the filters in params
        // narrow the result.
        mVolleyService.postDataVolley("POSTCALL", "https://crm.example/ch/api/lead.php/leadlist?", params, headers);
    }

    /**
     * Formats myCalendar into the field in the yyyy-MM-dd shape that the date listener parses
     * back.
     */
    private void updateDate(EditText edt) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edt.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Today's date in the same yyyy-MM-dd shape, used to prefill both range fields.
     */
    public String get_CurrentDate() {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c);
    }

    /**
     * First request of the startup chain. Its reply fills status_map before any list is requested.
     */
    public void LeadStatus() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        // This call names its language header "api_lang", where the list and search calls use
        // "lang".
        headers.put("api_lang", "ch");
        // Parameters are sent in the query string of a GET, unlike the list and search calls,
        // which post them.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/lead_status?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&intLeadId=9", headers);
    }

    public void parseMyLeadStatus(String response) {

        Log.e("response_status", response);
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject error_object = jsonObject.getJSONObject("error");
            if (error_object.optString("status").equals("200")) {

                progressDialog.dismiss();
                JSONArray statuses;

                statuses = jsonObject.optJSONArray("statuses");

                // A repeated id overwrites the earlier label, so each id keeps the last label the
                // server gave.
                for (int i = 0; i < statuses.length(); i++) {
                    JSONObject object = statuses.optJSONObject(i);
                    status_map.put(object.optString("id"), object.optString("lead_status"));
                }

                // Set before callMyLeads so the list response is routed to parseMyLeads.
                tocall = "list";
                callMyLeads();
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error_object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // No lead list follows an unreadable status reply, so the user is told.
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the select-all checkbox is routed here.
        switch (buttonView.getId()) {
            case R.id.chkSelectAll:
                if (isChecked) {
                    // Checks every row by position. myLeads is the list the current adapter was
                    // built with, so the positions match the shown rows.
                    for (int pos = 0; pos < myLeads.size(); pos++) {
                        myLeadsAdapter.setItemChecked(pos, true);
                    }
                    chkSelectAll.setText(getString(R.string.deselect_all));
                } else {
                    // Unchecking clears every selection in the adapter and resets the checkbox
                    // label to "select all".
                    myLeadsAdapter.removeSelection();
                    chkSelectAll.setText(getString(R.string.select_all));
                }
                break;
        }

    }

    @Override
    public void volleyResponse(String tag, String response, Object request_body) throws JSONException {

    }

    @Override
    public void volleyResponseOnSuccess(JSONObject response, String tag, Object request_body) throws JSONException {

        switch (tag) {
            case "dropdown.php/get_my_teams_dropdown":
                // Cleared first, so an empty server list leaves the spinner with no team entries
                // rather than old ones.
                lstGetMyTeams.clear();
                JSONArray jsonArray = response.getJSONArray("adms");

                if (jsonArray.length() > 0) {
                    lstGetMyTeams = VolleyResponseParams.GetMyTeams.getMyTeams(jsonArray);
                }
                // Keeps the list that populateMyTeams returns, so its indexes match the spinner
                // items that Search reads by position.
                lstGetMyTeams = VisitTour.populateMyTeams(MyLead.this,
                        spAssignedTo, lstGetMyTeams);
                break;

            case "dropdown.php/adm": {
                final ArrayList<VolleyResponseParams.GetAdms> lstGetAdms = new ArrayList<>();
                JSONArray data = response.getJSONArray("adms");

                // With no entries, only a "no records" toast is shown and no dialog opens.
                if (data.length() > 0) {
                    lstGetAdms.addAll(VolleyResponseParams.GetAdms.getAdms(data));

                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Select Adm to Transfer");
                    // Lists the targets in a single-choice dialog. Each row's text comes from the
                    // GetAdms item's toString.
                    final ArrayAdapter<VolleyResponseParams.GetAdms> getAdmsArrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, lstGetAdms);
                    // set the cancelable drop down
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Picking a row opens a second dialog that names the target, and the transfer
                    // is sent only on its Ok.
                    alertDialog.setAdapter(getAdmsArrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            String strName = getAdmsArrayAdapter.getItem(which).getName();
                            AlertDialog.Builder builderInner = new AlertDialog.Builder(MyLead.this);
                            builderInner.setMessage(strName);
                            builderInner.setTitle("Your Lead will be transfer to:");
                            builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface innerDialog, int whichButton) {
                                    // The selected lead ids are read at the moment Ok is pressed
                                    // and sent with the picked target's id.
                                    ExecuteVolleyRequest.transferLead(MyLead.this, MyLead.this, new VolleyRequestParams.TransferLead(Integer.parseInt(sessionManager.getUser_Id()), myLeadsAdapter.getSelectedLeadIds(), getAdmsArrayAdapter.getItem(which).getId(), CommonUtilities.getLocalIpV4Address()));
                                    myLeadsAdapter.removeSelection();
                                    // If the box was checked, this change fires onCheckedChanged,
                                    // which clears the selection again and resets the label. If it
                                    // was unchecked, nothing fires.
                                    chkSelectAll.setChecked(false);
                                }
                            });
                            builderInner.show();
                        }
                    });

                    alertDialog.show();

                } else Toast.makeText(this, getApplicationContext().getString(R.string.no_records), Toast.LENGTH_SHORT).show();
            }
            break;
            case "lead.php/transfer":
                // Shows the server's message from the transfer reply. The list is not reloaded
                // here.
                Toast.makeText(this, response.getJSONObject("error").getString("message"), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void volleyResponseOnFail(JSONObject response, String tag, Object request_body) throws JSONException {

    }
}
