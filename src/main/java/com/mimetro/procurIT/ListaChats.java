/*
 * Keeps a live list of the signed-in user's active chats from Firebase Realtime Database.
 * consultarChat chains three listeners: the user's rows in "usuarios_chat", each referenced chat
 * in "chat", and the latest row in "mensajes" for each active chat. Each level rebuilds the
 * RecyclerView adapter from the shared detallesChat list. Every listener is registered through
 * escuchar so quitarOyentes can detach it, with the outer one at index 0 and the rest after it;
 * onDestroy detaches all of them. The activity itself only hosts FragmentChats.
 */
package com.mimetro.procurIT;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mimetro.procurIT.DB.DBChat;
import com.mimetro.procurIT.DB.DBMensaje;
import com.mimetro.procurIT.globals.ListaChatsAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.procurIT.FragmentChats;

import java.util.ArrayList;

public class ListaChats extends AppCompatActivity {

    FirebaseDatabase dataBase;
    RecyclerView mRecyclerChats;
    String keyChat         = "0";

    ArrayList <DBChat>  detallesChat;
    DBChat info;

    /**
     * Parallel to oyentes: index i of each list holds one query and its attached listener, in the
     * order they were attached.
     */
    private final ArrayList<Query> consultas = new ArrayList<>();
    private final ArrayList<ValueEventListener> oyentes = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_chats);
        dataBase = FirebaseDatabase.getInstance();


        FragmentChats fragment=new FragmentChats();

        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).addToBackStack(null).commit();
    }

    @Override
    protected void onDestroy() {
        quitarOyentes(0);
        super.onDestroy();
    }

    /**
     * Records the pair before attaching it, so quitarOyentes can always find and detach it.
     */
    private void escuchar(Query consulta, ValueEventListener oyente) {
        consultas.add(consulta);
        oyentes.add(oyente);
        consulta.addValueEventListener(oyente);
    }

    /**
     * Detaches pairs from the end until only the first desde remain; desde 0 clears all of them
     * and desde 1 keeps the outer listener. For example, with 4 pairs and desde 1, indices 3, 2
     * and 1 are removed in that order.
     */
    private void quitarOyentes(int desde) {
        while (consultas.size() > desde) {
            int ultimo = consultas.size() - 1;
            consultas.remove(ultimo).removeEventListener(oyentes.remove(ultimo));
        }
    }


    public void consultarChat(){

        // Dismissed when the outer query finds no rows, by any chat callback, or on a
        // cancellation.
        final ProgressDialog progrees = MetodosRepo.showProgressDialog(this, getResources().getString( R.string.cargandoChats));

        mRecyclerChats = (RecyclerView) findViewById(R.id.recyclerChats);
        mRecyclerChats.setHasFixedSize(false);
        // Clears listeners left from an earlier call so outer listeners don't stack; the
        // "idUsuario" preference is then parsed as an int, so a non-numeric value throws before
        // any new listener is attached.
        quitarOyentes(0);

        // The listener stays attached until onDestroy. Every change under the matched rows reruns
        // this callback, which drops the earlier inner listeners, starts a new list and attaches new ones.
        escuchar(dataBase.getReference().child("usuarios_chat").orderByChild("idUsuario").equalTo(Integer.parseInt(MetodosRepo.getPreference(ListaChats.this, "idUsuario"))), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Index 0 is this outer listener; the rest belong to the previous round and are
                // dropped before the list restarts, so old chat callbacks no longer write into the
                // new list.
                quitarOyentes(1);
                detallesChat = new ArrayList<>();
                // When rows exist, the progress dialog is left for the chat callbacks to dismiss.
                if (!dataSnapshot.hasChildren()) {
                    progrees.dismiss();
                }

                for (DataSnapshot snapshot : dataSnapshot.getChildren()){

                    // One listener per membership row, matching the chat whose key equals that
                    // row's keyChat.
                    escuchar(dataBase.getReference().child("chat").orderByKey().equalTo(snapshot.getValue(DBChat.class).getKeyChat()), new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()){

                                // Only chats with status 1 are listed; any other status removes
                                // the chat by key.
                                if(snapshot.getValue(DBChat.class).getestatus()==1){

                                    DBChat existente = null;
                                    // A chat callback reruns on every change, so an entry that is
                                    // already listed only gets its name refreshed instead of a
                                    // second copy and a second message listener.
                                    for (DBChat chat : detallesChat) {
                                        if (chat.getKeyChat().equals(snapshot.getKey())) existente = chat;
                                    }
                                    if (existente != null) {
                                        existente.setNombre(snapshot.getValue(DBChat.class).getNombre());
                                        mRecyclerChats.setLayoutManager(new LinearLayoutManager(ListaChats.this));
                                        mRecyclerChats.setAdapter(new ListaChatsAdapter(ListaChats.this, detallesChat));
                                        continue;
                                    }

                                    final DBChat info=new DBChat();
                                    info.setKeyChat(snapshot.getKey());
                                    info.setNombre(snapshot.getValue(DBChat.class).getNombre());
                                    info.setestatus(snapshot.getValue(DBChat.class).getestatus());
                                    info.setUltimoTexto("");
                                    info.setFechaHora("");

                                    // orderByChild with equalTo selects this chat's messages, and
                                    // limitToLast(1) keeps the final one in that order, where ties
                                    // on key_chat sort by key.
                                    escuchar(dataBase.getReference().child("mensajes").orderByChild("key_chat").equalTo(snapshot.getKey()).limitToLast(1), new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            // When there are no messages, the empty text and time
                                            // set above remain.
                                            for (DataSnapshot snapshot :dataSnapshot.getChildren()){

                                                info.setUltimoTexto(snapshot.getValue(DBMensaje.class).gettext());
                                                info.setFechaHora(snapshot.getValue(DBMensaje.class).getfecha_hora());

                                            }

                                            ListaChatsAdapter adaptador=new ListaChatsAdapter(ListaChats.this, detallesChat);
                                            mRecyclerChats.setLayoutManager(new LinearLayoutManager(ListaChats.this));
                                            mRecyclerChats.setAdapter(adaptador);
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });

                                    // Added after the message listener is attached; the message
                                    // callback rebuilds the adapter from the whole list.
                                    detallesChat.add(info);


                                }else{

                                    try {

                                        // Removes the first entry with this key; if none matches,
                                        // the list is unchanged.
                                        for (int i = 0; i < detallesChat.size(); i++) {

                                            if(detallesChat.get(i).getKeyChat().equals(snapshot.getKey())){
                                                detallesChat.remove(i);
                                                break;
                                            }
                                        }

                                        ListaChatsAdapter adaptador = new ListaChatsAdapter(ListaChats.this, detallesChat);
                                        mRecyclerChats.setLayoutManager(new LinearLayoutManager(ListaChats.this));
                                        mRecyclerChats.setAdapter(adaptador);

                                    }catch (Exception e){}
                                }
                            }
                            // Dismisses after every chat callback, not only the first one.
                            progrees.dismiss();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            progrees.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progrees.dismiss();
            }
        });
    }

}
