/*
 * Builds the screen shown to users who are not logged in, where one pager page holds either a
 * plain list layout, a log-in form or a sign-up form, chosen by the static modo. onCreate sets the
 * theme, the drawer and a one-page ViewPager, and stores itself in the static activity field. The
 * page's PlaceholderFragment reads modo and activity when it builds its view and hands them to
 * LogIn or SingUp. Switching forms sets modo, starts a new instance of this activity and finishes
 * the current one, so modo must be set before the new instance builds its page. Log-in and
 * registration calls run on a new thread, and their results come back to the UI thread through
 * runOnUiThread.
 */
package com.talrorel.fantasyfms.gui.logeatu_gabea;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Chat;
import com.talrorel.fantasyfms.gui.generales._Menu;
import com.talrorel.fantasyfms.gui.generales.batallas.Main_Activity;

/**
 * The static fields are the only state shared between the activity, the static nested fragment and
 * the static LogIn and SingUp builders, which is why those members can reach it without an
 * instance reference.
 */
@SuppressWarnings("ConstantConditions")
public class NotLog_LogIn_SingUp_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
//--------------------------------------------------------------------------------------------------------------------
    /*
        Aqui tendremos 3 opciones:
            - 0 : Vista por defecto
            - 1 : Pantalla de inicio de sesion
            - 2 : sing up (registro)
    */
//--------------------------------------------------------------------------------------------------------------------
    public static int modo = 0;
    /**
     * Holds the most recently created instance, set in onCreate; PlaceholderFragment passes it to
     * LogIn and SingUp, whose click handlers use it to show dialogs and toasts, start activities
     * and finish the screen.
     */
    public static Activity activity;
//--------------------------------------------------------------------------------------------------------------------
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Both pager fields are assigned in onCreate and are replaced each time a new instance of this
     * activity is created.
     */
    public static ViewPager mViewPager;
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, since those lookups
        // search this layout.
        setContentView(R.layout.activity_notlog_main);
        // The screen is locked to portrait, so rotating the device does not recreate it through an
        // orientation change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Colores.EstablecerTema(this);
//--------------------------------------------------------------------------------------------------------------------
        Premium.comprobarMostrarAnuncio(this, true);
//--------------------------------------------------------------------------------------------------------------------
        Premium.IncrementarNuevaActividad();
        Premium.IncrementarNuevaActividad();
//--------------------------------------------------------------------------------------------------------------------
        activity = this;
//--------------------------------------------------------------------------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar has to become the support action bar before the drawer toggle is attached to
        // it.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; the two string resources
        // describe the open and close actions for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Item taps in the side drawer come back to onNavigationItemSelected below, which hands
        // them to _Menu.
        navigationView.setNavigationItemSelectedListener(this);
//--------------------------------------------------------------------------------------------------------------------
        try {

//--------------------------------------------------------------------------------------------------------------------
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
//--------------------------------------------------------------------------------------------------------------------
            mViewPager = findViewById(R.id.container);
            // The adapter reports a single page, so the pager holds one PlaceholderFragment at
            // position 0, and what it shows depends on modo.
            mViewPager.setAdapter(mSectionsPagerAdapter);
//--------------------------------------------------------------------------------------------------------------------
            TabLayout tabLayout = findViewById(R.id.tabs);
            // Tabs are hidden because the pager has only one page, and that page's title is empty.
            tabLayout.setVisibility(View.GONE);
        }catch (Exception e)
        {
            // Any failure while setting up the pager is logged and the activity still opens, with
            // no page content.
            e.printStackTrace();
        }
        try {
            // If the layout lacks this id, findViewById returns null and the resulting exception
            // is caught and logged, so the screen still opens.
            View bottomNavigationView = findViewById(R.id.bottom_navigation_view);
            bottomNavigationView.setVisibility(View.GONE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
//--------------------------------------------------------------------------------------------------------------------
    }
//--------------------------------------------------------------------------------------------------------------------
    @Override
    public void onResume(){
        // The lateral menu is rebuilt after super.onResume, so it is refreshed each time the
        // screen returns to the foreground.
        super.onResume();
        // Rebuilds the side menu on every resume.
        _Menu.CreandoMenuLateral(this);
    }
//--------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default behaviour run and leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
//--------------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The boolean returned by _Menu is passed straight back, telling the NavigationView
        // whether to show the tapped item as selected.
        return _Menu.AccionesMenuLateral(item, this);
    }
//--------------------------------------------------------------------------------------------------------------------
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The adapter creates fragments through getItem and keeps them in the given
         * FragmentManager, so a page is not rebuilt each time it is displayed.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position is stored in the new fragment's arguments, but the view that fragment shows
            // is chosen by modo, not by this number.
            return PlaceholderFragment.newInstance(position);
        }
        /**
         * With a count of 1, the pager only ever asks getItem for position 0.
         */
        @Override
        public int getCount() { return 1; }
        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title matches the hidden tab strip, which would otherwise display it.
            return "";
        }
    }
//--------------------------------------------------------------------------------------------------------------------
    public static class PlaceholderFragment extends Fragment {
//--------------------------------------------------------------------------------------------------------------------
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The framework recreates fragments through this no-argument constructor, so the section
         * number is passed through arguments in newInstance rather than through a constructor.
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
//--------------------------------------------------------------------------------------------------------------------
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            // The view is chosen from modo at the moment it is built: 1 inflates the log-in form
            // and 2 the sign-up form. A modo of 0, any other value such as 3, or an exception
            // thrown while choosing, all fall through to the fragment_listview layout.
            try {
//--------------------------------------------------------------------------------------------------------------------
                if(modo != 0) {
                    if (modo == 1) {
                        // The static activity is passed instead of the fragment's own host, so the
                        // form's handlers act on the instance stored in onCreate.
                        return LogIn(inflater, container, activity);
                    } else if (modo == 2) {
                        return SingUp(inflater, container, activity);
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
    public static View LogIn(final LayoutInflater inflater, final ViewGroup container, final Activity activity)
    {
        // The view is inflated with attachToRoot false because the fragment framework attaches it
        // to the container. All lookups and listener setup below share one try block, so a missing
        // id stops the remaining setup, but the inflated view is still returned.
        final View rootView = inflater.inflate(R.layout.cuenta_login, container, false);
        try {
//--------------------------------------------------------------------------
            TextView aviso1= rootView.findViewById(R.id.aviso1); aviso1.setTypeface(Fuentes.coffee);
            TextView aviso2= rootView.findViewById(R.id.aviso2); aviso2.setTypeface(Fuentes.coffee);
            TextInputLayout input_nick2= rootView.findViewById(R.id.input_nick2); input_nick2.setTypeface(Fuentes.coffee);
            EditText input_nick= rootView.findViewById(R.id.input_nick); input_nick.setTypeface(Fuentes.coffee);
            TextInputLayout input_password2= rootView.findViewById(R.id.input_password2); input_password2.setTypeface(Fuentes.coffee);
            EditText input_password= rootView.findViewById(R.id.input_password); input_password.setTypeface(Fuentes.coffee);
            Button btn_logearse= rootView.findViewById(R.id.btn_login); btn_logearse.setTypeface(Fuentes.hardcore_poster);
            TextView link_signup= rootView.findViewById(R.id.link_signup); link_signup.setTypeface(Fuentes.coffee);
//--------------------------------------------------------------------------
            rootView.findViewById(R.id.link_signup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
//--------------------------------------------------------------------------------------------------------------------
                        NotLog_LogIn_SingUp_Activity.modo = 2;
                        activity.startActivity(new Intent(activity, NotLog_LogIn_SingUp_Activity.class));
                        activity.finish();
//--------------------------------------------------------------------------------------------------------------------
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
//--------------------------------------------------------------------------
            TextView link_recuperar_pass= rootView.findViewById(R.id.link_recuperar_pass); link_recuperar_pass.setTypeface(Fuentes.coffee);
//--------------------------------------------------------------------------
            rootView.findViewById(R.id.link_recuperar_pass).setOnClickListener(new View.OnClickListener() {
                // The password recovery page opens in an outside app through ACTION_VIEW; if no
                // app can handle it, the resulting exception is caught and logged.
                @Override
                public void onClick(View view) {
                    try
                    {
//--------------------------------------------------------------------------------------------------------------------
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fantasyapp.example/fantasy_fms/recuperar_pass.php")));
//--------------------------------------------------------------------------------------------------------------------
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
//--------------------------------------------------------------------------
            rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
//--------------------------------------------------------------------------------------------------------------------
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Entrando a la cuenta");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
//--------------------------------------------------------------------------------------------------------------------
                        final String nick, pass;
                        // The field values are read here on the UI thread and copied into final
                        // strings, so the worker thread never touches the EditText views.
                        nick = input_nick.getText().toString();
                        pass = input_password.getText().toString();
                        // The log-in call runs on a separate thread, keeping the UI thread free
                        // while it waits. No reference to the thread is kept after start.
                        Thread mThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
//--------------------------------------------------------------------------------------------------------------------
                                    final int respuesta = UsuarioGeneral.LogearUsuario(nick, pass);
//--------------------------------------------------------------------------------------------------------------------
                                    try {
                                        // On success, user information is loaded here on the
                                        // worker thread before anything is posted to the UI.
                                        if(respuesta == 0)
                                            UsuarioGeneral.InformacionUsuario();
//--------------------------------------------------------------------------------------------------------------------
                                        progressDialog.dismiss();
//--------------------------------------------------------------------------------------------------------------------
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
//--------------------------------------------------------------------------------------------------------------------
                                                    String mensaje = "";
                                                    if(respuesta == 1)
                                                        mensaje = "Usuario/Contraseña incorrecta!";
                                                    else if(respuesta == 2)
                                                        mensaje = "Error: Ese nick no existe";
                                                    else if(respuesta == 0)
                                                    {
                                                        // The logged-in flag is set in memory first, and
                                                        // then GuardarUsuarioLogeado is called with the
                                                        // activity, both before the main screen is opened.
                                                        UsuarioGeneral.logeado = true;
                                                        UsuarioGeneral.GuardarUsuarioLogeado(activity);
                                                        mensaje = "Usuario logeado!";
                                                    }
                                                    Toast.makeText(activity, mensaje, Toast.LENGTH_SHORT).show();
//--------------------------------------------------------------------------------------------------------------------
                                                    if(respuesta == 0)
                                                    {
                                                        // On success the user info is loaded again here on
                                                        // the UI thread. The notifications of the user's
                                                        // communities are turned on and the main screen is
                                                        // opened before this one finishes.
                                                        UsuarioGeneral.InformacionUsuario();
                                                        Comunidad_Chat.Notificaciones_InicioSesion(activity);
                                                        activity.startActivity(new Intent(activity, Main_Activity.class));
                                                        activity.finish();
                                                    }
//--------------------------------------------------------------------------------------------------------------------
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
//--------------------------------------------------------------------------------------------------------------------
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // start returns at once, so the click handler ends while the log-in call
                        // is still running; the non-cancelable dialog is what keeps the user
                        // waiting for it.
                        mThread.start();
//--------------------------------------------------------------------------------------------------------------------
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
//--------------------------------------------------------------------------
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
    public static View SingUp(final LayoutInflater inflater, final ViewGroup container, final Activity activity)
    {
        // The sign-up form follows the same pattern as LogIn. Every lookup and listener is set
        // inside one try block, and the view is returned even if setup stops early.
        final View rootView = inflater.inflate(R.layout.cuenta_singup, container, false);
        try {
//--------------------------------------------------------------------
            TextView aviso1= rootView.findViewById(R.id.aviso1); aviso1.setTypeface(Fuentes.coffee);
            TextView aviso2= rootView.findViewById(R.id.aviso2); aviso2.setTypeface(Fuentes.coffee);
            TextView politicas1= rootView.findViewById(R.id.politicas1); politicas1.setTypeface(Fuentes.coffee);
            TextView politicas2= rootView.findViewById(R.id.politicas2); politicas2.setTypeface(Fuentes.coffee);
            TextInputLayout input_nick2= rootView.findViewById(R.id.input_nick2); input_nick2.setTypeface(Fuentes.coffee);
            EditText input_nick= rootView.findViewById(R.id.input_nick); input_nick.setTypeface(Fuentes.coffee);
            TextInputLayout input_email2= rootView.findViewById(R.id.input_email2); input_email2.setTypeface(Fuentes.coffee);
            EditText input_email= rootView.findViewById(R.id.input_email); input_email.setTypeface(Fuentes.coffee);
            // The ids are crossed in this layout: input_password_2 is the layout around the first
            // password, and input_password2 is the confirmation field.
            TextInputLayout input_password2= rootView.findViewById(R.id.input_password_2); input_password2.setTypeface(Fuentes.coffee);
            EditText input_password= rootView.findViewById(R.id.input_password); input_password.setTypeface(Fuentes.coffee);
            TextInputLayout input_password22= rootView.findViewById(R.id.input_password22); input_password22.setTypeface(Fuentes.coffee);
            EditText input_password222= rootView.findViewById(R.id.input_password2); input_password222.setTypeface(Fuentes.coffee);
            // In the sign-up layout, the view with id link_signup is the link back to log-in, and
            // its handler below switches modo to 1.
            TextView link_login= rootView.findViewById(R.id.link_signup); link_login.setTypeface(Fuentes.coffee);
//--------------------------------------------------------------------
            rootView.findViewById(R.id.link_signup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
//--------------------------------------------------------------------------------------------------------------------
                        NotLog_LogIn_SingUp_Activity.modo = 1;
                        activity.startActivity(new Intent(activity, NotLog_LogIn_SingUp_Activity.class));
                        activity.finish();
//--------------------------------------------------------------------------------------------------------------------
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
//--------------------------------------------------------------------
            rootView.findViewById(R.id.politicas2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
//--------------------------------------------------------------------------------------------------------------------
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fantasyapp.example/privacidad.html")));
//--------------------------------------------------------------------------------------------------------------------
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
//--------------------------------------------------------------------
            final CheckBox acepto_politicas_de_privacidad = rootView.findViewById(R.id.acepto_politicas_de_privacidad);
            final Button btn_signup = rootView.findViewById(R.id.btn_signup);
//--------------------------------------------------------------------
            acepto_politicas_de_privacidad.setTypeface(Fuentes.coffee);
            btn_signup.setTypeface(Fuentes.hardcore_poster);
            // The button starts disabled and the box unchecked, so a request can only be sent
            // after the user ticks the box. Calling setChecked here does not fire the click
            // listener, which is why the button state is set directly.
            btn_signup.setEnabled(false);
            acepto_politicas_de_privacidad.setChecked(false);
            acepto_politicas_de_privacidad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        // The button state mirrors the box after each tap: ticking enables sign-up
                        // and unticking disables it again.
                        boolean checked = ((CompoundButton) view).isChecked();
                        if(checked)
                            btn_signup.setEnabled(true);
                        else
                            btn_signup.setEnabled(false);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
//--------------------------------------------------------------------
            final EditText input_nick_2 = rootView.findViewById(R.id.input_nick);
            final EditText input_email_2 = rootView.findViewById(R.id.input_email);
            final EditText input_password_2 = rootView.findViewById(R.id.input_password);
            final EditText input_password_22 = rootView.findViewById(R.id.input_password2);
//--------------------------------------------------------------------
            rootView.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
//--------------------------------------------------------------------------------------------------------------------
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Registrando la cuenta");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
//--------------------------------------------------------------------------------------------------------------------
                        final String nick, nba_user, email, password, password2;
                        // All values are read on the UI thread before the worker starts. nba_user
                        // is not taken from the form, and the two passwords are not compared here;
                        // both are passed on to RegistrarUsuario.
                        nick = input_nick_2.getText().toString();
                        nba_user = "";
                        email = input_email_2.getText().toString();
                        password = input_password_2.getText().toString();
                        password2 = input_password_22.getText().toString();
                        Thread mThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
//--------------------------------------------------------------------------------------------------------------------
                                    final String respuesta = UsuarioGeneral.RegistrarUsuario(nick, email, nba_user, password, password2);
//--------------------------------------------------------------------------------------------------------------------
                                    progressDialog.dismiss();
//--------------------------------------------------------------------------------------------------------------------
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
//--------------------------------------------------------------------------------------------------------------------
                                                String mensaje = "";
                                                // An empty answer is a request that failed.
                                                if(respuesta.equals("1") || respuesta.isEmpty())
                                                    mensaje = "Error al insertarlo en el servidor!";
                                                else if(respuesta.equals("2"))
                                                    mensaje = "Error: Ya existe un usuario con ese nick!";
                                                else if(respuesta.equals("3"))
                                                    mensaje = "Error: Ya existe un usuario con ese email!";
                                                else if(respuesta.equals("0"))
                                                {
                                                    // On "0", modo is set to 1 and this screen is
                                                    // reopened, so a newly registered user lands on the
                                                    // log-in form.
                                                    modo = 1;
                                                    activity.startActivity(new Intent(activity.getApplicationContext(), NotLog_LogIn_SingUp_Activity.class));
                                                    activity.finish();
                                                }
                                                else
                                                    mensaje = respuesta;
                                                // Any answer that is not one of the known codes is
                                                // shown as-is; for example, a server text reply
                                                // becomes the toast message.
                                                Toast.makeText(activity, mensaje, Toast.LENGTH_SHORT).show();
//--------------------------------------------------------------------------------------------------------------------
                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
//--------------------------------------------------------------------------------------------------------------------
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The worker starts and the handler returns at once; the dialog stays up
                        // until the worker dismisses it after the registration call returns.
                        mThread.start();
//--------------------------------------------------------------------------------------------------------------------
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
//--------------------------------------------------------------------
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The root view is returned even if part of the setup above failed, so the page always has
        // content.
        return rootView;
    }
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
}
