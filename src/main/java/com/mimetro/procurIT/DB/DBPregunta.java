/*
 * Carries one form question: its name and description, order, group and type ids, default value,
 * extra data, the answer given, required flags, a time value and an image as raw bytes or a URL.
 * Everything is a String except the list of required entries and the image bytes. The class does
 * no parsing or validation. It is filled through the seventeen-argument constructor or through the
 * empty one plus setters.
 */
package com.mimetro.procurIT.DB;

import java.util.ArrayList;

public class DBPregunta {
    String _id;
    String _nombre;
    String _descripcion;
    /**
     * Order is kept as a String; if it is compared as text, "10" sorts before "2".
     */
    String _orden;
    String _grupo_id; // grupo_id
    /**
     * This is the only field without a leading underscore, and its accessors keep that spelling as
     * getDepende_de_adicional and setDepende_de_adicional.
     */
    String depende_de_adicional;
    String _pregunta_tipo_id;
    String _valor_default;
    String _data;
    String _respuesta;
    String _obligatorio;
    /**
     * The constructor, setter and getter all store and return the list reference as given. A
     * change made through it by one holder is therefore seen by every other holder.
     */
    ArrayList<String> _arrayObligatorios;
    byte[] _imagen;
    String _tiempo;
    /**
     * Set from the constructor argument _solicitar_evidencia and read through
     * getSolicitarEvidencia, so the field name and the accessor names differ; the comment flag
     * below works the same way.
     */
    String _evidencia_obligatoria;
    String _comentario_obligatorio;
    String _imagen_url;

    // Empty constructor
    public DBPregunta(){
    }
    // constructor
    public DBPregunta(String _id, String _nombre, String _descripcion, String _orden, String _grupo_id, String _pregunta_tipo_id, String _valor_default, String _data, String _respuesta, String _obligatorio, ArrayList<String> _arrayObligatorios, byte[] _imagen, String _tiempo, String _depende_de_adicional, String _solicitar_evidencia, String _solicitar_comentario, String _imagen_url) {
            // The parameter order is not the field order: _depende_de_adicional comes after
            // _tiempo, and the two request flags and the URL follow it. Positional calls must
            // follow the parameter list, not the field list.
            this._id = _id;
            this._nombre = _nombre;
            this._descripcion = _descripcion;
            this._orden = _orden;
            this._grupo_id = _grupo_id;
            this._pregunta_tipo_id = _pregunta_tipo_id;
            this._valor_default = _valor_default;
            this._data = _data;
            this._respuesta = _respuesta;
            this._obligatorio = _obligatorio;
            this._arrayObligatorios = _arrayObligatorios;
            this._imagen = _imagen;
            this._tiempo = _tiempo;
            this.depende_de_adicional = _depende_de_adicional;
            this._evidencia_obligatoria = _solicitar_evidencia;
            this._comentario_obligatorio = _solicitar_comentario;
            this._imagen_url = _imagen_url;
    }

    // getters and setters
    public String getDepende_de_adicional() {
        return depende_de_adicional;
    }

    public void setDepende_de_adicional(String depende_de_adicional) {
        this.depende_de_adicional = depende_de_adicional;
    }

    // getting ID
    public String getId(){
        return this._id;
    }

    // setting id
    public void setId(String id){
        this._id = id;
    }

    // getting nombre
    public String getNombre(){
        return this._nombre;
    }

    // setting nombre
    public void setNombre(String nombre){
        this._nombre = nombre;
    }

    //getting descripcion
    public String getDescripcion() {
        return _descripcion;
    }
    //setting descripcion
    public void setDescripcion(String descripcion) {
        _descripcion = descripcion;
    }

    //getting orden
    public String getOrden() {
        return _orden;
    }

    //setting orden
    public void setOrden(String orden) {
        _orden = orden;
    }

    //getting grupo_id
    public String getGrupoId() {
        return _grupo_id;
    }

    //setting grupo_id
    public void setGrupoId(String grupo_id) {
        _grupo_id = grupo_id;
    }

    //getting pregunta_tipo_id
    public String getPreguntaTipoId() {
        return _pregunta_tipo_id;
    }

    //setting pregunta_tipo_id
    public void setPreguntaTipoId(String pregunta_tipo_id) {
        _pregunta_tipo_id = pregunta_tipo_id;
    }

    //getting valor_default
    public String getValorDefault() {
        return _valor_default;
    }

    //setting valor_default
    public void setValorDefault(String valor_default) {
        _valor_default = valor_default;
    }

    //getting data
    public String getData() {
        return _data;
    }

    //setting data
    public void setData(String data) {
        _data = data;
    }

    public String getRespuesta() {
        return _respuesta;
    }

    public void setRespuesta(String _respuesta) {
        this._respuesta = _respuesta;
    }

    /**
     * The getter and setter drop the final s of the field name _arrayObligatorios.
     */
    public ArrayList<String> getArrayObligatorio() {
        return _arrayObligatorios;
    }

    public void setArrayObligatorio(ArrayList<String> _arrayObligatorios) {
        this._arrayObligatorios = _arrayObligatorios;
    }

    public String getObligatorio() {
        return _obligatorio;
    }

    public void setObligatorio(String _obligatorio) {
        this._obligatorio = _obligatorio;
    }

        /**
         * Returns the stored byte array itself, so writing into it changes this question's image;
         * the result is null when no image was given.
         */
        public byte[] getImagen() {
        return _imagen;
    }

    public void setImagen(byte[] _imagen) {
        this._imagen = _imagen;
    }

    public String getTiempo() {
        return _tiempo;
    }

    public void setTiempo(String _tiempo) {
        this._tiempo = _tiempo;
    }

    public String getSolicitarEvidencia() {
        return _evidencia_obligatoria;
    }

    public void setSolicitarEvidencia(String _evidencia_obligatoria) {
        this._evidencia_obligatoria = _evidencia_obligatoria;
    }

    public String getSolicitarComentario() {
        return _comentario_obligatorio;
    }

    public void setSolicitarComentario(String _comentario_obligatorio) {
        this._comentario_obligatorio = _comentario_obligatorio;
    }

    public String getImagenUrl() {
        return _imagen_url;
    }

    public void setImagenUrl(String _imagen_url) {
        this._imagen_url = _imagen_url;
    }
}
