/*
 * Shows the new-release playlist as a pull-to-refresh song list and keeps each row's download
 * state in step with EventBus messages. loadHomeData draws the "home_new" cache and asks the
 * server for the current playlist id. fetchPlaylist then loads the songs using either the returned
 * id or the last id held, which starts as "15491". showSongs fills the songs list the adapter was
 * built with, switches between the list and the retry button, caches good replies and starts
 * loadYoutubeIds. The fragment registers with the default EventBus in onActivityCreated and
 * unregisters in onDestroy; between those, onEvent matches download messages to rows by video id
 * and redraws only the row that changed.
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
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.HomePageResponse;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.adapter.SongListAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.model.PlaylistInfo2;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.mvc.utils.CacheUtils;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewReleaseFragment extends BaseInitialFragment implements View.OnClickListener, SongListAdapter.OnSongItemActionListener, OnLoadMoreListener, OnRefreshListener {
    private RecyclerView recyclerView;
    private Button retryButton;
    private SmartRefreshLayout refreshLayout;
    private View loadingView;
    private CallbackManager callbackManager;
    /**
     * Handed to the adapter in setupRecyclerView and only ever cleared and refilled, never
     * reassigned.
     */
    private List<String> youtubeIds = new ArrayList<>();
    private SongListAdapter adapter;
    /**
     * The starting id, used until getNewReleasePlaylistId succeeds; after that it holds the last
     * id the server returned.
     */
    private String playlistId = "15491";
    /**
     * Filled in place by showSongs; the download handlers and onSubItemClick index it by adapter
     * position.
     */
    private List<SongInfo> songs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.l7foresee_minimum, container, false);
        refreshLayout = rootView.findViewById(R.id.icly);
        recyclerView = rootView.findViewById(R.id.ifhh);
        retryButton = rootView.findViewById(R.id.igvp);
        loadingView = rootView.findViewById(R.id.iapr);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus will not accept the same subscriber twice, so the check lets onActivityCreated
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupRecyclerView();
        loadHomeData();
    }

    @Override
    public void onLazyLoad() {
    }

    private void setupRecyclerView() {
        retryButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // With load-more switched off, only pull-to-refresh and the retry button start a reload.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SongListAdapter(mContext, songs, this);
        adapter.setYoutubeIds(youtubeIds);
        recyclerView.setAdapter(adapter);
    }

    private void loadHomeData() {
        String cache = CacheUtils.getString("home_new", "");
        if (!TextUtils.isEmpty(cache)) {
            showSongs(cache, true);
        }

        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // The playlist request waits for this id lookup, so the two network calls always run one
        // after the other.
        ApiClient.getNewReleasePlaylistId(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String data) {
                HomePageResponse resp = JsonUtils.fromJson(data, HomePageResponse.class);
                if (resp != null && resp.getData() != null) {
                    int plid = resp.getData().getNewrelease_plid();
                    // The new id is kept for later reloads and also handed to the adapter, so the
                    // rows refer to the playlist that was actually loaded.
                    playlistId = "" + plid;
                    adapter.setPlaylistId(playlistId);
                }
                // Called even when the reply lacks data, in which case the previous playlistId is
                // used.
                fetchPlaylist();
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingView.setVisibility(View.GONE);
                // If the lookup fails, the songs are still fetched, using the default or last
                // resolved id.
                fetchPlaylist();
            }
        });
    }

    private void fetchPlaylist() {
        ApiClient.getPlaylistSongs(playlistId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String data) {
                loadingView.setVisibility(View.GONE);
                // finishLoadMore ends the refresh animation after a 1000 ms delay and
                // finishRefresh ends the load-more state, so calling both stops either indicator.
                finishLoadMore();
                finishRefresh(true);
                showSongs(data, false);
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingView.setVisibility(View.GONE);
                finishLoadMore();
                finishRefresh(true);
                // A cached list already on screen is kept on failure; the retry button replaces
                // the list only when there is nothing to show.
                if (songs.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }
                if (code == -2) {
                    Analytics.logEvent(2, msg, StringResources.getInstance().getString(677));
                }else {
                    Analytics.logEvent(4,msg,StringResources.getInstance().getString(677));
                }
            }
        });
    }

    /**
     * A reply that does not parse, or has no data, leaves songs untouched. For example, if the
     * cache showed 20 songs and the reply is unreadable, songs still holds 20, the list stays
     * visible, event 3 is logged and the cache is not rewritten.
     */
    private void showSongs(String data, boolean isCache) {
        PlaylistResponse response = JsonUtils.fromJson(data, PlaylistResponse.class);
        PlaylistInfo2 playlistInfo = response != null ? response.data : null;
        if (playlistInfo != null) {
            songs.clear();
            List<SongInfo> _songs = playlistInfo.songs_info;
            if (_songs != null) {
                songs.addAll(_songs);
            }
            adapter.setPlaylistInfo(playlistInfo);
        }
        // Reached with an empty list when the playlist has no songs, or when nothing has ever been
        // loaded and the reply did not parse.
        if (songs.size() == 0) {
            if (!isCache) {
                Analytics.logEvent(3, "",StringResources.getInstance().getString(677));
            }
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            if (!isCache) {
                Analytics.logEvent(playlistInfo != null ? 1 : 3, "",StringResources.getInstance().getString(677));
            }
            recyclerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            if (!isCache && playlistInfo != null) {
                // Only a non-empty network response that parses is cached, so an empty or
                // unreadable reply never replaces a good cached list.
                CacheUtils.putString("home_new", data);
            }
            loadYoutubeIds();
        }
    }

    /**
     * The download store is read on a background thread, and the result is applied on the main
     * thread because the adapter reads youtubeIds while drawing.
     */
    private void loadYoutubeIds() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> items = DownloadRepository.getAll();
                final List<String> ids = new ArrayList<>();
                for (DownloadItem item : items) {
                    String youtubeId = item.getYoutubeId();
                    if (!TextUtils.isEmpty(youtubeId)) {
                        // stored ids carry a 3-character suffix
                        youtubeId = youtubeId.substring(0, youtubeId.length() - 3);
                        ids.add(youtubeId);
                    }
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling the same list object is how the list given to the
                        // adapter picks up the new ids.
                        youtubeIds.clear();
                        youtubeIds.addAll(ids);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSubItemClick(View view, int position) {
        // Only the sub-view with id iabv reacts; position must match an index in songs.
        if (view.getId() == R.id.iabv) {
            SongInfo songInfo = songs.get(position);
            Song song = new Song(songInfo.song_name, songInfo.album_name, "" + songInfo.order, songInfo.artist_name, songInfo.yid);
            song.id = songInfo.id;
            showDownloadPopup(song);
        }
    }

    private void showDownloadPopup(Song song) {
        // The CallbackManager is created once and reused, so onActivityResult forwards results to
        // the same instance every popup received.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        SongMenuPopup2 popup = new SongMenuPopup2(mContext, callbackManager, song, 103, 3);
        ShareParams params = new ShareParams();
        params.isFromHome = true;
        params.youtubeId = song.youtube_id;
        popup.setParams(params);
        popup.setListener(new SongMenuPopup2.SongMenuListener() {
            @Override
            public void onDismissRequest(boolean subscribe) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onReload() {

            }
        });
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry repeats the full sequence: draw the cache, look up the id, then fetch the songs.
        if (v.getId() == R.id.igvp) {
            loadingView.setVisibility(View.VISIBLE);
            loadHomeData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(tag, "onRefresh");
        loadHomeData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(tag, "onLoadMore");
        loadHomeData();
    }

    private void finishLoadMore() {
        refreshLayout.finishRefresh(1000);
    }

    private void finishRefresh(boolean isSuccess) {
        refreshLayout.finishLoadMore();
        // Both callers pass true, so setNoMoreData is not reached from this class.
        if (!isSuccess) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Messages are dropped while getUserVisibleHint is false, and onResume redraws every row when
     * the fragment returns. Only messages with arg1 1001 are handled: what values 5, 6 and 7
     * update the status and 16 updates the progress. In each of these cases obj is cast to
     * FileInfo, so whoever posts those codes must put a FileInfo there.
     */
    @Subscribe
    public void onEvent(Message msg) {
        Log.d(tag, "onEvent: ------------");
        if (getUserVisibleHint()) {
            if (msg == null) return;
            Log.d(tag, "onEvent: " + msg.obj);
            if (msg.arg1 == 1001) {
                switch (msg.what) {
                    case 5:
                    case 6:
                    case 7:
                        updateDownloadStatus((FileInfo) msg.obj);
                        break;
                    case 16:
                        updateDownloadProgress((FileInfo) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Converts the download's youtubeId with getVideoId and compares it with each row's yid. Only
     * the first match is updated, and a row whose status is 300 is left alone. For example, if the
     * second of three songs matches and has status 2, its size and progress are copied, its status
     * is set to 2, and only index 1 is redrawn with the "tag" payload.
     */
    private void updateDownloadProgress(FileInfo mFileInfo) {
        if (mFileInfo != null && songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                SongInfo songInfo = songs.get(i);
                if (TextUtils.equals(songInfo.yid, DownloadManager2.getInstance().getVideoId(mFileInfo.youtubeId))
                        && songInfo.getDownStatus() != 300) {
                    songInfo.setDownType(3);
                    songInfo.setTotalSize(mFileInfo.totalSize);
                    songInfo.setProgress(mFileInfo.progress);
                    songInfo.setDownStatus(2);
                    // Passing a payload asks the adapter for a partial update of the row instead
                    // of a full rebind.
                    adapter.notifyItemChanged(i, "tag");
                    break;
                }
            }
        }
    }

    /**
     * Uses the same id matching as updateDownloadProgress, but copies whatever status the FileInfo
     * carries, including on rows with status 300.
     */
    private void updateDownloadStatus(FileInfo mFileInfo) {
        if (mFileInfo != null && songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                SongInfo songInfo = songs.get(i);
                if (TextUtils.equals(songInfo.yid, DownloadManager2.getInstance().getVideoId(mFileInfo.youtubeId))) {
                    songInfo.setDownType(3);
                    songInfo.setDownStatus(mFileInfo.status);
                    adapter.notifyItemChanged(i, "tag");
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onActivityCreated, so the bus no
        // longer delivers to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume that happens before onActivityCreated has created the
        // adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void reportStatistics() {
        // Logs event 13 with empty text arguments and a false flag; any caller decides when this
        // is sent.
        Analytics.logEvent(13,"","",false,"");
    }
}
