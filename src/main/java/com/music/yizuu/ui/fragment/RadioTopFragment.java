/*
 * Shows a vertical list of top radio stations for a country. Once the activity is created it sets
 * up the list, registers a receiver for country changes and calls loadData. Pull-to-refresh, the
 * retry button and each country broadcast take the same path: make ly_progress visible, then use
 * the cached radios if there are any, otherwise request the top radios for the saved or device
 * country. The radios list is shared with RadioListAdapter and refilled in place, while the static
 * loadState and countryCode record the last source and country used.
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

import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.RadioResponse;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.activity.ListActivity;
import com.music.yizuu.ui.activity.RadioCountryActivity;
import com.music.yizuu.ui.adapter.RadioListAdapter;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.NetworkUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RadioTopFragment  extends BaseInitialFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Static, so the last country is shared by every instance; fetchCountryRadios overwrites it on
     * each network load.
     */
    public static String countryCode = "";

    public static int loadState; //0,未加载；1,加载缓存；2,加载网络
    private int extraIndex;
    private int extraSubtype;

    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout; //下拉刷新控件

    @BindView(R.id.ifhh)
    RecyclerView rcyv;

    @BindView(R.id.iapr)
    View ly_progress;

    @BindView(R.id.igvp)
    Button btnRetry;

    @BindView(R.id.iljw)
    TextView tv_title;

    private Unbinder unbinder;

    private RadioListAdapter adapter;
    private CountryReceiver countryReceiver;
    /**
     * The same list object is handed to the adapter; loads clear and refill it rather than
     * replacing it.
     */
    private List<RadioFavorite> radios  = new ArrayList<>();
    /**
     * Passed as the first analytics argument in onDestroy.
     */
    private int spanCount = 3;

    public static RadioTopFragment newInstance(String param) {
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        RadioTopFragment fragment = new RadioTopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RadioTopFragment newInstance() {
        RadioTopFragment fragment = new RadioTopFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.n20primary_fired, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both extras are read from the hosting activity's intent and default to 0 when absent;
        // views bound in onCreateView must exist before setupViews runs.
        this.extraIndex = getActivity().getIntent().getIntExtra(ListActivity.EXTRA_INDEX, 0);
        this.extraSubtype = getActivity().getIntent().getIntExtra(ListActivity.EXTRA_SUBTYPE, 0);
        setupViews();
        loadData();
    }

    private void setupViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // A large item cache and a private view pool let up to 300 off-screen rows be kept without
        // rebinding.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rcyv.setLayoutManager(layoutManager);

            adapter = new RadioListAdapter(context);
            adapter.setRadios(radios);
            rcyv.setAdapter(adapter);

        // Any earlier receiver is unregistered first so repeated setup leaves only one registered;
        // the new one listens for the RadioCountryActivity.ACTIVITY_NAME action.
        if (this.countryReceiver != null) {
            getActivity().unregisterReceiver(this.countryReceiver);
        }
        this.countryReceiver = new CountryReceiver();
        IntentFilter intentFilter = new IntentFilter(RadioCountryActivity.ACTIVITY_NAME);
        getActivity().registerReceiver(this.countryReceiver, intentFilter);
    }

    public void updateTitle() {
        tv_title.setText(StringResources.getInstance().getString(101));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countryReceiver != null) {
            getActivity().unregisterReceiver(countryReceiver);
        }
        // Releases the receiver registered in setupViews, then logs the page event.
        Analytics.logPageEvent(spanCount, 1, "", "", "");
    }

    public void reset() {

    }

    public class CountryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the country action reruns loadData; when the cache is empty this
            // re-reads the saved country before requesting.
            loadData();
        }
    }

    /**
     * Shared entry point for the first load, refresh, retry and country changes.
     */
    private void loadData() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        loadCachedRadios();

    }

    private void loadCachedRadios() {
        // The list is cleared and refilled from the cache before the size check. A non-empty cache
        // is shown at once with title string 101 and loadState 1; otherwise the network path runs
        // and loadState becomes 2.
        this.radios.clear();
        List<RadioFavorite> cachedRadios = NetworkUtil.getCachedRadios();
        this.radios.addAll(cachedRadios);
        if (cachedRadios == null || cachedRadios.size() < 1) {
            fetchCountryRadios();
            loadState = 2;
            return;
        }
        this.tv_title.setText(StringResources.getInstance().getString(101));
        loadState = 1;
        ly_progress.setVisibility(View.GONE);
        finishRefresh();
        rcyv.setVisibility(View.VISIBLE);
        adapter.setRadios(this.radios);
        adapter.notifyDataSetChanged();
    }

    private void fetchCountryRadios() {
        this.tv_title.setText(StringResources.getInstance().getString(367));
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        // The saved country JSON takes precedence; when it yields null, ScreenUtil's country code
        // for the application context is used.
        RadioCountryResponse.RadioCountryBean1 bean = JsonUtils.fromJson((String) SharedPrefs.get(this.getActivity(), "RADIO_COUNTRY_INFO", ""), RadioCountryResponse.RadioCountryBean1.class);
        if (bean != null) {
            countryCode = bean.country_code;
        } else {
            countryCode = ScreenUtil.getCountryCode(AppContextHolder.getContext());
        }
        ApiClient.requestTopRadios(countryCode, new ResponseCallback() {
            @Override
            public void onSuccess(int requestCode, String response) {
                // Both callbacks first hide ly_progress and end the refresh and load-more
                // indicators, so they clear whatever the outcome.
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoading(true);
                RadioResponse data = JsonUtils.fromJson(response, RadioResponse.class);
                // A response that parses to null, or has null data, hides the list and shows
                // retry; the previous radios stay in the list.
                if (data == null || data.data == null) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                    return;
                }
                rcyv.setVisibility(View.VISIBLE);
                radios.clear();
                // A null or empty info list leaves radios empty, showing an empty list rather than
                // the retry button.
                if (data.data.top_data.info != null && data.data.top_data.info.size() > 0) {
                    radios.addAll(data.data.top_data.info);
                }
                adapter.setRadios(radios);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int requestCode, String response) {
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoading(true);
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void finishRefresh() {
        if (this.smartRefreshLayout != null) {
            this.smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * isSuccess false also marks that no more data can load; every call in this class passes true.
     */
    private void finishLoading(boolean isSuccess) {
        if (this.smartRefreshLayout != null) {
            this.smartRefreshLayout.finishLoadMore();
            if (!isSuccess) {
                this.smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    @OnClick({R.id.igvp})
    public void retryClick() {
        loadData();
    }

    private void refreshOnResume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Stations arrive in a single request, so load-more only ends its indicator.
        finishLoading(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh goes through loadData and so prefers the cache: with cached radios present,
        // pulling down redisplays them without a network request.
        loadData();
    }
}
