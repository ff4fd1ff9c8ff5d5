/*
 * Keeps one notification in step with the local player. init keeps the app context and
 * NotificationManager, creates a low-importance channel on Android O and later, and registers as a
 * LocalPlayerController listener. A track change or start redraws it as playing, and a pause
 * redraws it as paused. Progress and buffering updates are ignored.
 */
package com.music.yizuu.ll;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.music.yizuu.R;
import com.music.yizuu.ll.receiver.StatusBarReceiver;
import com.music.yizuu.localplayer.LocalPlayerController;
import com.music.yizuu.localplayer.Music;
import com.music.yizuu.localplayer.OnPlayerEventListener;

/**
 * The local player service's notification: it shows the playing track while the local player
 * plays. Its buttons and its own tap are StatusBarReceiver's broadcasts (play/pause, previous,
 * next, stop; a tap opens the local player screen).
 */
public class NotificationHelper implements OnPlayerEventListener {

    public static final String CHANNEL_ID = "local_player";
    private static final int NOTIFICATION_ID = 0x1a2;
    private static final NotificationHelper INSTANCE = new NotificationHelper();
    private Context context;
    private NotificationManager manager;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void init(Service service) {
        context = service.getApplicationContext();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions the builder's channel id has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        LocalPlayerController.getInstance().addPlayerListener(this);
    }

    /**
     * Builds a broadcast to StatusBarReceiver that carries the button's value. The intents differ
     * only in that extra, which PendingIntent matching ignores, so each button needs its own
     * requestCode. FLAG_UPDATE_CURRENT refreshes the extra when an intent is reused.
     */
    private PendingIntent action(String value, int requestCode) {
        Intent intent = new Intent(StatusBarReceiver.STATUS_BAR_ACTION).setClass(context, StatusBarReceiver.class)
                .putExtra(StatusBarReceiver.EXTRA_KEY, value);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void show(boolean playing) {
        Music music = LocalPlayerController.getInstance().getPlayingMusic();
        // Before init, or while the controller has no current track, nothing is shown.
        if (manager == null || music == null) {
            return;
        }
        // setOngoing(playing) lets the user swipe away only a paused notification, and that swipe
        // sends the STOP broadcast.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.g20brittle_forward)
                .setContentTitle(music.getTitle())
                .setContentIntent(action(StatusBarReceiver.ITEM_VALUE, 0))
                .setDeleteIntent(action(StatusBarReceiver.STOP_VALUE, 4))
                .setOngoing(playing)
                .addAction(0, "Previous", action(StatusBarReceiver.PREVIOUS_VALUE, 1))
                .addAction(0, playing ? "Pause" : "Play", action(StatusBarReceiver.PLAY_PAUSE_VALUE, 2))
                .addAction(0, "Next", action(StatusBarReceiver.NEXT_VALUE, 3));
        // The fixed id makes each call replace the single notification instead of adding another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onMusicChange(Music music) {
        show(true);
    }

    @Override
    public void onPlayerStart() {
        show(true);
    }

    @Override
    public void onPlayerPause() {
        show(false);
    }

    @Override
    public void onProgressUpdate(int currentPosition) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }
}
