// Stand-in for the app's server: the account endpoints (sign-up, log-in, user information, privacy policy).
package servidor;

import static servidor.ServidorStandIn.numero;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class Cuentas
{
    static void rutas(Map<String, ServidorStandIn.Manejador> r)
    {
        r.put("/jgr14/usuario/Cuenta_SingUp.php", Cuentas::registrar);
        r.put("/jgr14/usuario/Cuenta_LogIn.php", Cuentas::entrar);
        r.put("/fantasy_fms/Cuenta_Informacion.php", Cuentas::informacion);
        r.put("/fantasy_fms/Pronosticos.php", q -> pronosticos(numero(q, "idUsuario")));
        r.put("/jgr14/usuario/AceptarPoliticas.php", q -> {
            Estado.Usuario u = Estado.usuario(numero(q, "idUsuario"));
            if (u == null) return "1";
            u.politicasAceptadas = true;
            return "0";
        });
    }

    /** {"respuesta": 0 signed up, 1 missing data, 2 nick taken, 3 e-mail taken}; it does not log in. */
    static Object registrar(Map<String, String> q)
    {
        JSONObject o = new JSONObject();
        o.put("respuesta", Estado.registrar(q.get("nick"), q.get("email"), q.get("pass"), q.get("nombre")));
        return o;
    }

    /** {"respuesta": 0 right, 1 wrong password, 2 no such nick, "id_usuario": the id, 0 unless right}. */
    static Object entrar(Map<String, String> q)
    {
        Estado.Usuario u = Estado.usuario(String.valueOf(q.get("nick")));
        int respuesta = u == null ? 2 : u.pass.equals(q.get("pass")) ? 0 : 1;
        JSONObject o = new JSONObject();
        o.put("respuesta", respuesta);
        o.put("id_usuario", respuesta == 0 ? u.id : 0);
        return o;
    }

    /** An unknown user comes back with idUsuario 0, which logs the app out. Nobody is premium (0 would be). */
    static Object informacion(Map<String, String> q)
    {
        Estado.Usuario u = Estado.usuario(numero(q, "idUsuario"));
        int id = u == null ? 0 : u.id;
        JSONObject usuario = new JSONObject();
        usuario.put("idUsuario", id);
        usuario.put("nick", u == null ? "" : u.nick);
        usuario.put("premium", 1);
        usuario.put("politicas_aceptadas", u != null && u.politicasAceptadas ? 0 : 1);
        JSONObject o = new JSONObject();
        o.put("usuario", usuario);
        o.put("pronosticos", pronosticos(id));
        o.put("comunidades", Estado.comunidades(id));
        return o;
    }

    /** [{"idBatalla", "idArtista" (the predicted winner), "replica" (1 = replica)}, ...] */
    static JSONArray pronosticos(int idUsuario)
    {
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, int[]> p : Estado.pronosticos(idUsuario).entrySet())
        {
            JSONObject o = new JSONObject();
            o.put("idBatalla", p.getKey());
            o.put("idArtista", p.getValue()[0]);
            o.put("replica", p.getValue()[1]);
            a.add(o);
        }
        return a;
    }
}
