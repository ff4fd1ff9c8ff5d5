package com.music.yizuu.ui.fragment;

/**
 * The search tab: the search home (trending words, history) of ui/fragment/SearchHomeFragment.
 */
public class SearchGuideFragment extends TabHostFragment {

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.SearchHomeFragment";
    }

    /** Reloads the search home when the tab is shown again. */
    public void refresh() {
        if (getView() != null) {
            loadScreen();
        }
    }
}
