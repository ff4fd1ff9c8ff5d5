/*
 * Screen contract that receives the shuffle and repeat states separately.
 */
package com.music.yizuu.view;

public interface PlaybackModeView extends BaseView{

    void setShuffle(boolean isShuffle);

    void setRepeat(boolean isRepeat);

}
