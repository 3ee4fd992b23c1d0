/*
 * Lists the current user's chats whose estatus is 1 from a Firebase Realtime Database, each with
 * its latest message. consultarChat chains three levels of live listeners: membership rows in
 * "usuarios_chat" for the user's id, the "chat" node for each membership, and the last message in
 * "mensajes" for each listed chat. Every level writes into the shared detallesChat list or its
 * entries and rebuilds the adapter from that list. A chat whose estatus is not 1 is dropped from
 * the list. Every listener is registered through escuchar, so onDestroyView can detach all of
 * them.
 */
package com.mimetro.procurIT.procurIT;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mimetro.procurIT.DB.DBChat;
import com.mimetro.procurIT.DB.DBMensaje;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.ListaChatsAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.util.ArrayList;

public class FragmentChats extends Fragment {
    Context mContext;
    RecyclerView mRecyclerChats;
    View rootView;
    ArrayList<DBChat> detallesChat;
    String keyChat="0";
    FirebaseDatabase dataBase;
    DBChat info;
    /**
     * Parallel lists: escuchar adds a query and its listener together, so index i of oyentes was
     * registered on index i of consultas.
     */
    private final ArrayList<Query> consultas = new ArrayList<>();
    private final ArrayList<ValueEventListener> oyentes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lista_chats_procur, container, false);
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment","listachats");


        Chats();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes pairs from the front of both lists until empty; because the lists always grow
        // together, each listener is detached from its own query.
        while (!consultas.isEmpty()) {
            consultas.remove(0).removeEventListener(oyentes.remove(0));
        }
        super.onDestroyView();
    }

    /**
     * Listeners added from inside other callbacks also pass through here, so they are recorded for
     * removal as well.
     */
    private void escuchar(Query consulta, ValueEventListener oyente) {
        consultas.add(consulta);
        oyentes.add(oyente);
        consulta.addValueEventListener(oyente);
    }



    public void Chats(){

        // The tab colour and header font share one try, so an exception in the first also skips
        // the second.
        try {
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));

            TextView encabezado = (TextView) rootView.findViewById(R.id.encabezado);
            encabezado.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        }catch (Exception e){}




        // FirebaseApp.getInstance throws IllegalStateException when no app named "prod" is
        // initialised, and the catch then takes the instance from MetodosRepo.getDataBase.
        if(MetodosRepo.getPreference(rootView.getContext(),"ambiente").equals("1")){
            try{

                dataBase=FirebaseDatabase.getInstance(FirebaseApp.getInstance("prod"));

            }catch(IllegalStateException e) {
                dataBase = MetodosRepo.getDataBase(rootView.getContext(), MetodosRepo.getPreference(this.rootView.getContext(), "ambiente"));
            }
        }else{
            dataBase=FirebaseDatabase.getInstance();
        }
        Log.e("database=>",dataBase.getReference().getRoot().toString());
        consultarChat();



    }

    public void consultarChat()
    {
        final ProgressDialog progrees= MetodosRepo.showProgressDialog(rootView.getContext(), getResources().getString(R.string.cargandoChats));
        mRecyclerChats=(RecyclerView)rootView.findViewById(R.id.recyclerChats);
        mRecyclerChats.setHasFixedSize(false);

        // Starts empty on each call and is the single list every nested listener reads and
        // changes.
        detallesChat =new ArrayList<>();

        // idUsuario is parsed to an int so equalTo compares against numeric values, and a
        // non-numeric preference throws NumberFormatException here.
        escuchar(dataBase.getReference().child("usuarios_chat").orderByChild("idUsuario").equalTo(Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(),"idUsuario"))), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each membership row gives a chat key, and a listener is registered on the chat
                // node with exactly that key. Each time this outer listener fires, it registers
                // these chat listeners again.
                for(final DataSnapshot chatPerteneceUsuarioSnap: dataSnapshot.getChildren()){


                         escuchar(dataBase.getReference().child("chat").orderByKey().equalTo(chatPerteneceUsuarioSnap.getValue(DBChat.class).getKeyChat()), new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                                for (final DataSnapshot chatSnapshot : dataSnapshot.getChildren()) {

                                // An estatus of 1 keeps or adds the chat, and any other value
                                // removes it from the list.
                                if(chatSnapshot.getValue(DBChat.class).getestatus()==1) {
                                    // A chat already listed is not added again; its rows are
                                    // already watched.
                                    boolean listado = false;
                                    for (DBChat chat : detallesChat) {
                                        if (chat.getKeyChat().equals(chatSnapshot.getKey())) listado = true;
                                    }
                                    if (listado) continue;
                                    // A chat with no messages keeps these empty strings, because
                                    // its message listener then finds no children.
                                    final DBChat info = new DBChat();
                                    info.setKeyChat(chatSnapshot.getKey());
                                    info.setNombre(chatSnapshot.getValue(DBChat.class).getNombre());
                                    info.setestatus(chatSnapshot.getValue(DBChat.class).getestatus());
                                    info.setUltimoTexto("");
                                    info.setFechaHora("");

                                    // limitToLast(1) over messages sharing one key_chat keeps the
                                    // one with the greatest key, which for push keys is the latest
                                    // sent. The callback updates this same info object, the one
                                    // added to detallesChat below, and rebuilds the adapter over
                                    // the whole list.
                                    escuchar(dataBase.getReference().child("mensajes").orderByChild("key_chat").equalTo(chatSnapshot.getKey()).limitToLast(1), new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for(DataSnapshot mensajeSnapshot:dataSnapshot.getChildren()) {
                                                    info.setUltimoTexto(mensajeSnapshot.getValue(DBMensaje.class).gettext());
                                                    info.setFechaHora(mensajeSnapshot.getValue(DBMensaje.class).getfecha_hora());

                                            }

                                            ListaChatsAdapter mAdapterChats=new ListaChatsAdapter(rootView.getContext(),detallesChat);
                                            mRecyclerChats.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
                                            mRecyclerChats.setAdapter(mAdapterChats);
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });

                                    detallesChat.add(info);

                                }else{
                                    try {
                                        // Removes the first entry with this chat key, if there is
                                        // one, then rebuilds the adapter; any exception here is
                                        // swallowed.
                                        for (int i = 0; i < detallesChat.size(); i++) {
                                            if (detallesChat.get(i).getKeyChat().equals(chatSnapshot.getKey())) {
                                                detallesChat.remove(i);
                                                break;
                                            }
                                        }

                                        ListaChatsAdapter mAdapterChats = new ListaChatsAdapter(rootView.getContext(), detallesChat);
                                        mRecyclerChats.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
                                        mRecyclerChats.setAdapter(mAdapterChats);
                                    }catch (Exception e){}

                                }

                                }
                            // Dismissed each time a chat snapshot has been processed.
                            progrees.dismiss();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Runs right after the membership listener is registered and does not wait for any data;
        // the chat listener above dismisses the dialog again later.
        progrees.dismiss();
    }



}
