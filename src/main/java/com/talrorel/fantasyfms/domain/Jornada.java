/*
 * Represents one jornada of an edition: its number, date, corte, venue and battles. The naming
 * methods turn the number into display text, with 10 shown as PlayOff and negatives as
 * Recuperatoria. MVPjornada scans the battles for the highest single score, and jornadas sort by
 * idJornada, highest first.
 */
package com.talrorel.fantasyfms.domain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Jornada implements Comparable<Jornada> {

    public int idJornada = 0;
    /**
     * Besides ordinary numbers, 10 marks the playoff and negative values a recuperatoria;
     * Edicion_FMS leaves jornada 10 out of participants and points.
     */
    public int jornada = 0;
    public Date fecha = new Date();
    /**
     * 0 means outside any corte; Edicion_FMS groups jornadas by the non-zero values.
     */
    public int corte = 0;

    public Edicion_FMS edicion_fms = new Edicion_FMS();
    public Ubicacion ubicacion = new Ubicacion();
    public ArrayList<Batalla_FMS> batallas = new ArrayList<>();

    public Jornada() { }

    /**
     * Date.getYear counts from 1900, so 1900 is added back.
     */
    public int conseguirAño() {
        return fecha.getYear()+1900;
    }


    /* Funcionalidad */

    public String ConseguirFechaEscrita(){
        // Formats like "5 de Marzo": the day comes from a Calendar in the default time zone and
        // the month name from Date.getMonth, which is zero-based, hence the +1.
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(fecha);

            String mes = "";

            switch (fecha.getMonth()+1){
                case 1 : mes = "Enero";break;
                case 2 : mes = "Febrero";break;
                case 3 : mes = "Marzo";break;
                case 4 : mes = "Abril";break;
                case 5 : mes = "Mayo";break;
                case 6 : mes = "Junio";break;
                case 7 : mes = "Julio";break;
                case 8 : mes = "Agosto";break;
                case 9 : mes = "Septiembre";break;
                case 10 : mes = "Octubre";break;
                case 11 : mes = "Noviembre";break;
                case 12 : mes = "Diciembre";break;
            }

            return cal.get(Calendar.DAY_OF_MONTH)+ " de " + mes;
        }catch (Exception e){ e.printStackTrace();}
        return "";
    }

    public String NombreEdicion()
    {
        try {
            if(jornada==10){
                return "PlayOff";
            }else{
                if(jornada<0)
                {
                    return "Recuperatoria";
                }
                else
                {
                    // For jornada 3 in a competition whose country is named X, this gives "Jornada
                    // 3 | FMS X".
                    return "Jornada "+jornada+" | FMS "+edicion_fms.fms_competicion.pais.nombre;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return "";
    }

    public String NombreAbreviatura()
    {
        try {
            if(jornada==10){
                return "PlayOff";
            }else{
                if(jornada<0){
                    return "Recuperatoria";
                }else{
                    return "J"+jornada;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return "";
    }
    public String Nombre()
    {
        try {
            if(jornada==10) {
                return "PlayOff";
            }
            else {
                if (jornada < 0) {
                    return "Recuperatoria";
                }
                else {
                    return "JORNADA " + jornada;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return "";
    }

    /**
     * Picks the single highest score among winners and losers; the comparison is strict, so the
     * earlier battle keeps a tie. With no battles, or no score above 0, it returns an empty row
     * with score 0.
     */
    public ArtistasVictorias MVPjornada()
    {
        ArtistasVictorias artistasVictorias = new ArtistasVictorias();
        try {
            for (Batalla_FMS batalla_FMS:batallas) {
                if(batalla_FMS.puntos_ganador>artistasVictorias.puntosSecundarios){
                    artistasVictorias.puntosSecundarios = batalla_FMS.puntos_ganador;
                    artistasVictorias.artista = batalla_FMS.ganador;
                }

                if(batalla_FMS.puntos_perdidos>artistasVictorias.puntosSecundarios){
                    artistasVictorias.puntosSecundarios = batalla_FMS.puntos_perdidos;
                    artistasVictorias.artista = batalla_FMS.perdedor;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return artistasVictorias;
    }


    /**
     * A larger idJornada sorts first; equal ids give 1, and a null argument ranks after this one.
     */
    @Override
    public int compareTo(Jornada jornada) {
        if(jornada==null)
        {
            return -1;
        }
        //DESC
        try {
            if(idJornada>jornada.idJornada){return -1;}
        }catch (Exception e){ return -1; }
        return 1;
    }

    /**
     * Excludes by idBatalla_FMS, so every battle sharing the given battle's id is left out.
     */
    public ArrayList<Batalla_FMS> RestoJornada(Batalla_FMS batalla_FMS) {
        ArrayList<Batalla_FMS> batallas_fms = new ArrayList<>();
        try {
            for (Batalla_FMS b : batallas) {
                if (b.idBatalla_FMS != batalla_FMS.idBatalla_FMS) {
                    batallas_fms.add(b);
                }
            }
        }catch (Exception e){ e.printStackTrace();}
        return batallas_fms;
    }
}
