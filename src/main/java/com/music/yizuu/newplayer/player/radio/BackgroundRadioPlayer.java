/*
 * Runs radio playback in a foreground service. onCreate builds the player control, hands it to
 * App, registers the close broadcast and subscribes a sleep timer to RxBus. Each start command
 * posts the foreground notification and passes its intent to the control, which loads a queue.
 * Every bind returns a binder around that same control. onDestroy unregisters the receiver, ends
 * the timer and the foreground state, then destroys the player.
 */
package com.music.yizuu.newplayer.player.radio;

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

import com.music.yizuu.base.App;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.newplayer.player.event.PlayerEventListener;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.util.PlayServiceIntents;
import com.music.yizuu.util.PrefsUtil;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Foreground service that plays radio stations; the radio screen binds to it for its player.
 */
public final class BackgroundRadioPlayer extends Service {
    /**
     * Broadcasting this action makes closeReceiver stop the service.
     */
    public static final String ACTION_CLOSE = "com.music.yizuu.player.BackgroundRadioPlayer.CLOSE";
    private static final String CHANNEL_ID = "radio_player";
    /**
     * A fixed id, so each startForeground call replaces the same notification rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 123790;

    private BackgroundPlayerControl basePlayerImpl;
    private RadioPlayerServiceBinder binder;
    /**
     * Kept so that onDestroy can unsubscribe it; otherwise the RxBus subscription would stay alive
     * after the service is gone.
     */
    private Subscription sleepTimer;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // stopSelf ends the started state; once no screen is bound, onDestroy runs and
            // releases the player.
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        basePlayerImpl = new BackgroundPlayerControl(this);
        binder = new RadioPlayerServiceBinder(basePlayerImpl);
        // App holds this control so that code without a binding can still reach the radio player.
        App.getInstance().setRadioPlayer(basePlayerImpl);
        registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
        // The radio screen's sleep timer: TIME_SLEEP in milliseconds, read as it is posted; a new
        // start replaces the running one.
        sleepTimer = RxBus.getInstance().toObservable().filter("TIME_SLEEP_TIME_START"::equals)
                .switchMap(o -> Observable.timer(PrefsUtil.getLong(this, "TIME_SLEEP", 0L), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .subscribe(t -> basePlayerImpl.basePlayer.setPlayWhenReady(false));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist from API 26 on; creating a channel whose id already exists
        // adds no second one, so this can run on every start.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Radio", NotificationManager.IMPORTANCE_LOW));
        }
        // Each start command posts the ongoing notification before loading, which keeps the
        // service in the foreground while it plays.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play).setOngoing(true).build());
        basePlayerImpl.handleIntent(intent);
        // If the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, so all bound screens share one player.
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        sleepTimer.unsubscribe();
        stopForeground(true);
        // The player is destroyed last, after the receiver and the timer that could still call
        // into it are gone.
        basePlayerImpl.destroy();
        super.onDestroy();
    }

    public class BackgroundPlayerControl extends RadioPlayer {

        BackgroundPlayerControl(Context context) {
            super(context);
        }

        /**
         * A null intent is ignored. A queue in the intent wins over the one in DataHolder, and
         * with neither nothing is loaded. Playback starts at once unless PLAY_WHEN_READY is false.
         */
        public void handleIntent(Intent intent) {
            if (intent == null) {
                return;
            }
            PlayQueue queue = (PlayQueue) intent.getSerializableExtra(PlayServiceIntents.PLAY_QUEUE);
            if (queue == null) {
                // The radio screens start the service bare: the station's queue waits in DataHolder.
                queue = (PlayQueue) DataHolder.getInstance().get("play_queue_youtube");
            }
            if (queue != null) {
                initPlayback(queue, intent.getBooleanExtra(PlayServiceIntents.PLAY_WHEN_READY, true));
            }
        }

        /**
         * Duplicates are skipped, so a screen that binds twice hears each event once.
         */
        public void bindActivity(PlayerEventListener listener) {
            if (!eventListeners.contains(listener)) {
                eventListeners.add(listener);
            }
        }

        public void unbindActivity(PlayerEventListener listener) {
            // Removing a listener that was never added changes nothing.
            eventListeners.remove(listener);
        }
    }
}
