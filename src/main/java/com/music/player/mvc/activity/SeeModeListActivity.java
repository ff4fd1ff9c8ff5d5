/*
 * Reads a ModuleConfig passed as JSON in the intent, then pages playlists from the API and groups
 * each page into SeeModeSection entries shown by RecommendAdapter. The page field is shared by
 * loadData, parseResponse, retry and refresh: refresh and retry reset it to 1, and parseResponse
 * increments it only after a non-empty page. When nothing has loaded yet, a failed or empty
 * response hides the list and shows the retry button. onDestroy and the right icon send analytics
 * tied to the same module config.
 */
package com.music.player.mvc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.mvc.adapter.RecommendAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.model.ModuleConfig;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.mvc.model.SeeModeSection;
import com.music.yizuu.mvc.player.ViewHelper;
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

/**
 * Paged list of playlists for one module. The activity itself is registered as both refresh-layout
 * listeners: onRefresh reloads from page 1 and onLoadMore loads the next page.
 */
public class SeeModeListActivity extends BaseInitialActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Intent extra key under which callers must put the ModuleConfig JSON; a missing or unparsable
     * value closes the screen.
     */
    public static String EXTRA_JSON_DATA = "Key_JsonData";
    @BindView(R.id.iaeg)
    ImageView imvRight;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.igvp)
    Button btnRetry;
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;

    private RecommendAdapter seeModeAdapter;
    /**
     * The adapter is built on this same list instance, so it is changed in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    private List<SeeModeSection> seeModeList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; the page size is fixed at 20.
     */
    private int page = 1;
    private int pageSize = 20;
    private ModuleConfig moduleConfig;
    /**
     * Keeps the view analytics event to one send per activity instance, on the first page that has
     * items.
     */
    private boolean hasReported = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m10shewed_moon);
        // Views are bound before readCategory because readCategory sets the title and the right
        // icon's visibility.
        bindViews();
        readCategory();
        // readCategory has already called finish when the config is null; returning here keeps
        // initViews and loadData from dereferencing it.
        if (moduleConfig == null) {
            return;
        }
        initViews();
        loadData();
    }

    @Override
    protected void onInitialize() {

    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    private void readCategory() {
        String jsonStr = getIntent().getStringExtra(EXTRA_JSON_DATA);
        // Any parse exception is turned into a null config, so bad and missing extras are handled
        // by the same branch.
        try {
            moduleConfig = JsonUtils.fromJson(jsonStr, ModuleConfig.class);
        } catch (Exception e) {
            moduleConfig = null;
        }
        if (moduleConfig == null) {
            ToastUtils.show("param error");
            finish();
            return;
        }

        setTitleText(moduleConfig.name);

        imvRight.setVisibility(View.VISIBLE);
        ViewHelper.applyRipple(imvRight);
    }

    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setLayoutManager(new LinearLayoutManager(this));
        seeModeAdapter = new RecommendAdapter(mContext, seeModeList, moduleConfig);
        rcyv.setAdapter(seeModeAdapter);
    }

    /**
     * Requests the current page. Both callbacks stop the refresh and load-more indicators, and a
     * failure shows retry only when the list is still empty, so content already shown survives a
     * failed load-more.
     */
    private void loadData() {
        btnRetry.setVisibility(View.GONE);
        showLoadingView(0);
        ApiClient.getSeeModeList(moduleConfig.open_mode_value, moduleConfig.module_key, page, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                hideLoadingView();
                finishRefresh();
                // Every call in this class passes true, so the no-more-data state is never set
                // here.
                finishLoad(true);
                parseResponse(response);
            }

            @Override
            public void onFailed(int code, String response) {
                hideLoadingView();
                finishRefresh();
                finishLoad(true);
                if (seeModeList.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Expects a data object holding an array whose name comes from moduleConfig.playlist_key;
     * missing fields become empty strings. A JSONException clears any items parsed so far, so a
     * malformed page counts as empty.
     */
    private void parseResponse(String response) {
        List<RecommendPlaylist> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray(moduleConfig.playlist_key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object != null) {
                    RecommendPlaylist bean = new RecommendPlaylist();
                    bean.cover = object.optString("cover", "");
                    bean.create_time = object.optString("create_time", "");
                    bean.creator_id = object.optString("creator_id", "");
                    bean.desc = object.optString("desc", "");
                    bean.id = object.optString("id", "");
                    bean.name = object.optString("name", "");
                    bean.play_cnts = object.optString("play_cnts", "");
                    bean.status = object.optString("status", "");
                    bean.tag = object.optString("tag", "");
                    bean.tag_id = object.optString("tag_id", "");
                    bean.type = object.optString("type", "");
                    bean.newsongflag = object.optString("newsongflag", "");
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "JSON解析异常：" + e.toString());
            list.clear();
        }

        // On an empty page, page is not advanced, so the next load-more asks for the same page
        // again.
        if (list.size() == 0) {
            if (seeModeList.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }

        rcyv.setVisibility(View.VISIBLE);
        // On the first page, old sections are dropped. With 20 items this builds a 6-item section,
        // a marker section of view type -100 with no beans, then a 14-item section; with 4 items
        // it builds a 4-item section followed by the marker. Exactly 6 items gives an empty third
        // section.
        if (page == 1) {
            seeModeList.clear();
            if (list.size() >= 6) {
                SeeModeSection section1 = new SeeModeSection();
                section1.setViewType(0);
                section1.setSeeModeBeans(new ArrayList<>(list.subList(0, 6)));
                seeModeList.add(section1);

                SeeModeSection section2 = new SeeModeSection();
                section2.setViewType(-100);
                seeModeList.add(section2);

                SeeModeSection section3 = new SeeModeSection();
                section3.setViewType(0);
                section3.setSeeModeBeans(new ArrayList<>(list.subList(6, list.size())));
                seeModeList.add(section3);
            } else {
                SeeModeSection section1 = new SeeModeSection();
                section1.setViewType(0);
                section1.setSeeModeBeans(new ArrayList<>(list));
                seeModeList.add(section1);

                SeeModeSection section2 = new SeeModeSection();
                section2.setViewType(-100);
                seeModeList.add(section2);
            }
        } else {
            SeeModeSection section = new SeeModeSection();
            section.setViewType(0);
            section.setSeeModeBeans(new ArrayList<>(list));
            seeModeList.add(section);
        }

        // Advanced only after a page has been parsed and added.
        page++;
        seeModeAdapter.notifyDataSetChanged();

        if(!hasReported){
            hasReported = true;
            Analytics.trackView(moduleConfig.secname,  moduleConfig.name, "2");
        }
    }

    /**
     * Resets to page 1 so the next result replaces the list instead of appending to it.
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        Logger.d(TAG, "retryClick");
        page = 1;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.d(TAG, "onRefresh");
        page = 1;
        loadData();
    }

    /**
     * Uses page as left by the last successful parse, without resetting it.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.d(TAG, "onLoadMore");
        loadData();
    }

    private void finishRefresh() {
        // The refresh indicator is closed after a 1000 ms delay.
        smartRefreshLayout.finishRefresh(1000);
    }

    private void finishLoad(boolean hasMoreData) {
        smartRefreshLayout.finishLoadMore();
        if (!hasMoreData) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Tracks the right-icon click and starts the player activity for a result with request code
     * 102.
     */
    @OnClick(R.id.iaeg)
    public void onViewClicked() {
        Analytics.trackClick(moduleConfig.secname, moduleConfig.name, "2", "2", "", "", "");
        PlayerLauncher.launchForResult(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // Guarded because readCategory can finish the activity before moduleConfig is set.
        if (moduleConfig != null) {
            Analytics.trackClick(moduleConfig.secname,  moduleConfig.name, "2", "1", "", "", "");
        }
        super.onDestroy();
    }
}
