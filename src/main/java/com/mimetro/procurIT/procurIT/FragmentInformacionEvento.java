/*
 * Shows one event's screen and drives its single action button through confirming attendance,
 * checking in with GPS coordinates and then opening the answer form. onCreateView reads the
 * fragment arguments, copies the ids into MenuInicio's static fields and creates the
 * DataBaseHandler; the click and result handlers read those statics and the db field, so the view
 * must exist before any of them run. A click either opens FragmentFormulario, sends a confirm or
 * checkin request through AsyncTaskLoopJ, or, when offline, writes the same record locally marked
 * "no enviado". Server replies pass through decodeResultCheck, which updates the stored action and
 * redraws the button with mostrarBoton. Users of type "3" get a two-icon header swapping info and
 * map child fragments; other users get a ViewPager with tabs.
 */
package com.mimetro.procurIT.procurIT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.FragmentViewPagerEvento;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.InformacionEventoFragment;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MapaEventoFragment;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener only for the info and map icons registered in the type "3" branch
 * of mostrarInfoTabs; the action button uses its own anonymous listener.
 */
public class FragmentInformacionEvento extends Fragment implements View.OnClickListener{
    View rootView;
    Button buttonEvento;
    /**
     * Event-user row loaded in mostrarInfoTabs; its getId() is the evento_usuario_id sent to the
     * server and stored with every checkin and confirm record, and mostrarBoton replaces it with
     * an empty row set to "Checkin" if drawing the button fails.
     */
    DBEventoUsuario accionEvento;
    Bundle bundle;
    TextView nombreEvento,tvCampana,tvFecha, imgMostrarDetalles;
    /**
     * Static, so a single label reference is shared across instances; elementos points it at the
     * newly inflated view each time and clears it.
     */
    public static TextView tvcheckin;
    /**
     * Progress dialog opened by obtenerInfoEventos and dismissed by decodeResult, so decodeResult
     * must only run after that request started.
     */
    ProgressDialog detallesEvento;
    /**
     * Host activity stored in onAttach, which the fragment lifecycle runs before onCreateView, so
     * it is set by the time onCreateView writes preferences with it.
     */
    private FragmentActivity context;
    DataBaseHandler db;
    String tipoUsuario,eventoID="";
    ImageView info,location;
    /**
     * Counts checkin attempts made without usable coordinates; checkIn and insertCheckinBd share
     * it and nothing here resets it, so it lasts as long as this fragment instance.
     */
    int intentosCheckout=0;
    ConstraintLayout infocons,locationcons;
    /**
     * Arguments of the last form opened from Click, kept static after the form fragment is
     * created.
     */
    public static Bundle infoFormulario;
    /**
     * Copy of the PuntoActivacionId argument, read from the same key as MenuInicio.puntoID in
     * mostrarInfoTabs.
     */
    String puntoId="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView =  inflater.inflate(R.layout.informacion_evento_procur, container, false);
        bundle = getArguments();
        eventoID = bundle.getString("idEvento");
        // Published early so other screens can see which event is open; mostrarInfoTabs writes the
        // same value again.
        MenuInicio.eventoID=eventoID;

        String tipo = bundle.getString("tipo");
        // The "tipo" argument must be present, since calling equals on a missing value throws
        // NullPointerException; any value other than "notificacion" records the plain event view.
        if(tipo.equals("notificacion")){
            MetodosRepo.setPreference(context, "vistaFragment", "informacionEventonNotificacion");
        }else{
            MetodosRepo.setPreference(context, "vistaFragment", "informacionEvento");
        }
        InformacionEvento();
        return rootView;

    }

    public void InformacionEvento(){
        // Must be read before elementos runs, because mostrarInfoTabs branches on it.
        tipoUsuario = bundle.getString("tipoUsuario");
        elementos();
    }

    public void elementos(){
        try{
            // Wrapped in a catch that ignores every exception, so a missing shared tab background
            // only skips the color change.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));

        }catch (Exception e){

        }

        buttonEvento = (Button)rootView.findViewById(R.id.btnmapa2);
        nombreEvento = (TextView) rootView.findViewById(R.id.nombreEvento);
        imgMostrarDetalles = (TextView) rootView.findViewById(R.id.info);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpEvento);
        tvCampana = (TextView)rootView.findViewById(R.id.tvcampana);
        tvFecha = (TextView)rootView.findViewById(R.id.tvHora);
        tvcheckin = (TextView)rootView.findViewById(R.id.tvcheckin);
        // Cleared because the label is shared; mostrarInfoTabs or infoCheckin fill it only when a
        // checkin record is found.
        tvcheckin.setText("");

        mostrarInfoTabs();
    }

    public void mostrarInfoTabs(){
        // These statics are what Click, the insert methods and decodeResultCheck read later,
        // rather than the bundle.
        MenuInicio.eventoID = bundle.getString("idEvento");
        MenuInicio.formularioID = bundle.getString("formulario_id");
        MenuInicio.position = bundle.getString("position");
        MenuInicio.evento_nota = bundle.getString("evento_nota");
        MenuInicio.puntoID = bundle.getString("PuntoActivacionId");
        puntoId = bundle.getString("PuntoActivacionId");
        // The db field created here is used by every later database call, so Click and
        // mostrarBoton depend on this method having run.
        db=new DataBaseHandler(context);
        accionEvento=db.accionEvento(MenuInicio.eventoID,rootView.getContext(),MenuInicio.puntoID);
        // The button is drawn from the action stored in the database, not from an argument.
        mostrarBoton(accionEvento.getAccion());

        buttonEvento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Click();
            }
        });
        nombreEvento.setTypeface(MetodosRepo.font(rootView.getContext(),3));
        nombreEvento.setText(bundle.getString("nombre_evento"));
        tvCampana.setTypeface(MetodosRepo.font(rootView.getContext(),3));
        tvCampana.setText(bundle.getString("nombreCampana"));
        tvFecha.setTypeface(MetodosRepo.font(rootView.getContext(),1));
        // Each dash becomes a space, so "a-b-c" is shown as "a b c"; a missing "fechaMask"
        // argument throws NullPointerException.
        tvFecha.setText(bundle.getString("fechaMask").replace("-", " "));

        if(tipoUsuario.equals("3")){
            imgMostrarDetalles.setVisibility(View.INVISIBLE);
            DataBaseHandler handler = new DataBaseHandler(rootView.getContext());
            // The three ids are parsed outside the try below, so a non-integer event id,
            // "idUsuario" preference or point id throws NumberFormatException out of onCreateView.
            DBConfiguracionChecks checkin = handler.getInfoCheck(handler.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID), Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(),"idUsuario")), Integer.parseInt(MenuInicio.puntoID)) + "", "checkin");
            Log.e("exception22", checkin.getEstatus() + "");
            try {
                // A token of "sin informacion" means no checkin is stored and the label stays
                // empty. Otherwise a date-time of the form "x-y-z hh:mm:ss" is split on the space,
                // hours and minutes kept, and the three date parts reversed, giving "z y x hh:mm"
                // after the label prefix.
                if (!checkin.getAccessToken().equals("sin informacion")) {
                    String date_time = MetodosRepo.date(checkin.getFechaHora(), "hrs");
                    String[] des = date_time.split(" ");
                    String[] des1 = des[1].split(":");
                    String hora = des1[0] + ":" + des1[1];
                    String[] dia_mes = des[0].split("-");
                    String fecha = dia_mes[2] + " " + dia_mes[1] + " " + dia_mes[0];
                    String mj = getResources().getString(R.string.msglabelcheckin);
                    String mensaje = mj + " " + fecha + " " + hora;
                    tvcheckin.setText(mensaje);

                }
            } catch (Exception e) {
                // Any shorter or oddly shaped date string throws an index or null error here and
                // leaves the label blank instead of failing the screen.
                tvcheckin.setText("");
            }
            tvcheckin.setTypeface(MetodosRepo.font(rootView.getContext(), 1));


            imgMostrarDetalles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Fetches event details from the server using the stored device token; the reply
                // is shown by decodeResult as a dialog.
                obtenerInfoEventos(MetodosRepo.getPreference(rootView.getContext(),"Token_registered"), bundle.getString("idEvento"));
                }
            });
            Bundle argumentos= new Bundle();
            argumentos.putString("tipoUsuario","3");
            info = (ImageView)rootView.findViewById(R.id.imginformacion);
            Drawable img = getResources().getDrawable( R.drawable.iconoiwhiteprocurit );
            info.setImageDrawable(img);
            infocons = (ConstraintLayout)rootView.findViewById(R.id.constinfo);
            locationcons =(ConstraintLayout)rootView.findViewById(R.id.const_location);
            infocons.setBackground(rootView.getContext().getDrawable(R.drawable.circculo_tabs_info));
            location = (ImageView)rootView.findViewById(R.id.inglocation);
            info.setOnClickListener(this);
            location.setOnClickListener(this);
            // The first tab shown is the info fragment, given only the event id.
            Fragment fragment =new InformacionEventoFragment();
            Bundle bundle= new Bundle();
            bundle.putString("idEvento",this.bundle.getString("idEvento"));
            fragment.setArguments(bundle);


            FragmentManager fragmentManager = getChildFragmentManager();
            // Child fragment manager keeps the tab content tied to this fragment's lifecycle.
            fragmentManager.beginTransaction().replace(R.id.fragmentTabs, fragment).commit();
        }else{
            imgMostrarDetalles.setVisibility(View.INVISIBLE);
            // Non-"3" users get the pager adapter with the full arguments bundle; tabLayout takes
            // its tabs from that adapter.
            FragmentViewPagerEvento adapter = new FragmentViewPagerEvento(rootView.getContext(),getChildFragmentManager(),5,bundle);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }


    public void Click() {
        // The action is read fresh from the database on each click, while the checkin lookups
        // below still use the id of the row loaded in mostrarInfoTabs.
        DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID,rootView.getContext(),MenuInicio.puntoID);
        String estauschekout = db.getCheckValidateEnviado(accionEvento.getId(), "checkin");
        // The form opens when the stored action is "Contestar", or when a checkin record exists
        // that is still marked "no enviado", so an offline checkin does not block answering.
        if (accionObtenida.getAccion().equals("Contestar") || (db.getCheckOutValidate(accionEvento.getId(), "checkin") && estauschekout.equals("no enviado"))) {
            Bundle bundle = new Bundle();
            bundle.putString("formulario_id", MenuInicio.formularioID);
            bundle.putString("idEvento", accionObtenida.getId());
            bundle.putString("id", accionObtenida.getEventoId());
            bundle.putString("position", MenuInicio.position);
            try {
                Log.e("positionEnviada=>",MenuInicio.formularioID);
                Fragment fragment = new FragmentFormulario();
                // Stored statically as well as set as arguments, so the same bundle stays
                // reachable after the form replaces this screen.
                infoFormulario =bundle;
                fragment.setArguments(bundle);
                // Replaces the whole menu area and adds the change to the back stack, so Back
                // returns to this event screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).addToBackStack(null).detach(fragment).attach(fragment).commit();
            mostrarBoton(accionObtenida.getAccion());
            } catch (SQLiteException e) {
                Toast.makeText(rootView.getContext(), "No se pudo obtener el boton de acción", Toast.LENGTH_LONG).show();
                Log.e("Obtener preguntas=>", e.toString());
            }
        }else if(MetodosRepo.isLocationServiceEnabled(rootView.getContext())) {
            // Endpoint built from the environment base URL saved in preferences, which must end
            // with a slash for the path to join correctly.
            final String url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/confirmar-asistencia";
            NetworkInfo nInfo = Connectivity.getNetworkInfo(rootView.getContext());
            int eventoid= db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID),Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(), "idUsuario")),Integer.parseInt(MenuInicio.puntoID));
            RequestParams params = new RequestParams();
            params.put("evento_usuario_id", String.valueOf(accionEvento.getId()));
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
            params.put("language", MetodosRepo.Idioma());
            // Checkin asks for confirmation first; any other action is sent at once as an
            // attendance confirmation.
            if(accionObtenida.getAccion().equals("Checkin")){
                AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.checkintitulo));
                builder.setTitle(rootView.getContext().getResources().getString(R.string.app_name));
                builder.setPositiveButton(rootView.getContext().getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The network check comes first, so nInfo is only read while a network is
                        // active.
                        if(isNetworkConnected() && Connectivity.isConnectionFast(nInfo.getType(), nInfo.getSubtype())) {
                            checkIn();
                        } else {
                            // Sin conexión: el checkin se guarda localmente como no enviado
                            MenuInicio.accion = accionEvento.getId();
                            insertCheckinBd("no enviado",rootView.getContext());
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }else {
                // Same connectivity rule as checkin: connected and fast, else the confirmation is
                // saved locally.
                if(isNetworkConnected() && Connectivity.isConnectionFast(nInfo.getType(), nInfo.getSubtype())) {
                    new AsyncTaskLoopJ(rootView.getContext(), url, getResources().getString(R.string.enviandoinfo),
                            new LoopInterface() {
                                @Override
                                public void tareaFinalizada(String resultado) {
                                    // The four "0" values fill parameters that decodeResultCheck
                                    // only uses when the action is "checkin", so they are never
                                    // stored for a confirmation.
                                    decodeResultCheck(resultado, accionObtenida.getAccion(), "0", "0", "0", "0");
                                }
                            }).executeLoopjCall(params);
                }else{

                    // Offline confirmation is written with status "no enviado" and the button
                    // moves straight to checkin.
                    insertConfirmarBd("no enviado",rootView.getContext());

                }
                Log.e("##TAG_URL_REQUEST##", "URL: " + url);
            }
        }else{
            // Declining leaves the screen unchanged; the user can click again after turning
            // location on.
            new AlertDialog.Builder(rootView.getContext())
                    .setMessage(rootView.getContext().getResources().getString(R.string.alertgpsgeneral))
                    .setPositiveButton(rootView.getContext().getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            rootView.getContext().startActivity(settingsIntent);
                        }
                    })
                    .setNegativeButton(rootView.getContext().getResources().getString(R.string.no),null)
                    .create()
                    .show();

        }

    }

    public void insertConfirmarBd(String status, Context context){
        // Coordinates are stored as they come, including zeros, because a confirmation has no
        // coordinate check.
        GPSLocation gpsLocation = MetodosRepo.getUbication(context);
        String latitud = String.valueOf(gpsLocation.getLatitude());
        String longitud = String.valueOf(gpsLocation.getLongitude());
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The literal "Confirmar" is passed to cambiarAccionEvento, and the label below is set
        // directly to checkin rather than read back from the database.
        db.cambiarAccionEvento("Confirmar", MenuInicio.eventoID, context, MenuInicio.puntoID);
        DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID,context,MenuInicio.puntoID);
        db.addConfiguracionConfirmar(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"),
                accionEvento.getId() + "",longitud,latitud, "confirmar",status,currentDateTime));
        mostrarBoton("Checkin");
        // Refreshes the latitud and longitud preferences from a new GPS reading after the record
        // is saved.
        ubicacion();
    }

    public void insertCheckinBd(String status, Context context){
        Log.e("Log: ", "insertCheckinBd "+accionEvento.getId());
        GPSLocation gpsLocation = MetodosRepo.getUbication(context);
        String latitud = String.valueOf(gpsLocation.getLatitude());
        String longitud = String.valueOf(gpsLocation.getLongitude());

        // With GPS reported on, zero coordinates mean no fix yet and go through the retry counter;
        // with GPS off, zero coordinates store nothing and show no message.
        if (gpsLocation.getGps()) {
            // String.valueOf of a zero double is "0.0", so this tests for an actual fix on both
            // axes.
            if (!latitud.equals("0.0") && !longitud.equals("0.0")) {
                String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // Marks the event as checked in locally, then stores the checkin row with its
                // status so Click and mostrarBoton can later see whether it was sent.
                db.cambiarAccionEvento("checkin", MenuInicio.eventoID, context, MenuInicio.puntoID);
                DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID);
                db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"),
                        accionEvento.getId() + "", longitud, latitud, "checkin", status, currentDateTime));
                MetodosRepo.setPreference(context, "latitud", String.valueOf(latitud));
                MetodosRepo.setPreference(context, "longitud", String.valueOf(longitud));
                showMessage(getResources().getString(R.string.checkinregistrado));
                mostrarBoton(accionObtenida.getAccion());
                ubicacion();
                infoCheckin();
            } else {
                AlertDialog.Builder dialog = MetodosRepo.showMessage(getResources().getString(R.string.sinubicaciondisposititvo), context,
                        getResources().getString(R.string.app_name));
                // The counter is tested before it grows: with it starting at 0, attempts one to
                // four see 0 to 3 and only show the warning, and the fifth sees 4 and stores the
                // checkin with zero coordinates.
                if (intentosCheckout > 3) {
                    String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    db.cambiarAccionEvento("checkin", MenuInicio.eventoID, context, MenuInicio.puntoID);
                    DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID);
                    db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"),
                            accionEvento.getId() + "", longitud, latitud, "checkin", status, currentDateTime));
                    // Unlike the branch above, the zero coordinates are not saved to the latitud
                    // and longitud preferences.
                    showMessage(getResources().getString(R.string.sinubicaciondisposititvocontinuar));
                    mostrarBoton(accionObtenida.getAccion());
                    ubicacion();
                    infoCheckin();
                } else {
                    dialog.show();
                }
                intentosCheckout++;
            }
        }else{
            if (!latitud.equals("0.0") && !longitud.equals("0.0")) {
                String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                db.cambiarAccionEvento("checkin", MenuInicio.eventoID, context, MenuInicio.puntoID);
                // Uses the local puntoId here instead of MenuInicio.puntoID; both were set from
                // the same argument.
                DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID, context, puntoId);
                db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"),
                        accionEvento.getId() + "", longitud, latitud, "checkin", status, currentDateTime));
                MetodosRepo.setPreference(context, "latitud", String.valueOf(latitud));
                MetodosRepo.setPreference(context, "longitud", String.valueOf(longitud));
                showMessage(getResources().getString(R.string.checkinregistrado));
                mostrarBoton(accionObtenida.getAccion());
                ubicacion();
                infoCheckin();
            }

        }


    }

    public boolean isNetworkConnected() {
        // Treats the device as online only when an active network exists and reports itself both
        // connected and available.
        ConnectivityManager cm = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }




    public void mostrarBoton(String accion){
        try{
            // Style is reset on every call so switching from the checkin look back to another
            // action restores the default background.
            buttonEvento.setBackgroundResource(R.drawable.botonprocureit);
            buttonEvento.setTextColor(rootView.getContext().getResources().getColor(R.color.colorLetraEncabezado));
            buttonEvento.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
            buttonEvento.setTextSize(15);

            // A null action makes the String switch throw NullPointerException, which the catch
            // below turns into the checkin state. An action matching no case keeps whatever label
            // the button already had.
            switch (accion){
                case "Confirmar":
                    String text = rootView.getContext().getResources().getString(R.string.confirmar);
                    buttonEvento.setText(text);
                    break;
                case "Checkin":
                    if(db.getCheckOutValidate(accionEvento.getId(),"checkin") && accion.equals("Contestar")){
                        String text2 = getResources().getString(R.string.contestar);
                        buttonEvento.setText(text2);
                    }else{
                        // Looks up the event-user id by event, user and point, which needs all
                        // three as integer strings; a parse failure also lands in the catch.
                        Integer valor = db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID), Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(), "idUsuario")), Integer.parseInt(MenuInicio.puntoID));

                        String estauschekout = db.getCheckValidateEnviado(valor+"","checkin");
                        // A checkin stored but still "no enviado" shows the answer label, matching
                        // the rule Click uses to open the form; otherwise the button takes the
                        // checkin background and label.
                        if(db.getCheckOutValidate(accionEvento.getId(),"checkin") && estauschekout.equals("no enviado")){
                            String text2 = getResources().getString(R.string.contestar);
                            buttonEvento.setText(text2);
                        }else{
                            buttonEvento.setBackgroundResource(R.drawable.botonprocureitcheckin);
                            String text2 = rootView.getContext().getResources().getString(R.string.checkin);
                            buttonEvento.setText(text2);
                        }

                    }
                    break;
                case "Contestar":
                    String text2 = getResources().getString(R.string.contestar);
                    buttonEvento.setText(text2);
                    break;
                case "Sin estatus":
                    // Nothing in this method enables the button again, so it stays disabled while
                    // this view lives.
                    buttonEvento.setEnabled(false);
                    break;
            }
        } catch (Exception e) {
            accionEvento = new DBEventoUsuario();
            String text2 = getResources().getString(R.string.checkin);
            buttonEvento.setText(text2);
            accionEvento.setAccion("Checkin");
            Log.e("Estatus de evento=>", e.toString());
        }
    }
    /**
     * Used only for users not of type "3", wired in mostrarInfoTabs.
     */
    ViewPager viewPager;
    TabLayout tabLayout;


    public void checkIn(){

        GPSLocation gpsLocation = MetodosRepo.getUbication(rootView.getContext());
        String latitud = String.valueOf(gpsLocation.getLatitude());
        String longitud = String.valueOf(gpsLocation.getLongitude());

        // Same coordinate and retry rules as insertCheckinBd, but a valid reading is sent to the
        // server instead of stored.
        if (gpsLocation.getGps()) {
            if (!latitud.equals("0.0") && !longitud.equals("0.0")) {
                enviarCheckin(longitud, latitud, String.valueOf(accionEvento.getId()));

            } else {
                AlertDialog.Builder dialog = MetodosRepo.showMessage(getResources().getString(R.string.sinubicaciondisposititvo), rootView.getContext(), getResources().getString(R.string.app_name));
                if(intentosCheckout > 3) {
                    // A duration of 0 is Toast.LENGTH_SHORT; after four warnings the checkin is
                    // sent with zero coordinates.
                    Toast.makeText(rootView.getContext(), getResources().getString(R.string.sinubicaciondisposititvocontinuar), 0).show();
                    enviarCheckin(longitud, latitud, String.valueOf(accionEvento.getId()));
                } else {
                    dialog.show();
                }
                intentosCheckout++;
            }
        }else {
            if (!latitud.equals("0.0") && !longitud.equals("0.0")) {
                enviarCheckin(longitud,latitud,String.valueOf(accionEvento.getId()));
            }

        }

    }

    /**
     * Arguments come in longitude, latitude, id order, which every caller here follows.
     */
    public void enviarCheckin(String longitud,String latitud,String evento_id ){
        final String url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/checkin";
        RequestParams params = new RequestParams();
        Log.e("eventoobt=>",accionEvento.getId());
        params.put("Dispositivo[access_token]",MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
        // The request uses the cached row id; evento_id is only passed on so the stored record
        // matches.
        params.put("evento_usuario_id",accionEvento.getId());
        params.put("coordenadas[longitud]",longitud);
        params.put("coordenadas[latitud]",latitud);
        // One timestamp is used for both the request and the record stored on success, so the two
        // agree.
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("fecha_hora",currentDateTime);
        params.put("language",MetodosRepo.Idioma());
        new AsyncTaskLoopJ(rootView.getContext(), url,getResources().getString(R.string.enviandoinfo),
                new LoopInterface() {
                    @Override
                    public void tareaFinalizada(String resultado) {
                        decodeResultCheck(resultado,"checkin",evento_id,longitud,latitud,currentDateTime);
                    }
                }).executeLoopjCall(params);
    }

    public void decodeResultCheck(String resultado,String accion,String eventoId,String longitud,String latitud,String datestring){
        // Wrapping the reply as the value of "data" lets the object be read through one key; a
        // reply that is not a JSON object throws JSONException and shows the send-problem message.
        resultado = "{\"data\":"+resultado+"}";
        Log.w("### MODRESULT:::>>",resultado);
        Log.e("### PEFIRESULT:::>>",resultado);
        try {
            JSONObject jo = new JSONObject(resultado);
            JSONObject datos = jo.getJSONObject("data");
            if (datos!=null) {
                String estatus  = datos.getString("estatus");
                String mensaje = datos.getString("mensaje");
                // Only "1" counts as success; any other status shows the server's message and
                // changes nothing locally.
                if (estatus.equals("1")) {
                    if(accion.equals("checkin")) {
                        // The sent checkin is stored as "enviado", so mostrarBoton and Click no
                        // longer take the unsent-checkin path for it.
                        db.cambiarAccionEvento("checkin", MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
                        DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
                        db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(rootView.getContext(), "Token_registered"),
                                eventoId, longitud, latitud, "checkin", "enviado", datestring));
                        // A screen left while the request ran keeps what was stored and shows nothing.
                        if (!isAdded()) return;
                        mostrarBoton(accionObtenida.getAccion());
                        ubicacion();
                        showMessage(mensaje);
                        infoCheckin();

                    }else {
                        // For confirmations the action string received is passed to
                        // cambiarAccionEvento, then the button is redrawn from what the database
                        // now holds.
                        db.cambiarAccionEvento(accion, MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
                        showMessage(mensaje);
                        DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
                        mostrarBoton(accionObtenida.getAccion());
                    }

                } else {
                    showMessage(mensaje);
                }
            }else{
                showMessage(rootView.getResources().getString(R.string.conexionservidor));
            }
        } catch (JSONException e) {
            // Raised also when "estatus" or "mensaje" is missing from the reply.
            showMessage(rootView.getResources().getString(R.string.problemasenvioinfo));
            Log.e("JSONException E.:",e.toString());
        }
    }

    public void infoCheckin(){
        String date_time = "";
        // While offline this stores another unsent checkin row, using the id saved in
        // MenuInicio.accion and the coordinates last saved in preferences.
        if(!isNetworkConnected()) {
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            db.cambiarAccionEvento("checkin", MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
            DBEventoUsuario accionObtenida = db.accionEvento(MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
            db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(rootView.getContext(), "Token_registered"),
           MenuInicio.accion, MetodosRepo.getPreference(rootView.getContext(), "longitud"),
                    MetodosRepo.getPreference(rootView.getContext(), "latitud"), "checkin", "no enviado", currentDateTime));
            mostrarBoton(accionObtenida.getAccion());
        }
        // Ids must be integer strings: MenuInicio.eventoID, the "idUsuario" preference and
        // MenuInicio.puntoID. Otherwise NumberFormatException escapes, since this line is outside
        // the try.
        DBConfiguracionChecks checkin = db.getInfoCheck(db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID),Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(), "idUsuario")), Integer.parseInt(MenuInicio.puntoID)) + "", "checkin");
        try{
            // No stored checkin or a date stored as the text "null" gives a one-space label;
            // otherwise the date is reshaped exactly as in mostrarInfoTabs.
            if(checkin.getAccessToken().equals("sin informacion") || checkin.getFechaHora().equals("null")){
                date_time = " ";
            }else{
                date_time = MetodosRepo.date(checkin.getFechaHora(),"hrs");
                String[] des = date_time.split(" ");
                String[] des1 = des[1].split(":");
                String hora = des1[0]+":"+des1[1];
                String[] dia_mes = des[0].split("-");
                String fecha = dia_mes[2] +" "+ dia_mes[1] +" "+ dia_mes[0];
                String mj = getResources().getString(R.string.msglabelcheckin);
                String mensaje = mj +" "+fecha+" "+hora;
                date_time = mensaje;
            }
            // Writes to the shared static label, which elementos pointed at the current view.
            tvcheckin.setText(date_time);
        }catch (Exception e){
            Log.e("excepcion: ",""+e.getMessage().toString());
            tvcheckin.setText(" ");
        }
    }


    public void ubicacion() {
        getUbication(rootView.getContext());
    }

    /**
     * Takes a fresh reading from a new GPSLocation rather than the one used for the checkin.
     */
    public void getUbication(Context context){
        GPSLocation gpsLocation = new GPSLocation(context);
        String SendLatitud =String.valueOf(gpsLocation.getLatitude());
        String SendLongitud = String.valueOf(gpsLocation.getLongitude());
        // Both axes must be non-zero, written either as "0" or "0.0", for the reading to be saved;
        // otherwise both preferences are set to "0".
        if ((!SendLatitud.equals("0") && !SendLatitud.equals("0.0")) && (!SendLongitud.equals("0") && !SendLongitud.equals("0.0"))) {
            Log.e("ACTUALIZAR MAPA=>","Latitud "+SendLatitud+" Longitud "+SendLongitud);
            MetodosRepo.setPreference(context,"latitud",SendLatitud);
            MetodosRepo.setPreference(context,"longitud",SendLongitud);
        } else {
            Log.e("NO ACTUALIZAR MAPA ===>","");
            MetodosRepo.setPreference(context,"latitud",String.valueOf(0));
            MetodosRepo.setPreference(context,"longitud",String.valueOf(0));
        }

    }


    public void decodeResult(String resultado){
        // Same wrapping as decodeResultCheck, so the reply must be a JSON object.
        resultado = "{\"data\":"+resultado+"}";
        Log.w("### MODRESULT:::>>",resultado);
        try {
            JSONObject jo = new JSONObject(resultado);
            JSONObject datos = jo.getJSONObject("data");
            if (datos!=null) {
                JSONObject evento=null;
                // The event is skipped when the key is absent or holds JSON null, which getString
                // returns as the text "null".
                if (datos.has("evento") && !datos.getString("evento").equals("null")) {
                     evento = datos.getJSONObject("evento");
                }
                String estatus = datos.getString("estatus");
                String mensaje = datos.getString("mensaje");
                if (estatus.equals("1")) {

                    if(evento!=null) {
                        mostrarInfoEvento(evento);
                    }

                } else {

                    showMessage(mensaje);
                }
            }
            // Dismissed after both success and failure status so the progress dialog never stays
            // open after a parsed reply.
            detallesEvento.dismiss();
        } catch (JSONException e) {
            Log.e("JSONException E.:",e.toString());
            // A duration of 1 is Toast.LENGTH_LONG; the progress dialog is closed here too.
            Toast.makeText(rootView.getContext(), getResources().getString(R.string.problemassync), 1).show();
            detallesEvento.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        Log.e("vista",view.getId()+"");
        // Each icon switch swaps both backgrounds and icons so exactly one of the two looks
        // selected.
        if(view.getId()==R.id.imginformacion){
            Drawable img = getResources().getDrawable( R.drawable.iconoiwhiteprocurit );
            info.setImageDrawable(img);
            locationcons.setBackground(rootView.getContext().getDrawable(R.drawable.backgroundtabs));
            location.setImageResource(R.mipmap.tab_map_off);
            infocons.setBackground(rootView.getContext().getDrawable(R.drawable.circculo_tabs_info));
            // This info fragment is created without arguments.
            Fragment fragment =new InformacionEventoFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragmentTabs, fragment).commit();
        }else if(view.getId()==R.id.inglocation){
            locationcons.setBackground(rootView.getContext().getDrawable(R.drawable.circculo_tabs_info));
            Drawable img = getResources().getDrawable( R.drawable.piniconprocurit );
            location.setImageDrawable(img);
            info.setImageResource(R.mipmap.tab_info_off);
            infocons.setBackground(rootView.getContext().getDrawable(R.drawable.backgroundtabs));
            // The map tab gets the six arguments copied from this screen's bundle.
            Bundle argumentos= new Bundle();
            argumentos.putString("tipoUsuario",bundle.getString("tipoUsuario"));
            argumentos.putString("idEvento",bundle.getString("idEvento"));
            argumentos.putString("nombre_evento",bundle.getString("nombre_evento"));
            argumentos.putString("PuntoActivacionId",bundle.getString("PuntoActivacionId"));
            argumentos.putString("formulario_id",bundle.getString("formulario_id"));
            argumentos.putString("position", bundle.getString("position"));
            Fragment fragment =new MapaEventoFragment();
            fragment.setArguments(argumentos);
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragmentTabs, fragment).commit();
        }else{
            Fragment fragment =new InformacionEventoFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragmentTabs, fragment).commit();
        }
    }

    public void showMessage(String mensaje) {
        // Guards getResources and the dialog against a fragment already detached, since
        // getResources throws IllegalStateException when not attached.
        if (!isAdded()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setCancelable(false);
        builder.setTitle("ProcurIT");
        builder.setMessage(mensaje);
        builder.setNeutralButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();

    }
    @SuppressLint("SetTextI18n")
    public void mostrarInfoEvento(JSONObject evento) {
        try {
            // This local dialog hides the detallesEvento field, so the progress dialog it refers
            // to is untouched here.
            Dialog detallesEvento = new Dialog(rootView.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            View dialogView = getLayoutInflater().inflate(R.layout.detalles_evento_embajador_procur, null);
            detallesEvento.setContentView(dialogView);
            detallesEvento.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorPrimary) + "'>" + evento.getString("nombre") + "</font>"));

            TextView tvNotificaciones = (TextView) dialogView.findViewById(R.id.tvNotificaciones);
            tvNotificaciones.setText(context.getResources().getString(R.string.detallesEvento));
            tvNotificaciones.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoFecha = (TextView) dialogView.findViewById(R.id.fecha);
            tipoFecha.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoHoraLLegada = (TextView) dialogView.findViewById(R.id.horallegada);
            tipoHoraLLegada.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoHoraInicial = (TextView) dialogView.findViewById(R.id.horaInicial);
            tipoHoraInicial.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoFinal = (TextView) dialogView.findViewById(R.id.horaFinal);
            tipoFinal.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoContacto = (TextView) dialogView.findViewById(R.id.ContactoPunto);
            tipoContacto.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoTipo = (TextView) dialogView.findViewById(R.id.tipo);
            tipoTipo.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoCampana = (TextView) dialogView.findViewById(R.id.campana);
            tipoCampana.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoEstatus = (TextView) dialogView.findViewById(R.id.estatus);
            tipoEstatus.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tipoAgenciaCargo = (TextView) dialogView.findViewById(R.id.agenciaCargo);
            tipoAgenciaCargo.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView nombreEvento = (TextView) dialogView.findViewById(R.id.titulo);
            nombreEvento.setText(evento.getString("nombre"));
            nombreEvento.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvfecha = (TextView) dialogView.findViewById(R.id.tvfecha);
            tvfecha.setText(MetodosRepo.date(evento.getString("fecha"),"date"));
            tvfecha.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvHorallegada = (TextView) dialogView.findViewById(R.id.tvHorallegada);
            tvHorallegada.setText(evento.getString("hora_inicial_activacion"));
            tvHorallegada.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvHoraInicial = (TextView) dialogView.findViewById(R.id.tvHoraInicial);
            tvHoraInicial.setText(evento.getString("hora_inicial"));
            tvHoraInicial.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvHoraFinal = (TextView) dialogView.findViewById(R.id.tvHoraFinal);
            tvHoraFinal.setText(evento.getString("hora_final"));
            tvHoraFinal.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvContactoPunto = (TextView) dialogView.findViewById(R.id.tvContactoPunto);
            // A contact stored as JSON null comes back as the text "null" and is shown empty.
            tvContactoPunto.setText( evento.getString("contacto").equals("null")?"":evento.getString("contacto"));
            tvContactoPunto.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvTipo = (TextView) dialogView.findViewById(R.id.tvTipo);
            tvTipo.setText(evento.getString("tipo"));
            tvTipo.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvEstatus = (TextView) dialogView.findViewById(R.id.tvEstatus);
            tvEstatus.setText(evento.getString("estatus"));
            tvEstatus.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvCampana = (TextView) dialogView.findViewById(R.id.tvCampana);
            tvCampana.setText( evento.getString("campana"));
            tvCampana.setTypeface(MetodosRepo.font(rootView.getContext(), 1));
            TextView tvAgenciaCargo = (TextView) dialogView.findViewById(R.id.tvAgenciaCargo);
            tvAgenciaCargo.setText(evento.getString("agencia"));
            tvAgenciaCargo.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

            // Shown last, so a missing key in the event object throws before this and no dialog
            // appears.
            detallesEvento.show();


        } catch (JSONException e) {
            Log.e("JSONException E.:", e.toString());
        }
    }

    public void obtenerInfoEventos(String access_token,String evento_id) {
        Log.e("Log: ", "llego aqui: obtenerInfoEventos");

        NetworkInfo nInfo = Connectivity.getNetworkInfo(rootView.getContext());
        // Uses MetodosRepo's connectivity check, not this class's own, and also requires a fast
        // connection.
        if(MetodosRepo.isNetworkConnected(rootView.getContext())  && Connectivity.isConnectionFast(nInfo.getType(), nInfo.getSubtype())) {
            // Kept in the field so decodeResult can dismiss it when the reply arrives.
            detallesEvento = MetodosRepo.showProgressDialog(rootView.getContext(), getResources().getString(R.string.obteniendoInformacion));
            final String url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/get-evento-details";
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", access_token);
            params.put("evento_id", evento_id);
            params.put("language", MetodosRepo.Idioma());
            new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
                @Override
                public void tareaFinalizada(String resultado) {
                    decodeResult(resultado);
                }
            }).executeLoopjCall(params);
        }else {
            Toast.makeText(rootView.getContext(), getString(R.string.verificaInternet),Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity, otherwise ClassCastException is
        // thrown on attach.
        context = (FragmentActivity) activity;
        super.onAttach(activity);

    }

}
