/*
 * Binds leads into cards showing name and creation time, opens a lead's timeline on a card tap,
 * and offers a per-card action menu whose items depend on the lead's pipeline and pending-visit
 * flags. Choosing Transfer Lead starts a two-request chain through one shared Volley callback. A
 * GET fetches the ADM list, and its parser fills admlist and admhash and opens a picker. After
 * confirmation, a POST transfers the lead. The fields tocall and pos are shared by all cards, and
 * sessionManager, progressDialog and mResultCallback are created in onBindViewHolder, so a card
 * must be bound before its actions run.
 */
package com.lansadex.wuerth_crm_china;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NextVisitsAdapter extends RecyclerView.Adapter<NextVisitsAdapter.LeadInfoHolder>{
    /**
     * Indexed by adapter position; every click handler reads its lead from this list.
     */
    private ArrayList<Lead> leads;
    Context context;
    /**
     * Status id -> display name, used only when opening the timeline.
     */
    private HashMap<String,String> status_map;
    PowerMenu powerMenu;
    /**
     * Shared by all holders; each holder constructor assigns a new instance, and a menu reads this
     * field only when it is built on an action tap.
     */
    OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener;
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    /**
     * Selects the parser in the shared callback: "admlist" for the ADM GET, "transfer" for the
     * transfer POST.
     */
    String tocall="";
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    /**
     * Display names shown in the transfer picker, in the order the server sent them.
     */
    ArrayList<String > admlist;
    /**
     * ADM name -> adm_id, used to turn the picked name back into the id the transfer POST needs.
     */
    HashMap<String, String> admhash;
    /**
     * Position of the card whose action button was tapped last; the menu handler, ParseADM and the
     * transfer all use it to find the lead.
     */
    int pos;
    public NextVisitsAdapter(HashMap<String, String> status_map,ArrayList<Lead> leads,Context context){
        this.leads = leads;
        this.context = context;
        this.status_map = status_map;
    }
    @Override
    public LeadInfoHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.my_leads_item, viewGroup, false);

        return new LeadInfoHolder(itemView);
    }

    @Override
    public void onBindViewHolder( LeadInfoHolder leadInfoHolder, int i) {
        // Each bind replaces these adapter-wide objects and the callback, so these fields hold
        // whatever the latest bind created.
        sessionManager=new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        initVolleyCallback();
        Lead ci = leads.get(i);
        leadInfoHolder.Name.setText(ci.getName());
        leadInfoHolder.created_on.setText(ci.getCreated_on());
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    public  class LeadInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected TextView Name,created_on;
        CardView action;

        public LeadInfoHolder(View v) {
            super(v);
            // A tap anywhere on the card opens the timeline; the action view has its own listener
            // for the menu.
            v.setOnClickListener(this);
            Name =  v.findViewById(R.id.name);
            created_on = v.findViewById(R.id.created_on);
            action = v.findViewById(R.id.action);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("pos", String.valueOf(getAdapterPosition()));
                    // Stored in the shared field because the menu callback and the later ADM reply
                    // need the lead after this handler has returned.
                    pos=getAdapterPosition();
                    final Lead lead = leads.get(pos);
                    // The menu depends on two flags. "1" and a pending value other than "0" gives
                    // Transfer only. "1" with "0" adds Add New Visit. Any other pipeline value
                    // with a pending value other than "0" gives Transfer plus Convert To PipeLine.
                    // Any other pipeline value with "0" gives all three.
                    if (lead.getConvert_to_pipeline().equals("1")) {
                        if (!(lead.getIs_pending_visit().equals("0"))) {

                            powerMenu = new PowerMenu.Builder(context)
                                    .addItem(new PowerMenuItem("Transfer Lead", false))
                                    .setAnimation(MenuAnimation.ELASTIC_TOP_RIGHT)
                                    .setMenuRadius(10f) // sets the corner radius.
                                    .setMenuShadow(10f) // sets the shadow.
                                    .setTextColor(context.getResources().getColor(R.color.black))
                                    .setSelectedTextColor(Color.RED)
                                    .setMenuColor(Color.WHITE)
                                    .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setOnMenuItemClickListener(onMenuItemClickListener)
                                    .build();
                        }
                        else{
                            powerMenu = new PowerMenu.Builder(context)
                                    .addItem(new PowerMenuItem("Transfer Lead", false))
                                    .addItem(new PowerMenuItem("Add New Visit", false))
                                    .setAnimation(MenuAnimation.ELASTIC_TOP_RIGHT)
                                    .setMenuRadius(10f) // sets the corner radius.
                                    .setMenuShadow(10f) // sets the shadow.
                                    .setTextColor(context.getResources().getColor(R.color.black))
                                    .setSelectedTextColor(Color.RED)
                                    .setMenuColor(Color.WHITE)
                                    .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setOnMenuItemClickListener(onMenuItemClickListener)
                                    .build();
                        }

                    }
                    else{
                        if (!(lead.getIs_pending_visit().equals("0"))) {
                            powerMenu = new PowerMenu.Builder(context)
                                    .addItem(new PowerMenuItem("Transfer Lead", false))
                                    .addItem(new PowerMenuItem("Convert To PipeLine", false))
                                    .setAnimation(MenuAnimation.ELASTIC_TOP_RIGHT)
                                    .setMenuRadius(10f) // sets the corner radius.
                                    .setMenuShadow(10f) // sets the shadow.
                                    .setTextColor(context.getResources().getColor(R.color.black))
                                    .setSelectedTextColor(Color.RED)
                                    .setMenuColor(Color.WHITE)
                                    .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setOnMenuItemClickListener(onMenuItemClickListener)
                                    .build();
                        }
                        else{
                            powerMenu = new PowerMenu.Builder(context)
                                    .addItem(new PowerMenuItem("Transfer Lead", false))
                                    .addItem(new PowerMenuItem("Add New Visit", false))
                                    .addItem(new PowerMenuItem("Convert To PipeLine", false))
                                    .setAnimation(MenuAnimation.ELASTIC_TOP_RIGHT)
                                    .setMenuRadius(10f) // sets the corner radius.
                                    .setMenuShadow(10f) // sets the shadow.
                                    .setTextColor(context.getResources().getColor(R.color.black))
                                    .setSelectedTextColor(Color.RED)
                                    .setMenuColor(Color.WHITE)
                                    .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setOnMenuItemClickListener(onMenuItemClickListener)
                                    .build();
                        }
                    }

                    // The menu drops down anchored to this card's action view.
                    powerMenu.showAsDropDown(action);
                }

            });
            // Assigned before any tap can happen, so the field is set by the time the action
            // handler builds a menu with it.
            onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
                @Override
                public void onItemClick(int position, PowerMenuItem item) {
                    // The position argument is the menu row, not the card; the lead comes from pos
                    // instead.
                    final Lead lead = leads.get(pos);
                    Log.e("title",item.getTitle());
                    // Dispatches on the item's title, so these labels must match the PowerMenuItem
                    // texts exactly.
                    switch (item.getTitle()){
                        case "Transfer Lead":
                            // Set before the GET so that its reply is routed to ParseADM.
                            tocall="admlist";
                            callAdmList();
                            break;
                        case "Add New Visit":
                            Intent intent = new Intent(context,AddNewVisitActivity.class);
                            intent.putExtra("id",lead.getId());
                            intent.putExtra("Update","false");
                            intent.putExtra("intVisitId","");
                            context.startActivity(intent);
                            break;
                        case "Convert To PipeLine":
                            Intent intent2=new Intent(context,AddLine.class);
                            intent2.putExtra("type","add");
                            intent2.putExtra("id",lead.getId());
                            context.startActivity(intent2);
                            break;
                        default:;
                    }
                    // Shown for every item, including the one that only starts the transfer
                    // request.
                    Toast.makeText(context,item.getTitle(),Toast.LENGTH_SHORT).show();
                    powerMenu.dismiss();
                }
            };
        }

        @Override
        public void onClick(View view) {
            // Uses this holder's own position, not pos, so tapping a card does not depend on the
            // last action tap.
            Lead lead = leads.get(this.getAdapterPosition());
            Intent intent = new Intent(context, LeadTimeLine.class);
            intent.putExtra("lead_name",lead.getName());
            intent.putExtra("location",lead.getLocation());
            intent.putExtra("address",lead.getAddress());
            intent.putExtra("email",lead.getEmail());
            intent.putExtra("contact_no",lead.getContact_no());
            intent.putExtra("assigned_to",lead.getAssigned_to());
            intent.putExtra("created_by",lead.getCreated_by());
            intent.putExtra("created_on",lead.getCreated_on());
            // Turns the lead's status id into its name; an id missing from status_map puts null in
            // the extra.
            intent.putExtra("lead_status",status_map.get(lead.getLead_status()));
            context.startActivity(intent);
        }
    }
    /**
     * Lets the user pick one ADM, then asks for confirmation before transferring lead id to that
     * ADM.
     */
    private void showAdmListForTransfer(final String id) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Adm to Transfer");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice);

        // With an empty admlist, the dialog shows only the title and the cancel button.
        for (int i = 0; i <admlist.size() ; i++) {
            arrayAdapter.add(admlist.get(i));
        }
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index in arrayAdapter, which holds admlist in the same order.
                final String strName = arrayAdapter.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(context);
                builderInner.setMessage(strName);
                builderInner.setTitle("Your Lead will be transfer to:");
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before TransferLead so that the POST reply goes to
                        // parseLeadTransfer.
                        tocall="transfer";
                        // Two ADMs with the same name both appear in the list, but each resolves
                        // to the id that admhash stored last.
                        TransferLead(id,admhash.get(strName));
                    }
                });
                builderInner.show();
            }
        });
        builderSingle.show();
    }
    /**
     * Posts the transfer of lead id to ADM admId on behalf of the logged-in user.
     */
    private void TransferLead(String id,String admId) {

        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback,context);
        Log.d("transfer_api","transfer_api called");
        Map<String, String> params = new HashMap<>();

        // The lead, the target ADM and the acting user are sent as form parameters; the token
        // header carries the session.
        params.put("intLeadId", id);
        params.put("intTransAdmId", admId);
        params.put("intUserId", sessionManager.getUser_Id());
        params.put("ip_address", new URLPreference().getLocalIpAddress());

        Map<String, String> headers = new HashMap<>();
        headers.put("token",sessionManager.getToken());
        headers.put("lang", "ch");

        Log.e("postparam",params.toString());


        mVolleyService.postDataVolley("POSTCALL","https://crm.example/ch/api/lead.php/transfer?",params,headers);


    }
    /**
     * Builds the one callback that every VolleyService in this adapter reports to;
     * onBindViewHolder rebuilds it on each bind.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d("ContentValues", "Volley requester " + requester);
                Log.d("ContentValues", "Volley JSON post" + response);
                // Only the success path dispatches. Both parsers close the progress dialog
                // themselves; notifyError closes it on a failure.
                switch (tocall){
                    case "admlist" : ParseADM(response);break;
                    case "transfer" : parseLeadTransfer(response);break;
                }

            }
            @Override
            public void notifySuccess(String requester, String response, String responseParams, Object responseObject) {

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d("ContentValues", "Volley requester " + requester);
                Log.d("ContentValues", "Volley JSON postThat didn't work!" + error);
                progressDialog.dismiss();
            }

        };


    }
    /**
     * Closes the dialog before parsing, so it also closes when the reply cannot be parsed.
     */
    private void parseLeadTransfer(String response) {
        progressDialog.dismiss();
        Log.e("response",response);
        try {
            JSONObject jobj = new JSONObject(response);
            JSONObject error = jobj.getJSONObject("error");
            Log.d("code",error.optString("code"));
            Log.d("status",error.optString("status"));
            Log.d("message",error.optString("message"));
            // Only status "200" gives user feedback; any other status is written to the log only.
            if (error.optString("status").equals("200")){

                Toasty.success(context, error.optString("message")).show();

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Fetches the ADMs a lead can be transferred to; the reply reaches ParseADM through tocall
     * "admlist".
     */
    private void callAdmList() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback,context);
        Map<String, String> headers = new HashMap<>();
        headers.put("token",sessionManager.getToken());
        headers.put("lang", "ch");

        mVolleyService.getDataVolley("Get","https://crm.example/ch/api/dropdown.php/adm?ip_address="+new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id()+"&intParentId="+sessionManager.getParentId(),headers);

    }
    /**
     * Turns the ADM reply into admlist and admhash and opens the picker; the status field is
     * logged but not checked.
     */
    private void ParseADM(String response) {
        progressDialog.dismiss();
        Log.e("start_parsing","parsing_ADM");
        try {
            JSONObject jobj = new JSONObject(response);
            JSONObject error = jobj.getJSONObject("error");
            Log.d("code",error.optString("code"));
            Log.d("status",error.optString("status"));
            Log.d("message",error.optString("message"));


            // A reply without an "adms" array throws here; the catch only logs it, so no picker
            // opens.
            JSONArray array = jobj.getJSONArray("adms");
            // Both collections are rebuilt on each reply, so the picker never holds ADMs from an
            // earlier request.
            admlist=new ArrayList<>();
            admhash=new HashMap<>();
            for (int i = 0; i <array.length() ; i++) {
                JSONObject obj = array.getJSONObject(i);
                // the logged-in ADM is not offered as a transfer target
                if (!obj.optString("adm_id").equals(sessionManager.getUser_Id())){
                    admlist.add(obj.optString("admname"));
                    admhash.put(obj.optString("admname"),obj.optString("adm_id"));
                }
            }
            // The lead id comes from pos, so it is the card whose action button was tapped last.
            showAdmListForTransfer(leads.get(pos).getId());


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
