/*
 * Static queries over the shared lists DataAccess.artistas and DataAccess.puntuaciones_mc: artist
 * lists, per-round scores, recent scores and the current rival. Every method catches its
 * exceptions, prints them and falls back to an empty list, 0 or a new Artista.
 */
package com.talrorel.fantasyfms.businessLogic;

import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.JornadaSemanal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Artistas {

	/**
	 * The shared list is copied before shuffling, so its own order is untouched and each call
	 * returns a new random order.
	 */
	public static ArrayList<Artista> ConseguirArtistas(){
		ArrayList<Artista> artistas = new ArrayList<>();
		try {
			artistas.addAll(DataAccess.artistas);
			Collections.shuffle(artistas);
		} catch (Exception e){
			e.printStackTrace();
		}
		return artistas;
	}



	/**
	 * The first entry matching both round id and artist id wins. With no match the result is 0,
	 * the same as a real score of zero.
	 */
	public static int PuntuacionArtista(Artista artista, JornadaSemanal jornadaSemanal){
		try {
			for (com.talrorel.fantasyfms.domain.Artista.PuntuacionArtista puntuacionArtista: DataAccess.puntuaciones_mc){
				if (puntuacionArtista.jornadaSemanal.idJornada == jornadaSemanal.idJornada && puntuacionArtista.artista.idArtista==artista.idArtista){
					return puntuacionArtista.puntos;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	public static ArrayList<Artista.PuntuacionArtista> ConseguirPuntuacionesArtista(JornadaSemanal jornadaSemanal){
		ArrayList<Artista.PuntuacionArtista> puntuacionArtistas = new ArrayList<>();
		try {
			for (Artista.PuntuacionArtista puntuacionArtista: DataAccess.puntuaciones_mc){
				if (puntuacionArtista.jornadaSemanal.idJornada == jornadaSemanal.idJornada){
					puntuacionArtistas.add(puntuacionArtista);
				}
			}

			// Sorts by points, highest first: scores 12, 30, 5 become 30, 12, 5.
			Collections.sort(puntuacionArtistas, new Comparator<Artista.PuntuacionArtista>() {
				public int compare(Artista.PuntuacionArtista o1, Artista.PuntuacionArtista o2) {
					return new Integer(o2.puntos).compareTo(o1.puntos);
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
		return puntuacionArtistas;
	}

	/**
	 * Scans from the end, so it returns the matching entry nearest the end of the list, or 0 if
	 * the artist has none.
	 */
	public static int UltimosPuntosMC(Artista artista){
		try {
			for (int i = DataAccess.puntuaciones_mc.size() - 1; i >= 0; i--) {
				Artista.PuntuacionArtista puntuacionArtista = DataAccess.puntuaciones_mc.get(i);
				if (puntuacionArtista.artista.idArtista == artista.idArtista) {
					return puntuacionArtista.puntos;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	// numeroUltima counts from 1 (the most recent score) backwards
	public static int UltimosPuntosMC(Artista artista, int numeroUltima){
		try {
			int size = DataAccess.puntuaciones_mc.size();
			int j = 1;
			// j counts only this artist's entries. With numeroUltima 2 and matches at indexes 9, 4
			// and 1, index 9 is skipped and index 4 is returned. A value of 0 or less, or one
			// beyond the number of matches, returns 0.
			for (int i = size - 1; i >= 0; i--) {
				Artista.PuntuacionArtista puntuacionArtista = DataAccess.puntuaciones_mc.get(i);
				if (puntuacionArtista.artista.idArtista == artista.idArtista) {
					if (j == numeroUltima){
						return puntuacionArtista.puntos;
					}
					j++;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}


	public static ArrayList<Artista> ConseguirArtistasDeLaJornada(final JornadaSemanal jornadaSemanal){
		ArrayList<Artista> artistas = new ArrayList<>();
		try {
			for (Artista artista: DataAccess.artistas){
				// Only artists whose rango for this round is above 0 are kept, then sorted by
				// rango, highest first; rango is recalculated on every comparison.
				if (artista.rango(jornadaSemanal) > 0){
					artistas.add(artista);
				}
			}

			Collections.sort(artistas, new Comparator<Artista>() {
				public int compare(Artista o1, Artista o2) {
					return new Integer(o2.rango(jornadaSemanal)).compareTo(o1.rango(jornadaSemanal));
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
		return artistas;
	}





	public static Artista Rival(Artista artista){
		try {
			// Looks through the battles FMS.ConseguirBatallas returns for the current round and
			// returns the opponent from the first one the artist appears in, whether as winner or
			// loser. If the artist is in none, a new Artista is returned.
			ArrayList<Batalla_FMS> batallas = FMS.ConseguirBatallas(1, FuncionesAuxiliares.ConseguirJornada());

			for (Batalla_FMS batalla_fms : batallas) {
				if (batalla_fms.ganador.idArtista == artista.idArtista){
					return batalla_fms.perdedor;
				} else if (batalla_fms.perdedor.idArtista == artista.idArtista){
					return batalla_fms.ganador;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return new Artista();
	}
}
