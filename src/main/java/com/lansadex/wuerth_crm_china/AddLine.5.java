package com.lansadex.wuerth_crm_china;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import co.lujun.androidtagview.TagContainerLayout;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Screen for entering a lead or pipeline record. It validates the required fields and posts them
 * via Volley.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener, OnGetSuggestionResultListener, VolleyRequest.OnVolleyRequestComplete {
    /**
     * Java applies this annotation to every field in the declaration, so the Saripaar validator
     * treats all seven of these EditTexts as required, not just edt_cust_mob.
     */
    @NotEmpty
    EditText edt_cust_mob, edt_cust_email, edt_cust_name, edt_cust_code, edt_potential_per_year, edt_con_person_name, edt_address;
    EditText edt_cust_phone, edt_other_contact, edt_project_name, edt_area, edt_last_visit_date, edt_next_measure_date, edt_supply_agrrement_period,
            edt_month_of_first_contact, edt_start_of_delivery, edt_ytd_dp, edt_next_measure_sdate, edt_next_measure_process, edt_next_measure_edate,
            edt_current_supplier, edt_comments, edt_status_change_date, edt_exp_potential_next_year, edt_exp_potential_after_next_year,
            edt_frequency, edt_signal_val, edt_order_rej_decision, edt_contact_person_clientside, edt_sales_turnover_last_year, edt_sales_turnover_ytd, edt_idr_turnover_last_year,
            edt_idr_turnover_ytd, edt_revenue_start_from, edt_thb_turnover_last_year, edt_thb_turnover_ytd, edt_rm_turnover_last_year, edt_rm_turnover_ytd,
            edt_last_workshop_date, edt_exp_potential_curr_year, edt_last_visit_comment, edt_deadline_for_decision,
            edt_responsible_person, edt_idm_name, edt_next_measure, edt_customer_group, edt_last_offer_date, edt_sales_last_year, edt_sales_ytd, edt_gross_profit,
            edt_no_of_articles_custend, edt_no_of_items_sold, edt_service_fees, edt_extra_contact_details, edt_surcharge, edt_no_of_potential_new_article,
            edt_product_package_desc, edt_gp_on_map, edt_followup_date;

    Spinner spn_kam_adm_name, spn_state, spn_city, spn_country, spn_pieline_status, spn_probable_percent, spn_system_solution, spn_segment, spn_kam, spn_measure_type,
            spn_client_type, spn_project_type, spn_division, spn_current_status, spn_technical_support_needed, spn_system_offer, spn_product, spn_week;
    EditText edt_no_of_articles, edt_sales_potential_thisyear, edt_sales_potential_fastner, edt_sales_potential_nonfastner;
    EditText edt_last_offer_value;
    SearchableSpinner sspn_customer;
    AutoCompleteTextView edt_location;
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    String isNewStatus = "";
    Boolean forConvert = false;
    String strPrevCurrentStatus = "";
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstKam = new ArrayList<>();
    List<VolleyResponseParams.GetMasterCustomers> lstGetMasterCustomers = new ArrayList<>();
    ArrayList<State> stateList;
    ArrayList<City> cityList;

    HashMap<String, String> week_hash, system_offer_hash, segment_hash, product_hash, clienthash, measure_type_hash, system_solution_hash, c_status_map, competitors_hash;

    TagContainerLayout tclCompetitors, tclDeclinationReason, tclRegion;

    /**
     * Builds the form body from every field and posts it to url. Across the spinners, position 0
     * is the placeholder row and is sent as "" unless noted otherwise. The progress dialog is
     * shown before any field is read.
     */
    public void AddPipeline(String url) {
        progressDialog.show();
        // A new service is built on every call with mResultCallback as it is at that moment, so
        // the callback must be assigned before this method runs.
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> postparam = new HashMap<>();

        postparam.put("ip_address", new URLPreference().getLocalIpAddress());
        postparam.put("intUserId", sessionManager.getUser_Id());
        postparam.put("intParentId", sessionManager.getParentId());
        // An empty "id" extra is sent as lead id "0". The extra must be present, because equals is
        // called on it directly.
        if (getIntent().getStringExtra("id").equals("")) {
            postparam.put("intLeadId", "0");
        } else {
            postparam.put("intLeadId", getIntent().getStringExtra("id"));
        }
        // Coordinates are always sent as "0".
        postparam.put("latitude", "0");
        postparam.put("longitude", "0");
        // Unlike most spinners here, the raw position is sent even when it is 0.
        postparam.put("project_type", spn_project_type.getSelectedItemPosition() + "");
        // The customer list is indexed by the spinner position, so it must hold one entry per
        // spinner row in the same order. A position of -1 (no selection) throws here.
        postparam.put("sel_cust", lstGetMasterCustomers.get(sspn_customer.getSelectedItemPosition()).getId() + "");
        postparam.put("project_name", edt_project_name.getText().toString());
        postparam.put("customer_name", edt_cust_name.getText().toString());
        postparam.put("customer_code", edt_cust_code.getText().toString());
        // User type "3" sends its own id. Every other type takes the id from the team list at the
        // spinner's position, so that list must mirror the spinner rows.
        postparam.put("adm_id", sessionManager.getUserType().equals(String.valueOf(3)) ? sessionManager.getUser_Id() : lstGetMyTeams.get(spn_kam_adm_name.getSelectedItemPosition()).getId() + "");
        postparam.put("contact_person_name", edt_con_person_name.getText().toString());
        postparam.put("clients_email", edt_cust_email.getText().toString());
        postparam.put("clients_mobile", edt_cust_mob.getText().toString());
        postparam.put("clients_phone", edt_cust_phone.getText().toString());
        postparam.put("other_contact", edt_other_contact.getText().toString());
        postparam.put("address", edt_address.getText().toString());
        // Commas are removed from the location text before it is sent.
        postparam.put("location", edt_location.getText().toString().replace(",", ""));
        // Country, state and city lists are indexed by their spinner positions, so each list must
        // stay in the same order as its spinner's rows.
        postparam.put("country", String.valueOf(getCountries().get(spn_country.getSelectedItemPosition()).getId()));
        postparam.put("state", stateList.get(spn_state.getSelectedItemPosition()).getState_id());
        postparam.put("city", cityList.get(spn_city.getSelectedItemPosition()).getCity_id());
        // Region tags are joined with commas, so ["North", "East"] becomes "North,East", and no
        // tags give "".
        postparam.put("region", StringUtils.join(tclRegion.getTags(), ","));
        postparam.put("area", edt_area.getText().toString());
        // Division sends the selected display text, not a position or a mapped code. Position 0
        // sends "".
        postparam.put("division", spn_division.getSelectedItemPosition() != 0 ? spn_division.getSelectedItem().toString() : "");

        postparam.put("last_visit_date", edt_last_visit_date.getText().toString());
        postparam.put("next_measure_date", edt_next_measure_date.getText().toString());
        postparam.put("potential_per_year", edt_potential_per_year.getText().toString());
        postparam.put("no_of_articles", edt_no_of_articles.getText().toString());
        postparam.put("supply_agreement_period", edt_supply_agrrement_period.getText().toString());
        postparam.put("month_of_first_contact", edt_month_of_first_contact.getText().toString());
        postparam.put("start_of_delivery", edt_start_of_delivery.getText().toString());
        postparam.put("ytd_dp", edt_ytd_dp.getText().toString());
        postparam.put("next_measure_sdate", edt_next_measure_sdate.getText().toString());
        postparam.put("next_measure_process", edt_next_measure_process.getText().toString());
        postparam.put("next_measure_edate", edt_next_measure_edate.getText().toString());
        postparam.put("current_supplier", edt_current_supplier.getText().toString());
        postparam.put("declination_reason", StringUtils.join(tclDeclinationReason.getTags(), ","));
        postparam.put("comments", edt_comments.getText().toString());
        // Position 0 sends "" without touching lstKam. Any other position indexes lstKam directly,
        // so the list must contain an entry for the placeholder row at index 0.
        postparam.put("kam", spn_kam.getSelectedItemPosition() == 0 ? "" : lstKam.get(spn_kam.getSelectedItemPosition()).getValue());
        postparam.put("status_change_date", edt_status_change_date.getText().toString());
        postparam.put("exp_potential_next_year", edt_exp_potential_next_year.getText().toString());
        postparam.put("exp_potential_after_next_year", edt_exp_potential_after_next_year.getText().toString());
        postparam.put("frequency", edt_frequency.getText().toString());
        postparam.put("signal_val", edt_signal_val.getText().toString());
        postparam.put("order_rej_decision", edt_order_rej_decision.getText().toString());
        postparam.put("contact_person_clientside", edt_contact_person_clientside.getText().toString());
        postparam.put("competitors", "");

        Log.e("current_status", String.valueOf(c_status_map));
        Log.e("spn_current_status", spn_current_status.getSelectedItemPosition() == 0 ? "" : spn_current_status.getSelectedItem().toString());
        // The selected display text is turned into its code through c_status_map. Text missing
        // from the map yields a null value here.
        postparam.put("current_status", spn_current_status.getSelectedItemPosition() == 0 ? "" : c_status_map.get(spn_current_status.getSelectedItem().toString()));
        postparam.put("followup_date", edt_followup_date.getText().toString());
        postparam.put("customer_group", edt_customer_group.getText().toString());
        postparam.put("sales_potential_thisyear", edt_sales_potential_thisyear.getText().toString());
        postparam.put("sales_potential_fastner", edt_sales_potential_fastner.getText().toString());
        postparam.put("sales_potential_nonfastner", edt_sales_potential_nonfastner.getText().toString());
        postparam.put("last_offer_value", edt_last_offer_value.getText().toString());
        postparam.put("last_offer_date", edt_last_offer_date.getText().toString());
        postparam.put("sales_last_year", edt_sales_last_year.getText().toString());
        postparam.put("sales_ytd", edt_sales_ytd.getText().toString());
        postparam.put("gross_profit", edt_gross_profit.getText().toString());
        postparam.put("no_of_articles_custend", edt_no_of_articles_custend.getText().toString());
        postparam.put("no_of_items_sold", edt_no_of_items_sold.getText().toString());
        postparam.put("service_fees", edt_service_fees.getText().toString());
        postparam.put("extra_contact_details", edt_extra_contact_details.getText().toString());
        postparam.put("surcharge", edt_surcharge.getText().toString());
        postparam.put("no_of_potential_new_article", edt_no_of_potential_new_article.getText().toString());
        postparam.put("product_package_desc", edt_product_package_desc.getText().toString());
        postparam.put("gp_on_map", edt_gp_on_map.getText().toString());
        postparam.put("sales_turnover_last_year", edt_sales_turnover_last_year.getText().toString());
        postparam.put("sales_turnover_ytd", edt_sales_turnover_ytd.getText().toString());
        postparam.put("idr_turnover_last_year", edt_idr_turnover_last_year.getText().toString());
        postparam.put("idr_turnover_ytd", edt_idr_turnover_ytd.getText().toString());
        postparam.put("revenue_start_from", edt_revenue_start_from.getText().toString());
        postparam.put("thb_turnover_last_year", edt_thb_turnover_last_year.getText().toString());
        postparam.put("thb_turnover_ytd", edt_thb_turnover_ytd.getText().toString());
        postparam.put("rm_turnover_last_year", edt_rm_turnover_last_year.getText().toString());
        postparam.put("rm_turnover_ytd", edt_rm_turnover_ytd.getText().toString());
        // The spinner position itself is the value sent. For example, the third row (position 2)
        // sends "2", and the placeholder row sends "".
        postparam.put("technical_support_needed", spn_technical_support_needed.getSelectedItemPosition() == 0 ? "" : spn_technical_support_needed.getSelectedItemPosition() + "");
        postparam.put("last_workshop_date", edt_last_workshop_date.getText().toString());
        postparam.put("exp_potential_curr_year", edt_exp_potential_curr_year.getText().toString());
        postparam.put("last_visit_comment", edt_last_visit_comment.getText().toString());
        postparam.put("deadline_for_decision", edt_deadline_for_decision.getText().toString());
        postparam.put("responsible_person", edt_responsible_person.getText().toString());
        postparam.put("idm_name", edt_idm_name.getText().toString());
        postparam.put("next_measure", edt_next_measure.getText().toString());
        // The name follows the same rule as adm_id: the session user for type "3", otherwise the
        // team list entry at the spinner's position.
        postparam.put("adm_name", sessionManager.getUserType().equals(String.valueOf(3)) ? sessionManager.getUserName() : lstGetMyTeams.get(spn_kam_adm_name.getSelectedItemPosition()).getName() + "");
        // Display names are sent alongside the ids above, and both come from the same selected
        // rows.
        postparam.put("country_name", spn_country.getSelectedItem().toString());
        postparam.put("state_name", spn_state.getSelectedItem().toString());
        postparam.put("city_name", spn_city.getSelectedItem() + "");
        postparam.put("current_status_name", spn_current_status.getSelectedItemPosition() == 0 ? "" : spn_current_status.getSelectedItem().toString());
        // The status name captured before editing is sent next to the current one. It is "" unless
        // set before this call.
        postparam.put("prev_current_status_name", strPrevCurrentStatus);
        postparam.put("pipeline_segment_name", spn_segment.getSelectedItemPosition() == 0 ? "" : spn_segment.getSelectedItem().toString());
        postparam.put("product_package_name", spn_product.getSelectedItemPosition() == 0 ? "" : spn_product.getSelectedItem().toString());
        postparam.put("week_name", spn_week.getSelectedItemPosition() == 0 ? "" : spn_week.getSelectedItem().toString());
        String tempcompetitor = "";
        // Each competitor tag's text is mapped to its code through competitors_hash and the codes
        // are joined with commas. For example, tags mapped to "3" and "7" give "3,7". A tag
        // missing from the map adds the text "null", and no tags give "". The codes go under
        // competitors_name, while "competitors" above is always sent empty.
        for (int i = 0; i < tclCompetitors.getTags().size(); i++) {
            if (i > 0)
                tempcompetitor = tempcompetitor + "," + competitors_hash.get(tclCompetitors.getTagText(i));
            else
                tempcompetitor = competitors_hash.get(tclCompetitors.getTagText(i));
        }
        postparam.put("competitors_name", tempcompetitor);
        postparam.put("system_offer_name", spn_system_offer.getSelectedItemPosition() == 0 ? "" : spn_system_offer.getSelectedItem().toString());
        postparam.put("type_of_measure_name", spn_measure_type.getSelectedItemPosition() == 0 ? "" : spn_measure_type.getSelectedItem().toString());
        postparam.put("client_type_name", spn_client_type.getSelectedItemPosition() == 0 ? "" : spn_client_type.getSelectedItem().toString());
        postparam.put("sys_soln_of_supplier_name", spn_system_solution.getSelectedItemPosition() == 0 ? "" : spn_system_solution.getSelectedItem() + "");

        // only sent when converting
        if (forConvert && !isNewStatus.equals("")) {
            postparam.put("isnew_status", isNewStatus);
        }
        // sys_soln_of_supplier, supply_system and suppliers all carry the same code looked up from
        // spn_system_solution.
        if (spn_system_solution.getSelectedItemPosition() == 0)
            postparam.put("sys_soln_of_supplier", "");
        else
            postparam.put("sys_soln_of_supplier", system_solution_hash.get(spn_system_solution.getSelectedItem().toString()));

        if (spn_segment.getSelectedItemPosition() == 0)
            postparam.put("pipeline_segment", "");
        else
            postparam.put("pipeline_segment", segment_hash.get(spn_segment.getSelectedItem().toString()));
        if (spn_measure_type.getSelectedItemPosition() == 0)
            postparam.put("type_of_measure", "");
        else
            postparam.put("type_of_measure", measure_type_hash.get(spn_measure_type.getSelectedItem().toString()));
        if (spn_product.getSelectedItemPosition() == 0)
            postparam.put("product_package", "");
        else
            postparam.put("product_package", product_hash.get(spn_product.getSelectedItem().toString()));
        // As with technical support, the position is the value, so the row order in this spinner
        // must match the server's numbering.
        if (spn_probable_percent.getSelectedItemPosition() == 0)
            postparam.put("probable_percent", "");
        else
            postparam.put("probable_percent", spn_probable_percent.getSelectedItemPosition() + "");
        if (spn_system_solution.getSelectedItemPosition() == 0)
            postparam.put("supply_system", "");
        else
            postparam.put("supply_system", system_solution_hash.get(spn_system_solution.getSelectedItem().toString()));
        if (spn_system_solution.getSelectedItemPosition() == 0)
            postparam.put("suppliers", "");
        else
            postparam.put("suppliers", system_solution_hash.get(spn_system_solution.getSelectedItem().toString()));
        if (spn_system_offer.getSelectedItemPosition() == 0)
            postparam.put("system_offer", "");
        else
            postparam.put("system_offer", system_offer_hash.get(spn_system_offer.getSelectedItem().toString()));
        if (spn_measure_type.getSelectedItemPosition() == 0)
            postparam.put("type_of_measure", "");
        else
            postparam.put("type_of_measure", measure_type_hash.get(spn_measure_type.getSelectedItem().toString()));

        if (spn_week.getSelectedItemPosition() == 0)
            postparam.put("week", "");
        else
            postparam.put("week", week_hash.get(spn_week.getSelectedItem().toString()));

        if (spn_client_type.getSelectedItemPosition() == 0)
            postparam.put("client_type", "");
        else
            postparam.put("client_type", clienthash.get(spn_client_type.getSelectedItem().toString()));

        // Unlike the mapped spinners, the pipeline status is sent as its display text rather than
        // a code.
        if (spn_pieline_status.getSelectedItemPosition() == 0)
            postparam.put("pipeline_status", "");
        else {
            Log.e("pipeline_status", spn_pieline_status.getSelectedItem().toString());
            postparam.put("pipeline_status", spn_pieline_status.getSelectedItem().toString());
        }

        // The language header is fixed to "ch", and the token is read from the session on each
        // call.
        headers.put("app_lang", "ch");
        headers.put("token", sessionManager.getToken());
        Log.e("postparam", postparam.toString());
        Log.e("url", url);
        mVolleyService.postDataVolley("POSTCALL", url, postparam, headers);
    }
}
