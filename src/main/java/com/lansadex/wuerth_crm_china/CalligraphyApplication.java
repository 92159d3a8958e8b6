/*
 * Process-wide setup and shared services. onCreate stores the static instance and initialises the
 * map SDK, the notification channel, ConnectionBuddy and Calligraphy's default font. It then
 * schedules two daily wake-up alarms, one near 08:00 and one near 23:59, both broadcasting to
 * MyBroadcastReceiver. getApplicationContext is routed through the localization delegate. The
 * Volley queue is created lazily from that context, so every request added through addToReqQueue
 * runs on one shared queue.
 */
package com.lansadex.wuerth_crm_china;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.ahmedjazzar.rosetta.LanguageSwitcher;
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CalligraphyApplication extends Application{

    /**
     * Set in onCreate, so getInstance returns null if it is read before the application has been
     * created.
     */
    public static CalligraphyApplication instance = null;
    public BaiduLocationService locationService;
    private HashSet<Locale> supportedLocales;
    public Locale firstLaunchLocale;
    LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate(this);
    private RequestQueue mRequestQueue;
    public static LanguageSwitcher languageSwitcher;
    /**
     * ID of the channel created in createNotificationChannel. Notifications meant for it on API 26
     * and above need that channel to exist first.
     */
    public static final String CHANNEL_ID = "WuerthServiceChannel";
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the localization delegate reapply the chosen locale after a system configuration
        // change.
        localizationDelegate.onConfigurationChanged(this);
    }



    @Override
    public Context getApplicationContext() {
        // Every caller of getApplicationContext, including getReqQueue, gets the delegate's
        // locale-adjusted context instead of the plain one.
        return localizationDelegate.getApplicationContext(super.getApplicationContext());
    }

    public static CalligraphyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("alarmset", "okay");
        instance = this;
        SDKInitializer.initialize(this);
        createNotificationChannel();
        // Initialize ConnectionBuddy.
        ConnectionBuddyConfiguration networkInspectorConfiguration = new ConnectionBuddyConfiguration.Builder(this).build();
        ConnectionBuddy.getInstance().init(networkInspectorConfiguration);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/WuerthBook.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        Intent intent = new Intent(getBaseContext(), MyBroadcastReceiver.class);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Both intents target the same receiver, so request code 1234 is what keeps this
        // PendingIntent distinct from the 23:59 one; with equal codes the second would overwrite
        // the first. FLAG_UPDATE_CURRENT reuses the same PendingIntent when onCreate runs again,
        // so the alarm is replaced instead of added twice.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1234, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calNotification = Calendar.getInstance();

        // Only the hour and minute are set; seconds and milliseconds keep the current values. If
        // 08:00 has already passed today, the start time moves to tomorrow.
        calNotification.set(Calendar.HOUR_OF_DAY, 8);
        calNotification.set(Calendar.MINUTE, 0);
        if (calNotification.getTimeInMillis() < System.currentTimeMillis()) calNotification.add(Calendar.DAY_OF_MONTH, 1);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calNotification.getTimeInMillis(), pendingIntent);
        // This call uses the same PendingIntent as the set call above, so AlarmManager replaces
        // that one-shot alarm with a daily inexact repeat starting at the same time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calNotification.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);


        Intent intent1 = new Intent(getBaseContext(), MyBroadcastReceiver.class);
        AlarmManager alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 123456, intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calNotification1 = Calendar.getInstance();

        calNotification1.set(Calendar.HOUR_OF_DAY, 23);
        calNotification1.set(Calendar.MINUTE, 59);
        // Example: at 22:00 the 08:00 time has passed and moves to tomorrow, while 23:59 is still
        // ahead and stays today.
        if (calNotification1.getTimeInMillis() < System.currentTimeMillis()) calNotification1.add(Calendar.DAY_OF_MONTH, 1);
        alarmManager1.set(AlarmManager.RTC_WAKEUP, calNotification1.getTimeInMillis(), pendingIntent1);
        alarmManager1.setInexactRepeating(AlarmManager.RTC_WAKEUP, calNotification1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);
    }
    /**
     * Fills the locale set first, because the static languageSwitcher needs the set and
     * firstLaunchLocale already built.
     */
    private void init(){
        AutomatedSupportedLocales();
        manualSupportedLocales();
        languageSwitcher=new  LanguageSwitcher(this,firstLaunchLocale);
        languageSwitcher.setSupportedLocales(supportedLocales);
    }
    private void AutomatedSupportedLocales(){
    }
    private  void manualSupportedLocales(){
        firstLaunchLocale=new Locale("us");
        supportedLocales = new HashSet<>();
        supportedLocales.add(Locale.US);
        supportedLocales.add(Locale.GERMAN);
        supportedLocales.add(Locale.CHINA);
        LanguageSwitcher languageSwitcher=new  LanguageSwitcher(this,firstLaunchLocale);
        languageSwitcher.setSupportedLocales(supportedLocales);
    }
    public RequestQueue getReqQueue() {
        // Created on first use and then reused, so all callers share one queue and its worker
        // threads.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToReqQueue(Request<T> req, String tag) {
        // The tag lets cancelPendingReq cancel this request later, while requests added through
        // the untagged overload below cannot be cancelled by tag.
        req.setTag(tag);
        getReqQueue().add(req);
    }

    public <T> void addToReqQueue(Request<T> req) {
        getReqQueue().add(req);
    }

    public void cancelPendingReq(Object tag) {
        // If no request was ever queued there is nothing to cancel, and the check avoids creating
        // a queue just to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26, so older devices skip this step and post
        // notifications without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }}
}
