/*
 * Copies the five fields of a PreferenceDataLayer.User to and from GlobalSettings preferences
 * under fixed keys. getUserDetails always builds a new User, filling -1 for missing ints and ""
 * for missing strings, so a never-saved user reads back with id -1.
 */
package com.lansadex.wuerth_crm_china.global;

import android.content.Context;

public class PreferenceDataAccessLayer
{
    /**
     * The keys here must match those read in getUserDetails, or values will not round-trip.
     */
    public static void setUserDetails(Context context, PreferenceDataLayer.User user)
    {
        GlobalSettings.setPreferenceInt(context, "user_id", user.getUserId());
        GlobalSettings.setPreferenceString(context, "emailId", user.getEmailId());
        GlobalSettings.setPreferenceString(context, "name", user.getName());
        GlobalSettings.setPreferenceString(context, "profile_pic", user.getProfilePic());
        GlobalSettings.setPreferenceInt(context, "userType", user.getUserType());
    }
    public static PreferenceDataLayer.User getUserDetails(Context context)
    {
        PreferenceDataLayer.User user = new PreferenceDataLayer.User();

        user.setUserId(GlobalSettings.getPreferenceInt(context, "user_id", -1));
        user.setEmailId(GlobalSettings.getPreferenceString(context, "emailId", ""));
        user.setName(GlobalSettings.getPreferenceString(context, "name", ""));
        user.setProfilePic(GlobalSettings.getPreferenceString(context, "profile_pic", ""));
        user.setUserType(GlobalSettings.getPreferenceInt(context, "userType", -1));

        return user;
    }

}
