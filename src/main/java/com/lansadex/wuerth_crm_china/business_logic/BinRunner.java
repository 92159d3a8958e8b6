/*
 * Builds the bin-runner upload dialog and fills the spinners used by several forms. Each populate
 * method inserts a "Select" placeholder with id 0 at index 0 of the caller's list, binds the list
 * to a spinner and returns the same list, so position 0 means nothing is chosen and every other
 * spinner position equals its list index. showUploadBinDialog clears the shared attachment list,
 * opens FilePickerDialog with the remaining slots and removes files through the adapter's remove
 * icon. On submit it encodes the attachments to JSON and sends them with the chosen customer and
 * the user id through ExecuteVolleyRequest. fillUpAttachmentList must run after every change to
 * the attachment list to redraw it.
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

public class BinRunner {
    /**
     * The "(n of 5)" heading in fillUpAttachmentList uses a literal 5, so the heading agrees with
     * this limit only while it stays 5.
     */
    public static final int MAX_FILES = 5;
    public static final String IMAGE_FILE_EXTENSION = "jpeg";
    private static final String TAG = BinRunner.class.getSimpleName();

    /**
     * Changes the caller's list in place. A server list [A, B] becomes [Select, A, B], so choosing
     * A gives spinner position 1, which is list index 1. Passing the same list twice adds a second
     * placeholder.
     */
    public static List<VolleyResponseParams.GetBinRunnerCustomer> populateBinRunnerCustomer(
            Context context, Spinner spCustomer, List<VolleyResponseParams.GetBinRunnerCustomer> lstGetBinRunnerCustomers) {
        // Default Position
        lstGetBinRunnerCustomers.add(0, new VolleyResponseParams.GetBinRunnerCustomer(0, "Select"));
        // ArrayAdapter shows each item through its toString.
        ArrayAdapter dataAdapterBinRunnerCustomer = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, lstGetBinRunnerCustomers);
        dataAdapterBinRunnerCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCustomer.setAdapter(dataAdapterBinRunnerCustomer);

        return lstGetBinRunnerCustomers;
    }

    /**
     * Same pattern as populateBinRunnerCustomer, with the placeholder id given as 0L.
     */
    public static List<VolleyResponseParams.GetRackCustomers> populateRackCustomers(
            Context context, Spinner spCustomer, List<VolleyResponseParams.GetRackCustomers> lstRackCustomers) {
        // Default Position
        lstRackCustomers.add(0, new VolleyResponseParams.GetRackCustomers(0L, "Select"));
        ArrayAdapter dataAdapterRackCustomers = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, lstRackCustomers);
        dataAdapterRackCustomers.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCustomer.setAdapter(dataAdapterRackCustomers);

        return lstRackCustomers;
    }

    /**
     * The three production methods follow the same pattern, each with a placeholder id of 0.
     */
    public static List<VolleyResponseParams.GetProductionPlants> populateProductionPlants(
            Context context, Spinner spPlant, List<VolleyResponseParams.GetProductionPlants> lstGetProdutionPlants) {
        // Default Position
        lstGetProdutionPlants.add(0, new VolleyResponseParams.GetProductionPlants(0, "Select"));
        ArrayAdapter dataAdapterProductionPlants = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, lstGetProdutionPlants);
        dataAdapterProductionPlants.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlant.setAdapter(dataAdapterProductionPlants);

        return lstGetProdutionPlants;
    }

    public static List<VolleyResponseParams.GetProductionLines> populateProductionLines(
            Context context, Spinner spLine, List<VolleyResponseParams.GetProductionLines> lstGetProdutionLines) {
        // Default Position
        lstGetProdutionLines.add(0, new VolleyResponseParams.GetProductionLines(0, "Select"));
        ArrayAdapter dataAdapterProductionLines  = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, lstGetProdutionLines);
        dataAdapterProductionLines.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLine.setAdapter(dataAdapterProductionLines);

        return lstGetProdutionLines;
    }

    public static List<VolleyResponseParams.GetProductionCells> populateProductionCells(
            Context context, Spinner spCell, List<VolleyResponseParams.GetProductionCells> lstGetProdutionCells) {
        // Default Position
        lstGetProdutionCells.add(0, new VolleyResponseParams.GetProductionCells(0, "Select"));
        ArrayAdapter dataAdapterProductionCells  = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, lstGetProdutionCells);
        dataAdapterProductionCells.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCell.setAdapter(dataAdapterProductionCells);

        return lstGetProdutionCells;
    }

    /**
     * Same pattern, again with a placeholder id of 0L.
     */
    public static List<VolleyResponseParams.GetCustomerRacks> populateCustomerRacks(
            Context context, Spinner spRack, List<VolleyResponseParams.GetCustomerRacks> lstGetCustomerRacks) {
        // Default Position
        lstGetCustomerRacks.add(0, new VolleyResponseParams.GetCustomerRacks(0L, "Select"));
        ArrayAdapter dataAdapterCustomerRacks  = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, lstGetCustomerRacks);
        dataAdapterCustomerRacks.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRack.setAdapter(dataAdapterCustomerRacks);

        return lstGetCustomerRacks;
    }

    public static List<VolleyResponseParams.GetSaveType> populateSaveType(
            Context context, Spinner spType, List<VolleyResponseParams.GetSaveType> lstGetSaveTypes) {
        // Default Position
        lstGetSaveTypes.add(0, new VolleyResponseParams.GetSaveType(0, "Select"));
        ArrayAdapter dataAdapterSaveType = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, lstGetSaveTypes);
        dataAdapterSaveType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(dataAdapterSaveType);

        return lstGetSaveTypes;
    }

    /**
     * Returns the dialog it has shown, because fillUpAttachmentList needs that dialog to find the
     * attachment views.
     */
    public static Dialog showUploadBinDialog(final Activity activity,
        final List<FileAttachmentModel> lstFileAttachment, List<VolleyResponseParams.GetBinRunnerCustomer> lstGetBinRunnerCustomer) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bin_runner);
        dialog.setCancelable(true);

        //Clear the List everytime
        lstFileAttachment.clear();

        Spinner spCustomer = dialog.findViewById(R.id.spCustomer);
        final ImageView imgvAttachment = dialog.findViewById(R.id.imgvAttachment);
        ListView lvAttachment = dialog.findViewById(R.id.lvAttachment);
        CardView cvSubmit = dialog.findViewById(R.id.cvSubmit);

        // Adds the placeholder to lstGetBinRunnerCustomer each time the dialog opens, so the
        // submit lookup by spinner position depends on that insert.
        populateBinRunnerCustomer(activity, spCustomer, lstGetBinRunnerCustomer);
        // The list was just cleared, so this first fill shows "(0 of 5)" and hides the attachment
        // section.
        fillUpAttachmentList(activity, dialog, lstFileAttachment);

        imgvAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 2 files attached, the picker is offered 3 more slots.
                int maxAttachments = MAX_FILES - lstFileAttachment.size();
                FilePickerDialog.filePickerDialog(activity, true, maxAttachments);
            }
        });

        lvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                // Remove-icon taps arrive here with the icon as v; taps on the rest of the row
                // carry the row view and are ignored.
                if (v.getId() == R.id.imgvRemove) {
                    //Delete the selected entry
                    lstFileAttachment.remove(position);
                    // A new adapter is built so that the positions captured in the row listeners
                    // match the shortened list.
                    fillUpAttachmentList(activity, dialog, lstFileAttachment);
                }
            }
        });

        cvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the "Select" placeholder, so it counts as no customer chosen.
                if (spCustomer.getSelectedItemPosition() == 0)
                    Toast.makeText(activity, activity.getString(R.string.kindly_select_customer_name), Toast.LENGTH_LONG).show();
                else if (lstFileAttachment.size() == 0)
                    Toast.makeText(activity, activity.getString(R.string.kindly_upload_attachment), Toast.LENGTH_LONG).show();
                else {
                    final SessionManager sessionManager = new SessionManager(activity);

                    // The size check above counts every entry, but the encoder keeps only unsynced
                    // files that exist on disk, so the JSON can hold fewer files than the list.
                    String attachmentJosnString = FileAttachment.fileAttachmentArrayToJSONObject(lstFileAttachment);

                    // The Activity must implement VolleyRequest.OnVolleyRequestComplete, and the
                    // stored user id must parse as an int. The customer is looked up by spinner
                    // position, which matches the list index because of the placeholder.
                    ExecuteVolleyRequest.updateBinRunner((VolleyRequest.OnVolleyRequestComplete) activity, activity,
                            new VolleyRequestParams.UpdateBinRunner(Integer.parseInt(sessionManager.getUser_Id()),
                                    lstGetBinRunnerCustomer.get(spCustomer.getSelectedItemPosition()).getLeadPipelineId(),
                                    attachmentJosnString, CommonUtilities.getLocalIpV4Address()));

                    dialog.dismiss(); //Dismiss dialog after Submit function
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Looks up the views inside the dialog on every call and always shows remove icons.
     */
    public static void fillUpAttachmentList(Activity activity, Dialog dialog, List<FileAttachmentModel> lstFileAttachment) {
        LinearLayout lnlytAttachment = dialog.findViewById(R.id.lnlytAttachment);
        TextView tvAttachment = dialog.findViewById(R.id.tvAttachment);
        ListView lvAttachment = dialog.findViewById(R.id.lvAttachment);

        AttachmentListItemAdapter listAdapterProfile = new AttachmentListItemAdapter(activity, lstFileAttachment, true);
        lvAttachment.setAdapter(listAdapterProfile);

        // With 3 files the heading ends in "(3 of 5)".
        tvAttachment.setText(activity.getString(R.string.attachment_heading) + "(" + lstFileAttachment.size() + " of 5" + ")");
        lnlytAttachment.setVisibility((lstFileAttachment.size()>0 ? View.VISIBLE : View.GONE));

        // Called last, after the adapter holds the current list.
        ScrollLayoutListView.setListViewHeightBasedOnChildren(lvAttachment);
    }
}
