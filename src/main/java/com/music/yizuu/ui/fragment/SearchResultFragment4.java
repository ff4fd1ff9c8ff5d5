/*
 * Hosts the search-result tabs in a ViewPager. initTabs runs from onViewCreated: it fills a prompt
 * with the query from the activity's search box, then builds a list of fragments and a title array
 * in the same order. In download mode (either of two stored flags) the tabs are music, topic (VIP
 * only), YouTube (only when WEBVIEW_TYPE is 1), video and radio; otherwise only music and radio.
 * Page changes are matched by title text rather than position, and each match triggers analytics,
 * topic subscriptions, pausing or resuming the browser, and callbacks to searchTabListener. The
 * starting tab comes from the intent's "pagetype" or from the PAGE_NUM_KEY argument.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.music.yizuu.R;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;

/**
 * Searched Result Fragment
 */

public class SearchResultFragment4 extends BaseRxFragment {

    /**
     * Holds the same string that RadioSearchFragment2 uses for its word-type argument.
     */
    public static final String ARG_WORD_TYPE_KEY = "ARG_WORD_TYPE";
    /**
     * Defaults to 1 only when there are no arguments at all. Arguments without this key make
     * getInt return 0.
     */
    private int wordType = 1;
    /**
     * Parallel to fragments: entry i is the title of page i in every layout that initTabs builds.
     */
    private String[] tabTitles;
    /**
     * The music and radio fragments are created in every layout. The topic, video and YouTube
     * fields stay null outside download mode, which is why the page listener checks them.
     */
    private SearchResultFragment3 musicFragment;
    private SearchResultFragment topicFragment;
    private SearchPlayListFragment videoFragment;
    private RadioSearchFragment2 radioFragment;
    private YoutubeBrowserFragment youtubeFragment;
    /**
     * Must be set before the view is created, because initTabs passes its value at that moment to
     * the music fragment.
     */
    private SearchFragment2 searchTabListener;

    public static final String SEARCH_WORD_KEY = "SEARCH_WORD";
    public String searchWord;

    private ClearEditText searchEditText;


    @BindView(R.id.ihhz)
    TabLayout mTabLayout;
    @BindView(R.id.iczy)
    ViewPager mViewPager;

    @BindView(R.id.ilqk)
    LinearLayout ly_go_youtube;

    @BindView(R.id.ionz)
    TextView tv_search_context;

    /**
     * Pages in display order. initTabs clears the list before refilling it, so rebuilding the view
     * does not duplicate pages.
     */
    ArrayList<Fragment> fragments = new ArrayList<>(4);

    public static SearchResultFragment4 newInstance(String word) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_WORD_KEY, word);

        SearchResultFragment4 fragment = new SearchResultFragment4();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SearchResultFragment4 newInstance(String word, int wordType) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_WORD_KEY, word);
        bundle.putInt(ARG_WORD_TYPE_KEY, wordType);

        SearchResultFragment4 fragment = new SearchResultFragment4();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final String PAGE_NUM_KEY = "gopageNum";

    /**
     * The page index is used as the starting tab only when it is non-zero and inside the built
     * layout.
     */
    public static SearchResultFragment4 newInstance(String word, int wordType, int page) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_WORD_KEY, word);
        bundle.putInt(ARG_WORD_TYPE_KEY, wordType);
        bundle.putInt(PAGE_NUM_KEY, page);

        SearchResultFragment4 fragment = new SearchResultFragment4();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.j21scotched_expected;
    }

    /**
     * Reads 0 when the argument is absent, which initTabs treats as "keep the first tab".
     */
    private int initialPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchWord = getArguments().getString(SEARCH_WORD_KEY);
            wordType = getArguments().getInt(ARG_WORD_TYPE_KEY);
            initialPage = getArguments().getInt(PAGE_NUM_KEY);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Builds the tabs after the base class has bound the views that initTabs uses.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Logs a Facebook app event each time the host activity is created.
        super.onActivityCreated(savedInstanceState);
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        logger.logEvent("search_music");
    }

    public void setSearchTabListener(SearchFragment2 listener) {
        this.searchTabListener = listener;
    }

    private void initTabs() {
        // Expects the host activity to contain the search box; its current text fills the prompt
        // shown in tv_search_context.
        searchEditText = getActivity().findViewById(R.id.ihyf);
        String searchText = String.format(StringResources.getInstance().getString(145), searchEditText.getText().toString());
        tv_search_context.setText(searchText);

        ly_go_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The YouTube page is looked up among the pages. Without one, position 2 is used, so
                // the page it opens then depends on the layout chosen below.
                int youtubeIndex = fragments.indexOf(youtubeFragment);
                mViewPager.setCurrentItem(youtubeIndex >= 0 ? youtubeIndex : 2);
                Analytics.logEvent(9, "", "", searchWord);
            }
        });

        String musicTabTitle = StringResources.getInstance().getString(222);
        // The topic tab's title depends on whether the user is logged in.
        String topicTab = ConfigManager.getInstance().isLoggedIn() ? StringResources.getInstance().getString(30) : StringResources.getInstance().getString(124);
        String youtubeTabTitle = StringResources.getInstance().getString(131);
        String videoTabTitle = StringResources.getInstance().getString(185);
        String radioTabTitle = StringResources.getInstance().getString(614);
        fragments.clear();
        // Either the download-mode preference or the priority switch turns on the full tab layout.
        boolean isDownloadMode = PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false)
                || (boolean) SharedPrefs.get(getActivity(), "PRIORITY_SWITCH_STATUS", false);
        if (isDownloadMode) {
            musicFragment = SearchResultFragment3.newInstanceWithType(searchWord, wordType);
            topicFragment = SearchResultFragment.newInstance(searchWord, wordType);
            youtubeFragment = YoutubeBrowserFragment.newInstance(wordType);
            videoFragment = SearchPlayListFragment.newInstanceWithType(searchWord, wordType);
            radioFragment = RadioSearchFragment2.newInstance(searchWord, wordType);
            // A value of 1 adds the YouTube tab between the topic (or music) tab and the video
            // tab.
            int webview_type = (int) SharedPrefs.get(AppContextHolder.getContext(), "WEBVIEW_TYPE", 0);

            if (ConfigManager.getInstance().isVip()) {
                fragments.add(musicFragment);
                fragments.add(topicFragment);
                if (webview_type == 1) {

                    tabTitles = new String[]{musicTabTitle, topicTab, youtubeTabTitle, videoTabTitle, radioTabTitle};
                    fragments.add(youtubeFragment);
                } else {
                    tabTitles = new String[]{musicTabTitle, topicTab, videoTabTitle, radioTabTitle};
                }
                fragments.add(videoFragment);
                fragments.add(radioFragment);
            } else {
                fragments.add(musicFragment);

                if (webview_type == 1) {
                    tabTitles = new String[]{musicTabTitle, youtubeTabTitle, videoTabTitle, radioTabTitle};
                    fragments.add(youtubeFragment);
                } else {
                    tabTitles = new String[]{musicTabTitle, videoTabTitle, radioTabTitle};
                }
                fragments.add(videoFragment);
                fragments.add(radioFragment);
            }

        } else {
            musicFragment = SearchResultFragment3.newInstanceWithType(searchWord, wordType);
            radioFragment = RadioSearchFragment2.newInstance(searchWord, wordType);
            tabTitles = new String[]{musicTabTitle, radioTabTitle};
            fragments.add(musicFragment);
            fragments.add(radioFragment);
        }

        // No null check is needed, because both branches above create musicFragment.
        musicFragment.setDismissListener(searchTabListener);
        MainPagerAdapter searchPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments,
                tabTitles);

        // These tabs are added by hand, but setupWithViewPager below rebuilds the tab list from
        // the pager adapter.
        for (int i = 0; i < this.tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
        }
        mViewPager.setAdapter(searchPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabTitles != null && tabTitles.length > 0){
                    if (TextUtils.equals(musicTabTitle, tabTitles[position])) {
                        // Subscribes to a Firebase topic; the tag is stored as true only when the
                        // subscription succeeds.
                        subscribeTopic("behavs_serchres", "MU_SEARCH_TOPIC");
                        ly_go_youtube.setVisibility(View.GONE);
                        if (searchTabListener != null) {
                            searchTabListener.onPageChanged(0);
                        }
                        if (musicFragment != null) {
                            musicFragment.trackSearch();
                        }
                        if (youtubeFragment != null) {
                            youtubeFragment.pauseBrowser();
                        }
                    } else if (TextUtils.equals(youtubeTabTitle, tabTitles[position])) {
                        // Records that the YouTube page has been shown.
                        SharedPrefs.put(getActivity(), "IS_FIRST_SHOW_YOUTUBE_WEBVIEW", true);
                        if (isDownloadMode) {
                            Analytics.logEvent(8, "", "", searchWord);
                        }
                        ly_go_youtube.setVisibility(View.GONE);
                        if (searchTabListener != null) {
                            searchTabListener.onPageChanged(8);
                        }
                        if (youtubeFragment != null) {
                            youtubeFragment.resumeBrowser();
                        }
                    } else if (TextUtils.equals(videoTabTitle, tabTitles[position])) {
                        ly_go_youtube.setVisibility(View.GONE);
                        if (videoFragment != null) {
                            videoFragment.trackSearch();
                        }
                        if (youtubeFragment != null) {
                            youtubeFragment.pauseBrowser();
                        }
                        Analytics.logEvent(10, "", "", searchWord);
                    } else if (TextUtils.equals(radioTabTitle, tabTitles[position])) {
                        if (radioFragment != null) {
                            radioFragment.reportExposure();
                        }
                        Analytics.logEvent(11, "", "", searchWord);
                    } else if (TextUtils.equals(topicTab, tabTitles[position])) {
                        subscribeTopic("behavm_serchres", "MU_SEARCH_TOPIC");
                    }
                    // Runs on every selection, whichever branch matched.
                    onTabPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For "pagetype" 3 outside download mode, where the tabs are music then radio, VIP users
        // start on index 1 (radio) and others on index 0. In download mode with this page type,
        // the pager stays on its first page.
        if (getActivity().getIntent().getIntExtra("pagetype", 0) == 3) {
            if (!isDownloadMode) {
                if (ConfigManager.getInstance().isVip()) {
                    mViewPager.setCurrentItem(1);
                } else {
                    mViewPager.setCurrentItem(0);
                }
            }
        } else {
            // Range check, for example: with 3 tabs, initialPage 2 selects the third tab, while 3
            // is ignored.
            if (initialPage != 0 && initialPage < tabTitles.length)
                mViewPager.setCurrentItem(initialPage);
        }


    }

    /**
     * Completion is asynchronous. The tag flag changes only on success, while the log line is
     * written in every case.
     */
    private void subscribeTopic(String s, final String tag) {
        if (s == null || !s.isEmpty()) {
            FirebaseMessaging.getInstance().subscribeToTopic(s).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        SharedPrefs.put(AppContextHolder.getContext(), tag, true);
                    }
                    Log.d("subscription_theme", tag);
                }
            });
        }
    }

    /**
     * Continues only if tabs exist, the selected page's title equals the YouTube title string, an
     * activity is attached, the stored guide flag is still false and the YouTube fragment exists.
     */
    public void onTabPageSelected(int position) {
        if (tabTitles == null || tabTitles.length < 1) {
            return;
        }
        if (!TextUtils.equals(StringResources.getInstance().getString(131),
                tabTitles[position])) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        boolean isFirstShow = (boolean) SharedPrefs.get(getActivity(), "YOUTOBE_GUIDE_SEARCH_FIRST", false);

        if (isFirstShow) {
            return;
        }
        if (youtubeFragment == null) {
            return;
        }


    }

}
