/*
 * Describes an artist by id, name, country and per-jornada prices, and looks up that artist's
 * points for a jornada in the shared DataAccess.puntuaciones_mc list. Identity is the idArtista
 * throughout: equals, rango and puntos all match by id.
 */
package com.talrorel.fantasyfms.domain;

import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms.dataAccess.DataAccess;

import java.util.ArrayList;

public class Artista {

    public boolean paricipanteFMS = true;

    public int idArtista = 0;
    public String nombre = "";
    public Pais nacionalidad = new Pais();
    /**
     * Each entry ties a price to one JornadaSemanal; rango reads it.
     */
    public ArrayList<ArtistaPrecio> precios = new ArrayList<>();

    public Artista() {
    }
    public Artista(int id) {
        this.idArtista = id;
    }
    public void setIdArtista(int idArtista) {
        this.idArtista = idArtista;
    }
    public int getIdArtista() {
        return idArtista;
    }

    /**
     * Image URL built from Datos.url_server and the artist id.
     */
    public String foto() { return Datos.url_server+"media/batallas/artistas/"+idArtista+".png"; }

    /**
     * Returns the price of the first entry whose jornada idJornada matches, or 0 when none does.
     */
    public int rango(JornadaSemanal jornadaSemanal){
        try {
            for (ArtistaPrecio precio: precios) {
                if(precio.jornadaSemanal.idJornada == jornadaSemanal.idJornada){
                    return precio.precio;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return 0;
    }

    /**
     * Returns the points of the first score matching both the jornada id and this artist's id, or
     * 0 when none matches or the list cannot be read.
     */
    public int puntos(JornadaSemanal jornadaSemanal){

        try {
            for (Artista.PuntuacionArtista puntuacionArtista: DataAccess.puntuaciones_mc) {
                if(puntuacionArtista.jornadaSemanal.idJornada==jornadaSemanal.idJornada &&
                        puntuacionArtista.artista.idArtista==idArtista){
                    return puntuacionArtista.puntos;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * One artist's points in one weekly jornada, as stored in the shared list.
     */
    public static class PuntuacionArtista
    {
        public Artista artista = new Artista();
        public JornadaSemanal jornadaSemanal = new JornadaSemanal();
        public int puntos = 0;
    }

    /**
     * Two artists are equal when both are exactly Artista and share idArtista; the contains checks
     * in Edicion_FMS rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        try {
            if (getClass() != o.getClass()) return false;
            Artista artista = (Artista) o;
            return idArtista == artista.idArtista;
        }catch (Exception e){ e.printStackTrace(); }
        return false;
    }
}
