/*
 * Shows the playlists of one tag in a three-column grid with pull-to-refresh and paged loading.
 * loadData requests the current page from the server and reports the outcome through the inherited
 * callback, whose handling lands in onDataLoaded and onLoadFailed to update the adapter. The page
 * field is shared state: onRefresh resets it to 1 so results replace the list, and
 * onLoadMoreRequested increments it so results are appended. Tapping an item logs the click and
 * opens that playlist.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.TagPlaylistResponse;
import com.music.yizuu.mvc.model.PlaylistItem;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.adapter.TagPlaylistAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TagPlaylistFragment extends BaseListFragment<List<PlaylistItem>> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    public static final String TAG_ID_KEY = "KEY_TAGID";

    /**
     * page counts from 1 and advances on each load-more; pageSize is sent with every request.
     */
    int page = 1,pageSize=20;
    private String tagId;
    private TagPlaylistAdapter playlistAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the arguments carry no tag id. The value is passed unchanged to each request.
        tagId = getArguments().getString(TAG_ID_KEY,null);
        Analytics.logTagPlaylistShow();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            recyclerView.setPadding(DensityUtils.dp2px(getContext(), 10),
                    DensityUtils.dp2px(getContext(), 0),
                    DensityUtils.dp2px(getContext(), 10),
                    DensityUtils.dp2px(getContext(), 0));
        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData(final DataCallback callback) {
        DataSource.getTagPlaylist(page,pageSize,tagId, new ICallback<TagPlaylistResponse>() {
            @Override
            public void onResponse(Call<TagPlaylistResponse> call, Response<TagPlaylistResponse> response) {
                super.onResponse(call, response);
                // The refresh spinner is stopped on every response; the null check skips this when
                // the layout is not set.
                if (mSwipeLayout!=null)
                    mSwipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    TagPlaylistResponse result = response.body();
                    // A successful HTTP response still counts as a failure unless the body's
                    // status is 200.
                    if (result.status == 200) {
                        callback.onDataLoaded(result.data);
                    } else {
                        callback.onLoadFailed(response.message());
                    }
                } else {
                    callback.onLoadFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<TagPlaylistResponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onLoadFailed(t.getLocalizedMessage());
                if (mSwipeLayout!=null)
                    mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDataLoaded(List<PlaylistItem> result) {
        // Page 1 replaces the contents and later pages append. A null later page appends nothing,
        // but the load-more is still marked complete.
        if (page==1)
            playlistAdapter.setData(result);
        else if (result!=null)
            playlistAdapter.addData(result);
        playlistAdapter.loadMoreComplete();
    }

    @Override
    protected void onLoadFailed(String error) {
        // Marks loading as ended, so no further load-more requests follow a failure.
        playlistAdapter.loadMoreEnd();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        playlistAdapter = new TagPlaylistAdapter(getContext(), new ArrayList<PlaylistItem>());
        playlistAdapter.setOnItemClickListener(this);
        return playlistAdapter;
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before loading, so after the first page the next request asks for page 2.
        page++;
        loadData(callback);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(),3);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // Rows whose item is not a PlaylistItem are ignored.
        if (item instanceof PlaylistItem) {
            PlaylistItem playlistItem = (PlaylistItem) item;
            // The id and the position are logged as strings.
            Analytics.logTagPlaylistClick("" + playlistItem.id, "" + position);
            PlayerLauncher.openPlaylist(getContext(), playlistItem.name, playlistItem.id, 0, playlistItem.cover, 10);
        }
    }

    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        // Reset so that onDataLoaded replaces the list instead of appending to it.
        page = 1;
        loadData(callback);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void initTexts() {

    }
}
