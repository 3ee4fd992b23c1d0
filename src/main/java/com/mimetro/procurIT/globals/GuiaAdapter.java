/*
 * Shows the DBCampanaElemento list in a RecyclerView, one inflated row per record, with an image
 * decoded from the record's bytes and its description. The adapter reads the list it was given on
 * each bind and count, so changes to that list appear only after the caller notifies the adapter.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBCampanaElemento;
import com.mimetro.procurIT.R;

import java.util.ArrayList;

public class GuiaAdapter extends RecyclerView.Adapter<GuiaAdapter.ViewHolder> {
    /**
     * This is the caller's own list, not a copy. getItemCount and binding both read it, so it must
     * not be null.
     */
    private ArrayList<DBCampanaElemento> userModelList;
    private Context context;

    public GuiaAdapter(Context context,ArrayList<DBCampanaElemento> userModelList) {
        this.userModelList = userModelList;
        this.context=context;
    }

    @Override
    public GuiaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_elementos_campana, parent, false);
        return new GuiaAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GuiaAdapter.ViewHolder holder, int position) {
       try {
           // Rows whose image data is null get no image and show only their own description.
           if(userModelList.get(position).getDataImagen()!=null) {
               byte[] imgByte = userModelList.get(position).getDataImagen();
               // decodeByteArray returns null for bytes it cannot decode, which leaves the image
               // view empty instead of throwing.
               Bitmap bitmapImagenInicio = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
               holder.imageGuia.setImageBitmap(bitmapImagenInicio);
               holder.labelDescripcionElemento.setTypeface(MetodosRepo.font(context,1));
               holder.labelDescripcionElemento.setTextColor(context.getResources().getColor(R.color.colorDescripcion));
               holder.labelDescripcionElemento.setText(userModelList.get(position).getDescripcion());
               holder.labelDescripcionElemento.setTextSize(12);
           }
           else {
               // Clearing is needed because holders are reused and would otherwise keep an earlier
               // row's picture.
               holder.imageGuia.setImageBitmap(null);
               holder.labelDescripcionElemento.setText(userModelList.get(position).getDescripcion());
           }
       }
       catch (Exception e)
       {
           // Any exception during binding ends up here and shows a message instead of crashing the
           // list.
           MetodosRepo.showMessage("No se pudo mostrar la imagen",context,"MonitorBTL");
       }
    }
    @Override
    public int getItemCount() {
        return userModelList.size();
    }


    @Override
    public long getItemId(int position) {

        return 0L;
    }
    public  static  class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageGuia;
        TextView labelDescripcionElemento;


        public ViewHolder(View itemView) {
            super(itemView);
            imageGuia=(ImageView)itemView.findViewById(R.id.imageGuia);
            labelDescripcionElemento=(TextView)itemView.findViewById(R.id.labelDescripcionElemento);
        }

    }
}
