/*
 * Fetches a control object from a fixed control server and copies its settings into static fields
 * here and in Premium, Calendario, Datos and Ajustes. It checks whether the built-in
 * Numero_Version appears in the server's list of accepted versions and notes whether a higher
 * version is listed, then reads round timing, the season, credits, rounds to hide and the data
 * server URL that DataAccess builds its requests from. Each setting is read in its own try block,
 * so a missing key leaves only that field at its previous value. VersionParametro produces the
 * random query string appended to the data URLs, and Parametroa reads "key;value#key;value"
 * strings.
 */
package com.talrorel.fantasyfms.dataAccess;

import com.talrorel.fantasyfms._propiedades.Ajustes;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.PuntosObtenidos_Viejo_Activity;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DataAccess_ComprobarVersion
{
    /**
     * Set to true once the control response has been parsed, and to false only when the outer
     * catch runs.
     */
    public static boolean Conexion_Internet = true;
    public static boolean Mantenimiento = false;
    /**
     * Compared as text for exact matches against the server's version list, and parsed as an
     * integer to detect higher versions.
     */
    public static String Numero_Version = "4";

    public static boolean Version_Aceptada = false;
    public static int jornada_actual_id = 0;
    public static int temporada = 0;
    /**
     * These closing-time parts stay as strings, taken from the "hasta_cierre" value split on "_".
     */
    public static String dias_cierre = "0";
    public static String horas_cierre = "0";
    public static String minutos_cierre = "0";

    public static void ComprobarVersion()
    {
        try
        {
            URL url = new URL("https://www.control-server.example/_app/fantasy_fms/control/control.php");
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.connect();

            JSONParser parser = new JSONParser();
            JSONObject raiz = (JSONObject) parser.parse(new InputStreamReader(urlConnection.getInputStream()));
            urlConnection.disconnect();
            Conexion_Internet = true;

            JSONObject obj = (JSONObject) raiz.get("Control");

                // Parte de Control de updates nuevos de la aplicación
            try
            {
                String versiones = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj, "versiones");
                System.out.println("ComprobarVersion: " + versiones);

                // Reset before the loop so that acceptance depends only on the current list. With
                // versiones "3,4,5" and Numero_Version "4", the version is accepted and
                // hay_version_futura becomes true because 5 > 4.
                DataAccess_ComprobarVersion.Version_Aceptada = false;
                boolean hay_version_futura = false;

                for (int k = 0; k < versiones.split(",").length; k ++)
                {
                    if (versiones.split(",")[k].equals(Numero_Version))
                        DataAccess_ComprobarVersion.Version_Aceptada = true;

                    try
                    {
                        // The length check skips empty entries, such as the leading one in ",4".
                        // An entry with spaces such as " 5" fails parseInt, is caught and ignored,
                        // and also fails the exact match.
                        if (versiones.split(",")[k].length() > 0  && Integer.parseInt(versiones.split(",")[k]) > Integer.parseInt(Numero_Version))
                            hay_version_futura = true;
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                String moderacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj, "moderacion");
                String mantenimiento = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj, "mantenimiento");

                // Both flags treat "0" as on. Moderation is on only when no higher version is
                // listed, and Mantenimiento is on only when a higher version is listed.
                Premium.Aplicacion_En_Moderacion = moderacion.contains("0") && !hay_version_futura;
                Mantenimiento = mantenimiento.contains("0") && hay_version_futura;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                String Admob = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj,"admob_desactivado");
                // AdMob_desactivado uses the same "0" convention, so it is true whenever the value
                // contains the digit 0.
                Premium.AdMob_desactivado = Admob.contains("0");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                Premium.AdMob_Mode = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(obj, "admob_mode");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                jornada_actual_id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(obj, "jornada_actual");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                // JornadaAbierta is true when the value contains "0".
                Calendario.JornadaAbierta = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj, "jornada_abierta").contains("0");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                // A value of "2_5_30" sets dias_cierre "2", horas_cierre "5" and minutos_cierre
                // "30". A value of "2_5" sets the first two parts, then the missing third index
                // throws, so minutos_cierre keeps its previous value.
                String Cadena = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj, "hasta_cierre");
                try
                {
                    dias_cierre = Cadena.split("_")[0];
                    horas_cierre = Cadena.split("_")[1];
                    minutos_cierre = Cadena.split("_")[2];
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                temporada = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(obj, "temporada");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                Datos.Creditos_Partida = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(obj, "creditos");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                Ajustes.id_string_jornadas_ocultar = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj, "jornadas_ocultar");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // This read has no inner try, so if it throws, the outer catch marks Conexion_Internet
            // false and the line below is not reached.
            Datos.url_server = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(obj, "url_server");

            PuntosObtenidos_Viejo_Activity.MostrarPantalla = true;
        } catch (Exception ex)
        {
            ex.printStackTrace();
            Conexion_Internet = false;
        }
    }

    /**
     * Looks up a key in a "key;value#key;value" string. For "a;1#b;2" with Clave "b", it returns
     * "2", and the first matching key wins. It returns "" when no key matches, or when the
     * matching piece has no ";" because indexing [1] throws and is caught.
     */
    public static String Parametroa(String cadena, String Clave)
    {
        String parametro = "";
        try
        {
            String[] claves = cadena.split("#");
            for (String s : claves)
            {
                if (s.split(";")[0].equals(Clave))
                {
                    parametro = s.split(";")[1];
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return parametro;
    }

    public static String VersionParametro()
    {
        String retorno = "";

        try
        {
            // nextInt(100000000) + 1 yields a value from 1 to 100000000, so the query is never
            // "?v=0".
            int ival = new Random().nextInt(100000000) + 1;
            retorno = "?v=" + ival;
        }
        catch (Exception ex)
        {
            retorno = "?v=14";
        }

        return retorno;
    }
}
