/*
 * Shows two pages, a movie feed and a movie list, in a ViewPager tied to a tab strip, and reports
 * which page is on screen. Tabs and pages are built once the activity is created. A page change,
 * or the fragment becoming visible to the user, calls reportPageShown with currentPage. Showing
 * the first page also subscribes to a Firebase Cloud Messaging topic until a successful
 * subscription is recorded in SharedPrefs, so after a failure the attempt repeats on later views
 * of that page.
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

public class TopicTabFragment extends BaseFragment {
    @BindView(R.id.ihhz)
    TabLayout mTabLayout;
    @BindView(R.id.iczy)
    ViewPager mViewPager;

    private String[] tabTitles;
    private MovieFeedFragment firstFragment;
    private MovieListFragment secondFragment;
    /**
     * Cleared before refilling in initTabs, so a repeat call does not stack pages.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Starts at 0, so a visibility report before any page change counts as the feed page.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.g6unit_scale;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabs();
    }

    @Override
    protected void initView() {

    }

    private void initTabs() {
        String frefeed = StringResources.getInstance().getString(388);
        String freefree = StringResources.getInstance().getString(200);

        firstFragment = new MovieFeedFragment();
        secondFragment = MovieListFragment.newInstance(2);

        tabTitles = new String[]{frefeed, freefree};
        fragments.clear();
        fragments.add(firstFragment);
        fragments.add(secondFragment);

        final MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        // Tabs added here are then replaced by setupWithViewPager, which rebuilds the strip from
        // the adapter's titles.
        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
        }
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                reportPageShown();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Does nothing before the views are bound; the ViewPager clamps an out-of-range position.
     */
    public void setCurrentPage(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns 0, the feed page, when the views are not bound.
     */
    public int getCurrentPage() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void reportPageShown() {

        if (currentPage == 0) {
            Analytics.reportPageShow(1, "show", 4);
            // The stored value comes back as Object and is unboxed. It is only set after a
            // successful subscription, so each showing of page 0 tries again until one succeeds.
            if (!(boolean) SharedPrefs.get(AppContextHolder.getContext(), "FE_MV_SUCCESS_TOPIC", false)) {
                subscribeTopic("behavm_tpicclk");
            }
        } else if (currentPage == 1) {
            Analytics.reportPageShow(1, "show", 2);
        }
    }

    private void subscribeTopic(String topic) {
        // A null or empty topic returns without calling Firebase.
        if (topic == null || topic.isEmpty()) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                            SharedPrefs.put(AppContextHolder.getContext(), "FE_MV_SUCCESS_TOPIC", true);
                        }
                        // This log line runs whether or not the subscription succeeded.
                        Log.d("subscription_theme", "FE_MV_SUCCESS_TOPIC");
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a report; being hidden reports nothing.
        if (isVisibleToUser) {
            reportPageShown();
        }
    }
}
