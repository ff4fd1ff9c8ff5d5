/*
 * Shows recommended playlists in a two-column grid with pull-to-refresh and paged load-more,
 * acting as the view for RecommendPresenter. A refresh sets pageIndex to 1, and a load-more
 * increments it before requesting. When results arrive, showProgress either replaces the shared
 * list or appends to the adapter, based on that same pageIndex. The footer status (GONE, LOADING,
 * THE_END) decides whether another load-more may start. The state view then shows content or the
 * empty state, depending on whether the adapter holds any items.
 */
package com.music.yizuu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.presenter.RecommendPresenter;
import com.music.yizuu.view.DownloadView;
import com.music.yizuu.data.bean.DownloadProgress;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.adapter.RecommendPlaylistAdapter;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.ui.irecyclerview.OnRefreshListener;
import com.music.yizuu.ui.irecyclerview.OnLoadMoreListener;
import com.music.yizuu.ui.irecyclerview.footer.LoadMoreFooterView;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.StatsReporter2;

import java.util.ArrayList;
import java.util.List;

public class RecommendPlaylistFragment extends BaseFragment<RecommendPresenter> implements DownloadView, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener, ItemClickListener<DownloadProgress.RecommendPlaylistBean> {


    @BindView(R.id.dhnY)
    IRecyclerView listView;
    LoadMoreFooterView footerView;

    private RecommendPlaylistAdapter adapter;
    private List<DownloadProgress.RecommendPlaylistBean> dataList;

    /**
     * The page number that was last requested, starting at 1; showProgress reads it to decide
     * between replacing and appending the results, so it must match the request whose results are
     * being delivered.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Cleared when the view is destroyed, so it describes the current view instance only.
     */
    private boolean hasLoaded = false;


    @Override
    protected int getLayoutId() {
        return R.layout.m10text_background;
    }


    private void initListeners() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasLoaded = false;
        LogUtil.log("dlj=frag=", "cjojr==onDestroyView");
    }

    /**
     * The list cannot be built without a host activity, so the method returns early and leaves the
     * adapter, list and footer unset.
     */
    private void initList() {
        if(activity==null) return;
        //gridView
        listView.setLayoutManager(new GridLayoutManager(activity, 2));


        // The footer comes from the recycler itself, and its status is later used to gate
        // load-more and to mark the end.
        footerView = (LoadMoreFooterView) listView.getLoadMoreFooterView();
        footerView.setOnRetryListener(this);
        /* 设置可以刷新和加载更多*/
        listView.setRefreshEnabled(true);
        listView.setLoadMoreEnabled(true);
        /* 设置监听器*/
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        // The same list instance is given to the adapter, so when showProgress clears and refills
        // it on page 1 the adapter shows the new data after notifyDataSetChanged.
        dataList = new ArrayList<>();
        adapter = new RecommendPlaylistAdapter(activity, dataList);
        adapter.setOnItemClickListener(this);
        listView.setIAdapter(adapter);

        initListeners();
    }


    public static RecommendPlaylistFragment newInstance() {
        Bundle args = new Bundle();
        RecommendPlaylistFragment fragment = new RecommendPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 网络请求失败/加载失败点击重试
     */
    @Override
    public void onRetry(LoadMoreFooterView view) {
        //重新加载
        if (presenter != null) {
            ((RecommendPresenter) presenter).loadRecommendations(pageIndex, pageSize);
        }
    }

    public void onRetryNetwork() {

    }


    /**
     * Requests whatever page pageIndex currently holds, which is page 1 when the fragment is new.
     */
    @Override
    protected void fetchPlaylists() {
        if (presenter != null) {
            ((RecommendPresenter) presenter).loadRecommendations(pageIndex, pageSize);
        }
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (presenter != null) {
            ((RecommendPresenter) presenter).loadRecommendations(pageIndex, pageSize);
        }
    }

    /**
     * Used for failures and messages. It stops further load-more by setting the footer to THE_END
     * with blank text, shows the message as a toast, and leaves existing items visible, falling
     * back to the empty state only if nothing is loaded.
     */
    @Override
    public void showMessage(String msg) {
        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        footerView.setTheEndText(" ");
        if (activity != null) {
            ToastUtil.show(activity, "" + msg);
        }
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            if (stateView != null) stateView.showContent();
        } else {
            if (stateView != null) stateView.showEmpty();
        }

    }


    /**
     * Only proceeds when the footer permits it, which prevents overlapping requests while it is
     * LOADING or after it reaches THE_END. The pre-increment makes the page number and pageIndex
     * agree, e.g. from 1 to 2, so showProgress will append.
     */
    @Override
    public void onLoadMore() {
        if (footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            int page = ++pageIndex;
            //去加载更多
            if (presenter != null) {
                presenter.loadRecommendations(page, pageSize);
            }
        }
    }

    @Override
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter(this);
    }

    @Override
    public void showLoading() {
        showLoadingText();
    }

    @Override
    public void onItemClick(int position, DownloadProgress.RecommendPlaylistBean item, View view) {
        // Items without an id cannot be opened or reported, so clicks on them are ignored.
        if(item==null||item.getId()==null) return;
        if(activity!=null) {
            StatsReporter2.reportPlaylistClick(item.getId());
            UIHelper.openPlaylist(activity, item.getName(), item.getId(), 0, item.getCover(), 4);
        }
    }

    /**
     * Resetting to page 1 makes the next showProgress replace the list rather than append to it;
     * hiding the footer also clears a previous THE_END state.
     */
    @Override
    public void onRefresh() {
        footerView.setStatus(LoadMoreFooterView.Status.GONE);

        pageIndex = 1;
        //去刷新
        if (presenter != null) {
            presenter.loadRecommendations(pageIndex, pageSize);
        }

    }

    /**
     * The list and its adapter must exist before the first fetch, because showProgress writes into
     * dataList and adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initList();

        fetchPlaylists();


        StatsReporter2.reportPageShow(1);
    }

    @Override
    public void hideLoading() {
        hideLoadingView(0);
    }

    /**
     * Stops the refresh spinner, then fills the list. For example, with getTotal returning 3 and
     * pageIndex at 3, the data is appended and the footer is set to THE_END, so canLoadMore stops
     * any further requests.
     */
    @Override
    public void showProgress(DownloadProgress info) {
        listView.setRefreshing(false);
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        if (pageIndex == 1) {
            dataList.clear();
            dataList.addAll(info.getRecommend_playlist());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addData(info.getRecommend_playlist());
        }
        if (pageIndex == info.getTotal()) {
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            if (stateView != null) stateView.showContent();
        } else {
            if (stateView != null) stateView.showEmpty();
        }
    }

}
