// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID; not served by
// any registry): the device token. It is made once per process from a random UUID. Making it is a
// token refresh: every running FirebaseInstanceIdService gets onTokenRefresh(), or, when none is
// running, the next one to be created gets it.
package com.google.firebase.iid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final List<FirebaseInstanceIdService> services = new ArrayList<>();
    private String token;
    private boolean refreshPending;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        boolean made;
        synchronized (this) {
            made = token == null;
            if (made) {
                token = UUID.randomUUID().toString().replace("-", "");
                refreshPending = true;
            }
        }
        if (made) {
            deliverRefresh();
        }
        return token;
    }

    void serviceCreated(FirebaseInstanceIdService service) {
        synchronized (this) {
            services.add(service);
        }
        getToken();
        deliverRefresh();
    }

    void serviceDestroyed(FirebaseInstanceIdService service) {
        synchronized (this) {
            services.remove(service);
        }
    }

    private void deliverRefresh() {
        List<FirebaseInstanceIdService> targets;
        synchronized (this) {
            if (!refreshPending || services.isEmpty()) {
                return;
            }
            refreshPending = false;
            targets = new ArrayList<>(services);
        }
        for (FirebaseInstanceIdService service : targets) {
            service.onTokenRefresh();
        }
    }
}
