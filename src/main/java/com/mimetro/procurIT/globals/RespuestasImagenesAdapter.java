/*
 * Shows stored images as tappable tiles and lets a tap toggle a tile's selection look. Each bind
 * decodes the image bytes and attaches a click listener. The listener passes the image id, the
 * delete button and the counter text view to FragmentFormulario.checkImage. The returned string
 * picks the look: the "add" branch overlays a check mark, fades the image and insets it, and any
 * other result clears all three.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentFormulario;

import java.util.ArrayList;

/**
 * Recycler View Adapater
 */
public class RespuestasImagenesAdapter extends RecyclerView.Adapter<RespuestasImagenesAdapter.ViewHolder> {
    private ArrayList<DBImagenes> userModelList;
    private Context context;
    /**
     * Not used by the adapter itself; it is handed to checkImage on every tap together with
     * itemsSelect.
     */
    private Button eliminar;
    private TextView itemsSelect;

    public RespuestasImagenesAdapter(Context context, ArrayList<DBImagenes> userModelList, Button eliminar, TextView itemsSelect) {
        this.userModelList = userModelList;
        this.context = context;
        this.eliminar = eliminar;
        this.itemsSelect = itemsSelect;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_respuesta_imagenes, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        byte[] arrayImagen = userModelList.get(position).getImagen();
        // The full-size image is decoded on every bind, with no scaling.
        Bitmap bitmap = BitmapFactory.decodeByteArray(arrayImagen, 0, arrayImagen.length);
        holder.ivBackground.setImageBitmap(bitmap);
        holder.ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment instance is created on each tap only to call checkImage, with the
                // context passed in explicitly.
                FragmentFormulario fragmentFormulario= new FragmentFormulario();
                String check = fragmentFormulario.checkImage(
                        ""+userModelList.get(position).getId(), eliminar, itemsSelect, context);
                // The fade to 0.4 and the 15-pixel inset shrink the image so the check overlay
                // stands out on selected tiles.
                if (check == "add") {
                    holder.imageViewCheck.setImageResource(R.drawable.check_image);
                    holder.ivBackground.setAlpha(0.4f);
                    holder.ivBackground.setPadding(15, 15, 15, 15);
                } else {
                    // Resource id 0 clears the overlay image, and alpha and padding return to
                    // normal.
                    holder.imageViewCheck.setImageResource(0);
                    holder.ivBackground.setAlpha(1f);
                    holder.ivBackground.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * View Holder class
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBackground;
        ImageView imageViewCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBackground = (ImageView) itemView.findViewById(R.id.iv_background);
            imageViewCheck = (ImageView) itemView.findViewById(R.id.imageViewCheck);
        }
    }
}
