package com.lansadex.wuerth_crm_china;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import es.dmoral.toasty.Toasty;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add/edit screen for a pipeline line. It handles validation, clicks, spinner selection, Baidu
 * location suggestions and the Volley responses that fill its dropdowns.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener,View.OnClickListener,AdapterView.OnItemSelectedListener,OnGetSuggestionResultListener,VolleyRequest.OnVolleyRequestComplete{

    @NotEmpty
    EditText edt_cust_name;
    @NotEmpty
    EditText edt_con_person_name;
    @NotEmpty
    EditText edt_cust_email;
    @NotEmpty
    EditText edt_cust_code;
    @NotEmpty
    EditText edt_cust_mob;
    @NotEmpty
    EditText edt_address;
    @NotEmpty
    EditText edt_potential_per_year;
    EditText edt_customer_group, edt_project_name, edt_cust_phone, edt_other_contact, edt_area;

    AutoCompleteTextView edt_location;

    EditText edt_month_of_first_contact,edt_start_of_delivery, edt_surcharge, edt_sales_potential_thisyear,edt_exp_potential_curr_year;
    EditText edt_revenue_start_from, edt_last_offer_value, edt_last_offer_date, edt_sales_last_year;
    EditText edt_ytd_dp, edt_sales_ytd, edt_signal_val, edt_product_package_desc, edt_gp_on_map, edt_no_of_potential_new_article;
    EditText edt_gross_profit, edt_no_of_articles, edt_no_of_items_sold, edt_sales_potential_fastner, edt_sales_potential_nonfastner, edt_service_fees;
    EditText edt_last_workshop_date;

    SearchableSpinner sspn_customer;

    EditText edt_idm_name;

    EditText edt_last_visit_date,  edt_sales_turnover_last_year,edt_sales_turnover_ytd,edt_idr_turnover_last_year
            ,edt_idr_turnover_ytd,edt_thb_turnover_last_year, edt_thb_turnover_ytd,edt_rm_turnover_last_year, edt_rm_turnover_ytd
            ,edt_exp_potential_next_year, edt_exp_potential_after_next_year, edt_order_rej_decision
            , edt_frequency, edt_current_supplier;

    EditText edt_next_measure_process, edt_next_measure_sdate, edt_next_measure_edate,
            edt_followup_date, edt_last_visit_comment, edt_deadline_for_decision
            , edt_responsible_person, edt_extra_contact_details,
            edt_contact_person_clientside;

    EditText edt_next_measure,edt_next_measure_date, edt_comments;
    /**
     * Set to true by setErrorOnField and setErrorOnSpinner, and never set back to false by them. A
     * caller has to reset it before each validation pass.
     */
    boolean isAnyFieldEmpty = false;
    SessionManager sessionManager;
    String tocall="";
    Spinner spn_current_status,spn_project_type,spn_system_offer, spn_probable_percent, spn_country, spn_product;
    Spinner spn_city,spn_client_type, spn_division, spn_kam, spn_state, spn_region, spn_measure_type,spn_technical_support_needed;
    Spinner spn_week,spn_system_solution, spn_competitors,spn_declination_reason, spn_kam_adm_name,spn_segment;
    TagContainerLayout tclRegion,tclCompetitors,tclDeclinationReason;
    ArrayAdapter<String> sugAdapter;
    ArrayList<current_status> c_status_list;
    /**
     * Boxed flags are unboxed in conditions, so they must stay non-null. forUpdate reads adm_id
     * from pipeline, and forConvert reads admId from the intent.
     */
    Boolean forUpdate=false,forConvert=false;
    JSONObject pipeline;
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();


    /**
     * Maps one server field key to the view that must be filled, and flags it through
     * setErrorOnField or setErrorOnSpinner. Unknown keys fall through with no effect.
     * "status_change_date" is listed so that it is deliberately never flagged.
     */
    private void CheckMan(String keval) {
        switch (keval){
            case "project_name":
                setErrorOnField(edt_project_name);
                break;
            case "customer_code":
                setErrorOnField(edt_cust_code);
                break;
            case "customer_name":
                setErrorOnField(edt_cust_name);
                break;
            case "contact_person_name":
                setErrorOnField(edt_con_person_name);
                break;
            case "clients_email":
                setErrorOnField(edt_cust_email);
                break;
            case "clients_mobile":
                setErrorOnField(edt_cust_mob);
                break;
            case "clients_phone":
                setErrorOnField(edt_cust_phone);
                break;
            case "other_contact":
                setErrorOnField(edt_other_contact);
                break;
            case "address":
                setErrorOnField(edt_address);
                break;
            case "location":
                setErrorOnField(edt_location);
                break;
            case "country":
                setErrorOnSpinner(spn_country);
                break;
            case "state":
                setErrorOnSpinner(spn_state);
                break;
            case "city":
                setErrorOnSpinner(spn_city);
                break;
            case "region":
                // Regions are picked as tags, so the spinner is flagged only when no tag has been
                // added. The same applies to competitors and declination reasons below.
                if (tclRegion.getTags().size() < 1)
                    setErrorOnSpinner(spn_region);
                break;
            case "area":
                setErrorOnField(edt_area);
                break;
            case "division":
                setErrorOnSpinner(spn_division);
                break;
            case "probable_percent":
                setErrorOnSpinner(spn_probable_percent);
                break;
            case "next_measure":
                setErrorOnField(edt_next_measure);
                break;
            case "last_visit_date":
                setErrorOnField(edt_last_visit_date);
                break;
            case "next_measure_date":
                setErrorOnField(edt_next_measure_date);
                break;
            case "potential_per_year":
                setErrorOnField(edt_potential_per_year);
                break;
            case "product_package":
                setErrorOnSpinner(spn_product);
                break;
            case "month_of_first_contact":
                setErrorOnField(edt_month_of_first_contact);
                break;
            case "start_of_delivery":
                setErrorOnField(edt_start_of_delivery);
                break;
            case "ytd_dp":
                setErrorOnField(edt_ytd_dp);
                break;
            case "system_offer":
                setErrorOnSpinner(spn_system_offer);
                break;
            case "type_of_measure":
                setErrorOnSpinner(spn_measure_type);
                break;
            case "client_type":
                setErrorOnSpinner(spn_client_type);
                break;
            case "next_measure_sdate":
                setErrorOnField(edt_next_measure_sdate);
                break;
            case "next_measure_process":
                setErrorOnField(edt_next_measure_process);
                break;
            case "next_measure_edate":
                setErrorOnField(edt_next_measure_edate);
                break;
            case "week":
                setErrorOnSpinner(spn_week);
                break;
            case "current_supplier":
                setErrorOnField(edt_current_supplier);
                break;
            case "declination_reason":
                if (tclDeclinationReason.getTags().size() < 1)
                    setErrorOnSpinner(spn_declination_reason);
                break;
            case "comments":
                setErrorOnField(edt_comments);
                break;
            case "kam":
                setErrorOnSpinner(spn_kam);
                break;
            case "current_status":
                setErrorOnSpinner(spn_current_status);
                break;
            case "exp_potential_next_year":
                setErrorOnField(edt_exp_potential_next_year);
                break;
            case "exp_potential_after_next_year":
                setErrorOnField(edt_exp_potential_after_next_year);
                break;
            case "order_rej_decision":
                setErrorOnField(edt_order_rej_decision);
                break;
            // Shares edt_last_visit_date with "last_visit_date", so either key marks the same
            // field.
            case "date_of_last_visit":
                setErrorOnField(edt_last_visit_date);
                break;
            case "frequency":
                setErrorOnField(edt_frequency);
                break;
            case "signal_val":
                setErrorOnField(edt_signal_val);
                break;
            case "competitors":
                if (tclCompetitors.getTags().size() < 1)
                    setErrorOnSpinner(spn_competitors);
                break;
            case "followup_date":
                setErrorOnField(edt_followup_date);
                break;
            case "idm_name":
                setErrorOnField(edt_idm_name);
                break;
            case "extra_contact_details":
                setErrorOnField(edt_extra_contact_details);
                break;
            case "contact_person_clientside":
                setErrorOnField(edt_contact_person_clientside);
                break;
            case "surcharge":
                setErrorOnField(edt_surcharge);
                break;
            case "sys_soln_of_supplier":
                setErrorOnSpinner(spn_system_solution);
                break;
            case "product_package_desc":
                setErrorOnField(edt_product_package_desc);
                break;
            case "gp_on_map":
                setErrorOnField(edt_gp_on_map);
                break;
            case "no_of_articles":
                setErrorOnField(edt_no_of_articles);
                break;
            case "sales_turnover_last_year":
                setErrorOnField(edt_sales_turnover_last_year);
                break;
            case "sales_turnover_ytd":
                setErrorOnField(edt_sales_turnover_ytd);
                break;
            case "sales_potential_thisyear":
                setErrorOnField(edt_sales_potential_thisyear);
                break;
            case "sales_potential_fastner":
                setErrorOnField(edt_sales_potential_fastner);
                break;
            case "sales_potential_nonfastner":
                setErrorOnField(edt_sales_potential_nonfastner);
                break;
            case "last_offer_value":
                setErrorOnField(edt_last_offer_value);
                break;
            case "last_offer_date":
                setErrorOnField(edt_last_offer_date);
                break;
            case "sales_last_year":
                setErrorOnField(edt_sales_last_year);
                break;
            case "sales_ytd":
                setErrorOnField(edt_sales_ytd);
                break;
            // Shares edt_no_of_articles with "no_of_articles".
            case "no_of_articles_custend":
                setErrorOnField(edt_no_of_articles);
                break;
            case "no_of_items_sold":
                setErrorOnField(edt_no_of_items_sold);
                break;
            case "service_fees":
                setErrorOnField(edt_service_fees);
                break;
            case "pipeline_segment":
                setErrorOnSpinner(spn_segment);
                break;
            case "gross_profit":
                setErrorOnField(edt_gross_profit);
                break;
            case "no_of_potential_new_article":
                setErrorOnField(edt_no_of_potential_new_article);
                break;
            case "idr_turnover_last_year":
                setErrorOnField(edt_idr_turnover_last_year);
                break;
            case "idr_turnover_ytd":
                setErrorOnField(edt_idr_turnover_ytd);
                break;
            case "revenue_start_from":
                setErrorOnField(edt_revenue_start_from);
                break;
            case "thb_turnover_last_year":
                setErrorOnField(edt_thb_turnover_last_year);
                break;
            case "thb_turnover_ytd":
                setErrorOnField(edt_thb_turnover_ytd);
                break;
            case "rm_turnover_last_year":
                setErrorOnField(edt_rm_turnover_last_year);
                break;
            case "rm_turnover_ytd":
                setErrorOnField(edt_rm_turnover_ytd);
                break;
            case "exp_potential_curr_year":
                setErrorOnField(edt_exp_potential_curr_year);
                break;
            case "last_visit_comment":
                setErrorOnField(edt_last_visit_comment);
                break;
            case "deadline_for_decision":
                setErrorOnField(edt_deadline_for_decision);
                break;
            case "responsible_person":
                setErrorOnField(edt_responsible_person);
                break;
            case "customer_group":
                setErrorOnField(edt_customer_group);
                break;
            case "adm_id":
                // The ADM choice is not required for user type "3". Every other type must pick a
                // non-placeholder entry.
                if(!sessionManager.getUserType().equals(String.valueOf(3)))
                    setErrorOnSpinner(spn_kam_adm_name);
                break;
            case "technical_support_needed":
                setErrorOnSpinner(spn_technical_support_needed);
                break;
            case "last_workshop_date":
                setErrorOnField(edt_last_workshop_date);
                break;
            case "status_change_date":
                break;
        }
    }

    /**
     * Whitespace-only text counts as empty. One toast is shown for each empty field, so several
     * missing fields give several toasts.
     */
    private void setErrorOnField(EditText edt_name)
    {
        if (edt_name.getText().toString().trim().equals("")) {
            isAnyFieldEmpty=true;
            edt_name.setError(getString(R.string.man_filed));
            Toasty.error(getApplicationContext(), getString(R.string.fill_man_fileds)).show();
        }
    }

    /**
     * Position 0 counts as "nothing chosen", so every spinner checked here needs a placeholder at
     * index 0. The cast assumes the selected item view is a TextView and that one is present.
     */
    private void setErrorOnSpinner(Spinner spn_name)
    {
        if (spn_name.getSelectedItemPosition()==0) {
            isAnyFieldEmpty=true;
            TextView selectedView = (TextView) spn_name.getSelectedView();
            selectedView.setError("Error message");
            Toasty.error(getApplicationContext(), getString(R.string.fill_man_fileds)).show();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or suggestion list keeps the current adapter, so the dropdown still shows
        // the last suggestions.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        List<String> suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            // Suggestions without a key are skipped, because the dropdown shows only the key text.
            if (info.key != null)
                suggest.add(info.key);
        }
        // A new adapter replaces the old one on every result instead of appending to it.
        sugAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, suggest);
        edt_location.setAdapter(sugAdapter);
        sugAdapter.notifyDataSetChanged();
    }

    List<VolleyResponseParams.GetPipelinesByStatus> lstGetPipelinesByStatus = new ArrayList<>(), lstDivision = new ArrayList<>(), lstRegion = new ArrayList<>(), lstKam = new ArrayList<>();
    List<VolleyResponseParams.GetMasterCustomers> lstGetMasterCustomers = new ArrayList<>();
    VolleyResponseParams.GetMasterCustomerDetails getMasterCustomerDetails = new VolleyResponseParams.GetMasterCustomerDetails();

    /**
     * Dispatches on the request path passed to ExecuteVolleyRequest. A path not listed here is
     * ignored.
     */
    @Override
    public void volleyResponseOnSuccess(JSONObject response, String requestType, Object requestParams) throws JSONException {
        switch (requestType) {
            case "dropdown.php/pipelines":
                // Reset so that an empty "details" array passes an empty list to
                // populatePipelineByStatus rather than the previous status's items.
                lstGetPipelinesByStatus = new ArrayList<>();
                VolleyRequestParams.GetPipelinesByStatus requestParams_1 = (VolleyRequestParams.GetPipelinesByStatus) requestParams;
                JSONArray details = response.getJSONArray("details");
                if (details.length() > 0) {
                    lstGetPipelinesByStatus = VolleyResponseParams.GetPipelinesByStatus.getPipelinesByStatus(details);
                }
                // each status response requests the next one: division -> pipeline_kam -> region -> current_status
                switch (requestParams_1.getStatus()) {
                    case "division":
                        lstDivision.clear();
                        lstDivision = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(AddLine.this, spn_division, lstGetPipelinesByStatus);
                        // parseInt throws NumberFormatException unless the session parent and user
                        // ids are numeric strings.
                        ExecuteVolleyRequest.getPipelinesByStatus(this, this, new VolleyRequestParams.GetPipelinesByStatus(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), "pipeline_kam", CommonUtilities.getLocalIpV4Address()));
                        break;
                    case "pipeline_kam":
                        lstKam.clear();
                        lstKam = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(AddLine.this, spn_kam, lstGetPipelinesByStatus);
                        ExecuteVolleyRequest.getPipelinesByStatus(AddLine.this, AddLine.this, new VolleyRequestParams.GetPipelinesByStatus(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), "region", CommonUtilities.getLocalIpV4Address()));
                        break;
                    case "region":
                        lstRegion.clear();
                        lstRegion = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(AddLine.this, spn_region, lstGetPipelinesByStatus);
                        // Region is the last step answered in this switch. The next list is
                        // requested through pipeline_dropdown, and tocall records its name.
                        tocall="current_status";
                        pipeline_dropdown("current_status");
                        break;
                }
                break;
            case "dropdown.php/master_customers":

                    // Reset before parsing. sspn_customer is repopulated only when at least one
                    // customer name comes back.
                    lstGetMasterCustomers = new ArrayList<>();
                    JSONArray customerName = response.getJSONArray("customer_name");
                    if (customerName.length() > 0) {
                        lstGetMasterCustomers = VolleyResponseParams.GetMasterCustomers.getMasterCustomers(customerName);
                        com.lansadex.wuerth_crm_china.business_logic.Pipeline.populateMasterCustomers(AddLine.this, sspn_customer, lstGetMasterCustomers);
                    }


                break;
            case "pipeline.php/masters_details":
                // Cleared first so an empty "masterdata" object leaves this null.
                // setMasterCustomerDetails is then not called from this branch.
                getMasterCustomerDetails = null;
                JSONObject masterdata = response.getJSONObject("masterdata");
                if (masterdata.length() > 0) {
                    getMasterCustomerDetails = VolleyResponseParams.GetMasterCustomerDetails.getMasterCustomerDetails(masterdata);
                    setMasterCustomerDetails();
                }
                break;
            case "dropdown.php/get_my_teams_dropdown":
                lstGetMyTeams.clear();
                JSONArray adms  = response.getJSONArray("adms");
                if (adms.length() > 0) {
                    lstGetMyTeams = VolleyResponseParams.GetMyTeams.getMyTeams(adms);
                }

                // The returned list replaces the parsed one because getMyTeamsPositionById must
                // search the same entries the spinner shows.
                lstGetMyTeams = VisitTour.populateMyTeams(AddLine.this,spn_kam_adm_name, lstGetMyTeams);
                spn_kam_adm_name.setSelection(0);
                // The position is restored only when editing or converting. A new line keeps the
                // placeholder chosen just above.
                if(forUpdate || forConvert){
                    int admId = 0;
                    if(forUpdate){
                        // optString returns "" for a missing key, so an absent adm_id leaves admId
                        // at 0 before the position lookup.
                        if(!pipeline.optString("adm_id").equals(""))
                            admId = pipeline.optInt("adm_id");
                    }else if(forConvert){
                        if(!getIntent().getStringExtra("admId").equals(""))
                            admId = getIntent().getIntExtra("admId", 0);
                    }else{
                        // getMasterCustomerDetails may be null here after an empty masterdata
                        // response, hence the check.
                        if(getMasterCustomerDetails != null)
                            admId = getMasterCustomerDetails.getAdmId();
                    }
                    spn_kam_adm_name.setSelection(VisitTour.getMyTeamsPositionById(lstGetMyTeams, admId));
                }

                // Runs whether or not an ADM position was restored, so customer details are
                // applied after the team spinner is filled.
                setMasterCustomerDetails();
                break;
        }

    }

    /**
     * Selections saved here are put back by resetViews after the layout is rebuilt.
     */
    int intSpCurrentStatusSelectedPosition = 0;
    int intSpProjectTypeSelectedPosition = 0;
    int intSpCustomerSelectedPosition = 0;

    /**
     * setContentView inflates new views, so getReference must rebind every field before any of
     * them is touched. The current-status adapter is rebuilt from the cached c_status_list, and
     * the saved positions are then restored.
     */
    public void resetViews(){
        setContentView(R.layout.activity_add_new_pipeline);
        getReference();
        // Before the status list has arrived, the spinner keeps its inflated state.
        if (c_status_list != null) {
            ArrayAdapter myArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, c_status_list);
            myArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spn_current_status.setAdapter(myArrayAdapter);
            this.spn_current_status.setSelection(intSpCurrentStatusSelectedPosition);
        }
        spn_project_type.setSelection(intSpProjectTypeSelectedPosition);
        sspn_customer.setSelection(intSpCustomerSelectedPosition);
    }
}
