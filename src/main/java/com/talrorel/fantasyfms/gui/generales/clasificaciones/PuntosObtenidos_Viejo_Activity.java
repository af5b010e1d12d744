/*
 * Shows one ranking user's results for one weekly round: photo, place, nick and total points, then
 * the points from each lined-up artist and from each battle forecast. The activity sets up the
 * toolbar, the side drawer and a one-page ViewPager, and that page's only fragment builds the
 * screen. The fragment reads the activity's static fields (user, round, round number) and the
 * static activity reference, so these need to hold the wanted values before the page view is
 * created. Artist and forecast data are loaded and scored on a background thread, then drawn on
 * the UI thread through runOnUiThread.
 */
package com.talrorel.fantasyfms.gui.generales.clasificaciones;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Pronostico;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Hosts the single results page and forwards side-drawer item clicks to the shared menu handler.
 */
public class PuntosObtenidos_Viejo_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Built in onCreate and set on the pager; it always supplies exactly one page.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;
    /**
     * Static reference to the running instance, set first in onCreate. The fragment uses it as the
     * Picasso context and to post work back to the UI thread.
     */
    public static Activity activity;


    /**
     * Ranking entry being shown: the fragment reads its usuario for photo, nick, id and position,
     * and its puntos for the total.
     */
    public static Usuario_Clasificacion usuario = new Usuario_Clasificacion();
    /**
     * Round passed to the position lookup, the artist lookups and the battle lookup, so every
     * figure on the page refers to this round.
     */
    public static JornadaSemanal jornadaSemanal = new JornadaSemanal();
    /**
     * Sum of forecast points, reset to 0 and rebuilt by the background thread, then read by the UI
     * runnable it posts.
     */
    public static int puntos_pronosticos;
    /**
     * Printed as "<n>. JORNADA" in the header; stays 0 until a caller sets it.
     */
    public static int jornadaNumero = 0;
    /**
     * Reassigned from the newly inflated layout each time the fragment view is created, and filled
     * later on the UI thread.
     */
    public static CircleImageView jugador1, jugador2, jugador3, jugador4;

    public static boolean MostrarPantalla = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Stored before anything else so the fragment and its background thread can reach this
            // instance.
            activity = this;

            // Loads the layout; every findViewById below depends on it having run first.
            _Menu.CargarLayoutActivity(this);
            Colores.EstablecerTema(this);


            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Ties the toolbar's hamburger button to the drawer; syncState below makes the icon
            // match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();


            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);


            // Uses the support fragment manager so the pager creates and keeps the results
            // fragment.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);


            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Hidden because the adapter exposes a single untitled page, so tabs would add
            // nothing.
            tabLayout.setVisibility(View.GONE);


            // Own try block so a failure here only logs and does not abort the rest of onCreate;
            // any earlier failure is caught by the outer block and leaves the screen partly set
            // up.
            try
            {
                findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            }
            catch(Exception e){e.printStackTrace();}
        }
        catch(Exception e){e.printStackTrace();}
    }
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when it is already closed does the activity
        // handle back normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Returns whatever the shared menu handler reports as handled for the clicked item.
        return _Menu.AccionesMenuLateral(item, this);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds the side menu of this instance, the one resuming.
        _Menu.CreandoMenuLateral(this);
    }




    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment
    {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Empty constructor kept for the framework, which recreates fragments by reflection;
         * arguments travel in the Bundle instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber)
        {
            // Stores the page index in the arguments Bundle so it survives the fragment being
            // recreated.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState)
        {
            // Inflated with attachToRoot false because the pager attaches the view itself.
            View rootView = inflater.inflate(R.layout.clasificacion_puntos_obtenidos_viejo, container, false);

            // Each section below has its own try, so one failing section leaves the others drawn;
            // this outer try catches what escapes them, and the view is still returned.
            try{
            getArguments().getInt(ARG_SECTION_NUMBER);


            /**---------------------------      JORNADA     --------------------------**/
            try
            {
                ((TextView)rootView.findViewById(R.id.numero_jornada)).setText(PuntosObtenidos_Viejo_Activity.jornadaNumero + ". JORNADA");
                ((TextView)rootView.findViewById(R.id.numero_jornada)).setTypeface(Fuentes.hardcore_poster);
            }
            catch(Exception e){e.printStackTrace();}





            /**---------------------------      IMAGEN USUARIO     --------------------------**/
            try
            {
                // If the photo fails to load, the generic artist drawable is shown instead.
                CircleImageView im = (CircleImageView) rootView.findViewById(R.id.imagen);
                Picasso.with(activity).load(PuntosObtenidos_Viejo_Activity.usuario.usuario.foto())
                        .error(R.drawable.artista).into(im);
            }
            catch(Exception e){e.printStackTrace();}


            /**---------------------------      NICK / POSIZIOA / HEADERS     --------------------------**/
            try
            {
                ((TextView)rootView.findViewById(R.id.posizioa)).setText(Clasificacion.PosicionJornada(PuntosObtenidos_Viejo_Activity.usuario.usuario, PuntosObtenidos_Viejo_Activity.jornadaSemanal) + "º");
                ((TextView)rootView.findViewById(R.id.nick_header)).setTypeface(Fuentes.michelangelo);
                ((TextView)rootView.findViewById(R.id.nick)).setTypeface(Fuentes.michelangelo);
                ((TextView)rootView.findViewById(R.id.puntuak_header)).setTypeface(Fuentes.hardcore_poster);
                ((TextView)rootView.findViewById(R.id.puntuak)).setTypeface(Fuentes.hardcore_poster);
                ((TextView)rootView.findViewById(R.id.puntuak)).setText(PuntosObtenidos_Viejo_Activity.usuario.puntos + "");

                //nick
                if(UsuarioGeneral.idUsuario == PuntosObtenidos_Viejo_Activity.usuario.usuario.idUsuario){
                    ((TextView)rootView.findViewById(R.id.nick)).setText(UsuarioGeneral.nick);
                }
                else{
                    ((TextView)rootView.findViewById(R.id.nick)).setText(PuntosObtenidos_Viejo_Activity.usuario.usuario.nick);
                }
            }
            catch(Exception e){e.printStackTrace();}



            /**---------------------------      ESKOGIDOAK      ---------------------------**/
            try
            {
                // The four slot views are looked up before the thread starts, so the UI runnable
                // fills views from this inflation.
                jugador1 = (CircleImageView)rootView.findViewById(R.id.jugador1);
                jugador2 = (CircleImageView)rootView.findViewById(R.id.jugador2);
                jugador3 = (CircleImageView)rootView.findViewById(R.id.jugador3);
                jugador4 = (CircleImageView)rootView.findViewById(R.id.jugador4);


                // Network or database work runs off the main thread; every view change below is
                // posted back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            //ESKOGIDO DATUAK KARGATU ESKATU
                            UsuarioGeneral.ArtistasEscogidos(usuario.usuario, jornadaSemanal);
                            //ARTISTAK KARGATU (NORTASUNAK AGERTZIKO)
                            ArrayList<Artista> artistasDisponibles = Artistas.ConseguirArtistasDeLaJornada(jornadaSemanal);
                            //Jornadan ez dauden artistak alineaziotik kendu
                            ArrayList<Artista> artistasNoEncontrados = new ArrayList<Artista>();
                            // Drops lined-up artists that are absent from the round's artist list.
                            // They are gathered first and removed in one call after the loop, so
                            // the lineup is not changed while it is being iterated.
                            for(Artista a : Puntuables_Activity.alineacion.artistasSeleccionados()){
                                if(!artistasDisponibles.contains(a)){
                                    artistasNoEncontrados.add(a);
                                }
                            }
                            Puntuables_Activity.alineacion.eliminarNoEncontrados(artistasNoEncontrados);


                            //PRONOSTIKOAK ESKATU
                            ArrayList<Batalla_FMS> batallas = FMS.ConseguirBatallas(1, true, jornadaSemanal);
                            ArrayList<Pronostico> pronosticos = new ArrayList<Pronostico>();
                            // The logged-in user's own forecasts come from DataAccess; any other
                            // user's are requested for that user.
                            if(UsuarioGeneral.idUsuario == usuario.usuario.idUsuario){
                                pronosticos.addAll(DataAccess.pronosticos);
                            }
                            else{
                                pronosticos.addAll(UsuarioGeneral.PronosticosUsuario(usuario.usuario));
                            }


                            ArrayList<Integer> emaitzak = new ArrayList<Integer>();
                            ArrayList<Integer> puntuak = new ArrayList<Integer>();
                            // Reset on every run so building the view again does not add onto the
                            // previous total.
                            puntos_pronosticos = 0;

                            // Scores each battle against the first forecast with the same battle
                            // id. Right winner gives 3 points if the replica flag matches, else 1;
                            // wrong winner gives 0. Example: battle won by artist 7 with replica,
                            // forecast artist 7 with replica, gives 3 points and code 2; without
                            // replica, 1 point and code 1.
                            for (Batalla_FMS b : batallas) {
                                int puntuak_bat = 0;
                                // Result code handed to the adapter: 1 or 2 for a right winner, 4
                                // or 3 for a wrong one (without or with replica), and 0 stays when
                                // no forecast matches the battle.
                                int pronosticoNum = 0;
                                for (Pronostico p : pronosticos) {
                                    if (p.batallaFMS.idBatalla_FMS == b.idBatalla_FMS) {
                                        if (b.ganador.idArtista == p.artistaGanador.idArtista) {
                                            puntuak_bat = b.replica == p.replica ? 3 : 1;
                                            pronosticoNum = p.replica ? 2 : 1;
                                        } else {
                                            pronosticoNum = p.replica ? 3 : 4;
                                        }
                                        break;
                                    }
                                }
                                puntos_pronosticos += puntuak_bat;
                                // Both lists get one entry per battle in battle order, so index i
                                // of either list refers to battle i.
                                emaitzak.add(pronosticoNum);
                                puntuak.add(puntuak_bat);
                            }

                            // Copies handed to the UI runnable and to the list adapter, which
                            // reads them by position.
                            final ArrayList<Integer> fi_emaitzak = new ArrayList<Integer>();
                            fi_emaitzak.addAll(emaitzak);

                            final ArrayList<Integer> fi_puntuak = new ArrayList<Integer>();
                            fi_puntuak.addAll(puntuak);

                            final ArrayList<Batalla_FMS> fi_batallas = new ArrayList<Batalla_FMS>();
                            fi_batallas.addAll(batallas);


                            // Views may only be changed on the main thread, so all the drawing
                            // below is posted there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        ((TextView)rootView.findViewById(R.id.puntos_artista1)).setTypeface(Fuentes.hardcore_poster);
                                        ((TextView)rootView.findViewById(R.id.puntos_artista2)).setTypeface(Fuentes.hardcore_poster);
                                        ((TextView)rootView.findViewById(R.id.puntos_artista3)).setTypeface(Fuentes.hardcore_poster);
                                        ((TextView)rootView.findViewById(R.id.puntos_artista4)).setTypeface(Fuentes.hardcore_poster);


                                        // Sum of the points of the filled lineup slots only; empty
                                        // slots add nothing.
                                        int puntos_artistas = 0;

                                        // An id above 0 marks a filled slot; an empty slot shows
                                        // the question-mark image and keeps its points label
                                        // unchanged.
                                        if(Puntuables_Activity.alineacion.artista1.idArtista > 0){
                                            Picasso.with(activity).load(Puntuables_Activity.alineacion.artista1.foto()).into(jugador1);
                                            ((TextView)rootView.findViewById(R.id.puntos_artista1)).setText(Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista1, jornadaSemanal) + " PTS");
                                            // Scored a second time for the total; the label above
                                            // uses a separate call with the same arguments.
                                            puntos_artistas += Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista1, jornadaSemanal);
                                        }
                                        else{
                                            Picasso.with(activity).load(R.drawable.pregunta).into(jugador1);
                                        }

                                        if(Puntuables_Activity.alineacion.artista2.idArtista > 0){
                                            Picasso.with(activity).load(Puntuables_Activity.alineacion.artista2.foto()).into(jugador2);
                                            ((TextView)rootView.findViewById(R.id.puntos_artista2)).setText(Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista2, jornadaSemanal) + " PTS");
                                            puntos_artistas += Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista2, jornadaSemanal);
                                        }
                                        else{
                                            Picasso.with(activity).load(R.drawable.pregunta).into(jugador2);
                                        }

                                        if(Puntuables_Activity.alineacion.artista3.idArtista > 0){
                                            Picasso.with(activity).load(Puntuables_Activity.alineacion.artista3.foto()).into(jugador3);
                                            ((TextView)rootView.findViewById(R.id.puntos_artista3)).setText(Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista3, jornadaSemanal) + " PTS");
                                            puntos_artistas += Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista3, jornadaSemanal);
                                        }
                                        else{
                                            Picasso.with(activity).load(R.drawable.pregunta).into(jugador3);
                                        }

                                        if(Puntuables_Activity.alineacion.artista4.idArtista > 0){
                                            Picasso.with(activity).load(Puntuables_Activity.alineacion.artista4.foto()).into(jugador4);
                                            ((TextView)rootView.findViewById(R.id.puntos_artista4)).setText(Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista4, jornadaSemanal) + " PTS");
                                            puntos_artistas += Artistas.PuntuacionArtista(Puntuables_Activity.alineacion.artista4, jornadaSemanal);
                                        }
                                        else{
                                            Picasso.with(activity).load(R.drawable.pregunta).into(jugador4);
                                        }


                                        ((TextView)rootView.findViewById(R.id.puntos_artistas)).setTypeface(Fuentes.hardcore_poster);
                                        ((TextView)rootView.findViewById(R.id.puntos_artistas)).setText(puntos_artistas + " PUNTOS");


                                        ((ListView)rootView.findViewById(R.id.lista_pronosticos)).setAdapter(new AdapterBatallaPronosticoResultados(activity, fi_batallas, fi_puntuak, fi_emaitzak));
                                        ((TextView)rootView.findViewById(R.id.puntos_pronosticos)).setTypeface(Fuentes.hardcore_poster);
                                        ((TextView)rootView.findViewById(R.id.puntos_pronosticos)).setText(puntos_pronosticos + " PUNTOS");
                                    }
                                    catch (Exception e){e.printStackTrace();}
                                }
                            });
                        }
                        catch(Exception e){e.printStackTrace();}
                    }
                }).start();
            }
            catch (Exception e){e.printStackTrace();}

            }catch(Exception e){e.printStackTrace();}

            // Returned at once; the artist and forecast parts fill in later when the background
            // thread posts its results.
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called by the pager when it needs the page; the position becomes the fragment's section
         * number.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Single page: the whole result screen lives in one fragment.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty title, consistent with the hidden tab strip.
            return "";
        }
    }
}
