package com.mimetro.procurIT.DB;

/**
 * Plain holder for one image row. The ids are Integer, so they read null until set, and the date
 * and time are kept as text with no format check.
 */
public class DBImagenes {
    Integer _id;
    Integer _respuesta_id;
    byte[] _imagen;
    String _estatus;
    String _ruta_imagen;
    String _fecha_hora;
    // Empty constructor
    public DBImagenes(){
    }
    // constructor

    public DBImagenes(Integer _id, Integer _respuesta_id, byte[] _imagen, String _estatus, String _ruta_imagen, String _fecha_hora) {
        this._id = _id;
        this._respuesta_id = _respuesta_id;
        // Keeps the caller's array itself, not a copy, so later changes to that array show here
        // too.
        this._imagen = _imagen;
        this._estatus = _estatus;
        this._ruta_imagen = _ruta_imagen;
        this._fecha_hora = _fecha_hora;
    }



    // getting ID
    public Integer getId(){
        return this._id;
    }

    // setting id
    public void setId(Integer id){
        this._id = id;
    }

    // getting respuesta_id
    public Integer getRespuestaId(){
        return this._respuesta_id;
    }

    // setting respuesta_id
    public void setRespuestaId(Integer respuesta_id){
        this._respuesta_id = respuesta_id;
    }
    // getting imagen
    public byte[] getImagen(){
        // Returns the stored array itself, so writing into it changes this object.
        return this._imagen;
    }

    // setting imagen
    public void setImagen(byte[] imagen){
        this._imagen = imagen;
    }

    //getting estatus
    public String getEstatus() {
        return _estatus;
    }

    // setting estatus
    public void setEstatus(String _estatus) {
        this._estatus = _estatus;
    }

    //getting ruta de imagen;
    public String getRutaImagen() {
        return _ruta_imagen;
    }

    //setting ruta de imagen
    public void setRutaImagen(String _ruta_imagen) {
        this._ruta_imagen = _ruta_imagen;
    }

    //getting fecha y hora
    public String getFechaHora() {
        return _fecha_hora;
    }

    //setting fecha y hora
    public void setFechaHora(String _fecha_hora) {
        this._fecha_hora = _fecha_hora;
    }





}
