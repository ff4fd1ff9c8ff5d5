/*
 * Paged list of radio stations inside a pull-to-refresh layout. Intent extras pick the source:
 * type 1 shows the locally saved radios in one pass, and any other type requests pages of 20 from
 * ApiClient using dataId and a country code. pageIndex is the shared paging state: refresh and
 * retry reset it to 1, which clears the list, while load-more increments it and appends. Every
 * outcome ends by calling stopRefreshing and finishLoading, which close whichever indicator
 * started the request.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.data.bean.RadioListResponse;
import com.music.yizuu.ui.adapter.RadioListAdapter;
import com.music.yizuu.ui.fragment.PageTypes;
import com.music.yizuu.util.LoginChecker;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RadioListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.djXZ)
    RecyclerView rcyv;
    @BindView(R.id.dFHo)
    Button btnRetry;
    @BindView(R.id.dhFL)
    TextView tv_title;
    @BindView(R.id.dfbZ)
    View iv_back;
    @BindView(R.id.dEtY)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * dataId, title and sourceType come from intent extras in onCreate; a missing type defaults to
     * 0, which takes the remote path.
     */
    private String dataId;
    private String title;
    private int sourceType;
    /**
     * Handed to the adapter in initRecyclerView and afterwards only changed in place with clear
     * and addAll, each followed by notifyDataSetChanged.
     */
    private List<RadioFavorite> radios = new ArrayList<>();
    private RadioListAdapter radioAdapter;
    /**
     * From the morPage extra (0 if absent), passed to the adapter and to every stats report.
     */
    public int page;
    /**
     * 1-based number of the next page to request.
     */
    private int pageIndex = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra("mordataType", 0);
        title = getIntent().getStringExtra("mordataTitle");
        dataId = getIntent().getStringExtra("mordataId");
        page = getIntent().getIntExtra("morPage", 0);
        // initRecyclerView must run first because loadRadioList calls
        // radioAdapter.notifyDataSetChanged, and radioAdapter is created there.
        initRecyclerView();
        loadRadioList();
        StatsReporter2.reportPageShow(page, title, PageTypes.sourcePage);
    }

    /**
     * Only the local path and failed requests pass false, which adds the setNoMoreData(true) call.
     */
    private void finishLoading(boolean hasMore) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (!hasMore) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    private void loadRadioList() {
        showLoading(0);
        btnRetry.setVisibility(View.GONE);
        // The local path replaces the whole list at once and marks no more data, so load-more has
        // nothing further to fetch.
        if (sourceType == 1) {
            radios.clear();
            List<RadioFavorite> localList = LoginChecker.getSavedRadios();
            radios.addAll(localList);
            radioAdapter.notifyDataSetChanged();
            hideLoading();
            stopRefreshing();
            finishLoading(false);
        } else {
            // Only page 1 clears; later pages append. Example: refresh sets pageIndex to 1, the
            // list empties and up to 20 items arrive; a load-more then asks for page 2 and adds
            // its items after them.
            if (pageIndex == 1) {
                radios.clear();
                radioAdapter.notifyDataSetChanged();
            }
            // If the stored country info yields no bean, the device country code from ScreenUtil
            // is used instead.
            RadioCountryResponse.RadioCountryBean1 countryBean = JsonUtils.fromJson((String) SharedPrefs.get(this, "RADIO_COUNTRY_INFO", ""), RadioCountryResponse.RadioCountryBean1.class);
            String countryCode;
            if (countryBean != null) {
                countryCode = countryBean.country_code;
            } else {
                countryCode = ScreenUtil.getCountryCode(ResourceUtil.getContext());
            }
            // Arguments are page number, page size 20, an empty string, the category id from the
            // intent and the chosen country code.
            ApiClient.requestRadioList(pageIndex, 20, "", dataId, countryCode, new ResultCallback() {
                @Override
                public void onFailure(int requestCode, String resultMsg) {
                    RadioListActivity.this.hideLoading();
                    // The views are null-checked because the binding's unbind sets them to null.
                    if (btnRetry != null) {
                        btnRetry.setVisibility(View.VISIBLE);
                    }

                    stopRefreshing();
                    finishLoading(false);
                }

                @Override
                public void onSuccess(int requestCode, String resultMsg) {
                    RadioListActivity.this.hideLoading();
                    RadioListResponse parseBean = JsonUtils.fromJson(resultMsg, RadioListResponse.class);
                    // An unparseable response is handled like a network failure: retry button
                    // shown, indicators closed, no more data.
                    if (parseBean == null) {
                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                        stopRefreshing();
                        finishLoading(false);
                        return;
                    }
                    // Every parsed response passes hasMore true, whatever number of items
                    // arrived.
                    radios.addAll(parseBean.data.radiolist);
                    radioAdapter.notifyDataSetChanged();
                    stopRefreshing();
                    finishLoading(true);
                }
            });
        }
    }

    /**
     * Despite its name this ends the load-more animation, while finishLoading ends the refresh
     * animation; calling both covers a request started by either gesture.
     */
    private void stopRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void initRecyclerView() {
        this.smartRefreshLayout.setOnRefreshListener(this);
        this.smartRefreshLayout.setOnLoadMoreListener(this);
        this.rcyv.setFocusableInTouchMode(false);
        this.rcyv.setFocusable(false);
        this.rcyv.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass scroll events up to nested-scrolling
        // parents.
        this.rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views ready before they go to this list's own recycled
        // pool.
        this.rcyv.setItemViewCacheSize(300);
        this.rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rcyv.setLayoutManager(linearLayoutManager);
        this.radioAdapter = new RadioListAdapter(this);
        radioAdapter.setData(this.radios);
        radioAdapter.setPage(this.page);
        this.rcyv.setAdapter(this.radioAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back tap is reported before the screen closes, with the page and title from
                // the intent.
                StatsReporter2.reportPageClick(page, PageTypes.sourcePage, title, 2, "");
                RadioListActivity.this.finish();
            }
        });
        tv_title.setText(this.title);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1, so loadRadioList clears the list before the
        // request.
        this.pageIndex = 1;
        loadRadioList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks for the next page; after page 3 has loaded, this requests page 4 and
        // appends it.
        this.pageIndex++;
        loadRadioList();
    }

    /**
     * Bound through the generated binding; retry always restarts from page 1, whichever page
     * failed.
     */
    @OnClick({R.id.dFHo})
    public void retryClick() {
        this.pageIndex = 1;
        loadRadioList();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.t20agreeably_task;
    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
