/*
 * Binds server-supplied pipeline-status and master-customer lists to spinners, each list headed by
 * a "Select" entry with id 0 that the spinner shows first. Both methods change the caller's list
 * in place and return it, so spinner positions map to list indexes.
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import java.util.List;

public class Pipeline {

    public static List<VolleyResponseParams.GetPipelinesByStatus> populatePipelineByStatus(Context context, Spinner spinnerName, List<VolleyResponseParams.GetPipelinesByStatus> lstGetPipelinesByStatus) {
        // The placeholder is added only when the list is empty or its first id is nonzero, so
        // calling again with the same list does not stack a second one; e.g. [] becomes [Select],
        // while [Select, Open] is left as is.
        if (lstGetPipelinesByStatus != null && (lstGetPipelinesByStatus.size() > 0 && lstGetPipelinesByStatus.get(0).getId() != 0) || lstGetPipelinesByStatus.size() == 0) {
            lstGetPipelinesByStatus.add(0, new VolleyResponseParams.GetPipelinesByStatus(0, "Select"));
        }
        ArrayAdapter<VolleyResponseParams.GetPipelinesByStatus> dataAdapter1 = new ArrayAdapter<VolleyResponseParams.GetPipelinesByStatus>(context, android.R.layout.simple_spinner_item, lstGetPipelinesByStatus);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerName.setAdapter(dataAdapter1);
        return lstGetPipelinesByStatus;
    }

    public static List<VolleyResponseParams.GetMasterCustomers> populateMasterCustomers(Context context, Spinner spinnerName, List<VolleyResponseParams.GetMasterCustomers> lstGetMasterCustomers) {
        // Same placeholder rule as above, for master customers.
        if (lstGetMasterCustomers != null && (lstGetMasterCustomers.size() > 0 && lstGetMasterCustomers.get(0).getId() != 0) || lstGetMasterCustomers.size() == 0) {
            lstGetMasterCustomers.add(0, new VolleyResponseParams.GetMasterCustomers(0, "Select"));
        }
        ArrayAdapter<VolleyResponseParams.GetMasterCustomers> dataAdapter1 = new ArrayAdapter<VolleyResponseParams.GetMasterCustomers>(context, android.R.layout.simple_spinner_item, lstGetMasterCustomers);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerName.setAdapter(dataAdapter1);
        return lstGetMasterCustomers;
    }
}
