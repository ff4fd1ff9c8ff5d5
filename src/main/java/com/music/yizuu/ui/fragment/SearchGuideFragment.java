package com.music.yizuu.ui.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The search tab: the search home (trending words, history) of ui/fragment/SearchHomeFragment.
 */
public class SearchGuideFragment extends TabHostFragment {

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.SearchHomeFragment";
    }

    /** A tapped hot word or history tag opens the search screen with that word. */
    @Override
    protected void onScreenCreated(Fragment screen) {
        ((SearchHomeFragment) screen).setSearchListener(text -> startActivity(new Intent()
                .setClassName(requireContext(), "com.music.yizuu.ui.activity.SearchActivity").putExtra("searchWord", text)));
    }

    /** Reloads the search home when the tab is shown again. */
    public void refresh() {
        if (getView() != null) {
            loadScreen();
        }
    }
}
