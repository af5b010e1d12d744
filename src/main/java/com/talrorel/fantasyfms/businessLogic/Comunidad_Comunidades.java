/*
 * Manages fantasy communities against the server: it lists all of them, creates one, joins or
 * leaves one, and picks a community's leader from the general ranking. Each network call is a
 * blocking HTTPS GET whose first response line, or JSON body, becomes the result; failures are
 * printed and mapped to a default value instead of being thrown. The static comunidades list is
 * shared state that Comunidad_Chat reads when subscribing to notifications. Comunidad is the
 * parsed form of one community row, with its members, its admin and helpers to test for or remove
 * a member.
 */
package com.talrorel.fantasyfms.businessLogic;

import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.domain.Usuario;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Comunidad_Comunidades
{
    /**
     * The user's communities, filled elsewhere; Comunidad_Chat.Notificaciones_InicioSesion
     * subscribes to a topic for each entry, so this must be filled before that runs.
     */
    public static ArrayList<Comunidad> comunidades = new ArrayList<>();


    /**
     * Devuelve cual es el actual lider de la comunidad suministrada.
     * <p> Bucamos la persona que tiene mayor numero de puntos.</p>
     * <p> Si no se encuenta ninguno, mostramos al admin (creador)</p>
     * @return
     */
    public static Usuario Lider(Comunidad param_comunidad)
    {
        // Falls back in order: first ranking entry, then the community's admin when the ranking is
        // empty, and this blank Usuario if the ranking lookup throws.
        Usuario usuario = new Usuario();
        try
        {
            // Uses the season from DataAccess_ComprobarVersion.temporada; entry 0 of the returned
            // ranking is taken as the leader.
            ArrayList<Usuario_Clasificacion> clasificacion = Clasificacion.ClasificacionGeneral(DataAccess_ComprobarVersion.temporada,param_comunidad,false);

            if(clasificacion.size() > 0)
                usuario = clasificacion.get(0).usuario;
            else
                usuario = param_comunidad.admin;

        }catch(Exception ex){ex.printStackTrace();}

        return usuario;
    }

    /**
     * Comunidad dejada con exito
     * @param param_comunidad
     * @param param_usuario
     * @return
     */
    public static boolean SalirComunidad(Comunidad param_comunidad,Usuario param_usuario)
    {
        // Stays false on any network error or when the server sends no line.
        boolean acierto = false;

        try
        {
            URL url =  new URL(Datos.url_server + "/fantasy_fms/Comunidad_Salir.php?idUsuario=" + param_usuario.idUsuario+
                                                                                              "&idComunidad=" + param_comunidad.idComunidad );

            System.out.print(Datos.url_server + "/fantasy_fms/Comunidad_Salir.php?idUsuario=" + param_usuario.idUsuario+
                    "&idComunidad=" + param_comunidad.idComunidad );


            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.connect();

            String respuesta;
            try(BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())))
            {
                respuesta = in.readLine();
            }
            finally
            {
                urlConnection.disconnect();
            }

            // Success is any first line containing the character 0, e.g. "0"; readLine gives null
            // on an empty body, which throws here and is caught, leaving false.
            if (respuesta.contains("0"))
            {
                acierto = true;
            }


        }catch(Exception ex){ex.printStackTrace();}


        return acierto;
    }

    /**
     * Registramos una comunidad nueva con los datos suministrados en la BBDD.
     * @param param_nick
     * @param param_pass
     * @param param_pass2
     * @param param_publico
     * @return
     */
    public static String RegistrarComunidad(String param_nick,String param_pass,String param_pass2,boolean param_publico)
    {
        // Returns one of three things: a Spanish validation message, the server's first response
        // line, or the empty string when the request fails.
        String respuesta = "";

        try
        {
            // The nick is normalised before the checks and before sending: "Mi Liga" becomes
            // "miliga", 6 characters, which passes the 4 to 14 length rule.
            param_nick = param_nick.toLowerCase();
            param_nick = param_nick.replaceAll(" ","");

            //Comprobamos el formato
            if(param_publico == false)
            {

                //Passowrd distintas
                if(!param_pass.equals(param_pass2))
                {
                    // Only private communities reach this: both passwords must match, then the
                    // password must be 6 to 20 characters long.
                    respuesta = "Las contraseñas no pueden ser diferentes!";
                    return respuesta;
                }

                //longitud contraseña
                if(param_pass.length() > 20 || param_pass.length() < 6)
                {
                    respuesta = "La contraseña debe tener entre 6 y 20 caracteres";
                    return respuesta;
                }

            }
            else
            {
                // A public community is sent with an empty password, whatever the user typed.
                param_pass = "";
            }

            //Comprobaciones nick
            if(param_nick.length() > 14 || param_nick.length() < 4)
            {
                respuesta = "El nick debe tener entre 4 y 14 caracteres";
                return respuesta;
            }

            if(param_nick.contains(" "))
            {
                respuesta = "El nick no puede tener un espacios!";
                return respuesta;
            }


            // Rejects the characters ; , & and / in the nick before anything is sent to the
            // server.
            if(param_nick.contains(";") || param_nick.contains(",") || param_nick.contains("&") || param_nick.contains("/")||param_nick.contains(" "))
            {
                respuesta = "El nick no puede tener los siguientes caracteres: ; , & /";
                return respuesta;
            }

            try
            {
                // Both nick and password are URL-encoded and the admin is the logged-in user; the
                // printed copy below leaves the password out.
                URL url =  new URL(Datos.url_server + "/fantasy_fms/Comunidad_Crear.php?nick=" + URLEncoder.encode(param_nick,"UTF-8") + "&pass=" + URLEncoder.encode(param_pass,"UTF-8") + "&idAdmin=" + UsuarioGeneral.idUsuario + "&publico=" + FuncionesAuxiliares_TratamientoDatos.BooleanToString(param_publico));
                System.out.print(Datos.url_server + "/fantasy_fms/Comunidad_Crear.php?nick=" + param_nick + "&idAdmin=" + UsuarioGeneral.idUsuario + "&publico=" + FuncionesAuxiliares_TratamientoDatos.BooleanToString(param_publico));

                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.connect();

                try(BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())))
                {
                    respuesta = in.readLine();
                }
                finally
                {
                    urlConnection.disconnect();
                }


            }catch(Exception ex){ex.printStackTrace();}



        }catch(Exception ex){ex.printStackTrace();}

        return respuesta;
    }


    /**
     * Ingreso de una comunidad ya creada - devuelve la respuesta del servidor
     * @param param_nick
     * @param param_pass
     * @return
     */
    public static String IngresarComunidad(String param_nick,String param_pass)
    {
        // Any failure, or a nick containing ; , & or /, returns "-1"; otherwise the server's first
        // line is returned unchanged for the caller to interpret.
        final String codigo_error = "-1";

        String decarga = codigo_error;

        try
        {
            //Nombre correcto - sin caracteres peligrosos - no comprobamos longitud o si hay espacios
            if(param_nick.contains(";") || param_nick.contains(",") || param_nick.contains("&") || param_nick.contains("/"))
                decarga = codigo_error;
            else
            {
                try
                {
                    System.out.print(Datos.url_server + "/fantasy_fms/Comunidad_Ingresar.php?nick=" + param_nick + "&idUsuario=" + UsuarioGeneral.idUsuario);

                    URL url =  new URL(Datos.url_server + "/fantasy_fms/Comunidad_Ingresar.php?nick=" + URLEncoder.encode(param_nick,"UTF-8") + "&pass=" + URLEncoder.encode(param_pass,"UTF-8") + "&idUsuario=" + UsuarioGeneral.idUsuario);

                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.connect();

                    try(BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())))
                    {
                        decarga = in.readLine();
                    }
                    finally
                    {
                        urlConnection.disconnect();
                    }

                }catch(Exception ex){decarga = codigo_error;ex.printStackTrace();}


            }

        }catch(Exception ex){ex.printStackTrace();}


        return decarga;
    }


    /**
     * Devuelve las comunidades existentes
     */
    public static ArrayList<Comunidad> TodasLasComunidades()
    {
        // Empty on failure; if a row fails partway through the loop, the communities parsed before
        // it are kept.
        ArrayList<Comunidad> resultado = new ArrayList<>();

        try            {
                        // VersionParametro is appended to the static JSON file's URL; the body
                        // must be a JSON array of community rows.
                        String url = Datos.url_server + "/fantasy_fms/usuarios_datos/comunidades.json" + DataAccess_ComprobarVersion.VersionParametro();

                        URL urlGet = new URL(url);
                        HttpsURLConnection urlConnection = (HttpsURLConnection)urlGet.openConnection();

                        urlConnection.connect();

                        JSONArray jsonArray;
                        try(InputStreamReader isr = new InputStreamReader(urlConnection.getInputStream()))
                        {
                            jsonArray = (JSONArray) new JSONParser().parse(isr);
                        }
                        finally
                        {
                            urlConnection.disconnect();
                        }

                        //cada una de las comunidades
                        for(int x = 0;jsonArray.size() > x;x++)
                        {

                            JSONObject fila = (JSONObject) jsonArray.get(x);

                            Comunidad comunidad = new Comunidad(fila);

                            resultado.add(comunidad);

                        }


        }catch(Exception ex){ex.printStackTrace();}

        return resultado;
    }



    //Comunidad
    public static class Comunidad
    {
        public int idComunidad = 0;
        public String nick = "";
        public Usuario admin = new Usuario();
        public boolean publico = false;
        public ArrayList<Usuario> usuarios = new ArrayList<>();
        public int numero_usuarios = 0;
        public int idImagen = 0;


        public Comunidad()
        {

        }

        public Comunidad(int param_id_comunidad)
        {
            idComunidad = param_id_comunidad;
        }



        /**
         * Parses one row with keys idComunidad, nick, publico, usuarios and admin; a failure keeps
         * the defaults of the fields not yet set, e.g. a bad usuarios array leaves admin blank.
         */
        public Comunidad(JSONObject fila)
        {
            try
            {
                idComunidad = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(fila,"idComunidad");
                nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(fila,"nick");
                publico = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(fila,"publico");

                //cada uno de los usuarios de la comunidad
                usuarios.clear();
                JSONArray usuariosJSON = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(fila,"usuarios");

                // numero_usuarios is taken from the array size here and is not recomputed later.
                numero_usuarios =usuariosJSON.size();

                for(int x = 0;usuariosJSON.size() > x;x++)
                {
                    JSONObject usuario = (JSONObject) usuariosJSON.get(x);
                    usuarios.add(new Usuario(usuario));
                }

                this.admin = new Usuario(FuncionesAuxiliares_TratamientoDatos.ConseguirObjeto(fila,"admin"));

            }catch(Exception ex){ex.printStackTrace();}
        }


        /**
         * Returns the same image path for every community; idImagen plays no part in it.
         */
        public String foto()
        {
            String decarga = "";
            decarga = Datos.url_server + "media/batallas/usuarios/comunidad0.png";

            return decarga;
        }


        /**
         * Indica si la comunidad tiene al usuario indicado
         * @param param_usuario
         * @return
         */
        public boolean ContieneUsuario(Usuario param_usuario)
        {
            // Members match by idUsuario only, so a different Usuario object with the same id
            // counts as contained.
            boolean decarga = false;

            for(Usuario valor:usuarios)
            {
                if(valor.idUsuario == param_usuario.idUsuario)
                {
                    decarga = true;
                    break;
                }
            }

            return decarga;
        }

        /**
         * Elimina el usuario especificado para la comunidad seleccionada
         * @param param_usuarios
         */
        public void EliminarUsuario(Usuario param_usuarios)
        {
            // Keeps every member whose id differs, in order, and swaps in the new list;
            // numero_usuarios keeps the value it got when the row was parsed.
            ArrayList<Usuario> nuevo_array = new ArrayList<>();

            for(Usuario valor:usuarios)
                if(valor.idUsuario != param_usuarios.idUsuario)
                    nuevo_array.add(valor);

            usuarios = nuevo_array;
        }



    }

}
