/*
 * Feeds a standings table to an Android list: the constructor builds a row list with a header
 * placeholder at index 0, the artists in the order given, and, for the current season, a trailing
 * legend entry. Because of the header, each artist's list position equals its rank, and getView
 * uses that position both as the displayed rank and to choose its colour. Colouring combines the
 * international qualifiers fetched from FMS in the constructor with the artist count kept in
 * solo_artistas. Every other cell is set in its own try block, so one missing value blanks only
 * that cell.
 */
package com.talrorel.fantasyfms.adapter.clasificaciones;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.ArtistasVictorias;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterArtistaClasificacion extends BaseAdapter{
    protected Activity activity;
    /**
     * The artists alone, without header or legend rows; its size decides which ranks are coloured
     * as relegation places.
     */
    protected ArrayList<ArtistasVictorias> solo_artistas = new ArrayList<ArtistasVictorias>();
    protected ArrayList<ArtistasVictorias> artistas = new ArrayList<ArtistasVictorias>();
    /**
     * Artists already qualified for the international event, compared with each row's artist
     * through contains.
     */
    protected ArrayList<Artista> artistas_clasificados = new ArrayList<Artista>();
    private LayoutInflater inflater;
    private boolean temporadaActual = false;

    public AdapterArtistaClasificacion(Activity activity, ArrayList<ArtistasVictorias> artistas, boolean temporadaActual) {
        try{
            this.activity = activity;
            this.solo_artistas.clear();
            this.solo_artistas.addAll(artistas);
            this.artistas.addAll(artistas);
            // Placeholder at index 0 so artists start at position 1; getView draws the header for
            // the entry whose puntosSecundarios is -1.
            this.artistas.add(0,new ArtistasVictorias(-1));
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.temporadaActual = temporadaActual;
            artistas_clasificados = FMS.ArtistasClasificadosFMSInternacional();

            // The legend entry is appended last and only for the current season; getView detects
            // it by position, not by content.
            if (this.temporadaActual){
                this.artistas.add(new ArtistasVictorias());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try{
            return artistas.size();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        try{
            return artistas.get(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns a new Artista, not an ArtistasVictorias, when the position is out of range.
        return new Artista();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowview, ViewGroup parent) {
        View vi = null;
        try{
            ArtistasVictorias artista = artistas.get(position);

            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The legend check comes first because it goes by the last position, so it wins even
            // over an entry whose puntosSecundarios is -1.
            if (temporadaActual && position == artistas.size()-1) {
                vi = inf.inflate(R.layout.clasificacion_item_artista_clasificacion_leyenda, null);
                return vi;
            }
            else if (artista.puntosSecundarios == -1) {
                vi = inf.inflate(R.layout.clasificacion_item_artista_clasificacion_header, null);
                ((TextView) vi.findViewById(R.id.posicion)).setTypeface(Fuentes.nba_font);
                ((TextView) vi.findViewById(R.id.nombre)).setTypeface(Fuentes.nba_font);
                ((TextView) vi.findViewById(R.id.total)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) vi.findViewById(R.id.jor)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.vic)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.der)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.rep)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.puntos)).setTypeface(Fuentes.numeros);
                return vi;
            }
            else {
                vi = inf.inflate(R.layout.clasificacion_item_artista_clasificacion, null);
            }

            try {
                TextView nombre = (TextView) vi.findViewById(R.id.nombre);
                nombre.setText(artista.artista.nombre);
                nombre.setTypeface(Fuentes.michelangelo);

                CircleImageView imagenCantante1 = (CircleImageView) vi.findViewById(R.id.foto);
                Picasso.with(this.activity).load(artista.artista.foto()).into(imagenCantante1);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                ((TextView) vi.findViewById(R.id.posicion)).setText(""+position);

                // Rank colours are applied only when the list holds fewer than 20 rows, a count
                // that includes the header and any legend, so 10 artists plus both extra rows make
                // 12.
                if(artistas.size() < 20){
                    // Rank 1 is always marked. When that artist is not already in the
                    // international qualifiers, it also takes one of the qualification places
                    // counted by clasificados, the rows above this one not already qualified.
                    int clasificados = 0;
                    // Example: at position 5 where only the artist at rank 3 is already qualified,
                    // ranks 1, 2 and 4 count, giving 3, which is below 4, so rank 5 is coloured as
                    // a qualification place unless its own artist is already qualified.
                    for (int i = 1; i < position; i++) if (!artistas_clasificados.contains(artistas.get(i).artista)) clasificados++;
                    if (position ==1) {
                        ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#497E1F"));
                    }
                    else if (temporadaActual) {
                        // Qualified artists get their own colour before the place count is
                        // checked, and the loop above skips them, so they never use up one of the
                        // four places.
                        if (artistas_clasificados.contains(artista.artista)) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#E6D52C"));
                        } else if (clasificados < 4) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#5BE62C"));
                        }
                    }

                    // Relegation colours are set after the qualification ones and replace them;
                    // with 10 artists rank 8 gets one colour and ranks 9 and 10 another, and with
                    // 12 artists the same pattern falls on ranks 10, 11 and 12.
                    if (solo_artistas.size() == 10) {
                        if (position == 8) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#FF9999"));
                        } else if (position == 9 || position == 10) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#FF0000"));
                        }
                    } else if (solo_artistas.size() == 12) {
                        if (position == 10) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#FF9999"));
                        } else if (position == 11 || position == 12) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                (((TextView) vi.findViewById(R.id.total))).setText(""+artista.victorias);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try {
                (((TextView) vi.findViewById(R.id.puntos))).setText(""+artista.puntosSecundarios);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // The jor column shows vic plus der, for example vic 4 and der 2 display as 6.
            try {
                (((TextView) vi.findViewById(R.id.jor))).setText(""+(artista.vic+artista.der));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                (((TextView) vi.findViewById(R.id.vic))).setText(""+artista.vic);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                (((TextView) vi.findViewById(R.id.der))).setText(""+artista.der);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                (((TextView) vi.findViewById(R.id.rep))).setText(""+artista.rep);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                ((TextView) vi.findViewById(R.id.posicion)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) vi.findViewById(R.id.total)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) vi.findViewById(R.id.jor)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.vic)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.der)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.rep)).setTypeface(Fuentes.numeros);
                ((TextView) vi.findViewById(R.id.puntos)).setTypeface(Fuentes.numeros);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // vi stays null if an exception is thrown before a layout is inflated, such as for an
        // out-of-range position.
        return vi;
    }
}
