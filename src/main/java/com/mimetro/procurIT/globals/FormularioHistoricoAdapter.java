/*
 * Binds a list of DBEventos records to rows that show the event name, the form name looked up
 * through db.nombreFormulario, and a dot-separated date, and lets the user delete an event's
 * stored answers or open them in FragmentRespuestasFormularioHistorico. The DataBaseHandler is
 * created in onCreateViewHolder and then used by binding, deletion, the check dialog and the
 * resend request. Tapping a row whose checkin or checkout flag is "0" leads to Msg, which offers a
 * resend through CrearCheckinCheckOut; its asynchronous reply is parsed and shown by
 * decodeResultCheckInYCheckOut. The bundle of the last opened row is kept in the static
 * positionResp.
 */
package com.mimetro.procurIT.globals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DBFormulario;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentRespuestasFormularioHistorico;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FormularioHistoricoAdapter extends RecyclerView.Adapter<FormularioHistoricoAdapter.ViewHolder> {

    /**
     * Held by reference as passed to the constructor; every position used by binding and the click
     * handlers indexes into this list.
     */
    private ArrayList<DBEventos> userModelList;
    /**
     * Reassigned each time a holder is inflated; binding relies on it being set, which holds
     * because RecyclerView creates a holder before binding it.
     */
    private DataBaseHandler db;
    /**
     * Static, so it is shared by every adapter instance and keeps the "position" and "id" strings
     * of the row opened most recently.
     */
    public static Bundle positionResp;
    private Context context;

    public FormularioHistoricoAdapter(Context context,ArrayList<DBEventos> userModelList) {
        this.userModelList = userModelList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_formulario_enviado_procur, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        // A new handler replaces the previous one on every inflation, and the remaining methods
        // use whichever instance was created last.
        db = new DataBaseHandler(this.context);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {

        DBFormulario modelFormulario = new DBFormulario();
        // The empty DBFormulario is discarded for the lookup result, and the later getNombre call
        // needs that lookup to return an object.
        modelFormulario = db.nombreFormulario(userModelList.get(position).getFormularioId());

        holder.labelEvento.setText(userModelList.get(position).getNombre());
        holder.labelEvento.setTypeface(MetodosRepo.font(this.context,1));
        Log.e("eventos","historico: "+userModelList.get(position).getId());

        holder.labelFormulario.setText(modelFormulario.getNombre());
        holder.labelFormulario.setTypeface(MetodosRepo.font(this.context,1));

        // The formatted date must split on "-" into at least three parts, and they are rejoined
        // with dots, so "x-y-z" is shown as "x.y.z".
        String[] fecha = MetodosRepo.date(userModelList.get(position).getFecha(),"date").split("-");
        holder.labelFecha.setText(fecha[0]+"."+fecha[1]+"."+fecha[2]);
        holder.labelFecha.setTypeface(MetodosRepo.font(this.context,3));

        // Computed once per bind and captured by both listeners, so a click acts on the answer
        // state as it was when the row was bound.
        final boolean tieneRespuestas = db.eventosConRespuestas(userModelList.get(position).getId());

        holder.imageDelete.setImageResource(R.drawable.formulario_foto_eliminar);
        // Holders are recycled, so the else branch clears the listener; otherwise a row without
        // answers could keep the delete action of a row bound earlier.
        if(tieneRespuestas){
            holder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Eliminar(userModelList.get(position).getId(),position);
                }
            });
        }
        else{
            holder.imageDelete.setOnClickListener(null);
        }

        holder.layoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Only when both flags differ from "0" are the answers opened. A null flag
                    // throws here and lands in the catch below, which opens the answers without
                    // checking the flags.
                    if (!userModelList.get(position).getEventoCheckin().equals("0") && !userModelList.get(position).getEventoCheckout().equals("0")){
                        if(tieneRespuestas){
                            Bundle bundle = new Bundle();
                            bundle.putString("position", ""+position);
                            bundle.putString("id", userModelList.get(position).getId());

                            // Stored before the transaction so the static copy matches the
                            // arguments given to the new fragment.
                            positionResp = bundle;
                            Fragment fr = new FragmentRespuestasFormularioHistorico();
                            fr.setArguments(bundle);

                            ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fr).addToBackStack(null).commit();
                        }
                        else{
                            Toast.makeText(context, context.getResources().getString(R.string.historialEvento),Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Log.e("check=>",userModelList.get(position).getId());
                        Log.e("check=>",userModelList.get(position).getEventoCheckin());
                        Log.e("check=>",userModelList.get(position).getEventoCheckout());
                        // A "0" checkin selects type "1" (checkin); otherwise the checkout flag
                        // must be the "0" one, so type "2" (checkout) is used.
                        if(userModelList.get(position).getEventoCheckin().equals("0")){
                            Msg("1",userModelList.get(position).getId());
                        }
                        else{
                            Msg("2",userModelList.get(position).getId());
                        }
                    }
                }catch (Exception e) {
                    Log.e("Log: ","Exception "+ e.getMessage().toString());

                    // Fallback path: repeats the normal navigation, or shows the toast when there
                    // are no answers.
                    if(tieneRespuestas){
                        Bundle bundle = new Bundle();
                        bundle.putString("position", ""+position);
                        bundle.putString("id", userModelList.get(position).getId());

                        positionResp = bundle;
                        Fragment fr = new FragmentRespuestasFormularioHistorico();
                        fr.setArguments(bundle);

                        ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fr).addToBackStack(null).commit();
                    }
                    else{
                        Toast.makeText(context, context.getResources().getString(R.string.historialEvento),Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        return userModelList.size();
    }

    /**
     * Caches the row's views, looked up once when the row layout is inflated and reused on every
     * rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView labelEvento,labelFormulario,labelFecha,tvDia,tvMes,tvAnio;
        public ImageView imageHistorico,imageDelete;
        public LinearLayout layoutRow;
        public SwipeLayout swipe;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            labelEvento = (TextView) itemLayoutView.findViewById(R.id.tvEvento);
            labelFormulario = (TextView) itemLayoutView.findViewById(R.id.labelFormulario);
            labelFecha = (TextView) itemLayoutView.findViewById(R.id.tvHora);
            imageDelete = (ImageView) itemLayoutView.findViewById(R.id.imageDelete);
            layoutRow = (LinearLayout) itemLayoutView.findViewById(R.id.layoutRow);
            swipe = (SwipeLayout) itemLayoutView.findViewById(R.id.swipe);
        }
    }

    /**
     * Asks for confirmation before deleting the event's stored answers. Both buttons end by
     * rebinding the row, which recomputes tieneRespuestas and resets its delete listener.
     */
    public void Eliminar(final String idEvento, final int position){
        final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(this.context);

        dialogBuilder
                .withTitle(context.getResources().getString(R.string.app_name))
                .withTitleColor("#FFFFFF")
                .withDialogColor("#FFE41E2B")
                .withMessage(context.getResources().getString(R.string.eliminarInfoEventoHistorial))
                .withEffect(Effectstype.Fall)
                .withButton1Text(context.getResources().getString(R.string.aceptar))
                .withButton2Text(context.getResources().getString(R.string.Cancelar));
        // Touching outside does not close the dialog, so it ends only through one of its two
        // buttons.
        dialogBuilder.isCancelableOnTouchOutside(false);

        dialogBuilder.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id must be numeric, since Integer.parseInt throws NumberFormatException on
                // any other text.
                boolean foto = db.eliminarRespuestaEvento(Integer.parseInt(idEvento));

                dialogBuilder.dismiss();

                if(foto){
                    Toast.makeText(context,context.getResources().getString(R.string.infoHistorialEliminada), Toast.LENGTH_LONG).show();
                    // The row is rebound rather than removed, and it stays in the list after its
                    // answers are deleted.
                    notifyItemChanged(position);
                }
                else{
                    Toast.makeText(context,context.getResources().getString(R.string.infonoHistorialEliminada), Toast.LENGTH_LONG).show();
                    notifyItemChanged(position);
                }
            }
        });

        dialogBuilder.setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                // Cancel deletes nothing and still rebinds the row, matching the accept path.
                notifyItemChanged(position);
            }
        }).show();
    }

    /**
     * Type "1" reads the stored checkin record and any other value reads the checkout record. The
     * dialog explains what is stored and offers to resend it.
     */
    public void Msg(final String tipo, final String eventoUsuarioId){

        DBConfiguracionChecks infoCheck;
        String accion;

        if(tipo.equals("1")){
            infoCheck = db.getInfoCheck(eventoUsuarioId,"checkin");
            accion = this.context.getResources().getString(R.string.checkin);
        }
        else{
            infoCheck = db.getInfoCheck(eventoUsuarioId,"checkout");
            accion = this.context.getResources().getString(R.string.checkout);
        }

        String mensajeAlert = "";

        // The token "sin informacion" marks that no check record is stored, so the message only
        // says that no data exists for this action.
        if(infoCheck.getAccessToken().equals("sin informacion")){
            mensajeAlert = this.context.getResources().getString(R.string.sininfode)+" "+accion;
        }
        else{
            String dateTime[];
            mensajeAlert = this.context.getResources().getString(R.string.nosepudoenviar)+" "+accion+this.context.getResources().getString(R.string.siguienteinfo);

            // The formatted value must be "date time" separated by a space, with the date split by
            // "-". The date parts are reversed, so "x-y-z" becomes "z y x".
            dateTime = MetodosRepo.date(infoCheck.getFechaHora(),"hrs").split(" ");

            String[] date = dateTime[0].split("-");
            String dateRepo = date[2]+" "+date[1]+" "+date[0];

            mensajeAlert += "\n\n"+this.context.getResources().getString(R.string.checkoutfecha)+dateRepo+" "+dateTime[1];
        }

        AlertDialog.Builder alert = MetodosRepo.dialog(this.context, this.context.getResources().getString(R.string.app_name), mensajeAlert);
        alert.setPositiveButton(this.context.getResources().getString(R.string.reenviar)+" "+accion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetworkInfo info = Connectivity.getNetworkInfo(context);

                // Short-circuit evaluation means info is read only after isNetworkConnected
                // returns true, and the resend also needs a connection type that isConnectionFast
                // accepts.
                if (MetodosRepo.isNetworkConnected(context) && Connectivity.isConnectionFast(info.getType(),info.getSubtype())) {

                    CrearCheckinCheckOut(tipo,eventoUsuarioId);
                }
                else {

                    MetodosRepo.showMessage(context.getResources().getString(R.string.verificaInternet), context, context.getResources().getString(R.string.app_name)).show();
                }
            }
        });

        alert.show();
    }

    /**
     * Type "2" posts to the checkout endpoint and any other value posts to checkin, using the base
     * URL saved under the "URLAmbiente" preference.
     */
    public void CrearCheckinCheckOut(final String tipo, final String eventoId) {

        String post_url;

        DBConfiguracionChecks infoCheck;

        if(tipo.equals("2")){
            infoCheck = db.getInfoCheck(eventoId,"checkout");
            post_url = MetodosRepo.getPreference(context,"URLAmbiente") + "api/checkout";
        }
        else{
            infoCheck = db.getInfoCheck(eventoId,"checkin");
            post_url = MetodosRepo.getPreference(context,"URLAmbiente") + "api/checkin";
        }
        RequestParams requestParams = new RequestParams();

        // With no stored record, the request is built from the current time and the saved
        // longitude and latitude preferences. Otherwise it replays the stored event id,
        // coordinates and original timestamp.
        if(infoCheck.getAccessToken().equals("sin informacion")){
            // Gives a 24-hour "yyyy-MM-dd HH:mm:ss" timestamp in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String fecha = sdf.format(new Date());

            requestParams.put("Dispositivo[access_token]", MetodosRepo.getPreference(context,"Token_registered"));
            requestParams.put("evento_usuario_id", eventoId);
            requestParams.put("coordenadas[longitud]", MetodosRepo.getPreference(this.context,"longitud"));
            requestParams.put("coordenadas[latitud]", MetodosRepo.getPreference(this.context,"latitud"));
            requestParams.put("fecha_hora", fecha);
            requestParams.put("language", MetodosRepo.Idioma());
        }
        else{
            requestParams.put("Dispositivo[access_token]", MetodosRepo.getPreference(context,"Token_registered"));
            requestParams.put("evento_usuario_id", infoCheck.getEventoId());
            requestParams.put("coordenadas[longitud]", infoCheck.getLongitud());
            requestParams.put("coordenadas[latitud]", infoCheck.getLatitud());
            requestParams.put("fecha_hora", infoCheck.getFechaHora());
            requestParams.put("language", MetodosRepo.Idioma());
        }

        // The call runs asynchronously, and the raw response body reaches
        // decodeResultCheckInYCheckOut through the tareaFinalizada callback.
        new AsyncTaskLoopJ(context,post_url, new LoopInterface() {

            @Override
            public void tareaFinalizada(String s)  {

                decodeResultCheckInYCheckOut(s);
            }
        }).executeLoopjCall(requestParams);
    }

    public void decodeResultCheckInYCheckOut(String jsonResult) {

        // The raw reply is wrapped as the value of "data". getJSONObject then requires that value
        // to be a JSON object; an array or plain text throws JSONException.
        jsonResult = "{\"data\":" + jsonResult + "}";
        Log.w("### MODRESULT:::>>", jsonResult);
        try {
            JSONObject json = new JSONObject(jsonResult);
            JSONObject data;
            final String estatus;
            String mensaje;

            data = json.getJSONObject("data");
            if (data != null) {
                estatus = data.getString("estatus");
                mensaje = data.getString("mensaje");

                AlertDialog.Builder dialog = MetodosRepo.dialog(context , (String) context.getResources()
                        .getString(R.string.app_name), (String) mensaje);
                dialog.setPositiveButton( context.getResources()
                                .getString(R.string.aceptar),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An estatus of "1" opens MenuInicio; any other value only closes
                                // the dialog.
                                if (estatus.equals("1")) {

                                    // Vuelve al menu de inicio
                                    Intent intent = new Intent();
                                    intent.setClass(context, MenuInicio.class);
                                    context.startActivity(intent);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                dialog.show();
            }
            else {
                MetodosRepo.showMessage(context.getResources().getString(R.string.conexionservidor), context, context.getResources().getString(R.string.app_name)).show();
            }
        } catch (JSONException e) {
            // A parse failure is only logged, so the user sees no dialog for that reply.
            Log.e("JSONException E.:", e.toString());
        }
    }
}
