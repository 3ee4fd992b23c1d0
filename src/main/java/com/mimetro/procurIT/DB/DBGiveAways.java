/*
 * Plain holder for one give-away row: every value, the quantity included, is a string, so nothing
 * is parsed here.
 */
package com.mimetro.procurIT.DB;

/**
 * Promotional item of an event (tbl_giveaways), with the quantity the promoter hands out.
 */
public class DBGiveAways {

	String _id;
	String _eventoId;
	String _nombre;
	String _cantidad;

	/**
	 * Fields left unset stay null; the event id has no setter, so on this path it stays null.
	 */
	public DBGiveAways(){

	}

	public DBGiveAways(String id, String eventoId, String nombre, String cantidad){
		this._id = id;
		this._eventoId = eventoId;
		this._nombre = nombre;
		this._cantidad = cantidad;
	}

	public  String getId() {
		return _id;
	}

	public  void setId(String id) {
		this._id = id;
	}

	public  String getEventoId() {
		return _eventoId;
	}

	public  String getNombre() {
		return _nombre;
	}

	public  void setNombre(String nombre) {
		this._nombre = nombre;
	}

	public  String getCantidad() {
		return _cantidad;
	}

	public  void setCantidad(String cantidad) {
		this._cantidad = cantidad;
	}

}
