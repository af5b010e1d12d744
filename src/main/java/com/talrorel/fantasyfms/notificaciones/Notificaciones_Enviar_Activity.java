package com.talrorel.fantasyfms.notificaciones;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Notificaciones_Enviar_Activity extends AppCompatActivity {
    public static String url_string;
}
