package com.mimetro.procurIT.procurIT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.ComentariosAdapter;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.squareup.picasso.Picasso;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFormulario extends Fragment {

    public static ArrayList<Integer> listaRespuestasTemporal;
    public static FormularioRecyclerAdapter mAdapter;
    private FragmentActivity contextNew;
    DataBaseHandler db;
    View dialogView;
    DBEventoUsuarioRespuestas getRespuesta;
    String id;
    String idPregunta;
    private RecyclerView mRecyclerComentarios;
    Integer positionEvento;
    Integer positionRow;
    DBEventoUsuarioRespuestas respuesta;
    int type;

    @Override
    public void onAttach(Activity activity) {
        // This throws ClassCastException if the host activity is not a FragmentActivity.
        contextNew = (FragmentActivity) activity;
        super.onAttach(activity);
    }


    public void dialogAddComentario(final Activity activityy, final String evento_id){

        final View viewNew = activityy.getLayoutInflater().inflate(R.layout.agregar_comentario, null);
        final Dialog dialogComentario = new Dialog(activityy);

        dialogComentario.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogComentario.setContentView(viewNew);
        dialogComentario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btnCancelar = (TextView) viewNew.findViewById(R.id.tvCancelarComentario);
        TextView btnAceptar = (TextView) viewNew.findViewById(R.id.tvAceptarComentario);
        final EditText comentario = (EditText) viewNew.findViewById(R.id.etComentario);
        comentario.requestFocus();
        InputMethodManager imm = (InputMethodManager) activityy.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With SHOW_FORCED the keyboard stays open until it is hidden explicitly. Dismissing the
        // dialog does not close it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        final TextView mensajeValidacion = (TextView) viewNew.findViewById(R.id.mensajeValidacion);

        dialogComentario.show();

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogComentario.dismiss();

            }
        });



        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored answer is read before validation, so it reflects the state before
                // this comment is saved.
                DBEventoUsuarioRespuestas resp = db.respuestaUsuario("" + idPregunta, "" + type, evento_id);

                if(comentario.getText().toString().trim().isEmpty()){
                    mensajeValidacion.setText(activityy.getResources().getString(R.string.respuesta_vacia));
                }
                else{
                    // The timestamp uses the device's default time zone and locale.
                    SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDate = fecha.format(new Date());

                    respuesta.setFechaHora(currentDate);
                    respuesta.setId(resp.getId());
                    // "Sin respuesta" marks a question with no stored answer. Otherwise the new
                    // comment is appended with a comma, e.g. stored "a" plus "b" gives "a,b", and
                    // the row is saved as an update.
                    if(!resp.getRespuesta().equals("Sin respuesta")){
                        String ejemplo = resp.getRespuesta()+","+comentario.getText().toString();
                        respuesta.setTexto(ejemplo);
                        respuesta.setSaveOrUpdate("update");
                    }else{
                        respuesta.setTexto(comentario.getText().toString());
                        respuesta.setSaveOrUpdate("Sin respuesta");
                    }


                    // Each row is refreshed and recorded only once, so positionRow must already
                    // point at the row being answered and listaRespuestasTemporal must not be
                    // null.
                    if(!listaRespuestasTemporal.contains(positionRow)){
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        // mAdapterEventos puede no existir todavía
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e) {

                        }
                    }

                    respuesta.setPreguntaId(idPregunta);
                    respuesta.setEventoUsuarioId(evento_id);
                    respuesta.setTipoPregunta(""+type);

                    db.addUsuarioRespuesta(respuesta);

                    // Rebuilds the same combined text as above to refill the comment list that is
                    // already shown in dialogView.
                    String respuestaMutiple = resp.getRespuesta();
                    ArrayList<String> comentarios;

                    if(respuestaMutiple.equals("Sin respuesta"))
                        respuestaMutiple = comentario.getText().toString();
                    else
                        respuestaMutiple = respuestaMutiple+","+comentario.getText().toString();


                    comentarios = MetodosRepo.getComentarios(respuestaMutiple);
                    Log.e("comentariosAdd=>", ""+resp.getRespuesta());

                    // dialogView must already be inflated and contain recyclerComentarios. The
                    // local adapter below shadows the static mAdapter.
                    mRecyclerComentarios = (RecyclerView) dialogView.findViewById(R.id.recyclerComentarios);
                    mRecyclerComentarios.setHasFixedSize(false);

                    ComentariosAdapter mAdapter = new ComentariosAdapter(activityy, comentarios);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activityy);
                    mRecyclerComentarios.setLayoutManager(mLayoutManager);
                    mRecyclerComentarios.setAdapter(mAdapter);

                    dialogComentario.dismiss();
                }
            }
        });

    }

    public void saveFile(String primera, final Context context){
    }

    public static ImageView getImageView(FragmentActivity activity, String path, Context context) throws IOException {
        // This relaxes every StrictMode check for the calling thread, and the change stays in
        // effect after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The preference value plus path must form a URL with a protocol, otherwise
        // MalformedURLException, an IOException, is thrown.
        URL newurl = new URL(MetodosRepo.getPreference(context, "URLAmbiente")+path);
        Log.e("url",MetodosRepo.getPreference(context, "URLAmbiente")+path);
        ImageView imageView = new ImageView(activity);

        // Picasso loads the image asynchronously, so the ImageView is returned before it has
        // content.
        Picasso.get().load(String.valueOf(newurl)).into(imageView);

        return imageView;

    }


    public void checkSendInfoCheckOut(final Context context, final String evento_id) {

        // The request reads from MenuInicio.db, but decodeResultCheckout writes through the field
        // db, so that field must be set before the response arrives.
        DataBaseHandler db = MenuInicio.db;
        String url = MetodosRepo.getPreference(context, "URLAmbiente") + "api/checkout";

        RequestParams params = new RequestParams();
        DBConfiguracionChecks getConfiguracion = db.getInfoCheck(evento_id, "checkout");

        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(context, "Token_registered"));
        params.put("evento_usuario_id", getConfiguracion.getEventoId());
        params.put("coordenadas[longitud]", getConfiguracion.getLongitud());
        params.put("coordenadas[latitud]", getConfiguracion.getLatitud());
        params.put("fecha_hora", getConfiguracion.getFechaHora());
        params.put("language", MetodosRepo.Idioma());

        AsyncTaskLoopJ tarea = new AsyncTaskLoopJ(context, url, new LoopInterface() {
            @Override
            public void tareaFinalizada(String result) {
                decodeResultCheckout(result, context, evento_id);
            }
        });

        tarea.executeLoopjCall(params);


    }

    public void decodeResultCheckout(String resultado, Context context,final String evento_id){

        // The raw response is wrapped as {"data": ...} so that a bare JSON object can be read with
        // getJSONObject; if the body is not a JSON object, the JSONException is only logged and no
        // message is shown.
        String modresult= "{\"data\":"+ resultado +"}";
        Log.w("### MODRESULT:::>>", modresult);

        try {
            JSONObject jObject = new JSONObject(modresult);
            JSONObject response = jObject.getJSONObject("data");
            if (response != null){

                String estatus = response.getString("estatus");
                String mensaje = response.getString("mensaje");

                // Only status "1" marks the checkout as sent and updates it locally; any other
                // status just shows the server message and leaves the stored check unchanged.
                if (estatus.equals("1")){

                    db.updateCheckEnviado(evento_id, "checkout");
                    db.updateCheckOut(evento_id);

                    Toast.makeText(context, ""+mensaje, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, "" +mensaje, Toast.LENGTH_LONG).show();
                }

            }else{
                String mensaje = context.getResources().getString(R.string.conexionservidor);
                showMessage(mensaje, context);
            }
        } catch (JSONException e) {
            Log.e("JSONException E.:", ""+e);
        }

    }


    /**
     * The watcher re-evaluates the button after every edit, so its state follows the current text.
     */
    public TextWatcher watcher(final EditText campo, final Button aceptar, final Context context){
        TextWatcher textWatcher =new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("info","cambia");
            }

            @Override
            public void afterTextChanged(Editable s) {
                mensajeVacio(campo, aceptar, context);
            }
        };
        return textWatcher;

    }

    /**
     * Text that is only whitespace counts as empty and keeps the button disabled.
     */
    public void mensajeVacio(EditText campo, Button aceptar, Context context){
        if(campo.getText().toString().trim().isEmpty()) {
            aceptar.setEnabled(false);
            aceptar.setBackgroundColor(context.getResources().getColor(R.color.azulclaro));
        }else{
            aceptar.setEnabled(true);
            aceptar.setBackgroundColor(context.getResources().getColor(R.color.colorTitulo));
        }
    }


}
