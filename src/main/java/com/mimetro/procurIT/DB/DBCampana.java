/*
 * Holds one campaign record as fifteen text fields, filled either all at once through the full
 * constructor or one at a time through the setters after the empty constructor. Every value,
 * including identifiers and counts, is kept as a String, and nothing here parses, validates or
 * checks it. The form and client identifiers are plain strings, not references to other objects.
 */
package com.mimetro.procurIT.DB;

public class DBCampana {

	/**
	 * Fields have package access, so other classes in this package can read or overwrite them
	 * directly without going through the setters.
	 */
	String _id;
	String _nombre;
	String _formulario_id;
	String _marca;
	String _empaque;
	String _target;
	String _vigencia;
	String _coreidea;
	String _mecanica;
	String _perfil_equipo;
	String _puntos_activacion;
	String _impactos_totales;
	String _cantidad_puntos;
	String _impactos_punto;
	String _cliente_id;
	
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public DBCampana(){
		
	}
	
	/**
	 * All fifteen arguments are positional Strings, so the compiler cannot catch two swapped
	 * values. Callers must pass them in the order of the assignments below, which follows the
	 * field declarations.
	 */
	public DBCampana(String id, String nombre, String formulario_id, String marca, String empaque,
			String target, String vigencia, String coreidea, String mecanica, String perfil_equipo,
			String puntos_activacion, String impactos_totales, String cantidad_puntos, String impactos_punto, 
			String cliente_id){
		this._id = id;
		this._nombre = nombre;
		this._formulario_id = formulario_id;
		this._marca = marca;
		this._empaque = empaque;
		this._target = target;
		this._vigencia = vigencia;
		this._coreidea = coreidea;
		this._mecanica = mecanica;
		this._perfil_equipo = perfil_equipo;
		this._puntos_activacion = puntos_activacion;
		this._impactos_totales = impactos_totales;
		this._cantidad_puntos = cantidad_puntos;
		this._impactos_punto = impactos_punto;
		this._cliente_id = cliente_id;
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
	public String getFormularioId(){
		return _formulario_id;
	}
	public void setFormularioId(String formulariId){
		this._formulario_id = formulariId;
	}
	public String getMarca(){
		return _marca;
	}
	public void setMarca(String marca){
		this._marca = marca;
	}
	public String getEmpaque(){
		return _empaque;
	}
	public void setEmpaque(String empaque){
		this._empaque = empaque;
	}
	public String getTarget(){
		return _target;
	}
	public void setTarget(String target){
		this._target = target;
	}
	public String getVigencia(){
		return _vigencia;
	}
	public void setVigencia(String vigencia){
		this._vigencia = vigencia;
	}	
	public String getCoreidea(){
		return _coreidea;
	}
	public void setCoreidea(String coreidea){
		this._coreidea = coreidea;
	}	
	public String getMecanica(){
		return _mecanica;
	}
	public void setMecanica(String mecanica){
		this._mecanica = mecanica;
	}
	public String getPerfilEquipo(){
		return _perfil_equipo;
	}
	public void setPerfilEquipo(String perfil_equipo){
		this._perfil_equipo = perfil_equipo;
	}
	public String getPuntosActivacion(){
		return _puntos_activacion;
	}
	public void setPuntosActivacion(String puntos_activacion){
		this._puntos_activacion = puntos_activacion;
	}	
	public String getImpactosTotales(){
		return _impactos_totales;
	}
	public void setImpactosTotales(String impactos_totales){
		this._impactos_totales = impactos_totales;
	}	
	/**
	 * The count comes back as the text it was stored as. Callers that need a number must parse it
	 * themselves and handle null or non-numeric text.
	 */
	public String getCantidadPuntos(){
		return _cantidad_puntos;
	}
	public void setCantidadPuntos(String cantidad_puntos){
		this._cantidad_puntos = cantidad_puntos;
	}
	public String getImpactosPunto(){
		return _impactos_punto;
	}
	public void setImpactosPunto(String impactos_punto){
		this._impactos_punto = impactos_punto;
	}
	public String getClienteId(){
		return _cliente_id;
	}
	public void setClienteId(String cliente_id){
		this._cliente_id = cliente_id;
	}	
}
