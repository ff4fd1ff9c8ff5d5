/*
 * Shows the device's local audio either as a flat song list or grouped by containing folder,
 * chosen by a mode kept in preferences under "PlayModelType". In song mode the presenter fills the
 * list through showLocalMusics. In folder mode the list is built at once from MusicScanner
 * results: songs are grouped by parent directory, and folders in a saved "audio_folder" list are
 * left out. Local broadcasts (registered in onActivityCreated, unregistered in onDestroy) and
 * EventBus string events trigger refresh, rescan, re-sort or a source switch. Storage permission
 * gates all loading, and sortType is shared by the broadcast handler, refreshSortedList and the
 * filter dialog.
 */
package com.music.yizuu.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.FolderInfo;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.utils.MusicScanner;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.core.ui.TaskMenuDialog;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.FolderSongsPresenter;
import com.music.yizuu.mvp.view.FolderSongsView;
import com.music.yizuu.ui.activity.FolderSongsActivity;
import com.music.yizuu.ui.adapter.FolderListAdapter;
import com.music.yizuu.ui.adapter.LocalMusicAdapter;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.dialogs.SongMenuDialog;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.HandlerFactory;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class LocalMusicFragment extends BaseFragment implements FolderSongsView, FolderListAdapter.OnFolderClickListener {

    @BindView(R.id.iljw)
    TextView tv_title;
    /**
     * Built in song mode only; onResume treats both adapters being null as nothing having been
     * loaded yet.
     */
    LocalMusicAdapter musicAdapter;
    /**
     * The same instance is handed to the adapter and to PlayerLauncher, so showLocalMusics refills
     * it in place rather than replacing it.
     */
    List<LocalMusic> localMusics;
    /**
     * Set in onViewCreated even when permission is missing, so onResume can load once permission
     * has been granted.
     */
    boolean viewReady;
    @BindView(R.id.iqcv)
    RelativeLayout rlSetting;
    @BindView(R.id.ilan)
    TextView tvGetPermission;
    @BindView(R.id.ijfs)
    RelativeLayout rlGetPer;
    @BindView(R.id.ikhl)
    TextView tvEmpty;
    @BindView(R.id.ipqy)
    IRecyclerView listDevice;
    @BindView(R.id.ieez)
    LinearLayout llPlayall;
    @BindView(R.id.infu)
    ImageView iv_change_mode;
    @BindView(R.id.ijzv)
    TextView tv_play_all;
    private FolderListAdapter folderAdapter;
    @BindView(R.id.iogl)
    TextView tvSongnum;
    /**
     * 101 sorts by date and 102 by name, matching the Sort_Date and Sort_Name broadcasts; it is
     * stored under "LocalSortAudioStatus".
     */
    private int sortType = 101;
    private int playMode; // 0.songlist   1.folderlist
    /**
     * Paths read under "audio_folder"; a folder whose path equals one of them is marked checked
     * and left out of the folder list.
     */
    private List<String> checkedFolders;
    private List<FolderInfo> folderItems;
    private Set<String> folderPaths; //文件夹目录列表
    /**
     * Read from the "openSourse" argument (spelled as it stands); when it is null or empty,
     * sourceType becomes 107.
     */
    String openSource = "";
    /**
     * Passed to analytics, to the song menu's SongInfo and to the filter dialog.
     */
    int sourceType = 1;

    /**
     * handleBroadcast acts on six of these nine actions; ChangeTaskUI, PauseAllTask and
     * StartAllTask match no branch and are ignored.
     */
    private String[] eventActions = {"DownloadPageFra_Sort_Date", "DownloadPageFra_Sort_Name", "DownloadPageFra_ChangeTaskUI",
            "DownloadPageFra_PauseAllTask", "DownloadPageFra_StartAllTask", "DownloadPageFra_BatchOperation", "DownloadPageFra_Refresh",
            "DownloadCloud_Refresh", "DownloadPageFra_Refresh_Fliter"};

    /**
     * The bundle is empty, so "openSourse" is missing and sourceType ends up as 107.
     */
    public static LocalMusicFragment newInstance() {
        Bundle args = new Bundle();
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LocalMusicFragment newInstanceWithArgs(Bundle args) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every presenter cast in this class assumes the presenter is a FolderSongsPresenter, so an
     * override must return one.
     */
    protected FolderSongsPresenter newPresenter() {
        return new FolderSongsPresenter(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a8topic_simples;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            openSource = getArguments().getString("openSourse");
        }

        if (TextUtils.isEmpty(openSource)) {
            sourceType = 107;
        }
        // The stored value replaces the default of 101; the Integer cast relies on
        // refreshSortedList having written an int.
        sortType = (Integer) SharedPrefs.get(getContext(), "LocalSortAudioStatus", sortType);
        BroadcastUtils.register(eventActions, scanReceiver);
    }

    /**
     * Forwards every received action unchanged to handleBroadcast.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("[Aaca] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    private void handleBroadcast(Context context, Intent intent) {
        // The success toast is shown even when the presenter is null and nothing was refreshed.
        if ("DownloadPageFra_Refresh".equals(intent.getAction())) { // 刷新
            if (presenter != null) {
                ((FolderSongsPresenter) presenter).refreshMusic();
            }
            ToastUtils.show(AppContextHolder.getString(R.string.refresh_success));
        } else if ("DownloadPageFra_Refresh_Fliter".equals(intent.getAction())) { // 刷新
            if (presenter != null) {
                ((FolderSongsPresenter) presenter).rescan(false);
            }
        } else if ("DownloadCloud_Refresh".equals(intent.getAction())) {
            // After a 500 ms delay, the root of external storage is handed to the media scanner,
            // and rescan(false) runs once it reports completion.
            HandlerFactory.get(getContext()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(App.getInstance(), new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (presenter != null) {
                                ((FolderSongsPresenter) presenter).rescan(false);
                            }
                        }
                    });
                }
            }, 500L);
        } else if ("DownloadPageFra_Sort_Date".equals(intent.getAction())) {
            // The list is re-sorted and saved only when the order actually changes.
            if (sortType != 101) {
                sortType = 101;
                refreshSortedList();
            }
        } else if ("DownloadPageFra_Sort_Name".equals(intent.getAction())) {
            if (sortType != 102) {
                sortType = 102;
                refreshSortedList();
            }
        } else if ("DownloadPageFra_BatchOperation".equals(intent.getAction())) {
            // The analytics event is counted even when the fragment is not resumed; only a resumed
            // instance switches the presenter to source 107.
            Analytics.track(sourceType, 2, 8, 5, "");
            isResumed();
            if (isResumed()) {
                if (presenter != null) {
                    ((FolderSongsPresenter) presenter).switchSource(107);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        // Without storage permission only the permission panel is shown; the mode and the list are
        // set up later, in onResume.
        if (!PermissionChecker.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            rlGetPer.setVisibility(View.VISIBLE);
            return;
        }
        // 0 selects the song list and 1 the folder list.
        playMode = PrefUtil.get(context, "PlayModelType", 0); //默认展示歌曲列表
        updatePlayMode(true);
        loadLocalMusic();
    }

    @Override
    public void resetSongCount() {
        tvSongnum.setText(String.format(AppContextHolder.getString(R.string.num_songs), "0"));
    }

    /**
     * Rebuilds the adapter for the current playMode on every call, so any earlier list or folder
     * adapter is replaced.
     */
    protected void loadLocalMusic() {
        // context is null while the fragment is not attached, and nothing is built then.
        if (context == null) {
            return;
        }

        rlGetPer.setVisibility(View.GONE);

        listDevice.setLayoutManager(new LinearLayoutManager(context));
        listDevice.setRefreshEnabled(false);
        listDevice.setLoadMoreEnabled(false);
        if (playMode == 0) { //展示歌曲列表
            // A new list for each build; the adapter and the click handler below both hold this
            // instance.
            localMusics = new ArrayList<>();
            localMusics.clear();

            musicAdapter = new LocalMusicAdapter(context, localMusics);
            musicAdapter.setListener(new OnItemClickListener<LocalMusic>() {
                @Override
                public void onItemClick(int position, LocalMusic data, View view) {
                    if (data == null) return;

                    // Both flags are reset before either playing or opening the menu.
                    SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE2", false);
                    SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE", 0);

                    if (view != null && view.getId() == R.id.ikzp) { // 播放音乐
                        Analytics.track(2, 2, 1, 2, data.getName());
                        // Passes the whole list and the tapped index, so playback has the full
                        // local list with the tapped song at that position.
                        PlayerLauncher.play(context, localMusics, position, 107, 3);

                    } else if (view != null && view.getId() == R.id.iecg) {
                        // SongInfo here only carries the page context (source, page and card type,
                        // name) that the menu dialog receives.
                        SongInfo songInfo_dp = new SongInfo();
                        songInfo_dp.source = sourceType;
                        songInfo_dp.pagetype = 2;
                        songInfo_dp.cardtype = 5;
                        songInfo_dp.name = data.getName();

                        SongMenuDialog songMenuDialog = new SongMenuDialog(songInfo_dp, context, data, false, 107, 3);
                        songMenuDialog.setListener(new SongMenuDialog.FileActionListener() {
                            @Override
                            public void onDeleteRequested(String path) {
                            }

                            @Override
                            public void onRenameRequested(String path) {
                                ((FolderSongsPresenter) presenter).renameMusic(data);
                            }
                        });
                        // Stops a second show of a dialog that is already on screen.
                        if (!songMenuDialog.isShowing()) {
                            songMenuDialog.show();
                        }
                    }
                }
            });
            listDevice.setIAdapter(musicAdapter);
            // The list stays empty until the presenter reports songs back through showLocalMusics.
            if (presenter != null) {
                ((FolderSongsPresenter) presenter).loadMusic();
            }
        } else { //展示文件夹列表
            // Folder mode builds its data right here, scanning media on the calling thread.
            checkedFolders = com.hdl.m3u8.b.b.a(context, "audio_folder");

            folderItems = new ArrayList<>();
            folderItems.clear();
            folderPaths = new HashSet<>();
            // This local list hides the field of the same name, so the song-mode list is not
            // touched in folder mode.
            List<LocalMusic> localMusics = MusicScanner.scan(context);

            if (localMusics.size() > 0) {
                for (LocalMusic music : localMusics) {
                    File file = new File(music.getLocalPath());
                    // The set keeps one entry per directory: /a/x.mp3 and /a/y.mp3 both give /a.
                    folderPaths.add(file.getParent());
                }
            }

            // tvEmpty is hidden only when at least one folder exists; otherwise its visibility is
            // left as it was.
            if (folderPaths.size() > 0) {
                tvEmpty.setVisibility(View.GONE);
                FolderInfo folderInfo;
                for (String folderPath : folderPaths) {
                    folderInfo = new FolderInfo();
                    folderInfo.setFolderName(FileUtils.getFolderName(folderPath));
                    folderInfo.setFolderPath(folderPath);
                    // The count comes from FileUtils for the folder path, not from the number of
                    // scanned songs found in it.
                    folderInfo.setSongCount(FileUtils.getSongCount(folderPath));
                    if (checkedFolders.size() > 0) {
                        for (String path : checkedFolders) {
                            if (TextUtils.equals(folderPath, path)) {
                                folderInfo.setCheck(true);
                                break;
                            }
                        }
                    }
                    // Checked folders are excluded, so the adapter receives only folders not in
                    // the saved list.
                    if (!folderInfo.isCheck()) {
                        folderItems.add(folderInfo);
                    }
                }
            }

            folderAdapter = new FolderListAdapter(context, folderItems);
            folderAdapter.setColumns(8);
            folderAdapter.setOnFolderClickListener(this);
            listDevice.setIAdapter(folderAdapter);
        }
    }

    /**
     * Sorts localMusics in place and persists the choice. With an empty list nothing happens: a
     * Sort_Name broadcast then sets sortType to 102 in memory, but the saved value stays
     * unchanged.
     */
    private void refreshSortedList() {
        if (null == localMusics || localMusics.size() == 0) {
            return;
        }
        DownloadRepository.sort(sortType, localMusics);
        SharedPrefs.put(getContext(), "LocalSortAudioStatus", sortType);
        // The adapter holds this same list instance, so a notify is enough after sorting in place.
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound views are not touched before onViewCreated has run.
        if (!viewReady) return;
        if (!PermissionChecker.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        rlGetPer.setVisibility(View.GONE);
        // Both adapters null means no list was built, as when permission was granted after the
        // view was created; the mode is then read again from preferences.
        if (musicAdapter == null && folderAdapter == null) {
            playMode = PrefUtil.get(context, "PlayModelType", 0); //默认展示歌曲列表
            updatePlayMode(true);
        }
        // Folder mode rebuilds on every resume; song mode rebuilds only while its list is null or
        // empty.
        if (playMode == 1) {
            loadLocalMusic();
        } else {
            if (localMusics != null && localMusics.size() > 0) {
                return;
            }
            loadLocalMusic();
        }
    }

    @Override
    public void showLocalMusics(List<LocalMusic> musics) {
        // Ignores results that arrive while the views are unbound or while no song adapter exists,
        // such as in folder mode.
        if (tvEmpty == null || musicAdapter == null) {
            return;
        }
        if (musics != null) {
            // Refills the shared list in place so PlayerLauncher and the adapter stay in step.
            localMusics.clear();
            localMusics.addAll(musics);
            musicAdapter.setCoverCache(((FolderSongsPresenter) presenter).getSortedMusic());
            tvEmpty.setVisibility(View.GONE);
            musicAdapter.setData(localMusics);

            tvSongnum.setText(String.format(AppContextHolder.getString(R.string.num_songs), "" + musics.size()));
            Analytics.trackSongCount(-1, -1, -1, musics.size(), -1, 2);
        } else {
            tvSongnum.setText(String.format(AppContextHolder.getString(R.string.num_songs), "0"));
            musicAdapter.clear();
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ieez, R.id.ilan, R.id.ifhb, R.id.infu})
    public void onRescan(View v) {
        SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE2", false);
        switch (v.getId()) {
            case R.id.ilan: //获取权限
                PermissionChecker.requestPermission(this, 2, null);
                break;

            case R.id.infu: //切换样式
                // updatePlayMode flips playMode first, so the new mode is the one saved and then
                // built.
                updatePlayMode(false);
                PrefUtil.put(context, "PlayModelType", playMode);
                loadLocalMusic();
                break;

            case R.id.ieez: //全部播放
                Analytics.track(2, 2, 2, 2, "");
                if (presenter != null) {
                    ((FolderSongsPresenter) presenter).loadSource(107);
                }
                break;

            case R.id.ifhb: // 筛选
                Analytics.track(2, 2, 29, 2, "");
                showFilterDialog();
                break;
        }
    }

    /**
     * With init true, only the icon is set for the current mode. Otherwise the mode flips and an
     * analytics event is sent: 0 becomes 1 with the folder icon and event 31, and 1 becomes 0 with
     * event 30.
     */
    private void updatePlayMode(boolean init) {
        if (init) {
            if (playMode == 0) { //歌曲列表
                iv_change_mode.setImageResource(R.drawable.r9type_front);
            } else { //文件夹
                iv_change_mode.setImageResource(R.drawable.f14longest_from);
            }
        } else {
            if (playMode == 0) { //歌曲列表
                Analytics.track(2, 2, 31, 2, "");
                playMode = 1; //切换到文件夹
                iv_change_mode.setImageResource(R.drawable.f14longest_from);
            } else { //文件夹
                Analytics.track(2, 2, 30, 2, "");
                iv_change_mode.setImageResource(R.drawable.r9type_front);
                playMode = 0; //切换到歌曲列表
            }
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registrations made in onActivityCreated.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        BroadcastUtils.unregister(scanReceiver);
    }

    /**
     * "REFRESH_SCAN" rebuilds the whole view for the current mode, while "REFRESH_SCAN_DATABASE"
     * only asks the presenter to reload the songs.
     */
    @Subscribe
    public void onEvent(String message) {
        if (message.equals("REFRESH_SCAN")) {
            loadLocalMusic();
        } else if (message.equals("REFRESH_SCAN_DATABASE")) {
            if (presenter != null) {
                ((FolderSongsPresenter) presenter).loadMusic();
            }
        }
    }

    /**
     * Hands the current sort, source and display mode to TaskMenuDialog; youtubeId carries the
     * "flag_filter" marker rather than a video id.
     */
    private void showFilterDialog() {
        ShareParams filterParams = new ShareParams();
        filterParams.sortStatus = sortType;
        filterParams.source = sourceType;
        filterParams.type = 0;
        filterParams.youtubeId = "flag_filter";
        filterParams.showType = playMode;
        TaskMenuDialog qualityDialog = new TaskMenuDialog(getActivity());
        qualityDialog.setData(filterParams);
        qualityDialog.show();
    }

    /**
     * Opens FolderSongsActivity with the folder's path, name and song count as extras.
     */
    @Override
    public void onFolderClick(int position, FolderInfo folderInfo) {
        Analytics.track(2, 2, 1, 2, folderInfo.getFolderName());

        Intent intent = new Intent(context, FolderSongsActivity.class);
        intent.putExtra("FOLDERNAMEPATH", folderInfo.getFolderPath());
        intent.putExtra("FOLDERNAME", folderInfo.getFolderName());
        intent.putExtra("FOLDERSONGCOUNT", folderInfo.getSongCount());
        context.startActivity(intent);
    }
}
