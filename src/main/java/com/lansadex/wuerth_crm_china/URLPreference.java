package com.lansadex.wuerth_crm_china;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Where requests go: the device's own address (sent as ip_address) and the server's base address.
 */
public class URLPreference {

    /**
     * The one setting for the server's base address (scheme and host, no trailing slash). Runs and
     * tests point it at a stub server, e.g. -Dcrm.server.url=http://127.0.0.1:8080
     */
    public static final String SERVER_URL_PROPERTY = "crm.server.url";

    /**
     * Returns url, as the code writes it, moved onto the server set in crm.server.url (default
     * https://crm.example): everything before "/ch/api/" is replaced. A url without "/ch/api/"
     * (not the CRM API, e.g. the Baidu geocoder) is returned unchanged.
     */
    public static String getServerUrl(String url) {
        int apiPath = url.indexOf("/ch/api/");
        return apiPath < 0 ? url : System.getProperty(SERVER_URL_PROPERTY, "https://crm.example") + url.substring(apiPath);
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or "" when there is none.
     */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("URLPreference", "getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }
}
