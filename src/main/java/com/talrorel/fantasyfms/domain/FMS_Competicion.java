/*
 * Represents a competition by id and country with its editions; getEdiciones sorts those editions
 * before returning them, and competitions order among themselves by id.
 */
package com.talrorel.fantasyfms.domain;

import com.talrorel.fantasyfms._propiedades.Datos;

import java.util.ArrayList;
import java.util.Collections;

public class FMS_Competicion implements Comparable<FMS_Competicion> {
    public int idFMS_Competicion = 0;
    public Pais pais = new Pais();
    public ArrayList<Edicion_FMS> ediciones = new ArrayList<>();

    public FMS_Competicion() { }

    public FMS_Competicion(int id) {
        idFMS_Competicion = id;
    }

    /**
     * Sorts the stored list in place, highest idEdicion first through Edicion_FMS.compareTo, and
     * returns that same list.
     */
    public ArrayList<Edicion_FMS> getEdiciones() {
        try {
            Collections.sort(ediciones);
            return ediciones;
        }catch (Exception e){ e.printStackTrace(); }
        return new ArrayList<>();
    }

    public String fotoCompeticionConcreta(){
        return Datos.url_server+"media/batallas/fms/"+idFMS_Competicion+".png";
    }

    /**
     * Orders by id ascending; equal ids give -1, so it never returns 0.
     */
    @Override
    public int compareTo(FMS_Competicion o) {
        if(o==null)
        {
            return -1;
        }
        try {
            if(idFMS_Competicion>o.idFMS_Competicion){return 1;}
        }catch (Exception e){ }
        return -1;
    }
}
