/*
 * Defines the table layouts as nested classes. VisitTour and OffLoc expose public fields, while
 * FenceLog and ConnectionStatusLog keep private fields behind getters and setters, through which
 * Room reads and writes their columns. Each table has an autoGenerate int id, so a row inserted
 * with id 0 is given the next key by SQLite.
 */
package com.lansadex.wuerth_crm_china.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holder for the Room entities of AppDatabase. Each nested class is one table named after it; its
 * fields are the columns that DBConnection_AppDatabase_Impl creates and the _Impl DAOs bind.
 */
public class Columns {

    /**
     * Queue of visit events. VisitTourAdapter stores a start with flag 1 and an end with flag 0,
     * and passes an empty attachment for a start.
     */
    @Entity
    public static class VisitTour {
        /**
         * An id of 0 means "not yet inserted"; Room then lets SQLite assign the key.
         */
        @PrimaryKey(autoGenerate = true)
        public int id;
        public String ipAddress;
        public int userId;
        public int parentId;
        public int flag;
        public int admId;
        public int visitId;
        public double latitude;
        public double longitude;
        public String comment;
        public int fenceUserId;
        public int fenceInOutStatus;
        public int countryId;
        /**
         * dateTime is text, so its format is whatever the writing code puts in.
         */
        public String dateTime;
        public String attachment;
        public String distance;
        public int batteryStatus;
    }

    /**
     * A location fix kept while offline.
     */
    @Entity
    public static class OffLoc {
        /**
         * Most columns here are Strings, so numbers and dates are kept as text.
         */
        @PrimaryKey(autoGenerate = true)
        public int id;
        /**
         * lat, lan and distance are boxed Double, so unlike the double columns of the other tables
         * they can hold null.
         */
        public Double lat;
        public Double lan;
        public String visit_id;
        public String battery;
        public String date;
        public String datetime;
        public String gps_status;
        public String mobile;
        public String status;
        public String userid;
        public String username;
        public Double distance;
        public String month;
        public String year;
    }

    /**
     * One entry into (type 1) or exit from a customer's fence during a visit.
     */
    @Entity
    public static class FenceLog {
        /**
         * Private, so Room goes through getId and setId for this column.
         */
        @PrimaryKey(autoGenerate = true)
        private int id;
        private int type;
        private int visitId;
        private int custId;
        private double latitude;
        private double longitude;
        private String dateTime;

        /**
         * Room builds rows read from the table with this no-argument constructor and fills them
         * through the setters.
         */
        public FenceLog() {
        }

        /**
         * Ignored by Room and meant for code creating a new row; id stays 0, so inserting it gets
         * a fresh key.
         */
        @Ignore
        public FenceLog(int type, int visitId, int custId, double latitude, double longitude, String dateTime) {
            this.type = type;
            this.visitId = visitId;
            this.custId = custId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.dateTime = dateTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getVisitId() {
            return visitId;
        }

        public void setVisitId(int visitId) {
            this.visitId = visitId;
        }

        public int getCustId() {
            return custId;
        }

        public void setCustId(int custId) {
            this.custId = custId;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }

    /**
     * The GPS and internet state of the device at one moment.
     */
    @Entity
    public static class ConnectionStatusLog {
        /**
         * No constructor is declared, so rows are built with the default one and filled through
         * the setters.
         */
        @PrimaryKey(autoGenerate = true)
        private int id;
        private int userId;
        private int parentId;
        private String ipAddress;
        private int gpsStatus;
        private int internetStatus;
        /**
         * visitId is text here, while VisitTour and FenceLog hold it as an int.
         */
        private String visitId;
        private String dateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public int getGpsStatus() {
            return gpsStatus;
        }

        public void setGpsStatus(int gpsStatus) {
            this.gpsStatus = gpsStatus;
        }

        public int getInternetStatus() {
            return internetStatus;
        }

        public void setInternetStatus(int internetStatus) {
            this.internetStatus = internetStatus;
        }

        public String getVisitId() {
            return visitId;
        }

        public void setVisitId(String visitId) {
            this.visitId = visitId;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }
}
