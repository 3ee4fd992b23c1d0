/*
 * A fragment that shows one tab of the buyer's task list. newInstance puts the tab position into
 * the arguments, and onCreateView reads it back before calling listaNotificaciones. That method
 * maps the tab to a task type and loads the matching tasks from DataBaseHandler. It then shows
 * them through TareasAdapter, or shows the sinTareas message when there are none.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBTareasComprador;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;

import java.util.ArrayList;

public class TareasLista extends Fragment {
    View rootView;
    public static final String TAB = "tab";
    private int positionTab ;
    TextView sinTareas;
    /**
     * The tab goes into the arguments bundle so it survives the fragment being re-created by its
     * manager.
     */
    public static TareasLista newInstance(int positionTab){

        Log.e("PeFi=>","aqui=>page"+positionTab);
        Bundle args = new Bundle();
        args.putInt(TAB,positionTab);//nueva instancia
        TareasLista f = new TareasLista();

        f.setArguments(args);
        return  f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lista_tareas,container,false);
        // The fragment must be made with newInstance; otherwise getArguments() is null and this
        // line throws.
        positionTab = getArguments().getInt(TAB);

        listaNotificaciones();
        return rootView;
    }
    /**
     * Must run after rootView is inflated, since both views are looked up from it.
     */
    public void listaNotificaciones(){
        DataBaseHandler db = new DataBaseHandler(getContext());
        int i;
        // Tab 0 asks for task type 1; tab 1, and any other position, asks for type 2.
        if (positionTab==0){
            i=1;
        }else{
            i=2;
        }
        Log.e("tareas",""+i);
        ArrayList<DBTareasComprador>dbNotificacions = db.getTareasComprador(getContext(),i);
        sinTareas = rootView.findViewById(R.id.sintareas);
        RecyclerView myrv = (RecyclerView) rootView.findViewById(R.id.reyclerViewNotificaciones);
        // An empty result hides the list and shows the no-tasks text instead of binding an
        // adapter.
        if (dbNotificacions.size()>0){
            myrv.setHasFixedSize(true);
            TareasAdapter myAdapter = new TareasAdapter(rootView.getContext(),dbNotificacions,getActivity());
            myrv.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            myrv.setAdapter(myAdapter);
        }else{
            myrv.setVisibility(View.INVISIBLE);
            sinTareas.setVisibility(View.VISIBLE);
        }
    }
}
