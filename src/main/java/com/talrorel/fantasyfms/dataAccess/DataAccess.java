/*
 * Downloads two JSON documents from the server named by Datos.url_server and turns their records
 * into linked domain objects. The first pass (Pais_Ligas_Artistas_Jornada) reads artists, weekly
 * rounds, prices and scores. The second pass (Cargar_Datos_Generales) reads competitions with
 * their nested editions, rounds and battles, then countries and locations. Records point at one
 * another only by integer id, resolved through FuncionesAuxiliares lookups. Each record is parsed
 * inside its own try block, so a record that throws is printed and skipped while the remaining
 * records in the same array still load.
 */
package com.talrorel.fantasyfms.dataAccess;

import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.ArtistaPrecio;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Edicion_FMS;
import com.talrorel.fantasyfms.domain.FMS_Competicion;
import com.talrorel.fantasyfms.domain.Jornada;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Pais;
import com.talrorel.fantasyfms.domain.Pronostico;
import com.talrorel.fantasyfms.domain.Ubicacion;
import com.talrorel.fantasyfms.domain.Usuario;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Loads the app data from two JSON files on the server into static lists shared by the whole app.
 * Every loader clears its lists first, so calling one again replaces the earlier data and does not
 * add to it. The countries are cleared by the artist loader, which links the artists to them.
 */
public class DataAccess
{
    // CONSULTAR
    public static ArrayList<Artista> artistas = new ArrayList<>();
    /**
     * Holds every battle from every round; each battle is also attached to its own Jornada's
     * batallas list in Cargar_FMSBatalla.
     */
    public static ArrayList<Batalla_FMS> batallas_fms = new ArrayList<>();
    public static ArrayList<JornadaSemanal> jornadaSemanals = new ArrayList();
    public static ArrayList<Pais> paises = new ArrayList();
    public static ArrayList<Ubicacion> ubicaciones = new ArrayList();
    public static ArrayList<Pronostico> pronosticos = new ArrayList();
    public static ArrayList<Usuario> usuarios = new ArrayList();
    /**
     * Filled only by Cargar_PuntuacionesArtista, with one entry per score record; the scores are
     * not attached to the Artista objects.
     */
    public static ArrayList<Artista.PuntuacionArtista> puntuaciones_mc = new ArrayList();
    public static ArrayList<FMS_Competicion> fms_competiciones = new ArrayList();
    public static ArrayList<Edicion_FMS> ediciones_fms = new ArrayList();
    public static ArrayList<Jornada> jornadas = new ArrayList();

    public DataAccess()
    {
        try
        {
            // This runs before Cargar_Datos_Generales. Artists are linked to countries through
            // ConseguirPais at this point, and Cargar_Datos_Generales later fills in the names of
            // those same countries.
            Pais_Ligas_Artistas_Jornada();
            // Each loader catches its own exceptions, so a failed download in the first pass does
            // not stop this second pass from running.
            Cargar_Datos_Generales();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //region PAISES, LIGAS, ARTISTAS, JORNADAS SEMANALES
    public static void Pais_Ligas_Artistas_Jornada()
    {
        // Clearing these lists before the download means a second call replaces the earlier
        // entries and does not duplicate them.
        DataAccess.artistas.clear();
        DataAccess.jornadaSemanals.clear();
        DataAccess.puntuaciones_mc.clear();
        DataAccess.paises.clear();

        try
        {
            // VersionParametro appends a random "?v=N" query, so each request uses a different URL
            // even though the file path stays the same.
            URL url = new URL(Datos.url_server + "/fantasy_fms/datos/datos.json" + DataAccess_ComprobarVersion.VersionParametro());
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.connect();

            JSONParser parser = new JSONParser();
            // In this file everything sits under the "FantasyFMS" key. The arrays below are read
            // in a fixed order: artists, then weekly rounds, then prices and scores, and the last
            // two look up both artists and weekly rounds by id.
            JSONObject raiz = (JSONObject) parser.parse(new InputStreamReader(urlConnection.getInputStream()));

            JSONObject obj = FuncionesAuxiliares_TratamientoDatos.ConseguirObjeto(raiz, "FantasyFMS");

            JSONArray ArrArtistas = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(obj, "artistas");
            for (int i = 0; i < ArrArtistas.size(); i++)
                Cargar_Artistas((JSONObject) ArrArtistas.get(i));

            JSONArray ArrJornadas = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(obj, "jornadas");
            for (int i = 0; i < ArrJornadas.size(); i++)
                Cargar_JornadasSemanales((JSONObject) ArrJornadas.get(i));

            JSONArray ArrArtistasPrecios = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(obj, "artistas_precios");
            for (int i = 0; i < ArrArtistasPrecios.size(); i++)
                Cargar_ArtistasPrecios((JSONObject) ArrArtistasPrecios.get(i));

            JSONArray ArrPuntuacionesArtista = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(obj, "puntuaciones_artista");
            for (int i = 0; i < ArrPuntuacionesArtista.size(); i++)
                Cargar_PuntuacionesArtista((JSONObject) ArrPuntuacionesArtista.get(i));

            // This is reached only when the whole download and parse succeed; per-record failures
            // are caught inside the Cargar_ methods and do not skip it.
            urlConnection.disconnect();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private static void Cargar_Artistas(JSONObject p)
    {
        try
        {
            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idArtista");
            // The result of this call is not stored, so the league id has no effect on the Artista
            // that is built.
            FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idLigaFMS");
            int idPais = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idPais");
            String nombre = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "nombre");

            Artista a = new Artista();
            a.idArtista = id;
            a.nombre = nombre;
            a.nacionalidad = FuncionesAuxiliares.ConseguirPais(idPais);
            // Adding the artist to its country's own artistas list links country and artist in
            // both directions.
            a.nacionalidad.artistas.add(a);

            // The artist is added to the shared list last, so if the country lookup or the link
            // above throws, the artist is left out of DataAccess.artistas entirely.
            DataAccess.artistas.add(a);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private static void Cargar_JornadasSemanales(JSONObject p)
    {
        try
        {
            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idJornada");
            // The fecha_inicio text goes through StringToDate; if that call throws, the catch
            // below drops the whole weekly round.
            Date fecha_desde = FuncionesAuxiliares_TratamientoDatos.StringToDate(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "fecha_inicio"));
            int temporada = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "temporada");

            JornadaSemanal js = new JornadaSemanal(id, fecha_desde, temporada);
            DataAccess.jornadaSemanals.add(js);
        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Cargar_FMS");
            ex.printStackTrace();
        }
    }

    private static void Cargar_ArtistasPrecios(JSONObject p)
    {
        try
        {
            int idArtista = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idArtista");
            int idJornada = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idJornada");
            int precio = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "precio");

            ArtistaPrecio ap = new ArtistaPrecio();
            // The price records the weekly round it applies to and is stored only on the artist's
            // precios list, not in any DataAccess list.
            ap.jornadaSemanal = FuncionesAuxiliares.ConseguirJornada(idJornada);
            ap.precio = precio;

            Artista a = FuncionesAuxiliares.conseguir_artistas(idArtista);
            // If the artist lookup yields no object, this dereference throws and the price record
            // is skipped.
            a.precios.add(ap);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private static void Cargar_PuntuacionesArtista(JSONObject p)
    {
        try
        {
            int idJornada = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idJornada");
            int idArtista = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idArtista");
            int puntos = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "puntos");

            Artista.PuntuacionArtista pa = new Artista.PuntuacionArtista();
            // The score keeps references to both its weekly round and its artist, so later code
            // can filter puntuaciones_mc by either one.
            pa.jornadaSemanal = FuncionesAuxiliares.ConseguirJornada(idJornada);
            pa.artista = FuncionesAuxiliares.conseguir_artistas(idArtista);
            pa.puntos = puntos;

            DataAccess.puntuaciones_mc.add(pa);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    //endregion

    //region GENERALES
    public static void Cargar_Datos_Generales()
    {
        // Only the lists filled by this pass are cleared here. Calendario.primeraFecha and
        // ultimaFecha are never reset, so on a reload they can only widen.
        DataAccess.ubicaciones.clear();
        DataAccess.fms_competiciones.clear();
        DataAccess.ediciones_fms.clear();
        DataAccess.jornadas.clear();
        DataAccess.batallas_fms.clear();

        try
        {
            // Cargar FMS, Países, Ubicaciones
            URL url = new URL(Datos.url_server + "/todobatallas/__datos/_domain/fms.json" + DataAccess_ComprobarVersion.VersionParametro());
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.connect();

            JSONParser parser = new JSONParser();
            // Unlike datos.json, this file keeps its arrays at the top level. Competitions are
            // read before countries and locations, so Cargar_FMS and Cargar_FMSJornada resolve
            // countries and locations by id before Cargar_Pais and Cargar_Ubicacion fill in fields
            // on the objects returned by those same lookups.
            JSONObject obj = (JSONObject) parser.parse(new InputStreamReader(urlConnection.getInputStream()));

            JSONArray ArrFMS = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(obj, "fms");
            for (int i = 0; i < ArrFMS.size(); i++)
                Cargar_FMS((JSONObject) ArrFMS.get(i));

            JSONArray ArrPaises = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(obj, "paises");
            for (int i = 0; i < ArrPaises.size(); i++)
                Cargar_Pais((JSONObject) ArrPaises.get(i));

            JSONArray ArrUbicaciones = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(obj, "ubicaciones");
            for (int i = 0; i < ArrUbicaciones.size(); i++)
                Cargar_Ubicacion((JSONObject) ArrUbicaciones.get(i));

            urlConnection.disconnect();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private static void Cargar_FMS(JSONObject p)
    {
        try
        {
            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idFMS_Competicion");
            int idPais = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idPais");

            // The competition comes from a lookup by id and is not added to fms_competiciones
            // here; only its id, its country and its editions are set.
            FMS_Competicion fms = FuncionesAuxiliares.conseguir_fms_competiciones(id);
            fms.idFMS_Competicion = id;
            fms.pais = FuncionesAuxiliares.conseguir_paises(idPais);

            // The containsKey guard lets a competition without "fms_ediciones" load with no
            // editions instead of throwing.
            if (p.containsKey("fms_ediciones"))
            {
                JSONArray ArrEdiciones = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(p, "fms_ediciones");
                for (int i = 0; i < ArrEdiciones.size(); i++)
                    Cargar_FMSEdicion((JSONObject) ArrEdiciones.get(i), fms);
            }
        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Cargar_FMS");
            ex.printStackTrace();
        }
    }

    private static void Cargar_FMSEdicion(JSONObject p, FMS_Competicion fms)
    {
        try
        {

            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idEdicion");
            int año = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "year");
            int edicion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "edicion");
            String cadenaparticipantes = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "participantes");
            // Flags arrive as text, and any value containing the digit 1 counts as true: "1" gives
            // true, "0" gives false, and "10" gives true.
            boolean terminada = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "terminada").contains("1");

            Edicion_FMS f = FuncionesAuxiliares.conseguir_ediciones_fms(id);
            f.idEdicion = id;
            f.año = año;
            f.edicion = edicion;
            f.terminada = terminada;
            f.fms_competicion = fms;
            // The edition is appended without a duplicate check, so the competition's ediciones
            // list gains one entry for each edition record processed.
            fms.ediciones.add(f);

            // Clearing first means the list holds only the participants named in this record, even
            // if the object returned by the lookup already had some.
            f.participantes.clear();
            // A participants string such as "3_7_12" becomes the three artists with ids 3, 7 and
            // 12 (see StringToArtistas).
            f.participantes.addAll(DataAccess.StringToArtistas(cadenaparticipantes));

            if (p.containsKey("jornadas"))
            {
                JSONArray ArrJornadas = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(p, "jornadas");
                for (int i = 0; i < ArrJornadas.size(); i++)
                    Cargar_FMSJornada((JSONObject) ArrJornadas.get(i), f);
            }

        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Cargar_FMSEdicion");
            ex.printStackTrace();
        }
    }

    private static void Cargar_FMSJornada(JSONObject p, Edicion_FMS edicion_fms)
    {
        try
        {

            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idJornada");
            int jornada = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "jornada");
            int idUbicacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idUbicacion");
            Date fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "fecha"));
            int corte = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "corte");

            Jornada j = FuncionesAuxiliares.conseguir_jornadas(id);
            j.jornada = jornada;
            j.edicion_fms = edicion_fms;
            j.ubicacion = FuncionesAuxiliares.conseguir_ubicacion(idUbicacion);
            j.fecha = fecha;
            j.corte = corte;
            // The round is linked both ways: it points to its edition, and the edition lists it in
            // its jornadas.
            edicion_fms.jornadas.add(j);

            // Each round's date widens Calendario's range. A date later than ultimaFecha becomes
            // the new last date; otherwise a date earlier than primeraFecha becomes the new first
            // date.
            if (j.fecha.after(Calendario.ultimaFecha))
                Calendario.ultimaFecha = j.fecha;
            else if (j.fecha.before(Calendario.primeraFecha))
                Calendario.primeraFecha = j.fecha;

            // Battles are nested inside their round's record; a round without a "batallas" key
            // loads with no battles.
            if (p.containsKey("batallas"))
            {
                JSONArray ArrBatallas = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(p, "batallas");
                for (int i = 0; i < ArrBatallas.size(); i++)
                    Cargar_FMSBatalla((JSONObject) ArrBatallas.get(i), j);
            }

        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Cargar_FMSJornada");
            ex.printStackTrace();
        }
    }

    private static void Cargar_FMSBatalla(JSONObject p, Jornada jornada)
    {
        try
        {
            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idBatalla_FMS");
            float puntos_ganador = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(p, "puntos_ganador");
            float puntos_perdidos = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(p, "puntos_perdidos");
            int ganador = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idGanador");
            int perdedor = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idPerdedor");
            boolean replica = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "replica").contains("1");
            boolean sin_empezar = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "sin_empezar").contains("1");
            boolean amistosa = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "amistosa").contains("1");
            String link_youtube = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "link_youtube");

            Batalla_FMS b = new Batalla_FMS();
            b.idBatalla_FMS = id;
            b.puntos_ganador = puntos_ganador;
            b.puntos_perdidos = puntos_perdidos;
            b.jornada = jornada;
            // Winner and loser ids are artist ids, resolved against the artists read by
            // Pais_Ligas_Artistas_Jornada.
            b.ganador = FuncionesAuxiliares.conseguir_artistas(ganador);
            b.perdedor = FuncionesAuxiliares.conseguir_artistas(perdedor);
            b.replica = replica;
            b.sin_empezar = sin_empezar;
            b.amistosa = amistosa;
            b.link_youtube = link_youtube;
            // The battle is attached to its round and also added to the global list, so it can be
            // reached from either one.
            b.jornada.batallas.add(b);
            DataAccess.batallas_fms.add(b);
        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Cargar_FMSBatalla");
            ex.printStackTrace();
        }
    }

    private static void Cargar_Pais(JSONObject p)
    {
        try
        {
            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idPais");
            String nombre = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "nombre");

            Pais pais = FuncionesAuxiliares.conseguir_paises(id);
            // Only the name is set on the object returned by the lookup; the id field is not
            // assigned here.
            pais.nombre = nombre;

        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Cargar_Pais");
            ex.printStackTrace();
        }
    }

    private static void Cargar_Ubicacion(JSONObject p)
    {
        try
        {
            int id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idUbicacion");
            int idPais = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(p, "idPais");
            String lugar = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "lugar");
            // The JSON key "moderacion" is stored as en_moderacion, using the same rule as the
            // other flags: any value containing the digit 1 is true.
            boolean en_moderacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(p, "moderacion").contains("1");

            Ubicacion ubicacion = FuncionesAuxiliares.conseguir_ubicacion(id);
            ubicacion.idUbicacion = id;
            ubicacion.pais = FuncionesAuxiliares.conseguir_paises(idPais);
            ubicacion.lugar = lugar;
            ubicacion.en_moderacion = en_moderacion;
        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Cargar_Ubicacion");
            ex.printStackTrace();
        }
    }

    /**
     * Turns an underscore-separated id string into artists, and stops at the first empty piece.
     * For example, "4__9" yields only artist 4, while "" or null yields an empty list. A piece
     * that is not a number throws NumberFormatException, and the method returns the artists parsed
     * before it.
     */
    public static ArrayList<Artista> StringToArtistas(String cadena)
    {
        ArrayList<Artista> artistas = new ArrayList();
        try
        {
            String[] Claves = cadena.split("_");
            for (String Clave : Claves)
            {
                if (!Clave.equals(""))
                    artistas.add(FuncionesAuxiliares.conseguir_artistas(Integer.parseInt(Clave)));
                else
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return artistas;
    }
    //endregion
}
