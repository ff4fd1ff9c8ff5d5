/*
 * Shows the user's downloaded movies, favorites and trailers in one sectioned RecyclerView, with a
 * bar for external-storage use. onCreate registers for EventBus and the refresh broadcast, creates
 * the handler, builds the views and calls loadData. loadData reads stored flags to decide between
 * a background file scan and a repository read; a finished scan broadcasts the refresh action,
 * which runs loadData again. While the screen is resumed it binds to DownloadMovieFileService,
 * hands the service a Messenger wrapping MessageHandler, and applies incoming updates to the rows
 * in items.get(0).downloadData. Updates are dropped once onPause clears isForeground.
 */
package com.music.yizuu.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.MovieStatusBean;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadMovieFileService;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.download.movieservice.FileMovieInfo;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.ui.adapter.HomeAdapter2;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadMoviesActivity extends BaseActivity {

    /**
     * Always refers to this activity; it is used for preference reads, the permission check and
     * service binding.
     */
    private Context context=this;
    @BindView(R.id.iczn)
    ImageView iv_back;
    @BindView(R.id.ihpj)
    TextView toolbar_title;
    @BindView(R.id.ijqr)
    ImageView iv_icon_play;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.igvp)
    Button btnRetry;
    private List<HomeSection> items = new ArrayList<>();
    @BindView(R.id.icpx)
    TextView tv_used;
    @BindView(R.id.inqo)
    TextView tv_available;
    @BindView(R.id.ibka)
    TextView tv_nodata;
    @BindView(R.id.iowv)
    TextView tv_used_title;
    @BindView(R.id.iejs)
    TextView tv_available_title;
    @BindView(R.id.iixj)
    ProgressBar down_progress;
    private HomeAdapter2 adapter;
    /**
     * Registered in onCreate; handleRefreshBroadcast reacts only to this one action.
     */
    private String[] actions={"DownloadMovies_Refresh"};

    @Override
    protected void setViewText() {
        tv_used_title.setText(StringResources.getInstance().getString(502));
        tv_available_title.setText(StringResources.getInstance().getString(414));
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The check keeps registration to one time per instance; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        BroadcastUtils.register(actions, refreshReceiver);
        // The handler must exist before the service connects, because onServiceConnected wraps it
        // in a Messenger for replies.
        handler=new MessageHandler();
        initViews();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k16cudgel_grumpily;
    }
    @Override
    protected String pageName() {
        return null;
    }

    // ===== 核心变量 =====
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("[Aelv] 收到本地广播: " + intent.getAction());
            handleRefreshBroadcast(context, intent);
        }
    };

    /**
     * While true, scanDownloads starts nothing; the catch path in scanDownloads resets it.
     */
    private boolean isScanning = false;                // 是否正在增量扫描
    private Handler handler;

    private boolean isServiceBound = false;

    /**
     * 与 DownloadMovieFileService 的连接
     */
    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Message code 2 carries a replyTo Messenger built on MessageHandler, so the service
            // can post codes that MessageHandler dispatches. A RemoteException is only printed,
            // and the screen then gets no service updates.
            serviceMessenger = new Messenger(service);
            //回复自己的信使
            Messenger replyTo = new Messenger(handler);
            Message message = new Message();
            message.what = 2;
            message.replyTo = replyTo;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private Messenger serviceMessenger;

    /**
     * Dispatch table for codes from the service: -2, -1 and 5 reload everything; 6, 7 and 8 copy
     * one item's full state; 16 updates one row through updateMovie; 17 updates progress and then
     * toggles that download; 769 and 1793 apply status 1 or 300 to every eligible row.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    loadData();
                    break;
                case -1:
                    loadData();
                    break;
                case 5:
                    loadData();
                    break;
                case 6://更新下载信息条目
                    refreshDownloadItem((FileMovieInfo) msg.obj);
                    break;
                case 7:
                    refreshDownloadItem((FileMovieInfo) msg.obj);

                    break;
                case 8:
                    refreshDownloadItem((FileMovieInfo) msg.obj);
                    break;
                case 16://更新页面上单个item
                    updateItemStatus((FileMovieInfo) msg.obj);
                    break;
                case 17://更新页面上单个item
                    onDownloadUpdated((FileMovieInfo) msg.obj);
                    break;
                case 769:
                    updateAllStatus(1);
                    break;
                case 1793:
                    updateAllStatus(300);
                    break;
            }
        }
    }


    /**
     * 处理刷新广播：重新加载数据
     */
    private void handleRefreshBroadcast(Context context, Intent intent) {
        // Any other action is ignored; this action reloads the data behind a progress dialog and
        // shows a success toast.
        if ("DownloadMovies_Refresh".equals(intent.getAction())) {
            showProgressDialog(0);
            loadData();
            ToastUtils.show(AppContextHolder.getString(R.string.refresh_success));
        }
    }

    /**
     * 记载数据
     */
    private void loadData() {
        // Without write permission the method only asks for it; once it is granted, it clears the
        // movie flag and scans unless "LOCAL_OR_SQLITE" is true.
        if(!PermissionChecker.hasPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestWriteStorage(new PermissionCallback() {
                @Override
                public void onSucceed(int requestCode) {
                    PrefUtil.putBoolean(context, "LOCAL_OR_SQLITEmovie", false);
                    boolean is=PrefUtil.getBoolean(context,"LOCAL_OR_SQLITE",false);
                    if(!is)scanDownloads();
                }
            });

        }else {
            // The flag defaults to true, so the first load with permission clears it and scans
            // once.
            boolean is= PrefUtil.getBoolean(context, "LOCAL_OR_SQLITEmovie",true);
            if(is){
                PrefUtil.putBoolean(context, "LOCAL_OR_SQLITEmovie",false);
                scanDownloads();
            }else{
                // The scanning flag is unset, so a scan runs. If it is set but the finish flag is
                // not, the scan is still running, and only the progress dialog is shown.
                boolean isLoadRec= PrefUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning",false);
                if (!isLoadRec) scanDownloads();
                else{
                    boolean isFinish= PrefUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish",false);
                    if(!isFinish)showProgressDialog(0);
                    else {
                        updateStorageInfo();
                        // The repository is read on a background thread; saveAll and populateItems
                        // then run on the main thread, which the adapter update requires.
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                final List<DownloadMovie> list= DownloadRepository.loadAll();
                                ThreadUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadRepository.saveAll(list);
                                        populateItems(list);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 增量扫描
     */
    private synchronized void scanDownloads() {
        // The synchronized method and isScanning allow only one scan at a time. The stored
        // scanning flag also makes loadData wait for the finish flag instead of starting another
        // scan.
        if (!isScanning) {
            PrefUtil.putBoolean(context,"DOWNLOAD_SaoMiaoKU_Scaning",true);
            isScanning = true;
            progressDialog=showProgressDialog(0);
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadManager2.getInstance().scan(context, new DownloadManager2.ScanCallback() {
                            @Override
                            public void onScanFinished() {
                                // On finish, the finish flag is stored so later loadData calls
                                // read the repository, and then the refresh broadcast triggers
                                // that read.
                                if (progressDialog!=null&&progressDialog.isShowing())progressDialog.dismiss();
                                PrefUtil.putBoolean(context,"DOWNLOAD_SaoMiaoKU_Finish",true);
                                // 发送刷新广播
                                BroadcastUtils.send("DownloadMovies_Refresh");
                            }
                        });
                    } catch (Exception e) {
                        // Both the in-memory and the stored scanning flags are cleared so a later
                        // loadData can scan again; the dialog is dismissed on the main thread.
                        isScanning = false;
                        PrefUtil.putBoolean(context,"DOWNLOAD_SaoMiaoKU_Scaning",false);
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * 给适配器赋值
     */
    private void populateItems(List<DownloadMovie> downList) {

        // The sections are rebuilt in a fixed order: index 0 downloads (type 0), 1 favorites (type
        // 1), 2 trailers (type 3), 3 container (type 2). Other methods read items.get(0) and
        // items.get(1), so this order must hold.
        dismissProgressDialog();

        items.clear();

        //下载记录的款
        HomeSection downloadsRow = new HomeSection();
        downloadsRow.type = 0;
        downloadsRow.downloadData = downList;
        items.add(downloadsRow);

        //添加收藏列表的款
        ArrayList<MovieFavorite> favorites = DownloadService.getInstance().getFavorites();
        final HomeSection favoritesItem = new HomeSection();
        favoritesItem.type = 1;
        favoritesItem.favoriteData = favorites;
        items.add(favoritesItem);

        // 预告片数据
        ArrayList<DownloadMovie> trailers = DownloadService.getInstance().getTrailers();
        HomeSection trailerItem = new HomeSection();
        trailerItem.type = 3;
        trailerItem.trailerData = trailers;
        items.add(trailerItem);

        //添加类型为 2 的款
        HomeSection containerRow = new HomeSection();
        containerRow.type = 2;
        items.add(containerRow);

        //如果所有的分类数据都是0，那么就直接提示暂无下载资源
        if (downList.size()==0&&favorites!=null&&favorites.size()==0&&trailers!=null&&trailers.size()==0){
            tv_nodata.setVisibility(View.VISIBLE);
            rcyv.setVisibility(View.GONE);
        }else {
            tv_nodata.setVisibility(View.GONE);
            rcyv.setVisibility(View.VISIBLE);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        Analytics.reportDownloadCount(downList.size(), favorites.size());


        // Only favorites with a nonzero videofrom are sent. Each of their ids is followed by a
        // comma, so ids "a" and "b" give "a,b,".
        final List<MovieFavorite> favoriteList=items.get(1).favoriteData;
        StringBuilder postIds=new StringBuilder();
        if(favoriteList!=null&&favoriteList.size()>0){
            for (int i = 0; i < favoriteList.size(); i++) {
                MovieFavorite af= (MovieFavorite) favoriteList.get(i);

                if(af.videofrom!=0){
                    postIds.append(CollectionManager.getInstance().getTtid(af.movieId));
                    postIds.append(",");

                }
            }
        }

        // On success, each sent favorite takes new_flag and ss_eps from the first response entry
        // whose ttid equals its id, and the adapter redraws. On failure the favorites keep their
        // current values.
        ApiClient.fetchMovieStatus(postIds.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(int requestType, String response) {
                Log.d("postIds", "onSuccess: " + response);

                final MovieStatusBean res= JsonUtils.fromJson(response,MovieStatusBean.class);
                if(res!=null&&res.getData()!=null&&res.getData().size()>0){
                    List<MovieStatusBean.DataBean>list=res.getData();
                    if(favoriteList!=null&&favoriteList.size()>0){
                        for (int i = 0; i < favoriteList.size(); i++) {
                            MovieFavorite af= (MovieFavorite) favoriteList.get(i);
                            if(af.videofrom!=0){
                                for (int j = 0; j < list.size(); j++) {
                                    MovieStatusBean.DataBean d= list.get(j);
                                    if(TextUtils.equals(d.getTtid(), CollectionManager.getInstance().getTtid(af.movieId))){
                                        af.setNew_flag(d.getNew_flag());
                                        af.setSs_eps(d.getSs_eps());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int requestType, String response) {
            }
        }
        );
    }



    /**
     * 将一些基本信息填充到对应的页面显示
     */
    private void initViews() {
        ViewHelper.bindPlayIcon(iv_icon_play);
        iv_icon_play.setVisibility(View.GONE);

        // The title's string id depends on login state: 9 when logged in, 124 otherwise.
        if (ConfigManager.getInstance().isLoggedIn()) {
            toolbar_title.setText(StringResources.getInstance().getString(9));
        } else {
            toolbar_title.setText(StringResources.getInstance().getString(124));
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Analytics.reportAction(1, 0);

            }
        });
        // The adapter holds the same items list that populateItems later fills in place.
        rcyv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeAdapter2(this);
        adapter.setItems(items);
        rcyv.setAdapter(adapter);

        // 初始化存储信息
        updateStorageInfo();
    }


    /**
     * 更新存储信息
     */
    public void updateStorageInfo() {
        // Byte counts are divided by 1024³ to give GB. For example, a block size of 4096 and
        // 1,000,000 blocks give about 3.81 GB total. With 64 GB total and 16 GB available, used is
        // 48 and the progress is 75. At or below 0.1 GB available, a different bar drawable is
        // used.
        final float sdScale = 1024.0f * 1024.0f * 1024.0f;
        String state = Environment.getExternalStorageState();
        // When storage is not mounted, the bar and texts keep their previous values; any exception
        // while filling them is swallowed.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            long blockSize = statfs.getBlockSize();
            long blockCount = statfs.getBlockCount();
            long availableBlocks = statfs.getAvailableBlocks();
            float sdTotal = blockSize * blockCount / sdScale;
            float sdAvailable = availableBlocks * blockSize / sdScale;
            float useChange = sdTotal - sdAvailable;
            try {
                if (sdAvailable <= 0.1) {
                    down_progress.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.k0dotage_long));
                } else {
                    down_progress.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.i24indefinite_boundary));
                }

                int progress = (int) (useChange / sdTotal * 100);
                down_progress.setProgress(progress);
                String sdSize = String.format("%.2f", sdTotal);
                String sdUse = String.format("%.2f", useChange);
                String sdAvail = String.format("%.2f", sdAvailable);

                tv_used.setText("  " + sdUse + "GB");
                tv_available.setText("  " + sdAvail + "GB");
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * 绑定 DownloadMovieFileService 服务
     */
    private void bindDownloadService() {
        Intent serviceIntent = new Intent(context, DownloadMovieFileService.class);
        // Keeps bindService's result so unbindDownloadService unbinds only after a successful
        // bind.
        isServiceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * 释放 DownloadMovieFileService 服务
     */
    private void unbindDownloadService() {
        if (isServiceBound) {
            context.unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * 处理单个下载条目的更新
     */
    private void onDownloadUpdated(FileMovieInfo fileMovieInfo) {
        updateDownloadItem(fileMovieInfo);
    }
    /**
     * 更新单个下载条目的状态
     */
    private void updateItemStatus(FileMovieInfo fileMovieInfo) {
        // Nothing happens without info, without sections or while paused. Every download row with
        // the matching movie id gets type 3 and all reported fields, and then section 0 is redrawn
        // through updateMovie.
        if (fileMovieInfo == null || items.size() == 0) return;
        if (!isForeground) return;
        // 获取下载数据列表
        List<DownloadMovie> downList = items.get(0).downloadData;

        // 遍历下载数据列表
        for (int i = 0; i < downList.size(); i++) {
            DownloadMovie downloadItem = downList.get(i);

            // 检查条目是否有效且ID匹配


            if (downloadItem != null && downloadItem.getMovie_id() != null &&
                    downloadItem.getMovie_id().equals(fileMovieInfo.movieId)) {

                // 更新下载项的属性
                downloadItem.setType(3);
                downloadItem.setDownStatus(fileMovieInfo.status);
                downloadItem.setTotalSize(fileMovieInfo.totalSize);
                downloadItem.setLoadingLength(fileMovieInfo.loadingLength);
                downloadItem.setProgress(fileMovieInfo.progress);
                downloadItem.setSpeed(fileMovieInfo.speed);

                adapter.updateMovie(0, downloadItem);
            }
        }
    }
    /**
     * 更新下载条目并切换下载状态
     */
    private void updateDownloadItem(FileMovieInfo fileMovieInfo) {
        if (fileMovieInfo == null) return;
        if (!isForeground) return;
        // Unlike refreshDownloadItem, a reported status of 300 is not copied, so the row keeps its
        // previous status.
        List<DownloadMovie> downList = items.size() == 0 ? new ArrayList<DownloadMovie>() : items.get(0).downloadData;
        for (int j = 0; j < downList.size(); j++) {
            DownloadMovie downItem = downList.get(j);
            if (downItem != null && downItem.getMovie_id() != null && downItem.getMovie_id().equals(fileMovieInfo.movieId)) {
                downItem.setType(3);
                if(fileMovieInfo.status!= 300) {
                    downItem.setDownStatus(fileMovieInfo.status);
                }
                downItem.setTotalSize(fileMovieInfo.totalSize);
                downItem.setLoadingLength(fileMovieInfo.loadingLength);
                downItem.setProgress(fileMovieInfo.progress);
                downItem.setSpeed(fileMovieInfo.speed);

                adapter.updateMovieProgress(0, downItem);
            }
        }
        // Runs even when no row matched, so the service is always asked to stop or start this
        // download.
        toggleDownload(fileMovieInfo);
    }

    /**
     * 刷新下载项
     */
    private void refreshDownloadItem(FileMovieInfo fileMovieInfo) {
        // Copies every reported field, including status, to each matching row and redraws it as
        // progress.
        if (fileMovieInfo == null || items.size() == 0) return;
        if (!isForeground) return;
        List<DownloadMovie> downList = items.get(0).downloadData;
        for (int j = 0; j < downList.size(); j++) {
            DownloadMovie downItem = downList.get(j);
            if (downItem != null && downItem.getMovie_id() != null && downItem.getMovie_id().equals(fileMovieInfo.movieId)) {
                downItem.setType(3);
                downItem.setDownStatus(fileMovieInfo.status);
                downItem.setTotalSize(fileMovieInfo.totalSize);
                downItem.setLoadingLength(fileMovieInfo.loadingLength);
                downItem.setProgress(fileMovieInfo.progress);
                downItem.setSpeed(fileMovieInfo.speed);

                adapter.updateMovieProgress(0, downItem);
            }
        }
    }

    /**
     * 更新所有下载条目的状态
     */
    private void updateAllStatus(int status) {
        // Rows with downStatus 8 or type 6 or 2 are untouched. Other types except 1, 7 and 5
        // become type 3 and take status 300 unconditionally; any other status applies only if the
        // row's downStatus is not 2. For example, code 769 sets status 1 but leaves a row at
        // status 2. Type 1 becomes 7 under 300, type 7 returns to 1 otherwise, and both changes
        // are saved to the database.
        if (!isForeground) return;
        for (DownloadMovie downItem : items.size() == 0 ? new ArrayList<DownloadMovie>() : items.get(0).downloadData) {
            if (downItem.getDownStatus() != 8 && downItem.type != 6 && downItem.type != 2) {
                if (downItem.type != 1 && downItem.type != 7 && downItem.type != 5) {
                    downItem.setType(3);
                    if (300 == status) {
                        downItem.setDownStatus(status);
                        continue;
                    }
                    if (downItem.getDownStatus() != 2) {
                        downItem.setDownStatus(status);
                    }
                    continue;
                }
                if (downItem.type == 1) {
                    if (300 == status) {
                        downItem.type = 7;
                        LiteOrmHelper.getInstance().update(downItem, ConflictAlgorithm.Replace);
                    }
                    continue;
                }
                if (downItem.type == 7 && 300 != status) {
                    downItem.type = 1;
                    LiteOrmHelper.getInstance().update(downItem, ConflictAlgorithm.Replace);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (context != null) {
            // After the rows change, the shared download and collection managers refresh their own
            // state.
            DownloadService.getInstance().refreshState();
            CollectionManager.getInstance().reload();
        }
    }


    // ===== 全局开关功能 =====
    public void stopAllDownloads() {
        // Asks the service to stop everything through the ALL_START action and the ALL_STOP extra;
        // from API 26 on, a background start must go through startForegroundService.
        Intent intent = new Intent(this, DownloadMovieFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType","ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
    public void toggleDownload(FileMovieInfo fileMovieInfo) {
        Intent intent = new Intent(this, DownloadMovieFileService.class);
        // The service receives the whole FileMovieInfo as an extra and decides whether to stop or
        // start it.
        intent.setAction("ACTION_STOP_OR_START_TRY");
        intent.putExtra("FileMovieInfo",fileMovieInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before binding, so updates that arrive after the connection are applied;
        // onPause clears it and unbinds, so rows change only while the screen is visible.
        isForeground = true;
        bindDownloadService();
        emptyHook();
    }
    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        unbindDownloadService();
    }

    private void emptyHook() {
        return;
    }


    @Override
    protected void onDestroy() {
        BroadcastUtils.unregister(refreshReceiver);
        EventBus.getDefault().unregister(this);
        // 清理消息队列，防止内存泄漏
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(String s) {
        Logger.log("onEvent: " + s);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                DownloadService.getInstance().syncAll();
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Written in onResume and onPause and read by every row-update method to skip work while
     * paused.
     */
    boolean isForeground;

}
