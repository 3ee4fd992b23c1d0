/*
 * Shows a horizontal list of events, and the user type decides where the list comes from.
 * Ambassadors ("TipoUsuario" "3") get events from the local database, minus those whose activation
 * point is finished. Any other user type gets events from the server's "api/sync-eventos"
 * endpoint. informacionEventos fills the header texts, stores the GPS coordinates in fields and
 * then picks a branch, so the db and coordinate fields are set before either branch reads them. In
 * the server branch, menuCoordinador opens a progress dialog and starts the request; decodeResult
 * then closes that dialog and either installs the list or shows an alert.
 */
package com.mimetro.procurIT.procurIT;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.CirclePagerIndicatorDecoration;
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

public class FragmentEventos extends Fragment {
    /**
     * Inflated view that every method uses for its Context and lookups, so it must be set in
     * onCreateView before any other method runs.
     */
    View rootView;

    /**
     * Assigned in informacionEventos; menuEmbajador depends on that assignment having happened.
     */
    DataBaseHandler db;
    /**
     * Coordinates as text, captured once per view creation and sent as request parameters in the
     * server branch.
     */
    String latitudEvento,longitudEvento;
    /**
     * Created in menuCoordinador and dismissed either in the offline branch or in decodeResult
     * once the reply arrives.
     */
    android.app.ProgressDialog dialogCoordinadorEventos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.eventosprocur,container,false);

        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment","eventos");
        informacionEventos();

        return rootView;
    }

    public void informacionEventos(){
        try {
            // Any exception from recoloring the shared tab background is ignored so the rest of
            // the screen still builds.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorPrimary));
        }catch (Exception e){

        }
        db =  new DataBaseHandler(rootView.getContext());

        String nombreEvento = (db).getLabelEventoParam();

        TextView tvEvento = (TextView)rootView.findViewById(R.id.tvEvento);
        tvEvento.setText(nombreEvento);
        tvEvento.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        GPSLocation gpsLocation = MetodosRepo.getUbication(rootView.getContext());
        // Concatenating with "" turns the doubles into text, for example a latitude of 19.5
        // becomes "19.5".
        latitudEvento = gpsLocation.getLatitude()+"";
        longitudEvento = gpsLocation.getLongitude()+"";

        TextView tv_nota = (TextView)rootView.findViewById(R.id.tvNota);
        tv_nota.setText(getResources().getString(R.string.notaEvento));
        tv_nota.setTypeface(MetodosRepo.font(rootView.getContext(),1));

        // Only the value "3" selects the local-database branch; every other value goes to the
        // server request.
        if(MetodosRepo.getPreference(rootView.getContext(), "TipoUsuario").equals("3")){
            menuEmbajador();
        }else{
            menuCoordinador();
        }

    }

    public void menuEmbajador(){
        ArrayList<DBEventos> dbEventosArrayList = db.getAllEventos(rootView.getContext());
        Log.e("TAREAS SIZE","antes"+dbEventosArrayList.size());
        //Remover eventos Finalizados
        Log.e("test",dbEventosArrayList.toString());
        // The index advances only when nothing is removed, because remove shifts the next event
        // into slot i; with [A finished, B], i stays 0 after removing A, so B is checked next.
        for (int i = 0; i <dbEventosArrayList.size() ; ) {
            // A status of "1" for the event's activation point marks it finished, so the event is
            // dropped.
            String pdvStatus = db.getFinalizarPunto(dbEventosArrayList.get(i).getPuntoActivacionId());
            if(pdvStatus.equals("1"))dbEventosArrayList.remove(i);
            else i++;
        }
        Log.e("TAREAS SIZE","despues"+dbEventosArrayList.size());

        RecyclerView reyclerViewEventos = (RecyclerView) rootView.findViewById(R.id.reyclerViewEventos);
        reyclerViewEventos.setHasFixedSize(false);
        // The adapter is kept in a static field of Eventos rather than a local, so it outlives
        // this call.
        Eventos.mAdapterEventos = new EventosAdapter( rootView.getContext(), dbEventosArrayList,getActivity());
        LinearLayoutManager layoutManagerLug =new LinearLayoutManager( rootView.getContext(),LinearLayoutManager.HORIZONTAL,false);
        reyclerViewEventos.setLayoutManager(layoutManagerLug);
        // The dot indicator, the horizontal layout and the PagerSnapHelper together make the list
        // move one event per page; the server branch adds neither the indicator nor the snap
        // helper.
        reyclerViewEventos.addItemDecoration(new CirclePagerIndicatorDecoration());
        reyclerViewEventos.setAdapter(Eventos.mAdapterEventos);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(reyclerViewEventos);
    }

    public void menuCoordinador(){
        Log.e("embajador=>","ingreseCoordinador");
        // The dialog must exist before the request starts, because decodeResult dismisses it
        // without a null check.
        dialogCoordinadorEventos = MetodosRepo.showProgressDialog(rootView.getContext(),getResources().getString(R.string.obtenerEventos));
        obtenerEventosCoordinador(MetodosRepo.getPreference(rootView.getContext(),"Token_registered"),latitudEvento,longitudEvento);
    }

    public void obtenerEventosCoordinador(String token,String latitud,String longitud)
    {
        final NetworkInfo networkInfo = Connectivity.getNetworkInfo(rootView.getContext());
        // Both conditions are required: an active network, and a connection type and subtype that
        // Connectivity rates as fast. Otherwise the progress dialog closes and a toast is shown.
        if (isNetworkConnected() && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
            String globalUrl=MetodosRepo.getPreference(rootView.getContext(),"URLAmbiente");
            // No separator is added, so the stored base URL must end in "/"; a base "B/" gives
            // "B/api/sync-eventos".
            String url = globalUrl+"api/sync-eventos" ;
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", token);
            params.put("Coordenadas[longitud]", longitud);
            params.put("Coordenadas[latitud]", latitud);
            params.put("language", MetodosRepo.Idioma());

            // AsyncTaskLoopJ performs the call and hands the response text to tareaFinalizada,
            // which routes it to decodeResult.
            new AsyncTaskLoopJ(rootView.getContext(), url, getResources().getString(R.string.obtenerEventos), new LoopInterface() {
                @Override
                public void tareaFinalizada(String result) {
                    decodeResult(result);
                }
            }).executeLoopjCall(params);
            Log.e("##TAG_URL_REQUEST##", "URL: "+url);
        } else {
            if (dialogCoordinadorEventos != null) {
                dialogCoordinadorEventos.dismiss();
            }
            Toast.makeText(rootView.getContext(), getString(R.string.verificaInternet), Toast.LENGTH_LONG).show();

        }
    }
    public void decodeResult(String result) {
        JSONObject jo;
        JSONArray jArray;
        // Wrapping the raw reply under "data" lets JSONObject parse it; a reply that is not a JSON
        // object makes getJSONObject("data") throw, which leads to the catch block.
        String MODRESULT="{\"data\":" + result + "}";
        Log.w("### MODRESULT:::>>",MODRESULT);
        try
        {
            jo = new JSONObject(MODRESULT);
            JSONObject mJSONObject = jo.getJSONObject("data");
            if(mJSONObject!=null)
            {
                if(mJSONObject.has("eventos")==true)
                {
                    // "eventos" is read as text first, because a JSON null reads as "null"; in
                    // that case jArray stays null and no list is installed.
                    String eventos=mJSONObject.getString("eventos");
                    if(!eventos.equals("null"))jArray = mJSONObject.getJSONArray("eventos");
                    else jArray=null;
                }
                else jArray=null;
                // A missing "estatus" or "mensaje" key throws JSONException, so the catch block
                // handles malformed replies too.
                String estatus=mJSONObject.getString("estatus");
                String mensaje=mJSONObject.getString("mensaje");
                dialogCoordinadorEventos.dismiss();
                // Status "1" with a null event array leaves the screen empty; any other status
                // shows the server's message in an alert.
                if(estatus.equals("1"))
                {
                    if(jArray!=null)
                    {
                        RecyclerView reyclerViewEventos = (RecyclerView) rootView.findViewById(R.id.reyclerViewEventos);
                        reyclerViewEventos.setHasFixedSize(false);
                        // This adapter reads the JSON array directly and is not stored in
                        // Eventos.mAdapterEventos.
                        EventosAdapterCoordinador eventosAdapterCoordinador = new EventosAdapterCoordinador( rootView.getContext(), jArray);
                        LinearLayoutManager layoutManagerLug =new LinearLayoutManager( rootView.getContext(),LinearLayoutManager.HORIZONTAL,false);
                        reyclerViewEventos.setLayoutManager(layoutManagerLug);
                        reyclerViewEventos.setAdapter(eventosAdapterCoordinador);
                    }
                }else showMessage(mensaje);
            }
        } catch (JSONException e) {
            Log.e("JSONException E.:",e.toString());
            // On a parse failure the alert is built before the progress dialog is dismissed.
            showMessage(rootView.getResources().getString(R.string.problemasObtEventos));
            dialogCoordinadorEventos.dismiss();
        }

    }

    public boolean isNetworkConnected() {
        ConnectivityManager connextivityManager = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connextivityManager.getActiveNetworkInfo();
        // All three checks must pass; a null active network means no connection at all.
        return activeNetwork != null
                && activeNetwork.isConnected()
                && activeNetwork.isAvailable();
    }
    public void showMessage(final String message){
        // A screen left while the request ran shows nothing.
        if (!isAdded()) return;
        AlertDialog.Builder builder;
        builder= new AlertDialog.Builder(rootView.getContext());
        // Not cancelable, so back and outside taps are ignored and only the button closes the
        // alert.
        builder.setCancelable(false);
        builder.setTitle("ProcurIT");
        builder.setMessage(message);
        builder.setNeutralButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
