/*
 * Holds one row that ties a form to a campaign and an event type, with an Integer id and the three
 * keys as strings.
 */
package com.mimetro.procurIT.DB;

public class DBFormularioCampana {

	/**
	 * This is an Integer and can be null, while the linked keys are strings.
	 */
	Integer _id;
	String _formulario_id;
	String _campana_id;
	String _evento_tipo_id;
	
	public DBFormularioCampana(){
		
	}
	
	/**
	 * The argument order is id, form, campaign, event type. The three string keys can be swapped
	 * without a compile error.
	 */
	public DBFormularioCampana(Integer id, String formulario_id, String campana_id, String evento_tipo_id){
		this._id = id;
		this._formulario_id = formulario_id;
		this._campana_id = campana_id;
		this._evento_tipo_id = evento_tipo_id;		
	}

	public  Integer getId() {
		return _id;
	}
	public  void setId(Integer id) {
		this._id = id;
	}
	public String getFormularioId(){
		return _formulario_id;
	}
	public void setFormularioId(String formulario_id){
		this._formulario_id = formulario_id;
	}
	public String getCampanaId(){
		return _campana_id;
	}
	public void setCampanaId(String campana_id){
		this._campana_id = campana_id;
	}
	public String getEventoTipoId(){
		return _evento_tipo_id;
	}
	public void setEventoTipoId(String evento_tipo_id){
		this._evento_tipo_id = evento_tipo_id;
	}		
}
