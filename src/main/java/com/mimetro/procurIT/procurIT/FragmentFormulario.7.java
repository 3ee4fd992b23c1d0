package com.mimetro.procurIT.procurIT;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a form's answers one question at a time, checks in and out first, and tracks progress;
 * each server reply arrives as a callback that starts the next step.
 */
public class FragmentFormulario extends Fragment {

    //region Declaración de variables
    View rootView;
    Context context;
    //modreporting, varivables para DB
    DataBaseHandler db;
    ArrayList<String> arrayCorrectos;
    ArrayList<DBPregunta> idsRespuestaseCorrectas;
    ArrayList<DBPregunta> idsRespuestaseError;
    DBPregunta pregYMensajeCorrectos;
    DBPregunta pregYMensaje;
    ProgressBar progressBar;
    TextView tvRespuestas, tvPorcentaje;
    /**
     * Holds the last processed question id, starting at "0".
     */
    String idRepetido = "0";
    int ProgressValue, ProgressTotal;
    String mensajeEnvioRespuestas, evento_id, formulario_id, comentarios_finales;
    int respuestasTotales, tipoEnvio;
    //Parametros para realizar el envio de imagenes
    List<Map<String, String>> arrayImagenes;
    Map<String, String> datImage;
    Integer sizeArrayImage;
    Integer recorridoImage;
    //modreporting
    DBEventoUsuarioRespuestas respuestaEnv;
    //endregion

    //region Inforemacion de checkin y checkout
    //Decodificar resultados del giveaways
    public void decodeResultGiveaways(String mensaje) {
        String finalResult = "{\"data\":" + mensaje + "}";
        JSONObject mJsonobj;
        String estatus = "", respuesta;

        try {
            mJsonobj = new JSONObject(finalResult).getJSONObject("data");
            if (mJsonobj != null) {
                estatus = mJsonobj.getString("estatus");
                respuesta = mJsonobj.getString("mensaje");
                if (estatus.equals("1")) {
                    Toast.makeText(rootView.getContext(), respuesta, Toast.LENGTH_LONG).show();
                    // Impacts are added only when the giveaway status is "1".
                    agregarImpactos();
                } else {
                    Toast.makeText(rootView.getContext(), respuesta, Toast.LENGTH_LONG).show();
                }
            } else {
                MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext(), getResources().getString(R.string.app_name)).show();
            }
        } catch (JSONException e) {
            Log.e("JSONException E.:", e.toString());
            Toast.makeText(rootView.getContext(), getResources().getString(R.string.errorgiveaways), Toast.LENGTH_LONG).show();
        }
    }

    //region Validación para el envío de información.
    private void informacionCheckinYCheckOut(String tipo) {
        String checkValidadSend;
        if (tipo.equals("checkout")) {
            checkValidadSend = db.getCheckValidateEnviado(evento_id, "checkout");
            Log.e("Log: ", "checkout: " + db.getEstatusCheckOut(evento_id));
            Log.e("Log: ", "checkout: " + checkValidadSend);
            // Checkout is sent only if its status is "1" and it has not been sent yet; otherwise
            // sending goes straight to the answers.
            if (db.getEstatusCheckOut(evento_id).equals("1") && checkValidadSend.equals("no enviado")) {
                checkSendInfo("checkout");
            } else {
                // With send type 2 only partial answers are counted. If there are none, the event
                // is finished without sending answers.
                if (tipoEnvio == 2) {
                    //array de peguntas con respuestas completa
                    //Si hay respuestas se mandan a Json y se envían
                    respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                    if (respuestasTotales > 0) onEnviarRespuestas();
                    else finalizarEvento(comentarios_finales);
                } else onEnviarRespuestas();
            }
        } else {
            // Any type other than "checkout" sends the check-in.
            checkSendInfo("checkin");
        }
    }
    //endregion

    //Marca la confirmación como enviada
    public void decodeResultConfirmar(String mensaje, String tipo) {
        // Marks the event from MenuInicio.eventoID, not evento_id, whatever the reply says; the
        // reply is only logged.
        db.updateCheckEnviado(MenuInicio.eventoID, "confirmar");
        Log.e("Log: ", "salio confirmar..");
        Log.e("Log ", "decodeResultConfirmar: " + mensaje);
    }

    //Decodificar los datos de checkin y checkout
    public void decodeResultCheckInYCheckOut(String mensaje, String tipoCheck) {
        // The reply is wrapped as {"data": reply} and read back with getJSONObject, so a reply
        // that is not a JSON object ends in the catch block.
        String result = "{\"data\":" + mensaje + "}";
        JSONObject json;
        String estatus = "", mensajeServer = "", checkValidadSendCheckIn = "";
        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                mensajeServer = json.getString("mensaje");
                if (estatus.equals("1")) {
                    // The matching check is marked as sent before both flags are read back, so the
                    // read includes this reply.
                    if (tipoCheck.equals("checkout")) db.updateCheckEnviado(evento_id, "checkout");
                    else db.updateCheckEnviado(evento_id, "checkin");

                    checkValidadSendCheckIn = db.getCheckValidateEnviado(evento_id, "checkin");
                    String checkValidadSendCheckOut = db.getCheckValidateEnviado(evento_id, "checkout");

                    // Answers go out only once both check-in and checkout are sent; otherwise the
                    // missing one is sent, check-in first.
                    if (!checkValidadSendCheckIn.equals("no enviado") && !checkValidadSendCheckOut.equals("no enviado")) {
                        if (tipoEnvio == 2) {
                            //array de peguntas con respuestas completa
                            //Si hay respuestas se mandan a Json y se envían
                            respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                            if (respuestasTotales > 0) onEnviarRespuestas();
                            else finalizarEvento(comentarios_finales);
                        } else onEnviarRespuestas();
                    }
                    else {
                        if (checkValidadSendCheckIn.equals("no enviado")) informacionCheckinYCheckOut("checkin");
                        else informacionCheckinYCheckOut("checkout");
                    }
                    // The toast shows after the next request has already started, because sending
                    // is asynchronous.
                    Toast.makeText(rootView.getContext(), mensajeServer, Toast.LENGTH_LONG).show();
                } else {
                    // A rejected check goes through the checkout path, which sends answers if
                    // checkout is not pending.
                    informacionCheckinYCheckOut("checkout");
                }
            } else {
                MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext(), getResources().getString(R.string.app_name)).show();
            }
        } catch (JSONException e) {
            Toast.makeText(rootView.getContext(), "problemas al realizar el " + tipoCheck, Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    //region Decodifica los valores obtenidos del servicio json de respuestas de texto.
    public void decodeResult(String mensaje, String tipo, String id, int positionT) {
        String result = "{\"data\":" + mensaje + "}";
        String estatus, mensajeServer = "";
        Log.e("resultmisa", mensaje);
        JSONObject json;
        Log.e("mensajes=>", result);
        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                mensajeServer = json.getString("mensaje");
                // Every status is collected, failures included, but only for question replies.
                if (tipo.equals("preguntas")) arrayCorrectos.add(estatus);

                if (estatus.equals("1")) {
                    if (tipo.equals("preguntas")) {
                        // ProgressTotal counts every processed question. ProgressValue moves only
                        // on success or parse errors, and progressDismiss gets whichever one
                        // applies to the branch.
                        ProgressTotal = (ProgressTotal + 1);
                        String idPregs = db.getPreguntasBYid(id);
                        pregYMensajeCorrectos = new DBPregunta();
                        pregYMensajeCorrectos.setNombre(idPregs);
                        idsRespuestaseCorrectas.add(pregYMensajeCorrectos);
                        progressBar.setProgress(++ProgressValue);
                        tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
                        // Integer percentage, e.g. 3 of 7 gives 300 / 7 = 42.
                        tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
                        progressDismiss(ProgressValue);
                        // Only answers the server confirms get their status updated in the
                        // database.
                        db.updateEstatusRespuestas(id, evento_id);
                        // Answers are sent in sequence. The next position is sent only when this
                        // reply arrives.
                        EnvioRespuestasTotales((positionT + 1));
                    }
                    else {
                        // A successful reply of any other type marks the checkout as done.
                        db.updateCheckOut(evento_id);
                    }
                } else {
                    // On a rejected answer the next send starts before the failure is recorded.
                    EnvioRespuestasTotales((positionT + 1));
                    Log.e("pregunta=>", "pregunta");
                    if (tipo.equals("preguntas")) {
                        ProgressTotal = (ProgressTotal + 1);
                        String idPregs = db.getPreguntasBYid(id);
                        pregYMensaje = new DBPregunta();
                        pregYMensaje.setNombre(idPregs);
                        pregYMensaje.setValorDefault(mensajeServer);
                        idsRespuestaseError.add(pregYMensaje);
                        progressDismiss(ProgressTotal);

                    } else
                        Toast.makeText(rootView.getContext(), "No se realizo checkout, realizarlo nuevamente porfavor!", Toast.LENGTH_LONG).show();
                }
                Log.e("idRepetido=>", idRepetido);
                Log.e("idRepetido", id);
                idRepetido = id;
            } else showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext());
        } catch (JSONException e) {
            // A parse failure sets the resend message but still advances both the chain and the
            // progress.
            mensajeEnvioRespuestas = getResources().getString(R.string.reenviarrespuestas);
            EnvioRespuestasTotales((positionT + 1));
            progressBar.setProgress(++ProgressValue);
            tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
            tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
            progressDismiss(ProgressValue);
            Log.e("JSONException E.:", e.toString());
        }
    }
    //endregion

    //region Decodifica los valores obtenidos del servicio json de respuestas de imagen.
    public void decodeResultImage(
            String mensaje, final int IdPregunta, final int numFiles, final String cadena, final String fechahora,
            final String clavePimera, String idPreguntaObt, final int positionin, final int contEnvio,
            ArrayList<DBImagenes> arrayImagenes, final int positionpregunta, String catalogo_id) {

        String result = "{\"data\":" + mensaje + "}";
        Log.e("### MODRESULT:::>>", mensaje);
        Log.e("### MODRESULT:::>>", result);
        String estatus;
        JSONObject json;
        JSONObject mJsonobj = null;
        String file_name = "", normal = "", thumbnail = "", ruta = "";
        // Counts every image reply, whether it succeeded or failed.
        recorridoImage++;
        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                json.getString("mensaje");

                // "opciones" may be missing or the literal "null"; in both cases mJsonobj stays
                // null.
                if (json.has("opciones")) {
                    if (!json.getString("opciones").equals("null")) {
                        mJsonobj = json.getJSONObject("opciones");
                    }
                }
                arrayCorrectos.add(estatus);
                if (estatus.equals("1")) {
                    datImage = new HashMap<>(4);
                    file_name = mJsonobj.getString("file_name");
                    normal = mJsonobj.getString("normal");
                    GPSLocation mGPSLocation = MetodosRepo.getUbication(rootView.getContext());

                    String futLatitude = "" + mGPSLocation.getLatitude();
                    String futLongitud = "" + mGPSLocation.getLongitude();

                    datImage.put("file_name", file_name);
                    datImage.put("normal", normal);
                    //guardar latitude y longitude

                    if (!catalogo_id.equals("17")) {
                        thumbnail = mJsonobj.getString("thumbnail");
                        ruta = file_name + "," + normal + "," + thumbnail + "," + futLatitude + "," + futLongitud;
                        datImage.put("thumbnail", thumbnail);
                    } else ruta = file_name + "," + normal + "," + futLatitude + "," + futLongitud;

                    datImage.put("lat", futLatitude);
                    datImage.put("long", futLongitud);
                    // This is the field list of upload results. The parameter of the same name is
                    // the image rows from the database, and it shadows the field in this method.
                    this.arrayImagenes.add(datImage);
                    // The upload is marked and its path stored locally because
                    // enviarRespuestaImagenes rebuilds the payload from the database, not from
                    // this.arrayImagenes.
                    db.updateEstatusImagen(clavePimera);
                    db.updateRutaImagen(clavePimera, ruta);

                    Log.e("imagensGuardadas=>", this.arrayImagenes.toString());

                    // contEnvio is the zero-based index of the image just uploaded. With 3 images,
                    // the upload at index 2 gives 3 == 3, so the whole answer is submitted;
                    // otherwise the next image is uploaded.
                    if (arrayImagenes.size() == (contEnvio + 1))
                        enviarRespuestaImagenes(IdPregunta, fechahora, idPreguntaObt, positionpregunta, catalogo_id);
                    else
                        EnviarImagenes(IdPregunta, numFiles, cadena, fechahora, idPreguntaObt + "", arrayImagenes.size(), (contEnvio + 1), arrayImagenes, positionpregunta, catalogo_id, respuestaEnv.get_ruta(), respuestaEnv.get_comentarios());
                }
                else {
                    // A rejected upload of the last image records the whole question as an error
                    // and moves on to the next question. An earlier rejected image just goes on to
                    // the next image.
                    if (arrayImagenes.size() == (contEnvio + 1)) {
                        String idPregss = db.getPreguntasBYid(cadena);
                        pregYMensaje = new DBPregunta();
                        pregYMensaje.setNombre(idPregss);
                        idsRespuestaseError.add(pregYMensaje);
                        progressBar.setProgress(++ProgressValue);
                        tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
                        tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
                        progressDismiss((ProgressValue + 1));
                        Log.e("imagensGuardadasNo", "se acabo la lista" + ProgressTotal);
                        EnvioRespuestasTotales((positionpregunta + 1));
                    }
                    else {
                        EnviarImagenes(IdPregunta, sizeArrayImage, cadena, fechahora, idPreguntaObt + "", arrayImagenes.size(), (contEnvio + 1), arrayImagenes, positionpregunta, catalogo_id, respuestaEnv.get_ruta(), respuestaEnv.get_comentarios());
                    }
                    Log.e("imagensGuardadasNo=>", "no guardo");
                }
            }
            else {
                showMessage("Error de conexi\u00f3n con el Servidor.", rootView.getContext());
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is handled the same way as a rejected upload.
            if (arrayImagenes.size() == (contEnvio + 1)) {
                String idPregss = db.getPreguntasBYid(cadena);
                pregYMensaje = new DBPregunta();
                pregYMensaje.setNombre(idPregss);
                idsRespuestaseError.add(pregYMensaje);
                progressBar.setProgress(++ProgressValue);
                tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
                tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
                progressDismiss((ProgressValue + 1));
                Log.e("imagensGuardadasNo", "se acabo la lista" + ProgressTotal);
                EnvioRespuestasTotales((positionpregunta + 1));
            }
            else EnviarImagenes(IdPregunta, sizeArrayImage, cadena, fechahora, idPreguntaObt + "", arrayImagenes.size(), (contEnvio + 1), arrayImagenes, positionpregunta, catalogo_id, respuestaEnv.get_ruta(), respuestaEnv.get_comentarios());

            Log.e("JSONException E.:", e.toString());
        }
    }
    //endregion

    //region Enviar respues de imagenes
    public void enviarRespuestaImagenes(final int preguntaID, String fechahora_resp, String multiple, final int positionpregunta, String catalogo_id) {
        String urlEnviarRespuestasIMG;
        JSONArray jsonArray;
        //modreporting
        DBEventoUsuarioRespuestas comentario;
        // Additional comments are read per question and event and sent along with the images.
        comentario = db.getCoemntarios(String.valueOf(preguntaID), evento_id);
        //Cargar las imagenes desde la base de datos
        ArrayList<DBImagenes> cargarImagenes;
        // Catalog 17 reads file paths and the others read image paths; both use the comma format
        // from decodeResultImage.
        if (catalogo_id.equals("17")) {
            Log.e("envioImg", "entro " + catalogo_id);
            cargarImagenes = db.getRutasFile(multiple);
        } else {
            Log.e("envioImg", "entro else");
            cargarImagenes = db.getRutas(multiple);
        }
        List<Map<String, String>> arrayImagenesEnvio = new ArrayList<>();
        for (int i = 0; i < cargarImagenes.size(); i++) {
            Map<String, String> dataImgUnc = new HashMap<>(4);
            // The index positions depend on the comma format written by decodeResultImage: catalog
            // 17 has 4 fields, the others 5. A value containing a comma shifts every later index.
            String[] rutasFull = cargarImagenes.get(i).getRutaImagen().split(",");
            if (catalogo_id.equals("17")) {
                //Solo se debe enviar una imagen y lleva lat y log.
                dataImgUnc.put("file_name", rutasFull[0]);
                dataImgUnc.put("normal", rutasFull[1]);
                dataImgUnc.put("lat", rutasFull[2]);
                dataImgUnc.put("long", rutasFull[3]);
            } else {
                dataImgUnc.put("file_name", rutasFull[0]);
                dataImgUnc.put("normal", rutasFull[1]);
                dataImgUnc.put("thumbnail", rutasFull[2]);
                dataImgUnc.put("lat", rutasFull[3]);
                dataImgUnc.put("long", rutasFull[4]);
            }
            if (catalogo_id.equals("17")) {
                // Catalog 17 sends only the first image even if more are stored.
                if (i == 0) arrayImagenesEnvio.add(dataImgUnc);
            }
            else arrayImagenesEnvio.add(dataImgUnc);
        }
        jsonArray = new JSONArray(arrayImagenesEnvio);
        Log.e("arrayList=>", jsonArray.toString());
        String URLAmbiente = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente");
        urlEnviarRespuestasIMG = URLAmbiente + "api/save-respuestas";

        RequestParams data = new RequestParams();
        String tokenRegistrado = MetodosRepo.getPreference(rootView.getContext(), "Token_registered");
        data.put("Dispositivo[access_token]", tokenRegistrado);
        data.put("evento_usuario_id", evento_id);
        data.put("Respuestas[pregunta_id]", String.valueOf(preguntaID));
        data.put("Respuestas[valor]", jsonArray.toString());
        data.put("Respuestas[fecha_hora]", fechahora_resp);
        data.put("comentarios_adicional", "" + comentario.get_comentarios());
        //El token de acceso no se escribe en el log
        String datosLog = data.toString();
        // The token is masked only when it is not empty.
        if (tokenRegistrado != null && !tokenRegistrado.isEmpty()) datosLog = datosLog.replace(tokenRegistrado, "***");
        Log.e("dataEnvioRespIMG=>", datosLog);
        // The language is added after logging, so it does not appear in the log line.
        data.put("language", MetodosRepo.Idioma());

        new AsyncTaskLoopJ(rootView.getContext(), urlEnviarRespuestasIMG, new LoopInterface() {
            @Override
            public void tareaFinalizada(String result) {
                // The image answer reply goes through the normal question handling, which
                // continues the chain from positionpregunta.
                decodeResult(result, "preguntas", preguntaID + "", positionpregunta);
            }
        }).executeLoopjCall(data);
    }
    //endregion

    //region Decodifica el servicio json de respuesta de firma.
    public void decodeResultFirma(String mensaje, final int idPregunta, String idsesioncadena, String fecha_hora_res, final int position) {
        String result = "{\"data\":" + mensaje + "}";
        Log.w("### MODRESULT:::>>", result);
        String estatus;
        JSONObject json;
        JSONObject mJsonobj = null;

        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                json.getString("mensaje");

                if (json.has("opciones")) {
                    if (!json.getString("opciones").equals("null")) {
                        mJsonobj = json.getJSONObject("opciones");
                    }
                }

                if (estatus.equals("1")) {
                    Map<String, String> dataImg = new HashMap<>(2);
                    List<Map<String, String>> arrayImagenes = new ArrayList<>();

                    // A signature is uploaded as a single image with a thumbnail and no location,
                    // then submitted as the question's answer.
                    String file_name = mJsonobj.getString("file_name");
                    String normal = mJsonobj.getString("normal");
                    String thumbnail = mJsonobj.getString("thumbnail");

                    dataImg.put("file_name", file_name);
                    dataImg.put("normal", normal);
                    dataImg.put("thumbnail", thumbnail);
                    arrayImagenes.add(dataImg);
                    String URLAmbiente = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente");
                    String URL = URLAmbiente + "api/save-respuestas";

                    JSONArray jsonArray = new JSONArray(arrayImagenes);

                    RequestParams data = new RequestParams();
                    data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
                    data.put("evento_usuario_id", evento_id);
                    data.put("Respuestas[pregunta_id]", String.valueOf(idPregunta));
                    data.put("Respuestas[valor]", jsonArray.toString());
                    data.put("Respuestas[fecha_hora]", fecha_hora_res);
                    data.put("language", MetodosRepo.Idioma());

                    new AsyncTaskLoopJ(rootView.getContext(), URL, new LoopInterface() {
                        @Override
                        public void tareaFinalizada(String result) {
                            // The signature answer reply continues the chain from this question's
                            // position.
                            decodeResult(result, "preguntas", idPregunta + "", position);
                        }
                    }).executeLoopjCall(data);
                } else Log.e("idPregunta", String.valueOf(idPregunta));
            } else {
                showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext());
            }
        } catch (JSONException e) {
            // A parse failure here advances only the progress, not the send chain.
            mensajeEnvioRespuestas = getResources().getString(R.string.reenviarrespuestas);
            progressBar.setProgress(++ProgressValue);
            tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
            tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
            progressDismiss(ProgressValue);
            Log.e("JSONException E.:", e.toString());
        }
    }
    //endregion

    //region Verificación de estatus de disponibilidad de la aplicación para la conexión de internet.
    public boolean isNetworkConnected() {
        // Uses the context field, so it must be set before this call; isNetworkConnected2 takes
        // the context as a parameter instead.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Requires an active network that is both connected and available.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    public boolean isNetworkConnected2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
    //endregion
}
