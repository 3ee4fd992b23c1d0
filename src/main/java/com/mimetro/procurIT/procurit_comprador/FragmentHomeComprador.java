/*
 * Builds the buyer's home screen, syncs its data with the server and checks the store for a newer
 * app version. onCreateView inflates the layout into rootView, which every later method reads
 * views and the Context from, so it must be set before Home and checkUpdate run. Home wires the
 * click handlers and ends in sincronizacion, which, when the network is connected and fast, runs
 * onSincronizacion at once and enables pull-to-refresh to repeat it. onSincronizacion posts the
 * token, app version and language through AsyncTaskLoopJ, and the callback given to it passes the
 * response to decodeResult, which hands it to SyncComprador and on success fills the greeting,
 * user name and last-sync time. ForceUpdateAsync runs on its own in the background and compares
 * the installed versionName with text read from the store page.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.SyncComprador;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class FragmentHomeComprador extends Fragment {

    /**
     * Inflated layout; the handlers, the sync callback and the update dialog all find views and
     * resources through it.
     */
    View rootView;
    Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_home_comprador, container, false);
        // Records "home_comprador" under the "vistaFragment" preference each time the view is
        // created.
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment", "home_comprador");
        // Home runs first so the screen is wired and the first sync starts before the background
        // version lookup begins.
        Home();
        checkUpdate();
        return rootView;
    }

    /**
     * Reads the installed versionName from the package manager and starts the store lookup with
     * it.
     */
    public void checkUpdate() {
        PackageManager manager = rootView.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(rootView.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        new ForceUpdateAsync(version, rootView.getContext()).execute();
    }

    /*
   Reads the version published on the Play Store in the background and,
   when it differs from the installed one, shows a dialog that opens the store.
 */
    public class ForceUpdateAsync extends AsyncTask<String, String, JSONObject> {

        private Context context;
        /**
         * latestVersion stays null when the page can't be fetched or the selector matches nothing,
         * and onPostExecute then skips the comparison.
         */
        private String currentVersion, latestVersion;

        public ForceUpdateAsync(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }

        /**
         * Fetches the store details page with a 30 second timeout, a desktop browser user agent
         * and a referrer, then keeps only the own text of the first element matching the selector,
         * not the text of its children.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                Element versionElement = Jsoup.connect("https://play.google.com/store/apps/details?id=" + "com.mimetro.procurIT")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first();
                if (versionElement != null) {
                    latestVersion = versionElement.ownText();
                }
            } catch (IOException e) {
                // An IOException, timeouts included, leaves latestVersion null, so no dialog is
                // shown.
                e.printStackTrace();
            }

            // The returned object is always empty; the result reaches onPostExecute through the
            // latestVersion field instead.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (latestVersion != null) {
                // Any difference counts, older or newer: installed "1.2.0" against store "1.2.1"
                // shows the dialog, and so does installed "1.3" against "1.2.1"; only case is
                // ignored.
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    showForceUpdateDialog();
                }
            }
            super.onPostExecute(jsonObject);
        }

        public void showForceUpdateDialog() {
            // A screen left during the lookup asks again when the home is shown next.
            if (!isAdded()) return;
            // Title is the app name and the message is the update text, both read from string
            // resources.
            AlertDialog.Builder builder = MetodosRepo.dialog(rootView.getContext(),
                    getResources().getString(R.string.app_name),
                    getResources().getString(R.string.msgActuzalizar));
            // The neutral button opens the store details page through an ACTION_VIEW intent
            // started by this fragment.
            builder.setNeutralButton(rootView.getContext().getResources().getString(R.string.msgbotonactualizar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mimetro.procurIT"));
                    startActivity(intent);
                }
            });

            // Back presses and outside touches don't close the dialog, so the store button is the
            // only way out.
            builder.setCancelable(false);
            builder.show();
        }
    }

    public void Home(){

        try {
            // Any exception while recoloring the shared MenuInicio.backgroundTabs view is ignored
            // so the rest of the screen setup still runs.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));
        }catch (Exception e){}

        // The sync icon calls onSincronizacion directly, which does its own network check, so it
        // works even when pull-to-refresh was never set up.
        ImageView btsincronizacion = (ImageView) rootView.findViewById(R.id.imageView111);

        btsincronizacion.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         onSincronizacion();
                    }
                }
        );

        LinearLayout rowTareas = (LinearLayout) rootView.findViewById(R.id.linearTareas);
        // Replaces the fragmentMenu container with a new FragmentTareas and adds the step to the
        // back stack, so Back returns to this home screen.
        rowTareas.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        FragmentTareas construccion = new FragmentTareas();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragmentMenu, construccion);
                        transaction.addToBackStack(null);
                        transaction.detach(construccion);
                        transaction.attach(construccion);
                        transaction.commit();
                    }
                }
        );

        TextView tvnotificaciones = (TextView) rootView.findViewById(R.id.textEventos);
        Typeface tpface = MetodosRepo.font(rootView.getContext(), 3);
        tvnotificaciones.setTypeface(tpface);
        // Called last, after every listener is attached, so a sync result can update views that
        // are already set up.
        sincronizacion();
    }

    /**
     * Only when online and fast does this sync at once, set "is_registered" to true and give the
     * swipe layout a listener; otherwise only the message shows and pull-to-refresh gets no
     * listener until the view is created again.
     */
    public void sincronizacion(){
        // Captured once: the refresh listener rechecks isNetworkConnected but reuses this type and
        // subtype from when the screen was built.
        final NetworkInfo info = Connectivity.getNetworkInfo(rootView.getContext());
        if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
            onSincronizacion();
            MetodosRepo.setBoleanPreference(rootView.getContext(),"is_registered",true);
            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
                                    onSincronizacion();
                                    // The sync shows its own progress message, so the spinner stops here.
                                    swipeRefreshLayout.setRefreshing(false);
                                    swipeRefreshLayout.setAlpha(1);
                            } else {
                                // The offline branch stops the spinner only if it is running, then
                                // shows the no-internet message.
                                if(swipeRefreshLayout.isRefreshing()){
                                    swipeRefreshLayout.setRefreshing(false);
                                    swipeRefreshLayout.setAlpha(1);
                                }
                                MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
                            }
                        }
                    }
            );
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * Checks the network again because it is reached from the icon, from refresh and from
     * sincronizacion.
     */
    public void onSincronizacion(){
        String URLSpecs = "api/get-tareas";
        NetworkInfo info = Connectivity.getNetworkInfo(rootView.getContext());
        if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
            // Stays empty when the package lookup fails, and the empty value is still sent as
            // app_version.
            String version = "";
            try {
                PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(rootView.getContext().getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("VersionError", e.getMessage());
            }

            // The "URLAmbiente" base is joined to "api/get-tareas" with no separator, so the
            // stored base must end with a slash.
            String urlRequest = MetodosRepo.getPreference(rootView.getContext(),"URLAmbiente") + URLSpecs;
            RequestParams params = new RequestParams();

            // The server receives three form fields: the stored device token, the installed
            // version name and the current language.
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
            params.put("app_version", version);
            params.put("language", MetodosRepo.Idioma());

            // AsyncTaskLoopJ is given the obteniendoInformacion text to show while the request
            // runs.
            new AsyncTaskLoopJ(rootView.getContext(), urlRequest, rootView.getContext().getResources().getString(R.string.obteniendoInformacion),
                    new LoopInterface() {
                        @Override
                        public void tareaFinalizada(String resultado) {
                            decodeResult(resultado);
                        }
                    }).executeLoopjCall(params);
            Log.e("##TAG_URL_REQUEST##", "URL: " + urlRequest);
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }

    }

    /**
     * The boolean from SyncComprador.decodeResult chooses between filling in the header and
     * showing the problemassync error.
     */
    public void decodeResult(String Sync){
        SyncComprador sync = new SyncComprador(rootView.getContext());
        boolean result = sync.decodeResult(Sync);
        if(result){
            TextView txtview = (TextView) rootView.findViewById(R.id.holatv);
            txtview.setTextSize(18);
            txtview.setText(rootView.getContext().getResources().getText(R.string.hola));
            txtview.setTypeface(MetodosRepo.font(rootView.getContext(),3));

            TextView txtview2 = (TextView) rootView.findViewById(R.id.tvNotificacionesTitulo);
            txtview2.setTextSize(18);
            txtview2.setText(MetodosRepo.getPreference(rootView.getContext(), "nombreUsuario"));
            txtview2.setTypeface(MetodosRepo.font(rootView.getContext(),3));

            // The current time, formatted as "dd-MM-yyyy HH:mm", is passed through
            // MetodosRepo.date with "hrs" and stored under "fechaactual", then read back for
            // display.
            String pattern = "dd-MM-yyyy HH:mm";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            String date = simpleDateFormat.format(new Date());

            MetodosRepo.setPreference(rootView.getContext(),"fechaactual", MetodosRepo.date(date,"hrs"));

            TextView txtSinc = (TextView) rootView.findViewById(R.id.textSinc);
            // The stored text must have at least two space-separated parts and a date part with
            // three dash-separated parts; for "DD-MM-YYYY HH:mm ..." the label becomes "
            // <Sincronización text> DD MM, YYYY HH:mm ".
            String fecha[] = MetodosRepo.getPreference(rootView.getContext(),"fechaactual").split(" ");
            String fecha2[] = fecha[0].split("-");
            String txtFecha = " " + getResources().getString(R.string.Sincronizacón) + " " + fecha2[0] + " " + fecha2[1] + ", " + fecha2[2] + " " + fecha[1] + " ";
            // API 24 and later take the legacy-mode flag; older versions only have the
            // one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {
                txtSinc.setText(Html.fromHtml(txtFecha,Html.FROM_HTML_MODE_LEGACY));
            }
            else {
                txtSinc.setText(Html.fromHtml(txtFecha));
            }
            txtSinc.setTypeface(MetodosRepo.font(rootView.getContext(),3));
        }else {
            MetodosRepo.showMessage(getResources().getString(R.string.problemassync), rootView.getContext(), getResources().getString(R.string.app_name)).show();

        }
    }
}
