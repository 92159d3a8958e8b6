/*
 * Provides the geometry and dialogs for Baidu map geofences. A fence is a square extending
 * FENCE_SIZE degrees each way from a center point. The home-fence dialog centers it on the map's
 * current target, while the geo-fence dialog centers it on the device position held in
 * BaiduLocation.LATITUDE/LONGITUDE and ties it to a chosen lead or pipeline. Both dialogs cast the
 * activity to VolleyRequest.OnVolleyRequestComplete, so the calling activity must implement it to
 * receive the server reply. isFenceIn tests that same device position against a polygon's bounding
 * box.
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.lansadex.wuerth_crm_china.AddNewVisitActivity;
import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.SessionManager;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SiteMapBaidu {
    /**
     * Half the side of a fence in degrees; a center at latitude 31.230 gives edges at 31.229 and
     * 31.231, a box 0.002 degrees across.
     */
    public static final double FENCE_SIZE = 0.001;


    /**
     * Returns the corners in order north-east, north-west, south-west, south-east, walking round
     * the rectangle without crossing.
     */
    public static List<LatLng> getLatLngPolygonPointsForRectangle(double minLat, double maxLat, double minLong, double maxLong) {
        List<LatLng> polygonPoints = new ArrayList<>();
        polygonPoints.add(new LatLng(maxLat, maxLong));
        polygonPoints.add(new LatLng(maxLat, minLong));
        polygonPoints.add(new LatLng(minLat, minLong));
        polygonPoints.add(new LatLng(minLat, maxLong));

        return polygonPoints;
    }


    /**
     * Returns the center of the points' bounding box, not a weighted centroid; for latitudes
     * 30.000 to 30.002 that is 30.001.
     */
    public static LatLng getPolygonCenterPoint(List<LatLng> polygonPoints) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : polygonPoints) {
            b.include(p);
        }
        LatLngBounds n = b.build();
        return n.getCenter();
    }

    /**
     * Checks the last known device position against the bounding box of the points, so for a
     * non-rectangular polygon a point inside the box but outside the shape still counts as in.
     */
    public static boolean isFenceIn(List<LatLng> polygonPoints) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : polygonPoints) builder.include(point);
        LatLngBounds polygonBounds = builder.build();
        LatLng latLng = new LatLng(BaiduLocation.LATITUDE, BaiduLocation.LONGITUDE);
        return polygonBounds.contains(latLng);
    }

    public static void getGPSDialog(final Activity activity) {
        // Does nothing when GPS is on; otherwise it shows a non-cancelable prompt whose only
        // button opens the system location settings.
        if (!CommonUtilities.isGPSEnabled(activity)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(activity.getResources().getString(R.string.gps_network_not_enabled));
            dialog.setCancelable(false);
            dialog.setPositiveButton(activity.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                }
            });
            dialog.show();
        }
    }


    public static void getCreateHomeFenceDialog(final Activity activity, final BaiduMap baiduMap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.create_home);
        alertDialog.setMessage(activity.getString(R.string.want_to_home));

        // Only the neutral Yes button sends the request; No just dismisses.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, R.string.creating_home, Toast.LENGTH_SHORT).show();
                // Uses the map's center target, not the device location, so the home fence follows
                // where the user has panned.
                LatLng currentMapLatlng = baiduMap.getMapStatus().target;
                LatLng currentMapSouthWestMapLatlng = new LatLng(currentMapLatlng.latitude - FENCE_SIZE, currentMapLatlng.longitude - FENCE_SIZE);
                LatLng currentMapNorthEastMapLatlng = new LatLng(currentMapLatlng.latitude + FENCE_SIZE, currentMapLatlng.longitude + FENCE_SIZE);

                // Arguments go north latitude, south latitude, east longitude, west longitude; the
                // session user id is parsed as an int.
                ExecuteVolleyRequest.addHomeFence((VolleyRequest.OnVolleyRequestComplete) activity, activity, new VolleyRequestParams.AddHomeFence(Integer.parseInt(new SessionManager(activity).getUser_Id()),
                        currentMapNorthEastMapLatlng.latitude, currentMapSouthWestMapLatlng.latitude, currentMapNorthEastMapLatlng.longitude, currentMapSouthWestMapLatlng.longitude,
                        CommonUtilities.getLocalIpV4Address()));
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the non-cancelable create-fence form. The caller's list is rebuilt with the same items
     * and then gets a placeholder with -1 ids at index 0, so the list grows by one per call and
     * position 0 is never a real entry.
     */
    public static void getCreateGeoFenceDialog(final Activity activity, List<VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate> lstGetLeadWithPipelinesOnFenceCreate) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.geofenceform);
        final SearchableSpinner sspLeadPipeline = (SearchableSpinner) dialog.findViewById(R.id.autocompltet_lead_pipeline);
        Button create_fence = (Button) dialog.findViewById(R.id.create_fence);
        Button add_new_cust = (Button) dialog.findViewById(R.id.add_new_cust);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.close);

        List<VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate> lstGetLeadWithPipelinesOnFenceCreateTemp = new ArrayList<>();
        for (VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate getLeadsWithPipelinesOnFenceCreate : lstGetLeadWithPipelinesOnFenceCreate) {
            lstGetLeadWithPipelinesOnFenceCreateTemp.add(getLeadsWithPipelinesOnFenceCreate);
        }
        lstGetLeadWithPipelinesOnFenceCreate.clear();
        lstGetLeadWithPipelinesOnFenceCreate.addAll(lstGetLeadWithPipelinesOnFenceCreateTemp);
        lstGetLeadWithPipelinesOnFenceCreateTemp.clear();
        lstGetLeadWithPipelinesOnFenceCreate.add(0, new VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate(-1, -1, "Select", -1, 1, -1, -1, "-1", 0));

        ArrayAdapter<VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate> autoCompleteAdapter = new ArrayAdapter<VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate>(activity, android.R.layout.simple_spinner_item, lstGetLeadWithPipelinesOnFenceCreate);
        autoCompleteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sspLeadPipeline.setAdapter(autoCompleteAdapter);
        // Maps each lead name to its entry, placeholder included; if two entries share a name, the
        // later one wins.
        final HashMap<String, VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate> hmGetLeadsWithPipeline = new HashMap<>();
        for (VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate getLeadsWithPipelinesOnFenceCreate : lstGetLeadWithPipelinesOnFenceCreate) {
            hmGetLeadsWithPipeline.put(getLeadsWithPipelinesOnFenceCreate.getLeadName(), getLeadsWithPipelinesOnFenceCreate);
        }

        create_fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder; a selection whose text has no entry in the map
                // gets the same toast.
                if (sspLeadPipeline.getSelectedItemPosition() != 0) {
                    if (hmGetLeadsWithPipeline.get(sspLeadPipeline.getSelectedItem().toString()) != null) {

                        VolleyResponseParams.GetLeadsWithPipelinesOnFenceCreate selectedGetLeadsWithPipelinesOnFenceCreate = hmGetLeadsWithPipeline.get(sspLeadPipeline.getSelectedItem().toString());

                        SessionManager sessionManager = new SessionManager(activity);
                        // Square of FENCE_SIZE around the device position; the same coordinates
                        // are also sent as strings for the fence center.
                        LatLng currentMapSouthWestMapLatlng = new LatLng(BaiduLocation.LATITUDE - FENCE_SIZE,
                                BaiduLocation.LONGITUDE - FENCE_SIZE);
                        LatLng currentMapNorthEastMapLatlng = new LatLng(BaiduLocation.LATITUDE + FENCE_SIZE, BaiduLocation.LONGITUDE + FENCE_SIZE);
                        ExecuteVolleyRequest.createGeoFence((VolleyRequest.OnVolleyRequestComplete) activity, activity, new VolleyRequestParams.CreateGeoFence(Integer.parseInt(sessionManager.getUser_Id()),
                                selectedGetLeadsWithPipelinesOnFenceCreate.getLeadId(), selectedGetLeadsWithPipelinesOnFenceCreate.getCustomerType(), BaiduLocation.LATITUDE + "", BaiduLocation.LONGITUDE + "",
                                currentMapNorthEastMapLatlng.latitude, currentMapSouthWestMapLatlng.latitude, currentMapNorthEastMapLatlng.longitude, currentMapSouthWestMapLatlng.longitude,
                                CommonUtilities.getLocalIpV4Address()));
                        dialog.dismiss();
                    } else
                        Toast.makeText(activity, R.string.lead_or_pipe, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(activity, R.string.lead_or_pipe, Toast.LENGTH_SHORT).show();
            }
        });

        add_new_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the form for a new visit screen instead of creating a fence.
                activity.startActivity(new Intent(activity, AddNewVisitActivity.class));
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since the dialog is not cancelable, this icon is the way to close it without
                // acting.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
