/*
 * Each folder is shown in a fresh AlertDialog. A tap dismisses it and then either opens another
 * dialog for the chosen folder or the parent, or ends the walk by calling the listener with a file
 * path. Navigation never rises above the external storage root. Row indexes map back to the listed
 * files by skipping the ".." row when it is present. Each selectFile call replaces the stored
 * listener.
 */
package com.mimetro.procurIT.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A dialog that browses external storage: folders (tap to open, ".." to go up) and the files
 * whose names end with one of the given extensions. Choosing a file hands its absolute path to
 * the listener.
 */
public class FileSelector {
    private static final String PARENT = "..";

    private final Activity activity;
    private final String[] extensions;
    private final File root;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(String path);
    }

    public FileSelector(Activity activity, String[] extensions) {
        this.activity = activity;
        // A null array becomes empty, which aceptado treats as "accept every file".
        this.extensions = extensions == null ? new String[0] : extensions;
        this.root = Environment.getExternalStorageDirectory();
    }

    public void selectFile(OnSelectListener listener) {
        this.listener = listener;
        mostrarCarpeta(root);
    }

    private void mostrarCarpeta(final File carpeta) {
        final List<File> entradas = listar(carpeta);
        // ".." appears only below the root, so the root is the top of the walk.
        final boolean conPadre = !carpeta.equals(root) && carpeta.getParentFile() != null;
        List<String> nombres = new ArrayList<>();
        if (conPadre) {
            nombres.add(PARENT);
        }
        for (File f : entradas) {
            // The trailing slash marks folders in the dialog only; the File objects keep their
            // plain names.
            nombres.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }

        new AlertDialog.Builder(activity)
                .setTitle(carpeta.getAbsolutePath())
                .setItems(nombres.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Row 0 is ".." only when conPadre is true; otherwise it is the first
                        // entry.
                        if (conPadre && which == 0) {
                            mostrarCarpeta(carpeta.getParentFile());
                            return;
                        }
                        // Shifts past the ".." row: with ".." at 0, tapping row 2 picks
                        // entradas.get(1).
                        File elegido = entradas.get(conPadre ? which - 1 : which);
                        if (elegido.isDirectory()) {
                            mostrarCarpeta(elegido);
                        } else if (listener != null) {
                            listener.onSelect(elegido.getAbsolutePath());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Visible folders first, then the matching files, each group by name.
     */
    private List<File> listar(File carpeta) {
        List<File> carpetas = new ArrayList<>();
        List<File> archivos = new ArrayList<>();
        // listFiles returns null for an unreadable or missing folder; the dialog then lists only
        // ".." where allowed.
        File[] contenido = carpeta.listFiles();
        if (contenido != null) {
            for (File f : contenido) {
                // Hidden entries are skipped, folders as well as files.
                if (f.isHidden()) {
                    continue;
                }
                if (f.isDirectory()) {
                    carpetas.add(f);
                } else if (aceptado(f.getName())) {
                    archivos.add(f);
                }
            }
        }
        Comparator<File> porNombre = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(carpetas, porNombre);
        Collections.sort(archivos, porNombre);
        // Files are appended after the sorted folders, so folders always come first.
        carpetas.addAll(archivos);
        return carpetas;
    }

    private boolean aceptado(String nombre) {
        if (extensions.length == 0) {
            return true;
        }
        // Lower-casing with a fixed locale keeps the match independent of the device language;
        // "PHOTO.JPG" matches ".jpg".
        String minusculas = nombre.toLowerCase(Locale.ENGLISH);
        for (String ext : extensions) {
            // Only the suffix is tested: an extension given without a dot, such as "pdf", also
            // matches a name like "notpdf".
            if (minusculas.endsWith(ext.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }
}
