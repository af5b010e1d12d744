/*
 * Downloads the picks a community made for a weekly round (jornada) and shows them in two list
 * adapters. Jornadas builds the rounds a season offers. Calcular fetches one round's JSON for one
 * community over HTTPS and stores the parsed Elecciones in the static EleccionesArray. The
 * eleccionesNormales, eleccionesCapitan, eleccionesRival and eleccionesBatallas getters then look
 * that entry up by idJornada, so Calcular has to run first or they return empty lists.
 * AdapterArtistasElecciones renders artist picks under a header row, and
 * AdapterBatalla_EleccionesComunidad renders each battle's four prediction percentages.
 */
package com.talrorel.fantasyfms.businessLogic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Datos;
import com.talrorel.fantasyfms._propiedades.Fuentes;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.domain.Artista;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.JornadaSemanal;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * All state lives in static fields, so every screen in the process shares one cache of fetched
 * results.
 */
public class Comunidad_Elecciones {

    /**
     * Calcular writes this list and the four getters read it; entries stay for the life of the
     * process.
     */
    public static ArrayList<Elecciones> EleccionesArray = new ArrayList<>();


    /**
     * Starts from the rounds Clasificacion reports as played in season tempo. For the current
     * season only, and only while Calendario.JornadaAbierta is false, it puts the current round
     * first unless an equal one is already listed. If anything throws, the rounds collected so far
     * are returned, which may be an empty list.
     */
    public static ArrayList<JornadaSemanal> Jornadas(int tempo) {
        ArrayList<JornadaSemanal> lista = new ArrayList<>();
        try {
            lista.addAll(Clasificacion.JornadasDisputadas(tempo));

            // añadir jornada actual
            if (tempo == DataAccess_ComprobarVersion.temporada) {
                if (!Calendario.JornadaAbierta) {
                    JornadaSemanal jornadaActual = FuncionesAuxiliares.ConseguirJornada(DataAccess_ComprobarVersion.jornada_actual_id);
                    boolean add = true;
                    // The match uses equals, and the loop does not stop early, so it scans the
                    // whole list even after a match.
                    for (JornadaSemanal jornada : lista) {
                        if (jornada.equals(jornadaActual)) {
                            add = false;
                        }
                    }
                    if (add) {
                        // Index 0 places the current round ahead of the played ones.
                        lista.add(0, jornadaActual);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Makes sure the cache holds this round's result for this community, returning at once if it
     * does. Otherwise it makes a blocking HTTPS request, so on Android it belongs off the main
     * thread. Every failure is only printed, and the cache is left as it was.
     */
    public static void Calcular(JornadaSemanal jornadaSemanal, Comunidad_Comunidades.Comunidad comunidad) {
        try {
            // Stays null when no entry exists for this round. If several entries for the round
            // belong to other communities, the last one scanned is kept.
            Elecciones anterior = null;
            for (Elecciones e : EleccionesArray) {
                // Results are cached per idJornada and comunidad in the static EleccionesArray,
                // one comunidad a jornada: a request for another comunidad fetches again and its
                // result replaces the jornada's entry, which the lookups below find by idJornada.
                if (e.jornadaSemanal.idJornada == jornadaSemanal.idJornada) {
                    if (e.idComunidad == comunidad.idComunidad) { return; }
                    anterior = e;
                }
            }

            // With idJornada 5 and idComunidad 12 this gives url_server +
            // "/fantasy_fms/Elecciones_Usuarios.php?idJornada=5&idComunidad=12&json". The trailing
            // "json" is a bare flag with no value.
            String url = Datos.url_server + "/fantasy_fms/Elecciones_Usuarios.php?" +
                    "idJornada=" + jornadaSemanal.idJornada + "&" +
                    "idComunidad=" + comunidad.idComunidad + "&" +
                    "json";
            System.out.println(url);
            // The cast fails with ClassCastException if url_server is not an https address; the
            // outer catch then leaves the cache untouched.
            HttpsURLConnection myConnection = (HttpsURLConnection) (new URL(url)).openConnection();
            myConnection.connect();
            JSONParser parser = new JSONParser();
            JSONObject jsonObject;
            // Try-with-resources closes the reader, and the finally block disconnects even when
            // parsing fails. The cast requires the response body to be a JSON object, not an
            // array.
            try (InputStreamReader isr = new InputStreamReader(myConnection.getInputStream())) {
                jsonObject = (JSONObject) (parser.parse(isr));
            } finally {
                myConnection.disconnect();
            }
            // Only another comunidad's result for the same jornada is replaced; otherwise a cached
            // jornada stays for the life of the process. If the request or parse throws first,
            // nothing is added and a later call retries.
            Elecciones elecciones = new Elecciones(jsonObject, jornadaSemanal);
            elecciones.idComunidad = comunidad.idComunidad;
            // Removal comes before the add so the round keeps one entry. When anterior is null,
            // ArrayList.remove(null) changes nothing because the list holds no null elements.
            EleccionesArray.remove(anterior);
            EleccionesArray.add(elecciones);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first cached entry whose idJornada matches, whatever its community, so call
     * Calcular for the wanted community first. The list returned is the cached object itself, so
     * changing it changes the cache. With no match a new empty list is returned.
     */
    public static ArrayList<EleccionArtista> eleccionesNormales(JornadaSemanal jornadaSemanal) {
        try {
            for (Elecciones e : EleccionesArray) {
                if (e.jornadaSemanal.idJornada == jornadaSemanal.idJornada) {
                    return e.eleccionesNormales;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Same lookup as eleccionesNormales, but returns the captain picks.
     */
    public static ArrayList<EleccionArtista> eleccionesCapitan(JornadaSemanal jornadaSemanal) {
        try {
            for (Elecciones e : EleccionesArray) {
                if (e.jornadaSemanal.idJornada == jornadaSemanal.idJornada) {
                    return e.eleccionesCapitan;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Same lookup as eleccionesNormales, but returns the rival picks.
     */
    public static ArrayList<EleccionArtista> eleccionesRival(JornadaSemanal jornadaSemanal) {
        try {
            for (Elecciones e : EleccionesArray) {
                if (e.jornadaSemanal.idJornada == jornadaSemanal.idJornada) {
                    return e.eleccionesRival;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Same lookup as eleccionesNormales, but returns the battle predictions.
     */
    public static ArrayList<EleccionBatalla> eleccionesBatallas(JornadaSemanal jornadaSemanal) {
        try {
            for (Elecciones e : EleccionesArray) {
                if (e.jornadaSemanal.idJornada == jornadaSemanal.idJornada) {
                    return e.eleccionesBatallas;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    //CLASES
    public static class Elecciones {
        /**
         * The constructor replaces this placeholder with the round passed in.
         */
        public JornadaSemanal jornadaSemanal = new JornadaSemanal();
        /**
         * The constructor never sets this; it stays 0 until Calcular assigns it after
         * construction.
         */
        public int idComunidad = 0;
        public ArrayList<EleccionArtista> eleccionesNormales = new ArrayList<>();
        public ArrayList<EleccionArtista> eleccionesCapitan = new ArrayList<>();
        public ArrayList<EleccionArtista> eleccionesRival = new ArrayList<>();
        public ArrayList<EleccionBatalla> eleccionesBatallas = new ArrayList<>();

        /**
         * Reads the arrays "elecciones", "capitanes", "rivales" and "pronosticos" in that order
         * into the four lists. A throw stops all later parsing: if the capitanes loop fails, the
         * rival and battle lists stay empty. The object is still built, so Calcular still caches
         * it.
         */
        public Elecciones(JSONObject json, JornadaSemanal jornadaSemanal) {
            try {

                this.jornadaSemanal = jornadaSemanal;
                JSONArray eleccionesJSON = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(json, "elecciones");
                JSONArray capitanesJSON = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(json, "capitanes");
                JSONArray rivalesJSON = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(json, "rivales");
                JSONArray pronosticosJSON = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(json, "pronosticos");

                //ELECCIONES
                for (int i = 0; i < eleccionesJSON.size(); i++) {
                    eleccionesNormales.add(new EleccionArtista((JSONObject) eleccionesJSON.get(i)));
                }
                //CAPITANES
                for (int i = 0; i < capitanesJSON.size(); i++) {
                    eleccionesCapitan.add(new EleccionArtista((JSONObject) capitanesJSON.get(i)));
                }
                //RIVAL
                for (int i = 0; i < rivalesJSON.size(); i++) {
                    eleccionesRival.add(new EleccionArtista((JSONObject) rivalesJSON.get(i)));
                }
                //PRONOSTICOS
                for (int i = 0; i < pronosticosJSON.size(); i++) {
                    eleccionesBatallas.add(new EleccionBatalla((JSONObject) pronosticosJSON.get(i)));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * One artist with the number of times it was picked and its percentage share.
     */
    public static class EleccionArtista {
        public Artista artista = new Artista();
        public int numero_eleccion = 0;
        public float pct = 0;

        /**
         * The artist adapter uses an instance from this constructor as its header row.
         */
        public EleccionArtista() {
        }

        /**
         * Fields fill in order, so a throw partway leaves the later ones at their defaults, for
         * example numero_eleccion and pct at 0.
         */
        public EleccionArtista(JSONObject json) {
            try {
                artista = FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "idArtista"));
                numero_eleccion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "num");
                pct = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(json, "pct");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One battle with the counts for each of its four prediction options.
     */
    public static class EleccionBatalla {
        public Batalla_FMS batalla_fms = new Batalla_FMS();
        public int pron1 = 0;
        public int pron2 = 0;
        public int pron3 = 0;
        public int pron4 = 0;

        /**
         * As in EleccionArtista, a throw partway leaves the remaining counts at 0.
         */
        public EleccionBatalla(JSONObject json) {
            try {
                batalla_fms = FuncionesAuxiliares.ConseguirBatallaFMS(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "idBatalla"));
                pron1 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "pron1");
                pron2 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "pron2");
                pron3 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "pron3");
                pron4 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "pron4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The denominator for the four percentage methods.
         */
        private int total() {
            return pron1 + pron2 + pron3 + pron4;
        }

        /**
         * Integer division truncates. With counts 1, 1, 1, 0 the total is 3 and the result is 100
         * / 3 = 33, giving "33%", so the four values can add up to less than 100. With a total of
         * 0 the division throws ArithmeticException and "-" is returned.
         */
        public String pron1() {
            try {
                return pron1 * 100 / total() + "%";
            } catch (Exception e) {
                e.printStackTrace();
                return "-";
            }
        }

        /**
         * Same formula as pron1, applied to the second option.
         */
        public String pron2() {
            try {
                return pron2 * 100 / total() + "%";
            } catch (Exception e) {
                e.printStackTrace();
                return "-";
            }
        }

        /**
         * Same formula as pron1, applied to the third option.
         */
        public String pron3() {
            try {
                return pron3 * 100 / total() + "%";
            } catch (Exception e) {
                e.printStackTrace();
                return "-";
            }
        }

        /**
         * Same formula as pron1, applied to the fourth option.
         */
        public String pron4() {
            try {
                return pron4 * 100 / total() + "%";
            } catch (Exception e) {
                e.printStackTrace();
                return "-";
            }
        }

    }


    //ADAPTERS
    public static class AdapterArtistasElecciones extends BaseAdapter {
        protected Activity activity;
        /**
         * Index 0 always holds the header row, so this list has one more element than the list
         * passed in.
         */
        protected ArrayList<EleccionArtista> artistas = new ArrayList<EleccionArtista>();
        private LayoutInflater inflater;
        /**
         * Passed to artista.rango to compute the value shown on each row.
         */
        private JornadaSemanal jornadaSemanal = new JornadaSemanal();

        /**
         * Copies the given elements into the adapter's own list after the header, so later changes
         * to _artistas do not reach the adapter.
         */
        public AdapterArtistasElecciones(Activity _activity, ArrayList<EleccionArtista> _artistas, JornadaSemanal JS) {
            try {
                activity = _activity;
                this.artistas.clear();
                // el primer elemento vacío hace de cabecera de la lista
                this.artistas.add(0, new EleccionArtista());
                this.artistas.addAll(_artistas);
                jornadaSemanal = JS;
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            // Includes the header, so an empty pick list still produces one row.
            try {
                return artistas.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            try {
                // An out-of-range position returns a blank EleccionArtista instead of throwing.
                return artistas.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return new EleccionArtista();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            View vi = convertView;
            try {
                // convertView is never reused; a new row is inflated on each call. If inflation
                // throws, the recycled view, which may be null, is returned.
                vi = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.eleccion_comunidad_item_artista_, null);

                Artista artista = artistas.get(index).artista;
                // Treats any artist with idArtista 0 as the header row. That includes a real pick
                // whose artist lookup came back with id 0.
                if (artista.idArtista == 0) {
                    vi.findViewById(R.id.content).setVisibility(View.GONE);
                    ((TextView) vi.findViewById(R.id.mc)).setTypeface(Fuentes.hardcore_poster);
                    ((TextView) vi.findViewById(R.id.num_elecciones_escrito)).setTypeface(Fuentes.numeros);
                    ((TextView) vi.findViewById(R.id.pct_elecciones_escrito)).setTypeface(Fuentes.numeros);

                } else {
                    // A data row hides the header part of the shared layout.
                    vi.findViewById(R.id.header).setVisibility(View.GONE);
                    int eleccion = artistas.get(index).numero_eleccion;
                    float pct = artistas.get(index).pct;

                    // Images, value and counts sit in separate try blocks, so a failure in one
                    // still lets the others render.
                    try {
                        Picasso.with(activity).load(artista.foto()).into(((CircleImageView) vi.findViewById(R.id.artista_imagen)));
                        Picasso.with(activity).load(artista.nacionalidad.foto()).into(((CircleImageView) vi.findViewById(R.id.artista_pais)));
                        TextView nombre = (TextView) vi.findViewById(R.id.artista_nombre);
                        nombre.setText(artista.nombre);
                        nombre.setTypeface(Fuentes.michelangelo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //VALOR
                    try {
                        ((TextView) vi.findViewById(R.id.valor)).setText(artista.rango(jornadaSemanal) + " $");
                        ((TextView) vi.findViewById(R.id.valor)).setTypeface(Fuentes.nba_font);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //ELECCIONES
                    try {
                        // The percentage is the float's default string form, so 40 shows as
                        // "40.0%" and 12.5 as "12.5%".
                        TextView elecciones = (TextView) vi.findViewById(R.id.num_elecciones);
                        elecciones.setText(eleccion + "");
                        elecciones.setTypeface(Fuentes.numeros);
                        TextView pct_elecciones = (TextView) vi.findViewById(R.id.pct_elecciones);
                        pct_elecciones.setText(pct + "%");
                        pct_elecciones.setTypeface(Fuentes.numeros);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return vi;
        }
    }


    public static class AdapterBatalla_EleccionesComunidad extends BaseAdapter {
        static Artista artistaSeleccionado = new Artista();
        static boolean replica = false;
        protected Activity activity;
        protected ArrayList<EleccionBatalla> batallas = new ArrayList<EleccionBatalla>();
        private LayoutInflater inflater;

        public AdapterBatalla_EleccionesComunidad(Activity _activity, ArrayList<EleccionBatalla> _batallas) {
            try {
                activity = _activity;
                // Keeps the caller's list by reference, unlike the artist adapter, and adds no
                // header. A list taken from eleccionesBatallas is therefore the cached list
                // itself.
                batallas = _batallas;
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            try {
                return batallas.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            try {
                return batallas.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return new Batalla_FMS();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, outside the try block, so an inflation failure
            // reaches the caller.
            View vi = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.batallas_item_batalla_fms_elecciones_comunidad, null);
            try {
                EleccionBatalla eleccionBatalla = batallas.get(index);
                Batalla_FMS batalla_fms = eleccionBatalla.batalla_fms;

                //artista1
                try {
                    // The winner fills the first slot and the loser fills the second.
                    Artista artista = batalla_fms.ganador;
                    TextView nombre = (TextView) vi.findViewById(R.id.cantante1_nombre);
                    nombre.setText(artista.nombre);
                    nombre.setTypeface(Fuentes.michelangelo);
                    Picasso.with(activity).load(artista.foto()).into(((CircleImageView) vi.findViewById(R.id.cantante1_foto)));
                    Picasso.with(activity).load(artista.nacionalidad.foto()).into(((CircleImageView) vi.findViewById(R.id.cantante1_pais)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //artista2
                try {
                    Artista artista = batalla_fms.perdedor;
                    TextView nombre = (TextView) vi.findViewById(R.id.cantante2_nombre);
                    nombre.setText(artista.nombre);
                    nombre.setTypeface(Fuentes.michelangelo);
                    Picasso.with(activity).load(artista.foto()).into(((CircleImageView) vi.findViewById(R.id.cantante2_foto)));
                    Picasso.with(activity).load(artista.nacionalidad.foto()).into(((CircleImageView) vi.findViewById(R.id.cantante2_pais)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //pronosticos
                try {
                    Button res = (Button) vi.findViewById(R.id.resultado1);
                    res.setTypeface(Fuentes.michelangelo);
                    Button res2 = (Button) vi.findViewById(R.id.resultado2);
                    res2.setTypeface(Fuentes.michelangelo);
                    Button res3 = (Button) vi.findViewById(R.id.resultado3);
                    res3.setTypeface(Fuentes.michelangelo);
                    Button res4 = (Button) vi.findViewById(R.id.resultado4);
                    res4.setTypeface(Fuentes.michelangelo);

                    // The result buttons are disabled, so the row only displays the community's
                    // predictions and does not accept a choice.
                    res.setEnabled(false);
                    res2.setEnabled(false);
                    res3.setEnabled(false);
                    res4.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each percentage comes from the EleccionBatalla methods, so a battle with no
                // predictions shows "-" in all four places.
                try {


                    // PRONOSTICOS DE LA COMUNIDAD

                    ((TextView) vi.findViewById(R.id.pronostico1)).setTypeface(Fuentes.numeros);
                    ((TextView) vi.findViewById(R.id.pronostico2)).setTypeface(Fuentes.numeros);
                    ((TextView) vi.findViewById(R.id.pronostico3)).setTypeface(Fuentes.numeros);
                    ((TextView) vi.findViewById(R.id.pronostico4)).setTypeface(Fuentes.numeros);

                    ((TextView) vi.findViewById(R.id.pronostico1)).setText(eleccionBatalla.pron1());
                    ((TextView) vi.findViewById(R.id.pronostico2)).setText(eleccionBatalla.pron2());
                    ((TextView) vi.findViewById(R.id.pronostico3)).setText(eleccionBatalla.pron3());
                    ((TextView) vi.findViewById(R.id.pronostico4)).setText(eleccionBatalla.pron4());

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return vi;
        }
    }

}
