/*
 * Shows and sends the chat messages of the league held in ComunidadMain_Activity.comunidad.
 * Abrir_ChatGrupo resolves a league by id and opens this screen. onCreate titles the toolbar with
 * the league's name, sets up the drawer and a one-page pager, and hides the tabs and bottom menu.
 * The page fragment wires the notifications switch, the send button and the message list.
 * CargarMensajes fetches messages on a worker thread, runs them through PorDias to add day
 * headers, and sets a fresh adapter on the UI thread. Sending runs the word filter and the upload
 * on a worker thread, then either clears and reloads or shows a warning.
 */
package com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.FiltroPalabrasAdecuadas;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Chat;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.gui.generales._Menu;

import java.util.ArrayList;

/**
 * Chat de la liga ComunidadMain_Activity.comunidad: sus mensajes (con una cabecera por dia), el
 * envio de uno nuevo si supera el filtro de palabras y el interruptor de sus notificaciones.
 */
public class ComunidadChat_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Handle of the latest instance, used by the fragment's listeners and loaders.
     */
    public static Activity activity;

    /** Abre el chat de la liga indicada (desde una notificacion). */
    public static void Abrir_ChatGrupo(int idComunidad, Activity activity) {
        try{
            // A fallback league holding only the id, used if the id is not among the user's loaded
            // leagues. A match replaces it, so the toolbar can show that league's name.
            Comunidad_Comunidades.Comunidad comunidad = new Comunidad_Comunidades.Comunidad(idComunidad);
            for (Comunidad_Comunidades.Comunidad c : Comunidad_Comunidades.comunidades)
                if (c.idComunidad == idComunidad) comunidad = c;
            // onCreate and the fragment read the league from this field, so it is set before the
            // activity starts.
            ComunidadMain_Activity.comunidad = comunidad;
            activity.startActivity(new Intent(activity, ComunidadChat_Activity.class));
        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            activity = this;
            _Menu.CargarLayoutActivity(this);

            Colores.EstablecerTema(this);

            //Comprobar publicidad
            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            //Barra con el nombre de la liga
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // ComunidadMain_Activity.comunidad must be set before this activity starts, whether by
            // Abrir_ChatGrupo or by the caller.
            getSupportActionBar().setTitle(ComunidadMain_Activity.comunidad.nick);

            //Menu lateral
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            //Una sola vista: sin pestañas ni menu inferior
            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            findViewById(R.id.tabs).setVisibility(View.GONE);
            // Hides the tab strip and bottom menu that this one-page chat does not use.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public void onResume(){
        super.onResume();
        // The side menu is rebuilt on every resume.
        _Menu.CreandoMenuLateral(activity);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // Back first closes an open drawer. The activity is left only when the drawer is
            // already closed.
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Side-menu taps go to the shared handler with this activity.
        return _Menu.AccionesMenuLateral(item, this);
    }

    /** Los mensajes (de una liga o de una novedad) con una fila cabecera (id -1) al empezar cada dia. */
    public static ArrayList<Comunidad_Chat.Mensaje> PorDias(ArrayList<Comunidad_Chat.Mensaje> mensajes){
        ArrayList<Comunidad_Chat.Mensaje> filas = new ArrayList<>();
        for (Comunidad_Chat.Mensaje m : mensajes) {
            // Each message is compared with the last row added, which is always a message because
            // every header is followed by one. A header is inserted only when the day changes. For
            // example, messages on days A, A, B give header A, m1, m2, header B, m3. An empty
            // input returns an empty list.
            if (filas.isEmpty() || !FuncionesAuxiliares_TratamientoDatos.MismoDia(filas.get(filas.size() - 1).fecha, m.fecha)) {
                Comunidad_Chat.Mensaje cabecera = new Comunidad_Chat.Mensaje();
                // Id -1 marks the header row, and it takes the date of that day's first message.
                cabecera.id_mensaje = -1;
                cabecera.fecha = m.fecha;
                filas.add(cabecera);
            }
            filas.add(m);
        }
        return filas;
    }

    /** Descarga los mensajes y los muestra por dias. */
    static void CargarMensajes(final View rootView){
        // League and activity are captured before the thread starts, so a later change to the
        // static fields does not redirect this load.
        final Comunidad_Comunidades.Comunidad comunidad = ComunidadMain_Activity.comunidad;
        final Activity a = activity;
        new Thread(() -> {
            final ArrayList<Comunidad_Chat.Mensaje> filas = PorDias(Comunidad_Chat.Conseguir_Mensajes_Comunidad(comunidad));
            // Each load sets a brand-new adapter instead of updating the old one.
            a.runOnUiThread(() -> ((ListView) rootView.findViewById(R.id.listview)).setAdapter(new Comunidad_Chat.AdapterMensajes(a, filas)));
        }).start();
    }

    public static class PlaceholderFragment extends Fragment {
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.comunidad_chat, container, false);
            try{
                // The id is read once, so this page's listeners keep using this league.
                final int idComunidad = ComunidadMain_Activity.comunidad.idComunidad;

                Switch notificaciones = (Switch) rootView.findViewById(R.id.notificaciones);
                // The switch's initial state is set before the listener is attached, so setting it
                // does not call the toggle.
                notificaciones.setChecked(Comunidad_Chat.Notificacion_Activada_Comunidad(idComunidad));
                // Each flip calls the toggle routine with the league id. The new checked value
                // itself is not passed.
                notificaciones.setOnCheckedChangeListener((b, marcado) -> Comunidad_Chat.Notificaciones_ActivarDesactivar_Comunidad(activity, idComunidad));

                final EditText mensaje = (EditText) rootView.findViewById(R.id.mensaje);
                final View enviar = rootView.findViewById(R.id.enviar);
                enviar.setOnClickListener(v -> {
                    final String texto = mensaje.getText().toString().trim();
                    // Empty or whitespace-only text is never sent.
                    if (texto.isEmpty()) return;
                    final Activity a = activity;
                    // Disabled until the worker finishes, so repeated taps cannot send the same
                    // text twice.
                    enviar.setEnabled(false);
                    new Thread(() -> {
                        // The filter runs off the UI thread. Text it rejects is never sent.
                        final boolean adecuado = FiltroPalabrasAdecuadas.ComprobarEntradaCorrecta(texto);
                        if (adecuado) Comunidad_Chat.Enviar_Mensaje_Comunidad(idComunidad, texto);
                        a.runOnUiThread(() -> {
                            // Re-enabled in both outcomes.
                            enviar.setEnabled(true);
                            if (adecuado) {
                                // The box is cleared and the list reloaded only after an accepted
                                // send. A rejected text stays in the box for editing.
                                mensaje.setText("");
                                CargarMensajes(rootView);
                            } else {
                                Toast.makeText(a, "Tu mensaje tiene palabras no permitidas!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }).start();
                });

                // First load of the messages when the page is created.
                CargarMensajes(rootView);
            }catch (Exception ex){ex.printStackTrace();}
            return rootView;
        }
    }

    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Always the same single page. No arguments are needed because the league comes from
            // the static field.
            return new PlaceholderFragment();
        }

        @Override
        public int getCount() {
            // The pager holds only the chat page.
            return 1;
        }
    }
}
