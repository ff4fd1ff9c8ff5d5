/*
 * Shows one page of a ViewPager as a paged, pull-to-refresh list of videos. Loading is lazy: the
 * page requests data when it first becomes visible or when the pager selects its own index, and
 * VideoListPresenter answers through showList or showError. currentPage is shared by every path:
 * refresh and the dialog's finish callback reset it to 1, load-more increments it, and showList
 * reads it to decide between replacing and appending. Items of type 1 are played or updated on
 * click; items of type 2 open an action dialog and are dropped when the SHOW_PROHUB_VIDEO
 * preference is off.
 */
package com.music.yizuu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.bean.BannerResponse;
import com.music.yizuu.mvp.view.VideoListView;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.VideoListPresenter;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.adapter.VideoListAdapter;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.ui.dialogs.VideoActionsDialog;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.ui.irecyclerview.OnRefreshListener;
import com.music.yizuu.ui.irecyclerview.OnLoadMoreListener;
import com.music.yizuu.ui.irecyclerview.footer.LoadMoreFooterView;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

public class PagedVideoFragment extends BaseFragment  implements ViewPager.OnPageChangeListener,
        VideoListView, ItemClickListener<VideoListResponse.DataBean>,
        OnRefreshListener, OnLoadMoreListener, LoadMoreFooterView.OnRetryListener {
    @BindView(R.id.inag)IRecyclerView listView;

    public static final String PAGE_INDEX_KEY = "PAGE_INDEX";
    /**
     * Position of this page in the pager; it is read from the arguments in onActivityCreated and
     * compared in onPageSelected.
     */
    private int pageIndex = 0;
    /**
     * Set on the first selection so that later selections do not reload; cleared in onDestroyView
     * so that a recreated view loads again.
     */
    private boolean pageLoaded = false;

    LoadMoreFooterView footerView;
    VideoListAdapter adapter;
    List<VideoListResponse.DataBean> dataList;
    /**
     * One-based number of the page last requested. showError also uses it to tell a first-page
     * failure from a load-more failure.
     */
    private int currentPage = 1;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static PagedVideoFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt(PAGE_INDEX_KEY, pageIndex);
        PagedVideoFragment fragment = new PagedVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g25serial_fired;
    }

    protected VideoListPresenter newPresenter() {
        return new VideoListPresenter(this);
    }

    @Override
    public void loadFirstPage(){
        loadPage(0);
    }

    @Override
    public void reloadPage() {
        createSubscription();
    }

    @Override
    public void hideContent(){

    }

    @Override
    protected void requestPage() {
        if (presenter != null){
            ((VideoListPresenter)presenter).loadVideos(currentPage);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, pageIndex stays 0.
        if (getArguments() != null) {
            pageIndex = getArguments().getInt(PAGE_INDEX_KEY);
        }
        initRecyclerView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == pageIndex && !pageLoaded) {
            pageLoaded = true;
            DebugLog.log("dlj=frag=", "Acuq");
            requestPage();
            Analytics.logPageView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageLoaded = false;
        DebugLog.log("dlj=frag=", "Acuq==onDestroyView");
    }

    @Override
    public void showError(String error) {
        listView.setRefreshing(false);
        if (footerView != null && currentPage > 1) {
            footerView.setStatus(LoadMoreFooterView.Status.ERROR);
        }
        if (context != null && !TextUtils.isEmpty(error)) {
            ToastUtils.show(context, error);
        }
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                if (playModeInitialized != null){
                    playModeInitialized.showContent();
                }
        }else {
            if (playModeInitialized != null){
                playModeInitialized.showLoadError();
            }
        }
    }

    @Override
    public void showBanner(BannerResponse response) {
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (presenter != null){
            ((VideoListPresenter)presenter).loadVideos(currentPage);
        }
    }

    @Override
    public void showList(VideoListResponse response) {
        listView.setRefreshing(false);
        if (adapter.getItems() != null && response != null && (response.getData() == null
                || response.getData().size() <= 0)) {
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            return;
        }
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        // The preference defaults to true, so type 2 items are kept unless it has been set to
        // false.
        boolean showProHub = PrefUtil.getBoolean(App.getInstance().getApplicationContext(),
                "SHOW_PROHUB_VIDEO", true);
        if (showProHub) {
            // Page 1 refills dataList, the list the adapter was built with, and redraws all rows;
            // later pages go through addItems.
            if (currentPage == 1){
                dataList.clear();
                dataList.addAll(response.getData());
                adapter.notifyDataSetChanged();
            } else {
                adapter.addItems(response.getData());
            }
            // One native ad impression is logged for each response that contains any type 2 item,
            // however many it holds.
            for (int i = 0; i < response.getData().size(); i++) {
                VideoListResponse.DataBean cur = response.getData().get(i);
                if (cur.getType() == 2) {
                    Analytics.logNativeAdShown();
                    break;
                }
            }
        } else {
            // Items of type 2 are dropped while the preference is off
            List<VideoListResponse.DataBean> noProHubData
                    = response.getData();
            // Removes items in place from the response's own list. After each removal i steps
            // back, so the element that moved into slot i is checked too; for types 2, 2, 1 both
            // 2s are removed and the 1 is kept.
            for (int i = 0; i < noProHubData.size(); i++) {
                VideoListResponse.DataBean cur = noProHubData.get(i);
                if (cur.getType() == 2) {
                    noProHubData.remove(i);
                    i--;
                }
            }
            if (currentPage == 1){
                dataList.clear();
                dataList.addAll(noProHubData);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addItems(noProHubData);
            }
        }
        // Decided on the adapter's whole list, so a later page that was filtered down to nothing
        // still shows content if earlier pages had items.
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            if (playModeInitialized != null){
                playModeInitialized.showContent();
            }
        }else {
            if (playModeInitialized != null){
                playModeInitialized.showEmpty();
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView(){
        // With no bound list or no context, the adapter, data list and footer stay null.
        if (listView == null || context == null) {
            return;
        }
        listView.setLayoutManager(new LinearLayoutManager(context));
        footerView = (LoadMoreFooterView)listView.getLoadMoreFooterView();
        footerView.setOnRetryListener(this);
        listView.setRefreshEnabled(true);
        listView.setLoadMoreEnabled(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        dataList = new ArrayList<>();
        adapter = new VideoListAdapter(context, dataList);
        adapter.setOnItemClickListener(this);
        listView.setIAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        if (footerView != null) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        currentPage = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // The page number is incremented and requested only when the footer reports that it can
        // load more. Incrementing first makes showList append the result.
        if (footerView != null && footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            currentPage++;
            requestPage();
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        requestPage();
    }

    @Override
    public void onItemClick(int position, VideoListResponse.DataBean video, View view) {
        if (video != null && video.getType() == 1){
            switch (view.getId()){
                case R.id.ihgv:
                    if (context != null){
                        Analytics.logVideoAction(1, "" + video.getYoutube_id());
                        Analytics.logVideoClick(1, "" + video.getYoutube_id());
                        PlayerLauncher.launch(context, video);
                    }
                    break;
                case R.id.icuz:
                    if (adapter != null){
                        Analytics.logVideoAction(2, "" + video.getYoutube_id());
                        adapter.notifyItemChanged(position, video);
                    }
                    break;
            }
        }else if (video != null && video.getType() == 2){
            if (context != null){
                VideoActionsDialog dialog = new VideoActionsDialog(context, video, true);
                dialog.setListener(new VideoActionsDialog.VideoActionsListener() {
                    @Override
                    public void onLoadingChanged(boolean visible) {
                        if (visible){
                            loadPage(0);
                        }else {
                            createSubscription();
                            ToastUtils.show(context, StringResources.getInstance().getString(126));
                        }
                    }

                    @Override
                    public void onFinished() {
                        currentPage = 1;
                        requestPage();
                    }
                });
                if (!dialog.isShowing()){
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
