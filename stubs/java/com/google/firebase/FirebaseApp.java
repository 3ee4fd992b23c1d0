// Stand-in for com.google.firebase.FirebaseApp (Firebase core; not served by any registry):
// a registry of named apps. The default app is made on first use, as the library's start-up
// provider does in a real process; a named app exists only after initializeApp(ctx, opts, name).
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
    private static final String DEFAULT_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    /** Returns the default app, making it on the first call. */
    public static FirebaseApp initializeApp(Context context) {
        return getInstance();
    }

    /** Registers a named app; a name already in use throws IllegalStateException. */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            if (APPS.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(name, options);
            APPS.put(name, app);
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_NAME);
            if (app == null) {
                app = new FirebaseApp(DEFAULT_NAME, null);
                APPS.put(DEFAULT_NAME, app);
            }
            return app;
        }
    }

    /** Throws IllegalStateException when no app of that name was initialized. */
    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    /** Every app initialized so far. */
    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return new ArrayList<>(APPS.values());
        }
    }

    public String getName() {
        return name;
    }

    /** Null for the default app, which reads no options here. */
    public FirebaseOptions getOptions() {
        return options;
    }
}
