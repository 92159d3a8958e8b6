/*
 * Shows the user's geofences on a Baidu map and lets them create customer fences or a home fence.
 * Tapping "view all" asks the server for every fence, and volleyResponseOnSuccess redraws the map
 * from the reply. It also fills hmGeoFenceInfo, keyed by user name, which marker taps later read
 * to fill the details panel. The create button either requests leads with pipelines or opens the
 * home-fence dialog, and isHomeFenceButtonEnable, set by the fence-list and home-fence replies,
 * chooses between them. A newly created fence is drawn, cached, added to LocationService.fencelist
 * and may be recorded as the current check-in.
 */
package com.lansadex.wuerth_crm_china;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;
import com.lansadex.wuerth_crm_china.business_logic.SiteMapBaidu;
import com.lansadex.wuerth_crm_china.database.Columns;
import com.lansadex.wuerth_crm_china.database.DBConnection;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.global.LaunchBuiltInActivity;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, marker-click, map-click and Volley completion listener, so every callback
 * below runs against the same fields.
 */
public class SiteMapBaiduActivity extends LangSupportBaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener
        , VolleyRequest.OnVolleyRequestComplete, BaiduMap.OnMapClickListener {

    MapView bmapvSiteMap;
    BaiduMap bmSiteMap;
    UiSettings uiSettings;
    LinearLayout lnlytFenceDetails;
    ImageView imgvBack, imgvCurrentLocation,imgvViewOnBaiduMap,imgvCenterLocationMarker;
    TextView tvFenceName, tvMobileNo, tvEmail, tvCreateFence;
    CardView cvCreateFence, cvViewAllFence;
    DBConnection tables;
    /**
     * Marker titles are user names, so this map is how a tapped marker finds its fence. A second
     * fence with the same user name replaces the first, and its marker then shows the later
     * fence's details.
     */
    HashMap<String, VolleyResponseParams.GetAllGeoFence.GeoFence> hmGeoFenceInfo = new HashMap<>();
    /**
     * True only from a fence-list reply with no home fence until the home fence reply arrives;
     * while true the create button opens the home-fence dialog instead of requesting leads.
     */
    boolean isHomeFenceButtonEnable = false;
    /**
     * Null until the first marker tap; the directions button reads it, and that button only
     * becomes visible after a non-Home marker tap has set it.
     */
    LatLng latLngMarkerSelected = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView so the layout is built without the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.site_map_baidu);
        // UIReference must run first: displayMap reads bmapvSiteMap, which is only looked up
        // there.
        UIReference();
        displayMap();
    }

    @Override
    protected void onPause() {
        // MapView has its own lifecycle, so each activity state change is forwarded to it.
        bmapvSiteMap.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapvSiteMap.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The location layer is switched off before the view is destroyed, then the view reference
        // is dropped so nothing touches it afterwards.
        bmSiteMap.setMyLocationEnabled(false);
        bmapvSiteMap.onDestroy();
        bmapvSiteMap = null;
        super.onDestroy();
    }

    public void UIReference() {
        tables = new DBConnection(getApplicationContext());
        imgvBack = findViewById(R.id.imgvBack);
        imgvCenterLocationMarker = findViewById(R.id.imgvCenterLocationMarker);
        imgvCurrentLocation = findViewById(R.id.imgvCurrentLocation);
        imgvViewOnBaiduMap = findViewById(R.id.imgvViewOnBaiduMap);
        lnlytFenceDetails = findViewById(R.id.lnlytFenceDetails);
        tvFenceName = findViewById(R.id.tvFenceName);
        tvEmail = findViewById(R.id.tvEmail);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        tvCreateFence = findViewById(R.id.tvCreateFence);
        cvCreateFence = findViewById(R.id.cvCreateFence);
        cvViewAllFence = findViewById(R.id.cvViewAllFence);
        bmapvSiteMap = findViewById(R.id.bmapvSiteMap);
        // Listeners are attached only after every view has been found.
        UIListener();
    }

    public void UIListener() {
        imgvBack.setOnClickListener(this);
        imgvCurrentLocation.setOnClickListener(this);
        imgvViewOnBaiduMap.setOnClickListener(this);
        cvCreateFence.setOnClickListener(this);
        cvViewAllFence.setOnClickListener(this);
    }

    public void displayMap() {
        bmSiteMap = bmapvSiteMap.getMap();
        bmSiteMap.setOnMapClickListener(this);
        bmSiteMap.setOnMarkerClickListener(this);

        // The shared Home.baiduLocation object centres this map on the device's current position
        // at start-up.
        Home.baiduLocation.displayCurrentLocationOnMap(bmSiteMap);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A plain Button is the info window's content; tapping it closes the window and hides the
        // details panel, the same as tapping empty map.
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.baidu_map_popup);
        button.setText(marker.getTitle());
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bmSiteMap.hideInfoWindow();
                lnlytFenceDetails.setVisibility(View.GONE);
                imgvViewOnBaiduMap.setVisibility(View.GONE);
            }
        });
        LatLng markerPoint = marker.getPosition();
        latLngMarkerSelected = markerPoint;
        // The third argument is the InfoWindow's vertical offset from the marker position.
        InfoWindow infoWindow = new InfoWindow(button, markerPoint, -47);
        bmSiteMap.showInfoWindow(infoWindow);
        // The map recentres on the tapped marker before the details panel is filled.
        Home.baiduLocation.setMapCenter(markerPoint);
        setFenceDetails(marker.getTitle());
        return false;
    }

    public void setFenceDetails(String fenceName) {
        // The Home marker has no entry in hmGeoFenceInfo, so it only gets the info window and the
        // panel stays as it was.
        if (!fenceName.equalsIgnoreCase("Home")) {
            VolleyResponseParams.GetAllGeoFence.GeoFence objGetAllGeoFence = hmGeoFenceInfo.get(fenceName);
            tvFenceName.setText(objGetAllGeoFence.getUserName());
            // A leading space separates each value from the label beside it in the layout.
            tvEmail.setText(" " + objGetAllGeoFence.getEmailId());
            tvMobileNo.setText(" " + objGetAllGeoFence.getMobileNo());

            lnlytFenceDetails.setVisibility(View.VISIBLE);
            imgvViewOnBaiduMap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvBack:
                finish();
                break;
            case R.id.imgvCurrentLocation:
                Home.baiduLocation.displayCurrentLocationOnMap(bmSiteMap);
                break;
            case R.id.imgvViewOnBaiduMap:
                // Passes the last tapped marker's coordinates as strings to start directions.
                LaunchBuiltInActivity.baiduMapDirection(SiteMapBaiduActivity.this,String.valueOf(latLngMarkerSelected.latitude),String.valueOf(latLngMarkerSelected.longitude));
                break;
            case R.id.cvCreateFence:
                // The GPS dialog helper is called first; the rest of this case runs only if GPS
                // reports as enabled at the moment of the check.
                SiteMapBaidu.getGPSDialog(SiteMapBaiduActivity.this);
                if (CommonUtilities.isGPSEnabled(this)) {
                    // Creation needs a close view: at zoom 17.5 the toast shows and no request is
                    // sent, at 18 or more it goes on.
                    if (bmSiteMap.getMapStatus().zoom < 18) {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_zoom_on_your_current_location), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isHomeFenceButtonEnable) {
                        // Normal mode asks the server for leads with pipelines; the fence dialog
                        // opens later from that reply. Both session ids are parsed as ints, so a
                        // non-numeric stored id throws here.
                        ExecuteVolleyRequest.getLeadsWithPipelinesOnFenceCreate(SiteMapBaiduActivity.this
                                , SiteMapBaiduActivity.this, new VolleyRequestParams.GetLeadsWithPipelinesOnFenceCreate(Integer.parseInt(new SessionManager(getApplicationContext()).getParentId()),
                                        Integer.parseInt(new SessionManager(getApplicationContext()).getUser_Id()),
                                        CommonUtilities.getLocalIpV4Address()));
                    } else if (isHomeFenceButtonEnable) {
                        // Home mode skips the server request and opens the home-fence dialog
                        // directly on this map.
                        SiteMapBaidu.getCreateHomeFenceDialog(SiteMapBaiduActivity.this, bmSiteMap);
                    }
                }
                break;
            case R.id.cvViewAllFence:
                // The full list comes back through volleyResponseOnSuccess under
                // "geofence.php/all", which redraws the whole map.
                ExecuteVolleyRequest.getAllGeoFence(SiteMapBaiduActivity.this,
                        SiteMapBaiduActivity.this, new VolleyRequestParams.GetAllGeoFence(Integer.parseInt(new SessionManager(getApplicationContext()).getParentId()),
                                Integer.parseInt(new SessionManager(getApplicationContext()).getUser_Id()),
                                CommonUtilities.getLocalIpV4Address()));
                break;
        }
    }

    @Override
    public void volleyResponseOnSuccess(JSONObject jsonObject, String apiName, Object responseObj) throws JSONException {
        // Each reply is routed by the API name the request was sent with; a name not listed here
        // is ignored.
        switch (apiName) {
            case "dropdown.php/lead_pipeline_fence_create":
                ArrayList<VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate.LeadPipeline> lstLeadPipeline = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("lead_pipeline");
                // An empty lead_pipeline array shows a toast instead of opening the create dialog.
                if (jsonArray.length() > 0) {
                    SiteMapBaidu.getCreateGeoFenceDialog(SiteMapBaiduActivity.this, VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate.getLeadsWithPipelinesOnFenceCreate(jsonArray));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_lead_and_pipeline_found), Toast.LENGTH_SHORT).show();
                }
                break;

            case "geofence.php/create":
                // The created fence is copied into the GetAllGeoFence.GeoFence shape so
                // setFenceDetails reads it the same way as fences from the full list.
                VolleyResponseParams.CreateGeoFence objCreateFenceApi = VolleyResponseParams.CreateGeoFence.createGeoFence(jsonObject);
                if (objCreateFenceApi != null) {
                    VolleyResponseParams.CreateGeoFence.GeoFence objGeoFenceForSiteMapBaidu = objCreateFenceApi.getGeoFence();
                    if (objGeoFenceForSiteMapBaidu != null) {
                        hmGeoFenceInfo.put(objGeoFenceForSiteMapBaidu.getUserName(),
                                new VolleyResponseParams.GetAllGeoFence.GeoFence(objGeoFenceForSiteMapBaidu.getCustomerId(), objGeoFenceForSiteMapBaidu.getCustomerType(),
                                        objGeoFenceForSiteMapBaidu.getNorthEastLatitude(), objGeoFenceForSiteMapBaidu.getSouthWestLatitude(),
                                        objGeoFenceForSiteMapBaidu.getNorthEastLongitude(), objGeoFenceForSiteMapBaidu.getSouthWestLongitude(),
                                        objGeoFenceForSiteMapBaidu.getCreatedByName(), objGeoFenceForSiteMapBaidu.getUserName(),
                                        objGeoFenceForSiteMapBaidu.getEmailId(), objGeoFenceForSiteMapBaidu.getMobileNo()));

                        // The rectangle's corner points are built from its north-east and
                        // south-west coordinates; the marker sits at their centre.
                        List<LatLng> pts = SiteMapBaidu.getLatLngPolygonPointsForRectangle(objGeoFenceForSiteMapBaidu.getNorthEastLatitude()
                                , objGeoFenceForSiteMapBaidu.getSouthWestLatitude()
                                , objGeoFenceForSiteMapBaidu.getNorthEastLongitude()
                                , objGeoFenceForSiteMapBaidu.getSouthWestLongitude());

                        OverlayOptions ooPolygon = new PolygonOptions().points(pts).stroke(new Stroke(1, ContextCompat.getColor(this, R.color.mapFence))).fillColor(ContextCompat.getColor(this, R.color.mapFence));
                        bmSiteMap.addOverlay(ooPolygon);

                        // Customer types 1 and 3 get a red marker, every other type a blue one.
                        if (objGeoFenceForSiteMapBaidu.getCustomerType() == 1 || objGeoFenceForSiteMapBaidu.getCustomerType() == 3) {
                            bmSiteMap.addOverlay(new MarkerOptions()
                                    .position(SiteMapBaidu.getPolygonCenterPoint(pts))
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.map_marker_red))
                                    .title(objGeoFenceForSiteMapBaidu.getUserName()));
                        } else {
                            bmSiteMap.addOverlay(new MarkerOptions()
                                    .position(SiteMapBaidu.getPolygonCenterPoint(pts))
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.map_marker_blue))
                                    .title(objGeoFenceForSiteMapBaidu.getUserName()));
                        }
                        // The new fence joins the shared list in LocationService so location
                        // tracking sees it without reloading.
                        LocationService.fencelist.add(new Fence(0.0, 0.0, objGeoFenceForSiteMapBaidu.getSouthWestLatitude(),
                                objGeoFenceForSiteMapBaidu.getSouthWestLongitude(), objGeoFenceForSiteMapBaidu.getNorthEastLatitude(),
                                objGeoFenceForSiteMapBaidu.getNorthEastLongitude(), "", objGeoFenceForSiteMapBaidu.getUserName(),
                                objGeoFenceForSiteMapBaidu.getEmailId(), objGeoFenceForSiteMapBaidu.getMobileNo(),objGeoFenceForSiteMapBaidu.getCustomerId()+"",objGeoFenceForSiteMapBaidu.getCustomerType()+""));

                        // Runs only when the session's visit start id is not the string "okay";
                        // that id is then parsed as an int. A fence log row is saved with the
                        // current Baidu coordinates and UTC time, and LocationService state is set
                        // so the user counts as inside this fence.
                        if(!(new SessionManager(getApplicationContext()).getVisit_start_with_id()).equals("okay")){
                            tables.getAppDatabase().fenceLogDao().insertSingle(new Columns.FenceLog(1,Integer.parseInt(
                                    new SessionManager(getApplicationContext()).getVisit_start_with_id()),objGeoFenceForSiteMapBaidu.getCustomerId(), BaiduLocation.LATITUDE,BaiduLocation.LONGITUDE,LocationService.getDateTimeUTC()));
                            LocationService.last_fence_custId = objGeoFenceForSiteMapBaidu.getCustomerId()+"";
                            LocationService.first_in = false;
                            LocationService.first_out = true;

                            LocationService.last_checkin_fence = new Fence(0.0, 0.0, objGeoFenceForSiteMapBaidu.getSouthWestLatitude(),
                                    objGeoFenceForSiteMapBaidu.getSouthWestLongitude(), objGeoFenceForSiteMapBaidu.getNorthEastLatitude(),
                                    objGeoFenceForSiteMapBaidu.getNorthEastLongitude(), "", objGeoFenceForSiteMapBaidu.getUserName(),
                                    objGeoFenceForSiteMapBaidu.getEmailId(), objGeoFenceForSiteMapBaidu.getMobileNo(),objGeoFenceForSiteMapBaidu.getCustomerId()+"",objGeoFenceForSiteMapBaidu.getCustomerType()+"");
                        }
                    }
                }
                break;

            case "geofence.php/all":
                VolleyResponseParams.GetAllGeoFence objGetAllGeoFenceResponse = VolleyResponseParams.GetAllGeoFence.getAllGeoFence(jsonObject);
                // Every reply resets to normal mode first; the home-fence branch below switches
                // back to home mode when needed.
                tvCreateFence.setText(getString(R.string.create_fence));
                isHomeFenceButtonEnable = false;
                imgvCenterLocationMarker.setVisibility(View.GONE);
                hmGeoFenceInfo.clear();
                // Clearing the map removes every overlay, so redrawing the full list never stacks
                // duplicate polygons or markers.
                bmSiteMap.clear();

                VolleyResponseParams.GetAllGeoFence.HomeFence objHomeFence = objGetAllGeoFenceResponse.getHomeFence();
                // A south-west latitude of exactly 0 is read as "no home fence".
                if (objHomeFence.getSouthWestLatitude() != 0) {
                    List<LatLng> latLngPolygonPointsForRectangle = SiteMapBaidu.getLatLngPolygonPointsForRectangle(objHomeFence.getNorthEastLatitude(), objHomeFence.getSouthWestLatitude()
                            , objHomeFence.getNorthEastLongitude(), objHomeFence.getSouthWestLongitude());

                    OverlayOptions ooPolygon = new PolygonOptions().points(latLngPolygonPointsForRectangle).stroke(new Stroke(1, ContextCompat.getColor(this, R.color.HomeFence))).fillColor(ContextCompat.getColor(this, R.color.HomeFence));
                    bmSiteMap.addOverlay(ooPolygon);

                    // The home marker is titled "Home", which setFenceDetails recognises to skip
                    // the details panel.
                    bmSiteMap.addOverlay(new MarkerOptions()
                            .position(SiteMapBaidu.getPolygonCenterPoint(latLngPolygonPointsForRectangle))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.home_pin))
                            .title("Home"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Home Fence Found, Create Home Fence", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), getString(R.string.move_marker_for_accurate_home_location), Toast.LENGTH_SHORT).show();
                    tvCreateFence.setText(getString(R.string.create_home));
                    // Home mode also shows the centre marker, which the toast asks the user to
                    // move for an accurate home position.
                    isHomeFenceButtonEnable = true;
                    imgvCenterLocationMarker.setVisibility(View.VISIBLE);
                }

                // A null fence list leaves only the home fence, or nothing, on the map.
                if (objGetAllGeoFenceResponse.getLstGeoFence() != null) {
                    for (VolleyResponseParams.GetAllGeoFence.GeoFence objGetAllGeoFence : objGetAllGeoFenceResponse.getLstGeoFence()) {
                        // Fills the lookup that marker taps use, keyed the same way as the marker
                        // titles below.
                        hmGeoFenceInfo.put(objGetAllGeoFence.getUserName(), objGetAllGeoFence);
                        List<LatLng> pts = SiteMapBaidu.getLatLngPolygonPointsForRectangle(objGetAllGeoFence.getNorthEastLatitude()
                                , objGetAllGeoFence.getSouthWestLatitude()
                                , objGetAllGeoFence.getNorthEastLongitude()
                                , objGetAllGeoFence.getSouthWestLongitude());

                        OverlayOptions ooPolygon = new PolygonOptions().points(pts).stroke(new Stroke(1, ContextCompat.getColor(this, R.color.mapFence))).fillColor(ContextCompat.getColor(this, R.color.mapFence));
                        bmSiteMap.addOverlay(ooPolygon);

                        if (objGetAllGeoFence.getCustomerType() == 1 || objGetAllGeoFence.getCustomerType() == 3) {
                            bmSiteMap.addOverlay(new MarkerOptions()
                                    .position(SiteMapBaidu.getPolygonCenterPoint(pts))
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.map_marker_red))
                                    .title(objGetAllGeoFence.getUserName()));
                        } else {
                            bmSiteMap.addOverlay(new MarkerOptions()
                                    .position(SiteMapBaidu.getPolygonCenterPoint(pts))
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.map_marker_blue))
                                    .title(objGetAllGeoFence.getUserName()));
                        }
                    }
                }
                break;

            case "geofence.php/admhome":
                // This reply's geometry is taken from the request object handed back as
                // responseObj, not from the JSON. North, south, east and west are passed as
                // north-east latitude, south-west latitude, north-east longitude and south-west
                // longitude.
                VolleyRequestParams.AddHomeFence objAddHomeFence = (VolleyRequestParams.AddHomeFence) responseObj;
                List<LatLng> latLngPolygonPointsForRectangle = SiteMapBaidu.getLatLngPolygonPointsForRectangle(objAddHomeFence.getNorth(), objAddHomeFence.getSouth()
                        , objAddHomeFence.getEast(), objAddHomeFence.getWest());

                OverlayOptions ooPolygon = new PolygonOptions().points(latLngPolygonPointsForRectangle).stroke(new Stroke(1, ContextCompat.getColor(this, R.color.HomeFence))).fillColor(ContextCompat.getColor(this, R.color.HomeFence));
                bmSiteMap.addOverlay(ooPolygon);

                bmSiteMap.addOverlay(new MarkerOptions()
                        .position(SiteMapBaidu.getPolygonCenterPoint(latLngPolygonPointsForRectangle))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.home_pin))
                        .title("Home"));
                // Once a home fence exists the button returns to normal fence creation and the
                // centre marker is hidden.
                tvCreateFence.setText(getString(R.string.create_fence));
                isHomeFenceButtonEnable = false;
                imgvCenterLocationMarker.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Left empty; raw replies change nothing on this screen.
     */
    @Override
    public void volleyResponse(String apiName, String response, Object responseObj) throws JSONException {

    }

    /**
     * Left empty; a failed request leaves the map and buttons as they were.
     */
    @Override
    public void volleyResponseOnFail(JSONObject jsonObject, String apiName, Object responseObj) throws JSONException {

    }

    @Override
    public void onMapClick(LatLng latLng) {
           // Tapping empty map closes any info window and hides the details panel and directions
           // button.
           bmSiteMap.hideInfoWindow();
           lnlytFenceDetails.setVisibility(View.GONE);
           imgvViewOnBaiduMap.setVisibility(View.GONE);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Points of interest on the base map are not handled here.
        return false;
    }
}
