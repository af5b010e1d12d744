package com.talrorel.fantasyfms.gui.generales.batallas;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Main_Activity extends AppCompatActivity {
    public static Activity activity;
}
