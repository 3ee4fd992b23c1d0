/*
 * Base Activity that asks for Android runtime permissions and reports success to the subclass
 * through onPermissionsGranted. A subclass must call requestAppPermissions only after onCreate has
 * run, because the request-code map is created there. If every permission is already held, the
 * callback fires at once. Otherwise the system dialog is shown, and onRequestPermissionsResult
 * later either calls back on a full grant or shows a message with a Permitir action that repeats
 * the same request.
 */
package com.mimetro.procurIT.globals;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Toast;

public abstract class AbsRuntimePermission extends Activity{
    /**
     * Maps each request code to the string resource id passed with it. The denial Snackbars read
     * key 10, which yields 0 when no request used that code.
     */
    private SparseIntArray mErrorString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mErrorString = new SparseIntArray();
    }
    public abstract void onPermissionsGranted(int requestCode);
    public void requestAppPermissions(final String[] requestedPermissions, int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
        // check is granted; for example, two granted and one denied give 0 + 0 + 0 - 1 = -1.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this,
                    permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        // Both branches make the same request, so the rationale flag does not change what happens.
        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            // When everything is already granted, no dialog appears and the subclass is called
            // synchronously from inside this method.
            onPermissionsGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // This uses the same summing as requestAppPermissions. The length check below is needed
        // because an empty result array also sums to 0.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }

        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else if (permissions.length > 0) {

            // Only the first permission, and the second one for storage, decide which message is
            // shown. With location first, a long Toast and an indefinite Snackbar appear.
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

                Toast.makeText(getApplicationContext(), "Falta Permiso de Ubicación, para mostrar en mapa.", Toast.LENGTH_LONG).show();

                Snackbar.make(findViewById(android.R.id.content), mErrorString.get(10),
                        Snackbar.LENGTH_INDEFINITE).setAction("Permitir",

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry keeps the original request code, so a later grant
                                // reaches onPermissionsGranted with that code.
                                ActivityCompat.requestPermissions(
                                        AbsRuntimePermission.this,
                                        permissions,
                                        requestCode);
                            }
                        }).show();

            } else if (permissions[0].equals(Manifest.permission.CAMERA) || (permissions.length > 1 && permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                // Reached when camera is first, or when storage is second whatever comes first.
                // This Snackbar is short, so its retry action disappears after a moment.
                Toast.makeText(getApplicationContext(), "Falta Permiso de Camara ó almacenamiento, para usar camara.", Toast.LENGTH_SHORT).show();
                Snackbar.make(findViewById(android.R.id.content), mErrorString.get(10),
                        Snackbar.LENGTH_SHORT).setAction("Permitir",

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(
                                        AbsRuntimePermission.this,
                                        permissions,
                                        requestCode);
                            }
                        }).show();
            } else {

                // Any other permission gets no Toast, only an indefinite Snackbar with the retry
                // action.
                Snackbar.make(findViewById(android.R.id.content), mErrorString.get(10),
                        Snackbar.LENGTH_INDEFINITE).setAction("Permitir",

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(
                                        AbsRuntimePermission.this,
                                        permissions,
                                        requestCode);
                            }
                        }).show();
            }
        }
    }

}
