package com.lansadex.wuerth_crm_china;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Activity for adding a pipeline, updating one or converting an entry to a pipeline.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener, View.OnClickListener, VolleyRequest.OnVolleyRequestComplete, OnGetSuggestionResultListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "PipeLine";
    Validator validator;
    SessionManager sessionManager;
    VolleyService mVolleyService;
    /**
     * Null until a callback is assigned, so calls through it need one in place first.
     */
    IResult mResultCallback = null;
    SuggestionSearch mSuggestionSearch;
    ArrayAdapter<String> sugAdapter;

    SearchableSpinner sspn_customer;

    boolean isForStatusSelection = false;

    /**
     * Starts at 0, the first spinner entry, until a selection is recorded.
     */
    int intSpCustomerSelectedPosition = 0;

    boolean isAnyFieldEmpty = false;

    /**
     * Boxed Booleans, both false by default. At most one is set to true in onCreate, because the
     * "type" checks are exclusive; both false means a new pipeline is being added.
     */
    Boolean forUpdate = false, forConvert = false;
    /**
     * Starts as an empty string rather than null, so string comparisons on it are fine before it
     * is assigned.
     */
    String isNewStatus = "";
    int alredycalled = 0;

    String tocall = "";
    /**
     * Holds the moment the activity object was created, not when a date is picked; any date picker
     * using it starts from that time unless it is reset.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Boxed Integers starting at 0, so unboxing them never hits null unless they are reassigned to
     * null.
     */
    Integer selection_city = 0, selection_state = 0;
    ArrayList<String> ManFileds = new ArrayList<>();

    List<String> lstSystemSolutionId = new ArrayList<>();
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstGetPipelinesByStatus = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstDivision = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstRegion = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstKam = new ArrayList<>();
    List<VolleyResponseParams.GetMasterCustomers> lstGetMasterCustomers = new ArrayList<>();

    VolleyResponseParams.GetMasterCustomerDetails getMasterCustomerDetails = new VolleyResponseParams.GetMasterCustomerDetails();

    EditText edt_division, edt_region, edt_kam, edt_responsible_person, edt_project_name, edt_frequency, edt_gp_on_map, edt_gross_profit, edt_product_package_desc, edt_competitors, edt_current_supplier, edt_comments, edt_last_visit_comment, edt_customer_group, edt_idm_name, edt_sales_ytd, edt_signal_val, edt_last_offer_value, edt_exp_potential_curr_year, edt_exp_potential_next_year, edt_exp_potential_after_next_year, edt_sales_turnover_last_year, edt_sales_last_year, edt_sales_potential_thisyear, edt_sales_potential_fastner, edt_sales_potential_nonfastner, edt_rm_turnover_ytd, edt_rm_turnover_last_year, edt_idr_turnover_ytd, edt_idr_turnover_last_year, edt_ytd_dp, edt_other_contact, edt_extra_contact_details, edt_declination_reason, edt_revenue_start_from, edt_no_of_articles, edt_next_measure_process, edt_start_of_delivery, edt_service_fees, edt_next_measure, etd_idm_name, edt_order_rej_decision, edt_no_of_potential_new_article, edt_no_of_articles_custend, edt_contact_person_clientside, edt_next_measure_sdate, edt_surcharge, edt_no_of_items_sold, edt_next_measure_edate, ydt_system_offer, edt_current_status, edt_month_of_first_contact, edt_deadline_for_decision, edt_last_workshop_date, edt_last_offer_date, edt_cust_phone;
    EditText edt_last_visit_date, edt_followup_date, edt_next_measure_date, edt_status_change_date, edt_sales_turnover_ytd, edt_supply_agrrement_period, edt_area;
    EditText edt_thb_turnover_ytd, edt_thb_turnover_last_year;
    AutoCompleteTextView edt_location;

    TagContainerLayout tclRegion, tclCompetitors, tclDeclinationReason;

    ImageView imgvClearFollowUpDate, imgvClearLastWorkshopDate, imgvClearNextMeasureEndDate, imgvClearNextMeasureStartDate, imgvClearRevenueStartFrom, imgvClearStartOfDelievery, imgvClearStatusChangeDate, imgvLastOfferDate, imgvLastVisitDate, imgvMonthOfFirstContact, imgvNextMeasureDate;

    TextView
            man_division,
            man_region,
            man_kam,
            man_customer_name,
            man_customer_code,
            man_contact_person_name,
            man_responsible_person,
            man_project_name,
            man_potential_per_year,
            man_frequency,
            man_gp_on_map,
            man_gross_profit,
            man_system_offer,
            man_product_package_desc,
            man_competitors,
            man_current_supplier,
            man_comments,
            man_last_visit_comment,
            man_customer_group,
            man_idm_name,
            man_address,
            man_sales_ytd,
            man_signal_val,
            man_last_offer_value,
            man_exp_potential_curr_year,
            man_exp_potential_next_year,
            man_exp_potential_after_next_year,
            man_sales_turnover_ytd,
            man_sales_turnover_last_year,
            man_sales_last_year,
            man_sales_potential_thisyear,
            man_sales_potential_fastner,
            man_sales_potential_nonfastner,
            man_rm_turnover_ytd,
            man_rm_turnover_last_year,
            man_idr_turnover_ytd,
            man_idr_turnover_last_year,
            man_thb_turnover_ytd,
            man_thb_turnover_last_year,
            man_ytd_dp,
            man_clients_mobile,
            man_clients_phone,
            man_clients_email,
            man_client_type,
            man_customer,
            man_contact_person_clientside,
            man_other_contact,
            man_declination_reason,
            man_revenue_start_from,
            man_sys_soln_of_supplier,
            man_no_of_articles,
            man_next_measure_process,
            man_start_of_delivery,
            man_service_fees,
            man_next_measure,
            man_type_of_measure,
            man_technical_support_needed,
            man_order_rej_decision,
            man_no_of_potential_new_article,
            man_surcharge,
            man_project_type,
            man_product_package,
            man_state,
            man_country,
            man_city,
            man_area,
            man_no_of_articles_custend,
            man_pipeline_segment,
            man_next_measure_sdate,
            man_next_measure_date,
            man_next_measure_edate,
            man_no_of_items_sold,
            man_last_visit_date,
            man_followup_date,
            man_extra_contact_details,
            man_location,
            man_pipeline_status,
            man_probable_percent,
            man_week, man_date_of_last_visit,
            man_last_workshop_date,
            man_last_offer_date,
            man_deadline_for_decision,
            man_status_change_date,
            man_current_status, man_kam_adm_name,
            man_month_of_first_contact;

    LinearLayout
            area,
            division,
            region,
            kam,
            customer_name,
            customer_code,
            contact_person_name,
            responsible_person,
            project_name,
            potential_per_year,
            frequency,
            gp_on_map,
            gross_profit,
            system_offer, product_package_desc,
            competitors,
            current_supplier,
            comments,
            last_visit_comment,
            customer_group,
            idm_name,
            address,
            sales_ytd,
            signal_val,
            last_offer_value,
            exp_potential_curr_year,
            exp_potential_next_year,
            exp_potential_after_next_year,
            sales_turnover_ytd,
            sales_turnover_last_year,
            sales_last_year,
            sales_potential_thisyear,
            sales_potential_fastner,
            sales_potential_nonfastner,
            rm_turnover_ytd,
            rm_turnover_last_year,
            idr_turnover_ytd,
            idr_turnover_last_year,
            thb_turnover_ytd,
            thb_turnover_last_year,
            ytd_dp,
            pipeline_status,
            clients_mobile,
            country,
            clients_phone,
            clients_email,
            client_type,
            customer,
            other_contact,
            extra_contact_details,
            contact_person_clientside,
            declination_reason,
            revenue_start_from,
            no_of_articles,
            next_measure_process,
            start_of_delivery,
            service_fees,
            next_measure,
            order_rej_decision,
            no_of_potential_new_article,
            surcharge,
            project_type, product_package,
            state, city,
            no_of_articles_custend,
            pipeline_segment,
            next_measure_sdate,
            next_measure_date,
            next_measure_edate,
            no_of_items_sold, sys_soln_of_supplier,
            last_visit_date,
            followup_date,
            location,
            current_status,
            month_of_first_contact,
            deadline_for_decision,
            last_workshop_date,
            last_offer_date,
            status_change_date, kam_adm_name,
            type_of_measure,
            technical_support_needed,
            probable_percent,
            date_of_last_visit,
            lnlytAddNewPipeline,
            week;

    Spinner
            spn_division,
            spn_region,
            spn_kam,
            spn_customer,
            spn_probable_percent,
            spn_declination_reason,
            spn_competitors,
            spn_system_offer,
            spn_product, spn_pieline_status,
            spn_state, spn_country, spn_city, spn_system_solution, spn_project_type, spn_week, spn_measure_type, spn_technical_support_needed, spn_kam_adm_name,
            spn_current_status, spn_client_type, spn_segment, adm_spin, pipleline_status;

    /**
     * Saripaar checks these fields for empty text when the validator runs, and reports pass or
     * fail through the ValidationListener callbacks this class implements. Fields declared without
     * the annotation are not checked by it.
     */
    @NotEmpty
    EditText edt_address, edt_cust_email, edt_cust_mob, edt_cust_name, edt_cust_code, edt_con_person_name, edt_potential_per_year;

    LinearLayout back;
    TextView header;
    List<String> lstTCLCompetitors = new ArrayList<>();
    String strPrevCurrentStatus = "";
    int intSpCurrentStatusSelectedPosition = 0;
    int intSpProjectTypeSelectedPosition = 0;
    JSONObject pipeline;
    ProgressDialog progressDialog;
    /**
     * Several of these maps come in pairs, such as competitors_hash and competitors_hash_reverse,
     * and must stay in step when either is filled.
     */
    HashMap<String, String> product_des_hash, product_hash, competitors_hash, competitors_hash_reverse, measure_type_hash, current_supplier_hash, week_hash, system_solution_hash, system_offer_hash, clienthash, admhash, segment_hash, status_map, c_status_map;
    ArrayList<String> product_des_list, product_list, competitors_list, measure_type_list, current_supplier_list, week_list, system_solution_list, system_offer_list, admlist;
    ArrayList<current_status> c_status_list;
    ArrayList<pipeline_status> status_list;
    ArrayList<City> cityList;
    ArrayList<State> stateList;
    ArrayList<ClientType> clientTypes;
    ArrayList<Segment> segment_list;

    ScrollView scrolllview;
    CardView AddPipeLine;

    /**
     * Sets up the screen, chooses add, update or convert mode from the launching intent, and
     * starts the customer and division loads that the form depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView so the window starts without the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_new_pipeline);
        // Order matters: the layout is inflated first, and getReference runs before the mode check
        // and requests below, which use header and sessionManager without assigning them here.
        getReference();

        // The "type" extra is required: getStringExtra returns null when it is absent, and calling
        // equals on that throws before any request is sent. Only "edit" and "convert" are
        // recognised; any other value leaves forUpdate and forConvert false and the header text
        // untouched, which is the plain add mode.
        if (getIntent().getStringExtra("type").equals("edit")) {
            header.setText("Update Pipeline");
            forUpdate = true;
        } else if (getIntent().getStringExtra("type").equals("convert")) {
            forConvert = true;
            header.setText("Convert to Pipeline");
        }

        // Both requests are fired back to back without waiting on each other, and each reports
        // back through this activity as the completion listener. Nothing here fixes which response
        // arrives first, so the handler must not assume an order.
        ExecuteVolleyRequest.getMasterCustomers(
                this, this,
                new VolleyRequestParams.GetMasterCustomers(
                        Integer.parseInt(sessionManager.getParentId()),
                        Integer.parseInt(sessionManager.getUser_Id()),
                        CommonUtilities.getLocalIpV4Address(),
                        Integer.parseInt(sessionManager.getUserType())
                )
        );
        ExecuteVolleyRequest.getPipelinesByStatus(
                this, this,
                new VolleyRequestParams.GetPipelinesByStatus(
                        Integer.parseInt(sessionManager.getParentId()),
                        Integer.parseInt(sessionManager.getUser_Id()),
                        "division",
                        CommonUtilities.getLocalIpV4Address()
                )
        );
    }
}
