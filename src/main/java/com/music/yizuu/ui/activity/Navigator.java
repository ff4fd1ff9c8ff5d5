package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.music.yizuu.ui.fragment.MovieListFragment;
import com.music.yizuu.util.StringResources;

/**
 * Opens the full movie list (MovieListFragment in GeneralSubActivity) from a section's "more" row;
 * pageType is handed to the fragment as its page type.
 */
public class Navigator {

    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra(GeneralSubActivity.KEY_TITLE, StringResources.getInstance().getString(31));
        intent.putExtra(GeneralSubActivity.KEY_CLASS, MovieListFragment.class.getName());
        intent.putExtra("pageType", pageType);
        context.startActivity(intent);
    }
}
