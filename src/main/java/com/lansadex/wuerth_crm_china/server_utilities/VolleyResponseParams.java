/*
 * Turns the JSON of server replies into typed objects. The sign-in reply is read by Gson. The
 * other reply parts have static parsers that use the org.json opt getters, so a missing key gives
 * 0 or "" instead of an exception. Each list parser walks a JSONArray in order and returns a new
 * ArrayList, empty for an empty array. The six rack and production parsers also clear and refill a
 * pair of static maps, name to id and back, which every instance of that class shares. The fence
 * types read nested objects into rectangles, and CreateGeoFence's fence extends GetAllGeoFence's,
 * so a fence made by a request can join the fetched list.
 */
package com.lansadex.wuerth_crm_china.server_utilities;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the server's replies carry, one nested class per reply part, each with a static parser
 * over the JSON the callers take from the reply (see VolleyRequest for the reply itself). Items
 * shown in spinners print their name.
 */
public class VolleyResponseParams {

    /**
     * The signed-in user, as the sign-in reply gives it; the names are the reply's keys, so Gson
     * reads it: new Gson().fromJson(json, VolleyResponseParams.Login.class).
     */
    public static class Login {
        /**
         * Gson fills these fields by reflection, matching each SerializedName to a reply key. A
         * key missing from the reply, or spelled otherwise, leaves its field at 0 or null without
         * any error.
         */
        @SerializedName("userid")
        private int userId;
        @SerializedName("user_type")
        private int userType;
        @SerializedName("username")
        private String userName;
        @SerializedName("token")
        private String token;
        @SerializedName("parent_id")
        private int parentId;
        @SerializedName("country_id")
        private int countryId;
        @SerializedName("timezone")
        private String timeZone;
        @SerializedName("country_name")
        private String countryName;
        @SerializedName("mobile")
        private String mobileNo;
        /**
         * The bounds stay as the reply's text here. AddHomeFence takes doubles, so a value from
         * here has to be parsed first, for example Double.parseDouble("31.2"), before it can go
         * back out.
         */
        @SerializedName("north")
        private String north;
        @SerializedName("south")
        private String south;
        @SerializedName("east")
        private String east;
        @SerializedName("west")
        private String west;
        @SerializedName("logindatetime")
        private String loginDateTime;

        public int getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserName() {
            return userName;
        }

        public String getToken() {
            return token;
        }

        public int getParentId() {
            return parentId;
        }

        public int getCountryId() {
            return countryId;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getNorth() {
            return north;
        }

        public String getSouth() {
            return south;
        }

        public String getEast() {
            return east;
        }

        public String getWest() {
            return west;
        }

        public String getLoginDateTime() {
            return loginDateTime;
        }
    }

    /**
     * An entry of a list the server gives as [{"id":..., "name":...}, ...] unless a parser says
     * otherwise.
     */
    static class Item {
        /**
         * Both fields are fixed at construction. The parsers below pass 0 and "" when the reply
         * lacks the keys.
         */
        private final int id;
        private final String name;

        Item(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The same with a long id.
     */
    static class LongItem {
        /**
         * A long id holds values past 2147483647, the int limit that Item's id has. The rack
         * customer and rack lists use this class.
         */
        private final long id;
        private final String name;

        LongItem(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * A member of the user's team (reply key "adms"; its entries are read as dropdown.php/adm's
     * are elsewhere: "adm_id", "admname").
     */
    public static class GetMyTeams extends Item {
        public GetMyTeams(int id, String name) {
            super(id, name);
        }

        /**
         * The list keeps the reply's order. A missing id reads as 0 and a missing name as "", and
         * an id sent as text, such as "12", still reads as 12.
         */
        public static ArrayList<GetMyTeams> getMyTeams(JSONArray jsonArray) {
            ArrayList<GetMyTeams> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                list.add(new GetMyTeams(jsonObject.optInt("adm_id"), jsonObject.optString("admname")));
            }
            return list;
        }
    }

    /**
     * An ADM a lead can be handed to (reply key "adms", entries {"adm_id", "admname"}).
     */
    public static class GetAdms extends Item {
        public GetAdms(int id, String name) {
            super(id, name);
        }

        /**
         * Reads the same two keys as getMyTeams, so the two lists differ only in type. For
         * example, [{"adm_id":5,"admname":"North"}] gives one entry with id 5 that prints as
         * "North".
         */
        public static ArrayList<GetAdms> getAdms(JSONArray jsonArray) {
            ArrayList<GetAdms> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                list.add(new GetAdms(jsonObject.optInt("adm_id"), jsonObject.optString("admname")));
            }
            return list;
        }
    }

    /**
     * An employee (reply key "employees").
     */
    public static class GetEmployees extends Item {
        public GetEmployees(int id, String name) {
            super(id, name);
        }

        /**
         * Reads the plain id and name keys, as the parsers for other visit purposes, lead
         * feedbacks and master customers below do.
         */
        public static ArrayList<GetEmployees> getEmployees(JSONArray jsonArray) {
            ArrayList<GetEmployees> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                list.add(new GetEmployees(jsonObject.optInt("id"), jsonObject.optString("name")));
            }
            return list;
        }
    }

    /**
     * A purpose of an "other" visit (reply key "other_type").
     */
    public static class GetOtherVisitPurpose extends Item {
        public GetOtherVisitPurpose(int id, String name) {
            super(id, name);
        }

        /**
         * Same walk as getEmployees. An empty array gives an empty list, never null.
         */
        public static ArrayList<GetOtherVisitPurpose> getOtherVisitPurpose(JSONArray jsonArray) {
            ArrayList<GetOtherVisitPurpose> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                list.add(new GetOtherVisitPurpose(jsonObject.optInt("id"), jsonObject.optString("name")));
            }
            return list;
        }
    }

    /**
     * A feedback to give on accepting a lead (reply key "adm_feedbacks").
     */
    public static class GetLeadFeedbacks extends Item {
        public GetLeadFeedbacks(int id, String name) {
            super(id, name);
        }

        /**
         * Same walk as getEmployees. Entries keep the reply's order, so a spinner position matches
         * the array index.
         */
        public static ArrayList<GetLeadFeedbacks> getLeadFeedbacks(JSONArray jsonArray) {
            ArrayList<GetLeadFeedbacks> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                list.add(new GetLeadFeedbacks(jsonObject.optInt("id"), jsonObject.optString("name")));
            }
            return list;
        }
    }

    /**
     * A master customer (reply key "customer_name").
     */
    public static class GetMasterCustomers extends Item {
        public GetMasterCustomers(int id, String name) {
            super(id, name);
        }

        /**
         * Same walk as getEmployees. The ids here are ints, unlike those of the rack customers
         * below.
         */
        public static ArrayList<GetMasterCustomers> getMasterCustomers(JSONArray jsonArray) {
            ArrayList<GetMasterCustomers> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                list.add(new GetMasterCustomers(jsonObject.optInt("id"), jsonObject.optString("name")));
            }
            return list;
        }
    }

    /**
     * A customer with racks (reply key "master_customers"). The maps hold the names and ids of the last list parsed, both ways.
     */
    public static class GetRackCustomers extends LongItem {
        /**
         * Static, so every GetRackCustomers instance shares this one pair: names to ids here, ids
         * to names in the reverse map.
         */
        private static final HashMap<String, Long> hmGetRackCustomers = new HashMap<>();
        private static final HashMap<Long, String> hmReverseGetRackCustomers = new HashMap<>();

        public GetRackCustomers(long id, String name) {
            super(id, name);
        }

        /**
         * An instance with id 0 and name "". The map getters are instance methods, so an instance
         * such as this one is a way to reach the static maps.
         */
        public GetRackCustomers() {
            this(0, "");
        }

        /**
         * Returns the live static map, not a copy. Its contents change on the next
         * getRackCustomers call.
         */
        public HashMap<String, Long> getHmGetRackCustomers() {
            return hmGetRackCustomers;
        }

        public HashMap<Long, String> getHmReverseGetRackCustomers() {
            return hmReverseGetRackCustomers;
        }

        public static ArrayList<GetRackCustomers> getRackCustomers(JSONArray jsonArray) {
            ArrayList<GetRackCustomers> list = new ArrayList<>();
            // Both maps are cleared before the walk, so they match only this reply. An empty array
            // leaves them empty.
            hmGetRackCustomers.clear();
            hmReverseGetRackCustomers.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GetRackCustomers item = new GetRackCustomers(jsonObject.optLong("id"), jsonObject.optString("name"));
                // With two entries both named "East Site", with ids 3 and 7, the name map ends
                // with 7 while the reverse map holds both ids.
                hmGetRackCustomers.put(item.getName(), item.getId());
                hmReverseGetRackCustomers.put(item.getId(), item.getName());
                list.add(item);
            }
            return list;
        }
    }

    /**
     * A customer's production plant (reply key "prod_plants"). The maps hold the names and ids of the last list parsed, both ways.
     */
    public static class GetProductionPlants extends Item {
        private static final HashMap<String, Integer> hmGetProductionPlants = new HashMap<>();
        private static final HashMap<Integer, String> hmReverseGetProductionPlants = new HashMap<>();

        public GetProductionPlants(int id, String name) {
            super(id, name);
        }

        public GetProductionPlants() {
            this(0, "");
        }

        public HashMap<String, Integer> getHmGetProductionPlants() {
            return hmGetProductionPlants;
        }

        public HashMap<Integer, String> getHmReverseGetProductionPlants() {
            return hmReverseGetProductionPlants;
        }

        public static ArrayList<GetProductionPlants> getProductionPlants(JSONArray jsonArray) {
            ArrayList<GetProductionPlants> list = new ArrayList<>();
            // Cleared first, as in getRackCustomers. The ids are ints here, so "id":"4" and "id":4
            // both read as 4.
            hmGetProductionPlants.clear();
            hmReverseGetProductionPlants.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GetProductionPlants item = new GetProductionPlants(jsonObject.optInt("id"), jsonObject.optString("name"));
                hmGetProductionPlants.put(item.getName(), item.getId());
                hmReverseGetProductionPlants.put(item.getId(), item.getName());
                list.add(item);
            }
            return list;
        }
    }

    /**
     * A production line (reply key "prod_lines"). The maps hold the names and ids of the last list parsed, both ways.
     */
    public static class GetProductionLines extends Item {
        private static final HashMap<String, Integer> hmGetProductionLines = new HashMap<>();
        private static final HashMap<Integer, String> hmReverseGetProductionLines = new HashMap<>();

        public GetProductionLines(int id, String name) {
            super(id, name);
        }

        public GetProductionLines() {
            this(0, "");
        }

        public HashMap<String, Integer> getHmGetProductionLines() {
            return hmGetProductionLines;
        }

        public HashMap<Integer, String> getHmReverseGetProductionLines() {
            return hmReverseGetProductionLines;
        }

        public static ArrayList<GetProductionLines> getProductionLines(JSONArray jsonArray) {
            ArrayList<GetProductionLines> list = new ArrayList<>();
            // Same clear-then-fill order. The maps are static, so a line list parsed for one plant
            // replaces the lines parsed earlier for another.
            hmGetProductionLines.clear();
            hmReverseGetProductionLines.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GetProductionLines item = new GetProductionLines(jsonObject.optInt("id"), jsonObject.optString("name"));
                hmGetProductionLines.put(item.getName(), item.getId());
                hmReverseGetProductionLines.put(item.getId(), item.getName());
                list.add(item);
            }
            return list;
        }
    }

    /**
     * A production cell (reply key "prod_cells"). The maps hold the names and ids of the last list parsed, both ways.
     */
    public static class GetProductionCells extends Item {
        private static final HashMap<String, Integer> hmGetProductionCells = new HashMap<>();
        private static final HashMap<Integer, String> hmReverseGetProductionCells = new HashMap<>();

        public GetProductionCells(int id, String name) {
            super(id, name);
        }

        public GetProductionCells() {
            this(0, "");
        }

        public HashMap<String, Integer> getHmGetProductionCells() {
            return hmGetProductionCells;
        }

        public HashMap<Integer, String> getHmReverseGetProductionCells() {
            return hmReverseGetProductionCells;
        }

        public static ArrayList<GetProductionCells> getProductionCells(JSONArray jsonArray) {
            ArrayList<GetProductionCells> list = new ArrayList<>();
            // Same clear-then-fill order as the plant and line lists. Only this reply's cells
            // remain in the maps afterwards.
            hmGetProductionCells.clear();
            hmReverseGetProductionCells.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GetProductionCells item = new GetProductionCells(jsonObject.optInt("id"), jsonObject.optString("name"));
                hmGetProductionCells.put(item.getName(), item.getId());
                hmReverseGetProductionCells.put(item.getId(), item.getName());
                list.add(item);
            }
            return list;
        }
    }

    /**
     * A customer's rack (reply key "cust_racks"). The maps hold the names and ids of the last list parsed, both ways.
     */
    public static class GetCustomerRacks extends LongItem {
        private static final HashMap<String, Long> hmGetCustomerRacks = new HashMap<>();
        private static final HashMap<Long, String> hmReverseGetCustomerRacks = new HashMap<>();

        public GetCustomerRacks(long id, String name) {
            super(id, name);
        }

        public GetCustomerRacks() {
            this(0, "");
        }

        public HashMap<String, Long> getHmGetCustomerRacks() {
            return hmGetCustomerRacks;
        }

        public HashMap<Long, String> getHmReverseGetCustomerRacks() {
            return hmReverseGetCustomerRacks;
        }

        public static ArrayList<GetCustomerRacks> getCustomerRacks(JSONArray jsonArray) {
            ArrayList<GetCustomerRacks> list = new ArrayList<>();
            hmGetCustomerRacks.clear();
            hmReverseGetCustomerRacks.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // optLong keeps ids past the int range. A missing id reads as 0, so two entries
                // without ids would both go under key 0 in the reverse map, and the later one
                // would win.
                GetCustomerRacks item = new GetCustomerRacks(jsonObject.optLong("id"), jsonObject.optString("name"));
                hmGetCustomerRacks.put(item.getName(), item.getId());
                hmReverseGetCustomerRacks.put(item.getId(), item.getName());
                list.add(item);
            }
            return list;
        }
    }

    /**
     * A way to save rack details (reply key "save_status"). The maps hold the names and ids of the last list parsed, both ways.
     */
    public static class GetSaveType extends Item {
        private static final HashMap<String, Integer> hmGetSaveType = new HashMap<>();
        private static final HashMap<Integer, String> hmReverseGetSaveType = new HashMap<>();

        public GetSaveType(int id, String name) {
            super(id, name);
        }

        public GetSaveType() {
            this(0, "");
        }

        public HashMap<String, Integer> getHmGetSaveType() {
            return hmGetSaveType;
        }

        public HashMap<Integer, String> getHmReverseGetSaveType() {
            return hmReverseGetSaveType;
        }

        public static ArrayList<GetSaveType> getSaveType(JSONArray jsonArray) {
            ArrayList<GetSaveType> list = new ArrayList<>();
            hmGetSaveType.clear();
            hmReverseGetSaveType.clear();
            // Same clear-then-fill order. After [{"id":1,"name":"Draft"},{"id":2,"name":"Final"}]
            // the name map gives "Final" to 2 and the reverse map gives 2 to "Final".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GetSaveType item = new GetSaveType(jsonObject.optInt("id"), jsonObject.optString("name"));
                hmGetSaveType.put(item.getName(), item.getId());
                hmReverseGetSaveType.put(item.getId(), item.getName());
                list.add(item);
            }
            return list;
        }
    }

    /**
     * A customer served by a bin runner (reply key "kanban_customers"), passed between screens in
     * an Intent.
     */
    public static class GetBinRunnerCustomer implements Serializable {
        /**
         * Both fields are an int and a String, which serialize as they are, so the whole object
         * can go into an Intent extra. The name comes out only through toString.
         */
        private final int leadPipelineId;
        private final String name;

        public GetBinRunnerCustomer(int leadPipelineId, String name) {
            this.leadPipelineId = leadPipelineId;
            this.name = name;
        }

        public int getLeadPipelineId() {
            return leadPipelineId;
        }

        @Override
        public String toString() {
            return name;
        }

        public static ArrayList<GetBinRunnerCustomer> getBinRunnerCustomer(JSONArray jsonArray) {
            ArrayList<GetBinRunnerCustomer> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // The id comes from lead_pipeline_id, not id. A missing one reads as 0.
                list.add(new GetBinRunnerCustomer(jsonObject.optInt("lead_pipeline_id"), jsonObject.optString("name")));
            }
            return list;
        }
    }

    /**
     * An entry of a pipeline list (division, KAM, region, ...; reply key "details"), shown by its
     * value.
     */
    public static class GetPipelinesByStatus {
        private final int id;
        private final String value;

        public GetPipelinesByStatus(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }

        public static ArrayList<GetPipelinesByStatus> getPipelinesByStatus(JSONArray jsonArray) {
            ArrayList<GetPipelinesByStatus> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Reads the keys id and value rather than id and name. A missing value reads as
                // "", which prints as an empty spinner row.
                list.add(new GetPipelinesByStatus(jsonObject.optInt("id"), jsonObject.optString("value")));
            }
            return list;
        }
    }

    /**
     * A rack's size (reply key "rack_details"); a new one is all zeros.
     */
    public static class GetRackDetails {
        /**
         * These fields are set only by the static parser below, which can write them directly
         * because it sits inside the class.
         */
        private int noOfRacks;
        private double shelfWidth;
        private int noOfShelfPerRacks;
        private double shelfDepth;
        private double shelfHeight;

        public int getNoOfRacks() {
            return noOfRacks;
        }

        public double getShelfWidth() {
            return shelfWidth;
        }

        public int getNoOfShelfPerRacks() {
            return noOfShelfPerRacks;
        }

        public double getShelfDepth() {
            return shelfDepth;
        }

        public double getShelfHeight() {
            return shelfHeight;
        }

        /**
         * Returns one entry per array element. An empty array gives an empty list, not a zeroed
         * entry.
         */
        public static ArrayList<GetRackDetails> getRackDetails(JSONArray jsonArray) {
            ArrayList<GetRackDetails> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GetRackDetails rackDetails = new GetRackDetails();
                rackDetails.noOfRacks = jsonObject.optInt("no_of_racks");
                // The fallback 0 matters here, because optDouble without one gives NaN for a
                // missing key. A width sent as "45.5" reads as 45.5.
                rackDetails.shelfWidth = jsonObject.optDouble("shelf_width", 0);
                rackDetails.noOfShelfPerRacks = jsonObject.optInt("no_of_shelf_per_racks");
                rackDetails.shelfDepth = jsonObject.optDouble("shelf_depth", 0);
                rackDetails.shelfHeight = jsonObject.optDouble("shelf_height", 0);
                list.add(rackDetails);
            }
            return list;
        }
    }

    /**
     * A master customer's details (reply key "masterdata"), filled into the pipeline form.
     */
    public static class GetMasterCustomerDetails {
        /**
         * The "" starting values are replaced on every parse. optString itself gives "" for a
         * missing key, and the ints likewise read 0 when absent.
         */
        private String customerCode = "";
        private String customerName = "";
        private String currentSupplier = "";
        private int countryId;
        private int stateId;
        private int cityId;
        private String region = "";
        private int admId;
        private int pipelineSegmentId;
        private String division = "";
        private int systemSolutionOfPresentSupplierId;
        private String kam = "";

        /**
         * Reads a single object, not an array. Every String field is set from optString, which
         * returns a string, not null.
         */
        public static GetMasterCustomerDetails getMasterCustomerDetails(JSONObject jsonObject) {
            GetMasterCustomerDetails details = new GetMasterCustomerDetails();
            details.customerCode = jsonObject.optString("customer_code");
            details.customerName = jsonObject.optString("customer_name");
            details.currentSupplier = jsonObject.optString("current_supplier");
            details.countryId = jsonObject.optInt("country_id");
            details.stateId = jsonObject.optInt("state_id");
            details.cityId = jsonObject.optInt("city_id");
            details.region = jsonObject.optString("region");
            details.admId = jsonObject.optInt("adm_id");
            details.pipelineSegmentId = jsonObject.optInt("pipeline_segment_id");
            details.division = jsonObject.optString("division");
            details.systemSolutionOfPresentSupplierId = jsonObject.optInt("system_solution_of_present_supplier_id");
            details.kam = jsonObject.optString("kam");
            return details;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCurrentSupplier() {
            return currentSupplier;
        }

        public int getCountryId() {
            return countryId;
        }

        public int getStateId() {
            return stateId;
        }

        public int getCityId() {
            return cityId;
        }

        public String getRegion() {
            return region;
        }

        public int getAdmId() {
            return admId;
        }

        public int getPipelineSegmentId() {
            return pipelineSegmentId;
        }

        public String getDivision() {
            return division;
        }

        public int getSystemSolutionOfPresentSupplierId() {
            return systemSolutionOfPresentSupplierId;
        }

        public String getKam() {
            return kam;
        }
    }

    /**
     * A lead or pipeline a fence can be made for (reply key "lead_pipeline", whose entries carry
     * "id", "leadname", "user_type" and "free_status" as dropdown.php/lead_pipeline's do), shown by
     * its lead name.
     */
    public static class GetLeadsWithPipelinesOnFenceCreate {
        private final int leadId;
        private final int pipelineId;
        private final String leadName;
        private final int admId;
        private final int customerType;
        private final int countryId;
        private final int cityId;
        private final String freeStatus;
        private final int fenceCount;

        public GetLeadsWithPipelinesOnFenceCreate(int leadId, int pipelineId, String leadName, int admId, int customerType,
                                                  int countryId, int cityId, String freeStatus, int fenceCount) {
            this.leadId = leadId;
            this.pipelineId = pipelineId;
            this.leadName = leadName;
            this.admId = admId;
            this.customerType = customerType;
            this.countryId = countryId;
            this.cityId = cityId;
            this.freeStatus = freeStatus;
            this.fenceCount = fenceCount;
        }

        public int getLeadId() {
            return leadId;
        }

        public String getLeadName() {
            return leadName;
        }

        public int getCustomerType() {
            return customerType;
        }

        @Override
        public String toString() {
            return leadName;
        }

        public static ArrayList<GetLeadsWithPipelinesOnFenceCreate> getLeadsWithPipelinesOnFenceCreate(JSONArray jsonArray) {
            ArrayList<GetLeadsWithPipelinesOnFenceCreate> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // The arguments follow the constructor's order: id to leadId, pipeline_id to
                // pipelineId and user_type to customerType. Any missing key gives 0, or "" for the
                // two text fields.
                list.add(new GetLeadsWithPipelinesOnFenceCreate(jsonObject.optInt("id"), jsonObject.optInt("pipeline_id"),
                        jsonObject.optString("leadname"), jsonObject.optInt("adm_id"), jsonObject.optInt("user_type"),
                        jsonObject.optInt("country_id"), jsonObject.optInt("city_id"), jsonObject.optString("free_status"),
                        jsonObject.optInt("fence_count")));
            }
            return list;
        }

        public static class LeadPipeline {
        }
    }

    /**
     * The user's fences: the home fence and the customers' fences.
     */
    public static class GetAllGeoFence {
        private HomeFence homeFence;
        private List<GeoFence> lstGeoFence;

        /**
         * Reads "home_fence" (all zeros when the user has none) and "geo_fences" (null when
         * absent).
         */
        public static GetAllGeoFence getAllGeoFence(JSONObject jsonObject) {
            GetAllGeoFence getAllGeoFence = new GetAllGeoFence();
            JSONObject homeFence = jsonObject.optJSONObject("home_fence");
            // An absent or non-object home_fence is replaced by an empty object. HomeFence then
            // reads its four fallbacks of 0 instead of failing.
            getAllGeoFence.homeFence = new HomeFence(homeFence == null ? new JSONObject() : homeFence);
            // {"geo_fences":[]} gives an empty list, while a reply without that array leaves the
            // list null. A caller has to test for null before reading the list.
            JSONArray geoFences = jsonObject.optJSONArray("geo_fences");
            if (geoFences != null) {
                getAllGeoFence.lstGeoFence = new ArrayList<>();
                for (int i = 0; i < geoFences.length(); i++) {
                    getAllGeoFence.lstGeoFence.add(new GeoFence(geoFences.optJSONObject(i)));
                }
            }
            return getAllGeoFence;
        }

        public HomeFence getHomeFence() {
            return homeFence;
        }

        /**
         * Returns the live list itself, not a copy, or null.
         */
        public List<GeoFence> getLstGeoFence() {
            return lstGeoFence;
        }

        /**
         * A rectangle: north and south are its latitudes, east and west its longitudes.
         */
        public static class HomeFence {
            /**
             * The names describe corners: north and east give the north-east corner, south and
             * west the south-west one.
             */
            private final double northEastLatitude;
            private final double southWestLatitude;
            private final double northEastLongitude;
            private final double southWestLongitude;

            HomeFence(JSONObject jsonObject) {
                // A bound sent as text, for example "31.2", still reads as 31.2. A missing one
                // reads as 0, not NaN, because of the fallback.
                northEastLatitude = jsonObject.optDouble("north", 0);
                southWestLatitude = jsonObject.optDouble("south", 0);
                northEastLongitude = jsonObject.optDouble("east", 0);
                southWestLongitude = jsonObject.optDouble("west", 0);
            }

            public double getNorthEastLatitude() {
                return northEastLatitude;
            }

            public double getSouthWestLatitude() {
                return southWestLatitude;
            }

            public double getNorthEastLongitude() {
                return northEastLongitude;
            }

            public double getSouthWestLongitude() {
                return southWestLongitude;
            }
        }

        /**
         * A customer's fence, a rectangle as HomeFence, with the customer's contact.
         */
        public static class GeoFence {
            private final int customerId;
            private final int customerType;
            private final double northEastLatitude;
            private final double southWestLatitude;
            private final double northEastLongitude;
            private final double southWestLongitude;
            private final String createdByName;
            private final String userName;
            private final String emailId;
            private final String mobileNo;

            public GeoFence(int customerId, int customerType, double northEastLatitude, double southWestLatitude,
                            double northEastLongitude, double southWestLongitude, String createdByName, String userName,
                            String emailId, String mobileNo) {
                this.customerId = customerId;
                this.customerType = customerType;
                this.northEastLatitude = northEastLatitude;
                this.southWestLatitude = southWestLatitude;
                this.northEastLongitude = northEastLongitude;
                this.southWestLongitude = southWestLongitude;
                this.createdByName = createdByName;
                this.userName = userName;
                this.emailId = emailId;
                this.mobileNo = mobileNo;
            }

            /**
             * Uses the same key-to-corner mapping as HomeFence. Missing text fields read as "" and
             * missing ids as 0.
             */
            GeoFence(JSONObject jsonObject) {
                this(jsonObject.optInt("customer_id"), jsonObject.optInt("customer_type"), jsonObject.optDouble("north", 0),
                        jsonObject.optDouble("south", 0), jsonObject.optDouble("east", 0), jsonObject.optDouble("west", 0),
                        jsonObject.optString("created_by_name"), jsonObject.optString("user_name"),
                        jsonObject.optString("email_id"), jsonObject.optString("mobile_no"));
            }

            public int getCustomerId() {
                return customerId;
            }

            public int getCustomerType() {
                return customerType;
            }

            public double getNorthEastLatitude() {
                return northEastLatitude;
            }

            public double getSouthWestLatitude() {
                return southWestLatitude;
            }

            public double getNorthEastLongitude() {
                return northEastLongitude;
            }

            public double getSouthWestLongitude() {
                return southWestLongitude;
            }

            public String getCreatedByName() {
                return createdByName;
            }

            public String getUserName() {
                return userName;
            }

            public String getEmailId() {
                return emailId;
            }

            public String getMobileNo() {
                return mobileNo;
            }
        }
    }

    /**
     * The reply to a new fence: the fence made ("geo_fence", null when absent).
     */
    public static class CreateGeoFence {
        private GeoFence geoFence;

        public static CreateGeoFence createGeoFence(JSONObject jsonObject) {
            CreateGeoFence createGeoFence = new CreateGeoFence();
            JSONObject geoFence = jsonObject.optJSONObject("geo_fence");
            if (geoFence != null) {
                // The name GeoFence here means CreateGeoFence.GeoFence, the nested subclass below,
                // not GetAllGeoFence's.
                createGeoFence.geoFence = new GeoFence(geoFence);
            }
            return createGeoFence;
        }

        public GeoFence getGeoFence() {
            return geoFence;
        }

        /**
         * Adds only the JSON constructor. Being a GetAllGeoFence.GeoFence, a fence made here can
         * be added to the list from GetAllGeoFence.getLstGeoFence() beside the fetched ones.
         */
        public static class GeoFence extends GetAllGeoFence.GeoFence {
            GeoFence(JSONObject jsonObject) {
                super(jsonObject);
            }
        }
    }
}
