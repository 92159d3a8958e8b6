package com.lansadex.wuerth_crm_china;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.google.android.gms.maps.model.LatLng;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding, updating or converting a pipeline entry. Dropdown data arrives through
 * several requests, and each Parse method dismisses the progress dialog that the matching call
 * method showed.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener, OnGetSuggestionResultListener,
        VolleyRequest.OnVolleyRequestComplete {

    CardView AddPipeLine;

    LinearLayout customer;

    LinearLayout current_status;

    LinearLayout project_type;

    SearchableSpinner sspn_customer;

    Spinner spn_current_status;

    Spinner spn_project_type;

    Spinner spn_competitors;

    Spinner spn_region;

    Spinner spn_declination_reason;

    TagContainerLayout tclCompetitors;

    TagContainerLayout tclRegion;

    TagContainerLayout tclDeclinationReason;

    @NotEmpty
    EditText edt_potential_per_year;

    EditText edt_revenue_start_from;

    EditText edt_start_of_delivery;

    EditText edt_followup_date;

    EditText edt_last_visit_date;

    EditText edt_last_offer_date;

    EditText edt_last_workshop_date;

    EditText edt_next_measure_date;

    EditText edt_next_measure_sdate;

    EditText edt_next_measure_edate;

    EditText edt_status_change_date;

    EditText edt_month_of_first_contact;

    Spinner spn_client_type;

    Spinner spn_state;

    LinearLayout state;

    LinearLayout address;

    LinearLayout city;

    Spinner spn_city;

    Spinner adm_spin;

    ArrayList<String> admlist;
    ArrayList<City> cityList;
    ArrayList<State> stateList;

    HashMap<String, String> admhash;
    HashMap<String, String> clienthash;
    ArrayList<ClientType> clientTypes;

    VolleyService mVolleyService;
    IResult mResultCallback = null;

    ProgressDialog progressDialog;
    SessionManager sessionManager;

    JSONObject pipeline;

    int alredycalled = 0;

    String tocall = "";

    Boolean forUpdate = false;
    Boolean forConvert = false;
    Integer selection_city = 0;
    Integer selection_state = 0;

    List<VolleyResponseParams.GetMasterCustomers> lstGetMasterCustomers = new ArrayList<>();
    VolleyResponseParams.GetMasterCustomerDetails getMasterCustomerDetails = new VolleyResponseParams.GetMasterCustomerDetails();

    int intSpCurrentStatusSelectedPosition = 0;
    int intSpProjectTypeSelectedPosition = 0;
    int intSpCustomerSelectedPosition = 0;

    boolean isForStatusSelection = false;

    //get adm List data
    private void callAdmList() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> keyvalue = new HashMap<String, String>();
        keyvalue.put("token", sessionManager.getToken());
        keyvalue.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/adm?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), keyvalue);

    }

    private void ParseADM(String response) {
        progressDialog.dismiss();
        Log.e("start_parsing", "parsing_ADM");

        try {
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            JSONArray adms = root.getJSONArray("adms");

            admlist = new ArrayList<String>();
            admhash = new HashMap<String, String>();

            for (int i = 0; i < adms.length(); i++) {
                JSONObject adm = adms.getJSONObject(i);
                admlist.add(adm.optString("admname"));
                // Keyed by display name, so duplicate names keep only the last adm_id.
                admhash.put(adm.optString("admname"), adm.optString("adm_id"));
            }

            ArrayAdapter<String> adpater = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, admlist);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adm_spin.setAdapter(adpater);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ParseState(String response) {
        progressDialog.dismiss();
        Log.e("state_parsing", response);
        try {

            Log.e("state_parsing", "state parse started");
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            JSONArray states = new JSONArray();
            stateList = new ArrayList<State>();

            // Index 0 is the "Select" placeholder with id 0, and each real state gets id i + 1. A
            // State's id therefore equals its adapter position, which setSelection(sta.getId())
            // depends on. For example, the third JSON entry (i = 2) gets id 3 and sits at position
            // 3.
            stateList.add(new State(0, "0", "Select"));

            // A non-200 status leaves only the placeholder in the list, and states stays an empty
            // array.
            if (error.optString("status").equals("200")) {
                states = root.getJSONArray("states");
                for (int i = 0; i < states.length(); i++) {
                    JSONObject count = states.getJSONObject(i);
                    stateList.add(new State(i + 1, count.optString("state_id"), count.optString("state_name")));
                }
            }

            Log.e("state_list", stateList.toString());
            ArrayAdapter<State> adpater = new ArrayAdapter<State>(this, android.R.layout.simple_spinner_item, stateList);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_state.setAdapter(adpater);

            // With no states, the city parse cannot start the client type request, so it is made
            // here. Setting alredycalled to 1 keeps ParseCity from requesting it a second time.
            if (states.length() == 0) {
                if (isForStatusSelection) {
                    tocall = "clientType";
                    callClinetType();
                    alredycalled = 1;
                }
            }
            // "0" matches the placeholder, so with no stored id the spinner stays on "Select".
            String state_id = "0";

            // Update mode reuses the stored selection, and otherwise the id comes from the chosen
            // master customer's details. The update branch wins when both are available.
            if (forUpdate) {
                state_id = selection_state.toString();
            } else if (getMasterCustomerDetails != null) {
                state_id = "" + getMasterCustomerDetails.getStateId();
            }

            if (!state_id.equals(0)) {
                for (State sta : stateList) {
                    if (sta.getState_id().equals(state_id)) {
                        spn_state.setSelection(sta.getId());
                        break;
                    }
                }
            }

            // The listener is attached only after the preselection above. Choosing the placeholder
            // also requests cities, with state id "0".
            spn_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    tocall = "city";
                    callCity(String.valueOf(stateList.get(pos).getState_id()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            if(stateList.size() != 0) {
                // Integer.valueOf needs a numeric state_id, and a non-numeric one throws
                // NumberFormatException, which the JSONException handler does not catch.
                selection_state = Integer.valueOf(stateList.get(spn_state.getSelectedItemPosition()).getState_id());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ParseCity(String response) {
        progressDialog.dismiss();
        try {
            Log.e("parse_city", response);
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            JSONArray citys = new JSONArray();
            cityList = new ArrayList<City>();
            // Same scheme as the state list: placeholder id 0 at position 0, and real cities at id
            // i + 1, which equals their adapter position.
            cityList.add(new City(0, "0", "Select"));

            if (error.optString("status").equals("200")) {
                citys = root.getJSONArray("citys");
                for (int i = 0; i < citys.length(); i++) {
                    JSONObject count = citys.getJSONObject(i);
                    cityList.add(new City(i + 1, count.optString("city_id"), count.optString("city_name")));
                }
            }

            ArrayAdapter<City> adpater = new ArrayAdapter<City>(this, android.R.layout.simple_spinner_item, cityList);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Log.e("citylist", cityList.toString());
            spn_city.setAdapter(adpater);

            String city_id = "0";
            if (forUpdate) {
                city_id = selection_city.toString();

            } else if (getMasterCustomerDetails != null) {
                city_id = "" + getMasterCustomerDetails.getCityId();
            }

            for (City cit : cityList) {
                if (cit.getCity_id().equals(city_id)) {
                    spn_city.setSelection(cit.getId());
                    break;
                }
            }


            // Client types are loaded once per status selection. onItemSelected resets
            // alredycalled to 0 when the status spinner changes, which allows one more load.
            if (alredycalled == 0) {
                if (isForStatusSelection) {
                    tocall = "clientType";
                    callClinetType();
                    alredycalled = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //for clinet type
    private void callClinetType() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> keyvalue = new HashMap<String, String>();
        keyvalue.put("token", sessionManager.getToken());
        keyvalue.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/pipeline_type?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), keyvalue);
    }

    private void ParseClientType(String response) {
        progressDialog.dismiss();
        Log.e("clinet_type", response);

        try {
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            JSONArray pipeline_types = root.getJSONArray("pipeline_types");

            clientTypes = new ArrayList<ClientType>();
            // Real client types get id i + 1, which equals their adapter position. The
            // placeholder's id of -1 does not match its position 0.
            clientTypes.add(new ClientType(-1, "-1", "Select"));

            clienthash = new HashMap<String, String>();

            for (int i = 0; i < pipeline_types.length(); i++) {
                JSONObject clienttype = pipeline_types.getJSONObject(i);
                clientTypes.add(new ClientType(i + 1, clienttype.optString("id"), clienttype.optString("pipeline_type")));
                // Keyed by display name, so two types with the same name keep only the last id.
                // The same holds for admhash.
                clienthash.put(clienttype.optString("pipeline_type"), clienttype.optString("id"));
            }

            ArrayAdapter<ClientType> adpater = new ArrayAdapter<ClientType>(this, android.R.layout.simple_spinner_item, clientTypes);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_client_type.setAdapter(adpater);

            if (forUpdate) {
                for (ClientType caltype : clientTypes) {
                    if (caltype.getClient_id().equals(pipeline.optString("client_type"))) {
                        spn_client_type.setSelection(caltype.getId());
                        break;
                    }
                }
            }

            // The client type response leads on to the status dropdown request, so the chain runs
            // state, then city, then client type, then status.
            tocall = "status";

            pipeline_dropdown("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onValidationSucceeded() {
        // The button is disabled before the request so a second tap cannot submit twice. The else
        // branch re-enables it because no request is sent there.
        AddPipeLine.setEnabled(false);
        if (stateList.size() != 0) {
            // Update is checked before convert, so when both flags are set the update endpoint is
            // used.
            if (forUpdate) {
                Log.e("msg", "updating pipeline");
                tocall = "addLine";
                AddPipeline("https://crm.example/ch/api/pipeline.php/update?");
            } else
            if (forConvert) {
                Log.e("msg", "converting pipeline");
                tocall = "addLine";
                AddPipeline("https://crm.example/ch/api/pipeline_master.php/convert_pipeline?");
            } else {
                Log.e("msg", "adding pipeline");
                tocall = "addLine";
                AddPipeline("https://crm.example/ch/api/pipeline_master.php/create_demo?");
            }
        } else {
            Toasty.error(getApplicationContext(), getString(R.string.valid_country_state_city)).show();
            AddPipeLine.setEnabled(true);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // One toast per failing EditText, so several empty fields queue several identical
            // toasts.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                Toast.makeText(getApplicationContext(), R.string.please_fill_all_details, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    //get Location
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        // Returns null for an empty address, no match, a null result list or an IOException. A
        // null strAddress throws NullPointerException at equals. Of up to 5 matches, only the
        // first is used.
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {

            if (!strAddress.equals("")) {
                address = coder.getFromLocationName(strAddress, 5);
                if (address == null) {
                    return null;
                }
                if (address.size() > 0) {
                    Address location = address.get(0);
                    p1 = new LatLng((location.getLatitude()), (location.getLongitude()));

                }
            }

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvMonthOfFirstContact:
                edt_month_of_first_contact.setText("");
                break;

            case R.id.imgvClearRevenueStartFrom:
                edt_revenue_start_from.setText("");
                break;

            case R.id.imgvClearStartOfDelievery:
                edt_start_of_delivery.setText("");
                break;

            case R.id.imgvClearFollowUpDate:
                edt_followup_date.setText("");
                break;

            case R.id.imgvLastVisitDate:
                edt_last_visit_date.setText("");
                break;

            case R.id.imgvLastOfferDate:
                edt_last_offer_date.setText("");
                break;

            case R.id.imgvClearLastWorkshopDate:
                edt_last_workshop_date.setText("");
                break;

            case R.id.imgvNextMeasureDate:
                edt_next_measure_date.setText("");
                break;

            case R.id.imgvClearNextMeasureStartDate:
                edt_next_measure_sdate.setText("");
                break;

            case R.id.imgvClearNextMeasureEndDate:
                edt_next_measure_edate.setText("");
                break;

            case R.id.imgvClearStatusChangeDate:
                edt_status_change_date.setText("");
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        switch (parent.getId()) {
            case R.id.spn_region:
                // Position 0 is the placeholder and adds no tag. A value already in the tag list
                // is rejected with a toast instead of being added again.
                if (spn_region.getSelectedItemPosition() != 0) {
                    if (!CommonUtilities.isValuePresent(tclRegion.getTags(), spn_region.getSelectedItem().toString())) {
                        tclRegion.addTag(spn_region.getSelectedItem().toString());
                    } else
                        Toast.makeText(this, R.string.already_present, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.spn_competitors:
                boolean isPresent = false;
                if (spn_competitors.getSelectedItemPosition() != 0) {
                    // With an empty tag list the duplicate scan is skipped and the competitor is
                    // added directly.
                    if (tclCompetitors.getTags().size() == 0) {
                        tclCompetitors.addTag(spn_competitors.getSelectedItem().toString());
                    } else {
                        for (String strCompetitors : tclCompetitors.getTags()) {
                            if (strCompetitors.equals(spn_competitors.getSelectedItem().toString())) {
                                isPresent = true;
                                break;
                            }
                        }
                        if (!isPresent)
                            tclCompetitors.addTag(spn_competitors.getSelectedItem().toString());
                        else
                            Toast.makeText(getApplicationContext(), R.string.already_present, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.spn_current_status:
                // Marks that later state and city parses were triggered by a status choice, so
                // they may go on to load client types.
                isForStatusSelection = true;
                alredycalled = 0;
                // Work is done only when the position actually changed, which ignores repeat
                // callbacks for the same item. Going back to position 0 clears the dependent views
                // instead of loading fields.
                if (intSpCurrentStatusSelectedPosition != position) {
                    if (spn_current_status.getSelectedItemPosition() != 0) {
                        tocall = "fields";
                        callFields();
                    } else {
                        intSpCurrentStatusSelectedPosition = 0;
                        resetViews();
                    }
                }
                intSpCurrentStatusSelectedPosition = position;

                break;
            case R.id.spn_project_type:
                // In update and convert modes the project type is already fixed, so the row is
                // hidden and selections are ignored.
                if (forUpdate || forConvert) {
                    project_type.setVisibility(View.GONE);
                } else {

                    if (intSpProjectTypeSelectedPosition != position) {

                        // A new project type makes any earlier customer choice stale, so the
                        // customer spinner goes back to its first entry.
                        sspn_customer.setSelection(0);

                        if (spn_project_type.getSelectedItemPosition() == 0)
                        {
                            // The chained assignment resets all three remembered positions, so the
                            // next selection on each spinner counts as a change.
                            intSpProjectTypeSelectedPosition = intSpCustomerSelectedPosition = intSpCurrentStatusSelectedPosition = 0;
                            resetViews();
                        }
                        else
                        if ( spn_project_type.getSelectedItemPosition() == 1 )
                        {
                            intSpProjectTypeSelectedPosition = 1;
                            intSpCustomerSelectedPosition = intSpCurrentStatusSelectedPosition = 0;
                            resetViews();
                        }

                    }
                    intSpProjectTypeSelectedPosition = position;
                    // Position 1 asks for a customer first. Positions above 1 go straight to the
                    // status spinner, and position 0 hides both.
                    customer.setVisibility((spn_project_type.getSelectedItemPosition() == 1 ? View.VISIBLE : View.GONE));
                    current_status.setVisibility((spn_project_type.getSelectedItemPosition() > 1 ? View.VISIBLE : View.GONE));

                }
                break;
            case R.id.spn_declination_reason:
                if (spn_declination_reason.getSelectedItemPosition() != 0) {
                    if (!CommonUtilities.isValuePresent(tclDeclinationReason.getTags(), spn_declination_reason.getSelectedItem().toString())) {
                        tclDeclinationReason.addTag(spn_declination_reason.getSelectedItem().toString());
                    } else
                        Toast.makeText(this, R.string.already_present, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sspn_customer:
                if ( forUpdate || forConvert  ) {
                    customer.setVisibility(View.GONE);
                } else
                {
                        if ( intSpCustomerSelectedPosition != position ) {

                            // Customer details are fetched only when project type 1 is active and
                            // a real customer (position above 0) is chosen. Clearing the customer
                            // resets the status position and the views.
                            if ( spn_project_type.getSelectedItemPosition() == 1 && sspn_customer.getSelectedItemPosition() == 0 )
                            {
                                intSpCustomerSelectedPosition = intSpCurrentStatusSelectedPosition = 0;
                                resetViews();
                            }
                            else
                            if ( spn_project_type.getSelectedItemPosition() == 1 && sspn_customer.getSelectedItemPosition() > 0 )
                            {
                                    // lstGetMasterCustomers is indexed by spinner position, so it
                                    // must stay aligned with the customer spinner's adapter,
                                    // including whatever sits at position 0.
                                    ExecuteVolleyRequest.getMasterCustomerDetails(this,
                                            this,
                                            new VolleyRequestParams.GetMasterCustomerDetails
                                                    (
                                                            Integer.parseInt(sessionManager.getUser_Id()),
                                                            lstGetMasterCustomers.get(sspn_customer.getSelectedItemPosition()).getId(),
                                                            CommonUtilities.getLocalIpV4Address()


                                                    )
                                    );
                            }

                            intSpCustomerSelectedPosition = position;
                        }
                        // The status row appears only after a real customer is chosen.
                        current_status.setVisibility((sspn_customer.getSelectedItemPosition() > 0) ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    public Double getDoubleValue() {
        return Double.parseDouble(edt_potential_per_year.getText().toString());
    }

    public void callLeadDetails( String lead_id ) {
        Log.e("lead_id",lead_id);
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> keyvalue = new HashMap<String, String>();
        keyvalue.put("token", sessionManager.getToken());
        // This request sends the language under "app_lang", while the dropdown requests use
        // "lang".
        keyvalue.put("app_lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/lead.php/details?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&intLeadId=" + lead_id, keyvalue);
    }

}
