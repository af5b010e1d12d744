/*
 * Exercises the account forms reached from the side drawer of the main screen: signing up, logging
 * in and logging out, each begun from the app's start. The drawer's items show which state the app
 * is in: nav_login while logged out, nav_cerrar_sesion while logged in. That the state outlasts a
 * restart is checked with estadoLimpio followed by a new arrancar, then reading UsuarioGeneral's
 * fields and the drawer. Some tests call UsuarioGeneral directly, either to set up an account or
 * to check whether a refused form reached the server.
 */
package com.talrorel.fantasyfms.gui.logeatu_gabea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.gui.generales.batallas.Main_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorStandIn;

/** Accounts, as a new user tries them from the app's start: sign up, log in, stay logged in, log out. */
public class CuentasTest extends PruebaApp
{
    /** Taps an item of the screen's side drawer. */
    public static void menuLateral(Activity a, int item)
    {
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * True only when the item is in the drawer's menu, so it shows which set of items the drawer
     * was built with; the drawer is not opened.
     */
    public static boolean enMenuLateral(Activity a, int item)
    {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(item) != null;
    }

    /** The toast that ends a form's request; the form stays. */
    static String toast(Activity a)
    {
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        // No activity may have been started, so a refused form stays on screen.
        assertNull(shadowOf(a).peekNextStartedActivity());
        String t = ShadowToast.getTextOfLatestToast().toString();
        // Reset so that the next call waits for a new toast instead of returning this one again.
        ShadowToast.reset();
        return t;
    }

    static void escribir(Activity a, int id, String texto)
    {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /** The form of the logged-out drawer's item (nav_singup or nav_login), from the app's start. */
    private Activity formulario(int item)
    {
        Activity main = arrancar();
        menuLateral(main, item);
        return seguir(main);
    }

    private static void registrarse(Activity a, String nick, String pass2)
    {
        escribir(a, R.id.input_nick, nick);
        // The email comes from the nick, so each nick signs up with its own address.
        escribir(a, R.id.input_email, nick + "@correo.example");
        escribir(a, R.id.input_password, "secreto1");
        escribir(a, R.id.input_password2, pass2);
        a.findViewById(R.id.btn_signup).performClick();
    }

    private static void entrar(Activity a, String nick, String pass)
    {
        escribir(a, R.id.input_nick, nick);
        escribir(a, R.id.input_password, pass);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void registrarseLlevaAlFormularioDeEntrada()
    {
        Activity a = formulario(R.id.nav_singup);
        // The sign-up button stays disabled until the privacy policy box is tapped.
        assertFalse(a.findViewById(R.id.btn_signup).isEnabled());
        a.findViewById(R.id.acepto_politicas_de_privacidad).performClick();
        registrarse(a, "pepe", "secreto1");
        Activity login = seguir(a);
        // Signing up finishes the form's own screen as it opens the login form.
        assertTrue(a.isFinishing());
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    @Test
    public void registroRechazadoPorLaAppYNickOcupado()
    {
        Activity a = formulario(R.id.nav_singup);
        a.findViewById(R.id.acepto_politicas_de_privacidad).performClick();
        registrarse(a, "pep", "secreto1");
        // "pep" has three characters, one fewer than the four the message asks for.
        assertEquals("El nick debe tener entre 4 y 14 caracteres", toast(a));
        registrarse(a, "pepe", "secreto2");
        assertEquals("Las contraseñas no pueden ser diferentes!", toast(a));
        // Neither reached the server: the nick is still free.
        assertEquals("0", UsuarioGeneral.RegistrarUsuario("pepe", "otro@correo.example", "", "secreto1", "secreto1"));
        // "pepe" was registered directly just above, so the same data, now valid, is refused by
        // the server as a taken nick.
        registrarse(a, "pepe", "secreto1");
        assertEquals("Error: Ya existe un usuario con ese nick!", toast(a));
    }

    @Test
    public void registroSinServidor()
    {
        Activity a = formulario(R.id.nav_singup);
        a.findViewById(R.id.acepto_politicas_de_privacidad).performClick();
        // With ServidorStandIn stopped the request fails, and the last dialog shown must not be
        // left open.
        ServidorStandIn.parar();
        registrarse(a, "pepe", "secreto1");
        assertEquals("Error al insertarlo en el servidor!", toast(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void entrarYSeguirDentroAlVolverAArrancar()
    {
        // A password with & and # must log in exactly as it was typed.
        UsuarioGeneral.RegistrarUsuario("pepe", "pepe@correo.example", "", "se&cre#to", "se&cre#to");
        Activity a = formulario(R.id.nav_login);
        // Typed as "Pepe" yet it logs into the "pepe" account, so nick matching is expected to
        // ignore case.
        entrar(a, "Pepe", "se&cre#to");
        Activity main = seguir(a);
        assertTrue(main instanceof Main_Activity);
        assertTrue(enMenuLateral(main, R.id.nav_cerrar_sesion));
        // No one else registered in this test, so the one account gets id 1.
        assertEquals(1, UsuarioGeneral.idUsuario);

        // The second start, after estadoLimpio, checks that the login outlasts a restart of the
        // app.
        estadoLimpio();
        main = arrancar();
        assertTrue(UsuarioGeneral.logeado);
        assertTrue(enMenuLateral(main, R.id.nav_cerrar_sesion));
    }

    @Test
    public void entrarConClaveMalaONickQueNoExiste()
    {
        UsuarioGeneral.RegistrarUsuario("pepe", "pepe@correo.example", "", "secreto&1", "secreto&1");
        Activity a = formulario(R.id.nav_login);
        entrar(a, "pepe", "secreto&9");
        assertEquals("Usuario/Contraseña incorrecta!", toast(a));
        // "pepa" was never registered, so the server answers that the nick does not exist rather
        // than that the password is wrong.
        entrar(a, "pepa", "secreto1");
        assertEquals("Error: Ese nick no existe", toast(a));
        // Neither failed attempt leaves the app logged in.
        assertFalse(UsuarioGeneral.logeado);
    }

    @Test
    public void cerrarSesionYSeguirFueraAlVolverAArrancar() throws Exception
    {
        Activity main = arrancarComo("pepe");
        // Logging out goes back to a Main_Activity whose drawer offers login again.
        menuLateral(main, R.id.nav_cerrar_sesion);
        main = seguir(main);
        assertTrue(main instanceof Main_Activity);
        assertTrue(enMenuLateral(main, R.id.nav_login));

        estadoLimpio();
        main = arrancar();
        assertFalse(UsuarioGeneral.logeado);
        assertTrue(enMenuLateral(main, R.id.nav_login));
    }
}
