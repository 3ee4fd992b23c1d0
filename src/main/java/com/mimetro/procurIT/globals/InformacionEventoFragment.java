/*
 * Shows one event's details and drives the signed-in user's next action on it, such as confirming,
 * checking in or answering a form. onCreateView chooses the data source by the stored user type.
 * Type "3" loads details from the server through InformacionEvento, decodeResult and
 * mostrarInfoEvento, while other types fill the same views from the activity's intent extras. The
 * action button's label comes from the local database row for the current event and point
 * (mostrarBoton), and Click acts on it. Shared state is MenuInicio's static event, point and form
 * ids, the accionEvento row and the intentosCheckout counter.
 */
package com.mimetro.procurIT.globals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBCampanaElemento;
import com.mimetro.procurIT.DB.DBConfiguracionChecks;
import com.mimetro.procurIT.DB.DBEventoUsuario;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.MenuInicio;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentFormulario;
import com.mimetro.procurIT.procurIT.FragmentInformacionEvento;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InformacionEventoFragment extends Fragment {

	public InformacionEventoFragment() {
		// Empty constructor required for fragment subclasses
	}
	
	View rootView;
	TextView tvcampana, tvGuia;
	private RecyclerView mRecyclerViewGuia, mRecyclerViewCampana;
	String campanaId;
	String eventoID ="";
	Bundle  bundle;
	/**
	 * Counts check-in attempts that found a zero coordinate while GPS was on, shared by checkIn
	 * and insertCheckinBd. Only once it exceeds 3 does the check-in go ahead with zero
	 * coordinates: attempts at 0, 1, 2 and 3 show the warning, and the fifth proceeds.
	 */
	int intentosCheckout =0;
	/**
	 * Local event-user row loaded in mostrarInfoEvento. Its id is the evento_usuario_id sent to
	 * the server and stored with every check record, so Click and checkIn need it loaded first.
	 */
	DBEventoUsuario accionEvento;
	DataBaseHandler db;
	Intent intent;
	Button buttonEvento;
	ProgressDialog detallesEvento;
	Context context;
	String tipoUsuario;

	/**
	 * Static copy of the last arguments handed to FragmentFormulario, so they can be read without
	 * a reference to that fragment.
	 */
	public static Bundle infoFormulario;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.informacion_evento_procurit, container, false);
		bundle = getArguments();


		context = rootView.getContext();

		db = new DataBaseHandler(context);

		// MenuInicio.eventoID must already be set when this fragment is created. The token comes
		// from the stored "Token_registered" preference. A coordinator's event (InformacionEvento)
		// shows the extras its list row handed on.
		intent = getActivity().getIntent();
		// Only user type "3" takes the server path, which needs MenuInicio.eventoID; every other
		// type is filled synchronously from intent extras.
		if (MetodosRepo.getPreference(context, "TipoUsuario").equals("3"))
		InformacionEvento(MetodosRepo.getPreference(rootView.getContext(), "Token_registered"), MenuInicio.eventoID);
		else informacionEventoCoordinador();
		return rootView;
	}

	public void InformacionEvento(String accessToken, String accessEvento) {
		NetworkInfo infoConexion = Connectivity.getNetworkInfo(rootView.getContext());
		// The connection type is read only after MetodosRepo reports a connection, because &&
		// stops there. Slow links are treated the same as no network.
		if (MetodosRepo.isNetworkConnected(rootView.getContext()) && Connectivity.isConnectionFast(infoConexion.getType(), infoConexion.getSubtype())) {
			String url = MetodosRepo.getPreference(rootView.getContext(), "URLAmbiente")
					+ "api/get-evento-details";

			// Form-encoded parameters; the bracketed key is the server's nested field name for the
			// device token.
			final RequestParams datos = new RequestParams();
			datos.put("Dispositivo[access_token]", accessToken);
			datos.put("evento_id", accessEvento);
			datos.put("language", MetodosRepo.Idioma());

			new AsyncTaskLoopJ(rootView.getContext(), url, new LoopInterface() {
				@Override
				public void tareaFinalizada(String respuesta) {
					// The details may come back after the tab has been left (Back).
					if (isAdded())
					decodeResult(respuesta);
				}
			}).executeLoopjCall(datos);
		} else {
			// No request is made, so the views keep their layout text and the action button is
			// never wired up.
			Toast.makeText(rootView.getContext(), getString(R.string.verificaInternet), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Wraps the raw body as {"data": body} so a body that is a JSON object can be read with
	 * getJSONObject. A body that is not an object, or lacks "estatus" or "mensaje", throws
	 * JSONException and ends in the sync-problem toast. Any estatus other than "1" shows nothing.
	 */
	public void decodeResult(String result) {
		JSONObject dataObject;
		String respuesta = "{\"data\":"+result+ "}";
		Log.w("### MODRESULT:::>>", respuesta);
			try {
				dataObject = new JSONObject(respuesta).getJSONObject("data");

				if (dataObject != null) {
					String mensaje;
					JSONObject eventoObject = null;
					// getString returns the text "null" for a JSON null, so this comparison keeps
					// an explicit null event from reaching getJSONObject.
					if (dataObject.has("evento"))
						if (!dataObject.getString("evento").equals("null")) {
							eventoObject = dataObject.getJSONObject("evento");
						}
					final String estatus = dataObject.getString("estatus");
					mensaje = dataObject.getString("mensaje");
					if (estatus.equals("1")) {
						if (eventoObject != null) {
							mostrarInfoEvento(eventoObject);
						}
					}
				}
			} catch (JSONException e) {
				Log.e("JSONException E.:", e.toString());
				Toast.makeText(rootView.getContext(), getResources().getString(R.string.problemassync), Toast.LENGTH_LONG).show();
			}

	}

	/**
	 * Wires the action button, loads the local row, sets the button label and then fills the
	 * detail views. The JSON keys are read in order, and the first missing key throws. The
	 * exception is only logged, so every view after that key keeps its layout text.
	 */
	public void mostrarInfoEvento(JSONObject eventoOjbect) {
		try {
			buttonEvento =(Button)rootView.findViewById(R.id.btnmapa);
			buttonEvento.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Click();
				}
			});

			// Must run before mostrarBoton, whose "Checkin" case reads accionEvento's id.
			accionEvento = db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID);
			mostrarBoton(accionEvento.getAccion());
			TextView tvNota = (TextView) rootView.findViewById(R.id.tvnotas);
			// The note comes from MenuInicio, not from the server response. A stored "null" text
			// shows as the fixed "Sin Notas" label.
			if (MenuInicio.evento_nota.equals("null")) {
				tvNota.setText("Sin Notas");
			} else {
				tvNota.setText(MenuInicio.evento_nota);

			}
			tvNota.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView titulo = (TextView) rootView.findViewById(R.id.titulo);
			titulo.setText(eventoOjbect.getString("nombre"));
			titulo.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

			TextView fechaTv = (TextView) rootView.findViewById(R.id.tvfecha);
			fechaTv.setText(MetodosRepo.date(eventoOjbect.getString("fecha"), "date"));
			fechaTv.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView horLlegada = (TextView) rootView.findViewById(R.id.tvHorallegada);
			horLlegada.setText(eventoOjbect.getString("hora_inicial_activacion"));
			horLlegada.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView horInicial = (TextView) rootView.findViewById(R.id.tvHoraInicial);
			horInicial.setText(eventoOjbect.getString("hora_inicial"));
			horInicial.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView horFinal = (TextView) rootView.findViewById(R.id.tvHoraFinal);
			horFinal.setText(eventoOjbect.getString("hora_final"));
			horFinal.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView contacto = (TextView) rootView.findViewById(R.id.tvContactoPunto);
			// A JSON null contact comes back from getString as "null" and is shown as an empty
			// field.
			String contactoPunto = eventoOjbect.getString("contacto").equals("null") ? "" : eventoOjbect.getString("contacto");
			contacto.setText(contactoPunto);
			contacto.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView tipo = (TextView) rootView.findViewById(R.id.tvTipo);
			tipo.setText(eventoOjbect.getString("tipo"));
			tipo.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView estatus = (TextView) rootView.findViewById(R.id.tvEstatus);
			estatus.setText(eventoOjbect.getString("estatus"));
			estatus.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

			TextView campana = (TextView) rootView.findViewById(R.id.tvCampana);
			campana.setText(eventoOjbect.getString("campana"));
			campana.setTypeface(MetodosRepo.font(rootView.getContext(), 1));

			TextView agencia = (TextView) rootView.findViewById(R.id.tvAgenciaCargo);
			String agenciaCadena = eventoOjbect.getString("agencia");
			agencia.setText(agenciaCadena);
			agencia.setTypeface(MetodosRepo.font(rootView.getContext(),1));


			// The remaining views are the static captions beside each value; they only get the
			// same typeface.
			TextView tvfecha = (TextView)rootView.findViewById(R.id.fecha);
			tvfecha.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView tvhorallegada =(TextView)rootView.findViewById(R.id.horallegada);
			tvhorallegada.setTypeface(MetodosRepo.font(rootView.getContext(),1));


			TextView tvhoraInicial =(TextView)rootView.findViewById(R.id.horaInicial);
			tvhoraInicial.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView tvhoraFinal=(TextView)rootView.findViewById(R.id.horaFinal);
			tvhoraFinal.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView tvcontactoPunto =(TextView)rootView.findViewById(R.id.ContactoPunto);
			tvcontactoPunto.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView tvtipo =(TextView)rootView.findViewById(R.id.tipo);
			tvtipo.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView tvcampana =(TextView)rootView.findViewById(R.id.campana);
			tvcampana.setTypeface(MetodosRepo.font(rootView.getContext(),1));

			TextView tvestatus=(TextView)rootView.findViewById(R.id.estatus);
			tvestatus.setTypeface(MetodosRepo.font(rootView.getContext(),1));


			TextView tvagencia=(TextView)rootView.findViewById(R.id.agenciaCargo);
			tvagencia.setTypeface(MetodosRepo.font(rootView.getContext(),1));


		} catch (JSONException e1) {
			Log.e("JSONException E.:", e1.toString());
		}
	}

	/**
	 * Styles the button, then picks its label from the stored action. "Confirmar" and "Contestar"
	 * map to their strings, and "Sin estatus" disables the button. Any other value leaves the
	 * previous text in place.
	 */
	public void mostrarBoton(String accion){
		try {
			String label="CheckIn";

				buttonEvento.setBackgroundResource(R.drawable.botonprocureit);
				buttonEvento.setTextColor(context.getResources().getColor(R.color.colorLetraEncabezado));
				buttonEvento.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
				buttonEvento.setTextSize(15);


				switch(accion){
				case "Checkin":
					if(db.getCheckOutValidate(accionEvento.getId(), "checkin")
							&& accion.equals("Contestar")) {
						label = getResources().getString(R.string.contestar);
						buttonEvento.setText(label);
					}else {
						// The event, user and point ids must be numeric strings. parseInt throws
						// NumberFormatException otherwise, which the SQLiteException handler below
						// does not catch.
						Integer eventoUsuario_id= db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID),Integer.parseInt(MetodosRepo.getPreference(context,"idUsuario")), Integer.parseInt(MenuInicio.puntoID))	;
						String checkin_Enviado= db.getCheckValidateEnviado(eventoUsuario_id+"", "checkin");
						// A check-in stored locally as "no enviado" already counts as done, so the
						// button moves on to answering the form. Otherwise it shows the check-in
						// label on the check-in background.
						if (db.getCheckOutValidate(accionEvento.getId(), "checkin") && checkin_Enviado.equals("no enviado")) {
							label = getResources().getString(R.string.contestar);
							buttonEvento.setText(label);
						} else {
							buttonEvento.setBackgroundResource(R.drawable.botonprocureitcheckin);
							label = getResources().getString(R.string.checkin);
							buttonEvento.setText(label);
						}
					}
					break;
				case "Confirmar":
					label = getResources().getString(R.string.confirmar);
					buttonEvento.setText(label);
					break;
				case "Contestar":
					label = getResources().getString(R.string.contestar);
					buttonEvento.setText(label);
					break;
				case "Sin estatus":
					buttonEvento.setEnabled(false);
					break;

			}
		}catch (SQLiteException DBE){
			// On a database error the field is replaced by a placeholder row whose action reads
			// "Sin estatus", so later reads of accionEvento see that state.
			accionEvento = new DBEventoUsuario();
			accionEvento.setAccion("Sin estatus");
			Toast.makeText(context, getResources().getString(R.string.problemasstatusevento), Toast.LENGTH_LONG).show();
			Log.e("Estatus de evento=>", DBE.toString());
		}
	}



	/**
	 * Rereads the action from the database rather than trusting the label. Then it either opens
	 * the form, when the action is "Contestar" or an offline check-in is pending, or starts a
	 * check-in or a confirmation request.
	 */
	public void Click(){
		DBEventoUsuario infoEvento = db.accionEvento(MenuInicio.eventoID, context,MenuInicio.puntoID);

		Integer eventoUsuario_id= db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID),Integer.parseInt(MetodosRepo.getPreference(context,"idUsuario")), Integer.parseInt(MenuInicio.puntoID))	;
		String checkin_Enviado= db.getCheckValidateEnviado(eventoUsuario_id+"", "checkin");

		if (infoEvento.getAccion().equals("Contestar") ||  (db.getCheckOutValidate(accionEvento.getId(), "checkin") && checkin_Enviado.equals("no enviado"))) {
			// The form fragment gets the form id, the local row id, the event id and the list
			// position as strings.
			Bundle bundle = new Bundle();
			bundle.putString("formulario_id", MenuInicio.formularioID);
			bundle.putString("idEvento", infoEvento.getId());
			bundle.putString("id", infoEvento.getEventoId());
			bundle.putString("position", MenuInicio.position);
			try {
				Log.e("positionEnviada=>", MenuInicio.formularioID);

				Fragment fragment = new FragmentFormulario();
            infoFormulario = bundle;
				fragment.setArguments(bundle);
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// Added to the back stack so Back returns to this screen. The detach/attach pair
				// makes the fragment go through view creation again within the same commit.
				fragmentManager.beginTransaction().replace(R.id.fragmentMenu, fragment)
						.addToBackStack(null).detach(fragment).attach(fragment).commit();
				mostrarBoton(infoEvento.getAccion());

			}catch (SQLiteException DBE){
				Toast.makeText(context, "No se pudo obtener el boton de acción", Toast.LENGTH_LONG).show();
				Log.e("Obtener preguntas=>", DBE.toString());
			}

		} else {

		final String url = MetodosRepo.getPreference(context, "URLAmbiente") + "api/confirmar-asistencia";

		// Captured at tap time. The check-in dialog later rechecks isNetworkConnected on accept,
		// but still tests the speed of this earlier network.
		final NetworkInfo networkInfo = Connectivity.getNetworkInfo(context);

		final RequestParams params = new RequestParams();
		params.put("evento_usuario_id", String.valueOf(accionEvento.getId()));
		params.put("Dispositivo[access_token]", MetodosRepo.getPreference(context, "Token_registered"));
		params.put("language", MetodosRepo.Idioma());

		if (infoEvento.getAccion().equals("Checkin")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			builder.setMessage(getResources().getString(R.string.checkintitulo));
			builder.setTitle(context.getResources().getString(R.string.app_name));
			builder.setPositiveButton(context.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Online and fast: read GPS and post the check-in. Otherwise the check-in is
					// stored locally as "no enviado" and the form can be answered.
					if (isNetworkConnected() && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
						checkIn();
					} else {
						insertCheckinBd("no enviado");
					}
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.show();
		} else {
			if (isNetworkConnected() && Connectivity.isConnectionFast(networkInfo.getType(), networkInfo.getSubtype())) {
				// Confirmation path: the action string is passed through as is, and the "0" values
				// fill the check-in-only arguments of decodeResultCheck, which this path never
				// reads.
				new AsyncTaskLoopJ(context, url, getResources().getString(R.string.enviandoinfo),new LoopInterface() {
					@Override
					public void tareaFinalizada(String respuesta) {

						decodeResultCheck(respuesta,infoEvento.getAccion(),"0","0","0","0");
					}
				}).executeLoopjCall(params);
			} else {
				Toast.makeText(rootView.getContext(), getString(R.string.verificaInternet), Toast.LENGTH_LONG).show();
			}

			Log.e("##TAG_URL_REQUEST##", "URL: " + url);
		}
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself both connected and
	 * available.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else {
			boolean isConnected = ni.isConnected() && ni.isAvailable();
			return isConnected;
		}
	}

	/**
	 * Reads one location fix and converts it to text, so an unset double appears as "0.0". With
	 * GPS on, a zero coordinate shows a warning until intentosCheckout passes 3, and then sends
	 * anyway with a toast. With GPS off, it sends only when both coordinates are nonzero.
	 */
	public void checkIn() {
		final GPSLocation location1 = MetodosRepo.getUbication(context);

		final String latitud = location1.getLatitude()+"";
		final String longitud = location1.getLongitude()+"";

		if (location1.getGps()) {
			if (latitud.equals("0.0") || longitud.equals("0.0")) {
				AlertDialog.Builder builder = MetodosRepo.showMessage(getResources().getString(R.string.sinubicaciondisposititvo), context, getResources().getString(R.string.app_name));
				if(intentosCheckout>3){
					Toast.makeText(context,getResources().getString(R.string.sinubicaciondisposititvocontinuar),0).show();
					enviarCheckin(longitud,latitud,String.valueOf(accionEvento.getId()));
				}else {
					builder.show();
				}
				intentosCheckout++;
			}else{
				enviarCheckin(longitud,latitud,String.valueOf(accionEvento.getId()));
			}
		}else{
			if (latitud.equals("0.0") || longitud.equals("0.0")) {
			}else{
				enviarCheckin(longitud,latitud,String.valueOf(accionEvento.getId()));

			}
		}
	}
	/**
	 * Writes the stored check-in time into the static label of FragmentInformacionEvento. Given a
	 * formatted value "A-B-C H:M:S", it shows the check-in caption followed by "C B A H:M". The
	 * "sin informacion" token or a "null" time gives a blank. Any exception, such as a value
	 * without a space or without three dash-separated parts, also leaves a single space.
	 */
	public void infoCheckin (){

		Integer eventoUsuario_id= db.getIdEvetoUsuario(Integer.parseInt(MenuInicio.eventoID),Integer.parseInt(MetodosRepo.getPreference(context,"idUsuario")), Integer.parseInt(MenuInicio.puntoID))	;
		DBConfiguracionChecks dbChecks = db.getInfoCheck(eventoUsuario_id+"","checkin");
		try {
			String chkINFechaHora="";

			if (dbChecks.getAccessToken().equals("sin informacion") || dbChecks.getFechaHora().equals("null")) {
				chkINFechaHora=" ";
			}else{
				String[] dateHr = MetodosRepo.date(dbChecks.getFechaHora(), "hrs").split(" ");
				String hr = dateHr[1];
				String[] fraccionHora = hr.split(":");
				hr = fraccionHora[0] + ":" + fraccionHora[1];
				String date = dateHr[0];
				String clean_date = date.split("-")[2] + " " + date.split("-")[1] + " " + date.split("-")[0];

				chkINFechaHora=getResources().getString(R.string.msglabelcheckin)+" "+clean_date + " " + hr;




			}
			FragmentInformacionEvento.tvcheckin.setText(chkINFechaHora);
		}catch (Exception Exc){
			FragmentInformacionEvento.tvcheckin.setText(" ");
		}
	}

	/**
	 * Returns when detached, because getResources throws IllegalStateException on a fragment that
	 * is not added. That happens when a request finishes after the screen was left.
	 */
	public void showMessage(final String mensaje) {
		if (!isAdded()) return;
		AlertDialog.Builder mensajeAlert = new AlertDialog.Builder(context);
		mensajeAlert.setCancelable(false);
		mensajeAlert.setTitle(getResources().getString(R.string.app_name));
		mensajeAlert.setMessage(mensaje);
		mensajeAlert.setNeutralButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Close dialog box
				dialog.cancel();
			}
		});
		mensajeAlert.show();
	}

	/**
	 * Stores a check-in locally with the given state, using the same zero-coordinate retry rule
	 * and shared counter as checkIn. The action is changed to "checkin" and the row reread before
	 * the check record is added. The record is written before mostrarBoton and infoCheckin, since
	 * both read check-in records from the database.
	 */
	public void insertCheckinBd(String estado){
		String fechaHora;
		GPSLocation location1 = MetodosRepo.getUbication(context);

		String latitud = location1.getLatitude()+"";
		String longitud = location1.getLongitude()+"";

		if (location1.getGps()) {
			if (latitud.equals("0.0") || longitud.equals("0.0")) {
				AlertDialog.Builder builder = MetodosRepo.showMessage(getResources().getString(R.string.sinubicaciondisposititvo), context, getResources().getString(R.string.app_name));

				if(intentosCheckout>3){
					SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date2 = new Date();
					// Local time in the device's default zone, in the same pattern enviarCheckin
					// sends to the server.
					fechaHora=dateFormat2.format(date2);
					db.cambiarAccionEvento("checkin", MenuInicio.eventoID, context, MenuInicio.puntoID);
					DBEventoUsuario infoEvento = db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID);

					db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), String.valueOf(accionEvento.getId()),longitud,latitud,"checkin",estado,fechaHora));
					// The forced zero-coordinate case saves no location preferences and shows the
					// continue-without-location message instead of the success one.
					showMessage(getResources().getString(R.string.sinubicaciondisposititvocontinuar));
					mostrarBoton(infoEvento.getAccion());
					ubicacion();
					infoCheckin();
				}else {
					builder.show();
				}
				intentosCheckout++;

			}else{
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date2 = new Date();
				fechaHora=dateFormat2.format(date2);
				db.cambiarAccionEvento("checkin", MenuInicio.eventoID, context, MenuInicio.puntoID);
				DBEventoUsuario infoEvento = db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID);

				db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), String.valueOf(accionEvento.getId()),longitud,latitud,"checkin",estado,fechaHora));

				// Saved first, but ubicacion below takes a fresh reading and overwrites both
				// preferences, with "0" if that reading is zero.
				MetodosRepo.setPreference(context, "latitud", latitud);
				MetodosRepo.setPreference(context, "longitud", longitud);

				showMessage(getResources().getString(R.string.checkinregistrado));
				mostrarBoton(infoEvento.getAccion());
				ubicacion();
				infoCheckin();
			}
		}else{
			if (latitud.equals("0.0") || longitud.equals("0.0")) {
			}else{
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date2 = new Date();
				fechaHora=dateFormat2.format(date2);
				db.cambiarAccionEvento("checkin", MenuInicio.eventoID, context, MenuInicio.puntoID);
				DBEventoUsuario infoEvento = db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID);

				db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), String.valueOf(accionEvento.getId()),longitud,latitud,"checkin",estado,fechaHora));

				MetodosRepo.setPreference(context, "latitud", latitud);
				MetodosRepo.setPreference(context, "longitud", longitud);

				showMessage(getResources().getString(R.string.checkinregistrado));
				mostrarBoton(infoEvento.getAccion());
				ubicacion();
				infoCheckin();
			}

		}

	}

	/**
	 * Posts the check-in with coordinates and the device's current time. The same timestamp and
	 * coordinates are handed to decodeResultCheck so the stored record matches what was sent.
	 */
	public void enviarCheckin(final String longitud, final String latitud, final String evento_id){
		final String url = MetodosRepo.getPreference(context, "URLAmbiente") + "api/checkin";

		RequestParams params = new RequestParams();
		Log.e("eventoobt=>", MenuInicio.eventoID);
		params.put("Dispositivo[access_token]", MetodosRepo.getPreference(context, "Token_registered"));
		params.put("evento_usuario_id", (evento_id));
		params.put("coordenadas[longitud]", longitud);
		params.put("coordenadas[latitud]", latitud);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String query_date = dateFormat.format(new Date());
		params.put("fecha_hora", query_date);
		params.put("language", MetodosRepo.Idioma());

		new AsyncTaskLoopJ(context, url, getResources().getString(R.string.enviandoinfo),new LoopInterface() {
			@Override
			public void tareaFinalizada(String respuesta) {

				decodeResultCheck(respuesta,"checkin",evento_id, longitud ,latitud, query_date);
			}
		}).executeLoopjCall(params);

	}

	public void ubicacion() {

			getUbication(context);

	}



	/**
	 * Takes a fresh GPS reading. Both coordinates are tested against "0" and "0.0" so either text
	 * form counts as no fix. Without a fix, both preferences are reset to "0".
	 */
	public void getUbication(Context context) {
		GPSLocation actualLocation = new GPSLocation(context);
		String latitud = String.valueOf(actualLocation.getLatitude());
		String longitud = String.valueOf(actualLocation.getLongitude());
			if (!latitud.equals("0") && !latitud.equals("0.0") && !longitud.equals("0") && !longitud.equals("0.0")) {
				Log.e("ACTUALIZAR MAPA=>", "Latitud " + latitud + " Longitud " + longitud);
				MetodosRepo.setPreference(context, "latitud", latitud);
				MetodosRepo.setPreference(context, "longitud", longitud);


            } else {

				Log.e("NO ACTUALIZAR MAPA ===>", "");
				MetodosRepo.setPreference(context, "latitud", String.valueOf(0));
				MetodosRepo.setPreference(context, "longitud", String.valueOf(0));
            }
	}

	/**
	 * Wraps the body the same way as decodeResult. On estatus "1" a check-in is stored as
	 * "enviado" with the values that were sent. Any other action is written back as the new stored
	 * action, and the button is refreshed from the database. Any other estatus shows the server's
	 * message, and a parse failure shows the send-problem message.
	 */
	public void decodeResultCheck(String result, String accion, String evento_id, String longitud, String latitud, String query_date) {

		JSONObject dataObject;
		String respuesta = "{\"data\":"+result+ "}";
		Log.w("### MODRESULT:::>>", respuesta);
		try {
			dataObject = new JSONObject(respuesta).getJSONObject("data");

			if (dataObject != null) {
				final String estatus = dataObject.getString("estatus");
				String mensaje = dataObject.getString("mensaje");
				if(estatus.equals("1")){
					if (accion.equals("checkin")){
						db.cambiarAccionEvento("checkin", MenuInicio.eventoID, context, MenuInicio.puntoID);
						DBEventoUsuario infoEvento =  db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID);
						db.addConfiguracionChecks(new DBConfiguracionChecks(MetodosRepo.getPreference(context, "Token_registered"), evento_id,longitud,latitud,"checkin","enviado",query_date));
						// A screen left while the request ran keeps what was stored and shows nothing.
						if (!isAdded()) return;
						mostrarBoton(infoEvento.getAccion());
						ubicacion();
						showMessage(mensaje);
						infoCheckin();
					}else {
						// The database is updated before the isAdded check, so the action change
						// survives even when no dialog can be shown.
						db.cambiarAccionEvento(accion, MenuInicio.eventoID, context, MenuInicio.puntoID);
						if (!isAdded()) return;
						showMessage(mensaje);
						mostrarBoton(db.accionEvento(MenuInicio.eventoID, context, MenuInicio.puntoID).getAccion());
					}
				}else{
					showMessage(mensaje);
				}
			} else {
				showMessage(context.getResources().getString(R.string.conexionservidor));
			}
		} catch (JSONException e) {
			showMessage(context.getResources().getString(R.string.problemasenvioinfo));
			Log.e("JSONException E.:", e.toString());
		}

	}


	/**
	 * Shows a fixed campaign "3" from the local database. Its info goes in a horizontal list that
	 * snaps one page at a time. The guide list is built only when the campaign has elements;
	 * otherwise the empty-state message stays visible with its typeface set. It replaces db with a
	 * handler on getContext().
	 */
	public void informacionEventoEmbajador(){
		db = new DataBaseHandler(getContext());
		campanaId = "3";

		tvcampana = (TextView) rootView.findViewById(R.id.tvCampana);
		tvcampana.setTypeface(MetodosRepo.font(getActivity(), 3));
		tvGuia = (TextView) rootView.findViewById(R.id.tvGuia);
		tvGuia.setTypeface(MetodosRepo.font(getActivity(), 3));

		ArrayList<String> infoCampana = db.infoCampana(campanaId);

		mRecyclerViewCampana = (RecyclerView) rootView.findViewById(R.id.recyclerViewCampana);
		ElementosCampanaAdapter elementosCampanaAdapter = new ElementosCampanaAdapter(getActivity(),infoCampana);

		mRecyclerViewCampana.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		mRecyclerViewCampana.setAdapter(elementosCampanaAdapter);

		PagerSnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(mRecyclerViewCampana);

		ArrayList<DBCampanaElemento> campanaElemento = db.getCampanaElementos("" + campanaId);

		TextView sinElemento = (TextView) rootView.findViewById(R.id.msjsinelementos);

		if(campanaElemento.isEmpty()){
			sinElemento.setTypeface(MetodosRepo.font(rootView.getContext(), 3));
		}else{
			sinElemento.setVisibility(View.INVISIBLE);
			mRecyclerViewGuia = (RecyclerView) rootView.findViewById(R.id.reyclerViewGuia);
			mRecyclerViewGuia.setHasFixedSize(false);

			GuiaAdapter guiaAdapter = new GuiaAdapter(getActivity(),campanaElemento);

			mRecyclerViewGuia.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
			mRecyclerViewGuia.setAdapter(guiaAdapter);


		}
	}



	/**
	 * Fills the detail views from the activity intent. The "contacto" extra must be present, since
	 * getStringExtra returns null for a missing key and equals would then throw. A "null" text
	 * shows as blank, and "fecha" goes through the same date formatting as the server path.
	 */
	public void informacionEventoCoordinador(){


		TextView fechaTv = (TextView) rootView.findViewById(R.id.tvfecha);
		fechaTv.setText(MetodosRepo.date(intent.getStringExtra("fecha"), "date"));
		fechaTv.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView horLlegada = (TextView) rootView.findViewById(R.id.tvHorallegada);
		horLlegada.setText(intent.getStringExtra("horaLLegada"));
		horLlegada.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView horInicial = (TextView) rootView.findViewById(R.id.tvHoraInicial);
		horInicial.setText(intent.getStringExtra("hora_inicial"));
		horInicial.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView horFinal = (TextView) rootView.findViewById(R.id.tvHoraFinal);
		horFinal.setText(intent.getStringExtra("hora_final"));
		horFinal.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView contacto = (TextView) rootView.findViewById(R.id.tvContactoPunto);
		String contactoPunto = intent.getStringExtra("contacto").equals("null") ? "" : intent.getStringExtra("contacto");
		contacto.setText(contactoPunto);
		contacto.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView tipo = (TextView) rootView.findViewById(R.id.tvTipo);
		tipo.setText(intent.getStringExtra("tipo"));
		tipo.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView estatus = (TextView) rootView.findViewById(R.id.tvEstatus);
		estatus.setText(intent.getStringExtra("estatus"));
		estatus.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView campana = (TextView) rootView.findViewById(R.id.tvCampana);
		campana.setText(intent.getStringExtra("campana"));
		campana.setTypeface(MetodosRepo.font(rootView.getContext(),1));

		TextView agencia = (TextView) rootView.findViewById(R.id.tvAgenciaCargo);
		String agenciaCadena = intent.getStringExtra("agencia");
		agencia.setText(agenciaCadena);
		agencia.setTypeface(MetodosRepo.font(rootView.getContext(),1));

	}



}
