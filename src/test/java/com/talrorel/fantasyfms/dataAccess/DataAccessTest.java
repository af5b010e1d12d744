/*
 * Checks that constructing DataAccess loads artists, countries, weeks, competitions, editions and
 * battles from ServidorStandIn into static lists. The server is started and reset before each
 * test, and the results are read through FuncionesAuxiliares lookups. The second test edits the
 * server's JSON first, to show that bad artist entries are skipped without stopping the load.
 */
package com.talrorel.fantasyfms.dataAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;

import servidor.ServidorStandIn;

public class DataAccessTest
{
    @Before
    public void servidor()
    {
        ServidorStandIn.iniciar();
        ServidorStandIn.reiniciar();
    }

    @Test
    public void cargaArtistasYCompeticionesPorHttps()
    {
        // The constructor does the loading, and the static lists are read right after it returns.
        new DataAccess();

        assertEquals(10, DataAccess.artistas.size());
        Artista zarco = FuncionesAuxiliares.conseguir_artistas(1);
        assertEquals("Zarco", zarco.nombre);
        assertEquals(1, zarco.nacionalidad.idPais);
        // The artist points to the same country object that the lookup returns.
        assertSame(FuncionesAuxiliares.conseguir_paises(1), zarco.nacionalidad);
        assertTrue(zarco.rango(FuncionesAuxiliares.ConseguirJornada(3)) > 0);
        assertTrue(zarco.puntos(FuncionesAuxiliares.ConseguirJornada(1)) > 0);
        assertEquals(3, DataAccess.jornadaSemanals.size());
        assertEquals(3, DataAccess.fms_competiciones.size());
        assertEquals("España", FuncionesAuxiliares.conseguir_paises(1).nombre);
        assertEquals(3, DataAccess.ediciones_fms.size());
        assertTrue(DataAccess.jornadas.size() >= 6);
        Batalla_FMS batalla = FuncionesAuxiliares.ConseguirBatallaFMS(1001);
        assertEquals(1, batalla.ganador.idArtista);
        // An unknown battle id gives an object with id 0 instead of null.
        assertEquals(0, FuncionesAuxiliares.ConseguirBatallaFMS(999999).idBatalla_FMS);
    }

    @Test
    public void saltaLaEntradaIncompletaYCargaElResto()
    {
        // Edited before DataAccess is built: one entry loses its name, and the next gets a
        // non-numeric country id.
        JSONArray artistas = (JSONArray) ((JSONObject) ServidorStandIn.datos.get("FantasyFMS")).get("artistas");
        ((JSONObject) artistas.get(0)).remove("nombre");
        ((JSONObject) artistas.get(1)).put("idPais", "dos");

        new DataAccess();

        // Both bad entries are dropped, leaving 8 of 10.
        assertEquals(8, DataAccess.artistas.size());
        // Id 1 was skipped, so its lookup returns a default artist rather than null.
        assertEquals("", FuncionesAuxiliares.conseguir_artistas(1).nombre);
        assertEquals("Kaos Lírico", FuncionesAuxiliares.conseguir_artistas(3).nombre);
    }
}
