package com.mimetro.procurIT.procurIT;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.videosAdapter;

import java.util.ArrayList;

/**
 * Lista de videos utilizando youtube
 * */
public class ListVideos extends Fragment {

    Context context;
    private RecyclerView mRecyclerView;
    ArrayList<String> nombreVideos = new ArrayList<>();
    ArrayList<String> urlVideos = new ArrayList<>();
    ArrayList<Integer> imagenes = new ArrayList<>();
    View rootView;
    /**
     * Static, so it is reachable without this instance. Each call to listVideos replaces it.
     */
    public static videosAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.listavideos, container, false);

        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "lista");

        context = getActivity();

        listVideos();

        return rootView;
    }



    /**
     * The three lists are fields, not locals, so each call clears them before adding the two
     * entries. They are parallel: index i of each describes one video, so they must grow
     * together.
     */
    public void listVideos() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reyclerViewFormulario);
        mRecyclerView.setHasFixedSize(true);

        nombreVideos.clear();
        imagenes.clear();
        urlVideos.clear();

        nombreVideos.add("Tutorial Aplicación Móvil");
        imagenes.add(R.drawable.preview1);
        urlVideos.add("eK3xh-gJS38");

        nombreVideos.add("Iniciar Sesión Aplicación");
        imagenes.add(R.drawable.previo2);
        urlVideos.add("Tw2oON85a64");

        //Asignacion del adaptador a la lista
        mAdapter = new videosAdapter(getContext(),nombreVideos, urlVideos, imagenes,getActivity());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        mRecyclerView.setAdapter(mAdapter);

    }


}
