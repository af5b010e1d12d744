/*
 * Holds a user's prediction for one battle: the winning artist and whether there is a replica. The
 * JSON constructor reads three integer attributes and resolves the battle and artist ids into
 * objects through lookup helpers.
 */
package com.talrorel.fantasyfms.domain;

import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import org.json.simple.JSONObject;

public class Pronostico {
    public Batalla_FMS batallaFMS = new Batalla_FMS();
    public Artista artistaGanador = new Artista();
    public boolean replica;

    public Pronostico() {
        this.replica = false;
    }

    public Pronostico(JSONObject object) {
        this.replica = false;
        try{
            int id_batallaFMS = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(object, "idBatalla");
            int id_artistaGanador = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(object, "idArtista");
            int replica = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(object, "replica");

            this.batallaFMS = FuncionesAuxiliares.ConseguirBatallaFMS(id_batallaFMS);
            this.artistaGanador = FuncionesAuxiliares.conseguir_artistas(id_artistaGanador);
            // Only the value 1 sets replica; any other integer leaves it false.
            this.replica = replica == 1;
        }catch (Exception e) {
            // On failure, fields assigned before the exception keep their new values and the rest
            // keep their defaults.
            e.printStackTrace();
        }
    }
}
