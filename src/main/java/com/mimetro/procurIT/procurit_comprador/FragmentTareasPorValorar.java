/*
 * Shows the rating form for one task and saves it back to the server. The task id and title come
 * from the fragment arguments. A first request loads any answers already stored into four rating
 * bars and a comment box, and the send button posts the edited answers. onCreateView must bind the
 * views in setFuentes before getTareasPorValorar runs, because the reply handler writes straight
 * into those views. The int and String fields carry the answers between the loaded reply, the
 * click handler and the send request. A successful save deletes the task from the local database
 * and swaps in the home screen.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTareasPorValorar extends Fragment {
    DataBaseHandler db;
    Bundle bundle;
    TextView Titulo;
    View rootView;
    ScrollView scroll;
    String tareaID, nombreTarea;
    RatingBar calidadRB, seguridadRB, servicioRB, tiempoejecucioRB;
    /**
     * Each value is the whole-star rating of one bar. Zero means no stars, and the fields stay at
     * zero until a reply or a click sets them.
     */
    int calidadValor = 0, seguridadValor = 0, servicioValor =0, tiempoEjecucionValor = 0;
    EditText comentariosET;
    Button btEnviar;
    Context context;
    TextView calidadTV, seguridadTV, servicioTV, tiempoejecucioTV, comentariosTV,sinTareas;
    /**
     * Holds the comment text. It starts empty so that the empty-form check in the click handler
     * works before anything is loaded.
     */
    String comentarios = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tareas_porvalorar, container, false);
        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "tareas_porvalorar");
        context = rootView.getContext();
        db = new DataBaseHandler(rootView.getContext());

        // The arguments are expected to hold "tarea_id" and "nombre_tarea", which TareasAdapter
        // puts before showing this fragment. If there are no arguments, bundle is null and the
        // next line throws.
        bundle = this.getArguments();
        tareaID = bundle.getString("tarea_id");
        nombreTarea = bundle.getString("nombre_tarea");

        // setFuentes runs first because it assigns the views that the load reply and the click
        // listener below use. It also reads nombreTarea, so the arguments must already be read.
        setFuentes();
        getTareasPorValorar();


        btEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The casts drop any fraction, so a rating of 3.5 becomes 3 and only whole stars
                // are sent.
                calidadValor = (int) calidadRB.getRating();
                seguridadValor = (int) seguridadRB.getRating();
                servicioValor = (int) servicioRB.getRating();
                tiempoEjecucionValor = (int) tiempoejecucioRB.getRating();
                comentarios = comentariosET.getText().toString();

                // The form counts as empty only when all four bars are at zero and the comment is
                // an empty string. A single star or any character, even a space, lets the send go
                // ahead.
                if (calidadValor==0 && seguridadValor==0 && servicioValor==0 && tiempoEjecucionValor==0 && comentarios.equals("")){
                    MetodosRepo.showMessage(getResources().getString(R.string.mensajeevaluacioncero), context, getResources().getString(R.string.app_name)).show();
                } else {
                    sendTareasValorar();
                }
            }
        });
        return rootView;
    }


    /**
     * Looks up each view of the layout into a field and gives the text views the font
     * MetodosRepo.font returns for style 1; the title also gets the task name. Every lookup result
     * is used directly, so the layout must contain all these ids.
     */
    public void setFuentes() {
        int bold = 1;
        btEnviar = (Button) rootView.findViewById(R.id.btEnviar);
        scroll = (ScrollView) rootView.findViewById(R.id.scroll);
        sinTareas = (TextView) rootView.findViewById(R.id.sintareas);
        sinTareas.setTypeface(MetodosRepo.font(rootView.getContext(), bold));


        calidadRB = (RatingBar) rootView.findViewById(R.id.calidadRB);
        seguridadRB = (RatingBar) rootView.findViewById(R.id.seguridadRB);
        servicioRB = (RatingBar) rootView.findViewById(R.id.servicioRB);
        tiempoejecucioRB = (RatingBar) rootView.findViewById(R.id.tiempoejecucioRB);

        Titulo = (TextView) rootView.findViewById(R.id.tvNotificaciones);
        Titulo.setText(nombreTarea);
        Titulo.setTypeface(MetodosRepo.font(rootView.getContext(), bold));

        comentariosET = (EditText) rootView.findViewById(R.id.comentariosET);
        comentariosET.setTypeface(MetodosRepo.font(rootView.getContext(), bold));

        comentariosTV = (TextView) rootView.findViewById(R.id.comentariosTV);
        comentariosTV.setTypeface(MetodosRepo.font(rootView.getContext(), bold));

        calidadTV = (TextView) rootView.findViewById(R.id.calidadTV);
        calidadTV.setTypeface(MetodosRepo.font(rootView.getContext(), bold));

        seguridadTV = (TextView) rootView.findViewById(R.id.seguridadTV);
        seguridadTV.setTypeface(MetodosRepo.font(rootView.getContext(), bold));

        servicioTV =  (TextView) rootView.findViewById(R.id.servicioTV);
        servicioTV.setTypeface(MetodosRepo.font(rootView.getContext(), bold));

        tiempoejecucioTV =  (TextView) rootView.findViewById(R.id.tiempoejecucionTV);
        tiempoejecucioTV.setTypeface(MetodosRepo.font(rootView.getContext(), bold));
    }

    /**
     * Loads the saved answers for tareaID. The request is made only when MetodosRepo reports a
     * connection and Connectivity judges its type and subtype fast. Otherwise a message asks the
     * user to check the internet and the form stays blank. The reply reaches decodeResult through
     * the LoopInterface callback.
     */
    public void getTareasPorValorar() {

        NetworkInfo info = Connectivity.getNetworkInfo(rootView.getContext());


        // info is dereferenced only after isNetworkConnected returns true, since && stops at the
        // first false operand.
        if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {

            String URL = "";
            String versionName = "";

            try {
                versionName = rootView.getContext().getPackageManager()
                        .getPackageInfo(rootView.getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("VersionError", e.getMessage());
            }

            URL = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente");
            // The path is appended to the stored base without a separator, so the base needs its
            // trailing slash; task id 7 gives ".../api/get-formulario-valoracion?id=7".
            URL = URL + "api/get-formulario-valoracion?id=" + tareaID;

            RequestParams params = new RequestParams();
            // The device access token saved in preferences goes in the request body under the
            // form-style key Dispositivo[access_token].
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));

            Log.e("PeFi", "aqui=>" + URL);

            AsyncTaskLoopJ tarea = new AsyncTaskLoopJ(rootView.getContext(), URL, rootView.getContext().getResources().getString(R.string.obteniendoInformacion), new LoopInterface() {

                @Override
                public void tareaFinalizada(String result) {
                    decodeResult(result);
                }
            });

            tarea.executeLoopjCall(params);
            Log.e("##TAG_URL_REQUEST##", "URL: " + URL);
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }

    }


    /**
     * Wraps the raw reply under a "data" key so that one JSONObject parse handles it. If the reply
     * is not a JSON object, for example an array, getJSONObject throws and only a log line is
     * written. The form is filled only when "estatus" is "1".
     */
    public void decodeResult(String result) {
        result = "{\"data\":" + result + "}";
        Log.e("PeFi", "tautorizar"+result);

        try {
            JSONObject jsonObject =  new JSONObject(result).getJSONObject("data");
            if (jsonObject!=null) {
                String estatus = jsonObject.getString("estatus");
                if (estatus.equals("1")){
                    // The inner "data" and "cuestionario_valoracion" are read as strings and
                    // parsed again. This works whether the server sends them as nested JSON or as
                    // JSON text.
                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                    JSONArray arrCuestionario = new JSONArray(jsonObject2.getString("cuestionario_valoracion"));
                    // Each questionnaire entry is matched by its "id": 1 fills calidad, 2
                    // seguridad, 4 servicio, 5 tiempo de ejecución and 6 the comment, and other
                    // ids are skipped. An empty "resultado" keeps the previous value. For example,
                    // {"id":"2","resultado":"4"} sets seguridadValor to 4, while
                    // {"id":"1","resultado":""} leaves calidadValor at 0.
                    for (int i = 0; i < arrCuestionario.length(); i++) {

                        if (arrCuestionario.getJSONObject(i).getString("id").equals("1")){
                            if (!arrCuestionario.getJSONObject(i).getString("resultado").equals("")){
                                calidadValor = Integer.parseInt(arrCuestionario.getJSONObject(i).getString("resultado"));
                            }
                        }

                        if (arrCuestionario.getJSONObject(i).getString("id").equals("2")){
                            if (!arrCuestionario.getJSONObject(i).getString("resultado").equals("")){
                                seguridadValor = Integer.parseInt(arrCuestionario.getJSONObject(i).getString("resultado"));
                            }
                        }

                        if (arrCuestionario.getJSONObject(i).getString("id").equals("4")){
                            if (!arrCuestionario.getJSONObject(i).getString("resultado").equals("")){
                                servicioValor = Integer.parseInt(arrCuestionario.getJSONObject(i).getString("resultado"));
                            }
                        }

                        if (arrCuestionario.getJSONObject(i).getString("id").equals("5")){
                            if (!arrCuestionario.getJSONObject(i).getString("resultado").equals("")){
                                tiempoEjecucionValor = Integer.parseInt(arrCuestionario.getJSONObject(i).getString("resultado"));
                            }
                        }

                        if (arrCuestionario.getJSONObject(i).getString("id").equals("6")){
                            if (!arrCuestionario.getJSONObject(i).getString("resultado").equals("")){
                                comentarios = arrCuestionario.getJSONObject(i).getString("resultado");
                            }
                        }

                        // The widgets are rewritten after every entry, so once the loop ends they
                        // show the values gathered from the whole array. An empty array never
                        // reaches here and leaves the bars at their layout defaults.
                        calidadRB.setRating(calidadValor);
                        seguridadRB.setRating(seguridadValor);
                        servicioRB.setRating(servicioValor);
                        tiempoejecucioRB.setRating(tiempoEjecucionValor);
                        comentariosET.setText(comentarios);
                    }
                }
            } else {

                scroll.setVisibility(View.INVISIBLE);
                sinTareas.setVisibility(View.VISIBLE);
            }

        } catch (JSONException err){
            Log.e("PeFi aqui=>",  err.getMessage());
        }
    }

    /**
     * Posts the field values, which the click handler has just copied from the widgets, to the
     * save endpoint for tareaID. It uses the same connectivity check as the load.
     */
    public void sendTareasValorar() {

        NetworkInfo info = Connectivity.getNetworkInfo(rootView.getContext());

        if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {

            String URL = "";
            String versionName = "";

            try {
                versionName = rootView.getContext().getPackageManager()
                        .getPackageInfo(rootView.getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("VersionError", e.getMessage());
            }

            URL = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente");
            URL = URL + "api/save-formulario-valoracion?id=" + tareaID;

            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
            // The keys detalle_1, 2, 4, 5 and 6 mirror the questionnaire ids read in decodeResult,
            // so a rating loaded from id 4 goes back as detalle_4.
            params.put("DynamicModel[detalle_1]", calidadValor);
            params.put("DynamicModel[detalle_2]", seguridadValor);
            params.put("DynamicModel[detalle_4]", servicioValor);
            params.put("DynamicModel[detalle_5]", tiempoEjecucionValor);
            params.put("DynamicModel[detalle_6]", comentarios );

            Log.e("PeFi", "aqui=>" + URL);

            AsyncTaskLoopJ tarea = new AsyncTaskLoopJ(rootView.getContext(), URL, rootView.getContext().getResources().getString(R.string.obteniendoInformacion), new LoopInterface() {

                @Override
                public void tareaFinalizada(String result) {
                    decodeResultSend(result);
                }
            });

            tarea.executeLoopjCall(params);
            Log.e("##TAG_URL_REQUEST##", "URL: " + URL);
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }

    }


    /**
     * Parses the save reply the same way as decodeResult. Both "estatus" and "mensaje" must be
     * present, otherwise the JSONException is only logged. Any estatus other than "1" leaves the
     * form on screen and shows nothing.
     */
    public void decodeResultSend(String result) {
        result = "{\"data\":" + result + "}";
        Log.e("PeFi", "decodeResultSend" +result);

        try {
            JSONObject jsonObject =  new JSONObject(result).getJSONObject("data");
            if (jsonObject!=null) {
                String estatus = jsonObject.getString("estatus");
                String mensaje = jsonObject.getString("mensaje");
                if (estatus.equals("1")){
                    // The local copy of the task is removed before the isAdded check, so a saved
                    // rating leaves the task out of the stored list even when no message can be
                    // shown.
                    db.deleteTarea(tareaID);
                    // A screen left while the request ran keeps the deletion and shows nothing.
                    if (!isAdded()) return;
                    MetodosRepo.showMessage(mensaje, context, "ProcurIT").show();
                    FragmentHomeComprador fragment = new FragmentHomeComprador();
                    // The home screen replaces this one without addToBackStack, so Back does not
                    // return to the sent form. The reply may come after the app went to the
                    // background.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).commitAllowingStateLoss();
                }
            }

        } catch (JSONException err){
            Log.e("PeFi aqui=>",  err.getMessage());

        }
    }

}
