/*
 * Shows the call log for the user held by SessionManager, fetched from a server. onCreate builds
 * the result callback, the progress dialog and the session, then calls GetCallLog, which sends a
 * GET request with the session token through VolleyService. The reply comes back on
 * mResultCallback. There, ParseCallLog turns each entry of the "data" array into a CallLogSingle
 * and hands the list to a CallLogAdapter on the cardList RecyclerView. The dialog stays up from
 * the request until a success or error reply dismisses it.
 */
package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CallLog extends LangSupportBaseActivity {
    /**
     * Built anew on each GetCallLog call, with whatever mResultCallback holds at that moment.
     */
    VolleyService mVolleyService;
    /**
     * Stays null until initVolleyCallback runs, and GetCallLog passes it into VolleyService, so
     * the callback must be set first.
     */
    IResult mResultCallback = null;
    SessionManager sessionManager;
    private static final String TAG = "CallLog";
    ArrayList<CallLogSingle> callLogSingles;
    LinearLayout back;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_calllog);
        // Must run before GetCallLog below, or VolleyService would be given the still-null
        // callback.
        initVolleyCallback();
        progressDialog = new ProgressDialog(CallLog.this);
        sessionManager = new SessionManager(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs last because it needs progressDialog, sessionManager and mResultCallback, all set
        // above.
        GetCallLog();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so that the default font configured in
        // CalligraphyApplication applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Shows the blocking dialog, then sends the request. The token and language go in the map
     * passed to getDataVolley, while the device IP, user id and parent id travel in the URL query.
     */
    public void GetCallLog(){
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback,CallLog.this);

        Map<String,String> map = new HashMap<>();
        map.put("token",sessionManager.getToken());
        map.put("lang","ch");
        String url = "https://crm.example/ch/api/calllog.php/all?ip_address="+new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id()+"&intParentId="+sessionManager.getParentId();
        mVolleyService.getDataVolley("Get",url,map);
    }



    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                ParseCallLog(response);
                // When ParseCallLog ends in its JSON catch, this is the dismissal that clears the
                // dialog; on its other branches the dialog is already dismissed, and dismissing
                // again is allowed.
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!"+ error);
                // On a network or HTTP failure only the log records it, and the list on screen
                // stays as it was.
                progressDialog.dismiss();
            }

            @Override
            public void notifySuccess(String requester, String response, String error, Object object) {

            }
        };
    }
    /**
     * Expects {"error":{"status","message"},"data":[...]}. The status is compared as the string
     * "200". A reply that is not JSON or lacks the "error" or "data" key ends in the catch, which
     * shows the parsing error.
     */
    private void ParseCallLog (String response) {
        Log.e("response",response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject error = obj.getJSONObject("error");
            // optString returns "" when status is missing, so a reply without a status takes the
            // else branch and shows the server message.
            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                // A new list is made on each parse and given to a new adapter below.
                callLogSingles = new ArrayList<>();
                JSONArray jdata = obj.getJSONArray("data");
                if (jdata.length()>0) {
                    for (int i = 0; i < jdata.length(); i++) {
                        JSONObject object = jdata.getJSONObject(i);
                        callLogSingles.add(new CallLogSingle(object.optString("mobile"), object.optString("call_time"), object.optString("duration"), object.optString("call_date"),object.optString("type")));
                    }
                }else{
                    // With an empty array the toast shows, but the code still goes on to set an
                    // adapter over the empty list, so the screen shows no rows.
                    Toasty.error(getApplicationContext(),getString(R.string.no_records),Toast.LENGTH_SHORT).show();
                }
                RecyclerView recyclerView= (RecyclerView) findViewById(R.id.cardList);
                // setHasFixedSize tells RecyclerView that item changes do not resize it, which
                // saves layout passes.
                recyclerView.setHasFixedSize(true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

                // The adapter keeps a reference to callLogSingles and uses the activity as the
                // context for its call and SMS intents.
                CallLogAdapter adapter=new CallLogAdapter(callLogSingles,this);
                recyclerView.setAdapter(adapter);
            } else{
                progressDialog.dismiss();
                // The server message is shown as it is, and an absent message gives an empty
                // toast.
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }
    }

}
