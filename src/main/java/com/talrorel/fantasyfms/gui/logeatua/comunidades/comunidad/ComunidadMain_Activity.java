/*
 * Shows one league's standings in a ViewPager, with tab 0 for the general table and one tab per
 * played week, plus a side drawer and an options menu. The static comunidad must be set before
 * this screen starts. onCreate fills jornadaSemanals first, and the pager adapter then sizes its
 * tabs from it. Each tab's fragment registers its root view in paginas and calls
 * CargarClasificacion. That call fetches the table on a new thread and hands it to the ListView on
 * the UI thread. onResume reloads every registered tab, and the menu opens the members, elections
 * or chat screens or leaves the league after a confirmation.
 */
package com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.adapter.clasificaciones.AdapterClasificacionUsuarioComunidad;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Chat;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;
import com.talrorel.fantasyfms.gui.generales.EleccionesComunidad_Activity;
import com.talrorel.fantasyfms.gui.generales._Menu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pagina de una liga: su clasificacion (pestaña GENERAL y una por jornada disputada) y, en el menu,
 * sus miembros, sus elecciones, su chat y salir de ella.
 */
public class ComunidadMain_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /** La liga que se muestra; la ponen quien abre esta pantalla, el chat y las notificaciones. */
    public static Comunidad_Comunidades.Comunidad comunidad;
    /**
     * Set in onCreate and read by CargarClasificacion to post results, so pages always post to
     * whichever instance ran onCreate last.
     */
    public static Activity activity;
    /**
     * Its size fixes the tab count (size + 1), and tab index i shows week get(i - 1).
     */
    public static ArrayList<JornadaSemanal> jornadaSemanals = new ArrayList<>();
    /** Vista de cada pestaña ya creada, para recalcularla al volver (p.ej. tras eliminar un miembro). */
    static HashMap<Integer, View> paginas = new HashMap<>();

    /**
     * All setup sits in one try that only prints the stack trace, so a failure part way, such as a
     * null comunidad at setTitle, leaves the rest of the screen unbuilt instead of closing it.
     */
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
            // Reads comunidad.nick, so the league has to be chosen before this activity is
            // started.
            getSupportActionBar().setTitle(comunidad.nick);

            //Menu lateral
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's navigation icon to the drawer, and syncState draws
            // that icon to match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            //Pestañas: GENERAL y las jornadas disputadas
            paginas.clear();
            // Must come before setAdapter, because getCount and getPageTitle read this list.
            jornadaSemanals = Clasificacion.JornadasDisputadas(DataAccess_ComprobarVersion.temporada);
            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Scrollable, since the number of tabs grows with each played week.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(mViewPager);

            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Tabs created earlier get fresh data on return, for example after a member is removed on the
     * members screen. Each reload starts its own thread.
     */
    @Override
    public void onResume(){
        super.onResume();
        _Menu.CreandoMenuLateral(activity);
        for (Integer index : paginas.keySet()) CargarClasificacion(paginas.get(index), index);
    }

    /**
     * Back closes an open drawer first and leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comunidad, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every handled item returns true, and any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_miembros) {
            startActivity(new Intent(this, ComunidadUsuarios_Activity.class));
        } else if (id == R.id.action_elecciones) {
            // The static flag is set before the screen is started, so it is already in place when
            // that screen is created.
            EleccionesComunidad_Activity.general = false;
            startActivity(new Intent(this, EleccionesComunidad_Activity.class));
        } else if (id == R.id.action_chat) {
            startActivity(new Intent(this, ComunidadChat_Activity.class));
        } else if (id == R.id.action_salir) {
            // YES runs Salir, and NO passes a null listener, so it only dismisses the dialog.
            new AlertDialog.Builder(this).setTitle("Salir de la liga").setMessage("¿Deseas salir de " + comunidad.nick + "?")
                    .setPositiveButton("SI", (d, w) -> Salir()).setNegativeButton("NO", null).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** El usuario deja la liga: sale de sus ligas, se desactivan las notificaciones de su chat y se vuelve atras. */
    void Salir(){
        // Captured so that a later change to the static comunidad cannot change which league is
        // left and cleaned up.
        final Comunidad_Comunidades.Comunidad c = comunidad;
        new Thread(() -> {
            final boolean respuesta = Comunidad_Comunidades.SalirComunidad(c, UsuarioGeneral.usuario());
            runOnUiThread(() -> {
                if (!respuesta) {
                    Toast.makeText(this, "Se ha producido un error. Prueba otra vez :/", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Goes backwards so that removing an entry does not shift the entries still to be
                // checked, and removes every entry with that id.
                for (int i = Comunidad_Comunidades.comunidades.size() - 1; i >= 0; i--)
                    if (Comunidad_Comunidades.comunidades.get(i).idComunidad == c.idComunidad) Comunidad_Comunidades.comunidades.remove(i);
                // Called only when notifications are on, because the call toggles them and would
                // otherwise switch them on.
                if (Comunidad_Chat.Notificacion_Activada_Comunidad(c.idComunidad))
                    Comunidad_Chat.Notificaciones_ActivarDesactivar_Comunidad(this, c.idComunidad);
                Toast.makeText(this, "Has salido de la liga", Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }

    /** Pestaña 0: clasificacion general de la liga; index > 0: la de la jornada jornadaSemanals[index - 1]. */
    static void CargarClasificacion(final View rootView, final int index){
        final Comunidad_Comunidades.Comunidad c = comunidad;
        final Activity a = activity;
        new Thread(() -> {
            final ArrayList<Usuario_Clasificacion> usuarios = index == 0
                    ? Clasificacion.ClasificacionGeneral(DataAccess_ComprobarVersion.temporada, c, false)
                    : Clasificacion.ClasificacionJornada(jornadaSemanals.get(index - 1), c, false);
            a.runOnUiThread(() -> {
                // Hides the page's loading view only once the data is ready.
                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                ((ListView) rootView.findViewById(R.id.listview)).setAdapter(new AdapterClasificacionUsuarioComunidad(a, usuarios));
            });
        }).start();
    }

    /**
     * One instance per tab. The tab index travels in the arguments bundle, so a fragment the
     * framework recreates still knows its tab.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The framework recreates fragments through this no-argument constructor, which is why the
         * index is kept in the arguments rather than in a field.
         */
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
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the ViewPager adds the view itself.
            View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try{
                int index = getArguments().getInt(ARG_SECTION_NUMBER);
                // Keyed by tab index, so a tab whose view is rebuilt replaces its old entry
                // instead of adding a second one.
                paginas.put(index, rootView);
                CargarClasificacion(rootView, index);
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
            // One more than the weeks, for the GENERAL tab at position 0.
            return jornadaSemanals.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "GENERAL";
            // Como en Clasificacion_Activity: la jornada mas reciente es la de numero mas alto
            return "J" + (jornadaSemanals.size() - position + 1) + " " + jornadaSemanals.get(position - 1).FechaEscrita();
        }
    }
}
