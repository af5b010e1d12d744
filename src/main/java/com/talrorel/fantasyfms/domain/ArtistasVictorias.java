/*
 * Accumulates one artist's row of a standings table: victorias holds league points rather than a
 * count of wins, puntosSecundarios breaks ties, and vic, der and rep count wins, defeats and
 * replica battles. Sorting a list of these rows gives the table, highest first.
 */
package com.talrorel.fantasyfms.domain;

public class ArtistasVictorias implements Comparable<ArtistasVictorias> {

    public Artista artista = new Artista();
    public int victorias = 0;
    public float puntosSecundarios = 0;



    /**
     * Filled in by Edicion_FMS.conseguirClasificacion.
     */
    public int vic = 0;
    public int der = 0;
    public int rep = 0;


    public ArtistasVictorias() {}

    public ArtistasVictorias(int puntosSecundarios) {
        this.puntosSecundarios = puntosSecundarios;
    }

    /**
     * Sorts descending: more victorias first, then higher puntosSecundarios; a tie on both is 0.
     */
    @Override
    public int compareTo(ArtistasVictorias artistasVictorias) {
        // A null argument ranks after this row.
        if(artistasVictorias==null){ return -1; }
        try {
            if(victorias>artistasVictorias.victorias){return -1;}
            if(victorias == artistasVictorias.victorias){
                if(puntosSecundarios>artistasVictorias.puntosSecundarios){return -1;}
                if(puntosSecundarios==artistasVictorias.puntosSecundarios){return 0;}
            }
        }catch (Exception ignored){ return -1; }
        return 1;
    }
}
