package com.lansadex.wuerth_crm_china.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lansadex.wuerth_crm_china.URLPreference;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Connection checks.
 */
public class NetworkUtils {

    /**
     * True when a network is connected and the CRM server's host name resolves through it. The
     * lookup blocks, so call this off the main thread.
     */
    public static boolean isInternetActiveWithInetAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        try {
            InetAddress.getByName(Uri.parse(URLPreference.getServerUrl("/ch/api/")).getHost());
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
