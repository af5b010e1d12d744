/*
 * Holds a country with its artists and builds its flag image address from the server base and the
 * id.
 */
package com.talrorel.fantasyfms.domain;

import com.talrorel.fantasyfms._propiedades.Datos;

import java.util.ArrayList;

public class Pais implements Comparable<Pais> {
    public int idPais = 0;
    public String nombre = "";
    public ArrayList<Artista> artistas = new ArrayList<>();

    public Pais() {
    }
    public Pais(int id) {
        this.idPais=id;
    }

    public String foto(){
        return Datos.url_server+"media/batallas/paises/"+this.idPais+".png";
    }

    @Override
    public int compareTo(Pais pais) {
        // Orders by descending id, so sorting ids 3 and 7 yields 7 then 3.
        if(this.idPais > pais.idPais){
            return -1;
        }else if(this.idPais == pais.idPais){
            return 0;
        }else {
            return 1;
        }
    }
}
