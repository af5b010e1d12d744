package com.talrorel.fantasyfms.notificaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.gui.generales.EleccionesComunidad_Activity;
import com.talrorel.fantasyfms.gui.generales.batallas.Batalla_Dentro_Activity;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.Clasificacion_Activity;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadChat_Activity;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadMain_Activity;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import servidor.Avisos;
import servidor.ServidorStandIn;

/** Push notifications: the admin's sending, and a received one opening its screen. */
public class NotificacionesTest extends PruebaApp
{
    /**
     * Opens the drawer without animation, so its menu can be used at once.
     */
    private static Menu menuLateral(Activity a)
    {
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps the view, follows to the sending screen and waits for its outcome. */
    private String enviar(View boton, Activity desde)
    {
        // The tap starts the sending screen, whose content root's first child is the status
        // TextView; its text starts with "Enviando" until the server answers.
        boton.performClick();
        TextView resultado = (TextView) ((ViewGroup) seguir(desde).findViewById(android.R.id.content)).getChildAt(0);
        esperar(() -> !resultado.getText().toString().startsWith("Enviando"));
        return resultado.getText().toString();
    }

    @Test
    public void elAdministradorEnviaCadaAvisoYElServidorLoGuarda() throws Exception
    {
        // A name that a URL can't carry as it is.
        ((JSONObject) ((JSONArray) ((JSONObject) ServidorStandIn.datos.get("FantasyFMS")).get("artistas")).get(0)).put("nombre", "Zarco & Co+");
        // Only the admin's drawer shows the notifications item.
        Activity main = arrancarComo("admin");
        // performIdentifierAction returns true only when the item exists and is handled.
        assertTrue(menuLateral(main).performIdentifierAction(R.id.nav_notificaciones, 0));
        Activity creador = seguir(main);
        // The buttons sit two levels down from the content root: the root's first child, then that
        // child's first child.
        ViewGroup botones = (ViewGroup) ((ViewGroup) creador.findViewById(android.R.id.content)).getChildAt(0);
        botones = (ViewGroup) botones.getChildAt(0);
        // The last six buttons send: new round, reminder, last hours, last minutes, round closed, points.
        for (int i = 6; i < 12; i++) assertEquals("Notificación enviada", enviar(botones.getChildAt(i), creador));

        // And a battle's cover offers the admin its "new battle" push.
        Batalla_Dentro_Activity.batalla_fms = FuncionesAuxiliares.ConseguirBatallaFMS(1005);
        // setup() runs create, start and resume, and the battle set on the static field just above
        // is what the screen shows.
        Activity batalla = Robolectric.buildActivity(Batalla_Dentro_Activity.class).setup().get();
        assertEquals("Notificación enviada", enviar(batalla.findViewById(R.id.icono_compartir), batalla));

        // The expected query strings, in the same order as the sends: six buttons, then the
        // battle.
        String[] enviados = { Notificaciones_Enviar.ConseguirNotificacion_NuevaJornada(), Notificaciones_Enviar.ConseguirNotificacion_Recordatorio(),
                Notificaciones_Enviar.ConseguirNotificacion_UltimasHoras(), Notificaciones_Enviar.ConseguirNotificacion_UltimosMinutos(),
                Notificaciones_Enviar.ConseguirNotificacion_JornadaCerrada(), Notificaciones_Enviar.ConseguirNotificacion_PuntosJornada(),
                Notificaciones_Enviar.ConseguirNotificacion_NuevaBatalla(Batalla_Dentro_Activity.batalla_fms) };
        String tipos = "";
        assertEquals(7, Avisos.recibidos.size());
        for (int i = 0; i < 7; i++)
        {
            Map<String, String> p = Avisos.recibidos.get(i);
            tipos += p.get("tipo");
            // Emoji, accents, spaces and "~" arrive as they were written.
            assertEquals(enviados[i], "id_app=" + p.get("id_app") + "&tipo=" + p.get("tipo") + "&titulo=" + p.get("titulo") + "&cuerpo=" + p.get("cuerpo"));
        }
        // The tipo of each push in send order: 1, 1, 1, 1, 3, 2 from the buttons, then 1 for the
        // battle.
        assertEquals("1111321", tipos);
    }

    @Test
    public void quienNoEsElAdministradorNoTieneElCreador() throws Exception
    {
        // An admin account exists too, so the item's absence depends on who is logged in.
        UsuarioGeneral.RegistrarUsuario("admin", "admin@correo.example", "", "secreto1", "secreto1");
        Activity main = arrancarComo("pepe");
        assertTrue(UsuarioGeneral.logeado);
        assertNull(menuLateral(main).findItem(R.id.nav_notificaciones));
    }

    /** Posts a received push and taps its notification: the intent that starts the app. */
    private static Intent tocarAviso(String tipo, String tipo2) throws Exception
    {
        // A data-only message: the service reads title, body, tipo and tipo2 from this map to
        // build the notification.
        Map<String, String> datos = new HashMap<>();
        datos.put("title", "PUNTOS DE LA JORNADA~");
        datos.put("body", "~Ya están los puntos");
        datos.put("tipo", tipo);
        datos.put("tipo2", tipo2);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(datos));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The "~" at the end of the sent title comes out as "\r\n" in the shown title.
        assertEquals("PUNTOS DE LA JORNADA\r\n", n.extras.getString(Notification.EXTRA_TITLE));
        // Firing the tap's PendingIntent records an activity start on the application, which the
        // test then passes to arrancar.
        n.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void unAvisoDeTipo2LlevaAlRankingSemanal() throws Exception
    {
        // An earlier push of type 3, never tapped, that this one replaces.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(Map.of("title", "JORNADA CERRADA", "body", "", "tipo", "3")));
        Activity main = arrancar(tocarAviso("2", "0"));
        Activity ranking = seguir(main);
        assertTrue(ranking instanceof Clasificacion_Activity);
        // general false means the weekly ranking, not the overall one.
        assertFalse(Clasificacion_Activity.general);
    }

    @Test
    public void unAvisoDeTipo3LlevaALasEleccionesDeTodosAunqueAntesSeVieranLasDeUnaComunidad() throws Exception
    {
        // Set false first, so the assertion proves that the push sets it back to true.
        EleccionesComunidad_Activity.general = false;
        Activity elecciones = seguir(arrancar(tocarAviso("3", "0")));
        assertTrue(elecciones instanceof EleccionesComunidad_Activity);
        assertTrue(EleccionesComunidad_Activity.general);
    }

    private static Set<String> temas()
    {
        return FirebaseMessaging.getInstance().getTopics();
    }

    /** Signs nick up with communities of their own ("liga1", ...), on the server only: the app is not logged in. */
    private static void usuarioConComunidades(String nick, int cuantas)
    {
        UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "secreto1", "secreto1");
        UsuarioGeneral.LogearUsuario(nick, "secreto1");
        for (int i = 1; i <= cuantas; i++) Comunidad_Comunidades.RegistrarComunidad("liga" + i, "", "", true);
        // Setting the id to 0 logs the app out, while the server keeps the user and their
        // communities.
        UsuarioGeneral.idUsuario = 0;
    }

    @Test
    public void unAvisoDeTipo201AbreElChatDeEsaComunidad() throws Exception
    {
        usuarioConComunidades("pepe", 2);
        arrancarComo("pepe");
        // The second community is used, so a pass needs tipo2's id to pick the chat and not just
        // the first community.
        int id = Comunidad_Comunidades.comunidades.get(1).idComunidad;
        // tipo2 carries the community id as text.
        Activity chat = seguir(arrancar(tocarAviso("201", "" + id)));
        assertTrue(chat instanceof ComunidadChat_Activity);
        assertEquals(id, ComunidadMain_Activity.comunidad.idComunidad);
    }

    @Test
    public void elInterruptorDelChatQuitaSuTemaYSigueAsiTrasReiniciar() throws Exception
    {
        usuarioConComunidades("pepe", 1);
        Activity main = arrancarComo("pepe");
        int id = Comunidad_Comunidades.comunidades.get(0).idComunidad;
        String tema = "fms_fantasy_comunidad_" + id;
        assertTrue(temas().contains("fms_fantasy"));
        assertTrue(temas().contains(tema));
        ComunidadChat_Activity.Abrir_ChatGrupo(id, main);
        // On at first, because logging in subscribed the community's topic.
        Switch interruptor = seguir(main).findViewById(R.id.notificaciones);
        assertTrue(interruptor.isChecked());
        interruptor.performClick();
        assertFalse(temas().contains(tema));

        estadoLimpio();
        main = arrancar();
        ComunidadChat_Activity.Abrir_ChatGrupo(id, main);
        // After a restart the switch still reads off and the topic stays unsubscribed, so the
        // choice outlives the activity.
        assertFalse(((Switch) seguir(main).findViewById(R.id.notificaciones)).isChecked());
        assertFalse(temas().contains(tema));
    }

    @Test
    public void entrarActivaLosTemasDeSusComunidadesYSalirLosQuita() throws Exception
    {
        usuarioConComunidades("pepe", 1);
        Activity main = arrancar();
        // Logging in through the login screen tests the subscriptions made on that path, not on
        // arrancarComo's.
        menuLateral(main).performIdentifierAction(R.id.nav_login, 0);
        Activity login = seguir(main);
        ((EditText) login.findViewById(R.id.input_nick)).setText("pepe");
        ((EditText) login.findViewById(R.id.input_password)).setText("secreto1");
        login.findViewById(R.id.btn_login).performClick();
        main = seguir(login);
        String tema = "fms_fantasy_comunidad_" + Comunidad_Comunidades.comunidades.get(0).idComunidad;
        assertTrue(temas().contains(tema));
        menuLateral(main).performIdentifierAction(R.id.nav_cerrar_sesion, 0);
        // Logging out drops the community's topic.
        assertFalse(temas().contains(tema));
    }
}
