package com.music.yizuu.ui.fragment;

/**
 * Told by a results page when its song menu closes.
 */
public interface FragmentListener {
    void onMenuDismissed();
}
