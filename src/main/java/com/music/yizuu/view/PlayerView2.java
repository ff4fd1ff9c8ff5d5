/*
 * Screen contract for playback state, the playing flag and errors.
 */
package com.music.yizuu.view;

public interface PlayerView2 extends BaseView{

    /**
     * Seven values arrive in one call, including two long values for position and duration, so
     * each refresh delivers them together.
     */
    void updatePlaybackState(int trackNumber, int titleResource, boolean displayStopControl,
                             boolean displayPlayControls, long position, boolean isRepeat, long duration);

    void setPlaying(boolean isPlaying);

    void showError(String error);
}
