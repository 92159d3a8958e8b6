/*
 * Broadcast receiver that holds an alarm receiver instance but does nothing when a broadcast
 * arrives.
 */
package com.lansadex.wuerth_crm_china;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStart extends BroadcastReceiver {

    AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
