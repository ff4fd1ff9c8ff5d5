/*
 * Shows a vertical list of discovery entries loaded through DataSource, switching between loading,
 * content and error views by visibility. onCreate sets the title and calls initList. initList
 * shows the loading view, makes the error view retry on tap, attaches an adapter that starts
 * empty, and starts the first request. A successful response with status 200 switches to content
 * and appends the entries; any other outcome goes through showError, which shows the error view
 * only while the list is empty. Tapping an entry opens its tag, and tapping one of three child
 * views opens the matching playlist of that entry.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DiscoveryResponse;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.adapter.DiscoveryAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DiscoveryActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.ifaq)
    public TextView tvTitle;

    @BindView(R.id.iilx)
    ImageView ivBack;

    @BindView(R.id.ikzv)
    RecyclerView listView;

    @BindView(R.id.iovp)
    View loading;

    @BindView(R.id.ioel)
    View error;

    private DiscoveryAdapter adapter;

    /**
     * Only the back icon is routed here, so the switch has a single case.
     */
    @OnClick({R.id.iilx})
    public void onBackClick(View v) {
        switch (v.getId()) {
            case R.id.iilx:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title text comes from StringResources by numeric key.
        tvTitle.setText(StringResources.getInstance().getString(656));
        initList();
    }

    @Override
    protected String pageName() {
        return null;
    }


    protected void initList() {
        showLoading();
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error view doubles as the retry control: it swaps back to the loading view
                // and requests again.
                showLoading();
                loadDiscovery();
            }
        });

        // The adapter starts with an empty list, and showDiscovery adds entries with addData
        // rather than replacing them.
        adapter = new DiscoveryAdapter(this, new ArrayList<DiscoveryResponse.DataBean>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // Tells RecyclerView that its own size does not depend on its contents, so item changes
        // need not relayout the list itself.
        listView.setHasFixedSize(true);

        loadDiscovery();
    }

    private void loadDiscovery() {
        DataSource.getDiscovery(new ICallback<DiscoveryResponse>() {
            @Override
            public void onResponse(Call<DiscoveryResponse> call, Response<DiscoveryResponse> response) {
                // The super calls let ICallback do its own handling before this screen updates.
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    DiscoveryResponse discovery = response.body();
                    // HTTP success alone is not enough: the body's status field must also be 200,
                    // otherwise the error path runs.
                    if (discovery.status == 200) {
                        showDiscovery(discovery);
                    } else {
                        showError(response.message());
                    }
                } else {
                    showError(response.message());
                }
            }

            @Override
            public void onFailure(Call<DiscoveryResponse> call, Throwable t) {
                super.onFailure(call, t);
                showError(t.getLocalizedMessage());
            }
        });
    }

    private void showDiscovery(DiscoveryResponse discovery) {
        showContent();
        // showContent has already run, so an empty or missing data list still leaves the list
        // visible with no rows.
        if (discovery != null && discovery.data != null && discovery.data.size() > 0) {
            adapter.addData(discovery.data);
        }

    }


    /**
     * The message is not displayed; the resulting state depends only on whether the adapter
     * already holds rows.
     */
    private void showError(String message) {
        updateEmptyState();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DiscoveryResponse.DataBean) {
            DiscoveryResponse.DataBean bean = (DiscoveryResponse.DataBean) item;

            // Item clicks log type "2" and child clicks log type "1", each with the position and
            // tag name as strings.
            Analytics.logClick("2", position + "", bean.tag_name + "");

            PlayerLauncher.launchTag(this, bean.tag_name, bean.tag_id);

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DiscoveryResponse.DataBean) {
            DiscoveryResponse.DataBean bean = (DiscoveryResponse.DataBean) item;

            Analytics.logClick("1", position + "", bean.tag_name + "");

            // The three child ids map to playlists 0, 1 and 2 of the entry; for example, a tap on
            // ifyh opens bean.playlists.get(1). Each launch passes 0 and -1 as fixed extra
            // arguments.
            switch (view.getId()) {

                case R.id.ifyc:
                    PlayerLauncher.launchPlaylist(this, bean.playlists.get(0).playlist_name, bean.playlists.get(0).playlist_id + "", 0, bean.playlists.get(0).playlist_cover, -1);
                    break;
                case R.id.ifyh:
                    PlayerLauncher.launchPlaylist(this, bean.playlists.get(1).playlist_name, bean.playlists.get(1).playlist_id + "", 0, bean.playlists.get(1).playlist_cover, -1);
                    break;
                case R.id.ifxx:
                    PlayerLauncher.launchPlaylist(this, bean.playlists.get(2).playlist_name, bean.playlists.get(2).playlist_id + "", 0, bean.playlists.get(2).playlist_cover, -1);
                    break;

            }
        }
    }

    private void playTrendingSearch(DiscoveryResponse.TrendingSearchBean bean) {
        Song song = new Song(bean.title, bean.title, "", bean.title, bean.yid);
        PlayList2 playList = new PlayList2(song);
        playList.prepare();
        PlayerLauncher.play(this, playList, 10, 0, 1, null);
    }

    /**
     * Each state method sets loading, list and error visibility together, and null-checks every
     * view so it does not throw after the bindings are cleared.
     */
    protected void showContent() {
        if (loading != null) loading.setVisibility(View.GONE);
        if (listView != null) listView.setVisibility(View.VISIBLE);
        if (error != null) error.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (loading != null) loading.setVisibility(View.VISIBLE);
        if (listView != null) listView.setVisibility(View.GONE);
        if (error != null) error.setVisibility(View.GONE);
    }

    protected void updateEmptyState() {
        if (loading != null) loading.setVisibility(View.GONE);

        // With 0 rows the list hides and the error view shows. With 5 rows from an earlier load,
        // the list stays visible and the error view hides, so a failed reload keeps the old
        // content on screen.
        if (listView != null && listView.getAdapter() != null && listView.getAdapter().getItemCount() <= 0) {
            listView.setVisibility(View.GONE);
        } else if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }

        if (error != null) {
            if (listView != null && listView.getAdapter() != null && listView.getAdapter().getItemCount() <= 0) {
                error.setVisibility(View.VISIBLE);
            } else {
                error.setVisibility(View.GONE);
            }
        }
}

    @Override
    protected int getLayoutId() {
        return R.layout.k25costume_finished;
    }

    @Override
    protected void setViewText() {

    }
}
