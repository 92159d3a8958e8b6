package com.lansadex.wuerth_crm_china;

/**
 * One entry of AddLine's current-status spinner.
 */
public class current_status {
    int id;
    String status_id, name;

    /**
     * id is the entry's spinner position, status_id the server's id and name the text shown.
     */
    public current_status(int id, String status_id, String name) {
        this.id = id;
        this.status_id = status_id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getStatus_id() {
        return status_id;
    }

    /**
     * The spinner shows this text, and AddLine looks the selected text up in c_status_map.
     */
    @Override
    public String toString() {
        return name;
    }
}
