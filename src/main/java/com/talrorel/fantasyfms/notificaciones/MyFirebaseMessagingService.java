package com.talrorel.fantasyfms.notificaciones;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms.gui._cargando.Carga_MainActivity;

import java.util.Map;

/**
 * Builds a local notification from the data payload, whether or not the message also carries a
 * notification payload.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService{
    /**
     * Metodo que recibe cualquier notificacion
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        remoteMessage.getNotification();
        Map<String,String> data = remoteMessage.getData();

        String title = "";
        String message = "";

        //Tipos de notificacion que se pasan a la app al abrirla
        int tipo = 0;
        int tipo2 = 0;
        try{
            // "~" in the server text marks a line break. A missing title or body stays empty.
            if (data.containsKey("title")){title = data.get("title").replaceAll("~", "\r\n");}
            if (data.containsKey("body")){message = data.get("body").replaceAll("~", "\r\n");}
            // A non-numeric "tipo" aborts the rest of this block, so "tipo2" is not read either.
            if (data.containsKey("tipo")){tipo = Integer.parseInt(data.get("tipo"));}
            if (data.containsKey("tipo2")){tipo2 = Integer.parseInt(data.get("tipo2"));}
        }catch (Exception ex){ex.printStackTrace();}

        try{
            Context context = getApplicationContext();
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            //Abrir la app
            Intent intent = new Intent(context, Carga_MainActivity.class);
            // Both types are passed as strings, and as "0" when absent, for the loading activity
            // to route on.
            intent.putExtra("tipo", ""+tipo);
            intent.putExtra("tipo2", ""+tipo2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and id 0 mean each new message replaces the previous notification and
            // its intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            //Notificacion
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel_id")
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .addAction(R.mipmap.ic_launcher, "Mostrar en la aplicación", pendingIntent)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setContentInfo(title)
                    .setLargeIcon(bm)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.ic_launcher);

            //Mostrar
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //Si se puede usar el canal
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                //Crear canal
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                //crear un nuevo NotificationChannel con la ID del canal, su nombre para mostrar y la importancia que acabamos de definir (importancia).
                NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", importance);
                //Configurar lo que queremos que el canal tenga, como la descripción, el color LED y así sucesivamente.
                notificationChannel.setDescription("channel description");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                // Creating a channel that already exists leaves its user-changed settings as they
                // are, so these values only apply the first time.
                notificationManager.createNotificationChannel(notificationChannel);
            }
            //Mostrar la notificacion
            notificationManager.notify(0, notificationBuilder.build());
        }catch (Exception ex){ex.printStackTrace();}
    }
}
