package com.talrorel.fantasyfms.gui.generales.estadisticas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;

import org.junit.Test;

/** Expected figures worked out by hand from stubs/server/data (datos.json, fms.json). */
public class EstadisticasTest extends PruebaApp
{
    @Test
    public void cadaJornadaDisputadaListaLosMCsPorPuntosConSuPrecio()
    {
        Fragment puntos = pagina(estadisticas().getSupportFragmentManager(), 0);
        TabLayout jornadas = puntos.getView().findViewById(R.id.tabs);
        assertEquals(2, jornadas.getTabCount());
        assertTrue(jornadas.getTabAt(0).getText().toString().startsWith("J2 "));

        // nick, points, price of that week
        assertEquals("Zarco 14 5|Yacaré 13 3|Pampero 12 5|Tláloc 12 2|Lince 11 2|Malevo 11 3|Xólotl 11 4|Brisa 10 3|Kaos Lírico 9 4|Gaucho Flow 6 1",
                filas(lista(pagina(puntos.getChildFragmentManager(), 0)), 1, 0, R.id.nick, R.id.puntuak, R.id.valor));
        assertEquals("Pampero 16 5|Zarco 15 5|Xólotl 14 3|Kaos Lírico 11 3|Lince 10 2|Malevo 10 4|Brisa 9 4|Gaucho Flow 9 2|Tláloc 8 2|Yacaré 7 3",
                filas(lista(pagina(puntos.getChildFragmentManager(), 1)), 1, 0, R.id.nick, R.id.puntuak, R.id.valor));
    }

    @Test
    public void laClasificacionOrdenaALosMCsPorPuntosDeSusBatallas()
    {
        // España and Argentina pooled; the international league and the friendly stay out. Ties on
        // points go by the battles' points (Yacaré 277.5, Lince 271, Malevo 269.5). Last row: legend.
        ListView lista = lista(pagina(estadisticas().getSupportFragmentManager(), 1));
        assertEquals("Zarco 6 2 0 0|Pampero 5 2 0 1|Yacaré 3 1 1 0|Lince 3 1 1 2|Malevo 3 1 1 2|Kaos Lírico 2 1 1 1|Brisa 1 0 2 1|Gaucho Flow 1 0 2 1",
                filas(lista, 1, 1, R.id.nombre, R.id.total, R.id.vic, R.id.der, R.id.rep));
        // Drawn again, as on a scroll back, rows keep their colours: rank 1 dark green; Pampero, already in the
        // international league, yellow; green up to four places outside it, rank 1's included.
        StringBuilder colores = new StringBuilder();
        for (int i = 1; i <= 8; i++) colores.append(String.format("%06X ", ((TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.posicion)).getCurrentTextColor() & 0xFFFFFF));
        assertEquals("497E1F E6D52C 5BE62C 5BE62C 5BE62C 000000 000000 000000 ", colores.toString());
    }

    @Test
    public void losMVPsCuentanLasMejoresBatallasDeCadaJornada()
    {
        FragmentActivity estadisticas = estadisticas();
        ((ViewPager) estadisticas.findViewById(R.id.container)).setCurrentItem(2);
        ListView lista = lista(pagina(estadisticas.getSupportFragmentManager(), 2));
        // Zarco: 152.5 (101) + 150 (102); then one each, by their points.
        assertEquals("Zarco 2 302.5|Pampero 1 160.0|Xólotl 1 148.0|Yacaré 1 144.0|Tláloc 1 137.0",
                filas(lista, 1, 0, R.id.nombre, R.id.total, R.id.puntos));
    }

    /** From the app's start, logged out, the bottom bar's statistics item. */
    private FragmentActivity estadisticas()
    {
        FragmentActivity main = (FragmentActivity) arrancar();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_estadisticas);
        return (FragmentActivity) seguir(main);
    }

    /** The page a FragmentPagerAdapter keeps for the pager R.id.container at that position. */
    private static Fragment pagina(FragmentManager fm, int posicion)
    {
        esperar(() -> fm.findFragmentByTag("android:switcher:" + R.id.container + ":" + posicion) != null);
        return fm.findFragmentByTag("android:switcher:" + R.id.container + ":" + posicion);
    }

    private static ListView lista(Fragment pagina)
    {
        ListView lista = pagina.getView().findViewById(R.id.listview);
        esperar(() -> lista.getAdapter() != null);
        return lista;
    }

    /** The rows' texts, skipping the first rows and the last ones. */
    private static String filas(ListView lista, int desde, int finales, int... ids)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = desde; i < lista.getAdapter().getCount() - finales; i++)
        {
            View fila = lista.getAdapter().getView(i, null, lista);
            if (i > desde) sb.append('|');
            for (int id : ids) sb.append(id == ids[0] ? "" : " ").append(((TextView) fila.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
