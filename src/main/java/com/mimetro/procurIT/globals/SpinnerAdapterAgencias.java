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
import org.json.JSONObject;

/**
 * Agencies of api/sync-evento-data in Ubicaciones.spinnerAgencia: each row shows the "nombre"
 * field, and a selection stores that agency's "id" in agenciaid.
 */
public class SpinnerAdapterAgencias extends BaseAdapter {
    Context context;
    JSONArray agencias;
    LayoutInflater inflter;
    /**
     * Static, like the other spinner adapters' ids: crearEvento reads the last value set.
     */
    public static String agenciaid;

    public SpinnerAdapterAgencias(Context context, JSONArray agencias) {
        this.context = context;
        this.inflter = LayoutInflater.from(context);
        this.agencias = agencias;
    }

    @Override
    public int getCount() {
        return agencias.length();
    }

    @Override
    public Object getItem(int i) {
        return agencias.opt(i);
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
        textView.setText(nombre(agencias.optJSONObject(i)));
        textView.setTextColor(context.getResources().getColor(color));
        return itemView;
    }

    static String nombre(JSONObject item) {
        if (item == null) {
            return "";
        }
        return item.has("nombre") ? item.optString("nombre") : item.optString("name");
    }

    /**
     * As in SpinnerCampanasAdapter, the selection listener is put on the Ubicaciones spinner
     * while its rows are built.
     */
    private void escucharSeleccion() {
        if (Ubicaciones.spinnerAgencia == null) {
            return;
        }
        Ubicaciones.spinnerAgencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    agenciaid = agencias.getJSONObject(i).getString("id");
                } catch (JSONException e) {
                    Log.e("JSONADSpinnerAgencias", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
