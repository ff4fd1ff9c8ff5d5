/*
 * Builds a scrolling home feed from paged home-list responses, rebuilding the row list on page 1
 * and appending to it on later pages, and refreshes a history row on each resume. Pull-to-refresh,
 * load-more and the retry button each set or change the page counter and then call loadData.
 * loadData's callback turns the returned sections into rows in items and hands that list to the
 * adapter. The items list is also changed by RxBus events, which can remove a section's two rows,
 * and by section more-clicks, which page extra entries into a single row in place. setupViews must
 * run before loadData, because the callback writes into the items list and the adapter that
 * setupViews creates.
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
import com.music.yizuu.data.bean.HomeMovieResult;
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.data.event.MovieRemove;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.HomeSectionAdapter;
import com.music.yizuu.util.ListUtils;
import com.music.yizuu.util.PrefUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Home feed built from one paged request. Each row is a HomeSectionBean whose type picks the row
 * kind: 4 comes from the "banner" section, 1 holds history, 3 and 0 are the title and content pair
 * of a section, and 2 carries no data.
 */
public class MovieFeedFragment extends BaseInitialFragment implements HomeSectionAdapter.OnMoreClickListener, OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "MovieFeedFragment";
    /**
     * Rows in display order, handed to the adapter by refreshAdapter. It is null until setupViews
     * creates it, and it is changed by the load callback, by RxBus removals and by
     * refreshHistoryRow.
     */
    private List<HomeSectionBean> items;
    /**
     * These view fields are filled by the binding in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView. The load callbacks check ly_progress for null because a
     * response can arrive after that.
     */
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.iapr)
    View ly_progress;
    @BindView(R.id.igvp)
    Button btnRetry;
    Unbinder unbinder;
    /**
     * Kept so that onDestroyView can end the RxBus subscription started in subscribeRxBus.
     */
    private Subscription busSubscription;

    private HomeSectionAdapter adapter;
    /**
     * The 1-based page that loadData requests. Page 1 makes the callback rebuild items from
     * scratch, including the history row and the type 2 row. onLoadMore increments it, while
     * onRefresh and retryClick reset it to 1.
     */
    private int page = 1;
    /**
     * Sent unchanged with every home-list request.
     */
    private int pageSize = 30;


    public static MovieFeedFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        MovieFeedFragment fragment = new MovieFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.g22final_error, container, false);
        // Binding fills smartRefreshLayout, rcyv, ly_progress and btnRetry and wires the retry
        // click. The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews has to come first: it creates items and the adapter that loadData's callback
        // fills.
        setupViews();
        loadData();
    }


    /**
     * Subscribes to RxBus, creates the empty row list, and registers this fragment as the refresh
     * and load-more listener. It then gives rcyv a vertical LinearLayoutManager and a
     * HomeSectionAdapter whose more-clicks come back to onMoreClick.
     */
    private void setupViews() {
        subscribeRxBus();
        items = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // A view cache of 300 lets scrolled-away rows be shown again without being rebound, and
        // the list gets its own recycled view pool.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcyv.setLayoutManager(layoutManager);
        // The cast requires the base class's mContext to be an Activity. The 1 is passed to the
        // adapter as it is.
        adapter = new HomeSectionAdapter((Activity) mContext, 1);
        adapter.setOnMoreClickListener(this);
        rcyv.setAdapter(adapter);
    }

    /**
     * Handles bus events on the main thread. A MovieRemove removes two rows starting at its
     * position, and an event whose toString is "ShareData" only redraws all rows; any other event
     * is ignored. The subscription lasts until onDestroyView.
     */
    public void subscribeRxBus() {
        busSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (null != o) {
                            if (o instanceof MovieRemove) {
                                MovieRemove movieRemove = (MovieRemove) o;
                                if (items != null && items.size() > movieRemove.position) {
                                    // a section takes two rows: its title and its content
                                    items.remove(movieRemove.position);
                                    // After the first removal the next row shifts into the same
                                    // index, so removing that index twice drops two neighbouring
                                    // rows; for example, position 3 removes what were rows 3 and
                                    // 4.
                                    items.remove(movieRemove.position);
                                }
                            } else if (TextUtils.equals(o.toString(), "ShareData")) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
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
        // Both the bus subscription and the view bindings end with the view. After unbind the
        // bound view fields are null, which is what the load callbacks test for.
        super.onDestroyView();
        busSubscription.unsubscribe();
        unbinder.unbind();
    }

    /**
     * Shows the progress view, hides retry and requests the current page. The callbacks read page
     * again when they run, so they act on its value at response time rather than at request time.
     */
    private void loadData() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        ApiClient.requestHomeList(page, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // A response that arrives after unbind finds ly_progress null and is dropped here.
                if (ly_progress == null)
                    return;
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                // Page 1 clears the old rows before parsing. A page-1 response without data
                // therefore leaves items empty, hides the list and shows the retry button.
                if (page == 1)
                    items.clear();

                HomeMovieResult homeResult = JsonUtils.fromJson(body, HomeMovieResult.class);
                if (homeResult != null && homeResult.getData() != null) {

                    if (page == 1) {
                        // On page 1 history becomes the first row at this point. A banner section
                        // handled later is inserted at index 0, in front of it.
                        ArrayList historyRowItemList = ListUtils.toHistoryList(DownloadService.getInstance().getHistoryList());
                        if (historyRowItemList != null) {
                            ListUtils.sortHistory(historyRowItemList);
                        }
                        if (historyRowItemList != null && historyRowItemList.size() > 0) {
                            ArrayList realHistoryList = new ArrayList<>();
                            // Only the first 20 sorted entries go into the row; for example, 25
                            // entries give 20 and 7 entries give all 7.
                            if (historyRowItemList.size() > 20) {
                                for (int i = 0; i < historyRowItemList.size(); i++) {
                                    if (i < 20) {
                                        realHistoryList.add(historyRowItemList.get(i));
                                    }
                                }
                            } else {
                                realHistoryList.addAll(historyRowItemList);
                            }

                            HomeSectionBean homeAdapterModel = new HomeSectionBean();
                            homeAdapterModel.type = 1;
                            homeAdapterModel.historyData = realHistoryList;
                            items.add(homeAdapterModel);
                        }
                    }

                    for (int i = 0; i < homeResult.getData().size(); i++) {
                        HomeMovieResult.DataBeanX dataBean = homeResult.getData().get(i);
                        // A section named "banner" becomes one type 4 row carrying the section's
                        // whole data list.
                        if (TextUtils.equals(dataBean.getSecname(), "banner")) {
                            HomeSectionBean section = new HomeSectionBean();
                            section.type = 4;
                            section.videoType = dataBean.getInfo_type();
                            section.data_type = dataBean.getData_type();
                            section.secname = dataBean.getSecname();
                            section.secdisplayname = dataBean.getName();
                            section.bannerData = dataBean.getData();
                            // The banner row is inserted at index 0, ahead of history and earlier
                            // sections. If several banner sections arrive, the last one ends up
                            // first.
                            items.add(0, section);
                        } else {
                            // When the "CLOSE_18_MOVIE" preference is true, sections with
                            // data_type "4" add no rows at all. The preference defaults to false.
                            boolean enable18Movie = PrefUtil.getBoolean(mContext, "CLOSE_18_MOVIE", false);
                            if (enable18Movie && TextUtils.equals(dataBean.getData_type(), "4")) {
                                // section is hidden by the setting
                            } else {
                                // Every other section adds two rows: this type 3 row with the
                                // title fields and optional see-all text, then a type 0 row with
                                // the content.
                                HomeSectionBean section = new HomeSectionBean();
                                section.type = 3;
                                section.mlist_id = dataBean.getPlaylist_key();
                                section.videoType = dataBean.getInfo_type();
                                section.data_type = dataBean.getData_type();

                                section.secdisplayname = dataBean.getName();
                                section.secname = dataBean.getSecname();
                                // moreTitle is set only when seeall equals "1"; otherwise it keeps
                                // the bean's default.
                                if (TextUtils.equals("1", dataBean.getSeeall())) {
                                    section.moreTitle = dataBean.getSeeall_value();
                                }
                                items.add(section);

                                HomeSectionBean homeAdapterModel = new HomeSectionBean();
                                homeAdapterModel.type = 0;
                                homeAdapterModel.mlist_id = dataBean.getPlaylist_key();
                                homeAdapterModel.secdisplayname = dataBean.getName();
                                homeAdapterModel.secname = dataBean.getSecname();
                                homeAdapterModel.videoType = dataBean.getInfo_type();
                                if (TextUtils.equals("1", dataBean.getSeeall())) {
                                    homeAdapterModel.moreTitle = dataBean.getSeeall_value();
                                }

                                homeAdapterModel.display_type = dataBean.getDisplay_type();
                                homeAdapterModel.data_type = dataBean.getData_type();
                                // Content comes from the section's first data entry, so the data
                                // list must hold at least one entry. With no movies_20,
                                // tvshow_info is used; with movies_20 but no tvshow_info,
                                // movies_20 is used; with both present, featureData is not set.
                                // filter_no records the size of the list taken.
                                if (dataBean.getData().get(0).getMovies_20() == null) {
                                    homeAdapterModel.featureData = dataBean.getData().get(0).getTvshow_info();
                                    if (homeAdapterModel.featureData != null) {
                                        homeAdapterModel.filter_no = homeAdapterModel.featureData.size();
                                    }
                                } else if (dataBean.getData().get(0).getTvshow_info() == null) {
                                    homeAdapterModel.featureData = dataBean.getData().get(0).getMovies_20();
                                    if (homeAdapterModel.featureData != null) {
                                        homeAdapterModel.filter_no = homeAdapterModel.featureData.size();
                                    }
                                }
                                // Sections with data_type "5" also carry the whole data list as
                                // bannerData, and filter_no is then overwritten with that list's
                                // size.
                                if (TextUtils.equals(dataBean.getData_type(), "5")) {
                                    homeAdapterModel.bannerData = dataBean.getData();
                                    if (homeAdapterModel.bannerData != null) {
                                        homeAdapterModel.filter_no = homeAdapterModel.bannerData.size();
                                    }
                                }
                                // onMoreClick sets moreflag to "0" once a row has no more entries
                                // to fetch.
                                homeAdapterModel.moreflag = dataBean.getMoreflag();
                                items.add(homeAdapterModel);

                                // On page 1 a single type 2 row is added. With at least two
                                // sections it goes after the rows of the section at index 1; with
                                // exactly one section it goes after that section. Because this
                                // check sits on the non-banner path, no type 2 row appears when
                                // the section at that index is a banner or is hidden. For example,
                                // [banner, A, B] puts it after A's two rows.
                                if (page == 1) {
                                    if (homeResult.getData().size() >= 2 && i == 1) {
                                        HomeSectionBean containerRow = new HomeSectionBean();
                                        containerRow.type = 2;
                                        items.add(containerRow);
                                    } else if (homeResult.getData().size() < 2 && (homeResult.getData().size() - 1) == i) {
                                        HomeSectionBean containerRow = new HomeSectionBean();
                                        containerRow.type = 2;
                                        items.add(containerRow);
                                    }
                                }
                            }
                        }
                    }
                    // The list is shown again in case an earlier empty response hid it.
                    rcyv.setVisibility(View.VISIBLE);
                    refreshAdapter();
                }else {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String body) {
                // Rows already shown are kept and a failed later page is requested again on the
                // next load more. A retry click restarts from 1.
                if (page > 1)
                    page--;
                if (ly_progress == null)
                    return;
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                if (btnRetry !=null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation. The null check covers callbacks that run after unbind.
     */
    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();

        }
    }

    /**
     * Ends the load-more animation. Passing false also puts the layout into its no-more-data
     * state.
     */
    private void finishLoadMore(boolean success) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!success) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Hands the current items to the adapter and redraws every row. This suits any mix of inserts
     * and removals made on items beforehand.
     */
    private void refreshAdapter() {
        adapter.setItems(items);
        rcyv.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Bound to btnRetry by the view binding. It always restarts from page 1.
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        page = 1;
        loadData();
    }

    /**
     * Runs on every resume, including the first. At that point the load may still be pending, so
     * items is empty and nothing changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHistoryRow();
    }

    /**
     * History sits at index 1 when the first row is a banner (type 4) and at index 0 otherwise.
     * The row there is updated or removed, or a new history row is inserted before it, and then
     * all rows are redrawn. Nothing happens while items is empty.
     */
    private void refreshHistoryRow() {
        if (items != null && items.size() > 0) {
            if (items.get(0).type == 4) {
                updateHistoryRow(1);
            } else {
                updateHistoryRow(0);
            }
            refreshAdapter();
        }
    }

    /**
     * If the row at position is already history (type 1), it gets the full sorted history or is
     * removed when history is empty. Otherwise a new history row is inserted before it, holding at
     * most the first 9 entries. A row added here therefore shows fewer entries than one built on
     * page 1, which keeps 20, while a later update of the row replaces it with the whole uncapped
     * list.
     */
    private void updateHistoryRow(int position) {
        // Returns when position is past the end; for example, position 1 when the only row is a
        // banner.
        if (items.size() <= position)
            return;
        HomeSectionBean row = items.get(position);
        ArrayList historyRowItemList = ListUtils.toHistoryList(DownloadService.getInstance().getHistoryList());
        if (historyRowItemList != null) {
            ListUtils.sortHistory(historyRowItemList);
        }
        if (row.type == 1) {
            if (historyRowItemList != null && historyRowItemList.size() > 0) {
                row.historyData = historyRowItemList;
            } else {
                items.remove(position);
            }
        } else {
            if (historyRowItemList != null && historyRowItemList.size() > 0) {
                ArrayList realHistoryList = new ArrayList<>();
                // Keeps the first 9 sorted entries; for example, 12 entries give 9 and 4 entries
                // give 4.
                if (historyRowItemList.size() > 9) {
                    for (int i = 0; i < historyRowItemList.size(); i++) {
                        if (i < 9) {
                            realHistoryList.add(historyRowItemList.get(i));
                        }
                    }
                } else {
                    realHistoryList.addAll(historyRowItemList);
                }

                HomeSectionBean historyRow = new HomeSectionBean();
                historyRow.type = 1;
                historyRow.historyData = realHistoryList;
                items.add(position, historyRow);
            }
        }
    }

    @Override
    public void onCloseClick() {
    }

    /**
     * Advances page before loading, so the callback appends the next page instead of clearing.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        loadData();
    }

    /**
     * Resetting to page 1 makes the callback clear items and rebuild the history row and the type
     * 2 row.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    /**
     * Fetches the next 9 entries for one section row, appends them to that row's own list and
     * redraws only the row at position. Rows whose videoType is "startype" page through the star
     * list into bannerData; all others page through the TV show list into featureData. model.page
     * advances only on a parsed response, so after a failure the next click asks for the same
     * page.
     */
    @Override
    public void onMoreClick(HomeSectionBean model, int position) {
        Log.d(TAG, "onClick: ---------------->position:" + position + "                        page:" + model.page);

        if(TextUtils.equals(model.videoType, "startype")){
            ApiClient.requestStarList(model.page, 9, model.mlist_id, model.filter_no, new ResponseCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    MovieListResponse starsResult = JsonUtils.fromJson(body, MovieListResponse.class);
                    if (starsResult != null && starsResult.getData() != null) {
                        model.page = model.page + 1;
                        List<HomeMovieResult.DataBeanX.DataBean.Movies20Bean> stars_infoBeanList = starsResult.getData().getStars_info();
                        // An empty page sets moreflag to "0" and stops without appending anything.
                        if (stars_infoBeanList.size() == 0) {
                            model.moreflag = "0";
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        model.bannerData.addAll(ListUtils.toDataBeans(stars_infoBeanList));
                        int total = starsResult.getData().getTotal();
                        // moreflag becomes "0" when the row holds exactly the server's total. For
                        // example, a row starting with 9 entries and a total of 27 stops after two
                        // more full pages.
                        if (total == model.bannerData.size()) {
                            model.moreflag = "0";
                        }
                        adapter.notifyItemChanged(position);
                    }
                }

                // A failure only redraws the row; page and moreflag stay as they were.
                @Override
                public void onFailed(int code, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }else{
            ApiClient.requestTvShowList(model.page, 9, model.mlist_id, model.filter_no, new ResponseCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    MovieListResponse tvShowsResult = JsonUtils.fromJson(body, MovieListResponse.class);
                    if (tvShowsResult != null && tvShowsResult.getData() != null) {
                        model.page = model.page + 1;
                        List<HomeMovieResult.DataBeanX.DataBean.Movies20Bean> moviesBeanList = tvShowsResult.getData().getTvshow_info();
                        if (moviesBeanList.size() == 0) {
                            model.moreflag = "0";
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        model.featureData.addAll(moviesBeanList);
                        int total = tvShowsResult.getData().getTotal();
                        // Same stopping rule as the star branch, counted against featureData.
                        if (total == model.featureData.size()) {
                            model.moreflag = "0";
                        }
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onFailed(int code, String body) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }
    }
}
