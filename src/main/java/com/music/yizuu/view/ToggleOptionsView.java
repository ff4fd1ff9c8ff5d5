/*
 * Screen contract that receives the cover, title and duration flags one at a time.
 */
package com.music.yizuu.view;

public interface ToggleOptionsView extends BaseView{

    void setShowCover(boolean isShowCover);

    void setShowTitle(boolean isShowTitle);

    void setShowDuration(boolean isShowDuration);
}
