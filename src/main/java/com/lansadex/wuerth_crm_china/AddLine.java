/*
 * Drives a form that creates, updates or converts a pipeline record: it makes visible the fields
 * the server lists for the chosen current status, marks the mandatory ones and posts every field.
 * Replies to ExecuteVolleyRequest calls are handled in volleyResponseOnSuccess by request type;
 * replies to VolleyService calls reach one IResult callback, which picks a parser by the shared
 * tocall key. Each parser starts the next request, so loading runs as a chain from the division
 * list through status, fields, details, states, cities, client types and the dropdowns to the team
 * list. resetViews rebuilds the layout but keeps that shared state.
 */
package com.lansadex.wuerth_crm_china;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;
import com.android.volley.VolleyError;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.android.gms.maps.model.LatLng;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.model.City;
import com.lansadex.wuerth_crm_china.model.Countries;
import com.lansadex.wuerth_crm_china.model.State;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import es.dmoral.toasty.Toasty;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for adding a pipeline, updating one or converting an entry to a pipeline.
 */
public class AddLine extends LangSupportBaseActivity implements Validator.ValidationListener, View.OnClickListener, VolleyRequest.OnVolleyRequestComplete, OnGetSuggestionResultListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "PipeLine";
    /**
     * Saripaar validator bound to this activity in getReference, with onValidationSucceeded and
     * onValidationFailed as its listener callbacks. getReference runs again from resetViews, so a
     * fresh validator replaces this one each time the layout is rebuilt, tied to the newly bound
     * fields.
     */
    Validator validator;
    /**
     * Supplies the user id, parent id, user type, token, country id and user name sent with the
     * requests. Several requests pass its ids through Integer.parseInt, so they must hold plain
     * digits or the request is never built.
     */
    SessionManager sessionManager;
    /**
     * Replaced by a new VolleyService before each request on the IResult path. Every instance is
     * built with mResultCallback, so all replies on that path reach the same callback and are told
     * apart only by tocall.
     */
    VolleyService mVolleyService;
    /**
     * Null until a callback is assigned, so calls through it need one in place first.
     * Starts as null. Any VolleyService built while it is still null receives null as its
     * callback.
     */
    IResult mResultCallback = null;
    /**
     * Location suggestion service, created in getReference with this activity as its listener. The
     * location field's text watcher asks it for suggestions, and the answers come back in
     * onGetSuggestionResult.
     */
    SuggestionSearch mSuggestionSearch;
    /**
     * Drop-down adapter of the location field. It starts empty in getReference, and
     * onGetSuggestionResult swaps in a new adapter holding the latest suggestions instead of
     * changing this one's content.
     */
    ArrayAdapter<String> sugAdapter;

    /**
     * Searchable customer picker. Its positions index lstGetMasterCustomers when the details
     * request and postPipeline read the customer id, so the list and the spinner must be filled
     * from the same data.
     */
    SearchableSpinner sspn_customer;

    /**
     * True once a current-status selection event has fired. ParseState and ParseCity start the
     * client type request only while it is true. setMasterCustomerDetails sets it false, so the
     * state and city reload it triggers for a customer's location does not start the client type
     * chain a second time.
     */
    boolean isForStatusSelection = false;

    /**
     * Last customer position handled by onItemSelected. An event at the same position is ignored,
     * so when resetViews restores this position on the rebuilt spinner, the customer details are
     * not requested again.
     */
    int intSpCustomerSelectedPosition = 0;

    /**
     * Set by setErrorOnField and setErrorOnSpinner when a checked field is blank or sits on its
     * placeholder; neither helper ever clears it.
     */
    boolean isAnyFieldEmpty = false;

    /**
     * Boxed Booleans, both false by default. At most one is set to true in onCreate, because the
     * "type" checks are exclusive; both false means a new pipeline is being added.
     * Boxed flags are unboxed in conditions, so they must stay non-null. forUpdate reads adm_id
     * from pipeline, and forConvert reads admId from the intent.
     */
    Boolean forUpdate = false, forConvert = false;
    /**
     * Starts as an empty string rather than null, so string comparisons on it are fine before it
     * is assigned.
     * Holds the server's "isnew_status" exactly as sent. It stays "" until lead details have been
     * parsed.
     */
    String isNewStatus = "";
    /**
     * Either 0 or 1: whether the client type request has already been made for the present status
     * choice. ParseState or ParseCity sets it to 1 when it makes that request, and every
     * current-status selection event puts it back to 0.
     */
    int clientTypeCalled = 0;

    /**
     * Read by the IResult callback when a reply arrives, to choose its parser, for example "state"
     * for ParseState. Because it is read at reply time, it must be set just before each
     * VolleyService request; setting it again while a reply is pending sends that reply to the new
     * parser.
     */
    String tocall = "";
    /**
     * Holds the moment the activity object was created, not when a date is picked; any date picker
     * using it starts from that time unless it is reset.
     * Holds the date shown by updateDate and is shared by every date field of this screen.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Location ids to preselect when the state and city lists arrive. parsePipelineDetails fills
     * both from the record and parseLeadDetails fills the city. ParseState then overwrites
     * selection_state with the id actually selected, which is 0 when only the Select entry is
     * left.
     */
    Integer selection_city = 0, selection_state = 0;
    /**
     * Field keys the server marked mandatory for the current status; parseFields rebuilds it on
     * every field list. checkManFields walks it on save, so before any field list has arrived a
     * save checks nothing.
     */
    ArrayList<String> manFields = new ArrayList<>();

    /**
     * Server ids of the system solutions, in reply order. Entry i belongs to spinner position i +
     * 1, since position 0 holds Select; setMasterCustomerDetails relies on that shift when it
     * preselects a customer's solution.
     */
    List<String> lstSystemSolutionId = new ArrayList<>();
    /**
     * Team members behind spn_kam_adm_name. When the user type is not "3", postPipeline reads
     * adm_id and adm_name from this list at the spinner's position, so the two must stay in step.
     */
    List<VolleyResponseParams.GetMyTeams> lstGetMyTeams = new ArrayList<>();
    /**
     * Holds the last parsed pipelines-by-status reply before volleyResponseOnSuccess hands it to
     * the division, KAM or region spinner.
     */
    List<VolleyResponseParams.GetPipelinesByStatus> lstGetPipelinesByStatus = new ArrayList<>();
    /**
     * Lists behind the division, region and KAM spinners, indexed directly by spinner position.
     * postPipeline treats position 0 of division and KAM as no choice and sends an empty string
     * for it.
     */
    List<VolleyResponseParams.GetPipelinesByStatus> lstDivision = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstRegion = new ArrayList<>();
    List<VolleyResponseParams.GetPipelinesByStatus> lstKam = new ArrayList<>();
    /**
     * Customers behind sspn_customer; postPipeline sends the id at the customer spinner's position
     * as sel_cust, and onItemSelected sends it with the details request.
     */
    List<VolleyResponseParams.GetMasterCustomers> lstGetMasterCustomers = new ArrayList<>();

    /**
     * Starts as an empty details object rather than null, so the null checks in parseSegment,
     * ParseState and ParseCity pass before any customer is chosen. The masters_details reply sets
     * it to null first and replaces it only when masterdata has content.
     */
    VolleyResponseParams.GetMasterCustomerDetails getMasterCustomerDetails = new VolleyResponseParams.GetMasterCustomerDetails();

    /**
     * Text inputs of the form. The ones bound in getReference are posted as raw text by
     * postPipeline; they carry no validation annotation, so only checkManFields decides whether
     * they may be left empty.
     */
    EditText edt_division, edt_region, edt_kam, edt_responsible_person, edt_project_name, edt_frequency, edt_gp_on_map, edt_gross_profit, edt_product_package_desc, edt_competitors, edt_current_supplier, edt_comments, edt_last_visit_comment, edt_customer_group, edt_idm_name, edt_sales_ytd, edt_signal_val, edt_last_offer_value, edt_exp_potential_curr_year, edt_exp_potential_next_year, edt_exp_potential_after_next_year, edt_sales_turnover_last_year, edt_sales_last_year, edt_sales_potential_thisyear, edt_sales_potential_fastner, edt_sales_potential_nonfastner, edt_rm_turnover_ytd, edt_rm_turnover_last_year, edt_idr_turnover_ytd, edt_idr_turnover_last_year, edt_ytd_dp, edt_other_contact, edt_extra_contact_details, edt_declination_reason, edt_revenue_start_from, edt_no_of_articles, edt_next_measure_process, edt_start_of_delivery, edt_service_fees, edt_next_measure, etd_idm_name, edt_order_rej_decision, edt_no_of_potential_new_article, edt_no_of_articles_custend, edt_contact_person_clientside, edt_next_measure_sdate, edt_surcharge, edt_no_of_items_sold, edt_next_measure_edate, ydt_system_offer, edt_current_status, edt_month_of_first_contact, edt_deadline_for_decision, edt_last_workshop_date, edt_last_offer_date, edt_cust_phone;
    /**
     * Several of these are date fields that open a picker on tap; a picked date is written by
     * updateDate, and the clear icons in onClick empty them.
     */
    EditText edt_last_visit_date, edt_followup_date, edt_next_measure_date, edt_status_change_date, edt_sales_turnover_ytd, edt_supply_agreement_period, edt_area;
    EditText edt_thb_turnover_ytd, edt_thb_turnover_last_year;
    /**
     * Location input with a suggestion drop-down; from one typed character on, the text watcher
     * requests suggestions for the city currently selected in spn_city.
     */
    AutoCompleteTextView edt_location;

    /**
     * Chip lists for multi-value choices. Region and declination reason are posted as their tag
     * texts joined by commas; competitors are posted as server ids looked up from each tag's text.
     */
    TagContainerLayout tclRegion, tclCompetitors, tclDeclinationReason;

    /**
     * Icons that each empty one date field; this activity is their click listener, and onClick
     * picks the field by the icon's view id.
     */
    ImageView imgvClearFollowUpDate, imgvClearLastWorkshopDate, imgvClearNextMeasureEndDate, imgvClearNextMeasureStartDate, imgvClearRevenueStartFrom, imgvClearStartOfDelievery, imgvClearStatusChangeDate, imgvLastOfferDate, imgvLastVisitDate, imgvMonthOfFirstContact, imgvNextMeasureDate;

    /**
     * Labels of the form rows. setMan gives a label its mandatory text only when the server marks
     * that field mandatory; otherwise the label keeps the text from the layout.
     */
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

    /**
     * Rows of the form. ShowViews makes a row visible when its field key appears in the server's
     * field list, and resetViews re-inflates the layout so a new list starts from the layout's own
     * visibility. lnlytAddNewPipeline is the container shown once fields arrive.
     */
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

    /**
     * Choice fields. For most of them postPipeline treats position 0 as no choice and sends an
     * empty string, and setErrorOnSpinner treats position 0 as not filled in.
     */
    Spinner
            spn_division,
            spn_region,
            spn_kam,
            spn_customer,
            spn_probable_percent,
            spn_declination_reason,
            spn_competitors,
            spn_system_offer,
            spn_product, spn_pipeline_status,
            spn_state, spn_country, spn_city, spn_system_solution, spn_project_type, spn_week, spn_measure_type, spn_technical_support_needed, spn_kam_adm_name,
            spn_current_status, spn_client_type, spn_segment, adm_spin, pipleline_status;

    /**
     * Saripaar checks these fields for empty text when the validator runs, and reports pass or
     * fail through the ValidationListener callbacks this class implements. Fields declared without
     * the annotation are not checked by it.
     * The annotation applies to every field in this declaration, so all seven are checked as not
     * empty by the validator.
     */
    @NotEmpty
    EditText edt_address, edt_cust_email, edt_cust_mob, edt_cust_name, edt_cust_code, edt_con_person_name, edt_potential_per_year;

    LinearLayout back;
    /**
     * Title bar text; set to the update or convert title in onCreate and set again in parseFields,
     * because resetViews re-inflates it with the layout's text.
     */
    TextView header;
    List<String> lstTCLCompetitors = new ArrayList<>();
    /**
     * Name of the record's current status as loaded in update mode, posted as
     * prev_current_status_name beside the new choice. It stays empty for new records.
     */
    String strPrevCurrentStatus = "";
    /**
     * Last current-status position handled by onItemSelected, so only a real change fetches a
     * field list. Example: the user picks position 2 while this holds 0, so callFields runs and
     * this becomes 2; when resetViews puts the rebuilt spinner back on 2, the repeated event
     * matches and is ignored.
     */
    int intSpCurrentStatusSelectedPosition = 0;
    /**
     * Last project type position handled. resetViews restores it on the rebuilt spinner; if it did
     * not, the new spinner's event at position 0 would differ from a stored 2, reset the customer
     * and rebuild the form again.
     */
    int intSpProjectTypeSelectedPosition = 0;
    /**
     * Record loaded by parsePipelineDetails in update mode. The later parsers' update branches
     * read it, so it must be loaded before them; the details request comes ahead of the location
     * and dropdown requests in the chain for that reason.
     */
    JSONObject pipeline;
    /**
     * Shown by pipeline_dropdown and dismissed in parseLeadDetails. It must be created before
     * either runs.
     */
    ProgressDialog progressDialog;
    /**
     * Maps from an entry's display text to its server id, filled as each list is parsed.
     * postPipeline turns the selected text back into an id through them, so two entries with the
     * same text keep only the later id. competitors_hash_reverse goes the other way, id to text,
     * to rebuild competitor tags.
     */
    HashMap<String, String> product_des_hash, product_hash, competitors_hash, competitors_hash_reverse, measure_type_hash, current_supplier_hash, week_hash, system_solution_hash, system_offer_hash, clienthash, admhash, segment_hash, status_map, c_status_map;
    /**
     * Display texts handed to the spinner adapters. Each dropdown list starts with a Select entry
     * at position 0; admlist has no such entry.
     */
    ArrayList<String> product_des_list, product_list, competitors_list, measure_type_list, current_supplier_list, week_list, system_solution_list, system_offer_list, admlist;
    /**
     * Entry objects whose id field equals their spinner position for every server entry (the first
     * server entry has id 1 at position 1), so a match can be selected with
     * setSelection(entry.getId()). The Select entries use -1, or 0 for states and cities.
     */
    ArrayList<current_status> c_status_list;
    ArrayList<pipeline_status> status_list;
    ArrayList<City> cityList;
    ArrayList<State> stateList;
    ArrayList<ClientType> clientTypes;
    ArrayList<Segment> segment_list;

    /**
     * Scroll container of the form; touching it hides the soft keyboard.
     */
    ScrollView scrolllview;
    /**
     * Card that acts as the save button. It is disabled while a save request runs and hidden when
     * the record belongs to another user.
     */
    CardView AddPipeLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_new_pipeline);
        // Binds the views, listeners, dialog and session manager; the lines below use header and
        // sessionManager, so this must run first.
        getReference();

        // getStringExtra returns null when the extra is absent, and equals on it would throw, so
        // callers must pass "type". "edit" selects update mode, "convert" selects convert mode,
        // and any other value leaves both flags false for a new record.
        if (getIntent().getStringExtra("type").equals("edit")) {
            header.setText("Update Pipeline");
            forUpdate = true;
        } else if (getIntent().getStringExtra("type").equals("convert")) {
            forConvert = true;
            header.setText("Convert to Pipeline");
        }

        // Both requests use the ExecuteVolleyRequest path and are handled in
        // volleyResponseOnSuccess, not in the IResult callback. The division reply requests the
        // KAM list, that reply requests regions, and the region reply starts the current-status
        // request that opens the rest of the chain.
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

    /**
     * Runs from onCreate and again from resetViews, so all of it must be safe to repeat. Each run
     * builds a new validator, callback, dialog and session manager, rebinds every view of the
     * freshly set layout and refills the customer, team, division, region and KAM spinners from
     * lists already fetched.
     */
    private void getReference() {
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Builds mResultCallback before any request in this class constructs a VolleyService with
        // it.
        initVolleyCallback();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        // The clear icons all route to onClick, which uses the icon's id to choose the date field
        // it empties.
        imgvClearFollowUpDate = (ImageView) findViewById(R.id.imgvClearFollowUpDate);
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

        // Tag containers for competitors, regions and declination reasons; the spinner handlers in
        // onItemSelected add tags, and the cross handlers below remove them.
        tclCompetitors = (TagContainerLayout) findViewById(R.id.tclCompetitors);
        tclRegion = (TagContainerLayout) findViewById(R.id.tclRegion);
        tclDeclinationReason = (TagContainerLayout) findViewById(R.id.tclDeclinationReason);

        scrolllview = (ScrollView) findViewById(R.id.scrolllview);
        // Any touch on the scroll area hides the keyboard. Returning false leaves the touch
        // unconsumed, so the scroll view still scrolls.
        scrolllview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
        // edt_no_of_articles is bound to the same view id again further down; both assignments
        // give the same view.
        edt_no_of_articles = (EditText) findViewById(R.id.edt_no_of_article);
        edt_supply_agreement_period = (EditText) findViewById(R.id.suppy_agrre_period);
        edt_cust_mob = (EditText) findViewById(R.id.edt_cust_mob);
        // The location field is an AutoCompleteTextView so it can show the suggestion drop-down
        // set up at the end of this method.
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


        // Today's date as year-month-day text in the device locale prefills the last visit and
        // next measure dates. parsePipelineDetails overwrites both with the record's values in
        // update mode.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date todaysDate = new Date();
        String currentDate = sdf.format(todaysDate);

        edt_last_visit_date.setText(currentDate);
        edt_next_measure_date.setText(currentDate);


        header = (TextView) findViewById(R.id.header);


        // Not cancelable, so it blocks the screen until a parser or the error callback dismisses
        // it. A new dialog is made each time getReference runs, which is why parseFields dismisses
        // the old one before calling resetViews.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        // onCreate reads this session manager right after getReference returns, and every request
        // reads its token and ids.
        sessionManager = new SessionManager(this);

        // The back row simply triggers the normal back behaviour.
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        spn_pipeline_status = (Spinner) findViewById(R.id.spn_pipleline_status);
        // Region, declination reason, competitors, current status, project type and customer
        // spinners report to this activity's onItemSelected, which tells them apart by view id.
        spn_region = (Spinner) findViewById(R.id.spn_region);
        spn_region.setOnItemSelectedListener(this);

        spn_declination_reason = (Spinner) findViewById(R.id.spn_declination_reason);
        spn_declination_reason.setOnItemSelectedListener(this);

        // Country, state and city spinners get their own anonymous listeners later, when their
        // lists arrive, since each change there must request the next list down.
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


        // The customer picker reports to onItemSelected like the other spinners; its title is
        // shown in its search dialog.
        sspn_customer = (SearchableSpinner) findViewById(R.id.sspn_customer);
        sspn_customer.setOnItemSelectedListener(this);
        sspn_customer.setTitle(getString(R.string.customer));

        // Form container, made visible by parseFields once a field list arrives.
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
        // date_of_last_visit and last_visit_date are bound to the same row, so the field key
        // "date_of_last_visit" or "last_visit_date" shows the same row.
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

        // Mandatory labels; setMan writes into them from ShowViews.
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
        // man_date_of_last_visit is bound to the same label as man_last_visit_date.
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
                // Clears any error left on the field by a failed mandatory check before the picked
                // date is written.
                edt_next_measure_date.setError(null);

                // The picked day goes into the shared myCalendar, so the next picker opened on
                // this screen starts at this day. monthOfYear is 0-based like Calendar.MONTH, so
                // it is stored unchanged, and updateDate prints it 1-based.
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
                // Same sequence as the next measure listener: clear the error, store the day in
                // myCalendar, then write the text through updateDate.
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
                // Status change date: error cleared, then the shared calendar updated and the
                // field written.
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
                // Last offer date; the listener only stores the day and writes the text, while the
                // picker opened below limits the range.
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
                // Month of first contact keeps the full picked day, not only the month, because
                // updateDate always prints year, month and day.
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
                // Start of the next measure; its end date has its own listener and field, and no
                // rule here ties the two together.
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
                // End of the next measure, written the same way as the start date.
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
                // Start of delivery date, written through updateDate like the others.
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
                // Follow-up date; its picker has no range limit.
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
                // Revenue start date; its picker has no range limit either.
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
                // Last workshop date; the picker below sets no range.
                edt_last_workshop_date.setError(null);

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(edt_last_workshop_date);


            }

        };
        // The follow-up picker opens at the shared calendar's day and accepts any date.
        edt_followup_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddLine.this, followup_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).
                        show();
            }
        });


        // The last visit picker opens at the shared calendar's day.
        edt_last_visit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, last_v_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The maximum is the current time, so only today or earlier can be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });


        // The next measure picker opens at the shared calendar's day.
        edt_next_measure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before the current time, so today stays within range
                // and only today or later can be picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        // Month of first contact is limited to today or later by the same minimum as the next
        // measure date.
        edt_month_of_first_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, month_f_contact, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });

        // Status change date is limited to today or earlier.
        edt_status_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, status_date_change, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        // Next measure start is limited to today or later.
        edt_next_measure_sdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, next_measure_start_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });

        // Next measure end is limited to today or later, independently of the chosen start.
        edt_next_measure_edate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, next_measure_end_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });


        // Start of delivery is limited to today or later.
        edt_start_of_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, start_of_delivery, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                dialog.show();
            }
        });

        // Last offer date is limited to today or earlier.
        edt_last_offer_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddLine.this, last_offer_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });


        // Revenue start date opens without limits.
        edt_revenue_start_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddLine.this, revenue_start_from, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).
                        show();
            }
        });

        // Last workshop date opens without limits.
        edt_last_workshop_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddLine.this, last_workshop_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).
                        show();
            }
        });


        // On the first run these lists are still empty; when called from resetViews they hold
        // fetched entries, so the rebuilt spinners get their choices back without new requests.
        lstGetMasterCustomers = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populateMasterCustomers(this, sspn_customer, lstGetMasterCustomers);

        // Team list refilled the same way; the team reply later selects the right member.
        lstGetMyTeams = VisitTour.populateMyTeams(this, spn_kam_adm_name, lstGetMyTeams);


        // Division, region and KAM spinners are refilled from their lists; the returned lists are
        // kept because postPipeline and the preselection loops index them by position.
        lstDivision = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(this, spn_division, lstDivision);
        lstRegion = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(this, spn_region, lstRegion);
        lstKam = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(this, spn_kam, lstKam);


        // Save handler: mandatory fields are checked first, then the state list, and only then one
        // of the three endpoints is posted.
        AddPipeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // checkManFields sets isAnyFieldEmpty when a mandatory field is blank, and that
                // flag alone decides whether anything is sent.
                checkManFields();


                Log.e("isfiledEmpty", String.valueOf(isAnyFieldEmpty));
                // proceed only when no mandatory field is empty
                if (!isAnyFieldEmpty) {

                    Log.e("no_error", "no_error");
                    // Disabled so a second tap cannot post again while the request runs.
                    // ParseAddLine, the error callback or the state check below enable it again.
                    AddPipeLine.setEnabled(false);

                    // A state list not loaded, or holding only the "Select" placeholder, counts
                    // as an invalid country/state/city choice, and nothing is sent.
                    if (stateList != null && stateList.size() > 1) {

                        // The mode decides the endpoint: update, convert, or create for a new
                        // record.
                        if (forUpdate) {
                            Log.e("msg", "updating pipeline");
                            // tocall "addLine" makes the IResult callback hand the save reply to
                            // ParseAddLine.
                            tocall = "addLine";
                            postPipeline("https://crm.company.example/ch/api/pipeline.php/update?");
                        } else if (forConvert) {
                            Log.e("msg", "converting pipeline");
                            tocall = "addLine";
                            postPipeline("https://crm.company.example/ch/api/pipeline_master.php/convert_pipeline?");

                        } else {
                            Log.e("msg", "adding pipeline");
                            tocall = "addLine";
                            postPipeline("https://crm.company.example/ch/api/pipeline_master.php/create_demo?");
                        }

                    } else {
                        // No request is sent, so the button is enabled again right away.
                        Toasty.error(getApplicationContext(), getString(R.string.valid_country_state_city)).show();

                        AddPipeLine.setEnabled(true);
                    }

                }
                // The flag is cleared after every tap, whether or not anything was sent, so each
                // tap starts clean; checkManFields has to set it again whenever a mandatory field
                // is still empty.
                isAnyFieldEmpty = false;
            }
        });


        // Tags show a cross; tapping it removes that tag.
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
                // Moving the spinner back to position 0 means that choosing the same competitor
                // again is a new selection, so it fires onItemSelected and can add the tag back.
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
                // Region works the same way: remove the tag and reset the spinner so the same
                // region can be chosen again.
                tclRegion.removeTag(position);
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
                // Declination reasons follow the same rule.
                tclDeclinationReason.removeTag(position);
                spn_declination_reason.setSelection(0);
            }
        });

        // Starts empty; onGetSuggestionResult replaces it with suggestions.
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        edt_location.setAdapter(sugAdapter);

        // Suggestions show from the first typed character.
        edt_location.setThreshold(1);
        // Each text change requests suggestions for the new text within the currently selected
        // city.
        edt_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sends no request, so deleting the whole entry leaves the last
                // suggestions in place; nor does text set before the city list has arrived.
                if (s.length() <= 0 || spn_city.getSelectedItem() == null) {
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
            // Compares the session user id with the admId extra as strings; a different owner
            // hides the save card. parseFields shows the card and runs the same check again.
            if (!sessionManager.getUser_Id().equals(getIntent().getStringExtra("admId"))) {
                AddPipeLine.setVisibility(View.INVISIBLE);
            }

        }
    }

    //Volley Request methods to handle responses

    void initVolleyCallback() {
        // Single callback shared by every VolleyService request. A parser that needs a follow-up
        // request sets tocall right before making it, which is how the chain moves from one reply
        // to the next.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                // requestType is logged only; the switch below routes by tocall.
                Log.d("PipeLine", "Volley requester " + requestType);
                Log.d("PipeLine", "Volley JSON post" + response);
                // route the response to the parser of the request that is pending
                switch (tocall) {


                    // A tocall value with no case here drops the reply without running a parser
                    // and without closing the dialog.
                    case "fields":
                        parseFields(response);
                        break;
                    // Client types are requested from ParseState or ParseCity and their parser
                    // starts the status dropdown.
                    case "clientType":
                        ParseClientType(response);
                        break;


                    case "adm":
                        ParseADM(response);
                        break;
                    // Update-mode record details, requested by parseFields.
                    case "details":
                        parsePipelineDetails(response);
                        break;
                    case "state":
                        ParseState(response);
                        break;
                    case "city":
                        ParseCity(response);
                        break;
                    // Save reply, requested from the save handler or onValidationSucceeded.
                    case "addLine":
                        ParseAddLine(response);
                        break;
                    // Lead details, requested from parseWeek in convert mode.
                    case "leaddetails":
                        parseLeadDetails(response);
                        break;



                    // From here to "week" each parser requests the next dropdown in a fixed order:
                    // status, segment, competitors, measure type, product, system offer, system
                    // solution, week.
                    case "status":
                        parseStatus(response);
                        break;
                    case "competitors":
                        parseCompetitors(response);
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

            // This overload only closes the dialog; no parser runs for it.
            @Override
            public void notifySuccess(String requestType, String strMessage, String data2, Object data) {
                progressDialog.dismiss();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // A failed request closes the dialog. No parser runs, so no next request is issued
                // and the dropdown chain stops here. A failed save can be sent again.
                progressDialog.dismiss();
                // The save button is enabled again so a failed save can be retried.
                AddPipeLine.setEnabled(true);
                Log.d("PipeLine", "Volley requester " + requestType);
                Log.d("PipeLine", "Volley JSON postThat didn't work!" + error);
            }
        };
    }


    /**
     * Last step of the list chain started in onCreate, reached through tocall "current_status". In
     * update mode, selecting the record's status here fires onItemSelected with a new position,
     * which requests the field list and starts the rest of the loading chain.
     */
    private void parseCurrentStatus(String response) {
        // Dismissed before parsing, so a reply that cannot be parsed still frees the screen.
        progressDialog.dismiss();
        Log.e("drop_parsing_c_status", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            // A missing "details" array throws JSONException; the catch only prints it and the
            // status spinner keeps its old entries.
            JSONArray details = jObj.getJSONArray("details");
            c_status_list = new ArrayList<current_status>();
            // Select sits at position 0 with id -1, so it never matches a server id.
            c_status_list.add(new current_status(-1,"-1","Select"));
            c_status_map = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                // Server entry i is stored with id i + 1, which is its spinner position. Example:
                // the third server entry gets id 3 at position 3, so setSelection(cs.getId())
                // picks it.
                int j=i+1;
                c_status_list.add(new current_status(j,jo_inside.optString("id"),jo_inside.optString("value")));
                // Keyed by display text; postPipeline looks up the selected status by that text to
                // send its id.
                c_status_map.put(jo_inside.optString("value"),jo_inside.optString("id"));

            }
            ArrayAdapter<current_status> adapter = new ArrayAdapter<current_status>(AddLine.this,
                    android.R.layout.simple_spinner_item, c_status_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_current_status.setAdapter(adapter);

            // Only update mode preselects; new records keep Select.
            if (forUpdate) {

                for(current_status cs:c_status_list)
                {
                    // Matched against the currentStatus extra, not the record, because the record
                    // is loaded only after the field list that this selection requests.
                    if(cs.getStatus_id().equals(getIntent().getStringExtra("currentStatus")))
                    {
                        spn_current_status.setSelection(cs.getId());
                        // Remembered so postPipeline can send the status the record had before
                        // this edit.
                        strPrevCurrentStatus = spn_current_status.getSelectedItem().toString();
                        break;
                    }
                }
            }


        } catch (JSONException e) {
            // Other parsers in the chain show a parsing error here; this one only prints the
            // exception.
            e.printStackTrace();
        }
    }

    /**
     * Fills the pipeline status spinner and then requests segments. Reached through tocall
     * "status", which ParseClientType sets.
     */
    private void parseStatus(String response) {


        Log.e("dropdown_parsing_status", response);

        // A missing "error" object or "details" array throws JSONException. tocall and the next
        // request come after this point, so the rest of the dropdown chain is not loaded: the catch
        // closes the dialog and says the reply could not be read, as the later parsers' catches do.
        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            // A missing "details" array ends the chain here.
            JSONArray details = jObj.getJSONArray("details");
            status_list = new ArrayList<pipeline_status>();
            // Select at position 0; server entry i gets id i + 1, equal to its position.
            status_list.add(new pipeline_status(-1,"-1","Select"));
            status_map = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                int j=i+1;
                status_list.add(new pipeline_status(j,jo_inside.optString("id"),jo_inside.optString("value")));
                // status_map is filled as well, but postPipeline sends the selected pipeline
                // status as display text.
                status_map.put(jo_inside.optString("value"),jo_inside.optString("id"));

            }
            ArrayAdapter<pipeline_status> adapter = new ArrayAdapter<pipeline_status>(AddLine.this,
                    android.R.layout.simple_spinner_item, status_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The adapter holds the entry objects, so their text form is what the spinner shows.
            spn_pipeline_status.setAdapter(adapter);

            if (forUpdate) {

                for (int i = 0; i < status_list.size(); i++) {

                    // Matched by display name, because postPipeline sends the pipeline status as
                    // its name; a saved name selects the same entry on reload.
                    if (status_list.get(i).getStatus_name().equals(pipeline.optString("pipeline_status"))) {
                        spn_pipeline_status.setSelection(i);
                        break;
                    }
                }
            }
            // tocall is set before the request so its reply reaches parseSegment.
            tocall = "segment";
            pipeline_dropdown("segment");


        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fills the segment spinner, preselects a segment and requests competitors.
     */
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
            // Select has id -1 at position 0; server entries get ids equal to their positions.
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

            // In update mode the record decides the segment; otherwise the master customer details
            // do.
            if (forUpdate || getMasterCustomerDetails != null) {

                String strSegmentId ="";
                if(forUpdate)
                {
                    // The record stores the segment id, not its name.
                    strSegmentId = pipeline.optString("pipeline_segment");
                }
                else if(getMasterCustomerDetails != null)
                {
                    // Customer details give the segment as a number, turned into text here to
                    // compare with the string ids.
                    strSegmentId = ""+getMasterCustomerDetails.getPipelineSegmentId();
                }
                else
                {
                    strSegmentId = "0";
                }

                // Selecting by the entry's id field works because that id equals the position.
                // Example: the entry with segment id "12" at position 3 has id 3, so
                // setSelection(3) picks it.
                for(Segment s:segment_list)
                {
                    if(s.getSegment_id().equals(strSegmentId))
                    {
                        spn_segment.setSelection(s.getId());
                        break;
                    }
                }
            }

            // Next dropdown in the chain.
            tocall = "competitors";
            pipeline_dropdown("competitors");


        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }
    }

    //Competitors
    private void parseCompetitors(String response) {
        // Fills the competitor spinner, rebuilds the record's competitor tags in update mode, then
        // requests measure types.
        Log.e("dropdown_parsing_comp", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            competitors_list = new ArrayList<String>();
            // Select at position 0; onItemSelected ignores that position.
            competitors_list.add("Select");
            competitors_hash = new HashMap<String, String>();
            competitors_hash_reverse = new HashMap<String, String>();
            // Two maps are built: name to id for posting, id to name for rebuilding tags.
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                competitors_list.add(jo_inside.optString("value"));
                competitors_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
                competitors_hash_reverse.put(jo_inside.optString("id"),jo_inside.optString("value"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, competitors_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Setting the adapter fires a selection event at position 0, which adds no tag.
            spn_competitors.setAdapter(adapter);

            // Checks the intent type directly; this matches forUpdate, which is set from the same
            // extra.
            if (getIntent().getStringExtra("type").equals("edit")) {

                // competitors_name holds one id or a comma separated list of ids
                tclCompetitors.removeAllTags();
                // The record stores competitor ids. Example: "3,7" splits into "3" and "7", and
                // each becomes a tag with the name competitors_hash_reverse gives for it.
                String strComp = pipeline.optString("competitors_name");
                if(!strComp.equals("")) {
                    // A single id without a comma is looked up directly.
                    if(!strComp.contains(",")) {
                        tclCompetitors.addTag(competitors_hash_reverse.get(strComp));
                    }
                    else {
                        // Tags are added in the stored order, which is also the order postPipeline
                        // later joins their ids in.
                        List<String> lstComp = Arrays.asList(strComp.split(","));
                        for(int i=0;i<lstComp.size();i++)
                        {
                            tclCompetitors.addTag(competitors_hash_reverse.get(lstComp.get(i)));
                        }
                    }
                }
            }
            // Next dropdown in the chain.
            tocall = "measure_type";
            pipeline_dropdown("measure_type");
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }


    }

    //Measure Type
    private void parseMeasure_type(String response) {
        // Fills measure types, preselects the record's type in update mode, then requests
        // products.
        Log.e("dropdown_par_measure", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            // Server ids are kept in a parallel list so an id match at index i gives spinner
            // position i + 1.
            List<String> measure_type_ids = new ArrayList<String>();
            measure_type_list = new ArrayList<String>();
            measure_type_list.add("Select");
            measure_type_hash = new HashMap<String, String>();
            for (int i = 0; i < details.length(); i++) {
                JSONObject jo_inside = details.getJSONObject(i);
                measure_type_list.add(jo_inside.optString("value"));
                measure_type_ids.add(jo_inside.optString("id"));
                // Name to id map that postPipeline uses for type_of_measure.
                measure_type_hash.put(jo_inside.optString("value"), jo_inside.optString("id"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddLine.this,
                    android.R.layout.simple_spinner_item, measure_type_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_measure_type.setAdapter(adapter);

            if (forUpdate) {

                // spinner position is shifted by one for the "Select" entry
                for (int i = 0; i < measure_type_ids.size(); i++) {

                    // Matched by id from "type_of_measure". measure_type_ids holds only server
                    // entries, in the same order as the spinner after "Select".
                    if (measure_type_ids.get(i).equals(pipeline.optString("type_of_measure"))) {
                        spn_measure_type.setSelection(i + 1);
                        break;
                    }
                }
            }
            // Next dropdown in the chain.
            tocall = "product";
            pipeline_dropdown("product");
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }


    }

    private void parseProduct(String response) {
        // Same shape as parseMeasure_type: ids in a parallel list, the record's product_package
        // selected at i + 1, then the system offer request.
        Log.e("dropdown_parsing_prod", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            // Local id list; only the name to id map outlives this method.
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

                // Example: if the record's product id equals product_ids.get(0), position 1 is
                // selected, the first entry after Select.
                for (int i = 0; i < product_ids.size(); i++) {

                    if (product_ids.get(i).equals(pipeline.optString("product_package"))) {
                        spn_product.setSelection(i+1);
                        break;
                    }
                }
            }

            // Next dropdown in the chain.
            tocall = "system_offer";
            pipeline_dropdown("system_offer");
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }

    }

    private void parseSystemOffer(String response) {
        // Fills system offers, preselects the record's offer in update mode, then requests system
        // solutions.
        Log.e("dropdown_parsing_offer", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            // Ids in a parallel list, entry i at spinner position i + 1.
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

            // The record stores the offer id under "system_offer".
            if (forUpdate) {
                for (int i = 0; i < system_offer_ids.size(); i++) {

                    if (system_offer_ids.get(i).equals(pipeline.optString("system_offer"))) {
                        spn_system_offer.setSelection(i + 1);
                        break;
                    }
                }
            }
            // Next dropdown in the chain.
            tocall = "system_solution";
            pipeline_dropdown("system_solution");
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }


    }

    private void parseSystem_solution(String response) {
        // Fills system solutions and requests the week list. The id list is a field, not a local,
        // because setMasterCustomerDetails uses it later to select a customer's solution.
        Log.e("dropdown_parsing_sol", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            JSONArray details = jObj.getJSONArray("details");
            // Replaced on every reply, so it always matches the current spinner contents.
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

            // The record stores the solution id under "sys_soln_of_supplier", the same key
            // postPipeline sends.
            if (forUpdate) {
                for (int i = 0; i < lstSystemSolutionId.size(); i++) {
                    if (lstSystemSolutionId.get(i).equals(pipeline.optString("sys_soln_of_supplier"))) {
                        spn_system_solution.setSelection(i + 1);
                        break;
                    }
                }
            }

            // Next dropdown in the chain.
            tocall = "week";
            pipeline_dropdown("week");
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }

    }

    //Week
    private void parseWeek(String response) {
        // Last dropdown of the chain, so the dialog is dismissed here; in convert mode the lead
        // details request shows it again.
        progressDialog.dismiss();
        Log.e("dropdown_parsing_week", response);

        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject error = jObj.getJSONObject("error");
            Log.d("code", error.optString("code"));
            Log.d("status", error.optString("status"));
            Log.d("message", error.optString("message"));

            // Week entries follow the same shape: ids in a parallel list, entry i at position i +
            // 1.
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

            // Convert mode loads the lead being converted; the state list is already loaded at
            // this point because the state request comes earlier in the chain.
            if (getIntent().getStringExtra("type").
                    equals("convert")) {

                // tocall is set before the request so the reply reaches parseLeadDetails.
                tocall="leaddetails";
                callLeadDetails(getIntent().getStringExtra("id"));
            }
            // The team list goes through ExecuteVolleyRequest, which does not use tocall, so it
            // can run alongside the lead details request without taking its reply.
            VolleyRequestParams.GetMyTeams getMyTeams = new VolleyRequestParams.GetMyTeams(Integer.parseInt(sessionManager.getParentId()),
                    Integer.parseInt(sessionManager.getUser_Id()),
                    CommonUtilities.getLocalIpV4Address(),
                    Integer.parseInt(sessionManager.getUserType()));
            // The team reply selects the owner and then applies the master customer details.
            ExecuteVolleyRequest.getMyTeams(AddLine.this,AddLine.this,getMyTeams);
        } catch (JSONException e) {
            // A parse failure here stops the chain before the team and lead details requests.
            e.printStackTrace();
        }

    }
    /**
     * Requests the field list for the status at the current spinner position. c_status_list must
     * already be loaded, and the spinner must sit on a server entry so the posted intStatusId is a
     * real id.
     */
    public void callFields()
    {

        // The dialog stays up until parseFields dismisses it, or the error callback does.
        progressDialog.show();

        this.mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sessionManager.getToken());
        map.put("api_lang", "ch");
        Log.e("country_code",sessionManager.getcountryId());
        // The status id is read from c_status_list by position, so the list and the spinner
        // adapter must be the same data.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/fields_master"+"?ip_address="+new URLPreference().getLocalIpAddress()+"&intUserId="+sessionManager.getUser_Id()+"&country="+sessionManager.getcountryId()+"&intStatusId="+c_status_list.get(spn_current_status.getSelectedItemPosition()).getStatus_id(), map);
    }

    public void callPipeLineDetails(String lead_id)
    {
        // Called from parseFields in update mode, with tocall "details" already set.
        progressDialog.show();
        this.mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sessionManager.getToken());
        map.put("api_lang", "ch");

        // The lead id comes from the intent's "id" extra.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/pipeline_master.php/details"+"?ip_address="+new URLPreference().getLocalIpAddress()+
                "&intUserId="+sessionManager.getUser_Id()+"&intParentId="+sessionManager.getParentId()+"&country="+sessionManager.getcountryId()+"&intLeadId="+lead_id, map);
    }


    private void parsePipelineDetails(String reponse)
    {
        // Dismissed before parsing so a bad reply still frees the screen.
        progressDialog.dismiss();
        Log.e("response_parse_details",reponse);
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(reponse);
            JSONObject error = obj.getJSONObject("error");
            // Only status "200" loads the record; any other status shows the server message and
            // leaves pipeline unset.
            if (error.optString("status").equals("200")) {
                // The first element of "data" is taken as the record.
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
                // Setting this text fires the location watcher, so a suggestion request may go out
                // if a city is already selected.
                edt_location.setText(pipeline.optString("location"));
                // Region is stored as comma-separated names. Example: "North,East" becomes the two
                // tags "North" and "East"; an empty value leaves the tags as they are.
                if(!pipeline.optString("region").equals(""))
                {
                    tclRegion.setTags(Arrays.asList(pipeline.optString("region").split(",")));
                }
                edt_area.setText(pipeline.optString("area"));
                edt_last_visit_date.setText(pipeline.optString("last_visit_date"));
                edt_no_of_articles.setText(pipeline.optString("no_of_articles"));
                edt_supply_agreement_period.setText(pipeline.optString("supply_agreement_period"));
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
                // Declination reasons are stored and rebuilt the same way as regions.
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
                // Division is matched by its text value, which is also what postPipeline sends.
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
                // An empty value selects position 0; otherwise the number is used as the position.
                // Example: "2" selects position 2, the same number postPipeline sends back for
                // that choice.
                spn_technical_support_needed.setSelection(pipeline.optString("technical_support_needed").equals("") ? 0 : pipeline.optInt("technical_support_needed"));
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
                // KAM is matched by its text value, the same form postPipeline sends.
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
                // The stored number is a spinner position, since postPipeline sends the position;
                // optInt gives 0, the Select position, when the value is missing or not a number.
                spn_probable_percent.setSelection(pipeline.optInt("probable_percent"));
                // A fresh country list is built, so its index still equals the country id.
                ArrayAdapter<Countries> countryAdapter = new ArrayAdapter<Countries>(this, android.R.layout.simple_spinner_item, getCountries());
                countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn_country.setAdapter(countryAdapter);
                // Index equals country id in getCountries, so the stored id is used directly as
                // the position.
                spn_country.setSelection(pipeline.optInt("country"));
                spn_country.setEnabled(true);
                // Kept for ParseState and ParseCity, which select these ids when their lists
                // arrive.
                selection_state = pipeline.optInt("state");
                selection_city = pipeline.optInt("city");
                // Set after the selection; the spinner reports its selection on its next layout,
                // so this listener still gets the record's country and starts the state request.
                spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // tocall is set before each state request so the reply reaches ParseState.
                        tocall = "state";
                        callState(String.valueOf(getCountries().get(position).getId()));

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



            } else {
                // A non-200 status shows the server message and loads nothing further.
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    private void parseFields(String data)
    {
        // Dismissed before resetViews, which makes a new dialog; dismissing afterwards would close
        // the new one and leave this one on screen.
        progressDialog.dismiss();
        // Rebuilds the layout so rows shown for an earlier status go back to their layout state
        // before this list is applied.
        resetViews();
        Log.e("response_fields",data);
        try
        {
            JSONObject obj = new JSONObject(data);
            JSONObject error = obj.getJSONObject("error");
            // A non-200 status shows the message and leaves the form empty.
            if (error.optString("status").equals("200"))
            {
                JSONObject field_obj = null;
                JSONArray data_array = obj.getJSONArray("data");
                // Rebuilt from scratch so keys from an earlier status do not stay mandatory.
                manFields =  new ArrayList<String>();
                for (int i = 0; i < data_array.length(); i++)
                {
                    field_obj = data_array.optJSONObject(i);
                    // The key is spelled as the server sends it; "1" marks the field mandatory,
                    // and any other value shows the field as optional.
                    if (field_obj.optString("mandetory_status").equals("1"))
                    {
                        manFields.add(field_obj.optString("field_name"));
                    }
                    // The container and the save card are made visible once there is at least one
                    // field.
                    lnlytAddNewPipeline.setVisibility(View.VISIBLE);
                    // ShowViews makes the row visible and, when mandatory, sets its label's
                    // mandatory text.
                    ShowViews(field_obj.optString("field_name"), field_obj.optString("mandetory_status"));
                    // Shown for every field, then hidden again just below when the record belongs
                    // to another user.
                    AddPipeLine.setVisibility(View.VISIBLE);
                    if(getIntent().getStringExtra("admId") != null )
                    {
                        if(!sessionManager.getUser_Id().equals(getIntent().getStringExtra("admId"))) {
                            AddPipeLine.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // resetViews has just re-inflated the header with its layout text, so the title is
                // set again here.
                if (getIntent().getStringExtra("type").equals("edit"))
                {
                    header.setText("Update Pipeline");
                    forUpdate = true;
                    tocall = "details";
                    // Update mode loads the record next; the country spinner is set up in
                    // parsePipelineDetails with the record's country.
                    callPipeLineDetails(getIntent().getStringExtra("id"));
                }
                else
                {
                    if(getIntent().getStringExtra("type").equals("convert"))
                    {
                        forConvert = true;
                        header.setText("Convert to Pipeline");
                    }
                    // For new and converted records the country list is built here, since no
                    // record supplies one.
                    ArrayAdapter<Countries> countryAdapter = new ArrayAdapter<Countries>(this, android.R.layout.simple_spinner_item, getCountries());
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_country.setAdapter(countryAdapter);
                    // The session country id is used as the position, which works because index
                    // equals id in getCountries.
                    spn_country.setSelection(Integer.parseInt(sessionManager.getcountryId()));
                    spn_country.setEnabled(true);
                    // The spinner reports the preset country on its next layout, so the states of
                    // the session country load without a tap.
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
            // A malformed reply only prints the exception; the dialog was already dismissed above.
            e.printStackTrace();}
    }

    /**
     * Reads every field into one form map and posts it with the token and language as headers; the
     * reply reaches ParseAddLine through tocall "addLine". Depending on the key, a spinner choice
     * is sent as its position number, as its display text, or as a server id looked up by that
     * text.
     */
    public void postPipeline(String url) {
        // The dialog stays up until ParseAddLine or the error callback closes it.
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> postparam = new HashMap<>();

        // Session ids and the device IP are sent with every save.
        postparam.put("ip_address", new URLPreference().getLocalIpAddress());
        postparam.put("intUserId", sessionManager.getUser_Id());
        postparam.put("intParentId", sessionManager.getParentId());
        // getStringExtra("id") must be non-null; an empty id means there is no existing lead, sent
        // as "0".
        if (getIntent().getStringExtra("id").equals("")) {
            postparam.put("intLeadId", "0");
        } else {
            postparam.put("intLeadId", getIntent().getStringExtra("id"));
        }
        // Coordinates are always sent as "0".
        postparam.put("latitude", "0");
        postparam.put("longitude", "0");
        // The project type is sent as its spinner position.
        postparam.put("project_type", spn_project_type.getSelectedItemPosition() + "");
        // The customer id is read from lstGetMasterCustomers at the customer spinner's position,
        // so that list must cover every position the spinner can show.
        postparam.put("sel_cust", lstGetMasterCustomers.get(sspn_customer.getSelectedItemPosition()).getId() + "");
        postparam.put("project_name", edt_project_name.getText().toString());
        postparam.put("customer_name", edt_cust_name.getText().toString());
        postparam.put("customer_code", edt_cust_code.getText().toString());
        // User type "3" sends the session user's own id; other types send the id of the team
        // member selected in spn_kam_adm_name.
        postparam.put("adm_id", sessionManager.getUserType().equals(String.valueOf(3)) ? sessionManager.getUser_Id() : lstGetMyTeams.get(spn_kam_adm_name.getSelectedItemPosition()).getId() + "");
        postparam.put("contact_person_name", edt_con_person_name.getText().toString());
        postparam.put("clients_email", edt_cust_email.getText().toString());
        postparam.put("clients_mobile", edt_cust_mob.getText().toString());
        postparam.put("clients_phone", edt_cust_phone.getText().toString());
        postparam.put("other_contact", edt_other_contact.getText().toString());
        postparam.put("address", edt_address.getText().toString());
        // Commas are removed from the location. Example: "A, B" is sent as "A B".
        postparam.put("location", edt_location.getText().toString().replace(",", ""));
        // The country id is read back by position from a fresh country list.
        postparam.put("country", String.valueOf(getCountries().get(spn_country.getSelectedItemPosition()).getId()));
        // State and city ids are read by position; the caller checks stateList, and cityList must
        // have been loaded by a city reply before the save.
        postparam.put("state", stateList.get(spn_state.getSelectedItemPosition()).getState_id());
        postparam.put("city", cityList.get(spn_city.getSelectedItemPosition()).getCity_id());
        // Region tags are joined with commas, the same form parsePipelineDetails splits on reload.
        postparam.put("region", StringUtils.join(tclRegion.getTags(), ","));
        postparam.put("area", edt_area.getText().toString());
        // Division goes as its display text, or empty at position 0.
        postparam.put("division", spn_division.getSelectedItemPosition() != 0 ? spn_division.getSelectedItem().toString() : "");

        postparam.put("last_visit_date", edt_last_visit_date.getText().toString());
        postparam.put("next_measure_date", edt_next_measure_date.getText().toString());
        postparam.put("potential_per_year", edt_potential_per_year.getText().toString());
        postparam.put("no_of_articles", edt_no_of_articles.getText().toString());
        postparam.put("supply_agreement_period", edt_supply_agreement_period.getText().toString());
        postparam.put("month_of_first_contact", edt_month_of_first_contact.getText().toString());
        postparam.put("start_of_delivery", edt_start_of_delivery.getText().toString());
        postparam.put("ytd_dp", edt_ytd_dp.getText().toString());
        postparam.put("next_measure_sdate", edt_next_measure_sdate.getText().toString());
        postparam.put("next_measure_process", edt_next_measure_process.getText().toString());
        postparam.put("next_measure_edate", edt_next_measure_edate.getText().toString());
        postparam.put("current_supplier", edt_current_supplier.getText().toString());
        // Declination reasons are joined the same way as regions.
        postparam.put("declination_reason", StringUtils.join(tclDeclinationReason.getTags(), ","));
        postparam.put("comments", edt_comments.getText().toString());
        // KAM goes as the value of lstKam at the spinner's position, or empty at position 0.
        postparam.put("kam", spn_kam.getSelectedItemPosition() == 0 ? "" : lstKam.get(spn_kam.getSelectedItemPosition()).getValue());
        postparam.put("status_change_date", edt_status_change_date.getText().toString());
        postparam.put("exp_potential_next_year", edt_exp_potential_next_year.getText().toString());
        postparam.put("exp_potential_after_next_year", edt_exp_potential_after_next_year.getText().toString());
        postparam.put("frequency", edt_frequency.getText().toString());
        postparam.put("signal_val", edt_signal_val.getText().toString());
        postparam.put("order_rej_decision", edt_order_rej_decision.getText().toString());
        postparam.put("contact_person_clientside", edt_contact_person_clientside.getText().toString());
        // Always empty; the selected competitors go under competitors_name as ids.
        postparam.put("competitors", "");

        Log.e("current_status", String.valueOf(c_status_map));
        Log.e("spn_current_status", spn_current_status.getSelectedItemPosition() == 0 ? "" : spn_current_status.getSelectedItem().toString());
        // The id is looked up by the selected item's text, so that text must be the value used as
        // the map key in parseCurrentStatus.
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
        // Sent as the spinner position, which parsePipelineDetails reads back as a position.
        postparam.put("technical_support_needed", spn_technical_support_needed.getSelectedItemPosition() == 0 ? "" : spn_technical_support_needed.getSelectedItemPosition() + "");
        postparam.put("last_workshop_date", edt_last_workshop_date.getText().toString());
        postparam.put("exp_potential_curr_year", edt_exp_potential_curr_year.getText().toString());
        postparam.put("last_visit_comment", edt_last_visit_comment.getText().toString());
        postparam.put("deadline_for_decision", edt_deadline_for_decision.getText().toString());
        postparam.put("responsible_person", edt_responsible_person.getText().toString());
        postparam.put("idm_name", edt_idm_name.getText().toString());
        postparam.put("next_measure", edt_next_measure.getText().toString());
        // Same user type rule as adm_id: the session user's name for type "3", otherwise the
        // selected team member's name.
        postparam.put("adm_name", sessionManager.getUserType().equals(String.valueOf(3)) ? sessionManager.getUserName() : lstGetMyTeams.get(spn_kam_adm_name.getSelectedItemPosition()).getName() + "");
        // Country, state and city are also sent as their displayed names.
        postparam.put("country_name", spn_country.getSelectedItem().toString());
        postparam.put("state_name", spn_state.getSelectedItem().toString());
        postparam.put("city_name", spn_city.getSelectedItem() + "");
        postparam.put("current_status_name", spn_current_status.getSelectedItemPosition() == 0 ? "" : spn_current_status.getSelectedItem().toString());
        // Empty unless an update loaded the record's earlier status.
        postparam.put("prev_current_status_name", strPrevCurrentStatus);
        // The "_name" keys carry display texts, empty when the spinner is on Select.
        postparam.put("pipeline_segment_name", spn_segment.getSelectedItemPosition() == 0 ? "" : spn_segment.getSelectedItem().toString());
        postparam.put("product_package_name", spn_product.getSelectedItemPosition() == 0 ? "" : spn_product.getSelectedItem().toString());
        postparam.put("week_name", spn_week.getSelectedItemPosition() == 0 ? "" : spn_week.getSelectedItem().toString());
        // Competitor tags become a comma-separated list of ids. Example: tags "A" and "B" with ids
        // "3" and "7" give "3,7".
        String tempcompetitor = "";
        for (int i = 0; i < tclCompetitors.getTags().size(); i++) {
            if (i > 0)
                tempcompetitor = tempcompetitor + "," + competitors_hash.get(tclCompetitors.getTagText(i));
            else
                tempcompetitor = competitors_hash.get(tclCompetitors.getTagText(i));
        }
        // Holds ids despite the key's name; parseCompetitors reads ids back from the same key.
        postparam.put("competitors_name", tempcompetitor);
        postparam.put("system_offer_name", spn_system_offer.getSelectedItemPosition() == 0 ? "" : spn_system_offer.getSelectedItem().toString());
        postparam.put("type_of_measure_name", spn_measure_type.getSelectedItemPosition() == 0 ? "" : spn_measure_type.getSelectedItem().toString());
        postparam.put("client_type_name", spn_client_type.getSelectedItemPosition() == 0 ? "" : spn_client_type.getSelectedItem().toString());
        postparam.put("sys_soln_of_supplier_name", spn_system_solution.getSelectedItemPosition() == 0 ? "" : spn_system_solution.getSelectedItem() + "");

        // only sent when converting
        if (forConvert && !isNewStatus.equals("")) {
            postparam.put("isnew_status", isNewStatus);
        }
        // The same system solution id is sent under three keys: sys_soln_of_supplier,
        // supply_system and suppliers.
        if (spn_system_solution.getSelectedItemPosition() == 0)
            postparam.put("sys_soln_of_supplier", "");
        else
            postparam.put("sys_soln_of_supplier", system_solution_hash.get(spn_system_solution.getSelectedItem().toString()));

        // Segment, measure type, product, offer, week and client type are sent as server ids
        // looked up by their displayed text, or empty at position 0.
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
        // Probable percent is sent as the position number. Example: position 4 is sent as "4" and
        // reloaded as position 4.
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

        // Week id, looked up in week_hash by the displayed text.
        if (spn_week.getSelectedItemPosition() == 0)
            postparam.put("week", "");
        else
            postparam.put("week", week_hash.get(spn_week.getSelectedItem().toString()));

        // Client type id from clienthash, filled by ParseClientType.
        if (spn_client_type.getSelectedItemPosition() == 0)
            postparam.put("client_type", "");
        else
            postparam.put("client_type", clienthash.get(spn_client_type.getSelectedItem().toString()));

        // Pipeline status is sent as its name; parseStatus matches it by name when the record is
        // reloaded.
        if (spn_pipeline_status.getSelectedItemPosition() == 0)
            postparam.put("pipeline_status", "");
        else {
            Log.e("pipeline_status", spn_pipeline_status.getSelectedItem().toString());
            postparam.put("pipeline_status", spn_pipeline_status.getSelectedItem().toString());
        }

        // Token and language travel as headers, the form values as the POST body.
        headers.put("app_lang", "ch");
        headers.put("token", sessionManager.getToken());
        Log.e("postparam", postparam.toString());
        Log.e("url", url);
        // The request type label is fixed; the reply is routed by tocall, not by this label.
        mVolleyService.postDataVolley("POSTCALL", url, postparam, headers);
    }

    // Requests the cities of the given state
    private void callCity(String SelectedState) {
        // Reached from the state spinner's listener, which has set tocall "city". A selection of
        // Select sends state id "0".
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        // The state id is appended to the path.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/area.php/state/" + SelectedState, headers);
    }

    /**
     * Builds a new list of 247 entries on each call. Index i holds the country with id i, from 1
     * to 246, and index 0 holds Select with id -1; that is why the code selects a country by
     * passing its id as the position and reads the id back by position. The two string fields are
     * passed to Countries unchanged.
     */
    public static ArrayList<Countries> getCountries() {
        ArrayList<Countries> arrayList = new ArrayList<>();
        arrayList.add(new Countries(-1, "", "", "Select"));
        arrayList.add(new Countries(1, "93", "AF", "Afghanistan"));
        arrayList.add(new Countries(2, "355", "AL", "Albania"));
        arrayList.add(new Countries(3, "213", "DZ", "Algeria"));
        arrayList.add(new Countries(4, "684", "AS", "American Samoa"));
        arrayList.add(new Countries(5, "376", "AD", "Andorra"));
        arrayList.add(new Countries(6, "244", "AO", "Angola"));
        arrayList.add(new Countries(7, "264", "AI", "Anguilla"));
        arrayList.add(new Countries(8, "0", "AQ", "Antarctica"));
        arrayList.add(new Countries(9, "268", "AG", "Antigua And Barbuda"));
        arrayList.add(new Countries(10, "54", "AR", "Argentina"));
        arrayList.add(new Countries(11, "374", "AM", "Armenia"));
        arrayList.add(new Countries(12, "297", "AW", "Aruba"));
        arrayList.add(new Countries(13, "61", "AU", "Australia"));
        arrayList.add(new Countries(14, "43", "AT", "Austria"));
        arrayList.add(new Countries(15, "994", "AZ", "Azerbaijan"));
        arrayList.add(new Countries(16, "1", "BS", "Bahamas The"));
        arrayList.add(new Countries(17, "973", "BH", "Bahrain"));
        arrayList.add(new Countries(18, "880", "BD", "Bangladesh"));
        arrayList.add(new Countries(19, "1", "BB", "Barbados"));
        arrayList.add(new Countries(20, "375", "BY", "Belarus"));
        arrayList.add(new Countries(21, "32", "BE", "Belgium"));
        arrayList.add(new Countries(22, "501", "BZ", "Belize"));
        arrayList.add(new Countries(23, "229", "BJ", "Benin"));
        arrayList.add(new Countries(24, "268", "BM", "Bermuda"));
        arrayList.add(new Countries(25, "975", "BT", "Bhutan"));
        arrayList.add(new Countries(26, "591", "BO", "Bolivia"));
        arrayList.add(new Countries(27, "387", "BA", "Bosnia and Herzegovina"));
        arrayList.add(new Countries(28, "267", "BW", "Botswana"));
        arrayList.add(new Countries(29, "0", "BV", "Bouvet Island"));
        arrayList.add(new Countries(30, "55", "BR", "Brazil"));
        arrayList.add(new Countries(31, "346", "IO", "British Indian Ocean Territory"));
        arrayList.add(new Countries(32, "673", "BN", "Brunei"));
        arrayList.add(new Countries(33, "359", "BG", "Bulgaria"));
        arrayList.add(new Countries(34, "226", "BF", "Burkina Faso"));
        arrayList.add(new Countries(35, "257", "BI", "Burundi"));
        arrayList.add(new Countries(36, "855", "KH", "Cambodia"));
        arrayList.add(new Countries(37, "237", "CM", "Cameroon"));
        arrayList.add(new Countries(38, "1", "CA", "Canada"));
        arrayList.add(new Countries(39, "238", "CV", "Cape Verde"));
        arrayList.add(new Countries(40, "345", "KY", "Cayman Islands"));
        arrayList.add(new Countries(41, "236", "CF", "Central African Republic"));
        arrayList.add(new Countries(42, "235", "TD", "Chad"));
        arrayList.add(new Countries(43, "56", "CL", "Chile"));
        arrayList.add(new Countries(44, "86", "CN", "China"));
        arrayList.add(new Countries(45, "61", "CX", "Christmas Island"));
        arrayList.add(new Countries(46, "61", "CC", "Cocos (Keeling) Islands"));
        arrayList.add(new Countries(47, "57", "CO", "Colombia"));
        arrayList.add(new Countries(48, "269", "KM", "Comoros"));
        arrayList.add(new Countries(49, "242", "CG", "Congo"));
        arrayList.add(new Countries(50, "243", "CD", "Congo The Democratic Republic Of The"));
        arrayList.add(new Countries(51, "682", "CK", "Cook Islands"));
        arrayList.add(new Countries(52, "506", "CR", "Costa Rica"));
        arrayList.add(new Countries(53, "225", "CI", "Cote D''Ivoire (Ivory Coast)"));
        arrayList.add(new Countries(54, "385", "HR", "Croatia (Hrvatska)"));
        arrayList.add(new Countries(55, "53", "CU", "Cuba"));
        arrayList.add(new Countries(56, "357", "CY", "Cyprus"));
        arrayList.add(new Countries(57, "420", "CZ", "Czech Republic"));
        arrayList.add(new Countries(58, "45", "DK", "Denmark"));
        arrayList.add(new Countries(59, "253", "DJ", "Djibouti"));
        arrayList.add(new Countries(60, "1", "DM", "Dominica"));
        arrayList.add(new Countries(61, "1", "DO", "Dominican Republic"));
        arrayList.add(new Countries(62, "670", "TP", "East Timor"));
        arrayList.add(new Countries(63, "593", "EC", "Ecuador"));
        arrayList.add(new Countries(64, "20", "EG", "Egypt"));
        arrayList.add(new Countries(65, "503", "SV", "El Salvador"));
        arrayList.add(new Countries(66, "240", "GQ", "Equatorial Guinea"));
        arrayList.add(new Countries(67, "291", "ER", "Eritrea"));
        arrayList.add(new Countries(68, "372", "EE", "Estonia"));
        arrayList.add(new Countries(69, "251", "ET", "Ethiopia"));
        arrayList.add(new Countries(70, "0", "XA", "External Territories of Australia"));
        arrayList.add(new Countries(71, "500", "FK", "Falkland Islands"));
        arrayList.add(new Countries(72, "298", "FO", "Faroe Islands"));
        arrayList.add(new Countries(73, "679", "FJ", "Fiji Islands"));
        arrayList.add(new Countries(74, "358", "FI", "Finland"));
        arrayList.add(new Countries(75, "33", "FR", "France"));
        arrayList.add(new Countries(76, "594", "GF", "French Guiana"));
        arrayList.add(new Countries(77, "689", "PF", "French Polynesia"));
        arrayList.add(new Countries(78, "0", "TF", "French Southern Territories"));
        arrayList.add(new Countries(79, "241", "GA", "Gabon"));
        arrayList.add(new Countries(80, "220", "GM", "Gambia The"));
        arrayList.add(new Countries(81, "995", "GE", "Georgia"));
        arrayList.add(new Countries(82, "49", "DE", "Germany"));
        arrayList.add(new Countries(83, "233", "GH", "Ghana"));
        arrayList.add(new Countries(84, "353", "GI", "Gibraltar"));
        arrayList.add(new Countries(85, "30", "GR", "Greece"));
        arrayList.add(new Countries(86, "299", "GL", "Greenland"));
        arrayList.add(new Countries(87, "473", "GD", "Grenada"));
        arrayList.add(new Countries(88, "590", "GP", "Guadeloupe"));
        arrayList.add(new Countries(89, "671", "GU", "Guam"));
        arrayList.add(new Countries(90, "502", "GT", "Guatemala"));
        arrayList.add(new Countries(91, "0", "XU", "Guernsey and Alderney"));
        arrayList.add(new Countries(92, "224", "GN", "Guinea"));
        arrayList.add(new Countries(93, "245", "GW", "Guinea-Bissau"));
        arrayList.add(new Countries(94, "592", "GY", "Guyana"));
        arrayList.add(new Countries(95, "509", "HT", "Haiti"));
        arrayList.add(new Countries(96, "0", "HM", "Heard and McDonald Islands"));
        arrayList.add(new Countries(97, "504", "HN", "Honduras"));
        arrayList.add(new Countries(98, "852", "HK", "Hong Kong S.A.R."));
        arrayList.add(new Countries(99, "36", "HU", "Hungary"));
        arrayList.add(new Countries(100, "354", "IS", "Iceland"));
        arrayList.add(new Countries(101, "91", "IN", "India"));
        arrayList.add(new Countries(102, "62", "ID", "Indonesia"));
        arrayList.add(new Countries(103, "98", "IR", "Iran"));
        arrayList.add(new Countries(104, "964", "IQ", "Iraq"));
        arrayList.add(new Countries(105, "353", "IE", "Ireland"));
        arrayList.add(new Countries(106, "972", "IL", "Israel"));
        arrayList.add(new Countries(107, "39", "IT", "Italy"));
        arrayList.add(new Countries(108, "1", "JM", "Jamaica"));
        arrayList.add(new Countries(109, "81", "JP", "Japan"));
        arrayList.add(new Countries(110, "44", "XJ", "Jersey"));
        arrayList.add(new Countries(111, "962", "JO", "Jordan"));
        arrayList.add(new Countries(112, "7", "KZ", "Kazakhstan"));
        arrayList.add(new Countries(113, "254", "KE", "Kenya"));
        arrayList.add(new Countries(114, "686", "KI", "Kiribati"));
        arrayList.add(new Countries(115, "850", "KP", "Korea North"));
        arrayList.add(new Countries(116, "82", "KR", "Korea South"));
        arrayList.add(new Countries(117, "965", "KW", "Kuwait"));
        arrayList.add(new Countries(118, "996", "KG", "Kyrgyzstan"));
        arrayList.add(new Countries(119, "856", "LA", "Laos"));
        arrayList.add(new Countries(120, "371", "LV", "Latvia"));
        arrayList.add(new Countries(121, "961", "LB", "Lebanon"));
        arrayList.add(new Countries(122, "266", "LS", "Lesotho"));
        arrayList.add(new Countries(123, "231", "LR", "Liberia"));
        arrayList.add(new Countries(124, "218", "LY", "Libya"));
        arrayList.add(new Countries(125, "423", "LI", "Liechtenstein"));
        arrayList.add(new Countries(126, "370", "LT", "Lithuania"));
        arrayList.add(new Countries(127, "352", "LU", "Luxembourg"));
        arrayList.add(new Countries(128, "853", "MO", "Macau S.A.R."));
        arrayList.add(new Countries(129, "389", "MK", "Macedonia"));
        arrayList.add(new Countries(130, "261", "MG", "Madagascar"));
        arrayList.add(new Countries(131, "265", "MW", "Malawi"));
        arrayList.add(new Countries(132, "60", "MY", "Malaysia"));
        arrayList.add(new Countries(133, "960", "MV", "Maldives"));
        arrayList.add(new Countries(134, "223", "ML", "Mali"));
        arrayList.add(new Countries(135, "356", "MT", "Malta"));
        arrayList.add(new Countries(136, "0", "XM", "Man (Isle of)"));
        arrayList.add(new Countries(137, "692", "MH", "Marshall Islands"));
        arrayList.add(new Countries(138, "596", "MQ", "Martinique"));
        arrayList.add(new Countries(139, "222", "MR", "Mauritania"));
        arrayList.add(new Countries(140, "230", "MU", "Mauritius"));
        arrayList.add(new Countries(141, "262", "YT", "Mayotte"));
        arrayList.add(new Countries(142, "52", "MX", "Mexico"));
        arrayList.add(new Countries(143, "691", "FM", "Micronesia"));
        arrayList.add(new Countries(144, "373", "MD", "Moldova"));
        arrayList.add(new Countries(145, "377", "MC", "Monaco"));
        arrayList.add(new Countries(146, "976", "MN", "Mongolia"));
        arrayList.add(new Countries(147, "664", "MS", "Montserrat"));
        arrayList.add(new Countries(148, "212", "MA", "Morocco"));
        arrayList.add(new Countries(149, "258", "MZ", "Mozambique"));
        arrayList.add(new Countries(150, "95", "MM", "Myanmar"));
        arrayList.add(new Countries(151, "264", "NA", "Namibia"));
        arrayList.add(new Countries(152, "674", "NR", "Nauru"));
        arrayList.add(new Countries(153, "977", "NP", "Nepal"));
        arrayList.add(new Countries(154, "31", "AN", "Netherlands Antilles"));
        arrayList.add(new Countries(155, "31", "NL", "Netherlands The"));
        arrayList.add(new Countries(156, "687", "NC", "New Caledonia"));
        arrayList.add(new Countries(157, "64", "NZ", "New Zealand"));
        arrayList.add(new Countries(158, "505", "NI", "Nicaragua"));
        arrayList.add(new Countries(159, "227", "NE", "Niger"));
        arrayList.add(new Countries(160, "234", "NG", "Nigeria"));
        arrayList.add(new Countries(161, "683", "NU", "Niue"));
        arrayList.add(new Countries(162, "672", "NF", "Norfolk Island"));
        arrayList.add(new Countries(163, "670", "MP", "Northern Mariana Islands"));
        arrayList.add(new Countries(164, "47", "NO", "Norway"));
        arrayList.add(new Countries(165, "968", "OM", "Oman"));
        arrayList.add(new Countries(166, "92", "PK", "Pakistan"));
        arrayList.add(new Countries(167, "680", "PW", "Palau"));
        arrayList.add(new Countries(168, "970", "PS", "Palestinian Territory Occupied"));
        arrayList.add(new Countries(169, "507", "PA", "Panama"));
        arrayList.add(new Countries(170, "675", "PG", "Papua new Guinea"));
        arrayList.add(new Countries(171, "595", "PY", "Paraguay"));
        arrayList.add(new Countries(172, "51", "PE", "Peru"));
        arrayList.add(new Countries(173, "63", "PH", "Philippines"));
        arrayList.add(new Countries(174, "64", "PN", "Pitcairn Island"));
        arrayList.add(new Countries(175, "48", "PL", "Poland"));
        arrayList.add(new Countries(176, "351", "PT", "Portugal"));
        arrayList.add(new Countries(177, "787", "PR", "Puerto Rico"));
        arrayList.add(new Countries(178, "974", "QA", "Qatar"));
        arrayList.add(new Countries(179, "262", "RE", "Reunion"));
        arrayList.add(new Countries(180, "40", "RO", "Romania"));
        arrayList.add(new Countries(181, "7", "RU", "Russia"));
        arrayList.add(new Countries(182, "250", "RW", "Rwanda"));
        arrayList.add(new Countries(183, "290", "SH", "Saint Helena"));
        arrayList.add(new Countries(184, "869", "KN", "Saint Kitts And Nevis"));
        arrayList.add(new Countries(185, "758", "LC", "Saint Lucia"));
        arrayList.add(new Countries(186, "508", "PM", "Saint Pierre and Miquelon"));
        arrayList.add(new Countries(187, "784", "VC", "Saint Vincent And The Grenadines"));
        arrayList.add(new Countries(188, "685", "WS", "Samoa"));
        arrayList.add(new Countries(189, "378", "SM", "San Marino"));
        arrayList.add(new Countries(190, "239", "ST", "Sao Tome and Principe"));
        arrayList.add(new Countries(191, "966", "SA", "Saudi Arabia"));
        arrayList.add(new Countries(192, "221", "SN", "Senegal"));
        arrayList.add(new Countries(193, "381", "RS", "Serbia"));
        arrayList.add(new Countries(194, "248", "SC", "Seychelles"));
        arrayList.add(new Countries(195, "232", "SL", "Sierra Leone"));
        arrayList.add(new Countries(196, "65", "SG", "Singapore"));
        arrayList.add(new Countries(197, "421", "SK", "Slovakia"));
        arrayList.add(new Countries(198, "386", "SI", "Slovenia"));
        arrayList.add(new Countries(199, "0", "XG", "Smaller Territories of the UK"));
        arrayList.add(new Countries(200, "677", "SB", "Solomon Islands"));
        arrayList.add(new Countries(201, "252", "SO", "Somalia"));
        arrayList.add(new Countries(202, "27", "ZA", "South Africa"));
        arrayList.add(new Countries(203, "500", "GS", "South Georgia"));
        arrayList.add(new Countries(204, "211", "SS", "South Sudan"));
        arrayList.add(new Countries(205, "34", "ES", "Spain"));
        arrayList.add(new Countries(206, "94", "LK", "Sri Lanka"));
        arrayList.add(new Countries(207, "249", "SD", "Sudan"));
        arrayList.add(new Countries(208, "594", "SR", "Suriname"));
        arrayList.add(new Countries(209, "47", "SJ", "Svalbard And Jan Mayen Islands"));
        arrayList.add(new Countries(210, "268", "SZ", "Swaziland"));
        arrayList.add(new Countries(211, "46", "SE", "Sweden"));
        arrayList.add(new Countries(212, "268", "CH", "Switzerland"));
        arrayList.add(new Countries(213, "963", "SY", "Syria"));
        arrayList.add(new Countries(214, "886", "TW", "Taiwan"));
        arrayList.add(new Countries(215, "992", "TJ", "Tajikistan"));
        arrayList.add(new Countries(216, "255", "TZ", "Tanzania"));
        arrayList.add(new Countries(217, "66", "TH", "Thailand"));
        arrayList.add(new Countries(218, "228", "TG", "Togo"));
        arrayList.add(new Countries(219, "690", "TK", "Tokelau"));
        arrayList.add(new Countries(220, "676", "TO", "Tonga"));
        arrayList.add(new Countries(221, "868", "TT", "Trinidad And Tobago"));
        arrayList.add(new Countries(222, "216", "TN", "Tunisia"));
        arrayList.add(new Countries(223, "90", "TR", "Turkey"));
        arrayList.add(new Countries(224, "993", "TM", "Turkmenistan"));
        arrayList.add(new Countries(225, "649", "TC", "Turks And Caicos Islands"));
        arrayList.add(new Countries(226, "688", "TV", "Tuvalu"));
        arrayList.add(new Countries(227, "256", "UG", "Uganda"));
        arrayList.add(new Countries(228, "380", "UA", "Ukraine"));
        arrayList.add(new Countries(229, "971", "AE", "United Arab Emirates"));
        arrayList.add(new Countries(230, "44", "GB", "United Kingdom"));
        arrayList.add(new Countries(231, "1", "US", "United States"));
        arrayList.add(new Countries(232, "1", "UM", "United States Minor Outlying Islands"));
        arrayList.add(new Countries(233, "598", "UY", "Uruguay"));
        arrayList.add(new Countries(234, "998", "UZ", "Uzbekistan"));
        arrayList.add(new Countries(235, "678", "VU", "Vanuatu"));
        arrayList.add(new Countries(236, "39", "VA", "Vatican City State (Holy See)"));
        arrayList.add(new Countries(237, "58", "VE", "Venezuela"));
        arrayList.add(new Countries(238, "84", "VN", "Vietnam"));
        arrayList.add(new Countries(239, "0", "VG", "Virgin Islands (British)"));
        arrayList.add(new Countries(240, "0", "VI", "Virgin Islands (US)"));
        arrayList.add(new Countries(241, "681", "WF", "Wallis And Futuna Islands"));
        arrayList.add(new Countries(242, "0", "EH", "Western Sahara"));
        arrayList.add(new Countries(243, "967", "YE", "Yemen"));
        arrayList.add(new Countries(244, "0", "YU", "Yugoslavia"));
        arrayList.add(new Countries(245, "260", "ZM", "Zambia"));
        arrayList.add(new Countries(246, "263", "ZW", "Zimbabwe"));
        return arrayList;
    }

    // Requests the states of the given country
    private void callState(String SelectedCountry) {
        // Reached from the country spinner listeners, which have set tocall "state".
        Log.e("calling_to_state", "yes" + SelectedCountry);
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", sessionManager.getToken());
        headers.put("lang", "ch");
        // The country id is appended to the path.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/area.php/country/" + SelectedCountry, headers);
    }

    public void ParseAddLine(String response) {

        // The dialog is dismissed before parsing so it also closes when the body is not valid JSON
        // or has no "error" object. In that case the catch below turns the button back on and says
        // the reply could not be read.
        progressDialog.dismiss();
        Log.e("response_addline", response);
        try {
            // Any reply without an "error" object ends in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject errJson = jsonObject.getJSONObject("error");


            // Status "200" is the only success; the server's message is shown either way.
            if (errJson.optString("status").equals("200")) {

                // Enabled again before finish, and in the failure branch so the user can retry.
                AddPipeLine.setEnabled(true);
                // Posts a MessageEvent carrying "pipeline" for any subscriber of that type.
                EventBus.getDefault().post(new MessageEvent("pipeline"));
                Toast.makeText(getApplicationContext(), errJson.optString("message"), Toast.LENGTH_SHORT).show();
                // Closes this screen after a successful save.
                finish();

            } else {

                // On failure the form stays open with its input, and the button works again.
                AddPipeLine.setEnabled(true);
                Toast.makeText(getApplicationContext(), errJson.optString("message"), Toast.LENGTH_SHORT).show();
                // Code 5 means the session is no longer valid
                if (errJson.optString("code").equals("5")) {
                    sessionManager.LogoutUser();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            AddPipeLine.setEnabled(true);
            Toast.makeText(getApplicationContext(), R.string.parsing_error, Toast.LENGTH_SHORT).show();
        }


    }


    private void updateDate(EditText ET) {
        // Locale.US keeps the text in plain ASCII digits whatever the device language, in
        // yyyy-MM-dd order; the calendar's 0-based month is printed 1-based.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Writes the date last stored in the shared myCalendar into the given field.
        ET.setText(format.format(myCalendar.getTime()));
    }

    //get adm List data
    private void callAdmList() {
        // The reply reaches ParseADM only if tocall is "adm" when it arrives.
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> keyvalue = new HashMap<String, String>();
        keyvalue.put("token", sessionManager.getToken());
        keyvalue.put("lang", "ch");
        // Session user and parent ids are passed as query parameters.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/adm?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), keyvalue);

    }

    private void ParseADM(String response) {
        // Fills adm_spin from the "adms" array; unlike the dropdown parsers it adds no Select
        // entry.
        progressDialog.dismiss();
        Log.e("start_parsing", "parsing_ADM");

        try {
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            // A missing "adms" array throws JSONException and leaves the spinner as it was.
            JSONArray adms = root.getJSONArray("adms");

            // admhash maps each name to its adm_id; a repeated name keeps the later id.
            admlist = new ArrayList<String>();
            admhash = new HashMap<String, String>();

            for (int i = 0; i < adms.length(); i++) {
                JSONObject adm = adms.getJSONObject(i);
                admlist.add(adm.optString("admname"));
                admhash.put(adm.optString("admname"), adm.optString("adm_id"));
            }

            ArrayAdapter<String> adpater = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, admlist);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adm_spin.setAdapter(adpater);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ParseState(String response) {
        // Dismissed first so a failed parse still frees the screen.
        progressDialog.dismiss();
        Log.e("state_parsing", response);
        try {

            Log.e("state_parsing", "state parse started");
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            // Starts empty, so a non-200 reply counts as zero states below.
            JSONArray states = new JSONArray();
            stateList = new ArrayList<State>();

            // Select sits at position 0 with id "0".
            stateList.add(new State(0, "0", "Select"));

            // Only status "200" adds server states; entry i gets id i + 1, its spinner position.
            if (error.optString("status").equals("200")) {
                states = root.getJSONArray("states");
                for (int i = 0; i < states.length(); i++) {
                    JSONObject jo_state = states.getJSONObject(i);
                    stateList.add(new State(i + 1, jo_state.optString("state_id"), jo_state.optString("state_name")));
                }
            }

            Log.e("state_list", stateList.toString());
            ArrayAdapter<State> adpater = new ArrayAdapter<State>(this, android.R.layout.simple_spinner_item, stateList);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting the adapter also means the state listener below fires for whatever position
            // ends up selected.
            spn_state.setAdapter(adpater);

            // With no states, the city parse cannot start the client type request, so it is made
            // here. Setting clientTypeCalled to 1 keeps ParseCity from requesting it a second time.
            if (states.length() == 0) {
                if (isForStatusSelection) {
                    tocall = "clientType";
                    callClientType();
                    clientTypeCalled = 1;
                }
            }
            // Chooses the state to preselect: the record's state in update mode, else the master
            // customer's. Example: a record with state 12 gives "12", and the entry with that id
            // is selected by its position.
            String state_id = "0";

            if (forUpdate) {
                state_id = selection_state.toString();
            } else if (getMasterCustomerDetails != null) {
                state_id = "" + getMasterCustomerDetails.getStateId();
            }

            if (!state_id.equals(0)) {
                // Entries are selected through their id field, which equals their position.
                for (State sta : stateList) {
                    if (sta.getState_id().equals(state_id)) {
                        spn_state.setSelection(sta.getId());
                        break;
                    }
                }
            }

            // Every state selection, including Select with id "0", requests the cities of that
            // state.
            spn_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // tocall is set before the request so the reply reaches ParseCity.
                    tocall = "city";
                    callCity(String.valueOf(stateList.get(pos).getState_id()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            if(stateList.size() != 0) {
                // Remembers the id actually selected; state ids must be numeric for
                // Integer.valueOf. On Select this stores 0.
                selection_state = Integer.valueOf(stateList.get(spn_state.getSelectedItemPosition()).getState_id());
            }
        } catch (JSONException e) {
            // A parse failure leaves the old state list and listener in place.
            e.printStackTrace();
        }
    }

    private void ParseCity(String response) {
        // Dismissed first so a failed parse still frees the screen.
        progressDialog.dismiss();
        try {
            Log.e("parse_city", response);
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            // Starts empty, so a non-200 reply yields only Select.
            JSONArray citys = new JSONArray();
            cityList = new ArrayList<City>();
            // Select sits at position 0 with id "0"; server city i gets id i + 1, its position.
            cityList.add(new City(0, "0", "Select"));

            // The cities come from the "citys" array, the name used in the reply.
            if (error.optString("status").equals("200")) {
                citys = root.getJSONArray("citys");
                for (int i = 0; i < citys.length(); i++) {
                    JSONObject jo_city = citys.getJSONObject(i);
                    cityList.add(new City(i + 1, jo_city.optString("city_id"), jo_city.optString("city_name")));
                }
            }

            ArrayAdapter<City> adpater = new ArrayAdapter<City>(this, android.R.layout.simple_spinner_item, cityList);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Log.e("citylist", cityList.toString());
            // The city list is the one the location watcher reads to scope suggestions.
            spn_city.setAdapter(adpater);

            // Chooses the city to preselect; parseLeadDetails has set selection_city before its
            // state selection leads here.
            String city_id = "0";
            // A converted lead's city is kept in selection_city by parseLeadDetails.
            if (forUpdate || forConvert) {
                city_id = selection_city.toString();

            } else if (getMasterCustomerDetails != null) {
                // New records take the master customer's city id.
                city_id = "" + getMasterCustomerDetails.getCityId();
            }

            // The city is selected through its id field, which equals its position.
            for (City cit : cityList) {
                if (cit.getCity_id().equals(city_id)) {
                    spn_city.setSelection(cit.getId());
                    break;
                }
            }


            // Client types are loaded once per status selection. onItemSelected resets
            // clientTypeCalled to 0 when the status spinner changes, which allows one more load.
            if (clientTypeCalled == 0) {
                if (isForStatusSelection) {
                    tocall = "clientType";
                    callClientType();
                    clientTypeCalled = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //for client type
    private void callClientType() {
        // Reached from ParseState or ParseCity with tocall "clientType" set.
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> keyvalue = new HashMap<String, String>();
        keyvalue.put("token", sessionManager.getToken());
        keyvalue.put("lang", "ch");
        // Session user and parent ids go as query parameters.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/pipeline_type?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), keyvalue);
    }

    /**
     * Fills client types, preselects the record's type in update mode, then starts the dropdown
     * chain with the status list.
     */
    private void ParseClientType(String response) {
        progressDialog.dismiss();
        Log.e("clinet_type", response);

        try {
            JSONObject root = new JSONObject(response);
            JSONObject error = root.getJSONObject("error");
            Log.d("code", "" + error.optString("code"));
            Log.d("status", "" + error.optString("status"));
            Log.d("message", "" + error.optString("message"));

            // A missing "pipeline_types" array ends here without starting the status dropdown.
            JSONArray pipeline_types = root.getJSONArray("pipeline_types");

            clientTypes = new ArrayList<ClientType>();
            // Select at position 0 with id -1.
            clientTypes.add(new ClientType(-1, "-1", "Select"));

            clienthash = new HashMap<String, String>();

            for (int i = 0; i < pipeline_types.length(); i++) {
                JSONObject clienttype = pipeline_types.getJSONObject(i);
                // Server entry i gets id i + 1, its spinner position.
                clientTypes.add(new ClientType(i + 1, clienttype.optString("id"), clienttype.optString("pipeline_type")));
                // postPipeline looks up client_type here by the displayed text.
                clienthash.put(clienttype.optString("pipeline_type"), clienttype.optString("id"));
            }

            ArrayAdapter<ClientType> adpater = new ArrayAdapter<ClientType>(this, android.R.layout.simple_spinner_item, clientTypes);
            adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_client_type.setAdapter(adpater);

            // The record stores the client type id, matched against each entry's client id.
            if (forUpdate) {
                for (ClientType clientType : clientTypes) {
                    if (clientType.getClient_id().equals(pipeline.optString("client_type"))) {
                        spn_client_type.setSelection(clientType.getId());
                        break;
                    }
                }
            }

            // tocall is set before the request so the reply reaches parseStatus.
            tocall = "status";

            pipeline_dropdown("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs when the Saripaar validator reports that the annotated fields passed; it takes the same
     * endpoint choice as the save button handler.
     */
    @Override
    public void onValidationSucceeded() {
        // Disabled during the save; ParseAddLine or the error callback enables it again.
        AddPipeLine.setEnabled(false);
        // A state list holding only Select, or not loaded yet, counts as a missing location.
        if (stateList != null && stateList.size() > 1) {
            if (forUpdate) {
                Log.e("msg", "updating pipeline");
                tocall = "addLine";
                postPipeline("https://crm.example/ch/api/pipeline.php/update?");
            } else
            if (forConvert) {
                Log.e("msg", "converting pipeline");
                tocall = "addLine";
                postPipeline("https://crm.example/ch/api/pipeline_master.php/convert_pipeline?");
            } else {
                Log.e("msg", "adding pipeline");
                tocall = "addLine";
                postPipeline("https://crm.example/ch/api/pipeline_master.php/create_demo?");
            }
        } else {
            Toasty.error(getApplicationContext(), getString(R.string.valid_country_state_city)).show();
            AddPipeLine.setEnabled(true);
        }
    }

    /**
     * Each error shows a toast, so several failed fields show several toasts.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText errors get the collated message on the field itself plus a general toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                Toast.makeText(getApplicationContext(), R.string.please_fill_all_details, Toast.LENGTH_SHORT).show();
            } else {
                // Other views get the message as a long toast.
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    //get Location
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        // Uses the platform geocoder on the given context.
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {

            // An empty address skips the lookup and returns null.
            if (!strAddress.equals("")) {
                // Up to five matches are asked for; only the first is used.
                address = coder.getFromLocationName(strAddress, 5);
                if (address == null) {
                    return null;
                }
                // No match leaves p1 null, which is what the method returns.
                if (address.size() > 0) {
                    Address location = address.get(0);
                    p1 = new LatLng((location.getLatitude()), (location.getLongitude()));

                }
            }

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        // Null when the address was empty, nothing matched or the lookup threw IOException.
        return p1;
    }

    /**
     * Click handler of the clear icons; each case empties one date field and leaves myCalendar as
     * it was.
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.imgvMonthOfFirstContact:
                edt_month_of_first_contact.setText("");
                break;

            case R.id.imgvClearRevenueStartFrom:
                edt_revenue_start_from.setText("");
                break;

            case R.id.imgvClearStartOfDelievery:
                edt_start_of_delivery.setText("");
                break;

            case R.id.imgvClearFollowUpDate:
                edt_followup_date.setText("");
                break;

            // The last visit icon clears the last visit date, even though getReference prefilled
            // it with today.
            case R.id.imgvLastVisitDate:
                edt_last_visit_date.setText("");
                break;

            case R.id.imgvLastOfferDate:
                edt_last_offer_date.setText("");
                break;

            case R.id.imgvClearLastWorkshopDate:
                edt_last_workshop_date.setText("");
                break;

            // The next measure icon clears the date that getReference prefilled with today.
            case R.id.imgvNextMeasureDate:
                edt_next_measure_date.setText("");
                break;

            case R.id.imgvClearNextMeasureStartDate:
                edt_next_measure_sdate.setText("");
                break;

            case R.id.imgvClearNextMeasureEndDate:
                edt_next_measure_edate.setText("");
                break;

            case R.id.imgvClearStatusChangeDate:
                edt_status_change_date.setText("");
                break;
        }
    }

    /**
     * Shared selection handler; Android also calls it when an adapter or selection is set from
     * code, so every branch must cope with events that the user did not make.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        // Dispatches on the spinner's view id.
        switch (parent.getId()) {
            case R.id.spn_region:
                // Position 0 is Select and adds nothing.
                if (spn_region.getSelectedItemPosition() != 0) {
                    // A region already in the tags is not added again; a toast says so.
                    if (!CommonUtilities.isValuePresent(tclRegion.getTags(), spn_region.getSelectedItem().toString())) {
                        tclRegion.addTag(spn_region.getSelectedItem().toString());
                    } else
                        Toast.makeText(this, R.string.already_present, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.spn_competitors:
                // Competitors are compared by display text against the current tags.
                boolean isPresent = false;
                if (spn_competitors.getSelectedItemPosition() != 0) {
                    // With no tags yet the choice is added directly.
                    if (tclCompetitors.getTags().size() == 0) {
                        tclCompetitors.addTag(spn_competitors.getSelectedItem().toString());
                    } else {
                        // Stops at the first equal tag.
                        for (String strCompetitors : tclCompetitors.getTags()) {
                            if (strCompetitors.equals(spn_competitors.getSelectedItem().toString())) {
                                isPresent = true;
                                break;
                            }
                        }
                        if (!isPresent)
                            tclCompetitors.addTag(spn_competitors.getSelectedItem().toString());
                        else
                            Toast.makeText(getApplicationContext(), R.string.already_present, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.spn_current_status:
                // Every status event, including those from code, re-enables the client type chain
                // for the next city reply.
                isForStatusSelection = true;
                // Back to 0 so the next state or city reply may request client types once.
                clientTypeCalled = 0;
                if (intSpCurrentStatusSelectedPosition != position) {
                    if (spn_current_status.getSelectedItemPosition() != 0) {
                        // Only a real change to a server entry fetches a new field list.
                        tocall = "fields";
                        callFields();
                    } else {
                        // Back to Select: the position is stored as 0 first so resetViews restores
                        // Select, and the form is rebuilt empty.
                        intSpCurrentStatusSelectedPosition = 0;
                        resetViews();
                    }
                }
                intSpCurrentStatusSelectedPosition = position;

                break;
            case R.id.spn_project_type:
                // Update and convert hide the project type row; the record's own data decides the
                // form.
                if (forUpdate || forConvert) {
                    project_type.setVisibility(View.GONE);
                } else {

                    // A repeated event at the stored position changes nothing but the visibility
                    // below.
                    if (intSpProjectTypeSelectedPosition != position) {

                        // Any project type change drops the chosen customer.
                        sspn_customer.setSelection(0);

                        // Position 0 clears all three remembered positions so resetViews rebuilds
                        // a blank form.
                        if (spn_project_type.getSelectedItemPosition() == 0)
                        {
                            intSpProjectTypeSelectedPosition = intSpCustomerSelectedPosition = intSpCurrentStatusSelectedPosition = 0;
                            resetViews();
                        }
                        else
                        if ( spn_project_type.getSelectedItemPosition() == 1 )
                        {
                            // Position 1 keeps the project type but clears customer and status
                            // before rebuilding.
                            intSpProjectTypeSelectedPosition = 1;
                            intSpCustomerSelectedPosition = intSpCurrentStatusSelectedPosition = 0;
                            resetViews();
                        }

                    }
                    // Stored after the reset, so resetViews restores the position in effect before
                    // this event; the rebuilt spinner's later event then updates it.
                    intSpProjectTypeSelectedPosition = position;
                    // The customer row shows only for position 1.
                    customer.setVisibility((spn_project_type.getSelectedItemPosition() == 1 ? View.VISIBLE : View.GONE));
                    // For positions above 1 the status row shows at once; for position 1 it waits
                    // for a customer. Example: position 2 shows the status row and hides the
                    // customer row.
                    current_status.setVisibility((spn_project_type.getSelectedItemPosition() > 1 ? View.VISIBLE : View.GONE));

                }
                break;
            // Declination reasons use the same duplicate check as regions.
            case R.id.spn_declination_reason:
                if (spn_declination_reason.getSelectedItemPosition() != 0) {
                    if (!CommonUtilities.isValuePresent(tclDeclinationReason.getTags(), spn_declination_reason.getSelectedItem().toString())) {
                        tclDeclinationReason.addTag(spn_declination_reason.getSelectedItem().toString());
                    } else
                        Toast.makeText(this, R.string.already_present, Toast.LENGTH_SHORT).show();
                }
                break;
            // Customer choices only matter for new records with project type 1.
            case R.id.sspn_customer:
                // Update and convert hide the customer row.
                if ( forUpdate || forConvert  ) {
                    customer.setVisibility(View.GONE);
                } else
                {
                        // A repeated event at the stored position sends no request.
                        if ( intSpCustomerSelectedPosition != position ) {

                            // Going back to no customer clears the status and rebuilds the form.
                            if ( spn_project_type.getSelectedItemPosition() == 1 && sspn_customer.getSelectedItemPosition() == 0 )
                            {
                                intSpCustomerSelectedPosition = intSpCurrentStatusSelectedPosition = 0;
                                resetViews();
                            }
                            else
                            if ( spn_project_type.getSelectedItemPosition() == 1 && sspn_customer.getSelectedItemPosition() > 0 )
                            {
                                    // A real customer choice requests its details; the reply fills
                                    // getMasterCustomerDetails and calls setMasterCustomerDetails.
                                    ExecuteVolleyRequest.getMasterCustomerDetails(this,
                                            this,
                                            new VolleyRequestParams.GetMasterCustomerDetails
                                                    (
                                                            Integer.parseInt(sessionManager.getUser_Id()),
                                                            lstGetMasterCustomers.get(sspn_customer.getSelectedItemPosition()).getId(),
                                                            CommonUtilities.getLocalIpV4Address()


                                                    )
                                    );
                            }

                            // Stored so resetViews restores it and the repeated event is ignored.
                            intSpCustomerSelectedPosition = position;
                        }
                        // The status row appears only once a customer is chosen.
                        current_status.setVisibility((sspn_customer.getSelectedItemPosition() > 0) ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * Parses the potential per year field as a double.
     */
    public Double getDoubleValue() {
        // Double.parseDouble throws NumberFormatException for empty or non-numeric text, so
        // callers need a filled numeric field.
        return Double.parseDouble(edt_potential_per_year.getText().toString());
    }

    /**
     * Requests the lead being converted; parseWeek sets tocall "leaddetails" before calling it.
     */
    public void callLeadDetails( String lead_id ) {
        Log.e("lead_id",lead_id);
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> keyvalue = new HashMap<String, String>();
        keyvalue.put("token", sessionManager.getToken());
        keyvalue.put("app_lang", "ch");
        // The lead id is sent as intLeadId.
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/lead.php/details?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&intLeadId=" + lead_id, keyvalue);
    }

    private void parseLeadDetails(String response) {
        // Dismissed before parsing so a bad reply still frees the screen.
        progressDialog.dismiss();
        Log.e("responseLeadDetails", response);
        try {
            //Parsing json from response
            JSONObject jsonObj = new JSONObject(response);
            JSONObject errorjsonObject = jsonObj.getJSONObject("error");
            // A non-200 status shows the message and fills nothing.
            if (errorjsonObject.optString("status").equals("200")) {
                // Copies the lead's contact, location, address, email and company name into the
                // form.
                JSONObject jsonleaddetails = jsonObj.getJSONObject("leaddetails");
                edt_cust_mob.setText(jsonleaddetails.optString("primary_contact"));
                edt_con_person_name.setText(jsonleaddetails.optString("contact_person"));
                edt_location.setText(jsonleaddetails.optString("location"));
                edt_address.setText(jsonleaddetails.optString("address"));
                edt_cust_email.setText(jsonleaddetails.optString("primary_email"));
                edt_cust_name.setText(jsonleaddetails.optString("company_name"));

                // Kept for postPipeline, which sends it only in convert mode.
                isNewStatus = jsonleaddetails.optString("isnew_status");
                // Saved before the state is selected: the state change requests cities, and
                // ParseCity then selects this city in convert mode.
                selection_city = ((jsonleaddetails.optInt("city_id")));
                // stateList must be loaded; it is by this point, since the state request comes
                // earlier in the chain.
                for (State state : stateList)
                    if (state.getState_id().equals(jsonleaddetails.optString("state_id"))) {
                        spn_state.setSelection(state.getId());
                        break;
                    }


            } else {
                // On failure the form keeps what the earlier steps filled.
                Toast.makeText(getApplicationContext(), errorjsonObject.optString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests one pipeline dropdown, named by data; the caller sets tocall to the same name
     * first.
     */
    private void pipeline_dropdown(String data) {
        // The chained dropdowns share one dialog: it is shown only if not already showing, and
        // parseWeek closes it at the end.
        if (!progressDialog.isShowing())
            progressDialog.show();

        // A new service per request, all built with the same callback.
        mVolleyService = new VolleyService(mResultCallback, AddLine.this);
        Map<String, String> sendParams = new HashMap<>();
        sendParams.put("token", sessionManager.getToken());
        sendParams.put("lang", "ch");
        // The dropdown name goes in the "dropdown" query parameter.
        mVolleyService.getDataVolley("Get", "https://crm.server.example/ch/api/dropdown.php/pipelines?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&dropdown=" + data, sendParams);

    }


    /**
     * Makes the row of one field key visible and applies its mandatory label; unknown keys do
     * nothing.
     */
    private void ShowViews(String data, String Selection) {

        // The keys are the field names from the field list reply.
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

            // The region tag list is shown together with its row.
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
            // The declination tag list is shown together with its row.
            case "declination_reason":
                declination_reason.setVisibility(View.VISIBLE);
                tclDeclinationReason.setVisibility(View.VISIBLE);
                setMan(Selection, man_declination_reason, R.string.man_declination);

                break;
            // Comments row; a mandatory flag makes checkManFields require text in it.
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
            // Uses the same row and label as last_visit_date, since both names are bound to the
            // same views.
            case "date_of_last_visit":
                date_of_last_visit.setVisibility(View.VISIBLE);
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
            // The competitor tag list is shown together with its row.
            case "competitors":
                competitors.setVisibility(View.VISIBLE);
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
            // The team member row appears only for user types other than "3"; type "3" users post
            // as themselves.
            case "adm_id":
                // Same user type test as in postPipeline and CheckMan.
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
     * Sets the mandatory label text only for Selection "1"; other values leave the layout's text.
     */
    public void setMan(String Selection, TextView man_tv, int manText) {

        // Selection is the field's mandetory_status string from the reply.
        if (Selection.equals("1"))
            man_tv.setText(manText);
    }

    /**
     * Runs CheckMan once for every key in manFields, in list order. Each key is logged first.
     */
    private void checkManFields() {
        // Each key may raise its own error and toast, so several empty fields show several toasts.
        for (String data : manFields) {
            Log.e("fileds", data);
            CheckMan(data);
        }
    }


    /**
     * Runs the empty check that fits a mandatory field key: text fields, spinners, or tag lists.
     */
    private void CheckMan(String fieldName) {
        // Keys with no case here are never checked.
        switch (fieldName){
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
            // Location spinners count as empty on position 0, the Select entry.
            case "country":
                setErrorOnSpinner(spn_country);
                break;
            case "state":
                setErrorOnSpinner(spn_state);
                break;
            case "city":
                setErrorOnSpinner(spn_city);
                break;
            // Tag-based fields count as filled with at least one tag, whatever the spinner shows.
            case "region":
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
            // Declination reasons are checked by tag count like regions.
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
            // Checks the same last visit field as "last_visit_date".
            case "date_of_last_visit":
                setErrorOnField(edt_last_visit_date);
                break;
            case "frequency":
                setErrorOnField(edt_frequency);
                break;
            case "signal_val":
                setErrorOnField(edt_signal_val);
                break;
            // Competitors are checked by tag count.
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
            // This key checks edt_no_of_articles.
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
            // Type "3" users never pick a team member, so the spinner is checked only for other
            // types.
            case "adm_id":
                if(!sessionManager.getUserType().equals(String.valueOf(3)))
                    setErrorOnSpinner(spn_kam_adm_name);
                break;
            case "technical_support_needed":
                setErrorOnSpinner(spn_technical_support_needed);
                break;
            case "last_workshop_date":
                setErrorOnField(edt_last_workshop_date);
                break;
            // Status change date is not checked even when marked mandatory.
            case "status_change_date":
                break;
        }
    }

    /**
     * Marks a text field empty when it holds only whitespace or nothing. Example: "   " trims to
     * "" and counts as empty.
     */
    private void setErrorOnField(EditText edt_name)
    {
        // trim makes a field of spaces count as empty.
        if (edt_name.getText().toString().trim().equals("")) {
            // Only set here, never cleared; the save handler clears it after each tap.
            isAnyFieldEmpty=true;
            // The error shows on the field; a toast shows as well.
            edt_name.setError(getString(R.string.man_filed));
            Toasty.error(getApplicationContext(), getString(R.string.fill_man_fileds)).show();
        }
    }

    /**
     * Marks a spinner as empty when it sits on position 0.
     */
    private void setErrorOnSpinner(Spinner spn_name)
    {
        // Position 0 is the placeholder in these spinners.
        if (spn_name.getSelectedItemPosition()==0) {
            isAnyFieldEmpty=true;
            // The spinner must have an adapter with items: its selected view is cast to TextView
            // and used directly.
            TextView selectedView = (TextView) spn_name.getSelectedView();
            selectedView.setError("Error message");
            Toasty.error(getApplicationContext(), getString(R.string.fill_man_fileds)).show();
        }
    }

    /**
     * Turns a suggestion reply into the location drop-down.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or suggestion list leaves the drop-down unchanged.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        // Suggestions with a null key are skipped.
        List<String> suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null)
                suggest.add(info.key);
        }
        // A new adapter replaces the old one instead of changing its content.
        sugAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, suggest);
        edt_location.setAdapter(sugAdapter);
        sugAdapter.notifyDataSetChanged();
    }

    /**
     * Handler for the ExecuteVolleyRequest path, which identifies replies by request type and does
     * not use tocall.
     */
    @Override
    public void volleyResponseOnSuccess(JSONObject response, String requestType, Object requestParams) throws JSONException {
        // Request types with no case here are ignored.
        switch (requestType) {
            case "dropdown.php/pipelines":
                // Reset so an empty "details" array gives an empty list.
                lstGetPipelinesByStatus = new ArrayList<>();
                // The request parameters say which status list this reply is for.
                VolleyRequestParams.GetPipelinesByStatus statusRequestParams = (VolleyRequestParams.GetPipelinesByStatus) requestParams;
                JSONArray details = response.getJSONArray("details");
                // An empty array leaves the list empty.
                if (details.length() > 0) {
                    lstGetPipelinesByStatus = VolleyResponseParams.GetPipelinesByStatus.getPipelinesByStatus(details);
                }
                // each status response requests the next one: division -> pipeline_kam -> region -> current_status
                switch (statusRequestParams.getStatus()) {
                    // Existing comments cover the order; each case refills its spinner and then
                    // requests the next list.
                    case "division":
                        lstDivision.clear();
                        lstDivision = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(AddLine.this, spn_division, lstGetPipelinesByStatus);
                        // The KAM list is requested next.
                        ExecuteVolleyRequest.getPipelinesByStatus(this, this, new VolleyRequestParams.GetPipelinesByStatus(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), "pipeline_kam", CommonUtilities.getLocalIpV4Address()));
                        break;
                    // KAM is refilled, then regions are requested.
                    case "pipeline_kam":
                        lstKam.clear();
                        lstKam = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(AddLine.this, spn_kam, lstGetPipelinesByStatus);
                        ExecuteVolleyRequest.getPipelinesByStatus(AddLine.this, AddLine.this, new VolleyRequestParams.GetPipelinesByStatus(Integer.parseInt(sessionManager.getParentId()), Integer.parseInt(sessionManager.getUser_Id()), "region", CommonUtilities.getLocalIpV4Address()));
                        break;
                    // Region is the last list on this path; the chain then moves to the IResult
                    // path.
                    case "region":
                        lstRegion.clear();
                        lstRegion = com.lansadex.wuerth_crm_china.business_logic.Pipeline.populatePipelineByStatus(AddLine.this, spn_region, lstGetPipelinesByStatus);
                        // tocall is set before the request so its reply reaches
                        // parseCurrentStatus.
                        tocall="current_status";
                        pipeline_dropdown("current_status");
                        break;
                }
                break;
            // Master customers for the customer picker.
            case "dropdown.php/master_customers":

                    // An empty reply leaves the list empty and does not refill the spinner.
                    lstGetMasterCustomers = new ArrayList<>();
                    JSONArray customerName = response.getJSONArray("customer_name");
                    if (customerName.length() > 0) {
                        // Parses the entries and refills the picker from the same list
                        // postPipeline indexes.
                        lstGetMasterCustomers = VolleyResponseParams.GetMasterCustomers.getMasterCustomers(customerName);
                        com.lansadex.wuerth_crm_china.business_logic.Pipeline.populateMasterCustomers(AddLine.this, sspn_customer, lstGetMasterCustomers);
                    }


                break;
            // Details of the chosen master customer.
            case "pipeline.php/masters_details":
                // Cleared first so an empty masterdata object leaves no stale details.
                getMasterCustomerDetails = null;
                JSONObject masterdata = response.getJSONObject("masterdata");
                if (masterdata.length() > 0) {
                    // Details are applied at once; setMasterCustomerDetails fills nothing unless
                    // project type, status and customer are all chosen.
                    getMasterCustomerDetails = VolleyResponseParams.GetMasterCustomerDetails.getMasterCustomerDetails(masterdata);
                    setMasterCustomerDetails();
                }
                break;
            // Team list, requested at the end of the chain by parseWeek.
            case "dropdown.php/get_my_teams_dropdown":
                // Cleared before the new list is built.
                lstGetMyTeams.clear();
                JSONArray adms  = response.getJSONArray("adms");
                if (adms.length() > 0) {
                    lstGetMyTeams = VolleyResponseParams.GetMyTeams.getMyTeams(adms);
                }

                // The returned list is kept because postPipeline indexes it by spinner position.
                lstGetMyTeams = VisitTour.populateMyTeams(AddLine.this,spn_kam_adm_name, lstGetMyTeams);
                // Starts at position 0; update and convert then select the owner.
                spn_kam_adm_name.setSelection(0);
                // Update reads the owner from the record; convert reads it from the admId extra.
                if(forUpdate || forConvert){
                    int admId = 0;
                    if(forUpdate){
                        // An empty adm_id keeps 0.
                        if(!pipeline.optString("adm_id").equals(""))
                            admId = pipeline.optInt("adm_id");
                    }else if(forConvert){
                        // In convert mode the admId extra must be non-null; an empty string keeps
                        // 0.
                        if(!getIntent().getStringExtra("admId").equals(""))
                            admId = Integer.parseInt(getIntent().getStringExtra("admId"));
                    }else{
                        if(getMasterCustomerDetails != null)
                            admId = getMasterCustomerDetails.getAdmId();
                    }
                    // getMyTeamsPositionById turns the owner id into the spinner position.
                    spn_kam_adm_name.setSelection(VisitTour.getMyTeamsPositionById(lstGetMyTeams, admId));
                }

                // Applied again here, at the end of the chain, when the status has been chosen and
                // every list the details refer to is loaded.
                setMasterCustomerDetails();
                break;
        }

    }

    /**
     * Rebuilds the form from the layout and restores the remembered status, project type and
     * customer positions.
     */
    public void resetViews(){
        // Re-inflating drops every view's text, errors and visibility, so old rows and inputs are
        // gone.
        setContentView(R.layout.activity_add_new_pipeline);
        // Rebinds the new views and listeners and refills the lists already fetched.
        getReference();
        // The status list is restored only once it has been loaded.
        if (c_status_list != null) {
            ArrayAdapter myArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, c_status_list);
            myArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spn_current_status.setAdapter(myArrayAdapter);
            // The restored position matches intSpCurrentStatusSelectedPosition, so the new
            // spinner's event does not fetch fields again.
            this.spn_current_status.setSelection(intSpCurrentStatusSelectedPosition);
        }
        // Restoring these positions keeps their handlers from seeing a change and resetting the
        // form once more.
        spn_project_type.setSelection(intSpProjectTypeSelectedPosition);
        sspn_customer.setSelection(intSpCustomerSelectedPosition);
    }

    /**
     * Copies the chosen master customer into the form for new records of project type 1.
     */
    public void setMasterCustomerDetails() {
        // Any exception is caught and logged; fields already filled before it stay filled.
        try {
            // All of project type 1, a chosen status, a chosen customer and loaded details are
            // required; otherwise nothing is filled.
            if (spn_project_type.getSelectedItemPosition() == 1) {
                if (spn_current_status.getSelectedItemPosition() > 0) {
                    if (sspn_customer.getSelectedItemPosition() > 0) {
                        if (getMasterCustomerDetails != null) {
                            // Cleared so the state and city reload this triggers does not request
                            // client types again.
                            isForStatusSelection = false;

                            // Customer code, name and current supplier come straight from the
                            // details.
                            edt_cust_code.setText(getMasterCustomerDetails.getCustomerCode());
                            edt_cust_name.setText(getMasterCustomerDetails.getCustomerName());
                            edt_current_supplier.setText(getMasterCustomerDetails.getCurrentSupplier());
                            // spinner country list
                            ArrayAdapter<Countries> cou_adp = new ArrayAdapter<Countries>(AddLine.this, android.R.layout.simple_spinner_item, getCountries());
                            cou_adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // A fresh country list keeps index equal to id.
                            spn_country.setAdapter(cou_adp);
                            // The customer's country id is used as the position, like everywhere
                            // else.
                            spn_country.setSelection(getMasterCustomerDetails.getCountryId());
                            spn_country.setEnabled(true);
                            // The spinner reports this country on its next layout, so the states
                            // of the customer's country load.
                            spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    tocall = "state";
                                    callState(String.valueOf(AddLine.getCountries().get(position).getId()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // The customer's region replaces any tags already present.
                            tclRegion.removeAllTags();
                            if (!getMasterCustomerDetails.getRegion().equals("")) {
                                tclRegion.setTags(Arrays.asList(getMasterCustomerDetails.getRegion().split(",")));
                            }
                            // spn_kam_adm_name
                            spn_kam_adm_name.setSelection(0);
                            // The customer's owner is selected by id in the team list.
                            if (lstGetMyTeams != null) {
                                spn_kam_adm_name.setSelection(VisitTour.getMyTeamsPositionById(lstGetMyTeams, getMasterCustomerDetails.getAdmId()));
                            }

                            // spn_segment
                            spn_segment.setSelection(0);
                            // The segment is selected through its id field, which equals its
                            // position.
                            if (segment_list != null) {
                                String segId = "0";
                                if (getMasterCustomerDetails != null) {
                                    segId = getMasterCustomerDetails.getPipelineSegmentId() + "";
                                }
                                Iterator<Segment> iterator = segment_list.iterator();
                                while (iterator.hasNext()) {
                                    Segment _segment = iterator.next();
                                    if (_segment.getSegment_id().equals(segId)) {
                                        spn_segment.setSelection(_segment.getId());
                                        break;
                                    }
                                }
                            }

                            // spn_division
                            spn_division.setSelection(0);
                            // Division is matched by text, as posted.
                            if (lstDivision != null) {
                                for (int position = 0; position < lstDivision.size(); position++) {
                                    if (lstDivision.get(position).getValue().equals(getMasterCustomerDetails.getDivision())) {
                                        spn_division.setSelection(position);
                                        break;
                                    }
                                }
                            }

                            // spn_system_solution
                            spn_system_solution.setSelection(0);
                            // Solution ids sit one position below their spinner entries, hence
                            // position + 1.
                            if (lstSystemSolutionId != null) {
                                for (int position = 0; position < lstSystemSolutionId.size(); position++) {
                                    if (lstSystemSolutionId.get(position).equals(String.valueOf(getMasterCustomerDetails.getSystemSolutionOfPresentSupplierId()))) {
                                        spn_system_solution.setSelection(position + 1);
                                        break;
                                    }
                                }
                            }

                            // spn_kam
                            spn_kam.setSelection(0);
                            // KAM is matched by text, as posted.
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
            // Only the message is logged; the form keeps whatever was filled.
            Log.e("PipeLine", "setMasterCustomerDetails() : " + e.getMessage());
        }
    }

    /**
     * Raw-string replies on the ExecuteVolleyRequest path are not handled here.
     */
    @Override
    public void volleyResponse(String rType, String response, Object Params) throws JSONException {

    }

    /**
     * Failures on the ExecuteVolleyRequest path are not handled here, so the dialog and lists stay
     * as they were.
     */
    @Override
    public void volleyResponseOnFail(JSONObject error, String msg, Object Params) throws JSONException {

    }

    /**
     * Required by the spinner listener interface; an empty selection needs no action here.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Plain event holder with a visit id, whether the visit started, a comment and a sync flag.
     */
    public static class VisitMessageEvent {
        /**
         * Defaults to false; the constructors never set it, only setForSync does.
         */
        boolean isForSync = false;
        String visit_id, comment;
        Boolean visit_start = false;

        public VisitMessageEvent() {
        }

        /**
         * The sync flag keeps its false default.
         */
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

    /**
     * Holds a single message string.
     */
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
     * Posted by ParseAddLine with "pipeline" after a successful save, for any subscriber of this
     * type.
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
