package com.music.yizuu.ui.fragment;

/**
 * A results page that its host tells about: its song menu closed (onMenuDismissed, which the
 * search of everything names refreshList) and a word to search from a given tab (tabType).
 */
public abstract class FragmentListener {
    /** The tab the last searched word came from (6: a related word of the search of everything). */
    public static int tabType;

    public abstract void onMenuDismissed();

    public void refreshList() {
        onMenuDismissed();
    }

    public abstract void searchKeyword(String word, int type);
}
