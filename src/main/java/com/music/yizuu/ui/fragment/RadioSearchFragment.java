/*
 * Searches radio stations page by page, 20 per page, and shows them in a swipe-to-refresh list.
 * Before each request, the search word is read again from the host activity's search field, and
 * the country code comes from saved JSON or from the device. pageIndex is shared state: refresh
 * resets it to 1, load-more increments it, and a success response for any other page is dropped.
 * Page 1 replaces the adapter data and later pages append, while an empty page ends load-more. The
 * show methods switch between the loading, list and error views.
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
import com.music.yizuu.data.bean.RadioListResponse;
import com.music.yizuu.mvc.net.ApiRequests;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.RadioMultiAdapter;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;

public class RadioSearchFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Argument key for the initial search word; requestSearch may later replace the word from the
     * activity's field.
     */
    public static final String SEARCH_WORD_KEY = "SEARCH_WORD";
    @BindView(R.id.ioel)
    View error;
    ArrayList<PlayListItemsResponse.ItemsBean> itemList;
    private View rootView;
    public String searchWord;
    /**
     * getInt returns 0 when "ARG_WORD_TYPE" is missing, as with newInstance.
     */
    private int wordType;
    RadioMultiAdapter adapter;
    @BindView(R.id.ikzv)
    RecyclerView mRecyclerview;
    @BindView(R.id.ijlc)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.ijna)
    RelativeLayout mLayoutLoading;
    Unbinder unbinder;
    /**
     * Stays "-1" unless preferences hold a non-empty "source"; it is only passed to search
     * analytics.
     */
    private String sourceType = "-1";
    /**
     * 1-based; captured by each request and compared when the response arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public static RadioSearchFragment newInstance(String searchWord) {
        Bundle args = new Bundle();
        args.putString(SEARCH_WORD_KEY, searchWord);
        RadioSearchFragment fragment = new RadioSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RadioSearchFragment newInstanceWithType(String searchWord, int type) {
        Bundle args = new Bundle();
        args.putString(SEARCH_WORD_KEY, searchWord);
        args.putInt("ARG_WORD_TYPE", type);
        RadioSearchFragment fragment = new RadioSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.searchWord = getArguments().getString(SEARCH_WORD_KEY);
            this.wordType = getArguments().getInt("ARG_WORD_TYPE");
        }
        if (getContext() != null) {
            String source_type = (String) SharedPrefs.get(getContext(), "source", "-1");
            if (!TextUtils.isEmpty(source_type)) {
                this.sourceType = source_type;
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view, and ButterKnife fills the bound fields before they are
        // used.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restarts at page 1 whenever the activity is created, so the first response replaces the
        // data.
        this.pageIndex = 1;
        initRecyclerView();
    }

    private void initRecyclerView() {
        this.mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new RadioMultiAdapter(getContext(), new ArrayList(), this.searchWord);
        // Keeps header and footer visible alongside the empty view.
        this.adapter.setHeaderFooterEmpty(true, true);
        this.adapter.setOnItemClickListener(this);
        this.adapter.setEnableLoadMore(true);
        this.mRecyclerview.setAdapter(this.adapter);
        this.adapter.setOnLoadMoreListener(this, this.mRecyclerview);
        this.adapter.setEmptyView(R.layout.j7items_until);
        this.mSwipeLayout.setOnRefreshListener(this);
        // The loading view stays up until a response switches to the list or the error view.
        showLoading();
        requestSearch();
    }

    private void requestSearch() {
        // getActivity() must be non-null here; when the search field exists, its text replaces
        // searchWord.
        ClearEditText etRadioSearch = getActivity().findViewById(R.id.ihyf);
        if (etRadioSearch != null) {
            this.searchWord = etRadioSearch.getText().toString();
        }
        // The saved country JSON is used first; when it is missing or fails to parse, the device's
        // country code is used instead.
        RadioCountryResponse.RadioCountryBean1 bean = JsonUtils.fromJson((String) SharedPrefs.get(getActivity(), "RADIO_COUNTRY_INFO", ""), RadioCountryResponse.RadioCountryBean1.class);
        String country_code = "";
        if (bean != null) {
            country_code = bean.country_code;
        } else {
            country_code = ScreenUtil.getCountryCode(AppContextHolder.get());
        }
        // Captured so a late response can be recognised after pageIndex has moved on.
        final int requestPage = this.pageIndex;
        ApiRequests.searchRadio(this.searchWord, this.pageIndex, this.pageSize, country_code, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, String result) {
                // Scrolling to page 3 and then refreshing sets pageIndex to 1; when page 3's reply
                // arrives, 3 != 1 and it is dropped.
                if (requestPage != RadioSearchFragment.this.pageIndex) {
                    return;
                }
                if (RadioSearchFragment.this.mSwipeLayout != null) {
                    RadioSearchFragment.this.mSwipeLayout.setRefreshing(false);
                }
                if (RadioSearchFragment.this.adapter != null) {
                    RadioSearchFragment.this.adapter.loadMoreComplete();
                }
                RadioListResponse resultEntity = JsonUtils.fromJson(result, RadioListResponse.class);
                // A response without a station list leaves the views as they were.
                if (resultEntity != null && resultEntity.data != null && resultEntity.data.radiolist != null) {
                    RadioSearchFragment.this.showContent();
                    RadioSearchFragment.this.showResult(resultEntity);
                }
            }

            @Override
            public void onFailed(int statusCode, String msg) {
                // Failures have no page check, so a failure from an older request still shows the
                // error state.
                if (RadioSearchFragment.this.isDetached()) {
                    return;
                }
                RadioSearchFragment.this.showError();
                if (RadioSearchFragment.this.mSwipeLayout != null) {
                    RadioSearchFragment.this.mSwipeLayout.setRefreshing(false);
                }
                if (RadioSearchFragment.this.adapter != null) {
                    RadioSearchFragment.this.adapter.loadMoreComplete();
                    // After a failure, load-more ends until a refresh.
                    RadioSearchFragment.this.adapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * Page 1 replaces the data and sends search analytics with result flag 2 for no stations or 1
     * for some; later pages append.
     */
    private void showResult(RadioListResponse resultEntity) {
        if (this.pageIndex == 1) {
            this.adapter.setData(resultEntity.data.radiolist);
            if (resultEntity == null || resultEntity.data == null || resultEntity.data.radiolist.size() <= 0) {
                Analytics.trackSearch(this.sourceType, 5, "0", 2, this.searchWord, "null", 2, 1);
            } else {
                Analytics.trackSearch(this.sourceType, 5, "0", 1, this.searchWord, "null", 2, 1);
            }
        } else {
            this.adapter.addData(resultEntity.data.radiolist);
        }
        if (this.adapter != null) {
            this.adapter.loadMoreComplete();
            // An empty page marks the end, so page 4 returning 0 stations stops further load-more.
            if (resultEntity == null || resultEntity.data == null || resultEntity.data.radiolist.size() == 0) {
                this.adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so the page it captures matches pageIndex.
        this.pageIndex++;
        requestSearch();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so the response replaces the list instead of appending.
        this.mSwipeLayout.setRefreshing(true);
        this.pageIndex = 1;
        requestSearch();
    }

    private void addHeaderView() {
        if (this.adapter != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.o2platform_finished, null);
            LinearLayout layout = view.findViewById(R.id.ibgr);
            this.adapter.addHeaderView(view);
        }
    }

    /**
     * Each show* method leaves exactly one of loading, list and error visible.
     */
    protected void showLoading() {
        RelativeLayout relativeLayout = this.mLayoutLoading;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = this.mRecyclerview;
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        View view = this.error;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showLoading and showContent, the list stays visible here while the adapter holds
     * items, and the error view is only made visible when it holds none.
     */
    protected void showError() {
        RelativeLayout relativeLayout = this.mLayoutLoading;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = this.mRecyclerview;
        if (recyclerView != null) {
            // The list stays visible when the adapter has items, so a failure on page 2 keeps the
            // 20 stations of page 1 on screen.
            recyclerView.setVisibility(this.adapter != null && this.adapter.getData().size() <= 0 ? View.GONE : View.VISIBLE);
        }
        View view = this.error;
        if (view != null) {
            RadioMultiAdapter radioListAdapter = this.adapter;
            if (radioListAdapter != null && radioListAdapter.getData().size() <= 0) {
                this.error.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called only for a success that carries a station list.
     */
    protected void showContent() {
        RelativeLayout relativeLayout = this.mLayoutLoading;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = this.mRecyclerview;
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        View view = this.error;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("============playList============" + isVisibleToUser);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.c20menu_vendor;
    }
}
