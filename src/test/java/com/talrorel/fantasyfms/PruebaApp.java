package com.talrorel.fantasyfms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.gui._cargando.Carga_MainActivity;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.Clasificacion_Activity;
import com.talrorel.fantasyfms.notificaciones.Notificaciones;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servidor.ServidorStandIn;

/** Runs the app under Robolectric against the stand-in server, from a clean start each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp
{
    @Before
    public void servidorYEstadoLimpio()
    {
        ServidorStandIn.iniciar();
        ServidorStandIn.reiniciar();
        InterstitialAd.timesShown = 0;
        abiertas.clear();
        estadoLimpio();
    }

    /** The app keeps its data in static fields; a new start of the app (its files stay) begins without them. */
    protected static void estadoLimpio()
    {
        // The screens of the earlier start end with it, so none of them is laid out again on the new data.
        for (ActivityController<? extends Activity> c : abiertas) c.pause().stop().destroy();
        abiertas.clear();
        DataAccess.artistas.clear();
        DataAccess.pronosticos.clear();
        Calendario.dias.clear();
        Calendario.semanas.clear();
        Calendario.meses.clear();
        Clasificacion.clasificaciones.clear();
        Comunidad_Comunidades.comunidades.clear();
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.idUsuario = 0;
        _Menu.activities.clear();
        Datos.url_server = "https://www.dev-site.example/_fantasy/";
        FirebaseMessaging.getInstance().getTopics().clear();
        Premium.Comprado = Premium.se_puede_cargar = false;
        Notificaciones.abrir_puntuables = Notificaciones.abrir_clasificacion = Notificaciones.abrir_elecciones_comunidad = false;
        Notificaciones.abrir_chat_comunidad = Notificaciones.abrir_chat_notificacion = false;
        Clasificacion_Activity.general = true;
        com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion.Version_Aceptada = com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion.Mantenimiento = false;
        com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion.Conexion_Internet = true;
        com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity.artistas = true;
    }

    /** Signs a new user up on the server (the first one gets id 1, the admin) and starts the app logged in as them. */
    protected Activity arrancarComo(String nick) throws Exception
    {
        UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "secreto1", "secreto1");
        UsuarioGeneral.LogearUsuario(nick, "secreto1");
        try (OutputStream o = RuntimeEnvironment.getApplication().openFileOutput("usuario_new.txt", 0)) { o.write(("" + UsuarioGeneral.idUsuario).getBytes()); }
        return arrancar();
    }

    /** Starts the app as the launcher does and follows the screens it opens, up to the one that stays. */
    protected Activity arrancar()
    {
        return arrancar(new Intent(Intent.ACTION_MAIN));
    }

    protected Activity arrancar(Intent intent)
    {
        ActivityController<Carga_MainActivity> carga = Robolectric.buildActivity(Carga_MainActivity.class, intent).setup();
        abiertas.add(carga);
        return seguir(carga.get());
    }

    /** The controller of the last screen that seguir showed, and those of all the screens of this start. */
    protected ActivityController<? extends Activity> pantalla;
    private static final List<ActivityController<? extends Activity>> abiertas = new ArrayList<>();

    /** Waits until the activity starts another one, and creates and shows that one. */
    protected Activity seguir(Activity desde)
    {
        esperar(() -> shadowOf(desde).peekNextStartedActivity() != null);
        Intent siguiente = shadowOf(desde).getNextStartedActivity();
        try
        {
            Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
            pantalla = Robolectric.buildActivity(clase, siguiente).setup();
            abiertas.add(pantalla);
            return pantalla.get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's threads make the condition true (20 s at most). */
    protected static void esperar(BooleanSupplier condicion)
    {
        long fin = System.currentTimeMillis() + 20000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
