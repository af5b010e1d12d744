package com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad;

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

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.adapter.AdapterUsuariosComunidad;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.gui.generales._Menu;

/**
 * Activity that lists the members of the community held in ComunidadMain_Activity.comunidad, shown
 * as a single page inside a ViewPager with the tabs and bottom navigation hidden.
 */
public class ComunidadUsuarios_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static so the nested fragment can build its adapter with this context; it points at the most
     * recently created instance.
     */
    public static Activity activity;
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;

    /**
     * Metodo inicial de la activity
     * @param savedInstanceState Bundle para coger informacion persistente
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Set before anything else in the try block so that the helper calls below and the
            // fragment see this instance.
            activity = this;
            // The layout has to be loaded before any findViewById below, otherwise every lookup
            // returns null and the try block ends early.
            _Menu.CargarLayoutActivity (this);

            Colores.EstablecerTema(this);

            //Comprobar publicidad
            Premium.comprobarMostrarAnuncio(this, false);
            // Counts this screen as a new activity opening for the Premium checks.
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());


            //Barra con el titulo de la activity
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The toolbar must be the support action bar before the drawer toggle is attached to
            // it.
            setSupportActionBar(toolbar);

            //Menu lateral
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // Syncs the toggle icon with the drawer's current open or closed state.
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            //Tabs de las distintas pestañas que se visualizan
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            //Ocultar las pestañas, solo hay una vista
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Tabs are hidden because getCount always returns a single page.
            tabLayout.setVisibility(View.GONE);

            //Como es tan solo una vista, hacer que la barra de navegacion inferior desaparezca
            View bottomNavigation = findViewById(R.id.bottom_navigation_view);
            bottomNavigation.setVisibility(View.GONE);

        }catch (Exception ex){ex.printStackTrace();}
    }

    //region Menu superior

    //MENU LATERAL
    /**
     * Comprobaciones si se quiere cerrar el menu y ver si se ha de cerrar la activity
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a closed drawer lets the activity finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Acciones del menu lateral que se ha pulsado
     * @param item Item que contiene los datos de la opcion seleccionada
     * @return Resultado de las acciones del menu lateral
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return _Menu.AccionesMenuLateral(item, this);
    }

    //endregion

    @Override
    public void onResume(){
        // The side menu is rebuilt on every resume, not only on creation.
        super.onResume();
        //Crear el menu lateral
        _Menu.CreandoMenuLateral(this);
    }

    /**
     * Subclase que visualiza todos los miembros de la Comunidad
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {

        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try{
                // The section number is read but not used, since there is only one page.
                getArguments().getInt(ARG_SECTION_NUMBER);

                //Objetos graficos
                ListView listview = (ListView) rootView.findViewById(R.id.listview);
                View loading = rootView.findViewById(R.id.loading);

                //Que no tape nada lo de cargando
                loading.setVisibility(View.GONE);

                //Objeto para visualizar sus usuarios (cogidos desde el Main)
                Comunidad_Comunidades.Comunidad c = ComunidadMain_Activity.comunidad;
                // Only the community admin gets the admin view of the member list; this compares
                // ids with ==, so idUsuario must be a primitive.
                boolean admin = (c.admin.idUsuario == UsuarioGeneral.idUsuario);
                // If ComunidadMain_Activity.comunidad is null, the catch leaves the list empty and
                // the inflated view is still returned.
                listview.setAdapter(new AdapterUsuariosComunidad(activity, c.usuarios, admin));

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    }
                });

            }catch (Exception ex){ex.printStackTrace();}
            // Returned even when setup fails, so the pager always receives a view.
            return rootView;
        }
    }

    /**
     * Subclase que permite abrir el Fragment deseado
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position);
        }
        @Override
        public int getCount() {
            // Show 1 total page.
            return 1;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
