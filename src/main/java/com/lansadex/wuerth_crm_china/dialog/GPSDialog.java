package com.lansadex.wuerth_crm_china.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.lansadex.wuerth_crm_china.R;

public class GPSDialog {

    /**
     * Returns true when GPS is on. Otherwise it returns false and shows an alert that can only be
     * closed by opening the location settings, as the other GPS alerts of the app do.
     */
    public static boolean gpsDialog(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gpsEnabled) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.gps_network_not_enabled))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .show();
        }
        return gpsEnabled;
    }
}
