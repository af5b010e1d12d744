/*
 * Holds a fantasy lineup of five artist slots, where an empty slot is a fresh Artista whose
 * idArtista is 0. Scoring and pricing for a given JornadaSemanal are passed on to each slot's
 * Artista.puntos and Artista.rango. Adding an artist first clears any slot holding the same id, so
 * an artist sits in at most one slot. comprobarArtistas resets slots whose artist is not in a
 * supplied list, and artistasSeleccionados skips empty slots before the nationality check reads
 * them.
 */
package com.talrorel.fantasyfms.domain;

import java.util.ArrayList;

public class Alineacion {

    /**
     * Slots start as empty artists with id 0 rather than null, so the methods below can read
     * idArtista directly.
     */
    public Artista artista1 = new Artista();
    public Artista artista2 = new Artista();
    public Artista artista3 = new Artista();
    public Artista artista4 = new Artista();
    public Artista artista5 = new Artista();

    public Alineacion() {}

    /**
     * Slot one counts double and slot five is subtracted, with 15 subtracted instead when slot
     * five scores 0; for example 10, 5, 5, 5 and 0 give 20+5+5+5-15 = 20, and a negative total is
     * returned as 0.
     */
    public int puntos(JornadaSemanal jornada_siguiente)
    {
        int puntos = 0;
        try {
            int puntos_5 = artista5.puntos(jornada_siguiente);
            if(puntos_5==0){
                puntos_5 = 15;
            }
            puntos = artista1.puntos(jornada_siguiente) * 2 +
                     artista2.puntos(jornada_siguiente) +
                     artista3.puntos(jornada_siguiente)  +
                     artista4.puntos(jornada_siguiente)  -
                     puntos_5;

            System.out.println("puntos: "+puntos);
        }catch (Exception e){ e.printStackTrace(); }
        return puntos<0?0:puntos;
    }

    /**
     * Positions outside 1 to 5 leave the lineup unchanged.
     */
    public void quitarArtista(int pos){
        switch (pos){
            case 1 : artista1 = new Artista(); break;
            case 2 : artista2 = new Artista(); break;
            case 3 : artista3 = new Artista(); break;
            case 4 : artista4 = new Artista(); break;
            case 5 : artista5 = new Artista(); break;
        }
    }

    /**
     * Clearing matches first moves the artist rather than duplicating it: adding the artist
     * already in slot 2 at position 4 empties slot 2. A position outside 1 to 5 still clears the
     * matches but places nothing.
     */
    public void añadirArtista(Artista a, int pos){
        try {
            eliminarNoEncontrados(a);
            switch (pos) {
                case 1 : artista1 = a;      break;
                case 2 : artista2 = a;      break;
                case 3 : artista3 = a;      break;
                case 4 : artista4 = a;      break;
                case 5 : artista5 = a;      break;
            }
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * The first selected artist's country id becomes the reference and any different id returns
     * false; an empty lineup returns true, and so does an exception thrown during the check.
     */
    public boolean todosMismoPais(){
        try {
            ArrayList<Integer> comparador = new ArrayList<>();
            for (Artista artista: artistasSeleccionados()) {
                if(comparador.isEmpty()){
                    comparador.add(artista.nacionalidad.idPais);
                }

                if(!comparador.contains(artista.nacionalidad.idPais)){
                    return false;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
        return true;
    }

    /**
     * Selected means idArtista above 0; the list keeps slot order and is rebuilt on each call.
     */
    public ArrayList<Artista> artistasSeleccionados(){
        ArrayList<Artista> artistas = new ArrayList<>();
        try {
            if(artista1.idArtista>0){ artistas.add(artista1); }
            if(artista2.idArtista>0){ artistas.add(artista2); }
            if(artista3.idArtista>0){ artistas.add(artista3); }
            if(artista4.idArtista>0){ artistas.add(artista4); }
            if(artista5.idArtista>0){ artistas.add(artista5); }
        }catch (Exception e){ e.printStackTrace();}
        return artistas;
    }

    public void eliminarNoEncontrados(ArrayList<Artista> artistas)
    {
        try {
            for (Artista artista: artistas) {
                eliminarNoEncontrados(artista);
            }
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Compares by idArtista only and clears every slot that matches, not just the first.
     */
    public void eliminarNoEncontrados(Artista artista)
    {
        try {
            if(artista1.idArtista == artista.idArtista){ artista1 = new Artista(); }
            if(artista2.idArtista == artista.idArtista){ artista2 = new Artista(); }
            if(artista3.idArtista == artista.idArtista){ artista3 = new Artista(); }
            if(artista4.idArtista == artista.idArtista){ artista4 = new Artista(); }
            if(artista5.idArtista == artista.idArtista){ artista5 = new Artista(); }
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Sums the rango for the given jornada of slots one to four; slot five is not added, and an
     * artist with no price for that jornada adds 0.
     */
    public int precio(JornadaSemanal jornada_siguiente)
    {
        int precio = 0;
        try {
            precio = artista1.rango(jornada_siguiente) + artista2.rango(jornada_siguiente) + artista3.rango(jornada_siguiente)+ artista4.rango(jornada_siguiente);
        }catch (Exception e){ e.printStackTrace();}
        return precio;
    }

    /**
     * Slot ids are checked against the ids in artistasDisponibles; an empty slot is also reset to
     * a fresh empty artist unless the list holds an artist with id 0.
     */
    public void comprobarArtistas(ArrayList<Artista> artistasDisponibles)
    {
        try {
            ArrayList<Integer> ids_artistasDisponibles = new ArrayList<>();
            for (Artista artista : artistasDisponibles) {
                ids_artistasDisponibles.add(artista.idArtista);
            }
            System.out.println("artistasDisponibles: " + artistasDisponibles.size());

            if(!ids_artistasDisponibles.contains(artista1.idArtista)){
                artista1 = new Artista();
            }

            if(!ids_artistasDisponibles.contains(artista2.idArtista)){
                artista2 = new Artista();
            }

            if(!ids_artistasDisponibles.contains(artista3.idArtista)){
                artista3 = new Artista();
            }

            if(!ids_artistasDisponibles.contains(artista4.idArtista)){
                artista4 = new Artista();
            }

            if(!ids_artistasDisponibles.contains(artista5.idArtista)){
                artista5 = new Artista();
            }
        }catch (Exception e){ e.printStackTrace(); }
    }
}
