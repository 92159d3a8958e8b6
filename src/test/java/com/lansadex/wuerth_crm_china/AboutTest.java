// The about screen: app version, device, IMEI and the last Baidu position; back leaves it.
package com.lansadex.wuerth_crm_china;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs against the same sign-in flow as the other screen tests: signIn() is called first so the
 * About screen opens within a session.
 */
public class AboutTest extends ServerTest {

    private static String text(About about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAppDeviceAndLastPosition() throws Exception {
        signIn();
        // Permissions and the fake device id are set before the activity is built, because setup()
        // runs create/start/resume and the fields are filled during that pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // The screen's last-position field joins these two static values with a comma, so 31.2304
        // and 121.4737 are expected to show as "31.2304,121.4737".
        BaiduLocation.LATITUDE = 31.2304;
        BaiduLocation.LONGITUDE = 121.4737;
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("1.0.22", text(about, R.id.tvAppVersion));
        assertEquals(Build.VERSION.RELEASE, text(about, R.id.os));
        // Expected text is the brand upper-cased, one space, then the model as the build reports
        // it.
        assertEquals(Build.BRAND.toUpperCase() + " " + Build.MODEL, text(about, R.id.model));
        assertEquals("860000000000001", text(about, R.id.imei));
        assertEquals("31.2304,121.4737", text(about, R.id.lst_loc));
        // Clicking back is expected to finish the activity rather than start another screen.
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
