/*
 * Handles broadcasts, and on boot completion restarts LocationService for a logged-in user when
 * that service is not already running. It then schedules a daily inexact repeating wake-up alarm
 * that broadcasts to MyBroadcastReceiver, whatever the login state.
 */
package com.lansadex.wuerth_crm_china;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lansadex.wuerth_crm_china.global.CommonUtilities;

import java.util.Calendar;

public class yourActivityRunOnStartup extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Boot", "booted");
        // Only the boot-completed action does anything, and any other broadcast just logs.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            SessionManager session = new SessionManager(context);
            // Restart location tracking only for a logged-in user
            if (session.isLoggedIn()) {
                if(!CommonUtilities.isMyServiceRunning(context, LocationService.class)) {
                    Intent service = new Intent(context, LocationService.class);
                    context.startService(service);
                }
            }


            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Reusing request code 1234 with the same target and FLAG_UPDATE_CURRENT yields the
            // same PendingIntent on each boot, so scheduling again replaces the earlier alarm
            // instead of adding another.
            int ALARM_REQUEST_CODE = 1234;
            PendingIntent pi = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, new Intent(context, MyBroadcastReceiver.class),PendingIntent.FLAG_UPDATE_CURRENT);
            // Seconds and milliseconds keep the current values. If 08:00 has already passed today,
            // the first trigger is tomorrow's.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY,8); // daily alarm at 08:00
            calendar.set(Calendar.MINUTE,0);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
            alarmManager.set(alarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pi);
        }
    }
}
