/*
 * Builds the lead feedback dialog, which has three parts: a spinner of feedback types headed by a
 * "Select" placeholder, an attachment picker capped at MAX_FILES, and a submit card that sends an
 * accept-lead request. showLeadFeedbackDialog fills the spinner through populateLeadFeedbacks and
 * wires the click handlers. fillUpAttachmentList redraws the attachment section of that dialog.
 * The caller owns the attachment list and shares it with these handlers, so the picker limit,
 * removals and the "n of 5" heading all read that one list.
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.SessionManager;
import com.lansadex.wuerth_crm_china.adapter.AttachmentListItemAdapter;
import com.lansadex.wuerth_crm_china.dialog.FilePickerDialog;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.library.ScrollLayoutListView;
import com.lansadex.wuerth_crm_china.model.FileAttachmentModel;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Lead {

    public static final String IMAGE_FILE_EXTENSION = "jpeg";
    /**
     * Upper bound on attachments per feedback; the picker is offered only the slots still free.
     */
    public static final int MAX_FILES = 5;


    /**
     * Inserts the "Select" entry with id 0 at index 0 on every call and returns the same list, so
     * spinner positions equal list indexes; a list that already holds the placeholder gets a
     * second one.
     */
    public static List<VolleyResponseParams.GetLeadFeedbacks> populateLeadFeedbacks(Context context, Spinner spinnerName, List<VolleyResponseParams.GetLeadFeedbacks> lstGetLeadFeedBacks) {
        lstGetLeadFeedBacks.add(0, new VolleyResponseParams.GetLeadFeedbacks(0, "Select"));
        ArrayAdapter<VolleyResponseParams.GetLeadFeedbacks> dataAdapter1 = new ArrayAdapter<VolleyResponseParams.GetLeadFeedbacks>(context, android.R.layout.simple_spinner_item, lstGetLeadFeedBacks);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerName.setAdapter(dataAdapter1);
        return lstGetLeadFeedBacks;
    }

    public static Dialog showLeadFeedbackDialog(final Activity activity, final VolleyRequest.OnVolleyRequestComplete callback, final List<FileAttachmentModel> lstFileAttachment,
                                                final List<VolleyResponseParams.GetLeadFeedbacks> lstGetLeadFeedBacks, final int leadId) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lead_feedback);
        dialog.setCancelable(true);

        // Each dialog starts with no attachments, so a list left from an earlier dialog does not
        // count against MAX_FILES.
        lstFileAttachment.clear();

        final Spinner spFeedbackType = (Spinner) dialog.findViewById(R.id.spFeedbackType);
        ImageView imgvAttachment = (ImageView) dialog.findViewById(R.id.imgvAttachment);
        ListView lvAttachment = (ListView) dialog.findViewById(R.id.lvAttachment);
        CardView cvSubmit = (CardView) dialog.findViewById(R.id.cvSubmit);

        populateLeadFeedbacks(activity, spFeedbackType, lstGetLeadFeedBacks);

        //add documents
        imgvAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free slots, e.g. 2 files attached gives 5 - 2 = 3 for the picker.
                int maxAttachmentLeft = MAX_FILES - lstFileAttachment.size();

                FilePickerDialog.filePickerDialog(activity, true, maxAttachmentLeft);
            }
        });

        //Remove the attachment on click of the remove icon
        lvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on other parts of the row are ignored; after a removal the section is
                // redrawn so the count and visibility follow.
                if (view.getId() == R.id.imgvRemove) {
                    lstFileAttachment.remove(position);
                    fillUpAttachmentList(activity, dialog, lstFileAttachment);
                }
            }
        });

        cvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so nothing is sent until a real type is chosen;
                // the toast reuses the field label with its trailing " *" stripped.
                if (spFeedbackType.getSelectedItemPosition() == 0) {
                    Toast.makeText(activity, activity.getString(R.string.alert_kindly_select) + " " + StringUtils.removeEnd(activity.getString(R.string.lff_feedback_type), " *") + "!", Toast.LENGTH_SHORT).show();
                } else {
                    SessionManager sessionManager = new SessionManager(activity);
                    // The selected position indexes the same list the adapter shows, so get()
                    // yields the chosen feedback's id; the session ids are parsed as ints and
                    // throw if not numeric.
                    ExecuteVolleyRequest.acceptLead(callback, activity, new VolleyRequestParams.AcceptLead(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address(), leadId,
                            lstGetLeadFeedBacks.get(spFeedbackType.getSelectedItemPosition()).getId()));
                    // Dismissed right after queuing the request; the outcome arrives through
                    // callback.
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
        // Returned so its views can later be refreshed with fillUpAttachmentList.
        return dialog;
    }


    public static void fillUpAttachmentList(Activity activity, Dialog dialog, List<FileAttachmentModel> lstFileAttachment) {
        LinearLayout lnlytAttachment = (LinearLayout) dialog.findViewById(R.id.lnlytAttachment);
        TextView tvAttachment = (TextView) dialog.findViewById(R.id.tvAttachment);
        ListView lvAttachment = (ListView) dialog.findViewById(R.id.lvAttachment);

        AttachmentListItemAdapter adapter = new AttachmentListItemAdapter(activity, lstFileAttachment, true);
        lvAttachment.setAdapter(adapter);

        // The limit shown is a literal 5, matching MAX_FILES.
        tvAttachment.setText(activity.getString(R.string.attachment_heading) + "(" + lstFileAttachment.size() + " of 5)");

        // Hides the whole attachment section when the list is empty.
        int visibility = lstFileAttachment.size() > 0 ? View.VISIBLE : View.GONE;
        lnlytAttachment.setVisibility(visibility);

        ScrollLayoutListView.setListViewHeightBasedOnChildren(lvAttachment);
    }
}
