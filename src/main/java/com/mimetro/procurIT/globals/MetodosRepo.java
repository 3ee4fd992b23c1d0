/*
 * Static helpers used across the app: typed wrappers over the default SharedPreferences, photo
 * helpers, date-string reshaping, dialog builders, connectivity and location checks, and selection
 * of Firebase instances. The photo helpers form one chain. The back camera's largest picture size
 * is turned into a decode sample factor, and EXIF orientation becomes a rotation in degrees.
 * Bounds-first decoding yields a reduced Bitmap. For capture, invokeIntent creates the target file
 * through createImageFile, which stores its path under "mCurrentPhotoPath" so the photo can be
 * found once the camera app returns. The date helpers split strings on '-' and call mes(), whose
 * abbreviations depend on the language Idioma() picks. The only static state is the camera field;
 * everything else goes through the Context that callers pass in.
 */
package com.mimetro.procurIT.globals;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.mimetro.procurIT.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MetodosRepo {

    private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private final static String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * Holds the last camera opened by getCameraResolutionInMp; it is released there right after
     * its parameters are read, so it must not be used after that call.
     */
    static Camera camera;


    /**
     * Returns null when the key was never stored, so callers must check before using the value.
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, null);
    }

    /**
     * Returns 0 for a missing key, which cannot be told apart from a stored 0.
     */
    public static Integer getPreferenceInt(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(key, 0);
    }

    /**
     * commit() writes synchronously and blocks the calling thread until the value is on disk; the
     * value is also logged with the key as the log tag.
     */
    public static void setPreferenceInt(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Log.v(key, "Value: " + value);
        editor.putInt(key, value);
        editor.commit();

    }

    /**
     * Writes synchronously with commit(), so a following getPreference from any caller already
     * sees the new value.
     */
    public static void setPreference(Context context, String key,
                                     String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Log.v(key, "Value: " + value);
        editor.putString(key, value);
        editor.commit();

    }

    public static void setBoleanPreference(Context context, String key,
                                           Boolean value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Log.v(key, "Value: " + value);
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Missing keys read as false.
     */
    public static Boolean getBooleanPreference(Context context,
                                               String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, false);
    }

    /**
     * Reads the stream line by line with the platform default charset; readLine strips "\r\n" or
     * "\n", and each line is then re-terminated with "\n", so the result always ends in a newline
     * unless the stream is empty.
     */
    public static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        // The stream is closed here only after the whole read succeeds.
        is.close();
        return sb.toString();
    }

    /**
     * Lowercases the build fields with an English locale so the substring checks are not affected
     * by the device's locale. The flag starts false and any matching check sets it true; no later
     * check resets it.
     */
    public static boolean isSpecialDevice() {
        boolean isSpecial = false;
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        String model = Build.MODEL.toLowerCase(Locale.ENGLISH);
        String type = Build.TYPE.toLowerCase(Locale.ENGLISH);
        String device = Build.DEVICE.toLowerCase(Locale.ENGLISH);
        String id = Build.ID.toLowerCase(Locale.ENGLISH);

        Log.d("####DEVICE_INFO####", manufacturer + " - " + model + " - " + type + " - " + device + " - " + id);

        //Galaxy Nexus
        if (manufacturer.contains("samsung") || manufacturer.contains("sony")) {
            if (manufacturer.contains("samsung") && model.contains("galaxy nexus")) {
                isSpecial = true;
            }
        }
        //Samsung GT-N7000, SGH-T999L, SM-G355M
        if (manufacturer.contains("samsung") && model.contains("gt-n7000") && id.contains("imm76l")) {
            isSpecial = true;
        }
        // These device checks apply only to builds whose type contains "userdebug".
        if (type.contains("userdebug")) {
            if (device.contains("ariesve")) {
                isSpecial = true;
            } else if (device.contains("crespo")) {
                isSpecial = true;
            } else if (device.contains("gt-i9100")) {
                isSpecial = true;
            }
        }
        // Unlike the blocks above, these model and device checks apply to any build type.
        if (manufacturer.contains("samsung") && model.contains("sgh-t999l")) {
            isSpecial = true;
        } else if (manufacturer.contains("samsung") && model.contains("sm-g355m")) {
            isSpecial = true;
        } else if (device.contains("cooper")) {
            isSpecial = true;
        }
        if (type.contains("userdebug")) {
            if (device.contains("t0lte")) {
                isSpecial = true;
            } else if (device.contains("kot49h")) {
                isSpecial = true;
            } else if (device.contains("t03g")) {
                isSpecial = true;
            } else if (device.contains("gt-i9300")) {
                isSpecial = true;
            } else if (device.contains("gt-i9195")) {
                isSpecial = true;
            } else if (device.contains("xperia u")) {
                isSpecial = true;
            }
        }
        return isSpecial;
    }

    /**
     * Maps the back camera's megapixels to a power-of-two decode factor. For example, 12.0 MP
     * falls in the 6.5 to 12.5 band and gives 4. If the value is exactly 3.5, 6.5 or 12.5, no
     * branch matches and the initial 1 is kept. The -1 returned when no back camera exists is
     * below 3.5 and also gives 1.
     */
    public static int getPhotoResizeScale() {

        int sampleSize = 1;

        float mCurResolution = getCameraResolutionInMp();
        Log.i("####CAM_RES####", "Resolution: " + mCurResolution);

        if (mCurResolution < 3.5) {
            sampleSize = 1;
        } else if (mCurResolution > 3.5 && mCurResolution < 6.5) {
            sampleSize = 2;
        } else if (mCurResolution > 6.5 && mCurResolution < 12.5) {
            sampleSize = 4;
        } else if (mCurResolution > 12.5) {
            sampleSize = 8;
        }

        return sampleSize;
    }

    /**
     * Returns the largest supported picture size of a back-facing camera in millions of pixels,
     * dividing by 1,024,000. For example, 4000 x 3000 gives 12,000,000 / 1,024,000 ≈ 11.72. It
     * returns -1 when no back-facing camera is found.
     */
    public static float getCameraResolutionInMp() {

        float result = -1f;
        long mCurRes = -1;

        final int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            // Camera is facing back
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Camera.open() with no argument opens the first back-facing camera, so each
                // back-facing entry in the loop reads that same camera's sizes.
                camera = Camera.open();
                Camera.Parameters params = camera.getParameters();

                for (int j = 0; j < params.getSupportedPictureSizes().size(); j++) {
                    long pixelCount = params.getSupportedPictureSizes().get(j).width * params.getSupportedPictureSizes().get(j).height;
                    if (pixelCount > mCurRes) {
                        mCurRes = pixelCount;
                        // Only a strictly larger pixel count replaces the result, so the first of
                        // two equal sizes wins.
                        result = pixelCount / 1024000f;
                    }
                }
                camera.release();
            }
        }

        return result;
    }

    /**
     * Converts the EXIF orientation tag to clockwise degrees. Normal, undefined and mirrored
     * orientations fall through the switch and give 0. A missing or unreadable file is caught and
     * also gives 0.
     */
    public static int getPhotoOrientation(String imagePath) {
        int rotate = 0;

        Log.e("imagePath", imagePath + "");
        try {
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.e("orientation", orientation + "");

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("rotate", rotate + "");
        return rotate;
    }

    /**
     * Decodes in two passes. The first pass sets inJustDecodeBounds, so only outWidth and
     * outHeight are filled and no pixels are allocated. The second pass decodes with the sample
     * factor from calculateInSampleSize. BitmapFactory returns null when the file cannot be
     * decoded.
     */
    public static Bitmap decodeScaledBitmapFromSdCard(String filePath,
                                                      int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);


        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Doubles the factor while both halved dimensions, divided by it, still exceed the request.
     * This keeps the decoded image at least as large as the requested size. For example, 4000 x
     * 3000 with a request of 1000 x 750 gives halves 2000 x 1500. The factor goes to 2 because
     * 2000 > 1000 and 1500 > 750, then stops because 1000 is not > 1000. The decoded result is
     * 2000 x 1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When the bounds pass failed, outWidth and outHeight are -1, so this check is false and 1
        // is returned.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;


            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        Log.w("###SAMPLE_SIZE###", "Sample Size: " + inSampleSize);
        return inSampleSize;
    }

    /**
     * For example, manufacturer "samsung" and model "SM-X" give "Samsung SM-X".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns a cancelable builder with no content; the create() result is discarded, so callers
     * add content and call show() themselves.
     */
    public static AlertDialog.Builder showImage(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(true);
        alert.create();
        return alert;
    }

    /**
     * Only the builder is returned; the dialog exists only once the caller calls create() or
     * show() on it.
     */
    public static AlertDialog.Builder dialog(Context context, String title, String msj) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msj);
        builder.setCancelable(true);
        builder.create();

        return builder;
    }


    public static AlertDialog.Builder dialogNotCancelable(Context context, String title, String msj) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msj);
        builder.setCancelable(false);
        builder.create();
        return builder;
    }

    /**
     * Invierte el orden de las partes de una fecha separada por '-'
     *
     * @param fecha, Ej. "dd-mm-yyyy"
     * @return "yyyy-mm-dd"
     */
    public static String formatoFecha(String fecha) {
        // Needs at least three '-' separated parts or the array access throws; parts past the
        // third are dropped.
        String[] parts = fecha.split("-");
        String texto = parts[2] + "-" + parts[1] + "-" + parts[0];
        return texto;
    }

    /**
     * Returns the third '-' separated part, which is the day for "yyyy-MM-dd" input; fewer than
     * three parts throws.
     */
    public static String diaNum(String fecha) {

        String[] parts = fecha.split("-");
        return parts[2];
    }

    /**
     * Expects "dd-MM-yyyy HH:mm" and builds "yyyy-<month abbreviation>-dd HH:mm". For example,
     * "dd-03-yyyy 10:30" becomes "yyyy-Mar-dd 10:30" under a Spanish locale.
     */
    public static String dateNotificacion(String fecha) {
        String fechaCompleta = "";

        String[] parts = fecha.split("-");
        // This split runs outside the try, so input with fewer than three '-' parts throws to the
        // caller; a missing time part is caught below and yields "".
        String[] firtsParts = parts[2].split(" ");
        try {
            String fechaAno = firtsParts[0];
            String fechaMes = mes(parts[1]);
            String fechaDia = parts[0];
            String fechaHrs = firtsParts[1];

            fechaCompleta = fechaAno + "-" + fechaMes + "-" + fechaDia + " " + fechaHrs;
        } catch (Exception e) {
            Log.e("Fechas", "Problemas al descomponer las fechas Notificaction");
        }


        return fechaCompleta;
    }

    /**
     * Keeps the order of the three '-' parts and swaps the middle one for mes(). For example,
     * "dd-03-yyyy" becomes "dd-Mar-yyyy", and "yyyy-03-dd hh:mm am" keeps its time tail in the
     * third part. Fewer than three parts is caught and gives "".
     */
    public static String date(String fecha, String tipo) {
        String fechaCompleta = "";

        String[] parts = fecha.split("-");
        try {
            String fechaAno = parts[0];
            String fechaMes = mes(parts[1]);
            String fechaDia = parts[2];

            // Both branches build the same string, so tipo does not change the result.
            if (tipo.equals("hrs")) {
                fechaCompleta = fechaAno + "-" + fechaMes + "-" + fechaDia;
            } else {
                fechaCompleta = fechaAno + "-" + fechaMes + "-" + fechaDia;
            }

        } catch (Exception e) {
            Log.e("Fechas", "Problemas al descomponer las fechas");
        }


        return fechaCompleta;
    }

    /**
     * Produces the same "first-<month abbreviation>-third" shape as date(); the parts are logged
     * before the try block.
     */
    public static String dateNormal(String fecha, String tipo) {
        String fechaCompleta = "";

        String[] parts = fecha.split("-");

        Log.e("PeFi", "fechaAno" + parts[0]);
        Log.e("PeFi", "fechaMes" + mes(parts[1]));
        Log.e("PeFi", "fechaDia" + parts[2]);

        try {
            fechaCompleta = parts[0] + "-" + mes(parts[1]) + "-" + parts[2];

        } catch (Exception e) {
            Log.e("Fechas", "Problemas al descomponer las fechas");
        }


        return fechaCompleta;
    }


    /**
     * Maps a two-digit month "01" to "12" to an abbreviation. Spanish and English locales both get
     * the Spanish set, and Portuguese gets its own. Any other month string, such as "1" without
     * the zero, returns "". Because Idioma() returns only "es", "en-US" or "pt", the final return
     * is reached only for an unmatched month.
     */
    public static String mes(String numMes) {

        if (Idioma().equals("es") || Idioma().equals("en-US")) {
            switch (numMes) {
                case "01":
                    return "Ene";
                case "02":
                    return "Feb";
                case "03":
                    return "Mar";
                case "04":
                    return "Abr";
                case "05":
                    return "May";
                case "06":
                    return "Jun";
                case "07":
                    return "Jul";
                case "08":
                    return "Ago";
                case "09":
                    return "Sept";
                case "10":
                    return "Oct";
                case "11":
                    return "Nov";
                case "12":
                    return "Dic";
            }
        } else if (Idioma().equals("pt")) {
            switch (numMes) {
                case "01":
                    return "Jan";
                case "02":
                    return "Fev";
                case "03":
                    return "Mar";
                case "04":
                    return "Abr";
                case "05":
                    return "Mai";
                case "06":
                    return "Jun";
                case "07":
                    return "Jul";
                case "08":
                    return "Ago";
                case "09":
                    return "Set";
                case "10":
                    return "Out";
                case "11":
                    return "Nov";
                case "12":
                    return "Dez";
            }
        }

        return "";
    }

    /**
     * Maps English three-letter weekday names to Spanish full names; any other string gives "" and
     * null throws from the switch.
     */
    public static String dia(String numMes) {

        String nMes = "";
        switch (numMes) {
            case "Mon":
                nMes = "Lunes";
                break;
            case "Tue":
                nMes = "Martes";
                break;
            case "Wed":
                nMes = "Miércoles";
                break;
            case "Thu":
                nMes = "Jueves";
                break;
            case "Fri":
                nMes = "Viernes";
                break;
            case "Sat":
                nMes = "Sábado";
                break;
            case "Sun":
                nMes = "Domingo";
                break;
        }
        return nMes;
    }

    /**
     * The prefix holds the date and current millis, and createTempFile adds a unique suffix plus
     * ".jpg", so repeated calls never reuse a name. The directory is created on first use under
     * external storage. The absolute path is saved under "mCurrentPhotoPath" so it can be read
     * back with getPreference after the camera returns. An IOException from createTempFile reaches
     * the caller.
     */
    @SuppressLint("SimpleDateFormat")
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_" + String.valueOf(System.currentTimeMillis()) + "_";
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "procurIT");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();

        }
        File image = File.createTempFile(timeStamp, ".jpg", mediaStorageDir);
        setPreference(context, "mCurrentPhotoPath", image.getAbsolutePath());
        Log.e("imagenDir=>", image.getAbsolutePath()  + "");
        return image;
    }


    /**
     * Builds an ACTION_IMAGE_CAPTURE intent that writes into a new file from createImageFile. When
     * the file cannot be created, the plain intent is returned without EXTRA_OUTPUT.
     */
    public static Intent invokeIntent(Context context, String key) {
        File photo = null;
        try {
            photo = createImageFile(context);
        } catch (IOException e) {
            Log.e("invokeIntent", "No se pudo crear el archivo de imagen", e);
        }
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (photo == null) {
            return captureIntent;
        }
        // The authority is key + ".provider", and it must match a FileProvider declared by the app
        // or getUriForFile throws IllegalArgumentException.
        Uri mImageCaptureUri = FileProvider.getUriForFile(context,
                key + ".provider",
                photo);

        // Every activity able to handle the capture intent gets read and write access to the
        // content URI, because the camera app that is picked must write the photo into it.
        List<ResolveInfo> resInfoList =
                context.getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, mImageCaptureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        return captureIntent;
    }

    /**
     * Cases 1, 2 and 4 load the book weight and case 3 loads the bold weight; any other value
     * passes an empty asset path to createFromAsset.
     */
    public static Typeface font(Context context, int tipo) {
        String font_location = "fonts/GothamRnd-Book.otf";
        switch (tipo) {
            case 1:
                font_location = "fonts/GothamRnd-Book.otf";
                break;
            case 2:
                font_location = "fonts/GothamRnd-Book.otf";
                break;
            case 3:
                font_location = "fonts/GothamRnd-Bold.otf";
                Log.e("valorletra", font_location);
                break;
            case 4:
                font_location = "fonts/GothamRnd-Book.otf";
                break;
            default:
                font_location = "";
                break;
        }
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                font_location);
        return tf;
    }


    /**
     * True when either the GPS or the network provider is enabled; an exception from either query
     * is swallowed and counts as disabled.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        boolean gps_enabled = false, network_enabled = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;

    }

    /**
     * Shows the dialog immediately and returns the builder already visible; the single button
     * dismisses it, and touches outside do not.
     */
    public static NiftyDialogBuilder DialogRed(Context context) {
        // NiftyDialogBuilder.getInstance is the library's factory for the builder tied to this
        // context; the chained settings below are applied to it before show().
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle("Error de conexión de Red")
                .withTitleColor("#FFFFFF")
                .withDialogColor("#FFE41E2B")
                .withMessage("Verifica tu conexión a internet")
                .withEffect(Effectstype.Fall)
                .withButton1Text("Aceptar");
        dialogBuilder.isCancelableOnTouchOutside(false);

        dialogBuilder.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }).show();

        return dialogBuilder;
    }

    /**
     * Same styling and behaviour as DialogRed, with a caller-supplied message and a fixed title.
     */
    public static NiftyDialogBuilder DialogMsg(Context context, String msj) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle("MonitorBTL")
                .withTitleColor("#FFFFFF")
                .withDialogColor("#FFE41E2B")
                .withMessage(msj)
                .withEffect(Effectstype.Fall)
                .withButton1Text("Aceptar");

        dialogBuilder.isCancelableOnTouchOutside(false);

        dialogBuilder.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }).show();

        return dialogBuilder;

    }

    /**
     * Metodo para obtener el objeto de geolocalizacion
     *
     * @return Un objecto de tipo GPSLocation creado con el contexto dado
     */
    public static GPSLocation getUbication(Context context) {
        return new GPSLocation(context);
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so the null check comes
     * first. The result is true only when that network is both connected and available.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable());

    }

    /**
     * Shown before returning, so the caller must dismiss it; the back button can cancel it but a
     * touch outside cannot.
     */
    public static ProgressDialog showProgressDialog(Context context, String msj) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msj);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Same as showProgressDialog, but the back button cannot cancel it either, so only a dismiss()
     * call from the caller closes it.
     */
    public static ProgressDialog showProgressDialogCancelableFalse(Context context, String msj) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msj);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }


    /**
     * Splits on commas and reverses the order, so "a,b,c" gives [c, b, a]. String.split drops
     * trailing empty fields, and empty input yields one empty string.
     */
    public static ArrayList<String> getComentarios(String textResponse) {
        ArrayList<String> arrayList = new ArrayList<>();
        String[] textArray = textResponse.split(",");
        for (int i = 0; i < textArray.length; i++) {
            arrayList.add(textArray[i]);
        }
        Collections.reverse(arrayList);
        return arrayList;
    }

    /**
     * Keeps the input order and pairs each piece with its 1-based position as a string: "a,b"
     * gives [{key=1, text=a}, {key=2, text=b}].
     */
    public static ArrayList<Map<String, String>> getArrayComentarios(String textResponse) {

        ArrayList<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
        String[] textArray = textResponse.split(",");
        for (int i = 0; i < textArray.length; i++) {
            Map<String, String> map = new HashMap<String, String>(2);
            map.put("key", (i + 1) + "");
            map.put("text", textArray[i]);
            listItems.add(map);
        }
        return listItems;
    }

    /**
     * Returns "HOY" when a "dd-MM-yyyy" date string is today, otherwise the date as "dd-<month
     * abbreviation>-yyyy". Parsing and re-formatting normalizes the input, so a one-digit day such
     * as 5 becomes 05 before the comparison. Empty input or a ParseException gives "".
     */
    public static String fechasChat(String fechaArchivo) {
        String cadenaMasculina = "";
        try {
            if(!fechaArchivo.isEmpty()){


            DateFormat formateador = new SimpleDateFormat("dd-MM-yyyy");
            String hoy = formateador.format(new Date());
            Date nuevaFecha = formateador.parse(fechaArchivo);

            fechaArchivo = formateador.format(nuevaFecha);
            String fechaHoy = MetodosRepo.date(hoy, "hrs");
            String fechaArFiltro = MetodosRepo.date(fechaArchivo, "hrs");
            // Both sides go through the same date() formatting, so the comparison is between
            // strings in the same form.
            cadenaMasculina = fechaHoy.equals(fechaArFiltro) ? "HOY" : fechaArFiltro;
            }
        } catch (ParseException e) {
            cadenaMasculina = "";
        }
        return cadenaMasculina;
    }

    /**
     * After date(), the value is split on spaces and needs at least three tokens. For example,
     * "yyyy-03-dd hh:mm am" becomes "yyyy-Mar-dd hh:mm am" and returns "hh:mm AM". Any failure,
     * including too few tokens, gives "".
     */
    public static String getHrMensaje(String fechaArchivo) {
        try {
            fechaArchivo = MetodosRepo.date(fechaArchivo, "hrs");
            String[] fechaNueva = fechaArchivo.split(" ");
            fechaArchivo = fechaNueva[1] + " " + fechaNueva[2].toUpperCase();
        } catch (Exception e) {
            fechaArchivo = "";
        }
        return fechaArchivo;
    }

    /**
     * Text of 50 or more characters is cut to its first 50 characters plus "...", so 60 characters
     * become 53. Empty text becomes "Sin mensajes", and null is caught and gives "".
     */
    public static String previoMensaje(String mensaje) {
        try {
            mensaje = mensaje.length() >= 50 ? mensaje.substring(0, 50) + "..." : mensaje.isEmpty() ? "Sin mensajes" : mensaje;
        } catch (Exception e) {
            mensaje = "";
        }
        return mensaje;
    }

    /**
     * Only "1" selects the database of the named "prod" app; any other value uses the default app,
     * and null throws.
     */
    public static FirebaseDatabase getDataBase(Context context, String valor) {
        FirebaseDatabase database;
        if (valor.equals("1")) {
            database = FirebaseDatabase.getInstance(getFireBaseAPP(context));
        } else {
            database = FirebaseDatabase.getInstance();
        }
        return database;
    }

    /**
     * Same selection as getDataBase: "1" uses the "prod" app's auth instance and anything else the
     * default one.
     */
    public static FirebaseAuth getFireBaseAuth(Context context, String valor) {
        FirebaseAuth authFireBase;
        if (valor.equals("1")) {
            authFireBase = FirebaseAuth.getInstance(getFireBaseAPP(context));
        } else {
            authFireBase = FirebaseAuth.getInstance();
        }
        return authFireBase;
    }

    /**
     * Reuses an existing app named "prod" if one is registered. initializeApp throws
     * IllegalStateException when that name already exists, so the lookup must come first.
     * Otherwise it registers the app with the options below and then fetches it by name.
     */
    public static FirebaseApp getFireBaseAPP(Context context) {
        for (FirebaseApp existing : FirebaseApp.getApps(context)) {
            if (existing.getName().equals("prod")) {
                return existing;
            }
        }
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId("VALOR_KEY_AUTH_BTLIT")
                .setApiKey("VALOR_KEY_AUTH")
                .setDatabaseUrl("https://database.example/")
                .build();
        FirebaseApp.initializeApp(context, options, "prod");
        FirebaseApp app = FirebaseApp.getInstance("prod");
        return app;
    }

    /**
     * The dialog cannot be dismissed with back; only the neutral button, labelled from
     * R.string.aceptar, closes it. Callers must show the returned builder.
     */
    public static AlertDialog.Builder showMessage(final String desc, Context Miconetext, String titulo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Miconetext);
        builder.setCancelable(false);
        builder.setTitle(titulo);
        builder.setMessage(desc);
        builder.setNeutralButton(Miconetext.getResources().getString(R.string.aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create();
        return builder;
    }

    /**
     * No setCancelable call is made here, so the builder keeps its default and back can also close
     * this dialog; the neutral button cancels it as well.
     */
    public static AlertDialog.Builder showMessageNotCancelable(final String desc, Context context, String titulo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo);
        builder.setMessage(desc);
        builder.setNeutralButton(context.getResources().getString(R.string.aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create();
        return builder;
    }

    /**
     * Adds 30 minutes; Calendar carries the overflow into the hour and the day, so 23:45 becomes
     * 00:15 on the next day. The HOUR add of 0 leaves the time unchanged.
     */
    public static Date AgregarMinAhr(Date mFecha) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(mFecha);

        calendar.add(Calendar.MINUTE, 30);

        calendar.add(Calendar.HOUR, 0);

        Date newDate = calendar.getTime();
        return newDate;
    }

    /**
     * getDisplayLanguage() names the default locale's language in that language itself.
     * "português" maps to "pt" and "English" to "en-US". Every other language, Spanish included,
     * maps to "es".
     */
    public static String Idioma() {
        String languaje = "";
        String language = Locale.getDefault().getDisplayLanguage();
        switch (language) {
            case "português":
                languaje = "pt";
                break;
            case "English":
                languaje = "en-US";
                break;
            default:
                languaje = "es";
                break;
        }
        Log.e("idioma=>",languaje);
        return languaje;
    }
}
