package com.lansadex.wuerth_crm_china.model;

import java.util.HashMap;
import java.util.List;

/**
 * One spinner option: an id and the name shown (toString). An instance made with the no-arg
 * constructor serves to look ids up by name.
 */
public class CustomSpinner {
    private String id;
    private String name;
    private HashMap<String, String> hmReverseCustomSpinner;

    public CustomSpinner() {
    }

    public CustomSpinner(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds the name-to-id map of the given options.
     */
    public void setHmReverseCustomSpinner(List<CustomSpinner> lstCustomSpinner) {
        hmReverseCustomSpinner = new HashMap<>();
        for (CustomSpinner customSpinner : lstCustomSpinner) {
            hmReverseCustomSpinner.put(customSpinner.name, customSpinner.id);
        }
    }

    public HashMap<String, String> getHmReverseCustomSpinner() {
        return hmReverseCustomSpinner;
    }

    @Override
    public String toString() {
        return name;
    }
}
