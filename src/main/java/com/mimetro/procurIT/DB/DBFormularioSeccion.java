/*
 * Holds one row that ties a section to a form, as three strings: the row's own id, the section id
 * and the form id.
 */
package com.mimetro.procurIT.DB;

public class DBFormularioSeccion {

	String _id;
	String _seccion_id;
	String _formulario_id;
	
	public DBFormularioSeccion(){
		
	}
	
	/**
	 * The section id comes before the form id. Both are strings, so the order must match exactly.
	 */
	public DBFormularioSeccion(String id, String seccion_id, String formulario_id){
		this._id = id;
		this._seccion_id = seccion_id;
		this._formulario_id = formulario_id;
	}
	
	public String getId(){
		return _id;
	}
	public void setId(String id){
		this._id = id;
	}
	public String getSeccionId(){
		return _seccion_id;		
	}
	public void setSeccionId(String seccion_id){
		this._seccion_id = seccion_id;
	}
	public String getFormularioId(){
		return _formulario_id;
	}
	public void setFormularioId(String formulario_id){
		this._formulario_id = formulario_id;
	}
}
