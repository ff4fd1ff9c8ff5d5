package com.music.yizuu.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, with optional page titles (entry i of titles
 * belongs to fragment i). The tab fragments learn that they are shown through setUserVisibleHint.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, (List<String>) null);
    }

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        this(fm, fragments, Arrays.asList(titles));
    }

    /**
     * Pages keyed by their tab index: the pages in key order, each with the title of its key.
     */
    public MainPagerAdapter(FragmentManager fm, SparseArray<Fragment> pages, String[] titles) {
        this(fm, new ArrayList<Fragment>(), new ArrayList<String>());
        for (int i = 0; i < pages.size(); i++) {
            fragments.add(pages.valueAt(i));
            this.titles.add(titles[pages.keyAt(i)]);
        }
    }

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
