/*
 * Static navigation helpers shared by the app's screens. They set each screen's layout, build the
 * side drawer according to login state, premium status and season progress, and react to drawer
 * and bottom-bar taps by starting other activities. When logged in, a drawer tap records the
 * calling activity in the static activities list, and CerrarTodasLasActividades later finishes
 * every recorded activity. Internal destinations trigger this cleanup, while external web links
 * set eliminar to false so nothing is closed. Activities call CargarLayoutActivity in onCreate
 * before looking up views, and call CreandoMenuLateral on resume.
 */
package com.talrorel.fantasyfms.gui.generales;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.talrorel.fantasyfms.gui._cargando.Carga_MainActivity;
import com.talrorel.fantasyfms.gui.generales.batallas.Main_Activity;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.Clasificacion_Activity;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.PuntosObtenidos_Activity;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.PuntosObtenidos_Viejo_Activity;
import com.talrorel.fantasyfms.gui.generales.estadisticas.EstadisticasArtistas_Activity;
import com.talrorel.fantasyfms.gui.generales.novedades.Novedades_Activity;
import com.talrorel.fantasyfms.gui.logeatu_gabea.NotLog_LogIn_SingUp_Activity;
import com.talrorel.fantasyfms.gui.logeatua.AyudarDesarrollador_Activity;
import com.talrorel.fantasyfms.gui.logeatua._CreadorNotificaciones;
import com.talrorel.fantasyfms.gui.logeatua.comunidades.Comunidad_Activity;
import com.talrorel.fantasyfms.gui.logeatua.puntuables.Puntuables_Activity;

import java.util.ArrayList;

public class _Menu {

    //region PROPIEDADES
    public static ArrayList<Activity> activities= new ArrayList<>();
    /**
     * eliminar is reset to true on each drawer tap and set to false only for external links. It
     * decides whether the recorded activities, kept in the static activities list above, are
     * finished afterwards.
     */
    public static boolean eliminar = true;
    //endregion

    //region MENU INFERIOR
    public static boolean AccionesMenuInferior(MenuItem item, final Activity activity){
        // Each bottom-bar target checks for identity with that screen's static activity field, so
        // tapping the screen already shown does nothing.
        try{
            switch (item.getItemId()) {
                // Battles is the main screen. Any other screen just finishes itself, which
                // uncovers the main screen underneath.
                case R.id.action_batallas:
                    if (activity == Main_Activity.activity){
                    }else{
                        activity.finish();
                    }
                    return true;

                // The same pattern holds for every other target: start it, and finish the caller
                // unless it is the main screen. This keeps the main screen at the bottom of the
                // back stack.
                case R.id.action_comunidad:
                    if (activity == Comunidad_Activity.activity){
                    }else{
                        activity.startActivity( new Intent( activity, Comunidad_Activity.class ) );
                        if (activity == Main_Activity.activity){
                        }else{
                            activity.finish();
                        }
                    }
                    return true;

                case R.id.action_puntuables:
                    if (activity == Puntuables_Activity.activity){
                    }else{
                        activity.startActivity( new Intent( activity, Puntuables_Activity.class ) );
                        if (activity == Main_Activity.activity){
                        }else{
                            activity.finish();
                        }
                    }
                    return true;

                case R.id.action_clasificacion:
                    if (activity == Clasificacion_Activity.activity){
                    }else{
                        activity.startActivity( new Intent( activity, Clasificacion_Activity.class ) );
                        if (activity == Main_Activity.activity){
                        }else{
                            activity.finish();
                        }
                    }
                    return true;

                case R.id.action_novedades:
                    if (activity == Novedades_Activity.activity){
                    }else{
                        activity.startActivity( new Intent( activity, Novedades_Activity.class ) );
                        if (activity == Main_Activity.activity){
                        }else{
                            activity.finish();
                        }
                    }
                    return true;

                case R.id.action_estadisticas:
                    if (activity == EstadisticasArtistas_Activity.activity){
                    }else{
                        activity.startActivity( new Intent( activity, EstadisticasArtistas_Activity.class ) );
                        if (activity == Main_Activity.activity){
                        }else{
                            activity.finish();
                        }
                    }
                    return true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Returns false for ids not handled here, or after an exception, so the caller's default
        // handling can run.
        return false;
    }
    //endregion

    //region MENU LATERAL
    public static void CreandoMenuLateral(Activity activity) {

        // Only one of the two builders runs, chosen by the current login state.
        try{
            if(UsuarioGeneral.logeado){
                Logeado_CreandoMenuLateral(activity);
            }else{
                SinLogear_CreandoMenuLateral(activity);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Logged-out drawer: only the theme is applied here. If artist data is empty, control falls
     * through to the loading-screen redirect.
     */
    private static void SinLogear_CreandoMenuLateral(Activity activity) {
        try{
            Colores.EstablecerTema( activity );
            // Loaded data returns early. An exception while applying the theme or checking the
            // data also returns, without redirecting.
            if( DataAccess.artistas.size() != 0 ){
                return;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return;
        }

        // Restarts the data loading screen and finishes the recorded activities and the current
        // one, because the drawer screens rely on loaded artists.
        try{
            activity.startActivity( new Intent( activity, Carga_MainActivity.class ));
            CerrarTodasLasActividades();
            activity.finish();
        }catch(Exception ignored){}
    }
    /**
     * Logged-in drawer: first redirects when no artist data is loaded. It then removes the items
     * that do not apply from the inflated menu, one guarded block per rule.
     */
    private static void Logeado_CreandoMenuLateral(Activity activity){

        try{
            Colores.EstablecerTema( activity );

            if(DataAccess.artistas.size() == 0){
                activity.startActivity( new Intent( activity, Carga_MainActivity.class ));
                activity.finish();
            }

            // The menu removals below fail with an exception caught at the end if the current
            // layout has no nav_view.
            Menu nav_Menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            try{
                // Exactly one of the two developer-help items stays. ayuda1 and the points
                // breakdown stay only when MostrarPantalla is set and the current match day is the
                // first one returned by JornadasDisputadas. Otherwise ayuda2 stays.
                if(PuntosObtenidos_Viejo_Activity.MostrarPantalla){
                    if(DataAccess_ComprobarVersion.jornada_actual_id == Clasificacion.JornadasDisputadas(DataAccess_ComprobarVersion.temporada).get(0).idJornada){
                        nav_Menu.removeItem(R.id.nav_ayuda_desarrollador2);
                    }else{
                        nav_Menu.removeItem(R.id.nav_desglose_puntos);
                        nav_Menu.removeItem(R.id.nav_ayuda_desarrollador1);
                    }
                }else{
                    nav_Menu.removeItem(R.id.nav_desglose_puntos);
                    nav_Menu.removeItem(R.id.nav_ayuda_desarrollador1);
                }
            }catch(Exception ex){
                // Any failure, such as an empty list from JornadasDisputadas making get(0) throw,
                // falls back to the same removals as the default branch.
                nav_Menu.removeItem(R.id.nav_desglose_puntos);
                nav_Menu.removeItem(R.id.nav_ayuda_desarrollador1);
                ex.printStackTrace();
            }

            try{
                // The notifications creator is kept only for a logged-in user whose idUsuario is
                // exactly 1.
                if(!UsuarioGeneral.logeado || UsuarioGeneral.idUsuario != 1){
                    nav_Menu.removeItem(R.id.nav_notificaciones);
                }
            }catch(Exception ex){
                ex.printStackTrace();
                nav_Menu.removeItem(R.id.nav_notificaciones);
            }

            try{
                // Premium buyers lose the items that link to the image and ad-removal pages.
                if (Premium.Comprado){
                    nav_Menu.removeItem(R.id.nav_imagenes);
                    nav_Menu.removeItem(R.id.nav_eliminar_anuncios);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }


            // The choices screen is hidden while nothing has been played this season and
            // Calendario reports the match day as open.
            if( Clasificacion.JornadasDisputadas(DataAccess_ComprobarVersion.temporada).size() == 0 && Calendario.JornadaAbierta){
                try{
                    nav_Menu.removeItem(R.id.nav_elecciones_usuarios);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches on login state, mirroring CreandoMenuLateral. It returns false only if the
     * dispatch itself throws.
     */
    public static boolean AccionesMenuLateral(MenuItem item, Activity activity){
        try{
            if(UsuarioGeneral.logeado){
                return Logeado_AccionesMenuLateral(item, activity);
            }else{
                return SinLogear_AccionesMenuLateral(item, activity);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Logged-out handler: sign-up and log-in reuse one activity and tell it which form to show
     * through the static modo field (2 for sign-up, 1 for log-in). The other items open external
     * pages.
     */
    private static boolean SinLogear_AccionesMenuLateral(MenuItem item, Activity activity) {
        try{
            int id = item.getItemId();
            eliminar=true;

            if (id == R.id.nav_singup){
                NotLog_LogIn_SingUp_Activity.modo=2;
                activity.startActivity( new Intent( activity, NotLog_LogIn_SingUp_Activity.class ) );
            }else if( id == R.id.nav_login){
                NotLog_LogIn_SingUp_Activity.modo=1;
                activity.startActivity( new Intent( activity, NotLog_LogIn_SingUp_Activity.class ) );
            }else if( id == R.id.nav_twitter){
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")));
            }else if( id == R.id.nav_todo_batallas){
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talrorel.rap_trap_free_batallas")));
            }else if( id == R.id.nav_jgr) {
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer-site.example/")));
            }else if( id == R.id.nav_mas_apps) {
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            }

            // The calling activity is not recorded here, so only activities recorded earlier are
            // finished.
            if(eliminar){
                CerrarTodasLasActividades();
            }

            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return true;
    }
    /**
     * Logged-in handler. It always returns true, so the tap counts as handled even when the id
     * matches nothing.
     */
    private static boolean Logeado_AccionesMenuLateral(MenuItem item, Activity activity) {
        try{
            int id = item.getItemId();
            eliminar=true;

            // The caller is recorded first so the cleanup at the end finishes it. Example: opening
            // the choices screen from the ranking screen finishes the ranking screen, but from the
            // main screen nothing is finished.
            if(activity != Main_Activity.activity){
                activities.add( activity );
            }

            // The target screen's static fields are set before it starts because
            // PuntosObtenidos_Activity reads them. With no played match day, js stays an empty
            // JornadaSemanal and jornadaNumero is 0.
            if (id == R.id.nav_desglose_puntos) {
                try{
                    JornadaSemanal js = new JornadaSemanal();
                    ArrayList<JornadaSemanal> jornadas = Clasificacion.JornadasDisputadas( DataAccess_ComprobarVersion.temporada );
                    if( jornadas.size() > 0 ){
                        js = jornadas.get(0);
                    }
                    PuntosObtenidos_Activity.jornadaSemanal = js;
                    PuntosObtenidos_Activity.jornadaNumero = Clasificacion.JornadasDisputadas( DataAccess_ComprobarVersion.temporada ).size();
                    PuntosObtenidos_Activity.usuario = Clasificacion.Conseguir_UsuarioClasificacion( UsuarioGeneral.idUsuario, js );
                    activity.startActivity( new Intent( activity, PuntosObtenidos_Activity.class ) );
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            // general=true makes the choices screen compute over a fresh Comunidad rather than the
            // open community.
            if (id == R.id.nav_elecciones_usuarios) {
                EleccionesComunidad_Activity.general=true;
                activity.startActivity( new Intent( activity, EleccionesComunidad_Activity.class ) );
            }



            if( id == R.id.nav_notificaciones){
                activity.startActivity( new Intent( activity, _CreadorNotificaciones.class ) );
            }else if( id == R.id.nav_cerrar_sesion) {
                UsuarioGeneral.LogOut( activity );
                CerrarTodasLasActividades();
                activity.startActivity( new Intent( activity, Main_Activity.class ) );
            }else if( id == R.id.nav_ayuda_desarrollador1 || id == R.id.nav_ayuda_desarrollador2 ){
                activity.startActivity( new Intent( activity,  AyudarDesarrollador_Activity.class ) );
            }else if( id == R.id.nav_todo_batallas){
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talrorel.rap_trap_free_batallas")));
            }else if( id == R.id.nav_twitter){
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")));
            }else if( id == R.id.nav_mas_apps) {
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            }else if( id == R.id.nav_jgr) {
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer-site.example/")));
            }else if( id == R.id.nav_imagenes || id == R.id.nav_eliminar_anuncios ){
                eliminar=false;
                activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.patreon.com/example_creator")));
            }

            // Only internal destinations reach this with eliminar still true. For them the
            // recorded screens, including the caller, are finished after the new activity is
            // started.
            if(eliminar){
                CerrarTodasLasActividades();
            }

            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return true;
    }
    //endregion

    //region OTRAS
    public static void CargarLayoutActivity(Activity activity) {
        // The drawer layout depends on login state, and both branches lock the screen to portrait.
        // The caller must run this before any findViewById.
        try{
            if (UsuarioGeneral.logeado){
                activity.setContentView(R.layout.activity_log_main); //MENU LATERAL
            }else{
                activity.setContentView(R.layout.activity_notlog_main); //MENU LATERAL
            }

            activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Finishes every tracked activity and clears the list.
     */
    public static void CerrarTodasLasActividades() {
        // Finishing an activity does not remove it from the list, so the clear is needed to avoid
        // finishing the same instances again on the next call.
        try{
            for(Activity activity: activities ){
                activity.finish();
            }
            activities.clear();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    //endregion

}
