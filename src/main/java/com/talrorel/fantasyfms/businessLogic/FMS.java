/*
 * Static queries over the shared lists in DataAccess (competitions, editions, jornadas and
 * battles) that filter and sort them for the screens. Each method builds a fresh ArrayList and
 * walks one of those lists at call time. Most methods catch any exception, print it and return
 * whatever was collected up to that point. Competition id 0 is handled apart from the others: it
 * is left out of the rankings and the active competitions, added to EdicionesActivas only on
 * request, and is the only source for ArtistasClasificadosFMSInternacional. Where no comparator is
 * passed, sorting relies on the natural ordering of ArtistasVictorias and Batalla_FMS.
 */
package com.talrorel.fantasyfms.businessLogic;

import com.talrorel.fantasyfms._propiedades.Ajustes;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.ArtistasVictorias;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Edicion_FMS;
import com.talrorel.fantasyfms.domain.FMS_Competicion;
import com.talrorel.fantasyfms.domain.Jornada;
import com.talrorel.fantasyfms.domain.JornadaSemanal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Holds no state of its own, so every result reflects whatever DataAccess holds when the method is
 * called.
 */
public class FMS {

    //Devuelve un ArrayList con las competiciones FMS disputadas (sin incluir la FMS Internacional, id 0).
    public 	static ArrayList<FMS_Competicion> CompeticionesFMSactivasClasificacion()
    {
        ArrayList<FMS_Competicion> competiciones = new ArrayList<>();
        try {
            // Only the first edition returned by getEdiciones() is checked for jornadas, so a
            // competition whose first listed edition has none is left out even if a later edition
            // has some.
            for(FMS_Competicion fms :  DataAccess.fms_competiciones)
                if(fms.idFMS_Competicion>0 && fms.getEdiciones().size()>0 && fms.getEdiciones().get(0).jornadas.size()>0)
                    competiciones.add(fms);
        }
        catch(Exception ex) { ex.printStackTrace(); }
        return competiciones;
    }

    //Devuelve un ArrayList con la clasificación general todas la competiciones disputadas en un anyo completo (una temporada).
    public static ArrayList<ArtistasVictorias> ClasificacionGeneral(int anyo_temporada)
    {
        ArrayList<ArtistasVictorias>victorias = new ArrayList<>();
        try {
            //Recorremos todas las ediciones
            for(Edicion_FMS edicion :  DataAccess.ediciones_fms)
            {
                // The two nested ifs act as one AND. Classification entries are appended per
                // edition and are not merged by artist here, so an artist ranked in two
                // competitions in the same year gives two entries.
                if(edicion.año==anyo_temporada)
                    if(edicion.fms_competicion.idFMS_Competicion!=0)
                        victorias.addAll(edicion.conseguirClasificacion());
            }
            // Uses the Comparable ordering of ArtistasVictorias, which decides the ranking order.
            Collections.sort(victorias);
        }
        catch(Exception ex) { ex.printStackTrace(); }

        return victorias;
    }

    /**
     * Returns unfinished editions in competition order, then in edition order within each
     * competition, reading through Competiciones.fms_competiciones() rather than DataAccess
     * directly.
     */
    public 	static ArrayList<Edicion_FMS> EdicionesActivas(boolean FMSinternacional)
    {
        ArrayList<Edicion_FMS> ediciones = new ArrayList<>();
        try {
            //Recorremos todas las competiciones
            for(FMS_Competicion fms : Competiciones.fms_competiciones())
            {
                //En cada competición recorremos sus ediciones.
                for(Edicion_FMS edicion : fms.getEdiciones())
                {
                    if(!edicion.terminada)
                        if(edicion.fms_competicion.idFMS_Competicion!=0 || FMSinternacional) //el FMS Internacional (id 0) solo se incluye si se pide.
                            ediciones.add(edicion);
                }
            }
        }
        catch(Exception ex){ ex.printStackTrace(); }

        return ediciones;
    }

    //periodoFecha: 0 pasadas, 1 futuras
    public static ArrayList<Jornada> ConseguirJornadasFMS(int periodoFecha, Date fechaCalculo) {
        ArrayList<Jornada> jornadas = new ArrayList<>();

        try{
                for(Jornada j : DataAccess.jornadas)
                {
                    // Past jornadas are inserted at index 0, so they come out in reverse of
                    // DataAccess order. For dates 1 Jan, 1 Feb and 1 Mar with fechaCalculo on 15
                    // Feb, period 0 gives [1 Feb, 1 Jan] and period 1 gives [1 Mar]. Both
                    // comparisons are strict, so a jornada dated exactly at fechaCalculo is in
                    // neither list. Any other periodoFecha returns an empty list.
                    if(periodoFecha==0)
                        if(j.fecha.before(fechaCalculo))
                            jornadas.add(0,j);

                    if(periodoFecha==1)
                        if(j.fecha.after(fechaCalculo))
                            jornadas.add(j);
                }
        }
        catch(Exception ex){ ex.printStackTrace(); }

        return jornadas;
    }

    /**
     * Keeps the jornadas whose date DataEntreFechas accepts for the given week, in DataAccess
     * order.
     */
    public static ArrayList<Jornada> ConseguirJornadasFMS(JornadaSemanal jornada_semanal_actual) {
        ArrayList<Jornada> jornadas = new ArrayList<>();

        try{
            for(Jornada j : DataAccess.jornadas)
            {
                if(jornada_semanal_actual.DataEntreFechas(j.fecha))
                    jornadas.add(j);
            }
        }
        catch(Exception ex){ ex.printStackTrace(); }

        return jornadas;
    }

    /**
     * Passes pasadas_terminadas as false, so battles that have not started are not filtered out.
     */
    public static ArrayList<Batalla_FMS> ConseguirBatallas(int periodoFecha, JornadaSemanal jornada_semanal_actual) {

        return ConseguirBatallas(periodoFecha,false,jornada_semanal_actual);
    }

    public static ArrayList<Batalla_FMS> ConseguirBatallas(int periodoFecha,boolean pasadas_terminadas, JornadaSemanal jornada_semanal_actual) {
        ArrayList<Batalla_FMS> batallas = new ArrayList<>();

        try{
            for(Batalla_FMS batalla :  DataAccess.batallas_fms)
            {
                // The flag starts true and turns false only when pasadas_terminadas is set and the
                // battle has not started. It therefore filters every period, not only past
                // battles. Battles whose jornada Ajustes marks as hidden are skipped as well.
                // Period 0 keeps battles before the week's fechaInicio and inserts each at the
                // front, so they come out in reverse order. Period 1 keeps battles inside the
                // week. Period 2 keeps battles after fechaFinal.
                boolean batalla_terminada=true;
                if(pasadas_terminadas)
                    if(batalla.sin_empezar)
                        batalla_terminada=false;

                //Si no ha sido ocultada la jornada:
                if(!Ajustes.JornadaOcultada(batalla.jornada.idJornada) && batalla_terminada)
                {
                    //===PASADAS===
                    if(periodoFecha==0)
                        if(batalla.fecha().before(jornada_semanal_actual.fechaInicio))
                            batallas.add(0,batalla);
                    //=================================

                    //=== ACTUALES===
                    if(periodoFecha==1)
                        if(jornada_semanal_actual.DataEntreFechas(batalla.fecha()))
                            batallas.add(batalla);
                    //=================================

                    //===FUTURAS===
                    if(periodoFecha==2)
                        if(batalla.fecha().after(jornada_semanal_actual.fechaFinal))
                            batallas.add(batalla);
                    //=================================
                }
            }

            //Ordenadas por competicion.
            Collections.sort(batallas, new Comparator<Batalla_FMS>() {
                // Sorts by competition id in ascending order. Collections.sort is stable, so
                // battles of the same competition keep the order they were added in, which is
                // reversed for past battles.
                @Override public int compare(Batalla_FMS p1, Batalla_FMS p2){return new Integer(p1.jornada.edicion_fms.fms_competicion.idFMS_Competicion).compareTo(p2.jornada.edicion_fms.fms_competicion.idFMS_Competicion);}});

        }
        catch(Exception ex){ ex.printStackTrace(); }

        return batallas;
    }

    /**
     * Only started, non-friendly battles are considered, and an artist id of 0 means "no artist".
     * Both ids 0 returns all of them. A set artista_1 with artista_2 at 0 returns that artist's
     * battles. Two set ids return only battles in which both artists took part. The single-artist
     * case is read from artista_1 only.
     */
    public static ArrayList<Batalla_FMS> ConseguirBatallasFMSDisputadas(Artista artista_1, Artista artista_2) {
        ArrayList<Batalla_FMS> batallas = new ArrayList<>();

        try{

            for(Batalla_FMS batalla : DataAccess.batallas_fms)
            {
                if(!batalla.sin_empezar)
                    if(!batalla.amistosa)
                    {
                        if(artista_1.getIdArtista()==0 && artista_2.getIdArtista()==0) //todas las batallas
                            batallas.add(batalla);
                        else if( (artista_1.getIdArtista()==batalla.ganador.getIdArtista() || artista_1.getIdArtista()==batalla.perdedor.getIdArtista() ) &&
                                (artista_2.getIdArtista()==0)) //un solo artista dado: batallas en las que participa.
                            batallas.add(batalla);
                        else if ((artista_1.getIdArtista()==batalla.ganador.getIdArtista()   || artista_1.getIdArtista()==batalla.perdedor.getIdArtista() ) &&
                                (artista_2.getIdArtista()==batalla.ganador.getIdArtista() || artista_2.getIdArtista()==batalla.perdedor.getIdArtista() )) //dos artistas dados: batallas en las que participan ambos.
                            batallas.add(batalla);
                    }
            }
        }
        catch(Exception ex){ ex.printStackTrace(); }

        return batallas;
    }

    //Devuelve las batallas pendientes o sin empezar.
    public static ArrayList<Batalla_FMS> BatallasPendientes() {
        // Unstarted battles are sorted by jornada date, earliest first. Ties keep DataAccess order
        // because the sort is stable.
        ArrayList<Batalla_FMS> batallas_pendientes = new ArrayList<>();

        try{
            for(Batalla_FMS batalla : DataAccess.batallas_fms)
                if(batalla.sin_empezar)
                    batallas_pendientes.add(batalla);
            Collections.sort(batallas_pendientes, new Comparator<Batalla_FMS>() {@Override public int compare(Batalla_FMS p1, Batalla_FMS p2){return p1.jornada.fecha.compareTo(p2.jornada.fecha);}});
        }
        catch(Exception ex){ ex.printStackTrace(); }

        return batallas_pendientes;
    }

    /**
     * Matches either winner/loser order between the two artists. Unlike
     * ConseguirBatallasFMSDisputadas, it does not skip unstarted or friendly battles.
     */
    public static ArrayList<Batalla_FMS> Enfrentamientos(Artista artista, Artista rival) {
        ArrayList<Batalla_FMS> batallas = new ArrayList<>();
        try{
            for(Batalla_FMS b : DataAccess.batallas_fms)
                if((b.ganador.idArtista==artista.idArtista && b.perdedor.idArtista==rival.idArtista)
                || (b.ganador.idArtista==rival.idArtista && b.perdedor.idArtista==artista.idArtista))
                    batallas.add(b);
        }
        catch (Exception ex) { ex.printStackTrace(); }

        return batallas;
    }

    public static ArrayList<Batalla_FMS> UltimasBatallas(Artista artista) {

        ArrayList<Batalla_FMS> batallas = new ArrayList<>();

        try{
            //Recorredo las batallas completas
            for(Batalla_FMS b : DataAccess.batallas_fms)
                if(b.ganador.idArtista==artista.idArtista || b.perdedor.idArtista==artista.idArtista)
                    if(!b.sin_empezar)
                        batallas.add(b);

                    // Reverse natural order of Batalla_FMS is applied to the artist's started
                    // battles before the first five are taken.
                    Collections.sort(batallas, Collections.<Batalla_FMS>reverseOrder());

            //Mostramos las cinco ultimas
            int limite = batallas.size()>5 ?  5 : batallas.size();
            // With 8 battles, limite is 5 and a new list holding the first five is returned. With
            // 3 battles, limite equals the size and the full list is returned.
            if(limite<batallas.size())return new ArrayList<>(batallas.subList(0, limite));

        }
        catch(Exception ex){ ex.printStackTrace(); }

        return batallas;
    }

    public static ArrayList<Artista> ArtistasClasificadosFMSInternacional() {
        ArrayList<Artista> artistas_clasificados;

        // Starts from a new Edicion_FMS so that clasificados() still has an object to call when no
        // unfinished edition of competition 0 exists. The loop does not break, so if several
        // qualify, the last one in DataAccess.ediciones_fms wins.
        Edicion_FMS edicion_internacional = new Edicion_FMS();
        // The try covers only the search. The clasificados() call comes after it, so an exception
        // thrown there reaches the caller.
        try{
            //Sacamos la edicion FMS internacional activa
            for (Edicion_FMS edicion : DataAccess.ediciones_fms)
                if(edicion.fms_competicion.idFMS_Competicion==0) //si la clasificación es para la competición FMS Internacional
                    if(!edicion.terminada) // si es la actual (no ha terminado)
                       edicion_internacional=edicion;
        }
        catch(Exception ex){ ex.printStackTrace(); }

        //Conseguimos los clasificados
        artistas_clasificados = edicion_internacional.clasificados();

        return artistas_clasificados;
    }

    public static  ArrayList<ArtistasVictorias> ConseguirTodosLosMVPs() {
        ArrayList<ArtistasVictorias> mvps = new ArrayList<>();

        try {
            for (Jornada jornada : DataAccess.jornadas)
            {
                // Each jornada's MVP is taken as an ArtistasVictorias. An artist id of 0 means the
                // jornada has no MVP.
                ArtistasVictorias mvp_jonada = jornada.MVPjornada();

                if(mvp_jonada.artista.getIdArtista()!=0) //si la jornada tiene MVP
                {
                    boolean encontrado=false;
                    //Buscamos si el artista ya esta en la lista
                    for(ArtistasVictorias av : mvps)
                    {
                        // Merges by artist id. If artist A is MVP in two jornadas with 10 and 7
                        // secondary points, the entry ends with victorias 2 and puntosSecundarios
                        // 17.
                        if(av.artista.getIdArtista()==mvp_jonada.artista.getIdArtista())
                        {
                            av.victorias++;
                            av.puntosSecundarios+=mvp_jonada.puntosSecundarios;
                            encontrado=true;
                        }
                    }
                    // The object returned by MVPjornada is stored as the artist's entry, and later
                    // jornadas update it in place.
                    if(!encontrado) {
                        mvp_jonada.victorias = 1;
                        mvps.add(mvp_jonada);
                    }
                }
            }
            // Orders the merged MVP counts by the Comparable ordering of ArtistasVictorias.
            Collections.sort(mvps);
        }
        catch (Exception ex){ ex.printStackTrace(); }

        return mvps;
    }

}
