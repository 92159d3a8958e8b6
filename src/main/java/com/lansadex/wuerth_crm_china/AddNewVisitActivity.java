/*
 * Builds the screen for adding a new visit or updating an existing one, then submits it to the CRM
 * server. Start-up runs a chain of requests: the visit details (in update mode), then the lead
 * list, then the visit purposes. Each reply fills the next dropdown and can restore a stored
 * selection. Most replies come back through one VolleyService callback that picks the parser by
 * the shared tocall key, while employees, other purposes and visit updates come back by tag
 * through volleyResponseOnSuccess. On submit, form checks run first. The typed address is then
 * geocoded through the Baidu geocoder, and only a successful lookup sends the add or update
 * request.
 */
package com.lansadex.wuerth_crm_china;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonParser;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.model.CustomSpinner;
import com.lansadex.wuerth_crm_china.prepare_data.CustomSpinnerDetails;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import com.lansadex.wuerth_crm_china.utils.DateTimeUtils;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for form validation, Baidu suggestion, route and POI results, widget events, date and
 * time picks, and tagged Volley replies, all in this one activity.
 */
public class AddNewVisitActivity extends LangSupportBaseActivity implements Validator.ValidationListener, OnGetSuggestionResultListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, OnGetRoutePlanResultListener, VolleyRequest.OnVolleyRequestComplete, OnGetPoiSearchResultListener {
    /**
     * Log tag that the shared Volley callback uses for its requester and response lines.
     */
    private static final String TAG = AddNewVisitActivity.class.getSimpleName();
    LinearLayout lnlytBack;
    CheckBox chkNewCustomer;
    /**
     * Saripaar applies this annotation to each of the six EditTexts declared on the next line, so
     * validate() reports any of them left empty through onValidationFailed.
     */
    @NotEmpty
    EditText edtxtCustomerName, edtxtSalesEmpName, edtxtVisitDate, edtxtStartTime, edtxtEndTime, edtxtComment;
    @NotEmpty
    AutoCompleteTextView actvVisitLocation;
    /**
     * isForStartTime tells onTimeSet which field the open time picker belongs to. The other two
     * are one-shot flags. In update mode each one swallows the next selection event of its
     * spinner, so restoring a stored selection does not fire a details request or add a tag.
     */
    boolean isForStartTime = false, isForUpdateLeadPipeline = false, isForUpdateMutualVisit = false;
    SearchableSpinner sspLeadPipeline, sspMutualVisitEmployee;
    SessionManager sessionManager;
    Validator validator;
    SuggestionSearch mSuggestionSearch;
    /**
     * Stays null until initVolleyCallback runs, and every VolleyService created here receives this
     * object, so no request may be built before it is set.
     */
    IResult mResultCallback = null;
    String location[], leadsArray[], visitPurposeArray[];
    /**
     * Three maps filled by ParseLeads: lead name to id, id back to name, and name to user_type.
     * user_type decides which details request a selection sends.
     */
    HashMap<String, String> leadsHash = new HashMap<>(), leadsHashRev = new HashMap<>(),
            leadsHashStatus = new HashMap<>();
    ArrayList<String> leads_pipeline = new ArrayList<>();
    ArrayAdapter<String> sugAdapter;
    /**
     * Another name-to-id map filled alongside leadsHash; parseLatLngFromAddress reads the customer
     * id sent on submit from it.
     */
    HashMap<String, String> leadHash2 = new HashMap<>();
    Calendar calendar = Calendar.getInstance();
    /**
     * State read from the visit being updated. lead_id_selection and visit_purpose_selection hold
     * ids that are turned back into spinner positions once the dropdown lists arrive; update_id
     * and visit_status go back to the server on submit.
     */
    String intVisitId = "", lead_id_selection = "", visit_purpose_selection = "", update_id = "", visit_status = "";
    Boolean isForUpdate = false;
    RoutePlanSearch mRoutePlanSearch;
    Spinner spPurposeOfVisit, spStatus, spVisitType, spOtherVisitPurpose;
    ProgressDialog progressDialog;
    /**
     * Purpose name to id and id to name. The "Select" placeholder maps to "0", which
     * onValidationSucceeded treats as no purpose chosen.
     */
    HashMap<String, String> visitPurposeHash = new HashMap<>(), visitPurposeHashRev = new HashMap<>();
    PoiSearch mPoiSearch;
    VolleyService mVolleyService;
    ScrollView svSubContent;
    EditText edtxtStatusComments, edtxtContactNo, edtxtContactName, edtxtCityName;
    LinearLayout lnlytStatus, lnlytStatusComment, lnlytMutualVisitEmployee, lnlytCustomerName, lnlytVisitType,
            lnlytOtherVisitPurpose;
    TextView tvTitle, tvAddVisit;
    CardView cvAddVisit;
    List<CustomSpinner> lstMutualVisitEmployee = new ArrayList<>();
    TagContainerLayout tclMutualVisitEmployee;
    /**
     * tocall names the parser for the next VolleyService reply and must be set before each such
     * request. latitude and longitude hold the last geocoded point as strings and fall back to
     * "0.0".
     */
    String tocall, latitude = "0.0", longitude = "0.0", visitDateForUpdate = "", strMutualVisitEmployee = "";

    /**
     * Order matters: the layout must be inflated before UIReference looks up views, and
     * getReference needs the session manager and validator that UIReference creates through
     * UISettings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_visit);
        UIReference();
        getReference();
    }

    /**
     * Binds every view field, then calls UISettings and UIListener in that order, because the
     * listeners are attached to the validator and Baidu search objects that UISettings creates.
     */
    public void UIReference() {
        svSubContent = findViewById(R.id.svSubContent);
        lnlytBack = findViewById(R.id.lnlytBack);
        lnlytStatus = findViewById(R.id.lnlytStatus);
        lnlytStatusComment = findViewById(R.id.lnlytStatusComment);
        lnlytMutualVisitEmployee = findViewById(R.id.lnlytMutualVisitEmployee);
        lnlytCustomerName = findViewById(R.id.lnlytCustomerName);
        lnlytVisitType = findViewById(R.id.lnlytVisitType);
        lnlytOtherVisitPurpose = findViewById(R.id.lnlytOtherVisitPurpose);
        tvTitle = findViewById(R.id.tvTitle);
        tvAddVisit = findViewById(R.id.tvAddVisit);
        chkNewCustomer = findViewById(R.id.chkNewCustomer);
        edtxtSalesEmpName = findViewById(R.id.edtxtSalesEmpName);
        edtxtCustomerName = findViewById(R.id.edtxtCustomerName);
        edtxtContactNo = findViewById(R.id.edtxtContactNo);
        edtxtContactName = findViewById(R.id.edtxtContactName);
        edtxtCityName = findViewById(R.id.edtxtCityName);
        edtxtVisitDate = findViewById(R.id.edtxtVisitDate);
        edtxtStartTime = findViewById(R.id.edtxtStartTime);
        edtxtEndTime = findViewById(R.id.edtxtEndTime);
        edtxtComment = findViewById(R.id.comments);
        edtxtStatusComments = findViewById(R.id.edtxtStatusComments);
        actvVisitLocation = findViewById(R.id.actvVisitLocation);
        sspMutualVisitEmployee = findViewById(R.id.sspMutualVisitEmployee);
        sspLeadPipeline = findViewById(R.id.sspLeadPipeline);
        spPurposeOfVisit = findViewById(R.id.spPurposeOfVisit);
        spStatus = findViewById(R.id.spStatus);
        spVisitType = findViewById(R.id.spVisitType);
        spOtherVisitPurpose = findViewById(R.id.spOtherVisitPurpose);
        tclMutualVisitEmployee = findViewById(R.id.tclMutualVisitEmployee);
        cvAddVisit = findViewById(R.id.cvAddVisit);
        UISettings();
        UIListener();
    }

    /**
     * Creates the session, validator and Baidu search objects and fills default values. The date
     * is today, the start time is now, and the end time is one hour later. It also starts the
     * employee request, whose reply replaces the placeholder-only mutual visit list.
     */
    public void UISettings() {
        sessionManager = new SessionManager(AddNewVisitActivity.this);
        validator = new Validator(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        CommonUtilities.hideKeyboardOnScroll(AddNewVisitActivity.this, svSubContent);
        edtxtVisitDate.setText(DateTimeUtils.getCurrentDate());
        edtxtStartTime.setText(DateTimeUtils.getCurrentTime());
        // The end default is derived from the current time, for example 10:15 gives 11:15, so the
        // start-before-end check in onTimeSet holds from the start.
        edtxtEndTime.setText(DateTimeUtils.getTimeBeforeAfterHour(DateTimeUtils.getCurrentTime(), 1));
        ArrayAdapter<CustomSpinner> adapterStatus = new ArrayAdapter<>(AddNewVisitActivity.this,
                android.R.layout.simple_spinner_item, CustomSpinnerDetails.getUpdateVisitStatus());
        adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(adapterStatus);
        sspLeadPipeline.setTitle(getString(R.string.cust_name));
        // Position 0 is always a "Select" placeholder with id 0. Selection handlers skip position
        // 0, and the tag-removal handler returns the spinner to it.
        lstMutualVisitEmployee.add(new CustomSpinner(String.valueOf(0), "Select"));
        ArrayAdapter<CustomSpinner> adapterMutualVisit = new ArrayAdapter<>(AddNewVisitActivity.this,
                android.R.layout.simple_spinner_item, lstMutualVisitEmployee);
        adapterMutualVisit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sspMutualVisitEmployee.setAdapter(adapterMutualVisit);
        sspMutualVisitEmployee.setTitle(getString(R.string.mutual_visit_employee));
        // Shows a remove cross on each employee tag; onTagCrossClick in getReference handles that
        // cross.
        tclMutualVisitEmployee.setEnableCross(true);

        // The reply comes back to volleyResponseOnSuccess under the "dropdown.php/emp_list" tag,
        // not through the tocall dispatch.
        ExecuteVolleyRequest.getEmployees(AddNewVisitActivity.this, AddNewVisitActivity.this,
                new VolleyRequestParams.GetEmployees(
                        Integer.parseInt(new SessionManager(getApplicationContext()).getParentId()),
                        Integer.parseInt(new SessionManager(getApplicationContext()).getUser_Id()),
                        CommonUtilities.getLocalIpV4Address()));

    }

    /**
     * Registers this activity as the listener for the validator, the clickable views, the
     * spinners, the checkbox and the three Baidu search objects. The callbacks below depend on
     * these registrations.
     */
    public void UIListener() {
        validator.setValidationListener(this);
        lnlytBack.setOnClickListener(this);
        chkNewCustomer.setOnCheckedChangeListener(this);
        sspLeadPipeline.setOnItemSelectedListener(this);
        spStatus.setOnItemSelectedListener(this);
        sspMutualVisitEmployee.setOnItemSelectedListener(this);
        spVisitType.setOnItemSelectedListener(this);
        edtxtVisitDate.setOnClickListener(this);
        edtxtStartTime.setOnClickListener(this);
        edtxtEndTime.setOnClickListener(this);
        cvAddVisit.setOnClickListener(this);
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Reads the launch extras, sets up update mode if asked, and starts the request chain. It then
     * wires the location autocomplete and the tag-removal handler.
     */
    private void getReference() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // In update mode the screen is locked down through isForUpdate(). The two one-shot
            // flags are armed so the selections restored later do not look like user choices.
            if (bundle.getString("Update").equals("true")) {
                Log.e("forupdate", "true");
                isForUpdate = true;
                tvTitle.setText(R.string.updatevisit);
                tvAddVisit.setText(R.string.updatevisit);
                isForUpdate();
                isForUpdateLeadPipeline = true;
                isForUpdateMutualVisit = true;
            }
            intVisitId = bundle.getString("intVisitId");

        }
        progressDialog = new ProgressDialog(AddNewVisitActivity.this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        edtxtSalesEmpName.setText(sessionManager.getUserName());
        // Must run before getVisitForUpdate or getLeads, since both hand mResultCallback to a new
        // VolleyService.
        initVolleyCallback();
        // A non-empty visit id starts the chain at the visit details; otherwise it starts at the
        // lead list. Both paths end by loading the visit purposes.
        if (!intVisitId.equals("")) {
            tocall = "update";
            getVisitForUpdate();
        } else {
            tocall = "leads";
            getLeads();
        }
        sugAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line);
        actvVisitLocation.setAdapter(sugAdapter);
        // A threshold of 1 lets the dropdown open after the first typed character.
        actvVisitLocation.setThreshold(1);
        actvVisitLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field with setText("") fires this handler again with length 0, and
                // this early return stops that from sending an empty keyword.
                if (charSequence.length() <= 0) {
                    return;
                }
                // Suggestions are limited to the typed city. Values filled in by the details
                // parsers pass through here too and send a request whenever a city is already
                // present.
                if (!edtxtCityName.getText().toString().trim().equals("")) {
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(charSequence.toString())
                            .city(edtxtCityName.getText().toString()));
                } else {
                    // With no city, only a first single character is wiped and warned about. For
                    // example, typing "a" clears it and shows a toast, while a longer value set in
                    // one step stays in place.
                    if (charSequence.length() == 1) {
                        actvVisitLocation.setText("");
                        Toast.makeText(getApplicationContext(), getString(R.string.first_enter_city_name), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tclMutualVisitEmployee.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            // After removing the tag, an empty container resets the employee spinner to the
            // placeholder. The placeholder is skipped by onItemSelected, so no tag is added back.
            @Override
            public void onTagCrossClick(int position) {
                tclMutualVisitEmployee.removeTag(position);
                if (tclMutualVisitEmployee.getTags().size() == 0)
                    sspMutualVisitEmployee.setSelection(0);
            }
        });
    }

    /**
     * Runs after the annotated fields pass. It then checks rules the annotations cannot express,
     * in order, and stops at the first failure. Only when every check passes does it start
     * geocoding, which later leads to the actual submit.
     */
    @Override
    public void onValidationSucceeded() {
        edtxtContactNo.setError(null);
        edtxtContactName.setError(null);
        edtxtStatusComments.setError(null);
        TextView selectedView = (TextView) spPurposeOfVisit.getSelectedView();
        selectedView.setError(null);
        // In add mode, an existing customer needs a visit type, where position 0 means none
        // chosen. A new customer skips this check.
        if ((!isForUpdate) && (spVisitType.getSelectedItemPosition() == 0) && (!chkNewCustomer.isChecked())) {
            Toast.makeText(AddNewVisitActivity.this, R.string.error_select_customer_type,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A visit type of "other", matched without regard to case, also needs a choice in the
        // second-level purpose spinner.
        if ((!isForUpdate) && (spOtherVisitPurpose.getSelectedItemPosition() == 0) &&
                (spVisitType.getSelectedItem().toString().equalsIgnoreCase("other"))) {
            Toast.makeText(AddNewVisitActivity.this, R.string.error_select_other_visit_type,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing customer needs a lead unless the type is "other". The "other" branch of
        // onItemSelected resets the lead spinner to 0 itself.
        if ((!isForUpdate) && (!chkNewCustomer.isChecked())
                && (sspLeadPipeline.getSelectedItemPosition() == 0)
                && (!spVisitType.getSelectedItem().toString()
                .equalsIgnoreCase("other"))) {
            Toast.makeText(AddNewVisitActivity.this, R.string.cust_name_err,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // In update mode any status other than the first entry needs an explanatory comment.
        if ((isForUpdate) && (edtxtStatusComments.getText().toString().trim().equals(""))
                && (spStatus.getSelectedItemPosition() != 0)) {
            edtxtStatusComments.setError(getString(R.string.error_this_field_is_required));
            edtxtStatusComments.requestFocus();
            return;
        }
        // Time checks only run on enabled fields. In update mode the status handler disables them
        // for every status except id "2", so with any other status the stored times are not
        // rechecked.
        if (edtxtStartTime.isEnabled()) {
            if (!DateTimeUtils.isCurrentFutureTime(AddNewVisitActivity.this,
                    edtxtVisitDate.getText().toString(), edtxtStartTime.getText().toString())) {
                return;
            }
        }
        if (edtxtEndTime.isEnabled()) {
            if (!DateTimeUtils.isCurrentFutureTime(AddNewVisitActivity.this,
                    edtxtVisitDate.getText().toString(), edtxtEndTime.getText().toString())) {
                return;
            }
        }

        // The selected name is looked up in visitPurposeHash, and "Select" maps to "0", so the
        // placeholder fails here with an inline error and a toast.
        if (visitPurposeHash.get(spPurposeOfVisit.getSelectedItem().toString()).equals("0")) {
            TextView spinnerError = (TextView) spPurposeOfVisit.getSelectedView();
            spinnerError.setError(getString(R.string.visit_purpose_err));
            spPurposeOfVisit.setFocusable(true);
            Toast.makeText(getApplicationContext(), R.string.visit_purpose_err, Toast.LENGTH_SHORT).show();
        } else {
            getLatLngFromAddress();
        }
    }

    /**
     * Saripaar hands over every failing view. Text fields show the collated message inline, and
     * any other view falls back to a long toast per error.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getApplicationContext());
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Any null result or error code ends with a short fixed toast. On success, it shows the number
     * of route lines and then the distance and duration of the last line. The duration toast uses
     * remainder after whole hours divided by 60; a duration of 5400 gives 1800 / 60 = 30.0.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.getRouteLines().size() > 0) {
                Toast.makeText(this, "" + drivingRouteResult.getRouteLines().size(), Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "" + drivingRouteResult.getRouteLines().get(drivingRouteResult.getRouteLines().size() - 1).getDistance() / 1000.0, Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "" + drivingRouteResult.getRouteLines().get(drivingRouteResult.getRouteLines().size() - 1).getDistance(), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "" + drivingRouteResult.getRouteLines().get(drivingRouteResult.getRouteLines().size() - 1).getDuration() % 3600.0 / 60.0, Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "" + drivingRouteResult.getRouteLines().get(drivingRouteResult.getRouteLines().size() - 1).getDuration(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Keeps only suggestions with a non-null key and installs a fresh adapter each time, so the
     * dropdown shows exactly the latest result set.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        List<String> suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            if (info.key != null) {
                suggest.add(info.key);
            }
        }
        sugAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, suggest);
        actvVisitLocation.setAdapter(sugAdapter);
        sugAdapter.notifyDataSetChanged();
    }

    /**
     * Handles back navigation, the date and time pickers, and submit. Submit does not send
     * anything directly; it starts validation, and the outcome arrives in onValidationSucceeded or
     * onValidationFailed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnlytBack:
                onBackPressed();
                break;
            case R.id.edtxtVisitDate:
                if (isForUpdate) {
                    // The picker opens at the date already in the field. Both branches currently
                    // pass the same arguments.
                    DateTimeUtils.showDatePicker(AddNewVisitActivity.this, this,
                            DateTimeUtils.getDateDialogFormat(edtxtVisitDate.getText().toString()),
                            true, "", false, "");
                } else {
                    DateTimeUtils.showDatePicker(AddNewVisitActivity.this, this,
                            DateTimeUtils.getDateDialogFormat(edtxtVisitDate.getText().toString()),
                            true, "", false, "");
                }
                break;
            case R.id.edtxtStartTime:
                // The flag must be set before the dialog opens, since onTimeSet reads it to decide
                // which field receives the time.
                isForStartTime = true;
                Calendar mcurrentTime = Calendar.getInstance();
                // Opens at the current clock time rather than the field's value. The false
                // argument selects a 12-hour picker; onTimeSet still receives a 24-hour hour.
                TimePickerDialog mTimePicker = new TimePickerDialog(AddNewVisitActivity.this, R.style.MyDatePickerDialogTheme,
                        this, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE),
                        false);
                mTimePicker.show();
                break;
            case R.id.edtxtEndTime:
                isForStartTime = false;
                final Calendar mcurrentTimeEnd = Calendar.getInstance();
                TimePickerDialog mTimePickerEnd = new TimePickerDialog(AddNewVisitActivity.this, R.style.MyDatePickerDialogTheme,
                        this, mcurrentTimeEnd.get(Calendar.HOUR_OF_DAY), mcurrentTimeEnd.get(Calendar.MINUTE),
                        false);
                mTimePickerEnd.show();
                break;
            case R.id.cvAddVisit:
                // Old errors on the contact fields are cleared before validation so only errors
                // from this attempt remain.
                edtxtContactName.setError(null);
                edtxtContactNo.setError(null);
                validator.validate();
                break;
        }
    }

    /**
     * Every change first resets the visit type and second-level purpose and clears the typed
     * customer name, then switches between a free-text new customer and a lead picked from the
     * list.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.chkNewCustomer:
                lnlytCustomerName.setVisibility(View.VISIBLE);
                lnlytOtherVisitPurpose.setVisibility(View.GONE);
                spVisitType.setSelection(0);
                spOtherVisitPurpose.setSelection(0);
                edtxtCustomerName.setText("");
                // For a new customer the lead spinner goes back to 0, and the fields a lead's
                // details would have filled are wiped so no details from an earlier pick remain.
                if (b) {
                    lnlytVisitType.setVisibility(View.GONE);
                    edtxtCustomerName.setVisibility(View.VISIBLE);
                    sspLeadPipeline.setVisibility(View.GONE);
                    sspLeadPipeline.setSelection(0);
                    actvVisitLocation.setText("");
                    edtxtContactNo.setText("");
                    edtxtComment.setText("");
                    edtxtContactName.setText("");
                } else {
                    lnlytVisitType.setVisibility(View.VISIBLE);
                    edtxtCustomerName.setVisibility(View.GONE);
                    sspLeadPipeline.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * One handler for all four spinners, told apart by view id. Programmatic setSelection calls
     * arrive here as well as user picks.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spStatus:
                edtxtStatusComments.setError(null);
                // The date and time fields are locked on every status change and reopened only
                // when the status at this position has id "2". The position indexes the same list
                // the status adapter shows.
                edtxtVisitDate.setEnabled(false);
                edtxtStartTime.setEnabled(false);
                edtxtEndTime.setEnabled(false);
                if (spStatus.getSelectedItemPosition() != 0) {
                    if (CustomSpinnerDetails.getUpdateVisitStatus().get(i).getId().equals("2")) {
                        edtxtVisitDate.setEnabled(true);
                        edtxtStartTime.setEnabled(true);
                        edtxtEndTime.setEnabled(true);
                    }
                    lnlytStatusComment.setVisibility(View.VISIBLE);
                } else {
                    lnlytStatusComment.setVisibility(View.GONE);
                }
                break;
            case R.id.sspLeadPipeline:
                // In update mode the first event, caused by ParseLeads restoring the stored lead,
                // is skipped. The flag is then cleared so later picks load details.
                if (!isForUpdateLeadPipeline) {
                    if (i != 0) {
                        Log.e("leadInfo", leadsHash.get(sspLeadPipeline.getSelectedItem().toString()));
                        // A lead whose user_type is "2" is loaded through the pipeline details
                        // request, and any other through the lead details request. Both replies
                        // fill the contact, location and city fields.
                        if (leadsHashStatus.get(sspLeadPipeline.getSelectedItem().toString()).equals("2")) {
                            tocall = "pipeDetails";
                            callPipeLineDetails(leadsHash.get(sspLeadPipeline.getSelectedItem().toString()));
                        } else {
                            tocall = "leadDetails";
                            callLeadDetails(leadsHash.get(sspLeadPipeline.getSelectedItem().toString()));
                        }
                    }
                }
                isForUpdateLeadPipeline = false;
                break;
            case R.id.sspMutualVisitEmployee:
                // Each pick other than the placeholder becomes a tag unless a tag with the same
                // text exists. For example, picking the same employee twice shows the "already
                // present" toast and leaves one tag.
                if (!isForUpdateMutualVisit) {
                    if (sspMutualVisitEmployee.getSelectedItemPosition() != 0) {
                        if (tclMutualVisitEmployee.getTags().size() != 0) {
                            boolean isDuplicateInTag = false;
                            for (String item : tclMutualVisitEmployee.getTags()) {
                                if (item.equals(sspMutualVisitEmployee.getSelectedItem().toString())) {
                                    isDuplicateInTag = true;
                                    break;
                                }
                            }
                            if (!isDuplicateInTag) {
                                tclMutualVisitEmployee.addTag(sspMutualVisitEmployee.getSelectedItem().toString());
                            } else {
                                Toast.makeText(AddNewVisitActivity.this, R.string.already_present, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            tclMutualVisitEmployee.addTag(sspMutualVisitEmployee.getSelectedItem().toString());
                        }
                    }
                }
                isForUpdateMutualVisit = false;
                break;
            // Every visit type change resets the second-level purpose first.
            case R.id.spVisitType:
                spOtherVisitPurpose.setSelection(0);
                // "Other" needs no customer, so the customer block is hidden and the lead and
                // contact fields are cleared. The second-level purpose list is then requested; its
                // reply arrives under the "dropdown.php/other_visit_purpose" tag.
                if (spVisitType.getSelectedItem().toString().equalsIgnoreCase("other")) {
                    lnlytCustomerName.setVisibility(View.GONE);
                    lnlytOtherVisitPurpose.setVisibility(View.VISIBLE);
                    sspLeadPipeline.setSelection(0);
                    actvVisitLocation.setText("");
                    edtxtContactNo.setText("");
                    edtxtContactName.setText("");
                    edtxtComment.setText("");

                    ExecuteVolleyRequest.getOtherVisitPurpose(AddNewVisitActivity.this, AddNewVisitActivity.this,
                            new VolleyRequestParams.GetOtherVisitPurpose(Integer.parseInt(sessionManager.getParentId()),
                                    Integer.parseInt(sessionManager.getUser_Id()),
                                    CommonUtilities.getLocalIpV4Address()));

                } else {
                    lnlytCustomerName.setVisibility(View.VISIBLE);
                    lnlytOtherVisitPurpose.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * i is the year, i1 the month as DatePickerDialog reports it, and i2 the day. DateTimeUtils
     * formats them into the text used by the time checks and the request.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        edtxtVisitDate.setText(DateTimeUtils.getSelectedDate(i, i1, i2));
    }

    /**
     * i is the hour of day and i1 the minute. A time is kept only if it is not in the past for the
     * chosen date and keeps start before end. If the past check fails, the field stays unchanged
     * and this method shows no toast of its own.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i1) {
        if (isForStartTime) {
            if (DateTimeUtils.isCurrentFutureSelectedTime(AddNewVisitActivity.this,
                    edtxtVisitDate.getText().toString(), i, i1)) {
                // The new start is tested against the current end. For example, with end 11:00 a
                // picked start of 12:00 fails, shows the invalid-time toast and leaves the start
                // unchanged.
                if (DateTimeUtils.isValidRangeTime(DateTimeUtils.getSelectedTime(i, i1),
                        edtxtEndTime.getText().toString())) {
                    edtxtStartTime.setText(DateTimeUtils.getSelectedTime(i, i1));
                } else {
                    Toast.makeText(AddNewVisitActivity.this, R.string.please_select_valid_time,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (DateTimeUtils.isCurrentFutureSelectedTime(AddNewVisitActivity.this,
                    edtxtVisitDate.getText().toString(), i, i1)) {
                // The new end is tested against the current start, so with start 10:00 an end of
                // 09:30 is refused.
                if (DateTimeUtils.isValidRangeTime(edtxtStartTime.getText().toString(),
                        DateTimeUtils.getSelectedTime(i, i1))) {
                    edtxtEndTime.setText(DateTimeUtils.getSelectedTime(i, i1));
                } else {
                    Toast.makeText(AddNewVisitActivity.this, R.string.please_select_valid_time,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Despite the name this is an action, not a test. In update mode it hides the visit type and
     * mutual employee parts, shows the status part, and locks the customer fields.
     */
    public void isForUpdate() {
        if (isForUpdate) {
            lnlytVisitType.setVisibility(View.GONE);
            lnlytStatus.setVisibility(View.VISIBLE);
            lnlytStatusComment.setVisibility(View.VISIBLE);
            lnlytMutualVisitEmployee.setVisibility(View.GONE);
            tclMutualVisitEmployee.setVisibility(View.GONE);
            chkNewCustomer.setEnabled(false);
            edtxtSalesEmpName.setEnabled(false);
            edtxtCustomerName.setEnabled(false);
            sspLeadPipeline.setEnabled(false);
        }
    }

    /**
     * Used when the screen is opened for one lead. It locks the customer fields and selects the
     * lead whose id arrives in the "lp_id" extra. It must run after ParseLeads has filled
     * leadsHashRev and leads_pipeline, which is why parseVisitPurpose calls it.
     */
    public void isFromMyLead(boolean is) {
        if (is) {
            chkNewCustomer.setEnabled(false);
            edtxtSalesEmpName.setEnabled(false);
            edtxtCustomerName.setEnabled(false);
            sspLeadPipeline.setEnabled(false);
            lead_id_selection = getIntent().getStringExtra("lp_id");
            Log.e("lead_id_selection", lead_id_selection);
            if (!lead_id_selection.equals("")) {
                String name = leadsHashRev.get(lead_id_selection);
                for (int i = 0; i < leads_pipeline.size(); i++) {
                    String name_to_check = leads_pipeline.get(i);
                    Log.e("name_to_check", i + name_to_check);
                    if (name_to_check.equals(name)) {
                        // In add mode the pipeline flag is already false, so this selection fires
                        // onItemSelected and loads the lead's contact details.
                        sspLeadPipeline.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fetches the stored visit. The reply is parsed by parseVisitForUpdate because getReference
     * set tocall to "update" first.
     */
    private void getVisitForUpdate() {
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/visittour.php/details?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intVisitId=" + intVisitId, headers);
    }

    /**
     * Success is signalled by "200" in error.status, not by the HTTP code. On success it fills the
     * form, keeps the ids needed to restore the spinners later, and continues the chain with
     * getLeads. Any other status stops the chain here.
     */
    private void parseVisitForUpdate(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject errorObject = mainObject.getJSONObject("error");
            Log.d("code", errorObject.optString("code"));
            Log.d("status", errorObject.optString("status"));
            Log.d("message", errorObject.optString("message"));
            if (errorObject.optString("status").equals("200")) {
                JSONObject dataObject = mainObject.getJSONObject("visitdata");
                edtxtStartTime.setText(dataObject.optString("visit_s_time"));
                edtxtEndTime.setText(dataObject.optString("visit_e_time"));
                edtxtVisitDate.setText(dataObject.optString("visit_date"));
                edtxtCityName.setText(dataObject.optString("city_name"));
                actvVisitLocation.setText(dataObject.optString("visit_location"));
                edtxtContactName.setText(dataObject.optString(""));
                lead_id_selection = dataObject.optString("lead_id");
                visit_status = dataObject.optString("visit_status");
                update_id = dataObject.optString("id");
                visit_purpose_selection = dataObject.optString("purpose_of_visit");
                edtxtContactNo.setText(dataObject.optString("contact_no"));
                edtxtContactName.setText(dataObject.optString("contact_person_name"));
                edtxtComment.setText(dataObject.optString("comment"));
                Log.e("lead_selection_id", lead_id_selection);
                visitDateForUpdate = edtxtVisitDate.getText().toString();
                // Setting the status spinner fires onItemSelected, which locks or opens the date
                // and time fields for this status.
                spStatus.setSelection(CustomSpinnerDetails.getUpdateVisitStatusPositionById(visit_status));
                // The status comment field shows the postpone comment for status "2" and the
                // cancel comment for "5"; for any other status it stays empty.
                if (visit_status.equals("2")) {
                    edtxtStatusComments.setText(dataObject.optString("postpone_comment"));
                } else if (visit_status.equals("5")) {
                    edtxtStatusComments.setText(dataObject.optString("cancel_comment"));
                }

                // Lead and purpose selections are restored only once those lists arrive, using
                // lead_id_selection and visit_purpose_selection stored above.
                tocall = "leads";
                getLeads();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the new visit as form fields along with the token and language headers. The reply goes
     * to parseAddVisit because the caller set tocall to "addVsit". update_id and visit_status are
     * sent as they are, which stays "" when nothing was loaded for update.
     */
    public void AddNewVisit(String url, final String lead_name, final String customer_id,
                            final String isNew) {
        Log.e("lead_id", customer_id);
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Log.d("add_new_visit", "visit_add api called");
        Map<String, String> params = new HashMap<>();
        params.put("intAdmId", sessionManager.getUser_Id());
        params.put("intParentId", sessionManager.getParentId());
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("visit_date", edtxtVisitDate.getText().toString());
        params.put("s_time", edtxtStartTime.getText().toString());
        params.put("e_time", edtxtEndTime.getText().toString());
        params.put("comment", edtxtComment.getText().toString());
        params.put("strContactName", edtxtContactName.getText().toString());
        params.put("new_custs_name", lead_name);
        params.put("new_cust", isNew);
        // Turns the selected purpose name back into its id. onValidationSucceeded has already
        // refused the "0" placeholder.
        params.put("intVisitPurpose", visitPurposeHash.get(spPurposeOfVisit.getSelectedItem().toString()));
        params.put("intLeadId", customer_id);
        params.put("lead_name", lead_name);
        params.put("location", actvVisitLocation.getText().toString());
        params.put("contact_number", edtxtContactNo.getText().toString());
        params.put("ip_address", new URLPreference().getLocalIpAddress());
        params.put("intUpdateId", update_id);
        params.put("visit_status", visit_status);
        params.put("lat", latitude);
        params.put("lng", longitude);
        params.put("city_name", edtxtCityName.getText().toString());
        // A comma-separated list built from the current tags, or "" when there are none.
        params.put("mutual_emp", getMutualEmployee());
        // Position 0 of either spinner means nothing was chosen and is sent as "".
        params.put("visit_type", spVisitType.getSelectedItemPosition() > 0 ?
                spVisitType.getSelectedItem().toString() : "");
        params.put("other_type", spOtherVisitPurpose.getSelectedItemPosition() > 0 ?
                spOtherVisitPurpose.getSelectedItem().toString() : "");

        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        Log.e("postparam", params.toString());
        mVolleyService.postDataVolley("POSTCALL", url, params, headers);
    }

    /**
     * Starts the geocoding step of submit. The address and city are placed into the query text as
     * typed, and the reply is routed to parseLatLngFromAddress.
     */
    public void getLatLngFromAddress() {
        tocall = "getLatLngFromAddress";
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Map<String, String> headers = new HashMap<>();
        mVolleyService.getDataVolley("Get", "http://api.map.baidu.com/geocoder?" + "address=" +
                actvVisitLocation.getText().toString() + "&output=json" + "&key=" + "YOUR_BAIDU_MAP_KEY" + "&city=" +
                edtxtCityName.getText().toString(), headers);
    }

    /**
     * Decides whether to submit. Only an "ok" status whose result is an object with a location
     * leads to the add or update request. Every other outcome shows the unable-to-find toast or,
     * on a JSON error, just logs.
     */
    private void parseLatLngFromAddress(String response) {
        try {
            // Reset first so a failed lookup cannot reuse coordinates from an earlier attempt.
            latitude = "0.0";
            longitude = "0.0";
            JSONObject mainObject = new JSONObject(response);
            if (mainObject.getString("status").equalsIgnoreCase("ok")) {
                JsonParser jsonParser = new JsonParser();
                // An array in "result" is treated as no match. Gson is used only to test whether
                // the result is an array or an object.
                if (jsonParser.parse(mainObject.get("result").toString()).isJsonArray()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.unable_to_find_location_for_entered_address),
                            Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject resultObject = (JSONObject) mainObject.get("result");
                    JSONObject locationObject = resultObject.getJSONObject("location");
                    latitude = locationObject.getString("lat");
                    longitude = locationObject.getString("lng");
                    String selectedLead = "";
                    // The customer sent is the typed name for a new customer. Otherwise it is the
                    // selected lead name, or "" while the placeholder is selected, as for an
                    // "other" visit.
                    if (chkNewCustomer.isChecked()) {
                        selectedLead = edtxtCustomerName.getText().toString();
                    } else {
                        if (sspLeadPipeline.getSelectedItemPosition() == 0) {
                            selectedLead = "";
                        } else {
                            selectedLead = sspLeadPipeline.getSelectedItem().toString();
                        }

                    }
                    String isNew = "";
                    if (chkNewCustomer.isChecked()) {
                        isNew = "1";
                    } else {
                        isNew = "0";
                    }
                    String customer_id;
                    // The customer id comes from leadHash2 by name, so two leads with the same
                    // name both resolve to the id stored last.
                    if (sspLeadPipeline.getSelectedItemPosition() == 0) {
                        customer_id = "";
                    } else customer_id = leadHash2.get(sspLeadPipeline.getSelectedItem().toString());
                    if (isForUpdate) {
                        // Updates go through ExecuteVolleyRequest rather than VolleyService, and
                        // the reply comes back under the "visittour.php/update_new" tag. The
                        // status id is read from the same list the status spinner shows.
                        ExecuteVolleyRequest.updateVisit(AddNewVisitActivity.this, AddNewVisitActivity.this,
                                new VolleyRequestParams.UpdateVisit(
                                        Integer.parseInt(new SessionManager(getApplicationContext()).getParentId()),
                                        Integer.parseInt(new SessionManager(getApplicationContext()).getUser_Id()), 0, "",
                                        edtxtCityName.getText().toString(), actvVisitLocation.getText().toString(),
                                        latitude, longitude,
                                        edtxtContactName.getText().toString(), edtxtContactNo.getText().toString(),
                                        Integer.parseInt(visitPurposeHash.get(spPurposeOfVisit.getSelectedItem().toString())),
                                        edtxtVisitDate.getText().toString(), edtxtStartTime.getText().toString(),
                                        edtxtEndTime.getText().toString(), edtxtComment.getText().toString(),
                                        CustomSpinnerDetails.getUpdateVisitStatus().get(spStatus.getSelectedItemPosition()).getId(),
                                        edtxtStatusComments.getText().toString(), "",
                                        update_id, CommonUtilities.getLocalIpV4Address()));
                    } else {
                        // The submit card stays disabled until parseAddVisit or notifyError handles
                        // the reply, which blocks a second tap from posting the visit twice. Neither the
                        // geocoding step nor the update path disables it.
                        cvAddVisit.setEnabled(false);
                        // The key must match the "addVsit" case in notifySuccess exactly, or the
                        // reply is dropped without being parsed.
                        tocall = "addVsit";
                        AddNewVisit("https://crm.example/ch/api/visittour.php/add?", selectedLead, customer_id, isNew);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.unable_to_find_location_for_entered_address),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's leads and pipeline entries. Callers set tocall to "leads" first so the
     * reply reaches ParseLeads.
     */
    private void getLeads() {
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/lead_pipeline?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), headers);
    }

    /**
     * Requests the stored location of the selected lead. The reply only reaches ParseLocation if
     * tocall has been set to "location" beforehand, since this method does not set it.
     */
    private void getLocation() {
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        // Only header names are logged, the token stays out of the log
        Log.d("heardre", headers.keySet().toString());
        Log.d("Lead", sspLeadPipeline.getSelectedItem().toString());
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/visittour.php/location?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intLeadId=" + leadsHash.get(sspLeadPipeline.getSelectedItem().toString()), headers);
    }

    /**
     * Rebuilds the lead spinner with "Select" at index 0, so lead i from the reply sits at
     * position i + 1. The lookup maps are added to and never cleared, so entries from an earlier
     * call stay. The chain then continues to the visit purposes.
     */
    public void ParseLeads(String response) {
        Log.e("leads_pipeline", response);
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject errorObject = mainObject.getJSONObject("error");
            Log.d("code", errorObject.optString("code"));
            Log.d("status", errorObject.optString("status"));
            Log.d("message", errorObject.optString("message"));
            if (errorObject.optString("status").equals("200")) {
                JSONArray dataArray = mainObject.getJSONArray("lead_pipeline");
                leadsArray = new String[dataArray.length() + 1];
                leads_pipeline = new ArrayList<>();
                leads_pipeline.add("Select");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    leadsHashStatus.put(dataObject.optString("leadname"), dataObject.optString("user_type"));
                    leadsHash.put(dataObject.optString("leadname"), dataObject.optString("id"));
                    leadsHashRev.put(dataObject.optString("id"), dataObject.optString("leadname"));

                    leadHash2.put(dataObject.optString("leadname"), dataObject.optString("id"));
                    // Names are added to the list even when they repeat, while each name map keeps
                    // only the last entry for that name.
                    leads_pipeline.add(dataObject.optString("leadname"));
                }
                Log.e("status", leadsHashStatus.toString());
                Log.e("leadsRevHash", leadsHashRev.toString());

                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddNewVisitActivity.this,
                        android.R.layout.simple_spinner_item, leads_pipeline);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                sspLeadPipeline.setAdapter(adapter);
                Log.e("lead_id_selection", lead_id_selection);
                // In update mode the stored lead id is turned back into a name and then into a
                // position. The onItemSelected event this causes is swallowed by
                // isForUpdateLeadPipeline.
                if (!lead_id_selection.equals("")) {
                    String name = leadsHashRev.get(lead_id_selection);
                    for (int i = 0; i < leads_pipeline.size(); i++) {
                        String name_to_check = leads_pipeline.get(i);
                        Log.e("name_to_check", i + name_to_check);
                        if (name_to_check.equals(name)) {
                            sspLeadPipeline.setSelection(i);
                            break;
                        }
                    }
                }
                // The chain continues only on a "200" status, so a failed lead load also leaves
                // the purpose list unloaded.
                tocall = "visit_purpose";
                purposeOfVisitDropdown();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog and requests the visit purpose list; parseVisitPurpose dismisses
     * the dialog when the reply comes in.
     */
    public void purposeOfVisitDropdown() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/visit_purpose?" + "ip_address=192.168.0.11" + "&intParentId=" + sessionManager.getParentId(), headers);
    }

    /**
     * Fills the purpose spinner with "Select" at index 0 and restores a stored purpose by id. For
     * example, three purposes from the server give an array of four entries, with purpose i at
     * index i + 1.
     */
    public void parseVisitPurpose(String response) {
        progressDialog.dismiss();
        Log.e("response", response);
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject errorObject = mainObject.getJSONObject("error");
            Log.d("code", errorObject.optString("code"));
            Log.d("status", errorObject.optString("status"));
            Log.d("message", errorObject.optString("message"));
            if (errorObject.optString("status").equals("200")) {
                JSONArray dataArray = mainObject.getJSONArray("visits");
                visitPurposeArray = new String[dataArray.length() + 1];
                visitPurposeArray[0] = "Select";
                visitPurposeHash.put("Select", "0");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    visitPurposeArray[i + 1] = dataObject.optString("purpose_of_visit");
                    visitPurposeHashRev.put(dataObject.optString("id"), dataObject.optString("purpose_of_visit"));
                    visitPurposeHash.put(dataObject.optString("purpose_of_visit"), dataObject.optString("id"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddNewVisitActivity.this,
                        android.R.layout.simple_spinner_item, visitPurposeArray);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spPurposeOfVisit.setAdapter(adapter);
                if (!visit_purpose_selection.equals("")) {
                    String name = visitPurposeHashRev.get(visit_purpose_selection);
                    Log.e("name", String.valueOf(name));
                    for (int i = 0; i < visitPurposeArray.length; i++) {
                        Log.e("lead_name", visitPurposeArray[i]);
                        if (visitPurposeArray[i].equals(name)) {
                            spPurposeOfVisit.setSelection(i);
                            Log.e("sad", String.valueOf(i));
                            break;
                        }
                    }
                }
            }

            // Runs whatever the status was, as the last step of the start-up chain, so the lead
            // list it searches is already loaded.
            boolean isFromMyLead = getIntent().getBooleanExtra("isFromMyLead", false);
            if (isFromMyLead)
                isFromMyLead(isFromMyLead);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the contact details of a lead that is not a pipeline entry; the caller set tocall
     * to "leadDetails". The language is sent in an "app_lang" header here.
     */
    public void callLeadDetails(String customer_id) {
        Log.e("lead_id", customer_id);
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("app_lang", "ch");
        Log.e("lead_id", customer_id);

        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/visittour.php/last_visit_details?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&intLeadId=" + customer_id, headers);

    }

    /**
     * Same endpoint as callLeadDetails, but with a fixed country parameter added and the language
     * sent in an "api_lang" header. The caller set tocall to "pipeDetails".
     */
    public void callPipeLineDetails(String customer_id) {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, AddNewVisitActivity.this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("api_lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/visittour.php/last_visit_details?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&country=101&intLeadId=" + customer_id, headers);

        Log.e("pipeline_details", "https://crm.example/ch/api/visittour.php/last_visit_details?" + "ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&country=101&intLeadId=" + customer_id);


    }

    /**
     * A non-empty "leaddetails" object fills the contact and location fields. An empty one clears
     * them so nothing from the previous lead remains. A non-200 status shows the server's message.
     */
    private void parsePipelineDetails(String response) {
        Log.e("response_parse_details", response);
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject errorObject = mainObject.getJSONObject("error");
            if (errorObject.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONObject leadDetailsObject = mainObject.getJSONObject("leaddetails");
                if (leadDetailsObject.length() > 0) {
                    edtxtContactNo.setText(leadDetailsObject.optString("primary_contact"));
                    edtxtContactName.setText(leadDetailsObject.optString("contact_person"));
                    actvVisitLocation.setText(leadDetailsObject.optString("location"));
                    edtxtCityName.setText(leadDetailsObject.optString("city_name"));
                } else {
                    edtxtContactNo.setText("");
                    edtxtContactName.setText("");
                    actvVisitLocation.setText("");
                    edtxtCityName.setText("");
                }

            } else {
                //error
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), errorObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply the same way parsePipelineDetails does, for leads loaded through
     * callLeadDetails.
     */
    private void parseLeadDetails(String response) {
        Log.e("responseLeadDetails", response);
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject errorObject = mainObject.getJSONObject("error");
            if (errorObject.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONObject leadDetailsObject = mainObject.getJSONObject("leaddetails");
                if (leadDetailsObject.length() > 0) {
                    edtxtContactNo.setText(leadDetailsObject.optString("primary_contact"));
                    edtxtContactName.setText(leadDetailsObject.optString("contact_person"));
                    actvVisitLocation.setText(leadDetailsObject.optString("location"));
                    edtxtCityName.setText(leadDetailsObject.optString("city_name"));
                } else {
                    edtxtContactNo.setText("");
                    edtxtContactName.setText("");
                    actvVisitLocation.setText("");
                    edtxtCityName.setText("");
                }
            } else {
                //error
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), errorObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OnVolleyRequestComplete; replies from ExecuteVolleyRequest are handled by
     * volleyResponseOnSuccess and volleyResponseOnFail instead.
     */
    @Override
    public void volleyResponse(String tag, String response, Object object) throws JSONException {

    }

    /**
     * Routes ExecuteVolleyRequest replies by endpoint tag. Tags not listed here are ignored.
     */
    @Override
    public void volleyResponseOnSuccess(JSONObject mainObject, String tag, Object requestParams) throws JSONException {
        List<VolleyResponseParams.GetEmployees> arrEmployeeList;
        ArrayList<VolleyResponseParams.GetOtherVisitPurpose> arrOtherType;
        switch (tag) {
            case "visittour.php/update_new":
                // A successful update posts a VisitMessage on EventBus and closes the screen.
                Toast.makeText(this, getString(R.string.visit_tour_updated_successfully), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new AddLine.VisitMessage("visit"));
                finish();
                break;
            case "dropdown.php/emp_list":
                arrEmployeeList = new ArrayList<>();
                JSONArray arrJsonEmployees = mainObject.getJSONArray("employees");
                // Only a non-empty list replaces the employee choices, always with the placeholder
                // back at position 0. An empty list keeps the old choices and shows a toast.
                if (arrJsonEmployees.length() > 0) {
                    arrEmployeeList = VolleyResponseParams.GetEmployees.getEmployees(arrJsonEmployees);
                    lstMutualVisitEmployee.clear();
                    lstMutualVisitEmployee.add(new CustomSpinner(String.valueOf(0), "Select"));
                    for (VolleyResponseParams.GetEmployees employees : arrEmployeeList) {
                        lstMutualVisitEmployee.add(new CustomSpinner(String.valueOf(employees.getId()), employees.getName()));
                    }
                    ArrayAdapter<CustomSpinner> adapterMutualEmployees = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_item, lstMutualVisitEmployee);
                    adapterMutualEmployees.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sspMutualVisitEmployee.setAdapter(adapterMutualEmployees);
                } else {
                    Toast.makeText(AddNewVisitActivity.this, getString(R.string.no_employees_found),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case "dropdown.php/other_visit_purpose":
                arrOtherType = new ArrayList<>();
                JSONArray arrJSONOtherType = mainObject.getJSONArray("other_type");
                if (arrJSONOtherType.length() > 0) {
                    arrOtherType = VolleyResponseParams.GetOtherVisitPurpose.getOtherVisitPurpose(arrJSONOtherType);
                }
                // Called even when the reply holds no entries, so the spinner is filled with an
                // empty list rather than keeping values from an earlier request.
                VisitTour.populateOtherVisitPurpose(AddNewVisitActivity.this, spOtherVisitPurpose, arrOtherType);
                break;
        }
    }

    /**
     * No tag gets any failure handling here, and the update path never disabled the submit card,
     * so there is nothing to undo.
     */
    @Override
    public void volleyResponseOnFail(JSONObject object, String tag, Object requestParams) throws JSONException {

        switch (tag) {
            case "visittour.php/update_new":
                break;

            default:
                break;
        }
    }

    /**
     * Builds the shared callback for every VolleyService request. It is created once and reused,
     * so each reply is dispatched on whatever tocall holds when the reply arrives.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                // Dismissed before parsing. A parser that starts the next request shows the dialog
                // again.
                progressDialog.dismiss();
                // tocall values with no case here are logged and dropped.
                switch (tocall) {
                    case "addVsit":
                        parseAddVisit(response);
                        break;
                    case "getLatLngFromAddress":
                        parseLatLngFromAddress(response);
                        break;
                    case "update":
                        parseVisitForUpdate(response);
                        break;
                    case "leads":
                        ParseLeads(response);
                        break;
                    case "leadDetails":
                        parseLeadDetails(response);
                        break;
                    case "pipeDetails":
                        parsePipelineDetails(response);
                        break;
                    case "location":
                        ParseLocation(response);
                        break;
                    case "visit_purpose":
                        parseVisitPurpose(response);
                        break;
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                progressDialog.dismiss();
                // Any network failure re-enables the submit card that parseLatLngFromAddress
                // disabled before an add.
                cvAddVisit.setEnabled(true);
            }

            @Override
            public void notifySuccess(String requester, String response, String responseParams, Object responseObject) {
            }
        };
    }

    /**
     * Handles the add reply. The submit card is re-enabled on both "200" and other statuses. On
     * success it posts VisitMessage and MessageEvent on EventBus and leaves the screen.
     */
    private void parseAddVisit(String response) {
        Log.e("response", response);
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject errorObject = mainObject.getJSONObject("error");
            Log.d("code", errorObject.optString("code"));
            Log.d("status", errorObject.optString("status"));
            Log.d("message", errorObject.optString("message"));

            if (errorObject.optString("status").equals("200")) {
                cvAddVisit.setEnabled(true);
                EventBus.getDefault().post(new AddLine.VisitMessage("visit"));
                EventBus.getDefault().post(new AddLine.MessageEvent("visit"));
                Toasty.success(getApplicationContext(), errorObject.optString("message"), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                onBackPressed();

            } else {
                cvAddVisit.setEnabled(true);
                progressDialog.dismiss();
                Toast.makeText(AddNewVisitActivity.this, errorObject.optString("message"), Toast.LENGTH_SHORT).show();
                // Error code "5" from the server ends the session through LogoutUser.
                if (errorObject.optString("code").equals("5")) {
                    sessionManager.LogoutUser();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a "200" status, puts the returned "data" text into the location field; that also runs the
     * suggestion watcher.
     */
    public void ParseLocation(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject errorObject = mainObject.getJSONObject("error");
            Log.d("code", errorObject.optString("code"));
            Log.d("status", errorObject.optString("status"));
            Log.d("message", errorObject.optString("message"));
            if (errorObject.optString("status").equals("200")) {
                actvVisitLocation.setText(mainObject.optString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Geocodes with the platform Geocoder, asking for up to five matches and using the first. It
     * returns null when the list is null, when no match is found (after a toast), or when the
     * lookup throws an IOException.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            if (address.size() == 0) {
                Toast.makeText(getApplicationContext(), R.string.proper_address_error, Toast.LENGTH_SHORT).show();
            } else {
                Address location = address.get(0);
                p1 = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p1;
    }

    /**
     * Releases the route-plan search object created in UISettings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRoutePlanSearch.destroy();
    }

    /**
     * Only the framework's own view state is saved and restored. Fields such as tocall,
     * isForUpdate and the lookup maps are not stored here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * POI results are only logged; the form does not use them.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        Log.e("onGetPoiResult", poiResult.toString());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        Log.e("onGetPoiDetailResult", poiDetailResult.toString());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        Log.e("onGetPoiDetailSearchResult", poiDetailSearchResult.toString());
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        Log.e("onGetPoiIndoorResult", poiIndoorResult.toString());
    }

    /**
     * Turns the employee tags into the comma-separated value sent as "mutual_emp". Each tag's text
     * is looked up in the map built from lstMutualVisitEmployee. For example, two tags whose
     * lookups give 7 and 9 produce "7,9", and no tags give "".
     */
    public String getMutualEmployee() {
        String strMutualEmployee = "";
        CustomSpinner customSpinner = new CustomSpinner();
        customSpinner.setHmReverseCustomSpinner(lstMutualVisitEmployee);
        HashMap<String, String> hmReverseMutualEmployee = customSpinner.getHmReverseCustomSpinner();

        for (int i = 0; i < tclMutualVisitEmployee.getTags().size(); i++) {
            // The first value starts the string and each later one is joined with a leading comma,
            // so the result never starts or ends with a comma.
            if (i > 0) {
                strMutualEmployee += "," + hmReverseMutualEmployee.get(tclMutualVisitEmployee.getTagText(i));
            } else {
                strMutualEmployee = hmReverseMutualEmployee.get(tclMutualVisitEmployee.getTagText(i));
            }
        }
        return strMutualEmployee;
    }

}
