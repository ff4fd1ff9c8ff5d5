package com.music.yizuu.ui.fragment;

import android.os.Bundle;

/**
 * The TV tab: the series list of ui/fragment/MovieListFragment (page type 2), a single sub-tab,
 * so getSelectedTab() is always 0.
 */
public class TvFragment extends TabHostFragment {

    public static TvFragment newInstance(boolean showTitle) {
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        TvFragment fragment = new TvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.MovieListFragment";
    }

    @Override
    protected Bundle screenArgs() {
        Bundle args = new Bundle();
        args.putInt("pageType", 2);
        return args;
    }

    public int getSelectedTab() {
        return 0;
    }
}
