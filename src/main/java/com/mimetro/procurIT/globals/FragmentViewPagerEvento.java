/*
 * Supplies the tabs of an event screen: information and map for user type 3, and those two plus
 * observations for every other user type. Each tab fragment is created on request and receives the
 * same `bundleinfo` arguments passed to the constructor.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class FragmentViewPagerEvento extends FragmentPagerAdapter {
    private int numeroTabs;
    private Context mContext;
    private int tipoUsuario;
    Bundle bundleinfo;
    public FragmentViewPagerEvento(Context context, FragmentManager fm, int tipoUsuario, Bundle bundleinfo) {
        super(fm);
        mContext = context;
        this.tipoUsuario = tipoUsuario;
        this.bundleinfo = bundleinfo;
        // User type 3 gets two tabs; any other type gets three, and `getCount` returns this
        // number.
        if(tipoUsuario == 3){
            numeroTabs = 2;
            getItem(0);
        }else{
            numeroTabs = 3;
        }
    }

    /**
     * Position 0 is the event's information (InformacionEventoFragment), 1 its map
     * (MapaEventoFragment, which reads the pager's bundle) and 2, only for users not of type 3,
     * its observations (ObservacionesFragment).
     */
    @Override
    public Fragment getItem(int position) {
        Fragment n = null;
        Log.e("ingreso=>", ""+position);

            if (position == 0) {
                Log.e("ingreso=>", "getitem");
                n = new InformacionEventoFragment();
            } else if (tipoUsuario == 3) {
                if (position == 1) {
                    n = new MapaEventoFragment();
                }
            } else {
                if (position == 1) {
                    n = new MapaEventoFragment();
                } else {
                    n = new ObservacionesFragment();
                }
            }
        // Every tab receives the same arguments bundle, so the fragments all read the same event
        // data.
        n.setArguments(bundleinfo);

        return n;
    }

    @Override
    public int getCount() {
        return numeroTabs;
    }

    @Override
    public CharSequence getPageTitle(int position){
        // Tabs have no titles; this always returns null.
        String titulo = null;
            titulo = null;

        return titulo;
    }

}
