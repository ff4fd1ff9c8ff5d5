/*
 * Shows the user's recently played songs, and when there are none, falls back to a remote
 * top-track playlist. When the activity is created it reads a source type and parameter from the
 * host activity's intent, builds the list, registers a broadcast receiver and then loads. It reads
 * the locally stored recent list first, and only if that is empty makes a two-step network fetch:
 * top-track info, then the playlist that info names. Pull-to-refresh, the retry button and the
 * broadcast all reload through refreshData.
 */
package com.music.yizuu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.HomePageResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.mvc.model.PlaylistInfo2;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.activity.RadioCountryActivity;
import com.music.yizuu.ui.activity.ListActivity;
import com.music.yizuu.ui.adapter.SongListAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecentSongsFragment extends BaseInitialFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Set to 1 when the local recent list had songs and to 2 when the top-track fallback was
     * started. It is static, so every instance shares it.
     */
    public static int listState;
    Unbinder unbinder;
    private SongListAdapter adapter;
    /**
     * Backing list given to the adapter. It is cleared at the start of each local load and filled
     * either from local history or from the fetched playlist.
     */
    private List<Song> songs = new ArrayList<>();
    private List<SongInfo> remoteSongs = new ArrayList<>();
    private int sourceType;
    private String extraParam;
    private CountryReceiver receiver;
    /**
     * Stays 0 when the source type is not 1 to 4, because the mapping in onActivityCreated then
     * assigns nothing.
     */
    private int chartType;
    @BindView(com.music.yizuu.R.id.icly)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(com.music.yizuu.R.id.ifhh)
    RecyclerView rcyv;
    @BindView(com.music.yizuu.R.id.iapr)
    View ly_progress;
    @BindView(com.music.yizuu.R.id.igvp)
    Button btnRetry;
    @BindView(com.music.yizuu.R.id.iljw)
    TextView tv_title;

    public static RecentSongsFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("param", info);

        RecentSongsFragment fragment = new RecentSongsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static RecentSongsFragment create() {
        return new RecentSongsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.music.yizuu.R.layout.g14comers_long, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses ListActivity's extra keys; a missing source type reads as 0 and a missing param as
        // null.
        sourceType = getActivity().getIntent().getIntExtra(ListActivity.EXTRA_SOURCE_TYPE, 0);
        extraParam = getActivity().getIntent().getStringExtra(ListActivity.EXTRA_PARAM);

        // Map the list source type to the chart type used for reporting
        if (sourceType == 1) {
            // For example, source type 3 yields chart type 1, which the adapter receives and
            // onDestroy reports.
            chartType = 5;
        } else if (sourceType == 2) {
            chartType = 4;
        } else if (sourceType == 3) {
            chartType = 1;
        } else if (sourceType == 4) {
            chartType = 2;
        }
        // setupViews must run before refreshData, because loading writes to the adapter that
        // setupViews creates.
        setupViews();
        refreshData();
    }

    @Override
    public void updateTitle() {
        tv_title.setText(StringResources.getInstance().getString(101));
    }

    private void setupViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views cached instead of rebinding them, and gives this
        // list its own recycled-view pool rather than a shared one.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcyv.setLayoutManager(layoutManager);

        adapter = new SongListAdapter(mContext);

        adapter.setSourceType(sourceType);
        adapter.setParam(extraParam);
        adapter.setChartType(chartType);
        rcyv.setAdapter(adapter);

        receiver = new CountryReceiver();
        IntentFilter filter = new IntentFilter(RadioCountryActivity.ACTIVITY_NAME);
        // Registered on the activity, so any broadcast whose action is
        // RadioCountryActivity.ACTIVITY_NAME reloads the list; onDestroy unregisters it.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        // Reports the chart type when the fragment is destroyed, after the receiver has been
        // removed.
        Analytics.logEvent(chartType, 1, "", "", "");
    }

    public void refreshData() {
        // Resets the screen to loading, with the list shown and retry hidden, before each load.
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        rcyv.setVisibility(View.VISIBLE);
        loadRecentPlayList();
    }

    private void loadRecentPlayList() {
        songs.clear();
        // The loaded list is also stored in the shared DataSource.recentPlayList, so other code
        // reading that field sees this latest load.
        DataSource.recentPlayList = FavoritePlaylistLoader.loadRecentPlayList();
        List<Song> playlistSongs;
        if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
            // Copies the stored songs into a new ArrayList, so the reorder and the appends below
            // work on this fragment's own list rather than DataSource's.
            playlistSongs = new ArrayList<>(DataSource.recentPlayList.songs);
        } else {

            playlistSongs = new ArrayList<>();
        }
        // Lists of three or more songs go through FileUtils.reorder, and its result replaces the
        // field. With 1 or 2 songs they are appended in their stored order.
        if (playlistSongs.size() > 2) {
            this.songs = FileUtils.reorder(playlistSongs);
        } else {
            this.songs.addAll(playlistSongs);
        }
        if (this.songs != null && this.songs.size() > 0) {
            tv_title.setText(StringResources.getInstance().getString(101));
            adapter.setSongs(this.songs);
            adapter.notifyDataSetChanged();
            ly_progress.setVisibility(View.GONE);
            listState = 1;
        } else {
            // No recent songs: fall back to the top track playlist
            fetchTopTrackPlaylist();
            // The fallback sets listState to 2 right after starting the request, before any result
            // arrives.
            listState = 2;
        }
    }

    private void fetchTopTrackPlaylist() {
        tv_title.setText(StringResources.getInstance().getString(455));
        ApiClient.requestTopTrackInfo(new ResponseCallback() {

            @Override
            public void onSuccess(int ident, String response) {
                HomePageResponse config = JsonUtils.fromJson(response, HomePageResponse.class);
                if (config == null || config.getData() == null) {
                    // Top-track info that parses to nothing counts as a failure. The spinner and
                    // refresh indicators stop, and the error is logged with code 3 under the
                    // fallback title.
                    ly_progress.setVisibility(View.GONE);
                    finishRefresh();
                    finishLoadMore(true);
                    if (remoteSongs.size() == 0) {
                        rcyv.setVisibility(View.GONE);
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                    Analytics.logError(3, "", StringResources.getInstance().getString(455));
                } else {
                    // Concatenating with an empty string turns the top-track playlist id into the
                    // String that requestPlaylist takes.
                    String playlistId = "" + config.getData().getToptrack_plid();
                    loadPlaylistSongs(playlistId);
                }
            }

            @Override
            public void onFailed(int ident, String errMsg) {
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                if (remoteSongs.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
                // A failure with ident -2 is logged with error code 2; any other failure is logged
                // with code 4.
                if (ident == -2) {
                    Analytics.logError(2, errMsg, StringResources.getInstance().getString(455));
                } else {
                    Analytics.logError(4, errMsg, StringResources.getInstance().getString(455));
                }
            }
        });
    }

    private void loadPlaylistSongs(String playlistId) {
        ApiClient.requestPlaylist(playlistId, new ResponseCallback() {
            @Override
            public void onSuccess(int ident, String response) {
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                // The spinner and refresh indicators stop before parsing, so a response that fails
                // to parse leaves the current list as it is.
                bindSongs(response, false);
            }

            @Override
            public void onFailed(int ident, String errMsg) {
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                if (remoteSongs.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
                if (ident == -2) {
                    Analytics.logError(2, errMsg, StringResources.getInstance().getString(455));
                } else {
                    Analytics.logError(4, errMsg, StringResources.getInstance().getString(455));
                }
            }
        });
    }

    /**
     * Turns each song in the parsed playlist into a Song built from its name, artist and id, with
     * two constructor fields left empty, and appends it to songs. This runs only after the local
     * list came back empty, so a playlist of 20 entries leaves songs with 20 items.
     */
    private void bindSongs(String response, boolean hasMore) {
        PlaylistResponse playListResponse = JsonUtils.fromJson(response, PlaylistResponse.class);
        // A body that does not parse, or has no data, returns without changing the list or showing
        // retry.
        if (playListResponse == null || playListResponse.data == null) {
            return;
        }
        PlaylistInfo2 info = playListResponse.data;
        for (int i = 0; i < info.songs_info.size(); i++) {
            SongInfo data = info.songs_info.get(i);
            Song song = new Song(data.song_name, "", "", data.artist_name, data.yid);
            songs.add(song);
        }
        adapter.setSongs(songs);
        adapter.notifyDataSetChanged();
        ly_progress.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    private void finishRefresh() {
        // The null check covers callbacks that arrive after unbind has cleared the view fields.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Marks the footer as having no more data only when hasMore is false.
     */
    private void finishLoadMore(boolean hasMore) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!hasMore) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    @OnClick(com.music.yizuu.R.id.igvp)
    public void retryClick() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRefresh();
    }

    private void resumeRefresh() {
    }

    public void reset() {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No paging happens here: a load-more gesture is closed at once, and true keeps further
        // attempts allowed.
        finishLoadMore(true);
    }

    public class CountryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast triggers a full reload through the same path as
            // pull-to-refresh.
            refreshData();
        }
    }
}
