/*
 * Loads seven typefaces from the app's assets into static fields when an instance is built with an
 * Activity, so other classes such as ApoyoJGR14_DialogFragment can read them later. The instance
 * itself stores nothing. Because one try covers every load, an asset that fails to load leaves
 * that field and every field after it unset.
 */
package com.talrorel.fantasyfms._propiedades;

import android.app.Activity;
import android.graphics.Typeface;

public class Fuentes {
    public static Typeface michelangelo;
    public static Typeface great_fighter;
    public static Typeface hardcore_poster;
    public static Typeface nba_font;
    public static Typeface numeros;
    public static Typeface galaxy_girl;
    public static Typeface coffee;

    public Fuentes(Activity activity){
        try{
            michelangelo = Typeface.createFromAsset(activity.getAssets(), "fonts/michelangelo.otf");
            great_fighter = Typeface.createFromAsset(activity.getAssets(), "fonts/great_fighter.ttf");
            hardcore_poster = Typeface.createFromAsset(activity.getAssets(), "fonts/hardcore_poster.otf");
            nba_font = Typeface.createFromAsset(activity.getAssets(), "fonts/nba_font.ttf");
            numeros = Typeface.createFromAsset(activity.getAssets(), "fonts/numeros.ttf");
            galaxy_girl = Typeface.createFromAsset(activity.getAssets(), "fonts/galaxy_girl.otf");
            coffee = Typeface.createFromAsset(activity.getAssets(), "fonts/coffee.ttf");
            michelangelo = Typeface.createFromAsset(activity.getAssets(), "fonts/coffee.ttf");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
