/*
 * Hosts the notifications screen: onCreate loads FragmentNotificaciones with a fixed argument.
 * showNotificaciones and dialog are helpers that set up a two-tab unread/read pager and a message
 * popup. showNotificaciones calls elementos first because the pager setup uses the views it binds.
 * Back navigation always opens the main menu activity.
 */
package com.mimetro.procurIT;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.FragmentViewPagerNotificaciones;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.procurIT.FragmentNotificaciones;

public class Notificaciones extends AppCompatActivity {

    TextView tvNotificaciones;
    DataBaseHandler db;
    private RecyclerView mRecyclerView;
    TabLayout tabLayout;
    ViewPager viewPager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio_tabs_procurit);


        Bundle b=new Bundle();
        // "actividad" is the value FragmentNotificaciones reads as "no message to show".
        b.putString("mensaje", "actividad");

        Fragment fragment = new FragmentNotificaciones();
        fragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragment).addToBackStack(null).commit();

    }



    /**
     * Binds the title, tab bar and pager; within this class only showNotificaciones calls it.
     */
    public void elementos(){

        tvNotificaciones = (TextView) findViewById(R.id.tvNotificaciones);
        tvNotificaciones.setText(getResources().getString(R.string.notificacionestitulo));
        tvNotificaciones.setTypeface(MetodosRepo.font(this, 3));

        tabLayout  = (TabLayout) findViewById(R.id.tablayout);
        viewPager  = (ViewPager) findViewById(R.id.vpnotifiaciones);
    }


    public void showNotificaciones(){

        elementos();
        FragmentViewPagerNotificaciones adapter = new FragmentViewPagerNotificaciones(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Tabs are created from the adapter's pages, so the two getTabAt calls below need at least
        // two pages.
        tabLayout.setupWithViewPager(viewPager);

        TabLayout.Tab NoLeido = tabLayout.getTabAt(0);
        TabLayout.Tab Leido = tabLayout.getTabAt(1);

        tabLayout.setSelectedTabIndicatorHeight(0);
        //Color de Texto de los Tabs
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorChatReceptor), getResources().getColor(R.color.colorPrimaryTabsFondo));

        NoLeido.setText(getResources().getString(R.string.notificacion_no_leida));
        Leido.setText(getResources().getString(R.string.notificacion_leida));

    }

    /**
     * The popup cannot be dismissed by touching outside it; only its single button closes it.
     */
    public void dialog(String contenido){

        final NiftyDialogBuilder dialogBuilderS = NiftyDialogBuilder.getInstance(this);
        dialogBuilderS
                .withTitle(getResources().getString(R.string.notificaciones))
                .withTitleColor("#FFFFFF")
                .withDialogColor("#FFE41E2B")
                .withMessage(contenido)
                .withEffect(Effectstype.Fall)
                .withButton1Text(getResources().getString(R.string.aceptar))


        ;
        dialogBuilderS.isCancelableOnTouchOutside(false);
        dialogBuilderS.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilderS.dismiss();

            }
        }).show();
    }


    @Override
    public void onBackPressed() {


        Intent intent = new Intent();
        intent.setClass(Notificaciones.this, MenuInicio.class);
        startActivity(intent);

    }
}
