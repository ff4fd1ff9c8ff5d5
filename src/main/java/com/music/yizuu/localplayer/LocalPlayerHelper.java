package com.music.yizuu.localplayer;

/**
 * What the local player's controls outside its screen show: the play/pause icon and the
 * progress of the playing track. release() (and init() when another player starts) resets it.
 */
public class LocalPlayerHelper {

    private static LocalPlayerHelper instance;

    private int playIcon;
    private int progress;
    private int duration;

    public static synchronized LocalPlayerHelper getInstance() {
        if (instance == null) {
            instance = new LocalPlayerHelper();
        }
        return instance;
    }

    public void init() {
        release();
    }

    public void release() {
        playIcon = 0;
        progress = 0;
        duration = 0;
    }

    public void setPlayIcon(int playIcon) {
        this.playIcon = playIcon;
    }

    public int getPlayIcon() {
        return playIcon;
    }

    public void updateProgress(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;
    }

    /** Progress of the playing track in percent (0 when its length is unknown). */
    public int getProgressPercent() {
        return duration <= 0 ? 0 : (int) (progress * 100L / duration);
    }
}
