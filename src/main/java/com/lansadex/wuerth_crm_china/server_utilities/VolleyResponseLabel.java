/*
 * Collects the relative endpoint paths used for the app's server and geocoder requests as string
 * constants only, with no methods and no state. Most values have the shape script.php/action, so a
 * caller joins each one to a base address before sending. Every field is a public static final
 * String with a literal value. That makes each one a compile-time constant that Java inlines where
 * it is used, so changing a value means rebuilding the callers that read it.
 */
package com.lansadex.wuerth_crm_china.server_utilities;

public class VolleyResponseLabel {

    /**
     * The two geocoder entries differ from the rest: they have no .php script and end in a query
     * key, so whatever a caller appends becomes part of that query rather than a further path.
     */
    public static final String GET_BAIDU_ADDRESS_DETAILS = "geocoder?address";
    public static final String GET_BAIDU_LOCATION_DETAILS = "geocoder?location";

    public static final String LOGIN = "user.php/login";
    public static final String GET_PROFILE = "profile.php/details";
    public static final String UPDATE_PROFILE = "profile.php/update";
    public static final String GET_DASHBOARD_DETAILS = "dashboard.php/details";
    public static final String GET_EMPLOYEES = "dropdown.php/emp_list";
    public static final String GET_CLIENT_TYPE = "dropdown.php/pipeline_type";
    public static final String GET_PIPELINES_BY_STATUS = "dropdown.php/pipelines";
    /**
     * Unlike most entries, GET_STATES and GET_CITIES end with a slash, so text appended to them
     * lands as an extra path segment after the action.
     */
    public static final String GET_STATES = "area.php/country/";
    public static final String GET_CITIES = "area.php/state/";
    public static final String GET_ALL_VISIT = "visittour.php/all";
    public static final String GET_ALL_TICKET_CATEGORY = "ticket.php/category";
    public static final String GET_ALL_TICKET_SUB_CATEGORY = "ticket.php/subcategory";
    public static final String GET_ALL_TICKETS = "ticket.php/tickets";
    public static final String GET_ALL_CONTRACT = "contracts.php/all";
    public static final String GET_ALL_CALL_LOG = "calllog.php/all";
    public static final String GET_VISIT_PURPOSE = "dropdown.php/visit_purpose";
    public static final String ADD_VISIT = "visittour.php/add";
    /**
     * ADD_VISIT, UPDATE_VISIT and the other visit entries share visittour.php and differ only in
     * the action after the slash, so each must keep its exact suffix.
     */
    public static final String UPDATE_VISIT = "visittour.php/update_new";
    public static final String GET_VISIT_DETAILS = "visittour.php/details";
    public static final String GET_VISIT_LOCATION = "visittour.php/location";

    public static final String GET_LAST_VISIT_DETAILS = "visittour.php/last_visit_details";
    public static final String GET_OTHER_VISIT_PURPOSE = "dropdown.php/other_visit_purpose";

    public static final String FORGET_PASSWORD = "password.php/forgot";
    public static final String CHANGE_PASSWORD = "password.php/change";
    public static final String GET_PIPELINES = "dropdown.php/pipeline";
    public static final String CREATE_PIPELINE = "pipeline.php/create";
    public static final String CREATE_OFFER = "pipeline.php/createoffer";
    public static final String GET_PIPELINE_DETAILS = "pipeline.php/details";
    public static final String GET_PIPELINE_FIELDS = "pipeline.php/fields";
    public static final String UPDATE_PIPELINE = "pipeline.php/update";
    public static final String GET_STATUS_WISE_PIPELINE_FIELDS = "dropdown.php/statuswise_fields";
    public static final String GET_ALL_PIPELINE = "pipeline.php/all";

    public static final String GET_LEAD_INDUSTRY = "dropdown.php/lead_industry";
    public static final String GET_LEAD_STATUS = "dropdown.php/lead_status";
    public static final String GET_LEAD_FEEDBACKS = "dropdown.php/lead_feedback";
    public static final String GET_MY_TEAMS = "dropdown.php/get_my_teams_dropdown";
    /**
     * GET_ALL_LEADS and GET_ALL_MY_LEADS name two different lead.php actions, leadlist_v1 and
     * leadlist, so the constants are not interchangeable.
     */
    public static final String GET_ALL_LEADS = "lead.php/leadlist_v1";
    public static final String GET_ALL_MY_LEADS = "lead.php/leadlist";
    public static final String GET_LEADS_WITH_PIPELINES = "dropdown.php/lead_pipeline";

    /**
     * GET_LEADS goes to the dropdown.php script, not lead.php like the lead detail and action
     * entries below it.
     */
    public static final String GET_LEADS = "dropdown.php/leads";

    public static final String GET_LEAD_DETAILS = "lead.php/details";
    public static final String ACCEPT_LEAD = "lead.php/accept";
    public static final String RELEASE_LEAD = "lead.php/release";
    public static final String TRANSFER_LEAD = "lead.php/transfer";
    public static final String UPDATE_LEAD = "lead.php/update";

    public static final String GET_ALL_COLD_CALLS_DATE_TIME = "timesheet.php/cold_call";

    public static final String CREATE_TICKET = "ticket.php/create";
    public static final String REPLY_TO_TICKET = "ticket.php/reply";
    public static final String GET_TICKET_DETAILS = "ticket.php/details";
    public static final String GET_TIMESHEET_DETAILS = "timesheet.php/bydate";

    public static final String SEND_CALL_LOG = "calllog.php/create";
    public static final String START_END_VISIT = "visittour.php/start_end_visit_prod";

    public static final String START_END_WORKING_DAY = "visittour.php/day_start_end";
    public static final String SEND_GPS_NETWORK_LOG = "visittour.php/gps_nw_logs";
    public static final String SEND_FENCE_LOG = "visittour.php/logs_prod";
    public static final String ADD_HOME_FENCE = "geofence.php/admhome";
    public static final String CREATE_GEO_FENCE = "geofence.php/create";
    public static final String ASSIGN_FENCE = "geofence.php/assign";
    /**
     * A separate dropdown.php action from GET_LEADS_WITH_PIPELINES; the two strings must stay
     * distinct.
     */
    public static final String GET_LEADS_WITH_PIPELINES_ON_FENCE_CREATE = "dropdown.php/lead_pipeline_fence_create";
    public static final String GET_ALL_GEO_FENCE = "geofence.php/all";
    public static final String GET_ALL_CUSTOMERS = "geofence.php/customers";
    public static final String SEND_ADM_CURRENT_LOCATION = "geofence.php/admlocation";

    public static final String CREATE_CUSTOMER_FILE = "customer.php/create";
    public static final String GET_CUSTOMER_FILE_TYPE = "customer.php/type";
    public static final String GET_CUSTOMER_FILE_DETAILS = "customer.php/details";

    //    *****************************Bin Runner*******************************************
    public static final String GET_ADMS = "dropdown.php/adm";
    /**
     * This group mixes scripts: entries use dropdown.php, pipeline.php and bin_runner.php, so a
     * constant's name does not tell which script serves it.
     */
    public static final String GET_MASTER_CUSTOMERS = "dropdown.php/master_customers";
    public static final String GET_BIN_RUNNER_CUSTOMER = "dropdown.php/bin_runner_cust";
    public static final String CONVERT_PIPELINE = "pipeline.php/convert_pipeline";

    public static final String CREATE_BIN_RUNNER = "bin_runner.php/create";
    /**
     * UPDATE_BIN_RUNNER goes to pipeline.php while CREATE_BIN_RUNNER goes to bin_runner.php, so
     * create and update reach different scripts.
     */
    public static final String UPDATE_BIN_RUNNER = "pipeline.php/bin_runner_update";
    public static final String GET_MASTER_CUSTOMER_DETAILS = "pipeline.php/masters_details";
    public static final String GET_RACK_CUSTOMERS = "bin_runner.php/master_cust";
    public static final String GET_RACK_DETAILS = "bin_runner.php/get_specific_rack_details";
    public static final String UPDATE_RACK_DETAILS = "bin_runner.php/update_rack_details";
    public static final String GET_CUSTOMER_RACKS = "bin_runner.php/get_cust_racks";
    public static final String GET_SAVE_TYPE = "bin_runner.php/get_save_type";
    public static final String GET_PRODUCTION_PLANTS = "bin_runner.php/get_production_plants";
    public static final String GET_PRODUCTION_LINES = "bin_runner.php/get_production_lines";
    public static final String GET_PRODUCTION_CELLS = "bin_runner.php/get_production_cells";

}
