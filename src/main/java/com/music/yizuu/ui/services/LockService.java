package com.music.yizuu.ui.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.music.yizuu.R;

/**
 * Foreground service that keeps the app's process alive while the screen is off, so the
 * players' runtime screen-off receivers (which show the lock screen) keep working. It posts its
 * notification on the channel App creates, whose id is the app name.
 */
public class LockService extends Service {

    private static final int NOTIFICATION_ID = 0x1112;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, getString(R.string.app_name))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
