/*
 * Lets a signed-in device list its saved places, pick a new one on a map, and schedule an event
 * there, all in one activity that swaps layouts with setContentView. Startup posts the GPS
 * position to api/sync-ubicaciones and lists the returned lugares. The map flow syncs again in
 * mode "agregar" and, on status "1", posts the pin to api/create-lugar. The event form loads
 * campaigns, agencies and event types, then posts to api/create-evento. The view field tracks the
 * screen for back navigation, while latitudEvento, longitudEvento and address carry the chosen
 * point from the map callbacks to the create request.
 */
package com.mimetro.procurIT;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.SpinnerAdapterAgencias;
import com.mimetro.procurIT.globals.SpinnerAdapterTiposEventos;
import com.mimetro.procurIT.globals.SpinnerCampanasAdapter;
import com.mimetro.procurIT.globals.UbicacionesAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the map callback: mostrarMapa hands itself to getMapAsync, so onMapReady
 * runs once the map layout's fragment is ready.
 */
public class Ubicaciones extends AppCompatActivity  implements OnMapReadyCallback{

    private RecyclerView mRecyclerView;
    UbicacionesAdapter ubicacionesAdapter;
    TextView tvUbicaciones;
    SupportMapFragment mapFragment;
    /**
     * The chosen point is kept as strings because it arrives from GPS, from place text or from a
     * marker drag, and is sent as form text. opcionMostrar holds the mode passed to mostrarMapa,
     * and address holds the last geocoded or searched address line.
     */
    String latitudEvento, longitudEvento, opcionMostrar, address, access_token;
    Button agregarUbicacion,agregarEvento;
    /**
     * Holds the current screen, one of "inicio", "agregarUbicacion" or "agregarEvento".
     * onBackPressed switches on it, so any new screen needs a matching case there.
     */
    String view="inicio";
    PlaceAutocompleteFragment placeAutocompleteFragment;
    /**
     * Each dialog is created just before its request and dismissed in the matching decode method:
     * obtenerUbicaciones for the sync call, sendUbicaciones for create-lugar, and sendEventos for
     * create-evento.
     */
    ProgressDialog obtenerUbicaciones,sendUbicaciones,sendEventos;

    //componentes evento
    EditText setHoraInicio,setHorafin,setHoraLLegada;
    EditText etNombreEvento,etFecha,etContacto;
    TextInputLayout input_layout_etEvento,input_layout_etFecha;
    /**
     * These are static, so the spinners set up in decodeResultCampanaAgencias stay reachable from
     * the event-type callback. They point into the event form layout and are reassigned each time
     * that form loads.
     */
    public static Spinner spinnerCampana,spinnerAgencia,spinnerTipoEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_ubicaciones);
         tvUbicaciones = findViewById(R.id.tvUbicaciones);
        tvUbicaciones.setTypeface(MetodosRepo.font(this,3));
         // The sync starts at once; the list replaces this layout only after the server answers
         // with places.
         listaUbicaciones();
    }

    /**
     * The progress dialog is shown before agregarUbicacion is called, because both the offline
     * branch there and decodeResult dismiss obtenerUbicaciones and need it to exist. Mode "inicio"
     * makes decodeResult build the list instead of creating a place.
     */
    public void listaUbicaciones(){
        obtenerUbicaciones = MetodosRepo.showProgressDialog(this,getResources().getString(R.string.obteniendoInformacion));
        view="inicio";

        GPSLocation gps= MetodosRepo.getUbication(this);
        // The GPS coordinates become strings by concatenation with an empty string, to match the
        // string parameters that the request takes.
        agregarUbicacion(MetodosRepo.getPreference(this,"Token_registered"),""+gps.getLatitude(),""+gps.getLongitude(),"inicio");
    }

    /**
     * Adding a place starts from the device position, so the pin first appears where the user
     * stands.
     */
    public void onAgregarUbicacion(View v){
       view="agregarUbicacion";
        GPSLocation gps= MetodosRepo.getUbication(this);
        mostrarMapa(""+gps.getLatitude(),""+gps.getLongitude(),"agregar Ubicacion");
    }

    /**
     * Inflates the map layout as the whole content and then looks up its fragments, so the lookups
     * must come after setContentView. The opcion text must be exactly "agregar Ubicacion" to
     * enable place creation, the search box and a draggable pin. Any other value shows a fixed pin
     * and enables only the event button.
     */
    public void mostrarMapa(String latitud,String longitud,String opcion) {
        view="agregarUbicacion";
        LayoutInflater li = getLayoutInflater();
        View vista = li.inflate(R.layout.agregar_ubicacion, null);
        setContentView(vista);
        placeAutocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

        agregarEvento = (Button)findViewById(R.id.agregarEvento);
        Button btcancelar = findViewById(R.id.btcancelar);
        btcancelar.setTypeface(MetodosRepo.font(this,1));
        agregarUbicacion = (Button)findViewById(R.id.agregarUbicacion);
        tvUbicaciones = (TextView)findViewById(R.id.tvUbicacionesAgregar);
        tvUbicaciones.setTypeface(MetodosRepo.font(this,3));
        TextView tvUbicacion = findViewById(R.id.tvUbicacion);
        tvUbicacion.setText(this.getResources().getString(R.string.ubicacion));
        tvUbicacion.setTypeface(MetodosRepo.font(this,1));
        tvUbicacion.setTextSize(19);
        tvUbicacion.setTextColor(getResources().getColor(R.color.colorLetraEncabezado));
        if (opcion.equals("agregar Ubicacion")){
            agregarEvento.setEnabled(false);
            agregarUbicacion.setEnabled(true);
            agregarUbicacion.setTypeface(MetodosRepo.font(this,1));
            placeAutocompleteFragment.getView().setVisibility(View.VISIBLE);
            placeAutocompleteFragment.setHint("Buscar dirección");
            tvUbicaciones.setVisibility(View.INVISIBLE);
        }else{
            agregarEvento.setEnabled(true);
            agregarEvento.setTypeface(MetodosRepo.font(this,1));
            agregarUbicacion.setEnabled(false);
            placeAutocompleteFragment.getView().setVisibility(View.INVISIBLE);
            tvUbicaciones.setTypeface(MetodosRepo.font(this,3));
            tvUbicaciones.setTextSize(24);
            tvUbicaciones.setText(this.getResources().getString(R.string.ubicacion));
        }

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapUbicaciones);
        // These are stored before getMapAsync because onMapReady reads these fields rather than
        // taking arguments.
        latitudEvento = latitud;
        longitudEvento = longitud;
        opcionMostrar=opcion;
        mapFragment.getMapAsync(this);


    }

    /**
     * Scales the pin_mapa drawable to a 75 by 90 pixel bitmap without filtering. Every marker
     * added in this class calls it again to get its icon.
     */
    public static Bitmap iconoMapa(Context context) {
        int height = 90;
        int width = 75;

        BitmapDrawable bitmapdraw = (BitmapDrawable)context.getResources().getDrawable(R.drawable.pin_mapa);
        Bitmap b = bitmapdraw.getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
        return smallMarker;
    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Reverse geocoding runs synchronously on the main thread and asks for at most one address
        // in the device's default locale.
        final Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());
        try {
            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitudEvento),
                    Double.parseDouble(longitudEvento),1);
            try {
                // The body reads only the first address. An empty list makes get(0) throw
                // IndexOutOfBoundsException and a null list throws NullPointerException; both are
                // caught below and show the no-location dialog.
                for(int i=0;i<=addresses.size();i++) {
                    address = addresses.get(0).getAddressLine(0);
                    tvUbicaciones.setTextSize(17);
                    tvUbicaciones.setTypeface(MetodosRepo.font(this,3));
                    tvUbicaciones.setText(address);
                    LatLng latLngUb = new LatLng(Double.parseDouble(latitudEvento),Double.parseDouble(longitudEvento));
                    // Zoom 15 centres the camera close enough to show the streets around the
                    // point.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngUb, 15));
                    // The pin can be dragged only in add mode; the drag listener below then moves
                    // the stored point.
                    if (opcionMostrar.equals("agregar Ubicacion")){
                        googleMap.addMarker(new MarkerOptions().position(latLngUb)
                                .icon(BitmapDescriptorFactory.fromBitmap(iconoMapa(this)))
                                .title(address)).setDraggable(true);
                    }else{
                        googleMap.addMarker(new MarkerOptions().position(latLngUb)
                                .icon(BitmapDescriptorFactory.fromBitmap(iconoMapa(this)))
                                .title(address)).setDraggable(false);
                    }

                }
            }catch (IndexOutOfBoundsException | NullPointerException e){
                MetodosRepo.dialog(this," ",this.getResources().getString(R.string.sinubicaciondisposititvo)).show();
            }
        } catch (IOException e) {
            // Geocoder throws IOException when the lookup can't be done. No marker has been added
            // at that point, and the user gets the same no-location dialog.
            Log.e("falló", e.getMessage());
            MetodosRepo.dialog(this," ",this.getResources().getString(R.string.sinubicaciondisposititvo)).show();
            e.printStackTrace();
        }

        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker arg0) {

            }

            // After a drag the map is cleared and redrawn at the new position. latitudEvento and
            // longitudEvento are updated before geocoding, so a later create uses the dragged
            // point even if the lookup then fails. The redrawn marker stays draggable, so the pin
            // can be moved again.
            @Override
            public void onMarkerDragEnd(Marker arg0) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(arg0.getPosition()));
                googleMap.clear();
                latitudEvento=arg0.getPosition().latitude+"";
                longitudEvento=arg0.getPosition().longitude+"";
                try {
                    List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitudEvento),
                            Double.parseDouble(longitudEvento),1);
                    try {
                        String informacionDirec="";
                        // Only the first address line is kept as address. It titles the marker and
                        // is later sent as Lugar[direccion].
                        for(int i=0;i<=addresses.size();i++) {
                            informacionDirec = addresses.get(0).getAddressLine(0);
                            address = informacionDirec;
                        }

                        LatLng latLngUb = new LatLng(Double.parseDouble(latitudEvento),Double.parseDouble(longitudEvento));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngUb, 15));
                        googleMap.addMarker(new MarkerOptions().position(latLngUb)
                                .icon(BitmapDescriptorFactory.fromBitmap(iconoMapa(Ubicaciones.this)))
                                .title(address)).setDraggable(true);

                    }catch (IndexOutOfBoundsException e){
                        // An empty geocoder result ends here. The map stays cleared with no
                        // marker, while the new coordinates remain stored.
                        MetodosRepo.dialog(Ubicaciones.this," ",Ubicaciones.this.getResources().getString(R.string.sinubicaciondisposititvo)).show();
                    }
                } catch (IOException e) {
                    MetodosRepo.dialog(Ubicaciones.this," ",Ubicaciones.this.getResources().getString(R.string.sinubicaciondisposititvo)).show();
                    Log.e("falló", e.getMessage());
                    e.printStackTrace();
                }



            }

            @Override
            public void onMarkerDrag(Marker arg0) {

            }

        });

        // A search result replaces the pin: the map is cleared, a draggable marker is placed at
        // the chosen place, and the place's full address becomes address.
        placeAutocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // "lat/lng: (lat,lng)" -> [lat, lng]
                String[] latlong =  place.getLatLng().toString().replace("(","").replace(")","").replace("lat/lng:","").split(",");
                address=place.getAddress().toString();
                googleMap.clear();

                // Example: "lat/lng: (10.5,-20.25)" becomes " 10.5" and "-20.25".
                // Double.parseDouble accepts the leading space, and crearLugar trims it before
                // sending.
                latitudEvento =latlong[0];
                longitudEvento =latlong[1];
                LatLng latLngUb = new LatLng(Double.parseDouble(latitudEvento),Double.parseDouble(longitudEvento));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngUb, 15));
                googleMap.addMarker(new MarkerOptions().position(latLngUb)
                        .icon(BitmapDescriptorFactory.fromBitmap(iconoMapa(Ubicaciones.this)))
                        .title(place.getAddress().toString())).setDraggable(true);
            }

            @Override
            public void onError(Status status) {
                 // A search error is only shown briefly as the status text; the map keeps its
                 // current pin.
                 Toast.makeText(getApplicationContext(), status.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Removes the map and search fragments that came with the map layout, then reloads through the
     * same sync call used at startup. The list layout is set only if that sync returns places.
     */
    public void cancelarUbicacion(View v){

        getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
        getFragmentManager().beginTransaction().remove(placeAutocompleteFragment).commit();
        listaUbicaciones();
    }

    /**
     * Click handler shared by the two buttons of the map layout, which it tells apart by view id.
     * The token is re-read from preferences and kept in access_token, which crearEvento later
     * sends.
     */
    public void agregarUbicacionOEvento(View vi){
        access_token = MetodosRepo.getPreference(this,"Token_registered");
        switch (vi.getId()){
            case R.id.agregarEvento:
                view="agregarEvento";
                // The event form replaces the map layout. The fragment fields keep their earlier
                // references, which onBackPressed and respuestaSendUbicacion remove later.
                setContentView(R.layout.formulario_evento);
                final EditText setfecha = findViewById(R.id.etFecha);
                TextView tvNombre = findViewById(R.id.tvNombre);
                TextView tvHora = findViewById(R.id.tvHora);
                TextView tvCampana = findViewById(R.id.tvCampana);
                TextView tvTipoEvento = findViewById(R.id.tvTipoEvento);
                TextView tvAgencia = findViewById(R.id.tvAgencia);
                TextView tvContacto = findViewById(R.id.tvContacto);
                TextView tvHoraLlegada = findViewById(R.id.tvHoraLlegada);
                TextView tvHoraInicio = findViewById(R.id.tvHoraInicio);
                TextView tvHoraFin = findViewById(R.id.tvHoraFin);

                tvNombre.setTypeface(MetodosRepo.font(this,1));
                tvHora.setTypeface(MetodosRepo.font(this,1));
                tvCampana.setTypeface(MetodosRepo.font(this,1));
                tvAgencia.setTypeface(MetodosRepo.font(this,1));
                tvContacto.setTypeface(MetodosRepo.font(this,1));
                tvHoraLlegada.setTypeface(MetodosRepo.font(this,1));
                tvHoraInicio.setTypeface(MetodosRepo.font(this,1));
                tvHoraFin.setTypeface(MetodosRepo.font(this,1));
                tvTipoEvento.setTypeface(MetodosRepo.font(this,1));

                setHoraInicio = findViewById(R.id.etHoraInicio);
                setHorafin = findViewById(R.id.etHoraFin);
                setHoraLLegada = findViewById(R.id.etHoraLLegada);

                // The date and time fields are disabled, so their values come only from the picker
                // dialogs opened by the icons next to them.
                setfecha.setEnabled(false);
                setHoraInicio.setEnabled(false);
                setHorafin.setEnabled(false);
                setHoraLLegada.setEnabled(false);

                ImageView imgFecha = (ImageView) findViewById(R.id.imgFecha);

                etNombreEvento = (EditText)findViewById(R.id.etNombreEvento);
                etFecha = (EditText)findViewById(R.id.etFecha);
                etContacto = (EditText)findViewById(R.id.etContacto);

                // This is called after the form layout is set, because decodeResultCampanaAgencias
                // looks up the spinners by id in the current layout.
                getCampanasYAgencias(access_token);

                imgFecha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater li = getLayoutInflater();
                        View view = li.inflate(R.layout.pregunta_fecha, null);
                        final AlertDialog dialogFecha = new AlertDialog.Builder(Ubicaciones.this).create();
                        final DatePicker fecha = view.findViewById(R.id.datePicker);
                        dialogFecha.setView(view);
                        Button btAceptar = (Button)view.findViewById(R.id.btAceptar);
                        Button btCancelar = view.findViewById(R.id.btCancelar);
                        final TextView tvValidacion = view.findViewById(R.id.tvTituloPregunta);
                        btCancelar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFecha.dismiss();
                            }
                        });
                        btAceptar.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                Integer anio = (Integer) fecha.getYear();
                                // DatePicker months start at 0, hence the +1. A month or day under
                                // 10 gets a leading zero, so month index 2 and day 7 become "03"
                                // and "07" in the yyyy-MM-dd text.
                                Integer mes = (Integer) fecha.getMonth() + 1;
                                Integer dia = (Integer) fecha.getDayOfMonth();
                                String mesBien = "";
                                String diaBien ="";
                                if (mes < 10) {
                                    mesBien = "0";
                                } else {
                                    mesBien = "";
                                }
                                if (dia < 10) {
                                    diaBien = "0";
                                } else {
                                    diaBien = "";
                                }
                                String anioS= anio.toString();
                                String diaS= diaBien+dia.toString();
                                String mesS = mesBien+mes.toString();
                                String fecha=anioS+"-"+mesS+"-"+diaS;
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    // Formatting and then parsing today's date drops the time of
                                    // day. A chosen date equal to today is therefore not before d
                                    // and is accepted; only earlier days show the validation text
                                    // and keep the dialog open.
                                    Date d = sdf.parse(sdf.format(new Date()));
                                    Date d2 = sdf.parse(fecha);
                                    if (d2.before(d)) {
                                        tvValidacion.setText(Ubicaciones.this.getResources().getString(R.string.valfechaevento));
                                        tvValidacion.setTextSize(12);
                                        tvValidacion.setTypeface(MetodosRepo.font(Ubicaciones.this,1));
                                        tvValidacion.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    }else{
                                        setfecha.setText(fecha);
                                        dialogFecha.dismiss();
                                    }
                                }catch (Exception e){

                                }

                            }
                        });
                        dialogFecha.show();
                    }
                });

                // Each time icon opens the same dialog and passes a key that tells dialogHora
                // which field to fill.
                ImageView imgHoraInicio = (ImageView) findViewById(R.id.imgHoraInicio);
                imgHoraInicio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHora("hora_inicio");
                    }
                });

                ImageView imgHoraFin = (ImageView) findViewById(R.id.imageHoraFin);
                imgHoraFin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHora("hora_fin");
                    }
                });

                ImageView imgHoraLlegada = (ImageView) findViewById(R.id.imgHoraLLegada);
                imgHoraLlegada.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHora("hora_llegada");
                    }
                });

                break;
            case R.id.agregarUbicacion:
                view="agregarUbicacion";
                 // Mode "agregar" makes decodeResult call crearLugar with the stored point and
                 // address once the sync status is "1".
                 agregarUbicacion(access_token,latitudEvento,longitudEvento,"agregar");
                break;
        }
    }

    /**
     * Posts the token and coordinates to api/sync-ubicaciones on the base URL stored under
     * URLAmbiente, then hands the response and forma to decodeResult. The request goes out only
     * when a network is connected and Connectivity rates it fast. Otherwise obtenerUbicaciones is
     * dismissed and the network dialog is shown, so that dialog must already exist.
     */
    public void agregarUbicacion(final String token,final String lat,final String lng,final String forma){
        NetworkInfo network = Connectivity.getNetworkInfo(this);
        if(this.isNetworkConnected() &&
                Connectivity.isConnectionFast(network.getType(), network.getSubtype())){
            String URL = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente")+"api/sync-ubicaciones";
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", token);
            params.put("Coordenadas[longitud]",lng);
            params.put("Coordenadas[latitud]",lat);
            params.put("language", MetodosRepo.Idioma() );
            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, URL, new LoopInterface(){
                @Override
                public void tareaFinalizada(String result) {
                    decodeResult(result,forma);
                }
            });
            loopj.executeLoopjCall(params);
            Log.e("##TAG_URL_REQUEST##","URL: " + URL);
        } else{
            obtenerUbicaciones.dismiss();
            MetodosRepo.DialogRed(this);
        }
    }

    /**
     * Requests campaigns and agencies for the event form from api/sync-evento-data, with the v2
     * flag sent as "1". When offline, only the network dialog is shown and the spinners stay
     * empty.
     */
    public void getCampanasYAgencias(final String token){
        NetworkInfo network = Connectivity.getNetworkInfo(this);
        if(this.isNetworkConnected() &&
                Connectivity.isConnectionFast(network.getType(), network.getSubtype())){
            String URL = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente")+"api/sync-evento-data";
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", token);
            params.put("v2", "1");
            params.put("language", MetodosRepo.Idioma() );
            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, URL, new LoopInterface(){
                @Override
                public void tareaFinalizada(String result) {
                    decodeResultCampanaAgencias(result);
                }
            });
            loopj.executeLoopjCall(params);
        } else{
            MetodosRepo.DialogRed(this);
        }
    }

    /**
     * Posts the chosen point and address to api/create-lugar. The coordinates are trimmed because
     * the search path can leave a leading space. sendUbicaciones is shown only when the request is
     * actually sent, and decodeResultLugar dismisses it.
     */
    public void crearLugar(final String token,final String lat,final String lng,final String direccion){
        NetworkInfo network = Connectivity.getNetworkInfo(this);
        if(this.isNetworkConnected() &&
                Connectivity.isConnectionFast(network.getType(), network.getSubtype())){
            sendUbicaciones = MetodosRepo.showProgressDialog(this,getResources().getString(R.string.enviandoinfo));
            String URL = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente")+"api/create-lugar";
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", token);
            params.put("Lugar[lng]",lng.trim());
            params.put("Lugar[lat]",lat.trim());
            params.put("Lugar[direccion]",direccion);
            params.put("language", MetodosRepo.Idioma() );
            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, URL, new LoopInterface(){
                @Override
                public void tareaFinalizada(String result) {
                    decodeResultLugar(result);
                }
            });
            loopj.executeLoopjCall(params);
        } else{
            MetodosRepo.DialogRed(this);
        }
    }


    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available; with no active network it returns false.
     */
    public boolean isNetworkConnected(){
        ConnectivityManager cm =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null){
            return false;
        } else
            return (ni != null && ni.isConnected() && ni.isAvailable());
    }

    /**
     * Every decoder wraps the raw body as {"data": body}, so the body must be a JSON object. An
     * array, an empty body or non-JSON text makes getJSONObject throw JSONException. The server
     * message goes to the result dialog whatever estatus was returned.
     */
    public void decodeResultLugar(String response){
        String result = "{\"data\":"+response+"}";
        Log.w("### MODRESULT:::>>",result);
        String mensaje="";
        try{
            JSONObject data = new JSONObject(result);
            JSONObject datos = data.getJSONObject("data");
            String estatus="";
            if(datos != null){
                estatus= datos.getString("estatus");
                mensaje= datos.getString("mensaje");
                sendUbicaciones.dismiss();
                respuestaSendUbicacion(mensaje);
            }else{
                showMessage(this.getResources().getString(R.string.conexionservidor));
            }
        }catch (JSONException e){
            Log.e("JSONException E.:",e.toString());
            // After a parse failure, mensaje may still be empty, so this dialog can appear with no
            // text.
            showMessage(mensaje);
            sendUbicaciones.dismiss();
        }
    }

    /**
     * Fills the campaign and agency spinners and presets the static selected ids to the first
     * entry of each array, so an event can be sent without touching the spinners. An empty array
     * makes getJSONObject(0) throw; the exception is only logged, and the steps after it are not
     * run.
     */
    public void decodeResultCampanaAgencias(String response){
        String result = "{\"data\":"+response+"}";
        Log.w("### MODRESULT:::>>",result);
        try{
            JSONObject data = new JSONObject(result);
            JSONObject output = data.getJSONObject("data");
            if(output != null){
                spinnerCampana =findViewById(R.id.campana);
                spinnerAgencia =findViewById(R.id.agencia);
                spinnerTipoEvento =findViewById(R.id.tipoEvento);
                JSONArray results = output.getJSONArray("agencias");
                JSONArray campanas = output.getJSONArray("campanas");

                Log.e("valores=>agencias",results.toString());
                Log.e("valores=>campanas",campanas.toString());
                SpinnerCampanasAdapter spinnerCampanasAdapter = new SpinnerCampanasAdapter(getApplicationContext(),campanas);
                spinnerCampana.setAdapter(spinnerCampanasAdapter);
                SpinnerCampanasAdapter.campanaid=campanas.getJSONObject(0).getString("id");

                // Event types depend on the campaign, so they are fetched for the first campaign
                // right after its id is preset. spinnerTipoEvento is assigned above, before this
                // request is made, so the callback can use it.
                listaTipoEventos(SpinnerCampanasAdapter.campanaid);

                SpinnerAdapterAgencias spinnerAgenciasAdapter = new SpinnerAdapterAgencias(getApplicationContext(),results);
                spinnerAgencia.setAdapter(spinnerAgenciasAdapter);
                SpinnerAdapterAgencias.agenciaid=results.getJSONObject(0).getString("id");

                String estatus= output.getString("estatus");
                String mensaje= output.getString("mensaje");
            }else{
                showMessage(this.getResources().getString(R.string.conexionservidor));
            }

        }catch (JSONException e){
            Log.e("JSONException E.:",e.toString());
        }
    }

    /**
     * Decodes the sync response for both modes. In "agregar" mode, status "1" triggers crearLugar
     * and any other status ends silently. In other modes, status "1" with a lugares array replaces
     * the content with the list layout and its adapter, while a missing or null lugares shows the
     * no-places message.
     */
    public void decodeResult(String response,String forma){
        String result = "{\"data\":"+response+"}";
        Log.w("### MODRESULT:::>>",result);
        String mensaje="";
        try{
            JSONObject data = new JSONObject(result);
            JSONObject datos = data.getJSONObject("data");
            String estatus="";
            JSONArray lugares=null;
            if(datos != null){
               // A JSON null for lugares comes back from getString as the text "null", and
               // getJSONArray would throw on it, so it is checked first.
               if (datos.has("lugares")){
                   String ubicaciones= datos.getString("lugares");
                   if (!ubicaciones.equals("null")) {
                       lugares = datos.getJSONArray("lugares");
                   }
               }

                estatus= datos.getString("estatus");
                mensaje= datos.getString("mensaje");
                if (forma.equals("agregar")){
                    if (estatus.equals("1")){
                        crearLugar(MetodosRepo.getPreference(this,"Token_registered"),latitudEvento,longitudEvento,address);
                    }
                }else{
                    if (estatus.equals("1")){
                        if (lugares != null){
                            setContentView(R.layout.activity_ubicaciones);
                            Log.e("lugares=>",lugares.toString());
                            mRecyclerView = (RecyclerView)findViewById(R.id.recyclerUbicaciones);
                            mRecyclerView.setHasFixedSize(false);
                            ubicacionesAdapter = new UbicacionesAdapter(Ubicaciones.this,lugares);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(Ubicaciones.this));
                            mRecyclerView.setAdapter(ubicacionesAdapter);
                        }else{
                            showMessage(this.getResources().getString(R.string.sinubicaciones));
                        }

                    }
                }
                // In "agregar" mode this dismisses the dialog created by the last listaUbicaciones
                // call.
                obtenerUbicaciones.dismiss();
            }else{
                showMessage(this.getResources().getString(R.string.conexionservidor));
                obtenerUbicaciones.dismiss();
            }
        }catch (JSONException e){
            Log.e("JSONException E.:",e.toString());
            showMessage(mensaje);
            obtenerUbicaciones.dismiss();
        }
    }

    //metodo mensaje
    public void showMessage(String mensaje){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("ProcurIT");
        builder.setMessage(mensaje);
        builder.setNeutralButton(getResources().getString(R.string.aceptar),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    //informacion de envio de ubicacion
    public void respuestaSendUbicacion(String mensaje){
        final NiftyDialogBuilder dialogBuilder= NiftyDialogBuilder.getInstance(this);
          dialogBuilder
                .withTitle(this.getResources().getString(R.string.informacion))
                .withTitleColor("#FFFFFF")
                .withDialogColor("#FFE41E2B")
                .withMessage(mensaje)
                .setCustomView(R.layout.dialog_image,Ubicaciones.this)
                .withEffect(Effectstype.Fall)
                .withButton1Text(this.getResources().getString(R.string.aceptar));
          dialogBuilder.isCancelableOnTouchOutside(false);
          dialogBuilder .setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                setContentView(R.layout.activity_ubicaciones);
                // These removals need the fragment fields set by mostrarMapa; both flows that
                // reach this dialog pass through it first.
                getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
                getFragmentManager().beginTransaction().remove(placeAutocompleteFragment).commit();
                listaUbicaciones();
            }
        }).show();

    }


    /**
     * An event needs a non-empty name and a non-empty date after trimming; the contact, the times
     * and the spinner ids are not checked.
     */
    private boolean validate() {
        boolean valid = true;

        String emaill = etNombreEvento.getText().toString().trim();
        String naMapsbre = etFecha.getText().toString().trim();

        if (!emaill.isEmpty()) {

        } else {
            valid = false;
        }

        if (!naMapsbre.isEmpty()) {

        } else {
            valid = false;
        }

        return valid;
    }

    /**
     * Validation runs only after the network check, so offline users see the network dialog even
     * when the form is empty. The campaign, agency, event type and place ids come from static
     * fields on the adapter classes, and the arrival time is sent as hora_inicial_activacion.
     */
    public void crearEvento(View view){
        NetworkInfo network = Connectivity.getNetworkInfo(this);
        if(this.isNetworkConnected() &&
                Connectivity.isConnectionFast(network.getType(), network.getSubtype())){
            if(!this.validate()){
                Toast.makeText(this,this.getResources().getString(R.string.requeridacrearevento), Toast.LENGTH_SHORT).show();
                return;
            }
            sendEventos = MetodosRepo.showProgressDialog(this,getResources().getString(R.string.enviandoinfo));
            String URL = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente")+"api/create-evento";
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", access_token);
            params.put("Evento[nombre]",etNombreEvento.getText().toString());
            params.put("Evento[fecha]",etFecha.getText().toString());
            params.put("Evento[campana_id]",SpinnerCampanasAdapter.campanaid);
            params.put("Evento[lugar_id]",UbicacionesAdapter.lugarId);
            params.put("Evento[agencia_id]",SpinnerAdapterAgencias.agenciaid);
            params.put("Evento[informacion_de_contacto]",etContacto.getText().toString());
            params.put("Evento[hora_inicial_activacion]",setHoraLLegada.getText().toString());
            params.put("Evento[hora_inicial]",setHoraInicio.getText().toString());
            params.put("Evento[hora_final]",setHorafin.getText().toString());
            // The territory comes from the TerritorioId preference, not from the form.
            params.put("Evento[territorio_id]",MetodosRepo.getPreference(this,"TerritorioId"));
            params.put("Evento[evento_tipo_id]",SpinnerAdapterTiposEventos.eventoId);
            params.put("language", MetodosRepo.Idioma() );
            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, URL, new LoopInterface(){
                @Override
                public void tareaFinalizada(String result) {
                    decodeResultEvento(result);
                }
            });
            loopj.executeLoopjCall(params);
        } else{
            MetodosRepo.DialogRed(this);
        }
    }

    /**
     * Works like decodeResultLugar but for the event dialog: the message goes to
     * respuestaSendUbicacion, which returns to the place list.
     */
    public void decodeResultEvento(String response){
        String result = "{\"data\":"+response+"}";
        Log.w("### MODRESULT:::>>",result);
        String mensaje="";
        try{
            JSONObject data = new JSONObject(result);
            JSONObject datos = data.getJSONObject("data");
            if(datos != null){
                String estatus= datos.getString("estatus");
                mensaje= datos.getString("mensaje");
                sendEventos.dismiss();
                respuestaSendUbicacion(mensaje);
            }else{
                showMessage(this.getResources().getString(R.string.conexionservidor));
            }
        }catch (JSONException e){
            Log.e("JSONException E.:",e.toString());
            sendEventos.dismiss();
            showMessage(mensaje);
        }
    }

    /**
     * Back from the list opens MenuInicio. Back from the map or from the event form rebuilds the
     * list the same way as after a successful create. Any other view value does nothing.
     */
    @Override
    public void onBackPressed(){
        switch (view){
            case "inicio":
                Intent i = new Intent();
                i.setClass(this, MenuInicio.class);
                this.startActivity(i);
                break;
            case "agregarEvento":
                setContentView(R.layout.activity_ubicaciones);
                getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
                getFragmentManager().beginTransaction().remove(placeAutocompleteFragment).commit();
                listaUbicaciones();
                break;
            case "agregarUbicacion":
                setContentView(R.layout.activity_ubicaciones);
                getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
                getFragmentManager().beginTransaction().remove(placeAutocompleteFragment).commit();
                listaUbicaciones();
                break;
        }
    }

    /**
     * Opens a 24-hour time picker and writes HH:mm to the field named by modview: "hora_inicio",
     * "hora_fin" or "hora_llegada". Any other key closes the dialog without writing. Example: 9
     * hours and 5 minutes become "09:05", while 14:30 stays "14:30".
     */
    public void dialogHora(final String modview){
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.pregunta_tiempo, null);
        final AlertDialog dialogHoraIni = new AlertDialog.Builder(this).create();
        final TimePicker tiempo = view.findViewById(R.id.timePicker);
        Button btAceptar = (Button)view.findViewById(R.id.btAceptar);
        Button btCancelar = view.findViewById(R.id.btCancelar);
        ConstraintLayout fondoGris = view.findViewById(R.id.constraintEncabezado);
        fondoGris.setVisibility(View.INVISIBLE);
        tiempo.setIs24HourView(true);
        dialogHoraIni.setView(view);
        // The dialog is not cancelable, so back doesn't close the picker; only its two buttons do.
        dialogHoraIni.setCancelable(false);
        btAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Integer hora = tiempo.getCurrentHour();
                Integer minuto = tiempo.getCurrentMinute();
                String horaBien = "";
                String minutoBien ="";
                if (hora < 10) {
                    horaBien = "0";
                } else {
                    horaBien = "";
                }
                if (minuto < 10) {
                    minutoBien = "0";
                } else {
                    minutoBien = "";
                }
                String hora_minuto = horaBien+hora+":"+minutoBien+minuto;

                switch (modview){
                    case "hora_inicio":
                        setHoraInicio.setText(hora_minuto);
                        break;
                    case "hora_fin":
                        setHorafin.setText(hora_minuto);
                        break;
                    case "hora_llegada":
                        setHoraLLegada.setText(hora_minuto);
                        break;
                }
                dialogHoraIni.dismiss();
            }
        });
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHoraIni.dismiss();
            }
        });
        dialogHoraIni.show();
    }

    /**
     * Fetches the event types for one campaign from evento/get-evento-tipos, sending the id under
     * both depdrop keys; no token is sent. The one-argument decodeResult overload handles the
     * answer.
     */
    public void listaTipoEventos(String idCampana){
        NetworkInfo network = Connectivity.getNetworkInfo(this);
        if(this.isNetworkConnected() &&
                Connectivity.isConnectionFast(network.getType(), network.getSubtype())){
            String URL = MetodosRepo.getPreference(this, "URLAmbiente")+"evento/get-evento-tipos";
            RequestParams params = new RequestParams();
            params.put("depdrop_parents[0]",idCampana);
            params.put("depdrop_all_params[campana_id]",idCampana);
            params.put("language", MetodosRepo.Idioma() );
            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, URL, new LoopInterface(){
                @Override
                public void tareaFinalizada(String result) {
                    // This call resolves to the one-argument decodeResult, not to the two-argument
                    // sync decoder.
                    decodeResult(result);
                }
            });
            loopj.executeLoopjCall(params);
        } else{
            MetodosRepo.DialogRed(this);
        }
    }

    /**
     * Fills spinnerTipoEvento from the output array and presets
     * SpinnerAdapterTiposEventos.eventoId to its first entry. A missing output key throws before
     * anything changes. An empty array sets the new adapter and then throws at index 0, so
     * eventoId keeps its earlier value; the exception is only logged.
     */
    public void decodeResult(String response){
        String result = "{\"data\":"+response+"}";
        Log.w("### MODRESULT:::>>",result);
        try{
            JSONObject data = new JSONObject(result);
            JSONObject dataDos = data.getJSONObject("data");
            if(dataDos != null){
                JSONArray jsonArray = dataDos.getJSONArray("output");
                if(jsonArray != null){
                    SpinnerAdapterTiposEventos spinnerAdapterTiposEventos = new SpinnerAdapterTiposEventos(this,jsonArray);
                    spinnerTipoEvento.setAdapter(spinnerAdapterTiposEventos);
                    SpinnerAdapterTiposEventos.eventoId=jsonArray.getJSONObject(0).getString("id");
                }


            }else{
                spinnerTipoEvento.setAdapter(null);
            }
        }catch (JSONException e){
            Log.e("JSONException E.:",e.toString());
        }
    }
}
