package com.music.yizuu.localplayer;

/**
 * What the local player reports to a screen that shows it.
 */
public interface OnPlayerEventListener {

    void onMusicChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    void onProgressUpdate(int currentPosition);

    void onBufferingUpdate(int percent);
}
