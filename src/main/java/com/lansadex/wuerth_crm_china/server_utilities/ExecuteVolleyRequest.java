/*
 * Each static method turns a caller's listener, a Context or Activity and a typed parameter object
 * into one VolleyRequest and starts it. Every method runs the same three steps. It builds the
 * header map from the context. It constructs the request from the HTTP method, an integer flag,
 * those headers, the parameters and a short endpoint string. It then calls execute with an
 * absolute URL. The class keeps no response, so the listener is the only route back to the caller,
 * and the single static volleyRequest field is overwritten by every call. All but the last two
 * methods target one CRM API base, grouped by server script; the last two target a separate
 * geocoder host.
 */
package com.lansadex.wuerth_crm_china.server_utilities;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;

/**
 * Has only static members, so callers never need an instance; the implicit public constructor
 * exists but an instance would carry no state of its own.
 */
public class ExecuteVolleyRequest {

    /**
     * Shared by every method and replaced on each call, so it only ever refers to the request
     * built most recently. Nothing in this class reads it back after execute.
     */
    private static VolleyRequest volleyRequest;


    /**
     * Posts the login parameters to user.php/login. The headers are built first because the
     * VolleyRequest constructor takes them as an argument, so they must exist before the request
     * does.
     */
    public static void login(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                             Activity activity, VolleyRequestParams.Login loginParams) {
        // A fresh Headers object is made on every call and nothing is cached here, so the login
        // request carries whatever getHeaders returns at this moment.
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        // The argument order is listener, context, HTTP method, the integer 1 that every CRM call
        // passes, headers, parameter object, then the endpoint string, which matches the tail of
        // the URL below.
        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                loginParams, "user.php/login");

        // Starting the request is the last step. The method returns nothing, so success or failure
        // can reach the caller only through the onVolleyRequestComplete passed in.
        volleyRequest.execute("https://crm.sample-crm.example/ch/api/user.php/login");
    }

    /**
     * Posts ChangePassword parameters to password.php/change with the same build-then-execute
     * sequence as login; only the parameter type, endpoint string and URL differ.
     */
    public static void changePassword(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.ChangePassword changePasswordParams) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                changePasswordParams, "password.php/change");

        // The URL is written out in full rather than built from the endpoint string, so the two
        // must be edited together whenever either one changes.
        volleyRequest.execute("https://crm.sample-crm.example/ch/api/password.php/change");
    }

    /**
     * Posts ForgotPassword parameters to password.php/forgot. It takes the same Activity-based
     * headers as the other account calls.
     */
    public static void forgotPassword(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.ForgotPassword forgotPasswordParams) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                forgotPasswordParams, "password.php/forgot");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/password.php/forgot");
    }

    /**
     * Fetches the ticket list from ticket.php/tickets as a GET, still handing a parameter object
     * to the request.
     */
    public static void getAllTickets(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.GetAllTickets getAllTickets) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        // A GET is built exactly like a POST here: the parameter object is always passed. How
        // those parameters travel for a GET is decided inside VolleyRequest, not in this class.
        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllTickets, "ticket.php/tickets");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/ticket.php/tickets");
    }

    /**
     * Posts a new ticket's CreateTicket parameters to ticket.php/create; the server's answer
     * arrives only through the listener.
     */
    public static void createTicket(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.CreateTicket createTicket) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                createTicket, "ticket.php/create");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/ticket.php/create");
    }

    /**
     * Reads ticket categories with a GET to ticket.php/category. It pairs with
     * getAllTicketSubCategory, which targets the separate subcategory endpoint.
     */
    public static void getAllTicketCategory(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.GetAllTicketCategory getAllTicketCategory) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllTicketCategory, "ticket.php/category");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/ticket.php/category");
    }

    /**
     * GET to ticket.php/subcategory. Any category selection has to be carried in the
     * GetAllTicketSubCategory object, because the URL here has no variable part.
     */
    public static void getAllTicketSubCategory(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                            Activity activity, VolleyRequestParams.GetAllTicketSubCategory getAllTicketSubCategory) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllTicketSubCategory, "ticket.php/subcategory");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/ticket.php/subcategory");
    }

    /**
     * GET to ticket.php/details. Because the URL is fixed, a ticket is picked out only by whatever
     * the GetTicketDetails object contributes.
     */
    public static void getTicketDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                               Activity activity, VolleyRequestParams.GetTicketDetails getTicketDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getTicketDetails, "ticket.php/details");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/ticket.php/details");
    }

    /**
     * Posts a reply to ticket.php/reply. It is the only POST among the ticket calls apart from
     * createTicket.
     */
    public static void replyToTicket(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                        Activity activity, VolleyRequestParams.ReplyToTicket replyToTicket) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                replyToTicket, "ticket.php/reply");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/ticket.php/reply");
    }

    /**
     * GET to contracts.php/all. The script name is the plural contracts.php, unlike the singular
     * names used by most other groups.
     */
    public static void getAllContract(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.GetAllContract getAllContract) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllContract, "contracts.php/all");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/contracts.php/all");
    }

    /**
     * Lists visits with a GET to visittour.php/all, the first of the visittour.php calls that
     * follow.
     */
    public static void getAllVisit(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.GetAllVisit getAllVisit) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllVisit, "visittour.php/all");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/all");
    }

    /**
     * Posts an AddVisit object to visittour.php/add.
     */
    public static void addVisit(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.AddVisit addVisit) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                addVisit, "visittour.php/add");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/add");
    }

    /**
     * Posts to visittour.php/update_new; the endpoint string and the URL both carry the update_new
     * suffix, so changing one means changing the other.
     */
    public static void updateVisit(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                Activity activity, VolleyRequestParams.UpdateVisit updateVisit) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                updateVisit, "visittour.php/update_new");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/update_new");
    }

    /**
     * GET to visittour.php/location, using the GetVisitLocation parameters.
     */
    public static void getVisitLocation(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                    Activity activity, VolleyRequestParams.GetVisitLocation getVisitLocation) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getVisitLocation, "visittour.php/location");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/location");
    }

    /**
     * GET to visittour.php/details. This is distinct from getLastVisitDetails, which uses the
     * last_visit_details endpoint.
     */
    public static void getVisitDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                        Activity activity, VolleyRequestParams.GetVisitDetails getVisitDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getVisitDetails, "visittour.php/details");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/details");
    }

    /**
     * Posts to visittour.php/start_end_visit_prod. It accepts a plain Context, so it can be
     * invoked where no Activity exists.
     */
    public static void startEndVisit(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                       Context context, VolleyRequestParams.StartEndVisit startEndVisit) {
        // Headers come from the Context, not an Activity, and that Context is also what the
        // request receives, so both sides see the same object.
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(context).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, context,
                Request.Method.POST, 1, headersParams,
                startEndVisit, "visittour.php/start_end_visit_prod");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/start_end_visit_prod");
    }

    /**
     * Posts a SendFenceLog object to visittour.php/logs_prod. Like startEndVisit, it works from a
     * Context.
     */
    public static void sendFenceLog(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                    Context context, VolleyRequestParams.SendFenceLog sendFenceLog) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(context).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, context,
                Request.Method.POST, 1, headersParams,
                sendFenceLog, "visittour.php/logs_prod");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/logs_prod");
    }

    /**
     * GET to visittour.php/last_visit_details. It needs an Activity even though the other
     * visit-log calls take a Context.
     */
    public static void getLastVisitDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                        Activity activity, VolleyRequestParams.GetLastVisitDetails getLastVisitDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLastVisitDetails, "visittour.php/last_visit_details");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/last_visit_details");
    }

    /**
     * Posts a SendGPSNetworkLog object to visittour.php/gps_nw_logs from a Context. It is one of
     * the handful of calls here that require no Activity.
     */
    public static void sendGPSNetworkLog(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Context context, VolleyRequestParams.SendGPSNetworkLog sendGPSNetworkLog) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(context).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, context,
                Request.Method.POST, 1, headersParams,
                sendGPSNetworkLog, "visittour.php/gps_nw_logs");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/gps_nw_logs");
    }

    /**
     * Posts a StartEndWorkingDay object to visittour.php/day_start_end. This is an Activity-based
     * call, unlike startEndVisit.
     */
    public static void startEndWorkingDay(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                         Activity activity, VolleyRequestParams.StartEndWorkingDay startEndWorkingDay) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                startEndWorkingDay, "visittour.php/day_start_end");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/visittour.php/day_start_end");
    }

    /**
     * GET to dropdown.php/lead_industry, the first of the dropdown.php calls. Every call in that
     * group is a GET with an Activity.
     */
    public static void getLeadIndustry(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                         Activity activity, VolleyRequestParams.GetLeadIndustry getLeadIndustry) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLeadIndustry, "dropdown.php/lead_industry");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/lead_industry");
    }

    /**
     * GET to dropdown.php/visit_purpose. getOtherVisitPurpose targets a separate
     * other_visit_purpose endpoint.
     */
    public static void getVisitPurpose(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                       Activity activity, VolleyRequestParams.GetVisitPurpose getVisitPurpose) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getVisitPurpose, "dropdown.php/visit_purpose");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/visit_purpose");
    }

    /**
     * GET to dropdown.php/leads. Compare getAllMyLeads and getAllLeads, which go to lead.php
     * instead.
     */
    public static void getLeads(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                Activity activity, VolleyRequestParams.GetLeads getLeads) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLeads, "dropdown.php/leads");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/leads");
    }


    /**
     * GET to dropdown.php/pipeline, with a singular pipeline in the path. getPipelinesByStatus
     * uses the plural pipelines, so the two names are easy to swap by mistake.
     */
    public static void getPipelines(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                    Activity activity, VolleyRequestParams.GetPipelines getPipelines) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getPipelines, "dropdown.php/pipeline");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/pipeline");
    }


    /**
     * GET to dropdown.php/adm, using the GetAdms parameters.
     */
    public static void getAdms(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                               Activity activity, VolleyRequestParams.GetAdms getAdms) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAdms, "dropdown.php/adm");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/adm");
    }


    /**
     * GET to dropdown.php/lead_status.
     */
    public static void getLeadStatus(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.GetLeadStatus getLeadStatus) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLeadStatus, "dropdown.php/lead_status");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/lead_status");
    }


    /**
     * GET to dropdown.php/pipeline_type. The endpoint path does not follow the method name, so
     * search by the path when tracing the server side.
     */
    public static void getClientType(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.GetClientType getClientType) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getClientType, "dropdown.php/pipeline_type");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/pipeline_type");
    }


    /**
     * GET to dropdown.php/pipelines (plural), separate from the singular pipeline endpoint used by
     * getPipelines.
     */
    public static void getPipelinesByStatus(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                            Activity activity, VolleyRequestParams.GetPipelinesByStatus getPipelinesByStatus) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getPipelinesByStatus, "dropdown.php/pipelines");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/pipelines");
    }


    /**
     * GET to dropdown.php/lead_pipeline. getLeadsWithPipelinesOnFenceCreate calls a different
     * endpoint with the _fence_create suffix.
     */
    public static void getLeadsWithPipelines(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                             Activity activity, VolleyRequestParams.GetLeadsWithPipelines getLeadsWithPipelines) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLeadsWithPipelines, "dropdown.php/lead_pipeline");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/lead_pipeline");
    }


    /**
     * GET to dropdown.php/emp_list, using the GetEmployees parameters.
     */
    public static void getEmployees(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.GetEmployees getEmployees) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getEmployees, "dropdown.php/emp_list");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/emp_list");
    }

    /**
     * GET to dropdown.php/bin_runner_cust, the dropdown-side customer list. getRackCustomers
     * fetches from bin_runner.php/master_cust instead.
     */
    public static void getBinRunnerCustomer(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                    Activity activity, VolleyRequestParams.GetBinRunnerCustomer getBinRunnerCustomer) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getBinRunnerCustomer, "dropdown.php/bin_runner_cust");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/bin_runner_cust");
    }

    /**
     * GET to dropdown.php/other_visit_purpose, alongside getVisitPurpose.
     */
    public static void getOtherVisitPurpose(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                       Activity activity, VolleyRequestParams.GetOtherVisitPurpose getOtherVisitPurpose) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getOtherVisitPurpose, "dropdown.php/other_visit_purpose");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/other_visit_purpose");
    }

    /**
     * GET to dropdown.php/get_my_teams_dropdown. The endpoint string repeats the full path tail,
     * including the get_ prefix.
     */
    public static void getMyTeams(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                            Activity activity, VolleyRequestParams.GetMyTeams getMyTeams) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getMyTeams, "dropdown.php/get_my_teams_dropdown");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/get_my_teams_dropdown");
    }

    /**
     * GET to dropdown.php/master_customers. getMasterCustomerDetails reads details from
     * pipeline_master.php/masters_details instead.
     */
    public static void getMasterCustomers(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                  Activity activity, VolleyRequestParams.GetMasterCustomers getMasterCustomers) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getMasterCustomers, "dropdown.php/master_customers");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/master_customers");
    }

    /**
     * GET to dropdown.php/statuswise_fields. getPipelineFields reads fields from
     * pipeline_master.php/fields instead.
     */
    public static void getStatusWisePipelineFields(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                          Activity activity, VolleyRequestParams.GetStatusWisePipelineFields getStatusWisePipelineFields) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getStatusWisePipelineFields, "dropdown.php/statuswise_fields");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/statuswise_fields");
    }


    /**
     * GET to dropdown.php/lead_pipeline_fence_create. The blank lines before execute have no
     * effect; the sequence is the same as for every other call.
     */
    public static void getLeadsWithPipelinesOnFenceCreate(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                                          Activity activity, VolleyRequestParams.GetLeadsWithPipelinesOnFenceCreate getLeadsWithPipelinesOnFenceCreate) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLeadsWithPipelinesOnFenceCreate, "dropdown.php/lead_pipeline_fence_create");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/lead_pipeline_fence_create");
    }

    /**
     * GET to dropdown.php/lead_feedback, the last of the dropdown.php calls.
     */
    public static void getLeadFeedbacks(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                                          Activity activity, VolleyRequestParams.GetLeadFeedbacks getLeadFeedbacks) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLeadFeedbacks, "dropdown.php/lead_feedback");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dropdown.php/lead_feedback");
    }

    /**
     * GET to lead.php/leadlist. getAllLeads uses the separate leadlist_v1 endpoint, so the two
     * methods hit different server routes.
     */
    public static void getAllMyLeads(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.GetAllMyLeads getAllMyLeads) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllMyLeads, "lead.php/leadlist");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/lead.php/leadlist");
    }

    /**
     * GET to lead.php/details. No lead id appears in the URL, so the GetLeadDetails object has to
     * carry the selection.
     */
    public static void getLeadDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                     Activity activity, VolleyRequestParams.GetLeadDetails getLeadDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getLeadDetails, "lead.php/details");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/lead.php/details");
    }
    /**
     * Posts an UpdateLead object to lead.php/update, the first of four POSTs that change a lead.
     */
    public static void updateLead(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.UpdateLead updateLead) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                updateLead, "lead.php/update");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/lead.php/update");
    }

    /**
     * Posts to lead.php/accept. Each lead action (accept, release, transfer) has its own endpoint
     * and parameter type.
     */
    public static void acceptLead(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.AcceptLead acceptLead) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                acceptLead, "lead.php/accept");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/lead.php/accept");
    }

    /**
     * Posts a ReleaseLead object to lead.php/release.
     */
    public static void releaseLead(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                  Activity activity, VolleyRequestParams.ReleaseLead releaseLead) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                releaseLead, "lead.php/release");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/lead.php/release");
    }

    /**
     * Posts a TransferLead object to lead.php/transfer.
     */
    public static void transferLead(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.TransferLead transferLead) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                transferLead, "lead.php/transfer");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/lead.php/transfer");
    }

    /**
     * GET to lead.php/leadlist_v1. The endpoint string and URL both carry the _v1 suffix.
     */
    public static void getAllLeads(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.GetAllLeads getAllLeads) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllLeads, "lead.php/leadlist_v1");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/lead.php/leadlist_v1");
    }

    /**
     * GET for the states of one country. It is one of only two methods whose URL has a variable
     * part: the country id taken from the parameter object.
     */
    public static void getStates(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.GetStates getStates) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        // The endpoint string ends in a slash and stops there; the country id is added only to the
        // URL, so this string is the same for every country.
        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getStates, "area.php/country/");

        // Java string concatenation appends the id as text. An id of 5 gives a URL ending in
        // area.php/country/5, and a null reference would append the word null.
        volleyRequest.execute("https://crm.sample-crm.example/ch/api/area.php/country/"
                + getStates.getCountryId());
    }

    /**
     * GET for the cities of one state. It mirrors getStates but takes the state id from GetCities.
     */
    public static void getCities(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                 Activity activity, VolleyRequestParams.GetCities getCities) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getCities, "area.php/state/");

        // An id of 12 yields a URL ending in area.php/state/12. The id is appended as-is, with no
        // encoding done here.
        volleyRequest.execute("https://crm.sample-crm.example/ch/api/area.php/state/"
                + getCities.getStateId());
    }

    /**
     * GET to profile.php/details. updateProfile posts to the same script's update endpoint.
     */
    public static void getProfile(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.GetProfile getProfile) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getProfile, "profile.php/details");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/profile.php/details");
    }

    /**
     * Posts an UpdateProfile object to profile.php/update.
     */
    public static void updateProfile(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.UpdateProfile updateProfile) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                updateProfile, "profile.php/update");

        volleyRequest.execute("https://crm.sample-crm.example/ch/api/profile.php/update");
    }

    /**
     * GET to dashboard.php/details, the only call to the dashboard script.
     */
    public static void getDashboardDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                  Activity activity, VolleyRequestParams.GetDashboardDetails getDashboardDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getDashboardDetails, "dashboard.php/details");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/dashboard.php/details");
    }

    /**
     * GET to timesheet.php/bydate. The date has to travel inside GetTimesheetDetails because the
     * URL is fixed.
     */
    public static void getTimesheetDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.GetTimesheetDetails getTimesheetDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getTimesheetDetails, "timesheet.php/bydate");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/timesheet.php/bydate");
    }

    /**
     * GET to timesheet.php/cold_call, the second timesheet.php route.
     */
    public static void getAllColdCallsDateTime(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.GetAllColdCallsDateTime getAllColdCallsDateTime) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllColdCallsDateTime, "timesheet.php/cold_call");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/timesheet.php/cold_call");
    }

    /**
     * Posts a CreateGeoFence object to geofence.php/create. It requires an Activity, unlike
     * getAllGeoFence.
     */
    public static void createGeoFence(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                               Activity activity, VolleyRequestParams.CreateGeoFence createGeoFence) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                createGeoFence, "geofence.php/create");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/geofence.php/create");
    }

    /**
     * GET to geofence.php/all. It accepts a Context, so the fence list can be requested without an
     * Activity.
     */
    public static void getAllGeoFence(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                               Context context, VolleyRequestParams.GetAllGeoFence getAllGeoFence) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(context).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, context,
                Request.Method.GET, 1, headersParams,
                getAllGeoFence, "geofence.php/all");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/geofence.php/all");
    }

    /**
     * Posts the current location to geofence.php/admlocation from a Context.
     */
    public static void sendAdmCurrentLocation(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Context context, VolleyRequestParams.SendAdmCurrentLocation sendAdmCurrentLocation) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(context).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, context,
                Request.Method.POST, 1, headersParams,
                sendAdmCurrentLocation, "geofence.php/admlocation");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/geofence.php/admlocation");
    }

    /**
     * Posts an AddHomeFence object to geofence.php/admhome.
     */
    public static void addHomeFence(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.AddHomeFence addHomeFence) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                addHomeFence, "geofence.php/admhome");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/geofence.php/admhome");
    }

    /**
     * GET to geofence.php/customers, a customer list that is separate from the dropdown and
     * bin_runner customer endpoints.
     */
    public static void getAllCustomers(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.GetAllCustomers getAllCustomers) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllCustomers, "geofence.php/customers");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/geofence.php/customers");
    }

    /**
     * Posts an AssignFence object to geofence.php/assign, the last geofence.php call.
     */
    public static void assignFence(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                       Activity activity, VolleyRequestParams.AssignFence assignFence) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                assignFence, "geofence.php/assign");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/geofence.php/assign");
    }

    /**
     * GET for pipeline fields. It is the first of eight calls whose endpoint string and request
     * URL name different scripts.
     */
    public static void getPipelineFields(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.GetPipelineFields getPipelineFields) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        // The endpoint string says pipeline.php/fields, while execute targets
        // pipeline_master.php/fields. Any code keyed on this string therefore sees the
        // pipeline.php form, not the URL's.
        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getPipelineFields, "pipeline.php/fields");


        // The request itself goes to pipeline_master.php; edits to the route must keep this URL
        // and the string above in step by hand.
        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/fields");
    }

    /**
     * GET to pipeline_master.php/all, while the endpoint string passed to the constructor reads
     * pipeline.php/all.
     */
    public static void getAllPipeline(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.GetAllPipeline getAllPipeline) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllPipeline, "pipeline.php/all");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/all");
    }

    /**
     * Posts a CreateOffer object to pipeline_master.php/createoffer; the constructor's string uses
     * the pipeline.php form.
     */
    public static void createOffer(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.CreateOffer createOffer) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                createOffer, "pipeline.php/createoffer");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/createoffer");
    }

    /**
     * GET to pipeline_master.php/details, with pipeline.php/details as the constructor's string.
     */
    public static void getPipelineDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.GetPipelineDetails getPipelineDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getPipelineDetails, "pipeline.php/details");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/details");
    }

    /**
     * Posts a CreatePipeline object to pipeline_master.php/create; the string handed to the
     * constructor is pipeline.php/create.
     */
    public static void createPipeline(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.CreatePipeline createPipeline) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                createPipeline, "pipeline.php/create");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/create");
    }

    /**
     * Posts an UpdatePipeline object to pipeline_master.php/update, with the pipeline.php form as
     * the endpoint string.
     */
    public static void updatePipeline(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.UpdatePipeline updatePipeline) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                updatePipeline, "pipeline.php/update");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/update");
    }

    /**
     * Posts to pipeline_master.php/convert_pipeline. The ConvertPipeline object supplies the body
     * and pipeline.php/convert_pipeline is the string.
     */
    public static void convertPipeline(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.ConvertPipeline convertPipeline) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                convertPipeline, "pipeline.php/convert_pipeline");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/convert_pipeline");
    }

    /**
     * Posts an UpdateBinRunner object to pipeline_master.php/bin_runner_update. Creating a bin
     * runner goes to bin_runner.php/create instead.
     */
    public static void updateBinRunner(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                       Activity activity, VolleyRequestParams.UpdateBinRunner updateBinRunner) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                updateBinRunner, "pipeline.php/bin_runner_update");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/bin_runner_update");
    }

    /**
     * GET to pipeline_master.php/masters_details, the last call with a pipeline.php endpoint
     * string. The names in that string and the URL match again from here on.
     */
    public static void getMasterCustomerDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                                Activity activity, VolleyRequestParams.GetMasterCustomerDetails getMasterCustomerDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getMasterCustomerDetails, "pipeline.php/masters_details");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/pipeline_master.php/masters_details");
    }

    /**
     * GET to customer.php/details, using GetCustomerFileDetails.
     */
    public static void getCustomerFileDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                                Activity activity, VolleyRequestParams.GetCustomerFileDetails getCustomerFileDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getCustomerFileDetails, "customer.php/details");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/customer.php/details");
    }

    /**
     * Posts a CreateCustomerFile object to customer.php/create.
     */
    public static void createCustomerFile(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                                Activity activity, VolleyRequestParams.CreateCustomerFile createCustomerFile) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                createCustomerFile, "customer.php/create");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/customer.php/create");
    }

    /**
     * GET to customer.php/type. It is the third customer.php route, next to details and create.
     */
    public static void getCustomerFileType(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                          Activity activity, VolleyRequestParams.GetCustomerFileType getCustomerFileType) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getCustomerFileType, "customer.php/type");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/customer.php/type");
    }

    /**
     * Posts a SendCallLog object to calllog.php/create. It requires an Activity, unlike the
     * location log calls.
     */
    public static void sendCallLog(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.SendCallLog sendCallLog) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                sendCallLog, "calllog.php/create");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/calllog.php/create");
    }

    /**
     * GET to calllog.php/all, reading back the call logs sent through sendCallLog's endpoint.
     */
    public static void getAllCallLog(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.GetAllCallLog getAllCallLog) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getAllCallLog, "calllog.php/all");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/calllog.php/all");
    }

    /**
     * Posts a CreateBinRunner object to bin_runner.php/create, the first of the bin_runner.php
     * calls.
     */
    public static void createBinRunner(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                   Activity activity, VolleyRequestParams.CreateBinRunner createBinRunner) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                createBinRunner, "bin_runner.php/create");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/create");
    }

    /**
     * GET to bin_runner.php/get_cust_racks. getRackDetails reads one rack from its own endpoint.
     */
    public static void getCustomerRacks(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                       Activity activity, VolleyRequestParams.GetCustomerRacks getCustomerRacks) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getCustomerRacks, "bin_runner.php/get_cust_racks");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/get_cust_racks");
    }

    /**
     * GET to bin_runner.php/get_specific_rack_details. updateRackDetails posts changes to the
     * matching update endpoint.
     */
    public static void getRackDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                        Activity activity, VolleyRequestParams.GetRackDetails getRackDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getRackDetails, "bin_runner.php/get_specific_rack_details");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/get_specific_rack_details");
    }

    /**
     * Posts an UpdateRackDetails object to bin_runner.php/update_rack_details.
     */
    public static void updateRackDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                      Activity activity, VolleyRequestParams.UpdateRackDetails updateRackDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.POST, 1, headersParams,
                updateRackDetails, "bin_runner.php/update_rack_details");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/update_rack_details");
    }

    /**
     * GET to bin_runner.php/master_cust. The dropdown-side customer list is getBinRunnerCustomer
     * instead.
     */
    public static void getRackCustomers(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                         Activity activity, VolleyRequestParams.GetRackCustomers getRackCustomers) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getRackCustomers, "bin_runner.php/master_cust");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/master_cust");
    }

    /**
     * GET to bin_runner.php/get_production_plants. Plants, lines and cells each have their own
     * endpoint and parameter type.
     */
    public static void getProductionPlants(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                        Activity activity, VolleyRequestParams.GetProductionPlants getProductionPlants) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getProductionPlants, "bin_runner.php/get_production_plants");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/get_production_plants");
    }

    /**
     * GET to bin_runner.php/get_production_lines. Any plant choice has to come from
     * GetProductionLines, since the URL has no variable part.
     */
    public static void getProductionLines(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                           Activity activity, VolleyRequestParams.GetProductionLines getProductionLines) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getProductionLines, "bin_runner.php/get_production_lines");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/get_production_lines");
    }

    /**
     * GET to bin_runner.php/get_production_cells, using GetProductionCells.
     */
    public static void getProductionCells(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                          Activity activity, VolleyRequestParams.GetProductionCells getProductionCells) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getProductionCells, "bin_runner.php/get_production_cells");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/get_production_cells");
    }

    /**
     * GET to bin_runner.php/get_save_type, the last call to the CRM API in this class.
     */
    public static void getSaveType(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                          Activity activity, VolleyRequestParams.GetSaveType getSaveType) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(activity).getHeaders();

        volleyRequest = new VolleyRequest(onVolleyRequestComplete, activity,
                Request.Method.GET, 1, headersParams,
                getSaveType, "bin_runner.php/get_save_type");


        volleyRequest.execute("https://crm.sample-crm.example/ch/api/bin_runner.php/get_save_type");
    }

    /**
     * Takes a Context rather than an Activity, as the background calls do, so it can be called
     * from any Context. It is also the only pair of methods whose requests go to a host other than
     * the CRM API.
     */
    public static void getBaiduAddressDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                        Context context, VolleyRequestParams.GetBaiduAddressDetails getBaiduAddressDetails) {
        // Headers are still built here from the Context even though the request leaves the CRM
        // API, so the same header builder serves both hosts.
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(context).getHeaders();

        // Passes 0 where every CRM call passes 1. The endpoint string geocoder?address is not part
        // of the URL below, so the query must come from elsewhere.
        volleyRequest = new VolleyRequest(onVolleyRequestComplete, context,
                Request.Method.GET, 0, headersParams,
                getBaiduAddressDetails, "geocoder?address");


        // The URL is a bare http geocoder path with no query string attached here; the sibling
        // method below sends its request to the same URL.
        volleyRequest.execute("http://api.map.baidu.com/geocoder");
    }

    /**
     * GET to the same geocoder URL as getBaiduAddressDetails. Only the parameter type and the
     * endpoint string geocoder?location tell the two requests apart.
     */
    public static void getBaiduLocationDetails(VolleyRequest.OnVolleyRequestComplete onVolleyRequestComplete,
                                              Context context, VolleyRequestParams.GetBaiduLocationDetails getBaiduLocationDetails) {
        VolleyHeadersParams.Headers headersParams =
                new VolleyHeadersParams.Headers(context).getHeaders();

        // Uses the same 0 flag and Context-built headers as the address lookup; only the parameter
        // object and string argument change.
        volleyRequest = new VolleyRequest(onVolleyRequestComplete, context,
                Request.Method.GET, 0, headersParams,
                getBaiduLocationDetails, "geocoder?location");


        // Identical to the address lookup's URL, so any difference between the two calls must come
        // from the parameter object or from VolleyRequest.
        volleyRequest.execute("http://api.map.baidu.com/geocoder");
    }


}
