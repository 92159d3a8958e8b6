// Stand-in for the Baidu location SDK's LocationClientOption: keeps a client's settings.
// LocationClient uses openGps and scanSpan; the others are kept only.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode locationMode;
    boolean openGps;
    String coorType;
    boolean locationNotify;
    int scanSpan;
    int autoNotifyMinTimeInterval, autoNotifyMinDistance, autoNotifyLocSensitivity;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    /** Milliseconds between fixes; 0 leaves the platform's pace. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int locSensitivity) {
        autoNotifyMinTimeInterval = minTimeInterval;
        autoNotifyMinDistance = minDistance;
        autoNotifyLocSensitivity = locSensitivity;
    }
}
