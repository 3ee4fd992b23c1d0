package com.mimetro.procurIT.procurIT;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.RespuestasImagenesAdapter;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFormulario extends Fragment {
    public static FormularioRecyclerAdapter mAdapter;
    String mCurrentPhotoPath;
    Context context;
    public static ArrayList<DBImagenes> imagenes;
    View rootView;
    String formulario_id, evento_id;//ARGUMENTOS DE INFO EVENTO
    DataBaseHandler db;
    DBEventoUsuarioRespuestas respuesta;
    DBEventoUsuarioRespuestas getRespuesta;
    Integer setIdImage;
    public static Integer idRespuestaImagenes;
    public static Dialog mProgressDialog;
    Button eliminar;
    ProgressBar progressBar;
    TextView tvRespuestas, tvPorcentaje;
    String id;
    View dialogView;
    String idPregunta;
    int tipoEnvio;
    int respuestasTotales;
    private com.cunoraz.gifview.library.GifView gifView;
    public static ArrayList<Integer> listaRespuestasTemporal;
    int type;
    int ProgressTotal,ProgressValue;
    /**
     * Stores a signature or photo as an answer row and an image row, refreshes the gallery, then
     * refreshes the list rows once the question's minimum image count is met.
     */
    public void saveImage(byte[] imagenFirma,String preguntaId,String evento_id,int type,DBEventoUsuarioRespuestas respuesta,DBEventoUsuarioRespuestas getRespuesta, DataBaseHandler db,View dialogView,Integer posicionRespuestas, Integer posicionEvento,RespuestasImagenesAdapter imagenesAdapter,TextView itemsSelect,Context context){

        this.respuesta = respuesta;
        this.getRespuesta = getRespuesta;
        this.db = db;
        String replyStatus;

            // Status reflects the shared imagenes list as it stands before this image is stored,
            // so an empty list marks the answer "Sin respuesta".
            if (imagenes.size() == 0) {
                replyStatus = "Sin respuesta";
            } else {
                replyStatus = "Con respuesta";
            }

            //PONER DATOS DE LA FOTO
            this.respuesta.setId(this.getRespuesta.getId());
            this.respuesta.setPreguntaId(preguntaId);
            this.respuesta.setEventoUsuarioId(evento_id);
            this.respuesta.setSaveOrUpdate(replyStatus);
            this.respuesta.setTipoPregunta(String.valueOf(type));
            this.respuesta.setImagen(imagenFirma);
            try {
                // If formatting fails, the exception is swallowed and the answer is saved without
                // a date.
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                this.respuesta.setFechaHora(timeStamp);
            } catch (Exception e) {

            }
            //GUARDAR EN BASE DE DATOS
            this.db.addUsuarioRespuesta(this.respuesta);


            DBImagenes bd = new DBImagenes();
            // The answer is read back after addUsuarioRespuesta so the image row points at the id
            // of the stored answer; swapping these two steps would link the image to a stale or
            // missing answer.
            DBEventoUsuarioRespuestas respuestaBase = this.db.getIdRespuesta(preguntaId, evento_id);

            //OBTENER ID DE LA RESPUESTA
            bd.setRespuestaId(respuestaBase.getId());
            setIdImage = respuestaBase.getId();
            bd.setImagen(imagenFirma);

            try {
                Date date = new Date();
                // Image rows take their time from MetodosRepo.AgregarMinAhr, while the answer row
                // uses the plain current time.
                Date newDate = MetodosRepo.AgregarMinAhr(date);
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newDate);

                bd.setFechaHora(timeStamp);
            } catch (Exception e) {

            }

            //GUARDAR EN BASE DE DATOS
            this.db.addImagen(bd);

            mostrarGaleriaImagenes(setIdImage,dialogView, MenuInicio.eliminar,context,itemsSelect);


//AGREGAR NOTIFICACIÓN POR RESPUESTAS TOTALES REQUERIDAS
//AGREGAR NOTIFICACIÓN POR RESPUESTAS TOTALES REQUERIDAS
//AGREGAR NOTIFICACIÓN POR RESPUESTAS TOTALES REQUERIDAS
        DBEventoUsuarioRespuestas maxImage = db.getMaxImage(preguntaId);
        try {
            // The stored data is wrapped as {"data": ...} so getJSONObject("data") can read it; a
            // null maxImage or data, bad JSON or a non-numeric "min" lands in the catch and skips
            // the refresh silently.
            String contentJsonString = "{\"data\":" + maxImage.getData().toString() + "}";

            JSONObject data = new JSONObject(contentJsonString);
            JSONObject imgData = data.getJSONObject("data");

            if (imgData.has("min")) {//NUMERO MINIMO
                // The count uses the field this.evento_id, which ImageBitmapCameraPregunta sets to
                // its replyId argument, not the evento_id parameter of this method.
                String ruta = db.getIdRespuestaImagenes(preguntaId,this.evento_id);
                int imgPreguntas = db.countImagenes(ruta);

                // Passes when the stored image count reaches the minimum, i.e. min <= count; with
                // "min" of "3", a third image marks the question as answered.
                if ((Integer.parseInt(imgData.getString("min")) == imgPreguntas)  || (Integer.parseInt(imgData.getString("min")) < imgPreguntas)) {
                    // listaRespuestasTemporal records positions already refreshed, so each
                    // question row and its event row are notified once, however many images
                    // follow.
                    if(!listaRespuestasTemporal.contains(posicionRespuestas)){
                        mAdapter.notifyItemChanged(posicionRespuestas);
                        listaRespuestasTemporal.add(posicionRespuestas);
                        Eventos.mAdapterEventos.notifyItemChanged(posicionEvento);
                    }
                }

            }else if(!listaRespuestasTemporal.contains(posicionRespuestas)){
                mAdapter.notifyItemChanged(posicionRespuestas);
                listaRespuestasTemporal.add(posicionRespuestas);
                Eventos.mAdapterEventos.notifyItemChanged(posicionEvento);
            }
        }catch(Exception e){

        }


    }
/**
 * Depends on respuesta, getRespuesta, db and idPregunta already set by an earlier call on this
 * instance; otherwise the first use throws NullPointerException. The question type is always
 * stored as 17.
 */
public  void saveImageFile(byte[] imagenPunto,String eventoId, String path){
        Log.e("METODO: ","saveImageFile#################");

    String evento_id = eventoId;
    String replyStatus;

    Log.e("File ", "setId: " + this.getRespuesta.getId());
    Log.e("File ", "setPreguntaId: " + idPregunta);
    Log.e("File ", "setEventoUsuarioId: " + evento_id);

    // Replaces the shared imagenes list before the status is chosen, so the status follows the
    // images stored for this answer.
    imagenes = this.db.getImages(this.getRespuesta.getId(), "mostrar");
    this.db.getImagesFile(this.getRespuesta.getId());
    if (imagenes.size() == 0  ){
        replyStatus = "Sin respuesta";
    } else {
        replyStatus = "Con respuesta";
    }
    Log.e("Respuesta ","saveOrUpdate: "+replyStatus);
    //PONER DATOS DE LA FOTO
    this.respuesta.setId(this.getRespuesta.getId());
    this.respuesta.setPreguntaId(idPregunta);
    this.respuesta.setEventoUsuarioId(evento_id);
    this.respuesta.setSaveOrUpdate(replyStatus);
    this.respuesta.setTipoPregunta(String.valueOf(17));
    this.respuesta.setImagen(imagenPunto);
    this.respuesta.set_ruta(path);

    try {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        this.respuesta.setFechaHora(timeStamp);
    } catch (Exception e) {

    }

    //GUARDAR EN BASE DE DATOS
    this.db.addUsuarioRespuestaFile(this.respuesta);
    Log.e("File ", "llego aqui: addUsuarioRespuesta");

    //--------------------Guardamos La imagen--------------------------------------

    DBImagenes bd = new DBImagenes();
    DBEventoUsuarioRespuestas respuestaBase = db.getIdRespuesta(idPregunta, evento_id);


    //OBTENER ID DE LA RESPUESTA
    bd.setRespuestaId(respuestaBase.getId());
    bd.setRutaImagen(path);
    Log.e("File ", "setRespuestaId"+respuestaBase.getId());
    Log.e("File ", "path"+path);

    setIdImage = respuestaBase.getId();
    bd.setImagen(imagenPunto);

    try {
        Date date = new Date();
        Date newDate = MetodosRepo.AgregarMinAhr(date);
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newDate);

        bd.setFechaHora(timeStamp);
    } catch (Exception e) {

    }

    //GUARDAR EN BASE DE DATOS
    db.addImagen(bd);
    Log.e("File ", "llego aqui: addImagen");

}


    /**
     * Cancels any dialog still showing before replacing the shared static one, so only one
     * progress dialog is visible; the progress views are kept in fields for later updates.
     */
    public void progressDialogImage(){
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_image_respuestas, null);

        if (mProgressDialog != null) {
            if(mProgressDialog.isShowing()){
                mProgressDialog.cancel();
            }
        }
        mProgressDialog = new Dialog(rootView.getContext());

        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setContentView(dialogView);

        gifView = (GifView) dialogView.findViewById(R.id.gif1);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);

        tvRespuestas = (TextView) dialogView.findViewById(R.id.tvRespuestas);
        tvPorcentaje = (TextView) dialogView.findViewById(R.id.tvPorcentaje);

        mProgressDialog.show();
    }
    public void ImageBitmapCameraPregunta(Bitmap decoded, String mCurrentPhotoPath, ArrayList<DBImagenes> imagenes, String evento_id, String idPregunta, String replyId, String swType, DBEventoUsuarioRespuestas respuesta, DBEventoUsuarioRespuestas getRespuesta, DataBaseHandler db,View dialogView,Integer posicionRespuestas, Integer posicionEvento,RespuestasImagenesAdapter mAdapter,TextView itemsSelect,Context context) {
        this.db = db;
        this.imagenes = imagenes;
        this.idPregunta = idPregunta;
        // The event id field takes replyId, and saveImage later counts images with this field.
        this.evento_id = replyId;
        this.type = Integer.parseInt(swType);


        Log.e("imagenes=>", "ingrese");

        int height = decoded.getHeight();
        int width = decoded.getWidth();

        Bitmap bmp = Bitmap.createScaledBitmap(decoded, width, height, true);
        int orientation = MetodosRepo.getPhotoOrientation(mCurrentPhotoPath);
        Matrix matrix = new Matrix();
        // Only 90, 180 and 270 rotate; any other orientation keeps the identity matrix and the
        // image unchanged.
        switch (orientation) {
            case 270:
                matrix.postRotate(270);
                break;
            case 180:
                matrix.postRotate(180);
                break;
            case 90:
                matrix.postRotate(90);
                break;
        }

        Bitmap roatatedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
        //////////compressing bitmap
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG quality 80 sets the size of the bytes stored in the database.
        roatatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] b = bos.toByteArray();

        // The first string passed is this.idPregunta, which saveImagePregunta parses as the answer
        // id of the new image row.
        saveImagePregunta(decoded, b, this.idPregunta, this.evento_id, type, respuesta, getRespuesta, db,dialogView,posicionRespuestas,posicionEvento,mAdapter,itemsSelect,context);
        // Clears the shared photo path so the next capture does not reuse this file.
        MenuInicio.mCurrentPhotoPath = "";
    }

    /**
     * Writes only an image row, no answer row; replyId must parse as an int or
     * NumberFormatException is thrown before anything is stored.
     */
    public void saveImagePregunta(Bitmap bitmap, byte[] imagenPregunta, String replyId, String evento_id, int type, DBEventoUsuarioRespuestas respuesta, DBEventoUsuarioRespuestas getRespuesta, DataBaseHandler db,View dialogView,Integer posicionRespuestas,Integer posicionEvento,RespuestasImagenesAdapter mAdapter,TextView itemsSelect,Context context) {

        this.respuesta = respuesta;
        this.getRespuesta = getRespuesta;
        this.db = db;
        Log.e("respuestaID", replyId);
        //GUARDAR IMAGEN EN BASE
        DBImagenes bd = new DBImagenes();
        //OBTENER ID DE LA RESPUESTA
        bd.setRespuestaId(Integer.parseInt(replyId));
        setIdImage = Integer.parseInt(replyId);
        bd.setImagen(imagenPregunta);
        //DEMARCACION DE FECHA TEMPORAL
        try {
            Date date = new Date();
            Date newDate = MetodosRepo.AgregarMinAhr(date);
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newDate);

            bd.setFechaHora(timeStamp);
        } catch (Exception e) {

        }

        //GUARDAR EN BASE DE DATOS
        this.db.addImagen(bd);
        this.db.getImage(replyId);
        Log.e("respuestaID", String.valueOf("" + this.db.getImage(replyId).getImagen()));
        Button img = (Button) dialogView.findViewById(R.id.fotoCamara);
        // The button shows the bitmap as received, not the rotated JPEG that was stored.
        img.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }
    public void dialogEnviarRespuestas() {

         NetworkInfo info = Connectivity.getNetworkInfo(context);

        // The network check runs first, so the speed check is reached only when connected;
        // otherwise the message below is shown.
        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.tituloenvio));
        builder.create();

            // Counters restart for each send.
            ProgressValue = 0;
            ProgressTotal = 0;
        dialogView = getLayoutInflater().inflate(R.layout.message_opcion_envio, null);

        // Ponemos nuestro layout
        builder.setView(dialogView);

        // Respuesta negativa: envío parcial
        builder.setNegativeButton(getResources().getString(R.string.parcial), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Partial send only counts answers in the "parcial" state.
                respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                //verificamos que existan preguntas con respuestas parciales
                if(respuestasTotales > 0) {
                    tipoEnvio = 1;//envio de manera parcial

                        DBEventoUsuario evento = db.accionEvento(MenuInicio.eventoID,context,MenuInicio.puntoID);

                        String checkinEstatus = db.getCheckValidateEnviado(evento.getId(),"checkin");
                        String checkoutEstatus = db.getCheckValidateEnviado(evento.getId(),"checkout");
                        String confirmarEstatus = db.getCheckValidateEnviado(evento.getId(),"confirmar");

                        Log.e("Log: ","confirmarEstatus..."+confirmarEstatus);
                        Log.e("Log: ","checkinEstatus..."+checkinEstatus);
                        Log.e("Log: ","checkoutEstatus..."+checkoutEstatus);

                    // Pending confirm, check-in or check-out records are sent instead of the
                    // answers; onEnviarRespuestas runs from this button only when all three are
                    // already sent.
                    if(checkinEstatus.equals("no enviado") || checkoutEstatus.equals("no enviado") || confirmarEstatus.equals("no enviado")){

                        if(confirmarEstatus.equals("no enviado")){

                            Log.e("Log: ","entro confirmar...");

                            confirmarendInfo();
                        }
                        if(checkinEstatus.equals("no enviado")){

                            Log.e("Log: ","entro checkin...");

                            informacionCheckinYCheckOut("checkin");

                        }
                        if(checkoutEstatus.equals("no enviado")){

                            Log.e("Log: ","entro checkout...");

                            informacionCheckinYCheckOut("checkout");

                        }
                    }else{
                            onEnviarRespuestas();
                        }

                }else{
                    // With nothing partial, tells apart answers already sent from nothing
                    // answered.
                    if(db.countAllPreguntasContestadas(formulario_id, evento_id, "total") > 0){
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.respuestasyaenviadas), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.nohayrespuestasporenviar), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Respuesta positiva envio final
        builder.setPositiveButton(getResources().getString(R.string.enviofinal), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Final send is blocked only when the check-out is neither validated nor has
                // status "1".
                if (!db.getCheckOutValidate(evento_id, "checkout") && !db.getEstatusCheckOut(evento_id).equals("1")) {
                    Toast.makeText(rootView.getContext(), getResources().getString(R.string.checkoutval), Toast.LENGTH_LONG).show();
                }else{
                    //verificamos que existan preguntas con respuestas totales o parciales
                    respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "total");
                    // Falls back to partial answers when none are in the "total" state.
                    if (respuestasTotales == 0) {
                        respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                    }
                    if(respuestasTotales > 0) {
                        //Verificación de preguntas requeridas contestadas
                        int contPreguntasRequeridasContestadas = db.countAllPreguntasRequeridasContestadas(formulario_id, evento_id);
                        int contPreguntasRequeridas = db.countPreguntasRequeridas(formulario_id);


                        // Every required question must be answered; more answered than required
                        // still passes.
                        if (contPreguntasRequeridas > contPreguntasRequeridasContestadas) {
                            Toast.makeText(rootView.getContext(), getResources().getString(R.string.pregobligatorias), Toast.LENGTH_LONG).show();
                        } else {

                            int faltanFotos = 0;

                            //Obtener preguntas de tipo imagen
                            ArrayList<DBPregunta> preguntasImage = db.getAllPreguntasImagenes(formulario_id);

                            //Number of image questions
                            if (preguntasImage.size() > 0) {

                                //Verifying if the question has photo attached; stops at the first one missing photos
                                for (int i = 0; preguntasImage.size() > i; i++) {
                                    try {
                                        String contentJsonString = "{\"data\":" + preguntasImage.get(i).getData() + "}";
                                        // An image question without "min" in its data needs one
                                        // photo.
                                        String min = "1";
                                        JSONObject data = new JSONObject(contentJsonString);
                                        JSONObject imgData = data.getJSONObject("data");

                                        if (imgData.has("min")) {
                                            min = imgData.getString("min");
                                        }

                                        String ruta = db.getIdRespuestaImagenes(preguntasImage.get(i).getId(), evento_id);

                                        // "0" means no answer row exists for this image question,
                                        // which counts as missing photos.
                                        if (!ruta.equals("0")) {
                                            int imgPreguntas = db.countImagenes(ruta);

                                                if (imgPreguntas >= Integer.parseInt(min)) {

                                            } else {
                                                faltanFotos = 1;
                                                MetodosRepo.showMessage(preguntasImage.get(i).getNombre()+ "\n"+getResources().getString(R.string.minFotos) + getResources().getString(R.string.requeridas) + min, rootView.getContext(), getResources().getString(R.string.app_name)).show();
                                                // Stops at the first question lacking photos, so
                                                // only one message is shown.
                                                break;
                                            }

                                        } else {

                                            faltanFotos = 1;
                                            MetodosRepo.showMessage(preguntasImage.get(i).getNombre()+ "\n"+getResources().getString(R.string.minFotos) + getResources().getString(R.string.requeridas) + min, rootView.getContext(), getResources().getString(R.string.app_name)).show();
                                            break;
                                        }


                                    } catch (JSONException e) {

                                        // A question whose data fails to parse is logged and does
                                        // not block the send.
                                        Log.e("JSONException E.:", e.toString());

                                    }
                                }
                            }

                            if(faltanFotos == 0){
                                // 2 marks a final send, 1 a partial one.
                                tipoEnvio = 2;
                                // This local id is resolved from the field and shadows it for the
                                // rest of this block.
                                String evento_id = db.getEventoId(FragmentFormulario.this.evento_id);
                                String eventoTipo = db.getTipoEvento(evento_id);

                                // Types "0" and "1" add impacts and send, "2" adds giveaways and
                                // sends, "3" only adds impacts; any other type sends nothing from
                                // here.
                                switch(eventoTipo){
                                    case "0":
                                        agregarImpactos();
                                        onEnviarRespuestas();
                                        break;
                                    case "1":
                                        agregarImpactos();
                                        onEnviarRespuestas();
                                        break;
                                    case "2"://Giveaways
                                        agregarGiveaways(evento_id);
                                        onEnviarRespuestas();
                                        break;
                                    case "3":
                                        Log.e("eventoid=>", eventoTipo + " 3");
                                        agregarImpactos();
                                        break;
                                }


                            }


                        }
                    }else{
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.nohayrespuestasporenviar), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        builder.show();

    }else{
        MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
    }

}
}
