/*
 * Decides when to show ads and a support dialog, all gated by the static flags Comprado and
 * AdMob_desactivado and, for comprobarMostrarAnuncio, Aplicacion_En_Moderacion. ManejarAnuncios
 * shows or hides a banner according to the probability set by AdMob_Mode. Navigation adds weight
 * to cantidad, and comprobarMostrarAnuncio shows the interstitial preloaded by hasieratuAnuntziuak
 * once cantidad passes 100, then reloads one for next time. bideoakHasieratu loads a rewarded
 * video whose events go to the caller's listener. Cargar_Fichero must run before
 * Comprobar_MostrarDialogoJGR, because it sets se_puede_cargar from the day stored in a private
 * file.
 */
package com.talrorel.fantasyfms._propiedades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms.gui.generales.clasificaciones.PuntosObtenidos_Viejo_Activity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Random;

public class Premium {


    /**
     * Navigation weight: 8 per activity and 3 per tab. For example, 12 activities plus 2 tabs give
     * 102, which is over 100, so the next comprobarMostrarAnuncio call can show an interstitial.
     */
    public static int cantidad = 0;

    /**
     * Either of these flags, when true, suppresses every ad path and the support dialog.
     */
    public static boolean Comprado = false;
    public static boolean AdMob_desactivado = false;

    //Id de AdMob
    public final static String MobileAdsString = "YOUR_ADMOB_APP_ID";

    //Lista posibles anuncios.
    final static String[] intersectials= {"YOUR_INTERSTITIAL_AD_UNIT_ID_1",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_2",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_3",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_4"};


    /**
     * 0 shows the banner always, 1 about 60% of the time, 2 about 30%, and any other value always.
     */
    public static int AdMob_Mode = 0;

    public static InterstitialAd mInterstitialAd;


    //Manejo de seleccion de anuncio.
    public static void ManejarAnuncios(AdView adView, TextView linkBugs){
        try {
            boolean AdMob_Activo = false;
            //Si AdMob siempre está activado.
            if (AdMob_Mode == 0) {
                AdMob_Activo = true;
                //Sólo se activa AdMob con un 60% de probabilidades.
            } else if (AdMob_Mode == 1) {
                // Math.random()*10 truncated gives 0 to 9 with equal odds, so numero < 6 holds for
                // 6 of the 10 values.
                int numero = (int) (Math.random() * 10);
                if (numero < 6) {
                    AdMob_Activo = true;
                } else {
                    AdMob_Activo = false;
                }
                //Hay un 30% de probabilidades de que saquemos un anuncio.
            } else if (AdMob_Mode == 2) {
                int numero2 = (int) (Math.random() * 10);
                if(numero2 < 3){
                    AdMob_Activo = true;
                }else{
                    AdMob_Activo = false;
                }
                //Cualquier otro modo: siempre activado.
            } else {
                AdMob_Activo = true;
            }

            // Even when the mode picks the banner, a purchase or the disable flag hides it, and
            // linkBugs always shares the banner's visibility.
            if(!Comprado && !AdMob_desactivado && AdMob_Activo) {
                adView.setVisibility(View.VISIBLE);
                linkBugs.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();

                adView.loadAd(adRequest);

                // The listener only logs ad lifecycle events and does not change visibility or any
                // other state.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");
                    }
                });
            }else{
                adView.setVisibility(View.GONE);
                linkBugs.setVisibility(View.GONE);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void IncrementarNuevaActividad(){
        cantidad = cantidad+8;
    }

    public static void IncrementarNuevaTab(){
        cantidad = cantidad+3;
    }

    /**
     * Checked only by comprobarMostrarAnuncio; ManejarAnuncios, hasieratuAnuntziuak and
     * Comprobar_MostrarDialogoJGR ignore it.
     */
    public static boolean Aplicacion_En_Moderacion = false;

    public static void comprobarMostrarAnuncio(Activity activity, boolean mostrarBanner){
        try{
            // The counter is reset so that weight gathered while ads were off does not trigger an
            // interstitial once they are back on. The activity's layout must contain
            // adView_banner; otherwise the exception goes to the outer catch.
            if(Comprado || AdMob_desactivado || Aplicacion_En_Moderacion){
                cantidad = 0;
                AdView mAdView = (AdView) activity.findViewById(R.id.adView_banner);
                mAdView.setVisibility(View.GONE);
                return;
            }

            //Con cantidad >100 mostraremos un anuncio ahora
            // Y ponemos a 0 la cantidad para que al entrar de nuevo no se vuelva a mostrar
            if(cantidad>100 && !Aplicacion_En_Moderacion && mInterstitialAd != null){
                // If the ad has not finished loading, cantidad is left as it is and the show is
                // retried on the next call.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    cantidad = 0;
                    // A fresh interstitial is created and loaded straight away, so one is ready
                    // the next time the threshold is passed.
                    hasieratuAnuntziuak(activity);
                }
            }
            try {
                AdView mAdView = new AdView(activity);

                Random random = new Random();
                // nextInt(5) gives 0 to 4, so the banner loads on about 1 call in 5 unless
                // mostrarBanner forces it. PuntosObtenidos_Viejo_Activity.MostrarPantalla must
                // also be true.
                int numAleatorio = random.nextInt(5) + 0;

                mAdView = (AdView) activity.findViewById(R.id.adView_banner);
                if((numAleatorio==0||mostrarBanner)&&PuntosObtenidos_Viejo_Activity.MostrarPantalla) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    mAdView.loadAd(adRequest);
                }else{
                    mAdView.setVisibility(View.GONE);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Returns early for premium or disabled users, leaving mInterstitialAd unchanged; if it is
     * still null, comprobarMostrarAnuncio's null check skips the interstitial.
     */
    public static void hasieratuAnuntziuak(Context context){
        try {
            //Si ya está premium salimos fuera
            if(Premium.AdMob_desactivado || Premium.Comprado)return;

            Random random = new Random();
            // Index 0 to intersectials.length-1, so each call picks one of the four unit ids at
            // random.
            int numero = random.nextInt(intersectials.length);

            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(intersectials[numero]);

            AdRequest adRequest2 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest2);


        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static RewardedVideoAd mRewardedVideoAd;

    /**
     * The load is asynchronous, and its outcome and any reward are reported only to the listener
     * passed in.
     */
    public static void bideoakHasieratu(Activity activity, RewardedVideoAdListener rewardedVideoAdListener){
        try {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            // Sets the RewardedVideoAdListener object to receive video ad events.
            mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

            Random random = new Random();
            // Random index 0 to 2 picks one of the videos_bonificados unit ids.
            int numero = random.nextInt(videos_bonificados.length);

            AdRequest adRequest2 = new AdRequest.Builder().build();
            mRewardedVideoAd.loadAd(videos_bonificados[numero], adRequest2);

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    static final String[] videos_bonificados= {"YOUR_REWARDED_AD_UNIT_ID_1",
    "YOUR_REWARDED_AD_UNIT_ID_2",
    "YOUR_REWARDED_AD_UNIT_ID_3"};

    //PATREON:
    public static ApoyoJGR14_DialogFragment ApoyoJGR14_DialogFragment_2;
    /**
     * Starts false and is set only by Cargar_Fichero, so the dialog cannot appear until that
     * method has run.
     */
    public static boolean se_puede_cargar;
    /**
     * Both bounds are inclusive: (0, 10) calls nextInt(11) and yields 0 to 10. If min >= max, the
     * thrown exception is caught and min is returned.
     */
    private static int getRandomNumberInRange(int min, int max) {
        try{
            if (min >= max) {
                throw new IllegalArgumentException("max must be greater than min");
            }

            Random r = new Random();
            return r.nextInt((max - min) + 1) + min;
        }catch (Exception ex){
            ex.printStackTrace();
            return min;
        }
    }

    public static void Comprobar_MostrarDialogoJGR(Activity activity, FragmentManager fragmentManager){
        try {
            if(Comprado || AdMob_desactivado || !se_puede_cargar){
                return;
            }

            int numero = getRandomNumberInRange(0,10);
            System.out.println("IncrementarNuevaActividad: "+numero);
            // Only 0 triggers the dialog, so each eligible call has a 1 in 11 chance.
            if(numero== 0) {
                ApoyoJGR14_DialogFragment_2 = ApoyoJGR14_DialogFragment.newInstance("", activity);
                ApoyoJGR14_DialogFragment_2.show(fragmentManager, "");
                // Cleared after showing, so later calls return at once until Cargar_Fichero allows
                // the dialog again.
                se_puede_cargar = false;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the day of the month (1 to 31), or 0 only if reading the calendar throws.
     */
    public static int DiaHoy(){
        int dia = 0;
        try {
            Calendar c = Calendar.getInstance();
            dia = c.get(Calendar.DAY_OF_MONTH);

        }catch (Exception ex){
        }finally {
            return dia;
        }
    }

    //Sólo se permite mostrar el diálogo una vez al día.
    public static void Cargar_Fichero(Context context){
        try{
            InputStream in = context.openFileInput("Dialogo"+".txt");
            if (in != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(inputStreamReader);
                int dia=Integer.parseInt(br.readLine());
                if(DiaHoy()==dia){
                    se_puede_cargar = false;
                }else{
                    se_puede_cargar = true;
                }
                in.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Escribir_Fichero(context);
    }


    /**
     * Overwrites the file with today's day as text and no line break, which is what Cargar_Fichero
     * parses; write failures are silently ignored.
     */
    public static void Escribir_Fichero(Context context){
        try {
            FileOutputStream fout = context.openFileOutput("Dialogo"+".txt", Context.MODE_PRIVATE);
            String configuracion = ""+DiaHoy();
            fout.write(configuracion.getBytes());
            fout.close();

        }catch(Exception ex){
        }
    }



    /**
     * The click handlers launch intents from the activity that the dialog is attached to, and the
     * close button dismisses this instance, so both still work after the dialog is recreated.
     */
    public static class ApoyoJGR14_DialogFragment extends DialogFragment {
        /**
         * Shared by every instance and overwritten on each newInstance call; the click handlers
         * use getActivity() instead.
         */
        public static Activity activity;

        /**
         * The title goes into the fragment arguments, which the framework restores when it
         * recreates the dialog; the static activity field is not saved that way.
         */
        public static ApoyoJGR14_DialogFragment newInstance(String title, Activity activity_) {
            ApoyoJGR14_DialogFragment frag = new ApoyoJGR14_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);

            activity = activity_;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout._apoyo_jgr14, container);
            return view;
        }

        // Fetch arguments from bundle and set title
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // "Enter Name" is used only when the key is absent; newInstance always stores a title,
            // so the passed value, "" from Comprobar_MostrarDialogoJGR, is what gets shown.
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);

            // These fonts come from Fuentes' static fields, which stay unset unless a Fuentes
            // instance was built earlier.
            try {
                ((TextView) view.findViewById(R.id.jgr)).setTypeface(Fuentes.numeros);
                ((TextView) view.findViewById(R.id.texto1)).setTypeface(Fuentes.nba_font);
                ((TextView) view.findViewById(R.id.texto2)).setTypeface(Fuentes.nba_font);
                ((TextView) view.findViewById(R.id.texto3)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) view.findViewById(R.id.texto4)).setTypeface(Fuentes.nba_font);
            }catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                final Button conviertete_en_premium = (Button)view.findViewById(R.id.conviertete_en_premium);
                conviertete_en_premium.setTypeface(Fuentes.numeros);

                conviertete_en_premium.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens the external page through a generic VIEW intent, leaving the
                        // choice of app to handle the link to the system.
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.patreon.com/example_creator")));
                    }
                    });

                final Button resto_de_apps = (Button)view.findViewById(R.id.resto_de_apps);
                resto_de_apps.setTypeface(Fuentes.numeros);

                resto_de_apps.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                    }
                });

                Button salir = (Button)view.findViewById(R.id.salir);
                salir.setTypeface(Fuentes.hardcore_poster);
                // Text set in code replaces whatever label the layout gives this button.
                salir.setText("CERRAR VENTANA");
                salir.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
