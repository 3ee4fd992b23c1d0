/*
 * Renders a chat conversation as a RecyclerView list, one DBMensaje per row. Each bind compares
 * the row with the message before it: the date header appears only when the label from
 * MetodosRepo.fechasChat changes, and for other users' messages the sender name appears only when
 * the username changes. Whether the message is the current user's own depends on the stored
 * "idUsuario" preference. That choice sets the bubble background, the gravity, the text colors and
 * whether the name is shown. ViewHolder finds the row's views once per inflated row so that later
 * binds can reuse them.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBMensaje;
import com.mimetro.procurIT.R;

import java.util.ArrayList;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept as the list passed in, not a copy, so adapter position i always reads element i of the
     * caller's list.
     */
    private ArrayList<DBMensaje> userModelList;

    public ChatRecyclerAdapter(Context context, ArrayList<DBMensaje> dataset) {
        this.context = context;
        this.userModelList = dataset;
    }

    /**
     * Every position reports the same id, 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the layout get the parent's layout
        // params while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mensaje.setText(userModelList.get(position).gettext());
        // Holders are recycled, so background and colors are reset on every bind; the other-user
        // branch below then overrides the message and hour colors.
        holder.fechaEncabezado.setBackground(null);
        holder.fechaEncabezado.setTextColor(context.getResources().getColor(R.color.btn_press_color));
        holder.mensaje.setTextColor((context.getResources().getColor(R.color.colorLetraEncabezado)));
        holder.hrMensaje.setTextColor((context.getResources().getColor(R.color.colorLetraEncabezado)));

        // Position 0 always shows its header. With labels "A","A","B" the rows show A, nothing, B.
        if(position == 0) {
            if(userModelList.size() == 1){
                holder.fechaEncabezado.setVisibility(View.VISIBLE);
                String fecha = MetodosRepo.fechasChat(userModelList.get(position).getfecha_hora());
                holder.fechaEncabezado.setText(fecha);
            }
            else if (!MetodosRepo.fechasChat(userModelList.get(0).getfecha_hora()).equals(MetodosRepo.fechasChat(userModelList.get(1).getfecha_hora()))) {
                holder.fechaEncabezado.setVisibility(View.VISIBLE);
                String fecha = MetodosRepo.fechasChat(userModelList.get(0).getfecha_hora());
                holder.fechaEncabezado.setText(fecha);
            } else {
                holder.fechaEncabezado.setVisibility(View.VISIBLE);
                String fecha = MetodosRepo.fechasChat(userModelList.get(1).getfecha_hora());
                holder.fechaEncabezado.setText(fecha);
            }
        } else if(!MetodosRepo.fechasChat(userModelList.get(position - 1).getfecha_hora()).equals(MetodosRepo.fechasChat(userModelList.get(position).getfecha_hora()))){
            holder.fechaEncabezado.setVisibility(View.VISIBLE);
            String fecha = MetodosRepo.fechasChat(userModelList.get(position).getfecha_hora());
            holder.fechaEncabezado.setText(fecha);
        } else {
            // INVISIBLE rather than GONE keeps the header's space, so every row keeps the same
            // layout height.
            holder.fechaEncabezado.setVisibility(View.INVISIBLE);
        }

        // The preference string is compared with the id turned into text, so a stored "7" matches
        // an id of 7.
        if (MetodosRepo.getPreference(context,"idUsuario").equals(""+userModelList.get(position).getid_usuario())){
            holder.infoMensaje.setBackground(context.getResources().getDrawable(R.drawable.background_msg_chat_procure));
            holder.userName.setVisibility(View.INVISIBLE);
            holder.hrMensaje.setText(MetodosRepo.getHrMensaje(userModelList.get(position).getfecha_hora()));
            // Gravity RIGHT is set on infoMensaje's own params object, and that same object is
            // then assigned to mensaje.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.infoMensaje.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.mensaje.setTypeface(MetodosRepo.font(context,1));
            holder.mensaje.setLayoutParams(layoutParams);
        } else {
            holder.infoMensaje.setBackground(context.getResources().getDrawable(R.drawable.backcground_info));
            // At position 0 the name is always shown; when the first two usernames match, element
            // 1's name is the same text.
            if(position == 0) {

                if (userModelList.size() == 1) {
                    holder.userName.setVisibility(View.VISIBLE);
                    String hrMensaje = MetodosRepo.getHrMensaje(userModelList.get(position).getfecha_hora());
                    holder.hrMensaje.setText(hrMensaje);
                    holder.userName.setText(userModelList.get(position).getusername());
                }  else if (!(userModelList.get(0).getusername()).equals(userModelList.get(1).getusername())) {
                    holder.userName.setVisibility(View.VISIBLE);
                    String hrMensaje = MetodosRepo.getHrMensaje(userModelList.get(0).getfecha_hora());
                    holder.hrMensaje.setText(hrMensaje);
                    holder.userName.setText(userModelList.get(0).getusername());
                } else {
                    holder.userName.setVisibility(View.VISIBLE);
                    String hrMensaje = MetodosRepo.getHrMensaje(userModelList.get(0).getfecha_hora());
                    holder.hrMensaje.setText(hrMensaje);
                    holder.userName.setText(userModelList.get(1).getusername());
                }
            }
            else if (!(userModelList.get(position - 1).getusername()).equals(userModelList.get(position).getusername())) {
                holder.userName.setVisibility(View.VISIBLE);
                String hrMensaje = MetodosRepo.getHrMensaje(userModelList.get(position).getfecha_hora());
                holder.hrMensaje.setText(hrMensaje);
                holder.userName.setText(userModelList.get(position).getusername());
            }
            else {
                holder.userName.setVisibility(View.INVISIBLE);
                String hrMensaje = MetodosRepo.getHrMensaje(userModelList.get(position).getfecha_hora());
                holder.hrMensaje.setText(hrMensaje);
            }
            // These colors replace the colorLetraEncabezado values set at the start of the bind
            // for other users' messages.
            holder.mensaje.setTextColor((context.getResources().getColor(R.color.btn_press_color)));
            holder.hrMensaje.setTextColor((context.getResources().getColor(R.color.btn_press_color)));
            // Gravity LEFT is changed in place on the params object infoMensaje already holds; no
            // setLayoutParams call follows.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.infoMensaje.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.mensaje.setTypeface(MetodosRepo.font(context,1));
        }
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView mensaje;
        TextView fechaEncabezado;
        TextView hrMensaje;
        TextView userName;
        LinearLayout infoMensaje;

        /**
         * Looks up the row's views once, when the row is inflated, so later binds reuse the same
         * view references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mensaje = (TextView) itemView.findViewById(R.id.textMensaje);
            hrMensaje = (TextView) itemView.findViewById(R.id.hrMensaje);
            fechaEncabezado = (TextView) itemView.findViewById(R.id.fecha_mensajes);
            userName = (TextView) itemView.findViewById(R.id.userName);
            infoMensaje = (LinearLayout) itemView.findViewById(R.id.linerMensaje);
        }
    }
}
