/*
 * Binds CallLogSingle entries to calllog_item rows and turns each row's call and message icons
 * into phone and SMS actions for that entry's number. The holder is an inner, non-static class, so
 * its click handlers can reach the adapter's list and context. The handlers look up the entry
 * through getAdapterPosition at click time instead of holding it from bind time, so a recycled
 * holder acts on the row it currently shows.
 */
package com.lansadex.wuerth_crm_china;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogHolder> {
    private ArrayList<CallLogSingle> callLogSingles;
    Context context;
    /**
     * The list is held by reference, not copied, so changes made to it elsewhere show up only
     * after the adapter is notified.
     */
    public CallLogAdapter(ArrayList<CallLogSingle> aList,Context context) {
        this.callLogSingles = aList;
        this.context=context;
    }

    @Override
    public CallLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calllog_item, parent, false);
        return new CallLogHolder(inflatedView);
    }


    @Override
    public void onBindViewHolder(CallLogHolder holder, int position) {
        // The Name view receives the phone number and the location view receives the call date,
        // whatever their names suggest.
        CallLogSingle callLogSingle = callLogSingles.get(position);

        holder.Name.setText(callLogSingle.getNumber());
        holder.location.setText(callLogSingle.getCallDate());
        holder.time.setText(callLogSingle.getTime());
        holder.duration.setText(callLogSingle.getDuration());
        // Type codes map "1" to incoming, "2" to outgoing and "3" to missed. Any other string,
        // such as "", sets no icon in this call. A null type would throw, because a switch on a
        // String calls hashCode.
        switch (callLogSingle.getType()){
            case "1": holder.call_type.setImageDrawable(context.getResources().getDrawable(R.drawable.incoming_calls));
            break;
            case "2":holder.call_type.setImageDrawable(context.getResources().getDrawable(R.drawable.outgoing_call));
            break;
            case "3":holder.call_type.setImageDrawable(context.getResources().getDrawable(R.drawable.missed_call));
        }

    }

    @Override
    public int getItemCount() {
        return callLogSingles.size();
    }

    public class CallLogHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView Name;
        protected TextView location;
        protected TextView time;
        protected TextView duration;
        ImageView call_type,call,message;


        public CallLogHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            Name = (TextView) v.findViewById(R.id.name);
            time = (TextView) v.findViewById(R.id.time);
            location = (TextView) v.findViewById(R.id.location);
            duration = (TextView) v.findViewById(R.id.duration);
            call_type = (ImageView) v.findViewById(R.id.call_type);
            call = (ImageView) v.findViewById(R.id.call);
            message = (ImageView) v.findViewById(R.id.message);
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast shows before the permission check, so it appears even when no call
                    // is placed.
                    Toast.makeText(context,R.string.call,Toast.LENGTH_SHORT).show();
                    CallLogSingle callLogSingle = callLogSingles.get(getAdapterPosition());
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + callLogSingle.getNumber() ));
                    // ACTION_CALL dials directly and needs the CALL_PHONE runtime permission.
                    // Without it the click returns silently, and no request for the permission is
                    // made here.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(callIntent);
                }
            });
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,R.string.message,Toast.LENGTH_SHORT).show();
                    CallLogSingle callLogSingle = callLogSingles.get(getAdapterPosition());
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // The sms: URI with the number opens a messaging app addressed to that
                    // recipient, and the empty sms_body extra leaves the body blank.
                    sendIntent.setData(Uri.parse("sms:"+callLogSingle.getNumber()));
                    sendIntent.putExtra("sms_body", "");
                    context.startActivity(sendIntent);
                }
            });
        }

        @Override
        public void onClick(View v) {
        }

    }

}
