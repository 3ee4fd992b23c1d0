/*
 * Receives Firebase data messages, records the device location, and turns each message carrying a
 * "message" key into a system notification. When the "loggin" preference is "false" the
 * notification is shown at once and opens MainActivity. Otherwise a sync request is sent first,
 * and the notification is shown only if the sync response decodes successfully. The message fields
 * travel as an eight-item list in a fixed order that sendNotification reads by index. The login
 * state read in onMessageReceived is kept in a field that sendNotification later reads to pick the
 * target screen, and notifications other than category "3" are also saved to the local database.
 */
package com.mimetro.procurIT;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.loopj.android.http.RequestParams;
import com.mimetro.procurIT.DB.DBNotificaciones;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.AsyncTaskLoopJ;
import com.mimetro.procurIT.globals.GPSLocation;
import com.mimetro.procurIT.globals.LoopInterface;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.Sync;
import com.mimetro.procurIT.procurIT.MenuInicial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class FCMListenerService extends FirebaseMessagingService
{
	FragmentActivity fragmentActivity;
	private static final String TAG = "FCMListenerService";
	DataBaseHandler db;
	String deviceToken = "";
	Bitmap imagen;
	byte[] byteArray;
	/**
	 * Holds the "loggin" preference read in onMessageReceived; sendNotification reads it, so it
	 * must be set before sendNotification runs.
	 */
	String logueado;
	private String mensaje;

	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		Map<String, String> parametros = message.getData();
		Log.e("##NOTIFICATION##", "Notification recived");
		// Messages with no data or without a "message" key are ignored entirely: no location
		// update and no notification.
		if (!parametros.isEmpty() && parametros.containsKey("message"))
		{
			db = new DataBaseHandler(getBaseContext());
			getUbication(FCMListenerService.this);
			// The order of additions fixes the indexes sendNotification reads: 0 message, 1
			// category, 2 evento_id, 3 entidad_nombre, 4 campana_id, 5 formulario_id, 6
			// cliente_id, 7 fecha_creacion. A missing key becomes the text "null" through
			// String.valueOf, which sendNotification treats like an empty value.
			ArrayList<String> parametrosNotification = new ArrayList<>();
			parametrosNotification.add(parametros.get("message").toString());
			parametrosNotification.add(String.valueOf(parametros.get("category")));
			parametrosNotification.add(String.valueOf(parametros.get("evento_id")));
			parametrosNotification.add(String.valueOf(parametros.get("entidad_nombre")));
			parametrosNotification.add(String.valueOf(parametros.get("campana_id")));
			parametrosNotification.add(String.valueOf(parametros.get("formulario_id")));
			parametrosNotification.add(String.valueOf(parametros.get("cliente_id")));
			parametrosNotification.add(String.valueOf(parametros.get("fecha_creacion")));

			logueado =  MetodosRepo.getPreference(FCMListenerService.this, "loggin");
			// Only the exact text "false" skips the sync; any other value syncs before notifying.
			if(logueado.equals("false"))
			{
				Log.e("sin log", parametrosNotification.toString());
				sendNotification(parametrosNotification);
			}else
			{
				Log.e("con log", parametrosNotification.toString());
				onSincronizacion(parametrosNotification);
			}
		}
	}

	private void sendNotification(ArrayList<String> parametros)
	{
		Log.e("recibe lista",parametros.toString());
		String mensaje, categoria, eventoId, campanaId, formularioId, nombre_evento, clienteId, fecha;
		mensaje = parametros.get(0).toString();
		// Each field falls back to a default when it is empty or "null": the category becomes "2",
		// the ids and the date "0", and the event name a single space. For example, a message
		// without a category key arrives here as "null" and is handled as category "2", the
		// generic branch below.
		categoria = (!parametros.get(1).toString().equals("") && !parametros.get(1).toString().equals("null")) ? parametros.get(1).toString() : "2";
		clienteId = (!parametros.get(6).toString().equals("") && !parametros.get(6).toString().equals("null")) ? parametros.get(6).toString() : "0";
		fecha = (!parametros.get(7).toString().equals("") && !parametros.get(7).toString().equals("null")) ? parametros.get(7).toString() : "0";
		nombre_evento = (!parametros.get(3).toString().equals("") && !parametros.get(3).toString().equals("null")) ? parametros.get(3).toString() : " ";
		eventoId = (!parametros.get(2).toString().equals("") && !parametros.get(2).toString().equals("null")) ? parametros.get(2).toString() : "0";
		campanaId = (!parametros.get(4).toString().equals("") && !parametros.get(4).toString().equals("null")) ? parametros.get(4).toString() : "0";
		formularioId = (!parametros.get(5).toString().equals("") && !parametros.get(5).toString().equals("null")) ? parametros.get(5).toString() : "0";
		Intent intent;
		String fechaMask;
		// Reads the field set by onMessageReceived; when not logged in, the notification opens
		// MainActivity with no extras.
		if(logueado.equals("false"))
		{
			intent = new Intent(getBaseContext(), MainActivity.class);
		}else
		{
			Bundle bundle = new Bundle();
			if(categoria.equals("1"))
			{
				// The date part before the first space is formatted by MetodosRepo.date and its
				// dashes are replaced by spaces; a missing date ("0") gives the fixed text
				// "0000-00-00" instead.
				fechaMask = (!fecha.equals("0")) ?
						MetodosRepo.date(fecha.split(" ")[0],"date").replace("-", " ") :
						"0000-00-00";
				intent = new Intent(getBaseContext(), MenuInicio.class);
				bundle.putString("notificacion","1");
				bundle.putString("mensaje", "");
				bundle.putString("idEvento",eventoId);
				bundle.putString("nombre_evento",nombre_evento);
				bundle.putString("campanaId",campanaId);
				bundle.putString("formulario_id",formularioId);
				bundle.putString("tipoUsuario","3");
				bundle.putString("position","0");
				bundle.putString("fechaMask",fechaMask);
				bundle.putString("nombreCampana",db.getNombreCampana(campanaId));
			}else if(categoria.equals("3"))
			{
				intent = new Intent(getBaseContext(), ListaChats.class);
				bundle.putString("mensaje", mensaje);
			}
			else
			{
				intent = new Intent(getBaseContext(), MenuInicio.class);
				bundle.putString("notificacion","2");
				bundle.putString("mensaje", mensaje);
			}

			intent.putExtras(bundle);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 and FLAG_ONE_SHOT, so the pending intent can be fired only once;
		// FLAG_UPDATE_CURRENT gives it this message's extras when an earlier one is still pending.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		// Notification channels exist only from Android O; creating a channel whose id already
		// exists does not add a second one, so this runs on every message.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", importance);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel-01")
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(mensaje)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);

		// The fixed id 0 makes each new notification replace the one currently shown rather than
		// stacking.
		notificationManager.notify(0, notificationBuilder.build());
		// Chat messages (category "3") are shown but not stored in the notifications table.
		if(!categoria.equals("3"))
		{
			/**guardar en BD**/
			DBNotificaciones DBnotification = new DBNotificaciones();
			DBnotification.setMensaje(mensaje);
			DBnotification.setClienteId(clienteId);
			DBnotification.setCategoria(categoria);
			DBnotification.setFechaCreacion(fecha);
			DBnotification.setEntidadNombre(nombre_evento);
			DBnotification.setCampanaId(campanaId);
			DBnotification.setFormularioId(formularioId);
			// Only a real event id is stored; with "0" the event id setter is not called and the
			// saved event coordinates stay as they were.
			if(!eventoId.equals("0"))
			{
				DBnotification.setEventoId(eventoId);
				try
				{
					// The stored event location is expected as "latitude,longitude". Without a
					// comma, the second index throws, which is caught and logged after the
					// latitude may already have been saved.
					String []getLatitudLongitud = db.getLatitudLongitudEvento(eventoId).split(",");
					MetodosRepo.setPreference(this,"latitudEvento",getLatitudLongitud[0]);
					MetodosRepo.setPreference(this,"longitudEvento",getLatitudLongitud[1]);
				}catch (IndexOutOfBoundsException e)
				{
					Log.e("LatLongEvento",e.toString());
				}
			}
			DBnotification.setUsuarioId(MetodosRepo.getPreference(this, "idUsuario"));
			db.addNotificacion(DBnotification);
			// After the insert, the notification count is refreshed through MenuInicial.
			refreshInfo();
			/**fin código guardar en BD**/
		}
	}

	private int getNotificationIcon()
	{
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
	}

	/**
	 * Sends the device token, app version and language to the "api/sync" path of the configured
	 * base URL, then hands the response and the pending notification fields to decodeResult.
	 */
	public void onSincronizacion(final ArrayList<String> arrayInfo)
	{
		String vesionActual = "";
		try
		{
			// If the package lookup fails, the version is sent as an empty string.
			vesionActual = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.e("VersionError",e.getMessage());
		}
		final RequestParams urlinfo = new RequestParams();
		String url = MetodosRepo.getPreference(getBaseContext(),"URLAmbiente") + "api/sync";
		urlinfo.put("Dispositivo[access_token]", MetodosRepo.getPreference(FCMListenerService.this, "Token_registered"));
		urlinfo.put("app_version",vesionActual);
		urlinfo.put("language", MetodosRepo.Idioma());
		final String finalUrl = url;

		// The request is started from a Runnable posted to the main looper, because
		// onMessageReceived is not called on the main thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable myRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				AsyncTaskLoopJ asynctask=new AsyncTaskLoopJ(FCMListenerService.this, finalUrl, new LoopInterface()
				{
					@Override
					public void tareaFinalizada(String respuesta)
					{
						decodeResult(respuesta,arrayInfo);
					}
				});
				asynctask.executeLoopjCall(urlinfo);
			}
		};
		mainHandler.post(myRunnable);
	}

	/**
	 * Lets Sync decode and apply the response. On success it records the sync time in
	 * "fechaactual" as "dd-MM-yyyy hh:mm" (12-hour clock, no AM/PM marker) and then shows the
	 * notification. On failure it shows an error dialog, and the notification is neither shown nor
	 * saved.
	 */
	public void decodeResult(String result, ArrayList<String> arrayInfo)
	{
		Sync sync = new Sync(FCMListenerService.this);
		if(sync.decodeResult(result))
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm");
			Date date = new Date();
			String fecha = dateFormat.format(date);
			MetodosRepo.setPreference(getBaseContext(), "fechaactual", fecha);
			sendNotification(arrayInfo);
		}
		else
		{
			MetodosRepo.showMessage(getResources().getString(R.string.problemassync), FCMListenerService.this, getResources().getString(R.string.app_name)).show();
		}
	}

	public void refreshInfo()
	{
		new MenuInicial(FCMListenerService.this).updateNumNotificaciones();
	}

	/**
	 * Stores the current GPS position in the "latitud" and "longitud" preferences. A zero in
	 * either coordinate, which String.valueOf prints as "0.0", is taken as no fix, and both
	 * preferences are then set to "0".
	 */
	public void getUbication(Context context)
	{
		GPSLocation gpsLocation = new GPSLocation(context);
		String latitude = String.valueOf(gpsLocation.getLatitude());
		String longitude = String.valueOf(gpsLocation.getLongitude());

		if (latitude.equals("0") || latitude.equals("0.0") || longitude.equals("0") || longitude.equals("0.0"))
		{
			//No se encontro ninguna ubicacion, se guarda 0
			Log.e("UBICACION FALLIDA ====>", "Ubicacion no encontrada");
			MetodosRepo.setPreference(this, "latitud", String.valueOf(0));
			MetodosRepo.setPreference(this, "longitud", String.valueOf(0));
		}
		else
		{
			Log.e("UBICACION ENCONTRADA =>", "Latitud " + latitude + " Longitud " + longitude);
			MetodosRepo.setPreference(this, "latitud", latitude);
			MetodosRepo.setPreference(this, "longitud", longitude);
		}
	}
}
