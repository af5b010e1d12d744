package com.talrorel.fantasyfms.gui.logeatua.comunidades;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Comunidad_Activity extends AppCompatActivity {
    public static Activity activity;
}
