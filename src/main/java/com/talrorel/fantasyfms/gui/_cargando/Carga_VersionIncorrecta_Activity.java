/*
 * Screen shown when the running version is not accepted. It locks itself to portrait and applies
 * the theme, and its actualizar handler, which takes a View as click handlers do, sends the user
 * to Datos.link_url_app.
 */
package com.talrorel.fantasyfms.gui._cargando;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Datos;

public class Carga_VersionIncorrecta_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__carga_version_incorrecta);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Colores.EstablecerTema(this);
    }

    /**
     * Opens the app's store page, where the version the server accepts can be installed.
     */
    public void actualizar(View v){
        // ACTION_VIEW on the parsed link lets the system choose the app that handles that address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Datos.link_url_app)));
    }
}
