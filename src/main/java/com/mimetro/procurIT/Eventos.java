/*
 * Shows a horizontal list of events whose source depends on the stored user type. Type "3" reads
 * events from the local database, while every other type requests them from the server with the
 * device's access token and current coordinates. The server path runs through AsyncTaskLoopJ,
 * whose completion callback passes the raw response to decodeResult, which parses it and binds the
 * result to the same RecyclerView. A progress dialog opened in onCreate is closed in onResume, and
 * a second dialog covers the server request until a response or error arrives.
 */
package com.mimetro.procurIT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.EventosAdapter;
import com.mimetro.procurIT.globals.EventosAdapterCoordinador;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Eventos extends AppCompatActivity {
    DataBaseHandler db;
    /**
     * Public and static, so the adapter for local events can be reached from outside this activity
     * instance.
     */
    public static EventosAdapter mAdapterEventos;
    String latitudEvento, longitudEvento;
    ProgressDialog dialogEventos;
    ProgressDialog dialogCoordinadorEventos;

    TextView tvCiudad, tvTemp;
    ImageView imageClima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eventosprocur);
        db = new DataBaseHandler(this);

        ProgressDialog();

        TextView tvEvento = (TextView) findViewById(R.id.tvEvento);
        tvEvento.setTypeface(MetodosRepo.font(this, 3));

        // Coordinates are read once at creation and kept as strings; menuCoordinador sends these
        // values.
        GPSLocation gpsLocation = MetodosRepo.getUbication(this);
        latitudEvento = "" + gpsLocation.getLatitude();
        longitudEvento = "" + gpsLocation.getLongitude();

        TextView tvNota = (TextView) findViewById(R.id.tvNota);
        tvNota.setText(getResources().getString(R.string.notaEvento));
        tvNota.setTypeface(MetodosRepo.font(Eventos.this, 3));

        // The stored preference is compared as a string against "3"; any other value takes the
        // server path.
        if(MetodosRepo.getPreference(this, "TipoUsuario").equals("3")){
            menuEmbajador();
        }else{
            menuCoordinador();
        }

        FloatingActionButton fabListaChats = (FloatingActionButton) findViewById(R.id.listaChats);
        fabListaChats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chats = new Intent();
                chats.setClass(Eventos.this, ListaChats.class);
                startActivity(chats);
            }
        });
    }

    public void menuEmbajador(){
        ArrayList<DBEventos> eventos = db.getAllEventos(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.reyclerViewEventos);
        mRecyclerView.setHasFixedSize(false);

        mAdapterEventos = new EventosAdapter(this, eventos, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapterEventos);
    }

    public void menuCoordinador(){
        // The dialog must exist before the request starts because decodeResult dismisses it
        // without a null check.
        dialogCoordinadorEventos = MetodosRepo.showProgressDialog(this, getResources().getString(R.string.obtenerEventos));
        obtenerEventosCoordinador(MetodosRepo.getPreference(this,"Token_registered"), latitudEvento,longitudEvento);
    }

    public void obtenerEventosCoordinador(String access, String latitudEvento, String longitudEvento){
        final NetworkInfo networkInfo = Connectivity.getNetworkInfo(this);

        // isNetworkConnected is checked first, so the connection-speed test only runs when an
        // active, connected network exists; missing or slow connectivity skips the request and
        // shows an alert instead.
        if(isNetworkConnected() && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
            String url = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/sync-eventos";

            Log.e("access=>", access);
            RequestParams jsonObject = new RequestParams();
            // Parameters go out as form fields with bracketed names, together with the app's
            // current language code.
            jsonObject.put("Dispositivo[access_token]", access);
            jsonObject.put("Coordenadas[longitud]", longitudEvento);
            jsonObject.put("Coordenadas[latitud]", latitudEvento);
            jsonObject.put("language", MetodosRepo.Idioma());
            Log.w("cerca=>",jsonObject.toString());

            AsyncTaskLoopJ mod = new AsyncTaskLoopJ(this, url, getResources().getString(R.string.obtenerEventos), new LoopInterface() {
                @Override
                public void tareaFinalizada(String result) {
                    // Runs when the call finishes and forwards the raw response body for parsing.
                    decodeResult(result);
                }
            });
            mod.executeLoopjCall(jsonObject);
            Log.e("##TAG_URL_REQUEST##", "URL: " + url);
        }else{
            if (dialogCoordinadorEventos != null) {
                dialogCoordinadorEventos.dismiss();
            }
            AlertDialog.Builder alert = MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), this, getResources().getString(R.string.app_name));
            alert.show();
        }
    }

    public void decodeResult(String rs){
        // Wrapping the body under "data" lets JSONObject parse it, so
        // {"estatus":"1","mensaje":"ok"} becomes {"data":{"estatus":"1","mensaje":"ok"}}. A body
        // that is not a JSON object makes getJSONObject throw, and control lands in the catch.
        rs = "{\"data\":" + rs + "}";
        Log.w("### MODRESULT:::>>",rs);

        try {
            JSONObject json = new JSONObject(rs);
            JSONObject resp = json.getJSONObject("data");
            JSONArray jsonArray = null;
            if (resp != null) {
                // A missing "eventos" key, or a value read back as the string "null", leaves
                // jsonArray null, so a successful status binds nothing and the list stays empty.
                if (resp.has("eventos") && !resp.getString("eventos").equals("null"))
                    jsonArray = resp.getJSONArray("eventos");

                String estatus = resp.getString("estatus");
                String mensaje= resp.getString("mensaje");
                // Dismissed before the branch, so the dialog closes on both success and a
                // server-reported failure.
                dialogCoordinadorEventos.dismiss();
                if (estatus.equals("1")) {
                    if (jsonArray != null) {
                        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.reyclerViewEventos);
                        mRecyclerView.setHasFixedSize(false);

                        EventosAdapterCoordinador mAdapterEventosCoordinador = new EventosAdapterCoordinador(this, jsonArray);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        mRecyclerView.setAdapter(mAdapterEventosCoordinador);
                    }
                } else {
                    // Any estatus other than "1" shows the server's own mensaje text.
                    showMessage(mensaje);
                }
            }
        } catch (final JSONException e) {
            Log.e("JSONException E.:",e.toString());
            // Parsing failures, including a missing estatus or mensaje key, show a generic message
            // and close the request dialog.
            showMessage(getResources().getString(R.string.problemasObtEventos));
            dialogCoordinadorEventos.dismiss();
        }
    }


    @Override
    public void onBackPressed(){
        Intent intent = new Intent();
        intent.setClass(this,MenuInicio.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean isNetworkConnected() {
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
    }

    public void showMessage(String mensaje){
        // Non-cancelable, so only the single neutral button closes the dialog.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle("ProcurIT");
        alert.setMessage(mensaje);
        alert.setNeutralButton(getResources().getString(R.string.aceptar) , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate, so the general progress dialog closes as soon as the screen
        // is shown; the catch covers a dialog that was never created.
        try{
            if(dialogEventos.isShowing()){
                dialogEventos.dismiss();
            }
        }catch (Exception e){
            Log.e("Eventos","No se creo dialog");
        }
    }

    public void ProgressDialog(){
        dialogEventos = MetodosRepo.showProgressDialog(this, getResources().getString(R.string.obteniendoInformacion));
    }
}
