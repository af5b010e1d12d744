/*
 * Shows the app's highlighted news as a one-page list inside the shared drawer and bottom-menu
 * layout. onCreate sets up the theme, ad checks, toolbar, side drawer and bottom menu, then
 * attaches a pager with a single fragment. That fragment fetches the list on a background thread
 * and posts the result back through the static activity field. Tapping a row passes that
 * notification and the activity to Novedades.AbrirNotificacion.
 */
package com.talrorel.fantasyfms.gui.generales.novedades;

import android.app.Activity;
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
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms.businessLogic.Novedades;
import com.talrorel.fantasyfms.gui.generales._Menu;

import java.util.ArrayList;

/**
 * Lista de las novedades de la aplicacion (Novedades.NotificacionesDestacas); al pulsar una se abre
 * con sus comentarios.
 */
public class Novedades_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set first thing in onCreate. The bottom-menu listener and the fragment's worker thread read
     * it, so they use the most recently created instance.
     */
    public static Activity activity;
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;
    /**
     * Kept as a field so onResume can re-select the news item each time the screen returns.
     */
    static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            activity = this;
            // Called before every findViewById below, which expect the toolbar, drawer, container,
            // tabs and bottom navigation views to be in this activity's content.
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
            // The toggle links the toolbar's menu button to the drawer, and syncState makes the
            // icon match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            //Una sola vista: sin pestañas
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // The shared layout has a tab strip. It is hidden because the pager has only one page.
            findViewById(R.id.tabs).setVisibility(View.GONE);

            //Menu inferior
            navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Bottom-menu taps go to the shared handler with the static activity.
                    return _Menu.AccionesMenuInferior(item, activity);
                }
            });

        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public void onResume(){
        super.onResume();
        // The side menu is rebuilt on every resume, not only on creation.
        _Menu.CreandoMenuLateral(activity);

        // Marks the news entry in the bottom bar after coming back from another screen.
        navigation.setSelectedItemId(R.id.action_novedades);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. The activity is left only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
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

    /**
     * Lista de novedades, descargada en otro hilo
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
            // The view is returned at once with its loading indicator visible, and the thread
            // fills the list later.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try{
                final ListView listview = (ListView) rootView.findViewById(R.id.listview);
                new Thread(new Runnable() {
                    public void run() {
                        // The fetch runs off the UI thread. The result is final so the nested
                        // runnables can capture it.
                        final ArrayList<Novedades.Notificacion> notificaciones = Novedades.NotificacionesDestacas();
                        // Views may only be touched on the UI thread, so the result is posted back
                        // through the static activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hides the loading indicator only once the data has arrived.
                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                listview.setAdapter(new Novedades.Adapter_Notificacion(activity, notificaciones));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // position indexes the same list passed to the adapter, so
                                        // the tapped row maps straight to its notification.
                                        Novedades.AbrirNotificacion(notificaciones.get(position), activity);
                                    }
                                });
                            }
                        });
                    }
                }).start();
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
            // position is always 0 because getCount returns 1.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is empty because the tab strip is hidden.
            return "";
        }
    }
}
