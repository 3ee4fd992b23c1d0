/*
 * Robolectric tests walk the support screen of both roles from MenuInicio's support button:
 * version text, landline call, chat dialog and video list. soporte holds the shared flow. It is
 * given the fragment classes and phone number expected for the account signed in, so each role's
 * test is a single call. The permission test denies CALL_PHONE for the whole application and opens
 * the support screen for two user types. It expects an explanatory dialog instead of a started
 * call.
 */
package com.mimetro.procurIT;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.procurIT.FragmentSoporte;
import com.mimetro.procurIT.procurIT.ListVideos;
import com.mimetro.procurIT.procurIT.VideosView;
import com.mimetro.procurIT.procurit_comprador.FragmentSoporteComprador;
import com.mimetro.procurIT.procurit_comprador.ListVideosComprador;
import com.mimetro.procurIT.procurit_comprador.VideosViewComprador;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 19: the support screen of each role calls, opens the chat page and plays a video. */
public class SoporteTest extends AppTestBase {

    /**
     * Reads, through the WebView's Robolectric shadow, the last URL it was asked to load.
     */
    private static String loaded(WebView web) {
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** From MenuInicio's support entry: version, call, chat page, then the first video. */
    private void soporte(MenuInicio menu, Class<?> pantalla, Class<?> lista, Class<?> video, String tel) throws Exception {
        menu.findViewById(R.id.btnSoporte).performClick();
        assertTrue(pantalla.isInstance(shown(menu)));
        assertEquals("1.0.45", ((TextView) menu.findViewById(R.id.numVersion)).getText().toString());

        menu.findViewById(R.id.phonefijo).performClick();
        // getNextStartedActivity takes the call intent off the queue, so later checks only see
        // activities started after it.
        Intent call = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + tel, call.getDataString());

        menu.findViewById(R.id.constChat).performClick();
        WebView chat = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webviewChatSoporte);
        assertEquals(server.url() + "api/show-jivochat?language=" + MetodosRepo.Idioma(), loaded(chat));
        ShadowDialog.getLatestDialog().dismiss();

        menu.findViewById(R.id.youtubeicon).performClick();
        assertTrue(lista.isInstance(shown(menu)));
        // Two videos are expected; a click on the row at index 1 opens the player, whose WebView
        // must load that video's embed URL.
        RecyclerView videos = (RecyclerView) menu.findViewById(R.id.reyclerViewFormulario);
        assertEquals(2, videos.getChildCount());
        videos.getChildAt(1).performClick();
        assertTrue(video.isInstance(shown(menu)));
        assertEquals("https://www.youtube.com/embed/Tw2oON85a64", loaded((WebView) menu.findViewById(R.id.viewvidoes)));
    }

    @Test
    public void supportOfProcurIT() throws Exception {
        // The two roles differ in their support fragments and phone number, and the helper asserts
        // each of these for the account given.
        soporte(signIn("embajador", "clave101"), FragmentSoporte.class, ListVideos.class, VideosView.class, "(+52)5550000001");
    }

    @Test
    public void supportOfBuyer() throws Exception {
        soporte(signIn("comprador", "clave103"), FragmentSoporteComprador.class, ListVideosComprador.class,
                VideosViewComprador.class, "(+52)5555550100");
    }

    /** Without CALL_PHONE, either screen explains instead of calling. */
    @Test
    public void callWithoutPermissionExplains() throws Exception {
        // The permission is denied on the application, so the denial holds for every activity
        // built in the loop.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // "3" and "15" are the user types of the two roles tested above, so both support screens
        // are covered.
        for (String tipo : new String[]{"3", "15"}) {
            MetodosRepo.setPreference(app, "TipoUsuario", tipo);
            MenuInicio menu = Robolectric.buildActivity(MenuInicio.class).setup().get();
            menu.findViewById(R.id.btnSoporte).performClick();
            idle();
            // With CALL_PHONE denied, this entry starts nothing and shows the msgllamda alert
            // instead.
            menu.findViewById(R.id.phonewhats).performClick();
            assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.msgllamda), Shadows.shadowOf(dialog).getMessage().toString());
        }
    }
}
