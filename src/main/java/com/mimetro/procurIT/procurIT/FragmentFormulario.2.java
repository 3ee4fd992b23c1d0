package com.mimetro.procurIT.procurIT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.CheckAdapter;
import com.mimetro.procurIT.globals.ComentariosAdapter;
import com.mimetro.procurIT.globals.FileSelector;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.SpinnerAdapter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that builds one fullscreen dialog per question, choosing a layout from the numeric
 * question type id, and saves the answer through DataBaseHandler when the user accepts. Most state
 * sits in instance fields and in MenuInicio statics that every call overwrites, so only the
 * question opened last is reflected there.
 */
public class FragmentFormulario extends Fragment {
    /**
     * Static, so it points at the validation label of whichever dialog last failed the empty
     * check.
     */
    public static TextView input_layout_validacion;
    public static TextView itemsSelect;
    private Integer maxCaracteresComentarioAdicional;

    public static FormularioRecyclerAdapter mAdapter;

    List<Map<String, String>> arraySelect;
    List<Map<String, String>> arrayBooleanResp;

    /**
     * Row positions already refreshed in the question list; a row is notified only the first time
     * it is answered.
     */
    public static ArrayList<Integer> listaRespuestasTemporal;
    Integer positionRow;
    Integer positionEvento;

    DataBaseHandler db;

    DBEventoUsuarioRespuestas getRespuesta;
    DBEventoUsuarioRespuestas respuesta;

    Dialog dialogAlert;

    View dialogView;

    int type;
    String id;
    String idPregunta;
    String evento_id;
    String pedirCommentario;
    String maxImage;

    Boolean empty;

    ListView listViewBoolean;

    public static RatingBar rating;

    ArrayList<DBPregunta> multicheck;
    /**
     * Zero-based option indices, as strings, for the multi-check question (type 13). The list is
     * static, filled when a stored answer is loaded and cleared after each accept of that type.
     */
    public static ArrayList<String> checksTrue = new ArrayList<>();

    Activity activity;

    Spinner spPreguntalist;

    Context context;

    Button eliminar;

    TextView etPregFlotante;
    TextView pregComentario;
    TextView pregEntero;
    TextView tvFormulario;

    TimePicker tiempo;

    double width;
    double height;

    boolean fileExiste;

    private RecyclerView mRecyclerComentarios;

    Boolean tomoEvidencia;

    Boolean escribioComentario;

    String rutaArchivo;

    /**
     * Builds and shows the dialog for one question. position is zero-based, and totalPreguntas is
     * only used for the "/n" counter. The type id must parse as an integer; an id with no case
     * keeps the plain text layout.
     */
    public void preguntaAmostrar(final DBPregunta infopregunta, int position, int totalPreguntas, final Context context, LayoutInflater layoutInflater, String evento_id, final FragmentActivity fragmentActivity) {
        final EditText resultFile;

        // Mirrored into MenuInicio so code outside this dialog can read the current row and answer
        // object.
        positionRow = position;
        MenuInicio.positionRow = position;
        activity = fragmentActivity;
        // Fresh answer object per opening; only the fields set by the accept handler for this type
        // are filled.
        respuesta = new DBEventoUsuarioRespuestas();
        MenuInicio.respuesta = respuesta;

        // Cancelable, so back closes the dialog without saving, the same as the cancel button.
        dialogAlert = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialogAlert.setCancelable(true);

        db = new DataBaseHandler(context);

        // Every type other than 1 re-inflates dialogView below, so the views found from this first
        // layout (etPregTexto, forTxt, imgPregunta) only matter for type 1.
        dialogView = layoutInflater.inflate(R.layout.pregunta_texto, null);

        // Throws NumberFormatException if the stored type id is not numeric.
        type = Integer.parseInt(infopregunta.getPreguntaTipoId());
        String nombre = infopregunta.getNombre();
        infopregunta.getSolicitarComentario();
        Log.e("test_evidencia", "->" + infopregunta.getSolicitarEvidencia());
        idPregunta = infopregunta.getId();
        // Reads the stored answer for this question and event. The answer text "Sin respuesta" is
        // the marker for an unanswered question, and every case below tests for it.
        getRespuesta = db.respuestaUsuario(infopregunta.getId(), infopregunta.getPreguntaTipoId(), evento_id);
        MenuInicio.getRespuesta = getRespuesta;
        MenuInicio.evento_id = evento_id;


        Log.e("pedirComentario ", getRespuesta.get_comentarios() + "");
        // Seeds the additional comment with the stored one, so reopening a question keeps its
        // comment unless the user replaces it.
        pedirCommentario = getRespuesta.get_comentarios();

        EditText etPregTexto = dialogView.findViewById(R.id.etPregTexto);
        Button forTxt = dialogView.findViewById(R.id.btAceptar);
        // The watcher is given the accept button, so that it can follow the text field's content.
        etPregTexto.addTextChangedListener(watcher(etPregTexto , forTxt, context));
        final TextView tvFormulario = dialogView.findViewById(R.id.tvFormulario);
        TextView tvTituloPregunta = dialogView.findViewById(R.id.tvTituloPregunta);

        final ImageView imgPregunta = dialogView.findViewById(R.id.imageDescripcion);
        imgPregunta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                try {
                    // If loading the description image throws, the dialog still opens with only
                    // the description text. The same pattern repeats in every case below.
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
        // One case per question type. Each case inflates its layout, wires the description image,
        // the camera or comment buttons, and pre-fills the saved answer.
        switch (type) {
            case 1:
                // When a saved answer exists it is shown and the accept button gets the active
                // colour. Otherwise the button starts grey and disabled.
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    etPregTexto.setText(getRespuesta.getRespuesta());
                    forTxt.setBackgroundColor(context.getResources().getColor(R.color.azulclaro));
                } else {
                    forTxt.setBackgroundColor(context.getResources().getColor(R.color.colorTitulo));
                    forTxt.setEnabled(false);
                }

                Button comment = (Button) dialogView.findViewById(R.id.comment);
                comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Comment editor, pre-filled with the current comment. A non-empty entry
                        // replaces pedirCommentario in memory only. It is persisted with the
                        // answer on accept.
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
                                // Empty input keeps the previous comment and shows a toast
                                // instead.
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
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These ids are copied into MenuInicio statics before the capture starts.
                        // Each press overwrites them, so only the latest question is held.
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onTomarFotoPregunta(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                        tomoEvidencia = true;
                    }
                });

                break;

            case 2:
                // Integer answer. pregEntero is kept as a field because the accept listener reads
                // it after this switch.
                dialogView = layoutInflater.inflate(R.layout.pregunta_entero, null);
                MenuInicio.dialogView = dialogView;
                Button forEntero = (Button) dialogView.findViewById(R.id.btAceptar);
                Button camera2 = (Button) dialogView.findViewById(R.id.fotoCamara);

                pregEntero = (TextView) dialogView.findViewById(R.id.etPregEntero);
                // Same view as pregEntero. This typed reference is only used to attach the
                // watcher.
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

                // Same pre-fill rule as type 1: show the stored value and enable accept, or start
                // disabled.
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
                // Boolean answer. It is never reported as empty on accept, because one radio
                // button is always checked.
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
                // Stored "1" checks the true button. Anything else, including "Sin respuesta",
                // pre-selects false.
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
                // Decimal answer. It reuses the etPregTexto id from this layout, separate from the
                // type 1 field.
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
                // Kept as a field so the accept listener can read it after dialogView is no longer
                // the local in use.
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
                // Date answer shown as spinners only.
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
                // setBottom changes the bottom edge before layout, and the next layout pass
                // replaces it.
                fechas.setBottom(2);

                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    // Expects the stored form "yyyy-MM-dd" with a zero-padded month and day, as
                    // the accept handler writes it. A part below 10 has its leading zero removed
                    // before parsing, e.g. "05" becomes "5" and then 5.
                    String[] resp = getRespuesta.getRespuesta().split("-");
                    int a = Integer.parseInt((Integer.parseInt(resp[1]) < 10) ? resp[1].substring(1) : resp[1]);
                    // DatePicker months are zero-based, hence a - 1: stored month 05 is shown as
                    // index 4.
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
                // Time answer in a 24-hour picker.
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
                // Defaults to 00:00 when there is no stored answer.
                tiempo.setCurrentMinute(0);
                tiempo.setCurrentHour(0);
                tiempo.setIs24HourView(true);
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    // Expects "HH:mm", e.g. "09:05" sets hour 9 and minute 5.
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
                // Date-and-time answer. Unlike type 5, the date is shown as a calendar view rather
                // than spinners.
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
                fechaTiempoDate.setCalendarViewShown(true);
                fechaTiempoDate.setSpinnersShown(false);
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    // Expects "yyyy-MM-dd HH:mm", split on the single space into date and time
                    // parts, which then use the same parsing as types 5 and 6.
                    String[] fechaHoraResp = getRespuesta.getRespuesta().split(" ");

                    String[] fecha = fechaHoraResp[0].split("-");
                    String[] tiempo2 = fechaHoraResp[1].split(":");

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
                // Sets the "camera" preference to "correcto", which is read again just before the
                // dialog is shown.
                MetodosRepo.setPreference(context, "camera", "correcto");
                // Photo answer. Images are stored and removed through the gallery helpers, so
                // accept only closes the dialog.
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
                // Static, and passed to every camera or gallery call. For other types it still
                // points at the label of the last photo question opened.
                itemsSelect = (TextView) dialogView.findViewById(R.id.itemsSelect);
                final TextView tvFormulario8 = dialogView.findViewById(R.id.tvFormulario);
                TextView tvTituloPregunta8 = dialogView.findViewById(R.id.tvTituloPregunta);
                TextView itemsSelect2 = (TextView) dialogView.findViewById(R.id.itemsSelect);
                TextView evidencia = (TextView) dialogView.findViewById(R.id.textView5);

                getDimen();
                // On screens whose height field exceeds 2000 px, the camera button is fixed at 200
                // x 200 px. The cast requires the button's parent to be a ConstraintLayout.
                if (height > 2000) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) camera8.getLayoutParams();
                    params.height = 200;
                    params.width = 200;
                    camera8.setLayoutParams(params);
                }

                // The stored limits are wrapped as {"data": ...} so they can be read with
                // JSONObject regardless of their own shape.
                String maxImageData = db.getMaxImage(String.valueOf(idPregunta)).getData().toString();
                maxImageData = "{\"data\":" + maxImageData + "}";
                // Required-image count shown to the user. It defaults to "0" when the key is
                // absent or holds JSON null, which getString returns as the text "null".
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
                Display display = activity.getWindowManager().getDefaultDisplay();
                // Display.getSize exists from API 13, and older versions fall back to getWidth and
                // getHeight.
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
                // Screens at most 1184 px tall get an 80 px preview area.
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
                // The delete button starts half transparent and is also handed to
                // mostrarGaleriaImagenes and MenuInicio.
                eliminar.setAlpha((float) .5);
                Button comment8 = (Button) dialogView.findViewById(R.id.comment);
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
                                // For photo questions the comment is also written straight to the
                                // stored answer row, because accept does not save anything for
                                // this type. An empty entry is ignored without a toast. A lookup
                                // or update failure shows an alert and leaves the comment only in
                                // memory.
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

                eliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEliminarImagenes();
                    }
                });
                galery8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuInicio.idPregunta = idPregunta;
                        MenuInicio.evento_id = evento_id;
                        MenuInicio.type = String.valueOf(type);
                        onGalery(context, fragmentActivity, idPregunta, evento_id, "com.mimetro.procurIT", itemsSelect);
                    }
                });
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
                MenuInicio.eliminar = (Button) dialogView.findViewById(R.id.eliminarFoto);

                // Raw data of the stored answer, kept in the field.
                maxImage = getRespuesta.getData();

                mostrarGaleriaImagenes(getRespuesta.getId(), dialogView, eliminar, context, itemsSelect);

                // Photo questions never fail the empty check.
                empty = false;

                break;


            case 9:
                // Signature answer. accept stores the bytes from convertViewToBitMap as the image.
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
                // Set on open because the accept branch for type 9 never assigns empty.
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
                // Percentage list. listPorcentaje handles the list, and accept only closes the
                // dialog.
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

                listPorcentaje(context ,dialogView , idPregunta, getRespuesta, fragmentActivity,  evento_id);

                break;

            case 12:
                // Multiple integer list. listRespMultiple handles the list, and accept only closes
                // the dialog.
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
                // Multi-check answer. Checked options are tracked by index in the static
                // checksTrue list.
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
                // Option list from the question definition. The accept handler always iterates
                // this list, so stored answers must keep the same order for indices to match.
                multicheck = db.getPreguntasCheck(idPregunta);
                listViewBoolean = (ListView) dialogView.findViewById(R.id.listViewBoolean);

                // An unanswered question shows the defined options. An answered one rebuilds the
                // rows from the stored JSON items "rubro" and "valor".
                if (getRespuesta.getRespuesta().equals("Sin respuesta")) {
                    CheckAdapter adapter = new CheckAdapter(context, multicheck);
                    listViewBoolean.setAdapter(adapter);
                } else {
                    ArrayList<DBPregunta> rubrosBoolean = new ArrayList<>();

                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(getRespuesta.getRespuesta());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            DBPregunta dbPregunta = new DBPregunta();
                            JSONObject object = jsonArray.getJSONObject(i);

                            dbPregunta.setNombre(object.getString("rubro"));
                            dbPregunta.setValorDefault(object.getString("valor"));

                            // Indices are zero-based: the first stored item with valor "1" adds
                            // "0".
                            if (object.getString("valor").equals("1"))
                                checksTrue.add(String.valueOf(i));
                            rubrosBoolean.add(dbPregunta);
                        }

                        CheckAdapter adapter = new CheckAdapter(context, rubrosBoolean);
                        listViewBoolean.setAdapter(adapter);

                    } catch (JSONException e) {
                        // On malformed stored JSON no adapter is set, and the list stays empty.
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
                // Single choice from a spinner.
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

                // Options come from the question's data as a JSON array of objects with "rubro".
                // Each becomes a map with one "title" entry.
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

                // Restores the selection from the stored answer: the last item with valor "1"
                // wins. "Sin respuesta" does not parse, so the spinner keeps its first item.
                try {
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
                // Comment history. New comments go through dialogAddComentario, and accept only
                // closes the dialog.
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

                // The stored answer holds the comments, and MetodosRepo.getComentarios splits them
                // into the list. Without an answer the recycler is left without an adapter.
                if (!getRespuesta.getRespuesta().equals("Sin respuesta")) {

                    ArrayList<String> comentarios = MetodosRepo.getComentarios(getRespuesta.getRespuesta());

                    mRecyclerComentarios = (RecyclerView) dialogView.findViewById(R.id.recyclerComentarios);
                    mRecyclerComentarios.setHasFixedSize(true);

                    // The adapter and layout manager use the activity's base context rather than
                    // the dialog's context.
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
                // Rating answer. A rating of 0 counts as empty on accept.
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
                    // The stored answer is parsed as a float, so it must be numeric text once it
                    // is not "Sin respuesta".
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
                // File answer. The picker lists only .xls, .xlsx and .pdf files.
                dialogView = layoutInflater.inflate(R.layout.pregunta_file, null);

                MenuInicio.dialogView = dialogView;
                MenuInicio.context = context;

                Button file = (Button) dialogView.findViewById(R.id.fotoCamara);
                resultFile = (EditText) dialogView.findViewById(R.id.resultFile);
                TextView tvFormulario17 = dialogView.findViewById(R.id.tvFormulario);
                tvFormulario17.setTypeface(MetodosRepo.font(context, 3));
                tvFormulario17.setText(MetodosRepo.getPreference(context, "titulo"));



                // Exposed statically so the picker callback below and other code can update the
                // path label.
                MenuInicio.resultFile = resultFile;

                // A null stored path throws here and is treated the same as no file.
                try {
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

                        FileSelector selector = new FileSelector(MenuInicio.activity, new String[]{".xls", ".xlsx", ".pdf"});
                        selector.selectFile(new FileSelector.OnSelectListener() {
                            @Override
                            public void onSelect(String selectPath) {
                                Log.e("File", selectPath + "");
                                // The label always shows the chosen path, even if reading the file
                                // then fails.
                                MenuInicio.resultFile.setText("archivo: " + selectPath);

                                FileInputStream in = null;
                                byte[] byteArrayFile = null;

                                // Reads the whole file into memory in 1024-byte chunks before
                                // handing it to saveImageFile.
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
                                    // If reading fails, byteArrayFile stays null and is still
                                    // passed to saveImageFile below.
                                    Log.d("mylog", ex.toString());
                                }

                                // Any selection sets this marker, whether or not the read
                                // succeeded.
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

                // File questions never fail the empty check.
                empty = false;


                break;

            default:
                break;
        }

        // Looked up on whichever layout was inflated. The lookups return null when that layout
        // lacks the id, and each view is only used in the accept case of its own type.
        RadioGroup rgPregBoolen = (RadioGroup) dialogView.findViewById(R.id.rgPregBoolean);
        DatePicker fechas = (DatePicker) dialogView.findViewById(R.id.datePicker);
        Spinner lista = (Spinner) dialogView.findViewById(R.id.spPreguntalist);
        ListView listaMulti = (ListView) dialogView.findViewById(R.id.listViewBoolean);
        DatePicker fechaTiempoDate = (DatePicker) dialogView.findViewById(R.id.dPPreg_fecha_tiempo);
        TimePicker fechaTiempoTime = (TimePicker) dialogView.findViewById(R.id.dTPreg_fecha_tiempo);


        // Local copies pin the views of this dialog. A later call for another question reassigns
        // the fields, and these copies keep the listener tied to the views of this dialog.
        TextView pregEntero = this.pregEntero;
        TextView etPregFlotante = this.etPregFlotante;
        TextView policies = dialogView.findViewById(R.id.tvTituloPregunta);

        TextView preguntaNumber = dialogView.findViewById(R.id.tvNumPregunta);
        // position is zero-based: position 0 is shown as "1", followed by "/" and the total, e.g.
        // "1" and "/12".
        preguntaNumber.setText(String.valueOf(position + 1));
        preguntaNumber.setTypeface(MetodosRepo.font(context, 3));

        TextView totalPreguntas2 = dialogView.findViewById(R.id.tvTotalPreguntas);
        totalPreguntas2.setText("/" + totalPreguntas);
        totalPreguntas2.setTypeface(MetodosRepo.font(context, 1));

        policies.setText(nombre);
        policies.setTypeface(MetodosRepo.font(context, 1));

        // Set only after the switch, since most cases replace dialogView.
        dialogAlert.setContentView(dialogView);

        // Every layout is expected to have btAceptar and btCancelar.
        Button btAceptar = (Button) dialogView.findViewById(R.id.btAceptar);
        btAceptar.setTypeface(MetodosRepo.font(context, 1));
        Button btCancelar = (Button) dialogView.findViewById(R.id.btCancelar);
        btCancelar.setTypeface(MetodosRepo.font(context, 1));
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAlert.dismiss();
            }
        });

        // Points into the layout inflated at the start, so it is meaningful only for type 1.
        final EditText etPregTexto3 = etPregTexto;
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These types save their answers elsewhere; accepting only closes the dialog
                if (type == 17 || type == 8 || type == 10 || type == 12 || type == 15) {
                    dialogAlert.dismiss();
                } else {
                    // Each case copies the widget value into respuesta and sets empty. empty
                    // decides below whether the answer is saved or a validation message is shown.
                    switch (type) {
                        case 1:

                            // Whitespace-only text counts as empty, but non-empty text is saved
                            // untrimmed.
                            if (etPregTexto3.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setTexto(etPregTexto3.getText().toString());
                            }

                            break;
                        case 2:

                            if (pregEntero.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setEntero(pregEntero.getText().toString());

                            }
                            break;
                        case 3:

                            // Finds the checked button's index so its label can be read.
                            int idBool = rgPregBoolen.getCheckedRadioButtonId();
                            View rdbtnBoolen = rgPregBoolen.findViewById(idBool);
                            int idx = rgPregBoolen.indexOfChild(rdbtnBoolen);

                            RadioButton boolValue = (RadioButton) rgPregBoolen.getChildAt(idx);
                            String Bool;

                            // Mapping goes by the visible label: only the text "Si" is stored as
                            // "1", and any other label is stored as "0".
                            if (boolValue.getText().toString().equals("Si")) {
                                Bool = "1";
                            } else {
                                Bool = "0";
                            }
                            respuesta.setBolean(Bool);
                            empty = false;

                            break;
                        case 4:
                            if (etPregFlotante.getText().toString().trim().isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setFloatt(etPregFlotante.getText().toString());
                            }
                            break;
                        case 5:

                            Integer year;
                            Integer month;
                            Integer day;
                            String monthp = "";
                            String dayp = "";
                            String fecha;

                            year = fechas.getYear();
                            // getMonth is zero-based, so 1 is added before saving.
                            month = fechas.getMonth() + 1;
                            day = fechas.getDayOfMonth();

                            // Month and day are padded to two digits, e.g. month index 0 and day 7
                            // become "-01-07". The parser on open relies on this padding.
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


                        case 6:

                            String hora;
                            Integer hour;
                            Integer min;
                            String hourp = "";
                            String minp = "";


                            hour = tiempo.getCurrentHour();
                            min = tiempo.getCurrentMinute();

                            // Padded to "HH:mm", e.g. hour 9 and minute 5 become "09:05".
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
                            // Same date and time padding as types 5 and 6, joined by one space.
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

                        case 9:
                            byte[] stream = convertViewToBitMap();
                            respuesta.setImagen(stream);
                            break;

                        case 13:
                            // Rebuilds every option with its name, a one-based "key" and "valor" 1
                            // or 0. Option index 0 gets key "1" and is checked if checksTrue
                            // contains "0".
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

                            // No checked option counts as empty, so nothing is saved.
                            if (checksTrue.isEmpty()) {

                                empty = true;
                            } else {
                                empty = false;
                                respuesta.setData(array.toString());
                            }
                            // Cleared in both outcomes, so the next multi-check dialog starts from
                            // its own stored answer.
                            checksTrue.clear();

                            break;

                        case 14:

                            // Builds the answer as JSON text from the spinner entries
                            arraySelect = new ArrayList<>();
                            // Relies on each spinner item printing as "{title=Name}". Stripping
                            // "title=" and turning the braces into quotes leaves the quoted name,
                            // e.g. "{title=Rojo}" becomes "\"Rojo\"".
                            for (int k = 0; k < lista.getCount(); k++) {

                                Map<String, String> option = new HashMap<>(2);

                                option.put("\"rubro\"", lista.getItemAtPosition(k).toString().replace("title=", "").replace("{", "\"").replace("}", "\""));
                                // Keys are one-based positions, and only the currently selected
                                // entry gets valor 1.
                                option.put("\"key\"", String.valueOf(k + 1));

                                if (lista.getSelectedItem().toString().equals(lista.getItemAtPosition(k).toString())) {
                                    option.put("\"valor\"", String.valueOf(1));
                                } else {
                                    option.put("\"valor\"", String.valueOf(0));
                                }

                                arraySelect.add(option);
                            }

                            // The quoted map keys plus the "=" to ":" swap turn the list's
                            // toString into JSON array text, e.g. [{"rubro":"Rojo", "key":1,
                            // "valor":1}]. Key order follows the HashMap.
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

                        case 16:
                            // A rating of exactly 0 is treated as no answer.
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

                    // On empty input the dialog stays open, with the validation label showing the
                    // message.
                    if (empty) {
                        input_layout_validacion = dialogView.findViewById(R.id.tvValidate);
                        input_layout_validacion.setText(context.getResources().getString(R.string.respuesta_vacia));
                        input_layout_validacion.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        String spacePoint = " ";

                        // Timestamp in the device's default time zone, e.g. "yyyy-MM-dd HH:mm:ss".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date date = new Date();
                        String fechaHora = sdf.format(date);

                        respuesta.setFechaHora(fechaHora);
                        // Reuses the id of the stored answer row for this question and event.
                        respuesta.setId(getRespuesta.getId());

                        respuesta.setPreguntaId(idPregunta);
                        respuesta.setEventoUsuarioId(evento_id);

                        // Whatever comment is current is saved, including one loaded from the
                        // stored answer.
                        respuesta.set_comentarios(pedirCommentario);

                        String saveOrUpdate;

                        // The previous answer text is passed on. A null previous answer is sent as
                        // a single space.
                        if (getRespuesta.getRespuesta() != null) {
                            saveOrUpdate = getRespuesta.getRespuesta();
                        } else {
                            saveOrUpdate = spacePoint;
                        }

                        respuesta.setSaveOrUpdate(saveOrUpdate);
                        respuesta.setTipoPregunta(String.valueOf(type));

                        db.addUsuarioRespuesta(respuesta);


                        // Each row is refreshed once: the first save notifies the question list
                        // and the events list. Later edits of the same row do not trigger another
                        // refresh.
                        if (!listaRespuestasTemporal.contains(positionRow)) {
                            mAdapter.notifyItemChanged(positionRow);
                            listaRespuestasTemporal.add(positionRow);
                            try {
                                // Any exception from refreshing the events list is ignored, and
                                // the answer is already saved at this point.
                                Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                            } catch (Exception ex) {
                            }
                        }

                        // The dialog closes only after a non-empty answer has been saved.
                        dialogAlert.dismiss();
                    }
                }

                Log.e("rutaArchivo: ", "_" + rutaArchivo);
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


}
