/*
 * Pairs a chat key with a numeric user id, set through the two-argument constructor or the
 * setters. The empty constructor leaves the key null and the id at zero.
 */
package com.mimetro.procurIT.DB;

public class DBUsuario {
    String _key_chat;
    int _id_usuario;


    // Empty constructor
    public DBUsuario(){
    }
    // constructor

    public DBUsuario(String _key_chat, int _id_usuario) {
        this._key_chat = _key_chat;
        this._id_usuario = _id_usuario;
    }

    //get key_chat
    public String getKeyChat(){
        return this._key_chat;
    }

    //set key_chat
    public void setKeyChat(String _key_chat){
            this._key_chat = _key_chat;
    }

    // get id_usuario
    public int getIdUsuario(){
        return this._id_usuario;
    }

    //set id_usuario
    public void setIdUsuario(int _id_usuario){
        this._id_usuario = _id_usuario;
    }
}
