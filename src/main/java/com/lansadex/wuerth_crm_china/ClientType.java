package com.lansadex.wuerth_crm_china;

/**
 * One entry of AddLine's client-type spinner.
 */
public class ClientType {
    int id;
    String client_id, name;

    /**
     * id is the entry's spinner position, client_id the server's id and name the text shown.
     */
    public ClientType(int id, String client_id, String name) {
        this.id = id;
        this.client_id = client_id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getClient_id() {
        return client_id;
    }

    @Override
    public String toString() {
        return name;
    }
}
