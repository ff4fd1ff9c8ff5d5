package com.music.yizuu.ui.examine;

import android.os.Bundle;

import com.music.yizuu.ui.fragment.TabHostFragment;

/**
 * First tab of the review layout: trailer videos, paged (ui/fragment/PagedVideoFragment).
 */
public class TrailerFragment extends TabHostFragment {

    /** The tab the last word searched from the search results came from. */
    public static int tabType;

    /** The trailers are the same for every word: a word searched from the results only sets the tab. */
    public void searchKeyword(String word, int type) {
        tabType = type;
    }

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
