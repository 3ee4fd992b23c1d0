/*
 * Robolectric tests drive the login activity. Each test opens the screen, types or clicks, then
 * checks started intents, saved preferences and what the test server recorded. Where the app
 * answers asynchronously, a condition is awaited before asserting. Inside those conditions
 * peekNextStartedActivity is used, so the intent is still queued for getNextStartedActivity to
 * take afterwards. Values written by the login, such as the token, user type and base URL, are
 * read back through MetodosRepo, the same helper the app uses.
 */
package com.mimetro.procurIT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimetro.procurIT.globals.MetodosRepo;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 3: signing in against the stand-in, and the login screen's checks. */
public class LoginTest extends AppTestBase {

    @Test
    public void goodCredentialsOpenMenuWithSession() throws Exception {
        final MainActivity login = loginScreen();
        typeAndSubmit(login, "embajador", "clave101");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Peek leaves the intent in the queue, so the getNextStartedActivity call after
                // the wait can still take and inspect it.
                return Shadows.shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent menu = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MenuInicio.class.getName(), menu.getComponent().getClassName());
        assertEquals("login", menu.getStringExtra("mensaje"));
        // The token saved on the device must be one the server issued, mapped in the server's
        // token table to "101".
        String token = MetodosRepo.getPreference(login, "Token_registered");
        assertEquals("101", server.tokens.get(token));
        assertEquals("3", MetodosRepo.getPreference(login, "TipoUsuario"));
        assertTrue(MetodosRepo.getBooleanPreference(login, "is_registered"));
    }

    @Test
    public void coordinatorStoresTerritory() throws Exception {
        final MainActivity login = loginScreen();
        typeAndSubmit(login, "coordinador", "clave102");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // Besides the user type, this account's login must also save TerritorioId, here "7".
        assertEquals("5", MetodosRepo.getPreference(login, "TipoUsuario"));
        assertEquals("7", MetodosRepo.getPreference(login, "TerritorioId"));
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() throws Exception {
        final MainActivity login = loginScreen();
        typeAndSubmit(login, "embajador", "otra");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The latest toast is null until one has been shown, hence the null check; the
                // wait ends only once the server's rejection text is displayed.
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("incorrectos");
            }
        });
        // A rejected login starts no activity and sets the same rejection text as the error of the
        // validation layout.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        TextInputLayout validacion = login.findViewById(R.id.input_layout_validacion);
        assertTrue(validacion.getError().toString().contains("incorrectos"));
        // A failed login must leave no token saved.
        assertNull(MetodosRepo.getPreference(login, "Token_registered"));
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() throws Exception {
        MainActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.etUsuario)).setText("embajador");
        ((EditText) login.findViewById(R.id.etPass)).setText("x");
        ((EditText) login.findViewById(R.id.etPass)).setText("");
        // Setting "x" and then "" makes the password really change to empty, and its error is
        // expected from that edit alone, before any click.
        TextInputLayout pass = login.findViewById(R.id.input_layout_etPass);
        assertNotNull(pass.getError());
        login.findViewById(R.id.btIniciarSesion).performClick();
        idle();
        // With an empty password the click must not reach the server, so its request list stays
        // empty.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void entityLogoOperatorAndSupportDialog() throws Exception {
        MainActivity login = loginScreen();
        ((Spinner) login.findViewById(R.id.spinner)).setSelection(1);
        // Idling lets the spinner's selection callback run, which saves the second entity's base
        // URL.
        idle();
        assertEquals("https://second.prod.example/", MetodosRepo.getPreference(login, "URLAmbiente"));
        // A long click on the logo switches the environment: it sets ambiente to "2" and replaces
        // the base URL chosen from the spinner.
        login.findViewById(R.id.imageView2).performLongClick();
        assertEquals("2", MetodosRepo.getPreference(login, "ambiente"));
        assertEquals("https://dev.example/", MetodosRepo.getPreference(login, "URLAmbiente"));

        // The production image opens a confirmation dialog whose positive button starts an
        // ACTION_VIEW intent.
        login.findViewById(R.id.imageProd).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent portal = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());

        // Pointing the base URL at the test server makes the chat address predictable: server URL,
        // then api/show-jivochat, then the language from MetodosRepo.Idioma().
        MetodosRepo.setPreference(login, "URLAmbiente", server.url());
        login.findViewById(R.id.imgSoporte).performClick();
        Dialog soporte = ShadowDialog.getLatestDialog();
        assertEquals("1.0.45", ((TextView) soporte.findViewById(R.id.numVersion)).getText().toString());
        // The landline entry starts ACTION_CALL with a tel: URI holding the support number.
        soporte.findViewById(R.id.phonefijo).performClick();
        Intent call = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(+52)5550000001", call.getDataString());
        soporte.findViewById(R.id.constChat).performClick();
        // The chat option opens a second dialog, and its WebView loads the chat page from the base
        // URL.
        WebView chat = ShadowDialog.getLatestDialog().findViewById(R.id.webviewChatSoporte);
        assertEquals(server.url() + "api/show-jivochat?language=" + MetodosRepo.Idioma(), Shadows.shadowOf(chat).getLastLoadedUrl());
    }
}
