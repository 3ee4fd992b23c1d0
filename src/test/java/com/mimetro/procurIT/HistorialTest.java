/*
 * Robolectric tests of the home's history entry. Each test signs in and waits for the sync to
 * store the events. It then writes check-outs, answers and statuses straight into the local
 * database, opens the history list and reads rows and answer pages back as flattened text.
 * `signedIn` must run before `finish`, because the events it edits come from that sync. `history`
 * must be opened after `finish`, or the list would not include the event. `app`, `server`,
 * `shown`, `idle` and `await` come from the base class and are shared by every test.
 */
package com.mimetro.procurIT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.procurIT.FormularioHostoricoFragment;
import com.mimetro.procurIT.procurIT.FragmentRespuestasFormularioHistorico;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 14: the home's sent-forms entry lists finished events, shows and deletes their answers, resends a check. */
public class HistorialTest extends AppTestBase {

    /** Signs in as the ambassador and waits for the home's sync to fill the events. */
    private MenuInicio signedIn() throws Exception {
        // Signs in with the ambassador account and keeps the resulting home activity for the
        // caller.
        MenuInicio menu = signIn("embajador", "clave101");
        // Polls the local database until the sync has stored exactly three events; later steps
        // refer to events 1001 and 1002 by id and assume they are stored.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return new DataBaseHandler(app).getAllEventos(app).size() == 3;
            }
        });
        return menu;
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed as PNG gives a small, decodable byte array for picture
        // answers; PNG is lossless, so the quality argument of 100 has no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Leaves an event user as FragmentFormulario's final send does: check-out stored and sent,
     * answers (question id, type, value) stored then marked sent, the event's status 2.
     */
    private void finish(String eu, String... answers) {
        DataBaseHandler db = new DataBaseHandler(app);
        // The coordinates are stored before the check record, and the check-in resent in the last
        // test reads the latitude 19.4326 from this preference.
        MetodosRepo.setPreference(app, "latitud", "19.4326");
        MetodosRepo.setPreference(app, "longitud", "-99.1332");
        // The check-out record is created as "no enviado" under the registered token and event
        // user, then updated to checked-out and to sent.
        db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(app, "Token_registered"), eu,
                "-99.1332", "19.4326", "checkout", "no enviado", "2030-05-20 17:00:00"));
        db.updateCheckOut(eu);
        db.updateCheckEnviado(eu, "checkout");
        // Answers arrive as flat triples of question id, type and value, so "11", "1", "Juan
        // Pérez" is one text answer to question 11; a length that is not a multiple of three fails
        // with an index error.
        for (int i = 0; i < answers.length; i += 3) {
            DBEventoUsuarioRespuestas r = new DBEventoUsuarioRespuestas();
            r.setPreguntaId(answers[i]);
            r.setTipoPregunta(answers[i + 1]);
            r.setEventoUsuarioId(eu);
            r.setSaveOrUpdate("Sin respuesta");
            r.setFechaHora("2030-05-20 16:00:00");
            // Type 3 stores the value as a boolean string and type 13 as JSON data; types 8 and 9
            // ignore the value and store a PNG, and any other type stores plain text.
            if (answers[i + 1].equals("3")) {
                r.setBolean(answers[i + 2]);
            } else if (answers[i + 1].equals("13")) {
                r.setData(answers[i + 2]);
            } else if (answers[i + 1].equals("8") || answers[i + 1].equals("9")) {
                r.setImagen(png());
            } else {
                r.setTexto(answers[i + 2]);
            }
            db.addUsuarioRespuesta(r);
            // A type 8 answer also gets a separate image row, linked to the stored answer's id, so
            // it must follow addUsuarioRespuesta, which creates that id.
            if (answers[i + 1].equals("8")) {
                DBImagenes foto = new DBImagenes();
                foto.setRespuestaId(db.getIdRespuesta(answers[i], eu).getId());
                foto.setImagen(png());
                db.addImagen(foto);
            }
            // Each answer is marked sent right after it is stored.
            db.updateEstatusRespuestas(answers[i], eu);
        }
        // The event status and notification are changed only after every answer is stored.
        db.updateEstatusIdEvento(eu);
        db.deleteNotificacion(app, eu);
    }

    /** Opens the sent forms from the home's entry and returns their list. */
    private static RecyclerView history(MenuInicio menu) {
        // The recommendations layout is the entry that opens the sent forms.
        menu.findViewById(R.id.constraintLayoutRecomendaciones).performClick();
        Fragment history = shown(menu);
        assertTrue(history instanceof FormularioHostoricoFragment);
        return history.getView().findViewById(R.id.reyclerViewUser);
    }

    private static View row(RecyclerView list, int position) {
        // The holder is null for a position that is not laid out, which turns into a
        // NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible texts under view, each followed by " | "; a picture shown as a check box reads "[img]". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // CheckBox is a TextView subclass, so this check must come before the TextView one, or a
        // picture would be read as its label text.
        if (view instanceof CheckBox) {
            return "[img] | ";
        }
        // Only the TextView's own visibility is checked; groups are walked whatever their
        // visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        // Putting the instanceof in the loop condition makes a non-group view run zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps a history row and returns the answers it opens, each scrolled into view in turn. */
    private static String answers(MenuInicio menu, RecyclerView list, int position) {
        row(list, position).findViewById(R.id.layoutRow).performClick();
        Fragment answers = shown(menu);
        assertTrue(answers instanceof FragmentRespuestasFormularioHistorico);
        RecyclerView pages = answers.getView().findViewById(R.id.reyclerViewUser);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pages.getAdapter().getItemCount(); i++) {
            // Each page is scrolled to and the looper drained before reading, so that its holder
            // is bound and not null.
            pages.scrollToPosition(i);
            idle();
            out.append(texts(pages.findViewHolderForAdapterPosition(i).itemView)).append("\n");
        }
        return out.toString();
    }

    @Test
    public void historyListsFinishedEventShowsAndDeletesAnswers() throws Exception {
        // Marking the check-in on the server makes the row open its answers instead of offering to
        // resend the check-in.
        server.eventState("1001").put("checkin", "1");
        MenuInicio menu = signedIn();
        // Triples include 13 of type 3 with "1", read back as "Si", and 23 of type 13, whose JSON
        // becomes "Cola : Si | Limón : No". 25 of type 15 has its comma text split into lines, and
        // types 8 and 9 appear as "[img]".
        finish("1001", "11", "1", "Juan Pérez", "13", "3", "1", "18", "8", "", "19", "9", "",
                "23", "13", "[{\"rubro\":\"Cola\",\"valor\":\"1\",\"key\":\"1\"},{\"rubro\":\"Limón\",\"valor\":\"0\",\"key\":\"3\"}]",
                "25", "15", "Muy amables,Pidieron más");

        RecyclerView list = history(menu);
        assertEquals(1, list.getAdapter().getItemCount());
        // The stored date 2030-05-20 is shown as 2030.May.20.
        assertEquals("Degustación Plaza Centro | Reporte de degustación | 2030.May.20 | ", texts(row(list, 0)));

        String answers = answers(menu, list, 0);
        assertTrue(answers, answers.contains("Nombre del encargado | Juan Pérez |"));
        assertTrue(answers, answers.contains("¿Había producto en anaquel? | Si |"));
        assertTrue(answers, answers.contains("Fotos del exhibidor | [img] |"));
        assertTrue(answers, answers.contains("Firma del encargado | [img] |"));
        assertTrue(answers, answers.contains("Sabores en exhibición | Cola : Si | Limón : No |"));
        assertTrue(answers, answers.contains("Comentarios de clientes |  \nMuy amables\nPidieron más |"));

        menu.onBackPressed();
        // After going back, the list is fetched again from the fragment now shown, not reused.
        list = shown(menu).getView().findViewById(R.id.reyclerViewUser);
        View delete = row(list, 0).findViewById(R.id.imageDelete);
        // The delete icon must be both shown and laid out with a width, not just present.
        assertTrue(delete.isShown() && delete.getWidth() > 0);
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // button1 confirms the deletion; idle lets it reach the database.
        confirm.findViewById(R.id.button1).performClick();
        idle();
        assertFalse(new DataBaseHandler(app).eventosConRespuestas("1001"));
        // The row, now without answers, says so instead of opening them.
        row(list, 0).findViewById(R.id.layoutRow).performClick();
        idle();
        // A row whose answers are gone shows the historialEvento toast.
        assertEquals(app.getString(R.string.historialEvento), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderTogglesAndTheTappedEventsAnswersShow() throws Exception {
        server.eventState("1001").put("checkin", "1");
        server.eventState("1002").put("checkin", "1");
        MenuInicio menu = signedIn();
        finish("1001", "11", "1", "Juan Pérez");
        // With both events finished, the list first shows "Muestreo Escuela Tacuba" (1002), and
        // the order toggle brings 1001 to the top.
        finish("1002", "32", "1", "Sin incidencias");

        RecyclerView list = history(menu);
        assertTrue(texts(row(list, 0)).startsWith("Muestreo Escuela Tacuba"));
        menu.findViewById(R.id.order).performClick();
        idle();
        assertTrue(texts(row(list, 0)).startsWith("Degustación Plaza Centro"));
        assertTrue(texts(row(list, 1)).startsWith("Muestreo Escuela Tacuba"));
        // After the toggle, row 0 is 1001, so only its answer should appear, never 1002's.
        String answers = answers(menu, list, 0);
        assertTrue(answers, answers.contains("Juan Pérez"));
        assertFalse(answers, answers.contains("Sin incidencias"));

        // The activity twin, opened from an intent, lists the same, newest first.
        FormularioHistorico twin = Robolectric.buildActivity(FormularioHistorico.class, new Intent(app, FormularioHistorico.class)).setup().get();
        RecyclerView twinList = twin.findViewById(R.id.reyclerViewUser);
        assertEquals("Historial", ((TextView) twin.findViewById(R.id.tvNotificaciones)).getText().toString());
        assertEquals(2, twinList.getAdapter().getItemCount());
        assertTrue(texts(row(twinList, 0)).startsWith("Muestreo Escuela Tacuba"));
        assertTrue(texts(row(twinList, 1)).startsWith("Degustación Plaza Centro"));
        // Its answers and the list it goes back to keep the title.
        twin.respuestas(0);
        assertEquals("Historial", ((TextView) twin.findViewById(R.id.tvNotificaciones)).getText().toString());
        twin.onBackPressed();
        assertEquals("Historial", ((TextView) twin.findViewById(R.id.tvNotificaciones)).getText().toString());
    }

    @Test
    public void finishedEventStaysAfterTheHomesSync() throws Exception {
        server.eventState("1001").put("checkin", "1");
        signedIn();
        finish("1001", "11", "1", "Juan Pérez");
        // The server now reports 1001 as checked out and finished, so the next sync must not drop
        // the local finished event.
        server.eventState("1001").put("checkout", "1").put("finished", "1");

        // The final send opens the main menu, whose home syncs again.
        final MenuInicio menu = Robolectric.buildActivity(MenuInicio.class, new Intent(app, MenuInicio.class)).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The user's name in the title shows that the second home's sync has finished.
                return ((TextView) menu.findViewById(R.id.tvNotificacionesTitulo)).getText().toString().equals("Ana Embajadora");
            }
        });
        // Two sync calls are expected, one from the sign-in home and one from this new activity.
        assertEquals(2, server.count("api/sync"));
        RecyclerView list = history(menu);
        assertTrue(texts(row(list, 0)).startsWith("Degustación Plaza Centro"));
        assertTrue(answers(menu, list, 0).contains("Juan Pérez"));
    }

    @Test
    public void rowWithoutCheckInResendsIt() throws Exception {
        // Event 1002 has no check-in on the server here, so tapping its row prompts to resend the
        // check-in.
        final MenuInicio menu = signedIn();
        finish("1002", "32", "1", "Sin incidencias");

        RecyclerView list = history(menu);
        row(list, 0).findViewById(R.id.layoutRow).performClick();
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's message is sininfode and checkin joined by one space.
        assertEquals(app.getString(R.string.sininfode) + " " + app.getString(R.string.checkin),
                Shadows.shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button sends the check-in asynchronously, so the test waits for the
        // "Check-in registrado" dialog.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && "Check-in registrado".equals(
                        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        assertEquals("1", server.eventState("1002").getString("checkin"));
        // The server receives the latitude that finish stored in preferences.
        assertEquals("19.4326", server.eventState("1002").getString("checkinLatitud"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming that dialog starts MenuInicio again.
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(MenuInicio.class.getName(), next.getComponent().getClassName());
    }
}
