package com.talrorel.fantasyfms.gui.generales.novedades;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Novedades_Activity extends AppCompatActivity {
    public static Activity activity;
}
