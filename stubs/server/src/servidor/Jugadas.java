// Stand-in for the app's server: the lineup and prediction endpoints.
package servidor;

import static servidor.ServidorStandIn.numero;

import java.util.Map;

import org.json.simple.JSONObject;

class Jugadas
{
    static void rutas(Map<String, ServidorStandIn.Manejador> r)
    {
        r.put("/fantasy_fms/Artistas_Elegir.php", Jugadas::elegirArtistas);
        r.put("/fantasy_fms/Artistas_Escogidos.php", Jugadas::artistasEscogidos);
        r.put("/fantasy_fms/Elegir_Pronostico.php", Jugadas::elegirPronostico);
    }

    /**
     * Saves, over any earlier one, the lineup of the current round while it is open: each picked
     * artist must have a price in it, and slots 1-4 must fit the credits (slot 5, the rival, is free).
     */
    static Object elegirArtistas(Map<String, String> q)
    {
        int idUsuario = numero(q, "idUsuario"), idJornada = Ficheros.jornadaActual(), precio = 0;
        int[] a = new int[5];
        for (int i = 0; i < 5; i++)
        {
            a[i] = numero(q, "idArt" + (i + 1));
            int p = Ficheros.delArtista("artistas_precios", "precio", a[i], idJornada);
            if (a[i] != 0 && p <= 0) return "1";
            if (i < 4) precio += p;
        }
        if (Estado.usuario(idUsuario) == null || !Ficheros.jornadaAbierta() || precio > Ficheros.creditos()) return "1";
        Estado.guardarAlineacion(idUsuario, idJornada, a);
        return "0";
    }

    /** The saved lineup of idJornada (the current round without it), all 0 when there is none. */
    static Object artistasEscogidos(Map<String, String> q)
    {
        int idJornada = q.containsKey("idJornada") ? numero(q, "idJornada") : Ficheros.jornadaActual();
        int[] a = Estado.alineacion(numero(q, "idUsuario"), idJornada);
        JSONObject o = new JSONObject();
        for (int i = 0; i < 5; i++) o.put("idArt" + (i + 1), a[i]);
        return o;
    }

    /** One prediction per user and battle, over any earlier one, while the round is open; the winner must fight in it. */
    static Object elegirPronostico(Map<String, String> q)
    {
        int idUsuario = numero(q, "idUsuario"), idBatalla = numero(q, "idBatalla"), idArtista = numero(q, "idArtista");
        JSONObject b = Ficheros.batalla(idBatalla);
        if (Estado.usuario(idUsuario) == null || b == null || !Ficheros.jornadaAbierta()
                || (idArtista != Ficheros.entero(b.get("idGanador")) && idArtista != Ficheros.entero(b.get("idPerdedor"))))
            return "1";
        Estado.guardarPronostico(idUsuario, idBatalla, idArtista, numero(q, "replica") == 1 ? 1 : 0);
        return "0";
    }
}
