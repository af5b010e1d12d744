/*
 * Shows, one scrollable tab per match day (jornada) of the current season, what users chose for
 * that match day. onCreate fills the shared jornadaSemanals list and hands it to
 * SectionsPagerAdapterJornadas, which makes a PlaceholderFragmentJornadas for each entry. That
 * fragment runs Comunidad_Elecciones.Calcular on a background thread, then installs a nested
 * SectionsPagerAdapter whose four PlaceholderFragment tabs each load one list on their own thread.
 * The static fields are the state these static nested classes share, and _Menu sets general before
 * starting the screen. The side drawer and back handling are delegated to _Menu.
 */
package com.talrorel.fantasyfms.gui.generales;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Elecciones;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadMain_Activity;

import java.util.ArrayList;

public class EleccionesComunidad_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate. The static nested fragments use it as the adapter context and to post
     * results back to the UI thread with runOnUiThread.
     */
    public static Activity activity;
    /**
     * Read by PlaceholderFragmentJornadas. When true, the calculation gets a freshly built
     * Comunidad; when false, it uses ComunidadMain_Activity.comunidad. _Menu sets it to true
     * before opening this screen from the side menu.
     */
    public static boolean general = true;
    /**
     * Refilled on every onCreate. The outer pager takes its tab count and titles from it, and each
     * jornada fragment reads its entry by tab position.
     */
    public static ArrayList<JornadaSemanal> jornadaSemanals = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        try{
            activity = this;

            // Chooses the logged-in or logged-out layout. It has to come first because every
            // findViewById below searches the layout it sets.
            _Menu.CargarLayoutActivity( this );

            Colores.EstablecerTema(this);

            Premium.comprobarMostrarAnuncio(this,false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(this,getSupportFragmentManager());

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            //region JORNADA DISPUTANDOSE
            Comunidad_Elecciones.EleccionesArray.clear();
            //endregion

            jornadaSemanals.clear();
            // The clear just above keeps a re-created activity from appending a second copy of the
            // season's match days to the static list.
            jornadaSemanals.addAll(Comunidad_Elecciones.Jornadas(DataAccess_ComprobarVersion.temporada));

            // One outer tab per entry of jornadaSemanals. Each tab builds its own inner four-tab
            // pager.
            SectionsPagerAdapterJornadas adapter = new SectionsPagerAdapterJornadas(getSupportFragmentManager());
            ViewPager viewPager = findViewById(R.id.container);
            viewPager.setAdapter(adapter);
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // Scrollable mode keeps tabs readable as the number of match days grows.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // Hiding the bottom bar is wrapped on its own, so a layout without that view only logs
            // the error.
            try{
                View bottomNavigationView = findViewById(R.id.bottom_navigation_view);
                bottomNavigationView.setVisibility(View.GONE);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }catch( Exception ex ){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Menu handling is shared with the other screens through _Menu, which may finish this
        // activity.
        return _Menu.AccionesMenuLateral(item, EleccionesComunidad_Activity.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the drawer items on every resume. If no artist data is loaded, this can send
        // the user to the loading screen.
        _Menu.CreandoMenuLateral(activity);
    }

    /**
     * One inner tab for one match day. Its arguments carry the tab position (0 to 3) and the match
     * day id, and the match day is looked up again by that id when the view is built.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance( int sectionNumber, int idJornada ){
            PlaceholderFragment fragment = new PlaceholderFragment();

            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putInt("idJornada",idJornada);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            try{
                int index = getArguments().getInt(ARG_SECTION_NUMBER);

                JornadaSemanal jornadaSemanal = FuncionesAuxiliares.ConseguirJornada( getArguments().getInt("idJornada") );

                // Position 0 shows battle predictions through a battle adapter. Positions 1 to 3
                // share the artist adapter path below.
                if(index == 0){
                    final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                    final ListView lv = rootView.findViewById(R.id.listview);

                    // The list data is built off the UI thread. Only the adapter assignment and
                    // hiding the loading view are posted back to it, because views may only be
                    // touched there.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run(){
                            try{
                                final Comunidad_Elecciones.AdapterBatalla_EleccionesComunidad adapter = new Comunidad_Elecciones.AdapterBatalla_EleccionesComunidad(activity, Comunidad_Elecciones.eleccionesBatallas(jornadaSemanal));

                                activity.runOnUiThread(new Runnable() {
                                    public void run(){
                                        try{
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            lv.setAdapter(adapter);
                                        }catch(Exception ex){ex.printStackTrace();}
                                    }
                                });
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                    thread.start();

                    return rootView;
                }

                final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                final ListView lv = rootView.findViewById(R.id.listview);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run(){
                        try{
                            ArrayList<Comunidad_Elecciones.EleccionArtista> elecciones = new ArrayList<>();
                            // 1 is the chosen artists, 2 the captain choices and 3 the rival
                            // choices. Any other position reaches the adapter with an empty list,
                            // but getCount only creates 0 to 3.
                            if(index == 1){
                                elecciones.addAll(Comunidad_Elecciones.eleccionesNormales(jornadaSemanal));
                            }
                            if(index == 2){
                                elecciones.addAll(Comunidad_Elecciones.eleccionesCapitan(jornadaSemanal));
                            }
                            if(index == 3){
                                elecciones.addAll(Comunidad_Elecciones.eleccionesRival(jornadaSemanal));
                            }
                            final Comunidad_Elecciones.AdapterArtistasElecciones adapterArtistas = new Comunidad_Elecciones.AdapterArtistasElecciones(EleccionesComunidad_Activity.activity, elecciones, jornadaSemanal);

                            activity.runOnUiThread(new Runnable() {
                                public void run(){
                                    try{
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        lv.setAdapter(adapterArtistas);
                                    }catch(Exception ex){ex.printStackTrace();}
                                }
                            });
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                thread.start();

                return rootView;
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // Reached only after an exception above: a bare list layout is returned with no
            // adapter and with its loading view still showing.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * Fixed four-tab pager for one match day. The jornada passed in only supplies the id forwarded
     * to each PlaceholderFragment.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        private JornadaSemanal jornadaSemanal = new JornadaSemanal();
        public SectionsPagerAdapter(FragmentManager fm, JornadaSemanal j) {
            super(fm);
            jornadaSemanal = j;
        }

        @Override
        public Fragment getItem(int position){
            return PlaceholderFragment.newInstance(position, jornadaSemanal.idJornada);
        }

        @Override
        public CharSequence getPageTitle(int position){
            if(position == 0){
                return "PRONOSTICOS";
            }
            if(position == 1){
                return "MCs ELEGIDOS";
            }
            if(position == 2){
                return "CAPITAN";
            }
            if(position == 3){
                return "RIVAL";
            }
            // Positions outside 0 to 3 get an empty title.
            return "";
        }

        @Override
        public int getCount(){
            return 4; //Batallas + Artistas + Capitan + Rival
        }
    }

    /**
     * Outer tab for one match day. The section number is its index into jornadaSemanals.
     */
    public static class PlaceholderFragmentJornadas extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragmentJornadas() {
        }
        public static PlaceholderFragmentJornadas newInstance(int sectionNumber) {
            PlaceholderFragmentJornadas fragment = new PlaceholderFragmentJornadas();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);

            try{
                int index = getArguments().getInt(ARG_SECTION_NUMBER);

                final JornadaSemanal jornadaSemanal = jornadaSemanals.get(index);

                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run(){
                        try{
                            Comunidad_Comunidades.Comunidad comunidad = new Comunidad_Comunidades.Comunidad();
                            // Choose between the global view and the community view, as described
                            // at the general field.
                            if(!general){
                                comunidad = ComunidadMain_Activity.comunidad;
                            }

                            // Calcular runs before the inner pager exists, so the inner tabs,
                            // which read Comunidad_Elecciones results, are only created once it
                            // has finished.
                            Comunidad_Elecciones.Calcular(jornadaSemanal, comunidad);

                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try{
                                        // A pager nested inside a fragment needs the child
                                        // fragment manager, not the activity's.
                                        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager(), jornadaSemanal);
                                        ViewPager viewPager = rootView.findViewById(R.id.container);
                                        viewPager.setAdapter(adapter);
                                        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                                        tabLayout.setupWithViewPager(viewPager);
                                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        // Opens on the "MCs ELEGIDOS" tab (position 1) instead of
                                        // the predictions tab.
                                        viewPager.setCurrentItem(1);
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                thread.start();
            }catch(Exception ex){
                ex.printStackTrace();
            }

            return rootView;
        }
    }

    /**
     * Outer pager: one PlaceholderFragmentJornadas per element of the static jornadaSemanals list.
     */
    public static class SectionsPagerAdapterJornadas extends FragmentPagerAdapter {
        // Constructor
        public SectionsPagerAdapterJornadas(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position){
            return PlaceholderFragmentJornadas.newInstance(position);
        }
        @Override
        public int getCount(){
            try{
                // Read live, so the count matches whatever onCreate last loaded.
                return jornadaSemanals.size();
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return 0;
        }
        @Override
        public CharSequence getPageTitle(int position){
            try{
                if(jornadaSemanals.size() == 0){ return ""; }
                // The number counts down from the list size. With 5 match days, position 0 is
                // titled "J5" and position 4 "J1", each followed by the date text of that match
                // day.
                return "J" + ( jornadaSemanals.size() - position) + " " + jornadaSemanals.get(position).FechaEscrita();
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return "";
        }
    }
}
