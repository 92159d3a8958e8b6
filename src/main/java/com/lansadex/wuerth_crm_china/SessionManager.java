/*
 * Keeps the signed-in user's session in the app's default shared preferences through setters and
 * getters, and every setter commits at once. clearData and LogoutUser both wipe those preferences
 * but carry the app language across. They also set the first-time flag in a separate preferences
 * file, stop LocationService, truncate the local database and cancel notifications; LogoutUser
 * then restarts at MainActivity. Logout guards LogoutUser: it needs a connected network, a
 * successful background internet check, and no offline data or pending sync records. Otherwise it
 * shows a toast, and when data is pending it also posts a sync event. ConvertedTimeZone shifts
 * timestamps by the stored offset string.
 */
package com.lansadex.wuerth_crm_china;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.lansadex.wuerth_crm_china.database.DBConnection;
import com.lansadex.wuerth_crm_china.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;
    /**
     * One editor, made in the constructor, is shared by every setter. Each setter commits right
     * after its put, so no change waits for a later call.
     */
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "iConcept";
    private static final String IS_LOGIN = "is_logged_in";
    private static final String User_Id = "user_id";
    private static final String parentId = "parent_id";
    public static final String User_Name = "user_name";
    private static final String Mobile = "mobile_no";
    public static final String Token = "token";
    private static final String First_Name = "first_name";
    private static final String Last_Name = "last_name";
    public static final String appLang = "appLang";
    public static final String IMEI = "imei";
    public static final String visit_last_distance = "visit_last_distance";
    private static final String visit_start_with_id = "visit_started_id";
    private static final String PREF_VISIT_START_DATE = "visit_start_date";
    private static final String PREF_USER_TYPE = "user_type";
    private static final String east = "east";
    private static final String west = "west";
    private static final String north = "north";
    private static final String south = "south";
    private static final String isOffLineData = "is_offline_data_available";
    private static final String timeZone = "time_zone";
    private static final String countryId = "country_id";
    private static final String PREF_WORKING_DAY_STATUS = "working_day_status";
    private static final String PREF_WORKING_DAY_START_DATE_TIME = "working_day_start_date_time";
    private static final String PREF_WORKING_DAY_END_DATE_TIME = "working_day_end_date_time";
    private static final String isHomeFence = "isHomeFence";
    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();

    }

    public void setAppLang(String appLangStatus) {
        editor.putString(appLang, appLangStatus);
        // commit changes
        editor.commit();


    }

    /**
     * Getters differ in the default they return for a missing key. Most return a single space,
     * some return "", getVisit_start_with_id returns "okay" and getUserType returns "0", so
     * callers must compare against the right default.
     */
    String getAppLang() {
        return pref.getString(appLang, " ");
    }

    String getTimeZone(){
        return pref.getString(timeZone, " ");
    }

    public void setTimeZone(String time_zone) {
        editor.putString(timeZone, time_zone);
        // commit changes
        editor.commit();


    }
    public String getcountryId(){
        return pref.getString(countryId, " ");
    }

    public void setCountryId(String country_id) {
        editor.putString(countryId, country_id);
        // commit changes
        editor.commit();


    }

    public String getUser_Id() {

        return pref.getString(User_Id, " ");
    }
    public String getParentId() {

        return pref.getString(parentId,"");
    }
    public String getIsOffLineData() {

        return pref.getString(isOffLineData,"");
    }
    public void setIsOffLineData(String value) {
        editor.putString(isOffLineData, value);
        // commit changes
        editor.commit();


    }

    public void setParentId(String parent_id) {
        editor.putString(parentId, parent_id);
        // commit changes
        editor.commit();


    }
    public void setUser_Id(String id) {
        editor.putString(User_Id, id);
        // commit changes
        editor.commit();


    }

    public void setVisit_start_with_id(String visit_id) {
        editor.putString(visit_start_with_id, visit_id);
        // commit changes
        editor.commit();


    }

    public String getVisit_start_with_id() {
        return pref.getString(visit_start_with_id, "okay");
    }

    public void setVisitStartDate(String date) {

        editor.putString(PREF_VISIT_START_DATE, date);
        // commit changes
        editor.commit();

    }

    public String getVisitStartDate() {
        return pref.getString(PREF_VISIT_START_DATE, "");
    }

    public void setUserType(String user_type) {

        editor.putString(PREF_USER_TYPE, user_type);
        // commit changes
        editor.commit();

    }

    public String getUserType() {
        return pref.getString(PREF_USER_TYPE, "0");
    }

    public String getUserName() {
        return pref.getString(User_Name, " ");
    }

    public void setUserName(String Username) {
        editor.putString(User_Name, Username);
        // commit changes
        editor.commit();


    }

    public void setToken(String token) {
        editor.putString(Token, token);
        editor.commit();

    }

    public String getToken() {
        return pref.getString(Token, " ");
    }

    public String getFirst_Name() {
        return pref.getString(First_Name, " ");
    }

    public String getLast_Name() {
        return pref.getString(Last_Name, " ");
    }

    public String getMobile() {
        return pref.getString(Mobile, " ");
    }

    public void setMobile(String mob) {
        editor.putString(Mobile, mob);
        // commit changes
        editor.commit();

    }

    public void setEast(String lon){

        editor.putString(east, lon);
        // commit changes
        editor.commit();
    }
    public void setWest(String lon){
        editor.putString(west, lon);
        // commit changes
        editor.commit();

    }
    public void setNorth(String lat){
        editor.putString(north, lat);
        // commit changes
        editor.commit();
    }
    public void setSouth(String lat){
        editor.putString(south, lat);
        // commit changes
        editor.commit();

    }
    /**
     * The login flag is a boolean key. isLoggedIn reads false until setIsLogin has run, and either
     * reset path sets it back to missing.
     */
    public void setIsLogin() {

        editor.putBoolean(IS_LOGIN, true);

        // commit changes
        editor.commit();


    }

    public void setIsLogout() {

        editor.putBoolean(IS_LOGIN, false);

        // commit changes
        editor.commit();


    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * The put and the commit are chained on the shared editor, which has the same effect as the
     * two-line setters.
     */
    public void setWorkingDayStatus(int status) {
        editor.putInt(PREF_WORKING_DAY_STATUS, status).commit();
    }

    public int getWorkingDayStatus() {
        return pref.getInt(PREF_WORKING_DAY_STATUS, 0);
    }

    public void setWorkingDayStartDateTime(String date) {
        editor.putString(PREF_WORKING_DAY_START_DATE_TIME, date).commit();
    }

    public String getWorkingDayStartDateTime() {
        return pref.getString(PREF_WORKING_DAY_START_DATE_TIME, "");
    }

    public void setWorkingDayEndDateTime(String date) {
        editor.putString(PREF_WORKING_DAY_END_DATE_TIME, date).commit();
    }

    public String getWorkingDayEndDateTime() {
        return pref.getString(PREF_WORKING_DAY_END_DATE_TIME, "");
    }
    public boolean isHomeFence() {
        return pref.getBoolean(isHomeFence, false);
    }
    public void setIsHomeFence() {

        editor.putBoolean(isHomeFence, true);

        // commit changes
        editor.commit();


    }

    /**
     * Resets the session without navigating. The language is read before clear() and written back
     * afterwards through a fresh SessionManager on the same preferences, so it is the only key of
     * these preferences that survives. clear() does not touch "MyPrefsFile", so the first-time
     * flag there is set separately.
     */
    public void clearData() {
        String lang = new SessionManager(_context).getAppLang();
        editor.clear();
        editor.commit();
        _context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", true).commit();
        SessionManager sessionManager = new SessionManager(_context);
        sessionManager.setAppLang(lang);
        // Stops LocationService and empties the local database through DBConnection.
        _context.stopService(new Intent(_context, LocationService.class));
        DBConnection dbConnection = new DBConnection(_context);
        dbConnection.truncateDatabase();
        // Clear all notifications
        NotificationManager notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, hence the check before all of the app's notifications
        // are cancelled.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

    }

    /**
     * Performs the same reset as clearData, then starts MainActivity and finishes the caller.
     * _context must be an Activity, or the cast at the end throws ClassCastException.
     */
    public void LogoutUser() {

        SessionManager sessionManager = new SessionManager(_context);
        String lang = sessionManager.getAppLang();
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
        _context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", true).commit();
        sessionManager.setAppLang(lang);
        _context.stopService(new Intent(_context, LocationService.class));
        DBConnection dbConnection = new DBConnection(_context);
        dbConnection.truncateDatabase();

        // Clear all notifications
        NotificationManager notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP removes the activities above an existing MainActivity, and NEW_TASK lets the
        // start work from a context that is not tied to a task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
        // Activity which is calling is finished
        Activity activity = (Activity) _context;
        activity.finish();
    }

    /**
     * Shifts a "yyyy-MM-dd HH:mm:ss" timestamp by the stored time zone offset. The offset must
     * start with a sign; the hours are the two characters after it and the minutes are the last
     * two. For example, "+05:30" adds 5 h 30 min and "-03:30" subtracts 3 h 30 min.
     */
    public String ConvertedTimeZone(String dateInString) {
        // Parsing and formatting share one formatter and the default zone, so the result differs
        // from the input only by the offset. With offset "+05:30", 10:15:00 becomes 15:45:00, and
        // 22:00:00 becomes 03:30:00 on the next day, because Calendar rolls the date over.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A string that fails to parse only prints the error, and date stays null when it is
            // passed to dateToCalendar.
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = dateToCalendar(date);
        // The stored offset must be non-empty, signed and hold two-digit hours. With the default
        // single space, the else branch passes an empty hours string to Integer.parseInt, which
        // throws NumberFormatException.
        if (getTimeZone().charAt(0) == '-') {
            String hours = offsetHours(getTimeZone());
            calendar.add(Calendar.HOUR, -Integer.parseInt(hours));
            calendar.add(Calendar.MINUTE, -Integer.parseInt(lastTwoChar(getTimeZone())));
        } else {
            String hours = offsetHours(getTimeZone());
            calendar.add(Calendar.HOUR, Integer.parseInt(hours));
            calendar.add(Calendar.MINUTE, Integer.parseInt(lastTwoChar(getTimeZone())));
        }
        Date newDate = calendar.getTime();
        return formatter.format(newDate);
    }

    private Calendar dateToCalendar(Date date) {
        Calendar calendar  = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
    /**
     * The hours of a signed offset: the two characters after the sign, so "+05:30" gives "05".
     */
    public String offsetHours(String s) {
        return firstTwo(s.substring(1));
    }

    public String firstTwo(String input) {
        // Strings shorter than two characters come back unchanged, so "5" stays "5".
        return input.length() < 2 ? input : input.substring(0, 2);
    }

    public String lastTwoChar(String input) {
        // The input needs at least two characters; a shorter one gives a negative index, and
        // substring throws.
        return input.substring(input.length()-2);
    }
    public void Logout() {

        // Without an active network nothing is cleared and only a toast appears. Otherwise the
        // real check and the decision run in NetworkUtil, off the main thread.
        if (isNetworkConnected(_context)) {
            NetworkUtil networkUtil = new NetworkUtil();
            networkUtil.execute("");
        } else {
            Toast.makeText(_context, _context.getString(R.string.unable_to_connect_interent), Toast.LENGTH_SHORT).show();
        }

    }
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is read twice. null means no network at all, and both connected and
        // connecting states count as online.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    /**
     * Runs the internet check in the background behind a non-cancellable progress dialog. Back on
     * the main thread it either defers for sync or calls LogoutUser.
     */
    public class NetworkUtil extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(_context);
            dialog.setMessage(_context.getString(R.string.logout) + "...");
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            return NetworkUtils.isInternetActiveWithInetAddress(_context);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("NetworkUtil Result", "" + result);
            // The dialog is dismissed before any toast or navigation, so it does not outlive the
            // task.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result) {
                DBConnection dbConnection = new DBConnection(_context);
                // Logout waits while data is unsynced: the offline flag holds the exact string
                // "true", or any sync table still has records. The event posted on the default
                // EventBus is marked for sync, and the user has to try logging out again later.
                if (getIsOffLineData().equals("true")||(dbConnection.getAllSyncTablesTotalRecords() != 0)) {
                    Toast.makeText(_context, _context.getString(R.string.data_is_getting_sync_please_try_after_sometime), Toast.LENGTH_SHORT).show();
                    AddLine.VisitMessageEvent visitMessageEvent = new AddLine.VisitMessageEvent();
                    visitMessageEvent.setForSync(true);
                    EventBus.getDefault().post(visitMessageEvent);

                } else {
                    LogoutUser();
                }
            } else {
                // The network looked connected, but the background check failed, so nothing is
                // cleared.
                Toast.makeText(_context, _context.getString(R.string.unable_to_connect_interent_please_try_after_sometime), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
