// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database; not
// served by any registry): every instance, of any FirebaseApp, reads and writes one in-memory tree
// shared by the whole process (see MemoryTree for its seed).
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseDatabase database = INSTANCES.get(app.getName());
            if (database == null) {
                String url = app.getOptions() != null ? app.getOptions().getDatabaseUrl() : null;
                database = new FirebaseDatabase(url != null ? url : "memory:/");
                INSTANCES.put(app.getName(), database);
            }
            return database;
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }

    /**
     * Stand-in only, for tests: drops every listener and puts the tree back to its seed, as a new
     * process would find it.
     */
    public static void resetInMemoryData() {
        MemoryTree.get().reset();
    }
}
