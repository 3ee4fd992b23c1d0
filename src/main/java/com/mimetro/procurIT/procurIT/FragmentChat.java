/*
 * Shows one chat conversation from a Firebase Realtime Database and lets the user post to it.
 * onCreateView records the screen in preferences and calls chatAmostrar. chatAmostrar sizes the
 * header, picks the database instance and reads the chat key and name from the fragment arguments;
 * only when arguments exist does it start mostrarMensajes. mostrarMensajes keeps a live listener
 * on messages whose key_chat equals keyChat and redraws the list on each change, and onDestroyView
 * removes that listener. Typing is watched so the send button is enabled only for non-blank text,
 * and sending pushes a new record under "mensajes" carrying keyChat.
 */
package com.mimetro.procurIT.procurIT;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mimetro.procurIT.DB.DBMensaje;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.ChatRecyclerAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentChat extends Fragment {
    /**
     * Static, so it holds the label from the most recent view creation; chatAmostrar reassigns it
     * each time.
     */
    public static TextView labelNombre;

    ConstraintLayout linearMsg;
    ImageView logo;
    EditText mensaje;
    /**
     * Without fragment arguments keyChat stays "0" and nombreChat stays empty, and enviarMensaje
     * still writes "0" as the chat key.
     */
    String keyChat="0",nombreChat="";
    FirebaseDatabase dataBase;
    RecyclerView mRecyclerView;
    View rootView;
    Bundle bundle;
    Button enviarMensaje;

    ChatRecyclerAdapter mAdapterMensajes;
    ArrayList<DBMensaje> detallesMensaje;
    /**
     * Stored together so onDestroyView can detach exactly the listener mostrarMensajes registered.
     */
    private Query mensajesQuery;
    private ValueEventListener mensajesListener;

    /**
     * Screen size in pixels, filled in chatAmostrar and used only for the header height check.
     */
    double width=0,height=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_chat, container, false);

        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment","chat");


        chatAmostrar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Both stay null when no arguments were given, because mostrarMensajes never ran. Clearing
        // them afterwards means a later call finds nothing to remove.
        if (mensajesQuery != null && mensajesListener != null) {
            mensajesQuery.removeEventListener(mensajesListener);
        }
        mensajesQuery = null;
        mensajesListener = null;
        super.onDestroyView();
    }



    public void chatAmostrar()
    {

        try {

            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));

        }catch (Exception e){}

        Display display = getActivity().getWindowManager().getDefaultDisplay();



        // API levels above 12 read the size through Display.getSize, and older levels use getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }


        // Displays 1184 pixels tall or less cap the header at 250 pixels; taller ones keep the
        // layout height.
        if(height<=1184) {
            ConstraintLayout chat = (ConstraintLayout) rootView.findViewById(R.id.header);
            chat.setMaxHeight(250);
        }
        enviarMensaje=(Button) rootView.findViewById(R.id.buttonSendMessage);
        mensaje=(EditText) rootView.findViewById(R.id.textMensaje);
        labelNombre=(TextView) rootView.findViewById(R.id.nombreChat);
        linearMsg=(ConstraintLayout) rootView.findViewById(R.id.body);

        TextView encabezado = (TextView) rootView.findViewById(R.id.encabezado);
        encabezado.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        labelNombre.setTypeface(MetodosRepo.font(rootView.getContext(),1));

        // An "ambiente" preference of "1" selects the FirebaseApp registered as "prod"; any other
        // value uses the default app. Both reading and sending use this instance.
        if(MetodosRepo.getPreference(rootView.getContext(),"ambiente").equals("1")){
            dataBase=FirebaseDatabase.getInstance(FirebaseApp.getInstance("prod"));
        }else{
            dataBase=FirebaseDatabase.getInstance();
        }

        bundle = this.getArguments();
        // Without arguments no listener is attached, so the message list stays empty.
        if(bundle!=null){
            keyChat=bundle.getString("key_chat");
            Log.e("keychatObtiene=>",keyChat);
            nombreChat=bundle.getString("nombreChat");
            labelNombre.setText(nombreChat);
            mostrarMensajes();
        }
        logo=(ImageView) rootView.findViewById(R.id.imageView11);
        logo.setVisibility(View.VISIBLE);

        // Sets the button's starting state before the watcher exists, since no text event fires
        // for the initially empty field.
        mensajeVacio();

        mensaje.addTextChangedListener(watcher());

        enviarMensaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first and the send runs 200 ms later through a Handler on
                // this thread. The message text is read when the delayed call runs, not at the
                // click.
                InputMethodManager im = (InputMethodManager)rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(enviarMensaje.getWindowToken(),0);

                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enviarMensaje();
                    }
                }, 200);

            }
        });


    }

    public void enviarMensaje(){

        // hh with a gives a 12-hour clock, so 14:05 is stored as 02:05 PM in the time part.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Date currentTime = new Date();
        String fecha = sdf.format(currentTime);
        DatabaseReference mMensajeCuadroReferencia = dataBase.getReference().child("mensajes");
        // idUsuario is parsed as an int, so a non-numeric preference throws NumberFormatException
        // here.
        DBMensaje nuevoChat = new DBMensaje(fecha, Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(), "idUsuario")), keyChat, mensaje.getText().toString(), MetodosRepo.getPreference(rootView.getContext(), "nombreUsuario"));
        // push() creates a child under a newly generated key, so each send adds a record rather
        // than replacing one.
        mMensajeCuadroReferencia.push().setValue(nuevoChat);
        // Clearing the field fires the watcher, which disables the send button again.
        mensaje.setText("");

    }

    public void mostrarMensajes(){

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerMensajes);
        mRecyclerView.setHasFixedSize(false);
        // All matches share one key_chat value, so Firebase orders them by key, and push keys put
        // them in the order they were sent.
        mensajesQuery = dataBase.getReference().child("mensajes").orderByChild("key_chat").equalTo(keyChat);
        // addValueEventListener returns the listener passed in, which is kept for removal in
        // onDestroyView.
        mensajesListener = mensajesQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each change delivers the whole matching set, so the list is rebuilt from scratch
                // rather than appended to.
                detallesMensaje=new ArrayList<DBMensaje>();

                    for(final DataSnapshot chatSnapshot: dataSnapshot.getChildren()) {
                        DBMensaje mensaje=new DBMensaje();
                        // Only user id, text, time and user name are copied, and the snapshot is
                        // deserialized once per field.
                        mensaje.setid_usuario(chatSnapshot.getValue(DBMensaje.class).getid_usuario());
                        mensaje.settext(chatSnapshot.getValue(DBMensaje.class).gettext());
                        mensaje.setfecha_hora(chatSnapshot.getValue(DBMensaje.class).getfecha_hora());
                        mensaje.setusername(chatSnapshot.getValue(DBMensaje.class).getusername());
                        detallesMensaje.add(mensaje);

                    }


                mAdapterMensajes = new ChatRecyclerAdapter(rootView.getContext(),detallesMensaje);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
                mRecyclerView.setAdapter(mAdapterMensajes);
                // A new adapter is attached on each update, and the view then jumps to the last,
                // most recently sent message.
                mRecyclerView.scrollToPosition(mAdapterMensajes.getItemCount() - 1);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * onTextChanged disables the button on every edit, and afterTextChanged re-enables it through
     * mensajeVacio only when the text is not blank.
     */
    public TextWatcher watcher(){
        TextWatcher textWathcher;
        textWathcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enviarMensaje.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mensajeVacio();
            }
        };

        return textWathcher;
    }

    public void mensajeVacio(){
        // Trimming makes whitespace-only input count as empty, so "   " keeps the button disabled
        // with the off background.
        if(mensaje.getText().toString().trim().isEmpty()){
            enviarMensaje.setEnabled(false);
            enviarMensaje.setBackgroundResource(R.drawable.enviarmensajeprocuroff);
        }else{
            enviarMensaje.setEnabled(true);
            enviarMensaje.setBackgroundResource(R.drawable.enviarmensajprocur);
        }

    }




}
