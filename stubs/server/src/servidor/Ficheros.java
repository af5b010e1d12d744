// Stand-in for the app's server: reads its data files, looks things up in them, and draws the placeholder pictures.
package servidor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

class Ficheros
{
    private static final Pattern DIA = Pattern.compile("@(lunes|hoy)([+-]\\d+)");

    /**
     * Reads stubs/server/data/NAME, skipping a first line that is a // comment. "@lunes+N" and "@hoy+N"
     * become the yyyy-MM-dd day N days after this week's Monday or today, and "@anyo" this year, so
     * the current round always holds the day the tests run.
     */
    static JSONObject cargar(String nombre) throws Exception
    {
        String texto = new String(Files.readAllBytes(Paths.get("stubs/server/data", nombre)), StandardCharsets.UTF_8);
        if (texto.startsWith("//")) texto = texto.substring(texto.indexOf('\n') + 1);
        LocalDate hoy = LocalDate.now(), lunes = hoy.with(DayOfWeek.MONDAY);
        Matcher m = DIA.matcher(texto);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, (m.group(1).equals("hoy") ? hoy : lunes).plusDays(Long.parseLong(m.group(2))).toString());
        m.appendTail(sb);
        return (JSONObject) new JSONParser().parse(sb.toString().replace("\"@anyo\"", String.valueOf(hoy.getYear())));
    }

    static int entero(Object o)
    {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
    }

    static JSONArray lista(JSONObject o, String clave)
    {
        Object v = o.get(clave);
        return v == null ? new JSONArray() : (JSONArray) v;
    }

    static int jornadaActual() { return entero(ServidorStandIn.control.get("jornada_actual")); }

    /** Like the app: the round is open when the flag holds a "0". */
    static boolean jornadaAbierta() { return String.valueOf(ServidorStandIn.control.get("jornada_abierta")).contains("0"); }

    static int creditos() { return entero(ServidorStandIn.control.get("creditos")); }

    /**
     * A field of an artist's row for a weekly round in a datos.json list: ("artistas_precios",
     * "precio") or ("puntuaciones_artista", "puntos"); 0 if there is no row.
     */
    static int delArtista(String lista, String campo, int idArtista, int idJornada)
    {
        for (Object o : lista((JSONObject) ServidorStandIn.datos.get("FantasyFMS"), lista))
        {
            JSONObject f = (JSONObject) o;
            if (entero(f.get("idArtista")) == idArtista && entero(f.get("idJornada")) == idJornada)
                return entero(f.get(campo));
        }
        return 0;
    }

    /** Every FMS battle of fms.json as {day, battle}; the day holds its "fecha". */
    static List<JSONObject[]> batallas()
    {
        List<JSONObject[]> r = new ArrayList<>();
        for (Object c : lista(ServidorStandIn.fms, "fms"))
            for (Object e : lista((JSONObject) c, "fms_ediciones"))
                for (Object d : lista((JSONObject) e, "jornadas"))
                    for (Object b : lista((JSONObject) d, "batallas"))
                        r.add(new JSONObject[] { (JSONObject) d, (JSONObject) b });
        return r;
    }

    static JSONObject batalla(int idBatalla)
    {
        for (JSONObject[] db : batallas())
            if (entero(db[1].get("idBatalla_FMS")) == idBatalla) return db[1];
        return null;
    }

    /** One colour per kind of picture, the folder under media/. */
    private static final Map<String, Integer> COLORES = Map.of(
            "batallas/artistas", 0xE67E22, "batallas/paises", 0x27AE60, "batallas/fms", 0xC0392B,
            "jgr/usuarios", 0x2980B9, "batallas/usuarios", 0x8E44AD, "batallas/fantasy_noticias", 0xF1C40F);
    private static final Map<String, byte[]> imagenes = new HashMap<>();

    /** A plain 64x64 square PNG in the colour of its kind (grey for any other folder). */
    static synchronized byte[] png(String tipo) throws IOException
    {
        byte[] b = imagenes.get(tipo);
        if (b == null)
        {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++) im.setRGB(x, y, COLORES.getOrDefault(tipo, 0x7F8C8D));
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            imagenes.put(tipo, b = o.toByteArray());
        }
        return b;
    }
}
