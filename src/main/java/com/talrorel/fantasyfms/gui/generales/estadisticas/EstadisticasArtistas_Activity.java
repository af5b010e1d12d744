/*
 * Shows the artists' statistics in three tabs: the MCs' scores and prices, with one nested tab per
 * played weekly round of the season; the FMS standings of the season's year; and the count of
 * MVPs. Each list is built on a background thread and posted back to the UI thread. The nested
 * static classes share state only through the outer class's static fields.
 */
package com.talrorel.fantasyfms.gui.generales.estadisticas;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms.adapter.clasificaciones.AdapterArtistaClasificacion;
import com.talrorel.fantasyfms.adapter.clasificaciones.AdapterArtistasPuntuaciones;
import com.talrorel.fantasyfms.businessLogic.Artistas;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.gui.generales._Menu;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Uses the same toolbar, drawer and bottom bar frame as the other main screens. The outer pager
 * has three fixed pages, and page 0 nests a second pager whose pages come from jornadaSemanals.
 */
public class EstadisticasArtistas_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate to the most recently created instance; the loaders post to it.
     */
    public static Activity activity;

    /**
     * Played weeks of the season, newest first, read again in every onCreate before the pager
     * counts its tabs.
     */
    public static ArrayList<JornadaSemanal> jornadaSemanals = new ArrayList<>();

    /**
     * onResume uses this without a null check, so it relies on onCreate having found the bottom
     * bar.
     */
    static BottomNavigationView navigation;

    /**
     * Forwards to _Menu with the static activity rather than with this instance.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            return _Menu.AccionesMenuInferior(item, activity);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup shares one try, so any failure skips the remaining steps and leaves the screen
        // partly built.
        try {
            activity = this;

            _Menu.CargarLayoutActivity(activity);
            Colores.EstablecerTema(this);

            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            // The season comes from DataAccess_ComprobarVersion.temporada. The nested pages index
            // into this list by position, so it must be filled before the pager below is set up.
            jornadaSemanals = Clasificacion.JornadasDisputadas(DataAccess_ComprobarVersion.temporada);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            // The outer pages use the activity's fragment manager; the week pager nested in page 0
            // uses the child fragment manager instead.
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);

            try{
                navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
                navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        _Menu.CreandoMenuLateral(activity);

        // Selecting the item also fires mOnNavigationItemSelectedListener, so _Menu receives the
        // statistics item together with this activity on each return.
        navigation.setSelectedItemId(R.id.action_estadisticas);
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
     * seccion 0 lists the scores of jornadaSemanal with each MC's price that week; 1 the standings
     * of every FMS league of this year (the current season), with the legend of the current season;
     * 2 the MCs by number of MVPs.
     */
    public static void CargarInterfaz(final View rootView, final int seccion, final JornadaSemanal jornadaSemanal){
        try{
            final ListView lv = (ListView) rootView.findViewById(R.id.listview);
            // Each page view starts its own thread, so the three sections, and every week tab,
            // load independently.
            new Thread(new Runnable() {
                public void run() {
                    try{
                        final BaseAdapter adapter;
                        // Only PlaceholderFragmentJornada calls section 0, and always with a real
                        // week. The outer pages 1 and 2 pass null, which their branches never
                        // read.
                        if(seccion == 0){
                            adapter = new AdapterArtistasPuntuaciones(activity, Artistas.ConseguirPuntuacionesArtista(jornadaSemanal), jornadaSemanal);
                        }else if(seccion == 1){
                            // The year comes from the device clock, not from the season number in
                            // DataAccess_ComprobarVersion.
                            adapter = new AdapterArtistaClasificacion(activity, FMS.ClasificacionGeneral(Calendar.getInstance().get(Calendar.YEAR)), true);
                        }else{
                            adapter = new AdapterArtistaClasificacion(activity, FMS.ConseguirTodosLosMVPs(), false);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The loading view is hidden only once the adapter is ready; if
                                // building it throws, nothing is posted and the loading view
                                // stays.
                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                lv.setAdapter(adapter);
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }).start();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Page 0 holds a nested pager with one tab per played week; pages 1 and 2 hold one list each.
     */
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
            // The outer page index picks the layout: page 0 gets the nested tabs, and any other
            // page gets a single list.
            int seccion = getArguments().getInt(ARG_SECTION_NUMBER);
            if(seccion != 0){
                View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                // null is passed because sections 1 and 2 take no week.
                CargarInterfaz(rootView, seccion, null);
                return rootView;
            }

            View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
            try{
                ViewPager viewPager = rootView.findViewById(R.id.container);
                // Using the child fragment manager makes the week pages belong to this fragment
                // and go away with it.
                viewPager.setAdapter(new SectionsPagerAdapterJornadas(getChildFragmentManager()));
                TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                // Tabs scroll because each played week adds one and they can outgrow the screen
                // width.
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // With no played week the single no-week page shows alone, without a tab strip.
                if(jornadaSemanals.size() == 0){
                    tabLayout.setVisibility(View.GONE);
                }else{
                    tabLayout.setupWithViewPager(viewPager);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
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
            // Three pages, one for each seccion value 0, 1 and 2 that CargarInterfaz handles.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0){
                return "PUNTOS MCs";
            }
            if(position == 1){
                return "CLASIFICACIÓN FMS";
            }
            // Any position past 1 is titled as the MVP page.
            return "MVPs";
        }
    }

    /**
     * Shows the scores of the week at its position in jornadaSemanals.
     */
    public static class PlaceholderFragmentJornada extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentJornada() {}

        public static PlaceholderFragmentJornada newInstance(int sectionNumber) {
            PlaceholderFragmentJornada fragment = new PlaceholderFragmentJornada();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty list gives the no-round layout on the single page that getCount reports,
            // and no loader runs.
            if(jornadaSemanals.size() == 0){
                return inflater.inflate(R.layout.clasificacion_ninguna_jornada, container, false);
            }
            View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            // Positions run 0..size-1, newest week first, matching the order of jornadaSemanals.
            CargarInterfaz(rootView, 0, jornadaSemanals.get(getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    public static class SectionsPagerAdapterJornadas extends FragmentPagerAdapter {

        public SectionsPagerAdapterJornadas(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentJornada.newInstance(position);
        }

        @Override
        public int getCount() {
            // At least one page is reported so the nested pager is never empty; that page shows
            // the no-round layout.
            if(jornadaSemanals.size() == 0){
                return 1;
            }
            return jornadaSemanals.size();
        }

        /**
         * With 5 played weeks, position 0 is titled J5 and position 4 is titled J1, each followed
         * by that week's written date.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if(jornadaSemanals.size() == 0){
                // The lone no-round page needs no title, since its tab strip is hidden.
                return "";
            }
            // Titles count down: position 0 is the latest week.
            return "J" + (jornadaSemanals.size() - position) + " " + jornadaSemanals.get(position).FechaEscrita();
        }
    }
}
