/*
 * Holds one pipeline row as plain strings behind getters, with no parsing or checks, so ids such
 * as id, cust_code and admId stay text and callers must convert them themselves.
 */
package com.lansadex.wuerth_crm_china;

/**
 * One pipeline row, kept as the server's strings.
 */
public class PipelineSingle {
    /**
     * The fields are package-private, so classes in this package can read or change them without
     * the getters; a null passed to the constructor is kept and returned as is.
     */
    String name, status, cust_code, id, lead_id, offer_exist, pipeline_status, admName, admId;

    /**
     * Pipeline passes customer_name, current_status, customer_code, id, lead_id, offerExist,
     * pipeline_status, adm_name and adm_id in this order.
     */
    public PipelineSingle(String name, String status, String cust_code, String id, String lead_id, String offer_exist,
                          String pipeline_status, String admName, String admId) {
        // Every argument is a String, so passing two of them in the wrong order still compiles and
        // silently puts values under the wrong names.
        this.name = name;
        this.status = status;
        this.cust_code = cust_code;
        this.id = id;
        this.lead_id = lead_id;
        this.offer_exist = offer_exist;
        this.pipeline_status = pipeline_status;
        this.admName = admName;
        this.admId = admId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getCust_code() {
        return cust_code;
    }

    public String getId() {
        return id;
    }

    public String getOffer_exist() {
        return offer_exist;
    }

    public String getPipeline_status() {
        return pipeline_status;
    }

    public String getAdmName() {
        return admName;
    }

    public String getAdmId() {
        return admId;
    }
}
