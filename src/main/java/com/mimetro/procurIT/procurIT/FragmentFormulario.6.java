package com.mimetro.procurIT.procurIT;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBGiveAways;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that records giveaway quantities and total impacts, and uploads the answered questions
 * of a form one at a time for evento_id and formulario_id.
 */
public class FragmentFormulario extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment. EnvioRespuestasTotales dismisses
     * it once the last question has been handled.
     */
    public static Dialog mProgressDialog;
    View rootView;
    Context context;
    DataBaseHandler db;
    //creamos las variables que recibira el fragment
    String evento_id, formulario_id,id;
    /**
     * This is a field, not a local. The type 9 callback reads it when the response arrives, not
     * when the request was built.
     */
    String preguntaId="0";
    TextView  etPregFlotante,tvRespuestas,tvPorcentaje;
    ProgressBar progressBar;
    /**
     * Also advanced for a type 8 question that has no pending images, so skipped questions still
     * count toward progress.
     */
    int ProgressValue;
    Integer idLimpiarLista;
    Integer sizeArrayImage;
    boolean validaFormulario;
    String comentarios_finales;
    int respuestasTotales;
    ListView listViewEntero;
    View dialogView;
    ArrayList<DBPregunta> preguntasContestadas;
    ArrayList<DBPregunta> idsRespuestaseCorrectas;
    ArrayList<String> arrayCorrectos;
    ArrayList<DBPregunta> idsRespuestaseError;
    DBEventoUsuarioRespuestas getRespuesta;
    DBEventoUsuarioRespuestas respuestaEnv;
    List<Map<String, String>> arrayImagenes;
    ArrayList<DBGiveAways> listGiveaways;

    /**
     * Shows a full-screen, non-cancelable list of giveaways with their stored quantities. Tapping
     * an item swaps the dialog's content for an input view. Aceptar uploads every quantity.
     */
    public void agregarGiveaways(final String evento){
        LayoutInflater inflater = getLayoutInflater();
        final Dialog dialogGiveaways = new Dialog(rootView.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialogGiveaways.setCancelable(false);

        View dialogView = inflater.inflate(R.layout.pregunta_entero_lista, null);
        //declaramos los componentes
        TextView tituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        listGiveaways = new ArrayList<DBGiveAways>();
        listGiveaways = db.getGiveaways(rootView.getContext(),evento);
        List data = new ArrayList();
        for (int i=0;i<listGiveaways.size();i++){
            // "id" is stored but never bound to a view; the adapter maps only "title" and "value".
            Map<String,String> datum = new HashMap<String,String>(2);
            datum.put("title", listGiveaways.get(i).getNombre() );
            datum.put("value", listGiveaways.get(i).getCantidad());
            datum.put("id",listGiveaways.get(i).getId());
            data.add(datum);
        }
        // Create the Adapter
        SimpleAdapter adapter = new SimpleAdapter(rootView.getContext(), data,
                R.layout.lista_pregunta_entero,
                new String[] {"title", "value"},
                new int[] { R.id.labelTitulo, R.id.labelDescripcion });

        // Set The Adapter
        ListView listView = (ListView) dialogView.findViewById(R.id.listViewEntero);
        listView.setAdapter(adapter);

        // register onClickListener to handle click events on each item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes listGiveaways, which was loaded just above in the same order as
                // data. IngresarGiveaways reuses this dialog instead of opening a second one.
                IngresarGiveaways(listGiveaways.get(position).getNombre(),listGiveaways.get(position).getId(),dialogGiveaways, evento);
            }
        });
        // The list has no cancel action. The dialog is non-cancelable, so the back key does not
        // close it either.
        btCancelar.setVisibility(View.INVISIBLE);
        tituloPregunta.setText(getResources().getString(R.string.ingresagiveaways));
        dialogGiveaways.setContentView(dialogView);
        dialogGiveaways.show();

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // envioGiveaways reads the quantities again from the database, so edits saved
                // through IngresarGiveaways are included.
                envioGiveaways(evento);
                Log.e("Enviar=>","debe enviar los datos");
            }
        });


    }

    /**
     * Sends the stored quantities as indexed form fields. For two giveaways that is
     * giveawaysData[0][id], giveawaysData[0][cantidad_registrada], giveawaysData[1][id] and
     * giveawaysData[1][cantidad_registrada]. With no giveaways, only the token and language are
     * sent.
     */
    public void envioGiveaways(String evento){
        ArrayList<DBGiveAways> listGiveaways = db.getGiveaways(rootView.getContext(),evento);
        String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/update-giveaways-data";

        RequestParams data = new RequestParams();
        data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
        for (int i= 0; i<listGiveaways.size();i++){
            data.put("giveawaysData["+i+"][id]",listGiveaways.get(i).getId());
            data.put("giveawaysData["+i+"][cantidad_registrada]",listGiveaways.get(i).getCantidad());
        }
        data.put("language", MetodosRepo.Idioma());

        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, new LoopInterface() {
            @Override
            public void tareaFinalizada(String respuesta) {
                decodeResultGiveaways(respuesta);
            }
        });
        loopj.executeLoopjCall(data);
    }

    /**
     * Replaces the content of the given dialog with a single input for one giveaway. A successful
     * save or a cancel calls agregarGiveaways, which builds a new list with the reloaded
     * quantities.
     */
    public void IngresarGiveaways(final String nombre, final String id, final Dialog dialog,final String evento) {

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pregunta_entero, null);
        //obtenemos los elementos a usar
        final TextView pregEntero = (TextView) dialogView.findViewById(R.id.etPregEntero);
        final TextView validacion = (TextView) dialogView.findViewById(R.id.tvValidate);
        TextView tituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);

        tituloPregunta.setText(nombre);
        tituloPregunta.setTextSize(16);
        tituloPregunta.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty. A non-empty value is stored untrimmed, so
                // " 5 " is saved as typed.
                if(pregEntero.getText().toString().trim().isEmpty()) {
                    validacion.setText(getResources().getString(R.string.respuesta_vacia));
                } else {

                    boolean resultado = db.updateCantidadGiveaways(id,pregEntero.getText().toString());
                    if(resultado){
                        agregarGiveaways(evento);
                    }else{
                        // Shown when updateCantidadGiveaways returns false; the view stays open so
                        // the value can be retried.
                        validacion.setText(getResources().getString(R.string.giveawaysguadado));
                    }
                }

            }
        });

        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agregarGiveaways(evento);
            }
        });
        dialog.setContentView(dialogView);
    }

    /**
     * Asks for the total impacts before closing the event. The value is saved to the "impactos"
     * preference and also used as the final comments.
     */
    public void agregarImpactos(){
        final Dialog alertDialog1 = new Dialog(rootView.getContext());
        alertDialog1.setCancelable(false);
        alertDialog1.create();
        // Window features must be requested before setContentView, which happens further down.
        alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //obtenemos los datos del input
        LayoutInflater inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.impactos_reales, null);
        final EditText impactosTotales = (EditText) dialogView.findViewById(R.id.etPregFlotante);
        TextView tvImpactos = (TextView) dialogView.findViewById(R.id.tvImpactos);
        String idtipoEvento = db.getEventoId(evento_id);
        String tipoEvento = db.getTipoEvento(idtipoEvento);
        impactosTotales.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the number can be typed right away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        if(tipoEvento.equals("3")){
            Log.e("tipoevento=>",tipoEvento);
            tvImpactos.setText(getResources().getString(R.string.impactos));
        }else{
            tvImpactos.setText(getResources().getString(R.string.impactos));
        }
        //Obtenemos los botones
        Button btnSave = (Button) dialogView.findViewById(R.id.buttonSave);
        alertDialog1.setContentView(dialogView);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //obtenemos el texto
                if(impactosTotales.getText().toString().isEmpty()) {
                    impactosTotales.setError(getResources().getString(R.string.respuesta_vacia));
                }else{
                    // After saving, it first starts the answer upload, then sends any confirmar,
                    // checkin or checkout step still marked "no enviado", in that order, and
                    // finally closes the event.
                    alertDialog1.dismiss();
                    MetodosRepo.setPreference(rootView.getContext(), "impactos", impactosTotales.getText().toString());
                    comentarios_finales = impactosTotales.getText().toString();
                    onEnviarRespuestas();
                    String checkinEnviado = db.getCheckValidateEnviado(evento_id,"checkin");
                    String checkoutEnviado = db.getCheckValidateEnviado(evento_id,"checkout");
                    String confirmarEnviado = db.getCheckValidateEnviado(evento_id,"confirmar");
                    if(confirmarEnviado.equals("no enviado")){
                        Log.e("Log: ", "entro confirmar...");
                        confirmarendInfo();
                    }
                    if(checkinEnviado.equals("no enviado")){
                        Log.e("Log: ", "entro checkin...");
                        informacionCheckinYCheckOut("checkin");
                    }
                    if(checkoutEnviado.equals("no enviado")) {
                        Log.e("Log: ", "entro checkout...");
                        informacionCheckinYCheckOut("checkout");
                    }
                    finalizarEvento(comentarios_finales);
                }
            }
        });
        alertDialog1.show();
    }

    /**
     * Sends the final comments for the event stored in id. The response is handled by
     * decodeResultImpactos.
     */
    public void saveImpactosReales(String comentarios_finales){
        //definimos la direccion
        String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/finalizar-evento";

        RequestParams data = new RequestParams();
        data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
        data.put("Evento[id]",id);
        data.put("evento_punto_comentarios", comentarios_finales);
        data.put("language", MetodosRepo.Idioma());

        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, getResources().getString(R.string.enviandoinfo),new LoopInterface() {
            @Override
            public void tareaFinalizada(String respuesta) {
                decodeResultImpactos(respuesta);
            }
        });
        loopj.executeLoopjCall(data);
    }

    /**
     * Sending starts only on a fast connection; otherwise only a message is shown and nothing is
     * sent. The lists and counters are reset on every run.
     */
    public void onEnviarRespuestas(){
        NetworkInfo putWork = Connectivity.getNetworkInfo(rootView.getContext());
        // Because of &&, putWork is read only after isNetworkConnected() returns true.
        if (isNetworkConnected() && Connectivity.isConnectionFast(putWork.getType(), putWork.getSubtype())) {
            //mandamos llamar el progressdialog
            arrayCorrectos = new ArrayList<>();
            idsRespuestaseError = new ArrayList<>();
            idsRespuestaseCorrectas = new ArrayList<>();
            progressDialogImage();
            progressBar.setMax(respuestasTotales);
            preguntasContestadas = db.getAllPreguntasFormContestadas(formulario_id, evento_id);
            // The counter starts at "0/N", where N is the number of answered questions. The bar's
            // maximum comes from respuestasTotales instead.
            tvRespuestas.setText("0" + "/" + preguntasContestadas.size());
            tvPorcentaje.setText("0");
            EnvioRespuestasTotales(0);
        } else{
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(),getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * Handles the answered question at position. When position reaches the end of the list,
     * including an empty list, the progress dialog is dismissed.
     */
    public void EnvioRespuestasTotales(final int position){
        if( position < preguntasContestadas.size()) {
            Log.e("tivoenvio", "" + preguntasContestadas.get(position).getPreguntaTipoId());
            respuestaEnv = db.respuestaUsuario(preguntasContestadas.get(position).getId(), preguntasContestadas.get(position).getPreguntaTipoId(), evento_id);
            Log.e("position", "Estatus:=> " + respuestaEnv.getEstatus());
            // Estatus "1" means the answer was already sent, so it moves straight on to the next
            // position.
            if (respuestaEnv.getEstatus().equals("1")) {
                EnvioRespuestasTotales(position + 1);
            } else {
                String fecha_hora = respuestaEnv.getFechaHora();
                // An answer stored as "Sin respuesta" starts no request here.
                if (!respuestaEnv.getRespuesta().equals("Sin respuesta")) {
                    String respuestId = "" + respuestaEnv.getId();
                    preguntaId = preguntasContestadas.get(position).getId();

                    // Type 17 is tested by its own if. Since it matches neither "8" nor "9", after
                    // starting its file upload it also reaches the save-respuestas branch below.
                    if (preguntasContestadas.get(position).getPreguntaTipoId().equals("17")) {
                        Log.e("entro aqui: ", "17");
                        arrayImagenes = new ArrayList<Map<String, String>>();
                        idLimpiarLista = Integer.parseInt(preguntasContestadas.get(position).getId());
                        Integer idPregunta = Integer.parseInt(preguntasContestadas.get(position).getId());
                        ArrayList<DBImagenes> sendImagenes = db.getImages(respuestaEnv.getId(), "enviar");
                        sizeArrayImage = sendImagenes.size();
                        Log.e("imagenesEnviadas", "envia imagenes" );
                        EnviarImagenes(idPregunta, sizeArrayImage, preguntaId, fecha_hora, respuestId,sendImagenes.size(), 0,sendImagenes, position, preguntasContestadas.get(position).getPreguntaTipoId(),respuestaEnv.get_ruta(),respuestaEnv.get_comentarios());
                    }
                    if (preguntasContestadas.get(position).getPreguntaTipoId().equals("8")) {

                        arrayImagenes = new ArrayList<Map<String, String>>();
                        idLimpiarLista = Integer.parseInt(preguntasContestadas.get(position).getId());
                        Integer idPregunta = Integer.parseInt(preguntasContestadas.get(position).getId());
                        ArrayList<DBImagenes> sendImagenes = db.getImages(respuestaEnv.getId(), "enviar");
                        sizeArrayImage = sendImagenes.size();
                        // A type 8 question with no pending images is marked done and counted as
                        // progress without any upload.
                        if(sendImagenes.size()>0) {
                            EnviarImagenes(idPregunta, sizeArrayImage, preguntaId, fecha_hora, respuestId, sendImagenes.size(), 0, sendImagenes, position, preguntasContestadas.get(position).getPreguntaTipoId(),respuestaEnv.get_ruta(),respuestaEnv.get_comentarios());
                        }
                        else{
                            db.updateEstatusImagen("" + idPregunta);
                            ProgressValue++;
                            EnvioRespuestasTotales(position + 1);
                        }
                    }else if(preguntasContestadas.get(position).getPreguntaTipoId().equals("9")){
                        respuestaEnv = db.respuestaUsuario(preguntasContestadas.get(position).getId(), preguntasContestadas.get(position).getPreguntaTipoId(), evento_id);
                        final Integer idPeguntaImageObt = Integer.parseInt(preguntasContestadas.get(position).getId());
                        String rutaJwns = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/save-file";

                        byte[] imagen=respuestaEnv.getImagen();
                        RequestParams params = new RequestParams();
                        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
                        params.put("modulo", evento_id);
                        params.put("pregunta_id",preguntaId);
                        params.put("file", new ByteArrayInputStream(imagen),"file.jpg");
                        params.put("language",MetodosRepo.Idioma());

                        // The anonymous callback below needs a final local copy.
                        final String fecha_hora2=fecha_hora;
                        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), rutaJwns, getResources().getString(R.string.enviandoinfo),new LoopInterface() {
                            @Override
                            public void tareaFinalizada(String respuesta) {
                                decodeResultFirma(respuesta,idPeguntaImageObt,preguntaId,fecha_hora2,position);
                            }
                        });

                        loopj.executeLoopjCall(params);

                    } else {
                        String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/save-respuestas";

                        String fecha = respuestaEnv.getFechaHora();
                        String respuesta_for = respuestaEnv.getRespuesta();
                        if (respuesta_for.equals("Sin respuesta")) {
                            respuesta_for = " ";
                        } else {
                            // Type 15 answers are converted into a JSON array string before
                            // sending.
                            if (preguntasContestadas.get(position).getPreguntaTipoId().equals("15")) {
                                JSONArray jsoncomentario_array = new JSONArray(MetodosRepo.getArrayComentarios(respuesta_for));
                                respuesta_for = jsoncomentario_array.toString();
                            }
                        }

                        DBImagenes imagenes = new DBImagenes();
                        final Integer idPegunta = Integer.parseInt(preguntasContestadas.get(position).getId());
                        RequestParams data = new RequestParams();
                        data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
                        data.put("evento_usuario_id", evento_id);
                        data.put("Respuestas[pregunta_id]", preguntasContestadas.get(position).getId());
                        data.put("comentarios_adicional", respuestaEnv.get_comentarios());
                        data.put("Respuestas[valor]", respuesta_for);
                        // Solo el ultimo envio pide notificacion
                        if (preguntasContestadas.size() == 1 || position == (preguntasContestadas.size() - 1)){
                            data.put("notificarEnvio", "1");
                        }
                        // If there is no extra evidence image, the NullPointerException is caught
                        // and the request goes out without evidencia_adicional.
                        try {
                            data.put("evidencia_adicional", new ByteArrayInputStream(db.getImage(preguntasContestadas.get(position).getId()).getImagen()), "file.jpg");
                        } catch (NullPointerException ex) {

                        }
                        Log.e("respuestaID" + preguntasContestadas.get(position).getId(), "" + db.getImage(preguntasContestadas.get(position).getId()).getImagen());
                        data.put("Respuestas[fecha_hora]", fecha);
                        data.put("language", MetodosRepo.Idioma());

                        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, new LoopInterface() {
                            @Override
                            public void tareaFinalizada(String respuesta) {
                                decodeResult(respuesta, "preguntas", idPegunta + "", position);
                            }
                        });

                        //Salvamos las respuestas de la evaluacion
                        loopj.executeLoopjCall(data);
                    }
                    // Set as soon as any request has been started for an answered question.
                    validaFormulario = true;
                }
            }
        }else{
            Log.e("entro","else");
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }

    }

    /**
     * Uploads image number iteracion of sendImagenes; iteracion must be below its size. The
     * callback receives the same index so decodeResultImage can carry on from there. If the
     * connection is slow, only a message is shown and this image is not sent.
     */
    public void EnviarImagenes(final int idPreguntaObt, final int sizeArray, final String preguntaId, final String fecha_hora, final String respuestId, final int totalImagenes, final int iteracion, final ArrayList<DBImagenes> sendImagenes, final int position,final String tipoPregunta,String ruta,String comentarios) {
        NetworkInfo putWork = Connectivity.getNetworkInfo(rootView.getContext());
        if (isNetworkConnected() && Connectivity.isConnectionFast(putWork.getType(), putWork.getSubtype())) {
            String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/save-file";

            final int imagenId = sendImagenes.get(iteracion).getId();
            byte[] imagen = sendImagenes.get(iteracion).getImagen();

            RequestParams data = new RequestParams();
            data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
            data.put("pregunta_id", preguntaId);
            data.put("comentarios_adicional", comentarios);
            data.put("modulo", evento_id);
            // Tipo 17 conserva la extension del archivo original
            if(tipoPregunta.equals("17")) {
                String[] array = ruta.split("\\.");
                Log.e("file: ","file."+array[array.length-1]);
                data.put("file", new ByteArrayInputStream(imagen),"file."+array[array.length-1]);
            }
            else {
                data.put("file", new ByteArrayInputStream(imagen),"file.jpg");
            }
            data.put("language", MetodosRepo.Idioma());
            LoopInterface lo = new LoopInterface() {
                @Override
                public void tareaFinalizada(String respuesta) {
                    decodeResultImage(respuesta,  idPreguntaObt, sizeArray, preguntaId,
                            fecha_hora,  imagenId + "",  respuestId + "",
                            sendImagenes.size(),  iteracion,  sendImagenes,  position, tipoPregunta);
                }
            };
            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, lo);
            // Any exception thrown while starting the upload is caught and dropped.
            try {
                loopj.executeLoopjCallEnvio(data);
            } catch (Exception e) {
            }
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }
    }


    public void decodeResultImpactos(String result) {
        Log.e("dataimpactos=>", result);
        // The response is wrapped as {"data": ...}, so it must be a JSON object. An array, a bare
        // value, or a missing "estatus" or "mensaje" ends in the errorimpactos toast.
        String json = "{\"data\":" + result + "}";
        try {

            JSONObject json_data_string = new JSONObject(json);
            JSONObject json_data = json_data_string.getJSONObject("data");

            if (json_data != null) {
                String numeroEstatus = json_data.getString("estatus");
                String numeroMensaje = json_data.getString("mensaje");
                // Estatus "1" shows the server message and then sends the checkout information.
                // Any other status only shows the message.
                if (numeroEstatus.equals("1")) {
                    Toast.makeText(rootView.getContext(), numeroMensaje, Toast.LENGTH_LONG).show();
                    informacionCheckinYCheckOut("checkout");
                } else {
                    Toast.makeText(rootView.getContext(), numeroMensaje, Toast.LENGTH_LONG).show();
                }

            } else {
                showMessage(getString(R.string.conexionservidor), rootView.getContext());
            }

        }catch (JSONException e) {
            Log.e("JSONException E.:", e.toString());
            Toast.makeText(rootView.getContext(), getResources().getString(R.string.errorimpactos), Toast.LENGTH_LONG).show();
        }
    }
}
