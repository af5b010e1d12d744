/*
 * Builds the rows of the communities list, where each entry's idComunidad selects the kind of row.
 * An id of -1 is the signed-in user's summary, -2 and -3 are the join and create actions that
 * share one layout, -4 is a separator, and positive ids are real communities. Each getView call
 * inflates a fresh default row, swaps it for another layout when the id is a sentinel, and fills
 * it in small try blocks. The user's standings and each community's leader are fetched on
 * background threads and posted back to the UI thread, so those fields fill in after the row is
 * shown.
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
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.domain.Usuario;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterComunidad extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<Comunidad_Comunidades.Comunidad> comunidades = new ArrayList<>() ;
    private LayoutInflater inflater;

    public AdapterComunidad(Activity activity, ArrayList<Comunidad_Comunidades.Comunidad> comunidades) {
        try {
            this.activity = activity;
            this.inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            // The adapter keeps the caller's list itself, not a copy, so changes to that list show
            // on the next redraw. A null argument leaves comunidades null, and getCount then falls
            // back to 0.
            this.comunidades = comunidades;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {

        try {
            return comunidades.size();
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback covers a null list.
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        try {
            return comunidades.get(position);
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
        View vi =null;
        try {
            LayoutInflater vie = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This default layout stays in use for positive ids. It also stays for any id that no
            // branch matches, such as 0 or -5, which get no data bound and keep the layout's own
            // content.
            vi = vie.inflate(R.layout.comunidad_item_comunidad, null);

            final Comunidad_Comunidades.Comunidad comunidad = comunidades.get(position);

            // An id of -1 is the user's own summary row, built from the global
            // UsuarioGeneral.usuario() rather than from the entry itself.
            try{ if(comunidad.idComunidad==-1){
                    vi = vie.inflate(R.layout.comunidad_item_comunidad_usuario, null);
                    try{
                        TextView  nombre = (TextView)vi.findViewById(R.id.nick);
                        nombre.setText(UsuarioGeneral.usuario().nick );
                        nombre.setTypeface(Fuentes.michelangelo);
                        ((TextView)vi.findViewById(R.id.nick_escrito) ).setTypeface(Fuentes.michelangelo);
                        TextView  cambiar = (TextView)vi.findViewById(R.id.cambiar);
                        cambiar.setTypeface(Fuentes.great_fighter);
                        // The "cambiar" label gets its typeface but is always hidden in this row.
                        cambiar.setVisibility(View.GONE);

                        CircleImageView imagenUsuario = (CircleImageView)vi.findViewById(R.id.imagen_usuario);
                        Picasso.with(activity).load(UsuarioGeneral.usuario().foto()).into(imagenUsuario);
                    }catch (Exception e){
                        e.printStackTrace();
                    } try{
                        TextView puntos= (TextView)vi.findViewById(R.id.puntos);
                        TextView posicion  = (TextView)vi.findViewById(R.id.posicion);
                        TextView puntos_jornada= (TextView)vi.findViewById(R.id.puntos_jornada);
                        TextView posicion_jornada  = (TextView)vi.findViewById(R.id.posicion_jornada);
                        ((TextView)vi.findViewById(R.id.puntos_escrito) ).setTypeface(Fuentes.coffee);
                        ((TextView)vi.findViewById(R.id.posicion_escrito) ).setTypeface(Fuentes.coffee);
                        ((TextView)vi.findViewById(R.id.puntos_escrito_jornada) ).setTypeface(Fuentes.coffee);
                        ((TextView)vi.findViewById(R.id.posicion_escrito_jornada) ).setTypeface(Fuentes.coffee);
                        puntos.setTypeface(Fuentes.numeros);
                        posicion.setTypeface(Fuentes.numeros);
                        puntos_jornada.setTypeface(Fuentes.numeros);
                        posicion_jornada.setTypeface(Fuentes.numeros);
                        // The four values are blanked so the row shows nothing until the thread
                        // below posts real numbers.
                        puntos.setText("");
                        posicion.setText("");
                        puntos_jornada.setText("");
                        posicion_jornada.setText("");

                        // Four Clasificacion queries for the current user and the season in
                        // DataAccess_ComprobarVersion.temporada run off the UI thread.
                        Thread hilo = new Thread( new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final int puntos_num= Clasificacion.PuntosGeneralUsuario(UsuarioGeneral.usuario(), DataAccess_ComprobarVersion.temporada );
                                    final int posicion_num= Clasificacion.PosicionGeneralUsuario(UsuarioGeneral.usuario(), DataAccess_ComprobarVersion.temporada );
                                    final int puntos_jornada_num= Clasificacion.PuntosUltimaJornada(UsuarioGeneral.usuario(), DataAccess_ComprobarVersion.temporada );
                                    final int posicion_jornada_num= Clasificacion.PosicionUltimaJornada(UsuarioGeneral.usuario(), DataAccess_ComprobarVersion.temporada );

                                    // The results are applied on the UI thread. If any of the four
                                    // queries throws, none of the fields is set and they stay
                                    // blank.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                puntos.setText("" +puntos_num);
                                                // Positions get an ordinal sign and a trailing
                                                // space. For example, 3 becomes "3º ".
                                                posicion.setText( ""+posicion_num+"º ");
                                                puntos_jornada.setText("" +puntos_jornada_num);
                                                posicion_jornada.setText(""+posicion_jornada_num+"º ");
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




                }else if(comunidad.idComunidad==-2){
                    // An id of -2 is the join row: the create half and the separator of the shared
                    // layout are hidden.
                    vi = vie.inflate(R.layout.comunidad_item_comunidad_unirme_crear, null);
                    try{
                        TextView  tv = (TextView)vi.findViewById(R.id.unirme_liga);
                        tv.setTypeface(Fuentes.hardcore_poster);

                        vi.findViewById(R.id.layout_crear).setVisibility(View.GONE);
                        vi.findViewById(R.id.sep).setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
                else if(comunidad.idComunidad==-3){
                    // An id of -3 is the create row: the join half and the separator are hidden.
                    vi = vie.inflate(R.layout.comunidad_item_comunidad_unirme_crear, null);

                    try{
                        TextView  tv = (TextView)vi.findViewById(R.id.crear_liga);
                        tv.setTypeface(Fuentes.hardcore_poster);
                        vi.findViewById(R.id.layout_unirme).setVisibility(View.GONE);
                        vi.findViewById(R.id.sep).setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if(comunidad.idComunidad==-4){
                    vi = vie.inflate(R.layout.comunidad_item_comunidad_unirme_crear, null);

                    try{
                        // An id of -4 shows neither action. Only the separator stays visible, on
                        // the fondo3 background.
                        vi.setBackgroundColor(Colores.fondo3);
                       vi.findViewById(R.id.layout_crear).setVisibility(View.GONE);
                        vi.findViewById(R.id.layout_unirme).setVisibility(View.GONE);
                        vi.findViewById(R.id.sep).setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if(comunidad.idComunidad > 0){
                    try{
                        Picasso.with(activity).load(comunidad.foto()).into((CircleImageView)vi.findViewById(R.id.imagen));
                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    try{
                        TextView  nombre = (TextView)vi.findViewById(R.id.nick);
                        nombre.setTypeface(Fuentes.hardcore_poster);
                        nombre.setText(comunidad.nick);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        TextView  participantes= (TextView)vi.findViewById(R.id.participantes);
                        participantes.setTypeface(Fuentes.nba_font);
                        // For example, 4 users show "4 participantes" and 0 show "0
                        // participantes". With exactly 1 user the text is overwritten with the
                        // singular form. If usuarios is null, the exception is caught and the
                        // layout's text stays.
                        participantes.setText(comunidad.usuarios.size() +   " participantes");
                        if(comunidad.usuarios.size()==1){
                            participantes.setText( "1 participante");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        final CircleImageView imagen_usuario = (CircleImageView)vi.findViewById(R.id.imagen_usuario);
                        final TextView  nick_usuario = (TextView)vi.findViewById(R.id.nick_usuario);
                        nick_usuario.setTypeface(Fuentes.coffee);
                        // The leader's nick starts blank and is filled once the background lookup
                        // finishes.
                        nick_usuario.setText("");

                        ((TextView)vi.findViewById(R.id.lider_escrito) ).setTypeface(Fuentes.numeros);


                        // Comunidad_Comunidades.Lider runs on its own thread for each community
                        // row.
                        Thread hilo = new Thread( new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final Usuario lider = Comunidad_Comunidades.Lider(comunidad);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The artista drawable is shown if the leader's
                                                // photo fails to load. If Lider returns null,
                                                // lider.foto() throws, the exception is caught, and
                                                // the nick stays blank.
                                                Picasso.with(activity).load(lider.foto()).error( R.drawable.artista ).into(imagen_usuario);
                                                nick_usuario.setText(lider.nick);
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

                }
        }catch (Exception e){
                e.printStackTrace();
            }


        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // For sentinel ids this is the replacement layout, not the one inflated first.
        return vi;
    }


}
