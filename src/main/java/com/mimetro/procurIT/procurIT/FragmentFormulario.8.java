package com.mimetro.procurIT.procurIT;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.Connectivity;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFormulario extends Fragment{

	View rootView;

	int ProgressValue;
	int ProgressTotal;
	int intentosCheckout;

	int tipoEnvio;

	String mensajeEnvioRespuestas;
	String formulario_id;
	String evento_id;

	int respuestasTotales;

	public static Dialog mProgressDialog;
	ArrayList<DBPregunta> idsRespuestaseError;
	ArrayList<DBPregunta> idsRespuestaseCorrectas;
	ArrayList<String> arrayCorrectos;
	String comentarios_finales;
	/**
	 * This is static, so the selected ids survive fragment recreation and are shared by every
	 * instance.
	 */
	public static ArrayList<String> checksTrue = new ArrayList<>();
	DataBaseHandler db;

	/**
	 * This branches on the stored checkout state. Status "1" shows the recorded time. A validated
	 * checkout with status other than "0" also shows the recorded time. A validated checkout with
	 * status "0" asks for confirmation and sends or stores it. In every other case the location is
	 * read again when the user confirms.
	 */
	public void checkOut(Context context,String evento_id){

		 DataBaseHandler db = MenuInicio.db;
		 final String eventoID =evento_id;
		 if(db.getEstatusCheckOut(eventoID).equals("1")){
			 DBConfiguracionChecks informacionCheck = db.getInfoCheck(eventoID,"checkout");
			 // The stored value is compared with the text "null", not a Java null, and in that
			 // case the message is shown without a date.
			 if(informacionCheck.getFechaHora().equals("null")){
				 showMessage(getResources().getString(R.string.checkoutinfo), context);
			 }else{
				 // This expects a date and time separated by a space, with "-" inside the date and
				 // ":" inside the time. For example "YYYY-MM-DD HH:MM:SS" becomes "DD MM YYYY" and
				 // "HH:MM". Any other shape throws ArrayIndexOutOfBoundsException.
				 String fechaHora= MetodosRepo.date(informacionCheck.getFechaHora(), "hrs");
				 String[] parts =  fechaHora.split(" ");
				 String[] parts2 =  parts[1].split(":");
				 String hora = parts2[0] + ":" + parts2[1];
				 String[] parts3 = parts[0].split("-");
				 String fecha2 = parts3[2]+" "+parts3[1]+" "+parts3[0];
				 showMessage(context.getResources().getString(R.string.checkoutinfo)+"\n"+context.getResources().getString(R.string.checkoutfecha)+" "+fecha2+" "+hora, context);

			 }

		 }else if(db.getCheckOutValidate(eventoID, "checkout") && !db.getEstatusCheckOut(eventoID).equals("0")){
			 DBConfiguracionChecks informacionCheck = db.getInfoCheck(MenuInicio.eventoID,"checkout");
			 if(informacionCheck.getFechaHora().equals("null")){
				 showMessage(context.getResources().getString(R.string.checkoutinfo), context);
			 }else{
				 String fechaHora= MetodosRepo.date(informacionCheck.getFechaHora(), "hrs");
				 String[] parts =  fechaHora.split(" ");
				 String[] parts2 =  parts[1].split(":");
				 String hora = parts2[0] + ":" + parts2[1];
				 String[] parts3 = parts[0].split("-");
				 String fecha2 = parts3[2]+" "+parts3[1]+" "+parts3[0];
				 showMessage(context.getResources().getString(R.string.checkoutinfo)+"\n"+context.getResources().getString(R.string.checkoutfecha)+" "+fecha2+" "+hora, context);
			 }
		 }else if(db.getCheckOutValidate(eventoID, "checkout") && db.getEstatusCheckOut(eventoID).equals("0")){
				// The timestamp and location are taken when the dialog is built, not when it is
				// accepted. The stored checkout time is updated before the user answers, so it
				// stays updated even after Cancel.
				String datestring2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				GPSLocation ubicacion = MetodosRepo.getUbication(context);
				String latitud = ubicacion.getLatitude()+"";
				String longitud = ubicacion.getLongitude() + "";
				db.updateCheckOutFechaHora(eventoID,"checkout",datestring2);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(false);
				builder.setMessage(context.getResources().getString(R.string.checkouttitulo));
				builder.setTitle(context.getResources().getString(R.string.app_name));
				builder.setPositiveButton(context.getResources().getString(R.string.aceptar),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								NetworkInfo networkinfo = Connectivity.getNetworkInfo(context);
								// The checkout is sent immediately only on a connected, fast
								// network. Otherwise it is stored locally as "no enviado", the
								// event is marked checked out, and a toast confirms the
								// registration.
								if (isNetworkConnected2(context) && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
									checkSendInfoCheckOut(context,eventoID);
								}else{
									db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), MenuInicio.eventoID, longitud, latitud, "checkout", "no enviado", datestring2));
									db.updateCheckOut(MenuInicio.eventoID);
									Toast.makeText(context, context.getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();
								}
							}
						});builder.setNegativeButton(context.getResources().getString(R.string.Cancelar),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				builder.show();
			}
		else{
				 String datestring = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				 GPSLocation ubicacion = MetodosRepo.getUbication(context);
				 ubicacion.getLatitude();
				 ubicacion.getLongitude();
				 final String fecha = datestring;
				 AlertDialog.Builder builder = new AlertDialog.Builder(context);
				 builder.setCancelable(false);
				 builder.setMessage(context.getResources().getString(R.string.checkouttitulo));
				 builder.setTitle(context.getResources().getString(R.string.app_name));
				 builder.setPositiveButton(context.getResources().getString(R.string.aceptar),
						 new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								GPSLocation ubicacion = MetodosRepo.getUbication(context);
								String latitudActual =  ubicacion.getLatitude()+"";
								String longitudActual = ubicacion.getLongitude()+"";
								NetworkInfo networkinfo;
								if(ubicacion.getGps()){
									// A coordinate of "0.0" is treated as no location fix, so
									// either axis being zero rejects the reading.
									if(!latitudActual.equals("0.0") && !longitudActual.equals("0.0")){
										String fechaCheckout = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
										// The last valid coordinates are kept as preferences
										// because the fallback at the fifth failed attempt reads
										// them back from there.
										MetodosRepo.setPreference(context,"latitud",latitudActual);
										MetodosRepo.setPreference(context,"longitud",longitudActual);
										db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), eventoID, longitudActual, latitudActual, "checkout", "no enviado", fechaCheckout));
										networkinfo = Connectivity.getNetworkInfo(context);
										// A NullPointerException while reading the network info is
										// ignored so that updateCheckOut below still marks the
										// checkout.
										try{
											if (!isNetworkConnected2(context) && !Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
												Toast.makeText(context, getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();
											}
										}catch (NullPointerException e){
										}
										db.updateCheckOut(eventoID);
									}else{
										AlertDialog.Builder mensajeGPS = MetodosRepo.showMessage(context.getResources().getString(R.string.sinubicaciondisposititvo), context, context.getResources().getString(R.string.app_name));
										// after several failed attempts, the checkout is stored with the last saved coordinates
										if(intentosCheckout >3){
											String fechaCheckout2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
											Log.e("pefi","pefi"+eventoID);
											db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), eventoID, MetodosRepo.getPreference(context,"longitud"),MetodosRepo.getPreference(context,"latitud"), "checkout", "no enviado", fechaCheckout2));
											Toast.makeText(context, context.getResources().getString(R.string.sinubicaciondisposititvocontinuar), Toast.LENGTH_LONG).show();
											db.updateCheckOut(eventoID);
										}else{
											mensajeGPS.show();
										}
										intentosCheckout += 1;
									}
								}else{
									if(!latitudActual.equals("0.0") && !longitudActual.equals("0.0")){
										String fechaCheckout = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
										MetodosRepo.setPreference(context,"latitud",latitudActual);
										MetodosRepo.setPreference(context,"longitud",longitudActual);
										db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), eventoID, longitudActual, latitudActual, "checkout", "no enviado", fechaCheckout));
										networkinfo = Connectivity.getNetworkInfo(context);
										if (!isNetworkConnected() && !Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
											Toast.makeText(context, getResources().getString(R.string.checkoutregistrado), Toast.LENGTH_LONG).show();
										}
										db.updateCheckOut(eventoID);
									}
								}
								// This runs after every GPS branch, including those that stored
								// nothing. On a slow or absent network it always adds a "no
								// enviado" row with the time captured when the dialog was built.
								networkinfo = Connectivity.getNetworkInfo(context);
								if(isNetworkConnected2(context) && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
									checkSendInfoCheckOut(context,eventoID);
								}else{
									db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), MenuInicio.eventoID, longitudActual, latitudActual, "checkout", "no enviado", fecha));
									db.updateCheckOut(MenuInicio.eventoID);
								}
							 }

						 });
				 builder.setNegativeButton(context.getResources().getString(R.string.Cancelar),
						 new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								 dialog.cancel();
							 }
						 });
				 builder.show();
		 }

	 }
	public void confirmarendInfo(){
		DBEventoUsuario accionEvento = db.accionEvento(MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
		Log.e("Log: ", "evento_usuario_id: confirmar"+ accionEvento.getId());
		db.getInfoCheck(MenuInicio.eventoID,"confirmar");
		String urlconfirmar = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/confirmar-asistencia";
		Connectivity.getNetworkInfo(rootView.getContext());
		// parseInt throws NumberFormatException if any of these ids is empty or not numeric, and
		// that happens before the request is built.
		db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID), Integer.parseInt(MetodosRepo.getPreference(rootView.getContext(),"idUsuario")), Integer.parseInt(MenuInicio.puntoID) ).intValue();
		RequestParams params = new RequestParams();
		params.put("evento_usuario_id", accionEvento.getId());
		params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(),"Token_registered"));
		params.put("language", MetodosRepo.Idioma());
		final String textalert = getResources().getString(R.string.enviandoinfo);
		AsyncTaskLoopJ confimarEvento  = new AsyncTaskLoopJ(rootView.getContext(),urlconfirmar, textalert, new LoopInterface() {
			@Override
			public void tareaFinalizada(String jsonresult) {
				// The "confirmar" check is marked as sent only from the response callback, and
				// then the check-in flow is started.
				db.updateCheckEnviado(accionEvento.getId(),"confirmar");
				Log.e("Log: ", "salio confirmar..");
				informacionCheckinYCheckOut("checkin");
			}
		});
		confimarEvento.executeLoopjCall(params);
	}

	public void checkSendInfo(final String check){
		NetworkInfo networkinfo = Connectivity.getNetworkInfo(rootView.getContext());
		DBEventoUsuario accionEvento =db.accionEvento(MenuInicio.eventoID, rootView.getContext(), MenuInicio.puntoID);
		if(isNetworkConnected() && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
			String validateCheckin = db.getCheckValidateEnviado(accionEvento.getId(),"checkin");
			String validateCheckout = db.getCheckValidateEnviado(accionEvento.getId(),"checkout");
				// Answers are sent only after both check-in and checkout are confirmed as
				// "enviado". Until then, the pending check named by check is sent instead.
				if (validateCheckin.equals("enviado") && validateCheckout.equals("enviado")) {
					// For tipoEnvio 2, partial answers are sent first if any exist. With none, the
					// event is finalized directly.
					if(tipoEnvio == 2){

						respuestasTotales = db.countAllPreguntasContestadas(formulario_id,evento_id,"parcial");
						if(respuestasTotales > 0){
							onEnviarRespuestas();
						}else{
							finalizarEvento(comentarios_finales);
						}
					}else{
						onEnviarRespuestas();
					}
				} else {
					DBConfiguracionChecks infoCheck;
					String url;
					final String check2 = check;
					if (check.equals("checkout")) {
						infoCheck = db.getInfoCheck(MenuInicio.eventoID, "checkout");
						url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/checkout";
					} else {
						// The check-in record is looked up by the evento_usuario id, while the
						// checkout record is looked up by the event id.
						infoCheck = db.getInfoCheck(accionEvento.getId(), "checkin");
						url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/checkin";
					}
					Log.e("Log: ", "evento_usuario_id: " + accionEvento.getId());
					RequestParams params = new RequestParams();
					params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
					params.put("evento_usuario_id", accionEvento.getId());
					params.put("coordenadas[longitud]", infoCheck.getLongitud());
					params.put("coordenadas[latitud]", infoCheck.getLatitud());
					params.put("fecha_hora", infoCheck.getFechaHora());
					params.put("language", MetodosRepo.Idioma());
					AsyncTaskLoopJ asyncInfoCheckin = new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
						@Override
						public void tareaFinalizada(String jsonresult) {
							decodeResultCheckInYCheckOut(jsonresult, check2);
						}
					});
					asyncInfoCheckin.executeLoopjCall(params);
				}
		}else {
			MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
		}
	}

	public void finalizarEvento(String comentarios){
		NetworkInfo networkinfo = Connectivity.getNetworkInfo(rootView.getContext());
		if(isNetworkConnected() && Connectivity.isConnectionFast(networkinfo.getType(), networkinfo.getSubtype())) {
			String url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente") + "api/finalizar-evento";
			String evento_id_s = db.getEventoId(evento_id);
			db.getTipoEvento(evento_id_s);

			RequestParams params = new RequestParams();
			params.put("Dispositivo[access_token]", MetodosRepo.getPreference(rootView.getContext(), "Token_registered"));
			params.put("evento_id", evento_id_s);
			params.put("evento_usuario_id", evento_id);
			params.put("evento_punto_id", MenuInicio.puntoID);
			params.put("evento_punto_comentarios", comentarios);
			params.put("language", MetodosRepo.Idioma());
			Log.e("finalizar", params.toString());

			AsyncTaskLoopJ asyncfinalizar = new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
				@Override
				public void tareaFinalizada(String jsonresult) {
					Log.e("finalizar", jsonresult);
					decodeResultFinalizarEvento(jsonresult);
				}
			});
			asyncfinalizar.executeLoopjCall(params);
		}else {
			MetodosRepo.showMessage(getResources().getString(R.string.verificaInternet), rootView.getContext(), getResources().getString(R.string.app_name)).show();
		}
	}

	public void decodeResultFinalizarEvento(String jsonresult) {
		// The raw response is wrapped under "data" before parsing. A response that is not a JSON
		// object makes getJSONObject throw, and that is only logged.
		String json = "{\"data\":" + jsonresult + "}";
		JSONObject jsonresult_obj;
		try {
			jsonresult_obj = new JSONObject(json).getJSONObject("data");
			if (jsonresult_obj != null) {
				String estatus = jsonresult_obj.getString("estatus");
				String mensaje = jsonresult_obj.getString("mensaje");
				// Only estatus "1" leaves the form for MenuInicio, but the server message is shown
				// as a toast in both cases.
				if (estatus.equals("1")) {
					Log.e("tipoEvento=>", "" + tipoEnvio);
					// For tipoEnvio 2, a successful finish also updates the event status and
					// deletes its notifications before navigating.
					if (tipoEnvio == 2){
						db.updateEstatusIdEvento(evento_id);
						db.deleteNotificacion(rootView.getContext(),evento_id);
					}
					Intent i = new Intent();
					i.setClass(rootView.getContext(), MenuInicio.class);
					startActivity(i);
				}
				Toast.makeText(rootView.getContext(), mensaje, Toast.LENGTH_LONG).show();
			} else {
				MetodosRepo.showMessage(getResources().getString(R.string.conexionservidor), rootView.getContext(), getResources().getString(R.string.app_name)).show();
			}
		} catch (JSONException e) {
			Log.e("JSONException E.:", e.toString());
		}
	}

	/**
	 * This is called once per answer response and does nothing until ProgressValue reaches
	 * respuestasTotales. After that, any "0" in arrayCorrectos, or an empty list, shows the failed
	 * and sent answers; otherwise the send is treated as complete.
	 */
	public void progressDismiss(int idRespuesta){
			if (respuestasTotales==ProgressValue) {
				if(arrayCorrectos.contains("0") || arrayCorrectos.isEmpty()){
					ArrayList<DBPregunta> arrayListE = idsRespuestaseError;
					ArrayList<DBPregunta> arrayListC = idsRespuestaseCorrectas;
					String n1 = "";
					String n2 = "";
					for (int i = 0; i < arrayListE.size(); i++){
						n1 = n1.concat("\n-" + arrayListE.get(i).getNombre());
					}
					for (int i = 0; i < arrayListC.size(); i++){
						n2 = n2.concat("\n-" + arrayListC.get(i).getNombre());
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
					LayoutInflater inflater = getLayoutInflater();
					View dialoglayout = inflater.inflate(R.layout.tabs_envio_respuestas, null);
					builder.setView(dialoglayout);
					builder.setPositiveButton(getResources().getString(R.string.Cerrar),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					// The dialog views come from the inflated layout, so they can still be filled
					// after show().
					builder.show();
					TabHost tabHost = (TabHost)dialoglayout.findViewById(android.R.id.tabhost);
					TextView textView1 =(TextView)dialoglayout.findViewById(R.id.textView1);
					TextView textView2 =(TextView)dialoglayout.findViewById(R.id.textView2);
					textView1.setText(n1);
					textView2.setText(n2);
					// setup() must run before addTab when the TabHost is looked up from a layout
					// rather than hosted by a TabActivity.
					tabHost.setup();
					TabHost.TabSpec spec1=tabHost.newTabSpec("mitab1");
					spec1.setContent(R.id.tab1);
					spec1.setIndicator(getResources().getString(R.string.respuestasvalnoenviadas));
					tabHost.addTab(spec1);
					TabHost.TabSpec spec3=tabHost.newTabSpec("mitab2");
					spec3.setContent(R.id.tab2);
					spec3.setIndicator(getResources().getString(R.string.respuestasvalenviadas));
					tabHost.addTab(spec3);
					tabHost.setCurrentTab(0);
					// The counters and results are reset so that a retry starts counting from
					// zero.
					ProgressTotal = 0;
					ProgressValue = 0;
					arrayCorrectos.clear();
				}else{
					mProgressDialog.dismiss();
					if(tipoEnvio == 2){
						finalizarEvento(comentarios_finales);
					}else{
						Intent i = new Intent();
						i.setClass(rootView.getContext(), MenuInicio.class);
						startActivity(i);
					}
					Toast.makeText(rootView.getContext(), mensajeEnvioRespuestas,Toast.LENGTH_LONG).show();
				}
			}else{
				Log.e("dismiss=>", "aun no terminan las respuestas");
			}
	}

	/**
	 * Ids are stored as strings. "remover" deletes only the first matching entry, and any other
	 * tipo adds one even if it is already present.
	 */
	public void checkListaBoolean(int idPregunta, String tipo){
	  if (tipo.equals("remover")){
		  checksTrue.remove("" + idPregunta);
	  }else{
		  checksTrue.add("" + idPregunta);
	  }
		Log.e("lista",checksTrue.toString());
	}
	/**
	 * This records the camera permission as "correcto" whatever the requestCode is.
	 */
	public void onPermissionsGranted(final int requestCode) {
		MetodosRepo.setPreference(rootView.getContext(),"camera","correcto");
	}
}
