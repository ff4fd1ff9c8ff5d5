package com.music.yizuu.ui.examine;

import com.music.yizuu.ui.fragment.TabHostFragment;

/**
 * Second tab of the review layout: the music charts (ui/fragment/ChartsFragment).
 */
public class ChartFragment extends TabHostFragment {

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.ChartsFragment";
    }
}
