/*
 * Covers the predictions screen reached from the home's bottom bar, and the predicted scores shown
 * on a battle's cover on the home. A prediction is a tap on one of four result buttons in a
 * battle's row, found by idBatalla_FMS among the adapter's items. The chosen result is read back
 * as the button whose text is white. Each tap waits for a new toast before any check runs. A
 * restart through estadoLimpio and arrancar checks that the choices come back, and BatallasTest's
 * helpers open a home battle to read its cover.
 */
package com.talrorel.fantasyfms.gui.logeatua.puntuables;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.gui.generales.batallas.BatallasTest;
import com.talrorel.fantasyfms.gui.generales.batallas.Batalla_Dentro_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** This week's predictions (Puntuables_Activity in predictions mode) and how they show on each battle's cover. */
public class PronosticosTest extends PruebaApp
{
    /**
     * Entry r-1 is the button for result r, so results run from 1 to 4.
     */
    private static final int[] RESULTADOS = { R.id.resultado1, R.id.resultado2, R.id.resultado3, R.id.resultado4 };

    @Test
    public void pronosticosQueQuedan() throws Exception
    {
        Activity inicio = arrancarComo("pronosticador");
        ListView lista = abrirPronosticos(inicio);
        pulsar(lista, 1005, 1); // Zarco beats Lince 3-0
        pulsar(lista, 1006, 3); // Kaos Lírico beats Brisa 2-1 after a replica
        // The last tap's toast confirms that the prediction was sent.
        assertEquals("Encuesta enviada!", ShadowToast.getTextOfLatestToast());
        lista = abrirPronosticos(inicio);
        assertEquals("1 3", elegido(lista, 1005) + " " + elegido(lista, 1006));

        estadoLimpio();
        inicio = arrancar();
        lista = abrirPronosticos(inicio);
        assertEquals("1 3", elegido(lista, 1005) + " " + elegido(lista, 1006));
        // Rows 1 and 2 of this week on the home are battles 1005 and 1006.
        assertEquals("3 0", BatallasTest.textos(portada(inicio, 1), R.id.pronostico_artista1, R.id.pronostico_artista2));
        // Result 1 shows on the cover as 3 and 0, result 3 as 1 and 2, and result 4 below as 0 and
        // 3.
        assertEquals("1 2", BatallasTest.textos(portada(inicio, 2), R.id.pronostico_artista1, R.id.pronostico_artista2));

        pulsar(lista, 1005, 4);
        // Read from the same list without reopening it, so the redrawn row must already highlight
        // 4 instead of 1.
        assertEquals(4, elegido(lista, 1005)); // the same list, its row drawn anew
        assertEquals("0 3", BatallasTest.textos(portada(inicio, 1), R.id.pronostico_artista1, R.id.pronostico_artista2));
        // Reopening the screen gives back the changed choice.
        assertEquals(4, elegido(abrirPronosticos(inicio), 1005));
    }

    @Test
    public void sinSesionNoSePronostica()
    {
        // A prediction reminder (notification type 1) opens the lineup screen after the home.
        Activity inicio = arrancar(new Intent(Intent.ACTION_MAIN).putExtra("tipo", "1"));
        ListView lista = aPronosticos(seguir(inicio));
        // The count is taken before the tap, so the tap must show exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        fila(lista, 1005).findViewById(R.id.resultado1).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No puedes votar si no estas logeado!", ShadowToast.getTextOfLatestToast());
    }

    /** From the home's bottom bar, the lineup screen, switched to predictions unless it already opens on them. */
    private ListView abrirPronosticos(Activity inicio)
    {
        inicio.findViewById(R.id.action_puntuables).performClick();
        Activity p = seguir(inicio);
        // When Puntuables_Activity.artistas is set, the predictions button is tapped first;
        // otherwise the screen's list is used as it opened.
        return Puntuables_Activity.artistas ? aPronosticos(p) : lista(p);
    }

    private ListView aPronosticos(Activity p)
    {
        esperar(() -> p.findViewById(R.id.button_pronosticos) != null);
        p.findViewById(R.id.button_pronosticos).performClick();
        return lista(seguir(p));
    }

    private static ListView lista(Activity p)
    {
        esperar(() -> p.findViewById(R.id.listview) != null && ((ListView) p.findViewById(R.id.listview)).getAdapter() != null);
        return p.findViewById(R.id.listview);
    }

    private static View fila(ListView lista, int idBatalla)
    {
        // There is no end condition besides the match: it returns at the first row whose item has
        // that battle id.
        for (int i = 0; ; i++)
            if (((Batalla_FMS) lista.getAdapter().getItem(i)).idBatalla_FMS == idBatalla) return lista.getAdapter().getView(i, null, lista);
    }

    private static void pulsar(ListView lista, int idBatalla, int resultado)
    {
        int toasts = ShadowToast.shownToastCount();
        fila(lista, idBatalla).findViewById(RESULTADOS[resultado - 1]).performClick();
        // Returns only after a toast newer than the tap has been shown.
        esperar(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** The highlighted result of the battle's row (1-4), 0 if none. */
    private static int elegido(ListView lista, int idBatalla)
    {
        View fila = fila(lista, idBatalla);
        // White text marks the highlighted result; if no button is white the result is 0.
        for (int r = 1; r <= 4; r++)
            if (((Button) fila.findViewById(RESULTADOS[r - 1])).getCurrentTextColor() == Color.WHITE) return r;
        return 0;
    }

    private static View portada(Activity inicio, int fila)
    {
        // Opens the battle at that row of the home and returns page 0 of its pager, where the
        // predicted scores are read.
        Batalla_Dentro_Activity b = (Batalla_Dentro_Activity) BatallasTest.abrirBatalla(inicio, 0, fila);
        return BatallasTest.pagina(b.getSupportFragmentManager(), 0);
    }
}
