// Stand-in for the app's server: what it keeps in memory (users, lineups, predictions) for its handlers to write and read.
package servidor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

class Estado
{
    static class Usuario
    {
        int id;
        String nick, email, pass, nombre;
        boolean politicasAceptadas;
    }

    private static final List<Usuario> usuarios = new ArrayList<>();
    /** Five artist ids (0 = empty slot) by "idUsuario_idJornada". */
    private static final Map<String, int[]> alineaciones = new HashMap<>();
    /** By user, then by battle: {predicted winner, replica 0/1}. */
    private static final Map<Integer, Map<Integer, int[]>> pronosticos = new HashMap<>();

    static synchronized void vaciar()
    {
        usuarios.clear();
        alineaciones.clear();
        pronosticos.clear();
    }

    static synchronized List<Usuario> usuarios() { return new ArrayList<>(usuarios); }

    static synchronized Usuario usuario(int id)
    {
        for (Usuario u : usuarios) if (u.id == id) return u;
        return null;
    }

    static synchronized Usuario usuario(String nick)
    {
        for (Usuario u : usuarios) if (u.nick.equalsIgnoreCase(nick)) return u;
        return null;
    }

    /** 0 signed up (ids count up from 1), 1 nick or password missing, 2 nick taken, 3 e-mail taken. */
    static synchronized int registrar(String nick, String email, String pass, String nombre)
    {
        if (nick == null || nick.isEmpty() || pass == null || pass.isEmpty()) return 1;
        if (usuario(nick) != null) return 2;
        for (Usuario u : usuarios) if (email != null && !email.isEmpty() && email.equalsIgnoreCase(u.email)) return 3;
        Usuario u = new Usuario();
        u.id = usuarios.size() + 1;
        u.nick = nick;
        u.email = email == null ? "" : email;
        u.pass = pass;
        u.nombre = nombre == null ? "" : nombre;
        usuarios.add(u);
        return 0;
    }

    static synchronized int[] alineacion(int idUsuario, int idJornada)
    {
        int[] a = alineaciones.get(idUsuario + "_" + idJornada);
        return a == null ? new int[5] : a.clone();
    }

    static synchronized void guardarAlineacion(int idUsuario, int idJornada, int[] artistas)
    {
        alineaciones.put(idUsuario + "_" + idJornada, artistas.clone());
    }

    /** The user's predictions by battle, in the order they were first made. */
    static synchronized Map<Integer, int[]> pronosticos(int idUsuario)
    {
        return new LinkedHashMap<>(pronosticos.getOrDefault(idUsuario, new LinkedHashMap<>()));
    }

    static synchronized void guardarPronostico(int idUsuario, int idBatalla, int idArtista, int replica)
    {
        pronosticos.computeIfAbsent(idUsuario, k -> new LinkedHashMap<>()).put(idBatalla, new int[] { idArtista, replica });
    }

    /** The user's communities as Cuenta_Informacion lists them. */
    static JSONArray comunidades(int idUsuario)
    {
        return idUsuario == 0 ? new JSONArray() : Comunidades.deUsuario(idUsuario);
    }
}
