/*
 * Builds plain-text share messages and hands them to the Android share mechanism. MensajeCompartir
 * wraps a string in an ACTION_SEND intent. EleccionesPropias and PuntosJornada compose the text,
 * and FotoPais adds a fixed emoji string chosen by Pais.idPais. Both text builders append a
 * closing signature after their try block, so it is present even when building the body fails.
 */
package com.talrorel.fantasyfms.businessLogic;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.fantasyfms.domain.Alineacion;
import com.talrorel.fantasyfms.domain.Pais;

public class MensajesCompartir {

    /**
     * An ACTION_SEND intent with type text/plain lets an app that accepts plain text receive msg.
     * Any exception from starting the activity is printed rather than thrown.
     */
    public static void MensajeCompartir(String msg, Activity activity){

        try{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,msg);
            sendIntent.setType("text/plain");
            activity.startActivity(sendIntent);
        }
        catch (Exception ex){ex.printStackTrace();}

    }

    //Mensajes compartidos
    public static String EleccionesPropias(Alineacion a){
        // This early value is what remains, followed by the signature, if the lineup throws before
        // the body is built.
        String msg="#FantasyFMS📱\n";
        try{

            //Vemos si mostramos banderas
            boolean bandera=false;
            // Flags are added only when the lineup mixes nationalities, since FotoPais returns an
            // empty string when bandera is false.
            if(!(a.todosMismoPais()))
                bandera=true;

            msg="#FantasyFMS📱\n\n";
            msg+="MIS ELECCIONES📝\n";
            msg+="\n";

            // Slots with idArtista 0 or below are left out. Slot 1 is marked as captain, and
            // artista5 is listed apart as the rival after a blank line.
            if(a.artista1.idArtista>0) msg+="1-"+a.artista1.nombre.toUpperCase()+FotoPais(a.artista1.nacionalidad,bandera)+" (Capitán😎)\n";
            if(a.artista2.idArtista>0) msg+="2-"+a.artista2.nombre.toUpperCase()+FotoPais(a.artista2.nacionalidad,bandera) +"\n";
            if(a.artista3.idArtista>0) msg+="3-"+a.artista3.nombre.toUpperCase()+FotoPais(a.artista3.nacionalidad,bandera) +"\n";
            if(a.artista4.idArtista>0) msg+="4-"+a.artista4.nombre.toUpperCase()+FotoPais(a.artista4.nacionalidad,bandera)+"\n";
            msg+="\n";
            if(a.artista5.idArtista>0) msg+="Rival😈: "+a.artista5.nombre.toUpperCase()+FotoPais(a.artista5.nacionalidad,bandera)+"\n";

            msg+="\n\n";
        }
        catch (Exception ex){ex.printStackTrace();}

        msg+="@rapfan_demo\n"+"https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";

        return msg;
    }

    /**
     * Puts the jornada number, user name, points and ranking position on separate lines, separated
     * by blank lines, followed by the same signature.
     */
    public static String PuntosJornada(int idJornada, String nombreUsuario, int puntos , int posicion_ranking)
    {
        String msg = null;
        try {
            msg = "#FantasyFMS📱\n\n" ;
            msg="#FantasyFMS📱\n\n"+"📈RESULTADOS: Jornada Nº"+idJornada+"\n";
            msg+="\n";
            msg+="👤Usuario: "+nombreUsuario+"\n";
            msg+="\n";
            msg+="📝Puntos: "+puntos+"\n";
            msg+="📈Puesto: "+posicion_ranking+"º"+"\n";
            msg+="\n\n";

        }catch(Exception ex){ex.printStackTrace();}
        msg+="@rapfan_demo\n"+"https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";

        return msg;

    }
    /**
     * Returns an empty string unless poner is true, so callers can switch flags off without
     * branching.
     */
    public static String FotoPais(Pais pais,boolean poner)
    {
        String mensaje="";
        try{
            if(poner) {
                mensaje = FotoPais(pais);
            }
        }
        catch (Exception ex){ex.printStackTrace();}
        return mensaje;
    }

    public static String FotoPais(Pais pais)
    {
        try {
            // Ids 0 to 22 map to fixed strings, except 5. Id 5, any other id, and a null pais
            // caught by the handler all give an empty string.
            switch (pais.idPais){
                case 0:return "\uD83C\uDF0D";
                case 1:return "\uD83C\uDDEA\uD83C\uDDF8";
                case 2:return "\uD83C\uDDE6\uD83C\uDDF7";
                case 3:return "\uD83C\uDDE8\uD83C\uDDF1";
                case 4:return "\uD83C\uDDF2\uD83C\uDDFD";
                case 5:break;
                case 6:return "\uD83C\uDDFB\uD83C\uDDEA";
                case 7:return "\uD83C\uDDEA\uD83C\uDDE8";
                case 8:return "\uD83C\uDDF5\uD83C\uDDF9";
                case 9:return "\uD83C\uDDE8\uD83C\uDDF4";
                case 10:return "\uD83C\uDDE7\uD83C\uDDF4";
                case 11:return "\uD83C\uDDE8\uD83C\uDDFA";
                case 12:return "\uD83C\uDDE9\uD83C\uDDF4";
                case 13:return "\uD83C\uDDF5\uD83C\uDDEA";
                case 14:return "\uD83C\uDDF5\uD83C\uDDE6";
                case 15:return "\uD83C\uDDE8\uD83C\uDDF7";
                case 16:return "\uD83C\uDDFA\uD83C\uDDFE";
                case 17:return "\uD83C\uDDEC\uD83C\uDDF9";
                case 18:return "\uD83C\uDDF5\uD83C\uDDFE";
                case 19:return "\uD83C\uDDF5\uD83C\uDDF7";
                case 20:return "\uD83C\uDDFA\uD83C\uDDF8";
                case 21:return "\uD83C\uDDED\uD83C\uDDF3";
                case 22:return "\uD83C\uDDF8\uD83C\uDDFB";
                default:break;
            }
        }
        catch (Exception ex){ex.printStackTrace();}
        return "";
    }



}
