package com.mimetro.procurIT.procurIT;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.globals.MetodosRepo;

/**
 * Unread-notification count of the main menu. Safe to call from a Service's worker thread: the
 * count is read there and shown on the main thread.
 */
public class MenuInicial {
    private final Context context;

    public MenuInicial(Context context) {
        this.context = context;
    }

    /**
     * Counts the unread notifications of the client in pref idCliente and, when a MenuInicio is
     * open, shows the count on its notifications button.
     */
    public void updateNumNotificaciones() {
        int cuenta = 0;
        try {
            // Before a sync has stored a client, idCliente is empty and the query fails: no count.
            cuenta = Integer.parseInt(new DataBaseHandler(context).countAllNotificaciones(MetodosRepo.getPreference(context, "idCliente")));
        } catch (Exception e) {
            Log.e("MenuInicial", "countAllNotificaciones: " + e);
        }

        final int total = cuenta;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MenuInicio menu = MenuInicio.activity;
                if (menu != null && !menu.isFinishing()) {
                    menu.mostrarNumNotificaciones(total);
                }
            }
        });
    }
}
