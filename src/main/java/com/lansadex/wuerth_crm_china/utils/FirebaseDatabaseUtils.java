/*
 * Shares one lazily fetched FirebaseDatabase across all callers and lets each instance hold its
 * own DatabaseReference. The reference comes either from a path given to the constructor or from
 * setDatabaseReference. With the no-argument constructor it stays null until it is set.
 */
package com.lansadex.wuerth_crm_china.utils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseDatabaseUtils {
    /**
     * Created on the first getFirebaseDatabase call and reused after that.
     */
    private static FirebaseDatabase firebaseDatabase;

    public static FirebaseDatabase getFirebaseDatabase() {
        if (firebaseDatabase == null) {
            firebaseDatabase = FirebaseDatabase.getInstance();
        }
        return firebaseDatabase;
    }

    DatabaseReference databaseReference;

    public FirebaseDatabaseUtils() {
    }

    public FirebaseDatabaseUtils(String userPath) {
        databaseReference = getFirebaseDatabase().getReference(userPath);
    }

    public DatabaseReference getDatabaseReference() {
        return databaseReference;
    }

    public void setDatabaseReference(DatabaseReference databaseReference) {
        this.databaseReference = databaseReference;
    }
}
