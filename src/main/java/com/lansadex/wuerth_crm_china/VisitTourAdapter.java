/*
 * Binds VisitTourSingle rows to cards. A row tap goes to showDialog. Start queues a flag-1 row and
 * stores the visit's id in SessionManager. End goes through commentWindow, whose send button
 * queues a flag-0 row with the comment and the attachments. Both then call setStatus and
 * notifyItemChanged, so the row redraws at once. Positions come from the static BaiduLocation
 * fields or from this adapter's own LocationManager listener. The attachment list is shared with
 * the activity, and fillUpAttachmentList works only once commentWindow has set commentDialog.
 */
package com.lansadex.wuerth_crm_china;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansadex.wuerth_crm_china.adapter.AttachmentListItemAdapter;
import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;
import com.lansadex.wuerth_crm_china.business_logic.FileAttachment;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.dialog.FilePickerDialog;
import com.lansadex.wuerth_crm_china.global.LaunchBuiltInActivity;
import com.lansadex.wuerth_crm_china.library.ScrollLayoutListView;
import com.lansadex.wuerth_crm_china.model.FileAttachmentModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The visit tour list. A row shows the status VisitTourActivity worked out for it; tapping it
 * offers to start, end (with a comment and attachment) or edit the visit. A start or end is
 * queued in the VisitTour table and a sync is requested, so it is kept while offline. Only one
 * visit counts as started at a time, held by its id in SessionManager ("okay" when none).
 */
public class VisitTourAdapter extends RecyclerView.Adapter<VisitTourAdapter.VisitTourHolder> implements LocationListener {

    /**
     * Held by reference, not copied; setStatus edits these objects in place, so only a
     * notifyItemChanged is needed to show a change.
     */
    private ArrayList<VisitTourSingle> visitTourSingles;
    /**
     * Must be an Activity: commentWindow casts it to one for the file picker.
     */
    Context context;
    /**
     * The activity's list: its onActivityResult adds picked files here, then calls
     * fillUpAttachmentList.
     */
    List<FileAttachmentModel> lstFileAttachment;
    SessionManager sessionManager;
    /**
     * Stays null in country "44" and before attach, which is why removeLocationUpdate checks it.
     */
    LocationManager locationManager;
    /**
     * Seeded with the last known fix on attach and replaced by onLocationChanged. If no fix ever
     * arrives it stays null, and a start or end is stored at 0,0.
     */
    Location location;
    /**
     * The open end-visit dialog, whose attachment list fillUpAttachmentList refreshes.
     */
    Dialog commentDialog;

    /**
     * Keeps the caller's lists by reference. Listening for positions begins in
     * onAttachedToRecyclerView, not here.
     */
    public VisitTourAdapter(ArrayList<VisitTourSingle> visitTourSingles, Context context, List<FileAttachmentModel> lstFileAttachment) {
        this.visitTourSingles = visitTourSingles;
        this.context = context;
        this.lstFileAttachment = lstFileAttachment;
        sessionManager = new SessionManager(context);
    }

    /**
     * In country "44" positions come from BaiduLocation. Elsewhere this adapter listens for them
     * while it is shown; VisitTourActivity replaces the adapter on each reload, and the replaced
     * one stops listening when it is detached.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Country ids are compared as strings, so getcountryId must not return null here.
        if (!sessionManager.getcountryId().equals("44")) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // With enabledOnly false, getBestProvider can pick a provider that is turned off; its
            // last known fix, if any, covers the time before the first update.
            String provider = locationManager.getBestProvider(new Criteria(), false);
            location = locationManager.getLastKnownLocation(provider);
            // Asks for updates at most every 400 ms and after 1 m of movement, delivered to
            // onLocationChanged on this adapter.
            locationManager.requestLocationUpdates(provider, 400, 1, this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Without this, a replaced adapter would keep receiving fixes and stay referenced by the
        // LocationManager.
        removeLocationUpdate();
    }

    /**
     * Does nothing when no LocationManager was set up, as in country "44".
     */
    public void removeLocationUpdate() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public VisitTourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.next_visits_tour_item, parent, false);
        return new VisitTourHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitTourHolder holder, int position) {
        // Only copies stored values; the status text, colour and visibility were set earlier by
        // VisitTourActivity or by setStatus.
        VisitTourSingle e = visitTourSingles.get(position);
        holder.name.setText(e.getName());
        holder.status.setText(e.getStatusName());
        holder.date.setText(e.getDate());
        holder.time.setText(e.getTime());
        holder.line_status.setVisibility(e.getStatusColorVisibility());
        // getStatusColor holds a colour resource id, which is resolved to the colour value here.
        holder.line_status.setBackgroundColor(context.getResources().getColor(e.getStatusColor()));
    }

    @Override
    public int getItemCount() {
        return visitTourSingles.size();
    }

    public class VisitTourHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, status, date, time;
        LinearLayout line_status;
        CardView nav;

        public VisitTourHolder(View view) {
            super(view);
            // The whole card opens the options, but the navigation card below has its own
            // listener, so taps on it start navigation instead.
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            line_status = (LinearLayout) view.findViewById(R.id.line_status);
            nav = (CardView) view.findViewById(R.id.navigation);
            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row at its current adapter position at tap time, not the position
                    // it was bound with.
                    VisitTourSingle e = visitTourSingles.get(getAdapterPosition());
                    // Country "44" opens Baidu directions; any other country opens Google Maps,
                    // both to the visit's lat/lan.
                    if (sessionManager.getcountryId().equals("44"))
                        LaunchBuiltInActivity.baiduMapDirection(context, e.getLat(), e.getLan());
                    else
                        LaunchBuiltInActivity.googleMap(context, e.getLat(), e.getLan());
                }
            });
        }

        /**
         * Every status other than "2", including a started visit, opens the options dialog.
         */
        @Override
        public void onClick(View v) {
            // Status "2" marks a closed visit, which offers nothing.
            if (visitTourSingles.get(getAdapterPosition()).getStatus().equals("2"))
                Toast.makeText(context, context.getString(R.string.this_visit_is_already_closed), Toast.LENGTH_SHORT).show();
            else
                showDialog(getAdapterPosition());
        }
    }

    /**
     * Start and end need the working day started today (VisitTour.isVisitStartEndAllowedMessage);
     * end is offered only for the visit that is started.
     */
    private void showDialog(final int position) {
        final VisitTourSingle e = visitTourSingles.get(position);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.visit_tour_option_dialog);
        TextView startVisit = (TextView) dialog.findViewById(R.id.start_visit);
        TextView comment = (TextView) dialog.findViewById(R.id.comment);
        TextView editVisit = (TextView) dialog.findViewById(R.id.edit_visit);
        // Edit is shown for every open visit; start and end do their checks only when tapped.
        editVisit.setVisibility(View.VISIBLE);

        startVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // An empty message means the start is allowed; any other text is shown and nothing
                // is queued.
                String message = VisitTour.isVisitStartEndAllowedMessage(context);
                if (!message.equals("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    // Queues first, then stores this id as the started visit, overwriting any
                    // earlier one. The comment option checks against this stored id, so only this
                    // visit can then be ended.
                    queueStartEndVisit(e, 1, "");
                    sessionManager.setVisit_start_with_id(e.getId());
                    // Sets status "1" in green so the row redraws as started without a reload.
                    setStatus(e, "1", R.string.start, R.color.Green);
                    notifyItemChanged(position);
                    Toast.makeText(context, "Visit started..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String message = VisitTour.isVisitStartEndAllowedMessage(context);
                // The started-id check comes first, so a visit that is not the started one gets
                // "First start the visit" even when the day check would also fail.
                if (!sessionManager.getVisit_start_with_id().equals(e.getId()))
                    Toast.makeText(context, "First start the visit", Toast.LENGTH_SHORT).show();
                else if (!message.equals(""))
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                else
                    commentWindow(position);
            }
        });

        editVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // "Update" is passed as the string "true", together with the visit id to edit.
                context.startActivity(new Intent(context, AddNewVisitActivity.class)
                        .putExtra("Update", "true")
                        .putExtra("intVisitId", e.getId()));
            }
        });

        dialog.show();
    }

    /**
     * Ends the started visit with the typed comment and at most VisitTourActivity.MAX_FILES
     * attachments, picked afresh for each dialog.
     */
    private void commentWindow(final int position) {
        final VisitTourSingle e = visitTourSingles.get(position);
        // Clears the shared list, so files picked for an earlier dialog are not sent with this
        // visit; the activity sees the change because it passed in this same list.
        lstFileAttachment.clear();
        // Kept in a field so fillUpAttachmentList can reach this dialog's views when the activity
        // adds picked files.
        commentDialog = new Dialog(context);
        commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commentDialog.setContentView(R.layout.comment_dialog);
        final EditText edtxtComment = (EditText) commentDialog.findViewById(R.id.edtxt_comment);
        CardView send = (CardView) commentDialog.findViewById(R.id.send_comment);
        View imgvAttachment = commentDialog.findViewById(R.id.imgvAttachment);
        ListView lvAttachment = (ListView) commentDialog.findViewById(R.id.lvAttachment);
        imgvAttachment.setVisibility(View.VISIBLE);
        // Called with the list just emptied, so it hides the attachment section and sets the
        // heading count to 0.
        fillUpAttachmentList();

        imgvAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers only the room that is left: with two files picked, at most MAX_FILES - 2
                // more can be chosen.
                FilePickerDialog.filePickerDialog((Activity) context, true, VisitTourActivity.MAX_FILES - lstFileAttachment.size());
            }
        });

        lvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // AttachmentListItemAdapter reports taps on its remove icon with the icon's id.
                if (view.getId() == R.id.imgvRemove) {
                    // Removes by row index, then redraws, so the heading count and the section's
                    // visibility follow the list.
                    lstFileAttachment.remove(index);
                    fillUpAttachmentList();
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the box, including an empty comment.
                queueStartEndVisit(e, 0, edtxtComment.getText().toString());
                // Resets the started id to "okay", so no visit can be ended until another one is
                // started.
                sessionManager.setVisit_start_with_id("okay");
                // Sets status "2", which makes a later tap on this row show the already-closed
                // toast.
                setStatus(e, "2", R.string.closed, R.color.mapFence);
                notifyItemChanged(position);
                Toast.makeText(context, "Visit closed...", Toast.LENGTH_SHORT).show();
                commentDialog.dismiss();
            }
        });

        commentDialog.show();
    }

    /**
     * Shows lstFileAttachment in the end-visit dialog; the activity calls it after adding picked
     * files. Without an open dialog (e.g. after the activity was recreated) there is nothing to
     * show.
     */
    public void fillUpAttachmentList() {
        if (commentDialog == null)
            return;
        LinearLayout lnlytAttachment = (LinearLayout) commentDialog.findViewById(R.id.lnlytAttachment);
        TextView tvAttachment = (TextView) commentDialog.findViewById(R.id.tvAttachment);
        ListView lvAttachment = (ListView) commentDialog.findViewById(R.id.lvAttachment);

        // A new adapter is built over the live list on each call, so the rows always match
        // lstFileAttachment.
        lvAttachment.setAdapter(new AttachmentListItemAdapter(context, lstFileAttachment, true));
        // For example, with two files picked the heading reads the attachment heading followed by
        // "(2 of MAX_FILES)", with MAX_FILES written as its number.
        tvAttachment.setText(context.getString(R.string.attachment_heading) + "(" + lstFileAttachment.size() + " of " + VisitTourActivity.MAX_FILES + ")");
        lnlytAttachment.setVisibility(lstFileAttachment.size() > 0 ? View.VISIBLE : View.GONE);
        ScrollLayoutListView.setListViewHeightBasedOnChildren(lvAttachment);
    }

    /**
     * Queues a visit start (flag 1) or end (flag 0) at the current position in the VisitTour table
     * and asks for a sync, which sends the queued rows to the server.
     */
    private void queueStartEndVisit(VisitTourSingle e, int flag, String comment) {
        // These 0,0 defaults are stored when no position is known.
        double latitude = 0, longitude = 0;
        // In country "44" the static BaiduLocation fields are read as they stand, whatever fix
        // they last held.
        if (sessionManager.getcountryId().equals("44")) {
            latitude = BaiduLocation.LATITUDE;
            longitude = BaiduLocation.LONGITUDE;
        } else if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // Integer.parseInt throws a NumberFormatException on a non-numeric visit id. Only an end
        // (flag 0) carries the attachment JSON; a start passes an empty string.
        LocationService.storeVisit(context, flag, Integer.parseInt(e.getId()), latitude, longitude, comment,
                flag == 0 ? FileAttachment.fileAttachmentArrayToJSONObject(lstFileAttachment) : "");

        // Posted after the row is stored, so the sync this event requests finds the new row.
        AddLine.VisitMessageEvent visitMessageEvent = new AddLine.VisitMessageEvent();
        visitMessageEvent.setForSync(true);
        EventBus.getDefault().post(visitMessageEvent);
    }

    /**
     * Shows a started or closed visit the way VisitTourActivity shows one from the server.
     */
    private void setStatus(VisitTourSingle e, String status, int statusName, int statusColor) {
        // Changes only the row object; the caller must call notifyItemChanged for the list to show
        // it.
        e.setStatus(status);
        e.setStatusName(context.getString(statusName));
        e.setStatusColor(statusColor);
        e.setStatusColorVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Keeps only the newest fix; queueStartEndVisit reads it at the moment of a start or end.
        this.location = location;
    }

    /**
     * The other LocationListener callbacks are required by the interface but have nothing to do.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
