/*
 * Tracks a phone call placed through the app: off-hook marks the call as started, and the
 * following idle clears the app-call flag. Only the constructor that takes a Context sets that
 * flag, so an instance made with the no-arg constructor ignores state changes, and after one
 * completed call an instance ignores later calls. The class also reads the newest call-log
 * duration and provides static formatters for durations and dates.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyPhoneListener extends PhoneStateListener {
    boolean onCall = false;
    Context context;
    /**
     * Set true only by the Context constructor and cleared once an app call returns to idle.
     */
    boolean phoneCallingByApp = false;
    public MyPhoneListener(){

    }
    public MyPhoneListener(Context con){
        this.context = con;
        this.phoneCallingByApp = true;

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK: //Call is established
                if (phoneCallingByApp){
                    onCall = true;
                }

                break;

            case TelephonyManager.CALL_STATE_IDLE: //Call is finished
                // Acts only if off-hook was seen first, so an idle report before a call has
                // started does nothing.
                if (onCall && phoneCallingByApp) {

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 1500);

                    phoneCallingByApp = false;
                }

                break;

        }

    }
    /**
     * Seconds to zero-padded hours, minutes and seconds. For example, 3725 becomes "01 Hrs 02 Mins
     * 05 Sec". Hours wrap at 24, so 90000 seconds gives "01 Hrs 00 Mins 00 Sec".
     */
    public static String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;
        return String.format("%02d Hrs %02d Mins %02d Sec", h,m,s);
    }

    /**
     * Same split from milliseconds, unpadded and with a double colon after hours. For example,
     * 3725000 gives "1::2:5". Hours wrap at 24 here as well.
     */
    public static String convertMilliSecToHMmSs(long millisForHuman) {

        long seconds = (millisForHuman / 1000) % 60;
        long minutes = (millisForHuman / (1000 * 60)) % 60;
        long hours = (millisForHuman / (1000 * 60 * 60)) % 24;

        return hours+"::"+minutes+":"+seconds;

    }

    /**
     * Reads the newest row of the call log, the first in its default order (newest first).
     * DURATION holds seconds. An empty call log gives "0".
     */
    public String getCallDurationInSeconds(Context context) {
        Uri allCalls = CallLog.Calls.CONTENT_URI;
        // Querying the call log needs the call-log read permission. Without it the resolver throws
        // a SecurityException.
        Cursor c = context.getContentResolver().query(allCalls, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (!c.moveToFirst()) {
            c.close();
            return "0";
        }
        String phNumber = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
        String callDuration = c.getString(c.getColumnIndex(CallLog.Calls.DURATION));
        String callDate = c.getString(c.getColumnIndex(CallLog.Calls.DATE));

        c.close();
        Log.e("Phone Number : ",phNumber);
        Log.e("Duration : ",callDuration);



        return (callDuration);
    }

    /**
     * Date.parse accepts loose date text and throws IllegalArgumentException on input it cannot
     * parse. The output uses the default locale and time zone.
     */
    public static String getDateFormatToDisplay(String date_to_refactored) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd, MMM yyyy HH:mm:ss");
        long timestamp = Date.parse(date_to_refactored);
        return formatter.format(timestamp);
    }
}
