/*
 * Posts a single ongoing notification that opens the Home activity when tapped. On Android O and
 * later it registers a high-importance channel first.
 */
package com.lansadex.wuerth_crm_china;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
    /**
     * The channel id must match between the channel created below and the builder's setChannelId.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    public NotificationHelper(Context context) {
        this.mContext = context;
    }

    public void createNotification(final String contentTitle, String messageBody) {

        final Intent intent = new Intent(mContext, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
        // update its extras instead of creating new ones.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher);

        // Auto-cancel is off and the notification is ongoing, so the user cannot swipe it away;
        // only the app can cancel it.
        mBuilder.setContentTitle(contentTitle)
                .setContentText(messageBody)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(resultPendingIntent);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        // Notification channels exist only from Android O. Creating a channel that already exists
        // with this id does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 0 makes each call replace the previous notification instead of adding
        // another.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
