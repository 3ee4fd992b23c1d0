/*
 * Holds one element of a campaign: an identifier, a name, a description, raw image bytes and the
 * identifier of its campaign, the last held as a string rather than an object reference.
 */
package com.mimetro.procurIT.DB;

public class DBCampanaElemento {
	
	String _id;
	String _nombre;
	String _descripcion;
	byte[] _dataImagen;
	String _campanaId;

	
	public DBCampanaElemento(){
		
	}
	
	public DBCampanaElemento(String id, String nombre, String descripcion, byte[] dataImagen, String campanaId){
		this._id = id;
		this._nombre = nombre;
		this._descripcion = descripcion;
		this._dataImagen = dataImagen;
		this._campanaId = campanaId;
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
	
	public  String getDescripcion() {
		return _descripcion;
	}

	public  void setDescripcion(String descripcion) {
		this._descripcion = descripcion;
	}
	
	/**
	 * Returns the same array that was stored, not a copy, so writing into it changes this object's
	 * image data. The setter likewise keeps the caller's array as given.
	 */
	public byte[] getDataImagen(){
		return _dataImagen;
	}
	public void setDataImagen(byte[] dataImagen){
		this._dataImagen = dataImagen;
	}
	
	public String getCampanaId(){
		return _campanaId;
	}
	public void setCampanaId(String campanaId){
		this._campanaId = campanaId;
	}

}
