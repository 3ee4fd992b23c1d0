/*
 * Shows a campaign's details as rows of icon, title and content. The row's position alone picks
 * the icon and the title string, and the content is the string at that position in the list. The
 * list order must therefore follow the fixed sequence nombre, marca, core, mecanica, target,
 * equipo.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.R;

import java.util.ArrayList;

public class ElementosCampanaAdapter extends RecyclerView.Adapter<ElementosCampanaAdapter.ViewHolder> {

    private Context context;
    /**
     * Index i must hold the content for the title chosen for position i in onBindViewHolder.
     */
    private ArrayList<String> userModelList;

    public ElementosCampanaAdapter(Context context, ArrayList<String> dataset) {
        this.userModelList = dataset;
        this.context = context;
    }

    /**
     * Every position reports the same id, 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_info_campana_procurit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titulo.setTypeface(MetodosRepo.font(context, 3));
        // Position 3, for example, gets the mecanica_procur icon and R.string.mecanica. A position
        // above 5 matches no case, so its icon and title keep whatever the recycled holder or the
        // layout already had.
        switch (position) {
            case 0:
                holder.icono.setImageResource(R.drawable.nombre_marca);
                holder.titulo.setText(context.getResources().getString(R.string.nombre));
                holder.titulo.setTypeface(MetodosRepo.font(context, 3));
                break;
            case 1:
                holder.icono.setImageResource(R.drawable.marca_procur);
                holder.titulo.setText(context.getResources().getString(R.string.marca));
                holder.titulo.setTypeface(MetodosRepo.font(context, 3));
                break;
            case 2:
                holder.icono.setImageResource(R.drawable.core_idea);
                holder.titulo.setText(context.getResources().getString(R.string.core));
                holder.titulo.setTypeface(MetodosRepo.font(context, 3));
                break;
            case 3:
                holder.icono.setImageResource(R.drawable.mecanica_procur);
                holder.titulo.setText(context.getResources().getString(R.string.mecanica));
                holder.titulo.setTypeface(MetodosRepo.font(context, 3));
                break;
            case 4:
                holder.icono.setImageResource(R.drawable.target_procur);
                holder.titulo.setText(context.getResources().getString(R.string.target));
                holder.titulo.setTypeface(MetodosRepo.font(context, 3));
                break;
            case 5:
                holder.icono.setImageResource(R.drawable.equipoprocur);
                holder.titulo.setText(context.getResources().getString(R.string.equipo));
                holder.titulo.setTypeface(MetodosRepo.font(context, 3));
                break;
        }
        // Content uses font 1, while the title uses font 3.
        holder.contenido.setTypeface(MetodosRepo.font(context,1));
        holder.contenido.setText(userModelList.get(position));
        // setTextSize(float) takes scaled pixels, so the content shows at 12sp.
        holder.contenido.setTextSize(12f);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, not the six titles in the switch.
        return userModelList.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icono;
        TextView titulo;
        TextView contenido;

        /**
         * Finds the icon, title and content views once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icono = (ImageView) itemView.findViewById(R.id.icono);
            titulo = (TextView) itemView.findViewById(R.id.titulo);
            contenido = (TextView) itemView.findViewById(R.id.contenido);
        }
    }
}
