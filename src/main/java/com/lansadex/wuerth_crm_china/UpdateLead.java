/*
 * Loads one existing lead into an edit form and posts the edited values back to the CRM server.
 * Startup is a chain of GET requests: the industry list, then the lead's details, then the states
 * of its country, then the cities of the selected state, each parser starting the next request.
 * Every request shares one result callback, and the field tocall, set just before each request,
 * picks the parser that handles the next reply. The update card runs Saripaar validation, and only
 * a passing form is posted; a 200 status then posts an EventBus event and closes the screen.
 */
package com.lansadex.wuerth_crm_china;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.lansadex.wuerth_crm_china.model.City;
import com.lansadex.wuerth_crm_china.model.Countries;
import com.lansadex.wuerth_crm_china.model.State;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdateLead extends LangSupportBaseActivity implements View.OnClickListener, Validator.ValidationListener  {
    LinearLayout back;
    /**
     * Single handler for every request in this class: each VolleyService below is built with it.
     * initVolleyCallback must therefore run before the first request, or the service would be
     * handed null.
     */
    IResult mResultCallback = null;
    /**
     * Saripaar's validate() checks each field that carries a rule annotation. These six must be
     * non-empty and email_id below must pass the email rule; the remaining EditTexts carry no rule
     * and may be left blank.
     */
    @NotEmpty
    EditText fname, lname, contact_person_name, compony_name, address, contact_no;
    EditText instant_msg, g_msg;
    @Email
    EditText email_id;
    EditText appointment_date,area,region;
    CardView update_lead;
    Spinner status, industry, country, state, city;
    PlacesAutocompleteTextView location;
    /**
     * Names the parser for the next reply: indust, details, state, city or lead_update. It is
     * assigned right before each request but read in notifySuccess when a reply arrives, so with
     * two requests outstanding both replies go to the parser named last.
     */
    String tocall;
    private String TAG = "UpdateLead";
    VolleyService mVolleyService;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * Industry name to id, used by callUpdateLead to turn the shown name back into the id it
     * sends. Two industries with the same name keep the id parsed last.
     */
    HashMap<String, String> industry_hash = new HashMap<>();
    /**
     * Industry id to name, used by setIndustrySelection to find the lead's industry among the
     * spinner entries.
     */
    HashMap<String, String> industry_hashRev = new HashMap<>();
    Validator validator;
    /**
     * States and cities of the last parsed reply, in spinner order, so a spinner position indexes
     * these lists directly. Both stay null until their first reply is parsed.
     */
    ArrayList<State> stateList;
    ArrayList<City> cityList;
    /**
     * Day shown when the picker opens and updated by each pick. It starts at the current time and
     * is not set from the appointment date loaded with the lead.
     */
    Calendar myCalendar;
    /**
     * Industry names in reply order, the array behind the industry spinner's adapter.
     */
    String[] industry_array;
    /**
     * Ids from the lead details that the state and city parsers look for when they fill their
     * spinners; ParseState later overwrites toset_state_id with the id of the state it selects.
     */
    String industry_id_selection="",toset_state_id,toset_city_id;
    // The country spinner position whose states were last requested.
    int state_country_position = -1;
    ScrollView scrolllview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the listeners are wired, because the date field's click handler reads it.
        myCalendar = Calendar.getInstance();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_update_lead);
        // The validator scans this activity's annotated fields; the listener routes each outcome
        // to onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Wires the views and starts the startup request chain.
        getReference();
    }

    private void getReference() {
        scrolllview=(ScrollView)findViewById(R.id.scrolllview);
        // Any touch on the scroll view hides the soft keyboard. Returning false leaves the event
        // unconsumed, so the view still scrolls as usual.
        scrolllview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(scrolllview.getWindowToken(), 0);
                return false;
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        sessionManager = new SessionManager(this);
        fname = (EditText) findViewById(R.id.f_name);
        lname = (EditText) findViewById(R.id.l_name);
        contact_person_name = (EditText) findViewById(R.id.contact_person_name);
        compony_name = (EditText) findViewById(R.id.compony_name);
        address = (EditText) findViewById(R.id.address);
        email_id = (EditText) findViewById(R.id.email_id);
        contact_no = (EditText) findViewById(R.id.contact_no);
        instant_msg = (EditText) findViewById(R.id.i_msg);
        appointment_date = (EditText) findViewById(R.id.appoinmnet_date);
        g_msg = (EditText) findViewById(R.id.g_msg);
        location = (PlacesAutocompleteTextView) findViewById(R.id.location);
        region=(EditText) findViewById(R.id.region);
        area=(EditText) findViewById(R.id.area);
        // Stores the picked day into myCalendar, then writes it into the field. monthOfYear is
        // zero-based like Calendar.MONTH, so a pick with monthOfYear 0 is shown as 01 in the month
        // part.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };
        appointment_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's day, which is the current day until the user
                // has picked one.
                DatePickerDialog datePickerDialog=  new DatePickerDialog(UpdateLead.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be chosen; the minimum is set to one second before the
                // current time.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
                datePickerDialog.show();

            }
        });
        country = (Spinner) findViewById(R.id.country);
        state = (Spinner) findViewById(R.id.state);
        city = (Spinner) findViewById(R.id.city);
        status = (Spinner) findViewById(R.id.status);
        industry = (Spinner) findViewById(R.id.industry);
        update_lead = (CardView) findViewById(R.id.update_lead);
        update_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking update only starts validation; the request itself is sent from
                // onValidationSucceeded.
                validator.validate();
            }
        });
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // The callback must exist before the first VolleyService is built, and tocall must name
        // the industry parser before that reply can arrive, which is why these three steps come in
        // this order.
        initVolleyCallback();
        tocall = "indust";
        callLeadIndustry();
        // The country spinner gets its adapter only in parseLeadDetails, so this listener has
        // nothing to report until the lead details have been shown.
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires for programmatic selections too, including the one made in
                // parseLeadDetails, and for the placeholder at position 0, whose id -1 is then
                // sent as the country. The states of the country parseLeadDetails selects are
                // requested there, so that selection asks for none here: a second state reply
                // would reach the city parser.
                if (position == state_country_position) return;
                // Example: parseLeadDetails selects position 44 and stores 44, so the listener's
                // call for position 44 returns early; a later user pick of 45 passes the check,
                // stores 45 and requests states for entry 45.
                state_country_position = position;
                tocall = "state";
                Countries country = getCountries().get(position);
                callState(String.valueOf(country.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Spinner also reports the setAdapter and setSelection done in ParseState, so this
        // listener can run after each state reply as well, besides the city request ParseState
        // sends itself.
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tocall = "city";
                // The position indexes stateList, which the same state reply filled before the
                // spinner could report it.
                State st = stateList.get(position);
                callCity(String.valueOf(st.getState_id()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onClick(View v) {
    }
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                // The branch depends on tocall at the moment the reply arrives, not on
                // requestType. A value matching no case drops the reply after the two log lines.
                switch (tocall) {
                    case "indust":
                        ParseLeadIndustry(response);
                        break;
                    case "details":
                        parseLeadDetails(response);
                        break;
                    case "state":
                        ParseState(response);
                        break;
                    case "city":
                        ParseCity(response);
                        break;
                    case "lead_update":
                        ParseUpdateLead(response);
                        break;
                }
            }

            @Override
            public void notifySuccess(String requester, String url, String requestBody, Object response) {

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // VolleyService has shown the error; the dialog of the details or update request
                // is closed.
                progressDialog.dismiss();
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
            }
        };
    }

    /**
     * Handles the reply to the update post; the progress dialog shown in callUpdateLead is closed
     * on every path.
     */
    private void ParseUpdateLead(String response) {
        Log.e("response", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject error=jsonObject.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));
            // Every endpoint reports its outcome in an "error" object. The string "200" in its
            // status means success, and for any other value the message is shown to the user. A
            // missing "error" object throws JSONException: the dialog is closed and the user told
            // that the reply could not be read.
            if(error.optString("status").equals("200"))
            {
                // Announces the change with the tag lead through the default EventBus, to whatever
                // subscribes to AddLine.MessageEvent, before this screen closes.
                EventBus.getDefault().post(new AddLine.MessageEvent("lead"));
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
                // Leaves the screen after the dialog is dismissed and the toast is queued. A
                // non-200 status instead keeps the form open with the server message, so the user
                // can edit and retry.
                onBackPressed();
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the form from the details reply, sets up the country spinner, and starts the state
     * request that continues the startup chain.
     */
    private void parseLeadDetails(String response) {
        Log.e("response", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject error = jsonObject.getJSONObject("error");
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                // A 200 reply without a leaddetails object throws JSONException here; the dialog
                // was already dismissed above and the parse-error toast follows in the catch.
                JSONObject details = jsonObject.getJSONObject("leaddetails");
                // optString returns an empty string for an absent key, so a field missing from the
                // reply clears its EditText instead of leaving earlier text.
                fname.setText(details.optString("first_name"));
                lname.setText(details.optString("last_name"));
                contact_person_name.setText(details.optString("contact_person"));
                compony_name.setText(details.optString("company_name"));
                location.setText(details.optString("location"));
                address.setText(details.optString("address"));
                email_id.setText(details.optString("primary_email"));
                contact_no.setText(details.optString("primary_contact"));
                instant_msg.setText(details.optString("skype_id"));
                appointment_date.setText(details.optString("appointment_date"));
                g_msg.setText(details.optString("google_id"));
                industry_id_selection=details.optString("industry_id");
                // The industries are already loaded at this point, because ParseLeadIndustry
                // requests the details only after filling industry_array and industry_hashRev.
                setIndustrySelection();
                // Kept for ParseState and ParseCity, whose replies arrive later and select these
                // ids once their lists exist.
                toset_state_id=details.optString("state_id");
                toset_city_id=details.optString("city_id");
                // Codes 0 to 4 select the same spinner position; any other code leaves the current
                // selection unchanged.
                switch (details.optString("lead_status")) {
                    case "0":
                        status.setSelection(0);
                        break;
                    case "1":
                        status.setSelection(1);
                        break;
                    case "2":
                        status.setSelection(2);
                        break;
                    case "3":
                        status.setSelection(3);
                        break;
                    case "4":
                        status.setSelection(4);
                        break;
                }
                // Finds the entry whose country id equals the server's and replaces country_id
                // with that entry's getId, which is also its position. The loop has no break, so
                // entries after a match are compared with the replaced value. With no match the
                // server value is used as the position as it stands. Example: a match at position
                // 44 makes country_id 44, and position 44 is selected below.
                String country_id=details.optString("country_id");
                for(Countries obj:getCountries()){
                    if(obj.getCountry_id().equals(country_id))
                    {
                        country_id=String.valueOf(obj.getId());
                    }
                }
                // A fresh list from getCountries backs the adapter, so spinner positions line up
                // with the getId values used above.
                ArrayAdapter<Countries> spinnerArrayAdapter = new ArrayAdapter<Countries>(this,android.R.layout.simple_spinner_item, getCountries());
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                country.setAdapter(spinnerArrayAdapter);
                country.setSelection(Integer.parseInt(country_id));
                state_country_position = Integer.parseInt(country_id);
                tocall = "state";
                // States are requested here with the server's country_id, while the country
                // listener requests them with the entry's getId. Setting the adapter and selection
                // above also fires that listener once the spinner lays out, because Spinner
                // reports programmatic selections as well; state_country_position keeps it from
                // requesting them a second time.
                callState(details.optString("country_id"));
            } else
            {
                // A non-200 details status shows the server message and ends the chain here: no
                // country adapter is set and no states are requested.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the lead named by the intent extra id; user, parent and token values come from the
     * session. Its reply reaches parseLeadDetails because ParseLeadIndustry sets tocall to details
     * before calling this.
     */
    public void callLeadDetails() {
        // The dialog is closed in parseLeadDetails on both status outcomes and on a reply it
        // cannot read, and in notifyError when the request fails.
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", sessionManager.getToken());
        params.put("app_lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/lead.php/details?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&intLeadId=" + getIntent().getStringExtra("id"), params);
    }

    /**
     * Returns 247 entries, positions 0 to 246. Being static, it reads no activity state.
     */
    public static ArrayList<Countries> getCountries() {
        ArrayList<Countries> countries = new ArrayList<>();
        // Position 0 is a placeholder with id -1. Real entries carry ids 1 to 246 in list order,
        // so id equals position, which parseLeadDetails relies on. A new list is built on every
        // call, so callers never share one.
        countries.add(new Countries(-1, "", "", "Select Country"));
        countries.add(new Countries(1, "93", "AF", "Afghanistan"));
        countries.add(new Countries(2, "355", "AL", "Albania"));
        countries.add(new Countries(3, "213", "DZ", "Algeria"));
        countries.add(new Countries(4, "684", "AS", "American Samoa"));
        countries.add(new Countries(5, "376", "AD", "Andorra"));
        countries.add(new Countries(6, "244", "AO", "Angola"));
        countries.add(new Countries(7, "264", "AI", "Anguilla"));
        countries.add(new Countries(8, "0", "AQ", "Antarctica"));
        countries.add(new Countries(9, "268", "AG", "Antigua And Barbuda"));
        countries.add(new Countries(10, "54", "AR", "Argentina"));
        countries.add(new Countries(11, "374", "AM", "Armenia"));
        countries.add(new Countries(12, "297", "AW", "Aruba"));
        countries.add(new Countries(13, "61", "AU", "Australia"));
        countries.add(new Countries(14, "43", "AT", "Austria"));
        countries.add(new Countries(15, "994", "AZ", "Azerbaijan"));
        countries.add(new Countries(16, "1", "BS", "Bahamas The"));
        countries.add(new Countries(17, "973", "BH", "Bahrain"));
        countries.add(new Countries(18, "880", "BD", "Bangladesh"));
        countries.add(new Countries(19, "1", "BB", "Barbados"));
        countries.add(new Countries(20, "375", "BY", "Belarus"));
        countries.add(new Countries(21, "32", "BE", "Belgium"));
        countries.add(new Countries(22, "501", "BZ", "Belize"));
        countries.add(new Countries(23, "229", "BJ", "Benin"));
        countries.add(new Countries(24, "268", "BM", "Bermuda"));
        countries.add(new Countries(25, "975", "BT", "Bhutan"));
        countries.add(new Countries(26, "591", "BO", "Bolivia"));
        countries.add(new Countries(27, "387", "BA", "Bosnia and Herzegovina"));
        countries.add(new Countries(28, "267", "BW", "Botswana"));
        countries.add(new Countries(29, "0", "BV", "Bouvet Island"));
        countries.add(new Countries(30, "55", "BR", "Brazil"));
        countries.add(new Countries(31, "346", "IO", "British Indian Ocean Territory"));
        countries.add(new Countries(32, "673", "BN", "Brunei"));
        countries.add(new Countries(33, "359", "BG", "Bulgaria"));
        countries.add(new Countries(34, "226", "BF", "Burkina Faso"));
        countries.add(new Countries(35, "257", "BI", "Burundi"));
        countries.add(new Countries(36, "855", "KH", "Cambodia"));
        countries.add(new Countries(37, "237", "CM", "Cameroon"));
        countries.add(new Countries(38, "1", "CA", "Canada"));
        countries.add(new Countries(39, "238", "CV", "Cape Verde"));
        countries.add(new Countries(40, "345", "KY", "Cayman Islands"));
        countries.add(new Countries(41, "236", "CF", "Central African Republic"));
        countries.add(new Countries(42, "235", "TD", "Chad"));
        countries.add(new Countries(43, "56", "CL", "Chile"));
        countries.add(new Countries(44, "86", "CN", "China"));
        countries.add(new Countries(45, "61", "CX", "Christmas Island"));
        countries.add(new Countries(46, "61", "CC", "Cocos (Keeling) Islands"));
        countries.add(new Countries(47, "57", "CO", "Colombia"));
        countries.add(new Countries(48, "269", "KM", "Comoros"));
        countries.add(new Countries(49, "242", "CG", "Congo"));
        countries.add(new Countries(50, "243", "CD", "Congo The Democratic Republic Of The"));
        countries.add(new Countries(51, "682", "CK", "Cook Islands"));
        countries.add(new Countries(52, "506", "CR", "Costa Rica"));
        countries.add(new Countries(53, "225", "CI", "Cote D''Ivoire (Ivory Coast)"));
        countries.add(new Countries(54, "385", "HR", "Croatia (Hrvatska)"));
        countries.add(new Countries(55, "53", "CU", "Cuba"));
        countries.add(new Countries(56, "357", "CY", "Cyprus"));
        countries.add(new Countries(57, "420", "CZ", "Czech Republic"));
        countries.add(new Countries(58, "45", "DK", "Denmark"));
        countries.add(new Countries(59, "253", "DJ", "Djibouti"));
        countries.add(new Countries(60, "1", "DM", "Dominica"));
        countries.add(new Countries(61, "1", "DO", "Dominican Republic"));
        countries.add(new Countries(62, "670", "TP", "East Timor"));
        countries.add(new Countries(63, "593", "EC", "Ecuador"));
        countries.add(new Countries(64, "20", "EG", "Egypt"));
        countries.add(new Countries(65, "503", "SV", "El Salvador"));
        countries.add(new Countries(66, "240", "GQ", "Equatorial Guinea"));
        countries.add(new Countries(67, "291", "ER", "Eritrea"));
        countries.add(new Countries(68, "372", "EE", "Estonia"));
        countries.add(new Countries(69, "251", "ET", "Ethiopia"));
        countries.add(new Countries(70, "0", "XA", "External Territories of Australia"));
        countries.add(new Countries(71, "500", "FK", "Falkland Islands"));
        countries.add(new Countries(72, "298", "FO", "Faroe Islands"));
        countries.add(new Countries(73, "679", "FJ", "Fiji Islands"));
        countries.add(new Countries(74, "358", "FI", "Finland"));
        countries.add(new Countries(75, "33", "FR", "France"));
        countries.add(new Countries(76, "594", "GF", "French Guiana"));
        countries.add(new Countries(77, "689", "PF", "French Polynesia"));
        countries.add(new Countries(78, "0", "TF", "French Southern Territories"));
        countries.add(new Countries(79, "241", "GA", "Gabon"));
        countries.add(new Countries(80, "220", "GM", "Gambia The"));
        countries.add(new Countries(81, "995", "GE", "Georgia"));
        countries.add(new Countries(82, "49", "DE", "Germany"));
        countries.add(new Countries(83, "233", "GH", "Ghana"));
        countries.add(new Countries(84, "353", "GI", "Gibraltar"));
        countries.add(new Countries(85, "30", "GR", "Greece"));
        countries.add(new Countries(86, "299", "GL", "Greenland"));
        countries.add(new Countries(87, "473", "GD", "Grenada"));
        countries.add(new Countries(88, "590", "GP", "Guadeloupe"));
        countries.add(new Countries(89, "671", "GU", "Guam"));
        countries.add(new Countries(90, "502", "GT", "Guatemala"));
        countries.add(new Countries(91, "0", "XU", "Guernsey and Alderney"));
        countries.add(new Countries(92, "224", "GN", "Guinea"));
        countries.add(new Countries(93, "245", "GW", "Guinea-Bissau"));
        countries.add(new Countries(94, "592", "GY", "Guyana"));
        countries.add(new Countries(95, "509", "HT", "Haiti"));
        countries.add(new Countries(96, "0", "HM", "Heard and McDonald Islands"));
        countries.add(new Countries(97, "504", "HN", "Honduras"));
        countries.add(new Countries(98, "852", "HK", "Hong Kong S.A.R."));
        countries.add(new Countries(99, "36", "HU", "Hungary"));
        countries.add(new Countries(100, "354", "IS", "Iceland"));
        countries.add(new Countries(101, "91", "IN", "India"));
        countries.add(new Countries(102, "62", "ID", "Indonesia"));
        countries.add(new Countries(103, "98", "IR", "Iran"));
        countries.add(new Countries(104, "964", "IQ", "Iraq"));
        countries.add(new Countries(105, "353", "IE", "Ireland"));
        countries.add(new Countries(106, "972", "IL", "Israel"));
        countries.add(new Countries(107, "39", "IT", "Italy"));
        countries.add(new Countries(108, "1", "JM", "Jamaica"));
        countries.add(new Countries(109, "81", "JP", "Japan"));
        countries.add(new Countries(110, "44", "XJ", "Jersey"));
        countries.add(new Countries(111, "962", "JO", "Jordan"));
        countries.add(new Countries(112, "7", "KZ", "Kazakhstan"));
        countries.add(new Countries(113, "254", "KE", "Kenya"));
        countries.add(new Countries(114, "686", "KI", "Kiribati"));
        countries.add(new Countries(115, "850", "KP", "Korea North"));
        countries.add(new Countries(116, "82", "KR", "Korea South"));
        countries.add(new Countries(117, "965", "KW", "Kuwait"));
        countries.add(new Countries(118, "996", "KG", "Kyrgyzstan"));
        countries.add(new Countries(119, "856", "LA", "Laos"));
        countries.add(new Countries(120, "371", "LV", "Latvia"));
        countries.add(new Countries(121, "961", "LB", "Lebanon"));
        countries.add(new Countries(122, "266", "LS", "Lesotho"));
        countries.add(new Countries(123, "231", "LR", "Liberia"));
        countries.add(new Countries(124, "218", "LY", "Libya"));
        countries.add(new Countries(125, "423", "LI", "Liechtenstein"));
        countries.add(new Countries(126, "370", "LT", "Lithuania"));
        countries.add(new Countries(127, "352", "LU", "Luxembourg"));
        countries.add(new Countries(128, "853", "MO", "Macau S.A.R."));
        countries.add(new Countries(129, "389", "MK", "Macedonia"));
        countries.add(new Countries(130, "261", "MG", "Madagascar"));
        countries.add(new Countries(131, "265", "MW", "Malawi"));
        countries.add(new Countries(132, "60", "MY", "Malaysia"));
        countries.add(new Countries(133, "960", "MV", "Maldives"));
        countries.add(new Countries(134, "223", "ML", "Mali"));
        countries.add(new Countries(135, "356", "MT", "Malta"));
        countries.add(new Countries(136, "0", "XM", "Man (Isle of)"));
        countries.add(new Countries(137, "692", "MH", "Marshall Islands"));
        countries.add(new Countries(138, "596", "MQ", "Martinique"));
        countries.add(new Countries(139, "222", "MR", "Mauritania"));
        countries.add(new Countries(140, "230", "MU", "Mauritius"));
        countries.add(new Countries(141, "262", "YT", "Mayotte"));
        countries.add(new Countries(142, "52", "MX", "Mexico"));
        countries.add(new Countries(143, "691", "FM", "Micronesia"));
        countries.add(new Countries(144, "373", "MD", "Moldova"));
        countries.add(new Countries(145, "377", "MC", "Monaco"));
        countries.add(new Countries(146, "976", "MN", "Mongolia"));
        countries.add(new Countries(147, "664", "MS", "Montserrat"));
        countries.add(new Countries(148, "212", "MA", "Morocco"));
        countries.add(new Countries(149, "258", "MZ", "Mozambique"));
        countries.add(new Countries(150, "95", "MM", "Myanmar"));
        countries.add(new Countries(151, "264", "NA", "Namibia"));
        countries.add(new Countries(152, "674", "NR", "Nauru"));
        countries.add(new Countries(153, "977", "NP", "Nepal"));
        countries.add(new Countries(154, "31", "AN", "Netherlands Antilles"));
        countries.add(new Countries(155, "31", "NL", "Netherlands The"));
        countries.add(new Countries(156, "687", "NC", "New Caledonia"));
        countries.add(new Countries(157, "64", "NZ", "New Zealand"));
        countries.add(new Countries(158, "505", "NI", "Nicaragua"));
        countries.add(new Countries(159, "227", "NE", "Niger"));
        countries.add(new Countries(160, "234", "NG", "Nigeria"));
        countries.add(new Countries(161, "683", "NU", "Niue"));
        countries.add(new Countries(162, "672", "NF", "Norfolk Island"));
        countries.add(new Countries(163, "670", "MP", "Northern Mariana Islands"));
        countries.add(new Countries(164, "47", "NO", "Norway"));
        countries.add(new Countries(165, "968", "OM", "Oman"));
        countries.add(new Countries(166, "92", "PK", "Pakistan"));
        countries.add(new Countries(167, "680", "PW", "Palau"));
        countries.add(new Countries(168, "970", "PS", "Palestinian Territory Occupied"));
        countries.add(new Countries(169, "507", "PA", "Panama"));
        countries.add(new Countries(170, "675", "PG", "Papua new Guinea"));
        countries.add(new Countries(171, "595", "PY", "Paraguay"));
        countries.add(new Countries(172, "51", "PE", "Peru"));
        countries.add(new Countries(173, "63", "PH", "Philippines"));
        countries.add(new Countries(174, "64", "PN", "Pitcairn Island"));
        countries.add(new Countries(175, "48", "PL", "Poland"));
        countries.add(new Countries(176, "351", "PT", "Portugal"));
        countries.add(new Countries(177, "787", "PR", "Puerto Rico"));
        countries.add(new Countries(178, "974", "QA", "Qatar"));
        countries.add(new Countries(179, "262", "RE", "Reunion"));
        countries.add(new Countries(180, "40", "RO", "Romania"));
        countries.add(new Countries(181, "7", "RU", "Russia"));
        countries.add(new Countries(182, "250", "RW", "Rwanda"));
        countries.add(new Countries(183, "290", "SH", "Saint Helena"));
        countries.add(new Countries(184, "869", "KN", "Saint Kitts And Nevis"));
        countries.add(new Countries(185, "758", "LC", "Saint Lucia"));
        countries.add(new Countries(186, "508", "PM", "Saint Pierre and Miquelon"));
        countries.add(new Countries(187, "784", "VC", "Saint Vincent And The Grenadines"));
        countries.add(new Countries(188, "685", "WS", "Samoa"));
        countries.add(new Countries(189, "378", "SM", "San Marino"));
        countries.add(new Countries(190, "239", "ST", "Sao Tome and Principe"));
        countries.add(new Countries(191, "966", "SA", "Saudi Arabia"));
        countries.add(new Countries(192, "221", "SN", "Senegal"));
        countries.add(new Countries(193, "381", "RS", "Serbia"));
        countries.add(new Countries(194, "248", "SC", "Seychelles"));
        countries.add(new Countries(195, "232", "SL", "Sierra Leone"));
        countries.add(new Countries(196, "65", "SG", "Singapore"));
        countries.add(new Countries(197, "421", "SK", "Slovakia"));
        countries.add(new Countries(198, "386", "SI", "Slovenia"));
        countries.add(new Countries(199, "0", "XG", "Smaller Territories of the UK"));
        countries.add(new Countries(200, "677", "SB", "Solomon Islands"));
        countries.add(new Countries(201, "252", "SO", "Somalia"));
        countries.add(new Countries(202, "27", "ZA", "South Africa"));
        countries.add(new Countries(203, "500", "GS", "South Georgia"));
        countries.add(new Countries(204, "211", "SS", "South Sudan"));
        countries.add(new Countries(205, "34", "ES", "Spain"));
        countries.add(new Countries(206, "94", "LK", "Sri Lanka"));
        countries.add(new Countries(207, "249", "SD", "Sudan"));
        countries.add(new Countries(208, "594", "SR", "Suriname"));
        countries.add(new Countries(209, "47", "SJ", "Svalbard And Jan Mayen Islands"));
        countries.add(new Countries(210, "268", "SZ", "Swaziland"));
        countries.add(new Countries(211, "46", "SE", "Sweden"));
        countries.add(new Countries(212, "268", "CH", "Switzerland"));
        countries.add(new Countries(213, "963", "SY", "Syria"));
        countries.add(new Countries(214, "886", "TW", "Taiwan"));
        countries.add(new Countries(215, "992", "TJ", "Tajikistan"));
        countries.add(new Countries(216, "255", "TZ", "Tanzania"));
        countries.add(new Countries(217, "66", "TH", "Thailand"));
        countries.add(new Countries(218, "228", "TG", "Togo"));
        countries.add(new Countries(219, "690", "TK", "Tokelau"));
        countries.add(new Countries(220, "676", "TO", "Tonga"));
        countries.add(new Countries(221, "868", "TT", "Trinidad And Tobago"));
        countries.add(new Countries(222, "216", "TN", "Tunisia"));
        countries.add(new Countries(223, "90", "TR", "Turkey"));
        countries.add(new Countries(224, "993", "TM", "Turkmenistan"));
        countries.add(new Countries(225, "649", "TC", "Turks And Caicos Islands"));
        countries.add(new Countries(226, "688", "TV", "Tuvalu"));
        countries.add(new Countries(227, "256", "UG", "Uganda"));
        countries.add(new Countries(228, "380", "UA", "Ukraine"));
        countries.add(new Countries(229, "971", "AE", "United Arab Emirates"));
        countries.add(new Countries(230, "44", "GB", "United Kingdom"));
        countries.add(new Countries(231, "1", "US", "United States"));
        countries.add(new Countries(232, "1", "UM", "United States Minor Outlying Islands"));
        countries.add(new Countries(233, "598", "UY", "Uruguay"));
        countries.add(new Countries(234, "998", "UZ", "Uzbekistan"));
        countries.add(new Countries(235, "678", "VU", "Vanuatu"));
        countries.add(new Countries(236, "39", "VA", "Vatican City State (Holy See)"));
        countries.add(new Countries(237, "58", "VE", "Venezuela"));
        countries.add(new Countries(238, "84", "VN", "Vietnam"));
        countries.add(new Countries(239, "0", "VG", "Virgin Islands (British)"));
        countries.add(new Countries(240, "0", "VI", "Virgin Islands (US)"));
        countries.add(new Countries(241, "681", "WF", "Wallis And Futuna Islands"));
        countries.add(new Countries(242, "0", "EH", "Western Sahara"));
        countries.add(new Countries(243, "967", "YE", "Yemen"));
        countries.add(new Countries(244, "0", "YU", "Yugoslavia"));
        countries.add(new Countries(245, "260", "ZM", "Zambia"));
        countries.add(new Countries(246, "263", "ZW", "Zimbabwe"));
        return countries;
    }

    /**
     * First request of the startup chain, sent from getReference after tocall is set to indust. No
     * progress dialog is shown for it.
     */
    private void callLeadIndustry() {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", sessionManager.getToken());
        params.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/lead_industry?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), params);

    }


    /**
     * Fills both industry maps and the industry spinner, then requests the lead details. On a
     * non-200 status or an unreadable reply nothing further happens: the details are never
     * requested and the form stays empty.
     */
    public void ParseLeadIndustry(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject error = jsonObject.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));
            if (error.optString("status").equals("200")) {
                JSONArray industries = jsonObject.getJSONArray("industries");
                // Sized from the reply, so the array holds one name per industry in reply order,
                // which is also the spinner order.
                industry_array = new String[industries.length()];
                for (int i = 0; i < industries.length(); i++) {
                    JSONObject industryObject = industries.getJSONObject(i);
                    industry_hash.put(industryObject.optString("industry_name"), industryObject.optString("id"));
                    industry_hashRev.put(industryObject.optString("id"), industryObject.optString("industry_name"));
                    industry_array[i] = industryObject.optString("industry_name");
                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, industry_array);
                // After setAdapter a non-empty list leaves position 0 selected until
                // setIndustrySelection picks the lead's industry.
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                industry.setAdapter(spinnerArrayAdapter);
                setIndustrySelection();
                // tocall is switched before the request so its reply reaches parseLeadDetails.
                tocall = "details";
                callLeadDetails();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is appended to the request path as given; callers pass either the server country_id
     * or a list entry's getId, and set tocall to state first so ParseState gets the reply.
     */
    private void callState(String country_id) {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", sessionManager.getToken());
        params.put("lang", "ch");
        Log.e("Tocall_country_id", country_id);
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/area.php/country/" + country_id, params);
    }

    /**
     * Requests the cities of one state id; each caller sets tocall to city first so ParseCity gets
     * the reply.
     */
    private void callCity(String state_id) {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", sessionManager.getToken());
        params.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/area.php/state/" + state_id, params);
    }

    /**
     * Rebuilds stateList and the state spinner from the reply, selects toset_state_id when it is
     * listed, then requests the cities of the selected state. A non-200 status or an unreadable
     * reply leaves the previous states and cities in place.
     */
    private void ParseState(String response) {
        try {
            Log.d("state_parsing", "state parse started");
            JSONObject jsonObject = new JSONObject(response);
            JSONObject error = jsonObject.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));
            if (error.optString("status").equals("200")) {
                JSONArray werthCountry = jsonObject.getJSONArray("states");
                stateList = new ArrayList<>();
                for (int i = 0; i < werthCountry.length(); i++) {
                    JSONObject lead = werthCountry.getJSONObject(i);
                    // The first argument is the index i, and the selection loop below passes getId
                    // to setSelection, so each entry's id has to stay equal to its list position.
                    stateList.add(new State(i, lead.optString("state_id"), lead.optString("state_name")));
                }
                ArrayAdapter<State> spinnerArrayAdapter = new ArrayAdapter<State>(this, android.R.layout.simple_spinner_item, stateList);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(spinnerArrayAdapter);
                // With no matching id the spinner stays at position 0, where setAdapter leaves a
                // non-empty list.
                for (State _state : stateList) {
                    if (_state.getState_id().equals(toset_state_id)) {
                        state.setSelection(_state.getId());
                        break;
                    }
                }
                // A country without states has no cities either: the last country's are cleared,
                // and no state or city is selected.
                if (stateList.isEmpty()) {
                    cityList = new ArrayList<>();
                    city.setAdapter(new ArrayAdapter<City>(this, android.R.layout.simple_spinner_item, cityList));
                    return;
                }
                // Reads the position just set, so toset_state_id becomes the selected state's id.
                // Example: if toset_state_id is 12 and that state sits at index 3, position 3 is
                // selected and cities of state 12 are requested; with no match, the state at index
                // 0 is used.
                toset_state_id=stateList.get(state.getSelectedItemPosition()).getState_id();
                tocall = "city";
                callCity(toset_state_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds cityList and the city spinner and selects toset_city_id when present. toset_city_id
     * is not changed after the details load, so each later city list, for any state, is searched
     * for the lead's original city.
     */
    private void ParseCity(String response) {
        try {
            Log.d("parse city", "parse city");
            JSONObject jsonObject = new JSONObject(response);
            JSONObject error = jsonObject.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));
            if (error.optString("status").equals("200")) {
                JSONArray werthCountry = jsonObject.getJSONArray("citys");
                cityList = new ArrayList<>();
                for (int i = 0; i < werthCountry.length(); i++) {
                    JSONObject lead = werthCountry.getJSONObject(i);
                    // As with states, each City's first argument is its list index, which the
                    // selection loop passes to setSelection.
                    cityList.add(new City(i, lead.optString("city_id"), lead.optString("city_name")));
                }
                ArrayAdapter<City> spinnerArrayAdapter = new ArrayAdapter<City>(this, android.R.layout.simple_spinner_item, cityList);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Log.e("citylist", cityList.toString());
                city.setAdapter(spinnerArrayAdapter);
                // Without a match the first city stays selected, where setAdapter left it.
                for (City _city : cityList) {
                    if (_city.getCity_id().equals(toset_city_id)) {
                        city.setSelection(_city.getId());
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the form post from the current field and spinner values. State and city come from the
     * lists last parsed, indexed by spinner position; a spinner with nothing selected (no states or
     * no cities, or none loaded) sends "".
     */
    public void callUpdateLead() {
        // The dialog is closed in ParseUpdateLead on every outcome and in notifyError when the
        // request fails.
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Log.d("update_api", "update api called");
        Map<String, String> params = new HashMap<String, String>();
        // The same intent extra that named the lead to load identifies the lead to update.
        params.put("intLeadId", getIntent().getStringExtra("id"));
        params.put("intParentId", sessionManager.getParentId());
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("first_name", fname.getText().toString());
        params.put("last_name", lname.getText().toString());
        params.put("cont_per_name", contact_person_name.getText().toString());
        params.put("app_date", appointment_date.getText().toString());
        params.put("company_name", compony_name.getText().toString());
        params.put("skype_id", instant_msg.getText().toString());
        params.put("gtalk_id", g_msg.getText().toString());
        // The country is sent as the entry's getId, not as the server country_id that
        // parseLeadDetails uses to fetch states. The placeholder at position 0 would send -1.
        params.put("country", String.valueOf(getCountries().get(country.getSelectedItemPosition()).getId()));
        params.put("state", state.getSelectedItemPosition() < 0 ? "" : stateList.get(state.getSelectedItemPosition()).getState_id());
        params.put("city", city.getSelectedItemPosition() < 0 ? "" : cityList.get(city.getSelectedItemPosition()).getCity_id());
        params.put("region", "1");
        params.put("area", "1");
        params.put("location", location.getText().toString());
        // The typed location is geocoded synchronously to fill latitude and longitude; a location
        // the geocoder cannot place sends "0" for both.
        LatLng latLng = getLocationFromAddress(this, location.getText().toString());
        params.put("latitude", latLng == null ? "0" : String.valueOf(latLng.latitude));
        params.put("longitude", latLng == null ? "0" : String.valueOf(latLng.longitude));
        params.put("address", address.getText().toString());
        // The shown industry name is mapped back to its id through industry_hash, filled by
        // ParseLeadIndustry.
        params.put("lead_industry", industry_hash.get(industry.getSelectedItem().toString()));
        // The position is sent as the status code, mirroring the mapping in parseLeadDetails.
        params.put("lead_status", String.valueOf(status.getSelectedItemPosition()));
        // Email and mobile are each sent as one value prefixed with 1 and a comma.
        params.put("emails", "1," + email_id.getText().toString());
        params.put("mobiles", "1," + contact_no.getText().toString());
        params.put("ip_address", new URLPreference().getLocalIpAddress());
        Map<String, String> headers = new HashMap<String, String>();
        // Token and language travel as headers on this post, while the GET requests pass them in
        // their params map.
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        Log.e("postparam",params.toString());
        mVolleyService.postDataVolley("POSTCALL", "https://crm.example/ch/api/lead.php/update?", params, headers);
    }
    /**
     * Writes myCalendar as a four-digit year with two-digit month and day; Locale.US keeps the
     * digits ASCII whatever the device locale. Example: day 5 in month index 2 ends in -03-05.
     */
    private void updateDate() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        appointment_date.setText(sdf.format(myCalendar.getTime()));
    }
    @Override
    public void onValidationSucceeded() {
        // tocall is set before the post so its reply reaches ParseUpdateLead.
        tocall="lead_update";
        callUpdateLead();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule's message is placed on its EditText as an inline error, shown next to
        // the field; a failing view of any other type gets a long toast instead.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Asks the platform Geocoder for up to five matches and uses the first. Returns null when the
     * geocoder finds no match or throws IOException, for example when its lookup service cannot
     * be reached.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        // A Geocoder built from a context alone uses the device's default locale for its lookups.
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }
            // Only the first of up to five matches is used; the others are ignored.
            Address location = address.get(0);

            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        // p1 stays null when the geocoder throws, so the catch path also returns null.
        return p1;
    }

    public void setIndustrySelection() {
        // An empty id means the lead details have not been read yet. So the first call, from
        // ParseLeadIndustry, does nothing, and the call from parseLeadDetails does the selection.
        // The id is turned into a name through industry_hashRev, then into a position by scanning
        // industry_array, and the first equal name wins.
        if(!industry_id_selection.equals(""))
        {   String selected_industry_name= industry_hashRev.get(industry_id_selection);
            // If the id is missing from industry_hashRev the name is null, no entry equals it, and
            // the spinner keeps its current selection.
            for (int i = 0; i < industry_array.length; i++) {
                Log.e("industry_name",industry_array[i]);
                if(industry_array[i].equals(selected_industry_name))
                {
                    industry.setSelection(i);
                    break;
                }
            }
        }
    }
}
