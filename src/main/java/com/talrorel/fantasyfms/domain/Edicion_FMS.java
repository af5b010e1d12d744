/*
 * Represents one edition of a competition holding its jornadas and battles, and derives the
 * participants and the standings table from those battles. conseguirClasificacion builds a scoring
 * row per artist from participantes(), adds points from each counted battle and sorts the rows
 * with ArtistasVictorias.compareTo. The position, points and battle-count lookups each rebuild
 * that table on every call. Friendly battles and jornada number 10 are left out of both
 * participants and points, unstarted battles are left out of points, and participant lists are
 * shuffled, so their order changes between calls.
 */
package com.talrorel.fantasyfms.domain;

import java.util.ArrayList;
import java.util.Collections;

public class Edicion_FMS implements Comparable<Edicion_FMS> {

    public int idEdicion = 0;
    public int año = 0;
    public int edicion = 0;
    public boolean terminada = false;

    public FMS_Competicion fms_competicion = new FMS_Competicion();

    public ArrayList<Jornada> jornadas = new ArrayList<>();
    /**
     * When non-empty, this stored list is returned in place of any list derived from battles by
     * participantes() and participantes(0).
     */
    public ArrayList<Artista> participantes = new ArrayList<>();

    public Edicion_FMS() { }

    /**
     * Returns the stored list itself when it has entries; otherwise it collects each distinct
     * winner and loser, distinct by Artista.equals (same idArtista), from non-friendly battles
     * outside jornada 10, and shuffles them.
     */
    public ArrayList<Artista> participantes()
    {
        ArrayList<Artista> participantesDesordenados = new ArrayList<>();
        try {
            if(participantes.size()!=0){ return participantes; }

            for (Jornada jornada: jornadas) {
                for (Batalla_FMS batalla_FMS : jornada.batallas) {
                    if (!batalla_FMS.amistosa && jornada.jornada!=10) {
                        if (!participantesDesordenados.contains(batalla_FMS.ganador)) {
                            participantesDesordenados.add(batalla_FMS.ganador);
                        }
                        if (!participantesDesordenados.contains(batalla_FMS.perdedor)) {
                            participantesDesordenados.add(batalla_FMS.perdedor);
                        }
                    }
                }
            }
            Collections.shuffle(participantesDesordenados);
        }catch (Exception e){ e.printStackTrace(); }
        return participantesDesordenados;
    }

    /**
     * Collects the winners of started battles in jornadas whose corte is not 0, in shuffled order;
     * an artist who won several such battles appears once per win.
     */
    public ArrayList<Artista> clasificados()
    {
        ArrayList<Artista> clasificadosDesordenados = new ArrayList<>();
        try {
            for (Jornada jornada: jornadas) {
                if(jornada.corte != 0){
                    for (Batalla_FMS batalla_FMS: jornada.batallas) {
                        if(!batalla_FMS.sin_empezar) {
                            clasificadosDesordenados.add(batalla_FMS.ganador);
                        }
                    }
                }
            }
            Collections.shuffle(clasificadosDesordenados);
        }catch (Exception e){ e.printStackTrace(); }
        return clasificadosDesordenados;
    }

    /**
     * Starts at 1 with corte 0 preloaded and adds one per new non-zero corte value; cortes 0, 0, 1
     * and 2 give idCortes [0, 1, 2] and return 3.
     */
    public int cortes()
    {
        int num = 1;
        try {
            ArrayList<Integer> idCortes = new ArrayList<>();
            idCortes.add(0);
            for (Jornada jornada : jornadas) {
                if (!idCortes.contains(jornada.corte)) {
                    idCortes.add(jornada.corte);
                    num++;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return num;
    }

    /**
     * For a non-zero corte, lists winner and loser of every non-friendly battle in that corte's
     * jornadas, shuffled, keeping repeats for artists who fought more than once. For corte 0 it
     * returns the stored participantes list, or an empty list when that is empty; nothing is
     * derived from battles.
     */
    public ArrayList<Artista> participantes(int corte)
    {
        try {
            if(corte!=0) {
                ArrayList<Artista> participantesDesordenados = new ArrayList<>();

                for (Jornada jornada : jornadas) {

                    if (jornada.corte == corte) {

                        for (Batalla_FMS batalla_FMS : jornada.batallas) {

                            if (!batalla_FMS.amistosa) {
                                participantesDesordenados.add(batalla_FMS.ganador);
                                participantesDesordenados.add(batalla_FMS.perdedor);
                            }
                        }
                    }
                }
                Collections.shuffle(participantesDesordenados);
                return participantesDesordenados;
            }else{
                if(participantes.size()!=0){
                    return participantes;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public ArrayList<ArtistasVictorias> conseguirClasificacion()
    {
        //obtenemos la lista de participantes, con la información del id y las victorias y defeats a 0
        //sumas las victorias al ganador y defeats al perdedor, comprobando al ganador/perdedor en la lista de la fila
        //ordenamos de mayor victorias a menos
        ArrayList<ArtistasVictorias> datosClasificacion = new ArrayList<>();
        try {
            // Only artists in participantes() get a row, so a battle whose artists are absent from
            // it adds nothing.
            for (Artista artista: participantes()) {
                ArtistasVictorias artistasVictorias = new ArtistasVictorias();
                artistasVictorias.victorias = 0;
                artistasVictorias.puntosSecundarios = 0;
                artistasVictorias.artista = artista;
                datosClasificacion.add(artistasVictorias);
            }
            for (Jornada jornada:jornadas) {
                for (Batalla_FMS batalla_FMS:jornada.batallas) {

                    // A normal win adds 3, a replica win 2, a replica loss 1 and a normal loss 0;
                    // one normal win plus one replica loss gives victorias 4, vic 1, der 1 and rep
                    // 1. Each side also adds its own battle score to puntosSecundarios.
                    if(!batalla_FMS.amistosa && !batalla_FMS.sin_empezar && jornada.jornada!=10) {
                        for (ArtistasVictorias artistasVictorias : datosClasificacion) {
                            if (artistasVictorias.artista.getIdArtista() == batalla_FMS.ganador.getIdArtista()) {
                                artistasVictorias.vic+=1;

                                if(batalla_FMS.replica){
                                    artistasVictorias.victorias+=2;
                                    artistasVictorias.rep+=1;
                                }else{
                                    artistasVictorias.victorias+=3;
                                }

                                artistasVictorias.puntosSecundarios += batalla_FMS.puntos_ganador;
                            }
                            if (artistasVictorias.artista.getIdArtista() == batalla_FMS.perdedor.getIdArtista()) {
                                artistasVictorias.der+=1;

                                if(batalla_FMS.replica){
                                    artistasVictorias.rep+=1;
                                    artistasVictorias.victorias+=1;
                                }else{
                                    artistasVictorias.victorias+=0;
                                }

                                artistasVictorias.puntosSecundarios += batalla_FMS.puntos_perdidos;
                            }
                        }
                    }
                }
            }

            // Collections.sort is stable, so rows tied on both victorias and puntosSecundarios
            // keep the shuffled participant order and can swap between calls.
            Collections.sort(datosClasificacion);
        }catch (Exception e){ e.printStackTrace(); }
        return datosClasificacion;
    }

    /**
     * posicion is zero-based; an index outside the table is caught and an empty Artista with id 0
     * is returned.
     */
    public Artista clasificadoPosicion(int posicion)
    {
        try {
            return conseguirClasificacion().get(posicion).artista;
        }catch (Exception e){ e.printStackTrace();}
        return new Artista();
    }

    /**
     * Returns a 1-based position, or 0 when the artist has no row.
     */
    public int posicionArtistaClasificacion(Artista artista)
    {
        try {
            ArrayList<ArtistasVictorias> datosClasificacion = conseguirClasificacion();
            for (int i = 0; i < datosClasificacion.size(); i++) {
                if(datosClasificacion.get(i).artista.getIdArtista() == artista.getIdArtista()){
                    return i+1;
                }
            }
        }catch (Exception e){ e.printStackTrace();}
        return 0;
    }

    /**
     * Returns the victorias points total, not the number of wins; 0 when the artist has no row.
     */
    public int puntosArtistaClasificacion(Artista artista)
    {
        try {
            ArrayList<ArtistasVictorias> datosClasificacion = conseguirClasificacion();
            for (int i = 0; i < datosClasificacion.size(); i++) {
                if(datosClasificacion.get(i).artista.getIdArtista() == artista.getIdArtista()){
                    return datosClasificacion.get(i).victorias;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return 0;
    }

    /**
     * Returns wins plus defeats counted in the table, or 1 when the artist has no row.
     */
    public int numeroDeBatallas(Artista artista){
        try {
            ArrayList<ArtistasVictorias> datosClasificacion = conseguirClasificacion();
            for (int i = 0; i < datosClasificacion.size(); i++) {
                if(datosClasificacion.get(i).artista.getIdArtista() == artista.getIdArtista()){
                    return datosClasificacion.get(i).vic+datosClasificacion.get(i).der;
                }
            }
        }catch (Exception e){ e.printStackTrace();}
        return 1;
    }

    /**
     * Orders by idEdicion, highest first; it never returns 0, giving 1 for equal ids.
     */
    @Override
    public int compareTo(Edicion_FMS o) {
        if(o==null){ return-1; }

        try {
            if(idEdicion>o.idEdicion){ return -1; }
        }catch (Exception e){ return -1; }
        return 1;
    }

    /**
     * Equal when the other object is an Edicion_FMS, subclasses included, with the same idEdicion.
     */
    @Override
    public boolean equals(Object o) {

        boolean igual = false;

        if(o!=null){
            try {
                if (o instanceof Edicion_FMS) {
                    Edicion_FMS otro_objeto = (Edicion_FMS) o;
                    igual = idEdicion == otro_objeto.idEdicion;
                }
            }catch (Exception e){ e.printStackTrace();}
        }

        return igual;
    }
}
