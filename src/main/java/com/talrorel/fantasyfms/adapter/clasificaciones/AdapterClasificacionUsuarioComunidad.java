/*
 * Builds one list row per entry of a community ranking, showing photo, nick, points, position
 * within the community and overall position. The logged-in user's row is highlighted, and nothing
 * is computed off the UI thread.
 */
package com.talrorel.fantasyfms.adapter.clasificaciones;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.domain.Usuario;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterClasificacionUsuarioComunidad extends BaseAdapter {
	private LayoutInflater inflater;
	protected Activity activity;
	protected ArrayList<Usuario_Clasificacion> usuarios = new ArrayList<>();

	/**
	 * Only the activity and the list are kept; any exception while getting the inflater is printed
	 * and swallowed.
	 */
	public AdapterClasificacionUsuarioComunidad(Activity activity, ArrayList<Usuario_Clasificacion> usuarios) {
		try {
			this.activity = activity;
			this.usuarios = usuarios;
			inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A null list throws here, which is caught, so the count is 0.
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
	 * A bad position or a null list gives a new Usuario rather than a list entry.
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
		// Each call inflates a new row and does not reuse convertView.
		final View vi = ((LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.clasificacion_item_usuario_comunidad, null);
		try {
			Usuario_Clasificacion usuario_clasificacion = usuarios.get(position);
			Usuario usuario = usuario_clasificacion.usuario;


			try {
				// If the photo fails to load, the artista drawable is shown.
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
				// Unlike the plain ranking row, this row shows the community position and the
				// overall position side by side.
				TextView text3 = (TextView)vi.findViewById(R.id.posizioa_general);

				text.setTypeface(Fuentes.hardcore_poster);
				text2.setTypeface(Fuentes.nba_font);
				text3.setTypeface(Fuentes.nba_font);



				// Joining to a string gives setText text rather than an int it would treat as a
				// resource id.
				text.setText(usuario_clasificacion.puntos + "");
				text2.setText(usuario_clasificacion.posicion_comunidad + "");
				text3.setText(usuario_clasificacion.posicion_general + "");


			} catch (Exception e){
				e.printStackTrace();
			}


			try {

				// The row is highlighted only when someone is logged in and their id matches this
				// entry's user.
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
