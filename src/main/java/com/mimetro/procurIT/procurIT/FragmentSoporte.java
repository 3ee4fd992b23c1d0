/*
 * Builds the support screen: it sets fonts on the screen's texts, shows the app's version name,
 * and wires taps to three actions. The video icon and its label replace the main container with
 * ListVideos. The two phone icons place a call through llamada. The chat area opens a dialog with
 * a WebView on the server's chat page. The chat's loading dialog pd is a field shared by the click
 * handler, which creates it, and MyWebViewClient, which shows it on each link and hides it when a
 * page finishes.
 */
package com.mimetro.procurIT.procurIT;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;

public class FragmentSoporte extends Fragment {

    View rootView;
    /**
     * Loading dialog for the chat page. It is created on each chat tap, then shown and dismissed
     * by MyWebViewClient.
     */
    Dialog pd;
    Context mContext;
    double width = 0, height = 0;
    String status = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.soporteprocu, container, false);
        Log.e("click", "entro FragmentSoporte");

        // Records this screen under the "vistaFragment" preference each time the view is built.
        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "soporte");
        Soporte();
        return rootView;
    }

    public void listVideos(){

        Log.e("click", "entro");

        ListVideos listVideos = new ListVideos();

        // getFragmentManager returns the manager this fragment belongs to, so ListVideos takes
        // this screen's place in R.id.fragmentMenu. addToBackStack(null) lets Back return here.
        FragmentTransaction trans =  (FragmentTransaction) getFragmentManager().beginTransaction();
        trans.replace(R.id.fragmentMenu, listVideos);
        trans.addToBackStack(null);
        trans.detach(listVideos);
        trans.attach(listVideos);
        trans.commit();
    }

    public void Soporte() {

        try{

            // Same header colouring as the notifications screen. Any failure, such as the static
            // view being null, is ignored.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));

        }catch (Exception e){

        }
        ConstraintLayout constChat = (ConstraintLayout) rootView.findViewById(R.id.constChat);
        ImageView phoneFijo = (ImageView) rootView.findViewById(R.id.phonefijo);
        ImageView phoneWhats = (ImageView) rootView.findViewById(R.id.phonewhats);

        ImageView youtubeIcon = (ImageView) rootView.findViewById(R.id.youtubeicon);

        TextView textViewYoutube = (TextView) rootView.findViewById(R.id.textViewYoutube);
        textViewYoutube.setTypeface(MetodosRepo.font(getContext(),3));


        // The icon and its label both open the video list.
        youtubeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("click", "entro youtubeicon");
                listVideos();
            }
        });

        textViewYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("click", "entro youtubetext");
                listVideos();
            }
        });

        phoneFijo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each phone icon passes its number to llamada, which adds the tel: scheme in
                // front of it.
                llamada("(+52)5550000001");
            }
        });
        phoneWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llamada("(+52)5550000002");
            }
        });

        constChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // Display.getSize exists from API 13, hence SDK_INT > 12. Older versions use the
                // deprecated getWidth and getHeight instead.
                if (Build.VERSION.SDK_INT > 12) {
                    Point size = new Point();
                    display.getSize(size);
                    width = size.x;
                    height = size.y;

                } else {
                    width = display.getWidth();
                    height = display.getHeight();
                }

                // Uses the device-default dialog theme without an action bar. The dialog and its
                // WebView are built anew on each tap.
                final Dialog dialog = new Dialog(rootView.getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                LayoutInflater layoutInflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View chat = layoutInflater.inflate(R.layout.chat_soporte, null);

                dialog.setContentView(chat);
                WebView web = (WebView) chat.findViewById(R.id.webviewChatSoporte);

                // MyWebViewClient keeps link taps inside this WebView and drives pd. JavaScript is
                // enabled for the loaded page.
                web.setWebViewClient(new MyWebViewClient());
                WebSettings webSettings = web.getSettings();
                webSettings.setJavaScriptEnabled(true);

                web.loadUrl(MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/show-jivochat?language=" + MetodosRepo.Idioma());
                // pd is assigned after loadUrl, but the WebView callbacks arrive later on the main
                // thread, after this handler returns, so they see it set.
                pd = MetodosRepo.showProgressDialog(rootView.getContext(), getResources().getString(R.string.obteniendoInformacion));

                dialog.show();

            }
        });


        WebView a = new WebView(rootView.getContext());
        a.setVerticalScrollBarEnabled(false);

        String version = "";

        try {
            // Reads the versionName of the installed package. On NameNotFoundException, version
            // stays empty and numVersion shows blank text.
            PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(rootView.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView tvTitulo = (TextView)rootView.findViewById(R.id.tvNotificaciones);
        tvTitulo.setTypeface(MetodosRepo.font(getContext(),3));

        TextView textView16 = (TextView) rootView.findViewById(R.id.textView16);
        TextView tvNumeroTel = (TextView) rootView.findViewById(R.id.tvNumeroTel);
        TextView textView17 = (TextView) rootView.findViewById(R.id.textView17);
        TextView textView18 = (TextView) rootView.findViewById(R.id.textView18);
        TextView textView19 = (TextView) rootView.findViewById(R.id.textView19);
        TextView textView20 = (TextView) rootView.findViewById(R.id.textView20);
        TextView textView21 = (TextView) rootView.findViewById(R.id.textView21);
        TextView textView22 = (TextView) rootView.findViewById(R.id.textView22);
        TextView textView27 = (TextView) rootView.findViewById(R.id.textView27);
        TextView textView23 = (TextView) rootView.findViewById(R.id.textView23);
        TextView textView29 = (TextView) rootView.findViewById(R.id.textView29);
        TextView textView30 = (TextView) rootView.findViewById(R.id.textView30);
        TextView textView32 = (TextView) rootView.findViewById(R.id.textView32);
        TextView textView34 = (TextView) rootView.findViewById(R.id.textView34);
        TextView textView36 = (TextView) rootView.findViewById(R.id.textView36);

        TextView textView31 = (TextView) rootView.findViewById(R.id.textView31);
        TextView textView33 = (TextView) rootView.findViewById(R.id.textView33);
        TextView textView35 = (TextView) rootView.findViewById(R.id.textView35);

        TextView numVersion = (TextView) rootView.findViewById(R.id.numVersion);


        // This group gets typeface index 3 and the group below gets index 1. The indices are
        // passed unchanged to MetodosRepo.font.
        textView30.setTypeface(MetodosRepo.font(getContext(), 3));
        textView32.setTypeface(MetodosRepo.font(getContext(), 3));
        textView34.setTypeface(MetodosRepo.font(getContext(), 3));
        textView36.setTypeface(MetodosRepo.font(getContext(), 3));

        textView16.setTypeface(MetodosRepo.font(getContext(), 3));
        textView17.setTypeface(MetodosRepo.font(getContext(), 3));
        textView19.setTypeface(MetodosRepo.font(getContext(), 3));
        textView20.setTypeface(MetodosRepo.font(getContext(), 3));
        textView22.setTypeface(MetodosRepo.font(getContext(), 3));
        textView27.setTypeface(MetodosRepo.font(getContext(), 3));

        textView21.setTypeface(MetodosRepo.font(getContext(), 1));
        tvNumeroTel.setTypeface(MetodosRepo.font(getContext(), 1));
        textView18.setTypeface(MetodosRepo.font(getContext(), 1));
        textView23.setTypeface(MetodosRepo.font(getContext(), 1));
        textView29.setTypeface(MetodosRepo.font(getContext(), 1));

        textView31.setTypeface(MetodosRepo.font(getContext(), 1));
        textView33.setTypeface(MetodosRepo.font(getContext(), 1));
        textView35.setTypeface(MetodosRepo.font(getContext(), 1));

        numVersion.setText(version);
        numVersion.setTypeface(MetodosRepo.font(getContext(), 1));


    }
     public void llamada(String tel){
         // Without CALL_PHONE granted, only an explanatory dialog with an accept button appears.
         // No permission request is made and no call is placed.
         if (ActivityCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.CALL_PHONE)
                 != PackageManager.PERMISSION_GRANTED) {

             new AlertDialog.Builder(rootView.getContext())
                     .setTitle(rootView.getContext().getResources().getString(R.string.permisos))
                     .setMessage(rootView.getContext().getResources().getString(R.string.msgllamda))
                     .setPositiveButton(rootView.getContext().getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                         }
                     })
                     .show();



         } else {

             // ACTION_CALL dials straight away, which is why the permission is checked above. tel
             // is appended unchanged after "tel:", parentheses included.
             Intent intent = new Intent(Intent.ACTION_CALL);

             intent.setData(Uri.parse("tel:"+tel));

             rootView.getContext().startActivity(intent);

         }

     }

    /**
     * As an inner class it reads the fragment's pd field, so both callbacks need pd to be created
     * already.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loads every link in this same view and returns true so the link is not opened
            // elsewhere. pd is shown again for the new page.
            view.loadUrl(url);
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses pd when any page finishes, so the progress dialog closes after the first
            // load and again after each followed link.
            if (pd.isShowing()) {
                pd.dismiss();
            }

        }

    }
}
