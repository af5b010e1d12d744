package com.talrorel.fantasyfms.gui.generales.clasificaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.domain.Alineacion;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ServidorStandIn;

/**
 * Rankings of three users over the played rounds 1 and 2 (scores and battles of the sample data):
 * anabel 53 + 46 = 99, beto 49 + 47 = 96, cristina 40 + 49 = 89. The app runs as beto.
 */
public class ClasificacionTest extends PruebaApp
{
    /** Saves through the server the user's lineup of round j (captain first, rival last, 0 = empty) and predictions {battle, winner, replica 1/0}. */
    static void juega(int usuario, int j, int[] mcs, int... pron)
    {
        Object actual = ServidorStandIn.control.get("jornada_actual");
        int yo = UsuarioGeneral.idUsuario;
        ServidorStandIn.control.put("jornada_actual", j);
        UsuarioGeneral.idUsuario = usuario;
        Alineacion al = new Alineacion();
        for (int i = 0; i < 5; i++) if (mcs[i] != 0) al.añadirArtista(new Artista(mcs[i]), i + 1);
        assertTrue(UsuarioGeneral.ElegirArtistas(al));
        for (int i = 0; i < pron.length; i += 3)
        {
            Batalla_FMS b = new Batalla_FMS();
            b.idBatalla_FMS = pron[i];
            assertTrue(UsuarioGeneral.EnviarPronostico(new Artista(pron[i + 1]), b, pron[i + 2] == 1));
        }
        ServidorStandIn.control.put("jornada_actual", actual);
        UsuarioGeneral.idUsuario = yo;
    }

    /** Signs up anabel (1), beto (2) and cristina (3) with their rounds 1 and 2, then starts the app as beto. */
    private Activity tresUsuarios() throws Exception
    {
        for (String n : new String[] { "anabel", "beto", "cristina" }) UsuarioGeneral.RegistrarUsuario(n, n + "@correo.example", "", "secreto1", "secreto1");
        // Round 1: 15*2+10+9+8-7 = 50, +3 (1001 right, no replica right).
        juega(1, 1, new int[] { 1, 4, 8, 10, 6 }, 1001, 1, 0);
        // Round 1: 16*2+11+10+9, no rival: -15 = 47, +2 (2002 right, replica wrong).
        juega(2, 1, new int[] { 5, 3, 4, 8, 0 }, 2002, 7, 0);
        // Round 1: 14*2+15+10-16 = 37, +3 (3002, a friendly, right).
        juega(3, 1, new int[] { 9, 1, 7, 0, 5 }, 3002, 5, 0);
        // Round 2: 11*2+14+6+12-9 = 45, +1 (1004 wrong, replica right).
        juega(1, 2, new int[] { 4, 1, 8, 10, 3 }, 1004, 2, 1);
        // Round 2: 13*2+14+6+12-11 = 47, +0 (3003 wrong, replica wrong).
        juega(2, 2, new int[] { 6, 1, 8, 10, 9 }, 3003, 9, 0);
        // Round 2: 14*2+13+11-6 = 46, +3 (2003 right, replica right).
        juega(3, 2, new int[] { 1, 6, 9, 0, 8 }, 2003, 5, 1);
        return arrancarComo("beto");
    }

    /** Taps "Clasificación" in the bottom bar. */
    private Activity clasificacion(Activity desde)
    {
        ((BottomNavigationView) desde.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_clasificacion);
        return seguir(desde);
    }

    /** Page i of the pager inside the screen's (or its page's) pager (rankings: general 0; weekly 0 the latest round). */
    static View pagina(Activity a, int exterior, int i)
    {
        String tag = "android:switcher:" + R.id.container + ":";
        esperar(() -> {
            Fragment f = ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag + exterior);
            Fragment p = f == null ? null : f.getChildFragmentManager().findFragmentByTag(tag + i);
            if (f != null && f.getView() != null && p == null) ((ViewPager) f.getView().findViewById(R.id.container)).setCurrentItem(i);
            return p != null && p.getView() != null && ((ListView) p.getView().findViewById(R.id.listview)).getAdapter() != null;
        });
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag + exterior).getChildFragmentManager().findFragmentByTag(tag + i).getView();
    }

    private static ListView lista(Activity a, int i)
    {
        return pagina(a, 0, i).findViewById(R.id.listview);
    }

    private static Menu menuLateral(Activity a)
    {
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    /** Adds a row, written as JSON, to a list of datos.json. */
    private static void dato(String lista, String fila) throws Exception
    {
        ((JSONArray) ((JSONObject) ServidorStandIn.datos.get("FantasyFMS")).get(lista)).add(0, new JSONParser().parse(fila));
    }

    /** A ranking's rows as "position|nick|points", with "*" after the one marked as mine. */
    static List<String> filas(ListView l)
    {
        return filas(l, 0, R.id.posizioa, R.id.nick, R.id.puntuak);
    }

    /** Rows from the desde-th on, each the texts of those views joined with "|" (and "*" for a row coloured as mine). */
    static List<String> filas(ListView l, int desde, int... ids)
    {
        List<String> r = new ArrayList<>();
        for (int i = desde; i < l.getAdapter().getCount(); i++)
        {
            View v = l.getAdapter().getView(i, null, l);
            StringBuilder b = new StringBuilder();
            for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(texto(v, id));
            r.add(b + (v.findViewById(R.id.layout) != null && v.findViewById(R.id.layout).getBackground() instanceof ColorDrawable ? "*" : ""));
        }
        return r;
    }

    static String texto(View v, int id)
    {
        View t = v.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? ((TextView) t).getText().toString() : "-";
    }

    @Test
    public void generalYSemanalEnOrdenConMiFilaMarcada() throws Exception
    {
        Activity c = clasificacion(tresUsuarios());
        assertEquals(Arrays.asList("1|anabel|99", "2|beto|96*", "3|cristina|89"), filas(lista(c, 0)));

        c.findViewById(R.id.button_semanal).performClick();
        Activity s = seguir(c);
        assertEquals(Arrays.asList("1|cristina|49", "2|beto|47*", "3|anabel|46"), filas(lista(s, 0)));
        assertEquals(Arrays.asList("1|anabel|53", "2|beto|49*", "3|cristina|40"), filas(lista(s, 1)));

        // Places won since the round before: cristina 3rd to 1st; round 1, the first, has none to compare with.
        ListView j1 = lista(s, 1), j2 = lista(s, 0);
        View anabel1 = j1.getAdapter().getView(0, null, j1), cristina2 = j2.getAdapter().getView(0, null, j2);
        esperar(() -> texto(cristina2, R.id.puesto_ganados_perdidos).equals("+2"));
        assertEquals("-", texto(anabel1, R.id.puesto_ganados_perdidos));
    }

    @Test
    public void parteDelNickFiltraElSaltoLlegaAMiFilaYRecargarTraeLoNuevo() throws Exception
    {
        Activity main = tresUsuarios();
        Activity c = clasificacion(main);
        View p = pagina(c, 0, 0);
        ListView l = p.findViewById(R.id.listview);
        EditText nick = p.findViewById(R.id.input_nick);
        int vigilantes = shadowOf(nick).getWatchers().size();
        nick.setText("CRIS");
        esperar(() -> l.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("3|cristina|89"), filas(l));

        p.findViewById(R.id.bajar_posicion).performClick();
        esperar(() -> l.getAdapter().getCount() == 3 && l.getSelectedItemPosition() == 1);

        // A fourth user plays round 2 (14*2+13+6+12-11 = 48); pulling the list down reloads it.
        UsuarioGeneral.RegistrarUsuario("david", "david@correo.example", "", "secreto1", "secreto1");
        juega(4, 2, new int[] { 1, 6, 8, 10, 9 });
        // The pull's end (its animation is not run here): the layout calls the screen's listener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener tirar = (SwipeRefreshLayout.OnRefreshListener) f.get(p.findViewById(R.id.activity_main_swipe_refresh_layout));
        tirar.onRefresh();
        esperar(() -> l.getAdapter().getCount() == 4);
        assertEquals("4|david|48", filas(l).get(3));
        // The reload's nick filter replaces the first load's, which would filter the older rows.
        assertEquals(vigilantes, shadowOf(nick).getWatchers().size());

        // Pulled while the server is down, the list is empty; the ranking opened later is still the last one loaded.
        ServidorStandIn.parar();
        tirar.onRefresh();
        esperar(() -> l.getAdapter().getCount() == 0);
        ServidorStandIn.iniciar();
        assertEquals(Arrays.asList("1|anabel|99", "2|beto|96*", "3|cristina|89", "4|david|48"), filas(lista(clasificacion(main), 0)));
    }

    @Test
    public void unaFilaSemanalAbreSuDesgloseQueSumaSusPuntos() throws Exception
    {
        Activity c = clasificacion(tresUsuarios());
        c.findViewById(R.id.button_semanal).performClick();
        Activity s = seguir(c);
        lista(s, 0).performItemClick(null, 0, 0);
        Activity d = seguir(s);
        esperar(() -> ((TextView) d.findViewById(R.id.puntos_artistas)).getText().length() > 0);

        View v = d.getWindow().getDecorView();
        assertEquals("2. JORNADA|cristina|49|1º", texto(v, R.id.numero_jornada) + "|" + texto(v, R.id.nick) + "|" + texto(v, R.id.puntuak) + "|" + texto(v, R.id.posizioa));
        // Captain doubled, an empty slot 4, the rival subtracted: 28+13+11-6 = 46; one prediction right, 3.
        assertEquals("28|13|11|-|6", texto(v, R.id.puntos1) + "|" + texto(v, R.id.puntos2) + "|" + texto(v, R.id.puntos3) + "|" + texto(v, R.id.puntos4) + "|" + texto(v, R.id.puntos5));
        assertEquals("46 PUNTOS|3 PUNTOS", texto(v, R.id.puntos_artistas) + "|" + texto(v, R.id.puntos_pronosticos));
        assertEquals(Arrays.asList("Tláloc|Xólotl|+0 PTS", "Zarco|Kaos Lírico|+0 PTS", "Lince|Brisa|+0 PTS", "Pampero|Malevo|+3 PTS", "Yacaré|Gaucho Flow|+0 PTS"),
                filas(d.findViewById(R.id.lista_pronosticos), 0, R.id.cantante1_nombre, R.id.cantante2_nombre, R.id.resultado_puntos));
    }

    @Test
    public void desdeElMenuMiDesgloseCuandoLaJornadaActualTienePuntosYSuTexto() throws Exception
    {
        // The current round 3 gets its scores (Zarco 12, Lince 9, Pampero 8).
        for (int[] p : new int[][] { { 1, 12 }, { 4, 9 }, { 5, 8 } }) dato("puntuaciones_artista", "{\"idJornada\":3,\"idArtista\":" + p[0] + ",\"puntos\":" + p[1] + "}");
        UsuarioGeneral.RegistrarUsuario("beto", "beto@correo.example", "", "secreto1", "secreto1");
        juega(1, 3, new int[] { 1, 4, 0, 0, 5 });
        Activity main = arrancarComo("beto");
        assertTrue(menuLateral(main).performIdentifierAction(R.id.nav_desglose_puntos, 0));
        Activity d = seguir(main);
        esperar(() -> ((TextView) d.findViewById(R.id.puntos_artistas)).getText().length() > 0);
        View v = d.getWindow().getDecorView();
        assertEquals("3. JORNADA|beto|25|1º|25 PUNTOS", texto(v, R.id.numero_jornada) + "|" + texto(v, R.id.nick) + "|" + texto(v, R.id.puntuak)
                + "|" + texto(v, R.id.posizioa) + "|" + texto(v, R.id.puntos_artistas));

        d.findViewById(R.id.compartir).performClick();
        String texto = shadowOf(d).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto, texto.contains("Jornada Nº3\n\n👤Usuario: beto\n\n📝Puntos: 25\n📈Puesto: 1º"));
    }

    @Test
    public void otraTemporadaDesdeElMenuConSusPuntos() throws Exception
    {
        // Round 9 of season 2, a year ago: Zarco and Brisa at 2 credits, 10 and 6 points.
        dato("jornadas", "{\"idJornada\":9,\"fecha_inicio\":\"" + LocalDate.now().minusYears(1) + "\",\"temporada\":2}");
        for (int a = 1; a <= 2; a++)
        {
            dato("artistas_precios", "{\"idJornada\":9,\"idArtista\":" + a + ",\"precio\":2}");
            dato("puntuaciones_artista", "{\"idJornada\":9,\"idArtista\":" + a + ",\"puntos\":" + (14 - 4 * a) + "}");
        }
        for (String n : new String[] { "anabel", "beto" }) UsuarioGeneral.RegistrarUsuario(n, n + "@correo.example", "", "secreto1", "secreto1");
        juega(1, 9, new int[] { 1, 2, 0, 0, 0 });
        juega(2, 9, new int[] { 2, 1, 0, 0, 0 });
        Activity c = clasificacion(arrancarComo("beto"));
        shadowOf(c).clickMenuItem(R.id.action_clasificacion_antigua);
        Activity o = seguir(c);
        assertTrue(o instanceof Clasificacion_OtraTemporada_Activity);
        assertEquals("TEMPORADA 2", ((AppCompatActivity) o).getSupportActionBar().getTitle());
        // 10*2+6-15 = 11 and 6*2+10-15 = 7.
        assertEquals(Arrays.asList("1|anabel|11", "2|beto|7*"), filas(lista(o, 0)));

        o.findViewById(R.id.button_semanal).performClick();
        Activity s = seguir(o);
        assertEquals(Arrays.asList("1|anabel|11", "2|beto|7*"), filas(lista(s, 0)));
        // Its bottom bar leads back to this season's ranking.
        ((BottomNavigationView) s.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_clasificacion);
        assertEquals(Clasificacion_Activity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eleccionesDeTodosEnCadaJornada() throws Exception
    {
        Activity main = tresUsuarios();
        assertTrue(menuLateral(main).performIdentifierAction(R.id.nav_elecciones_usuarios, 0));
        Activity e = seguir(main);
        // Round 2, the first tab: the three lineups' MCs (slots 1-4, with their price), captains and rivals.
        int[] mc = { R.id.artista_nombre, R.id.valor, R.id.num_elecciones, R.id.pct_elecciones };
        assertEquals(Arrays.asList("Zarco|5 $|3|100.0%", "Gaucho Flow|1 $|2|66.7%", "Tláloc|2 $|2|66.7%", "Yacaré|3 $|2|66.7%", "Lince|2 $|1|33.3%", "Xólotl|4 $|1|33.3%"),
                filas(pagina(e, 0, 1).findViewById(R.id.listview), 1, mc));
        assertEquals(Arrays.asList("Lince|2 $|1|33.3%", "Yacaré|3 $|1|33.3%", "Zarco|5 $|1|33.3%"), filas(pagina(e, 0, 2).findViewById(R.id.listview), 1, mc));
        assertEquals(Arrays.asList("Kaos Lírico|4 $|1|33.3%", "Xólotl|4 $|1|33.3%", "Gaucho Flow|1 $|1|33.3%"), filas(pagina(e, 0, 3).findViewById(R.id.listview), 1, mc));
        // Shares of winner 3-0, winner 2-1, loser 2-1, loser 3-0 per battle of the week; "-" with no prediction.
        assertEquals(Arrays.asList("Tláloc|0%|0%|0%|100%", "Zarco|-|-|-|-", "Lince|0%|0%|100%|0%", "Pampero|0%|100%|0%|0%", "Yacaré|-|-|-|-"),
                filas(pagina(e, 0, 0).findViewById(R.id.listview), 0, R.id.cantante1_nombre, R.id.pronostico1, R.id.pronostico2, R.id.pronostico3, R.id.pronostico4));
    }

    /** The stand-in's ranking for the query, as "nick:points" best first. */
    private static List<String> ranking(String consulta) throws Exception
    {
        List<String> r = new ArrayList<>();
        try (Reader in = new InputStreamReader(new URL(Datos.url_server + "/fantasy_fms/Clasificaciones.php?" + consulta).openStream(), StandardCharsets.UTF_8))
        {
            for (Object o : (JSONArray) new JSONParser().parse(in))
                r.add(((JSONObject) ((JSONObject) o).get("usuario")).get("nick") + ":" + ((JSONObject) o).get("puntos"));
        }
        return r;
    }

    @Test
    public void elServidorSumaConLasReglasDeLaApp() throws Exception
    {
        for (String n : new String[] { "usera", "userb", "userc" }) UsuarioGeneral.RegistrarUsuario(n, n + "@correo.example", "", "secreto1", "secreto1");
        // usera has only a rival, who scored 16: floored at 0, and ranked.
        juega(1, 1, new int[] { 0, 0, 0, 0, 5 });
        // userb: Zarco captain, no rival: 15*2-15 = 15, and 1002 with the wrong winner and the right replica guess: 1.
        juega(2, 1, new int[] { 1, 0, 0, 0, 0 }, 1002, 4, 1);
        // Round 2: 14*2-15 = 13, and 1003 all right: 3. userc plays round 2 alone: 11*2-15 = 7.
        juega(2, 2, new int[] { 1, 0, 0, 0, 0 }, 1003, 1, 0);
        juega(3, 2, new int[] { 9, 0, 0, 0, 0 });
        assertEquals(Arrays.asList("userb:16", "usera:0"), ranking("semanal&jornada=1"));
        assertEquals(Arrays.asList("userb:32", "userc:7", "usera:0"), ranking("general&temporada=3"));
        // The same users before the latest played round; a round listed twice counts once.
        assertEquals(Arrays.asList("userb:16", "usera:0", "userc:0"), ranking("general_anterior&temporada=3"));
        assertEquals(Arrays.asList("userb:32", "userc:7", "usera:0"), ranking("segmentado&jornadas=3&jornada0=2&jornada1=2&jornada2=1"));

        // Seasons 1-2 score the replica guess alone (3), seasons from 4 no prediction, and an unstarted battle nothing.
        JSONObject jornada1 = (JSONObject) ((JSONArray) ((JSONObject) ServidorStandIn.datos.get("FantasyFMS")).get("jornadas")).get(0);
        jornada1.put("temporada", 2);
        assertEquals("userb:18", ranking("semanal&jornada=1").get(0));
        jornada1.put("temporada", 4);
        assertEquals("userb:15", ranking("semanal&jornada=1").get(0));
        jornada1.put("temporada", 3);
        JSONObject dia = (JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) ServidorStandIn.fms.get("fms")).get(1)).get("fms_ediciones")).get(0)).get("jornadas")).get(0);
        ((JSONObject) ((JSONArray) dia.get("batallas")).get(1)).put("sin_empezar", "1");
        assertEquals("userb:15", ranking("semanal&jornada=1").get(0));
    }
}
