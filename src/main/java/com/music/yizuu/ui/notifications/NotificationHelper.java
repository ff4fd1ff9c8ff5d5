/*
 * Builds two kinds of notification on channels it creates when needed. One is a persistent
 * quick-search entry, which start shows only when the stored preference is 1; the other is a
 * dismissible download-complete entry for each download. getInstance keeps one helper on the
 * application context, and dismiss cancels only the quick-search entry.
 */
package com.music.yizuu.ui.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.music.yizuu.R;
import com.music.yizuu.util.SharedPrefs;

/**
 * The ongoing quick-search notification: its actions open MainActivity with NOTIFI_QUICK_SEARCH
 * 1001 (search) or 1002 (settings). It is shown while the setting NOTIFI_QUICK_SEARCH is 1.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "quick_search";
    private static final int NOTIFICATION_ID = 1001;
    private static NotificationHelper instance;

    private Context context;

    private NotificationHelper(Context context) {
        // The application context outlives any activity, so the singleton never holds on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /** Shows the notification when the user has turned quick search on. */
    public void start() {
        // With the default of 2, an unset preference keeps the notification hidden.
        if ((int) SharedPrefs.get(context, "NOTIFI_QUICK_SEARCH", 2) == 1) {
            show();
        }
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating an existing channel id again does not make
        // a second channel, so doing it on every show is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.main_notify_search), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.e9known_glowered)
                .setContentTitle(context.getString(R.string.main_notify_search))
                .setContentIntent(action(1001))
                .addAction(0, context.getString(R.string.main_notify_settings), action(1002))
                .setOngoing(true)
                .build();
        // Posting under the same id replaces the current entry instead of stacking a new one.
        manager.notify(NOTIFICATION_ID, notification);
    }

    /** Tells that a download finished, under the downloaded file's name. */
    public void showDownloadComplete(String fileName, long id, String path, com.music.yizuu.data.bean.DownloadItem item) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("download_complete",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The tag keeps these apart from the quick-search entry. The long id is narrowed to int,
        // so only its low 32 bits choose the slot, and a repeated id replaces the earlier entry.
        manager.notify("download_complete", (int) id, new NotificationCompat.Builder(context, "download_complete")
                .setSmallIcon(R.drawable.r13added_bourbons)
                .setContentTitle(fileName)
                .setAutoCancel(true)
                .build());
    }

    public void dismiss() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    private PendingIntent action(int code) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.MainActivity");
        intent.putExtra("NOTIFI_QUICK_SEARCH", code);
        // NEW_TASK lets the start come from outside an activity; SINGLE_TOP reuses a MainActivity
        // already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The code doubles as the request code, so the 1001 and 1002 intents stay distinct; with
        // FLAG_UPDATE_CURRENT a shared code would overwrite the extra. Mutability must be stated
        // for apps targeting Android 12.
        return PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
