package com.lansadex.wuerth_crm_china;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for entering a lead. Rows for each field start hidden and are shown per field key with
 * ShowViews. The form is pre-filled from the server's lead details, checked with Saripaar, and
 * talks to the server through Volley.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener, View.OnClickListener, AdapterView.OnItemSelectedListener, OnGetSuggestionResultListener, VolleyRequest.OnVolleyRequestComplete {


    /**
     * Shown by pipeline_dropdown and dismissed in pasrseLeadDetails. It must be created before
     * either runs.
     */
    ProgressDialog progressDialog;

    IResult mResultCallback = null;
    VolleyService mVolleyService;
    SessionManager sessionManager;

    ArrayList<State> stateList;

    /**
     * Holds the server's "isnew_status" exactly as sent. It stays "" until lead details have been
     * parsed.
     */
    String isNewStatus = "";


    /**
     * City id from the lead details. It is only stored here and is not applied to any view in this
     * method.
     */
    Integer selection_city = 0;

    /**
     * Labels that setMan fills with the mandatory-field text when the server marks a field with
     * "1".
     */
    TextView man_address, man_area, man_city, man_client_type, man_clients_email, man_clients_mobile, man_clients_phone,
            man_comments, man_competitors, man_contact_person_clientside, man_contact_person_name, man_country, man_current_status,
            man_current_supplier, man_customer_code, man_customer_group, man_customer_name, man_date_of_last_visit, man_deadline_for_decision,
            man_declination_reason, man_division, man_exp_potential_after_next_year, man_exp_potential_curr_year, man_exp_potential_next_year,
            man_extra_contact_details, man_followup_date, man_frequency, man_gp_on_map, man_gross_profit, man_idm_name, man_idr_turnover_last_year,
            man_idr_turnover_ytd, man_kam, man_kam_adm_name, man_last_offer_date, man_last_offer_value, man_last_visit_comment, man_last_visit_date,
            man_last_workshop_date, man_location, man_month_of_first_contact, man_next_measure, man_next_measure_date, man_next_measure_edate,
            man_next_measure_process, man_next_measure_sdate, man_no_of_articles, man_no_of_articles_custend, man_no_of_items_sold,
            man_no_of_potential_new_article, man_order_rej_decision, man_other_contact, man_pipeline_segment, man_potential_per_year,
            man_probable_percent, man_product_package, man_product_package_desc, man_project_name, man_region, man_responsible_person,
            man_revenue_start_from, man_rm_turnover_last_year, man_rm_turnover_ytd, man_sales_last_year, man_sales_potential_fastner,
            man_sales_potential_nonfastner, man_sales_potential_thisyear, man_sales_turnover_last_year, man_sales_turnover_ytd, man_sales_ytd,
            man_service_fees, man_signal_val, man_start_of_delivery, man_state, man_surcharge, man_sys_soln_of_supplier, man_system_offer,
            man_technical_support_needed, man_thb_turnover_last_year, man_thb_turnover_ytd, man_type_of_measure, man_week, man_ytd_dp;


    /**
     * Row containers that ShowViews switches to VISIBLE, one per server field key.
     */
    LinearLayout address, area, city, client_type, clients_email, clients_mobile, clients_phone, comments, competitors,
            contact_person_clientside, contact_person_name, country, current_status, current_supplier, customer_code, customer_group,
            customer_name, date_of_last_visit, deadline_for_decision, declination_reason, division, exp_potential_after_next_year,
            exp_potential_curr_year, exp_potential_next_year, extra_contact_details, followup_date, frequency, gp_on_map, gross_profit,
            idm_name, idr_turnover_last_year, idr_turnover_ytd, kam, kam_adm_name, last_offer_date, last_offer_value, last_visit_comment,
            last_visit_date, last_workshop_date, location, month_of_first_contact, next_measure, state;
    /**
     * Java applies this annotation to every field in the declaration, so Saripaar checks all five
     * EditTexts as not empty. edt_location is declared separately and is not covered.
     */
    @NotEmpty
    EditText edt_cust_name, edt_con_person_name, edt_cust_mob, edt_cust_email, edt_address;
    /**
     * Location entry field. Saripaar does not check it for being empty.
     */
    AutoCompleteTextView edt_location;
    Spinner spn_state;

    /**
     * Fills the form from a lead-details response. The dialog is dismissed first, so it closes on
     * every outcome: success, server error or a parse failure.
     */
    private void pasrseLeadDetails(String response) {
        progressDialog.dismiss();
        Log.e("responseLeadDetails", response);
        try {
            //Parsing json from response
            JSONObject jsonObj = new JSONObject(response);
            // A response without an "error" object throws here. The catch below then only prints
            // the trace, so the form stays unchanged and no message is shown.
            JSONObject errorjsonObject = jsonObj.getJSONObject("error");
            // The status is compared as the string "200". optString gives "" when the key is
            // absent, so a missing status takes the error branch.
            if (errorjsonObject.optString("status").equals("200")) {
                JSONObject jsonleaddetails = jsonObj.getJSONObject("leaddetails");
                // optString returns "" for an absent key, so a field missing from leaddetails
                // clears its EditText rather than keeping the earlier text.
                edt_cust_mob.setText(jsonleaddetails.optString("primary_contact"));
                edt_con_person_name.setText(jsonleaddetails.optString("contact_person"));
                edt_location.setText(jsonleaddetails.optString("location"));
                edt_address.setText(jsonleaddetails.optString("address"));
                edt_cust_email.setText(jsonleaddetails.optString("primary_email"));
                edt_cust_name.setText(jsonleaddetails.optString("company_name"));

                isNewStatus = jsonleaddetails.optString("isnew_status");
                // optInt yields 0 when city_id is missing or not numeric, the same as the field's
                // initial value. A numeric string such as "12" is parsed to 12.
                selection_city = ((jsonleaddetails.optInt("city_id")));
                // stateList has to be filled before the lead details arrive. The ids are compared
                // as strings, so "7" and "07" do not match.
                for (State state : stateList)
                    if (state.getState_id().equals(jsonleaddetails.optString("state_id"))) {
                        // setSelection takes an adapter position, so the matching State's getId()
                        // must equal that state's index in the spinner adapter. If no state_id
                        // matches, the spinner keeps its current selection.
                        spn_state.setSelection(state.getId());
                        break;
                    }


            } else {
                // The toast shows the server's "message", or an empty toast if the key is absent.
                Toast.makeText(getApplicationContext(), errorjsonObject.optString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            // Nothing is assigned before the first throwing call, so a parse failure leaves the
            // form untouched.
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for the dropdown named by data. The dialog is shown only if it is not
     * already up, so overlapping requests do not stack calls to show().
     */
    private void pipeline_dropdown(String data) {
        if (!progressDialog.isShowing())
            progressDialog.show();

        // A new VolleyService is built on each call with the callback mResultCallback holds at
        // that moment. That callback must therefore be assigned before this runs.
        mVolleyService = new VolleyService(mResultCallback, AddLine.this);
        Map<String, String> sendParams = new HashMap<>();
        sendParams.put("token", sessionManager.getToken());
        // The language parameter is fixed to "ch" regardless of the app locale.
        sendParams.put("lang", "ch");
        new URLPreference();
        // data is appended to the query string without encoding, so it must be a plain dropdown
        // key. The token travels in sendParams, not in the URL.
        mVolleyService.getDataVolley("Get", "https://crm.server.example/ch/api/dropdown.php/pipelines?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&dropdown=" + data, sendParams);

    }


    /**
     * Shows the row for one field key and, if Selection is "1", marks its label as mandatory.
     * Unknown keys fall through the switch without effect. The method only ever makes rows
     * visible, so rows shown by earlier calls stay visible.
     */
    private void ShowViews(String data, String Selection) {

        switch (data) {
            case "project_name":
                project_name.setVisibility(View.VISIBLE);
                setMan(Selection, man_project_name, R.string.man_project_name);
                break;

            case "customer_code":
                customer_code.setVisibility(View.VISIBLE);
                setMan(Selection, man_customer_code, R.string.man_cust_code);
                break;

            case "customer_name":
                customer_name.setVisibility(View.VISIBLE);
                setMan(Selection, man_customer_name, R.string.man_cust_name);
                break;

            case "contact_person_name":
                contact_person_name.setVisibility(View.VISIBLE);
                setMan(Selection, man_contact_person_name, R.string.man_contactpersonname);
                break;

            case "clients_email":
                clients_email.setVisibility(View.VISIBLE);
                setMan(Selection, man_clients_email, R.string.man_custemail);

                break;

            case "clients_mobile":
                clients_mobile.setVisibility(View.VISIBLE);
                setMan(Selection, man_clients_mobile, R.string.man_custmobile);

                break;

            case "clients_phone":
                clients_phone.setVisibility(View.VISIBLE);
                setMan(Selection, man_clients_phone, R.string.man_custphone);

                break;

            case "other_contact":
                other_contact.setVisibility(View.VISIBLE);
                setMan(Selection, man_other_contact, R.string.man_othercontact);

                break;

            case "address":
                address.setVisibility(View.VISIBLE);
                setMan(Selection, man_address, R.string.man_address);

                break;

            case "location":
                location.setVisibility(View.VISIBLE);
                setMan(Selection, man_location, R.string.man_location);

                break;

            case "country":
                country.setVisibility(View.VISIBLE);
                setMan(Selection, man_country, R.string.man_country);

                break;
            case "state":
                state.setVisibility(View.VISIBLE);
                setMan(Selection, man_state, R.string.man_state);

                break;
            case "city":
                city.setVisibility(View.VISIBLE);
                setMan(Selection, man_city, R.string.man_city);

                break;

            // Region also reveals tclRegion, so both views must be present in the layout.
            case "region":
                region.setVisibility(View.VISIBLE);
                tclRegion.setVisibility(View.VISIBLE);
                setMan(Selection, man_region, R.string.man_region);

                break;

            case "area":
                area.setVisibility(View.VISIBLE);
                setMan(Selection, man_area, R.string.man_area);

                break;

            case "division":
                division.setVisibility(View.VISIBLE);
                setMan(Selection, man_division, R.string.man_division);

                break;
            case "probable_percent":
                probable_percent.setVisibility(View.VISIBLE);
                setMan(Selection, man_probable_percent, R.string.man_probable_percent);

                break;
            case "next_measure":
                next_measure.setVisibility(View.VISIBLE);
                setMan(Selection, man_next_measure, R.string.man_next_measure);

                break;
            case "last_visit_date":
                last_visit_date.setVisibility(View.VISIBLE);
                setMan(Selection, man_last_visit_date, R.string.man_last_visit_date);

                break;
            case "next_measure_date":
                next_measure_date.setVisibility(View.VISIBLE);
                setMan(Selection, man_next_measure_date, R.string.man_next_measure_date);

                break;

            case "potential_per_year":
                potential_per_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_potential_per_year, R.string.man_ppy);

                break;

            case "product_package":
                product_package.setVisibility(View.VISIBLE);
                setMan(Selection, man_product_package, R.string.man_product_package);

                break;
            case "month_of_first_contact":
                month_of_first_contact.setVisibility(View.VISIBLE);
                setMan(Selection, man_month_of_first_contact, R.string.man_mofc);

                break;
            case "start_of_delivery":
                start_of_delivery.setVisibility(View.VISIBLE);
                setMan(Selection, man_start_of_delivery, R.string.man_start_of_delivery);

                break;

            case "ytd_dp":
                ytd_dp.setVisibility(View.VISIBLE);
                setMan(Selection, man_ytd_dp, R.string.man_ytdgp);

                break;
            case "system_offer":
                system_offer.setVisibility(View.VISIBLE);
                setMan(Selection, man_system_offer, R.string.man_system_offer);

                break;
            case "type_of_measure":
                type_of_measure.setVisibility(View.VISIBLE);
                setMan(Selection, man_type_of_measure, R.string.man_measure_type);

                break;

            case "client_type":
                client_type.setVisibility(View.VISIBLE);
                setMan(Selection, man_client_type, R.string.man_client_type);

                break;
            case "next_measure_sdate":
                next_measure_sdate.setVisibility(View.VISIBLE);
                setMan(Selection, man_next_measure_sdate, R.string.man_next_measure_date_start);

                break;
            case "next_measure_process":
                next_measure_process.setVisibility(View.VISIBLE);
                // This field reuses the man_next_measure text, so both labels read the same.
                setMan(Selection, man_next_measure_process, R.string.man_next_measure);

                break;
            case "next_measure_edate":
                next_measure_edate.setVisibility(View.VISIBLE);
                setMan(Selection, man_next_measure_edate, R.string.man_next_measure_date_end);

                break;
            case "week":
                week.setVisibility(View.VISIBLE);
                setMan(Selection, man_week, R.string.man_week);

                break;

            case "current_supplier":
                current_supplier.setVisibility(View.VISIBLE);
                setMan(Selection, man_current_supplier, R.string.man_current_supplier);

                break;
            case "declination_reason":
                declination_reason.setVisibility(View.VISIBLE);
                // The declination reason row has a companion view, tclDeclinationReason, that is
                // shown with it.
                tclDeclinationReason.setVisibility(View.VISIBLE);
                setMan(Selection, man_declination_reason, R.string.man_declination);

                break;
            case "comments":
                comments.setVisibility(View.VISIBLE);
                setMan(Selection, man_comments, R.string.man_comments);

                break;
            case "kam":
                kam.setVisibility(View.VISIBLE);
                setMan(Selection, man_kam, R.string.man_kam);

                break;

            case "current_status":
                current_status.setVisibility(View.VISIBLE);
                setMan(Selection, man_current_status, R.string.man_status);

                break;
            case "exp_potential_next_year":
                exp_potential_next_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_exp_potential_next_year, R.string.man_exp_potential_next_year);

                break;
            case "exp_potential_after_next_year":
                exp_potential_after_next_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_exp_potential_after_next_year, R.string.man_exp_potential_after_next_year);
                break;
            case "order_rej_decision":
                order_rej_decision.setVisibility(View.VISIBLE);
                setMan(Selection, man_order_rej_decision, R.string.man_order_rej_decision);
                break;
            case "date_of_last_visit":
                date_of_last_visit.setVisibility(View.VISIBLE);
                // This field reuses man_last_visit_date, the same text as "last_visit_date".
                setMan(Selection, man_date_of_last_visit, R.string.man_last_visit_date);
                break;
            case "frequency":
                frequency.setVisibility(View.VISIBLE);
                setMan(Selection, man_frequency, R.string.man_frequency);
                break;
            case "signal_val":
                signal_val.setVisibility(View.VISIBLE);
                setMan(Selection, man_signal_val, R.string.man_signal);
                break;
            case "competitors":
                competitors.setVisibility(View.VISIBLE);
                // The competitors row has a companion view, tclCompetitors, that is shown with it.
                tclCompetitors.setVisibility(View.VISIBLE);
                setMan(Selection, man_competitors, R.string.man_competitors);
                break;
            case "followup_date":
                followup_date.setVisibility(View.VISIBLE);
                setMan(Selection, man_followup_date, R.string.man_followup_date);
                break;
            case "idm_name":
                idm_name.setVisibility(View.VISIBLE);
                setMan(Selection, man_idm_name, R.string.man_idm_name);
                break;

            case "extra_contact_details":
                extra_contact_details.setVisibility(View.VISIBLE);
                setMan(Selection, man_extra_contact_details, R.string.man_extra_contact_details);

                break;
            case "contact_person_clientside":
                contact_person_clientside.setVisibility(View.VISIBLE);
                setMan(Selection, man_contact_person_clientside, R.string.man_contact_person_clientside);
                break;
            case "surcharge":
                surcharge.setVisibility(View.VISIBLE);
                setMan(Selection, man_surcharge, R.string.man_cal_surcharge);
                break;

            case "sys_soln_of_supplier":
                sys_soln_of_supplier.setVisibility(View.VISIBLE);
                setMan(Selection, man_sys_soln_of_supplier, R.string.man_system_solution);
                break;

            case "product_package_desc":
                product_package_desc.setVisibility(View.VISIBLE);
                setMan(Selection, man_product_package_desc, R.string.man_ppd);

                break;

            case "gp_on_map":
                gp_on_map.setVisibility(View.VISIBLE);
                setMan(Selection, man_gp_on_map, R.string.man_gom);

                break;

            case "no_of_articles":
                no_of_articles.setVisibility(View.VISIBLE);
                setMan(Selection, man_no_of_articles, R.string.man_noa);

                break;
            case "sales_turnover_last_year":
                sales_turnover_last_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_sales_turnover_last_year, R.string.man_sales_turn_over_last_year);
                break;
            case "sales_turnover_ytd":
                sales_turnover_ytd.setVisibility(View.VISIBLE);
                setMan(Selection, man_sales_turnover_ytd, R.string.man_sales_turnover);
                break;
            case "sales_potential_thisyear":
                sales_potential_thisyear.setVisibility(View.VISIBLE);
                setMan(Selection, man_sales_potential_thisyear, R.string.man_spty);
                break;
            case "sales_potential_fastner":
                sales_potential_fastner.setVisibility(View.VISIBLE);
                setMan(Selection, man_sales_potential_fastner, R.string.man_sales_potential_fastnner);
                break;
            case "sales_potential_nonfastner":
                sales_potential_nonfastner.setVisibility(View.VISIBLE);
                setMan(Selection, man_sales_potential_nonfastner, R.string.man_sales_non_potential_fastnner);
                break;
            case "last_offer_value":
                last_offer_value.setVisibility(View.VISIBLE);
                setMan(Selection, man_last_offer_value, R.string.man_last_offer_value);
                break;
            case "last_offer_date":
                last_offer_date.setVisibility(View.VISIBLE);
                setMan(Selection, man_last_offer_date, R.string.man_last_offer_date);
                break;
            case "sales_last_year":
                sales_last_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_sales_last_year, R.string.man_sly);
                break;
            case "sales_ytd":
                sales_ytd.setVisibility(View.VISIBLE);
                setMan(Selection, man_sales_ytd, R.string.man_sales_ytd);
                break;
            case "no_of_articles_custend":
                no_of_articles_custend.setVisibility(View.VISIBLE);
                setMan(Selection, man_no_of_articles_custend, R.string.man_noac);
                break;
            case "no_of_items_sold":
                no_of_items_sold.setVisibility(View.VISIBLE);
                setMan(Selection, man_no_of_items_sold, R.string.man_noi);
                break;
            case "service_fees":
                service_fees.setVisibility(View.VISIBLE);
                setMan(Selection, man_service_fees, R.string.man_additinal_fee);
                break;
            case "pipeline_segment":
                pipeline_segment.setVisibility(View.VISIBLE);
                setMan(Selection, man_pipeline_segment, R.string.man_segment);
                break;
            case "gross_profit":
                gross_profit.setVisibility(View.VISIBLE);
                setMan(Selection, man_gross_profit, R.string.man_gross_profit);
                break;
            case "no_of_potential_new_article":
                no_of_potential_new_article.setVisibility(View.VISIBLE);
                setMan(Selection, man_no_of_potential_new_article, R.string.man_nopna);
                break;
            case "idr_turnover_last_year":
                idr_turnover_last_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_idr_turnover_last_year, R.string.man_idr_last_year);
                break;
            case "idr_turnover_ytd":
                idr_turnover_ytd.setVisibility(View.VISIBLE);
                setMan(Selection, man_idr_turnover_ytd, R.string.man_idr_till_date);
                break;
            case "revenue_start_from":
                revenue_start_from.setVisibility(View.VISIBLE);
                setMan(Selection, man_revenue_start_from, R.string.man_revenue_start_from);
                break;
            case "thb_turnover_last_year":
                thb_turnover_last_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_thb_turnover_last_year, R.string.man_thb_last_year);
                break;
            case "thb_turnover_ytd":
                thb_turnover_ytd.setVisibility(View.VISIBLE);
                setMan(Selection, man_thb_turnover_ytd, R.string.man_thb_till_date);
                break;
            case "rm_turnover_last_year":
                rm_turnover_last_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_rm_turnover_last_year, R.string.man_rm_last_year);
                break;
            case "rm_turnover_ytd":
                rm_turnover_ytd.setVisibility(View.VISIBLE);
                setMan(Selection, man_rm_turnover_ytd, R.string.man_rm_till_date);
                break;
            case "exp_potential_curr_year":
                exp_potential_curr_year.setVisibility(View.VISIBLE);
                setMan(Selection, man_exp_potential_curr_year, R.string.man_exp_potential_curr_year);
                break;
            case "last_visit_comment":
                last_visit_comment.setVisibility(View.VISIBLE);
                setMan(Selection, man_last_visit_comment, R.string.man_last_visit_comment);
                break;

            case "deadline_for_decision":
                deadline_for_decision.setVisibility(View.VISIBLE);
                setMan(Selection, man_deadline_for_decision, R.string.man_deadline_for_decision);
                break;
            case "responsible_person":
                responsible_person.setVisibility(View.VISIBLE);
                setMan(Selection, man_responsible_person, R.string.man_responsible_person);
                break;
            case "customer_group":
                customer_group.setVisibility(View.VISIBLE);
                setMan(Selection, man_customer_group, R.string.man_customer_group);
                break;
            // The server key "adm_id" drives the kam_adm_name row. That row is skipped entirely
            // for user type "3", compared as a string.
            case "adm_id":
                if (!sessionManager.getUserType().equals(String.valueOf(3))) {
                    kam_adm_name.setVisibility(View.VISIBLE);
                    setMan(Selection, man_kam_adm_name, R.string.man_kam_adm_name);
                }
                break;
            case "technical_support_needed":
                technical_support_needed.setVisibility(View.VISIBLE);
                setMan(Selection, man_technical_support_needed, R.string.man_technical_support_needed);
                break;
            case "last_workshop_date":
                last_workshop_date.setVisibility(View.VISIBLE);
                setMan(Selection, man_last_workshop_date, R.string.man_last_workshop_date);
                break;
        }

    }

    /**
     * Only the exact string "1" changes the label. Any other value leaves the label text as it
     * was, and a null Selection throws. manText is a string resource id, resolved by setText(int).
     */
    public void setMan(String Selection, TextView man_tv, int manText) {

        if (Selection.equals("1"))
            man_tv.setText(manText);
    }

    /**
     * Runs CheckMan once for every key in ManFileds, in list order. Each key is logged first.
     */
    private void checkFiledMan() {
        for (String data : ManFileds) {
            Log.e("fileds", data);
            CheckMan(data);
        }
    }

}
