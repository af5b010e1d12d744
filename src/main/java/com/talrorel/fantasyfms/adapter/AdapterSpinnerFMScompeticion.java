/*
 * Spinner adapter over FMS_Competicion entries. Each entry shows the competition's image and the
 * label "FMS " followed by its country name. BaseAdapter's getDropDownView calls getView, so this
 * layout is used both for the closed spinner and for its dropdown.
 */
package com.talrorel.fantasyfms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.domain.FMS_Competicion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSpinnerFMScompeticion extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<FMS_Competicion> fms_competicione = new ArrayList<FMS_Competicion>();

    public AdapterSpinnerFMScompeticion(Context context,  ArrayList<FMS_Competicion> fms_competicione) {
        try{
        this.context = context;
        inflter = (LayoutInflater.from(context));
        // The adapter keeps the caller's list by reference. A null list makes getCount return 0.
        this.fms_competicione = fms_competicione;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try {
            return fms_competicione.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        try {
            return fms_competicione.get(i);

        } catch (Exception e) {
            e.printStackTrace();
            // An index out of range returns a blank FMS_Competicion instead of throwing.
            return new FMS_Competicion();
        }    }

    @Override
    public long getItemId(int i) {
        // Every entry reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // This inflation sits outside the try, so an exception here reaches the caller rather than
        // being caught.
        view = inflter.inflate(R.layout.item_spinner_fms_competiciones, null);
        try{

            FMS_Competicion fms_competicion =  fms_competicione.get(i);
            ImageView icon = view.findViewById(R.id.imageView);
            TextView names =    view.findViewById(R.id.textView);
            Picasso.with(context).load(fms_competicion.fotoCompeticionConcreta()).into(icon);
            // For example, the country "Chile" gives "FMS Chile". A null pais throws after the
            // image load has started, and the label keeps the layout's text.
            names.setText("FMS " + fms_competicion.pais.nombre );
            names.setTypeface(Fuentes.michelangelo);

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
