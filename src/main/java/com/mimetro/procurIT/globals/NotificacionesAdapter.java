/*
 * Shows stored notification records in a RecyclerView, where each row has the message, a
 * reformatted date and an hour:minute time. Tapping a row with category "2" shows its message in a
 * dialog. Tapping any other row fills a Bundle with the event's ids, passes it to
 * MenuInicio.completarEvento and then swaps FragmentInformacionEvento into the R.id.fragmentMenu
 * container. After either branch, an unread row (estatus "0") is marked as read in the database.
 * The adapter shares the caller's list, a DataBaseHandler built from the given context, and the
 * host activity that runs the fragment transaction.
 */
package com.mimetro.procurIT.globals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBNotificaciones;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;

import java.util.ArrayList;

public class NotificacionesAdapter extends RecyclerView.Adapter<NotificacionesAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given; getItemCount and every bind and tap read it by position.
     */
    private ArrayList<DBNotificaciones> userModelList;
    private Context context;
    private boolean change;
    /**
     * Created once per adapter and used on tap both to look up the campaign name and to mark a
     * notification as read.
     */
    private DataBaseHandler db;
    /**
     * Supplies the support FragmentManager for navigation, so it must be non-null whenever a row
     * other than category "2" is tapped.
     */
    FragmentActivity fragmentActivity;

    public NotificacionesAdapter(Context context, ArrayList<DBNotificaciones> userModelList, FragmentActivity fragmentActivity) {
        this.userModelList = userModelList;
        this.context = context;
        db = new DataBaseHandler(context);
        change = false;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public NotificacionesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_notificaciones_procu, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NotificacionesAdapter.ViewHolder holder, final int position) {

        holder.notificacion.setText(userModelList.get(position).getMensaje());
        holder.notificacion.setTypeface(MetodosRepo.font(context, 1));
        //Formatear fecha
        final String fechaCompleta = userModelList.get(position).getFechaCreacion();
        // The creation value must hold a space-separated date part and time part, and the time
        // needs at least two ':'-separated fields. If the part after the space is 14:25:10, then
        // time is [14, 25, 10] and the row shows 14:25. A value with no space or no colon throws
        // ArrayIndexOutOfBoundsException.
        final String[] parts = fechaCompleta.split(" ");
        final String[] time = parts[1].split(":");
        holder.hora.setText(time[0]+":"+time[1]);
        holder.fecha.setTypeface(MetodosRepo.font(context, 3));
        final String fecha = parts[0];
        // Only the date part goes to MetodosRepo.date, and every '-' in its output becomes '.'.
        // The same masked text is later passed on in the tap bundle.
        final String fechaMask = MetodosRepo.date(fecha,"date").replace("-",".");
        holder.fecha.setText(fechaMask);

        //Notificaciones a leido
        holder.informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only category "2" stays on this screen. A null category throws here before
                // anything else runs.
                if (userModelList.get(position).getCategoria().equals("2")) {
                    dialog(userModelList.get(position).getMensaje(),holder);
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("idEvento", userModelList.get(position).getEventoId());
                    bundle.putString("nombre_evento",userModelList.get(position).getEntidadNombre());
                    bundle.putString("campanaId", userModelList.get(position).getCampanaId());
                    bundle.putString("formulario_id", userModelList.get(position).getFormularioId());
                    bundle.putString("tipoUsuario", "3");
                    bundle.putString("position", "0");
                    bundle.putString("fechaMask",fechaMask);
                    bundle.putString("nombreCampana", db.getNombreCampana(userModelList.get(position).getCampanaId()));
                    bundle.putString("tipo","notificacion");
                    // completarEvento receives the bundle before the fragment gets it as its
                    // arguments.
                    MenuInicio.completarEvento(context, bundle);

                    Fragment fragment = new FragmentInformacionEvento();
                    fragment.setArguments(bundle);
                    // The container is replaced and the transaction added to the back stack, so
                    // Back returns to the list. The detach/attach pair runs in the same commit.
                    fragmentActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentMenu, fragment).addToBackStack(null).detach(fragment).attach(fragment).commit();

                }

                // Only the database row is updated. The DBNotificaciones object in the list keeps
                // estatus "0" until the list is loaded again.
                if (userModelList.get(position).getEstatus().equals("0"))
                    db.updateEstatusNotificacion(""+userModelList.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    /**
     * Holds the three text views and the clickable container found once in
     * lista_notificaciones_procu.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView notificacion, fecha, hora;
        LinearLayout informacion;

        public ViewHolder(View v) {
            super(v);

            notificacion = (TextView) v.findViewById(R.id.tvEvento);
            fecha = (TextView) v.findViewById(R.id.tvFecha);
            hora = (TextView) v.findViewById(R.id.tvHora);
            informacion = (LinearLayout) v.findViewById(R.id.linearInfo);

        }
    }

    /**
     * The dialog's title is the app name and its body is the message. The single neutral "aceptar"
     * button only dismisses it.
     */
    public  void dialog(final String mensaje,final NotificacionesAdapter.ViewHolder holder) {

        android.app.AlertDialog.Builder builder = MetodosRepo.dialog(context,context.getApplicationContext().getString(R.string.app_name),mensaje);

        builder.setNeutralButton(context.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
