/*
 * Robolectric tests that answer event 201's questionnaire, one dialog per question type, and then
 * take and delete photos, do the check-out, send the answers, and check both DataBaseHandler's
 * rows and what the server object keeps. abrirFormulario seeds 1001 as confirmed and checked in,
 * signs in, opens the event's row and taps its button, so the form shows as the menu's fragment.
 * The dialog helpers scan the shown dialogs from the newest down, because a help alert may sit
 * above the question's dialog. Sending goes through btEnviar and an alert whose negative button is
 * the partial send and whose positive button is the final one. Before the final send posts
 * anything, it asks for the impacts.
 */
package com.mimetro.procurIT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 10 to 13: an event's questionnaire answered, its photos, the check-out and the sending. */
public class FormularioTest extends AppTestBase {

    /**
     * The current test's menu, set by abrirEvento and used by every row, dialog and intent helper.
     */
    private MenuInicio menu;

    /** Signs in with event 201 (evento_usuario 1001) checked in, and opens its questionnaire. */
    private void abrirFormulario() throws Exception {
        // Seeding before sign-in makes the sync deliver 1001 already confirmed and checked in, so
        // a single tap reaches the questionnaire.
        server.eventState("1001").put("confirmed", "1").put("checkin", "1");
        abrirEvento(1, "Degustación Plaza Centro");
        tocarBoton();
    }

    /** Signs in, then the home's events entry and the event in that row (202, 201, 204 by date). */
    private void abrirEvento(int fila, String nombre) throws Exception {
        // FileProvider keeps its roots in a static cache, and each test here has its own data folder.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        menu = signIn("embajador", "clave101");
        // Waits until all three events are stored, so that rows 0 to 2 are settled before abrir
        // reads them.
        await(() -> new DataBaseHandler(app).getAllEventos(app).size() == 3);
        abrir(menu, fila);
        assertEquals(nombre, ((TextView) menu.findViewById(R.id.nombreEvento)).getText().toString());
    }

    /** Taps the event's button: Confirmar asistencia, Check-in or Contestar. */
    private void tocarBoton() {
        menu.findViewById(R.id.btnmapa2).performClick();
        idle();
        // Draining the queue of started activities means lanzada and next only see launches made
        // after this tap.
        while (Shadows.shadowOf(menu).getNextStartedActivity() != null) {
            // what the login started is not looked at here
        }
    }

    /** Opens the event again as the events list does, and taps Contestar. */
    private void contestar() {
        Bundle args = new Bundle();
        // These are the keys the events list passes: event 201, form 1, point 501 and user type 3.
        String[][] valores = {{"nombre_evento", "Degustación Plaza Centro"}, {"idEvento", "201"}, {"tipoUsuario", "3"},
                {"formulario_id", "1"}, {"position", "0"}, {"fechaMask", "20-05-2030"}, {"nombreCampana", "Campaña"},
                {"evento_nota", "nota"}, {"PuntoActivacionId", "501"}, {"tipo", "vista"}};
        for (String[] v : valores) {
            args.putString(v[0], v[1]);
        }
        Fragment info = new FragmentInformacionEvento();
        info.setArguments(args);
        // A fragment commit is asynchronous, hence the idle() before the button is looked up.
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, info).commit();
        idle();
        // On a checked-in event the button opens the questionnaire again, now built from the
        // stored answers.
        menu.findViewById(R.id.btnmapa2).performClick();
        idle();
        while (Shadows.shadowOf(menu).getNextStartedActivity() != null) {
            // what the login started is not looked at here
        }
    }

    private RecyclerView.ViewHolder fila(int i) {
        RecyclerView lista = (RecyclerView) menu.findViewById(R.id.reyclerViewFormulario);
        // Scrolling first lays out the row; without it, the holder of a row off screen is null.
        lista.scrollToPosition(i);
        idle();
        return lista.findViewHolderForAdapterPosition(i);
    }

    private boolean contestada(int i) {
        // An answered question's label is drawn in colorPrimary, and any other colour counts as
        // unanswered.
        return ((TextView) fila(i).itemView.findViewById(R.id.labelPregunta)).getCurrentTextColor()
                == menu.getResources().getColor(R.color.colorPrimary);
    }

    /** The last dialog showing that holds that view. */
    private static Dialog dialogo(int id) {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching newest first lets a dialog opened above another one win; the result is null
        // when no showing dialog holds the view.
        for (int d = dialogs.size() - 1; d >= 0; d--) {
            if (dialogs.get(d).isShowing() && dialogs.get(d).findViewById(id) != null) {
                return dialogs.get(d);
            }
        }
        return null;
    }

    /** Taps the row and returns the question's dialog (a help dialog may open above it). */
    private Dialog pregunta(int i) {
        fila(i).itemView.findViewById(R.id.rowpregunta).performClick();
        // btAceptar marks the question's own dialog even when a help alert is on top.
        return dialogo(R.id.btAceptar);
    }

    private static void aceptar(Dialog d) {
        d.findViewById(R.id.btAceptar).performClick();
        idle();
    }

    /** The last alert showing. */
    private static AlertDialog alerta() {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Only showing AlertDialogs count, so dismissed confirmations from earlier steps are
        // passed over.
        for (int d = dialogs.size() - 1; d >= 0; d--) {
            if (dialogs.get(d).isShowing() && dialogs.get(d) instanceof AlertDialog) {
                return (AlertDialog) dialogs.get(d);
            }
        }
        return null;
    }

    private String respuesta(String pregunta, String tipo) {
        // Arguments are question id, question type and evento_usuario 1001; for example, question
        // 12 has type 2.
        return new DataBaseHandler(app).respuestaUsuario(pregunta, tipo, "1001").getRespuesta();
    }

    /** A JPEG left where the camera (or the gallery) leaves it. */
    private static void foto(String path) throws Exception {
        // try-with-resources closes the stream, so the JPEG is complete before the app reads it.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A blank 40x30 bitmap at quality 90 is enough for a decodable JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The next activity the menu started for a result with that action (others, like a restart of the menu, are skipped). */
    private ShadowActivity.IntentForResult lanzada(String action) {
        // Each call removes one launch from the queue, so skipped ones are gone for later calls;
        // the result is null once the queue is empty.
        for (ShadowActivity.IntentForResult i; (i = Shadows.shadowOf(menu).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(i.intent.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Taps the camera button and answers with a photo, as the camera app would. */
    private void camara(Dialog d) throws Exception {
        d.findViewById(R.id.fotoCamara).performClick();
        ShadowActivity.IntentForResult camara = lanzada(MediaStore.ACTION_IMAGE_CAPTURE);
        // mCurrentPhotoPath is the file the menu handed to the camera, and the photo has to be
        // there before the result is delivered.
        foto(MenuInicio.mCurrentPhotoPath);
        // A null data Intent, as from a camera app that wrote to the given file.
        Shadows.shadowOf(menu).receiveResult(camara.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** An item of the stand-in's data, changed in place by a test. */
    private JSONObject semilla(String tabla, String id) throws Exception {
        // Rows are matched on their id string, and a missing row fails with the table and id in
        // the message.
        JSONArray filas = server.data.getJSONArray(tabla);
        for (int i = 0; i < filas.length(); i++) {
            if (filas.getJSONObject(i).getString("id").equals(id)) {
                return filas.getJSONObject(i);
            }
        }
        throw new AssertionError(tabla + " " + id);
    }

    /** What the stand-in keeps under that key for that evento_usuario (empty while nothing came). */
    private JSONObject guardado(String clave, String eventoUsuario) {
        JSONObject porEvento = server.data.optJSONObject(clave);
        // Returns an empty object when the key or the evento_usuario is absent, so callers can
        // call length() or getString without checking for null.
        return porEvento == null || !porEvento.has(eventoUsuario) ? new JSONObject() : porEvento.optJSONObject(eventoUsuario);
    }

    /** The event was finished once, after the last answer came. */
    private void finalizadoTrasLasRespuestas() {
        List<String> rutas = new java.util.ArrayList<>();
        // The paths are copied while holding the server's monitor, so the loop does not run while
        // requests are being added.
        synchronized (server) {
            for (java.util.Map<String, String> request : server.requests) {
                rutas.add(request.get("path"));
            }
        }
        assertEquals(1, java.util.Collections.frequency(rutas, "api/finalizar-evento"));
        // There must be one finalizar-evento, after the last save-respuestas: the paths save,
        // save, finalizar give index 2 > 1 and pass.
        assertTrue(rutas.indexOf("api/finalizar-evento") > rutas.lastIndexOf("api/save-respuestas"));
    }

    /** Taps the Check-Out row (16 in form 1, 2 in form 2) and accepts. */
    private void checkOut(int fila) {
        // Form 1 has 16 questions at rows 0 to 15, so Check-Out is row 16.
        fila(fila).itemView.findViewById(R.id.rowpregunta).performClick();
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** btEnviar, then "Envío parcial" (negative) or "Envío final" (positive). */
    private void enviar(int boton) {
        menu.findViewById(R.id.btEnviar).performClick();
        // alerta() picks the choice of send type that btEnviar opened.
        alerta().getButton(boton).performClick();
        idle();
    }

    @Test
    public void answersOfEveryTypeAreStored() throws Exception {
        abrirFormulario();
        Dialog d = pregunta(0);
        // The row's help and the dialog's help icon show the description and the example image.
        assertEquals("Escribe el nombre de quien te recibió en la tienda", Shadows.shadowOf(alerta()).getMessage());
        d.findViewById(R.id.imageDescripcion).performClick();
        final ImageView ejemplo = (ImageView) Shadows.shadowOf(alerta()).getView();
        // The example image loads asynchronously, so the test waits for a drawable.
        await(() -> ejemplo.getDrawable() != null);
        // Aceptar stays disabled while the text is empty and is enabled once text is set.
        assertFalse(d.findViewById(R.id.btAceptar).isEnabled());
        ((EditText) d.findViewById(R.id.etPregTexto)).setText("Luis");
        assertTrue(d.findViewById(R.id.btAceptar).isEnabled());
        d.findViewById(R.id.comment).performClick();
        ((EditText) Shadows.shadowOf(alerta()).getView()).setText("Llegó tarde");
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        camara(d);
        // The camera photo is stored for question 11 at once, before Aceptar is tapped.
        assertNotNull(new DataBaseHandler(app).getImage("11").getImagen());
        assertTrue(d.findViewById(R.id.fotoCamara).getBackground() instanceof BitmapDrawable);
        aceptar(d);
        assertEquals("Luis", respuesta("11", "1"));
        assertEquals("Llegó tarde", new DataBaseHandler(app).getCoemntarios("11", "1001").get_comentarios());

        d = pregunta(1);
        ((EditText) d.findViewById(R.id.etPregEntero)).setText("25");
        aceptar(d);
        d = pregunta(2);
        d.findViewById(R.id.rbVerdadero).performClick();
        aceptar(d);
        d = pregunta(3);
        ((EditText) d.findViewById(R.id.etPregTexto)).setText("12.5");
        aceptar(d);
        d = pregunta(4);
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(2030, 4, 7);
        aceptar(d);
        d = pregunta(5);
        ((TimePicker) d.findViewById(R.id.timePicker)).setCurrentHour(9);
        ((TimePicker) d.findViewById(R.id.timePicker)).setCurrentMinute(5);
        aceptar(d);
        d = pregunta(6);
        ((DatePicker) d.findViewById(R.id.dPPreg_fecha_tiempo)).updateDate(2030, 11, 24);
        ((TimePicker) d.findViewById(R.id.dTPreg_fecha_tiempo)).setCurrentHour(18);
        ((TimePicker) d.findViewById(R.id.dTPreg_fecha_tiempo)).setCurrentMinute(30);
        aceptar(d);
        // Row 7, the photo question, is skipped here; row 8 is accepted untouched and later still
        // counts as answered.
        aceptar(pregunta(8));

        d = pregunta(9);
        ((ListView) d.findViewById(R.id.listViewPorcentaje)).performItemClick(null, 0, 0);
        SeekBar barra = (SeekBar) d.findViewById(R.id.sBEntero);
        barra.setProgress(60);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand and the
        // 60 is taken for Burbuja.
        Shadows.shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);
        // btAceptarPorc closes the item's editor, and btAceptar then closes the question.
        d.findViewById(R.id.btAceptarPorc).performClick();
        aceptar(d);
        d = pregunta(10);
        ((ListView) d.findViewById(R.id.listViewEntero)).performItemClick(null, 1, 1);
        ((EditText) d.findViewById(R.id.etPregEntero)).setText("4");
        d.findViewById(R.id.btAceptar).performClick();
        aceptar(d);
        // A box checked on a cancelled visit is not saved later.
        d = pregunta(11);
        ListView checks = (ListView) d.findViewById(R.id.listViewBoolean);
        checks.getAdapter().getView(0, null, checks).findViewById(R.id.check).performClick();
        d.findViewById(R.id.btCancelar).performClick();
        d = pregunta(11);
        checks = (ListView) d.findViewById(R.id.listViewBoolean);
        // A fresh dialog shows the list without the cancelled tick; only item 2 is checked and
        // accepted this time.
        checks.getAdapter().getView(2, null, checks).findViewById(R.id.check).performClick();
        aceptar(d);
        d = pregunta(12);
        ((Spinner) d.findViewById(R.id.spPreguntalist)).setSelection(1);
        aceptar(d);
        d = pregunta(13);
        d.findViewById(R.id.btComentario).performClick();
        // The comment opens in a dialog of its own, and that dialog is the latest one.
        Dialog comentario = ShadowDialog.getLatestDialog();
        ((EditText) comentario.findViewById(R.id.etComentario)).setText("Buena venta");
        comentario.findViewById(R.id.tvAceptarComentario).performClick();
        aceptar(d);
        d = pregunta(14);
        aceptar(d);
        // A rating left at zero is refused with respuesta_vacia, and the dialog stays open.
        assertEquals(app.getString(R.string.respuesta_vacia), ((TextView) d.findViewById(R.id.tvValidate)).getText().toString());
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 is stored as 4.0, the text of a float.
        aceptar(d);

        File pdf = new File(Environment.getExternalStorageDirectory(), "ventas.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4 ventas".getBytes());
        d = pregunta(15);
        d.findViewById(R.id.fotoCamara).performClick();
        // The file button offers a chooser alert; item 0 takes the PDF, and its absolute path
        // becomes the answer's ruta.
        Shadows.shadowOf(alerta()).clickOnItem(0);
        aceptar(d);

        assertEquals("25", respuesta("12", "2"));
        assertEquals("1", respuesta("13", "3"));
        assertEquals("12.5", respuesta("14", "4"));
        assertEquals("2030-05-07", respuesta("15", "5"));
        assertEquals("09:05", respuesta("16", "6"));
        assertEquals("2030-12-24 18:30", respuesta("17", "7"));
        assertTrue(new DataBaseHandler(app).respuestaUsuario("19", "9", "1001").getImagen().length > 0);
        // Answers of list types are stored as JSON text, and contains checks the exact spacing the
        // app writes.
        assertTrue(respuesta("20", "10").contains("\"valor\":60, \"rubro\":\"Burbuja\""));
        assertTrue(respuesta("22", "12").contains("\"valor\":\"4\", \"rubro\":\"Llaveros\""));
        assertTrue(respuesta("23", "13").contains("{\"valor\":\"1\",\"rubro\":\"Limón\",\"key\":\"3\"}"));
        assertTrue(respuesta("23", "13").contains("{\"valor\":\"0\",\"rubro\":\"Cola\",\"key\":\"1\"}"));
        assertTrue(respuesta("24", "14").contains("\"valor\":1, \"rubro\":\"Pasillo\""));
        assertEquals("Buena venta", respuesta("25", "15"));
        assertEquals("4.0", respuesta("26", "16"));
        assertEquals(pdf.getAbsolutePath(), new DataBaseHandler(app).respuestaUsuario("27", "17", "1001").get_ruta());
        // Opened again, the list shows what is answered.
        contestar();
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15}) {
            assertTrue("row " + i, contestada(i));
        }
        // Row 7 got no photo, so it is the only row that stays unanswered.
        assertFalse(contestada(7));
    }

    @Test
    public void photosAreStoredShownSelectedAndDeleted() throws Exception {
        abrirFormulario();
        Dialog d = pregunta(7);
        camara(d);
        d.findViewById(R.id.fotoGaleria).performClick();
        ShadowActivity.IntentForResult galeria = lanzada(Intent.ACTION_CHOOSER);
        // The gallery chooser is started with request code 2.
        assertEquals(2, galeria.requestCode);
        File a = new File(app.getCacheDir(), "a.jpg"), b = new File(app.getCacheDir(), "b.jpg");
        foto(a.getPath());
        foto(b.getPath());
        Intent elegidas = new Intent();
        // Two picks arrive through ClipData, as from a gallery that selects several images; with
        // the camera photo that makes three.
        elegidas.setClipData(new ClipData("fotos", new String[]{"image/jpeg"}, new ClipData.Item(Uri.fromFile(a))));
        elegidas.getClipData().addItem(new ClipData.Item(Uri.fromFile(b)));
        Shadows.shadowOf(menu).receiveResult(galeria.intent, Activity.RESULT_OK, elegidas);
        idle();
        // The images hang on the answer row of question 18 for 1001 and are read back under the
        // mostrar filter.
        int respuestaId = new DataBaseHandler(app).getIdRespuesta("18", "1001").getId();
        assertEquals(3, new DataBaseHandler(app).getImages(respuestaId, "mostrar").size());
        RecyclerView grid = (RecyclerView) d.findViewById(R.id.reyclerViewUser);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(contestada(7));

        // At the question's maximum (3) the camera does not open.
        d.findViewById(R.id.fotoCamara).performClick();
        // A null result means no camera intent was started.
        assertNull(lanzada(MediaStore.ACTION_IMAGE_CAPTURE));
        assertTrue(((TextView) d.findViewById(R.id.itemsSelect)).getText().toString().startsWith(app.getString(R.string.maxFotos)));

        // Tapping a thumbnail selects it: the delete button is enabled and the label shows
        // fotoaEliminar followed by the count 1.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_background).performClick();
        assertTrue(d.findViewById(R.id.eliminarFoto).isEnabled());
        assertEquals(app.getString(R.string.fotoaEliminar) + "1", ((TextView) d.findViewById(R.id.itemsSelect)).getText().toString());
        d.findViewById(R.id.eliminarFoto).performClick();
        // Deleting removes both the stored image and the grid item, taking the count from 3 to 2.
        idle();
        assertEquals(2, new DataBaseHandler(app).getImages(respuestaId, "mostrar").size());
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.reyclerViewUser)).getAdapter().getItemCount());
    }

    @Test
    public void checkOutIsStoredAndSent() throws Exception {
        // The check-out sends this fix, which comes back as checkoutLatitud 19.4326.
        ubicacion(19.4326, -99.1332);
        abrirFormulario();
        checkOut(16);
        // The send is asynchronous, so the test polls until the local estatus turns enviado.
        await(() -> new DataBaseHandler(app).getInfoCheck("1001", "checkout").getEstatus().equals("enviado"));
        JSONObject estado = server.eventState("1001");
        assertEquals("1", estado.getString("checkout"));
        assertEquals("19.4326", estado.getString("checkoutLatitud"));
        assertEquals("1", new DataBaseHandler(app).getEstatusCheckOut("1001"));
        contestar();
        assertTrue(contestada(16));
        // Tapped again, the row tells when the check-out was made.
        fila(16).itemView.findViewById(R.id.rowpregunta).performClick();
        // A second tap only reports the earlier check-out, in a message starting with
        // checkoutinfo.
        assertTrue(Shadows.shadowOf(alerta()).getMessage().toString().startsWith(app.getString(R.string.checkoutinfo)));
    }

    @Test
    public void offlineCheckInAndCheckOutAreSentBeforeFinishing() throws Exception {
        // Only confirmed is seeded, so the first tap here goes through an offline check-in.
        server.eventState("1001").put("confirmed", "1");
        // The check-in takes 19.4301 and the check-out later takes 19.4326, so the two can be told
        // apart on the server.
        ubicacion(19.4301, -99.1301);
        abrirEvento(1, "Degustación Plaza Centro");
        red(null);
        tocarBoton();
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmation is accepted offline, and the button still moves on to Contestar.
        assertEquals("Contestar", boton(menu));
        tocarBoton();
        assertTrue(shown(menu) instanceof com.mimetro.procurIT.procurIT.FragmentFormulario);
        ubicacion(19.4326, -99.1332);
        Dialog d = pregunta(0);
        ((EditText) d.findViewById(R.id.etPregTexto)).setText("Luis");
        aceptar(d);
        // Question 2 is accepted with its default answer.
        aceptar(pregunta(2));
        camara(pregunta(7));
        checkOut(16);
        // Storing the check-out keeps the check-in that is still to be sent.
        assertEquals("no enviado", new DataBaseHandler(app).getInfoCheck("1001", "checkin").getEstatus());
        assertEquals("no enviado", new DataBaseHandler(app).getInfoCheck("1001", "checkout").getEstatus());
        assertEquals(0, server.count("api/checkin") + server.count("api/checkout"));

        // Back on wifi, the final send must deliver the stored check-in and check-out as well as
        // the answers and the finish.
        red(wifi());
        enviar(AlertDialog.BUTTON_POSITIVE);
        Dialog impactos = dialogo(R.id.buttonSave);
        ((EditText) impactos.findViewById(R.id.etPregFlotante)).setText("80");
        impactos.findViewById(R.id.buttonSave).performClick();
        // Three answers are expected, those of rows 0, 2 and the photo row 7.
        await(() -> "1".equals(server.eventState("1001").getString("finished")) && "1".equals(server.eventState("1001").getString("checkout"))
                && guardado("respuestas", "1001").length() == 3);
        assertEquals("enviado", new DataBaseHandler(app).getInfoCheck("1001", "checkout").getEstatus());
        assertEquals("1", server.eventState("1001").getString("checkin"));
        assertEquals("19.4301", server.eventState("1001").getString("checkinLatitud"));
        // Each stored fix reaches the server with its own latitude.
        assertEquals("19.4326", server.eventState("1001").getString("checkoutLatitud"));
        finalizadoTrasLasRespuestas();
    }

    @Test
    public void finalSendFinishesTheEvent() throws Exception {
        ubicacion(19.4326, -99.1332);
        abrirFormulario();
        Dialog d = pregunta(0);
        ((EditText) d.findViewById(R.id.etPregTexto)).setText("Luis");
        aceptar(d);
        aceptar(pregunta(2));
        d = pregunta(7);
        camara(d);
        aceptar(d);
        // With rows 0, 2, 7, 8 and 15 answered, five answers are sent.
        aceptar(pregunta(8));
        File pdf = new File(Environment.getExternalStorageDirectory(), "ventas.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4 ventas".getBytes());
        d = pregunta(15);
        d.findViewById(R.id.fotoCamara).performClick();
        Shadows.shadowOf(alerta()).clickOnItem(0);
        aceptar(d);
        // The send checks for a check-out, so it is done and awaited first.
        checkOut(16);
        await(() -> "1".equals(server.eventState("1001").getString("checkout")));

        enviar(AlertDialog.BUTTON_POSITIVE);
        // The impacts come first: nothing is sent until they are saved.
        Dialog impactos = dialogo(R.id.buttonSave);
        assertEquals(0, server.count("api/save-respuestas"));
        ((EditText) impactos.findViewById(R.id.etPregFlotante)).setText("150");
        impactos.findViewById(R.id.buttonSave).performClick();
        await(() -> "1".equals(server.eventState("1001").getString("finished"))
                && guardado("respuestas", "1001").length() == 5);
        // Each of the five answers goes as its own api/save-respuestas request.
        assertEquals(5, server.count("api/save-respuestas"));
        JSONObject respuestas = guardado("respuestas", "1001");
        assertEquals("Luis", respuestas.getJSONObject("11").getString("valor"));
        // Question 13 accepted at its default is stored as 0.
        assertEquals("0", respuestas.getJSONObject("13").getString("valor"));
        String normal = "";
        for (String archivo : new String[]{"18", "19", "27"}) {
            // Each file answer (18, 19 and 27) is a JSON array whose first normal names an
            // uploaded file; the last one read is 27, the PDF, whose bytes are compared below.
            normal = new JSONArray(respuestas.getJSONObject(archivo).getString("valor")).getJSONObject(0).getString("normal");
            assertTrue(archivo, server.files.containsKey(normal));
        }
        assertEquals("%PDF-1.4 ventas", new String(server.files.get(normal)));
        assertEquals("150", guardado("impactos", "1001").getString("comentarios"));
        // The app returns to the main menu, whose home syncs: the event is no longer listed.
        await(() -> Shadows.shadowOf(menu).peekNextStartedActivity() != null);
        next(menu, MenuInicio.class);
        // The menu's second sync leaves two events, and 201 is not among them.
        await(() -> server.count("api/sync") == 2 && new DataBaseHandler(app).getAllEventos(app).size() == 2);
        for (DBEventos evento : new DataBaseHandler(app).getAllEventos(app)) {
            assertFalse("201".equals(evento.getId()));
        }
        finalizadoTrasLasRespuestas();
    }

    @Test
    public void offlineCheckOutWithTheGpsOffTakesTheNetworkFix() throws Exception {
        abrirFormulario();
        red(null);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, only a network fix is given, and the offline check-out stores that
        // provider's latitude.
        ubicacion(LocationManager.NETWORK_PROVIDER, 19.4326, -99.1332);
        checkOut(16);
        assertEquals("19.4326", new DataBaseHandler(app).getInfoCheck("1001", "checkout").getLatitud());
        assertEquals("1", new DataBaseHandler(app).getEstatusCheckOut("1001"));
    }

    @Test
    public void checkOutAfterFourTriesWithoutAFixSendsTheLastLocation() throws Exception {
        // 19.4301 is the fix in place before it is lost.
        ubicacion(19.4301, -99.1301);
        abrirFormulario();
        Dialog d = pregunta(0);
        ((EditText) d.findViewById(R.id.etPregTexto)).setText("Luis");
        aceptar(d);
        // The fix is lost; after the first try, so is the network.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clearing the GPS last known location makes each check-out try end in the
        // sinubicaciondisposititvo alert.
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        for (int intento = 1; intento <= 4; intento++) {
            checkOut(16);
            assertEquals(app.getString(R.string.sinubicaciondisposititvo), Shadows.shadowOf(alerta()).getMessage().toString());
            // The neutral button closes the no-location alert, and red(null) after the first try
            // keeps the later tries offline.
            alerta().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            red(null);
        }
        idle();
        // None of the four tries reached api/checkout.
        assertEquals(0, server.count("api/checkout"));
        // The fifth try no longer shows the alert, and the check-out that the partial send
        // delivers carries the earlier 19.4301.
        checkOut(16);
        red(wifi());
        enviar(AlertDialog.BUTTON_NEGATIVE);
        await(() -> "1".equals(server.eventState("1001").optString("checkout")));
        assertEquals("19.4301", server.eventState("1001").getString("checkoutLatitud"));
    }

    @Test
    public void finalSendNeedsCheckOutRequiredAnswersAndPhotos() throws Exception {
        // A question whose photos are timed: one every 30 minutes.
        semilla("preguntas", "18").put("restriccion_por_tiempo", "1");
        ubicacion(19.4326, -99.1332);
        abrirFormulario();
        enviar(AlertDialog.BUTTON_POSITIVE);
        // The final send refuses in order: first the missing check-out (checkoutval), then
        // required answers (pregobligatorias), then too few photos.
        assertEquals(app.getString(R.string.checkoutval), ShadowToast.getTextOfLatestToast());
        checkOut(16);
        await(() -> "1".equals(server.eventState("1001").getString("checkout")));
        // Question 2 is answered, but question 0 is still required.
        aceptar(pregunta(2));
        enviar(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.pregobligatorias), ShadowToast.getTextOfLatestToast());
        Dialog d = pregunta(0);
        ((EditText) d.findViewById(R.id.etPregTexto)).setText("Luis");
        aceptar(d);
        enviar(AlertDialog.BUTTON_POSITIVE);
        // The photo alert names the question and goes on with minFotos.
        assertTrue(Shadows.shadowOf(alerta()).getMessage().toString().startsWith("Fotos del exhibidor\n" + app.getString(R.string.minFotos)));

        // The first photo, from the gallery; the next one only after the wait.
        d = pregunta(7);
        d.findViewById(R.id.fotoGaleria).performClick();
        File elegida = new File(app.getCacheDir(), "a.jpg");
        foto(elegida.getPath());
        // A single pick comes back as the result's data Uri, with no ClipData.
        Shadows.shadowOf(menu).receiveResult(lanzada(Intent.ACTION_CHOOSER).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elegida)));
        idle();
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.reyclerViewUser)).getAdapter().getItemCount());
        d.findViewById(R.id.fotoCamara).performClick();
        assertNull(lanzada(MediaStore.ACTION_IMAGE_CAPTURE));
        // With restriccion_por_tiempo on, a second photo right after the first is refused with
        // valtiempofotos, and the camera is never started.
        assertTrue(Shadows.shadowOf(alerta()).getMessage().toString().startsWith(app.getString(R.string.valtiempofotos)));
        // None of the refused sends posted an answer.
        assertEquals(0, server.count("api/save-respuestas"));
    }

    @Test
    public void sendIsRefusedOfflineAndListsFailedAnswers() throws Exception {
        abrirFormulario();
        Dialog d = pregunta(0);
        ((EditText) d.findViewById(R.id.etPregTexto)).setText("Luis");
        aceptar(d);
        d = pregunta(1);
        ((EditText) d.findViewById(R.id.etPregEntero)).setText("25");
        aceptar(d);
        red(null);
        menu.findViewById(R.id.btEnviar).performClick();
        // Offline, btEnviar shows only verificaInternet in an alert, with no choice of send type.
        assertEquals(app.getString(R.string.verificaInternet), Shadows.shadowOf(alerta()).getMessage().toString());

        // The server no longer has question 12 in this form: it refuses it.
        semilla("preguntas", "12").put("grupo_id", "3");
        red(wifi());
        enviar(AlertDialog.BUTTON_NEGATIVE);
        // The result dialog lists the answers by name, each line starting with a newline and a
        // dash.
        await(() -> dialogo(R.id.textView1) != null);
        Dialog resultado = dialogo(R.id.textView1);
        assertEquals("\n-Personas atendidas", ((TextView) resultado.findViewById(R.id.textView1)).getText().toString());
        assertEquals("\n-Nombre del encargado", ((TextView) resultado.findViewById(R.id.textView2)).getText().toString());
        assertEquals("1", new DataBaseHandler(app).respuestaUsuario("11", "1", "1001").getEstatus());
        // estatus 1 marks question 11 as accepted and 0 marks question 12 as refused.
        assertEquals("0", new DataBaseHandler(app).respuestaUsuario("12", "2", "1001").getEstatus());
    }

    @Test
    public void additionalTaskIsRegistered() throws Exception {
        abrirFormulario();
        Fragment antes = menu.getSupportFragmentManager().findFragmentById(R.id.fragmentMenu);
        // Row 17, after Check-Out, is the additional task, and accepting its alert posts
        // es_adicional.
        fila(17).itemView.findViewById(R.id.rowpregunta).performClick();
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's reply appears as an alert; String.valueOf keeps a null message from
        // throwing.
        await(() -> alerta() != null && "Tarea adicional registrada".equals(String.valueOf(Shadows.shadowOf(alerta()).getMessage())));
        assertEquals("1", server.eventState("1001").getString("es_adicional"));
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", new DataBaseHandler(app).getEventoEsAdicional("1001"));
        // The questionnaire is opened again for the event.
        Fragment despues = menu.getSupportFragmentManager().findFragmentById(R.id.fragmentMenu);
        // A new FragmentFormulario instance replaces the earlier one.
        assertTrue(despues instanceof com.mimetro.procurIT.procurIT.FragmentFormulario && despues != antes);
    }

    @Test
    public void formularioActivityShowsTheQuestions() throws Exception {
        signIn("embajador", "clave101");
        // Waits until 1001 is stored against event 201, so the activity finds the event's data.
        await(() -> new DataBaseHandler(app).getEventoId("1001").equals("201"));
        Intent intent = new Intent(app, Formulario.class)
                .putExtra("formulario_id", "1").putExtra("idEvento", "1001").putExtra("id", "201").putExtra("position", "0");
        Formulario formulario = Robolectric.buildActivity(Formulario.class, intent).setup().get();
        idle();
        assertEquals("Reporte de degustación", ((TextView) formulario.findViewById(R.id.tvFormulario)).getText().toString());
        RecyclerView lista = (RecyclerView) formulario.findViewById(R.id.reyclerViewFormulario);
        // 16 questions, Check-Out and the additional task
        assertEquals(18, lista.getAdapter().getItemCount());
        assertEquals("Nombre del encargado", ((TextView) lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.labelPregunta)).getText().toString());
    }

    @Test
    public void giveawayEventSendsGiveawaysAndImpacts() throws Exception {
        // Event 204 (evento_usuario 1003, form 2) is a giveaways event: special type 2.
        ubicacion(19.4326, -99.1332);
        abrirEvento(2, "Regalos Plaza Norte");
        // Row 2 starts unconfirmed: the first tap confirms, the second checks in through the
        // alert, and the third opens form 2.
        tocarBoton();
        await(() -> boton(menu).equals("Check-in"));
        tocarBoton();
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> boton(menu).equals("Contestar"));
        tocarBoton();
        Dialog d = pregunta(0);
        ((EditText) d.findViewById(R.id.etPregEntero)).setText("40");
        aceptar(d);
        // Form 2 has two questions at rows 0 and 1, so Check-Out is row 2.
        checkOut(2);
        await(() -> "1".equals(server.eventState("1003").optString("checkout")));

        enviar(AlertDialog.BUTTON_POSITIVE);
        // Special type 2 asks for the giveaways before the impacts: item 0 gets 12 and its
        // Aceptar, then the dialog's own Aceptar.
        d = dialogo(R.id.listViewEntero);
        ((ListView) d.findViewById(R.id.listViewEntero)).performItemClick(null, 0, 0);
        ((EditText) d.findViewById(R.id.etPregEntero)).setText("12");
        d.findViewById(R.id.btAceptar).performClick();
        dialogo(R.id.listViewEntero).findViewById(R.id.btAceptar).performClick();
        await(() -> dialogo(R.id.buttonSave) != null);
        Dialog impactos = dialogo(R.id.buttonSave);
        ((EditText) impactos.findViewById(R.id.etPregFlotante)).setText("35");
        impactos.findViewById(R.id.buttonSave).performClick();
        // The event is finished with a single answer.
        await(() -> "1".equals(server.eventState("1003").getString("finished")) && guardado("respuestas", "1003").length() == 1);
        // The giveaway of 12 is stored under 605 for 1003.
        assertEquals("12", guardado("giveaways", "1003").getString("605"));
        assertEquals("35", guardado("impactos", "1003").getString("comentarios"));
        // The one answer, question 31, holds 40.
        assertEquals("40", guardado("respuestas", "1003").getJSONObject("31").getString("valor"));
    }
}
