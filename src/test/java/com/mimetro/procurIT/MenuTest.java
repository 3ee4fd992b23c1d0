/*
 * Robolectric tests check how MenuInicio picks and swaps fragments and how the procurIT home syncs
 * with the test server. The user type preference decides the first fragment, so it is set before
 * each activity is built, and shown() reports the fragment on screen after each click or back
 * press. Sync results are checked in two places: the local SQLite database through
 * DataBaseHandler, and the server's request counters. The expired-session test follows the alert
 * that ends in a logout.
 */
package com.mimetro.procurIT;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.procurIT.FragmentEventos;
import com.mimetro.procurIT.procurIT.FragmentHomeProcureIT;
import com.mimetro.procurIT.procurIT.FragmentNotificaciones;
import com.mimetro.procurIT.procurit_comprador.FragmentHomeComprador;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 5: the main menu picks the home by role, and the procurIT home syncs. */
public class MenuTest extends AppTestBase {

    @Test
    public void roleChoosesHome() throws Exception {
        // The user type is read when the activity is built, so each value needs its own activity:
        // "15" gives the buyer home and "5" the procurIT home.
        MetodosRepo.setPreference(app, "TipoUsuario", "15");
        assertTrue(shown(Robolectric.buildActivity(MenuInicio.class).setup().get()) instanceof FragmentHomeComprador);
        MetodosRepo.setPreference(app, "TipoUsuario", "5");
        MenuInicio menu = Robolectric.buildActivity(MenuInicio.class).setup().get();
        assertTrue(shown(menu) instanceof FragmentHomeProcureIT);

        menu.findViewById(R.id.btnNotificaciones).performClick();
        assertTrue(shown(menu) instanceof FragmentNotificaciones);
        // The first back pops the notifications fragment; the second moves the task to the
        // background instead of finishing the activity.
        menu.onBackPressed();
        assertTrue(shown(menu) instanceof FragmentHomeProcureIT);
        menu.onBackPressed();
        assertTrue(Shadows.shadowOf(menu).isTaskMovedToBack());
    }

    @Test
    public void syncFillsDatabaseAndGreets() throws Exception {
        final MenuInicio menu = signIn("embajador", "clave101");
        // The greeting showing the user's name is taken as the sign that the first sync is done,
        // so the table counts are only checked after it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) menu.findViewById(R.id.tvNotificacionesTitulo)).getText().toString().equals("Ana Embajadora");
            }
        });
        assertTrue(((TextView) menu.findViewById(R.id.textSinc)).getText().length() > 0);
        SQLiteDatabase db = new DataBaseHandler(app).getReadableDatabase();
        // Three events are expected, while questions and campaigns must match the sizes of the
        // server's arrays, one row per item.
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "tbl_eventos"));
        assertEquals(server.data.getJSONArray("preguntas").length(), DatabaseUtils.queryNumEntries(db, "tbl_pregunta"));
        assertEquals(server.data.getJSONArray("campanas").length(), DatabaseUtils.queryNumEntries(db, "tbl_campana"));

        // A change on the server shows after the next sync from the home's sync icon.
        server.eventState("1001").put("checkin", "1");
        // The sync icon sends a second request to api/sync; the wait needs both that count of 2
        // and the check-in of event 1001 stored locally as "enviado".
        menu.findViewById(R.id.imageView111).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.count("api/sync") == 2 && "enviado".equals(new DataBaseHandler(app).getInfoCheck("1001", "checkin").getEstatus());
            }
        });
        // After syncing, the events panel opens the events fragment.
        menu.findViewById(R.id.constraintLayoutEventos).performClick();
        assertTrue(shown(menu) instanceof FragmentEventos);
    }

    @Test
    public void unknownSessionSignsOut() throws Exception {
        MetodosRepo.setPreference(app, "URLAmbiente", server.url());
        // A token the server does not know, with is_registered set, makes the menu's first request
        // fail and show an alert.
        MetodosRepo.setPreference(app, "Token_registered", "caducado");
        MetodosRepo.setBoleanPreference(app, "is_registered", true);
        final MenuInicio menu = Robolectric.buildActivity(MenuInicio.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button signs out: the login activity must start, api/logout must be called
        // once, and is_registered must be cleared.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(menu).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.count("api/logout"));
        assertFalse(MetodosRepo.getBooleanPreference(app, "is_registered"));
    }
}
