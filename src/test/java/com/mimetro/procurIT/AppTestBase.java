package com.mimetro.procurIT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.procurIT.FragmentEventos;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Tests against the REST server's stand-in: it runs for each test on Wi-Fi, and the app is
 * pointed at it the way the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dispositivo(app);
        server = StandInServer.startServer();
    }

    /** The device, here and in the start command: on Wi-Fi, and the permissions the app asks for granted. */
    static void dispositivo(Context app) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Robolectric, the host, creates no content provider by itself: Picasso's gives it its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        red(wifi());
    }

    protected static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    }

    /** The device's active network (null: none). */
    protected static void red(NetworkInfo red) {
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(red);
    }

    /** Switches the GPS on with a fix there. */
    protected static void ubicacion(double latitud, double longitud) {
        ubicacion(LocationManager.GPS_PROVIDER, latitud, longitud);
    }

    /** Switches that location provider on with a fix there. */
    protected static void ubicacion(String proveedor, double latitud, double longitud) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(proveedor);
        fix.setLatitude(latitud);
        fix.setLongitude(longitud);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).setProviderEnabled(proveedor, true);
        Shadows.shadowOf(manager).simulateLocation(fix);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The login screen as the splash opens it, pointed at the stand-in once created. */
    protected MainActivity loginScreen() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MetodosRepo.setPreference(login, "URLAmbiente", server.url());
        return login;
    }

    /** Signs in on the login screen and opens the main menu the login starts. */
    protected MenuInicio signIn(String user, String password) throws Exception {
        final MainActivity login = loginScreen();
        typeAndSubmit(login, user, password);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return next(login, MenuInicio.class);
    }

    /** Types the user and password on the login screen and taps its button. */
    static void typeAndSubmit(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUsuario)).setText(user);
        ((EditText) login.findViewById(R.id.etPass)).setText(password);
        login.findViewById(R.id.btIniciarSesion).performClick();
    }

    /** The screen shown in the main menu's fragmentMenu. */
    protected static Fragment shown(MenuInicio menu) {
        idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragmentMenu);
    }

    /** From the home, the events entry; waits for the list's rows. */
    protected static RecyclerView eventos(MenuInicio menu, final int filas) throws Exception {
        idle();
        menu.findViewById(R.id.constraintLayoutEventos).performClick();
        assertTrue(shown(menu) instanceof FragmentEventos);
        final RecyclerView lista = (RecyclerView) menu.findViewById(R.id.reyclerViewEventos);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lista.getAdapter() != null && lista.getAdapter().getItemCount() == filas && lista.getChildCount() > 0;
            }
        });
        return lista;
    }

    /** Opens the ambassador's event shown in that row of the list (row 0: 202 / 1002, row 1: 201 / 1001, row 2: 204 / 1003). */
    protected static void abrir(MenuInicio menu, int fila) throws Exception {
        RecyclerView lista = eventos(menu, 3);
        lista.scrollToPosition(fila);
        idle();
        lista.findViewHolderForAdapterPosition(fila).itemView.findViewById(R.id.linearEvento).performClick();
        assertTrue(shown(menu) instanceof FragmentInformacionEvento);
    }

    /** The event's button: Confirmar asistencia, Check-in or Contestar. */
    protected static String boton(MenuInicio menu) {
        idle();
        return ((TextView) menu.findViewById(R.id.btnmapa2)).getText().toString();
    }

    /** Taps the button and turns the device before the stand-in answers, then waits for the reply. */
    protected void girarAntesDeLaRespuesta(Activity pantalla, View boton) throws Exception {
        final Dialog enviando;
        synchronized (server) {
            boton.performClick();
            enviando = ShadowDialog.getLatestDialog();
            assertTrue(enviando.isShowing());
            pantalla.recreate();
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !enviando.isShowing();
            }
        });
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on loopj's threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        return Robolectric.buildActivity(expected, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
