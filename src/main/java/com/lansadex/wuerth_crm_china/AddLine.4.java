package com.lansadex.wuerth_crm_china;
import android.app.ProgressDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding, updating or converting a pipeline entry. It first loads the field
 * configuration for the selected status, then, for edits, loads the existing entry into the form.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener,View.OnClickListener, AdapterView.OnItemSelectedListener,
        OnGetSuggestionResultListener, VolleyRequest.OnVolleyRequestComplete{

    CardView AddPipeLine;

    /**
     * The annotation applies to every field in this declaration, so all seven are checked as not
     * empty by the validator.
     */
    @NotEmpty
    EditText edt_cust_name, edt_cust_code, edt_con_person_name, edt_cust_email, edt_cust_mob, edt_potential_per_year, edt_address;
    EditText edt_project_name, edt_cust_phone, edt_other_contact, edt_area, edt_last_visit_date, edt_no_of_articles, edt_supply_agrrement_period,
            edt_next_measure_date, edt_start_of_delivery, edt_current_supplier, edt_month_of_first_contact,
            edt_next_measure, edt_frequency, edt_exp_potential_next_year, edt_order_rej_decision, edt_exp_potential_after_next_year, edt_comments,
            edt_followup_date, edt_idm_name, edt_rm_turnover_ytd, edt_sales_turnover_ytd, edt_last_workshop_date, edt_sales_last_year,
            edt_rm_turnover_last_year, edt_sales_turnover_last_year, edt_revenue_start_from, edt_thb_turnover_last_year, edt_thb_turnover_ytd,
            edt_idr_turnover_last_year, edt_idr_turnover_ytd, edt_responsible_person, edt_deadline_for_decision, edt_last_visit_comment,
            edt_sales_potential_thisyear, edt_exp_potential_curr_year, edt_last_offer_date,
            edt_gp_on_map, edt_gross_profit, edt_no_of_potential_new_article, edt_no_of_items_sold, edt_surcharge, edt_extra_contact_details,
            edt_service_fees, edt_contact_person_clientside, edt_last_offer_value, edt_customer_group, edt_next_measure_sdate, edt_no_of_articles_custend,
            edt_next_measure_edate, edt_next_measure_process,edt_ytd_dp, edt_status_change_date,edt_sales_potential_fastner,edt_sales_potential_nonfastner,
            edt_sales_ytd,edt_signal_val;
    AutoCompleteTextView edt_location;
    TagContainerLayout tclRegion, tclDeclinationReason;
    Spinner spn_system_solution, spn_probable_percent, spn_country,
            spn_kam, spn_current_status ,spn_division;

    IResult mResultCallback = null;
    VolleyService mVolleyService;
    TextView header;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    String tocall="";
    LinearLayout lnlytAddNewPipeline;
    JSONObject pipeline;
    Boolean forUpdate = false;
    Boolean forConvert = false;
    Integer selection_city = 0;
    ArrayList<String> ManFileds = new ArrayList<String>();
    ArrayList<current_status> c_status_list ;
    List<VolleyResponseParams.GetPipelinesByStatus> lstDivision = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstKam = new ArrayList<>();
    /* Web Service */

    Integer selection_state = 0;
    /**
     * Shows the progress dialog, which parseFields dismisses when the response arrives.
     */
    public void callFields()
    {

        progressDialog.show();

        this.mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sessionManager.getToken());
        map.put("api_lang", "ch");
        Log.e("country_code",sessionManager.getcountryId());
        // Requires the status list to be filled and the status spinner to hold a valid position,
        // since the selected status id is part of the query.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/fields_master"+"?ip_address="+new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id()+"&country="+sessionManager.getcountryId()+"&intStatusId="+c_status_list.get(spn_current_status.getSelectedItemPosition()).getStatus_id(), map);
    }

    /**
     * Shows the progress dialog, which parsePipelineDetails dismisses; the lead id is sent as
     * given.
     */
    public void callPipeLineDetails(String lead_id)
    {
        progressDialog.show();
        this.mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sessionManager.getToken());
        map.put("api_lang", "ch");

        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/pipeline_master.php/details"+"?ip_address="+new URLPreference().getLocalIpAddress()+
                "&intUserId="+sessionManager.getUser_Id()+"&intParentId="+sessionManager.getParentId()+"&country="+sessionManager.getcountryId()+"&intLeadId="+lead_id, map);
    }


    /**
     * Fills the form from the first entry of "data". Any further entries are ignored.
     */
    private void parsePipelineDetails(String reponse)
    {
        // Dismissed before parsing, so a malformed response does not leave the dialog open.
        progressDialog.dismiss();
        Log.e("response_parse_details",reponse);
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(reponse);
            JSONObject error = obj.getJSONObject("error");
            // The status is compared as text, so only the exact string "200" counts as success.
            if (error.optString("status").equals("200")) {
                pipeline = obj.getJSONArray("data").getJSONObject(0);
                edt_project_name.setText(pipeline.optString("project_name"));
                edt_cust_name.setText(pipeline.optString("customer_name"));
                edt_cust_code.setText(pipeline.optString("customer_code"));
                edt_con_person_name.setText(pipeline.optString("contact_person_name"));
                edt_cust_email.setText(pipeline.optString("clients_email"));
                edt_cust_mob.setText(pipeline.optString("clients_mobile"));
                edt_cust_phone.setText(pipeline.optString("clients_phone"));
                edt_other_contact.setText(pipeline.optString("other_contact"));
                edt_address.setText(pipeline.optString("address"));
                edt_location.setText(pipeline.optString("location"));
                // Skipped when empty because splitting "" on commas gives one empty string, which
                // would show as a blank tag. For example, "North,East" gives the two tags North
                // and East.
                if(!pipeline.optString("region").equals(""))
                {
                    tclRegion.setTags(Arrays.asList(pipeline.optString("region").split(",")));
                }
                edt_area.setText(pipeline.optString("area"));
                edt_last_visit_date.setText(pipeline.optString("last_visit_date"));
                edt_no_of_articles.setText(pipeline.optString("no_of_articles"));
                edt_supply_agrrement_period.setText(pipeline.optString("supply_agreement_period"));
                edt_next_measure_date.setText(pipeline.optString("next_measure_date"));
                edt_potential_per_year.setText(pipeline.optString("potential_per_year"));
                edt_start_of_delivery.setText(pipeline.optString("start_of_delivery"));
                edt_current_supplier.setText(pipeline.optString("current_supplier"));
                edt_signal_val.setText(pipeline.optString("signal_val"));
                edt_sales_turnover_ytd.setText(pipeline.optString("sales_turnover_ytd"));
                edt_sales_turnover_last_year.setText(pipeline.optString("sales_turnover_last_year"));
                edt_sales_potential_fastner.setText(pipeline.optString("sales_potential_fastner"));
                edt_sales_potential_nonfastner.setText(pipeline.optString("sales_potential_nonfastner"));
                edt_last_offer_value.setText(pipeline.optString("last_offer_value"));
                edt_gross_profit.setText(pipeline.optString("gross_profit"));
                edt_no_of_items_sold.setText(pipeline.optString("no_of_items_sold"));
                edt_no_of_articles_custend.setText(pipeline.optString("no_of_articles_custend"));
                edt_service_fees.setText(pipeline.optString("service_fees"));
                edt_status_change_date.setText(pipeline.optString("status_change_date"));
                edt_last_offer_date.setText(pipeline.optString("last_offer_date"));
                edt_next_measure_sdate.setText(pipeline.optString("next_measure_sdate"));
                edt_next_measure_edate.setText(pipeline.optString("next_measure_edate"));
                edt_month_of_first_contact.setText(pipeline.optString("month_of_first_contact"));
                if(!pipeline.optString("declination_reason").equals(""))
                {
                    tclDeclinationReason.setTags(Arrays.asList(pipeline.optString("declination_reason").split(",")));
                }
                edt_comments.setText(pipeline.optString("comments"));
                edt_exp_potential_next_year.setText(pipeline.optString("exp_potential_next_year"));
                edt_order_rej_decision.setText(pipeline.optString("order_rej_decision"));
                edt_exp_potential_after_next_year.setText(pipeline.optString("exp_potential_after_next_year"));
                edt_frequency.setText(pipeline.optString("frequency"));
                edt_next_measure.setText(pipeline.optString("next_measure"));
                // Selects the division whose value equals the stored one. If none matches, the
                // spinner keeps its current position.
                for(int i = 0; i < lstDivision.size();i++)
                {
                    if (pipeline.optString("division").equals(lstDivision.get(i).getValue()))
                    {
                        spn_division.setSelection(i);
                        break;
                    }
                }
                Log.e("followup_date",pipeline.optString("followup_date"));
                Log.e("idm_name",pipeline.optString("idm_name"));
                edt_rm_turnover_ytd.setText(pipeline.optString("rm_turnover_ytd"));
                // An empty value selects position 0. Otherwise the number is used directly as the
                // spinner position, and optInt gives 0 for non-numeric text.
                spn_system_solution.setSelection(pipeline.optString("technical_support_needed").equals("") ? 0 : pipeline.optInt("technical_support_needed"));
                edt_last_workshop_date.setText(pipeline.optString("last_workshop_date"));
                edt_rm_turnover_last_year.setText(pipeline.optString("rm_turnover_last_year"));
                edt_followup_date.setText(pipeline.optString("followup_date"));
                edt_sales_turnover_last_year.setText(pipeline.optString("sales_turnover_last_year"));
                edt_idm_name.setText(pipeline.optString("idm_name"));
                edt_responsible_person.setText(pipeline.optString("responsible_person"));
                edt_deadline_for_decision.setText(pipeline.optString("deadline_for_decision"));
                edt_thb_turnover_last_year.setText(pipeline.optString("thb_turnover_last_year"));
                edt_thb_turnover_ytd.setText(pipeline.optString("thb_turnover_ytd"));
                edt_idr_turnover_last_year.setText(pipeline.optString("idr_turnover_last_year"));
                edt_idr_turnover_ytd.setText(pipeline.optString("idr_turnover_ytd"));
                edt_revenue_start_from.setText(pipeline.optString("revenue_start_from"));
                edt_last_visit_comment.setText(pipeline.optString("last_visit_comment"));
                edt_exp_potential_curr_year.setText(pipeline.optString("exp_potential_curr_year"));
                edt_sales_last_year.setText(pipeline.optString("sales_last_year"));
                edt_gp_on_map.setText(pipeline.optString("gp_on_map"));
                edt_no_of_potential_new_article.setText(pipeline.optString("no_of_potential_new_article"));
                edt_surcharge.setText(pipeline.optString("surcharge"));
                edt_extra_contact_details.setText(pipeline.optString("extra_contact_details"));
                edt_contact_person_clientside.setText(pipeline.optString("contact_person_clientside"));
                edt_customer_group.setText(pipeline.optString("customer_group"));
                edt_sales_potential_thisyear.setText(pipeline.optString("sales_potential_thisyear"));
                edt_ytd_dp.setText(pipeline.optString("ytd_dp"));
                // Same lookup as for division: it matches on value, and the spinner is left
                // unchanged when nothing matches.
                for(int i = 0; i < lstKam.size();i++)
                {
                    if (pipeline.optString("kam").equals(lstKam.get(i).getValue()))
                    {
                        spn_kam.setSelection(i);
                        break;
                    }
                }
                edt_sales_ytd.setText(pipeline.optString("sales_ytd"));
                edt_next_measure_process.setText(pipeline.optString("next_measure_process"));
                // The stored number is used as the spinner position, so a missing value selects
                // position 0.
                spn_probable_percent.setSelection(pipeline.optInt("probable_percent"));
                ArrayAdapter<Countries> countryAdapter = new ArrayAdapter<Countries>(this, android.R.layout.simple_spinner_item, getCountries());
                countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn_country.setAdapter(countryAdapter);
                // The stored country number is used as a position in the getCountries() list,
                // while the listener below sends the id found at that position.
                spn_country.setSelection(pipeline.optInt("country"));
                spn_country.setEnabled(true);
                // State and city are kept in fields so they are still available after this method
                // returns, when the state request started by the listener completes.
                selection_state = pipeline.optInt("state");
                selection_city = pipeline.optInt("city");
                // The listener is attached after the adapter and selection. Android still delivers
                // the initial selection on layout, so callState also runs for the preselected
                // country.
                spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        tocall = "state";
                        callState(String.valueOf(getCountries().get(position).getId()));

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



            } else {
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }

        }
        catch (JSONException e)
        {
            // Parse errors are only printed. The form keeps whatever fields were already set.
            e.printStackTrace();
        }

    }

    /**
     * Applies the field configuration, then either loads the entry to edit or prepares the country
     * spinner for a new or converted entry.
     */
    private void parseFields(String data)
    {
        progressDialog.dismiss();
        // Views are reset before ShowViews so that only fields listed in this response are shown.
        resetViews();
        Log.e("response_fields",data);
        try
        {
            JSONObject obj = new JSONObject(data);
            JSONObject error = obj.getJSONObject("error");
            if (error.optString("status").equals("200"))
            {
                obj.optString("totalcount");
                JSONObject feilds_obj = null;
                JSONArray data_array = obj.getJSONArray("data");
                // Recreated on each response so mandatory fields from an earlier status do not
                // carry over.
                ManFileds =  new ArrayList<String>();
                for (int i = 0; i < data_array.length(); i++)
                {
                    feilds_obj = data_array.optJSONObject(i);
                    // A field is mandatory only when "mandetory_status" is exactly "1".
                    if (feilds_obj.optString("mandetory_status").equals("1"))
                    {
                        ManFileds.add(feilds_obj.optString("field_name"));
                    }
                    // These visibility changes happen inside the loop, so they only take effect
                    // when at least one field is returned.
                    lnlytAddNewPipeline.setVisibility(View.VISIBLE);
                    ShowViews(feilds_obj.optString("field_name"), feilds_obj.optString("mandetory_status"));
                    AddPipeLine.setVisibility(View.VISIBLE);
                    if(getIntent().getStringExtra("admId") != null )
                    {
                        if(!sessionManager.getUser_Id().equals(getIntent().getStringExtra("admId"))) {
                            // When an "admId" extra is present and differs from the current user,
                            // the button is hidden. INVISIBLE keeps its layout space.
                            AddPipeLine.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The "type" extra must be present, because equals is called on it directly.
                if (getIntent().getStringExtra("type").equals("edit"))
                {
                    header.setText("Update Pipeline");
                    forUpdate = true;
                    tocall = "details";
                    // The details request is sent only after the fields arrive, so values are
                    // written into views that ShowViews has already set up. The country spinner
                    // for edits is set up in parsePipelineDetails.
                    callPipeLineDetails(getIntent().getStringExtra("id"));
                }
                else
                {
                    if(getIntent().getStringExtra("type").equals("convert"))
                    {
                        forConvert = true;
                        header.setText("Convert to Pipeline");
                    }
                    ArrayAdapter<Countries> countryAdapter = new ArrayAdapter<Countries>(this, android.R.layout.simple_spinner_item, getCountries());
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_country.setAdapter(countryAdapter);
                    // The session country id must be numeric, because parseInt throws otherwise.
                    // It is used as a position in the countries list.
                    spn_country.setSelection(Integer.parseInt(sessionManager.getcountryId()));
                    spn_country.setEnabled(true);
                    // As in the edit path, the initial selection also reaches this listener and
                    // triggers callState.
                    spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            tocall = "state";
                            callState(String.valueOf(getCountries().get(position).getId()));
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                }
            } else {Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();}
        } catch (JSONException e) {
            e.printStackTrace();}
    }
}
