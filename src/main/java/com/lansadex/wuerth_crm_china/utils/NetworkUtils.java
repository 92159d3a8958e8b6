package com.lansadex.wuerth_crm_china.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Connection checks.
 */
public class NetworkUtils {

    /**
     * Resolved to prove that data flows; a host reachable from China.
     */
    private static final String CHECK_HOST = "www.baidu.com";

    /**
     * True when a network is connected and a host name resolves through it. The lookup blocks, so
     * call this off the main thread.
     */
    public static boolean isInternetActiveWithInetAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        try {
            InetAddress.getByName(CHECK_HOST);
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
