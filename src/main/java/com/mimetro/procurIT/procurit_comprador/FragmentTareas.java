/*
 * Builds a screen with a title and a two-tab strip bound to a ViewPager, whose pages come from
 * ViewPagerAdapter on the child fragment manager, and swaps each tab's background drawable when
 * the selection changes. onCreateView inflates the layout, stores "tareas_comprador" under the
 * "vistaFragment" preference, then NotificacionesLista opens the database and calls
 * showNotificaciones. showNotificaciones binds views through elementos before it wires the pager
 * and tabs. setTabBG and setCustomFont reach into the TabLayout's first child, the strip holding
 * one view per tab, so both only work after setupWithViewPager has created the tabs. dialog shows
 * a one-button message on the stored context.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentTareas extends Fragment {

    DataBaseHandler db;
    //PAGINACION DE vistas
    ViewPager viewPager;
    TabLayout tabLayout;
    View rootView;
    /**
     * Set first in onAttach from the activity, then replaced by the inflated view's context in
     * onCreateView; dialog reads it.
     */
    Context context;
    Bundle bundle;
    private FragmentActivity fragmentActivity;
    private RecyclerView mRecyclerView;
    TextView tvNotificaciones;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.tareas_comprador, container, false);
        // Stores which screen is shown under the "vistaFragment" preference key, the same key
        // FragmentTareasPorAutorizar writes.
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment", "tareas_comprador");
        context = rootView.getContext();
        NotificacionesLista();
        return rootView;
    }
    public  void NotificacionesLista(){
        try{
            // MenuInicio.backgroundTabs is a static view owned elsewhere; if it is unset the
            // exception is swallowed so the tabs still load.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));
        }catch (Exception e){
        }
        db = new DataBaseHandler(rootView.getContext());
        showNotificaciones();
    }
    public void elementos(){
        // Must run before the pager and tab setup, which use the fields bound here.
        tvNotificaciones = (TextView)rootView.findViewById(R.id.tvNotificaciones);
            tvNotificaciones.setText(getResources().getString(R.string.tareas));
        tvNotificaciones.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
        tabLayout = (TabLayout)rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager)rootView.findViewById(R.id.vpnotifiaciones);
    }
    public void showNotificaciones(){
        elementos();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        /*********CREAR LOS TABS****---**/
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null past the last tab, so the setText calls below need the adapter to
        // supply at least two pages.
        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
        /**********MODIFICADORES DE LOS TABS**************/

        //BACKGROUNS DE LOS TABS ON OF
        setTabBG(R.drawable.tabizquierdaonn, R.drawable.tab_off_notif_procur);
        // A zero-height indicator hides the underline, leaving the swapped backgrounds as the
        // selection cue.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabTextColors(getResources().getColor(R.color.letra_gris), getResources().getColor(R.color.colorLetraEncabezado));

        tab0.setText(getResources().getString(R.string.porautorizar));
        tab1.setText(getResources().getString(R.string.porvalorar));

        //CADA UNO DE LOS TABS SE LES SETEA FUENTE
        setCustomFont();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Two cases only: position 0 lights the left drawable, any other position the
                // right one, so a third tab would share the second tab's look.
                if(tabLayout.getSelectedTabPosition() == 0){
                    setTabBG(R.drawable.tabizquierdaonn, R.drawable.tabderechaoff);
                }else{
                    setTabBG(R.drawable.tabizquierdaoff, R.drawable.tabderechaonn);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * ID_BG goes on the first tab view and ID_BG1 on the second. Padding is read before and
     * reapplied after each background change because a new background drawable can replace a
     * view's padding. Below API 17 nothing changes, since getPaddingStart and getPaddingEnd are
     * not available there.
     */
    private void setTabBG(int ID_BG, int ID_BG1) {
        // Check SDK Version
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Get the Top Menu
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

            // Get first Tab Item
            View vgTab = vg.getChildAt(0);

            // Get second Tab Item
            View vgTab1 = vg.getChildAt(1);

            //VG TAB para el primer tab
            if (vgTab != null) {
                int paddingStart = vgTab.getPaddingStart();
                int paddingTop = vgTab.getPaddingTop();
                int paddingEnd = vgTab.getPaddingEnd();
                int paddingBottom = vgTab.getPaddingBottom();

                // Change Tab Background
                ViewCompat.setBackground(vgTab,
                        AppCompatResources.getDrawable(vgTab.getContext(), ID_BG));
                ViewCompat.setPaddingRelative(vgTab,paddingStart, paddingTop, paddingEnd,
                        paddingBottom);
            }
            //VG TAB para el segundo tab
            if (vgTab1 != null) {
                int paddingStart = vgTab1.getPaddingStart();
                int paddingTop = vgTab1.getPaddingTop();
                int paddingEnd = vgTab1.getPaddingEnd();
                int paddingBottom = vgTab1.getPaddingBottom();

                // Change Tab Background
                ViewCompat.setBackground(vgTab1,
                        AppCompatResources.getDrawable(vgTab1.getContext(), ID_BG1));
                ViewCompat.setPaddingRelative(vgTab1,paddingStart, paddingTop, paddingEnd,
                        paddingBottom);
            }
        }
    }
    //TODOS LOS TABS TENDRAN LA FUENTE PERSONALIZADA
    public void setCustomFont() {
        // Child 0 of the TabLayout is the strip of tab views; each tab view's direct children are
        // scanned and every TextView gets MetodosRepo.font style 1.
        ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for( int j = 0; j < tabsCount; j++ ) {
            ViewGroup vgTab = (ViewGroup)vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for( int i = 0; i < tabChildsCount; i++ ) {
                View tabViewChild = vgTab.getChildAt(i);
                if( tabViewChild instanceof TextView ) {
                    ((TextView) tabViewChild).setTypeface(MetodosRepo.font(rootView.getContext(),1));
                }
            }
        }
    }
    /**
     * Titled with the app name; the single neutral button only dismisses. It needs context, so it
     * is usable only after onAttach.
     */
    public void dialog(String msgTxt){
        AlertDialog.Builder builder = MetodosRepo.dialog(context ,context.getApplicationContext().getString(R.string.app_name), msgTxt);
        builder.setNeutralButton(context.getResources().getString(R.string.aceptar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    @Override
    public void onAttach(Activity activity) {
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
