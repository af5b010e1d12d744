/*
 * Serves a lazily filled copy of DataAccess.fms_competiciones, sorted by FMS_Competicion's natural
 * order on every call and returned as the same shared list.
 */
package com.talrorel.fantasyfms.businessLogic;

import com.talrorel.fantasyfms.dataAccess.DataAccess;
import com.talrorel.fantasyfms.domain.FMS_Competicion;

import java.util.ArrayList;
import java.util.Collections;

public class Competiciones
{
    private static ArrayList<FMS_Competicion> fms_competiciones = new ArrayList<>();

    public static ArrayList<FMS_Competicion> fms_competiciones()
    {

        try
        {

            // Only an empty list triggers the copy, so an empty source is re-read each call; an
            // exception returns a new empty list.
            if (fms_competiciones.isEmpty())
            {
                fms_competiciones = new ArrayList<>();

                for (FMS_Competicion competicion : DataAccess.fms_competiciones)
                {
                    fms_competiciones.add(competicion);
                }
            }
            Collections.sort(fms_competiciones);
            return fms_competiciones;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
