/*
 * Checks which loading screen the app reaches, based on the keys put into ServidorStandIn.control
 * and on whether ServidorStandIn is running, and what that screen's button then does. Each test
 * writes its control values before or after calling arrancar(). That order decides whether the
 * first attempt or only the retry sees them. boton is the shared way to reach the one button on
 * these screens.
 */
package com.talrorel.fantasyfms.gui._cargando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms.gui.generales.batallas.Main_Activity;

import org.junit.Test;

import servidor.ServidorStandIn;

/** Where the load leads (an accepted version leads to the home: BatallasTest.semanasConSusBatallas). */
public class CargaTest extends PruebaApp
{
    @Test
    public void mantenimientoConVersionNueva()
    {
        // Maintenance is expected even though mantenimiento is "0"; versiones "4,5" is the value
        // this case sets differently from the others.
        ServidorStandIn.control.put("mantenimiento", "0");
        ServidorStandIn.control.put("versiones", "4,5");
        assertTrue(arrancar() instanceof Carga_Mantenimiento_Activity);
    }

    @Test
    public void versionNoAdmitidaLlevaALaTienda()
    {
        ServidorStandIn.control.put("versiones", "3,5");
        Activity a = arrancar();
        assertTrue(a instanceof Carga_VersionIncorrecta_Activity);
        boton(a).performClick();
        // getNextStartedActivity removes the intent the click fired, so the assertions see exactly
        // the store intent: ACTION_VIEW on Datos.link_url_app.
        Intent tienda = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals(Datos.link_url_app, tienda.getDataString());
    }

    @Test
    public void sinServidorYReintento()
    {
        ServidorStandIn.parar();
        Activity a = arrancar();
        assertTrue(a instanceof Carga_ErrorInternet_Activity);
        // The server is restarted only after arrancar(), so the first load fails and only the
        // retry reaches it.
        ServidorStandIn.iniciar();
        boton(a).performClick();
        // seguir is applied twice because the retry reaches Main_Activity only after one
        // intermediate screen.
        assertTrue(seguir(seguir(a)) instanceof Main_Activity);
        assertEquals(4, Main_Activity.mSectionsPagerAdapter.getCount()); // the four weeks of the sample data, once each
    }

    @Test
    public void reintentoConVersionNoAdmitida()
    {
        ServidorStandIn.parar();
        Activity a = arrancar();
        assertTrue(a instanceof Carga_ErrorInternet_Activity);
        // Written while the server is down, this "3,5" is seen only by the retry. It is the same
        // value that leads to the store screen in versionNoAdmitidaLlevaALaTienda.
        ServidorStandIn.control.put("versiones", "3,5");
        ServidorStandIn.iniciar();
        boton(a).performClick();
        assertTrue(seguir(seguir(a)) instanceof Carga_VersionIncorrecta_Activity);
    }

    private static Button boton(Activity a)
    {
        // The content view's first child is the root of the inflated layout. Only its direct
        // children are searched, so a button nested deeper is not found and the AssertionError
        // below is thrown.
        ViewGroup raiz = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < raiz.getChildCount(); i++)
            if (raiz.getChildAt(i) instanceof Button) return (Button) raiz.getChildAt(i);
        throw new AssertionError("no button");
    }
}
