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
     * The setting for the Baidu geocoder's address, e.g. -Dbaidu.geocoder.url=http://127.0.0.1:8080/geocoder
     * (default: GEOCODER_URL, the address the code writes).
     */
    public static final String GEOCODER_URL_PROPERTY = "baidu.geocoder.url";
    private static final String GEOCODER_URL = "http://api.map.baidu.com/geocoder";

    /**
     * Returns url, as the code writes it, moved onto the server set in crm.server.url (default
     * https://crm.example): everything before "/ch/api/" is replaced. A geocoder url is moved onto
     * the one set in baidu.geocoder.url; any other url without "/ch/api/" is returned unchanged.
     */
    public static String getServerUrl(String url) {
        if (url.startsWith(GEOCODER_URL))
            return System.getProperty(GEOCODER_URL_PROPERTY, GEOCODER_URL) + url.substring(GEOCODER_URL.length());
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
