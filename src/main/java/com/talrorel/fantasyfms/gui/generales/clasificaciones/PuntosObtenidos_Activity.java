/*
 * Shows one user's score for one weekly round: a header with the round number, photo, nick, points
 * and overall position, plus a share button, the five artists in the lineup with their points, and
 * a list of battle forecasts with the points each one earned. The activity sets up the theme, ads,
 * toolbar and side drawer, then hosts a single-page ViewPager whose only fragment builds the whole
 * screen. The fragment reads the static fields usuario, jornadaSemanal and jornadaNumero and the
 * static lineup alineacion from Puntuables_Activity, so these must be filled before the page is
 * created. Data loading and forecast scoring run on a background thread, and the results reach the
 * views through runOnUiThread.
 */
package com.talrorel.fantasyfms.gui.generales.clasificaciones;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.adapter.batallas.AdapterBatallaPronosticoResultados;
import com.talrorel.fantasyfms.businessLogic.Artistas;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.businessLogic.MensajesCompartir;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Pronostico;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import static com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity.alineacion;

public class PuntosObtenidos_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and used by the fragment for Picasso, runOnUiThread and sharing, so it
     * always points at the most recently created instance of this screen.
     */
    public static Activity activity;

    /**
     * Week being shown; passed to every data call and points computation in the fragment, so it
     * must be set before the page is built.
     */
    public static JornadaSemanal jornadaSemanal = new JornadaSemanal();

    /**
     * User whose results are shown; its points and position fill the header, and its inner usuario
     * picks whose forecasts are scored.
     */
    public static Usuario_Clasificacion usuario = new Usuario_Clasificacion();
    /**
     * Only used for display: the title becomes "5. JORNADA" for 5 and the share message receives
     * it.
     */
    public static int jornadaNumero = 0;
    /**
     * Total forecast points, written by the background thread and read by the UI runnable it
     * posts; reset to 0 at the start of each computation so reopening the page does not add to an
     * old total.
     */
    public static int puntos_pronosticos = 0;

    /**
     * Assigned in onCreateView; the UI runnable loads images through fresh findViewById lookups
     * instead of these fields.
     */
    public static CircleImageView jugador1;
    public static CircleImageView jugador2;
    public static CircleImageView jugador3;
    public static CircleImageView jugador4;
    public static CircleImageView jugador5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole setup shares one try, so an exception in any step is only printed and every
        // later step is skipped, leaving the screen partly configured rather than closing it.
        try {
            // Assigned first because the theme, ad and dialog calls just below receive it.
            activity = this;
            // Runs before the findViewById lookups below, which need the content view to be in
            // place.
            _Menu.CargarLayoutActivity(this);
            Colores.EstablecerTema(activity);
            Premium.comprobarMostrarAnuncio(activity, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // Makes the toolbar's drawer indicator match whether the drawer is currently open or
            // closed.
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Create the adapter that will return a fragment for each
            // section of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.container);
            // The adapter reports one page, so the pager holds a single fragment.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            // Tabs are hidden because the only page has an empty title.
            tabLayout.setVisibility(View.GONE);

            // Own try so a missing bottom navigation view in this layout is only logged; it is the
            // last step, so nothing else depends on it.
            try {
                findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            } catch (Exception er) {
                er.printStackTrace();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side drawer; only when the drawer is closed does it leave the
        // screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer action is handled by _Menu; its result tells the navigation view whether
        // the item was handled.
        return _Menu.AccionesMenuLateral(item, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The side menu is rebuilt on every resume, not only at creation, so it is refreshed each
        // time the screen comes back to the front.
        _Menu.CreandoMenuLateral(activity);
    }

    /**
     * Static, like the pager below, so the last created instance replaces any earlier one.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public static ViewPager mViewPager;

    /**
     * A page adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Because getCount returns 1, position is always 0 here.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Show 1 page.
            return 1;
        }

        /**
         * Every page gets an empty title; the tab strip showing it is hidden in onCreate.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The framework needs a public no-argument constructor to recreate the fragment, which is
         * why the position travels in arguments instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Stores the position in the arguments bundle, which the framework keeps when it
            // recreates the fragment.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the ViewPager adds the returned view itself.
            final View rootView = inflater.inflate(R.layout.clasificacion_puntos_obtenidos, container, false);

            // Each section below has its own try, so a failure in one is only logged and the later
            // sections still run; rootView is returned in every case.
            try {//Cabecera de la activity
                getArguments().getInt(ARG_SECTION_NUMBER);
                try {//Título JORNADAS
                    ((TextView) rootView.findViewById(R.id.numero_jornada)).setText(jornadaNumero + ". JORNADA");
                    ((TextView) rootView.findViewById(R.id.numero_jornada)).setTypeface(Fuentes.hardcore_poster);
                    ((TextView) rootView.findViewById(R.id.capitan_escrito)).setTypeface(Fuentes.numeros);
                    ((TextView) rootView.findViewById(R.id.rival_escrito)).setTypeface(Fuentes.numeros);
                    ((TextView) rootView.findViewById(R.id.artistas_escogidos)).setTypeface(Fuentes.nba_font);
                    ((TextView) rootView.findViewById(R.id.pronosticos_escogidos)).setTypeface(Fuentes.nba_font);
                    ((ImageButton) rootView.findViewById(R.id.compartir)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Compares ids: when the shown user is the logged-in one, the nick
                                // comes from UsuarioGeneral, otherwise from the shown user's
                                // record.
                                String nombre = UsuarioGeneral.idUsuario == usuario.usuario.idUsuario ? UsuarioGeneral.nick : usuario.usuario.nick;
                                MensajesCompartir.MensajeCompartir(MensajesCompartir.PuntosJornada(jornadaNumero, nombre, usuario.puntos, usuario.posicion_general), activity);
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    });
                } catch (Exception er) {
                    er.printStackTrace();
                }

                try {//Imagen
                    // Picasso loads the photo asynchronously and shows the artista drawable if the
                    // load fails.
                    Picasso.with(activity).load(usuario.usuario.foto()).error(R.drawable.artista).into(((CircleImageView) rootView.findViewById(R.id.imagen)));
                } catch (Exception er) {
                    er.printStackTrace();
                }

                try {//Puntos, posición y nombre
                    ((TextView) rootView.findViewById(R.id.nick_header)).setTypeface(Fuentes.michelangelo);
                    ((TextView) rootView.findViewById(R.id.nick)).setTypeface(Fuentes.michelangelo);

                    ((TextView) rootView.findViewById(R.id.puntuak_header)).setTypeface(Fuentes.hardcore_poster);
                    // Points shown as plain text, e.g. 42 becomes "42".
                    TextView puntos = (TextView) rootView.findViewById(R.id.puntuak);
                    puntos.setTypeface(Fuentes.hardcore_poster);
                    puntos.setText(usuario.puntos + "");

                    // Overall position with an ordinal sign appended, e.g. 3 becomes "3º".
                    TextView posición = (TextView) rootView.findViewById(R.id.posizioa);
                    posición.setTypeface(Fuentes.numeros);
                    posición.setText(usuario.posicion_general + "º");

                    // Same id rule as the share button, so the header and the shared message use
                    // the same nick.
                    if (UsuarioGeneral.idUsuario == usuario.usuario.idUsuario) {
                        ((TextView) rootView.findViewById(R.id.nick)).setText(UsuarioGeneral.nick);
                    } else {
                        ((TextView) rootView.findViewById(R.id.nick)).setText(usuario.usuario.nick);
                    }

                } catch (Exception er) {
                    er.printStackTrace();
                }
                try {
                    jugador1 = (CircleImageView) rootView.findViewById(R.id.jugador1);
                    jugador2 = (CircleImageView) rootView.findViewById(R.id.jugador2);
                    jugador3 = (CircleImageView) rootView.findViewById(R.id.jugador3);
                    jugador4 = (CircleImageView) rootView.findViewById(R.id.jugador4);
                    jugador5 = (CircleImageView) rootView.findViewById(R.id.jugador5);

                    // Declared final so the runnables created below can capture them.
                    final TextView puntos_artistas = (TextView) rootView.findViewById(R.id.puntos_artistas);
                    puntos_artistas.setTypeface(Fuentes.numeros);

                    final TextView puntos_pronosticosTextView = (TextView) rootView.findViewById(R.id.puntos_pronosticos);
                    puntos_pronosticosTextView.setTypeface(Fuentes.numeros);

                    // The data calls and scoring run off the main thread; the thread is never
                    // joined, so onCreateView returns at once and the artist and forecast sections
                    // fill in later.
                    Thread hilo = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs before alineacion is read below, with the shown user and
                                // week.
                                UsuarioGeneral.ArtistasEscogidos(usuario.usuario, jornadaSemanal);
                                ArrayList<Artista> artistas = Artistas.ConseguirArtistasDeLaJornada(jornadaSemanal);

                                // Collects every lineup artist that is absent from this week's
                                // artist list (matched with contains), then removes them all from
                                // the lineup in one call.
                                ArrayList<Artista> artistas_no_encontrados = new ArrayList<>();
                                for (Artista a : alineacion.artistasSeleccionados()) {
                                    if (!artistas.contains(a)) artistas_no_encontrados.add(a);
                                }
                                alineacion.eliminarNoEncontrados(artistas_no_encontrados);

                                // The order of this list fixes the order of the two result lists
                                // and of the rows in the forecast list.
                                ArrayList<Batalla_FMS> battles = FMS.ConseguirBatallas(1, true, jornadaSemanal);
                                ArrayList<Pronostico> pronosticos = new ArrayList<>();

                                // For the logged-in user the forecasts already held in DataAccess
                                // are copied; for anyone else they are fetched for that user.
                                if (UsuarioGeneral.idUsuario == usuario.usuario.idUsuario)
                                    pronosticos.addAll(DataAccess.pronosticos);
                                else
                                    pronosticos.addAll(UsuarioGeneral.PronosticosUsuario(usuario.usuario));

                                // Reset before summing; see the field comment.
                                puntos_pronosticos = 0;
                                // Both lists run parallel to battles: index i holds the outcome
                                // code and the points for battles.get(i), and the adapter receives
                                // all three together.
                                final ArrayList<Integer> emaitzak_pronosticos = new ArrayList<>();
                                final ArrayList<Integer> lortutako_puntuak = new ArrayList<>();

                                // Para cada batalla: resultado del primer pronóstico que coincide (e) y puntos obtenidos
                                for (Batalla_FMS battle : battles) {
                                    // Defaults of 0 mean a battle with no forecast adds 0 points
                                    // and records code 0.
                                    int puntos = 0;
                                    int e = 0;
                                    boolean terminado = false;
                                    for (Pronostico p : pronosticos) {
                                        if (p.batallaFMS.idBatalla_FMS == battle.idBatalla_FMS) {
                                            // Outcome code: right winner gives 1, or 2 if the
                                            // forecast said replica; wrong winner gives 4, or 3 if
                                            // the forecast said replica.
                                            if (battle.ganador.idArtista == p.artistaGanador.idArtista) {
                                                e = p.replica == true ? 2 : 1;
                                            } else {
                                                e = p.replica == true ? 3 : 4;
                                            }
                                            // In seasons 1 and 2 only the replica guess matters: 3
                                            // points when it matches the battle, else 1, whoever
                                            // won. E.g. wrong winner but correct replica gives 3.
                                            if (jornadaSemanal.temporada == 1 || jornadaSemanal.temporada == 2) {
                                                puntos = battle.replica == p.replica ? 3 : 1;
                                            } else if (jornadaSemanal.temporada == 3) {
                                                if (battle.ganador.idArtista == p.artistaGanador.idArtista) {
                                                    puntos = battle.replica == p.replica ? 3 : 2;
                                                } else {
                                                    puntos = battle.replica == p.replica ? 1 : 0;
                                                }
                                            }
                                            // With the break below, only the first forecast found
                                            // for a battle is scored; later ones for the same
                                            // battle are ignored.
                                            terminado = true;
                                        }
                                        if (terminado) break;
                                    }
                                    // Running total, e.g. battles scoring 3, 0 and 2 give 5.
                                    puntos_pronosticos = puntos_pronosticos + puntos;
                                    emaitzak_pronosticos.add(e);
                                    lortutako_puntuak.add(puntos);
                                }

                                // Views may only be touched on the UI thread, so every update
                                // waits for this runnable.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // An idArtista of 0 marks an empty slot; each slot
                                            // then shows the pregunta image instead of an artist
                                            // photo.
                                            if (alineacion.artista1.idArtista != 0) {
                                                // Slot 1 shows its points doubled, e.g. 7 points
                                                // appear as "14".
                                                Picasso.with(activity).load(alineacion.artista1.foto()).into((CircleImageView) rootView.findViewById(R.id.jugador1));
                                                ((TextView) rootView.findViewById(R.id.puntos1)).setTypeface(Fuentes.numeros);
                                                ((TextView) rootView.findViewById(R.id.puntos1)).setText((alineacion.artista1.puntos(jornadaSemanal) * 2) + "");
                                            } else {
                                                // Empty slots 1 to 4 hide their points text.
                                                Picasso.with(activity).load(R.drawable.pregunta).into((CircleImageView) rootView.findViewById(R.id.jugador1));
                                                ((TextView) rootView.findViewById(R.id.puntos1)).setVisibility(View.GONE);
                                            }
                                            if (alineacion.artista2.idArtista != 0) {
                                                Picasso.with(activity).load(alineacion.artista2.foto()).into((CircleImageView) rootView.findViewById(R.id.jugador2));
                                                ((TextView) rootView.findViewById(R.id.puntos2)).setTypeface(Fuentes.numeros);
                                                ((TextView) rootView.findViewById(R.id.puntos2)).setText(alineacion.artista2.puntos(jornadaSemanal) + "");
                                            } else {
                                                Picasso.with(activity).load(R.drawable.pregunta).into((CircleImageView) rootView.findViewById(R.id.jugador2));
                                                ((TextView) rootView.findViewById(R.id.puntos2)).setVisibility(View.GONE);
                                            }
                                            if (alineacion.artista3.idArtista != 0) {
                                                Picasso.with(activity).load(alineacion.artista3.foto()).into((CircleImageView) rootView.findViewById(R.id.jugador3));
                                                ((TextView) rootView.findViewById(R.id.puntos3)).setTypeface(Fuentes.numeros);
                                                ((TextView) rootView.findViewById(R.id.puntos3)).setText(alineacion.artista3.puntos(jornadaSemanal) + "");
                                            } else {
                                                Picasso.with(activity).load(R.drawable.pregunta).into((CircleImageView) rootView.findViewById(R.id.jugador3));
                                                ((TextView) rootView.findViewById(R.id.puntos3)).setVisibility(View.GONE);
                                            }
                                            if (alineacion.artista4.idArtista != 0) {
                                                Picasso.with(activity).load(alineacion.artista4.foto()).into((CircleImageView) rootView.findViewById(R.id.jugador4));
                                                ((TextView) rootView.findViewById(R.id.puntos4)).setTypeface(Fuentes.numeros);
                                                ((TextView) rootView.findViewById(R.id.puntos4)).setText(alineacion.artista4.puntos(jornadaSemanal) + "");
                                            } else {
                                                Picasso.with(activity).load(R.drawable.pregunta).into((CircleImageView) rootView.findViewById(R.id.jugador4));
                                                ((TextView) rootView.findViewById(R.id.puntos4)).setVisibility(View.GONE);
                                            }
                                            if (alineacion.artista5.idArtista != 0) {
                                                Picasso.with(activity).load(alineacion.artista5.foto()).into((CircleImageView) rootView.findViewById(R.id.jugador5));
                                                ((TextView) rootView.findViewById(R.id.puntos5)).setTypeface(Fuentes.numeros);
                                                ((TextView) rootView.findViewById(R.id.puntos5)).setText(alineacion.artista5.puntos(jornadaSemanal) + "");
                                            } else {
                                                Picasso.with(activity).load(R.drawable.pregunta).into((CircleImageView) rootView.findViewById(R.id.jugador5));
                                                ((TextView) rootView.findViewById(R.id.puntos5)).setTypeface(Fuentes.numeros);
                                                ((TextView) rootView.findViewById(R.id.puntos5)).setText("15");
                                            }

                                            ((ListView) rootView.findViewById(R.id.lista_pronosticos)).setAdapter(new AdapterBatallaPronosticoResultados(activity, battles, lortutako_puntuak, emaitzak_pronosticos));

                                            // The lineup total comes from alineacion itself, not
                                            // from summing the five texts above.
                                            puntos_artistas.setText(alineacion.puntos(jornadaSemanal) + " PUNTOS");
                                            // Reads the static total written by the background
                                            // thread before this runnable was posted.
                                            puntos_pronosticosTextView.setText(PuntosObtenidos_Activity.puntos_pronosticos + " PUNTOS");
                                        } catch (Exception er) {
                                            er.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    });
                    // Started after the lookups above so the thread's runnable can use the
                    // captured views.
                    hilo.start();

                } catch (Exception er) {
                    er.printStackTrace();
                }

            } catch (Exception er) {
                er.printStackTrace();
            }


            // Returned while the thread may still be running; the header is already filled, the
            // rest arrives through the UI runnable.
            return rootView;
        }
    }
}
