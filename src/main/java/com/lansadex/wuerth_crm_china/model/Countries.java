package com.lansadex.wuerth_crm_china.model;

/**
 * One entry of the country lists. A spinner shows its name (toString).
 */
public class Countries {
    private int id;
    private String phoneCode;
    private String sortName;
    private String name;

    public Countries() {
    }

    public Countries(int id, String phoneCode, String sortName, String name) {
        this.id = id;
        this.phoneCode = phoneCode;
        this.sortName = sortName;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * The id as the server sends it in "country_id".
     */
    public String getCountry_id() {
        return String.valueOf(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
