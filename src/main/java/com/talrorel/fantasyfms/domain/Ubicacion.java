/*
 * Holds a location with its country, a place name and a moderation flag. Two locations are equal
 * exactly when their idUbicacion values match. A null argument or one that is not a Ubicacion
 * gives false.
 */
package com.talrorel.fantasyfms.domain;

public class Ubicacion{
    public int idUbicacion = 0;
    public Pais pais = new Pais();
    public String lugar = "";
    public boolean en_moderacion = false;

    public Ubicacion() {
    }

    public Ubicacion(int id_Ubicacion) {
        this.idUbicacion = id_Ubicacion;
    }

    @Override
    public boolean equals(Object o) {
        boolean iguales = false;

        if (o != null){
            try{
                if (o instanceof Ubicacion) {
                    Ubicacion otro = (Ubicacion) o;

                    if (this.idUbicacion == otro.idUbicacion) {
                        iguales = true;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return iguales;
    }
}
