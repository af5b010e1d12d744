/*
 * Shows the screen used when startup finds no internet connection. It locks portrait orientation
 * and applies the theme. intentarlo relaunches the loading screen and finishes this one, so the
 * error screen does not stay in the back stack.
 */
package com.talrorel.fantasyfms.gui._cargando;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;

public class Carga_ErrorInternet_Activity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__carga_error_internet);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Colores.EstablecerTema(this);
    }

    /**
     * Takes a View so it can serve as a click handler. It starts a fresh loading attempt.
     */
    public void intentarlo(View v){
        Intent intent = new Intent(Carga_ErrorInternet_Activity.this, Carga_MainActivity.class);
        startActivity(intent);
        finish();
    }
}
