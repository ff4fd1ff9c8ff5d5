/*
 * Lists downloaded items in a fragment built on an MVP base. DownloadPresenter comes from
 * createPresenter, and the fragment implements DownloadView so showDownloads can refill the list.
 * onViewCreated makes the backing list, builds the adapter over it and schedules a load two
 * seconds later. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy, and an onDownLoadPodcastList string event schedules the same delayed load. Row
 * callbacks play, open or delete an item, and the header buttons start shuffle play, open the edit
 * list or delete items through the presenter.
 */
package com.music.yizuu.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.localplayer.PlayModeEnum;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.DownloadPresenter;
import com.music.yizuu.mvp.view.DownloadView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.adapter.VideoDownloadAdapter;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.player.mode.PlayModeStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PodcastDownloadFragment extends BaseFragment implements DownloadView, VideoDownloadAdapter.OnItemActionListener {

    @BindView(R.id.inag)
    IRecyclerView listView;
    @BindView(R.id.igxi)
    TextView btnEditAll;
    @BindView(R.id.ingu)
    TextView btnDeleteChoose;//delete选中
    @BindView(R.id.igbh)
    TextView tv_sh_all;
    @BindView(R.id.iqfo)
    View shuffleAll;

    /**
     * Created in initData and handed to the adapter in initAdapter. showDownloads refills it in
     * place.
     */
    List<DownloadItem> downloads;
    VideoDownloadAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter, which is protected, so a subclass can override it to supply
        // another presenter.
        return newPresenter();
    }

    public static PodcastDownloadFragment newInstance() {
        Bundle args = new Bundle();
        PodcastDownloadFragment fragment = new PodcastDownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void showLoading() {
        showProgress(0);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    protected DownloadPresenter newPresenter() {
        // The presenter gets this fragment as its DownloadView.
        return new DownloadPresenter(activity, this);
    }

    @Override
    protected void loadDelayed() {
        // Waits 2000 ms on the main thread. The presenter may be null by then, so the load runs
        // only if it is set.
        com.music.yizuu.core.task.ThreadUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    ((DownloadPresenter) presenter).loadDownloads();
                }
            }
        }, 2000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initAdapter, or the adapter would be built over a null list.
        initData();
        initAdapter();
        loadDelayed();
    }

    @Override
    public void updateTitles() {
        tv_sh_all.setText(StringResources.getInstance().getString(653));
    }

    protected void initData() {
        downloads = new ArrayList<>();
    }

    private void initAdapter() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoDownloadAdapter(getActivity(), downloads);
        listView.setIAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onItemPlay(DownloadItem downloadItem, int position, View view) {
        switch (view.getId()){
            // Only the view with id iecg plays the item, and 112 is passed through to the
            // presenter unchanged.
            case R.id.iecg:
                ((DownloadPresenter)presenter).playItem(downloadItem, 112);
                break;
        }
    }

    @Override
    public void onItemDelete(DownloadItem downloadItem, int position, View view) {
        Analytics.trackDelete(1);
        // The system download entry is removed before the presenter deletes the item.
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.remove(downloadItem.getDownTagId());
        ((DownloadPresenter)presenter).deleteItem(downloadItem);
    }

    @Override
    public void onItemCheck(int position, DownloadItem downloadItem, View view) {
        // Refetches the activity if the cached field is null, and skips playback when none is
        // attached.
        if (activity == null){
            activity = getActivity();
        }
        if (activity != null){
            PlayerLauncher.playFile(activity, downloadItem.getAddress(), 4,
                    downloadItem.getId(), 0, 112, 6);
        }

    }

    @OnClick({R.id.iqfo, R.id.igxi})
    public void onClickEditAll(View v) {
        switch (v.getId()) {
            case R.id.iqfo:
                // Shuffle mode is stored before playback starts from the first item. A null or
                // empty list does nothing.
                List<DownloadItem> downloadItems = adapter.getItems();
                if (downloadItems != null && downloadItems.size() > 0) {
                    PlayModeStore.setPlayMode(PlayModeEnum.SHUFFLE.value());
                    PlayerLauncher.playFile(activity, downloadItems.get(0).getAddress(), 2
                            , downloadItems.get(0).getId(), 0, 112, 6);
                }
                break;
            case R.id.igxi:
                // The edit list opens only while the activity exists and is not finishing.
                if (activity != null && !activity.isFinishing()) {
                    PlayerLauncher.openEditList(activity);
                }
                break;
        }
    }

    @OnClick({R.id.ingu})
    public void onClickDeleteChoose() {
        if (adapter != null) {
            // Hands every item returned by getItems to the presenter. Nothing happens before the
            // adapter is built.
            List<DownloadItem> list = adapter.getItems();
            ((DownloadPresenter) presenter).deleteItems(list);
        }
    }

    @Override
    public void showDownloads(List<DownloadItem> downloadItems) {
        downloads.clear();
        // A null result is treated as an empty list.
        if (downloadItems != null) {
            downloads.addAll(downloadItems);
        }

        // playModeInitialized switches between its empty and content states before the adapter
        // redraws.
        if (downloads.size() <= 0) {
            playModeInitialized.showEmpty();
        } else {
            playModeInitialized.showContent();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Other event strings are ignored, and the reload is scheduled only while an activity is
        // attached.
        if (event.equals("onDownLoadPodcastList")) {
            if (getActivity() != null) {
                loadDelayed();
            }
        }
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.r21diplomats_unnerved;
    }
}
