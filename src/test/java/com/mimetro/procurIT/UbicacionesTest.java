/*
 * Runs the locations screen end to end under Robolectric through AppTestBase's helpers. abrir sets
 * a last-known GPS fix, signs in, opens the screen and waits for its three rows, and the other
 * helpers build on that loaded list: formulario opens the event form, then elegir, fecha and
 * aceptarResultado act on it. Several helpers take whatever ShadowDialog reports as the latest
 * dialog, so each must run right after the action that opens it. The first test adds a place
 * through the address search, then creates an event there, checking what server.data stored and
 * the coordinator's events list in the menu. The second test checks what the form refuses.
 */
package com.mimetro.procurIT;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 18: nearby places, adding a place on the map, creating an event at a place. */
public class UbicacionesTest extends AppTestBase {

    /** Signed in as the coordinator near Paseo de la Reforma, the locations entry of the menu's bar. */
    private Ubicaciones abrir() throws Exception {
        // The fix is planted before the screen opens, so any read of the last known GPS location
        // by the screen already sees it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.4280);
        fix.setLongitude(-99.1650);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MenuInicio menu = signIn("coordinador", "clave102");
        menu.findViewById(R.id.btnUbicaciones).performClick();
        Ubicaciones ubicaciones = next(menu, Ubicaciones.class);
        // Returns only once three rows exist both in the adapter and as laid-out child views, so
        // callers can read or click children 0 to 2 at once.
        esperarLista(ubicaciones, 3);
        return ubicaciones;
    }

    /**
     * Both counts must equal filas: the adapter can report its rows before the RecyclerView has
     * laid them out, and direcciones and formulario read child views, which exist only for
     * laid-out rows.
     */
    private static void esperarLista(final Ubicaciones u, final int filas) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView lista = u.findViewById(R.id.recyclerUbicaciones);
                return lista != null && lista.getAdapter() != null && lista.getAdapter().getItemCount() == filas
                        && lista.getChildCount() == filas;
            }
        });
    }

    /**
     * Reads each laid-out row's address in child order, which is display order while the whole
     * list fits on screen.
     */
    private static List<String> direcciones(Ubicaciones u) {
        RecyclerView lista = u.findViewById(R.id.recyclerUbicaciones);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            textos.add(((TextView) lista.getChildAt(i).findViewById(R.id.tvdireccion)).getText().toString());
        }
        return textos;
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches substrings without regard to case, and the first match is
     * taken; with no match get(0) throws IndexOutOfBoundsException, which fails the test.
     */
    private static View conTexto(View raiz, String texto) {
        ArrayList<View> vistas = new ArrayList<>();
        raiz.findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
        return vistas.get(0);
    }

    /**
     * The map arrives through a callback, so a one-element array carries it out of the anonymous
     * class, and idle() runs the main looper so the callback can run before mapa[0] is read; if it
     * has not run, null is returned.
     */
    private static GoogleMap mapa(Ubicaciones u) {
        final GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) u.getSupportFragmentManager().findFragmentById(R.id.mapUbicaciones)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                mapa[0] = googleMap;
            }
        });
        idle();
        return mapa[0];
    }

    /** Taps a row of the list, then the map's "add event": the event form with its spinners filled. */
    private static Ubicaciones formulario(final Ubicaciones u, int fila) throws Exception {
        ((RecyclerView) u.findViewById(R.id.recyclerUbicaciones)).getChildAt(fila).performClick();
        // The row's click is handled before the map's add-event button is tapped.
        idle();
        u.findViewById(R.id.agregarEvento).performClick();
        // elegir needs rows to pick, so this polls until both the event-type and agency spinners
        // have adapters.
        await(new Callable<Boolean>() {
            public Boolean call() {
                Spinner tipos = u.findViewById(R.id.tipoEvento);
                return tipos.getAdapter() != null && ((Spinner) u.findViewById(R.id.agencia)).getAdapter() != null;
            }
        });
        return u;
    }

    /**
     * Opens the spinner's drop-down, as the user does, and picks a row. Not through the popup's
     * item click: Robolectric's setSelection(int) reports the choice twice, which would load a
     * campaign's event types twice.
     */
    private static void elegir(Spinner spinner, int fila) {
        spinner.performClick();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().dismiss();
        // Passing false for animate makes the selection take effect without animation.
        spinner.setSelection(fila, false);
        idle();
    }

    /**
     * The dialog is returned rather than closed here, because btAceptar decides whether it closes:
     * the second test checks that it stays open for a past day. Calendar.MONTH is zero-based, as
     * updateDate expects.
     */
    private static Dialog fecha(Ubicaciones u, Calendar dia) {
        u.findViewById(R.id.imgFecha).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((DatePicker) dialogo.findViewById(R.id.datePicker)).updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        dialogo.findViewById(R.id.btAceptar).performClick();
        return dialogo;
    }

    /**
     * filas is the row count expected after the list reloads, for example 4 once one place is
     * added to the three.
     */
    private static void aceptarResultado(final Ubicaciones u, int filas) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.button1) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        esperarLista(u, filas);
    }

    @Test
    public void lugaresCercanosLugarNuevoYEventoAhi() throws Exception {
        final Ubicaciones u = abrir();
        // The order is asserted as well as the contents.
        assertEquals(Arrays.asList("Paseo de la Reforma 222, Ciudad de México", "Calz. México-Tacuba 25, Ciudad de México",
                "Av. Juárez 100, Centro, Ciudad de México"), direcciones(u));

        // Cancel on the map returns to the list. The device's Geocoder finds no address there: the user is told.
        conTexto(u.getWindow().getDecorView(), "Agregar ubicación").performClick();
        idle();
        assertEquals(u.getString(R.string.sinubicaciondisposititvo),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        u.findViewById(R.id.btcancelar).performClick();
        esperarLista(u, 3);

        // The address search places the pin, the user drags it, and the place is saved.
        conTexto(u.getWindow().getDecorView(), "Agregar ubicación").performClick();
        idle();
        // The fragment's view is the text field itself, so it can be cast to EditText; an editor
        // action with no KeyEvent starts its search.
        EditText buscar = (EditText) ((PlaceAutocompleteFragment) u.getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment)).getView();
        buscar.setText("Av. Chapultepec 50, Ciudad de México");
        buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        GoogleMap mapa = mapa(u);
        // Exactly one marker is expected: the pin placed for the searched address.
        assertEquals(1, mapa.getMarkers().size());
        // The saved coordinates checked below are this drag's end point, 19.4229 and -99.1599, not
        // the searched point.
        assertTrue(mapa.dragMarker(mapa.getMarkers().get(0), new LatLng(19.4229, -99.1599)));
        u.findViewById(R.id.agregarUbicacion).performClick();
        // Three nearby places plus the new one give 4 rows.
        aceptarResultado(u, 4);

        // The new place is read at index 3, after the three existing entries.
        JSONObject lugar = server.data.getJSONArray("lugares").getJSONObject(3);
        assertEquals("Av. Chapultepec 50, Ciudad de México", lugar.getString("direccion"));
        // lat and lng are stored as strings; parsing them and allowing 1e-9 compares them as
        // numbers, so "19.42290" would also pass.
        assertEquals(19.4229, Double.parseDouble(lugar.getString("lat")), 1e-9);
        assertEquals(-99.1599, Double.parseDouble(lugar.getString("lng")), 1e-9);
        // The new place shows second, at child 1, which formulario(u, 1) below relies on to attach
        // the event to it.
        assertEquals("Av. Chapultepec 50, Ciudad de México", direcciones(u).get(1));

        // An event at the new place, with the campaign, event type and agency chosen in the form.
        formulario(u, 1);
        elegir((Spinner) u.findViewById(R.id.campana), 1);
        // Picking campaign row 1 reloads the event types; waiting until the selected type reads
        // Muestreo makes sure the type spinner holds the new list before its row 1 is picked.
        await(new Callable<Boolean>() {
            public Boolean call() {
                View tipo = ((Spinner) u.findViewById(R.id.tipoEvento)).getSelectedView();
                return tipo != null && ((TextView) tipo).getText().toString().equals("Muestreo");
            }
        });
        elegir((Spinner) u.findViewById(R.id.tipoEvento), 1);
        elegir((Spinner) u.findViewById(R.id.agencia), 1);
        ((EditText) u.findViewById(R.id.etNombreEvento)).setText("Muestreo Chapultepec");
        Calendar manana = Calendar.getInstance();
        // Tomorrow, so that the form's refusal of past days, checked in the second test, lets the
        // date through.
        manana.add(Calendar.DAY_OF_MONTH, 1);
        fecha(u, manana);
        u.findViewById(R.id.imgHoraLLegada).performClick();
        Dialog hora = ShadowDialog.getLatestDialog();
        ((TimePicker) hora.findViewById(R.id.timePicker)).setHour(8);
        ((TimePicker) hora.findViewById(R.id.timePicker)).setMinute(5);
        hora.findViewById(R.id.btAceptar).performClick();
        conTexto(u.getWindow().getDecorView(), "Crear evento").performClick();
        // Still 4 rows: an event adds no place.
        aceptarResultado(u, 4);

        JSONArray eventos = server.data.getJSONArray("eventos");
        // The event just created is the last entry of eventos.
        JSONObject evento = eventos.getJSONObject(eventos.length() - 1);
        assertEquals("Muestreo Chapultepec", evento.getString("nombre"));
        // %tF formats the Calendar as year-month-day with two-digit month and day, matching how
        // the date is stored.
        assertEquals(String.format("%tF", manana), evento.getString("fecha"));
        // Hour 8 and minute 5 are stored zero-padded as 08:05.
        assertEquals("08:05", evento.getString("hora_inicial_activacion"));
        // Campaign row 1 and type row 1 are expected to be stored as ids 2 and 4.
        assertEquals("2", evento.getString("campana_id"));
        assertEquals("4", evento.getString("evento_tipo"));
        assertEquals("Agencia Sur", evento.getString("agencia"));
        assertEquals(lugar.getString("id"), evento.getString("lugar_id"));
        assertEquals("7", evento.getString("territorio_id"));

        // Back in the main menu, the coordinator's events list (api/sync-eventos) shows it.
        MenuInicio menu = Robolectric.buildActivity(MenuInicio.class).setup().get();
        idle();
        menu.findViewById(R.id.constraintLayoutEventos).performClick();
        idle();
        final RecyclerView lista = menu.findViewById(R.id.reyclerViewEventos);
        // The coordinator's list should hold 4 events, the new one included.
        await(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 4 && lista.getChildCount() > 0);
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each position is scrolled into view and laid out first, since
            // findViewHolderForAdapterPosition gives null for a row that is not laid out.
            lista.scrollToPosition(i);
            idle();
            nombres.add(((TextView) lista.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvEvento)).getText().toString());
        }
        // nombres.toString() is the failure message, so a failure shows the names that were
        // listed.
        assertTrue(nombres.toString(), nombres.contains("Muestreo Chapultepec"));
    }

    @Test
    public void formularioRechazaFechaPasadaYFaltaDeNombre() throws Exception {
        Ubicaciones u = formulario(abrir(), 0);
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's date must be refused.
        Dialog dialogo = fecha(u, ayer);
        // The dialog stays open showing the validation text, and etFecha is left empty.
        assertTrue(dialogo.isShowing());
        assertEquals(u.getString(R.string.valfechaevento), ((TextView) dialogo.findViewById(R.id.tvTituloPregunta)).getText().toString());
        assertEquals("", ((EditText) u.findViewById(R.id.etFecha)).getText().toString());
        dialogo.findViewById(R.id.btCancelar).performClick();

        // Today counts as not past: the date is accepted and written into etFecha.
        fecha(u, Calendar.getInstance());
        assertEquals(String.format("%tF", Calendar.getInstance()), ((EditText) u.findViewById(R.id.etFecha)).getText().toString());
        // The event name is still empty when Crear evento is tapped.
        conTexto(u.getWindow().getDecorView(), "Crear evento").performClick();
        idle();
        assertEquals(u.getString(R.string.requeridacrearevento), ShadowToast.getTextOfLatestToast());
        // No request to api/create-evento was counted, so validation stopped the form before
        // anything reached the server.
        assertEquals(0, server.count("api/create-evento"));
    }
}
