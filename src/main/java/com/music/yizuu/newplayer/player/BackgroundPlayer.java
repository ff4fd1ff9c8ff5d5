package com.music.yizuu.newplayer.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.music.yizuu.newplayer.player.event.PlayerEventListener;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.util.PlayServiceIntents;

/**
 * Foreground service that plays the queue it is started with in the background; screens bind to
 * it for its player.
 */
public final class BackgroundPlayer extends Service {
    public static final String ACTION_CLOSE = "com.music.yizuu.player.BackgroundPlayer.CLOSE";
    private static final String CHANNEL_ID = "background_player";
    private static final int NOTIFICATION_ID = 123789;

    private BackgroundPlayerController basePlayerImpl;
    private PlayerServiceBinder binder;
    private NotificationCompat.Builder notBuilder;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        basePlayerImpl = new BackgroundPlayerController(this);
        binder = new PlayerServiceBinder(basePlayerImpl);
        registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, createNotification().build());
        basePlayerImpl.handleIntent(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        stopForeground(true);
        basePlayerImpl.destroy();
        super.onDestroy();
    }

    private NotificationCompat.Builder createNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player",
                    NotificationManager.IMPORTANCE_LOW));
        }
        notBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        return notBuilder;
    }

    private void updateNotification(PlayQueueItem item) {
        if (notBuilder == null || item == null) {
            return;
        }
        notBuilder.setContentTitle(item.getTitle()).setContentText(item.getUploader());
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notBuilder.build());
    }

    public class BackgroundPlayerController extends PlayerController {

        BackgroundPlayerController(Context context) {
            super(context);
        }

        /**
         * The start intent carries the queue: it replaces what plays, or is appended to it.
         */
        public void handleIntent(Intent intent) {
            if (intent == null) {
                return;
            }
            final PlayQueue queue = (PlayQueue) intent.getSerializableExtra(PlayServiceIntents.PLAY_QUEUE);
            if (queue == null) {
                return;
            }
            if (intent.getBooleanExtra(PlayServiceIntents.APPEND_ONLY, false)) {
                appendQueue(queue);
            } else {
                initPlayback(queue, intent.getBooleanExtra(PlayServiceIntents.PLAY_WHEN_READY, false));
            }
        }

        @Override
        protected void loadCurrent() {
            super.loadCurrent();
            updateNotification(currentItem);
        }

        public void addActivityListener(PlayerEventListener listener) {
            if (!eventListeners.contains(listener)) {
                eventListeners.add(listener);
            }
        }

        public void removeActivityListener(PlayerEventListener listener) {
            eventListeners.remove(listener);
        }
    }
}
