/*
 * Compact version of the competition spinner adapter. Each entry shows its image and the first
 * three letters of its country name in upper case. An entry whose idFMS_Competicion is 0 stands
 * for every competition and shows "TODAS" with the icon hidden.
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

public class AdapterSpinnerFMScompeticionBreve extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<FMS_Competicion> fms_competicione = new ArrayList<FMS_Competicion>();

    public AdapterSpinnerFMScompeticionBreve(Context context,  ArrayList<FMS_Competicion> fms_competicione) {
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
        // Every entry reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated for every call, outside the try, so an inflation failure reaches
        // the caller.
        view = inflter.inflate(R.layout.item_spinner_fms_competiciones_breve, null);
        try{

            FMS_Competicion fms_competicion =  fms_competicione.get(i);
            ImageView icon = view.findViewById(R.id.imageView);
            TextView names =    view.findViewById(R.id.textView);
            names.setTypeface(Fuentes.michelangelo);
            // Id 0 marks the "all" entry. INVISIBLE hides the icon but keeps its space, so the
            // label sits where it does in the other rows.
            if(fms_competicion.idFMS_Competicion==0){
                icon.setVisibility(View.INVISIBLE);
                names.setText("TODAS");
            }else{
            Picasso.with(context).load(fms_competicion.fotoCompeticionConcreta()).into(icon);
            // For example, "Argentina" becomes "ARGENTINA" and then "ARG". A name shorter than
            // three characters makes substring throw, the exception is caught, and the label keeps
            // the layout's text with the typeface already set.
            names.setText( fms_competicion.pais.nombre.toUpperCase().substring(0,3 )  );
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
