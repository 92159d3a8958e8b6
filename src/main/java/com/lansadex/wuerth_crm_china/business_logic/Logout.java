package com.lansadex.wuerth_crm_china.business_logic;

import android.app.Activity;
import android.content.Intent;

import com.lansadex.wuerth_crm_china.database.DBConnection;

public class Logout {

    public Logout() {
    }

    /**
     * Wipes preferences and the database before opening cls as the new screen.
     */
    public static void logout(Activity context, Class cls) {
        Intent intent = new Intent(context, cls);

        // Clearing all data from PreferenceManager
        Login.destroyLoginSession(context);

        //Clearing all data from Database
        DBConnection db = new DBConnection(context);
        db.truncateDatabase();

        //clearing Activity history..
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        context.finish();
    }


    /**
     * Performs the same wipe as logout but opens no screen; it only finishes this activity.
     */
    public static void clearAllData(Activity context) {

        // Clearing all data from PreferenceManager
        Login.destroyLoginSession(context);

        //Clearing all data from Database
        DBConnection db = new DBConnection(context);
        db.truncateDatabase();

        context.finish();
    }
}
