/*
 * Asks a server-side word filter whether a piece of text is acceptable. The text is URL-encoded,
 * sent as a query parameter in an HTTPS GET under Datos.url_server, and the JSON reply's
 * "respuesta" field is read as a boolean. Any failure returns false, the same result as a
 * rejection. The call blocks on the network, so it has to run off the main thread; on the main
 * thread the platform's network exception is caught and false comes back.
 */
package com.talrorel.fantasyfms._propiedades;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class FiltroPalabrasAdecuadas {

    //FALSE: si no supero el filtro
    public static boolean ComprobarEntradaCorrecta(String posible){
        try{
            String url_server_filtro = Datos.url_server+"/fantasy/filtro/filtro_de_palabras.php?input=";
            // Encoding keeps spaces and symbols from breaking the query, e.g. "a b&c" becomes
            // "a+b%26c".
            posible = URLEncoder.encode(posible, "UTF-8");

            String url = url_server_filtro + posible;
            System.out.println(url);
            URL urlCambPass = new URL(url);
            // The cast only succeeds for an https address; any other scheme throws here and the
            // method returns false.
            HttpsURLConnection conexion = (HttpsURLConnection) urlCambPass.openConnection();
            conexion.connect();
            JSONParser parseador = new JSONParser();
            InputStreamReader stream = new InputStreamReader(conexion.getInputStream());
            JSONObject respuesta = (JSONObject) parseador.parse(stream);
            conexion.disconnect();
            Object res = respuesta.get("respuesta");
            String estado = res.toString();
            // parseBoolean returns true only for "true" in any letter case, so a reply such as "1"
            // counts as a rejection; a missing field makes res null and ends in the catch with
            // false.
            return Boolean.parseBoolean(estado);
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

}
