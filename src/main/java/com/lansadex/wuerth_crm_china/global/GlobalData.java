package com.lansadex.wuerth_crm_china.global;

/**
 * App-wide constants.
 */
public class GlobalData {

    /**
     * A password older than this many days has expired: the user must reset it before working on.
     * Warnings start after 85 days.
     */
    public static final int EXPIRED_PASSWORD_DAYS = 90;
}
