/*
 * Shows a paged three-column grid of playlists for one module, whose settings arrive as a JSON
 * string in the launching intent. onCreate parses that config and sets up the refresh layout and
 * grid, then requests the first page. Each response is parsed into playlists that are appended to
 * the shared list the adapter displays. pageIndex is the shared cursor: it advances only after a
 * non-empty page, and refresh or retry reset it to 1 so the next successful page replaces the list
 * instead of extending it. Whenever nothing has loaded yet, a retry button takes the grid's place.
 */
package com.music.player.mvc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.mvc.adapter.PlaylistGridAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.model.ModuleConfig;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistActivity extends BaseInitialActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Mutated in place: it is cleared on page 1 and appended to otherwise. The adapter is created
     * with this same list and notified after each change.
     */
    private List<RecommendPlaylist> playlists = new ArrayList<>();
    private PlaylistGridAdapter adapter;
    private ModuleConfig category;
    /**
     * Intent extra name under which callers pass the module config as a JSON string.
     */
    public static String jsonDataKey = "Key_JsonData";

    @BindView(R.id.iaeg)
    ImageView imvRight;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.igvp)
    Button btnRetry;
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Next page to request, starting at 1. It is incremented only after a page yields at least one
     * playlist.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Makes the show event fire once per activity instance, on the first non-empty page.
     */
    private boolean statsReported = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v12welcomed_host);
        ButterKnife.bind(this);
        // readCategory finishes the activity on a bad config, so this early return keeps initViews
        // and the request from running with a null category.
        readCategory();
        if (category == null) {
            return;
        }
        initViews();
        loadPlaylists();
    }

    private void readCategory() {
        String jsonData = getIntent().getStringExtra(jsonDataKey);
        try {
            // A parse exception and a null result both leave category null, which is handled
            // below.
            category = JsonUtils.fromJson(jsonData, ModuleConfig.class);
        } catch (Exception e) {
            category = null;
        }
        if (category == null) {
            ToastUtils.show("param error");
            // finish() does not stop onCreate, so the caller still checks category itself.
            finish();
            return;
        }
        setTitleText(category.name);
        imvRight.setVisibility(View.VISIBLE);
        ViewHelper.setupIcon(imvRight);
    }


    private void initViews() {

        // Pull-down calls onRefresh, which restarts at page 1. Pull-up calls onLoadMore(), which requests
        // the current pageIndex.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PlaylistGridAdapter(context, playlists, category);
        rcyv.setAdapter(adapter);
    }


    private void loadPlaylists() {
        btnRetry.setVisibility(View.GONE);
        showLoading(0);
        // The request is keyed by the module's open_mode_value and module_key plus the current
        // page cursor.
        ApiClient.requestPlaylists(category.open_mode_value, category.module_key, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                hideLoading();
                // Both the header and footer indicators are stopped on either outcome, because the
                // same method serves pull-down, pull-up and retry.
                finishRefreshDelayed();
                finishLoading(true);
                parsePlaylists(response);
            }

            @Override
            public void onFailed(int code, String message) {
                hideLoading();
                finishRefreshDelayed();
                finishLoading(true);
                // After a failed page, items already shown stay as they are. Only an empty list
                // switches to the retry button.
                if (playlists.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void parsePlaylists(String response) {
        List<RecommendPlaylist> apiPlaylist = new ArrayList<>();
        try {
            JSONObject recommendJSONObj = new JSONObject(response);
            JSONObject dataJSONObj = recommendJSONObj.getJSONObject("data");
            // The array key comes from the config's playlist_key, so each module reads its own
            // field under data.
            JSONArray guessYouLikeJSONArray = dataJSONObj.getJSONArray(category.playlist_key);
            for (int i = 0; i < guessYouLikeJSONArray.length(); i++) {
                JSONObject obj = guessYouLikeJSONArray.getJSONObject(i);
                if (obj != null) {
                    RecommendPlaylist playlist = new RecommendPlaylist();
                    // optString with a default turns missing fields into empty strings instead of
                    // throwing.
                    playlist.api_value = obj.optString("api_value", "");
                    playlist.cover = obj.optString("cover", "");
                    playlist.module_key = obj.optString("module_key", "");
                    playlist.name = obj.optString("name", "");
                    playlist.playlist_key = obj.optString("playlist_key", "");
                    apiPlaylist.add(playlist);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "JSON解析异常：" + e.toString());
            // Partial results are dropped on a parse error, so a malformed response counts as an
            // empty page.
            apiPlaylist.clear();
        }

        // An empty page leaves pageIndex unchanged, so the next load-more asks for the same page
        // again.
        if (apiPlaylist.size() == 0) {
            if (playlists.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }
        rcyv.setVisibility(View.VISIBLE);

        // The clear waits for new data, so a refresh that fails or comes back empty keeps the old
        // items visible. Example: after pages 1 and 2, pageIndex is 3. A pull-down sets it to 1,
        // and the reply clears the list, adds page 1 and sets pageIndex to 2.
        if (pageIndex == 1) {
            playlists.clear();
        }
        pageIndex++;
        playlists.addAll(apiPlaylist);
        adapter.notifyDataSetChanged();

        if (!statsReported) {
            statsReported = true;
            Analytics.trackShow(category.secname, category.name, "1");
        }

    }


    @OnClick(R.id.igvp)
    public void retryClick() {
        Logger.d(TAG, "retryClick");
        // Reset so that the reply replaces whatever the list held.
        pageIndex = 1;
        loadPlaylists();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.d(TAG, "onRefresh");
        pageIndex = 1;
        loadPlaylists();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.d(TAG, "onLoadMore");
        // pageIndex is not touched here, so this requests the page after the last non-empty one.
        loadPlaylists();
    }


    private void finishRefreshDelayed() {
        // Closes the refresh header after a 1000 ms delay.
        smartRefreshLayout.finishRefresh(1000);
    }

    /**
     * Passing false would also mark the list as having no more data, which disables further
     * load-more. Current callers pass true.
     */
    private void finishLoading(boolean hasMoreData) {
        smartRefreshLayout.finishLoadMore();
        if (!hasMoreData) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    protected void onPostInit() {

    }

    @OnClick(R.id.iaeg)
    public void onViewClicked() {
        // Tracks the tap with this module's secname and name plus fixed codes, then opens a player
        // page through PlayerLauncher.
        Analytics.trackAction(category.secname, category.name, "1", "2", "", "", "");
        PlayerLauncher.openPage(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // category is null when the config failed to parse, and onDestroy still runs in that case.
        if (category != null) {
            Analytics.trackAction(category.secname, category.name, "1", "1", "", "", "");
        }
        super.onDestroy();
    }
}
