package com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class ComunidadMain_Activity extends AppCompatActivity {
    public static com.talrorel.fantasyfms.businessLogic.Comunidad_Comunidades.Comunidad comunidad;
}
