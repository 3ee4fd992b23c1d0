/*
 * Holds one notification record: a numeric id, the message text, its status and creation-date
 * string, a category and entity name, plus ids linking it to a client, event, campaign, form and
 * user. Every field except the id is a String, so ids and dates are neither parsed nor checked
 * here. Values come in through the eleven-argument constructor or the setters, and the getters
 * return them unchanged.
 */
package com.mimetro.procurIT.DB;

public class DBNotificaciones {
    /**
     * This is a boxed Integer, so after the empty constructor it stays null until setId is called,
     * rather than defaulting to zero.
     */
    Integer _id;
    String _mensaje;
    String _cliente_id;
    String _categoria;
    String _fecha_creacion;
    String _entidad_nombre;
    String _evento_id;
    String _campana_id;
    String _formulario_id;
    String _usuario_id;
    String _estatus;


    // Empty constructor
    public DBNotificaciones(){
    }
    // constructor


    public DBNotificaciones(Integer _id, String _mensaje, String _cliente_id, String _categoria, String _fecha_creacion, String _entidad_nombre, String _evento_id, String _campana_id, String _formulario_id, String _usuario_id, String _estatus) {
        // Arguments are assigned in declaration order. All but the first are Strings, so passing
        // two ids in swapped positions still compiles and only shows up when the values are read
        // back.
        this._id = _id;
        this._mensaje = _mensaje;
        this._cliente_id = _cliente_id;
        this._categoria = _categoria;
        this._fecha_creacion = _fecha_creacion;
        this._entidad_nombre = _entidad_nombre;
        this._evento_id = _evento_id;
        this._campana_id = _campana_id;
        this._formulario_id = _formulario_id;
        this._usuario_id = _usuario_id;
        this._estatus = _estatus;
    }

    // getting ID
    public Integer getId(){
        return this._id;
    }

    // setting id
    public void setId(Integer id){
        this._id = id;
    }

    //getting mensaje
    public String getMensaje(){
        return this._mensaje;
    }

    //setting mensaje
    public void setMensaje(String mensaje){
        this._mensaje = mensaje;
    }


    // getting cliente_id
    public String getClienteId(){
        return this._cliente_id;
    }

    // setting cliente_id
    public void setClienteId(String cliente_id){
        this._cliente_id = cliente_id;
    }

    //getting categoria
    public String getCategoria() {
        return _categoria;
    }

    //setting categoria
    public void setCategoria(String categoria) {
        // From here on the setters assign without this. because their parameter names lack the
        // leading underscore of the fields, so there is no shadowing.
        _categoria = categoria;
    }

    //getting fecha_creacion
    public String getFechaCreacion() {
        return _fecha_creacion;
    }

    //setting fecha_creacion
    public void setFechaCreacion(String fecha_creacion) {
        _fecha_creacion = fecha_creacion;
    }

    //getting entidad_nombre
    public String getEntidadNombre() {
        return _entidad_nombre;
    }
    //setting entidad_nombre
    public void setEntidadNombre(String entidad_nombre) {
        _entidad_nombre = entidad_nombre;
    }

    //getting evento_id
    public String getEventoId() {
        return _evento_id;
    }

    //setting evento_id
    public void setEventoId(String evento_id) {
        _evento_id = evento_id;
    }

    //getting campana_id
    public String getCampanaId() {
        return _campana_id;
    }

    //setting campana_Id
    public void setCampanaId(String campana_id) {
        _campana_id = campana_id;
    }

    //getting formulario_id
    public String getFormularioId() {
        return _formulario_id;
    }

    //setting formulario_id
    public void setFormularioId(String formulario_id) {
        _formulario_id = formulario_id;
    }

    //getting usuario_id
    public String getUsuarioId() {
        return _usuario_id;
    }

    //setting usuario_id
    public void setUsuarioId(String usuario_id) {
        _usuario_id = usuario_id;
    }

    //getting estatus
    public String getEstatus() {
        return _estatus;
    }

    //setting estatus
    public void setEstatus(String estatus) {
        _estatus = estatus;
    }

}
