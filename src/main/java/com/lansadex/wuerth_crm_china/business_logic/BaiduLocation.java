/*
 * Gets the device position from the Baidu location SDK and shows it on a Baidu map. All state is
 * static, so every instance shares one LocationClient, the last fix (LATITUDE, LONGITUDE, RADIUS)
 * and the current map. The Context constructor starts updates whose listener stores each valid fix
 * in those fields, and displayCurrentLocationOnMap pushes the stored fix to a map and centres it.
 * After a map is set, onSensorChanged redraws the location marker when the sensor's first value
 * changes by more than one unit. One of the two start methods must run before destroy, which uses
 * the shared client.
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class BaiduLocation implements SensorEventListener {
    public static SensorManager sensorManager;
    /**
     * The previous sensor values[0], compared with each new reading in onSensorChanged.
     */
    public static Double dblLastX = 0.0;
    public static int intCurrentDirection;
    public static final float ZOOM_SIZE = 18f;
    public static double LATITUDE, LONGITUDE;
    public static float RADIUS;
    public static BaiduMap baiduMap;
    public static LocationClient locationClient;
    public static LocationClientOption option;

    public BaiduLocation() { }

    public BaiduLocation(Context context) {
        BaiduLocationListener baiduLocationListener = new BaiduLocationListener();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(baiduLocationListener);
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // Fixes come back in bd09ll, Baidu's own latitude and longitude system, and
        // setMyLocationData passes them to the map unchanged.
        option.setCoorType("bd09ll");
        option.setLocationNotify(true);
        option.setOpenAutoNotifyMode(100, 1, 1);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Replaces the shared locationClient with one that asks for a fix every 5000 ms and reports to
     * a listener that keeps nothing, so a later destroy stops this client.
     */
    public void BaiduLocationTracking(Context context) {
        BaiduLocationTrackingListener baiduLocationTrackingListener = new BaiduLocationTrackingListener();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(baiduLocationTrackingListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(5000);
        locationClientOption.setOpenAutoNotifyMode(120, 5000, 1);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    public void destroy() {
        // Needs one of the start methods to have run first, or locationClient is still null.
        if(locationClient.isStarted()) locationClient.stop();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double doubleX = sensorEvent.values[0];
        // The reading is compared with the previous event, not with the last redraw: going from
        // 10.0 to 10.8 does not redraw, going from 10.0 to 11.5 does. dblLastX is updated on every
        // event, so a drift under one unit per event never triggers a redraw.
        if (Math.abs(doubleX - dblLastX) > 1.0) {
            intCurrentDirection = (int) doubleX;
            setMyLocationData(baiduMap);
        }
        dblLastX = doubleX;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public class BaiduLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix, or one whose latitude is Double.MIN_VALUE or 0, is dropped, and the
            // fields keep the previous fix.
            if (null == bdLocation || bdLocation.getLatitude() == Double.MIN_VALUE
                    || bdLocation.getLatitude() == 0) return;

            LATITUDE = bdLocation.getLatitude();
            LONGITUDE = bdLocation.getLongitude();
            RADIUS = bdLocation.getRadius(); //get accuracy radius

            Log.e("BaiduLocationListener", LATITUDE + " " + LONGITUDE + " " + RADIUS);
        }

        public void onReceivePoi(BDLocation bdLocation) {

        }
    }

    public class BaiduLocationTrackingListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Tracking fixes are received and ignored.
            if (null == bdLocation) return;
        }

        public void onReceivePoi(BDLocation bdLocation) {

        }
    }

    /**
     * Until a valid fix arrives, LATITUDE and LONGITUDE are still 0.0, so the map is centred on
     * 0,0 at zoom 18. Overlook 0 keeps the view flat.
     */
    public void displayCurrentLocationOnMap(BaiduMap map) {
        baiduMap = map;
        setMyLocationData(baiduMap);
        LatLng ll = new LatLng(LATITUDE, LONGITUDE);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(ZOOM_SIZE);
        builder.overlook(0);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    /**
     * Keeps the current zoom and needs baiduMap to have been set by an earlier call.
     */
    public void setMapCenter(LatLng ll) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll);
        builder.overlook(0);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * A null map is ignored, so sensor events that arrive before any map is set change nothing on
     * screen.
     */
    public void setMyLocationData(BaiduMap baiduMapNew) {
        if (baiduMapNew != null) {
            baiduMap = baiduMapNew;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(RADIUS)
                    .latitude(LATITUDE)
                    .longitude(LONGITUDE)
                    .build();
            baiduMap.setMyLocationEnabled(true);
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            baiduMap.setMyLocationData(locData);
        }
    }
}
