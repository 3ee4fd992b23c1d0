/*
 * Lists locations from a JSON array in a RecyclerView, one row per object showing its "direccion".
 * Tapping a row asks the hosting Ubicaciones activity to show that object's "lat" and "lng" on the
 * map, then records its "id" in the static lugarId, which every instance and reader shares.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.R;
import com.mimetro.procurIT.Ubicaciones;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UbicacionesAdapter extends RecyclerView.Adapter<UbicacionesAdapter.ViewHolder> {
    private Context context;
    private JSONArray userModelList;
    private JSONObject text;
    public static String lugarId;
    /**
     * The context must be a Ubicaciones activity, since row taps cast it to call mostrarMapa.
     */
    public UbicacionesAdapter(Context context , JSONArray userModelArrayList) {
        this.context = context;
        userModelList = userModelArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_ubicaciones, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A missing "direccion" is ignored, so a recycled row keeps the address it showed before.
        try {
            text = (JSONObject) userModelList.getJSONObject(position);
            holder.tvdireccion.setText(text.getString("direccion"));
        }catch (JSONException j){}
        holder.constraintUbicaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If "lat" or "lng" is missing, the map is not shown and lugarId keeps its
                    // previous value.
                    text = (JSONObject) userModelList.getJSONObject(position);
                    ((Ubicaciones) context).mostrarMapa(text.getString("lat"), text.getString("lng"), "agregar Evento");
                    lugarId = text.getString("id");

                }catch (JSONException j){}
            }
        });
        // The add-event icon only logs a message.
        holder.imageAgregarEvento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("valor=>","Debe agregar");
            }
        });
    }

    @Override
    public int getItemCount() {
        return userModelList.length();
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvdireccion;
        ImageView imageUbicacion;
        ImageView imageAgregarEvento;
        ConstraintLayout constraintUbicaciones;
        public ViewHolder(View itemView) {
            super(itemView);
            constraintUbicaciones = (ConstraintLayout) itemView.findViewById(R.id.constraintUbicaciones);
            imageAgregarEvento = (ImageView) itemView.findViewById(R.id.imageAgregarEvento);
            tvdireccion = (TextView) itemView.findViewById(R.id.tvdireccion);
        }
    }

}
