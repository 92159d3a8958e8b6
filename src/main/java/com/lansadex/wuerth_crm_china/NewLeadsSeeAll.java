/*
 * Shows the user's leads in a vertical list, after first loading the lead-status names the list
 * needs. Two requests run in a fixed chain through one shared callback. The status GET fills
 * status_map, and its parser then switches tocall to "leads" and starts the lead POST. That parser
 * builds Lead objects and hands them, with status_map, to LeadsAdapter. The tocall field tells the
 * shared callback which parser to run, so it must be set before each request is sent.
 */
package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLeadsSeeAll extends LangSupportBaseActivity implements View.OnClickListener {
    /**
     * Created once in initVolleyCallback and passed to every VolleyService this screen builds, so
     * every reply arrives through it.
     */
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    ArrayList<Lead> leadList;
    private String TAG = "ViewAllLead";
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    LinearLayout back;
    /**
     * Starts empty; the shared callback runs no parser while it holds a value other than "status"
     * or "leads".
     */
    String tocall="";
    /**
     * Maps a status id to its display name; filled before the lead list is built, because
     * LeadsAdapter receives this same map.
     */
    HashMap<String,String> status_map = new HashMap<>();
    ArrayList<Lead> myLeads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_leads_see_all);
        getReference();

    }

    private void getReference() {
        progressDialog = new ProgressDialog(NewLeadsSeeAll.this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(NewLeadsSeeAll.this);
        // The callback must exist before LeadStatus runs, because LeadStatus passes
        // mResultCallback into the new VolleyService.
        initVolleyCallback();
        // Set before the request so that the reply is routed to parseMyLeadStatus.
        tocall="status";
        LeadStatus();
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }
    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                switch (tocall){
                    case "leads": parseMyLeads(response); break;
                    case "status": parseMyLeadStatus(response); break;
                }
                // Runs after the parser returns, so the dialog also closes when the parser has
                // caught a JSONException.
                progressDialog.dismiss();
            }
            @Override
            public void notifySuccess(String requester, String response, String timer, Object u1) {
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                progressDialog.dismiss();


            }

        };


    }
    private void parseMyLeads(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            // A reply without an "error" object throws here; the catch only logs it, so no list
            // appears.
            JSONObject error=jsonObject.getJSONObject("error");
            // optString gives "" for a missing status, so a reply without one takes the else
            // branch and shows the server message.
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray array=jsonObject.getJSONArray("leads");

                myLeads=new ArrayList<>();
                for (int i=0;i<array.length();i++){
                    JSONObject obj=array.getJSONObject(i);
                    // optDouble yields NaN when lat or lng is missing, so Lead may receive NaN
                    // coordinates.
                    myLeads.add(new Lead(obj.optString("lead_name"),obj.optString("assign_to"),obj.optString("location"),obj.optString("address"),sessionManager.ConvertedTimeZone(obj.optString("created_on")),obj.optString("lead_status"),obj.optString("id"),obj.optString("primary_email"),obj.optString("primary_contact"),obj.optString("created_by"),obj.optString("convert_pipeilne"),obj.optString("is_pending_visit"),obj.optString("company_name"),obj.optString("lp_id"),obj.optString("free_status"),obj.optDouble("lat"),obj.optDouble("lng"),obj.optString("active"),obj.optString("assign_to_adm")));
                }

                RecyclerView recyclerView= findViewById(R.id.cardList);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                // A new adapter is built on each successful reply; it gets the filled status_map
                // so it can show status names for status ids.
                LeadsAdapter adapter = new LeadsAdapter(status_map,myLeads,this);
                recyclerView.setAdapter(adapter);
            } else {
                progressDialog.dismiss();
                Toast.makeText(this.getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void callMyLeads() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Log.e("details","https://crm.example/ch/api/contracts.php/all?ip_address="+new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id());
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("ip_address", "192.168.0.11");
        // The user and parent ids come from the stored session; the token header authenticates the
        // call.
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("intParentId", sessionManager.getParentId());
        headers.put("token",sessionManager.getToken());
        headers.put("lang", "ch");
        mVolleyService.postDataVolley("POST","https://crm.example/ch/api/lead.php/leadlist_v1?",params,headers);
    }
    public void LeadStatus() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token",sessionManager.getToken());
        headers.put("api_lang", "ch");
        // All GET arguments go in the query string; only the token and language travel as headers.
        mVolleyService.getDataVolley("Get","https://crm.example/ch/api/dropdown.php/lead_status?ip_address="+new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id()+"&intParentId="+sessionManager.getParentId()+"&intLeadId=9",headers);
    }
    public void parseMyLeadStatus(String response) {
        Log.e("response_status",response);
        try {
            JSONObject jsonObject=new JSONObject(response);
            JSONObject error=jsonObject.getJSONObject("error");
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray statuses= jsonObject.optJSONArray("statuses");
                for (int i=0;i<statuses.length();i++){
                    JSONObject obj=statuses.optJSONObject(i);
                    // An entry such as {"id":"3","lead_status":"Hot"} stores "3" -> "Hot"; a
                    // repeated id keeps the name read last.
                    status_map.put(obj.optString("id"),obj.optString("lead_status"));
                }
                // Switched before callMyLeads, so its reply goes to parseMyLeads rather than back
                // to this parser.
                tocall="leads";
                callMyLeads();
            }else{
                progressDialog.dismiss();
                Toast.makeText(this.getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // No lead list follows an unreadable status reply, so the user is told.
            Toast.makeText(this.getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }

    }
}
