/*
 * Shows the user's leagues and every league in two tabs, with dialogs to create or join a league.
 * onCreate builds the shared toolbar, drawer and bottom menu, clears the static lists and attaches
 * a two-page pager. Each page binds its ListView to filas or todas by reference and records its
 * root view in vistas. onResume calls Cargar, which fetches the user's info and all leagues on a
 * worker thread, then rebuilds both lists on the UI thread and notifies each recorded page. A
 * successful create or join from Dialogo calls Cargar again. Opening a league stores it in
 * ComunidadMain_Activity.comunidad before starting that screen.
 */
package com.talrorel.fantasyfms.gui.logeatua.comunidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.adapter.AdapterComunidad;
import com.talrorel.fantasyfms.adapter.AdapterComunidad_Usuarios;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades.Comunidad;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad.ComunidadMain_Activity;

import java.util.ArrayList;

/**
 * Ligas (comunidades): pestaña MIS LIGAS con el resumen del usuario, unirme, crear y sus ligas
 * (AdapterComunidad), y pestaña TODAS con todas las ligas (AdapterComunidad_Usuarios).
 */
public class Comunidad_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Handle of the latest instance. Cargar, Dialogo, AbrirComunidad and the page fragments read
     * it, so onCreate must have run first.
     */
    public static Activity activity;
    /**
     * Kept as a field so onResume can re-select the leagues item.
     */
    static BottomNavigationView navigation;
    /** Filas de MIS LIGAS (ids -1 resumen, -2 unirme, -3 crear, -4 separador, y las ligas del usuario) y de TODAS. */
    public static ArrayList<Comunidad> filas = new ArrayList<>(), todas = new ArrayList<>();
    /** Vista de cada pestaña, para refrescarlas cuando llegan los datos. */
    static View[] vistas = new View[2];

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

            //Barra con el titulo de la activity
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            //Menu lateral
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Reset on every creation so views from an earlier instance are not refreshed. The
            // lists start empty, so both pages show their loading view until Cargar fills them.
            vistas = new View[2];
            filas.clear();
            todas.clear();
            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            // The pages' adapters hold filas and todas by reference. Cargar therefore changes
            // those lists in place instead of replacing them.
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(mViewPager);

            //Menu inferior
            navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
            // Bottom-menu taps go to the shared handler with the static activity.
            navigation.setOnNavigationItemSelectedListener(item -> _Menu.AccionesMenuInferior(item, activity));
        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public void onResume(){
        super.onResume();
        _Menu.CreandoMenuLateral(activity);
        // Highlights the leagues entry in the bottom bar on every return to this screen.
        navigation.setSelectedItemId(R.id.action_comunidad);
        //Al volver (crear, unirse, salir de una liga) las listas se recargan
        Cargar();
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
     * Recarga del servidor las ligas del usuario (Cuenta_Informacion) y todas las ligas, y refresca
     * las dos pestañas.
     */
    public static void Cargar(){
        // Captured now so the result is posted to the activity that started the load, even if a
        // newer instance replaces the static field in the meantime.
        final Activity a = activity;
        new Thread(() -> {
            // Runs before the copy of Comunidad_Comunidades.comunidades below, which is read only
            // after both fetches on this thread have returned.
            UsuarioGeneral.InformacionUsuario();
            final ArrayList<Comunidad> lista = Comunidad_Comunidades.TodasLasComunidades();
            // The adapter-bound lists change only here, on the UI thread, so an adapter never sees
            // a half-built list.
            a.runOnUiThread(() -> {
                try{
                    filas.clear();
                    // Adds ids -1, -2, -3, -4 in that order. MIS LIGAS therefore always begins
                    // with summary, join, create and separator, then the user's leagues. For
                    // example, two leagues give six rows.
                    for (int id = -1; id >= -4; id--) filas.add(new Comunidad(id));
                    filas.addAll(Comunidad_Comunidades.comunidades);
                    todas.clear();
                    todas.addAll(lista);
                    // A page whose fragment has not been created yet is null here and is skipped.
                    // It shows the data when its view is built, since it binds the same list.
                    for (View v : vistas) {
                        if (v == null) continue;
                        v.findViewById(R.id.loading).setVisibility(View.GONE);
                        ((BaseAdapter) ((ListView) v.findViewById(R.id.listview)).getAdapter()).notifyDataSetChanged();
                    }
                }catch (Exception ex){ex.printStackTrace();}
            });
        }).start();
    }

    /**
     * Dialogo para crear una liga (crear) o unirse a una. Al unirse desde TODAS llega su nick, y la
     * contraseña solo se pide si la liga no es publica.
     */
    static void Dialogo(final boolean crear, String nick, boolean publico){
        // Inflated with no parent because the AlertDialog hosts the view.
        final View v = activity.getLayoutInflater().inflate(R.layout.comunidad_dialogo, null);
        final EditText input_nick = v.findViewById(R.id.input_nick), pass = v.findViewById(R.id.input_password), pass2 = v.findViewById(R.id.input_password2);
        final CheckBox c_publico = v.findViewById(R.id.publico);
        input_nick.setText(nick);
        // A checked public box hides both password fields. When unchecked, the first password
        // shows, and the confirmation shows only when creating. For example, joining a private
        // league (crear false, publico false) shows one password field.
        CompoundButton.OnCheckedChangeListener visibles = (b, marcado) -> {
            pass.setVisibility(marcado ? View.GONE : View.VISIBLE);
            pass2.setVisibility(marcado || !crear ? View.GONE : View.VISIBLE);
        };
        c_publico.setChecked(publico);
        c_publico.setOnCheckedChangeListener(visibles);
        // The rule is applied once by hand because setChecked ran before the listener was
        // attached, so it did not fire.
        visibles.onCheckedChanged(c_publico, publico);
        // Only a creator chooses public or private. When joining, the box is hidden but still
        // holds publico, which decides whether a password is asked for.
        c_publico.setVisibility(crear ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(activity).setTitle(crear ? "Crear una liga" : "Unirme a una liga").setView(v)
                .setPositiveButton(crear ? "CREAR" : "UNIRME", (d, w) -> {
                    // The fields are read on the UI thread before the worker starts.
                    final String n = input_nick.getText().toString(), p = pass.getText().toString(), p2 = pass2.getText().toString();
                    final boolean pub = c_publico.isChecked();
                    final Activity a = activity;
                    new Thread(() -> {
                        // String.valueOf turns either call's result into text, so a null result
                        // becomes "null".
                        final String respuesta = String.valueOf(crear ? Comunidad_Comunidades.RegistrarComunidad(n, p, p2, pub) : Comunidad_Comunidades.IngresarComunidad(n, p));
                        a.runOnUiThread(() -> {
                            Toast.makeText(a, crear ? MensajeCrear(respuesta) : MensajeIngresar(respuesta), Toast.LENGTH_LONG).show();
                            // "0" means success for both create and join, and only that reloads
                            // the lists.
                            if (respuesta.equals("0")) Cargar();
                        });
                    }).start();
                })
                .setNegativeButton("CANCELAR", null).show();
    }

    /** Texto para la respuesta de Comunidad_Comunidades.RegistrarComunidad: los codigos del servidor o el aviso de la comprobacion local. */
    static String MensajeCrear(String respuesta){
        // An empty or "null" answer becomes a generic error. Any other unknown text is shown to
        // the user unchanged.
        switch (respuesta){
            case "0": return "Liga creada!";
            case "1": return "Error al crear la liga en el servidor!";
            case "2": return "Ya existe una liga con ese nombre!";
            case "": case "null": return "Se ha producido un error. Prueba otra vez :/";
            default: return respuesta;
        }
    }

    /** Texto para la respuesta de Comunidad_Comunidades.IngresarComunidad. */
    static String MensajeIngresar(String respuesta){
        // Unlike MensajeCrear, every unknown answer, including "null", becomes the generic error.
        switch (respuesta){
            case "0": return "Te has unido a la liga!";
            case "1": return "Contraseña incorrecta!";
            case "2": return "No existe ninguna liga con ese nombre!";
            case "3": return "Ya estás en esa liga!";
            default: return "Se ha producido un error. Prueba otra vez :/";
        }
    }

    static void AbrirComunidad(Comunidad comunidad){
        // The league screen reads the league from this static field, so it is set before
        // startActivity.
        ComunidadMain_Activity.comunidad = comunidad;
        activity.startActivity(new Intent(activity, ComunidadMain_Activity.class));
    }

    /**
     * Pestaña 0 MIS LIGAS, 1 TODAS.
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
                // 0 for MIS LIGAS and 1 for TODAS, as passed by SectionsPagerAdapter.getItem.
                int index = getArguments().getInt(ARG_SECTION_NUMBER);
                ListView listview = (ListView) rootView.findViewById(R.id.listview);
                if (index == 0) {
                    listview.setAdapter(new AdapterComunidad(activity, filas));
                    listview.setOnItemClickListener((parent, view, position, id) -> {
                        Comunidad c = filas.get(position);
                        // Row -2 opens an empty join dialog with public unchecked, so the password
                        // shows. Row -3 opens create with public checked. Rows -1 and -4 do
                        // nothing, and positive ids open that league.
                        if (c.idComunidad == -2) Dialogo(false, "", false);
                        else if (c.idComunidad == -3) Dialogo(true, "", true);
                        else if (c.idComunidad > 0) AbrirComunidad(c);
                    });
                } else {
                    listview.setAdapter(new AdapterComunidad_Usuarios(activity, todas));
                    //Una liga mia se abre; en otra, me uno
                    listview.setOnItemClickListener((parent, view, position, id) -> {
                        Comunidad c = todas.get(position);
                        // Membership is matched by id against filas, whose fixed rows have
                        // negative ids. If no row matches, the join dialog opens prefilled with
                        // the league's name and public flag.
                        for (Comunidad mia : filas)
                            if (mia.idComunidad == c.idComunidad) { AbrirComunidad(mia); return; }
                        Dialogo(false, c.nick, c.publico);
                    });
                }
                // If Cargar already filled filas before this page was built, the loading view is
                // hidden now. Otherwise Cargar hides it later through vistas.
                if (!filas.isEmpty()) rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                // Recorded so Cargar can refresh this page when data arrives.
                vistas[index] = rootView;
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
            // position is 0 or 1 because getCount returns 2.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled MIS LIGAS and any other position is titled TODAS.
            return position == 0 ? "MIS LIGAS" : "TODAS";
        }
    }
}
