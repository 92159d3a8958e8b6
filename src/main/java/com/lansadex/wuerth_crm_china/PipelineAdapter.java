/*
 * Lists pipeline entries, each row showing name, status, customer code, employee name and a
 * colored bar for the pipeline grade. Three icons on each row open other screens for that entry.
 * The edit icon opens AddLine in edit mode. The offer icon opens RequestOffer only when no offer
 * exists yet. The view icon opens CustomerFile. Tapping the rest of the row does nothing.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PipelineAdapter extends RecyclerView.Adapter<PipelineAdapter.PipelineHolder> {
    /**
     * Rows are read from this list by adapter position, both when binding and when an icon is
     * clicked.
     */
    private ArrayList<PipelineSingle> pipelineSingles;
    Context context;

    public PipelineAdapter(ArrayList<PipelineSingle> pipelineSingles, Context context) {
        this.pipelineSingles = pipelineSingles;
        this.context = context;
    }

    @Override
    public PipelineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pipeline_item, parent, false);

        return new PipelineHolder(view);
    }

    @Override
    public void onBindViewHolder(PipelineHolder holder, int position) {
        final PipelineSingle e = pipelineSingles.get(position);
        holder.Name.setText(e.getName());
        holder.status.setText(e.getStatus());
        holder.cust_code.setText(e.getCust_code());

        // Only the exact letters "A" to "D" show the bar, each with its own color. Any other value
        // hides it; for example, "a" or "" gives GONE.
        switch (e.getPipeline_status()) {
            case "A":
                holder.line_status.setBackgroundColor(context.getResources().getColor(R.color.A));
                holder.line_status.setVisibility(View.VISIBLE);
                break;
            case "B":
                holder.line_status.setBackgroundColor(context.getResources().getColor(R.color.B));
                holder.line_status.setVisibility(View.VISIBLE);
                break;
            case "C":
                holder.line_status.setBackgroundColor(context.getResources().getColor(R.color.C));
                holder.line_status.setVisibility(View.VISIBLE);
                break;
            case "D":
                holder.line_status.setBackgroundColor(context.getResources().getColor(R.color.D));
                holder.line_status.setVisibility(View.VISIBLE);
                break;
            default:
                holder.line_status.setVisibility(View.GONE);
                break;
        }
        holder.tvEmployeeName.setText(e.getAdmName());

    }

    @Override
    public int getItemCount() {
        return pipelineSingles.size();
    }

    public class PipelineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView Name;
        protected TextView tvEmployeeName;
        protected TextView status;
        protected TextView cust_code;
        protected TextView type;
        LinearLayout line_status;
        /**
         * The field named view shares its name with the constructor parameter. That is why the
         * constructor reaches the icon through this.view.
         */
        ImageView edit, view, visit;

        public PipelineHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            Name = (TextView) view.findViewById(R.id.name);
            status = (TextView) view.findViewById(R.id.status);
            cust_code = (TextView) view.findViewById(R.id.cust_code);
            line_status = (LinearLayout) view.findViewById(R.id.line_status);
            tvEmployeeName = (TextView) view.findViewById(R.id.tvEmployeeName);
            edit = (ImageView) view.findViewById(R.id.edit);
            this.view = (ImageView) view.findViewById(R.id.view);
            visit = (ImageView) view.findViewById(R.id.visit);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the entry matches the row's current
                    // place in the list.
                    PipelineSingle e = pipelineSingles.get(getAdapterPosition());
                    Toast.makeText(context, R.string.edit_pipe, Toast.LENGTH_SHORT).show();
                    // The extras carry the entry's id, its admId, type "edit" and its current
                    // status text.
                    Intent intent = new Intent(context, AddLine.class);
                    intent.putExtra("id", e.getId());
                    intent.putExtra("admId", e.getAdmId());
                    intent.putExtra("type", "edit");
                    intent.putExtra("currentStatus", e.getStatus());
                    context.startActivity(intent);
                }
            });
            visit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toast is shown before the check, so when an offer already exists both
                    // toasts appear.
                    Toast.makeText(context, R.string.req_offer, Toast.LENGTH_SHORT).show();
                    PipelineSingle p = pipelineSingles.get(getAdapterPosition());
                    // Only "0" counts as no offer. Any other value, such as "1", shows the
                    // already-requested toast instead of opening RequestOffer.
                    if (p.getOffer_exist().equals("0")) {
                        Intent intent = new Intent(context, RequestOffer.class);
                        intent.putExtra("id", p.getId());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, R.string.already_req, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PipelineSingle e = pipelineSingles.get(getAdapterPosition());
                    Toast.makeText(context, R.string.view_cus_file, Toast.LENGTH_SHORT).show();
                    // CustomerFile receives the same id and admId extras as the edit screen, but
                    // no type or status.
                    Intent intent = new Intent(context, CustomerFile.class);
                    intent.putExtra("id", e.getId());
                    intent.putExtra("admId", e.getAdmId());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * The row is registered as its own click listener in the constructor, but a row tap has no
         * effect.
         */
        @Override
        public void onClick(View v) {


        }
    }

}
