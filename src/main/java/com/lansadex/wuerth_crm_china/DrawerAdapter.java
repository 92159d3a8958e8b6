/*
 * Adapts an array of DrawerModel items to drawer rows, inflating the given layout and setting each
 * row's icon, name text and sub icon from the item at that position.
 */
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerAdapter extends ArrayAdapter<DrawerModel> {
    Context mContext;
    int layoutResourceId;
    DrawerModel data[] = null;

    public DrawerAdapter(Context mContext, int layoutResourceId, DrawerModel[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

            // Each call inflates a new row and ignores convertView. mContext must be an Activity
            // for the cast to succeed.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageViewIcon = (ImageView) row.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) row.findViewById(R.id.textViewName);
        ImageView subicon =  (ImageView) row.findViewById(R.id.subicon);

        DrawerModel item = data[position];

        // The model holds resource ids, so setText takes name as a string resource id.
        imageViewIcon.setImageResource(item.icon);
        textViewName.setText(item.name);
        subicon.setImageResource(item.subicon);

        return row;
    }
}
