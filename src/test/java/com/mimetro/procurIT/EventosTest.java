/*
 * Robolectric tests that drive the home's events entry, an event's detail tabs, its attendance
 * button, its map and the coordinator's event screen with its observations. Each test checks what
 * the views show, what DataBaseHandler stores and what the server object recorded. Every test
 * signs in through sincronizado, which waits for the home to greet the user before any list is
 * read. The private helpers read a RecyclerView row, the latest dialog, map markers or the page
 * dots, and the readers among them call idle() before reading. The attendance button moves from
 * Confirmar asistencia to Check-in to Contestar, and several tests seed server.eventState before
 * sign-in so the event starts at a later step.
 */
package com.mimetro.procurIT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.InformacionEventoFragment;
import com.mimetro.procurIT.globals.MapaEventoFragment;
import com.mimetro.procurIT.procurIT.FragmentFormulario;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6 to 9: the events list, an event's detail and map, and a coordinator's event with its observations. */
public class EventosTest extends AppTestBase {

    /** Signs in and waits for the home's sync to greet the user. */
    private MenuInicio sincronizado(String user, String password, final String nombre) throws Exception {
        final MenuInicio menu = signIn(user, password);
        // Polls until the notifications title equals the given name, so that no test reads the
        // events list or the database before the home has filled in the user.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) menu.findViewById(R.id.tvNotificacionesTitulo)).getText().toString().equals(nombre);
            }
        });
        return menu;
    }

    /** The detail's tabs are its own (child) fragments. */
    private static Fragment shown(MenuInicio menu, int container) {
        // The detail fragment holds its tabs in its child fragment manager, so a lookup by
        // container id on the activity's own manager would not find the tab.
        return shown(menu).getChildFragmentManager().findFragmentById(container);
    }

    private static TextView texto(RecyclerView lista, int fila, int id) {
        idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll to the row first; a null here ends in a NullPointerException.
        return (TextView) lista.findViewHolderForAdapterPosition(fila).itemView.findViewById(id);
    }

    private static AlertDialog dialogo() {
        idle();
        // getLatestDialog gives the most recent dialog even after it is dismissed, so callers use
        // this right after the tap that opens the confirmation.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ambassadorListsSyncedEventsWithPageDots() throws Exception {
        MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        // The list is read with three rows, and row 0 is the earliest event.
        RecyclerView lista = eventos(menu, 3);
        assertEquals("Muestreo Escuela Tacuba", texto(lista, 0, R.id.tvEvento).getText().toString());
        assertEquals("Acceso principal", texto(lista, 0, R.id.labelDescripcion).getText().toString());
        assertEquals("22", texto(lista, 0, R.id.tvdia).getText().toString());
        // While row 0 is on screen, only the first dot is drawn opaque.
        assertEquals(0, paginaMarcada(lista));

        // Scrolling one position moves the marked dot from 0 to 1, so the dots follow the row in
        // view.
        lista.scrollToPosition(1);
        idle();
        assertEquals("Degustación Plaza Centro", texto(lista, 1, R.id.tvEvento).getText().toString());
        // Special type 1 also names its point.
        assertEquals("Tienda Plaza Centro", texto(lista, 1, R.id.tvCarreraNombrePunto).getText().toString());
        assertEquals(1, paginaMarcada(lista));

        // The giveaways event (special type 2) has its point and day too.
        lista.scrollToPosition(2);
        idle();
        assertEquals("Regalos Plaza Norte", texto(lista, 2, R.id.tvEvento).getText().toString());
        assertEquals("Módulo de regalos", texto(lista, 2, R.id.labelDescripcion).getText().toString());
        assertEquals("18", texto(lista, 2, R.id.tvdia).getText().toString());
    }

    @Test
    public void coordinatorListsTerritoryEventsFromServer() throws Exception {
        MenuInicio menu = sincronizado("coordinador", "clave102", "Carlos Coordinador");
        // No events come with the coordinator's sync: the entry still opens the list.
        assertEquals(0, new DataBaseHandler(app).getAllEventos(app).size());
        RecyclerView lista = eventos(menu, 3);
        // With the local table empty, the coordinator's list comes from exactly one request to
        // api/sync-eventos made when the entry is tapped.
        assertEquals(1, server.count("api/sync-eventos"));
        assertEquals("Degustación Plaza Centro", texto(lista, 0, R.id.tvEvento).getText().toString());
        assertEquals("Verano Refrescante", texto(lista, 0, R.id.labelDescripcion).getText().toString());
        assertEquals("20", texto(lista, 0, R.id.tvdia).getText().toString());
    }

    @Test
    public void coordinatorListOfflineShowsTheNetworkMessage() throws Exception {
        MenuInicio menu = sincronizado("coordinador", "clave102", "Carlos Coordinador");
        // red(null) is set after the sync, so only the events entry meets the missing network: the
        // last dialog is no longer showing and the verificaInternet toast is the latest one.
        red(null);
        menu.findViewById(R.id.constraintLayoutEventos).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.verificaInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsEventAndConfirmsAttendance() throws Exception {
        final MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        // Row 0 is event 202; its state on the server is kept under 1002, and its stored action is
        // read with 202 and 502.
        abrir(menu, 0);
        assertEquals("Muestreo Escuela Tacuba", ((TextView) menu.findViewById(R.id.nombreEvento)).getText().toString());
        assertEquals("Regreso a Clases", ((TextView) menu.findViewById(R.id.tvcampana)).getText().toString());
        // The info tab: the server's details, and the event's note from the list.
        assertTrue(shown(menu, R.id.fragmentTabs) instanceof InformacionEventoFragment);
        // The info tab fills its fields only once the server's details arrive, so the test polls
        // for the type before it reads the hour and the note.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) menu.findViewById(R.id.tvTipo)).getText().toString().equals("Muestreo");
            }
        });
        assertEquals("07:00", ((TextView) menu.findViewById(R.id.tvHorallegada)).getText().toString());
        assertEquals("Entregar una muestra por familia", ((TextView) menu.findViewById(R.id.tvnotas)).getText().toString());

        assertEquals("Confirmar asistencia", boton(menu));
        menu.findViewById(R.id.btnmapa2).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return boton(menu).equals("Check-in");
            }
        });
        // Confirming sets confirmed to 1 in 1002's server state and stores Checkin as the next
        // local action for 202.
        assertEquals("1", server.eventState("1002").getString("confirmed"));
        assertEquals("Checkin", new DataBaseHandler(app).accionEvento("202", app, "502").getAccion());
    }

    @Test
    public void checkInSendsGpsFixAndShowsIt() throws Exception {
        // Seeding confirmed before sign-in makes the sync deliver the event already confirmed, so
        // the button starts at Check-in.
        server.eventState("1002").put("confirmed", "1");
        // The check-in sends this fix, which comes back as checkinLatitud 19.4421.
        ubicacion(19.4421, -99.1468);
        final MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        abrir(menu, 0);
        assertEquals("Check-in", boton(menu));
        menu.findViewById(R.id.btnmapa2).performClick();
        // The check-in asks for confirmation in an AlertDialog, and its positive button goes
        // ahead.
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return boton(menu).equals("Contestar");
            }
        });
        JSONObject estado = server.eventState("1002");
        assertEquals("1", estado.getString("checkin"));
        assertEquals("19.4421", estado.getString("checkinLatitud"));
        // enviado marks a check-in the server accepted, while the offline test stores no enviado
        // instead.
        assertEquals("enviado", new DataBaseHandler(app).getInfoCheck("1002", "checkin").getEstatus());
        assertTrue(((TextView) menu.findViewById(R.id.tvcheckin)).getText().toString().startsWith("Check-in registrado el "));

        // Contestar opens the questionnaire.
        menu.findViewById(R.id.btnmapa2).performClick();
        assertTrue(shown(menu) instanceof FragmentFormulario);
    }

    @Test
    public void checkInWithoutFastNetworkIsStoredUnsent() throws Exception {
        // Both 1001 and 1002 are confirmed, so each of the two rows opened below starts at
        // Check-in.
        server.eventState("1001").put("confirmed", "1");
        server.eventState("1002").put("confirmed", "1");
        ubicacion(19.4421, -99.1468);
        final MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        DataBaseHandler db = new DataBaseHandler(app);
        abrir(menu, 0);
        // The network is dropped after the detail has loaded, so only the check-in meets it.
        red(null);
        menu.findViewById(R.id.btnmapa2).performClick();
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Offline, the button moves on to Contestar without an await, and the check-in is kept as
        // no enviado.
        assertEquals("Contestar", boton(menu));
        assertEquals("no enviado", db.getInfoCheck("1002", "checkin").getEstatus());
        // The check-in row is keyed by 1002, so a lookup under 202 finds none and reads back sin
        // informacion.
        assertEquals("sin informacion", db.getInfoCheck("202", "checkin").getAccessToken());
        assertTrue(((TextView) menu.findViewById(R.id.tvcheckin)).getText().toString().startsWith("Check-in registrado el "));

        // On a slow mobile connection it is kept the same way.
        red(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                android.telephony.TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        // Back returns to the list, and row 1 (event 201, state 1001) is opened next.
        menu.onBackPressed();
        abrir(menu, 1);
        menu.findViewById(R.id.btnmapa2).performClick();
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Contestar", boton(menu));
        assertEquals("no enviado", db.getInfoCheck("1001", "checkin").getEstatus());
        assertEquals("Contestar", db.accionEvento("201", app, "501").getAccion());
        // No request reached api/checkin in either attempt, so the EDGE mobile link is handled
        // like no network.
        assertEquals(0, server.count("api/checkin"));
    }

    @Test
    public void buttonFollowsStoredStateAndAsksForLocation() throws Exception {
        server.eventState("1002").put("confirmed", "1");
        // 1001 is seeded both confirmed and checked in, so its button reads Contestar, while 1002
        // stops at Check-in.
        server.eventState("1001").put("confirmed", "1").put("checkin", "1");
        MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        abrir(menu, 1);
        assertEquals("Contestar", boton(menu));
        menu.onBackPressed();
        abrir(menu, 0);
        assertEquals("Check-in", boton(menu));

        // Location services off: the button offers the location settings.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are disabled, so no fix can be had either way.
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        menu.findViewById(R.id.btnmapa2).performClick();
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the prompt opens the system location settings instead of checking in, and
        // nothing reaches api/checkin.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(menu).getNextStartedActivity().getAction());
        assertEquals(0, server.count("api/checkin"));
    }

    @Test
    public void mapTabShowsEventAndUserAndItsButtonConfirms() throws Exception {
        ubicacion(19.4421, -99.1468);
        final MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        abrir(menu, 0);
        // inglocation swaps the tab container to the map fragment.
        menu.findViewById(R.id.inglocation).performClick();
        assertTrue(shown(menu, R.id.fragmentTabs) instanceof MapaEventoFragment);
        // The map callback runs later, so it fills holders declared final, a list and a one-slot
        // array, which are read after idle().
        final List<Marker> marcadores = new ArrayList<>();
        final GoogleMap[] mapa = new GoogleMap[1];
        ((MapView) menu.findViewById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                mapa[0] = googleMap;
                marcadores.addAll(googleMap.getMarkers());
            }
        });
        idle();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapa[0].getMapType());
        // marcador compares the coordinates exactly: the event's marker is at 19.4420, -99.1470,
        // and the user's marker is at the fix given to ubicacion.
        assertTrue(marcador(marcadores, "Muestreo Escuela Tacuba", 19.4420, -99.1470));
        assertTrue(marcador(marcadores, "Ana Embajadora", 19.4421, -99.1468));

        // The map tab has its own button, btnmapa, which takes the same step from Confirmar
        // asistencia to Check-in as btnmapa2.
        final TextView boton = (TextView) menu.findViewById(R.id.btnmapa);
        assertEquals("Confirmar asistencia", boton.getText().toString());
        boton.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return boton.getText().toString().equals("Check-in");
            }
        });
        assertEquals("1", server.eventState("1002").getString("confirmed"));
    }

    @Test
    public void infoTabConfirmationAnsweredAfterTheScreenTurnsIsStored() throws Exception {
        final MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        abrir(menu, 0);
        // The tab's button answers once the details have come.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) menu.findViewById(R.id.tvTipo)).getText().toString().equals("Muestreo");
            }
        });
        // The button is taken from the tab's own view, and girarAntesDeLaRespuesta runs on it; the
        // stored Checkin action for 202 shows that the reply was still saved.
        girarAntesDeLaRespuesta(menu, shown(menu, R.id.fragmentTabs).getView().findViewById(R.id.btnmapa));
        assertEquals("Checkin", new DataBaseHandler(app).accionEvento("202", app, "502").getAccion());
    }

    @Test
    public void mapConfirmationAnsweredAfterTheScreenTurnsIsStored() throws Exception {
        MenuInicio menu = sincronizado("embajador", "clave101", "Ana Embajadora");
        abrir(menu, 0);
        menu.findViewById(R.id.inglocation).performClick();
        girarAntesDeLaRespuesta(menu, shown(menu, R.id.fragmentTabs).getView().findViewById(R.id.btnmapa));
        assertEquals("Checkin", new DataBaseHandler(app).accionEvento("202", app, "502").getAccion());
    }

    /**
     * Returns true only when one marker has both the title and exactly these coordinates; with no
     * match or an empty list it returns false.
     */
    private static boolean marcador(List<Marker> marcadores, String titulo, double latitud, double longitud) {
        for (Marker marcador : marcadores) {
            if (titulo.equals(marcador.getTitle()) && marcador.getPosition().latitude == latitud && marcador.getPosition().longitude == longitud) {
                return true;
            }
        }
        return false;
    }

    /** As the coordinator, taps the first event of the list: the InformacionEvento it opens. */
    private InformacionEvento eventoCoordinador() throws Exception {
        final MenuInicio menu = sincronizado("coordinador", "clave102", "Carlos Coordinador");
        RecyclerView lista = eventos(menu, 3);
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearEvento).performClick();
        // The coordinator's row starts a separate InformacionEvento activity, and next picks it up
        // from the menu.
        return next(menu, InformacionEvento.class);
    }

    @Test
    public void coordinatorEventShowsInfoMapAndObservationTabs() throws Exception {
        InformacionEvento evento = eventoCoordinador();
        idle();
        assertEquals("Degustación Plaza Centro", ((TextView) evento.findViewById(R.id.nombreEvento)).getText().toString());
        assertEquals("Verano Refrescante", ((TextView) evento.findViewById(R.id.tvcampana)).getText().toString());
        TabLayout tabs = (TabLayout) evento.findViewById(R.id.tabs);
        // The coordinator sees three tabs (info, map and observations), and each must carry an
        // icon.
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // Info: the row's details.
        assertEquals("Degustación", ((TextView) evento.findViewById(R.id.tvTipo)).getText().toString());
        assertEquals("Luis Pérez 5512345678", ((TextView) evento.findViewById(R.id.tvContactoPunto)).getText().toString());
        // Map: the event's place.
        final Marker[] lugar = new Marker[1];
        ((MapView) evento.findViewById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                // Only the first marker is read; on the coordinator's map it is titled with the
                // event's address.
                lugar[0] = googleMap.getMarkers().get(0);
            }
        });
        idle();
        assertEquals("Av. Juárez 100, Centro, Ciudad de México", lugar[0].getTitle());
        // The latitude is compared within 1e-9.
        assertEquals(19.4326, lugar[0].getPosition().latitude, 1e-9);
        // Here the tab pages live in the activity's own fragment manager, and the map page is
        // found by its type.
        for (Fragment pagina : evento.getSupportFragmentManager().getFragments()) {
            if (pagina instanceof MapaEventoFragment) {
                // The coordinator has no attendance action on the map.
                assertEquals(View.INVISIBLE, pagina.getView().findViewById(R.id.btnmapa).getVisibility());
            }
        }
        // Observations: the event's list.
        tabs.getTabAt(2).select();
        final RecyclerView observaciones = (RecyclerView) evento.findViewById(R.id.recyclerViewObservaciones);
        // The observations list loads asynchronously; a single child means the event's one
        // observation has arrived.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return observaciones.getAdapter() != null && observaciones.getChildCount() == 1;
            }
        });
        assertEquals("Exhibidor instalado a la entrada", ((TextView) observaciones.getChildAt(0).findViewById(R.id.tvObservaciones)).getText().toString());
    }

    @Test
    public void observationWithPhotoIsSentAndListed() throws Exception {
        InformacionEvento evento = eventoCoordinador();
        idle();
        ((TabLayout) evento.findViewById(R.id.tabs)).getTabAt(2).select();
        final RecyclerView lista = (RecyclerView) evento.findViewById(R.id.recyclerViewObservaciones);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lista.getAdapter() != null;
            }
        });
        // Neither note nor photo: only the validation toast.
        evento.findViewById(R.id.enviarObservacion).performClick();
        assertEquals(app.getString(R.string.validateinfoObservacion), ShadowToast.getTextOfLatestToast());

        // The camera writes its photo into the file the app handed it.
        evento.findViewById(R.id.imageFoto).performClick();
        // peek leaves the intent in the queue, and the same intent is passed back to receiveResult
        // so the result matches the request.
        Intent camara = Shadows.shadowOf(evento).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // The app creates the target file under the procurIT folder before launching the camera,
        // and exactly one file must be there.
        File[] fotos = new File(Environment.getExternalStorageDirectory(), "procurIT").listFiles();
        assertEquals(1, fotos.length);
        // A 16x12 JPEG written into that file plays the camera's part.
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", fotos[0]);
        Shadows.shadowOf(evento).receiveResult(camara, Activity.RESULT_OK, new Intent());
        assertTrue(((ImageView) evento.findViewById(R.id.imageFoto)).getDrawable() instanceof BitmapDrawable);

        ((EditText) evento.findViewById(R.id.etComentario)).setText("Falta material en el exhibidor");
        evento.findViewById(R.id.enviarObservacion).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows, the existing one and the new one, must be both counted by the adapter
                // and drawn.
                return lista.getAdapter().getItemCount() == 2 && lista.getChildCount() == 2;
            }
        });
        JSONArray guardadas = server.data.getJSONArray("observaciones");
        assertEquals("Falta material en el exhibidor", guardadas.getJSONObject(1).getString("nota"));
        // The new observation is at index 1 in the server's list; its data_imagen is a JSON array
        // in a string, and the first entry's normal names the uploaded file.
        String foto = new JSONArray(guardadas.getJSONObject(1).getString("data_imagen")).getJSONObject(0).getString("normal");
        assertTrue(server.files.containsKey(foto));
        // After a successful send the comment box is emptied.
        assertEquals("", ((EditText) evento.findViewById(R.id.etComentario)).getText().toString());
    }

    @Test
    public void eventosAndCampaignElementsOpenFromIntent() throws Exception {
        sincronizado("coordinador", "clave102", "Carlos Coordinador");
        // Opened directly, Eventos loads its own list; the wait is for all three rows and at least
        // one drawn child.
        final Eventos eventos = Robolectric.buildActivity(Eventos.class).setup().get();
        final RecyclerView lista = (RecyclerView) eventos.findViewById(R.id.reyclerViewEventos);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lista.getAdapter() != null && lista.getAdapter().getItemCount() == 3 && lista.getChildCount() > 0;
            }
        });
        assertEquals("Degustación Plaza Centro", texto(lista, 0, R.id.tvEvento).getText().toString());
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearEvento).performClick();
        // A tap on row 0 passes 201 as the evento_id extra.
        assertEquals("201", Shadows.shadowOf(eventos).getNextStartedActivity().getStringExtra("evento_id"));

        // The campaign's elements, each with the image the sync downloaded.
        final DataBaseHandler db = new DataBaseHandler(app);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the main looper by 250 ms until both elements of campaign 1
                // are stored.
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
                return db.getCampanaElementos("1").size() == 2;
            }
        });
        // CampanaElementos reads the campaign from the campanaId extra.
        CampanaElementos elementos = Robolectric.buildActivity(CampanaElementos.class,
                new Intent(app, CampanaElementos.class).putExtra("campanaId", "1")).setup().get();
        RecyclerView guia = (RecyclerView) elementos.findViewById(R.id.reyclerViewUser);
        idle();
        assertEquals(2, guia.getChildCount());
        assertEquals("Exhibidor de piso con la imagen de verano", texto(guia, 1, R.id.labelDescripcionElemento).getText().toString());
        // The second element's image is drawn as a bitmap.
        assertTrue(((ImageView) guia.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageGuia)).getDrawable() instanceof BitmapDrawable);
    }

    /** Draws the list: one dot per event, and the index of the one drawn in the strong (opaque) colour. */
    private static int paginaMarcada(RecyclerView lista) {
        final List<Integer> colores = new ArrayList<>();
        // A Canvas subclass records the paint colour of every drawCircle call instead of drawing
        // anything.
        lista.draw(new Canvas(Bitmap.createBitmap(lista.getWidth(), lista.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colores.add(paint.getColor());
            }
        });
        // There is one circle per item, so three events give three dots.
        assertEquals(lista.getAdapter().getItemCount(), colores.size());
        int marcada = -1;
        for (int i = 0; i < colores.size(); i++) {
            // The top byte of an ARGB colour is its alpha: 0xFF3F51B5 >>> 24 is 0xFF (opaque),
            // while 0x803F51B5 >>> 24 is 0x80.
            if (colores.get(i) >>> 24 == 0xFF) {
                // A second opaque dot fails the test, so at most one page is marked.
                assertEquals("one page marked", -1, marcada);
                marcada = i;
            }
        }
        // The result is -1 when no dot was opaque.
        return marcada;
    }
}
