/*
 * Shows one server playlist as the trending list, drawing first on a cached reply and then on a
 * network request that can replace it. loadTrending applies any cached JSON, then requests the
 * playlist; on both success and failure it stops the loading indicator and the refresh animation.
 * applyResponse parses a reply into the shared songs list, switches between the list and a retry
 * button, reports the outcome to analytics and caches good fresh replies. Pull-to-refresh, the
 * retry button and load-more all rerun loadTrending, and tapping a row's menu view opens a song
 * popup whose results arrive through onActivityResult.
 */
package com.music.yizuu.mvc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.adapter.SongListAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.model.PlaylistInfo2;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.utils.CacheUtils;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Trending Playlist Fragment
 * 流行热榜
 * Handles loading the trending playlist and displaying songs.
 */
public class TrendingFragment extends BaseInitialFragment implements View.OnClickListener,
        SongListAdapter.OnSongItemActionListener,
        OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Button retryButton;
    private SongListAdapter adapter;

    private LinearLayout loadingView;

    private List<SongInfo> songs = new ArrayList<>();

    /**
     * Id of the playlist requested from the server.
     */
    private String trendingPlaylistId = "588897";

    /**
     * Created on the first popup and then kept, so onActivityResult can pass results to it.
     */
    private CallbackManager callbackManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.j2sensitive_overcoats, container, false);
        refreshLayout = view.findViewById(R.id.icly);
        recyclerView = view.findViewById(R.id.ifhh);
        retryButton = view.findViewById(R.id.igvp);
        loadingView = view.findViewById(R.id.iapr);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        loadTrending();
    }

    private void setupViews() {
        retryButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is switched off here, so the layout's load-more gesture is disabled.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given songs, which applyResponse refills in place instead of replacing.
        adapter = new SongListAdapter(mContext, songs, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadTrending() {
        // Load from cache first
        String cachedPlaylist = CacheUtils.getString("home_trending", "");
        // An empty or missing cache skips straight to the request; cached data is applied with
        // cacheData true, so it is neither reported nor written back.
        if (!TextUtils.isEmpty(cachedPlaylist)) {
            applyResponse(cachedPlaylist, true);
        }
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // The request runs even when the cache already filled the list, so a fresh reply replaces
        // the cached songs.
        ApiClient.getPlaylist(trendingPlaylistId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                loadingView.setVisibility(View.GONE);
                finishRefresh();
                finishLoading(true);
                applyResponse(response, false);
            }

            @Override
            public void onFailed(int code, String response) {
                loadingView.setVisibility(View.GONE);
                finishRefresh();
                finishLoading(true);
                // Songs already on screen, such as cached ones, stay visible on failure; the retry
                // button replaces the list only when it is empty.
                if (songs.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }
                // A failure code of -2 is reported as event 2, and every other failure as event 4.
                if (code == -2) {
                    Analytics.track(2, response, StringResources.getInstance().getString(365));
                } else {
                    Analytics.track(4, response, StringResources.getInstance().getString(365));
                }
            }
        });
    }

    /**
     * When the JSON does not parse or has no data, songs keeps its earlier contents, so an
     * unreadable network reply after a cached one leaves the cached list on screen.
     */
    private void applyResponse(String json, boolean cacheData) {
        PlaylistResponse res = JsonUtils.fromJson(json, PlaylistResponse.class);
        PlaylistInfo2 playlistInfo = res != null ? res.data : null;
        if (playlistInfo != null) {
            songs.clear();
            if (playlistInfo.songs_info != null) {
                songs.addAll(playlistInfo.songs_info);
            }
            adapter.setPlaylistInfo(playlistInfo);
        }
        if (songs.size() == 0) {
            if (!cacheData) {
                Analytics.track(3, "", StringResources.getInstance().getString(365));
            }
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            if (!cacheData) {
                // This branch sees a null playlistInfo only when earlier songs remain, and that
                // case is reported as 3, the same as an empty reply.
                Analytics.track(playlistInfo != null ? 1 : 3, "", StringResources.getInstance().getString(365));
            }
            recyclerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // Only fresh, non-empty replies that parse are cached, so an empty or unreadable reply
            // never replaces a good copy.
            if (!cacheData && playlistInfo != null) {
                CacheUtils.putString("home_trending", json);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Results are forwarded only after a popup has created the manager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onSubItemClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.iabv) {
            SongInfo songInfo = songs.get(position);
            // Copies the song fields into a Song, turning order into text, and copies the id
            // separately because the constructor does not take it.
            Song mSong = new Song(songInfo.song_name, songInfo.album_name, songInfo.order + "", songInfo.artist_name, songInfo.yid);
            mSong.id = songInfo.id;
            showPopup(mSong);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.igvp) {
            loadTrending();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(tag, "onRefresh");
        loadTrending();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(tag, "onLoadMore");
        loadTrending();
    }

    private void finishRefresh() {
        // SmartRefreshLayout ends the refresh animation after a 1000 ms delay.
        refreshLayout.finishRefresh(1000);
    }

    /**
     * With true, which every call here passes, only the load-more animation stops; false would
     * also mark that no more data exists.
     */
    private void finishLoading(boolean resetNoMore) {
        refreshLayout.finishLoadMore();
        if (!resetNoMore) {
            refreshLayout.setNoMoreData(true);
        }
    }

    private void showPopup(Song mSong) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        SongMenuPopup2 popup = new SongMenuPopup2(mContext, callbackManager, mSong, 103, 3);
        ShareParams options = new ShareParams();
        options.isFromHome = true;
        options.youtubeId = mSong.youtube_id;
        popup.setParams(options);
        popup.setListener(new SongMenuPopup2.SongMenuListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onReload() {
            }

            // Closes the popup only if it is still showing; the other two callbacks do nothing.
            @Override
            public void onDismissRequest(boolean selectAll) {
                if (popup.isShowing())
                    popup.dismiss();
            }
        });
        // Shows the new popup only when it is not already showing.
        if (!popup.isShowing())
            popup.show();
    }
}
