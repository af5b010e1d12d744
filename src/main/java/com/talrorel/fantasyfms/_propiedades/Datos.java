/*
 * Constants for notifications, sharing links, the privacy page, password recovery and the server
 * base address. Creditos_Partida and url_server are not final, so other code can change them at
 * runtime.
 */
package com.talrorel.fantasyfms._propiedades;

public class Datos {

    public static final int idApp_Notificaciones = 2;
    public static final String topic_notificaciones = "fms_fantasy";

    public static final String hastag_app = "FantasyFMS";
    public static final String link_url_app = "https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";
    public static final String url_politicas_privacidad = "https://dev-site.example/privacidad.html";
    public static int Creditos_Partida = 12;

    public static final String url_recuperar_contraseña = "https://www.dev-site.example/fantasy_fms/recuperar_pass.php";
    public static String url_server = "https://www.dev-site.example/_fantasy/";
}
