/*
 * Listens for Firebase instance-ID token refreshes and stores each new registration token in the
 * app preferences under "tokem_dispositivo" through MetodosRepo.
 */
package com.mimetro.procurIT;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mimetro.procurIT.globals.MetodosRepo;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        //Obtiene el token de registro
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        MetodosRepo.setPreference(this, "tokem_dispositivo", refreshedToken);
    }
}
