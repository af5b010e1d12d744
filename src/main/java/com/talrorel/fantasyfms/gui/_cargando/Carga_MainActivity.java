/*
 * Acts as the startup screen. onCreate first sets up ads, premium state, analytics, login state,
 * colours and fonts. It then subscribes to the notification topic and turns the notification's
 * "tipo" extra into flags on Notificaciones. A background thread loads the shared data when none
 * is loaded yet. Back on the UI thread, it opens the maintenance, main, wrong-version or
 * no-internet screen and finishes itself.
 */
package com.talrorel.fantasyfms.gui._cargando;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms._propiedades.UsuarioGeneral;
import com.talrorel.fantasyfms.businessLogic.Calendario;
import com.talrorel.fantasyfms.businessLogic.Clasificacion;
import com.talrorel.fantasyfms.businessLogic.Comunidad_Chat;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.gui.generales.batallas.Main_Activity;
import com.talrorel.fantasyfms.notificaciones.Notificaciones;

public class Carga_MainActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__carga__main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        Premium.cantidad = 85;
        Premium.hasieratuAnuntziuak(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        UsuarioGeneral.ComprobarUsuarioLogeado(this);
        Colores.InicializarColores(this);

        new Fuentes(this);
        com.talrorel.fantasyfms._propiedades.Premium.Cargar_Fichero(this);

        try{
            Notificaciones.RevisarNotificaciones();

            FirebaseMessaging.getInstance().subscribeToTopic(Datos.topic_notificaciones);

            System.out.println("Carga_MainActivity: NOTIFICACIONES");
            Intent intent = getIntent();
            // ConseguirInt turns a missing or non-numeric extra into 0, so a normal launch sets
            // none of the flags below.
            int tipo = this.ConseguirInt(intent,"tipo");
            Notificaciones.tipo2 = this.ConseguirInt(intent,"tipo2");
            // Each recognised code (1, 2, 3, 200, 201) sets its own static flag; any other value
            // sets none.
            if(tipo==1){
                Notificaciones.abrir_puntuables=true;
            }
            if(tipo==2){
                Notificaciones.abrir_clasificacion=true;
            }
            if(tipo==3){
                Notificaciones.abrir_elecciones_comunidad=true;
            }
            if(tipo==200){//chat, detalles
                Notificaciones.abrir_chat_notificacion=true;
            }
            if(tipo==201){//chat, detalles
                Notificaciones.abrir_chat_comunidad=true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // Network loading runs off the UI thread; only the final navigation returns to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Loading is skipped when DataAccess already holds artists, so a relaunch
                        // in the same process goes straight to routing.
                        if (DataAccess.artistas.isEmpty()) {
                            new DataAccess();
                            // The version check comes before user and ranking loading, and it sets
                            // the Mantenimiento, Version_Aceptada and Conexion_Internet flags read
                            // below.
                            DataAccess_ComprobarVersion.ComprobarVersion();
                            if(UsuarioGeneral.logeado){
                                UsuarioGeneral.InformacionUsuario();
                            }

                            Clasificacion.Cargar_ClasificacionBasica();
                            Calendario.InicializarValores();
                        }

                        // Starting activities and finishing must happen on the UI thread, so
                        // routing is posted there after loading ends.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Comunidad_Chat.Notificaciones_Comprobar(Carga_MainActivity.this);

                                    // The order sets priority. Maintenance wins over an accepted
                                    // version. The wrong-version screen appears only when the
                                    // connection worked but the version was refused. Everything
                                    // else falls to the no-internet screen.
                                    if(DataAccess_ComprobarVersion.Mantenimiento){
                                        Intent intent = new Intent(Carga_MainActivity.this, Carga_Mantenimiento_Activity.class);
                                        startActivity(intent);
                                        finish();
                                    }else if(DataAccess_ComprobarVersion.Version_Aceptada){
                                        Intent intent = new Intent(Carga_MainActivity.this, Main_Activity.class);
                                        startActivity(intent);
                                        finish();
                                    }else if(DataAccess_ComprobarVersion.Conexion_Internet){
                                        Intent intent = new Intent(Carga_MainActivity.this, Carga_VersionIncorrecta_Activity.class);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        Intent intent = new Intent(Carga_MainActivity.this, Carga_ErrorInternet_Activity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If loading throws, the routing block is never posted and this screen
                        // stays shown.
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getStringExtra gives null for an absent extra; the caller's parse then throws.
     */
    private String ConseguirString(Intent intent, String name){
        try{
            return intent.getStringExtra(name);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    /**
     * For example, "2" gives 2, while an absent extra or "abc" makes parseInt throw and gives 0.
     */
    private Integer ConseguirInt(Intent intent, String name){
        try{
            return Integer.parseInt(this.ConseguirString(intent,name));
        }catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
