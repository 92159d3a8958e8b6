/*
 * Binds a list of TimeSheetSingle entries to timesheet_item cards in a RecyclerView. Each card
 * shows the task title, date, start and end time and employee name, and a strip is coloured by
 * work type. The list is held by reference, and its size gives the item count.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TimeSheetAdapter extends RecyclerView.Adapter<TimeSheetAdapter.TimeSheetHolder> {
    /**
     * Holds the same list instance TimeSheet built. Nothing here calls notify methods, so
     * TimeSheet shows changes by creating a new adapter.
     */
    private ArrayList<TimeSheetSingle> timeSheetSingles;
    Context context;

    public TimeSheetAdapter(ArrayList<TimeSheetSingle> singels, Context context) {
        this.timeSheetSingles = singels;
        this.context = context;

    }

    @Override
    public TimeSheetAdapter.TimeSheetHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.timesheet_item, viewGroup, false);

        return new TimeSheetHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TimeSheetHolder viewHolder, int i) {
        TimeSheetSingle singles = timeSheetSingles.get(i);
        viewHolder.task_title.setText(singles.getName());
        viewHolder.date.setText(singles.getDate());
        viewHolder.s_time.setText(singles.getS_time());
        viewHolder.e_time.setText(singles.getE_time());
        viewHolder.tvEmployeeName.setText(singles.getEmployeeName());

        // Work type "1" uses the visit_tour colour and "2" uses work_from_home; any other value,
        // including an empty string, falls through to Green. Values from parseTimeLine come
        // through optString and are never null, but a null work type from other code would throw
        // here.
        if (singles.getWork_type().equals("1")) {
            viewHolder.sheet_type.setBackgroundColor(context.getResources().getColor(R.color.visit_tour));
        } else if (singles.getWork_type().equals("2")) {
            viewHolder.sheet_type.setBackgroundColor(context.getResources().getColor(R.color.work_from_home));
        } else {
            viewHolder.sheet_type.setBackgroundColor(context.getResources().getColor(R.color.Green));
        }

    }

    @Override
    public int getItemCount() {
        return timeSheetSingles.size();
    }

    public class TimeSheetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView task_title, date, s_time, e_time,tvEmployeeName;
        LinearLayout sheet_type;



        public TimeSheetHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            task_title = (TextView) itemView.findViewById(R.id.task_title);
            date = (TextView) itemView.findViewById(R.id.date);
            s_time = (TextView) itemView.findViewById(R.id.s_time);
            e_time = (TextView) itemView.findViewById(R.id.e_time);
            sheet_type=(LinearLayout)itemView.findViewById(R.id.sheet_type);
            tvEmployeeName=(TextView)itemView.findViewById(R.id.tvEmployeeName);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
