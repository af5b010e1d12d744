/*
 * Covers the community screens: creating and joining leagues, a league's standings and picks,
 * managing members, and the league chat. usuario and liga set up users without screens and leave
 * UsuarioGeneral logged in as the last user signed up. ligas then restarts the app as a chosen
 * user by writing that user's id to usuario_new.txt before arrancar, and opens the bottom bar's
 * communities item. filas flattens a row's visible, non-empty TextViews in tree order into one
 * string joined by "|", and tocar taps the first row whose string starts as given.
 */
package com.talrorel.fantasyfms.gui.logeatua.comunidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Elecciones;
import com.talrorel.fantasyfms.domain.Alineacion;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadChat_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ServidorStandIn;

/** Communities, from the bottom bar: create and join them, their ranking, picks, members and chat. */
public class ComunidadesTest extends PruebaApp
{
    /** Signs a user up; the app is left logged in as them (no screen). */
    private static int usuario(String nick)
    {
        UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "secreto1", "secreto1");
        UsuarioGeneral.LogearUsuario(nick, "secreto1");
        // The id returned is what ligas later writes so that the app starts as this user.
        return UsuarioGeneral.idUsuario;
    }

    /** usera creates the public "miliga", which the others join; userc, when asked, stays out. */
    private static int[] liga(boolean conUserc)
    {
        // Each usuario call logs in as that user, so usera creates the league and userb joins it
        // after.
        int a = usuario("usera");
        // These calls answer "0" on success.
        assertEquals("0", Comunidad_Comunidades.RegistrarComunidad("miliga", "", "", true));
        int b = usuario("userb");
        assertEquals("0", Comunidad_Comunidades.IngresarComunidad("miliga", ""));
        int c = usuario("userc");
        // userc is signed up either way, so the array holds three ids and only membership differs.
        if (conUserc) assertEquals("0", Comunidad_Comunidades.IngresarComunidad("miliga", ""));
        return new int[] { a, b, c };
    }

    /** The app started logged in as user id, on the communities screen of the bottom bar. */
    private Activity ligas(int id) throws Exception
    {
        estadoLimpio();
        // After estadoLimpio the id is written to the app's private file usuario_new.txt (mode 0),
        // and arrancar is expected to start logged in as that user with no login form.
        try (OutputStream o = RuntimeEnvironment.getApplication().openFileOutput("usuario_new.txt", 0)) { o.write(("" + id).getBytes()); }
        Activity main = arrancar();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_comunidad);
        return seguir(main);
    }

    /** The list of page n of the screen's pager, once it shows rows. */
    private static ListView lista(Activity a, int n)
    {
        esperar(() -> {
            ViewGroup paginas = a.findViewById(R.id.container);
            // Pages may not be added yet, so the child index is checked before the list is looked
            // up; the wait ends only once that page's list has at least one row.
            ListView l = paginas.getChildCount() > n ? paginas.getChildAt(n).findViewById(R.id.listview) : null;
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        return ((ViewGroup) a.findViewById(R.id.container)).getChildAt(n).findViewById(R.id.listview);
    }

    /** Each row of the list as the texts it shows, joined with "|". */
    private static List<String> filas(ListView l)
    {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
        {
            StringBuilder s = new StringBuilder();
            textos(l.getAdapter().getView(i, null, l), s);
            // A row with no visible text gives ""; otherwise the leading "|" is dropped, so the
            // texts miliga and 1 give "miliga|1".
            r.add(s.length() == 0 ? "" : s.substring(1));
        }
        return r;
    }

    private static void textos(View v, StringBuilder s)
    {
        // A view that is not VISIBLE adds nothing, and neither does anything inside it, so a row
        // yields only what is on screen.
        if (v.getVisibility() != View.VISIBLE) return;
        // Subclasses of TextView, such as Button and EditText, count too; empty texts are skipped,
        // so they leave no empty fields between the "|" separators.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), s);
    }

    /** Taps the first row whose texts start so. */
    private static void tocar(ListView l, String inicio)
    {
        List<String> f = filas(l);
        // The row's index is passed as both position and id, with a null view.
        for (int i = 0; i < f.size(); i++)
            if (f.get(i).startsWith(inicio)) { l.performItemClick(null, i, i); return; }
        // The rows go into the error, so a failed lookup shows what the list did hold.
        throw new AssertionError(inicio + " not in " + f);
    }

    private static String toast()
    {
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast().toString();
        ShadowToast.reset();
        return t;
    }

    /** Fills the open dialog's fields (null: leave it) and taps its first button. */
    private static String dialogo(String nick, Boolean publico, String pass)
    {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (nick != null) ((EditText) d.findViewById(R.id.input_nick)).setText(nick);
        // The public switch is tapped only for a private league, so it is expected to start
        // switched on.
        if (publico != null && !publico) d.findViewById(R.id.publico).performClick();
        // Both password fields get the same text, so a mismatch between them is not tried here.
        if (pass != null)
        {
            ((EditText) d.findViewById(R.id.input_password)).setText(pass);
            ((EditText) d.findViewById(R.id.input_password2)).setText(pass);
        }
        // The outcome is read from the toast that follows the positive button.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return toast();
    }

    /** The page of "miliga", opened from MIS LIGAS. */
    private Activity miliga(Activity ligas)
    {
        // "miliga|" includes the separator, so a league whose name only begins with miliga cannot
        // match.
        tocar(lista(ligas, 0), "miliga|");
        return seguir(ligas);
    }

    private Activity chat(int id) throws Exception
    {
        Activity liga = miliga(ligas(id));
        // The action bar item is fired through the activity's shadow instead of a view click.
        shadowOf(liga).clickMenuItem(R.id.action_chat);
        return seguir(liga);
    }

    @Test
    public void creaLigasPublicaYPrivadaYOtroSeUne() throws Exception
    {
        int a = usuario("usera"), b = usuario("userb");
        Activity l = ligas(a);
        ListView mias = lista(l, 0);
        // In MIS LIGAS row 0 is the user's own header, then two action rows and an empty row, so
        // leagues start at row 4.
        assertTrue(filas(mias).toString(), filas(mias).get(0).startsWith("NICK|usera|"));
        assertEquals(Arrays.asList("UNIRME A UNA LIGA", "CREAR UNA LIGA", ""), filas(mias).subList(1, 4));

        tocar(mias, "CREAR UNA LIGA");
        assertEquals("Liga creada!", dialogo("Liga Abierta", true, null));
        tocar(mias, "CREAR UNA LIGA");
        assertEquals("Liga creada!", dialogo("privada", false, "secreto1"));
        tocar(mias, "CREAR UNA LIGA");
        // "Liga Abierta" is stored as "ligaabierta", as the rows below show, so this name clashes
        // with it.
        assertEquals("Ya existe una liga con ese nombre!", dialogo("ligaabierta", true, null));
        // The four fixed rows plus the two leagues make six.
        esperar(() -> filas(mias).size() == 6);
        assertEquals(Arrays.asList("ligaabierta|1 participante|LÍDER", "privada|1 participante|LÍDER"), filas(mias).subList(4, 6));

        ListView todas = lista(ligas(b), 1);
        // In the second tab each league shows its name and its member count.
        assertEquals(Arrays.asList("ligaabierta|1", "privada|1"), filas(todas));
        tocar(todas, "ligaabierta|1");
        assertEquals("Te has unido a la liga!", dialogo(null, null, null));
        tocar(todas, "privada|1");
        // A wrong password for the private league is refused with a toast, and the league keeps
        // its one member.
        assertEquals("Contraseña incorrecta!", dialogo(null, null, "otraclave"));
        tocar(todas, "privada|1");
        assertEquals("Te has unido a la liga!", dialogo(null, null, "secreto1"));
        // Both counts reach 2 once userb has joined each league.
        esperar(() -> filas(todas).equals(Arrays.asList("ligaabierta|2", "privada|2")));
        assertEquals(2, Comunidad_Comunidades.comunidades.size());
    }

    /** Lineups of round 2 (played): userb 22 points, usera 20, userc (out of the community) 30. */
    private static void alineaciones(int[] u)
    {
        // The lineups are chosen while the round is 2 in ServidorStandIn.control, then the round
        // moves to 3, so round 2 is the one already played.
        ServidorStandIn.control.put("jornada_actual", 2);
        // For each user, the Artista numbers of the first two slots; the fifth slot is Artista 8
        // for all three.
        int[][] capitanYOtro = { { 6, 0 }, { 1, 0 }, { 6, 2 } };
        for (int i = 0; i < 3; i++)
        {
            // ElegirArtistas is expected to act for UsuarioGeneral.idUsuario, so setting it
            // changes whose lineup is stored without logging in again.
            UsuarioGeneral.idUsuario = u[i];
            Alineacion al = new Alineacion();
            al.artista1 = new Artista(capitanYOtro[i][0]);
            al.artista2 = new Artista(capitanYOtro[i][1]);
            al.artista5 = new Artista(8);
            assertTrue(UsuarioGeneral.ElegirArtistas(al));
        }
        ServidorStandIn.control.put("jornada_actual", 3);
    }

    @Test
    public void laClasificacionDeLaLigaSoloTieneASusMiembros() throws Exception
    {
        // userc scores most, 30, but is not a member, so the standings hold only userb and usera.
        int[] u = liga(false);
        alineaciones(u);
        Activity liga = miliga(ligas(u[0]));

        // Community position, general position, nick, points: general and round 2 alike.
        List<String> esperadas = Arrays.asList("1|2|userb|22", "2|3|usera|20");
        assertEquals(esperadas, filas(lista(liga, 0)));
        assertEquals(esperadas, filas(lista(liga, 1)));
    }

    @Test
    public void susEleccionesSoloCuentanASusMiembros() throws Exception
    {
        int[] u = liga(false);
        alineaciones(u);
        Activity liga = miliga(ligas(u[0]));
        shadowOf(liga).clickMenuItem(R.id.action_elecciones);
        Activity elecciones = seguir(liga);

        // Round 2 (the first tab) opens on the MCs picked: Yacaré by usera only (userc is out), Zarco by userb.
        esperar(() -> elecciones.findViewById(R.id.container) != null && listas(elecciones.findViewById(R.id.container)).stream().anyMatch(l -> filas(l).contains("Yacaré|3 $|1|50.0%")));
        // "Yacaré|3 $|1|50.0%" means one pick out of the two members, usera's; "Yacaré|3 $|2"
        // would mean that userc's pick was counted too, and Brisa is picked only by userc.
        for (ListView l : listas(elecciones.findViewById(R.id.container)))
            for (String f : filas(l)) assertFalse(f, f.startsWith("Brisa") || f.startsWith("Yacaré|3 $|2"));
        // Asked next for the whole game, the same round is fetched anew: userc's Brisa is among its picks.
        esperar(() -> Comunidad_Elecciones.EleccionesArray.size() == 2);
        // With an empty Comunidad, Calcular's round 2 picks are expected to include userc's Brisa,
        // as no membership limits them.
        Comunidad_Elecciones.Calcular(new JornadaSemanal(2), new Comunidad_Comunidades.Comunidad());
        assertTrue(Comunidad_Elecciones.eleccionesNormales(new JornadaSemanal(2)).stream().anyMatch(e -> e.artista.nombre.equals("Brisa")));
    }

    private static List<ListView> listas(View v)
    {
        List<ListView> r = new ArrayList<>();
        // A list is returned only once it has an adapter; the search still goes down into every
        // view group, lists included.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) r.add((ListView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(listas(((ViewGroup) v).getChildAt(i)));
        return r;
    }

    @Test
    public void elAdminEliminaAUnoYOtroSeVa() throws Exception
    {
        int[] u = liga(true);
        Activity liga = miliga(ligas(u[0]));
        shadowOf(liga).clickMenuItem(R.id.action_miembros);
        Activity miembros = seguir(liga);
        ListView l = miembros.findViewById(R.id.listview);
        // All three members are listed by nick, userb included before the removal.
        assertEquals(Arrays.asList("usera", "userb", "userc"), filas(l));
        // Row 1 is userb, and its remove button asks for confirmation in an alert dialog.
        l.getAdapter().getView(1, null, l).findViewById(R.id.boton_eliminar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("usera", "userc"), filas(seguir(miembros).findViewById(R.id.listview)));

        // userb no longer has it; userc leaves it.
        assertEquals(4, filas(lista(ligas(u[1]), 0)).size());
        liga = miliga(ligas(u[2]));
        shadowOf(liga).clickMenuItem(R.id.action_salir);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Has salido de la liga", toast());
        // Leaving the league finishes the league's screen.
        assertTrue(liga.isFinishing());
        Activity l2 = ligas(u[2]);
        // Four rows are the header, two action rows and the empty row, so no league is left; the
        // second tab lists miliga with a single member, usera.
        assertEquals(4, filas(lista(l2, 0)).size());
        assertEquals(Arrays.asList("miliga|1"), filas(lista(l2, 1)));
    }

    @Test
    public void dosMiembrosChateanYUnaPalabrotaNoSale() throws Exception
    {
        int[] u = liga(false);
        Activity chat = chat(u[0]);
        // The chat's switch: on for the user's communities at the start; tapped, off.
        String tema = "fms_fantasy_comunidad_" + Comunidad_Comunidades.comunidades.get(0).idComunidad;
        // The topic ends with the league's id and is expected among the Firebase topics when the
        // chat opens; tapping the switch removes it.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(tema));
        chat.findViewById(R.id.notificaciones).performClick();
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains(tema));
        escribir(chat, "Hola, soy A");

        // userb opens the chat as a notification does, reads and answers.
        Activity main = ligas(u[1]);
        // Opened through Abrir_ChatGrupo with main as the starting activity, as a notification
        // would, then picked up with seguir.
        ComunidadChat_Activity.Abrir_ChatGrupo(Comunidad_Comunidades.comunidades.get(0).idComunidad, main);
        chat = seguir(main);
        ListView lb = chat.findViewById(R.id.listview);
        esperar(() -> lb.getAdapter() != null);
        // Row 0 is the day header; another member's message shows nick, text and an HH:MM time.
        assertTrue(filas(lb).toString(), filas(lb).get(1).matches("usera\\|Hola, soy A\\|\\d\\d:\\d\\d"));
        escribir(chat, "Hola A");
        ((EditText) chat.findViewById(R.id.mensaje)).setText("eres un IDIOTA");
        // The text is set directly instead of through escribir, since escribir would wait for a
        // new row that this refused message does not add.
        chat.findViewById(R.id.enviar).performClick();
        assertEquals("Tu mensaje tiene palabras no permitidas!", toast());

        ListView l = chat(u[0]).findViewById(R.id.listview);
        esperar(() -> l.getAdapter() != null);
        List<String> f = filas(l);
        // Three rows: the header, usera's message and userb's reply; the refused text is not among
        // them.
        assertEquals(f.toString(), 3, f.size());
        assertEquals("Hoy", f.get(0));
        // usera's own message shows without a nick.
        assertTrue(f.get(1), f.get(1).matches("Hola, soy A\\|\\d\\d:\\d\\d"));
        assertTrue(f.get(2), f.get(2).matches("userb\\|Hola A\\|\\d\\d:\\d\\d"));
    }

    /** Sends a message from the chat screen and waits until the list shows it. */
    private static void escribir(Activity chat, String texto)
    {
        ListView l = chat.findViewById(R.id.listview);
        esperar(() -> l.getAdapter() != null);
        // The count taken before sending lets the wait end only once a new row appears.
        int antes = l.getAdapter().getCount();
        ((EditText) chat.findViewById(R.id.mensaje)).setText(texto);
        chat.findViewById(R.id.enviar).performClick();
        esperar(() -> l.getAdapter().getCount() > antes);
    }
}
