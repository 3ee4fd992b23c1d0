/*
 * Shows the rows returned by DataBaseHandler.getAllFormulariosEnviados in a RecyclerView, with a
 * sort-order toggle and a back button to the home fragment. onCreateView records the current
 * screen in preferences and calls ListaHistoricos, which binds the header views and listeners and
 * does the first load in descending order. Each later toggle reloads with the other order.
 * mostrarHistorico queries the database, uses existElement to drop entries whose id occurs more
 * than once, and attaches a fresh adapter. The fields order and listEventosFinalizados carry the
 * current sort and the rows between these calls.
 */
package com.mimetro.procurIT.procurIT;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.FormularioHistoricoAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.util.ArrayList;

public class FormularioHostoricoFragment extends Fragment{

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewRespuestas;
    /**
     * Rows currently displayed; each mostrarHistorico call replaces the list, and existElement
     * reads it while it is being filtered.
     */
    ArrayList<DBEventos> listEventosFinalizados;
    ArrayList<DBPregunta> preguntasRealizadas,preguntas;
    DataBaseHandler db;
    DBEventoUsuarioRespuestas respuesta;
    View rootView;
    ImageView imageViewAtras,imgorder;
    TextView tvTitulo;
    /**
     * Current sort passed to getAllFormulariosEnviados, either "desc" or "asc"; the toggle
     * listener sets it after reloading.
     */
    String order;
    int vista;
    boolean salir=false;









    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lista_respuestas, container, false);





        // Stores the name of the visible screen under "vistaFragment" before the list is built.
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment","historial");

        ListaHistoricos();

        return rootView;
    }




    /**
     * Every view lookup goes through rootView, so this must run after onCreateView has inflated
     * it.
     */
    public void ListaHistoricos(){

        try{

            // backgroundTabs is a static view on MenuInicio; any exception from setting its colour
            // is swallowed so the list still loads.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorPrimary));
        }catch (Exception e){}
        // Kept in db because every reload in mostrarHistorico queries through this handler.
        db = new DataBaseHandler(rootView.getContext());
        tvTitulo=(TextView) rootView.findViewById(R.id.tvFormulario);
        imageViewAtras =(ImageView) rootView.findViewById(R.id.imageView9);


        tvTitulo.setText(getResources().getString(R.string.historialp));
        tvTitulo.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        imgorder=(ImageView) rootView.findViewById(R.id.order);
        // The first load is descending and the field must match it, so the first toggle switches
        // to ascending.
        order="desc";
        mostrarHistorico(order);


        imageViewAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the container R.id.fragmentMenu with a new home fragment and puts the
                // transaction on the back stack, so Back returns to this list.
                FragmentManager fragmentManager = getFragmentManager();
                Fragment nuevoFragmentHome = new FragmentHomeProcureIT();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragmentMenu, nuevoFragmentHome);

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.detach(nuevoFragmentHome);
                fragmentTransaction.attach(nuevoFragmentHome);
                fragmentTransaction.commit();

            }
        });

        imgorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reloaded with the opposite order before the field changes. The icon
                // then set is the one named for the order not being shown.
                if(order.equals("desc")){
                    mostrarHistorico("asc");
                    order="asc";

                    imgorder.setImageResource(R.mipmap.orderdescicono);
                }else{
                    mostrarHistorico("desc");
                    order="desc";
                    imgorder.setImageResource(R.mipmap.orderascprocuriticono);
                }

            }
        });
    }


    /**
     * Returns true when id occurs at least twice in listEventosFinalizados; one match, no match or
     * an empty list gives false. The count is checked inside the loop, so once two matches are
     * seen the result stays true.
     */
    public boolean existElement(String id){
        boolean existe=false;
        int encontro=0;
        Log.e("historico"," buscar: "+id);
        if(listEventosFinalizados.size()>0){
            for(int i=0;i < listEventosFinalizados.size();i++){
                Log.e("historico"," getID: "+listEventosFinalizados.get(i).getId());
                if(listEventosFinalizados.get(i).getId().equals(id)){
                    encontro++;
                }

                if(encontro>1){
                    existe=true;

                }
            }

        }

        return existe;
    }


    public void mostrarHistorico(String orden){
        vista=0;
        salir=true;
        listEventosFinalizados=db.getAllFormulariosEnviados(rootView.getContext(),orden);

        Log.e("historico","size: "+listEventosFinalizados.size());
        if(listEventosFinalizados.size()>0) {
            for (int i = 0; i < listEventosFinalizados.size(); i++) {

                // existElement runs here only to log its result, and the test below scans the list
                // again.
                Log.e("historico"," existElement: "+existElement(listEventosFinalizados.get(i).getId()));
                // Removing at i shifts the next entry into index i, so i steps back to check it.
                if (existElement(listEventosFinalizados.get(i).getId())) {

                    // Trace with ids [A, B, A]: index 0 goes because A occurs twice, leaving [B,
                    // A]. B and then A now occur once, so the later copy of each repeated id is
                    // the one kept.
                    listEventosFinalizados.remove(i);
                    i--;
                }
            }
        }

        Log.e("historico","size2: "+listEventosFinalizados.size());
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reyclerViewUser);

        mRecyclerView.setHasFixedSize(true);
        // A new adapter, layout manager and animator are attached on every call, so each reload or
        // toggle replaces the whole list shown.
        FormularioHistoricoAdapter adapter = new FormularioHistoricoAdapter(rootView.getContext(),listEventosFinalizados);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }


}
