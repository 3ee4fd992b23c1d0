/*
 * Lets a user answer one form of an event offline and then upload it. Formulario loads the
 * questions from DataBaseHandler into a RecyclerView. preguntaAmostrar opens a fullscreen dialog
 * for one question, restores its stored answer and writes it back on accept, adding the row to
 * listaRespuestasTemporal so the row is refreshed only once. Photos, files, signatures and
 * comments each have their own save path. Sending is a chain: pending confirmar, checkin and
 * checkout records go first, then EnvioRespuestasTotales posts one answer per call and each server
 * callback starts the next position. Instance fields and statics here and in MenuInicio hold the
 * last opened question, so each new dialog overwrites them.
 */
package com.mimetro.procurIT.procurIT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBFormulario;
import com.mimetro.procurIT.DB.DBGiveAways;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.CheckAdapter;
import com.mimetro.procurIT.globals.ComentariosAdapter;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.FileSelector;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.RespuestasImagenesAdapter;
import com.mimetro.procurIT.globals.SpinnerAdapter;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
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
 * Shows one form loaded from the local database. getArguments() must supply "formulario_id",
 * "idEvento", "position" and "id". The static fields are shared by every instance of this
 * fragment.
 *
 * Fragment that builds one fullscreen dialog per question, choosing a layout from the numeric
 * question type id, and saves the answer through DataBaseHandler when the user accepts. Most state
 * sits in instance fields and in MenuInicio statics that every call overwrites, so only the
 * question opened last is reflected there.
 *
 * Fragment that records giveaway quantities and total impacts, and uploads the answered questions
 * of a form one at a time for evento_id and formulario_id.
 *
 * Sends a form's answers one question at a time, checks in and out first, and tracks progress;
 * each server reply arrives as a callback that starts the next step.
 */
public class FragmentFormulario extends Fragment{
    //region Declaración de variables
    private static final int REQUEST_PERMISSION = 10;
    /**
     * Answer row whose images the photo gallery is showing. mostrarGaleriaImagenes sets it, and
     * onEliminarImagenes reads it to reload the remaining images and, when none are left, to
     * delete the whole answer row.
     */
    public static Integer idRespuestaImagenes;
    /**
     * Images of the photo answer currently open. onTomarFoto and onGalery compare its size with
     * the question's maximum before opening the camera or the picker, so it must be loaded by
     * mostrarGaleriaImagenes, ImageBitmapCamera or saveImageFile before either is called.
     */
    public static ArrayList<DBImagenes> imagenes;
    /**
     * Status label of the photo dialog. Depending on the last action it shows the required
     * minimum, the maximum-reached message or how many images are marked for deletion.
     */
    public static TextView itemsSelect;
    /**
     * Adapter positions already counted as answered. Each save path checks contains before adding,
     * so notifyItemChanged runs only the first time a row is answered. Formulario creates it empty
     * and formulario() fills it from the stored answers. Because it holds Integer values,
     * remove(positionRow) drops that value, not the element at that index.
     */
    public static ArrayList<Integer> listaRespuestasTemporal;
    /**
     * Adapter of the question list. It is static so that the save handlers, which may run on
     * another instance called from MenuInicio, can refresh the answered row.
     */
    public static FormularioRecyclerAdapter mAdapter;
    /**
     * Upload progress dialog. progressDialogImage cancels a showing one before replacing it, and
     * EnvioRespuestasTotales dismisses it when the list of answers is exhausted.
     */
    public static Dialog mProgressDialog;
    /**
     * Ids of the gallery images marked for deletion. checkImage toggles an id in and out, and
     * onEliminarImagenes deletes every listed id and then clears the list.
     */
    public static ArrayList<String> rm = new ArrayList<String>();
    View rootView;
    TextView tvFormulario;
    ProgressBar progressBar;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerComentarios;
    String path = null;
    //creamos las variables que recibira el fragment
    String evento_id, id, formulario_id;//ARGUMENTOS DE INFO EVENTO
    RecyclerView mRecyclerViewRespuestas;
    DBEventoUsuarioRespuestas respuesta;
    //modreporting
    DBEventoUsuarioRespuestas respuestaEnv;
    //Parametros para realizar el envio de imagenes
    List<Map<String, String>> arrayImagenes;
    /**
     * Counts image upload replies. decodeResultImage increments it once per reply, whatever the
     * status.
     */
    Integer recorridoImage = 0;
    /**
     * Set to true once EnvioRespuestasTotales has started sending an answer that has content.
     */
    boolean validaFormulario = false;
    /**
     * Counts accepted percentage rows. respuestaPorcentaje increments it after each save.
     */
    Integer respPorcentaje = 0;
    /**
     * intentosCheckout counts check-out taps that found no location while GPS was on.
     * respuestasTotales is the number of answers to send; it is the progress bar maximum, the
     * divisor of the percentage and the value progressDismiss waits for.
     */
    int intentosCheckout = 0, respuestasTotales;
    /**
     * Question id of the image or file answer being uploaded.
     */
    Integer idLimpiarLista;
    /**
     * Form name. Formulario also stores it as the "titulo" preference, which every question dialog
     * reads for its header.
     */
    String titulotxt = "titulo";
    /**
     * Text typed in the impacts dialog. finalizarEvento sends it as evento_punto_comentarios when
     * a final send closes the event.
     */
    String comentarios_finales = "sin comentarios";
    /**
     * Application package. The FileProvider authority is built from it as paquete + ".provider"
     * when a camera file is shared.
     */
    String paquete;
    /**
     * Validation label of the open question. The accept handler fills it when the answer is empty.
     */
    public static TextView input_layout_validacion;
    /**
     * Rating bar of the type 16 dialog. The accept handler reads it, and 0.0 counts as no answer.
     */
    public static RatingBar rating;
    /**
     * Result of the accept handler's check. When true, the dialog stays open and shows the
     * empty-answer message; when false, the answer is saved and the dialog closes.
     */
    Boolean empty;
    private GifView gifView;
    /**
     * Host activity, kept by onAttach.
     */
    private FragmentActivity contextNew;
    /**
     * One uploaded image as returned by the server. decodeResultImage builds it from file_name,
     * normal, optional thumbnail and the device location.
     */
    Map<String, String> datImage;
    Activity activity;
    /**
     * Default display size in pixels, filled by getDimen. The photo dialog enlarges the camera
     * button when the height is above 2000.
     */
    double width = 0, height = 0;
    Context context;
    List<Map<String, String>> arrayRespEntero;
    List<Map<String, String>> arrayResPorc;
    List<Map<String, String>> arrayBooleanResp;
    List<Map<String, String>> arraySelect;
    List<Map<String, String>> dataEntero;
    List<Map<String, String>> dataPorcentaje;
    /**
     * Status of each answer reply, "1" or another value. progressDismiss shows the error tabs when
     * it holds "0" or is empty once every answer has been processed.
     */
    ArrayList<String> arrayCorrectos;
    Context contextV;
    //modreporting, varivables para DB
    DataBaseHandler db;
    /**
     * Fullscreen dialog reused for every question. respuestaEnteroMultiple and respuestaPorcentaje
     * swap its content for an editor and then restore the list view on accept or cancel.
     */
    Dialog dialogAlert;
    /**
     * Last inflated dialog view. convertViewToBitMap, dialogAddComentario and the accept handler
     * read it, and dialogEnviarRespuestas and agregarImpactos reassign it, so a method that reads
     * it sees whichever dialog was built last.
     */
    View dialogView;
    Button eliminar;
    TextView etPregFlotante;
    /**
     * Stored answer of the open question. getRespuesta() returns "Sin respuesta" when nothing is
     * stored yet.
     */
    DBEventoUsuarioRespuestas getRespuesta;
    String idPregunta;
    /**
     * Names of questions whose upload was accepted. progressDismiss lists them in the "sent" tab.
     */
    ArrayList<DBPregunta> idsRespuestaseCorrectas;
    /**
     * Names of questions whose upload was rejected or failed. progressDismiss lists them in the
     * "not sent" tab.
     */
    ArrayList<DBPregunta> idsRespuestaseError;
    ArrayList<DBGiveAways> listGiveaways;
    ListView listViewBoolean;
    ListView listViewEntero;
    ListView listViewPorcentaje;
    /**
     * Absolute path of the last file made by createImageFile. MenuInicio keeps a copy for the
     * camera result.
     */
    String mCurrentPhotoPath;
    String maxImage;
    /**
     * Toast shown after a successful upload. It switches to the resend message when a reply cannot
     * be parsed.
     */
    String mensajeEnvioRespuestas;
    /**
     * Options of the type 13 multi-check question. The accept handler builds one JSON entry per
     * option, in this order.
     */
    ArrayList<DBPregunta> multicheck;
    /**
     * Row of the event list refreshed when this form gets its first answer.
     */
    Integer positionEvento;
    /**
     * Row of the open question in the form list. The save paths use it to refresh and mark that
     * row.
     */
    Integer positionRow;
    TextView pregComentario;
    TextView pregEntero;
    DBPregunta pregYMensaje;
    DBPregunta pregYMensajeCorrectos;
    ArrayList<DBPregunta> preguntas;
    ArrayList<DBPregunta> preguntasContestadas;
    Integer respEnteros;
    /**
     * Answer id that the last stored image or evidence photo was attached to.
     */
    Integer setIdImage;
    /**
     * Number of images still pending for the question being uploaded. decodeResultImage passes it
     * on after a failed image.
     */
    Integer sizeArrayImage;
    Spinner spPreguntalist;
    TableLayout table;
    TimePicker tiempo;
    /**
     * Kind of send in progress: 1 for partial, 2 for final. On a final send, the event is closed
     * after the answers; on a partial send, the app returns to MenuInicio.
     */
    int tipoEnvio;
    TextView tvPorcentaje;
    TextView tvRespuestas;
    /**
     * Numeric type id of the open question. The image save methods overwrite it with the type of
     * the question they store.
     */
    int type;
    /**
     * Id of the question whose answer is being sent.
     */
    String preguntaId = "0";
    /**
     * Id handled by the last decodeResult call.
     */
    String idRepetido = "0";
    Intent cameraIntent = null;
    Intent galleryIntent = null;
    Bitmap photo = null;
    Bitmap scaled = null;
    /**
     * ProgressValue counts processed answers and ProgressTotal counts answer replies handled by
     * decodeResult. progressDismiss compares ProgressValue with respuestasTotales and resets both
     * after showing the error tabs.
     */
    int ProgressValue = 0;
    int ProgressTotal = 0;
    /**
     * fileExiste is set when a type 17 answer already has a file path. tomoEvidencia and
     * escribioComentario record that the user took an evidence photo or wrote a comment in the
     * open dialog.
     */
    boolean fileExiste = false; Boolean tomoEvidencia = false, escribioComentario = false;
    /**
     * Zero-based option indices, as strings, for the multi-check question (type 13). The list is
     * static, filled when a stored answer is loaded and cleared after each accept of that type.
     *
     * This is static, so the selected ids survive fragment recreation and are shared by every
     * instance.
     */
    public static ArrayList<String> checksTrue = new ArrayList<String>();

    /**
     * Extra comment of the open question. It is loaded from the stored answer, edited through the
     * comment dialogs and saved with the answer on accept.
     */
    String pedirCommentario = "";
    /**
     * Length limit of the comment box, applied as an InputFilter. The date, time and date-time
     * dialogs build their comment box without it.
     */
    private Integer maxCaracteresComentarioAdicional = 700;
    /**
     * Set to "true" once a file is picked for a type 17 question. The accept handler then marks
     * the row answered.
     */
    String rutaArchivo = "";
    //endregion

    public FragmentFormulario(){
    }
    /**
     * Inflates the form layout and records "formulario" as the current view in preferences.
     * context and activity must be set before getDimen and Formulario, because getDimen reads the
     * window manager and Formulario stores the title with context.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_formulario_procureit, container, false);
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment", "formulario");
        context = getActivity();
        activity = getActivity();
        getDimen();
        Formulario();
        return rootView;
    }
    /**
     * On SDK levels above 12 it uses Display.getSize; older levels use getWidth and getHeight.
     * Both give pixels of the default display.
     */
    public void getDimen(){
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT > 12){
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }else{
            width = display.getWidth();
            height = display.getHeight();
        }
    }
    /**
     * Reads the arguments and builds the list and the buttons. "position" must hold a number,
     * because parseInt throws on null or on text.
     */
    public void Formulario() {
        Bundle bundle = getArguments();
        formulario_id = bundle.getString("formulario_id");
        // The same handler is published as MenuInicio.db, which checkOut and checkSendInfoCheckOut
        // use.
        MenuInicio.db = db = new DataBaseHandler(rootView.getContext());
        DBFormulario formulario = new DBFormulario();
        // The lookup result replaces the empty DBFormulario, so the name comes from the database
        // row.
        formulario = db.nombreFormulario(formulario_id);
        TextView tvTitulo = (TextView) rootView.findViewById(R.id.tvFormulario);
        tvTitulo.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
        tvTitulo.setText(formulario.getNombre());
        titulotxt = formulario.getNombre();
        // Each question dialog reads this preference for its header, so the title matches the form
        // opened last.
        MetodosRepo.setPreference(context, "titulo", titulotxt);


        Button btEnviarForm = (Button) rootView.findViewById(R.id.btEnviar);
        btEnviarForm.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        // evento_id must be set before formulario(), which uses it to choose the question query
        // and to count stored images.
        evento_id = bundle.getString("idEvento");
        // The row index also goes to MenuInicio so the image result handlers can refresh the event
        // list.
        MenuInicio.positionEvento = positionEvento = Integer.parseInt(bundle.getString("position"));
        id = bundle.getString("id");
        // Fresh list that formulario() fills with the already answered rows.
        listaRespuestasTemporal = new ArrayList<Integer>();
        formulario(formulario_id);
        respPorcentaje = 0;
        respEnteros = 0;
        final Button btnshow = (Button) rootView.findViewById(R.id.btEnviar);
        ImageView checkout = (ImageView) rootView.findViewById(R.id.checkout);
        TextView checkouttxt = (TextView) rootView.findViewById(R.id.checkouttxt);
        mensajeEnvioRespuestas = getResources().getString(R.string.respuestasenviadas);
        paquete = "com.mimetro.procurIT";

        checkouttxt.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
        btnshow.setTypeface(MetodosRepo.font(rootView.getContext(), 3));

        // The send button opens the partial or final send choice.
        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnviarRespuestas();
            }
        });

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Builds and shows the dialog for one question. The numeric type picks the layout; each case
     * restores the stored answer into its widgets and wires the description image, the evidence
     * camera and the comment buttons. The shared accept handler then reads the widgets into
     * respuesta and saves it. position is zero-based and shown as position + 1; totalPreguntas
     * follows the slash.
     */
    public void preguntaAmostrar(final DBPregunta infopregunta, int position, int totalPreguntas, final Context context, LayoutInflater layoutInflater, String evento_id, final FragmentActivity fragmentActivity) {
        final EditText resultFile;

        // MenuInicio receives copies of the row and the new answer object so the activity result
        // code can store photos for this question.
        positionRow = position;
        MenuInicio.positionRow = position;
        activity = fragmentActivity;
        respuesta = new DBEventoUsuarioRespuestas();
        MenuInicio.respuesta = respuesta;

        // Fullscreen, cancelable dialog. The back key closes it without saving.
        dialogAlert = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialogAlert.setCancelable(true);

        db = new DataBaseHandler(context);

        // The text layout is the default. Every other type inflates its own layout in the switch.
        dialogView = layoutInflater.inflate(R.layout.pregunta_texto, null);

        // parseInt throws when the question type id is not numeric.
        type = Integer.parseInt(infopregunta.getPreguntaTipoId());
        String nombre = infopregunta.getNombre();
        infopregunta.getSolicitarComentario();
        Log.e("test_evidencia", "->" + infopregunta.getSolicitarEvidencia());
        idPregunta = infopregunta.getId();
        // Stored answer for this question and event. Its text is compared with "Sin respuesta" in
        // each case to decide whether to prefill.
        getRespuesta = db.respuestaUsuario(infopregunta.getId(), infopregunta.getPreguntaTipoId(), evento_id);
        MenuInicio.getRespuesta = getRespuesta;
        MenuInicio.evento_id = evento_id;


        Log.e("pedirComentario ", getRespuesta.get_comentarios() + "");
        // The comment boxes open with this value, and accept saves it with the answer.
        pedirCommentario = getRespuesta.get_comentarios();

        EditText etPregTexto = dialogView.findViewById(R.id.etPregTexto);
        Button forTxt = dialogView.findViewById(R.id.btAceptar);
        // The watcher enables accept only while the field has non-blank text.
        etPregTexto.addTextChangedListener(watcher(etPregTexto , forTxt, context));
        final TextView tvFormulario = dialogView.findViewById(R.id.tvFormulario);
        TextView tvTituloPregunta = dialogView.findViewById(R.id.tvTituloPregunta);

        final ImageView imgPregunta = dialogView.findViewById(R.id.imageDescripcion);
        // Shows the question description with its image, loaded from URLAmbiente plus the image
        // path. When getImageView throws, the dialog shows only the text.
        imgPregunta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                try {
                    builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                builder.setMessage(infopregunta.getDescripcion())
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create().show();

            }
        });

        tvFormulario.setTypeface(MetodosRepo.font(context, 3));
        tvTituloPregunta.setTypeface(MetodosRepo.font(context, 1));
        tvFormulario.setText(MetodosRepo.getPreference(context, "titulo"));
        // Cases 1 to 17 without 11; any other type keeps the text layout and saves nothing on
        // accept.
        switch (type) {
            case 1:
                MenuInicio.dialogView = dialogView;
                // A stored answer fills the field and leaves accept enabled. With no answer,
                // accept stays disabled until the watcher sees text.
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    etPregTexto.setText(getRespuesta.getRespuesta());
                    forTxt.setBackgroundColor(context.getResources().getColor(R.color.azulclaro));
                } else {
                    forTxt.setBackgroundColor(context.getResources().getColor(R.color.colorTitulo));
                    forTxt.setEnabled(false);
                }

                Button comment = (Button) dialogView.findViewById(R.id.comment);
                // Opens an edit box prefilled with the current comment. Only a non-empty text
                // replaces it; an empty one shows a toast and keeps the old comment. Nothing is
                // written here; accept saves the comment with the answer.
                comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                Button camera = (Button) dialogView.findViewById(R.id.fotoCamara);
                // Takes an evidence photo with request code 3. The MenuInicio fields are set first
                // because the activity result reads them to know the question, event and type.
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                        tomoEvidencia = true;
                    }
                });

                break;

            case 2:
                // Integer question. The same view is read as a TextView for saving and as an
                // EditText for the watcher.
                dialogView = layoutInflater.inflate(R.layout.pregunta_entero, null);
                MenuInicio.dialogView = dialogView;
                Button forEntero = (Button) dialogView.findViewById(R.id.btAceptar);
                Button camera2 = (Button) dialogView.findViewById(R.id.fotoCamara);

                pregEntero = (TextView) dialogView.findViewById(R.id.etPregEntero);
                EditText enitroPr = (EditText) dialogView.findViewById(R.id.etPregEntero);
                final TextView tvFormulario4 = dialogView.findViewById(R.id.tvFormulario);


                final ImageView imgPregunta2 = dialogView.findViewById(R.id.imageDescripcion);
                imgPregunta2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                tvFormulario4.setTypeface(MetodosRepo.font(context, 3));

                tvFormulario4.setText(MetodosRepo.getPreference(context, "titulo"));
                enitroPr.addTextChangedListener(watcher(enitroPr , forEntero, context));

                // Same prefill rule as the text type: a stored value enables accept, otherwise
                // accept waits for input.
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    pregEntero.setText(getRespuesta.getRespuesta());
                    forEntero.setBackgroundColor(context.getResources().getColor(R.color.azulclaro));
                } else {
                    forEntero.setBackgroundColor(context.getResources().getColor(R.color.colorTitulo));
                    forEntero.setEnabled(false);
                }
                pregEntero.setTypeface(MetodosRepo.font(context, 1));

                camera2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);

                    }
                });
                break;

            case 3:
                // Yes/no question saved as "1" or "0".
                dialogView = layoutInflater.inflate(R.layout.pregunta_boolean_procurit, null);



                final ImageView imgPreguntaBoolean = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaBoolean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                MenuInicio.dialogView = dialogView;

                Button camera3 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);

                    }
                });

                RadioGroup rgPregBoolen = (RadioGroup) dialogView.findViewById(R.id.rgPregBoolean);
                // Only a stored "1" checks the true button. Any other text, including "Sin
                // respuesta", checks false, so the group always has a checked button when accept
                // reads it.
                if (getRespuesta.getRespuesta().trim().equals("1")) {
                    rgPregBoolen.check(R.id.rbVerdadero);
                } else {
                    rgPregBoolen.check(R.id.rbFalso);
                }
                final TextView tvFormulario2 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario2.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario2.setText(MetodosRepo.getPreference(context, "titulo"));
                Button comment3 = (Button) dialogView.findViewById(R.id.comment);
                comment3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setText(pedirCommentario);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 4:
                // Decimal question. It uses the text field id and saves through setFloatt.
                dialogView = layoutInflater.inflate(R.layout.pregunta_flotante_procurit, null);
                MenuInicio.dialogView = dialogView;
                Button camera4 = (Button) dialogView.findViewById(R.id.fotoCamara);

                final ImageView imgPreguntaFlotante = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaFlotante.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                camera4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                final TextView tvFormulario3 = dialogView.findViewById(R.id.tvFormulario);
                Button forFlotante = (Button) dialogView.findViewById(R.id.btAceptar);
                tvFormulario3.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario3.setText(MetodosRepo.getPreference(context, "titulo"));
                // One view read under two types: etPregFlotante is saved on accept, and the
                // EditText drives the watcher.
                etPregFlotante = (TextView) dialogView.findViewById(R.id.etPregTexto);
                EditText etPregTexto1 = (EditText) dialogView.findViewById(R.id.etPregTexto);
                etPregFlotante.addTextChangedListener(watcher(etPregTexto1 , forFlotante, context));

                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    etPregFlotante.setText(getRespuesta.getRespuesta());
                    forFlotante.setBackgroundColor(context.getResources().getColor(R.color.azulclaro));
                } else {
                    forFlotante.setBackgroundColor(context.getResources().getColor(R.color.colorTitulo));
                    forFlotante.setEnabled(false);
                }

                Button comment2 = (Button) dialogView.findViewById(R.id.comment);
                comment2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 5:
                Log.e("fechaobt=>", getRespuesta.getRespuesta());
                // Date question shown as spinners without the calendar.
                dialogView = layoutInflater.inflate(R.layout.pregunta_fecha_procurit, null);

                final ImageView imgPreguntaFecha = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaFecha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                MenuInicio.dialogView = dialogView;

                Button camera5 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                DatePicker fechas = (DatePicker) dialogView.findViewById(R.id.datePicker);

                fechas.setCalendarViewShown(false);
                fechas.setSpinnersShown(true);
                fechas.setBottom(2);

                // A stored date has the form year-MM-dd. substring(1) strips a leading zero from
                // month and day below 10, and the month is lowered by one because DatePicker
                // months start at 0. For example, year-05-09 gives init(year, 4, 9).
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    String[] resp = getRespuesta.getRespuesta().split("-");
                    int a = Integer.parseInt((Integer.parseInt(resp[1]) < 10) ? resp[1].substring(1) : resp[1]);
                    fechas.init(Integer.parseInt(resp[0]), a - 1, Integer.parseInt((Integer.parseInt(resp[2]) < 10) ? resp[2].substring(1) : resp[2]), null);
                }
                final TextView tvFormulario5 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario5.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario5.setText(MetodosRepo.getPreference(context, "titulo"));
                Button comment5 = (Button) dialogView.findViewById(R.id.comment);
                comment5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 6:
                // Time question in 24-hour format.
                dialogView = layoutInflater.inflate(R.layout.pregunta_tiempo_procurit, null);

                final ImageView imgPreguntaTiempo = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaTiempo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });
                MenuInicio.dialogView = dialogView;


                Button camera6 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                tiempo = (TimePicker) dialogView.findViewById(R.id.timePicker);
                // The picker starts at 00:00 when no time is stored.
                tiempo.setCurrentMinute(0);
                tiempo.setCurrentHour(0);
                tiempo.setIs24HourView(true);
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    // A stored time has the form HH:mm. Hour and minute go into the picker as
                    // integers, so "07:05" gives 7 and 5.
                    String[] tRespuesta = getRespuesta.getRespuesta().split(":");
                    tiempo.setCurrentHour(Integer.parseInt(tRespuesta[0]));
                    tiempo.setCurrentMinute(Integer.parseInt(tRespuesta[1]));
                }

                final TextView tvFormulario6 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario6.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario6.setText(MetodosRepo.getPreference(context, "titulo"));
                Button comment6 = (Button) dialogView.findViewById(R.id.comment);
                comment6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 7:
                Log.e("fechatiempo=>", getRespuesta.getRespuesta());
                // Date and time question. The stored value is "year-MM-dd HH:mm", split on the
                // space.
                dialogView = layoutInflater.inflate(R.layout.pregunta_fecha_tiempo_procurit, null);

                final ImageView imgPreguntaFechaTiempo = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaFechaTiempo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                MenuInicio.dialogView = dialogView;

                Button camera7 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                DatePicker fechaTiempoDate = (DatePicker) dialogView.findViewById(R.id.dPPreg_fecha_tiempo);
                TimePicker fechaTiempoTime = (TimePicker) dialogView.findViewById(R.id.dTPreg_fecha_tiempo);

                fechaTiempoTime.setIs24HourView(true);
                // This type shows the calendar view instead of the date spinners.
                fechaTiempoDate.setCalendarViewShown(true);
                fechaTiempoDate.setSpinnersShown(false);
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    String[] fechaHoraResp = getRespuesta.getRespuesta().split(" ");

                    String[] fecha = fechaHoraResp[0].split("-");
                    String[] tiempo2 = fechaHoraResp[1].split(":");

                    // Same date rule as the date type: the month drops one for the zero-based
                    // picker, and the day goes in as is.
                    int a = Integer.parseInt((Integer.parseInt(fecha[1]) < 10) ? fecha[1].substring(1) : fecha[1]);
                    fechaTiempoDate.init(Integer.parseInt(fecha[0]), a - 1, Integer.parseInt((Integer.parseInt(fecha[2]) < 10) ? fecha[2].substring(1) : fecha[2]), null);

                    fechaTiempoTime.setCurrentHour(Integer.parseInt(tiempo2[0]));
                    fechaTiempoTime.setCurrentMinute(Integer.parseInt(tiempo2[1]));
                }

                final TextView tvFormulario7 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario7.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario7.setText(MetodosRepo.getPreference(context, "titulo"));
                Button comment7 = (Button) dialogView.findViewById(R.id.comment);
                comment7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 8:
                // Sets the "camera" preference to "correcto" whenever a photo question opens.
                // onPermissionsGranted sets the same value.
                MetodosRepo.setPreference(context, "camera", "correcto");
                dialogView = layoutInflater.inflate(R.layout.pregunta_fotografia_procur, null);

                final ImageView imgPreguntaFoto = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });
                MenuInicio.dialogView = dialogView;
                Button galery8 = (Button) dialogView.findViewById(R.id.fotoGaleria);
                Button camera8 = (Button) dialogView.findViewById(R.id.fotoCamara);
                itemsSelect = (TextView) dialogView.findViewById(R.id.itemsSelect);
                final TextView tvFormulario8 = dialogView.findViewById(R.id.tvFormulario);
                TextView tvTituloPregunta8 = dialogView.findViewById(R.id.tvTituloPregunta);
                TextView itemsSelect2 = (TextView) dialogView.findViewById(R.id.itemsSelect);
                TextView evidencia = (TextView) dialogView.findViewById(R.id.textView5);

                // getDimen reads the current display again. On screens taller than 2000 px the
                // camera button is fixed at 200 by 200 px.
                getDimen();
                if (height > 2000) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) camera8.getLayoutParams();
                    params.height = 200;
                    params.width = 200;
                    camera8.setLayoutParams(params);
                }

                // The image limits are stored as JSON object text. Wrapping them as {"data": ...}
                // lets JSONObject parse them. The required count shows "min", or "0" when the key
                // is missing or holds the text "null"; on a parse error the label is left
                // unchanged.
                String maxImageData = db.getMaxImage(String.valueOf(idPregunta)).getData().toString();
                maxImageData = "{\"data\":" + maxImageData + "}";
                String min = "0";
                try {
                    JSONObject object = new JSONObject(maxImageData);
                    JSONObject data = object.getJSONObject("data");
                    if (data.has("min")) {
                        String minTmp = data.getString("min");
                        if (!minTmp.equals("null")) {
                            min = data.getString("min");
                        }
                    }
                    itemsSelect2.setGravity(Gravity.CENTER);
                    itemsSelect2.setText(dialogView.getContext().getResources().getString(R.string.requeridas) + " " + min);
                    itemsSelect2.setTextColor(context.getApplicationContext().getResources().getColor(R.color.colorPrimary));
                    itemsSelect2.setTypeface(MetodosRepo.font(context.getApplicationContext(), 1));
                } catch (Exception e) {

                }

                ConstraintLayout header = (ConstraintLayout) dialogView.findViewById(R.id.header);
                ConstraintLayout layoutPreview = (ConstraintLayout) dialogView.findViewById(R.id.constraintLayout15);

                int screenWidth;
                int screenHeight;
                // Same size query as getDimen, kept local to this dialog.
                Display display = activity.getWindowManager().getDefaultDisplay();
                if (Build.VERSION.SDK_INT > 12) {
                    Point size = new Point();
                    display.getSize(size);
                    screenWidth = size.x;
                    screenHeight = size.y;
                } else {
                    screenWidth = display.getWidth();
                    screenHeight = display.getHeight();
                }

                double medida = screenHeight;
                Log.e("medida=>", medida + "");
                // On screens of 1184 px height or less, the preview strip is cut to 80 px so the
                // dialog fits.
                if (medida <= 1184) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutPreview.getLayoutParams();
                    params.height = 80;
                    layoutPreview.setLayoutParams(params);
                }

                tvFormulario8.setTypeface(MetodosRepo.font(context, 3));
                tvTituloPregunta8.setTypeface(MetodosRepo.font(context, 1));
                evidencia.setTypeface(MetodosRepo.font(context, 1));
                tvFormulario8.setText(MetodosRepo.getPreference(context, "titulo"));
                eliminar = (Button) dialogView.findViewById(R.id.eliminarFoto);
                // Half transparent until images are marked for deletion.
                eliminar.setAlpha((float) .5);
                Button comment8 = (Button) dialogView.findViewById(R.id.comment);
                // Photo questions close without the common save, so this comment is written at
                // once with updateComentarioAdicional on the stored answer row and copied to
                // MenuInicio.comentariosAdicionales. When no answer row exists yet the lookup
                // fails and a toast asks for a photo first. An empty text changes nothing.
                comment8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;

                                    MenuInicio.comentariosAdicionales = pedirCommentario;
                                    try {
                                        DBEventoUsuarioRespuestas respId = db.getIdRespuesta(infopregunta.getId(), evento_id);
                                        Log.e("sql ", "respId.getId():" + respId.getId());
                                        db.updateComentarioAdicional(pedirCommentario, respId.getId());
                                    } catch (Exception ex) {
                                        Toast.makeText(context, context.getResources().getString(R.string.alertaComentarios), Toast.LENGTH_LONG).show();

                                    }
                                }
                            }
                        });
                        alert.show();
                    }
                });

                // Deletes the images marked in rm and reloads the gallery.
                eliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEliminarImagenes();
                    }
                });
                // Picks images from the gallery with request code 2, subject to the maximum and
                // the time rule.
                galery8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onGalery(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                // Takes a counted photo with request code 1, subject to the maximum and the time
                // rule.
                camera8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFoto(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                        tomoEvidencia = true;
                    }
                });
                // saveImage refreshes the gallery with this button, so it must point to the open
                // dialog.
                MenuInicio.eliminar = (Button) dialogView.findViewById(R.id.eliminarFoto);

                // Raw limits text of the stored answer.
                maxImage = getRespuesta.getData();

                // Loads the stored images and publishes them in imagenes. onTomarFoto and onGalery
                // need that list to check the maximum.
                mostrarGaleriaImagenes(getRespuesta.getId(), dialogView, eliminar, context, itemsSelect);

                empty = false;

                break;


            case 9:
                // Signature question. Accept renders the drawing view as a JPEG.
                dialogView = layoutInflater.inflate(R.layout.pregunta_firma_procurit, null);

                final ImageView imgPreguntaColor = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                final TextView tvFormulario9 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario9.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario9.setText(MetodosRepo.getPreference(context, "titulo"));
                empty = false;

                Button comment9 = (Button) dialogView.findViewById(R.id.comment);
                comment9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();
                    }
                });
                break;

            case 10:
                // Percentage list. Each row is edited in its own screen and saved there, so accept
                // only closes.
                dialogView = layoutInflater.inflate(R.layout.pregunta_porcentaje_lista_procurit, null);

                final ImageView imgPreguntaPorcentaje = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaPorcentaje.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                MenuInicio.dialogView = dialogView;

                Button camera10 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                Log.e("respPOrcentaje=>", getRespuesta.getRespuesta());
                final TextView tvFormulario10 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario10.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario10.setText(MetodosRepo.getPreference(context, "titulo"));

                // Builds the rows from the stored answer or from the question options, and wires
                // the row editor.
                listPorcentaje(context ,dialogView , idPregunta, getRespuesta, fragmentActivity,  evento_id);

                break;

            case 12:
                // Integer list. Each row is edited and saved in respuestaEnteroMultiple, so accept
                // only closes.
                dialogView = layoutInflater.inflate(R.layout.pregunta_entero_lista_procurit, null);

                final ImageView imgPreguntaEntero = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaEntero.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });
                MenuInicio.dialogView = dialogView;




                Button camera12 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });

                final TextView tvFormulario12 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario12.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario12.setText(MetodosRepo.getPreference(context, "titulo"));

                listRespMultiple(context ,dialogView ,idPregunta, getRespuesta, fragmentActivity, evento_id);

                Button comment12 = (Button) dialogView.findViewById(R.id.comment);
                comment12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();
                    }
                });
                break;

            case 13:
                // Multi-check list. The accept handler builds one JSON entry per option.
                dialogView = layoutInflater.inflate(R.layout.pregunta_boolean_lista_procurit, null);




                final ImageView imgPreguntaBooleanList = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaBooleanList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                MenuInicio.dialogView = dialogView;




                Button camera13 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                final TextView tvFormulario13 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario13.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario13.setText(MetodosRepo.getPreference(context, "titulo"));
                // Options come from the question. checksTrue is emptied so selections of a
                // previously opened question do not carry over.
                multicheck = db.getPreguntasCheck(idPregunta);
                checksTrue.clear();
                listViewBoolean = (ListView) dialogView.findViewById(R.id.listViewBoolean);

                // With no stored answer, the adapter shows the bare options.
                if (getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    CheckAdapter adapter = new CheckAdapter(context, multicheck);
                    listViewBoolean.setAdapter(adapter);
                } else {
                    ArrayList<DBPregunta> rubrosBoolean = new ArrayList<>();

                    JSONArray jsonArray = null;
                    try {
                        // A stored answer is a JSON array of {rubro, valor}. Each valor "1" adds
                        // its zero-based index to checksTrue. For example,
                        // [{"rubro":"A","valor":"0"},{"rubro":"B","valor":"1"}] leaves checksTrue
                        // as ["1"]. On a parse error no adapter is set.
                        jsonArray = new JSONArray(getRespuesta.getRespuesta());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            DBPregunta dbPregunta = new DBPregunta();
                            JSONObject object = jsonArray.getJSONObject(i);

                            dbPregunta.setNombre(object.getString("rubro"));
                            dbPregunta.setValorDefault(object.getString("valor"));

                            if (object.getString("valor").equals("1"))
                                checksTrue.add(String.valueOf(i));
                            rubrosBoolean.add(dbPregunta);
                        }

                        CheckAdapter adapter = new CheckAdapter(context, rubrosBoolean);
                        listViewBoolean.setAdapter(adapter);

                    } catch (JSONException e) {
                        Log.e("JSONException E.:", e.toString());
                    }
                }

                Button comment13 = (Button) dialogView.findViewById(R.id.comment);
                comment13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 14:
                // Single choice list shown in a spinner.
                dialogView = layoutInflater.inflate(R.layout.pregunta_lista_procurit, null);



                final ImageView imgPreguntaSpinner = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaSpinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                MenuInicio.dialogView = dialogView;


                Button camera14 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });

                final TextView tvFormulario14 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario14.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario14.setText(MetodosRepo.getPreference(context, "titulo"));

                // The options are the "rubro" values of the question's JSON array, each put in a
                // map under "title" for SpinnerAdapter.
                DBPregunta pregunta = db.getPreguntasDeOpciones(idPregunta);

                ArrayList<Map<String, String>> dropdownList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(pregunta.getData());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Map<String, String> opciones = new HashMap<>(2);
                        JSONObject object = jsonArray.getJSONObject(i);

                        opciones.put("title", object.getString("rubro"));

                        dropdownList.add(opciones);
                    }

                } catch (JSONException e) {
                    Log.e("JSONException E.:", e.toString());
                }
                Log.e("entro select E.:", "select");

                SpinnerAdapter adapterSelect = new SpinnerAdapter(context, dropdownList);

                spPreguntalist = (Spinner) dialogView.findViewById(R.id.spPreguntalist);
                adapterSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spPreguntalist.setAdapter(adapterSelect);

                try {
                    // The spinner selects the last stored entry whose valor is "1". When nothing
                    // is stored, "Sin respuesta" does not parse, the error is only logged and the
                    // first option stays selected.
                    JSONArray jsonArray = new JSONArray(getRespuesta.getRespuesta());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.getString("valor").equals("1")) {
                            spPreguntalist.setSelection(i);
                        }
                    }

                } catch (JSONException e) {
                    Log.e("JSONException E.:", e.toString());
                }

                Button comment14 = (Button) dialogView.findViewById(R.id.comment);
                comment14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 15:
                // Comments question. Entries are added through dialogAddComentario, and accept
                // only closes.
                dialogView = layoutInflater.inflate(R.layout.pregunta_comentarios_procurit, null);

                MenuInicio.dialogView = dialogView;

                Button galery15 = (Button) dialogView.findViewById(R.id.fotoCamara);
                final ImageView imgPreguntaComentarios = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaComentarios.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });
                galery15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                final TextView tvFormulario15 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario15.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario15.setText(MetodosRepo.getPreference(context, "titulo"));
                Button btComentario = (Button) dialogView.findViewById(R.id.btComentario);

                btComentario.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAddComentario(fragmentActivity, evento_id);
                    }
                });

                // Stored comments are split by MetodosRepo.getComentarios and listed in a vertical
                // RecyclerView.
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {

                    ArrayList<String> comentarios = MetodosRepo.getComentarios(getRespuesta.getRespuesta());

                    mRecyclerComentarios = (RecyclerView) dialogView.findViewById(R.id.recyclerComentarios);
                    mRecyclerComentarios.setHasFixedSize(true);

                    ComentariosAdapter mAdapterComentarios = new ComentariosAdapter(activity.getBaseContext(), comentarios);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity.getBaseContext());
                    mRecyclerComentarios.setLayoutManager(mLayoutManager);

                    mRecyclerComentarios.setAdapter(mAdapterComentarios);
                }

                Button comment15 = (Button) dialogView.findViewById(R.id.comment);
                comment15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        edittext.setText(pedirCommentario);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 16:
                // Star rating question.
                dialogView = layoutInflater.inflate(R.layout.pregunta_rating, null);


                final ImageView imgPreguntaRating = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });
                MenuInicio.dialogView = dialogView;



                Button camera16 = (Button) dialogView.findViewById(R.id.fotoCamara);
                camera16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
                rating = (RatingBar) dialogView.findViewById(R.id.ratingBar);
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    // A stored rating is parsed as a float, for example "3.5" gives 3.5 stars.
                    rating.setRating(Float.parseFloat(getRespuesta.getRespuesta()));
                }

                Button comment16 = (Button) dialogView.findViewById(R.id.comment);
                comment16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final EditText edittext = new EditText(context);
                        edittext.setText(pedirCommentario);
                        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaracteresComentarioAdicional) });
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(context.getResources().getString(R.string.comments));
                        alert.setTitle(context.getResources().getString(R.string.app_name));

                        alert.setView(edittext);
                        alert.setPositiveButton(context.getResources().getString(R.string.sendlabel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String comentarios = edittext.getText().toString();
                                if (!comentarios.equals("")) {
                                    pedirCommentario = comentarios;
                                    escribioComentario = true;
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.alertreferencia), Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        alert.show();

                    }
                });
                break;

            case 17:
                // File question. The picked file is stored as bytes plus its path.
                dialogView = layoutInflater.inflate(R.layout.pregunta_file, null);

                MenuInicio.dialogView = dialogView;
                MenuInicio.context = context;

                Button file = (Button) dialogView.findViewById(R.id.fotoCamara);
                resultFile = (EditText) dialogView.findViewById(R.id.resultFile);
                TextView tvFormulario17 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario17.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario17.setText(MetodosRepo.getPreference(context, "titulo"));



                // MenuInicio keeps the field so the picker callback can show the chosen path.
                MenuInicio.resultFile = resultFile;

                try {
                    // A stored path fills the field and sets fileExiste. A missing path throws a
                    // NullPointerException, which is ignored.
                    if (!getRespuesta.get_ruta().equals("")) {
                        resultFile.setText(getRespuesta.get_ruta());
                        fileExiste = true;
                    }

                } catch (NullPointerException e) {

                }


                Button forFile = (Button) dialogView.findViewById(R.id.btAceptar);

                file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only .xls, .xlsx and .pdf files can be picked. The whole file is read
                        // into memory in 1024-byte chunks, rutaArchivo is set so accept marks the
                        // row, and saveImageFile stores the bytes with the path.
                        FileSelector selector = new FileSelector(MenuInicio.activity, new String[]{".xls", ".xlsx", ".pdf"});
                        selector.selectFile(new FileSelector.OnSelectListener() {
                            @Override
                            public void onSelect(String selectPath) {
                                Log.e("File", selectPath + "");
                                MenuInicio.resultFile.setText("archivo: " + selectPath);

                                FileInputStream in = null;
                                byte[] byteArrayFile = null;

                                try {
                                    in = new FileInputStream(selectPath);
                                    ByteArrayOutputStream bout = new ByteArrayOutputStream();

                                    byte[] b = new byte[1024];
                                    int readed;

                                    while ((readed = in.read(b)) != -1) {
                                        bout.write(b, 0, readed);
                                    }

                                    byteArrayFile = bout.toByteArray();
                                } catch (Exception ex) {
                                    Log.d("mylog", ex.toString());
                                }

                                rutaArchivo = "true";

                                saveImageFile(byteArrayFile, evento_id , selectPath);

                                Log.e("File ", "byteArrayFile: " + byteArrayFile);
                            }
                        });
                    }
                });

                MenuInicio.resultFile.setTypeface(MetodosRepo.font(context, 1));

                final ImageView imgPreguntaGeneral = dialogView.findViewById(R.id.imageDescripcion);
                imgPreguntaGeneral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        try {
                            builder.setView(getImageView(fragmentActivity, infopregunta.getImagenUrl(), context));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setMessage(infopregunta.getDescripcion())
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();

                    }
                });

                empty = false;


                break;

            default:
                break;
        }

        // Views looked up from the final layout. A view is null when the layout lacks it, and only
        // the case that matches the type reads it.
        RadioGroup rgPregBoolen = (RadioGroup) dialogView.findViewById(R.id.rgPregBoolean);
        DatePicker fechas = (DatePicker) dialogView.findViewById(R.id.datePicker);
        Spinner lista = (Spinner) dialogView.findViewById(R.id.spPreguntalist);
        ListView listaMulti = (ListView) dialogView.findViewById(R.id.listViewBoolean);
        DatePicker fechaTiempoDate = (DatePicker) dialogView.findViewById(R.id.dPPreg_fecha_tiempo);
        TimePicker fechaTiempoTime = (TimePicker) dialogView.findViewById(R.id.dTPreg_fecha_tiempo);


        // Local copies for the anonymous accept listener, taken from fields that the type cases
        // set.
        TextView pregEntero = this.pregEntero;
        TextView etPregFlotante = this.etPregFlotante;
        TextView policies = dialogView.findViewById(R.id.tvTituloPregunta);

        TextView preguntaNumber = dialogView.findViewById(R.id.tvNumPregunta);
        // Positions are zero-based, so the first question shows 1.
        preguntaNumber.setText(String.valueOf(position + 1));
        preguntaNumber.setTypeface(MetodosRepo.font(context, 3));

        TextView totalPreguntas2 = dialogView.findViewById(R.id.tvTotalPreguntas);
        totalPreguntas2.setText("/" + totalPreguntas);
        totalPreguntas2.setTypeface(MetodosRepo.font(context, 1));

        policies.setText(nombre);
        policies.setTypeface(MetodosRepo.font(context, 1));

        // The chosen layout becomes the dialog content before the buttons are wired.
        dialogAlert.setContentView(dialogView);

        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        btAceptar.setTypeface(MetodosRepo.font(context, 1));
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        btCancelar.setTypeface(MetodosRepo.font(context, 1));
        // Cancel closes without saving. Comments typed in the dialog stay only in
        // pedirCommentario.
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAlert.dismiss();
            }
        });

        final EditText etPregTexto3 = etPregTexto;
        // Checks the answer of the open type. An empty answer shows the validation text and keeps
        // the dialog open; a valid one is saved, the row is marked the first time, and the dialog
        // closes.
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These types save their answers elsewhere; accepting only closes the dialog
                if (type == 17 || type == 8 || type == 10 || type == 12 || type == 15) {
                    dialogAlert.dismiss();
                } else {
                    switch (type) {
                        // Text answer. Blank or whitespace-only input counts as empty.
                        case 1:

                            if (etPregTexto3.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setTexto(etPregTexto3.getText().toString());
                            }

                            break;
                        // Integer answer saved as typed text.
                        case 2:

                            if (pregEntero.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setEntero(pregEntero.getText().toString());

                            }
                            break;
                        // Reads the label of the checked radio button. "Si" is saved as "1" and
                        // any other label as "0". A button is always checked, so this case never
                        // counts as empty.
                        case 3:

                            int idBool = rgPregBoolen.getCheckedRadioButtonId();
                            View rdbtnBoolen = rgPregBoolen.findViewById(idBool);
                            int idx = rgPregBoolen.indexOfChild(rdbtnBoolen);

                            RadioButton boolValue = (RadioButton) rgPregBoolen.getChildAt(idx);
                            String Bool;

                            // The comparison uses the button text, so the layout label must be
                            // exactly "Si".
                            if (boolValue.getText().toString().equals("Si")) {
                                Bool = "1";
                            } else {
                                Bool = "0";
                            }
                            respuesta.setBolean(Bool);
                            empty = false;

                            break;
                        // Decimal answer saved as typed text.
                        case 4:
                            if (etPregFlotante.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setFloatt(etPregFlotante.getText().toString());
                            }
                            break;
                        // Builds year-MM-dd with zero padding. The picker month is zero-based, so
                        // month index 4 and day 9 give "-05-09". The string is never empty, so a
                        // date is always accepted.
                        case 5:

                            Integer year;
                            Integer month;
                            Integer day;
                            String monthp = "";
                            String dayp = "";
                            String fecha;

                            year = fechas.getYear();
                            month = fechas.getMonth() + 1;
                            day = fechas.getDayOfMonth();

                            if (month < 10) {
                                monthp = "0";
                            }
                            if (day < 10) {
                                dayp = "0";
                            }
                            fecha = year.toString() + "-" + monthp + month.toString() + "-" + dayp + day.toString();
                            Log.e("fechaCal=>", fecha + "");

                            if (fecha.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setDate(fecha);
                            }

                            break;


                        // Builds HH:mm with zero padding, for example 7 and 5 give "07:05".
                        case 6:

                            String hora;
                            Integer hour;
                            Integer min;
                            String hourp = "";
                            String minp = "";


                            hour = tiempo.getCurrentHour();
                            min = tiempo.getCurrentMinute();

                            if (hour < 10) {
                                hourp = "0";
                            }
                            if (min < 10) {
                                minp = "0";
                            }

                            hora = hourp + hour + ":" + minp + min;

                            if (hora.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setTime(hora);
                            }

                            break;

                        // Same padding as the date and time types, joined with a space into
                        // "year-MM-dd HH:mm".
                        case 7:

                            String monthpC = "";
                            String daypC = "";
                            String fechaC;
                            String horaC;
                            Integer hourC;
                            Integer minC;
                            String hourpC = "";
                            String minpC = "";
                            Integer yearC;
                            Integer monthC;
                            Integer dayC;

                            yearC = fechaTiempoDate.getYear();
                            monthC = fechaTiempoDate.getMonth() + 1;
                            dayC = fechaTiempoDate.getDayOfMonth();

                            if (monthC < 10) {
                                monthpC = "0";
                            }
                            if (dayC < 10) {
                                daypC = "0";
                            }

                            fechaC = yearC.toString() + "-" + monthpC + monthC.toString() + "-" + daypC + dayC.toString();

                            hourC = fechaTiempoTime.getCurrentHour();
                            minC = fechaTiempoTime.getCurrentMinute();

                            if (hourC < 10) {
                                hourpC = "0";
                            }
                            if (minC < 10) {
                                minpC = "0";
                            }

                            horaC = hourpC + hourC + ":" + minpC + minC;

                            String dateTime = fechaC + " " + horaC;

                            if (dateTime.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setDateTime(dateTime);
                            }

                            break;

                        // Renders the drawing view to JPEG bytes and stores them as the answer
                        // image.
                        case 9:
                            byte[] stream = convertViewToBitMap();
                            respuesta.setImagen(stream);
                            break;

                        // One entry per option, with a 1-based key and valor "1" when the option's
                        // zero-based index is in checksTrue. With three options and checksTrue
                        // ["0","2"], the keys are 1, 2, 3 and the values 1, 0, 1. No selection
                        // counts as empty, and checksTrue is cleared afterwards.
                        case 13:
                            arrayBooleanResp = new ArrayList<>();
                            for (int j = 0; j < multicheck.size(); j++) {
                                Map<String, String> boolList = new HashMap<>(2);
                                boolList.put("rubro", multicheck.get(j).getNombre());
                                boolList.put("key", String.valueOf(j + 1));

                                if (checksTrue.contains(String.valueOf(j))) {
                                    boolList.put("valor", String.valueOf(1));
                                } else {
                                    boolList.put("valor", String.valueOf(0));
                                }

                                arrayBooleanResp.add(boolList);
                            }

                            JSONArray array = new JSONArray(arrayBooleanResp);

                            if (checksTrue.isEmpty()) {

                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setData(array.toString());
                            }
                            checksTrue.clear();

                            break;

                        case 14:

                            // Builds the answer as JSON text from the spinner entries
                            arraySelect = new ArrayList<>();
                            // Each spinner item is a map whose toString is {title=X}; the
                            // replacements turn it into "X". Map.toString renders entries as
                            // key=value, so replacing = with : makes each entry read as a JSON
                            // object. Only the selected item gets valor 1, and entry order follows
                            // the HashMap.
                            for (int k = 0; k < lista.getCount(); k++) {

                                Map<String, String> option = new HashMap<>(2);

                                option.put("\"rubro\"", lista.getItemAtPosition(k).toString().replace("title=", "").replace("{", "\"").replace("}", "\""));
                                option.put("\"key\"", String.valueOf(k + 1));

                                if (lista.getSelectedItem().toString().equals(lista.getItemAtPosition(k).toString())) {
                                    option.put("\"valor\"", String.valueOf(1));
                                } else {
                                    option.put("\"valor\"", String.valueOf(0));
                                }

                                arraySelect.add(option);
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

                        // A rating of 0.0 counts as no answer.
                        case 16:
                            if (rating.getRating() == 0.0) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setFloatt(rating.getRating() + "");

                            }

                            break;

                        default:
                            break;
                    }

                    // An empty answer leaves the dialog open with the empty-answer message.
                    if (empty) {
                        input_layout_validacion = dialogView.findViewById(R.id.tvValidate);
                        input_layout_validacion.setText(context.getResources().getString(R.string.respuesta_vacia));
                        input_layout_validacion.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        String spacePoint = " ";

                        // The answer is stamped with the current local time in yyyy-MM-dd
                        // HH:mm:ss.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date date = new Date();
                        String fechaHora = sdf.format(date);

                        respuesta.setFechaHora(fechaHora);
                        // The stored answer's id, question id, event id and the current comment
                        // identify the row to write.
                        respuesta.setId(getRespuesta.getId());

                        respuesta.setPreguntaId(idPregunta);
                        respuesta.setEventoUsuarioId(evento_id);

                        respuesta.set_comentarios(pedirCommentario);

                        String saveOrUpdate;

                        // The previous answer text, or a single space when it is null, is passed
                        // as the save-or-update marker to addUsuarioRespuesta.
                        if (getRespuesta.getRespuesta() != null) {
                            saveOrUpdate = getRespuesta.getRespuesta();
                        } else {
                            saveOrUpdate = spacePoint;
                        }

                        respuesta.setSaveOrUpdate(saveOrUpdate);
                        respuesta.setTipoPregunta(String.valueOf(type));

                        db.addUsuarioRespuesta(respuesta);


                        // Only the first save of a row refreshes it in the form list and the event
                        // list. The event list may not exist, so its error is ignored.
                        if (!listaRespuestasTemporal.contains(positionRow)) {
                            mAdapter.notifyItemChanged(positionRow);
                            listaRespuestasTemporal.add(positionRow);
                            try {
                                Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                            } catch (Exception ex) {
                            }
                        }

                        dialogAlert.dismiss();
                    }
                }

                Log.e("rutaArchivo: ", "_" + rutaArchivo);
                // A type 17 dialog closes in the first branch. Here its row is marked once a file
                // has been picked.
                if (type == 17 && !rutaArchivo.equals("")) {
                    Log.e("rutaArchivo: ", "_" + "entroif");
                    if (!listaRespuestasTemporal.contains(positionRow)) {
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception ex) {
                        }
                    }
                }

            }
        });


        if (!(type == 17 && type == 8) || MetodosRepo.getPreference(context, "camera").equals("correcto"))
            dialogAlert.show();
    }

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


        // Replaces the list in dialogAlert with an integer editor for one row. A current value of
        // "0" leaves the field blank.
        LayoutInflater factory = activityy.getLayoutInflater();

        final View respuesta_dialog = factory.inflate(R.layout.pregunta_entero, null);
        final TextView entero = (TextView) respuesta_dialog.findViewById(R.id.etPregEntero);
        if (!data1.equals("0")){
            entero.setText(data1);
        }

        TextView tvTitulo = (TextView) respuesta_dialog.findViewById(R.id.tvTituloPregunta);

        Button btAceptar = (Button) respuesta_dialog.findViewById(R.id.btAceptar);
        Button btCancelar = (Button) respuesta_dialog.findViewById(R.id.btCancelar);



        tvTitulo.setText(titulo);
        tvTitulo.setTextSize(14);
        tvTitulo.setTypeface(MetodosRepo.font(activityy,3));
        dialogAlert.setContentView(respuesta_dialog);

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed value goes to the preference keyed by rubro plus question id. The JSON
                // is then rebuilt from the preferences of every rubro, so the other rows keep
                // their values.
                MetodosRepo.setPreference(activityy, titulo_pregunta_partida, entero.getText().toString());
                arrayRespEntero = new ArrayList<>();
                try {
                    JSONArray jArray = new JSONArray(arreglo_prgunta.getData());
                    for (int i = 0; i < jArray.length(); i++) {

                        Map<String, String> datum = new HashMap<>(2);
                        JSONObject jObject = jArray.getJSONObject(i);

                        datum.put("\"rubro\"","\"" + jObject.getString("rubro") + "\"");
                        // getRespuesta returns plain text. "Sin Responder" or blank becomes 0, and
                        // other values are quoted. For rubro "A" of question 7 holding "12", the
                        // entry reads "rubro":"A","valor":"12" plus its key.
                        if (!getRespuesta(jObject.getString("rubro") + id_pregunta, activityy).trim().equals("Sin Responder") && !getRespuesta(jObject.getString("rubro") + id_pregunta, activityy).trim().equals("")) {
                            datum.put("\"valor\"","\"" + getRespuesta(jObject.getString("rubro") + id_pregunta, activityy) + "\"");

                        } else
                            datum.put("\"valor\"","0");

                        datum.put("\"key\"",jObject.getString("key"));
                        arrayRespEntero.add(datum);
                    }

                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    respuesta.setFechaHora(currentDateTimeString);
                    respuesta.setId(getRespuestaUsuar.getId());
                    respuesta.setPreguntaId(id_pregunta);
                    respuesta.setEventoUsuarioId(eventoid);
                    String respuestaEntero = " ";
                    if (getRespuestaUsuar.getRespuesta() != null) {
                        respuestaEntero = getRespuestaUsuar.getRespuesta();
                    }
                    respuesta.setSaveOrUpdate(respuestaEntero);
                    // Saved as type 12 with the stored answer text as the save-or-update marker.
                    respuesta.setTipoPregunta(String.valueOf(12));
                    // Map.toString writes key=value, so replacing = with : yields JSON-like
                    // objects inside the list brackets.
                    respuesta.setData(arrayRespEntero.toString().replace('=',':'));
                    Log.e("valoresObtenidos=>", arrayRespEntero.toString());
                    db.addUsuarioRespuesta(respuesta);
                    if(!listaRespuestasTemporal.contains(positionRow)){
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e){
                            //Fragment evento no seleccionado
                        }
                    }


                } catch (JSONException e) {
                    Log.e("JSONException E.:", e.toString());
                }
                // The stored answer is read again and the list rebuilt, so the edited value shows
                // before the list returns to the dialog.
                DBEventoUsuarioRespuestas data = db.respuestaUsuario(id_pregunta, String.valueOf(12), eventoid);
                listRespMultiple(context, dialog_list, id_pregunta, data, activityy, eventoid);
                dialogAlert.setContentView(dialog_list);
            }
        });

        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rebuilds the list from the stored answer without saving. Preferences
                // already set by earlier accepts stay.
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


        // Questions come from one of two queries, chosen by the event's extra flag. The loop then
        // marks rows that already have an answer.
        db = new DataBaseHandler(rootView.getContext());
        Log.e("esAdicional", "valor: " + db.getEventoEsAdicional(evento_id));

        // "1" selects getAllPreguntasForm; any other value selects getAllPreguntasFormAdicional.
        if(db.getEventoEsAdicional(evento_id).equals("1")) {
            preguntas = db.getAllPreguntasForm(tipoFormulario, evento_id);
        }else{
            preguntas = db.getAllPreguntasFormAdicional(tipoFormulario, evento_id);
        }

        Log.e("preguntastotal=>", preguntas.size() + "");


        Log.e("preguntas SIZE", "antes" + preguntas.size());

        ArrayList<Integer> preguntasAComparar = new ArrayList<Integer>();

        for (int x = 0; x < preguntas.size(); x++) {
            // A question with a non-empty stored answer is marked answered, except photo
            // questions, which need enough images.
            if (!preguntas.get(x).getRespuesta().isEmpty()) {

                if (preguntas.get(x).getPreguntaTipoId().equals("8")) {

                    // A photo question counts once its image count reaches "min", or at once when
                    // it has no "min". For example, with min 3 and 2 images the row stays
                    // unmarked. A parse error leaves the row unmarked.
                    final DBEventoUsuarioRespuestas imagenRespuesta = db.getMaxImage(String.valueOf(preguntas.get(x).getId()));
                    try {
                        JSONObject obj = new JSONObject("{\"data\":" + imagenRespuesta.getData().toString() + "}");
                        obj = obj.getJSONObject("data");
                        if (obj.has("min")) {
                            String respuestaId = db.getIdRespuestaImagenes(preguntas.get(x).getId(), evento_id);
                            int countImagenes = db.countImagenes(respuestaId);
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
        // The adapter receives the questions, the event id and the activity.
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


        // Rows come from the question options when nothing is stored, and from the stored answer
        // otherwise.
        final DBPregunta preguntaPorcMultiple = db.getPreguntasDeOpciones(id_pregunta);

        dataPorcentaje = new ArrayList<>();


        // With no stored answer, every row's preference is reset to 0, so the JSON that
        // respuestaPorcentaje builds starts from zero.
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
            // the saved rubros and keys. The preferences take the stored values, so values left
            // by another event are not saved with this one.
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
                    MetodosRepo.setPreference(activity, jObject.getString("rubro") + id_pregunta, jObject.getString("valor"));
                }

            } catch (JSONException e) {

            }
        }

        // Each row shows its title and current value.
        SimpleAdapter adapter = new SimpleAdapter(activity, dataPorcentaje,
                R.layout.lista_porcentajes, new String[]{"title", "value"},
                new int[]{R.id.labelTitulo, R.id.labelDescripcion});

        listViewPorcentaje = (ListView) dialog_list_view.findViewById(R.id.listViewPorcentaje);
        listViewPorcentaje.setAdapter(adapter);

        // Tapping a row opens the percentage editor with the row's preference key and current
        // value.
        listViewPorcentaje.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        // Replaces the list in dialogAlert with a seek bar editor for one row.
        LayoutInflater factory = activityy.getLayoutInflater();

        this.respPorcentaje = respPorcentaje;
        final View respuesta_dialog = factory.inflate(R.layout.pregunta_porcentaje_procurit, null);
        TextView tvFormulario = (TextView) respuesta_dialog.findViewById(R.id.tvFormulario);
        tvFormulario.setTypeface(MetodosRepo.font(activity,3));
        tvFormulario.setText(MetodosRepo.getPreference(activity,"titulo"));


        final SeekBar seekBar = (SeekBar) respuesta_dialog.findViewById(R.id.sBEntero);
        // The seek bar starts at the row's current value. A non-numeric value makes parseInt
        // throw.
        seekBar.setProgress(Integer.parseInt(data1));
        final TextView mostrarPorcentaje = (TextView) respuesta_dialog.findViewById(R.id.tvSbEntero);
        final TextView tvTituloPregunta = (TextView) respuesta_dialog.findViewById(R.id.tvTituloPregunta);
        TextView btAceptarPorc = (TextView) respuesta_dialog.findViewById(R.id.btAceptarPorc);
        TextView btCancelarPorc = (TextView) respuesta_dialog.findViewById(R.id.btCancelarPorc);

        mostrarPorcentaje.setText(data1);

        tvTituloPregunta.setText(subtitulo);
        tvTituloPregunta.setTypeface(MetodosRepo.font(activity,1));
        // progress tracks the bar. The label, which accept saves, is updated only in
        // onStopTrackingTouch.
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
                mostrarPorcentaje.setText(""+progress);
            }
        });
        dialogAlert.setContentView(respuesta_dialog);

        btAceptarPorc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's value goes to its preference; then every row is read back to rebuild
                // the whole answer.
                MetodosRepo.setPreference(activity, titulo_pregunta_partida, mostrarPorcentaje.getText().toString());
                arrayResPorc = new ArrayList<>();
                try {
                    JSONArray jArray = new JSONArray(arreglo_prgunta.getData());

                    Log.e("Arreglos de preguntas", arreglo_prgunta.getData());

                    for (int i = 0; i < jArray.length(); i++) {
                        Map<String, String> datum = new HashMap<>(2);
                        JSONObject jObject = jArray.getJSONObject(i);

                        // valor is put unquoted, so a row at 40 reads "valor":40 after the = to :
                        // replacement, and an unanswered row reads 0.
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
                    // Saved as type 10, with the bar values as data.
                    respuesta.setTipoPregunta(String.valueOf(10));
                    Log.e("porcentajeM=>", arrayResPorc.toString());
                    respuesta.setData(arrayResPorc.toString().replace('=',':'));

                    db.addUsuarioRespuesta(respuesta);

                    // Only the first accepted save of a row refreshes it and records positionRow.
                    if(!listaRespuestasTemporal.contains(positionRow)) {
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e){
                            //Fragment evento no seleccionado
                        }

                    }
                    // Counts accepted rows on this instance.
                    FragmentFormulario.this.respPorcentaje++;
                    Log.i("arrreglo que se forma", arrayResPorc.toString().replace('=',':'));
                } catch (JSONException e) {
                    Log.e("", e.toString());
                }


                // After saving, the list is rebuilt from the stored answer and shown again in the
                // dialog.
                DBEventoUsuarioRespuestas data = db.respuestaUsuario(id_pregunta, String.valueOf(10), eventoid);
                listPorcentaje(context, dialog_list_view, id_pregunta, data, activity, eventoid);
                dialogAlert.setContentView(dialog_list_view);


            }
        });

        btCancelarPorc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rebuilds the list without saving.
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
        // A missing preference reads as "Sin Responder". The value is wrapped in red bold HTML and
        // passed through Html.fromHtml; String.valueOf of the result keeps only the text, so
        // callers compare and store plain values.
        String pregunta = MetodosRepo.getPreference(activity, data);
        if (pregunta == null)
            pregunta = "Sin Responder";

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

        // Same row building as listPorcentaje, for the integer list and its own ListView.
        final DBPregunta preguntaEnteroMultiple = db.getPreguntasDeOpciones(id_pregunta);
        dataEntero = new ArrayList<>();

        // With no stored answer, each row's preference is reset to 0 so unedited rows save as 0.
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


            // With a stored answer its JSON replaces the question data, so the editor walks the
            // saved rubros and keys, and the preferences take the stored values.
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
                    MetodosRepo.setPreference(activityy, jObject.getString("rubro") + id_pregunta, jObject.getString("valor"));
                }

            } catch (JSONException e) {
                Log.e("JSONException E.:", e.toString());
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(activityy, dataEntero, R.layout.lista_pregunta_entero,
                new String[]{"title", "value"}, new int[]{R.id.labelTitulo, R.id.labelDescripcion});

        listViewEntero = (ListView) dialog_list_view.findViewById(R.id.listViewEntero);
        listViewEntero.setAdapter(adapter);

        // Tapping a row opens the integer editor with the row title, its preference key and
        // current value.
        listViewEntero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                respuestaEnteroMultiple(dataEntero.get(position).get("title"), dataEntero.get(position).get("title") + id_pregunta, dialog_list_view, preguntaEnteroMultiple, id_pregunta, getRespuestaUsuar, activityy, eventoid, dataEntero.get(position).get("value"));
            }
        }); // listViewEntero.setOnItemClickListener
    }

    /**
     * Measures the signature view at exactly 1000 by 1000 px, whatever the screen size, lays it
     * out and draws it into an ARGB_4444 bitmap. It returns JPEG bytes at quality 90. dialogView
     * must still be the signature layout.
     */
    private byte[] convertViewToBitMap() {
        View view = dialogView.findViewById(R.id.dvFirma);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000,
                View.MeasureSpec.EXACTLY));
        view.layout(0,0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        view.draw(c);
        Bitmap bitmap = b;
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] byteArray=baos.toByteArray();
        return  byteArray;
    }

    /**
     * Shows a message with the app name as title and one button that closes it.
     */
    public void showMessage(String mensaje,Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.app_name));
        builder.setMessage(mensaje);

        builder.setNeutralButton(context.getResources().getString(R.string.aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Starts the camera for a counted photo with request code 1. The question's "max", default 100
     * when missing or "null", caps the number of stored images. When the question has a time rule,
     * a photo is refused until the time of the last stored image has passed. Past the maximum, the
     * label shows the limit instead.
     */
    public void onTomarFoto (Context context,FragmentActivity act, String idPregunta, String evento_id,String paquete, TextView no) {

        // The fields and MenuInicio.context are set first because createImageFile and the activity
        // result read them.
        this.context=context;
        this.idPregunta=idPregunta;
        this.evento_id=evento_id;
        this.paquete=paquete;
        MenuInicio.context=context;

        try {
            // The limits text is wrapped as {"data": ...} so a JSON object stored in it can be
            // parsed.
            String datos = "{\"data\":" + db.getMaxImage(String.valueOf(idPregunta)).getData().toString() + "}";
            JSONObject dat = new JSONObject(datos);
            dat = dat.getJSONObject("data");
            String max = "100";
            if (dat.has("max")&&!dat.getString("max").equals("null")) {
                max = dat.getString("max");
            }
                Log.e("imagnesToma=>", imagenes.size() + "");
                Log.e("imagnesToma=>", max);
                String min = "";
                if (dat.has("min")) {
                    min = dat.getString("min");
                }
                // imagenes must hold the images of this answer. With max 3 and 3 stored, the
                // camera does not open.
                if (imagenes.size() < Integer.parseInt(max)) {

                    // false means no minimum time between photos.
                    boolean timpofotos = db.getBoleanTiempo(idPregunta);
                    File photoFile = null;
                    if (!timpofotos) {
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo file is shared through FileProvider. Every app that can handle
                        // the capture intent gets read and write access, so the camera can write
                        // the full image into it.
                        Uri photoURI = FileProvider.getUriForFile(this.context,
                                paquete + ".provider",
                                photoFile);

                        List<ResolveInfo> resolvedIntentActivities = this.context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                            String packageName = resolvedIntentInfo.activityInfo.packageName;

                            this.context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        act.startActivityForResult(cameraIntent, 1);

                    } else {
                        try {
                            // The answer id is kept in MenuInicio for the result. The last image
                            // time of "0" means no image yet.
                            String id = db.getIdRespuestaImagenes(this.idPregunta, this.evento_id);
                            MenuInicio.respuesta_id = id;
                            String ultima_hora = db.getUltimaHrImagen(id);
                            if (ultima_hora.equals("0")) {
                                File photoFileTiempo = null;
                                try {
                                    photoFileTiempo = createImageFile();
                                } catch (IOException ex) {
                                    Log.e("directorio=>", "catch " + ex.getMessage());
                                }
                                Log.e("directorio=>", " llego aquiok");
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri photoURI = FileProvider.getUriForFile(this.context,
                                        paquete + ".provider",
                                        photoFileTiempo);
                                List<ResolveInfo> resolvedIntentActivities = this.context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                                    String packageName = resolvedIntentInfo.activityInfo.packageName;
                                    this.context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                act.startActivityForResult(cameraIntent, 1);

                            } else {
                                java.util.Date fechaActual = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                // Formatting and parsing again drops the milliseconds, so both
                                // times compare at whole seconds. saveImage stores image times
                                // shifted by MetodosRepo.AgregarMinAhr, so this blocks photos
                                // until that stored time is reached.
                                java.util.Date fechaActualFormat = dateFormat.parse(dateFormat.format(fechaActual));
                                java.util.Date fechaFormat = dateFormat.parse(ultima_hora);
                                if (fechaActualFormat.before(fechaFormat) && !ultima_hora.equals("0")) {
                                    long diff = fechaFormat.getTime() - fechaActualFormat.getTime();
                                    // toMinutes truncates, so 90 seconds left shows as 1 minute.
                                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                                    MetodosRepo.showMessage(this.context.getString(R.string.valtiempofotos) + " " + minutes + " minutos.", this.context, getResources().getString(R.string.app_name)).show();
                                } else {

                                    File photoFileTiempo = null;
                                    try {
                                        photoFileTiempo = createImageFile();
                                    } catch (IOException ex) {
                                    }

                                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri photoURI = FileProvider.getUriForFile(this.context,
                                            paquete + ".provider",
                                            photoFileTiempo);

                                    List<ResolveInfo> resolvedIntentActivities = this.context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                                        String packageName = resolvedIntentInfo.activityInfo.packageName;

                                        this.context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    act.startActivityForResult(cameraIntent, 1);
                                }
                            }
                        } catch (Exception r) {
                            Log.e("Fotografía1", "" + r.toString());
                        }
                    }
                } else {
                    // Past the maximum, the label shows the limit in the primary color.
                    no.setText(this.context.getApplicationContext().getResources().getString(R.string.maxFotos) + " " + max);
                    no.setTextColor(this.context.getApplicationContext().getResources().getColor(R.color.colorPrimary));
                    no.setTypeface(MetodosRepo.font(this.context.getApplicationContext(), 1));
                }
            }catch(JSONException j){
                Log.e("Fotografía2", "" + j.toString());
            }catch(Exception r){
                Log.e("Fotografía3", r.getMessage());
            }
        }

    /**
     * Starts the camera for an evidence photo with request code 3, without limits or time rule.
     * When no file can be created it returns without opening the camera.
     */
    public void onTomarFotoPregunta (Context context,FragmentActivity act, String idPregunta, String evento_id,String paquete, TextView no) {


        Log.e("createImage","aquiaqui1");
        this.context=context;
        this.idPregunta=idPregunta;
        this.evento_id=evento_id;
        this.paquete=paquete;
        MenuInicio.context=context;

        File photoFile = null;
        Log.e("createImage","aqui1");

        try {
            photoFile = createImageFile();
        }catch (Exception e){
            Log.e("createImage",""+e.getMessage());
        }
        if (photoFile == null) {
            return;
        }
        Log.e("createImage","aqui2");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.e("createImage","aqui3");

        // Same FileProvider sharing and per-app URI grants as onTomarFoto.
        Uri photoURI = FileProvider.getUriForFile(this.context,
                paquete + ".provider",
                photoFile);

        List<ResolveInfo> resolvedIntentActivities = this.context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;

            this.context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Log.e("createImage","aqui2");

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        act.startActivityForResult(cameraIntent, 3);
    }

    /**
     * Creates an empty .jpg for the camera to write into. The name is JPEG_ plus the yyyyMMdd
     * date, the current milliseconds and a random suffix from createTempFile. From Android Q the
     * folder is procurIT inside the app files directory; before that it is procurIT at the
     * external storage root.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_"+String.valueOf(System.currentTimeMillis())+"_";

        File storageDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storageDir = new File(context.getFilesDir() + File.separator + "procurIT");
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "procurIT");
        }
        // mkdirs creates any missing parents.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        Log.e("directorio=>",storageDir.toString());
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (Exception e) {
            Log.e("directorio=>","image.getAbsolutePath(): "+ e.getMessage());

        }

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        // MenuInicio keeps the path because the camera result reads the file and its orientation
        // from there.
        MenuInicio.mCurrentPhotoPath= image.getAbsolutePath();

        return image;
    }
    /**
     * Opens the image picker with request code 2. It uses the same maximum and time rule as
     * onTomarFoto. Multiple selection is requested only for questions without a time rule.
     */
    public void onGalery (Context context,FragmentActivity act, String idPregunta, String evento_id,String paquete, TextView no) {

        MenuInicio.context=act;
        this.context=context;
        this.idPregunta=idPregunta;
        this.evento_id=evento_id;
        this.paquete=paquete;
        MenuInicio.context=context;

        try {
            String datos = "{\"data\":" + db.getMaxImage(String.valueOf(idPregunta)).getData().toString() + "}";
            JSONObject dat = new JSONObject(datos);
            dat = dat.getJSONObject("data");
            String max = "100";
            if (dat.has("max")&&!dat.getString("max").equals("null")) {
                max = dat.getString("max");
            }

            String min = "";
            if (dat.has("min")) {
                min = dat.getString("min");
            }

            if (imagenes.size() < Integer.parseInt(max)) {
                boolean timpofotos = db.getBoleanTiempo(idPregunta);
                if (!timpofotos) {
                    // The ACTION_PICK intent is turned into GET_CONTENT for any image type and
                    // wrapped in a chooser.
                    galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    galleryIntent.setType("image/*");
                    galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                          act.startActivityForResult(Intent.createChooser(galleryIntent, "Seleccionar Imagen"), 2);
                } else {
                    try {
                        String id = db.getIdRespuestaImagenes(idPregunta, evento_id);

                        String ultima_hora = db.getUltimaHrImagen(id);
                        if (ultima_hora.equals("0")) {
                            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                            galleryIntent.setType("image/*");
                            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                            // Through act, like the other captures, so MenuInicio's onActivityResult
                            // receives request code 2.
                            act.startActivityForResult(Intent.createChooser(galleryIntent, "Seleccionar Imagen"), 2);
                        } else {
                            java.util.Date fechaActual = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            java.util.Date fechaActualFormat = dateFormat.parse(dateFormat.format(fechaActual));
                            java.util.Date fechaFormat = dateFormat.parse(ultima_hora);
                            // Same whole-second comparison as onTomarFoto. A future stored time
                            // shows the minutes left.
                            if (fechaActualFormat.before(fechaFormat) && !ultima_hora.equals("0")) {
                                long diff = fechaFormat.getTime() - fechaActualFormat.getTime();
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                                MetodosRepo.showMessage(this.context.getString(R.string.valtiempofotos) + " " + minutes + " minutos.", this.context, "MonitorBTL").show();


                            } else {
                                    galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                    galleryIntent.setType("image/*");
                                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    act.startActivityForResult(Intent.createChooser(galleryIntent, "Seleccionar Imagen"), 2);
                            }
                        }
                    } catch (Exception r) {
                        Log.e("Galeria",""+ r.toString());
                    }
                }
            } else {
                no.setText(this.context.getApplicationContext().getResources().getString(R.string.maxFotos) + " " + max);
                no.setTextColor(this.context.getApplicationContext().getResources().getColor(R.color.colorPrimary));
                no.setTypeface(MetodosRepo.font(this.context.getApplicationContext(), 1));
            }

        }catch (JSONException j){
            Log.e("Galeria",""+ j.toString());

        }
    }

    /**
     * Turns a content URI into a file path through MediaStore. When the path has no media id, or
     * no row matches, the URI path is returned unchanged.
     */
    public String getRealPathFromURI(Uri contentUri) {

        Uri returnUri = contentUri;
        String path=returnUri.getPath();
        Log.e("getPath",path);

        // Media id extracted from the uri path, used to look up the real file path
        String imageId;
        // Three path shapes give the id: with "content", the tenth slash segment; with "media/",
        // the text after it; otherwise, the text after the first colon. For example,
        // /external/images/media/42 and /document/image:42 both give 42.
        if(path.contains("content")){
            imageId=path.split("/")[9];
        }else if(path.contains("media/")){
            imageId=path.split("media/")[1];
        }else if(path.contains(":")){
            imageId=path.split(":")[1];
        }else{
            imageId="";
        }
        // Only the media/ and colon shapes are looked up, in the DATA column of external images.
        if (path.contains("media/")||path.contains(":")) {
            String[] proj ={MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor =context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,proj, MediaStore.Images.Media._ID + "=?", new String[]{imageId},null);
            // Move to first row
            int column_index = cursor.getColumnIndex(proj[0]);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Loads the images of an answer and shows them in a 5-column grid. The list, label and context
     * are copied to static fields and MenuInicio so later camera and delete code reach the same
     * gallery. The adapter receives the delete button and the label.
     */
    public void mostrarGaleriaImagenes(Integer idrespuesta_imagenes, View dialogView, Button eliminar,Context context,TextView txt) {
        ArrayList<DBImagenes> res = db.getImages(idrespuesta_imagenes,"mostrar");
        imagenes=res;
        MenuInicio.imagenes=res;
        MenuInicio.itemsSelect =txt;
        itemsSelect =txt;
        MenuInicio.context=context;
        this.dialogView=dialogView;
        FragmentFormulario.idRespuestaImagenes=idrespuesta_imagenes;
        mRecyclerViewRespuestas = (RecyclerView) dialogView.findViewById(R.id.reyclerViewUser);
        mRecyclerViewRespuestas.setHasFixedSize(true);
        RespuestasImagenesAdapter adapterImagenes = new RespuestasImagenesAdapter(context, res,eliminar, itemsSelect);

        MenuInicio.mAdapter=adapterImagenes;
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 5);
        mRecyclerViewRespuestas.setLayoutManager(mLayoutManager);
        mRecyclerViewRespuestas.setAdapter(adapterImagenes);
    }
    /**
     * Toggles an image id in rm and returns "add" or "remove". When rm becomes empty, delete is
     * disabled and the label is blanked; otherwise the label shows how many are marked, for
     * example 2 after marking two.
     */
    public String checkImage(String idimagen, Button eliminar, TextView textView, Context context) {
        String result = "remove";

        this.context = context;
        Log.e("lista rm",rm.toString()+"");
        this.eliminar=eliminar;
        itemsSelect =textView;
        if(rm.contains(idimagen)){
            rm.remove(idimagen);
            result ="remove";
        }else{
            rm.add(idimagen);
            result ="add";
        }

        // Both branches set the same icon; only the enabled state and the label differ.
        if (rm.isEmpty()) {
            eliminar.setEnabled(false);
            this.eliminar.setBackgroundResource(R.drawable.eliminariconprocurit);
            itemsSelect.setText( " ");
        } else {
            eliminar.setEnabled(true);
            this.eliminar.setBackgroundResource(R.drawable.eliminariconprocurit);
            try {
                itemsSelect.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                itemsSelect.setText(this.context.getResources().getString(R.string.fotoaEliminar)+ String.valueOf(rm.size()));
                itemsSelect.setTextColor(this.context.getApplicationContext().getResources().getColor(R.color.colorPrimary));
                itemsSelect.setTypeface(MetodosRepo.font(this.context.getApplicationContext(), 1));
            }catch (Exception ras){}
        }
        return result;
    }
    /**
     * Deletes the marked images, then fixes the answered state of the row. With none left, the
     * answer row is deleted and the row unmarked. With fewer than "min" left, only the row is
     * unmarked; for example, min 3 with 4 stored and 2 deleted leaves 2. The gallery is reloaded,
     * the answer is marked as not sent so the next upload includes it, and rm is cleared.
     */
    public void onEliminarImagenes() {

        Log.e("valoreseliminar=>", rm.toString());
        db.eliminarImagenes(rm);
        ArrayList<DBImagenes> imagenesCantidaReal = db.getImages(FragmentFormulario.idRespuestaImagenes, "mostrar");

        if (imagenesCantidaReal.size() == 0) {
            db.eliminarRespuesta(FragmentFormulario.idRespuestaImagenes);
            // positionRow is an Integer, so remove drops that value rather than the element at
            // that index.
            listaRespuestasTemporal.remove(positionRow);
            mAdapter.notifyItemChanged(positionRow);
            try {
                Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
            }catch(Exception e){}
        } else {
            try {
                String datos = "{\"data\":" + db.getMaxImage(this.idPregunta).getData().toString() + "}";
                JSONObject dat = new JSONObject(datos);
                dat = dat.getJSONObject("data");
                Log.e("imageneseliminarf=>", "" + imagenesCantidaReal.size());
                if (dat.has("min")) {
                    if (Integer.parseInt(dat.getString("min")) > imagenesCantidaReal.size()) {
                        Log.e("imageneseliminar", "ya no son las requeridas" + dat.getString("min"));
                        listaRespuestasTemporal.remove(positionRow);
                        mAdapter.notifyItemChanged(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception eliminr) {
                        }
                    }
                }
                Log.e("imageneseliminar", "ya no son las requeridas fuera" + dat.getString("min"));
            }catch(Exception e){}
        }
        this.mostrarGaleriaImagenes(FragmentFormulario.idRespuestaImagenes, this.dialogView, this.eliminar,this.context,itemsSelect);
        eliminar.setEnabled(false);
        itemsSelect.setText(" ");
        // The changed answer counts as unsent again.
        db.updateEstatusNoEnviada(this.idPregunta, this.evento_id);
        rm.clear();
    }
    /**
     * Prepares a camera photo for a counted photo question, then stores it through saveImage and
     * clears MenuInicio's photo path.
     */
    public void ImageBitmapCamera(Bitmap myBitmap, String mCurrentPhotoPath,ArrayList<DBImagenes> res,String id_respuesta,
                                  String idPregunta,String respuesteID,String tipo, DBEventoUsuarioRespuestas respuesta,
                                  DBEventoUsuarioRespuestas respuestatem, DataBaseHandler dbhandler,View dialogView, Integer position,
                                  Integer positionEvento, RespuestasImagenesAdapter adapter,TextView dialogProg,Context context) {
        db = dbhandler;
        FragmentFormulario.imagenes = res;
        this.idPregunta=idPregunta;
        this.evento_id=respuesteID;
        this.type=Integer.parseInt(tipo);
        Log.e("imagenes=>","ingrese");

        int nh = (int) ( myBitmap.getHeight() );
        int nw = (int) ( myBitmap.getWidth() );
        // Scaling to the same width and height makes a filtered copy that the rotation reads.
        Bitmap bitmap = Bitmap.createScaledBitmap(myBitmap, nw, nh, true);

        // Rotate the photo according to the orientation stored in its file
        int orientation =  MetodosRepo.getPhotoOrientation(mCurrentPhotoPath);

        Matrix matrix = new Matrix();
        // Only 90, 180 and 270 rotate; any other value keeps the original orientation.
        switch (orientation){
            case 90:
                matrix.postRotate(90);
                break;
            case 180:
                matrix.postRotate(180);
                break;
            case 270:
                matrix.postRotate(270);
                break;
            default:
                break;
        }


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap rotatedBitmap = null;
        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, nw, nh, matrix, false);

        // JPEG at quality 80. The rotated bitmap is recycled once its bytes are taken.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

        rotatedBitmap.recycle();

        byte[] imagen=bytes.toByteArray();
        saveImage(imagen, this.idPregunta, this.evento_id,this.type,respuesta,respuestatem,dbhandler,dialogView,position,positionEvento,adapter,dialogProg,context);
        MenuInicio.mCurrentPhotoPath="";
    }

    /**
     * Stores one image: the answer row is written or updated, its id read back, the image row
     * added with that id and a time from MetodosRepo.AgregarMinAhr, and the gallery reloaded.
     * Finally the row is marked answered once the image count reaches the question's "min", or at
     * once when there is no "min".
     */
    public void saveImage(byte[] imagenFirma,String preguntaId,String evento_id,int type,DBEventoUsuarioRespuestas respuesta,DBEventoUsuarioRespuestas getRespuesta, DataBaseHandler db,View dialogView,Integer posicionRespuestas, Integer posicionEvento,RespuestasImagenesAdapter imagenesAdapter,TextView itemsSelect,Context context){

        this.respuesta = respuesta;
        this.getRespuesta = getRespuesta;
        this.db = db;
        String replyStatus;

            // "Sin respuesta" is passed as the save-or-update marker when no image was loaded
            // before, that is for the first photo of the answer.
            if (imagenes.size() == 0) {
                replyStatus = "Sin respuesta";
            } else {
                replyStatus = "Con respuesta";
            }

            //PONER DATOS DE LA FOTO
            this.respuesta.setId(this.getRespuesta.getId());
            this.respuesta.setPreguntaId(preguntaId);
            this.respuesta.setEventoUsuarioId(evento_id);
            this.respuesta.setSaveOrUpdate(replyStatus);
            this.respuesta.setTipoPregunta(String.valueOf(type));
            this.respuesta.setImagen(imagenFirma);
            try {
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                this.respuesta.setFechaHora(timeStamp);
            } catch (Exception e) {

            }
            //GUARDAR EN BASE DE DATOS
            this.db.addUsuarioRespuesta(this.respuesta);


            DBImagenes bd = new DBImagenes();
            // The image must carry the id of the answer row just written, so it is read back by
            // question and event.
            DBEventoUsuarioRespuestas respuestaBase = this.db.getIdRespuesta(preguntaId, evento_id);

            //OBTENER ID DE LA RESPUESTA
            bd.setRespuestaId(respuestaBase.getId());
            setIdImage = respuestaBase.getId();
            bd.setImagen(imagenFirma);

            try {
                Date date = new Date();
                // The stored time is shifted by MetodosRepo.AgregarMinAhr. onTomarFoto and
                // onGalery compare the current time with it for questions with a time rule.
                Date newDate = MetodosRepo.AgregarMinAhr(date);
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newDate);

                bd.setFechaHora(timeStamp);
            } catch (Exception e) {

            }

            //GUARDAR EN BASE DE DATOS
            this.db.addImagen(bd);

            // MenuInicio.eliminar must point to the open dialog's delete button.
            mostrarGaleriaImagenes(setIdImage,dialogView, MenuInicio.eliminar,context,itemsSelect);


//AGREGAR NOTIFICACIÓN POR RESPUESTAS TOTALES REQUERIDAS
//AGREGAR NOTIFICACIÓN POR RESPUESTAS TOTALES REQUERIDAS
//AGREGAR NOTIFICACIÓN POR RESPUESTAS TOTALES REQUERIDAS
        DBEventoUsuarioRespuestas maxImage = db.getMaxImage(preguntaId);
        try {
            String contentJsonString = "{\"data\":" + maxImage.getData().toString() + "}";

            JSONObject data = new JSONObject(contentJsonString);
            JSONObject imgData = data.getJSONObject("data");

            if (imgData.has("min")) {//NUMERO MINIMO
                String ruta = db.getIdRespuestaImagenes(preguntaId,this.evento_id);
                int imgPreguntas = db.countImagenes(ruta);

                // With min 2, the first photo leaves the row unmarked and the second marks it.
                // Errors, such as an absent event list adapter, are ignored.
                if ((Integer.parseInt(imgData.getString("min")) == imgPreguntas)  || (Integer.parseInt(imgData.getString("min")) < imgPreguntas)) {
                    if(!listaRespuestasTemporal.contains(posicionRespuestas)){
                        mAdapter.notifyItemChanged(posicionRespuestas);
                        listaRespuestasTemporal.add(posicionRespuestas);
                        Eventos.mAdapterEventos.notifyItemChanged(posicionEvento);
                    }
                }

            }else if(!listaRespuestasTemporal.contains(posicionRespuestas)){
                mAdapter.notifyItemChanged(posicionRespuestas);
                listaRespuestasTemporal.add(posicionRespuestas);
                Eventos.mAdapterEventos.notifyItemChanged(posicionEvento);
            }
        }catch(Exception e){

        }


    }
/**
 * Stores a picked file for type 17. It uses the instance's getRespuesta, respuesta and idPregunta,
 * so it must run while the file question's dialog state is current. The answer is saved with the
 * path, then a DBImagenes row holds the bytes and the path.
 */
public  void saveImageFile(byte[] imagenPunto,String eventoId, String path){
        Log.e("METODO: ","saveImageFile#################");

    String evento_id = eventoId;
    String replyStatus;

    Log.e("File ", "setId: " + this.getRespuesta.getId());
    Log.e("File ", "setPreguntaId: " + idPregunta);
    Log.e("File ", "setEventoUsuarioId: " + evento_id);

    imagenes = this.db.getImages(this.getRespuesta.getId(), "mostrar");
    this.db.getImagesFile(this.getRespuesta.getId());
    // The marker is "Sin respuesta" only when the answer had no stored files yet.
    if (imagenes.size() == 0  ){
        replyStatus = "Sin respuesta";
    } else {
        replyStatus = "Con respuesta";
    }
    Log.e("Respuesta ","saveOrUpdate: "+replyStatus);
    //PONER DATOS DE LA FOTO
    this.respuesta.setId(this.getRespuesta.getId());
    this.respuesta.setPreguntaId(idPregunta);
    this.respuesta.setEventoUsuarioId(evento_id);
    this.respuesta.setSaveOrUpdate(replyStatus);
    this.respuesta.setTipoPregunta(String.valueOf(17));
    this.respuesta.setImagen(imagenPunto);
    this.respuesta.set_ruta(path);

    try {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        this.respuesta.setFechaHora(timeStamp);
    } catch (Exception e) {

    }

    //GUARDAR EN BASE DE DATOS
    this.db.addUsuarioRespuestaFile(this.respuesta);
    Log.e("File ", "llego aqui: addUsuarioRespuesta");

    //--------------------Guardamos La imagen--------------------------------------

    DBImagenes bd = new DBImagenes();
    // The file row needs the id of the answer row just written.
    DBEventoUsuarioRespuestas respuestaBase = db.getIdRespuesta(idPregunta, evento_id);


    //OBTENER ID DE LA RESPUESTA
    bd.setRespuestaId(respuestaBase.getId());
    bd.setRutaImagen(path);
    Log.e("File ", "setRespuestaId"+respuestaBase.getId());
    Log.e("File ", "path"+path);

    setIdImage = respuestaBase.getId();
    bd.setImagen(imagenPunto);

    try {
        Date date = new Date();
        Date newDate = MetodosRepo.AgregarMinAhr(date);
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newDate);

        bd.setFechaHora(timeStamp);
    } catch (Exception e) {

    }

    //GUARDAR EN BASE DE DATOS
    db.addImagen(bd);
    Log.e("File ", "llego aqui: addImagen");

}


    /**
     * Shows the untitled, transparent progress dialog and binds progressBar, tvRespuestas and
     * tvPorcentaje. The decode handlers update those views, so this must run before the first
     * answer is sent.
     */
    public void progressDialogImage(){
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_image_respuestas, null);

        if (mProgressDialog != null) {
            if(mProgressDialog.isShowing()){
                mProgressDialog.cancel();
            }
        }
        mProgressDialog = new Dialog(rootView.getContext());

        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setContentView(dialogView);

        gifView = (GifView) dialogView.findViewById(R.id.gif1);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);

        tvRespuestas = (TextView) dialogView.findViewById(R.id.tvRespuestas);
        tvPorcentaje = (TextView) dialogView.findViewById(R.id.tvPorcentaje);

        mProgressDialog.show();
    }
    /**
     * Prepares an evidence photo: rotated by its stored orientation, compressed to JPEG at 80 and
     * passed to saveImagePregunta. The question id is passed as the replyId argument, so evidence
     * images are kept under the question id; EnvioRespuestasTotales reads them back with
     * db.getImage(question id).
     */
    public void ImageBitmapCameraPregunta(Bitmap decoded, String mCurrentPhotoPath, ArrayList<DBImagenes> imagenes, String evento_id, String idPregunta, String replyId, String swType, DBEventoUsuarioRespuestas respuesta, DBEventoUsuarioRespuestas getRespuesta, DataBaseHandler db,View dialogView,Integer posicionRespuestas, Integer posicionEvento,RespuestasImagenesAdapter mAdapter,TextView itemsSelect,Context context) {
        this.db = db;
        this.imagenes = imagenes;
        this.idPregunta = idPregunta;
        this.evento_id = replyId;
        this.type = Integer.parseInt(swType);


        Log.e("imagenes=>", "ingrese");

        int height = decoded.getHeight();
        int width = decoded.getWidth();

        Bitmap bmp = Bitmap.createScaledBitmap(decoded, width, height, true);
        int orientation = MetodosRepo.getPhotoOrientation(mCurrentPhotoPath);
        Matrix matrix = new Matrix();
        // Same rotation rule as ImageBitmapCamera: only 90, 180 and 270 rotate.
        switch (orientation) {
            case 270:
                matrix.postRotate(270);
                break;
            case 180:
                matrix.postRotate(180);
                break;
            case 90:
                matrix.postRotate(90);
                break;
        }

        Bitmap roatatedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
        //////////compressing bitmap
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        roatatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] b = bos.toByteArray();

        saveImagePregunta(decoded, b, this.idPregunta, this.evento_id, type, respuesta, getRespuesta, db,dialogView,posicionRespuestas,posicionEvento,mAdapter,itemsSelect,context);
        MenuInicio.mCurrentPhotoPath = "";
    }

    /**
     * Adds one evidence image whose answer id column holds replyId, which must be numeric. It then
     * shows the photo as the camera button's background as feedback.
     */
    public void saveImagePregunta(Bitmap bitmap, byte[] imagenPregunta, String replyId, String evento_id, int type, DBEventoUsuarioRespuestas respuesta, DBEventoUsuarioRespuestas getRespuesta, DataBaseHandler db,View dialogView,Integer posicionRespuestas,Integer posicionEvento,RespuestasImagenesAdapter mAdapter,TextView itemsSelect,Context context) {

        this.respuesta = respuesta;
        this.getRespuesta = getRespuesta;
        this.db = db;
        Log.e("respuestaID", replyId);
        //GUARDAR IMAGEN EN BASE
        DBImagenes bd = new DBImagenes();
        //OBTENER ID DE LA RESPUESTA
        bd.setRespuestaId(Integer.parseInt(replyId));
        setIdImage = Integer.parseInt(replyId);
        bd.setImagen(imagenPregunta);
        //DEMARCACION DE FECHA TEMPORAL
        try {
            Date date = new Date();
            Date newDate = MetodosRepo.AgregarMinAhr(date);
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newDate);

            bd.setFechaHora(timeStamp);
        } catch (Exception e) {

        }

        //GUARDAR EN BASE DE DATOS
        this.db.addImagen(bd);
        this.db.getImage(replyId);
        Log.e("respuestaID", String.valueOf("" + this.db.getImage(replyId).getImagen()));
        Button img = (Button) dialogView.findViewById(R.id.fotoCamara);
        img.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }
    /**
     * Offers a partial or a final send, but only with a fast network connection.
     * isNetworkConnected runs first, so info is read only once a network is up.
     */
    public void dialogEnviarRespuestas() {

         NetworkInfo info = Connectivity.getNetworkInfo(context);

        if (isNetworkConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype())) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.tituloenvio));
        builder.create();

            // The counters start at zero for each send.
            ProgressValue = 0;
            ProgressTotal = 0;
        dialogView = getLayoutInflater().inflate(R.layout.message_opcion_envio, null);

        // Ponemos nuestro layout
        builder.setView(dialogView);

        // Respuesta negativa: envío parcial
        builder.setNegativeButton(getResources().getString(R.string.parcial), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Counts answers pending under the partial rule.
                respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                //verificamos que existan preguntas con respuestas parciales
                if(respuestasTotales > 0) {
                    tipoEnvio = 1;//envio de manera parcial

                        // The event-user row found from MenuInicio's event and point ids holds the
                        // check states.
                        DBEventoUsuario evento = db.accionEvento(MenuInicio.eventoID,context,MenuInicio.puntoID);

                        String checkinEstatus = db.getCheckValidateEnviado(evento.getId(),"checkin");
                        String checkoutEstatus = db.getCheckValidateEnviado(evento.getId(),"checkout");
                        String confirmarEstatus = db.getCheckValidateEnviado(evento.getId(),"confirmar");

                        Log.e("Log: ","confirmarEstatus..."+confirmarEstatus);
                        Log.e("Log: ","checkinEstatus..."+checkinEstatus);
                        Log.e("Log: ","checkoutEstatus..."+checkoutEstatus);

                    // The first record still "no enviado" is sent, in the order confirmar,
                    // checkin, checkout; each reply continues the chain. With all sent, the
                    // answers go at once.
                    if(checkinEstatus.equals("no enviado") || checkoutEstatus.equals("no enviado") || confirmarEstatus.equals("no enviado")){

                        if(confirmarEstatus.equals("no enviado")){

                            Log.e("Log: ","entro confirmar...");

                            confirmarendInfo();
                        }
                        else if(checkinEstatus.equals("no enviado")){

                            Log.e("Log: ","entro checkin...");

                            informacionCheckinYCheckOut("checkin");

                        }
                        else if(checkoutEstatus.equals("no enviado")){

                            Log.e("Log: ","entro checkout...");

                            informacionCheckinYCheckOut("checkout");

                        }
                    }else{
                            onEnviarRespuestas();
                        }

                }else{
                    // Nothing is pending: the toast says whether answers were already sent or none
                    // exist.
                    if(db.countAllPreguntasContestadas(formulario_id, evento_id, "total") > 0){
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.respuestasyaenviadas), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.nohayrespuestasporenviar), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Respuesta positiva envio final
        builder.setPositiveButton(getResources().getString(R.string.enviofinal), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // A final send needs a registered check-out, or a check-out status of "1".
                if (!db.getCheckOutValidate(evento_id, "checkout") && !db.getEstatusCheckOut(evento_id).equals("1")) {
                    Toast.makeText(rootView.getContext(), getResources().getString(R.string.checkoutval), Toast.LENGTH_LONG).show();
                }else{
                    //verificamos que existan preguntas con respuestas totales o parciales
                    respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "total");
                    // Falls back to the partial count when no total answers are found.
                    if (respuestasTotales == 0) {
                        respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                    }
                    if(respuestasTotales > 0) {
                        //Verificación de preguntas requeridas contestadas
                        int contPreguntasRequeridasContestadas = db.countAllPreguntasRequeridasContestadas(formulario_id, evento_id);
                        int contPreguntasRequeridas = db.countPreguntasRequeridas(formulario_id);


                        // For example, 5 required questions with 4 answered stops here with a
                        // toast.
                        if (contPreguntasRequeridas > contPreguntasRequeridasContestadas) {
                            Toast.makeText(rootView.getContext(), getResources().getString(R.string.pregobligatorias), Toast.LENGTH_LONG).show();
                        } else {

                            int faltanFotos = 0;

                            //Obtener preguntas de tipo imagen
                            ArrayList<DBPregunta> preguntasImage = db.getAllPreguntasImagenes(formulario_id);

                            //Number of image questions
                            if (preguntasImage.size() > 0) {

                                //Verifying if the question has photo attached; stops at the first one missing photos
                                for (int i = 0; preguntasImage.size() > i; i++) {
                                    try {
                                        String contentJsonString = "{\"data\":" + preguntasImage.get(i).getData() + "}";
                                        // Without a "min" in the question data, a photo question
                                        // needs 1 image.
                                        String min = "1";
                                        JSONObject data = new JSONObject(contentJsonString);
                                        JSONObject imgData = data.getJSONObject("data");

                                        if (imgData.has("min")) {
                                            min = imgData.getString("min");
                                        }

                                        String ruta = db.getIdRespuestaImagenes(preguntasImage.get(i).getId(), evento_id);

                                        // "0" means the question has no answer row, so no photos.
                                        if (!ruta.equals("0")) {
                                            int imgPreguntas = db.countImagenes(ruta);

                                                if (imgPreguntas >= Integer.parseInt(min)) {

                                            } else {
                                                faltanFotos = 1;
                                                MetodosRepo.showMessage(preguntasImage.get(i).getNombre()+ "\n"+getResources().getString(R.string.minFotos) + getResources().getString(R.string.requeridas) + min, rootView.getContext(), getResources().getString(R.string.app_name)).show();
                                                break;
                                            }

                                        } else {

                                            faltanFotos = 1;
                                            MetodosRepo.showMessage(preguntasImage.get(i).getNombre()+ "\n"+getResources().getString(R.string.minFotos) + getResources().getString(R.string.requeridas) + min, rootView.getContext(), getResources().getString(R.string.app_name)).show();
                                            break;
                                        }


                                    } catch (JSONException e) {

                                        Log.e("JSONException E.:", e.toString());

                                    }
                                }
                            }

                            // Only when every photo question has enough images does a final send
                            // continue with tipoEnvio 2.
                            if(faltanFotos == 0){
                                tipoEnvio = 2;
                                // This local evento_id is the event id looked up from the
                                // event-user id field; the event type comes from it.
                                String evento_id = db.getEventoId(FragmentFormulario.this.evento_id);
                                String eventoTipo = db.getTipoEvento(evento_id);

                                // Types "0", "1" and "3" ask the impacts, "2" the giveaways and
                                // then the impacts; saving the impacts sends the answers and
                                // finishes the event. Any other type sends nothing from here.
                                switch(eventoTipo){
                                    case "0":
                                        agregarImpactos();
                                        break;
                                    case "1":
                                        agregarImpactos();
                                        break;
                                    case "2"://Giveaways
                                        agregarGiveaways(evento_id);
                                        break;
                                    case "3":
                                        Log.e("eventoid=>", eventoTipo + " 3");
                                        agregarImpactos();
                                        break;
                                }


                            }


                        }
                    }else{
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.nohayrespuestasporenviar), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        builder.show();

    }else{
        MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
    }

}

    /**
     * Shows the giveaways of the event with their saved quantities in a dialog that cannot be
     * canceled. A tapped row opens IngresarGiveaways in the same dialog. Accept closes it and
     * posts the quantities, and the reply moves on to the impacts dialog.
     */
    public void agregarGiveaways(final String evento){
        LayoutInflater inflater = getLayoutInflater();
        final Dialog dialogGiveaways = new Dialog(rootView.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialogGiveaways.setCancelable(false);

        View dialogView = inflater.inflate(R.layout.pregunta_entero_lista, null);
        //declaramos los componentes
        TextView tituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        listGiveaways = new ArrayList<DBGiveAways>();
        // Quantities are read from the database on each call, so the list shows what
        // IngresarGiveaways saved.
        listGiveaways = db.getGiveaways(rootView.getContext(),evento);
        List data = new ArrayList();
        for (int i=0;i<listGiveaways.size();i++){
            Map<String,String> datum = new HashMap<String,String>(2);
            datum.put("title", listGiveaways.get(i).getNombre() );
            datum.put("value", listGiveaways.get(i).getCantidad());
            datum.put("id",listGiveaways.get(i).getId());
            data.add(datum);
        }
        // Create the Adapter
        SimpleAdapter adapter = new SimpleAdapter(rootView.getContext(), data,
                R.layout.lista_pregunta_entero,
                new String[] {"title", "value"},
                new int[] { R.id.labelTitulo, R.id.labelDescripcion });

        // Set The Adapter
        ListView listView = (ListView) dialogView.findViewById(R.id.listViewEntero);
        listView.setAdapter(adapter);

        // register onClickListener to handle click events on each item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                IngresarGiveaways(listGiveaways.get(position).getNombre(),listGiveaways.get(position).getId(),dialogGiveaways, evento);
            }
        });
        // Cancel is hidden, so the dialog only closes through accept.
        btCancelar.setVisibility(View.INVISIBLE);
        tituloPregunta.setText(getResources().getString(R.string.ingresagiveaways));
        dialogGiveaways.setContentView(dialogView);
        dialogGiveaways.show();

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGiveaways.dismiss();
                envioGiveaways(evento);
                Log.e("Enviar=>","debe enviar los datos");
            }
        });


    }

    /**
     * Posts every giveaway quantity as indexed form fields. With two giveaways it sends
     * giveawaysData[0][id], giveawaysData[0][cantidad_registrada], giveawaysData[1][id] and
     * giveawaysData[1][cantidad_registrada], plus token and language.
     */
    public void envioGiveaways(String evento){
        ArrayList<DBGiveAways> listGiveaways = db.getGiveaways(rootView.getContext(),evento);
        String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/update-giveaways-data";

        RequestParams data = new RequestParams();
        data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
        for (int i= 0; i<listGiveaways.size();i++){
            data.put("giveawaysData["+i+"][id]",listGiveaways.get(i).getId());
            data.put("giveawaysData["+i+"][cantidad_registrada]",listGiveaways.get(i).getCantidad());
        }
        data.put("language", MetodosRepo.Idioma());

        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, new LoopInterface() {
            @Override
            public void tareaFinalizada(String respuesta) {
                decodeResultGiveaways(respuesta);
            }
        });
        loopj.executeLoopjCall(data);
    }

    /**
     * Replaces the list dialog's content with an integer editor for one giveaway. A saved quantity
     * closes the dialog and agregarGiveaways builds a new list dialog. A blank entry shows the
     * empty message, and a failed update shows giveawaysguadado.
     */
    public void IngresarGiveaways(final String nombre, final String id, final Dialog dialog,final String evento) {

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pregunta_entero, null);
        //obtenemos los elementos a usar
        final TextView pregEntero = (TextView) dialogView.findViewById(R.id.etPregEntero);
        final TextView validacion = (TextView) dialogView.findViewById(R.id.tvValidate);
        TextView tituloPregunta = (TextView) dialogView.findViewById(R.id.tvTituloPregunta);
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);

        tituloPregunta.setText(nombre);
        tituloPregunta.setTextSize(16);
        tituloPregunta.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pregEntero.getText().toString().trim().isEmpty()) {
                    validacion.setText(getResources().getString(R.string.respuesta_vacia));
                } else {

                    boolean resultado = db.updateCantidadGiveaways(id,pregEntero.getText().toString());
                    if(resultado){
                        dialog.dismiss();
                        agregarGiveaways(evento);
                    }else{
                        validacion.setText(getResources().getString(R.string.giveawaysguadado));
                    }
                }

            }
        });

        // Cancel also reopens a fresh list without saving.
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agregarGiveaways(evento);
            }
        });
        dialog.setContentView(dialogView);
    }

    /**
     * Asks for the total impacts. On save, the text is kept as the final comment and the send
     * chain continues.
     */
    public void agregarImpactos(){
        final Dialog alertDialog1 = new Dialog(rootView.getContext());
        alertDialog1.setCancelable(false);
        alertDialog1.create();
        alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //obtenemos los datos del input
        LayoutInflater inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.impactos_reales, null);
        final EditText impactosTotales = (EditText) dialogView.findViewById(R.id.etPregFlotante);
        TextView tvImpactos = (TextView) dialogView.findViewById(R.id.tvImpactos);
        String idtipoEvento = db.getEventoId(evento_id);
        String tipoEvento = db.getTipoEvento(idtipoEvento);
        impactosTotales.requestFocus();
        // Opens the soft keyboard on the field at once.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        if(tipoEvento.equals("3")){
            Log.e("tipoevento=>",tipoEvento);
            tvImpactos.setText(getResources().getString(R.string.impactos));
        }else{
            tvImpactos.setText(getResources().getString(R.string.impactos));
        }
        //Obtenemos los botones
        Button btnSave = (Button) dialogView.findViewById(R.id.buttonSave);
        alertDialog1.setContentView(dialogView);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //obtenemos el texto
                if(impactosTotales.getText().toString().isEmpty()) {
                    impactosTotales.setError(getResources().getString(R.string.respuesta_vacia));
                }else{
                    // After saving, the first confirmar, checkin or checkout step still marked
                    // "no enviado" is sent. Each reply sends the next step, then the answers,
                    // and the event is closed once the answers are sent.
                    alertDialog1.dismiss();
                    // The impacts are also stored as the "impactos" preference.
                    MetodosRepo.setPreference(rootView.getContext(), "impactos", impactosTotales.getText().toString());
                    comentarios_finales = impactosTotales.getText().toString();
                    String checkinEnviado = db.getCheckValidateEnviado(evento_id,"checkin");
                    String checkoutEnviado = db.getCheckValidateEnviado(evento_id,"checkout");
                    String confirmarEnviado = db.getCheckValidateEnviado(evento_id,"confirmar");
                    if(confirmarEnviado.equals("no enviado")){
                        Log.e("Log: ", "entro confirmar...");
                        confirmarendInfo();
                    }
                    else if(checkinEnviado.equals("no enviado")){
                        Log.e("Log: ", "entro checkin...");
                        informacionCheckinYCheckOut("checkin");
                    }
                    else if(checkoutEnviado.equals("no enviado")) {
                        Log.e("Log: ", "entro checkout...");
                        informacionCheckinYCheckOut("checkout");
                    }
                    else {
                        respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                        if (respuestasTotales > 0) onEnviarRespuestas();
                        else finalizarEvento(comentarios_finales);
                    }
                }
            }
        });
        alertDialog1.show();
    }

    /**
     * Posts finalizar-evento with the "id" argument as Evento[id] and the given comments. A
     * successful reply continues with the check-out through decodeResultImpactos.
     */
    public void saveImpactosReales(String comentarios_finales){
        //definimos la direccion
        String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/finalizar-evento";

        RequestParams data = new RequestParams();
        data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
        data.put("Evento[id]",id);
        data.put("evento_punto_comentarios", comentarios_finales);
        data.put("language", MetodosRepo.Idioma());

        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, getResources().getString(R.string.enviandoinfo),new LoopInterface() {
            @Override
            public void tareaFinalizada(String respuesta) {
                decodeResultImpactos(respuesta);
            }
        });
        loopj.executeLoopjCall(data);
    }

    /**
     * Starts the one-by-one upload of the answered questions. The result lists are reset, the
     * progress dialog is shown with respuestasTotales as its maximum, and position 0 is sent.
     */
    public void onEnviarRespuestas(){
        NetworkInfo networkInfo = Connectivity.getNetworkInfo(rootView.getContext());
        // Because of &&, networkInfo is read only after isNetworkConnected() returns true.
        if (isNetworkConnected() && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
            //mandamos llamar el progressdialog
            arrayCorrectos = new ArrayList<>();
            idsRespuestaseError = new ArrayList<>();
            idsRespuestaseCorrectas = new ArrayList<>();
            progressDialogImage();
            progressBar.setMax(respuestasTotales);
            // The label starts at 0 over the number of answered questions; later updates divide by
            // respuestasTotales.
            preguntasContestadas = db.getAllPreguntasFormContestadas(formulario_id, evento_id);
            tvRespuestas.setText("0" + "/" + preguntasContestadas.size());
            tvPorcentaje.setText("0");
            EnvioRespuestasTotales(0);
        } else{
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(),getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * Sends the answer at position, then returns. The server reply calls back with position + 1,
     * so answers go one at a time. Answers with status "1" were already sent and are skipped at
     * once. Past the last position, the progress dialog is dismissed.
     */
    public void EnvioRespuestasTotales(final int position){
        if( position < preguntasContestadas.size()) {
            Log.e("tivoenvio", "" + preguntasContestadas.get(position).getPreguntaTipoId());
            // The stored answer for this question and type gives the status, time, value, comment
            // and answer id.
            respuestaEnv = db.respuestaUsuario(preguntasContestadas.get(position).getId(), preguntasContestadas.get(position).getPreguntaTipoId(), evento_id);
            Log.e("position", "Estatus:=> " + respuestaEnv.getEstatus());
            if (respuestaEnv.getEstatus().equals("1")) {
                EnvioRespuestasTotales(position + 1);
            } else {
                String fecha_hora = respuestaEnv.getFechaHora();
                if (!respuestaEnv.getRespuesta().equals("Sin respuesta")) {
                    String respuestId = "" + respuestaEnv.getId();
                    preguntaId = preguntasContestadas.get(position).getId();

                    // Type 17 starts its file upload; the branches below are for the other types.
                    if (preguntasContestadas.get(position).getPreguntaTipoId().equals("17")) {
                        // File answer: each pending file is uploaded, then the list of stored
                        // files is posted.
                        Log.e("entro aqui: ", "17");
                        arrayImagenes = new ArrayList<Map<String, String>>();
                        idLimpiarLista = Integer.parseInt(preguntasContestadas.get(position).getId());
                        Integer idPregunta = Integer.parseInt(preguntasContestadas.get(position).getId());
                        ArrayList<DBImagenes> sendImagenes = db.getImages(respuestaEnv.getId(), "enviar");
                        sizeArrayImage = sendImagenes.size();
                        Log.e("imagenesEnviadas", "envia imagenes" );
                        EnviarImagenes(idPregunta, sizeArrayImage, preguntaId, fecha_hora, respuestId,sendImagenes.size(), 0,sendImagenes, position, preguntasContestadas.get(position).getPreguntaTipoId(),respuestaEnv.get_ruta(),respuestaEnv.get_comentarios());
                    }
                    else if (preguntasContestadas.get(position).getPreguntaTipoId().equals("8")) {

                        // Photo answer: each pending image is uploaded through EnviarImagenes, and
                        // decodeResultImage chains to the next image.
                        arrayImagenes = new ArrayList<Map<String, String>>();
                        idLimpiarLista = Integer.parseInt(preguntasContestadas.get(position).getId());
                        Integer idPregunta = Integer.parseInt(preguntasContestadas.get(position).getId());
                        ArrayList<DBImagenes> sendImagenes = db.getImages(respuestaEnv.getId(), "enviar");
                        sizeArrayImage = sendImagenes.size();
                        // A type 8 question with no pending images posts its stored image list.
                        if(sendImagenes.size()>0) {
                            EnviarImagenes(idPregunta, sizeArrayImage, preguntaId, fecha_hora, respuestId, sendImagenes.size(), 0, sendImagenes, position, preguntasContestadas.get(position).getPreguntaTipoId(),respuestaEnv.get_ruta(),respuestaEnv.get_comentarios());
                        }
                        else{
                            db.updateEstatusImagen("" + idPregunta);
                            enviarRespuestaImagenes(idPregunta, fecha_hora, respuestId, position, "8");
                        }
                    }else if(preguntasContestadas.get(position).getPreguntaTipoId().equals("9")){
                        // Signature answer: the stored JPEG goes to save-file, and
                        // decodeResultFirma posts the returned file names as the answer.
                        respuestaEnv = db.respuestaUsuario(preguntasContestadas.get(position).getId(), preguntasContestadas.get(position).getPreguntaTipoId(), evento_id);
                        final Integer idPeguntaImageObt = Integer.parseInt(preguntasContestadas.get(position).getId());
                        String rutaJwns = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/save-file";

                        byte[] imagen=respuestaEnv.getImagen();
                        RequestParams params = new RequestParams();
                        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
                        params.put("modulo", evento_id);
                        params.put("pregunta_id",preguntaId);
                        params.put("file", new ByteArrayInputStream(imagen),"file.jpg");
                        params.put("language",MetodosRepo.Idioma());

                        final String fecha_hora2=fecha_hora;
                        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), rutaJwns, getResources().getString(R.string.enviandoinfo),new LoopInterface() {
                            @Override
                            public void tareaFinalizada(String respuesta) {
                                decodeResultFirma(respuesta,idPeguntaImageObt,preguntaId,fecha_hora2,position);
                            }
                        });

                        loopj.executeLoopjCall(params);

                    } else {
                        // Every other type posts its value to save-respuestas.
                        String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/save-respuestas";

                        String fecha = respuestaEnv.getFechaHora();
                        String respuesta_for = respuestaEnv.getRespuesta();
                        // An answer still "Sin respuesta" is sent as a single space.
                        if (respuesta_for.equals("Sin respuesta")) {
                            respuesta_for = " ";
                        } else {
                            if (preguntasContestadas.get(position).getPreguntaTipoId().equals("15")) {
                                // Comments stored as one comma-separated text are sent as a JSON
                                // array.
                                JSONArray jsoncomentario_array = new JSONArray(MetodosRepo.getArrayComentarios(respuesta_for));
                                respuesta_for = jsoncomentario_array.toString();
                            }
                        }

                        DBImagenes imagenes = new DBImagenes();
                        final Integer idPegunta = Integer.parseInt(preguntasContestadas.get(position).getId());
                        RequestParams data = new RequestParams();
                        data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
                        data.put("evento_usuario_id", evento_id);
                        data.put("Respuestas[pregunta_id]", preguntasContestadas.get(position).getId());
                        data.put("comentarios_adicional", respuestaEnv.get_comentarios());
                        data.put("Respuestas[valor]", respuesta_for);
                        // Solo el ultimo envio pide notificacion
                        if (preguntasContestadas.size() == 1 || position == (preguntasContestadas.size() - 1)){
                            data.put("notificarEnvio", "1");
                        }
                        try {
                            // Attaches the evidence photo stored under this question id. A
                            // question without one throws a NullPointerException, which is
                            // ignored.
                            data.put("evidencia_adicional", new ByteArrayInputStream(db.getImage(preguntasContestadas.get(position).getId()).getImagen()), "file.jpg");
                        } catch (NullPointerException ex) {

                        }
                        Log.e("respuestaID" + preguntasContestadas.get(position).getId(), "" + db.getImage(preguntasContestadas.get(position).getId()).getImagen());
                        data.put("Respuestas[fecha_hora]", fecha);
                        data.put("language", MetodosRepo.Idioma());

                        AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, new LoopInterface() {
                            @Override
                            public void tareaFinalizada(String respuesta) {
                                decodeResult(respuesta, "preguntas", idPegunta + "", position);
                            }
                        });

                        //Salvamos las respuestas de la evaluacion
                        loopj.executeLoopjCall(data);
                    }
                    validaFormulario = true;
                }
            }
        }else{
            Log.e("entro","else");
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }

    }

    /**
     * Uploads the image at index iteracion of sendImagenes to save-file. The reply goes to
     * decodeResultImage, which calls this again with the next index or posts the whole list after
     * the last image. Without a fast connection a message is shown and the chain stops.
     */
    public void EnviarImagenes(final int idPreguntaObt, final int sizeArray, final String preguntaId, final String fecha_hora, final String respuestId, final int totalImagenes, final int iteracion, final ArrayList<DBImagenes> sendImagenes, final int position,final String tipoPregunta,String ruta,String comentarios) {
        NetworkInfo networkInfo = Connectivity.getNetworkInfo(rootView.getContext());
        if (isNetworkConnected() && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
            String direccion = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/save-file";

            // The image id goes to the reply handler, which marks that image sent and stores its
            // returned path.
            final int imagenId = sendImagenes.get(iteracion).getId();
            byte[] imagen = sendImagenes.get(iteracion).getImagen();

            RequestParams data = new RequestParams();
            data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
            data.put("pregunta_id", preguntaId);
            data.put("comentarios_adicional", comentarios);
            data.put("modulo", evento_id);
            // Tipo 17 conserva la extension del archivo original
            if(tipoPregunta.equals("17")) {
                // The extension is the text after the last dot of the stored path, so a path
                // ending in final.pdf uploads as file.pdf.
                String[] array = ruta.split("\\.");
                Log.e("file: ","file."+array[array.length-1]);
                data.put("file", new ByteArrayInputStream(imagen),"file."+array[array.length-1]);
            }
            else {
                data.put("file", new ByteArrayInputStream(imagen),"file.jpg");
            }
            data.put("language", MetodosRepo.Idioma());
            LoopInterface lo = new LoopInterface() {
                @Override
                public void tareaFinalizada(String respuesta) {
                    decodeResultImage(respuesta,  idPreguntaObt, sizeArray, preguntaId,
                            fecha_hora,  imagenId + "",  respuestId + "",
                            sendImagenes.size(),  iteracion,  sendImagenes,  position, tipoPregunta);
                }
            };
            AsyncTaskLoopJ loopj = new AsyncTaskLoopJ(rootView.getContext(), direccion, lo);
            try {
                loopj.executeLoopjCallEnvio(data);
            } catch (Exception e) {
            }
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
        }
    }


    /**
     * Reads the finalizar-evento reply. The raw reply is wrapped as {"data": ...} so a JSON object
     * reply can be read by key. Status "1" shows the message and continues with the check-out. A
     * parse error shows errorimpactos.
     */
    public void decodeResultImpactos(String result) {
        Log.e("dataimpactos=>", result);
        String json = "{\"data\":" + result + "}";
        try {

            JSONObject json_data_string = new JSONObject(json);
            JSONObject json_data = json_data_string.getJSONObject("data");

            if (json_data != null) {
                String numeroEstatus = json_data.getString("estatus");
                String numeroMensaje = json_data.getString("mensaje");
                if (numeroEstatus.equals("1")) {
                    Toast.makeText(rootView.getContext(), numeroMensaje, Toast.LENGTH_LONG).show();
                    informacionCheckinYCheckOut("checkout");
                } else {
                    Toast.makeText(rootView.getContext(), numeroMensaje, Toast.LENGTH_LONG).show();
                }

            } else {
                showMessage(getString(R.string.conexionservidor), rootView.getContext());
            }

        }catch (JSONException e) {
            Log.e("JSONException E.:", e.toString());
            Toast.makeText(rootView.getContext(), getResources().getString(R.string.errorimpactos), Toast.LENGTH_LONG).show();
        }
    }

    //region Inforemacion de checkin y checkout
    //Decodificar resultados del giveaways
    public void decodeResultGiveaways(String mensaje) {
        String finalResult = "{\"data\":" + mensaje + "}";
        JSONObject mJsonobj;
        String estatus = "", respuesta;

        try {
            mJsonobj = new JSONObject(finalResult).getJSONObject("data");
            if (mJsonobj != null) {
                estatus = mJsonobj.getString("estatus");
                respuesta = mJsonobj.getString("mensaje");
                if (estatus.equals("1")) {
                    Toast.makeText(rootView.getContext(), respuesta, Toast.LENGTH_LONG).show();
                    agregarImpactos();
                } else {
                    Toast.makeText(rootView.getContext(), respuesta, Toast.LENGTH_LONG).show();
                }
            } else {
                MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext(), getResources().getString(R.string.app_name)).show();
            }
        } catch (JSONException e) {
            Log.e("JSONException E.:", e.toString());
            Toast.makeText(rootView.getContext(), getResources().getString(R.string.errorgiveaways), Toast.LENGTH_LONG).show();
        }
    }

    //region Validación para el envío de información.
    private void informacionCheckinYCheckOut(String tipo) {
        String checkValidadSend;
        if (tipo.equals("checkout")) {
            checkValidadSend = db.getCheckValidateEnviado(evento_id, "checkout");
            Log.e("Log: ", "checkout: " + db.getEstatusCheckOut(evento_id));
            Log.e("Log: ", "checkout: " + checkValidadSend);
            if (db.getEstatusCheckOut(evento_id).equals("1") && checkValidadSend.equals("no enviado")) {
                checkSendInfo("checkout");
            } else {
                if (tipoEnvio == 2) {
                    //array de peguntas con respuestas completa
                    //Si hay respuestas se mandan a Json y se envían
                    respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                    if (respuestasTotales > 0) onEnviarRespuestas();
                    else finalizarEvento(comentarios_finales);
                } else onEnviarRespuestas();
            }
        } else {
            checkSendInfo("checkin");
        }
    }
    //endregion

    //Marca la confirmación como enviada
    public void decodeResultConfirmar(String mensaje, String tipo) {
        db.updateCheckEnviado(MenuInicio.eventoID, "confirmar");
        Log.e("Log: ", "salio confirmar..");
        Log.e("Log ", "decodeResultConfirmar: " + mensaje);
    }

    //Decodificar los datos de checkin y checkout
    public void decodeResultCheckInYCheckOut(String mensaje, String tipoCheck) {
        String result = "{\"data\":" + mensaje + "}";
        JSONObject json;
        String estatus = "", mensajeServer = "", checkValidadSendCheckIn = "";
        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                mensajeServer = json.getString("mensaje");
                // Each success marks only its own kind, so the next step is decided from both
                // stored states.
                if (estatus.equals("1")) {
                    if (tipoCheck.equals("checkout")) db.updateCheckEnviado(evento_id, "checkout");
                    else db.updateCheckEnviado(evento_id, "checkin");

                    checkValidadSendCheckIn = db.getCheckValidateEnviado(evento_id, "checkin");
                    String checkValidadSendCheckOut = db.getCheckValidateEnviado(evento_id, "checkout");

                    if (!checkValidadSendCheckIn.equals("no enviado") && !checkValidadSendCheckOut.equals("no enviado")) {
                        if (tipoEnvio == 2) {
                            //array de peguntas con respuestas completa
                            //Si hay respuestas se mandan a Json y se envían
                            respuestasTotales = db.countAllPreguntasContestadas(formulario_id, evento_id, "parcial");
                            if (respuestasTotales > 0) onEnviarRespuestas();
                            else finalizarEvento(comentarios_finales);
                        } else onEnviarRespuestas();
                    }
                    else {
                        if (checkValidadSendCheckIn.equals("no enviado")) informacionCheckinYCheckOut("checkin");
                        else informacionCheckinYCheckOut("checkout");
                    }
                    Toast.makeText(rootView.getContext(), mensajeServer, Toast.LENGTH_LONG).show();
                } else {
                    informacionCheckinYCheckOut("checkout");
                }
            } else {
                MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext(), getResources().getString(R.string.app_name)).show();
            }
        } catch (JSONException e) {
            Toast.makeText(rootView.getContext(), "problemas al realizar el " + tipoCheck, Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    //region Decodifica los valores obtenidos del servicio json de respuestas de texto.
    public void decodeResult(String mensaje, String tipo, String id, int positionT) {
        String result = "{\"data\":" + mensaje + "}";
        String estatus, mensajeServer = "";
        Log.e("resultmisa", mensaje);
        JSONObject json;
        Log.e("mensajes=>", result);
        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                mensajeServer = json.getString("mensaje");
                // Every answer status is recorded, and progressDismiss looks for a "0" among them.
                if (tipo.equals("preguntas")) arrayCorrectos.add(estatus);

                if (estatus.equals("1")) {
                    if (tipo.equals("preguntas")) {
                        // ProgressTotal and ProgressValue count every processed question, sent or
                        // rejected, so progressDismiss sees the end of the list in either case.
                        ProgressTotal = (ProgressTotal + 1);
                        String idPregs = db.getPreguntasBYid(id);
                        pregYMensajeCorrectos = new DBPregunta();
                        pregYMensajeCorrectos.setNombre(idPregs);
                        idsRespuestaseCorrectas.add(pregYMensajeCorrectos);
                        progressBar.setProgress(++ProgressValue);
                        tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
                        tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
                        progressDismiss(ProgressValue);
                        // An accepted answer is marked sent so later sends skip it.
                        db.updateEstatusRespuestas(id, evento_id);
                        EnvioRespuestasTotales((positionT + 1));
                    }
                    else {
                        // Non-answer replies with status "1" mark the event's check-out.
                        db.updateCheckOut(evento_id);
                    }
                } else {
                    EnvioRespuestasTotales((positionT + 1));
                    Log.e("pregunta=>", "pregunta");
                    if (tipo.equals("preguntas")) {
                        ProgressTotal = (ProgressTotal + 1);
                        // A rejected answer keeps the question name and the server message for the
                        // error tab.
                        String idPregs = db.getPreguntasBYid(id);
                        pregYMensaje = new DBPregunta();
                        pregYMensaje.setNombre(idPregs);
                        pregYMensaje.setValorDefault(mensajeServer);
                        idsRespuestaseError.add(pregYMensaje);
                        progressDismiss(++ProgressValue);

                    } else
                        Toast.makeText(rootView.getContext(), "No se realizo checkout, realizarlo nuevamente porfavor!", Toast.LENGTH_LONG).show();
                }
                Log.e("idRepetido=>", idRepetido);
                Log.e("idRepetido", id);
                idRepetido = id;
            } else showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext());
        } catch (JSONException e) {
            // A reply that cannot be parsed still advances the progress and the chain, and the
            // final toast becomes the resend message.
            mensajeEnvioRespuestas = getResources().getString(R.string.reenviarrespuestas);
            EnvioRespuestasTotales((positionT + 1));
            progressBar.setProgress(++ProgressValue);
            tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
            tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
            progressDismiss(ProgressValue);
            Log.e("JSONException E.:", e.toString());
        }
    }
    //endregion

    //region Decodifica los valores obtenidos del servicio json de respuestas de imagen.
    public void decodeResultImage(
            String mensaje, final int IdPregunta, final int numFiles, final String cadena, final String fechahora,
            final String clavePimera, String idPreguntaObt, final int positionin, final int contEnvio,
            ArrayList<DBImagenes> arrayImagenes, final int positionpregunta, String catalogo_id) {

        String result = "{\"data\":" + mensaje + "}";
        Log.e("### MODRESULT:::>>", mensaje);
        Log.e("### MODRESULT:::>>", result);
        String estatus;
        JSONObject json;
        JSONObject mJsonobj = null;
        String file_name = "", normal = "", thumbnail = "", ruta = "";
        recorridoImage++;
        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                json.getString("mensaje");

                if (json.has("opciones")) {
                    if (!json.getString("opciones").equals("null")) {
                        mJsonobj = json.getJSONObject("opciones");
                    }
                }
                // Image statuses share arrayCorrectos with the answer replies, so one rejected
                // image makes progressDismiss show the tabs.
                arrayCorrectos.add(estatus);
                if (estatus.equals("1")) {
                    datImage = new HashMap<>(4);
                    file_name = mJsonobj.getString("file_name");
                    normal = mJsonobj.getString("normal");
                    // The device location at reply time is stored with each image.
                    GPSLocation mGPSLocation = MetodosRepo.getUbication(rootView.getContext());

                    String futLatitude = "" + mGPSLocation.getLatitude();
                    String futLongitud = "" + mGPSLocation.getLongitude();

                    datImage.put("file_name", file_name);
                    datImage.put("normal", normal);
                    //guardar latitude y longitude

                    if (!catalogo_id.equals("17")) {
                        thumbnail = mJsonobj.getString("thumbnail");
                        ruta = file_name + "," + normal + "," + thumbnail + "," + futLatitude + "," + futLongitud;
                        datImage.put("thumbnail", thumbnail);
                    } else ruta = file_name + "," + normal + "," + futLatitude + "," + futLongitud;

                    datImage.put("lat", futLatitude);
                    datImage.put("long", futLongitud);
                    this.arrayImagenes.add(datImage);
                    db.updateEstatusImagen(clavePimera);
                    db.updateRutaImagen(clavePimera, ruta);

                    Log.e("imagensGuardadas=>", this.arrayImagenes.toString());

                    // The last image is reached when the list size equals contEnvio + 1, for
                    // example contEnvio 2 with three images.
                    if (arrayImagenes.size() == (contEnvio + 1))
                        enviarRespuestaImagenes(IdPregunta, fechahora, idPreguntaObt, positionpregunta, catalogo_id);
                    else
                        EnviarImagenes(IdPregunta, numFiles, cadena, fechahora, idPreguntaObt + "", arrayImagenes.size(), (contEnvio + 1), arrayImagenes, positionpregunta, catalogo_id, respuestaEnv.get_ruta(), respuestaEnv.get_comentarios());
                }
                else {
                    // A rejected image that is not the last still lets the remaining images
                    // upload.
                    if (arrayImagenes.size() == (contEnvio + 1)) {
                        String idPregss = db.getPreguntasBYid(cadena);
                        pregYMensaje = new DBPregunta();
                        pregYMensaje.setNombre(idPregss);
                        idsRespuestaseError.add(pregYMensaje);
                        progressBar.setProgress(++ProgressValue);
                        tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
                        tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
                        progressDismiss((ProgressValue + 1));
                        Log.e("imagensGuardadasNo", "se acabo la lista" + ProgressTotal);
                        EnvioRespuestasTotales((positionpregunta + 1));
                    }
                    else {
                        EnviarImagenes(IdPregunta, sizeArrayImage, cadena, fechahora, idPreguntaObt + "", arrayImagenes.size(), (contEnvio + 1), arrayImagenes, positionpregunta, catalogo_id, respuestaEnv.get_ruta(), respuestaEnv.get_comentarios());
                    }
                    Log.e("imagensGuardadasNo=>", "no guardo");
                }
            }
            else {
                showMessage("Error de conexi\u00f3n con el Servidor.", rootView.getContext());
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed follows the same rule as a rejected image.
            if (arrayImagenes.size() == (contEnvio + 1)) {
                String idPregss = db.getPreguntasBYid(cadena);
                pregYMensaje = new DBPregunta();
                pregYMensaje.setNombre(idPregss);
                idsRespuestaseError.add(pregYMensaje);
                progressBar.setProgress(++ProgressValue);
                tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
                tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
                progressDismiss((ProgressValue + 1));
                Log.e("imagensGuardadasNo", "se acabo la lista" + ProgressTotal);
                EnvioRespuestasTotales((positionpregunta + 1));
            }
            else EnviarImagenes(IdPregunta, sizeArrayImage, cadena, fechahora, idPreguntaObt + "", arrayImagenes.size(), (contEnvio + 1), arrayImagenes, positionpregunta, catalogo_id, respuestaEnv.get_ruta(), respuestaEnv.get_comentarios());

            Log.e("JSONException E.:", e.toString());
        }
    }
    //endregion

    //region Enviar respues de imagenes
    public void enviarRespuestaImagenes(final int preguntaID, String fechahora_resp, String multiple, final int positionpregunta, String catalogo_id) {
        String urlEnviarRespuestasIMG;
        JSONArray jsonArray;
        //modreporting
        DBEventoUsuarioRespuestas comentario;
        comentario = db.getCoemntarios(String.valueOf(preguntaID), evento_id);
        //Cargar las imagenes desde la base de datos
        ArrayList<DBImagenes> cargarImagenes;
        if (catalogo_id.equals("17")) {
            Log.e("envioImg", "entro " + catalogo_id);
            cargarImagenes = db.getRutasFile(multiple);
        } else {
            Log.e("envioImg", "entro else");
            cargarImagenes = db.getRutas(multiple);
        }
        List<Map<String, String>> arrayImagenesEnvio = new ArrayList<>();
        for (int i = 0; i < cargarImagenes.size(); i++) {
            Map<String, String> dataImgUnc = new HashMap<>(4);
            // Each stored path is the comma list written by decodeResultImage. A photo path
            // a.jpg,n.jpg,t.jpg,1.5,2.5 gives file_name, normal, thumbnail, lat 1.5 and long 2.5;
            // a type 17 path has no thumbnail, so lat and long sit at indices 2 and 3.
            String[] rutasFull = cargarImagenes.get(i).getRutaImagen().split(",");
            if (catalogo_id.equals("17")) {
                //Solo se debe enviar una imagen y lleva lat y log.
                dataImgUnc.put("file_name", rutasFull[0]);
                dataImgUnc.put("normal", rutasFull[1]);
                dataImgUnc.put("lat", rutasFull[2]);
                dataImgUnc.put("long", rutasFull[3]);
            } else {
                dataImgUnc.put("file_name", rutasFull[0]);
                dataImgUnc.put("normal", rutasFull[1]);
                dataImgUnc.put("thumbnail", rutasFull[2]);
                dataImgUnc.put("lat", rutasFull[3]);
                dataImgUnc.put("long", rutasFull[4]);
            }
            // A file answer sends only its first stored entry; photo answers send all of them.
            if (catalogo_id.equals("17")) {
                if (i == 0) arrayImagenesEnvio.add(dataImgUnc);
            }
            else arrayImagenesEnvio.add(dataImgUnc);
        }
        jsonArray = new JSONArray(arrayImagenesEnvio);
        Log.e("arrayList=>", jsonArray.toString());
        String URLAmbiente = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente");
        urlEnviarRespuestasIMG = URLAmbiente + "api/save-respuestas";

        RequestParams data = new RequestParams();
        String tokenRegistrado = MetodosRepo.getPreference(rootView.getContext(), "Token_registered");
        data.put("Dispositivo[access_token]", tokenRegistrado);
        data.put("evento_usuario_id", evento_id);
        data.put("Respuestas[pregunta_id]", String.valueOf(preguntaID));
        data.put("Respuestas[valor]", jsonArray.toString());
        data.put("Respuestas[fecha_hora]", fechahora_resp);
        data.put("comentarios_adicional", "" + comentario.get_comentarios());
        //El token de acceso no se escribe en el log
        String datosLog = data.toString();
        if (tokenRegistrado != null && !tokenRegistrado.isEmpty()) datosLog = datosLog.replace(tokenRegistrado, "***");
        Log.e("dataEnvioRespIMG=>", datosLog);
        data.put("language", MetodosRepo.Idioma());

        new AsyncTaskLoopJ(rootView.getContext(), urlEnviarRespuestasIMG, new LoopInterface() {
            @Override
            public void tareaFinalizada(String result) {
                decodeResult(result, "preguntas", preguntaID + "", positionpregunta);
            }
        }).executeLoopjCall(data);
    }
    //endregion

    //region Decodifica el servicio json de respuesta de firma.
    public void decodeResultFirma(String mensaje, final int idPregunta, String idsesioncadena, String fecha_hora_res, final int position) {
        String result = "{\"data\":" + mensaje + "}";
        Log.w("### MODRESULT:::>>", result);
        String estatus;
        JSONObject json;
        JSONObject mJsonobj = null;

        try {
            json = new JSONObject(result).getJSONObject("data");
            if (json != null) {
                estatus = json.getString("estatus");
                json.getString("mensaje");

                if (json.has("opciones")) {
                    if (!json.getString("opciones").equals("null")) {
                        mJsonobj = json.getJSONObject("opciones");
                    }
                }

                if (estatus.equals("1")) {
                    Map<String, String> dataImg = new HashMap<>(2);
                    List<Map<String, String>> arrayImagenes = new ArrayList<>();

                    String file_name = mJsonobj.getString("file_name");
                    String normal = mJsonobj.getString("normal");
                    String thumbnail = mJsonobj.getString("thumbnail");

                    dataImg.put("file_name", file_name);
                    dataImg.put("normal", normal);
                    dataImg.put("thumbnail", thumbnail);
                    arrayImagenes.add(dataImg);
                    String URLAmbiente = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente");
                    String URL = URLAmbiente + "api/save-respuestas";

                    JSONArray jsonArray = new JSONArray(arrayImagenes);

                    RequestParams data = new RequestParams();
                    data.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
                    data.put("evento_usuario_id", evento_id);
                    data.put("Respuestas[pregunta_id]", String.valueOf(idPregunta));
                    data.put("Respuestas[valor]", jsonArray.toString());
                    data.put("Respuestas[fecha_hora]", fecha_hora_res);
                    data.put("language", MetodosRepo.Idioma());

                    new AsyncTaskLoopJ(rootView.getContext(), URL, new LoopInterface() {
                        @Override
                        public void tareaFinalizada(String result) {
                            decodeResult(result, "preguntas", idPregunta + "", position);
                        }
                    }).executeLoopjCall(data);
                } else {
                    Log.e("idPregunta", String.valueOf(idPregunta));
                    arrayCorrectos.add(estatus);
                    ProgressValue++;
                    progressDismiss(ProgressValue);
                    EnvioRespuestasTotales(position + 1);
                }
            } else {
                showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext());
            }
        } catch (JSONException e) {
            // A parse failure advances the progress and goes on with the next answer.
            mensajeEnvioRespuestas = getResources().getString(R.string.reenviarrespuestas);
            progressBar.setProgress(++ProgressValue);
            tvRespuestas.setText("" + ProgressValue + "/" + respuestasTotales);
            tvPorcentaje.setText("" + (ProgressValue * 100) / respuestasTotales);
            progressDismiss(ProgressValue);
            EnvioRespuestasTotales(position + 1);
            Log.e("JSONException E.:", e.toString());
        }
    }
    //endregion

    //region Verificación de estatus de disponibilidad de la aplicación para la conexión de internet.
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Same check with an explicit context, for code that runs from checkOut.
     */
    public boolean isNetworkConnected2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
    //endregion

	public void checkOut(Context context,String evento_id){

		 DataBaseHandler db = MenuInicio.db;
		 final String eventoID =evento_id;
		 if(db.getEstatusCheckOut(eventoID).equals("1")){
			 DBConfiguracionChecks informacionCheck = db.getInfoCheck(eventoID,"checkout");
			 if(informacionCheck.getFechaHora().equals("null")){
				 showMessage(getResources().getString(R.string.checkoutinfo), context);
			 }else{
				 // The formatted time is split on the space; the hour and minute come from the
				 // second part, and the dash-separated first part is reversed, so A-B-C shows as C
				 // B A.
				 String fechaHora= MetodosRepo.date(informacionCheck.getFechaHora(), "hrs");
				 String[] parts =  fechaHora.split(" ");
				 String[] parts2 =  parts[1].split(":");
				 String hora = parts2[0] + ":" + parts2[1];
				 String[] parts3 = parts[0].split("-");
				 String fecha2 = parts3[2]+" "+parts3[1]+" "+parts3[0];
				 showMessage(context.getResources().getString(R.string.checkoutinfo)+"\n"+context.getResources().getString(R.string.checkoutfecha)+" "+fecha2+" "+hora, context);

			 }

		 }else if(db.getCheckOutValidate(eventoID, "checkout") && !db.getEstatusCheckOut(eventoID).equals("0")){
			 DBConfiguracionChecks informacionCheck = db.getInfoCheck(MenuInicio.eventoID,"checkout");
			 if(informacionCheck.getFechaHora().equals("null")){
				 showMessage(context.getResources().getString(R.string.checkoutinfo), context);
			 }else{
				 String fechaHora= MetodosRepo.date(informacionCheck.getFechaHora(), "hrs");
				 String[] parts =  fechaHora.split(" ");
				 String[] parts2 =  parts[1].split(":");
				 String hora = parts2[0] + ":" + parts2[1];
				 String[] parts3 = parts[0].split("-");
				 String fecha2 = parts3[2]+" "+parts3[1]+" "+parts3[0];
				 showMessage(context.getResources().getString(R.string.checkoutinfo)+"\n"+context.getResources().getString(R.string.checkoutfecha)+" "+fecha2+" "+hora, context);
			 }
		 }else if(db.getCheckOutValidate(eventoID, "checkout") && db.getEstatusCheckOut(eventoID).equals("0")){
				// The current time is saved on the stored check-out before asking. Offline, a "no
				// enviado" record is added with the location read here, to be sent later by the
				// send chain.
				String datestring2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				GPSLocation ubicacion = MetodosRepo.getUbication(context);
				String latitud = ubicacion.getLatitude()+"";
				String longitud = ubicacion.getLongitude() + "";
				db.updateCheckOutFechaHora(eventoID,"checkout",datestring2);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(false);
				builder.setMessage(context.getResources().getString(R.string.checkouttitulo));
				builder.setTitle(context.getResources().getString(R.string.app_name));
				builder.setPositiveButton(context.getResources().getString(R.string.aceptar),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								NetworkInfo networkinfo = Connectivity.getNetworkInfo(context);
								if (isNetworkConnected2(context) && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
									checkSendInfoCheckOut(context,eventoID);
								}else{
									db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), MenuInicio.eventoID, longitud, latitud, "checkout", "no enviado", datestring2));
									db.updateCheckOut(MenuInicio.eventoID);
									Toast.makeText(context, context.getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();
								}
							}
						});builder.setNegativeButton(context.getResources().getString(R.string.Cancelar),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				builder.show();
			}
		else{
				 // The time is taken when the dialog is built and reused when the record is stored
				 // again below.
				 String datestring = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				 GPSLocation ubicacion = MetodosRepo.getUbication(context);
				 ubicacion.getLatitude();
				 ubicacion.getLongitude();
				 final String fecha = datestring;
				 AlertDialog.Builder builder = new AlertDialog.Builder(context);
				 builder.setCancelable(false);
				 builder.setMessage(context.getResources().getString(R.string.checkouttitulo));
				 builder.setTitle(context.getResources().getString(R.string.app_name));
				 builder.setPositiveButton(context.getResources().getString(R.string.aceptar),
						 new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								GPSLocation ubicacion = MetodosRepo.getUbication(context);
								String latitudActual =  ubicacion.getLatitude()+"";
								String longitudActual = ubicacion.getLongitude()+"";
								NetworkInfo networkinfo;
								// With GPS on, 0.0 for either coordinate counts as no fix. A valid
								// fix is kept in preferences as the fallback for later attempts.
								if(ubicacion.getGps()){
									if(!latitudActual.equals("0.0") && !longitudActual.equals("0.0")){
										String fechaCheckout = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
										MetodosRepo.setPreference(context,"latitud",latitudActual);
										MetodosRepo.setPreference(context,"longitud",longitudActual);
										db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), eventoID, longitudActual, latitudActual, "checkout", "no enviado", fechaCheckout));
										networkinfo = Connectivity.getNetworkInfo(context);
										try{
											// The toast shows only when there is neither a network
											// nor a fast connection. A NullPointerException from
											// missing network info is ignored.
											if (!isNetworkConnected2(context) && !Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
												Toast.makeText(context, getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();
											}
										}catch (NullPointerException e){
										}
										db.updateCheckOut(eventoID);
									}else{
										AlertDialog.Builder mensajeGPS = MetodosRepo.showMessage(context.getResources().getString(R.string.sinubicaciondisposititvo), context, context.getResources().getString(R.string.app_name));
										// after several failed attempts, the checkout is stored with the last saved coordinates
										if(intentosCheckout >3){
											// intentosCheckout counts from 0, so the fifth tap
											// without a fix stores the check-out with the last
											// saved coordinates.
											String fechaCheckout2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
											Log.e("pefi","pefi"+eventoID);
											db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), eventoID, MetodosRepo.getPreference(context,"longitud"),MetodosRepo.getPreference(context,"latitud"), "checkout", "no enviado", fechaCheckout2));
											Toast.makeText(context, context.getResources().getString(R.string.sinubicaciondisposititvocontinuar), Toast.LENGTH_LONG).show();
											db.updateCheckOut(eventoID);
										}else{
											mensajeGPS.show();
										}
										intentosCheckout += 1;
									}
								}else{
									// With GPS off, a check-out is stored only when both
									// coordinates are nonzero; otherwise nothing is stored.
									if(!latitudActual.equals("0.0") && !longitudActual.equals("0.0")){
										String fechaCheckout = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
										MetodosRepo.setPreference(context,"latitud",latitudActual);
										MetodosRepo.setPreference(context,"longitud",longitudActual);
										db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), eventoID, longitudActual, latitudActual, "checkout", "no enviado", fechaCheckout));
										networkinfo = Connectivity.getNetworkInfo(context);
										try{
											if (!isNetworkConnected() && !Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
												Toast.makeText(context, getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();
											}
										}catch (NullPointerException e){
										}
										db.updateCheckOut(eventoID);
									}
								}
								// Nothing more is done when no branch stored a check-out. Else,
								// on a slow or absent network, the "no enviado" row is stored
								// again with the same coordinates and the time captured when the
								// dialog was built.
								if(!db.getCheckOutValidate(eventoID, "checkout")) return;
								networkinfo = Connectivity.getNetworkInfo(context);
								if(isNetworkConnected2(context) && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
									checkSendInfoCheckOut(context,eventoID);
								}else{
									db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), MenuInicio.eventoID, MetodosRepo.getPreference(context,"longitud"), MetodosRepo.getPreference(context,"latitud"), "checkout", "no enviado", fecha));
									db.updateCheckOut(MenuInicio.eventoID);
								}
							 }

						 });
				 builder.setNegativeButton(context.getResources().getString(R.string.Cancelar),
						 new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								 dialog.cancel();
							 }
						 });
				 builder.show();
		 }

	 }
	/**
	 * Posts confirmar-asistencia for the event-user row found from MenuInicio's event and point
	 * ids. Any reply marks the confirmation as sent and continues with the check-in.
	 */
	public void confirmarendInfo(){
		DBEventoUsuario accionEvento = db.accionEvento(MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
		Log.e("Log: ", "evento_usuario_id: confirmar"+ accionEvento.getId());
		db.getInfoCheck(MenuInicio.eventoID,"confirmar");
		String urlconfirmar = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/confirmar-asistencia";
		Connectivity.getNetworkInfo(rootView.getContext());
		db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID), Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(),"idUsuario")), Integer.parseInt(MenuInicio.puntoID) ).intValue();
		RequestParams params = new RequestParams();
		params.put("evento_usuario_id", accionEvento.getId());
		params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(),"Token_registered"));
		params.put("language", MetodosRepo.Idioma());
		final String textalert = getResources().getString(R.string.enviandoinfo);
		AsyncTaskLoopJ confimarEvento  = new AsyncTaskLoopJ(rootView.getContext(),urlconfirmar, textalert, new LoopInterface() {
			@Override
			public void tareaFinalizada(String jsonresult) {
				db.updateCheckEnviado(accionEvento.getId(),"confirmar");
				Log.e("Log: ", "salio confirmar..");
				informacionCheckinYCheckOut("checkin");
			}
		});
		confimarEvento.executeLoopjCall(params);
	}

	/**
	 * With a fast connection it either continues to the answers, when both checks are already
	 * sent, or posts the stored check-out or check-in record and lets decodeResultCheckInYCheckOut
	 * choose the next step. Without one it only shows a message.
	 */
	public void checkSendInfo(final String check){
		NetworkInfo networkinfo = Connectivity.getNetworkInfo(rootView.getContext());
		DBEventoUsuario accionEvento =db.accionEvento(MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
		if(isNetworkConnected() && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
			String validateCheckin = db.getCheckValidateEnviado(accionEvento.getId(),"checkin");
			String validateCheckout = db.getCheckValidateEnviado(accionEvento.getId(),"checkout");
				// A final send with nothing pending finishes the event instead of sending answers.
				if (validateCheckin.equals("enviado") && validateCheckout.equals("enviado")) {
					if(tipoEnvio == 2){

						respuestasTotales = db.countAllPreguntasContestadas(formulario_id,evento_id,"parcial");
						if(respuestasTotales > 0){
							onEnviarRespuestas();
						}else{
							finalizarEvento(comentarios_finales);
						}
					}else{
						onEnviarRespuestas();
					}
				} else {
					DBConfiguracionChecks infoCheck;
					String url;
					final String check2 = check;
					// The check-out record is read by MenuInicio.eventoID; the check-in record by
					// the event-user id.
					if (check.equals("checkout")) {
						infoCheck = db.getInfoCheck(MenuInicio.eventoID, "checkout");
						url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/checkout";
					} else {
						infoCheck = db.getInfoCheck(accionEvento.getId(), "checkin");
						url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/checkin";
					}
					Log.e("Log: ", "evento_usuario_id: " + accionEvento.getId());
					RequestParams params = new RequestParams();
					params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
					params.put("evento_usuario_id", accionEvento.getId());
					params.put("coordenadas[longitud]", infoCheck.getLongitud());
					params.put("coordenadas[latitud]", infoCheck.getLatitud());
					params.put("fecha_hora", infoCheck.getFechaHora());
					params.put("language", MetodosRepo.Idioma());
					AsyncTaskLoopJ asyncInfoCheckin = new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
						@Override
						public void tareaFinalizada(String jsonresult) {
							decodeResultCheckInYCheckOut(jsonresult, check2);
						}
					});
					asyncInfoCheckin.executeLoopjCall(params);
				}
		}else {
			MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
		}
	}

	/**
	 * Posts finalizar-evento with the event id, the event-user id, the point id and the closing
	 * comments. The reply goes to decodeResultFinalizarEvento. Without a fast connection it only
	 * shows a message.
	 */
	public void finalizarEvento(String comentarios){
		NetworkInfo networkinfo = Connectivity.getNetworkInfo(rootView.getContext());
		if(isNetworkConnected() && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
			String url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/finalizar-evento";
			String evento_id_s = db.getEventoId(evento_id);
			db.getTipoEvento(evento_id_s);

			RequestParams params = new RequestParams();
			params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
			params.put("evento_id", evento_id_s);
			params.put("evento_usuario_id", evento_id);
			params.put("evento_punto_id", MenuInicio.puntoID);
			params.put("evento_punto_comentarios", comentarios);
			params.put("language", MetodosRepo.Idioma());
			Log.e("finalizar", params.toString());

			AsyncTaskLoopJ asyncfinalizar = new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
				@Override
				public void tareaFinalizada(String jsonresult) {
					Log.e("finalizar", jsonresult);
					decodeResultFinalizarEvento(jsonresult);
				}
			});
			asyncfinalizar.executeLoopjCall(params);
		}else {
			MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
		}
	}

	/**
	 * On status "1", a final send marks the event as finished locally and deletes its
	 * notification, then MenuInicio is started again. The server message is shown in both cases.
	 */
	public void decodeResultFinalizarEvento(String jsonresult) {
		String json = "{\"data\":" + jsonresult + "}";
		JSONObject jsonresult_obj;
		try {
			jsonresult_obj = new JSONObject(json).getJSONObject("data");
			if (jsonresult_obj != null) {
				String estatus = jsonresult_obj.getString("estatus");
				String mensaje = jsonresult_obj.getString("mensaje");
				if (estatus.equals("1")) {
					Log.e("tipoEvento=>", "" + tipoEnvio);
					if (tipoEnvio == 2){
						db.updateEstatusIdEvento(evento_id);
						db.deleteNotificacion(rootView.getContext(),evento_id);
					}
					Intent i = new Intent();
					i.setClass(rootView.getContext(), MenuInicio.class);
					startActivity(i);
				}
				Toast.makeText(rootView.getContext(), mensaje, Toast.LENGTH_LONG).show();
			} else {
				MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext(), getResources().getString(R.string.app_name)).show();
			}
		} catch (JSONException e) {
			Log.e("JSONException E.:", e.toString());
		}
	}

	/**
	 * Runs after each processed answer and acts only once ProgressValue equals respuestasTotales,
	 * for example on the third of three. Any status "0", or no status at all, shows tabs listing
	 * the unsent and sent questions and resets the counters. Otherwise the progress dialog closes;
	 * a final send then finishes the event, and a partial send returns to MenuInicio.
	 */
	public void progressDismiss(int idRespuesta){
			if (respuestasTotales==ProgressValue) {
				if(arrayCorrectos.contains("0") || arrayCorrectos.isEmpty()){
					ArrayList<DBPregunta> arrayListE = idsRespuestaseError;
					ArrayList<DBPregunta> arrayListC = idsRespuestaseCorrectas;
					String n1 = "";
					String n2 = "";
					for (int i = 0; i < arrayListE.size(); i++){
						n1 = n1.concat("\n-" + arrayListE.get(i).getNombre());
					}
					for (int i = 0; i < arrayListC.size(); i++){
						n2 = n2.concat("\n-" + arrayListC.get(i).getNombre());
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
					LayoutInflater inflater = getLayoutInflater();
					View dialoglayout = inflater.inflate(R.layout.tabs_envio_respuestas, null);
					builder.setView(dialoglayout);
					builder.setPositiveButton(getResources().getString(R.string.Cerrar),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					builder.show();
					TabHost tabHost = (TabHost)dialoglayout.findViewById(android.R.id.tabhost);
					TextView textView1 =(TextView)dialoglayout.findViewById(R.id.textView1);
					TextView textView2 =(TextView)dialoglayout.findViewById(R.id.textView2);
					textView1.setText(n1);
					textView2.setText(n2);
					tabHost.setup();
					TabHost.TabSpec spec1=tabHost.newTabSpec("mitab1");
					spec1.setContent(R.id.tab1);
					spec1.setIndicator(getResources().getString(R.string.respuestasvalnoenviadas));
					tabHost.addTab(spec1);
					TabHost.TabSpec spec3=tabHost.newTabSpec("mitab2");
					spec3.setContent(R.id.tab2);
					spec3.setIndicator(getResources().getString(R.string.respuestasvalenviadas));
					tabHost.addTab(spec3);
					tabHost.setCurrentTab(0);
					ProgressTotal = 0;
					ProgressValue = 0;
					arrayCorrectos.clear();
				}else{
					mProgressDialog.dismiss();
					if(tipoEnvio == 2){
						finalizarEvento(comentarios_finales);
					}else{
						Intent i = new Intent();
						i.setClass(rootView.getContext(), MenuInicio.class);
						startActivity(i);
					}
					Toast.makeText(rootView.getContext(), mensajeEnvioRespuestas,Toast.LENGTH_LONG).show();
				}
			}else{
				Log.e("dismiss=>", "aun no terminan las respuestas");
			}
	}

	/**
	 * Adds or removes an option index, kept as text, in checksTrue. "remover" removes it; any
	 * other tipo adds it. The index is zero-based to match the accept handler, so option 2 enters
	 * as "2".
	 */
	public void checkListaBoolean(int idPregunta, String tipo){
	  if (tipo.equals("remover")){
		  checksTrue.remove("" + idPregunta);
	  }else{
		  checksTrue.add("" + idPregunta);
	  }
		Log.e("lista",checksTrue.toString());
	}
	/**
	 * Marks the camera as usable in preferences.
	 */
	public void onPermissionsGranted(final int requestCode) {
		MetodosRepo.setPreference(rootView.getContext(),"camera","correcto");
	}

    @Override
    public void onAttach(Activity activity) {
        // The cast requires a FragmentActivity host.
        contextNew = (FragmentActivity) activity;
        super.onAttach(activity);
    }


    /**
     * Adds one comment to the open comments question. The new text is joined to the stored text
     * with a comma, so "bien" plus "ok" becomes "bien,ok". It is saved with the current dialog's
     * question, type and event. The row is marked the first time, and the comments list in
     * dialogView is rebuilt.
     */
    public void dialogAddComentario(final Activity activityy, final String evento_id){

        final View viewNew = activityy.getLayoutInflater().inflate(R.layout.agregar_comentario, null);
        final Dialog dialogComentario = new Dialog(activityy);

        dialogComentario.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogComentario.setContentView(viewNew);
        dialogComentario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btnCancelar = (TextView) viewNew.findViewById(R.id.tvCancelarComentario);
        TextView btnAceptar = (TextView) viewNew.findViewById(R.id.tvAceptarComentario);
        final EditText comentario = (EditText) viewNew.findViewById(R.id.etComentario);
        comentario.requestFocus();
        InputMethodManager imm = (InputMethodManager) activityy.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        final TextView mensajeValidacion = (TextView) viewNew.findViewById(R.id.mensajeValidacion);

        dialogComentario.show();

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogComentario.dismiss();

            }
        });



        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored answer is read again here, so comments added earlier in this dialog
                // are included.
                DBEventoUsuarioRespuestas resp = db.respuestaUsuario("" + idPregunta, "" + type, evento_id);

                if(comentario.getText().toString().trim().isEmpty()){
                    mensajeValidacion.setText(activityy.getResources().getString(R.string.respuesta_vacia));
                }
                else{
                    SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDate = fecha.format(new Date());

                    // The field respuesta created by preguntaAmostrar is reused, so this must run
                    // from that dialog.
                    respuesta.setFechaHora(currentDate);
                    respuesta.setId(resp.getId());
                    if(!resp.getRespuesta().equals("Sin respuesta")){
                        String ejemplo = resp.getRespuesta()+","+comentario.getText().toString();
                        respuesta.setTexto(ejemplo);
                        // "update" is passed as the marker when text was stored, "Sin respuesta"
                        // for the first comment.
                        respuesta.setSaveOrUpdate("update");
                    }else{
                        respuesta.setTexto(comentario.getText().toString());
                        respuesta.setSaveOrUpdate("Sin respuesta");
                    }


                    if(!listaRespuestasTemporal.contains(positionRow)){
                        mAdapter.notifyItemChanged(positionRow);
                        listaRespuestasTemporal.add(positionRow);
                        // mAdapterEventos puede no existir todavía
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception e) {

                        }
                    }

                    respuesta.setPreguntaId(idPregunta);
                    respuesta.setEventoUsuarioId(evento_id);
                    respuesta.setTipoPregunta(""+type);

                    db.addUsuarioRespuesta(respuesta);

                    String respuestaMutiple = resp.getRespuesta();
                    ArrayList<String> comentarios;

                    if(respuestaMutiple.equals("Sin respuesta"))
                        respuestaMutiple = comentario.getText().toString();
                    else
                        respuestaMutiple = respuestaMutiple+","+comentario.getText().toString();


                    comentarios = MetodosRepo.getComentarios(respuestaMutiple);
                    Log.e("comentariosAdd=>", ""+resp.getRespuesta());

                    mRecyclerComentarios = (RecyclerView) dialogView.findViewById(R.id.recyclerComentarios);
                    mRecyclerComentarios.setHasFixedSize(false);

                    ComentariosAdapter mAdapter = new ComentariosAdapter(activityy, comentarios);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activityy);
                    mRecyclerComentarios.setLayoutManager(mLayoutManager);
                    mRecyclerComentarios.setAdapter(mAdapter);

                    dialogComentario.dismiss();
                }
            }
        });

    }

    public void saveFile(String primera, final Context context){
    }

    /**
     * Loads an image from URLAmbiente plus path into a new ImageView. Picasso fills it in the
     * background, so the view returns before the image arrives. A malformed URL throws
     * MalformedURLException, an IOException. The thread policy is changed to permit all
     * operations.
     */
    public static ImageView getImageView(FragmentActivity activity, String path, Context context) throws IOException {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        URL newurl = new URL(MetodosRepo.getPreference(context, "URLAmbiente")+path);
        Log.e("url",MetodosRepo.getPreference(context, "URLAmbiente")+path);
        ImageView imageView = new ImageView(activity);

        Picasso.get().load(String.valueOf(newurl)).into(imageView);

        return imageView;

    }


    /**
     * Posts the stored check-out record of the event with its coordinates and time.
     * decodeResultCheckout handles the reply.
     */
    public void checkSendInfoCheckOut(final Context context, final String evento_id) {

        DataBaseHandler db = MenuInicio.db;
        String url = MetodosRepo.getPreference(context, "URLAmbiente") + "api/checkout";

        RequestParams params = new RequestParams();
        DBConfiguracionChecks getConfiguracion = db.getInfoCheck(evento_id, "checkout");

        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(context, "Token_registered"));
        params.put("evento_usuario_id", getConfiguracion.getEventoId());
        params.put("coordenadas[longitud]", getConfiguracion.getLongitud());
        params.put("coordenadas[latitud]", getConfiguracion.getLatitud());
        params.put("fecha_hora", getConfiguracion.getFechaHora());
        params.put("language", MetodosRepo.Idioma());

        AsyncTaskLoopJ tarea = new AsyncTaskLoopJ(context, url, new LoopInterface() {
            @Override
            public void tareaFinalizada(String result) {
                decodeResultCheckout(result, context, evento_id);
            }
        });

        tarea.executeLoopjCall(params);


    }

    /**
     * On status "1", marks the check-out as sent and updates the event's check-out state. The
     * server message is shown in both cases; a parse error is only logged.
     */
    public void decodeResultCheckout(String resultado, Context context,final String evento_id){

        String modresult= "{\"data\":"+ resultado +"}";
        Log.w("### MODRESULT:::>>", modresult);

        try {
            JSONObject jObject = new JSONObject(modresult);
            JSONObject response = jObject.getJSONObject("data");
            if (response != null){

                String estatus = response.getString("estatus");
                String mensaje = response.getString("mensaje");

                if (estatus.equals("1")){

                    db.updateCheckEnviado(evento_id, "checkout");
                    db.updateCheckOut(evento_id);

                    Toast.makeText(context, ""+mensaje, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, "" +mensaje, Toast.LENGTH_LONG).show();
                }

            }else{
                String mensaje = context.getResources().getString(R.string.conexionservidor);
                showMessage(mensaje, context);
            }
        } catch (JSONException e) {
            Log.e("JSONException E.:", ""+e);
        }

    }


    /**
     * After every edit, mensajeVacio enables or disables accept.
     */
    public TextWatcher watcher(final EditText campo, final Button aceptar, final Context context){
        TextWatcher textWatcher =new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("info","cambia");
            }

            @Override
            public void afterTextChanged(Editable s) {
                mensajeVacio(campo, aceptar, context);
            }
        };
        return textWatcher;

    }

    /**
     * Accept is enabled only while the field has non-blank text; whitespace-only input keeps it
     * disabled.
     */
    public void mensajeVacio(EditText campo, Button aceptar, Context context){
        if(campo.getText().toString().trim().isEmpty()) {
            aceptar.setEnabled(false);
            aceptar.setBackgroundColor(context.getResources().getColor(R.color.azulclaro));
        }else{
            aceptar.setEnabled(true);
            aceptar.setBackgroundColor(context.getResources().getColor(R.color.colorTitulo));
        }
    }
}
