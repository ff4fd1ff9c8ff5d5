package com.music.yizuu.util;

import android.app.Service;
import android.media.MediaMetadata;
import android.media.session.MediaSession;

/**
 * Tells the system what the background player plays (a media session with the song's title and
 * length, shown by the lock screen and by connected devices) while the player service runs.
 */
public class PlaybackNotifier {
    private static final PlaybackNotifier instance = new PlaybackNotifier();

    private MediaSession session;

    public static PlaybackNotifier getInstance() {
        return instance;
    }

    public void attach(Service service) {
        detach(service);
        session = new MediaSession(service, "BackgroundPlayer");
        session.setActive(true);
    }

    public void update(Service service, String title, long duration) {
        if (session == null) {
            attach(service);
        }
        session.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, Math.max(duration, 0))
                .build());
    }

    public void detach(Service service) {
        if (session != null) {
            session.release();
            session = null;
        }
    }
}
