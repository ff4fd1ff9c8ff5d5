/*
 * Android service that hosts playback. On creation it initializes the notification, audio-focus
 * and media-session singletons with itself as context. Clients bind to get a direct reference to
 * it, and a stop action tears playback down and ends the service. The static start method is how
 * actions are sent to it.
 */
package com.music.yizuu.ll;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class PlayService extends Service {

    private static final String TAG = "Service";

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: " + PlayService.this.getClass().getSimpleName());
        NotificationHelper.getInstance().init(this);
        AudioFocusManager.getInstance().init(this);
        MediaSessionHelper.getInstance().init(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that hands back this service instance; it can be used
        // directly only by clients in the same process.
        return new PlayBinder();
    }

    public static void start(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        // From API 26 the foreground variant is needed to start a service while the app is in the
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 安卓8以上
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "com.music.yizuu.ACTION_STOP":
                    stopPlayback();
                    stopSelf();
                    break;

                default:

                    break;
            }
        }
        // Unknown actions and null intents are ignored. START_NOT_STICKY tells the system not to
        // recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Stops the player first, then releases the media session and audio focus.
     */
    private void stopPlayback() {
        MusicPlayer.getInstance().stop();
        MediaSessionHelper.getInstance().release();
        AudioFocusManager.getInstance().release();
    }
}
