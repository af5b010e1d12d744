/*
 * Shows, read-only, how a user's forecasts on finished battles scored. Three lists run in parallel
 * by position: batallas gives the two artists of row i, lorturikoPuntuak its points and
 * jarritakoEmaitzak which of four result buttons the user had picked. The pick is shown by
 * enabling that button, and no click listeners are set, so rows only display.
 */
package com.talrorel.fantasyfms.adapter.batallas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterBatallaPronosticoResultados extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<Batalla_FMS> batallas;
    /**
     * Points earned per battle, same index as batallas, rendered as "+N PTS".
     */
    protected ArrayList<Integer> lorturikoPuntuak = new ArrayList<>();
    /**
     * Chosen option per battle, 1 to 4, same index as batallas.
     */
    protected ArrayList<Integer> jarritakoEmaitzak = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * If either list is shorter than batallas, get() throws in getView and the catch skips the
     * rest of that row's result section.
     */
    public AdapterBatallaPronosticoResultados(Activity activity, ArrayList<Batalla_FMS> b, ArrayList<Integer> l, ArrayList<Integer> j) {
        try {
            this.activity = activity;
            this.batallas = b;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.lorturikoPuntuak = l;
            this.jarritakoEmaitzak = j;
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getCount() {
        // A null list is reported as 0 rows.
        try { return batallas.size(); } catch (Exception e) { e.printStackTrace(); }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A bad position gives an empty Batalla_FMS instead of throwing.
        try { return batallas.get(position); } catch (Exception e) { e.printStackTrace(); return new Batalla_FMS(); }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated anew on every call and outside any try, so an inflation error reaches the
        // caller instead of being printed.
        convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.batallas_item_batalla_fms_sinempezar_resultados, null);
        try {
            final Batalla_FMS batalla_fms = batallas.get(position);

            try {
                // ganador fills the left slot (cantante1) and perdedor the right; a null artist
                // only skips its own half.
                final Artista art1 = batalla_fms.ganador;
                TextView nombre1 = convertView.findViewById(R.id.cantante1_nombre);
                nombre1.setText(art1.nombre);
                nombre1.setTypeface(Fuentes.michelangelo);
                Picasso.with(activity).load(art1.foto()).into((ImageView) convertView.findViewById(R.id.cantante1_foto));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                final Artista art2 = batalla_fms.perdedor;
                TextView nombre2 = convertView.findViewById(R.id.cantante2_nombre);
                nombre2.setText(art2.nombre);
                nombre2.setTypeface(Fuentes.michelangelo);
                Picasso.with(activity).load(art2.foto()).into((ImageView) convertView.findViewById(R.id.cantante2_foto));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Numeric font for the four result buttons; they are styled but no listeners are
                // attached.
                final Button resultado1 = convertView.findViewById(R.id.resultado1);
                resultado1.setTypeface(Fuentes.numeros);
                final Button resultado2 = convertView.findViewById(R.id.resultado2);
                resultado2.setTypeface(Fuentes.numeros);
                final Button resultado3 = convertView.findViewById(R.id.resultado3);
                resultado3.setTypeface(Fuentes.numeros);
                final Button resultado4 = convertView.findViewById(R.id.resultado4);
                resultado4.setTypeface(Fuentes.numeros);

                TextView res_j_texto = convertView.findViewById(R.id.resultado_puntos);
                res_j_texto.setTypeface(Fuentes.hardcore_poster);
                res_j_texto.setText("");
                // For example 3 stored points shows "+3 PTS".
                res_j_texto.setText("+"+String.valueOf(lorturikoPuntuak.get(position))+" PTS");

                // Only the matching button is enabled, e.g. 2 enables resultado2; any other value
                // leaves all four as the layout inflated them.
                switch (jarritakoEmaitzak.get(position)){
                    case 1: resultado1.setEnabled(true); break;
                    case 2: resultado2.setEnabled(true); break;
                    case 3: resultado3.setEnabled(true); break;
                    case 4: resultado4.setEnabled(true); break;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
