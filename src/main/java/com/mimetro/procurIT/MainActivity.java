/*
 * Login screen that posts the user's credentials and device details to a configurable server and,
 * on success, stores the session data in preferences and opens MenuInicio. The preferences
 * "ambiente" and "URLAmbiente" act as shared state. onCreate resets them, and after that the
 * entity spinner and a long press on the logo rewrite them. onIngresarClick reads URLAmbiente only
 * when the button is pressed, so the last value written decides which server receives the login.
 * The reply goes through AsyncTaskLoopJ into decodeResult, which signs into Firebase, saves the
 * token, user name, type and id, and starts the next screen. A support dialog offers phone calls,
 * an in-app chat WebView and the app version.
 */
package com.mimetro.procurIT;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.globals.AbsRuntimePermission;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits requestAppPermissions from AbsRuntimePermission and receives the grant result through
 * onPermissionsGranted.
 */
public class MainActivity extends AbsRuntimePermission {

    /**
     * Request code passed to requestAppPermissions; onPermissionsGranted receives it back but does
     * not check it.
     */
    private static final int REQUEST_PERMISSION = 10;
    EditText etUsuario, etPass;
    TextView textOperador, tvHola;
    /**
     * lat and lon hold String.valueOf of the GPS doubles written by getUbication; deviceId and
     * modelo are filled in onCreate.
     */
    String deviceId, modelo, lat, lon;
    private String urlRequest;
    ImageView imgSoporte, logo;
    /**
     * Screen size in pixels, written by getDimen; it stays 0 until getDimen runs.
     */
    double width = 0, height = 0;
    GifView gifView;
    Dialog dialogProgrees, pd;
    String access_token;
    /**
     * Chooses between the dev and the non-dev host pairs in the spinner listener. Only the logo
     * long press changes it, and it is not persisted, so each new instance starts as false.
     */
    boolean develop = false;
    TextInputLayout input_layout_validacion, input_layout_etUsuario, input_layout_etPass;
    /**
     * Assigned in fireBaseAuth just before sign-in.
     */
    private FirebaseAuth mAuth;
    /**
     * Holds the most recent Fragment added from the support dialog's video icon.
     */
    Fragment fragment;

    Spinner selectEntidad;
    ConstraintLayout header;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_procurit);

        // Forces ambiente 1 and its base URL every time the screen is created, overwriting
        // whatever an earlier session stored.
        MetodosRepo.setPreference(getBaseContext(), "ambiente", "1");
        MetodosRepo.setPreference(getBaseContext(), "URLAmbiente", "https://prod.example/");
        activity = this;
        imgSoporte = (ImageView) findViewById(R.id.imgSoporte);
        imgSoporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarInfoEvento();
            }
        });
        // Must run before the short-screen check below. Otherwise height would still be 0, and 0
        // <= 1184 would always shrink the header.
        getDimen();
        // Reads the location once, at creation, and stores it in preferences for later screens.
        getUbication(MainActivity.this);
        etUsuario = (EditText) findViewById(R.id.etUsuario);
        etPass = (EditText) findViewById(R.id.etPass);
        textOperador = (TextView) findViewById(R.id.imageProd);
        input_layout_validacion = (TextInputLayout) findViewById(R.id.input_layout_validacion);
        input_layout_etUsuario = (TextInputLayout) findViewById(R.id.input_layout_etEvento);
        //SPINNER SELECT ENTIDAD
        selectEntidad = (Spinner) findViewById(R.id.spinner);
        // The spinner position indexes this array: 0 is PCM and 1 is MKT. The switch below depends
        // on that order.
        String valores[] = {"PCM", "MKT"};

        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, valores);
        selectEntidad.setAdapter(adaptador);
        selectEntidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                ((TextView) parent.getChildAt(0)).setTextSize(20);
                // The base URL comes from the position together with develop. Position 0 writes
                // the first host of the dev or non-dev pair, and position 1 writes the second. For
                // example, after a logo long press sets develop to true, choosing MKT stores
                // ambiente "2" with the second dev host.
                switch (position) {
                    case 0:
                        if (develop) {
                            MetodosRepo.setPreference(getBaseContext(), "ambiente", "2");
                            MetodosRepo.setPreference(getBaseContext(), "URLAmbiente", "https://dev.example/");
                        } else {
                            MetodosRepo.setPreference(getBaseContext(), "ambiente", "1");
                            MetodosRepo.setPreference(getBaseContext(), "URLAmbiente", "https://prod.example/");
                        }
                        break;
                    case 1:
                        if (develop) {
                            MetodosRepo.setPreference(getBaseContext(), "ambiente", "2");
                            MetodosRepo.setPreference(getBaseContext(), "URLAmbiente", "https://second.dev.example/");
                        } else {
                            MetodosRepo.setPreference(getBaseContext(), "ambiente", "1");
                            MetodosRepo.setPreference(getBaseContext(), "URLAmbiente", "https://second.prod.example/");
                        }
                        break;
                }

                // Confirms the choice by showing the selected label.
                Toast.makeText(parent.getContext(), (String) parent.getItemAtPosition(position), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //FIN SPINNER SELECT ENTIDAD
        header = (ConstraintLayout) findViewById(R.id.header);
        logo = (ImageView) findViewById(R.id.imageView2);

        // Smaller header and logo on short screens
        if (height <= 1184) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) header.getLayoutParams();
            params.height = 100;
            header.setLayoutParams(params);
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
            params1.height = 80;
            params1.width = 80;
            logo.setLayoutParams(params1);
        }
        input_layout_etPass = (TextInputLayout) findViewById(R.id.input_layout_etPass);
        Button btIniciarSesion = (Button) findViewById(R.id.btIniciarSesion);
        btIniciarSesion.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textOperador.setTypeface(MetodosRepo.font(MainActivity.this, 3));

        //*OPERADOR
        textOperador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.accederportal);
                builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://prod.example/"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialogo = builder.create();
                dialogo.show();
            }
        });
        //*FIN OPERADOR

        TextView tvUsuario = (TextView) findViewById(R.id.tvusuario);
        TextView tvPass = (TextView) findViewById(R.id.tvpass);
        tvHola = (TextView) findViewById(R.id.tvhola);
        final TextView tvBienvenido = (TextView) findViewById(R.id.tvBienvenido);
        tvUsuario.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        tvPass.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        tvHola.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        tvBienvenido.setTypeface(MetodosRepo.font(MainActivity.this, 3));

        // Looks up the same view already assigned at the top of onCreate.
        etUsuario = (EditText) findViewById(R.id.etUsuario);
        //Cambia ambiente.
        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MetodosRepo.getPreference(getBaseContext(), "ambiente").equals("1")) {
                    develop = true;
                    tvBienvenido.setText(getResources().getString(R.string.holap).replace("!", "."));
                    MetodosRepo.setPreference(getBaseContext(), "ambiente", "2");
                    MetodosRepo.setPreference(getBaseContext(), "URLAmbiente", "https://dev.example/");

                } else {
                    develop = false;
                    MetodosRepo.setPreference(getBaseContext(), "ambiente", "1");
                    MetodosRepo.setPreference(getBaseContext(), "URLAmbiente", "https://prod.example/");
                    tvBienvenido.setText(getResources().getString(R.string.holap));
                }
                return true;
            }
        });

        // The loggin flag is reset to "false" on every creation; decodeResult sets it to "true"
        // after a successful login.
        deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        modelo = MetodosRepo.getDeviceName();
        MetodosRepo.setPreference(getBaseContext(), "loggin", "false");

        // All these permissions are requested together, with R.string.msg as the rationale text.
        // CALL_PHONE is checked again in llamada because the user may deny it.
        final String[] permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE};
        // The result arrives asynchronously in onPermissionsGranted.
        requestAppPermissions(permission, R.string.msg, REQUEST_PERMISSION);
        // Each field gets its own watcher instance. Every edit reruns validate, so field errors
        // appear or clear as the user types.
        etUsuario.addTextChangedListener(watcher());
        etPass.addTextChangedListener(watcher());
    }

    /**
     * Title and message are fixed resources. The mensaje argument is used only as the URL opened
     * on "yes". A null or empty value skips the intent, but the dialog is still dismissed.
     */
    public void dialogMensaje(final String mensaje) {
        AlertDialog.Builder builder = MetodosRepo.dialog(getBaseContext(), getBaseContext().getApplicationContext().getString(R.string.app_name), getBaseContext().getApplicationContext().getString(R.string.accederportal));
        builder.setPositiveButton(getBaseContext().getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (mensaje != null && !mensaje.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(mensaje));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(getBaseContext().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * On API levels above 12, Display.getSize fills a Point; older devices use the deprecated
     * getters. Both give pixels.
     */
    public void getDimen() {
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT > 12) {

            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }
    }

    /**
     * Only afterTextChanged acts. It calls validate for its side effects of setting or clearing
     * the error hints.
     */
    public TextWatcher watcher() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!validate()) {
                }
            }
        };
        return textWatcher;
    }

    /**
     * Runs only when there is an active connected network and Connectivity.isConnectionFast
     * accepts its type and subtype. Otherwise it shows the verificaInternet message and sends
     * nothing.
     */
    public void onIngresarClick(View view){
        NetworkInfo networkInfo = Connectivity.getNetworkInfo(this);
        if (this.isNetworkConnected() && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
            // Checked again here so empty or whitespace-only fields are never sent, and so the
            // errors are shown even if the user never typed.
            if (!validate()) {
                return;
            }
            RequestParams params;
            String usuario = etUsuario.getText().toString();
            String password = etPass.getText().toString();
            String marca = android.os.Build.MODEL;
            String fabricante = Build.MANUFACTURER;
            PackageManager manager = this.getPackageManager();
            // Stays "" if the package lookup fails, and "" is then sent as app_version.
            String appVersion = "";
            try {
                appVersion = manager.getPackageInfo(this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e2) {
            }
            String osVersion = Integer.toString(Build.VERSION.SDK_INT);
            // Built at click time from the current URLAmbiente. For example, ambiente 1 with
            // spinner position 0 gives the first non-dev host followed by "api/login".
            urlRequest = MetodosRepo.getPreference(getBaseContext(), "URLAmbiente") + "api/login";
            Log.e("urlFinal", urlRequest);
            params = new RequestParams();
            // Keys use the bracketed Usuario[...] and Dispositivo[...] form. The local variable
            // marca holds Build.MODEL and goes to Dispositivo[modelo], while fabricante holds
            // Build.MANUFACTURER and goes to Dispositivo[marca].
            params.put("Usuario[username]", usuario);
            params.put("Usuario[password]", password);
            params.put("Dispositivo[marca]", fabricante);
            params.put("Dispositivo[modelo]", marca);
            params.put("Dispositivo[os]", "Android");
            params.put("Dispositivo[os_version]", osVersion);
            params.put("Dispositivo[app_version]", appVersion);
            // The key is read exactly as spelled, so it must match the key used wherever the
            // device token is stored.
            params.put("Dispositivo[token]", MetodosRepo.getPreference(this, "tokem_dispositivo"));
            params.put("language", MetodosRepo.Idioma());
            Log.e("urlobt", urlRequest);

            // AsyncTaskLoopJ runs the request with enviandoinfo as its progress text. It hands the
            // raw response string to tareaFinalizada, which passes it to decodeResult.
            new AsyncTaskLoopJ(MainActivity.this, urlRequest, getResources().getString(R.string.enviandoinfo), new LoopInterface() {
                @Override
                public void tareaFinalizada(String response) {
                    decodeResult(response);
                }
            }).executeLoopjCall(params);
        } else {
            MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), this, getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * Any coordinate whose string form is "0" or "0.0" counts as a failed fix. For example,
     * latitude 19.4 with longitude 0.0 stores "0" for both. Otherwise the two strings are stored
     * as returned.
     */
    public void getUbication(Context applicationContext) {
        GPSLocation gps = new GPSLocation(applicationContext);
        lat = String.valueOf(gps.getLatitude());
        lon = String.valueOf(gps.getLongitude());
        Toast.makeText(getBaseContext(), getResources().getString(R.string.actualizarubicacion), Toast.LENGTH_SHORT).show();
        if (!lat.equals("0") && !lat.equals("0.0") && !lon.equals("0") && !lon.equals("0.0")) {
            Log.e("UBICACION ENCONTRADA =>", "Latitud " + lat + " Longitud " + lon);
            MetodosRepo.setPreference(this, "latitud", lat);
            MetodosRepo.setPreference(this, "longitud", lon);
        } else {
            Log.e("UBICACION FALLIDA ====>", "Ubicacion no encontrada");
            MetodosRepo.setPreference(this, "latitud", String.valueOf(0));
            MetodosRepo.setPreference(this, "longitud", String.valueOf(0));
        }
    }

    /**
     * Wraps the raw reply as the value of "data", so a reply that is a JSON object can be parsed.
     * Invalid JSON, a missing key or a non-object "data" throws JSONException and shows the
     * loginexception dialog.
     */
    public void decodeResult(String res) {
        res = "{\"data\":" + res + "}";
        Log.w("### MODRESULT:::>>", "response received");
        JSONObject jRoot;
        try {
            jRoot = new JSONObject(res);
            JSONObject jsonObject = jRoot.getJSONObject("data");
            if (jsonObject != null) {
                String estatus = jsonObject.getString("estatus");
                String mensaje = jsonObject.getString("mensaje");
                // Only estatus "1" counts as success. Firebase is initialized and sign-in starts
                // before opciones is read. If opciones lacks access_token, nothing else happens
                // and the user stays on this screen.
                if (estatus.equals("1")) {
                    FirebaseApp.initializeApp(MainActivity.this);
                    fireBaseAuth();
                    JSONObject opciones = jsonObject.getJSONObject("opciones");
                    if (opciones != null && opciones.has("access_token")) {

                        access_token = opciones.getString("access_token");
                        Log.e("PeFi", "access_token received");
                        // The token and loggin "true" are stored before the remaining fields. A
                        // later JSONException leaves them written without opening MenuInicio.
                        MetodosRepo.setPreference(getBaseContext(), "Token_registered", access_token);
                        MetodosRepo.setPreference(getBaseContext(), "loggin", "true");

                        // extras for the next screen
                        Bundle bundle = new Bundle();

                        // getString throws if fulname is missing, which sends control to the
                        // loginexception dialog.
                        bundle.putString("login", opciones.getString("fulname"));

                        MetodosRepo.setBoleanPreference(this, "is_registered", true);
                        MetodosRepo.setPreference(this, "nombreUsuario", opciones.getString("fulname"));
                        // Type "14" is stored as TipoUsuario "3"; any other type is stored
                        // unchanged. For example, "14" becomes "3" and "5" stays "5".
                        if (opciones.getString("usuario_tipo").equals("14")) {
                            MetodosRepo.setPreference(this, "TipoUsuario", "3");
                        } else {
                            MetodosRepo.setPreference(this, "TipoUsuario", opciones.getString("usuario_tipo"));
                        }
                        MetodosRepo.setPreference(getBaseContext(), "idUsuario", opciones.getString("usuario_id"));
                        MetodosRepo.setPreference(this, "URL_FIREBASE", "2");
                        // Type "5" requires a nested territorio object whose id becomes
                        // TerritorioId. Without it, a JSONException shows loginexception and
                        // MenuInicio never starts.
                        if (opciones.getString("usuario_tipo").equals("5")) {
                            JSONObject territorio = opciones.getJSONObject("territorio");
                            MetodosRepo.setPreference(this, "TerritorioId", territorio.getString("id"));
                        }
                        // MenuInicio receives the user's full name under "login" and "login" under
                        // "mensaje". This activity is not finished.
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, MenuInicio.class);
                        bundle.putString("mensaje", "login");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // Shows the server's mensaje as a toast and as an HTML-formatted error below
                    // the validation layout. validate clears it on the next edit once both fields
                    // are filled.
                    Toast.makeText(MainActivity.this, mensaje, Toast.LENGTH_LONG).show();
                    input_layout_validacion.setErrorTextAppearance(R.style.test_appearance_loggin);
                    input_layout_validacion.setError(Html.fromHtml(mensaje));
                }
            } else {
                showMessage(getResources().getString(R.string.conexionservidor));
            }
        } catch (JSONException e) {
            showMessage(getResources().getString(R.string.loginexception));
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch; only its neutral button closes it.
     */
    public void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("ProcurIT");
        builder.setMessage(msg);
        builder.setNeutralButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Shows a titleless dialog with a transparent window that plays the rellenar GIF. It is kept
     * in dialogProgrees so it can be dismissed later.
     */
    public void progressDialog() {
        View convertView = (View) getLayoutInflater().inflate(R.layout.dialog_image, null, false);
        dialogProgrees = new Dialog(MainActivity.this);
        dialogProgrees.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogProgrees.setContentView(convertView);
        dialogProgrees.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gifView = (GifView) convertView.findViewById(R.id.gif1);
        gifView.setVisibility(View.VISIBLE);
        gifView.play();
        gifView.setGifResource(R.drawable.rellenar);
        dialogProgrees.show();
    }

    /**
     * A null active network counts as offline; otherwise the network must be both connected and
     * available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && // connected to the internet
                activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.permisosotorgados), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }


    /**
     * Trims before checking, so whitespace-only input counts as empty. For example, user "  " with
     * password "x" shows the user error, clears the password error and returns false. Only when
     * both are filled are all three errors cleared, including the server's.
     */
    private boolean validate() {
        if (etUsuario.getText().toString().trim().isEmpty() || etPass.getText().toString().trim().isEmpty()) {
            if (etUsuario.getText().toString().trim().isEmpty()) {
                input_layout_etUsuario.setError(Html.fromHtml(getResources().getString(R.string.loginUsuario)));
            } else {
                input_layout_etUsuario.setErrorEnabled(false);
            }

            if (etPass.getText().toString().trim().isEmpty()) {
                input_layout_etPass.setError(Html.fromHtml(getResources().getString(R.string.loginPass)));
            } else {
                input_layout_etPass.setErrorEnabled(false);
            }
            return false;
        } else {
            input_layout_etUsuario.setErrorEnabled(false);
            input_layout_etPass.setErrorEnabled(false);
            input_layout_validacion.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * For ambiente "1", it uses the FirebaseApp named "prod". getInstance throws
     * IllegalStateException when no app has that name, and MetodosRepo.getFireBaseAuth is then
     * used instead. Other environments use the default app set up by initializeApp in
     * decodeResult.
     */
    private void fireBaseAuth() {
        if (MetodosRepo.getPreference(MainActivity.this, "ambiente").equals("1")) {
            try {
                mAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance("prod"));
            } catch (IllegalStateException e) {
                mAuth = MetodosRepo.getFireBaseAuth(MainActivity.this, "1");
            }
        } else {
            mAuth = FirebaseAuth.getInstance();
        }
        // Sign-in is asynchronous. The listener is tied to this activity, so it is dropped if the
        // activity stops.
        mAuth.signInWithEmailAndPassword("user@mail.example", "YOUR_FIREBASE_PASSWORD")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                        } else {

                        }
                    }
                });

    }

    /**
     * Builds a full-screen support dialog. The video icon adds a Fragment, the two phone icons
     * call llamada with fixed numbers, the chat area opens a WebView chat, and the app version is
     * shown at the bottom.
     */
    public void mostrarInfoEvento() {
        int themeNull = android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen;
        PackageInfo info = null;
        final Dialog mostrar = new Dialog(MainActivity.this, themeNull);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.soporteprocu, null);
        mostrar.setContentView(view);
        ImageView icon_whats, phonefijo;
        phonefijo = (ImageView) view.findViewById(R.id.phonefijo); // fijo
        ImageView faq = (ImageView) view.findViewById(R.id.youtubeicon);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click", "entro youtubeicon");
                // The Fragment is added over android.R.id.content with tag myFragmentTag; each
                // click adds another one.
                FragmentTransaction transaction = (MainActivity.this).getFragmentManager().beginTransaction();
                fragment = new Fragment();
                transaction.add(android.R.id.content, fragment, "myFragmentTag");
                transaction.commit();

            }
        });
        phonefijo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is passed unchanged into the tel: URI built by llamada.
                llamada("(+52)5550000001");
            }
        });

        icon_whats = (ImageView) view.findViewById(R.id.phonewhats);
        icon_whats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llamada("(+52)5550000002");
            }
        });

        ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.constChat);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the chat endpoint under the current URLAmbiente with the device language
                // as a query parameter, with JavaScript enabled. pd is assigned right after
                // loadUrl. That works because WebView callbacks arrive later on the main thread,
                // and MyWebViewClient reads pd from them.
                final Dialog chat = new Dialog(MainActivity.this, android.R.style.TextAppearance_DeviceDefault_Large);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.chat_soporte, null);
                chat.setContentView(view);
                WebView webView = (WebView) view.findViewById(R.id.webviewChatSoporte);
                webView.setWebViewClient(new MyWebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(MetodosRepo.getPreference(MainActivity.this, "URLAmbiente") + "api/show-jivochat" + "?language=" + MetodosRepo.Idioma());
                pd = MetodosRepo.showProgressDialog(MainActivity.this, getResources().getString(R.string.obteniendoInformacion));

                chat.show();
            }
        });

        // Stays "" if the package lookup fails, so numVersion shows an empty text.
        String VersionDeApp = "";
        try {
            // get the pakage info from the context
            PackageManager manager = getPackageManager();
            info = manager.getPackageInfo(getPackageName(), 0);
            VersionDeApp = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionError", e.getMessage());
        }

        TextView tvNotificaciones = (TextView) view.findViewById(R.id.tvNotificaciones);
        tvNotificaciones.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        TextView tvTitulo = (TextView) view.findViewById(R.id.textView16);
        TextView tvNumeroTel = (TextView) view.findViewById(R.id.tvNumeroTel);
        TextView textView17 = (TextView) view.findViewById(R.id.textView17);
        TextView textView18 = (TextView) view.findViewById(R.id.textView18);
        TextView textView19 = (TextView) view.findViewById(R.id.textView19);
        TextView textView20 = (TextView) view.findViewById(R.id.textView20);
        TextView textView21 = (TextView) view.findViewById(R.id.textView21);
        TextView textView22 = (TextView) view.findViewById(R.id.textView22);
        TextView textView27 = (TextView) view.findViewById(R.id.textView27);
        TextView textView23 = (TextView) view.findViewById(R.id.textView23);
        TextView textView29 = (TextView) view.findViewById(R.id.textView29);
        TextView textView30 = (TextView) view.findViewById(R.id.textView30);
        TextView textView32 = (TextView) view.findViewById(R.id.textView32);
        TextView textView34 = (TextView) view.findViewById(R.id.textView34);
        TextView textView36 = (TextView) view.findViewById(R.id.textView36);
        TextView textView31 = (TextView) view.findViewById(R.id.textView31);
        TextView textView33 = (TextView) view.findViewById(R.id.textView33);
        TextView textView35 = (TextView) view.findViewById(R.id.textView35);
        TextView numVersion = (TextView) view.findViewById(R.id.numVersion);
        // Headings get typeface index 3 from MetodosRepo.font, and the remaining labels get index
        // 1.
        textView30.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView32.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView34.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView36.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        tvTitulo.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView17.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView19.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView20.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView22.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView27.setTypeface(MetodosRepo.font(MainActivity.this, 3));
        textView21.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        tvNumeroTel.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        textView18.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        textView23.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        textView29.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        textView31.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        textView33.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        textView35.setTypeface(MetodosRepo.font(MainActivity.this, 1));

        numVersion.setText(VersionDeApp);
        numVersion.setTypeface(MetodosRepo.font(MainActivity.this, 1));
        mostrar.show();
    }

    /**
     * Without CALL_PHONE, it shows an explanatory dialog, places no call and does not request the
     * permission. With it, ACTION_CALL dials the number directly, without stopping at the dialer.
     */
    public void llamada(String numero) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.permisos))
                    .setMessage(getResources().getString(R.string.msgllamda))
                    .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + numero));
            startActivity(intent);
        }
    }

    /**
     * Keeps navigation inside the WebView. shouldOverrideUrlLoading loads each link itself,
     * returns true and shows pd; onPageFinished hides it. Both read the outer pd, so they depend
     * on the chat click having set it.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if (!(pd.isShowing())) {
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
