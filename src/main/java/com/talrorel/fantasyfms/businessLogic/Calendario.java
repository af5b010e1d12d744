/*
 * Keeps the app's calendar state in static fields and turns it into date slots, countdowns and
 * Spanish labels. InicializarValores must run after primeraFecha and ultimaFecha are set. It fills
 * dias, semanas and meses, and modo then picks which of those lists IndiceFecha, Indice and
 * ConseguirFecha read, and which matching rule Jornadas and Eventos use to pick the jornadas or
 * battles of a slot from DataAccess, skipping hidden ones. TiempoHasta uses JornadaAbierta to
 * choose between a closing countdown read from DataAccess_ComprobarVersion and an opening
 * countdown to the next Tuesday in Madrid time. Most methods catch exceptions, print them and
 * return an empty string, 0, the current date or what they had collected.
 */
package com.talrorel.fantasyfms.businessLogic;

import com.talrorel.fantasyfms._propiedades.Ajustes;
import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.fantasyfms.domain.Batalla_FMS;
import com.talrorel.fantasyfms.domain.Jornada;
import com.talrorel.fantasyfms.domain.JornadaSemanal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

/**
 * All members are static, so every caller reads and changes one shared calendar: changing modo or
 * the date lists affects every later lookup and label.
 */
public class Calendario {

    public static int year = 0;
    public static int month = 0;
    public static int day = 0;
    public static int hour = 0;
    public static int min = 0;

    /**
     * Read by DiaEditable, so it decides whether TiempoHasta shows the closing or the opening
     * countdown.
     */
    public static boolean JornadaAbierta = false;
    /**
     * Both default to the moment the class loads; InicializarValores builds its lists from
     * whatever these hold when it is called.
     */
    public static Date primeraFecha = new Date();
    public static Date ultimaFecha = new Date();
    /**
     * Any other value leaves the lookup lists empty, so IndiceFecha and Indice give -1, Jornadas
     * and Eventos return nothing, and FechaEscrita returns an empty string.
     */
    public static int modo = 1; //0 = dia, 1 = semana, 2 = mes

    /**
     * Index 0 is a placeholder because Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY),
     * so the value can index the array directly.
     */
    private static String[] diasEscritos = {"", "Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};
    /**
     * Indexed by Calendar.MONTH, which is 0 for January, so no offset is needed.
     */
    private static String[] mesesEscritos = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    /**
     * The three slot lists are rebuilt by InicializarValores in ascending order; IndiceFecha and
     * Indice stop at the first later entry, so they depend on that order.
     */
    public static ArrayList<Date> dias = new ArrayList<>();
    public static ArrayList<Date> semanas = new ArrayList<>();
    public static ArrayList<Date> meses = new ArrayList<>();

    /**
     * Produces the current Madrid wall-clock time to the minute. The time is formatted with the
     * Madrid zone, split into month, day, year, hour and minute, each part is zero-padded, and the
     * text is parsed back. Seconds and milliseconds of the result are therefore zero.
     */
    public static Date ConseguirFechaEspañola()
    {
        try {
            Date fecha = new Date();
            SimpleDateFormat formateador = new SimpleDateFormat("M/d/yy H:mm");
            formateador.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
            String str = formateador.format(fecha);

            // The formatted text has the date and the time separated by one space, and the date
            // parts separated by slashes in the order month, day, two-digit year.
            String mdd = str.split(" ")[0];
            String m = mdd.split("/")[0];
            String dd = mdd.split("/")[1];
            String yy = mdd.split("/")[2];
            if (m.length() == 1) { m = "0" + m; }
            if (dd.length() == 1) { dd = "0" + dd; }
            // A two-digit year gets "20" prepended so that the four-digit yyyy pattern below reads
            // it as written instead of adjusting the century.
            if (yy.length() == 2) { yy = "20" + yy; }

            String mddFinal = m + "/" + dd + "/" + yy;

            // The hour is taken from the text as formatted, on the 24-hour clock.
            String hhmm = str.split(" ")[1];
            String hh = hhmm.split(":")[0];
            String min = hhmm.split(":")[1];
            if (hh.length() == 1) { hh = "0" + hh; }
            if (min.length() == 1) { min = "0" + min; }

            // The result is reparsed, month first as assembled, in the default time zone, so the
            // returned Date carries Madrid wall-clock digits, not the current instant.
            return new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(mddFinal + " " + hh + ":" + min);
        }
        catch (Exception ex) {ex.printStackTrace();}
        // Reached only after a parse or split failure; it returns the unadjusted current instant
        // instead of Madrid wall-clock digits.
        return new Date();
    }

    /**
     * Only reports the JornadaAbierta flag; it computes nothing from the clock.
     */
    public static boolean DiaEditable() {
        try {
            return JornadaAbierta;
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return false;
    }

    /**
     * Returns the closing countdown while a jornada is open and the opening countdown otherwise,
     * so a caller can show one label without checking the state.
     */
    public static String TiempoHasta() {
        try {
            if (DiaEditable()) { return HastaCierre(); }
            else {return HastaAbrir(); }
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return "";
    }

    public static String HastaCierre() {
        try {
            // The day, hour and minute parts are concatenated as they are stored, with no padding,
            // giving text such as "HASTA CIERRE:  2d 5h 30m ".
            return "HASTA CIERRE:  " + DataAccess_ComprobarVersion.dias_cierre + "d " + DataAccess_ComprobarVersion.horas_cierre + "h " + DataAccess_ComprobarVersion.minutos_cierre + "m ";
        }
        catch (Exception ex) {ex.printStackTrace(); }
        return "";
    }
    public static String HastaAbrir()
    {
        try {
            //Vemos cuanto tiempo queda hasta abrir
            Date fechaActual = ConseguirFechaEspañola();
            Calendar fechaClavo = Calendar.getInstance();

            fechaClavo.setTime(ConseguirFechaEspañola());
            // Walks forward to the next Tuesday after today; on a Tuesday that is a week ahead,
            // as today's midnight is already past.
            fechaClavo.add(Calendar.DAY_OF_MONTH, 1);
            while (fechaClavo.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY) {
                fechaClavo.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Only hour and minute are cleared; seconds and milliseconds are already zero because
            // ConseguirFechaEspañola parses a string that stops at minutes.
            fechaClavo.set(Calendar.HOUR_OF_DAY, 0);
            fechaClavo.set(Calendar.MINUTE, 0);
            // Integer division drops the partial hour, so 50 hours 30 minutes becomes 50.
            int horasRestantes = (int) (((fechaClavo.getTime().getTime() - fechaActual.getTime()) / 1000) / 3600);

            int dias_abrir = 0;
            // Splits whole days off the hour count: 50 hours leaves 2 hours after two passes, with
            // dias_abrir set to 2.
            while(horasRestantes >= 24) {
                horasRestantes -= 24;
                dias_abrir++;
            }
            // One is added to the leftover hours, so a 50 h 30 min wait is shown as "2d 3h ".
            return "HASTA ABRIR:  " + dias_abrir + "d " + (horasRestantes + 1) + "h " ;
        }
        catch (Exception ex) { ex.printStackTrace(); }

        return "";
    }
    /**
     * Fills dias, semanas and meses from primeraFecha to ultimaFecha, replacing what they held.
     */
    public static void InicializarValores()
        {
        try
        {
            // Clearing first makes a repeated call replace the lists instead of appending
            // duplicate slots.
            dias.clear();
            semanas.clear();
            meses.clear();

            Calendar primerDia = Calendar.getInstance();
            primerDia.setTime(Calendario.primeraFecha);

            Calendar primeraSemana = Calendar.getInstance();
            primeraSemana.setTime(Calendario.primeraFecha);

            Calendar primerMes = Calendar.getInstance();
            primerMes.setTime(Calendario.primeraFecha);

            Calendar ultimoDia = Calendar.getInstance();
            ultimoDia.setTime(Calendario.ultimaFecha);
            // The end bound is three days past ultimaFecha, so the day list reaches two days
            // beyond it and the week loop can still add a week that starts shortly after it.
            ultimoDia.add(Calendar.DAY_OF_MONTH, 3);

            //Creamos la lista de días
            while (primerDia.before(ultimoDia)) {
                dias.add(primerDia.getTime());
                primerDia.add(Calendar.DAY_OF_MONTH, 1);
            }

            //Creamos la lista de semanas, empezando en lunes
            while (primeraSemana.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                primeraSemana.add(Calendar.DAY_OF_MONTH, -1);
            }

            // With a Monday start on the 3rd and a bound on the 23rd, the weeks added start on the
            // 3rd, the 10th and the 17th; the 24th is not before the bound.
            while (primeraSemana.before(ultimoDia)) {
                semanas.add(primeraSemana.getTime());
                primeraSemana.add(Calendar.DAY_OF_MONTH, 7);
            }

            //Creamos la lista de meses
            ultimoDia.add(Calendar.MONTH, 1);
            while (primerMes.before(ultimoDia)) {
                meses.add(primerMes.getTime());
                primerMes.add(Calendar.MONTH, 1);
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Returns the index of the last entry in the current modo's list that starts on or before
     * fecha. A date before the first entry, or an empty list, gives -1, and a date after the last
     * entry gives the last index.
     */
    public static int IndiceFecha(Date fecha) {
        try {
            int iWeek = 0;
            ArrayList<Date> lista = new ArrayList<>();

            // The list is copied so the loop works on a snapshot of the selected slot list.
            if (modo == 0) { lista.addAll(dias); }
            else if (modo == 1){ lista.addAll(semanas); }
            else if (modo == 2) { lista.addAll(meses); }

            // Counts entries that do not start after fecha. With week starts on the 3rd, 10th and
            // 17th and fecha on the 12th, the loop stops at the 17th with iWeek at 2 and returns
            // 1.
            for (Date from : lista) {
                if (fecha.before(from)) {
                    return iWeek - 1;
                }
                iWeek++;
            }
            return iWeek - 1;
        }
        catch (Exception ex) {ex.printStackTrace(); }
        // Reached only when an exception is thrown, for example a null fecha, so a failure gives
        // index 0 rather than -1.
        return 0;
        }
    public static int Indice() {
        try {
            int iWeek = 0;
            ArrayList<Date> lista = new ArrayList<>();

            if (modo == 0) {
                lista.addAll(dias);
            } else if (modo == 1) {
                lista.addAll(semanas);
            } else if (modo == 2) {
                lista.addAll(meses);
            }

            //Leemos la jornada ACTUAL
            JornadaSemanal jornadaEnCurso = FuncionesAuxiliares.ConseguirJornada();

            for (Date from : lista) {
                if (jornadaEnCurso.fechaInicio.before(from)) {
                    return iWeek - 1;
                }
                iWeek++;
            }
            return iWeek - 1;
        }
            catch (Exception ex) {ex.printStackTrace(); }
            return 0;
        }
    public static Date ConseguirFecha(int iWeek) {
            try {
                ArrayList<Date> lista = new ArrayList<>();

                if (modo == 0) {
                    lista.addAll(dias);
                } else if (modo == 1) {
                    lista.addAll(semanas);
                } else if (modo == 2) {
                    lista.addAll(meses);
                }

                // An index outside the list, including the -1 that IndiceFecha or Indice can
                // return, throws here and falls through to the current date.
                return lista.get(iWeek);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return new Date();
        }
    public static ArrayList<Jornada> Jornadas(int week) {
                ArrayList<Jornada> jornadasDeLasemana = new ArrayList<>();
                try {
                    // The slot start is read from the list that modo selects, so week must be an
                    // index into that same list.
                    Date fecha = ConseguirFecha(week);

                    Calendar fechaComparativa = Calendar.getInstance();
                    fechaComparativa.setTime(fecha);

                    Calendar diaAnterior = Calendar.getInstance();
                    diaAnterior.setTime(fecha);
                    // For week mode the window runs from one day before the slot start to seven
                    // days after it, both ends exclusive and both at the slot's time of day.
                    diaAnterior.add(Calendar.DAY_OF_MONTH, -1);

                    Calendar diaSiguiente = Calendar.getInstance();
                    diaSiguiente.setTime(fecha);
                    diaSiguiente.add(Calendar.DAY_OF_MONTH, 7);

                    // Goes over every loaded jornada, so the result holds each matching jornada
                    // once, in source order before the sort.
                    for (Jornada jornada : DataAccess.jornadas) {

                        //Comprobamos las ocultas
                        if (Ajustes.JornadaOcultada(jornada.idJornada)) {
                            continue;
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(jornada.fecha);

                        if (modo == 0) {
                            if (cal.get(Calendar.DAY_OF_YEAR) == fechaComparativa.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == fechaComparativa.get(Calendar.YEAR)) {
                                jornadasDeLasemana.add(jornada);
                            }
                        } else if (modo == 1) {
                            // With a slot starting on a Monday at 10:00, this accepts jornadas
                            // after Sunday 10:00 and before the next Monday 10:00.
                            if (cal.after(diaAnterior) && cal.before(diaSiguiente)) {
                                jornadasDeLasemana.add(jornada);
                            }
                        } else if (modo == 2) {
                            if (cal.get(Calendar.MONTH) == fechaComparativa.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == fechaComparativa.get(Calendar.YEAR)) {
                                jornadasDeLasemana.add(jornada);
                            }
                        }
                    }

                    // Orders by competition id. Collections.sort is stable, so jornadas of the
                    // same competition keep their order from DataAccess.jornadas.
                    Collections.sort(jornadasDeLasemana, new Comparator<Jornada>() {
                        public int compare(final Jornada o1, final Jornada o2) {
                            Integer primero = new Integer(o1.edicion_fms.fms_competicion.idFMS_Competicion);
                            Integer segundo = new Integer(o2.edicion_fms.fms_competicion.idFMS_Competicion);
                            return primero.compareTo(segundo);
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // After an exception this returns whatever had been collected so far, unsorted if
                // the failure came before the sort.
                return jornadasDeLasemana;
            }
    /**
     * Matches jornadas against a JornadaSemanal range instead of a slot index, using the same
     * three modo rules.
     */
    public static ArrayList<Jornada> Jornadas(JornadaSemanal jornadaSemanal) {
                ArrayList<Jornada> jornadasDeLasemana = new ArrayList<>();
                try {

                    Calendar diaAnterior = Calendar.getInstance();
                    diaAnterior.setTime(jornadaSemanal.fechaInicio);
                    diaAnterior.add(Calendar.DAY_OF_MONTH, -1);

                    Calendar diaSiguiente = Calendar.getInstance();
                    diaSiguiente.setTime(jornadaSemanal.fechaFinal);
                    // The window runs from one day before fechaInicio to seven days after
                    // fechaFinal, so week mode takes in jornadas up to a week past the end of the
                    // range.
                    diaSiguiente.add(Calendar.DAY_OF_MONTH, 7);

                    Calendar fechaComparativa = Calendar.getInstance();
                    fechaComparativa.setTime(jornadaSemanal.fechaInicio);
                    // Day and month modes compare against the day after fechaInicio, not
                    // fechaInicio itself: a range starting on a Monday at 00:00 is matched against
                    // Tuesday.
                    fechaComparativa.add(Calendar.DAY_OF_MONTH, 1);

                    for (Jornada jornada : DataAccess.jornadas) {

                        //Comprobamos las ocultas
                        if (Ajustes.JornadaOcultada(jornada.idJornada)) {
                            continue;
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(jornada.fecha);

                        if (modo == 0) {
                            if (cal.get(Calendar.DAY_OF_YEAR) == fechaComparativa.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == fechaComparativa.get(Calendar.YEAR)) {
                                jornadasDeLasemana.add(jornada);
                            }
                        } else if (modo == 1) {
                            if (cal.after(diaAnterior) && cal.before(diaSiguiente)) {
                                jornadasDeLasemana.add(jornada);
                            }
                        } else if (modo == 2) {
                            if (cal.get(Calendar.MONTH) == fechaComparativa.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == fechaComparativa.get(Calendar.YEAR)) {
                                jornadasDeLasemana.add(jornada);
                            }
                        }
                    }

                    Collections.sort(jornadasDeLasemana, new Comparator<Jornada>() {
                        public int compare(final Jornada o1, final Jornada o2) {
                            Integer primero = new Integer(o1.edicion_fms.fms_competicion.idFMS_Competicion);
                            Integer segundo = new Integer(o2.edicion_fms.fms_competicion.idFMS_Competicion);
                            return primero.compareTo(segundo);
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return jornadasDeLasemana;
            }
    /**
     * Collects battles with the same slot rules as Jornadas(int), but fecha is passed in directly,
     * and both the date and the hidden check come from each battle's jornada.
     */
    public static ArrayList<Batalla_FMS> Eventos(Date fecha) {
                ArrayList<Batalla_FMS> batallas = new ArrayList<>();
                try {

                    Calendar fechaComparativa = Calendar.getInstance();
                    fechaComparativa.setTime(fecha);

                    Calendar diaAnterior = Calendar.getInstance();
                    diaAnterior.setTime(fecha);
                    diaAnterior.add(Calendar.DAY_OF_MONTH, -1);

                    Calendar diaSiguiente = Calendar.getInstance();
                    diaSiguiente.setTime(fecha);
                    diaSiguiente.add(Calendar.DAY_OF_MONTH, 7);

                    for (Batalla_FMS batalla : DataAccess.batallas_fms) {

                        //Comprobamos las ocultas
                        if (Ajustes.JornadaOcultada(batalla.jornada.idJornada)) {
                            continue;
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(batalla.jornada.fecha);

                        if (modo == 0) {
                            if (cal.get(Calendar.DAY_OF_YEAR) == fechaComparativa.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == fechaComparativa.get(Calendar.YEAR)) {
                                batallas.add(batalla);
                            }
                        } else if (modo == 1) {
                            if (cal.after(diaAnterior) && cal.before(diaSiguiente)) {
                                batallas.add(batalla);
                            }
                        } else if (modo == 2) {
                            if (cal.get(Calendar.MONTH) == fechaComparativa.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == fechaComparativa.get(Calendar.YEAR)) {
                                batallas.add(batalla);
                            }
                        }
                    }

                    // Orders by the competition of each battle's jornada; being a stable sort,
                    // battles of one competition keep their order from DataAccess.batallas_fms.
                    Collections.sort(batallas, new Comparator<Batalla_FMS>() {
                        public int compare(final Batalla_FMS o1, final Batalla_FMS o2) {
                            Integer primero = new Integer(o1.jornada.edicion_fms.fms_competicion.idFMS_Competicion);
                            Integer segundo = new Integer(o2.jornada.edicion_fms.fms_competicion.idFMS_Competicion);
                            return primero.compareTo(segundo);
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return batallas;
            }
    public static String FechaEscrita(Date fecha) {
                // Uses the shared modo, so the label style follows the slot list currently on
                // show.
                return FechaEscrita(fecha, modo);
            }
    /**
     * The modo parameter shadows the field, so a caller can request a style without changing the
     * shared mode.
     */
    public static String FechaEscrita(Date fecha, int modo) {
                String retorno = "";
                try {
                    if (modo == 0) {

                        //Si la fecha es AYER, HOY o MAÑANA
                        Calendar cal = Calendar.getInstance();
                        // Each check moves cal by one day from now, so it ends on tomorrow; the
                        // year comparison below uses today's year.
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(fecha, cal.getTime())) {
                            return "Ayer";
                        }
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(fecha, cal.getTime())) {
                            return "Hoy";
                        }
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(fecha, cal.getTime())) {
                            return "Mañana";
                        }

                        //Si no toca ninguna ponemos dia de la semana de tres letras, numero del dia y mes de tres letras
                        Calendar nuevoDia = Calendar.getInstance();
                        nuevoDia.setTime(fecha);
                        String añoDiferente = "";
                        if (nuevoDia.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                            añoDiferente = " " + nuevoDia.get(Calendar.YEAR);
                        }
                        // A Tuesday the 5th of March in the current year gives "Mar. 5 Mar."; in
                        // another year, a space and the year are added at the end.
                        return diasEscritos[nuevoDia.get(Calendar.DAY_OF_WEEK)].substring(0, 3) + ". " + nuevoDia.get(Calendar.DAY_OF_MONTH) + " " + mesesEscritos[nuevoDia.get(Calendar.MONTH)].substring(0, 3) + "." + añoDiferente;

                    } else if (modo == 1) {

                        //Si la fecha es la semana pasada, esta semana o la proxima
                        Calendar cal = Calendar.getInstance();
                        // Relative week labels match a fecha on the Monday that starts last week,
                        // this week or next week, like the week slots.
                        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        cal.add(Calendar.DAY_OF_MONTH, -7);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(fecha, cal.getTime())) {
                            return "Semana pasada";
                        }
                        cal.add(Calendar.DAY_OF_MONTH, 7);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(fecha, cal.getTime())) {
                            return "Esta semana";
                        }
                        cal.add(Calendar.DAY_OF_MONTH, 7);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(fecha, cal.getTime())) {
                            return "Proxima semana";
                        }

                        //Si no, ponemos del primer al ultimo dia de la semana seleccionada
                        Calendar inicioSemana = Calendar.getInstance();
                        inicioSemana.setTime(fecha);

                        Calendar finalSemana = Calendar.getInstance();
                        finalSemana.setTime(fecha);
                        // fecha is treated as the first day of the week, and the last day is six
                        // days after it.
                        finalSemana.add(Calendar.DAY_OF_MONTH, 6);

                        if (inicioSemana.get(Calendar.MONTH) != finalSemana.get(Calendar.MONTH)) {
                            // Across two months both month names are shortened, as in "28 de Feb
                            // al 6 de Mar"; within one month the full name is used, as in "3 al 9
                            // de Marzo".
                            return inicioSemana.get(Calendar.DAY_OF_MONTH) + " de " + mesesEscritos[inicioSemana.get(Calendar.MONTH)].substring(0, 3) + " al " + finalSemana.get(Calendar.DAY_OF_MONTH) + " de " + mesesEscritos[finalSemana.get(Calendar.MONTH)].substring(0, 3);
                        } else {
                            return inicioSemana.get(Calendar.DAY_OF_MONTH) + " al " + finalSemana.get(Calendar.DAY_OF_MONTH) + " de " + mesesEscritos[finalSemana.get(Calendar.MONTH)];
                        }
                    } else if (modo == 2) {
                        //Si la fecha es el mes pasado, este mes o el proximo
                        Calendar cal = Calendar.getInstance();
                        // Relative month labels compare months only: both dates are moved to the
                        // first day of their month.
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        Calendar inicioMes = Calendar.getInstance();
                        inicioMes.setTime(fecha);
                        inicioMes.set(Calendar.DAY_OF_MONTH, 1);
                        cal.add(Calendar.MONTH, -1);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(inicioMes.getTime(), cal.getTime())) {
                            return "Mes pasado";
                        }
                        cal.add(Calendar.MONTH, 1);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(inicioMes.getTime(), cal.getTime())) {
                            return "Este mes";
                        }
                        cal.add(Calendar.MONTH, 1);
                        if (FuncionesAuxiliares_TratamientoDatos.MismoDia(inicioMes.getTime(), cal.getTime())) {
                            return "Proximo mes";
                        }

                        Calendar mes = Calendar.getInstance();
                        mes.setTime(fecha);

                        // Gives the full month name and year, as in "Marzo del " followed by the
                        // year.
                        return mesesEscritos[mes.get(Calendar.MONTH)] + " del " + mes.get(Calendar.YEAR);
                    }
                } catch (Exception ex) { return ex.getMessage(); }

                // Only reached when modo is outside 0 to 2, so that case returns an empty string;
                // an exception instead returns its message.
                return retorno;
            }
    /**
     * Formats a date as "5 de Marzo", adding a comma and the year when con_año is true.
     */
    public static String FechaEscrita_Evento(Date fecha, boolean con_año) {
				try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fecha);

                    // The month comes from Date.getMonth, which is also 0-based and uses the
                    // default time zone, so it lines up with mesesEscritos just as Calendar.MONTH
                    // does.
                    String mes = mesesEscritos[fecha.getMonth()];

                    String coma_año = "";
                    if (con_año) {
                        coma_año = ", " + cal.get(Calendar.YEAR);
                    }

                    return cal.get(Calendar.DAY_OF_MONTH) + " de " + mes + coma_año;
                }
    catch (Exception ex) { ex.printStackTrace(); }
				return "";
            }
    public static String FechaEscritaConHora(Date fecha, boolean salto_linea) {
				//SE ESCRIBE EL TIEMPO EXACTO CON SU FECHA EN FORMATO 24H
                try {
                    String de = ", ";
                    if (salto_linea) { de = "\n"; }

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fecha);
                    // The hour is not zero-padded and only the minute is, so 9:05 is written
                    // "9:05".
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int min = cal.get(Calendar.MINUTE);

                    String minutos = min + "";
                    if (min < 10) {
                        minutos = "0" + min;
                    }

                    // Uses the day-mode label, so the date part can be "Ayer", "Mañana" or a short
                    // date such as "Mar. 5 Mar.".
                    String dia = FechaEscrita(fecha, 0);
                    // For today only the time is shown, since both the date and the separator are
                    // blanked: "9:05" instead of "9:05, Hoy".
                    if (dia.toLowerCase().equals("hoy")) {
                        dia = "";
                        de = "";
                    }

                    // Other days give "9:05, Ayer", or "9:05" and "Ayer" on two lines when
                    // salto_linea is true.
                    return hour + ":" + minutos + de + dia;
                }
    catch (Exception ex) { ex.printStackTrace(); }
				return "";
            }
    /**
     * Same text as the day-mode fallback of FechaEscrita, but with no Ayer/Hoy/Mañana words. There
     * is no try block, so a failure such as a null fecha reaches the caller.
     */
    public static String FechaEscritaTwitter(Date fecha) {
				//Dia de la semana de tres letras, numero del dia, mes de tres letras y el año si no es el actual
                Calendar cal = Calendar.getInstance();
                cal.setTime(fecha);
                Calendar hoy = Calendar.getInstance();

                String añoDiferente = "";
                if (cal.get(Calendar.YEAR) != hoy.get(Calendar.YEAR)) {
                    añoDiferente = " " + cal.get(Calendar.YEAR);
                }
                return diasEscritos[cal.get(Calendar.DAY_OF_WEEK)].substring(0, 3) + ". " + cal.get(Calendar.DAY_OF_MONTH) + " " + mesesEscritos[cal.get(Calendar.MONTH)].substring(0, 3) + "." + añoDiferente;
            }
    /**
     * Pads both fields to two digits, so 9:05 becomes "09:05", unlike FechaEscritaConHora, which
     * leaves the hour unpadded.
     */
    public static String HoraMinuto(Date fecha) {
				try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fecha);

                    String hour = cal.get(Calendar.HOUR_OF_DAY) + "";
                    String min = cal.get(Calendar.MINUTE) + "";

                    if (hour.length() == 1) {
                        hour = "0" + hour;
                    }
                    if (min.length() == 1) {
                        min = "0" + min;
                    }

                    return hour + ":" + min;
                }
				catch(Exception ex) { ex.printStackTrace(); }
				return "";
            }

}
