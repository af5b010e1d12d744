/*
 * The home screen: the FMS battles week by week, one tab per entry of Calendario.semanas, opening
 * on the current week. Tapping a battle opens Batalla_Dentro_Activity for it. It is the root of the
 * app, never finished by _Menu, and the screen that acts on the flags a notification left.
 */
package com.talrorel.fantasyfms.gui.generales.batallas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.adapter.batallas.AdapterBatallas;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Jornada;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.talrorel.fantasyfms.notificaciones.Notificaciones;

import java.util.ArrayList;

/**
 * Frames the week tabs with a toolbar, a side drawer and a bottom bar. Its static fields are
 * shared with _Menu and with the week fragments, which use the static activity to build adapters
 * and to start screens.
 */
public class Main_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The live home screen. _Menu compares the calling activity with it to keep the home open.
     */
    public static Activity activity;
    /**
     * These static fields point at the newest instance's pager and adapter, and are replaced on
     * every onCreate.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;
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
        // partly built instead of crashing.
        try {
            // Set first, because the menu helpers and the background loaders all read the static
            // field.
            activity = this;

            // Runs before any findViewById below, which needs the content view in place.
            _Menu.CargarLayoutActivity(activity);
            Colores.EstablecerTema(this);

            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // Makes the toolbar's drawer icon match the drawer's current open or closed state.
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // One tab per week of the calendar, opening on the week of the current round.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Indice is used as a page position; ViewPager clamps values outside 0..count-1 to the
            // nearest page.
            mViewPager.setCurrentItem(Calendario.Indice());
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Builds one tab per page, titled from SectionsPagerAdapter.getPageTitle.
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // The bottom bar is wired in its own try, so a failure here does not skip the
            // notification check below.
            try{
                navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
                navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // Opens the screen a notification asked for, now that the data is loaded.
            Notificaciones.ComprobarNotificaciones(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        _Menu.CreandoMenuLateral(activity);

        // Selecting the item also fires mOnNavigationItemSelectedListener, so _Menu receives the
        // battles item together with this activity each time the screen comes back.
        navigation.setSelectedItemId(R.id.action_batallas);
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
     * Lists the battles of every jornada in week slot semana off the UI thread. In the current week
     * the user's lineup artists are passed for highlighting, as in Batalla_Dentro's RestoJornada.
     */
    public static void CargarBatallas(final View rootView, final int semana){
        try {
            final ListView listview = (ListView) rootView.findViewById(R.id.listview);
            // The list is built off the UI thread, and the result is posted through the static
            // activity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ArrayList<Batalla_FMS> batallas = new ArrayList<>();
                        // Battles of every jornada of the week are merged, in the order Calendario
                        // returns them, into one list whose indices the row clicks below rely on.
                        for (Jornada jornada : Calendario.Jornadas(semana)) {
                            batallas.addAll(jornada.batallas);
                        }

                        ArrayList<Artista> lista_artistas = new ArrayList<>();
                        // Only the first battle's date is tested: if it falls within the current
                        // weekly round, the whole week counts as current. An empty week skips the
                        // test and gets no highlighted artists.
                        if (batallas.size() > 0 && FuncionesAuxiliares.ConseguirJornada().DataEntreFechas(batallas.get(0).jornada.fecha)) {
                            lista_artistas.addAll(UsuarioGeneral.alineacionElegida.artistasSeleccionados());
                        }
                        final AdapterBatallas adapter = new AdapterBatallas(activity, batallas, lista_artistas);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The loading view is hidden only once the adapter is ready;
                                    // if building it throws, the catch only prints and the loading
                                    // view stays.
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listview.setAdapter(adapter);
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                // The chosen battle is handed over through a static
                                                // field before the screen starts, with position used
                                                // as an index into the merged list.
                                                Batalla_Dentro_Activity.batalla_fms = batallas.get(position);
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            } catch (Exception e){ e.printStackTrace(); }
                                        }
                                    });
                                } catch (Exception e){ e.printStackTrace(); }
                            }
                        });
                    } catch (Exception e){ e.printStackTrace(); }
                }
            }).start();
        } catch (Exception e){ e.printStackTrace(); }
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {}

        /**
         * The week index travels in the arguments Bundle, which the system keeps when it recreates
         * the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                // With FragmentPagerAdapter this runs, and the battles reload, each time a page's
                // view is rebuilt after it scrolls back into range.
                Premium.IncrementarNuevaTab();
                CargarBatallas(rootView, getArguments().getInt(ARG_SECTION_NUMBER));
            } catch (Exception e){ e.printStackTrace(); }
            return rootView;
        }
    }

    /**
     * One page per week of Calendario.semanas, titled with the week written out.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is the week slot that CargarBatallas receives.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count is read from Calendario.semanas whenever the pager asks, and is the
            // same range that setCurrentItem in onCreate targets.
            return Calendario.semanas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Calendario.FechaEscrita(Calendario.ConseguirFecha(position));
        }
    }
}
