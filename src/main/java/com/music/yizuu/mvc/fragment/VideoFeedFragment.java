/*
 * Loads a paged home feed from ApiClient into a pull-to-refresh list and keeps the download state
 * of listed songs current. Refresh and retry reset page to 1, load-more increments it, and
 * requestData fetches that page. On success buildItems merges the sections into items; on failure
 * or an empty page decrementPage undoes the advance. Each successful response also stores region
 * values, logs analytics and subscribes to messaging topics. Download Message events from EventBus
 * patch matching songs in place, and after each merge a background pass refills the static
 * cachedVideoIds from the download repository.
 */
package com.music.yizuu.mvc.fragment;

import android.os.Bundle;
import android.os.Message;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.adapter.HomeAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.data.bean.HomeResponse;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.mvc.model.SectionSong;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.NetworkHelper;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoFeedFragment extends BaseInitialFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Static, so one list is shared by every instance and outlives any single fragment; it is
     * cleared and refilled only on the main thread in cacheVideoIds.
     */
    public static List<String> cachedVideoIds = new ArrayList();
    Unbinder unbinder;
    @BindView(R.id.igvp)
    Button btnRetry;
    private HomeAdapter adapter;
    private HomeResponse feedResponse;
    private boolean isLoading       = false;
    public  boolean isViewCreated   = false;
    /**
     * Set from the scroll listener: false only in the idle state, true in every other scroll
     * state.
     */
    private boolean isScrolling     = false;
    /**
     * Rows given to HomeAdapter, made of response sections plus locally created guide, ad and
     * recommend rows.
     */
    private List<HomeSection> items    = new ArrayList<>();
    /**
     * 1-based page number sent with each request; refresh, retry and load-more change it before
     * the request is made.
     */
    private int page                = 1;
    private int pageSize            = 10;
    @BindView(R.id.ifhh)
    RecyclerView recyclerView;
    /**
     * Read once when the fragment object is constructed, not per request; it picks the 1 or 2
     * passed with every region log.
     */
    private boolean useRegionFlag = NetworkHelper.isConnected(AppContextHolder.get());
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;

    public static VideoFeedFragment newInstance(String param) {
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        VideoFeedFragment fragment = new VideoFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.n4items_aspect, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        this.unbinder = ButterKnife.bind(this, view);
        this.isViewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is checked first so a repeated onActivityCreated does not register the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter and listeners must exist before requestData, whose callback calls buildItems
        // and notifies the adapter.
        setupRecyclerView();
        requestData();
    }

    private void setupRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen rows built instead of rebinding them; a fresh view pool keeps
        // recycled views from being shared with other lists.
        recyclerView.setItemViewCacheSize(300);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new HomeAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE; every other state counts as scrolling.
                if (scrollState == 0) {
                    isScrolling = false;
                    onScrollIdle();
                } else {
                    isScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);
            }
        });
    }

    /**
     * Sends one request for the current page. btnRetry is hidden first, so it must already be
     * bound. The callbacks close both the refresh and load-more indicators whatever the result.
     */
    private void requestData() {
        showLoading(0);
        btnRetry.setVisibility(View.GONE);
        ApiClient.fetchFeed(page, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String json) {
                Log.d("jsonerror", json);
                hideLoading();
                finishRefresh();
                // Always passes true, so the no-more-data state is never set from here.
                finishLoading(true);
                HomeResponse response = JsonUtils.fromJson(json, HomeResponse.class);
                if (response != null) {
                    // A blank region is logged as "0"; a non-blank one is also saved under
                    // "n_region".
                    if (!TextUtils.isEmpty(response.region)) {
                        PrefUtil.put(mContext, "n_region", response.region);
                        Analytics.logRegion(response.region, useRegionFlag ? 1 : 2);
                    } else {
                        Analytics.logRegion("0", useRegionFlag ? 1 : 2);
                    }
                    if (!TextUtils.isEmpty(response.ip_2_country)) {
                        PrefUtil.put(mContext, "n_ip_2_country", response.ip_2_country);
                    }
                    String lang = Locale.getDefault().getLanguage();
                    // Three topics are subscribed on every non-null response. The first is the
                    // value from ScreenUtil.getMac with '#' removed, or empty if it is null. The
                    // second is the device language code, and the third is "mc_" plus the region
                    // with '-' turned into '_', so region "en-US" gives "mc_en_US".
                    VideoFeedFragment.this.subscribeTopic(ScreenUtil.getMac() == null ? "" : ScreenUtil.getMac().replace("#", ""));
                    VideoFeedFragment.this.subscribeTopic(lang);
                    VideoFeedFragment.this.subscribeTopic("mc_" + (response.region == null ? "" :
                            response.region.replace("-", "_")));
                }
                // An empty or unparsable page swaps the list for the retry button only when no
                // page has ever loaded; otherwise the existing rows stay and only the page number
                // is rolled back.
                if (response == null || response.data == null || response.data.size() == 0) {
                    if (feedResponse == null) {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                        Analytics.logEvent(3, code + "");
                    }
                    decrementPage();
                } else {
                    // Only a non-empty response replaces feedResponse, so buildItems always works
                    // on the latest page's sections.
                    feedResponse = response;
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    buildItems();
                    Analytics.logEvent(1, code + "");
                }
                // Runs after either branch, so the share check happens on every first-page
                // success, even an empty one.
                if (page == 1) {
                    ShareUtil.checkShare(getContext());
                }
            }

            @Override
            public void onFailed(int code, String json) {
                // Rolls back the page advanced by onLoadMore; code -2 is logged under event 2 and
                // every other failure under event 4.
                decrementPage();
                Log.d("jsonerror", json);
                Analytics.logRegion("0", useRegionFlag ? 1 : 2);
                if (code == -2) {
                    Analytics.logEvent(2, json);
                } else {
                    Analytics.logEvent(4, json);
                }
                hideLoading();
                finishRefresh();
                finishLoading(true);
                // The retry button replaces the list when nothing has loaded yet or the rows are
                // empty; a failed load-more leaves existing rows visible.
                if (feedResponse == null || items.size() == 0) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (btnRetry != null) {
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Topic subscription whose completion handler only logs, with an empty message on success.
     */
    private void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = task.isSuccessful() ? "" : "失败了";
                Log.d(tag, msg);
            }
        });
    }

    /**
     * Undoes a page advance after a failed or empty load but never goes below 1: a failed refresh
     * on page 1 gives 0, which is reset to 1.
     */
    private void decrementPage() {
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * On page 1 the rows are rebuilt from scratch, and later pages are appended. An empty list
     * first gets a guide row when the saved WEBVIEW_TYPE is 1 and a custom ad row unless ads are
     * disabled. Sections with display_type "1" are appended as topics, sections with "3" go to the
     * very top as banners, and any other type is dropped. Example on page 1 with ads on,
     * WEBVIEW_TYPE 0 and sections [topic A, topic B, banner C]: [ad], [ad, A], [ad, A, B,
     * recommend], then [C, ad, A, B, recommend].
     */
    private void buildItems() {
        HomeSection item;
        if (page == 1) {
            items.clear();
        }
        List<HomeSection> data = feedResponse.data;
        if (items.size() == 0) {
            if (((Integer) SharedPrefs.get(AppContextHolder.get(), "WEBVIEW_TYPE", Integer.valueOf(0)))
                    .intValue() == 1) {
                item = new HomeSection();
                item.viewType = HomeAdapter.TYPE_GUIDE;
                items.add(item);
            }
            if (!StringResources.isAdsDisabled()) {
                HomeSection nativeAdItem = new HomeSection();
                nativeAdItem.viewType = HomeAdapter.TYPE_CUSTOM;
                items.add(nativeAdItem);
            }
        }
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if ("1".equals(item.display_type)) {
                item.viewType = HomeAdapter.TYPE_TOPIC;
                items.add(item);
            } else if ("3".equals(item.display_type)) {
                item.viewType = HomeAdapter.TYPE_BANNER;
                items.add(0, item);
            }
            // The recommend row follows whatever was added for the second section, and is added
            // even if that section was dropped; with fewer than two sections it is never added.
            if (page == 1 && i == 1) {
                HomeSection recommendRow = new HomeSection();
                recommendRow.viewType = HomeAdapter.TYPE_RECOMMEND;
                items.add(recommendRow);
            }
        }
        // Runs after every merge, and its final notify also redraws the rows built here.
        cacheVideoIds();
    }

    private void cacheVideoIds() {
        // The ids are gathered off the main thread; the shared id list is refilled and the
        // adapter refreshed on the main thread, even if reading fails.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final List<String> ids = new ArrayList<>();
                try {
                    List<DownloadItem> list = DownloadRepository.getAll();
                    for (DownloadItem item : list) {
                        String id = item.getYoutubeId();
                        if (!TextUtils.isEmpty(id)) {
                            // the stored id carries a 3-character suffix
                            ids.add(id.substring(0, id.length() - 3));
                        }
                    }
                } catch (Exception e) {
                    // An id shorter than 3 characters makes substring throw; the catch stops the
                    // scan there, and the ids gathered so far are still published below.
                    e.printStackTrace();
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Both steps run in one main-thread task, so no other main-thread code
                        // runs between the clear and the refill.
                        cachedVideoIds.clear();
                        cachedVideoIds.addAll(ids);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @OnClick({R.id.igvp})
    public void retryClick() {
        Logger.d(tag, "retryClick");
        // Retry always restarts from the first page, which makes buildItems rebuild the rows.
        page = 1;
        requestData();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.d(tag, "onRefresh");
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.d(tag, "onLoadMore");
        // The page is advanced before the request; a failure or an empty page rolls it back
        // through decrementPage.
        page++;
        requestData();
    }

    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Always closes the load-more indicator; only a false argument marks the list as having no
     * more data.
     */
    private void finishLoading(boolean hasMoreData) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!hasMoreData) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated; after unbind nulls the bound views,
        // the null checks in the request callbacks keep late responses from touching them.
        EventBus.getDefault().unregister(this);
        this.unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Download events are ignored while the fragment is hidden, so the whole list is redrawn
        // when it becomes visible again.
        if (isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onPageChanged(int position) {
    }

    @Subscribe
    public void onEvent(Message msg) {
        Log.d(tag, "onEvent: ------------");
        // Acts only while visible and only for messages whose arg1 is 1001; a what of 5, 6 or 7
        // updates the status, 16 updates progress, and any other value is ignored.
        if (getUserVisibleHint() && msg != null) {
            Log.d(tag, "onEvent: " + msg.obj);
            if (msg.arg1 != 1001) {
                return;
            }
            switch (msg.what) {
                case 5:
                    updateDownloadStatus((FileInfo) msg.obj);
                    return;
                case 6:
                    updateDownloadStatus((FileInfo) msg.obj);
                    return;
                case 7:
                    updateDownloadStatus((FileInfo) msg.obj);
                    return;
                case 16:
                    updateDownloadProgress((FileInfo) msg.obj);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Scans only sections whose data_type is "1" and updates at most the first matching song in
     * each, matched by comparing its yid with the video id derived from the event. Songs whose
     * status is already 300 are left alone. The payload "tag" asks for a partial rebind of that
     * row instead of a full one.
     */
    private void updateDownloadProgress(FileInfo fileInfo) {
        if (fileInfo != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                HomeSection item = items.get(i);
                if (TextUtils.equals("1", item.data_type)) {
                    List<SectionSong> list = item.data;
                    for (int j = 0; j < list.size(); j++) {
                        SectionSong musicItem = list.get(j);
                        if (TextUtils.equals(musicItem.yid, DownloadManager2.getInstance().getVideoId(fileInfo
                                .youtubeId)) && musicItem.getDownStatus() != 300) {
                            musicItem.setDownType(3);
                            musicItem.setTotalSize(fileInfo.totalSize);
                            musicItem.setProgress(fileInfo.progress);
                            musicItem.setDownStatus(2);
                            adapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same matching as updateDownloadProgress, but copies the event's status and applies
     * to a song whatever its current status.
     */
    private void updateDownloadStatus(FileInfo fileInfo) {
        if (fileInfo != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                HomeSection item = items.get(i);
                if (TextUtils.equals("1", item.data_type)) {
                    List<SectionSong> list = item.data;
                    for (int j = 0; j < list.size(); j++) {
                        SectionSong musicItem = list.get(j);
                        if (TextUtils.equals(musicItem.yid, DownloadManager2.getInstance().getVideoId(fileInfo
                                .youtubeId))) {
                            musicItem.setDownType(3);
                            musicItem.setDownStatus(fileInfo.status);
                            adapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        }
    }

    public void onPauseView() {
    }

    public void onResumeView() {
    }

    private void onScrollIdle() {
    }

}
