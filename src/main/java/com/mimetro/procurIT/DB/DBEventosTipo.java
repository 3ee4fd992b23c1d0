/*
 * Holds one event type as a string identifier and a name, set by the two-argument constructor or
 * by the setters.
 */
package com.mimetro.procurIT.DB;

public class DBEventosTipo {

	String _id;
	String _nombre;
	
	public DBEventosTipo(){
		
	}
	
	public DBEventosTipo(String id, String nombre){
		
		this._id = id;
		this._nombre = nombre;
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
}
