/*
 * Fills an about screen with the app version, OS release, device brand and model, plus the device
 * ID and a latitude,longitude pair once permissions allow. onCreate binds the views, makes the
 * back row trigger the normal back action, then asks Nammu for phone-state and both location
 * permissions in one request. The device ID and location are written only inside the granted
 * callback, while version, OS and model are set right after the request without waiting for it. A
 * refusal only shows a short toast, so those two fields keep whatever the layout gives them.
 */
package com.lansadex.wuerth_crm_china;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class About extends LangSupportBaseActivity {
    LinearLayout back;
    TextView imei;
    TextView last_loc;
    TextView model;
    TextView os;
    TextView tvAppVersion;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar on this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about);
        this.tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
        this.imei = (TextView) findViewById(R.id.imei);
        this.os = (TextView) findViewById(R.id.os);
        this.model = (TextView) findViewById(R.id.model);
        this.last_loc = (TextView) findViewById(R.id.lst_loc);
        this.back = (LinearLayout) findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                About.this.onBackPressed();
            }
        });
        // All three permissions are requested together, so the granted callback runs only when the
        // whole set is accepted.
        Nammu.askForPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback() {
            public void permissionGranted() {
                About.this.imei.setText(About.this.getIMEI());
                // Country "44" takes its position from Baidu instead of the system location service
                if (new SessionManager(About.this.getApplicationContext()).getcountryId().equals("44")) {
                    // Same comma-joined format as the GPS branch below, e.g. 31.2 and 121.4 give
                    // "31.2,121.4".
                    About.this.last_loc.setText(BaiduLocation.LATITUDE + "," + BaiduLocation.LONGITUDE);
                } else {
                    if (ActivityCompat.checkSelfPermission(About.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.checkSelfPermission(About.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    // Only the GPS provider's cached fix is read and no new fix is requested; it
                    // is null when that provider has none or is disabled, which leads to the
                    // Unknown Location text.
                    Location location = ((LocationManager) About.this.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        About.this.last_loc.setText(location.getLatitude() + "," + location.getLongitude());
                    } else {
                        About.this.last_loc.setText("Unknown Location");
                    }
                }
            }

            public void permissionRefused() {
                Toast.makeText(About.this.getApplicationContext(), R.string.perm_require_to_get_info, Toast.LENGTH_SHORT).show();
            }
        });
        // The version is a fixed literal rather than read from the package, so it changes only
        // when this string is edited.
        this.tvAppVersion.setText("1.0.22");
        this.os.setText(getOS());
        this.model.setText(getModel());
    }

    /**
     * Called only from the granted callback, where READ_PHONE_STATE is already held.
     */
    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return telephonyManager.getDeviceId();
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Brand is upper-cased and model kept as reported, joined by one space, e.g. brand "acme" and
     * model "X1" give "ACME X1".
     */
    public String getModel() {
        return Build.BRAND.toUpperCase() + " " + Build.MODEL;
    }

    public String getOS() {
        return String.valueOf(Build.VERSION.RELEASE);
    }
}
