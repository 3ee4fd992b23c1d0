/*
 * Fills a RecyclerView with chat rows from a DBChat list: the name, a preview of the last text
 * and, when a date is available, the hour. Tapping a row builds a Bundle with the chat key and
 * name, stores it in the static infoChat and opens a FragmentChat with it in place of the current
 * screen. Text, dates and fonts are formatted by MetodosRepo helpers.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBChat;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentChat;

import java.util.ArrayList;

public class ListaChatsAdapter extends RecyclerView.Adapter<ListaChatsAdapter.ViewHolder> {

    /**
     * Being static, this one Bundle is shared by every adapter instance. It holds the last tapped
     * chat until another tap replaces it, and FragmentChat receives the same object as its
     * arguments.
     */
    public static Bundle infoChat;
    private ArrayList<DBChat> userModelList;
    private Context context;
    public ListaChatsAdapter(Context context,ArrayList<DBChat> userModelList){
        this.context=context;
        this.userModelList=userModelList;
    }

    @Override
    public ListaChatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detalles_lista_procur, parent, false);
        return new ListaChatsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ListaChatsAdapter.ViewHolder holder, final int position) {

            holder.labelEvento.setText(userModelList.get(position).getNombre());
            holder.labelEvento.setTypeface(MetodosRepo.font(context, 3));
        //inicio texto
            holder.labelFormulario.setText(MetodosRepo.previoMensaje(userModelList.get(position).getUltimoTexto()));
            holder.labelFormulario.setTypeface(MetodosRepo.font(context, 1));
            // The hour is filled in only when fechasChat returns non-empty text. The else branch
            // blanks tvHora so a reused holder does not show an earlier row's hour.
            if(!MetodosRepo.fechasChat(userModelList.get(position).getFechaHora()).isEmpty()) {
                String cadena = MetodosRepo.getHrMensaje(userModelList.get(position).getFechaHora());
                // Every period is removed, so a text such as "5:30 p.m." would show as "5:30 pm".
                holder.tvHora.setText(cadena.replace(".", ""));
                holder.tvHora.setTypeface(MetodosRepo.font(context, 1));

            }else{
                holder.tvHora.setText("");
            }


            // position is captured when the row is bound, so the listener reads whichever item was
            // at that index at that time.
            holder.constraintprocur.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Appending "" turns a null key or name into the text "null", so the entry is
                    // never null.
                    bundle.putString("key_chat", userModelList.get(position).getKeyChat()+"");
                    bundle.putString("nombreChat", userModelList.get(position).getNombre()+"");
                    infoChat=bundle;
                    // The context must be a FragmentActivity, or the cast in the transaction
                    // throws. The chat replaces whatever is in R.id.fragmentMenu and is added to
                    // the back stack, so Back returns to this list.
                    Fragment frag = new FragmentChat();
                    frag.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, frag).addToBackStack(null).commit();
                }
            });
    }




    @Override
    public long getItemId(int position) {

        return 0L;
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }

    public  static class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelEvento,labelFormulario,tvDia,tvMes,tvAnio,tvHora;
        LinearLayout layoutRow;
        ConstraintLayout constraintprocur;
        public ViewHolder(View itemView) {
            super(itemView);
            labelEvento = (TextView) itemView.findViewById(R.id.tvEvento);
            labelFormulario = (TextView) itemView.findViewById(R.id.labelFormulario);
            tvDia=(TextView) itemView.findViewById(R.id.tvDia);
            tvMes=(TextView) itemView.findViewById(R.id.tvMes);
            tvAnio=(TextView) itemView.findViewById(R.id.tvanio);
            tvHora=(TextView) itemView.findViewById(R.id.tvHora);
            // The click target is the row view with id layoutRow.
            constraintprocur = (ConstraintLayout) itemView.findViewById(R.id.layoutRow);

        }
    }


}
