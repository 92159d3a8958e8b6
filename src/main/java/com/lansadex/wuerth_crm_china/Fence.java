/*
 * Holds one customer's geofence rectangle and that customer's contact details, with a getter for
 * each value. LocationService builds a LatLngBounds from the two corners to test each fix, and
 * parses getCustId as an integer when it writes a fence log row.
 */
package com.lansadex.wuerth_crm_china;

/**
 * A customer's rectangular geofence, as kept in LocationService.fencelist. The rectangle runs from
 * its south-west corner to its north-east corner.
 */
public class Fence {
    /**
     * These are package-private, so classes in this package can read them without the getters.
     * Fences built from the server reply get 0.0 for latitude and longitude, so only the four
     * corner values take part in the containment test.
     */
    double latitude, longitude, southWestLatitude, southWestLongitude, northEastLatitude, northEastLongitude;
    /**
     * custId and custType carry numbers as text, because LocationService builds them with
     * getCustomerId() + "". checkFences turns custId back into a number with Integer.parseInt, so
     * it must hold digits only. address is "" for fences loaded from the server.
     */
    String address, userName, emailId, mobileNo, custId, custType;

    /**
     * latitude and longitude are a single point (SiteMapBaiduActivity gives 0.0 for both), then
     * the south-west corner comes before the north-east corner.
     */
    public Fence(double latitude, double longitude, double southWestLatitude, double southWestLongitude,
                 double northEastLatitude, double northEastLongitude, String address, String userName,
                 String emailId, String mobileNo, String custId, String custType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.southWestLatitude = southWestLatitude;
        this.southWestLongitude = southWestLongitude;
        this.northEastLatitude = northEastLatitude;
        this.northEastLongitude = northEastLongitude;
        this.address = address;
        this.userName = userName;
        this.emailId = emailId;
        this.mobileNo = mobileNo;
        this.custId = custId;
        this.custType = custType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSouthWestLatitude() {
        return southWestLatitude;
    }

    public double getSouthWestLongitude() {
        return southWestLongitude;
    }

    public double getNorthEastLatitude() {
        return northEastLatitude;
    }

    public double getNorthEastLongitude() {
        return northEastLongitude;
    }

    public String getAddress() {
        return address;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustType() {
        return custType;
    }
}
