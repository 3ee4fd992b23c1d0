/*
 * Shows locally stored notifications for one tab. newInstance puts the tab index into the fragment
 * arguments. onCreateView reads that index back, maps it to a query type and fills the
 * RecyclerView through NotificacionesAdapter from DataBaseHandler.getNotificaciones.
 */
package com.mimetro.procurIT.globals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetro.procurIT.DB.DBNotificaciones;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;

import java.util.ArrayList;

public class NotificacionesFragment extends Fragment {

    View rootView;
    private int positionTab;
    /**
     * Argument key written by newInstance and read in onCreateView.
     */
    public static final String TAB = "tab";


    /**
     * Build instances through this method: onCreateView calls getArguments().getInt(TAB), and a
     * fragment created without arguments has null arguments.
     */
    static public NotificacionesFragment newInstance(int tab) {

        Bundle args = new Bundle();
        args.putInt(TAB, tab);
        NotificacionesFragment fragment = new NotificacionesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_notificaciones, container, false);
        positionTab = getArguments().getInt(TAB);

        listaNotificaciones();

        return rootView;
    }

    public void listaNotificaciones() {

        DataBaseHandler db = new DataBaseHandler(getContext());
        // Tab 0 queries type 0, and any other index, such as 1, 2 or -1, queries type 1.
        int tipo = positionTab == 0 ? 0 : 1;
        // The query runs synchronously on the UI thread each time the view is created.
        final ArrayList<DBNotificaciones> userModelLista = db.getNotificaciones(getContext(),tipo);
        final RecyclerView mRecyclerView = rootView.findViewById(R.id.reyclerViewNotificaciones);
        mRecyclerView.setHasFixedSize(true);

        // The host activity is passed so taps in the adapter can perform fragment transactions.
        final NotificacionesAdapter adapter = new NotificacionesAdapter(rootView.getContext(), userModelLista,getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        mRecyclerView.setAdapter(adapter);
    }

}
