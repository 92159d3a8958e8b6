package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens. Each screen's resources follow the language chosen in
 * SessionManager (appLang), applied through CalligraphyApplication's localization delegate.
 */
public class LangSupportBaseActivity extends AppCompatActivity {

    /**
     * The screens pass in their Calligraphy-wrapped context, which stays the base; the chosen
     * language only overrides its configuration, so the fonts are kept.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Context localized = CalligraphyApplication.getInstance().localizationDelegate.getApplicationContext(newBase);
        if (localized != newBase) {
            applyOverrideConfiguration(localized.getResources().getConfiguration());
        }
    }
}
