/*
 * Holds a user identified by id and nick, built directly or from a JSON object. foto returns a
 * generic icon for id 0 and a server image named after the id for any other user.
 */
package com.talrorel.fantasyfms.domain;

import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import org.json.simple.JSONObject;

public class Usuario {
    public int idUsuario = 0;
    public String nick = "";

    public Usuario() {
    }
    public Usuario(int id) {
        this.idUsuario=id;
    }
    public Usuario(JSONObject object) {
        try{
            this.idUsuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(object, "idUsuario");
            this.nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(object, "nick");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String foto() {
        try{
            // Id 0 is what the no-argument constructor leaves, so a user that was never loaded
            // shows the generic icon.
            if(this.idUsuario == 0){
                return "https://image.flaticon.com/icons/png/512/17/17004.png";
            }else {
                return Datos.url_server+"media/jgr/usuarios/"+this.idUsuario+".png";
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
