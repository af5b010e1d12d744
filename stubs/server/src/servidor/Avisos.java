// Stand-in for the app's server: notificaciones/index.php, which keeps each push the admin sends instead of sending it.
package servidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Avisos
{
    /** The pushes received, oldest first, each with its id_app, tipo, titulo and cuerpo (decoded). */
    public static final List<Map<String, String>> recibidos = Collections.synchronizedList(new ArrayList<>());

    static void rutas(Map<String, ServidorStandIn.Manejador> r)
    {
        // "0" when kept; "1" when the title or the text is missing.
        r.put("/notificaciones/index.php", q -> {
            if (q.getOrDefault("titulo", "").isEmpty() || q.getOrDefault("cuerpo", "").isEmpty()) return "1";
            recibidos.add(q);
            return "0";
        });
    }
}
