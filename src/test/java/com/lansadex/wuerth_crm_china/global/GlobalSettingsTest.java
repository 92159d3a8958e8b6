/*
 * A token is written straight into the default SharedPreferences, and three values are set through
 * GlobalSettings. The test checks that each side reads what the other wrote. It then checks that
 * clearAllPreference removes keys from both sources.
 */
package com.lansadex.wuerth_crm_china.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * GlobalSettings writes where SessionManager reads: the default SharedPreferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalSettingsTest {

    @Test
    public void setGetClearShareSessionManagersPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // SessionManager's own preferences
        SharedPreferences sessionPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the token is stored before GlobalSettings reads it.
        sessionPreferences.edit().putString("token", "abc").commit();

        GlobalSettings.setPreferenceBoolean(context, "is_logged_in", true);
        GlobalSettings.setPreferenceString(context, "emailId", "li@example.com");
        GlobalSettings.setPreferenceInt(context, "userType", 2);

        // Reading directly from the default preferences proves that setPreferenceBoolean wrote
        // into them, not into a separate file.
        assertTrue(sessionPreferences.getBoolean("is_logged_in", false));
        assertEquals("li@example.com", GlobalSettings.getPreferenceString(context, "emailId", ""));
        assertEquals(2, GlobalSettings.getPreferenceInt(context, "userType", -1));
        // A key that only the direct write stored comes back through GlobalSettings, so
        // getPreferenceString reads the default preferences.
        assertEquals("abc", GlobalSettings.getPreferenceString(context, "token", ""));

        // Expected to remove every key, including the token that GlobalSettings never wrote.
        GlobalSettings.clearAllPreference(context);

        assertFalse(sessionPreferences.getBoolean("is_logged_in", false));
        assertFalse(sessionPreferences.contains("token"));
        // The -1 default comes back because the key is gone after the clear.
        assertEquals(-1, GlobalSettings.getPreferenceInt(context, "userType", -1));
    }
}
