/*
 * Holds one check record as seven strings: an access token, an event identifier, a longitude, a
 * latitude, a type, a status and a date-time.
 */
package com.mimetro.procurIT.DB;

public class DBConfiguracionChecks {
	
	/**
	 * The token is kept as a plain string field and returned unchanged by its getter.
	 */
	String _access_token;
	String _evento_id;
	String _longitud;
	String _latitud;
	String _tipo;
	String _estatus;
	String _fecha_hora;
	
	public DBConfiguracionChecks(){
		
	}

	/**
	 * Longitude comes before latitude in the argument list. Both are strings, so swapping them
	 * still compiles. Coordinates and date-time stay as text and are not parsed or checked here.
	 */
	public DBConfiguracionChecks(String access_token,  String evento_id, String longitud,String latitud,
			String tipo, String estatus,String fecha_hora){
		
		this._access_token = access_token;
		this._evento_id = evento_id;
		this._longitud = longitud;
		this._latitud = latitud;
		this._tipo = tipo;
		this._estatus = estatus;
		this._fecha_hora = fecha_hora;
	}
	
	public String getAccessToken(){
		return _access_token;
	}
	public void setAccessToken(String  access_token){
		this._access_token = access_token;
	}
	
	public String getEventoId(){
		return _evento_id;
	}
	public void setEventoId(String evento_id){
		this._evento_id = evento_id;
	}
	
	public String getLongitud(){
		return _longitud;
	}
	public void setLongitud(String longitud){
		this._longitud = longitud;
	}
	
	public String getLatitud(){
		return _latitud;
	}
	public void setLatitud(String latitud){
		this._latitud = latitud;
	}
	public String getTipo(){
		return _tipo;
	}
	public void setTipo(String tipo){
		this._tipo = tipo;
	}
	public String getEstatus() {
		return _estatus;
	}
	public void setEstatus(String estatus) {
		this._estatus = estatus;
	}

	public String getFechaHora() {
		return _fecha_hora;
	}
	public void setFechaHora(String fecha_hora) {
		this._fecha_hora = fecha_hora;
	}

}
