/*
 * Shows a paged, two-column grid of playlists for the module described by a RecommendPlaylist that
 * callers pass in as JSON. onCreate parses that JSON in initHeader, sets up the grid, and calls
 * loadEvents, which asks ApiClient for the page held in page. parseEvents turns the reply into
 * RecommendPlaylist items and adds them to events, the list the adapter displays. Pull-to-refresh
 * and the retry button reset page to 1, so the next reply replaces the list, while load-more keeps
 * page, so the reply is appended.
 */
package com.music.player.mvc.activity;

import android.graphics.drawable.AnimationDrawable;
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
import com.music.yizuu.mvc.adapter.RecommendPlaylistAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ServiceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListActivity extends BaseInitialActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Intent extra key under which callers put the RecommendPlaylist JSON; without a parseable
     * value the screen closes at once.
     */
    public static String jsonDataKey = "Key_JsonData";

    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iaeg)
    ImageView imvRight;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.igvp)
    Button btnRetry;

    private List<RecommendPlaylist> events = new ArrayList<>();
    private RecommendPlaylistAdapter adapter;

    private RecommendPlaylist event;
    /**
     * Next page number to request, starting at 1. It is raised only after a reply that yields at
     * least one item, so a failed or empty load-more asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Makes the list-shown analytics event fire at most once per activity instance, on the first
     * non-empty page.
     */
    private boolean hasReported = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u25fade_events);
        ButterKnife.bind(this);

        initHeader();
        // initHeader has already called finish when the extra was missing or unparseable.
        // Returning here keeps loadEvents from dereferencing a null event.
        if (event == null) return;
        setupRecyclerView();
        loadEvents();
    }

    @Override
    protected void initData() {
    }

    private void initHeader() {
        String json = getIntent().getStringExtra(jsonDataKey);
        try {
            event = JsonUtils.fromJson(json, RecommendPlaylist.class);
        } catch (Exception e) {
            // Any exception from parsing is treated the same as a missing extra.
            event = null;
        }
        if (event == null) {
            ToastUtils.show("param error"); finish();
            return;
        }
        setToolbarTitle(event.name);
        imvRight.setVisibility(View.VISIBLE);
        // The icon depends on whether the background player service is running: an animated
        // drawable, started here, while it runs, otherwise a static one. The cast requires
        // h1close_right to be an AnimationDrawable.
        if (ServiceUtils.isServiceRunning(this, "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
            imvRight.setImageResource(R.drawable.h1close_right);
            ((AnimationDrawable)imvRight.getDrawable()).start();
        } else {
            imvRight.setImageResource(R.drawable.y17playable_glowered);
        }
    }

    private void setupRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter holds this same events list, so parseEvents only has to change the list and
        // call notifyDataSetChanged.
        adapter = new RecommendPlaylistAdapter(context, events, event);
        rcyv.setAdapter(adapter);
    }

    private void loadEvents() {
        btnRetry.setVisibility(View.GONE);
        showLoading(0);

        ApiClient.getModulePlaylists(
                event.api_value,
                event.module_key,
                page,
                pageSize,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        hideLoading();
                        // Both outcomes stop the refresh indicator after a delay and end the
                        // load-more indicator.
                        finishRefreshDelayed();
                        onRequestDone(true);

                        parseEvents(msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        hideLoading();
                        finishRefreshDelayed();
                        onRequestDone(true);
                        // A failure with items already on screen leaves them visible; only an
                        // empty list is swapped for the retry button.
                        if (events.size() == 0) {
                            rcyv.setVisibility(View.GONE);
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    private void parseEvents(String response) {
        List<RecommendPlaylist> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            // The array's key is not fixed; it is the playlist_key of the passed-in playlist.
            JSONArray plist = data.getJSONArray(event.playlist_key);

            for (int i = 0; i < plist.length(); i++) {
                JSONObject item = plist.getJSONObject(i);
                if (item == null) continue;
                RecommendPlaylist playlist = new RecommendPlaylist();
                // Missing fields become empty strings rather than null.
                playlist.cover = item.optString("cover", "");
                playlist.create_time = item.optString("create_time", "");
                playlist.creator_id = item.optString("creator_id", "");
                playlist.desc = item.optString("desc", "");
                playlist.id = item.optString("id", "");
                playlist.name = item.optString("name", "");
                playlist.play_cnts = item.optString("play_cnts", "");
                playlist.status = item.optString("status", "");
                playlist.tag = item.optString("tag", "");
                playlist.tag_id = item.optString("tag_id", "");
                playlist.type = item.optString("type", "");
                playlist.newsongflag = item.optString("newsongflag", "");

                list.add(playlist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(tag, "JSON解析异常：" + e.toString());
            // Any JSONException, including a missing data object or array, discards everything
            // parsed so far, so a partial page is never shown.
            list.clear();
        }

        // An empty result with items already listed changes nothing. An empty result with nothing
        // listed shows the retry button in place of the grid.
        if (list.size() == 0) {
            if (events.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
        } else {
            rcyv.setVisibility(View.VISIBLE);

            // Example: page 1 returns 20 items, so events holds 20 and page becomes 2. A load-more
            // that returns 20 more gives 40 items and page 3. A refresh resets page to 1, and its
            // reply clears the 40 before adding its own.
            if (page == 1) {
                events.clear();
            }
            page++;
            events.addAll(list);
            adapter.notifyDataSetChanged();

            if (!hasReported) {
                hasReported = true;
                Analytics.logPlaylistListShow("", event.name, "2");
            }
        }
    }

    @OnClick(R.id.igvp)
    public void retryClick() {
        Logger.d(tag, "retryClick");
        page = 1;
        loadEvents();
    }

    @Override //刷新
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.d(tag, "onRefresh");
        page = 1;
        loadEvents();
    }

    @Override //加载更多
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.d(tag, "onLoadMore");

        loadEvents();
    }

    private void finishRefreshDelayed() {
        // SmartRefreshLayout ends the pull-to-refresh animation after a 1000 ms delay.
        smartRefreshLayout.finishRefresh(1000);
    }

    /**
     * The load-more indicator is ended in every case; the no-more-data state is set only when
     * hasMore is false.
     */
    private void onRequestDone(boolean hasMore) {
        smartRefreshLayout.finishLoadMore();
        if (!hasMore) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @OnClick(R.id.iaeg)
    public void onViewClicked() {
        // Logs the tap before opening the player.
        Analytics.logPlaylistAction("", event.name, "2", "2", "", "", "");
        PlayerLauncher.openPlayer(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // Guarded because onDestroy also runs after initHeader finished the activity when event
        // was null.
        if (event != null) Analytics.logPlaylistAction("", event.name, "2", "1", "", "", "");
        super.onDestroy();
    }
}
