// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase Instance ID; not
// served by any registry): a Service told through onTokenRefresh() when FirebaseInstanceId makes
// the device token (see FirebaseInstanceId).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().serviceCreated(this);
    }

    @Override
    public void onDestroy() {
        FirebaseInstanceId.getInstance().serviceDestroyed(this);
        super.onDestroy();
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
