/*
 * Shows coordinator events from a JSONArray in the same lista_eventos row layout, with the
 * progress bar and the progress text hidden. onBindViewHolder reads the object at the position for
 * its name, campaign and date. A click re-reads that object, adds the nested "lugar" coordinates
 * and address, and starts the InformacionEvento activity with everything in the intent extras. A
 * JSONException in either path is logged and ends only that bind or that click. The text field is
 * shared state that each bind and each click overwrites.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetro.procurIT.Eventos;
import com.mimetro.procurIT.InformacionEvento;
import com.mimetro.procurIT.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para desplegar la lista de eventos
 */
public class EventosAdapterCoordinador extends RecyclerView.Adapter<EventosAdapterCoordinador.ViewHolder> {


    /**
     * Atributos de la clase
     */
    private Context context;
    /**
     * The array is held by reference, and getItemCount uses its length at each call.
     */
    private JSONArray userModelList;
    /**
     * Scratch objects reused by every bind and every click; they hold no per-row state.
     */
    private JSONObject text, lugar;


    /**
     * Constructor de la clase
     */
    public EventosAdapterCoordinador(Context context, JSONArray userModelList) {
        this.context = context;
        this.userModelList = userModelList;
    }


    /**
     * Sobrescritura del metodo que se va a encarga de crear el layout sobre el RecyclerView
     */
    @Override
    public EventosAdapterCoordinador.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_eventos, parent, false);
        EventosAdapterCoordinador.ViewHolder userViewHolder = new EventosAdapterCoordinador.ViewHolder(view);
        return userViewHolder;
    }


    /**
     * Sobrescritura del metodo que se va a encargar de llenar el layout, todo el contenido debe estar dentro del try-catch
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            // Logs the whole array on every bind.
            Log.e("listaEventos", userModelList.toString());
            // A missing key throws JSONException partway through. Views set before the failing key
            // keep their new values, and later ones keep what the reused holder showed. For
            // example, with no "campana" key the name is updated but the date labels are left as
            // they were.
            text = userModelList.getJSONObject(position);

            //Nombre del evento
            holder.labelEvento.setText(text.getString("nombre"));
            holder.labelEvento.setTypeface(MetodosRepo.font(context, 3));

            //Nombre de la campana
            holder.labelDescripcion.setText(text.getString("campana"));
            holder.labelDescripcion.setTypeface(MetodosRepo.font(context, 3));

            //Fecha del evento
            final String fecha = MetodosRepo.date(text.getString("fecha"), "date");
            holder.labelFecha.setText(fecha.replace("-", " "));
            holder.labelFecha.setTypeface(MetodosRepo.font(context, 3));
            holder.tvDia.setText(MetodosRepo.diaNum(text.getString("fecha")));
            holder.tvDia.setTypeface(MetodosRepo.font(context, 4));
            // The progress views are hidden on every bind, since this list shows no form progress.
            holder.circularProgress.setVisibility(View.INVISIBLE);
            holder.tvAvance.setVisibility(View.INVISIBLE);


            //Se aplica el evento onClick
            holder.linearEvento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the Eventos activity has this progress dialog; FragmentEventos hosts the list in MenuInicio.
                    if (context instanceof Eventos) ((Eventos) context).ProgressDialog();

                    try {
                        // The object is fetched again because later binds may have overwritten
                        // text. This way the click uses its own row's object.
                        text = userModelList.getJSONObject(position);
                        // "lugar" must be a nested object with lat, lng and direccion. If any of
                        // them is missing, the JSONException is caught below and no activity
                        // starts.
                        lugar = text.getJSONObject("lugar");

                        Bundle bundle = new Bundle();

                        bundle.putString("evento_id", text.getString("id"));
                        bundle.putString("nombre_evento", text.getString("nombre"));
                        // This adapter always launches with the fixed value "5".
                        bundle.putString("tipoUsuario", "5");
                        bundle.putString("fecha", text.getString("fecha"));
                        bundle.putString("horaLLegada", text.getString("hora_inicial_activacion"));
                        bundle.putString("hora_inicial", text.getString("hora_inicial"));
                        bundle.putString("hora_final", text.getString("hora_final"));
                        bundle.putString("contacto", text.getString("contacto"));
                        bundle.putString("tipo", text.getString("tipo"));
                        bundle.putString("estatus", text.getString("estatus"));
                        bundle.putString("campana", text.getString("campana"));
                        bundle.putString("agencia", text.getString("agencia"));
                        bundle.putString("latitud", lugar.getString("lat"));
                        bundle.putString("longitud", lugar.getString("lng"));
                        bundle.putString("direccion", lugar.getString("direccion"));
                        bundle.putString("fechaMask", fecha);
                        bundle.putString("nombreCampana", text.getString("campana"));

                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        // Names InformacionEvento as the explicit target, carrying the bundle's
                        // values as extras.
                        intent.setClass(context, InformacionEvento.class);
                        context.startActivity(intent);

                    } catch (JSONException objError) {

                        Log.e("EventosAdapterCoorRow", objError.toString());

                    }

                }
            });

        } catch (JSONException objError) {

            Log.e("JSONEventosAdapterCoor", objError.toString());

        }
    }

    @Override
    public int getItemCount() {
        return userModelList.length();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }


    /**
     * Declaracion de componentes
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        ConstraintLayout linearEvento;
        TextView labelEvento, labelDescripcion, labelFecha, tvDia;
        ProgressBar circularProgress;
        TextView tvAvance;


        /**
         * Resolves the child views once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            linearEvento = (ConstraintLayout) itemView.findViewById(R.id.linearEvento);
            labelEvento = (TextView) itemView.findViewById(R.id.tvEvento);
            labelDescripcion = (TextView) itemView.findViewById(R.id.labelDescripcion);
            labelFecha = (TextView) itemView.findViewById(R.id.tvHora);
            tvDia = (TextView) itemView.findViewById(R.id.tvdia);
            circularProgress = (ProgressBar) itemView.findViewById(R.id.circularProgress);
            tvAvance = (TextView) itemView.findViewById(R.id.tvavance);

        }
    }
}
