/*
 * Lists artists with their points for a weekly round, preceded by a header row: the constructor
 * inserts a default PuntuacionArtista at index 0 ahead of the given scores, and getView turns any
 * entry whose artist id is 0 into the header by hiding the data layout and showing the header
 * views. Other rows show the artist's photo, points and name, plus a value computed by rango from
 * the JornadaSemanal passed in.
 */
package com.talrorel.fantasyfms.adapter.clasificaciones;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Artista.PuntuacionArtista;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterArtistasPuntuaciones extends BaseAdapter{
    protected Activity activity;
    protected ArrayList<PuntuacionArtista> artistas = new ArrayList<PuntuacionArtista>();
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's argument; rango receives it for every data row.
     */
    private JornadaSemanal jornadaSemanal = new JornadaSemanal();

    public AdapterArtistasPuntuaciones(Activity activity, ArrayList<PuntuacionArtista> artistas, JornadaSemanal j) {
        try{
            this.activity = activity;
            this.artistas.clear();
            // Placeholder inserted before the real scores, so the artist at index i of the
            // argument appears at position i + 1.
            this.artistas.add(new PuntuacionArtista());
            this.artistas.addAll(artistas);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            jornadaSemanal = j;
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
        // Returns a new Artista, not a PuntuacionArtista, when the position is out of range.
        return new Artista();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowview, ViewGroup parent) {
        LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row instead of reusing rowview, so the visibility changes
        // made for the header cannot leak into data rows.
        View v = inf.inflate(R.layout.estadisticas_item_artista_puntuacion, null);

        try{
            PuntuacionArtista artista = artistas.get(position);

            // Any entry whose artist id is 0 gets the header, not only the one at index 0.
            if (artista.artista.idArtista == 0){
                v.findViewById(R.id.layout).setVisibility(View.GONE);
                v.findViewById(R.id.header).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.valor_header)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) v.findViewById(R.id.nick_header)).setTypeface(Fuentes.michelangelo);
                ((TextView) v.findViewById(R.id.puntuak_header)).setTypeface(Fuentes.numeros);
                return v;
            }

            try{
                CircleImageView imagen = (CircleImageView) v.findViewById(R.id.imagen);
                // Photo loading is kept apart from the text, so a failing image lookup still
                // leaves points, value and name filled.
                Picasso.with(activity).load(artista.artista.foto()).into(imagen);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                ((TextView) v.findViewById(R.id.puntuak)).setText(""+artista.puntos);
                ((TextView) v.findViewById(R.id.puntuak)).setTypeface(Fuentes.numeros);
                ((TextView) v.findViewById(R.id.valor)).setText(""+artista.artista.rango(jornadaSemanal));
                ((TextView) v.findViewById(R.id.valor)).setTypeface(Fuentes.hardcore_poster);
                TextView tvnick = ((TextView) v.findViewById(R.id.nick));
                tvnick.setText(artista.artista.nombre);
                tvnick.setTypeface(Fuentes.coffee);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }
}
