/*
 * Supplies fixed option lists of id-and-label pairs, each built anew on every call, plus a lookup
 * that maps a visit-status id to its index in the visit-status list and falls back to 0, the
 * "Select" entry.
 */
package com.lansadex.wuerth_crm_china.prepare_data;

import android.util.Log;

import com.lansadex.wuerth_crm_china.model.CustomSpinner;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerDetails {
    /**
     * Tag used for the log line written by the lookup below.
     */
    private  static final String TAG = CustomSpinnerDetails.class.getSimpleName();

    public static List<CustomSpinner> getCreatedOn() {
        List<CustomSpinner> items = new ArrayList<>();
        items.add(new CustomSpinner("", "Select"));
        items.add(new CustomSpinner("1", "Today"));
        items.add(new CustomSpinner("2", "This Week"));
        items.add(new CustomSpinner("3", "This Month"));
        items.add(new CustomSpinner("4", "Last Month"));
        items.add(new CustomSpinner("5", "This Year"));
        // Both "Select" and "Custom" have an empty id, so the id alone cannot tell them apart.
        items.add(new CustomSpinner("", "Custom"));
        return items;
    }

    public static List<CustomSpinner> getUpdateVisitStatus() {
        List<CustomSpinner> items = new ArrayList<>();
        items.add(new CustomSpinner("", "Select"));
        items.add(new CustomSpinner("2", "Postponed"));
        items.add(new CustomSpinner("5", "Cancel"));
        return items;
    }


    /**
     * For example, "5" returns 2, "2" returns 1, and "" or any other id returns 0.
     */
    public static int getUpdateVisitStatusPositionById(String visitStatus) {
        int position = 0;
        try {
            for (int j = 0; j < CustomSpinnerDetails.getUpdateVisitStatus().size(); j++) {
                if (CustomSpinnerDetails.getUpdateVisitStatus().get(j).getId().equals(visitStatus)) {
                    position = j;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getUpdateVisitStatusPositionById: " + e.getMessage());
        }
        return position;
    }
}
