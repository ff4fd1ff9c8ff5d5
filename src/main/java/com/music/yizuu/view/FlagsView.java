/*
 * Screen contract that takes three display flags in one call.
 */
package com.music.yizuu.view;

public interface FlagsView extends BaseView{

    void setFlags(boolean isShowCover, boolean isShowTitle, boolean isShowDuration);

}
