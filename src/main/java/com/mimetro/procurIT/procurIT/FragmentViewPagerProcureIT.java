/*
 * Fragment pager adapter that reports a fixed count of four pages, set in the constructor.
 */
package com.mimetro.procurIT.procurIT;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentViewPagerProcureIT extends FragmentPagerAdapter {

    private Context mContext;
    private int numeroTabs;

    public FragmentViewPagerProcureIT(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        // getCount returns this value, so a ViewPager using the adapter asks for positions 0 to 3.
        numeroTabs = 4;
    }


    @Override
    public Fragment getItem(int position) {

        return null;
    }

    @Override
    public int getCount() {
        return numeroTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return null;
    }
}
