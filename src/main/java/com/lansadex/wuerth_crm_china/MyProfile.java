/*
 * Loads the signed-in user's profile into an edit form, lets the user send profile changes, and
 * changes the password. onCreate fetches the profile; its reply fills the text fields and the
 * country spinner and requests states; the states reply requests cities. Every request goes
 * through a fresh VolleyService and one shared IResult callback. The field tocall is set just
 * before each request and comes back as its requestType, which chooses the parser. A successful
 * profile update or password change logs the user out through SessionManager.
 */
package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lansadex.wuerth_crm_china.model.City;
import com.lansadex.wuerth_crm_china.model.Countries;
import com.lansadex.wuerth_crm_china.model.State;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own click listener for the back and update buttons, and as the Saripaar validation
 * listener for the password fields.
 */
public class MyProfile extends  LangSupportBaseActivity implements View.OnClickListener,
        Validator.ValidationListener{
    LinearLayout back;
    /**
     * Saripaar reads this annotation when validator.validate() runs: an empty field fails and
     * onValidationFailed gets the error.
     */
    @NotEmpty
    EditText old_psd;
    /**
     * Checked together with old_psd on each press of change_pass; the profile update button does
     * not validate anything.
     */
    @NotEmpty
    EditText new_psd;
/**
 * Filled from the profile reply and read back unchanged in format when the update is posted.
 */
EditText fname,lname,email,mob1,mob2;
/**
 * A cascade: choosing a country loads its states, and choosing a state loads its cities, each
 * through a separate request.
 */
Spinner country,state,city;
    /**
     * Boxed and null until a profile reply is parsed, then set from optInt, which gives 0 for a
     * missing key; ParseState later replaces selection_state with the state actually selected.
     */
    Integer selection_city,selection_state;
/**
 * update_profile posts the form; change_pass runs validation, and only a valid form posts the
 * password change.
 */
CardView update_profile,change_pass;
    /**
     * Built in initVolleyCallback, which runs before any request, because each VolleyService
     * receives this reference when it is created.
     */
    IResult mResultCallback = null;
    /**
     * Replaced with a new instance at the start of every call method, so it only holds the service
     * of the latest request.
     */
    VolleyService mVolleyService;
    SessionManager sessionManager;
    Validator validator;

    // Names the parser for the next request: each request carries it as its requestType
String tocall="";
    /**
     * The exact list given to the state spinner's adapter, so a spinner position is also an index
     * into this list; ParseState replaces it on every reply.
     */
    ArrayList<State> stateList;
    /**
     * The backing list of the city spinner's adapter, indexed by city spinner position when the
     * profile update is built; ParseCity replaces it on every reply.
     */
    ArrayList<City> cityList;
    LinearLayout lay_new_pass,lay_old_pass;
    /**
     * Shown only for the profile update and dismissed by ParseUpdate; the password change and the
     * lookups show no dialog.
     */
    ProgressDialog progressDialog;
    private static final String TAG = "MyProfile";


    /**
     * Sets up the window and layout, and then starts the chain of requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the layout is inflated into a
        // window that is already fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_profile);
        // Must come before getReference: getReference sends the first request, and that request's
        // VolleyService would otherwise get a null callback.
        initVolleyCallback();
        getReference();
    }

    /**
     * Looks up the views, wires the listeners, and starts the profile request; the country and
     * state listeners are attached only after that request is sent.
     */
    private void getReference() {
        // The Validator scans this activity for annotated fields such as old_psd and new_psd, and
        // reports results to the listener set on the next line.
        validator = new Validator(this);
        validator.setValidationListener(this);
        sessionManager=new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        old_psd=(EditText)findViewById(R.id.old_pass);
        new_psd=(EditText)findViewById(R.id.new_pass);

        fname=(EditText)findViewById(R.id.first_name);
        lname=(EditText)findViewById(R.id.last_name);
        email=(EditText)findViewById(R.id.email);
        mob1=(EditText)findViewById(R.id.mobile);
        mob2=(EditText)findViewById(R.id.other_mobile);

        country=(Spinner)findViewById(R.id.country);
        state=(Spinner)findViewById(R.id.state);
        city=(Spinner)findViewById(R.id.city);

        update_profile=(CardView)findViewById(R.id.update_profile);
        update_profile.setOnClickListener(this);

        lay_new_pass=(LinearLayout) findViewById(R.id.lay_new_pass);
        lay_old_pass=(LinearLayout) findViewById(R.id.lay_old_pass);

        // Tapping the row around the new-password field moves focus into the field itself.
        lay_new_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_psd.requestFocus();
            }
        });

        // Tapping the row around the old password moves focus into that field.
        lay_old_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old_psd.requestFocus();
            }
        });

        // Set before each request. The request carries the value as its requestType, so its reply
        // is parsed by the parser named when it was sent.
        tocall="details";
        // Sends the GET whose reply, tagged "details", fills the form in ParseProfileDetails.
        callProfileDetails();

        // No adapter is set until a profile reply arrives, so this listener cannot fire before
        // ParseProfileDetails runs.
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tocall="state";
                // The position indexes a freshly built getCountries list. Position 0 is the
                // placeholder, whose id -1 is sent as the country id.
                callState(String.valueOf(getCountries().get(position).getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Fires when the user picks a state, and also when ParseState sets the adapter or the
        // selection.
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tocall="city";
                // The position is valid for stateList because that list is the adapter behind this
                // spinner.
                callCity(String.valueOf(stateList.get(position).getState_id()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        change_pass=(CardView)findViewById(R.id.change_pass);
        // Password submission is gated by validation: validate() calls back onValidationSucceeded
        // or onValidationFailed, and only the former posts.
        change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();

            }
        });
    }

    /**
     * Posts the user id and both passwords; onValidationSucceeded sets tocall to "password_update"
     * first, so ParsePass handles the reply.
     */
    private void changePass() {
        mVolleyService = new VolleyService(mResultCallback, this);

        Log.d("create_ticket","create ticket called");
        Map<String, String> params = new HashMap<>();
            // Form parameters are the user id, the old and new passwords as typed, and the IP
            // address from URLPreference.
            params.put("ip_address",new URLPreference().getLocalIpAddress());
            params.put("intUserId", sessionManager.getUser_Id());
            params.put("old_password", old_psd.getText().toString());
            params.put("new_password", new_psd.getText().toString());
        Map<String, String> headers = new HashMap<>();
        // The POST requests send the language under the header app_lang, while the GET requests
        // send it under lang.
        headers.put("app_lang", "ch");
        headers.put("token", sessionManager.getToken());
        Log.e("postparam", params.keySet().toString());
        // The tocall passed here is the requestType that comes back to notifySuccess.
        mVolleyService.postDataVolley(tocall, "https://crm.example/ch/api/password.php/change?", params,headers);

    }


    /**
     * Wraps the base context with Calligraphy before the activity uses it, so the font settings of
     * that library apply to the views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the single callback shared by every request, and routes each reply by the type it was
     * sent with.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                // requestType is the tocall value the request was sent with. An unrecognised
                // value drops the response without parsing. notifyError only logs.
                switch (requestType){
                    case "details":
                        ParseProfileDetails(response);
                        break;
                    case "state":
                        ParseState(response);
                        break;
                    case "city":
                        ParseCity(response);
                        break;
                    case "update":
                        ParseUpdate(response);
                        break;
                    case "password_update":
                        ParsePass(response);
                        break;
                }
            }
            // Left empty, so any reply delivered through this four-argument overload has no effect
            // on the screen.
            @Override
            public void notifySuccess(String url, String params, String type, Object data) {
            }
            // Logs only: no toast is shown and the progress dialog is not dismissed.
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!"+error);
            }
        };
    }

    /**
     * Fills the form from the profile reply and starts the state lookup. Nothing changes unless
     * the status is the string "200".
     */
    private void ParseProfileDetails(String response) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // getJSONObject throws JSONException if "error" is missing or not an object; the
                // catch below prints it and leaves the form empty.
                JSONObject jsonobj_error=jsonObj.getJSONObject("error");
                Log.d("code",jsonobj_error.optString("code"));
                Log.d("status",jsonobj_error.optString("status"));
                Log.d("message",jsonobj_error.optString("message"));
                // The status is compared as a string, so a numeric 200 and a string "200" both
                // pass after optString.
                if(jsonobj_error.optString("status").equals("200")){
                    JSONObject jsonobj_data=jsonObj.getJSONObject("profiledata");
                    fname.setText(jsonobj_data.optString("first_name"));
                    lname.setText(jsonobj_data.optString("last_name"));
                    mob1.setText(jsonobj_data.optString("mobile_no"));
                    mob2.setText(jsonobj_data.optString("other_contact_no"));
                    email.setText(jsonobj_data.optString("email_address"));

                    // getCountries builds a new list on each call; this copy backs the spinner,
                    // and the listener indexes another copy with the same order.
                    ArrayAdapter<Countries> dataAdapter = new ArrayAdapter<Countries>(this,
                            android.R.layout.simple_spinner_item, getCountries());
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    country.setAdapter(dataAdapter);
                    // The country id is used as a spinner position, which works because index and
                    // id match from 1 to 246. For example, country_id 44 selects position 44,
                    // whose entry has id 44; a missing id gives 0 and selects the placeholder.
                    country.setSelection(jsonobj_data.optInt("country_id"));

                    // A missing state_id or city_id becomes 0, which later matches only a list
                    // entry whose id string is "0".
                    selection_state=jsonobj_data.optInt("state_id");
                    selection_city=jsonobj_data.optInt("city_id");

                    tocall="state";
                    // The country setSelection above also fires the country listener once the
                    // spinner lays out, which requests the same states. Both replies go to
                    // ParseState, as both requests were sent as "state".
                    callState(jsonobj_data.optString("country_id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }


    /**
     * Fetches the profile with a GET, sending the IP address and the user id as query parameters
     * and the session token as a header.
     */
    private void callProfileDetails() {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.getDataVolley(tocall, "https://crm.example/ch/api/profile.php/details?ip_address="+new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id(), headers);
    }

    /**
     * Shows the server message whatever the status; only status "200" ends the session, so a
     * failed change leaves the user on this screen.
     */
    private void ParsePass(String response) {
        Log.e("reponse",response);
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonobj_error=jsonObj.getJSONObject("error");
            Log.d("code",jsonobj_error.optString("code"));
            Log.d("status",jsonobj_error.optString("status"));
            Log.d("message",jsonobj_error.optString("message"));
            Toast.makeText(getApplicationContext(),jsonobj_error.optString("message"),Toast.LENGTH_SHORT).show();
            if(jsonobj_error.optString("status").equals("200")){
                // After a successful password change the session is logged out, so the user must
                // sign in again with the new password.
                sessionManager.LogoutUser();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the states for one country id, which is appended to the path as it is given,
     * including -1 for the placeholder.
     */
    private void callState(String id) {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        Log.e("country_id",id);
        mVolleyService.getDataVolley(tocall, "https://crm.example/ch/api/area.php/country/"+id, headers);
    }

    /**
     * Requests the cities for one state id, which is appended to the path; the reply is parsed by
     * ParseCity when tocall is "city".
     */
    private void callCity(String id) {
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");

        mVolleyService.getDataVolley(tocall, "https://crm.example/ch/api/area.php/state/"+id, headers);
    }

    /**
     * Rebuilds the state list and spinner, selects the profile's state if present, and then
     * requests that state's cities.
     */
    private void ParseState(String response) {
        Log.e("response_state",response);
        try {
            Log.d("state_parsing","state parse started");
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonobj_error=jsonObj.getJSONObject("error");
            Log.d("code",jsonobj_error.optString("code"));
            Log.d("status",jsonobj_error.optString("status"));
            Log.d("message",jsonobj_error.optString("message"));

            // getJSONArray throws JSONException if "states" is missing, so the spinner and the
            // city chain stay as they were.
            JSONArray itemlist=jsonObj.getJSONArray("states");
            stateList=new ArrayList<>();
            for (int i=0;i<itemlist.length();i++){
                JSONObject jsonobj_state=itemlist.getJSONObject(i);
                // The loop index is stored as the State id, so getId() on any entry equals its
                // position in stateList and in the spinner.
                State z=new State(i,jsonobj_state.optString("state_id"),jsonobj_state.optString("state_name"));
                stateList.add(z);
            }

            Log.e("state_list",stateList.toString());
            ArrayAdapter<State> dataAdapter1 = new ArrayAdapter<State>(this,
                    android.R.layout.simple_spinner_item, stateList);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            state.setAdapter(dataAdapter1);

            // Setting a non-empty adapter leaves position 0 selected; this loop moves the
            // selection to the entry whose id string equals selection_state. With ids
            // "10","11","12" and selection_state 11, position 1 is selected. With no match,
            // position 0 stays, so the next step takes "10".
            for(State x:stateList){
               if (x.getState_id().equals(selection_state.toString())){
                  // This works as a position only because of the index-as-id rule in the loop
                  // above.
                  state.setSelection(x.getId());
                  break;
               }
            }
            // An empty list (the placeholder or a country without states) selects nothing, so
            // there is no state to load cities for: the city spinner is emptied instead.
            if (stateList.isEmpty()) {
                city.setAdapter(null);
                return;
            }
            // selection_state is overwritten with whatever state is now selected, so later
            // comparisons use this value rather than the profile's. This needs a state_id that
            // parses as an integer: a non-numeric id throws NumberFormatException, which the
            // JSONException catch does not handle.
            selection_state=Integer.valueOf(stateList.get(state.getSelectedItemPosition()).getState_id());
            // The state listener may also request cities for the same state. Each reply replaces
            // cityList and the adapter, so the spinner shows the reply that arrives last.
            tocall="city";
            callCity(String.valueOf(selection_state));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the city list and spinner from the reply, then selects the city whose id matches
     * selection_city from the profile.
     */
    private void ParseCity(String response) {

        try {
            Log.d("parse city","parse city");
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonobj_error=jsonObj.getJSONObject("error");
            Log.d("code",jsonobj_error.optString("code"));
            Log.d("status",jsonobj_error.optString("status"));
            Log.d("message",jsonobj_error.optString("message"));

            // The key is spelled "citys"; a reply without it throws JSONException and leaves the
            // previous cities in place.
            JSONArray itemlist=jsonObj.getJSONArray("citys");
            cityList=new ArrayList<>();
            for (int i=0;i<itemlist.length();i++){
                JSONObject jsonobj_city=itemlist.getJSONObject(i);
                // As with states, the loop index becomes the City id, so the id and the spinner
                // position coincide.
                City z=new City(i,jsonobj_city.optString("city_id"), jsonobj_city.optString("city_name"));
                cityList.add(z);
            }

            ArrayAdapter<City> dataAdapter = new ArrayAdapter<City>(this,
                    android.R.layout.simple_spinner_item, cityList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Log.e("citylist",cityList.toString());
            city.setAdapter(dataAdapter);

            // With no match, the adapter's default position 0 stays selected and its city is the
            // one posted on update.
            for(City c:cityList){
                if(c.getCity_id().equals(selection_city.toString())){
                    city.setSelection(c.getId());
                    break;
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list on each call, so callers can change it without affecting others. Its
     * order must stay fixed because spinner positions and profile country ids are used
     * interchangeably as indexes.
     */
    public static ArrayList<Countries> getCountries() {
        ArrayList<Countries> countries = new ArrayList<Countries>();
		// Index 0 holds the placeholder with id -1. Every entry after it has an id equal to its
		// index, 1 through 246, giving 247 entries in all.
		countries.add(new Countries(-1,"", "", "Select Country"));
		countries.add(new Countries(1,"93", "AF", "Afghanistan"));
		countries.add(new Countries(2,"355", "AL", "Albania"));
		countries.add(new Countries(3,"213", "DZ", "Algeria"));
		countries.add(new Countries(4,"684", "AS", "American Samoa"));
		countries.add(new Countries(5,"376", "AD", "Andorra"));
		countries.add(new Countries(6,"244", "AO", "Angola"));
		countries.add(new Countries(7,"264", "AI", "Anguilla"));
		countries.add(new Countries(8,"0", "AQ", "Antarctica"));
		countries.add(new Countries(9,"268", "AG", "Antigua And Barbuda"));
		countries.add(new Countries(10,"54", "AR", "Argentina"));
		countries.add(new Countries(11,"374", "AM", "Armenia"));
		countries.add(new Countries(12,"297", "AW", "Aruba"));
		countries.add(new Countries(13,"61", "AU", "Australia"));
		countries.add(new Countries(14,"43", "AT", "Austria"));
		countries.add(new Countries(15,"994", "AZ", "Azerbaijan"));
		countries.add(new Countries(16,"1", "BS", "Bahamas The"));
		countries.add(new Countries(17,"973", "BH", "Bahrain"));
		countries.add(new Countries(18,"880", "BD", "Bangladesh"));
		countries.add(new Countries(19,"1", "BB", "Barbados"));
		countries.add(new Countries(20,"375", "BY", "Belarus"));
		countries.add(new Countries(21,"32", "BE", "Belgium"));
		countries.add(new Countries(22,"501", "BZ", "Belize"));
		countries.add(new Countries(23,"229", "BJ", "Benin"));
		countries.add(new Countries(24,"268", "BM", "Bermuda"));
		countries.add(new Countries(25,"975", "BT", "Bhutan"));
		countries.add(new Countries(26,"591", "BO", "Bolivia"));
		countries.add(new Countries(27,"387", "BA", "Bosnia and Herzegovina"));
		countries.add(new Countries(28,"267", "BW", "Botswana"));
		countries.add(new Countries(29,"0", "BV", "Bouvet Island"));
		countries.add(new Countries(30,"55", "BR", "Brazil"));
		countries.add(new Countries(31,"346", "IO", "British Indian Ocean Territory"));
		countries.add(new Countries(32,"673", "BN", "Brunei"));
		countries.add(new Countries(33,"359", "BG", "Bulgaria"));
		countries.add(new Countries(34,"226", "BF", "Burkina Faso"));
		countries.add(new Countries(35,"257", "BI", "Burundi"));
		countries.add(new Countries(36,"855", "KH", "Cambodia"));
		countries.add(new Countries(37,"237", "CM", "Cameroon"));
		countries.add(new Countries(38,"1", "CA", "Canada"));
		countries.add(new Countries(39,"238", "CV", "Cape Verde"));
		countries.add(new Countries(40,"345", "KY", "Cayman Islands"));
		countries.add(new Countries(41,"236", "CF", "Central African Republic"));
		countries.add(new Countries(42,"235", "TD", "Chad"));
		countries.add(new Countries(43,"56", "CL", "Chile"));
		countries.add(new Countries(44,"86", "CN", "China"));
		countries.add(new Countries(45,"61", "CX", "Christmas Island"));
		countries.add(new Countries(46,"61", "CC", "Cocos (Keeling) Islands"));
		countries.add(new Countries(47,"57", "CO", "Colombia"));
		countries.add(new Countries(48,"269", "KM", "Comoros"));
		countries.add(new Countries(49,"242", "CG", "Congo"));
		countries.add(new Countries(50,"243", "CD", "Congo The Democratic Republic Of The"));
		countries.add(new Countries(51,"682", "CK", "Cook Islands"));
		countries.add(new Countries(52,"506", "CR", "Costa Rica"));
		countries.add(new Countries(53,"225", "CI", "Cote D''Ivoire (Ivory Coast)"));
		countries.add(new Countries(54,"385", "HR", "Croatia (Hrvatska)"));
		countries.add(new Countries(55,"53", "CU", "Cuba"));
		countries.add(new Countries(56,"357", "CY", "Cyprus"));
		countries.add(new Countries(57,"420", "CZ", "Czech Republic"));
		countries.add(new Countries(58,"45", "DK", "Denmark"));
		countries.add(new Countries(59,"253", "DJ", "Djibouti"));
		countries.add(new Countries(60,"1", "DM", "Dominica"));
		countries.add(new Countries(61,"1", "DO", "Dominican Republic"));
		countries.add(new Countries(62,"670", "TP", "East Timor"));
		countries.add(new Countries(63,"593", "EC", "Ecuador"));
		countries.add(new Countries(64,"20", "EG", "Egypt"));
		countries.add(new Countries(65,"503", "SV", "El Salvador"));
		countries.add(new Countries(66,"240", "GQ", "Equatorial Guinea"));
		countries.add(new Countries(67,"291", "ER", "Eritrea"));
		countries.add(new Countries(68,"372", "EE", "Estonia"));
		countries.add(new Countries(69,"251", "ET", "Ethiopia"));
		countries.add(new Countries(70,"0", "XA", "External Territories of Australia"));
		countries.add(new Countries(71,"500", "FK", "Falkland Islands"));
		countries.add(new Countries(72,"298", "FO", "Faroe Islands"));
		countries.add(new Countries(73,"679", "FJ", "Fiji Islands"));
		countries.add(new Countries(74,"358", "FI", "Finland"));
		countries.add(new Countries(75,"33", "FR", "France"));
		countries.add(new Countries(76,"594", "GF", "French Guiana"));
		countries.add(new Countries(77,"689", "PF", "French Polynesia"));
		countries.add(new Countries(78,"0", "TF", "French Southern Territories"));
		countries.add(new Countries(79,"241", "GA", "Gabon"));
		countries.add(new Countries(80,"220", "GM", "Gambia The"));
		countries.add(new Countries(81,"995", "GE", "Georgia"));
		countries.add(new Countries(82,"49", "DE", "Germany"));
		countries.add(new Countries(83,"233", "GH", "Ghana"));
		countries.add(new Countries(84,"353", "GI", "Gibraltar"));
		countries.add(new Countries(85,"30", "GR", "Greece"));
		countries.add(new Countries(86,"299", "GL", "Greenland"));
		countries.add(new Countries(87,"473", "GD", "Grenada"));
		countries.add(new Countries(88,"590", "GP", "Guadeloupe"));
		countries.add(new Countries(89,"671", "GU", "Guam"));
		countries.add(new Countries(90,"502", "GT", "Guatemala"));
		countries.add(new Countries(91,"0", "XU", "Guernsey and Alderney"));
		countries.add(new Countries(92,"224", "GN", "Guinea"));
		countries.add(new Countries(93,"245", "GW", "Guinea-Bissau"));
		countries.add(new Countries(94,"592", "GY", "Guyana"));
		countries.add(new Countries(95,"509", "HT", "Haiti"));
		countries.add(new Countries(96,"0", "HM", "Heard and McDonald Islands"));
		countries.add(new Countries(97,"504", "HN", "Honduras"));
		countries.add(new Countries(98,"852", "HK", "Hong Kong S.A.R."));
		countries.add(new Countries(99,"36", "HU", "Hungary"));
		countries.add(new Countries(100,"354", "IS", "Iceland"));
		countries.add(new Countries(101,"91", "IN", "India"));
		countries.add(new Countries(102,"62", "ID", "Indonesia"));
		countries.add(new Countries(103,"98", "IR", "Iran"));
		countries.add(new Countries(104,"964", "IQ", "Iraq"));
		countries.add(new Countries(105,"353", "IE", "Ireland"));
		countries.add(new Countries(106,"972", "IL", "Israel"));
		countries.add(new Countries(107,"39", "IT", "Italy"));
		countries.add(new Countries(108,"1", "JM", "Jamaica"));
		countries.add(new Countries(109,"81", "JP", "Japan"));
		countries.add(new Countries(110,"44", "XJ", "Jersey"));
		countries.add(new Countries(111,"962", "JO", "Jordan"));
		countries.add(new Countries(112,"7", "KZ", "Kazakhstan"));
		countries.add(new Countries(113,"254", "KE", "Kenya"));
		countries.add(new Countries(114,"686", "KI", "Kiribati"));
		countries.add(new Countries(115,"850", "KP", "Korea North"));
		countries.add(new Countries(116,"82", "KR", "Korea South"));
		countries.add(new Countries(117,"965", "KW", "Kuwait"));
		countries.add(new Countries(118,"996", "KG", "Kyrgyzstan"));
		countries.add(new Countries(119,"856", "LA", "Laos"));
		countries.add(new Countries(120,"371", "LV", "Latvia"));
		countries.add(new Countries(121,"961", "LB", "Lebanon"));
		countries.add(new Countries(122,"266", "LS", "Lesotho"));
		countries.add(new Countries(123,"231", "LR", "Liberia"));
		countries.add(new Countries(124,"218", "LY", "Libya"));
		countries.add(new Countries(125,"423", "LI", "Liechtenstein"));
		countries.add(new Countries(126,"370", "LT", "Lithuania"));
		countries.add(new Countries(127,"352", "LU", "Luxembourg"));
		countries.add(new Countries(128,"853", "MO", "Macau S.A.R."));
		countries.add(new Countries(129,"389", "MK", "Macedonia"));
		countries.add(new Countries(130,"261", "MG", "Madagascar"));
		countries.add(new Countries(131,"265", "MW", "Malawi"));
		countries.add(new Countries(132,"60", "MY", "Malaysia"));
		countries.add(new Countries(133,"960", "MV", "Maldives"));
		countries.add(new Countries(134,"223", "ML", "Mali"));
		countries.add(new Countries(135,"356", "MT", "Malta"));
		countries.add(new Countries(136,"0", "XM", "Man (Isle of)"));
		countries.add(new Countries(137,"692", "MH", "Marshall Islands"));
		countries.add(new Countries(138,"596", "MQ", "Martinique"));
		countries.add(new Countries(139,"222", "MR", "Mauritania"));
		countries.add(new Countries(140,"230", "MU", "Mauritius"));
		countries.add(new Countries(141,"262", "YT", "Mayotte"));
		countries.add(new Countries(142,"52", "MX", "Mexico"));
		countries.add(new Countries(143,"691", "FM", "Micronesia"));
		countries.add(new Countries(144,"373", "MD", "Moldova"));
		countries.add(new Countries(145,"377", "MC", "Monaco"));
		countries.add(new Countries(146,"976", "MN", "Mongolia"));
		countries.add(new Countries(147,"664", "MS", "Montserrat"));
		countries.add(new Countries(148,"212", "MA", "Morocco"));
		countries.add(new Countries(149,"258", "MZ", "Mozambique"));
		countries.add(new Countries(150,"95", "MM", "Myanmar"));
		countries.add(new Countries(151,"264", "NA", "Namibia"));
		countries.add(new Countries(152,"674", "NR", "Nauru"));
		countries.add(new Countries(153,"977", "NP", "Nepal"));
		countries.add(new Countries(154,"31", "AN", "Netherlands Antilles"));
		countries.add(new Countries(155,"31", "NL", "Netherlands The"));
		countries.add(new Countries(156,"687", "NC", "New Caledonia"));
		countries.add(new Countries(157,"64", "NZ", "New Zealand"));
		countries.add(new Countries(158,"505", "NI", "Nicaragua"));
		countries.add(new Countries(159,"227", "NE", "Niger"));
		countries.add(new Countries(160,"234", "NG", "Nigeria"));
		countries.add(new Countries(161,"683", "NU", "Niue"));
		countries.add(new Countries(162,"672", "NF", "Norfolk Island"));
		countries.add(new Countries(163,"670", "MP", "Northern Mariana Islands"));
		countries.add(new Countries(164,"47", "NO", "Norway"));
		countries.add(new Countries(165,"968", "OM", "Oman"));
		countries.add(new Countries(166,"92", "PK", "Pakistan"));
		countries.add(new Countries(167,"680", "PW", "Palau"));
		countries.add(new Countries(168,"970", "PS", "Palestinian Territory Occupied"));
		countries.add(new Countries(169,"507", "PA", "Panama"));
		countries.add(new Countries(170,"675", "PG", "Papua new Guinea"));
		countries.add(new Countries(171,"595", "PY", "Paraguay"));
		countries.add(new Countries(172,"51", "PE", "Peru"));
		countries.add(new Countries(173,"63", "PH", "Philippines"));
		countries.add(new Countries(174,"64", "PN", "Pitcairn Island"));
		countries.add(new Countries(175,"48", "PL", "Poland"));
		countries.add(new Countries(176,"351", "PT", "Portugal"));
		countries.add(new Countries(177,"787", "PR", "Puerto Rico"));
		countries.add(new Countries(178,"974", "QA", "Qatar"));
		countries.add(new Countries(179,"262", "RE", "Reunion"));
		countries.add(new Countries(180,"40", "RO", "Romania"));
		countries.add(new Countries(181,"7", "RU", "Russia"));
		countries.add(new Countries(182,"250", "RW", "Rwanda"));
		countries.add(new Countries(183,"290", "SH", "Saint Helena"));
		countries.add(new Countries(184,"869", "KN", "Saint Kitts And Nevis"));
		countries.add(new Countries(185,"758", "LC", "Saint Lucia"));
		countries.add(new Countries(186,"508", "PM", "Saint Pierre and Miquelon"));
		countries.add(new Countries(187,"784", "VC", "Saint Vincent And The Grenadines"));
		countries.add(new Countries(188,"685", "WS", "Samoa"));
		countries.add(new Countries(189,"378", "SM", "San Marino"));
		countries.add(new Countries(190,"239", "ST", "Sao Tome and Principe"));
		countries.add(new Countries(191,"966", "SA", "Saudi Arabia"));
		countries.add(new Countries(192,"221", "SN", "Senegal"));
		countries.add(new Countries(193,"381", "RS", "Serbia"));
		countries.add(new Countries(194,"248", "SC", "Seychelles"));
		countries.add(new Countries(195,"232", "SL", "Sierra Leone"));
		countries.add(new Countries(196,"65", "SG", "Singapore"));
		countries.add(new Countries(197,"421", "SK", "Slovakia"));
		countries.add(new Countries(198,"386", "SI", "Slovenia"));
		countries.add(new Countries(199,"0", "XG", "Smaller Territories of the UK"));
		countries.add(new Countries(200,"677", "SB", "Solomon Islands"));
		countries.add(new Countries(201,"252", "SO", "Somalia"));
		countries.add(new Countries(202,"27", "ZA", "South Africa"));
		countries.add(new Countries(203,"500", "GS", "South Georgia"));
		countries.add(new Countries(204,"211", "SS", "South Sudan"));
		countries.add(new Countries(205,"34", "ES", "Spain"));
		countries.add(new Countries(206,"94", "LK", "Sri Lanka"));
		countries.add(new Countries(207,"249", "SD", "Sudan"));
		countries.add(new Countries(208,"594", "SR", "Suriname"));
		countries.add(new Countries(209,"47", "SJ", "Svalbard And Jan Mayen Islands"));
		countries.add(new Countries(210,"268", "SZ", "Swaziland"));
		countries.add(new Countries(211,"46", "SE", "Sweden"));
		countries.add(new Countries(212,"268", "CH", "Switzerland"));
		countries.add(new Countries(213,"963", "SY", "Syria"));
		countries.add(new Countries(214,"886", "TW", "Taiwan"));
		countries.add(new Countries(215,"992", "TJ", "Tajikistan"));
		countries.add(new Countries(216,"255", "TZ", "Tanzania"));
		countries.add(new Countries(217,"66", "TH", "Thailand"));
		countries.add(new Countries(218,"228", "TG", "Togo"));
		countries.add(new Countries(219,"690", "TK", "Tokelau"));
		countries.add(new Countries(220,"676", "TO", "Tonga"));
		countries.add(new Countries(221,"868", "TT", "Trinidad And Tobago"));
		countries.add(new Countries(222,"216", "TN", "Tunisia"));
		countries.add(new Countries(223,"90", "TR", "Turkey"));
		countries.add(new Countries(224,"993", "TM", "Turkmenistan"));
		countries.add(new Countries(225,"649", "TC", "Turks And Caicos Islands"));
		countries.add(new Countries(226,"688", "TV", "Tuvalu"));
		countries.add(new Countries(227,"256", "UG", "Uganda"));
		countries.add(new Countries(228,"380", "UA", "Ukraine"));
		countries.add(new Countries(229,"971", "AE", "United Arab Emirates"));
		countries.add(new Countries(230,"44", "GB", "United Kingdom"));
		countries.add(new Countries(231,"1", "US", "United States"));
		countries.add(new Countries(232,"1", "UM", "United States Minor Outlying Islands"));
		countries.add(new Countries(233,"598", "UY", "Uruguay"));
		countries.add(new Countries(234,"998", "UZ", "Uzbekistan"));
		countries.add(new Countries(235,"678", "VU", "Vanuatu"));
		countries.add(new Countries(236,"39", "VA", "Vatican City State (Holy See)"));
		countries.add(new Countries(237,"58", "VE", "Venezuela"));
		countries.add(new Countries(238,"84", "VN", "Vietnam"));
		countries.add(new Countries(239,"0", "VG", "Virgin Islands (British)"));
		countries.add(new Countries(240,"0", "VI", "Virgin Islands (US)"));
		countries.add(new Countries(241,"681", "WF", "Wallis And Futuna Islands"));
		countries.add(new Countries(242,"0", "EH", "Western Sahara"));
		countries.add(new Countries(243,"967", "YE", "Yemen"));
		countries.add(new Countries(244,"0", "YU", "Yugoslavia"));
		countries.add(new Countries(245,"260", "ZM", "Zambia"));
		countries.add(new Countries(246,"263", "ZW", "Zimbabwe"));
		return countries;
    }

    /**
     * Handles the two buttons registered with this; other views have their own anonymous
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // tocall is set before the call so the reply reaches ParseUpdate, even when the update
            // returns early and sends nothing.
            case R.id.update_profile:
                tocall="update";
                callUpdateProfile();
                break;

            // Leaves through the normal back handling, as the system back key would.
            case R.id.back:
                onBackPressed();
            break;
        }

    }

    /**
     * Sends nothing until a state and a city are selected (their lists loaded and not empty).
     */
    private void callUpdateProfile() {
        // getSelectedItemPosition returns -1 when a spinner has no selection, which is the case
        // after city.setAdapter(null) or before any list has loaded.
        if (state.getSelectedItemPosition() < 0 || city.getSelectedItemPosition() < 0) {
            Toast.makeText(getApplicationContext(), R.string.valid_country_state_city, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request and dismissed only in ParseUpdate once a reply with an "error"
        // object is parsed.
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);

        Log.d("update_api","update_api called");
        Map<String, String> params = new HashMap<>();
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("email", email.getText().toString());
        params.put("first_name", fname.getText().toString());
        params.put("last_name", lname.getText().toString());
        params.put("mobile", mob1.getText().toString());
        params.put("alt_mobile", mob2.getText().toString());
        // The country is looked up by spinner position in a fresh getCountries list, and its
        // numeric id is sent as a string; the country spinner is not checked for the placeholder.
        params.put("country", String.valueOf(getCountries().get(country.getSelectedItemPosition()).getId()));
        // The state and city positions index stateList and cityList, which are the current
        // adapters' lists, and the check above keeps them from being -1.
        params.put("state", stateList.get(state.getSelectedItemPosition()).getState_id());
        params.put("city", cityList.get(city.getSelectedItemPosition()).getCity_id());
        params.put("ip_address",new URLPreference().getLocalIpAddress());
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        // The POST requests use app_lang, matching changePass.
        headers.put("app_lang","ch");

        Log.e("postparam", params.toString());

        // tocall is "update" here, so notifySuccess passes the reply to ParseUpdate.
        mVolleyService.postDataVolley(tocall, "https://crm.example/ch/api/profile.php/update?", params,headers);

    }

    /**
     * Handles the update reply: the dialog is dismissed in both branches, and only status "200"
     * shows the message and logs the user out.
     */
    private void ParseUpdate(String response) {
        Log.e("response",response);
        try {
            Log.d("state_parsing","state parse started");
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonobj_error=jsonObj.getJSONObject("error");
            Log.d("code",jsonobj_error.optString("code"));
            Log.d("status",jsonobj_error.optString("status"));
            Log.d("message",jsonobj_error.optString("message"));
            // A non-200 reply shows no message, so the user sees only the dialog close.
            if(jsonobj_error.optString("status").equals("200")){
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),jsonobj_error.optString("message"),Toast.LENGTH_SHORT).show();
                sessionManager.LogoutUser();
            }else {
                progressDialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValidationSucceeded() {
        tocall="password_update";
        changePass();
    }

    /**
     * Receives one ValidationError for each field that failed, with messages collated for that
     * field.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getApplicationContext());
            // An EditText shows the message inline through setError; any other view type gets a
            // long toast instead.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
