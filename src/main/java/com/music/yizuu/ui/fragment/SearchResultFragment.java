/*
 * Builds a tabbed search-results screen for the word passed in through the arguments. onCreate
 * reads the word and the intent's source. onActivityCreated then runs setupTabs. setupTabs picks
 * two, three or four pages from the download-mode and webview-type preferences, hands them to a
 * pager adapter and wires the tab bar to the pager. It also picks the starting page from the
 * intent. Page changes are passed to an optional SearchPageListener, which the host uses to show
 * or hide its search suggestions.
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
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;

public class SearchResultFragment extends BaseFragment2 {

  /**
   * Bundle key under which newInstance stores the search word and onCreate reads it back.
   */
  public static final String SEARCH_WORD_KEY = "SEARCH_WORD";

  @BindView(R.id.dFRI)
  TabLayout mTabLayout;

  @BindView(R.id.dkxj)
  ViewPager mViewPager;

  @BindView(R.id.dgFF)
  LinearLayout ly_go_youtube;

  @BindView(R.id.dhTL)
  TextView tv_search_context;

  /**
   * Intent extra "source", default 0; it is handed to SearchFragment as a string.
   */
  private int source;
  public String searchWord;

  /**
   * Parallel to fragments: entry i is the tab title for page i.
   */
  private String[] tabTitles;

  /**
   * May be null; every use checks for that first.
   */
  private SearchPageListener pageListener;

  private ClearEditText searchEditText;

  /**
   * Filled by setupTabs; four is the largest page set it builds.
   */
  ArrayList<Fragment> fragments = new ArrayList<>(4);

  @Override
  protected int getLayoutId() {
    return R.layout.h15inviolate_prefers;
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initListener() {

  }


  /**
   * Needs the bound views and the attached activity, because it reads the activity's search box
   * and intent, so it runs from onActivityCreated.
   */
  private void setupTabs() {
    searchEditText=getActivity().findViewById(R.id.dkOU);
    // The hint is a string resource formatted with the text currently in the activity's search
    // box.
    String lyricsSearchHint = StringFormatter.format(
         StringResources.getInstance().getString(145),
            searchEditText.getText().toString());
    tv_search_context.setText(lyricsSearchHint);
    ly_go_youtube.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Jumps to page index 1 and reports a search click with code 9.
        mViewPager.setCurrentItem(1);
        StatsReporter2.reportSearchClick(9, "", "",
            searchWord, 1);

      }
    });

    SearchFragment downloadMusicFragment = SearchFragment
        .newInstance(source + "", searchWord, 2);
    YoutubeBrowserFragment onlineFragment = YoutubeBrowserFragment
        .newInstance(1);
    SearchPlayListFragment playlistSearchFragment = SearchPlayListFragment
        .newInstanceWithType(searchWord, 1);
    RadioSearchFragment2 radioFragment = RadioSearchFragment2
        .newInstance(searchWord, 1);

    String musicTitle = StringResources.getInstance().getString(222);
    String onlineTitle = StringResources.getInstance().getString(131);
    String playlistTitle = StringResources.getInstance().getString(185);
    String radioTitle = StringResources.getInstance().getString(614);

    // Page choice: when not in download mode there are two pages (music, radio). In download mode
    // with WEBVIEW_TYPE 1 there are four (music, online, playlist, radio); in download mode with
    // any other value there are three (music, playlist, radio).
    boolean isDownLoad=PrefsUtil.getBoolean(getActivity(),"DOWNLOAD_MODE",false);
    int webViewMode=  (int) SharedPrefs.get(ResourceUtil.getContext(), "WEBVIEW_TYPE",
        0);


    // Cleared so that a second call does not append a duplicate set of pages.
    fragments.clear();
    if(isDownLoad)
    {
      /**
       * 设置3或4个标签
       */
      fragments.add(downloadMusicFragment);
      if (webViewMode == 1) {
        tabTitles = new String[]{musicTitle, onlineTitle, playlistTitle, radioTitle};
        // Added right after the music page so that the pages keep the same order as tabTitles.
        fragments.add(onlineFragment);
      }else {
        tabTitles = new String[]{musicTitle, playlistTitle, radioTitle};
      }

      fragments.add(playlistSearchFragment);
      fragments.add(radioFragment);

    }
    else
    {
      /**
       * 设置2个标签
       */
      tabTitles = new String[]{musicTitle, radioTitle};
      fragments.add(downloadMusicFragment);
      fragments.add(radioFragment);
    }



    MainPagerAdapter adapter = new MainPagerAdapter(
        getChildFragmentManager(), fragments, tabTitles);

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
        // Page 0 asks the host to show its suggestions, and every other page asks it to hide them;
        // the banner is hidden in both cases.
        if(position == 0){
          ly_go_youtube.setVisibility(View.GONE);
          if(pageListener != null){
            pageListener.onVisibilityChanged(View.VISIBLE);
          }
        }else {
          // Stat code 8 is sent only in download mode.
          if(isDownLoad)
          {
            StatsReporter2.reportSearchClick(8, "", "",
                searchWord, 1);
          }

          ly_go_youtube.setVisibility(View.GONE);
          if(pageListener != null){
            pageListener.onVisibilityChanged(View.GONE);
          }
        }

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
   // Starting page comes from the intent's "musicType", default 0. For example, 3 in download mode
   // selects index 3. Without download mode, 3 becomes 1, the radio page of the two-page layout.
   int index = getActivity().getIntent().getIntExtra("musicType", 0);
    if (index == 3 ){
      if(isDownLoad)
      {
        mViewPager.setCurrentItem(index);
      }
      else
      {
        mViewPager.setCurrentItem(1);
      }
    }else {
      mViewPager.setCurrentItem(index);
    }

  }

  /** The pages pick their own word types, so wordType is not handed on. */
  public static SearchResultFragment newInstance(String searchWord, int wordType) {
    return newInstance(searchWord);
  }

  /**
   * The word travels in the arguments bundle so it is still there when the fragment is recreated;
   * onCreate reads it.
   */
  public static SearchResultFragment newInstance(String searchWord) {
    Bundle args = new Bundle();
    args.putString(SEARCH_WORD_KEY, searchWord);
    SearchResultFragment fragment = new SearchResultFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public void setPageListener(SearchPageListener pageListener) {
    this.pageListener = pageListener;
  }

  /** Told the visibility (View.VISIBLE or View.GONE) that the host's search suggestions take. */
  public interface SearchPageListener {
    void onVisibilityChanged(int visibility);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Tabs are built only now, once the activity exists and the views are bound.
    setupTabs();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    source = getActivity().getIntent().getIntExtra("source", 0);
    // With no arguments, searchWord stays null and is passed on as null to the child pages.
    if (getArguments() != null) {
      searchWord = getArguments().getString(SEARCH_WORD_KEY);
    }
  }

}
