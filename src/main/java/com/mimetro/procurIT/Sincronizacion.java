/*
 * Pulls the device's synchronization payload from the server and rebuilds local database tables
 * from it. onCreate posts the stored device token through one of two async HTTP helpers, chosen by
 * SDK level, and both helpers hand the response body to decodeResult. When "estatus" is "1",
 * decodeResult clears and refills each table whose key appears under "opciones", one key after
 * another. Parse failures before that point show a blocking dialog through showMessage, whose
 * button closes the activity. A successful sync shows nothing and leaves the activity open.
 */
package com.mimetro.procurIT;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBCampana;
import com.mimetro.procurIT.DB.DBClientes;
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DBFormulario;
import com.mimetro.procurIT.DB.DBFormularioSeccion;
import com.mimetro.procurIT.DB.DBGrupo;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.AsyncResponse;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.PostResultAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sincronizacion extends AppCompatActivity {

    /**
     * Endpoint of the sync request; the log lines after sending read it to print the URL that was
     * used.
     */
    private String urlRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincronizacion);
        String sdk;
        // Default endpoint. Only the Marshmallow-and-above branch sends to this value as it
        // stands; the other branch replaces it with the environment base URL plus "api/sync".
        this.urlRequest = "api/sync";
        //----------Datos del dispositivo---------
        String model_device = android.os.Build.MODEL; //Nombre del dispositivo
        String manufacturer = android.os.Build.MANUFACTURER; // Marca del dispositivo
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        String versionCode;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionCode = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        sdk = Integer.toString(android.os.Build.VERSION.SDK_INT); //Version SDK del dispositivo
        // Only SDK levels 22 and below take this branch; level 23 and above go to the else branch.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w("ContentValues", "La version actual es menor o igual a Marshmallow");
            //Ejecutar versiones <= Marshmallow
            this.urlRequest = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/sync";
            String device_id = MetodosRepo.getPreference(Sincronizacion.this, "Token_registered");
            HashMap<String, String> map = new HashMap<>();
            // Both branches send the token under the same form field name,
            // Dispositivo[access_token]; only the other branch also sends "language".
            map.put("Dispositivo[access_token]", device_id);
            PostResultAsyncTask postAsyncTask = new PostResultAsyncTask(Sincronizacion.this, map, false, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    // The body is parsed before it is logged, so the "OUTPUT" line appears only
                    // after the tables are written or the error dialog is shown.
                    Sincronizacion.this.decodeResult(s);
                    Log.w("##TAG_URL_RESPONSE##", "OUTPUT: " + s);
                }
            });
            Log.e("#TAG_URL_REQUESTMenor23", "URL: " + this.urlRequest);
            // The URL is passed as the task's single execute parameter instead of through the
            // constructor.
            postAsyncTask.execute(this.urlRequest);
        } else {
            //Ejecutar versiones mayores o iguales a Marshmallow
            RequestParams params = new RequestParams();
            String devide_id = MetodosRepo.getPreference(Sincronizacion.this, "Token_registered");
            params.put("Dispositivo[access_token]", devide_id);
            // The language value from MetodosRepo.Idioma() is sent only in this branch.
            params.put("language", MetodosRepo.Idioma());
            // tareaFinalizada hands the body to the same decodeResult, so both SDK branches share
            // one parsing and storage path.
            AsyncTaskLoopJ myLoopJCall = new AsyncTaskLoopJ(Sincronizacion.this, this.urlRequest, "enviando Comentario", new LoopInterface() {
                @Override
                public void tareaFinalizada(String result) {
                    Sincronizacion.this.decodeResult(result);
                }
            });
            myLoopJCall.executeLoopjCall(params);
            Log.e("TAG_URL_REQUESTmaypr23", "URL: " + this.urlRequest);

        }


    }

    public void decodeResult(String result) {
        // The raw body is wrapped so the response can be read as the "data" member, e.g.
        // {"estatus":"1"} becomes {"data":{"estatus":"1"}}. A body that is not a JSON object,
        // including a null result that becomes {"data":null}, makes getJSONObject throw, and the
        // outer catch logs it and shows the connection error.
        String resultFinal = "{\"data\":" + result + "}";
        Log.w("### MODRESULT:::>>", resultFinal);
        // One handler serves every delete and insert below for this response.
        DataBaseHandler db = new DataBaseHandler(this);
        try {
            JSONObject json = new JSONObject(resultFinal);
            JSONObject datos = json.getJSONObject("data");
            if (datos != null) {
                // "estatus" and "mensaje" are required. If either is missing, the outer catch logs
                // it, nothing is written and the connection error is shown.
                String estatus = datos.getString("estatus");
                String mensaje = datos.getString("mensaje");
                // An explicit JSON null under "opciones" reads back as the string "null" and is
                // treated like a missing key, so nothing is written.
                JSONObject options = datos.has("opciones") && !datos.getString("opciones").equals("null") ? datos.getJSONObject("opciones") : null;
                // JSON errors while refilling tables are caught here and only logged: no dialog is
                // shown, and rows deleted or inserted before the failing field stay that way. For
                // example, if the third event lacks "latitud", the event tables keep the first two
                // events and "formularios" and the later keys are never reached.
                try {
                    // Any other status, such as "0", skips every write and shows no message.
                    if (estatus.equals("1")) {

                        if (options != null) {
                            // Each key is handled on its own. A missing key leaves its table
                            // untouched, while a present but empty array leaves the table empty
                            // after the delete.
                            if (options.has("eventos")) {
                                // Both event tables are cleared together because every array entry
                                // fills one row in each.
                                db.deleteEvento();
                                db.deleteEventoUsuario();
                                JSONArray eventos = options.getJSONArray("eventos");
                                Log.e("JSONException E.:", options.getString("eventos"));
                                for (int i = 0; i < eventos.length(); i++) {
                                    JSONObject jsonEvento = eventos.getJSONObject(i);
                                    DBEventos evento = new DBEventos();
                                    DBEventoUsuario usuario = new DBEventoUsuario();
                                    evento.setId(jsonEvento.getString("evento_id"));
                                    evento.setNombre(jsonEvento.getString("evento_nombre"));
                                    evento.setFecha(jsonEvento.getString("fecha"));
                                    evento.setEventoTipoId(jsonEvento.getString("evento_tipo"));
                                    evento.setCampanaId(jsonEvento.getString("campana_id"));
                                    evento.setEventoEstatusId(jsonEvento.getString("evento_estatus_id"));
                                    evento.setLatitud(jsonEvento.getString("latitud"));
                                    evento.setLongitud(jsonEvento.getString("longitud"));
                                    usuario.setConfirmed(jsonEvento.getString("confirmed"));
                                    // The same "evento_id" goes into both rows, which ties each
                                    // event-user row to its event.
                                    usuario.setEventoId(jsonEvento.getString("evento_id"));
                                    usuario.setUsuarioId(jsonEvento.getString("usuario_id"));
                                    usuario.setCheckIn(jsonEvento.getString("checkin"));

                                    db.addEventos(evento);
                                    db.addEventoUsuario(usuario);
                                }
                            }
                            if (options.has("formularios")) {
                                // The table is cleared before the first entry is read, so a
                                // failure inside the loop leaves only the entries read so far.
                                db.deleteForm();
                                JSONArray formularios = options.getJSONArray("formularios");
                                for (int i = 0; i < formularios.length(); i++) {
                                    JSONObject jsonFormularios = formularios.getJSONObject(i);
                                    DBFormulario formulario = new DBFormulario();
                                    formulario.setId(jsonFormularios.getString("id"));
                                    formulario.setNombre(jsonFormularios.getString("nombre"));
                                    db.addFormulario(formulario);
                                }
                            }
                            if (options.has("seccionFormulario")) {
                                db.deleteFormSecc();
                                JSONArray seccionFomulario = options.getJSONArray("seccionFormulario");
                                for (int i = 0; i < seccionFomulario.length(); i++) {
                                    JSONObject jsonSeccionFormularios = seccionFomulario.getJSONObject(i);
                                    DBFormularioSeccion formularioSeccion = new DBFormularioSeccion();
                                    formularioSeccion.setId(jsonSeccionFormularios.getString("id"));
                                    // Each section row links a form, by "formulario_encuesta_id",
                                    // to a section, by "seccion_id".
                                    formularioSeccion.setFormularioId(jsonSeccionFormularios.getString("formulario_encuesta_id"));
                                    formularioSeccion.setSeccionId(jsonSeccionFormularios.getString("seccion_id"));
                                    db.addFormularioSeccion(formularioSeccion);
                                }
                            }
                            if (options.has("grupos")) {
                                db.deleteGrupos();
                                JSONArray grupos = options.getJSONArray("grupos");
                                for (int i = 0; i < grupos.length(); i++) {
                                    JSONObject jsongrupos = grupos.getJSONObject(i);
                                    DBGrupo grupo = new DBGrupo();
                                    grupo.setNombre(jsongrupos.getString("nombre"));
                                    grupo.setId(jsongrupos.getString("id"));
                                    grupo.setSeccionId(jsongrupos.getString("seccion_id"));
                                    db.addGrupo(grupo);
                                }
                            }
                            if (options.has("preguntas")) {
                                db.deletePreguntas();
                                JSONArray preguntas = options.getJSONArray("preguntas");
                                for (int i = 0; i < preguntas.length(); i++) {
                                    JSONObject jsonpreguntas = preguntas.getJSONObject(i);
                                    DBPregunta pregunta = new DBPregunta();
                                    pregunta.setNombre(jsonpreguntas.getString("nombre"));
                                    pregunta.setId(jsonpreguntas.getString("id"));
                                    pregunta.setData(jsonpreguntas.getString("datos"));
                                    pregunta.setPreguntaTipoId(jsonpreguntas.getString("pregunta_tipo"));
                                    // Questions point to groups by "grupo_id" and groups point to
                                    // sections by "seccion_id". Each table is refilled from its
                                    // own array, and these references are not checked here.
                                    pregunta.setGrupoId(jsonpreguntas.getString("grupo_id"));
                                    pregunta.setData(jsonpreguntas.getString("datos"));
                                    pregunta.setObligatorio(jsonpreguntas.getString("obligatoria"));
                                    db.addPregunta(pregunta);
                                }
                            }
                            if (options.has("campanas")) {
                                db.deleteCampana();
                                JSONArray campanas = options.getJSONArray("campanas");
                                for (int i = 0; i < campanas.length(); i++) {
                                    JSONObject jsoncampanas = campanas.getJSONObject(i);
                                    DBCampana campana = new DBCampana();
                                    campana.setNombre(jsoncampanas.getString("nombre"));
                                    campana.setId(jsoncampanas.getString("id"));
                                    // Campaigns point to a form through the same
                                    // "formulario_encuesta_id" field used by the section rows.
                                    campana.setFormularioId(jsoncampanas.getString("formulario_encuesta_id"));
                                    db.addCampana(campana);
                                }
                            }

                            if (options.has("clientes")) {
                                db.deleteClientes();
                                JSONArray clientes = options.getJSONArray("clientes");
                                Log.e("clientes", ": "+clientes.toString());

                                for (int i = 0; i < clientes.length(); i++) {
                                    JSONObject jsonClientes = clientes.getJSONObject(i);
                                    DBClientes cliente = new DBClientes();
                                    // getInt accepts a JSON number or a numeric string such as
                                    // "7". Any other value throws into the inner catch after
                                    // earlier clients are already stored.
                                    cliente.setId(jsonClientes.getInt("id"));
                                    cliente.setNombre(jsonClientes.getString("nombre"));
                                    cliente.setRutaLogo(jsonClientes.getString("ruta_logo"));

                                    // One "parametrosCliente" object is copied onto every client
                                    // in the array, so all clients get the same two parameter
                                    // values.
                                    if (options.has("parametrosCliente")) {
                                        JSONObject parametrosCliente = options.getJSONObject("parametrosCliente");
                                        cliente.setRegistrarAdicionalesParam(parametrosCliente.getString("registrarAdicionalesParam"));
                                        cliente.setLabelEventoParam(parametrosCliente.getString("labelEventoParam"));
                                    }

                                    db.addCliente(cliente);
                                }
                            }

                            // Every write is done by this point, so if "preguntas" is absent the
                            // getString failure is only logged by the inner catch.
                            Log.e("asdasdas", options.getString("preguntas"));
                        }


                    }
                } catch (JSONException e) {
                    Log.e("JSONException E.:", e.toString());
                }
            } else showMessage("Error de conexión con el Servidor.");
        } catch (JSONException e) {
            // Only failures before the status check reach this catch, so the dialog appears only
            // when nothing has been written.
            Log.e("JSONException E.:", e.toString());
            showMessage("Error de conexión con el Servidor.");
        }

    }

    /**
     * Shows a modal notice that ends the activity once it is acknowledged.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and taps outside the dialog don't dismiss it, so "Aceptar" is the only way
        // out, and it always finishes the activity.
        builder.setCancelable(false);
        builder.setTitle("Insights");
        builder.setMessage(message);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Sincronizacion.this.finish();
            }
        });
        builder.show();
    }
}
