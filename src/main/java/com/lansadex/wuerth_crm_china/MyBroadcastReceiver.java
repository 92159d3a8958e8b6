package com.lansadex.wuerth_crm_china;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the daily 08:00 and 23:59 alarms: posts the working day notification, which tells
 * whether the day has been started.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean started = new SessionManager(context).getWorkingDayStatus() == 1;
        new NotificationHelper(context).createNotification(context.getString(R.string.app_name),
                context.getString(started ? R.string.day_started : R.string.start_day));
    }
}
