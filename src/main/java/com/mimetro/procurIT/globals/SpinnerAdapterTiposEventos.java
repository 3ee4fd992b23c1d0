package com.mimetro.procurIT.globals;

import android.content.Context;
import android.widget.Spinner;

import com.mimetro.procurIT.Ubicaciones;

import org.json.JSONArray;

/**
 * Event types ("output" of evento/get-evento-tipos) in Ubicaciones.spinnerTipoEvento; a selection
 * stores the type's id in eventoId.
 */
public class SpinnerAdapterTiposEventos extends SpinnerAdapterJson {
    /**
     * Static: crearEvento reads the last value set.
     */
    public static String eventoId;

    public SpinnerAdapterTiposEventos(Context context, JSONArray tipos) {
        super(context, tipos);
    }

    @Override
    Spinner spinner() {
        return Ubicaciones.spinnerTipoEvento;
    }

    @Override
    void seleccionar(String id) {
        eventoId = id;
    }
}
