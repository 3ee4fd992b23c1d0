package com.mimetro.procurIT.globals;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimetro.procurIT.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A spinner adapter of Ubicaciones over a JSON array of the server: each row shows the "nombre"
 * (or "name") field, and a selection hands that row's "id" to seleccionar.
 */
abstract class SpinnerAdapterJson extends BaseAdapter {
    Context context;
    JSONArray items;
    LayoutInflater inflter;

    SpinnerAdapterJson(Context context, JSONArray items) {
        this.context = context;
        this.inflter = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        return items.opt(i);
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
        textView.setText(nombre(items.optJSONObject(i)));
        textView.setTextColor(context.getResources().getColor(color));
        return itemView;
    }

    /** The Ubicaciones spinner this adapter fills (null before that screen is built). */
    abstract Spinner spinner();

    /** Stores the id of the row selected. */
    abstract void seleccionar(String id);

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
        if (spinner() == null) {
            return;
        }
        spinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    seleccionar(items.getJSONObject(i).getString("id"));
                } catch (JSONException e) {
                    Log.e("JSONADSpinner", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
