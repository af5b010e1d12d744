/*
 * Checks whether an integer id appears in the comma-separated list held in the static
 * id_string_jornadas_ocultar, reparsing that string on every call.
 */
package com.talrorel.fantasyfms._propiedades;

import java.util.ArrayList;

public class Ajustes {
    public static String id_string_jornadas_ocultar = "";

    public static boolean JornadaOcultada(int id){
        try{
            ArrayList<Integer> jOcultas = new ArrayList<Integer>();
            String[] split = id_string_jornadas_ocultar.split(",");
            for(String numero: split){
                try{
                    // Splitting an empty setting gives one empty piece, which is skipped, so
                    // nothing is hidden; "1,3,x" yields [1, 3] and JornadaOcultada(3) returns
                    // true.
                    if(numero.length() > 0)
                        jOcultas.add(Integer.parseInt(numero));
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(jOcultas.contains(id)){
                return true;
            }else{
                return false;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
    }
}
