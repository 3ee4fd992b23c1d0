/*
 * Shows a list of videos built from three parallel lists holding a name, a URL and a drawable
 * resource id per position, and opens a tapped video in a VideosView fragment. The row count comes
 * from the name list, so the URL and image lists need at least as many entries. Tapping a row
 * replaces the fragment in R.id.fragmentMenu, passing its URL under "video_url".
 */
package com.mimetro.procurIT.globals;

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
import android.widget.TextView;

import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.VideosView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class videosAdapter extends RecyclerView.Adapter<videosAdapter.ViewHolder> {
    ArrayList<String> nombreVideos = new ArrayList<>();
    ArrayList<String> urlVideos = new ArrayList<>();
    private Context context;
    ArrayList<Integer> imagenes = new ArrayList<>();
    String id;
    FragmentActivity fragmentActivity;
    DataBaseHandler db;

    /**
     * The lists are kept by reference, so changes made to them later show on the next bind.
     */
    public videosAdapter(Context context , ArrayList<String> nombreVideo, ArrayList<String> videoUrl, ArrayList<Integer> img, FragmentActivity fm) {
        nombreVideos = nombreVideo;
        urlVideos = videoUrl;
        this.context = context;
        imagenes = img;
        fragmentActivity = fm;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_videos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // An IndexOutOfBoundsException from a shorter image list is logged and stops binding
            // before that row's click listener is set.
            holder.labelView.setTypeface(MetodosRepo.font(context,1));
            holder.labelView.setTextSize(14);
            holder.labelView.setText(nombreVideos.get(position));
            // Picasso loads the drawable resource id into the image view with id imageArrow.
            Picasso.get().load(imagenes.get(position).intValue()).into(holder.descripcion);
            // The position is captured at bind time; the URL for it is read from urlVideos only
            // when the row is tapped.
            holder.rowPregunta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new VideosView();
                    Bundle bundle = new Bundle();
                    bundle.putString("video_url", urlVideos.get(position));
                    fragment.setArguments(bundle);
                    fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).commit();
                }
            });
        }catch (IndexOutOfBoundsException e){
            Log.e("IndexOutOf",e.getMessage());
        }


    }

    @Override
    public int getItemCount() {
        return nombreVideos.size();
    }

    /**
     * Returns the position itself as the id and logs it on every call.
     */
    @Override
    public long getItemId(int position) {
        Log.e("Item=>",position+"");
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;
        ImageView descripcion;
        ConstraintLayout rowPregunta;

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.labelPregunta);
            rowPregunta = (ConstraintLayout) itemView.findViewById(R.id.rowpregunta);
            descripcion = (ImageView) itemView.findViewById(R.id.imageArrow);
        }
    }
}
