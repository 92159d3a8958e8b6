// Stand-in for the Firebase realtime database's DatabaseReference: a path into the in-memory tree
// of FirebaseDatabase. setValue writes at once.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.append('/').append(name);
            }
        }
        return new DatabaseReference(database, childPath.toString());
    }

    /** A child under a new unique key; nothing is written until its setValue. */
    public DatabaseReference push() {
        return child(database.newPushKey());
    }

    /** The last name in the path, null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores value here (a map becomes a node with its entries as children); null removes the node. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        String[] names = path.substring(1).split("/");
        Map<String, Object> node = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            Object next = node.get(names[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(names[i], next);
            }
            node = (Map<String, Object>) next;
        }
        String key = names[names.length - 1];
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value instanceof Map ? new HashMap<>((Map<String, Object>) value) : value);
        }
    }
}
