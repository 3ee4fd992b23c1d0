/*
 * Fills a vertical list with a fixed set of video entries. onCreateView inflates the layout,
 * records "lista_comprador" as the current view in preferences and calls listVideos. listVideos
 * builds three parallel lists and hands them to videosCompradorAdapter.
 */
package com.mimetro.procurIT.procurit_comprador;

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

import java.util.ArrayList;

public class ListVideosComprador extends Fragment  {
    View rootView;
    Context context;
    private RecyclerView mRecyclerView;
    /**
     * This field is static, so the adapter of the most recently built list stays reachable through
     * the class; each listVideos call replaces it.
     */
    public static videosCompradorAdapter mAdapter;
    /**
     * The three lists are parallel: index i in each describes the same video, so entries are added
     * to all three together and the lists keep equal lengths.
     */
    ArrayList<String> nombreVideos = new ArrayList<>();
    ArrayList<String> urlVideos = new ArrayList<>();
    ArrayList<Integer> imagenes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listavideos, container, false);
        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "lista_comprador");
        context = getActivity();
        listVideos();
        return rootView;
    }

    public void listVideos() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reyclerViewFormulario);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // it can skip some layout passes.
        mRecyclerView.setHasFixedSize(true);

        // The lists are fields, so they are emptied before each call fills them again.
        nombreVideos.clear();
        urlVideos.clear();
        imagenes.clear();
        nombreVideos.add("Tutorial Aplicación Móvil");
        imagenes.add(R.drawable.preview1);
        urlVideos.add("eK3xh-gJS38");

        nombreVideos.add("Iniciar Sesión Aplicación");
        imagenes.add(R.drawable.previo2);
        urlVideos.add("Tw2oON85a64");

        // The adapter receives the field lists themselves, which is why they are cleared above
        // rather than appended to on a second call.
        mAdapter = new videosCompradorAdapter(getContext(), nombreVideos, urlVideos, imagenes, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        mRecyclerView.setAdapter(mAdapter);

    }


}
