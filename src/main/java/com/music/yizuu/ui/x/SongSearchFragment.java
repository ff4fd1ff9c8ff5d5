/*
 * Shows a three-column grid of songs fetched page by page, and filters the loaded rows by title as
 * the user types. onCreateView inflates and binds the views. onActivityCreated reads the stored
 * source, sets up the list, refresh layout and text watcher, then loads page 1. Pull-to-refresh
 * and retry reset page to 1, load-more raises it first, and a failed later page steps it back.
 * dataList collects every loaded row, while searchResults holds the filtered subset. Either list
 * goes to the adapter together with the pageToken taken from the last non-empty page.
 */
package com.music.yizuu.ui.x;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.music.yizuu.R;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.SearchResponse3;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SongSearchFragment extends BaseInitialFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.djXZ)
    RecyclerView rcyv;
    @BindView(R.id.dCoi)
    TextView tv_progress;
    @BindView(R.id.dErR)
    View ly_progress;
    @BindView(R.id.dAmU)
    View ly_no_data;
    @BindView(R.id.dOWF)
    ImageView iv_close;
    @BindView(R.id.dlDj)
    LinearLayout ll_adcontainer;
    /**
     * Set from ButterKnife.bind in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.dFHo)
    Button btnRetry;
    @BindView(R.id.dEtY)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.dfVr)
    EditText edit_search;

    /**
     * Taken from the stored preferences, and only when the stored value is not empty.
     */
    private String source;
    /**
     * Taken from vreg of the latest page that had rows; every setData call passes it to the
     * adapter.
     */
    private String pageToken;
    private SongGridAdapter adapter;
    /**
     * One-based page number; each request asks for pageSize rows, so page 2 covers rows 31 to 60.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Created in initViews; it grows with each page and is cleared when page 1 loads.
     */
    private List<SearchResponse3.SongInfo> dataList;
    List<SearchResponse3.SongInfo> searchResults = new ArrayList<>();


    private void initViews() {
        dataList = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Load-more is not offered while the rows do not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // A cache of 300 item views holds ten full pages of 30 rows.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        GridLayoutManager gm = new GridLayoutManager(mContext,3);
        rcyv.setLayoutManager(gm);
        adapter = new SongGridAdapter(mContext);
        rcyv.setAdapter(adapter);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change is passed to activateDownloadMode. When it returns true and
                // the fragment is attached, refreshUiAction is broadcast with showtype 2.
                // Filtering runs for every change either way.
                boolean menulist = AdConfig2.getInstance().activateDownloadMode(s.toString());
                if (menulist && getActivity()!=null){
                    Intent intent = new Intent();
                    intent.setAction(MainActivity.refreshUiAction);
                    intent.putExtra("showtype", 2);
                    getActivity().sendBroadcast(intent);
                }

                filterList(s.toString());
            }
        });

    }

    /**
     * Uses the current page value, so callers set page before calling. Both callbacks stop the
     * refresh and load-more animations, and neither sets the no-more-data flag.
     */
    private void loadData() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        ApiClient.fetchSongList(page, pageSize, new ResultCallback() {

            @Override
            public void onFailure(int code, String msg) {
                ly_progress.setVisibility(View.GONE);
                finishLoadMore();
                finishRefreshing(true);
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }

                // The empty state shows only on page 1. A failed later page keeps the rows already
                // loaded and is asked for again at the next load-more.
                if (page == 1) {
                    ly_no_data.setVisibility(View.VISIBLE);
                } else {
                    // For example, if page 3 fails, page drops back to 2, and the next load-more
                    // raises it to 3 again.
                    page--;
                }
            }

            @Override
            public void onSuccess(int code, String json) {
                ly_progress.setVisibility(View.GONE);
                ly_no_data.setVisibility(View.GONE);
                finishLoadMore();
                finishRefreshing(true);

                if (page == 1) {
                    // Clearing on page 1 makes a refresh replace the rows instead of appending to
                    // them.
                    dataList.clear();
                }

                // A null result, like an empty list, shows the empty state only on page 1.
                SearchResponse3 response = JsonUtils.fromJson(json, SearchResponse3.class);

                if (response != null) {
                    List<SearchResponse3.SongInfo> list = response.data.infolist;

                    if (list != null && list.size() > 0) {
                        // pageToken changes only when the page actually has rows.
                        pageToken = response.data.vreg;

                        dataList.addAll(response.data.infolist);
                        // This shows the full dataList, replacing any filtered view that was on
                        // screen.
                        refreshAdapter();

                    } else {
                        // An empty later page leaves the loaded rows in place.
                        if (page == 1) {
                            ly_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } else {

                    if (page == 1) {
                        ly_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public static SongSearchFragment newInstance() {

        Bundle args = new Bundle();

        SongSearchFragment fragment = new SongSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skipped while the adapter is null, which is the case before initViews has run.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setData(dataList,pageToken);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        page = 1;
        loadData();
    }

    @Override
    public void showLoadingText() {
        tv_progress.setText(ResourceUtil.getString(R.string.text_loading));
        btnRetry.setText(ResourceUtil.getString(R.string.retry));
    }

    /**
     * An empty query clears the results and shows the full dataList again. Any other query keeps
     * the rows whose titles contain it, ignoring case and skipping rows with empty titles. For
     * example, "lo" matches both "Hello" and "LOVE". When dataList is empty, the adapter is left
     * unchanged.
     */
    public void filterList(String query) {

        if (TextUtils.isEmpty(query)) {
            searchResults.clear();
            refreshAdapter();
            return;
        }


        searchResults.clear();

        if (dataList.size() > 0 && !TextUtils.isEmpty(query)) {
            for (SearchResponse3.SongInfo s : dataList) {
                if (!TextUtils.isEmpty(s.title)) {
                    if (s.title.toLowerCase().contains(query.toLowerCase())) {
                        searchResults.add(s);
                    }
                }
            }

            adapter.setData(searchResults, pageToken);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onLazyInit() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The stored value is read with an empty-string default and cast to String.
        String storedSource = (String) SharedPrefs.get(getContext(), "source", "");
        if (!TextUtils.isEmpty(storedSource)) {
            this.source = storedSource;
        }

        // initViews must come first because the load callbacks write to dataList and the refresh
        // layout that it sets up.
        initViews();
        loadData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.j2tracking_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeLoad();
    }

    public void onResumeLoad() {
    }

    @OnClick(R.id.dFHo)
    public void retryClick() {
        // Retrying always restarts from page 1, which clears the loaded rows when it succeeds.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The page is raised before the request, and onFailure lowers it again if the request
        // fails.
        page++;
        loadData();
    }

    /**
     * Passing false would also mark that there is no more data; every call in this class passes
     * true.
     */
    private void finishRefreshing(boolean success) {
        // The null checks cover callbacks that arrive after unbind has cleared the view fields.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (!success) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    private void finishLoadMore() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }


}
