/*
 * Receives a broadcast, writes a log line and vibrates the device once for 500 milliseconds.
 */
package com.lansadex.wuerth_crm_china;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    final public static String ONE_TIME = "oneTime";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("alarm", "alarm");
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // From API 26 the vibration uses a one-shot effect at default amplitude; older versions
        // take the plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }

    }
}
