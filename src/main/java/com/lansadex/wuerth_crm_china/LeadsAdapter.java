/*
 * Lists leads in a RecyclerView and lets the user take or release them. Each row shows company,
 * date and address; a free lead (free status "1") shows the accept icon and hides the release
 * icon, while any other shows a checked icon and the release icon. Tapping a free lead's accept
 * icon fetches feedback types through ExecuteVolleyRequest, and the holder that asked gets both
 * that reply and the later accept reply. Release goes through VolleyService with the adapter's one
 * IResult callback, which the tocall field routes to parseAccept or parseReject. Tapping a row
 * opens a details dialog.
 */
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dravizo.archivimentview.AchievementView;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadsAdapter
        extends RecyclerView.Adapter<LeadsAdapter.LeadInfoHolder> {

    /**
     * Application context, used for drawables and toasts; the activity below is kept for dialogs
     * and requests, which need a window.
     */
    Context context;
    Activity activity;
    /**
     * The caller's list object itself, so rows removed after an accept are gone from the caller's
     * list too.
     */
    private ArrayList<Lead> leads;
    VolleyService mVolleyService;
    SessionManager sessionManager;
    /**
     * Picks the parser for the next success in mResultCallback. It is set to "reject" before each
     * release, and this class never clears it, so later successes also reach parseReject until it
     * is changed.
     */
    String tocall = "";
    /**
     * Maps a lead's status code to the label shown in the details dialog; replaced by the
     * constructor's map.
     */
    HashMap<String, String> status_map = new HashMap<>();
    IResult mResultCallback = null;
    /**
     * Index of the row whose accept icon was tapped last; parseAccept removes the lead at this
     * index.
     */
    int intAcceptLeadAdapterPosition = 0;
    /**
     * The constructor must call initVolleyCallback, because callAccept and callReject build their
     * VolleyService with mResultCallback, which is null until then.
     */
    public LeadsAdapter(HashMap<String, String> status_map, ArrayList<Lead> leads, Activity activity){
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.leads = leads;
        this.status_map = status_map;
        sessionManager = new SessionManager(context);
        initVolleyCallback();
    }

    @Override
    public LeadInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.leads_item, parent, false);
        return new LeadInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(LeadInfoHolder holder, int position) {
        final Lead lead = leads.get(position);
        holder.Name.setText(lead.getCompany_name());
        holder.date.setText(lead.getCreated_on());
        // A free lead gets the accept drawable, any other status the checked one; getFree_status
        // must not be null, since equals is called on it.
        holder.accept.setImageDrawable(lead.getFree_status().equals("1")?context.getResources().getDrawable(R.drawable.accept):context.getResources().getDrawable(R.drawable.checked));
        // Only a lead that is not free can be released.
        holder.reject.setVisibility(lead.getFree_status().equals("1") ? View.GONE : View.VISIBLE);
        holder.address.setText(lead.getAddress());
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    /**
     * The holder is also the Volley callback for the feedback and accept requests, so their
     * replies are handled with this row's current position.
     */
    public class LeadInfoHolder extends RecyclerView.ViewHolder
            implements
            View.OnClickListener, VolleyRequest.OnVolleyRequestComplete{
        protected TextView Name;
        ImageView accept, reject;
        AchievementView achievementView;
        protected TextView address;
        protected TextView date;

        public LeadInfoHolder(View v) {
            super(v);
            // The whole row opens the details dialog; the two icons get their own listeners below
            // and handle their own taps.
            v.setOnClickListener(this);
            Name = (TextView) v.findViewById(R.id.name);
            accept = (ImageView) v.findViewById(R.id.accept);
            reject = (ImageView) v.findViewById(R.id.reject);
            address = (TextView) v.findViewById(R.id.address);
            date = (TextView) v.findViewById(R.id.date);
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it reflects rows removed earlier; a tap
                    // on a lead that is not free does nothing.
                    Lead lead = leads.get(getAdapterPosition());
                    if (lead.getFree_status().equals("1")){
                        // Kept in the adapter for parseAccept; the feedback dialog's accept reply
                        // comes back to this holder, which removes its own row.
                        intAcceptLeadAdapterPosition = getAdapterPosition();
                        // The feedback types open the feedback dialog, which accepts the lead;
                        // both replies come back to this holder.
                        ExecuteVolleyRequest.getLeadFeedbacks(LeadInfoHolder.this, activity, new VolleyRequestParams.GetLeadFeedbacks());
                    }

                }
            });
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes the shared success callback to parseReject.
                    tocall = "reject";
                    // The release reply reaches parseReject, which only shows a toast; this row is
                    // not removed or rebound here.
                    callReject(leads.get(getAdapterPosition()).getId());
                }
            });
        }

        @Override
        public void onClick(View v) {

            // A taken lead gets the detailed dialog with assignee, email, phone and creator; a
            // free lead gets the shorter one.
            Lead lead = leads.get(getAdapterPosition());
            if (lead.getFree_status().equals("1")){
                showDialog(activity, lead, false);
            }else {
                showDialog(activity, lead, true);
            }

        }



        @Override
        public void volleyResponseOnSuccess(JSONObject jsonObject, String endPoint, Object tag) throws JSONException {
            // The endpoint string picks the handler; replies from any other endpoint are ignored.
            switch (endPoint) {
                case "dropdown.php/lead_feedback":
                    JSONArray adm_feedbacks = jsonObject.getJSONArray("adm_feedbacks");
                    // With no feedback types no dialog opens, so the accept flow stops without a
                    // message.
                    if (adm_feedbacks.length()>0){
                        ArrayList<VolleyResponseParams.GetLeadFeedbacks> leadFeedbacks = VolleyResponseParams.GetLeadFeedbacks.getLeadFeedbacks(adm_feedbacks);
                        // The lead id is parsed as an int, so a non-numeric id throws
                        // NumberFormatException here.
                        // On Home the dialog takes Home's attachment list and is kept as the dialog
                        // that Home.onActivityResult renders picked files into.
                        if (activity instanceof Home) {
                            ((Home) activity).dialogUploadBin = com.lansadex.wuerth_crm_china.business_logic.Lead.showLeadFeedbackDialog(activity, this, ((Home) activity).lstFileAttachment, leadFeedbacks,  Integer.parseInt(leads.get(getAdapterPosition()).getId()));
                        } else {
                            com.lansadex.wuerth_crm_china.business_logic.Lead.showLeadFeedbackDialog(activity, this, new ArrayList<>(), leadFeedbacks,  Integer.parseInt(leads.get(getAdapterPosition()).getId()));
                        }
                    }

                    break;
                case "lead.php/accept":
                    // Same removal as parseAccept, but without checking the status code, and of
                    // this holder's row where it is now (none once the list was reloaded), so
                    // another row's accept tapped before this reply does not move it; the toast
                    // text comes from the "error" object's message.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        leads.remove(position);
                        LeadsAdapter.this.notifyItemRemoved(position);
                        LeadsAdapter.this.notifyItemRangeChanged(position, leads.size());
                    }
                    Toast.makeText(context,jsonObject.getJSONObject("error").getString("message"), Toast.LENGTH_SHORT).show();

                    break;
            }
        }

        @Override
        public void volleyResponse(String endPoint, String response, Object tag) throws JSONException {

        }

        @Override
        public void volleyResponseOnFail(JSONObject jsonObject, String endPoint, Object tag) throws JSONException {

        }
    }
    /**
     * Callback method to implement network on the functionality of the Calling Volley Methods
     */
    void initVolleyCallback(){
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requester, String response) {
                // Logs only; the work is chosen by tocall below.
                Log.d("ContentValues", "Volley requester " + requester);
                Log.d("ContentValues", "Volley JSON post" + response);

                // The initial empty tocall matches neither case, so a success that comes before
                // any release tap is only logged.
                switch (tocall){
                    case "accept":
                        parseAccept(response);
                        break;
                    case "reject":
                        parseReject(response);
                        break;
                }
            }


            @Override
            public void notifySuccess(String requester, String response, String docid, Object object) {

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d("ContentValues", "Volley requester " + requester);
                Log.d("ContentValues", "Volley JSON postThat didn't work!" + error);
            }
        };
    }
    public void callAccept(String id) {

        // Each call makes a new VolleyService, but all share mResultCallback, so replies are told
        // apart only through tocall.
        mVolleyService = new VolleyService(mResultCallback,context);
        Map<String, String> headers = new HashMap<String, String>();
        // Every request carries the session token and the language code "ch" as headers.
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");

        Map<String, String> params = new HashMap<String, String>();

        params.put("parent_id", sessionManager.getParentId());
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("intLeadId", id);
        // The device's local IP address is sent with the request.
        params.put("ip_address",new URLPreference().getLocalIpAddress());
        Log.e("params",String.valueOf(params));
        mVolleyService.postDataVolley("POSTCALL", "https://crm.example/ch/api/lead.php/accept?", params, headers);
    }
    public void callReject(String id) {

        mVolleyService = new VolleyService(mResultCallback,context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");

        Map<String, String> params = new HashMap<String, String>();

        // Unlike callAccept, the release request sends no parent_id.
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("intLeadId", id);
        // The comment is a single space; no comment text is taken from the user.
        params.put("comment", " ");
        params.put("ip_address",new URLPreference().getLocalIpAddress());
        Log.e("params",String.valueOf(params));
        mVolleyService.postDataVolley("POSTCALL", "https://crm.example/ch/api/lead.php/release?", params, headers);
    }
    public void parseAccept(String response) {

        Log.e("response",response);
        try {
            JSONObject obj = new JSONObject(response);
            // getJSONObject throws if the reply has no "error" object; the catch below only prints
            // it, so no row is removed.
            JSONObject jsonObject = obj.getJSONObject("error");
            Log.d("code", jsonObject.optString("code"));
            Log.d("status", jsonObject.optString("status"));
            Log.d("message", jsonObject.optString("message"));

            // Status is compared as a string; optString turns a numeric 200 into "200" too, so
            // either form passes. Any other status leaves the list untouched with no message.
            if (jsonObject.optString("status").equals("200")) {

                // Removes by the index stored at tap time. For example, after tapping row 2 of 5,
                // row 2 is removed and rows from 2 on are rebound.
                leads.remove(intAcceptLeadAdapterPosition);
                this.notifyItemRemoved(intAcceptLeadAdapterPosition);
                this.notifyItemRangeChanged(intAcceptLeadAdapterPosition, leads.size());
                Toasty.success(context,jsonObject.optString("message")).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void parseReject(String response) {

        Log.e("response",response);

        try {
            JSONObject obj = new JSONObject(response);

            // As in parseAccept, a missing "error" object ends up in the catch and shows nothing.
            JSONObject jsonObject = obj.getJSONObject("error");
            Log.d("code", jsonObject.optString("code"));
            Log.d("status", jsonObject.optString("status"));
            Log.d("message", jsonObject.optString("message"));

            // Release only shows the server's message; the list is left as it is.
            if (jsonObject.optString("status").equals("200")) {
                    Toasty.success(context,jsonObject.optString("message")).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void showDialog(Context activity, Lead lead, Boolean detailed){
        // The parameter shadows the activity field; callers pass the activity, since a Dialog
        // needs an activity window, not the application context.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog ignores the back key and taps outside it, so the close icon below is the only
        // way to dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.leaddetails);
        // The transparent window background lets the leaddetails layout's own background show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView close = (ImageView)dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView name = (TextView)dialog.findViewById(R.id.name);
        TextView location = (TextView)dialog.findViewById(R.id.location);
        TextView assigned_to = (TextView)dialog.findViewById(R.id.assigned_to);
        TextView address = (TextView)dialog.findViewById(R.id.address);
        TextView email = (TextView)dialog.findViewById(R.id.email);
        TextView contact_no = (TextView)dialog.findViewById(R.id.contact_no);
        TextView lead_status = (TextView)dialog.findViewById(R.id.lead_status);
        TextView created_on = (TextView)dialog.findViewById(R.id.created_on);
        TextView created_by = (TextView)dialog.findViewById(R.id.created_by);

        // Detailed fills all nine fields; the short form fills five and leaves assigned_to, email,
        // contact_no and created_by as the layout defines them.
        if (detailed){
            name.setText(lead.getName());
            location.setText(lead.getLocation());
            assigned_to.setText(lead.getAssigned_to());
            address.setText(lead.getAddress());
            email.setText(lead.getEmail());
            contact_no.setText(lead.getContact_no());
            // The status label is looked up in status_map by the lead's status code, so it depends
            // on the map given to the constructor.
            lead_status.setText(status_map.get(lead.getLead_status()));
            created_by.setText(lead.getCreated_by());
            created_on.setText(lead.getCreated_on());
        }else {
            name.setText(lead.getName());
            location.setText(lead.getLocation());
            address.setText(lead.getAddress());
            lead_status.setText(status_map.get(lead.getLead_status()));
            created_on.setText(lead.getCreated_on());
        }

        dialog.show();
    }
}
