/*
 * Shows the user's contracts as cards and lets them filter the list from a bottom sheet. Loading
 * is chained: onCreate requests the customer dropdown, then parseCustomer fills the customer
 * spinner and CustomerHash and requests the full contract list, and parseContractList renders that
 * list through ContractAdapter. The search card sends a filtered request built in Search, and
 * parseSearch renders the result and collapses the sheet. One callback serves all three requests
 * and picks its parser from the tocall field, so tocall has to be set before each request goes
 * out.
 */
package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Contract extends LangSupportBaseActivity {
    /**
     * Customer names in server order for the customer spinner; each successful dropdown response
     * replaces the whole array.
     */
    String[] customerArray;

    Spinner cust_name,created_on;

    LinearLayout back;

    EditText contract_title;
    VolleyService mVolleyService;

    /**
     * Single response handler shared by every VolleyService created here; set in
     * initVolleyCallback, which must run before any request is sent.
     */
    IResult mResultCallback = null;

    BottomSheetBehavior bottomSheetBehavior;
    LinearLayout llBottomSheet;
    ImageView search;

    SessionManager sessionManager;

    private String TAG = "Contract";


    /**
     * Rows for the adapter; each list or search response builds a fresh list rather than appending
     * to the old one.
     */
    ArrayList<ContractSingle> contractSingles;
    /**
     * Shown by callContracts and Search, and dismissed by the parsers or by notifyError.
     */
    ProgressDialog progressDialog;

    /**
     * Selects the parser for the next response: "customer", "list" or "search". Any other value
     * makes the callback ignore the response.
     */
    String tocall = "";

    CardView search_lead;

    /**
     * Maps each lead name shown in the spinner to its lead_id, so Search can send the id for the
     * selected name.
     */
    HashMap<String,String> CustomerHash = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contract);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading)); // Setting Message
        sessionManager = new SessionManager(this);

        back = (LinearLayout) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        contract_title = (EditText)findViewById(R.id.contract_title);

        cust_name = (Spinner)findViewById(R.id.cust_name);
        created_on = (Spinner)findViewById(R.id.created_on);

        llBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);

        // The sheet holding the filter fields; the search icon expands it and a successful search
        // collapses it.
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);

        search = (ImageView)findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Must come before customerDropdown, which hands mResultCallback to VolleyService; before
        // this call that field is still null.
        initVolleyCallback();


        // Set before the first request so its response goes to parseCustomer.
        tocall = "customer";

        customerDropdown();

        search_lead = (CardView)findViewById(R.id.search_lead);

        search_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches routing before Search sends, so the reply reaches parseSearch rather
                // than the list parser.
                tocall = "search";
                Search();
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    void initVolleyCallback() {
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requester, String response, String name, Object imageLoader) {

            }

            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);

                // Reads tocall when the response arrives, so if another request was sent in the
                // meantime this routes by the latest value.
                switch (tocall) {
                    case "search":
                        parseSearch(response);
                        break;
                    case "customer":
                        parseCustomer(response);
                        break;
                    case "list":
                        parseContractList(response);
                        break;
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                // VolleyService toasts the failure; the dialog a list or search request showed
                // must go.
                progressDialog.dismiss();
            }
        };

    }

    /**
     * Expects an object with error.status and a data array. On status "200" it replaces the shown
     * list; otherwise it shows error.message as a toast.
     */
    private void parseContractList(String response) {
        Log.e("contract_response", response);
        try {
            JSONObject contracts = new JSONObject(response);

            JSONObject error = contracts.getJSONObject("error");
            // optString turns a numeric status into text, so both 200 and "200" match here.
            if (error.optString("status").equals("200")) {
                // Dismissed before the rows are parsed, so a JSONException in a row leaves no
                // dialog but also installs no new adapter.
                progressDialog.dismiss();
                JSONArray Data = contracts.getJSONArray("data");
                contractSingles = new ArrayList<>();
                for (int i = 0; i < Data.length(); i++) {

                    JSONObject contractobj = Data.getJSONObject(i);

                    // fullname, created_on and contract_title are read with getString, so a row
                    // missing any of them throws and abandons the whole response; a missing
                    // attachment becomes an empty string through optString.
                    contractSingles.add(new ContractSingle(contractobj.getString("fullname"),contractobj.getString("created_on"),contractobj.getString("contract_title"),contractobj.optString("contract_title"),contractobj.optString("attachment")));
                }
                // An empty data array still installs an empty adapter below, clearing the cards
                // from an earlier load.
                if(contractSingles.size() == 0){
                    Toast.makeText(getApplicationContext(),R.string.no_contract_found,Toast.LENGTH_SHORT).show();
                }
                // A new layout manager and adapter are installed on every response instead of
                // updating the old adapter.
                RecyclerView cardRecycler = (RecyclerView) findViewById(R.id.cardList);
                cardRecycler.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                cardRecycler.setLayoutManager(llm);
                ContractAdapter ca = new ContractAdapter(contractSingles, Contract.this);
                cardRecycler.setAdapter(ca);
            }else{
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),error.optString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests every contract for the session's user and parent id; tocall must already be "list"
     * for parseContractList to receive the reply.
     */
    public void callContracts() {

        progressDialog.show();
        // A new VolleyService per request, each reporting to the same mResultCallback.
        mVolleyService = new VolleyService(mResultCallback, Contract.this);


        Log.e("details", "https://crm.example/ch/api/contracts.php/all?ip_address=192.168.0.11&intUserId=" + sessionManager.getUser_Id());
        Map<String, String> header = new HashMap<>();
        // The session token and a fixed language code go out as headers on every request this
        // screen makes.
        header.put("token", sessionManager.getToken());
        header.put("lang", "ch");

        // The query carries the device's local IP address, the user id and the parent id.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/contracts.php/all?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), header);
    }

    /**
     * Same response shape and row parsing as parseContractList, but an empty result shows no
     * toast, and success also collapses the filter sheet.
     */
    public void parseSearch(String response){
        try {
            JSONObject contracts = new JSONObject(response);

            JSONObject error = contracts.getJSONObject("error");
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray Data = contracts.getJSONArray("data");
                contractSingles = new ArrayList<>();
                for (int i = 0; i < Data.length(); i++) {

                    JSONObject contractobj = Data.getJSONObject(i);

                    contractSingles.add(new ContractSingle(contractobj.getString("fullname"),contractobj.getString("created_on"),contractobj.getString("contract_title"),contractobj.optString("contract_title"),contractobj.optString("attachment")));
                }

                RecyclerView cardRecycler = (RecyclerView) findViewById(R.id.cardList);
                cardRecycler.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                cardRecycler.setLayoutManager(llm);
                ContractAdapter ca = new ContractAdapter(contractSingles, Contract.this);
                cardRecycler.setAdapter(ca);

                // Collapsed only on status 200; on an error the sheet stays open so the filter can
                // be changed.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


            }else{
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),error.optString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the filter from the bottom sheet. The customer goes out as its lead_id looked up in
     * CustomerHash by the displayed name, or empty while the customer dropdown has no entries.
     */
    public void Search() {

        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, Contract.this);

        java.util.Map<String, String> header = new HashMap<>();
        header.put("token", sessionManager.getToken());
        header.put("lang", "ch");


        String date = "";

        // Maps the "created on" choice to the API's date filter code
        switch (created_on.getSelectedItem().toString()) {
            // No date filter: cdate goes out empty, as it does for a label matching no case.
            // Labels are matched as exact strings, so the spinner entries must read exactly like
            // these. Example: "This Month" sends cdate=3.
            case "Select":
                date = "";
                break;
            case "Today":
                date = "1";
                break;
            case "This Week":
                date = "2";
                break;
            case "This Month":
                date = "3";
                break;
            case "Last Month":
                date = "4";
                break;
            case "This Year":
                date = "5";
                break;
            case "Custom":
                date = "6";
                break;
        }

        Log.e("data","ip_address=192.168.0.11&intUserId=" + sessionManager.getUser_Id() + "&client_id=" + (cust_name.getSelectedItem() == null ? "" : CustomerHash.get(cust_name.getSelectedItem().toString())) + "&search=true&contract_title=" + contract_title.getText().toString() + "&cdate="+date);


        // Only the title passes through Uri.encode, so a title such as "a b" is sent as "a%20b";
        // the client id and date code go in as they are. Unlike callContracts, no parent id is
        // sent.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/contracts.php/all?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&client_id=" + (cust_name.getSelectedItem() == null ? "" : CustomerHash.get(cust_name.getSelectedItem().toString())) + "&search=true&contract_title=" + Uri.encode(contract_title.getText().toString()) + "&cdate="+date, header);

    }


    /**
     * Requests the leads for the customer spinner. No progress dialog is shown for it, and its
     * success is what starts the contract list load.
     */
    public void customerDropdown() {

        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> header = new HashMap<>();
        header.put("token", sessionManager.getToken());
        header.put("lang", "ch");


        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/leads?intUserId=" + sessionManager.getUser_Id() + "&ip_address=" + new URLPreference().getLocalIpAddress() + "&intParentId=" + sessionManager.getParentId(), header);
    }

    /**
     * Fills customerArray and CustomerHash from the leads array in one pass, then installs the
     * spinner adapter.
     */
    public void parseCustomer(String customers) {
        Log.e("cust_response", customers);
        try {
            JSONObject customerObj = new JSONObject(customers);

            JSONObject error = customerObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            // On any other status nothing more happens: the spinner stays empty and the contract
            // list is never requested.
            if (error.optString("status").equals("200")) {
                JSONArray Data = customerObj.getJSONArray("leads");

                customerArray = new String[Data.length()];

                for (int i = 0; i < Data.length(); i++) {
                    JSONObject customerObject = Data.getJSONObject(i);
                    customerArray[i] = customerObject.optString("leadname");
                    // Duplicate lead names share one key, so the later lead_id wins and selecting
                    // either entry sends that id.
                    CustomerHash.put(customerObject.optString("leadname"),customerObject.optString("lead_id"));
                }

                ArrayAdapter<String> ad =new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, customerArray);
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                cust_name.setAdapter(ad);

                // Set before callContracts so the next reply goes to parseContractList.
                tocall = "list";
                callContracts();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
