package com.music.yizuu.ui.fragment;

import android.os.Bundle;

/**
 * The movies tab: the movie home feed (ui/fragment/MovieFeedFragment). showTitle says whether the
 * tab shows its own title bar (false inside MainActivity, whose toolbar shows it).
 */
public class MovieFragment extends TabHostFragment {

    public static MovieFragment newInstance(boolean showTitle) {
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        MovieFragment fragment = new MovieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.MovieFeedFragment";
    }

    @Override
    protected Bundle screenArgs() {
        Bundle args = new Bundle();
        args.putString("param", "movie");
        return args;
    }
}
