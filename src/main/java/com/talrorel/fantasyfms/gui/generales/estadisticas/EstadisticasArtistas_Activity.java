package com.talrorel.fantasyfms.gui.generales.estadisticas;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class EstadisticasArtistas_Activity extends AppCompatActivity {
    public static Activity activity;
}
