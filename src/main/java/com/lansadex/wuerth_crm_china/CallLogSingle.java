package com.lansadex.wuerth_crm_china;

/**
 * One call log row, kept as the server's strings.
 */
public class CallLogSingle {
    String name, time, duration, location, type;

    /**
     * CallLog passes mobile, call_time, duration, call_date and type in this order, so the number
     * is the name and the call date fills the row's location line.
     */
    public CallLogSingle(String name, String time, String duration, String location, String type) {
        this.name = name;
        this.time = time;
        this.duration = duration;
        this.location = location;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }
}
