/*
 * Bean for a buyer-task row. The no-argument constructor leaves every field null, and the setters
 * fill them one at a time. Every value, including the date and the purchase number, is stored as a
 * string.
 */
package com.mimetro.procurIT.DB;

/**
 * One buyer task (tbl_comprador): a purchase to authorize (tipo_tarea "1") or to rate ("2").
 */
public class DBTareasComprador {

	String _id;
	String _nombre;
	String _fecha;
	String _numeroCompra;
	String _unidadOperativa;
	String _proveedor;
	String _tipo_tarea;

	public DBTareasComprador(){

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

	public  String getNumeroCompra() {
		return _numeroCompra;
	}

	public  void setNumeroCompra(String numeroCompra) {
		this._numeroCompra = numeroCompra;
	}

	public  String getUnidadOperativa() {
		return _unidadOperativa;
	}

	public  void setUnidadOperativa(String unidadOperativa) {
		this._unidadOperativa = unidadOperativa;
	}

	public  String getProveedor() {
		return _proveedor;
	}

	public  void setProveedor(String proveedor) {
		this._proveedor = proveedor;
	}

	/**
	 * The task kind is kept as text, and nothing here checks it, so any string is stored as given.
	 */
	public  String getTipo_tarea() {
		return _tipo_tarea;
	}

	public  void setTipo_tarea(String tipo_tarea) {
		this._tipo_tarea = tipo_tarea;
	}

}
