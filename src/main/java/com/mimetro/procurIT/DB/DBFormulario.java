/*
 * Holds one form record as strings: an identifier, a name, creation and modification dates, a
 * status identifier and a type identifier.
 */
package com.mimetro.procurIT.DB;

public class DBFormulario {

	String _id;
	String _nombre;
	/**
	 * Dates are kept as text in whatever format was supplied. Nothing here parses them or checks
	 * that the modification date is not earlier than the creation date.
	 */
	String _fecha_creado;
	String _fecha_modificado;
	String _formulario_estatus_id;
	String _formulario_tipo_id;
	
	public DBFormulario(){
		
	}
	
	/**
	 * Takes six positional strings in field order. The creation date comes before the modification
	 * date, and the status identifier comes before the type identifier.
	 */
	public DBFormulario(String id, String nombre, String fecha_creado, String fecha_modificado,
			String formulario_estatus_id, String formulario_tipo_id){
		this._id = id;
		this._nombre = nombre;
		this._fecha_creado = fecha_creado;
		this._fecha_modificado = fecha_modificado;
		this._formulario_estatus_id = formulario_estatus_id;
		this._formulario_tipo_id = formulario_tipo_id;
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
	public String getFechaCreado(){
		return _fecha_creado;
	}
	public void setFechaCreado(String fecha_creado){
		this._fecha_creado = fecha_creado;
	}
	public String getFechaModificado(){
		return _fecha_modificado;
	}
	public void setFechaModificado(String fecha_modificado){
		this._fecha_modificado = fecha_modificado;
	}
	public String getFormularioEstatusId(){
		return _formulario_estatus_id;
	}
	public void setFormularioEstatusId(String formulario_estatus_id){
		this._formulario_estatus_id = formulario_estatus_id;
	}
	public String getFormularioTipoId(){
		return _formulario_tipo_id;
	}
	public void setFormularioTipoId(String formulario_tipo_id){
		this._formulario_tipo_id = formulario_tipo_id;
	}
}
