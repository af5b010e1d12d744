// Stand-in for the app's server: communities (create, join, leave, list), their chat and the word filter.
package servidor;

import static servidor.ServidorStandIn.numero;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class Comunidades
{
    static class Comunidad
    {
        int id, admin;
        String nick, pass;
        boolean publico;
        final List<Integer> miembros = new ArrayList<>();
        final JSONArray mensajes = new JSONArray();
    }

    private static final List<Comunidad> comunidades = new ArrayList<>();
    private static int ultimaComunidad, ultimoMensaje;

    static void rutas(Map<String, ServidorStandIn.Manejador> r)
    {
        r.put("/fantasy_fms/Comunidad_Crear.php", Comunidades::crear);
        r.put("/fantasy_fms/Comunidad_Ingresar.php", Comunidades::ingresar);
        r.put("/fantasy_fms/Comunidad_Salir.php", q -> salir(numero(q, "idUsuario"), numero(q, "idComunidad")));
        r.put("/fantasy_fms/usuarios_datos/comunidades.json", q -> deUsuario(0));
        r.put("/fantasy_fms/mensajes/comunidad/NuevoMensaje.php", Comunidades::nuevoMensaje);
        r.put("/fantasy_fms/mensajes/comunidad/ConseguirMensajes.php", Comunidades::mensajes);
        r.put("/fantasy/filtro/filtro_de_palabras.php", q -> {
            JSONObject o = new JSONObject();
            o.put("respuesta", adecuado(String.valueOf(q.get("input"))));
            return o;
        });
    }

    static synchronized void vaciar()
    {
        comunidades.clear();
        ultimaComunidad = ultimoMensaje = 0;
    }

    /** The member ids of a community, empty when there is no such community. */
    public static synchronized List<Integer> miembros(int idComunidad)
    {
        Comunidad c = comunidad(idComunidad);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.miembros);
    }

    private static Comunidad comunidad(int id)
    {
        for (Comunidad c : comunidades) if (c.id == id) return c;
        return null;
    }

    private static Comunidad comunidad(String nick)
    {
        for (Comunidad c : comunidades) if (c.nick.equalsIgnoreCase(nick.trim())) return c;
        return null;
    }

    /** 0 created (the admin is its first member), 1 missing data or unknown admin, 2 name taken. */
    static synchronized Object crear(Map<String, String> q)
    {
        String nick = q.get("nick"), pass = q.getOrDefault("pass", "");
        boolean publico = q.getOrDefault("publico", "").matches("1|true");
        if (nick == null || nick.trim().isEmpty() || Estado.usuario(numero(q, "idAdmin")) == null || (!publico && pass.isEmpty())) return "1";
        if (comunidad(nick) != null) return "2";
        Comunidad c = new Comunidad();
        c.id = ++ultimaComunidad;
        c.nick = nick.trim();
        c.pass = publico ? "" : pass;
        c.publico = publico;
        c.admin = numero(q, "idAdmin");
        c.miembros.add(c.admin);
        comunidades.add(c);
        return "0";
    }

    /** 0 joined, 1 wrong password (private ones), 2 no such community, 3 already a member, 4 unknown user. */
    static synchronized Object ingresar(Map<String, String> q)
    {
        int idUsuario = numero(q, "idUsuario");
        Comunidad c = comunidad(q.getOrDefault("nick", ""));
        if (Estado.usuario(idUsuario) == null) return "4";
        if (c == null) return "2";
        if (c.miembros.contains(idUsuario)) return "3";
        if (!c.publico && !c.pass.equals(q.get("pass"))) return "1";
        c.miembros.add(idUsuario);
        return "0";
    }

    /** 0 once the user is out; an admin who leaves hands the community to the next member, and an empty one is gone. */
    static synchronized Object salir(int idUsuario, int idComunidad)
    {
        Comunidad c = comunidad(idComunidad);
        if (c == null || !c.miembros.remove(Integer.valueOf(idUsuario))) return "1";
        if (c.miembros.isEmpty()) comunidades.remove(c);
        else if (c.admin == idUsuario) c.admin = c.miembros.get(0);
        return "0";
    }

    /** The communities of a user (all of them for 0), as Cuenta_Informacion and comunidades.json list them, without passwords. */
    static synchronized JSONArray deUsuario(int idUsuario)
    {
        JSONArray a = new JSONArray();
        for (Comunidad c : comunidades)
        {
            if (idUsuario != 0 && !c.miembros.contains(idUsuario)) continue;
            JSONObject o = new JSONObject();
            o.put("idComunidad", c.id);
            o.put("nick", c.nick);
            o.put("publico", c.publico);
            JSONArray usuarios = new JSONArray();
            for (int m : c.miembros) usuarios.add(usuario(m));
            o.put("usuarios", usuarios);
            o.put("admin", usuario(c.admin));
            a.add(o);
        }
        return a;
    }

    private static JSONObject usuario(int id)
    {
        Estado.Usuario u = Estado.usuario(id);
        JSONObject o = new JSONObject();
        o.put("idUsuario", id);
        o.put("nick", u == null ? "" : u.nick);
        return o;
    }

    /** Only a member posts; the message keeps its author and the server's time. */
    static synchronized Object nuevoMensaje(Map<String, String> q)
    {
        Comunidad c = comunidad(numero(q, "id_comunidad"));
        int idUsuario = numero(q, "id_usuario");
        String texto = q.getOrDefault("mensaje", "").trim();
        if (c == null || !c.miembros.contains(idUsuario) || texto.isEmpty()) return "1";
        c.mensajes.add(mensaje(++ultimoMensaje, idUsuario, texto));
        return "0";
    }

    /** A chat message (also a news comment, see Noticias): its id, text, author and the server's time. */
    static JSONObject mensaje(int id, int idUsuario, String texto)
    {
        JSONObject m = new JSONObject();
        m.put("id", id);
        m.put("mensaje", texto);
        m.put("usuario", usuario(idUsuario));
        m.put("fecha", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return m;
    }

    /** The community's messages, oldest first. */
    static synchronized Object mensajes(Map<String, String> q)
    {
        Comunidad c = comunidad(numero(q, "id_comunidad"));
        return c == null ? new JSONArray() : c.mensajes.clone();
    }

    /** False when a word of the text, in any case, is one of stubs/server/data/palabras.txt (lines after its // comment). */
    static boolean adecuado(String texto) throws Exception
    {
        List<String> palabras = Files.readAllLines(Paths.get("stubs/server/data/palabras.txt"), StandardCharsets.UTF_8);
        for (String w : texto.toLowerCase().split("[^\\p{L}\\p{N}]+"))
            if (!w.isEmpty() && palabras.contains(w)) return false;
        return true;
    }
}
