package com.mimetro.procurIT.globals;

import android.content.Context;
import android.widget.Spinner;

import com.mimetro.procurIT.Ubicaciones;

import org.json.JSONArray;

/**
 * Agencies of api/sync-evento-data in Ubicaciones.spinnerAgencia; a selection stores the agency's
 * id in agenciaid.
 */
public class SpinnerAdapterAgencias extends SpinnerAdapterJson {
    /**
     * Static, like the other spinner adapters' ids: crearEvento reads the last value set.
     */
    public static String agenciaid;

    public SpinnerAdapterAgencias(Context context, JSONArray agencias) {
        super(context, agencias);
    }

    @Override
    Spinner spinner() {
        return Ubicaciones.spinnerAgencia;
    }

    @Override
    void seleccionar(String id) {
        agenciaid = id;
    }
}
