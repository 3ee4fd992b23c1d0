/*
 * Pager adapter that builds two pages, each a TareasLista created with its own position, and gives
 * them no titles.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {


    public ViewPagerAdapter(FragmentManager supportFragmentManager){

        super(supportFragmentManager);
        Log.e("notificainicio=>","ingreso");
    }
    @Override
    public Fragment getItem(int position) {
        Log.e("PeFi=>","aqui=>FragmentStatePagerAdapter");
        return TareasLista.newInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching TareasLista's split of tab 0 versus any other tab.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No titles are given, so any attached tab strip gets no text from this adapter.
        return null;
    }
}
