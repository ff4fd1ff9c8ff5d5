/*
 * Runs the discovery page: a vertical list of up to 10 trending searches, a search box that opens
 * SearchActivity, and a progress view with a retry button. After the activity is created, the
 * recycler, the adapter and a country-change receiver are set up, and then loadDiscovery runs.
 * loadDiscovery picks the country from a saved RADIO_COUNTRY_INFO JSON in SharedPrefs, or else
 * from the device through ScreenUtil, and stores it in the static countryCode before requesting
 * discovery data. A reply with HTTP success and body status 200 fills the list, and any other
 * outcome shows the retry button. A country broadcast and a retry tap both run loadDiscovery
 * again.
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
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.data.bean.DiscoveryResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.activity.DiscoveryActivity;
import com.music.yizuu.ui.activity.RadioCountryActivity;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.ui.adapter.TrendingSearchAdapter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrendingSearchFragment extends BaseInitialFragment {
    private List<DiscoveryResponse.TrendingSearchBean> trendingList;
    private TrendingSearchAdapter adapter;
    Unbinder unbinder;
    /**
     * Static, so it is shared by every instance and visible to other classes. Each loadDiscovery
     * call overwrites it, and trackCountry reports whatever was stored last.
     */
    public static String countryCode = "";

    @BindView(R.id.ioap)
    View ly_search;

    @BindView(R.id.ifhh)
    RecyclerView rcyv;

    @BindView(R.id.iapr)
    View ly_progress;

    @BindView(R.id.igvp)
    Button btnRetry;

    @BindView(R.id.igwe)
    TextView tv_s_title;

    @BindView(R.id.ijoq)
    TextView tv_search_text;

    @BindView(R.id.ifxl)
    TextView tv_hot;

    /**
     * Created and registered in initRecycler and unregistered in onDestroy only when it is
     * non-null.
     */
    private CountryReceiver countryReceiver;


    public static TrendingSearchFragment newInstance(String param) {
        Bundle fragment = new Bundle();
        fragment.putString("param", param);

        TrendingSearchFragment fragmentDiscovery = new TrendingSearchFragment();
        fragmentDiscovery.setArguments(fragment);
        return fragmentDiscovery;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f14officers_array,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: showTrending fills trendingList and notifies adapter, and both are
        // created in initRecycler, so the recycler must be set up before the first load.
        initRecycler();

        loadDiscovery();
    }

    @Override
    public void updateTexts() {
        tv_s_title.setText(StringResources.getInstance().getString(179));
        tv_hot.setText(StringResources.getInstance().getString(330));
        tv_search_text.setText(StringResources.getInstance().getString(651));
    }

    private void initRecycler() {
        trendingList = new ArrayList<>();
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // showTrending adds at most 10 rows, so a cache of 300 keeps every row view cached and
        // none are rebound while scrolling.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcyv.setLayoutManager(layoutManager);
        adapter = new TrendingSearchAdapter(mContext, trendingList);
        rcyv.setAdapter(adapter);
        // Registered on the host activity for the RadioCountryActivity.ACTIVITY_NAME action and
        // unregistered in onDestroy. The two calls must stay paired.
        countryReceiver = new CountryReceiver();
        IntentFilter intentFilter = new IntentFilter(RadioCountryActivity.ACTIVITY_NAME);
        getActivity().registerReceiver(countryReceiver, intentFilter);

        // Opens SearchActivity with the same string used for the title as the hint and with source
        // 4, then logs the search entry.
        ly_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hint = StringResources.getInstance().getString(179);
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SearchActivity.EXTRA_HINT, hint);
                intent.putExtra("source", 4);
                getActivity().startActivity(intent);
                Analytics.logSearchEntry(1, "");
            }
        });
    }

    public void trackScreen() {
        Analytics.logDiscoveryShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countryReceiver != null) {
            getActivity().unregisterReceiver(countryReceiver);
        }
    }

    private void loadDiscovery() {
        // Showing progress and hiding retry first means a retry tap puts the page back into its
        // loading state until the reply arrives.
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        // When a saved country parses, its code is used, and its name becomes the host's title.
        // The cast requires the host to be DiscoveryActivity in that case, or it throws
        // ClassCastException.
        RadioCountryResponse.RadioCountryBean1 bean1 = JsonUtils.fromJson((String) SharedPrefs.get(getActivity(), "RADIO_COUNTRY_INFO", ""), RadioCountryResponse.RadioCountryBean1.class);
        if (bean1 != null) {
            countryCode = bean1.country_code;
            ((DiscoveryActivity) getActivity()).tvTitle.setText(bean1.country_name);
        } else {
            // With nothing saved, or nothing that parses, the device's country is used and the
            // host title is left as it is.
            countryCode = ScreenUtil.getCountryCode(AppContextHolder.getContext());
        }
        DataSource.getDiscovery(new ICallback<DiscoveryResponse>() {
            @Override
            public void onResponse(Call<DiscoveryResponse> call,
                                   Response<DiscoveryResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    DiscoveryResponse videoResponse = response.body();
                    // Both checks must pass: HTTP success and a body status of 200. A null body,
                    // any other status, an HTTP error or a failed call all hide progress and show
                    // retry.
                    if (videoResponse != null && videoResponse.status == 200) {
                        ly_progress.setVisibility(View.GONE);
                        showTrending(videoResponse);
                    } else {
                        ly_progress.setVisibility(View.GONE);
                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ly_progress.setVisibility(View.GONE);
                    if (btnRetry != null) {
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DiscoveryResponse> call, Throwable t) {
                super.onFailure(call, t);
                ly_progress.setVisibility(View.GONE);
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The list is cleared before the size check, so a reply with fewer than 3 entries leaves the
     * list empty instead of showing stale rows.
     */
    private void showTrending(DiscoveryResponse videoResponse) {
        trendingList.clear();
        if (videoResponse != null) {
            List<DiscoveryResponse.TrendingSearchBean> trendingSearch = videoResponse.getTrending_search();
            // For example, 25 entries keep the first 10, 6 keep all 6, and 2 keep none.
            if (trendingSearch != null && trendingSearch.size() >= 3) {
                if (trendingSearch.size() >= 10) {
                    for (int i = 0; i < 10; i++) {
                        DiscoveryResponse.TrendingSearchBean bean = trendingSearch.get(i);
                        trendingList.add(bean);
                    }
                } else {
                    for (int i = 0; i < trendingSearch.size(); i++) {
                        DiscoveryResponse.TrendingSearchBean bean = trendingSearch.get(i);
                        trendingList.add(bean);
                    }
                }
            }
        }
        // Called on every path, including a null response, so the list always redraws what
        // trendingList now holds.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.igvp)
    public void retryClick() {
        loadDiscovery();
    }

    /**
     * Any broadcast with the RadioCountryActivity action triggers a full reload. The intent's
     * extras are ignored, and the country is read again from SharedPrefs.
     */
    public class CountryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDiscovery();
        }
    }

    /**
     * Reports countryCode as loadDiscovery last set it.
     */
    public void trackCountry() {
        Analytics.logCountry(countryCode);
    }
}
