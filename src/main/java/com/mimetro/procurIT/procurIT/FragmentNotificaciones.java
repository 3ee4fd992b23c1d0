/*
 * Shows the notifications screen: two tabs over a pager, labelled with the unread and read
 * notification strings, and a dialog with the arguments' message when that message is not
 * "actividad". onCreateView records the current view in preferences and calls NotificacionesLista,
 * which colours the shared header, shows the dialog and then builds the tabs through
 * showNotificaciones. The tab looks are set by hand. setTabBG swaps the background drawables of
 * the two tab views, and setCustomFont sets their typeface. Both do it by walking the TabLayout's
 * child views.
 */
package com.mimetro.procurIT.procurIT;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.mimetro.procurIT.globals.FragmentViewPagerNotificaciones;
import com.mimetro.procurIT.globals.MetodosRepo;

public class FragmentNotificaciones extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * The host activity, stored in onAttach, which runs before onCreateView. dialog needs it for
     * the builder and for its strings.
     */
    private FragmentActivity context;
    View rootView;
    Bundle bundle;
    DataBaseHandler db;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView tvNotificaciones;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notificaciones_procur, container, false);

        // Records this screen under the "vistaFragment" preference each time the view is built.
        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "notificaciones");
        NotificacionesLista();

        return rootView;
    }

    public void NotificacionesLista() {
        try {
            // MenuInicio.backgroundTabs is a static view of another class. Any exception here,
            // such as a NullPointerException when it is null, is ignored so the screen still
            // builds.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));
        } catch (Exception e) {

        }

        db = new DataBaseHandler(rootView.getContext());
        bundle = getArguments();
        // The arguments must carry a "mensaje" string, because a missing bundle or key makes the
        // next line throw. The value "actividad" means no dialog, and any other text becomes the
        // dialog's message.
        String mensaje = bundle.getString("mensaje");

        if (!mensaje.equals("actividad")) {
            dialog(mensaje);
        }
        // dialog.show does not block, so the tabs are built while the dialog is up.
        showNotificaciones();
    }

    public void elementos() {
        // elementos must run before any tab method, because it assigns tabLayout and viewPager,
        // which the rest of the class reads.
        tvNotificaciones = (TextView) rootView.findViewById(R.id.tvNotificaciones);
        tvNotificaciones.setText(getResources().getString(R.string.notificacionestitulo));
        tvNotificaciones.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpnotifiaciones);
    }

    public void showNotificaciones() {

        elementos();
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        FragmentViewPagerNotificaciones tabsAdapter = new FragmentViewPagerNotificaciones(getChildFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Tabs exist only after setupWithViewPager. These lookups need the adapter to supply at
        // least two pages; otherwise getTabAt returns null and setText below throws.
        final TabLayout.Tab pvTab = tabLayout.getTabAt(0);
        final TabLayout.Tab rvTab = tabLayout.getTabAt(1);

        // Initial look with the first tab selected, applied before any selection event fires.
        setTabBG(R.drawable.tabizquierdaonn, R.drawable.tab_off_notif_procur);
        // A zero indicator height hides the stock underline, which leaves the drawables alone to
        // mark the selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabTextColors(getResources().getColor(R.color.letra_gris), getResources().getColor(R.color.colorLetraEncabezado));

        pvTab.setText(getResources().getString(R.string.notificacion_no_leida));
        rvTab.setText(getResources().getString(R.string.notificacion_leida));
        setCustomFont();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Reads the position from the layout instead of the tab argument. Position 0 gives
                // the left tab its on drawable and the right tab its off one, and any other
                // position does the reverse.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    setTabBG(R.drawable.tabizquierdaonn, R.drawable.tabderechaoff);

                } else {
                    setTabBG(R.drawable.tabizquierdaoff, R.drawable.tabderechaonn);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }

    /**
     * izquierdo and derecho are drawable ids for the first and second tab views. Child 0 of the
     * TabLayout is the strip that holds one view per tab.
     */
    private void setTabBG(int izquierdo, int derecho) {
        // getPaddingStart and getPaddingEnd exist from API 17. Below that level nothing changes,
        // and the tabs keep their default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            View tab1 = vg.getChildAt(0);
            View tab2 = vg.getChildAt(1);

            if (tab1 != null) {

                // Padding is read before the background is set and restored after it, because
                // setting a drawable background can replace the view's padding with the drawable's
                // own.
                int paddingStart = tab1.getPaddingStart();
                int paddingTop = tab1.getPaddingTop();
                int paddingEnd = tab1.getPaddingEnd();
                int paddingBottom = tab1.getPaddingBottom();
                ViewCompat.setBackground(tab1, AppCompatResources.getDrawable(tab1.getContext(), izquierdo));
                ViewCompat.setPaddingRelative(tab1, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }

            // The null checks cover a strip with fewer than two tab views.
            if (tab2 != null) {
                int paddingStart = tab2.getPaddingStart();
                int paddingTop = tab2.getPaddingTop();
                int paddingEnd = tab2.getPaddingEnd();
                int paddingBottom = tab2.getPaddingBottom();
                ViewCompat.setBackground(tab2, AppCompatResources.getDrawable(tab2.getContext(), derecho));
                ViewCompat.setPaddingRelative(tab2, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }

        }

    }

    public void setCustomFont() {
        // Walks the same strip as setTabBG, but over every tab, and sets typeface 1 on each
        // TextView child.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {

                    ((TextView) tabViewChild).setTypeface(MetodosRepo.font(rootView.getContext(), 1));
                }
            }
        }

    }

    /**
     * Builds the dialog through MetodosRepo with the app name as title and mensaje as text. Its
     * single neutral button only closes it.
     */
    public void dialog(final String mensaje) {
        AlertDialog.Builder dialog = MetodosRepo.dialog(context, context.getApplicationContext().getString(R.string.app_name), mensaje);

        dialog.setNeutralButton(context.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws if the host activity is not a FragmentActivity.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
