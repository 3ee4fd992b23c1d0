/*
 * Holds the link between one event and one user, all as strings. It stores notification and
 * confirmation values, check-in and check-out values with the date-time of each, an action, a
 * point identifier and an additional flag. The twelve-argument constructor fills every field,
 * while the empty one leaves them all null for the setters.
 */
package com.mimetro.procurIT.DB;

public class DBEventoUsuario {

	String _id;
	String _evento_id;
	String _usuario_id;
	String _notified;
	String _confirmed;
	String _checkout;
	String _checkin;
	String _checkout_fecha_hora;
	String _checkin_fecha_hora;
	String _accion;
	String _punto_id;
	/**
	 * This field has no leading underscore. Its accessors are getEs_adicional and setEs_adicional,
	 * not the camel-case style used elsewhere, so look them up by those names.
	 */
	String es_adicional;

	public DBEventoUsuario(){
		
	}

	/**
	 * Takes twelve positional String arguments. Checkout and its date-time come before checkin and
	 * its date-time, and callers must match this order exactly.
	 */
	public DBEventoUsuario(String id, String evento_id, String usuario_id, String notified,
			String confirmed, String checkout, String checkin, String checkout_fecha_hora,
			String checkin_fecha_hora, String accion,String punto_id,String es_adicional){
		this._id = id;
		this._evento_id = evento_id;
		this._usuario_id = usuario_id;
		this._notified = notified;
		this._confirmed = confirmed;
		this._checkout = checkout;
		this._checkin = checkin;
		this._checkout_fecha_hora = checkout_fecha_hora;
		this._checkin_fecha_hora = checkin_fecha_hora;
		this._accion = accion;
		this._punto_id = punto_id;
		this.es_adicional=es_adicional;
	}
	
	
	
	public String getEs_adicional() {
		return es_adicional;
	}
	public void setEs_adicional(String es_adicional) {
		this.es_adicional = es_adicional;
	}
	/**
	 * Accessor names follow the field name, so the point identifier is read with get_punto_id and
	 * written with set_punto_id.
	 */
	public String get_punto_id() {
		return _punto_id;
	}

	public void set_punto_id(String _punto_id) {
		this._punto_id = _punto_id;
	}

	public String getId(){
		return _id;
	}
	public void setId(String id){
		this._id = id;
	}
	public String getEventoId(){
		return _evento_id;
	}
	public void setEventoId(String evento_id){
		this._evento_id = evento_id;
	}
	public String getUsuarioId(){
		return _usuario_id;
	}
	public void setUsuarioId(String usuario_id){
		this._usuario_id = usuario_id;
	}
	public String getNotified(){
		return _notified;
	} 
	public void setNotified(String notified){
		this._notified = notified;
	}
	public String getConfirmed(){
		return _confirmed;
	}
	public void setConfirmed(String confirmed){
		this._confirmed = confirmed;
	}
	public String getCheckOut(){
		return _checkout;
	}
	public void setCheckOut(String checkout){
		this._checkout = checkout;
	}	
	public String getCheckIn(){
		return _checkin;
	}
	public void setCheckIn(String checkin){
		this._checkin = checkin;
	}	
	public String getCheckOutFechaHora(){
		return _checkout_fecha_hora;
	}
	public void setCheckOutFechaHora(String checkout_fecha_hora){
		this._checkout_fecha_hora = checkout_fecha_hora;
	}
	public String getCheckInFechaHora(){
		return _checkin_fecha_hora;
	}
	public void setCheckInFechaHora(String checkin_fecha_hora){
		this._checkin_fecha_hora = checkin_fecha_hora;
	}
	
	public String getAccion(){
		return _accion;
	}
	/**
	 * The parameter has the same name as the field, so this. is required for the assignment to
	 * reach the field.
	 */
	public void setAccion(String _accion){
		this._accion = _accion;
	}
}
