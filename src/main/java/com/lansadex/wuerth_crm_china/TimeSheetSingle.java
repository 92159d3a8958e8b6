/*
 * Holds one timesheet entry as six strings taken directly from the timesheet reply: the task title
 * (kept in name), start time, date, end time, work-type code and employee name. The getters and
 * setters read and replace each field without any checks.
 */
package com.lansadex.wuerth_crm_china;

public class TimeSheetSingle {
    String name, s_time, date, e_time,work_type,employeeName;

    /**
     * The argument order puts the date between the start and end times, and parseTimeLine passes
     * its JSON fields in that same order.
     */
    public TimeSheetSingle(String name,String s_time,String date,String e_time,String work_type,String employeeName) {
        this.name = name;
        this.s_time = s_time;
        this.date = date;
        this.e_time = e_time;
        this.work_type = work_type;
        this.employeeName = employeeName;

    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
