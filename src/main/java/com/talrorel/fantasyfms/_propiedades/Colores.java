/*
 * Holds the app-wide colour ints as static fields, starting from hex defaults. InicializarColores
 * reads a theme number from a private file and, for theme 0, overwrites every background, border
 * and text colour with resource colours, so it must run before screens read these fields.
 * EscribirTema writes the current tema back to the same file. EstablecerTema applies one fixed
 * style whatever tema holds.
 */
package com.talrorel.fantasyfms._propiedades;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.talrorel.fantasyfms.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class Colores {
    /**
     * Name of the file in app-private storage; both InicializarColores and EscribirTema use it, so
     * they always share the stored theme.
     */
    private static String fichero = "Koloreak.txt";

    public static final String rutaFotoPregunta = "";

    //Tema
    public static int tema;

    //Fondos del 1 al 5
    public static int fondo1 = Color.parseColor("#e8e8e8");
    public static int fondo2 = Color.parseColor("#f0f0f0");
    public static int fondo3 = Color.parseColor("#f5f5f5");
    public static int fondo4 = Color.parseColor("#fefefe");
    public static int fondo5 = Color.parseColor("#ffffff");
    //Bordes: 2
    public static int borde1 = Color.parseColor("#e3e3e3");
    public static int borde2 = Color.parseColor("#ffffff");
    //Letras: 4
    public static int letras1 = Color.parseColor("#000000");
    public static int letras2 = Color.parseColor("#737373");
    public static int letras3 = Color.parseColor("#109953");
    public static int letras4 = Color.parseColor("#e34738");

    /**
     * On first run the file does not exist, so the inner catch sets tema to 0 and writes it,
     * letting later launches read the file. The outer catch keeps a resource lookup failure from
     * reaching the caller.
     */
    public static void InicializarColores(Context context){
        try {
            //Temas
            try {
                FileInputStream fIn = context.openFileInput(fichero);
                InputStreamReader archivo = new InputStreamReader(fIn);
                BufferedReader br = new BufferedReader(archivo);
                // An empty file makes readLine return null, and parseInt(null) throws
                // NumberFormatException, which takes the same fallback path as a missing file.
                Colores.tema = Integer.parseInt(br.readLine());

                Colores.tema = 0;

                fIn.close();
                archivo.close();
                br.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Colores.tema = 0;
                EscribirTema(context);
            }

            // Only theme 0 maps to resource colours; for any other tema every field keeps its
            // current value.
            if (Colores.tema == 0) {
                //Fondo
                Colores.fondo1 = context.getResources().getColor(R.color.tema0fondo1);
                Colores.fondo2 = context.getResources().getColor(R.color.tema0fondo2);
                Colores.fondo3 = context.getResources().getColor(R.color.tema0fondo3);
                Colores.fondo4 = context.getResources().getColor(R.color.tema0fondo4);
                Colores.fondo5 = context.getResources().getColor(R.color.tema0fondo5);
                //Bordes
                Colores.borde1 = context.getResources().getColor(R.color.tema0borde1);
                Colores.borde2 = context.getResources().getColor(R.color.tema0borde2);
                //Letras
                Colores.letras1 = context.getResources().getColor(R.color.tema0letras1);
                Colores.letras2 = context.getResources().getColor(R.color.tema0letras2);
                Colores.letras3 = context.getResources().getColor(R.color.tema0letras3);
                Colores.letras4 = context.getResources().getColor(R.color.tema0letras4);

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void EscribirTema(Context context){
        try {
            FileOutputStream fout = context.openFileOutput(fichero, Context.MODE_PRIVATE);
            // Stored as decimal text with no line break, e.g. "0", which readLine in
            // InicializarColores reads back as a single line.
            String configuracion = Colores.tema+"";
            fout.write(configuracion.getBytes());
            fout.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The style is the same for every tema; the stored theme number plays no part here.
     */
    public static void EstablecerTema(Activity activity){
        try {
            activity.setTheme(R.style.AppThemePrincipal);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
