/*
 * Plain holder for one chat message: its text, the sender's numeric id and username, the chat key
 * it belongs to and a date-time string. It is filled either by the five-argument constructor or by
 * the empty constructor followed by the setters.
 */
package com.mimetro.procurIT.DB;

public class DBMensaje {
    String _fecha_hora;
    int _id_usuario;
    String _key_chat;
    String _text;
    String _username;


    // Empty constructor
    public DBMensaje(){
    }
    // constructor

    public DBMensaje(String _uid, int _id_usuario, String _key_chat, String _text, String _username) {
        // The first constructor argument is named _uid but is stored as the date-time, so callers
        // must pass the timestamp string in that position.
        this._fecha_hora = _uid;
        this._id_usuario = _id_usuario;
        this._key_chat = _key_chat;
        this._text = _text;
        this._username = _username;
    }

    //getting fecha_hora
    public String getfecha_hora(){
        return this._fecha_hora;
    }

    //setting fecha_hora
    public void setfecha_hora(String _uid){
        // Here too the parameter named _uid becomes the date-time value returned by getfecha_hora.
        this._fecha_hora = _uid;
    }

    // getting _id_usuario
    public int getid_usuario(){
        return this._id_usuario;
    }

    // setting _id_usuario
    public void setid_usuario(int _id_usuario){
        this._id_usuario = _id_usuario;
    }

    //get key_chat
    public String getkey_chat() {
        return _key_chat;
    }

    //set key_chat
    public void setkey_chat(String _key_chat) {
        this._key_chat = _key_chat;
    }

    //get text
    public String gettext() {
        return _text;
    }

    //set text
    public void settext(String _text) {
        this._text = _text;
    }

    //getusername
    public String getusername() {
        return _username;
    }

    //set username
    public void setusername(String _username) {
        this._username = _username;
    }



}
