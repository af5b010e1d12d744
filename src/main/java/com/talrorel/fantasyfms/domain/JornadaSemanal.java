/*
 * Models a weekly round as a window that starts on one date and ends six days later, tagged with a
 * season number. The three-argument constructor derives the end date from the start.
 * DataEntreFechas tests whether a date falls in the window and counts the whole first and last
 * days. FechaEscrita renders only the start date. Equality and hashing use idJornada alone, so two
 * rounds with the same id but different dates are equal in sets and maps.
 */
package com.talrorel.fantasyfms.domain;

import java.util.Calendar;

public class JornadaSemanal {
    public int idJornada = 0;
    public java.util.Date fechaInicio = new java.util.Date();
    /**
     * Defaults to the moment of construction, like fechaInicio; only the three-argument
     * constructor moves it six days past the start.
     */
    public java.util.Date fechaFinal = new java.util.Date();
    public int temporada = 0;

    public JornadaSemanal() {
    }
    public JornadaSemanal(int id) {
        try{
            this.idJornada = id;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public JornadaSemanal(int id, java.util.Date fecha, int tmp) {
        try{
            this.idJornada = id;
            this.fechaInicio = fecha;
            this.temporada = tmp;

            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(fechaInicio);
            // Adding 6 to DATE lets Calendar roll over month and year ends, so a start on the 28th
            // of a 31-day month ends on the 3rd of the next month, at the same time of day.
            c.set(Calendar.DATE, c.get(Calendar.DATE) + 6);

            this.fechaFinal = c.getTime();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean DataEntreFechas(java.util.Date fecha){
        try{
            // Strict after/before leaves out the exact boundary instants and any time on the edge
            // days outside them, so the first and last days are checked below by calendar day.
            if(fecha.after(fechaInicio) && fecha.before(fechaFinal)){
                return true;
            }

            Calendar cal_fecha = Calendar.getInstance();
            cal_fecha.setTime(fecha);
            Calendar cal_inicio = Calendar.getInstance();
            cal_inicio.setTime(fechaInicio);
            Calendar cal_final = Calendar.getInstance();
            cal_final.setTime(fechaFinal);

            // Matches on year, month and day in the default time zone, so any hour on the start
            // day counts.
            if(cal_fecha.get(Calendar.YEAR) == cal_inicio.get(Calendar.YEAR) && cal_fecha.get(Calendar.MONTH) == cal_inicio.get(Calendar.MONTH) && cal_fecha.get(Calendar.DAY_OF_MONTH) == cal_inicio.get(Calendar.DAY_OF_MONTH)){
                return true;
            }
            if(cal_fecha.get(Calendar.YEAR) == cal_final.get(Calendar.YEAR) && cal_fecha.get(Calendar.MONTH) == cal_final.get(Calendar.MONTH) && cal_fecha.get(Calendar.DAY_OF_MONTH) == cal_final.get(Calendar.DAY_OF_MONTH)){
                return true;
            }

            return false;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public String FechaEscrita(){
        try{
            // Formats the start date only, in the default time zone, for example as 2021-03-05
            // style text.
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(fechaInicio);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        try{
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            JornadaSemanal that = (JornadaSemanal) o;
            return idJornada == that.idJornada;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int hashCode() {
        return idJornada;
    }
}
