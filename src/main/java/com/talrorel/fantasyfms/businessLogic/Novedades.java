/*
 * Fetches featured notifications as JSON, keeps those meant for this app, and shows them in a list
 * and a detail screen. NotificacionesDestacas makes the HTTPS request on the calling thread and
 * builds Notificacion objects from the entries. AbrirNotificacion passes the chosen item to
 * Novedad_Seleccionada_Activity through a static field, which it sets before starting that
 * activity. Adapter_Notificacion renders each item with its title, date and a preview of the body.
 */
package com.talrorel.fantasyfms.businessLogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.gui.generales.novedades.Novedad_Seleccionada_Activity;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Novedades {

    public static ArrayList<Notificacion> NotificacionesDestacas(){
        ArrayList<Notificacion> notificaciones = new ArrayList<>();

        try{

            // The URL is the base Datos.url_server plus a fixed path plus a version parameter.
            // Casting the connection to HttpsURLConnection fails for a non-https base, and the
            // outer catch then returns an empty list.
            URL url = new URL(Datos.url_server + "/notificaciones/notificaciones_destacadas.json"+ DataAccess_ComprobarVersion.VersionParametro());


            // Creating Http URl connection
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            con.connect();

            // Single object by get input
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObj;
            // The reader is closed by try-with-resources, and the finally block disconnects even
            // if parsing fails. A parse error propagates to the outer catch.
            try (InputStreamReader isr = new InputStreamReader(con.getInputStream())) {
                jsonObj = (JSONObject) jsonParser.parse(isr);
            } finally {
                con.disconnect();
            }

            JSONArray jsonArray = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(jsonObj, "notificaciones");

            // Each entry has its own try, so a malformed one is skipped without losing the rest.
            // Only entries whose id_app equals Datos.idApp_Notificaciones are kept.
            for(int i=0;i<jsonArray.size();i++)
            {
                try {
                    JSONObject jsonNotificacion = (JSONObject) jsonArray.get(i);

                    //Las notificaciones de la aplicación concreta
                    if(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonNotificacion, "id_app")==Datos.idApp_Notificaciones)
                        notificaciones.add(new Notificacion(jsonNotificacion));
                }
                catch (Exception ex){ex.printStackTrace();}
            }

        }
        catch (Exception ex){ex.printStackTrace();}

        return notificaciones;
    }

    public static void AbrirNotificacion(Notificacion n, Activity activity)
    {
        // The detail activity reads the notification from this static field, so the field must be
        // set before startActivity.
        Novedad_Seleccionada_Activity.notificacion = n;
        activity.startActivity(new Intent(activity, Novedad_Seleccionada_Activity.class));
    }

    /**
     * Fields have non-null defaults, so a notification built from incomplete JSON can still be
     * displayed.
     */
    public static class Notificacion {

        public int id;
        public String titulo="";
        public String cuerpo="";
        public Date fecha = new Date();
        public ArrayList<JSONObject> parametros = new ArrayList<>();


        public Notificacion(){
            id = 0;
            titulo="";
            cuerpo="";
            fecha = new Date();
            parametros = new ArrayList<>();
        }

        /**
         * Fields are assigned in order. If one step throws, the later fields keep their defaults.
         * Tildes are removed from the title. In the body, leading tildes are stripped and the rest
         * become line breaks, so "~~Hola~mundo" becomes "Hola" and "mundo" on two lines. An empty
         * or all-tilde body makes charAt throw, which the catch absorbs.
         */
        public Notificacion(JSONObject json){

            try{
                this.id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json,"id");
                this.titulo = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(json,"title").replace("~","");
                this.cuerpo = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(json,"body");
                this.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(json,"fecha"));
                this.parametros = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(json, "parametros");
                //Rutinas propias
                while (cuerpo.charAt(0)=='~') cuerpo = cuerpo.substring(1);
                cuerpo=cuerpo.replaceAll("~","\n");
            }catch (Exception ex){ex.printStackTrace();}
        }

    }

    public static class Adapter_Notificacion extends BaseAdapter {
        protected Activity activity;
        protected ArrayList<Notificacion> notificaciones = new ArrayList<>();
        private LayoutInflater inflater;

        public Adapter_Notificacion(Activity activity, ArrayList<Notificacion> notificaciones) {
            this.activity = activity;
            // Copies the caller's items into the adapter's own list, so later changes to the
            // passed list do not show until a new adapter is built.
            this.notificaciones.clear();
            this.notificaciones.addAll(notificaciones);
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return notificaciones.size();
        }

        @Override
        public Object getItem(int i) {
            return notificaciones.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // A fresh row is inflated on each call, with a null parent.
            View fila = layoutInflater.inflate(R.layout.novedades_item, null);

            try {

                Notificacion n = notificaciones.get(position);

                //Cargamos las notificaciones en la pestaña.
                try {

                    TextView titulo = (TextView) fila.findViewById(R.id.titulo);
                    TextView descripcion = (TextView) fila.findViewById(R.id.descripcion);
                    TextView fecha = (TextView) fila.findViewById(R.id.fecha);

                    titulo.setTypeface(Fuentes.coffee);
                    fecha.setTypeface(Fuentes.nba_font);
                    descripcion.setTypeface(Fuentes.coffee);

                    titulo.setText(n.titulo);
                    fecha.setText(Calendario.FechaEscritaConHora(n.fecha,true));

                    //Obtenemos un String con las catorce primeras lineas
                    String resumen="";
                    String linea[] = n.cuerpo.split("\n");

                    // The preview keeps up to the first fourteen body lines, each followed by a
                    // newline, and adds "..." when there are more. A 20-line body shows 14 lines
                    // and then "...".
                    for(int i=0;i<14;i++)
                    {
                        if(i<linea.length)
                            resumen+=linea[i]+"\n";
                    }

                    if(linea.length>14)
                        resumen+="...";

                    descripcion.setText(resumen);
                }
                catch (Exception ex){ex.printStackTrace();}

            }catch (Exception ex){ex.printStackTrace();}

            // The row is returned even if filling it failed, so a bad item shows as an unfilled
            // row instead of breaking the list.
            return fila;
        }
    }


}
