/*
 * Keeps the logged-in flag in app preferences under "is_logged_in". Creating a session sets it,
 * destroying clears every preference, and checkLoginLaunchActivity uses it to skip straight to
 * Home.
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lansadex.wuerth_crm_china.Home;
import com.lansadex.wuerth_crm_china.global.GlobalSettings;

public class Login {

    // Create Login session
    public static void createLoginSession(Context context) {
        GlobalSettings.setPreferenceBoolean(context, "is_logged_in", true);
    }

    // destroy Login session details
    public static void destroyLoginSession(Context context) {
        GlobalSettings.clearAllPreference(context);
    }

    public static boolean isLoggedIn(Context context) {
        return GlobalSettings.getPreferenceBoolean(context, "is_logged_in", false);
    }

    public static void checkLoginLaunchActivity(Activity activity) {
        // Check login status
        if (isLoggedIn(activity)) {
            Intent i = new Intent(activity, Home.class);
            // CLEAR_TOP drops activities above an existing Home, and finishing the caller keeps
            // Back from returning to it; when not logged in nothing happens.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Starting Home Activity
            activity.startActivity(i);
            activity.finish();
        }
    }
}
