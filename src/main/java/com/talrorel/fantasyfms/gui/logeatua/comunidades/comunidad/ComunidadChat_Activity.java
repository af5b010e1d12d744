package com.talrorel.fantasyfms.gui.logeatua.comunidades.comunidad;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class ComunidadChat_Activity extends AppCompatActivity {
    public static void Abrir_ChatGrupo(int idComunidad, Activity activity) { }
}
