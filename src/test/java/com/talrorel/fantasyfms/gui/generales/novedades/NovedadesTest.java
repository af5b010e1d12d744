/*
 * Drives the news screens from the app's start: the bottom bar's news item, the list of news, an
 * opened item with its text and comment thread, and posting a comment. novedades, abrir and
 * comentar build on one another, so comentar passes through the news list and its first item
 * before it types. Each started activity is picked up with seguir. Lists are read only after lista
 * has waited for an adapter, and rows are built with getView. Comments are checked on screen and
 * also through Comunidad_Chat for Novedad_Seleccionada_Activity.notificacion, which shows whether
 * anything was stored.
 */
package com.talrorel.fantasyfms.gui.generales.novedades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrorel.fantasyfms.PruebaApp;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Chat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NovedadesTest extends PruebaApp
{
    @Test
    public void listaLasNovedadesDeEstaAppConSuFecha()
    {
        ListView lista = lista(novedades(arrancar()));

        assertEquals(2, lista.getAdapter().getCount());
        // Rows are built by getView with no view to recycle, so each one is inflated fresh from
        // the adapter's data, whatever the screen itself shows.
        View primera = fila(lista, 0), segunda = fila(lista, 1);
        assertEquals("Empieza la jornada 3", texto(primera, R.id.titulo));
        // In the list the date is the time, a line break, then a day word; for the second item
        // only the time and the line break are pinned down.
        assertEquals("18:30\nAyer", texto(primera, R.id.fecha));
        assertEquals("Nuevas comunidades", texto(segunda, R.id.titulo));
        assertTrue(texto(segunda, R.id.fecha).startsWith("10:05\n"));
    }

    @Test
    public void abreLaNovedadConSuTextoYSusComentarios()
    {
        // The account is made and logged in without any screen, so the comment below is posted as
        // this user before the app starts.
        UsuarioGeneral.RegistrarUsuario("lector", "lector@correo.example", "", "secreto1", "secreto1");
        UsuarioGeneral.LogearUsuario("lector", "secreto1");
        // The thread of the first news item must show this comment, so that item is expected to be
        // notification 7.
        Comunidad_Chat.Enviar_Mensaje_Notificacion(7, "Qué ganas de empezar");

        View novedad = abrir(arrancar()).getWindow().getDecorView();

        assertEquals("Empieza la jornada 3", texto(novedad, R.id.titulo));
        assertEquals("Ya puedes elegir tu alineación.\nSuerte a todos!", texto(novedad, R.id.cuerpo));
        // On the opened item the time and the day are joined by a comma instead of the list's line
        // break.
        assertEquals("18:30, Ayer", texto(novedad, R.id.fecha));
        ListView comentarios = novedad.findViewById(R.id.listview);
        // Row 0 of the comment list is a day header, so the first comment is row 1.
        assertEquals("Hoy", texto(fila(comentarios, 0), R.id.fecha));
        View comentario = fila(comentarios, 1);
        assertEquals("lector", texto(comentario, R.id.nick_usuario));
        assertEquals("Qué ganas de empezar", texto(comentario, R.id.mensaje_usuario));
    }

    @Test
    public void unUsuarioLogeadoComentaYSaleEnElHilo() throws Exception
    {
        Activity novedad = comentar(arrancarComo("pepe"), "Buena jornada");

        ListView comentarios = lista(novedad);
        // Two rows means the day header plus the new comment, so row 1 can be read.
        esperar(() -> comentarios.getAdapter().getCount() == 2);
        // The user's own comment fills R.id.mensaje_propio, while another user's fills
        // R.id.mensaje_usuario next to a nick.
        assertEquals("Buena jornada", texto(fila(comentarios, 1), R.id.mensaje_propio));
        // Read back through Comunidad_Chat as well as on screen, so the comment is known to be
        // stored with pepe as its author.
        assertEquals("pepe", Comunidad_Chat.Conseguir_Mensajes_Notificacion(Novedad_Seleccionada_Activity.notificacion).get(0).usuario.nick);
    }

    @Test
    public void sinLogearNoSePuedeComentar()
    {
        // No one is logged in, so the tap is expected to be answered by a toast alone.
        comentar(arrancar(), "Hola");

        assertEquals("No puedes comentar si no estas logeado!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Comunidad_Chat.Conseguir_Mensajes_Notificacion(Novedad_Seleccionada_Activity.notificacion).size());
    }

    @Test
    public void elFiltroRechazaElComentario() throws Exception
    {
        comentar(arrancarComo("pepe"), "Menudo idiota");

        // The filter's answer comes after the click, so the toast is awaited before it is read.
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Tu mensaje tiene palabras no permitidas!", ShadowToast.getTextOfLatestToast());
        // No comments on the item shows that the rejected text was not stored.
        assertEquals(0, Comunidad_Chat.Conseguir_Mensajes_Notificacion(Novedad_Seleccionada_Activity.notificacion).size());
    }

    @Test
    public void unaNotificacionDeComentariosAbreSuNovedad()
    {
        // The extras are the ones a comment notification carries; the app is expected to start the
        // screen of the news item titled "Nuevas comunidades", which seguir picks up.
        Activity main = arrancar(new Intent(Intent.ACTION_MAIN).putExtra("tipo", "200").putExtra("tipo2", "5"));

        assertEquals("Nuevas comunidades", texto(seguir(main).getWindow().getDecorView(), R.id.titulo));
    }

    /** The bottom bar's news item. */
    private Activity novedades(Activity main)
    {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_novedades);
        return seguir(main);
    }

    /** Taps the first news item. */
    private Activity abrir(Activity main)
    {
        Activity novedades = novedades(main);
        // A null view is enough for performItemClick to fire the list's item listener for position
        // 0.
        lista(novedades).performItemClick(null, 0, 0);
        Activity novedad = seguir(novedades);
        // Called only for its wait, so the comment thread has an adapter before the caller reads
        // the screen.
        lista(novedad);
        return novedad;
    }

    private Activity comentar(Activity main, String mensaje)
    {
        Activity novedad = abrir(main);
        ((TextView) novedad.findViewById(R.id.input_mensaje)).setText(mensaje);
        // Nothing is awaited after the click; each caller waits for the toast or the row it
        // expects.
        novedad.findViewById(R.id.enviar).performClick();
        return novedad;
    }

    /** The screen's list, once its rows have come from the server. */
    private static ListView lista(Activity a)
    {
        // The view and its adapter are both checked, because just after the activity starts the
        // list may not be inflated yet.
        esperar(() -> a.findViewById(R.id.listview) != null && ((ListView) a.findViewById(R.id.listview)).getAdapter() != null);
        return a.findViewById(R.id.listview);
    }

    private static View fila(ListView lista, int i)
    {
        // With a null convertView each call inflates a new row, so no stale row is reused.
        return lista.getAdapter().getView(i, null, lista);
    }

    private static String texto(View v, int id)
    {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
