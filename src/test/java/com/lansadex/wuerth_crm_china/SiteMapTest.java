// The site map jobs: the user's fences from the server are shown and a tapped fence shows its
// customer, a fence is created for a customer (during a visit it counts as entered), the home fence
// is created. The map is a stand-in that draws nothing: marker and map taps go to the screen's
// listener methods, as the map would send them.
package com.lansadex.wuerth_crm_china;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Spinner;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;
import com.lansadex.wuerth_crm_china.database.Columns;
import com.lansadex.wuerth_crm_china.database.DBConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test opens SiteMapBaiduActivity signed in, with a location fix set before it opens; map and
 * marker taps are sent to the screen's listener methods directly, and fences are checked on the
 * map's polygons and in LocationService's static state.
 */
public class SiteMapTest extends ServerTest {

    /** As Home leaves it: its BaiduLocation, here with a fix in Pudong, and GPS on. */
    @Before
    public void homeWithAFix() {
        // The screen reads Home.baiduLocation and the static BaiduLocation coordinates, so both
        // are set before it opens.
        Home.baiduLocation = new BaiduLocation(RuntimeEnvironment.getApplication());
        BaiduLocation.LATITUDE = 31.2304;
        BaiduLocation.LONGITUDE = 121.4737;
        // Robolectric's LocationManager shadow then reports the GPS provider as on.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void forgetFences() {
        // These are statics that outlive a test; they go back to their starting values: no fix,
        // empty fence list, first_in true, first_out false and no last check-in fence.
        Home.baiduLocation = null;
        BaiduLocation.LATITUDE = 0;
        BaiduLocation.LONGITUDE = 0;
        LocationService.fencelist.clear();
        LocationService.first_in = true;
        LocationService.first_out = false;
        LocationService.last_checkin_fence = null;
    }

    private SiteMapBaiduActivity open() throws Exception {
        signIn();
        return Robolectric.buildActivity(SiteMapBaiduActivity.class).setup().get();
    }

    /** Taps "view all" and waits for the fences. */
    private static void viewAll(final SiteMapBaiduActivity map) throws Exception {
        map.findViewById(R.id.cvViewAllFence).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // hmGeoFenceInfo fills when the fence reply arrives, so non-empty means the fences
                // are loaded.
                return !map.hmGeoFenceInfo.isEmpty();
            }
        });
    }

    /** Taps the marker the map shows with this title at this point. */
    private static void tapMarker(SiteMapBaiduActivity map, String title, double latitude, double longitude) {
        map.onMarkerClick((Marker) map.bmSiteMap.addOverlay(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title)));
    }

    /** The fill colours of the fences the map draws. */
    private static Set<Integer> fenceColours(SiteMapBaiduActivity map) {
        // A set: any number of fences drawn in one colour count as one element.
        Set<Integer> colours = new HashSet<>();
        for (Overlay overlay : map.bmSiteMap.getOverlays()) {
            if (overlay instanceof Polygon) colours.add(((Polygon) overlay).getFillColor());
        }
        return colours;
    }

    @Test
    public void fencesAreShownAndATappedFenceShowsItsCustomer() throws Exception {
        SiteMapBaiduActivity map = open();
        viewAll(map);
        // All the server's fences are drawn in mapFence, and with no home fence yet the button
        // offers create_home.
        assertEquals(Collections.singleton(ContextCompat.getColor(map, R.color.mapFence)), fenceColours(map));
        assertEquals(map.getString(R.string.create_home), map.tvCreateFence.getText().toString());

        tapMarker(map, "Huayang Motors", 31.2304, 121.4737);
        assertEquals(View.VISIBLE, map.lnlytFenceDetails.getVisibility());
        assertEquals("Huayang Motors", map.tvFenceName.getText().toString());
        // The screen writes the value after a leading space.
        assertEquals(" chen@huayang.example.com", map.tvEmail.getText().toString());
        assertEquals(" 13900000001", map.tvMobileNo.getText().toString());
        map.imgvViewOnBaiduMap.performClick();
        // The navigation icon starts an activity whose data carries the fence's point as
        // destination.
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().contains("destination=31.2304,121.4737"));

        // A map tap away from any marker hides the fence details.
        map.onMapClick(new LatLng(31.0, 121.0));
        assertEquals(View.GONE, map.lnlytFenceDetails.getVisibility());
    }

    @Test
    public void fenceCreatedForACustomerDuringAVisitCountsAsEntered() throws Exception {
        // A visit started with id "1" before the screen opens makes the new fence count as entered
        // during that visit.
        new SessionManager(RuntimeEnvironment.getApplication()).setVisit_start_with_id("1");
        final SiteMapBaiduActivity map = open();
        // At zoom 12 the create tap is refused with the zoom toast; after the current-location tap
        // it opens the form.
        map.bmSiteMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(12).build()));
        map.cvCreateFence.performClick();
        assertEquals(map.getString(R.string.please_zoom_on_your_current_location), ShadowToast.getTextOfLatestToast());
        map.imgvCurrentLocation.performClick();

        map.cvCreateFence.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.create_fence) != null;
            }
        });
        Dialog form = ShadowDialog.getLatestDialog();
        ((Spinner) form.findViewById(R.id.autocompltet_lead_pipeline)).setSelection(1);
        form.findViewById(R.id.create_fence).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LocationService.fencelist.size() == 1;
            }
        });
        Fence fence = LocationService.fencelist.get(0);
        assertEquals("1", fence.getCustId());
        // The new fence's bounds surround the fix set in homeWithAFix.
        assertTrue(fence.getSouthWestLatitude() < 31.2304 && 31.2304 < fence.getNorthEastLatitude());
        assertTrue(fence.getSouthWestLongitude() < 121.4737 && 121.4737 < fence.getNorthEastLongitude());
        List<Columns.FenceLog> logs = new DBConnection(map).getAppDatabase().fenceLogDao().getAll();
        assertEquals(1, logs.size());
        // One fence log is written, of type 1 and tied to visit 1.
        assertEquals(1, logs.get(0).getType());
        assertEquals(1, logs.get(0).getVisitId());
        // Creating the fence inside it sets first_out, the state LocationService keeps after an
        // entry.
        assertTrue(LocationService.first_out);
        assertEquals(Collections.singleton(ContextCompat.getColor(map, R.color.mapFence)), fenceColours(map));

        tapMarker(map, "Huayang Motors", 31.2304, 121.4737);
        assertEquals(" chen@huayang.example.com", map.tvEmail.getText().toString());
    }

    @Test
    public void homeFenceIsCreatedAndKept() throws Exception {
        final SiteMapBaiduActivity map = open();
        viewAll(map);
        map.cvCreateFence.performClick();
        // With no home fence yet the create tap asks first; the neutral button chooses the home
        // fence.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home fence button is disabled once the home fence is saved.
                return !map.isHomeFenceButtonEnable;
            }
        });
        assertEquals(map.getString(R.string.create_fence), map.tvCreateFence.getText().toString());
        assertTrue(fenceColours(map).contains(ContextCompat.getColor(map, R.color.HomeFence)));

        // A new screen loads the home fence from the server: the button stays disabled, the centre
        // marker is hidden and the HomeFence colour is drawn.
        SiteMapBaiduActivity again = Robolectric.buildActivity(SiteMapBaiduActivity.class).setup().get();
        viewAll(again);
        assertFalse(again.isHomeFenceButtonEnable);
        assertEquals(View.GONE, again.imgvCenterLocationMarker.getVisibility());
        assertTrue(fenceColours(again).contains(ContextCompat.getColor(map, R.color.HomeFence)));
    }
}
