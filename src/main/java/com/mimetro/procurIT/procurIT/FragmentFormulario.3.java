package com.mimetro.procurIT.procurIT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFormulario extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * These are static so the click handlers can update the list rows and the answered set.
     * listaRespuestasTemporal must be created before formulario runs, and this class only appends
     * to it.
     */
    public static FormularioRecyclerAdapter mAdapter;
    public static ArrayList<Integer> listaRespuestasTemporal;
    DataBaseHandler db;
    ArrayList<DBPregunta> preguntas;
    Context context;
    Activity activity;
    View rootView;
    String id, maxImage;
    Dialog dialogAlert;
    TextView tvFormulario;

    Integer positionRow, positionEvento, respPorcentaje;




    List<Map<String, String>> dataPorcentaje;
    List<Map<String, String>> arrayResPorc;
    ListView listViewPorcentaje;

    List<Map<String, String>> dataEntero;
    List<Map<String, String>> arrayRespEntero;
    ListView listViewEntero;

    /**
     * respuesta is one object reused for every save, so each field is set again before each
     * addUsuarioRespuesta.
     */
    DBEventoUsuarioRespuestas respuesta, getRespuesta;
    String evento_id;

    public static Integer idRespuestaImagenes;

    /**
     * @param titulo Titulo del dialogo (titulo de pregunta)
     * @param titulo_pregunta_partida clave de preferencia (rubro + id de pregunta)
     * @param dialog_list Lista de respuestas
     * @param arreglo_prgunta Arreglo JSON de pregunta
     * @param id_pregunta id de pregunta
     * @param getRespuestaUsuar Arreglo JSON de la respuesta guadada
     * @param activityy Actividad contendora
     */
    public void respuestaEnteroMultiple(final String titulo, final String titulo_pregunta_partida, final View dialog_list, final DBPregunta arreglo_prgunta, final String id_pregunta,
                                        final DBEventoUsuarioRespuestas getRespuestaUsuar, final Activity activityy, final String eventoid, String data1) {


        LayoutInflater factory = activityy.getLayoutInflater();

        final View respuesta_dialog = factory.inflate(R.layout.pregunta_entero, null);
        final TextView entero = (TextView) respuesta_dialog.findViewById(R.id.etPregEntero);
        // A value of "0" leaves the field blank instead of showing 0. data1 must not be null.
        if (!data1.equals("0")){
            entero.setText(data1);
        }

        TextView tvTitulo = (TextView) respuesta_dialog.findViewById(R.id.tvTituloPregunta);

        Button btAceptar = (Button) respuesta_dialog.findViewById(R.id.btAceptar);
        Button btCancelar = (Button) respuesta_dialog.findViewById(R.id.btCancelar);



        tvTitulo.setText(titulo);
        tvTitulo.setTextSize(14);
        tvTitulo.setTypeface(MetodosRepo.font(activityy,3));
        // A single dialog is reused: its content switches between the answer list and this editor.
        // dialogAlert must already exist.
        dialogAlert.setContentView(respuesta_dialog);

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetodosRepo.setPreference(activityy, titulo_pregunta_partida, entero.getText().toString());
                arrayRespEntero = new ArrayList<>();
                try {
                    JSONArray jArray = new JSONArray(arreglo_prgunta.getData());
                    for (int i = 0; i < jArray.length(); i++) {

                        Map<String, String> datum = new HashMap<>(2);
                        JSONObject jObject = jArray.getJSONObject(i);

                        datum.put("\"rubro\"","\"" + jObject.getString("rubro") + "\"");
                        // getRespuesta is empty or "Sin Responder" when no value was entered, and
                        // then valor is written as the number 0. Otherwise valor is written as a
                        // quoted string.
                        if (!getRespuesta(jObject.getString("rubro") + id_pregunta, activityy).trim().equals("Sin Responder") && !getRespuesta(jObject.getString("rubro") + id_pregunta, activityy).trim().equals("")) {
                            datum.put("\"valor\"","\"" + getRespuesta(jObject.getString("rubro") + id_pregunta, activityy) + "\"");

                        } else
                            datum.put("\"valor\"","0");

                        datum.put("\"key\"",jObject.getString("key"));
                        arrayRespEntero.add(datum);
                    }

                    // The timestamp uses the device's default time zone and locale.
                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    respuesta.setFechaHora(currentDateTimeString);
                    respuesta.setId(getRespuestaUsuar.getId());
                    respuesta.setPreguntaId(id_pregunta);
                    respuesta.setEventoUsuarioId(eventoid);
                    String respuestaEntero = " ";
                    if (getRespuestaUsuar.getRespuesta() != null) {
                        respuestaEntero = getRespuestaUsuar.getRespuesta();
                    }
                    // The previous answer text goes into setSaveOrUpdate, and a null one becomes a
                    // single space. The id copied above ties this save to the existing row.
                    respuesta.setSaveOrUpdate(respuestaEntero);
                    // 12 is the question type for integer lists. The reload below must use the
                    // same code to read back what was just written.
                    respuesta.setTipoPregunta(String.valueOf(12));
                    // HashMap.toString gives {"rubro"="Sillas", "valor"="3", "key"=7}, and
                    // swapping every '=' for ':' turns it into {"rubro":"Sillas", "valor":"3",
                    // "key":7}. That is why keys and text values are wrapped in quotes by hand. An
                    // '=' inside a rubro or value is swapped too. The key goes in without quotes.
                    respuesta.setData(arrayRespEntero.toString().replace('=',':'));
                    Log.e("valoresObtenidos=>", arrayRespEntero.toString());
                    db.addUsuarioRespuesta(respuesta);
                    // Only the first save of a row notifies the adapters and records the position.
                    // Saving the same row again just updates the database.
                    if(!listaRespuestasTemporal.contains(positionRow)){
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        try {
                            // mAdapterEventos can be unset when the event list is not showing; the
                            // failure is ignored.
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e){
                            //Fragment evento no seleccionado
                        }
                    }


                } catch (JSONException e) {
                    Log.e("JSONException E.:", e.toString());
                }
                // The saved row is reloaded from the database so the rebuilt list shows the new
                // values. The list then replaces the editor in the same dialog.
                DBEventoUsuarioRespuestas data = db.respuestaUsuario(id_pregunta, String.valueOf(12), eventoid);
                listRespMultiple(context, dialog_list, id_pregunta, data, activityy, eventoid);
                dialogAlert.setContentView(dialog_list);
            }
        });

        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBEventoUsuarioRespuestas data = db.respuestaUsuario(id_pregunta, String.valueOf(12), eventoid);
                listRespMultiple(context, dialog_list, id_pregunta, data, activityy, eventoid);
                dialogAlert.setContentView(dialog_list);
            }
        });

    }

    /**
     * @param tipoFormulario Tipo de formulario
     */
    public void formulario(String tipoFormulario) {


        db = new DataBaseHandler(rootView.getContext());
        Log.e("esAdicional", "valor: " + db.getEventoEsAdicional(evento_id));

        // A value of "1" loads getAllPreguntasForm, and anything else loads
        // getAllPreguntasFormAdicional.
        if(db.getEventoEsAdicional(evento_id).equals("1")) {
            preguntas = db.getAllPreguntasForm(tipoFormulario, evento_id);
        }else{
            preguntas = db.getAllPreguntasFormAdicional(tipoFormulario, evento_id);
        }

        Log.e("preguntastotal=>", preguntas.size() + "");


        Log.e("preguntas SIZE", "antes" + preguntas.size());

        ArrayList<Integer> preguntasAComparar = new ArrayList<Integer>();

        // Index x is the row position in preguntas, the same list the adapter shows. So
        // listaRespuestasTemporal ends up holding the positions of answered rows. A question
        // counts only if its getRespuesta is non-empty.
        for (int x = 0; x < preguntas.size(); x++) {
            if (!preguntas.get(x).getRespuesta().isEmpty()) {

                if (preguntas.get(x).getPreguntaTipoId().equals("8")) {

                    final DBEventoUsuarioRespuestas imagenRespuesta = db.getMaxImage(String.valueOf(preguntas.get(x).getId()));
                    try {
                        // The data is wrapped as {"data": ...} and then unwrapped with
                        // getJSONObject, so it must be a JSON object. Anything else, a null
                        // imagenRespuesta, or a non-numeric "min" lands in the catch, and the
                        // question is left uncounted.
                        JSONObject obj = new JSONObject("{\"data\":" + imagenRespuesta.getData().toString() + "}");
                        obj = obj.getJSONObject("data");
                        if (obj.has("min")) {
                            String respuestaId = db.getIdRespuestaImagenes(preguntas.get(x).getId(), evento_id);
                            int countImagenes = db.countImagenes(respuestaId);
                            // Together with the next branch, this counts the question once the
                            // stored image count is at least "min". For example, with min 3, a
                            // count of 3 or 4 counts and 2 does not. With no "min" key, any
                            // answered image question counts.
                            if (Integer.parseInt(obj.getString("min")) == countImagenes) {

                                listaRespuestasTemporal.add(x);

                            } else if (Integer.parseInt(obj.getString("min")) < countImagenes) {

                                listaRespuestasTemporal.add(x);

                            }
                        } else {
                            listaRespuestasTemporal.add(x);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    listaRespuestasTemporal.add(x);
                }
            }
        }


        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reyclerViewFormulario);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mAdapter = new FormularioRecyclerAdapter(getContext(), preguntas, evento_id, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * @param context Contexto actual
     * @param dialog_list_view Vista de Dialog (lista de Respuestas)
     * @param id_pregunta id de Pregunta
     * @param getRespuestaUsuar Arreglo JSON de la respuesta (Recuperado de BD Sqlite)
     * @param activity  Actividad contenedora
     */
    public void listPorcentaje(final Context context, final View dialog_list_view, final String id_pregunta,
                               final DBEventoUsuarioRespuestas getRespuestaUsuar, final Activity activity, final String eventoid) {


        final DBPregunta preguntaPorcMultiple = db.getPreguntasDeOpciones(id_pregunta);

        dataPorcentaje = new ArrayList<>();


        // "Sin respuesta" means nothing is stored yet. The option template from the question is
        // listed, and every rubro preference is reset to "0", so saving one rubro writes 0 for the
        // untouched ones.
        if (getRespuestaUsuar.getRespuesta().equals("Sin respuesta")) {
            try {
                JSONArray jArray = new JSONArray(preguntaPorcMultiple.getData());
                for (int i = 0; i < jArray.length(); i++) {
                    Map<String, String> datum = new HashMap<>(2);
                    JSONObject jObject = jArray.getJSONObject(i);
                    datum.put("title", jObject.getString("rubro"));
                    datum.put("value", jObject.getString("valor"));
                    datum.put("id", jObject.getString("key"));
                    dataPorcentaje.add(datum);
                    MetodosRepo.setPreference(activity, jObject.getString("rubro") + id_pregunta, String.valueOf(0));


                }

            } catch (JSONException e) {
            }

        } else {


            // With a stored answer, its JSON replaces the question data, so the save handler walks
            // the saved rubros and keys. The preferences are not reset here, so values from
            // earlier edits stay.
            preguntaPorcMultiple.setData(getRespuestaUsuar.getRespuesta());
            try {
                JSONArray jArray = new JSONArray(getRespuestaUsuar.getRespuesta());
                for (int i = 0; i < jArray.length(); i++) {
                    Map<String, String> datum = new HashMap<>(2);
                    JSONObject jObject = jArray.getJSONObject(i);
                    datum.put("title", jObject.getString("rubro"));
                    datum.put("value", jObject.getString("valor"));
                    datum.put("id", jObject.getString("key"));
                    dataPorcentaje.add(datum);
                }

            } catch (JSONException e) {

            }
        }

        SimpleAdapter adapter = new SimpleAdapter(activity, dataPorcentaje,
                R.layout.lista_porcentajes, new String[]{"title", "value"},
                new int[]{R.id.labelTitulo, R.id.labelDescripcion});

        listViewPorcentaje = (ListView) dialog_list_view.findViewById(R.id.listViewPorcentaje);
        listViewPorcentaje.setAdapter(adapter);

        listViewPorcentaje.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preference key is rubro + question id, e.g. "Sillas" and "15" give
                // "Sillas15". Pairs like "A1"+"5" and "A"+"15" produce the same key.
                String titulo_pregunta_partida = dataPorcentaje.get(position).get("title") + id_pregunta;
                String data1 = dataPorcentaje.get(position).get("value");

                respuestaPorcentaje(titulo_pregunta_partida, dialog_list_view, id_pregunta, preguntaPorcMultiple,
                        getRespuestaUsuar, dataPorcentaje.get(position).get("title"), activity, respPorcentaje, eventoid,data1);

            }
        }); // listViewPorcentaje.setOnItemClickListener
    }

    /**
     * @param titulo_pregunta_partida  clave de preferencia (rubro + id de pregunta)
     * @param dialog_list_view Vista de Dialog (lista de Respuestas)
     * @param id_pregunta id de pregunta
     * @param arreglo_prgunta Arreglo JSON de pregunta
     * @param getRespUsuar Arreglo JSON de la respuesta guadada
     * @param subtitulo Titulo del Dialog, (Titulo de Pregunta)
     * @param activityy Actividad contendora
     * @param respPorcentaje variable entero (para control de operaciones en BD)
     */
    public void respuestaPorcentaje(final String titulo_pregunta_partida, final View dialog_list_view, final String id_pregunta,
                                    final DBPregunta arreglo_prgunta, final DBEventoUsuarioRespuestas getRespUsuar,
                                    String subtitulo, final Activity activityy, Integer respPorcentaje, final String eventoid, String data1) {

        LayoutInflater factory = activityy.getLayoutInflater();

        // This stores the counter passed from the list, which is this same field, so a save after
        // reopening an option sees the updated count.
        this.respPorcentaje = respPorcentaje;
        final View respuesta_dialog = factory.inflate(R.layout.pregunta_porcentaje_procurit, null);
        TextView tvFormulario = (TextView) respuesta_dialog.findViewById(R.id.tvFormulario);
        tvFormulario.setTypeface(MetodosRepo.font(activity,3));
        tvFormulario.setText(MetodosRepo.getPreference(activity,"titulo"));


        final SeekBar seekBar = (SeekBar) respuesta_dialog.findViewById(R.id.sBEntero);
        // data1 must be integer text or parseInt throws. SeekBar clamps the value to its range.
        seekBar.setProgress(Integer.parseInt(data1));
        final TextView mostrarPorcentaje = (TextView) respuesta_dialog.findViewById(R.id.tvSbEntero);
        final TextView tvTituloPregunta = (TextView) respuesta_dialog.findViewById(R.id.tvTituloPregunta);
        TextView btAceptarPorc = (TextView) respuesta_dialog.findViewById(R.id.btAceptarPorc);
        TextView btCancelarPorc = (TextView) respuesta_dialog.findViewById(R.id.btCancelarPorc);

        mostrarPorcentaje.setText(data1);

        tvTituloPregunta.setText(subtitulo);
        tvTituloPregunta.setTypeface(MetodosRepo.font(activity,1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label is refreshed only when a touch ends, and Accept saves the label text
                // rather than seekBar.getProgress(). A change that does not come through a touch
                // is not saved.
                mostrarPorcentaje.setText(""+progress);
            }
        });
        dialogAlert.setContentView(respuesta_dialog);

        btAceptarPorc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetodosRepo.setPreference(activity, titulo_pregunta_partida, mostrarPorcentaje.getText().toString());
                arrayResPorc = new ArrayList<>();
                try {
                    JSONArray jArray = new JSONArray(arreglo_prgunta.getData());

                    Log.e("Arreglos de preguntas", arreglo_prgunta.getData());

                    for (int i = 0; i < jArray.length(); i++) {
                        Map<String, String> datum = new HashMap<>(2);
                        JSONObject jObject = jArray.getJSONObject(i);

                        datum.put("\"rubro\"","\"" +  jObject.getString("rubro") + "\"");
                        datum.put("\"valor\"",getRespuesta(jObject.getString("rubro") + id_pregunta, activityy));
                        if (!getRespuesta(jObject.getString("rubro") + id_pregunta, activityy).trim().equals("Sin Responder") && !getRespuesta(jObject.getString("rubro") + id_pregunta, activityy).trim().equals("")) {
                            // El valor guardado debe ser numerico
                            Integer.parseInt(getRespuesta(jObject.getString("rubro") + id_pregunta, activityy).trim());
                            datum.put("\"valor\"",getRespuesta(jObject.getString("rubro") + id_pregunta, activityy));
                        } else
                            datum.put("\"valor\"","0");


                        datum.put("\"key\"",jObject.getString("key"));
                        arrayResPorc.add(datum);
                    }

                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    respuesta.setFechaHora(currentDateTimeString);
                    respuesta.setId(getRespUsuar.getId());
                    respuesta.setPreguntaId(id_pregunta);
                    respuesta.setEventoUsuarioId(eventoid);
                    DataBaseHandler db = new DataBaseHandler(activityy.getBaseContext());
                    String respuestaporcentaje = "Sin respuesta";
                    if (!db.respuestaUsuario(id_pregunta, String.valueOf(10), eventoid).equals("Sin respuesta")){
                        respuestaporcentaje = getRespUsuar.getRespuesta() ;
                    }
                    respuesta.setSaveOrUpdate(respuestaporcentaje);
                    // 10 is the percentage question type, and the reload below reads with the same
                    // code.
                    respuesta.setTipoPregunta(String.valueOf(10));
                    Log.e("porcentajeM=>", arrayResPorc.toString());
                    respuesta.setData(arrayResPorc.toString().replace('=',':'));

                    db.addUsuarioRespuesta(respuesta);

                    // Percentage rows use the respPorcentaje counter instead of checking
                    // listaRespuestasTemporal. Only a save made while it is still 0 notifies; the
                    // increment below stops later saves from notifying again.
                    if(FragmentFormulario.this.respPorcentaje==0) {
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e){
                            //Fragment evento no seleccionado
                        }

                    }
                    FragmentFormulario.this.respPorcentaje++;
                    Log.i("arrreglo que se forma", arrayResPorc.toString().replace('=',':'));
                } catch (JSONException e) {
                    Log.e("", e.toString());
                }


                DBEventoUsuarioRespuestas data = db.respuestaUsuario(id_pregunta, String.valueOf(10), eventoid);
                listPorcentaje(context, dialog_list_view, id_pregunta, data, activity, eventoid);
                dialogAlert.setContentView(dialog_list_view);


            }
        });

        btCancelarPorc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBEventoUsuarioRespuestas data = db.respuestaUsuario(id_pregunta, String.valueOf(10), eventoid);
                listPorcentaje(context, dialog_list_view, id_pregunta, data, activity, eventoid);
                dialogAlert.setContentView(dialog_list_view);
            }
        });
    }

    /**
     * @param data clave de Preferencia
     * @param  activity activity
     */
    public String getRespuesta(String data, Activity activity){
        String pregunta = MetodosRepo.getPreference(activity, data);
        if (pregunta == null)
            pregunta = "Sin Responder";

        // Html.fromHtml returns a Spanned, and String.valueOf keeps only its text, so the tags and
        // colour are dropped. Callers therefore get the plain stored value, or "Sin Responder"
        // when the preference is missing, and compare against those strings.
        return String.valueOf(Html.fromHtml("<strong><font color=\'#DF0101\'>" + pregunta + "</font></strong>"));
    }

    /**
     * @param context Contexto actual
     * @param dialog_list_view Vista de Dialog (lista de Respuestas)
     * @param id_pregunta id de Pregunta
     * @param getRespuestaUsuar Arreglo JSON de la respuesta (Recuperado de BD Sqlite)
     * @param activityy  Actividad contenedora
     */
    public void listRespMultiple(final Context context, final View dialog_list_view, final String id_pregunta,
                                 final DBEventoUsuarioRespuestas getRespuestaUsuar, final Activity activityy, final String eventoid) {

        final DBPregunta preguntaEnteroMultiple = db.getPreguntasDeOpciones(id_pregunta);
        dataEntero = new ArrayList<>();

        // Same two paths as listPorcentaje: the template with preferences reset to "0" when
        // nothing is stored, otherwise the stored JSON.
        if (getRespuestaUsuar.getRespuesta().equals("Sin respuesta")) {
            try {
                JSONArray jArray = new JSONArray(preguntaEnteroMultiple.getData());
                for (int i = 0; i < jArray.length(); i++) {
                    Map<String, String> datum = new HashMap<>(2);
                    JSONObject jObject = jArray.getJSONObject(i);
                    datum.put("title", jObject.getString("rubro"));
                    datum.put("value", jObject.getString("valor"));
                    datum.put("id", jObject.getString("key"));
                    dataEntero.add(datum);
                    MetodosRepo.setPreference(activityy, jObject.getString("rubro") + id_pregunta, String.valueOf(0));


                }

            } catch (JSONException e) {
                Log.e("JSONException E.:", e.toString());
            }

        } else {


            preguntaEnteroMultiple.setData(getRespuestaUsuar.getRespuesta());
            try {
                JSONArray jArray = new JSONArray(getRespuestaUsuar.getRespuesta());
                for (int i = 0; i < jArray.length(); i++) {
                    Map<String, String> datum = new HashMap<>(2);
                    JSONObject jObject = jArray.getJSONObject(i);
                    datum.put("title", jObject.getString("rubro"));
                    datum.put("value", jObject.getString("valor"));
                    datum.put("id", jObject.getString("key"));
                    dataEntero.add(datum);
                }

            } catch (JSONException e) {
                Log.e("JSONException E.:", e.toString());
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(activityy, dataEntero, R.layout.lista_pregunta_entero,
                new String[]{"title", "value"}, new int[]{R.id.labelTitulo, R.id.labelDescripcion});

        listViewEntero = (ListView) dialog_list_view.findViewById(R.id.listViewEntero);
        listViewEntero.setAdapter(adapter);

        listViewEntero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the rubro as title, rubro + question id as the preference key, and the
                // current value to prefill.
                respuestaEnteroMultiple(dataEntero.get(position).get("title"), dataEntero.get(position).get("title") + id_pregunta, dialog_list_view, preguntaEnteroMultiple, id_pregunta, getRespuestaUsuar, activityy, eventoid, dataEntero.get(position).get("value"));
            }
        }); // listViewEntero.setOnItemClickListener
    }
}
