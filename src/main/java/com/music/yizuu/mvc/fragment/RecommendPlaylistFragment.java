/*
 * Shows a paged list of recommended playlists, with pull-to-refresh, load-more and a retry button.
 * Each load first shows the cached first page if there is one, then asks ApiClient for the current
 * page. On success, showPlaylists replaces the list for page 1 and caches the raw reply, or
 * appends the items for later pages. page is moved before a load and rolled back when the load
 * fails or returns nothing, so the next load-more asks for the same page again. isLoading is true
 * while no request is pending and gates every new request.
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
import com.music.yizuu.mvc.adapter.TopicAdapter;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.mvc.model.RecommendPlaylistResponse;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.mvc.utils.CacheUtils;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendPlaylistFragment
        extends BaseInitialFragment
        implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button retryButton;
    private TopicAdapter adapter;
    private View loadingView;

    /**
     * Backs the TopicAdapter; it is cleared and refilled in place, never reassigned.
     */
    private List<RecommendPlaylist> playlists = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1; rollBackPage keeps it from going below 1.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True while no request is in flight: set false when a request starts and true again in either
     * callback.
     */
    private boolean isLoading = true;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x17placement_bawled, container, false);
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
        loadPlaylists();
    }

    private void setupViews() {
        retryButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new TopicAdapter(mContext, playlists);
        recyclerView.setAdapter(adapter);
    }


    /**
     * synchronized stops two callers from both passing the isLoading check and starting duplicate
     * requests.
     */
    private synchronized void loadPlaylists() {
        String playlistCache = CacheUtils.getString("home_artists", "");

        // the cached first page is shown while the request runs
        if (page == 1 && !TextUtils.isEmpty(playlistCache)) showCachedPlaylists(playlistCache);
        // The cached page is shown even when a request is already pending; only the network call
        // is skipped.
        if (!isLoading) return;

        isLoading = false;
        retryButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // Requests page number page with pageSize items, 20 by default.
        ApiClient.getRecommendPlaylists(page, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int taskId, String result) {
                isLoading = true;
                loadingView.setVisibility(View.GONE);
                // Closes the refresh header after a 1000 ms delay and the load-more footer at
                // once.
                finishRefreshDelayed();
                finishRefresh(true);
                showPlaylists(result);
            }

            @Override
            public void onFailed(int taskId, String errorMessage) {
                // Rolled back so that the next load-more asks for the failed page again.
                rollBackPage();
                isLoading = true;
                loadingView.setVisibility(View.GONE);
                finishRefreshDelayed();
                finishRefresh(true);
                // The retry button appears only when nothing is on screen; items already shown
                // stay in place.
                if (playlists.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }
                // Reports analytics status 2 when taskId is -2 and 4 for any other failure.
                if (taskId == -2)
                    Analytics.reportStatus(2, errorMessage, StringResources.getInstance().getString(491));
                else
                    Analytics.reportStatus(4, errorMessage, StringResources.getInstance().getString(491));

            }
        });
    }

    /**
     * Example: a failed load-more at page 3 goes back to 2; a failure at page 1 gives 0, which is
     * raised back to 1.
     */
    private void rollBackPage() {
        page--;
        if (page < 1) page = 1;
    }

    private void showPlaylists(String response) {
        List<RecommendPlaylist> perPagePlaylists = new ArrayList<>();
        try {
            RecommendPlaylistResponse playlistResponse = JsonUtils.fromJson(response, RecommendPlaylistResponse.class);
            // A reply without data throws here; the catch below treats that as an empty page and
            // rolls back.
            List<RecommendPlaylist> recommendPlaylist = playlistResponse.data.recommend_playlist;
            // A missing or empty list counts as no page and rolls back, the same as a failure.
            if (recommendPlaylist != null && recommendPlaylist.size() != 0) perPagePlaylists.addAll(recommendPlaylist);
            else rollBackPage();
        } catch (Exception e) {
            e.printStackTrace();
            rollBackPage();
            perPagePlaylists.clear();
        }

        if (perPagePlaylists.size() == 0) {
            if (playlists.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }
            Analytics.reportStatus(3, "", StringResources.getInstance().getString(491));
        } else {
            Analytics.reportStatus(1, "", StringResources.getInstance().getString(491));
            recyclerView.setVisibility(View.VISIBLE);
            // Page 1 replaces the list and caches the raw reply. Later pages append, so a page 2
            // of 20 items after 20 shown gives 40.
            if (page == 1) {
                playlists.clear();
                CacheUtils.putString("home_artists", response);
            }

            playlists.addAll(perPagePlaylists);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Parse errors are swallowed and treated as empty here, with no rollback and no analytics
     * report.
     */
    private void showCachedPlaylists(String result) {
        List<RecommendPlaylist> perPagePlaylists = new ArrayList<>();
        try {
            RecommendPlaylistResponse playlistResponse = JsonUtils.fromJson(result, RecommendPlaylistResponse.class);
            List<RecommendPlaylist> recommendPlaylist = playlistResponse.data.recommend_playlist;
            if (recommendPlaylist != null && recommendPlaylist.size() != 0) perPagePlaylists.addAll(recommendPlaylist);
        } catch (Exception e) {
            perPagePlaylists.clear();
        }

        if (perPagePlaylists.size() == 0) {
            if (playlists.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The cached items replace the whole list, so after a refresh or retry page 1 comes
            // from the cache until the reply arrives.
            playlists.clear();
            playlists.addAll(perPagePlaylists);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(
            @NonNull RefreshLayout refreshLayout) {
        Logger.log(logTag, "onRefresh");
        // Ignored while a request is pending; otherwise the load restarts at page 1.
        if (!isLoading) return;
        page = 1;
        loadPlaylists();
    }

    @Override
    public void onLoadMore(
            @NonNull RefreshLayout refreshLayout) {
        Logger.log(logTag, "onLoadMore");
        if (!isLoading) return;
        // The page is advanced before loading, and showPlaylists or onFailed rolls it back if
        // nothing arrives.
        page++;
        loadPlaylists();
    }


    private void finishRefreshDelayed() {
        refreshLayout.finishRefresh(1000);
    }

    private void finishRefresh(boolean success) {
        refreshLayout.finishLoadMore();
        // Only a false argument marks the footer as having no more data.
        if (!success) refreshLayout.setNoMoreData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.igvp:
                Logger.log(logTag, "retryClick");
                // A retry restarts at page 1, which also shows the cached page again if there is
                // one.
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                loadPlaylists();
                break;
        }
    }

    public void reportPageShow() {
        Analytics.reportEvent(10, "", "", false, "");
    }

    @Override
    public void onPageHidden() {

    }
}
