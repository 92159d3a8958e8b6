/*
 * Each setter opens a fresh editor for a single key and commits it, and each getter returns the
 * caller's default when the key is absent. A key must be read with the type it was written with,
 * as SharedPreferences throws ClassCastException on a mismatch, e.g. getPreferenceInt on a key set
 * by setPreferenceString.
 */
package com.lansadex.wuerth_crm_china.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default SharedPreferences, the file SessionManager
 * and PreferenceDataManager use. Every write commits at once.
 */
public class GlobalSettings {

    /**
     * Fetched on each call, so no Context is held between calls.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setPreferenceString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getPreferenceInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Removes every stored value.
     */
    public static void clearAllPreference(Context context) {
        // This empties the whole default file, so values other classes keep there, such as the
        // stored session, are lost too.
        getPreferences(context).edit().clear().commit();
    }
}
