/*
 * Pairs an artist's price with the weekly jornada it applies to.
 */
package com.talrorel.fantasyfms.domain;

public class ArtistaPrecio {

    public JornadaSemanal jornadaSemanal = new JornadaSemanal();
    public int precio = 0;

    public ArtistaPrecio() {
    }
}
