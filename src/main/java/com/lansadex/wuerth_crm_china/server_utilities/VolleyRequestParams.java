/*
 * Builds the fields of each server call as a map of names to text. Each nested class fills the one
 * shared map in its constructor through put, which turns every value into a string. The
 * three-argument base constructor first adds the parent id, user id and address that many calls
 * share; the other classes start from the empty no-argument constructor and name every field
 * themselves. Some classes also keep a value they sent in a field, so the callback that gets the
 * params object back can read it without parsing the map. GetStates and GetCities keep an id but
 * put nothing in the map. RowParams classes are built from one stored row and carry that row's id
 * next to the fields.
 */
package com.lansadex.wuerth_crm_china.server_utilities;

import com.lansadex.wuerth_crm_china.database.Columns;

import java.util.HashMap;
import java.util.Map;

/**
 * The params of each server call, one nested class per call, by the names the server reads
 * (intUserId, intParentId, ip_address, ... as the app's other calls send them). VolleyRequest
 * sends getParams() as form fields (POST) or as the query (GET).
 */
public class VolleyRequestParams {

    /**
     * Keyed by the field name the call sends. A HashMap keeps no order, so the fields go out in no
     * set order. A second put under the same name replaces the first value. Every subclass writes
     * into this one map, which starts empty.
     */
    private final Map<String, String> params = new HashMap<>();

    /**
     * Every value is stored as text. String.valueOf gives "7" for the int 7, "7.0" for the double
     * 7.0 and "9000000001" for the long 9000000001L. A null String is passed as an Object here, so
     * it is stored as the four letters "null", not left out. The method is package-private, so
     * only classes in this package can add fields.
     */
    void put(String name, Object value) {
        params.put(name, String.valueOf(value));
    }

    /**
     * Returns the map itself, not a copy. A caller that changes it changes what this object sends,
     * and a later put shows up in a map already handed out.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The params every list call sends: the user's parent id, the user id and the device's
     * address.
     */
    VolleyRequestParams(int parentId, int userId, String ipAddress) {
        // A subclass that calls this constructor gets these three fields before its own puts. A
        // later put under one of these names would replace the value set here.
        put("intParentId", parentId);
        put("intUserId", userId);
        put("ip_address", ipAddress);
    }

    /**
     * Leaves the map empty. Every subclass that does not call the three-argument constructor runs
     * this one: the empty call classes, Login, ForgotPassword, RowParams and those that name their
     * own user or parent fields.
     */
    VolleyRequestParams() {
    }

    // Calls that no screen makes yet: they send no params until a caller gives them some.
    public static class AddVisit extends VolleyRequestParams {}
    public static class AssignFence extends VolleyRequestParams {}
    public static class ChangePassword extends VolleyRequestParams {}
    public static class ConvertPipeline extends VolleyRequestParams {}
    public static class CreateCustomerFile extends VolleyRequestParams {}
    public static class CreateOffer extends VolleyRequestParams {}
    public static class CreatePipeline extends VolleyRequestParams {}
    public static class CreateTicket extends VolleyRequestParams {}
    public static class GetAllCallLog extends VolleyRequestParams {}
    public static class GetAllColdCallsDateTime extends VolleyRequestParams {}
    public static class GetAllContract extends VolleyRequestParams {}
    public static class GetAllCustomers extends VolleyRequestParams {}
    public static class GetAllLeads extends VolleyRequestParams {}
    public static class GetAllMyLeads extends VolleyRequestParams {}
    public static class GetAllPipeline extends VolleyRequestParams {}
    public static class GetAllTicketCategory extends VolleyRequestParams {}
    public static class GetAllTicketSubCategory extends VolleyRequestParams {}
    public static class GetAllTickets extends VolleyRequestParams {}
    public static class GetAllVisit extends VolleyRequestParams {}
    public static class GetBaiduAddressDetails extends VolleyRequestParams {}
    public static class GetBaiduLocationDetails extends VolleyRequestParams {}
    public static class GetClientType extends VolleyRequestParams {}
    public static class GetCustomerFileDetails extends VolleyRequestParams {}
    public static class GetCustomerFileType extends VolleyRequestParams {}
    public static class GetDashboardDetails extends VolleyRequestParams {}
    public static class GetLastVisitDetails extends VolleyRequestParams {}
    public static class GetLeadDetails extends VolleyRequestParams {}
    public static class GetLeadFeedbacks extends VolleyRequestParams {}
    public static class GetLeadIndustry extends VolleyRequestParams {}
    public static class GetLeadStatus extends VolleyRequestParams {}
    public static class GetLeads extends VolleyRequestParams {}
    public static class GetLeadsWithPipelines extends VolleyRequestParams {}
    public static class GetPipelineDetails extends VolleyRequestParams {}
    public static class GetPipelineFields extends VolleyRequestParams {}
    public static class GetPipelines extends VolleyRequestParams {}
    public static class GetProfile extends VolleyRequestParams {}
    public static class GetStatusWisePipelineFields extends VolleyRequestParams {}
    public static class GetTicketDetails extends VolleyRequestParams {}
    public static class GetTimesheetDetails extends VolleyRequestParams {}
    public static class GetVisitDetails extends VolleyRequestParams {}
    public static class GetVisitLocation extends VolleyRequestParams {}
    public static class GetVisitPurpose extends VolleyRequestParams {}
    public static class ReleaseLead extends VolleyRequestParams {}
    public static class ReplyToTicket extends VolleyRequestParams {}
    public static class SendCallLog extends VolleyRequestParams {}
    public static class UpdateLead extends VolleyRequestParams {}
    public static class UpdatePipeline extends VolleyRequestParams {}
    public static class UpdateProfile extends VolleyRequestParams {}

    /**
     * The country goes in the path (area.php/country/<id>), not in the params.
     */
    public static class GetStates extends VolleyRequestParams {
        /**
         * Held apart from the map. This class never puts anything, so getParams() returns an empty
         * map and getCountryId() is the only way the id gets out.
         */
        private final int countryId;

        public GetStates(int countryId) {
            this.countryId = countryId;
        }

        public int getCountryId() {
            return countryId;
        }
    }

    /**
     * The state goes in the path (area.php/state/<id>), not in the params.
     */
    public static class GetCities extends VolleyRequestParams {
        /**
         * As in GetStates, the id stays out of the map and leaves only through getStateId(), so
         * getParams() is empty.
         */
        private final int stateId;

        public GetCities(int stateId) {
            this.stateId = stateId;
        }

        public int getStateId() {
            return stateId;
        }
    }

    public static class Login extends VolleyRequestParams {
        public Login(String userName, String password) {
            // The no-argument base constructor runs first, so only these two fields go out, with
            // no user, parent or address fields.
            put("username", userName);
            put("password", password);
        }
    }

    public static class ForgotPassword extends VolleyRequestParams {
        public ForgotPassword(String emailId) {
            // The single field of this call. The argument is sent under the name "email", whatever
            // the caller named it.
            put("email", emailId);
        }
    }

    public static class GetMyTeams extends VolleyRequestParams {
        public GetMyTeams(int parentId, int userId, String ipAddress, int userTypeId) {
            super(parentId, userId, ipAddress);
            // The name is written intUsertypeId, with a lower-case t, in all three calls that send
            // it. It comes after the three shared fields.
            put("intUsertypeId", userTypeId);
        }
    }

    public static class GetMasterCustomers extends VolleyRequestParams {
        public GetMasterCustomers(int parentId, int userId, String ipAddress, int userTypeId) {
            super(parentId, userId, ipAddress);
            put("intUsertypeId", userTypeId);
        }
    }

    public static class GetBinRunnerCustomer extends VolleyRequestParams {
        /**
         * The parameter order differs from GetMyTeams and GetMasterCustomers: userTypeId comes
         * before ipAddress. The two types differ, so a call written in the other order does not
         * compile.
         */
        public GetBinRunnerCustomer(int parentId, int userId, int userTypeId, String ipAddress) {
            super(parentId, userId, ipAddress);
            put("intUsertypeId", userTypeId);
        }
    }

    /**
     * status names the list asked for ("division", "pipeline_kam", "region", ...), sent as
     * "dropdown".
     */
    public static class GetPipelinesByStatus extends VolleyRequestParams {
        private final String status;

        /**
         * Here status comes before ipAddress, and both are Strings. Swapped arguments compile and
         * send the address as the dropdown name.
         */
        public GetPipelinesByStatus(int parentId, int userId, String status, String ipAddress) {
            super(parentId, userId, ipAddress);
            put("dropdown", status);
            // The status is sent and also kept. getStatus() on the params handed back gives the
            // same list name as the map, for example "region".
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * The master customer is sent as "sel_cust", the name the pipeline form sends it under.
     */
    public static class GetMasterCustomerDetails extends VolleyRequestParams {
        public GetMasterCustomerDetails(int userId, int masterCustomerId, String ipAddress) {
            // Built without the three-argument constructor, so no intParentId goes out. These
            // three fields are the whole request.
            put("intUserId", userId);
            put("sel_cust", masterCustomerId);
            put("ip_address", ipAddress);
        }
    }

    public static class GetEmployees extends VolleyRequestParams {
        public GetEmployees(int parentId, int userId, String ipAddress) {
            super(parentId, userId, ipAddress);
        }
    }

    public static class GetOtherVisitPurpose extends VolleyRequestParams {
        public GetOtherVisitPurpose(int parentId, int userId, String ipAddress) {
            super(parentId, userId, ipAddress);
        }
    }

    public static class GetAdms extends VolleyRequestParams {
        public GetAdms(int parentId, int userId, String ipAddress) {
            super(parentId, userId, ipAddress);
        }
    }

    public static class GetLeadsWithPipelinesOnFenceCreate extends VolleyRequestParams {
        public GetLeadsWithPipelinesOnFenceCreate(int parentId, int userId, String ipAddress) {
            super(parentId, userId, ipAddress);
        }
    }

    public static class GetAllGeoFence extends VolleyRequestParams {
        public GetAllGeoFence(int parentId, int userId, String ipAddress) {
            super(parentId, userId, ipAddress);
        }
    }

    public static class GetRackCustomers extends VolleyRequestParams {
        public GetRackCustomers(int parentId, int userId, String ipAddress) {
            super(parentId, userId, ipAddress);
        }
    }

    public static class GetSaveType extends VolleyRequestParams {
        public GetSaveType(int parentId, int userId, String ipAddress) {
            super(parentId, userId, ipAddress);
        }
    }

    public static class GetProductionPlants extends VolleyRequestParams {
        public GetProductionPlants(int parentId, int userId, String ipAddress, long customerId) {
            super(parentId, userId, ipAddress);
            // customerId is a long, and put writes out all its digits. For example, 9000000001L
            // becomes "9000000001", which an int could not hold. The three classes below send it
            // under the same name.
            put("intCustomerId", customerId);
        }
    }

    public static class GetProductionLines extends VolleyRequestParams {
        public GetProductionLines(int parentId, int userId, String ipAddress, long customerId) {
            super(parentId, userId, ipAddress);
            put("intCustomerId", customerId);
        }
    }

    public static class GetProductionCells extends VolleyRequestParams {
        public GetProductionCells(int parentId, int userId, String ipAddress, long customerId) {
            super(parentId, userId, ipAddress);
            put("intCustomerId", customerId);
        }
    }

    public static class GetCustomerRacks extends VolleyRequestParams {
        public GetCustomerRacks(int parentId, int userId, String ipAddress, long customerId) {
            super(parentId, userId, ipAddress);
            put("intCustomerId", customerId);
        }
    }

    public static class GetRackDetails extends VolleyRequestParams {
        public GetRackDetails(int parentId, int userId, String ipAddress, long rackId) {
            super(parentId, userId, ipAddress);
            // The rack goes out under intRackId. The three production calls above and
            // GetCustomerRacks send intCustomerId instead.
            put("intRackId", rackId);
        }
    }

    /**
     * saveType is the chosen GetSaveType id; the screen reads it back from the params handed to its
     * callback.
     */
    public static class UpdateRackDetails extends VolleyRequestParams {
        private final int saveType;

        public UpdateRackDetails(int parentId, int userId, String ipAddress, long customerId, long rackId, int noOfRacks,
                                 double shelfWidth, int noOfShelfPerRacks, double shelfDepth, double shelfHeight,
                                 int saveType, String rackNo) {
            // Nine fields follow the three shared ones. The doubles go out as Java prints them, so
            // a shelf width of 40 arrives as "40.0" and 45.5 as "45.5". rackNo is a String and
            // goes out unchanged.
            super(parentId, userId, ipAddress);
            put("intCustomerId", customerId);
            put("intRackId", rackId);
            put("no_of_racks", noOfRacks);
            put("shelf_width", shelfWidth);
            put("no_of_shelf_per_racks", noOfShelfPerRacks);
            put("shelf_depth", shelfDepth);
            put("shelf_height", shelfHeight);
            put("save_type", saveType);
            put("rack_no", rackNo);
            // Kept beside the save_type field so getSaveType() returns the int itself, not the
            // map's text "2".
            this.saveType = saveType;
        }

        public int getSaveType() {
            return saveType;
        }
    }

    /**
     * leadIds is the comma-separated list of the leads to hand to the ADM admId.
     */
    public static class TransferLead extends VolleyRequestParams {
        public TransferLead(int userId, String leadIds, int admId, String ipAddress) {
            put("intUserId", userId);
            // The whole comma-separated string goes under the single name intLeadId; for example,
            // "12,15,20" goes out as that one text. Nothing here splits it or checks it. No
            // intParentId is sent.
            put("intLeadId", leadIds);
            put("intTransAdmId", admId);
            put("ip_address", ipAddress);
        }
    }

    public static class AcceptLead extends VolleyRequestParams {
        public AcceptLead(int parentId, int userId, String ipAddress, int leadId, int feedbackId) {
            // This call names the parent field parent_id, not the intParentId that the shared
            // constructor writes. Calling that constructor would add intParentId as well, so this
            // class builds all five fields itself.
            put("parent_id", parentId);
            put("intUserId", userId);
            put("ip_address", ipAddress);
            put("intLeadId", leadId);
            put("intFeedbackId", feedbackId);
        }
    }

    /**
     * workingDayStatus is the day's new state (1 start, 0 end); the screen reads it back from the
     * params handed to its callback.
     */
    public static class StartEndWorkingDay extends VolleyRequestParams {
        private final int workingDayStatus;

        public StartEndWorkingDay(int userId, int workingDayStatus, double latitude, double longitude, String ipAddress) {
            put("intUserId", userId);
            // The status is put as given, and nothing here limits it to 1 or 0. The latitude and
            // longitude doubles go out as Java prints them, for example 31.23 as "31.23".
            put("working_day_status", workingDayStatus);
            put("lat", latitude);
            put("lng", longitude);
            put("ip_address", ipAddress);
            this.workingDayStatus = workingDayStatus;
        }

        public int getWorkingDayStatus() {
            return workingDayStatus;
        }
    }

    /**
     * The home fence's bounds: north and south are latitudes, east and west longitudes (the names
     * the sign-in reply gives them).
     */
    public static class AddHomeFence extends VolleyRequestParams {
        private final double north, south, east, west;

        public AddHomeFence(int userId, double north, double south, double east, double west, String ipAddress) {
            put("intUserId", userId);
            // The four bounds are sent and also kept, so the callback reads back the exact doubles
            // that went out instead of parsing "31.2"-style text from the map.
            put("north", north);
            put("south", south);
            put("east", east);
            put("west", west);
            put("ip_address", ipAddress);
            this.north = north;
            this.south = south;
            this.east = east;
            this.west = west;
        }

        public double getNorth() {
            return north;
        }

        public double getSouth() {
            return south;
        }

        public double getEast() {
            return east;
        }

        public double getWest() {
            return west;
        }
    }

    /**
     * A fence around the lead or pipeline leadId; latitude and longitude are its centre.
     */
    public static class CreateGeoFence extends VolleyRequestParams {
        public CreateGeoFence(int userId, int leadId, int customerType, String latitude, String longitude,
                              double north, double south, double east, double west, String ipAddress) {
            put("intUserId", userId);
            // The lead id goes under intLeadId and the type under customer_type. The centre
            // coordinates arrive as Strings and go out unchanged, while the four bounds are
            // doubles printed by String.valueOf.
            put("intLeadId", leadId);
            put("customer_type", customerType);
            put("lat", latitude);
            put("lng", longitude);
            put("north", north);
            put("south", south);
            put("east", east);
            put("west", west);
            put("ip_address", ipAddress);
        }
    }

    /**
     * attachment is the JSON text of the files (FileAttachment.fileAttachmentArrayToJSONObject).
     */
    public static class UpdateBinRunner extends VolleyRequestParams {
        public UpdateBinRunner(int userId, int leadPipelineId, String attachment, String ipAddress) {
            // No parent id is sent. These four fields are the whole request, and the attachment
            // JSON text goes out as one field.
            put("intUserId", userId);
            put("intLeadPipelineId", leadPipelineId);
            put("attachment", attachment);
            put("ip_address", ipAddress);
        }
    }

    /**
     * The visit's new details; leadId 0 and leadName "" leave its customer as it is.
     */
    public static class UpdateVisit extends VolleyRequestParams {
        public UpdateVisit(int parentId, int userId, int leadId, String leadName, String cityName, String location,
                           String latitude, String longitude, String contactName, String contactNo, int visitPurposeId,
                           String visitDate, String startTime, String endTime, String comment, String visitStatus,
                           String statusComment, String newCustomerName, String updateId, String ipAddress) {
            // The three shared fields come first, then seventeen more. put skips nothing, so a
            // leadId of 0 still goes out as "0" and an empty leadName as an empty field.
            super(parentId, userId, ipAddress);
            put("intLeadId", leadId);
            put("lead_name", leadName);
            put("city_name", cityName);
            put("location", location);
            put("lat", latitude);
            put("lng", longitude);
            put("strContactName", contactName);
            put("contact_number", contactNo);
            put("intVisitPurpose", visitPurposeId);
            put("visit_date", visitDate);
            put("s_time", startTime);
            put("e_time", endTime);
            put("comment", comment);
            put("visit_status", visitStatus);
            put("status_comment", statusComment);
            put("new_custs_name", newCustomerName);
            // updateId is a String, unlike the int ids above, and goes out exactly as the caller
            // gives it.
            put("intUpdateId", updateId);
        }
    }

    /**
     * The bin runner checklist: each answer is the checked radio button's tag (0 when none is
     * checked), each choice its spinner position.
     */
    public static class CreateBinRunner extends VolleyRequestParams {
        public CreateBinRunner(int userId, int leadPipelineId, String attachment, String ipAddress,
                               int areRacksClean, int areBinsClean, int headerCardsOnRacksRequired,
                               int emptyBinsCollected, int binsHaveBinLabels, String binsDeliverBy,
                               int binsHaveShelfLabels, int isSurroundingAreaClear, int cleanUpRequiredBy,
                               int customerHaveRfidKanbanSystem, int binsHaveRfidTags, int rfidSolution,
                               int customerHaveVendingSystem, int isVendingMachinesClean, int vendingModules,
                               String otherVending, int emptyBinsScanBy, int scannerWorksProperly,
                               int customerHaveScanBook, int scanBookIsUpToDate, int scannerFunctionalRunningWell,
                               int nonWuerthProductOnRack, String commentOrActions, int customerHaveOtherWuerthSystem,
                               int isWuerthSystemCleanGoodWorking, int wuerthSystemModule, int customerHaveOrsySystem,
                               int isOrsyCleanGoodWorking, int isOrsyRunningWell, int cpsRunnerWearPpe,
                               int wuerthServiceImpression, String otherFeedback, String comments) {
            // Each argument is put once under its own name, in the order of the parameter list.
            // Most of them are neighbouring ints, so two swapped arguments at the call site still
            // compile and send each answer under the other's name, with no error.
            put("intUserId", userId);
            put("intLeadPipelineId", leadPipelineId);
            put("attachment", attachment);
            put("ip_address", ipAddress);
            put("are_racks_clean", areRacksClean);
            put("are_bins_clean", areBinsClean);
            put("header_cards_on_racks_required", headerCardsOnRacksRequired);
            put("empty_bins_collected", emptyBinsCollected);
            put("bins_have_bin_labels", binsHaveBinLabels);
            // One of four String answers, with other_vending, comment_or_actions and the two
            // feedback fields. It carries text as given rather than a tag or a position.
            put("bins_deliver_by", binsDeliverBy);
            put("bins_have_shelf_labels", binsHaveShelfLabels);
            put("is_surrounding_area_clear", isSurroundingAreaClear);
            put("clean_up_required_by", cleanUpRequiredBy);
            put("customer_have_rfid_kanban_system", customerHaveRfidKanbanSystem);
            put("bins_have_rfid_tags", binsHaveRfidTags);
            put("rfid_solution", rfidSolution);
            put("customer_have_vending_system", customerHaveVendingSystem);
            put("is_vending_machines_clean", isVendingMachinesClean);
            put("vending_modules", vendingModules);
            put("other_vending", otherVending);
            put("empty_bins_scan_by", emptyBinsScanBy);
            put("scanner_works_properly", scannerWorksProperly);
            put("customer_have_scan_book", customerHaveScanBook);
            put("scan_book_is_up_to_date", scanBookIsUpToDate);
            put("scanner_functional_running_well", scannerFunctionalRunningWell);
            put("non_wuerth_product_on_rack", nonWuerthProductOnRack);
            put("comment_or_actions", commentOrActions);
            put("customer_have_other_wuerth_system", customerHaveOtherWuerthSystem);
            put("is_wuerth_system_clean_good_working", isWuerthSystemCleanGoodWorking);
            put("wuerth_system_module", wuerthSystemModule);
            put("customer_have_orsy_system", customerHaveOrsySystem);
            put("is_orsy_clean_good_working", isOrsyCleanGoodWorking);
            put("is_orsy_running_well", isOrsyRunningWell);
            put("cps_runner_wear_ppe", cpsRunnerWearPpe);
            put("wuerth_service_impression", wuerthServiceImpression);
            put("other_feedback", otherFeedback);
            put("comments", comments);
        }
    }

    /**
     * The params of one row kept in the app's database (LocationService); rowId is the row to
     * delete once the server has accepted it.
     */
    public static class RowParams extends VolleyRequestParams {
        /**
         * Never put into the map, so the row id is not sent unless a subclass puts it too. The
         * code holding the params reads it straight from the field.
         */
        public final int rowId;

        /**
         * Package-private, so only classes in this package can wrap a row. It runs the no-argument
         * base constructor, which leaves the map empty for the subclass to fill.
         */
        RowParams(int rowId) {
            this.rowId = rowId;
        }
    }

    public static class SendAdmCurrentLocation extends RowParams {
        public SendAdmCurrentLocation(Columns.OffLoc loc) {
            // loc.id becomes rowId and is not sent. The field loc.lan goes out under the name lng.
            super(loc.id);
            put("intUserId", loc.userid);
            put("username", loc.username);
            put("mobile", loc.mobile);
            put("lat", loc.lat);
            put("lng", loc.lan);
            put("visit_id", loc.visit_id);
            put("battery", loc.battery);
            put("gps_status", loc.gps_status);
            put("status", loc.status);
            put("distance", loc.distance);
            put("date", loc.date);
            put("datetime", loc.datetime);
            put("month", loc.month);
            put("year", loc.year);
        }
    }

    /**
     * type 1 is an entry into the customer's fence, any other an exit.
     */
    public static class SendFenceLog extends RowParams {
        public SendFenceLog(Columns.FenceLog log) {
            super(log.getId());
            // Sends no intUserId, intParentId or ip_address. All six fields come from the log row
            // itself.
            put("type", log.getType());
            put("visit_id", log.getVisitId());
            put("cust_id", log.getCustId());
            put("lat", log.getLatitude());
            put("lng", log.getLongitude());
            put("date_time", log.getDateTime());
        }
    }

    /**
     * gps_status and internet_status are 1 (on) or 0 (off).
     */
    public static class SendGPSNetworkLog extends RowParams {
        public SendGPSNetworkLog(Columns.ConnectionStatusLog log) {
            super(log.getId());
            // The user, parent and address fields come from the stored row under the same names
            // the three-argument constructor uses. They are put one by one, so the values are the
            // ones recorded with the row.
            put("intUserId", log.getUserId());
            put("intParentId", log.getParentId());
            put("ip_address", log.getIpAddress());
            put("gps_status", log.getGpsStatus());
            put("internet_status", log.getInternetStatus());
            put("visit_id", log.getVisitId());
            put("date_time", log.getDateTime());
        }
    }

    /**
     * flag 1 starts the visit, 0 ends it (with the comment and the attachment JSON).
     */
    public static class StartEndVisit extends RowParams {
        public StartEndVisit(Columns.VisitTour visit) {
            super(visit.id);
            // Thirteen fields come from the stored visit. visit.id becomes rowId and is not sent,
            // while visit.visitId goes out as visit_id.
            put("intUserId", visit.userId);
            put("intParentId", visit.parentId);
            put("ip_address", visit.ipAddress);
            put("adm_id", visit.admId);
            put("country_id", visit.countryId);
            put("visit_id", visit.visitId);
            put("flag", visit.flag);
            put("lat", visit.latitude);
            put("lng", visit.longitude);
            put("comment", visit.comment);
            put("attachment", visit.attachment);
            put("battery_status", visit.batteryStatus);
            put("date_time", visit.dateTime);
        }
    }
}
