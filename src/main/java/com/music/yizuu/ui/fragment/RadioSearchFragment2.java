/*
 * Shows paged radio-station search results in a pull-to-refresh list. When the activity is
 * created, the list and its adapter are set up, the loading view is shown and page 1 is requested.
 * Pull-to-refresh resets to page 1, and the adapter's load-more callback moves to the next page;
 * both paths go through requestRadios, which reads the query from the host activity's search box
 * and a country code from saved preferences. A successful response goes to showRadios, which
 * inserts an "AD" placeholder row and then either replaces the list or appends to it. The request
 * and its callbacks share pageIndex, and resultState records whether page 1 had results so that
 * reportExposure can send it.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.PlayListItemsResponse;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.RadioListResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.RadioMultiAdapter;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, item-click and load-more listener, so the adapter and the swipe layout
 * call back into this instance.
 */
public class RadioSearchFragment2 extends BaseRxFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.ikzv)
    RecyclerView mRecyclerview;

    @BindView(R.id.ijlc)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.ijna)
    RelativeLayout mLayoutLoading;
    @BindView(R.id.ioel)
    View error;

    ArrayList<PlayListItemsResponse.ItemsBean> radioList;
    RadioMultiAdapter adapter;

    /**
     * When arguments exist but hold no type, getInt returns 0, so newInstance(word) leaves this at
     * 0.
     */
    private int wordType;
    /**
     * Stays 0 until page 1 arrives, then becomes 1 if that page had rows and 2 if it was empty;
     * later pages never change it.
     */
    private int resultState;
    private View headerView;

    public static final String SEARCH_WORD_KEY = "SEARCH_WORD";
    public String searchWord;
    /**
     * Stays "-1" unless onCreate finds a non-empty stored "source" value.
     */
    private String sourceId = "-1";
    /**
     * Page numbers start at 1, and the request sends this value together with pageSize.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    Unbinder unbinder;

    /**
     * The search word is stored under SEARCH_WORD_KEY; no word type is stored.
     */
    public static RadioSearchFragment2 newInstance(String word) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_WORD_KEY, word);

        RadioSearchFragment2 fragment = new RadioSearchFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The word type goes under the literal "ARG_WORD_TYPE", the same string SearchResultFragment4
     * uses for its own key.
     */
    public static RadioSearchFragment2 newInstance(String word, int wordType) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_WORD_KEY, word);
        bundle.putInt("ARG_WORD_TYPE", wordType);

        RadioSearchFragment2 fragment = new RadioSearchFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public RadioSearchFragment2() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x9footer_rest;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Reads the arguments once. requestRadios can later replace searchWord with the text in the
     * activity's search box.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchWord = getArguments().getString(SEARCH_WORD_KEY);
            wordType = getArguments().getInt("ARG_WORD_TYPE");
        }

        if (getContext() != null) {
            String source = (String) SharedPrefs.get(getContext(), "source", "-1");
            if (!TextUtils.isEmpty(source)) {
                sourceId = source;
            }
        }
    }

    /**
     * Binds the annotated fields to the view that the base class inflated, and keeps the Unbinder
     * that clears them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Resets to page 1 before setup, so each time the activity is created the list starts again
     * from the first page.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageIndex = 1;
        setupRecycler();
    }

    /**
     * Relies on the bound views, so it can run only after onCreateView has bound them.
     */
    private void setupRecycler() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the search word as it stands at setup time; later changes to
        // searchWord do not reach it.
        adapter = new RadioMultiAdapter(getContext(), new ArrayList<>(), searchWord);
        // With both flags true, any header and footer stay visible even while the empty view is
        // shown.
        adapter.setHeaderFooterEmpty(true, true);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(new RadioMultiAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position, RadioFavorite item) {
                PlayerLauncher.launchRadio(getActivity(), item, "", 0, 0, 116, 4);
                Analytics.logAction(18, item.radio_name, searchWord, CountryRadioFragment.countryCode);
                Analytics.logRadio(1, item.id);
            }
        });
        adapter.setEnableLoadMore(true);
        mRecyclerview.setAdapter(adapter);
        // Load-more is tied to the same RecyclerView, which already has the adapter set.
        adapter.setOnLoadMoreListener(this, mRecyclerview);
        adapter.setEmptyView(R.layout.j7items_until);
        mSwipeLayout.setOnRefreshListener(this);
        // Hides the list until the first successful response, which calls showContent.
        showLoading();
        requestRadios();
    }

    /**
     * Builds and sends one page request for the current pageIndex. If the activity has no search
     * box, the previous searchWord is sent.
     */
    private void requestRadios() {
        ClearEditText searchEditText = getActivity().findViewById(R.id.ihyf);
        if (searchEditText != null) {
            searchWord = searchEditText.getText().toString();
        }
        String countryCode;
        // A country stored as JSON takes priority. When parsing it yields null, the code falls
        // back to ScreenUtil's country code for the app context.
        String jsonInfo = (String) SharedPrefs.get(getActivity(), "RADIO_COUNTRY_INFO", "");
        RadioCountryResponse.RadioCountryBean1 cRadioCountryBean1 = JsonUtils.fromJson(jsonInfo, RadioCountryResponse.RadioCountryBean1.class);
        if (cRadioCountryBean1 != null) {
            countryCode = cRadioCountryBean1.country_code;
        } else {
            countryCode = ScreenUtil.getCountryCode(AppContextHolder.getContext());
        }
        // Captures the page at send time. For example, if a page-2 request is in flight and the
        // user refreshes (pageIndex returns to 1), the late page-2 reply sees 2 != 1 and is
        // dropped.
        final int requestPage = pageIndex;
        ApiClient.fetchRadios(searchWord, pageIndex, pageSize, countryCode, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (requestPage != pageIndex) {
                    return;
                }
                // The spinner and load-more footer are stopped before parsing, so they end even
                // when the body turns out to be unusable.
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);
                if (adapter != null) {
                    adapter.loadMoreComplete();
                }
                RadioListResponse cRadioListResponse = JsonUtils.fromJson(response, RadioListResponse.class);
                // An unusable body returns here without calling showContent, so a first load
                // leaves the loading view on screen.
                if (cRadioListResponse == null || cRadioListResponse.data == null || cRadioListResponse.data.radiolist == null) {
                    return;
                }
                showContent();
                showRadios(cRadioListResponse);
            }

            @Override
            public void onFailed(int statusCode, String error) {
                // Once the fragment is detached, a failure changes nothing on screen.
                if (isDetached()) {
                    return;
                }
                // The recycler is hidden only if the adapter holds no items, and then the error
                // view appears.
                if (adapter == null || adapter.getData().isEmpty()) {
                    showEmpty();
                }
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);
                if (adapter != null) {
                    adapter.loadMoreComplete();
                    // Marks loading as finished, so the adapter requests no further pages after a
                    // failure.
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * Inserts one row whose description is "AD": lists longer than 5 get it at index 5, shorter
     * lists get it at the end. For example, 20 stations become 21 rows with the row at index 5, 3
     * stations become 4 with it at index 3, and an empty list gets none. The response's own list
     * is changed in place.
     */
    private void showRadios(RadioListResponse cRadioListResponse) {
        List<RadioFavorite> radiolist = cRadioListResponse.data.radiolist;
        if (radiolist.size() > 0) {
            RadioFavorite addItem = new RadioFavorite();
            addItem.description = "AD";
            if (radiolist.size() > 5) {
                radiolist.add(5, addItem);
            } else {
                radiolist.add(addItem);
            }
        }
        // Page 1 replaces everything in the adapter, including after a refresh; later pages
        // append. Because the placeholder row is added only to non-empty lists, the size check
        // still tells whether the server returned stations.
        if (pageIndex == 1) {
            adapter.setData(radiolist);
            if (radiolist.size() > 0) {
                resultState = 1;
            } else {
                resultState = 2;
            }
        } else {
            adapter.addData(radiolist);
        }
        if (adapter != null) {
            adapter.loadMoreComplete();
            // An empty page means there is nothing more to fetch, so load-more is ended.
            if (radiolist.size() == 0) {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Increments first, so requestRadios captures the new page number for its stale-response
     * check.
     */
    @Override
    public void onLoadMoreRequested() {
        pageIndex += 1;
        requestRadios();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Resetting to page 1 makes any late reply for a higher page fail the requestPage check.
     */
    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        pageIndex = 1;
        requestRadios();

    }

    private void addHeaderView() {
        if (adapter != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.o2platform_finished, null);
            LinearLayout report = view.findViewById(R.id.ibgr);
            adapter.addHeaderView(view);
        }
    }

    /**
     * The bound views are null after unbinding, so each one is checked before its visibility is
     * set.
     */
    protected void showLoading() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.VISIBLE);
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(View.GONE);
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * The error view appears only when the adapter exists and holds no items. In every case the
     * list and the loading view are hidden.
     */
    protected void showEmpty() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.GONE);
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(View.GONE);
        if (error != null && adapter != null && adapter.getData().size() <= 0) {
            error.setVisibility(View.VISIBLE);
        }
    }

    protected void showContent() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.GONE);
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(View.VISIBLE);
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Called by SearchResultFragment4 when the radio tab is selected. If page 1 has not arrived
     * yet, resultState is still 0.
     */
    public void reportExposure() {
        Analytics.logPageStats(sourceId, 5, "0", resultState, searchWord, "null", 2, 1);
    }
}
