/*
 * Feeds a JSON array of campaigns into a spinner, showing each object's "nombre", and reacts to a
 * selection by fetching that campaign's event types. Choosing a row stores its "id" in campanaid
 * and calls listaTipoEventos, which posts the id to the server. The response reaches decodeResult
 * through a callback, and decodeResult fills Ubicaciones.spinnerTipoEvento with a
 * SpinnerAdapterTiposEventos. The selection listener is attached to Ubicaciones.spinnerCampana
 * from inside getDropDownView, so both static spinners of Ubicaciones must exist before rows are
 * built.
 */
package com.mimetro.procurIT.globals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.Ubicaciones;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para mostrar los datos en el spinner de las campanas.
 */
public class SpinnerCampanasAdapter extends BaseAdapter {
    Context context ;
    /**
     * Each element is read as an object with "nombre" for display and "id" for selection.
     */
    JSONArray campanas;
    LayoutInflater inflter;
    private JSONObject text;
    /**
     * Both ids are static, so every reader sees the last value set by any instance. Nothing sets or
     * reads eventoId: the chosen event type is SpinnerAdapterTiposEventos.eventoId.
     */
    public static String campanaid;
    public static String eventoId;
    AlertDialog.Builder alertDialog;
    /**
     * The array is kept by reference, so the row count follows its current length whenever the
     * spinner asks.
     */
    public SpinnerCampanasAdapter(Context context, JSONArray hobbyList){
        this.context = context;
        inflter = (LayoutInflater.from(this.context));
        campanas = hobbyList;
    }

    @Override
    public int getCount() {
        return campanas.length();
    }

    /**
     * Positions are not mapped to objects or ids here: every position yields null and id 0, and
     * rows are read straight from campanas.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Inflates a fresh gray_base row on every call without reusing the given view, and on every
     * call replaces the listener of Ubicaciones.spinnerCampana with a new one, so this method puts
     * the listener in place only once a drop-down row has been built.
     */
    @Override
    public View getDropDownView(final int i, View view, ViewGroup viewGroup) {
        View itemView = inflter.inflate(R.layout.diseno_spinner, null);
        try{
            text = campanas.getJSONObject(i);
            TextView textView = (TextView) itemView.findViewById(R.id.spinnertext);
            textView.setText(text.getString("nombre"));
            textView.setTextColor(context.getResources().getColor(R.color.gray_base));
        }catch (JSONException e ){
            Log.e("JSONADObservaciones",e.toString());
        }

        Ubicaciones.spinnerCampana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The i here is the selected position, not the enclosing row index; for
                    // position 2 of [{"id":"5"},{"id":"8"},{"id":"9"}], campanaid becomes "9" and
                    // the event types of "9" are requested.
                    String jsonObject = campanas.get(i).toString();
                    JSONObject tipocampana = new JSONObject(jsonObject);
                    campanaid = tipocampana.getString("id");
                    Log.e("campanaId=>",campanaid);
                    listaTipoEventos(campanaid);
                }catch (JSONException e ){
                    Log.e("JSONADSpinnerAdapter",e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no selection the first campaign's id is used but no event types are
                // fetched; an empty array throws JSONException, which is logged and leaves
                // campanaid unchanged.
                try {
                    String jsonObject = campanas.get(0).toString();
                    JSONObject tipocampana = new JSONObject(jsonObject);
                    campanaid = tipocampana.getString("id");
                }catch (JSONException e ){
                    Log.e("JSONADSpinnerAdapter",e.toString());
                }
            }
        });
        return itemView ;
    }
    /**
     * Builds the collapsed view with the same layout, colored colorDescripcion, and attaches no
     * listener.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = inflter.inflate(R.layout.diseno_spinner, null);
        try{
            text = campanas.getJSONObject(i);
            TextView textView = (TextView) itemView.findViewById(R.id.spinnertext);
            textView.setText(text.getString("nombre"));
            textView.setTextColor(context.getResources().getColor(R.color.colorDescripcion));
        }catch (JSONException e ){
            Log.e("JSONADObservaciones",e.toString());
        }
        return itemView ;
    }

    /**
     * Metodo de peticion para obtener un JSON de los tipos de eventos que puede hacer por campana
     */

    public void listaTipoEventos(String param){
        // A request is made only when a network is connected and Connectivity reports it as fast;
        // otherwise a dialog asks the user to check the connection.
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(),info.getSubtype())){
            String url =  MetodosRepo.getPreference(context,"URLAmbiente") + "evento/get-evento-tipos";
            RequestParams params = new RequestParams();
            params.put("depdrop_parents[0]",param);
            params.put("depdrop_all_params[campana_id]",param);
            params.put("language", MetodosRepo.Idioma());
            // AsyncTaskLoopJ runs the request and its callback hands the raw response text to
            // decodeResult.
            AsyncTaskLoopJ mTarea = new AsyncTaskLoopJ(context, url, new LoopInterface() {
                @Override
                public void tareaFinalizada(String resultado) {
                    decodeResult(resultado);
                }
            });
            mTarea.executeLoopjCall(params);
        }else{
            MetodosRepo.showMessage(context.getResources().getString(R.string.verificaInternet),context, context.getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     *
     * Estatus de la red
     */

    public  boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Verify if networkInfo has network internet connection
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
    }

    /**
     *
     * @param resultado Metodo para recibir los datos y mostrarlos, armar el array y mandarlo al spinner.
     */
    public void decodeResult(String resultado){
        // The wrap lets the response be read as a nested object; it is expected to be an object
        // holding an "output" array such as {"output":[{"id":"3"}]}, and a response that is not an
        // object throws, which is logged and leaves the event spinner untouched.
        String nuevo = "{\"data\":" + resultado + "}";
        Log.w("### MODRESULT:::>>",nuevo);
        try {
            JSONObject errorObj = new JSONObject(nuevo).getJSONObject("data");
            if (errorObj !=  null){
                JSONArray dataEstatus = errorObj.getJSONArray("output");
                if(dataEstatus != null){
                    SpinnerAdapterTiposEventos spinnerAdapterTiposEventos = new SpinnerAdapterTiposEventos(context,dataEstatus);
                    Ubicaciones.spinnerTipoEvento.setAdapter(spinnerAdapterTiposEventos);
                    // SpinnerAdapterTiposEventos.eventoId is preset to the first event type so it has a
                    // value before the user picks one. An empty "output" array throws here after the
                    // adapter is set, leaving it unchanged.
                    JSONObject tipoeventoId = dataEstatus.getJSONObject(0);
                    SpinnerAdapterTiposEventos.eventoId = tipoeventoId.getString("id");
                }
            }else{
                Ubicaciones.spinnerTipoEvento.notify();
            }
        }catch (JSONException e){
            Log.e("JSONException E.:",e.toString());
        }
    }
    /*
    metodo para mostrar los mensajes de alerta en donde sea necesario
     */
    public void showMessage(String mensaje){
        // Shows a dialog titled "ProcurIT" that the back key cannot dismiss; only its "Aceptar"
        // button closes it.
        alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("ProcurIT");
        alertDialog.setMessage(mensaje);
        alertDialog.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        alertDialog.show();
    }
}
