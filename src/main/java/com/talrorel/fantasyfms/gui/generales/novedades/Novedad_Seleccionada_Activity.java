/*
 * Shows one news item from the static notificacion field: its title, date and body, a switch for
 * comment notifications, the comment list and a box for posting one. CargarMensajes fetches the
 * comments on a thread and posts an adapter back; sending runs the word filter and the send on a
 * thread, then reloads the list on the UI thread. Abrir_ChatNotificacion is the entry from a push:
 * it finds the item among the featured ones and hands it to Novedades.AbrirNotificacion. The
 * fragment reads notificacion when it builds its view, so notificacion must be set before this
 * screen starts.
 */
package com.talrorel.fantasyfms.gui.generales.novedades;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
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
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Chat;
import com.talrorel.fantasyfms.businessLogic.Novedades;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadChat_Activity;

import java.util.ArrayList;

/**
 * Una novedad (Novedades.AbrirNotificacion la deja en notificacion) con sus comentarios.
 */
public class Novedad_Seleccionada_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The newest instance. The comment loader and the send button post to it, and the switch
     * passes it to Comunidad_Chat.
     */
    public static Activity activity;
    /**
     * Starts as an empty Notificacion, so the field is not null before any item is chosen.
     */
    public static Novedades.Notificacion notificacion = new Novedades.Notificacion();
    /**
     * Static references to the newest instance's adapter and pager, replaced on every onCreate.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;

    /**
     * Abre la novedad idNotificacion (desde una notificacion push): la busca entre las destacadas
     * en otro hilo.
     */
    public static void Abrir_ChatNotificacion(final int idNotificacion, final Activity activity) {
        // The featured list is fetched off the UI thread; if no item has the id, nothing is
        // opened.
        new Thread(new Runnable() {
            public void run() {
                // Each match posts its own open, so an id listed twice opens the item twice.
                for (final Novedades.Notificacion n : Novedades.NotificacionesDestacas())
                    if (n.id == idNotificacion)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread of the activity passed in, not the static
                                // field.
                                Novedades.AbrirNotificacion(n, activity);
                            }
                        });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup shares one try, so any failure skips the remaining steps and leaves the screen
        // partly built.
        try{
            activity = this;
            _Menu.CargarLayoutActivity(this);

            Colores.EstablecerTema(this);

            //Comprobar publicidad
            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            //Barra con el titulo de la activity
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            //Menu lateral
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            //Una sola vista: sin pestañas ni menu inferior
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            findViewById(R.id.tabs).setVisibility(View.GONE);
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);

        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public void onResume(){
        super.onResume();
        // The drawer menu is rebuilt with the static activity each time the screen comes back.
        _Menu.CreandoMenuLateral(activity);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only with the drawer closed does it leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return _Menu.AccionesMenuLateral(item, this);
    }

    /**
     * Descarga los comentarios en otro hilo y los muestra, con una cabecera (id -1) por dia.
     */
    public static void CargarMensajes(final ListView listview) {
        new Thread(new Runnable() {
            public void run() {
                // Comments are fetched for whatever notificacion holds when the thread runs. With
                // no try here, an exception ends the thread and the list keeps its old contents.
                final ArrayList<Comunidad_Chat.Mensaje> mensajes = ComunidadChat_Activity.PorDias(Comunidad_Chat.Conseguir_Mensajes_Notificacion(notificacion));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each call sets a new adapter, so a reload after sending replaces the
                        // whole list.
                        listview.setAdapter(new Comunidad_Chat.AdapterMensajes(activity, mensajes));
                    }
                });
            }
        }).start();
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {}

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.novedad_seleccionada, container, false);
            try{
                // The item is captured when the view is built, so the switch and the send button
                // keep this id even if notificacion changes later.
                final Novedades.Notificacion n = notificacion;
                TextView titulo = (TextView) rootView.findViewById(R.id.titulo);
                TextView fecha = (TextView) rootView.findViewById(R.id.fecha);
                TextView cuerpo = (TextView) rootView.findViewById(R.id.cuerpo);
                titulo.setTypeface(Fuentes.coffee);
                fecha.setTypeface(Fuentes.nba_font);
                cuerpo.setTypeface(Fuentes.coffee);
                titulo.setText(n.titulo);
                fecha.setText(Calendario.FechaEscritaConHora(n.fecha, false));
                cuerpo.setText(n.cuerpo);

                //Notificaciones de los comentarios de esta novedad
                Switch notificaciones = (Switch) rootView.findViewById(R.id.notificaciones);
                // The stored state is set before the listener is attached, so this setChecked does
                // not trigger a toggle.
                notificaciones.setChecked(Comunidad_Chat.Notificacion_Activada_Noticia(n.id));
                notificaciones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isChecked is not read: every change calls the toggle, so the switch and
                        // the stored state stay in step only while they start out equal.
                        Comunidad_Chat.Notificaciones_ActivarDesactivar_Noticia(activity, n.id);
                    }
                });

                final ListView listview = (ListView) rootView.findViewById(R.id.listview);
                CargarMensajes(listview);

                final EditText input_mensaje = (EditText) rootView.findViewById(R.id.input_mensaje);
                final View enviar = rootView.findViewById(R.id.enviar);
                enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming makes a message of only spaces count as empty, and an empty
                        // message is dropped with no toast.
                        final String mensaje = input_mensaje.getText().toString().trim();
                        // Login is checked first, so a logged-out user gets the toast even when
                        // the box is empty.
                        if (!UsuarioGeneral.logeado) {
                            Toast.makeText(activity, "No puedes comentar si no estas logeado!", Toast.LENGTH_SHORT).show();
                        } else if (!mensaje.isEmpty()) {
                            // Disabling the button blocks a second send while one is pending; it
                            // is re-enabled on either outcome.
                            enviar.setEnabled(false);
                            new Thread(new Runnable() {
                                public void run() {
                                    // The word filter and the send both run off the UI thread, and
                                    // a rejected message is never sent.
                                    final boolean correcto = FiltroPalabrasAdecuadas.ComprobarEntradaCorrecta(mensaje);
                                    if (correcto)
                                        Comunidad_Chat.Enviar_Mensaje_Notificacion(n.id, mensaje);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            enviar.setEnabled(true);
                                            // The send's result is not checked: whenever the
                                            // filter passed, the box is cleared and the list
                                            // reloaded.
                                            if (correcto) {
                                                input_mensaje.setText("");
                                                CargarMensajes(listview);
                                            } else {
                                                Toast.makeText(activity, "Tu mensaje tiene palabras no permitidas!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                });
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
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // There is a single page, which is why onCreate hides the tab strip.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The one page needs no title, since the tab strip is hidden.
            return "";
        }
    }
}
