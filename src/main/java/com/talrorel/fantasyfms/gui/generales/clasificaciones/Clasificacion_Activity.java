/*
 * Shows user rankings for the current season, either as one overall table filtered by competition
 * or as one table per played week. It switches between the two modes by restarting the activity.
 * The activity hosts a one-page pager whose fragment reads the static flag general and builds a
 * nested pager: one page for the overall table, or one tab per entry of jornadaSemanals. Each
 * table page loads its rows on a background thread through Clasificacion, then posts to the UI
 * thread to fill the ListView and wire a nick filter and a jump-to-position button. The nested
 * static classes share state only through the outer class's static fields, so onCreate must set
 * activity and temporada before any page is built.
 */
package com.talrorel.fantasyfms.gui.generales.clasificaciones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms.adapter.AdapterSpinnerFMScompeticionBreve;
import com.talrorel.fantasyfms.adapter.clasificaciones.AdapterClasificacionUsuario;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.domain.FMS_Competicion;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.domain.Usuario_Clasificacion;
import com.talrorel.fantasyfms.gui.generales._Menu;

import java.util.ArrayList;

/**
 * Handles side drawer selections itself, while bottom bar taps go through a separate listener
 * field. The nested static fragments and adapters have no reference to an activity instance and
 * reach everything through the static fields below.
 */
public class Clasificacion_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Set in onCreate to the most recently created instance. Every static loader and fragment uses
     * it to post to the UI thread, start activities and build adapters.
     */
    public static Activity activity;

    /**
     * Outer one-page adapter. The two fields below back the nested pager, and each fragment build
     * creates only the one for the current mode.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static SectionsPagerAdapterClasificacionGeneral mSectionsPagerAdapter1;
    public static SectionsPagerAdapterClasificacionSemanal mSectionsPagerAdapter2;

    /**
     * Outer pager from the activity layout. mViewPager2 is the nested pager inside
     * PlaceholderFragment's layout.
     */
    public static ViewPager mViewPager;
    public static ViewPager mViewPager2;

    /**
     * Mode flag read by PlaceholderFragment: true shows the overall table, false shows the weekly
     * tabs. Because it is static, it survives the finish-and-restart that the mode buttons
     * perform, which is how the new instance knows which mode to show.
     */
    public static boolean general = true;

    /**
     * Competition filter read by the overall loader. A default-constructed value is the first
     * spinner entry, and the overall fragment restores it each time it builds its view.
     */
    public static FMS_Competicion fms_competicion = new FMS_Competicion();

    /**
     * onResume uses this without a null check, so it relies on onCreate having found the bottom
     * bar.
     */
    static BottomNavigationView navigation;

    /**
     * Played weeks of the season, replaced when the weekly view is built. Index 0 is treated as
     * the highest week number, since titles and jornadaNumero use size minus index.
     */
    public static ArrayList<JornadaSemanal> jornadaSemanals = new ArrayList<>();

    /**
     * Copied from DataAccess_ComprobarVersion.temporada in onCreate and passed to every season
     * query in this class.
     */
    public static int temporada;



    /**
     * Bottom bar taps are delegated to _Menu with the static activity as context, not with this
     * listener's enclosing instance.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            return _Menu.AccionesMenuInferior(item, activity);
        }
    };


    /**
     * Any exception during setup is printed and leaves the screen partly built instead of crashing
     * the app.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // Must run first, because the menu helper, the fragments and the loaders all read this
            // static field.
            activity = this;

            // No setContentView appears in this class, so the view lookups below rely on this call
            // having installed the layout.
            _Menu.CargarLayoutActivity(activity);

            //Colores
            Colores.EstablecerTema(this);


            // Premium checks run on every creation of this screen, before the toolbar and pager
            // are set up.
            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();

            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            // Assigned before the pager adapter is attached, so any page built afterwards queries
            // the right season.
            temporada = DataAccess_ComprobarVersion.temporada;

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Links the drawer to the toolbar button. syncState then aligns the button icon with
            // the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // The outer pager always has exactly one page, a PlaceholderFragment that chooses
            // between the overall and the weekly view.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            TabLayout tabLayout = findViewById(R.id.tabs);
            // The outer tab strip is hidden because its pager has a single page. Weekly tabs
            // belong to the TabLayout inside PlaceholderFragment's own layout.
            tabLayout.setVisibility(View.GONE);


            // Has its own try, so a failure wiring the bottom bar is printed separately from the
            // rest of the setup.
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
        // Rebuilds the side menu on every resume. It then marks the ranking item in the bottom bar
        // so the selection matches this screen after returning from another one.
        _Menu.CreandoMenuLateral(this);

        navigation.setSelectedItemId(R.id.action_clasificacion);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is already closed does it leave
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling, and whether the item counts as handled, is left entirely to _Menu.
        return _Menu.AccionesMenuLateral(item, this);
    }

    /**
     * Loads the overall ranking for temporada and the current fms_competicion into rootView's
     * list. recargar is passed to Clasificacion.ClasificacionGeneral and is true only from
     * pull-to-refresh. The query and adapter construction run on a new thread, and every view
     * change is posted back with runOnUiThread. The outer try does not cover exceptions thrown
     * inside those threads.
     */
    public static void CargarInterfaz_ClasificacionGeneral(final View rootView, boolean recargar){
        try {
            final ListView lv = (ListView) rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
            final ImageView bajar_posicion = (ImageView) rootView.findViewById(R.id.bajar_posicion);

            // One-element list used as a mutable flag, because the anonymous listeners can only
            // capture effectively final locals. It starts false and, once the jump button is
            // pressed, stays true for every later filter in this load.
            final ArrayList<Boolean> bajar_posicion_boolean = new ArrayList<Boolean>();
            bajar_posicion_boolean.add(false);
            new Thread(new Runnable() {
                public void run() {
                    // Runs off the UI thread. usuarios is the full, unfiltered result that every
                    // later filter reads from.
                    final ArrayList<Usuario_Clasificacion> usuarios = Clasificacion.ClasificacionGeneral(temporada, fms_competicion, recargar);
                    final AdapterClasificacionUsuario adapter = new AdapterClasificacionUsuario(activity, temporada, usuarios, fms_competicion);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the loading view and ends any pull-to-refresh animation now
                            // that data is ready.
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Rows in the overall table do nothing when tapped.
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
                            });

                            // The jump button is shown only after the first data has arrived.
                            bajar_posicion.setVisibility(View.VISIBLE);
                            bajar_posicion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sets the flag and clears the search box. Clearing fires
                                    // onTextChanged with an empty query, and that result is then
                                    // scrolled to the index from Clasificacion.PosicionLista.
                                    bajar_posicion_boolean.set(0, true);
                                    ((EditText)rootView.findViewById(R.id.input_nick)).setText("");
                                }
                            });

                            // Each load's watcher replaces the previous load's, which would filter its older list.
                            ((EditText)rootView.findViewById(R.id.input_nick)).removeTextChangedListener((TextWatcher) rootView.findViewById(R.id.input_nick).getTag());
                            rootView.findViewById(R.id.input_nick).setTag(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                                @Override
                                public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                                    // The query is lower-cased before filtering. Each keystroke
                                    // starts its own background filter and shows the loading view
                                    // until that filter is applied.
                                    final String parteNick = charSequence.toString().toLowerCase();
                                    rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            // Always filters the original usuarios, not the
                                            // previous result, so deleting characters widens the
                                            // list again.
                                            final ArrayList<Usuario_Clasificacion> usuarios_filtrados = Clasificacion.FiltrarUsuario(usuarios, parteNick);
                                            final AdapterClasificacionUsuario adapter_filtrado = new AdapterClasificacionUsuario(activity, temporada, usuarios_filtrados, fms_competicion);

                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // When keystrokes overlap, only the result for the
                                                    // text now in the box replaces the adapter.
                                                    if(!parteNick.equals(((EditText)rootView.findViewById(R.id.input_nick)).getText().toString().toLowerCase())) return;
                                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                                    lv.setAdapter(adapter_filtrado);
                                                    // Scrolls only after the jump button has been used
                                                    // at least once in this load.
                                                    if(bajar_posicion_boolean.get(0)){
                                                        lv.setSelection(Clasificacion.PosicionLista(usuarios_filtrados));
                                                    }
                                                }
                                            });

                                        }
                                    }).start();
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });
                            ((EditText)rootView.findViewById(R.id.input_nick)).addTextChangedListener((TextWatcher) rootView.findViewById(R.id.input_nick).getTag());
                        }
                    });
                }
            }).start();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Loads the ranking of the week at jornadaSemanals index into rootView. It wires the same
     * filter and jump button as the overall table, and row taps open PuntosObtenidos_Activity.
     * Unlike the overall loader, each stage has its own try, so errors inside the threads are
     * printed too.
     */
    public static void CargarInterfaz_ClasificacionSemanal(final View rootView, final int index, boolean recargar){
        try{
            final ListView lv = (ListView) rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
            // Created outside the thread so the row click listener can index the loaded rows. It
            // is cleared and refilled on each load.
            final ArrayList<Usuario_Clasificacion> usuarios = new ArrayList<>();
            // Read on the calling thread, so index must be a valid position in jornadaSemanals.
            // The fragment calls this only when that list is non-empty.
            final JornadaSemanal jornadaSemanal = jornadaSemanals.get(index);
            final ImageView bajar_posicion = (ImageView) rootView.findViewById(R.id.bajar_posicion);

            final ArrayList<Boolean> bajar_posicion_boolean = new ArrayList<Boolean>();
            bajar_posicion_boolean.add(false);
            new Thread(new Runnable() {
                public void run() {
                    try{
                        usuarios.clear();
                        usuarios.addAll(Clasificacion.ClasificacionJornada(jornadaSemanal, recargar));
                        // The weekly adapter takes the rows and the week, without season or
                        // competition.
                        final AdapterClasificacionUsuario adapter = new AdapterClasificacionUsuario(activity, usuarios, jornadaSemanal);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    lv.setAdapter(adapter);

                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                // Hands data to the next screen through its static
                                                // fields, which must be set before startActivity.
                                                // The week number is size minus index: with 10
                                                // weeks, tab 0 becomes week 10 and tab 9 becomes
                                                // week 1.
                                                PuntosObtenidos_Activity.jornadaNumero = jornadaSemanals.size() - index;
                                                PuntosObtenidos_Activity.jornadaSemanal = jornadaSemanal;
                                                // position maps straight into usuarios because this
                                                // adapter shows the unfiltered list.
                                                PuntosObtenidos_Activity.usuario = usuarios.get(position);
                                                activity.startActivity(new Intent(activity, PuntosObtenidos_Activity.class));
                                            }catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                    });

                                    bajar_posicion.setVisibility(View.VISIBLE);
                                    bajar_posicion.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                bajar_posicion_boolean.set(0, true);
                                                ((EditText)rootView.findViewById(R.id.input_nick)).setText("");
                                            }catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                    });

                                    ((EditText)rootView.findViewById(R.id.input_nick)).removeTextChangedListener((TextWatcher) rootView.findViewById(R.id.input_nick).getTag());
                                    rootView.findViewById(R.id.input_nick).setTag(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                                        @Override
                                        public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                                            try{
                                                final String parteNick = charSequence.toString().toLowerCase();
                                                rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        try{
                                                            // Filters the full week list with the lower-cased
                                                            // query, never a previous filter result.
                                                            final ArrayList<Usuario_Clasificacion> usuarios_filtrados = Clasificacion.FiltrarUsuario(usuarios, parteNick);
                                                            final AdapterClasificacionUsuario adapter_filtrado = new AdapterClasificacionUsuario(activity, usuarios_filtrados, jornadaSemanal);

                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try{
                                                                        if(!parteNick.equals(((EditText)rootView.findViewById(R.id.input_nick)).getText().toString().toLowerCase())) return;
                                                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                                                        lv.setAdapter(adapter_filtrado);

                                                                        // The click listener is replaced together with the
                                                                        // adapter so a tapped position indexes the filtered
                                                                        // list. For example, if a filter leaves 3 rows,
                                                                        // tapping the last one reads
                                                                        // usuarios_filtrados.get(2), not the third overall
                                                                        // row.
                                                                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                            @Override
                                                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                                try {
                                                                                    PuntosObtenidos_Activity.jornadaNumero = jornadaSemanals.size() - index;
                                                                                    PuntosObtenidos_Activity.jornadaSemanal = jornadaSemanal;
                                                                                    PuntosObtenidos_Activity.usuario = usuarios_filtrados.get(position);
                                                                                    activity.startActivity(new Intent(activity, PuntosObtenidos_Activity.class));
                                                                                }catch (Exception ex){
                                                                                    ex.printStackTrace();
                                                                                }
                                                                            }
                                                                        });

                                                                        // Jumps only once the button has been pressed, just
                                                                        // as in the overall table.
                                                                        if(bajar_posicion_boolean.get(0)){
                                                                            lv.setSelection(Clasificacion.PosicionLista(usuarios_filtrados));
                                                                        }
                                                                    }catch (Exception ex){
                                                                        ex.printStackTrace();
                                                                    }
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

                                        @Override
                                        public void afterTextChanged(Editable editable) {}
                                    });
                                    ((EditText)rootView.findViewById(R.id.input_nick)).addTextChangedListener((TextWatcher) rootView.findViewById(R.id.input_nick).getTag());
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the options menu that offers rankings from other seasons.
        getMenuInflater().inflate(R.menu.menu_clasificacion, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try{
            int id = item.getItemId();

            // Opening another season's ranking finishes this screen after starting the new one, so
            // Back does not return here.
            if (id == R.id.action_clasificacion_antigua) {
                startActivity(new Intent(this, Clasificacion_OtraTemporada_Activity.class));
                finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }catch (Exception ex){
            ex.printStackTrace();
            // After a failure the item is reported as not handled.
            return false;
        }
    }

    /**
     * Provides one page per played week. It reads jornadaSemanals each time the pager asks for the
     * count or a title.
     */
    public static class SectionsPagerAdapterClasificacionSemanal extends FragmentPagerAdapter{

        public SectionsPagerAdapterClasificacionSemanal(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentClasificacionSemanal.newInstance(position);
        }

        @Override
        public int getCount() {
            // An empty list still yields one page, so the pager shows the no-week layout instead
            // of staying blank.
            if(jornadaSemanals.size() == 0){
                return 1;
            }
            return jornadaSemanals.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(jornadaSemanals.size() == 0){
                return "";
            }
            // Titles count down. With 4 weeks, position 0 is J4 and position 3 is J1, each
            // followed by that week's written date.
            return "J" + (jornadaSemanals.size() - position)+" " + jornadaSemanals.get(position).FechaEscrita();

        }
    }

    /**
     * Shows one week's ranking. It looks up its week from jornadaSemanals by the position stored
     * in its arguments.
     */
    public static class PlaceholderFragmentClasificacionSemanal extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentClasificacionSemanal() {}

        /**
         * Stores the page position in the arguments bundle, which the fragment manager keeps when
         * it recreates the fragment.
         */
        public static PlaceholderFragmentClasificacionSemanal newInstance(int sectionNumber) {
            PlaceholderFragmentClasificacionSemanal fragment = new PlaceholderFragmentClasificacionSemanal();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Matches the adapter's single page for an empty list. No loader runs in this case.
            if(jornadaSemanals.size() == 0){
                return inflater.inflate(R.layout.clasificacion_ninguna_jornada, container, false);
            }
            final int index = getArguments().getInt(ARG_SECTION_NUMBER);
            final View rootView = inflater.inflate(R.layout.clasificacion_buscador_semanal, container, false);

            // Fonts are applied in their own try, so a missing label does not stop the loader
            // below from starting.
            try{
                TextView nick_usuario = (TextView) rootView.findViewById(R.id.nick_usuario);
                nick_usuario.setTypeface(Fuentes.michelangelo);

                TextView puntuak = (TextView) rootView.findViewById(R.id.puntuak);
                puntuak.setTypeface(Fuentes.hardcore_poster);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            try{
                TextInputLayout input_nick_layout = (TextInputLayout) rootView.findViewById(R.id.input_nick_layout);
                input_nick_layout.setTypeface(Fuentes.nba_font);

                EditText input_nick = (EditText) rootView.findViewById(R.id.input_nick);
                input_nick.setTypeface(Fuentes.nba_font);

                SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
                // Pull-to-refresh reloads with recargar true, while the initial load passes false.
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        CargarInterfaz_ClasificacionSemanal(rootView, index, true);
                    }
                });

                CargarInterfaz_ClasificacionSemanal(rootView, index, false);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            return rootView;
        }
    }

    /**
     * The overall view has a single page with no title.
     */
    public static class SectionsPagerAdapterClasificacionGeneral  extends FragmentPagerAdapter {

        public SectionsPagerAdapterClasificacionGeneral(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentClasificacionGeneral.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Shows the overall ranking with a competition spinner above it.
     */
    public static class PlaceholderFragmentClasificacionGeneral extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentClasificacionGeneral() {}

        public static PlaceholderFragmentClasificacionGeneral newInstance(int sectionNumber) {
            PlaceholderFragmentClasificacionGeneral fragment = new PlaceholderFragmentClasificacionGeneral();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.clasificacion_buscador_general, container, false);

            try{
                TextView nick_usuario = (TextView) rootView.findViewById(R.id.nick_usuario);
                nick_usuario.setTypeface(Fuentes.michelangelo);

                TextView puntuak = (TextView) rootView.findViewById(R.id.puntuak);
                puntuak.setTypeface(Fuentes.hardcore_poster);

                TextView liga_escrito = (TextView) rootView.findViewById(R.id.liga_escrito);
                liga_escrito.setTypeface(Fuentes.hardcore_poster);

                TextInputLayout input_nick_layout = (TextInputLayout) rootView.findViewById(R.id.input_nick_layout);
                input_nick_layout.setTypeface(Fuentes.nba_font);

                EditText input_nick = (EditText) rootView.findViewById(R.id.input_nick);
                input_nick.setTypeface(Fuentes.nba_font);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            try{
                // The first spinner entry is a default FMS_Competicion, followed by the active
                // competitions from FMS. A spinner position maps directly to an index in this
                // list.
                ArrayList<FMS_Competicion> fms_competiciones = new ArrayList<>();
                fms_competiciones.add(new FMS_Competicion());
                fms_competiciones.addAll(FMS.CompeticionesFMSactivasClasificacion());
                Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);

                final AdapterSpinnerFMScompeticionBreve adapterSpinnerFMScompeticionBreve = new AdapterSpinnerFMScompeticionBreve(activity, fms_competiciones);
                spinner.setAdapter(adapterSpinnerFMScompeticionBreve);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the choice in the shared static field that the loader reads, then
                        // reloads without forcing a refresh.
                        fms_competicion = fms_competiciones.get(position);
                        CargarInterfaz_ClasificacionGeneral(rootView, false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });

                SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        CargarInterfaz_ClasificacionGeneral(rootView, true);
                    }
                });

                // Resets the competition to the default first entry every time this view is built,
                // so a previous choice does not carry over.
                fms_competicion = new FMS_Competicion();

                // The initial load is the spinner's own first selection (made once it is laid
                // out); a second load here could land after the user's first filter or jump.

            }catch (Exception ex){
                ex.printStackTrace();
            }

            return rootView;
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

        public PlaceholderFragment() {}

        /**
         * Returns a new instance of this fragment for the given section
         * number.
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
            // Builds the mode switch and a nested pager for the mode held in general.
            View rootView = inflater.inflate(R.layout.clasificacion, container, false);

            try {
                Button button_general = (Button) rootView.findViewById(R.id.button_general);
                Button button_semanal = (Button) rootView.findViewById(R.id.button_semanal);
                // The button for the active mode is disabled, so only the other mode can be
                // pressed.
                button_general.setEnabled(!general);
                button_general.setTypeface(Fuentes.hardcore_poster);
                button_semanal.setEnabled(general);
                button_semanal.setTypeface(Fuentes.hardcore_poster);

                button_general.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching flips the static flag and restarts the activity. The new
                        // instance reads the flag when it builds this fragment again.
                        if(!general){
                            general = true;
                            startActivity(new Intent(activity, activity.getClass()));
                            activity.finish();
                        }
                    }
                });

                button_semanal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(general){
                            general = false;
                            startActivity(new Intent(activity, activity.getClass()));
                            activity.finish();
                        }
                    }
                });

                // The button for the active mode is also given a fixed text colour.
                if(general){
                    button_general.setTextColor(Color.parseColor("#737373"));
                }else{
                    button_semanal.setTextColor(Color.parseColor("#737373"));
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }


            try {
                mViewPager2 = (ViewPager) rootView.findViewById(R.id.container);
                TabLayout tabLayout = rootView.findViewById(R.id.tabs);

                if(general){
                    // The nested adapters use the child fragment manager because their pages live
                    // inside this fragment.
                    mSectionsPagerAdapter1 = new SectionsPagerAdapterClasificacionGeneral(getChildFragmentManager());
                    mViewPager2.setAdapter(mSectionsPagerAdapter1);

                    // The overall view has one page, so the tab strip and its separator are
                    // hidden.
                    tabLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.sep).setVisibility(View.GONE);
                }else{
                    // Called synchronously while the view is built, before the weekly adapter and
                    // its pages read jornadaSemanals.
                    jornadaSemanals = Clasificacion.JornadasDisputadas(temporada);
                    mSectionsPagerAdapter2 = new SectionsPagerAdapterClasificacionSemanal(getChildFragmentManager());
                    mViewPager2.setAdapter(mSectionsPagerAdapter2);

                    // Scrollable mode lets a long run of week tabs fit in the strip.
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // With no weeks there are no titles to show, so the strip is hidden and the
                    // single no-week page appears alone.
                    if(jornadaSemanals.size() == 0){
                        tabLayout.setVisibility(View.GONE);
                    }else{
                        // Tab labels come from the weekly adapter's getPageTitle.
                        tabLayout.setupWithViewPager(mViewPager2);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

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

        @Override
        public Fragment getItem(int position) {
            // Every position maps to a new PlaceholderFragment. Since getCount is one, only
            // position 0 is ever requested.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }



}
