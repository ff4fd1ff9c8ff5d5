/*
 * Builds a two-page tab pager and logs a show event whenever a page becomes visible, either by
 * swiping or because this fragment itself becomes visible to the user. initTabs, run from
 * onActivityCreated, creates both child fragments, gives them and their titles to the pager
 * adapter and links the tab strip to the pager. The page-change listener stores the index in
 * currentPage, which trackPageShow reads. Showing the first page also subscribes to a messaging
 * topic until a success flag is saved in shared preferences.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.AppContextHolder;

import java.util.ArrayList;

/**
 * Hosts two pages in a ViewPager: the movie feed at index 0 and the movie list at index 1. The tab
 * index drives the analytics in trackPageShow.
 */
public class HomeTabsFragment extends BaseFragment {
    @BindView(R.id.ihhz)
    TabLayout mTabLayout;
    @BindView(R.id.iczy)
    ViewPager mViewPager;
    ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    private MovieFeedFragment mvFragment;
    private MovieListFragment themeFragment;
    /**
     * Starts at 0, so tracking before any swipe reports the first page.
     */
    private int currentPage = 0;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        String mvTab = StringResources.getInstance().getString(388);
        String themeTab = StringResources.getInstance().getString(203);
        mvFragment = new MovieFeedFragment();
        themeFragment = MovieListFragment.newInstance(1);
        tabTitles = new String[]{mvTab, themeTab};
        fragments.clear();
        fragments.add(mvFragment);
        fragments.add(themeFragment);
        // Uses the child fragment manager so the pages belong to this fragment.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
        }
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before tracking because trackPageShow reads this field, not the position
                // argument.
                currentPage = position;
                trackPageShow();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置当前页
     */
    public void setCurrentTab(int tab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab);
        }
    }

    /**
     * 获取当前页下标
     */
    public int getCurrentTab() {
        // mViewPager is null until binding, so 0 is returned before the view exists; setCurrentTab
        // likewise does nothing at that point.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void trackPageShow() {
        if (currentPage==0) {
            Analytics.logTabEvent(1,"show",3);

            // The flag is written only when the subscription succeeds, so a failed attempt is
            // tried again the next time page 0 is shown.
            boolean setTopic = (boolean) SharedPrefs.get(AppContextHolder.getContext(), "FE_MV_SUCCESS_TOPIC",false);
            if (!setTopic) {
                subscribeTopic("behavm_tpicclk");
            }
        }
        else if (currentPage==1)
            Analytics.logTabEvent(1,"show",1);
    }

    private void subscribeTopic(String topic) {
        // Returns early for an empty topic.
        if (topic!=null && topic.isEmpty()) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            SharedPrefs.put(AppContextHolder.getContext(), "FE_MV_SUCCESS_TOPIC", true);
                        }
                        Log.d("subscription_theme", "FE_MV_SUCCESS_TOPIC");
                    }
                });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the case where this fragment is itself a page of an outer pager: when it becomes
        // visible, the current inner page is logged.
        if (isVisibleToUser)
            trackPageShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g6unit_scale;
    }

    @Override
    protected void initTexts() {

    }
}
