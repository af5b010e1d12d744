/*
 * Backs a list of community members, one inflated row per Usuario showing the photo and nick. When
 * built with boton set, each row's delete icon opens a yes/no dialog. A yes runs
 * Comunidad_Comunidades.SalirComunidad on a worker thread against the static
 * ComunidadMain_Activity.comunidad. Back on the UI thread it either removes the user locally and
 * relaunches ComunidadUsuarios_Activity, or shows an error toast. Without boton the icon is
 * hidden, and every step catches and prints its own exceptions instead of throwing.
 */
package com.talrorel.fantasyfms.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.domain.Usuario;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadMain_Activity;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadUsuarios_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterUsuariosComunidad extends BaseAdapter {

    protected Activity activity;
    /**
     * Read by position in getCount, getItem and getView; the constructor replaces this default
     * with the caller's list, so a null argument leaves it null.
     */
    protected ArrayList<Usuario> usuarios = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Chooses per row between wiring the delete dialog and hiding the icon with GONE.
     */
    protected boolean boton_eliminar = false;
    protected String nombreGrupo = "";

    /**
     * Any exception while assigning fields is printed and swallowed, leaving the adapter half set
     * up rather than failing construction.
     */
    public AdapterUsuariosComunidad(Activity activity, ArrayList<Usuario> u, boolean boton) {
        try{
            this.activity = activity;
            this.usuarios = u;
            this.boton_eliminar = boton;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getCount() {
        // A null list throws inside the try and is reported as 0 rows.
        try {
            return usuarios.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list yields a new empty Usuario instead of an
        // exception.
        try{
            return usuarios.get(position);
        }catch (Exception e){
            e.printStackTrace(); return new Usuario();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            // A fresh row is inflated on every call, so the convertView from the list is never
            // reused; each part below sits in its own try so one failing view does not stop the
            // rest.
            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_usuario, null);
            final Usuario usuario = usuarios.get(position);

            try {
                // Picasso loads usuario.foto() asynchronously; the artista drawable is shown if
                // that load fails.
                Picasso.with(activity).load(usuario.foto()).error(R.drawable.artista).into((CircleImageView) convertView.findViewById(R.id.imagen));
            }catch (Exception e){ e.printStackTrace();}

            try {
                TextView nick = (TextView) convertView.findViewById(R.id.nick);
                nick.setText(usuario.nick);
                nick.setTypeface(Fuentes.hardcore_poster);
            } catch (Exception e) {e.printStackTrace();}


            try{
                ImageView boton_eliminar_v = (ImageView) convertView.findViewById(R.id.boton_eliminar);
                if(boton_eliminar){
                    boton_eliminar_v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                // Only "SI" starts the removal; "NO" has an empty handler and the
                                // dialog just closes.
                                builder.setTitle("Eliminar usuario de la liga").setMessage("¿Deseas eliminar a " + usuario.nick + " de la liga?").setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try{
                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                            progressDialog.setMessage("Cargando");
                                            progressDialog.setTitle("...");
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            progressDialog.show();
                                            // Not cancelable, so the user cannot leave the spinner
                                            // while the request is in flight.
                                            progressDialog.setCancelable(false);

                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try{
                                                        // Blocking call kept off the UI thread; it reads the
                                                        // static ComunidadMain_Activity.comunidad, which
                                                        // must already be set when the button is used.
                                                        final boolean respuesta = Comunidad_Comunidades.SalirComunidad(ComunidadMain_Activity.comunidad, usuario);
                                                        progressDialog.dismiss();

                                                        // Toasts and activity changes must happen on the UI
                                                        // thread, so the result is handed back through
                                                        // runOnUiThread.
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try{
                                                                    if(respuesta){
                                                                        // The local community drops the user first, then the
                                                                        // members screen is started anew and this one
                                                                        // finished, so the rebuilt list no longer shows the
                                                                        // removed member.
                                                                        ComunidadMain_Activity.comunidad.EliminarUsuario(usuario);
                                                                        activity.startActivity(new Intent(activity,ComunidadUsuarios_Activity.class));
                                                                        activity.finish();
                                                                    }else{
                                                                        Toast.makeText(activity,"Se ha producido un error. Prueba otra vez :/",Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }catch (Exception e){e.printStackTrace();}
                                                            }
                                                        });
                                                    }catch (Exception e){e.printStackTrace();}
                                                }
                                            }).start();
                                        }catch (Exception e){e.printStackTrace();}

                                    }
                                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {}
                                });

                                builder.create();
                                builder.show();
                            }catch (Exception e){e.printStackTrace();}
                        }
                    });
                }else{
                    // Read-only lists show no delete icon at all.
                    boton_eliminar_v.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){e.printStackTrace();}
        // If inflation threw, this is the view the list passed in, possibly null.
        return convertView;
    }


}
