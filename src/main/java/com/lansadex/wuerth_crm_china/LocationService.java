/*
 * Turns each location fix, connectivity change and visit event into a database row, then calls
 * sync. sync reads every sync table and posts each row through ExecuteVolleyRequest. The sending
 * set holds a key for each request in flight: the key is added before the request goes out and
 * removed in the success or failure callback, so overlapping syncs skip it. Fence state lives in
 * static fields shared with SiteMapBaiduActivity, and checkFences flips first_in and first_out so
 * that entries and exits alternate. A success deletes the row by id.
 */
package com.lansadex.wuerth_crm_china;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lansadex.wuerth_crm_china.database.Columns;
import com.lansadex.wuerth_crm_china.database.DBConnection;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import com.lansadex.wuerth_crm_china.utils.DateTimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs while the working day is on. Every location fix, fence entry or exit, GPS/network change
 * and visit start or end is stored in the app's database first; a sync sends the stored rows
 * while the device is online and deletes each one the server accepts. Country "44" takes its
 * fixes from the Baidu location client, other countries from the platform GPS provider.
 */
public class LocationService extends Service implements LocationListener, BDLocationListener,
        VolleyRequest.OnVolleyRequestComplete {

    /**
     * The customers' fences: the user's fences from the server, loaded by the first sync, and
     * those SiteMapBaiduActivity creates.
     */
    public static List<Fence> fencelist = new ArrayList<>();
    /**
     * Only the geofence success reply sets this. Each sync therefore asks for the fences again
     * until one reply succeeds, and a recreated service starts over at false.
     */
    private boolean fencesLoaded;
    /**
     * The fence last entered: while first_out is true, leaving it logs an exit; while first_in is
     * true, entering any fence logs an entry.
     */
    public static String last_fence_custId = "";
    /**
     * checkFences sets these two as an opposite pair on every change, so after an entry only an
     * exit is looked for, and after an exit only an entry.
     */
    public static boolean first_in = true, first_out = false;
    /**
     * This stays null until the first entry, and the exit test needs it to be non-null.
     */
    public static Fence last_checkin_fence;

    private SessionManager sessionManager;
    private DBConnection dbConnection;
    private LocationManager locationManager;
    private LocationClient locationClient;
    /**
     * Holds the previous fix. It gives the next row its distance and gives onEvent the visit
     * position. While it is null, distance is 0.0 and a visit is stored at 0,0.
     */
    private Location lastFix;
    /**
     * Both statuses are 1 or 0. onCreate seeds them, so the receiver logs only a real change.
     */
    private int gpsStatus, internetStatus;
    /**
     * Rows sent and not yet answered, as tag + row id, so a sync does not send them twice.
     */
    private final Set<String> sending = new HashSet<>();

    /**
     * Fires on connectivity and provider changes. A broadcast that repeats the stored state adds
     * no log row. Every broadcast still syncs, so going back online flushes the stored rows.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
            int internet = SessionManager.isNetworkConnected(context) ? 1 : 0;
            if (gps != gpsStatus || internet != internetStatus) {
                gpsStatus = gps;
                internetStatus = internet;
                Columns.ConnectionStatusLog log = new Columns.ConnectionStatusLog();
                // The session ids are parsed with Integer.parseInt, so they must hold digits.
                log.setUserId(Integer.parseInt(sessionManager.getUser_Id()));
                log.setParentId(Integer.parseInt(sessionManager.getParentId()));
                log.setIpAddress(CommonUtilities.getLocalIpV4Address());
                log.setGpsStatus(gps);
                log.setInternetStatus(internet);
                log.setVisitId(sessionManager.getVisit_start_with_id());
                log.setDateTime(getDateTimeUTC());
                dbConnection.getAppDatabase().connectionStatusLogDao().insertSingle(log);
            }
            sync();
        }
    };

    /**
     * onLocationChanged slices this string by position: characters 0 to 9 are the date, 0 to 3 the
     * year and 5 to 6 the month.
     */
    public static String getDateTimeUTC() {
        return DateTimeUtils.getCurrentDateTimeInUTC();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager(this);
        // The foreground notification uses id 1. Its text is chosen once, from the working-day
        // status at creation.
        startForeground(1, new NotificationCompat.Builder(this, CalligraphyApplication.CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(sessionManager.getWorkingDayStatus() == 1 ? R.string.day_started : R.string.start_day))
                .setSmallIcon(R.mipmap.ic_launcher)
                .build());
        dbConnection = new DBConnection(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
        internetStatus = SessionManager.isNetworkConnected(this) ? 1 : 0;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registerReceiver(connectionReceiver, filter);
        EventBus.getDefault().register(this);

        // The country id is compared as a string. In the Baidu branch, fixes use bd09ll
        // coordinates and arrive every 5000 ms.
        if (sessionManager.getcountryId().equals("44")) {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
            locationClient.start();
        } else {
            try {
                // Asks for updates at most every 2000 ms and 10 m apart. Without location
                // permission, the SecurityException is logged and the service keeps running with
                // no fixes.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, this);
            } catch (SecurityException e) {
                Log.e("LocationService", "no location permission");
            }
        }
        // This first sync sends rows left over from earlier runs and starts the fence download.
        sync();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service. onCreate then runs again with
        // fencesLoaded false and sending empty.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(connectionReceiver);
        // locationClient exists only in the Baidu branch. removeUpdates is called either way.
        if (locationClient != null) locationClient.stop();
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The Baidu fix is copied into a platform Location with provider "baidu", so both sources
        // take the same path through onLocationChanged.
        Location location = new Location("baidu");
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        onLocationChanged(location);
    }

    /**
     * Stores the fix as an OffLoc row, logs a fence entry or exit, then syncs.
     */
    @Override
    public void onLocationChanged(Location location) {
        String now = getDateTimeUTC();
        Columns.OffLoc loc = new Columns.OffLoc();
        loc.lat = location.getLatitude();
        loc.lan = location.getLongitude();
        // distanceTo gives meters from the previous fix; the first fix of a run gets 0.0.
        loc.distance = lastFix == null ? 0.0 : (double) lastFix.distanceTo(location);
        loc.visit_id = sessionManager.getVisit_start_with_id();
        loc.battery = String.valueOf(getBattery(this));
        loc.gps_status = String.valueOf(gpsStatus);
        loc.status = String.valueOf(sessionManager.getWorkingDayStatus());
        loc.userid = sessionManager.getUser_Id();
        loc.username = sessionManager.getUserName();
        loc.mobile = sessionManager.getMobile();
        loc.datetime = now;
        loc.date = now.substring(0, 10);
        loc.year = now.substring(0, 4);
        loc.month = now.substring(5, 7);
        dbConnection.getAppDatabase().offlocDao().insertSingleLoc(loc);
        // lastFix is updated only after the row is stored, so the distance always refers to the
        // fix before this one.
        lastFix = location;
        checkFences(new LatLng(location.getLatitude(), location.getLongitude()));
        sync();
    }

    /**
     * During a started visit: an exit from the fence last entered, or an entry into one of
     * fencelist, as SiteMapBaiduActivity records an entry.
     */
    private void checkFences(LatLng here) {
        String visitId = sessionManager.getVisit_start_with_id();
        // A visit id of one or more digits means a visit is running. Any other value, such as
        // "abc", writes no fence rows.
        if (!visitId.matches("\\d+")) return;
        // The exit is checked first, and it reopens entries. That lets the same fix enter another
        // fence in the loop below.
        if (first_out && last_checkin_fence != null && !bounds(last_checkin_fence).contains(here)) {
            dbConnection.getAppDatabase().fenceLogDao().insertSingle(new Columns.FenceLog(0, Integer.parseInt(visitId),
                    Integer.parseInt(last_fence_custId), here.latitude, here.longitude, getDateTimeUTC()));
            first_out = false;
            first_in = true;
        }
        if (!first_in) return;
        // The first fence in list order that contains the point wins, so of two overlapping fences
        // the earlier one is logged.
        for (Fence fence : fencelist) {
            if (bounds(fence).contains(here)) {
                dbConnection.getAppDatabase().fenceLogDao().insertSingle(new Columns.FenceLog(1, Integer.parseInt(visitId),
                        Integer.parseInt(fence.getCustId()), here.latitude, here.longitude, getDateTimeUTC()));
                last_fence_custId = fence.getCustId();
                first_in = false;
                first_out = true;
                last_checkin_fence = fence;
                return;
            }
        }
    }

    /**
     * The bounds are rebuilt on every check from the two stored corners; nothing is cached.
     */
    private static LatLngBounds bounds(Fence fence) {
        return new LatLngBounds.Builder()
                .include(new LatLng(fence.getSouthWestLatitude(), fence.getSouthWestLongitude()))
                .include(new LatLng(fence.getNorthEastLatitude(), fence.getNorthEastLongitude())).build();
    }

    private static int getBattery(Context context) {
        // Returns the battery charge as a percentage from BatteryManager.
        return ((BatteryManager) context.getSystemService(BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Stores a visit start (flag 1) or end (flag 0) as a VisitTour row, sent with the next sync.
     */
    static void storeVisit(Context context, int flag, int visitId, double latitude, double longitude,
                           String comment, String attachment) {
        // This method is static and builds its own SessionManager and DBConnection, so it works
        // from any caller's context. It does not sync itself; the next sync sends the row.
        SessionManager sessionManager = new SessionManager(context);
        Columns.VisitTour visit = new Columns.VisitTour();
        visit.ipAddress = CommonUtilities.getLocalIpV4Address();
        visit.userId = Integer.parseInt(sessionManager.getUser_Id());
        visit.parentId = Integer.parseInt(sessionManager.getParentId());
        // admId is given the same value as userId.
        visit.admId = visit.userId;
        visit.countryId = Integer.parseInt(sessionManager.getcountryId());
        visit.flag = flag;
        visit.visitId = visitId;
        visit.latitude = latitude;
        visit.longitude = longitude;
        visit.comment = comment;
        visit.attachment = attachment;
        visit.dateTime = getDateTimeUTC();
        visit.batteryStatus = getBattery(context);
        new DBConnection(context).getAppDatabase().visitTourDao().insertSingle(visit);
    }

    /**
     * isForSync asks for a sync only; otherwise the event starts (visit_start) or ends a visit,
     * which is stored as a VisitTour row at the last position (storeVisit, as VisitTourAdapter stores one).
     */
    @Subscribe
    public void onEvent(AddLine.VisitMessageEvent event) {
        // The event's visit_id is parsed as an integer for the stored row.
        if (!event.isForSync()) {
            storeVisit(this, event.getVisit_start() ? 1 : 0, Integer.parseInt(event.visit_id),
                    lastFix == null ? 0 : lastFix.getLatitude(), lastFix == null ? 0 : lastFix.getLongitude(), event.comment, "");
        }
        sync();
    }

    /**
     * Offline, only marks that stored data waits; online, loads the fences until they have come
     * and sends every stored row not already on its way.
     */
    private void sync() {
        DBConnection.AppDatabase db = dbConnection.getAppDatabase();
        if (!SessionManager.isNetworkConnected(this)) {
            // getAllSyncTablesTotalRecords counts rows across all the sync tables, so any waiting
            // row sets the offline flag.
            if (dbConnection.getAllSyncTablesTotalRecords() != 0) sessionManager.setIsOffLineData("true");
            return;
        }
        // fencesLoaded is tested first, so the tag never enters sending once the fences are in.
        // sending.add returns false while a fence request is already out.
        if (!fencesLoaded && sending.add("geofence.php/all"))
            ExecuteVolleyRequest.getAllGeoFence(this, this, new VolleyRequestParams.GetAllGeoFence(Integer.parseInt(sessionManager.getParentId()),
                    Integer.parseInt(sessionManager.getUser_Id()), CommonUtilities.getLocalIpV4Address()));
        // Each loop reads its table again on every sync. add returns true only for a new key, so a
        // row already in flight is skipped.
        for (Columns.OffLoc loc : db.offlocDao().getAll())
            if (sending.add("geofence.php/admlocation" + loc.id))
                ExecuteVolleyRequest.sendAdmCurrentLocation(this, this, new VolleyRequestParams.SendAdmCurrentLocation(loc));
        for (Columns.FenceLog log : db.fenceLogDao().getAll())
            if (sending.add("visittour.php/logs_prod" + log.getId()))
                ExecuteVolleyRequest.sendFenceLog(this, this, new VolleyRequestParams.SendFenceLog(log));
        for (Columns.ConnectionStatusLog log : db.connectionStatusLogDao().getAll())
            if (sending.add("visittour.php/gps_nw_logs" + log.getId()))
                ExecuteVolleyRequest.sendGPSNetworkLog(this, this, new VolleyRequestParams.SendGPSNetworkLog(log));
        for (Columns.VisitTour visit : db.visitTourDao().getAll())
            if (sending.add("visittour.php/start_end_visit_prod" + visit.id))
                ExecuteVolleyRequest.startEndVisit(this, this, new VolleyRequestParams.StartEndVisit(visit));
    }

    @Override
    public void volleyResponseOnSuccess(JSONObject jsonObject, String requestTag, Object requestParams) {
        // The fence reply is handled apart from the others because its params carry no rowId. It
        // replaces the whole of fencelist, including any fences added before the reply arrived.
        if (requestTag.equals("geofence.php/all")) {
            sending.remove(requestTag);
            fencesLoaded = true;
            fencelist.clear();
            List<VolleyResponseParams.GetAllGeoFence.GeoFence> fences = VolleyResponseParams.GetAllGeoFence.getAllGeoFence(jsonObject).getLstGeoFence();
            // A null list is treated as empty. fencesLoaded is still set, so the download is not
            // repeated.
            for (VolleyResponseParams.GetAllGeoFence.GeoFence fence : fences == null ? new ArrayList<VolleyResponseParams.GetAllGeoFence.GeoFence>() : fences)
                fencelist.add(new Fence(0.0, 0.0, fence.getSouthWestLatitude(), fence.getSouthWestLongitude(), fence.getNorthEastLatitude(),
                        fence.getNorthEastLongitude(), "", fence.getUserName(), fence.getEmailId(), fence.getMobileNo(),
                        fence.getCustomerId() + "", fence.getCustomerType() + ""));
            return;
        }
        // Every other tag is expected to come with RowParams. rowId both rebuilds the sending key
        // and picks the row to delete.
        int id = ((VolleyRequestParams.RowParams) requestParams).rowId;
        sending.remove(requestTag + id);
        DBConnection.AppDatabase db = dbConnection.getAppDatabase();
        switch (requestTag) {
            case "geofence.php/admlocation":
                db.offlocDao().deleteById(id);
                break;
            case "visittour.php/logs_prod":
                db.fenceLogDao().deleteById(id);
                break;
            case "visittour.php/gps_nw_logs":
                db.connectionStatusLogDao().deleteById(id);
                break;
            case "visittour.php/start_end_visit_prod":
                db.visitTourDao().deleteById(id);
                // After the visit row is deleted, an AddLine.VisitMessage carrying "visit" is
                // posted on EventBus.
                EventBus.getDefault().post(new AddLine.VisitMessage("visit"));
                break;
        }
        // The offline flag is cleared only once every sync table is empty.
        if (dbConnection.getAllSyncTablesTotalRecords() == 0) sessionManager.setIsOffLineData("false");
    }

    @Override
    public void volleyResponse(String requestTag, String response, Object requestParams) {
    }

    /**
     * The row stays stored and goes again with a later sync.
     */
    @Override
    public void volleyResponseOnFail(JSONObject jsonObject, String requestTag, Object requestParams) {
        // The key is rebuilt the same way sync added it, so the failed row or fence request can go
        // out again.
        sending.remove(requestParams instanceof VolleyRequestParams.RowParams
                ? requestTag + ((VolleyRequestParams.RowParams) requestParams).rowId : requestTag);
        Log.e("LocationService", requestTag + ": " + jsonObject);
    }

    /**
     * Provider changes are picked up by connectionReceiver, so these callbacks stay empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
