/*
 * Shows a fantasy screen in one of two modes, picked by the static flag artistas. In market mode
 * the user builds a five-artist lineup within a credit budget and confirms it. In predictions mode
 * the user gets a list of the current round's battles to vote on. The activity sets up the drawer
 * and the bottom bar and hosts a one-page ViewPager whose only fragment builds the content for the
 * current mode. The lineup, credits, round, available artists and view references are static
 * fields that the fragment, the dialogs and the helpers all share. CargarArtistasSeleccionados
 * must assign those view references before ActualizarInterfaz runs, and background threads post
 * their results back through activity.runOnUiThread.
 */
package com.talrorel.fantasyfms.gui.logeatua.puntuables;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.adapter.AdapterArtistasSeleccionar;
import com.talrorel.fantasyfms.adapter.batallas.AdapterBatalla_Encuesta;
import com.talrorel.fantasyfms.businessLogic.Artistas;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.businessLogic.MensajesCompartir;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.domain.Alineacion;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Also takes side-drawer item selections and passes them to _Menu.
 */
public class Puntuables_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The static helpers and every background thread reach the UI through this reference, which
     * onCreate sets to the newest instance.
     */
    public static Activity activity;
    /**
     * The adapter always reports one page, so the pager shows a single PlaceholderFragment.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;

    /**
     * Static so onResume can re-mark this screen's item; it is assigned inside its own try in
     * onCreate.
     */
    static BottomNavigationView navigation;

    /**
     * Lineup being edited. Slots artista1 to artista5 count as empty when their idArtista is 0,
     * and market mode replaces the lineup each time its view is built.
     */
    public static Alineacion alineacion=new Alineacion(); //alineacion nueva
    /**
     * Backing list for the market ListView; the row index from an item click is used directly as
     * an index into this list.
     */
    public static ArrayList<Artista> artistasDisponibles=new ArrayList<Artista>();
    /**
     * Credits left, equal to Datos.Creditos_Partida minus the lineup price; a negative value keeps
     * the confirm button disabled.
     */
    public static int creditos=Datos.Creditos_Partida;
    /**
     * Current round; rango, precio and the list of available artists are all computed against it.
     */
    public static JornadaSemanal jornada_Semanal_actual =new JornadaSemanal();
    /**
     * Mode flag: true means market, false means predictions. It is static so it survives the
     * restart that the mode buttons perform.
     */
    public static boolean artistas=true;
    /**
     * Bottom-bar taps go to _Menu with the static activity reference.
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

        // The whole setup shares one try, so a failure stops the remaining steps and the exception
        // is only printed.
        try{
            activity=this;

            // Loads the layout; every findViewById below depends on it.
            _Menu.CargarLayoutActivity(this);
            Colores.EstablecerTema(activity);

            Premium.comprobarMostrarAnuncio(this,false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity,getSupportFragmentManager());

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Links the drawer to the toolbar's toggle icon, and syncState makes the icon match
            // the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // With only one page the tab strip has nothing to switch between, so it is hidden
            // below.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            // Kept in its own try so a failure wiring the bottom bar is caught and printed here.
            try{
                navigation = (BottomNavigationView)findViewById(R.id.bottom_navigation_view);
                navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){ e.printStackTrace(); }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) { return _Menu.AccionesMenuLateral(item,this); }
    @Override
    public void onResume(){
        super.onResume();
        // Rebuilds the side menu on every resume and marks this screen's entry as selected in the
        // bottom bar.
        _Menu.CreandoMenuLateral(activity);
        navigation.setSelectedItemId(R.id.action_puntuables);
    }



    /**
     * The pager's only page. Its content depends on the artistas flag, not on the section number
     * it is given.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() { }

        /**
         * Stores the number in the arguments Bundle, which the framework keeps when it re-creates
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
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
            int numero;
            numero=getArguments().getInt(ARG_SECTION_NUMBER);

            View rootView = inflater.inflate(R.layout.puntuables, container, false);
            try{
                // Countdown label. A worker thread runs the version check first, then sets the
                // text once on the UI thread; it is not refreshed after that.
                final TextView hasta_cierre=(TextView) rootView.findViewById(R.id.hasta_cierre);
                hasta_cierre.setTypeface(Fuentes.numeros);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            //compruebo la version actual
                            DataAccess_ComprobarVersion.ComprobarVersion();
                            // Skips the UI update when no activity reference is held.
                            if (activity==null) { return; }//si esta cerrada salgo
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        //esta parte esta en el hilo principal
                                        hasta_cierre.setText(Calendario.TiempoHasta());
                                    }catch (Exception e){ e.printStackTrace(); }
                                }
                            });
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                }).start();
            }catch (Exception e){ e.printStackTrace(); }

            try{
                Button artistasButton=(Button) rootView.findViewById(R.id.button_artistas);
                Button pronosticosButton=(Button) rootView.findViewById(R.id.button_pronosticos);
                // The button for the mode already shown is disabled and the other is enabled. For
                // example, with artistas=true the artists button is off and the predictions button
                // is on.
                artistasButton.setEnabled(!artistas);
                artistasButton.setTypeface(Fuentes.hardcore_poster);
                pronosticosButton.setEnabled(artistas);
                pronosticosButton.setTypeface(Fuentes.hardcore_poster);
                artistasButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // Switching flips the flag, starts a new instance of this activity and
                            // finishes the current one, so onCreate rebuilds the page in the new
                            // mode.
                            if(!artistas){
                                artistas=true;
                                startActivity(new Intent(activity,Puntuables_Activity.class));
                                activity.finish();
                            }
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                });
                pronosticosButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            if(artistas){
                                artistas=false;
                                startActivity(new Intent(activity,Puntuables_Activity.class));
                                activity.finish();
                            }
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                });
                // Also greys out the text of the button for the active mode.
                if (artistas){ artistasButton.setTextColor(Color.parseColor("#737373")); }else{ pronosticosButton.setTextColor(Color.parseColor("#737373")); }
            }catch (Exception e){ e.printStackTrace(); }

            try{
                //si esta en artistas
                //MERCADO..............
                if (artistas){
                    // Each time the market view is built it starts from an empty lineup and the
                    // full Datos.Creditos_Partida budget.
                    alineacion=new Alineacion();
                    creditos=Datos.Creditos_Partida;
                    //cargo los artistas que tienen permitido ser seleccionados durante la jornada
                    CargarArtistasSeleccionados(rootView,getFragmentManager());

                }
                else{
                    //PRONOSTICOS...............
                    //oculto todas las herramientas para seleccionar que no son necesarias en esta pestaña
                    rootView.findViewById(R.id.layout_creditos).setVisibility(View.GONE);
                    // Predictions mode hides the credit bar, separators and chosen-artist row,
                    // which only the market uses.
                    rootView.findViewById(R.id.sep3).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sep4).setVisibility(View.GONE);
                    rootView.findViewById(R.id.layout_artistas_seleccionados).setVisibility(View.GONE);

                    //cargo los pronosticos
                    CargarPronosticos(rootView);
                }
            }catch (Exception e){ e.printStackTrace(); }

            return rootView;
        }
    }
    /**
     * Fetches the user's data and the current round's battles on a worker thread, then sets an
     * AdapterBatalla_Encuesta on the list back on the UI thread.
     */
    public static void CargarPronosticos(View rootView){
        try{
            final ListView lv = (ListView) rootView.findViewById(R.id.listview);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        //Conseguir los datos personales del usuario
                        UsuarioGeneral.InformacionUsuario();

                        //conseguir las batallas para realizar las encuestas
                        //se le pasa la jornada actual
                        final ArrayList batallas= FMS.ConseguirBatallas(1,FuncionesAuxiliares.ConseguirJornada());
                        //cuando termine vuelvo a la interfaz
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    //flujo normal de la aplicación
                                    AdapterBatalla_Encuesta adapter=new AdapterBatalla_Encuesta(activity,batallas);
                                    lv.setAdapter(adapter);
                                }catch (Exception e){e.printStackTrace();}
                            }
                        });
                    }catch (Exception e){ e.printStackTrace(); }
                }
            }).start();
        }catch (Exception e){ e.printStackTrace(); }
    }




    /**
     * Filled in by CargarArtistasSeleccionados. Slot n pairs jugadorN (the user's artist) with
     * rivalN (that artist's opponent).
     */
    public static CircleImageView rival1,rival2,rival3,rival4,rival5,
            jugador1,jugador2,jugador3,jugador4,jugador5;
    public static TextView creditosTextView;
    public static Button aceptarButton;
    public static ImageButton compartir;

    //DE AQUI HACIA ABAJO ENCONTRAMOS LO NECESARIO PARA CARGAR Y ACTUALIZAR LA PLANTILLA DE LOS ARTISTAS ESCOGIDOS
    public static void ActualizarInterfaz(){
        //imagenes de los artistas
        try{
            // An idArtista of 0 marks an empty slot, which gets the placeholder image; any other
            // value loads the artist and their rival.
            if (alineacion.artista1.idArtista!=0){ CargarJugador(alineacion.artista1,jugador1,rival1); }else{ CargarNoJugador(jugador1,rival1); }
            if (alineacion.artista2.idArtista!=0){ CargarJugador(alineacion.artista2,jugador2,rival2); }else{ CargarNoJugador(jugador2,rival2); }
            if (alineacion.artista3.idArtista!=0){ CargarJugador(alineacion.artista3,jugador3,rival3); }else{ CargarNoJugador(jugador3,rival3); }
            if (alineacion.artista4.idArtista!=0){ CargarJugador(alineacion.artista4,jugador4,rival4); }else{ CargarNoJugador(jugador4,rival4); }
            if (alineacion.artista5.idArtista!=0){ CargarJugador(alineacion.artista5,jugador5,rival5); }else{ CargarNoJugador(jugador5,rival5); }
            //preparo los datos para cuando se lancen
            creditos=Datos.Creditos_Partida-alineacion.precio(jornada_Semanal_actual);
            // The number is turned into a String because setText with an int would be read as a
            // resource id.
            creditosTextView.setText(creditos+"");

            // Confirming needs both a non-negative balance and a day on which Calendario allows
            // editing; otherwise the button is disabled and greyed and the share button is hidden.
            if(creditos>=0 && Calendario.DiaEditable()){ //solo se puede confirmar si los artistas no valen mas de esos creditos
                aceptarButton.setEnabled(true);
                aceptarButton.setTextColor(Color.parseColor("#ffffff"));
                compartir.setVisibility(View.VISIBLE);
            } else{
                aceptarButton.setEnabled(false);
                aceptarButton.setTextColor(Colores.letras2);
                compartir.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){ e.printStackTrace(); }
    }
    /**
     * Loads the own artist with a green border and the rival found by Artistas.Rival with a red
     * border, and makes the rival visible.
     */
    private static void CargarJugador(Artista artista,CircleImageView imagen,CircleImageView imagenRival){
        try{
            Picasso.with(activity).load(artista.foto()).into(imagen);
            imagen.setBorderColor(Color.parseColor("#00ff00"));
            Picasso.with(activity).load(Artistas.Rival(artista).foto()).into(imagenRival);
            imagenRival.setBorderColor(Color.parseColor("#ff0000"));
            imagenRival.setVisibility(View.VISIBLE);
        }catch (Exception e){ e.printStackTrace(); }
    }
    /**
     * An empty slot shows the placeholder with a black border, and its rival image is set to GONE
     * so it takes no space.
     */
    private static void CargarNoJugador(CircleImageView imagen,CircleImageView imagenRival){
        try{
            Picasso.with(activity).load(R.drawable.pregunta).into(imagen);
            imagen.setBorderColor(Color.parseColor("#000000"));
            imagenRival.setVisibility(View.GONE);
        }catch (Exception e){ e.printStackTrace(); }
    }
    /**
     * Called by the jugador1 to jugador5 taps with positions 1 to 5; the screen is redrawn after
     * the lineup changes.
     */
    public static void QuitarArtistaEscogido(int posicion){//he seleccionado uno para quitarlo del conjunto
        try{
            alineacion.quitarArtista(posicion);
            ActualizarInterfaz();
        }catch (Exception e){ e.printStackTrace(); }
    }
    /**
     * Called from the selection dialog's slot buttons with positions 1 to 5, then redraws the
     * screen.
     */
    public static void AñadirArtistaEscogido(Artista nuevo,int posicion){//he seleccionado uno para añadirlo al conjunto
        try{
            alineacion.añadirArtista(nuevo, posicion);
            ActualizarInterfaz();
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Re-fetches the round's artists, points artistasDisponibles at the new list and wraps it in
     * an adapter. If that fails, an adapter over an empty list is returned instead.
     */
    public static AdapterArtistasSeleccionar AdapterArtistasSeleccionables(){
        try{
            // clear() empties the previous list object, which an earlier adapter may still hold,
            // before the field is pointed at the new list.
            artistasDisponibles.clear();//me aseguro de que esta la lista limpia
            artistasDisponibles=Artistas.ConseguirArtistasDeLaJornada(jornada_Semanal_actual);
            return new AdapterArtistasSeleccionar(activity,artistasDisponibles);
        }catch (Exception e){ e.printStackTrace(); }
        return new AdapterArtistasSeleccionar(activity,new ArrayList<Artista>());
    }
    public static ListView listView;
    /**
     * Wires the market view: labels, info button, credits, confirm and share buttons, the ten slot
     * images, and then a background load of the artist list. Each block has its own try, so one
     * missing view does not stop the others.
     */
    public static void CargarArtistasSeleccionados(View rootView,final FragmentManager fragmentManager){
        try{
            // The round is read first because the prices and the artist list below depend on it.
            jornada_Semanal_actual=FuncionesAuxiliares.ConseguirJornada();
            listView=(ListView)rootView.findViewById(R.id.listview);
            //cargo algunos datos de la parte superior relativos a la comparacion con el rival
            try{
                TextView capitan_escrito=(TextView)rootView.findViewById(R.id.capitan_escrito);
                capitan_escrito.setTypeface(Fuentes.numeros);
                TextView rival_escrito=(TextView)rootView.findViewById(R.id.rival_escrito);
                rival_escrito.setTypeface(Fuentes.numeros);
            }catch (Exception e){ e.printStackTrace(); }
            //cargo el boton de informacion
            try{
                Button infoButton=(Button)rootView.findViewById(R.id.info);
                infoButton.setTypeface(Fuentes.nba_font);
                infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            //flujo normal del programa
                            informacionDialogFragment_2 =informacionDialogFragment.newInstance("Some Title");
                            informacionDialogFragment_2.show(fragmentManager, "fragment_edit_name");
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }catch (Exception e){ e.printStackTrace(); }

            //cargo los datos de los creditos que tiene disponible
            try{
                creditosTextView=(TextView)rootView.findViewById(R.id.creditos);
                creditosTextView.setTypeface(Fuentes.numeros);
                TextView creditos_escrito=(TextView)rootView.findViewById(R.id.creditos_escrito);
                creditos_escrito.setTypeface(Fuentes.nba_font);
                aceptarButton=(Button)rootView.findViewById(R.id.aceptar);
                // Starts disabled until ActualizarInterfaz finds the lineup affordable and the day
                // editable.
                aceptarButton.setEnabled(false);
                aceptarButton.setTextColor(Colores.letras2);
                aceptarButton.setTypeface(Fuentes.michelangelo);
                aceptarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            //flujo normal de la aplicación
                            //activo la pantalla de Cargando
                            final ProgressDialog dialog = new ProgressDialog(activity);
                            dialog.setMessage("Cargando");
                            dialog.setTitle("Enviando...");
                            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            dialog.show();
                            dialog.setCancelable(false);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        //flujo normal de la aplicación
                                        final boolean respuesta= UsuarioGeneral.ElegirArtistas(alineacion);
                                        //cuando termine vuelvo a la interfaz
                                        dialog.dismiss();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
                                                    //flujo normal de la aplicación
                                                    if (respuesta){ Toast.makeText(activity,"Artistas elegidos!", Toast.LENGTH_SHORT).show(); }
                                                    else{ Toast.makeText(activity,"Error al enviar los datos :/", Toast.LENGTH_SHORT).show(); }
                                                }catch (Exception e){ e.printStackTrace(); }
                                            }
                                        });
                                    }catch (Exception e){ e.printStackTrace(); }
                                }
                            }).start();
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                });
                // Shares a message built from the current lineup through MensajesCompartir.
                compartir=(ImageButton)rootView.findViewById(R.id.compartir);
                compartir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            MensajesCompartir.MensajeCompartir(MensajesCompartir.EleccionesPropias(alineacion),activity);
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                });
            }catch (Exception e){ e.printStackTrace(); }
            //cargo la alineacion seleccionada
            try{
                rival1=(CircleImageView)rootView.findViewById(R.id.rival1);
                rival2=(CircleImageView)rootView.findViewById(R.id.rival2);
                rival3=(CircleImageView)rootView.findViewById(R.id.rival3);
                rival4=(CircleImageView)rootView.findViewById(R.id.rival4);
                rival5=(CircleImageView)rootView.findViewById(R.id.rival5);
                jugador1=(CircleImageView)rootView.findViewById(R.id.jugador1);
                // Tapping one of the user's slot images removes the artist in that slot; jugador1
                // to jugador5 map to positions 1 to 5.
                jugador1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuitarArtistaEscogido(1);
                    }
                });
                jugador2=(CircleImageView)rootView.findViewById(R.id.jugador2);
                jugador2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuitarArtistaEscogido(2);
                    }
                });
                jugador3=(CircleImageView)rootView.findViewById(R.id.jugador3);
                jugador3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuitarArtistaEscogido(3);
                    }
                });
                jugador4=(CircleImageView)rootView.findViewById(R.id.jugador4);
                jugador4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuitarArtistaEscogido(4);
                    }
                });
                jugador5=(CircleImageView)rootView.findViewById(R.id.jugador5);
                jugador5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuitarArtistaEscogido(5);
                    }
                });
            }catch (Exception e){ e.printStackTrace(); }

            try{
                // Spinner shown while the user's chosen artists and the round's artists load on a
                // worker thread; it is dismissed on the UI thread once the list is ready.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Cargando");
                progressDialog.setTitle("Cargando MCs...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            UsuarioGeneral.ArtistasEscogidos(UsuarioGeneral.usuario());
                            //cargo los artistas que tienen permitido ser seleccionados durante la jornada
                            artistasDisponibles.clear();//me aseguro de que esta la lista limpia
                            artistasDisponibles=Artistas.ConseguirArtistasDeLaJornada(jornada_Semanal_actual);

                            // AdapterArtistasSeleccionables fetches again and reassigns
                            // artistasDisponibles, so afterward the field and the adapter share
                            // one list and click indexes match the rows.
                            final AdapterArtistasSeleccionar adapter=AdapterArtistasSeleccionables();
                            // Runs after the list is final, so the lineup is checked against the
                            // same artists the adapter shows.
                            alineacion.comprobarArtistas(artistasDisponibles);
                            //cuando termine vuelvo a la interfaz
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        progressDialog.dismiss();
                                        //flujo normal de la aplicación
                                        listView.setAdapter(adapter);
                                        //importante indicar el tamaño del layout
                                        FuncionesAuxiliares_TratamientoDatos.Utility.setListViewHeightBasedOnChildren(listView);
                                        // Redraws the slots and credits now that the views exist
                                        // and the lineup has been checked.
                                        ActualizarInterfaz();
                                        //asigno una acción a realizar cuando pincha sobre uno de los artistaas disponibles
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                                try{
                                                    //añadir el artista seleccionado
                                                    seleccionarJugadorDialogFragment=SeleccionarJugadorDialogFragment.newInstance("Some Title", artistasDisponibles.get(i));
                                                    seleccionarJugadorDialogFragment.show(fragmentManager, "fragment_edit_name");
                                                }catch (Exception e){ e.printStackTrace(); }
                                            }
                                        });
                                    }catch (Exception e){ e.printStackTrace(); }
                                }
                            });
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-only dialog that inflates an information layout and sets its fonts; the title falls
     * back to "Enter Name" when the argument is missing.
     */
    public static class informacionDialogFragment extends DialogFragment {
        //CUADRO DE MENSAJES INFORMATIVOS SOBRE LA PUNTUACION DE LOS MCS
        public static informacionDialogFragment newInstance(String title){
            informacionDialogFragment frag = new informacionDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            return frag;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.puntuables_informacion, container);
        }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Fetch arguments from bundle and set title
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);
            try{
                TextView puntuables_informacion=(TextView)view.findViewById(R.id.jokalariak_idatzita_idatzita);
                puntuables_informacion.setTypeface(Fuentes.hardcore_poster);
                TextView capitan_escrito=(TextView)view.findViewById(R.id.capitan_escrito);
                capitan_escrito.setTypeface(Fuentes.numeros);
                TextView rival_escrito=(TextView)view.findViewById(R.id.rival_escrito);
                rival_escrito.setTypeface(Fuentes.numeros);
                TextView capitan_informativo=(TextView)view.findViewById(R.id.capitan_informativo);
                capitan_informativo.setTypeface(Fuentes.nba_font);
                TextView rival_informativo=(TextView)view.findViewById(R.id.rival_informativo);
                rival_informativo.setTypeface(Fuentes.nba_font);
            }catch (Exception e){ e.printStackTrace(); }
        }
    }

    /**
     * Dialog for placing a candidate. Row 0 shows the candidate and their rival, and rows 1 to 5
     * show the current slots, each with a button that puts the candidate there.
     */
    public static class SeleccionarJugadorDialogFragment extends DialogFragment {
        /**
         * Held in a static field rather than the arguments Bundle; newInstance overwrites it, and
         * onViewCreated reads whatever value it holds at that moment.
         */
        public static Artista artistaColocar=new Artista();

        public static SeleccionarJugadorDialogFragment newInstance(String title,Artista artista){
            SeleccionarJugadorDialogFragment frag = new SeleccionarJugadorDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            //establezco el nuevo artista para futuros usos
            artistaColocar=artista;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.puntuables_posicion_mc, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);
            try{
                TextView puntuables_informacion=(TextView)view.findViewById(R.id.jokalariak_idatzita_idatzita);
                puntuables_informacion.setTypeface(Fuentes.hardcore_poster);
                TextView capitan_escrito=(TextView)view.findViewById(R.id.capitan_escrito);
                capitan_escrito.setTypeface(Fuentes.numeros);
                TextView rival_escrito=(TextView)view.findViewById(R.id.rival_escrito);
                rival_escrito.setTypeface(Fuentes.numeros);
            }catch (Exception e){ e.printStackTrace(); }

            //envio todos los datos del propio nuevo artista
            try{ CargarInterfazJugador(artistaColocar,(TextView)view.findViewById(R.id.valor_0),(TextView)view.findViewById(R.id.artista_nombre_0),(TextView)view.findViewById(R.id.puntos1_0),(TextView)view.findViewById(R.id.puntos2_0),(TextView)view.findViewById(R.id.puntos3_0),(TextView)view.findViewById(R.id.puntos4_0),(TextView)view.findViewById(R.id.puntos5_0),(CircleImageView)view.findViewById(R.id.artista_imagen_0),(CircleImageView)view.findViewById(R.id.artista_pais_0),null,0,null);
            //envio los datos de su rival
            Picasso.with(activity).load(Artistas.Rival(artistaColocar).foto()).into((CircleImageView)view.findViewById(R.id.rival_imagen_0));
            Picasso.with(activity).load(Artistas.Rival(artistaColocar).nacionalidad.foto()).into((CircleImageView)view.findViewById(R.id.rival_pais_0));
            TextView rival_nombre_0=(TextView)view.findViewById(R.id.rival_nombre_0);
            rival_nombre_0.setText(Artistas.Rival(artistaColocar).nombre);
            rival_nombre_0.setTypeface(Fuentes.nba_font);
            }catch (Exception e){ e.printStackTrace(); }
            //comienzo a cargar la interfaz de cada uno de los artistas escogidos
            try{
                // Rows 1 to 5 get the current slot artists. Each button places artistaColocar at
                // its position, and a slot that already holds that artist's id has its button
                // disabled.
                CargarInterfazJugador(alineacion.artista1,(TextView)view.findViewById(R.id.valor_1),(TextView)view.findViewById(R.id.artista_nombre_1),(TextView)view.findViewById(R.id.puntos1_1),(TextView)view.findViewById(R.id.puntos2_1),(TextView)view.findViewById(R.id.puntos3_1),(TextView)view.findViewById(R.id.puntos4_1),(TextView)view.findViewById(R.id.puntos5_1),(CircleImageView)view.findViewById(R.id.artista_imagen_1),(CircleImageView)view.findViewById(R.id.artista_pais_1),(Button)view.findViewById(R.id.button_seleccionar_1),1,artistaColocar);
                CargarInterfazJugador(alineacion.artista2,(TextView)view.findViewById(R.id.valor_2),(TextView)view.findViewById(R.id.artista_nombre_2),(TextView)view.findViewById(R.id.puntos1_2),(TextView)view.findViewById(R.id.puntos2_2),(TextView)view.findViewById(R.id.puntos3_2),(TextView)view.findViewById(R.id.puntos4_2),(TextView)view.findViewById(R.id.puntos5_2),(CircleImageView)view.findViewById(R.id.artista_imagen_2),(CircleImageView)view.findViewById(R.id.artista_pais_2),(Button)view.findViewById(R.id.button_seleccionar_2),2,artistaColocar);
                CargarInterfazJugador(alineacion.artista3,(TextView)view.findViewById(R.id.valor_3),(TextView)view.findViewById(R.id.artista_nombre_3),(TextView)view.findViewById(R.id.puntos1_3),(TextView)view.findViewById(R.id.puntos2_3),(TextView)view.findViewById(R.id.puntos3_3),(TextView)view.findViewById(R.id.puntos4_3),(TextView)view.findViewById(R.id.puntos5_3),(CircleImageView)view.findViewById(R.id.artista_imagen_3),(CircleImageView)view.findViewById(R.id.artista_pais_3),(Button)view.findViewById(R.id.button_seleccionar_3),3,artistaColocar);
                CargarInterfazJugador(alineacion.artista4,(TextView)view.findViewById(R.id.valor_4),(TextView)view.findViewById(R.id.artista_nombre_4),(TextView)view.findViewById(R.id.puntos1_4),(TextView)view.findViewById(R.id.puntos2_4),(TextView)view.findViewById(R.id.puntos3_4),(TextView)view.findViewById(R.id.puntos4_4),(TextView)view.findViewById(R.id.puntos5_4),(CircleImageView)view.findViewById(R.id.artista_imagen_4),(CircleImageView)view.findViewById(R.id.artista_pais_4),(Button)view.findViewById(R.id.button_seleccionar_4),4,artistaColocar);
                CargarInterfazJugador(alineacion.artista5,(TextView)view.findViewById(R.id.valor_5),(TextView)view.findViewById(R.id.artista_nombre_5),(TextView)view.findViewById(R.id.puntos1_5),(TextView)view.findViewById(R.id.puntos2_5),(TextView)view.findViewById(R.id.puntos3_5),(TextView)view.findViewById(R.id.puntos4_5),(TextView)view.findViewById(R.id.puntos5_5),(CircleImageView)view.findViewById(R.id.artista_imagen_5),(CircleImageView)view.findViewById(R.id.artista_pais_5),(Button)view.findViewById(R.id.button_seleccionar_5),5,artistaColocar); }catch (Exception e){ e.printStackTrace(); }
        }
    }
    /**
     * Static references to the last dialogs shown; the slot button handler dismisses
     * seleccionarJugadorDialogFragment.
     */
    public static informacionDialogFragment informacionDialogFragment_2;
    public static SeleccionarJugadorDialogFragment seleccionarJugadorDialogFragment;
    /**
     * Fills one dialog row: photo, flag, name, round value with a " $" suffix, and the last five
     * scores. The scores come from Artistas.UltimosPuntosMC with k = 1 to 5 on a worker thread and
     * are set together on the UI thread. When a button is given, it wires placement at posicion.
     */
    public static void CargarInterfazJugador(final Artista jugador,
                                             TextView valor,
                                             TextView artista_nombre,
                                             final TextView puntos1,
                                             final TextView puntos2,
                                             final TextView puntos3,
                                             final TextView puntos4,
                                             final TextView puntos5,
                                             CircleImageView artista_imagen,
                                             CircleImageView artista_pais,Button button,final int posicion,final Artista artistaColocar){
        try{
            Picasso.with(activity).load(jugador.foto()).into(artista_imagen);
            Picasso.with(activity).load(jugador.nacionalidad.foto()).into(artista_pais);
            artista_nombre.setText(jugador.nombre);
            artista_nombre.setTypeface(Fuentes.michelangelo);
        }catch (Exception e){ e.printStackTrace(); }
        try{
            // The value is read for the current round, so it reflects the round that
            // CargarArtistasSeleccionados loaded.
            valor.setText(jugador.rango(jornada_Semanal_actual)+" $");
            valor.setTypeface(Fuentes.nba_font);
        }catch (Exception e){ e.printStackTrace(); }
        try{
            puntos1.setTypeface(Fuentes.numeros);
            puntos2.setTypeface(Fuentes.numeros);
            puntos3.setTypeface(Fuentes.numeros);
            puntos4.setTypeface(Fuentes.numeros);
            puntos5.setTypeface(Fuentes.numeros);
            //puntuaciones anteriores del artista
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // All five lookups run one after another on the worker thread, and the
                        // labels are only updated once every value is in.
                        final int puntos1_int=Artistas.UltimosPuntosMC(jugador,1);
                        final int puntos2_int=Artistas.UltimosPuntosMC(jugador,2);
                        final int puntos3_int=Artistas.UltimosPuntosMC(jugador,3);
                        final int puntos4_int=Artistas.UltimosPuntosMC(jugador,4);
                        final int puntos5_int=Artistas.UltimosPuntosMC(jugador,5);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    //flujo normal de la aplicación
                                    puntos1.setText(""+puntos1_int);
                                    puntos2.setText(""+puntos2_int);
                                    puntos3.setText(""+puntos3_int);
                                    puntos4.setText(""+puntos4_int);
                                    puntos5.setText(""+puntos5_int);
                                }catch (Exception e){ e.printStackTrace(); }
                            }
                        });
                    }catch (Exception e){ e.printStackTrace(); }
                }
            }).start();
        }catch (Exception e){ e.printStackTrace(); }

        // A null button marks the candidate's own row, which gets no placement action.
        if (button!=null){
            try{
                button.setTypeface(Fuentes.hardcore_poster);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Places the candidate and redraws the main screen first, then closes
                            // the dialog; the dismiss has its own try so its failure does not
                            // affect the placement already made.
                            AñadirArtistaEscogido(artistaColocar, posicion);
                            try{
                                //cierro este dialog de seleccion de jugadores
                                seleccionarJugadorDialogFragment.dismiss();
                            }catch (Exception e){ e.printStackTrace(); }
                        }catch (Exception e){ e.printStackTrace(); }
                    }
                });
                // For example, if slot 3 already holds the candidate's idArtista, its button is
                // disabled; an empty slot (id 0) stays enabled for a candidate whose id is not 0.
                if (jugador.idArtista==artistaColocar.idArtista){ button.setEnabled(false); }
            }catch (Exception e){ e.printStackTrace(); }
        }
    }

    /**
     * Supplies a single untitled page; getItem is only asked for position 0.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() { return 1; }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
