/*
 * Turns the server's sync reply into local data. decodeResult parses the reply and, on success,
 * replaces the stored events, forms, sections, groups, questions, campaigns, clients and campaign
 * elements with the ones received. It also rebuilds the check-in, check-out and confirmation state
 * of each event, and saves user, client and agency values as preferences. Campaign elements that
 * have an image are stored later, from Picasso callbacks, through the static imageDownload and
 * getTarget pair. A reply with status "2" asks the user to log out, and the logout reply is
 * handled by decodeResultLogout.
 */
package com.mimetro.procurIT.globals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBCampana;
import com.mimetro.procurIT.DB.DBCampanaElemento;
import com.mimetro.procurIT.DB.DBClientes;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DBFormulario;
import com.mimetro.procurIT.DB.DBFormularioCampana;
import com.mimetro.procurIT.DB.DBFormularioSeccion;
import com.mimetro.procurIT.DB.DBGiveAways;
import com.mimetro.procurIT.DB.DBGrupo;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DBPuntosActivacion;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MainActivity;
import com.mimetro.procurIT.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps one database handler and the context it was built with, and decodeResult and
 * decodeResultLogout use both of them.
 */
public class Sync {
    /**
     * Created once in the constructor and used for every delete and insert in decodeResult. The
     * image path does not use it, because imageDownload builds its own handler.
     */
    DataBaseHandler db;
    Context mContext;
    /**
     * The context is used for preferences, string resources, dialogs, toasts and starting
     * activities, so dialogs shown from here need a context that can display them.
     */
    public Sync(Context ctx) {
        this.db = new DataBaseHandler(ctx);
        this.mContext = ctx;
    }

    /**
     * Returns true when the reply parses and has "estatus" and "mensaje", whatever the status
     * value is. Returns false when any required key is missing or is the wrong JSON type, because
     * that JSONException goes to the outer catch. Only status "1" changes stored data. Status "0"
     * shows the message, and status "2" offers a logout.
     */
    public boolean decodeResult(String respuesta){
        // The raw reply is wrapped under a "data" key so it can be read as an object. An empty
        // reply becomes {"data":}, which fails to parse, so the method returns false.
        respuesta = "{\"data\":"+ respuesta +"}";
        Log.e("syncresulta::>>",respuesta);
        try{
            JSONObject bodyGral = new JSONObject(respuesta);
            JSONObject obj = bodyGral.getJSONObject("data");
            if (obj != null) {

                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");
                JSONObject opciones=null;
                // The key can be missing or hold JSON null, and a null value reads back as the
                // text "null". In either case opciones stays null, and a success reply then
                // changes only the stored client id.
                if(obj.has("opciones") && !obj.getString("opciones").equals("null")) {
                    opciones = obj.getJSONObject("opciones");
                    Log.e("eventos1=>", opciones.toString());
                }

                if (estatus.equals("1")) {
                    // Stays null unless "opciones" has a "clientes" array. The idCliente
                    // preference is written only when this is not null.
                    String id_cliente=null;
                    if(opciones != null){
                        // Events, event-user links, giveaways and activation points are all
                        // cleared before the new list is inserted, so the server's list replaces
                        // the local one completely. Check records are not cleared here. They are
                        // replaced one event at a time further down.
                        if(opciones.has("eventos")){

                            db.deleteEvento();
                            db.deleteEventoUsuario();
                            db.deleteGiveAways();
                            db.deletePuntosActivacion();

                            JSONArray array = opciones.getJSONArray("eventos");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject EventoObj = array.getJSONObject(i);
                                // Every key read with getString or getJSONArray must be present.
                                // One missing key makes the whole reply fail with false, even
                                // after the tables above have been emptied.
                                Log.e("eventos","nombre: " + EventoObj.getString("evento_nombre") + "estatus" + EventoObj.getString("evento_estatus_id") + " id: " + EventoObj.getString("evento_usuario_id"));
                                DBEventos Evento = new DBEventos();
                                DBEventoUsuario EventoUsuario = new DBEventoUsuario();
                                Evento.setId(EventoObj.getString("evento_id"));
                                Evento.setNombre(EventoObj.getString("evento_nombre"));
                                Evento.setFecha(EventoObj.getString("fecha"));
                                Evento.setEventoTipoId(EventoObj.getString("evento_tipo"));
                                // A JSON null special type is stored as "0". The activation-point
                                // block below then sees the text "null", which is not "1", "2" or
                                // "3", so no point is stored.
                                Evento.setEventoTipoEspecial(EventoObj.getString("evento_tipo_especial").equals("null") ? "0" : EventoObj.getString("evento_tipo_especial"));
                                Evento.setCampanaId(EventoObj.getString("campana_id"));
                                Evento.setEventoEstatusId(EventoObj.getString("evento_estatus_id"));
                                Evento.setLatitud(EventoObj.getString("latitud"));
                                Evento.setLongitud(EventoObj.getString("longitud"));
                                Evento.setEventoNota(EventoObj.getString("notas_adicionales"));
                                Evento.setEs_adicional(EventoObj.getString("es_adicional"));
                                EventoUsuario.setEventoId(EventoObj.getString("evento_id"));
                                EventoUsuario.setId(EventoObj.getString("evento_usuario_id"));
                                EventoUsuario.setUsuarioId(EventoObj.getString("usuario_id"));
                                EventoUsuario.setEs_adicional(EventoObj.getString("es_adicional"));
                                Evento.setFormularioId(EventoObj.getString("formulario_encuesta_id"));
                                // Read before the check logic, so an event without "dataGiveaways"
                                // stops the whole sync at this point.
                                JSONArray giveaways = EventoObj.getJSONArray("dataGiveaways");

                                // The server says check-out is done for an active event (status
                                // "1"). Any local check-out record is replaced by one marked
                                // "enviado". A record whose token reads "sin informacion" is
                                // treated as absent, so a delete runs only when a real record
                                // exists.
                                if(EventoObj.getString("checkout").equals("1") && EventoObj.getString("evento_estatus_id").equals("1")){

                                    if(!db.getInfoCheck(EventoObj.getString("evento_usuario_id"),"checkout").getAccessToken().equals("sin informacion")){
                                        db.deleteInformacionChecksEvento(EventoObj.getString("evento_usuario_id"),"checkout");
                                    }

                                    // Placeholder timestamp, used when the reply has no check-out
                                    // time.
                                    String date="0000-00-00 00:00:00";
                                    if(EventoObj.has("checkoutFechaHora"))
                                        date=EventoObj.getString("checkoutFechaHora");

                                    // The record takes the device token from the
                                    // "Token_registered" preference and the event's own
                                    // coordinates, not the device position.
                                    DBConfiguracionChecks infoCheck =new DBConfiguracionChecks(MetodosRepo.getPreference(mContext,"Token_registered"),
                                            EventoObj.getString("evento_usuario_id"),
                                            EventoObj.getString("longitud"),
                                            EventoObj.getString("latitud"),
                                            "checkout", "enviado", date);
                                    db.addConfiguracionChecks(infoCheck);

                                }

                                // The server has no confirmation yet. If a local confirmation is
                                // still waiting to upload ("no enviado"), the event-user row keeps
                                // "1" so the user does not confirm twice. Any other status, or any
                                // exception while reading the record, falls back to the server's
                                // "0".
                                if(EventoObj.getString("confirmed").equals("0") && EventoObj.getString("evento_estatus_id").equals("1")){
                                    try{
                                        DBConfiguracionChecks dbch = db.getInfoConfirmar(EventoObj.getString("evento_usuario_id"),"confirmar");
                                        Log.e("Log: ","try");
                                        if(dbch.getEstatus().equals("no enviado")){
                                            EventoUsuario.setConfirmed("1");
                                        }else{
                                            EventoUsuario.setConfirmed(EventoObj.getString("confirmed"));
                                        }
                                    }catch (Exception e){
                                        EventoUsuario.setConfirmed(EventoObj.getString("confirmed"));
                                    }
                                }
                                // For inactive events (status other than "1") none of these blocks
                                // run, so confirmed, checkOut and checkIn are left unset on the
                                // event-user row.
                                if(EventoObj.getString("confirmed").equals("1") && EventoObj.getString("evento_estatus_id").equals("1")){
                                    EventoUsuario.setConfirmed(EventoObj.getString("confirmed"));
                                }
                                Log.e("Log: ","checkoutg" + EventoObj.getString("checkout"));
                                // Same pattern as confirmation. A pending local check-out marks
                                // the row "1". An exception uses the server value. A record that
                                // exists with any other status sets nothing.
                                if(EventoObj.getString("checkout").equals("0") && EventoObj.getString("evento_estatus_id").equals("1")){

                                    try {
                                        DBConfiguracionChecks dbch = db.getInfoCheck(EventoObj.getString("evento_usuario_id"),"checkout");

                                        if(dbch.getEstatus().equals("no enviado"))
                                            EventoUsuario.setCheckOut("1");
                                    }catch (Exception e){
                                        EventoUsuario.setCheckOut(EventoObj.getString("checkout"));
                                    }
                                }

                                // A server "1" is copied as is. Together with the block above,
                                // this covers both server values for active events.
                                if(EventoObj.getString("checkout").equals("1") && EventoObj.getString("evento_estatus_id").equals("1")){
                                    EventoUsuario.setCheckOut(EventoObj.getString("checkout"));
                                }

                                // Same rule for check-in: a pending local record wins over the
                                // server's "0".
                                if(EventoObj.getString("checkin").equals("0") && EventoObj.getString("evento_estatus_id").equals("1")){

                                    try {
                                        DBConfiguracionChecks dbch = db.getInfoCheck(EventoObj.getString("evento_usuario_id"),"checkin");

                                        if(dbch.getEstatus().equals("no enviado"))
                                            EventoUsuario.setCheckIn("1");

                                    }catch (Exception e){
                                        EventoUsuario.setCheckIn(EventoObj.getString("checkin"));
                                    }

                                }

                                // Copies the server's check-in "1". The block below repeats the
                                // same condition, to rebuild the local check-in record.
                                if(EventoObj.getString("checkin").equals("1") && EventoObj.getString("evento_estatus_id").equals("1")){
                                    EventoUsuario.setCheckIn(EventoObj.getString("checkin"));
                                }

                                // Same as the check-out rebuild above: delete the existing
                                // "checkin" record if there is one, then insert one marked
                                // "enviado" with the server's time or the placeholder.
                                if(EventoObj.getString("checkin").equals("1") &&
                                        EventoObj.getString("evento_estatus_id").equals("1")){

                                    Log.e("eventos5","checkin");

                                    if(!db.getInfoCheck(EventoObj.getString("evento_usuario_id"),"checkin").getAccessToken().equals("sin informacion")){
                                        db.deleteInformacionChecksEvento(EventoObj.getString("evento_usuario_id"),"checkin");
                                    }

                                    String date="0000-00-00 00:00:00";
                                    if(EventoObj.has("checkinFechaHora"))
                                        date=EventoObj.getString("checkinFechaHora");

                                    DBConfiguracionChecks infoCheck =new DBConfiguracionChecks(MetodosRepo.getPreference(mContext,
                                            "Token_registered"), EventoObj.getString("evento_usuario_id"),
                                            EventoObj.getString("longitud"),
                                            EventoObj.getString("latitud"),
                                            "checkin", "enviado", date);

                                    db.addConfiguracionChecks(infoCheck);

                                }
                                try{
                                    // Special types "1", "2" and "3" carry an activation point. Its
                                    // JSON is read as text and parsed again. A parse error is only
                                    // logged, and the event is still saved without a point id.
                                    if(EventoObj.getString("evento_tipo_especial").equals("1") || EventoObj.getString("evento_tipo_especial").equals("2") || EventoObj.getString("evento_tipo_especial").equals("3")){
                                        Log.e("dataactivacion",""+EventoObj.getString ("dataPuntoActivacion"));
                                        String dataPuntoActivacionStr=  EventoObj.getString("dataPuntoActivacion");
                                        JSONObject dataPuntoActivacion = new JSONObject(dataPuntoActivacionStr);

                                        // The same point id is written to the event and to the
                                        // event-user row, and it becomes the id of the stored
                                        // activation point.
                                        Evento.setPuntoActivacionId(dataPuntoActivacion.getString("id"));
                                        EventoUsuario.set_punto_id(dataPuntoActivacion.getString("id"));
                                        DBPuntosActivacion puntoActivacion = new DBPuntosActivacion(dataPuntoActivacion.getString("id"),
                                                dataPuntoActivacion.getString("descripcion"),
                                                EventoObj.getString("evento_id"),
                                                dataPuntoActivacion.getString("fecha"),
                                                dataPuntoActivacion.getString("finalizado"));
                                        db.addPuntosActivacion(puntoActivacion);

                                    }
                                }catch (JSONException err){
                                    Log.e("exception","evento_tipo_especial" +err.getMessage());
                                }

                                // Each giveaway is stored with the event's id and "0" as its last
                                // field. An empty array stores nothing.
                                if(giveaways.length() > 0){
                                    Log.e("eventos8","giveaways for");
                                    for(int j = 0; j < giveaways.length(); j++ ){
                                        JSONObject giveawaysObj = giveaways.getJSONObject(j);
                                        DBGiveAways giveaways2 = new DBGiveAways(giveawaysObj.getString("id"),EventoObj.getString("evento_id"),giveawaysObj.getString("nombre"),"0");
                                        db.addGiveAways(giveaways2);
                                    }
                                }

                                // Guarda Evento en base de datos
                                db.addEventos(Evento);
                                // The event and its user row are inserted last, after their
                                // checks, point and giveaways, so a JSONException earlier in this
                                // event leaves neither of them stored.
                                db.addEventoUsuario(EventoUsuario);

                            }
                        }

                        // From here on, each list is cleared and refilled only when its key is in
                        // the reply. If a key is missing, the rows already stored for it are kept.
                        if(opciones.has("formularios")){
                            // Guarda Formularios en base de datos
                            db.deleteForm();
                            JSONArray array = opciones.getJSONArray("formularios");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject formularioObj = array.getJSONObject(i);
                                DBFormulario formulario = new DBFormulario();
                                formulario.setId(formularioObj.getString("id"));
                                formulario.setNombre(formularioObj.getString("nombre"));
                                formulario.setFormularioTipoId(formularioObj.getString("formulario_tipo_id"));

                                db.addFormulario(formulario);
                            }
                        }

                        if(opciones.has("seccionFormulario")){
                            // Guarda SeccionFormularios en base de Datos
                            db.deleteFormSecc();
                            JSONArray array = opciones.getJSONArray("seccionFormulario");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject seccionformularioObj = array.getJSONObject(i);
                                DBFormularioSeccion seccionformulario = new DBFormularioSeccion();
                                seccionformulario.setId(seccionformularioObj.getString("id"));
                                seccionformulario.setFormularioId(seccionformularioObj.getString("formulario_id"));
                                seccionformulario.setSeccionId(seccionformularioObj.getString("seccion_id"));

                                db.addFormularioSeccion(seccionformulario);
                            }
                        }

                        if(opciones.has("grupos")){
                            // Guarda Grupos en base de datos
                            db.deleteGrupos();
                            JSONArray array = opciones.getJSONArray("grupos");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject grupoObj = array.getJSONObject(i);
                                DBGrupo grupo = new DBGrupo();
                                grupo.setNombre(grupoObj.getString("nombre"));
                                grupo.setId(grupoObj.getString("id"));
                                grupo.setSeccionId(grupoObj.getString("seccion_id"));

                                db.addGrupo(grupo);
                            }
                        }

                        if(opciones.has("preguntas")){
                            // Guarda Preguntas en base de datos
                            db.deletePreguntas();
                            JSONArray array = opciones.getJSONArray("preguntas");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject preguntaObj = array.getJSONObject(i);
                                DBPregunta pregunta = new DBPregunta();
                                pregunta.setNombre(preguntaObj.getString("nombre"));
                                pregunta.setId(preguntaObj.getString("id"));
                                pregunta.setPreguntaTipoId(preguntaObj.getString("pregunta_tipo"));
                                pregunta.setGrupoId(preguntaObj.getString("grupo_id"));
                                pregunta.setOrden(preguntaObj.getString("orden"));
                                pregunta.setData(preguntaObj.getString("datos"));
                                pregunta.setDescripcion(preguntaObj.getString("descripcion"));
                                pregunta.setObligatorio(preguntaObj.getString("obligatoria"));
                                pregunta.setDepende_de_adicional(preguntaObj.getString("depende_de_adicional"));
                                pregunta.setSolicitarEvidencia(preguntaObj.getString("evidencia_obligatoria"));
                                pregunta.setSolicitarComentario(preguntaObj.getString("comentario_obligatorio"));
                                pregunta.setImagenUrl(preguntaObj.getString("imagen_ejemplo"));
                                Log.e("imagen_ejemplo","" +preguntaObj.getString("imagen_ejemplo"));
                                // Only question type "8" gets a time. A JSON null or a missing
                                // "restriccion_por_tiempo" stores "0", and a value such as "30" is
                                // stored as "30". Other types never have a time set, even when the
                                // key is present.
                                if(preguntaObj.has("restriccion_por_tiempo")){
                                    if(preguntaObj.getString("pregunta_tipo").equals("8")) {
                                        if (preguntaObj.getString("restriccion_por_tiempo").equals("null"))
                                            pregunta.setTiempo("0");
                                        else
                                            pregunta.setTiempo(preguntaObj.getString("restriccion_por_tiempo"));
                                    }
                                }else{
                                    if(preguntaObj.getString("pregunta_tipo").equals("8")) {
                                        pregunta.setTiempo("0");
                                    }
                                }

                                db.addPregunta(pregunta);
                            }
                        }

                        if(opciones.has("campanas")){
                            // Guarda Campanas en base de datos
                            db.deleteCampana();
                            JSONArray array = opciones.getJSONArray("campanas");
                            Log.e("campanas=>",array.toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject campanaObj = array.getJSONObject(i);
                                DBCampana campana = new DBCampana();
                                campana.setNombre(campanaObj.getString("nombre"));
                                campana.setId(campanaObj.getString("id"));
                                campana.setClienteId(campanaObj.getString("cliente_id"));
                                campana.setMarca(campanaObj.getString("marca"));
                                campana.setEmpaque(campanaObj.getString("empaque"));
                                campana.setTarget(campanaObj.getString("target"));
                                campana.setCoreidea(campanaObj.getString("coreidea"));
                                campana.setMecanica(campanaObj.getString("mecanica"));
                                campana.setPerfilEquipo(campanaObj.getString("perfil_equipo"));

                                db.addCampana(campana);
                            }
                        }

                        if(opciones.has("clientes")){
                            // Guarda Clientes en la base de datos
                            db.deleteClientes();
                            JSONArray array = opciones.getJSONArray("clientes");
                            // Ends as the id of the last client in the array. For example, clients
                            // with ids 3 and 7 leave "7". An empty array leaves "" and still
                            // overwrites the preference.
                            id_cliente="";
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject clienteObj = array.getJSONObject(i);
                                DBClientes cliente = new DBClientes();
                                // getInt fails unless the id is a number or numeric text, and that
                                // failure also aborts the sync.
                                cliente.setId(clienteObj.getInt("id"));
                                cliente.setNombre(clienteObj.getString("nombre"));
                                cliente.setRutaLogo(clienteObj.getString("ruta_logo"));
                                cliente.setRutaLogoThumbnail(clienteObj.getString("ruta_logo_thumbnail"));
                                // The same single "parametrosCliente" object is applied to every
                                // client, and the "labelEventoParam" preference is rewritten with
                                // the same value on each pass.
                                if(opciones.has("parametrosCliente")){
                                    JSONObject parametrosClienteObj = opciones.getJSONObject("parametrosCliente");
                                    cliente.setRegistrarAdicionalesParam(parametrosClienteObj.getString("registrarAdicionalesParam"));
                                    cliente.setLabelEventoParam(parametrosClienteObj.getString("labelEventoParam"));
                                    MetodosRepo.setPreference(mContext,
                                            "labelEventoParam",
                                            parametrosClienteObj.getString("labelEventoParam"));
                                }

                                db.addCliente(cliente);
                                id_cliente = "" + clienteObj.getInt("id");
                            }
                        }

                        // The user name and id are saved only when sent, so older values stay when
                        // the key is missing.
                        if (opciones.has("nombreUsuario"))
                            MetodosRepo.setPreference(mContext,"nombreUsuario",opciones.getString("nombreUsuario"));

                        if(opciones.has("id")) {
                            Log.e("id_usuario=>",opciones.getString("id"));
                            MetodosRepo.setPreference(mContext, "idUsuario", opciones.getString("id"));
                        }

                        if(opciones.has("formularioCampana")){
                            // Guarda FormularioCampana en la base de datos
                            db.deleteFormCamp();
                            JSONArray array = opciones.getJSONArray("formularioCampana");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject formcampanaObj = array.getJSONObject(i);

                                DBFormularioCampana formcampana = new DBFormularioCampana();
                                // The id is read with getInt, unlike most ids here, so a
                                // non-numeric id fails the sync.
                                formcampana.setId(formcampanaObj.getInt("id"));
                                formcampana.setFormularioId(formcampanaObj.getString("formulario_id"));
                                formcampana.setCampanaId(formcampanaObj.getString("campana_id"));
                                formcampana.setEventoTipoId(formcampanaObj.getString("evento_tipo_id"));
                                db.addFormCampana(formcampana);
                            }
                        }

                        if(opciones.has("elementosCampana")){
                            // Guarda los elementos de campaña en la base de datos
                            /* Si el elemento tiene imagen, se descarga y se guarda al terminar la descarga */

                            db.deleteCampanaElemento();

                            JSONArray array = opciones.getJSONArray("elementosCampana");
                            for (int i = 0; i < array.length(); i++) {

                                    JSONObject campanaElementoObj = array.getJSONObject(i);

                                // A present key never reads back as Java null, so the real test is
                                // the text "null". Elements with an image are not inserted here.
                                // They are inserted when their download finishes, which can be
                                // after this method has returned true, and never if the download
                                // fails.
                                if (campanaElementoObj.getString("imagen") != null && !campanaElementoObj.getString("imagen").trim().equals("null")) {
                                    imageDownload(
                                            mContext,
                                            MetodosRepo.getPreference(this.mContext,"URLAmbiente") + campanaElementoObj.getString("imagen")
                                            , campanaElementoObj
                                            );
                                } else {

                                    // Elements without an image are stored at once, with no image
                                    // bytes.
                                    DBCampanaElemento campanaElemento = new DBCampanaElemento();
                                    campanaElemento.setId(campanaElementoObj.getString("id"));
                                    campanaElemento.setNombre(campanaElementoObj.getString("nombre"));
                                    campanaElemento.setDescripcion(campanaElementoObj.getString("descripcion"));
                                    campanaElemento.setCampanaId(campanaElementoObj.getString("campana_id"));

                                    db.addCampanaElemento(campanaElemento);
                                }
                            }
                        }

                        if(opciones.has("agencia")) {

                            // A bad or missing agency name is only logged, so it cannot fail the
                            // sync, unlike the blocks above.
                            try{
                                JSONObject agencia = opciones.getJSONObject("agencia");
                                MetodosRepo.setPreference(mContext, "nombreAgencia", agencia.getString("nombre"));
                            }catch (JSONException err){
                                Log.e("exception","agencia" + err.getMessage());
                            }

                        }
                    }
                    // Runs only when "opciones" includes "clientes". When either is missing, the
                    // stored "idCliente" is kept.
                    if (id_cliente != null)
                        MetodosRepo.setPreference(mContext,"idCliente", id_cliente);
                }else if(estatus.equals("0"))
                    MetodosRepo.showMessage(mensaje, mContext, mContext.getString(R.string.app_name)).show();
                else if (estatus.equals("2"))
                {
                    // The dialog cannot be dismissed without pressing the button. Pressing it
                    // makes a logout request only when the device is online and the connection
                    // counts as fast. Otherwise it shows a toast, and the user is not logged out.
                    final AlertDialog.Builder builder = MetodosRepo.dialogNotCancelable( mContext, mContext.getString(R.string.app_name), mensaje);

                    builder.setNeutralButton(mContext.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            final NetworkInfo networkInfo = Connectivity.getNetworkInfo(mContext);
                            if (MetodosRepo.isNetworkConnected(mContext) && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
                                String url = MetodosRepo.getPreference( mContext ,"URLAmbiente");
                                url = url + "api/logout";
                                com.loopj.android.http.RequestParams jParams = new com.loopj.android.http.RequestParams();
                                // Logout names the device by the same stored token used for the
                                // check records, and sends the current language.
                                jParams.put("Dispositivo[access_token]", MetodosRepo.getPreference( mContext ,"Token_registered") );
                                jParams.put("language",  MetodosRepo.Idioma());
                                // The request runs asynchronously, and its reply goes to
                                // decodeResultLogout on this same instance.
                                new AsyncTaskLoopJ(mContext, url, mContext.getResources().getString(R.string.enviandoinfo), new LoopInterface() {
                                    @Override
                                    public void tareaFinalizada(String data) {
                                        decodeResultLogout(data);
                                    }
                                }).executeLoopjCall(jParams);

                                Log.e("##TAG_URL_REQUEST##", "URL: " + url);
                                // The registered flag is cleared right after the request is sent,
                                // without waiting for the reply, so it is false even when the
                                // server refuses the logout.
                                MetodosRepo.setBoleanPreference(mContext,"is_registered", false);

                            } else Toast.makeText(mContext, mContext.getString( R.string.verificaInternet ) , Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.show();
                }
                // Reached for any status, including values other than "0", "1" and "2", which do
                // nothing.
                return true;
            } else{
                return false;
            }
        }catch (JSONException err){
            Log.e("JsonSync aqui=>", err.getMessage() );
        }

        // Reached only through the JSONException catch above.
        return false;
    }

    /**
     * Builds a fresh database handler for each download, because this method is static and runs
     * apart from any Sync instance. The target is added to the set before loading, so Picasso's
     * weak reference cannot drop it before a callback arrives.
     */
    public static void imageDownload(Context ctx, String url, final JSONObject campanaElementoObj){
        final DataBaseHandler db = new DataBaseHandler(ctx);
        Target target = getTarget(db, campanaElementoObj);
        // The matching removals are in onBitmapLoaded and onBitmapFailed.
        descargas.add(target);
        Picasso.get().load(url).into(target);
    }

    /** Picasso holds a Target only weakly: each download's Target is kept here until it ends. */
    private static final java.util.Set<Target> descargas = java.util.Collections.synchronizedSet(new java.util.HashSet<Target>());

    /**
     * Captures the element's JSON and the handler, so each callback can build the row long after
     * decodeResult has moved on.
     */
    private static Target getTarget(final DataBaseHandler db, final JSONObject campanaElementoObj) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removed first, so the set shrinks even if storing the image fails later.
                descargas.remove(this);
                // Compression and the insert run on a new thread, which keeps them off the thread
                // that delivers the callback. Each loaded image starts its own thread.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The image is stored as JPEG at quality 90, whatever format it was
                        // downloaded in.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                        final byte[] byteArray = bytes.toByteArray();

                        try{

                            DBCampanaElemento campanaElemento = new DBCampanaElemento();
                            campanaElemento.setId(campanaElementoObj.getString("id"));
                            campanaElemento.setNombre(campanaElementoObj.getString("nombre"));
                            campanaElemento.setDescripcion(campanaElementoObj.getString("descripcion"));
                            campanaElemento.setCampanaId(campanaElementoObj.getString("campana_id"));
                            // The only path that stores image bytes. Elements without an image are
                            // stored without them in decodeResult.
                            campanaElemento.setDataImagen(byteArray);

                            db.addCampanaElemento(campanaElemento);

                        }catch (JSONException error){ Log.e("Falló", "Almacenar Imagen Campaña"); }
                    }
                });

                thread.start();
            }

            // On failure the target is released and nothing is stored, so that campaign element
            // does not exist locally until a later sync.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) { descargas.remove(this); }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) { }
        };
    }

    /**
     * Handles the reply to the logout request sent from the status "2" dialog. Status "1" opens
     * MainActivity. Any other status shows the server's message. A reply that does not parse, or
     * that lacks "estatus" or "mensaje", shows the sesionsincerrar string instead.
     */
    public void decodeResultLogout(String respuesta){
        // Same wrapping as in decodeResult. An empty reply fails to parse and ends in the catch
        // below.
        respuesta = "{\"data\":"+ respuesta +"}";
        Log.w("### MODRESULT:::>>", respuesta );
        try{
            JSONObject bodyGral = new JSONObject(respuesta);
            JSONObject obj = bodyGral.getJSONObject("data");
            if (obj != null)
            {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");
                if (estatus.equals("1")) {
                    // Started from the stored context with no flags, so the activity stack is left
                    // as it is.
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                }else
                    MetodosRepo.showMessage(mensaje, mContext, mContext.getString(R.string.app_name)).show();

            } else {
                // Shows the conexionservidor string when no data object was obtained.
                MetodosRepo.showMessage(mContext.getString(R.string.conexionservidor), mContext, mContext.getString(R.string.app_name)).show();

            }
        }catch (JSONException err){
            MetodosRepo.showMessage(mContext.getString(R.string.sesionsincerrar), mContext, mContext.getString(R.string.app_name)).show();
            Log.e("JSONException E.:",err.toString());
        }
    }
}
