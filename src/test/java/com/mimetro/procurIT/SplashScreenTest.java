package com.mimetro.procurIT;

import android.content.Intent;
import android.os.Looper;

import com.mimetro.procurIT.globals.MetodosRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the splash routes a new device to the login and a registered one to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent routeAfterSplash() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Back from the next screen does not return to the splash.
        assertTrue(splash.isFinishing());
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newDeviceOpensLogin() {
        assertEquals(MainActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void registeredDeviceOpensMenu() {
        MetodosRepo.setBoleanPreference(org.robolectric.RuntimeEnvironment.getApplication(), "is_registered", true);
        assertEquals(MenuInicio.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
