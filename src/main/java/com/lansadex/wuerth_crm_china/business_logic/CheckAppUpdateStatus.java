package com.lansadex.wuerth_crm_china.business_logic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

/**
 * Compares the installed version with the latest released one and, when that is newer, tells the
 * user to update. With no latest version (null) there is nothing to compare and nothing is shown.
 */
public class CheckAppUpdateStatus extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = CheckAppUpdateStatus.class.getSimpleName();

    private Activity activity;
    private String latestVersion;

    public CheckAppUpdateStatus(Activity activity, String latestVersion) {
        this.activity = activity;
        this.latestVersion = latestVersion;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (latestVersion == null) return false;
        try {
            String installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return isNewer(latestVersion, installedVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "doInBackground: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean updateAvailable) {
        if (updateAvailable && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Info")
                    .setMessage("Version " + latestVersion + " is available. Please update the app.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Compares dot-separated versions part by part as numbers: "1.0.10" is newer than "1.0.9",
     * "1.1" than "1.0.22". A missing part counts as 0.
     */
    static boolean isNewer(String version, String than) {
        String[] parts = version.split("\\.");
        String[] thanParts = than.split("\\.");
        for (int i = 0; i < Math.max(parts.length, thanParts.length); i++) {
            int part = i < parts.length ? toNumber(parts[i]) : 0;
            int thanPart = i < thanParts.length ? toNumber(thanParts[i]) : 0;
            if (part != thanPart) return part > thanPart;
        }
        return false;
    }

    private static int toNumber(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
