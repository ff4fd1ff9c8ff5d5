/*
 * Shows a playlist of SongInfo tracks behind a pull-to-refresh layout, fetched in two requests:
 * fetchTopTracks yields a playlist id, and fetchTracks loads that playlist's tracks.
 * requestTopTracks first renders the JSON saved under "home_topTracks", so a list can appear
 * before the network answers; renderTracks refills the shared tracks list from each reply and
 * saves good network replies. The ids of locally stored songs, read on a background thread, are
 * handed to the adapter. EventBus Message events update the download status or progress of
 * matching rows. onActivityCreated must register with EventBus, build the adapter and then request
 * data, and onDestroy unregisters.
 */
package com.music.yizuu.mvc.fragment;

import android.content.Intent;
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

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.PrefUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.cloudsync.LocalSongDao;
import com.music.yizuu.data.bean.HomePageResponse;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.adapter.SongListAdapter;
import com.music.yizuu.mvc.model.ApiResponse2;
import com.music.yizuu.mvc.model.PlaylistDetailData;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.ui.popwindow.SharePopup;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.NetworkHelper;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the row-action listener, the retry click listener and the refresh and load-more
 * listener.
 */
public class TopTracksFragment extends BaseInitialFragment implements SongListAdapter.OnSongItemActionListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button retryButton;
    private View loadingView;
    /**
     * Set from the top-tracks reply, then given to the adapter and used for the track request.
     */
    private String playlistId;
    private SongListAdapter adapter;
    /**
     * Created on the first share and fed activity results in onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Replaced with a new list by refreshDownloadedIds rather than edited, so each new list is
     * passed to the adapter again.
     */
    private List<String> downloadedIds = new ArrayList<>();
    private List<SongInfo> tracks = new ArrayList<>();

    @Override
    protected void initData() {
    }

    @Override
    public void refreshData() {
    }

    /**
     * Matches rows by comparing yid with the video id DownloadManager2 derives from the event's
     * youtubeId. Only the first match is updated, with payload "tag" so just that row rebinds; a
     * null event or an empty list does nothing.
     */
    private void updateDownloadStatus(FileInfo fileInfo) {
        if (fileInfo != null && tracks.size() > 0) {
            for (int i = 0; i < tracks.size(); i++) {
                SongInfo songInfo = tracks.get(i);
                if (TextUtils.equals(songInfo.yid, DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId))) {
                    songInfo.setDownType(3);
                    songInfo.setDownStatus(fileInfo.status);
                    adapter.notifyItemChanged(i, "tag");
                    return;
                }
            }
        }
    }

    /**
     * Same matching as updateDownloadStatus, except a row whose status is 300 is skipped and the
     * search continues. For example, if two rows share a yid and the first has status 300, the
     * second row gets the progress and status 2.
     */
    private void updateDownloadProgress(FileInfo fileInfo) {
        if (fileInfo != null && tracks.size() > 0) {
            for (int i = 0; i < tracks.size(); i++) {
                SongInfo songInfo = tracks.get(i);
                if (TextUtils.equals(songInfo.yid, DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId))) {
                    if (songInfo.getDownStatus() == 300) {
                        continue;
                    }
                    songInfo.setDownType(3);
                    songInfo.setTotalSize(fileInfo.totalSize);
                    songInfo.setProgress(fileInfo.progress);
                    songInfo.setDownStatus(2);
                    adapter.notifyItemChanged(i, "tag");
                    return;
                }
            }
        }
    }


    /**
     * An unparseable reply or a null data field leaves tracks as they were, so a cached list
     * survives a bad reply. A data object whose songs_info is null empties the list.
     */
    private void renderTracks(String json, boolean isFromCache) {
        ApiResponse2 response = JsonUtils.fromJson(json, ApiResponse2.class);
        PlaylistDetailData data = response != null ? response.data : null;
        if (data != null) {
            tracks.clear();
            if (data.songs_info != null) {
                tracks.addAll(data.songs_info);
            }
            adapter.setPlaylistInfo(data);
        }

        boolean isNetworkConnect = NetworkHelper.isNetworkConnected(ResourceUtil.getContext());

        // Stats are reported only for network replies, never for the cached render.
        if (tracks.size() == 0) {
            if (!isFromCache) StatsReporter2.reportResult(3, "", StringResources.getInstance().getString(455), isNetworkConnect ? 1 : 2);
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            // Reports 1 when the reply parsed and 3 when it did not but earlier tracks are still
            // shown. For example, a cached list followed by an unreadable network reply reports 3
            // while the rows stay visible.
            if (!isFromCache) StatsReporter2.reportResult(data != null ? 1 : 3, "", StringResources.getInstance().getString(455), isNetworkConnect ? 1 : 2);
            recyclerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // Runs only when there are rows for the downloaded marks to apply to.
            refreshDownloadedIds();
            // Only a non-empty network response that parses is saved, so an empty or unreadable
            // reply never overwrites a good saved list.
            if (!isFromCache && data != null) PrefUtils.putString("home_topTracks", json);
        }
    }

    /**
     * With hasMoreData true it returns right after finishRefresh(), so setNoMoreData(true) is not
     * reached; every caller here passes true.
     */
    private void closeRefresh(boolean hasMoreData) {
        refreshLayout.finishRefresh();
        if (hasMoreData) return;
        refreshLayout.setNoMoreData(true);
    }

    private void stopRefreshAndLoading() {
        // The argument is a delay in milliseconds before the refresh header closes.
        refreshLayout.finishRefresh(1000);
    }

    /**
     * Reads every stored song off the main thread and drops the last three characters of each
     * non-empty youtubeId, for example "abcdefXYZ" becomes "abcdef". Each stored id must have at
     * least three characters, or substring throws.
     */
    private void refreshDownloadedIds() {
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                List<LocalSong> list = LocalSongDao.getAllSongs();
                final List<String> ids = new ArrayList<>();
                for (LocalSong item : list) {
                    String youtubeId = item.getYoutubeId();
                    if (!TextUtils.isEmpty(youtubeId)) {
                        String id = youtubeId.substring(0, youtubeId.length() - 3);
                        ids.add(id);
                    }
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swapped on the main thread so the field and the adapter's ids change
                        // together before the full rebind.
                        downloadedIds = ids;
                        // set downloadedIds to adapter ...
                        adapter.setYoutubeIds(downloadedIds);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Both outcomes hide the loading view and end the refresh. A failure keeps any rows already
     * shown and shows retry only when the list is empty; code -2 is reported as 2 and any other
     * code as 4.
     */
    private void loadTrackList(String playlistId) {
        ApiClient.fetchTracks(playlistId, new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {
                loadingView.setVisibility(View.GONE);
                stopRefreshAndLoading();
                closeRefresh(true);
                renderTracks(data, false);
            }

            @Override
            public void onFailure(int code, String error) {
                loadingView.setVisibility(View.GONE);
                stopRefreshAndLoading();
                closeRefresh(true);
                if (tracks.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }

                boolean isNetworkConnect = NetworkHelper.isNetworkConnected(ResourceUtil.getContext());

                if (code == -2) {
                    StatsReporter2.reportResult(2, error, StringResources.getInstance().getString(455), isNetworkConnect ? 1 : 2);
                } else {
                    StatsReporter2.reportResult(4, error, StringResources.getInstance().getString(455), isNetworkConnect ? 1 : 2);
                }
            }
        });
    }

    private void requestTopTracks() {
        // An empty string means nothing is cached, and the cached render is skipped.
        String cached = PrefUtils.getString("home_topTracks", "");
        if (!TextUtils.isEmpty(cached)) {
            renderTracks(cached, true);
        }

        // Hidden before the request; the callbacks show it again only if the list is still empty.
        retryButton.setVisibility(View.GONE);
        ApiClient.fetchTopTracks(new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {
                loadingView.setVisibility(View.GONE);

                HomePageResponse homePageResponse = JsonUtils.fromJson(data,
                        HomePageResponse.class);
                if (homePageResponse != null && homePageResponse.getData() != null) {
                    // The concatenation turns the returned playlist id into the String the adapter
                    // and fetchTracks take.
                    playlistId = homePageResponse.getData().getToptrack_plid() + "";
                    adapter.setPlaylistId(playlistId);
                    // The refresh is not ended on this path; loadTrackList's callbacks end it.
                    loadTrackList(playlistId);
                } else {
                    // A reply without data is treated like an empty result: the refresh ends,
                    // retry shows if no rows exist, and the result is reported as 3.
                    stopRefreshAndLoading();
                    closeRefresh(true);
                    if (tracks.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                    }

                    boolean isNetworkConnect = NetworkHelper.isNetworkConnected(ResourceUtil.getContext());

                    StatsReporter2.reportResult(3, "", StringResources.getInstance().getString(455), isNetworkConnect ? 1 : 2);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                loadingView.setVisibility(View.GONE);

                stopRefreshAndLoading();
                closeRefresh(true);

                if (tracks.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }

                boolean isNetworkConnect = NetworkHelper.isNetworkConnected(ResourceUtil.getContext());

                if (code == -2) {
                    StatsReporter2.reportResult(2, error, StringResources.getInstance().getString(455), isNetworkConnect ? 1 : 2);
                } else {
                    StatsReporter2.reportResult(4, error, StringResources.getInstance().getString(455), isNetworkConnect ? 1 : 2);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.b12headers_newest,
                container, false);

        refreshLayout = rootView.findViewById(R.id.dEtY);
        recyclerView = rootView.findViewById(R.id.djXZ);
        retryButton = rootView.findViewById(R.id.dFHo);
        loadingView = rootView.findViewById(R.id.dErR);
        return rootView;
    }

    private void initRecycler() {
        retryButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        // Load-more is disabled while the rows do not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new SongListAdapter(context, tracks, this);
        // Hands the adapter the initial empty id list; refreshDownloadedIds later supplies the
        // real one.
        adapter.setYoutubeIds(downloadedIds);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the Facebook CallbackManager once and reuses it for later popups. The popup is marked
     * as opened from home with the song's youtube id. The download callback dismisses the popup
     * whatever its success value, and the other callbacks do nothing.
     */
    private void showSharePopup(Song song) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        SharePopup popup = new SharePopup(activity, callbackManager, song, 103, 3);
        ShareParams shareParams = new ShareParams();
        shareParams.isFromHome = true;
        shareParams.youtubeId = song.youtube_id;
        popup.setShareParams(shareParams);
        popup.setShareListener(new SharePopup.OnShareListener() {
            @Override
            public void onShare() {
            }

            @Override
            public void onDownload(boolean success) {
                if (popup.isShowing()) popup.dismiss();
            }

            @Override
            public void onAddToPlaylist() {
            }

            @Override
            public void onDelete() {

            }
        });
        if (!popup.isShowing()) popup.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so a repeated onActivityCreated
        // on the same instance is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRecycler();
        // Runs after initRecycler, because the cached render in requestTopTracks already uses the
        // adapter.
        requestTopTracks();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.info(tag, "onRefresh");
        requestTopTracks();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.info(tag, "onLoadMore");
        requestTopTracks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Lets share results return through the Facebook SDK callbacks registered by the
            // popup.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dFHo) {
            // Shows the loading view again, which the request callbacks hide.
            loadingView.setVisibility(View.VISIBLE);
            requestTopTracks();
        }
    }

    @Override
    public void onSubItemClick(View view, int position) {
        if (view.getId() == R.id.iabv) {
            SongInfo songInfo = tracks.get(position);
            Song song = new Song(songInfo.song_name, songInfo.album_name,
                    songInfo.order + "", songInfo.artist_name, songInfo.yid);
            song.id = songInfo.id;
            showSharePopup(song);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until initRecycler has run.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onActivityCreated so the fragment stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Message message) {
        Log.d(tag, "onEvent: ------------");
        if (getUserVisibleHint() && message != null) {
            Log.d(tag, "onEvent: " + message.obj);
            if (message.arg1 == 1001) {
                switch (message.what) {
                    case 5:
                        updateDownloadStatus((FileInfo) message.obj);
                        break;
                    case 6:
                        updateDownloadStatus((FileInfo) message.obj);
                        break;
                    case 7:
                        updateDownloadStatus((FileInfo) message.obj);
                        break;
                    case 16:
                        updateDownloadProgress((FileInfo) message.obj);
                        break;
                }
            }
        }
    }

    public void showSupportPage() {
        // Only sends stats event 7; nothing is opened on screen here.
        StatsReporter2.reportEvent(7, "", "", false, "");
    }
}
