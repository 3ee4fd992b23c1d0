/*
 * Shows a list of plain comment strings in a RecyclerView. Each string goes into the question
 * label of the lista_formulario row layout, with font 3 from MetodosRepo and the
 * box_preguntas_texto background applied on every bind.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetro.procurIT.R;

import java.util.ArrayList;

public class ComentariosAdapter extends RecyclerView.Adapter<ComentariosAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> userModelList;

    public ComentariosAdapter(Context context, ArrayList<String> dataset) {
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
        // Uses the form-question row layout, so the comment text goes into its labelPregunta view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_formulario, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Font and background are set on every bind, so a recycled holder always shows this
        // styling.
        holder.comentario.setText(userModelList.get(position));
        holder.comentario.setTypeface(MetodosRepo.font(context,3));
        holder.row.setBackground(context.getResources().getDrawable(R.drawable.box_preguntas_texto));
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView comentario;
        LinearLayout row;

        public ViewHolder(View itemView) {
            super(itemView);
            comentario = (TextView) itemView.findViewById(R.id.labelPregunta);
            row = (LinearLayout) itemView.findViewById(R.id.rowpregunta);
        }
    }
}
