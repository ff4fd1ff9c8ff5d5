/*
 * Shows recommended playlists a page at a time, with pull-to-refresh, load-more and a retry
 * button. Page 1 first shows the response cached under "home_artists", then asks the server.
 * canLoad and requestPage let only one request run at a time. A successful page 1 replaces the
 * list and the cache, and later pages append to it. Failed or empty answers roll the page back and
 * show retry only when no playlists are shown.
 */
package com.music.yizuu.mvc.fragment;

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

import com.music.yizuu.R;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.PrefUtils;
import com.music.yizuu.ui.adapter.TagPlaylistAdapter;
import com.music.yizuu.mvc.model.PlaylistItem;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsFragment extends BaseInitialFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private TagPlaylistAdapter adapter;
    private Button retryButton;
    private SmartRefreshLayout refreshLayout;
    private View loadingView;

    private List<PlaylistItem> playlists = new ArrayList<>();
    private int page = 1;
    private int pageSize = 20;

    /**
     * False while a request is in flight; both callbacks set it back to true.
     */
    private boolean canLoad = true;

    /** Page of the request that is pending or was last sent. */
    private int requestPage = 1;

    /**
     * Replaces the list with the cached playlists. A missing response or data object throws, and
     * the catch treats it like an empty list; an empty list only shows retry when nothing is shown
     * yet.
     */
    private void showCachedPlaylists(String json) {
        List<PlaylistItem> list = new ArrayList<>();
        try {
            PlaylistResponse response = JsonUtils.fromJson(json, PlaylistResponse.class);
            List<PlaylistItem> plist = response.data.recommend_playlist;
            if (plist != null && plist.size() != 0) {
                list.addAll(plist);
            }
        } catch (Exception e) {
            list.clear();
        }

        if (list.size() == 0) {
            if (playlists.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        playlists.clear();
        playlists.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clamped at 1, so a failed first page stays at 1.
     */
    private void rollbackPage() {
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * finishRefresh(true) only ends the refresh animation; false would also block further
     * load-more.
     */
    private void finishRefresh(boolean success) {
        refreshLayout.finishRefresh();
        if (!success) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Ends the refresh animation after a 1000 ms delay.
     */
    private void finishRefreshWithDelay() {
        refreshLayout.finishRefresh(1000);
    }

    private void initViews() {
        retryButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TagPlaylistAdapter(activity, playlists);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Synchronized, and canLoad rejects a call while a request is still pending. A rejected call
     * restores page to the pending request's page. For example, with page 2 in flight, a refresh
     * sets page to 1, gets reset to 2 and returns, so the answer is still treated as page 2.
     */
    private synchronized void loadPlaylists() {
        String json = PrefUtils.getString(
                "home_artists", "");
        // The cache is shown before the canLoad check, so even a rejected refresh redraws from it.
        if (page == 1 && !TextUtils.isEmpty(json)) {
            showCachedPlaylists(json);
        }

        if (!canLoad) {
            page = requestPage;
            return;
        }
        canLoad = false;
        requestPage = page;

        retryButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.getPlaylists(page, pageSize, new ResultCallback() {
            @Override
            public void onFailure(int code, String error) {
                rollbackPage();
                canLoad = true;
                loadingView.setVisibility(View.GONE);
                finishRefreshWithDelay();
                finishRefresh(true);
                if (playlists.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }

                // Code -2 is reported as result 2 and any other failure as result 4.
                if (code == -2) {
                    StatsReporter2.reportPlaylistResult(2, error, StringResources.getInstance().getString(491));
                } else {
                    StatsReporter2.reportPlaylistResult(4, error, StringResources.getInstance().getString(491));
                }
            }

            @Override
            public void onSuccess(int code, String json) {
                // Request slot freed before parsing, so a new load can start straight away.
                canLoad = true;
                loadingView.setVisibility(View.GONE);
                finishRefreshWithDelay();
                finishRefresh(true);
                onPlaylistsLoaded(json);
            }
        });
    }

    /**
     * Parse errors and empty lists both roll the page back and report result 3. A non-empty page
     * reports result 1, and page 1 replaces the list and saves the raw JSON as the cache. For
     * example, a page-2 answer with 20 items grows a 20-item list to 40.
     */
    private void onPlaylistsLoaded(String json) {
        List<PlaylistItem> list = new ArrayList<>();
        try {
            PlaylistResponse response = JsonUtils.fromJson(json, PlaylistResponse.class);
            List<PlaylistItem> plist = response.data.recommend_playlist;
            if (plist == null || plist.size() == 0) {
                rollbackPage();
            } else {
                list.addAll(plist);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rollbackPage();
            list.clear();
        }

        if (list.size() == 0) {
            if (playlists.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }
            StatsReporter2.reportPlaylistResult(3, "", StringResources.getInstance().getString(491));
            return;
        }

        StatsReporter2.reportPlaylistResult(1, "", StringResources.getInstance().getString(491));
        recyclerView.setVisibility(View.VISIBLE);
        if (page == 1) {
            playlists.clear();
            // Only page 1 is cached, so the cache always holds a first page.
            PrefUtils.putString(
                    "home_artists", json);
        }
        playlists.addAll(list);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.info(tag, "onRefresh");
        // Reset so a successful answer replaces the list rather than appending to it.
        page = 1;
        loadPlaylists();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.info(tag, "onLoadMore");
        // Moved before the request; loadPlaylists restores it if the call is rejected, and the
        // callbacks roll it back on failure or on an empty page.
        page++;
        loadPlaylists();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.g20feller_grumpily, container, false);
        refreshLayout = v.findViewById(R.id.dEtY);
        recyclerView = v.findViewById(R.id.djXZ);
        retryButton = v.findViewById(R.id.dFHo);
        loadingView = v.findViewById(R.id.dErR);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // initViews must run first, because loading uses the adapter and the listeners it sets up.
        loadPlaylists();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dFHo) {
            LogUtils.info(tag, "retryClick");
            // Retry restarts from page 1 and is subject to the same single-request gate as the
            // other loads.
            page = 1;
            loadingView.setVisibility(View.VISIBLE);
            loadPlaylists();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void refreshData() {

    }

    public void reportStats() {
        StatsReporter2.reportEvent(10, "", "", false,
                "");
    }

}
