package com.mimetro.procurIT;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.Globals;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.RespuestasImagenesAdapter;
import com.mimetro.procurIT.procurIT.FragmentFormulario;
import com.mimetro.procurIT.procurIT.FragmentHomeProcureIT;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;
import com.mimetro.procurIT.procurIT.FragmentNotificaciones;
import com.mimetro.procurIT.procurIT.FragmentSoporte;
import com.mimetro.procurIT.procurIT.MenuInicial;
import com.mimetro.procurIT.procurit_comprador.FragmentHomeComprador;
import com.mimetro.procurIT.procurit_comprador.FragmentSoporteComprador;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Main menu. Hosts every screen in fragmentMenu with the home of the user's role at the bottom
 * of the back stack, and a bar: Inicio, Notificaciones (with the unread count), Soporte and
 * Ubicaciones (not for the buyer). The statics below are shared state that the screens it hosts
 * read and write.
 */
public class MenuInicio extends AppCompatActivity {

    public static MenuInicio activity;
    public static Context context;
    public static DataBaseHandler db;
    /** The bar, recoloured by the screens. */
    public static View backgroundTabs;

    // Event opened in FragmentInformacionEvento.
    public static String eventoID, puntoID, formularioID, position, evento_nota, accion;

    // Question whose camera or gallery result is pending (see onActivityResult).
    public static String evento_id, idPregunta, type, respuesta_id, comentariosAdicionales, mCurrentPhotoPath;
    public static Integer positionEvento, positionRow;
    public static DBEventoUsuarioRespuestas respuesta, getRespuesta;
    public static View dialogView;
    public static ArrayList<DBImagenes> imagenes;
    public static TextView itemsSelect;
    public static RespuestasImagenesAdapter mAdapter;
    public static Button eliminar;
    public static EditText resultFile;

    private static final int CAMARA = 1, GALERIA = 2, CAMARA_PREGUNTA = 3;

    private Button btnNotificaciones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_inicio);
        activity = this;
        context = this;
        db = new DataBaseHandler(this);
        backgroundTabs = findViewById(R.id.backgroundTabs);
        btnNotificaciones = (Button) findViewById(R.id.btnNotificaciones);

        findViewById(R.id.btnInicio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarHome();
            }
        });
        btnNotificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrir(notificaciones("actividad"));
            }
        });
        findViewById(R.id.btnSoporte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrir(esComprador() ? new FragmentSoporteComprador() : new FragmentSoporte());
            }
        });
        View btnUbicaciones = findViewById(R.id.btnUbicaciones);
        btnUbicaciones.setVisibility(esComprador() ? View.GONE : View.VISIBLE);
        btnUbicaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuInicio.this, Ubicaciones.class));
            }
        });

        // After a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            abrirIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        abrirIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        backgroundTabs = findViewById(R.id.backgroundTabs);
        new MenuInicial(this).updateNumNotificaciones();
    }

    /**
     * Shows the unread count on the Notificaciones button; MenuInicial calls it on the main thread.
     */
    public void mostrarNumNotificaciones(int total) {
        if (btnNotificaciones != null) {
            btnNotificaciones.setText(total > 0 ? "Notificaciones (" + total + ")" : "Notificaciones");
        }
    }

    /**
     * Login and plain starts show the home. A tapped push adds its screen above it: "notificacion"
     * "1" the event (FragmentInformacionEvento), "2" the notifications with the message.
     */
    private void abrirIntent(Intent intent) {
        mostrarHome();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        String notificacion = extras.getString("notificacion");
        if ("1".equals(notificacion)) {
            Bundle args = new Bundle(extras);
            args.putString("tipo", "notificacion");
            completarEvento(this, args);
            Fragment fragment = new FragmentInformacionEvento();
            fragment.setArguments(args);
            abrir(fragment);
        } else if ("2".equals(notificacion)) {
            String mensaje = extras.getString("mensaje");
            abrir(notificaciones(mensaje == null || mensaje.isEmpty() ? "actividad" : mensaje));
        }
    }

    /**
     * A push or a notification row lacks the activation point and the note that
     * FragmentInformacionEvento reads; they come from the stored event ("0" and "null" without one).
     */
    public static void completarEvento(Context context, Bundle args) {
        DataBaseHandler db = new DataBaseHandler(context);
        String idEvento = args.getString("idEvento");
        if (args.getString("PuntoActivacionId") == null) {
            args.putString("PuntoActivacionId", db.getPuntoId(idEvento));
        }
        if (args.getString("evento_nota") == null) {
            args.putString("evento_nota", "null");
            for (DBEventos evento : db.getAllEventos(context)) {
                if (evento.getId().equals(idEvento)) {
                    args.putString("evento_nota", evento.getEventoNota());
                }
            }
        }
    }

    private boolean esComprador() {
        return Globals._USUARIO_COMPRADOR.equals(MetodosRepo.getPreference(this, "TipoUsuario"));
    }

    private Fragment notificaciones(String mensaje) {
        Fragment fragment = new FragmentNotificaciones();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje", mensaje);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empties the back stack and shows the home of the user's role.
     */
    private void mostrarHome() {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment home = esComprador() ? new FragmentHomeComprador() : new FragmentHomeProcureIT();
        manager.beginTransaction().replace(R.id.fragmentMenu, home).commit();
    }

    /**
     * Shows a screen over the home, so that Back returns to it.
     */
    private void abrir(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.fragmentMenu, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Camera and gallery results of the questionnaire, started with this activity:
     * 1 the camera of a photo question (FragmentFormulario.onTomarFoto), 2 its gallery (onGalery),
     * 3 the evidence photo of any other question (onTomarFotoPregunta). The question is the one
     * described by the statics above.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMARA && requestCode != GALERIA && requestCode != CAMARA_PREGUNTA) {
            return;
        }
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, getResources().getString(R.string.fotocancelada), Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentFormulario formulario = formulario(this);
        try {
            if (requestCode == GALERIA) {
                for (Uri uri : imagenesElegidas(data)) {
                    Bitmap photo = decodeUri(uri);
                    if (photo != null) {
                        String ruta = "file".equals(uri.getScheme()) ? uri.getPath() : "";
                        formulario.ImageBitmapCamera(photo, ruta, imagenes, respuesta_id, idPregunta, evento_id, type,
                                respuesta, getRespuesta, db, dialogView, positionRow, positionEvento, mAdapter, itemsSelect, context);
                    }
                }
                return;
            }
            String path = mCurrentPhotoPath;
            if (path == null || path.isEmpty() || !new File(path).exists()) {
                return;
            }
            Bitmap photo = MetodosRepo.decodeScaledBitmapFromSdCard(path, 600, 600);
            if (requestCode == CAMARA) {
                formulario.ImageBitmapCamera(photo, path, imagenes, respuesta_id, idPregunta, evento_id, type,
                        respuesta, getRespuesta, db, dialogView, positionRow, positionEvento, mAdapter, itemsSelect, context);
            } else {
                formulario.ImageBitmapCameraPregunta(photo, path, imagenes, evento_id, idPregunta, evento_id, type,
                        respuesta, getRespuesta, db, dialogView, positionRow, positionEvento, mAdapter, itemsSelect, context);
            }
        } catch (Exception e) {
            Log.e("MenuInicio", "foto " + requestCode + ": " + e);
            Toast.makeText(this, getResources().getString(R.string.ubicacionfotoDesconocida), Toast.LENGTH_LONG).show();
        }
    }

    /** The questionnaire shown in fragmentMenu (the menu's and its rows' handlers), else a new one. */
    public static FragmentFormulario formulario(FragmentActivity activity) {
        Fragment fragment = activity == null ? null : activity.getSupportFragmentManager().findFragmentById(R.id.fragmentMenu);
        // The photo handlers work from the arguments they are given, so any instance can store the photo.
        return fragment instanceof FragmentFormulario ? (FragmentFormulario) fragment : new FragmentFormulario();
    }

    private static List<Uri> imagenesElegidas(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * Decodes a picked image reduced toward 600 x 600, as the camera photos are.
     */
    private Bitmap decodeUri(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream bounds = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(bounds, null, options);
        } finally {
            if (bounds != null) bounds.close();
        }
        int scale = MetodosRepo.calculateInSampleSize(options, 600, 600);
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        InputStream stream = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            if (stream != null) stream.close();
        }
    }
}
