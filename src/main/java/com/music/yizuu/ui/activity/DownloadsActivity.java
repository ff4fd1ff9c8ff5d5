/*
 * Shows the user's downloaded videos in a list, with buttons to pause or resume all downloads,
 * delete every download, and delete single items. On create it asks for a permission. Once that is
 * granted, it gets the system DownloadManager and loads the list from AppRepository on an IO
 * thread, with results delivered on the main thread into the downloads list that the adapter
 * displays. A DownloadChangedEvent on RxBus, a single delete, or a clear-all each trigger the same
 * reload. Every reload ends in refreshList, which switches between the list and the empty-state
 * view.
 */
package com.music.yizuu.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownloadChangedEvent;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.ui.adapter.DownloadAdapter;
import com.music.yizuu.presenter.DownloadPresenter;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.DebugLog;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadsActivity extends BaseActivity implements ItemClickListener<DownloadItem> {

    @BindView(R.id.dggL)
    RecyclerView mListView;

    @BindView(R.id.dbHC)
    View ll_sus;

    @BindView(R.id.dHsT)
    View ll_emptied;

    @BindView(R.id.dmHt)
    View error;

    @BindView(R.id.dfYh)
    TextView tvError;

    @BindView(R.id.dBEb)
    TextView mTvSus;

    @BindView(R.id.dgkQ)
    TextView title;

    @BindView(R.id.deEE)
    TextView tv_emptied;

    @BindView(R.id.dmrl)
    ImageView ivSus;

    private DownloadAdapter adapter;
    /**
     * Stays null until the permission callback runs, so item deletion does nothing before then.
     */
    DownloadManager downloadManager;
    DownloadPresenter presenter;
    List<File> files;
    /**
     * Whether the suspend button has paused every download; it drives the button's label and icon.
     */
    private  boolean suspended=false;

    /**
     * This is the list handed to the adapter in onCreate. It is cleared and refilled in place,
     * never reassigned, so the adapter keeps reading the current contents.
     */
    private List<DownloadItem> downloads = new ArrayList<>();

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w10response_insanely;
    }

    /**
     * 加载下载列表
     */
    private void loadDownloads() {
        // The query runs on an IO thread, and onNext runs on the main thread, where the adapter
        // and views may be touched. A failure only shows a toast and leaves the rows already on
        // screen.
        AppRepository.getInstance().getDownloads(this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownloadItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(DownloadsActivity.this, StringResources.getInstance().getString(51));
                    }

                    @Override
                    public void onNext(List<DownloadItem> download) {

                        // Clearing first means a null result counts as empty. The screen then
                        // shows the empty state rather than stale rows.
                        downloads.clear();
                        if (download != null){
                            downloads.addAll(download);
                        }
                        DebugLog.log("==============获取结果====="+(download==null?0:download.size()));
                        refreshList();
                    }
                });
    }

    /**
     * With empty true the RecyclerView is hidden and the error view shown in its place; false
     * reverses both.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            mListView.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            tvError.setText(StringResources.getInstance().getString(64));
        } else {
            mListView.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            tvError.setText(StringResources.getInstance().getString(64));
        }
    }

    /**
     * Notifies the adapter of a full data change, then shows the empty view for zero items (or a
     * null list) and the RecyclerView otherwise.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        if (downloads == null || downloads.size() == 0)
            showEmptyState(true);
        else {
            showEmptyState(false);
        }
    }

    private void initDownloadManager() {
        // Both the DownloadManager lookup and the first load wait for the grant. Until it is
        // granted, the list stays unloaded and downloadManager stays null.
        requestPermission(new PermissionCallback() {
            @Override
            public void onGranted(int permission) {
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                loadDownloads();
            }
        });
    }

    @Override
    protected void initTexts() {
        title.setText(StringResources.getInstance().getString(183));
        mTvSus.setText(StringResources.getInstance().getString(221));
        tv_emptied.setText(StringResources.getInstance().getString(255));
    }
    /**
     * Only changes the label and icon; callers set the suspended field themselves.
     */
    private void setSuspendedState(boolean suspended) {
        if (suspended) {
            mTvSus.setText(StringResources.getInstance().getString(658));
            ivSus.setImageResource(R.drawable.h4brittle_subscribe);
        } else {
            mTvSus.setText(StringResources.getInstance().getString(221));
            ivSus.setImageResource(R.drawable.t1between_insets);
        }
    }

    @Override
    protected Subscription subscribeEvents() {
        // Delivery is moved to the main thread because a reload ends in view updates. Events of
        // any other type pass through with no effect.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())//切换到主线程
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // reload the list whenever the downloads change
                        if(object instanceof DownloadChangedEvent){
                          loadDownloads();
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }
    @Override
    public void onItemChildClick(int position, DownloadItem binder, View view) {

        // Only the child view with this id deletes; clicks on other child views are ignored.
        if(view.getId()==R.id.dLDM){
            if(downloadManager !=null){
                // The entry is first removed from the system DownloadManager by the item's tag id,
                // then from the repository. The list reloads only after the repository answers,
                // and its status is only logged. Errors from the repository step are dropped
                // silently.
                downloadManager.remove(binder.getDownTagId());
                AppRepository.getInstance().removeDownVideo(binder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Boolean status) {
                                DebugLog.log("========delete-one"+status);
                                loadDownloads();
                            }
                        });
            }
        }
    }

    @OnClick({R.id.dfbZ,R.id.dbHC,R.id.dHsT})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dfbZ:
                DownloadsActivity.this.finish();
                break;
            case R.id.dbHC: {
                // The flag and button are flipped before the call so the UI responds at once. If
                // cancelDownloads throws, both are rolled back and a toast is shown. Example:
                // suspended false becomes true and the label switches; the call throws, so
                // suspended is false again with the default label.
                if(!suspended){
                    try{
                        suspended=true;
                        setSuspendedState(true);
                        DownloadManager2.getInstance().cancelDownloads(300);

                    }catch(Exception e){
                        suspended=false;
                        setSuspendedState(false);
                        ToastUtil.show(this,StringResources.getInstance().getString(51));
                    }
                }else{
                    try{
                        // Resuming clears the flag and restores the default label and icon before
                        // startAll runs.
                        suspended=false;
                        setSuspendedState(false);
                        DownloadManager2.getInstance().startAll();
                    }catch(Exception e){
                        suspended=true;
                        ToastUtil.show(this,StringResources.getInstance().getString(51));
                    }
                }
                break;
            }
            case R.id.dHsT:{
                   try{
                       // Clears all stored downloads on an IO thread and reloads once that
                       // finishes. The catch only covers exceptions thrown while building the
                       // subscription; later failures reach onError and show a toast.
                       AppRepository.getInstance().clearVideo()
                               .subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Subscriber<Boolean>() {
                                   @Override
                                   public void onCompleted() {
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       ToastUtil.show(DownloadsActivity.this, StringResources.getInstance().getString(51));
                                   }

                                   @Override
                                   public void onNext(Boolean status) {
                                       DebugLog.log("========delete-all"+status);
                                       loadDownloads();
                                   }
                               });
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                break;
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load is requested before the adapter exists. Its results are delivered by a post to
        // the main thread, so they arrive only after onCreate has created the adapter.
        initDownloadManager();
        adapter=new DownloadAdapter(this,downloads);
        adapter.setItemClickListener(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
