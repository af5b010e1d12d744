/*
 * Fetches fantasy rankings from the server's Clasificaciones.php endpoint over HTTPS, turns each
 * JSON array into Usuario_Clasificacion entries numbered 1..n in response order, and keeps them in
 * a static in-memory cache. Cache entries are keyed by (round id, competition id, season), with 0
 * meaning none: (0, 0, s) is the season ranking, (0, c, s) a competition ranking and (r, 0, s) a
 * single round. Community variants filter one of these rankings and number the members they keep.
 * Position, points and places-moved helpers read from the same rankings, and played rounds come
 * from DataAccess.puntuaciones_mc, ordered from highest round id down.
 */
package com.talrorel.fantasyfms.businessLogic;

import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Edicion_FMS;
import com.talrorel.fantasyfms.domain.FMS_Competicion;
import com.talrorel.fantasyfms.domain.Jornada;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Usuario;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Clasificacion
{

    /**
     * Cache shared by every method here; this class only adds entries or updates them in place and
     * never removes any, so the list grows with each insert.
     */
    public static ArrayList<ClasificacionJornada> clasificaciones = new ArrayList<>();

    /**
     * Forces a fresh fetch of the season ranking for DataAccess_ComprobarVersion.temporada and of
     * the played round with the highest id, so later calls with recargacompleta false are served
     * from the cache. No round is loaded when that season has no scores.
     */
    public static void Cargar_ClasificacionBasica()
    {
        ArrayList<JornadaSemanal> jornadas;

        ClasificacionGeneral(DataAccess_ComprobarVersion.temporada, true);

        jornadas = JornadasDisputadas(DataAccess_ComprobarVersion.temporada);
        if (jornadas.size() > 0)
        {
            // Index 0 holds the highest round id, because JornadasDisputadas sorts in descending
            // order.
            ClasificacionJornada(jornadas.get(0), true);
        }
    }

    /**
     * Linear search for the first entry matching all three keys. On a miss it returns a fresh
     * entry with zero keys and empty lists rather than null, so callers compare the returned key
     * fields with the ones they asked for to tell a hit from a miss, and can iterate the lists
     * without null checks.
     */
    public static ClasificacionJornada ConseguirClasificacion(int id_jornada, int id_compe, int temporada)
    {
        try
        {
            for (ClasificacionJornada clasificacion : clasificaciones)
            {
                if (id_jornada == clasificacion.idJornada && temporada == clasificacion.temporada && id_compe == clasificacion.idFMSCompe)
                {
                    return clasificacion;
                }
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();

        }
        return new ClasificacionJornada();

    }

    /**
     * Every existing entry with the same key gets the new list in place, and a new entry is then
     * appended in every case, so a reload leaves several entries for one key;
     * ConseguirClasificacion returns the first, which has already been updated.
     */
    public static void InsertarClasificacionJornada(int id_jornada, int id_compe, int temporada, ArrayList<Usuario_Clasificacion> clasificacion)
    {
        try
        {
            for (ClasificacionJornada clasjornada : clasificaciones)
            {

                if (id_jornada == clasjornada.idJornada && temporada == clasjornada.temporada && id_compe == clasjornada.idFMSCompe)
                {
                    clasjornada.clasificacion = clasificacion;
                }
            }

            ClasificacionJornada c = new ClasificacionJornada();
            c.idJornada = id_jornada;
            c.idFMSCompe = id_compe;
            c.temporada = temporada;
            c.clasificacion = clasificacion;
            clasificaciones.add(c);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //Codigo repetido, pero con doble Atributo clasificacionant
    public static void InsertarClasificacionJornada(int id_jornada, int id_compe, int temporada, ArrayList<Usuario_Clasificacion> clasificacion, ArrayList<Usuario_Clasificacion> clasificacionant)
    {
        try
        {
            for (ClasificacionJornada clasjornada : clasificaciones)
            {

                if (id_jornada == clasjornada.idJornada && temporada == clasjornada.temporada && id_compe == clasjornada.idFMSCompe)
                {
                    clasjornada.clasificacion = clasificacion;
                    // Only this overload fills clasificacion_antigua, and only the season ranking
                    // calls it, so competition and round entries keep an empty previous list.
                    clasjornada.clasificacion_antigua = clasificacionant;
                }
            }

            ClasificacionJornada c = new ClasificacionJornada();
            c.idJornada = id_jornada;
            c.idFMSCompe = id_compe;
            c.temporada = temporada;
            c.clasificacion = clasificacion;
            c.clasificacion_antigua = clasificacionant;
            clasificaciones.add(c);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Overall season ranking, with positions 1..n in server order. With recargacompleta false, a
     * cached (0, 0, temporada) entry is returned as is. Otherwise the current ranking and the
     * previous one are both fetched and cached together; if a fetch fails, nothing is cached.
     */
    public static ArrayList<Usuario_Clasificacion> ClasificacionGeneral(int temporada, boolean recargacompleta)
    {
        ArrayList<Usuario_Clasificacion> clasificacion = new ArrayList<>();
        try
        {

            if (!recargacompleta)
            {
                // A hit returns the stored list itself, so changes made through it, such as the
                // community filters writing posicion_comunidad, show up in later reads.
                ClasificacionJornada clasjornada = ConseguirClasificacion(0, 0, temporada);
                if (clasjornada.temporada == temporada && clasjornada.idJornada == 0 && clasjornada.idFMSCompe == 0)
                {
                    return clasjornada.clasificacion;
                }
            }

            ArrayList<Usuario_Clasificacion> clasificacion_antigua = new ArrayList<>();

            try
            {
                //Conseguimos la Clasificacion

                URL url;
                HttpsURLConnection urlConnection;
                Object objeto;
                JSONArray elementos;
                JSONObject elemento;

                // Query flag general plus the season. Positions are taken from array order, so the
                // server's order is the ranking.
                url = new URL(Datos.url_server + "/" + "fantasy_fms" + "/" + "Clasificaciones.php" + "?general&temporada=" + temporada);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.connect();

                // The reader is closed by try-with-resources and the connection is released in
                // finally, also when parsing throws.
                try (InputStreamReader isw = new InputStreamReader(urlConnection.getInputStream()))
                {
                    objeto = new JSONParser().parse(isw);
                }
                finally
                {
                    urlConnection.disconnect();
                }

                // A response that is not a JSON array throws ClassCastException here, which the
                // catch below turns into an empty result.
                elementos = (JSONArray) objeto;
                // i is incremented before the entry is built, so the first element gets 1 and the
                // third gets 3; that is why the loop header has no step.
                for (int i = 0; i < elementos.size(); )
                {
                    elemento = (JSONObject) elementos.get(i);
                    i++;
                    Usuario_Clasificacion ur = new Usuario_Clasificacion(elemento, i);
                    clasificacion.add(ur);

                }
            }
            catch (Exception e)
            {

                e.printStackTrace();
                // A failed or partial fetch returns what was parsed so far, and the next call with
                // recargacompleta false fetches again.
                return clasificacion;
            }

            /*ClasificacionGeneral Antiguas*/
            try
            {

                //Conseguimos la CLasificacion

                URL url;
                HttpsURLConnection urlConnection;
                Object objeto;
                JSONArray elementos;
                JSONObject elemento;

                // Same request with the general_anterior flag, giving the previous snapshot that
                // the season branch of PuestosCambiados compares against.
                url = new URL(Datos.url_server + "/" + "fantasy_fms" + "/" + "Clasificaciones.php" + "?general_anterior&temporada=" + temporada);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.connect();

                try (InputStreamReader isw = new InputStreamReader(urlConnection.getInputStream()))
                {
                    objeto = new JSONParser().parse(isw);
                }
                finally
                {
                    urlConnection.disconnect();
                }

                elementos = (JSONArray) objeto;
                for (int i = 0; i < elementos.size(); )
                {
                    elemento = (JSONObject) elementos.get(i);
                    i++;
                    Usuario_Clasificacion ur = new Usuario_Clasificacion(elemento, i);
                    clasificacion_antigua.add(ur);
                }
            }
            catch (Exception e)
            {

                e.printStackTrace();
                // If only the previous snapshot fails, the freshly fetched current ranking is
                // still returned.
                return clasificacion;
            }
            InsertarClasificacionJornada(0, 0, temporada, clasificacion, clasificacion_antigua);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return clasificacion;
    }

    /**
     * Keeps, in season order, only the users the community contains and numbers them 1, 2, 3 in
     * posicion_comunidad. The user objects are the same ones held in the cache, so that field is
     * overwritten whenever another community is filtered. An exception ends the loop and returns
     * the users kept so far.
     */
    public static ArrayList<Usuario_Clasificacion> ClasificacionGeneral(int temporada, Comunidad_Comunidades.Comunidad comunidad, boolean recargacompleta)
    {
        ArrayList<Usuario_Clasificacion> clasificacion = new ArrayList<>();

        try
        {
            int posicion = 1;
            for (Usuario_Clasificacion user : ClasificacionGeneral(temporada, recargacompleta))
            {
                if (comunidad.ContieneUsuario(user.usuario))
                {
                    // Numbering counts only kept users, so a member who is 12th overall can be 2nd
                    // here.
                    user.posicion_comunidad = posicion;
                    posicion++;
                    clasificacion.add(user);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return clasificacion;
    }

    /**
     * Competition ranking over the played weekly rounds that contain the competition's round
     * dates. Competition id 0 means no competition and falls back to the season ranking, with its
     * caching rules.
     */
    public static ArrayList<Usuario_Clasificacion> ClasificacionGeneral(int temporada, FMS_Competicion competicion, boolean recargacompleta)
    {
        ArrayList<Usuario_Clasificacion> clasificacion = new ArrayList<>();

        try
        {
            if (competicion.idFMS_Competicion == 0)
            {
                return ClasificacionGeneral(temporada, recargacompleta);
            }

            int id_competicion = competicion.idFMS_Competicion;

            if (!recargacompleta)
            {
                ClasificacionJornada clasjornada = ConseguirClasificacion(0, id_competicion, temporada);
                // Only season and competition are compared: the lookup key already fixes round 0,
                // and a miss returns competition id 0, which cannot equal id_competicion after the
                // check above.
                if (clasjornada.temporada == temporada && clasjornada.idFMSCompe == id_competicion)
                {
                    return clasjornada.clasificacion;
                }
            }

            try
            {

                //Conseguimos la CLasificacion
                URL url;
                HttpsURLConnection urlConnection;
                Object objeto;
                JSONArray elementos;
                JSONObject elemento;


                ArrayList<Date> fechas = new ArrayList<>();
                // Collects the date of every round in every edition of this competition.
                for (Edicion_FMS edicion : FuncionesAuxiliares.conseguir_fms_competiciones(competicion.idFMS_Competicion).ediciones)
                {
                    for (Jornada jornada : edicion.jornadas)
                    {
                        fechas.add(jornada.fecha);
                    }
                }

                ArrayList<JornadaSemanal> jornadas = new ArrayList<>();

                // Una jornada semanal se añade una vez por cada fecha de la competicion que contenga
                for (JornadaSemanal jornadas_disputadas : JornadasDisputadas(temporada))
                {
                    for (Date fecha : fechas)
                    {
                        if (jornadas_disputadas.DataEntreFechas(fecha))
                        {
                            jornadas.add(jornadas_disputadas);
                        }
                    }
                }

                // Builds numbered parameters from the descending round list. With played rounds 15
                // and 12 matching competition dates, the query becomes
                // ?segmentado&jornadas=2&jornada0=15&jornada1=12; a round matched by two dates
                // appears under two indexes, and with no match it is ?segmentado&jornadas=0 with
                // no round parameters.
                String jornadastring = "";
                for (int i = 0; i < jornadas.size(); i++)
                {
                    jornadastring += "&jornada" + i + "=" + jornadas.get(i).idJornada;
                }

                url = new URL(Datos.url_server + "/" + "fantasy_fms" + "/" + "Clasificaciones.php" + "?segmentado&jornadas=" + jornadas.size() + jornadastring);
                // Prints the full request URL to standard output on each fetch.
                System.out.println(url);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.connect();

                try (InputStreamReader isw = new InputStreamReader(urlConnection.getInputStream()))
                {
                    objeto = new JSONParser().parse(isw);
                }
                finally
                {
                    urlConnection.disconnect();
                }


                elementos = (JSONArray) objeto;
                // Same 1-based numbering as the season ranking: the nth array element is built
                // with n.
                for (int i = 0; i < elementos.size(); )
                {
                    elemento = (JSONObject) elementos.get(i);
                    i++;
                    Usuario_Clasificacion ur = new Usuario_Clasificacion(elemento, i);
                    clasificacion.add(ur);
                }


            }
            catch (Exception e)
            {

                e.printStackTrace();
                return clasificacion;
            }

            // Cached only in the current list, when fetched. Unlike the season ranking, no previous
            // ranking is stored here.
            InsertarClasificacionJornada(0, id_competicion, temporada, clasificacion);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return clasificacion;
    }

    /**
     * Competition ranking narrowed to one community and renumbered from 1 in posicion_comunidad,
     * as in the season variant; competition id 0 yields the filtered season ranking.
     */
    public static ArrayList<Usuario_Clasificacion> ClasificacionGeneral(int temporada, FMS_Competicion competicion, Comunidad_Comunidades.Comunidad comunidad, boolean recargacompleta)
    {
        ArrayList<Usuario_Clasificacion> clasificacion = new ArrayList<>();

        try
        {

            int posicion = 1;
            for (Usuario_Clasificacion user : ClasificacionGeneral(temporada, competicion, recargacompleta))
            {

                if (comunidad.ContieneUsuario(user.usuario))
                {
                    user.posicion_comunidad = posicion;
                    posicion++;
                    clasificacion.add(user);

                }


            }

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return clasificacion;
    }

    /**
     * Ranking of a single weekly round, cached under (idJornada, 0, temporada). A failed fetch is
     * not cached.
     */
    public static ArrayList<Usuario_Clasificacion> ClasificacionJornada(JornadaSemanal jornada, boolean recargacompleta)
    {
        ArrayList<Usuario_Clasificacion> clasificacion = new ArrayList<>();
        try
        {
            int temporada = jornada.temporada;
            int idjornada = jornada.idJornada;

            if (!recargacompleta)
            {

                ClasificacionJornada clasjornada = ConseguirClasificacion(idjornada, 0, temporada);
                // Round entries are stored with competition 0, which the lookup already requires,
                // so only round id and season are checked.
                if (clasjornada.idJornada == idjornada && clasjornada.temporada == temporada)
                {
                    return clasjornada.clasificacion;
                }
            }

            try
            {

                URL url;
                HttpsURLConnection urlConnection;
                Object objeto;
                JSONArray elementos;
                JSONObject elemento;

                // Query flag semanal with the round id only; the season is not sent and comes from
                // the round object solely for the cache key.
                url = new URL(Datos.url_server + "/" + "fantasy_fms" + "/" + "Clasificaciones.php" + "?semanal&jornada=" + idjornada);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.connect();

                try (InputStreamReader isw = new InputStreamReader(urlConnection.getInputStream()))
                {
                    objeto = new JSONParser().parse(isw);
                }
                finally
                {
                    urlConnection.disconnect();
                }

                elementos = (JSONArray) objeto;
                for (int i = 0; i < elementos.size(); )
                {
                    elemento = (JSONObject) elementos.get(i);
                    i++;
                    Usuario_Clasificacion ur = new Usuario_Clasificacion(elemento, i);
                    clasificacion.add(ur);
                }

            }
            catch (Exception e)
            {

                e.printStackTrace();
                return clasificacion;
            }


            InsertarClasificacionJornada(idjornada, 0, temporada, clasificacion);

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return clasificacion;
    }

    /**
     * Round ranking filtered to one community, with members renumbered from 1 in
     * posicion_comunidad on the shared cached objects.
     */
    public static ArrayList<Usuario_Clasificacion> ClasificacionJornada(JornadaSemanal jornada, Comunidad_Comunidades.Comunidad comunidad, boolean recargacompleta)
    {
        ArrayList<Usuario_Clasificacion> clasificacion = new ArrayList<>();

        try
        {
            int posicion = 1;
            for (Usuario_Clasificacion user : ClasificacionJornada(jornada, recargacompleta))
            {
                if (comunidad.ContieneUsuario(user.usuario))
                {
                    user.posicion_comunidad = posicion;
                    posicion++;
                    clasificacion.add(user);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return clasificacion;

    }

    /**
     * Distinct rounds of the given season that have at least one artist score in
     * DataAccess.puntuaciones_mc. The list is rebuilt on every call by scanning all scores; an
     * empty list means no round of that season has a score.
     */
    public static ArrayList<JornadaSemanal> JornadasDisputadas(int temporada)
    {
        ArrayList<JornadaSemanal> jornadas = new ArrayList<>();

        try
        {

            for (Artista.PuntuacionArtista puntuacion : DataAccess.puntuaciones_mc)
            {
                // contains relies on JornadaSemanal's equals, so a round is kept once only when
                // its score entries hold equal round objects.
                if (!jornadas.contains(puntuacion.jornadaSemanal) && puntuacion.jornadaSemanal.temporada == temporada)
                {

                    jornadas.add(puntuacion.jornadaSemanal);
                }
            }

            Collections.sort(jornadas, new Comparator<JornadaSemanal>()
            {
                @Override
                public int compare(JornadaSemanal jornada0, JornadaSemanal jornada1)
                {

                    // Compares the second argument with the first, giving descending ids: rounds
                    // 3, 7, 5 come out as 7, 5, 3.
                    return new Integer(jornada1.idJornada).compareTo(new Integer(jornada0.idJornada));
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jornadas;
    }

    /**
     * Returns the round after the given one in the descending list, which is the played round with
     * the next lower id. With rounds 7, 5, 3, passing 5 gives 3; passing 3, or a round not in the
     * list, falls through to a new empty JornadaSemanal.
     */
    public static JornadaSemanal JornadaAnterior(int temporada, JornadaSemanal jornada)
    {
        try
        {

            ArrayList<JornadaSemanal> jornadas = JornadasDisputadas(temporada);
            // The list size and each round's id and start date are printed to standard output on
            // every call.
            System.out.println("JornadaAnterior_size: " + jornadas.size() + " temporada:" + temporada);

            for (JornadaSemanal jornada2 : jornadas)
            {
                System.out.println("jornadaSemanal= " + jornada2.idJornada + " " + jornada2.fechaInicio);

            }


            boolean anterior = false;
            for (JornadaSemanal jornadaSemanal : jornadas)
            {
                if (anterior)
                {
                    return jornadaSemanal;
                }
                // Rounds match by id only; setting the flag makes the next iteration return its
                // round.
                if (jornadaSemanal.idJornada == jornada.idJornada)
                {
                    anterior = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return new JornadaSemanal();
    }

    /**
     * Season position of a user, read from the cached season ranking and fetched on a miss; 0 when
     * the user is not ranked. Users match by idUsuario.
     */
    public static int PosicionGeneralUsuario(Usuario usuario, int temporada)
    {
        for (Usuario_Clasificacion user : ClasificacionGeneral(temporada, false))
        {
            if (usuario.idUsuario == user.usuario.idUsuario)
            {
                return user.posicion_general;
            }
        }
        return 0;
    }

    /**
     * Same lookup on the competition ranking; competition id 0 gives the season position, and any
     * error gives 0.
     */
    public static int PosicionGeneralUsuario(Usuario usuario, int temporada, FMS_Competicion competicion)
    {
        try
        {
            for (Usuario_Clasificacion user : ClasificacionGeneral(temporada, competicion, false))
            {
                if (usuario.idUsuario == user.usuario.idUsuario)
                {
                    return user.posicion_general;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Position in the played round with the highest id; 0 when the season has no scored round or
     * the user is not in that round.
     */
    public static int PosicionUltimaJornada(Usuario usuario, int temporada)
    {

        try
        {

            ArrayList<JornadaSemanal> jornadas = JornadasDisputadas(temporada);
            if (!jornadas.isEmpty())
            {

                return PosicionJornada(usuario, jornadas.get(0));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads posicion_general of the matching user from the round ranking, loaded through the
     * cache; 0 when absent or on error.
     */
    public static int PosicionJornada(Usuario usuario, JornadaSemanal jornada)
    {

        try
        {
            for (Usuario_Clasificacion user : ClasificacionJornada(jornada, false))
            {

                if (usuario.idUsuario == user.usuario.idUsuario)
                {

                    return user.posicion_general;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Points from the cached season ranking; 0 also means not ranked, so a ranked user with 0
     * points looks the same.
     */
    public static int PuntosGeneralUsuario(Usuario usuario, int temporada)
    {

        try
        {

            for (Usuario_Clasificacion user : ClasificacionGeneral(temporada, false))
            {
                if (usuario.idUsuario == user.usuario.idUsuario)
                {

                    return user.puntos;
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Points in the played round with the highest id, or 0 if the season has no scored round.
     */
    public static int PuntosUltimaJornada(Usuario usuario, int temporada)
    {

        try
        {

            ArrayList<JornadaSemanal> jornadas = JornadasDisputadas(temporada);
            if (!jornadas.isEmpty())
            {

                return PuntosJornada(usuario, jornadas.get(0));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Points of the matching user in one round's ranking, fetched on a cache miss; 0 when absent.
     */
    public static int PuntosJornada(Usuario usuario, JornadaSemanal jornada)
    {

        try
        {

            for (Usuario_Clasificacion user : ClasificacionJornada(jornada, false))
            {
                if (usuario.idUsuario == user.usuario.idUsuario)
                {

                    return user.puntos;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Positions gained, where positive means moving up. A round id above 0 compares that round
     * with the previous one; the oldest round, with none before it, returns 0. A competition
     * without a round returns 0, because no previous competition ranking is kept. Otherwise the
     * season ranking is compared with its previous snapshot.
     */
    public static int PuestosCambiados(Usuario usuario, int temporada, FMS_Competicion competicion, JornadaSemanal jornada)
    {
        try
        {
            if (jornada.idJornada > 0)
            {
                return PuestosCambiados(usuario, temporada, jornada);
            }
            else if (competicion.idFMS_Competicion > 0)
            {
                return 0;
            }

            return PuestosCambiados(usuario, temporada);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads the cached season entry only and fetches nothing, so before the season ranking is
     * loaded both lists are empty and the result is 0. A user missing from a list keeps position
     * 0, unlike the round variant: 5th now and absent before gives 0 - 5 = -5.
     */
    private static int PuestosCambiados(Usuario usuario, int temporada)
    {
        try
        {
            int pos_ini = 0, pos_fin = 0;

            ClasificacionJornada clasjornada = ConseguirClasificacion(0, 0, temporada);

            for (Usuario_Clasificacion user : clasjornada.clasificacion)
            {
                if (user.usuario.idUsuario == usuario.idUsuario)
                {
                    pos_fin = user.posicion_general;
                    break;
                }
            }

            for (Usuario_Clasificacion user : clasjornada.clasificacion_antigua)
            {
                if (user.usuario.idUsuario == usuario.idUsuario)
                {
                    pos_ini = user.posicion_general;
                    break;
                }
            }

            // Old minus new, so moving from 8th to 3rd gives 8 - 3 = 5.
            return pos_ini - pos_fin;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    private static int PuestosCambiados(Usuario usuario, int temporada, JornadaSemanal jornada)
    {
        try
        {
            // The previous round is the next lower played round id; this call also prints the
            // round list to standard output.
            JornadaSemanal jornada_anterior = JornadaAnterior(temporada, jornada);
            System.out.println("PuestosCambiados_jornadaAnterior: " + jornada_anterior.idJornada);
            if (jornada_anterior.idJornada == 0)
            {
                return 0;
            }
            // Both rankings come through the cache and are fetched on a miss, so this can make two
            // requests.
            ArrayList<Usuario_Clasificacion> clasificacion_actual = ClasificacionJornada(jornada, false);
            ArrayList<Usuario_Clasificacion> clasificacion_anterior = ClasificacionJornada(jornada_anterior, false);

            // A user missing from a ranking defaults to that list's size, which is last place. For
            // example, absent from the previous round (size 40) and 10th now gives 40 - 10 = 30.
            int pos_fin = clasificacion_actual.size(), pos_ini = clasificacion_anterior.size();

            for (Usuario_Clasificacion user : clasificacion_actual)
            {
                if (user.usuario.idUsuario == usuario.idUsuario)
                {
                    pos_fin = user.posicion_general;
                    break;
                }

            }

            for (Usuario_Clasificacion user : clasificacion_anterior)
            {
                if (user.usuario.idUsuario == usuario.idUsuario)
                {
                    pos_ini = user.posicion_general;

                    break;
                }

            }

            // pos_ini comes from the previous round and pos_fin from the current one, so a positive
            // result means the user moved up.
            return pos_ini - pos_fin;
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Ranking entry for one user in the given round, fetched on a cache miss, or a new empty
     * Usuario_Clasificacion when the user is not ranked there or an error occurs.
     */
    public static Usuario_Clasificacion Conseguir_UsuarioClasificacion(int idUser, JornadaSemanal jornada)
    {
        try
        {

            for (Usuario_Clasificacion user : ClasificacionJornada(jornada, false))
            {

                if (user.usuario.idUsuario == idUser)
                {

                    return user;
                }
            }

        }
        catch (Exception e)
        {



            e.printStackTrace();
        }
        return new Usuario_Clasificacion();
    }

    /**
     * Case-insensitive substring match on nick that keeps ranking order. An empty filter keeps
     * every user; a null filter throws inside the try and returns an empty list.
     */
    public static ArrayList<Usuario_Clasificacion> FiltrarUsuario(ArrayList<Usuario_Clasificacion> clasificacion_jornada, String filtro)
    {
        ArrayList<Usuario_Clasificacion> resultado = new ArrayList<>();
        try
        {
            filtro = filtro.toLowerCase();
            for (Usuario_Clasificacion user : clasificacion_jornada)
            {
                if (user.usuario.nick.toLowerCase().contains(filtro))
                {
                    resultado.add(user);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * Zero-based index of the user whose id is held in UsuarioGeneral.idUsuario, for example 4 for
     * the fifth row; returns 0 both when that user is first and when absent.
     */
    public static int PosicionLista(ArrayList<Usuario_Clasificacion> clasificacion)
    {
        try
        {

            for (int i = 0; i < clasificacion.size(); i++)
            {

                if (clasificacion.get(i).usuario.idUsuario == UsuarioGeneral.idUsuario)
                {
                    return i;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Cache entry whose three key fields default to 0, meaning no round or no competition; both
     * lists start empty, so a miss from ConseguirClasificacion still has lists to iterate.
     */
    public static class ClasificacionJornada
    {
        public int idJornada = 0;
        public int idFMSCompe = 0;
        public int temporada = 0;
        public ArrayList<Usuario_Clasificacion> clasificacion = new ArrayList<>();
        /**
         * Previous season snapshot, filled only for season entries.
         */
        public ArrayList<Usuario_Clasificacion> clasificacion_antigua = new ArrayList<>();

    }

}
