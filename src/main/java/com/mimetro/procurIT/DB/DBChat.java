/*
 * Holds the summary of one chat: its key, name, date-time text, event number, last text and a
 * status.
 */
package com.mimetro.procurIT.DB;

public class DBChat {
	
	String _ultimoTexto;
	String _fecha_hora;
	/**
	 * This is a primitive int, so it reads 0 after the empty constructor, while the other fields
	 * read null.
	 */
	int _id_evento;
	String _key_chat;
	String _nombre;
	Long _estatus;
	
	public DBChat(){
		
	}
	
	/**
	 * Sets only the date-time, event number and name, leaving the last text, key and status null.
	 * The Integer argument is unboxed into an int field, so passing null throws
	 * NullPointerException.
	 */
	public DBChat(String fecha_hora, Integer id_evento, String nombre){
		
		this._fecha_hora = fecha_hora;
		this._id_evento = id_evento;
		this._nombre = nombre;
	}
	
	public String getUltimoTexto(){
		return _ultimoTexto;
	}
	public void setUltimoTexto(String ultimoTexto){
		this._ultimoTexto = ultimoTexto;
	}
	public String getFechaHora(){
		return _fecha_hora;
	}
	public void setFechaHora(String fecha_hora){
		this._fecha_hora = fecha_hora;
	}
 
	public int getIdEvento(){
		return _id_evento;
	}
	public void setIdEvento(int id_evento){
		this._id_evento = id_evento;
	}
	
	
	public String getKeyChat(){
		return _key_chat;
	}
	
	public void setKeyChat(String key_chat){
		this._key_chat = key_chat;
	}
	public String getNombre(){
		return _nombre;
	}
	public void setNombre(String nombre){
		this._nombre = nombre;
	}
	
	public Long getestatus(){
		return _estatus;
	}
	public void setestatus(Long estatus){
		this._estatus = estatus;
	}
}
