/*
 * Binds locally stored events into a RecyclerView list, reading each row's description, date and
 * form progress from a DataBaseHandler opened in the constructor. onCreateViewHolder inflates
 * lista_eventos, and the ViewHolder caches that row's views. onBindViewHolder fills them for one
 * position and installs a click listener. A click saves the event coordinates as preferences and
 * copies the event's values into a Bundle and into the shared static fields. It then replaces the
 * fragmentMenu container with FragmentInformacionEvento. The list passed to the constructor is
 * used directly, so getItemCount follows its current size.
 */
package com.mimetro.procurIT.globals;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventosAdapter extends RecyclerView.Adapter<EventosAdapter.ViewHolder> {

    private Context context;

    /**
     * The backing list is held by reference, and every bind and every click reads from it by
     * position.
     */
    private ArrayList<DBEventos> userModelList;

    FragmentActivity fragmentActivity;
    private ProgressDialog dialog;
    private DataBaseHandler db;

    /**
     * These fields are static, so every instance shares them. They hold the values of the most
     * recently clicked row until the next click overwrites them.
     */
    public static String nombreEventoApter, idSeleccionadoEvento, fechaEventoAdapter, tipoUsuario, campanaIdEvento, formularioAdapter, positionEvento, nombreCampanaEvento, fechaEven;


    public EventosAdapter(Context context, ArrayList<DBEventos> userModelList, FragmentActivity fragmentActivity) {
        this.userModelList = userModelList;
        this.context = context;
        this.fragmentActivity = fragmentActivity;
        // One handler per adapter serves all the per-row lookups made in onBindViewHolder and
        // onClick.
        db = new DataBaseHandler(context);

    }

    @Override
    public EventosAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_eventos, parent, false);
        EventosAdapter.ViewHolder userViewHolder = new EventosAdapter.ViewHolder(view);
        Log.e("EventosRec", "entro");

        return userViewHolder;

    }

    @Override
    public void onBindViewHolder(EventosAdapter.ViewHolder holder, final int position) {

        holder.labelEvento.setText(userModelList.get(position).getNombre());
        holder.labelEvento.setTypeface(MetodosRepo.font(context, 1));

        // getAllEventos leaves the campaign name unset: it is looked up as the other openers do.
        final String nombreCampana = db.getNombreCampana(userModelList.get(position).getCampanaId());

        holder.labelDescripcion.setText(db.getDescripcionPunto(userModelList.get(position).getPuntoActivacionId()));
        holder.labelDescripcion.setTypeface(MetodosRepo.font(context, 1));

        // The date is formatted once at bind time, and the click listener captures it to send as
        // fechaMask.
        final String fecha = MetodosRepo.dateNormal(userModelList.get(position).getFecha(), "date");

        String fechaPunto = db.getFechaPunto(userModelList.get(position).getPuntoActivacionId());
        // This is today's date as yyyy-MM-dd. The day label reads "Hoy" only when the stored point
        // date is exactly this string; otherwise MetodosRepo.diaNum supplies the day text.
        String fechaHoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Dashes in the stored point date become spaces for display.
        holder.labelFecha.setText(fechaPunto.replace("-", " "));
        holder.labelFecha.setTypeface(MetodosRepo.font(context, 1));

        if (fechaPunto.equals(fechaHoy)) {
            holder.tvDia.setText("Hoy");

        } else {

            holder.tvDia.setText(MetodosRepo.diaNum(fechaPunto));

        }


        holder.labelFecha.setTypeface(MetodosRepo.font(context, 1));

        // Only rows whose special-type flag is the string "1" show the point description. Other
        // rows are cleared, because RecyclerView reuses holders and the old text would otherwise
        // remain.
        if (userModelList.get(position).getEventoTipoEspecial().equals("1")) {
            holder.tvNombrePunto.setText(db.getDescripcionPunto(userModelList.get(position).getPuntoActivacionId()));
            holder.tvNombrePunto.setTypeface(MetodosRepo.font(context, 1));

        } else {
            holder.tvNombrePunto.setText("");
        }
        holder.imageEvento.setVisibility(View.INVISIBLE);
        holder.tvDia.setTextColor(context.getResources().getColor(R.color.azulclaro));
        holder.tvDia.setTextSize(50);
        holder.tvDia.setTypeface(MetodosRepo.font(context, 3));
        // labelFecha gets setTypeface three times in this method; this last call, with font 3, is
        // the one that takes effect.
        holder.labelFecha.setTypeface(MetodosRepo.font(context, 3));


        Integer totalPreguntas = db.countAllPreguntas(userModelList.get(position).getFormularioId());
        // parseInt needs the event id, the stored idUsuario preference and the point id to be
        // integer strings. If any is not, a NumberFormatException leaves onBindViewHolder.
        Integer idEvetoUsuario = db.getIdEvetoUsuario(Integer.parseInt(userModelList.get(position).getId()), Integer.parseInt(MetodosRepo.getPreference(context, "idUsuario")), Integer.parseInt(userModelList.get(position).getPuntoActivacionId()));
        // Counts the answered questions of this form for the user's event record, whose id is
        // passed as a string.
        Integer preguntasContestadas = db.countAllPreguntasContestadas(userModelList.get(position).getFormularioId(), "" + idEvetoUsuario, "total");
        // When nothing is answered, the row shows the sin_avance text and hides the circular bar.
        if (preguntasContestadas == 0) {
            holder.tvAvance.setText(context.getResources().getString(R.string.sin_avance));
            holder.tvAvance.setTypeface(MetodosRepo.font(context, 1));
            holder.circularProgress.setVisibility(View.INVISIBLE);

        } else {
            // Two is taken from the total on the label and added to the answered count on the bar.
            // For example, 12 questions with 4 answered shows "4/10" and fills the bar to 6 of 12.
            holder.tvAvance.setText(preguntasContestadas + "/" + (totalPreguntas - 2));
            holder.tvAvance.setTypeface(MetodosRepo.font(context, 1));
            holder.circularProgress.setVisibility(View.VISIBLE);
            holder.circularProgress.setMax(totalPreguntas);
            holder.circularProgress.setProgress(preguntasContestadas + 2);
        }



        // The listener captures the bind-time position, so it reads whatever item sits at that
        // index in the list when the click happens.
        holder.linearEvento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("PeFi", "PuntoID" + userModelList.get(position).getPuntoActivacionId());
                final String id = userModelList.get(position).getId();

                final String puntoActivacionId = userModelList.get(position).getPuntoActivacionId();

                final String nombre = userModelList.get(position).getNombre();
                final String fechaEvento = userModelList.get(position).getFecha();
                final String tipoEvento = userModelList.get(position).getEventoTipoId();
                final String campanaId = userModelList.get(position).getCampanaId();
                final String formularioId  = userModelList.get(position).getFormularioId();
                String fechaPunto = db.getFechaPunto(userModelList.get(position).getPuntoActivacionId());
                String fechaHoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                final String nota = userModelList.get(position).getEventoNota();

                // The coordinates are stored as preferences rather than in the bundle.
                MetodosRepo.setPreference(context, "latitudEvento", userModelList.get(position).getLatitud());
                MetodosRepo.setPreference(context, "longitudEvento", userModelList.get(position).getLongitud());


                Bundle bundle = new Bundle();

                bundle.putString("nombre_evento", nombre);
                bundle.putString("idEvento", id);
                bundle.putString("fecha_evento", fechaEvento);
                // tipoUsuario is fixed at "3" for this adapter, both in the bundle and in the
                // static field.
                bundle.putString("tipoUsuario", "3");
                bundle.putString("campanaId", campanaId);
                bundle.putString("formulario_id", formularioId);
                bundle.putString("position", "" + position);
                bundle.putString("fechaMask",fecha);
                bundle.putString("nombreCampana", nombreCampana);
                bundle.putString("nombreCampana", nombreCampana);
                bundle.putString("evento_nota", nota);
                bundle.putString("PuntoActivacionId", puntoActivacionId);
                bundle.putString("tipo", "vista");

                nombreEventoApter = nombre;
                idSeleccionadoEvento = id;
                fechaEventoAdapter = fechaEvento;
                tipoUsuario = "3";
                campanaIdEvento = campanaId;
                formularioAdapter  = formularioId;
                positionEvento = ""+position;
                fechaEven = fecha;
                nombreCampanaEvento = nombreCampana;

                Fragment fragmentVerEventos = new FragmentInformacionEvento();
                fragmentVerEventos.setArguments(bundle);
                // replace removes whatever fragment currently occupies fragmentMenu. The
                // transaction is committed without being added to the back stack.
                fragmentActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentMenu, fragmentVerEventos).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Looks up each child view once when the row is inflated, so later binds reuse the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        ConstraintLayout linearEvento;
        TextView labelEvento, labelDescripcion, labelFecha, tvDia;
        ProgressBar circularProgress;
        TextView tvAvance, tvNombrePunto;
        ImageView imageEvento;


        public ViewHolder(View itemView) {
            super(itemView);

            linearEvento = (ConstraintLayout) itemView.findViewById(R.id.linearEvento);
            labelEvento = (TextView) itemView.findViewById(R.id.tvEvento);
            labelDescripcion = (TextView) itemView.findViewById(R.id.labelDescripcion);
            labelFecha = (TextView) itemView.findViewById(R.id.tvHora);
            tvDia = (TextView) itemView.findViewById(R.id.tvdia);
            circularProgress = (ProgressBar) itemView.findViewById(R.id.circularProgress);
            tvAvance = (TextView) itemView.findViewById(R.id.tvavance);
            tvNombrePunto = (TextView) itemView.findViewById(R.id.tvCarreraNombrePunto);
            imageEvento = (ImageView) itemView.findViewById(R.id.imageEvento);

        }
    }
}
