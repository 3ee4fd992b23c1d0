/*
 * Loads one task's authorization data from the server into an editable form, then sends the edited
 * form back to authorize it. onCreateView reads "tarea_id" and "nombre_tarea" from the arguments,
 * binds every view in setFuentes, hooks the date field and send button, and starts
 * getTareasPorAutorizar. That request's reply goes to decodeResult, which fills three spinners and
 * the text fields. Pressing send copies the selected spinner ids and field texts into fields that
 * sendTareasAutorizar posts. decodeResultSend then deletes the task locally and replaces the
 * screen with FragmentHomeComprador; both requests are made only on a connected network judged
 * fast.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTareasPorAutorizar extends Fragment {
    DataBaseHandler db;
    View rootView;
    Context context;
    Bundle bundle;
    TextView Titulo, sinTareas, notasadicionalesTV;
    ScrollView scroll;
    Button btEnviar;

    EditText fechaejecucionET, numerocompraET, nombretareaET, duraciontareaET, horainicioET, notasadicionalesET;
    /**
     * Filled in decodeResult from maps holding "nombre" and "id"; their selections are parsed back
     * into ids when send is pressed.
     */
    Spinner unidadoperativaET, ubicacionET, asignarformularioET;
    TextView duraciontareaTV, horainicioTV, numerocompraTV, nombretareaTV, unidadoperativaTV, ubicacionTV, fechaejecucionTV, asignarformularioTV;
    /**
     * Read from the fragment arguments; tareaID keys both requests and the local deletion after a
     * successful send.
     */
    String tareaID, nombreTarea;


    /**
     * One entry per key of the matching server object, with "id" as the key and "nombre" as the
     * quoted value. Entries are appended and never cleared, so a second decodeResult call would
     * list every item twice.
     */
    ArrayList<Map<String,String>> dataListTerritorios = new ArrayList<Map<String,String>>();
    ArrayList<Map<String,String>> dataListUbicaciones = new ArrayList<Map<String,String>>();
    ArrayList<Map<String,String>> dataListFormularios = new ArrayList<Map<String,String>>();

    /**
     * Start as empty strings and hold the ids from the last send click whose three selections all
     * parsed.
     */
    String territorioID = "", ubicacionID = "", formularioID = "";
    /**
     * Snapshot of the form taken on each send click, posted as the Evento fields.
     */
    String numeroCompra = "", nombreDescripcion = "", fecha = "", duracionDias = "", horaInicial = "", notasAdicionales = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.tareas_porautorizar, container, false);
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment", "tareas_porautorizar");
        context = rootView.getContext();
        db = new DataBaseHandler(rootView.getContext());
        // The fragment must be created with arguments holding "tarea_id" and "nombre_tarea";
        // without arguments bundle is null and the next line throws.
        bundle = getArguments();

        tareaID = bundle.getString("tarea_id");
        nombreTarea = bundle.getString("nombre_tarea");

        // Runs after the arguments are read because it titles the screen with nombreTarea, and
        // before the listeners and the request, which all use the views it binds.
        setFuentes();

        // Receives horainicioET only after setFuentes has bound it; earlier the field would still
        // be null.
        SetTime tiempo = new SetTime(horainicioET, getActivity());


        fechaejecucionET.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });


        btEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unidadoperativaET.getSelectedItem();
                try {
                    JSONObject territorio = null;
                    // Each selected spinner item's text must parse as a JSON object with an "id".
                    // A spinner with no items gives "null", which does not parse, so nothing is
                    // sent.
                    territorio = new JSONObject(String.valueOf(unidadoperativaET.getSelectedItem()));
                    JSONObject ubicacion = null;
                    ubicacion = new JSONObject(String.valueOf(ubicacionET.getSelectedItem()));
                    JSONObject formulario = null;
                    formulario = new JSONObject(String.valueOf(asignarformularioET.getSelectedItem()));

                    // getString throws when a selection lacks "id"; the catch below then skips the
                    // request.
                    territorioID = territorio.getString("id");
                    ubicacionID = ubicacion.getString("id");
                    formularioID = formulario.getString("id");

                    numeroCompra = numerocompraET.getText().toString();
                    nombreDescripcion = nombretareaET.getText().toString();
                    fecha = fechaejecucionET.getText().toString();
                    duracionDias = duraciontareaET.getText().toString();
                    horaInicial = horainicioET.getText().toString();
                    notasAdicionales = notasadicionalesET.getText().toString();

                    // Reached only when all three ids parsed; the failure path just logs.
                    sendTareasAutorizar();
                } catch (JSONException e) {
                    Log.e("PeFi", "aqui=>" + e.getMessage());
                    e.printStackTrace();
                }
                // Logged on every click, whether or not a request was sent.
                Log.e("PeFi", "aqui=>dio click");
            }
        });

        // Runs on every view creation, so coming back to this screen reloads the form from the
        // server.
        getTareasPorAutorizar();
        return rootView;
    }



    //Aqui se envia el Formulario
    public void sendTareasAutorizar(){
        // info is dereferenced only when isNetworkConnected returns true, because the && stops at
        // the first false.
        NetworkInfo info = Connectivity.getNetworkInfo(rootView.getContext());
        if (MetodosRepo.isNetworkConnected(rootView.getContext()) == true && Connectivity.isConnectionFast(info.getType(), info.getSubtype()) == true){
            try {
                PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(rootView.getContext().getPackageName(), 0);
                String version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                Log.e("VersionError", e1.getMessage());
            }
            // The path is appended straight onto the "URLAmbiente" preference, so that value is
            // expected to end with a slash; the task id travels in the query string while the form
            // goes as parameters.
            final String sync = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente")+"api/autorizar-tarea?id="+tareaID;


            RequestParams urlParameters = new RequestParams();
            // Keys use bracket notation, grouping values under Dispositivo, Evento and Formulario;
            // the device token comes from the "Token_registered" preference.
            urlParameters.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));//Pass the key and value
            urlParameters.put("Evento[numero_compra]", numeroCompra);//Pass the key and value
            urlParameters.put("Evento[nombre]", nombreDescripcion);//Pass the key and value
            urlParameters.put("Evento[territorio_id]", territorioID);//Pass the key and value
            urlParameters.put("Evento[lugar_id]", ubicacionID);//Pass the key and value
            urlParameters.put("Evento[fecha]", fecha);//Pass the key and value
            urlParameters.put("Evento[duracion_dias]", duracionDias);//Pass the key and value
            urlParameters.put("Evento[hora_inicial]", horaInicial);//Pass the key and value
            urlParameters.put("Evento[notas_adicionales]", notasAdicionales);//Pass the key and value
            urlParameters.put("Formulario[id]", formularioID);//Pass the key and value

            Log.e("PeFi", "aqui=>" + sync);
            //Here Call `AsyncTaskLoopJ` to excute server call.

            AsyncTaskLoopJ asyncCall = new AsyncTaskLoopJ(rootView.getContext(), sync, rootView.getContext().getResources().getString(R.string.obteniendoInformacion), new LoopInterface() {
                @Override
                public void tareaFinalizada(String JsonResult) {
                    decodeResultSend(JsonResult);
                }
            });
            asyncCall.executeLoopjCall(urlParameters);
            Log.e("##TAG_URL_REQUEST##", "URL: "+sync);
        }else{
            // With no connection, or one judged slow, only a message is shown and the form keeps
            // its contents.
            MetodosRepo.showMessage((getResources().getString(R.string.verificaInternet)), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }
    }




    private void showDatePickerDialog() {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // +1 because January is zero
                final String selectedDate = year+"-"+(month+1)+"-"+day;
                fechaejecucionET.setText(selectedDate);
            }
        });
        // Shown through the activity's fragment manager under the tag "datePicker".
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Binds every view the other methods use and applies MetodosRepo.font style 1 to the title,
     * the empty-state text and each label; numerocompraET only gets its font in decodeResult.
     */
    public void setFuentes(){
        Titulo = (TextView)rootView.findViewById(R.id.tvNotificaciones);
        Titulo.setText(nombreTarea);
        Titulo.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        scroll = (ScrollView)rootView.findViewById(R.id.scroll);
        btEnviar = (Button)rootView.findViewById(R.id.btEnviar);

        sinTareas = (TextView)rootView.findViewById(R.id.sintareas);
        sinTareas.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        numerocompraET = (EditText)rootView.findViewById(R.id.numerocompraET);
        nombretareaET = (EditText)rootView.findViewById(R.id.nombretareaET);
        fechaejecucionET = (EditText)rootView.findViewById(R.id.fechaejecucionET);
        duraciontareaET = (EditText)rootView.findViewById(R.id.duraciontareaET);
        horainicioET = (EditText)rootView.findViewById(R.id.horainicioET);
        notasadicionalesET = (EditText)rootView.findViewById(R.id.notasadicionalesET);
        unidadoperativaET = (Spinner)rootView.findViewById(R.id.unidadoperativaET);
        ubicacionET = (Spinner)rootView.findViewById(R.id.ubicacionET);
        asignarformularioET = (Spinner)rootView.findViewById(R.id.asignarformularioET);

        numerocompraTV = (TextView)rootView.findViewById(R.id.numerocompraTV);
        numerocompraTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        nombretareaTV = (TextView)rootView.findViewById(R.id.nombretareaTV);
        nombretareaTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        unidadoperativaTV = (TextView)rootView.findViewById(R.id.unidadoperativaTV);
        unidadoperativaTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        ubicacionTV = (TextView)rootView.findViewById(R.id.ubicacionTV);
        ubicacionTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        fechaejecucionTV = (TextView)rootView.findViewById(R.id.fechaejecucionTV);
        fechaejecucionTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        duraciontareaTV = (TextView)rootView.findViewById(R.id.duraciontareaTV);
        duraciontareaTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        horainicioTV = (TextView)rootView.findViewById(R.id.horainicioTV);
        horainicioTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        asignarformularioTV = (TextView)rootView.findViewById(R.id.asignarformularioTV);
        asignarformularioTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        notasadicionalesTV = (TextView)rootView.findViewById(R.id.notasadicionalesTV);
        notasadicionalesTV.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

    }

    public void getTareasPorAutorizar(){
        NetworkInfo info = Connectivity.getNetworkInfo(rootView.getContext());
        if (MetodosRepo.isNetworkConnected(rootView.getContext()) == true && Connectivity.isConnectionFast(info.getType(), info.getSubtype()) == true){
            try {
                PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(rootView.getContext().getPackageName(), 0);
                String version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                Log.e("VersionError", e1.getMessage());
            }
            // Same base URL as the send; here the task id goes as the Evento[id] parameter instead
            // of in the query string.
            final String sync = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente")+"api/get-autorizacion-data";

            RequestParams urlParameters = new RequestParams();
            urlParameters.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));//Pass the key and value
            urlParameters.put("Evento[id]", tareaID);//Pass the key and value
            Log.e("PeFi", "aqui=>" + sync);
            //Here Call `AsyncTaskLoopJ` to excute server call.

            AsyncTaskLoopJ asyncCall = new AsyncTaskLoopJ(rootView.getContext(), sync, rootView.getContext().getResources().getString(R.string.obteniendoInformacion), new LoopInterface() {
                @Override
                public void tareaFinalizada(String JsonResult) {
                    decodeResult(JsonResult);
                }
            });
            asyncCall.executeLoopjCall(urlParameters);
            Log.e("##TAG_URL_REQUEST##", "URL: "+sync);
        }else{
            MetodosRepo.showMessage((getResources().getString(R.string.verificaInternet)), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }
    }

    //decodeResult procesa la respuesta de get-autorizacion-data y llena los spinners y campos
    public void decodeResult(String JsonResult){


        // Wrapping the raw reply as the value of "data" and taking it back with getJSONObject
        // makes any reply that is not a JSON object, such as an array or plain text, throw
        // JSONException into the catch below.
        JsonResult = "{\"data\":"+JsonResult+"}";
        Log.e("PeFi", "tautorizar"+JsonResult);
        try {
            JSONObject result = null;
            result = new JSONObject(JsonResult);
            result = result.getJSONObject("data");
            if (result != null){
                // getString throws when "estatus" is missing; any value other than "1" leaves the
                // form empty.
                String estatus = result.getString("estatus");
                if (estatus.equals("1")){
                    // Reading with getString and parsing again accepts "data" either as a nested
                    // object or as a string holding JSON; the same holds for Evento and the three
                    // lists below.
                    JSONObject data = new JSONObject(result.getString("data"));
                    JSONObject evento = new JSONObject(data.getString("Evento"));

                    JSONObject territorios = new JSONObject(data.getString("Territorios"));
                    JSONObject ubicaciones = new JSONObject(data.getString("Ubicaciones"));
                    JSONObject formularios = new JSONObject(data.getString("Formularios"));

                    // Each of the three objects maps an id to a display name; the loops below turn
                    // every pair into one entry of the matching spinner list.
                    Iterator<String> iter = territorios.keys();
                    Iterator<String> iter1 = ubicaciones.keys();
                    Iterator<String> iter2 = formularios.keys();

                    while (iter2.hasNext()) {
                        String key = iter2.next();
                        try {
                            // The key comes straight from keys(), so get finds it; the empty catch
                            // only satisfies the checked exception.
                            Object value = formularios.get(key);
                            Map<String,String> map = new HashMap<String, String>(2);
                            // The name is stored inside double quotes so that a name with spaces
                            // or commas stays one quoted value when the selection's text is parsed
                            // as JSON at send time.
                            map.put("nombre", "\"" + value.toString() + "\"");
                            map.put("id", key);
                            dataListFormularios.add(map);
                        } catch (JSONException e) {
                            // Something went wrong!
                        }
                    }

                    while (iter1.hasNext()) {
                        String key = iter1.next();
                        try {
                            Object value = ubicaciones.get(key);
                            Map<String,String> map = new HashMap<String, String>(2);
                            map.put("nombre", "\"" + value.toString() + "\"");
                            map.put("id", key);
                            dataListUbicaciones.add(map);
                        } catch (JSONException e) {
                            // Something went wrong!
                        }
                    }

                    /**********JSONOBJECT to MAP**************/
                    while (iter.hasNext()) {
                        String key = iter.next();
                        try {
                            Object value = territorios.get(key);
                            Map<String,String> map = new HashMap<String, String>(2);
                            map.put("nombre", "\"" + value.toString() + "\"");
                            map.put("id", key);
                            dataListTerritorios.add(map);
                        } catch (JSONException e) {
                            // Something went wrong!
                        }
                    }
                    /**********SETEA VALORES AL LOS SPINNER**************/
                    SpinnerAdapter adapter = new SpinnerAdapter(context, dataListTerritorios);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Adapters are set only after all three lists are complete; a list with no
                    // entries leaves its spinner without a selection, and the send click then
                    // fails to parse.
                    unidadoperativaET.setAdapter(adapter);

                    SpinnerAdapter adapter1 = new SpinnerAdapter(context, dataListUbicaciones);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ubicacionET.setAdapter(adapter1);

                    SpinnerAdapter adapter2 = new SpinnerAdapter(context, dataListFormularios);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    asignarformularioET.setAdapter(adapter2);
                    //*****************Asignar Datos a las Vistas**********************/
                    numerocompraET.setText(evento.getString("numero_compra"));
                    numerocompraET.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

                    // Any missing Evento key throws JSONException, caught below, and the spinners
                    // and fields filled before it keep their values.
                    nombretareaET.setText(evento.getString("nombre_descripcion"));
                    fechaejecucionET.setText(evento.getString("fecha"));
                    duraciontareaET.setText(evento.getString("duracion"));
                    horainicioET.setText(evento.getString("hora_inicio"));
                    notasadicionalesET.setText(evento.getString("notas_adicionales"));
                }
            }else{
                scroll.setVisibility(View.INVISIBLE);
                sinTareas.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Log.e("PeFi aqui=>", e.getMessage());
        }
    }

    public void decodeResultSend(String JsonResult){
        // Same wrapping as decodeResult: a reply that is not a JSON object throws and is only
        // logged.
        JsonResult = "{\"data\":" + JsonResult + "}";
        Log.e("PeFi", "decodeResultSend" + JsonResult);
        try {
            JSONObject result = null;
            result = new JSONObject(JsonResult);
            result = result.getJSONObject("data");

            if (result != null) {
                String estatus = result.getString("estatus");
                // "mensaje" is read before the status check, so a reply without it is handled as a
                // failure even when estatus is "1".
                String mensaje = result.getString("mensaje");
                // Any other status ends here with no message, leaving the form open for another
                // try.
                if (estatus.equals("1")){
                    db.deleteTarea(tareaID);
                    // A screen left while the request ran keeps the deletion and shows nothing.
                    if (!isAdded()) return;

                    MetodosRepo.showMessage(mensaje, context, "ProcurIT").show();

                    Fragment procurITMenu = new FragmentHomeComprador();

                    FragmentTransaction transactionProcurIT = getActivity().getSupportFragmentManager().beginTransaction();
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state, which a network callback can hit; the replacement may then
                    // be lost on restore.
                    transactionProcurIT.replace(R.id.fragmentMenu, procurITMenu).commitAllowingStateLoss();
                }
            }
        } catch (JSONException e){
            Log.e("PeFi aqui=>", e.getMessage());
        }
    }
}
