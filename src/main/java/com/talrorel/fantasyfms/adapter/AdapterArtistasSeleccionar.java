/*
 * Binds a list of Artista objects to list rows. Each row shows the artist's photo, flag and name,
 * the same for the artist returned by Artistas.Rival, a dollar value for the current weekly round,
 * and five point figures. getView inflates a new row on every call and fills each group of views
 * in its own try block, so one failing group leaves the others filled. The five point figures are
 * fetched on a background thread and written back through the activity's UI thread, so they appear
 * after the row has been returned.
 */
package com.talrorel.fantasyfms.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.businessLogic.Artistas;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterArtistasSeleccionar extends BaseAdapter {
    protected Activity activity;
    /**
     * The adapter keeps its own list, which starts empty, so getCount and getItem have a list to
     * read even when the constructor fails.
     */
    protected ArrayList<Artista> artistas = new ArrayList<>() ;
    private LayoutInflater inflater;

    public AdapterArtistasSeleccionar(Activity activity, ArrayList<Artista> artistas) {
        try {
            this.activity = activity;
            // clear then addAll copies the caller's elements into this list, so later adds or
            // removes on the caller's list do not change these rows. A null argument makes addAll
            // throw; the exception is caught and the adapter has zero rows.
            this.artistas.clear();
            this.artistas.addAll(artistas);
            this.inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try {
            return artistas.size();
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback is reached only if size() throws.
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            return artistas .get(position);
        } catch (Exception e) {
            e.printStackTrace();
            // A position out of range, such as 5 on a list of 3, returns a blank Artista instead
            // of throwing.
            return new Artista();
        }
    }

    @Override
    public long getItemId(int position) {
        // The row's id is its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi =null;
        try {
            LayoutInflater vie = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused. The views found
            // below therefore belong to this row alone, which lets the background thread write
            // into them safely.
            vi = vie.inflate(R.layout.puntuables_item_artista_seleccionar, null);

            final Artista item = artistas.get(position);

            try{
                // Picasso loads the image asynchronously, so the picture can arrive after getView
                // has returned.
                Picasso.with(activity).load(item.foto()).into((CircleImageView)vi.findViewById(R.id.artista_imagen));
                Picasso.with(activity).load(item.nacionalidad.foto()).into((CircleImageView)vi.findViewById(R.id.artista_pais));
                TextView  nombre = (TextView)vi.findViewById(R.id.artista_nombre);
                nombre.setText(item.nombre);
                nombre.setTypeface(Fuentes.michelangelo);
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // Artistas.Rival(item) is called again for each field, so the image, flag and name
                // all come from separate calls.
                Picasso.with(activity).load(Artistas.Rival(item).foto()).into((CircleImageView)vi.findViewById(R.id.rival_imagen));
                Picasso.with(activity).load(Artistas.Rival(item).nacionalidad.foto()).into((CircleImageView)vi.findViewById(R.id.rival_pais));
                TextView  nombre = (TextView)vi.findViewById(R.id.rival_nombre);
                nombre.setText(Artistas.Rival(item).nombre);
                nombre.setTypeface(Fuentes.nba_font);
            }catch (Exception e){
                e.printStackTrace();
            }


            // The value is the result of rango for the current weekly round followed by " $". For
            // example, 120 is shown as "120 $".
            try{
                ((TextView)vi.findViewById(R.id.valor)).setText( item.rango(Puntuables_Activity.jornada_Semanal_actual)+" $");
                ((TextView)vi.findViewById(R.id.valor)).setTypeface(Fuentes.nba_font);
            }catch (Exception e){
                e.printStackTrace();
            }


            try{

                // These views are final so the inner Runnables can capture them and write to them
                // later.
                final TextView puntos1 = (TextView)vi.findViewById(R.id.puntos1);
                final TextView puntos2 = (TextView)vi.findViewById(R.id.puntos2);
                final TextView puntos3 = (TextView)vi.findViewById(R.id.puntos3);
                final TextView puntos4 = (TextView)vi.findViewById(R.id.puntos4);
                final TextView puntos5 = (TextView)vi.findViewById(R.id.puntos5);
                puntos1.setTypeface(Fuentes.numeros);
                puntos2.setTypeface(Fuentes.numeros);
                puntos3.setTypeface(Fuentes.numeros);
                puntos4.setTypeface(Fuentes.numeros);
                puntos5.setTypeface(Fuentes.numeros);

                // The lookups run on a new thread so getView returns without waiting for them.
                // Indexes 1 to 5 go to puntos1 through puntos5 in order.
                Thread hilo = new Thread( new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int puntos1_int = Artistas.UltimosPuntosMC(item, 1);
                            final int puntos2_int = Artistas.UltimosPuntosMC(item, 2);
                            final int puntos3_int = Artistas.UltimosPuntosMC(item, 3);
                            final int puntos4_int = Artistas.UltimosPuntosMC(item, 4);
                            final int puntos5_int = Artistas.UltimosPuntosMC(item, 5);

                            // Views may only be changed on the UI thread, so the five results are
                            // posted there together. If any lookup throws, none of the five fields
                            // is set and the layout's own text stays.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        puntos1.setText(""+puntos1_int );
                                        puntos2.setText(""+puntos2_int );
                                        puntos3.setText(""+puntos3_int );
                                        puntos4.setText(""+puntos4_int );
                                        puntos5.setText(""+puntos5_int );
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } );
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                hilo.start();



            }catch (Exception e){
                e.printStackTrace();
            }


            } catch (Exception e1) {
            e1.printStackTrace();
        }



        // This is null only if inflation itself threw.
        return vi;
    }
}
