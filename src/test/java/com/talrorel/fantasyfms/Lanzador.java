package com.talrorel.fantasyfms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (surefire leaves it out): `mvn -B test -Dtest=Lanzador` starts the app as the launcher
 * does, prints the title and texts of the screen that shows and saves a picture of it as
 * pantalla.png in the build folder. With the sample data that screen is the home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador extends PruebaApp
{
    @Test
    public void lanzar() throws Exception
    {
        Activity a = arrancar();
        while (shadowOf(a).peekNextStartedActivity() != null) a = seguir(a);
        View raiz = a.getWindow().getDecorView();
        esperar(() -> !cargando(raiz));

        StringBuilder textos = new StringBuilder();
        textos(raiz, textos);

        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        // test-classes/robolectric.properties lies in the build folder (target/, or -Dbuild.dir).
        File carpeta = new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile();
        try (FileOutputStream png = new FileOutputStream(new File(carpeta, "pantalla.png")))
        {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== " + new File(carpeta, "pantalla.png") + "\n== " + a.getClass().getSimpleName() + ": " + a.getTitle() + "\n" + textos);
    }

    private static boolean visible(View v)
    {
        return v != null && v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static boolean cargando(View v)
    {
        if (v.getId() == R.id.loading && visible(v)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (cargando(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    private static void textos(View v, StringBuilder textos)
    {
        if (v instanceof TextView && visible(v) && ((TextView) v).getText().length() > 0)
            textos.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), textos);
    }
}
