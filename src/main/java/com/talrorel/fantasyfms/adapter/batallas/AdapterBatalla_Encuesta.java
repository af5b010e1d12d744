/*
 * Lets a user forecast upcoming battles. Each row shows both artists with photo and country flag
 * and four buttons: 1 ganador wins without a replica, 2 ganador after a replica, 3 perdedor after
 * a replica, 4 perdedor without one. A tap stores the pick in the static artistaSeleccionado and
 * replica. ElegirPronostico then sends it from a worker thread and, on success, updates the cached
 * DataAccess.pronosticos and recolours the buttons through DestacarSeleccionado. When a row is
 * built, any cached forecast for its battle is highlighted, and all buttons are disabled when
 * Calendario.DiaEditable() is false.
 */
package com.talrorel.fantasyfms.adapter.batallas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Pronostico;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatalla_Encuesta extends BaseAdapter {

    protected Activity activity;
    /**
     * Replaced by the caller's list in the constructor; a null list gives 0 rows.
     */
    protected ArrayList<Batalla_FMS> batallas = new ArrayList<>();
    /**
     * Static, so shared by every instance and row: each click handler writes the picked artist and
     * replica flag just before ElegirPronostico, and that method's worker thread and success
     * branch read them back when they run.
     */
    static Artista artistaSeleccionado = new Artista();
    static boolean replica = false;
    private LayoutInflater inflater;

    /**
     * Exceptions during setup are printed and swallowed rather than thrown.
     */
    public AdapterBatalla_Encuesta(Activity activity, ArrayList<Batalla_FMS> b) {
        try {
            this.activity = activity;
            this.batallas = b;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getCount() {
        // A null list throws inside the try and falls through to 0.
        try { return batallas.size(); } catch (Exception e) { e.printStackTrace(); }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A bad position yields an empty Batalla_FMS.
        try { return batallas.get(position); } catch (Exception e) { e.printStackTrace(); return new Batalla_FMS(); }
    }

    @Override
    public long getItemId(int position) {
        // Row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call outside the try, so convertView is never reused.
        convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.batallas_item_batalla_fms_sinempezar_encuesta, null);
        try {
            final Batalla_FMS batalla_fms = batallas.get(position);

            try {
                // ganador fills the cantante1 slot and perdedor cantante2; each half has its own
                // try so one missing artist leaves the other shown.
                final Artista art1 = batalla_fms.ganador;
                TextView nombre1 = convertView.findViewById(R.id.cantante1_nombre);
                nombre1.setText(art1.nombre);
                nombre1.setTypeface(Fuentes.michelangelo);
                Picasso.with(activity).load(art1.foto()).into((CircleImageView) convertView.findViewById(R.id.cantante1_foto));
                // The flag comes from nacionalidad.foto(); if that throws, name and photo are
                // already set and only the flag is missing.
                Picasso.with(activity).load(art1.nacionalidad.foto()).into((CircleImageView) convertView.findViewById(R.id.cantante1_pais));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                final Artista art2 = batalla_fms.perdedor;
                TextView nombre2 = convertView.findViewById(R.id.cantante2_nombre);
                nombre2.setText(art2.nombre);
                nombre2.setTypeface(Fuentes.michelangelo);
                Picasso.with(activity).load(art2.foto()).into((CircleImageView) convertView.findViewById(R.id.cantante2_foto));
                Picasso.with(activity).load(art2.nacionalidad.foto()).into((CircleImageView) convertView.findViewById(R.id.cantante2_pais));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each button is final so the click handlers below can capture all four.
                final Button resultado1 = convertView.findViewById(R.id.resultado1);
                resultado1.setTypeface(Fuentes.michelangelo);
                final Button resultado2 = convertView.findViewById(R.id.resultado2);
                resultado2.setTypeface(Fuentes.michelangelo);
                final Button resultado3 = convertView.findViewById(R.id.resultado3);
                resultado3.setTypeface(Fuentes.michelangelo);
                final Button resultado4 = convertView.findViewById(R.id.resultado4);
                resultado4.setTypeface(Fuentes.michelangelo);

                // The tapped button is disabled to mark it as the pick while the other three are
                // enabled again; e.g. tapping resultado1 selects ganador with replica false and
                // passes index 1.
                resultado1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultado1.setEnabled(false);
                        resultado2.setEnabled(true);
                        resultado3.setEnabled(true);
                        resultado4.setEnabled(true);
                        artistaSeleccionado = batalla_fms.ganador;
                        replica = false;
                        ElegirPronostico(batalla_fms, 1, resultado1, resultado2, resultado3, resultado4);
                    }
                });

                // Option 2: ganador again, but with replica set to true.
                resultado2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultado1.setEnabled(true);
                        resultado2.setEnabled(false);
                        resultado3.setEnabled(true);
                        resultado4.setEnabled(true);
                        artistaSeleccionado = batalla_fms.ganador;
                        replica = true;
                        ElegirPronostico(batalla_fms, 2, resultado1, resultado2, resultado3, resultado4);
                    }
                });

                // Option 3: perdedor with replica true.
                resultado3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultado1.setEnabled(true);
                        resultado2.setEnabled(true);
                        resultado3.setEnabled(false);
                        resultado4.setEnabled(true);
                        artistaSeleccionado = batalla_fms.perdedor;
                        replica = true;
                        ElegirPronostico(batalla_fms, 3, resultado1, resultado2, resultado3, resultado4);
                    }
                });

                // Option 4: perdedor with replica false, the counterpart of option 1.
                resultado4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultado1.setEnabled(true);
                        resultado2.setEnabled(true);
                        resultado3.setEnabled(true);
                        resultado4.setEnabled(false);
                        artistaSeleccionado = batalla_fms.perdedor;
                        replica = false;
                        ElegirPronostico(batalla_fms, 4, resultado1, resultado2, resultado3, resultado4);
                    }
                });

                // 0 means no cached forecast for this battle, so DestacarSeleccionado leaves the
                // colours as inflated.
                int seleccionado = 0;
                // Only the first cached entry for this battle counts: every branch breaks, and an
                // entry whose artist is neither fighter leaves seleccionado at 0. The mapping
                // mirrors the click handlers, e.g. perdedor with replica gives 3.
                for (Pronostico p : DataAccess.pronosticos) {
                    if (p.batallaFMS.idBatalla_FMS == batalla_fms.idBatalla_FMS) {
                        if (p.artistaGanador.idArtista == batalla_fms.ganador.idArtista) {
                            if (p.replica) {
                                seleccionado = 2;
                            } else {
                                seleccionado = 1;
                            }
                            break;
                        } else if (p.artistaGanador.idArtista == batalla_fms.perdedor.idArtista) {
                            if (p.replica) {
                                seleccionado = 3;
                            } else {
                                seleccionado = 4;
                            }
                            break;
                        } else {
                            break;
                        }
                    }
                }

                // Restoring only recolours text; unlike a tap it does not disable the picked
                // button.
                DestacarSeleccionado(seleccionado, resultado1, resultado2, resultado3, resultado4);

                // Outside an editable day all four are disabled, so no tap can reach
                // ElegirPronostico.
                if (!Calendario.DiaEditable()) {
                    resultado1.setEnabled(false);
                    resultado2.setEnabled(false);
                    resultado3.setEnabled(false);
                    resultado4.setEnabled(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even if parts failed, with whatever was filled in before the failure.
        return convertView;
    }

    /**
     * resultado is only the 1 to 4 index of the tapped button; what gets sent comes from the
     * static artistaSeleccionado and replica set by the click handler just before this call.
     */
    public void ElegirPronostico(final Batalla_FMS batalla_fms, final int resultado, final Button resultado1, final Button resultado2, final Button resultado3, final Button resultado4) {

        try {

            // Logged-out users only get a toast, and the tapped button, disabled by the caller, is
            // enabled again.
            if (!UsuarioGeneral.logeado) {
                Toast.makeText(activity, "No puedes votar si no estas logeado!", Toast.LENGTH_SHORT).show();
                // resultado - 1 turns the 1 to 4 option into an array index, e.g. 3 re-enables
                // resultado3.
                new Button[]{resultado1, resultado2, resultado3, resultado4}[resultado - 1].setEnabled(true);
            } else {

                // A non-cancelable spinner covers the screen until the worker thread dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Cargando");
                progressDialog.setTitle("Enviando encuesta...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);

                // ElegirPronostico returns at once while this thread runs the request.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Network send off the UI thread using the static selection; the
                            // boolean decides the branch below.
                            final boolean respuesta = UsuarioGeneral.EnviarPronostico(artistaSeleccionado, batalla_fms, replica);
                            progressDialog.dismiss();

                            // The toast, the shared list and the buttons are touched only on the
                            // UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (respuesta) {
                                            // The cached entry is built from the same static
                                            // values that were just sent.
                                            Pronostico p = new Pronostico();
                                            p.artistaGanador = artistaSeleccionado;
                                            p.batallaFMS = batalla_fms;
                                            p.replica = replica;
                                            // On success the new Pronostico replaces any earlier
                                            // one for the same battle.
                                            for (int i = DataAccess.pronosticos.size() - 1; i >= 0; i--)
                                                if (DataAccess.pronosticos.get(i).batallaFMS.idBatalla_FMS == batalla_fms.idBatalla_FMS) DataAccess.pronosticos.remove(i);
                                            // With earlier entries for the battle removed,
                                            // getView's restore loop finds this one on the next
                                            // rebuild.
                                            DataAccess.pronosticos.add(p);

                                            Toast.makeText(activity, "Encuesta enviada!", Toast.LENGTH_SHORT).show();

                                            // Recolours the row; the tapped button stays disabled
                                            // from its click handler, marking the saved pick.
                                            DestacarSeleccionado(resultado, resultado1, resultado2, resultado3, resultado4);

                                        } else {
                                            Toast.makeText(activity, "Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
                                            // On failure nothing is cached and the tapped button
                                            // is enabled again so the user can retry.
                                            new Button[]{resultado1, resultado2, resultado3, resultado4}[resultado - 1].setEnabled(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Highlights one of the four buttons by text colour: a non-zero resultado first resets all
     * four to Colores.letras2, then paints the chosen one white. With 0 nothing changes; a value
     * above 4 leaves all four in letras2 and none white. Static, so it touches only the buttons
     * passed in.
     */
    public static void DestacarSeleccionado(int resultado, Button resultado1, Button resultado2, Button resultado3, Button resultado4) {
        try {

            if (resultado != 0) {
                resultado1.setTextColor(Colores.letras2);
                resultado2.setTextColor(Colores.letras2);
                resultado3.setTextColor(Colores.letras2);
                resultado4.setTextColor(Colores.letras2);
            }
            switch (resultado) {
                case 1:
                    resultado1.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 2:
                    resultado2.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 3:
                    resultado3.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 4:
                    resultado4.setTextColor(Color.parseColor("#ffffff"));
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
