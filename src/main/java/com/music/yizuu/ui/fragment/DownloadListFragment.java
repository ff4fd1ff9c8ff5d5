/*
 * Shows downloaded media as an expandable list of groups, starts playback from its rows and
 * mirrors download progress reported through a bound download service. The shared downloadGroups
 * list is filled by showDownloadGroups and patched in place by UiHandler, which runs message codes
 * on the main thread to update rows, write progress to the database and redraw. While the fragment
 * is resumed it binds the service and hands it a Messenger wrapping the handler as replyTo.
 * EventBus string tags schedule delayed reloads or start local file scans, and scan completion is
 * also routed back through the handler. setPlayLists builds the three track lists that are passed
 * to PlayerLauncher.
 */
package com.music.yizuu.ui.fragment;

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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.DownloadPresenter;
import com.music.yizuu.mvp.view.DownloadView;
import com.music.yizuu.extractor.util.ExtractorHelper;
import com.music.yizuu.player.mode.PlayModeStore;
import com.music.yizuu.ui.activity.GeneralSubActivity;
import com.music.yizuu.ui.adapter.DownloadAdapter2;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Utility;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Acts as the list's child-click listener, as the DownloadView the presenter reports to, and as
 * the adapter's ItemActionListener for play, delete and group-header buttons.
 */
public class DownloadListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        DownloadView, DownloadAdapter2.ItemActionListener {

    @BindView(R.id.ioak)
    ExpandableListView listView;
    /**
     * The four bottom storage views are written only by updateStorageInfo, which also makes the
     * bottom bar visible once they are set.
     */
    @BindView(R.id.ilfi)
    LinearLayout ly_botton_view;
    @BindView(R.id.inqo)
    TextView tv_available;
    @BindView(R.id.icpx)
    TextView tv_used;
    @BindView(R.id.iixj)
    ProgressBar down_progress;
    /**
     * Exists only between onViewCreated and onDestroy, so most senders check it for null before
     * posting.
     */
    private UiHandler handler;
    /**
     * Refilled in place by showDownloadGroups, so the reference handed to the adapter in
     * initListView stays the same object; the row lookups in UiHandler and the click handlers
     * index into it.
     */
    public List<DownloadGroup> downloadGroups;
    private DownloadAdapter2 adapter;
    private LoadingDialog progressDialog;
    /**
     * Time of the last accepted scanLocalMusic call, used to drop calls that come less than a
     * second later.
     */
    private long lastScanTime;
    /**
     * Messenger to the download service, set in onServiceConnected.
     */
    private Messenger messenger;
    /**
     * True from onResume until onStop; both scan paths start a scan only while it is true.
     */
    private boolean resumed;

    /**
     * Holds the result of bindService, so unbindService is called only after a bind that the
     * system accepted.
     */
    private boolean serviceBound = false;

    /**
     * Read from the "openSourse" argument; a non-empty value switches source from 1 to 2, and
     * source is passed to every analytics call and SongInfo built here.
     */
    String openSource = "";
    int source = 1;
    /**
     * Set by message -4 after a scan and consumed by the next showDownloadGroups call, which
     * reports the group sizes once and clears it.
     */
    boolean pendingStatsReport = false;

    /**
     * Factory that attaches the given arguments, which onActivityCreated reads for "openSourse".
     */
    public static DownloadListFragment newInstance(Bundle args) {
        DownloadListFragment df = new DownloadListFragment();
        df.setArguments(args);
        return df;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o5data_super;
    }

    public void initListeners() {

    }

    /**
     * initPresenter delegates here; the presenter field is later cast to DownloadPresenter in the
     * handlers and click callbacks.
     */
    protected DownloadPresenter createPresenter() {
        return new DownloadPresenter(getActivity(), this);
    }

    public void onRefresh() {
        loadPage(0);
    }

    public void onLoadMore() {
        loadMore();
    }


    /**
     * Reloads with loadDownloads(false); message -1 is the only path that passes true.
     */
    @Override
    protected void refreshData() {
        if (presenter != null) {
            ((DownloadPresenter) presenter).loadDownloads(false);
        }
    }


    /**
     * EventBus throws if the same subscriber registers twice, hence the isRegistered check, which
     * also matters when the activity is recreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // progressDialog is created only when activityContext is present; onChildClick, onResume
        // and onPause all check it for null.
        if (activityContext != null) {
            progressDialog = new LoadingDialog(activityContext);
        }

        if (getArguments() != null) {
            // getString may return null; TextUtils.isEmpty treats null as empty, so source stays 1
            // in that case.
            openSource = getArguments().getString("openSourse");
        }

        if (!TextUtils.isEmpty(openSource)) {
            source = 2;
        }

    }

    /**
     * initGroups must run before initListView because the adapter is built on downloadGroups; the
     * handler is created after, and only once.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGroups();
        initListView();

        if (handler == null) {
            handler = new UiHandler(this);
        }

        // An uptime of 0 is already past, so the -2 message goes to the head of the queue and
        // refreshData runs on the next pass of the main loop.
        if (PrefUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
            Message message = Message.obtain();
            message.what = -2;
            handler.sendMessageAtTime(message, 0);
        }
    }

    private void initGroups() {
        downloadGroups = new ArrayList<>();

    }


    /**
     * Expands every group index the adapter reports; called after each refill of the list.
     */
    @Override
    public void expandAllGroups() {
        if (adapter != null && listView != null) {
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Builds the adapter on the shared downloadGroups list and wires child clicks, item actions
     * and a redraw on every group expand.
     */
    private void initListView() {

        adapter = new DownloadAdapter2(activityContext, downloadGroups);
        adapter.setItemActionListener(this);

        listView.setAdapter(adapter);

        listView.setOnChildClickListener(this);

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Groups 0, 1 and 2 report a click whose fourth argument is the group index plus one; other
     * groups report nothing. Returning true marks the click as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View vchild, int groupPosition, int childPosition, long id) {
        DownloadItem bean = downloadGroups.get(groupPosition).getDvbList().get(childPosition);
        if (groupPosition == 0) {
            Analytics.reportClick(source, 1,
                    1, 1, bean.fileName);
        } else if (groupPosition == 1) {
            Analytics.reportClick(source, 1,
                    1, 2, bean.fileName);
        } else if (groupPosition == 2) {
            Analytics.reportClick(source, 1,
                    1, 3, bean.fileName);
        }

        // Falls back to the hosting activity; when both are null nothing is played.
        if (activityContext == null) {
            activityContext = getActivity();
        }
        if (activityContext != null) {
            // The dialog condition matches the one playItem checks, so it appears only for rows
            // that will actually be played.
            if (progressDialog != null && bean.getDownStatus() == 8 && bean.isHasRenamed()) {
                progressDialog.show();
            }

            // The tapped row is taken here, on the main thread where the list is refilled;
            // playItem reads the database, so it runs off the main thread. The dialog is shown
            // before it starts.
            final DownloadItem tapped = adapter.getItem(groupPosition, childPosition);
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    playItem(tapped);
                }
            });
        }

        return true;
    }

    /**
     * Acts only on rows with status 8 that have been renamed. A video address launches with
     * firstTracks; other files launch with thirdTracks when getVideofrom is 2 and with
     * secondTracks otherwise. MUSIC_TYPE is written only when the YouTube id contains no "/",
     * while MUSIC_TYPE_GO_BACK is always set before launch. The track lists may be null if
     * setPlayLists has not run or a group had no items.
     */
    private void playItem(final DownloadItem bean) {

        if (bean.getDownStatus() == 8 && bean.isHasRenamed()) {
            if (bean.isRead()) {

                // The read flag is cleared in the database and in the in-memory row (bean is the
                // list's row). The redraw is posted to the main thread because this method runs on
                // a background thread.
                bean.setRead(false);
                LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });


            }

            PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);

            // A null address skips the video branch and is handled by the non-video launch path.
            if (bean.getAddress() != null && Utility.getFileType(bean.getAddress()) == Utility.FileType.VIDEO) {
                if (bean.getYoutubeId().indexOf("/") == -1) {
                    SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
                }
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
                PlayerLauncher.launch(activityContext, bean.getAddress(), 6, bean.getId(), 0, 106, 2, firstTracks);
            } else {

                if (bean.getYoutubeId().indexOf("/") == -1) {
                    SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
                }
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);

                if (bean.getVideofrom() == 2) {
                    PlayerLauncher.launch(activityContext, bean.getAddress(), 4, bean.getId(), 0, 106, 6, thirdTracks);
                } else {
                    PlayerLauncher.launch(activityContext, bean.getAddress(), 3, bean.getId(), 0, 106, 3, secondTracks);

                }
            }


        }
    }

    public void onRefreshDone() {
    }


    /**
     * Reacts only to the view with id inaz. Groups 0 and 1 go through playFromGroup and differ in
     * MUSIC_TYPE (1 or 0) and the last argument (2 or 3); group 2 goes through playFromAlbum with
     * the child position. In every branch cardtype equals the group index plus one.
     */
    @Override
    public void onItemPlayClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childBean, View v) {
        if (v.getId() == R.id.inaz) {
            if (bean == null) {
                return;
            }
            if (groupPosition == 0) {
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
                SongInfo songInfo = new SongInfo();
                songInfo.source = source;
                songInfo.pagetype = 1;
                songInfo.cardtype = 1;
                songInfo.name = bean.fileName;
                ((DownloadPresenter) presenter).playFromGroup(songInfo, bean, 106, 2);

            } else if (groupPosition == 1) {
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
                SongInfo songInfo2 = new SongInfo();
                songInfo2.source = source;
                songInfo2.pagetype = 1;
                songInfo2.cardtype = 2;
                songInfo2.name = bean.fileName;
                ((DownloadPresenter) presenter).playFromGroup(songInfo2, bean, 106, 3);

            } else if (groupPosition == 2) {
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", false);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK", true);
                SongInfo songInfo3 = new SongInfo();
                songInfo3.source = source;
                songInfo3.pagetype = 1;
                songInfo3.cardtype = 3;
                songInfo3.name = bean.fileName;
                ((DownloadPresenter) presenter).playFromAlbum(songInfo3, bean, childBean, 106);
            }

        }
    }

    /**
     * childPostion holds a group index here, as the bounds check and collapseGroup show. The ipew
     * view toggles a group and the iqfo view plays its first ready item. For ipew the third
     * analytics argument is 3 when the group is open and 4 when closed; e.g. tapping open group 1
     * reports (source, 1, 3, 2, "") and then collapses group 1.
     */
    @Override
    public void onGroupActionClick(boolean isOpen, DownloadGroup downloadGroup, int childPostion, View view) {
        if (view.getId() == R.id.ipew) {
            if (childPostion == 0) {
                if (isOpen) {
                    Analytics.reportClick(source, 1,
                            3, 1, "");
                } else {
                    Analytics.reportClick(source, 1,
                            4, 1, "");
                }
            } else if (childPostion == 1) {
                if (isOpen) {
                    Analytics.reportClick(source, 1,
                            3, 2, "");
                } else {
                    Analytics.reportClick(source, 1,
                            4, 2, "");
                }
            } else if (childPostion == 2) {
                if (isOpen) {
                    Analytics.reportClick(source, 1,
                            3, 3, "");
                } else {
                    Analytics.reportClick(source, 1,
                            4, 3, "");
                }
            }

            // isOpen means the group is currently expanded, so it is collapsed, otherwise expanded
            // with animation; the count check keeps the index inside the adapter's groups.
            if (adapter != null && listView != null && adapter.getGroupCount() > childPostion) {
                if (isOpen) {
                    listView.collapseGroup(childPostion);
                } else {
                    listView.expandGroup(childPostion, true);
                }
            }

        } else if (view.getId() == R.id.iqfo) {
            if (childPostion == 0) {
                Analytics.reportClick(source, 1,
                        2, 1, "");
            } else if (childPostion == 1) {
                Analytics.reportClick(source, 1,
                        2, 2, "");
            } else if (childPostion == 2) {
                Analytics.reportClick(source, 1,
                        2, 3, "");
            }

            // The target group is fixed by name, not by position: a name equal to string resource
            // 461 uses group 1 and sets play mode 0; any other name uses group 2.
            if (downloadGroup.getName().equals(StringResources.getInstance().getString(461))) {
                List<DownloadItem> formattedList = adapter.getGroupItem(1).getDvbList();
                if (formattedList != null && formattedList.size() > 0) {
                    long id = 0;
                    String address = "";
                    PlayModeStore.setMode(0);
                    // Picks the first item with status 8 and stops; items before it with other
                    // statuses are skipped.
                    for (DownloadItem item : formattedList) {
                        if (item.getDownStatus() == 8) {
                            address = item.getAddress();
                            id = item.getId();
                            break;
                        }
                    }

                    // Playback starts only when such an item was found, which requires both a
                    // non-empty address and a non-zero id.
                    if (!TextUtils.isEmpty(address) && id != 0) {
                        PlayerLauncher.launch(activityContext, address, 3, id, 0, 106, 3, secondTracks);
                    }
                }
            } else {
                List<DownloadItem> formattedList = adapter.getGroupItem(2).getDvbList();
                if (formattedList != null && formattedList.size() > 0) {
                    long id = 0;
                    String address = "";
                    for (DownloadItem item : formattedList) {
                        if (item.getDownStatus() == 8) {
                            address = item.getAddress();
                            id = item.getId();
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(address) && id != 0) {
                        PlayerLauncher.launch(activityContext, address, 4, id, 0, 106, 6, thirdTracks);
                    }
                }
            }
        }
    }

    /**
     * Order: the YouTube id is removed from DataHolder's task map, a DELETE command goes to the
     * service, the presenter removes the row, and posting onDownLoadListBack schedules a reload
     * one second later unless the host is GeneralSubActivity.
     */
    @Override
    public void onItemDeleteClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childPosition, View v) {

        if (bean == null) {
            return;
        }
        Analytics.reportDelete(1);
        DataHolder.getInstance().removeTaskDownMap(bean.getYoutubeId());
        deleteDownload(bean);
        ((DownloadPresenter) presenter).removeItem(bean);
        EventBus.getDefault().post("onDownLoadListBack");

    }

    /**
     * Copies the given groups into the shared list, so a null argument leaves it empty and the
     * empty state is shown.
     */
    @Override
    public void showDownloadGroups(List<DownloadGroup> groups) {
        downloadGroups.clear();
        if (groups != null) {
            downloadGroups.addAll(groups);
        }

        if (pendingStatsReport) {
            pendingStatsReport = false;

            // When the flag is set, groups must hold at least three entries, because the sizes of
            // the first three are reported together with -1, -1 and 1.
            DownloadGroup downGroup1 = groups.get(0);
            DownloadGroup downGroup2 = groups.get(1);
            DownloadGroup downGroup3 = groups.get(2);

            Analytics.reportGroupSizes(downGroup1.getDvbList().size(), downGroup2.getDvbList().size(), downGroup3.getDvbList().size(),
                    -1, -1, 1);
        }

        if (downloadGroups != null && downloadGroups.size() > 0) {
            pageState.showContent();
        } else {
            pageState.showEmpty();
        }

        // Adapter state is reset before the redraw, and all groups are expanded afterwards so
        // every row is visible after each reload.
        adapter.resetState();
        adapter.notifyDataSetChanged();
        expandAllGroups();

        updateStorageInfo();
    }

    /**
     * Built by setPlayLists and passed to PlayerLauncher; null until then, or when the source list
     * was empty.
     */
    List<DownloadItem> firstTracks = null;
    List<DownloadItem> secondTracks = null;
    List<DownloadItem> thirdTracks = null;

    /**
     * Each input is copied first because toTracks reverses its argument in place, so the caller's
     * lists stay untouched; a null argument makes addAll throw. The second reverse undoes the one
     * inside toTracks: input [A(8), B(1), C(8)] becomes [C, B, A], filters to [C, A], and ends as
     * [A, C], the original order without non-ready items.
     */
    @Override
    public void setPlayLists(List<DownloadItem> buyMusic, List<DownloadItem> playlist, List<DownloadItem> album) {
        ArrayList<DownloadItem> buyMusicCopy = new ArrayList<>();
        ArrayList<DownloadItem> playlistCopy = new ArrayList<>();
        ArrayList<DownloadItem> albumCopy = new ArrayList<>();
        buyMusicCopy.addAll(buyMusic);
        playlistCopy.addAll(playlist);
        albumCopy.addAll(album);

        firstTracks = toTracks(buyMusicCopy);
        secondTracks = toTracks(playlistCopy);
        thirdTracks = toTracks(albumCopy);

        if (firstTracks != null && firstTracks.size() > 0) {
            Collections.reverse(firstTracks);
        }

        if (secondTracks != null && secondTracks.size() > 0) {
            Collections.reverse(secondTracks);
        }

        if (thirdTracks != null && thirdTracks.size() > 0) {
            Collections.reverse(thirdTracks);
        }
    }

    /**
     * Returns null for a null or empty list, and an empty list when no item has status 8. Each
     * kept item becomes a new DownloadItem carrying the file name, the address as absPath, the
     * YouTube id as musicId and the row id as nId.
     */
    private List<DownloadItem> toTracks(List<DownloadItem> playlistBeans) {
        if (playlistBeans == null || playlistBeans.size() == 0) {
            return null;
        }

        List<DownloadItem> tracks = new ArrayList<>();
        Collections.reverse(playlistBeans);
        for (int i = 0; i < playlistBeans.size(); i++) {
            DownloadItem item = playlistBeans.get(i);
            if (item.getDownStatus() == 8) {
                DownloadItem track = new DownloadItem();
                track.setFileName(item.getFileName());
                track.setAbsPath(item.getAddress());
                track.setMusicId(item.getYoutubeId());
                track.setnId(item.getId());
                tracks.add(track);
            }
        }

        return tracks;
    }

    /**
     * Clearing the queue drops pending delayed -2 reloads, and nulling the handler makes the
     * checked senders skip later messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * Separate guards for the two scan entry points: scanning for the onDownLoadListScanStart tag
     * and scanningFromMe for scanLocalMusic; each is cleared when its scan finishes or throws.
     */
    private boolean scanning, scanningFromMe;

    /**
     * Reads the text between "expire=" (7 characters) and the first "&" as epoch seconds; for
     * "...?expire=500&sig=x" that is 500. If the current time in seconds is later, the row's type
     * is set to 1 and a fresh stream URL is fetched; otherwise the row is updated right away. Any
     * index or number failure falls back to a plain status update.
     */
    private void resumeDownload(FileInfo fileInfo) {
        try {
            final Long expireTime = Long.valueOf(fileInfo.url.substring(
                    fileInfo.url.indexOf("expire=") + 7, fileInfo.url.indexOf("&")));
            if ((new Date().getTime() / 1000) > expireTime) {
                markItemAsDownloaded(fileInfo);
                refreshStreamUrl(fileInfo);
            } else {
                updateDownloadStatus(fileInfo);
            }
        } catch (Exception e) {
            updateDownloadStatus(fileInfo);
        }
    }

    /**
     * Builds a watch URL from the stored video id, fetches stream info on the io scheduler and
     * handles it on the main thread. On success the first audio or video stream URL is stored in
     * fileInfo; on success or error the status becomes 1 and the row is redrawn.
     */
    private void refreshStreamUrl(FileInfo fileInfo) {
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId),
                true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StreamInfo>() {
            @Override
            public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                if (fileInfo.isAudio) {
                    fileInfo.url = streamInfo.getAudioStreams().get(0).url;
                } else {
                    fileInfo.url = streamInfo.getVideoStreams().get(0).url;
                }

                fileInfo.status = 1;
                updateDownloadStatus(fileInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                fileInfo.status = 1;
                updateDownloadStatus(fileInfo);
            }
        });
    }

    /**
     * Finds the first row in any group whose YouTube id matches, sets its type to 3 and its status
     * from fileInfo, then collapses and re-expands that group so its row views are rebuilt. It
     * stops at the first match; with no match nothing changes.
     */
    public void updateDownloadStatus(FileInfo fileInfo) {
        for (int i = 0; i < downloadGroups.size(); i++) {
            DownloadGroup downloadGroup = downloadGroups.get(i);
            if (downloadGroup.getDvbList() != null && downloadGroup.getDvbList().size() > 0) {
                for (int j = 0; j < downloadGroup.getDvbList().size(); j++) {
                    if (downloadGroup.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
                        downloadGroups.get(i).getDvbList().get(j).setType(3);
                        if (adapter != null) {
                            adapter.setGroups(downloadGroups);
                        }
                        downloadGroups.get(i).getDvbList().get(j).setDownStatus(fileInfo.status);
                        adapter.notifyDataSetChanged();
                        listView.collapseGroup(i);
                        listView.expandGroup(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same search as updateDownloadStatus but sets only type 1 and leaves the status as it is.
     */
    public void markItemAsDownloaded(FileInfo fileInfo) {
        for (int i = 0; i < downloadGroups.size(); i++) {
            DownloadGroup downloadGroup = downloadGroups.get(i);
            if (downloadGroup.getDvbList() != null && downloadGroup.getDvbList().size() > 0) {
                for (int j = 0; j < downloadGroup.getDvbList().size(); j++) {
                    if (downloadGroup.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
                        downloadGroups.get(i).getDvbList().get(j).setType(1);
                        if (adapter != null) {
                            adapter.setGroups(downloadGroups);
                        }
                        adapter.notifyDataSetChanged();
                        listView.collapseGroup(i);
                        listView.expandGroup(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Takes the first stored DownloadItem whose youtube_id matches and writes progress, downloaded
     * bytes and total bytes back with a replacing update; with no matching row nothing is written.
     * Called from message 16 on the main thread.
     */
    public void saveProgressToDb(FileInfo fileInfo) {
        ArrayList dbListSearch = LiteOrmHelper.getInstance().query(
                QueryBuilder
                        .create(DownloadItem.class)
                        .whereIn("youtube_id", fileInfo.youtubeId)
        );

        if (dbListSearch != null && dbListSearch.size() > 0) {
            DownloadItem mediaBean = (DownloadItem) dbListSearch.get(0);
            mediaBean.setProgress(fileInfo.progress);
            mediaBean.setByte_downed(fileInfo.loadingLength);
            mediaBean.setBytes_total(fileInfo.totalSize);

            LiteOrmHelper.getInstance().update(mediaBean, ConflictAlgorithm.Replace);
        }
    }


    /**
     * Created in onViewCreated on the main thread, so messages from the service, the scan
     * callbacks and onEvent all run there. As an inner class it reads and changes the fragment's
     * fields directly.
     */
    class UiHandler extends Handler {
        WeakReference<DownloadListFragment> fragmentRef;
        /**
         * Last redraw time in milliseconds for each YouTube id, used by message 16 to limit
         * redraws.
         */
        private Map<String, Long> lastUpdateTimes = new HashMap<>();

        UiHandler(DownloadListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            FileInfo file;
            switch (msg.what) {

                // -2 reloads through refreshData; -1 reloads with loadDownloads(true).
                case -2:
                    refreshData();
                    break;
                case -1:
                    if (presenter != null) {
                        ((DownloadPresenter) presenter).loadDownloads(true);
                    }
                    break;
                // Codes 6, 7 and 8 all copy the reported status into the matching row.
                case 6:
                case 7:
                case 8:
                    file = (FileInfo) msg.obj;
                    updateDownloadStatus(file);
                    break;
                case 5:
                    file = (FileInfo) msg.obj;
                    refreshData();
                    break;
                // -3 shows the loading dialog; -4 dismisses it after a scan, sets
                // pendingStatsReport and reloads, so the following showDownloadGroups reports the
                // group sizes.
                case -3:
                    showLoadingDialog();
                    break;
                case -4:
                    if (!pendingStatsReport) {
                        pendingStatsReport = true;
                    }

                    dismissLoadingDialog();

                    if (presenter != null) {
                        ((DownloadPresenter) presenter).loadDownloads(false);
                    }
                    break;
                // Code 17 checks the URL's expiry before updating the row.
                case 17:
                    file = (FileInfo) msg.obj;
                    resumeDownload(file);
                    break;

                // Storage info is refreshed even when the message carries no file. For a matching
                // row the byte counts, progress, speed and type are always updated, but status 2
                // and the redraw follow the per-item throttle: messages at 0 ms, 600 ms and 1200
                // ms redraw at 0 and 1200 only, because 600 is not more than 1000.
                case 16:

                    updateStorageInfo();
                    file = (FileInfo) msg.obj;
                    LogUtil.log(" Other  --  " + file);
                    if (file == null)
                        return;

                    saveProgressToDb(file);

                    long now = System.currentTimeMillis();
                    for (int i = 0; i < downloadGroups.size(); i++) {
                        DownloadGroup downloadGroup = downloadGroups.get(i);
                        if (downloadGroup.getDvbList() != null && downloadGroup.getDvbList().size() > 0) {
                            for (int j = 0; j < downloadGroup.getDvbList().size(); j++) {
                                if (downloadGroup.getDvbList().get(j).getYoutubeId().equals(file.youtubeId)) {
                                    downloadGroups.get(i).getDvbList().get(j).setBytes_total(file.totalSize);
                                    downloadGroups.get(i).getDvbList().get(j).setByte_downed(file.loadingLength);
                                    downloadGroups.get(i).getDvbList().get(j).setProgress(file.progress);
                                    downloadGroups.get(i).getDvbList().get(j).setSpeed(file.speed);
                                    downloadGroups.get(i).getDvbList().get(j).setType(3);

                                    if (adapter != null) {
                                        adapter.setGroups(downloadGroups);
                                    }

                                    // Redraw the list for an item at most once per second
                                    if (lastUpdateTimes.get(file.youtubeId) == null ||
                                            (now - lastUpdateTimes.get(file.youtubeId)) > 1000) {
                                        downloadGroups.get(i).getDvbList().get(j)
                                                .setDownStatus(2);

                                        adapter.notifyDataSetChanged();
                                        listView.collapseGroup(i);
                                        listView.expandGroup(i);
                                        lastUpdateTimes.put(file.youtubeId, now);
                                    }
                                    // The time is stored only for messages that redraw.

                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Subscriber for plain String events, run on the posting thread by EventBus's default mode.
     * onDownLoadList and onDownLoadListBack schedule a -2 reload after 4 s and 1 s; the two scan
     * tags start a local file scan.
     */
    @Subscribe
    public void onEvent(String tag) {
        if (tag.equals("onDownLoadList")) {
            if (getActivity() != null && presenter != null) {
                Message message = Message.obtain();
                message.what = -2;
                handler.sendMessageDelayed(message, 4000);
            }
        } else if (tag.equals("onDownLoadListScanStart")) {
            // The flag stops a second scan while one from this tag is running, and scans start
            // only while resumed.
            if (!scanning && resumed) {
                scanning = true;
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = -3;
                    handler.sendMessage(message);
                }

                {
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Completion is reported by posting -4, so the dialog and reload
                                // happen on the handler's thread whatever thread calls
                                // onScanFinished.
                                DownloadManager2.getInstance().scanLocalFiles(getActivity(), new DownloadManager2.ScanCallback() {
                                    @Override
                                    public void onScanFinished() {
                                        LogUtil.log("Other   -----------5------------  ");
                                        scanning = false;
                                        if (handler != null) {
                                            Message message = Message.obtain();
                                            message.what = -4;
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                scanning = false;
                            }
                        }
                    });

                }
            }
        } else if (tag.equals("onDownLoadListScanStart_me")) {
            scanLocalMusic();
        } else if (tag.equals("onDownLoadListBack")) {
            if (getActivity() != null && presenter != null && !(getActivity() instanceof GeneralSubActivity)) {
                Message message = Message.obtain();
                message.what = -2;
                handler.sendMessageDelayed(message, 1000);
            }
        }
    }

    /**
     * Synchronized so concurrent callers see a consistent lastScanTime. Calls within 1000 ms of
     * the last accepted call are dropped, even when that call started no scan; calls at 0, 700 and
     * 1500 ms pass at 0 and 1500 only.
     */
    private synchronized void scanLocalMusic() {
        if (System.currentTimeMillis() - lastScanTime < 1000) {
            return;
        }

        lastScanTime = System.currentTimeMillis();

        // A scan starts only while the fragment is resumed and no scan from this path is running.
        // The flag is cleared when the scan finishes or when scanLocalFiles throws.
        if (!scanningFromMe && resumed) {
            scanningFromMe = true;
            if (handler != null) {
                Message message = Message.obtain();
                message.what = -3;
                // Time 0 puts -3 at the head of the queue so the dialog shows before earlier
                // pending messages.
                handler.sendMessageAtTime(message, 0);
            }
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadManager2.getInstance().scanLocalFiles(getActivity(), new DownloadManager2.ScanCallback() {
                            @Override
                            public void onScanFinished() {
                                LogUtil.log("Other   -----------5------------  ");
                                scanningFromMe = false;
                                if (handler != null) {
                                    Message message = Message.obtain();
                                    message.what = -4;
                                    handler.sendMessageAtTime(message, 0);
                                }
                                // With LOCAL_OR_SQLITE set, a finished scan also posts
                                // onDownLoadListBack, which schedules another reload one second
                                // later.
                                if (PrefUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
                                    EventBus.getDefault().post("onDownLoadListBack");
                                }
                            }
                        });
                    } catch (Exception e) {
                        scanningFromMe = false;
                    }
                }
            });
        }
    }


    /**
     * Any leftover progress dialog is dismissed first; then the fragment reloads and binds the
     * service, paired with the unbind in onStop.
     */
    @Override
    public void onResume() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onResume();
        resumed = true;
        refreshData();
        bindDownloadService();
    }

    /**
     * Dismisses the progress dialog shown by onChildClick before leaving the screen.
     */
    @Override
    public void onPause() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onPause();
    }

    /**
     * Clearing resumed stops new scans, and unbinding pairs with the bind in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        unbindDownloadService();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; getActivity must be non-null
     * here.
     */
    public void bindDownloadService() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindDownloadService() {
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }


    /**
     * On connect the binder is wrapped in the messenger field and a what=2 message is sent with a
     * Messenger around UiHandler as replyTo. The local variable shadows the field, which is why
     * the send goes through DownloadListFragment.this.messenger.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messenger = new Messenger(service);
            Messenger messenger = new Messenger(handler);
            Message msg = new Message();
            msg.what = 2;
            msg.replyTo = messenger;
            try {
                DownloadListFragment.this.messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // No action on disconnect; the messenger field keeps its last value.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * Copies status, name, download URL, YouTube id and local address into a FileInfo for service
     * commands.
     */
    public FileInfo buildFileInfo(DownloadItem mediaBean) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = mediaBean.downStatus;
        fileInfo.name = mediaBean.fileName;
        fileInfo.url = mediaBean.downUrl;
        fileInfo.youtubeId = mediaBean.getYoutubeId();
        fileInfo.path = mediaBean.address;
        return fileInfo;
    }

    /**
     * Any status other than 300 is sent as 1, and 300 is sent unchanged; a row with status 2 goes
     * out with status 1.
     */
    public void toggleDownload(DownloadItem mediaBean) {
        FileInfo file = buildFileInfo(mediaBean);
        if (file.status != 300) {

            file.status = 1;
            sendServiceCommand("STOP_OR_START", file);
        } else {
            file.status = 300;
            sendServiceCommand("STOP_OR_START", file);
        }
    }

    /**
     * On API 26 and later services are started with startForegroundService, and the platform then
     * expects the service to call startForeground promptly.
     */
    private void sendServiceCommand(String action, FileInfo file) {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.putExtra("fileInfo", file);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }

    }

    /**
     * Sends ALL_STOP both as the action and as the downloadType extra.
     */
    public void stopAllDownloads() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("ALL_STOP");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }

    }

    /**
     * Same shape as stopAllDownloads with ALL_START.
     */
    public void startAllDownloads() {

        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_START");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    /**
     * Sends the row's FileInfo with the DELETE action.
     */
    private void deleteDownload(DownloadItem bean) {
        FileInfo file = buildFileInfo(bean);
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }


    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Loading
     */
    public LoadingDialog loadingDialog;

    /**
     * Returns null without an activity. Each call while active creates and shows a new dialog and
     * replaces loadingDialog; this dialog is separate from progressDialog.
     */
    public LoadingDialog showLoadingDialog() {
        if (getActivity() == null) {
            return null;
        }
        // The dialog is created only when isActive() is true. Otherwise the previous dialog, or
        // null, is returned.
        if (isActive()) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
            loadingDialog.show();
        }

        return loadingDialog;
    }

    /**
     * Disappeared Loading
     */
    public void dismissLoadingDialog() {
        // Only a dialog that is still showing is dismissed, and only while isActive() holds.
        if (isActive()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Runs only with external storage mounted and converts block counts to GB. With block size
     * 4096, 2,621,440 blocks and 655,360 available, total is 10.00, free 2.50, used 7.50 and the
     * bar shows 75.
     */
    public void updateStorageInfo() {


        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {

            File sdcardDir = Environment.getExternalStorageDirectory();

            StatFs sf = new StatFs(sdcardDir.getPath());

            //The block size
            long blockSize = sf.getBlockSize();

            //Number of block
            long blockCount = sf.getBlockCount();

            //Available block number
            long availCount = sf.getAvailableBlocks();

            Log.d("", "block\u5927\u5c0f:"+ blockSize +",block\u6570\u76ee:"+ blockCount +",\u603b\u5927\u5c0f:"+blockSize*blockCount/1024 + "KB");

            Log.d("", "\u53ef\u7528\u7684block\u6570\u76ee\uff1a:"+ availCount +",\u5269\u4f59\u7a7a\u95f4:"+ availCount*blockSize/1024 + "KB");

            float tot = (blockCount * blockSize / 1024.0F / 1024.0F / 1024.0F);

            float free = (availCount * blockSize / 1024.0F / 1024.0F / 1024.0F);

            float used = tot - free;

            // Any exception, for example from a detached activity when loading drawables, leaves
            // the views as they were.
            try {
                if (down_progress != null && tv_used != null && tv_available != null && ly_botton_view != null) {

                    if (free < 0) {
                        down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.k0dotage_long));
                    } else {
                        down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.i24indefinite_boundary));
                    }

                    // A zero total gives NaN, which the int cast turns into 0.
                    int progress = (int) ((used / tot) * 100);

                    down_progress.setProgress(progress);
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    String totalText = String.format("%.2f", tot);
                    String usedText = String.format("%.2f", used);
                    String freeText = String.format("%.2f", free);
                    tv_used.setText("  " + usedText + "GB");

                    tv_available.setText("  " + freeText + "GB");
                    ly_botton_view.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

}
