package com.music.yizuu.ui.examine;

import android.os.Bundle;

import com.music.yizuu.ui.fragment.TabHostFragment;

/**
 * First tab of the review layout: trailer videos, paged (ui/fragment/PagedVideoFragment).
 */
public class TrailerFragment extends TabHostFragment {

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.PagedVideoFragment";
    }

    @Override
    protected Bundle screenArgs() {
        Bundle args = new Bundle();
        args.putInt("PAGE_INDEX", 0);
        return args;
    }
}
