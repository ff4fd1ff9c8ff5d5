/*
 * Builds the rows of a paged feed from the discovery-hot API response and shows them through
 * HomeSectionAdapter inside a SmartRefreshLayout. onActivityCreated sets up the views and the
 * RxBus subscription, then loadData fetches the current page. Its callback rebuilds or extends
 * dataList and hands it to the adapter through refreshAdapter. The page field is shared by
 * loadData, the refresh and load-more listeners and the retry button, and each of them moves it
 * before a request. onResume brings the history row up to date from the download service, and a
 * section's "more" click fetches nine more items into that section's bean in place.
 */
package com.music.yizuu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.data.bean.HomeMovieResult;
import com.music.yizuu.data.event.MovieRemove;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.HomeSectionAdapter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ListUtils;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Discovery feed screen. Rows are built into dataList from the discovery-hot response and paged
 * through the refresh layout. onLoadMore requests the next page; onRefresh and the retry button go back
 * to page 1.
 */
public class DiscoveryFragment extends BaseInitialFragment implements HomeSectionAdapter.OnMoreClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Used as the log tag for the start and end timing lines in onMoreClick.
     */
    public static final String TAG = "wtf";
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the bound view fields, so
     * callbacks that arrive after that see them as null.
     */
    Unbinder unbinder;
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.igvp)
    Button btnRetry;
    @BindView(R.id.iapr)
    View ly_progress;
    private HomeSectionAdapter adapter;
    /**
     * The single list of rows given to the adapter. It is created in initViews, cleared on each
     * page-1 success, appended to for later pages, and edited in place by bus events and onResume.
     */
    private List<HomeSectionBean> dataList;
    /**
     * 1-based page sent to getDiscoveryHot. onLoadMore raises it, refresh and retry reset it to 1,
     * and a failed later page steps it back.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Made in initViews and cancelled in onDestroyView, so the subscription lives only as long as
     * the view.
     */
    private Subscription eventSubscription;

    /**
     * Stores the given string under the "param" argument key before the fragment is returned.
     */
    public static DiscoveryFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.g22final_error, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because it creates dataList and the adapter that loadData's
        // success callback writes into.
        initViews();
        loadData();
    }

    private void initViews() {
        subscribeEvents();
        dataList = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rcyv.setLayoutManager(linearLayoutManager);
        // The cast requires mContext to be an Activity when initViews runs.
        adapter = new HomeSectionAdapter((Activity) mContext, 0);
        adapter.setOnMoreClickListener(this);
        rcyv.setAdapter(adapter);
    }

    public void onInitialized() {

    }

    @Override
    public void onCloseClick() {
    }

    /**
     * Handles two bus events on the main thread. A MovieRemove drops two rows starting at its
     * position and refreshes the list. Any object whose toString is "ShareData" only redraws all
     * rows. Other objects are ignored.
     */
    public void subscribeEvents() {
        eventSubscription = RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o == null) return;
                        if (o instanceof MovieRemove) {
                            MovieRemove movieRemove = (MovieRemove) o;
                            if (dataList != null && dataList.size() > movieRemove.position) {
                                // a section is stored as a title item followed by its content item
                                dataList.remove(movieRemove.position);
                                // The same index is used again because the first removal shifts
                                // the next row down into that slot.
                                dataList.remove(movieRemove.position);
                                refreshAdapter();
                            }
                        } else if (TextUtils.equals(o.toString(), "ShareData")) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset let a second onDestroyView pass without unsubscribing twice.
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
            eventSubscription = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shows the progress view, hides retry and asks for the current page of 30 entries. The
     * callback uses page to decide whether to replace dataList or extend it.
     */
    private void loadData() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        ApiClient.getDiscoveryHot(page, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // A null rcyv means the view was unbound after the request went out, so the
                // response is dropped.
                if (rcyv == null) return;
                ly_progress.setVisibility(View.GONE);
                finishRefreshing();
                finishLoading(true);
                // Page 1 starts a fresh list, while later pages append to the rows already there.
                if (page == 1) {
                    dataList.clear();
                }
                HomeMovieResult discoveryHot = JsonUtils.fromJson(result, HomeMovieResult.class);
                if (discoveryHot != null && discoveryHot.getData() != null) {
                    // Rows that appear only on page 1 come first. An optional type 9 row is added
                    // when StringResources.isHeaderEnabled() is true, then a type 1 history row if
                    // the download service has any history.
                    if (page == 1) {
                        if (StringResources.isHeaderEnabled()) {
                            HomeSectionBean homeSectionBean = new HomeSectionBean();
                            homeSectionBean.type = 9;
                            dataList.add(homeSectionBean);
                        }

                        ArrayList dataMovies = ListUtils.toHistoryList(DownloadService.getInstance().getHistoryList());
                        if (dataMovies != null) ListUtils.sortHistory(dataMovies);
                        if (dataMovies != null && dataMovies.size() > 0) {
                            ArrayList dataMoviesCopy = new ArrayList<>();
                            // Only the first 20 sorted history entries are kept. For example, 35
                            // entries give a row holding entries 0 to 19, and 12 entries are all
                            // copied.
                            if (dataMovies.size() > 20) {
                                for (int i = 0; i < dataMovies.size(); i++) {
                                    if (i < 20) {
                                        dataMoviesCopy.add(dataMovies.get(i));
                                    } else {
                                        break;
                                    }
                                }
                            } else {
                                dataMoviesCopy.addAll(dataMovies);
                            }
                            HomeSectionBean homeSectionBean = new HomeSectionBean();
                            homeSectionBean.type = 1;
                            homeSectionBean.historyData = dataMoviesCopy;
                            dataList.add(homeSectionBean);
                        }
                    }
                    for (int i = 0; i < discoveryHot.getData().size(); i++) {

                        HomeMovieResult.DataBeanX detailsBean = discoveryHot.getData().get(i);

                        // An entry named "banner" becomes one type 4 row inserted at position 0.
                        // It goes ahead of the type 9 row, the history row and any rows from
                        // earlier pages.
                        if (TextUtils.equals(detailsBean.getSecname(), "banner")) {
                            HomeSectionBean homeSectionBean = new HomeSectionBean();
                            homeSectionBean.type = 4;
                            homeSectionBean.videoType = detailsBean.getInfo_type();
                            homeSectionBean.data_type = detailsBean.getData_type();
                            homeSectionBean.secname = detailsBean.getSecname();
                            homeSectionBean.secdisplayname = detailsBean.getName();
                            homeSectionBean.bannerData = detailsBean.getData();
                            dataList.add(0, homeSectionBean);
                        } else {
                            // When the "CLOSE_18_MOVIE" preference is on, entries with data type
                            // "4" are skipped entirely, including any divider that would follow
                            // them.
                            if (PrefUtil.getBoolean(mContext, "CLOSE_18_MOVIE", false) && TextUtils.equals(detailsBean.getData_type(), "4")) {
                                continue;
                            }
                            // Every other entry yields two rows: a type 3 row with the name and
                            // see-all text, then a type 0 row that carries the items.
                            HomeSectionBean homeSectionBeanTitle = new HomeSectionBean();
                            homeSectionBeanTitle.type = 3;
                            homeSectionBeanTitle.mlist_id = detailsBean.getPlaylist_key();
                            homeSectionBeanTitle.videoType = detailsBean.getInfo_type();
                            homeSectionBeanTitle.data_type = detailsBean.getData_type();
                            homeSectionBeanTitle.secdisplayname = detailsBean.getName();
                            homeSectionBeanTitle.secname = detailsBean.getSecname();
                            // moreTitle is set only when seeall is exactly "1"; otherwise it keeps
                            // its default.
                            if (TextUtils.equals("1", detailsBean.getSeeall())) {
                                homeSectionBeanTitle.moreTitle = detailsBean.getSeeall_value();
                            }
                            dataList.add(homeSectionBeanTitle);

                            HomeSectionBean homeSectionBean = new HomeSectionBean();
                            homeSectionBean.type = 0;
                            homeSectionBean.mlist_id = detailsBean.getPlaylist_key();
                            homeSectionBean.secdisplayname = detailsBean.getName();
                            homeSectionBean.secname = detailsBean.getSecname();
                            homeSectionBean.videoType = detailsBean.getInfo_type();
                            if (TextUtils.equals("1", detailsBean.getSeeall())) {
                                homeSectionBean.moreTitle = detailsBean.getSeeall_value();
                            }
                            homeSectionBean.display_type = detailsBean.getDisplay_type();
                            homeSectionBean.data_type = detailsBean.getData_type();
                            // Items come from the first element of the entry's data list.
                            // tvshow_info is used when movies_20 is null, and movies_20 when
                            // tvshow_info is null; if both are set, neither is used. filter_no
                            // records how many items were taken.
                            if (detailsBean.getData().get(0).getMovies_20() == null) {
                                homeSectionBean.featureData = detailsBean.getData().get(0).getTvshow_info();
                                if (homeSectionBean.featureData != null) {
                                    homeSectionBean.filter_no = homeSectionBean.featureData.size();
                                }
                            } else if (detailsBean.getData().get(0).getTvshow_info() == null) {
                                homeSectionBean.featureData = detailsBean.getData().get(0).getMovies_20();
                                if (homeSectionBean.featureData != null) {
                                    homeSectionBean.filter_no = homeSectionBean.featureData.size();
                                }
                            }
                            // For data type "5", the whole data list is also kept as bannerData,
                            // and filter_no is overwritten with its size.
                            if (TextUtils.equals(detailsBean.getData_type(), "5")) {
                                homeSectionBean.bannerData = detailsBean.getData();
                                if (homeSectionBean.bannerData != null) {
                                    homeSectionBean.filter_no = homeSectionBean.bannerData.size();
                                }
                            }
                            homeSectionBean.moreflag = detailsBean.getMoreflag();
                            dataList.add(homeSectionBean);

                            // On page 1, one type 2 row follows the second entry's rows, or the
                            // only entry's rows when the response has a single entry. With five
                            // entries, the divider lands after entry index 1. If that entry is a
                            // banner or is skipped by the preference, no divider is added.
                            if (page == 1) {
                                if (discoveryHot.getData().size() >= 2 && i == 1) {
                                    HomeSectionBean homeSectionDivider = new HomeSectionBean();
                                    homeSectionDivider.type = 2;
                                    dataList.add(homeSectionDivider);
                                } else if (discoveryHot.getData().size() < 2 && discoveryHot.getData().size() - 1 == i) {
                                    HomeSectionBean homeSectionDivider = new HomeSectionBean();
                                    homeSectionDivider.type = 2;
                                    dataList.add(homeSectionDivider);
                                }
                            }
                        }
                    }
                    if (page == 1) ShareUtil.checkShare(getContext());
                    rcyv.setVisibility(View.VISIBLE);
                    refreshAdapter();
                } else {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                Log.d("xxxutils", errMsg);
                // The page is stepped back before the view check, so the counter is corrected even
                // when the view is gone. Page 1 stays at 1.
                if (page > 1) page--;
                if (rcyv == null) return;
                ly_progress.setVisibility(View.GONE);
                finishRefreshing();
                finishLoading(true);
                if (btnRetry != null)
                    btnRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    private void finishRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Ends the load-more animation. Passing false also tells the layout there is no more data to
     * load.
     */
    private void finishLoading(boolean success) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!success) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Hands the whole list to the adapter, scrolls by one pixel, then redraws every row.
     */
    private void refreshAdapter() {
        adapter.setItems(dataList);
        rcyv.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets to page 1 so the retry rebuilds the list from scratch.
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        page = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHistoryEntries();
    }

    /**
     * Works out where the history row sits in the page-1 layout. A type 4 row at index 0 adds one
     * and the header flag adds another: with a banner and the header on, the index is 2, and with
     * neither it is 0. An empty list, for example before the first load finishes, is skipped.
     */
    private void updateHistoryEntries() {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        int i = 0;
        if (dataList.get(0).type == 4) {
            i = StringResources.isHeaderEnabled() ? 2 : 1;
        } else {
            i = StringResources.isHeaderEnabled() ? 1 : 0;
        }
        refreshHistoryItem(i);
        refreshAdapter();
    }

    /**
     * If the row at index is already a history row, it gets the full sorted history with no
     * 20-entry cap, or it is removed when history is empty. Otherwise a new history row with at
     * most nine entries is inserted there and pushes the current row down; nothing is inserted
     * when history is empty.
     */
    private void refreshHistoryItem(int index) {
        // An index past the end leaves the list untouched.
        if (dataList.size() <= index) {
            return;
        }
        HomeSectionBean dataItem = dataList.get(index);
        ArrayList dataMovies = ListUtils.toHistoryList(DownloadService.getInstance().getHistoryList());
        if (dataMovies != null) ListUtils.sortHistory(dataMovies);
        if (dataItem.type == 1) {
            if (dataMovies != null && dataMovies.size() > 0) {
                dataItem.historyData = dataMovies;
            } else {
                dataList.remove(index);
            }
        } else {
            if (dataMovies != null && dataMovies.size() > 0) {
                ArrayList dataMoviesCopy = new ArrayList<>();
                if (dataMovies.size() > 9) {
                    for (int i = 0; i < dataMovies.size(); i++) {
                        if (i < 9) {
                            dataMoviesCopy.add(dataMovies.get(i));
                        } else {
                            break;
                        }
                    }
                } else {
                    dataMoviesCopy.addAll(dataMovies);
                }
                HomeSectionBean homeSectionBean = new HomeSectionBean();
                homeSectionBean.type = 1;
                homeSectionBean.historyData = dataMoviesCopy;
                dataList.add(index, homeSectionBean);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page before loading; loadData's failure path steps it back.
        page++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    /**
     * Fetches nine more items for one section, using the section's own page counter, mlist_id and
     * filter_no. "startype" sections go to getStarMovies and append to bannerData; all others go
     * to getMoreMovies and append to featureData. In both cases the row at position is redrawn, on
     * failure too.
     */
    @Override
    public void onMoreClick(HomeSectionBean sectionBean, int position) {
        Log.d(TAG, "Start Time" + System.currentTimeMillis());
        if (TextUtils.equals(sectionBean.videoType, "startype")) {
            ApiClient.getStarMovies(sectionBean.page, 9, sectionBean.mlist_id, sectionBean.filter_no, new ResponseCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    MovieListResponse movieList = JsonUtils.fromJson(result, MovieListResponse.class);
                    if (movieList != null && movieList.getData() != null) {
                        // The section's page advances on every parsed response, including an empty
                        // one.
                        sectionBean.page++;
                        List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> infos = movieList.getData().getStars_info();
                        // An empty page sets moreflag to "0" and stops without appending.
                        if (infos.size() == 0) {
                            sectionBean.moreflag = "0";
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        sectionBean.bannerData.addAll(ListUtils.toDataBeans(infos));
                        // When the server total equals the number of items now held, moreflag
                        // becomes "0". For example, a total of 27 is reached by 18 items held plus
                        // 9 fetched.
                        if (movieList.getData().getTotal() == sectionBean.bannerData.size()) {
                            sectionBean.moreflag = "0";
                        }
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onFailed(int code, String errMsg) {
                    if (adapter != null) adapter.notifyItemChanged(position);
                }
            });
        } else {
            ApiClient.getMoreMovies(sectionBean.page, 9, sectionBean.mlist_id, sectionBean.filter_no, new ResponseCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    Log.d(TAG, "End Time" + System.currentTimeMillis());
                    MovieListResponse movieList = JsonUtils.fromJson(result, MovieListResponse.class);
                    if (movieList != null && movieList.getData() != null) {
                        sectionBean.page++;
                        List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> infos = movieList.getData().getMovies_info();
                        if (infos.size() == 0) {
                            sectionBean.moreflag = "0";
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        // Items are appended as returned, whereas the star branch first converts
                        // them into bannerData's element type with ListUtils.toDataBeans.
                        sectionBean.featureData.addAll(infos);
                        if (movieList.getData().getTotal() == sectionBean.featureData.size()) {
                            sectionBean.moreflag = "0";
                        }
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onFailed(int code, String errMsg) {
                    if (adapter != null) adapter.notifyItemChanged(position);
                }
            });
        }
    }
}
