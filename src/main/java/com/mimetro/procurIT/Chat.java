/*
 * Runs a single chat conversation backed by Firebase Realtime Database. onCreate picks the
 * database instance from the stored environment preference and reads the chat key and name from
 * the intent. When they are present, it attaches a live query on the "mensajes" node, filtered by
 * that key, so the list redraws on each change. Sending pushes a new DBMensaje under the same
 * node, and the live query then delivers it back to the list. A text watcher keeps the send button
 * enabled only while the input holds non-blank text, and onDestroy detaches the query listener.
 */
package com.mimetro.procurIT;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mimetro.procurIT.DB.DBMensaje;
import com.mimetro.procurIT.globals.ChatRecyclerAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Chat extends AppCompatActivity {
    FirebaseDatabase dataBase;
    RecyclerView mRecyclerView;
    /**
     * Stays "0" when the activity starts without extras; in that case no query is attached.
     */
    String keyChat = "0";
    String nombreChat = "";
    ArrayList<DBMensaje> detallesMensaje;
    EditText mensaje;
    Button enviarMensaje;
    /**
     * Static, so it outlives the activity instance; onDestroy clears it only when it still
     * references this activity's view, which leaves a newer Chat's label intact.
     */
    public static TextView labelNombre;
    ConstraintLayout linearMsg;
    ImageView logo;
    Query mensajesQuery;
    ValueEventListener mensajesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        enviarMensaje = (Button) findViewById(R.id.buttonSendMessage);
        mensaje = (EditText) findViewById(R.id.textMensaje);
        labelNombre = (TextView) findViewById(R.id.nombreChat);
        linearMsg = (ConstraintLayout) findViewById(R.id.body);

        // Environment "1" selects the Firebase app registered under the name "prod"; any other
        // value uses the default app.
        if (MetodosRepo.getPreference(getBaseContext(), "ambiente").equals("1")) {
            dataBase = FirebaseDatabase.getInstance(FirebaseApp.getInstance("prod"));
        } else {
            dataBase = FirebaseDatabase.getInstance();
        }

        final Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            keyChat = bundle.getString("key_chat");
            Log.e("keychatObtiene=>", keyChat);
            nombreChat = bundle.getString("nombreChat");
            labelNombre.setText(nombreChat);
            mostrarMensajes();
        }

        linearMsg.setBackground(getResources().getDrawable(R.drawable.backgrounc_contenido));
        logo = (ImageView)findViewById(R.id.imageView11);
        logo.setVisibility(View.VISIBLE);

        mensajeVacio();
        mensaje.addTextChangedListener(watcher());

        enviarMensaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enviarMensaje();
            }
        });
    }

    /**
     * Builds the message with a 12-hour timestamp (hh plus an AM/PM marker), the numeric user id
     * and display name from preferences, and the current chat key; the idUsuario preference must
     * hold an integer string or parseInt throws.
     */
    public void enviarMensaje(){
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        String fecha = format.format(new Date());

        DBMensaje chat = new DBMensaje(fecha, Integer.parseInt(MetodosRepo.getPreference(this,"idUsuario")),keyChat, mensaje.getText().toString(), MetodosRepo.getPreference(this,"nombreUsuario"));
        // push() creates a new unique child key, so each send adds a message rather than
        // overwriting one; the listener attached in mostrarMensajes then receives it.
        dataBase.getReference().child("mensajes").push().setValue(chat);
        mensaje.setText("");
    }

    public void mostrarMensajes(){
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerMensajes);
        mRecyclerView.setHasFixedSize(false);

        DatabaseReference mensajesRef = dataBase.getReference().child("mensajes");

        // Filtering on key_chat returns only this conversation's messages out of the shared node.
        mensajesQuery = mensajesRef.orderByChild("key_chat").equalTo(keyChat);
        mensajesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {
                // Each callback carries the full matching set, so the list and adapter are rebuilt
                // from scratch rather than appended to.
                detallesMensaje = new ArrayList<>();
                for(DataSnapshot dyn: snap.getChildren()){
                    // Only user id, text, timestamp and username are copied into the displayed
                    // item.
                    DBMensaje mensaje_chat = new DBMensaje();
                    mensaje_chat.setid_usuario(dyn.getValue(DBMensaje.class).getid_usuario());
                    mensaje_chat.settext(dyn.getValue(DBMensaje.class).gettext());
                    mensaje_chat.setfecha_hora(dyn.getValue(DBMensaje.class).getfecha_hora());
                    mensaje_chat.setusername(dyn.getValue(DBMensaje.class).getusername());

                    detallesMensaje.add(mensaje_chat);
                }

                ChatRecyclerAdapter mensajeChat = new ChatRecyclerAdapter(Chat.this, detallesMensaje);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(Chat.this));
                mRecyclerView.setAdapter(mensajeChat);

                int totalMensajes = mensajeChat.getItemCount();
                // Jumps to the newest message, which sits last in the list.
                mRecyclerView.scrollToPosition(totalMensajes-1);
            }

            @Override
            public void onCancelled(DatabaseError de) {
                Log.e("Chat", de.getMessage());
                Toast.makeText(Chat.this, de.getMessage(), Toast.LENGTH_LONG).show();
            }

        };
        mensajesQuery.addValueEventListener(mensajesListener);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops Firebase from calling back into a destroyed activity.
        if (mensajesQuery != null && mensajesListener != null) {
            mensajesQuery.removeEventListener(mensajesListener);
        }
        if (labelNombre == findViewById(R.id.nombreChat)) {
            labelNombre = null;
        }
        super.onDestroy();
    }

    public TextWatcher watcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int j, int k) {
                //sin implementar
            }
            @Override
            public void onTextChanged(CharSequence cs, int i, int j, int k) {
                // Disables the button while typing; afterTextChanged then re-enables it if the
                // text is non-blank.
                enviarMensaje.setEnabled(false);
            }
            @Override
            public void afterTextChanged(Editable ed) {
                mensajeVacio();
            }
        };
    }

    public void mensajeVacio(){
        // Trimming makes whitespace-only input count as empty, so such a message cannot be sent.
        if(mensaje.getText().toString().trim().isEmpty()){
            enviarMensaje.setEnabled(false);
            enviarMensaje.setBackgroundResource(R.drawable.enviar_chat_off);
        }else{
            enviarMensaje.setEnabled(true);
            enviarMensaje.setBackgroundResource(R.drawable.enviar_chat);
        }
    }
}
