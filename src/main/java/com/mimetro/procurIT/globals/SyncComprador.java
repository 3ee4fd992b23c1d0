/*
 * Parses the buyer-task response and stores each new task in the local database through
 * DataBaseHandler. Tasks under tareas.porAutorizar are saved with tipo_tarea "1" and those under
 * tareas.porValorar with "2", and a task whose id existRegisterTareas already finds is skipped.
 * decodeResult returns false when a JSONException is thrown and true otherwise, even when estatus
 * is not "1" and nothing is stored.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.util.Log;

import com.mimetro.procurIT.DB.DBTareasComprador;
import com.mimetro.procurIT.DB.DataBaseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para procesar la respuesta del servicio web
 * de tareas del comprador
 */

public class SyncComprador {
    DataBaseHandler db;
    Context mContext;
    public SyncComprador(Context context) {
    db = new DataBaseHandler(context);
    mContext = context;
    }
    /**
     * Example:
     * {"estatus":"1","data":{"tareas":{"porAutorizar":[{"id":"7","nombre":"A","fecha":"x","numeroCompra":"12","unidadOperativa":"U","proveedor":"P"}],"porValorar":null}}}
     * stores one task with tipo_tarea "1" and returns true.
     */
    public boolean decodeResult(String resultado){
        // The wrap lets the response be read as a nested object; a response that is not a JSON
        // object throws and the method returns false.
        String nuevo = "{\"data\":" + resultado + "}";
        Log.e("### MODRESULT:::>>",nuevo);
        try {
            JSONObject errorObj = new JSONObject(nuevo).getJSONObject("data");
            if (errorObj !=  null){
                String estatus = errorObj.getString("estatus");
                // The "null" string checks catch JSON null, whose getString value is "null", so a
                // null data, tareas or list is passed over without error.
                if (estatus.equals("1") && errorObj.has("data") && !errorObj.getString("data").equals("null")) {
                    JSONObject data = errorObj.getJSONObject("data");
                    if (data.has("tareas") && !data.getString("tareas").equals("null")) {
                        JSONObject tareas = data.getJSONObject("tareas");
                        if (tareas.has("porAutorizar") && !tareas.getString("porAutorizar").equals("null")) {
                            // The list is re-parsed from its string form; all six fields must be
                            // present, and a missing one throws, leaving tasks stored earlier in
                            // the loop saved while the method returns false.
                            JSONArray jsonArray = new JSONArray(tareas.getString("porAutorizar"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DBTareasComprador compradorDb = new DBTareasComprador();
                                String proveedor = jsonArray.getJSONObject(i).getString("proveedor");
                                String unidadOperativa = jsonArray.getJSONObject(i).getString("unidadOperativa");
                                String ncompra = jsonArray.getJSONObject(i).getString("numeroCompra");
                                String nombre = jsonArray.getJSONObject(i).getString("nombre");
                                String fecha = jsonArray.getJSONObject(i).getString("fecha");
                                String id = jsonArray.getJSONObject(i).getString("id");
                                compradorDb.setId(id);
                                compradorDb.setNombre(nombre);
                                compradorDb.setFecha(fecha);
                                compradorDb.setNumeroCompra(ncompra);
                                compradorDb.setUnidadOperativa(unidadOperativa);
                                compradorDb.setProveedor(proveedor);
                                compradorDb.setTipo_tarea("1");
                                // Skipping known ids lets the same response be processed again
                                // without duplicate rows.
                                if (!db.existRegisterTareas(id)){
                                db.addTareasComprador(compradorDb);}

                            }
                        }
                        if (tareas.has("porValorar") && !tareas.getString("porValorar").equals("null")) {
                            JSONArray jsonArray = new JSONArray(tareas.getString("porValorar"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String proveedor = jsonArray.getJSONObject(i).getString("proveedor");
                                String unidadOperativa = jsonArray.getJSONObject(i).getString("unidadOperativa");
                                String ncompra = jsonArray.getJSONObject(i).getString("numeroCompra");
                                String nombre = jsonArray.getJSONObject(i).getString("nombre");
                                String fecha = jsonArray.getJSONObject(i).getString("fecha");
                                String id = jsonArray.getJSONObject(i).getString("id");
                                DBTareasComprador compradorDb = new DBTareasComprador();
                                compradorDb.setId(id);
                                compradorDb.setNombre(nombre);
                                compradorDb.setFecha(fecha);
                                compradorDb.setNumeroCompra(ncompra);
                                compradorDb.setUnidadOperativa(unidadOperativa);
                                compradorDb.setProveedor(proveedor);
                                compradorDb.setTipo_tarea("2");

                                if (!db.existRegisterTareas(id)){
                                    db.addTareasComprador(compradorDb);
                                }}
                           }
                        }
                    }
                // Reached for any estatus once the response parsed, so true means parsed, not that
                // tasks were found.
                return true;
            }
            return false;
        }catch (JSONException jse){
            Log.e("PeFi aqui=>", jse.getMessage());
            return false;
        }
    }
}
