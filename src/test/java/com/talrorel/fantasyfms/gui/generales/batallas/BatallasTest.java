/*
 * Drives Main_Activity's week pager and menus and Batalla_Dentro_Activity's tabs through
 * Robolectric. Pages are reached by pager position, and for the home those positions are week
 * indexes counted from Calendario.Indice(). The tests read the static fields mViewPager and
 * batalla_fms, so each check sees whatever the screen last stored there. pagina looks a page up by
 * its "android:switcher:<container>:<i>" tag and waits, through esperar, until its view exists and
 * its loading view is gone. ids and textos then read the list or the texts. pagina, textos and
 * abrirBatalla are public static so other tests can reuse them.
 */
package com.talrorel.fantasyfms.gui.generales.batallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms.adapter.clasificaciones.AdapterArtistaClasificacion;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.ArtistasVictorias;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.Clasificacion_Activity;
import com.talrorel.fantasyfms.gui.generales.estadisticas.EstadisticasArtistas_Activity;
import com.talrorel.fantasyfms.gui.generales.novedades.Novedades_Activity;
import com.talrorel.fantasyfms.gui.logeatu_gabea.NotLog_LogIn_SingUp_Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The home (battles by week, its menus) and a battle's own screen. */
public class BatallasTest extends PruebaApp
{
    @Test
    public void semanasConSusBatallas()
    {
        Main_Activity m = (Main_Activity) arrancar();
        int semana = Calendario.Indice();
        assertEquals(semana, Main_Activity.mViewPager.getCurrentItem());
        // Ids are compared in the list adapter's order, not sorted. For example, 3004 comes before
        // 1005 on the current week.
        assertEquals(Arrays.asList(3004, 1005, 1006, 2005, 2006), ids(pagina(m.getSupportFragmentManager(), semana)));
        // The neighbouring weeks are selected first so that the pager has their fragments for
        // pagina to find.
        Main_Activity.mViewPager.setCurrentItem(semana - 1);
        assertEquals(Arrays.asList(3003, 1003, 1004, 2003, 2004), ids(pagina(m.getSupportFragmentManager(), semana - 1)));
        Main_Activity.mViewPager.setCurrentItem(semana + 1);
        assertEquals(Arrays.asList(2007, 2008), ids(pagina(m.getSupportFragmentManager(), semana + 1)));
    }

    @Test
    public void laSemanaActualTambienCuandoEsLaUltimaDelCalendario()
    {
        arrancar();
        Date lunes = FuncionesAuxiliares.ConseguirJornada().fechaInicio;
        Calendario.semanas.clear();
        // This is one week before the current round's start: 7*24*3600*1000L is 604,800,000 ms.
        Calendario.semanas.add(new Date(lunes.getTime() - 7 * 24 * 3600 * 1000L));
        Calendario.semanas.add(lunes);
        // With semanas = [lunes − 7 days, lunes], the current week is index 1, the last entry, so
        // Indice still finds it when no later week follows.
        assertEquals(1, Calendario.Indice());
    }

    @Test
    public void batallaJugadaYSusPestanas()
    {
        // Row 1 of the previous week, whose list is 3003, 1003, 1004…, opens battle 1003.
        Batalla_Dentro_Activity b = (Batalla_Dentro_Activity) abrirBatalla(arrancar(), -1, 1);
        assertEquals(1003, Batalla_Dentro_Activity.batalla_fms.idBatalla_FMS);
        // The battle screen opens on tab 1, the cover, not on tab 0.
        assertEquals(1, Batalla_Dentro_Activity.mViewPager.getCurrentItem());
        FragmentManager fm = b.getSupportFragmentManager();
        View portada = pagina(fm, 1);
        // textos joins the eight views' texts with single spaces in the order the ids are given,
        // so a change to any one field changes the whole string.
        assertEquals("JORNADA 2 Madrid Zarco Kaos Lírico 3 0 150.0 PTB 139.5 PTB", textos(portada, R.id.ronda, R.id.competicion,
                R.id.artista1_nombre, R.id.artista2_nombre, R.id.artista1_campo1, R.id.artista2_campo1, R.id.artista1_campo2, R.id.artista2_campo2));
        // On this battle's cover the prediction block is GONE.
        assertEquals(View.GONE, portada.findViewById(R.id.layout_pronostico).getVisibility());

        // Tab 0's video view fires an intent whose data is the battle's video link, and that link
        // ends in the battle's id.
        pagina(fm, 0).findViewById(R.id.video).performClick();
        assertEquals("https://www.youtube.com/watch?v=stub1003", shadowOf(b).getNextStartedActivity().getDataString());
        // Tabs further than one page from the current tab are selected first, because the
        // ViewPager by default creates only the pages next to the current one.
        Batalla_Dentro_Activity.mViewPager.setCurrentItem(3);
        AdapterArtistaClasificacion tabla = (AdapterArtistaClasificacion) ((ListView) pagina(fm, 3).findViewById(R.id.listview)).getAdapter();
        assertEquals("Zarco", ((ArtistasVictorias) tabla.getItem(1)).artista.nombre);
        assertEquals(6, tabla.getCount());
        Batalla_Dentro_Activity.mViewPager.setCurrentItem(4);
        assertEquals(Arrays.asList(1003), ids(pagina(fm, 4)));
        Batalla_Dentro_Activity.mViewPager.setCurrentItem(5);
        // Tab 5 holds its own pager, so its pages are looked up in that fragment's child manager
        // under the same container tag.
        Fragment ultimas = fm.findFragmentByTag("android:switcher:" + R.id.container + ":5");
        // Both lists of tab 5 start with this battle, 1003.
        assertEquals(Arrays.asList(1003, 3002, 1001), ids(pagina(ultimas.getChildFragmentManager(), 0)));
        assertEquals(Arrays.asList(1003, 1002), ids(pagina(ultimas.getChildFragmentManager(), 1)));

        Batalla_Dentro_Activity.mViewPager.setCurrentItem(2);
        ListView resto = pagina(fm, 2).findViewById(R.id.listview);
        assertEquals(Arrays.asList(1004), ids(pagina(fm, 2)));
        // Tapping row 0, battle 1004, opens another Batalla_Dentro_Activity.
        // peekNextStartedActivity leaves that intent queued, unlike getNextStartedActivity.
        resto.performItemClick(null, 0, 0);
        assertEquals(Batalla_Dentro_Activity.class.getName(), shadowOf(b).peekNextStartedActivity().getComponent().getClassName());
        // The static batalla_fms has already switched to 1004 at tap time, before the new screen
        // starts.
        assertEquals(1004, Batalla_Dentro_Activity.batalla_fms.idBatalla_FMS);
        // From here b is the new screen, and its video link must carry 1004.
        b = (Batalla_Dentro_Activity) seguir(b);
        pagina(b.getSupportFragmentManager(), 0).findViewById(R.id.video).performClick();
        assertEquals("https://www.youtube.com/watch?v=stub1004", shadowOf(b).getNextStartedActivity().getDataString());
    }

    @Test
    public void menusDelInicioSinSesion()
    {
        Main_Activity m = (Main_Activity) arrancar();
        int[] items = { R.id.action_clasificacion, R.id.action_novedades, R.id.action_estadisticas };
        Class<?>[] pantallas = { Clasificacion_Activity.class, Novedades_Activity.class, EstadisticasArtistas_Activity.class };
        // items and pantallas are parallel arrays: the menu entry at each index must start the
        // screen at the same index.
        for (int i = 0; i < items.length; i++)
        {
            m.findViewById(items[i]).performClick();
            assertEquals(pantallas[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
        // Tapping the tab of the screen that is already showing starts nothing and does not finish
        // it.
        m.findViewById(R.id.action_batallas).performClick();
        assertNull(shadowOf(m).getNextStartedActivity());
        assertFalse(m.isFinishing());

        ((DrawerLayout) m.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        Menu cajon = ((NavigationView) m.findViewById(R.id.nav_view)).getMenu();
        int[] cuentas = { R.id.nav_login, R.id.nav_singup };
        for (int i = 0; i < 2; i++)
        {
            cajon.performIdentifierAction(cuentas[i], 0);
            assertEquals(NotLog_LogIn_SingUp_Activity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
            // NotLog_LogIn_SingUp_Activity.modo is 1 after nav_login and 2 after nav_singup, which
            // is i + 1.
            assertEquals(i + 1, NotLog_LogIn_SingUp_Activity.modo);
        }
        List<String> enlaces = new ArrayList<>();
        for (int id : new int[] { R.id.nav_twitter, R.id.nav_todo_batallas, R.id.nav_jgr, R.id.nav_mas_apps })
        {
            cajon.performIdentifierAction(id, 0);
            Intent enlace = shadowOf(m).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, enlace.getAction());
            enlaces.add(enlace.getData().getHost());
        }
        // The hosts are listed in the same order as the ids looped over above. Two distinct
        // entries both lead to play.google.com.
        assertEquals(Arrays.asList("twitter.com", "play.google.com", "www.developer-site.example", "play.google.com"), enlaces);
    }

    /** From the home, taps row fila of the week semanas away from the current one and opens that battle. */
    public static Activity abrirBatalla(Activity inicio, int semanas, int fila)
    {
        // semanas is an offset from the current week: -1 selects the previous week's page, 0 the
        // current one.
        int semana = Calendario.Indice() + semanas;
        Main_Activity.mViewPager.setCurrentItem(semana);
        ((ListView) pagina(((Main_Activity) inicio).getSupportFragmentManager(), semana).findViewById(R.id.listview)).performItemClick(null, fila, 0);
        // seguir is an instance method of PruebaApp, so a throwaway BatallasTest lets this static
        // helper call it.
        return new BatallasTest().seguir(inicio);
    }

    /** The view of page i of a pager (id container) once its list, if it has one, has loaded. */
    public static View pagina(FragmentManager fm, int i)
    {
        // This is a one-element array because the lambda can only capture effectively final
        // variables, yet it must hand back the view it found.
        View[] v = new View[1];
        esperar(() -> {
            Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.container + ":" + i);
            v[0] = f == null ? null : f.getView();
            // A page counts as ready once its view exists and it either has no loading view or
            // that view is GONE, so pages without a list pass at once.
            return v[0] != null && (v[0].findViewById(R.id.loading) == null || v[0].findViewById(R.id.loading).getVisibility() == View.GONE);
        });
        return v[0];
    }

    static List<Integer> ids(View pagina)
    {
        ListView lista = pagina.findViewById(R.id.listview);
        List<Integer> ids = new ArrayList<>();
        // Every adapter item is cast to Batalla_FMS, so this works only on battle lists, and the
        // ids keep the adapter's order.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) ids.add(((Batalla_FMS) lista.getAdapter().getItem(i)).idBatalla_FMS);
        return ids;
    }

    public static String textos(View v, int... ids)
    {
        StringBuilder s = new StringBuilder();
        // A space is put before every text but the first. Each id must name a TextView, or the
        // cast throws.
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }
}
