package com.talrorel.fantasyfms.notificaciones;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * Envia la notificacion "push" preparada en Notificaciones_Enviar y muestra el resultado.
 */
public class Notificaciones_Enviar_Activity extends AppCompatActivity {
    public static String url_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView texto = new TextView(this);
        texto.setPadding(40, 40, 40, 40);
        texto.setText("Enviando notificación...");
        setContentView(texto);

        final String url = Codificar(url_string);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String respuesta = "";
                try {
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
                    conn.connect();
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    respuesta = br.readLine();
                    conn.disconnect();
                } catch (Exception ex) {ex.printStackTrace();}

                // El servidor contesta "0" cuando la notificacion se ha enviado
                final boolean enviada = respuesta != null && respuesta.contains("0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        texto.setText(enviada ? "Notificación enviada" : "Error: no se ha podido enviar la notificación");
                    }
                });
            }
        }).start();
    }

    /**
     * Codifica el valor de cada parametro (espacios, acentos, emojis, "~"...) y mantiene
     * "?id_app=..&tipo=..&titulo=..&cuerpo=..". Un "&" que no va seguido de "nombre=" (p.e. en el
     * nombre de un artista) queda dentro del valor.
     */
    static String Codificar(String url) {
        try {
            int i = url.indexOf('?');
            String codificada = url.substring(0, i + 1);
            for (String parametro : url.substring(i + 1).split("&(?=\\w+=)")) {
                int j = parametro.indexOf('=');
                codificada += (codificada.endsWith("?") ? "" : "&") + parametro.substring(0, j + 1) + URLEncoder.encode(parametro.substring(j + 1), "UTF-8");
            }
            return codificada;
        } catch (Exception ex) {ex.printStackTrace();}
        return url;
    }
}
