// Stand-in for the localization library's application delegate: applies the language the app chose to the
// application context. The choice is the "appLang" entry SessionManager keeps in the default preferences
// (a language tag such as "zh" or "en_US"); blank means the device's language.
package com.akexorcist.localizationactivity.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocalizationApplicationDelegate {

    public LocalizationApplicationDelegate(Application application) {
    }

    /** base itself when no language is chosen, else a context whose resources use the chosen language. */
    public Context getApplicationContext(Context base) {
        Locale locale = chosenLocale(base);
        if (locale == null) return base;
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    /** Puts the chosen language back on the application's resources after a device configuration change. */
    public void onConfigurationChanged(Context context) {
        Locale locale = chosenLocale(context);
        if (locale == null) return;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    private static Locale chosenLocale(Context context) {
        String tag = PreferenceManager.getDefaultSharedPreferences(context).getString("appLang", " ").trim();
        return tag.isEmpty() ? null : Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
