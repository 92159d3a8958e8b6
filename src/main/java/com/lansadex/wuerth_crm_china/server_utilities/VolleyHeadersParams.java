package com.lansadex.wuerth_crm_china.server_utilities;

import android.content.Context;

import com.lansadex.wuerth_crm_china.global.PreferenceDataManager;

import java.util.HashMap;

/**
 * Headers every server call carries.
 */
public class VolleyHeadersParams {

    /**
     * The signed-in user's session token ("" before sign-in) and the API language, read anew from
     * the stored session each time one is built.
     */
    public static class Headers extends HashMap<String, String> {

        public Headers(Context context) {
            put("token", new PreferenceDataManager(context).getToken());
            put("lang", "ch");
        }

        public Headers getHeaders() {
            return this;
        }
    }
}
