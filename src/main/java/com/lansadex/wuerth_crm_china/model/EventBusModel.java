package com.lansadex.wuerth_crm_china.model;

/**
 * Event for Home: forInfo asks it to check the connection again and recolour its info icon.
 */
public class EventBusModel {
    private boolean forInfo;

    public EventBusModel(boolean forInfo) {
        this.forInfo = forInfo;
    }

    public boolean isForInfo() {
        return forInfo;
    }
}
