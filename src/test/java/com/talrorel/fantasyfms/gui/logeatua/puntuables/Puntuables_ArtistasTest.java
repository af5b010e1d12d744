/*
 * Robolectric tests of the weekly lineup screen, driven the way a user would drive it. Each test
 * starts the app logged in, opens the screen from the bottom bar and fills slots through the
 * position dialog. The helpers wait until the dialog fragment tagged "fragment_edit_name" appears
 * or goes before the next tap, and the tests then check the credits text, the accept button and
 * the slot names. The server's answers come from ServidorStandIn, whose control map can close the
 * round.
 */
package com.talrorel.fantasyfms.gui.logeatua.puntuables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms.domain.Artista;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import servidor.ServidorStandIn;

/**
 * The weekly lineup (round 3, 12 credits; prices Zarco 1: 5, Pampero 5: 5, Yacaré 6: 4, Brisa 2: 3,
 * Malevo 7: 2, Gaucho Flow 8: 1), picked by a logged-in user from the app's start.
 */
public class Puntuables_ArtistasTest extends PruebaApp
{
    /**
     * Select buttons of the position dialog in slot order, so slot n is SELECCIONAR[n - 1].
     */
    private static final int[] SELECCIONAR = { R.id.button_seleccionar_1, R.id.button_seleccionar_2,
            R.id.button_seleccionar_3, R.id.button_seleccionar_4, R.id.button_seleccionar_5 };
    /**
     * Name TextViews of the position dialog, in the same slot order as SELECCIONAR.
     */
    private static final int[] NOMBRE = { R.id.artista_nombre_1, R.id.artista_nombre_2, R.id.artista_nombre_3,
            R.id.artista_nombre_4, R.id.artista_nombre_5 };

    /** A logged-in user's first screen, in artists mode. */
    private Activity arrancarLogeado() throws Exception
    {
        // Set before the app starts, so the screen reached later opens in artists mode.
        Puntuables_Activity.artistas = true;
        return arrancarComo("pepe");
    }

    /** Taps "Equipo" in the screen's bottom bar and waits for the round's artists. */
    private Activity equipo(Activity desde)
    {
        ((BottomNavigationView) desde.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_puntuables);
        // The screen the bottom-bar tap started.
        Activity p = seguir(desde);
        // The list's adapter is set only once the round's artists have loaded, so a tap before
        // that would find no row.
        esperar(() -> ((ListView) p.findViewById(R.id.listview)).getAdapter() != null);
        return p;
    }

    /** Taps the artist's row; the position dialog opens. */
    private static View dialogo(Activity p, int idArtista)
    {
        ((ListView) p.findViewById(R.id.listview)).performItemClick(null, Puntuables_Activity.artistasDisponibles.indexOf(new Artista(idArtista)), 0);
        // Fragment transactions commit later and getView stays null until the dialog is created,
        // so both are waited for.
        esperar(() -> dialogoAbierto(p) != null && dialogoAbierto(p).getView() != null);
        return dialogoAbierto(p).getView();
    }

    private static DialogFragment dialogoAbierto(Activity p)
    {
        // Null when no dialog is showing; the helpers use this to tell whether the dialog is open
        // or closed.
        return (DialogFragment) ((AppCompatActivity) p).getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
    }

    /** Puts the artist in slot 1 (captain) to 5 (rival) through the position dialog. */
    private static void elegir(Activity p, int idArtista, int hueco)
    {
        // hueco runs from 1 to 5; 0 or 6 throws ArrayIndexOutOfBoundsException.
        dialogo(p, idArtista).findViewById(SELECCIONAR[hueco - 1]).performClick();
        // Waiting for the dismissal keeps the next dialogo call from finding the old fragment.
        esperar(() -> dialogoAbierto(p) == null);
    }

    /** The names the position dialog shows in slots 1-5. */
    private static String[] huecos(Activity p)
    {
        // Artist 1 is tapped only to open the dialog; it is dismissed without a pick, so the
        // lineup does not change.
        View d = dialogo(p, 1);
        String[] n = new String[5];
        for (int i = 0; i < 5; i++) n[i] = ((TextView) d.findViewById(NOMBRE[i])).getText().toString();
        dialogoAbierto(p).dismiss();
        esperar(() -> dialogoAbierto(p) == null);
        return n;
    }

    private static String creditos(Activity p)
    {
        return ((TextView) p.findViewById(R.id.creditos)).getText().toString();
    }

    @Test
    public void eligeCincoGuardaYAlVolverLosMismos() throws Exception
    {
        Activity main = arrancarLogeado();
        Activity p = equipo(main);
        TextView cierre = p.findViewById(R.id.hasta_cierre);
        esperar(() -> cierre.getText().toString().equals("HASTA CIERRE:  2d 5h 30m "));
        elegir(p, 1, 1);
        elegir(p, 2, 2);
        elegir(p, 7, 3);
        elegir(p, 8, 4);
        elegir(p, 5, 5);
        // 12 credits less Zarco 5, Brisa 3, Malevo 2 and Gaucho Flow 1 gives 1, so the rival in
        // slot 5 (Pampero) costs nothing.
        assertEquals("1", creditos(p));
        p.findViewById(R.id.aceptar).performClick();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Artistas elegidos!", ShadowToast.getTextOfLatestToast());

        ((BottomNavigationView) p.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_batallas);
        // Changing tab finishes the screen, so the second equipo call builds a new one that must
        // load the saved lineup.
        assertTrue(p.isFinishing());
        p = equipo(main);
        // Slots 1 to 5 hold artists 1, 2, 7, 8 and 5, in the order they were picked.
        assertArrayEquals(new String[] { "Zarco", "Brisa", "Malevo", "Gaucho Flow", "Pampero" }, huecos(p));
        assertEquals("1", creditos(p));
    }

    @Test
    public void pasarseDeCreditosBloqueaYRepetidoQuedaEnUnHueco() throws Exception
    {
        Activity p = equipo(arrancarLogeado());
        elegir(p, 1, 1);
        elegir(p, 5, 2);
        elegir(p, 6, 3);
        // Zarco 5 + Pampero 5 + Yacaré 4 = 14, and 12 - 14 = -2; saving is disabled while the
        // credits are negative.
        assertEquals("-2", creditos(p));
        assertFalse(p.findViewById(R.id.aceptar).isEnabled());
        // A tap on a slot empties it.
        p.findViewById(R.id.jugador2).performClick();
        // Emptying slot 2 gives Pampero's 5 back: -2 + 5 = 3.
        assertEquals("3", creditos(p));
        assertTrue(p.findViewById(R.id.aceptar).isEnabled());
        // Zarco already sits in slot 1, so this moves him to slot 4 and leaves slot 1 empty; the
        // credits do not change.
        elegir(p, 1, 4);
        assertArrayEquals(new String[] { "", "", "Yacaré", "Zarco", "" }, huecos(p));
    }

    @Test
    public void jornadaCerradaNoDejaGuardar() throws Exception
    {
        // This control value makes the screen treat the round as closed, so the countdown reads
        // HASTA ABRIR.
        ServidorStandIn.control.put("jornada_abierta", "1");
        Activity main = arrancarLogeado();
        // On a phone writing dates month first with a 12-hour clock, the countdown runs from Madrid's time to its next Tuesday.
        Locale.setDefault(new Locale("es", "PR"));
        Activity p = equipo(main);
        TextView abrir = p.findViewById(R.id.hasta_cierre);
        esperar(() -> abrir.getText().toString().startsWith("HASTA ABRIR"));
        LocalDateTime ahora = LocalDateTime.now(ZoneId.of("Europe/Madrid")).truncatedTo(ChronoUnit.MINUTES);
        // Whole hours from Madrid's time to Tuesday midnight, both read in the system zone; 49h30m
        // truncates to 49 and is shown as 2d 2h, the +1 on the hours matching the screen's
        // rounding.
        long horas = Duration.between(ahora.atZone(ZoneId.systemDefault()), ahora.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.TUESDAY)).atStartOfDay(ZoneId.systemDefault())).toHours();
        assertEquals("HASTA ABRIR:  " + horas / 24 + "d " + (horas % 24 + 1) + "h ", abrir.getText().toString());
        elegir(p, 8, 1);
        // A pick still costs credits while the round is closed (12 - 1 for Gaucho Flow), even
        // though saving stays disabled.
        assertEquals("11", creditos(p));
        assertFalse(p.findViewById(R.id.aceptar).isEnabled());
        // Sharing is hidden as well while the round is closed.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.compartir).getVisibility());
    }

    @Test
    public void compartirMarcaCapitanYRival() throws Exception
    {
        Activity p = equipo(arrancarLogeado());
        elegir(p, 1, 1);
        elegir(p, 2, 2);
        elegir(p, 5, 5);
        p.findViewById(R.id.compartir).performClick();
        // Robolectric records the share intent instead of opening a chooser, so it can be read
        // back here.
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        String texto = i.getStringExtra(Intent.EXTRA_TEXT);
        // Flags show, as the artists come from two countries.
        assertTrue(texto, texto.contains("1-ZARCO\uD83C\uDDEA\uD83C\uDDF8 (Capitán😎)\n2-BRISA\uD83C\uDDEA\uD83C\uDDF8\n"));
        assertTrue(texto, texto.contains("Rival😈: PAMPERO\uD83C\uDDE6\uD83C\uDDF7"));
    }
}
