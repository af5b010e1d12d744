/*
 * Screen routing after a push notification: static flags and an id mark which screens should open.
 * ComprobarNotificaciones starts one activity for each raised flag and then clears every flag, so
 * a pending request is acted on once. The chat screens also receive tipo2 as the item to open.
 * RevisarNotificaciones separately fires a background HTTPS request asking the server to check
 * pending notifications, ignoring the reply.
 */
package com.talrorel.fantasyfms.notificaciones;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms.gui.generales.EleccionesComunidad_Activity;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.Clasificacion_Activity;
import com.talrorel.fantasyfms.gui.generales.novedades.Novedad_Seleccionada_Activity;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadChat_Activity;
import com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Notificaciones {
    /**
     * When several flags are true together, the matching activities are all started, in the order
     * of the checks below.
     */
    public static boolean abrir_puntuables = false;
    public static boolean abrir_clasificacion = false;
    public static boolean abrir_elecciones_comunidad = false;
    public static boolean abrir_chat_comunidad = false;
    public static boolean abrir_chat_notificacion = false;
    /**
     * Id passed to both chat openers; it is never reset here, so it keeps its last value.
     */
    public static int tipo2 = 0;

    /**
     * Abrir un activity segun si ha entrado por una determinada notificacion
     * @param activity Activity actual
     */
    public static void ComprobarNotificaciones(Activity activity){
        try{
            if (abrir_puntuables){
                activity.startActivity(new Intent(activity, Puntuables_Activity.class));
            }
            if (abrir_clasificacion){
                Clasificacion_Activity.general = false;
                activity.startActivity(new Intent(activity, Clasificacion_Activity.class));
            }
            if (abrir_elecciones_comunidad){
                EleccionesComunidad_Activity.general = true;
                activity.startActivity(new Intent(activity, EleccionesComunidad_Activity.class));
            }

            if (abrir_chat_comunidad){
                abrir_chat_comunidad = false;
                ComunidadChat_Activity.Abrir_ChatGrupo(tipo2, activity);
            }

            if (abrir_chat_notificacion){
                abrir_chat_notificacion = false;
                Novedad_Seleccionada_Activity.Abrir_ChatNotificacion(tipo2, activity);
            }

        }catch (Exception ex){ex.printStackTrace();}

        // These resets sit outside the try, so the flags clear even when starting an activity
        // throws.
        abrir_puntuables = false;
        abrir_clasificacion = false;
        abrir_elecciones_comunidad = false;
        abrir_chat_comunidad = false;
        abrir_chat_notificacion = false;
    }

    /**
     * Llamar al servidor para que compruebe las notificaciones pendientes de la app
     */
    public static void RevisarNotificaciones(){
        (new Thread(new Runnable() {
            // Runs on a new thread because Android refuses network calls on the main thread.
            @Override
            public void run() {
                try {
                    URL url_servicio = new URL(Datos.url_server + "/notificaciones/comprobar.php");
                    // If url_server is plain http, this cast throws and the catch below swallows
                    // it.
                    HttpsURLConnection conn = (HttpsURLConnection) url_servicio.openConnection();
                    conn.connect();
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Reading one line makes the request complete; its content is discarded.
                    br.readLine();
                    conn.disconnect();
                } catch (Exception ex) {ex.printStackTrace();}
            }
        })).start();
    }

}
