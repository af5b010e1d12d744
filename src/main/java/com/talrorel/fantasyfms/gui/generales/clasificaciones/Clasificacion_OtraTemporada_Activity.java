package com.talrorel.fantasyfms.gui.generales.clasificaciones;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.gui.generales._Menu;

/**
 * The rankings of Clasificacion_Activity (general and weekly) for an earlier season. Opened from the
 * current season's ranking it shows the season before; its own "Temporadas anteriores" item goes one
 * season further back (from the first, to the one before the current again).
 */
public class Clasificacion_OtraTemporada_Activity extends Clasificacion_Activity {

    /** The season shown; kept while the General/Semanal buttons restart this screen. */
    public static int temporada_elegida = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // temporada still holds the season of the screen that started this one.
        if (temporada == DataAccess_ComprobarVersion.temporada) {
            temporada_elegida = temporada - 1;
        }
        super.onCreate(savedInstanceState);
        // The pages are built after onCreate, so they all read this season.
        temporada = temporada_elegida;
        try {
            getSupportActionBar().setTitle("TEMPORADA " + temporada);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The parent's onResume marks the ranking item, which must not reach the listener below.
        navigation.setOnNavigationItemSelectedListener(null);
        super.onResume();
        // Clasificacion_Activity.activity is this screen too, so _Menu would take the ranking item
        // for "already here"; here it returns to the current season.
        navigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() != R.id.action_clasificacion) return _Menu.AccionesMenuInferior(item, activity);
            startActivity(new Intent(this, Clasificacion_Activity.class));
            finish();
            return true;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clasificacion_antigua) {
            temporada_elegida = temporada_elegida > 1 ? temporada_elegida - 1 : DataAccess_ComprobarVersion.temporada - 1;
        }
        return super.onOptionsItemSelected(item);
    }
}
