/*
 * Keeps the signed-in user's state in static fields and carries out account and game actions
 * against the server over HTTPS. The user id is saved to a private file, so
 * ComprobarUsuarioLogeado can restore it at startup, and GuardarUsuarioLogeado and LogOut
 * overwrite it. LogearUsuario sets idUsuario on success, and InformacionUsuario then uses that id
 * to load the nick, the flags, the forecasts and the communities into shared lists held by other
 * classes. Each network method blocks until the server answers, and it catches and prints
 * exceptions instead of throwing them.
 */
package com.talrorel.fantasyfms._propiedades;

import android.app.Activity;
import android.content.Context;

import com.talrorel.fantasyfms.businessLogic.Comunidad_Chat;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.domain.Alineacion;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Pronostico;
import com.talrorel.fantasyfms.domain.Usuario;
import com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class UsuarioGeneral {
    /**
     * Set to true only when an id greater than 0 is read from the saved file, and reset to false
     * by LogOut or by a failed InformacionUsuario.
     */
    public static boolean logeado=false;
    public static boolean desactivar_usuario=false;
    /**
     * The value 0 means no user; ElegirArtistas and EnviarPronostico return false without any
     * request while it is 0.
     */
    public static int idUsuario=0;
    public static String nick="";
    public static String nombre="";
    public static String email="";
    public static boolean politicas_aceptadas=false;

    /**
     * Builds a new Usuario carrying only the current static id and nick, so other methods can be
     * called for the signed-in user.
     */
    public static Usuario usuario(){
        Usuario u=new Usuario();
        u.idUsuario=idUsuario;
        u.nick=nick;
        return u;
    }
    /**
     * Reads the first line of usuario_new.txt as an integer. For example, "42" gives idUsuario 42
     * with logeado true, and "0" gives logeado false. A missing file, an empty file or text that
     * is not a number throws, and the catch resets the state to 0 and false.
     */
    public static void ComprobarUsuarioLogeado(Activity a){
        try{
            InputStream i=a.openFileInput("usuario_new.txt");
            if ( i != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(i);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                receiveString = bufferedReader.readLine();
                // Only the id is restored here; the nick and the flags stay at their current
                // values until InformacionUsuario fills them.
                idUsuario=Integer.parseInt(receiveString);
                logeado=false;
                if (idUsuario>0){
                    logeado=true;
                }
                i.close();
            }
        } catch (Exception e){
            idUsuario=0;
            logeado=false;
        }
    }
    /**
     * Writes idUsuario as decimal text; MODE_PRIVATE replaces any earlier content. Write errors
     * are ignored, so after a failure the file may still hold the previous id.
     */
    public static void GuardarUsuarioLogeado(Activity a){
        try{
            FileOutputStream o;
            o = a.openFileOutput("usuario_new.txt", Context.MODE_PRIVATE);
            String texto=""+idUsuario;
            o.write(texto.getBytes());
            o.close();
        }catch (Exception e){

        }
    }
    /**
     * Both fields are cleared before saving, so the file holds "0" and the next
     * ComprobarUsuarioLogeado reports no user. Only after that are the chat notifications closed.
     */
    public static void LogOut(Activity a){
        try{
            idUsuario=0;
            logeado=false;
            GuardarUsuarioLogeado(a);
            Comunidad_Chat.Notificaciones_CerrarSesion(a);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Checks run in a fixed order and the message of the first failing check is returned. Only
     * when all checks pass is the server contacted, and its "respuesta" string is returned
     * unchanged. Any exception gives an empty string.
     */
    public static String RegistrarUsuario(String nick,String email,String nombre,String pass,String pass2){
        try{
            // The nick is lowercased and its spaces are removed before the length checks. For
            // example, "Big Boss" becomes "bigboss" (7 characters), which passes the 4 to 14
            // range.
            String n=nick.toLowerCase().replaceAll(" ","");
            String nm=URLEncoder.encode(nombre,"UTF-8");
            if (pass.equals(pass2)){
                // Both bounds are inclusive: 4 to 14 characters for the nick, and 6 to 20 for the
                // password on the next line.
                if (n.length()<=14 && n.length()>=4){
                    if (pass.length()<=20 && pass.length()>=6){
                        if (!n.contains(";") && !n.contains(",") && !n.contains("&") && !n.contains("/") && !n.contains(" ")){
                            URL d = new URL(Datos.url_server+"jgr14/usuario/Cuenta_SingUp.php?nick=" + URLEncoder.encode(n,"UTF-8") + "&pass=" + URLEncoder.encode(pass,"UTF-8") + "&email=" + URLEncoder.encode(email,"UTF-8") + "&nombre=" + nm.replaceAll(" ","%20"));
                            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
                            c.connect();
                            JSONParser p = new JSONParser();
                            JSONObject o = (JSONObject) p.parse(new InputStreamReader(c.getInputStream()));
                            String respuesta;
                            respuesta = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(o, "respuesta");
                            c.disconnect();
                            return respuesta;
                        }else return "El nick no puede tener los siguientes caracteres: ; , & /";

                    }else return "La contraseña debe tener entre 6 y 20 caracteres";
                }else return "El nick debe tener entre 4 y 14 caracteres";
            }else return "Las contraseñas no pueden ser diferentes!";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns the server's numeric "respuesta", where 0 means success and stores id_usuario into
     * idUsuario. It returns -1 when the normalized nick holds ; , & or /, and also on any
     * exception. This method neither sets logeado nor saves the file; those happen in separate
     * calls.
     */
    public static int LogearUsuario(String nick,String pass){
        try{
            String n=nick.toLowerCase().replaceAll(" ","");
            if (!n.contains(";") && !n.contains(",") && !n.contains("&") && !n.contains("/")){
                URL d = new URL(Datos.url_server+"jgr14/usuario/Cuenta_LogIn.php?nick="+URLEncoder.encode(n,"UTF-8")+"&pass="+URLEncoder.encode(pass,"UTF-8"));
                HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
                c.connect();
                JSONParser p = new JSONParser();
                JSONObject o = (JSONObject) p.parse(new InputStreamReader(c.getInputStream()));
                int respuesta,id_usuario;
                respuesta=FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"respuesta");
                id_usuario=FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"id_usuario");
                if (respuesta==0){
                    idUsuario=id_usuario;
                }
                c.disconnect();
                return respuesta;
            }
            return -1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Expects a JSON object with a "usuario" object plus "pronosticos" and "comunidades" arrays.
     * When the returned idUsuario is not positive, it clears the session and returns before either
     * shared list is touched.
     */
    public static void InformacionUsuario(){
        try{
            //Esta es la url del servidor con el atributo json
            String s=Datos.url_server+"/fantasy_fms/Cuenta_Informacion.php?json&idUsuario="+idUsuario;
            URL d = new URL(s);
            System.out.println(s);
            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
            c.connect();
            JSONParser p = new JSONParser();
            JSONObject o = (JSONObject) p.parse(new InputStreamReader(c.getInputStream()));
            JSONObject usuario = (JSONObject) o.get("usuario");
            JSONArray pronosticos = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(o,"pronosticos");
            JSONArray comunidades = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(o,"comunidades");
            // The whole body has already been parsed, so the connection can be closed before the
            // fields are read.
            c.disconnect();
            try {
                idUsuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(usuario, "idUsuario");
                if (idUsuario > 0) {
                    nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(usuario, "nick");
                    // Both flags become true when the server field equals 0; any other value sets
                    // them to false.
                    Premium.Comprado = (FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(usuario, "premium") == 0);
                    politicas_aceptadas = (FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(usuario, "politicas_aceptadas") == 0);
                } else {
                    idUsuario = 0;
                    logeado = false;
                    return;
                }
                // Each list is rebuilt inside its own try. A bad forecast entry therefore still
                // lets the communities load, but the forecast list keeps only the entries added
                // before the failure.
                try{
                    DataAccess.pronosticos.clear();
                    for (int n=0;n<pronosticos.size();n++){
                        DataAccess.pronosticos.add(new Pronostico((JSONObject) pronosticos.get(n)));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    Comunidad_Comunidades.comunidades.clear();
                    for (int n=0;n<comunidades.size();n++){
                        Comunidad_Comunidades.comunidades.add(new Comunidad_Comunidades.Comunidad((JSONObject) comunidades.get(n)));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns a new list of that user's forecasts. If the request or the parse fails, the list is
     * empty. If one element fails, the list holds the entries built before it.
     */
    public static ArrayList<Pronostico> PronosticosUsuario(Usuario usuario){
        ArrayList<Pronostico> p=new ArrayList<>();
        try{
            //Esta es la url del servidor con el atributo json
            String s=Datos.url_server+"/fantasy_fms/Pronosticos.php?idUsuario="+usuario.idUsuario+"&json";
            System.out.println(s);
            URL d = new URL(s);
            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
            c.connect();
            JSONParser parser = new JSONParser();
            JSONArray o = (JSONArray) parser.parse(new InputStreamReader(c.getInputStream()));
            c.disconnect();
            for (int a=0;a<o.size();a++){
                {
                    p.add(new Pronostico((JSONObject) o.get(a)));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return p;
    }
    /**
     * The shared current line-up. ElegirArtistas replaces it only on success, and both
     * ArtistasEscogidos overloads replace it on each call.
     */
    public static Alineacion alineacionElegida=new Alineacion();
    /**
     * Uses the static id even though this is an instance method. With no user it returns a fixed
     * generic image; otherwise it builds a path from the id, so id 42 gives
     * media/jgr/usuarios/42.png.
     */
    public String foto(){
        if (idUsuario==0){
            return "https://image.flaticon.com/icons/png/512/17/17004.png";
        }else return Datos.url_server+"media/jgr/usuarios/" + idUsuario + ".png";
    }
    /**
     * Sends the ids of all five artists, and on success stores the given line-up as
     * alineacionElegida. The result is a boolean: true on success, false with no user or on any
     * error.
     */
    public static boolean ElegirArtistas(Alineacion a){//Si devuelve 0 ha sido correcto
        if (idUsuario==0){
            return false;
        }
        try{
            String s=Datos.url_server+"/fantasy_fms/Artistas_Elegir.php?idUsuario="+idUsuario+"&idArt1="+a.artista1.idArtista+"&idArt2="+a.artista2.idArtista+"&idArt3="+a.artista3.idArtista+"&idArt4="+a.artista4.idArtista+"&idArt5="+a.artista5.idArtista;
            System.out.println(s);
            URL d = new URL(s);
            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
            c.connect();
            String respuesta;
            respuesta=(new BufferedReader(new InputStreamReader(c.getInputStream()))).readLine();
            c.disconnect();
            // Success means the first response line contains the character 0 anywhere, so both "0"
            // and "10" count. An empty body makes readLine return null, and the exception that
            // follows ends in false.
            if (respuesta.contains("0")){
                UsuarioGeneral.alineacionElegida=a;
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Loads the user's five artists without naming a round and resolves each id through
     * conseguir_artistas. The same object is shared with Puntuables_Activity.
     */
    public static boolean ArtistasEscogidos(Usuario usuario){
        try{
            String s=Datos.url_server+"/fantasy_fms/Artistas_Escogidos.php?idUsuario="+usuario.idUsuario;
            URL d = new URL(s);
            System.out.println(s);
            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
            c.connect();
            JSONParser p = new JSONParser();
            JSONObject o = (JSONObject) p.parse(new InputStreamReader(c.getInputStream()));
            // alineacionElegida is replaced before its slots are filled. If a lookup throws, it
            // stays partly filled, Puntuables_Activity keeps its old value, and the method returns
            // false.
            alineacionElegida=new Alineacion();
            alineacionElegida.artista1=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt1"));
            alineacionElegida.artista2=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt2"));
            alineacionElegida.artista3=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt3"));
            alineacionElegida.artista4=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt4"));
            alineacionElegida.artista5=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt5"));
            Puntuables_Activity.alineacion=alineacionElegida;
            c.disconnect();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Works like the overload above, but adds idJornada so the server returns the line-up for that
     * round.
     */
    public static boolean ArtistasEscogidos(Usuario usuario, JornadaSemanal jornada){
        try{
            String s=Datos.url_server+"/fantasy_fms/Artistas_Escogidos.php?idUsuario="+usuario.idUsuario+"&idJornada="+jornada.idJornada;
            URL d = new URL(s);
            System.out.println(s);
            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
            c.connect();
            JSONParser p = new JSONParser();
            JSONObject o = (JSONObject) p.parse(new InputStreamReader(c.getInputStream()));
            alineacionElegida=new Alineacion();
            alineacionElegida.artista1=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt1"));
            alineacionElegida.artista2=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt2"));
            alineacionElegida.artista3=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt3"));
            alineacionElegida.artista4=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt4"));
            alineacionElegida.artista5=FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(o,"idArt5"));
            Puntuables_Activity.alineacion=alineacionElegida;
            c.disconnect();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Sends the chosen artist for a battle, with replica encoded as 1 or 0. It uses the same
     * contains-"0" rule for success and returns false when no user is signed in.
     */
    public static boolean EnviarPronostico(Artista artista, Batalla_FMS batalla,boolean replica){
        if (idUsuario==0){
            return false;
        }
        //VA A CONSULTAR UN NUMERO, SI RESPONDE CON 0 LA BATALLA SE HA HECHO BIEN; SI NO, MAL
        try{
            URL d = new URL(Datos.url_server+"/fantasy_fms/Elegir_Pronostico.php?idUsuario="+idUsuario+"&idBatalla="+batalla.idBatalla_FMS+"&idArtista="+artista.idArtista+"&replica="+(replica?1:0));
            System.out.print(Datos.url_server+"/fantasy_fms/Elegir_Pronostico.php?idUsuario="+idUsuario+"&idBatalla="+batalla.idBatalla_FMS+"&idArtista="+artista.idArtista+"&replica="+(replica?1:0));
            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
            c.connect();
            String respuesta;
            respuesta=(new BufferedReader(new InputStreamReader(c.getInputStream()))).readLine();
            c.disconnect();
            if (respuesta.contains("0")){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * The parameter hides the static idUsuario, so the request uses the id passed in. The response
     * line is read and discarded, and politicas_aceptadas is not changed here.
     */
    public static void AceptarPoliticas(int idUsuario){
        try{
            URL d = new URL(Datos.url_server+"jgr14/usuario/AceptarPoliticas.php?idUsuario="+idUsuario);
            HttpsURLConnection c = (HttpsURLConnection) d.openConnection();
            c.connect();
            (new BufferedReader(new InputStreamReader(c.getInputStream()))).readLine();
            c.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
