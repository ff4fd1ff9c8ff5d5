/*
 * Shows one server playlist as a pull-to-refresh song list, drawing a cached copy first and then
 * replacing it with the network result. onActivityCreated wires the views and calls
 * loadCountryData, which renders the "home_country" cache if present, shows the loading view and
 * calls fetchCountryPlaylist. Both the cache path and the network path end in showSongs, which
 * refills the songs list the adapter was built with and switches between the list and the retry
 * button. Whenever the list is non-empty, showSongs also starts loadYoutubeIds, which rebuilds
 * youtubeIds from the download store off the main thread and then redraws the adapter. Tapping a
 * row's sub-item opens a song menu popup, and activity results are passed on to the Facebook
 * CallbackManager that the popup was given.
 */
package com.music.yizuu.mvc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.music.yizuu.data.bean.Song;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are set in onCreateView and used from onActivityCreated onward, so none of the
 * loading methods may run before the view exists.
 */
public class CountryFragment extends BaseInitialFragment implements View.OnClickListener, SongListAdapter.OnSongItemActionListener, OnLoadMoreListener, OnRefreshListener {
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
    private String playlistId = "4210";
    /**
     * Filled in place by showSongs and indexed by adapter position in onSubItemClick; its size
     * decides whether the list or the retry button is visible.
     */
    private List<SongInfo> songs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks up views here; listeners, the adapter and the first load wait for
        // onActivityCreated.
        View rootView = inflater.inflate(R.layout.g0paths_rigged, container, false);
        refreshLayout = rootView.findViewById(R.id.icly);
        recyclerView = rootView.findViewById(R.id.ifhh);
        retryButton = rootView.findViewById(R.id.igvp);
        loadingView = rootView.findViewById(R.id.iapr);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        loadCountryData();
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

    /**
     * The cache is drawn first so the list is not blank while the request runs, and the request is
     * still sent every time.
     */
    private void loadCountryData() {
        String cache = CacheUtils.getString("home_country", "");
        if (!TextUtils.isEmpty(cache)) {
            // isCache=true means no analytics event and no rewrite of the cache from its own
            // contents.
            showSongs(cache, true);
        }

        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        fetchCountryPlaylist();
    }

    private void fetchCountryPlaylist() {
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
                // A failure code of -2 is logged under a different event number from every other
                // failure code.
                if (code == -2) {
                    Analytics.logEvent(2, msg, "Country");
                }else {
                    Analytics.logEvent(4,msg,"Country");
                }
            }
        });
    }

    /**
     * A reply that does not parse, or has no data, leaves songs untouched. For example, if the
     * cache showed 20 songs and the network reply is unreadable, playlistInfo is null, songs still
     * holds 20, and the else branch keeps the list visible, logs event 3 and skips the cache
     * write.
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
                Analytics.logEvent(3, "","Country");
            }
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            if (!isCache) {
                Analytics.logEvent(playlistInfo != null ? 1 : 3, "","Country");
            }
            recyclerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // Only a non-empty network response that parses is cached, so an empty or unreadable
            // reply never replaces a good cached list.
            if (!isCache && playlistInfo != null) {
                CacheUtils.putString("home_country", data);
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
                        // Clearing and refilling the same list object, rather than assigning a new
                        // one, is how the list given to the adapter in setupRecyclerView picks up
                        // the new ids.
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

    /**
     * Only the sub-view with id iabv reacts; position indexes songs directly, so it must match the
     * list the adapter is showing.
     */
    @Override
    public void onSubItemClick(View view, int position) {
        if (view.getId() == R.id.iabv) {
            SongInfo songInfo = songs.get(position);
            // order is turned into a string by concatenation.
            Song song = new Song(songInfo.song_name, songInfo.album_name, "" + songInfo.order, songInfo.artist_name, songInfo.yid);
            song.id = songInfo.id;
            showDownloadPopup(song);
        }
    }

    /**
     * The CallbackManager is created once and reused, so onActivityResult always forwards results
     * to the same instance the popups were given.
     */
    private void showDownloadPopup(Song song) {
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
                // Guards against dismissing a popup that is already closed.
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
        // Retry runs the same cache-then-network path as the first load.
        if (v.getId() == R.id.igvp) {
            loadingView.setVisibility(View.VISIBLE);
            loadCountryData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(tag, "onRefresh");
        loadCountryData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(tag, "onLoadMore");
        loadCountryData();
    }

    private void finishLoadMore() {
        refreshLayout.finishRefresh(1000);
    }

    /**
     * Both callers pass true, so setNoMoreData is not reached from this class.
     */
    private void finishRefresh(boolean isSuccess) {
        refreshLayout.finishLoadMore();
        if (!isSuccess) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Left empty; loading starts from onActivityCreated instead.
     */
    @Override
    public void onLazyLoad() {
    }
}
