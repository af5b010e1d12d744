/*
 * Fills one row per community with its image, name, member count and a public or private icon.
 * Each getView call inflates item_usuario afresh and sets each part in its own try block, so one
 * failing part leaves the rest filled.
 */
package com.talrorel.fantasyfms.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterComunidad_Usuarios extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<Comunidad_Comunidades.Comunidad> comunidads = new ArrayList<>() ;
    private LayoutInflater inflater;

    public AdapterComunidad_Usuarios(Activity activity, ArrayList<Comunidad_Comunidades.Comunidad> comunidads) {
        try {
            this.activity = activity;
            // The adapter keeps the caller's list by reference. A null argument makes getCount
            // fall back to 0.
            this.comunidads = comunidads;
            this.inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try {
            return comunidads .size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            return comunidads .get(position);
        } catch (Exception e) {
            e.printStackTrace();
            // A position out of range returns a blank Comunidad instead of throwing.
            return new Comunidad_Comunidades.Comunidad();
        }
    }

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // vi starts as convertView, so if inflation throws, the view passed in (possibly null) is
        // returned unchanged.
        View vi =convertView;
        try {
            LayoutInflater vie = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = vie.inflate(R.layout.item_usuario, null);

            final Comunidad_Comunidades.Comunidad comunidad = comunidads.get(position);





            try{
                // The artista drawable is shown if the community image fails to load.
                Picasso.with(activity).load(comunidad.foto()).error( R.drawable.artista ).into((CircleImageView)vi.findViewById(R.id.imagen));
            }catch (Exception e){
                e.printStackTrace();
            }


            try{
                TextView  tv = (TextView)vi.findViewById(R.id.nick);
                tv.setText(comunidad.nick);
                tv.setTypeface(Fuentes.hardcore_poster);
            }catch (Exception e){
                e.printStackTrace();
            }


            try{
                TextView  tv= (TextView)vi.findViewById(R.id.participantes);
                // The count comes from the numero_usuarios field, not from the size of a user
                // list. For example, 12 is shown as "12".
                tv.setText(comunidad.numero_usuarios+"");
                tv.setTypeface(Fuentes.numeros);
                tv.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }


            try{
                // The view with id boton_eliminar shows the status icon here. publico true picks
                // ic_comunidad_publico and false picks ic_comunidad_privado.
                ImageView iv = (ImageView)vi.findViewById(R.id.boton_eliminar);
                if(comunidad.publico){
                    iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_comunidad_publico));
                }else{iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_comunidad_privado));
                }
            }catch (Exception e){
                e.printStackTrace();
            }






        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

}
