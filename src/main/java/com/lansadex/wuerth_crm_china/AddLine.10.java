package com.lansadex.wuerth_crm_china;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import co.lujun.androidtagview.TagContainerLayout;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener, View.OnClickListener, Spinner.OnItemSelectedListener, OnGetSuggestionResultListener, VolleyRequest.OnVolleyRequestComplete {

    @NotEmpty
    EditText edt_cust_code;
    @NotEmpty
    EditText edt_cust_name;
    EditText edt_current_supplier;
    Spinner spn_current_status, spn_project_type, spn_country, spn_kam_adm_name, spn_kam, spn_segment, spn_division, spn_system_solution;
    SearchableSpinner sspn_customer;
    TagContainerLayout tclRegion;
    ArrayList<Segment> segment_list;
    String tocall = "";
    List<String> lstSystemSolutionId = new ArrayList<>();
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstDivision = new ArrayList<>(), lstKam = new ArrayList<>();
    VolleyResponseParams.GetMasterCustomerDetails getMasterCustomerDetails = new VolleyResponseParams.GetMasterCustomerDetails();
    boolean isForStatusSelection = false;

    public void setMasterCustomerDetails() {
        try {
            // The fields are only filled for project type position 1 and when both status and
            // customer are past position 0.
            if (spn_project_type.getSelectedItemPosition() == 1) {
                if (spn_current_status.getSelectedItemPosition() > 0) {
                    if (sspn_customer.getSelectedItemPosition() > 0) {
                        if (getMasterCustomerDetails != null) {
                            // This call is treated as a customer fill, not a status selection.
                            isForStatusSelection = false;

                            edt_cust_code.setText(getMasterCustomerDetails.getCustomerCode());
                            edt_cust_name.setText(getMasterCustomerDetails.getCustomerName());
                            edt_current_supplier.setText(getMasterCustomerDetails.getCurrentSupplier());
                            // spinner country list
                            ArrayAdapter<Countries> cou_adp = new ArrayAdapter<Countries>(AddLine.this, android.R.layout.simple_spinner_item, getCountries());
                            cou_adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spn_country.setAdapter(cou_adp);
                            // The country id is used directly as the spinner position. This only
                            // lines up if the ids match the order of the list from getCountries().
                            spn_country.setSelection(getMasterCustomerDetails.getCountryId());
                            spn_country.setEnabled(true);
                            // A new listener replaces the old one each time this method runs.
                            // Every selection, including ones made in code, sets tocall to "state"
                            // and requests the states for that country.
                            spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    tocall = "state";
                                    // This looks up the country at the selected position in a
                                    // fresh getCountries() list. It relies on that list having the
                                    // same order as the one the adapter was built from.
                                    callState(String.valueOf(AddLine.getCountries().get(position).getId()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Tags from an earlier customer are cleared first. An empty region
                            // then leaves no tags.
                            tclRegion.removeAllTags();
                            // A null region throws here. The catch below ends the method, and the
                            // spinners after this point keep their old selections.
                            if (!getMasterCustomerDetails.getRegion().equals("")) {
                                // Each comma-separated part becomes its own tag.
                                tclRegion.setTags(Arrays.asList(getMasterCustomerDetails.getRegion().split(",")));
                            }
                            // spn_kam_adm_name
                            spn_kam_adm_name.setSelection(0);
                            if (lstGetMyTeams != null) {
                                spn_kam_adm_name.setSelection(VisitTour.getMyTeamsPositionById(lstGetMyTeams, getMasterCustomerDetails.getAdmId()));
                            }

                            // spn_segment
                            spn_segment.setSelection(0);
                            if (segment_list != null) {
                                String segId = "0";
                                if (getMasterCustomerDetails != null) {
                                    // The id is turned into a string so it can be compared with
                                    // getSegment_id().
                                    segId = getMasterCustomerDetails.getPipelineSegmentId() + "";
                                }
                                Iterator<Segment> iterator = segment_list.iterator();
                                while (iterator.hasNext()) {
                                    Segment _segment = iterator.next();
                                    if (_segment.getSegment_id().equals(segId)) {
                                        // The segment's own id is used as the spinner position,
                                        // not the loop index.
                                        spn_segment.setSelection(_segment.getId());
                                        break;
                                    }
                                }
                            }

                            // spn_division
                            spn_division.setSelection(0);
                            if (lstDivision != null) {
                                for (int position = 0; position < lstDivision.size(); position++) {
                                    // Division and KAM lists line up one-to-one with their spinner
                                    // positions, so the loop index is used as is.
                                    if (lstDivision.get(position).getValue().equals(getMasterCustomerDetails.getDivision())) {
                                        spn_division.setSelection(position);
                                        break;
                                    }
                                }
                            }

                            // spn_system_solution
                            spn_system_solution.setSelection(0);
                            if (lstSystemSolutionId != null) {
                                for (int position = 0; position < lstSystemSolutionId.size(); position++) {
                                    if (lstSystemSolutionId.get(position).equals(String.valueOf(getMasterCustomerDetails.getSystemSolutionOfPresentSupplierId()))) {
                                        // The list holds no entry for the spinner's first item, so
                                        // a match at list index n selects spinner position n + 1.
                                        spn_system_solution.setSelection(position + 1);
                                        break;
                                    }
                                }
                            }

                            // spn_kam
                            spn_kam.setSelection(0);
                            if (lstKam != null) {
                                for (int position = 0; position < lstKam.size(); position++) {
                                    if (lstKam.get(position).getValue().equals(getMasterCustomerDetails.getKam())) {
                                        spn_kam.setSelection(position);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed. Fields already set stay as they are.
            Log.e("PipeLine", "setMasterCustomerDetails() : " + e.getMessage());
        }
    }

    @Override
    public void volleyResponse(String rType, String response, Object Params) throws JSONException {

    }

    @Override
    public void volleyResponseOnFail(JSONObject error, String msg, Object Params) throws JSONException {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Event that carries a visit id, a start flag and a comment. The three-argument constructor
     * leaves isForSync false.
     */
    public static class VisitMessageEvent {
        boolean isForSync = false;
        String visit_id, comment;
        /**
         * visit_start is boxed, so the setter can store null.
         */
        Boolean visit_start = false;

        public VisitMessageEvent() {
        }

        public VisitMessageEvent(String visit_id, Boolean visit_start, String comment) {
            this.visit_id = visit_id;
            this.visit_start = visit_start;
            this.comment = comment;
        }

        public boolean isForSync() {
            return isForSync;
        }

        public void setForSync(boolean forSync) {
            isForSync = forSync;
        }

        public Boolean getVisit_start() {
            return visit_start;
        }

        public void setVisit_start(Boolean visit_start) {
            this.visit_start = visit_start;
        }
    }

    public static class VisitMessage {

        String msg;

        public VisitMessage(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Carries a single text message.
     */
    public static class MessageEvent {

        String msg;

        public MessageEvent(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
