package com.music.yizuu.ll;

import com.music.yizuu.base.App;
import com.music.yizuu.localplayer.LocalPlayerController;

/**
 * The local music player as the service, receivers and player screens call it; it hands on to
 * LocalPlayerController, which plays the local queue.
 */
public class MusicPlayer {

    private static final MusicPlayer INSTANCE = new MusicPlayer();

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    private LocalPlayerController player() {
        return LocalPlayerController.getInstance();
    }

    public void init() {
        player().init(App.getAppContext());
    }

    public void playPause() {
        player().playPause();
    }

    public void next() {
        player().next();
    }

    public void previous() {
        player().prev();
    }

    public void stop() {
        player().stop();
    }

    public void release() {
        player().stopPlayback();
    }

    /**
     * Headphones were unplugged: playback pauses.
     */
    public void onAudioBecomingNoisy() {
        if (player().isPlaying()) {
            player().pause();
        }
    }
}
