/*
 * Robolectric tests hand Firebase messages to FCMListenerService and follow each one through the
 * posted notification, its tap intent, the local notifications table and the notifications
 * screens. push builds a message about event 201, delivers it and returns the saved intent of
 * notification 0. signedIn first makes sure the sync has stored campaign 1, and lista, texto and
 * shown read the screens afterwards. The category value decides the target: "1" opens the event in
 * MenuInicio, "2" the notifications screen with the message, "3" the chat list. A signed-out
 * device is sent to the login instead.
 */
package com.mimetro.procurIT;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.NotificacionesFragment;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;
import com.mimetro.procurIT.procurIT.FragmentNotificaciones;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 15 and 16: a push message is synced, stored and posted; the notifications screen lists it. */
public class NotificacionesTest extends AppTestBase {

    /**
     * Delivers a push message about event 201 as Firebase would, and returns its notification's tap
     * intent. The notification shown before stays until this one replaces it.
     */
    private Intent push(String category, String message) throws Exception {
        // Every field of an event message is filled; the row later shows fecha_creacion's hour and
        // minutes as its time, 10:15.
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        data.put("category", category);
        data.put("evento_id", "201");
        data.put("entidad_nombre", "Degustación Plaza Centro");
        data.put("campana_id", "1");
        data.put("formulario_id", "1");
        data.put("cliente_id", "1");
        data.put("fecha_creacion", "2030-05-20 10:15:00");
        return push(data);
    }

    private Intent push(Map<String, String> data) throws Exception {
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each message is posted under notification id 0, so the one already there is kept in
        // order to tell a new post apart by identity.
        final Notification antes = Shadows.shadowOf(manager).getNotification(0);
        // The service is created through Robolectric and is given the message directly, the way
        // Firebase would call it.
        Robolectric.buildService(FCMListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Comparing references means an identical notification posted again still counts
                // as new; if nothing is posted, the condition never holds.
                return Shadows.shadowOf(manager).getNotification(0) != antes;
            }
        });
        Notification notification = Shadows.shadowOf(manager).getNotification(0);
        assertEquals("channel-01", notification.getChannelId());
        // The content intent is a PendingIntent; its saved Intent is what a tap would start, so
        // tests can both inspect it and launch an activity with it.
        return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    }

    private MenuInicio signedIn() throws Exception {
        MenuInicio menu = signIn("embajador", "clave101");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The event messages carry campana_id 1, so the test waits until the sync has
                // stored that campaign's name.
                return new DataBaseHandler(app).getNombreCampana("1").length() > 0;
            }
        });
        return menu;
    }

    /** The list of tab 0 (unread) or 1 (read) of a notifications screen. */
    private static RecyclerView lista(Fragment pantalla, int tab) {
        for (Fragment page : pantalla.getChildFragmentManager().getFragments()) {
            // The pages are child fragments of the notifications screen, told apart by their int
            // "tab" argument; if none matches, the test fails with an AssertionError.
            if (page instanceof NotificacionesFragment && page.getArguments().getInt("tab") == tab) {
                return page.getView().findViewById(R.id.reyclerViewNotificaciones);
            }
        }
        throw new AssertionError("no page " + tab);
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    private static String texto(MenuInicio menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void eventPushIsListedOpensItsEventAndMovesToRead() throws Exception {
        MenuInicio menu = signedIn();
        Intent intent = push("1", "Nuevo evento asignado");
        // Receiving the message triggers a second sync, after the one made at sign-in.
        assertEquals(2, server.count("api/sync"));
        assertEquals(MenuInicio.class.getName(), intent.getComponent().getClassName());
        assertEquals("201", intent.getStringExtra("idEvento"));
        // The menu's notifications button carries the unread count in its text.
        assertEquals("Notificaciones (1)", texto(menu, R.id.btnNotificaciones));

        // Tapping the system notification opens the event.
        MenuInicio tocada = Robolectric.buildActivity(MenuInicio.class, intent).setup().get();
        // A new MenuInicio built from the tap intent, which holds idEvento 201, opens that event's
        // information screen.
        assertTrue(shown(tocada) instanceof FragmentInformacionEvento);
        assertEquals("Degustación Plaza Centro", texto(tocada, R.id.nombreEvento));

        // The notifications screen lists it unread: message, date and time; a tap opens the event.
        menu.findViewById(R.id.btnNotificaciones).performClick();
        // Tab 0 holds the unread rows; the message text, time and date of the first row come from
        // the pushed fields.
        View fila = lista(shown(menu), 0).getChildAt(0);
        assertEquals("Nuevo evento asignado", texto(fila, R.id.tvEvento));
        assertEquals("10:15", texto(fila, R.id.tvHora));
        assertTrue(texto(fila, R.id.tvFecha).startsWith("2030"));
        fila.findViewById(R.id.linearInfo).performClick();
        assertTrue(shown(menu) instanceof FragmentInformacionEvento);
        assertEquals("Degustación Plaza Centro", texto(menu, R.id.nombreEvento));
        // Back returns to the notifications screen.
        menu.onBackPressed();
        // Back pops the event screen, so the list fragment is on screen again.
        assertTrue(shown(menu) instanceof FragmentNotificaciones);

        // Opened again, the screen lists it as read.
        MenuInicio otra = Robolectric.buildActivity(MenuInicio.class).setup().get();
        // A fresh activity reloads the lists, so the counts show that opening the row moved it
        // from tab 0 to tab 1.
        otra.findViewById(R.id.btnNotificaciones).performClick();
        assertEquals(0, lista(shown(otra), 0).getAdapter().getItemCount());
        assertEquals(1, lista(shown(otra), 1).getAdapter().getItemCount());
    }

    @Test
    public void secondPushOpensItsOwnScreen() throws Exception {
        signedIn();
        // The wait in push needs a new notification 0, so the general message replaces the event's
        // notification, and its intent carries the message text.
        push("1", "Nuevo evento asignado");
        // The event's notification is still shown when a general message comes.
        Intent general = push("2", "Reunión mañana a las 9");
        assertEquals("Reunión mañana a las 9", general.getStringExtra("mensaje"));
        MenuInicio menu = Robolectric.buildActivity(MenuInicio.class, general).setup().get();
        // Category "2" opens the notifications screen rather than an event.
        assertTrue(shown(menu) instanceof FragmentNotificaciones);
    }

    @Test
    public void pushWithOnlyAMessageIsAGeneralMessage() throws Exception {
        signedIn();
        // With no category or other fields, the message is still handled as general, and its
        // intent's notificacion extra is "2".
        Intent general = push(Collections.singletonMap("message", "Reunión mañana a las 9"));
        assertEquals("Reunión mañana a las 9", general.getStringExtra("mensaje"));
        assertEquals("2", general.getStringExtra("notificacion"));
    }

    @Test
    public void pushWhileSignedOutOpensLogin() throws Exception {
        // Nobody signs in here, so there is no session when the message arrives.
        loginScreen();
        Intent intent = push("1", "Nuevo evento asignado");
        // Signed out, the tap intent opens the login with no extras, and no sync is sent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
        assertEquals(0, server.count("api/sync"));
    }

    @Test
    public void chatAndGeneralMessages() throws Exception {
        signedIn();
        Intent chat = push("3", "Tienes un mensaje");
        // Category "3" opens the chat list and stores nothing among the unread notifications.
        assertEquals(ListaChats.class.getName(), chat.getComponent().getClassName());
        assertEquals(0, new DataBaseHandler(app).getNotificaciones(app, 0).size());

        // A general message opens the notifications screen showing it; a tap in the list shows it
        // again and marks it read.
        Intent general = push("2", "Reunión mañana a las 9");
        MenuInicio menu = Robolectric.buildActivity(MenuInicio.class, general).setup().get();
        Fragment pantalla = shown(menu);
        assertTrue(pantalla instanceof FragmentNotificaciones);
        // Opened from a general message, the screen shows an alert with the message text, and the
        // neutral button closes it.
        assertEquals("Reunión mañana a las 9", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // Tapping the stored row shows the alert again and keeps the screen resumed rather than
        // opening another fragment; it also moves the row from unread to read.
        lista(pantalla, 0).getChildAt(0).findViewById(R.id.linearInfo).performClick();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(pantalla.isResumed());
        assertEquals(0, new DataBaseHandler(app).getNotificaciones(app, 0).size());
        assertEquals(1, new DataBaseHandler(app).getNotificaciones(app, 1).size());
    }

    @Test
    public void notificacionesActivityShowsTheTabs() throws Exception {
        // Started with no message extra, the Notificaciones activity shows the two tabs and no
        // alert.
        Notificaciones activity = Robolectric.buildActivity(Notificaciones.class, new Intent(app, Notificaciones.class)).setup().get();
        idle();
        Fragment pantalla = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentMenu);
        TabLayout tabs = pantalla.getView().findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(R.string.notificacion_leida), tabs.getTabAt(1).getText().toString());
        // The read tab's page already exists, and its list is attached without the test switching
        // tabs.
        assertTrue(lista(pantalla, 1).isAttachedToWindow());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
