/*
 * Drives the home screen: it measures the display, wires the tiles that open the events, chats and
 * sent-forms screens, and starts a sync when the view is created. sincronizacion checks
 * connectivity, calls onSincronizacion and wires swipe-to-refresh. onSincronizacion posts the
 * device token, app version and language to "api/sync", and decodeResult passes the reply to Sync.
 * On success it fills the greeting, user name, event label and last-sync time, and otherwise it
 * shows an alert. Each navigation method replaces the fragment in R.id.fragmentMenu and adds the
 * change to the back stack. A nested AsyncTask reads a version string from a store web page and
 * can show a non-cancelable dialog that opens the store listing.
 */
package com.mimetro.procurIT.procurIT;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.Sync;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class FragmentHomeProcureIT extends Fragment {
    View rootView;
    /**
     * Display size in pixels, filled by getDimen; Home reads height to choose tile margins, so
     * getDimen must run first.
     */
    double width = 0;
    double height = 0;
    /**
     * Assigned in Home after the sync request has started.
     */
    DataBaseHandler db;
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_menu_inicio_procure, container,false);
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment","home");

        getDimen();
        Home();

        return rootView;
    }

    public void getDimen(){
            Display display = getActivity().getWindowManager().getDefaultDisplay();
        // API levels above 12 use Display.getSize; older ones fall back to the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
    }

    public void Home(){
        try {
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));
        }catch (Exception e){}

        // The sync icon calls onSincronizacion directly, which repeats its own connectivity check.
        ImageView img = (ImageView) rootView.findViewById(R.id.imageView111);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSincronizacion();
            }
        });

        LinearLayout layEventos = (LinearLayout) rootView.findViewById(R.id.constraintLayoutEventos);

        layEventos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventos();
            }
        });

        rootView.findViewById(R.id.chats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChats();
            }
        });

        LinearLayout layFormulariosE = (LinearLayout) rootView.findViewById(R.id.constraintLayoutRecomendaciones);

        layFormulariosE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFormulariosEnviados();
            }
        });

        // Displays up to 1184 px tall get 86-px side margins on the events and forms tiles; for
        // example 1184 qualifies and 1280 does not.
        if(height<=1184) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(86, 5, 86, 5);
            layEventos.setLayoutParams(params);

            params.setMargins(86, 15, 86, 15);

             params.setMargins(86, 15, 86, 15);
            layFormulariosE.setLayoutParams(params);
        }

        // Sync starts before the event label below is read from the database; a successful sync
        // later overwrites that label from the "labelEventoParam" preference.
        sincronizacion();

        db =  new DataBaseHandler(rootView.getContext());
        TextView tvTextEvent = (TextView) rootView.findViewById(R.id.textEventos);
        String nombreEvento = ( db).getLabelEventoParam();
        tvTextEvent.setText(nombreEvento);
        tvTextEvent.setTypeface(MetodosRepo.font(rootView.getContext(),3));
        TextView tvHitorial = (TextView) rootView.findViewById(R.id.textHistorial);
        tvHitorial.setTypeface(MetodosRepo.font(rootView.getContext(),3));

    }

    /**
     * Opens the events screen; an ambassador ("TipoUsuario" "3") whose local database holds no
     * event gets a message instead (a coordinator's events come from the server). A
     * SQLiteException from the query shows a toast instead of navigating.
     */
    public void onEventos() {
        try{
            if(MetodosRepo.getPreference(rootView.getContext(),"TipoUsuario").equals("3") && (new DataBaseHandler(rootView.getContext())).getAllEventos(rootView.getContext()).size() == 0){
                MetodosRepo.showMessage(getResources().getString(R.string.sinEvento),rootView.getContext(),getResources().getString(R.string.app_name)).show();
            }else {
                // A new fragment instance is created on each tap, and addToBackStack(null) lets
                // back return to this home screen.
                FragmentEventos evento = new FragmentEventos();

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentMenu, evento);
                transaction.addToBackStack(null);
                transaction.detach(evento);
                transaction.attach(evento);
                transaction.commit();
            }
        }catch (android.database.sqlite.SQLiteException e){
            Toast.makeText(rootView.getContext(),getResources().getString(R.string.eventoGuardado),Toast.LENGTH_LONG).show();
            Log.e("Obtener Eventos=>",e.toString());
        }
    }

    public void onChats(){
        try{
            // The chats screen opens with no precondition; a SQLiteException is only logged.
            FragmentChats chats = new FragmentChats();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentMenu, chats);
            transaction.addToBackStack(null);
            transaction.detach(chats);
            transaction.attach(chats);
            transaction.commit();
        }catch (android.database.sqlite.SQLiteException e){
            Log.e("Chast=>",e.toString());
        }
    }

    public void onFormulariosEnviados() {
        try{
            // The "desc" argument is passed through to the query; an empty result shows a message
            // instead of navigating.
            if((new DataBaseHandler(rootView.getContext())).getAllFormulariosEnviados(rootView.getContext(),"desc").size() == 0){
                MetodosRepo.showMessage(getResources().getString(R.string.sinFormularios),rootView.getContext(),getResources().getString(R.string.app_name)).show();
            }else{
                FormularioHostoricoFragment notificaciones = new FormularioHostoricoFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentMenu, notificaciones);
                transaction.addToBackStack(null);
                transaction.detach(notificaciones);
                transaction.attach(notificaciones);
                transaction.commit();
            }
        }catch (android.database.sqlite.SQLiteException e){
            Toast.makeText(rootView.getContext(),getResources().getString(R.string.formularioGuardado),Toast.LENGTH_LONG).show();
            Log.e("FormEnviados=>",e.toString());
        }
    }

    public void sincronizacion(){
        // This NetworkInfo is captured once, and the refresh listener below keeps reusing its type
        // and subtype even though it rechecks isNetworkConnected on each swipe.
        final NetworkInfo networkInfo = Connectivity.getNetworkInfo(rootView.getContext());
            if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
                onSincronizacion();
                // The flag is set once the connection check passes, before the asynchronous sync
                // has returned.
                MetodosRepo.setBoleanPreference(rootView.getContext(), "is_registered", true);
                // The refresh listener is installed only when this first check passes; when
                // offline, the layout gets no listener in this call.
                final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);

                swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
                            onSincronizacion();
                            // The sync shows its own progress message, so the spinner stops here.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setAlpha(1f);
                        } else {
                            // The spinner is stopped only if it is running, then the offline
                            // message is shown.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setAlpha(1f);
                            }
                            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet),rootView.getContext(),getResources().getString(R.string.app_name)).show();
                        }
                    }
                });
            }
            else{
                MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet),rootView.getContext(),getResources().getString(R.string.app_name)).show();
            }
    }

    public void onSincronizacion() {

        NetworkInfo networkInfo = Connectivity.getNetworkInfo(rootView.getContext());
        if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
            PackageManager manager = rootView.getContext().getPackageManager();
            // Stays "" if the package lookup fails, so an empty app_version is sent.
            String versionName = "";
            try {
                versionName = manager.getPackageInfo(rootView.getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("VersionError", e.getMessage());
            }
            String globalUrl = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente");
            // The stored base URL is used as is, so it must already end in "/".
            String url = globalUrl + "api/sync";
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
            params.put("app_version", versionName);
            params.put("language",MetodosRepo.Idioma());
            // AsyncTaskLoopJ shows the "obteniendoInformacion" text and passes the response to
            // decodeResult through tareaFinalizada.
            new AsyncTaskLoopJ(rootView.getContext(), url, rootView.getContext().getResources().getString(R.string.obteniendoInformacion), new LoopInterface() {
                @Override
                public void tareaFinalizada(String result) {
                    decodeResult(result);
                }
            }).executeLoopjCall(params);
            Log.e("##TAG_URL_REQUEST##", "URL: " + url);
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet),rootView.getContext(),getResources().getString(R.string.app_name)).show();
        }
    }

    public void decodeResult(String result) {
        Sync sync = new Sync(rootView.getContext());
        // Sync parses and applies the reply and returns whether it succeeded; only that boolean
        // decides which branch runs here.
        boolean estatus = sync.decodeResult(result);

        if (estatus) {
            String varRes;

            TextView tvHola = (TextView)rootView.findViewById(R.id.holatv);
            tvHola.setTextSize(18);
            tvHola.setText(rootView.getContext().getResources().getText(R.string.hola));
            tvHola.setTypeface(MetodosRepo.font(rootView.getContext(),3));

            TextView nameUser = (TextView)rootView.findViewById(R.id.tvNotificacionesTitulo);
            nameUser.setTextSize(18);
            nameUser.setText(MetodosRepo.getPreference(rootView.getContext(),"nombreUsuario"));
            nameUser.setTypeface(MetodosRepo.font(rootView.getContext(),3));

            TextView textEvento = (TextView)rootView.findViewById(R.id.textEventos);
            textEvento.setText(MetodosRepo.getPreference(rootView.getContext(),"labelEventoParam"));
            textEvento.setTypeface(MetodosRepo.font(rootView.getContext(),3));

            Log.e("IdUsuario=>", MetodosRepo.getPreference(rootView.getContext(), "idCliente"));

            String date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
            // The current time in "dd-MM-yyyy HH:mm" form goes through MetodosRepo.date with "hrs"
            // and is stored as "fechaactual" before being read back.
            MetodosRepo.setPreference(rootView.getContext(),"fechaactual", MetodosRepo.date(date,"hrs"));
            TextView fechaActual= (TextView)rootView.findViewById(R.id.textSinc);
            // The stored value is split at spaces and its first piece at hyphens, so it needs
            // three hyphen parts and a second space part; "DD-MM-YYYY hh:mm" becomes " <label> DD
            // MM, YYYY hh:mm ".
            String date_array[] = MetodosRepo.getPreference(rootView.getContext(),"fechaactual").split(" ");
            String date2_array[] = date_array[0].split("-");
            varRes = " "+getResources().getString(R.string.Sincronizacón)+" "+date2_array[0]+" "+date2_array[1]+", "+date2_array[2]+" "+date_array[1]+" ";
            // From Android N on, fromHtml takes an explicit mode; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fechaActual.setText(Html.fromHtml(varRes, Html.FROM_HTML_MODE_LEGACY));
            }else{
                fechaActual.setText(Html.fromHtml(varRes));
            }
            fechaActual.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.problemassync),rootView.getContext(),getResources().getString(R.string.app_name)).show();
        }
    }

    public void checkUpdate() {
        PackageManager manager = rootView.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(rootView.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        String currentVersion = info.versionName;
    }

    /**
     * Inner, non-static class, so it can use the fragment's rootView, getResources and
     * startActivity.
     */
    public class ForceUpdateAsync extends AsyncTask<String, String, JSONObject> {

        private String latestVersion;
        private String currentVersion;
        private Context context;

        public  ForceUpdateAsync(String currentVersion,Context context){
            this.currentVersion = currentVersion;
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // Fetches the store page on the background thread, takes the first element matched
                // by the CSS path and uses its own text as the latest version; an IOException
                // leaves latestVersion null.
                latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=com.mimetro.procurIT")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .ownText();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The returned object carries no data; the result travels in the latestVersion field.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // latestVersion is null when the fetch failed, so the comparison is skipped.
            if(latestVersion!=null){
                currentVersion.equalsIgnoreCase(latestVersion);
            }
            super.onPostExecute(jsonObject);
        }

        public void showForceUpdateDialog() {
            AlertDialog.Builder alertDialogBuilder =MetodosRepo.dialog(rootView.getContext(),getResources().getString(R.string.app_name), getResources().getString(R.string.msgActuzalizar));

            alertDialogBuilder.setNeutralButton(rootView.getContext().getResources().getString(R.string.msgbotonactualizar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The store URL is built from this fixed package name rather than from the
                    // installed package.
                    final String appPackageName = "com.mimetro.procurIT";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ appPackageName));
                    startActivity(intent);
                }
            });
            // Not cancelable, so back and outside taps do not close it; the button opens the store
            // listing through ACTION_VIEW.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

    }
}
