/*
 * Shows the user's download tasks in a list, along with external-storage usage, and lets the user
 * sort, filter, play, delete and bulk start or pause them. Loading goes through
 * checkStoragePermissionAndLoad. It either starts a DownloadManager2 scan or reads
 * DownloadRepository on a background thread and hands the result to showTasks and then
 * refreshList. A scan's completion broadcasts DownloadPageFra_Refresh, which re-enters the same
 * loader. While a download runs, the activity binds DownloadFileService and registers a Messenger
 * over DownloadMessageHandler, so service messages patch task rows in place. The lists allTasks,
 * normalTasks, pinnedTasks, displayTasks and playlist are shared by every path, and the resumed
 * flag gates all service-driven updates.
 */
package com.music.player.mvc.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.extractor.util.ExtractorHelper;
import com.music.yizuu.ui.adapter.DownloadAdapter;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.helper.TaskController;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.player.mode.PlayModeStore;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.ui.activity.BatchOperationActivity;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class DownloadPageActivity extends BaseInitialActivity implements View.OnClickListener, DownloadAdapter.ItemChildClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView subtitleText;
    private TextView countText;
    private ImageView searchButton;
    private LinearLayout playAllLayout;
    private TextView settingsEntry;
    private LinearLayout sortLayout;
    private TextView batchText;
    private TextView actionText;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView usedSpaceText;
    private TextView freeSpaceText;
    private ProgressBar storageProgress;
    private LinearLayout bannerContainer;

    private LoadingDialog progressDialog;

    /**
     * The same list object is handed to the adapter in initRecyclerView, so it must only be
     * mutated in place (clear, add, remove) and followed by a notify call; reassigning it would
     * detach the adapter.
     */
    private List<DownloadItem> displayTasks = new ArrayList();
    /**
     * After sortTasks this holds every pinnedTasks entry first and then every normalTasks entry,
     * each group sorted by sortStatus. When showAllTask is true, its indices match displayTasks.
     */
    private List<DownloadItem> allTasks = new ArrayList();
    /**
     * Filled from DownloadRepository.filterFinished; when showAllTask is false, these are the only
     * rows displayed.
     */
    private List<DownloadItem> normalTasks = new ArrayList();
    /**
     * Filled from DownloadRepository.filterUnfinished; sortTasks keeps these ahead of the finished
     * ones.
     */
    private List<DownloadItem> pinnedTasks = new ArrayList();

    /**
     * Queue handed to PlayerLauncher.playMusic. It is built from normalTasks through
     * presenter.toTrackItems and extended by onPlayClicked and onTaskFinished, which both check
     * containsMusic by youtube id first so an id is not added twice.
     */
    private List<DownloadItem> playlist = new ArrayList();
    private TaskController presenter;

    private DownloadAdapter taskAdapter;

    /**
     * Passed as the first analytics argument and copied into SongInfo and ShareParams, so every
     * event from this page carries the same source value.
     */
    private int source = 2;

    /**
     * Created in onCreate and set to null in onDestroy, which is why onEvent checks it before
     * posting delayed reloads.
     */
    private DownloadMessageHandler handler;
    private Messenger serviceMessenger;
    /**
     * Holds the result of bindService, so unbindDownloadService only unbinds a connection that was
     * actually made and never unbinds twice.
     */
    private boolean serviceBound = false;
    /**
     * True from onResume until onStop. Status, progress, finish and bulk updates from the service
     * are dropped while it is false, and the next onResume reloads from the repository anyway.
     */
    private boolean resumed = false;

    /**
     * The Sort_Date broadcast sets 101 and the Sort_Name broadcast sets 102. onCreate restores the
     * value from "sortVideoStatus" (default 101), and sortTasks writes it back on each sort.
     */
    private int sortStatus = 101;
    /**
     * When true, the list shows allTasks; when false, it shows only normalTasks. Each
     * DownloadPageFra_ChangeTaskUI broadcast flips it.
     */
    private boolean showAllTask = true;

    /**
     * Every action here is registered on localReceiver in onCreate and dispatched in
     * handleBroadcast.
     */
    private String[] actionNames = new String[]{"DownloadPageFra_Sort_Date"
            , "DownloadPageFra_Sort_Name"
            , "DownloadPageFra_ChangeTaskUI"
            , "DownloadPageFra_PauseAllTask"
            , "DownloadPageFra_StartAllTask"
            , "DownloadPageFra_BatchOperation", "DownloadPageFra_Refresh"
            , "ADDMUDATA", "REMOVEMUDATA"
    };

    /**
     * Guards startScan; scanningAgain separately guards startScanAgain, so the two scan entry
     * points do not block each other.
     */
    private boolean scanning = false;//标识是否正在扫描
    private boolean scanningAgain = false;

    /**
     * Forwards every registered local action to handleBroadcast.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("[Aelv] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u20concern_indent);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BroadcastUtils.register(actionNames, localReceiver);
        // The no-argument Handler constructor binds to the looper of the creating thread, here the
        // main thread. It must exist before bindDownloadService, because onServiceConnected wraps
        // it in the reply Messenger.
        handler = new DownloadMessageHandler();
        bindDownloadService();
        presenter = new TaskController(this, this);
        progressDialog = new LoadingDialog(mContext);

        // Restored before bindViews and initRecyclerView so the first sort uses the saved order.
        sortStatus = (int) SharedPrefs.get(mContext, "sortVideoStatus", 101);
        bindViews();
        initRecyclerView();
    }

    @Override
    protected void setupTexts() {
        titleText.setText(StringResources.getInstance().getString(213));
        subtitleText.setText(StringResources.getInstance().getString(530));
        emptyView.setText(AppContextHolder.getString(R.string.text_empty));
        batchText.setText(StringResources.getInstance().getString(502));
        actionText.setText(StringResources.getInstance().getString(414));
    }

    private void bindViews() {
        backButton = findViewById(R.id.iczn);
        bannerContainer = findViewById(R.id.ibfo);
        settingsEntry = findViewById(R.id.ibxy);
        titleText = findViewById(R.id.ijzv);
        subtitleText = findViewById(R.id.ilkz);
        searchButton = findViewById(R.id.icue);
        playAllLayout = findViewById(R.id.ieez);
        countText = findViewById(R.id.iogl);

        sortLayout = findViewById(R.id.ihxu);
        batchText = findViewById(R.id.iowv);
        this.actionText = findViewById(R.id.iejs);

        recyclerView = findViewById(R.id.ifhh);
        emptyView = findViewById(R.id.ibka);
        usedSpaceText = findViewById(R.id.icpx);
        freeSpaceText = findViewById(R.id.inqo);
        storageProgress = findViewById(R.id.iixj);

        backButton.setOnClickListener(this);
        settingsEntry.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        playAllLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

        // The settings label is the pattern under key 122, filled with the text under key 74 when
        // both DOWNLOAD_MODE and PRIORITY_SWITCH_STATUS are false, and with key 182 otherwise. For
        // example, a VIP user with DOWNLOAD_MODE false still gets key 182.
        String pattern = StringResources.getInstance().getString(122);
        boolean index5Value = PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean isVip = (boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false);
        String text;
        if (!index5Value && !isVip) {
            text = StringResources.getInstance().getString(74);
        } else {
            text = StringResources.getInstance().getString(182);
        }
        String formatted = String.format(pattern, text);
        settingsEntry.setText(formatted);
    }

    private void initRecyclerView() {
        // The list itself is made non-focusable in touch mode; taps are handled through the
        // adapter callback onAdapterAction.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the displayTasks reference itself, not a copy, which is what lets
        // refreshList and the service callbacks update rows by editing that list.
        taskAdapter = new DownloadAdapter(mContext, displayTasks, this);
        taskAdapter.setSource(2);
        recyclerView.setAdapter(taskAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before loading and starting the service, so messages that arrive while the list is
        // being reloaded are already applied.
        resumed = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Runs on every resume because DOWNLOAD_MODE and PRIORITY_SWITCH_STATUS may have changed
        // while the page was hidden.
        refreshSortToggle();
        checkStoragePermissionAndLoad();
        startDownloadService();
        AdManager.getInstance().showBanner(bannerContainer);
    }

    /**
     * Sends action ALL_START with the extra downloadType set to ALL_STOP. From Android O on, a
     * service started this way must be started with startForegroundService, and the service is
     * then expected to call startForeground.
     */
    public void startDownloadService() {
        Intent intent = new Intent(this, DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Uses the same DOWNLOAD_MODE and PRIORITY_SWITCH_STATUS condition as the settings label in
     * bindViews: the sort row is hidden only when both are false.
     */
    private void refreshSortToggle() {
        boolean localOrDownload = PrefUtil.getBoolean(mContext, "DOWNLOAD_MODE", false);
        boolean isVip = (boolean) SharedPrefs.get(mContext, "PRIORITY_SWITCH_STATUS", false);
        if (!localOrDownload && !isVip) {
            sortLayout.setVisibility(View.GONE);
        } else {
            sortLayout.setVisibility(View.VISIBLE);
        }
        ViewHelper.refresh(searchButton);
    }

    /**
     * Decides between scanning and loading. Without write permission, it requests permission; on
     * success it clears LOCAL_OR_SQLITEvideo and scans unless LOCAL_OR_SQLITE is true. With
     * permission, it checks flags in order. Trace for a fresh install: LOCAL_OR_SQLITEvideo is
     * absent, so it reads as true, gets cleared, and a scan starts. The next call sees
     * DOWNLOAD_SaoMiaoKU_Scaning true (set by startScan) and DOWNLOAD_SaoMiaoKU_Finish false, so
     * it returns without loading. When the scan finishes it sets Finish and broadcasts
     * DownloadPageFra_Refresh, which calls this method again, and that call reaches the repository
     * load.
     */
    private void checkStoragePermissionAndLoad() {
        if (!PermissionChecker.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(new PermissionCallback() {
                @Override
                public void onSucceed(int requestCode) {
                    PrefUtil.putBoolean(mContext, "LOCAL_OR_SQLITEvideo", false);
                    if (!PrefUtil.getBoolean(mContext, "LOCAL_OR_SQLITE", false)) {
                        startScan();
                    }
                }
            });
        } else {
            // The default of true makes the first call after install trigger a scan even when
            // permission was already granted.
            if (PrefUtil.getBoolean(mContext, "LOCAL_OR_SQLITEvideo", true)) {
                PrefUtil.putBoolean(mContext, "LOCAL_OR_SQLITEvideo", false);
                startScan();
                return;
            }
            if (!PrefUtil.getBoolean(mContext, "DOWNLOAD_SaoMiaoKU_Scaning", false)) {
                startScan();
                return;
            }
            // A scan has started but not finished, so nothing is loaded yet; the list is loaded
            // when the scan's refresh broadcast arrives.
            if (!PrefUtil.getBoolean(mContext, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
                return;
            }
            updateStorageInfo();
            // The repository read runs off the UI thread. showTasks, refreshList and hideLoading
            // must run on the UI thread because they touch views and the adapter's list.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    List<DownloadItem> tasks = DownloadRepository.getAll();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTasks(tasks);
                            refreshList();
                            hideLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears every list except displayTasks on each call, so repeated loads do not duplicate
     * entries. For an empty result, refreshList is what then empties displayTasks. The empty view
     * replaces the list only when DataSource.isDowbload() is false, and the count label uses
     * string 590. Otherwise the count label formats string 642 with the task count; for 12 tasks,
     * that is pattern 642 filled with "12".
     */
    private void showTasks(List<DownloadItem> tasks) {
        allTasks.clear();
        normalTasks.clear();
        pinnedTasks.clear();
        playlist.clear();
        if (tasks == null || tasks.size() == 0) {
            if (!DataSource.isDowbload()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            countText.setText(StringResources.getInstance().getString(590));
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        countText.setText(String.format(StringResources.getInstance().getString(642), "" + tasks.size()));

        allTasks.addAll(tasks);
        // Only finished tasks seed the playlist; unfinished ones enter it later through
        // onTaskFinished or onPlayClicked.
        normalTasks.addAll(DownloadRepository.filterFinished(tasks));
        pinnedTasks.addAll(DownloadRepository.filterUnfinished(tasks));
        playlist.addAll(presenter.toTrackItems(this.normalTasks));
    }

    private void refreshList() {
        // sortTasks and updateVisibleTasks both return early on an empty allTasks, so this branch
        // has to clear displayTasks itself, or rows from the previous load would stay on screen.
        if (allTasks.size() == 0) {
            displayTasks.clear();
            taskAdapter.notifyDataSetChanged();
            return;
        }

        sortTasks();
        updateVisibleTasks();
        taskAdapter.notifyDataSetChanged();
    }

    private void sortTasks() {
        if (allTasks.size() == 0) {
            return;
        }

        // Sorting the unfinished and finished groups separately and concatenating them keeps
        // unfinished tasks on top whatever the sort key. With unfinished X and finished Y and Z,
        // allTasks becomes X followed by Y and Z in sorted order, even if X would sort after Z.
        List<DownloadItem> topTasks = new ArrayList();
        topTasks.addAll(pinnedTasks);
        DownloadRepository.sort(sortStatus, topTasks);
        DownloadRepository.sort(sortStatus, normalTasks);

        allTasks.clear();
        allTasks.addAll(topTasks);
        allTasks.addAll(normalTasks);

        // The playlist is sorted with the same key so the play order follows the finished tasks'
        // list order.
        DownloadRepository.sort(sortStatus, playlist);

        SharedPrefs.put(mContext, "sortVideoStatus", sortStatus);
    }

    private void updateVisibleTasks() {
        if (allTasks.size() == 0) {
            return;
        }
        displayTasks.clear();
        // The rows come from allTasks in its current order, so a row index matches the allTasks
        // index only while showAllTask is true.
        if (showAllTask) {
            displayTasks.addAll(allTasks);
        } else {
            displayTasks.addAll(normalTasks);
        }
    }

    /**
     * Converts StatFs block counts to gigabytes. The byte product is computed in long arithmetic
     * before the float divisions by 1024 three times. For example, 4096-byte blocks with 15728640
     * total and 262144 available give 60.00 GB total, 1.00 GB free and 59.00 GB used. The progress
     * bar is set to (int)(59 / 60 * 100) = 98.
     */
    public void updateStorageInfo() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            float refresh = blockSize * totalBlocks / 1024f / 1024f / 1024f;
            float availableSpace = blockSize * availableBlocks / 1024f / 1024f / 1024f;
            float usedSpace = refresh - availableSpace;

            try {
                // 0.1 GB is about 102 MB; at or below that, the warning drawable replaces the
                // normal one.
                if (availableSpace <= 0.1) {
                    storageProgress.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.k0dotage_long));
                } else {
                    storageProgress.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.i24indefinite_boundary));
                }
                // The bar is set as a 0–100 percentage of used space; the labels keep two decimals
                // and a "GB" suffix.
                storageProgress.setProgress((int) (usedSpace / refresh * 100));
                String refreshDisplay = String.format("%.2f", refresh);
                String usedDisplay = String.format("%.2f", usedSpace);
                String availableDisplay = String.format("%.2f", availableSpace);

                usedSpaceText.setText("  " + usedDisplay + "GB");
                freeSpaceText.setText("  " + availableDisplay + "GB");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAdapterAction(View convertView, int position) {
        // position indexes displayTasks, so it refers to the visible, possibly filtered, list. Two
        // different child views both lead to deleteTask.
        switch (convertView.getId()) {
            case R.id.igff:
                deleteTask(position);
                break;
            case R.id.inaz:
                openTaskDetail(position);
                break;
            case R.id.iipj:
                deleteTask(position);
                break;
            case R.id.iniq:
                onPlayClicked(position);
                break;
        }
    }

    private void onPlayClicked(final int position) {
        final DownloadItem info = displayTasks.get(position);
        // A task not yet in the playlist is inserted at its row index, capped at the playlist size.
        if (!TextUtils.isEmpty(info.getAddress()) && !presenter.containsMusic(playlist, info.getYoutubeId())) {
            playlist.add(Math.min(position, playlist.size()), info);
        }
        // Playback is started off the UI thread; position is passed on but playTask only uses
        // info.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                playTask(info, position);
            }
        });
    }

    /**
     * An item flagged as read has the flag cleared and is written back with
     * ConflictAlgorithm.Replace, and the adapter is refreshed on the UI thread to redraw it. An
     * item without an address only dismisses the progress dialog and does not start playback.
     */
    private void playTask(DownloadItem info, int position) {
        Analytics.logEvent(source, 5, 1, 1, info.fileName);
        if (info.isRead()) {
            info.setRead(false);
            LiteOrmHelper.getInstance().update(info, ConflictAlgorithm.Replace);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    taskAdapter.notifyDataSetChanged();
                }
            });
        }

        if (TextUtils.isEmpty(info.getAddress())) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
            return;
        }

        // MUSIC_TYPE is set to 1 only when the youtube id contains no "/"; MUSIC_TYPE_GO_BACK is
        // set on every playback from here.
        if (info.getYoutubeId().indexOf("/") == -1) {
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
        }
        SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);

        // The whole playlist is passed, so the player can continue through the other finished
        // downloads after this item.
        PlayerLauncher.playMusic(mContext, info.getAddress(), 3, info.getId(), 0, 106, 3, playlist);

        PrefUtil.getBoolean(mContext, "DOWNLOAD_MODE", false);
    }

    /**
     * Sets the same MUSIC_TYPE preferences as playback, plus MUSIC_TYPE2, then builds a SongInfo
     * with this page's source and the task's file name for presenter.showSongMenu.
     */
    private void openTaskDetail(int position) {
        final DownloadItem task = displayTasks.get(position);
        SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
        SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
        SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
        SongInfo songInfo = new SongInfo();
        songInfo.source = source;
        songInfo.pagetype = 1;
        songInfo.cardtype = 2;

        songInfo.name = task.fileName;

        presenter.showSongMenu(songInfo, task, 106, 3);
    }

    /**
     * Removes the task from each list by object identity, except the playlist. Playlist entries
     * are matched by youtube id, so every entry with that id is dropped. The count label is
     * recomputed from allTasks, and any exception during removal shows the error toast from string
     * 543 instead.
     */
    public void removeTask(DownloadItem task) {
        try {
            displayTasks.remove(task);
            taskAdapter.notifyDataSetChanged();
            allTasks.remove(task);
            countText.setText(String.format(StringResources.getInstance().getString(642), "" + allTasks.size()));

            normalTasks.remove(task);
            pinnedTasks.remove(task);
            // An explicit Iterator is used because removing from an ArrayList inside a for-each
            // loop throws ConcurrentModificationException.
            Iterator<DownloadItem> fileInfoIterator = this.playlist.iterator();
            while (fileInfoIterator.hasNext()) {
                DownloadItem musicInfo = fileInfoIterator.next();
                if (musicInfo.getYoutubeId().equals(task.getYoutubeId())) {
                    fileInfoIterator.remove();
                }
            }
        } catch (Exception e) {
            ToastUtils.showError(StringResources.getInstance().getString(543));
        }
    }

    /**
     * The row is removed from displayTasks first so the UI updates at once. The count is
     * recomputed from displayTasks, using the same 590 and 642 strings as showTasks. The task is
     * then dropped from the DataHolder download map, a DELETE intent goes to the service, and
     * presenter.removeTask handles the rest. The other lists are not touched here.
     */
    private void deleteTask(int position) {
        final DownloadItem task = displayTasks.get(position);
        displayTasks.remove(task);
        taskAdapter.notifyDataSetChanged();
        if (displayTasks.size() == 0) {
            if (!DataSource.isDowbload()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            countText.setText(StringResources.getInstance().getString(590));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            countText.setText(String.format(StringResources.getInstance().getString(642), "" + displayTasks.size()));
        }
        Analytics.logEvent(source, 5, 23, 1, task.fileName);

        DataHolder.getInstance().removeTaskDownMap(task.getYoutubeId());
        sendDeleteIntent(task);
        presenter.removeTask(task);
    }

    /**
     * Uses the same foreground-start rule as startDownloadService; from Android O on, starting a
     * service in the background requires startForegroundService.
     */
    private void sendDeleteIntent(final DownloadItem task) {
        FileInfo fileInfo = toFileInfo(task);
        Intent intent = new Intent(mContext, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    /**
     * Copies only the fields the service's DELETE action is given: status, name, URL, youtube id,
     * and the local address as path.
     */
    private FileInfo toFileInfo(DownloadItem task) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = task.downStatus;
        fileInfo.name = task.fileName;
        fileInfo.url = task.downUrl;
        fileInfo.youtubeId = task.getYoutubeId();
        fileInfo.path = task.address;
        return fileInfo;
    }

    /**
     * Updates only the first displayed task whose youtube id matches. A task hidden by the
     * finished-only filter is not updated. Type is forced to 3. An empty errorinfo keeps the
     * previous error text rather than clearing it. notifyItemChanged gets a payload, so the
     * adapter can rebind just part of the row.
     */
    private void onTaskStatusChanged(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        for (int i = 0; i < displayTasks.size(); i++) {
            DownloadItem task = displayTasks.get(i);
            if (!task.getYoutubeId().equals(fileInfo.youtubeId)) {
                continue;
            }
            task.setType(3);
            task.setDownStatus(fileInfo.status);
            if (!TextUtils.isEmpty(fileInfo.errorinfo)) {
                task.error_Analytical_Info = fileInfo.errorinfo;
            }
            taskAdapter.notifyItemChanged(i, 0);
            break;
        }
    }

    /**
     * Reloads the repository because the finished record can carry a new address, file name,
     * title, URL, rename flag and video type. It finds the task in allTasks by youtube id and
     * copies those fields from the fresh record (the last matching record wins), then applies the
     * service status. When showAllTask is true, index i in allTasks is also the displayTasks
     * index, so that row is redrawn. When only finished tasks are shown, the task is inserted at
     * the top of displayTasks instead. The task also moves to the front of normalTasks, leaves
     * pinnedTasks, and is added to the front of the playlist if its id is not already there.
     */
    private void onTaskFinished(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> tasks = DownloadRepository.getAll();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                        for (int i = 0; i < allTasks.size(); i++) {
                            DownloadItem task = allTasks.get(i);
                            if (!task.getYoutubeId().equals(fileInfo.youtubeId)) {
                                continue;
                            }
                            for (int j = 0; j < tasks.size(); j++) {
                                DownloadItem temp = tasks.get(j);
                                if (temp.getYoutubeId().equals(fileInfo.youtubeId)) {
                                    task.address = temp.address;
                                    task.setRead(temp.isRead());
                                    task.fileName=temp.fileName;
                                    task.title = temp.title;
                                    task.downUrl = temp.downUrl;
                                    task.setHasRenamed(temp.isHasRenamed());
                                    task.setVideoType(temp.getVideoType());
                                }
                            }
                            task.setDownStatus(fileInfo.status);
                            if (showAllTask) {
                                taskAdapter.notifyItemChanged(i, "tag");
                            } else {
                                // In finished-only mode the task was not displayed before it
                                // finished, so it is inserted rather than redrawn.
                                displayTasks.add(0, task);
                                taskAdapter.notifyItemInserted(0);
                            }
                            normalTasks.add(0, task);
                            pinnedTasks.remove(task);
                            if (!presenter.containsMusic(playlist, task.getYoutubeId())) {
                                DownloadItem musicInfo = task;
                                playlist.add(0, musicInfo);
                            }
                            break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies a bulk result: 769 calls this with 1 and 1793 with 300. Items with downStatus 8 and
     * items of type 6 or 2 are skipped. Types 1, 7 and 5 only change type: 1 becomes 7 on 300, 7
     * becomes 1 on any other status, and each change is persisted, while 5 stays as it is. Every
     * other item becomes type 3 and takes the new status. The exception is a start (status 1),
     * where an item already at downStatus 2 keeps 2; a type-3 item at 2 becomes 300 on stop but
     * stays 2 on start.
     */
    private void updateAllStatus(int status) {
        if (!resumed) {
            return;
        }

        for (DownloadItem item : displayTasks) {
            if (item.getDownStatus() == 8) {
                continue;
            }
            if (item.type == 6 || item.type == 2) {
                continue;
            }
            if (item.type == 1 || item.type == 7 || item.type == 5) {
                if (item.type == 1) {
                    if (300 == status) {
                        item.type = 7;
                        LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                    }
                } else if (item.type == 7 && 300 != status) {
                    item.type = 1;
                    LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                }
                continue;
            }
            item.setType(3);
            if (300 == status) {
                item.setDownStatus(status);
            } else {
                if (item.getDownStatus() == 2) {
                    continue;
                } else {
                    item.setDownStatus(status);
                }
            }
        }
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Applies sizes, progress and speed to the first displayed task with the same youtube id and
     * marks it downStatus 2. A task already at 300 is skipped, so a progress message arriving
     * after a bulk stop does not revert it.
     */
    private void onTaskProgress(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        FileInfo info = fileInfo;
        for (int i = 0; i < displayTasks.size(); i++) {
            DownloadItem item = displayTasks.get(i);
            if (!item.getYoutubeId().equals(info.youtubeId)) {
                continue;
            }
            if (item.getDownStatus() == 300) {
                continue;
            }
            item.setType(3);
            item.setBytes_total(info.totalSize);
            item.setByte_downed(info.loadingLength);
            item.setProgress(info.progress);
            item.setSpeed(info.speed);
            item.setDownStatus(2);
            taskAdapter.notifyItemChanged(i, "tag");
            break;
        }
    }

    /**
     * description: 接收服务发来的错误消息
     */
    private void onTaskError(FileInfo fileInfo) {
        try {
            // Reads the number between "expire=" and the first "&" of the URL and compares it with
            // the current time in seconds. For "…expire=1000&…", time is 1000, and any current
            // time above 1000 counts as expired. A missing or malformed parameter makes parsing
            // throw, and the error is then handled as a plain status change.
            Long time = Long.valueOf(fileInfo.url.substring(fileInfo.url.indexOf("expire=") + 7, fileInfo.url.indexOf("&")));
            Date date = new Date();
            if ((date.getTime() / 1000) > time) {
                // An expired link is shown as type 1 right away, and then a fresh stream URL is
                // requested.
                markTaskExpired(fileInfo);
                refetchStreamUrl(fileInfo);
            } else {
                onTaskStatusChanged(fileInfo);
            }
        } catch (Exception e) {
            onTaskStatusChanged(fileInfo);
        }
    }

    /**
     * Marks only the first displayed task with the matching youtube id; tasks not currently
     * displayed are left unchanged.
     */
    public void markTaskExpired(FileInfo info) {
        for (int i = 0; i < displayTasks.size(); i++) {
            DownloadItem task = displayTasks.get(i);
            if (task.getYoutubeId().equals(info.youtubeId)) {
                task.setType(1);
                taskAdapter.notifyItemChanged(i, "tag");
                break;
            }
        }
    }

    private void refetchStreamUrl(final FileInfo fileInfo) {
        // Builds a YouTube watch address from the id that DownloadManager2.getVideoId returns,
        // fetches stream info on the io scheduler, and delivers the result on the main thread,
        // where the adapter may be touched.
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleStreamInfo((StreamInfo) o);
                    }

                    public void handleStreamInfo(@NonNull StreamInfo info) throws Exception {
                        // The first audio stream is taken for audio downloads and the first video
                        // stream otherwise; the new URL is stored on fileInfo and the status reset
                        // to 1.
                        if (fileInfo.isAudio) {
                            VideoStream audioStream = (VideoStream) info.getAudioStreams().get(0);
                            fileInfo.url = audioStream.url;
                        } else {
                            VideoStream audioStream = (VideoStream) info.getVideoStreams().get(0);
                            fileInfo.url = audioStream.url;
                        }
                        fileInfo.status = 1;
                        onTaskStatusChanged(fileInfo);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(@NonNull Throwable error) throws Exception {
                        // A failed lookup also resets the status to 1, so the row leaves the
                        // expired display state either way.
                        fileInfo.status = 1;
                        onTaskStatusChanged(fileInfo);
                    }
                });
    }

    /**
     * Subscribes to String events, which EventBus delivers on the posting thread by default. Four
     * event names schedule a reload or a scan. A reload is message -1 posted to handler after 4000
     * ms for onDownLoadList or 1000 ms for onDownLoadListBack, and the handler runs it on the main
     * thread. Any other string is treated as a youtube id fragment. The first displayed task whose
     * id contains it gets type and error info copied from the repository record whose id also
     * contains it, with the last such record winning.
     */
    @Subscribe
    public void onEvent(final String event) {
        Logger.log("onEvent: " + event);
        if (event.equals("onDownLoadList")) {
            Message msg = Message.obtain();
            msg.what = -1;
            if (handler != null)
                handler.sendMessageDelayed(msg, 4000);
            return;
        }
        if (event.equals("onDownLoadListScanStart")) {
            startScan();
            return;
        }
        if (event.equals("onDownLoadListScanStart_me")) {
            startScanAgain();
            return;
        }
        if (event.equals("onDownLoadListBack")) {
            Message msg = Message.obtain();
            msg.what = -1;
            if (handler != null)
                handler.sendMessageDelayed(msg, 1000);
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> tasks = DownloadRepository.getAll();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                        for (int i = 0; i < displayTasks.size(); i++) {
                            DownloadItem task = displayTasks.get(i);
                            if (!task.getYoutubeId().contains(event)) {
                                continue;
                            }
                            for (int j = 0; j < tasks.size(); j++) {
                                DownloadItem temp = tasks.get(j);
                                if (temp.getYoutubeId().contains(event)) {
                                    task.type = temp.type;
                                    task.error_Analytical_Info = temp.error_Analytical_Info;
                                }
                            }
                            taskAdapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Time of the last startScanAgain call that passed the one-second check, used to drop rapid
     * repeats.
     */
    private long lastScanTime;

    /**
     * The scanning flag and the DOWNLOAD_SaoMiaoKU_Scaning preference are set before the
     * background scan starts, so checkStoragePermissionAndLoad returns early until the scan
     * finishes. On completion, the callback sets DOWNLOAD_SaoMiaoKU_Finish and broadcasts
     * DownloadPageFra_Refresh, which reloads the list. If the scan throws, both the flag and the
     * preference are cleared and the dialog is dismissed on the UI thread.
     */
    private synchronized void startScan() {
        if (!scanning) {
            PrefUtil.putBoolean(mContext, "DOWNLOAD_SaoMiaoKU_Scaning", true);
            scanning = true;
            final LoadingDialog dialog = createWaitingDialog();
            dialog.show();
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadManager2.getInstance().scan(mContext, new DownloadManager2.ScanCallback() {
                            @Override
                            public void onScanFinished() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                PrefUtil.putBoolean(mContext, "DOWNLOAD_SaoMiaoKU_Finish", true);
                                BroadcastUtils.send("DownloadPageFra_Refresh");
                            }
                        });
                    } catch (Exception e) {
                        scanning = false;
                        PrefUtil.putBoolean(mContext, "DOWNLOAD_SaoMiaoKU_Scaning", false);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The timestamp is updated before the busy and resumed checks, so even a rejected call
     * restarts the one-second window. Calls at 0 ms and 600 ms allow only the first, while a call
     * at 1200 ms passes. Completion posts message -2, which the handler turns into
     * checkStoragePermissionAndLoad. This path never touches the Scaning and Finish preferences.
     */
    private synchronized void startScanAgain() {
        if (System.currentTimeMillis() - lastScanTime < 1000) {//点击太快1秒以后才允许触发
            return;
        }
        lastScanTime = System.currentTimeMillis();
        if (scanningAgain) {
            return;
        }
        if (!resumed) {
            return;
        }
        scanningAgain = true;
        final LoadingDialog dialog = createWaitingDialog();
        dialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadManager2.getInstance().scan(mContext, new DownloadManager2.ScanCallback() {
                        @Override
                        public void onScanFinished() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            scanningAgain = false;
                            Message msg = Message.obtain();
                            msg.what = -2;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    scanningAgain = false;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The refresh action is tested on its own, before the else-if chain, so it always reloads and
     * shows the success toast. The sort actions rebuild the list only when the sort key actually
     * changes. Toggling the view and pausing or starting everything do nothing while there are no
     * tasks. ADDMUDATA binds the service if a download is running and reloads. REMOVEMUDATA
     * unbinds only when nothing is downloading.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if ("DownloadPageFra_Refresh".equals(intent.getAction())) {
            checkStoragePermissionAndLoad();
            ToastUtils.show(AppContextHolder.getString(R.string.refresh_success));
        }
        if ("DownloadPageFra_Sort_Date".equals(intent.getAction())) {
            if (sortStatus != 101) {
                sortStatus = 101;
                refreshList();
            }
        } else if ("DownloadPageFra_Sort_Name".equals(intent.getAction())) {
            if (sortStatus != 102) {
                sortStatus = 102;
                refreshList();
            }
        } else if ("DownloadPageFra_ChangeTaskUI".equals(intent.getAction())) {
            if (allTasks.size() == 0) {
                return;
            }
            showAllTask = !showAllTask;
            refreshList();
        } else if ("DownloadPageFra_PauseAllTask".equals(intent.getAction())) {
            if (allTasks.size() == 0) {
                return;
            }
            presenter.pauseAll();
        } else if ("DownloadPageFra_StartAllTask".equals(intent.getAction())) {
            if (allTasks.size() == 0) {
                return;
            }
            presenter.startAll();
            DownloadManager2.getInstance().resumeDownloads();
        } else if ("DownloadPageFra_BatchOperation".equals(intent.getAction())) {
            mContext.startActivity(new Intent(mContext, BatchOperationActivity.class));
        } else if ("ADDMUDATA".equals(intent.getAction())) {
            bindDownloadService();
            checkStoragePermissionAndLoad();
        } else if ("REMOVEMUDATA".equals(intent.getAction())) {
            if (!DownloadManager2.getInstance().isDownloading()) {
                unbindDownloadService();
            }
        }
    }

    /**
     * On connect, it sends message what=2 with replyTo set to a Messenger over handler; that reply
     * Messenger is how the service's status messages reach DownloadMessageHandler.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            Messenger messenger = new Messenger(handler);
            Message msg = new Message();
            msg.what = 2;
            msg.replyTo = messenger;

            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Binds only while DownloadManager2 reports a running download, and keeps bindService's result
     * in serviceBound for unbinding.
     */
    private void bindDownloadService() {
        if (DownloadManager2.getInstance().isDownloading()) {

            Intent intent = new Intent(mContext, DownloadFileService.class);
            serviceBound = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindDownloadService() {
        if (serviceBound) {
            mContext.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    // 自定义Handler
    private class DownloadMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches by the codes tagged in the log lines: 16 is progress; 7, 8 and 6 are
            // stop, network stop and waiting, all treated as status changes; 17 is error; 5 is
            // finish; 769 and 1793 are start-all and stop-all. Messages -1 and -2 come from this
            // activity itself and reload the list.
            switch (msg.what) {
                case 16:
                    onTaskProgress((FileInfo) msg.obj);
                    Log.d("MyHandler1", "MSG_UPDATE_PROGRESS");
                    break;
                // 停止
                case 7:
                    onTaskStatusChanged((FileInfo) msg.obj);
                    Log.d("MyHandler1", "MSG_STOP");
                    break;
                // 网络
                case 8:
                    onTaskStatusChanged((FileInfo) msg.obj);
                    Log.d("MyHandler1", "MSG_NETWORK_STOP");
                    break;
                // 错误
                case 17:
                    onTaskError((FileInfo) msg.obj);
                    Log.d("MyHandler1", "MSG_ERROR");
                    break;
                // 下载完了
                case 5:
                    onTaskFinished((FileInfo) msg.obj);
                    Log.d("MyHandler1", "MSG_FINISH");
                    break;
                // 等待下载
                case 6:
                    onTaskStatusChanged((FileInfo) msg.obj);
                    Log.d("MyHandler1", "MSG_WAITTING");
                    break;
                //刷新列表
                case -1:
                case -2:
                    checkStoragePermissionAndLoad();
                    break;
                case 769:
                    updateAllStatus(1);
                    Log.d("MyHandler1", "MSG_AllSTART");
                    break;
                case 1793:
                    updateAllStatus(300);
                    Log.d("MyHandler1", "MSG_AllSTOP");
                    break;
            }
            // Checked after every message, so the binding is dropped as soon as no download is
            // running, including after an unhandled message code.
            if (!DownloadManager2.getInstance().isDownloading()) {
                unbindDownloadService();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared before super.onStop so service messages that arrive while the page is hidden are
        // ignored.
        resumed = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        BroadcastUtils.unregister(localReceiver);
        unbindDownloadService();
        EventBus.getDefault().unregister(mContext);
        // Removing pending messages and then setting the handler to null keeps the delayed reloads
        // posted by onEvent from running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iczn:
                finish();
                break;
            case R.id.icue:
                openSearch();
                break;
            case R.id.ieez:
                playAll();
                break;
            case R.id.ibxy:
                Analytics.logEvent(source, 5, 7, 1, "");
                // The settings entry opens LocalMusicSearchActivity by class name rather than by
                // class reference.
                startActivity(new Intent().setClassName(this, "com.music.player.mvc.activity.LocalMusicSearchActivity"));
                break;
            case R.id.ihxu:
                openSortDialog();
                break;
        }
    }

    private void openSortDialog() {
        Analytics.logEvent(source, 5, 25, 1, "");
        ShareParams params = new ShareParams();
        // The dialog receives the current sort key, filter state and source, so it can show the
        // present choices.
        params.sortStatus = sortStatus;
        params.isShowAllTask = showAllTask;
        params.source = source;
        params.type = 1;
        presenter.showSortDialog(params);
    }

    public void openSearch() {
        Analytics.logEvent(source, 5, 24, 1, "");
        PlayerLauncher.openPage(mContext, 102, 1);
    }

    /**
     * Starts playback from the first playlist entry with play mode 0. Nothing happens when the
     * playlist is empty, or when that entry has no absolute path or its nId is 0. The launch runs
     * on a background thread and passes the whole playlist.
     */
    private void playAll() {
        Analytics.logEvent(source, 5, 2, 1, "");
        if (playlist.size() == 0) {
            return;
        }
        PlayModeStore.setPlayMode(0);
        final DownloadItem playItem = playlist.get(0);
        final String absPath = playItem.getAbsPath();
        final long nId = playItem.getnId();
        if (TextUtils.isEmpty(absPath) || nId == 0) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
                PlayerLauncher.playMusic(mContext, absPath, 3, nId, 0, 106, 3, playlist);
                Analytics.logEvent(2, 5, 1, 1, "播放全部");
            }
        });
    }
}
