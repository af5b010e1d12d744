/*
 * Checks ads and the support dialog through full app starts made by PruebaApp, whose @Before
 * resets the app's static state and the server before each test. Most tests open the login screen
 * repeatedly from the side drawer and then read the banner AdView or the InterstitialAd.timesShown
 * counter. Server control values and Premium.Comprado switch ads off. The support dialog test
 * writes Dialogo.txt before the start, then counts dialogs across repeated
 * Premium.Comprobar_MostrarDialogoJGR calls, a recreation and a fresh start.
 */
package com.talrorel.fantasyfms._propiedades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;

import servidor.ServidorStandIn;

/** Ads and the support dialog, as a new user meets them from the app's start. */
public class PremiumTest extends PruebaApp
{
    /** Taps the item of the screen's side drawer and shows the screen it opens. */
    Activity abrir(Activity a, int item)
    {
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // performIdentifierAction returns false when no item with that id is handled, so the
        // assert catches an item that is missing from this drawer.
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.performIdentifierAction(item, 0));
        return seguir(a);
    }

    /**
     * Counts as shown only when the banner is visible and holds at least one child view.
     */
    private static boolean banner(Activity a)
    {
        AdView v = a.findViewById(R.id.adView_banner);
        return v.getVisibility() == View.VISIBLE && v.getChildCount() > 0;
    }

    @Test
    public void laPantallaQuePideElBannerLoMuestra()
    {
        assertTrue(banner(abrir(arrancar(), R.id.nav_login)));
    }

    @Test
    public void elIntersticialSaleUnaVezPasadoElContadorYEsteEmpiezaDeNuevo()
    {
        Activity a = arrancar();
        // At most 5 openings, stopping at the first interstitial. The later single opening then
        // shows that the counter started over.
        for (int i = 0; i < 5 && InterstitialAd.timesShown == 0; i++) abrir(a, R.id.nav_login);
        assertEquals(1, InterstitialAd.timesShown);
        assertTrue(Premium.cantidad < 100);
        abrir(a, R.id.nav_login);
        assertEquals(1, InterstitialAd.timesShown);
    }

    @Test
    public void conLosAnunciosDesactivadosNoHayBanner()
    {
        // Set before arrancar, so the app reads it at start.
        ServidorStandIn.control.put("admob_desactivado", "0");
        assertFalse(banner(abrir(arrancar(), R.id.nav_login)));
    }

    @Test
    public void quienHaCompradoNoVeNingunAnuncio()
    {
        // Set after @Before and before the start, so the reset does not clear it and the app
        // starts already bought.
        Premium.Comprado = true;
        Activity a = arrancar();
        // Three screens that ask for the banner: enough for an interstitial too.
        for (int i = 0; i < 3; i++) assertFalse(banner(abrir(a, R.id.nav_login)));
        assertEquals(0, InterstitialAd.timesShown);
    }

    @Test
    public void elVideoRecompensadoSeVeYLaAppDaLasGracias() throws Exception
    {
        Activity a = arrancarComo("pepe");
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Uses whichever of the two help items this drawer contains.
        Activity ayuda = abrir(a, menu.findItem(R.id.nav_ayuda_desarrollador1) != null ? R.id.nav_ayuda_desarrollador1 : R.id.nav_ayuda_desarrollador2);
        ArrayList<View> boton = new ArrayList<>();
        ayuda.getWindow().getDecorView().findViewsWithText(boton, "VER VÍDEO", View.FIND_VIEWS_WITH_TEXT);
        boton.get(0).performClick();
        assertTrue(ShadowToast.showedToast("Gracias por ver el vídeo!"));
        // Closing the video loads the next one.
        assertTrue(Premium.mRewardedVideoAd.isLoaded());
    }

    /** The support dialogs on the screen after 300 more screens' calls (each shows it 1 time in 11 while it may show). */
    private static long dialogos(AppCompatActivity a)
    {
        // After the calls, idling the main looper commits the pending fragment transactions so
        // that the count sees them.
        for (int i = 0; i < 300; i++) Premium.Comprobar_MostrarDialogoJGR(a, a.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Premium.ApoyoJGR14_DialogFragment).count();
    }

    @Test
    public void elDialogoDeApoyoNoSaleDosVecesElMismoDia() throws Exception
    {
        // The app was last opened another day.
        try (OutputStream o = RuntimeEnvironment.getApplication().openFileOutput("Dialogo.txt", 0)) { o.write(("" + (Premium.DiaHoy() % 28 + 1)).getBytes()); }
        AppCompatActivity a = (AppCompatActivity) arrancar();
        // Exactly one of the 300 calls produced a dialog.
        assertEquals(1, dialogos(a));
        // The screen turns: the activity and its dialog are made anew.
        pantalla.recreate();
        a = (AppCompatActivity) pantalla.get();
        // The recreated activity gets the dialog back from its fragment manager, under the empty
        // tag.
        View dialogo = a.getSupportFragmentManager().findFragmentByTag("").getView();
        dialogo.findViewById(R.id.conviertete_en_premium).performClick();
        assertEquals("https://www.patreon.com/example_creator", shadowOf(a).getNextStartedActivity().getDataString());
        dialogo.findViewById(R.id.salir).performClick();
        // Same day, so 300 more calls after closing it show none.
        assertEquals(0, dialogos(a));

        // Static fields are reset but the app's files remain, so the new start still knows today's
        // dialog was shown.
        estadoLimpio();
        assertEquals(0, dialogos((AppCompatActivity) arrancar()));
    }
}
