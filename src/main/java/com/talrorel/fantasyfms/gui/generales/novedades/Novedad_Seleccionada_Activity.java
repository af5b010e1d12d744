package com.talrorel.fantasyfms.gui.generales.novedades;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Novedad_Seleccionada_Activity extends AppCompatActivity {
    public static void Abrir_ChatNotificacion(int idNotificacion, Activity activity) { }
}
