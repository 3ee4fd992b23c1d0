/*
 * A RecyclerView adapter that lists videos from three parallel lists: names, YouTube ids and
 * drawable thumbnails. Each row shows the name and thumbnail. Tapping a row replaces the contents
 * of the fragmentMenu container with a VideosViewComprador built for that row's id. The row count
 * comes from the names list alone, so the other two lists must be at least as long.
 */
package com.mimetro.procurIT.procurit_comprador;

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
import com.mimetro.procurIT.globals.MetodosRepo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class videosCompradorAdapter  extends RecyclerView.Adapter<videosCompradorAdapter.ViewHolder> {
    /**
     * Index i of each list describes the same video.
     */
    ArrayList<String> nombreVideos = new ArrayList<>();
    ArrayList<String>urlVideos = new ArrayList<>();
    ArrayList<Integer> imagenes = new ArrayList<>();

    private Context context;
    String id;
    DataBaseHandler db;
    FragmentActivity fragmentActivity;

    /**
     * The lists are stored as passed, not copied by this constructor.
     */
    public videosCompradorAdapter(Context context, ArrayList<String> nombreVideos,ArrayList<String> urlVideos, ArrayList<Integer> imagenes,FragmentActivity fragmentActivity) {

        this.nombreVideos = nombreVideos;
        this.urlVideos = urlVideos;
        this.context = context;
        this.imagenes = imagenes;
        this.fragmentActivity = fragmentActivity;

    }

    @Override
    public videosCompradorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_videos,parent,false);
        videosCompradorAdapter.ViewHolder viewHolder = new videosCompradorAdapter.ViewHolder(view);
        return viewHolder;
    }
    /**
     * Caches the row's label, thumbnail and clickable container, so binding does not search the
     * row again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        ImageView descripcion;
        ConstraintLayout rowPregunta;
        public ViewHolder(View itemView) {
            super(itemView);
            labelView=(TextView) itemView.findViewById(R.id.labelPregunta);
            rowPregunta=(ConstraintLayout)itemView.findViewById(R.id.rowpregunta);
            descripcion = itemView.findViewById(R.id.imageArrow);
        }
    }

    @Override
    public void onBindViewHolder(videosCompradorAdapter.ViewHolder holder, final int position) {
        // A shorter image or URL list makes get throw here; the catch only logs, so a recycled row
        // keeps its old thumbnail or click handler.
        try {
            holder.labelView.setTypeface(MetodosRepo.font(context, 1));
            holder.labelView.setTextSize(14);
            holder.labelView.setText(nombreVideos.get(position));
            // The value is a drawable resource id, which Picasso loads directly.
            Picasso.get().load(imagenes.get(position)).into(holder.descripcion);

            holder.rowPregunta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment f = new VideosViewComprador();
                    Bundle bundle = new Bundle();
                    // Reads the id at click time for the position captured when the row was bound.
                    bundle.putString("video_url",urlVideos.get(position));
                    f.setArguments(bundle);
                    // No back-stack entry is added, so Back does not bring the list back.
                    fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu,f).commit();

                }
            });
        } catch (IndexOutOfBoundsException e) {
            Log.e("IndexOutOf", e.getMessage());
        }
    }
    @Override
    public int getItemCount() {
        // Only the names list decides how many rows exist.
        return nombreVideos.size();
    }
    @Override
    public long getItemId(int position) {
        Log.e("Item=>", "" + position);
        return position;
    }

}
