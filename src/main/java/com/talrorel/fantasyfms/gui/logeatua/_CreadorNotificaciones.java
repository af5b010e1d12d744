/*
 * Gives an admin screen whose buttons either share a prepared text about the current fantasy round
 * or send a push notification. Each message handler builds a fixed text, adds the list of this
 * week's FMS leagues from ConseguirLigasSemana, and passes the result to
 * MensajesCompartir.MensajeCompartir. Each notification handler takes a ready-made notification
 * from Notificaciones_Enviar and sends it with this activity as context. The handlers are public
 * and take a View, the form Android requires for onClick methods named in a layout.
 */
package com.talrorel.fantasyfms.gui.logeatua;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms.businessLogic.FMS;
import com.talrorel.fantasyfms.businessLogic.MensajesCompartir;
import com.talrorel.fantasyfms.dataAccess.FuncionesAuxiliares;
import com.talrorel.fantasyfms.domain.Jornada;
import com.talrorel.fantasyfms.notificaciones.Notificaciones_Enviar;

import java.util.ArrayList;

public class _CreadorNotificaciones extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity___creador_notificaciones);

    }

    /**
     * Builds a readable list of this week's leagues as "FMS <country name><flag>" entries. For
     * three rounds A, B and C the result is "FMS A…, FMS B… y FMS C…", for one round it is "FMS
     * A…" and for none it is the empty string.
     */
    private String ConseguirLigasSemana() {
        try {
            // If fetching the rounds fails, the outer catch returns the empty string.
            ArrayList<Jornada> jornadas = FMS.ConseguirJornadasFMS(FuncionesAuxiliares.ConseguirJornada());
            String pais = "";
            try {
                for (int i = 0; i < jornadas.size(); i++) {
                    Jornada jornada = jornadas.get(i);
                    // A separator goes before every entry except the first: " y " before the final
                    // entry and ", " before the others.
                    if (i > 0) {
                        if (i == jornadas.size() - 1) {
                            pais += " y ";
                        } else {
                            pais += ", ";
                        }
                    }
                    // A null link anywhere in edicion_fms.fms_competicion.pais throws here, and
                    // the inner catch then returns the text built so far, leaving the list
                    // partial.
                    pais += "FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + MensajesCompartir.FotoPais(jornada.edicion_fms.fms_competicion.pais);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return pais;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //region MENSAJES
    public void NuevaJornada(View view) {
        try {
            // Each text is built by plain concatenation, and every message ends on the link line
            // with no trailing newline.
            String texto = "";
            texto += "#FantasyFMS" + "\uD83D\uDCF1" + "\n";
            texto += "\n";
            texto += "\uD83C\uDD95NUEVA JORNADA\uD83C\uDD95" + "\n";
            texto += "\n";
            // The league list is inserted mid-sentence, so an empty list leaves the sentence
            // ending in "la ".
            texto += "Nueva jornada de la Fantasy y esta vez toca la " + ConseguirLigasSemana() + "\n";
            texto += "\n";
            texto += "Estos son los enfrentamientos y los precios de los MCs\uD83D\uDCB0" + "\n";
            texto += "\n";
            texto += "¿Que os parece la jornada y cuales serán vuestras elecciones?\uD83E\uDDD0" + "\n";
            texto += "Mucha suerte a todos\u2618\uFE0F" + "\n";
            texto += "\n";
            texto += "\n";
            texto += "https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";
            // Any failure while building or sharing is only printed, so the button does nothing
            // visible.
            MensajesCompartir.MensajeCompartir(texto, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Recordatorio(View view) {
        try {
            String texto = "";
            texto += "#FantasyFMS" + "\uD83D\uDCF1" + "\n";
            texto += "\n";
            texto += "RECORDATORIO\u203C\uFE0F" + "\n";
            texto += "\n";
            texto += "Recordar que ten\u00e9is que escoger tanto a los artistas como a los pron\u00f3sticos de batalla de esta semana." + "\n";
            texto += "Todav\u00eda ten\u00e9is tiempo para cambiar vuestros veredictos, pero no os olvid\u00e9is de hacerlo." + "\n";
            texto += "\n";
            // Unlike the other messages, the league list stands alone on its own line with no
            // lead-in sentence.
            texto += ConseguirLigasSemana() + "\n";
            texto += "\n";
            texto += "\n";
            texto += "https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";
            MensajesCompartir.MensajeCompartir(texto, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void UltimasHoras(View view) {
        try {
            String texto = "";
            texto += "#FantasyFMS" + "\uD83D\uDCF1" + "\n";
            texto += "\n";
            texto += "ULTIMAS HORAS\u231B\u231B" + "\n";
            texto += "\n";
            texto += "En unas horas se cierra la jornada de la Fantasy FMS." + "\n";
            texto += "Comprueba que has seleccionado correctamente a los artistas y que has hecho una buena selecci\u00f3n de los pron\u00f3sticos." + "\n";
            texto += "\n";
            texto += "Esta semana es el turno de " + ConseguirLigasSemana() + "\n";
            texto += "\n";
            texto += "\n";
            texto += "https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";
            MensajesCompartir.MensajeCompartir(texto, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void UltimosMinutos(View view) {
        try {
            String texto = "";
            texto += "#FantasyFMS" + "\uD83D\uDCF1" + "\n";
            texto += "\n";
            texto += "\u00DALTIMOS MINUTOS\u23F0: 30'" + "\n";
            texto += "\n";
            texto += "En 30 minutos se termina la posibilidad de hacer ning\u00fan cambio." + "\n";
            texto += "Comprueba que has seleccionado correctamente a los artistas y los pron\u00f3sticos." + "\n";
            texto += "\n";
            texto += "Esta semana es el turno de " + ConseguirLigasSemana() + "\n";
            texto += "\n";
            texto += "\n";
            texto += "https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";
            MensajesCompartir.MensajeCompartir(texto, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void JornadaCerrada(View view) {
        try {
            String texto = "";
            texto += "#FantasyFMS" + "\uD83D\uDCF1" + "\n";
            texto += "\n";
            texto += "JORNADA CERRADA" + "\uD83D\uDD10" + "\uD83D\uDD10" + "\n";
            texto += "\n";
            texto += "Ya se ha cerrado la jornada. Ya no se podrán cambiar los pron\u00f3sticos ni los artistas elegidos." + "\n";
            texto += "\n";
            texto += "Ahora podr\u00e1s ver cuales han sido las ELECCIONES DE TU COMUNIDAD y EN GENERAL!" + "\n";
            // This line has no trailing newline; the next line adds it.
            texto += "Gracias por participar y suerte!\u2618\uFE0F\u2618\uFE0F";
            texto += "\n";
            texto += "\n";
            texto += "https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";
            MensajesCompartir.MensajeCompartir(texto, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void PuntosJornada(View view) {
        try {
            String texto = "";
            texto += "#FantasyFMS" + "\uD83D\uDCF1" + "\n";
            texto += "\n";
            texto += "PUNTOS DE LA JORNADA\uD83D\uDCAF\uD83D\uDCAF" + "\n";
            texto += "\n";
            texto += "Ya est\u00e1n insertados los puntos de los MCs de esta jornada y a su vez, ya se ha actualizado la clasificaci\u00f3n de los usuarios." + "\n";
            texto += "No pierdas el tiempo y comprueba tu posici\u00f3n!\uD83D\uDCC8\uD83D\uDCC8" + "\n";
            texto += "\n";
            // Uses the past tense "era" because points are shared after the round has ended.
            texto += "Esta semana era el turno de " + ConseguirLigasSemana() + "\n";
            texto += "\n";
            texto += "\n";
            texto += "https://play.google.com/store/apps/details?id=com.talrorel.fantasyfms";
            MensajesCompartir.MensajeCompartir(texto, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region NOTIFICACIONES
    public void NuevaJornada_Notificacion(View view) {
        // The notification handlers have no try/catch, so, unlike the message handlers, any
        // exception from building or sending the notification reaches the caller.
        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_NuevaJornada(), this);
    }

    public void Recordatorio_Notificacion(View view) {
        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_Recordatorio(), this);
    }

    public void UltimasHoras_Notificacion(View view) {
        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_UltimasHoras(), this);
    }

    public void UltimosMinutos_Notificacion(View view) {
        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_UltimosMinutos(), this);
    }

    public void JornadaCerrada_Notificacion(View view) {
        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_JornadaCerrada(), this);
    }

    public void PuntosJornada_Notificacion(View view) {
        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_PuntosJornada(), this);
    }
    //endregion
}
