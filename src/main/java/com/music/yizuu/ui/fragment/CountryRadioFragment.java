/*
 * Shows a country's radio home as a list of sections inside a pull-to-refresh RecyclerView.
 * loadCountryData picks the country code from the saved preference or, failing that, the device.
 * It fetches the country home and rebuilds the shared sections list, with favorites first from
 * buildTopSections, then chains loadRadioList, which splices in a station row and pushes sections
 * to the adapter. Refresh, the retry button and a broadcast receiver registered in initViews all
 * rerun that load; onResume only rebuilds favorites and redraws. countryCode and byLocationFlag
 * are static, so every instance shares them and they outlive the fragment.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioCategory;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.RadioListResponse;
import com.music.yizuu.data.bean.RadioResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.activity.CountryRadioActivity;
import com.music.yizuu.ui.activity.RadioCountryActivity;
import com.music.yizuu.ui.activity.RadioListActivity;
import com.music.yizuu.ui.adapter.CountryRadioAdapter;
import com.music.yizuu.ui.dialogs.GenderPickerDialog;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.NetworkUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both refresh-layout listeners itself; load-more has no paging behind it.
 */
public class CountryRadioFragment extends BaseInitialFragment implements OnLoadMoreListener,
        OnRefreshListener {

    /**
     * Set on each loadCountryData call and read by the list request, analytics and dialog events;
     * stays empty until the first load.
     */
    public static String countryCode = "";

    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.iapr)
    View ly_progress;
    @BindView(R.id.igvp)
    Button btnRetry;

    /**
     * Copied from the country home response on each successful load; nothing in this class reads
     * it.
     */
    public static int byLocationFlag = 0;

    /**
     * Created and registered once in initViews, and unregistered in onDestroy.
     */
    private CountryReceiver countryReceiver;
    /**
     * Ordered rows for the adapter; the same list instance is handed over on every refresh, so
     * changes made here are what the adapter draws.
     */
    private List<RadioCategory> sections;
    private CountryRadioAdapter adapter;
    Unbinder unbinder;

    /**
     * Stores param under the "param" key; nothing shown reads it back.
     */
    public static CountryRadioFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        CountryRadioFragment fragment = new CountryRadioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a20diplomats_forward, container, false);
        // The annotated view fields stay null until this bind runs, so initViews can only work
        // after onCreateView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadCountryData();
    }

    /**
     * Configures the list for scrolling inside its parent, with a large item cache and a new
     * recycled pool of its own. The null check keeps the receiver from being registered twice if
     * this runs again.
     */
    private void initViews() {
        sections = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcyv.setLayoutManager(layoutManager);
        adapter = new CountryRadioAdapter(mContext);
        // The adapter's "more" callback opens showMoreDialog.
        adapter.setOnCountryMore(this::showMoreDialog);
        rcyv.setAdapter(adapter);
        if (countryReceiver == null) {
            countryReceiver = new CountryReceiver();
            IntentFilter intentFilter = new IntentFilter(RadioCountryActivity.ACTIVITY_NAME);
            getActivity().registerReceiver(countryReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registerReceiver was called on in initViews.
        if (countryReceiver != null) {
            getActivity().unregisterReceiver(countryReceiver);
        }
    }

    /**
     * Shows the spinner and hides retry before the request. The saved RADIO_COUNTRY_INFO JSON wins
     * when it parses to a bean; otherwise the device's country code is used.
     */
    private void loadCountryData() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        String country = (String) SharedPrefs.get(getActivity(), "RADIO_COUNTRY_INFO", "");
        RadioCountryResponse.RadioCountryBean1 deviceCountry = JsonUtils.fromJson(country, RadioCountryResponse.RadioCountryBean1.class);
        // When parsing yields no bean, the code comes from ScreenUtil instead.
        if (deviceCountry != null) {
            countryCode = deviceCountry.country_code;
        } else {
            countryCode = ScreenUtil.getCountryCode(AppContextHolder.getContext());
        }
        ApiClient.getCountryHome(countryCode, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                // Closes the spinner and both refresh-layout states whatever the body holds, so a
                // pull-to-refresh never stays open.
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                RadioResponse countryHome = JsonUtils.fromJson(response, RadioResponse.class);
                if (countryHome != null && countryHome.data != null) {
                    byLocationFlag = countryHome.data.by_location_flag;
                    // Cleared before rebuilding so a refresh does not stack duplicate rows.
                    sections.clear();
                    // The country's name goes to the title of a CountryRadioActivity host; the
                    // main tab pager hosts this page too, and has no such title.
                    if (getActivity() instanceof CountryRadioActivity)
                        ((CountryRadioActivity) getActivity()).toolbar_title2.setText(countryHome.data.countryname);
                    // On the just-cleared list this takes the empty branch, so favorites, if any,
                    // land at index 0 ahead of every group below.
                    buildTopSections();
                    // The five station groups are added only when their info list is non-empty.
                    // Each gets a localized title and type 0, in the fixed order top, talk, news,
                    // comedy, sports.
                    if (countryHome.data.top_data.info != null && countryHome.data.top_data.info.size() > 0) {
                        countryHome.data.top_data.title = StringResources.getInstance().getString(367);
                        countryHome.data.top_data.type = 0;
                        sections.add(countryHome.data.top_data);
                    }

                    if (countryHome.data.talk_data.info != null && countryHome.data.talk_data.info.size() > 0) {
                        countryHome.data.talk_data.title = StringResources.getInstance().getString(646);
                        countryHome.data.talk_data.type = 0;
                        sections.add(countryHome.data.talk_data);
                    }

                    if (countryHome.data.news_data.info != null && countryHome.data.news_data.info.size() > 0) {
                        countryHome.data.news_data.title = StringResources.getInstance().getString(654);
                        countryHome.data.news_data.type = 0;
                        sections.add(countryHome.data.news_data);
                    }

                    if (countryHome.data.comedy_data.info != null && countryHome.data.comedy_data.info.size() > 0) {
                        countryHome.data.comedy_data.title = StringResources.getInstance().getString(499);
                        countryHome.data.comedy_data.type = 0;
                        sections.add(countryHome.data.comedy_data);
                    }

                    if (countryHome.data.sports_data.info != null && countryHome.data.sports_data.info.size() > 0) {
                        countryHome.data.sports_data.title = StringResources.getInstance().getString(429);
                        countryHome.data.sports_data.type = 0;
                        sections.add(countryHome.data.sports_data);
                    }

                    // Topic and genre data arrive as plain lists, so each is wrapped in a new
                    // RadioCategory; types 3 and 2 set these rows apart from the type-0 station
                    // rows.
                    if (countryHome.data.topic_data != null && countryHome.data.topic_data.size() > 0) {
                        RadioCategory topicData = new RadioCategory();
                        topicData.genres_data = countryHome.data.topic_data;
                        topicData.title = StringResources.getInstance().getString(407);
                        topicData.type = 3;
                        sections.add(topicData);
                    }

                    if (countryHome.data.genres_data != null && countryHome.data.genres_data.size() > 0) {
                        RadioCategory genresData = new RadioCategory();
                        genresData.genres_data = countryHome.data.genres_data;
                        genresData.title = StringResources.getInstance().getString(83);
                        genresData.type = 2;
                        sections.add(genresData);
                    }
                    // The rows built above are not drawn yet: refreshAdapter runs only from
                    // loadRadioList, once that second request succeeds or fails.
                    rcyv.setVisibility(View.VISIBLE);
                    loadRadioList();
                } else {
                    // A body with no data hides the list and offers retry without touching
                    // sections or the adapter.
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests page 1 of 20 items for the current countryCode with the "district_no_mainpage" key.
     * Every outcome ends in refreshAdapter, so this call is what puts the sections built by
     * loadCountryData on screen.
     */
    private void loadRadioList() {
        ApiClient.getRadioList(1, 20, "", "district_no_mainpage", countryCode, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                RadioListResponse radioListResponse = JsonUtils.fromJson(response, RadioListResponse.class);
                if (radioListResponse != null && radioListResponse.data != null
                        && radioListResponse.data.radiolist != null && radioListResponse.data.radiolist.size() > 0) {
                    RadioCategory radios = new RadioCategory();
                    radios.info = radioListResponse.data.radiolist;
                    radios.title = StringResources.getInstance().getString(370);
                    radios.type = 11;
                    // The radio row goes in at index 2 when index 0 carries the favorites title,
                    // and otherwise at index 1, never past the end of the list.
                    int index = 1;
                    if (!sections.isEmpty() && StringResources.getInstance().getString(101).equals(sections.get(0).title)) {
                        index = 2;
                    }
                    // Example: with only a favorites row present (size 1), index 2 is clamped to 1
                    // and the station row is appended.
                    sections.add(Math.min(index, sections.size()), radios);
                    refreshAdapter();
                } else {
                    refreshAdapter();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                refreshAdapter();
            }
        });
    }

    /**
     * Takes at most the first three favorites, dropping null entries and empty ids. The i >= 3
     * break counts dropped entries too, so three entries with one blank id give two rows. A
     * non-empty result becomes the type-1 row at index 0, either replacing the info of an existing
     * favorites row matched by title or inserted ahead of the others. An empty result leaves
     * sections unchanged.
     */
    private void buildTopSections() {
        List<RadioFavorite> list = NetworkUtil.getFavoriteRadios();
        if (list != null) {
            ArrayList<RadioFavorite> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                RadioFavorite radioFavoriteSong = list.get(i);
                if (i >= 3) {
                    break;
                }
                if (radioFavoriteSong != null && radioFavoriteSong.id != null && radioFavoriteSong.id.length() > 0) {
                    arrayList.add(radioFavoriteSong);
                }
            }
            if (arrayList.size() > 0) {
                if (sections.size() == 0) {
                    RadioCategory topInfo = new RadioCategory();
                    topInfo.info = arrayList;
                    topInfo.title = StringResources.getInstance().getString(101);
                    topInfo.type = 1;
                    sections.add(topInfo);
                } else if (sections.size() >= 1) {
                    RadioCategory tmpTopInfo = sections.get(0);
                    if (tmpTopInfo.title.equals(StringResources.getInstance().getString(101))) {
                        tmpTopInfo.info = arrayList;
                        tmpTopInfo.title = StringResources.getInstance().getString(101);
                        tmpTopInfo.type = 1;
                    } else {
                        RadioCategory topInfo = new RadioCategory();
                        topInfo.info = arrayList;
                        topInfo.title = StringResources.getInstance().getString(101);
                        topInfo.type = 1;
                        sections.add(0, topInfo);
                    }
                }
            }
        }
    }

    /**
     * The null check covers a callback arriving while the bound view field is null.
     */
    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void finishLoadMore(boolean success) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            // Every call shown passes true, so setNoMoreData(true) is never reached from here.
            if (!success)
                smartRefreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Passes the same sections list each time and redraws everything, since rows are inserted and
     * replaced in place rather than tracked one by one.
     */
    private void refreshAdapter() {
        adapter.setData(sections);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wired to the retry button by the view binding; reruns the full load, spinner included.
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        loadCountryData();
    }

    /**
     * Any broadcast matching the filter reloads the page, which rereads RADIO_COUNTRY_INFO before
     * fetching.
     */
    public class CountryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCountryData();
        }
    }

    /**
     * Logs whichever code the last load stored, or the empty string before any load.
     */
    public void trackCountry() {
        Analytics.logCountry(countryCode);
    }

    /**
     * Left empty; loading starts from onActivityCreated.
     */
    @Override
    public void initData() {

    }

    /**
     * Logs event 22, then shows the picker. Both buttons open RadioListActivity with data type 11
     * and differ only in the title string and morPage value (10 on cancel, 11 on confirm). Each
     * logs its own event after starting the activity.
     */
    public void showMoreDialog() {
        Analytics.logEvent(22, "", "", countryCode);
        GenderPickerDialog genderPickerDialog = new GenderPickerDialog(getActivity());
        genderPickerDialog.setListener(new GenderPickerDialog.GenderPickerListener() {

            @Override
            public void onCancel() {
                String name = StringResources.getInstance().getString(364);
                Intent intent = new Intent(getActivity(), RadioListActivity.class);
                intent.putExtra("mordataType", 11);
                intent.putExtra("mordataTitle", name);
                intent.putExtra("morPage", 10);
                getActivity().startActivity(intent);
                Analytics.logEvent(23, "", "", countryCode);
            }

            @Override
            public void onConfirm() {
                String name = StringResources.getInstance().getString(356);
                Intent intent = new Intent(getActivity(), RadioListActivity.class);
                intent.putExtra("mordataType", 11);
                intent.putExtra("mordataTitle", name);
                intent.putExtra("morPage", 11);
                getActivity().startActivity(intent);
                Analytics.logEvent(24, "", "", countryCode);
            }
        });
        genderPickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        buildTopSections();
        refreshAdapter();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        finishLoadMore(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadCountryData();
    }
}
