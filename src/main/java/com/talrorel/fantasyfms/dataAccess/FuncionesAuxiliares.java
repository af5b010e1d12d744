/*
 * Finds domain objects by numeric id in the static lists of DataAccess, using a linear scan that
 * returns the first match, so with duplicate ids the earlier entry wins. The no-argument
 * ConseguirJornada reads the current round id from DataAccess_ComprobarVersion, so that value must
 * be loaded before it is called.
 */
package com.talrorel.fantasyfms.dataAccess;

import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Edicion_FMS;
import com.talrorel.fantasyfms.domain.FMS_Competicion;
import com.talrorel.fantasyfms.domain.Jornada;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Pais;
import com.talrorel.fantasyfms.domain.Ubicacion;

/**
 * Lookups into the static lists of DataAccess. The conseguir_* ones get or create: what they
 * create is added to its list. Artists and battles are never null: an unknown id gives a blank one.
 */
public class FuncionesAuxiliares
{
    /** The current weekly round, the one that the control file names. */
    public static JornadaSemanal ConseguirJornada()
    {
        return ConseguirJornada(DataAccess_ComprobarVersion.jornada_actual_id);
    }

    /**
     * An unknown id gives a new JornadaSemanal built from that id but not added to
     * DataAccess.jornadaSemanals, so two misses for the same id return two distinct objects.
     */
    public static JornadaSemanal ConseguirJornada(int idJornada)
    {
        for (JornadaSemanal js : DataAccess.jornadaSemanals)
            if (js.idJornada == idJornada) return js;
        return new JornadaSemanal(idJornada);
    }

    public static Artista conseguir_artistas(int idArtista)
    {
        for (Artista a : DataAccess.artistas)
            if (a.idArtista == idArtista) return a;
        // The placeholder keeps the requested id and, like the weekly round above, is not stored
        // in DataAccess.artistas.
        return new Artista(idArtista);
    }

    public static Batalla_FMS ConseguirBatallaFMS(int idBatalla)
    {
        for (Batalla_FMS b : DataAccess.batallas_fms)
            if (b.idBatalla_FMS == idBatalla) return b;
        // Unlike the artist and round misses, the blank battle does not carry the requested id,
        // and it is not stored either.
        return new Batalla_FMS();
    }

    /** The nationality of an artist, looked up while the artists load. */
    public static Pais ConseguirPais(int idPais)
    {
        // Returns the same object as conseguir_paises, so an unknown country met while loading
        // artists is appended to DataAccess.paises.
        return conseguir_paises(idPais);
    }

    public static Pais conseguir_paises(int idPais)
    {
        for (Pais p : DataAccess.paises)
            if (p.idPais == idPais) return p;
        // Appending makes every later lookup of this id return this same object, so two artists
        // with idPais 3 share one Pais.
        Pais p = new Pais(idPais);
        DataAccess.paises.add(p);
        return p;
    }

    public static Ubicacion conseguir_ubicacion(int id)
    {
        for (Ubicacion u : DataAccess.ubicaciones)
            if (u.idUbicacion == id) return u;
        Ubicacion u = new Ubicacion(id);
        DataAccess.ubicaciones.add(u);
        return u;
    }

    public static FMS_Competicion conseguir_fms_competiciones(int id)
    {
        for (FMS_Competicion c : DataAccess.fms_competiciones)
            if (c.idFMS_Competicion == id) return c;
        FMS_Competicion c = new FMS_Competicion(id);
        DataAccess.fms_competiciones.add(c);
        return c;
    }

    public static Edicion_FMS conseguir_ediciones_fms(int id)
    {
        for (Edicion_FMS e : DataAccess.ediciones_fms)
            if (e.idEdicion == id) return e;
        // The edition is built empty and given its id before it is appended, so the list never
        // holds it without an id.
        Edicion_FMS e = new Edicion_FMS();
        e.idEdicion = id;
        DataAccess.ediciones_fms.add(e);
        return e;
    }

    public static Jornada conseguir_jornadas(int id)
    {
        for (Jornada j : DataAccess.jornadas)
            if (j.idJornada == id) return j;
        Jornada j = new Jornada();
        j.idJornada = id;
        DataAccess.jornadas.add(j);
        return j;
    }
}
