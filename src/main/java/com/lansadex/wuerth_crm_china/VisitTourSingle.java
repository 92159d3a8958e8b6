package com.lansadex.wuerth_crm_china;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * With no tableName given, Room names the table after the class and each column after its field,
 * so renaming the class or any field changes the schema and needs a database migration.
 */
@Entity
public class VisitTourSingle {


    /**
     * With autoGenerate, inserting a row whose tbl_id is 0 lets SQLite assign the next id, while a
     * nonzero value is written as given and can clash with an existing row. A freshly constructed
     * object has tbl_id 0, so it is inserted as a new row.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int tbl_id;

    String name;
    String date;
    String time;
    String id;

    String lat;
    String lan;

    String visit_status;
    String todays_visit;
    String status;
    String fence_count;
    String visit_location;
    String comment;
    String contact_no;
    String visit_date;
    String visit_time;
    String pov;
    String statusName;
    /**
     * These ints read 0, not null, on rows built by either constructor, since neither constructor
     * sets statusColor or statusColorVisibility.
     */
    int statusColor;
    int statusColorVisibility;
    String visitEndComment;
    /**
     * Stored with SQLite TEXT affinity. Neither constructor sets it, so it stays null until
     * setAttachment is called.
     */
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT)
    String attachment;
    String visitStatusComment;
    String attachmentFileName;
    String city;
    String startLatitude;
    String startLongitude;
    String admName;
    String empId;

    /**
     * Leaves every field at its default: null for the Strings and 0 for the ints, including
     * tbl_id.
     */
    public VisitTourSingle(){}

    /**
     * Copies its 24 arguments into the fields of the same names. After pov the parameter order no
     * longer follows the field order, because statusName, statusColor, statusColorVisibility and
     * attachment are skipped, so positional calls must follow this parameter list rather than the
     * field list.
     */
    public VisitTourSingle(String name, String date, String time, String id, String lat, String lan, String visit_status, String todays_visit, String status, String fence_count, String visit_location, String comment, String contact_no, String visit_date, String visit_time, String pov,String visitEndComment,String visitStatusComment,String attachmentFileName,String city,String startLatitude,String startLongitude,String admName,String empId) {
        this.name = name;
        this.date = date;
        this.time = time;
        this.id = id;
        this.lat = lat;
        this.lan = lan;
        this.visit_status = visit_status;
        this.todays_visit = todays_visit;
        this.status = status;
        this.fence_count = fence_count;
        this.visit_location = visit_location;
        this.comment = comment;
        this.contact_no = contact_no;
        this.visit_date = visit_date;
        this.visit_time = visit_time;
        this.pov = pov;
        this.visitEndComment = visitEndComment;
        this.visitStatusComment = visitStatusComment;
        this.attachmentFileName = attachmentFileName;
        this.city = city;
        this.startLatitude =startLatitude;
        this.startLongitude =startLongitude;
        this.admName =admName;
        this.empId =empId;
    }



    /**
     * Returns 0 until setTbl_id is called or the object is read back from the database, because
     * Room's insert returns the new row id without writing it into this object.
     */
    @NonNull
    public int getTbl_id() {
        return tbl_id;
    }

    /**
     * A nonzero id set before an insert is written instead of a generated one. Before an update or
     * delete, it selects which row is affected.
     */
    public void setTbl_id(@NonNull int tbl_id) {
        this.tbl_id = tbl_id;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public String getPov() {
        return pov;
    }

    public void setPov(String pov) {
        this.pov = pov;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getVisit_location() {
        return visit_location;
    }

    public void setVisit_location(String visit_location) {
        this.visit_location = visit_location;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFence_count() {
        return fence_count;
    }

    public void setFence_count(String fence_count) {
        this.fence_count = fence_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTodays_visit() {
        return todays_visit;
    }

    public void setTodays_visit(String todays_visit) {
        this.todays_visit = todays_visit;
    }

    public String getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(String visit_status) {
        this.visit_status = visit_status;
    }

    /**
     * lat and lan hold whatever text the caller supplied, and nothing here checks that they parse
     * as numbers.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public int getStatusColorVisibility() {
        return statusColorVisibility;
    }

    public void setStatusColorVisibility(int statusColorVisibility) {
        this.statusColorVisibility = statusColorVisibility;
    }

    public String getVisitEndComment() {
        return visitEndComment;
    }

    public void setVisitEndComment(String visitEndComment) {
        this.visitEndComment = visitEndComment;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getVisitStatusComment() {
        return visitStatusComment;
    }

    public void setVisitStatusComment(String visitStatusComment) {
        this.visitStatusComment = visitStatusComment;
    }

    public String getAttachmentFileName() {
        return attachmentFileName;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        this.attachmentFileName = attachmentFileName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * startLatitude and startLongitude are columns separate from lat and lan, and the constructor
     * fills both pairs from separate arguments.
     */
    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getAdmName() {
        return admName;
    }

    public void setAdmName(String admName) {
        this.admName = admName;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }
}
