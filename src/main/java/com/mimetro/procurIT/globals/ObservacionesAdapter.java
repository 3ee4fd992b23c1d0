/*
 * Binds a JSON array of observations to rows holding a note and a thumbnail. Each element's "nota"
 * becomes the text, and its "data_imagen" is a string containing a JSON array. The "thumbnail" of
 * that array's first entry is appended to the stored "URLAmbiente" base and loaded with Picasso.
 * An empty array still yields one row that shows the connection message and the no-image picture.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObservacionesAdapter extends RecyclerView.Adapter<ObservacionesAdapter.ViewHolder> {

    /**
     * Scratch fields overwritten on every bind; they hold the current element and its first image
     * entry.
     */
    private JSONObject text, imagen;
    private JSONArray userModelList;
    private Context context;
    /**
     * Row count read by getItemCount; it is always at least 1.
     */
    private int registros;

    public ObservacionesAdapter(Context context,JSONArray userModelList) {
        this.context = context;
        this.userModelList = userModelList;
        // An empty response still gives one row, which carries the connection message and the
        // no-image picture; otherwise there is one row per observation from the first layout on.
        registros = userModelList.length() == 0 ? 1 : userModelList.length();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_observaciones, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The array is checked, not the position. With an empty array, the single row always takes
        // this branch.
        if (userModelList.length() == 0) {
            holder.tvObservaciones.setText(context.getResources().getString(R.string.verificaInternet));
            holder.tvObservaciones.setTypeface(MetodosRepo.font(context, 1));
            holder.tvObservaciones.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.imageObservaciones.setImageResource(R.drawable.sin_imagen);
        }
        else {
            // The count already follows the array length (set in the constructor).
            registros = userModelList.length();
            // Malformed JSON is only logged; the row is cleared first so it never keeps old content.
            Picasso.get().cancelRequest(holder.imageObservaciones);
            holder.tvObservaciones.setText("");
            holder.imageObservaciones.setImageResource(R.drawable.sin_imagen);
            try {
                // position is below the array length because the count equals that length in this
                // branch.
                text = userModelList.getJSONObject(position);
                holder.tvObservaciones.setText(text.getString("nota"));
                holder.tvObservaciones.setTypeface(MetodosRepo.font(context, 1));
                // data_imagen is parsed as a second JSON document. For
                // "[{\"thumbnail\":\"a.jpg\"}]" the image loads from base + "a.jpg". An empty "[]"
                // throws at getJSONObject(0), which leaves the note shown over the no-image
                // picture.
                imagen = new JSONArray(text.getString("data_imagen")).getJSONObject(0);
                Log.e("imagenesObs=>", MetodosRepo.getPreference(context,"URLAmbiente")+imagen.getString("thumbnail"));
                // The loading drawable shows until the download finishes, and the cancel at the
                // top of the row stops a recycled row from receiving an older image.
                Picasso.get().load(MetodosRepo.getPreference(context,"URLAmbiente")+imagen.getString("thumbnail")).placeholder(R.drawable.loading).into(holder.imageObservaciones);
            } catch (JSONException je) {
                Log.e("JSONADObservaciones",je.toString());
            }
        }
    }

    @Override
    public int getItemCount() { return registros; }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvObservaciones;
        ImageView imageObservaciones;

        public ViewHolder(View v) {
            super(v);
            tvObservaciones = (TextView) v.findViewById(R.id.tvObservaciones);
            imageObservaciones = (ImageView) v.findViewById(R.id.imageObservaciones);
        }
    }
}
