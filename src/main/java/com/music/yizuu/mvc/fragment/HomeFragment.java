/*
 * Shows the paged home feed and keeps it in step with downloads, the guide dialog and push-topic
 * subscriptions. onActivityCreated registers for events, builds the list and calls loadData, and
 * refresh, load-more, retry and the double-click event call loadData again. A successful response
 * goes through buildSections into the row list, then loadYoutubeIdCache refreshes the adapter on
 * the main thread. Download events patch matching song rows in place. The page counter moves
 * before each request and rollbackPage undoes the move when a request fails or returns nothing.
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
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.cloudsync.LocalSongDao;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.adapter.HomeAdapter;
import com.music.yizuu.data.bean.HomeResponse;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.mvc.model.SectionSong;
import com.music.yizuu.ui.dialogs.GuideDialog;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.MainHandler;
import com.music.yizuu.util.NetworkHelper;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseInitialFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.dEtY)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.djXZ)
    RecyclerView rcyv;
    @BindView(R.id.dFHo)
    Button btnRetry;
    Unbinder unbinder;

    /**
     * Shared by every instance and rebuilt on a worker thread by loadYoutubeIdCache, which clears
     * it before refilling it.
     */
    public static List<String> youtubeIdCache = new ArrayList<>();
    /**
     * Rows the adapter shows, in display order: optional guide and custom rows, banners, topics
     * and one recommend row.
     */
    private List<HomeSection> sections = new ArrayList<>();
    /**
     * The last response that had rows, and null until one does; it decides whether a failure or an
     * empty answer shows the retry button.
     */
    private HomeResponse homeResponse;
    private HomeAdapter adapter;
    /**
     * One-based page for the next request; it moves before loadData and rollbackPage restores it.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean loading = false;
    private boolean scrolling = false;
    /**
     * Set once the view is inflated; setUserVisibleHint uses it so the guide is only tried after
     * the view exists.
     */
    public boolean viewCreated = false;
    /**
     * Updated by setUserVisibleHint and checked both before and inside the delayed guide task.
     */
    public boolean visibleToUser = false;
    /**
     * First row on page 1 that has songs; the guide dialog's play action builds its playlist from
     * it.
     */
    private HomeSection guideSection;
    private String guideImageUrl;
    /**
     * Read once when the fragment is created, not on each request; region reports send 1 for
     * connected and 2 otherwise.
     */
    private boolean networkConnected = NetworkHelper.isConnected(ResourceUtil.getAppContext());

    public static HomeFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.t10inviolate_estimable, container, false);
        unbinder = ButterKnife.bind(this, v);
        viewCreated = true;
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The isRegistered check keeps a second call from registering this subscriber twice.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRecyclerView();
        // Runs only after initRecyclerView, because the callbacks use the adapter, refresh layout
        // and list set up there.
        loadData();
    }

    /**
     * Requests the current page and settles both refresh indicators whatever the outcome. The feed
     * is only replaced through buildSections when the response has rows. A failure, or an answer
     * with no rows, rolls the page back, and it shows retry only when nothing has loaded yet.
     */
    private void loadData() {
        showLoadingIfEmpty(0);
        btnRetry.setVisibility(View.GONE);
        ApiClient.getHomeList(page, pageSize, new ResultCallback() {
            @Override
            public void onFailure(int code, String error) {
                // Undo the page move made by onLoadMore so the same page is asked for next time.
                rollbackPage();
                Log.d("jsonerror", error);
                StatsReporter2.reportRegion("0", networkConnected ? 1 : 2);
                // A code of -2 is reported as result 2 and any other failure as result 4.
                if (code == -2) {
                    StatsReporter2.reportHomeResult(2, error);
                } else {
                    StatsReporter2.reportHomeResult(4, error);
                }

                onRequestDone();
                finishLoadMore();
                finishRefresh(true);
                // Rows that are already shown stay visible on failure; only an empty screen
                // switches to the retry button.
                if (homeResponse == null || sections.size() == 0) {
                    if (rcyv != null) {
                        rcyv.setVisibility(View.GONE);
                    }
                    if (btnRetry != null) {
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(int code, String json) {
                Log.d("jsonerror", json);
                onRequestDone();
                finishLoadMore();
                finishRefresh(true);
                HomeResponse response = JsonUtils.fromJson(json, HomeResponse.class);
                // Region and topic work runs for any parsed response, even one with no rows.
                if (response != null) {
                    if (!TextUtils.isEmpty(response.region)) {
                        PrefsUtil.putString(activity, "n_region", response.region);
                        StatsReporter2.reportRegion(response.region, networkConnected ? 1 : 2);
                    } else {
                        StatsReporter2.reportRegion("0", networkConnected ? 1 : 2);
                    }
                    if (!TextUtils.isEmpty(response.ip_2_country)) {
                        PrefsUtil.putString(activity, "n_ip_2_country", response.ip_2_country);
                    }
                    String language = Locale.getDefault().getLanguage();
                    // The MAC is read twice, and a null gives an empty topic; '#' characters are
                    // removed before subscribing.
                    String mac = ScreenUtil.getMac() == null ? "" : ScreenUtil.getMac().replace("#", "");
                    subscribeToTopic(mac);
                    subscribeToTopic(language);
                    String region = response.region;
                    // For example, region "pt-BR" becomes topic "mc_pt_BR", and a null region
                    // gives "mc_".
                    region = region == null ? "" : region.replace("-", "_");
                    subscribeToTopic("mc_" + region);
                }
                if (response != null && response.data != null && response.data.size() != 0) {
                    homeResponse = response;
                    if (rcyv != null) {
                        rcyv.setVisibility(View.VISIBLE);
                    }
                    buildSections();
                    StatsReporter2.reportHomeResult(1, code + "");
                } else {
                    // An empty later page keeps the current rows and only rolls the page back;
                    // retry appears only when nothing was ever loaded.
                    if (homeResponse == null) {
                        if (rcyv != null) {
                            rcyv.setVisibility(View.GONE);
                        }
                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                        StatsReporter2.reportHomeResult(3, code + "");
                    }
                    rollbackPage();
                }
                // Uses the page value after any rollback, so a failed page 2 (rolled back to 1)
                // also reports the home as shown.
                if (page == 1) {
                    StatsReporter.reportHomeShown(getContext());
                }
            }
        });

        // Runs as soon as the request is issued, not when it answers, so this topic is subscribed
        // on every load.
        subscribeToTopic(TimeFormatUtil.formatTime(ScreenUtil.getTimeSeconds() * 1000L));
    }

    /**
     * Merges homeResponse.data into sections. Page 1 starts from an empty list, and the fixed rows
     * are only added while the list is empty. For example, page 1 with display types
     * ["3","1","1"], WEBVIEW_TYPE 0 and no limit gives [custom], then [banner, custom], then
     * [banner, custom, topic, recommend], then [banner, custom, topic, recommend, topic].
     */
    private void buildSections() {
        if (page == 1) {
            sections.clear();
        }
        List<HomeSection> sectionList = homeResponse.data;
        if (sections.size() == 0) {
            // The stored value is cast to int, so it must have been saved as an integer.
            int webViewType = (int) SharedPrefs.get(ResourceUtil.getAppContext(),
                    "WEBVIEW_TYPE", 0);
            if (webViewType == 1) {
                HomeSection webViewItem = new HomeSection();
                webViewItem.viewType = HomeAdapter.TYPE_GUIDE;
                sections.add(webViewItem);
            }
            if (!StringResources.isLimited()) {
                HomeSection customItem = new HomeSection();
                customItem.viewType = HomeAdapter.TYPE_CUSTOM;
                sections.add(customItem);
            }
        }

        for (int i = 0; i < sectionList.size(); i++) {
            HomeSection section = sectionList.get(i);
            // Sections whose display_type is neither "1" nor "3" are dropped.
            if ("1".equals(section.display_type)) {
                section.viewType = HomeAdapter.TYPE_TOPIC;
                sections.add(section);
            } else if ("3".equals(section.display_type)) {
                section.viewType = HomeAdapter.TYPE_BANNER;
                // Banners go to the front, above the guide and custom rows and above any banner
                // added before them.
                sections.add(0, section);
            }
            // The recommend row follows the second response section on page 1 even if that section
            // was dropped; a page with fewer than two sections gets none.
            if (page == 1 && i == 1) {
                HomeSection recommendRow = new HomeSection();
                recommendRow.viewType = HomeAdapter.TYPE_RECOMMEND;
                sections.add(recommendRow);
            }
        }

        if (sections.size() > 0) {
            if (page == 1) {
                // Only the first row whose data is non-null becomes the guide source; the guide
                // and custom rows are skipped here when they have no data.
                for (int i = 0; i < sections.size(); i++) {
                    HomeSection section = sections.get(i);
                    if (section.data != null) {
                        guideSection = section;
                        guideImageUrl = homeResponse.guideimg;
                        showGuideIfNeeded();
                        break;
                    }
                }
            }
        }
        // The adapter is notified at the end of this task, which is also what makes the rebuilt
        // rows appear.
        loadYoutubeIdCache();
    }

    /**
     * Returns at once when any precondition fails, and does nothing unless the fragment is
     * visible. Otherwise it schedules an 8-second check that repeats the preference, activity and
     * visibility tests before it shows the dialog. The first delayed run that passes sets
     * SHOW_MUSIC_GUIDE to false, so later queued runs stop at the preference check and the guide
     * shows at most once.
     */
    private void showGuideIfNeeded() {
        if (guideSection == null) {
            return;
        }
        if (TextUtils.isEmpty(guideImageUrl)) {
            return;
        }
        // The preference defaults to true, so the guide is allowed until it has been shown once.
        if (!PrefsUtil.getBoolean(getContext(),
                "SHOW_MUSIC_GUIDE", true)) {
            return;
        }
        if (StringResources.isLimited()) {
            return;
        }
        if (visibleToUser) {
            MainHandler.getHandler(getContext()).postDelayed(() -> {
                if (PrefsUtil.getBoolean(getContext(),
                        "SHOW_MUSIC_GUIDE", true)) {
                    if (activity != null && !activity.isFinishing()) {
                        if (visibleToUser
                                && guideSection != null
                                && !TextUtils.isEmpty(guideImageUrl)) {
                            // The flag is cleared before the dialog shows, so the guide is not
                            // offered again even if the dialog is dismissed.
                            PrefsUtil.putBoolean(getContext(),
                                    "SHOW_MUSIC_GUIDE", false);
                            StatsReporter2.reportGuideShown();
                            GuideDialog dialog = new GuideDialog(activity, guideImageUrl);
                            dialog.setOnPlayListener(() -> {
                                // Reads guideSection when play is pressed, not when the dialog was
                                // created, so a refresh in between changes which songs play.
                                List<SectionSong> songs = guideSection.data;
                                List<Song> playlistSongs = new ArrayList<>();
                                for (int i = 0; i < songs.size(); i++) {
                                    SectionSong sectionSong = songs.get(i);
                                    // Each song's order number becomes a string in the third
                                    // constructor argument.
                                    playlistSongs.add(new Song(sectionSong.name, sectionSong.cover,
                                            "" + sectionSong.order, sectionSong.artist_name, sectionSong.yid));
                                }
                                PlayList playlist = new PlayList();
                                // Songs go in in list order and playback starts at index 0 after
                                // prepare.
                                playlist.addSong(playlistSongs, 0);
                                playlist.name = guideSection.name;
                                playlist.playingIndex = 0;
                                playlist.prepare();
                                UIHelper.playPlaylist(activity, playlist,
                                        1,
                                        101,
                                        1,
                                        null);
                                StatsReporter2.reportGuideClick(1);
                            });
                            dialog.show();
                        }
                    }
                }
            }, 8 * 1000L);
        }
    }

    /**
     * Result is only logged: an empty message on success and a fixed failure text otherwise;
     * nothing retries.
     */
    private void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "";
                        if (!task.isSuccessful()) {
                            msg = "失败了";
                        }
                        Log.d(tag, msg);
                    }
                });
    }

    /**
     * 更新下载状态
     */
    private void updateDownloadStatus(FileInfo info) {
        if (null != info) {
            if (sections.size() > 0) {
                for (int i = 0; i < sections.size(); i++) {
                    HomeSection section = sections.get(i);
                    if (TextUtils.equals("1", section.data_type)) {
                        List<SectionSong> songs = section.data;

                        for (int j = 0; j < songs.size(); j++) {
                            SectionSong song = songs.get(j);
                            if (TextUtils.equals(song.yid,
                                    DownloadManager2.getInstance().toYid(info.youtubeId))) {
                                song.setDownType(3);
                                song.setDownStatus(info.status);
                                // The "tag" payload asks the adapter for a partial rebind of that
                                // row, not a full one.
                                adapter.notifyItemChanged(i, "tag");
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新下载进度
     */
    private void updateDownloadProgress(FileInfo info) {
        if (null != info) {
            if (sections.size() > 0) {
                for (int i = 0; i < sections.size(); i++) {
                    HomeSection section = sections.get(i);
                    if (TextUtils.equals("1", section.data_type)) {
                        List<SectionSong> songs = section.data;

                        for (int j = 0; j < songs.size(); j++) {
                            SectionSong song = songs.get(j);
                            if (TextUtils.equals(song.yid,
                                    DownloadManager2.getInstance().toYid(info.youtubeId))
                                    && song.getDownStatus() != 300) {
                                song.setDownType(3);
                                song.setTotalSize(info.totalSize);
                                song.setProgress(info.progress);
                                song.setDownStatus(2);
                                adapter.notifyItemChanged(i, "tag");
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (viewCreated) {
                showGuideIfNeeded();
            }
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onActivityCreated; after unbind the
        // view fields are null, which is why the request callbacks check rcyv and btnRetry.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Clamped at 1, so a failed first page (1 to 0) stays at 1.
     */
    private void rollbackPage() {
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * With false the layout is also marked as having no more data, which stops further load-more.
     */
    private void finishRefresh(boolean success) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (!success) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    private void finishLoadMore() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.info(tag, "onRefresh");
        // Reset so buildSections clears the rows before adding the new first page.
        page = 1;
        loadData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.info(tag, "onLoadMore");
        // Moved before the request; loadData's failure and empty branches roll it back.
        page++;
        loadData();
    }


    public void onReselected() {
    }

    public void onVisible() {

    }

    public void onPageSelected(int pos) {
    }

    /**
     * On a worker thread, refills the shared cache from every local song that has a YouTube id. It
     * then always posts a full adapter refresh to the main thread, even when reading fails. An id
     * shorter than three characters throws inside the loop; the catch swallows it and leaves only
     * the ids added before it.
     */
    private void loadYoutubeIdCache() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LocalSong> localSongs = LocalSongDao.getAllSongs();
                    // Cleared before reading, so the cache stays empty if reading the songs
                    // throws.
                    youtubeIdCache.clear();
                    for (LocalSong ls : localSongs) {
                        String youtubeId = ls.getYoutubeId();
                        if (!TextUtils.isEmpty(youtubeId)) {
                            // keep the id without its last three characters
                            youtubeId = youtubeId.substring(0, youtubeId.length() - 3);
                            youtubeIdCache.add(youtubeId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void onScrollStopped() {
    }

    /**
     * Before a request: while the list has no rows yet, the loading indicator shows (0: no text).
     */
    private void showLoadingIfEmpty(int messageRes) {
        if (sections.size() == 0) {
            showLoading(messageRes);
        }
    }

    /** The request has answered: the loading indicator goes. */
    private void onRequestDone() {
        hideLoading();
    }


    @Override
    protected void initData() {

    }

    @Override
    public void refreshData() {

    }

    @OnClick(R.id.dFHo)
    public void retryClick() {
        LogUtils.info(tag, "retryClick");
        // Retry always starts over from page 1.
        page = 1;
        loadData();
    }

    /**
     * Must run after binding, since it dereferences the bound views directly. It wires this
     * fragment as the refresh and load-more listener and gives the adapter the sections list.
     */
    private void initRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not pass its scrolling on to parent
        // views.
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen rows bound, so scrolling back does not rebind them.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rcyv.setLayoutManager(linearLayoutManager);
        adapter = new HomeAdapter(activity, sections);
        rcyv.setAdapter(adapter);
        rcyv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滑动
                    scrolling = false;
                    onScrollStopped();
                } else {
                    // 开始滑动
                    scrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Subscribe
    public void onEvent(Message message) {
        Log.d(tag, "onEvent: ------------");
        if (getUserVisibleHint()) {
            if (null != message) {
                Log.d(tag, "onEvent: " + message.obj);
                if (message.arg1 == 1001) {
                    switch (message.what) {
                        case 5:
                        case 6:
                        case 7:
                            updateDownloadStatus((FileInfo) message.obj);
                            break;
                        case 16:
                            updateDownloadProgress((FileInfo) message.obj);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(String eventBusString) {
        Log.d(tag, "onEvent: ------------");
        if (visibleToUser) {
            if (TextUtils.equals(eventBusString, "DOUBLE_CLICK_REFRESH")) {
                if (rcyv != null) {
                    rcyv.scrollToPosition(0);
                    smartRefreshLayout.autoRefresh();
                }
            }
        }
    }
}
