/*
 * Wraps the app's default SharedPreferences to hold the logged-in session: user id, type and name,
 * token, parent and country ids, time zone, country name, mobile number, four direction strings,
 * login time, push token, current visit id and an offline-data flag. Constructors can seed these
 * values from a login response or from explicit arguments. Each setter writes and commits one key
 * synchronously, and each getter reads with a default of -1, "" or false. The Gson-annotated
 * fields mirror server JSON names.
 */
package com.lansadex.wuerth_crm_china.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.annotations.SerializedName;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

public class PreferenceDataManager
{
    // Shared preferences file name
    private static final String PREF_NAME = "pref_wuerth";
    // All Shared Preferences Keys
    public static final String PREF_IS_LOGGED_IN                = "is_logged_in";
    /**
     * The accessors use these same key strings as literals rather than the constants, so renaming
     * a key means changing both places.
     */
    public static final String PREF_USER_ID                     = "user_id";
    public static final String PREF_USER_TYPE                   = "user_type";
    public static final String PREF_USER_NAME                   = "user_name";
    public static final String PREF_TOKEN                       = "token";
    public static final String PREF_PARENT_ID                   = "parent_id";
    public static final String PREF_COUNTRY_ID                  = "country_id";
    public static final String PREF_TIME_ZONE                   = "time_zone";
    public static final String PREF_COUNTRY_NAME                = "country_name";
    public static final String PREF_MOBILE_NO                   = "mobile_no";
    public static final String PREF_NORTH                       = "north";
    public static final String PREF_SOUTH                       = "south";
    public static final String PREF_EAST                        = "east";
    public static final String PREF_WEST                        = "west";
    public static final String PREF_LOGIN_DATE_TIME             = "login_date_time";
    public static final String PREF_FCM_TOKEN                   = "fcm_token";
    public static final String PREF_VISIT_STARTED_ID            = "visit_started_id";
    public static final String PREF_IS_OFFLINE_DATA_AVAILABLE   = "is_offline_data_available";

    /**
     * One editor is created per instance and shared by every setter; each commit writes all edits
     * pending on it.
     */
    SharedPreferences               sharedPreferences;
    SharedPreferences.Editor        editor;
    Context                         context;
    /**
     * Gson maps the JSON names onto these fields, for example "userid" to userId and
     * "logindatetime" to loginDateTime.
     */
    @SerializedName("userid")
    int                             userId;
    @SerializedName("user_type")
    int                             userType;
    @SerializedName("username")
    String                          userName;
    @SerializedName("token")
    String                          token;
    @SerializedName("parent_id")
    int                             parentId;
    @SerializedName("country_id")
    int                             countryId;
    @SerializedName("timezone")
    String                          timeZone;
    @SerializedName("country_name")
    String                          countryName;
    @SerializedName("mobile")
    String                          mobileNo;
    @SerializedName("north")
    String                          north;
    @SerializedName("south")
    String                          south;
    @SerializedName("east")
    String                          east;
    @SerializedName("west")
    String                          west;
    @SerializedName("logindatetime")
    String                          loginDateTime;
    /**
     * These three have no serialized name, so Gson would match them by field name.
     */
    String                          fcmToken;
    int                             visitStartedId;
    boolean                         isOfflineDataAvailable;

    // Shared pref mode
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Writes nothing; used just to read or update values through the accessors.
     */
    public PreferenceDataManager(Context context)
    {
        this.context = context;
        // The app-wide default preferences file is used, so the values are visible to any other
        // code reading default preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    /**
     * Stores fourteen values from a login response, committing each one separately, which means
     * fourteen synchronous disk writes. fcm_token, visit_started_id and is_offline_data_available
     * are not touched and keep whatever was stored before.
     */
    public PreferenceDataManager(Context context, VolleyResponseParams.Login login)
    {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor
                .putInt("user_id", login.getUserId()).commit();
        editor
                .putInt("user_type", login.getUserType()).commit();
        editor
                .putString("user_name", login.getUserName()).commit();
        editor
                .putString("token", login.getToken()).commit();
        editor
                .putInt("parent_id", login.getParentId()).commit();
        editor
                .putInt("country_id", login.getCountryId()).commit();
        editor
                .putString("time_zone", login.getTimeZone()).commit();
        editor
                .putString("country_name", login.getCountryName()).commit();
        editor
                .putString("mobile_no", login.getMobileNo()).commit();
        editor
                .putString("north", login.getNorth()).commit();
        editor
                .putString("south", login.getSouth()).commit();
        editor
                .putString("east", login.getEast()).commit();
        editor
                .putString("west", login.getWest()).commit();
        editor
                .putString("login_date_time", login.getLoginDateTime()).commit();
    }

    /**
     * Writes all seventeen keys, including the push token, visit id and offline flag that the
     * login constructor leaves alone. Each put is committed on its own.
     */
    public PreferenceDataManager(Context context, int userId, int userType, String userName, String token, int parentId, int countryId, String timeZone, String countryName, String mobileNo, String north, String south, String east, String west, String loginDateTime, String fcmToken, int visitStartedId, boolean isOfflineDataAvailable)
    {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor
                .putInt("user_id", userId).commit();
        editor
                .putInt("user_type", userType).commit();
        editor
                .putString("user_name", userName).commit();
        editor
                .putString("token", token).commit();
        editor
                .putInt("parent_id", parentId).commit();
        editor
                .putInt("country_id", countryId).commit();
        editor
                .putString("time_zone", timeZone).commit();
        editor
                .putString("country_name", countryName).commit();
        editor
                .putString("mobile_no", mobileNo).commit();
        editor
                .putString("north", north).commit();
        editor
                .putString("south", south).commit();
        editor
                .putString("east", east).commit();
        editor
                .putString("west", west).commit();
        editor
                .putString("login_date_time", loginDateTime).commit();
        editor
                .putString("fcm_token", fcmToken).commit();
        editor
                .putInt("visit_started_id", visitStartedId).commit();
        editor
                .putBoolean("is_offline_data_available", isOfflineDataAvailable).commit();
    }

    /**
     * Returns -1 when no id has been stored.
     */
    public int getUserId()
    {
        return sharedPreferences.getInt("user_id", -1);
    }

    public void setUserId(int userId)
    {
        // commit blocks until the write finishes; its boolean result is ignored.
        editor.putInt("user_id", userId).commit();
    }

    /**
     * Returns -1 when no type has been stored.
     */
    public int getUserType()
    {
        return sharedPreferences.getInt("user_type", -1);
    }

    public void setUserType(int userType)
    {
        editor.putInt("user_type", userType).commit();
    }

    /**
     * Returns "" when no name has been stored.
     */
    public String getUserName()
    {
        return sharedPreferences
                .getString("user_name", "");
    }

    public void setUserName(String userName)
    {
        editor.putString("user_name", userName).commit();
    }

    public String getToken()
    {
        // Returns "" when no token has been stored.
        return sharedPreferences
                .getString("token", "");
    }

    public void setToken(String token)
    {
        editor.putString("token", token).commit();
    }

    /**
     * Returns -1 when no parent id has been stored.
     */
    public int getParentId()
    {
        return sharedPreferences.getInt("parent_id", -1);
    }

    public void setParentId(int parentId)
    {
        editor.putInt("parent_id", parentId).commit();
    }

    /**
     * Returns -1 when no country id has been stored.
     */
    public int getCountryId()
    {
        return sharedPreferences.getInt("country_id", -1);
    }

    public void setCountryId(int countryId)
    {
        editor.putInt("country_id", countryId).commit();
    }

    public String getTimeZone()
    {
        return sharedPreferences
                .getString("time_zone", "");
    }

    public void setTimeZone(String timeZone)
    {
        editor.putString("time_zone", timeZone).commit();
    }

    public String getCountryName()
    {
        return sharedPreferences
                .getString("country_name", "");
    }

    public void setCountryName(String countryName)
    {
        editor.putString("country_name", countryName).commit();
    }

    public String getMobileNo()
    {
        return sharedPreferences
                .getString("mobile_no", "");
    }

    public void setMobileNo(String mobileNo)
    {
        editor.putString("mobile_no", mobileNo).commit();
    }

    public String getNorth()
    {
        return sharedPreferences
                .getString("north", "");
    }

    public void setNorth(String north)
    {
        editor.putString("north", north).commit();
    }

    public String getSouth()
    {
        return sharedPreferences
                .getString("south", "");
    }

    public void setSouth(String south)
    {
        editor.putString("south", south).commit();
    }

    public String getEast()
    {
        return sharedPreferences
                .getString("east", "");
    }

    public void setEast(String east)
    {
        editor.putString("east", east).commit();
    }

    public String getWest()
    {
        return sharedPreferences
                .getString("west", "");
    }

    public void setWest(String west)
    {
        editor.putString("west", west).commit();
    }

    public String getLoginDateTime()
    {
        return sharedPreferences
                .getString("login_date_time", "");
    }

    public void setLoginDateTime(String loginDateTime)
    {
        editor.putString("login_date_time", loginDateTime).commit();
    }

    /**
     * Only this setter and the full constructor write the push token; the login constructor never
     * changes it.
     */
    public String getFcmToken()
    {
        return sharedPreferences
                .getString("fcm_token", "");
    }

    public void setFcmToken(String fcmToken)
    {
        editor.putString("fcm_token", fcmToken).commit();
    }

    /**
     * Returns -1 when no visit id has been stored.
     */
    public int getVisitStartedId()
    {
        return sharedPreferences.getInt("visit_started_id", -1);
    }

    public void setVisitStartedId(int visitStartedId)
    {
        editor.putInt("visit_started_id", visitStartedId).commit();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public boolean isOfflineDataAvailable()
    {
        return sharedPreferences.getBoolean("is_offline_data_available", false);
    }

    /**
     * The key read by isOfflineDataAvailable is the one written here, so both must stay in step.
     */
    public void setOfflineDataAvailable(boolean offlineDataAvailable)
    {
        editor.putBoolean("is_offline_data_available", offlineDataAvailable).commit();
    }
}
