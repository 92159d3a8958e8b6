/*
 * Shows a list of TicketSingle items as RecyclerView rows with title, number, creation time, a
 * coloured status and a priority label. Tapping a row opens TicketDetails with that item's id. The
 * adapter keeps the list reference it was given, so both the row count and the row contents are
 * read from that list.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketHolder> {

    private ArrayList<TicketSingle> ticketSingles;
     /**
      * Scratch field reused by every onBindViewHolder call; it holds whichever item was bound
      * last.
      */
     TicketSingle ticketSingle;
    Context context;
    public TicketAdapter(ArrayList<TicketSingle> ticketSingles, Context context) {
        this.ticketSingles = ticketSingles;
        this.context = context;
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item, parent, false);
        return new TicketHolder(layoutView);

    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {

        ticketSingle = ticketSingles.get(position);

        holder.name.setText(ticketSingle.getTicketTitle());
        holder.ticket_number.setText(ticketSingle.getTicketNumber());
        holder.time.setText(ticketSingle.getCreated_on());
        // Only an exact, case-sensitive "Pending" gets the primary colour; any other status is
        // green. Both branches set a colour, so a recycled row never keeps an earlier one.
        if(ticketSingle.getStatus().equals("Pending")){
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        }else {
            holder.status.setTextColor(context.getResources().getColor(R.color.Green));
        }
        holder.status.setText(ticketSingle.getStatus());
        // Priority codes "1" to "4" map to Low through Urgent. Any other value clears the text, so
        // a recycled view keeps no earlier ticket's priority.
        switch (ticketSingle.getPriority()){
            case "1":
                holder.priority.setText("Low");
                break;
            case "2":
                holder.priority.setText("Medium");
                break;
            case "3":
                holder.priority.setText("High");
                break;
            case "4":
                holder.priority.setText("Urgent");
                break;
            default:
                holder.priority.setText("");
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the stored list, so it matches the list at the time
        // RecyclerView asks.
        return this.ticketSingles.size();
    }

    /**
     * Non-static inner class, so the click handler can read the adapter's list and context.
     */
    public class TicketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView ticket_number, name, time, status, priority;

        public TicketHolder(View itemView) {
            super(itemView);
            ticket_number = (TextView) itemView.findViewById(R.id.ticket_number);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            status = (TextView) itemView.findViewById(R.id.status);
            priority = (TextView) itemView.findViewById(R.id.priority);
            // The whole row is the click target, not any single text field.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the ticket opened matches the row's current
            // place in the list. A row being removed or rebound has no position, and opens nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TicketSingle ticket = ticketSingles.get(getAdapterPosition());
            Intent intent = new Intent(context,TicketDetails.class);
            // TicketDetails gets only the id, under the key "ticket_id", and not the whole item.
            intent.putExtra("ticket_id",ticket.getTicket_id());
            context.startActivity(intent);
        }
    }
}
