package com.mimetro.procurIT;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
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



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_chats);


        FragmentChats fragment=new FragmentChats();

        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).addToBackStack(null).commit();
    }


    /**
     * Chains three Firebase queries: the user's rows in usuarios_chat, each referenced chat, then
     * that chat's latest message. The "idUsuario" preference must parse as an int, or parseInt
     * throws.
     */
    public void consultarChat(){

        final ProgressDialog progrees = MetodosRepo.showProgressDialog(this, getResources().getString( R.string.cargandoChats));

        mRecyclerChats = (RecyclerView) findViewById(R.id.recyclerChats);
        mRecyclerChats.setHasFixedSize(false);

        // addValueEventListener stays attached. Every change under the matched rows reruns this
        // callback, which starts a new list and attaches further inner listeners.
        dataBase.getReference().child("usuarios_chat").orderByChild("idUsuario").equalTo(Integer.parseInt(MetodosRepo.getPreference(ListaChats.this, "idUsuario"))).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                detallesChat = new ArrayList<>();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()){

                    // Queries by key with equalTo, so at most one chat node comes back per
                    // usuarios_chat row.
                    dataBase.getReference().child("chat").orderByKey().equalTo(snapshot.getValue(DBChat.class).getKeyChat()).addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()){

                                // Only chats with estatus 1 are listed; any other value removes
                                // that chat from the list if it is there.
                                if(snapshot.getValue(DBChat.class).getestatus()==1){

                                    final DBChat info=new DBChat();
                                    info.setKeyChat(snapshot.getKey());
                                    info.setNombre(snapshot.getValue(DBChat.class).getNombre());
                                    info.setestatus(snapshot.getValue(DBChat.class).getestatus());
                                    info.setUltimoTexto("");
                                    info.setFechaHora("");

                                    // Ties on key_chat sort by node key, so limitToLast(1) yields
                                    // that chat's message with the greatest key.
                                    dataBase.getReference().child("mensajes").orderByChild("key_chat").equalTo(snapshot.getKey()).limitToLast(1).addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            for (DataSnapshot snapshot :dataSnapshot.getChildren()){

                                                info.setUltimoTexto(snapshot.getValue(DBMensaje.class).gettext());
                                                info.setFechaHora(snapshot.getValue(DBMensaje.class).getfecha_hora());

                                            }

                                            // Rebuilt on each message update, which also picks up
                                            // entries added to detallesChat since the last
                                            // rebuild.
                                            ListaChatsAdapter adaptador=new ListaChatsAdapter(ListaChats.this, detallesChat);
                                            mRecyclerChats.setLayoutManager(new LinearLayoutManager(ListaChats.this));
                                            mRecyclerChats.setAdapter(adaptador);
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });

                                    // Added right away with blank text and time; the message
                                    // listener fills them in later on this same object.
                                    detallesChat.add(info);


                                }else{

                                    try {

                                        // Stops at the first matching key, so the loop never keeps
                                        // indexing after the list shifts.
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
                            // Dismissed after the first chat result; later callbacks call dismiss
                            // again.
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
    }

}
