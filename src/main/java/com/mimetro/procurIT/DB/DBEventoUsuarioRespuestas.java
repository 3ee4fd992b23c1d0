/*
 * Holds one answer given to a question within an event-user record. Each kind of value has its own
 * string slot: text, integer, boolean, float, time, date, date-time and generic data. It also
 * stores the answer text, the question type, optional image bytes, a path, a status, comments and
 * a save-or-update marker. Nothing here decides which slot matters or checks that only one is
 * filled. The nineteen-argument constructor sets every field; the empty one leaves all of them
 * null.
 */
package com.mimetro.procurIT.DB;

public class DBEventoUsuarioRespuestas {

	/**
	 * This is an Integer, while the question and event-user keys are strings. It is null after the
	 * empty constructor.
	 */
	Integer _id;
	String _pregunta_id;
	String _texto;
	/**
	 * Numeric and boolean answers are stored as text too, so parsing and range checks happen
	 * wherever they are read, not here.
	 */
	String _entero;
	String _bolean;
	String _floatt;
	String _time;
	String _date;
	String _datetime;
	String _data;
	String _evento_usuario_id;
	String _saveorupdate;
	String _respuesta;
	String _tipo_pregunta;
	byte[] _imagen;
	String _fecha_hora;
	String _estatus;
	String _ruta;
	String _comentarios;
	public DBEventoUsuarioRespuestas(){
		
	}
	
	/**
	 * Arguments are positional. The typed answer slots run texto, entero, bolean, floatt, time,
	 * date, datetime, data in that order. The byte array comes fifteenth, between the question
	 * type and the date-time.
	 */
	public DBEventoUsuarioRespuestas(Integer id, String pregunta_id, String texto, String entero, String bolean, 
			String floatt, String time, String date, String datetime, String data, String evento_usuario_id, 
			String saveorupdate, String respuesta, String tipo_pregunta, byte[] imagen, String fecha_hora,
			String estatus, String ruta, String comentarios){
		this._id = id;
		this._pregunta_id = pregunta_id;
		this._texto = texto;
		this._entero = entero;
		this._bolean = bolean;
		this._floatt = floatt;
		this._time = time;
		this._date = date;
		this._datetime = datetime;
		this._data = data;
		this._evento_usuario_id = evento_usuario_id;
		this._saveorupdate = saveorupdate;
		this._respuesta = respuesta;
		this._tipo_pregunta = tipo_pregunta;
		this._imagen = imagen;
		this._fecha_hora = fecha_hora;
		this._estatus = estatus;
		this._ruta = ruta;
		this._comentarios = comentarios;
	}
	
	/**
	 * The path and comments accessors use underscore-style names (get_ruta, set_ruta,
	 * get_comentarios, set_comentarios), unlike the rest of the class.
	 */
	public String get_ruta() {
		return _ruta;
	}

	public void set_ruta(String ruta) {
		this._ruta = ruta;
	}

	public  Integer getId() {
		return _id;
	}
	public  void setId(Integer id) {
		this._id = id;
	}
	public String getPreguntaId(){
		return _pregunta_id;
	}
	public void setPreguntaId(String pregunta_id){
		this._pregunta_id = pregunta_id;
	}
	public String getTexto(){
		return _texto;
	}
	public void setTexto(String texto){
		this._texto = texto;
	}
	public String getEntero(){
		return _entero;
	}
	public void setEntero(String entero){
		this._entero = entero;
	}
	public String getBolean(){
		return _bolean;
	}
	public void setBolean(String bolean){
		this._bolean = bolean;
	}
	public String getFloatt(){
		return _floatt;
	}
	public void setFloatt(String floatt){
		this._floatt = floatt;
	}
	public String getTime(){
		return _time;
	}
	public void setTime(String time){
		this._time = time;
	}
	public String getDate(){
		return _date;
	}
	public void setDate(String date){
		this._date = date;
	}
	public String getDateTime(){
		return _datetime;
	}
	public void setDateTime(String datetime){
		this._datetime = datetime;
	}
	public String getData(){
		return _data;
	}
	public void setData(String data){
		this._data = data;
	}
	public String getEventoUsuarioId(){
		return _evento_usuario_id;
	}
	public void setEventoUsuarioId(String evento_usuario_id){
		this._evento_usuario_id = evento_usuario_id;
	}
	public String getSaveOrUpdate(){
		return _saveorupdate;
	}
	public void setSaveOrUpdate(String saveorupdate){
		this._saveorupdate = saveorupdate;
	}
	public String getRespuesta(){
		return _respuesta;
	}
	public void setRespuesta(String respuesta){
		this._respuesta = respuesta;
	}
	public String getTipoPregunta(){
		return _tipo_pregunta;
	}
	public void setTipoPregunta(String tipo_pregunta){
		this._tipo_pregunta = tipo_pregunta;
	}
	/**
	 * Returns the stored array itself, not a copy. The setter keeps the caller's array, so later
	 * changes to it show through this object.
	 */
	public byte[] getImagen(){
		return _imagen;
	}
	public void setImagen(byte[] _imagen){
		this._imagen = _imagen;
	}
	public String getFechaHora(){
		return _fecha_hora;
	}
	public void setFechaHora(String fecha_hora){
		this._fecha_hora = fecha_hora;
	}
	
	public String getEstatus(){
		return _estatus;
	}
	public void setEstatus(String estatus){
		this._estatus = estatus;
	}
	
	public String get_comentarios() {
		return _comentarios;
	}

	public void set_comentarios(String _comentarios) {
		this._comentarios = _comentarios;
	}
	
}
