/*
 * Builds one list row per battle for an Android list: the constructor copies the given battles
 * into the adapter, and getView turns the battle at each position into a freshly inflated row
 * showing both artists' names and photos, the round, the place and the competition image. Rows for
 * battles not yet held show each artist's standing and points in the edition's classification,
 * while finished battles show the score and the rounds won by each side. Each part of a row is
 * filled inside its own try block, so missing data leaves only that part at its layout default.
 */
package com.talrorel.fantasyfms.adapter.batallas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatallas extends BaseAdapter{
    protected Activity activity;
    /**
     * Filled by copying the caller's list in the constructor, so adding to or removing from that
     * list afterwards does not change what the adapter shows.
     */
    protected ArrayList<Batalla_FMS> batallas = new ArrayList<Batalla_FMS>();
    protected ArrayList<Artista> artistasSeleccionados = new ArrayList<Artista>();

    private LayoutInflater inflater;

    /**
     * If any step throws, for example because batallas or seleccion is null, the exception is
     * printed and construction goes on with whatever was already copied, so the adapter may end up
     * empty.
     */
    public AdapterBatallas(Activity activity, ArrayList<Batalla_FMS> batallas, ArrayList<Artista> seleccion) {
        try{
            this.activity = activity;
            this.batallas.clear();
            this.batallas.addAll(batallas);
            this.artistasSeleccionados.clear();
            this.artistasSeleccionados.addAll(seleccion);
            System.out.println("artistasSeleccionados: " + seleccion.size());
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try{
            return batallas.size();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        try{
            return batallas.get(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        // An out-of-range position yields a new empty Batalla_FMS instead of an exception.
        return new Batalla_FMS();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view vi is not reused, so text or
        // images from another battle cannot carry over.
        View v = inf.inflate(R.layout.batallas_item_batalla_fms, null);

        try {
            Batalla_FMS batalla = batallas.get(position);

            TextView nombreCantante1 = (TextView) v.findViewById(R.id.cantante1_nombre);
            TextView nombreCantante2 = (TextView) v.findViewById(R.id.cantante2_nombre);
            TextView ronda = (TextView) v.findViewById(R.id.ronda);
            TextView competicion = (TextView) v.findViewById(R.id.competicion);
            CircleImageView imagenCantante1 = (CircleImageView) v.findViewById(R.id.cantante1_foto);
            CircleImageView imagenCantante2 = (CircleImageView) v.findViewById(R.id.cantante2_foto);
            ImageView imageCompeticion = (ImageView) v.findViewById(R.id.foto_competicion);
            // The winner is always drawn on the left in slot 1 and the loser on the right in slot
            // 2.
            Artista artista1 = batalla.ganador;
            Artista artista2 = batalla.perdedor;
            TextView puntosBatalla1 = (TextView) v.findViewById(R.id.puntosBatalla1);
            TextView puntosBatalla2 = (TextView) v.findViewById(R.id.puntosBatalla2);
            TextView puntos1 = (TextView) v.findViewById(R.id.puntos1);
            TextView puntos2 = (TextView) v.findViewById(R.id.puntos2);


            if (batalla.sin_empezar) {
                try {
                    // Standings are shown only for non-friendly battles whose competition id is
                    // non-zero; otherwise the four score views keep their layout text. A null link
                    // in the jornada chain is caught below and also leaves them unchanged.
                    if (!batalla.amistosa && batalla.jornada.edicion_fms.fms_competicion.idFMS_Competicion != 0) {
                        puntos1.setText(batalla.jornada.edicion_fms.posicionArtistaClasificacion(artista1) +"º");
                        puntosBatalla1.setText("(" + batalla.jornada.edicion_fms.puntosArtistaClasificacion(artista1) + " pts)");
                        puntos2.setText(batalla.jornada.edicion_fms.posicionArtistaClasificacion(artista2)+"º");
                        puntosBatalla2.setText("(" + batalla.jornada.edicion_fms.puntosArtistaClasificacion(artista2) + " pts)");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // Rounds won default to 3 for the winner and 0 for the loser; a replica battle
                // changes this to 2 and 1, so the left shows "  2  " and the right "  1  ".
                int pos1 = 3;
                int pos2 = 0;
                try {
                    if (batalla.replica) {
                        pos1 = 2;
                        pos2 = 1;
                    }

                    // The left side gets the winner's points and the right side the loser's
                    // points, beside the rounds counters coloured with Colores.letras3 and
                    // letras4.
                    puntosBatalla1.setText("" + batalla.puntos_ganador);
                    puntos1.setText("  "+pos1+"  ");

                    puntosBatalla2.setText("" + batalla.puntos_perdidos);
                    puntos2.setText("  "+pos2+"  ");

                    puntos1.setTextColor(Colores.letras3);
                    puntos2.setTextColor(Colores.letras4);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Round abbreviation and venue are set apart from the scores, so a battle without a
            // location still gets its artists and images below.
            try {
                ronda.setText(batalla.jornada.NombreAbreviatura());
                competicion.setText(batalla.jornada.ubicacion.lugar);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Picasso fetches the image asynchronously and fills the view when it arrives.
                Picasso.with(this.activity).load(batalla.jornada.edicion_fms.fms_competicion.fotoCompeticionConcreta()).into(imageCompeticion);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                nombreCantante1.setText(artista1.nombre);
                Picasso.with(this.activity).load(artista1.foto()).into(imagenCantante1);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                nombreCantante2.setText(artista2.nombre);
                Picasso.with(this.activity).load(artista2.foto()).into(imagenCantante2);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                nombreCantante1.setTypeface(Fuentes.michelangelo);
                nombreCantante2.setTypeface(Fuentes.michelangelo);
                puntos1.setTypeface(Fuentes.numeros);
                puntos2.setTypeface(Fuentes.numeros);
                puntosBatalla1.setTypeface(Fuentes.hardcore_poster);
                puntosBatalla2.setTypeface(Fuentes.hardcore_poster);
                ronda.setTypeface(Fuentes.hardcore_poster);
                competicion.setTypeface(Fuentes.nba_font);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The row is returned even when filling it failed, so a battle with missing data shows as
        // a partly blank row.
        return v;
    }
}
