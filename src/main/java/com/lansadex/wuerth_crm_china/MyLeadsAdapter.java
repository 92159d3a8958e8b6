/*
 * Shows a list of leads in a RecyclerView, keeps track of which rows are checked, and gives each
 * row a set of actions. Tapping a row opens the lead's timeline screen with its details. Tapping
 * the row's action card opens a drop-down menu that starts the visit, pipeline or update screens,
 * or begins a transfer. A transfer is two requests that share one callback: `tocall` decides which
 * parser gets each response, first for the adm list and then, after the user picks a name in two
 * dialogs, for the transfer post. The field `pos` records the row whose menu was opened last, and
 * the menu listener and ParseADM both read it later.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLeadsAdapter extends RecyclerView.Adapter<MyLeadsAdapter.LeadInfoHolder> {

    /**
     * Caller's list. Adapter positions, selection keys and `pos` all index into it, so it must not
     * change while a selection or transfer is pending.
     */
    ArrayList<Lead>leads;
    Context context;
    /**
     * Keyed by adapter position, not lead id. Only true values are stored because setItemChecked
     * deletes unchecked keys, so size() counts selected rows.
     */
    SparseBooleanArray mSelectedItemsIds;
    /**
     * Replaced on every bind by initVolleyCallback. Each request method hands the current instance
     * to a new VolleyService.
     */
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    /**
     * Set to "admlist" or "transfer" just before the matching request. notifySuccess switches on
     * it, and a response arriving under any other value is ignored.
     */
    String tocall ="";
    /**
     * Recreated on every bind. The request methods show it, and the parsers or notifyError dismiss
     * it.
     */
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * Names in the order the transfer dialog lists them. admhash maps each name back to its id, so
     * two adms with the same name leave two list entries but only the later id in the map.
     */
    ArrayList<String>admlist;
    HashMap<String, String> admhash;
    /**
     * Position of the row whose action menu was opened. It is read again when a menu item is
     * chosen and after the adm list arrives.
     */
    int pos;
    PowerMenu powerMenu;
    /**
     * Assigned in every holder constructor, so it holds the instance from the most recently
     * created holder. Each instance reads only adapter fields such as `pos`, so any of them
     * behaves the same.
     */
    OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener;

    /**
     * status_map translates a lead's status code into the text passed to the timeline screen.
     */
    public MyLeadsAdapter(HashMap<String, String> status_map, ArrayList<Lead> leads, Context context) {
        this.status_map = status_map;
        this.leads = leads;
        this.context = context;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public LeadInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_leads_item, parent, false);

        return new LeadInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyLeadsAdapter.LeadInfoHolder holder, int position) {
        // Session and progress dialog are created here, so the request methods depend on at least
        // one bind having run first.
        sessionManager = new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));

        initVolleyCallback();
        final Lead report = leads.get(position);
        holder.Name.setText(report.getCompany_name());
        holder.tvAssignTo.setText(report.getAssignToAdmName());
        holder.created_on.setText(report.getCreated_on());

        // Leads whose active flag is "0" get no action menu and a disabled checkbox.
        // setItemChecked refuses them as well.
        holder.action.setVisibility(report.getActive().equals("0")?View.GONE:View.VISIBLE);
        holder.chkMyLeads.setEnabled(  !report.getActive().equals("0"));

        // get() returns false for absent positions, so a recycled view is unchecked unless its
        // position is selected.
        holder.chkMyLeads.setChecked(mSelectedItemsIds.get(position));

    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    /**
     * A row's whole view and its checkbox share one click handler, which tells them apart by view
     * id.
     */
    public class LeadInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView Name, tvAssignTo, created_on;
        CheckBox chkMyLeads;
        CardView  action;

        public LeadInfoHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            chkMyLeads = (CheckBox) itemView.findViewById(R.id.chkMyLeads);
            Name = (TextView) itemView.findViewById(R.id.name);
            tvAssignTo = (TextView) itemView.findViewById(R.id.tvAssignTo);
            created_on = (TextView) itemView.findViewById(R.id.created_on);
            action = (CardView) itemView.findViewById(R.id.action);
            chkMyLeads.setOnClickListener(this);

            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("pos", String.valueOf(getAdapterPosition()));
                    // Stored in the adapter, not the holder, because the menu listener and the
                    // later network callbacks run after this click has returned.
                    pos =  getAdapterPosition();
                    Lead report = leads.get(pos);

                    // initialize list items
                    List<PowerMenuItem> powermenuitems = new ArrayList<PowerMenuItem>();
                    powermenuitems.add(new PowerMenuItem(context.getString(R.string.trans_lead), false));
                    // Transfer is always offered. Visit, pipeline and update entries appear only
                    // when the lead is assigned to the current user.
                    if (report.getAssigned_to().equals(sessionManager.getUser_Id())) {
                        powermenuitems.add(new PowerMenuItem(context.getString(R.string.add_new_visit), false));
                        powermenuitems.add(new PowerMenuItem(context.getString(R.string.con_pipe), false));
                        powermenuitems.add(new PowerMenuItem(context.getString(R.string.lbl_update_lead), false));
                    }
                    // Built again on every open so the item list matches the tapped lead's
                    // assignment.
                    powerMenu = new PowerMenu.Builder(context)

                            .addItemList(powermenuitems)
                            .setAnimation(MenuAnimation.ELASTIC_TOP_RIGHT)
                            .setMenuRadius(10f) // sets the corner radius.
                            .setMenuShadow(10f) // sets the shadow.
                            .setTextColor(context.getResources().getColor(R.color.black))
                            .setSelectedTextColor(Color.RED)
                            .setMenuColor(Color.WHITE)
                            .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                            .setOnMenuItemClickListener(onMenuItemClickListener)
                            .build();

                    powerMenu.showAsDropDown(action);
                }
            });
            // Items are matched by title, not index, because the index shifts when the
            // assigned-only entries are absent.
            onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
                @Override
                public void onItemClick(int position, PowerMenuItem item) {
                    // Uses the row saved when the menu was opened, not the menu item's index.
                    Lead report = leads.get(pos);
                    Log.e("title", item.getTitle());
                    if (item.getTitle().equals(context.getString(R.string.trans_lead))){
                        tocall = "admlist";
                        // Only starts the request. The flow continues in notifySuccess, then
                        // ParseADM, then the transfer dialogs.
                        callAdmList();
                    }else if (item.getTitle().equals(context.getString(R.string.add_new_visit))){
                        Intent i = new Intent(
                                context, AddNewVisitActivity.class);
                        i.putExtra("id", report.getId());
                        i.putExtra("Update", "false");
                        i.putExtra("isFromMyLead", true);
                        i.putExtra("intVisitId", "");
                        i.putExtra("lp_id", report.getLp_id());
                        Log.e("id", report.getId());
                        context.startActivity(i);
                    }else if (item.getTitle().equals(context.getString(R.string.con_pipe))){
                        Intent i = new Intent(
                                context, AddLine.class);
                        i.putExtra("type", "convert");
                        i.putExtra("id", report.getId());
                        i.putExtra("admId", report.getAssigned_to());
                        context.startActivity(i);
                    }else if (item.getTitle().equals(context.getString(R.string.lbl_update_lead))){
                        Intent i = new Intent(
                                context, UpdateLead.class);
                        i.putExtra("id", report.getId());
                        context.startActivity(i);
                    }


                    // Shown for every choice, transfer included, before the menu is dismissed.
                    Toast.makeText(context, item.getTitle(), Toast.LENGTH_SHORT).show();
                    powerMenu.dismiss();
                }
            };

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.chkMyLeads){
                // Toggles from the stored selection, not from the checkbox's own state.
                // setItemChecked then rebinds, so a click on an inactive lead, which is refused,
                // is undone by the rebind.
                setItemChecked(getAdapterPosition(), !mSelectedItemsIds.get(getAdapterPosition()));
            }else {
                Lead report = leads.get(getAdapterPosition());

                Intent i = new Intent(
                        context, LeadTimeLine.class);
                i.putExtra("lead_name", report.getName());
                i.putExtra("location", report.getLocation());
                i.putExtra("address", report.getAddress());
                i.putExtra("email", report.getEmail());
                i.putExtra("contact_no", report.getContact_no());
                i.putExtra("assigned_to", report.getAssigned_to());
                i.putExtra("created_by", report.getCreated_by());
                i.putExtra("created_on", report.getCreated_on());
                // A status code missing from status_map puts a null extra.
                i.putExtra("lead_status", status_map.get(report.getLead_status()));
                i.putExtra("company_name", report.getCompany_name());
                i.putExtra("lat", report.getLat());
                i.putExtra("lng", report.getLng());
                i.putExtra("assigned_to_name", report.getAssignToAdmName());
                context.startActivity(i);

            }
        }



    }

    HashMap<String, String> status_map;

    /**
     * Opens a single-choice list of adm names. Choosing one opens a confirmation dialog, and its
     * Ok button sends the transfer for lead `id` to the adm id found in admhash under the chosen
     * name.
     */
    private void showAdmListForTransfer(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Adm to Transfer");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice);
        for (int i=0;i<admlist.size();i++) {
            arrayAdapter.add(admlist.get(i));
        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                final String strName = arrayAdapter.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(context);
                builderInner.setMessage(strName);
                builderInner.setTitle("Your Lead will be transfer to:");
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tocall = "transfer";
                        // Looks up the id by display name, which is why admhash is keyed by name.
                        TransferLead(id, admhash.get(strName));
                    }
                });
                builderInner.show();
            }
        });
        builder.show();
    }

    /**
     * Posts the lead id, target adm id, current user id and local IP as form parameters, with the
     * session token and language in headers. The reply reaches parseLeadTransfer because `tocall`
     * was set to "transfer" first.
     */
    private void TransferLead(String id, String adm_id){
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, context);
        Log.d("transfer_api", "transfer_api called");
        Map<String, String> params = new HashMap<>();
        params.put("intLeadId",id);
        params.put("intTransAdmId",adm_id);
        params.put("intUserId",sessionManager.getUser_Id());
        params.put("ip_address",new URLPreference().getLocalIpAddress());
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");

        Log.e("postparam", params.toString());
        mVolleyService.postDataVolley("POSTCALL", "https://crm.example/ch/api/lead.php/transfer?", params,headers );
    }

    /**
     * Both requests go through this one callback, and `tocall` picks the parser. On error it only
     * logs and hides the dialog, so the transfer flow stops there.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d("ContentValues", "Volley requester " + requester);
                Log.d("ContentValues", "Volley JSON post" + response);
                // A parser for a request is only reached if `tocall` was not changed before its
                // response arrived.
                switch (tocall) {
                    case "admlist":
                        ParseADM(response);
                        break;
                    case "transfer":
                        parseLeadTransfer(response);
                        break;

                }

            }

            @Override
            public void notifySuccess(String requester, String response, String data, Object responseObject) {

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d("ContentValues", "Volley requester " + requester);
                Log.d("ContentValues", "Volley JSON postThat didn't work!" + error);
                // VolleyService toasts the failure; the dialog either request showed must go.
                progressDialog.dismiss();
            }
        };
    }


    /**
     * Success is judged by error.status equal to "200". Then a toast shows the server message and
     * an AddLine.MessageEvent("lead") is posted on the default EventBus. error.code "5" logs the
     * user out, and any other reply only closes the dialog. A reply without an "error" object
     * throws, and the exception is caught and printed.
     */
    private void parseLeadTransfer(String response) {
        progressDialog.dismiss();
        Log.e("response", response);

        try {
            JSONObject object = new JSONObject(response);
            JSONObject error = object.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            if (error.optString("status").equals("200")){
                Toasty.success(context, error.optString("message")).show();

                EventBus.getDefault().post(new AddLine.MessageEvent("lead"));
            }else if (error.optString("code").equals("5")){
                sessionManager.LogoutUser();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the adm list for a transfer. The user id, parent id and local IP go in the query
     * string, and the token and language go in headers.
     */
    private void callAdmList(){
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, context);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");

        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/adm?ip_address="+
                new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId="+sessionManager.getParentId(), headers);
    }

    /**
     * Rebuilds admlist and admhash from the "adms" array, leaving out the current user, then opens
     * the transfer dialog for the lead at `pos`. The "error" object must be present, but its
     * status is only logged. If "error" or "adms" is missing, a JSONException is caught and no
     * dialog appears.
     */
    private void ParseADM(String response) {
        progressDialog.dismiss();

        Log.e("start_parsing", "parsing_ADM");
        try {
            JSONObject object = new JSONObject(response);

            JSONObject error = object.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray array = object.getJSONArray("adms");
             // Fresh collections on each response, so names from an earlier fetch do not remain.
             admlist = new ArrayList<>();
             admhash= new HashMap<>();

                for (int j = 0; j < array.length(); j++) {
                    JSONObject admObject = array.getJSONObject(j);
                    // The current user is left out so a lead cannot be transferred to its own
                    // owner. For example, adms with ids "3" and "7" and user id "3" yield only the
                    // name of adm "7".
                    if (!admObject.optString("adm_id").equals(sessionManager.getUser_Id())) {
                        admlist.add(admObject.optString("admname"));
                        admhash.put(admObject.optString("admname"), admObject.optString("adm_id"));
                    }
                }

            Lead report = leads.get(pos);
            showAdmListForTransfer(report.getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses leads whose active flag is "0". Otherwise it stores true or removes the key, and
     * notifyDataSetChanged rebinds every row so the checkboxes reflect the change.
     */
    public void setItemChecked(int position, boolean value){
        if (!leads.get(position).getActive().equals("0")) {
        if(value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        }

    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    /**
     * Swaps in a new array instead of clearing the old one, so a reference obtained earlier from
     * getSelectedIds keeps its old contents.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Walks the selection in ascending key order, which is how SparseBooleanArray keeps keys, and
     * joins lead ids with commas. For example, positions 0 and 2 holding ids "11" and "14" build
     * "11,14," and removeEnd trims it to "11,14". No selection gives "".
     */
    public String getSelectedLeadIds(){

        SparseBooleanArray checkedItems = getSelectedIds();

        StringBuilder selectedlead = new StringBuilder();

        if (checkedItems.size() > 0) {
            for (int j = 0; j < checkedItems.size(); j++) {
                if (checkedItems.valueAt(j))
                    selectedlead.append(leads.get(checkedItems.keyAt(j)).getId() + ",");
            }
        }
        return StringUtils.removeEnd(selectedlead.toString(),  ",");
    }
}
