/*
 * Holds a news item whose picture is either a YouTube thumbnail or an image on the app server. The
 * constructor strips spaces from the link and treats any non-empty remainder as a video id. foto
 * picks the picture address from that flag.
 */
package com.talrorel.fantasyfms.domain;

import com.talrorel.fantasyfms._propiedades.Datos;

public class Noticia {
    public int idNoticia = 0;
    public String link = "";
    public String titulo = "";
    public boolean video = false;

    public Noticia() {
    }
    public Noticia(int id, String t, String l) {
        try{
            this.idNoticia = id;
            this.titulo = t;

            // A null l throws here, and the catch leaves link empty and video false while id and
            // title are already set.
            this.link = l.replaceAll(" ","");
            if(!this.link.equals("")){
                this.video = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String foto() {
        try{
            if(this.video){
                return "https://img.youtube.com/vi/"+this.link+"/maxresdefault.jpg";
            }else{
                return Datos.url_server+"media/batallas/fantasy_noticias/"+this.idNoticia+".png";
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
