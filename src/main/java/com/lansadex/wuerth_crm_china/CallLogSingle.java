package com.lansadex.wuerth_crm_china;

/**
 * One call log row, kept as the server's strings.
 */
public class CallLogSingle {
    String number, time, duration, callDate, type;

    /**
     * CallLog passes mobile, call_time, duration, call_date and type in this order. CallLogAdapter
     * shows the number in the row's name line and the call date in its location line.
     */
    public CallLogSingle(String number, String time, String duration, String callDate, String type) {
        this.number = number;
        this.time = time;
        this.duration = duration;
        this.callDate = callDate;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getType() {
        return type;
    }
}
