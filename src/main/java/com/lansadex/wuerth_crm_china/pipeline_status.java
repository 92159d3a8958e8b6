package com.lansadex.wuerth_crm_china;

/**
 * One entry of AddLine's pipeline-status spinner.
 */
public class pipeline_status {
    int id;
    String status_id, status_name;

    /**
     * id is the entry's spinner position, status_id the server's id and status_name the text shown.
     */
    public pipeline_status(int id, String status_id, String status_name) {
        this.id = id;
        this.status_id = status_id;
        this.status_name = status_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    @Override
    public String toString() {
        return status_name;
    }
}
