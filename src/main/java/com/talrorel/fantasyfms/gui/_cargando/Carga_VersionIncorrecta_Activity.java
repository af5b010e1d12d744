package com.talrorel.fantasyfms.gui._cargando;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Carga_VersionIncorrecta_Activity extends AppCompatActivity {

}
