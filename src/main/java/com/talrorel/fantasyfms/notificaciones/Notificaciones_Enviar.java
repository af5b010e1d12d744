package com.talrorel.fantasyfms.notificaciones;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.businessLogic.MensajesCompartir;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Jornada;

import java.util.ArrayList;

/**
 * Builds the query strings for push notifications and hands them to Notificaciones_Enviar_Activity
 * to send.
 */
public class Notificaciones_Enviar {

    /**
     * Preparar la url de envio de una notificacion "push" y abrir la activity que la envia
     * @param body String con los parametros que se enviaran al server
     * @param activity Activity actual
     */
    public static void Enviar_Notificacion(String body, Activity activity){
        // The body is appended without URL-encoding; Notificaciones_Enviar_Activity encodes each
        // value (accents, emojis, spaces) before sending.
        String url = Datos.url_server + "/notificaciones/index.php?" + body;
        System.out.println(url);
        // Passed through a static field rather than an intent extra, so it must be set before the
        // activity starts.
        Notificaciones_Enviar_Activity.url_string = url;
        activity.startActivity(new Intent(activity, Notificaciones_Enviar_Activity.class));
    }

    /**
     * Codigo para generar los parametros necesarios para enviar una notificacion que hace referencia a la nueva jornada
     * @return String codificado para enviarlo como parametros.
     */
    public static String ConseguirNotificacion_NuevaJornada() {
        try {
            String mensaje = "";
            // The leading and trailing "~" turn into blank lines when the receiver replaces them
            // with line breaks.
            mensaje += "~Nueva jornada de la Fantasy y esta vez toca la " + ConseguirLigasSemana() + "~";
            mensaje += "~";
            mensaje += "Estos son los enfrentamientos y los precios de los MCs\uD83D\uDCB0~";
            mensaje += "~";
            mensaje += "¿Que os parece la jornada y cuales serán vuestras elecciones?\uD83E\uDDD0~";
            mensaje += "Mucha suerte a todos\u2618\uFE0F~";

            // tipo is the value that the receiving service forwards to the app when the
            // notification is opened.
            return "id_app=2&tipo=1&titulo=" + "\uD83C\uDD95NUEVA JORNADA\uD83C\uDD95" + "&cuerpo=" + mensaje;
        }catch (Exception ex){ex.printStackTrace();}
        // On failure the empty string is returned, and that is still sent as a request with no
        // parameters.
        return "";
    }

    /**
     * Codigo para generar los parametros necesarios para enviar una notificacion que hace referencia a la recordacion
     * por si faltara algo por completar
     * @return String codificado para enviarlo como parametros.
     */
    public static String ConseguirNotificacion_Recordatorio() {
        try {
            String mensaje = "";

            mensaje += "~Recordar que tenéis que escoger tanto a los artistas como a los pronósticos de batalla de esta semana.~";
            mensaje += "Todavía tenéis tiempo para cambiar vuestros veredictos, pero no os olvidéis de hacerlo.~";
            mensaje += "~";
            mensaje += ConseguirLigasSemana() + "~";


            return "id_app=2&tipo=1&titulo=" + "RECORDATORIO\uD83D\uDCA1\uD83D\uDCA1" + "&cuerpo=" + mensaje;
        }catch (Exception ex){ex.printStackTrace();}
        return "";
    }

    /**
     * Codigo para generar los parametros necesarios para enviar una notificacion que hace referencia a la recordacion
     * de las ultimas horas
     * @return String codificado para enviarlo como parametros.
     */
    public static String ConseguirNotificacion_UltimasHoras() {
        try {
            String mensaje = "";

            mensaje += "~En unas horas se cierra la jornada de la Fantasy FMS.~";
            mensaje += "Comprueba que has seleccionado correctamente a los artistas y que has hecho una buena selección de los pronósticos.~";
            mensaje += "~";
            mensaje += "Esta semana es el turno de " + ConseguirLigasSemana() + "~";


            return "id_app=2&tipo=1&titulo=" + "ULTIMAS HORAS\u231B\u231B" + "&cuerpo=" + mensaje;
        }catch (Exception ex){ex.printStackTrace();}
        return "";
    }

    /**
     * Codigo para generar los parametros necesarios para enviar una notificacion que hace referencia a la recordacion
     * de los ultimos minutos
     * @return String codificado para enviarlo como parametros.
     */
    public static String ConseguirNotificacion_UltimosMinutos() {
        try {
            String mensaje = "";

            mensaje += "~En 30 minutos se termina la posibilidad de hacer ningún cambio.~";
            mensaje += "Comprueba que has seleccionado correctamente a los artistas y los pronósticos.~";
            mensaje += "~";
            mensaje += "Esta semana es el turno de " + ConseguirLigasSemana() + "~";

            return "id_app=2&tipo=1&titulo=" + "ÚLTIMOS MINUTOS\u23F0: 30" + "&cuerpo=" + mensaje;
        }catch (Exception ex){ex.printStackTrace();}
        return "";
    }

    /**
     * Codigo para generar los parametros necesarios para enviar una notificacion que hace referencia al cierre de la jornada
     * @return String codificado para enviarlo como parametros.
     */
    public static String ConseguirNotificacion_JornadaCerrada() {
        try {
            String mensaje = "";
            mensaje += "~Ya se ha cerrado la jornada. Ya no se podrán cambiar los pronósticos ni los artistas elegidos.~";
            mensaje += "~";
            mensaje += "Ahora podrás ver cuales han sido las ELECCIONES DE TU COMUNIDAD y EN GENERAL!~";
            mensaje += "Gracias por participar y suerte!\u2618\uFE0F\u2618\uFE0F";

            return "id_app=2&tipo=3&titulo=" + "JORNADA CERRADA\uD83D\uDD10\uD83D\uDD10" + "&cuerpo=" + mensaje;
        }catch (Exception ex){ex.printStackTrace();}
        return "";
    }


    /**
     * Codigo para generar los parametros necesarios para enviar una notificacion que hace referencia a los puntos obtenidos
     * en la jornada
     * @return String codificado para enviarlo como parametros.
     */
    public static String ConseguirNotificacion_PuntosJornada() {
        try {
            String mensaje = "";
            mensaje += "~Ya están insertados los puntos de los MCs de esta jornada y a su vez, ya se ha actualizado la clasificación de los usuarios.~";
            mensaje += "No pierdas el tiempo y comprueba tu posición!\uD83D\uDCC8\uD83D\uDCC8~";
            mensaje += "~";
            mensaje += "Esta semana era el turno de " + ConseguirLigasSemana() + "~";

            // The "~" at the end of this title becomes a trailing line break on the device.
            return "id_app=2&tipo=2&titulo=" + "PUNTOS DE LA JORNADA\uD83D\uDCAF\uD83D\uDCAF~" + "&cuerpo=" + mensaje;
        }catch (Exception ex){ex.printStackTrace();}
        return "";
    }



    /**
     * Codigo para generar los parametros necesarios para enviar una notificacion que hace referencia a una batalla
     * concreta que acaba de confirmarse
     * @return String codificado para enviarlo como parametros.
     */
    public static String ConseguirNotificacion_NuevaBatalla(Batalla_FMS batalla) {
        try {
            String nombre_archivo = "";
            String mensaje = "";

            Artista a1 = batalla.ganador;
            Artista a2 = batalla.perdedor;
            // The jornada is looked up once for each artist; the rank shown is the MC's price for
            // the current jornada.
            int rango_1 = a1.rango(FuncionesAuxiliares.ConseguirJornada());
            int rango_2 = a2.rango(FuncionesAuxiliares.ConseguirJornada());

            nombre_archivo += a1.nombre.toUpperCase() + " vs ";
            nombre_archivo += a2.nombre.toUpperCase();
            nombre_archivo += " - \uD83C\uDD95NUEVA BATALLA\uD83C\uDD95";

            mensaje += "~Nueva batalla confirmada, y estos son los precios de los MCs:~";
            mensaje += "~";

            mensaje += a1.nombre.toUpperCase() + ": " + rango_1 + "\uD83D\uDCB0~";
            mensaje += a2.nombre.toUpperCase() + ": " + rango_2 + "\uD83D\uDCB0~";

            mensaje += "~";
            mensaje += "¡No pierdas el tiempo y haz ahora las elecciones!";

            // The artist names go into the title without encoding; a "&" in a name stays in the
            // value unless a word and "=" follow it.
            return "id_app=2&tipo=1&titulo=" + nombre_archivo + "&cuerpo=" + mensaje;
        }catch (Exception ex){ex.printStackTrace();}
        return "";
    }


    //TEXTO

    /**
     * Conseguir un texto con las Ligas que juega esta semana
     * @return String
     */
    private static String ConseguirLigasSemana(){
        // Joins the leagues as "A", "A y B", or "A, B y C"; an empty list or a failed lookup gives
        // "".
        String ligas = "";
        try {
            ArrayList<Jornada> jornadas = FMS.ConseguirJornadasFMS(FuncionesAuxiliares.ConseguirJornada());

            try {
                for (int cont = 0; cont < jornadas.size(); cont++) {
                    Jornada j = jornadas.get(cont);
                    if (cont > 0) {
                        // The last item is preceded by " y " and the ones before it by ", ".
                        if (cont == (jornadas.size() - 1)) {
                            ligas += " y ";
                        } else {
                            ligas += ", ";
                        }
                    }
                    ligas += "FMS " + j.edicion_fms.fms_competicion.pais.nombre + MensajesCompartir.FotoPais(j.edicion_fms.fms_competicion.pais);
                }
            }catch (Exception ex){ex.printStackTrace();}
        }catch (Exception ex){ex.printStackTrace();}
        return ligas;
    }

}
