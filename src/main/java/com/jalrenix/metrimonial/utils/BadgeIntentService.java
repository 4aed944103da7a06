package com.jalrenix.metrimonial.utils;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalrenix.metrimonial.R;

/**
 * Each intent replaces the notification this service posted before with a new one that carries
 * the intent's badge count.
 */
public class BadgeIntentService extends IntentService {

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    private NotificationManager mNotificationManager;

    /**
     * Written 00, but this is just 0. The first notification posted is id 1.
     */
    private int notificationId = 00;

    @Override
    public void onStart(Intent intent, int startId) {

        String ns = Context.NOTIFICATION_SERVICE;

        // The manager is fetched before the intent is handed to onHandleIntent, which uses it.
        mNotificationManager = (NotificationManager) getSystemService(ns);

        super.onStart(intent, startId);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent is ignored and posts nothing.
        if (intent != null) {

            int badgeCount = intent.getIntExtra("badgeCount", 0);

            // Cancel the previous id, then post under the next one: 0→1, 1→2, and so on. At most
            // one of these notifications stays visible.
            mNotificationManager.cancel(notificationId);

            notificationId++;

            final Notification notification =
                    new Notification.Builder(getApplicationContext())
                            .setContentTitle("")
                            .setContentText("")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setNumber(badgeCount)
                            .build();

            mNotificationManager.notify(notificationId, notification);

        }

    }

}
