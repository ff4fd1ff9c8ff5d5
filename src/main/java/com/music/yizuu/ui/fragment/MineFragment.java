package com.music.yizuu.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * The "me" tab: the user's library (ui/fragment/MyLibraryFragment).
 */
public class MineFragment extends TabHostFragment {

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.MyLibraryFragment";
    }

    /** Tells the hosted library whether the tab is on screen, so it refreshes when shown. */
    public void setPageVisible(boolean visible) {
        Fragment screen = getScreen();
        if (screen != null) {
            screen.setUserVisibleHint(visible);
        }
    }
}
