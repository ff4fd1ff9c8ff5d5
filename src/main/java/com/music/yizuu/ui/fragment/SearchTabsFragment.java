/*
 * Shows the results for one search word as swipeable tabs. newInstance stores the word in the
 * arguments, and onCreate reads it. setupViews, run from onActivityCreated once the host activity
 * exists, then builds the pages, titles and pager listener. Which pages exist depends on the
 * DOWNLOAD_MODE preference and the WEBVIEW_TYPE shared pref, and a SearchTabListener set by the
 * host is told, as pages change, whether its suggestions should show.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;

public class SearchTabsFragment extends BaseFragment {

    @BindView(R.id.ihhz)
    TabLayout mTabLayout;
    @BindView(R.id.iczy)
    ViewPager mViewPager;

    @BindView(R.id.ilqk)
    LinearLayout ly_go_youtube;

    @BindView(R.id.ionz)
    TextView tv_search_context;


    private ClearEditText searchInput;
    private SearchTabListener tabListener;

    private String[] tabTitles;
    /**
     * Set from the arguments in onCreate; it stays null when no arguments were given.
     */
    public String searchWord;


    public static final String SEARCH_WORD_KEY = "SEARCH_WORD";

    public static SearchTabsFragment newInstance(String key_search_word) {
        Bundle args = new Bundle();
        args.putString(SEARCH_WORD_KEY, key_search_word);
        SearchTabsFragment fragment = new SearchTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j21scotched_expected;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchWord = getArguments().getString(SEARCH_WORD_KEY);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    public void setTabListener(SearchTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /** Told the visibility (View.VISIBLE or View.GONE) that the host's search suggestions take. */
    public interface SearchTabListener {
        void setSuggestionVisibility(int visibility);
    }
    /**
     * Filled by setupViews, which clears it first so a repeat call does not add duplicate pages.
     */
    ArrayList<Fragment> fragments = new ArrayList<>(4);

    private void setupViews() {

        // The search box belongs to the host activity, so its layout must be in place; the box's
        // current text fills the format string.
        searchInput = getActivity().findViewById(R.id.ihyf);
        String search_context = String.format(StringResources.getInstance().getString(145), searchInput.getText().toString());
        tv_search_context.setText(search_context);
        ly_go_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to page 1, which is the browser page only in the four-tab layout;
                // otherwise page 1 is the library or the radio page.
                mViewPager.setCurrentItem(1);
                Analytics.logSearch(9,"","",searchWord);
            }
        });

        SearchResultFragment3 searchResultFragment = SearchResultFragment3.newInstance(searchWord);
        YoutubeBrowserFragment youtubeBrowserFragment = YoutubeBrowserFragment.newInstance(1);

        SearchPlayListFragment libraryFragment = SearchPlayListFragment.newInstance(searchWord);

        RadioSearchFragment2 radioSearchFragment = RadioSearchFragment2.newInstance(searchWord);

        String result_str = StringResources.getInstance().getString(222);
        String youtube_str = StringResources.getInstance().getString(131);
        String music_str = StringResources.getInstance().getString(185);
        String radio_str = StringResources.getInstance().getString(614);


        boolean downloadMode = PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
        int type = (int) SharedPrefs.get(AppContextHolder.getContext(), "WEBVIEW_TYPE", 0);
        fragments.clear();
        // Titles and fragments are added in the same order and must match in count. Download mode
        // with WEBVIEW_TYPE 1 gives result, browser, library and radio; other types drop the
        // browser page; without download mode only result and radio remain.
        if (downloadMode) { //download active
            fragments.add(searchResultFragment);
            if (type == 1){
                tabTitles = new String[]{result_str, youtube_str, music_str, radio_str};
                fragments.add(youtubeBrowserFragment);
            }else{
                tabTitles = new String[]{result_str, music_str, radio_str};
            }

            fragments.add(libraryFragment);

            fragments.add(radioSearchFragment);
        } else { //download inactive
            tabTitles = new String[]{result_str,radio_str};
            fragments.add(searchResultFragment);

            fragments.add(radioSearchFragment);
        }

        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), fragments, tabTitles);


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

                // Page 0 shows the host's suggestions and every other page hides them. The
                // go-to-YouTube bar is hidden either way, and the analytics event is sent only in
                // download mode.
                if (position == 0) {
                    ly_go_youtube.setVisibility(View.GONE);
                    if (tabListener != null) {
                        tabListener.setSuggestionVisibility(View.VISIBLE);
                    }
                } else {
                    if (downloadMode){
                        Analytics.logSearch(8,"","",searchWord);
                    }
                    ly_go_youtube.setVisibility(View.GONE);
                    if (tabListener != null) {
                        tabListener.setSuggestionVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The starting page comes from the activity intent's musicType. Outside download mode, 3
        // becomes page 1, which is radio in the two-tab layout. In download mode 3 is passed as
        // is, and ViewPager clamps an index past the end, so with three tabs it also lands on
        // radio.
        int index = getActivity().getIntent().getIntExtra("musicType", 0);

        if (index == 3) {
            if (downloadMode){
                mViewPager.setCurrentItem(index);
            }else{
                mViewPager.setCurrentItem(1);
            }
        } else {
            mViewPager.setCurrentItem(index);
        }

    }


}
