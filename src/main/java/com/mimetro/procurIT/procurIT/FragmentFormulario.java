package com.mimetro.procurIT.procurIT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cunoraz.gifview.library.GifView;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBFormulario;
import com.mimetro.procurIT.DB.DBGiveAways;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one form loaded from the local database. getArguments() must supply "formulario_id",
 * "idEvento", "position" and "id". The static fields are shared by every instance of this
 * fragment.
 */
public class FragmentFormulario extends Fragment{
    private static final int REQUEST_PERMISSION = 10;
    public static Integer idRespuestaImagenes;
    public static ArrayList<DBImagenes> imagenes;
    public static TextView itemsSelect;
    public static ArrayList<Integer> listaRespuestasTemporal;
    public static FormularioRecyclerAdapter mAdapter;
    public static Dialog mProgressDialog;
    public static ArrayList<String> rm = new ArrayList<String>();
    View rootView;
    TextView tvFormulario;
    ProgressBar progressBar;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerComentarios;
    String path = null;
    String evento_id, id, formulario_id;
    RecyclerView mRecyclerViewRespuestas;
    DBEventoUsuarioRespuestas respuesta;
    DBEventoUsuarioRespuestas respuestaEnv;
    List<Map<String, String>> arrayImagenes;
    Integer recorridoImage = 0;
    boolean validaFormulario = false;
    Integer respPorcentaje = 0;
    int intentosCheckout = 0, respuestasTotales;
    Integer idLimpiarLista;
    String titulotxt = "titulo";
    String comentarios_finales = "sin comentarios";
    String paquete;
    public static TextView input_layout_validacion;
    public static RatingBar rating;
    Boolean empty;
    private GifView gifView;
    private FragmentActivity contextNew;
    Map<String, String> datImage;
    Activity activity;
    double width = 0, height = 0;
    Context context;
    List<Map<String, String>> arrayRespEntero;
    List<Map<String, String>> arrayResPorc;
    List<Map<String, String>> arrayBooleanResp;
    List<Map<String, String>> arraySelect;
    List<Map<String, String>> dataEntero;
    List<Map<String, String>> dataPorcentaje;
    ArrayList<String> arrayCorrectos;
    Context contextV;
    DataBaseHandler db;
    Dialog dialogAlert;
    View dialogView;
    Button eliminar;
    TextView etPregFlotante;
    DBEventoUsuarioRespuestas getRespuesta;
    String idPregunta;
    ArrayList<DBPregunta> idsRespuestaseCorrectas;
    ArrayList<DBPregunta> idsRespuestaseError;
    ArrayList<DBGiveAways> listGiveaways;
    ListView listViewBoolean;
    ListView listViewEntero;
    ListView listViewPorcentaje;
    String mCurrentPhotoPath;
    String maxImage;
    String mensajeEnvioRespuestas;
    ArrayList<DBPregunta> multicheck;
    Integer positionEvento;
    Integer positionRow;
    TextView pregComentario;
    TextView pregEntero;
    DBPregunta pregYMensaje;
    DBPregunta pregYMensajeCorrectos;
    ArrayList<DBPregunta> preguntas;
    ArrayList<DBPregunta> preguntasContestadas;
    Integer respEnteros;
    Integer setIdImage;
    Integer sizeArrayImage;
    Spinner spPreguntalist;
    TableLayout table;
    TimePicker tiempo;
    int tipoEnvio;
    TextView tvPorcentaje;
    TextView tvRespuestas;
    int type;
    String preguntaId = "0";
    String idRepetido = "0";
    Intent cameraIntent = null;
    Intent galleryIntent = null;
    Bitmap photo = null;
    Bitmap scaled = null;
    int ProgressValue = 0;
    int ProgressTotal = 0;
    boolean fileExiste = false; Boolean tomoEvidencia = false, escribioComentario = false;
    public static ArrayList<String> checksTrue = new ArrayList<String>();

    String pedirCommentario = "";
    private Integer maxCaracteresComentarioAdicional = 700;
    String rutaArchivo = "";

    /**
     * The framework recreates fragments through this public no-argument constructor, so it must
     * stay. Inputs come through the arguments bundle instead.
     */
    public FragmentFormulario(){
    }
    /**
     * context and activity are assigned before getDimen() and Formulario(), because both read
     * them. The "vistaFragment" preference records that the form screen is the current one.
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
     * Display.getSize() exists only from API 13, hence the check for SDK_INT > 12. Older versions
     * fall back to getWidth()/getHeight(). Both paths give pixel sizes.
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
     * Requires the arguments bundle; without it, getArguments() returns null and the first
     * getString throws. "position" must be an integer string, because Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    public void Formulario() {
        Bundle bundle = getArguments();
        formulario_id = bundle.getString("formulario_id");
        // The same handler is also stored in MenuInicio.db, so both refer to one instance.
        MenuInicio.db = db = new DataBaseHandler(rootView.getContext());
        DBFormulario formulario = new DBFormulario();
        // The DBFormulario built on the line above is replaced by this lookup result.
        formulario = db.nombreFormulario(formulario_id);
        TextView tvTitulo = (TextView) rootView.findViewById(R.id.tvFormulario);
        tvTitulo.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
        tvTitulo.setText(formulario.getNombre());
        titulotxt = formulario.getNombre();
        // The title is both displayed and saved under the "titulo" preference key.
        MetodosRepo.setPreference(context, "titulo", titulotxt);


        Button btEnviarForm = (Button) rootView.findViewById(R.id.btEnviar);
        btEnviarForm.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        evento_id = bundle.getString("idEvento");
        MenuInicio.positionEvento = positionEvento = Integer.parseInt(bundle.getString("position"));
        id = bundle.getString("id");
        // This static list is recreated before formulario(formulario_id) runs. That way, answers
        // from a previously opened form are not carried into this one.
        listaRespuestasTemporal = new ArrayList<Integer>();
        formulario(formulario_id);
        respPorcentaje = 0;
        respEnteros = 0;
        // This looks up the same R.id.btEnviar view as btEnviarForm. The typeface 3 set below
        // replaces the typeface 1 set earlier.
        final Button btnshow = (Button) rootView.findViewById(R.id.btEnviar);
        ImageView checkout = (ImageView) rootView.findViewById(R.id.checkout);
        TextView checkouttxt = (TextView) rootView.findViewById(R.id.checkouttxt);
        mensajeEnvioRespuestas = getResources().getString(R.string.respuestasenviadas);
        paquete = "com.mimetro.procurIT";

        checkouttxt.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
        btnshow.setTypeface(MetodosRepo.font(rootView.getContext(), 3));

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

}
