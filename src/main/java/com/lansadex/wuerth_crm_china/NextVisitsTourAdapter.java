/*
 * Shows a list of visit-tour entries and lets the user start, close or navigate to a visit. The
 * started visit's id lives in SessionManager, so onBindViewHolder and the dialogs all read and
 * write one shared value. Tapping a row opens an options dialog: starting stores the id and posts
 * an EventBus event, and closing posts a second event carrying the entered comment. A separate
 * path fetches the list through VolleyService, and the callback parses the JSON into a new adapter
 * on a dialog's RecyclerView. sessionManager, progressDialog and mResultCallback are created in
 * onCreateViewHolder, so both paths depend on a holder having been created first.
 */
package com.lansadex.wuerth_crm_china;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NextVisitsTourAdapter extends RecyclerView.Adapter<NextVisitsTourAdapter.VisitTourHolder> {

    /**
     * Rows are read from this list by adapter position. parseVisitsList reassigns this field to
     * the list it has just parsed.
     */
    private ArrayList<VisitTourSingle> visitTourSingles;
    Context context;
    SessionManager sessionManager;
    /**
     * Set by nextVisitDialog. parseVisitsList installs its new adapter here, so this must be
     * assigned before a success response arrives.
     */
    RecyclerView recyclerView;
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    ProgressDialog progressDialog;
    String tocall = "";
    /**
     * Static, so it is shared by every instance of this adapter. commentWindow stores its dialog
     * here, and its send handler dismisses whatever dialog this field holds at the moment of the
     * tap.
     */
    public static Dialog dialog;

    /**
     * Keeps the caller's list reference and only the context. The session, progress dialog and
     * callback stay null until onCreateViewHolder runs.
     */
    public NextVisitsTourAdapter(ArrayList<VisitTourSingle> visitTourSingles, Context context) {
        this.visitTourSingles = visitTourSingles;
        this.context = context;
    }

    @Override
    public NextVisitsTourAdapter.VisitTourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.next_visits_tour_item, parent, false);

        // sessionManager, the progress dialog and the result callback are set up here, not in the
        // constructor. Binding always follows holder creation, so onBindViewHolder can rely on
        // sessionManager.
        // callVisitAll needs the callback, so it works only once a holder has been created.
        sessionManager = new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        initVolleyCallback();
        return new VisitTourHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitTourHolder holder, int position) {
        final VisitTourSingle e = visitTourSingles.get(position);
        holder.Name.setText(e.getName());
        // The visit that is currently started gets the green bar, even if its status is "2". Other
        // rows with status "2" get the mapFence color instead, and the rest no bar.
        if (e.getId().equals(sessionManager.getVisit_start_with_id())) {
            holder.line_status.setVisibility(View.VISIBLE);
            holder.line_status.setBackgroundColor(context.getResources().getColor(R.color.Green));

        } else {
            if (e.getStatus().equals("2")) {
                holder.line_status.setVisibility(View.VISIBLE);
                holder.line_status.setBackgroundColor(context.getResources().getColor(R.color.mapFence));
            } else {
                holder.line_status.setVisibility(View.GONE);
            }
        }
        // visit status
        switch (e.getVisit_status()) {
            case "1":
                holder.status.setText(R.string.pending);
                break;
            case "2":
                holder.status.setText(R.string.postpone);
                break;
            case "3":
                holder.status.setText(R.string.closed);
                break;
            case "4":
                holder.status.setText(R.string.completed);
                break;
        }
        holder.date.setText(e.getDate());
        holder.time.setText(e.getTime());
    }

    @Override
    public int getItemCount() {
        return visitTourSingles.size();
    }


    public class VisitTourHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView Name;
        TextView status;
        TextView date;
        TextView time;
        LinearLayout line_status;
        CardView nav;

        public VisitTourHolder(View view) {
            super(view);
            // Taps on the row go to onClick below. The nav card has its own listener, so taps on
            // it are handled there.
            view.setOnClickListener(this);
            Name = (TextView) view.findViewById(R.id.name);
            nav = (CardView) view.findViewById(R.id.navigation);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            line_status = (LinearLayout) view.findViewById(R.id.line_status);
            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the entry matches the row's current
                    // place in the list.
                    VisitTourSingle e = visitTourSingles.get(getAdapterPosition());
                    // Builds a directions query with the entry's coordinates as destination and a
                    // label in parentheses. For example, lat 31.2 and lan 121.4 give
                    // daddr=31.2,121.4 (Lead Location).
                    String sourceString = "http://maps.google.com/maps?daddr=" + e.getLat() + ","
                            + e.getLan() + " (" + "Lead Location" + ")";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sourceString));
                    // Limits the intent to the Google Maps app, so no app chooser is shown.
                    intent.setPackage("com.google.android.apps.maps");
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View v) {
            final VisitTourSingle e = visitTourSingles.get(getAdapterPosition());
            // Rows with status "2" only show a toast. Every other row opens the options dialog
            // with its id and position.
            if (e.getStatus().equals("2")) {
                Toast.makeText(context, context.getString(R.string.this_visit_is_already_closed), Toast.LENGTH_SHORT).show();
            } else {
                showDialog(e.getId(), getAdapterPosition());
            }

        }
    }

    /**
     * Builds a local two-action dialog. Commenting is allowed only for the visit whose id is
     * stored as started; starting is offered for any row.
     */
    private void showDialog(final String visit_id, final Integer position) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.visit_tour_option_dialog);
        TextView startvisit = (TextView) dialog.findViewById(R.id.start_visit);

        TextView comment = (TextView) dialog.findViewById(R.id.comment);

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (sessionManager.getVisit_start_with_id().equals(visit_id)) {
                    commentWindow(visit_id, position);
                } else {
                    Toast.makeText(context, "First start the visit", Toast.LENGTH_SHORT).show();
                }

            }
        });

        startvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.success(context, "Visit started..", Toast.LENGTH_SHORT).show();
                // Replaces any previously started id, so only one visit is started at a time.
                // Rebinding every row then moves the green bar to this row, and the event marks
                // the start with true and an empty comment.
                sessionManager.setVisit_start_with_id(visit_id);
                notifyDataSetChanged();
                EventBus.getDefault().post(new AddLine.VisitMessageEvent(visit_id, true, ""));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void commentWindow(final String visit_id, final Integer position) {
        // Assigned to the static field rather than a local, so the send handler below dismisses it
        // through that field.
        dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_dialog);
        final EditText comment = (EditText) dialog.findViewById(R.id.edtxt_comment);
        CardView send = (CardView) dialog.findViewById(R.id.send_comment);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries false and the entered text for a close. The started id is then
                // reset to "okay", the value that means no visit is started.
                EventBus.getDefault().post(new AddLine.VisitMessageEvent(visit_id, false, comment.getText().toString()));
                sessionManager.setVisit_start_with_id("okay");
                // Rebinding every row removes the green bar from the closed visit.
                notifyDataSetChanged();
                Toast.makeText(context, "Visit closed...", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void nextVisitDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setTitle("Next Visits");
        dialog.setContentView(R.layout.next_visit_dialog);
        // The list view is captured before the request is made, so parseVisitsList has a target
        // once the response comes back.
        recyclerView = (RecyclerView) dialog.findViewById(R.id.nextVisits);
        tocall = "list";
        callVisitAll();
        dialog.show();
    }


    /**
     * Shows the progress dialog and creates a fresh VolleyService bound to the current callback
     * for each call. The token and a fixed lang of "ch" go in the params. The local IP address and
     * user id are appended to the URL query.
     */
    public void callVisitAll() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, context);
        Map<String, String> params = new HashMap<>();
        params.put("token", sessionManager.getToken());
        params.put("lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/visittour.php/all_nw?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id(), params);

    }

    /**
     * Expects a top-level "error" object whose status "200" means success, with entries under
     * "data". A missing lead_name, visit_date or visit_time makes getString throw JSONException,
     * which the catch below handles. That stops the loop before any adapter is installed.
     */
    private void parseVisitsList(String result) {
        Log.e("Visit_response", "test" + result);
        JSONObject fullResponse = null;
        try {
            fullResponse = new JSONObject(result);
            JSONObject error = fullResponse.getJSONObject("error");
            if (error.optString("status").equals("200")) {
                // The progress dialog is closed before parsing, so it does not stay open while the
                // rows are built.
                progressDialog.dismiss();
                JSONArray responseArray = fullResponse.getJSONArray("data");
                visitTourSingles = new ArrayList<>();
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject data = responseArray.getJSONObject(i);
                    String comm;
                    // The extra comment depends on visit_status. "2" takes postpone_comment and
                    // "5" takes cancel_comment, while any other value gives "". For example,
                    // status "5" with cancel_comment "rain" stores "rain".
                    if (data.optString("visit_status").equals("2")) {
                        comm = data.optString("postpone_comment");
                    } else {
                        if (data.optString("visit_status").equals("5")) {
                            comm = data.optString("cancel_comment");
                        } else {
                            comm = "";
                        }
                    }
                    visitTourSingles.add(new VisitTourSingle(data.optString("id"), data.getString("lead_name"), data.getString("visit_date"), data.getString("visit_time"), data.optString("lat"), data.optString("lng"), data.optString("visit_status"), data.optString("todays_visit"), data.optString("status"), data.optString("fencecnt"), data.optString("visit_location"), data.optString("comment"), data.optString("contact_no"), data.optString("visit_date"), data.optString("visit_time"), data.optString("purpose_of_visit"), data.optString("end_comment"), comm, data.optString("work_file"), data.optString("city_name"), data.optString("actual_start_lat"), data.optString("actual_start_long"), data.optString("adm_name"), data.optString("emp_id")));
                }
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(context);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                // The parsed rows go to a new adapter instance on the dialog's list, not to this
                // adapter.
                NextVisitsTourAdapter adapter = new NextVisitsTourAdapter(visitTourSingles, context);
                recyclerView.setAdapter(adapter);
            } else {
                progressDialog.dismiss();
                // A non-200 status shows the server's message text as an error toast.
                Toasty.error(context, error.optString("message")).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every onCreateViewHolder call, replacing the callback each time.
     */
    void initVolleyCallback() {
        // Only the two-argument success callback and notifyError, which closes the progress
        // dialog, act. Every success response is parsed as a visit list, whatever requestType is.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                parseVisitsList(response);
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                progressDialog.dismiss();
            }

            @Override
            public void notifySuccess(String requestType, String response, String responseParams, Object responseObject) {

            }

        };
    }


}
