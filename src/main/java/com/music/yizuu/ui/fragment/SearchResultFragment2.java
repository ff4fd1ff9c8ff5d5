/*
 * Shows the search results for one keyword as a vertical list of sections: movies (type 0), songs
 * (type 1), playlists (type 2) and related words (type 3). onCreate reads the keyword and options
 * from the arguments. onCreateView binds the views and finds the parent tab fragment.
 * onActivityCreated builds the list and adapter, then requests page one. Each search response is
 * split into sections by parseSearchResponse and pushed to the adapter through refreshAdapter.
 * Switching the movie sub-tab replaces only the movie section, from a per-tab cache or a fresh
 * request. Adapter and popup callbacks send stats events built from wordType, searchWord,
 * clickType and offset.
 */
package com.music.yizuu.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.SearchPoint;
import com.music.yizuu.data.bean.SearchResponse;
import com.music.yizuu.data.bean.SearchResponse.SearceAllPlayListBean;
import com.music.yizuu.data.bean.SearchResponse.SearceAllSearchMovieDetail;
import com.music.yizuu.data.bean.SearchResponse.SearceAllSearchYoutubeBean;
import com.music.yizuu.data.bean.SearchResponse.SearchMovieDetailBean1;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SearchSection;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.ui.examine.TrailerFragment;
import com.music.yizuu.ui.adapter.GridAdapter;
import com.music.yizuu.ui.adapter.HeaderAdapter;
import com.music.yizuu.ui.adapter.SearchListAdapter;
import com.music.yizuu.ui.adapter.SearchResultAdapter2;
import com.music.yizuu.ui.adapter.SearchResultAdapter2.SearMHolder;
import com.music.yizuu.ui.popwindow.SharePopup;
import com.music.yizuu.ui.widget.BetterRecyclerView;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the refresh-layout and adapter listener interfaces, so pull-to-refresh, load-more,
 * header tab clicks and item clicks in the list all call back into this fragment.
 */
public class SearchResultFragment2 extends BaseInitialFragment implements OnRefreshListener, OnLoadMoreListener, HeaderAdapter.HeaderListener, SearchListAdapter.ListItemListener, GridAdapter.GridItemListener, SearchResultAdapter2.ItemListener {

    @BindView(R.id.djXZ)
    BetterRecyclerView rcyv;
    @BindView(R.id.dCoi)
    TextView tv_progress;
    @BindView(R.id.dErR)
    View ly_progress;
    @BindView(R.id.dEtY)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.dlDj)
    LinearLayout ll_adcontainer;
    private SearchResultAdapter2 adapter;
    /**
     * Ordered sections the adapter renders. Page one's success callback clears it, and each later
     * page appends to it.
     */
    private List<SearchSection> sections;
    /**
     * Current request page, starting at 1. onRefresh and retryClick reset it to 1, and onLoadMore
     * raises it by one before requesting.
     */
    private int page = 1;
    private int pageSize = 30;
    private boolean pending = false;
    @BindView(R.id.dFHo)
    Button btnRetry;
    /**
     * Rows of up to nine movies cached per movie sub-tab. First holds tab 0, Second tab 2, Third
     * tab 1 and Fourth tab 3, as loadMovieTab maps them.
     */
    List<List<SearceAllSearchMovieDetail>> movieCacheFirst = new ArrayList<>();
    List<List<SearceAllSearchMovieDetail>> movieCacheSecond = new ArrayList<>();
    List<List<SearceAllSearchMovieDetail>> movieCacheThird = new ArrayList<>();
    List<List<SearceAllSearchMovieDetail>> movieCacheFourth = new ArrayList<>();
    private String searchWord;
    private int wordType;
    /**
     * When 0, parseSearchResponse puts movies first in rows of nine. Any other value puts songs
     * first and movies last in rows of six.
     */
    private int gotoPageNum;
    private int sourceType;
    public String source;
    Unbinder unbinder;
    @BindView(R.id.dAmU)
    View ly_no_data;
    /**
     * offset and clickType are the last two values of most stats events. Nearly every handler sets
     * both to 0 before reporting.
     */
    private int offset = 0;
    /**
     * Starts at 2. A movies-first parse sets it to 1 on any item with best == 1, and a songs-first
     * parse sets it to 3. reportSearchShown sends "1" only for 3.
     */
    private int bestFlag = 2;

    private TrailerFragment videoListFragment;
    private FragmentListener musicListFragment;
    private int clickType;
    /**
     * A movies-first parse sets this to 1 if any movie has a non-empty board. A songs-first parse
     * adds one per such movie instead.
     */
    private int boardCount = 0;//有板位
    private SearchTabsFragment parentTab;

    /**
     * The values go both into fields and into the arguments Bundle. onCreate reads them back from
     * the arguments, so they survive recreation. onCreate also overwrites source from the activity
     * intent.
     */
    public static SearchResultFragment2 newInstance(String source, String searchWord, int wordType, int gotoPageNum) {
        Bundle args = new Bundle();
        args.putString("SEARCH_WORD", searchWord);
        args.putInt("ARG_WORD_TYPE", wordType);
        args.putInt("gopageNum", gotoPageNum);
        SearchResultFragment2 fragment = new SearchResultFragment2();
        fragment.wordType = wordType;
        fragment.gotoPageNum = gotoPageNum;
        fragment.source = source;
        fragment.searchWord = searchWord;
        fragment.setArguments(args);
        return fragment;
    }

    //刷新适配器
    private void refreshAdapter() {
        // Hands the same list instance to the adapter and rebinds every row, so each section
        // change goes through here to become visible.
        adapter.setSections(sections);
        adapter.notifyDataSetChanged();
    }

    //换页面时 重新更新电影列表
    private void updateMovieSection(List<List<SearceAllSearchMovieDetail>> movie) {
        // Only the first type 0 section is replaced. If the page has no movie section, the list is
        // just rebound unchanged.
        for (int i = 0; i < sections.size(); i++) {
            SearchSection section = sections.get(i);
            if (section.type == 0) {
                section.mtt_list = movie;
                break;
            }
        }
        refreshAdapter();
    }

    /**
     * Removes the top banner before opening the action popup. Share, download and add-to-playlist
     * each report their own event code (6, 5, 7) with category 2.
     */
    private void showSongActionPopup(Song song) {
        BannerAdManager.getInstance().destroyTopBanner();
        SharePopup dialog = new SharePopup(getActivity(), null, song, 105, 4);
        dialog.setShareListener(new SharePopup.OnShareListener() {
            @Override
            public void onShareClicked() {
                clickType = 0;
                offset = 0;
                StatsReporter2.reportEvent(6, song.youtube_id, wordType, searchWord, 2, clickType, offset);
            }

            @Override
            public void onDownloadClicked() {
                clickType = 0;
                offset = 0;
                StatsReporter2.reportEvent(5, song.youtube_id, wordType, searchWord, 2, clickType, offset);
            }

            @Override
            public void onFavoriteChanged(boolean favorite) {

            }

            @Override
            public void onAddToPlaylistClicked() {
                clickType = 0;
                offset = 0;
                StatsReporter2.reportEvent(7, song.youtube_id, wordType, searchWord, 2, clickType, offset);
            }
        });
        // Closing the popup asks the attached music list fragment, if any, to refresh, since an
        // action in the popup may have changed its contents.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (musicListFragment != null)
                    musicListFragment.refreshList();
            }
        });
        dialog.setShareType(1);
        dialog.setShareText(searchWord);
        // Avoids calling show on a popup that is already visible.
        if (!dialog.isShowing())
            dialog.show();
    }




    /**
     * With reset true, only the pull-to-refresh indicator ends. With false, the layout is also
     * told no more pages exist. Both callers here pass true.
     */
    private void finishLoading(boolean reset) {
        // Network callbacks can arrive after onDestroyView has unbound the views, which leaves
        // this field null.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (!reset) {
                smartRefreshLayout.setNoMoreData(true);//没数据了 全部加载完成
            }
        }
    }

    /**
     * Ends the load-more indicator. It is called on both success and failure so the footer never
     * stays spinning.
     */
    private void stopRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }




    /**
     * Appends sections to the list and never clears it; loadSearchPage does that for page one.
     * response.data must be non-null, which the caller checks.
     */
    private void parseSearchResponse(SearchResponse response) {
        SearchMovieDetailBean1 data = response.data;
        List<SearceAllSearchMovieDetail> mtt_list = data.mtt_list;
        List<SearceAllPlayListBean> play_list = data.play_list;
        List<SearceAllSearchYoutubeBean> sng_list = data.sng_list;
        List<String> rltd_word = data.rltd_word;
        // Layout order for movies first: movies, related words, songs, playlists.
        if (gotoPageNum == 0) {
            if (mtt_list != null && mtt_list.size() > 0) {
                List<SearceAllSearchMovieDetail> tempList = null;
                List<List<SearceAllSearchMovieDetail>> movies = new ArrayList<>();
                for (int i = 0; i < mtt_list.size(); i++) {
                    SearceAllSearchMovieDetail detail = mtt_list.get(i);
                    if (detail.best == 1)
                        bestFlag = 1;
                    if (!TextUtils.isEmpty(detail.board)) {
                        boardCount = 1;
                    }
                    // A new row starts at every ninth index, so tempList is never null when it is
                    // added to. For example, 20 movies give rows of 9, 9 and 2.
                    if (i % 9 == 0) {
                        tempList = new ArrayList<>();
                        movies.add(tempList);
                    }
                    tempList.add(detail);
                }
                // headerSent makes the search-shown event go out once per fragment, on the first
                // page that contains movies.
                if (!headerSent)
                    reportSearchShown();
                SearchSection section = new SearchSection();
                section.type = 0;
                section.mtt_list = movies;
                // The movie section draws a divider only when a song or playlist section will
                // follow it.
                if ((sng_list != null && sng_list.size() > 0) || (play_list != null && play_list.size() > 0)) {
                    section.isShowLine = true;
                } else {
                    section.isShowLine = false;

                }

                sections.add(section);
            }
            if (rltd_word != null && rltd_word.size() > 0) {
                SearchSection section = new SearchSection();
                section.type = 3;
                section.rltd_word = rltd_word;
                sections.add(section);
            }
            if (sng_list != null && sng_list.size() > 0) {
                List<List<SearceAllSearchYoutubeBean>> musicList = new ArrayList<>();
                List<SearceAllSearchYoutubeBean> temp = null;
                for (int i = 0; i < sng_list.size(); i++) {
                    SearceAllSearchYoutubeBean music = sng_list.get(i);
                    // Songs are grouped five per row. For example, 12 songs give rows of 5, 5 and
                    // 2.
                    if (i % 5 == 0) {
                        temp = new ArrayList<>();
                        musicList.add(temp);
                    }
                    temp.add(music);
                }
                SearchSection section = new SearchSection();
                section.type = 1;
                section.sng_list = musicList;
                // In this order only playlists can follow songs, so only they decide the divider.
                if(play_list != null && play_list.size() > 0){
                    section.isShowLine = true;
                }else {
                    section.isShowLine = false;
                }
                sections.add(section);
            }
            if (play_list != null && play_list.size() > 0) {
                List<List<SearceAllPlayListBean>> play_ = new ArrayList<>();
                List<SearceAllPlayListBean> temp = null;
                for (int i = 0; i < play_list.size(); i++) {
                    SearceAllPlayListBean bean = play_list.get(i);
                    // Playlists are paired two per row. An odd count leaves a last row of one.
                    if (i % 2 == 0) {
                        temp = new ArrayList<>();
                        play_.add(temp);
                    }
                    temp.add(bean);
                }
                SearchSection section = new SearchSection();
                section.type = 2;
                section.play_list = play_;
                // Playlists are last in this layout, so they never draw a divider.
                section.isShowLine =false;
                sections.add(section);
            }

        } else {
            // Layout order for songs first: songs, related words, playlists, movies.
            if (sng_list != null && sng_list.size() > 0) {
                List<List<SearceAllSearchYoutubeBean>> musicList = new ArrayList<>();
                List<SearceAllSearchYoutubeBean> temp = null;
                for (int i = 0; i < sng_list.size(); i++) {
                    SearceAllSearchYoutubeBean music = sng_list.get(i);
                    if (i % 5 == 0) {
                        temp = new ArrayList<>();
                        musicList.add(temp);
                    }
                    temp.add(music);
                }
                SearchSection section = new SearchSection();
                section.type = 1;
                section.sng_list = musicList;
                // Songs draw a divider when playlists or movies come after them.
                if((play_list != null && play_list.size() > 0) || (mtt_list != null && mtt_list.size() > 0)) {
                    section.isShowLine = true;
                }else {
                    section.isShowLine = false;
                }
                sections.add(section);
            }
            if (rltd_word != null && rltd_word.size() > 0) {
                SearchSection section = new SearchSection();
                section.type = 3;
                section.rltd_word = rltd_word;
                sections.add(section);
            }
            if (play_list != null && play_list.size() > 0) {
                List<List<SearceAllPlayListBean>> play_ = new ArrayList<>();
                List<SearceAllPlayListBean> temp = null;
                for (int i = 0; i < play_list.size(); i++) {
                    SearceAllPlayListBean bean = play_list.get(i);
                    if (i % 2 == 0) {
                        temp = new ArrayList<>();
                        play_.add(temp);
                    }
                    temp.add(bean);
                }
                SearchSection section = new SearchSection();
                section.type = 2;
                section.play_list = play_;
                if(mtt_list != null && mtt_list.size() > 0) {
                    section.isShowLine = true;
                }else {
                    section.isShowLine = false;
                }
                sections.add(section);
            }
            if (mtt_list != null && mtt_list.size() > 0) {
                List<SearceAllSearchMovieDetail> tempList = null;
                List<List<SearceAllSearchMovieDetail>> movies = new ArrayList<>();
                for (int i = 0; i < mtt_list.size(); i++) {
                    SearceAllSearchMovieDetail detail = mtt_list.get(i);
                    // A best item sets 3 here rather than 1. This is what makes reportSearchShown
                    // send "1".
                    if (detail.best == 1)
                        bestFlag = 3;
                    if (!TextUtils.isEmpty(detail.board)) {
                        boardCount +=1;
                    }
                    // Rows of six in this layout. For example, 14 movies give rows of 6, 6 and 2.
                    if (i % 6 == 0) {
                        tempList = new ArrayList<>();
                        movies.add(tempList);
                    }
                    tempList.add(detail);
                }
                if (!headerSent)
                    reportSearchShown();
                SearchSection section = new SearchSection();
                section.type = 0;
                section.mtt_list = movies;
                // Movies are last in this layout, so no divider follows them.
                section.isShowLine =false;
                sections.add(section);
            }
        }
    }

    /**
     * Must run after onCreateView has bound the views. It also creates sections before the first
     * request, whose callback writes to it.
     */
    private void setupViews() {
        sections = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views attached instead of recycling them.
        rcyv.setItemViewCacheSize(300);        //缓存300条数据
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcyv.setLayoutManager(manager);
        adapter = new SearchResultAdapter2(context,parentTab);
        adapter.setKeyword(searchWord);
        adapter.setHeaderListener(this);
        rcyv.setAdapter(adapter);
        adapter.setListeners(this, this, this);

        // Builds a lookup of finished downloads (downStatus 8) that the adapter can match against
        // search items.
        Map<String, DownloadItem> downloadedMap = new HashMap<>();

        List<DownloadItem> lists = LiteOrmHelper.getInstance().query(QueryBuilder.
                create(DownloadItem.class).whereEquals("downStatus", 8));
        if (lists != null) {
            for (DownloadItem downloadItem : lists) {
                String youtubeId = downloadItem.getYoutubeId();
                if (downloadItem.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId)) {
                    // key is the stored id without its last three characters
                    int end = youtubeId.length() - 3;
                    // For a 14-character id, end is 11 and the key is the first 11 characters. Ids
                    // of three characters or fewer give end <= 0 and are skipped.
                    if (end > 0 && youtubeId.length() > end) {
                        downloadedMap.put(youtubeId.substring(0, end), downloadItem);
                    }
                }
            }

            // The map is given to the adapter only when the query returned a list.
            adapter.setDownloadedMap(downloadedMap);
        }
    }

    /**
     * Set by reportSearchShown so the search-shown event is not repeated for later pages or
     * re-parses.
     */
    boolean headerSent = false;

    /**
     * Shows the progress view and hides retry, then requests the current page. Both callbacks stop
     * both refresh indicators so neither gesture stays active.
     */
    private void loadSearchPage() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        ApiClient.searchAll(searchWord, page, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // A null view means onDestroyView already unbound this fragment, so the callback
                // does nothing.
                if (ly_progress == null) return;
                ly_progress.setVisibility(View.GONE);
                stopRefreshing();
                finishLoading(true);
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
                // The empty-state view appears only when the first page fails. A failed later page
                // keeps the results already shown.
                if (page == 1) {
                    ly_no_data.setVisibility(View.VISIBLE);
                }
            }
            //电影 音乐
            @Override
            public void onSuccess(int code, String response) {
                if (ly_progress == null) return;
                ly_progress.setVisibility(View.GONE);
                ly_no_data.setVisibility(View.GONE);
                stopRefreshing();
                finishLoading(true);
                // Page one replaces earlier results. Later pages are appended after the existing
                // sections.
                if (page == 1) {
                    sections.clear();
                }
                SearchResponse musicResponse = JsonUtils.fromJson(response, SearchResponse.class);
                if (musicResponse != null && musicResponse.data != null) {
                    parseSearchResponse(musicResponse);
                    refreshAdapter();
                } else if (page == 1) {
                    ly_no_data.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Restarts from page one. The old sections stay until the new page one arrives and clears
     * them.
     */
    @OnClick(R.id.dFHo)
    public void retryClick() {
        page = 1;
        loadSearchPage();
    }


    /**
     * Cached tabs are swapped in without a request. A tab whose cache is still empty is fetched
     * each time it is selected.
     */
    private void loadMovieTab(int movieTab) {
        if (movieTab == 0 && movieCacheFirst.size() > 0) {
            updateMovieSection(movieCacheFirst);
            return;
        }
        if (movieTab == 2 && movieCacheSecond.size() > 0) {
            updateMovieSection(movieCacheSecond);
            return;
        }
        if (movieTab == 1 && movieCacheThird.size() > 0) {
            updateMovieSection(movieCacheThird);
            return;
        }
        if (movieTab == 3 && movieCacheFourth.size() > 0) {
            updateMovieSection(movieCacheFourth);
            return;
        }
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        // The request always asks for the first page of the tab.
        ApiClient.searchMovieTab(searchWord, 1, movieTab, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (ly_progress == null) return;
                // On failure only the progress view is hidden. The movie section keeps whatever it
                // showed before.
                ly_progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int code, String response) {
                if (ly_progress == null) return;
                ly_progress.setVisibility(View.GONE);
                ly_no_data.setVisibility(View.GONE);
                SearchResponse musicResponse = JsonUtils.fromJson(response, SearchResponse.class);
                if (musicResponse != null && musicResponse.data != null) {
                    List<SearceAllSearchMovieDetail> mtt_list = musicResponse.data.mtt_list;
                    if (mtt_list != null && mtt_list.size() > 0) {
                        List<SearceAllSearchMovieDetail> tempList = null;
                        List<List<SearceAllSearchMovieDetail>> movies = new ArrayList<>();
                        for (int i = 0; i < musicResponse.data.mtt_list.size(); i++) {
                            SearceAllSearchMovieDetail detail = musicResponse.data.mtt_list.get(i);
                            // Same nine-per-row grouping as the movies-first page. For example, 10
                            // results give rows of 9 and 1.
                            if (i % 9 == 0) {
                                tempList = new ArrayList<>();
                                movies.add(tempList);
                            }
                            tempList.add(detail);
                        }
                        // The rows are added to the tab's cache, which was empty because a
                        // non-empty cache returns earlier.
                        if (movieTab == 0) {
                            movieCacheFirst.addAll(movies);
                        }
                        if (movieTab == 2) {
                            movieCacheSecond.addAll(movies);
                        }
                        if (movieTab == 1) {
                            movieCacheThird.addAll(movies);
                        }
                        if (movieTab == 3) {
                            movieCacheFourth.addAll(movies);
                        }
                        for (int i = 0; i < sections.size(); i++) {
                            SearchSection section = sections.get(i);
                            if (section.type == 0) {
                                section.mtt_list = movies;
                                break;
                            }
                        }

                        refreshAdapter();
                        return;
                    }
                }
                // An empty or unparsable result clears the movie section with an empty list and
                // caches nothing, so the tab is requested again next time.
                List<List<SearceAllSearchMovieDetail>> movies = new ArrayList<>();
                for (int i = 0; i < sections.size(); i++) {
                    SearchSection section = sections.get(i);
                    if (section.type == 0) {
                        section.mtt_list = movies;
                        break;
                    }
                }
                refreshAdapter();
            }
        });
    }

    /**
     * Checks the matching tab button in the header holder the adapter keeps. Types outside 0 to 3,
     * or a missing holder, change nothing.
     */
    public void checkTab(int type) {
        if (type == 0) {
            SearMHolder holder = adapter.holder;
            if (holder != null)
                holder.tabAll.setChecked(true);
        } else if (type == 1) {
            SearMHolder holder = adapter.holder;
            if (holder != null)
                holder.tabMusic.setChecked(true);
        } else if (type == 2) {
            SearMHolder holder = adapter.holder;
            if (holder != null)
                holder.tabMovie.setChecked(true);
        } else if (type == 3) {
            SearMHolder holder = adapter.holder;
            if (holder != null)
                holder.tabPlaylist.setChecked(true);
        }
    }

    @Override
    public void onSearchTabSelected(int tab) {
        loadMovieTab(tab);
        clickType = 0;
        offset = 0;
        if (parentTab.mTabLayout != null)
            parentTab.mTabLayout.getTabAt(tab).select();
        if (tab == 1) {
            StatsReporter2.reportEvent(10, "", wordType, searchWord, 1, clickType, offset);
        } else if (tab == 2) {
            StatsReporter2.reportEvent(11, "", wordType, searchWord, 1, clickType, offset);
        } else if (tab == 3) {
            StatsReporter2.reportEvent(12, "", wordType, searchWord, 1, clickType, offset);

        }
    }

    @Override
    public void showLoadingText() {
        tv_progress.setText(ResourceUtil.getString(R.string.text_loading));
        btnRetry.setText(ResourceUtil.getString(R.string.retry));
    }

    /**
     * setupViews must come first, because the request's callback uses sections and adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        loadSearchPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source sent in stats comes from the activity intent's int extra (default 0). It
        // replaces the value given to newInstance.
        sourceType = getActivity().getIntent().getIntExtra("source", 0);
        source = "" + sourceType;
        if (getArguments() != null) {
            searchWord = getArguments().getString("SEARCH_WORD");
            wordType = getArguments().getInt("ARG_WORD_TYPE");
            gotoPageNum = getArguments().getInt("gopageNum");
        }
        // Search counters for this keyword. The download flow updates them after a permitted
        // download.
        searchPoint = DataHolder.getInstance().getSearchPoint(searchWord);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.j4cobwebs_status, container, false);
        // Binds the annotated fields. The Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this,view);
        Fragment tab = getParentFragment();
        // parentTab stays null unless the parent is a SearchTabsFragment. onSearchTabSelected and
        // the adapter expect it to be set.
        if(tab !=null && tab instanceof SearchTabsFragment){
            parentTab = (SearchTabsFragment) tab;
        }
        return view;
    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Set in onCreate, so the download flow's permission callback can use it.
     */
    private SearchPoint searchPoint;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // After unbinding, the bound fields are cleared, which is why the network callbacks
            // check ly_progress for null.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Shows the bottom banner in the ad container each time the fragment resumes.
        super.onResume();
        refreshAd();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            getUserVisibleHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onKeywordSubmitted passes related-word searches to this fragment when it is set.
     */
    public void setVideoListFragment(TrailerFragment videoListFragment) {
        this.videoListFragment = videoListFragment;
    }

    /**
     * onKeywordSubmitted uses this fragment too, and the action popup refreshes it on dismiss.
     */
    public void setMusicListFragment(FragmentListener musicListFragment) {
        this.musicListFragment = musicListFragment;
    }


    /**
     * Sets headerSent before reporting. The third value is "1" only when a songs-first page had a
     * best movie.
     */
    public void reportSearchShown() {
        headerSent = true;
      StatsReporter2.reportSearchEvent(source, 9, bestFlag==3?"1":"0", 1, searchWord, "null", bestFlag, wordType,boardCount);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadSearchPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more requests the next page. Its success appends sections instead of clearing them.
        page++;
        loadSearchPage();
    }

    @Override
    public void onMoreSongs() {
        offset = 0;
        clickType = 0;
        StatsReporter2.reportEvent(4, "", wordType, searchWord, 2, clickType, offset);

    }

    @Override
    public void onMoreMovies() {
        offset = 0;
        clickType = 0;
        StatsReporter2.reportEvent(4, "", wordType, searchWord, 1, clickType, offset);

    }

    @Override
    public void onMorePlaylists() {
        offset = 0;
        clickType = 0;
        StatsReporter2.reportEvent(4, "", wordType, searchWord, 3, clickType, offset);

    }

    public void refreshAd() {
        BannerAdManager.getInstance().showBottomBanner(ll_adcontainer);
    }

/////////////////////////////////music///////////////////////
    @Override
    public void onSongDownloadClicked(SearceAllSearchYoutubeBean item) {
        offset = 0;
        clickType = 0;
        StatsReporter2.reportEvent(2, item.youtube_id, wordType, searchWord, 2, clickType, offset);
        SharedPrefs.putValue(getActivity(), "IS_FIRST_CLICK_SEARCH_DOWNLOAD", Boolean.TRUE);
        if (getActivity() instanceof com.music.yizuu.base.BaseActivity) {
            com.music.yizuu.base.BaseActivity baseActivity = (BaseActivity) getActivity();
            boolean downloadMode = PrefsUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
            boolean downloadPriority = (Boolean) SharedPrefs.getValue(getActivity(), "PRIORITY_SWITCH_STATUS", Boolean.FALSE);
            if (downloadMode || downloadPriority) {
                baseActivity.requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        // The permission result can arrive after the fragment is detached, when
                        // getActivity would no longer give a usable host.
                        if (SearchResultFragment2.this.isAdded()) {
                            if (item != null) {
                                String findId = item.youtube_id;
                                if (findId != null) {
                                    Song song = new Song(item.name, "", "", item.artist_name, findId);
                                    List<Song> songs = new ArrayList<>();
                                    songs.add(song);
                                    DialogUtil.showDownloadDialogWithCallback(SearchResultFragment2.this.getActivity(), songs, 7, new DialogUtil.DownloadCallback() {
                                        @Override
                                        public void onComplete() {
                                            // Rebinds the list once the download dialog finishes,
                                            // so the rows can reflect the new download state.
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    searchPoint.setIf_down_music(1);
                                    searchPoint.setDown_music_numAdd();
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onSongMenuClicked(SearceAllSearchYoutubeBean item) {
        if (item != null) {
            // Concatenating with "" turns a null name or id into the text "null" instead of
            // passing a null reference. Duration and views are set to "0" because the search item
            // has neither.
            Song song = new Song("" + item.name, "", "", "", "" + item.youtube_id);
            song.setDuration("0");
            song.setViews("0");
            showSongActionPopup(song);
        }
    }


    @Override
    public void onSongPlayClicked(SearceAllSearchYoutubeBean item) {
        offset = 0;
        clickType = 0;
        StatsReporter2.reportEvent(1, item.youtube_id, wordType, searchWord, 2, clickType, offset);

        String findId = item.youtube_id;
        String artistName = item.name;
        // The item's name fills the title, the artist-like fields and the display fields alike.
        Song song = new Song(artistName, artistName, "", artistName, findId);
        new PlayList(song).prepare();
        if (DataSource.playList == null) {
            DataSource.playList = new PlayList();
        }
        // A playlist with nothing playing has index -1. Raising it to 0 gives addSong a valid
        // insert position.
        if (DataSource.playList.playingIndex == -1) {
            DataSource.playList.playingIndex++;
        }
        DataSource.playList.addSong(song, DataSource.playList.playingIndex);
        UIHelper.showPlayAdThenPlay(context, DataSource.playList, 1, -2, false, 104, 1, null);

    }

    @Override
    public void onMovieClicked(SearceAllSearchMovieDetail movie, int position) {
        // clickType encodes the movie's flags: best and board gives 3, only best 1, only board 2,
        // neither 0. The clicked position is sent in place of offset.
        offset = 0;
        if(movie.best ==1 && !TextUtils.isEmpty(movie.board)){
            clickType = 3;
        }else if (movie.best ==1){
            clickType =1;
        }else if( !TextUtils.isEmpty(movie.board)){
            clickType =2;
        }else {
            clickType =0;
        }
        StatsReporter2.reportEvent(1,movie.id,wordType,searchWord,1,clickType,position);

    }

    @Override
    public void onPlayListClicked(SearceAllPlayListBean bean) {
        // Playlist opened: event 1 with category 3.
        offset = 0;
        clickType = 0;
        StatsReporter2.reportEvent(1,bean.getId()+"",wordType,searchWord,3,clickType,offset);
    }

    @Override
    public void onPlayListFavoriteToggled( SearceAllPlayListBean bean,boolean isFavorite) {
        offset = 0;
        clickType = 0;
       // Event 8 is sent when the playlist becomes a favorite, and event 3 when it is removed.
       if(isFavorite){
           StatsReporter2.reportEvent(8,bean.getId()+"",wordType,searchWord,3,clickType,offset);

       }else {
           StatsReporter2.reportEvent(3,bean.getId()+"",wordType,searchWord,3,clickType,offset);
       }
    }


    @Override
    public void onKeywordSubmitted(String text) {
        offset = 0;
        clickType = 0;
        if (videoListFragment != null) {
            TrailerFragment.tabType = 6;
            videoListFragment.searchKeyword(text, 6);
        }
        if (musicListFragment != null) {
            FragmentListener.tabType = 6;
            musicListFragment.searchKeyword(text, 6);
        }
        StatsReporter2.reportEvent(9,"",wordType,searchWord,4,clickType,offset);

    }
}
