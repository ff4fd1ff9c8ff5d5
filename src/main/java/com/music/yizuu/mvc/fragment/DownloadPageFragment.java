/*
 * Shows the download page: an expandable list of download tasks read from the local database and
 * grouped into sections, a recommended-playlist section fetched from the server, and an
 * external-storage usage bar. Tasks are queried on a background thread, copied into the fragment's
 * lists on the UI thread, sorted, and grouped into sections that the list adapter draws. The
 * recommend section arrives later through two chained network requests, and the success path
 * rebuilds the sections again. Local broadcasts change sorting and display mode or start and pause
 * all tasks, while EventBus strings and scan callbacks post reload messages to a handler. Taps
 * reported by the adapter open files in the player, show item menus, or delete tasks through the
 * download service.
 */
package com.music.yizuu.mvc.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.player.mode.PlayModeStore;
import com.music.yizuu.mvc.adapter.DownloadListAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.helper.TaskController;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.mvc.model.PlaylistInfo2;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.model.DownPageSection;
import com.music.yizuu.mvc.model.DownPageItem;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.data.bean.HomeResponse;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.extractor.util.ExtractorHelper;
import com.music.yizuu.util.Utility;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Acts as the adapter's listener, so header and child-row taps come back through onGroupToggle and
 * onChildAction, which index into the same sections list this fragment rebuilds.
 */
public class DownloadPageFragment extends BaseInitialFragment implements DownloadListAdapter.DownloadListListener {

    // ---- 列表控件 ----
    @BindView(R.id.ioak)
    ExpandableListView expandListview;

    // ---- 存储空间信息 ----
    @BindView(R.id.iixj)
    ProgressBar downProgress;
    @BindView(R.id.inqo)
    TextView tvAvailable;
    @BindView(R.id.icpx)
    TextView tvUsed;
    /**
     * Made visible only after updateStorageUsage has filled the used and available texts.
     */
    @BindView(R.id.ibyg)
    LinearLayout llBottonView;
    // ---- UI组件 ----
    private LoadingDialog loadingDialog;

    // ---- 数据适配器 ----
    private DownloadListAdapter adapter;

    // ---- 业务逻辑层 ----
    private TaskController presenter;

    // ---- 下载页数据集合 ----
    /** 组件分组列表 */
    private List<DownPageSection> sections = new ArrayList<>();
    /** 所有下载任务 */
    private List<DownloadItem> allTasks = new ArrayList<>();
    /**
     * Raw video-side and music-side lists from the last load; allTasks is always rebuilt from them
     * as music tasks followed by video tasks.
     */
    private List<DownloadItem> videoTasks = new ArrayList<>();
    private List<DownloadItem> musicTasks = new ArrayList<>();
    /** 任务的YouTube ID(去掉末尾3个字符)列表 */
    private List<String> youtubeIds = new ArrayList<>();
    /** 视频分组列表 */
    private List<DownloadItem> videoGroups = new ArrayList<>();
    /** 音频分组列表 */
    private List<DownloadItem> audioGroups = new ArrayList<>();
    /** 其他类型视频分组 */
    private List<DownloadItem> otherGroups = new ArrayList<>();

    /**
     * Read from the "openSourse" argument; when it is non-empty, sourceType becomes 2, which is
     * passed to the adapter and to every page-click analytics call.
     */
    private String openSource = "";

    // ---- 页面状态 ----
    /** 来源类型 1=默认 2=带有打开来源参数 */
    private int sourceType = 1;
    /** 是否首次加载 */
    private boolean firstLoad = true;
    /** 是否已恢复显示 */
    private boolean resumed = false;
    /** 是否首次恢复 */
    private boolean resumedOnce = true;
    /** 服务是否已绑定 */
    private boolean serviceBound = false;

    /**
     * 101 is the value set by the date-sort broadcast and 102 the value set by the name-sort
     * broadcast. It is read from the "sortStatus" preference and written back to it, so the choice
     * survives restarts.
     */
    private int sortMode = 101;
    /**
     * When true, task sections are built from allTasks; when false, only from videoTasks. The
     * ChangeTaskUI broadcast toggles it.
     */
    private boolean showAllTasks = true;

    /**
     * Playlist id found by fetchTopTrack; it stays empty until a matching home section is
     * returned, and while it is empty each rebuild requests it again.
     */
    private String topTrackId = "";

    /**
     * Songs of the fetched playlist, used as the source for recommendItems.
     */
    private List<SongInfo> songInfos = new ArrayList<>();

    /**
     * Children of the recommend section. createRecommendSection fills it only when it is empty, so
     * fetchSongSheet clears it first to force a refill. When this list and allTasks are both
     * non-empty, onResume skips reloading.
     */
    private List<DownPageItem> recommendItems = new ArrayList<>();

    /**
     * Playlist returned by fetchSongSheet; it becomes null when the response has no data, which
     * keeps addRecommendSection from adding the section.
     */
    private PlaylistInfo2 songSheetBean;

    // ---- 广播Action定义 ----
    private String[] broadcastActions = new String[]{
            "DownloadPageFra_MainTabChange",
            "DownloadPageFra_EditMore",
            "DownloadPageFra_Sort_Date",
            "DownloadPageFra_Sort_Name",
            "DownloadPageFra_ChangeTaskUI",
            "DownloadPageFra_PauseAllTask",
            "DownloadPageFra_StartAllTask",
            "DownloadPageFra_BatchOperation",
            "DownloadPageFra_Refresh",
    };

    // ---- 消息IPC相关 ----
    /** 与下载服务通信的Messenger */
    private Messenger serviceMessenger;
    /** 主线程Handler */
    private DownloadHandler handler;
    /** ButterKnife解绑器 */
    Unbinder unbinder;
    private Context appContext;

    /**
     * Placeholder section for an empty task list; it is created on the first refresh and reused
     * afterwards.
     */
    private DownPageSection noDataSection;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.o5data_super, container, false);
        // Binds the annotated views to this layout; onDestroyView releases them through unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the last sort choice, falling back to 101, the date-sort value, when nothing
        // was saved.
        sortMode = (Integer) SharedPrefs.get(context, "sortStatus", 101);
        presenter = new TaskController(getActivity(), getActivity());
        // The adapter receives the sections and youtubeIds lists. The fragment later edits these
        // lists in place and calls notifyDataSetChanged rather than handing over new lists.
        adapter = new DownloadListAdapter(context, sections, this);
        adapter.setYoutubeIds(youtubeIds);
        expandListview.setAdapter(adapter);
        appContext = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            // The key is spelled "openSourse" and must match what callers put in the arguments.
            openSource = getArguments().getString("openSourse");
        }
        if (!TextUtils.isEmpty(openSource)) {
            sourceType = 2;
        }
        adapter.setSource(sourceType);
        // The receiver is registered here and unregistered only in onDestroy, so broadcasts are
        // handled even while the page is paused or stopped.
        BroadcastUtils.register(broadcastActions, localReceiver);
        loadingDialog = new LoadingDialog(context);
        // The handler exists only from here until onDestroy sets it to null; scan callbacks and
        // onEvent check for null before posting to it.
        handler = new DownloadHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog left open by an earlier tap when the page returns.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        resumed = true;
        // resumedOnce only records that at least one resume has happened; onMainTabChange ignores
        // tab changes until then.
        if (resumedOnce) {
            resumedOnce = false;
        }

        // When both tasks and recommendations are already loaded, only a redraw is needed. If
        // either list is empty, for example when there are no downloads yet, every resume reloads
        // from the database.
        if (allTasks.size() != 0 && recommendItems.size() != 0) {
            adapter.notifyDataSetChanged();
            return;
        }

        showLoadingView();
        loadData();
    }

    /**
     * On connect, wraps the binder in a Messenger and sends a message with what=2 whose replyTo is
     * a Messenger over this fragment's handler, so replies from the service arrive at
     * DownloadHandler.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            Messenger clientMessenger = new Messenger(handler);
            Message msg = new Message();
            msg.what = 2;
            msg.replyTo = clientMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 当服务崩溃或者被杀死的时候
        }
    };

    private void loadData() {
        // Loading requires write access to external storage; without it the method returns before
        // any query is made.
        if (!PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // The two queries run off the UI thread; their results are applied on the UI thread
        // because refreshTasks touches the adapter and views.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<DownloadItem> videoTasks = DownloadRepository.queryVideoTasks();
                final List<DownloadItem> musicTasks = DownloadRepository.queryMusicTasks();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTasks(videoTasks, musicTasks);
                        hideLoadingView();
                    }
                });
            }
        });
    }

    /**
     * Replaces every cached task list with the freshly queried ones, derives the grouped player
     * playlists, then rebuilds the sections and the storage bar. All lists are cleared first, so
     * an empty query leaves only the placeholder and recommend sections.
     */
    private void refreshTasks(List<DownloadItem> videoTasks, List<DownloadItem> musicTasks) {
        if (noDataSection == null) {
            noDataSection = new DownPageSection();
            noDataSection.viewType = DownPageSection.TYPE_NODATA;
            noDataSection.downPageItemList = new ArrayList<>();
        }

        sections.clear();
        allTasks.clear();
        this.videoTasks.clear();
        this.musicTasks.clear();
        this.youtubeIds.clear();
        videoGroups.clear();
        audioGroups.clear();
        otherGroups.clear();
        boolean isFirst = false;
        if (videoTasks.size() > 0 || musicTasks.size() > 0) {
            this.videoTasks.addAll(videoTasks);
            this.musicTasks.addAll(musicTasks);
            allTasks.addAll(this.musicTasks);
            allTasks.addAll(this.videoTasks);
            for (DownloadItem task : allTasks) {
                String youtubeId = task.getYoutubeId();
                if (!TextUtils.isEmpty(youtubeId)) {
                    // Drops the last three characters of each id; for example "abcdefg123" becomes
                    // "abcdefg". Items with an empty id add nothing.
                    youtubeIds.add(youtubeId.substring(0, youtubeId.length() - 3));
                }
            }
            // All three filters run over videoTasks only. Their results become the queues passed
            // to the player in openTask and onGroupToggle.
            List<DownloadItem> tasks = DownloadRepository.filterVideo(this.videoTasks);
            List<DownloadItem> musics = DownloadRepository.filterMusic(this.videoTasks);
            List<DownloadItem> others = DownloadRepository.filterOthers(this.videoTasks);
            videoGroups.addAll(presenter.toTrackItems(tasks));
            audioGroups.addAll(presenter.toTrackItems(musics));
            otherGroups.addAll(presenter.toTrackItems(others));
            // The count analytics is sent once per fragment instance, on the first load that finds
            // any task. That same load also expands every group.
            if (firstLoad) {
                isFirst = true;
                firstLoad = false;

                List<DownloadItem> allTaskList = DownloadRepository.filterVideo(allTasks);
                List<DownloadItem> allMusicList = DownloadRepository.filterMusic(allTasks);
                List<DownloadItem> allOtherList = DownloadRepository.filterOthers(allTasks);
                Analytics.logDownloadCounts(allTaskList.size(), allMusicList.size(), allOtherList.size(), -1, -1, 1);
            }
        }
        rebuildSections();
        if (isFirst) {
            expandAllGroups();
        }
        updateStorageUsage();
    }

    /**
     * The order matters: task sections come first, then the placeholder if there are no tasks,
     * then the recommend section if it is ready. The last group is therefore the recommend section
     * when it is ready, and otherwise the placeholder or the last task section.
     */
    private void rebuildSections() {
        sections.clear();
        sortTasks();
        addTaskSections();
        if (allTasks.size() == 0) {
            sections.add(noDataSection);
        }
        addRecommendSection();

        if (expandListview != null && adapter.getGroupCount() > 0) {
            // Keeps the last group's expansion as the adapter last recorded it. With no tasks, the
            // last group is forced open so the placeholder or the recommendations are visible.
            if (adapter.recommendExpanded) {
                expandListview.expandGroup(adapter.getGroupCount() - 1);
            } else {
                expandListview.collapseGroup(adapter.getGroupCount() - 1);
            }
            if (allTasks.size() == 0) {
                expandListview.expandGroup(adapter.getGroupCount() - 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts music and video tasks separately and refills allTasks as music then video, so sorting
     * never mixes the two kinds. The three player queues are sorted the same way, and the mode is
     * saved so onViewCreated restores it.
     */
    private void sortTasks() {
        if (allTasks.size() == 0) {
            return;
        }
        // A copy is sorted and used to refill allTasks; musicTasks itself keeps its loaded order.
        List<DownloadItem> tasks = new ArrayList<>();
        tasks.addAll(musicTasks);
        DownloadRepository.sort(sortMode, tasks);
        DownloadRepository.sort(sortMode, videoTasks);
        allTasks.clear();
        allTasks.addAll(tasks);
        allTasks.addAll(videoTasks);
        DownloadRepository.sort(sortMode, videoGroups);
        DownloadRepository.sort(sortMode, audioGroups);
        DownloadRepository.sort(sortMode, otherGroups);
        SharedPrefs.put(context, "sortStatus", sortMode);
    }

    /**
     * Delegates grouping to the presenter. With showAllTasks false, music tasks are left out of
     * the page entirely.
     */
    private void addTaskSections() {
        if (allTasks.size() == 0) {
            return;
        }
        List<DownPageSection> sectionBeans;
        if (showAllTasks) {
            sectionBeans = presenter.buildSections(allTasks);
            sections.addAll(sectionBeans);
        } else {
            sectionBeans = presenter.buildSections(videoTasks);
            sections.addAll(sectionBeans);
        }

    }

    /**
     * 添加推荐模块
     */
    private void addRecommendSection() {
        // Adds the section at once only when the id, the playlist and the items are all present.
        // Otherwise it starts the fetch chain, whose success path rebuilds the sections itself.
        if (!TextUtils.isEmpty(topTrackId) && songSheetBean != null && recommendItems.size() > 0) {
            DownPageSection recommendSection = createRecommendSection();
            sections.add(recommendSection);
            return;
        }
        // With no id, the chain starts from the home sections request; with an id but no ready
        // playlist, only the playlist is fetched.
        if (TextUtils.isEmpty(topTrackId)) {
            fetchTopTrack();
        } else {
            fetchSongSheet();
        }
    }

    private void fetchTopTrack() {
        // Requests the home sections with arguments 1 and 20 and takes the first section whose
        // secname contains "toptrack_songs" or whose name contains "Top Track". The
        // equalsIgnoreCase checks also accept exact matches written in another letter case.
        ApiClient.fetchSections(1, 20, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                HomeResponse response = JsonUtils.fromJson(result, HomeResponse.class);
                // An empty or unparsable response leaves topTrackId empty, so the next rebuild
                // tries again.
                if (response == null || response.data == null || response.data.size() == 0) {
                    return;
                }
                for (HomeSection config : response.data) {
                    if (!TextUtils.isEmpty(config.secname) && (config.secname.contains("toptrack_songs") || config.secname.equalsIgnoreCase("toptrack_songs"))) {
                        topTrackId = config.open_mode_value;
                        break;
                    } else if (!TextUtils.isEmpty(config.name) && (config.name.contains("Top Track") || config.name.equalsIgnoreCase("Top Track"))) {
                        topTrackId = config.open_mode_value;
                        break;
                    }
                }
                // This runs even when no section matched; fetchSongSheet then returns at once
                // because the id is empty.
                fetchSongSheet();
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * Loads the playlist for topTrackId and rebuilds the sections with the recommend section
     * appended. Failures and empty data are ignored, and the page stays without recommendations.
     */
    private void fetchSongSheet() {
        if (TextUtils.isEmpty(topTrackId)) {
            return;
        }
        ApiClient.fetchPlaylist(topTrackId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                PlaylistResponse response = JsonUtils.fromJson(result, PlaylistResponse.class);
                songSheetBean = response != null ? response.data : null;
                if (songSheetBean == null) {
                    return;
                }
                // songInfos and recommendItems are both reset so createRecommendSection builds
                // children from the new songs instead of reusing the old ones.
                songInfos.clear();
                List<SongInfo> datas = songSheetBean.songs_info;
                if (datas != null) {
                    songInfos.addAll(datas);
                }
                recommendItems.clear();
                DownPageSection recommendSection = createRecommendSection();
                // Repeats the rebuild done in rebuildSections, except that the recommend section
                // is always appended here. The last group is then opened only when there are no
                // tasks and closed otherwise.
                sections.clear();
                sortTasks();
                addTaskSections();
                if (allTasks.size() == 0) {
                    sections.add(noDataSection);
                }
                sections.add(recommendSection);
                adapter.notifyDataSetChanged();
                if (allTasks.size() == 0) {
                    if (expandListview != null && adapter.getGroupCount() > 0) {
                        expandListview.expandGroup(adapter.getGroupCount() - 1);
                    }
                } else {
                    if (expandListview != null && adapter.getGroupCount() > 0) {
                        expandListview.collapseGroup(adapter.getGroupCount() - 1);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * Creates a new section object on each call but shares the single recommendItems list. Each
     * item carries its song, topTrackId and the whole playlist. The title is numbered string 92.
     */
    private DownPageSection createRecommendSection() {
        DownPageSection recommendSection = new DownPageSection();
        recommendSection.viewType = DownPageSection.TYPE_RECOM;
        recommendSection.name = StringResources.getInstance().getString(92);
        if (recommendItems.size() == 0) {
            for (SongInfo song : songInfos) {
                DownPageItem downPageItem = new DownPageItem();
                downPageItem.songInfoBean = song;
                downPageItem.topTrackId = topTrackId;
                downPageItem.songSheetBean = songSheetBean;
                recommendItems.add(downPageItem);
            }
        }
        recommendSection.downPageItemList = recommendItems;
        return recommendSection;
    }

    /**
     * Opens every group present at the time of the call; it is called after the first non-empty
     * load.
     */
    private void expandAllGroups() {
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (expandListview != null) {
                expandListview.expandGroup(i);
            }
        }
    }

    /**
     * Reads block counts of primary external storage through StatFs and converts them to
     * gigabytes. For example, 16,777,216 blocks of 4,096 bytes give 64.00 GB total, and 48 GB used
     * of 64 gives a progress of 75. Does nothing when the storage is not mounted.
     */
    public void updateStorageUsage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();

            // Both block values are longs, so the byte product is computed in long before the
            // float divisions and does not overflow int on large volumes.
            float totalSize = blockCount * blockSize / 1024F / 1024F / 1024;
            float availSize = availCount * blockSize / 1024F / 1024F / 1024;
            float usedSize = totalSize - availSize;
            // Any exception while updating the views is caught and ignored, so the bar and texts
            // keep their previous state.
            try {
                // With 0.1 GB or less of free space, the bar switches to a different progress
                // drawable.
                if (availSize <= 0.1) {
                    downProgress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.k0dotage_long));
                } else {
                    downProgress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.i24indefinite_boundary));
                }
                // The cast truncates, so 74.9 percent shows as 74.
                int progress = (int) (usedSize / totalSize * 100);
                downProgress.setProgress(progress);
                String resultTotal = String.format("%.2f", totalSize);//保留2位小数
                String resultUsed = String.format("%.2f", usedSize);//保留2位小数
                String resultAvail = String.format("%.2f", availSize);//保留2位小数

                tvUsed.setText("  " + resultUsed + "GB");
                tvAvailable.setText("  " + resultAvail + "GB");
                llBottonView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created in onActivityCreated, so it runs on the UI thread. A message with what -1 reloads
     * quietly, while -2 shows the loading view first and is sent when a scan completes.
     */
    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    loadData();
                    break;
                case -2:
                    showLoadingView();
                    loadData();
                    break;
            }
        }
    }

    /**
     * Receives EventBus string events. "onDownLoadList" schedules a quiet reload after 4 seconds
     * and "onDownLoadListBack" schedules one after 1 second. The two scan events start a media
     * scan, and the "_me" event goes through the debounced path.
     */
    @Subscribe
    public void onEvent(String event) {
        Logger.log("onEvent: " + event);
        if (event.equals("onDownLoadList")) {
            Message msg = Message.obtain();
            msg.what = -1;
            if (handler != null) {
                // Delayed messages are not merged, so several events in a row each trigger their
                // own reload.
                handler.sendMessageDelayed(msg, 1000 * 4);
            }
        } else if (event.equals("onDownLoadListScanStart")) {
            // 下载页面扫描媒体文件
            startScan();
        } else if (event.equals("onDownLoadListScanStart_me")) {
            // 下载页面扫描媒体文件
            startScanDebounced();
        } else if (event.equals("onDownLoadListBack")) {
            Message msg = Message.obtain();
            msg.what = -1;
            if (handler != null) {
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    /**
     * Forwards each received local broadcast to handleBroadcast; the actions it handles are the
     * ones listed in broadcastActions.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Logger.log("[Afsp] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    /**
     * Sort broadcasts rebuild only when the mode actually changes, and that rebuild saves the new
     * mode through sortTasks. The EditMore action passes the current sort, display mode and source
     * to the presenter's dialog.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if ("DownloadPageFra_Refresh".equals(intent.getAction())) {
            // 刷新下载列表
            showLoadingView();
            loadData();
            ToastUtils.show(AppContextHolder.getString(R.string.refresh_success));
        } else if ("DownloadPageFra_Sort_Date".equals(intent.getAction())) {
            // 按日期排序
            if (sortMode != 101) {
                sortMode = 101;
                rebuildSections();
            }
        } else if ("DownloadPageFra_Sort_Name".equals(intent.getAction())) {
            // 按名称排序
            if (sortMode != 102) {
                sortMode = 102;
                rebuildSections();
            }
        } else if ("DownloadPageFra_ChangeTaskUI".equals(intent.getAction())) {
            // 切换任务显示模式
            showAllTasks = !showAllTasks;
            // Switching the display mode rebuilds from the cached lists without touching the
            // database.
            rebuildSections();
        } else if ("DownloadPageFra_PauseAllTask".equals(intent.getAction())) {
            // 暂停所有任务
            presenter.pauseAll();
        } else if ("DownloadPageFra_StartAllTask".equals(intent.getAction())) {
            // 开始所有任务
            presenter.startAll();
        } else if ("DownloadPageFra_BatchOperation".equals(intent.getAction())) {
            // 批量操作
            PlayerLauncher.openBatchOperation(this.context);
        } else if ("DownloadPageFra_EditMore".equals(intent.getAction())) {
            ShareParams update = new ShareParams();
            update.sortStatus = sortMode;
            update.isShowAllTask = showAllTasks;
            update.source = sourceType;
            presenter.showSortDialog(update);
        } else if ("DownloadPageFra_MainTabChange".equals(intent.getAction())) {
            // 主页面Tab切换
            onMainTabChange();
        }
    }

    /**
     * Each scan entry point has its own busy flag, so a plain scan and a debounced scan can run at
     * the same time. Each flag is cleared in its completion callback or when scan throws.
     */
    private boolean isScanning = false;
    private boolean isMeScanning = false;
    /**
     * Time in milliseconds of the last debounced scan request that got past the one-second window.
     */
    private long lastScanTime;

    /**
     * synchronized guards the check and set of isScanning; the completion callback clears the flag
     * without taking the lock.
     */
    private synchronized void startScan() {
        if (!isScanning) {
            isScanning = true;
            final LoadingDialog dialog = createLoadingDialog();
            dialog.show();
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadManager2.getInstance().scan(context, new DownloadManager2.ScanCallback() {
                            @Override
                            public void onScanComplete() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Message msg = Message.obtain();
                                msg.what = -2;
                                isScanning = false;
                                // The handler is copied to a local so the null check and the send
                                // use the same value even if onDestroy clears the field in
                                // between.
                                DownloadHandler currentHandler = handler;
                                if (currentHandler != null) {
                                    currentHandler.sendMessage(msg);
                                }
                            }
                        });
                    } catch (Exception e) {
                        isScanning = false;
                    }
                }
            });
        }
    }

    /**
     * Drops requests made within 1000 ms of the previous accepted one; for example, calls at 0 ms
     * and 600 ms run once, and a call at 1,500 ms gets through. The timestamp is stored before the
     * busy and resumed checks, so a call rejected by those checks still restarts the window.
     */
    private synchronized void startScanDebounced() {
        if (System.currentTimeMillis() - lastScanTime < 1000) {
            return;
        }
        lastScanTime = System.currentTimeMillis();
        // Scans are also skipped unless the page is between onResume and onStop.
        if (isMeScanning || !resumed) {
            return;
        }
        isMeScanning = true;
        final LoadingDialog dialog = createLoadingDialog();
        dialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadManager2.getInstance().scan(getActivity(), new DownloadManager2.ScanCallback() {
                        @Override
                        public void onScanComplete() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Message msg = Message.obtain();
                            msg.what = -2;
                            isMeScanning = false;
                            DownloadHandler currentHandler = handler;
                            if (currentHandler != null) {
                                currentHandler.sendMessage(msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    isMeScanning = false;
                }
            }
        });
    }

    /**
     * Applies one state to every listed task and redraws; does nothing while the page is not
     * resumed.
     */
    private void updateDownloadStatus(int state) {
        if (!resumed) {
            return;
        }

        for (DownPageSection section : sections) {
            if (section.viewType == DownPageSection.TYPE_DOWNFILE) {
                for (DownPageItem bean : section.downPageItemList) {
                    DownloadItem item = bean.downVideoBean;
                    // Items with status 8, or with type 6 or 2, are left untouched.
                    if (item.getDownStatus() == 8 || item.type == 6 || item.type == 2) {
                        continue;
                    }
                    // Types 1 and 7 only swap with each other: 1 becomes 7 when the state is 300,
                    // and 7 becomes 1 for any other state. Each swap is saved to the database.
                    if (item.type == 1 || item.type == 7) {
                        // type 1 与 7 随状态 300 互相切换并写回数据库
                        if (item.type == 1) {
                            if (300 == state) {
                                item.type = 7;
                                LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                            }
                        } else if (item.type == 7) {
                            if (300 != state) {
                                item.type = 1;
                                LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                            }
                        }
                        continue;
                    }

                    // Every other item is forced to type 3. State 300 always overwrites the
                    // status; any other state overwrites it unless the current status is 2.
                    item.setType(3);
                    if (300 == state) {
                        item.setDownStatus(state);
                        continue;
                    }
                    if (item.getDownStatus() != 2) {
                        item.setDownStatus(state);
                    }

                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the first listed task whose YouTube id equals fileInfo.youtubeId, sets type 3 and the
     * given status, redraws, and stops. With no match, nothing changes.
     */
    private void updateTaskStatus(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            DownPageSection section = sections.get(i);
            if (section.viewType != DownPageSection.TYPE_DOWNFILE) {
                continue;
            }
            List<DownPageItem> downPageItems = section.downPageItemList;
            for (int j = 0; j < downPageItems.size(); j++) {
                DownloadItem downVideoBean = downPageItems.get(j).downVideoBean;
                if (downVideoBean.getYoutubeId().equals(fileInfo.youtubeId)) {
                    downVideoBean.setType(3);
                    downVideoBean.setDownStatus(fileInfo.status);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Copies size, downloaded bytes, progress and speed from the matching FileInfo and sets status
     * 2. A task already at status 300 keeps its values.
     */
    private void updateTaskProgress(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (!resumed) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < sections.size(); i++) {
            DownPageSection section = sections.get(i);
            if (section.viewType != DownPageSection.TYPE_DOWNFILE) {
                continue;
            }
            List<DownPageItem> downPageItems = section.downPageItemList;
            for (int j = 0; j < downPageItems.size(); j++) {
                DownloadItem item = downPageItems.get(j).downVideoBean;
                if (item.getYoutubeId().equals(fileInfo.youtubeId)) {
                    if (item.getDownStatus() == 300) {
                        return;
                    }
                    item.setType(3);
                    item.setBytes_total(fileInfo.totalSize);
                    item.setByte_downed(fileInfo.loadingLength);
                    item.setProgress(fileInfo.progress);
                    item.setSpeed(fileInfo.speed);
                    item.setDownStatus(2);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Updates one visible row directly instead of redrawing the whole list. getChildAt counts only
     * the children currently laid out, so taskId is a position among the visible rows.
     */
    private void refreshItemProgress(DownloadItem item, int taskId) {
        View view = expandListview.getChildAt(taskId);
        if (view != null) {
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof DownloadListAdapter.DownloadItemHolder)) {
                return;
            }
            DownloadListAdapter.DownloadItemHolder holder = (DownloadListAdapter.DownloadItemHolder) view.getTag();
            if (holder == null) {
                return;
            }
            // The row is skipped unless its progress bar is tagged with this item's YouTube id, so
            // a recycled row showing another task is never changed.
            Object statusObj = holder.progressBar.getTag();
            if (statusObj == null || !statusObj.toString().equals(item.getYoutubeId())) {
                return;
            }
            int progress = holder.progressBar.getProgress();
            // Progress never moves backward; for example, a bar at 60 ignores a report of 55.
            if (progress > item.getProgress()) {
                return;
            }
            holder.progressBar.setProgress(item.getProgress());

            holder.speedText.setText(adapter.formatSpeed(item.speed) + "/s");
            holder.speedText.setVisibility(View.VISIBLE);
            holder.speedLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the number between "expire=" and the first "&" in the URL as epoch seconds and
     * compares it with the current time; for example, expire=1000 counts as past once the clock
     * exceeds 1000 seconds. An expired URL marks the task and fetches a new stream URL. An
     * unexpired URL, or any parse failure, just applies the task's status.
     */
    private void checkUrlExpiry(FileInfo task) {
        try {
            Long urlTime = Long.valueOf(task.url.substring(task.url.indexOf("expire=") + 7, task.url.indexOf("&")));
            Date date = new Date();
            long utc = date.getTime() / 1000;
            if (utc > urlTime) {
                markTaskExpired(task);
                fetchStreamUrl(task);
            } else {
                updateTaskStatus(task);
            }
        } catch (Exception e) {
            updateTaskStatus(task);
        }
    }

    /**
     * Sets type 1 on the first listed task with the same YouTube id and redraws.
     */
    public void markTaskExpired(FileInfo info) {
        for (int i = 0; i < sections.size(); i++) {
            DownPageSection section = sections.get(i);
            if (section.viewType != DownPageSection.TYPE_DOWNFILE) {
                continue;
            }
            List<DownPageItem> downPageItems = section.downPageItemList;
            for (int j = 0; j < downPageItems.size(); j++) {
                DownloadItem downVideoBean = downPageItems.get(j).downVideoBean;
                if (downVideoBean.getYoutubeId().equals(info.youtubeId)) {
                    downVideoBean.setType(1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * Resolves a fresh stream for the task's video id on an IO thread and handles the result on
     * the main thread. It takes the first audio stream for audio tasks and the first video stream
     * otherwise. Success and failure both set status 1 and push it to the list, but only success
     * replaces the URL.
     */
    private void fetchStreamUrl(FileInfo task) {
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + DownloadManager2.getInstance().getVideoId(task.youtubeId), true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StreamInfo>() {
            @Override
            public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                if (task.isAudio) {
                    VideoStream audioStream = streamInfo.getAudioStreams().get(0);
                    task.url = audioStream.url;
                } else {
                    VideoStream videoStream = streamInfo.getVideoStreams().get(0);
                    task.url = videoStream.url;
                }
                task.status = 1;
                updateTaskStatus(task);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                task.status = 1;
                updateTaskStatus(task);
            }
        });
    }

    /**
     * On a background thread, writes the FileInfo's progress and byte counts to the first stored
     * record with the same youtube_id. Nothing happens when no record matches.
     */
    public void saveTaskProgress(FileInfo info) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<DownloadItem> result = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", info.youtubeId));
                if (result != null && result.size() > 0) {
                    DownloadItem bean = result.get(0);
                    bean.setProgress(info.progress);
                    bean.setByte_downed(info.loadingLength);
                    bean.setBytes_total(info.totalSize);
                    LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);
                }
            }
        });
    }

    /**
     * Ignored until the first onResume. Reloads when tasks or recommendations are missing, and
     * opens the last group when there are no tasks or closes it otherwise.
     */
    private void onMainTabChange() {
        if (resumedOnce) {
            return;
        }

        if (allTasks.size() == 0 || recommendItems.size() == 0) {
            loadData();
        }
        // The expand or collapse applies to the sections as they are now, because loadData
        // finishes later on another thread.
        if (expandListview != null && adapter.getGroupCount() > 0) {
            if (allTasks.size() == 0) {
                expandListview.expandGroup(adapter.getGroupCount() - 1);
            } else {
                expandListview.collapseGroup(adapter.getGroupCount() - 1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing resumed stops the status and progress updaters and the debounced scans until
        // the next onResume.
        resumed = false;
        super.onStop();
    }

    private void bindDownloadService() {
        Intent intent = new Intent(context, DownloadFileService.class);
        // serviceBound records whether bindService succeeded, so unbinding is attempted only for a
        // live binding; unbindService on a connection that was never bound throws.
        serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindDownloadService() {
        if (serviceBound) {
            context.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: stop broadcasts, drop the service binding, then clear
        // pending reload messages and null the handler so scan callbacks that finish later post
        // nothing.
        BroadcastUtils.unregister(localReceiver);
        unbindDownloadService();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * Dispatches on the id of the tapped header view. One id only toggles the group; another logs
     * analytics for the first three groups and then toggles; the third plays the first item with
     * status 8 in the group.
     */
    @Override
    public void onGroupToggle(View convertView, int groupPosition, boolean isExpanded) {
        if (convertView.getId() == R.id.inlz) {
            if (isExpanded) {
                expandListview.collapseGroup(groupPosition);
            } else {
                expandListview.expandGroup(groupPosition, true);
            }
        } else if (convertView.getId() == R.id.ibjq) {
            // Code 3 is sent when the group was expanded and code 4 when it was collapsed; group
            // positions 0 to 2 are reported as 1 to 3.
            if (groupPosition == 0) {
                if (isExpanded) {
                    Analytics.logDownPageClick(sourceType, 1, 3, 1, "");
                } else {
                    Analytics.logDownPageClick(sourceType, 1, 4, 1, "");
                }
            } else if (groupPosition == 1) {
                if (isExpanded) {
                    Analytics.logDownPageClick(sourceType, 1, 3, 2, "");
                } else {
                    Analytics.logDownPageClick(sourceType, 1, 4, 2, "");
                }
            } else if (groupPosition == 2) {
                if (isExpanded) {
                    Analytics.logDownPageClick(sourceType, 1, 3, 3, "");
                } else {
                    Analytics.logDownPageClick(sourceType, 1, 4, 3, "");
                }
            }
            if (isExpanded) {
                expandListview.collapseGroup(groupPosition);
            } else {
                expandListview.expandGroup(groupPosition, true);
            }
        } else if (convertView.getId() == R.id.iqfo) {
            if (groupPosition == 0) {
                Analytics.logDownPageClick(sourceType, 1, 2, 1, "");
            } else if (groupPosition == 1) {
                Analytics.logDownPageClick(sourceType, 1, 2, 2, "");
            } else if (groupPosition == 2) {
                Analytics.logDownPageClick(sourceType, 1, 2, 3, "");
            }
            String videoAddress = "";
            long videoId = 0;
            // Looks for the first item with status 8 in this group. An empty address or an id of 0
            // means none was found, and nothing plays.
            DownPageSection section = sections.get(groupPosition);
            // A group whose title equals string 461 resets the play mode and plays with
            // audioGroups as the queue; every other group uses otherGroups.
            if (section.name.equals(StringResources.getInstance().getString(461))) {
                List<DownPageItem> downPageItems = section.downPageItemList;
                PlayModeStore.setPlayMode(0);
                for (DownPageItem bean : downPageItems) {
                    DownloadItem item = bean.downVideoBean;
                    if (item.getDownStatus() == 8) {
                        videoAddress = item.getAddress();
                        videoId = item.getId();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(videoAddress) && videoId != 0) {
                    PlayerLauncher.playLocalFile(context, videoAddress, 3, videoId, 24, 106, 3, audioGroups);
                }
            } else {
                List<DownPageItem> downPageItems = section.downPageItemList;
                for (DownPageItem bean : downPageItems) {
                    DownloadItem item = bean.downVideoBean;
                    if (item.getDownStatus() == 8) {
                        videoAddress = item.getAddress();
                        videoId = item.getId();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(videoAddress) && videoId != 0) {
                    PlayerLauncher.playLocalFile(context, videoAddress, 4, videoId, 24, 106, 6, otherGroups);
                }

            }
        }
    }

    @Override
    public void onChildAction(View convertView, int groupPosition, int childPosition, boolean isLastChild) {
        // Routes child-row taps by view id to open, menu or delete.
        switch (convertView.getId()) {
            case R.id.iniq:
                onItemClick(groupPosition, childPosition, isLastChild);
                break;
            case R.id.inaz:
                playGroupItem(groupPosition, childPosition, isLastChild);
                break;
            case R.id.igff:
                deleteItem(groupPosition, childPosition, isLastChild);
                break;
        }
    }

    /**
     * Logs the tap for the first three groups, shows the loading dialog, and opens the item on a
     * background thread because openTask may write to the database.
     */
    private void onItemClick(final int groupPosition, int childPosition, boolean isLastChild) {
        List<DownPageItem> downPageItems = sections.get(groupPosition).downPageItemList;
        final int index = childPosition;
        DownPageItem bean = downPageItems.get(index);
        final DownloadItem downloadItem = bean.downVideoBean;
        if (groupPosition == 0) {
            Analytics.logDownPageClick(sourceType, 1, 1, 1, downloadItem.fileName);
        } else if (groupPosition == 1) {
            Analytics.logDownPageClick(sourceType, 1, 1, 2, downloadItem.fileName);
        } else if (groupPosition == 2) {
            Analytics.logDownPageClick(sourceType, 1, 1, 3, downloadItem.fileName);
        }
        loadingDialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                openTask(groupPosition, index, downloadItem);
            }
        });
    }

    /**
     * Runs off the UI thread. It first clears the item's read flag in the database, then picks the
     * player call from the file type. Video files use videoGroups as the queue; other files use
     * otherGroups when videofrom is 2 and audioGroups otherwise. An item without an address only
     * closes the dialog.
     */
    private void openTask(int groupPosition, final int index, DownloadItem downloadItem) {

        if (downloadItem.isRead()) {
            downloadItem.setRead(false);
            LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        if (TextUtils.isEmpty(downloadItem.getAddress())) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
            return;
        }
        PrefUtil.putBoolean(context, "DOWNLOAD_MODE", false);
        if (Utility.getFileType(downloadItem.getAddress()) == Utility.FileType.VIDEO) {
            downloadItem.getYoutubeId().indexOf("/");
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
            PlayerLauncher.playLocalFile(context, downloadItem.getAddress(), 6, downloadItem.getId(), 24, 106, 2, videoGroups);
        } else {
            // MUSIC_TYPE 0 is written only for ids without a slash; ids containing one keep
            // whatever value was stored before.
            if (downloadItem.getYoutubeId().indexOf("/") == -1) {
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
            }
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
            if (downloadItem.getVideofrom() == 2) {
                PlayerLauncher.playLocalFile(context, downloadItem.getAddress(), 4, downloadItem.getId(), 24, 106, 6, otherGroups);
            } else {
                PlayerLauncher.playLocalFile(context, downloadItem.getAddress(), 3, downloadItem.getId(), 24, 106, 3, audioGroups);
            }
        }
    }

    /**
     * Opens the presenter's item menu with a SongInfo whose cardtype is the group position plus
     * one; taps in groups beyond the third do nothing. Each branch first writes the MUSIC_TYPE
     * preferences for that group.
     */
    private void playGroupItem(int groupPosition, int childPosition, boolean isLastChild) {
        List<DownPageItem> downPageItems = sections.get(groupPosition).downPageItemList;
        final int index = childPosition;
        DownloadItem downloadItem = downPageItems.get(index).downVideoBean;
        if (groupPosition == 0) {
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
            SongInfo songInfo = new SongInfo();
            songInfo.source = sourceType;
            songInfo.pagetype = 1;
            songInfo.cardtype = 1;
            songInfo.name = downloadItem.fileName;
            presenter.showSongMenu(songInfo, downloadItem, 106, 2);
        } else if (groupPosition == 1) {
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
            SongInfo songInfo = new SongInfo();
            songInfo.source = sourceType;
            songInfo.pagetype = 1;
            songInfo.cardtype = 2;
            songInfo.name = downloadItem.fileName;
            presenter.showSongMenu(songInfo, downloadItem, 106, 3);
        } else if (groupPosition == 2) {
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", false);
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
            SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
            SongInfo songInfo = new SongInfo();
            songInfo.source = sourceType;
            songInfo.pagetype = 1;
            songInfo.cardtype = 3;
            songInfo.name = downloadItem.fileName;
            // The third group passes the child index where the first two pass the fixed values 2
            // and 3.
            presenter.showSongMenu(songInfo, downloadItem, 106, index);
        }
    }

    /**
     * Removes the row from the visible section at once, then clears the in-memory download map
     * entry, asks the download service to delete the file, and has the presenter remove the task.
     * allTasks and the grouped queues keep the item until the next load.
     */
    private void deleteItem(int groupPosition, int childPosition, boolean isLastChild) {
        List<DownPageItem> downPageItems = sections.get(groupPosition).downPageItemList;
        DownPageItem item = downPageItems.get(childPosition);
        DownloadItem task = item.downVideoBean;
        downPageItems.remove(item);
        adapter.notifyDataSetChanged();
        Analytics.logDownPageClick(sourceType, 1, 23, 5, "");
        DataHolder.getInstance().removeTaskDownMap(task.getYoutubeId());
        deleteTaskFile(task);
        presenter.removeTask(task);
    }

    private void deleteTaskFile(DownloadItem task) {
        FileInfo fileInfo = toFileInfo(task);
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);
        // From API 26, services started this way go through startForegroundService; earlier
        // versions use startService.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Copies only the status, name, download URL, YouTube id and local path, which is what the
     * DELETE request carries.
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

    @Override
    public void onScanFinished() {

    }
}
