package com.mimetro.procurIT.procurIT;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.FormularioRecyclerAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.RespuestasImagenesAdapter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFormulario extends Fragment {
    Intent cameraIntent=null,galleryIntent=null;
    String mCurrentPhotoPath;
    RecyclerView mRecyclerViewRespuestas;
    public static FormularioRecyclerAdapter mAdapter;
    public static ArrayList<DBImagenes> imagenes;
    Context context;
    DataBaseHandler db;

    public static TextView itemsSelect;
    /**
     * Ids of images selected for deletion. The list is static, so it outlives any one instance
     * until onEliminarImagenes clears it.
     */
    public static ArrayList<String> rm = new ArrayList<>();
    public static Integer idRespuestaImagenes;
    View dialogView;
    Button eliminar;
    public static ArrayList<Integer> listaRespuestasTemporal;
    Integer positionRow,positionEvento;
    String idPregunta,evento_id;
    String paquete,id;
    int type;

    /**
     * Renders the signature view at exactly 1000 × 1000 px, whatever its on-screen size. It draws
     * into an ARGB_4444 bitmap and returns JPEG bytes at quality 90; JPEG keeps no transparency.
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
     * Shows a dialog titled with the app name, with a single button that only closes it.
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

    public void onTomarFoto (Context context,FragmentActivity act, String idPregunta, String evento_id,String paquete, TextView no) {

        this.context=context;
        this.idPregunta=idPregunta;
        this.evento_id=evento_id;
        this.paquete=paquete;
        MenuInicio.context=context;

        try {
            // The stored data is wrapped as {"data": ...} so it can be parsed, and it must itself
            // be a JSON object or getJSONObject throws. "max" defaults to 100 when absent or the
            // text "null".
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
                // The limit is strict. With max "5" and 5 images, no camera opens and the limit
                // message is shown instead. A non-numeric max throws NumberFormatException, which
                // is caught as a generic Exception below.
                if (imagenes.size() < Integer.parseInt(max)) {

                    boolean timpofotos = db.getBoleanTiempo(idPregunta);
                    File photoFile = null;
                    if (!timpofotos) {
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The authority must equal paquete + ".provider" as declared for the
                        // FileProvider, or getUriForFile throws IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(this.context,
                                paquete + ".provider",
                                photoFile);

                        // Every app that can handle the capture intent gets read and write access
                        // to the content URI, because the camera app writes the photo into this
                        // app's file.
                        List<ResolveInfo> resolvedIntentActivities = this.context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                            String packageName = resolvedIntentInfo.activityInfo.packageName;

                            this.context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // Request code 1 is camera capture with limit checks, 2 is gallery, and 3
                        // is the unchecked question photo. Results arrive in act's
                        // onActivityResult.
                        act.startActivityForResult(cameraIntent, 1);

                    } else {
                        try {
                            String id = db.getIdRespuestaImagenes(this.idPregunta, this.evento_id);
                            // The answer id is published on MenuInicio before the camera starts.
                            MenuInicio.respuesta_id = id;
                            String ultima_hora = db.getUltimaHrImagen(id);
                            // "0" means no previous image time is stored, so capture is allowed at
                            // once.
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

                                // Formatting and re-parsing drops milliseconds so that now is
                                // compared at the same one-second precision as the stored string.
                                // ultima_hora must match "yyyy-MM-dd HH:mm:ss", or parse throws
                                // and the catch below only logs it.
                                java.util.Date fechaActualFormat = dateFormat.parse(dateFormat.format(fechaActual));
                                java.util.Date fechaFormat = dateFormat.parse(ultima_hora);
                                // A stored time still in the future is treated as the earliest
                                // moment another photo may be taken. The wait is shown in whole
                                // minutes, truncated: 4 min 59 s shows as 4.
                                if (fechaActualFormat.before(fechaFormat) && !ultima_hora.equals("0")) {
                                    long diff = fechaFormat.getTime() - fechaActualFormat.getTime();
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
                    // At the limit, the label shows the limit value instead of starting capture.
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
     * Opens the camera without the max-count or waiting-time checks and uses request code 3.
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
        Log.e("createImage","aqui2");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.e("createImage","aqui3");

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
     * The name is "JPEG_", the day as yyyyMMdd, the current millis and "_", and createTempFile
     * adds random digits and ".jpg". The path is recorded both here and on MenuInicio.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_"+String.valueOf(System.currentTimeMillis())+"_";

        File storageDir;
        // From Android 10 on, the folder is under the app's private files directory. Earlier
        // versions use a "procurIT" folder at the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storageDir = new File(context.getFilesDir() + File.separator + "procurIT");
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "procurIT");
        }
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
        MenuInicio.mCurrentPhotoPath= image.getAbsolutePath();

        return image;
    }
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

            // Same strict limit as the camera path. Only JSONException is caught in this method,
            // so a non-numeric max propagates to the caller.
            if (imagenes.size() < Integer.parseInt(max)) {
                boolean timpofotos = db.getBoleanTiempo(idPregunta);
                if (!timpofotos) {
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
                            // This uses the fragment's startActivityForResult rather than act's,
                            // so the result returns through this fragment. The fragment must be
                            // attached, or the call throws and is caught below.
                            startActivityForResult(Intent.createChooser(galleryIntent, "Seleccionar Imagen"), 2);
                        } else {
                            java.util.Date fechaActual = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            java.util.Date fechaActualFormat = dateFormat.parse(dateFormat.format(fechaActual));
                            java.util.Date fechaFormat = dateFormat.parse(ultima_hora);
                            if (fechaActualFormat.before(fechaFormat) && !ultima_hora.equals("0")) {
                                long diff = fechaFormat.getTime() - fechaActualFormat.getTime();
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                                MetodosRepo.showMessage(this.context.getString(R.string.valtiempofotos) + " " + minutes + " minutos.", this.context, "MonitorBTL").show();


                            } else {
                                    galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                    galleryIntent.setType("image/*");
                                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(galleryIntent, "Seleccionar Imagen"), 2);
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
     * Turns a picked image URI into a file path. For example, "/external/images/media/42" gives id
     * "42", and "/document/image:42" gives "42" from the text after the first colon. The id is
     * looked up by _ID in external MediaStore images. If no row matches, the URI path itself is
     * returned.
     */
    public String getRealPathFromURI(Uri contentUri) {

        Uri returnUri = contentUri;
        String path=returnUri.getPath();
        Log.e("getPath",path);

        // Media id extracted from the uri path, used to look up the real file path
        String imageId;
        if(path.contains("content")){
            // For a path containing "content", the id is the tenth "/" segment. A path with fewer
            // segments throws ArrayIndexOutOfBoundsException. Without "media/" or ":" in it, the
            // path is returned unchanged.
            imageId=path.split("/")[9];
        }else if(path.contains("media/")){
            imageId=path.split("media/")[1];
        }else if(path.contains(":")){
            imageId=path.split(":")[1];
        }else{
            imageId="";
        }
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
     * Reloads the images for the answer and publishes the list, adapter and label through static
     * fields here and on MenuInicio. They are shown in a five-column grid.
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
     * Toggles an image id in the shared selection and returns "add" or "remove". The delete button
     * is enabled only while the selection is non-empty, and the label shows the selected count.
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
     * Deletes the images whose ids are in rm. If none remain, the whole answer is deleted and its
     * row is dropped from listaRespuestasTemporal.
     */
    public void onEliminarImagenes() {

        Log.e("valoreseliminar=>", rm.toString());
        db.eliminarImagenes(rm);
        ArrayList<DBImagenes> imagenesCantidaReal = db.getImages(FragmentFormulario.idRespuestaImagenes, "mostrar");

        if (imagenesCantidaReal.size() == 0) {
            db.eliminarRespuesta(FragmentFormulario.idRespuestaImagenes);
            // positionRow is an Integer, so this calls List.remove(Object). It removes the first
            // element equal to that value, not the element at that index.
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
                    // If fewer images remain than "min", the answer no longer counts as complete.
                    // For example, min 3 with 2 left removes the row.
                    if (Integer.parseInt(dat.getString("min")) > imagenesCantidaReal.size()) {
                        Log.e("imageneseliminar", "ya no son las requeridas" + dat.getString("min"));
                        // As above, remove(Object) is chosen because positionRow is boxed, so the
                        // match is by value, not by position.
                        listaRespuestasTemporal.remove(positionRow);
                        mAdapter.notifyItemChanged(positionRow);
                        try {
                            Eventos.mAdapterEventos.notifyItemChanged(positionEvento);
                        } catch (Exception eliminr) {
                        }
                    }
                }
                // getString throws when "min" is absent, and the surrounding catch ignores it.
                Log.e("imageneseliminar", "ya no son las requeridas fuera" + dat.getString("min"));
            }catch(Exception e){}
        }
        this.mostrarGaleriaImagenes(FragmentFormulario.idRespuestaImagenes, this.dialogView, this.eliminar,this.context,itemsSelect);
        eliminar.setEnabled(false);
        itemsSelect.setText(" ");
        // Any deletion marks the question's answers as not sent. rm is cleared last because
        // eliminarImagenes and the redraw above ran with the selection still in it.
        db.updateEstatusNoEnviada(this.idPregunta, this.evento_id);
        rm.clear();
    }
    /**
     * Applies the file's stored orientation to the photo, re-encodes it as JPEG at quality 80 and
     * saves it. MenuInicio.mCurrentPhotoPath is then reset to an empty string.
     */
    public void ImageBitmapCamera(Bitmap myBitmap, String mCurrentPhotoPath,ArrayList<DBImagenes> res,String id_respuesta,
                                  String idPregunta,String respuesteID,String tipo, DBEventoUsuarioRespuestas respuesta,
                                  DBEventoUsuarioRespuestas respuestatem, DataBaseHandler dbhandler,View dialogView, Integer position,
                                  Integer positionEvento, RespuestasImagenesAdapter adapter,TextView dialogProg,Context context) {
        db = dbhandler;
        FragmentFormulario.imagenes = res;
        this.idPregunta=idPregunta;
        this.evento_id=respuesteID;
        // tipo must be a decimal integer, or parseInt throws before anything is saved.
        this.type=Integer.parseInt(tipo);
        Log.e("imagenes=>","ingrese");

        int nh = (int) ( myBitmap.getHeight() );
        int nw = (int) ( myBitmap.getWidth() );
        // Scaling is to the bitmap's own width and height, so the size is unchanged.
        Bitmap bitmap = Bitmap.createScaledBitmap(myBitmap, nw, nh, true);

        // Rotate the photo according to the orientation stored in its file
        int orientation =  MetodosRepo.getPhotoOrientation(mCurrentPhotoPath);

        Matrix matrix = new Matrix();
        // Only 90, 180 and 270 rotate. Any other value leaves the identity matrix.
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
        // The whole source is used. A 90 or 270 rotation swaps width and height, so a 4000 × 3000
        // photo becomes 3000 × 4000.
        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, nw, nh, matrix, false);

        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

        // Recycling is done after compress because the JPEG bytes are already in the stream.
        rotatedBitmap.recycle();

        byte[] imagen=bytes.toByteArray();
        saveImage(imagen, this.idPregunta, this.evento_id,this.type,respuesta,respuestatem,dbhandler,dialogView,position,positionEvento,adapter,dialogProg,context);
        MenuInicio.mCurrentPhotoPath="";
    }




}
