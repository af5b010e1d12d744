/*
 * Talks to the game server over HTTPS to post and fetch chat messages for communities and for
 * notifications. It also keeps the device's Firebase topic subscriptions in step with two static
 * id lists. Those lists are the shared state: Notificaciones_Comprobar fills them from a private
 * JSON file, and each toggle or session change edits them, subscribes or unsubscribes the matching
 * topic, then rewrites the file through Notificaciones_Guardar. AdapterMensajes turns a list of
 * Mensaje objects, built from the server's JSON rows, into chat rows that show a date header, the
 * user's own message or another user's message.
 */
package com.talrorel.fantasyfms.businessLogic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.domain.Usuario;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Comunidad_Chat
{

    /**
     * Ids whose Firebase topics this device is subscribed to, one list per topic family; they
     * mirror the saved file and are read by the Notificacion_Activada_* checks. The toggle methods
     * may replace either list with a new one from EliminarID, so no other code should hold on to a
     * reference to them.
     */
    private static ArrayList<Integer> ids_comunidades = new ArrayList<>(),ids_notificaciones = new ArrayList<>();

    /**
     * Name of the app-private file that stores both id lists as one object of the form
     * {"notificaciones":[...],"comunidades":[...]}.
     */
    private static final String nombre_fichero =  "lag2.json";

    /**
     * Envia/postea un nuevo mensaje a la comunidad indicada
     * @param param_idComunidad
     * @param param_mensaje
     */
    public static void Enviar_Mensaje_Comunidad(int param_idComunidad,String param_mensaje)
    {
        // The request blocks the calling thread until the server replies, so on Android this has
        // to be called off the main thread; any failure is only printed and nothing here sends the
        // message again.
        try
        {
            //Codificamos el mensaje para la URL (los espacios pasan a "+")
            param_mensaje = URLEncoder.encode(param_mensaje,"UTF-8");

            // The encoded text goes last in the query, so a message such as "a&b" arrives as
            // "a%26b" and cannot add a parameter; the sender is always the logged-in
            // UsuarioGeneral.idUsuario.
            String url = Datos.url_server + "/fantasy_fms/mensajes/comunidad/NuevoMensaje.php?" +
                                              "&id_comunidad=" + param_idComunidad +
                                              "&id_usuario=" + UsuarioGeneral.idUsuario+
                                              "&mensaje=" + param_mensaje;
            System.out.println(url);
            URL  url_con = new URL(url);
            HttpsURLConnection urlConnection = (HttpsURLConnection)url_con.openConnection();

            urlConnection.connect();

            // getInputStream waits for the server's answer; its first line is read but not passed
            // back, so the caller gets no result either way.
            try(BufferedReader in = new BufferedReader( new InputStreamReader( urlConnection.getInputStream())))
            {
                String respuesta = in.readLine();
            }
            finally
            {
                urlConnection.disconnect();
            }
        }catch(Exception ex){ex.printStackTrace();}

    }


    /**
     * Envia/postea un nuevo mensaje de notificacion
     * @param param_idNotificacion
     * @param param_mensaje
     */
    public static void Enviar_Mensaje_Notificacion(int param_idNotificacion,String param_mensaje)
    {
        // Same flow as Enviar_Mensaje_Comunidad but against the notifications script, keyed by
        // id_notificacion instead of id_comunidad.
        try
        {
            //Codificamos el mensaje para la URL (los espacios pasan a "+")
            param_mensaje = URLEncoder.encode(param_mensaje,"UTF-8");

            String url = Datos.url_server + "/fantasy_fms/mensajes/notificaciones/NuevoMensaje.php?" +
                    "&id_notificacion=" + param_idNotificacion +
                    "&id_usuario=" + UsuarioGeneral.idUsuario+
                    "&mensaje=" + param_mensaje;
            System.out.println(url);
            URL  url_con = new URL(url);
            HttpsURLConnection urlConnection = (HttpsURLConnection)url_con.openConnection();

            urlConnection.connect();

            try(BufferedReader in = new BufferedReader( new InputStreamReader( urlConnection.getInputStream())))
            {
                String respuesta = in.readLine();
            }
            finally
            {
                urlConnection.disconnect();
            }
        }catch(Exception ex){ex.printStackTrace();}

    }


    /**
     * Recupera del servidor los mensajes que hay en el chat de una comunidad
     * @param param_comunidad
     * @return
     */
    public static ArrayList<Mensaje> Conseguir_Mensajes_Comunidad(Comunidad_Comunidades.Comunidad param_comunidad)
    {
        // Returned as it stands on failure: empty if the request or parse fails, or holding the
        // messages built before a bad row.
        ArrayList<Mensaje> decarga = new ArrayList<Mensaje>();

        try
        {
            String url0 = Datos.url_server +"/fantasy_fms/mensajes/comunidad/ConseguirMensajes.php?" +
                                                                                                 "id_comunidad=" + param_comunidad.idComunidad;

            System.out.println(url0);
            URL  url = new URL(url0);
            HttpsURLConnection urlConnection = (HttpsURLConnection)url.openConnection();

            urlConnection.connect();

            JSONArray respuesta;
            try(InputStreamReader isr = new InputStreamReader(urlConnection.getInputStream()))
            {
                // The body must be a JSON array of message objects; any other top-level value
                // makes this cast throw, and the empty list is returned.
                respuesta = (JSONArray)new JSONParser().parse(isr);
            }
            finally
            {
                urlConnection.disconnect();
            }

            // Server order is kept; each row becomes a Mensaje through its JSON constructor.
            for(int x = 0;respuesta.size() > x;x++)
            {
                JSONObject obj = (JSONObject) respuesta.get(x);
                Mensaje mens = new Mensaje(obj);
                decarga.add(mens);
            }



        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return decarga;
    }


    /**
     * Recupera del servidor los mensajes que hay en el chat de una notificacion
     * @param param_notificacion
     * @return
     */
    public static ArrayList<Mensaje> Conseguir_Mensajes_Notificacion(Novedades.Notificacion param_notificacion)
    {
        // Mirror of Conseguir_Mensajes_Comunidad keyed by the notification's id; the same failure
        // rules apply.
        ArrayList<Mensaje> decarga = new ArrayList<Mensaje>();

        try
        {
            String url0 = Datos.url_server +"/fantasy_fms/mensajes/notificaciones/ConseguirMensajes.php?" +
                    "id_notificacion=" + param_notificacion.id;

            System.out.println(url0);
            URL  url = new URL(url0);
            HttpsURLConnection urlConnection = (HttpsURLConnection)url.openConnection();

            urlConnection.connect();

            JSONArray respuesta;
            try(InputStreamReader isr = new InputStreamReader(urlConnection.getInputStream()))
            {
                respuesta = (JSONArray)new JSONParser().parse(isr);
            }
            finally
            {
                urlConnection.disconnect();
            }

            for(int x = 0;respuesta.size() > x;x++)
            {
                JSONObject obj = (JSONObject) respuesta.get(x);
                Mensaje mens = new Mensaje(obj);
                decarga.add(mens);
            }



        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return decarga;
    }



    /**
     * Muestra los mensajes en la interfaz humana
     * @param param_fecha
     * @param param_mensaje
     * @param param_interfaz_fecha
     * @param param_interfaz_mensaje
     */
    private static void CargarInterfaz_Mensaje(String param_fecha,String param_mensaje,TextView param_interfaz_fecha,TextView param_interfaz_mensaje)
    {
        // Used by getView for both the own-message and the other-user sections: the time gets the
        // numbers font and the text the coffee font.
        try
        {
            System.out.println("CargarInterfaz_Mensaje: " + param_mensaje);

            param_interfaz_fecha.setTypeface(Fuentes.numeros);
            param_interfaz_mensaje.setTypeface(Fuentes.coffee);

            param_interfaz_fecha.setText(param_fecha);
            param_interfaz_mensaje.setText(param_mensaje);
        }catch(Exception ex){ex.printStackTrace();}
    }







    /**
     * Cargamos las notificaciones activadas desde el fichero guardado.
     * Si no existe el fichero, se suscribe a las comunidades del usuario.
     */
    public static void Notificaciones_Comprobar(Activity param_activity)
    {
        // Must run before the Notificacion_Activada_* checks or the toggles are relied on, since
        // it rebuilds both lists from the saved file.
        try
        {
            // Clearing first means the lists hold exactly what the file lists, or, when the catch
            // below runs, only what Notificaciones_InicioSesion adds.
            ids_comunidades.clear();
            ids_notificaciones.clear();

            System.out.println("Notificaciones_Comprobar: Buscando fichero");

            FileInputStream fs = param_activity.openFileInput(nombre_fichero);

            if(fs != null)
            {
                JSONParser parser = new JSONParser();

                JSONObject gsonObject;
                try(InputStreamReader isr = new InputStreamReader(fs))
                {
                    gsonObject = (JSONObject) parser.parse(isr);
                }

                //Recuperamos las notificaciones
                JSONArray notificaciones = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(gsonObject,"notificaciones");

                for(int x = 0;notificaciones.size() > x;x++)
                {
                    try
                    {
                        // json-simple reads whole numbers as Long, so toString then parseInt turns
                        // a stored 7 back into Integer 7; a bad element is skipped and the rest
                        // still load.
                        ids_notificaciones.add(Integer.parseInt(notificaciones.get(x).toString()));
                    }catch(Exception ex){ex.printStackTrace();}
                }

                //Recuperamos las comunidades
                JSONArray comunidades = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(gsonObject,"comunidades");

                for(int x = 0;comunidades.size() > x;x++)
                {
                    try
                    {
                        ids_comunidades.add(Integer.parseInt(comunidades.get(x).toString()));
                    }catch(Exception ex){ex.printStackTrace();}
                }

            }

        }catch(Exception ex)
        {
            // Any exception above lands here, a missing file as well as a parse error, and every
            // case falls back to subscribing to all of the user's communities and writing a fresh
            // file.
            ex.printStackTrace();

            System.out.println("FICHERO NO ENCONTRADO");

            Notificaciones_InicioSesion(param_activity);
        }
    }

    /**
     * Guardamos el fichero de notificaciones
     */
    public static void Notificaciones_Guardar(Activity param_activity)
    {
        // Writes the current contents of both lists over the file; failures are dropped without
        // output, so the file can lag behind the lists.
        try
        {
            JSONArray notificaciones = new JSONArray();
            JSONArray comunidades = new JSONArray();

            for(int valor:ids_notificaciones)
                notificaciones.add(valor);

            for(int valor:ids_comunidades)
                comunidades.add(valor);



            JSONObject obj = new JSONObject();

            obj.put("notificaciones",notificaciones);
            obj.put("comunidades",comunidades);

            System.out.println("Notificaciones_Guardar: " + obj);

            // MODE_PRIVATE replaces any previous content, so the file holds one JSON object after
            // each save.
            OutputStreamWriter fout=new OutputStreamWriter(param_activity.openFileOutput(nombre_fichero,Context.MODE_PRIVATE));

            fout.write(obj.toJSONString());

            fout.close();
        }catch(Exception ex){}
    }


    /**
     * Nueva sesion iniciada - nuevo usuario en el telefono
     * @param param_activity
     */
    public static void Notificaciones_InicioSesion(Activity param_activity)
    {

        // Depends on Comunidad_Comunidades.comunidades being loaded for the new user; with an
        // empty list nothing is subscribed and the saved file gets an empty array. Ids are
        // appended, not replaced, so callers that need a clean start clear the lists first, as
        // Notificaciones_Comprobar does.
        try
        {
            //Nos suscribimos a las comunidades del usuario
            for(Comunidad_Comunidades.Comunidad valor:Comunidad_Comunidades.comunidades)
            {
                int idComunidad = valor.idComunidad;
                ids_comunidades.add(idComunidad);
                // Topic names are a fixed prefix plus the id, e.g. community 12 maps to
                // fms_fantasy_comunidad_12; the unsubscribe and toggle methods build the same
                // names.
                String destino = "fms_fantasy_comunidad_" + idComunidad;
                FirebaseMessaging.getInstance().subscribeToTopic(destino);
            }

            Notificaciones_Guardar(param_activity);
        }catch(Exception ex){ex.printStackTrace();}
    }


    /**
     * Cerrar sesion del usuario - nos aseguramos de que todas las notificaciones estan desactivadas.
     */
    public static void Notificaciones_CerrarSesion(Activity param_activity)
    {
        // Unsubscribes every stored topic, then empties both lists and saves, so the next user on
        // the device starts from an empty saved file rather than the previous user's choices.
        try
        {
            /*notificaciones*/
            for(int valor:ids_notificaciones)
            {
                String destino = "fms_fantasy_noticia_" + valor;
                FirebaseMessaging.getInstance().unsubscribeFromTopic(destino);
            }

            /*comunidades*/
            for(int valor:ids_comunidades)
            {
                String destino = "fms_fantasy_comunidad_" + valor;
                FirebaseMessaging.getInstance().unsubscribeFromTopic(destino);
            }

            ids_notificaciones.clear();
            ids_comunidades.clear();

            Notificaciones_Guardar(param_activity);

        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Activamos/desactivamos las notificaciones de una noticia
     * @param param_activity
     * @param param_id
     */
    public static void Notificaciones_ActivarDesactivar_Noticia(Activity param_activity,final int param_id)
    {
        // Toggle: a stored id is unsubscribed and removed, an unknown id is subscribed and added,
        // and the file is saved either way. For example, two calls with id 5 first subscribe to
        // fms_fantasy_noticia_5 and then unsubscribe from it.
        try
        {
            String destino = "fms_fantasy_noticia_" + param_id;

            if(ids_notificaciones.contains(param_id))
            {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(destino);
                // EliminarID returns a new list, so the field is reassigned rather than edited in
                // place.
                ids_notificaciones = EliminarID(ids_notificaciones,param_id);
            }
            else
            {
                FirebaseMessaging.getInstance().subscribeToTopic(destino);
                ids_notificaciones.add(param_id);
            }

            Notificaciones_Guardar(param_activity);

        }catch(Exception ex){ex.printStackTrace();}
    }


    /**
     * Activamos/Desactivamos las notificaciones de una comunidad
     * @param param_activity
     * @param param_id
     */
    public static void Notificaciones_ActivarDesactivar_Comunidad(Activity param_activity,final int param_id)
    {
        // Same toggle rule as for news, on the community topic family and ids_comunidades.
        try
        {
            String destino = "fms_fantasy_comunidad_" + param_id;

            if(ids_comunidades.contains(param_id))
            {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(destino);
                ids_comunidades = EliminarID(ids_comunidades,param_id);
            }
            else
            {
                FirebaseMessaging.getInstance().subscribeToTopic(destino);
                ids_comunidades.add(param_id);
            }

            Notificaciones_Guardar(param_activity);

        }catch(Exception ex){ex.printStackTrace();}
    }


    /**
     * Elimina de un juego/array pasado, el id indicado.
     * @param param_juego
     * @param param_id
     * @return
     */
    private static ArrayList<Integer> EliminarID(ArrayList<Integer> param_juego,final int param_id)
    {
        // Drops every copy of the id while keeping order: [3, 5, 3] with id 3 gives [5]. The input
        // list is left untouched.
        ArrayList<Integer> decarga = new ArrayList<>();

        try
        {
           for(int juego:param_juego)
               if(juego != param_id)
                   decarga.add(juego);

        }catch(Exception ex){ex.printStackTrace();}

        return decarga;
    }

    /**
     * Devuelve si estan activadas las notificaciones de la comunidad
     * @return
     */
    public static boolean Notificacion_Activada_Comunidad(int param_id)
    {
        // Reads only the in-memory list, so it reflects the file only after
        // Notificaciones_Comprobar has run.
        try
        {
            if(ids_comunidades.contains(param_id))
                return true;
        }catch(Exception ex){}

        return false;
    }


    /**
     * Devuelve si estan activadas las notificaciones de la noticia
     * @return
     */
    public static boolean Notificacion_Activada_Noticia(int param_id)
    {
        try
        {
            if(ids_notificaciones.contains(param_id))
                return true;
        }catch(Exception ex){}

        return false;
    }



    /**
     * Holds its own copy of the message list given at construction, so later changes to the
     * caller's list do not show until a new adapter is built.
     */
    public static class AdapterMensajes extends BaseAdapter
    {

        //Variables globlales
        protected ArrayList<Mensaje> mensajes = new ArrayList<>();
        protected Activity activity;
        private LayoutInflater inflater;

        public AdapterMensajes(Activity activity, ArrayList<Mensaje> items) {
            this.activity = activity;

            this.mensajes.clear();
            this.mensajes.addAll(items);

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            int numero = 0;

            try
            {
                numero = this.mensajes.size();

            }catch(Exception ex){ex.printStackTrace();}

            return numero;
        }

        @Override
        public Object getItem(int position)
        {
            // An out-of-range position is caught and yields a blank Mensaje instead of throwing.
            Object obj = new Mensaje();

            try
            {
                obj = this.mensajes.get(position);
            }catch(Exception ex){ex.printStackTrace();}

            return obj;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids only identify rows within the current
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // Every call inflates a new chat_item row; convertView is not used.
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.chat_item, null);

            try
            {
                //Cargamos los datos del objeto seleccionado
                Mensaje s_mensaje = this.mensajes.get(position);

                String mensaje = s_mensaje.mensaje;
                Date fecha = s_mensaje.fecha;

                //Ocultamos todas las secciones
                vi.findViewById(R.id.layout_fecha).setVisibility(View.GONE);
                // Together with the line above, this hides every section so that exactly one is
                // made visible below.
                vi.findViewById(R.id.usuario).setVisibility(View.GONE);
                vi.findViewById(R.id.propio).setVisibility(View.GONE);

                //Comprobamos que sea un mensaje o solo es una fecha cabecera
                if(s_mensaje.id_mensaje == -1)
                {
                    // An id_mensaje of -1 marks a date header row rather than a message: only the
                    // date block shows, written out in full by Calendario.FechaEscrita.
                    vi.findViewById(R.id.layout_fecha).setVisibility(View.VISIBLE);

                    TextView fecha_cabecera = (TextView)vi.findViewById(R.id.fecha);

                    fecha_cabecera.setText(Calendario.FechaEscrita(fecha,0));
                    fecha_cabecera.setTypeface(Fuentes.nba_font);

                }
                else
                {
                    // Message rows show only the hour and minute of fecha.
                    String hora = Calendario.HoraMinuto(fecha);

                    Usuario usuario = s_mensaje.usuario;

                    // A message counts as the user's own when its sender id equals the logged-in
                    // UsuarioGeneral.idUsuario; that picks the propio section, otherwise the
                    // usuario section with nick and photo is used.
                    if(usuario.idUsuario == UsuarioGeneral.idUsuario)
                    {
                        //Mensaje mio
                        vi.findViewById(R.id.propio).setVisibility(View.VISIBLE);

                        CargarInterfaz_Mensaje(hora,mensaje,
                                (TextView)vi.findViewById(R.id.fecha_propio),
                                (TextView)vi.findViewById(R.id.mensaje_propio));

                    }
                    else
                    {
                        //Mensaje de otra persona
                        vi.findViewById(R.id.usuario).setVisibility(View.VISIBLE);

                        CargarInterfaz_Mensaje(hora,mensaje,
                                (TextView)vi.findViewById(R.id.fecha_usuario),
                                (TextView)vi.findViewById(R.id.mensaje_usuario));

                        //Datos de la persona que lo ha enviado
                        try
                        {
                            // Nick and photo sit in their own try, so a failure here still leaves
                            // the time and text already filled in.
                            TextView e_nick = (TextView)vi.findViewById(R.id.nick_usuario);

                            e_nick.setText(usuario.nick);
                            e_nick.setTypeface(Fuentes.coffee);

                            CircleImageView nav_icono = (CircleImageView)vi.findViewById(R.id.imagen_usuario);

                            String url_foto = usuario.foto();

                            // Picasso loads the photo asynchronously into the circle view and
                            // shows the artista drawable if the URL fails to load.
                            Picasso.with(activity)
                                    .load(url_foto)
                                    .error(R.drawable.artista)
                                    .into(nav_icono);

                        }catch(Exception ex){ex.printStackTrace();}

                    }
                }

            }catch(Exception ex){ex.printStackTrace();}

            return vi;
        }
    }

    /**
     * Mensaje
     */
    public static class Mensaje
    {
        public int id_mensaje = 0;
        public Usuario usuario = new Usuario();
        public Date fecha = new Date();
        public String mensaje = "";


        public Mensaje()
        {

        }

        /**
         * Builds a message from one server row with keys id, mensaje, usuario and fecha. Steps run
         * in that order and a failure is caught, so later fields keep their defaults (id 0, empty
         * text, blank user, current date).
         */
        public Mensaje(JSONObject fila)
        {
            try
            {
                id_mensaje = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(fila,"id");
                mensaje = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(fila,"mensaje");
                usuario = new Usuario(FuncionesAuxiliares_TratamientoDatos.ConseguirObjeto(fila,"usuario"));

                String fecha_escrita = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(fila,"fecha");

                // The date arrives as text and is parsed here by StringToDateCompleto.
                fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(fecha_escrita);

            }catch(Exception ex){ex.printStackTrace();}
        }




    }
}
