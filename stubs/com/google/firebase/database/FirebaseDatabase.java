// Stand-in for the Firebase realtime database: one in-memory tree per process, held in nested
// maps keyed by child name. Nothing is sent anywhere.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new HashMap<>();
    private long pushCount;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the node at path; "a/b" names child b of child a of the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    /** A new key that sorts after every key made before it. */
    String newPushKey() {
        return String.format("-%013d%06d", System.currentTimeMillis(), ++pushCount);
    }
}
