/*
 * Shows an animated splash, stores the device's current Firebase token, and after four seconds
 * opens either the main menu or the first-run screen. A delayed Runnable on the activity's Handler
 * makes that choice from the "is_registered" preference and then finishes the splash. onDestroy
 * clears the Handler, so a splash closed early never launches the next screen.
 */
package com.mimetro.procurIT;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.cunoraz.gifview.library.GifView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mimetro.procurIT.globals.MetodosRepo;

public class SplashScreen extends Activity {
    GifView gifView;
    boolean register = false;
    /**
     * Created when the activity is constructed on the main thread, so the posted Runnable runs on
     * the UI thread.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        Intent intent = new Intent(SplashScreen.this, FCMInstanceIDListenerService.class);
        startService(intent);

        // getToken returns null until Firebase has produced a token, so on a first launch the
        // stored preference can be null. The "" + in the log turns that into the text "null".
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("token", "" + refreshedToken); //token del del dispositivo
        MetodosRepo.setPreference(SplashScreen.this, "tokem_dispositivo", refreshedToken);

        gifView = (GifView) findViewById(R.id.gif1);
        gifView.setVisibility(View.VISIBLE);
		gifView.play();
        int gifId = R.drawable.procurit_splash;
        gifView.setGifResource(gifId);

        handler.postDelayed(new Runnable() {
                                      public void run() {

                                          try {
                                              // The flag is read when the delay expires, not at
                                              // creation, so registration saved during the four
                                              // seconds still counts.
                                              register = MetodosRepo.getBooleanPreference(SplashScreen.this, "is_registered");
                                              if (register) {
                                                  Log.e("tokem_", MetodosRepo.getPreference(SplashScreen.this, "tokem_dispositivo"));
                                                  Intent mainIntent = new Intent();
                                                  mainIntent.setClass(SplashScreen.this.getBaseContext(), MenuInicio.class);
                                                  SplashScreen.this.
                                                          startActivity(mainIntent);
                                              } else {
                                                  Intent mainIntent = new Intent();
                                                  mainIntent.setClass(SplashScreen.this.getBaseContext(), MainActivity.class);
                                                  SplashScreen.this.
                                                          startActivity(mainIntent);
                                              }
                                          } catch (Exception exception) {
                                              Intent mainIntent = new Intent();
                                              mainIntent.setClass(SplashScreen.this.getBaseContext(), MainActivity.class);
                                              SplashScreen.this.
                                                      startActivity(mainIntent);
                                          }
                                          // The splash finishes after either route, so pressing
                                          // back on the next screen does not return to it.
                                          SplashScreen.this.finish();
                                      }
                                  }
                , 4000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post, which cancels the delayed navigation if the
        // splash is destroyed before four seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
