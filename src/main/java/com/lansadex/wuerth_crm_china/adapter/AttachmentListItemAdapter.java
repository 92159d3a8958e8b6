/*
 * Supplies the rows of a ListView of file attachments, showing each file name and, when the
 * adapter is built with isForRemove true, a remove icon. A tap on that icon is turned into an item
 * click on the parent ListView, so the screen that owns the list handles removal in its
 * OnItemClickListener by checking the clicked view's id. The adapter keeps a reference to the
 * caller's list, so the caller changes that list and then sets a new adapter to redraw it.
 */
package com.lansadex.wuerth_crm_china.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.model.FileAttachmentModel;

import java.util.List;

public class AttachmentListItemAdapter extends BaseAdapter {
    Context context;
    List<FileAttachmentModel> lstFileAttachment;
    /**
     * Static, so all adapters share one inflater, and each constructor call replaces it with one
     * from its own context.
     */
    private static LayoutInflater inflater;
    boolean isForRemove;

    public AttachmentListItemAdapter(Context context, List<FileAttachmentModel> lstFileAttachment, boolean isForRemove) {
        this.context = context;
        this.lstFileAttachment = lstFileAttachment;
        this.isForRemove = isForRemove;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {
        TextView tvFileName;
        ImageView imgvRemove;
    }

    @Override
    public int getCount() {
        return lstFileAttachment.size();
    }

    @Override
    public Object getItem(int position) {
        return lstFileAttachment.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first entry equal to the item at this position, so it matches
        // the position only while the list holds no equal entries.
        return lstFileAttachment.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // This holder is used only for a newly inflated row; a reused row swaps in the holder
        // stored in its tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attachment_list_item, null);

            holder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
            holder.imgvRemove = (ImageView) convertView.findViewById(R.id.imgvRemove);

            // Visibility is set only when the row is inflated; a reused row keeps it, which holds
            // because isForRemove never changes for an adapter.
            holder.imgvRemove.setVisibility((isForRemove ? View.VISIBLE : View.GONE));

            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // Forward the remove click to the list's item click listener
        holder.imgvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be set on a ListView. The listener is set again
                // on every call, so a reused row reports its current position.
                ListView listView = (ListView) parent;
                listView.performItemClick(v, position, 0L);
            }
        });

        FileAttachmentModel fileAttachmentModel = (FileAttachmentModel) getItem(position);

        holder.tvFileName.setText(fileAttachmentModel.getName());

        return convertView;
    }
}
