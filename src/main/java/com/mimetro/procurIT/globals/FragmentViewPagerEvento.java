package com.mimetro.procurIT.globals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

/**
 * Tab pager for an event. Users of type 3 get two tabs, and all others get three.
 */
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
        if(tipoUsuario == 3){
            numeroTabs = 2;
            getItem(0);
        }else{
            numeroTabs = 3;
        }
    }

    /**
     * Only position 2, which exists only for users not of type 3, yields a fragment (an
     * ObservacionesFragment). Positions 0 and 1 return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment n = null;
        Log.e("ingreso=>", ""+position);

            if (position == 0) {
                Log.e("ingreso=>", "getitem");
            } else if (tipoUsuario == 3) {
                if (position == 1) {
                }
            } else {
                if (position == 1) {
                } else {
                    n = new ObservacionesFragment();
                }
            }

        return n;
    }

    @Override
    public int getCount() {
        return numeroTabs;
    }

    /**
     * Tabs carry no title.
     */
    @Override
    public CharSequence getPageTitle(int position){
        String titulo = null;
            titulo = null;

        return titulo;
    }

}
