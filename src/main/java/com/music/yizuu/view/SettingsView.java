/*
 * Screen contract for settings toggles, visibility, and switching between empty and content
 * states.
 */
package com.music.yizuu.view;

public interface SettingsView extends BaseView{
    /**
     * showEmpty and showContent are the two alternative states of this settings screen.
     */
    void showEmpty();

    void setNotify(boolean checked);

    void setAutoPlay(boolean checked);

    void setWifiOnly(boolean checked);

    void setVisible(boolean visible);

    void showContent();
}
