/*
 * Builds one list row per entry of a user ranking, showing photo, nick, points, overall position
 * and how many places the user moved. One constructor takes a season and a competition and the
 * other takes a weekly round. Either way, the season, the competition and the round end up in
 * fields that each row's background thread passes to Clasificacion.PuntosCambiados. Each row
 * starts with a neutral "-" and is updated on the UI thread once that count is known.
 */
package com.talrorel.fantasyfms.adapter.clasificaciones;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.domain.FMS_Competicion;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Usuario;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterClasificacionUsuario extends BaseAdapter {
	private LayoutInflater inflater;
	protected Activity activity;
	protected ArrayList<Usuario_Clasificacion> usuarios = new ArrayList<>();

	/**
	 * The constructor that does not receive these values leaves them at fresh defaults, so every
	 * row passes all three to the position-change calculation.
	 */
	protected JornadaSemanal jornadaSemanal = new JornadaSemanal();
	protected FMS_Competicion fms_competicion = new FMS_Competicion();
	protected int temporada = 0;
	/**
	 * Season-and-competition mode: jornadaSemanal stays a new, empty JornadaSemanal.
	 */
	public AdapterClasificacionUsuario(Activity activity, int temporada, ArrayList<Usuario_Clasificacion> usuarios, FMS_Competicion fms_competicion) {
		try {
			this.activity = activity;
			this.usuarios = usuarios;
			inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			jornadaSemanal = new JornadaSemanal();

			this.fms_competicion = fms_competicion;
			this.temporada = temporada;
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Weekly-round mode: the season is read from the round itself, and the competition is a new,
	 * empty FMS_Competicion.
	 */
	public AdapterClasificacionUsuario(Activity activity, ArrayList<Usuario_Clasificacion> usuarios, JornadaSemanal jornadaSemanal) {
		try {
			this.activity = activity;
			this.usuarios = usuarios;
			inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			this.jornadaSemanal = jornadaSemanal;
			fms_competicion = new FMS_Competicion();
			temporada = jornadaSemanal.temporada;
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A null list makes size() throw, which is caught, so the count is 0.
	 */
	public int getCount() {
		try {
			return usuarios.size();
		} catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A bad position or a null list gives a new Usuario rather than an entry from the list.
	 */
	public Object getItem(int position) {
		try {
			return usuarios.get(position);
		} catch (Exception e){
			e.printStackTrace();
		}
		return new Usuario();
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each background
		// thread below writes only into views that belong to its own row.
		final View vi = ((LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.clasificacion_item_usuario, null);
		try {
			Usuario_Clasificacion usuario_clasificacion = usuarios.get(position);
			final Usuario usuario = usuario_clasificacion.usuario;


			try {
				// If the photo fails to load, Picasso shows the artista drawable instead.
				Picasso.with(activity).load(usuario.foto()).error(R.drawable.artista).into((CircleImageView)vi.findViewById(R.id.imagen));
			} catch (Exception e){
				e.printStackTrace();
			}

			try {

				TextView text = (TextView)vi.findViewById(R.id.nick);
				text.setText(usuario.nick);
				text.setTypeface(Fuentes.hardcore_poster);

				text = (TextView)vi.findViewById(R.id.puntuak);
				TextView text2 = (TextView)vi.findViewById(R.id.posizioa);

				text.setTypeface(Fuentes.hardcore_poster);
				text2.setTypeface(Fuentes.nba_font);



				// Joining the number to a string passes text to setText, not the int overload that
				// treats its argument as a resource id.
				text.setText(usuario_clasificacion.puntos + "");
				text2.setText(usuario_clasificacion.posicion_general + "");


			} catch (Exception e){
				e.printStackTrace();
			}


			try {
				final TextView puesto_ganados_perdidos = (TextView)vi.findViewById(R.id.puesto_ganados_perdidos);
				puesto_ganados_perdidos.setTypeface(Fuentes.numeros);
				final ImageView icono_puestos = (ImageView)vi.findViewById(R.id.icono_puestos);

				// This is the default state: hidden icon and "-" in letras2. It stays that way
				// when the change is zero.
				icono_puestos.setVisibility(View.GONE);

				puesto_ganados_perdidos.setText("-");
				puesto_ganados_perdidos.setTextColor(Colores.letras2);
				// The position change is computed off the UI thread and then shown on it
				new Thread(new Runnable() {
					@Override
					public void run() {
						final int puestos_cambiados = Clasificacion.PuestosCambiados(usuario, temporada, fms_competicion, jornadaSemanal);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// For example, 3 gives the up arrow and "+3" in letras3, and -2
								// gives the down arrow and "-2" in letras4.
								if(puestos_cambiados > 0){
									icono_puestos.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_upward_black_24dp));
									puesto_ganados_perdidos.setText("+" + puestos_cambiados);
									puesto_ganados_perdidos.setTextColor(Colores.letras3);
								} else if (puestos_cambiados < 0){
									icono_puestos.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_downward_black_24dp));
									// A negative number already prints its own minus sign, so no
									// prefix is added.
									puesto_ganados_perdidos.setText("" + puestos_cambiados);
									puesto_ganados_perdidos.setTextColor(Colores.letras4);
								}
							}
						});
					}
				}).start();
			} catch (Exception e){
				e.printStackTrace();
			}



			try {
				// The logged-in user's own row gets a light green background; this needs both the
				// logged-in flag and an id match.
				if (UsuarioGeneral.logeado && UsuarioGeneral.idUsuario == usuario.idUsuario) {
					vi.findViewById(R.id.layout).setBackgroundColor(Color.parseColor("#9fcf9f"));
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return vi;
	}
}
