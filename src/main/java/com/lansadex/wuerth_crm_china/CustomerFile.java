/*
 * Shows and saves a customer file form for one lead. On start it loads the customer type list,
 * then the saved details for the lead id passed in the intent, and fills the form from them.
 * Pressing save runs the validator and, if it passes, posts every field to the create endpoint.
 * All three requests share one Volley callback, and the tocall field, set just before each
 * request, decides which parser handles the next response, so requests run one at a time in the
 * order type, details, create.
 */
package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own Saripaar validation listener: validator.validate() on save calls back either
 * onValidationSucceeded or onValidationFailed.
 */
public class CustomerFile extends LangSupportBaseActivity implements Validator.ValidationListener {
    /**
     * Replaced by a new VolleyService, bound to mResultCallback, for each request.
     */
    VolleyService mVolleyService;
    /**
     * Set in initVolleyCallback, which onCreate runs before getReference, so the first request
     * already has a callback to report to.
     */
    IResult mResultCallback = null;
    /**
     * Names the parser for the next successful response: "type", "details" or "create". Any other
     * value makes the response be ignored.
     */
    String tocall = "";
    private static final String TAG = "custFile";
    Validator validator;

    /**
     * Only these four counts are checked as non-empty, because createCustFile parses and sums them.
     */
    @NotEmpty
    EditText workshops, admin, sites, sales;
    EditText cust_name, cust_code, other, other_biz, fax_no, gst, service_tax_no, address,
    email_id, phone_no, mobile_no, pan, contact_no, starting_year_of_biz;
    /**
     * type is filled from the server list. Positions of credit_period and first_visit_day are
     * sent, and read back, as 1-based numbers.
     */
    Spinner type, credit_period,first_visit_day;
    CardView save;
    LinearLayout back;

    /**
     * Holds the chosen customer type names. createCustFile maps each one back to its id through
     * hashType.
     */
    TagContainerLayout mTagContainerLayout;
    /**
     * Only the checked state of these buttons is sent or restored; no text is read from them.
     */
    RadioButton cash, cheque, tgs_neft, kam_yes, kam_no;
    ScrollView scrolllview;
    ProgressDialog progressDialog;
    /**
     * Created in getReference, so it is null until that runs. onCreate reads the user id only
     * after that call.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_customer_file);
        // The validator checks this activity's @NotEmpty fields each time save is pressed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        initVolleyCallback();
        getReference();
        // Only the user whose id equals the admId extra can save. For anyone else, including when
        // admId is missing, the button is hidden but still takes its layout space.
        if(!sessionManager.getUser_Id().equals(getIntent().getStringExtra("admId"))){
            save.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the views and listeners and creates the progress dialog and session. It ends by
     * starting the type request, whose parser then starts the details request.
     */
    private void getReference() {
        scrolllview = (ScrollView) findViewById(R.id.scrolllview);
        // Touching the scroll view hides the keyboard. Returning false lets the scroll view still
        // handle the touch.
        scrolllview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(scrolllview.getWindowToken(), 0);
                return false;
            }
        });
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tag_view);
        mTagContainerLayout.setEnableCross(true);
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            // Removing a tag with its cross is refused when only one tag is left, so the cross
            // alone cannot empty the type list.
            @Override
            public void onTagCrossClick(int position) {
                if(mTagContainerLayout.getTags().size() == 1){
                    Toast.makeText(getApplicationContext(),R.string.must_select_type,Toast.LENGTH_SHORT).show();
                }else{
                    mTagContainerLayout.removeTag(position);
                }

            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        sessionManager = new SessionManager(this);

        save = (CardView) findViewById(R.id.save);
        type = (Spinner) findViewById(R.id.type);
        credit_period = (Spinner) findViewById(R.id.credit_period);
        first_visit_day = (Spinner) findViewById(R.id.fvd);
        // Each spinner selection adds the chosen type as a tag unless a tag with the same text
        // already exists. In that case only a toast is shown.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<String> strTags = mTagContainerLayout.getTags();
                if(strTags.size() > 0){
                    Boolean is_there = false;
                    // e.g. tags [A, B] with B selected: A sets the flag false, then B sets it true
                    // and breaks, so B is not added a second time.
                    for(int i=0; i < strTags.size(); i++){
                        if(strTags.get(i).equals(type.getSelectedItem().toString())){
                            Log.e("yes","alreadythere");
                            is_there = true;
                            break;
                        }else{
                            is_there = false;
                        }

                    }
                    Log.e("isthere",String.valueOf(is_there));
                    if(!is_there){
                        mTagContainerLayout.addTag(type.getSelectedItem().toString());
                    }else{
                        Toast.makeText(getApplicationContext(),R.string.already_present,Toast.LENGTH_SHORT).show();
                    }

                }else{
                    mTagContainerLayout.addTag(type.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cash = (RadioButton) findViewById(R.id.cash);
        cheque = (RadioButton) findViewById(R.id.cheque);
        tgs_neft = (RadioButton) findViewById(R.id.tgs_neft);

        kam_yes = (RadioButton) findViewById(R.id.kamyes);
        kam_no = (RadioButton) findViewById(R.id.kamno);

        fax_no = (EditText) findViewById(R.id.fax_no);

        cust_name = (EditText) findViewById(R.id.cust_name);
        cust_code = (EditText) findViewById(R.id.cust_code);
        other_biz = (EditText) findViewById(R.id.other_dealership);
        other = (EditText) findViewById(R.id.other);
        gst = (EditText) findViewById(R.id.gst);
        service_tax_no = (EditText) findViewById(R.id.stn);
        phone_no = (EditText) findViewById(R.id.phone_no);
        pan = (EditText) findViewById(R.id.pan_no);

        email_id = (EditText) findViewById(R.id.email_id);
        mobile_no = (EditText) findViewById(R.id.mobile);
        starting_year_of_biz = (EditText) findViewById(R.id.starting_year_of_biz);
        contact_no = (EditText) findViewById(R.id.contact_no);
        address = (EditText) findViewById(R.id.address);
        admin = (EditText) findViewById(R.id.administartion);
        sales = (EditText) findViewById(R.id.sales);
        workshops = (EditText) findViewById(R.id.workshops);
        sites = (EditText) findViewById(R.id.sites);

        mobile_no = (EditText) findViewById(R.id.mob_no);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Saving goes through the validator. Only onValidationSucceeded sends the create request.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        // tocall is set before the request so the shared callback routes the response to
        // parseType.
        tocall = "type";
        callType();

    }
    /**
     * hashType maps a type name to its id for sending, and hashTypeREV maps an id to its name for
     * showing saved types. Both maps are only filled in parseType.
     */
    HashMap<String,String> hashType = new HashMap<String, String>();
    HashMap<String,String> hashTypeREV = new HashMap<String, String>();
    /**
     * Spinner items, in the order the server returned them.
     */
    ArrayList<String> customerTypes;

    /**
     * Shows the progress dialog and GETs the type list for the session's parent id, with the
     * session token and language in the headers. The answer arrives through mResultCallback while
     * tocall is "type".
     */
    private void callType()
    {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("api_lang", "ch");
        mVolleyService.getDataVolley("Get","https://crm.example/ch/api/customer.php/type?ip_address="+
                new URLPreference().getLocalIpAddress()+"&intParentId="+sessionManager.getParentId(), headers);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Volley
    void initVolleyCallback() {
        // Every outcome dismisses the progress dialog. Errors are only logged, so a failed type or
        // details request leaves the form as it is and starts no further request.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                progressDialog.dismiss();
                // Routes by the tocall value set just before the request, not by requestType.
                switch (tocall)
                {
                    case "type":
                        parseType(response);
                        break;
                    case "create":
                        parseCreateCust(response);
                        break;
                    case "details":
                        parseCustDetails(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void notifySuccess(String requestType, String response, String fileUrl, Object file) {
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                progressDialog.dismiss();
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
            }
        };
    }

    /**
     * A status of "200" in the error object means the file was saved: the server message is shown
     * and the screen closes. Any other status shows the message and keeps the form open for
     * another try. Unparsable JSON is only logged.
     */
    private void parseCreateCust(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject errorobj = object.getJSONObject("error");
            if(errorobj.optString("status").equals("200"))
            {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), errorobj.optString("message"),Toast.LENGTH_SHORT).show();
                onBackPressed();
            }else{
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), errorobj.optString("message"),Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * GETs the saved customer file and pipeline data for the given lead id and the session user.
     * parseType calls it with the id intent extra after setting tocall to "details".
     */
    public void callCustDetails(String id)
    {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("api_lang", "ch");
        Log.e("errroorr","https://crm.example/ch/api/customer.php/details?ip_address="+
                "192.168.0.11"+"&intUserId="+sessionManager.getUser_Id()+"&intLeadId="+id);
        mVolleyService.getDataVolley("Get","https://crm.example/ch/api/customer.php/details?ip_address="+
                new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id()+"&intLeadId="+id, headers);
    }
    /**
     * Fills the form from the first filedata entry, then fills any name, code, email, mobile,
     * phone or address still empty from the first pipelinedata entry, so saved file values win
     * over pipeline values.
     */
    private void parseCustDetails(String response) {
        Log.e("details_cust_file",response);
        try {

            JSONObject object = new JSONObject(response);
            JSONObject errorobj = object.getJSONObject("error");
            if(errorobj.optString("status").equals("200"))
            {
                progressDialog.dismiss();

                JSONArray array = object.getJSONArray("filedata");

                // An empty filedata array leaves every field empty, so each pipeline fallback
                // below applies.
                if(array.length() > 0){
                    JSONObject itm = array.getJSONObject(0);
                    cust_name.setText(itm.optString("cust_name"));
                    cust_code.setText(itm.optString("cust_code"));
                    // The server day is 1-based and the spinner is 0-based, e.g. "3" selects
                    // position 2. A missing or empty value leaves the spinner as it is.
                    if (!itm.optString("first_visit_day").equals("")) {
                        int selectionPosition = Integer.parseInt(itm.optString("first_visit_day"))-1;
                        first_visit_day.setSelection(selectionPosition);
                    }
                    // Any is_kam other than "0", a missing one included, checks yes.
                    if(itm.optString("is_kam").equals("0")) {
                        kam_yes.setChecked(false);
                        kam_no.setChecked(true);
                    }else{
                        kam_yes.setChecked(true);
                        kam_no.setChecked(false);
                    }
                    pan.setText(itm.optString("pan_no"));
                    email_id.setText(itm.optString("email_address"));
                    fax_no.setText(itm.optString("fax_no"));
                    sales.setText(itm.optString("no_on_sales_person"));
                    mobile_no.setText(itm.optString("mobile_no"));
                    starting_year_of_biz.setText(itm.optString("starting_buss_year"));
                    workshops.setText(itm.optString("no_of_workshop_person"));
                    sites.setText(itm.optString("no_of_site_persons"));
                    other_biz.setText(itm.optString("other_business"));
                    other.setText(itm.optString("other_details"));
                    address.setText(itm.optString("address"));
                    phone_no.setText(itm.optString("phone_no"));
                    gst.setText(itm.optString("gst_no"));
                    service_tax_no.setText(itm.optString("service_tax_no"));
                    admin.setText(itm.optString("no_of_administrators"));

                    // customer_type holds comma-separated type ids, e.g. "2,5", which are shown as
                    // names through hashTypeREV. parseType has filled that map before this request
                    // is made. An unknown or empty id has no name and is left out.
                    List<String> strTags=Arrays.asList(itm.optString("customer_type").split(","));

                    for(int i = 0; i<strTags.size();i++){
                        if (hashTypeREV.get(strTags.get(i)) != null) {
                            mTagContainerLayout.addTag(hashTypeREV.get(strTags.get(i)));
                        }
                    }
                    // This drops the first tag, expected to be the one the spinner's initial
                    // selection added before the saved types were appended. A lone tag stays.
                    if (mTagContainerLayout.getTags().size() > 1) {
                        mTagContainerLayout.removeTag(0);
                    }

                    // A mop outside "1" to "3" leaves the payment radio buttons as they are.
                    switch (itm.optString("mop")){
                        case "1":
                            cash.setChecked(true);
                            break;
                        case "2":
                            cheque.setChecked(true);
                            break;
                        case "3":
                            tgs_neft.setChecked(true);
                            break;
                    }

                    // The period is 1-based, e.g. "2" selects position 1. A missing or empty value
                    // leaves the spinner as it is.
                    if (!itm.optString("credit_period").equals("")) {
                        int selection = Integer.parseInt(itm.getString("credit_period"))-1;
                        credit_period.setSelection(selection);
                    }
                }



                // pipelinedata is read whether or not filedata had rows. A missing key or an empty
                // array throws JSONException, which skips all these fallbacks.
                JSONArray array1 = object.getJSONArray("pipelinedata");
                JSONObject itm1 = array1.getJSONObject(0);

                // Each fallback fills a field only if it is still empty, e.g. an empty cust_name
                // takes customer_name, while a saved name is kept.
                if(cust_name.getText().toString().equals(""))
                {
                    cust_name.setText(itm1.optString("customer_name"));
                }
                if(cust_code.getText().toString().equals(""))
                {
                    cust_code.setText(itm1.optString("customer_code"));
                }

                if(email_id.getText().toString().equals(""))
                {
                    email_id.setText(itm1.optString("clients_email"));
                }
                if(mobile_no.getText().toString().equals(""))
                {
                    mobile_no.setText(itm1.optString("clients_mobile"));
                }
                if(phone_no.getText().toString().equals(""))
                {
                    phone_no.setText(itm1.optString("clients_phone"));
                }
                if(address.getText().toString().equals(""))
                {
                    address.setText(itm1.optString("address"));
                }

            }else{
                // A non-200 status shows the server message and fills nothing.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), errorobj.optString("message"),Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every field into form params and POSTs them with the session token. The answer goes
     * to parseCreateCust, because onValidationSucceeded set tocall to "create" before calling
     * this.
     */
    public void createCustFile() {
        progressDialog.show();

        mVolleyService = new VolleyService(mResultCallback, this);
        Log.d("create_ticket", "create ticket called");
        Map<String, String> params = new HashMap<String, String>();
        URLPreference ip = new URLPreference();
        params.put("ip_address", ip.getLocalIpAddress());

        // is_kam is "1" only when yes is checked, so if neither button is checked "0" is sent.
        if(kam_yes.isChecked()){
            params.put("is_kam","1");
        }else{
            params.put("is_kam","0");
        }

        params.put("intUserId", sessionManager.getUser_Id());
        // The lead id comes from the same id extra that was used to load the details.
        params.put("intLeadId", getIntent().getStringExtra("id"));
        params.put("cust_name", cust_name.getText().toString());
        params.put("cust_code", cust_code.getText().toString());

        List<String> strTags = mTagContainerLayout.getTags();

        // This builds "id," for each tag, and the trailing comma is cut below, e.g. ids 2 and 5
        // give "2,5". No tags (the type list did not load) give "".
        type_to_send = "";
        for(int i = 0; i < strTags.size(); i++ ){
            type_to_send+= hashType.get(mTagContainerLayout.getTagText(i)) + ",";

        }
        params.put("cust_type", StringUtils.removeEnd(type_to_send, ","));

        params.put("other_dealership", other_biz.getText().toString());
        params.put("other_type", other.getText().toString());
        params.put("gstin_no", gst.getText().toString());
        params.put("service_tax_no", service_tax_no.getText().toString());
        params.put("client_addr", address.getText().toString());
        params.put("phone_no", phone_no.getText().toString());
        params.put("mob_no", mobile_no.getText().toString());
        params.put("fax_no", fax_no.getText().toString());
        params.put("pan_no", pan.getText().toString());
        params.put("email_addrss", email_id.getText().toString());
        // If no payment button is checked, payment_mode is "3", the same value as tgs_neft.
        if(cash.isChecked()){
            params.put("payment_mode","1");
        }else if(cheque.isChecked()){
            params.put("payment_mode","2");
        }else{
            params.put("payment_mode","3");
        }
        // The spinner position is sent 1-based, matching how credit_period is read back in
        // parseCustDetails.
        params.put("credit_period", String.valueOf(credit_period.getSelectedItemPosition()+1));
        params.put("start_year_business",starting_year_of_biz.getText().toString());
        params.put("no_on_adminstrator",admin.getText().toString());
        params.put("no_on_sales",sales.getText().toString());
        params.put("no_on_workshopper",workshops.getText().toString());
        params.put("no_on_siteper",sites.getText().toString());
        // @NotEmpty ensures text but not digits: non-numeric or too-large text throws
        // NumberFormatException here, before any request is sent. E.g. admin 2, sales 5, workshops
        // 10, sites 3 give a total of 20.
        int a = Integer.parseInt(admin.getText().toString());
        int b =Integer.parseInt(sales.getText().toString());
        int c =Integer.parseInt(workshops.getText().toString());
        int d =Integer.parseInt(sites.getText().toString());
        int total = a+b+c+d;
        params.put("total_no_of_emp", String.valueOf(total));
        // Sent 1-based like credit_period, matching how parseCustDetails reads first_visit_day
        // back.
        params.put("fvisit_day",String.valueOf(first_visit_day.getSelectedItemPosition()+1));

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("app_lang",  "ch");
        headers.put("token", sessionManager.getToken());

        Log.e("postparam",params.toString());

        mVolleyService.postDataVolley("POSTCALL", "https://crm.example/ch/api/customer.php/create?", params, headers);
    }
    /**
     * Reset and rebuilt by each createCustFile call.
     */
    String type_to_send = "";
    /**
     * On status "200" it fills both type maps and the spinner from the types array, each entry
     * giving an id and a cust_type. In either case it then starts the details request.
     */
    public void parseType(String response) {
        try {

            JSONObject object = new JSONObject(response);

            JSONObject errorobj = object.getJSONObject("error");
            Log.d("code",errorobj.optString("code"));
            Log.d("status",errorobj.optString("status"));
            Log.d("message",errorobj.optString("message"));
            if(errorobj.optString("status").equals("200"))
            {
                JSONArray a = object.getJSONArray("types");
                customerTypes = new ArrayList<>();
                for(int i = 0; i<a.length(); i++)
                {
                    JSONObject itm = a.getJSONObject(i);
                    // A repeated id or name overwrites the earlier entry in its map, while
                    // customerTypes keeps both entries.
                    hashTypeREV.put(itm.optString("id"),itm.optString("cust_type"));
                    hashType.put(itm.optString("cust_type"),itm.optString("id"));
                    customerTypes.add(itm.optString("cust_type"));
                }
                ArrayAdapter dataAdapter = new ArrayAdapter(this,
                        android.R.layout.simple_spinner_item, customerTypes);

                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                type.setAdapter(dataAdapter);
            }
            // Details are requested whether or not the types loaded. Without types, hashTypeREV
            // stays empty and saved types are not shown.
            tocall = "details";
            callCustDetails(getIntent().getStringExtra("id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only when all four counts are non-empty. Setting tocall first routes the coming
     * response to parseCreateCust.
     */
    @Override
    public void onValidationSucceeded() {
        tocall = "create";
        createCustFile();

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule marks its EditText with an error. A failure on any other kind of view
        // falls back to a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
