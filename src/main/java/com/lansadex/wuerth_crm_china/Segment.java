package com.lansadex.wuerth_crm_china;

/**
 * One entry of AddLine's segment spinner.
 */
public class Segment {
    int id;
    String segment_id, name;

    /**
     * id is the entry's spinner position, segment_id the server's id and name the text shown.
     */
    public Segment(int id, String segment_id, String name) {
        this.id = id;
        this.segment_id = segment_id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getSegment_id() {
        return segment_id;
    }

    @Override
    public String toString() {
        return name;
    }
}
