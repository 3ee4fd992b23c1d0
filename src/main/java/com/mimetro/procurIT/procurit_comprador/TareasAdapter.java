/*
 * Binds stored buyer tasks to rows showing name, date, purchase number, supplier and operating
 * unit. Tapping a row's info area opens the task: the task id and name go as arguments to
 * FragmentTareasPorAutorizar when tipo_tarea is "1" and to FragmentTareasPorValorar otherwise. The
 * new fragment replaces the fragmentMenu container and the change is added to the back stack, so
 * Back returns to the list. The FragmentActivity passed to the constructor supplies that fragment
 * manager.
 */
package com.mimetro.procurIT.procurit_comprador;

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

import com.mimetro.procurIT.DB.DBTareasComprador;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.NotificacionesAdapter;

import java.util.ArrayList;

public class TareasAdapter extends RecyclerView.Adapter<TareasAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, so changes the caller makes to it are seen here
     * once the adapter is notified.
     */
    private ArrayList<DBTareasComprador> userModelList;
    private Context context;
    private DataBaseHandler db;
    FragmentActivity fragmentActivity;
    private boolean change;

    public TareasAdapter(Context context, ArrayList<DBTareasComprador> userModelList, FragmentActivity fragmentactivity) {
        this.userModelList = userModelList;
        this.context = context;
        // Each adapter opens its own DataBaseHandler on the given context.
        db = new DataBaseHandler(context);
        change = false;
        fragmentActivity = fragmentactivity;
    }

    @Override
    public TareasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tareas_comprador, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.nombre.setText(userModelList.get(position).getNombre());
        // Font style 3 sets the task name apart from the other four fields, which use style 1.
        holder.nombre.setTypeface(MetodosRepo.font(context, 3));

        holder.fecha.setText(userModelList.get(position).getFecha());
        holder.fecha.setTypeface(MetodosRepo.font(context, 1));

        holder.compra.setText(userModelList.get(position).getNumeroCompra());
        holder.compra.setTypeface(MetodosRepo.font(context, 1));

        holder.proveedor.setText(userModelList.get(position).getProveedor());
        holder.proveedor.setTypeface(MetodosRepo.font(context, 1));

        holder.unidad.setText(userModelList.get(position).getUnidadOperativa());
        holder.unidad.setTypeface(MetodosRepo.font(context, 1));

        holder.informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the position it was bound with and reads the task at that
                // index when tapped. Any tipo_tarea other than "1", including an empty string,
                // opens the rating form.
                if (userModelList.get(position).getTipo_tarea().equals("1")){
                    Bundle bundle = new Bundle();
                    // These two keys are the ones FragmentTareasPorValorar reads from its
                    // arguments in onCreateView.
                    bundle.putString("tarea_id",userModelList.get(position).getId());
                    bundle.putString("nombre_tarea",userModelList.get(position).getNombre());
                    Fragment fragment = new FragmentTareasPorAutorizar();
                    fragment.setArguments(bundle);

                    // addToBackStack(null) keeps the task list reachable with Back. This differs
                    // from the rating form's save, which replaces the screen without it.
                    fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu,fragment).addToBackStack(null).detach(fragment).attach(fragment).commit();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tarea_id",userModelList.get(position).getId());
                    bundle.putString("nombre_tarea",userModelList.get(position).getNombre());
                    Fragment fragment = new FragmentTareasPorValorar();
                    fragment.setArguments(bundle);

                    fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu,fragment).addToBackStack(null).detach(fragment).attach(fragment).commit();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }

    /**
     * Shows the message in a dialog titled with the app name, whose single neutral button only
     * dismisses it.
     */
    public void dialog(String message, NotificacionesAdapter.ViewHolder holder) {
        AlertDialog.Builder dialog = MetodosRepo.dialog(context, context.getApplicationContext().getString(R.string.app_name), message);
        dialog.setNeutralButton(context.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Looks up the six row views once for each created row, so onBindViewHolder can set them
     * without searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nombre, fecha, compra, proveedor, unidad;
        LinearLayout informacion;

        public ViewHolder(View itemView) {
            super(itemView);
            nombre = (TextView) itemView.findViewById(R.id.tvnombre);
            fecha = (TextView) itemView.findViewById(R.id.tvFecha);
            compra = (TextView) itemView.findViewById(R.id.tvnumeroCompra);
            proveedor = (TextView) itemView.findViewById(R.id.tvProveedor);
            unidad = (TextView) itemView.findViewById(R.id.tvUnidadOperativa);
            // The clickable area is this LinearLayout, not the whole row, so taps outside it do
            // not open the task.
            informacion = (LinearLayout) itemView.findViewById(R.id.linearInfo);

        }
    }

}
