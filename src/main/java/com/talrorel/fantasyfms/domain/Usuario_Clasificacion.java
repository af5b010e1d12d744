/*
 * Holds one ranking row with the user, their points and their general position. The JSON
 * constructor reads the nested user object and the points. posicion_comunidad stays 0 in both
 * constructors.
 */
package com.talrorel.fantasyfms.domain;

import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import org.json.simple.JSONObject;

public class Usuario_Clasificacion {
    public Usuario usuario = new Usuario();
    public int puntos = 0;
    public int posicion_general = 0;
    public int posicion_comunidad = 0;

    public Usuario_Clasificacion() {
    }
    public Usuario_Clasificacion(JSONObject object, int posicion) {
        try{
            this.usuario = new Usuario(FuncionesAuxiliares_TratamientoDatos.ConseguirObjeto(object, "usuario"));
            this.puntos = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(object, "puntos");
            // The position is supplied by the caller, not read from the JSON.
            this.posicion_general = posicion;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
