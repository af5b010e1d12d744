// Stand-in for the app's server: the featured news (data/notificaciones_destacadas.json) and the comments on each item, kept in memory.
package servidor;

import static servidor.ServidorStandIn.numero;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;

class Noticias
{
    /** The comments by news id, oldest first. */
    private static final Map<Integer, JSONArray> mensajes = new HashMap<>();
    private static int ultimoId;

    static void rutas(Map<String, ServidorStandIn.Manejador> r)
    {
        r.put("/notificaciones/notificaciones_destacadas.json", q -> Ficheros.cargar("notificaciones_destacadas.json"));
        r.put("/fantasy_fms/mensajes/notificaciones/NuevoMensaje.php", Noticias::nuevo);
        r.put("/fantasy_fms/mensajes/notificaciones/ConseguirMensajes.php", q -> mensajes(numero(q, "id_notificacion")));
    }

    static synchronized void vaciar()
    {
        mensajes.clear();
        ultimoId = 0;
    }

    /** "0" when a known user posts a text; "1" otherwise. */
    static synchronized Object nuevo(Map<String, String> q)
    {
        Estado.Usuario u = Estado.usuario(numero(q, "id_usuario"));
        String texto = q.get("mensaje");
        if (u == null || texto == null || texto.trim().isEmpty()) return "1";
        mensajes.computeIfAbsent(numero(q, "id_notificacion"), k -> new JSONArray()).add(Comunidades.mensaje(++ultimoId, u.id, texto));
        return "0";
    }

    static synchronized JSONArray mensajes(int idNotificacion)
    {
        return (JSONArray) mensajes.getOrDefault(idNotificacion, new JSONArray()).clone();
    }
}
