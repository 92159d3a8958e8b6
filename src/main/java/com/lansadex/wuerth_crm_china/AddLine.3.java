package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import co.lujun.androidtagview.TagContainerLayout;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.mobsandgeeks.saripaar.Validator;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity form whose spinners are filled from server dropdown lists, one request at a time. The
 * "type" extra selects the mode; "edit" and "convert" are checked here, and forUpdate switches on
 * preselection from the pipeline JSON.
 */
public class AddLine extends LangSupportBaseActivity implements
        Validator.ValidationListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener, OnGetSuggestionResultListener,
        VolleyRequest.OnVolleyRequestComplete {

    IResult mResultCallback = null;
    ArrayList<Segment> segment_list;
    ArrayList<current_status> c_status_list;
    ArrayList<String> measure_type_list, competitors_list, system_solution_list,
            product_list, system_offer_list, week_list;
    Spinner spn_pieline_status, spn_segment, spn_measure_type,
            spn_product, spn_system_offer, spn_system_solution, spn_week,spn_competitors,spn_current_status;
    TagContainerLayout tclCompetitors;
    ArrayList<pipeline_status> status_list;
    String tocall = "";
    Boolean forUpdate = false;
            JSONObject pipeline;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    HashMap<String, String> status_map, segment_hash;
    HashMap<String, String> measure_type_hash, competitors_hash,competitors_hash_reverse;
    HashMap<String, String> product_hash, system_offer_hash, system_solution_hash, week_hash,c_status_map;
    String strPrevCurrentStatus="";
    LinearLayout pipeline_status,current_status;
    List<String> lstSystemSolutionId = new ArrayList<>();

    VolleyResponseParams.GetMasterCustomerDetails getMasterCustomerDetails = new VolleyResponseParams.GetMasterCustomerDetails();

    //Volley Request methods to handle responses

    void initVolleyCallback() {
        // Responses to pipeline_dropdown and the other calls arrive here. The shared tocall field
        // decides which parser runs, so it must name the pending request when the response comes
        // back.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d("PipeLine", "Volley requester " + requestType);
                Log.d("PipeLine", "Volley JSON post" + response);
                // route the response to the parser of the request that is pending
                switch (tocall) {


                    // A tocall value with no case is dropped without parsing or logging.
                    case "fields":
                        parseFields(response);
                        break;
                    case "clientType":
                        ParseClientType(response);
                        break;


                    case "adm":
                        ParseADM(response);
                        break;
                    case "details":
                        parsePipelineDetails(response);
                        break;
                    case "state":
                        ParseState(response);
                        break;
                    case "city":
                        ParseCity(response);
                        break;
                    case "addLine":
                        ParseAddLine(response);
                        break;
                    case "leaddetails":
                        pasrseLeadDetails(response);
                        break;



                    case "status":
                        parseStatus(response);
                        break;
                    case "competitors":
                        parseCompetitiors(response);
                        break;

                    case "segment":

                        parseSegment(response);
                        break;
                    case "measure_type":

                        parseMeasure_type(response);
                        break;
                    case "product":
                        parseProduct(response);
                        break;
                    case "system_offer":
                        parseSystemOffer(response);
                        break;
                    case "system_solution":
                        parseSystem_solution(response);
                        break;

                    case "week":
                        parseWeek(response);
                        break;
                    case "current_status":
                        parseCurrentStatus(response);
                        break;
                }
            }

            @Override
            public void notifySuccess(String requestType, String strMessage, String data2, Object data) {
                // This overload only closes the dialog. Its data is not parsed and tocall is not
                // read.
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // A failed request closes the dialog. No parser runs, so no next request is issued
                // and the dropdown chain stops here.
                progressDialog.dismiss();
                Log.d("PipeLine", "Volley requester " + requestType);
                Log.d("PipeLine", "Volley JSON postThat didn't work!" + error);
            }
        };
    }


    private void parseCurrentStatus(String response) {
        // This parser closes the dialog itself. The status through system_solution parsers leave
        // it open, so it covers the whole chain until parseWeek closes it.
        progressDialog.dismiss();
        Log.e("drop_parsing_c_status", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            c_status_list = new ArrayList<current_status>();
            // Placeholder at position 0 with id "-1". Each server entry i is built with id i + 1,
            // so getId() equals its spinner position, and the preselection below passes it
            // straight to setSelection.
            c_status_list.add(new current_status(-1,"-1","Select"));
            c_status_map = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                int j=i+1;
                c_status_list.add(new current_status(j,jo_inside.optString("id"),jo_inside.optString("value")));
                // Keyed by display text, so two entries with the same value keep only the last id.
                c_status_map.put(jo_inside.optString("value"),jo_inside.optString("id"));

            }
            ArrayAdapter<current_status> adapter = new ArrayAdapter<current_status>(AddLine.this,
                    android.R.layout.simple_spinner_item, c_status_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_current_status.setAdapter(adapter);

            if (forUpdate) {

                for(current_status cs:c_status_list)
                {
                    // The status to preselect comes from the intent's "currentStatus" extra, not
                    // from the pipeline JSON, and is compared by id.
                    if(cs.getStatus_id().equals(getIntent().getStringExtra("currentStatus")))
                    {
                        spn_current_status.setSelection(cs.getId());
                        // Stores the text the spinner shows for the preselected item (its
                        // toString), not its id.
                        strPrevCurrentStatus = spn_current_status.getSelectedItem().toString();
                        break;
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseStatus(String response) {


        Log.e("dropdown_parsing_status", response);

        // A missing "error" object or "details" array throws JSONException, which is only printed.
        // tocall and the next request come after this point, so the rest of the dropdown chain is
        // never loaded.
        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            status_list = new ArrayList<pipeline_status>();
            status_list.add(new pipeline_status(-1,"-1","Select"));
            status_map = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                int j=i+1;
                status_list.add(new pipeline_status(j,jo_inside.optString("id"),jo_inside.optString("value")));
                status_map.put(jo_inside.optString("value"),jo_inside.optString("id"));

            }
            ArrayAdapter<pipeline_status> adapter = new ArrayAdapter<pipeline_status>(AddLine.this,
                    android.R.layout.simple_spinner_item, status_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_pieline_status.setAdapter(adapter);

            // In update mode pipeline must be non-null. optString returns "" for a missing key,
            // which matches no entry, so the spinner stays on "Select".
            if (forUpdate) {

                for (int i = 0; i < status_list.size(); i++) {

                    // Unlike the other spinners, the status is matched by name against
                    // "pipeline_status", not by id. The loop index is usable as the position
                    // because "Select" occupies index 0 of the same list.
                    if (status_list.get(i).getStatus_name().equals(pipeline.optString("pipeline_status"))) {
                        spn_pieline_status.setSelection(i);
                        break;
                    }
                }
            }
            // Each dropdown parser sets tocall and starts the next request only after its own list
            // is built, because notifySuccess routes by tocall and not by requestType. The chain
            // runs status, segment, competitors, measure_type, product, system_offer,
            // system_solution, week. Starting two requests at once would hand a response to the
            // wrong parser.
            tocall = "segment";
            pipeline_dropdown("segment");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void parseSegment(String response) {


        Log.e("dropdown_parsing_seg", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            segment_list = new ArrayList<Segment>();
            // Same layout as the status list: entry i gets id i + 1, which setSelection uses as
            // the position.
            segment_list.add(new Segment(-1,"-1","Select"));
            segment_hash = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                int j=i+1;
                segment_list.add(new Segment(j,jo_inside.optString("id"),jo_inside.optString("value")));
                segment_hash.put(jo_inside.optString("value"),jo_inside.optString("id"));

            }
            ArrayAdapter<Segment> adapter = new ArrayAdapter<Segment>(AddLine.this,
                    android.R.layout.simple_spinner_item, segment_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_segment.setAdapter(adapter);

            // getMasterCustomerDetails is given a new object where it is declared, so this block
            // also runs outside update mode. In that case the segment id comes from
            // getMasterCustomerDetails.
            if (forUpdate || getMasterCustomerDetails != null) {

                String strSegmentId ="";
                if(forUpdate)
                {
                    strSegmentId = pipeline.optString("pipeline_segment");
                }
                else if(getMasterCustomerDetails != null)
                {
                    // Concatenating with "" turns the value into a String so equals can compare it
                    // with the segment ids.
                    strSegmentId = ""+getMasterCustomerDetails.getPipelineSegmentId();
                }
                else
                {
                    strSegmentId = "0";
                }

                for(Segment s:segment_list)
                {
                    if(s.getSegment_id().equals(strSegmentId))
                    {
                        spn_segment.setSelection(s.getId());
                        break;
                    }
                }
            }

            tocall = "competitors";
            pipeline_dropdown("competitors");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Competitors
    private void parseCompetitiors(String response) {
        Log.e("dropdown_parsing_comp", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            competitors_list = new ArrayList<String>();
            competitors_list.add("Select");
            competitors_hash = new HashMap<String, String>();
            competitors_hash_reverse = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                competitors_list.add(jo_inside.optString("value"));
                competitors_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
                competitors_hash_reverse.put(jo_inside.optString("id"),jo_inside.optString("value"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, competitors_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_competitors.setAdapter(adapter);

            // Competitors are restored when the "type" extra is "edit", not when forUpdate is set.
            // The extra must be present, since equals is called on it, and pipeline must be set.
            if (getIntent().getStringExtra("type").equals("edit")) {

                // competitors_name holds one id or a comma separated list of ids
                tclCompetitors.removeAllTags();
                // Reading from pipeline JSON; tags were cleared just above, so a reloaded list
                // does not add them twice.
                String strComp = pipeline.optString("competitors_name");
                if(!strComp.equals("")) {
                    if(!strComp.contains(",")) {
                        // Ids are turned into names through competitors_hash_reverse. An id
                        // missing from the current list gives null from get.
                        tclCompetitors.addTag(competitors_hash_reverse.get(strComp));
                    }
                    else {
                        // "1,4" splits into "1" and "4". Spaces are not trimmed, so "1, 4" looks
                        // up " 4", which is not a key.
                        List<String> lstComp = Arrays.asList(strComp.split(","));
                        for(int i=0;i<lstComp.size();i++)
                        {
                            tclCompetitors.addTag(competitors_hash_reverse.get(lstComp.get(i)));
                        }
                    }
                }
            }
            tocall = "measure_type";
            pipeline_dropdown("measure_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //Measure Type
    private void parseMeasure_type(String response) {
        Log.e("dropdown_par_measure", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            List<String> mta_id = new ArrayList<String>();
            measure_type_list = new ArrayList<String>();
            measure_type_list.add("Select");
            measure_type_hash = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                measure_type_list.add(jo_inside.optString("value"));
                mta_id.add(jo_inside.optString("id"));
                measure_type_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, measure_type_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_measure_type.setAdapter(adapter);

            if (forUpdate) {

                // spinner position is shifted by one for the "Select" entry
                for (int i = 0; i < mta_id.size(); i++) {

                    // Matched by id from "type_of_measure". mta_id holds only server entries, in
                    // the same order as the spinner after "Select".
                    if (mta_id.get(i).equals(pipeline.optString("type_of_measure"))) {
                        spn_measure_type.setSelection(i + 1);
                        break;
                    }
                }
            }
            tocall = "product";
            pipeline_dropdown("product");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void parseProduct(String response) {
        Log.e("dropdown_parsing_prod", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            List<String> product_ids = new ArrayList<String>();
            product_list = new ArrayList<String>();
            product_list.add("Select");
            product_hash = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                product_list.add(jo_inside.optString("value"));
                product_ids.add(jo_inside.optString("id"));
                product_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
                Log.e("product_list", product_list.get(i));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, product_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_product.setAdapter(adapter);

            if (forUpdate) {

                for (int i = 0; i < product_ids.size(); i++) {

                    // Matched by id from "product_package". Index i in product_ids is spinner
                    // position i + 1.
                    if (product_ids.get(i).equals(pipeline.optString("product_package"))) {
                        spn_product.setSelection(i+1);
                        break;
                    }
                }
            }

            tocall = "system_offer";
            pipeline_dropdown("system_offer");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parseSystemOffer(String response) {
        Log.e("dropdown_parsing_offer", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            List<String> system_offer_ids = new ArrayList<String>();
            system_offer_list = new ArrayList<String>();
            system_offer_list.add("Select");
            system_offer_hash = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                system_offer_list.add(jo_inside.optString("value"));
                system_offer_ids.add(jo_inside.optString("id"));
                system_offer_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, system_offer_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_system_offer.setAdapter(adapter);

            if (forUpdate) {
                for (int i = 0; i < system_offer_ids.size(); i++) {

                    if (system_offer_ids.get(i).equals(pipeline.optString("system_offer"))) {
                        spn_system_offer.setSelection(i + 1);
                        break;
                    }
                }
            }
            tocall = "system_solution";
            pipeline_dropdown("system_solution");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void parseSystem_solution(String response) {
        Log.e("dropdown_parsing_sol", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            // Unlike the other id lists, the system solution ids are kept in a field after
            // parsing. Index i pairs with spinner position i + 1.
            lstSystemSolutionId = new ArrayList<String>();
            system_solution_list = new ArrayList<String>();
            system_solution_list.add("Select");
            system_solution_hash = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                system_solution_list.add(jo_inside.optString("value"));
                lstSystemSolutionId.add(jo_inside.optString("id"));
                system_solution_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, system_solution_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_system_solution.setAdapter(adapter);

            if (forUpdate) {
                for (int i = 0; i < lstSystemSolutionId.size(); i++) {
                    if (lstSystemSolutionId.get(i).equals(pipeline.optString("sys_soln_of_supplier"))) {
                        spn_system_solution.setSelection(i + 1);
                        break;
                    }
                }
            }

            tocall = "week";
            pipeline_dropdown("week");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Week
    private void parseWeek(String response) {
        // Last list of the chain; this closes the dialog the earlier parsers left open.
        progressDialog.dismiss();
        Log.e("dropdown_parsing_week", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            List<String> week_ids = new ArrayList<String>();
            week_list = new ArrayList<String>();
            week_list.add("Select");
            week_hash = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                week_list.add(jo_inside.optString("value"));
                week_ids.add(jo_inside.optString("id"));
                week_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, week_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_week.setAdapter(adapter);

            if (forUpdate) {

                for (int i = 0; i < week_ids.size(); i++) {

                    if (week_ids.get(i).equals(pipeline.optString("week"))) {
                        spn_week.setSelection(i + 1);
                        break;
                    }
                }
            }

            // In "convert" mode the lead details are requested next through the same tocall
            // routing. The teams request below is still issued either way.
            if (getIntent().getStringExtra("type").
                    equals("convert")) {

                tocall="leaddetails";
                callLeadDetails(getIntent().getStringExtra("id"));
            }
            // The session's parent id, user id and user type must be numeric strings.
            // Integer.parseInt throws NumberFormatException, which the JSONException handler does
            // not catch.
            VolleyRequestParams.GetMyTeams getMyTeams = new VolleyRequestParams.GetMyTeams(Integer.parseInt(sessionManager.getParentId()),
                    Integer.parseInt(sessionManager.getUser_Id()),
                    CommonUtilities.getLocalIpV4Address(),
                    Integer.parseInt(sessionManager.getUserType()));
            // The activity itself is passed as the listener; it implements
            // VolleyRequest.OnVolleyRequestComplete, so this result does not go through
            // mResultCallback or tocall.
            ExecuteVolleyRequest.getMyTeams(AddLine.this,AddLine.this,getMyTeams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
