// Stand-in for the app's CRM server: serves the /ch/api/... endpoints the app calls on 127.0.0.1,
// computing every reply from one in-memory Store seeded from seed.json; and, at /geocoder, a
// stand-in for the Baidu geocoder that places addresses among the seed's places.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CrmServer {

    /** Plain lists: route, reply key, collection, filter (see matches), fields (see project). */
    private static final String[][] LISTS = {
            {"dropdown.php/lead_status", "statuses", "lead_statuses", "", ""},
            {"dropdown.php/lead_industry", "industries", "industries", "", ""},
            {"dropdown.php/lead_feedback", "adm_feedbacks", "lead_feedbacks", "", ""},
            {"dropdown.php/visit_purpose", "visits", "visit_purposes", "", ""},
            {"dropdown.php/pipeline_type", "pipeline_types", "pipeline_types", "", ""},
            {"dropdown.php/pipelines", "details", "pipeline_dropdowns", "dropdown=dropdown", "id,value"},
            {"dropdown.php/fields_master", "data", "pipeline_fields", "status_id=intStatusId", ""},
            {"area.php/country", "states", "states", "country_id=path_id", ""},
            {"area.php/state", "citys", "cities", "state_id=path_id", ""},
            {"ticket.php/category", "category", "ticket_categories", "", ""},
            {"ticket.php/subcategory", "subcategory", "ticket_subcategories", "cat_id=intCatId", ""},
            {"ticket.php/tickets", "ticketdata", "tickets", "created_by^", ""},
            {"customer.php/type", "types", "customer_types", "", ""},
            {"calllog.php/all", "data", "call_logs", "user_id^", ""},
            {"contracts.php/all", "data", "contracts", "lead_id=client_id,contract_title~contract_title,@created_on", ""},
            {"lead.php/leadlist", "leads", "leads", "assign_to^,active=status,lead_status=lead_status,company_name~company_name,@created_on", ""},
            {"visittour.php/all_nw", "data", "visits", "emp_id^,purpose_of_visit=purpose_id,lead_id=customer,visit_status=visit_status,@visit_date", ""},
            {"pipeline_master.php/all", "data", "pipelines", "adm_id^,customer_name~cust_name,current_status_name=current_status,@created_on", ""},
            {"dropdown.php/leads", "leads", "leads", "assign_to^", "lead_id=id,leadname=lead_name"},
            {"dropdown.php/adm", "adms", "users", "parent_id=parent", "adm_id=id,admname=fullname"},
            {"dropdown.php/emp_list", "employees", "users", "parent_id=parent", "id,name=fullname"},
            {"dropdown.php/other_visit_purpose", "other_type", "other_visit_purposes", "", ""},
            {"dropdown.php/master_customers", "customer_name", "customers", "adm_id^", "id,name=customer_name"},
            {"dropdown.php/bin_runner_cust", "kanban_customers", "customers", "adm_id^", "lead_pipeline_id,name=customer_name"},
            {"bin_runner.php/master_cust", "master_customers", "customers", "adm_id^", "id,name=customer_name"},
            {"bin_runner.php/get_production_plants", "prod_plants", "production_plants", "customer_id=intCustomerId", ""},
            {"bin_runner.php/get_production_lines", "prod_lines", "production_lines", "customer_id=intCustomerId", ""},
            {"bin_runner.php/get_production_cells", "prod_cells", "production_cells", "customer_id=intCustomerId", ""},
            {"bin_runner.php/get_save_type", "save_status", "save_types", "", ""},
            {"bin_runner.php/get_cust_racks", "cust_racks", "racks", "customer_id=intCustomerId", "id,name"},
            {"bin_runner.php/get_specific_rack_details", "rack_details", "racks", "id=intRackId", ""},
    };
    /** Form names the app posts that the app reads back under another name (param=field; no field: not kept). */
    private static final String VISIT_FIELDS = "s_time=visit_s_time,e_time=visit_e_time,strContactName=contact_person_name,"
            + "intVisitPurpose=purpose_of_visit,intLeadId=lead_id,location=visit_location,contact_number=contact_no,new_cust=,new_custs_name=";
    private static final String LEAD_FIELDS = "cont_per_name=contact_person,app_date=appointment_date,gtalk_id=google_id,"
            + "country=country_id,state=state_id,city=city_id,latitude=lat,longitude=lng,lead_industry=industry_id,emails=,mobiles=";
    private static final String PROFILE_FIELDS = "email=email_address,mobile=mobile_no,alt_mobile=other_contact_no,"
            + "country=country_id,state=state_id,city=city_id";
    private static final String CUSTOMER_FILE_FIELDS = "intLeadId=lead_id,cust_type=customer_type,other_dealership=other_business,"
            + "other_type=other_details,gstin_no=gst_no,client_addr=address,mob_no=mobile_no,email_addrss=email_address,"
            + "payment_mode=mop,start_year_business=starting_buss_year,no_on_adminstrator=no_of_administrators,"
            + "no_on_sales=no_on_sales_person,no_on_workshopper=no_of_workshop_person,no_on_siteper=no_of_site_persons,fvisit_day=first_visit_day";

    private final Store store;

    private CrmServer(Store store) {
        this.store = store;
    }

    /** Starts a server with a fresh store on 127.0.0.1:port (0 picks a free port; see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        final CrmServer crm = new CrmServer(new Store());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ch/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                crm.serve(exchange);
            }
        });
        server.createContext("/geocoder", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                crm.geocode(exchange);
            }
        });
        server.start();
        return server;
    }

    public static void stop(HttpServer server) {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("CRM server on http://127.0.0.1:" + server.getAddress().getPort()
                + ", geocoder on http://127.0.0.1:" + server.getAddress().getPort() + "/geocoder");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring("/ch/api/".length()).split("/");
        Map<String, String> p = new HashMap<>();
        if (path.length > 2) p.put("path_id", path[2]);
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        int code = 200;
        JsonObject reply;
        try {
            reply = reply(path[0] + "/" + (path.length > 1 ? path[1] : ""), p, exchange.getRequestHeaders().getFirst("token"));
        } catch (RuntimeException e) {
            code = 500;
            reply = fail("1", "Server error: " + e);
        }
        if (reply == null) {
            code = 404;
            reply = fail("1", "No such endpoint");
        }
        send(exchange, code, reply);
    }

    /**
     * The geocoder's reply: for "location=lat,lng" the nearest seed place with its address; for an
     * "address" (and "city", if given) the first place named in the address, in that city; a
     * "result" array when nothing matches.
     */
    private void geocode(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        JsonObject found = null;
        // A real geocoder turns any coordinates into a street address; here the nearest seed place
        // always wins, however far away it is, measured as plain distance in degrees.
        if (p.containsKey("location")) {
            String[] at = p.get("location").split(",");
            double nearest = Double.MAX_VALUE;
            for (JsonObject place : store.all("places")) {
                double d = Math.hypot(Double.parseDouble(str(place, "lat")) - Double.parseDouble(at[0]),
                        Double.parseDouble(str(place, "lng")) - Double.parseDouble(at[1]));
                if (d < nearest) {
                    nearest = d;
                    found = place;
                }
            }
        } else {
            // A real geocoder resolves any address; here an address resolves only when it contains
            // a seed place's name, and the first such place in the store's order wins.
            String address = p.getOrDefault("address", "").toLowerCase(), city = p.getOrDefault("city", "");
            for (JsonObject place : store.all("places"))
                if (found == null && address.contains(str(place, "name").toLowerCase())
                        && (city.isEmpty() || city.equalsIgnoreCase(str(place, "city")))) found = place;
        }
        JsonObject reply = new JsonObject(), result = new JsonObject(), location = new JsonObject();
        reply.addProperty("status", "OK");
        if (found == null) {
            reply.add("result", new JsonArray());
        } else {
            location.addProperty("lng", Double.parseDouble(str(found, "lng")));
            location.addProperty("lat", Double.parseDouble(str(found, "lat")));
            result.add("location", location);
            result.addProperty("formatted_address", str(found, "name") + ", " + str(found, "city"));
            reply.add("result", result);
        }
        send(exchange, 200, reply);
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** The reply for one call, or null for a route this server does not know. */
    private JsonObject reply(String route, Map<String, String> p, String token) {
        if (route.equals("user.php/login")) return login(p);
        if (route.equals("password.php/forgot"))
            return store.find("users", "email_address", p.get("email")) != null
                    ? ok("A password reset mail has been sent to " + p.get("email")) : fail("1", "No user with this email address");
        JsonObject me = token == null ? null : store.find("users", "token", token);
        if (me == null) return fail("5", "Session expired, kindly login again");
        String myId = str(me, "id");
        p.put("parent", str(me, "parent_id"));
        Set<String> owners = owners(me, p);
        for (String[] list : LISTS)
            if (list[0].equals(route)) return with(ok("Success"), list[1], project(select(list[2], p, list[3], owners), list[4]));
        JsonObject r = ok("Success"), row;
        switch (route) {
            case "lead.php/leadlist_v1":
                return with(r, "leads", newLeads(p, owners));
            case "dashboard.php/details":
                JsonObject tabs = new JsonObject();
                tabs.addProperty("total_leads", select("leads", p, "assign_to^", owners).size());
                tabs.addProperty("total_pipeline", select("pipelines", p, "adm_id^", owners).size());
                tabs.addProperty("total_tours", select("visits", p, "emp_id^", owners).size());
                p.put("cdate", "1");
                tabs.addProperty("todays_visits", select("visits", p, "emp_id^,@visit_date", owners).size());
                tabs.addProperty("todays_end_visits", select("visits", p, "emp_id^,@visit_date,status='2", owners).size());
                r.add("tabdata", tabs);
                r.add("leads", newLeads(p, owners));
                r.addProperty("last_pwd_change", passwordAge(me));
                return r;
            case "password.php/change":
                if (!str(me, "password").equals(p.get("old_password"))) return fail("1", "Old password is wrong");
                me.addProperty("password", p.get("new_password"));
                me.addProperty("pwd_changed_on", LocalDate.now().toString());
                return ok("Password changed successfully");
            case "profile.php/details":
                return with(r, "profiledata", project(List.of(me),
                        "first_name,last_name,mobile_no,other_contact_no,email_address,country_id,state_id,city_id").get(0));
            case "profile.php/update":
                save(me, p, PROFILE_FIELDS);
                me.addProperty("fullname", str(me, "first_name") + " " + str(me, "last_name"));
                return ok("Profile updated successfully");
            case "lead.php/details":
                row = store.find("leads", "id", p.get("intLeadId"));
                return row == null ? fail("1", "Lead not found") : with(r, "leaddetails", row);
            case "lead.php/accept":
                row = store.find("leads", "id", p.get("intLeadId"));
                if (row == null || !str(row, "free_status").equals("1")) return fail("1", "This lead is not free to accept");
                assign(row, me, "2");
                row.addProperty("feedback_id", p.get("intFeedbackId"));
                row.add("feedback_files", attachments("lead", row, p));
                return ok("Lead accepted successfully");
            case "lead.php/release":
                row = store.find("leads", "id", p.get("intLeadId"));
                if (row == null || !str(row, "assign_to").equals(myId)) return fail("1", "This lead is not yours to release");
                assign(row, null, "1");
                row.addProperty("release_comment", p.get("comment"));
                return ok("Lead released successfully");
            case "lead.php/transfer":
                JsonObject to = store.find("users", "id", p.get("intTransAdmId"));
                for (String id : p.get("intLeadId").split(",")) {
                    row = store.find("leads", "id", id.trim());
                    if (row == null || to == null) return fail("1", "No such lead or ADM");
                    assign(row, to, "2");
                }
                return ok("Lead transferred successfully");
            case "lead.php/update":
                row = store.find("leads", "id", p.get("intLeadId"));
                if (row == null) return fail("1", "Lead not found");
                save(row, p, LEAD_FIELDS);
                row.addProperty("lead_name", str(row, "company_name"));
                row.addProperty("primary_email", p.get("emails").substring(p.get("emails").indexOf(',') + 1));
                row.addProperty("primary_contact", p.get("mobiles").substring(p.get("mobiles").indexOf(',') + 1));
                return ok("Lead updated successfully");
            case "dropdown.php/get_my_teams_dropdown":
                return with(r, "adms", project(select("users", p, "id^", owners(me, Map.of("search_all", "1"))), "adm_id=id,admname=fullname"));
            case "dropdown.php/lead_pipeline":
            case "dropdown.php/lead_pipeline_fence_create":
                JsonArray both = project(select("leads", p, "assign_to^", owners),
                        "id,leadname=lead_name,user_type='1,free_status,adm_id=assign_to,country_id,city_id");
                both.addAll(project(select("pipelines", p, "adm_id^", owners),
                        "id,leadname=customer_name,user_type='2,free_status,pipeline_id=id,adm_id,country_id=country,city_id=city"));
                return with(r, "lead_pipeline", both);
            case "pipeline_master.php/masters_details":
                row = store.find("customers", "id", p.get("sel_cust"));
                return row == null ? fail("1", "Customer not found") : with(r, "masterdata", row);
            case "geofence.php/all":
                r.add("home_fence", project(List.of(me), "north,south,east,west").get(0));
                return with(r, "geo_fences", project(select("fences", p, "user_id^", owners), ""));
            case "geofence.php/create":
                JsonObject customer = "2".equals(p.get("customer_type")) ? store.find("pipelines", "id", p.get("intLeadId"))
                        : store.find("leads", "id", p.get("intLeadId"));
                if (customer == null) return fail("1", "No such lead or pipeline");
                row = save(new JsonObject(), p, "intLeadId=customer_id");
                row.addProperty("user_id", myId);
                row.addProperty("created_by_name", str(me, "fullname"));
                // a lead names itself in lead_name/primary_*, a pipeline in customer_name/clients_*
                row.addProperty("user_name", str(customer, "lead_name") + str(customer, "customer_name"));
                row.addProperty("email_id", str(customer, "primary_email") + str(customer, "clients_email"));
                row.addProperty("mobile_no", str(customer, "primary_contact") + str(customer, "clients_mobile"));
                return with(ok("Fence created successfully"), "geo_fence", store.add("fences", row));
            case "geofence.php/admhome":
                save(me, p, "");
                return ok("Home fence saved successfully");
            case "bin_runner.php/update_rack_details":
                row = store.find("racks", "id", p.get("intRackId"));
                if (row == null) return fail("1", "Rack not found");
                save(row, p, "");
                return ok("Rack details saved successfully");
            case "bin_runner.php/create":
            case "pipeline_master.php/bin_runner_update":
            case "visittour.php/day_start_end":
            case "geofence.php/admlocation":
            case "visittour.php/logs_prod":
            case "visittour.php/gps_nw_logs":
                row = save(new JsonObject(), p, "intLeadPipelineId=lead_pipeline_id");
                row.addProperty("user_id", myId);
                row.addProperty("created_on", now());
                store.add(route, row);
                return ok("Saved successfully");
            case "visittour.php/details":
                row = store.find("visits", "id", p.get("intVisitId"));
                return row == null ? fail("1", "Visit not found") : with(r, "visitdata", row);
            case "visittour.php/location":
                row = store.find("leads", "id", p.get("intLeadId"));
                r.addProperty("data", row == null ? "" : str(row, "location"));
                return r;
            case "visittour.php/last_visit_details":
                row = p.containsKey("country") ? store.find("pipelines", "id", p.get("intLeadId")) : store.find("leads", "id", p.get("intLeadId"));
                if (row != null && p.containsKey("country"))
                    row = project(List.of(row), "primary_contact=clients_mobile,contact_person=contact_person_name,location,city_name")
                            .get(0).getAsJsonObject();
                return with(r, "leaddetails", row == null ? new JsonObject() : row);
            case "visittour.php/add":
                if ("1".equals(p.get("new_cust"))) {
                    row = new JsonObject();
                    row.addProperty("lead_name", p.get("new_custs_name"));
                    row.addProperty("company_name", p.get("new_custs_name"));
                    row.addProperty("contact_person", p.get("strContactName"));
                    row.addProperty("primary_contact", p.get("contact_number"));
                    row.addProperty("location", p.get("location"));
                    row.addProperty("city_name", p.get("city_name"));
                    row.addProperty("active", "1");
                    row.addProperty("lead_status", "1");
                    row.addProperty("created_on", now());
                    row.addProperty("created_by", str(me, "fullname"));
                    assign(store.add("leads", row), me, "2");
                    p.put("intLeadId", str(row, "id"));
                    p.put("lead_name", p.get("new_custs_name"));
                }
                row = save(store.add("visits", new JsonObject()), p, VISIT_FIELDS);
                row.addProperty("visit_time", str(row, "visit_s_time"));
                row.addProperty("emp_id", myId);
                row.addProperty("adm_name", str(me, "fullname"));
                row.addProperty("status", "0");
                row.addProperty("visit_status", "1");
                row.addProperty("created_on", now());
                return ok("Visit added successfully");
            case "visittour.php/update_new":
                row = store.find("visits", "id", p.get("intUpdateId"));
                if (row == null) return fail("1", "Visit not found");
                if ("0".equals(p.get("intLeadId"))) p.remove("intLeadId");
                if ("".equals(p.get("lead_name"))) p.remove("lead_name");
                save(row, p, VISIT_FIELDS + ",status_comment=" + ("5".equals(p.get("visit_status")) ? "cancel_comment" : "postpone_comment"));
                row.addProperty("visit_time", str(row, "visit_s_time"));
                return ok("Visit updated successfully");
            case "visittour.php/start_end_visit_prod":
                // flag 1 starts the visit (status 1), 0 ends it (status 2) with the comment and the first attached file
                row = store.find("visits", "id", p.get("visit_id"));
                if (row == null) return fail("1", "Visit not found");
                boolean start = "1".equals(p.get("flag"));
                row.addProperty("status", start ? "1" : "2");
                row.addProperty(start ? "actual_start_lat" : "actual_end_lat", p.get("lat"));
                row.addProperty(start ? "actual_start_long" : "actual_end_long", p.get("lng"));
                if (start) return ok("Visit started successfully");
                row.addProperty("end_comment", p.get("comment"));
                JsonArray files = JsonParser.parseString(p.get("attachment")).getAsJsonObject().getAsJsonArray("attachment");
                row.addProperty("work_file", files.size() == 0 ? ""
                        : "visit_" + str(row, "id") + "." + str(files.get(0).getAsJsonObject(), "extension"));
                return ok("Visit ended successfully");
            case "timesheet.php/bydate":
                p.put("cdate", "6");
                p.put("s_date", p.get("date"));
                p.put("e_date", p.get("date"));
                JsonArray tasks = project(select("timesheets", p, "emp_id^,@task_date", owners), "");
                tasks.addAll(project(select("visits", p, "emp_id^,@visit_date", owners), "task_title=lead_name,task_date=visit_date,"
                        + "task_s_time=visit_s_time,task_e_time=visit_e_time,work_type='1,empname=adm_name"));
                return with(r, "data", tasks);
            case "ticket.php/create":
                row = new JsonObject();
                row.addProperty("ticket_title", p.get("ticket_title"));
                row.addProperty("priority_id", p.get("priority"));
                row.addProperty("category", str(store.find("ticket_categories", "id", p.get("category")), "category_title"));
                row.addProperty("sub_category", p.get("sub_category"));
                row.addProperty("status", "Open");
                row.addProperty("created_by", myId);
                row.addProperty("created_date", now());
                store.add("tickets", row);
                row.addProperty("ticket_id", str(row, "id"));
                row.addProperty("ticket_number", "TK" + (1000 + Integer.parseInt(str(row, "id"))));
                message(row, me, p);
                return ok("Ticket created successfully");
            case "ticket.php/reply":
                row = store.find("tickets", "id", p.get("intTicketId"));
                if (row == null) return fail("1", "Ticket not found");
                message(row, me, p);
                return ok("Reply sent successfully");
            case "ticket.php/details":
                row = store.find("tickets", "id", p.get("intTicketId"));
                if (row == null) return fail("1", "Ticket not found");
                r.add("ticket_details", row);
                r.add("clientinfo", project(List.of(store.find("users", "id", str(row, "created_by"))),
                        "first_name,last_name,mobile=mobile_no,email=email_address").get(0));
                return with(r, "ticket_message_details", project(select("ticket_messages", Map.of("t", str(row, "id")), "ticket_id=t", owners), ""));
            case "pipeline_master.php/details":
                row = store.find("pipelines", "id", p.get("intLeadId"));
                return row == null ? fail("1", "Pipeline not found") : with(r, "data", project(List.of(row), ""));
            case "pipeline_master.php/create_demo":
            case "pipeline_master.php/convert_pipeline":
                row = save(new JsonObject(), p, "intLeadId=lead_id");
                row.addProperty("offerExist", "0");
                row.addProperty("created_on", now());
                store.add("pipelines", row);
                JsonObject lead = store.find("leads", "id", p.get("intLeadId"));
                if (route.endsWith("convert_pipeline") && lead != null) lead.addProperty("convert_pipeilne", "1");
                return ok("Pipeline saved successfully");
            case "pipeline.php/update":
                row = store.find("pipelines", "id", p.get("intLeadId"));
                if (row == null) return fail("1", "Pipeline not found");
                save(row, p, "");
                return ok("Pipeline updated successfully");
            case "pipeline_master.php/createoffer":
                row = store.find("pipelines", "id", p.get("intLeadId"));
                if (row == null || str(row, "offerExist").equals("1")) return fail("1", "An offer is already requested for this pipeline");
                row.addProperty("offerExist", "1");
                JsonObject offer = new JsonObject();
                offer.addProperty("pipeline_id", str(row, "id"));
                offer.addProperty("offer_title", p.get("offer_title"));
                offer.addProperty("offer_comment", p.get("offer_comment"));
                offer.add("attachments", attachments("offer", store.add("offers", offer), p));
                return ok("Offer requested successfully");
            case "customer.php/details":
                r.add("filedata", project(select("customer_files", p, "lead_id=intLeadId", owners), ""));
                row = store.find("pipelines", "id", p.get("intLeadId"));
                return with(r, "pipelinedata", row == null ? new JsonArray() : project(List.of(row), ""));
            case "customer.php/create":
                row = store.find("customer_files", "lead_id", p.get("intLeadId"));
                save(row == null ? store.add("customer_files", new JsonObject()) : row, p, CUSTOMER_FILE_FIELDS);
                return ok("Customer file saved successfully");
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = store.find("users", "username", p.get("username"));
        if (user == null || !str(user, "password").equals(p.get("password"))) return fail("1", "Invalid user name or password");
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("logindatetime", now());
        JsonObject data = project(List.of(user), "userid=id,user_type,username,token,parent_id,country_id,"
                + "timezone,country_name,mobile=mobile_no,north,south,east,west,logindatetime").get(0).getAsJsonObject();
        data.addProperty("last_pwd_change", passwordAge(user));
        return with(ok("Login successful"), "data", data);
    }

    /** Days since the user's password was last changed (0 when never recorded). */
    private static long passwordAge(JsonObject user) {
        return str(user, "pwd_changed_on").isEmpty() ? 0
                : ChronoUnit.DAYS.between(LocalDate.parse(str(user, "pwd_changed_on")), LocalDate.now());
    }

    /** The leads the new-lead cards show: the free ones, then the caller's own. */
    private JsonArray newLeads(Map<String, String> p, Set<String> owners) {
        JsonArray leads = project(select("leads", p, "free_status='1", owners), "");
        leads.addAll(project(select("leads", p, "free_status='2,assign_to^", owners), ""));
        return leads;
    }

    /** Hands the lead to user (null: back to the free pool). */
    private void assign(JsonObject lead, JsonObject user, String freeStatus) {
        lead.addProperty("assign_to", user == null ? "" : str(user, "id"));
        lead.addProperty("assign_to_adm", user == null ? "" : str(user, "fullname"));
        lead.addProperty("free_status", freeStatus);
    }

    /** Adds one message (with its attachments) to the ticket's conversation. */
    private void message(JsonObject ticket, JsonObject me, Map<String, String> p) {
        JsonObject m = new JsonObject();
        m.addProperty("ticket_id", str(ticket, "id"));
        m.addProperty("message", p.get("message"));
        m.addProperty("created_by", str(me, "id"));
        m.addProperty("fullname", str(me, "fullname"));
        m.addProperty("created_on", now());
        m.add("attachments", attachments("ticket", store.add("ticket_messages", m), p));
    }

    /** Names the files sent Base64-encoded as attachment1/2 with file_type1/2; the contents are not kept. */
    private static JsonArray attachments(String prefix, JsonObject owner, Map<String, String> p) {
        JsonArray files = new JsonArray();
        for (int i = 1; i <= 2; i++)
            if (!p.getOrDefault("attachment" + i, "").isEmpty()) {
                JsonObject f = new JsonObject();
                f.addProperty("attachment", prefix + "_" + str(owner, "id") + "_" + i + "." + p.getOrDefault("file_type" + i, "bin"));
                files.add(f);
            }
        return files;
    }

    /** Writes the form params into row under the names in fields ("param=field"); other "int..." ids and ip_address stay out. */
    private static JsonObject save(JsonObject row, Map<String, String> p, String fields) {
        Map<String, String> names = new HashMap<>();
        for (String pair : fields.split(","))
            if (!pair.isEmpty()) names.put(pair.split("=")[0], pair.endsWith("=") ? "" : pair.split("=")[1]);
        for (Map.Entry<String, String> e : p.entrySet()) {
            String name = names.containsKey(e.getKey()) ? names.get(e.getKey())
                    : e.getKey().startsWith("int") || e.getKey().equals("ip_address") || e.getKey().equals("parent") || e.getKey().equals("id") ? "" : e.getKey();
            if (!name.isEmpty()) row.addProperty(name, e.getValue());
        }
        return row;
    }

    /** Ids whose rows a list shows: emp_id when given, else the caller, plus their team for search_all=1. */
    private Set<String> owners(JsonObject me, Map<String, String> p) {
        Set<String> ids = new HashSet<>();
        if (!p.getOrDefault("emp_id", "").isEmpty()) ids.add(p.get("emp_id"));
        else ids.add(str(me, "id"));
        if ("1".equals(p.get("search_all")))
            for (JsonObject u : store.all("users"))
                if (str(u, "parent_id").equals(str(me, "id"))) ids.add(str(u, "id"));
        return ids;
    }

    private List<JsonObject> select(String collection, Map<String, String> p, String filter, Set<String> owners) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all(collection))
            if (matches(row, p, filter, owners)) rows.add(row);
        return rows;
    }

    /**
     * filter: comma-separated tests, each skipped when its param is empty: "field=param" equal,
     * "field~param" contains (any case), "field='value" equal to a constant, "field^" one of the
     * owners, "@field" a date within the cdate range (1 today, 2 this week, 3 this month, 4 last
     * month, 5 this year, 6 s_date..e_date).
     */
    private static boolean matches(JsonObject row, Map<String, String> p, String filter, Set<String> owners) {
        for (String test : filter.split(",")) {
            if (test.isEmpty()) continue;
            if (test.startsWith("@")) {
                if (!inRange(str(row, test.substring(1)), p.getOrDefault("cdate", ""), p)) return false;
                continue;
            }
            if (test.endsWith("^")) {
                if (!owners.contains(str(row, test.substring(0, test.length() - 1)))) return false;
                continue;
            }
            String[] f = test.split("[=~]");
            String want = f[1].startsWith("'") ? f[1].substring(1) : p.getOrDefault(f[1], ""), have = str(row, f[0]);
            if (!want.isEmpty() && !(test.contains("~") ? have.toLowerCase().contains(want.toLowerCase()) : have.equals(want)))
                return false;
        }
        return true;
    }

    private static boolean inRange(String date, String cdate, Map<String, String> p) {
        if (cdate.isEmpty()) return true;
        LocalDate day = LocalDate.parse(date.substring(0, 10)), today = LocalDate.now(), from, to;
        switch (cdate) {
            case "1": from = to = today; break;
            case "2": from = today.with(DayOfWeek.MONDAY); to = from.plusDays(6); break;
            case "3": from = today.withDayOfMonth(1); to = from.plusMonths(1).minusDays(1); break;
            case "4": from = today.withDayOfMonth(1).minusMonths(1); to = from.plusMonths(1).minusDays(1); break;
            case "5": from = today.withDayOfYear(1); to = from.plusYears(1).minusDays(1); break;
            default: // a range without one of its dates is open at that end
                from = p.getOrDefault("s_date", "").isEmpty() ? LocalDate.MIN : LocalDate.parse(p.get("s_date"));
                to = p.getOrDefault("e_date", "").isEmpty() ? LocalDate.MAX : LocalDate.parse(p.get("e_date"));
        }
        return !day.isBefore(from) && !day.isAfter(to);
    }

    /** Copies of rows with only the given keys ("key", "key=field" or "key='value"; empty: every key). */
    private static JsonArray project(List<JsonObject> rows, String keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = keys.isEmpty() ? row.deepCopy() : new JsonObject();
            for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
                String from = key.substring(key.indexOf('=') + 1);
                copy.addProperty(key.split("=")[0], from.startsWith("'") ? from.substring(1) : str(row, from));
            }
            out.add(copy);
        }
        return out;
    }

    private static JsonObject with(JsonObject reply, String key, JsonElement value) {
        reply.add(key, value);
        return reply;
    }

    private static JsonObject ok(String message) {
        return envelope("200", "0", message);
    }

    private static JsonObject fail(String code, String message) {
        return envelope("400", code, message);
    }

    private static JsonObject envelope(String status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    /** The field as text; "" when absent, null or row is null. */
    static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
