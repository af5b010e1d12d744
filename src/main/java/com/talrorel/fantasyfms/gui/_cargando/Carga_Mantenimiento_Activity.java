/*
 * Shows a fixed screen for server maintenance: it sets its layout, locks portrait orientation and
 * applies the theme. This class offers no navigation away from it.
 */
package com.talrorel.fantasyfms.gui._cargando;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;

public class Carga_Mantenimiento_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__carga_mantenimiento);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Colores.EstablecerTema(this);
    }
}
