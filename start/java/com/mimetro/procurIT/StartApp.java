package com.mimetro.procurIT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetro.procurIT.globals.MetodosRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric,
 * with the REST server's stand-in up, follows the screens it opens and writes a screenshot and the
 * visible texts of each into target/screens. With -Dusuario=… -Dclave=… it types them on the
 * login screen and taps its button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    private final File out = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        StandInServer server = StandInServer.startServer();
        // The device: on Wi-Fi, and the user answers yes to the permissions the app asks for.
        AppTestBase.dispositivo(RuntimeEnvironment.getApplication());
        try {
            Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
            record(screen);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
            Intent next = nextScreen(screen);
            while (next != null) {
                screen = launch(next);
                if (screen instanceof MainActivity) {
                    // The login screen resets URLAmbiente when it is created: point it at the stand-in now.
                    MetodosRepo.setPreference(screen, "URLAmbiente", server.url());
                    record(screen);
                    if (System.getProperty("usuario") == null) {
                        break;
                    }
                    signIn(screen);
                }
                record(screen);
                next = nextScreen(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** The next screen of the app that the activity started, if any. */
    private Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(activity.getPackageName())));
        return next;
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void signIn(Activity login) throws InterruptedException {
        AppTestBase.typeAndSubmit(login, System.getProperty("usuario"), System.getProperty("clave"));
        for (int i = 0; i < 200 && Shadows.shadowOf(login).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void record(Activity activity) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            texts(root, texts);
        }
        System.out.println("screen " + name + " -> " + new File(out, name + ".png").getAbsolutePath());
    }

    private void texts(View view, PrintWriter texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
