/*
 * Shows one event's details, chosen by the user type passed in the launching intent. Type "3" is
 * handed to FragmentInformacionEvento with a rebuilt argument bundle. Any other type fills the
 * header views from the extras and builds a tabbed ViewPager. A details fetch runs
 * obtenerInfoEventos, which sends an async POST whose callback is decodeResult. decodeResult
 * either opens the full-screen dialog through mostrarInfoEvento or shows the server's message, and
 * it dismisses the progress dialog the fetch created, so it depends on obtenerInfoEventos having
 * run first.
 */
package com.mimetro.procurIT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.FragmentViewPagerEvento;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;

import org.json.JSONException;
import org.json.JSONObject;

public class InformacionEvento extends AppCompatActivity {

    /**
     * The launching intent's extras, kept for the whole activity; every read from it is unguarded,
     * so an intent without extras fails in onCreate.
     */
    Bundle  bundle;
    TextView nombreEvento, tvCampana, tvFecha;
    ImageView imgMostrarDetalles;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Set only by obtenerInfoEventos and dismissed by decodeResult on each path that method
     * reaches.
     */
    ProgressDialog detallesEvento;

    /**
     * Read once in onCreate; "3" selects the fragment layout and every other value the tab layout,
     * while a missing extra makes the equals call throw.
     */
    String tipoUsuario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio_tabs_procurit);

        bundle = this.getIntent().getExtras();
        // A coordinator's row (EventosAdapterCoordinador, tipoUsuario "5") shows the event's tabs here.
        tipoUsuario = bundle.getString("tipoUsuario");
        // Any value other than "3", including an unexpected one, goes to the tab layout and skips
        // the fragment setup below.
        if (!tipoUsuario.equals("3")) { elementos(); return; }

        Bundle b=new Bundle();
        b.putString("nombre_evento", bundle.getString("nombre_evento"));
        b.putString("idEvento", bundle.getString("idEvento"));
        // "fecha_evento" receives the masked date, the same value that is also stored under
        // "fechaMask"; "position" is always "0".
        b.putString("fecha_evento", bundle.getString("fechaMask"));
        b.putString("tipoUsuario", "3");
        b.putString("campanaId", bundle.getString("campanaId"));
        b.putString("formulario_id", bundle.getString("formulario_id"));
        b.putString("position", "0");
        b.putString("fechaMask", bundle.getString("fechaMask"));
        b.putString("nombreCampana", bundle.getString("nombreCampana"));

        Fragment fragment = new FragmentInformacionEvento();
        fragment.setArguments(b);
        // Not added to the back stack, so the first back press leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).commit();
    }


    /**
     * Binds the header, tab and pager views, and must run before mostrarInfoTabs because that
     * method uses all of them.
     */
    public void elementos(){

        nombreEvento  = findViewById(R.id.nombreEvento);
        imgMostrarDetalles = findViewById(R.id.imgDetalles);
        tabLayout       = findViewById(R.id.tabs);
        viewPager       = findViewById(R.id.vpEvento);
        tvCampana       = findViewById(R.id.tvcampana);
        tvFecha         = findViewById(R.id.tvHora);

        mostrarInfoTabs();
    }

    public void mostrarInfoTabs(){

        nombreEvento.setTypeface(MetodosRepo.font(this, 3));
        nombreEvento.setText(bundle.getString("nombre_evento"));

        tvCampana.setTypeface(MetodosRepo.font(this, 3));
        tvCampana.setText(bundle.getString("nombreCampana"));

        tvFecha.setTypeface(MetodosRepo.font(this, 3));
        // Each hyphen in the masked date is shown as a space; a missing "fechaMask" extra throws
        // here.
        tvFecha.setText(bundle.getString("fechaMask").replace("-", " "));

        // Type "3" never reaches here (onCreate shows it in a fragment): any other value hides
        // the button and decorates three tabs.
        if(tipoUsuario.equals("3")){

            imgMostrarDetalles.setVisibility(View.VISIBLE);
            imgMostrarDetalles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    obtenerInfoEventos(MetodosRepo.getPreference(InformacionEvento.this, "Token_registered"), bundle.getString("idEvento"));
                }
            });

            FragmentViewPagerEvento adapter = new FragmentViewPagerEvento(this, getSupportFragmentManager(), 3, bundle);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabsEmbajador();

        }else{
            imgMostrarDetalles.setVisibility(View.INVISIBLE);

            // The 5 argument selects the pager's page set; tabsCoordinadors reads three tabs, so
            // this adapter must supply at least three pages or getTabAt returns null and setIcon
            // throws.
            FragmentViewPagerEvento adapter = new FragmentViewPagerEvento(this, getSupportFragmentManager(), 5, bundle);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabsCoordinadors();
        }
    }


    /**
     * Decorates the first two tabs with selector icons, which carry the selected state because the
     * indicator line is hidden.
     */
    public void tabsEmbajador() {

        TabLayout.Tab informacion = tabLayout.getTabAt(0);
        TabLayout.Tab mapa        = tabLayout.getTabAt(1);

        // Zero height hides the underline, leaving the selector drawable as the only cue for the
        // selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);

        informacion.setIcon(R.drawable.selector_tabs_informacion);
        mapa.setIcon(R.drawable.selector_tabs_mapa);
    }


    public void tabsCoordinadors() {

        TabLayout.Tab informacion = tabLayout.getTabAt(0);
        TabLayout.Tab mapa        = tabLayout.getTabAt(1);
        TabLayout.Tab observacion   = tabLayout.getTabAt(2);

        tabLayout.setSelectedTabIndicatorHeight(0);

        informacion.setIcon(R.drawable.selector_tabs_informacion);
        mapa.setIcon(R.drawable.selector_tabs_mapa);
        observacion.setIcon(R.drawable.selector_tab_observaciones);
    }


    /**
     * Parses the server reply from the details request. Wrapping the raw text as the value of
     * "data" and reading it back means a reply that is not a JSON object fails in getJSONObject
     * and falls to the catch, which shows a sync-problem toast.
     */
    public void decodeResult(String resultado){

        resultado = "{\"data\":"+resultado+"}";
        Log.w("### MODRESULT:::>>", resultado);

        try {
            JSONObject response = new JSONObject(resultado).getJSONObject("data");

            if (response != null) {

                JSONObject eventoArray = null;

                // A missing "evento" or a JSON null, which getString reports as the text "null",
                // leaves eventoArray null.
                if(response.has("evento") && !response.getString("evento").equals("null"))
                    eventoArray=response.getJSONObject("evento");

                // Both keys are required; if either is missing the JSONException path runs and the
                // toast replaces any server message.
                String estatus=response.getString("estatus");
                String mensaje=response.getString("mensaje");

                // Status "1" with an event opens the details dialog, status "1" without one shows
                // nothing, and any other status shows the server's mensaje.
                if(estatus.equals("1")){
                    if(eventoArray != null){
                        mostrarInfoEvento(eventoArray);
                    }
                }else{
                    showMessage(mensaje);
                }
            }
            // Dismissed on both the success and the parse-failure path, so detallesEvento must
            // already have been set by obtenerInfoEventos.
            detallesEvento.dismiss();
        }
        catch(JSONException e){
            Log.e("JSONException E.:", e.toString());
            Toast.makeText(InformacionEvento.this, getResources().getString(R.string.problemassync), Toast.LENGTH_LONG).show();
            detallesEvento.dismiss();
        }
    }


    /**
     * The alert is not cancelable, so only the neutral button closes it.
     */
    public void showMessage(String mensaje){

        AlertDialog.Builder builder = new AlertDialog.Builder(InformacionEvento.this);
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


    /**
     * Fills the full-screen details dialog from the "evento" object. show() is the last step in
     * the try, so any missing key throws first and the dialog is never displayed; the error is
     * only logged.
     */
    public void mostrarInfoEvento(JSONObject objeto){

        try {

            final Dialog myDialog = new Dialog(InformacionEvento.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.detalles_evento_embajador_procur, null);
            myDialog.setContentView(view);
            myDialog.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorPrimary) + "'>" + objeto.getString("nombre") + "</font>"));


            TextView tvNoti = (TextView) view.findViewById(R.id.tvNotificaciones);
            tvNoti.setText("Detalles del evento");
            tvNoti.setTypeface(MetodosRepo.font(this, 3));


            TextView tvTitulo = (TextView) view.findViewById(R.id.titulo);
            tvTitulo.setText(objeto.getString("nombre"));
            tvTitulo.setTypeface(MetodosRepo.font(this, 3));

            TextView tvfecha = (TextView) view.findViewById(R.id.tvfecha);
            // The raw "fecha" goes through MetodosRepo.date in its "date" mode before it is
            // displayed.
            tvfecha.setText(MetodosRepo.date(objeto.getString("fecha"), "date"));
            tvfecha.setTypeface(MetodosRepo.font(this, 1));

            TextView tvHoraL = (TextView) view.findViewById(R.id.tvHorallegada);
            tvHoraL.setText(objeto.getString("hora_inicial_activacion"));
            tvHoraL.setTypeface(MetodosRepo.font(this, 1));

            TextView tvHorainicio = (TextView) view.findViewById(R.id.tvHoraInicial);
            tvHorainicio.setText(objeto.getString("hora_inicial"));
            tvHorainicio.setTypeface(MetodosRepo.font(this, 1));

            TextView tvHorafin = (TextView) view.findViewById(R.id.tvHoraFinal);
            tvHorafin.setText(objeto.getString("hora_final"));
            tvHorafin.setTypeface(MetodosRepo.font(this, 1));

            TextView tvcontacto = (TextView) view.findViewById(R.id.tvContactoPunto);
            // A JSON null contact reads as the text "null" and is shown as empty.
            tvcontacto.setText(objeto.getString("contacto").equals("null") ? "" : objeto.getString("contacto"));
            tvcontacto.setTypeface(MetodosRepo.font(this, 1));

            TextView tvTipo = (TextView) view.findViewById(R.id.tvTipo);
            tvTipo.setText(objeto.getString("tipo"));
            tvTipo.setTypeface(MetodosRepo.font(this, 1));


            TextView tvEstatus = (TextView) view.findViewById(R.id.tvEstatus);
            tvEstatus.setText(objeto.getString("estatus"));
            tvEstatus.setTypeface(MetodosRepo.font(this, 1));

            TextView tvCampana = (TextView) view.findViewById(R.id.tvCampana);
            tvCampana.setText(objeto.getString("campana"));
            tvCampana.setTypeface(MetodosRepo.font(this, 1));

            TextView tvAgencia = (TextView) view.findViewById(R.id.tvAgenciaCargo);
            tvAgencia.setText(objeto.getString("agencia"));
            tvAgencia.setTypeface(MetodosRepo.font(this, 1));


            myDialog.show();

        }catch(JSONException e){
            Log.e("JSONException E.:", e.toString());
        }
    }

    /**
     * Fetches one event's details; the click handler passes the token from the "Token_registered"
     * preference.
     */
    public void obtenerInfoEventos(String token, String idEvento){

        NetworkInfo activeNetwork = Connectivity.getNetworkInfo(InformacionEvento.this);

        boolean isConnected = MetodosRepo.isNetworkConnected(InformacionEvento.this);
        // The isConnected check comes first, so getType and getSubtype are called only when a
        // network is reported connected.
        boolean isFast = isConnected && Connectivity.isConnectionFast(activeNetwork.getType(), activeNetwork.getSubtype());

        // No connection and a slow connection get the same check-internet message, and no request
        // is sent.
        if(isConnected && isFast){

            detallesEvento = MetodosRepo.showProgressDialog(this, getResources().getString(R.string.obteniendoInformacion));
            // The endpoint is the "URLAmbiente" preference with the path appended directly, so the
            // stored base must end with a slash.
            String urlK = MetodosRepo.getPreference(getBaseContext(),"URLAmbiente")+"api/get-evento-details";

            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", token);
            params.put("evento_id", idEvento);
            params.put("language", MetodosRepo.Idioma());

            // The callback hands the reply text to decodeResult, which also dismisses the progress
            // dialog shown above.
            AsyncTaskLoopJ mLoopj = new AsyncTaskLoopJ(this, urlK, new LoopInterface() {
                @Override
                public void tareaFinalizada(String resultado) {
                    decodeResult(resultado);
                }
            });
            mLoopj.executeLoopjCall(params);

        }else{
            MetodosRepo.showMessage(this.getString(R.string.verificaInternet), InformacionEvento.this, getResources().getString(R.string.app_name)).show();
        }
    }

}
