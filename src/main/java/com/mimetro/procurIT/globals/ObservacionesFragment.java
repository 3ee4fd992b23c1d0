/*
 * Lets the user view and add observations for the event whose id arrives as the "evento_id" extra
 * of the host activity's intent. On creation, existing observations are fetched from
 * api/sync-evento-observaciones and shown horizontally through ObservacionesAdapter. Tapping the
 * picture starts the camera with a FileProvider output file; the result is decoded, rotated, shown
 * and kept as JPEG bytes. Sending with a photo first uploads it to api/save-file, turns the
 * returned names into jsonArrayImagenes, then posts to api/create-observacion. Without a photo, a
 * non-empty comment is posted directly. A shared progress dialog is opened in sendReporte and
 * dismissed by whichever response handler ends the flow.
 */
package com.mimetro.procurIT.globals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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

public class ObservacionesFragment extends Fragment {

    View rootView;
    /**
     * One map per upload, with the file_name, normal and thumbnail names returned by the server.
     */
    Map<String, String> datImage;
    /**
     * Image list sent with the observation. null means no image, and sendObservacion then sends a
     * single space instead.
     */
    JSONArray jsonArrayImagenes;
    List<Map<String, String>> arrayImagenes;
    /**
     * intent is the host activity's intent, the source of evento_id for all three requests.
     * cameraIntent is rebuilt on each capture.
     */
    Intent intent, cameraIntent = null;
    EditText etComentario;
    Button enviarObs;
    private RecyclerView mRecyclerView;
    Bitmap photo;
    /**
     * The dialog is opened in sendReporte and dismissed by decodeResultImagenes on failure or by
     * decodeResultObservaciones. It must exist before either of those handlers runs.
     */
    ProgressDialog dialog;
    /**
     * mCurrentPhotoPath is the file handed to the camera. path is the file actually read after
     * capture and is emptied once the photo is processed.
     */
    String path, mCurrentPhotoPath;
    ImageView imagenFoto;
    /**
     * Photo bytes awaiting upload. A non-null value selects the upload-first path in sendReporte.
     */
    byte[] byteArray = null;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_observaciones, container, false);
        intent = getActivity().getIntent();



        imagenFoto = (ImageView) rootView.findViewById(R.id.imageFoto);
        etComentario = (EditText) rootView.findViewById(R.id.etComentario);
        enviarObs = (Button) rootView.findViewById(R.id.enviarObservacion);
        enviarObs.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

        imagenFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTomarFotoObservaciones();
            }
        });

        enviarObs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReporte();
            }
        });

        obtenerObservacionesCoordinador();

        return rootView;
    }

    public void obtenerObservacionesCoordinador() {

        NetworkInfo networkInfo = Connectivity.getNetworkInfo(rootView.getContext());

        // The speed check runs only when isNetworkConnected returns true, because the ||
        // short-circuits. Otherwise the network dialog is shown and no request is made.
        if (!isNetworkConnected() || !Connectivity.isConnectionFast(networkInfo.getType(),networkInfo.getSubtype())) {
            MetodosRepo.DialogRed(rootView.getContext());
        } else {
            String url = MetodosRepo.getPreference(rootView.getContext(),"URLAmbiente")+"api/sync-evento-observaciones";
            RequestParams params = new RequestParams();
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(),"Token_registered"));
            params.put("evento_id", intent.getStringExtra("evento_id"));
            params.put("language", MetodosRepo.Idioma());
            Log.e("observaciones=>", params.toString());
            // The raw response text is handed to decodeResult when the call completes.
            AsyncTaskLoopJ atl = new AsyncTaskLoopJ(rootView.getContext(),url, new LoopInterface() {
                @Override
                public void tareaFinalizada(String result) {
                    decodeResult(result);
                }
            });
            atl.executeLoopjCall(params);
        }
    }

    public boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else {
            // An active network counts only if it is both connected and available.
            return (ni.isConnected() && ni.isAvailable());
        }
    }

    public void decodeResult(String result){

        // The response is wrapped so the top level can be read as an object. {"estatus":"1",...}
        // becomes {"data":{"estatus":"1",...}}, and a top-level array makes getJSONObject("data")
        // throw, which is then logged.
        String json = "{\"data\":" + result + "}";//HARD FIX PARA CAMBIAR JSON
        Log.w("### MODRESULT:::>>", json);


        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject body  = jsonObject.getJSONObject("data");

            if (body != null) {
                String mensaje, estatus;
                JSONArray data = null;

                //=== Separar los datos
                if (body.has("observaciones") && !body.getString("observaciones").equals("null"))
                    data = body.getJSONArray("observaciones");
                // A missing or literal "null" observaciones value leaves data null. A missing
                // estatus or mensaje throws and is only logged.
                estatus = body.getString("estatus");
                mensaje = body.getString("mensaje");

                // The list is replaced only when status is "1" and observations exist; otherwise
                // the current list stays on screen.
                if (estatus.equals("1") && data != null) {
                    mRecyclerView = rootView.findViewById(R.id.recyclerViewObservaciones);
                    mRecyclerView.setHasFixedSize(false);
                    ObservacionesAdapter adapter = new ObservacionesAdapter(rootView.getContext(), data);
                    // Each reload builds a fresh adapter over the new array and a horizontal
                    // layout manager.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(),LinearLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(adapter);
                }
            }

        } catch(JSONException je) {
            Log.e("JSONException E.:", je.toString());
        }
    }

    /**
     * The request code 1 here is the one onActivityResult checks.
     */
    public void onTomarFotoObservaciones() {

        File photoFile = null;
        try {
            // If the file cannot be created, the error is logged and the camera is not launched.
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            Log.e("IOException E.:", ex.toString());
            return;
        }

        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(rootView.getContext(), "com.mimetro.procurIT.provider", photoFile);

        // Let every camera app write to the shared file
        List<ResolveInfo> resInfoList = rootView.getContext().getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            rootView.getContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // The camera writes to the granted URI. The photo is read back from the file path in
        // onActivityResult, not from the returned data.
        startActivityForResult(cameraIntent, 1);
    }

    private File createImageFile() throws IOException {

        // The prefix has the form JPEG_<yyyyMMdd>_<millis>_, and createTempFile appends its own
        // unique part and ".jpg".
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_" + String.valueOf(System.currentTimeMillis()) + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "procurIT");
        if (!storageDir.exists()) {
             // The result of mkdirs is not checked; if the folder is still missing, createTempFile
             // throws an IOException that the caller handles.
             storageDir.mkdirs();
        }
        Log.e("directorio=>",storageDir.toString());
        File image = File.createTempFile(imageFileName, ".jpg",storageDir);

        // Remember the path to read the photo back after capture
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("seleccion", Integer.toString(resultCode));
        // Any other outcome, whether cancelled or another request code, shows the photo-cancelled
        // toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // On devices flagged by isSpecialDevice, path becomes the newest MediaStore image
            // (first row by _ID descending) instead of the file given to the camera. With no rows,
            // or after an exception, path keeps its previous value: null at first, or "" after an
            // earlier photo.
            if (MetodosRepo.isSpecialDevice()) {

                Cursor cursor = null;
                try {
                    String[] projection = new String[]{
                            MediaStore.Images.ImageColumns._ID,
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.ImageColumns.ORIENTATION,
                            MediaStore.Images.ImageColumns.DATE_TAKEN,
                    };

                    // Get the Image from mobile Gallery
                    cursor = rootView.getContext().getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null, null,
                            MediaStore.Images.ImageColumns._ID + " DESC");

                    cursor.moveToFirst();

                    if (!cursor.isAfterLast()) {

                        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        //Save URI to path
                        path = cursor.getString(column_index_data);
                        Log.d("###PATH_URI###", path);
                    }
                }  catch (Exception e) {

                    e.printStackTrace();

                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } else {
                path = mCurrentPhotoPath;
            }

            Log.d("##LOG_PATH##", "PATH: " + path);
            // A null path becomes "" so File can be built. A missing file ends the handler without
            // any message.
            File imgFile = new File(path != null ? path : "");
            if (imgFile.exists()) {
                // The file is decoded with an 800 by 800 target so the bitmap stays small.
                photo = MetodosRepo.decodeScaledBitmapFromSdCard(imgFile.getAbsolutePath(),800,800); //Metodo para comprimir la imagen

                ImageBitmapCamera(photo);
            }
        }
        else
            Toast.makeText(rootView.getContext(),getResources().getString(R.string.fotocancelada),Toast.LENGTH_SHORT).show();
    }

    //Metodo para configurar fotografia
    public void ImageBitmapCamera(Bitmap bmp) {

        int height = bmp.getHeight();
        int width = bmp.getWidth();
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmp, width, height, true);

        // The orientation is read from the same path. Only 90, 180 and 270 add a rotation; any
        // other value leaves the identity matrix.
        int orientation = MetodosRepo.getPhotoOrientation(path);
        Matrix matrix = new Matrix();
        switch(orientation) {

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

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The matrix is applied over the full bitmap. A 90 or 270 turn swaps the sides, so 800x600
        // becomes 600x800.
        resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, width, height, matrix, false);
        imagenFoto.setImageBitmap(resizedBitmap);
        // JPEG quality 90. These bytes are what sendReporte uploads.
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        byteArray = os.toByteArray();
        // path is emptied so a later special-device capture that finds no row ends with a missing
        // file instead of the previous photo.
        path = "";
    }

    public void sendReporte() {

            NetworkInfo networkInfo = Connectivity.getNetworkInfo(rootView.getContext());

            // When this check fails, nothing happens and no message is shown. networkInfo is
            // dereferenced only after MetodosRepo.isNetworkConnected returns true.
            if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(networkInfo.getType(),networkInfo.getSubtype())) {
                // A photo alone is enough to send, because the empty-comment check applies only
                // when there is no photo.
                if (byteArray != null) {
                    dialog = MetodosRepo.showProgressDialog(rootView.getContext(), getResources().getString(R.string.enviandoinfo));
                    String url = MetodosRepo.getPreference(rootView.getContext(),"URLAmbiente")+"api/save-file";
                    RequestParams params = new RequestParams();
                    params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(),"Token_registered"));
                    params.put("modulo", intent.getStringExtra("evento_id"));
                    params.put("entidad", "observaciones");
                    params.put("file", new ByteArrayInputStream(byteArray), "file.jpg");
                    params.put("language", MetodosRepo.Idioma());

                    AsyncTaskLoopJ atl = new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
                        @Override
                        public void tareaFinalizada(String result) {
                            decodeResultImagenes(result);
                        }
                    });
                    atl.executeLoopjCall(params);
                }
                else {
                    // The image list from an earlier upload is cleared so it is not attached to a
                    // text-only observation.
                    jsonArrayImagenes = null;
                    if (!etComentario.getText().toString().trim().isEmpty()) {
                        dialog = MetodosRepo.showProgressDialog(rootView.getContext(), getResources().getString(R.string.enviandoinfo));
                        sendObservacion();
                    }
                    else
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.validateinfoObservacion), Toast.LENGTH_SHORT).show();
                }
            }
    }

    /**
     * On status "1", "opciones" must hold file_name, normal and thumbnail. These become a
     * one-element array, [{"file_name":...,"normal":...,"thumbnail":...}], before the observation
     * is posted, and the progress dialog stays open for sendObservacion.
     */
    public void decodeResultImagenes(String result){

        String json = "{\"data\":" + result + "}";//HARD FIX PARA CAMBIAR JSON
        Log.w("### MODRESULT:::>>", json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject body  = jsonObject.getJSONObject("data");

            if (body != null) {
                String estatus, mensaje;
                JSONObject opciones = null;

                //=== Separar los datos
                estatus = body.getString("estatus");
                mensaje = body.getString("mensaje");
                if (body.has("opciones") && !body.getString("opciones").equals("null"))
                    opciones = body.getJSONObject("opciones");

                if (estatus.equals("1")) {

                    //Limpiar datos
                    arrayImagenes = new ArrayList<>();
                    datImage = new HashMap<>(2);
                    //======
                    String file_name = opciones.getString("file_name");
                    String normal = opciones.getString("normal");
                    String thumbnail = opciones.getString("thumbnail");
                    datImage.put("file_name",file_name);
                    datImage.put("normal",normal);
                    datImage.put("thumbnail",thumbnail);
                    arrayImagenes.add(datImage);
                    jsonArrayImagenes = new JSONArray(arrayImagenes);

                    sendObservacion();
                } else {
                    // Upload failures close the progress dialog and show the server's message; the
                    // observation is not posted.
                    dialog.dismiss();
                    MetodosRepo.DialogMsg(rootView.getContext(),mensaje);
                }
            }
            else {
                dialog.dismiss();
                MetodosRepo.DialogRed(rootView.getContext());
            }

        } catch(JSONException je) {
            dialog.dismiss();
            Log.e("JSONException E.:", je.toString());
        }
    }

    /**
     * The progress dialog opened in sendReporte stays up until decodeResultObservaciones handles the
     * response.
     */
    public void sendObservacion() {

        String url = MetodosRepo.getPreference(rootView.getContext(),"URLAmbiente")+"api/create-observacion";
        RequestParams params = new RequestParams();
        params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(),"Token_registered"));
        params.put("Observacion[nota]", etComentario.getText().toString());
        params.put("Observacion[evento_id]", intent.getStringExtra("evento_id"));
        // A single space is sent as data_imagen when there is no uploaded image.
        params.put("Observacion[data_imagen]", jsonArrayImagenes != null ? jsonArrayImagenes.toString() : " ");
        params.put("language", MetodosRepo.Idioma());

        AsyncTaskLoopJ atl = new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
            @Override
            public void tareaFinalizada(String result) {
                decodeResultObservaciones(result);
            }
        });
        atl.executeLoopjCall(params);
    }

    /**
     * The last step of a send. Every path through it closes the progress dialog.
     */
    public void decodeResultObservaciones(String result){

        String json = "{\"data\":" + result + "}";//HARD FIX PARA CAMBIAR JSON
        Log.w("### MODRESULT:::>>", json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject body  = jsonObject.getJSONObject("data");

            if (body != null) {
                String estatus, mensaje;

                //=== Separar los datos
                estatus = body.getString("estatus");
                mensaje = body.getString("mensaje");

                if (estatus.equals("1")) {

                    // On success, the list is fetched again and the form is reset: the comment is
                    // cleared, byteArray becomes null and the camera icon is shown again. The next
                    // send therefore needs a new photo or a comment.
                    obtenerObservacionesCoordinador();
                    etComentario.setText("");
                    byteArray = null;
                    imagenFoto.setImageResource(R.drawable.camaraobservaciones);
                    dialog.dismiss();
                    MetodosRepo.DialogMsg(rootView.getContext(), mensaje);

                } else {
                    dialog.dismiss();
                    MetodosRepo.DialogMsg(rootView.getContext(), mensaje);
                }
            }
        } catch(JSONException je) {
            dialog.dismiss();
            Log.e("JSONException E.:", je.toString());
        }

    }
}
