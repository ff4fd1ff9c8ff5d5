/*
 * Creates one active MediaSession tagged LocalPlayer and sends its transport commands to
 * MusicPlayer. init does nothing while a session exists, and release deactivates and frees the
 * session so a later init can make a new one.
 */
package com.music.yizuu.ll;

import android.content.Context;
import android.media.session.MediaSession;

/**
 * The media session of the local player: media buttons play, pause and skip.
 */
public class MediaSessionHelper {

    private static final MediaSessionHelper INSTANCE = new MediaSessionHelper();
    private MediaSession session;

    public static MediaSessionHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (session != null) return;
        session = new MediaSession(context, "LocalPlayer");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                // Play and pause both call the same playPause, so the command itself does not
                // choose the resulting state.
                MusicPlayer.getInstance().playPause();
            }

            @Override
            public void onPause() {
                MusicPlayer.getInstance().playPause();
            }

            @Override
            public void onSkipToNext() {
                MusicPlayer.getInstance().next();
            }

            @Override
            public void onSkipToPrevious() {
                MusicPlayer.getInstance().previous();
            }

            @Override
            public void onStop() {
                MusicPlayer.getInstance().stop();
            }
        });
        // The session receives media button commands only while it is active.
        session.setActive(true);
    }

    public void release() {
        if (session != null) {
            session.setActive(false);
            session.release();
            session = null;
        }
    }
}
