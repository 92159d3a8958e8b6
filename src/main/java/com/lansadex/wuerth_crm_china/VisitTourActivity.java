/*
 * Shows the signed-in user's visit tours in a list, lets the user filter it through a bottom-sheet
 * search form, and collects file attachments that the list adapter uses. Every request sent
 * through VolleyService returns to the one callback built in initVolleyCallback. That callback
 * routes the reply by the shared tocall string as it stands when the reply arrives, so each caller
 * sets tocall just before sending. Loading runs as a chain: the visit list reply triggers the
 * visit-purpose request, whose reply triggers the lead-pipeline request, and each parser fills its
 * spinner. The team list arrives separately through ExecuteVolleyRequest into
 * volleyResponseOnSuccess, while location updates, EventBus events and picker results feed fields
 * that the adapter and the search read.
 */
package com.lansadex.wuerth_crm_china;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.database.DBConnection;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.global.LaunchBuiltInActivity;
import com.lansadex.wuerth_crm_china.library.ProfilePic;
import com.lansadex.wuerth_crm_china.model.FileAttachmentModel;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import es.dmoral.toasty.Toasty;

import java.io.File;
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
 * Get All visit Details
 */

public class VisitTourActivity extends LangSupportBaseActivity implements View.OnClickListener, LocationListener, VolleyRequest.OnVolleyRequestComplete {
    /**
     * The Bottom sheet behavior.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * The All visit list model Array.
     */
    ArrayList<VisitTourSingle> visitTourSingles = new ArrayList<>();
    /**
     * The Progress dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The Volley service mVolley service.
     */
    VolleyService mVolleyService;
    /**
     * The Result callback.
     */
    IResult mResultCallback = null;
    private String TAG = "Visit Tour";
    /**
     * The Bottom sheet.
     */
    LinearLayout llBottomSheet;
    /**
     * The Calling API code.
     */
    String tocall = "";
    /**
     * The Back.
     */
    LinearLayout back;
    /**
     * The custom date range layout.
     */
    LinearLayout custom_date;

    /**
     * The Search.
     */
    ImageView search;
    /**
     * The Created on spinner.
     */
    Spinner created_on, /**
     * The Visit purpose.
     */
    visit_purpose, /**
     * The Visit status.
     */
    visit_status, /**
     * The Leads pipelines.
     */
    spnLeadsPipelines, /**
     * The Employee name.
     */
    spEmployeeName, /**
     * The Show all.
     */
    spShowAll;
    /**
     * The custom start date.
     */
    EditText start_date, /**
     * The End date.
     */
    end_date;

    /**
     * The Fab.
     */
    FloatingActionButton fab;
    /**
     * The Visit count.
     */
    TextView visit_count;
    /**
     * The Search lead.
     */
    CardView search_lead;
    /**
     * The Swipe refresh layout.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The Table database.
     */
    DBConnection tables;
    /**
     * The Session manager.
     */
    SessionManager sessionManager;

    /**
     * The Visit Purpose Array.
     */
    String[] visitPurposeArray = new String[32];
    /**
     * The Visit purpose Hash.
     */
    HashMap<String, String> visitPurposeHash = new HashMap<>();

    /**
     * Set in onCreate and used again by onResume, onPause and onDestroy to start and stop location
     * updates.
     */
    private LocationManager locationManager;
    /**
     * Chosen once in onCreate; onResume requests updates from this same provider.
     */
    private String provider;

    /**
     * Shared by both date pickers, so it holds the date last picked in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * True when the start field opened the picker, false for the end field; onDateSet reads it to
     * decide which field to write.
     */
    boolean start_date_clicked = false;

    /**
     * Written by GPSDialog; its dialog appears only when both flags end up false.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * The Lat.
     */
    Double lat = 0.0, /**
     * The Lan.
     */
    lan = 0.0;
    /**
     * The Not proper.
     */
    boolean not_proper = false;
    /**
     * The Customer name Array.
     */
    HashMap<String, String> leadsHash = new HashMap<>();

    /**
     * The Adapter.
     */
    VisitTourAdapter myAdapter;

    public static final int MAX_FILES = 1;
    /**
     * Recorded as the extension for every image returned by the image picker, whatever the file's
     * own type.
     */
    public static final String IMAGE_FILE_EXTENSION = "jpeg";

    /**
     * Shared with each VisitTourAdapter built in fillUpVisitTourList; onActivityResult appends to
     * it and then asks the adapter to redraw its attachments.
     */
    List<FileAttachmentModel> lstFileAttachment = new ArrayList<>();

    /**
     * Filled in volleyResponseOnSuccess. Its order must match the employee spinner, because Search
     * reads the entry at the spinner's selected position.
     */
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();

    /**
     * Initialize Resources
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_visit_tour);
        // Registered until onDestroy for AddLine.VisitMessage events handled in onEvent.
        EventBus.getDefault().register(this);
        /*
         * Get Location services
         * */
        // Get the location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Define the criteria how to select the location provider -> use
        // default
        Criteria criteria = new Criteria();
        // Passing false lets getBestProvider return a provider even when it is disabled, so
        // provider is set even with location switched off.
        provider = locationManager.getBestProvider(criteria, false);
        // The last known fix can be null when the provider has no earlier fix, hence the null
        // check before seeding lat and lan.
        Location location = locationManager.getLastKnownLocation(provider);


        if (location != null) {
            System.out.println("Provider " + provider + " has been selected.");
            // Seeds lat and lan through the same listener method that live updates use.
            onLocationChanged(location);
        }
        /*
         * Initialize Resources
         * */
        getReference();
        /*
         * After creation of activity the visit on Tour List Fill up
         * */
        fillUpVisitTourList();
        // Runs after getReference has found the spinners. Until the purpose reply arrives, the
        // spinner holds only "Select", mapped to an empty id, so a search with no purpose sends an
        // empty purpose_id; parseVisitPurpose later replaces both the array and the map.
        visitPurposeArray = new String[1];
        visitPurposeArray[0] = "Select";
        visitPurposeHash.clear();
        visitPurposeHash.put("Select", "");

        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, visitPurposeArray);
        purposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        visit_purpose.setAdapter(purposeAdapter);

        // Same placeholder for the lead spinner: "Select" maps to an empty customer id until
        // parseLeadsPipelines fills the list.
        ArrayList<String> leadArray = new ArrayList<>();
        leadArray.add("Select");
        leadsHash.put("Select", "");
        ArrayAdapter<String> leadAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, leadArray);
        leadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLeadsPipelines.setAdapter(leadAdapter);

        // Sent with this activity as listener, so the reply lands in volleyResponseOnSuccess
        // rather than mResultCallback and never depends on tocall. Integer.parseInt throws
        // NumberFormatException if any of the session ids is not a plain integer.
        ExecuteVolleyRequest.getMyTeams(this, this, new VolleyRequestParams.GetMyTeams(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), Integer.parseInt(sessionManager.getUserType())));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /*
     * override Resume Function*/
    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // When the session country id is "44", no location updates are registered, and onPause and
        // onDestroy skip the removal to match.
        if (new SessionManager(getApplicationContext()).getcountryId().equals("44")) {
            /*Do nothing*/
        } else {
            // Asks for updates at most every 400 ms and only after a move of at least 1 metre,
            // delivered to onLocationChanged.
            locationManager.requestLocationUpdates(provider, 400, 1, this);
        }
    }

    /*
     * override Pause
     * */
    @Override
    protected void onPause() {
        super.onPause();
        if (new SessionManager(getApplicationContext()).getcountryId().equals("44")) {
            /*Do Nothing*/
        } else {
            // Stops the updates started in onResume while the activity is not in the foreground.
            locationManager.removeUpdates(this);
        }
    }

    /*
     *Activity destroy
     * */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (new SessionManager(getApplicationContext()).getcountryId().equals("44")) {
            /*Do NOthing*/
        } else {
            locationManager.removeUpdates(this);
            // Calls removeLocationUpdate on the adapter currently held, which is the one built by
            // the latest fillUpVisitTourList call.
            myAdapter.removeLocationUpdate();
        }
    }

    /*
     * Initialize resources
     * */
    private void getReference() {

        tables = new DBConnection(this);
        // Must exist before callVisitAll below, which reads the token and user ids from it.
        sessionManager = new SessionManager(this);
        /*Progress Dialog*/
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user. callVisitAll and Search show it, and the
        // callback's success and error paths dismiss it.
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        /*
         * initialize volley callback to process the request
         * */
        initVolleyCallback();
        // The callback must exist and tocall must be "list" before the first request is sent,
        // because its reply is routed by tocall.
        tocall = "list";
        /*
         * Call Volley Request to call the list of all visit
         * */
        callVisitAll();
        /*
         * On Activity created event
         * Click floating button
         * */
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // fab, back and search all share this activity's onClick, which switches on the view id.
        fab.setOnClickListener(this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(this);
        /*
         * Initialize custom date to select date
         * */
        custom_date = (LinearLayout) findViewById(R.id.custom_date);

        created_on = (Spinner) findViewById(R.id.created_on);
        visit_purpose = (Spinner) findViewById(R.id.visit_date);
        visit_status = (Spinner) findViewById(R.id.visit_status);
        spnLeadsPipelines = (Spinner) findViewById(R.id.leads);
        spEmployeeName = (Spinner) findViewById(R.id.spEmployeeName);
        spShowAll = (Spinner) findViewById(R.id.spShowAll);
    /*Get Total visid counts and set*/
        visit_count = (TextView) findViewById(R.id.visit_count);
        // Position 6 is the custom range entry and is the only one that shows the start and end
        // date fields; Search also checks position 6 before it sends the custom dates.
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

        llBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        // Returning false lets the touch carry on to the sheet's own handling after the keyboard
        // is hidden.
        llBottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                return false;
            }
        });
        start_date = (EditText) findViewById(R.id.start_date);
        end_date = (EditText) findViewById(R.id.end_date);
        // Both fields start at today's date in yyyy-MM-dd form, so an untouched custom range
        // starts and ends on the current day.
        start_date.setText(get_CurrentDate());
        end_date.setText(get_CurrentDate());
        // One listener serves both date fields; start_date_clicked, set by whichever field opened
        // the picker, chooses the field to write.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // myCalendar is shared, so the next picker opens on the date last chosen in either
                // field.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (start_date_clicked) {
                    try {
                        updateDate(start_date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // After writing, the new start date is compared with the end field. A
                        // start after the end sets not_proper, which blocks the search, while
                        // equal dates count as valid.
                        Date strDate = sdf.parse(start_date.getText().toString());
                        if (strDate.after(sdf.parse(end_date.getText().toString()))) {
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
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date strDate = sdf.parse(end_date.getText().toString());
                        // Mirror check for the end date: an end before the start sets not_proper,
                        // and an equal or later end clears it.
                        if (strDate.before(sdf.parse(start_date.getText().toString()))) {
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
        /*
         * Select date and set in Edittext
         * */
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the picker opens, since onDateSet reads it only when
                // the user confirms a date.
                start_date_clicked = true;
                new DatePickerDialog(VisitTourActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_date_clicked = false;
                new DatePickerDialog(VisitTourActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        search_lead = (CardView) findViewById(R.id.search_lead);
        // The empty listener makes the sheet clickable, so taps on its blank parts are taken by
        // the sheet instead of reaching the list underneath.
        llBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        /*
         *
         *Search Visits
         * */
        search_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With every spinner at position 0, no request is sent: the list is rebuilt from
                // the visits already held and a toast is shown. The date fields are not part of
                // this check.
                if (visit_purpose.getSelectedItemPosition() == 0 && created_on.getSelectedItemPosition() == 0 &&
                        visit_status.getSelectedItemPosition() == 0 && spnLeadsPipelines.getSelectedItemPosition() == 0
                        && spShowAll.getSelectedItemPosition() == 0 && spEmployeeName.getSelectedItemPosition() == 0) {
                    fillUpVisitTourList();
                    Toast.makeText(VisitTourActivity.this, R.string.nothing_selected_search, Toast.LENGTH_SHORT).show();
                } else {
                    // not_proper comes from the last date pick; while it is true, the search is
                    // refused with a toast.
                    if (!not_proper) {
                        // tocall must be "search" before Search sends its request, so the reply
                        // reaches parseSearch.
                        tocall = "search";
                        Search();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.date_not_valid, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator stops at once; the progress dialog shown by callVisitAll
                // marks the reload instead.
                mSwipeRefreshLayout.setRefreshing(false);
                tocall = "list";
                /*
                 * Call Volley Request to call the list of all visit
                 * */
                callVisitAll();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*
            On click back
             */
            case R.id.back:
                onBackPressed();
                break;
                /*
                On click fab
                 */
            case R.id.fab:
                startActivity(new Intent(getApplicationContext(), AddNewVisitActivity.class));
                break;
            case R.id.search:
                // Expands the search sheet; parseSearch collapses it again once a search reply has
                // been handled.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
    }

    /*
    On event bus Call Visit Status change
     */

    @Subscribe
    public void onEvent(AddLine.VisitMessage event) {
        Log.e("event", event.msg);
        // "visit" reloads the full list. As with every request, it sets tocall first so the reply
        // reaches parseVisitsList.
        if (event.getMsg().equals("visit")) {
            tocall = "list";
            callVisitAll();
        }
        if (event.getMsg().equals("logout")) {
            sessionManager.LogoutUser();
        }
    }

    /*
    On Activity For Volley request
     */
    void initVolleyCallback() {
        // Replies are routed by tocall, not by requestType, so each reply goes to the parser that
        // matches tocall at the moment it arrives. A tocall with no matching case parses nothing
        // but still dismisses the dialog.
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                switch (tocall) {
                    case "list":
                        parseVisitsList(response);
                        break;
                    case "search":
                        parseSearch(response);
                        break;
                    case "visit_purpose":
                        parseVisitPurpose(response);
                        break;
                    case "cust_name":
                        parseLeadsPipelines(response);
                        break;
                }
                // Runs after the parser returns even when parsing failed, since every parser
                // catches its own JSONException.
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                // On a failed request the dialog closes, tocall is left unchanged and no further
                // step of the chain is sent.
                progressDialog.dismiss();
            }

            // This four-argument overload is empty, so replies delivered through it are ignored.
            @Override
            public void notifySuccess(String requesttype, String response, String responseParams, Object responseObject) {

            }

        };
    }

    /*
    Parse the Leads Pipelines Array List
     */
    private void parseLeadsPipelines(String response) {
        Log.e("leads_pipeline", response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // The reply must carry an "error" object; without it, getJSONObject throws and the
            // catch leaves the spinner unchanged.
            JSONObject error = jsonObject.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));
            // Only status "200" replaces the spinner; any other status keeps the previous entries.
            if (error.optString("status").equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("lead_pipeline");
                ArrayList<String> listCustomer = new ArrayList<>();
                listCustomer.add("Select");
                // The map is rebuilt together with the list, so spinner text and id stay in step,
                // with "Select" at index 0 mapped to an empty id.
                leadsHash.clear();
                leadsHash.put("Select", "");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Leads whose user_type is "2" are always listed; other leads are listed only
                    // when free_status is "2". Two leads with the same name both appear in the
                    // spinner, but the map keeps the last id for both.
                    if (obj.optString("user_type").equals("2")) {
                        leadsHash.put(obj.optString("leadname"), obj.optString("id"));
                        listCustomer.add(obj.optString("leadname"));
                    } else if (!obj.optString("user_type").equals("2")) {
                        if (obj.optString("free_status").equals("2")) {
                            leadsHash.put(obj.optString("leadname"), obj.optString("id"));
                            listCustomer.add(obj.optString("leadname"));
                        }
                    }
                }
                ArrayAdapter<String> modelSpinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listCustomer);
                modelSpinnerArrayAdapter.setDropDownViewResource(android
                        .R.layout.simple_spinner_dropdown_item);
                spnLeadsPipelines.setAdapter(modelSpinnerArrayAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
   Call Visit list Volley request
    */
    public void callVisitAll() {
        // Shows the blocking dialog before sending; the callback closes it on success or error.
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Log.e("details", "https://crm.example/ch/api/visittour.php/all_nw?ip_address=192.168.0.11&intUserId=" + sessionManager.getUser_Id());
        Map<String, String> headParams = new HashMap<>();
        headParams.put("token", sessionManager.getToken());
        headParams.put("lang", "ch");
        // Builds the list query from the device IP and the session's user id and user type; the
        // token and "lang" values travel as headers in headParams.
        String query = "https://crm.example/ch/api/visittour.php/all_nw?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id()
                + "&intUsertypeId=" + sessionManager.getUserType();
        // The reply reaches parseVisitsList only if tocall is "list" when it arrives, which is why
        // every caller sets tocall first.
        mVolleyService.getDataVolley("Get", query, headParams);

    }

    /*
    Parse the all visit Array list
     */
    private void parseVisitsList(String response) {

        Log.e("Visit_response", "test" + response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONObject error = jsonObject.getJSONObject("error");
            // Any status other than "200" goes to the else branch below, which keeps the list
            // already held.
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // A fresh list replaces the old one instead of clearing it, so the list held by
                // the current adapter is left as it is until fillUpVisitTourList builds a new
                // adapter.
                visitTourSingles = new ArrayList<>();
                // Resets the stored started-visit marker to "okay". The loop below replaces it
                // with the id of a started visit owned by this user, and if several match, the
                // last one in the data wins.
                sessionManager.setVisit_start_with_id("okay");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    // The reason depends on visit_status: "2" takes postpone_comment, "5" takes
                    // cancel_comment, and any other value leaves it empty.
                    String reason = "";
                    if (obj.optString("visit_status").equals("2")) {

                        reason = obj.optString("postpone_comment");

                    } else if (obj.optString("visit_status").equals("5")) {
                        reason = obj.optString("cancel_comment");
                    }
                    // getString throws when visit_date, visit_time or id is missing, which sends
                    // the whole parse to the catch and stops the dropdown chain; the other fields
                    // fall back to empty strings through optString.
                    VisitTourSingle singles = new VisitTourSingle(obj.optString("lead_name"),
                            obj.getString("visit_date"),
                            obj.getString("visit_time"),
                            obj.getString("id"),
                            obj.optString("lat"),
                            obj.optString("lng"),
                            obj.optString("visit_status"),
                            obj.optString("todays_visit"),
                            obj.optString("status"),
                            obj.optString("fencecnt"),
                            obj.optString("visit_location"),
                            obj.optString("comment"),
                            obj.optString("contact_no"),
                            obj.optString("visit_date"),
                            obj.optString("visit_time"),
                            obj.optString("purpose_of_visit"),
                            obj.optString("end_comment"),
                            reason, obj.optString("work_file"), obj.optString("city_name"), obj.optString("actual_start_lat"), obj.optString("actual_start_long"), obj.optString("adm_name"), obj.optString("emp_id"));

                    // Default look is the mapFence colour with the marker hidden; only the status
                    // "1" and "2" cases below make the marker visible.
                    singles.setStatusColor(R.color.mapFence);
                    singles.setStatusColorVisibility(View.GONE);

                    // visit_status decides the label unless status is "1". For example,
                    // visit_status "4" with status "0" shows completed, but visit_status "4" with
                    // status "1" falls through to the switch and shows start in green. A status
                    // other than "0", "1" or "2" in the fallback leaves the name unset.
                    if ((singles.getVisit_status().equals("2") && !singles.getStatus().equals("1"))) {

                        singles.setStatusName(getApplicationContext().getString(R.string.postpone));

                    } else if ((singles.getVisit_status().equals("4") && !singles.getStatus().equals("1"))) {

                        singles.setStatusName(getApplicationContext().getString(R.string.completed));

                    } else if ((singles.getVisit_status().equals("5") && !singles.getStatus().equals("1"))) {

                        singles.setStatusName(getApplicationContext().getString(R.string.cancel));

                    } else {
                        switch (singles.getStatus()) {
                            case "0":
                                singles.setStatusName(getApplicationContext().getString(R.string.pending));
                                break;
                            case "1":
                                singles.setStatusName(getApplicationContext().getString(R.string.start));
                                singles.setStatusColorVisibility(View.VISIBLE);
                                singles.setStatusColor(R.color.Green);
                                // Only a started visit whose emp_id equals the signed-in user id
                                // is recorded, so started visits of other employees do not replace
                                // the marker.
                                if (sessionManager.getUser_Id().equals(singles.getEmpId())) {
                                    sessionManager.setVisit_start_with_id(singles.getId());
                                }
                                break;
                            case "2":
                                singles.setStatusName(getApplicationContext().getString(R.string.closed));
                                singles.setStatusColorVisibility(View.VISIBLE);
                                singles.setStatusColor(R.color.mapFence);
                                break;
                        }
                    }
                    visitTourSingles.add(singles);
                }
                // The adapter is rebuilt, then the chain moves on. tocall switches to
                // "visit_purpose" before the purpose request so that its reply reaches
                // parseVisitPurpose.
                fillUpVisitTourList();
                tocall = "visit_purpose";
                purposeOfVisitDropdown();
            } else {
                progressDialog.dismiss();
                // The server message is shown for every status other than "200".
                Toasty.error(getApplicationContext(), error.optString("message")).show();
                // Status "402" still rebuilds the list from the visits already held and continues
                // the dropdown chain. Error code "5" logs the user out, and any other failure
                // stops here.
                if (error.optString("status").equals("402")) {
                    fillUpVisitTourList();
                    tocall = "visit_purpose";
                    purposeOfVisitDropdown();
                } else if (error.optString("code").equals("5")) {
                    sessionManager.LogoutUser();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
     * Adapter for Bind All visits
     * */
    public void fillUpVisitTourList() {
        // Each call builds a new adapter around the current visitTourSingles and the shared
        // attachment list and replaces myAdapter, so later attachment refreshes go to this newest
        // adapter.
        RecyclerView rv = (RecyclerView) findViewById(R.id.cardList);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        myAdapter = new VisitTourAdapter(visitTourSingles, this, lstFileAttachment);
        rv.setAdapter(myAdapter);
        // Shows the count in brackets, for example "(12)" for twelve visits.
        visit_count.setText("(" + visitTourSingles.size() + ")");
    }

    /*
     * Get Leads Pipelines List
     * */
    private void getLeadsPipelines() {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("token", sessionManager.getToken());
        headParams.put("lang", "ch");
        // The lead list is scoped by the session's user and parent ids. The reply reaches
        // parseLeadsPipelines because parseVisitPurpose set tocall to "cust_name" before calling
        // this method.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/lead_pipeline?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), headParams);
        Log.e("call_url_lead_pipeline", "https://crm.example/ch/api/dropdown.php/lead_pipeline?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId());
    }

    /*
     * Parse the searched visit list
     * */
    public void parseSearch(String response1) {
        Log.e("response", response1);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response1);
            JSONObject error = jsonObject.getJSONObject("error");
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Uses the same row mapping and status rules as parseVisitsList, but the
                // started-visit marker in the session is not updated here.
                visitTourSingles = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    String reason = "";
                    if (obj.optString("visit_status").equals("2")) {

                        reason = obj.optString("postpone_comment");

                    } else if (obj.optString("visit_status").equals("5")) {
                        reason = obj.optString("cancel_comment");
                    }

                    VisitTourSingle singles = new VisitTourSingle(obj.optString("lead_name"),
                            obj.getString("visit_date"),
                            obj.getString("visit_time"),
                            obj.getString("id"),
                            obj.optString("lat"),
                            obj.optString("lng"),
                            obj.optString("visit_status"),
                            obj.optString("todays_visit"),
                            obj.optString("status"),
                            obj.optString("fencecnt"),
                            obj.optString("visit_location"),
                            obj.optString("comment"),
                            obj.optString("contact_no"),
                            obj.optString("visit_date"),
                            obj.optString("visit_time"),
                            obj.optString("purpose_of_visit"),
                            obj.optString("end_comment"),
                            reason, obj.optString("work_file"), obj.optString("city_name"), obj.optString("actual_start_lat"), obj.optString("actual_start_long"), obj.optString("adm_name"), obj.optString("emp_id"));

                    singles.setStatusColor(R.color.mapFence);
                    singles.setStatusColorVisibility(View.GONE);

                    if ((singles.getVisit_status().equals("2") && !singles.getStatus().equals("1"))) {

                        singles.setStatusName(getApplicationContext().getString(R.string.postpone));

                    } else if ((singles.getVisit_status().equals("4") && !singles.getStatus().equals("1"))) {

                        singles.setStatusName(getApplicationContext().getString(R.string.completed));

                    } else if ((singles.getVisit_status().equals("5") && !singles.getStatus().equals("1"))) {

                        singles.setStatusName(getApplicationContext().getString(R.string.cancel));

                    } else {

                        switch (singles.getStatus()) {
                            case "0":
                                singles.setStatusName(getApplicationContext().getString(R.string.pending));
                                break;
                            case "1":
                                singles.setStatusName(getApplicationContext().getString(R.string.start));
                                singles.setStatusColorVisibility(View.VISIBLE);
                                singles.setStatusColor(R.color.Green);
                                break;
                            case "2":
                                singles.setStatusName(getApplicationContext().getString(R.string.closed));
                                singles.setStatusColorVisibility(View.VISIBLE);
                                singles.setStatusColor(R.color.mapFence);
                                break;
                        }

                    }

                    visitTourSingles.add(singles);
                }
                fillUpVisitTourList();
                // The sheet collapses after a successful search, and the else branch collapses it
                // after a failed one too.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                // On a reply other than "200", the list is emptied and shown with a count of "(0)"
                // instead of keeping earlier results.
                visitTourSingles.clear();
                fillUpVisitTourList();
                progressDialog.dismiss();
                Toasty.error(getApplicationContext(), error.optString("message")).show();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * Volley Request For Search
     * */
    public void Search() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        // The status filter is the spinner position itself: position 0 sends an empty value and
        // position 3 sends "3", so reordering the status entries changes the codes sent.
        int position_status = visit_status.getSelectedItemPosition();
        String visit_status_value = "";
        if (position_status == 0)
            visit_status_value = "";
        else
            visit_status_value = String.valueOf(position_status);

        Log.e("position", "" + visit_status_value);

        String created_on_id = "";
        Map<String, String> headParams = new HashMap<>();
        headParams.put("token", sessionManager.getToken());
        headParams.put("lang", "ch");
        // Matches the shown label, not the position, so any label other than these exact texts
        // leaves created_on_id empty. "Custom" also leaves it empty, because the custom branch
        // below sends cdate=6 itself.
        switch (created_on.getSelectedItem().toString()) {
            case "Select":
                created_on_id = "";
                break;
            case "Today":
                created_on_id = "1";
                break;
            case "This Week":
                created_on_id = "2";
                break;
            case "This Month":
                created_on_id = "3";
                break;
            case "Last Month":
                created_on_id = "4";
                break;
            case "This Year":
                created_on_id = "5";
                break;
            case "Custom":
                break;
        }
        // The custom branch needs both position 6 and visible date fields; it sends cdate=6 with
        // s_date and e_date exactly as shown in the fields, in yyyy-MM-dd form.
        if (created_on.getSelectedItemPosition() == 6 && custom_date.getVisibility() == View.VISIBLE) {
            // purpose_id and customer come from the maps keyed by the selected spinner text, so
            // "Select" gives an empty id. search_all is "1" only for a "yes" label, in any letter
            // case. emp_id is empty at position 0; otherwise it is the id of the lstGetMyTeams
            // entry at the same index as the spinner position.
            mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/visittour.php/all_nw?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&search=true&purpose_id=" + visitPurposeHash.get(visit_purpose.getSelectedItem().toString()) + "&cdate=6&s_date=" + start_date.getText() + "&e_date=" + end_date.getText()
                    + "&visit_status=" + visit_status_value + "&customer=" + leadsHash.get(spnLeadsPipelines.getSelectedItem().toString()) + "&intUsertypeId=" + sessionManager.getUserType() + "&search_all=" + (spShowAll.getSelectedItem().toString().equalsIgnoreCase("yes")?"1":"0") + "&emp_id=" + ((spEmployeeName.getSelectedItemPosition() == 0)? "":(lstGetMyTeams.get(spEmployeeName.getSelectedItemPosition() ).getId()+"") ), headParams);
            Log.e("query", "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&search=true&purpose_id=" + visitPurposeHash.get(visit_purpose.getSelectedItem().toString()) + "&cdate=6&s_date=" + start_date.getText() + "&e_date=" + end_date.getText()
                    + "&visit_status=" + visit_status.getSelectedItemPosition() + 1);
        } else {
            Log.e("query", "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&search=true&purpose_id=" + visitPurposeHash.get(visit_purpose.getSelectedItem().toString()) + "&cdate=" + created_on_id
                    + "&visit_status=" + visit_status.getSelectedItemPosition() + 1);

            // Same query as the custom branch, except that cdate comes from the label switch above
            // and no date range is sent.
            mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/visittour.php/all_nw?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&search=true&purpose_id=" + visitPurposeHash.get(visit_purpose.getSelectedItem().toString()) + "&cdate=" + created_on_id
                    + "&visit_status=" + visit_status_value + "&customer=" + leadsHash.get(spnLeadsPipelines.getSelectedItem().toString()) + "&intUsertypeId=" + sessionManager.getUserType() + "&search_all=" + (spShowAll.getSelectedItem().toString().equalsIgnoreCase("yes")?"1":"0")  + "&emp_id=" + ((spEmployeeName.getSelectedItemPosition() == 0)? "":(lstGetMyTeams.get(spEmployeeName.getSelectedItemPosition() ).getId()+"") ), headParams);
        }

    }

    /*
     * Get Purpose Of Visit
     * */
    public void purposeOfVisitDropdown() {
        // No progress dialog is shown here. The reply reaches parseVisitPurpose because
        // parseVisitsList set tocall to "visit_purpose" first.
        mVolleyService = new VolleyService(mResultCallback, this);
        Log.e("details", "https://crm.example/ch/api/visittour.php/all_nw?ip_address=192.168.0.11&intUserId=" + sessionManager.getUser_Id());
        Map<String, String> headParams = new HashMap<>();
        headParams.put("token", sessionManager.getToken());
        headParams.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/visit_purpose?ip_address=192.168.0.11&intParentId=" + sessionManager.getParentId(), headParams);
    }

    /*
    Parse the Purpose Of Visit Array List
     */

    public void parseVisitPurpose(String response) {
        Log.e("response", response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONObject error = jsonObject.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));
            if (error.optString("status").equals("200")) {

                JSONArray jsonArray = jsonObject.getJSONArray("visits");
                // One slot more than the reply holds, for the leading "Select". With three
                // purposes the array has four entries: "Select" at 0 and the purposes at 1 to 3.
                visitPurposeArray = new String[jsonArray.length() + 1];
                visitPurposeArray[0] = "Select";
                visitPurposeHash.clear();
                visitPurposeHash.put("Select", "");
                for (int i = 0; i < (jsonArray.length()); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    visitPurposeArray[i + 1] = obj.optString("purpose_of_visit");
                    // Purposes with the same name both show in the spinner but share the id of the
                    // last one.
                    visitPurposeHash.put(obj.optString("purpose_of_visit"), obj.optString("id"));
                }
                ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, visitPurposeArray);
                purposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                visit_purpose.setAdapter(purposeAdapter);
                // Continues the chain: tocall must change before getLeadsPipelines so the lead
                // reply goes to parseLeadsPipelines. A purpose reply other than "200" stops the
                // chain and leaves the lead spinner at its placeholder.
                tocall = "cust_name";
                getLeadsPipelines();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
    Select custom date pick
    */
    private void updateDate(EditText editText) {
        String dateFormat = "yyyy-MM-dd";
        // Writes the date held in myCalendar to the field in yyyy-MM-dd, the same pattern that the
        // comparisons in onDateSet parse back.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        editText.setText(sdf.format(myCalendar.getTime()));
    }


    /*
    Get current date time
     */
    public String get_CurrentDate() {

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Uses the same pattern as updateDate, so the initial field values can be parsed by the
        // comparisons in onDateSet.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c);
    }


    /*
    Check the GPS is enable or not
    if not them show the dialog
     */

    public void GPSDialog() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        try {
            // If the check throws, the flag keeps its earlier value, because the fields are not
            // reset at the start of this method.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // The dialog is shown only when both providers are off. It cannot be cancelled, and its
        // one button opens the system location settings.
        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.gps_network_not_enabled));
            dialog.setCancelable(false);
            dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });

            dialog.show();
        }
    }

    /*
    Restart the Activity
     */

    public void restart() {
        Intent intent = getIntent();
        // Finishes this instance and starts a new one with the same intent, so onCreate runs again
        // and the list reloads.
        finish();
        startActivity(intent);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("onlocationChanged", location.getLatitude() + "," + location.getLongitude());
        // lat and lan are only stored here, and each new fix overwrites the previous one.
        lat = location.getLatitude();
        lan = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /*
    * Hide keyboard
    */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int i = 0;
        if ((requestCode == 256) && (resultCode == Activity.RESULT_OK)) {
            ArrayList<ImageFile> list = data.getParcelableArrayListExtra(
                    "ResultPickImage");
            // Each picked image adds one entry to the shared attachment list, with its content
            // encoded through ProfilePic, before the adapter redraws once for the whole batch.
            for (i = 0; i < list.size(); i++) {
                lstFileAttachment.add(new FileAttachmentModel(-1, list.get(i).getPath(), CommonUtilities.getFileName(list.get(i).getPath()), IMAGE_FILE_EXTENSION, CommonUtilities.getFileMimeType(list.get(i).getPath()), ProfilePic.getEncodedImage(list.get(i).getPath()), false));
            }
            myAdapter.fillUpAttachmentList();

        } else if ((requestCode == 1024) && (resultCode == Activity.RESULT_OK)) {
            ArrayList<NormalFile> list = data.getParcelableArrayListExtra(
                    "ResultPickFILE");
            for (i = 0; i < list.size(); i++) {
                // Each file is checked on its own against the size limit below, so one oversized
                // file shows a toast while the rest of the batch is still attached. File.length()
                // gives 0 for a path that does not exist, so such a path passes the check.
                File file = new File(list.get(i).getPath());
                // Files are limited to 10 MB
                if (file.length() <= 10485760L) {
                    lstFileAttachment.add(new FileAttachmentModel(-1, list.get(i).getPath(), CommonUtilities.getFileName(list.get(i).getPath()), CommonUtilities.getFileExtension(list.get(i).getPath()), CommonUtilities.getFileMimeType(list.get(i).getPath()), CommonUtilities.getEncodedFile(list.get(i).getPath()), false));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.max_upload_file_size_allowed), Toast.LENGTH_SHORT).show();
                }
            }

            myAdapter.fillUpAttachmentList();

        } else if ((requestCode == 2) && (resultCode == Activity.RESULT_OK)) {
            // Reads the static LaunchBuiltInActivity.filePath, so it must still hold the path of
            // the file just produced; the gallery is refreshed with that path before the file is
            // attached.
            LaunchBuiltInActivity.refreshGallery(this, LaunchBuiltInActivity.filePath);

            lstFileAttachment.add(new FileAttachmentModel(-1, LaunchBuiltInActivity.filePath, CommonUtilities.getFileName(LaunchBuiltInActivity.filePath), CommonUtilities.getFileExtension(LaunchBuiltInActivity.filePath), CommonUtilities.getFileMimeType(LaunchBuiltInActivity.filePath), ProfilePic.getEncodedImage(LaunchBuiltInActivity.filePath), false));

            myAdapter.fillUpAttachmentList();

        }
    }

    @Override
    public void volleyResponse(String requestUrl, String response, Object object) throws JSONException {

    }

    @Override
    public void volleyResponseOnSuccess(JSONObject mJsonObject, String requestUrl, Object object) throws JSONException {
        // Only the teams dropdown key is handled; replies for any other key are ignored.
        switch (requestUrl) {
            case "dropdown.php/get_my_teams_dropdown":
                // The list is cleared first, so an empty "adms" array leaves it empty. The list
                // returned by populateMyTeams then replaces the field, and Search indexes it by
                // the employee spinner's position.
                lstGetMyTeams.clear();
                JSONArray jsonArray = mJsonObject.getJSONArray("adms");
                if (jsonArray.length() > 0) {
                    lstGetMyTeams = VolleyResponseParams.GetMyTeams.getMyTeams(jsonArray);
                }
                lstGetMyTeams = VisitTour.populateMyTeams(this, spEmployeeName, lstGetMyTeams);
                break;

        }
    }

    @Override
    public void volleyResponseOnFail(JSONObject mJsonObject, String requestUrl, Object object) throws JSONException {
    }
}
