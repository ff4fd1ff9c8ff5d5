/*
 * Drives the search screen: it takes the edit box, text label, search button, back arrow and
 * download entry from the host activity, and swaps one child fragment in container ifhp, showing
 * history while the box is empty, suggestions while typing and results after a search. The IME
 * search action, the search button, history and suggestion taps and a start-up word each set
 * searchType and call performSearch. That method falls back to the activity's keyword when the
 * text is empty, records the word as the single current word in DataHolder, saves history in the
 * background and opens a new SearchResultFragment4. Trending items play a song instead of
 * searching. On destroy it reports and clears DataHolder state for the word still in the box.
 */
package com.music.yizuu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.SearchRecord;
import com.music.yizuu.data.bean.ThinkWordsBean;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.TrendingSearchResponse;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.ui.adapter.TrendingSearchAdapter;
import com.music.yizuu.ui.adapter.ThinkWordsAdapter;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PlayerLauncher;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索fragment 2
 */
public class SearchFragment2 extends BaseLazyFragment implements TextView.OnEditorActionListener, TrendingSearchAdapter.OnTrendingClickListener, ThinkWordsAdapter.OnSuggestionClickListener, OnItemClickListener<ThinkWordsBean.GossipBean.ResultsBean>,
        SearchHomeFragment.SearchKeywordListener, ClearEditText.OnCancelClickListener {

    /**
     * Set just before each performSearch: 1 for typed text or a history tap, 3 for suggestions and
     * the start-up word, 4 when the box is empty; it is passed into
     * SearchResultFragment4.newInstance.
     */
    public int searchType;

    private RelativeLayout downloadContainer;

    private LinearLayout rootLayout;
    SearchHomeFragment historyFragment;
    ThinkWordsFragment suggestionFragment;
    SearchResultFragment4 searchResultFragment;
    private Activity hostActivity;

    ClearEditText searchEditText;
    TextView searchTextView;
    TextView searchButton;
    /**
     * Taken from the host's intent; shown as the hint and used as the fallback search word.
     */
    private String keyword;
    private SearchHomeFragment searchHomeFragment;
    private int searchState;

    private boolean searchEnabled = true;

    /** The host hands on a word to search at once (a tapped hot word); null opens the history. */
    public static SearchFragment2 newInstance(String word) {
        Bundle args = new Bundle();
        args.putString(SearchFragment.SEARCH_WORD_KEY, word);
        SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity must be non-null here, and the widgets below live in the host activity's
        // layout, so the host must contain those ids.
        hostActivity = getActivity();
        keyword = hostActivity.getIntent().getStringExtra(SearchActivity.EXTRA_KEYWORD);

        rootLayout = view.findViewById(R.id.ilpz);

        searchHomeFragment = SearchHomeFragment.newInstance();
        searchHomeFragment.setSearchListener(this);

        // This is the instance placed in the container; its callbacks come back to onKeywordClick
        // and onSuggestionSearch.
        historyFragment = SearchHomeFragment.newInstance();
        historyFragment.setSearchListener(this);

        suggestionFragment = ThinkWordsFragment.newInstance();
        suggestionFragment.setItemClickListener(this);
        // These lookups must come before showSearchInput, which changes the visibility of all
        // three views.
        searchEditText = getActivity().findViewById(R.id.ihyf);
        searchTextView = getActivity().findViewById(R.id.iawb);
        LinearLayout llSearchBox = getActivity().findViewById(R.id.ifyr);
        searchButton = getActivity().findViewById(R.id.iaju);
        searchEditText.setClearIconBounds(0, 0, 45, 45);
        searchEditText.setOnCancelClickListener(this);
        showSearchInput();
        searchEditText.setOnEditorActionListener(this);
        // The suggestions fragment also listens to the box directly, alongside the watcher below.
        searchEditText.setListener(suggestionFragment);
        searchEditText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // setText inside performSearch also fires this, so a suggestions swap is committed
                // just before the results swap; the later commit is the one left showing.
                if (s.length() > 0) {
                    showSearchSuggestions();
                } else {
                    showSearchHistory();
                }
            }
        });
        llSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToSearchMode();
            }
        });
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToSearchMode();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box reports the hint keyword with type 4, and performSearch then
                // substitutes that keyword for the empty text.
                String typedWord = "";
                if (searchEditText != null) {
                    typedWord = searchEditText.getText().toString();
                }
                if (TextUtils.isEmpty(typedWord)) {
                    searchType = 4;
                    Analytics.reportSearch(8,
                            keyword, 0, 4);

                } else {
                    searchType = 1;
                    Analytics.reportSearch(8,
                            typedWord,
                            0, 1);
                }
                performSearch(typedWord);
            }
        });

        // The download entry is wired only when the host is a SearchActivity.
        if (getActivity() instanceof SearchActivity) {
            downloadContainer = ((SearchActivity) getActivity()).search_right_download;
            downloadContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerLauncher.openDownloads(getActivity());
                    Analytics.reportDownloadEntry(2, 4);
                }
            });
        }
        ImageView back = getActivity().findViewById(R.id.iajv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips a second finish while the activity is already closing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().finish();

            }
        });
        if (keyword != null && keyword.length() > 0) {
            searchEditText.setHint(keyword);
        }
        // A word handed in through newInstance starts a search at once, after every view and
        // listener above is ready.
        String word = getArguments() == null ? null : getArguments().getString(SearchFragment.SEARCH_WORD_KEY);
        if (!TextUtils.isEmpty(word)) {
            searchType = 3;
            performSearch(word);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.v0request_head;
    }

    public void refreshData() {

    }

    @Override
    public void onResume() {
        refreshData();
        super.onResume();
    }

    public boolean isSearchVisible() {
        return false;
    }

    public void onPageChanged(int showIndex) {
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onDestroy() {
        // Uses the word still in the box, which performSearch set to the last searched keyword, to
        // report and drop its search point, then resets the shared search word.
        if (searchEditText != null) {
            String word = searchEditText.getText().toString();
            Analytics.reportSearchPoint(DataHolder.getInstance().getSearchPoint(word));

            DataHolder.getInstance().getSearchPoint(word).clearPlaylistMusicMap();
            DataHolder.getInstance().removeSearchPointMap(word);
            DataHolder.getInstance().setSearchWord("");
        }
        super.onDestroy();
    }

    //切换至搜索模式
    private void showSearchInput() {
        // replace keeps a single child in the container; commitAllowingStateLoss lets the swap run
        // even after state is saved, at the cost of losing it on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.ifhp, historyFragment).commitAllowingStateLoss();
        searchButton.setVisibility(View.VISIBLE);
        searchTextView.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);

        searchEditText.requestFocus();

        // The keyboard is shown after 500 ms; isAdded is checked because by then the fragment may
        // be detached and getActivity would return null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
            }
        }, 500);
    }

    private void showSearchHistory() {

        if (!isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.ifhp, historyFragment).commitAllowingStateLoss();

    }

    private void showSearchSuggestions() {
        // The swap needs an attached fragment, but the view visibility below is updated either
        // way.
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.ifhp, suggestionFragment).commitAllowingStateLoss();
        }

        searchButton.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        searchTextView.setVisibility(View.GONE);

        searchEditText.requestFocus();
        if (!isAdded()) {
            return;
        }
    }

    //切换至搜索
    private void switchToSearchMode() {
        searchButton.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        searchTextView.setVisibility(View.GONE);

        searchEditText.requestFocus();

        // The keyboard is shown only while attached, since it needs the activity.
        if (!isAdded()) {
            return;
        }
        AppContextHolder.showKeyboard(getActivity(), searchEditText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action is consumed because both paths return true; only the search action
        // starts a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (TextUtils.isEmpty(v.getText().toString())) {
                searchType = 4;
                Analytics.reportSearch(1,
                        keyword, 0, 4);

            } else {
                searchType = 1;
                Analytics.reportSearch(1,
                        v.getText().toString(),
                        0, 1);
            }


            performSearch(v.getText().toString());

            // performSearch has already written the searched word into the box, so for an empty
            // box with hint "abc" the point and report below use "abc".
            DataHolder.getInstance().getSearchPoint(v.getText().toString()).setType(1);
            Analytics.reportSearchWord("1", v.getText().toString());
            return true;
        }
        return true;
    }

    private void performSearch(String keyword) {
        // Empty text falls back to the hint keyword; if that is empty too, a toast is shown and
        // nothing is searched.
        if (TextUtils.isEmpty(keyword)) {
            keyword = this.keyword;
        }
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(getContext(), AppContextHolder.getString(R.string.empty));
            return;
        }

        // The previous word's search point is reported and removed before the new word is stored,
        // so DataHolder tracks one word at a time: searching "a" then "b" reports "a" once.
        if (!TextUtils.isEmpty(DataHolder.getInstance().getSearchWord())) {
            Analytics.reportSearchPoint(DataHolder.getInstance().getSearchPoint(DataHolder.getInstance().getSearchWord()));
            DataHolder.getInstance().removeSearchPointMap(DataHolder.getInstance().getSearchWord());
            DataHolder.getInstance().setSearchWord("");
        }
        DataHolder.getInstance().setSearchWord(keyword);

        MobclickAgent.onEvent(getActivity(), "search");
        searchEditText.setVisibility(View.VISIBLE);
        searchTextView.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        try {
            searchEditText.setText("" + keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Puts the cursor after the inserted keyword.
        searchEditText.setSelection(searchEditText.length());

        if (isAdded()) {
            AppContextHolder.hideKeyboard(getActivity(), searchEditText);
        }
        // The insert runs on the io scheduler and delivers on the main thread; its result and
        // errors do not change this screen.
        saveSearchHistory(keyword);
        // A new results fragment is built for every search with the keyword and the current
        // searchType.
        searchResultFragment = SearchResultFragment4.newInstance(keyword, searchType);
        searchResultFragment.setSearchTabListener(this);
        searchState = 2;
        getChildFragmentManager().beginTransaction().replace(R.id.ifhp, searchResultFragment).commitAllowingStateLoss();

    }

    private void saveSearchHistory(String keyword) {

        AppRepository.getInstance().insertSearchHistory(keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SearchRecord>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<SearchRecord> searchHistories) {
                onHistorySaved(searchHistories);
            }

            public void onHistorySaved(List<SearchRecord> searchHistories) {
            }
        });
    }

    @Override
    public void onSuggestionClick(String keyword) {
        searchType = 3;
        performSearch(keyword);
    }

    @Override
    public void clearSearchText() {
        // Emptying the box makes the watcher switch back to the history view.
        searchEditText.setText("");
    }

    //历史点击事件
    @Override
    public void onKeywordClick(String keyword) {
        // The point is marked before searching, unlike onEditorAction, which marks it afterwards.
        DataHolder.getInstance().getSearchPoint(keyword).setType(1);
        searchType = 1;
        performSearch(keyword);
    }

    @Override
    public void onTrendingItemClick(TrendingSearchResponse.TrendingSearchBean trendingSearchBean) {
        playTrendingSong(trendingSearchBean);
    }

    @Override
    public void onTrendingItemPlay(TrendingSearchResponse.TrendingSearchBean trendingSearchBean) {
        playTrendingSong(trendingSearchBean);
    }

    private void playTrendingSong(TrendingSearchResponse.TrendingSearchBean trendingSearchBean) {
        // The trending title fills three of the Song fields, and prepare runs before the song is
        // passed to the player.
        Song song = new Song(trendingSearchBean.title, trendingSearchBean.title, "", trendingSearchBean.title, trendingSearchBean.yid);
        song.prepare();
        PlayerLauncher.playSong(getContext(), song, 10, 0,
                1, null);
    }

    @Override
    protected Subscription createSubscription() {
        // Bus events arrive on the main thread; only the string "SWITCH_TO_SEARCH" has an effect.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event.equals("SWITCH_TO_SEARCH")) {
                            switchToSearchMode();
                        }
                    }

                }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Makes the view focusable in touch mode, focuses it and sets the window's soft input mode to
     * always visible.
     */
    private void requestSearchFocus(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void onItemClick(int position, ThinkWordsBean.GossipBean.ResultsBean bean, View view) {
        // A missing bean or key ends the tap without searching.
        if (bean == null || bean.getKey() == null) {
            return;
        }

        Analytics.reportSearchWord("1", bean.getKey() + "");
        // Analytics receives type 2 for a suggestion-list tap, while searchType passed to the
        // results is 3.
        Analytics.reportSearch(1, bean.getKey(),
                0, 2);
        searchType = 3;

        performSearch(bean.getKey());
        DataHolder.getInstance().getSearchPoint(bean.getKey()).setType(1);
    }

    @Override
    public void onSuggestionSearch(String keyword) {
        searchType = 3;
        performSearch(keyword);
    }
}
