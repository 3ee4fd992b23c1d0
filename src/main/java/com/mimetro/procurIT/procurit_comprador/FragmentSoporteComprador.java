/*
 * Builds the buyer's support screen with links to help videos, phone calls and a web chat.
 * onCreateView inflates the layout, records "soporte_comprador" as the current view and calls
 * Soporte, which wires every handler and then applies fonts to the labels and shows the installed
 * version name. Tapping the video icon or its label opens ListVideosComprador, and each phone icon
 * calls llamada with a fixed number. Tapping the chat row opens a dialog whose WebView loads the
 * server's chat page. MyWebViewClient shares the pd field with that handler: it shows pd again on
 * each in-page navigation and dismisses it when a page finishes.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;

public class FragmentSoporteComprador extends Fragment {

    /**
     * Set to the display size in pixels each time the chat row is tapped.
     */
    double width = 0;
    double height = 0;
    View rootView;
    Context mContext;
    String status = "";
    /**
     * Progress dialog created on each chat opening and shown and hidden by MyWebViewClient as chat
     * pages load.
     */
    Dialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.soporteprocu,container, false);
        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "soporte_comprador");
        View v = rootView;
        Soporte();
        return v;
    }

    /**
     * Replaces the fragmentMenu container with a new ListVideosComprador and adds the step to the
     * back stack, so Back returns to this support screen.
     */
    public void listVideos(){
        ListVideosComprador video = new ListVideosComprador();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentMenu, video);
        transaction.addToBackStack(null);
        transaction.detach(video);
        transaction.attach(video);
        transaction.commit();
    }

    public void Soporte() {

        try {
            // Any exception while recoloring the shared MenuInicio.backgroundTabs view is ignored
            // so the rest of the setup still runs.
            MenuInicio.backgroundTabs.setBackgroundColor(rootView.getResources().getColor(R.color.colorLetraEncabezado));
        } catch (Exception e) {
        }
        ConstraintLayout row_green = (ConstraintLayout) rootView.findViewById(R.id.constChat);
        ImageView imageview = (ImageView) rootView.findViewById(R.id.phonefijo);
        ImageView imageview2 = (ImageView) rootView.findViewById(R.id.phonewhats);
        ImageView imagevideo = (ImageView) rootView.findViewById(R.id.youtubeicon);
        TextView tvvideo = (TextView) rootView.findViewById(R.id.textViewYoutube);
        tvvideo.setTypeface(MetodosRepo.font(getContext(), 3));

        // The icon and its label open the same video list.
        imagevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listVideos();
            }
        });

        tvvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listVideos();
            }
        });

        imageview.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llamada("(+52)5555550100");
                    }
                }
        );

        imageview2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llamada("(+52)5555550101");
                    }
                }
        );

        row_green.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                        // API 13 and later fill a Point through getSize; older versions read width
                        // and height from the display directly.
                        if(Build.VERSION.SDK_INT > 12){
                            Point size = new Point();
                            display.getSize(size);
                            width = size.x;
                            height = size.y;
                        } else{
                            width = display.getWidth();  // deprecated
                            height = display.getHeight();  // deprecated
                        }

                        // A new dialog with the device default no-action-bar dialog theme is built
                        // on every tap.
                        Dialog dialog = new Dialog(rootView.getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                        LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent because the layout becomes the dialog's content
                        // view.
                        View dialogLayout = inflater.inflate(R.layout.chat_soporte, null);
                        dialog.setContentView(dialogLayout);

                        WebView webView = (WebView) dialogLayout.findViewById(R.id.webviewChatSoporte);

                        // implement WebViewClient
                        webView.setWebViewClient(new MyWebViewClient());
                        // JavaScript is enabled so the chat page's scripts can run.
                        webView.getSettings().setJavaScriptEnabled(true);
                        // Chat address is the "URLAmbiente" base plus "api/show-jivochat", with
                        // the current language as a query parameter; the base must end with a
                        // slash.
                        webView.loadUrl(MetodosRepo.getPreference(rootView.getContext(),"URLAmbiente") + "api/show-jivochat" + "?language=" +MetodosRepo.Idioma());
                        // loadUrl is called before pd is set, but WebView callbacks reach the main
                        // thread only after this handler returns, so pd is set by then.
                        pd = MetodosRepo.showProgressDialog(rootView.getContext(),
                                getResources().getString(R.string.obteniendoInformacion));

                        dialog.show();
                    }
                }
        );

        WebView wb = new WebView(rootView.getContext());
        wb.setVerticalScrollBarEnabled(false);

        // Stays empty when the package lookup fails, so the version label is then blank.
        String version = "";
        try {
            PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(rootView.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView tvnotificaciones = (TextView) rootView.findViewById(R.id.tvNotificaciones);
        Typeface tpface = MetodosRepo.font(getContext(), 3);
        tvnotificaciones.setTypeface(tpface);

        TextView tv1 = (TextView) rootView.findViewById(R.id.textView16);
        TextView tvnumero = (TextView) rootView.findViewById(R.id.tvNumeroTel);
        TextView tv2 = (TextView) rootView.findViewById(R.id.textView17);
        TextView tvText1 = (TextView) rootView.findViewById(R.id.textView18);
        TextView tvText2 = (TextView) rootView.findViewById(R.id.textView19);
        TextView tv3 = (TextView) rootView.findViewById(R.id.textView20);
        TextView tvText3 = (TextView) rootView.findViewById(R.id.textView21);
        TextView tv4 = (TextView) rootView.findViewById(R.id.textView22);
        TextView tvText4 = (TextView) rootView.findViewById(R.id.textView27);
        TextView tvText = (TextView) rootView.findViewById(R.id.textView23);
        TextView tvText5 = (TextView) rootView.findViewById(R.id.textView29);
        TextView tv5 = (TextView) rootView.findViewById(R.id.textView30);
        TextView tvText6 = (TextView) rootView.findViewById(R.id.textView32);
        TextView tv6 = (TextView) rootView.findViewById(R.id.textView34);
        TextView tvText7 = (TextView) rootView.findViewById(R.id.textView36);
        TextView tvText8 = (TextView) rootView.findViewById(R.id.textView31);
        TextView tvText9 = (TextView) rootView.findViewById(R.id.textView33);
        TextView tvText10 = (TextView) rootView.findViewById(R.id.textView35);
        TextView version1 = (TextView) rootView.findViewById(R.id.numVersion);

        // Labels are split between MetodosRepo font styles 3 and 1; moving a view between the two
        // groups changes its typeface.
        tv5.setTypeface(MetodosRepo.font(getContext(), 3));
        tvText6.setTypeface(MetodosRepo.font(getContext(), 3));
        tv6.setTypeface(MetodosRepo.font(getContext(), 3));
        tvText7.setTypeface(MetodosRepo.font(getContext(), 3));

        tv1.setTypeface(MetodosRepo.font(getContext(), 3));
        tv2.setTypeface(MetodosRepo.font(getContext(), 3));
        tvText2.setTypeface(MetodosRepo.font(getContext(), 3));
        tv3.setTypeface(MetodosRepo.font(getContext(), 3));
        tv4.setTypeface(MetodosRepo.font(getContext(), 3));
        tvText4.setTypeface(MetodosRepo.font(getContext(), 3));

        tvText3.setTypeface(MetodosRepo.font(getContext(), 1));
        tvnumero.setTypeface(MetodosRepo.font(getContext(), 1));
        tvText1.setTypeface(MetodosRepo.font(getContext(), 1));
        tvText.setTypeface(MetodosRepo.font(getContext(), 1));
        tvText5.setTypeface(MetodosRepo.font(getContext(), 1));
        tvText8.setTypeface(MetodosRepo.font(getContext(), 1));
        tvText9.setTypeface(MetodosRepo.font(getContext(), 1));
        tvText10.setTypeface(MetodosRepo.font(getContext(), 1));

        version1.setText(version);
        version1.setTypeface(MetodosRepo.font(getContext(), 1));
    }

    /**
     * Places the call only when CALL_PHONE is already granted; otherwise the tap ends with a
     * dialog explaining the permission, and no permission request is made.
     */
    public void llamada(String telefono) {
        int permissionCheck = ActivityCompat.checkSelfPermission(rootView.getContext(), android.Manifest.permission.CALL_PHONE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // explain why the call permission is needed
            new AlertDialog.Builder(rootView.getContext())
                    .setTitle(rootView.getContext().getResources().getString(R.string.permisos))
                    .setMessage(rootView.getContext().getResources().getString(R.string.msgllamda))
                    .setPositiveButton(rootView.getContext().getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            //call
            Intent intent = new Intent(Intent.ACTION_CALL);
            // The number goes into the "tel:" URI as given, parentheses and plus sign included,
            // and ACTION_CALL dials it without opening the dialer first.
            intent.setData(Uri.parse("tel:" + telefono));
            rootView.getContext().startActivity(intent);
        }
    }

    /**
     * Inner, not static, so it can reach the fragment's pd field.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link loads inside the same WebView, and returning true keeps the system from
            // opening it in a browser.
            view.loadUrl(url);

            // Each navigation shows the spinner again if it is hidden, and onPageFinished hides
            // it.
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }


}
