/*
 * Holds one event record, all as strings stored as given. It has identifiers for the event's type,
 * campaign, state, status and form, plus a name, a date, coordinates, check-in and check-out
 * values, a special-type value and the campaign name. It can also hold an activation point, a note
 * and an additional flag. The fourteen-argument constructor leaves those last three null, while
 * the seventeen-argument one sets them. Neither constructor sets the form name, which is filled
 * only through setNombreFormulario.
 */
package com.mimetro.procurIT.DB;

public class DBEventos {
	
	String _id;
	String _nombre;
	String _fecha;
	String _evento_tipo_id;
	String _campana_id;
	String _estado_id;
	String _evento_estatus_id;
	String _latitud;
    String _longitud;
    String _formulario_id;
    String _nombreCampana;
    /**
     * Not assigned by either constructor, so it reads null until setNombreFormulario is called.
     */
    String _nombreFormulario;
    String _evento_tipo_especial;
    String _evento_checkin;
    String _evento_checkout;
    /**
     * These three fields lack the underscore prefix. They are set only by the longer constructor
     * or by their setters.
     */
    String punto_activacion_id;
    String evento_nota;
    String es_adicional;

	public DBEventos(){
		
	}
	
	/**
	 * After this shorter constructor, getPuntoActivacionId, getEventoNota, getEs_adicional and
	 * getNombreFormulario all return null. Latitude comes before longitude in its arguments.
	 */
	public DBEventos(String id, String nombre, String fecha, String evento_tipo_id,String campana_id, 
			String estado_id, String evento_estatus_id,String latitud, String longitud, 
			String formulario_id,  String nombreCampana, String _evento_tipo_especial, 
			String _evento_checkin,String _evento_checkout){
		
		this._id = id;
		this._nombre = nombre;
		this._fecha = fecha;
		this._evento_tipo_id = evento_tipo_id;
		this._campana_id = campana_id;
		this._estado_id = estado_id;
		this._evento_estatus_id = evento_estatus_id;
		this._latitud = latitud;
		this._longitud = longitud;
		this._formulario_id = formulario_id;
		this._nombreCampana = nombreCampana;
		// These parameter names carry the same underscore as the fields. Without this., the three
		// lines would assign each parameter to itself and leave the fields null.
		this._evento_tipo_especial = _evento_tipo_especial;
		this._evento_checkin = _evento_checkin;
		this._evento_checkout = _evento_checkout;
	}
	/**
	 * Takes the same first fourteen arguments in the same order as the shorter constructor, then
	 * the activation point id, the note and the additional flag. It repeats those fourteen
	 * assignments instead of delegating, so a change to one constructor must be copied to the
	 * other.
	 */
	public DBEventos(String id, String nombre, String fecha, String evento_tipo_id,String campana_id, 
			String estado_id, String evento_estatus_id,String latitud, String longitud, 
			String formulario_id,  String nombreCampana, String _evento_tipo_especial, 
			String _evento_checkin,String _evento_checkout, String punto_activacion_id,String evento_nota,
			String es_adicional){
		
		this._id = id;
		this._nombre = nombre;
		this._fecha = fecha;
		this._evento_tipo_id = evento_tipo_id;
		this._campana_id = campana_id;
		this._estado_id = estado_id;
		this._evento_estatus_id = evento_estatus_id;
		this._latitud = latitud;
		this._longitud = longitud;
		this._formulario_id = formulario_id;
		this._nombreCampana = nombreCampana;
		this._evento_tipo_especial = _evento_tipo_especial;
		this._evento_checkin = _evento_checkin;
		this._evento_checkout = _evento_checkout;
		this.punto_activacion_id =punto_activacion_id;
		this.evento_nota=evento_nota;
		this.es_adicional=es_adicional;
	}
	
	
	/**
	 * Accessors for the additional flag are named after the field, unlike the camel-case names
	 * used for the rest.
	 */
	public  String getEs_adicional() {
		return es_adicional;
	}
	public  void setEs_adicional(String es_adicional) {
		this.es_adicional = es_adicional;
	}
	public  String getEventoNota() {
		return evento_nota;
	}
	public  void setEventoNota(String evento_nota) {
		this.evento_nota = evento_nota;
	}
	public  String getPuntoActivacionId() {
		return punto_activacion_id;
	}
	public  void setPuntoActivacionId(String punto_activacion_id) {
		this.punto_activacion_id = punto_activacion_id;
	}
	public  String getId() {
		return _id;
	}
	public  void setId(String id) {
		this._id = id;
	}
	public  String getNombre() {
		return _nombre;
	}
	public  void setNombre(String nombre) {
		this._nombre = nombre;
	}
	public  String getFecha() {
		return _fecha;
	}
	public  void setFecha(String fecha) {
		this._fecha = fecha;
	}
	public  String getEventoTipoId() {
		return _evento_tipo_id;
	}
	public  void setEventoTipoId(String evento_tipo_id) {
		this._evento_tipo_id = evento_tipo_id;
	}
	public  String getCampanaId() {
		return _campana_id;
	}
	public  void setCampanaId(String campana_id) {
		this._campana_id = campana_id;
	}
	public  String getEstadoId() {
		return _estado_id;
	}
	public  void setEstadoId(String estado_id) {
		this._estado_id = estado_id;
	}
	public  String getEventoEstatusId() {
		return _evento_estatus_id;
	}
	public  void setEventoEstatusId(String evento_estatus_id) {
		this._evento_estatus_id = evento_estatus_id;
	}
	public  String getLatitud() {
		return _latitud;
	}
	public  void setLatitud(String latitud) {
		this._latitud = latitud;
	}
	public  String getLongitud() {
		return _longitud;
	}
	public  void setLongitud(String longitud) {
		this._longitud = longitud;
	}
	public  String getFormularioId() {
		return _formulario_id;
	}
	public  void setFormularioId(String formulario_id) {
		this._formulario_id = formulario_id;
	}
	public  String getNombreCampana() {
		return _nombreCampana;
	}
	public  void setNombreCampana(String nombreCampana) {
		this._nombreCampana = nombreCampana;
	}
	
	public String getNombreFormulario(){
		return _nombreFormulario;
	}
	public void setNombreFormulario(String nombreFormulario){
		this._nombreFormulario = nombreFormulario;
	}
	
	public String getEventoTipoEspecial(){
		return _evento_tipo_especial;
	}
	public void setEventoTipoEspecial(String eventoTipoEspecial){
		this._evento_tipo_especial = eventoTipoEspecial;
	}
	public String getEventoCheckin(){
		return _evento_checkin;
	}
	public void setEventoCheckin(String eventoCheckin){
		this._evento_checkin = eventoCheckin;
	}
	public String getEventoCheckout(){
		return _evento_checkout;
	}
	public void setEventoCheckout(String eventocheckout){
		this._evento_checkout = eventocheckout;
	}
}
