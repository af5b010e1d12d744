/*
 * Shows the detail screen for one battle, held in the static batalla_fms field. onCreate sets up
 * the toolbar, the side drawer and a ViewPager whose tabs are the strings in batalla_fms.Ventanas.
 * Each tab's PlaceholderFragment matches its title to one of the static builders (Video, Portada,
 * RestoJornada, CargarClasificacion, Enfrentamientos, UltimasBatallas), which fill the inflated
 * view from batalla_fms. The list builders load data on a background thread and attach the adapter
 * through runOnUiThread on the static activity. Tapping a battle in any list replaces batalla_fms,
 * starts a fresh copy of this activity and finishes the current one.
 */
package com.talrorel.fantasyfms.gui.generales.batallas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.talrorel.fantasyfms.adapter.batallas.AdapterBatallas;
import com.talrorel.fantasyfms.adapter.clasificaciones.AdapterArtistaClasificacion;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Pronostico;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity;
import com.talrorel.fantasyfms.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Hosts the battle tabs and the side navigation drawer; it implements the drawer item listener so
 * menu taps can be handed to _Menu.
 */
public class Batalla_Dentro_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to the newest instance in onCreate. Every static builder and background Runnable below
     * uses it for Picasso, startActivity, finish and runOnUiThread, so none of them work before
     * onCreate has run.
     */
    public static Activity activity;
    /**
     * Starts as an empty Batalla_FMS and is replaced before this screen is relaunched. Tabs read
     * it when they are built, so a tab created after a change shows the new battle.
     */
    public static Batalla_FMS batalla_fms = new Batalla_FMS();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and the remaining steps are skipped, so a failure
        // leaves a partly built screen instead of a crash.
        try {
            // Assigned first because the _Menu and Premium calls below receive this static
            // reference.
            activity = this;

            // Must run before the pager adapter is attached, because getCount, getPageTitle and
            // setCurrentItem below all read batalla_fms.Ventanas and batalla_fms.indice_ventana.
            batalla_fms.Ventanas();
            _Menu.CargarLayoutActivity(activity);

            Colores.EstablecerTema(this);
            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The toggle links the drawer to the toolbar's navigation icon; syncState then matches
            // the icon to whether the drawer is currently open.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            // Drawer item taps go to onNavigationItemSelected in this class.
            navigationView.setNavigationItemSelectedListener(this);

            // Create the adapter that will return a fragment for each of the
            // sections of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Called after setAdapter, because the pager has no pages before then; it opens on the
            // tab whose index is stored in batalla_fms.indice_ventana rather than on the first
            // tab.
            mViewPager.setCurrentItem(batalla_fms.indice_ventana);
            TabLayout tabLayout = findViewById(R.id.tabs);
            // The tab labels come from SectionsPagerAdapter.getPageTitle, so they are the raw
            // Ventanas strings.
            tabLayout.setupWithViewPager(mViewPager);
            // Scrollable because the number of tabs depends on the size of Ventanas and may not
            // fit the screen width.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // The bottom navigation bar in the shared layout is hidden on this screen.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
        } catch (Exception e){ e.printStackTrace(); }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The side menu is rebuilt on every resume, not only on creation, so returning to this
        // screen redraws it from current state.
        _Menu.CreandoMenuLateral(activity);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is already closed does it leave
        // the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // The whole drawer action is delegated; its boolean is returned unchanged as the "item
        // handled" result.
        return _Menu.AccionesMenuLateral(item, this);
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
         * Fragments are recreated by the framework through a public no-argument constructor, which
         * is why the section number travels in the argument Bundle instead of a constructor
         * parameter.
         */
        public PlaceholderFragment() {
            //Necessary empty constructor
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Storing the position in the arguments lets a recreated fragment still know which tab
            // it is.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Builds the view for one tab by turning its position back into a title and choosing the
         * layout and builder for that title.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            try {
                // Counts each tab view that is built, including rebuilt ones.
                Premium.IncrementarNuevaTab();
                // The position indexes the same Ventanas list the adapter used for count and
                // titles, so content and tab label match. Example: with Ventanas ["PORTADA",
                // "VIDEO"], position 1 inflates the video layout and calls Video.
                int activated_pos = getArguments().getInt(ARG_SECTION_NUMBER);
                // An index outside Ventanas throws here; the catch below then leads to the empty
                // list fallback.
                String ventana = batalla_fms.Ventanas.get(activated_pos);

                // Titles are compared exactly and case-sensitively; any title other than these six
                // falls through to the fallback layout.
                if (ventana.equals("VIDEO")) {
                    View rootView = inflater.inflate(R.layout.batallas_batalla_video, container, false);
                    Video(rootView);
                    return rootView;
                } else if (ventana.equals("PORTADA")) {
                    View rootView = inflater.inflate(R.layout.batallas_batalla_portada, container, false);
                    Portada(rootView);
                    return rootView;
                } else if (ventana.equals("RESTO DE LA JORNADA")) {
                    View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                    RestoJornada(rootView);
                    return rootView;
                } else if (ventana.equals("CLASIFICACION")) {
                    View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                    CargarClasificacion(rootView);
                    return rootView;
                } else if (ventana.equals("ENFRENTAMIENTOS")) {
                    View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                    Enfrentamientos(rootView);
                    return rootView;
                } else if (ventana.equals("ULTIMAS BATALLAS")) {
                    // This tab inflates a layout that holds its own ViewPager and tabs, filled by
                    // UltimasBatallas with the child fragment manager.
                    View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
                    UltimasBatallas(rootView, getChildFragmentManager());
                    return rootView;
                }
            } catch (Exception e){ e.printStackTrace(); }

            // Returned when no title matched or an exception was thrown, so the pager always
            // receives a view.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * Fills the video tab: the winner on the left, the loser on the right, and a thumbnail that
     * opens the battle on YouTube when tapped. The two try blocks are independent, so a failure in
     * the names or photos still lets the video part be set up.
     */
    public static void Video(final View rootView){
        try {
            TextView artista1_nombre = rootView.findViewById(R.id.artista1_nombre);
            TextView artista2_nombre = rootView.findViewById(R.id.artista2_nombre);
            TextView vs = rootView.findViewById(R.id.vs);
            artista1_nombre.setTypeface(Fuentes.michelangelo);
            // Left side is always ganador and right side perdedor, for both names and photos.
            artista1_nombre.setText(batalla_fms.ganador.nombre);
            artista2_nombre.setTypeface(Fuentes.michelangelo);
            artista2_nombre.setText(batalla_fms.perdedor.nombre);
            vs.setTypeface(Fuentes.hardcore_poster);

            Picasso.with(activity).load(batalla_fms.ganador.foto()).into((CircleImageView) rootView.findViewById(R.id.artista1));
            Picasso.with(activity).load(batalla_fms.perdedor.foto()).into((CircleImageView) rootView.findViewById(R.id.artista2));
        } catch (Exception e){ e.printStackTrace(); }

        try {
            ImageView video = rootView.findViewById(R.id.video);
            // The thumbnail is loaded from batalla_fms.foto(), separate from the artist photos.
            Picasso.with(activity).load(batalla_fms.foto()).into(video);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The watch URL is built by appending parteImportanteLink() to the YouTube
                        // prefix; ACTION_VIEW lets the system choose the app, and any failure such
                        // as no handler is only printed.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + batalla_fms.parteImportanteLink())));
                    } catch (Exception e){ e.printStackTrace(); }
                }
            });
        }  catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Fills the cover tab in five independent try blocks: round and venue, the two artists, the
     * score or standings block, the prediction panel and the share icon. An exception in one block
     * skips only that block.
     */
    public static void Portada(final View rootView){
        try {
            TextView ronda = rootView.findViewById(R.id.ronda);
            TextView competicion = rootView.findViewById(R.id.competicion);

            // The round label comes from the jornada's Nombre() and the venue from its ubicacion;
            // the image is that of the edition's competition.
            ronda.setText(batalla_fms.jornada.Nombre());
            competicion.setText(batalla_fms.jornada.ubicacion.lugar);
            competicion.setTypeface(Fuentes.hardcore_poster);
            Picasso.with(activity).load(batalla_fms.jornada.edicion_fms.fms_competicion.fotoCompeticionConcreta()).into((ImageView)rootView.findViewById(R.id.foto_competicion));
        } catch (Exception e){ e.printStackTrace(); }

        try {
            TextView artista1_nombre = rootView.findViewById(R.id.artista1_nombre);
            TextView artista2_nombre = rootView.findViewById(R.id.artista2_nombre);
            TextView vs = rootView.findViewById(R.id.vs);
            artista1_nombre.setTypeface(Fuentes.michelangelo);
            artista1_nombre.setText(batalla_fms.ganador.nombre);
            artista2_nombre.setTypeface(Fuentes.michelangelo);
            artista2_nombre.setText(batalla_fms.perdedor.nombre);
            vs.setTypeface(Fuentes.hardcore_poster);

            Picasso.with(activity).load(batalla_fms.ganador.foto()).into((CircleImageView) rootView.findViewById(R.id.artista1));
            Picasso.with(activity).load(batalla_fms.perdedor.foto()).into((CircleImageView) rootView.findViewById(R.id.artista2));
        } catch (Exception e){ e.printStackTrace(); }

        try {
            // Friendly battles hide the whole data block, so none of the standings or points below
            // are shown for them.
            if(batalla_fms.amistosa){
                rootView.findViewById(R.id.layout_datos).setVisibility(View.GONE);
            }
            else {
                TextView artista1_campo1 = rootView.findViewById(R.id.artista1_campo1);
                artista1_campo1.setTypeface(Fuentes.michelangelo);
                TextView artista1_campo2 = rootView.findViewById(R.id.artista1_campo2);
                artista1_campo2.setTypeface(Fuentes.hardcore_poster);

                TextView artista2_campo1 = rootView.findViewById(R.id.artista2_campo1);
                artista2_campo1.setTypeface(Fuentes.michelangelo);
                TextView artista2_campo2 = rootView.findViewById(R.id.artista2_campo2);
                artista2_campo2.setTypeface(Fuentes.hardcore_poster);

                // Before the battle is played, each side shows its artist's current place and
                // points in the edition standings, for example "3º" and "12 pts".
                if(batalla_fms.sin_empezar){
                    artista1_campo1.setText(batalla_fms.jornada.edicion_fms.posicionArtistaClasificacion(batalla_fms.ganador) + "º");
                    artista1_campo2.setText(batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(batalla_fms.ganador) + " pts");
                    artista2_campo1.setText(batalla_fms.jornada.edicion_fms.posicionArtistaClasificacion(batalla_fms.perdedor) + "º");
                    artista2_campo2.setText(batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(batalla_fms.perdedor) + " pts");
                }
                else {
                    // After the battle, the winner gets 3 points and the loser 0; with a replica
                    // this becomes 2 and 1. Example: replica true shows a green "2" on the left
                    // and a red "1" on the right.
                    int puntos1 = 3;
                    int puntos2 = 0;
                    if(batalla_fms.replica){
                        puntos1 = 2;
                        puntos2 = 1;
                    }

                    artista1_campo1.setText(puntos1 + "");
                    artista1_campo1.setTextColor(Color.parseColor("#2d572c"));
                    artista2_campo1.setText(puntos2 + "");
                    artista2_campo1.setTextColor(Color.parseColor("#FF0000"));
                    // The second fields show each side's PTB total, puntos_ganador for the winner
                    // and puntos_perdidos for the loser.
                    artista1_campo2.setText(batalla_fms.puntos_ganador + " PTB");
                    artista2_campo2.setText(batalla_fms.puntos_perdidos + " PTB");
                }
            }
        } catch (Exception e){ e.printStackTrace(); }

        try {
            //Comprobamos que la batalla aun no haya sido jugada
            if(FuncionesAuxiliares.ConseguirJornada().DataEntreFechas(batalla_fms.jornada.fecha)){
                // These are a second set of name and photo views that sit inside the prediction
                // panel, separate from the header ones above.
                TextView artista1_nombre = rootView.findViewById(R.id.artista1_nombre1);
                TextView artista2_nombre = rootView.findViewById(R.id.artista2_nombre1);
                artista1_nombre.setTypeface(Fuentes.michelangelo);
                artista1_nombre.setText(batalla_fms.ganador.nombre);
                artista2_nombre.setTypeface(Fuentes.michelangelo);
                artista2_nombre.setText(batalla_fms.perdedor.nombre);
                Picasso.with(activity).load(batalla_fms.ganador.foto()).into((CircleImageView) rootView.findViewById(R.id.artista1_1));
                Picasso.with(activity).load(batalla_fms.perdedor.foto()).into((CircleImageView) rootView.findViewById(R.id.artista2_1));

                Button pronostico_boton = rootView.findViewById(R.id.boton_pronostico);
                pronostico_boton.setTypeface(Fuentes.hardcore_poster);
                pronostico_boton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prediction button opens Puntuables_Activity and finishes this
                        // screen.
                        activity.startActivity(new Intent(activity, Puntuables_Activity.class));
                        activity.finish();
                    }
                });


                TextView layout_pronostico = rootView.findViewById(R.id.pronostico_batalla);
                layout_pronostico.setTypeface(Fuentes.hardcore_poster);
                TextView vs1 = rootView.findViewById(R.id.vs1);
                vs1.setTypeface(Fuentes.hardcore_poster);

                // A fresh Pronostico is the "not found" value; the loop keeps the first stored
                // prediction whose battle id equals this battle's id and stops there.
                Pronostico pronostico = new Pronostico();
                for(Pronostico pronostico1 : DataAccess.pronosticos){
                    if(pronostico1.batallaFMS.idBatalla_FMS == batalla_fms.idBatalla_FMS){
                        pronostico = pronostico1;
                        break;
                    }
                }

                // An id of 0 on the chosen prediction's battle is treated as "no prediction saved
                // for this battle", and the panel is hidden.
                if(pronostico.batallaFMS.idBatalla_FMS == 0){
                    rootView.findViewById(R.id.layout_pronostico).setVisibility(View.GONE);
                } else {
                    // 3-0 sin replica, 2-1 con replica
                    String resultado1;
                    String resultado2;
                    // The prediction is shown from the real winner's side. If the user picked
                    // batalla_fms.ganador, the left gets 3 and the right 0; if they picked the
                    // other artist, it is reversed. Example: picking the loser with a replica
                    // shows "1" on the left and "2" on the right.
                    if(batalla_fms.ganador.idArtista == pronostico.artistaGanador.idArtista){
                        resultado1 = "3";
                        resultado2 = "0";
                        if(pronostico.replica) {
                            resultado1 = "2";
                            resultado2 = "1";
                        }
                    } else {
                        resultado1 = "0";
                        resultado2 = "3";
                        if(pronostico.replica) {
                            resultado1 = "1";
                            resultado2 = "2";
                        }
                    }
                    TextView pronostico_ganador = rootView.findViewById(R.id.pronostico_artista1);
                    TextView pronostico_perdedor = rootView.findViewById(R.id.pronostico_artista2);
                    pronostico_ganador.setTypeface(Fuentes.hardcore_poster);
                    pronostico_ganador.setText(resultado1);
                    pronostico_perdedor.setTypeface(Fuentes.hardcore_poster);
                    pronostico_perdedor.setText(resultado2);
                }
            }
            else {
                rootView.findViewById(R.id.layout_pronostico).setVisibility(View.GONE);
            }
        } catch (Exception e){ e.printStackTrace(); }


        try {
            // The share icon is shown only when a user is logged in and that user's id is 1; every
            // other case hides it.
            if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
                rootView.findViewById(R.id.icono_compartir).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.icono_compartir).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Creamos y enviamos la notificacion
                            Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_NuevaBatalla(batalla_fms), activity);
                        } catch (Exception e){ e.printStackTrace(); }

                    }
                });
            } else {
                rootView.findViewById(R.id.icono_compartir).setVisibility(View.GONE);
            }
        } catch (Exception e){ e.printStackTrace(); }

    }

    /**
     * Fills a list with the rest of the same jornada's battles. The data and adapter are built on
     * a new thread, and the views are only touched inside runOnUiThread.
     */
    public static void RestoJornada(final View rootView){
        try {
            final ListView listview_clasificacion = (ListView) rootView.findViewById(R.id.listview);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //Cargamos las batallas
                        final ArrayList<Batalla_FMS> batallas = batalla_fms.jornada.RestoJornada(batalla_fms);

                        ArrayList<Artista> lista_artistas;
                        lista_artistas = new ArrayList<>();
                        // lista_artistas stays empty unless there is at least one battle and the
                        // first battle's jornada date passes the check. In that case it is filled
                        // with the user's selected lineup artists. Only the first battle's date is
                        // checked.
                        if (batallas.size() > 0) {
                            // Si la batalla es futura
                            if (FuncionesAuxiliares.ConseguirJornada().DataEntreFechas(batallas.get(0).jornada.fecha)) {
                                lista_artistas.addAll(UsuarioGeneral.alineacionElegida.artistasSeleccionados());
                            }
                        }
                        //Creo el adapter con las batallas
                        final AdapterBatallas adapter = new AdapterBatallas(activity, batallas, lista_artistas);

                        // The loading indicator is hidden and the adapter attached together on the
                        // UI thread, so the spinner stays until the list is ready.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listview_clasificacion.setAdapter(adapter);
                                    listview_clasificacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                // The tapped battle becomes the shared batalla_fms
                                                // before the new activity starts. Finishing the
                                                // current one keeps one battle screen on the stack
                                                // rather than one per tap.
                                                batalla_fms = batallas.get(position);

                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                activity.finish();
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

    /**
     * Shows the edition's standings in the list. It has no item click handler, so rows are
     * display-only.
     */
    public static void CargarClasificacion(final View rootView){
        try {
            final ListView listview_clasificacion = (ListView) rootView.findViewById(R.id.listview);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The standings are computed inside the background thread, together with
                        // the adapter, before control moves to the UI thread.
                        final AdapterArtistaClasificacion adapterArtistaClasificacion = new AdapterArtistaClasificacion(activity, batalla_fms.jornada.edicion_fms.conseguirClasificacion(), true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listview_clasificacion.setAdapter(adapterArtistaClasificacion);
                                } catch (Exception e){ e.printStackTrace(); }

                            }
                        });
                    } catch (Exception e){ e.printStackTrace(); }
                }
            }).start();

        } catch (Exception e){ e.printStackTrace(); }

    }

    /**
     * Lists every battle that FMS.Enfrentamientos returns for the winner and loser of this battle.
     * A tapped row reopens this screen on that battle.
     */
    public static void Enfrentamientos(final View rootView){
        try {
            final ListView listview_clasificacion = (ListView) rootView.findViewById(R.id.listview);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The adapter receives an empty artist list here, unlike RestoJornada,
                        // which may pass the user's lineup.
                        final ArrayList<Batalla_FMS> batallas = FMS.Enfrentamientos(batalla_fms.ganador, batalla_fms.perdedor);
                        //Creo el adapter con las batallas
                        final AdapterBatallas adapter = new AdapterBatallas(activity, batallas, new ArrayList<Artista>());

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listview_clasificacion.setAdapter(adapter);
                                    listview_clasificacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                //Asigno la batalla elegida como temporal
                                                batalla_fms = batallas.get(position);

                                                //Lanzo su activity
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                activity.finish();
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

    /**
     * Sets up the nested pager for the last-battles tab. It uses the fragment manager passed in by
     * the tab fragment, which is its child fragment manager, so the inner pages belong to that tab
     * rather than to the activity.
     */
    public static void UltimasBatallas(View rootView, FragmentManager fragmentManager){
        try {
            SectionsPagerAdapterUltimasBatallas sectionsPagerAdapter = new SectionsPagerAdapterUltimasBatallas(fragmentManager);
            ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
            viewPager.setAdapter(sectionsPagerAdapter);
            TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e){ e.printStackTrace(); }

    }

    /**
     * Creates one tab per entry in batalla_fms.Ventanas; titles and contents are both read from
     * that list by position.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the position is passed on; the fragment resolves it to a title itself when its
            // view is built.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            try {
                // If Ventanas cannot be read, for example because it was never filled, the
                // exception is printed and 0 is returned, so the pager shows no tabs.
                return batalla_fms.Ventanas.size();
            } catch (Exception e){ e.printStackTrace(); }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // The raw string is both the visible tab label and the key that
                // PlaceholderFragment.onCreateView matches on.
                return batalla_fms.Ventanas.get(position);
            } catch (Exception e){ e.printStackTrace(); }
            return "";
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragmentUltimasBatallas extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Public no-argument constructor for framework recreation; the tab index comes from the
         * arguments.
         */
        public PlaceholderFragmentUltimasBatallas() {
            //Necessary empty constructor
        }

        /**
         * Stores the tab index, 0 or 1, in the arguments so it survives recreation.
         */
        public static PlaceholderFragmentUltimasBatallas newInstance(int sectionNumber) {
            PlaceholderFragmentUltimasBatallas fragment = new PlaceholderFragmentUltimasBatallas();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The list layout is inflated before the try, so a view is returned even if loading fails;
         * the list then simply stays unfilled.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.IncrementarNuevaTab();
                // Declared final so the background Runnable can read it.
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);

                //Cargamos el listview
                final ListView listview = (ListView) rootView.findViewById(R.id.listview);
                // The battle list is fetched and the adapter built off the UI thread; views are
                // updated only through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //Artista objeto del que necesito las ultimas batallas
                            Artista artista = new Artista();
                            // Position 0 shows the winner's recent battles and any other position
                            // the loser's, matching the titles in
                            // SectionsPagerAdapterUltimasBatallas.
                            if(pos == 0)
                                artista = batalla_fms.ganador;
                            else
                                artista = batalla_fms.perdedor;

                            //Creamos el arraylist con sus ultimas batallas
                            final ArrayList<Batalla_FMS> batallas = FMS.UltimasBatallas(artista);
                            //Creo el adapter con las batallas
                            final AdapterBatallas adapter = new AdapterBatallas(activity, batallas, new ArrayList<Artista>());
                            // The spinner is hidden and the adapter and click listener attached on
                            // the UI thread once the data is ready.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        listview.setAdapter(adapter);
                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    // As in the other lists, the tapped battle replaces
                                                    // batalla_fms, and the screen is restarted and the
                                                    // old one finished.
                                                    batalla_fms = batallas.get(position);
                                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                    activity.finish();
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

            return rootView;
        }
    }

    /**
     * Pager for the two last-battles pages, one per artist of the current battle.
     */
    public static class SectionsPagerAdapterUltimasBatallas extends FragmentPagerAdapter {

        public SectionsPagerAdapterUltimasBatallas(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentUltimasBatallas.newInstance(position);
        }

        @Override
        public int getCount() {
            // Always two pages, winner then loser, whatever the battle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // Page 0 is titled with the winner's name and page 1 with the loser's. If the
                // battle or an artist is missing, the exception is printed and an empty title is
                // returned.
                if (position == 0) {
                    return batalla_fms.ganador.nombre;
                } else {
                    return batalla_fms.perdedor.nombre;
                }
            } catch (Exception e){ e.printStackTrace(); }
            return "";
        }
    }

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public static ViewPager mViewPager;

    /**
     * The {@link androidx.fragment.app.FragmentPagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;
}
