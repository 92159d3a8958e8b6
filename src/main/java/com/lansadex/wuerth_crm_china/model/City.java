package com.lansadex.wuerth_crm_china.model;

/**
 * One entry of a city spinner: id is its position in the list, city_id the server's id. A spinner
 * shows its name (toString).
 */
public class City {
    private int id;
    private String city_id;
    private String city_name;

    public City(int id, String city_id, String city_name) {
        this.id = id;
        this.city_id = city_id;
        this.city_name = city_name;
    }

    public int getId() {
        return id;
    }

    public String getCity_id() {
        return city_id;
    }

    @Override
    public String toString() {
        return city_name;
    }
}
