/*
 * Shows an event on a Google map and, for user type "3", drives the event's action button through
 * confirmation, check-in and the form. onCreateView reads the fragment arguments and picks one of
 * two setups; onMapReady later draws either the event plus the user's stored position, or the
 * place passed in the activity intent. Button taps go through Click, which either opens
 * FragmentFormulario or sends a request whose reply decodeResult turns into a local action change,
 * a stored check record and a relabelled button. A check-in made without a fast connection is
 * stored locally as "no enviado", which later makes the button lead to the form. The counter
 * intentosCheckout is shared by the online and offline check-in paths.
 */
package com.mimetro.procurIT.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentFormulario;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the MapView hands its map back to onMapReady each time
 * getMapAsync is called.
 */
public class MapaEventoFragment extends Fragment implements OnMapReadyCallback{
    MapView mapFragment;
    //---------------------------------------- GOOLE MAP Atributos --------------------------------------------------------
    View rootView;

    //---------------------------------------- Atibutos -------------------------------------------------------------------
    Button buttonEvento;
    Intent intent;
    /**
     * Created only in the type-3 setup; the coordinator path never reaches the methods that use
     * it, because its button is hidden.
     */
    DataBaseHandler db;
    /**
     * Event-user record read in informacionEmbajador with MenuInicio.puntoID; its id is the
     * evento_usuario_id sent to both endpoints and stored with local check records, and
     * mostrarBoton swaps it for a blank "Sin estatus" record when the status lookup fails.
     */
    DBEventoUsuario accionEvento;
    Context context;
    /**
     * Fragment arguments; informacionEmbajador reads idEvento, nombre_evento, formulario_id,
     * position and PuntoActivacionId from it.
     */
    Bundle bundle;
    private FragmentActivity contextfr;
    String idEvento;
    /**
     * "3" selects the map with the event and the user's own position plus the action button; any
     * other value shows only the intent's place and hides the button.
     */
    String tipoUsuario;
    /**
     * Counts check-in attempts made while GPS is on but a coordinate reads 0.0; checkIn and
     * insertCheckinBd both use it and it is never reset here, so the fifth such attempt goes ahead
     * with the zero position.
     */
    int intentosCheckout=0;
    String evento;
    String formulario_id;
    String position;
    /**
     * Static copy of the last bundle handed to FragmentFormulario in Click, so it is reachable
     * without this instance.
     */
    public static Bundle infoFormulario;
    ProgressDialog dialog;
    /**
     * Point id from the arguments; Click's first read, decodeResult and the re-reads in
     * insertCheckinBd use it, while the initial read, the id lookups and the offline action update
     * use MenuInicio.puntoID.
     */
    String puntoId = "";
    /**
     * Inflates the layout, asks for the map and then splits on tipoUsuario; the arguments must
     * carry tipoUsuario, since it is compared with no fallback.
     */
    @Override
    // Inflar el mapa
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mapa_evento, container, false);

        mapFragment = (MapView) rootView.findViewById(R.id.map);
        mapFragment.getMapAsync(this);
        context = rootView.getContext();
        // A coordinator's event (InformacionEvento) has the place in the extras of its row.
        intent = getActivity().getIntent();
        // The arguments bundle is passed to the MapView as its saved state.
        mapFragment.onCreate(getArguments());

        bundle = getArguments();
        tipoUsuario = bundle.getString("tipoUsuario");
        Log.e("usuariomapa",tipoUsuario);
        if(tipoUsuario.equals("3")) informacionEmbajador(); else informacionCoordinador();
        return rootView;
    }
    /**
     * Type-3 setup: wires the button to Click, copies the event fields from the arguments, loads
     * the current action, stores a fresh location and labels the button from that action. db has
     * to exist before accionEvento is read and before mostrarBoton queries it.
     */
    public void informacionEmbajador(){
        db = new DataBaseHandler(getContext());
        buttonEvento = (Button) rootView.findViewById(R.id.btnmapa);
        buttonEvento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Click();
            }
        });
        // Missing keys leave these null; idEvento is later parsed with Integer.parseInt in
        // mostrarBoton, Click and infoCheckin, so it must be numeric.
        idEvento = bundle.getString("idEvento");
        evento = bundle.getString("nombre_evento");
        formulario_id = bundle.getString("formulario_id");
        position = bundle.getString("position");
        puntoId = bundle.getString("PuntoActivacionId");
        accionEvento = db.accionEvento(idEvento, rootView.getContext(),MenuInicio.puntoID);

        //Para el mapa.
        ubicacion();
        mostrarBoton(accionEvento.getAccion());
    }

    /**
     * Coordinator setup: the button is made invisible, so Click and the check-in flow are never
     * reached for these users.
     */
    public void informacionCoordinador(){
        buttonEvento = (Button)rootView.findViewById(R.id.btnmapa);
        buttonEvento.setVisibility(rootView.INVISIBLE);
    }
    /**
     * Styles the button and sets its label from the action name: "Confirmar" and "Contestar" map
     * to their strings, "Sin estatus" disables the button, and any other value keeps the previous
     * label.
     */
    public void mostrarBoton(String accion){
        //Obtener el boton y ponerle el color
        try{
            buttonEvento.setBackgroundResource(R.drawable.botonprocureit);
            buttonEvento.setTextColor(context.getResources().getColor(R.color.colorLetraEncabezado));
            buttonEvento.setTypeface(MetodosRepo.font(rootView.getContext(),3));
            buttonEvento.setTextSize(15);

            //Obtener el texto del boton
            String buttonText = "";
            switch (accion) {
                case "Checkin":
                    if (db.getCheckOutValidate(accionEvento.getId(), "checkin") && accion.equals("Contestar")) {
                        buttonText = getResources().getString(R.string.contestar);
                        buttonEvento.setText(buttonText);
                    } else {
                        // For "Checkin" the label becomes Contestar when
                        // db.getCheckOutValidate(..., "checkin") is true and the stored send
                        // status is "no enviado", as left by insertCheckinBd, and Check-in
                        // otherwise. The lookup parses idEvento, the idUsuario preference and
                        // MenuInicio.puntoID, so a non-numeric value lands in the catch below.
                        Integer id = db.getIdEvetoUsuario(Integer.parseInt(idEvento), Integer.parseInt(MetodosRepo.getPreference(context, "idUsuario")), Integer.parseInt(MenuInicio.puntoID));
                        String statusEnv = db.getCheckValidateEnviado("" + id, "checkin");
                        if (db.getCheckOutValidate(accionEvento.getId(), "checkin") && statusEnv.equals("no enviado")) {
                            buttonText = getResources().getString(R.string.contestar);
                            buttonEvento.setText(buttonText);
                        } else {
                            buttonText = getResources().getString(R.string.checkin);
                            buttonEvento.setText(buttonText);
                        }
                    }
                    break;
                case "Confirmar":
                    buttonText = getResources().getString(R.string.confirmar);
                    buttonEvento.setText(buttonText);
                    break;
                case "Contestar":
                    buttonText = getResources().getString(R.string.contestar);
                    buttonEvento.setText(buttonText);
                    break;
                case "Sin estatus":
                    buttonEvento.setEnabled(false);
                    break;
            }
        }catch (SQLiteException e) {
            accionEvento = new DBEventoUsuario();
            accionEvento.setAccion("Sin estatus");
            Toast.makeText(context,getResources().getString(R.string.problemasstatusevento), Toast.LENGTH_LONG).show();
            Log.e("Estatus de evento=>", e.toString());
        }catch (Exception e){
            accionEvento = new DBEventoUsuario();
            accionEvento.setAccion("Sin estatus");
            Toast.makeText(context, getResources().getString(R.string.problemasstatusevento), Toast.LENGTH_LONG).show();
            Log.e("Estatus de evento=>", e.toString());
        }
    }
    /**
     * Runs each time the map is delivered, including after every ubicacion() call, and adds
     * markers without clearing earlier ones; it reads tipoUsuario, which onCreateView sets.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(tipoUsuario.equals("3")){
            String latitudevento = MetodosRepo.getPreference(context,"latitudEvento");
            String longitudevento  =  MetodosRepo.getPreference(context,"longitudEvento");
            latitudevento = latitudevento.trim();
            longitudevento  = longitudevento .trim();
            String latitud = MetodosRepo.getPreference(context,"latitud");
            String longitud = MetodosRepo.getPreference(context,"longitud");
            latitud = latitud.trim();
            longitud = longitud.trim();
            String usuario = MetodosRepo.getPreference(context,"nombreUsuario");
            LatLng coordenadas;
            // Arreglo de puntos coordenados.
            String[][] coordenadasspeaker ={{evento,latitudevento,longitudevento,"1"},{usuario,latitud,longitud,"2"}};
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            // The camera moves to each point in turn, so the user's point, the second row, ends up
            // centred at zoom 15.
            for (int i= 0; i<2; i++){
                // Normalizar
                try {
                    // Stars and spaces are stripped before parsing, so " 19.4*" reads as 19.4; any
                    // parse failure puts the marker at 0,0.
                    coordenadas = new LatLng(Double.parseDouble(coordenadasspeaker[i][1].replace("*", "").replace(" ", "")), Double.parseDouble(coordenadasspeaker[i][2].replace("*", "").replace(" ", "")));
                } catch (Exception w) {
                    coordenadas = new LatLng(0.0, 0.0);
                }
                // Mostrar los puntos en el mapa.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordenadas, 15));
                // Color del marcador.
                if(coordenadasspeaker [i][3].equals("2"))
                    googleMap.addMarker(new MarkerOptions().position(coordenadas).icon(BitmapDescriptorFactory.defaultMarker(240)).title(coordenadasspeaker[i][0]));
                else
                    googleMap.addMarker(new MarkerOptions().position(coordenadas).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).title(coordenadasspeaker[i][0]));
            }
        }else{
            LatLng coordenadas;

            try {
                // The coordinator case reads latitud, longitud and direccion from the activity
                // intent; a missing extra makes getStringExtra return null, the replace call
                // throw, and the marker fall back to 0,0.
                coordenadas = new LatLng(Double.parseDouble(intent.getStringExtra("latitud").replace("*", "").replace(" ", "")), Double.parseDouble(intent.getStringExtra("longitud").replace("*", "").replace(" ", "")));

            } catch (Exception w) {
                coordenadas = new LatLng(0.0, 0.0);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordenadas, 15));
            googleMap.addMarker(new MarkerOptions().position(coordenadas).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).title(intent.getStringExtra("direccion")));

        }
    }

    /**
     * Requests the map again so onMapReady redraws, and refreshes the stored position it reads.
     */
    public void ubicacion() {
        mapFragment.getMapAsync(this);
        getUbication(context);
    }

    /**
     * Reads GPSLocation once and stores it under "latitud" and "longitud"; the strings are
     * compared because a double zero prints as "0.0". If either coordinate is zero both are stored
     * as "0", e.g. 19.4 and 0.0 become "0" and "0", which onMapReady parses as 0,0.
     */
    public void getUbication(Context context) {
        GPSLocation gpsl = new GPSLocation(context);
        String latitud = "" + gpsl.getLatitude();
        String longitud = "" + gpsl.getLongitude();

        if (!latitud.equals("0") && !latitud.equals("0.0") && !longitud.equals("0") && !longitud.equals("0.0")) {
            Log.e("ACTUALIZAR MAPA=>", "Latitud "+latitud+" Longitud "+longitud);
            MetodosRepo.setPreference(context, "latitud", latitud);
            MetodosRepo.setPreference(context, "longitud", longitud);
        }else{
            Log.e("NO ACTUALIZAR MAPA ===>", "");
            MetodosRepo.setPreference(context, "latitud", String.valueOf(0));
            MetodosRepo.setPreference(context, "longitud", String.valueOf(0));
        }
    }

    /**
     * Re-reads the action with the argument point id, then either opens the form, for "Contestar"
     * or an unsent stored check-in, or runs a server action.
     */
    public void Click(){
        final DBEventoUsuario accionUpdate = db.accionEvento(idEvento, context, puntoId);
        Integer id = db.getIdEvetoUsuario(Integer.parseInt(idEvento), Integer.parseInt(MetodosRepo.getPreference(context, "idUsuario")), Integer.parseInt(MenuInicio.puntoID));
        String statusEnv = db.getCheckValidateEnviado("" + id, "checkin");
        if(accionUpdate.getAccion().equals("Contestar") || (db.getCheckOutValidate(accionEvento.getId(), "checkin") && statusEnv.equals("no enviado")) ){
            // The form receives the event-user id as idEvento and the event id as id, plus the
            // form id and position taken from the arguments.
            final Bundle bundle = new Bundle();
            bundle.putString("formulario_id", formulario_id);
            bundle.putString("idEvento",accionUpdate.getId());
            bundle.putString("id",accionUpdate.getEventoId());
            bundle.putString("position",position);
            try {
                Log.e("positionEnviada=>", formulario_id);

                Fragment fragment = null;
                fragment = new FragmentFormulario();
                this.infoFormulario = bundle;
                fragment.setArguments(bundle);
                // Replaces the fragmentMenu container and adds the change to the back stack, so
                // Back returns to this map; the detach and attach of the same fragment run inside
                // this one transaction.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).addToBackStack(null).detach(fragment).attach(fragment).commit();
                mostrarBoton(accionUpdate.getAccion());
            }catch (SQLiteException e){
                Toast.makeText(context,"No se pudo obtener el boton de acción",Toast.LENGTH_LONG).show();
                Log.e("Obtener preguntas=>", e.toString());
            }

        }else{
            // The confirm-attendance request is prepared here but only sent for actions other than
            // "Checkin"; check-in goes to its own endpoint in enviarCheckin.
            String URL = MetodosRepo.getPreference(context, "URLAmbiente") + "api/confirmar-asistencia";
            final NetworkInfo info = Connectivity.getNetworkInfo(context);
            RequestParams params = new RequestParams();
            params.put("evento_usuario_id", String.valueOf(accionEvento.getId()));
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(context, "Token_registered"));
            params.put("language", MetodosRepo.Idioma());

            // Check-in asks for confirmation first; on accept, a connected and fast network sends
            // it now through checkIn, anything else stores it locally as "no enviado" so the
            // button later offers the form.
            if (accionUpdate.getAccion().equals("Checkin")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getResources().getString(R.string.checkintitulo));
                alertDialog.setTitle(context.getResources().getString(R.string.app_name));
                alertDialog.setPositiveButton(context.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(isNetworkConnected()&& Connectivity.isConnectionFast(info.getType(), info.getSubtype()))
                            checkIn();
                        else{
                            insertCheckinBd("no enviado");
                        }
                    }
                });

                alertDialog.setNegativeButton(getResources().getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else {
                // Other actions need a fast connection; the reply goes to decodeResult with "0"
                // for the event-user, coordinates and time, which only its "checkin" branch reads.
                if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
                    LoopInterface loopInterface = new LoopInterface() {
                        @Override
                        public void tareaFinalizada(String resultado) {
                            decodeResult(resultado, accionUpdate.getAccion(),"0","0","0","0");
                        }
                    };
                    AsyncTaskLoopJ asyncTask = new AsyncTaskLoopJ(context, URL, getResources().getString(R.string.enviandoinfo), loopInterface);
                    asyncTask.executeLoopjCall(params);

                } else {
                    MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), context, getResources().getString(R.string.app_name)).show();
                }

                Log.e("##TAG_URL_REQUEST##", "URL: " + URL);
            }
        }

    }

    /**
     * Handles a server reply. Wrapping the raw text as the value of "data" means getJSONObject
     * throws a JSONException when the reply is not a JSON object, as getString does when "estatus"
     * or "mensaje" is missing, so each of those ends in the send-problem message.
     */
    public void decodeResult(String string, String accion,String evento_u,String longitud,String latitud,String fecha) {

        string = "{\"data\":" + string + "}";
        Log.w("### MODRESULT:::>>", string);

        try {
            JSONObject object = new JSONObject(string);
            JSONObject InfoObjt = object.getJSONObject("data");
            String estatus ="",mensaje ="";
            if(InfoObjt!=null){
                estatus = InfoObjt.getString("estatus");
                mensaje  = InfoObjt.getString("mensaje");
                // estatus "1" is success; any other value shows the server's mensaje and changes
                // nothing locally.
                if(estatus.equals("1")){
                    // The lowercase "checkin" comes only from enviarCheckin; it marks the action,
                    // stores a check record flagged "enviado" with the same coordinates and time
                    // that were sent, then refreshes the screen.
                    if(accion.equals("checkin")) {
                        db.cambiarAccionEvento("checkin",idEvento, context,puntoId);
                        DBEventoUsuario accion2 = db.accionEvento(idEvento, context,puntoId);
                        db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), evento_u,longitud,latitud,"checkin","enviado",fecha));
                        // A screen left while the request ran keeps what was stored and shows nothing.
                        if (!isAdded()) return;
                        mostrarBoton(accion2.getAccion());
                        ubicacion();
                        showMessage(mensaje);
                        infoCheckin();
                    }else{
                        // Other actions are written back under the name passed in, then the button
                        // is relabelled from a fresh read.
                        db.cambiarAccionEvento(accion,idEvento, context,puntoId);
                        if (!isAdded()) return;
                        showMessage(mensaje);
                        DBEventoUsuario accion2 = db.accionEvento(idEvento, context,puntoId);
                        mostrarBoton(accion2.getAccion());
                    }

                }else{
                    showMessage(mensaje);
                }

            }else{
                showMessage(context.getResources().getString(R.string.conexionservidor));
                //error de conexión con el servidor
            }
        } catch (JSONException e) {
            showMessage(context.getResources().getString(R.string.problemasenvioinfo));
            Log.e("JSONException E.:", e.toString());
        }
    }

    /**
     * Returns early when detached, since getResources() and the dialog need the fragment attached
     * to its activity.
     */
    public void showMessage(String mensaje) {
        if (!isAdded()) return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(mensaje);
        alertDialog.setNeutralButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
    /**
     * True only when an active network exists and reports itself both connected and available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * MapView expects its host to forward lifecycle calls; here only onCreate, in onCreateView,
     * and onResume are forwarded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapFragment != null) mapFragment.onResume();
    }

    /**
     * Online check-in. With GPS on, a zero coordinate shows a warning and counts the attempt:
     * attempts seeing intentosCheckout 0 to 3 warn, and the fifth sees 4, passes "> 3" and sends
     * the zero position with a toast. With GPS off, only a reading with both coordinates nonzero
     * is sent; otherwise the tap does nothing.
     */
    public void checkIn() {
        GPSLocation gpst = MetodosRepo.getUbication(context);
        String latitud = "" + gpst.getLatitude();
        String longitud = "" + gpst.getLongitude();
        if (gpst.getGps()) {
            if (latitud.equals("0.0") || longitud.equals("0.0")) {
                AlertDialog.Builder alertDialog = MetodosRepo.showMessage(getResources().getString(R.string.sinubicaciondisposititvo), context, getResources().getString(R.string.app_name));
                if(intentosCheckout>3){
                    Toast.makeText(context,getResources().getString(R.string.sinubicaciondisposititvocontinuar), Toast.LENGTH_SHORT).show();
                    enviarCheckin(longitud, latitud, String.valueOf(accionEvento.getId()));
                }else {
                    alertDialog.show();
                }
                intentosCheckout++;
            } else {
                enviarCheckin(longitud, latitud, String.valueOf(accionEvento.getId()));
            }
        } else {
            if (!latitud.equals("0.0") && !longitud.equals("0.0")) {
                enviarCheckin(longitud, latitud, String.valueOf(accionEvento.getId()));
            }
        }
    }

    /**
     * Offline counterpart of checkIn with the same location rules and shared counter; instead of
     * sending, it marks the action "checkin" and stores a check record with the given status and
     * the current time, then shows the result and refreshes the button, location and check-in
     * label.
     */
    public void insertCheckinBd(String estatus) {

        GPSLocation gpst = MetodosRepo.getUbication(context);
        String latitud = "" + gpst.getLatitude();
        String longitud = "" + gpst.getLongitude();
        if (gpst.getGps()) {
            if (latitud.equals("0.0") || longitud.equals("0.0")) {
                AlertDialog.Builder alertDialog = MetodosRepo.showMessage(getResources().getString(R.string.sinubicaciondisposititvo), context, getResources().getString(R.string.app_name));
                if(intentosCheckout>3){
                    String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    db.cambiarAccionEvento("checkin", idEvento, context,MenuInicio.puntoID);
                    DBEventoUsuario accion2 = db.accionEvento(idEvento, context,puntoId);
                    db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"),String.valueOf(accionEvento.getId()), longitud, latitud, "checkin", estatus, dateStr));
                    showMessage(getResources().getString(R.string.sinubicaciondisposititvocontinuar));
                    mostrarBoton(accion2.getAccion());
                    ubicacion();
                    infoCheckin();
                }else {
                    alertDialog.show();
                }
                intentosCheckout++;
            } else {
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                db.cambiarAccionEvento("checkin", idEvento, context,MenuInicio.puntoID);
                DBEventoUsuario accion2 = db.accionEvento(idEvento, context,puntoId);
                db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"),String.valueOf(accionEvento.getId()), longitud, latitud, "checkin", estatus, dateStr));
                // These preference writes are followed by ubicacion(), which writes a new GPS
                // reading to the same keys.
                MetodosRepo.setPreference(context, "latitud",latitud);
                MetodosRepo.setPreference(context, "longitud",longitud);
                showMessage(getResources().getString(R.string.checkinregistrado));
                mostrarBoton(accion2.getAccion());
                ubicacion();
                infoCheckin();
            }
        } else {
            if (!latitud.equals("0.0") && !longitud.equals("0.0")) {
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                db.cambiarAccionEvento("checkin", idEvento, context,MenuInicio.puntoID);
                DBEventoUsuario accion2 = db.accionEvento(idEvento, context,puntoId);
                db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"),String.valueOf(accionEvento.getId()), longitud, latitud, "checkin", estatus, dateStr));
                MetodosRepo.setPreference(context, "latitud",latitud);
                MetodosRepo.setPreference(context, "longitud",longitud);
                showMessage(getResources().getString(R.string.checkinregistrado));
                mostrarBoton(accion2.getAccion());
                ubicacion();
                infoCheckin();
            }
        }
    }

    /**
     * Posts to api/checkin with the token, event-user id, coordinates, language and a timestamp
     * formatted "yyyy-MM-dd HH:mm:ss"; the timestamp is final so the callback stores the same
     * value that was sent.
     */
    public void enviarCheckin(final String longitud, final String latitud,final String evento_id) {
        String URL = MetodosRepo.getPreference(context, "URLAmbiente") + "api/checkin";
        final RequestParams params = new RequestParams();
        Log.e("eventoobt=>", idEvento);
        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(context, "Token_registered"));
        params.put("evento_usuario_id", evento_id);
        params.put("coordenadas[longitud]", longitud);
        params.put("coordenadas[latitud]", latitud);
        final String datestring = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("fecha_hora", datestring);
        params.put("language", MetodosRepo.Idioma());

        LoopInterface loopInterface = new LoopInterface() {
            @Override
            public void tareaFinalizada(String resultado) {
                decodeResult(resultado, "checkin",evento_id,longitud,latitud,datestring);
            }
        };
        AsyncTaskLoopJ asyncTask = new AsyncTaskLoopJ(context, URL, getResources().getString(R.string.enviandoinfo), loopInterface);
        asyncTask.executeLoopjCall(params);

    }
    /**
     * Writes the stored check-in time into the static tvcheckin label of
     * FragmentInformacionEvento; a record with "sin informacion" as token or "null" as time gives
     * a single space.
     */
    public void infoCheckin(){
        String eventoUsuario = ""+db.getIdEvetoUsuario(Integer.parseInt(idEvento),Integer.parseInt(MetodosRepo.getPreference(context, "idUsuario")),Integer.parseInt(MenuInicio.puntoID));
        DBConfiguracionChecks datoscheckin = db.getInfoCheck(eventoUsuario,"checkin");
        String mensaje = "";
        try {
            if(datoscheckin.getAccessToken().equals("sin informacion") || datoscheckin.getFechaHora().equals("null")){
                mensaje = " ";
            }else {
                // The formatted value is split on the space, then on "-" and ":", so "A-B-C H:M:S"
                // becomes "C B A H:M" after the label text; any other shape throws and the catch
                // writes a single space.
                String datetime = MetodosRepo.date(datoscheckin.getFechaHora(), "hrs");
                String partesfechas[] = datetime.split(" ");
                String hora[] = partesfechas[1].split(":");
                String horacheckin = hora[0] + ":" + hora[1];
                String fechas[] = partesfechas[0].split("-");
                String fechacheckin = fechas[2] + " " + fechas[1] + " " + fechas[0];
                mensaje = getResources().getString(R.string.msglabelcheckin) + " " + fechacheckin + " " + horacheckin;
            }

            FragmentInformacionEvento.tvcheckin.setText(mensaje);
        }catch (Exception e){
            FragmentInformacionEvento.tvcheckin.setText(" ");
        }
    }
    /**
     * Keeps the activity as a FragmentActivity before the superclass call; an activity of another
     * type fails the cast here.
     */
    @Override
    public void onAttach(Activity activity) {
        contextfr= (FragmentActivity)activity;
        super.onAttach(activity);
    }

}
