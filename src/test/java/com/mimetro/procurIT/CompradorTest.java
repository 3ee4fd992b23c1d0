/*
 * Tests the buyer flow. Signing in as the buyer syncs tasks into the local database, and
 * FragmentTareas splits them into two pager tabs: 0 to authorize and 1 to rate. Each test opens a
 * task's form from its row, fills it and sends it. It then reads the test server's data under the
 * server's lock to check the status and decision the app sent, and uses server.count to check how
 * many requests an endpoint got. Other tests cover pull-to-refresh, sending with no network so the
 * form's lists never load, and turning the screen while a rating is in flight.
 */
package com.mimetro.procurIT;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.procurit_comprador.FragmentHomeComprador;
import com.mimetro.procurIT.procurit_comprador.FragmentTareas;
import com.mimetro.procurIT.procurit_comprador.FragmentTareasPorAutorizar;
import com.mimetro.procurIT.procurit_comprador.FragmentTareasPorValorar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 20-22: the buyer's home syncs its tasks, which are authorized or rated from their tabs. */
public class CompradorTest extends AppTestBase {

    /**
     * Kept as a field so that awaitEstatus's callable can check which screen the menu shows.
     */
    private MenuInicio menu;

    /** Signs in as the buyer, waits for the home's sync and opens the tasks screen. */
    private FragmentTareas syncAndOpenTasks() throws Exception {
        menu = signIn("comprador", "clave103");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // getTareasComprador(app, 2) returning rows marks that the sync has stored tasks;
                // opening the screen earlier would show empty tabs.
                return new DataBaseHandler(app).getTareasComprador(app, 2).size() > 0;
            }
        });
        menu.findViewById(R.id.linearTareas).performClick();
        return (FragmentTareas) shown(menu);
    }

    /** The list of one tab (0: to authorize, 1: to rate), as the pager shows it. */
    private static View tab(FragmentTareas tareas, int tab) {
        // Pages are matched by their "tab" argument, not by their index in getFragments.
        for (Fragment page : tareas.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("tab") == tab) {
                return page.getView();
            }
        }
        // A tab with no page fails the test.
        throw new AssertionError("no page " + tab);
    }

    private static View row(FragmentTareas tareas, int tab, int position) {
        RecyclerView list = tab(tareas, tab).findViewById(R.id.reyclerViewNotificaciones);
        // findViewHolderForAdapterPosition gives null for a row not laid out, so asking for one
        // off screen throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The stand-in's task of that id, with the decision it holds. */
    private JSONObject tarea(String id) throws Exception {
        // Holds the server's monitor, as girarAntesDeLaRespuesta does, while reading its data.
        synchronized (server) {
            // The loop has no bound: an id not on the server runs past the array's end and
            // getJSONObject throws.
            for (int i = 0; ; i++) {
                if (server.data.getJSONArray("tareas").getJSONObject(i).getString("id").equals(id)) {
                    return server.data.getJSONArray("tareas").getJSONObject(i);
                }
            }
        }
    }

    /** The values a task's decision holds under those keys, joined by spaces. */
    private String decision(String id, String what, String... keys) throws Exception {
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            // Each key looks up the task again; keys territorio_id and lugar_id of task 702, for
            // example, join to "7 303".
            values.append(values.length() > 0 ? " " : "").append(tarea(id).getJSONObject(what).getString(key));
        }
        return values.toString();
    }

    /**
     * Spinner items are maps, matched on their "nombre" value; callers pass names with their
     * double quotes, as the values hold them.
     */
    private static int position(View form, int spinner, String nombre) {
        Spinner s = form.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (nombre.equals(((Map) s.getItemAtPosition(i)).get("nombre"))) {
                return i;
            }
        }
        // An unknown name fails with the name as the message.
        throw new AssertionError(nombre);
    }

    private void awaitEstatus(final String id, final String estatus) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The status alone is not enough: the app must also be back on the buyer home
                // after the reply.
                return tarea(id).getString("estatus").equals(estatus) && shown(menu) instanceof FragmentHomeComprador;
            }
        });
    }

    @Test
    public void syncFillsBothTabs() throws Exception {
        FragmentTareas tareas = syncAndOpenTasks();
        // Two tasks are waiting for authorization after the sync.
        assertEquals(2, ((RecyclerView) tab(tareas, 0).findViewById(R.id.reyclerViewNotificaciones)).getAdapter().getItemCount());
        assertEquals("Muestreo Tacuba", text(row(tareas, 0, 0), R.id.tvnombre));
        assertEquals("Eventos Luna", text(row(tareas, 1, 0), R.id.tvProveedor));
        // The tab's sintareas view stays hidden while the tab has rows.
        assertEquals(View.GONE, tab(tareas, 1).findViewById(R.id.sintareas).getVisibility());

        // Back from a task brings the tabs back with their lists.
        row(tareas, 1, 0).findViewById(R.id.linearInfo).performClick();
        // Tapping a rating row's info opens the rating form.
        assertTrue(shown(menu) instanceof FragmentTareasPorValorar);
        menu.onBackPressed();
        // After back, the pager again holds both pages.
        assertEquals(2, ((ViewPager) shown(menu).getView().findViewById(R.id.vpnotifiaciones)).getChildCount());
        // The same row, read now by its name where the earlier check read its provider.
        assertEquals("Activación Juárez", text(row((FragmentTareas) shown(menu), 1, 0), R.id.tvnombre));
    }

    @Test
    public void authorizeSendsChosenValues() throws Exception {
        row(syncAndOpenTasks(), 0, 0).findViewById(R.id.linearInfo).performClick();
        final View v = ((FragmentTareasPorAutorizar) shown(menu)).getView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both the purchase number and the location spinner's three entries must be in
                // before choices are made.
                return text(v, R.id.numerocompraET).equals("OC-5002") && ((Spinner) v.findViewById(R.id.ubicacionET)).getCount() == 3;
            }
        });
        // The start time starts out prefilled as 09:00.
        assertEquals("09:00", text(v, R.id.horainicioET));
        ((Spinner) v.findViewById(R.id.unidadoperativaET)).setSelection(position(v, R.id.unidadoperativaET, "\"Centro\""));
        ((Spinner) v.findViewById(R.id.ubicacionET)).setSelection(position(v, R.id.ubicacionET, "\"Paseo de la Reforma 222, Ciudad de México\""));
        ((Spinner) v.findViewById(R.id.asignarformularioET)).setSelection(position(v, R.id.asignarformularioET, "\"Reporte de muestreo\""));
        ((EditText) v.findViewById(R.id.duraciontareaET)).setText("3");

        // Clicking the date field opens a dialog fragment tagged datePicker on the menu.
        v.findViewById(R.id.fechaejecucionET).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months are zero-based: 7 is August, so the field shows 2030-8-15.
        date.updateDate(2030, 7, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The time picker opens on focus, not on a click.
        v.findViewById(R.id.horainicioET).requestFocus();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sent as "9:05", with the hour unpadded, as the decision's hora_inicial shows.
        time.updateTime(9, 5);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The date is year-month-day, with the month one-based and no zero padding.
        assertEquals("2030-8-15", text(v, R.id.fechaejecucionET));

        v.findViewById(R.id.btEnviar).performClick();
        awaitEstatus("702", "autorizada");
        // Traced: Centro gives territorio 7, the Reforma address gives lugar 303 and the report
        // gives formulario 2; then come the chosen date, 3 days, 9:05 and the task's name.
        assertEquals("7 303 2 2030-8-15 3 9:05 Muestreo Tacuba", decision("702", "autorizacion",
                "territorio_id", "lugar_id", "formulario_id", "fecha", "duracion_dias", "hora_inicial", "nombre"));
        // The home it returns to syncs again: the stand-in no longer lists the task.
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two fetches: the one after signing in and the one made by the home the form
                // returns to; the loading dialog must also be closed.
                return server.count("api/get-tareas") == 2 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        menu.findViewById(R.id.linearTareas).performClick();
        // Only one task is left to authorize.
        assertEquals(1, ((RecyclerView) tab((FragmentTareas) shown(menu), 0).findViewById(R.id.reyclerViewNotificaciones)).getAdapter().getItemCount());
        assertEquals("Degustación Reforma", text(row((FragmentTareas) shown(menu), 0, 0), R.id.tvnombre));
    }

    @Test
    public void ratingRefusesAllZeroThenSends() throws Exception {
        row(syncAndOpenTasks(), 1, 0).findViewById(R.id.linearInfo).performClick();
        final View v = shown(menu).getView();
        final RatingBar calidad = v.findViewById(R.id.calidadRB);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The form's ratings load with quality at 4.
                return calidad.getRating() == 4;
            }
        });
        // With quality set to 0 the form is refused: send shows the mensajeevaluacioncero message
        // and nothing is posted.
        calidad.setRating(0);
        v.findViewById(R.id.btEnviar).performClick();
        idle();
        assertEquals(app.getString(R.string.mensajeevaluacioncero),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // No valuation request reached the server.
        assertEquals(0, server.count("api/save-formulario-valoracion"));

        ((RatingBar) v.findViewById(R.id.servicioRB)).setRating(5);
        ((EditText) v.findViewById(R.id.comentariosET)).setText("Puntual");
        // Service at 5 and a comment make the form acceptable.
        v.findViewById(R.id.btEnviar).performClick();
        awaitEstatus("703", "valorada");
        // Keys 1, 2, 4, 5 and 6 of the valuation hold zeros, the single 5 from the service bar,
        // and the comment.
        assertEquals("0 0 5 0 Puntual", decision("703", "valoracion", "1", "2", "4", "5", "6"));
        menu.findViewById(R.id.linearTareas).performClick();
        // Its only task rated, tab 1 now shows sintareas.
        assertEquals(View.VISIBLE, tab((FragmentTareas) shown(menu), 1).findViewById(R.id.sintareas).getVisibility());
    }

    @Test
    public void pullToRefreshSyncsAndStops() throws Exception {
        menu = signIn("comprador", "clave103");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the first sync and its dialog makes the refresh's fetch the second
                // one.
                return server.count("api/get-tareas") == 1 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        SwipeRefreshLayout swipe = menu.findViewById(R.id.swipeRefresh);
        // A pull spins the indicator and, once its animation ends, calls the home's listener.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.count("api/get-tareas") == 2 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Once the sync is over, the home turns off the refresh indicator.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void sendWithoutLoadedListsSendsNothing() throws Exception {
        FragmentTareas tareas = syncAndOpenTasks();
        // With no active network the form cannot load its lists.
        red(null);
        row(tareas, 0, 0).findViewById(R.id.linearInfo).performClick();
        View v = ((FragmentTareasPorAutorizar) shown(menu)).getView();
        // The location spinner stays empty.
        assertEquals(0, ((Spinner) v.findViewById(R.id.ubicacionET)).getCount());
        v.findViewById(R.id.btEnviar).performClick();
        idle();
        // Nothing was sent, and the form is still shown.
        assertEquals(0, server.count("api/autorizar-tarea"));
        assertTrue(shown(menu) instanceof FragmentTareasPorAutorizar);
    }

    @Test
    public void ratingSentWhileTheScreenTurnsIsKept() throws Exception {
        row(syncAndOpenTasks(), 1, 0).findViewById(R.id.linearInfo).performClick();
        final View v = shown(menu).getView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((RatingBar) v.findViewById(R.id.calidadRB)).getRating() == 4;
            }
        });
        // The rotation happens while the server's lock holds back the reply.
        girarAntesDeLaRespuesta(menu, v.findViewById(R.id.btEnviar));
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The rating must survive the recreate: the server marks task 703 valorada and the
                // local list is emptied.
                return tarea("703").getString("estatus").equals("valorada") && new DataBaseHandler(app).getTareasComprador(app, 2).isEmpty();
            }
        });
    }
}
