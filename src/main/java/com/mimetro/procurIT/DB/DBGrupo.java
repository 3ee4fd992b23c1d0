/*
 * Holds one question group as strings: its identifier, name, section identifier, a totalizable
 * flag, a totalization type and a question type identifier.
 */
package com.mimetro.procurIT.DB;

public class DBGrupo {
	
	String _id;
	String _nombre;
	String _seccion_id;
	/**
	 * The totalizable flag is a string, not a boolean. The code that fills it decides which values
	 * mean yes or no, and nothing here reads it together with the totalization type.
	 */
	String _totalizable;
	String _tipo_totalizacion;
	String _pregunta_tipo_id;
	
	public DBGrupo(){
		
	}

	public DBGrupo(String id, String nombre, String seccion_id, String totalizable, String tipo_totalizacion, 
			String pregunta_tipo_id){
		this._id = id;
		this._nombre = nombre;
		this._seccion_id = seccion_id;
		this._totalizable = totalizable;
		this._tipo_totalizacion = tipo_totalizacion;
		this._pregunta_tipo_id = pregunta_tipo_id; 
	}
	
	/**
	 * These accessors use this. explicitly but behave the same as plain field access.
	 */
	public String getId(){
		return this._id;
	}
	public void setId(String id){
		this._id = id;
	}
	public String getNombre(){
		return this._nombre;
	}
	public void setNombre(String nombre){
		this._nombre = nombre;
	}
	public String getSeccionId(){
		return this._seccion_id;
	}
	public void setSeccionId(String seccion_id){
		this._seccion_id = seccion_id;
	}
	public String getTotalizable(){
		return this._totalizable;
	}
	public void setTotalizable(String totalizable){
		this._totalizable = totalizable;
	}
	public String getTipoTotalizacion(){
		return this._tipo_totalizacion;
	}
	public void setTipoTotalizacion(String tipo_totalizacion){
		this._tipo_totalizacion = tipo_totalizacion;
	}
	public String getPreguntaTipoId(){
		return this._pregunta_tipo_id;
	}
	public void setPreguntaTipoId(String pregunta_tipo_id){
		this._pregunta_tipo_id = pregunta_tipo_id;
	}	
}
