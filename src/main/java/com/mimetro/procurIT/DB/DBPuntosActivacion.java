/*
 * Value holder filled once through its constructor; with no setters, its fields change only
 * through package access within DB. Every value, including the date and the finished flag, is kept
 * as text.
 */
package com.mimetro.procurIT.DB;

/**
 * Activation point (point of sale) of a special event (tbl_puntos_activacion); finalizado "1"
 * marks it finished.
 */
public class DBPuntosActivacion {

	String _id;
	String _descripcion;
	String _eventoId;
	String _fecha;
	String _finalizado;

	public DBPuntosActivacion(String id, String descripcion, String eventoId, String fecha, String finalizado){
		this._id = id;
		this._descripcion = descripcion;
		this._eventoId = eventoId;
		this._fecha = fecha;
		this._finalizado = finalizado;
	}

	public  String getId() {
		return _id;
	}

	public  String getDescripcion() {
		return _descripcion;
	}

	public  String getEventoId() {
		return _eventoId;
	}

	public  String getFecha() {
		return _fecha;
	}

	public  String getFinalizado() {
		return _finalizado;
	}

}
