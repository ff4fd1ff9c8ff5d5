/*
 * Hosts a tabbed pager whose labels come from a bound string array. setupPager builds a pager
 * adapter from a sparse map of page fragments keyed by position, links it to the TabLayout and
 * opens on position 1. initTabs runs from onActivityCreated and relies on the bound fields being
 * set by then. getPresenter creates a new HomePresenter on each call rather than caching one.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;
import com.music.yizuu.mvp.view.HomeView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.presenter.HomePresenter;
import com.music.yizuu.ui.adapter.MainPagerAdapter;

public class HomeFragment extends BaseFragment implements HomeView {
    @BindView(R.id.ipws)
    TabLayout tabLayout;
    @BindArray(R.array.tab_thome)
    String[] tabs;
    @BindView(R.id.iojg)
    ViewPager fragPager;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    protected HomePresenter newPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void onInitData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        // Tabs are added by hand here, but setupWithViewPager later repopulates the TabLayout from
        // the pager adapter.
        if (tabLayout != null && tabs != null) {
            for (int i = 0; i < tabs.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabs[i]));
            }
        }
        setupPager();
    }

    private void setupPager() {
        // Keys are page positions: 0 holds a podcast genre page built with argument 0, and 2 holds
        // recommended playlists.
        SparseArray<Fragment> newFragments = new SparseArray<>(3);
        newFragments.put(0, PodcastGenreFragment.newInstance(0));
        newFragments.put(2, RecommendPlaylistFragment.newInstance());

        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), newFragments, tabs);
        fragPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(fragPager);
        // The map holds two entries, so the limit is 2; starting at 1 keeps positions 0 and 2
        // alive on either side.
        fragPager.setOffscreenPageLimit(newFragments.size());
        fragPager.setCurrentItem(1);

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.w25diplomats_task;
    }
}
