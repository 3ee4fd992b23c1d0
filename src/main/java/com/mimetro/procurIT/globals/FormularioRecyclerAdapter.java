/*
 * Shows an event's questions as a list, followed by two extra rows: a Check-Out row and a row for
 * registering an additional task. Question rows are bound from the list; for the two extra
 * positions, `userModelList.get` throws `IndexOutOfBoundsException`, and the catch block binds
 * them instead. Tapping a question passes a copy of it to `FragmentFormulario.preguntaAmostrar`.
 * The answered marks come from the static `FragmentFormulario.listaRespuestasTemporal`. The
 * additional-task row runs `sendAdicional`, then `decodeResultSend`, which on success marks the
 * event in `MenuInicio.db` and reloads the form fragment.
 */
package com.mimetro.procurIT.globals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentFormulario;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FormularioRecyclerAdapter extends RecyclerView.Adapter<FormularioRecyclerAdapter.ViewHolder> {
    String id;
    private ArrayList<DBPregunta> userModelList;
    private Context context;
    private String evento_id;
    FragmentActivity fragmentActivity;
    DataBaseHandler db;

    /**
     * Keeps the caller's list reference, so every row reads whatever that list holds when it is
     * bound or tapped; `fragmentActivity` is used to find and replace the form fragment.
     */
    public FormularioRecyclerAdapter(Context context, ArrayList<DBPregunta> userModelList, String evento_id, FragmentActivity fragmentActivity) {
        this.userModelList = userModelList;
        this.context = context;
        this.evento_id = evento_id;
        this.fragmentActivity = fragmentActivity;
    }
    @Override
    public FormularioRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row, including the two extra ones, uses the same `lista_formulario_procur` layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lista_formulario_procur, parent, false);
        return new FormularioRecyclerAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FormularioRecyclerAdapter.ViewHolder holder, final int position) {
        try {
            holder.labelView.setTypeface(MetodosRepo.font(context,1));
            holder.labelView.setTextSize(14);
            holder.obligatorio.setTextSize(14);
            holder.obligatorio.setVisibility(View.GONE);
            holder.rowPregunta.setVisibility(View.VISIBLE);
            // For position >= size this `get` throws, which sends binding to the catch block
            // below.
            Log.e("tipo", "" + userModelList.get(position).getPreguntaTipoId());
            // Only the string "1" marks a question as required and shows its `obligatorio` label.
            if (userModelList.get(position).getObligatorio().equals("1")) {
                holder.obligatorio.setVisibility(View.VISIBLE);
            }
            ArrayList<String> listacompara = new ArrayList<String>();
            listacompara.add("de");
            listacompara.add("la");
            listacompara.add("del");
            listacompara.add("el");
            listacompara.add("a");
            listacompara.add("si");
            listacompara.add("se");
            String nombre = userModelList.get(position).getNombre();
            // Splits the name on single spaces. For "Revisión de equipo", parts has three words;
            // "de" is in `listacompara`, so `part2` = "de" and `part3` = "equipo". An empty name
            // gives one empty part, so `part1` = "".
            String[] parts = nombre.split(" ");
            String part1 = "";
            String part2 = "";
            String part3 = "";
            if(parts.length > 1) {
                 part1 = parts[0];
                if(listacompara.contains(parts[1])) {
                     part2 = parts[1];
                     part3 = parts.length > 2 ? parts[2] : "";
                }else{
                     part2 = parts[1];
                }
            }else{
                 part1 = parts[0];
            }
            holder.labelView.setText("" + userModelList.get(position).getNombre());
            // Sets the answered icon and label colour for this question.
            images(holder, position);
            // `position` is fixed at bind time, so the listener reads whichever item sits at that
            // index when the row is tapped.
            holder.rowPregunta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies seven fields into a new model; `obligatorio` is not carried over.
                    DBPregunta model = new DBPregunta();
                    model.setId(userModelList.get(position).getId());
                    model.setNombre(userModelList.get(position).getNombre());
                    model.setPreguntaTipoId(userModelList.get(position).getPreguntaTipoId());
                    model.setDescripcion(userModelList.get(position).getDescripcion());
                    model.setSolicitarEvidencia(userModelList.get(position).getSolicitarEvidencia());
                    model.setSolicitarComentario(userModelList.get(position).getSolicitarComentario());
                    model.setImagenUrl(userModelList.get(position).getImagenUrl());
                    FragmentFormulario p = MenuInicio.formulario(fragmentActivity);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Hands the form fragment the question, its index and the total question
                    // count.
                    p.preguntaAmostrar(model, position, userModelList.size(), context, inflater, evento_id, fragmentActivity);


                    // The help dialog opens when there is a description or when the image URL is
                    // anything other than the literal text "null".
                    if(!userModelList.get(position).getDescripcion().equals("") || !userModelList.get(position).getImagenUrl().equals("null")){

                            Log.e("test_evidencia", "+"+userModelList.get(position).getSolicitarEvidencia());
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                            try{
                                // If loading the image throws `IOException`, it is only printed,
                                // and the dialog still shows the description.
                                dialog.setView(FragmentFormulario.getImageView(fragmentActivity,userModelList.get(position).getImagenUrl(),context));
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                            dialog.setMessage(userModelList.get(position).getDescripcion());
                            dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            AlertDialog confirm = dialog.create();
                            confirm.show();

                    }
                }
            });

            holder.descripcion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty description is replaced by the `sindetallesadicionales` string
                    // before being shown under the title "Ayuda".
                    String descripcion = userModelList.get(position).getDescripcion().isEmpty()?context.getResources().getString(R.string.sindetallesadicionales):userModelList.get(position).getDescripcion();
                    String imagenurl   = userModelList.get(position).getImagenUrl().isEmpty()?userModelList.get(position).getImagenUrl():userModelList.get(position).getImagenUrl();
                    MetodosRepo.showMessage(descripcion,context,"Ayuda").show();
                }
            });


        }catch (IndexOutOfBoundsException e){
            // With 5 questions the count is 7: positions 0 to 4 are questions, 5 is Check-Out and
            // 6 is the additional-task row.
            if (position == userModelList.size()) {
                // Check-Out shows as done when the stored check-out status for evento_id is "1".
                if(MenuInicio.db.getEstatusCheckOut(evento_id).equals("1")){
                    holder.check.setImageResource(R.drawable.ic_preguntacontestadaicon);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }else{
                    holder.check.setImageResource(0);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.colorDescripcion));
                }
                holder.labelView.setText("Check-Out");
                holder.rowPregunta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Check-out only runs while location services are on; otherwise a dialog
                        // offers the system location settings.
                        if (MetodosRepo.isLocationServiceEnabled(context)) {
                            FragmentFormulario p = MenuInicio.formulario(fragmentActivity);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            p.checkOut(context,evento_id);
                            // The row is marked done right after `checkOut` is called, without
                            // waiting for its outcome.
                            holder.check.setImageResource(R.drawable.ic_preguntacontestadaicon);
                            holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        }else{
                            new AlertDialog.Builder(context)
                                    .setMessage(context.getResources().getString(R.string.alertgps))
                                    .setPositiveButton(context.getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            context.startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(context.getResources().getString(R.string.no), null)
                                    .create()
                                    .show();
                        }

                    }
                });
            } else {
                // Opens a new `DataBaseHandler` each time this row binds and keeps it in the `db`
                // field.
                db = new DataBaseHandler(context);
                String registrarAdicionales = db.getRegistrarAdicionalesParam();
                Log.e("registrarAdicionales", "Param: "+registrarAdicionales);
                // The parameter must be exactly the text "true" to show the row; any other value
                // hides it.
                if(registrarAdicionales.equals("true")){
                    holder.labelView.setText(context.getResources().getString(R.string.registrar_tarea_adicional));
                    holder.rowPregunta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both answers mark the row as done, but only "yes" sends the
                            // additional task to the server.
                            new AlertDialog.Builder(context)
                                    .setMessage(context.getResources().getString(R.string.desea_agregar_tarea_adicional))
                                    .setTitle(context.getResources().getString(R.string.app_name))
                                    .setPositiveButton(context.getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                            holder.check.setImageResource(R.drawable.ic_preguntacontestadaicon);
                                            holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                            sendAdicional();
                                        }
                                    })
                                    .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                            holder.check.setImageResource(R.drawable.ic_preguntacontestadaicon);
                                            holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    });
                }else{
                    // `INVISIBLE` hides the row but keeps its space in the layout.
                    holder.rowPregunta.setVisibility(View.INVISIBLE);
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        /* two extra rows: Check-Out and the additional task */
        return userModelList.size()+2;
    }

    @Override
    public long getItemId(int position) {
        Log.e("Item=>",""+position);
        return position;
    }

    /**
     * Looks up the row's views once per inflated row so rebinding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView labelView;
        TextView valueView;
        TextView obligatorio;
        ConstraintLayout rowPregunta;
        ImageView descripcion;
        ImageView check;

        public ViewHolder(View root) {
            super(root);
            labelView = (TextView)root.findViewById(R.id.labelPregunta);
            obligatorio = (TextView)root.findViewById(R.id.labelObligatorio);
            check = (ImageView)root.findViewById(R.id.imagePregunta);
            rowPregunta =(ConstraintLayout) root.findViewById(R.id.rowpregunta);
            descripcion = (ImageView)root.findViewById(R.id.imageDescripcion);

        }
    }
    /**
     * Colours a question row by whether its position is in
     * `FragmentFormulario.listaRespuestasTemporal`. An answered row gets the answered icon and the
     * primary colour. An unanswered required row gets the unanswered icon, and an unanswered
     * optional row has its icon cleared with resource 0.
     */
    public void images(ViewHolder holder, final int position){
        if(userModelList.get(position).getObligatorio().equals("1")){
                if(FragmentFormulario.listaRespuestasTemporal.contains(position)) {
                    holder.check.setImageResource(R.drawable.ic_preguntacontestadaicon);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }else{
                    holder.check.setImageResource(R.drawable.ic_preguntasincontestar);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.colorDescripcion));
                }
        }else{
                if(FragmentFormulario.listaRespuestasTemporal.contains(position)){
                    holder.check.setImageResource(R.drawable.ic_preguntacontestadaicon);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }else{
                    holder.check.setImageResource(0);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.colorDescripcion));
                }
        }
        holder.labelView.setTypeface(MetodosRepo.font(context,1));
        holder.labelView.setTextSize(14);
    }

    /**
     * Sends only when a network is connected and `Connectivity.isConnectionFast` accepts its type
     * and subtype; otherwise it shows the `verificaInternet` message and stops.
     */
    public void sendAdicional() {

        String version = "";
        NetworkInfo nInfo  = Connectivity.getNetworkInfo(context);

        if (!MetodosRepo.isNetworkConnected(context) || !Connectivity.isConnectionFast(nInfo.getType(), nInfo.getSubtype())) {
            MetodosRepo.showMessage(context.getString(R.string.verificaInternet),context,context.getResources().getString(R.string.app_name)).show();
        }else{
            try {
                // If the package cannot be found, the error is logged and `version` stays empty.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;


            } catch (PackageManager.NameNotFoundException e) {
                Log.e("VersionError", e.getMessage());
            }
            RequestParams params = new RequestParams();
            // The path is appended directly to the `URLAmbiente` preference, so that value must
            // end with a slash. The id sent is the one `getEventoId` returns for `evento_id`.
            String url = MetodosRepo.getPreference(context,"URLAmbiente") + "api/save-adicional?id=" + MenuInicio.db.getEventoId(evento_id);
            // Posts the stored device token and the current language as form parameters.
            params.put("Dispositivo[access_token]", MetodosRepo.getPreference(context, "Token_registered"));
            params.put("language",MetodosRepo.Idioma());
            Log.e("PeFi","aqui=>"+url);
            // the access token is left out of the log
            Log.e("sync=>","language="+MetodosRepo.Idioma());

            // Runs the request with a loading message; the response text is passed to
            // `decodeResultSend` when the task finishes.
            AsyncTaskLoopJ asyncHttpTask = new AsyncTaskLoopJ(context,url,context.getResources().getString(R.string.obteniendoInformacion), new LoopInterface() {
                @Override
                public void tareaFinalizada(String result) {
                    decodeResultSend(result);
                }
            });
            asyncHttpTask.executeLoopjCall(params);
            Log.e("##TAG_URL_REQUEST##", "URL: " + url);
        }
    }
    /**
     * Parses the server's reply and shows its message, marking the event and reloading the form on
     * success.
     */
    public void decodeResultSend(String result) {

        // Wraps the raw reply so it can be read as the `data` object. For example,
        // `{"estatus":"1","mensaje":"OK"}` becomes `{"data":{"estatus":"1","mensaje":"OK"}}`. A
        // reply that is not a JSON object throws `JSONException`, which is only logged, and no
        // dialog appears.
        String json = "{\"data\":" + result + "}";
        Log.e("PeFi","decodeResultSend" + json);
        JSONObject jsonArrayNode = null;
        try {
            jsonArrayNode = new JSONObject(json).getJSONObject("data");
            if (jsonArrayNode != null) {

                    String estatus = jsonArrayNode.getString("estatus");
                    String mensaje = jsonArrayNode.getString("mensaje");
                    // Status "1" or "2" counts as accepted; any other status only shows the
                    // server's message with an empty accept action.
                    if(estatus.equals("1") || estatus.equals("2")){
                        new AlertDialog.Builder(context).setMessage("" + mensaje)
                                .setTitle(context.getResources().getString(R.string.app_name))
                                .setPositiveButton(context.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                        /* Actualizamos el estado para saber que ya mandamos el adicional */
                                        MenuInicio.db.updateEsAdicional(MenuInicio.db.getEventoId(evento_id));
                                        // Rebuilds the form fragment with the same event.
                                        // `formulario_id` and `position` come from static fields
                                        // on `MenuInicio`, and `evento_id` is passed both as
                                        // `idEvento` and as `id`.
                                        Bundle bn = new Bundle();
                                        bn.putString("formulario_id", MenuInicio.formularioID);
                                        bn.putString("idEvento", evento_id);
                                        bn.putString("id", evento_id);
                                        bn.putString("position", MenuInicio.position);
                                        Fragment fragmentEventos = new FragmentFormulario();
                                        fragmentEventos.setArguments(bn);
                                        // Replacing the fragment in `fragmentMenu` reloads the
                                        // question list so it reflects the saved additional task.
                                        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMenu, fragmentEventos).commit();
                                    }
                                })
                                .create()
                                .show();
                    }else{

                        new AlertDialog.Builder(context).setMessage("" + mensaje)
                                .setTitle(context.getResources().getString(R.string.app_name))
                                .setPositiveButton(context.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    }
                                })
                                .create()
                                .show();


                    }

            }
        } catch (JSONException e) {
            Log.e("PeFi aqui=>", e.getMessage());
        }
    }


}
