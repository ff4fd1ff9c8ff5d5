/*
 * Screen contract for control visibility, errors, and combined shuffle/repeat modes.
 */
package com.music.yizuu.view;

public interface PlayerControlView extends BaseView{

    void setControlsVisible(boolean controlsVisible);

    void showError(String message);

    void setModes(boolean mShuffle, boolean mIsRepeat);
}
