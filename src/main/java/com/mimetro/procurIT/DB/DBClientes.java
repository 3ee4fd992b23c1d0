/*
 * Holds one client record: a numeric identifier, a name, two image path strings and two parameter
 * strings. It is filled by the six-argument constructor or by the setters.
 */
package com.mimetro.procurIT.DB;

public class DBClientes {

	/**
	 * This is an Integer rather than an int, so an unset id reads back as null instead of 0.
	 */
	Integer _id;
	String _nombre;
	String _ruta_logo;
	String _ruta_logo_thumbnail;
	/**
	 * These two fields lack the leading underscore used by the others. Code in this package that
	 * reaches fields directly must use these exact names.
	 */
	String registrarAdicionalesParam;
	String labelEventoParam;
	
	public DBClientes(){
		
	}
	/**
	 * Assigns all six fields. The last two parameter names equal their field names, so the this.
	 * prefix is what makes those assignments reach the fields and not the parameters.
	 */
	public DBClientes(Integer id, String nombre, String ruta_logo, String ruta_logo_thumbnail,String registrarAdicionalesParam,String labelEventoParam){
		this._id = id;
		this._nombre = nombre;
		this._ruta_logo = ruta_logo;
		this._ruta_logo_thumbnail = ruta_logo_thumbnail;
		this.registrarAdicionalesParam=registrarAdicionalesParam;
		this.labelEventoParam=labelEventoParam;
	}
	
	
	
	public  String getRegistrarAdicionalesParam() {
		return registrarAdicionalesParam;
	}
	public  void setRegistrarAdicionalesParam(String registrarAdicionalesParam) {
		this.registrarAdicionalesParam = registrarAdicionalesParam;
	}
	
	public  String getLabelEventoParam() {
		return labelEventoParam;
	}
	public  void setLabelEventoParam(String labelEventoParam) {
		this.labelEventoParam = labelEventoParam;
	}
	
	
	public  Integer getId() {
		return _id;
	}
	public  void setId(Integer id) {
		this._id = id;
	}
	public  String getNombre() {
		return _nombre;
	}
	public  void setNombre(String nombre) {
		this._nombre = nombre;
	}
	public String getRutaLogo(){
		return _ruta_logo;
	}
	public void setRutaLogo(String ruta_logo){
		this._ruta_logo = ruta_logo;
	}
	public String getRutaLogoThumbnail(){
		return _ruta_logo_thumbnail;
	}
	public void setRutaLogoThumbnail(String ruta_logo_thumbnail){
		this._ruta_logo_thumbnail = ruta_logo_thumbnail;
	}
}
