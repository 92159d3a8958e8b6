package com.lansadex.wuerth_crm_china.model;

/**
 * One entry of a state spinner: id is its position in the list, state_id the server's id. A spinner
 * shows its name (toString).
 */
public class State {
    private int id;
    private String state_id;
    private String state_name;

    public State(int id, String state_id, String state_name) {
        this.id = id;
        this.state_id = state_id;
        this.state_name = state_name;
    }

    public int getId() {
        return id;
    }

    public String getState_id() {
        return state_id;
    }

    @Override
    public String toString() {
        return state_name;
    }
}
