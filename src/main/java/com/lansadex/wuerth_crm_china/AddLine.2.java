package com.lansadex.wuerth_crm_china;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;

import es.dmoral.toasty.Toasty;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Form screen for creating, updating or converting a pipeline entry. It offers bounded date
 * pickers, location suggestions and tag lists, checks mandatory fields, and sends the entry
 * through VolleyRequest, whose completion arrives on the callback this class implements.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener, View.OnClickListener, AdapterView.OnItemSelectedListener, OnGetSuggestionResultListener, VolleyRequest.OnVolleyRequestComplete {

    /**
     * This card works as the submit button; its click listener is set at the end of this method.
     */
    CardView AddPipeLine;

    LinearLayout address, area, back, city, client_type, clients_email, clients_mobile, clients_phone, comments,
            competitors, contact_person_clientside, contact_person_name, country, current_status, current_supplier,
            customer, customer_code, customer_group, customer_name, date_of_last_visit, deadline_for_decision,
            declination_reason, division;

    Spinner adm_spin;

    @NotEmpty
    EditText edt_address;
    EditText edt_area, edt_comments;
    @NotEmpty
    EditText edt_con_person_name;
    EditText edt_contact_person_clientside, edt_current_supplier;
    @NotEmpty
    EditText edt_cust_code;
    @NotEmpty
    EditText edt_cust_email;
    @NotEmpty
    EditText edt_cust_mob;
    @NotEmpty
    EditText edt_cust_name;
    EditText edt_cust_phone, edt_customer_group, edt_deadline_for_decision, edt_exp_potential_after_next_year,
            edt_exp_potential_curr_year, edt_exp_potential_next_year, edt_extra_contact_details, edt_followup_date,
            edt_frequency, edt_gp_on_map, edt_gross_profit, edt_idm_name, edt_idr_turnover_last_year,
            edt_idr_turnover_ytd, edt_last_offer_date, edt_last_offer_value, edt_last_visit_comment,
            edt_last_visit_date, edt_last_workshop_date;

    AutoCompleteTextView edt_location;

    EditText edt_month_of_first_contact, edt_next_measure, edt_next_measure_date, edt_next_measure_edate,
            edt_next_measure_process, edt_next_measure_sdate, edt_no_of_articles, edt_no_of_articles_custend,
            edt_no_of_items_sold, edt_no_of_potential_new_article, edt_order_rej_decision, edt_other_contact;
    @NotEmpty
    EditText edt_potential_per_year;
    EditText edt_product_package_desc, edt_project_name, edt_responsible_person, edt_revenue_start_from,
            edt_rm_turnover_last_year, edt_rm_turnover_ytd, edt_sales_last_year, edt_sales_potential_fastner,
            edt_sales_potential_nonfastner, edt_sales_potential_thisyear, edt_sales_turnover_last_year,
            edt_sales_turnover_ytd, edt_sales_ytd, edt_service_fees, edt_signal_val, edt_start_of_delivery,
            edt_status_change_date, edt_supply_agrrement_period, edt_surcharge, edt_thb_turnover_last_year,
            edt_thb_turnover_ytd, edt_ytd_dp;

    LinearLayout exp_potential_after_next_year, exp_potential_curr_year, exp_potential_next_year,
            extra_contact_details, followup_date, frequency, gp_on_map, gross_profit;

    TextView header;

    LinearLayout idm_name, idr_turnover_last_year, idr_turnover_ytd;

    ImageView imgvClearFollowUpDate, imgvClearLastWorkshopDate, imgvClearNextMeasureEndDate,
            imgvClearNextMeasureStartDate, imgvClearRevenueStartFrom, imgvClearStartOfDelievery,
            imgvClearStatusChangeDate, imgvLastOfferDate, imgvLastVisitDate, imgvMonthOfFirstContact,
            imgvNextMeasureDate;

    LinearLayout kam, kam_adm_name, last_offer_date, last_offer_value, last_visit_comment, last_visit_date,
            last_workshop_date, lnlytAddNewPipeline, location;

    SuggestionSearch mSuggestionSearch;

    TextView man_address, man_area, man_city, man_client_type;

    /**
     * Looks up every view, attaches listeners, sets default dates, loads spinner data and wires
     * the submit button. Every lookup reads the current layout, so this has to run after the
     * content view is set and before any field or listener here is used.
     */
    private void getReference() {
        // The validator looks at this activity's @NotEmpty fields and reports back through the
        // ValidationListener methods this class implements.
        validator = new Validator(this);
        validator.setValidationListener(this);

        initVolleyCallback();
        // Suggestion results come back to this activity through OnGetSuggestionResultListener, not
        // through a return value.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        imgvClearFollowUpDate = (ImageView) findViewById(R.id.imgvClearFollowUpDate);
        // Each date and clear icon is routed to this activity's onClick, which tells them apart by
        // the clicked view.
        imgvClearFollowUpDate.setOnClickListener(this);

        imgvClearStatusChangeDate = (ImageView) findViewById(R.id.imgvClearStatusChangeDate);
        imgvClearStatusChangeDate.setOnClickListener(this);

        imgvLastVisitDate = (ImageView) findViewById(R.id.imgvLastVisitDate);
        imgvLastVisitDate.setOnClickListener(this);

        imgvLastOfferDate = (ImageView) findViewById(R.id.imgvLastOfferDate);
        imgvLastOfferDate.setOnClickListener(this);


        imgvMonthOfFirstContact = (ImageView) findViewById(R.id.imgvMonthOfFirstContact);
        imgvMonthOfFirstContact.setOnClickListener(this);


        imgvNextMeasureDate = (ImageView) findViewById(R.id.imgvNextMeasureDate);
        imgvNextMeasureDate.setOnClickListener(this);


        imgvClearRevenueStartFrom = (ImageView) findViewById(R.id.imgvClearRevenueStartFrom);
        imgvClearRevenueStartFrom.setOnClickListener(this);


        imgvClearStartOfDelievery = (ImageView) findViewById(R.id.imgvClearStartOfDelievery);
        imgvClearStartOfDelievery.setOnClickListener(this);


        imgvClearNextMeasureStartDate = (ImageView) findViewById(R.id.imgvClearNextMeasureStartDate);
        imgvClearNextMeasureStartDate.setOnClickListener(this);


        imgvClearNextMeasureEndDate = (ImageView) findViewById(R.id.imgvClearNextMeasureEndDate);
        imgvClearNextMeasureEndDate.setOnClickListener(this);


        imgvClearLastWorkshopDate = (ImageView) findViewById(R.id.imgvClearLastWorkshopDate);
        imgvClearLastWorkshopDate.setOnClickListener(this);

        // These containers list the chosen competitors, regions and declination reasons; picking
        // from the matching spinner adds tags and the cross removes them.
        tclCompetitors = (TagContainerLayout) findViewById(R.id.tclCompetitors);
        tclRegion = (TagContainerLayout) findViewById(R.id.tclRegion);
        tclDeclinationReason = (TagContainerLayout) findViewById(R.id.tclDeclinationReason);

        scrolllview = (ScrollView) findViewById(R.id.scrolllview);
        scrolllview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every touch of the scroll view; returning false leaves
                // the event unconsumed so the view still scrolls.
                imm.hideSoftInputFromWindow(scrolllview.getWindowToken(), 0);
                return false;
            }
        });


        AddPipeLine = (CardView) findViewById(R.id.add_pipeline);

        edt_current_supplier = (EditText) findViewById(R.id.edt_current_supplier);



        edt_cust_name = (EditText) findViewById(R.id.edt_cust_name);
        edt_cust_code = (EditText) findViewById(R.id.edt_cust_code);
        edt_con_person_name = (EditText) findViewById(R.id.edt_contact_person_name);
        edt_cust_email = (EditText) findViewById(R.id.edt_cust_email);
        edt_cust_phone = (EditText) findViewById(R.id.edt_cust_phone);
        edt_other_contact = (EditText) findViewById(R.id.edt_other_contact);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_last_visit_date = (EditText) findViewById(R.id.edt_last_visit_date);
        edt_next_measure = (EditText) findViewById(R.id.edt_next_measure);
        edt_potential_per_year = (EditText) findViewById(R.id.edt_potential_per_year);
        edt_no_of_articles = (EditText) findViewById(R.id.edt_no_of_article);
        edt_supply_agrrement_period = (EditText) findViewById(R.id.suppy_agrre_period);
        edt_cust_mob = (EditText) findViewById(R.id.edt_cust_mob);
        edt_location = (AutoCompleteTextView) findViewById(R.id.edt_location);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_month_of_first_contact = (EditText) findViewById(R.id.edt_mofc);
        edt_start_of_delivery = (EditText) findViewById(R.id.edt_start_of_delivery);
        edt_ytd_dp = (EditText) findViewById(R.id.edt_ytd_dp);
        edt_next_measure_sdate = (EditText) findViewById(R.id.edt_next_measure_sdate);
        edt_next_measure_process = (EditText) findViewById(R.id.edt_next_measure_process);
        edt_next_measure_edate = (EditText) findViewById(R.id.edt_next_measure_edate);
        edt_comments = (EditText) findViewById(R.id.edt_comments);
        edt_status_change_date = (EditText) findViewById(R.id.edt_status_changed_date);

        edt_exp_potential_after_next_year = (EditText) findViewById(R.id.edt_exp_potential_after_next_year);
        edt_order_rej_decision = (EditText) findViewById(R.id.edt_order_rej_decision);
        edt_frequency = (EditText) findViewById(R.id.edt_frequency);
        edt_signal_val = (EditText) findViewById(R.id.edt_signal);

        edt_responsible_person = (EditText) findViewById(R.id.edt_responsible_person);
        edt_customer_group = (EditText) findViewById(R.id.edt_customer_group);

        edt_extra_contact_details = (EditText) findViewById(R.id.edt_extra_contact_details);
        edt_contact_person_clientside = (EditText) findViewById(R.id.edt_contact_person_clientside);

        edt_surcharge = (EditText) findViewById(R.id.edt_cal_surcharge);

        edt_no_of_potential_new_article = (EditText) findViewById(R.id.edt_nopna);
        edt_product_package_desc = (EditText) findViewById(R.id.edt_product_desc);
        edt_gp_on_map = (EditText) findViewById(R.id.edt_gom);
        edt_no_of_articles = (EditText) findViewById(R.id.edt_no_of_article);
        edt_sales_turnover_last_year = (EditText) findViewById(R.id.edt_sales_turnover_last);
        edt_sales_turnover_ytd = (EditText) findViewById(R.id.edt_sales_turnover_ytd);

        edt_no_of_items_sold = (EditText) findViewById(R.id.edt_noi);
        edt_no_of_articles_custend = (EditText) findViewById(R.id.edt_noac);
        edt_gross_profit = (EditText) findViewById(R.id.edt_gross_profit);
        edt_sales_ytd = (EditText) findViewById(R.id.edt_sales_ytd);
        edt_sales_last_year = (EditText) findViewById(R.id.edt_sales_last_year);
        edt_last_offer_date = (EditText) findViewById(R.id.edt_last_offer_date);
        edt_last_offer_value = (EditText) findViewById(R.id.edt_last_offer_value);
        edt_followup_date = (EditText) findViewById(R.id.edt_followup_date);
        edt_exp_potential_next_year = (EditText) findViewById(R.id.edt_exp_potential_next_year);
        edt_idm_name = (EditText) findViewById(R.id.edt_idm_name);
        edt_rm_turnover_last_year = (EditText) findViewById(R.id.edt_rm_turnover_last);
        edt_rm_turnover_ytd = (EditText) findViewById(R.id.edt_rm_turnover_ytd);
        edt_thb_turnover_last_year = (EditText) findViewById(R.id.thb_last_year);
        edt_deadline_for_decision = (EditText) findViewById(R.id.edt_deadline_for_decision);
        edt_responsible_person = (EditText) findViewById(R.id.edt_responsible_person);
        edt_thb_turnover_ytd = (EditText) findViewById(R.id.edt_thb_till_date);
        edt_sales_potential_nonfastner = (EditText) findViewById(R.id.edt_sales_potential_nonfastner);
        edt_sales_potential_fastner = (EditText) findViewById(R.id.edt_sales_potential_fastner);
        edt_sales_potential_thisyear = (EditText) findViewById(R.id.edt_spty);
        edt_service_fees = (EditText) findViewById(R.id.additinal_fee);

        edt_idm_name = (EditText) findViewById(R.id.edt_idm_name);
        edt_idm_name = (EditText) findViewById(R.id.edt_idm_name);

        edt_idr_turnover_last_year = (EditText) findViewById(R.id.edt_idr_last_year);
        edt_exp_potential_curr_year = (EditText) findViewById(R.id.edt_exp_potential_curr_year);
        edt_last_visit_comment = (EditText) findViewById(R.id.edt_last_visit_comment);
        edt_idr_turnover_ytd = (EditText) findViewById(R.id.edt_idr_ytd);
        edt_revenue_start_from = (EditText) findViewById(R.id.edt_revenue_start_from);
        edt_project_name = (EditText) findViewById(R.id.edt_project_name);
        edt_next_measure_date = (EditText) findViewById(R.id.edt_next_measure_date);
        edt_last_workshop_date = (EditText) findViewById(R.id.edt_last_workshop_date);


        // The pattern gives year-month-day with month and day zero-padded, in the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date todaysDate = new Date();
        String currentDate = sdf.format(todaysDate);

        // Only these two date fields start at today; every other date field stays empty until a
        // date is picked.
        edt_last_visit_date.setText(currentDate);
        edt_next_measure_date.setText(currentDate);


        header = (TextView) findViewById(R.id.header);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // The dialog cannot be dismissed by the back key or an outside touch, so it stays up until
        // code hides it.
        progressDialog.setCancelable(false);
        // The session manager supplies the signed-in user id compared against admId at the end of
        // this method.
        sessionManager = new SessionManager(this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back row behaves exactly like the system back key.
                onBackPressed();

            }
        });

        spn_pieline_status = (Spinner) findViewById(R.id.spn_pipleline_status);
        spn_region = (Spinner) findViewById(R.id.spn_region);
        // Region, declination reason, competitors, current status, project type and customer
        // report their selections to this activity's onItemSelected; the other spinners have no
        // selection listener here.
        spn_region.setOnItemSelectedListener(this);

        spn_declination_reason = (Spinner) findViewById(R.id.spn_declination_reason);
        spn_declination_reason.setOnItemSelectedListener(this);

        spn_country = (Spinner) findViewById(R.id.spn_country);
        spn_state = (Spinner) findViewById(R.id.spn_state);
        spn_city = (Spinner) findViewById(R.id.spn_city);
        adm_spin = (Spinner) findViewById(R.id.adm_spin);

        spn_client_type = (Spinner) findViewById(R.id.spn_client_type);
        spn_segment = (Spinner) findViewById(R.id.segment);
        spn_competitors = (Spinner) findViewById(R.id.spn_competitors);
        spn_competitors.setOnItemSelectedListener(this);

        spn_measure_type = (Spinner) findViewById(R.id.measure_type);

        spn_product = (Spinner) findViewById(R.id.product);
        spn_system_offer = (Spinner) findViewById(R.id.spn_system_offer);

        spn_week = (Spinner) findViewById(R.id.spn_week);

        spn_system_solution = (Spinner) findViewById(R.id.system_solution);
        spn_probable_percent = (Spinner) findViewById(R.id.spn_probable_percent);

        spn_current_status = (Spinner) findViewById(R.id.spn_current_status);
        spn_current_status.setOnItemSelectedListener(this);
        spn_kam_adm_name = (Spinner) findViewById(R.id.spn_kam_adm_name);

        spn_division = (Spinner) findViewById(R.id.spn_division);
        spn_kam = (Spinner) findViewById(R.id.spn_kam);
        spn_technical_support_needed = (Spinner) findViewById(R.id.spn_technical_support_needed);
        spn_project_type = (Spinner) findViewById(R.id.spn_project_type);
        spn_project_type.setOnItemSelectedListener(this);


        sspn_customer = (SearchableSpinner) findViewById(R.id.sspn_customer);
        sspn_customer.setOnItemSelectedListener(this);
        // The title is shown at the top of the searchable list the spinner opens.
        sspn_customer.setTitle(getString(R.string.customer));

        lnlytAddNewPipeline = (LinearLayout) findViewById(R.id.lnlytAddNewPipeline);

        pipeline_status = (LinearLayout) findViewById(R.id.pipeline_status);


        customer_code = (LinearLayout) findViewById(R.id.customer_code);
        customer_name = (LinearLayout) findViewById(R.id.customer_name);
        contact_person_name = (LinearLayout) findViewById(R.id.contact_person_name);
        clients_email = (LinearLayout) findViewById(R.id.clients_email);
        clients_mobile = (LinearLayout) findViewById(R.id.clients_mobile);
        clients_phone = (LinearLayout) findViewById(R.id.clients_phone);
        other_contact = (LinearLayout) findViewById(R.id.other_contact);
        address = (LinearLayout) findViewById(R.id.address);
        location = (LinearLayout) findViewById(R.id.location);
        country = (LinearLayout) findViewById(R.id.country);
        state = (LinearLayout) findViewById(R.id.state);
        city = (LinearLayout) findViewById(R.id.city);
        region = (LinearLayout) findViewById(R.id.region);
        area = (LinearLayout) findViewById(R.id.area);
        division = (LinearLayout) findViewById(R.id.division);
        probable_percent = (LinearLayout) findViewById(R.id.probable_percent);
        next_measure = (LinearLayout) findViewById(R.id.next_measure);
        last_visit_date = (LinearLayout) findViewById(R.id.last_visit_date);
        next_measure_date = (LinearLayout) findViewById(R.id.next_measure_date);
        week = (LinearLayout) findViewById(R.id.week);
        current_supplier = (LinearLayout) findViewById(R.id.current_supplier);
        potential_per_year = (LinearLayout) findViewById(R.id.potential_per_year);

        product_package = (LinearLayout) findViewById(R.id.product_package);
        month_of_first_contact = (LinearLayout) findViewById(R.id.month_of_first_contact);
        start_of_delivery = (LinearLayout) findViewById(R.id.start_of_delivery);
        ytd_dp = (LinearLayout) findViewById(R.id.ytd_dp);
        system_offer = (LinearLayout) findViewById(R.id.system_offer);
        type_of_measure = (LinearLayout) findViewById(R.id.type_of_measure);
        client_type = (LinearLayout) findViewById(R.id.client_type);

        next_measure_sdate = (LinearLayout) findViewById(R.id.next_measure_sdate);
        next_measure_process = (LinearLayout) findViewById(R.id.next_measure_process);
        next_measure_edate = (LinearLayout) findViewById(R.id.next_measure_edate);
        week = (LinearLayout) findViewById(R.id.week);
        current_supplier = (LinearLayout) findViewById(R.id.current_supplier);
        declination_reason = (LinearLayout) findViewById(R.id.declination_reason);
        comments = (LinearLayout) findViewById(R.id.comments);
        kam = (LinearLayout) findViewById(R.id.kam);
        pipeline_status = (LinearLayout) findViewById(R.id.pipeline_status);
        status_change_date = (LinearLayout) findViewById(R.id.status_change_date);
        exp_potential_next_year = (LinearLayout) findViewById(R.id.exp_potential_next_year);
        exp_potential_after_next_year = (LinearLayout) findViewById(R.id.exp_potential_after_next_year);
        order_rej_decision = (LinearLayout) findViewById(R.id.order_rej_decision);
        // date_of_last_visit and last_visit_date bind the same row, so a visibility change made
        // through either one shows on both.
        date_of_last_visit = (LinearLayout) findViewById(R.id.last_visit_date);
        frequency = (LinearLayout) findViewById(R.id.frequency);
        signal_val = (LinearLayout) findViewById(R.id.signal_val);
        competitors = (LinearLayout) findViewById(R.id.competitors);
        rm_turnover_ytd = (LinearLayout) findViewById(R.id.rm_turnover_ytd);
        followup_date = (LinearLayout) findViewById(R.id.followup_date);
        idm_name = (LinearLayout) findViewById(R.id.idm_name);
        customer_group = (LinearLayout) findViewById(R.id.customer_group);

        extra_contact_details = (LinearLayout) findViewById(R.id.extra_contact_details);
        contact_person_clientside = (LinearLayout) findViewById(R.id.contact_person_clientside);

        surcharge = (LinearLayout) findViewById(R.id.surcharge);

        no_of_potential_new_article = (LinearLayout) findViewById(R.id.no_of_potential_new_article);
        sys_soln_of_supplier = (LinearLayout) findViewById(R.id.sys_soln_of_supplier);
        product_package_desc = (LinearLayout) findViewById(R.id.product_package_desc);
        gp_on_map = (LinearLayout) findViewById(R.id.gp_on_map);
        no_of_articles = (LinearLayout) findViewById(R.id.no_of_articles);
        sales_turnover_last_year = (LinearLayout) findViewById(R.id.sales_turnover_last_year);
        sales_turnover_ytd = (LinearLayout) findViewById(R.id.sales_turnover_ytd);
        pipeline_segment = (LinearLayout) findViewById(R.id.pipeline_segment);

        no_of_items_sold = (LinearLayout) findViewById(R.id.no_of_items_sold);
        no_of_articles_custend = (LinearLayout) findViewById(R.id.no_of_articles_custend);
        gross_profit = (LinearLayout) findViewById(R.id.gross_profit);
        sales_ytd = (LinearLayout) findViewById(R.id.sales_ytd);
        sales_last_year = (LinearLayout) findViewById(R.id.sales_last_year);
        last_offer_date = (LinearLayout) findViewById(R.id.last_offer_date);
        last_offer_value = (LinearLayout) findViewById(R.id.last_offer_value);
        sales_potential_nonfastner = (LinearLayout) findViewById(R.id.sales_potential_nonfastner);
        sales_potential_fastner = (LinearLayout) findViewById(R.id.sales_potential_fastner);
        sales_potential_thisyear = (LinearLayout) findViewById(R.id.sales_potential_thisyear);
        service_fees = (LinearLayout) findViewById(R.id.service_fees);
        deadline_for_decision = (LinearLayout) findViewById(R.id.deadline_for_decision);
        last_visit_comment = (LinearLayout) findViewById(R.id.last_visit_comment);
        exp_potential_curr_year = (LinearLayout) findViewById(R.id.exp_potential_curr_year);
        rm_turnover_last_year = (LinearLayout) findViewById(R.id.rm_turnover_last_year);

        responsible_person = (LinearLayout) findViewById(R.id.responsible_person);
        thb_turnover_ytd = (LinearLayout) findViewById(R.id.thb_till_date);
        thb_turnover_last_year = (LinearLayout) findViewById(R.id.thb_turnover_last_year);
        idr_turnover_ytd = (LinearLayout) findViewById(R.id.idr_ytd);
        revenue_start_from = (LinearLayout) findViewById(R.id.revenue_start_from);
        project_name = (LinearLayout) findViewById(R.id.project_name);
        project_type = (LinearLayout) findViewById(R.id.project_type);
        customer = (LinearLayout) findViewById(R.id.customer);
        idr_turnover_last_year = (LinearLayout) findViewById(R.id.idr_last_over);
        current_status = (LinearLayout) findViewById(R.id.current_status);

        kam_adm_name = (LinearLayout) findViewById(R.id.kam_adm_name);
        technical_support_needed = (LinearLayout) findViewById(R.id.technical_support_needed);

        last_workshop_date = (LinearLayout) findViewById(R.id.last_workshop_date);

        man_customer_code = (TextView) findViewById(R.id.man_customer_code);
        man_pipeline_status = (TextView) findViewById(R.id.man_pipeline_status);
        man_customer_name = (TextView) findViewById(R.id.man_customer_name);
        man_contact_person_name = (TextView) findViewById(R.id.man_contact_person_name);
        man_clients_email = (TextView) findViewById(R.id.man_clients_email);
        man_clients_mobile = (TextView) findViewById(R.id.man_clients_mobile);
        man_clients_phone = (TextView) findViewById(R.id.man_clients_phone);
        man_other_contact = (TextView) findViewById(R.id.man_other_contact);
        man_address = (TextView) findViewById(R.id.man_address);
        man_location = (TextView) findViewById(R.id.man_location);
        man_country = (TextView) findViewById(R.id.man_country);
        man_state = (TextView) findViewById(R.id.man_state);
        man_city = (TextView) findViewById(R.id.man_city);
        man_region = (TextView) findViewById(R.id.man_region);
        man_area = (TextView) findViewById(R.id.man_area);

        man_division = (TextView) findViewById(R.id.man_division);
        man_probable_percent = (TextView) findViewById(R.id.man_probable_percent);
        man_next_measure = (TextView) findViewById(R.id.man_next_measure);
        man_last_visit_date = (TextView) findViewById(R.id.man_last_visit_date);
        man_next_measure_date = (TextView) findViewById(R.id.man_next_measure_date);
        man_week = (TextView) findViewById(R.id.man_week);
        man_current_supplier = (TextView) findViewById(R.id.man_current_supplier);
        man_potential_per_year = (TextView) findViewById(R.id.man_potential_per_year);

        man_product_package = (TextView) findViewById(R.id.man_product_package);
        man_month_of_first_contact = (TextView) findViewById(R.id.man_month_of_first_contact);
        man_start_of_delivery = (TextView) findViewById(R.id.man_start_of_delivery);
        man_ytd_dp = (TextView) findViewById(R.id.man_ytd_dp);
        man_system_offer = (TextView) findViewById(R.id.man_system_offer);
        man_type_of_measure = (TextView) findViewById(R.id.man_type_of_measure);
        man_client_type = (TextView) findViewById(R.id.man_client_type);


        man_next_measure_date = (TextView) findViewById(R.id.man_next_measure_date);
        man_next_measure_sdate = (TextView) findViewById(R.id.man_next_measure_sdate);
        man_next_measure_process = (TextView) findViewById(R.id.man_next_measure_process);
        man_next_measure_edate = (TextView) findViewById(R.id.man_next_measure_edate);
        man_week = (TextView) findViewById(R.id.man_week);
        man_current_supplier = (TextView) findViewById(R.id.man_current_supplier);
        man_declination_reason = (TextView) findViewById(R.id.man_declination_reason);
        man_comments = (TextView) findViewById(R.id.man_comments);
        man_kam = (TextView) findViewById(R.id.man_kam);
        man_pipeline_status = (TextView) findViewById(R.id.man_pipeline_status);
        man_status_change_date = (TextView) findViewById(R.id.man_status_change_date);
        man_exp_potential_next_year = (TextView) findViewById(R.id.man_exp_potential_next_year);
        man_exp_potential_after_next_year = (TextView) findViewById(R.id.man_exp_potential_after_next_year);
        man_order_rej_decision = (TextView) findViewById(R.id.man_order_rej_decision);
        // man_date_of_last_visit and man_last_visit_date bind the same label, so changes through
        // either one affect both.
        man_date_of_last_visit = (TextView) findViewById(R.id.man_last_visit_date);
        man_frequency = (TextView) findViewById(R.id.man_frequency);
        man_signal_val = (TextView) findViewById(R.id.man_signal_val);
        man_competitors = (TextView) findViewById(R.id.man_competitors);
        man_rm_turnover_ytd = (TextView) findViewById(R.id.man_rm_turnover_ytd);
        man_followup_date = (TextView) findViewById(R.id.man_followup_date);
        man_idm_name = (TextView) findViewById(R.id.man_idm_name);
        man_customer_group = (TextView) findViewById(R.id.man_customer_group);

        man_extra_contact_details = (TextView) findViewById(R.id.man_extra_contact_details);
        man_contact_person_clientside = (TextView) findViewById(R.id.man_contact_person_clientside);

        man_surcharge = (TextView) findViewById(R.id.man_surcharge);


        man_no_of_potential_new_article = (TextView) findViewById(R.id.man_no_of_potential_new_article);
        man_sys_soln_of_supplier = (TextView) findViewById(R.id.man_sys_soln_of_supplier);
        man_product_package_desc = (TextView) findViewById(R.id.man_product_package_desc);
        man_gp_on_map = (TextView) findViewById(R.id.man_gp_on_map);
        man_no_of_articles = (TextView) findViewById(R.id.man_no_of_articles);
        man_sales_turnover_last_year = (TextView) findViewById(R.id.man_sales_turnover_last_year);
        man_sales_turnover_ytd = (TextView) findViewById(R.id.man_sales_turnover_ytd);
        man_pipeline_segment = (TextView) findViewById(R.id.man_pipeline_segment);
        man_no_of_items_sold = (TextView) findViewById(R.id.man_no_of_items_sold);
        man_no_of_articles_custend = (TextView) findViewById(R.id.man_no_of_articles_custend);
        man_gross_profit = (TextView) findViewById(R.id.man_gross_profit);
        man_sales_ytd = (TextView) findViewById(R.id.man_sales_ytd);
        man_sales_last_year = (TextView) findViewById(R.id.man_sales_last_year);
        man_last_offer_date = (TextView) findViewById(R.id.man_last_offer_date);
        man_last_offer_value = (TextView) findViewById(R.id.man_last_offer_value);
        man_sales_potential_nonfastner = (TextView) findViewById(R.id.man_sales_potential_nonfastner);
        man_sales_potential_fastner = (TextView) findViewById(R.id.man_sales_potential_fastner);
        man_sales_potential_thisyear = (TextView) findViewById(R.id.man_sales_potential_thisyear);
        man_service_fees = (TextView) findViewById(R.id.man_service_fees);
        man_deadline_for_decision = (TextView) findViewById(R.id.man_deadline_for_decision);
        man_last_visit_comment = (TextView) findViewById(R.id.man_last_visit_comment);
        man_exp_potential_curr_year = (TextView) findViewById(R.id.man_exp_potential_curr_year);
        man_rm_turnover_last_year = (TextView) findViewById(R.id.man_rm_turnover_last_year);

        man_responsible_person = (TextView) findViewById(R.id.man_responsible_person);
        man_thb_turnover_ytd = (TextView) findViewById(R.id.man_thb_till_date);
        man_thb_turnover_last_year = (TextView) findViewById(R.id.man_thb_turnover_last_year);
        man_idr_turnover_ytd = (TextView) findViewById(R.id.man_idr_ytd);
        man_revenue_start_from = (TextView) findViewById(R.id.man_revenue_start_from);
        man_project_name = (TextView) findViewById(R.id.man_project_name);
        man_project_type = (TextView) findViewById(R.id.man_project_type);
        man_customer = (TextView) findViewById(R.id.man_customer);
        man_idr_turnover_last_year = (TextView) findViewById(R.id.man_idr_last_over);
        man_current_status = (TextView) findViewById(R.id.man_current_status);

        man_kam_adm_name = (TextView) findViewById(R.id.man_kam_adm_name);
        man_technical_support_needed = (TextView) findViewById(R.id.man_technical_support_needed);

        man_last_workshop_date = (TextView) findViewById(R.id.man_last_workshop_date);


        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The error is cleared first so a message left by an earlier empty-field check
                // disappears once a date is chosen. The listeners below follow the same clear,
                // set, update order for their own fields.
                edt_next_measure_date.setError(null);

                // monthOfYear from the picker is zero-based, the same as Calendar.MONTH, so it is
                // stored without adjustment. myCalendar is shared by every date listener in this
                // method, so a date picked for one field becomes the starting position of the next
                // picker opened for any other field.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_next_measure_date);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener last_v_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_last_visit_date.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_last_visit_date);


            }

        };


        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener status_date_change = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_status_change_date.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_status_change_date);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener last_offer_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_last_offer_date.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_last_offer_date);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener month_f_contact = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_month_of_first_contact.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_month_of_first_contact);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener next_measure_start_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_next_measure_sdate.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_next_measure_sdate);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener next_measure_end_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_next_measure_edate.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_next_measure_edate);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener start_of_delivery = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_start_of_delivery.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_start_of_delivery);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener followup_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_followup_date.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_followup_date);


            }

        };


        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener revenue_start_from = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_revenue_start_from.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_revenue_start_from);


            }

        };

        // To get Date from Calendar
        final DatePickerDialog.OnDateSetListener last_workshop_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt_last_workshop_date.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_last_workshop_date);


            }

        };
        edt_followup_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow-up date has no bounds, so any past or future day is accepted.
                new DatePickerDialog(AddLine.this, followup_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).
                        show();
            }
        });


        edt_last_visit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, last_v_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Capping at the current time keeps a last visit date out of the future; today
                // itself remains selectable.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });


        edt_next_measure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The lower bound sits one second before now, so today stays selectable while
                // every earlier day is blocked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        edt_month_of_first_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, month_f_contact, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Month of first contact is limited to today onward, the same as the next-measure
                // dates.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });

        edt_status_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, status_date_change, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The status change date is capped at now, so it cannot be set in the future.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        edt_next_measure_sdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, next_measure_start_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The start date is limited to today onward; nothing here ties it to the end date.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });

        edt_next_measure_edate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, next_measure_end_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The end date is limited to today onward on its own; it is not checked against
                // the start date.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });


        edt_start_of_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, start_of_delivery, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Start of delivery is limited to today onward.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });

        edt_last_offer_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, last_offer_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The last offer date is capped at now, so future days cannot be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });


        edt_revenue_start_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revenue start has no bounds, so any past or future day is accepted.
                new DatePickerDialog(AddLine.this, revenue_start_from, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).
                        show();
            }
        });

        edt_last_workshop_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last workshop date has no bounds, so any past or future day is accepted.
                new DatePickerDialog(AddLine.this, last_workshop_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).
                        show();
            }
        });


        // Each populate helper takes the current list and returns the list to keep, and the result
        // is stored back into the same field.
        lstGetMasterCustomers = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populateMasterCustomers(this, sspn_customer, lstGetMasterCustomers);

        lstGetMyTeams = VisitTour.populateMyTeams(this, spn_kam_adm_name, lstGetMyTeams);


        // The same helper fills the division, region and KAM spinners, each with its own list.
        lstDivision = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(this, spn_division, lstDivision);
        lstRegion = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(this, spn_region, lstRegion);
        lstKam = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(this, spn_kam, lstKam);


        AddPipeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // checkFiledMan sets isAnyFieldEmpty when a mandatory field is blank, and that
                // flag alone decides whether anything is sent.
                checkFiledMan();


                Log.e("isfiledEmpty", String.valueOf(isAnyFieldEmpty));
                // proceed only when no mandatory field is empty
                if (!isAnyFieldEmpty) {

                    Log.e("no_error", "no_error");
                    // The button is disabled before sending so a second tap cannot submit the same
                    // entry twice; the branch below, which sends nothing, turns it back on.
                    AddPipeLine.setEnabled(false);

                    // An empty stateList counts as an invalid country/state/city choice, and
                    // nothing is sent.
                    if (stateList.size() != 0) {

                        // forUpdate is tested before forConvert, so when both are set the entry is
                        // updated, not converted. All three branches tag the request as "addLine"
                        // before sending.
                        if (forUpdate) {
                            Log.e("msg", "updating pipeline");
                            tocall = "addLine";
                            new URLPreference();
                            AddPipeline("https://crm.company.example/ch/api/pipeline.php/update?");
                        } else if (forConvert) {
                            Log.e("msg", "converting pipeline");
                            tocall = "addLine";
                            new URLPreference();
                            AddPipeline("https://crm.company.example/ch/api/pipeline_master.php/convert_pipeline?");

                        } else {
                            Log.e("msg", "adding pipeline");
                            tocall = "addLine";
                            new URLPreference();
                            AddPipeline("https://crm.company.example/ch/api/pipeline_master.php/create_demo?");
                        }

                    } else {
                        Toasty.error(getApplicationContext(), getString(R.string.valid_country_state_city)).show();

                        AddPipeLine.setEnabled(true);
                    }

                }
                // The flag is cleared after every tap, whether or not anything was sent, so each
                // tap starts clean; checkFiledMan has to set it again whenever a mandatory field
                // is still empty.
                isAnyFieldEmpty = false;
            }
        });


        // Turning on the cross lets each tag be removed on its own through onTagCrossClick.
        tclCompetitors.setEnableCross(true);
        tclCompetitors.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // Resetting the spinner to position 0 is needed because a Spinner only reports a
                // selection when it changes; without it the competitor whose tag was just removed
                // could not be picked again while it was still the selected item.
                tclCompetitors.removeTag(position);
                spn_competitors.setSelection(0);
            }
        });

        tclRegion.setEnableCross(true);
        tclRegion.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                tclRegion.removeTag(position);
                // Same reset as for competitors, so a removed region can be chosen again.
                spn_region.setSelection(0);
            }
        });

        tclDeclinationReason.setEnableCross(true);
        tclDeclinationReason.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                tclDeclinationReason.removeTag(position);
                // Same reset as for competitors, so a removed declination reason can be chosen
                // again.
                spn_declination_reason.setSelection(0);
            }
        });

        // The adapter starts empty; location suggestions are the only thing that fill it.
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        edt_location.setAdapter(sugAdapter);

        // A threshold of 1 lets the drop-down open after the first character, in step with the
        // watcher below, which asks for suggestions for any non-empty text.
        edt_location.setThreshold(1);
        edt_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sends no request, so deleting the whole entry leaves the last
                // suggestions in place.
                if (s.length() <= 0) {
                    return;
                }
                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                 */
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(s.toString())
                        .city(spn_city.getSelectedItem().toString()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // hide the add button when viewing another user's entry
        if (getIntent().getStringExtra("admId") != null) {
            // The button is hidden only when an admId extra is present and differs from the
            // signed-in user's id; without the extra it stays visible. INVISIBLE keeps its space
            // in the layout.
            if (!sessionManager.getUser_Id().equals(getIntent().getStringExtra("admId"))) {
                AddPipeLine.setVisibility(View.INVISIBLE);
            }

        }
    }

}
