/*
 * Carries one lead as the list screens receive it: nineteen values, seventeen of them strings kept
 * as the server sends them and two coordinates as doubles, with a getter for each. Nothing is
 * converted or checked here. Values such as convert_to_pipeline, is_pending_visit, free_status and
 * active stay text, so each reader has to compare them as strings.
 */
package com.lansadex.wuerth_crm_china;

/**
 * One lead row of the lead lists, kept as the server sends it (not business_logic.Lead, which
 * holds the lead dialogs).
 */
public class Lead {
    /**
     * These fields are package-private, so code in this package can read them directly. Some names
     * differ from the server keys they are filled from, for example email from primary_email,
     * contact_no from primary_contact and assignToAdmName from assign_to_adm.
     */
    String name, assigned_to, location, address, created_on, lead_status, id, email, contact_no, created_by,
            convert_to_pipeline, is_pending_visit, company_name, lp_id, free_status, active, assignToAdmName;
    /**
     * These are primitive doubles and cannot be null, so the caller decides what number a lead
     * without a position carries.
     */
    double lat, lng;

    /**
     * The callers pass lead_name, assign_to, location, address, created_on, lead_status, id,
     * primary_email, primary_contact, created_by, convert_pipeilne, is_pending_visit,
     * company_name, lp_id, free_status, lat, lng, active and assign_to_adm in this order.
     */
    public Lead(String name, String assigned_to, String location, String address, String created_on, String lead_status,
                String id, String email, String contact_no, String created_by, String convert_to_pipeline,
                String is_pending_visit, String company_name, String lp_id, String free_status, double lat, double lng,
                String active, String assignToAdmName) {
        // The constructor takes fifteen String parameters in a row before lat and lng, then two
        // more. Strings passed in the wrong position compile without error, so callers must keep
        // the documented order exactly.
        this.name = name;
        this.assigned_to = assigned_to;
        this.location = location;
        this.address = address;
        this.created_on = created_on;
        this.lead_status = lead_status;
        this.id = id;
        this.email = email;
        this.contact_no = contact_no;
        this.created_by = created_by;
        this.convert_to_pipeline = convert_to_pipeline;
        this.is_pending_visit = is_pending_visit;
        this.company_name = company_name;
        this.lp_id = lp_id;
        this.free_status = free_status;
        this.lat = lat;
        this.lng = lng;
        this.active = active;
        this.assignToAdmName = assignToAdmName;
    }

    public String getName() {
        return name;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getLead_status() {
        return lead_status;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getConvert_to_pipeline() {
        return convert_to_pipeline;
    }

    public String getIs_pending_visit() {
        return is_pending_visit;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getLp_id() {
        return lp_id;
    }

    public String getFree_status() {
        return free_status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getActive() {
        return active;
    }

    public String getAssignToAdmName() {
        return assignToAdmName;
    }
}
