package com.talrorel.fantasyfms.gui.generales.clasificaciones;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Clasificacion_OtraTemporada_Activity extends AppCompatActivity {

}
