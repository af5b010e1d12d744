/*
 * Models one battle between a winner and a loser on a Jornada, with both scores, a video link and
 * flags for replica, not started and friendly. Its date and year come from the jornada, and
 * battles order by that date. Ventanas builds the list of screen tabs shown for the battle, with
 * indice_ventana marking the initial one.
 */
package com.talrorel.fantasyfms.domain;

import java.util.ArrayList;
import java.util.Date;

public class Batalla_FMS implements Comparable<Batalla_FMS> {

    public int idBatalla_FMS = 0;
    public float puntos_ganador = 0.0f;
    public float puntos_perdidos = 0.0f;

    public String link_youtube = "";

    public Jornada jornada = new Jornada();
    public Artista ganador = new Artista();
    public Artista perdedor = new Artista();

    public boolean replica = false;
    public boolean sin_empezar = false;
    public boolean amistosa = false;

    public int indice_ventana = 0;
    public ArrayList<String> Ventanas = new ArrayList<>();


    public int conseguirAño() {
        return jornada.conseguirAño();
    }

    public Date fecha() { return jornada.fecha; }

    /**
     * Thumbnail URL built from the video id that parteImportanteLink extracts.
     */
    public String foto() { return "https://img.youtube.com/vi/"+parteImportanteLink()+"/maxresdefault.jpg"; }

    /**
     * For "watch?v=ID" links it takes the value of v; otherwise it strips the short-link prefix.
     * Other parameters are cut off.
     */
    public String parteImportanteLink()
    {
        try {
            // A link ending in watch?v=abc&t=30 gives abc; a short link ending in abc?t=30 gives
            // abc once the prefix is removed.
            if (link_youtube.contains("v=")){
                return link_youtube.split("v=")[1].split("&")[0];
            }else{
                return link_youtube.replace("https://youtu.be/","").split("\\?")[0];
            }
        }catch (Exception e){ e.printStackTrace(); }
        return "";
    }

    /**
     * Earlier dates sort first; equal dates, or a missing date that throws, give 0.
     */
    @Override
    public int compareTo(Batalla_FMS batalla_FMS) {
        try {
            if(jornada.fecha.before(batalla_FMS.jornada.fecha)){return -1;}
            if(jornada.fecha.after(batalla_FMS.jornada.fecha)) {return 1;}
        }catch (Exception e){ e.printStackTrace();}
        return 0;
    }

    /* FUNCIONALIDAD */

    public boolean artistaEnBatalla(Artista artista){
        try {
            // Matches by idArtista only.
            if(ganador.idArtista == artista.idArtista || perdedor.idArtista == artista.idArtista){
                return true;
            }
        }catch (Exception e){ e.printStackTrace();}
        return false;
    }

    /**
     * The list is rebuilt from scratch on each call. indice_ventana ends at the index of PORTADA
     * either way: 1 when VIDEO is put first for a started battle, 0 otherwise.
     */
    public void Ventanas() {
        try {
            Ventanas = new ArrayList<>();
            indice_ventana = 0;

            if(!sin_empezar){
                Ventanas.add("VIDEO");
                indice_ventana++;
            }

            Ventanas.add("PORTADA");
            Ventanas.add("RESTO DE LA JORNADA");
            Ventanas.add("CLASIFICACION");
            Ventanas.add("ENFRENTAMIENTOS");
            Ventanas.add("ULTIMAS BATALLAS");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
