/*
 * Collects a user's answers to one form of an event and uploads them. onCreate loads the form's
 * questions into a RecyclerView, and preguntaAmostrar opens a full-screen dialog for each question
 * type, prefills it from the local database and saves the answer through DataBaseHandler. List,
 * percentage, photo and comment types save from their own sub-dialogs instead. Sending runs as a
 * chain of async callbacks: check-in and checkout posts come first, then EnvioRespuestasTotales
 * walks the answered questions one reply at a time, uploading images and signatures before their
 * answers, and progressDismiss either finalizes the event or lists the failures. Fields such as
 * respuesta, dialogView, positionRow and the progress counters carry state between these steps, so
 * a question's dialog must be opened before its save paths run.
 */
package com.mimetro.procurIT;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBFormulario;
import com.mimetro.procurIT.DB.DBGiveAways;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.AbsRuntimePermission;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.CheckAdapter;
import com.mimetro.procurIT.globals.ComentariosAdapter;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.RespuestasImagenesAdapter;
import com.mimetro.procurIT.globals.SpinnerAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AbsRuntimePermission for requestAppPermissions and the onPermissionsGranted callback,
 * which together decide through the "camera" preference whether a photo question dialog may open.
 */
public class Formulario extends AbsRuntimePermission {

    /**
     * Row positions of questions that have a stored answer. It is static and, per the onCreate
     * assignment, the same list the list adapter reads. formulario seeds it from the database,
     * each first save of a row adds that position, and onEliminarImagenes removes it once a photo
     * answer loses its last image.
     */
    public static ArrayList<Integer> listaRespuestasTemporal;
    /**
     * Progress dialog for the answer upload, kept static. progressDialogImage cancels any one
     * still showing before replacing it, and EnvioRespuestasTotales or progressDismiss close it.
     */
    public static Dialog mProgressDialog;
    /**
     * Rows of the integer-list dialog as title, value and id maps; listRespMultiple rebuilds it,
     * and its item clicks read it by position.
     */
    List<Map<String, String>> dataEntero;
    List<Map<String, String>> arrayRespEntero;
    List<Map<String, String>> arraySelect;
    List<Map<String, String>> arrayBooleanResp;
    List<Map<String, String>> arrayImagenes;
    /**
     * Options of the multi-check question currently open; the type 13 accept branch walks it in
     * order and pairs each index with the entries of checksTrue.
     */
    ArrayList<DBPregunta> multicheck;
    /**
     * Giveaways of the event, reloaded each time agregarGiveaways builds its list; row clicks
     * index into it by position.
     */
    ArrayList<DBGiveAways> listGiveaways;
    List<Map<String, String>> arrayResPorc;

    /**
     * Adapter position of the question whose dialog is open. Every save path uses it to refresh
     * that row and to record it in listaRespuestasTemporal.
     */
    Integer positionRow;
    /**
     * Value of the "id" extra from the launching intent; saveImpactosReales posts it as
     * Evento[id].
     */
    String id;
    /**
     * Row in the Eventos list that is refreshed after a first save, parsed from the "position"
     * extra.
     */
    Integer positionEvento;
    /**
     * Layout of the most recently inflated dialog. preguntaAmostrar, dialogEnviarRespuestas and
     * agregarImpactos each replace it, so convertViewToBitMap and dialogAddComentario find their
     * views only while the question dialog is still the latest one inflated.
     */
    View dialogView;
    String formulario_id;
    DataBaseHandler db;
    Dialog dialogAlert;
    /**
     * Adapter of the question list, created in formulario; each save path calls notifyItemChanged
     * on it for the row it saved.
     */
    FormularioRecyclerAdapter mAdapter;
    TextView pregComentario, input_layout_validacion, itemsSelect;
    TableLayout table;
    TextView pregEntero;
    Button eliminar;
    Integer idLimpiarLista;
    /**
     * Answer row id whose images the photo grid shows; onEliminarImagenes reloads that answer and
     * deletes it once it has no images.
     */
    Integer idRespuestaImagenes;
    /**
     * Numeric question type of the open dialog. It picks the accept branch in preguntaAmostrar and
     * is stored as the answer type by saveImage and dialogAddComentario.
     */
    int type;
    /**
     * idPregunta is the question id of the open dialog; preguntaId is the question id currently
     * being uploaded by the send chain.
     */
    String idPregunta, preguntaId = "0";
    String idRepetido = "0", mensajeEnvioRespuestas;
    /**
     * getRespuesta is the stored answer loaded when a dialog opens, with "Sin respuesta" marking
     * none; respuesta is the object each save path fills and passes to addUsuarioRespuesta;
     * respuestaEnv is the stored answer being uploaded.
     */
    DBEventoUsuarioRespuestas getRespuesta, respuesta, respuestaEnv;
    /**
     * Validation flag set by the accept branch; true keeps the dialog open and shows the
     * empty-answer message.
     */
    Boolean empty;
    DBPregunta pregYMensajeCorrectos, pregYMensaje;
    ArrayList<DBPregunta> preguntas;
    ArrayList<DBPregunta> preguntasContestadas;
    /**
     * Names of questions whose upload succeeded or failed; progressDismiss lists them in two tabs
     * when a send ends with a failure.
     */
    ArrayList<DBPregunta> idsRespuestaseCorrectas;
    ArrayList<DBPregunta> idsRespuestaseError;
    String evento_id;
    /**
     * 1 for a partial send, 2 for the final send. It decides whether the check-in and checkout
     * replies recount pending answers, and whether finishing runs finalizarEvento or only returns
     * to MenuInicio.
     */
    int tipoEnvio;
    //CAMERA
    Intent cameraIntent = null, galleryIntent = null;
    /**
     * path is the image file whose orientation ImageBitmapCamera reads; mCurrentPhotoPath is the
     * camera output file created by createImageFile.
     */
    String path = null, mCurrentPhotoPath;
    Bitmap photo = null, scaled = null;
    Integer setIdImage;


    /**
     * ProgressValue counts answers processed in the current send, whether they succeeded or not;
     * progressDismiss acts only when it equals respuestasTotales. ProgressTotal is reset together
     * with it after a send that had failures.
     */
    int ProgressValue = 0, ProgressTotal = 0;
    /**
     * Number of answers the current send expects, taken from countAllPreguntasContestadas; it is
     * the progress bar maximum and the denominator of the percentage.
     */
    int respuestasTotales;
    /**
     * arrayCorrectos collects every estatus returned while sending answers and images, and a
     * single "0" in it blocks the success path in progressDismiss. rm holds the image paths
     * selected for deletion, toggled by checkImage.
     */
    ArrayList<String> arrayCorrectos, rm = new ArrayList<>();
    /**
     * Data of the stored photo answer, read when a photo question opens.
     */
    String maxImage;
    private RecyclerView mRecyclerComentarios;
    TextView etPregFlotante;
    TextView tvFormulario;
    TextView tvRespuestas, tvPorcentaje;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewRespuestas;
    TimePicker tiempo;
    List<Map<String, String>> dataPorcentaje;
    /**
     * Count of images pending upload for the current photo question, set before EnviarImagenes
     * starts and passed along on each step.
     */
    Integer sizeArrayImage;
    Map<String, String> datImage;


    /**
     * Images shown for the open photo question. Its size is compared with the maximum in
     * onTomarFoto and onGalery, and an empty list makes saveImage send "Sin respuesta" as
     * saveOrUpdate.
     */
    ArrayList<DBImagenes> imagenes;

    ListView listViewEntero;
    ListView listViewBoolean;
    ListView listViewPorcentaje;
    Spinner spPreguntalist;
    ProgressBar progressBar;
    private GifView gifView;


    /**
     * Indexes of the checked options as strings, such as "0" and "2". It is preloaded from the
     * stored answer, changed by checkListaBoolean and cleared after each accept.
     */
    ArrayList<String> checksTrue = new ArrayList<String>();

    /**
     * Incremented once for each image upload reply in decodeResultImage.
     */
    Integer recorridoImage = 0;
    /**
     * Counters incremented after each saved integer-list option and each accepted percentage
     * option.
     */
    Integer respEnteros, respPorcentaje;
    /**
     * Set to true once the send chain issues a request for an answer.
     */
    boolean validaFormulario = false;
    /**
     * Checkout attempts made while GPS reports zero coordinates; once it exceeds 3, the last
     * stored coordinates are recorded instead.
     */
    int intentosCheckout = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_procureit);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry formulario_id, idEvento, position and id; position must
        // parse as an integer or Integer.parseInt throws before the screen is built.
        formulario_id = extras.getString("formulario_id");
        db = new DataBaseHandler(this);
        DBFormulario getNombre = new DBFormulario();
        // Looks up the form's name in the local database for the header text.
        getNombre = db.nombreFormulario(formulario_id);
        TextView tvFormulario_id = (TextView) findViewById(R.id.tvFormulario);
        tvFormulario_id.setTypeface(MetodosRepo.font(this, 4));
        tvFormulario_id.setText(getNombre.getNombre());
        Button btEnviar = (Button) findViewById(R.id.btEnviar);
        btEnviar.setTypeface(MetodosRepo.font(this, 1));
        // evento_id is read before formulario() runs, because the question query and the
        // answered-row seeding both use it.
        evento_id = extras.getString("idEvento");
        positionEvento = Integer.parseInt(extras.getString("position"));
        id = extras.getString("id");
        // Recreated before formulario(), which records the already answered rows into it. The
        // list adapter reads it as FragmentFormulario's, so both name the same list.
        com.mimetro.procurIT.procurIT.FragmentFormulario.listaRespuestasTemporal = listaRespuestasTemporal = new ArrayList<>();

        // Needs both listaRespuestasTemporal and evento_id set above, since it adds the positions
        // of already answered questions to that list.
        formulario(formulario_id);
        respEnteros = 0;
        respPorcentaje = 0;
        // Same view as btEnviar above; both look up R.id.btEnviar.
        final Button btFinalizarFormulario = (Button) findViewById(R.id.btEnviar);
        ImageView checkout = (ImageView) findViewById(R.id.checkout);
        // Default success text for a finished send; decodeResult and decodeResultFirma replace it
        // with the resend message when a reply cannot be parsed.
        mensajeEnvioRespuestas = getResources().getString(R.string.respuestasenviadas);

        // The send button opens the partial-or-final choice in dialogEnviarRespuestas.
        btFinalizarFormulario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEnviarRespuestas();
            }
        });

        // The checkout icon registers a local checkout, and posts it when online, through
        // checkOut.
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOut();
            }
        });
    }

    /**
     * Builds and shows the full-screen dialog for one question. It records the row and question in
     * fields, inflates a layout by type, prefills it from the stored answer and wires accept.
     * Types 8, 10, 12 and 15 save from their own sub-dialogs, so their accept only closes; the
     * others validate into respuesta, save it and mark the row. position is zero-based and tamano
     * is the total shown as "/tamano".
     */
    public void preguntaAmostrar(DBPregunta obj, int position, int tamano) {
        positionRow = position;
        // A fresh answer object per dialog. The sub-dialog save paths and saveImage reuse this
        // same object later, so they need this method to have run first.
        respuesta = new DBEventoUsuarioRespuestas();
        LayoutInflater dialogLayout = getLayoutInflater();
        dialogAlert = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialogAlert.setCancelable(true);

        // Default layout: type 1, and any type without a case below, such as 11, keeps this text
        // layout.
        dialogView = dialogLayout.inflate(R.layout.pregunta_texto, null);

        // The type id must be numeric, or parseInt throws before any dialog is built.
        type = Integer.parseInt(obj.getPreguntaTipoId());

        String pregunta = obj.getNombre();
        idPregunta = obj.getId();
        // Stored answer for this question and event. Its text is "Sin respuesta" when nothing has
        // been saved, which the cases below check before prefilling.
        getRespuesta = db.respuestaUsuario(obj.getId(), obj.getPreguntaTipoId(), evento_id);

        final EditText etPregTexto = (EditText) dialogView.findViewById(R.id.etPregTexto);
        switch (type) {
            case 1:
                // The comparison keeps the placeholder text out of the field for an unanswered
                // question.
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    etPregTexto.setText(getRespuesta.getRespuesta());
                }
                break;
            case 2:
                dialogView = dialogLayout.inflate(R.layout.pregunta_entero, null);
                pregEntero = (TextView) dialogView.findViewById(R.id.etPregEntero);
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    pregEntero.setText(getRespuesta.getRespuesta());
                }

                break;
            case 3:
                dialogView = dialogLayout.inflate(R.layout.pregunta_boolean, null);
                RadioGroup rgPregBoolean = (RadioGroup) dialogView.findViewById(R.id.rgPregBoolean);
                String siNo = getRespuesta.getRespuesta();
                // Only a stored "1" checks rbVerdadero; "0", "Sin respuesta" or anything else
                // checks rbFalso, so an unanswered question opens with the false option selected.
                if (siNo.trim().equals("1")) {
                    rgPregBoolean.check(R.id.rbVerdadero);
                } else {
                    rgPregBoolean.check(R.id.rbFalso);
                }
                break;
            case 4:
                dialogView = dialogLayout.inflate(R.layout.pregunta_flotante, null);
                etPregFlotante = (TextView) dialogView.findViewById(R.id.etPregFlotante);
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    etPregFlotante.setText(getRespuesta.getRespuesta());
                }
                break;

            case 5:
                dialogView = dialogLayout.inflate(R.layout.pregunta_fecha, null);
                // The date picker is not prefilled from the stored answer; it opens at the
                // picker's default date and shows spinners instead of a calendar.
                final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
                datePicker.setCalendarViewShown(false);
                datePicker.setSpinnersShown(true);
                datePicker.setBottom(2);

                break;
            case 6:
                dialogView = dialogLayout.inflate(R.layout.pregunta_tiempo, null);
                tiempo = (TimePicker) dialogView.findViewById(R.id.timePicker);
                // Starts at 00:00 in 24-hour view, not at the stored answer.
                tiempo.setCurrentMinute(0);
                tiempo.setCurrentHour(0);
                tiempo.setIs24HourView(true);
                break;
            case 7:
                dialogView = dialogLayout.inflate(R.layout.pregunta_fecha_tiempo, null);
                final DatePicker preguntaFech_tiempo_Date = (DatePicker) dialogView.findViewById(R.id.dPPreg_fecha_tiempo);
                final TimePicker preguntaFech_tiempo_Time = (TimePicker) dialogView.findViewById(R.id.dTPreg_fecha_tiempo);
                preguntaFech_tiempo_Time.setIs24HourView(true);
                preguntaFech_tiempo_Date.setCalendarViewShown(true);
                preguntaFech_tiempo_Date.setSpinnersShown(false);
                break;
            case 8:
                // The camera preference is reset before asking for permissions.
                // onPermissionsGranted sets it to "correcto", and the show call at the end of this
                // method opens a photo dialog only when the preference reads "correcto" by then.
                MetodosRepo.setPreference(Formulario.this, "camera", "incorrecto");
                requestAppPermissions(new
                                String[]{Manifest.permission.CAMERA,
                                Manifest.permission.INTERNET,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        R.string.msg, REQUEST_PERMISSION);
                dialogView = dialogLayout.inflate(R.layout.pregunta_fotografia_procur, null);
                eliminar = (Button) dialogView.findViewById(R.id.eliminarFoto);
                itemsSelect = (TextView) dialogView.findViewById(R.id.itemsSelect);
                maxImage = getRespuesta.getData();
                // eliminar and itemsSelect must be looked up first because mostrarGaleriaImagenes
                // hands them to the image adapter; the grid lists the images of the stored answer
                // id.
                mostrarGaleriaImagenes(getRespuesta.getId());
                empty = false;
                break;
            case 9:
                dialogView = dialogLayout.inflate(R.layout.pregunta_firma, null);
                empty = false;
                break;
            case 10:
                dialogView = dialogLayout.inflate(R.layout.pregunta_porcentaje_lista, null);
                // Each row of the percentage list opens respuestaPorcentaje, which saves
                // immediately; listPorcentaje seeds both the rows and their preferences.
                listPorcentaje(getBaseContext(), dialogView, idPregunta, getRespuesta);
                break;
            case 12:
                dialogView = dialogLayout.inflate(R.layout.pregunta_entero_lista, null);
                listRespMultiple(getBaseContext(), dialogView, idPregunta, getRespuesta);
                break;
            case 13:
                dialogView = dialogLayout.inflate(R.layout.pregunta_boolean_lista, null);
                // checksTrue is cleared so checks from a previous multi-check dialog do not carry
                // into this one.
                multicheck = db.getPreguntasCheck(idPregunta);
                checksTrue.clear();
                listViewBoolean = (ListView) dialogView.findViewById(R.id.listViewBoolean);
                if (getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    CheckAdapter adapter = new CheckAdapter(this, multicheck);
                    listViewBoolean.setAdapter(adapter);
                } else {
                    DBPregunta obtenerDataRespuestas = new DBPregunta();
                    ArrayList<DBPregunta> getDataRespuestas = new ArrayList<DBPregunta>();
                    try {

                        // The stored answer is a JSON array of rubro and valor entries, and every
                        // index whose valor is "1" goes into checksTrue. For
                        // [{"rubro":"A","valor":"0"},{"rubro":"B","valor":"1"}] checksTrue becomes
                        // ["1"]. Accept maps those indexes back onto multicheck, so both lists
                        // must keep the same order.
                        JSONArray respuestas = new JSONArray(getRespuesta.getRespuesta());
                        for (int i = 0; i < respuestas.length(); i++) {
                            obtenerDataRespuestas = new DBPregunta();
                            JSONObject respuesta = respuestas.getJSONObject(i);
                            obtenerDataRespuestas.setNombre(respuesta.getString("rubro"));
                            obtenerDataRespuestas.setValorDefault(respuesta.getString("valor"));
                            if (respuesta.getString("valor").equals("1")) {
                                checksTrue.add(String.valueOf(i));
                            }

                            getDataRespuestas.add(obtenerDataRespuestas);
                        }
                        CheckAdapter adapter = new CheckAdapter(this, getDataRespuestas);
                        listViewBoolean.setAdapter(adapter);
                    } catch (JSONException jsone) {
                        Log.e("JSONException E.:", jsone.toString());
                    }
                }
                break;
            case 14:
                dialogView = dialogLayout.inflate(R.layout.pregunta_lista, null);
                DBPregunta arreglo_prgunta = db.getPreguntasDeOpciones(idPregunta);
                ArrayList<Map<String, String>> list = new ArrayList<>();
                Map<String, String> map;
                try {
                    // Spinner rows come from the option definitions, each a map whose "title" is
                    // the option's rubro.
                    JSONArray jsonArray = new JSONArray(arreglo_prgunta.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        map = new HashMap<>(2);
                        JSONObject feedObj = jsonArray.getJSONObject(i);
                        map.put("title", feedObj.getString("rubro"));
                        list.add(map);
                    }
                } catch (JSONException jsone) {
                    Log.e("JSONException E.:", jsone.toString());
                }
                SpinnerAdapter pp = new SpinnerAdapter(Formulario.this, list);
                spPreguntalist = (Spinner) dialogView.findViewById(R.id.spPreguntalist);

                pp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spPreguntalist.setAdapter(pp);
                try {

                    // Selects the option whose stored valor is "1", the last one if several are.
                    // An unanswered question stores "Sin respuesta", which is not JSON, so the
                    // exception is logged and the first option stays selected.
                    JSONArray respuestas = new JSONArray(getRespuesta.getRespuesta());
                    for (int i = 0; i < respuestas.length(); i++) {
                        JSONObject respuesta = respuestas.getJSONObject(i);
                        if (respuesta.getString("valor").equals("1")) {
                            spPreguntalist.setSelection(i);
                        }
                    }
                } catch (JSONException jsone) {
                    Log.e("JSONException E.:", jsone.toString());
                }



                break;
            case 15:
                dialogView = dialogLayout.inflate(R.layout.pregunta_comentarios, null);
                Button btComentario = (Button) dialogView.findViewById(R.id.btComentario);
                // Comments are added through dialogAddComentario, which saves each one as soon as
                // it is accepted.
                btComentario.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogAddComentario();
                    }
                });
                // Stored comments are one comma-joined string; MetodosRepo.getComentarios turns it
                // into the list the recycler shows.
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    ArrayList<String> getComentarios = MetodosRepo.getComentarios(getRespuesta.getRespuesta());
                    mRecyclerComentarios = (RecyclerView) dialogView.findViewById(R.id.recyclerComentarios);
                    mRecyclerComentarios.setHasFixedSize(true);
                    ComentariosAdapter mComentarios = new ComentariosAdapter(this, getComentarios);
                    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerComentarios.setLayoutManager(gridLayoutManager);
                    mRecyclerComentarios.setAdapter(mComentarios);
                }
                break;
        }
        // Views are looked up again in the final dialogView so the accept listener can capture
        // them. Each is null when the inflated layout lacks it, and accept touches only the one
        // for its type. This spPreguntalist shadows the field of the same name.
        final RadioGroup rgPregBoolean = (RadioGroup) dialogView.findViewById(R.id.rgPregBoolean);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        final Spinner spPreguntalist = (Spinner) dialogView.findViewById(R.id.spPreguntalist);
        final ListView listViewBoolean = (ListView) dialogView.findViewById(R.id.listViewBoolean);

        final DatePicker preguntaFech_tiempo_Date = (DatePicker) dialogView.findViewById(R.id.dPPreg_fecha_tiempo);
        final TimePicker preguntaFech_tiempo_Time = (TimePicker) dialogView.findViewById(R.id.dTPreg_fecha_tiempo);


        // Final copies of the fields for the listener. The fields can still hold views from an
        // earlier dialog, but only types 2 and 4 read them, and those types set them earlier in
        // this same call.
        final TextView etPregEntero = pregEntero;
        final TextView etFlotante = etPregFlotante;

        TextView tvNumPregunta = (TextView) dialogView.findViewById(R.id.tvNumPregunta);
        // The row index is zero-based, so position 0 of 12 questions shows "1" and "/12".
        tvNumPregunta.setText("" + (position + 1));
        tvNumPregunta.setTypeface(MetodosRepo.font(this, 3));
        TextView tvTotalPreguntas = (TextView) dialogView.findViewById(R.id.tvTotalPreguntas);
        tvTotalPreguntas.setText("/" + tamano);
        tvTotalPreguntas.setTypeface(MetodosRepo.font(this, 1));
        TextView tvTituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);

        tvTituloPregunta.setText(pregunta);
        tvTituloPregunta.setTextSize(14);
        tvTituloPregunta.setTypeface(MetodosRepo.font(this, 3));


        dialogAlert.setContentView(dialogView);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        btAceptar.setTypeface(MetodosRepo.font(this, 1));
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        btCancelar.setTypeface(MetodosRepo.font(this, 1));
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAlert.dismiss();
            }
        });
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These types persist through saveImage, respuestaPorcentaje,
                // respuestaEnteroMultiple and dialogAddComentario, so accept only closes the
                // dialog.
                if (type == 8 || type == 10 || type == 12 || type == 15) {
                    dialogAlert.dismiss();

                } else {


                    switch (type) {
                        case 1:
                            if (etPregTexto.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setTexto(etPregTexto.getText().toString());
                            }
                            break;
                        case 2:
                            if (etPregEntero.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setEntero(etPregEntero.getText().toString());
                            }
                            break;
                        case 3:
                            // Reads the label of the checked radio button: a label equal to "Si"
                            // stores "1" and any other label stores "0", so the saved value
                            // depends on that exact label text.
                            int radioButtonId = rgPregBoolean.getCheckedRadioButtonId();
                            View radioButton = rgPregBoolean.findViewById(radioButtonId);
                            int radioId = rgPregBoolean.indexOfChild(radioButton);
                            RadioButton btn = (RadioButton) rgPregBoolean.getChildAt(radioId);
                            String verdaderoFalso = btn.getText().toString();
                            if (verdaderoFalso.equals("Si")) {
                                verdaderoFalso = "1";
                            } else {
                                verdaderoFalso = "0";
                            }
                            respuesta.setBolean(verdaderoFalso);
                            empty = false;
                            break;
                        case 4:
                            if (etFlotante.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setFloatt(etFlotante.getText().toString());
                            }
                            break;
                        case 5:
                            Integer year = datePicker.getYear();
                            // DatePicker months are zero-based, hence the +1. Month and day are
                            // zero-padded, so month index 2 and day 7 give "-03-07" after the
                            // year.
                            Integer month = datePicker.getMonth() + 1;
                            Integer day = datePicker.getDayOfMonth();
                            String selectedDate = year.toString();
                            selectedDate += "-" + (month < 10 ? "0" : "") + month.toString();
                            selectedDate += "-" + (day < 10 ? "0" : "") + day.toString();
                            // The string starts with the year and so is never empty; this branch
                            // stores the date every time.
                            if (selectedDate.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setDate(selectedDate);
                            }
                            break;
                        case 6:
                            Integer hour = tiempo.getCurrentHour();
                            Integer minutes = tiempo.getCurrentMinute();
                            // Zero-pads both parts: hour 9 and minute 5 give "09:05".
                            String selectedHour = (hour < 10 ? "0" : "") + hour + ":" + (minutes < 10 ? "0" : "") + minutes;
                            if (selectedHour.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setTime(selectedHour);
                            }
                            break;
                        case 7:
                            Integer yearFecha = preguntaFech_tiempo_Date.getYear();
                            Integer monthFecha = preguntaFech_tiempo_Date.getMonth() + 1;
                            Integer dayFecha = preguntaFech_tiempo_Date.getDayOfMonth();
                            String selectedDateFecha = yearFecha.toString();
                            selectedDateFecha += "-" + (monthFecha < 10 ? "0" : "") + monthFecha.toString();
                            selectedDateFecha += "-" + (dayFecha < 10 ? "0" : "") + dayFecha.toString();
                            Integer hourFecha = preguntaFech_tiempo_Time.getCurrentHour();
                            Integer minutesFecha = preguntaFech_tiempo_Time.getCurrentMinute();
                            String selectedHourFecha = (hourFecha < 10 ? "0" : "") + hourFecha + ":" + (minutesFecha < 10 ? "0" : "") + minutesFecha;
                            // Combines both pickers as "yyyy-MM-dd HH:mm", with the same padding
                            // as the separate date and time cases.
                            String fecha_Tiempo = selectedDateFecha + " " + selectedHourFecha;
                            if (fecha_Tiempo.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setDateTime(fecha_Tiempo);
                            }
                            break;

                        case 9:
                            byte data[];
                            // The signature view is rendered to JPEG bytes; empty keeps the false
                            // value set when the signature dialog opened.
                            data = convertViewToBitMap();
                            respuesta.setImagen(data);

                            break;
                        case 13:
                            arrayBooleanResp = new ArrayList<>();
                            Map<String, String> booleans;

                            // Builds one entry per option with key i+1 and valor 1 or 0. With
                            // three options and checksTrue ["0","2"], the entries get valor 1, 0,
                            // 1 and keys 1, 2, 3.
                            for (int i = 0; i < multicheck.size(); i++) {
                                booleans = new HashMap<String, String>(2);
                                booleans.put("rubro", multicheck.get(i).getNombre());
                                booleans.put("key", String.valueOf(i + 1));
                                if (checksTrue.contains(String.valueOf(i))) {
                                    booleans.put("valor", String.valueOf(1));
                                } else {
                                    booleans.put("valor", String.valueOf(0));
                                }
                                arrayBooleanResp.add(booleans);
                            }
                            JSONArray milista = new JSONArray(arrayBooleanResp);
                            // At least one checked option is required; with none, the validation
                            // message shows and nothing is saved.
                            if (checksTrue.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setData(milista.toString());
                            }
                            // Cleared after accept whether or not the answer was saved.
                            checksTrue.clear();

                            break;
                        case 14:
                            arraySelect = new ArrayList<>();

                            // Builds JSON text by hand. The map keys already carry quotes, and an
                            // item's toString such as {title=Red} becomes "Red" by stripping
                            // "title=" and turning the braces into quotes. The list's toString
                            // then has '=' replaced by ':'. The selected item gets valor 1, as
                            // does any item whose text equals it. Key order follows HashMap
                            // iteration.
                            for (int i = 0; i < spPreguntalist.getCount(); i++) {
                                Map<String, String> mySpinner = new HashMap<String, String>(2);
                                mySpinner.put("\"rubro\"", spPreguntalist.getItemAtPosition(i).toString().replace("title=", "").replace("{", "\"").replace("}", "\""));
                                mySpinner.put("\"key\"", String.valueOf(i + 1));
                                if (spPreguntalist.getSelectedItem().toString().equals(spPreguntalist.getItemAtPosition(i).toString())) {
                                    mySpinner.put("\"valor\"", String.valueOf(1));
                                } else {
                                    mySpinner.put("\"valor\"", String.valueOf(0));
                                }

                                arraySelect.add(mySpinner);
                            }
                            respuesta.setData(arraySelect.toString().replace("=", ":"));
                            empty = false;
                            break;

                        case 15:
                            if (pregComentario.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                                    respuesta.setTexto(getRespuesta.getRespuesta() + "," + pregComentario.getText().toString());
                                } else {
                                    respuesta.setTexto(pregComentario.getText().toString());
                                }
                            }
                            break;
                    }
                    // On empty input the dialog stays open and shows the validation text in
                    // tvValidate.
                    if (empty) {
                        input_layout_validacion = (TextView) dialogView.findViewById(R.id.tvValidate);
                        input_layout_validacion.setText(getResources().getString(R.string.respuesta_vacia));
                        input_layout_validacion.setTextColor(getResources().getColor(R.color.colorPrimary));

                    } else {
                        // Answer timestamp in "yyyy-MM-dd HH:mm:ss"; the send chain later posts it
                        // as Respuestas[fecha_hora].
                        String FechaHora = "";
                        try {
                            Date date = new Date();
                            DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            FechaHora = fechaAct.format(date);
                        } catch (Exception e) {

                        }
                        String saveOrUpdate = "";
                        respuesta.setFechaHora(FechaHora);
                        // The stored answer's id and its previous text, or " " when that text is
                        // null, go to addUsuarioRespuesta through setId and setSaveOrUpdate.
                        respuesta.setId(getRespuesta.getId());
                        respuesta.setPreguntaId(idPregunta);
                        respuesta.setEventoUsuarioId(evento_id);
                        if (getRespuesta.getRespuesta() != null) {
                            saveOrUpdate = getRespuesta.getRespuesta();
                        } else {
                            saveOrUpdate = " ";
                        }


                        respuesta.setSaveOrUpdate(saveOrUpdate);
                        respuesta.setTipoPregunta(String.valueOf(type));
                        db.addUsuarioRespuesta(respuesta);


                        // Only the first save of a row refreshes it and records the position;
                        // later saves of the same row skip both.
                        if (!listaRespuestasTemporal.contains(positionRow)) {
                            mAdapter.notifyItemChanged(positionRow);
                            listaRespuestasTemporal.add(positionRow);
                            try {
                                // The events list adapter is static and may be absent; any
                                // exception here is ignored so the save still completes.
                                Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                            } catch (Exception e) {

                            }
                        }


                        dialogAlert.dismiss();
                    }
                }

            }
        });
        // A photo dialog waits for the camera preference set by the permission grant; every other
        // type shows at once.
        if ((type == 8 && MetodosRepo.getPreference(this, "camera").equals("correcto")) || (type != 8)) {
            dialogAlert.show();
        }


    }

    /**
     * Swaps the open dialog's content for an editor of one integer-list option. Accept writes the
     * typed value to the preference named getPreferenceName (the option's rubro plus the question
     * id), rebuilds the whole option array from those preferences, saves it as type 12 and swaps
     * the list back. Cancel only swaps the list back.
     */
    public void respuestaEnteroMultiple(final String pregunta, final String getPreferenceName, final View dialogListView, final DBPregunta arreglo_prgunta, final String idPregunta, final DBEventoUsuarioRespuestas getRespuestaUsuar) {
        LayoutInflater dialogLayout = Formulario.this.getLayoutInflater();
        View dialogView = dialogLayout.inflate(R.layout.pregunta_entero, null);
        final TextView etPregEntero = (TextView) dialogView.findViewById(R.id.etPregEntero);
        TextView tvTituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        tvTituloPregunta.setText(pregunta);
        tvTituloPregunta.setTextSize(14);
        tvTituloPregunta.setTypeface(MetodosRepo.font(this, 3));

        // The same dialogAlert is reused; the list view passed in is restored on both accept and
        // cancel.
        dialogAlert.setContentView(dialogView);
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The typed text is stored as is, even when empty; the rebuild below turns an
                // empty value into "0".
                MetodosRepo.setPreference(getBaseContext(), getPreferenceName, etPregEntero.getText().toString());

                arrayRespEntero = new ArrayList<>();
                DBPregunta obj = arreglo_prgunta;


                try {


                    JSONArray jsonArray = new JSONArray(obj.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>(2);
                        JSONObject feedObj = jsonArray.getJSONObject(i);

                        map.put("\"rubro\"", "\"" + feedObj.getString("rubro") + "\"");
                        // getRespuesta returns the preference as plain text, or "Sin Responder"
                        // when it is missing; both that and an empty value become "0". For options
                        // A and B with A at 5 and B empty, A gets valor 5 and B gets 0.
                        if (!getRespuesta(feedObj.getString("rubro") + idPregunta).trim().equals("Sin Responder") && !getRespuesta(feedObj.getString("rubro") + idPregunta).trim().equals("")) {
                            map.put("\"valor\"", getRespuesta((feedObj.getString("rubro") + idPregunta)));
                        } else {
                            map.put("\"valor\"", "0");
                        }
                        map.put("\"key\"", feedObj.getString("key"));


                        arrayRespEntero.add(map);
                    }
                    // Turns the list of maps into JSON text: with quoted keys, {"rubro"="A",
                    // "valor"=5, "key"=1} becomes {"rubro":"A", "valor":5, "key":1}. Key order
                    // follows HashMap iteration.
                    String valoresObtenidos = arrayRespEntero.toString().replace('=', ':');
                    String FechaHora = "";
                    try {
                        Date date = new Date();
                        DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        FechaHora = fechaAct.format(date);
                    } catch (Exception e) {

                    }
                    String saveOrUpdate = "";
                    // Uses the respuesta object created by preguntaAmostrar and overwrites its
                    // fields for this save.
                    respuesta.setFechaHora(FechaHora);
                    respuesta.setId(getRespuestaUsuar.getId());
                    respuesta.setPreguntaId(idPregunta);
                    respuesta.setEventoUsuarioId(evento_id);
                    if (getRespuestaUsuar.getRespuesta() == null) {
                        saveOrUpdate = " ";
                    } else {
                        saveOrUpdate = getRespuestaUsuar.getRespuesta();
                    }

                    respuesta.setSaveOrUpdate(saveOrUpdate);
                    respuesta.setTipoPregunta(String.valueOf(12));
                    respuesta.setData(valoresObtenidos);
                    Log.e("valoresObtenidos=>", "" + arrayRespEntero.toString());
                    db.addUsuarioRespuesta(respuesta);
                    if (!listaRespuestasTemporal.contains(positionRow)) {
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e) {

                        }
                    }

                    respEnteros++;

                } catch (JSONException jsone) {
                    Log.e("JSONException E.:", jsone.toString());
                }
                // Reloads the stored answer and rebuilds the list so the new value shows;
                // listRespMultiple also reseeds every option preference from it.
                DBEventoUsuarioRespuestas respuesta = db.respuestaUsuario(idPregunta, String.valueOf(12), evento_id);
                listRespMultiple(getBaseContext(), dialogListView, idPregunta, respuesta);
                dialogAlert.setContentView(dialogListView);

            }
        });
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBEventoUsuarioRespuestas respuesta = db.respuestaUsuario(idPregunta, String.valueOf(12), evento_id);
                listRespMultiple(getBaseContext(), dialogListView, idPregunta, respuesta);
                dialogAlert.setContentView(dialogListView);
            }
        });
    }

    public void formulario(String formulario_id) {

        // Reads the questions for this form and event. A question whose getRespuesta text is not
        // empty counts as answered, and its position is recorded.
        db = new DataBaseHandler(this);
        preguntas = db.getAllPreguntasForm(formulario_id, evento_id);
        for (int i = 0; i < preguntas.size(); i++) {
            if (!preguntas.get(i).getRespuesta().isEmpty()) {
                listaRespuestasTemporal.add(i);
            }
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.reyclerViewFormulario);
        mRecyclerView.setHasFixedSize(true);
        // The adapter receives the activity, the questions and the event id;
        // listaRespuestasTemporal, filled above, tracks which rows are answered.
        mAdapter = new FormularioRecyclerAdapter(this, preguntas, evento_id, null);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fills the percentage list and seeds one preference per option, named rubro plus question id.
     * An unanswered question uses the option definitions and sets every preference to 0; an
     * answered one reads the stored JSON array and restores each saved valor. respuestaPorcentaje
     * later sums those preferences.
     */
    public void listPorcentaje(final Context context, final View dialogList, final String idPregunta, final DBEventoUsuarioRespuestas getRespuestaUsuar) {
        SimpleAdapter adapter;
        final DBPregunta PreguntasPorcMultiple = db.getPreguntasDeOpciones(idPregunta);
        dataPorcentaje = new ArrayList<>();
        Map<String, String> map;
        if (getRespuestaUsuar.getRespuesta().equals("Sin respuesta")) {
            try {
                JSONArray jsonArray = new JSONArray(PreguntasPorcMultiple.getData());
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>(2);
                    JSONObject feedObj = jsonArray.getJSONObject(i);
                    map.put("title", feedObj.getString("rubro"));
                    map.put("value", feedObj.getString("valor"));
                    map.put("id", feedObj.getString("key"));
                    dataPorcentaje.add(map);
                    MetodosRepo.setPreference(getBaseContext(), feedObj.getString("rubro") + idPregunta, String.valueOf(0));
                }
            } catch (JSONException e) {

            }
        } else {
            // The options object now carries the stored array, so the accept rebuild walks the
            // saved entries instead of the definitions.
            PreguntasPorcMultiple.setData(getRespuestaUsuar.getRespuesta());
            try {
                JSONArray jsonArray = new JSONArray(getRespuestaUsuar.getRespuesta());
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>(2);
                    JSONObject feedObj = jsonArray.getJSONObject(i);
                    map.put("title", feedObj.getString("rubro"));
                    map.put("value", feedObj.getString("valor"));
                    map.put("id", feedObj.getString("key"));
                    dataPorcentaje.add(map);
                    MetodosRepo.setPreference(getBaseContext(), feedObj.getString("rubro") + idPregunta, feedObj.getString("valor"));
                }
            } catch (JSONException e) {

            }
        }


        adapter = new SimpleAdapter(this, dataPorcentaje,
                R.layout.lista_porcentajes,
                new String[]{"title", "value"},
                new int[]{R.id.labelTitulo, R.id.labelDescripcion}
        );


        listViewPorcentaje = (ListView) dialogList.findViewById(R.id.listViewPorcentaje);
        listViewPorcentaje.setAdapter(adapter);

        // Each row opens the percentage editor with its title as the heading and title plus
        // question id as the preference name.
        listViewPorcentaje.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adaptador, View view, int position, long id) {
                respuestaPorcentaje((String) dataPorcentaje.get(position).get("title") + idPregunta, dialogList, idPregunta, PreguntasPorcMultiple, getRespuestaUsuar, (String) dataPorcentaje.get(position).get("title"));
            }
        });
    }

    /**
     * Swaps the dialog content for a seek bar that edits one percentage option. Accept saves the
     * shown value to the option's preference and sums all options. It stores the array as type 10
     * only when the total stays at or below 100, and otherwise restores the old value and shows a
     * message. Either way the list is rebuilt.
     */
    public void respuestaPorcentaje(final String getPreferenceName, final View dialogListView, final String idPregunta, final DBPregunta arreglo_prgunta, final DBEventoUsuarioRespuestas getRespUsuar, String tituloPorc) {


        LayoutInflater dialogLayout = Formulario.this.getLayoutInflater();
        View dialogView = dialogLayout.inflate(R.layout.pregunta_porcentaje, null);
        final SeekBar sBEntero = (SeekBar) dialogView.findViewById(R.id.sBEntero);


        final TextView mostrarPorcentaje = (TextView) dialogView.findViewById(R.id.tvSbEntero);
        TextView tvTituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        TextView btAceptar = (TextView) dialogView.findViewById(R.id.btAceptarPorc);
        TextView btCancelar = (TextView) dialogView.findViewById(R.id.btCancelarPorc);
        tvTituloPregunta.setText(tituloPorc);
        tvTituloPregunta.setTextSize(14);
        tvTituloPregunta.setTypeface(MetodosRepo.font(this, 3));
        // The label changes only when the user lifts off the bar, and accept reads the label, not
        // the bar; a value never dragged keeps the label's initial text.
        sBEntero.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue,
                                          boolean fromUser) {
                progress = progresValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mostrarPorcentaje.setText("" + progress);
            }
        });


        dialogAlert.setContentView(dialogView);
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Previous value, kept so it can be restored when the new total exceeds 100.
                final String valorAnterior = MetodosRepo.getPreference(getBaseContext(), getPreferenceName);
                MetodosRepo.setPreference(getBaseContext(), getPreferenceName, mostrarPorcentaje.getText().toString());

                arrayResPorc = new ArrayList<>();
                DBPregunta obj = arreglo_prgunta;

                try {
                    // Sums every option as read back from preferences. With A saved at 60 and B
                    // entered as 50 the sum is 110, so B's preference returns to its old value,
                    // the message shows and nothing is stored.
                    int limitePorcentaje = 0;
                    JSONArray jsonArray = new JSONArray(obj.getData());
                    Log.e("Arreglos de preguntas",obj.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>(2);
                        JSONObject feedObj = jsonArray.getJSONObject(i);

                        map.put("\"rubro\"", "\"" + feedObj.getString("rubro") + "\"");
                        map.put("\"valor\"", getRespuesta(
                                feedObj.getString("rubro") +
                                        idPregunta));

                        if (!getRespuesta(feedObj.getString("rubro") + idPregunta).trim().equals("Sin Responder") && !getRespuesta(feedObj.getString("rubro") + idPregunta).trim().equals("")) {
                            String obtimoPorc = getRespuesta((feedObj.getString("rubro") + idPregunta));
                            obtimoPorc = obtimoPorc.trim();
                            limitePorcentaje += Integer.parseInt(obtimoPorc);
                            map.put("\"valor\"", getRespuesta((feedObj.getString("rubro") + idPregunta)));
                        } else {
                            map.put("\"valor\"", "0");
                        }
                        map.put("\"key\"", feedObj.getString("key"));

                        arrayResPorc.add(map);
                    }
                    // A total of exactly 100 is accepted; only a larger sum is rejected.
                    if (limitePorcentaje > 100) {
                        MetodosRepo.setPreference(getBaseContext(), getPreferenceName, valorAnterior);
                        String msgPorcentajes = getResources().getString(R.string.porcentaje_mensaje);
                        showMessage(msgPorcentajes);
                    } else {
                        String valoresObtenidos = arrayResPorc.toString().replace('=', ':');
                        String FechaHora = "";
                        try {
                            Date date = new Date();
                            DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            FechaHora = fechaAct.format(date);
                        } catch (Exception e) {

                        }
                        String saveOrUpdate = "";
                        respuesta.setFechaHora(FechaHora);
                        respuesta.setId(getRespUsuar.getId());
                        respuesta.setPreguntaId(idPregunta);
                        respuesta.setEventoUsuarioId(evento_id);
                        if (getRespUsuar.getRespuesta() == null) {
                            saveOrUpdate = " ";
                        } else {
                            saveOrUpdate = getRespUsuar.getRespuesta();
                        }

                        respuesta.setSaveOrUpdate(saveOrUpdate);
                        respuesta.setTipoPregunta(String.valueOf(10));
                        respuesta.setData(valoresObtenidos);
                        db.addUsuarioRespuesta(respuesta);


                        // Only the first accepted save of a row refreshes it and records
                        // positionRow.
                        if (!listaRespuestasTemporal.contains(positionRow)) {
                            mAdapter.notifyItemChanged(positionRow);
                            listaRespuestasTemporal.add(positionRow);
                            try {
                                Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                            } catch (Exception e) {

                            }
                        }
                        respPorcentaje++;
                    }
                    Log.i("arrreglo que se forma", arrayResPorc.toString().replace('=', ':'));

                } catch (JSONException jsone) {
                    Log.e("JSONException E.:", jsone.toString());
                }
                // Runs after both outcomes so the list shows the stored values, which also reseeds
                // the preferences.
                DBEventoUsuarioRespuestas respuesta = db.respuestaUsuario(idPregunta, String.valueOf(10), evento_id);
                listPorcentaje(getBaseContext(), dialogListView, idPregunta, respuesta);
                dialogAlert.setContentView(dialogListView);
            }
        });
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBEventoUsuarioRespuestas respuesta = db.respuestaUsuario(idPregunta, String.valueOf(10), evento_id);
                listPorcentaje(getBaseContext(), dialogListView, idPregunta, respuesta);
                dialogAlert.setContentView(dialogListView);
            }
        });

    }


    /**
     * Reads a preference and returns it as plain text: the value is wrapped in an HTML font tag
     * and Html.fromHtml drops the markup, so "5" comes back as "5". A missing preference returns
     * "Sin Responder", which callers treat as no value.
     */
    public String getRespuesta(String puntaje) {
        String objResp = MetodosRepo.getPreference(getBaseContext(), puntaje);

        String rspta = "<strong><font color='#DF0101'>" + (objResp == null ? "Sin Responder" : objResp) + "</font></strong>";
        CharSequence valor = Html.fromHtml(rspta);

        return String.valueOf(valor);

    }


    /**
     * Same scheme as listPorcentaje for the integer list: rows and preferences come from the
     * option definitions, all set to 0, when unanswered, and otherwise from the stored JSON array.
     * Row clicks open respuestaEnteroMultiple.
     */
    public void listRespMultiple(final Context context, final View dialogList, final String idPregunta, final DBEventoUsuarioRespuestas getRespuestaUsuar) {
        SimpleAdapter adapter;
        final DBPregunta PreguntasEnteroMultiple = db.getPreguntasDeOpciones(idPregunta);
        dataEntero = new ArrayList<>();
        Map<String, String> map;
        if (getRespuestaUsuar.getRespuesta().equals("Sin respuesta")) {
            try {
                JSONArray jsonArray = new JSONArray(PreguntasEnteroMultiple.getData());
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>(2);
                    JSONObject feedObj = jsonArray.getJSONObject(i);
                    map.put("title", feedObj.getString("rubro"));
                    map.put("value", feedObj.getString("valor"));
                    map.put("id", feedObj.getString("key"));
                    dataEntero.add(map);
                    MetodosRepo.setPreference(getBaseContext(), feedObj.getString("rubro") + idPregunta, String.valueOf(0));
                }
            } catch (JSONException e) {
                Log.e("JSONException E.:", e.toString());
            }
        } else {
            PreguntasEnteroMultiple.setData(getRespuestaUsuar.getRespuesta());
            try {
                JSONArray jsonArray = new JSONArray(getRespuestaUsuar.getRespuesta());
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>(2);
                    JSONObject feedObj = jsonArray.getJSONObject(i);
                    map.put("title", feedObj.getString("rubro"));
                    map.put("value", feedObj.getString("valor"));
                    map.put("id", feedObj.getString("key"));
                    dataEntero.add(map);
                    MetodosRepo.setPreference(getBaseContext(), feedObj.getString("rubro") + idPregunta, feedObj.getString("valor"));
                }
            } catch (JSONException e) {
                Log.e("JSONException E.:", e.toString());
            }
        }


        adapter = new SimpleAdapter(this, dataEntero,
                R.layout.lista_pregunta_entero,
                new String[]{"title", "value"},
                new int[]{R.id.labelTitulo, R.id.labelDescripcion}
        );
        listViewEntero = (ListView) dialogList.findViewById(R.id.listViewEntero);
        listViewEntero.setAdapter(adapter);

        listViewEntero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adaptador, View view, int position, long id) {
                respuestaEnteroMultiple(dataEntero.get(position).get("title"), (String) dataEntero.get(position).get("title") + idPregunta, dialogList, PreguntasEnteroMultiple, idPregunta, getRespuestaUsuar);
            }
        });
    }

    /**
     * Renders the signature view of the current dialogView. It is measured and laid out at exactly
     * 1000 by 1000 pixels, drawn into an ARGB_4444 bitmap and compressed to JPEG at quality 90, so
     * dialogView must still be the signature layout.
     */
    private byte[] convertViewToBitMap() {
        byte data[] = null;
        View v1 = dialogView.findViewById(R.id.dvFirma);
        v1.setDrawingCacheEnabled(true);
        v1.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v1.layout(0, 0, v1.getMeasuredWidth(), v1.getMeasuredHeight());
        v1.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v1.getMeasuredWidth(), v1.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        v1.draw(c);
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, blob);
        data = blob.toByteArray();

        return data;
    }

    public void showMessage(String msg) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(Html.fromHtml("<strong><font color='#f61a01'>ProcurIT</font></strong>"));
        alertbox.setMessage(msg);
        alertbox.setNeutralButton(getResources().getString(R.string.aceptar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                });
        alertbox.show();
    }


    /**
     * Request code passed to requestAppPermissions when a photo question opens.
     */
    private static final int REQUEST_PERMISSION = 10;


    public void onTomarFoto(View v) {//Lanza el API de la cámara del dispositivo para captura la foto
        try {
            // The question's image settings are wrapped as {"data": ...} so one JSONObject parse
            // reads them; a missing or "null" max or min defaults to 100 and 1.
            String mostrarNombreImagenes = db.getMaxImage(String.valueOf(idPregunta)).getData().toString();
            mostrarNombreImagenes = "{\"data\":" + mostrarNombreImagenes + "}";

            JSONObject mostrarInicioImagenes = new JSONObject(mostrarNombreImagenes);
            mostrarInicioImagenes = mostrarInicioImagenes.getJSONObject("data");


            String valorMax = "100";
            if (mostrarInicioImagenes.has("max") && !mostrarInicioImagenes.getString("max").equals("null")) {
                valorMax = mostrarInicioImagenes.getString("max");
            }
            String valorMin = "1";
            if (mostrarInicioImagenes.has("min") && !mostrarInicioImagenes.getString("min").equals("null")) {
                valorMin = mostrarInicioImagenes.getString("min");
            }
            itemsSelect.setText(getResources().getString(R.string.minFotos) + valorMin);
            itemsSelect.setTextColor(getResources().getColor(R.color.colorPrimaryTabsFondo));
            // Capture is allowed while fewer images than the maximum are stored, for example 2 of
            // 3.
            if (imagenes.size() < Integer.parseInt(valorMax)) {
                Boolean validacTiempo = db.getBoleanTiempo(idPregunta);
                // With the timed rule on, the last image time of this answer decides, and "0"
                // means no image yet. saveImage writes each image's time as now plus the minutes
                // from MetodosRepo.AgregarMinAhr, so that time is the earliest moment of the next
                // capture.
                if (validacTiempo) {
                    try {
                        // The answer id for this question and event identifies whose last image
                        // time is read.
                        String idRespuestaImagen = db.getIdRespuestaImagenes(idPregunta, evento_id);
                        String idImagenUltima = db.getUltimaHrImagen(idRespuestaImagen);

                        if (idImagenUltima.equals("0")) {
                            File photoFile = null;//Crea el archivo fisico de la foto
                            try {
                                photoFile = createImageFile();
                            } catch (IOException ex) {

                            }
                            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//Crea el intent para capturar la fotografía
                            // The output file is shared through a FileProvider URI, and each
                            // activity that can handle the capture intent gets read and write
                            // permission on it so the camera can write the photo.
                            Uri photoURI = FileProvider.getUriForFile(getBaseContext(), "com.mimetro.monitorBTL.provider", photoFile);//Crea la ruta absoluta del directorio de la foto capturada
                            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 1 tells onActivityResult that the result came from the
                            // camera.
                            startActivityForResult(cameraIntent, 1);

                        } else {
                            Date horaActual = new Date();
                            SimpleDateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            String fecha_Actuales = fechaAct.format(horaActual);
                            // Formatting and parsing now truncates it to whole seconds, the same
                            // precision as the stored time.
                            Date fecha_actual = fechaAct.parse(fecha_Actuales);
                            Date fecha_imagenBase = fechaAct.parse(idImagenUltima);
                            if (fecha_actual.before(fecha_imagenBase) && !idImagenUltima.equals("0")) {
                                // Remaining wait in whole minutes, rounded down: a stored 10:30:00
                                // against now 10:12:30 gives 17 minutes.
                                long diferencia = fecha_imagenBase.getTime() - fecha_actual.getTime();
                                long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diferencia);
                                String areloFot = getBaseContext().getString(R.string.valtiempofotos) + " " + diffMinutes + " minutos.";
                                AlertDialog.Builder alertbox = MetodosRepo.showMessage(areloFot, this, getResources().getString(R.string.app_name));
                                alertbox.show();

                            } else {
                                File photoFile = null;//Crea el archivo fisico de la foto
                                try {
                                    photoFile = createImageFile();
                                } catch (IOException ex) {

                                }
                                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//Crea el intent para capturar la fotografía

                                Uri photoURI = FileProvider.getUriForFile(getBaseContext(), "com.mimetro.monitorBTL.provider",
                                        photoFile);
                                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(cameraIntent, 1);

                            }

                        }
                    } catch (Exception e) {
                        Log.e("Fotografía", e.toString());
                    }

                } else {
                    File photoFile = null;//Crea el archivo fisico de la foto
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {

                    }
                    // Without a file there is nothing for the camera to write into, so capture is
                    // not started.
                    if (photoFile == null) {
                        return;
                    }
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//Crea el intent para capturar la fotografía
                    Uri photoURI = FileProvider.getUriForFile(getBaseContext(), "com.mimetro.monitorBTL.provider",
                            photoFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(cameraIntent, 1);

                }

            } else {//si no, mandar un mensaje que ya no se registran más fotos
                // At the maximum no camera opens; the label shows the limit instead.
                itemsSelect.setText(getResources().getString(R.string.maxFotos) + " " + valorMax);
                itemsSelect.setTextColor(getResources().getColor(R.color.colorPrimaryTabsFondo));
            }
        } catch (JSONException jsone) {
            Log.e("Fotografía", jsone.toString());
        }
    }

    /**
     * Creates the capture file in a fixed folder at the external storage root, creating the folder
     * when missing. The name combines the day, the current milliseconds and createTempFile's own
     * suffix, and the absolute path is kept in mCurrentPhotoPath for onActivityResult.
     */
    private File createImageFile() throws IOException { //Método usado para establecer un directorio donde se almacén la foto capturada
        String time = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String imageFileName = "JPEG_" + time + "_" + String.valueOf(System.currentTimeMillis()) + "_";
        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"procurIT");
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.e("directorio=>", "" + file.toString());
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                file
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Applies the same limit and waiting-time checks as onTomarFoto, then opens an image chooser
     * with request code 2.
     */
    public void onGalery(View v) {//Lanza el API de galería del dispositivo para seleccionar una foto
        try {

            String mostrarNombreImagenes = db.getMaxImage(String.valueOf(idPregunta)).getData().toString();
            mostrarNombreImagenes = "{\"data\":" + mostrarNombreImagenes + "}";

            JSONObject mostrarInicioImagenes = new JSONObject(mostrarNombreImagenes);
            mostrarInicioImagenes = mostrarInicioImagenes.getJSONObject("data");
            String valorMax = "100";
            if (mostrarInicioImagenes.has("max") && !mostrarInicioImagenes.getString("max").equals("null")) {
                valorMax = mostrarInicioImagenes.getString("max");
            }
            String valorMin = "1";
            if (mostrarInicioImagenes.has("min") && !mostrarInicioImagenes.getString("min").equals("null")) {
                valorMin = mostrarInicioImagenes.getString("min");
            }
            itemsSelect.setText(getResources().getString(R.string.minFotos) + valorMin);
            itemsSelect.setTextColor(getResources().getColor(R.color.colorPrimaryTabsFondo));

            if (imagenes.size() < Integer.parseInt(valorMax)) {

                Boolean validacTiempo = db.getBoleanTiempo(idPregunta);
                if (validacTiempo) {
                    try {

                        String idRespuestaImagen = db.getIdRespuestaImagenes(idPregunta, evento_id);
                        String idImagenUltima = db.getUltimaHrImagen(idRespuestaImagen);
                        if (idImagenUltima.equals("0")) {
                            // setType clears the URI given to the constructor and setAction
                            // replaces ACTION_PICK, so the chooser receives an ACTION_GET_CONTENT
                            // intent for any image type.
                            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                            galleryIntent.setType("image/*");
                            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(
                                    Intent.createChooser(galleryIntent, "Seleccionar Imagen"),
                                    2);
                        } else {
                            Date horaActual = new Date();
                            SimpleDateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            String fecha_Actuales = fechaAct.format(horaActual);
                            Date fecha_actual = fechaAct.parse(fecha_Actuales);
                            Date fecha_imagenBase = fechaAct.parse(idImagenUltima);
                            if (fecha_actual.before(fecha_imagenBase) && !idImagenUltima.equals("0")) {
                                long diferencia = fecha_imagenBase.getTime() - fecha_actual.getTime();
                                long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diferencia);
                                String areloFot = getBaseContext().getString(R.string.valtiempofotos) + " " + diffMinutes + " minutos.";
                                AlertDialog.Builder alertbox = MetodosRepo.showMessage(areloFot, this, "MonitorBTL");
                                alertbox.show();

                            } else {
                                galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(
                                        Intent.createChooser(galleryIntent, "Seleccionar Imagen"),
                                        2);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Galeria", e.toString());
                    }
                } else {
                    galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(
                            Intent.createChooser(galleryIntent, "Seleccionar Imagen"),
                            2);
                }

            } else {//si no, mandar un mensaje que ya no se registran más fotos
                itemsSelect.setText(getResources().getString(R.string.maxFotos) + " " + valorMax);
                itemsSelect.setTextColor(getResources().getColor(R.color.colorPrimaryTabsFondo));

            }
        } catch (JSONException jsone) {
            Log.e("Galeria", jsone.toString());
        }
    }

    /**
     * Turns a capture or pick into a stored image. A camera result (code 1) finds the file path,
     * decodes it scaled toward 600 by 600 and passes it to ImageBitmapCamera. A gallery result
     * (code 2) resolves a path for orientation and decodes the stream in two passes. Any other
     * code or any non-OK result shows the cancelled message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("seleccion", Integer.toString(resultCode));

        if ((requestCode == 1) && (resultCode == RESULT_OK)) {//valida el código de respuesta, si es la petición de la cámara
            // On devices flagged by MetodosRepo.isSpecialDevice, the path comes from the newest
            // MediaStore image instead of the file created for the capture.
            if (MetodosRepo.isSpecialDevice()) {

                Cursor cursorPhoto = null;
//Caputra la ubicación de la foto.
                try {
                    String[] projection = {
                            MediaStore.MediaColumns._ID,
                            MediaStore.MediaColumns.DATA,
                            MediaStore.Images.ImageColumns.ORIENTATION,
                            MediaStore.Images.ImageColumns.DATE_TAKEN
                    };

                    cursorPhoto = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // Uri
                            projection, // Projection
                            null, // Selection
                            null, // Selection args
                            MediaStore.MediaColumns._ID + " DESC" // Sort
                    );

                    cursorPhoto.moveToFirst();

                    // Rows are sorted by _ID descending, so the first is the most recently added
                    // image; the loop stops after reading it.
                    while (!cursorPhoto.isAfterLast()) {

                        path = cursorPhoto.getString(cursorPhoto
                                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                        Log.d("###PATH_URI###", path);
                        break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if ((cursorPhoto != null) && !cursorPhoto.isClosed()) {
                        cursorPhoto.close();
                    }
                }
            } else {
                // Elsewhere the camera wrote into the file made by createImageFile.
                path = mCurrentPhotoPath;
            }

            Log.d("##LOG_PATH##", "PATH: " + path);

            File imgFile = new File(path);

            // Nothing is stored when the file does not exist.
            if (imgFile.exists()) {

                photo = MetodosRepo.decodeScaledBitmapFromSdCard(imgFile.getAbsolutePath(),
                        600, 600);
                ImageBitmapCamera(photo);

            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//valida el código de respuesta, si es la petición de la galería
            try {

                Uri selectedImage = data.getData();
                // path is resolved for ImageBitmapCamera, which reads the orientation from it.
                path = getRealPathFromURI(selectedImage);
                // Two streams are opened because the bounds pass consumes the first; the second is
                // decoded with the sample size.
                InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                InputStream imageStream3 = getContentResolver().openInputStream(selectedImage);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();

                // Sample size is computed from the image bounds for a 600 by 600 target, so large
                // gallery images decode smaller.
                int scale = MetodosRepo.calculateInSampleSize(options, 600,
                        600);

                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = scale;
                photo = BitmapFactory.decodeStream(imageStream3, null, options);
                imageStream3.close();
                ImageBitmapCamera(photo);

            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.ubicacionfotoDesconocida), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.fotocancelada), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Maps a content URI's path to a file path through MediaStore. A path with "media/" or ":"
     * yields an image id, e.g. "/external/images/media/42" or "/document/image:42" both give "42",
     * and the row with that _ID supplies its DATA column. A path without either is returned
     * unchanged, as is one with no matching row.
     */
    public String getRealPathFromURI(Uri contentUri) {

        String imagen_path = contentUri.getPath();
        Log.e("getPath", imagen_path);
        String selection = "";
        String filePath1 = "";
        if (imagen_path.contains("content")) {
            filePath1 = imagen_path.split("/")[9];
        } else if (imagen_path.contains("media/")) {
            filePath1 = imagen_path.split("media/")[1];
        } else if (imagen_path.contains(":")) {
            filePath1 = imagen_path.split(":")[1];
        }

        if (imagen_path.contains("media/") || imagen_path.contains(":")) {
            String filePath = filePath1;
            String[] proj = {MediaStore.Images.Media.DATA};
            selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = new String[]{filePath};
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);
            int columnIndex = cursor.getColumnIndex(proj[0]);
            if (cursor.moveToFirst()) {
                imagen_path = cursor.getString(columnIndex);
            }
            cursor.close();

        }
        return imagen_path;
    }

    /**
     * Loads the images of one answer for display, remembers the answer id for deletions, and
     * empties the deletion selection before binding a five-column grid.
     */
    public void mostrarGaleriaImagenes(Integer idRepuestaImagen) {
        imagenes = db.getImages(idRepuestaImagen, "mostrar");
        idRespuestaImagenes = idRepuestaImagen;


        rm.clear();
        mRecyclerViewRespuestas = (RecyclerView) dialogView.findViewById(R.id.reyclerViewUser);
        mRecyclerViewRespuestas.setHasFixedSize(true);
        RespuestasImagenesAdapter mAdapterRespuestas = new RespuestasImagenesAdapter(this, imagenes, eliminar, itemsSelect);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerViewRespuestas.setLayoutManager(gridLayoutManager);
        mRecyclerViewRespuestas.setAdapter(mAdapterRespuestas);
    }

    /**
     * Toggles one image path in the deletion selection and returns "add" or "remove". With any
     * selected, the delete button is enabled and the label shows the count, e.g. two selected
     * gives the fotoaEliminar text followed by 2. With none, the button is disabled and the label
     * blanked.
     */
    public String checkImage(String rutaImagen) {
        String accion = "";
        if (rm.contains(rutaImagen)) {
            rm.remove(rutaImagen);
            accion = "remove";
        } else {
            rm.add(rutaImagen);
            accion = "add";

        }
        Log.e("lista rm", rm.toString() + accion);
        if (rm.isEmpty()) {
            eliminar.setEnabled(false);
            eliminar.setBackgroundResource(R.drawable.formulario_foto_eliminar);
            itemsSelect.setText(" ");

        } else {
            eliminar.setEnabled(true);
            eliminar.setBackgroundResource(R.drawable.formulario_foto_eliminar);
            itemsSelect.setGravity(Gravity.CENTER);
            itemsSelect.setText(getResources().getString(R.string.fotoaEliminar) + String.valueOf(rm.size()));
            itemsSelect.setTextColor(getResources().getColor(R.color.colorPrimaryTabsFondo));
        }
        return accion;
    }

    /**
     * Deletes the selected images, and when none remain for the answer, also deletes the answer
     * and un-marks the row. The question is then flagged through updateEstatusNoEnviada.
     */
    public void onEliminarImagenes(View v) {
        db.eliminarImagenes(rm);
        // Recount after deletion decides whether the answer itself is deleted.
        int imagenRemover = db.getImages(idRespuestaImagenes, "mostrar").size();
        if (imagenRemover == 0) {
            db.eliminarRespuesta(idRespuestaImagenes);
            // positionRow is an Integer, so remove(Object) runs and removes the position by value,
            // not the element at that index.
            listaRespuestasTemporal.remove(positionRow);
            mAdapter.notifyItemChanged(positionRow);
            try {
                Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
            } catch (Exception e) {

            }
        }
        // Rebuilding the grid also empties the selection, matching the disabled delete button.
        mostrarGaleriaImagenes(idRespuestaImagenes);
        eliminar.setEnabled(false);
        itemsSelect.setText(" ");
        db.updateEstatusNoEnviada(idPregunta, evento_id);
    }


    /**
     * Convierte la imágen capturada por la camara de mapa de bits a Stream
     */
    public void ImageBitmapCamera(Bitmap bitmap) {
        // Rotates the image by the orientation read from path, compresses it to JPEG at quality 80
        // and hands the bytes to saveImage. Only 90, 180 and 270 rotate; any other value leaves
        // the matrix as identity. path is cleared afterwards.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        Bitmap myBitmap2 = Bitmap.createScaledBitmap(bitmap, width, height, true);


        int rotate = MetodosRepo.getPhotoOrientation(path);
        Matrix matrix = new Matrix();
        switch (rotate) {
            case 90:
                matrix.postRotate(90);
                break;
            case 180:
                matrix.postRotate(180);
                break;
            case 270:
                matrix.postRotate(270);
                break;
        }


        Bitmap rotatedBitmap2;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // For a 90 or 270 rotation the result has its width and height swapped.
        rotatedBitmap2 = Bitmap.createBitmap(myBitmap2, 0, 0, width, height,
                matrix, false);
        rotatedBitmap2.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        // The bitmap is recycled after compression; only the bytes in stream are saved.
        rotatedBitmap2.recycle();
        saveImage(stream.toByteArray());
        path = "";
    }

    /**
     * Saves the image answer and then the image. saveOrUpdate is "Sin respuesta" for the first
     * image of the answer and "Con respuesta" after that. The answer row is written first because
     * its id, fetched with getIdRespuesta, links the image; the grid is then rebuilt for that id,
     * and the row is marked on its first save.
     */
    public void saveImage(byte[] stream) {

        String saveOrUpdate = "";
        if (imagenes.size() == 0) {
            saveOrUpdate = "Sin respuesta";
        } else {
            saveOrUpdate = "Con respuesta";
        }

        // Reuses the respuesta and getRespuesta set by preguntaAmostrar, so a photo dialog must be
        // open.
        respuesta.setId(getRespuesta.getId());
        respuesta.setPreguntaId(idPregunta);
        respuesta.setEventoUsuarioId(evento_id);
        respuesta.setSaveOrUpdate(saveOrUpdate);
        respuesta.setTipoPregunta(String.valueOf(type));
        respuesta.setImagen(stream);
        String FechaHora = "";
        try {
            Date date = new Date();
            DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            FechaHora = fechaAct.format(date);
            respuesta.setFechaHora(FechaHora);
        } catch (Exception e) {

        }


        db.addUsuarioRespuesta(respuesta);
        DBImagenes imagen = new DBImagenes();
        DBEventoUsuarioRespuestas getId = db.getIdRespuesta(idPregunta, evento_id);
        imagen.setRespuestaId(getId.getId());
        setIdImage = getId.getId();
        imagen.setImagen(stream);

        try {
            DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //sumar los minutos a la hora
            Date horaget = MetodosRepo.AgregarMinAhr(new Date());

            // The image time is now plus the minutes from AgregarMinAhr; onTomarFoto and onGalery
            // compare against it to make the user wait.
            FechaHora = fechaAct.format(horaget);
            imagen.setFechaHora(FechaHora);
        } catch (Exception e) {

        }
        db.addImagen(imagen);
        mostrarGaleriaImagenes(setIdImage);

        if (!listaRespuestasTemporal.contains(positionRow)) {
            mAdapter.notifyItemChanged(positionRow);
            listaRespuestasTemporal.add(positionRow);
            try {
                Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Replaces the upload progress dialog and binds progressBar, tvRespuestas and tvPorcentaje,
     * which the reply handlers update, so it must run before any of them.
     */
    public void progressDialogImage() {
        LayoutInflater dialogLayout = getLayoutInflater();
        final View view = dialogLayout.inflate(R.layout.dialog_image_respuestas, null);


        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }

        mProgressDialog = new Dialog(Formulario.this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setContentView(view);
        gifView = (GifView) view.findViewById(R.id.gif1);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvRespuestas = (TextView) view.findViewById(R.id.tvRespuestas);
        tvPorcentaje = (TextView) view.findViewById(R.id.tvPorcentaje);
        gifView.setVisibility(View.VISIBLE);
        gifView.play();
        gifView.setGifResource(R.drawable.rellenar);

        mProgressDialog.show();
    }

    /**
     * Offers a partial or a final send once the network is connected and fast. Partial, the
     * negative button, sets tipoEnvio 1. Final, the positive button, needs a local checkout, all
     * required answers and the minimum photo counts, then sets tipoEnvio 2 and starts with impacts
     * or giveaways according to the event type.
     */
    public void dialogEnviarRespuestas() {
        NetworkInfo info = Connectivity.getNetworkInfo(this);
        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
            AlertDialog.Builder tabEnvioRespuestas = new AlertDialog.Builder(this);
            tabEnvioRespuestas.setCancelable(false);
            tabEnvioRespuestas.setTitle(getResources().getString(R.string.tituloenvio));
            tabEnvioRespuestas.create();
            // Counters are reset before each new send.
            ProgressTotal = 0;
            ProgressValue = 0;
            LayoutInflater mInflater = getLayoutInflater();
            dialogView = mInflater.inflate(R.layout.message_opcion_envio, null);
            tabEnvioRespuestas.setView(dialogView);
            tabEnvioRespuestas.setNegativeButton(
                    getResources().getString(R.string.parcial),
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Counts answered questions still pending. With none, it tells an
                            // already-sent form apart from one with nothing answered.
                            respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                            if (respuestasTotales > 0) {
                                tipoEnvio = 1;
                                String validacheckin = db.getCheckValidateEnviado(evento_id, "checkin");
                                String validacheckout = db.getCheckValidateEnviado(evento_id, "checkout");
                                // Partial sends need both checkin and checkout already sent.
                                // Otherwise each unsent check is posted, and
                                // decodeResultCheckInYCheckOut continues to the answers
                                // afterwards. When both are unsent, checkin goes first and its reply posts checkout.
                                if (!validacheckin.equals("no enviado") && !validacheckout.equals("no enviado")) {
                                    onEnviarRespuestas();
                                } else {
                                    if (validacheckin.equals("no enviado")) {
                                        informacionCheckinYCheckOut("checkin");
                                    } else if (validacheckout.equals("no enviado")) {
                                        informacionCheckinYCheckOut("checkout");
                                    }
                                }
                            } else {
                                int respuestasContestadas = db.countAllPreguntasContestadas(formulario_id, evento_id, "total");
                                if (respuestasContestadas > 0) {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.respuestasyaenviadas), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.nohayrespuestasporenviar), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    });

            tabEnvioRespuestas.setPositiveButton(
                    getResources().getString(R.string.enviofinal),
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The final send needs a checkout stored on the device.
                            Boolean checkOut = db.getCheckOutValidate(evento_id, "checkout");
                            if (checkOut) {
                                // Falls back to the pending count when the total count is zero.
                                respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "total");
                                if (respuestasTotales == 0) {
                                    respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                                }
                                if (respuestasTotales > 0) {
                                    int cantidadRequeridas = db.countAllPreguntasRequeridasContestadas(formulario_id, evento_id);
                                    int totalPreguntasRequeridas = db.countPreguntasRequeridas(formulario_id);
                                    // Fewer required answers than required questions blocks the
                                    // send.
                                    if (totalPreguntasRequeridas > cantidadRequeridas) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.pregobligatorias), Toast.LENGTH_LONG).show();
                                    } else {
                                        // Each photo question needs at least its min images,
                                        // default 1. A question with no answer row ("0") or too
                                        // few stored images shows a message, stops the loop and
                                        // blocks the send.
                                        ArrayList<DBPregunta> imagenesEnvio = db.getAllPreguntasImagenes(formulario_id);
                                        boolean validarImagenesMax = false;
                                        if (imagenesEnvio.size() > 0) {
                                            for (int i = 0; imagenesEnvio.size() > i; i++) {
                                                try {
                                                    String mostrarNombreImagenes = "{\"data\":" + imagenesEnvio.get(i).getData() + "}";

                                                    JSONObject mostrarInicioImagenes = new JSONObject(mostrarNombreImagenes);
                                                    mostrarInicioImagenes = mostrarInicioImagenes.getJSONObject("data");

                                                    String valorMin = "1";
                                                    if (mostrarInicioImagenes.has("min")) {
                                                        valorMin = mostrarInicioImagenes.getString("min");
                                                    }
                                                    String idRespuestaImagenes = db.getIdRespuestaImagenes(imagenesEnvio.get(i).getId(), evento_id);
                                                    if (!idRespuestaImagenes.equals("0")) {
                                                        long imagenesGuardadas = db.countImagenes(idRespuestaImagenes);
                                                        if (imagenesGuardadas < Integer.parseInt(valorMin)) {
                                                            MetodosRepo.showMessage(imagenesEnvio.get(i).getNombre() + "\n" + getResources().getString(R.string.minFotos) + getResources().getString(R.string.requeridas) + valorMin,
                                                                    Formulario.this, getResources().getString(R.string.app_name)).show();
                                                            validarImagenesMax = true;
                                                            break;
                                                        }
                                                    } else {
                                                        MetodosRepo.showMessage(imagenesEnvio.get(i).getNombre() + "\n" + getResources().getString(R.string.minFotos) + getResources().getString(R.string.requeridas) + valorMin,
                                                                Formulario.this, getResources().getString(R.string.app_name)).show();
                                                        validarImagenesMax = true;
                                                        break;
                                                    }

                                                } catch (JSONException jsone) {
                                                    Log.e("JSONException E.:", jsone.toString());
                                                }
                                            }
                                        }
                                        if (!validarImagenesMax) {
                                            tipoEnvio = 2;
                                            int opcion = 0;
                                            // The event is found from the user-event id, then its
                                            // type picks the next step.
                                            String idEvento = db.getEventoId(evento_id);
                                            String tipoEvento = db.getTipoEvento(idEvento);
                                            // Event types "0", "1" and "3" ask for impacts; "2"
                                            // asks for giveaways, whose success then asks for
                                            // impacts. Any other type starts nothing.
                                            switch (tipoEvento) {
                                                case "0":
                                                    opcion = 0;
                                                    break;
                                                case "1":
                                                    opcion = 1;
                                                    break;
                                                case "2":
                                                    opcion = 2;
                                                    break;
                                                case "3":
                                                    opcion = 3;
                                                    break;
                                                default:
                                                    opcion = -1;
                                                    break;
                                            }

                                            switch (opcion) {
                                                case 0:
                                                    agregarImpactos();


                                                    break;
                                                case 1:
                                                    agregarImpactos();

                                                    break;
                                                case 2:
                                                    agregarGiveaways(idEvento);

                                                    break;
                                                case 3:
                                                    Log.e("eventoid=>", tipoEvento + " 3");
                                                    agregarImpactos();
                                                    break;

                                            }
                                        }

                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.nohayrespuestasporenviar), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkoutval), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            tabEnvioRespuestas.show();

        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), this, getResources().getString(R.string.app_name)).show();

        }

    }

    /**
     * Shows a non-cancelable list of the event's giveaways with their quantities. A row click
     * opens IngresarGiveaways inside this dialog; accept closes it and posts all quantities
     * through envioGiveaways. The cancel button is hidden.
     */
    public void agregarGiveaways(final String idEventoGiveawas) {
        LayoutInflater dialogLayout = getLayoutInflater();
        final Dialog giveaways = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        giveaways.setCancelable(false);
        final View dialogView = dialogLayout.inflate(R.layout.pregunta_entero_lista, null);
        TextView tvTituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        listGiveaways = new ArrayList<DBGiveAways>();
        listGiveaways = db.getGiveaways(this, idEventoGiveawas);
        List<Map<String, String>> adaptador = new ArrayList<Map<String, String>>();
        Map<String, String> map;

        for (int i = 0; i < listGiveaways.size(); i++) {
            map = new HashMap<String, String>(2);
            map.put("title", listGiveaways.get(i).getNombre());
            map.put("value", listGiveaways.get(i).getCantidad());
            map.put("id", listGiveaways.get(i).getId());
            adaptador.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, adaptador,
                R.layout.lista_pregunta_entero,
                new String[]{"title", "value"},
                new int[]{R.id.labelTitulo, R.id.labelDescripcion}
        );

        ListView listViewGiveaways = (ListView) dialogView.findViewById(R.id.listViewEntero);
        listViewGiveaways.setAdapter(adapter);
        listViewGiveaways.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adaptador, View view, int position, long id) {
                IngresarGiveaways(listGiveaways.get(position).getNombre(), listGiveaways.get(position).getId(), giveaways, idEventoGiveawas);
            }
        });
        btCancelar.setVisibility(View.INVISIBLE);
        tvTituloPregunta.setText(getResources().getString(R.string.ingresagiveaways));
        giveaways.setContentView(dialogView);
        giveaways.show();
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveaways.dismiss();
                envioGiveaways(idEventoGiveawas);
                Log.e("Enviar=>", "debe enviar los datos");
            }
        });

    }

    /**
     * Posts each giveaway's id and stored quantity as indexed giveawaysData entries;
     * decodeResultGiveaways opens the impacts dialog on success.
     */
    public void envioGiveaways(String idEventoGiveaways) {
        ArrayList<DBGiveAways> listGiveaway = db.getGiveaways(this, idEventoGiveaways);

        String urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/update-giveaways-data";
        RequestParams params = new RequestParams();
        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
        params.put("language", MetodosRepo.Idioma());
        for (int i = 0; i < listGiveaway.size(); i++) {
            params.put("giveawaysData[" + i + "][id]", listGiveaway.get(i).getId());
            params.put("giveawaysData[" + i + "][cantidad_registrada]", listGiveaway.get(i).getCantidad());
        }
        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, new LoopInterface() {
            @Override
            public void tareaFinalizada(String resp) {
                decodeResultGiveaways(resp);
            }
        });
        loopj.executeLoopjCall(params);

    }

    /**
     * Swaps the giveaways dialog content for a quantity editor. An empty entry shows the
     * validation text; a successful update closes the dialog and opens a fresh list, while a
     * failed update shows the giveawaysguadado text. Cancel also reopens the list.
     */
    public void IngresarGiveaways(String giveaws, String id, Dialog dialogGiveaways, final String idEventoGiveaway) {
        LayoutInflater dialogLayout = Formulario.this.getLayoutInflater();
        View dialogView = dialogLayout.inflate(R.layout.pregunta_entero, null);
        final TextView etPregEntero = (TextView) dialogView.findViewById(R.id.etPregEntero);
        final TextView input_layout_validacion = (TextView) dialogView.findViewById(R.id.tvValidate);
        TextView tvTituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        tvTituloPregunta.setText(giveaws);
        tvTituloPregunta.setTextSize(16);
        tvTituloPregunta.setTypeface(MetodosRepo.font(this, 3));


        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (etPregEntero.getText().toString().trim().isEmpty()) {
                    input_layout_validacion.setText(getResources().getString(R.string.respuesta_vacia));
                } else {
                    if (db.updateCantidadGiveaways(id, etPregEntero.getText().toString())) {

                        dialogGiveaways.dismiss();
                        agregarGiveaways(idEventoGiveaway);
                    } else {
                        input_layout_validacion.setText(getResources().getString(R.string.giveawaysguadado));

                    }

                }

            }
        });
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogGiveaways.dismiss();
                agregarGiveaways(idEventoGiveaway);
            }
        });
        dialogGiveaways.setContentView(dialogView);
    }

    /**
     * Asks for the real impacts, or the services done for event type "3". A non-empty value closes
     * the dialog, is kept in the "impactos" preference and is posted by saveImpactosReales. It
     * replaces the dialogView field.
     */
    public void agregarImpactos() {

        final Dialog impactos = new Dialog(this);
        impactos.setCancelable(false);
        impactos.create();
        impactos.requestWindowFeature(Window.FEATURE_NO_TITLE);
        impactos.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView = getLayoutInflater().inflate(R.layout.impactos_reales, null);
        final TextView impactosTotales = (TextView) dialogView.findViewById(R.id.etPregFlotante);
        final TextView tvImpactos = (TextView) dialogView.findViewById(R.id.tvImpactos);
        String idEvento = db.getEventoId(evento_id);
        String tipoEvento = db.getTipoEvento(idEvento);

        if (tipoEvento.equals("3")) {
            Log.e("tipoevento=>", tipoEvento);
            tvImpactos.setText(getResources().getString(R.string.msgServiciosRealizados));
        } else {
            tvImpactos.setText(getResources().getString(R.string.impactos));
        }
        Button button = (Button) dialogView.findViewById(R.id.buttonSave);

        impactos.setContentView(dialogView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only empty text is rejected; text made of spaces passes.
                if (impactosTotales.getText().toString().isEmpty()) {
                    impactosTotales.setError(getResources().getString(R.string.respuesta_vacia));

                } else {
                    impactos.dismiss();
                    MetodosRepo.setPreference(Formulario.this, "impactos", impactosTotales.getText().toString());
                    saveImpactosReales();
                    Log.e("impactos Reales", impactosTotales.getText().toString());
                }


            }
        });
        impactos.show();
    }

    /**
     * Posts the impacts with the event id from the launching intent; decodeResultImpactos
     * continues with the checkout on success.
     */
    public void saveImpactosReales() {

        String urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/update-impactos-reales";
        RequestParams params = new RequestParams();
        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
        params.put("Evento[id]", id);
        params.put("Evento[impactos_reales]", MetodosRepo.getPreference(this, "impactos"));
        params.put("language", MetodosRepo.Idioma());
        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, getResources().getString(R.string.enviandoinfo), new LoopInterface() {
            @Override
            public void tareaFinalizada(String resp) {
                decodeResultImpactos(resp);
            }
        });
        loopj.executeLoopjCall(params);
    }

    /**
     * Este metodo realiza la validación de conexión antes de enviar las respuestas
     */

    public void onEnviarRespuestas() {
        // Resets the per-send result lists, shows the progress dialog sized to respuestasTotales,
        // loads the answered questions and starts at index 0. respuestasTotales must already hold
        // the count for this send.
        NetworkInfo info = Connectivity.getNetworkInfo(this);
        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
            arrayCorrectos = new ArrayList<>();
            idsRespuestaseError = new ArrayList<>();
            idsRespuestaseCorrectas = new ArrayList<>();
            progressDialogImage();
            progressBar.setMax(respuestasTotales);
            preguntasContestadas = db.getAllPreguntasFormContestadas(formulario_id, evento_id);
            // The first label counts against the answered questions; later updates use
            // respuestasTotales.
            tvRespuestas.setText("0" + "/" + preguntasContestadas.size());
            tvPorcentaje.setText("0");
            EnvioRespuestasTotales(0);


        } else {

            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), this, getResources().getString(R.string.app_name)).show();
        }
    }


    /**
     * Sends the answer at position, and through each reply handler the next one, so requests go
     * out one at a time. Photo answers upload pending images first, signatures upload the file
     * first, and the rest post the stored value. Past the last position the progress dialog is
     * closed.
     */
    public void EnvioRespuestasTotales(int position) {

        if (position < preguntasContestadas.size()) {

            respuestaEnv = db.respuestaUsuario(preguntasContestadas.get(position).getId(), preguntasContestadas.get(position).getPreguntaTipoId(), evento_id);
            Log.e("position", "Estatus:=> " + respuestaEnv.getEstatus());
            // Answers with estatus "1" are skipped by a direct recursive call, so a long run of
            // them nests calls.
            if (respuestaEnv.getEstatus().equals("1")) {
                EnvioRespuestasTotales(position + 1);
            } else {
                String dateFechora = respuestaEnv.getFechaHora();
                if (!respuestaEnv.getRespuesta().equals("Sin respuesta")) {

                    // This local idPregunta is the stored answer's row id and shadows the field;
                    // the image paths use it to find routes and images.
                    int idPregunta = respuestaEnv.getId();
                    preguntaId = preguntasContestadas.get(position).getId();
                    if (preguntasContestadas.get(position).getPreguntaTipoId().equals("8")) {
                        Log.e("preguntaTipo", preguntasContestadas.get(position).getPreguntaTipoId());
                        // Collects the routes returned for this question's uploaded images.
                        arrayImagenes = new ArrayList<>();
                        idLimpiarLista = Integer.parseInt(preguntasContestadas.get(position).getId());
                        Integer idPregunta1 = Integer.parseInt(preguntasContestadas.get(position).getId());

                        // Only images still marked for sending are uploaded. If none are left, the
                        // stored image list is posted as the answer.
                        ArrayList<DBImagenes> sendImagenes = db.getImages(respuestaEnv.getId(), "enviar");
                        sizeArrayImage = sendImagenes.size();
                        Log.e("position=>", "" + position);
                        Log.e("position=>", "nombre=> " + respuestaEnv.getPreguntaId());
                        Log.e("imagenes=>", "" + sizeArrayImage);
                        if (sendImagenes.size() > 0) {
                            Log.e("imagenesEnviadas", "envia imagenes");

                            EnviarImagenes(idPregunta1, sizeArrayImage, preguntaId, dateFechora, "" + idPregunta, sendImagenes.size(), 0, sendImagenes, position);

                        } else {

                            // No images pending: the image status is updated and the stored routes
                            // are posted as the answer.
                            db.updateEstatusImagen("" + idPregunta1);
                            enviarRespuestaImagenes(idPregunta1, dateFechora, "" + idPregunta, position);
                        }


                    } else if (preguntasContestadas.get(position).getPreguntaTipoId().equals("9")) {
                        Log.e("preguntaTipo", preguntasContestadas.get(position).getPreguntaTipoId());

                        Integer idPreguntaObt = Integer.parseInt(preguntasContestadas.get(position).getId());
                        String urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/save-file";
                        // The stored signature bytes are posted as a multipart file named
                        // file.jpg; decodeResultFirma then posts the answer.
                        byte[] bytesFile = respuestaEnv.getImagen();
                        RequestParams params = new RequestParams();
                        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
                        params.put("modulo", evento_id);
                        params.put("pregunta_id", preguntaId);
                        final ByteArrayInputStream logoStreamFile = new ByteArrayInputStream((bytesFile));
                        params.put("file", logoStreamFile, "file.jpg");
                        params.put("language", MetodosRepo.Idioma());

                        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, getResources().getString(R.string.enviandoinfo), new LoopInterface() {
                            @Override
                            public void tareaFinalizada(String resp) {
                                decodeResultFirma(resp, idPreguntaObt, preguntaId, dateFechora, position);

                            }
                        });
                        loopj.executeLoopjCall(params);

                    } else {
                        Log.e("preguntaTipo", preguntasContestadas.get(position).getPreguntaTipoId());
                        String urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/save-respuestas";
                        String dataToEnvio = " ";
                        respuestaEnv.getFechaHora();
                        if (!respuestaEnv.getRespuesta().equals("Sin respuesta")) {

                            // Comment answers are converted by MetodosRepo.getArrayComentarios
                            // into a JSON array string; other types post their stored text
                            // unchanged.
                            if (preguntasContestadas.get(position).getPreguntaTipoId().equals("15")) {
                                JSONArray getComentariosJson = new JSONArray(MetodosRepo.getArrayComentarios(respuestaEnv.getRespuesta()));
                                dataToEnvio = getComentariosJson.toString();
                            } else {
                                dataToEnvio = respuestaEnv.getRespuesta().toString();
                            }
                        }
                        Integer idPreguntaObt = Integer.parseInt(preguntasContestadas.get(position).getId());
                        RequestParams params = new RequestParams();
                        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
                        params.put("evento_usuario_id", evento_id);
                        params.put("Respuestas[pregunta_id]", preguntasContestadas.get(position).getId());
                        params.put("Respuestas[valor]", dataToEnvio);
                        params.put("Respuestas[fecha_hora]", dateFechora);
                        params.put("language", MetodosRepo.Idioma());

                        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, new LoopInterface() {
                            @Override
                            public void tareaFinalizada(String resp) {
                                // decodeResult marks the question sent on success and moves to
                                // position + 1.
                                decodeResult(resp, "preguntas", "" + String.valueOf(idPreguntaObt), position);
                            }
                        });
                        loopj.executeLoopjCall(params);
                    }


                    validaFormulario = true;
                }

            }
        } else {
            // End of the list: the static progress dialog is closed if it is still showing.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

    }


    /**
     * Uploads image i of sendImagenes as file.jpg for the question; decodeResultImage calls back
     * here with i + 1 or finishes the question. Without a fast connection a message shows and the
     * chain does not continue.
     */
    public void EnviarImagenes(int idPreguntaObt, int sizeArray, String preguntaId, String dateFechora, String idPregunta, int sizeArrayLista, final int i, ArrayList<DBImagenes> sendImagenes, int position) {

        NetworkInfo info = Connectivity.getNetworkInfo(this);

        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
            String urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/save-file";

            Log.e("imagenesEnviadas", "envia imagenes");
            // The image row id is captured so decodeResultImage can update its status and routes.
            final int idImagen = sendImagenes.get(i).getId();
            Log.e("imagenesEnviadas=>", "" + sendImagenes.get(i).getRespuestaId());
            byte[] bytesFile = sendImagenes.get(i).getImagen();
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
            params.put("pregunta_id", preguntaId);
            params.put("modulo", evento_id);
            final ByteArrayInputStream logoStreamFile = new ByteArrayInputStream((bytesFile));
            params.put("file", logoStreamFile, "file.jpg");
            params.put("language", MetodosRepo.Idioma());


            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, new LoopInterface() {
                @Override
                public void tareaFinalizada(String resp) {
                    decodeResultImage(resp, idPreguntaObt, sizeArray, preguntaId, dateFechora, "" + idImagen, "" + idPregunta, sendImagenes.size(), i, sendImagenes, position);
                }
            });
            try {
                // Any exception raised while starting the upload is ignored.
                loopj.executeLoopjCallEnvio(params);
            } catch (Exception e) {

            }
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), this, getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * Reads the impacts reply. estatus "1" shows the message and posts the checkout through
     * checkSendInfo; any other status only shows the message, and an unparseable reply shows the
     * errorimpactos text.
     */
    public void decodeResultImpactos(String resp) {
        // The reply is wrapped as {"data": ...} and read back with getJSONObject, so it must be a
        // JSON object.
        resp = "{\"data\":" + resp + "}";
        JSONObject obj = null;
        try {
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");
            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");

                if (estatus.equals("1")) {
                    Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
                    informacionCheckinYCheckOut("checkout");
                } else {
                    Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
                }
            } else {
                showMessage(getResources().getString(R.string.conexionservidor));
            }


        } catch (JSONException jsone) {
            Log.e("JSONException E.:", jsone.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorimpactos), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the giveaways reply; estatus "1" shows the message and opens the impacts dialog, which
     * continues the final send.
     */
    public void decodeResultGiveaways(String resp) {
        resp = "{\"data\":" + resp + "}";
        JSONObject obj = null;
        try {
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");


            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");


                if (estatus.equals("1")) {
                    Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
                    agregarImpactos();
                } else {
                    Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
                }

            } else {
                MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), this, getResources().getString(R.string.app_name)).show();
            }


        } catch (JSONException jsone) {
            Log.e("JSONException E.:", jsone.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorgiveaways), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes to checkSendInfo with "checkout" for that value and with "checkin" for any other.
     */
    private void informacionCheckinYCheckOut(String tipoCheck) {
        if (tipoCheck.equals("checkout")) {
            checkSendInfo("checkout");
        } else {
            checkSendInfo("checkin");
        }
    }

    /**
     * Handles a check-in or checkout reply. On estatus "1" it marks that check sent, then posts
     * the other check if it still reads "no enviado", or once both are sent starts the answers; a
     * final send recounts pending answers and finalizes the event when none remain. A final send
     * posts checkout first, so an unsent check-in is posted from this reply.
     */
    public void decodeResultCheckInYCheckOut(String resp, String typeCheck) {
        resp = "{\"data\":" + resp + "}";
        JSONObject obj = null;
        try {
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");

            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");


                if (estatus.equals("1")) {
                    if (typeCheck.equals("checkout")) {
                        db.updateCheckEnviado(evento_id, "checkout");
                    } else {
                        db.updateCheckEnviado(evento_id, "checkin");
                    }
                    String validacheckin = db.getCheckValidateEnviado(evento_id, "checkin");
                    String validacheckout = db.getCheckValidateEnviado(evento_id, "checkout");
                    if (!validacheckin.equals("no enviado") && !validacheckout.equals("no enviado")) {
                        if (tipoEnvio == 2) {
                            respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                            if (respuestasTotales > 0) {
                                onEnviarRespuestas();
                            } else {
                                finalizarEvento();
                            }

                        } else {
                            onEnviarRespuestas();
                        }
                    } else {
                        if (validacheckin.equals("no enviado")) {
                            informacionCheckinYCheckOut("checkin");
                        } else {
                            informacionCheckinYCheckOut("checkout");
                        }
                    }
                    Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), typeCheck + " " + mensaje, Toast.LENGTH_LONG).show();
                }

            } else {
                MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), this, getResources().getString(R.string.app_name)).show();
            }


        } catch (JSONException jsone) {

            // An unparseable reply names the check type in the message, and nothing further is
            // sent.
            Toast.makeText(getApplicationContext(), "problemas al realizar el " + typeCheck, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Procesa la respuesta del servidor al guardar una respuesta y continúa con la siguiente
     */
    public void decodeResult(String resp, String msg, String idRespuesta, int position1) {
        // Handles one answer reply and moves on. Success counts it, records the question name,
        // updates the bar and percentage, marks the answer sent and sends position1 + 1. A failure
        // sends the next answer first, then records the name with the server message. An
        // unparseable reply switches the closing message to the resend text and also continues.
        resp = "{\"data\":" + resp + "}";
        Log.e("mensajes=>", resp);

        JSONObject obj = null;
        try {
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");
            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");

                if (msg.equals("preguntas")) {
                    // Every status is kept so progressDismiss can tell whether any answer returned
                    // "0".
                    arrayCorrectos.add(estatus);
                }

                if (estatus.equals("1")) {
                    if (msg.equals("preguntas")) {
                        ProgressTotal = ProgressTotal + 1;

                        String nombreObjRespuesta3 = db.getPreguntasBYid(idRespuesta);
                        pregYMensajeCorrectos = new DBPregunta();
                        pregYMensajeCorrectos.setNombre(nombreObjRespuesta3);
                        idsRespuestaseCorrectas.add(pregYMensajeCorrectos);
                        ProgressValue = ProgressValue + 1;

                        progressBar.setProgress(ProgressValue);
                        tvRespuestas.setText(ProgressValue + "/" + respuestasTotales);
                        // Integer percentage: 3 of 8 gives 300 / 8 = 37.
                        int valuePorcentaje = (ProgressValue * 100) / respuestasTotales;
                        tvPorcentaje.setText("" + valuePorcentaje);

                        progressDismiss(ProgressValue);
                        db.updateEstatusRespuestas(idRespuesta, evento_id);
                        EnvioRespuestasTotales(position1 + 1);

                    } else {
                        db.updateCheckOut(evento_id);
                    }

                } else {
                    // On failure the next request is issued before these counters change; they
                    // still advance by one.
                    EnvioRespuestasTotales(position1 + 1);
                    Log.e("pregunta=>", "pregunta");
                    if (msg.equals("preguntas")) {
                        ProgressTotal = ProgressTotal + 1;

                        String nombreObjRespuesta2 = db.getPreguntasBYid(idRespuesta);
                        pregYMensaje = new DBPregunta();
                        pregYMensaje.setNombre(nombreObjRespuesta2);

                        pregYMensaje.setValorDefault(mensaje);

                        idsRespuestaseError.add(pregYMensaje);
                        ProgressValue = ProgressValue + 1;
                        // progressDismiss ignores its argument and compares ProgressValue with
                        // respuestasTotales.
                        progressDismiss(ProgressTotal);

                    } else {
                        Toast.makeText(getApplicationContext(), "No se realizo checkout, realizarlo nuevamente porfavor!", Toast.LENGTH_LONG).show();
                    }

                }
                Log.e("idRepetido=>", "" + idRepetido);
                Log.e("idRepetido", "" + idRespuesta);
                idRepetido = idRespuesta;
            } else {
                showMessage(getResources().getString(R.string.conexionservidor));
            }


        } catch (JSONException jsone) {
            mensajeEnvioRespuestas = getResources().getString(R.string.reenviarrespuestas);
            EnvioRespuestasTotales(position1 + 1);
            ProgressValue = ProgressValue + 1;

            progressBar.setProgress(ProgressValue);
            tvRespuestas.setText(ProgressValue + "/" + respuestasTotales);
            int valuePorcentaje = (ProgressValue * 100) / respuestasTotales;
            tvPorcentaje.setText("" + valuePorcentaje);
            progressDismiss(ProgressValue);
            Log.e("JSONException E.:", jsone.toString());
        }
    }

    /**
     * Procesa la respuesta del servidor tras subir cada imagen y envía la siguiente
     */

    public void decodeResultImage(String resp, int idPreguntaObt, int sizeArray, String preguntaId, String dateFechora, String idRespuestaImagenes, String idObjetoRemplazar, int sizeArrayLista, int i, ArrayList<DBImagenes> sendImagenes, int position) {
        // Handles one image upload reply. Success records the file_name, normal and thumbnail
        // routes for the image and either posts the answer, after the last image, or uploads the
        // next. A failed or unparseable reply on the last image counts the question as failed and
        // moves to the next question; earlier images still continue with the next upload.
        resp = "{\"data\":" + resp + "}";
        Log.w("### MODRESULT:::>>", resp);
        JSONObject opciones;
        JSONObject obj = null;
        try {
            recorridoImage++;
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");
            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");
                opciones = null;
                if (obj.has("opciones") && !obj.getString("opciones").equals("null")) {
                    opciones = obj.getJSONObject("opciones");
                }

                // Image statuses join arrayCorrectos too, so one failed image blocks the success
                // path in progressDismiss.
                arrayCorrectos.add(estatus);
                if (estatus.equals("1")) {

                    datImage = new HashMap<String, String>(2);
                    String file_name = opciones.getString("file_name");
                    String normal = opciones.getString("normal");
                    String thumbnail = opciones.getString("thumbnail");

                    datImage.put("file_name", file_name);
                    datImage.put("normal", normal);
                    datImage.put("thumbnail", thumbnail);
                    arrayImagenes.add(datImage);
                    db.updateEstatusImagen(idRespuestaImagenes);
                    // Stored as "file_name,normal,thumbnail"; enviarRespuestaImagenes splits on
                    // commas and reads three fields in that order.
                    String imageRuta = file_name + "," + normal + "," + thumbnail;
                    db.updateRutaImagen(idRespuestaImagenes, imageRuta);
                    Log.e("imagensGuardadas=>", "" + arrayImagenes.toString());
                    // i is zero-based, so with three images the answer is posted after the reply
                    // for i = 2.
                    if (sendImagenes.size() == i + 1) {
                        enviarRespuestaImagenes(idPreguntaObt, dateFechora, idObjetoRemplazar, position);
                    } else {
                        EnviarImagenes(idPreguntaObt, sizeArray, preguntaId, dateFechora, "" + idObjetoRemplazar, sendImagenes.size(), i + 1, sendImagenes, position);
                    }

                } else {

                    if (sendImagenes.size() == i + 1) {

                        String nombreObjRespuesta = db.getPreguntasBYid(preguntaId);
                        pregYMensaje = new DBPregunta();
                        pregYMensaje.setNombre(nombreObjRespuesta);

                        idsRespuestaseError.add(pregYMensaje);
                        ProgressValue = ProgressValue + 1;

                        progressBar.setProgress(ProgressValue);
                        tvRespuestas.setText(ProgressValue + "/" + respuestasTotales);
                        int valuePorcentaje = (ProgressValue * 100) / respuestasTotales;
                        tvPorcentaje.setText("" + valuePorcentaje);
                        progressDismiss(ProgressValue + 1);
                        Log.e("imagensGuardadasNo", "se acabo la lista" + ProgressTotal);
                        EnvioRespuestasTotales(position + 1);
                    } else {
                        EnviarImagenes(idPreguntaObt, sizeArrayImage, preguntaId, dateFechora, "" + idObjetoRemplazar, sendImagenes.size(), i + 1, sendImagenes, position);

                    }
                    Log.e("imagensGuardadasNo=>", "no guardo");
                }

            } else {
                showMessage("Error de conexión con el Servidor.");
            }

        } catch (JSONException jsone) {


            if (sendImagenes.size() == i + 1) {

                String nombreObjRespuesta = db.getPreguntasBYid(preguntaId);
                pregYMensaje = new DBPregunta();
                pregYMensaje.setNombre(nombreObjRespuesta);

                idsRespuestaseError.add(pregYMensaje);
                ProgressValue = ProgressValue + 1;

                progressBar.setProgress(ProgressValue);
                tvRespuestas.setText(ProgressValue + "/" + respuestasTotales);
                int valuePorcentaje = (ProgressValue * 100) / respuestasTotales;
                tvPorcentaje.setText("" + valuePorcentaje);
                progressDismiss(ProgressValue + 1);
                Log.e("imagensGuardadasNo", "se acabo la lista" + ProgressTotal);
                EnvioRespuestasTotales(position + 1);
            } else {
                EnviarImagenes(idPreguntaObt, sizeArrayImage, preguntaId, dateFechora, "" + idObjetoRemplazar, sendImagenes.size(), i + 1, sendImagenes, position);
            }
            Log.e("JSONException E.:", jsone.toString());
        }
    }

    /**
     * Envía la respuesta con las rutas de las imágenes ya subidas al servidor
     */

    public void enviarRespuestaImagenes(int idPreguntaObt, String dateFechora, String idRespuesta, int position) {
        // Posts a photo answer: each stored route of the answer id is split into its three parts,
        // collected as a JSON array of file_name, normal and thumbnail objects, and sent with the
        // question id. decodeResult receives that question id as its idRespuesta.
        ArrayList<DBImagenes> arrayImagenesRespuesta = new ArrayList<>();

        arrayImagenesRespuesta = db.getRutas(idRespuesta);
        List<Map<String, String>> arrayImagenEnviar = new ArrayList<>();
        Map<String, String> arrayImagenesString;

        for (int i = 0; i < arrayImagenesRespuesta.size(); i++) {
            arrayImagenesString = new HashMap<String, String>(2);
            String[] arrayLinks = arrayImagenesRespuesta.get(i).getRutaImagen().split(",");
            arrayImagenesString.put("file_name", arrayLinks[0]);
            arrayImagenesString.put("normal", arrayLinks[1]);
            arrayImagenesString.put("thumbnail", arrayLinks[2]);
            arrayImagenEnviar.add(arrayImagenesString);
        }
        final JSONArray arrayList = new JSONArray(arrayImagenEnviar);
        Log.e("arrayList=>", arrayList.toString());
        String urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/save-respuestas";

        RequestParams params = new RequestParams();
        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
        params.put("evento_usuario_id", evento_id);
        params.put("Respuestas[pregunta_id]", String.valueOf(idPreguntaObt));
        params.put("Respuestas[valor]", arrayList.toString());
        params.put("Respuestas[fecha_hora]", dateFechora);
        params.put("language", MetodosRepo.Idioma());
        Log.e("envioImg=>", "pregunta_id=" + idPreguntaObt);
        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, new LoopInterface() {
            @Override
            public void tareaFinalizada(String resp) {
                decodeResult(resp, "preguntas", "" + idPreguntaObt, position);
            }
        });
        loopj.executeLoopjCall(params);


    }

    /**
     * Este metodo decodifica la respuesta del servidor cuando se envian las firmas
     */
    public void decodeResultFirma(String resp, int idPreguntaObt, String preguntaId, String dateFechora, int position) {
        // Handles the signature upload reply. On success the returned routes become a one-element
        // JSON array posted as the answer, whose reply goes to decodeResult. On failure the status
        // is recorded and the send moves on without adding the question to the error list; an
        // unparseable reply also moves on.
        resp = "{\"data\":" + resp + "}";
        Log.w("### MODRESULT:::>>", resp);
        JSONObject opciones = null;
        JSONObject obj = null;
        try {
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");
            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");
                if (obj.has("opciones") && !obj.getString("opciones").equals("null")) {
                    opciones = obj.getJSONObject("opciones");
                }

                if (estatus.equals("1")) {

                    Map<String, String> mapFirma = new HashMap<String, String>(2);
                    List<Map<String, String>> arrayFirma = new ArrayList<>();

                    String file_name = opciones.getString("file_name");
                    String normal = opciones.getString("normal");
                    String thumbnail = opciones.getString("thumbnail");

                    mapFirma.put("file_name", file_name);
                    mapFirma.put("normal", normal);
                    mapFirma.put("thumbnail", thumbnail);
                    arrayFirma.add(mapFirma);
                    String urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/save-respuestas";

                    JSONArray arrayList = new JSONArray(arrayFirma);

                    RequestParams params = new RequestParams();
                    params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
                    params.put("evento_usuario_id", evento_id);
                    params.put("Respuestas[pregunta_id]", String.valueOf(idPreguntaObt));
                    params.put("Respuestas[valor]", arrayList.toString());
                    params.put("Respuestas[fecha_hora]", dateFechora);
                    params.put("language", MetodosRepo.Idioma());

                    AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, new LoopInterface() {
                        @Override
                        public void tareaFinalizada(String resp) {
                            decodeResult(resp, "preguntas", "" + idPreguntaObt, position);
                        }
                    });
                    loopj.executeLoopjCall(params);
                } else {
                    Log.e("idPregunta", String.valueOf(idPreguntaObt));
                    arrayCorrectos.add(estatus);
                    ProgressValue = ProgressValue + 1;
                    progressDismiss(ProgressValue);
                    EnvioRespuestasTotales(position + 1);
                }
            } else {
                showMessage(getResources().getString(R.string.conexionservidor));
            }


        } catch (JSONException jsone) {
            mensajeEnvioRespuestas = getResources().getString(R.string.reenviarrespuestas);
            ProgressValue = ProgressValue + 1;
            progressBar.setProgress(ProgressValue);
            tvRespuestas.setText(ProgressValue + "/" + respuestasTotales);
            int valuePorcentaje = (ProgressValue * 100) / respuestasTotales;
            tvPorcentaje.setText("" + valuePorcentaje);
            progressDismiss(ProgressValue);
            EnvioRespuestasTotales(position + 1);
            Log.e("JSONException E.:", jsone.toString());
        }
    }

    /**
     * Método para determinar si hay conexión de Internet
     */
    public boolean isNetworkConnected() {
        // Requires an active network that is both connected and available; a null network info
        // counts as offline.
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Registers a checkout when none is stored, otherwise shows when it was sent. On confirm, a
     * non-zero location is saved as the latitud and longitud preferences and as a "no enviado"
     * checkout record. With GPS on but zero coordinates, the first four attempts only alert and
     * the fifth and later ones record the last saved coordinates; with GPS off and zero
     * coordinates nothing is recorded. A fast connection then posts the checkout at once.
     */
    public void checkOut() {
        //Metodo salida
        Boolean checkOut = db.getCheckOutValidate(evento_id, "checkout");
        if (!checkOut) {
            AlertDialog.Builder checkInOut = new AlertDialog.Builder(this);
            checkInOut.setCancelable(false);
            checkInOut.setMessage(getResources().getString(R.string.checkout));
            checkInOut.setTitle(Html.fromHtml("<strong><font color='#f61a01'>ProcurIT</font></strong>"));
            checkInOut.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    GPSLocation userLocation = MetodosRepo.getUbication(Formulario.this);
                    String latitudDisp, longitudDisp;
                    latitudDisp = "" + userLocation.getLatitude();
                    longitudDisp = "" + userLocation.getLongitude();
                    if (userLocation.getGps()) {
                        // A double of 0 concatenates to "0.0", so this compares against a location
                        // without a fix.
                        if (!latitudDisp.equals("0.0") && !longitudDisp.equals("0.0")) {
                            String FechaHora = "";
                            try {

                                Date date = new Date();
                                DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                FechaHora = fechaAct.format(date);
                            } catch (Exception e) {

                            }
                            MetodosRepo.setPreference(Formulario.this, "latitud", latitudDisp);
                            MetodosRepo.setPreference(Formulario.this, "longitud", longitudDisp);
                            db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(Formulario.this, "Token_registered"), evento_id, longitudDisp, latitudDisp, "checkout", "no enviado", FechaHora));
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();

                        } else {
                            String ubicacionNoEncontra = getResources().getString(R.string.sinubicaciondisposititvo);
                            AlertDialog.Builder alertbox = MetodosRepo.showMessage(ubicacionNoEncontra, Formulario.this, getResources().getString(R.string.app_name));
                            // Checked before the increment below: the counter reads 0 to 3 on the
                            // first four attempts, which only alert, and 4 on the fifth.
                            if (intentosCheckout > 3) {
                                String FechaHora = "";
                                try {

                                    Date date = new Date();
                                    DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    FechaHora = fechaAct.format(date);
                                } catch (Exception e) {

                                }
                                db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(Formulario.this, "Token_registered"), evento_id, MetodosRepo.getPreference(Formulario.this, "longitud"),
                                        MetodosRepo.getPreference(Formulario.this, "latitud"),

                                        "checkout", "no enviado", FechaHora));
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.sinubicaciondisposititvocontinuar), Toast.LENGTH_LONG).show();
                            } else {
                                alertbox.show();
                            }
                            intentosCheckout++;
                        }
                    } else {
                        if (!latitudDisp.equals("0.0") && !longitudDisp.equals("0.0")) {
                            String FechaHora = "";
                            try {
                                Date date = new Date();
                                DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                FechaHora = fechaAct.format(date);
                            } catch (Exception e) {

                            }
                            MetodosRepo.setPreference(Formulario.this, "latitud", latitudDisp);
                            MetodosRepo.setPreference(Formulario.this, "longitud", longitudDisp);
                            db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(Formulario.this, "Token_registered"), evento_id, longitudDisp, latitudDisp, "checkout", "no enviado", FechaHora));
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();

                        }
                    }

                    NetworkInfo info = Connectivity.getNetworkInfo(Formulario.this);
                    if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
                        // Posted whether or not a record was added above; decodeResultCheckout
                        // marks it sent on success.
                        checkSendInfoCheckOut();
                    }
                }
            });
            checkInOut.setNegativeButton(getResources().getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });

            checkInOut.show();
        } else {
            // Expects the formatted time as a date and a time separated by a space, with a
            // dash-separated date; a yyyy-MM-dd part is shown as dd MM yyyy followed by the time.
            String dateCheckOutEnviado = db.getInfoCheck(evento_id, "checkout").getFechaHora();
            String dataFecha[] = MetodosRepo.date(dateCheckOutEnviado, "hrs").split(" ");
            String fechaSplit[] = dataFecha[0].split("-");
            String fechaMostrar = fechaSplit[2] + " " + fechaSplit[1] + " " + fechaSplit[0];
            showMessage(getResources().getString(R.string.checkoutinfo) + "\n" + getResources().getString(R.string.checkoutfecha) + fechaMostrar + " " + dataFecha[1]);
        }
    }

    /**
     * Posts one check unless both already read "enviado", in which case it goes straight to the
     * answers, or finalizes a final send with nothing pending. The check's coordinates and time
     * come from its stored record, and the reply goes to decodeResultCheckInYCheckOut.
     */
    public void checkSendInfo(String tipoCheck) {
        NetworkInfo info = Connectivity.getNetworkInfo(this);
        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {
            String validacheckin = db.getCheckValidateEnviado(evento_id, "checkin");
            String validacheckout = db.getCheckValidateEnviado(evento_id, "checkout");
            if (validacheckin.equals("enviado") && validacheckout.equals("enviado")) {
                if (tipoEnvio == 2) {
                    respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                    if (respuestasTotales > 0) {
                        onEnviarRespuestas();
                    } else {
                        finalizarEvento();
                    }
                } else {
                    onEnviarRespuestas();
                }
            } else {
                DBConfiguracionChecks infoSendCheck;
                String urlPathEnvio;
                if (tipoCheck.equals("checkout")) {
                    infoSendCheck = db.getInfoCheck(evento_id, "checkout");
                    urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/checkout";
                } else {
                    infoSendCheck = db.getInfoCheck(evento_id, "checkin");
                    urlPathEnvio = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/checkin";
                }
                RequestParams params = new RequestParams();
                params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
                params.put("evento_usuario_id", infoSendCheck.getEventoId());
                params.put("coordenadas[longitud]", infoSendCheck.getLongitud());
                params.put("coordenadas[latitud]", infoSendCheck.getLatitud());
                params.put("fecha_hora", infoSendCheck.getFechaHora());
                params.put("language", MetodosRepo.Idioma());


                AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, urlPathEnvio, new LoopInterface() {
                    @Override
                    public void tareaFinalizada(String resp) {
                        decodeResultCheckInYCheckOut(resp, tipoCheck);

                    }
                });
                loopj.executeLoopjCall(params);
            }

        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), this, getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * Posts the end of the event with the event and user-event ids, adding the point id for event
     * types "1" and "3"; the reply goes to decodeResultFinalizarEvento.
     */
    public void finalizarEvento() {
        NetworkInfo info = Connectivity.getNetworkInfo(this);
        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {

            String finalizarEvento = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/finalizar-evento";
            String idEvent = db.getEventoId(evento_id);
            String tipoEvento = db.getTipoEvento(idEvent);
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
            params.put("evento_id", idEvent);
            params.put("evento_usuario_id", evento_id);
            params.put("language", MetodosRepo.Idioma());
            if (tipoEvento.equals("1") || tipoEvento.equals("3")) {
                String punto_id = db.getPuntoId(idEvent);
                params.put("evento_punto_id", punto_id);
            }
            Log.e("finalizar", "evento_id=" + idEvent);


            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(this, finalizarEvento, new LoopInterface() {
                @Override
                public void tareaFinalizada(String resp) {
                    decodeResultFinalizarEvento(resp);

                }
            });
            loopj.executeLoopjCall(params);
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), this, getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * estatus "1" returns to MenuInicio, and for a final send first marks the event and deletes
     * its notification. The server message is shown for every parsed reply.
     */
    public void decodeResultFinalizarEvento(String resp) {
        resp = "{\"data\":" + resp + "}";
        JSONObject obj = null;
        try {
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");

            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");
                if (estatus.equals("1")) {
                    Log.e("tipoEvento=>", tipoEnvio + "");
                    if (tipoEnvio == 2) {
                        db.updateEstatusIdEvento(evento_id);
                        db.deleteNotificacion(this, evento_id);
                    }
                    Intent i = new Intent();
                    i.setClass(getBaseContext(), MenuInicio.class);
                    startActivity(i);

                }
                Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
            } else {
                MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), this, getResources().getString(R.string.app_name)).show();
            }


        } catch (JSONException jsone) {
            Log.e("JSONException E.:", jsone.toString());
        }
    }

    /**
     * Runs each time an answer finishes but acts only when ProgressValue equals respuestasTotales;
     * the argument is not read. If no status is "0" and at least one arrived, the dialog closes,
     * and a final send finalizes the event while a partial one returns to MenuInicio. Otherwise a
     * two-tab dialog lists failed and sent questions and the counters reset. With 3 expected and
     * statuses "1", "1", "0", the tabs show one failure.
     */
    public void progressDismiss(int ProgressDis) {
        if (respuestasTotales == ProgressValue) {
            // Only "0" counts as a failure; any other status string passes this check.
            if (!arrayCorrectos.contains("0") && !arrayCorrectos.isEmpty()) {
                mProgressDialog.dismiss();
                if (tipoEnvio == 2) {
                    finalizarEvento();
                } else {
                    Intent i = new Intent();
                    i.setClass(getBaseContext(), MenuInicio.class);
                    startActivity(i);
                }
                Toast.makeText(getApplicationContext(), mensajeEnvioRespuestas, Toast.LENGTH_LONG).show();
            } else {
                ArrayList<DBPregunta> idRespNoenv = idsRespuestaseError;
                ArrayList<DBPregunta> idRespOkyenv = idsRespuestaseCorrectas;
                String concatenar = "", concatenar2 = "";
                for (int id = 0; id < idRespNoenv.size(); id++) {

                    concatenar += "\n-" + idRespNoenv.get(id).getNombre();
                }
                for (int ide = 0; ide < idRespOkyenv.size(); ide++) {
                    concatenar2 += "\n-" + idRespOkyenv.get(ide).getNombre();

                }
                AlertDialog.Builder tabEnvioRespuestas = new AlertDialog.Builder(this);

                LayoutInflater mInflater = getLayoutInflater();
                View v = mInflater.inflate(R.layout.tabs_envio_respuestas, null);
                tabEnvioRespuestas.setView(v);
                tabEnvioRespuestas.setPositiveButton(
                        getResources().getString(R.string.Cerrar),
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                tabEnvioRespuestas.show();

                TabHost TbH = (TabHost) v.findViewById(android.R.id.tabhost);
                TextView textView1 = (TextView) v.findViewById(R.id.textView1);
                textView1.setText(concatenar);
                TextView textView2 = (TextView) v.findViewById(R.id.textView2);
                textView2.setText(concatenar2);

                // setup must run before tabs are added; the first tab lists the failures and is
                // selected below.
                TbH.setup();
                //CREAMOS LA PESTAÑA 1
                TabHost.TabSpec tab1 = TbH.newTabSpec("mitab1");
                tab1.setContent(R.id.tab1);
                tab1.setIndicator(getResources().getString(R.string.respuestasvalnoenviadas));
                //AÑADIMOS LA PESTAÑA 1 AL CONTROL
                TbH.addTab(tab1);
                //CREAMOS LA PESTAÑA 2
                TabHost.TabSpec tab2 = TbH.newTabSpec("mitab2");
                tab2.setContent(R.id.tab2);
                tab2.setIndicator(getResources().getString(R.string.respuestasvalenviadas));
                //AÑADIMOS LA PESTAÑA AL CONTROL

                TbH.addTab(tab2);


                TbH.setCurrentTab(0);
                ProgressTotal = 0;
                ProgressValue = 0;
                arrayCorrectos.clear();
            }
        } else {
            Log.e("dismiss=>", "aun no terminan las respuestas");
        }
    }

    /**
     * Keeps checksTrue in step with the check list: "remover" drops one occurrence of the index
     * and any other value adds it, so an index added twice needs two removals.
     */
    public void checkListaBoolean(int position, String type) {
        if (type.equals("remover")) {
            checksTrue.remove("" + position);
        } else {
            checksTrue.add("" + position);
        }
        Log.e("lista", checksTrue.toString());
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Lets the photo dialog open by setting the preference preguntaAmostrar checks before
        // showing it.
        MetodosRepo.setPreference(Formulario.this, "camera", "correcto");
    }

    /**
     * Opens a small dialog for one comment. Accept reloads the stored answer for the open question
     * and appends the new comment after a comma, or starts the text when none is stored, so
     * "Bueno" plus "Ok" becomes "Bueno,Ok". It saves at once, marks the row and rebuilds the
     * comment list in the question dialog.
     */
    public void dialogAddComentario() {
        LayoutInflater dialogLayout = getLayoutInflater();
        View dialogView = dialogLayout.inflate(R.layout.agregar_comentario, null);
        final Dialog comentario = new Dialog(this);
        comentario.requestWindowFeature(Window.FEATURE_NO_TITLE);
        comentario.setContentView(dialogView);
        comentario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvCancelarComentario = (TextView) dialogView.findViewById(R.id.tvCancelarComentario);
        TextView tvAceptarComentario = (TextView) dialogView.findViewById(R.id.tvAceptarComentario);
        final TextView etComentario = (TextView) dialogView.findViewById(R.id.etComentario);
        final TextView mensajeValidacion = (TextView) dialogView.findViewById(R.id.mensajeValidacion);
        comentario.show();
        tvCancelarComentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comentario.dismiss();
            }
        });
        tvAceptarComentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloaded on each accept so a comment added earlier in the same dialog is kept in
                // the appended text.
                DBEventoUsuarioRespuestas getRespUsuar = db.respuestaUsuario(idPregunta + "", type + "", evento_id);

                if (etComentario.getText().toString().trim().isEmpty()) {
                    mensajeValidacion.setText(getResources().getString(R.string.respuesta_vacia));
                } else {
                    String FechaHora = "";
                    try {
                        Date date = new Date();
                        DateFormat fechaAct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        FechaHora = fechaAct.format(date);
                    } catch (Exception e) {

                    }
                    respuesta.setFechaHora(FechaHora);
                    respuesta.setId(getRespUsuar.getId());
                    if (!getRespUsuar.getRespuesta().equals("Sin respuesta")) {
                        respuesta.setTexto(getRespUsuar.getRespuesta() + "," + etComentario.getText().toString());
                        // saveOrUpdate is "update" when appending and "Sin respuesta" for the
                        // first comment.
                        respuesta.setSaveOrUpdate("update");

                    } else {
                        respuesta.setTexto(etComentario.getText().toString());
                        respuesta.setSaveOrUpdate("Sin respuesta");

                    }
                    if (!listaRespuestasTemporal.contains(positionRow)) {
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e) {

                        }
                    }
                    respuesta.setPreguntaId(idPregunta);
                    respuesta.setEventoUsuarioId(evento_id);
                    respuesta.setTipoPregunta(type + "");

                    db.addUsuarioRespuesta(respuesta);


                    ArrayList<String> getComentariosAdd = MetodosRepo.getComentarios(getRespUsuar.getRespuesta().equals("Sin respuesta") ? etComentario.getText().toString() : getRespUsuar.getRespuesta() + "," + etComentario.getText().toString());

                    Log.e("comentariosAdd=>", getRespUsuar.getRespuesta());
                    // The outer field is named explicitly because the local dialogView here is the
                    // comment layout; the list lives in the question dialog.
                    mRecyclerComentarios = (RecyclerView) Formulario.this.dialogView.findViewById(R.id.recyclerComentarios);
                    mRecyclerComentarios.setHasFixedSize(false);
                    ComentariosAdapter mComentarios = new ComentariosAdapter(Formulario.this, getComentariosAdd);
                    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(Formulario.this);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerComentarios.setLayoutManager(gridLayoutManager);
                    mRecyclerComentarios.setAdapter(mComentarios);
                    comentario.dismiss();
                }


            }
        });
    }

    /**
     * Posts the stored checkout record directly, without the sent-state check of checkSendInfo;
     * its reply only marks checkout sent and does not continue to the answers.
     */
    public void checkSendInfoCheckOut() {

        String urlPathEnvio = MetodosRepo.getPreference(this, "URLAmbiente") + "api/checkout";

        RequestParams params = new RequestParams();
        DBConfiguracionChecks infoSendCheck;

        infoSendCheck = db.getInfoCheck(evento_id, "checkout");

        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(this, "Token_registered"));
        params.put("evento_usuario_id", infoSendCheck.getEventoId());
        params.put("coordenadas[longitud]", infoSendCheck.getLongitud());
        params.put("coordenadas[latitud]", infoSendCheck.getLatitud());
        params.put("fecha_hora", infoSendCheck.getFechaHora());
        params.put("language", MetodosRepo.Idioma());
        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(Formulario.this, urlPathEnvio, new LoopInterface() {
            @Override
            public void tareaFinalizada(String resp) {
                decodeResultCheckout(resp);
            }
        });

        loopj.executeLoopjCall(params);

    }

    /**
     * On estatus "1" marks the checkout sent; other statuses change nothing, and parse errors are
     * only logged.
     */
    public void decodeResultCheckout(String resp) {
        resp = "{\"data\":" + resp + "}";
        JSONObject obj = null;
        Log.w("### MODRESULT:::>>", resp);
        try {
            obj = new JSONObject(resp);
            obj = obj.getJSONObject("data");
            if (obj != null) {
                String estatus = obj.getString("estatus");
                String mensaje = obj.getString("mensaje");
                if (estatus.equals("1")) {
                    db.updateCheckEnviado(evento_id, "checkout");
                }
            } else {
                showMessage(getResources().getString(R.string.conexionservidor));
            }


        } catch (JSONException jsone) {
            Log.e("JSONException E.:", jsone.toString());
        }
    }
}
