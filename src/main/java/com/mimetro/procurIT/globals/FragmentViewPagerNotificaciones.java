/*
 * Supplies a two-page notifications pager in which each page is a `NotificacionesFragment` built
 * by `newInstance` with its page index. Pages have no titles.
 */
package com.mimetro.procurIT.globals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class FragmentViewPagerNotificaciones extends FragmentStatePagerAdapter {

    public FragmentViewPagerNotificaciones(FragmentManager fm) {
        super(fm);
        Log.e("notificainicio=>","ingreso");

    }

    @Override
    public Fragment getItem(int position) {
        Fragment n = null;
        Log.e("notifica=>","ingreso");
        // The page index, 0 or 1, is the only input that tells the two pages apart.
        n =NotificacionesFragment.newInstance(position);
        return n;
    }



    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
