/*
 * Tests the chat list and a chat screen against the in-memory Realtime Database, which is reset
 * before each test. texts flattens every visible TextView under a view into one string in layout
 * order, so whole screens are compared as text. send types into the field, taps send and advances
 * the main looper. The first test walks the list, opening a chat, sending, and going back. The
 * second builds ListaChats and Chat straight from their intents and checks that a message sent in
 * Chat reaches the open list.
 */
package com.mimetro.procurIT;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 17: the chats over the in-memory Realtime Database, seeded from stubs/firebase_seed.json. */
public class ChatsTest extends AppTestBase {

    @Before
    public void seedChats() {
        // Clearing the data keeps a message sent in one test out of the next.
        FirebaseDatabase.resetInMemoryData();
    }

    /** The visible texts under view, each followed by " | ". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only VISIBLE TextViews add text, but a hidden ViewGroup's children are still walked and
        // each is checked on its own visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        // Depth-first, parent before children, so the string follows layout order; for a view that
        // is not a ViewGroup the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Types and sends a message; message rows also hold an id textMensaje, so the field is found by type. */
    private static void send(View screen, String text) {
        View body = screen.findViewById(R.id.body);
        // Only direct children of body are searched, and every EditText among them gets the text.
        for (int i = 0; i < ((ViewGroup) body).getChildCount(); i++) {
            if (((ViewGroup) body).getChildAt(i) instanceof EditText) {
                ((EditText) ((ViewGroup) body).getChildAt(i)).setText(text);
            }
        }
        // Typed text must have enabled the button, or the click would send nothing.
        assertTrue(screen.findViewById(R.id.buttonSendMessage).isEnabled());
        screen.findViewById(R.id.buttonSendMessage).performClick();
        // idleFor moves the looper clock 250 ms ahead, so work posted with a delay also runs,
        // which a plain idle would leave queued.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private static int gravity(RecyclerView list, int row) {
        // The alignment is read from the LinearLayout params of the row's linerMensaje bubble.
        View bubble = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.linerMensaje);
        return ((LinearLayout.LayoutParams) bubble.getLayoutParams()).gravity;
    }

    @Test
    public void listShowsOwnOpenChatAndSendUpdatesIt() throws Exception {
        final MenuInicio menu = signIn("embajador", "clave101");
        menu.findViewById(R.id.chats).performClick();
        // Not the closed chat of the user, nor a chat of others.
        await(() -> texts(menu.findViewById(R.id.recyclerChats)).equals("Equipo de campo | 09:40 AM | Mañana abrimos a las 10 | "));

        ((RecyclerView) menu.findViewById(R.id.recyclerChats)).getChildAt(0).performClick();
        // A tapped row opens the chat inside fragmentMenu, so the whole chat screen is read
        // through that container.
        final View screen = menu.findViewById(R.id.fragmentMenu);
        await(() -> texts(screen).startsWith("Chat | Equipo de campo | 10-Mar-2026 | Carlos Coordinador | Buenos días, equipo | 09:15 AM | "
                + "Mañana abrimos a las 10 | 09:40 AM | "));
        // With nothing typed yet, send is disabled.
        assertFalse(screen.findViewById(R.id.buttonSendMessage).isEnabled());

        send(screen, "Hola equipo");
        final RecyclerView mensajes = (RecyclerView) screen.findViewById(R.id.recyclerMensajes);
        // Three rows: the two seeded messages and the new one, shown under a HOY label.
        await(() -> mensajes.getAdapter().getItemCount() == 3 && texts(mensajes).contains("HOY | Hola equipo | "));
        // Row 1, a seeded message, sits left, and row 2, the one just sent, sits right.
        assertEquals(Gravity.LEFT, gravity(mensajes, 1));
        assertEquals(Gravity.RIGHT, gravity(mensajes, 2));
        // Once the message has gone, the button is disabled again.
        assertFalse(screen.findViewById(R.id.buttonSendMessage).isEnabled());

        menu.onBackPressed();
        // Back on the list, the chat's row now shows the message just sent.
        await(() -> texts(menu.findViewById(R.id.recyclerChats)).contains("Hola equipo"));
    }

    @Test
    public void twinsOpenFromTheirIntents() throws Exception {
        // The sign-in runs first so the activities built below start with a signed-in user.
        signIn("embajador", "clave101");
        // As a category "3" push opens it.
        final ListaChats lista = Robolectric.buildActivity(ListaChats.class,
                new Intent(app, ListaChats.class).putExtra("mensaje", "Nuevo mensaje")).setup().get();
        await(() -> texts(lista.findViewById(R.id.fragmentMenu)).contains("Equipo de campo | 09:40 AM"));

        // Chat needs the key_chat and nombreChat extras to know which chat to load and what title
        // to show.
        Chat chat = Robolectric.buildActivity(Chat.class, new Intent(app, Chat.class)
                .putExtra("key_chat", "chat_equipo_campo").putExtra("nombreChat", "Equipo de campo")).setup().get();
        // Chat is not hosted in a menu's fragmentMenu, so its whole content root is read.
        final View screen = chat.findViewById(android.R.id.content);
        await(() -> texts(screen).contains("Equipo de campo | 10-Mar-2026 | Carlos Coordinador | Buenos días, equipo | 09:15 AM"));
        send(screen, "Desde Chat");
        // The message sent from Chat must also show in the ListaChats still open.
        await(() -> texts(screen).contains("HOY | Desde Chat | ") && texts(lista.findViewById(R.id.fragmentMenu)).contains("Desde Chat"));
    }
}
