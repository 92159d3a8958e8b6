package com.lansadex.wuerth_crm_china;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * Holds a Baidu LocationClient. CalligraphyApplication and Home keep a field of this type but
 * neither builds nor calls it.
 */
public class BaiduLocationService {
    public final LocationClient client;

    public BaiduLocationService(Context context) {
        client = new LocationClient(context);
    }
}
