package com.mimetro.procurIT.globals;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimetro.procurIT.R;
import com.mimetro.procurIT.Ubicaciones;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Event types ("output" of evento/get-evento-tipos) in Ubicaciones.spinnerTipoEvento: each row
 * shows the "nombre" (or "name") field, and a selection stores that type's "id" in eventoId.
 */
public class SpinnerAdapterTiposEventos extends BaseAdapter {
    Context context;
    JSONArray tipos;
    LayoutInflater inflter;
    /**
     * Static: crearEvento reads the last value set.
     */
    public static String eventoId;

    public SpinnerAdapterTiposEventos(Context context, JSONArray tipos) {
        this.context = context;
        this.inflter = LayoutInflater.from(context);
        this.tipos = tipos;
    }

    @Override
    public int getCount() {
        return tipos.length();
    }

    @Override
    public Object getItem(int i) {
        return tipos.opt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        escucharSeleccion();
        return fila(i, R.color.gray_base);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        escucharSeleccion();
        return fila(i, R.color.colorDescripcion);
    }

    private View fila(int i, int color) {
        View itemView = inflter.inflate(R.layout.diseno_spinner, null);
        TextView textView = (TextView) itemView.findViewById(R.id.spinnertext);
        textView.setText(SpinnerAdapterAgencias.nombre(tipos.optJSONObject(i)));
        textView.setTextColor(context.getResources().getColor(color));
        return itemView;
    }

    /**
     * As in SpinnerCampanasAdapter, the selection listener is put on the Ubicaciones spinner
     * while its rows are built.
     */
    private void escucharSeleccion() {
        if (Ubicaciones.spinnerTipoEvento == null) {
            return;
        }
        Ubicaciones.spinnerTipoEvento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    eventoId = tipos.getJSONObject(i).getString("id");
                } catch (JSONException e) {
                    Log.e("JSONADSpinnerTipos", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
