/*
 * Static helpers that read typed values out of json-simple JSONObjects, parse and compare dates,
 * turn booleans into "1"/"0" text and size a ListView to its rows. Every JSON getter goes through
 * Valor, so an absent key fails the same way for each type. Casts and parse calls can also throw,
 * with ClassCastException or NumberFormatException, when a value is present but of another type.
 */
package com.talrorel.fantasyfms.dataAccess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads values out of the server's JSON and turns dates and flags into and out of text. A missing
 * key throws, so the caller's try skips the entry.
 */
public class FuncionesAuxiliares_TratamientoDatos
{
    public static JSONObject ConseguirObjeto(JSONObject o, String key)
    {
        // Throws ClassCastException when the value is present but is not a JSON object.
        return (JSONObject) Valor(o, key);
    }

    public static JSONArray ConseguirArray(JSONObject o, String key)
    {
        return (JSONArray) Valor(o, key);
    }

    public static String ConseguirAtributo_JSON(JSONObject o, String key)
    {
        // Any present value is turned into text, so the number 5 gives "5".
        return Valor(o, key).toString();
    }

    /** Numbers come as JSON numbers or as numeric text. */
    public static int ConseguirAtributo_Integer_JSON(JSONObject o, String key)
    {
        Object v = Valor(o, key);
        if (v instanceof Number) return ((Number) v).intValue();
        // trim lets " 12 " parse as 12, and intValue truncates, so a JSON 3.9 gives 3.
        return Integer.parseInt(v.toString().trim());
    }

    public static float ConseguirAtributo_Float_JSON(JSONObject o, String key)
    {
        // Numbers and strings both go through their text form, so 2.5 and "2.5" both give 2.5f.
        return Float.parseFloat(Valor(o, key).toString().trim());
    }

    public static boolean ConseguirAtributo_Boolean_JSON(JSONObject o, String key)
    {
        String v = Valor(o, key).toString().trim();
        // Only "true" in any letter case, or "1", counts as true; "0", "false", "yes" and "2" all
        // give false. This is the reverse of BooleanToString.
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    private static Object Valor(JSONObject o, String key)
    {
        // JSONObject is a HashMap, so a key that is present with a JSON null value also yields
        // null here and throws just like a missing key.
        Object v = o.get(key);
        if (v == null) throw new IllegalArgumentException("Falta el campo " + key);
        return v;
    }

    public static Date StringToDate(String fecha) throws ParseException
    {
        // A new SimpleDateFormat is built on each call, so no instance is shared between threads.
        // Parsing uses the default time zone and ignores trailing text, so "2020-01-05 10:00"
        // parses as that day at midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fecha);
    }

    public static Date StringToDateCompleto(String fecha) throws ParseException
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(fecha);
    }

    public static boolean MismoDia(Date a, Date b)
    {
        Calendar ca = Calendar.getInstance();
        Calendar cb = Calendar.getInstance();
        ca.setTime(a);
        cb.setTime(b);
        // Year and day of year are compared in the default time zone, so two times on the same day
        // match, while 31 December and 1 January never do, because their years differ.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static String BooleanToString(boolean b)
    {
        return b ? "1" : "0";
    }

    public static class Utility
    {
        /** Sizes a ListView to all of its rows, so that it shows them all inside a scroll view. */
        public static void setListViewHeightBasedOnChildren(ListView listView)
        {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) return;
            int altura = 0;
            // The UNSPECIFIED mode ignores the given width, so each row is measured at the width
            // it asks for rather than at the list's width.
            int ancho = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getCount(); i++)
            {
                // Passing a null convertView makes the adapter build a fresh row for every
                // measurement.
                View fila = adapter.getView(i, null, listView);
                fila.measure(ancho, View.MeasureSpec.UNSPECIFIED);
                altura += fila.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows, so 3 rows of 50px with 2px dividers give 150 + 2*2 =
            // 154; Math.max keeps an empty list at height 0.
            params.height = altura + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
}
