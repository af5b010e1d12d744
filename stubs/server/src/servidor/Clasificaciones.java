// Stand-in for the app's server: the users' rankings and what they picked in a round, computed from the kept lineups and predictions.
package servidor;

import static servidor.ServidorStandIn.numero;
import static servidor.Ficheros.entero;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class Clasificaciones
{
    static void rutas(Map<String, ServidorStandIn.Manejador> r)
    {
        r.put("/fantasy_fms/Clasificaciones.php", Clasificaciones::clasificacion);
        r.put("/fantasy_fms/Elecciones_Usuarios.php", Clasificaciones::elecciones);
    }

    /**
     * [{"usuario":{"idUsuario","nick"},"puntos"}] best first (ties in sign-up order) over the rounds asked:
     * "semanal&jornada=J"; "segmentado&jornadas=K&jornada0=..": those K rounds, each once; "general&temporada=T":
     * the played rounds of T (those with scores); "general_anterior": the same users, by their points before the
     * latest of those rounds. A user is ranked when they have a lineup or a prediction in one of the rounds.
     */
    static Object clasificacion(Map<String, String> q)
    {
        TreeSet<Integer> jornadas = new TreeSet<>();
        if (q.containsKey("semanal")) jornadas.add(numero(q, "jornada"));
        else if (q.containsKey("segmentado")) for (int i = 0; i < numero(q, "jornadas"); i++) jornadas.add(numero(q, "jornada" + i));
        else
        {
            for (Object o : Ficheros.lista(fantasy(), "jornadas"))
            {
                int j = entero(((JSONObject) o).get("idJornada"));
                if (entero(((JSONObject) o).get("temporada")) == numero(q, "temporada") && jugada(j)) jornadas.add(j);
            }
        }
        TreeSet<Integer> sumadas = new TreeSet<>(jornadas);
        if (q.containsKey("general_anterior") && !sumadas.isEmpty()) sumadas.pollLast();
        List<JSONObject> filas = new ArrayList<>();
        for (Estado.Usuario u : Estado.usuarios())
        {
            Integer total = null;
            for (int j : jornadas)
            {
                Integer p = puntos(u.id, j);
                if (p != null) total = (total == null ? 0 : total) + (sumadas.contains(j) ? p : 0);
            }
            if (total == null) continue;
            JSONObject usuario = new JSONObject(), fila = new JSONObject();
            usuario.put("idUsuario", u.id);
            usuario.put("nick", u.nick);
            fila.put("usuario", usuario);
            fila.put("puntos", total);
            filas.add(fila);
        }
        filas.sort((a, b) -> Integer.compare(entero(b.get("puntos")), entero(a.get("puntos"))));
        JSONArray r = new JSONArray();
        r.addAll(filas);
        return r;
    }

    /**
     * The user's points in round J, null when they took no part in it. Lineup as Alineacion.puntos: the
     * captain (slot 1) doubled, slots 2-4, less the rival (slot 5), counted as 15 when it scored 0, at least 0.
     * Each prediction on a started battle of J's week, by the season rule of PuntosObtenidos_Activity.
     */
    static Integer puntos(int idUsuario, int j)
    {
        int[] a = Estado.alineacion(idUsuario, j), p = new int[5];
        for (int i = 0; i < 5; i++) p[i] = Ficheros.delArtista("puntuaciones_artista", "puntos", a[i], j);
        boolean jugo = Arrays.stream(a).anyMatch(x -> x != 0);
        int total = Math.max(0, 2 * p[0] + p[1] + p[2] + p[3] - (p[4] == 0 ? 15 : p[4])), temporada = entero(jornada(j).get("temporada"));
        Map<Integer, int[]> pronosticos = Estado.pronosticos(idUsuario);
        for (JSONObject b : batallas(j))
        {
            int[] pr = pronosticos.get(entero(b.get("idBatalla_FMS")));
            if (pr == null) continue;
            jugo = true;
            if (String.valueOf(b.get("sin_empezar")).contains("1")) continue;
            boolean ganador = pr[0] == entero(b.get("idGanador")), replica = String.valueOf(b.get("replica")).contains("1") == (pr[1] == 1);
            if (temporada == 1 || temporada == 2) total += replica ? 3 : 1;
            else if (temporada == 3) total += ganador ? (replica ? 3 : 2) : (replica ? 1 : 0);
        }
        return jugo ? total : null;
    }

    /**
     * idJornada=J&idComunidad=C (0 = every user): {"elecciones" (slots 1-4), "capitanes" (slot 1), "rivales"
     * (slot 5): [{"idArtista","num","pct"}] most picked first, pct of the lineups of J in one decimal;
     * "pronosticos": [{"idBatalla","pron1".."pron4"}] per battle of J's week, in the app's button order
     * (winner 3-0, winner with replica, loser with replica, loser 3-0)}.
     */
    static Object elecciones(Map<String, String> q)
    {
        int j = numero(q, "idJornada"), c = numero(q, "idComunidad");
        List<Integer> miembros = Comunidades.miembros(c);
        List<int[]> alineaciones = new ArrayList<>();
        List<Map<Integer, int[]>> pronosticos = new ArrayList<>();
        for (Estado.Usuario u : Estado.usuarios())
        {
            if (c != 0 && !miembros.contains(u.id)) continue;
            int[] a = Estado.alineacion(u.id, j);
            if (Arrays.stream(a).anyMatch(x -> x != 0)) alineaciones.add(a);
            pronosticos.add(Estado.pronosticos(u.id));
        }
        JSONObject o = new JSONObject();
        o.put("elecciones", cuentas(alineaciones, 0, 4));
        o.put("capitanes", cuentas(alineaciones, 0, 1));
        o.put("rivales", cuentas(alineaciones, 4, 5));
        JSONArray batallas = new JSONArray();
        for (JSONObject b : batallas(j))
        {
            int id = entero(b.get("idBatalla_FMS"));
            int[] n = new int[4];
            for (Map<Integer, int[]> m : pronosticos)
            {
                int[] pr = m.get(id);
                if (pr != null) n[pr[0] == entero(b.get("idGanador")) ? (pr[1] == 1 ? 1 : 0) : (pr[1] == 1 ? 2 : 3)]++;
            }
            JSONObject e = new JSONObject();
            e.put("idBatalla", id);
            for (int i = 0; i < 4; i++) e.put("pron" + (i + 1), n[i]);
            batallas.add(e);
        }
        o.put("pronosticos", batallas);
        return o;
    }

    /** How many of the lineups hold each artist in slots desde..hasta-1, most first. */
    private static JSONArray cuentas(List<int[]> alineaciones, int desde, int hasta)
    {
        Map<Integer, Integer> n = new LinkedHashMap<>();
        for (int[] a : alineaciones)
            for (int i = desde; i < hasta; i++) if (a[i] != 0) n.merge(a[i], 1, Integer::sum);
        JSONArray r = new JSONArray();
        n.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> {
            JSONObject o = new JSONObject();
            o.put("idArtista", e.getKey());
            o.put("num", e.getValue());
            o.put("pct", Math.round(e.getValue() * 1000.0 / alineaciones.size()) / 10.0);
            r.add(o);
        });
        return r;
    }

    private static JSONObject fantasy() { return (JSONObject) ServidorStandIn.datos.get("FantasyFMS"); }

    /** The round's row in datos.json, an empty one when there is none. */
    private static JSONObject jornada(int j)
    {
        for (Object o : Ficheros.lista(fantasy(), "jornadas"))
            if (entero(((JSONObject) o).get("idJornada")) == j) return (JSONObject) o;
        JSONObject o = new JSONObject();
        o.put("temporada", 0);
        return o;
    }

    /** Played: it has a score, as the app's Clasificacion.JornadasDisputadas says. */
    private static boolean jugada(int j)
    {
        for (Object o : Ficheros.lista(fantasy(), "puntuaciones_artista"))
            if (entero(((JSONObject) o).get("idJornada")) == j) return true;
        return false;
    }

    /** The battles on the days of J's week (its start and the six days after), but those of days hidden by control's jornadas_ocultar. */
    private static List<JSONObject> batallas(int j)
    {
        List<JSONObject> r = new ArrayList<>();
        Object inicio = jornada(j).get("fecha_inicio");
        if (inicio == null) return r;
        LocalDate desde = LocalDate.parse(inicio.toString());
        List<String> ocultas = Arrays.asList(String.valueOf(ServidorStandIn.control.get("jornadas_ocultar")).split(","));
        for (JSONObject[] db : Ficheros.batallas())
        {
            LocalDate dia = LocalDate.parse(db[0].get("fecha").toString());
            if (!dia.isBefore(desde) && !dia.isAfter(desde.plusDays(6)) && !ocultas.contains(String.valueOf(db[0].get("idJornada"))))
                r.add(db[1]);
        }
        return r;
    }
}
