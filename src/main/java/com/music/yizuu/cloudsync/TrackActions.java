/*
 * Runs per-track actions for downloaded items on behalf of an Activity. Deleting a track removes
 * its database row and the folder holding its file. Renaming goes through an input dialog. Other
 * members copy tracks into lighter DownloadItem objects, send start-all and stop-all commands to
 * DownloadFileService, and show menus whose delete and rename callbacks lead back into deleteTrack
 * and renameTrack. Deletion does its database and file work on a background thread and reports on
 * the UI thread, refreshing the host only when it is a DownloadActivity. The static
 * scanLocalMusic, serialized on the class lock, stores scanned local tracks with their folder ids
 * and builds a named playlist of all stored tracks when that playlist does not exist yet.
 */
package com.music.yizuu.cloudsync;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.HostFragment;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ll.MusicJoinPlayList;
import com.music.yizuu.ll.db.greendao.FolderDao;
import com.music.yizuu.ll.db.greendao.LocalMusicDao;
import com.music.yizuu.ll.db.greendao.LocalPlayListDao;
import com.music.yizuu.ll.db.greendao.MusicJoinPlayListDao;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.localplayer.utils.LocalMusicScanner;
import com.music.yizuu.mvc.activity.BaseInitialActivity;
import com.music.yizuu.mvc.activity.DownloadQueueActivity;
import com.music.yizuu.mvc.activity.DownloadActivity;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.ui.dialogs.FileActionDialog;
import com.music.yizuu.ui.popwindow.FileMenuPopup;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.TaskMenuDialog;
import com.shapps.mintubeapp.eventbus.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrackActions {
    /**
     * Context for dialogs, popups and service starts; every instance method that shows UI or
     * starts the service uses it.
     */
    private Activity activity;
    /**
     * Optional host screen; stays null with the one-argument constructor, so the queue removal and
     * list refresh branches are then skipped.
     */
    private BaseInitialActivity initialActivity;

    public TrackActions(Activity mActivity) {
        activity = mActivity;
    }

    public TrackActions(Activity mActivity, BaseInitialActivity initialActivity) {
        activity = mActivity;
        this.initialActivity = initialActivity;
    }

    /**
     * The queue screen drops the task at once on the caller's thread, before the background delete
     * starts; the toast chosen later depends only on the folder deletion result, not on whether a
     * row was deleted.
     */
    public void deleteTrack(final DownloadItem track) {
        if (initialActivity != null && initialActivity instanceof DownloadQueueActivity) {
            DownloadQueueActivity downloadActivity = (DownloadQueueActivity) initialActivity;
            downloadActivity.removeTask(track);
        }

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The id is turned into the where argument by string concatenation, so id 42
                // becomes "42".
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{track.getId() + ""}));
                String address = track.getAddress();
                File file = new File(address);
                // The target is the folder holding the file, not the file itself: for an address
                // of /x/song/a.mp3 the path passed is /x/song.
                final boolean isSuccess = FileUtil.deleteDirectory(file.getParent());
                // Toasts and list refresh touch UI, so they are posted back to the main thread
                // after the background work ends.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            ToastUtils.show(StringResources.getInstance().getString(579));
                        } else {
                            ToastUtils.show(StringResources.getInstance().getString(543));
                        }
                        // Only a DownloadActivity host reloads here; a DownloadQueueActivity host
                        // was already updated before the background step.
                        if (initialActivity != null && initialActivity instanceof DownloadActivity) {
                            DownloadActivity downLoadActivity1 = (DownloadActivity) initialActivity;
                            downLoadActivity1.refreshList();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a new item holding four copied values (fileName, address as absPath, youtubeId as
     * musicId, id as nId); all other fields keep their defaults and the input is not modified.
     */
    public DownloadItem toMusicInfo(final DownloadItem track) {
        DownloadItem musicInfo = new DownloadItem();
        musicInfo.setFileName(track.getFileName());
        musicInfo.setAbsPath(track.getAddress());
        musicInfo.setMusicId(track.getYoutubeId());
        musicInfo.setnId(track.getId());
        return musicInfo;
    }

    /**
     * Same mapping as toMusicInfo applied per element in input order; an empty input gives an
     * empty list.
     */
    public List<DownloadItem> toMusicInfoList(final List<DownloadItem> list) {
        List<DownloadItem> musicList = new ArrayList<>();
        for (DownloadItem trackInfo : list) {
            DownloadItem musicInfo = new DownloadItem();
            musicInfo.setFileName(trackInfo.getFileName());
            musicInfo.setAbsPath(trackInfo.getAddress());
            musicInfo.setMusicId(trackInfo.getYoutubeId());
            musicInfo.setnId(trackInfo.getId());
            musicList.add(musicInfo);
        }
        return musicList;
    }

    /**
     * Stops at the first item whose musicId equals tarMId and returns true; an empty list returns
     * false. tarMId is the receiver of equals, so it must not be null, while item musicIds may be
     * null.
     */
    public boolean containsMusicId(List<DownloadItem> itemList, String tarMId) {
        boolean isFind = false;
        for (DownloadItem downloadItem : itemList) {
            if (tarMId.equals(downloadItem.getMusicId())) {
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Removes the row by id, then looks for the partial download at the address plus ".octmp",
     * e.g. /x/song/a.mp3.octmp; the folder is removed only when that temp file exists.
     */
    public void deleteTempFiles(final DownloadItem track) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{track.getId() + ""}));
                try {
                    String address = track.getAddress() + ".octmp";
                    File file = new File(address);
                    if (file.exists()) {
                        FileUtil.deleteDirectory(file.getParent());
                    }
                    // Sent whether or not the temp file existed, but skipped if anything above
                    // throws, since the exception is swallowed.
                    LocalBroadcastHelper.send("REMOVEMUDATA");
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Splits the current file name into an editable middle part, a hidden prefix and the
     * extension, then asks for a new middle part. Example: "abc=ytbMy Song.mp3" gives fName
     * "abc=ytbMy Song" and suffix ".mp3", then prefix "abc=ytb" and shown name "My Song".
     */
    public void renameTrack(final DownloadItem track) {
        final File source = new File(track.getAddress());
        if (!source.exists()) {
            ToastUtils.show(StringResources.getInstance().getString(552));
        } else {
            String name = source.getName();
            int los = name.lastIndexOf(".");
            // With no dot, the whole name becomes the base and the suffix is empty.
            if (los < 0) los = name.length();
            String fName = name.substring(0, los);
            final String suffix = name.substring(los);
            final File parentDir = source.getParentFile();
            // Reset on each call because the dialog callback reads this field later; a second call
            // before the first dialog is confirmed replaces the prefix the first one will use.
            youtubePrefix = "";
            if (fName != null && !TextUtils.isEmpty(fName) && fName.contains("=ytb")) {
                // len is the index just past "=ytb"; the prefix is split off only when text
                // follows it, so a name ending in "=ytb" is shown whole and the prefix stays
                // empty.
                int len = fName.indexOf("=ytb") + "=ytb".length();
                if (fName.length() > len) {
                    youtubePrefix = fName.substring(0, len);
                    fName = fName.substring(len, fName.length());
                }
            }

            DialogUtil.showInputDialog(activity, StringResources.getInstance().getString(535), fName, StringResources.getInstance().getString(598), StringResources.getInstance().getString(589), new DialogUtil.DialogListener() {
                @Override
                public void onConfirm(String newName) {
                    // Checked again because the file may have gone while the dialog was open.
                    if (!source.exists()) {
                        ToastUtils.show(StringResources.getInstance().getString(552));
                    } else {
                        // The folder, prefix and extension are kept and only the middle part
                        // changes, so "Other" yields "abc=ytbOther.mp3"; an empty input gives just
                        // prefix plus suffix.
                        File destFile = new File(parentDir, youtubePrefix + newName + suffix);
                        // renameTo reports failure with false, in which case the track object and
                        // database are left untouched.
                        if (source.renameTo(destFile)) {
                            // The in-memory track is changed before the database write, so if the
                            // update returns no rows the object still holds the new path.
                            track.setAddress(destFile.getPath());
                            track.setFileName(destFile.getName());
                            track.setTitle(destFile.getName() + PathUtil.getTitleSuffix());
                            long row = LiteOrmHelper.getInstance().update(track, ConflictAlgorithm.Replace);
                            if (row > 0L) {
                                ToastUtils.show(StringResources.getInstance().getString(431));
                            } else {
                                ToastUtils.show(StringResources.getInstance().getString(552));
                            }

                            // The list refresh runs after any successful file rename, even when
                            // the database update reported no rows.
                            if (initialActivity != null && initialActivity instanceof DownloadActivity) {
                                DownloadActivity downLoadActivity2 = (DownloadActivity) initialActivity;
                                downLoadActivity2.refreshList();
                            }
                            EventBus.f().q("onDownLoadListBack");
                        } else {
                            ToastUtils.show(StringResources.getInstance().getString(552));
                        }
                    }
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (dialogInterface != null) dialogInterface.dismiss();
                }
            });
        }
    }

    /**
     * Shared between renameTrack and its dialog callback; holds the part of the name up to and
     * including "=ytb", or empty.
     */
    private String youtubePrefix;

    /**
     * On API 26 and above the command goes through startForegroundService, which obliges the
     * service to call startForeground shortly after starting.
     */
    public void startAllDownloads() {
        Activity context = activity;
        Intent sevice = new Intent(context, DownloadFileService.class);
        sevice.setAction("ALL_START2");
        sevice.putExtra("downloadType", "ALL_START");
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(sevice);
        } else {
            context.startService(sevice);
        }
    }

    /**
     * Same delivery as startAllDownloads, but with "ALL_STOP" as both the action and the
     * downloadType extra.
     */
    public void stopAllDownloads() {
        Activity context = activity;
        Intent sevice = new Intent(context, DownloadFileService.class);
        sevice.setAction("ALL_STOP");
        sevice.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(sevice);
        } else {
            context.startService(sevice);
        }
    }

    /**
     * Callbacks act on the captured track rather than the path they receive; rename goes ahead
     * only when that path exists, while delete ignores the path.
     */
    public void showTrackMenu(HostFragment id, DownloadItem track, int scanEvent, int scanPos) {
        final FileActionDialog dialog = new FileActionDialog(id, activity, track, true, scanEvent, scanPos);
        dialog.setListener(new FileActionDialog.SongOptionsListener() {
            @Override
            public void onRename(String path) {
                File file = new File(path);
                if (file.exists()) {
                    renameTrack(track);
                }
            }

            @Override
            public void onDelete(String path) {
                deleteTrack(track);
            }

            @Override
            public void onExtraOption(String path) {

            }
        });
        // Guards against showing the same dialog a second time.
        if (!dialog.isShowing()) dialog.show();
    }

    public void showInfoDialog(ShareParams track) {
        TaskMenuDialog infoDialog = new TaskMenuDialog(activity);
        infoDialog.setShareParams(track);
        infoDialog.show();
    }

    /**
     * Both popup callbacks ignore their file and position and act on the captured track; rename
     * here has no existence precheck, and renameTrack shows its own message when the file is
     * missing.
     */
    public void showPopupMenu(HostFragment id, DownloadItem track, int scanEvent, int scanPos) {
        FileMenuPopup menuPopup = new FileMenuPopup(id, activity, new File(track.getAddress()), scanEvent, 1, scanPos);
        menuPopup.setListener(new FileMenuPopup.PopupListener() {
            @Override
            public void onDelete(File file, int position) {
                deleteTrack(track);
            }

            @Override
            public void onRename(File file, int position) {
                renameTrack(track);
            }
        });
        menuPopup.show();
    }

    /**
     * Runs entirely on the caller's thread; the class lock keeps two scans from interleaving their
     * database writes.
     */
    public static void scanLocalMusic(final int scanSource, Context mContext) {
        synchronized (TrackActions.class) {
            AbstractDao db = LocalLibraryManager.getInstance().getFolderDao();

            // Elapsed milliseconds are reported as seconds with ten decimals, e.g. 1500 ms becomes
            // "1.5000000000".
            long starts = System.currentTimeMillis();
            List<LocalMusic> daoMusicList = LocalMusicScanner.scan(mContext);
            long ends = System.currentTimeMillis();
            StatsReporter2.reportLocalScan(scanSource, StringFormatter.format("%.10f", (ends - starts) * 1.0 / 1000), daoMusicList == null ? 0 : daoMusicList.size());

            AbstractDao daoMasterMusic = LocalLibraryManager.getInstance().getLocalMusicDao();
            if (daoMasterMusic != null) {
                // A null scan result skips the loop, since the null test is part of the loop
                // condition.
                for (int i = 0; daoMusicList != null && i < daoMusicList.size(); i++) {
                    LocalMusic localMusic = daoMusicList.get(i);
                    java.io.File file = new File(localMusic.getLocalPath());
                    // Stays -1 when the file is missing on disk or no Folder comes back for its
                    // parent path.
                    long leaderId = -1;
                    if (file.exists()) {
                        String path = file.getParent();
                        LogUtil.debug("dlj==parentPath", path);
                        Folder folder = new Folder();
                        folder.setPath(path);
                        folder.setName(file.getParentFile().getName());
                        db.N(folder);
                        // The Folder returned for this parent path supplies the id stored as the
                        // track's leaderId.
                        Folder folder1 = (Folder) db.b0().M(FolderDao.Properties.Path.b(path)).K();
                        if (folder1 != null) {
                            leaderId = folder1.getId();
                        }
                    }
                    // Tracks without a local path are not stored.
                    if (localMusic != null && !TextUtils.isEmpty(localMusic.getLocalPath())) {
                        // Look up the track by its local path
                        long count = daoMasterMusic.b0().M(
                                LocalMusicDao.Properties.LocalPath.b(localMusic.getLocalPath())
                        ).m();
                        // Both branches set leaderId and make the same call, so the value in count
                        // does not change what happens.
                        if (count > 0) {
                            localMusic.setLeaderId(leaderId);
                            daoMasterMusic.I(localMusic);
                        } else {
                            localMusic.setLeaderId(leaderId);
                            daoMasterMusic.I(localMusic);
                        }
                    }
                }

                // Read after the loop, so it includes the tracks just stored together with any
                // stored earlier.
                List<LocalMusic> musicList = daoMasterMusic.b0().e().n();
                AbstractDao daoMaster = LocalLibraryManager.getInstance().getPlayListDao();
                AbstractDao daoMasterMusic2 = LocalLibraryManager.getInstance().getLocalMusicDao();
                String playListName = StringResources.getInstance().getString(385);
                // Nothing in the playlist step runs when the playlist DAO or the resource name is
                // null.
                if (daoMaster != null && playListName != null) {
                    long count = daoMaster.b0().M(LocalPlayListDao.Properties.Name.b(playListName)).m();
                    // The playlist is filled only when it is first created; later scans find it by
                    // name and add no new tracks to it.
                    if (count <= 0) {
                        LocalPlayList localPlayList = new LocalPlayList();
                        localPlayList.setName(playListName);
                        localPlayList.setType(1);
                        long isSuccess = daoMaster.F(localPlayList);
                        if (isSuccess > 0) {
                            if (musicList != null && musicList.size() > 0) {
                                List<LocalPlayList> playListDaos = daoMaster.b0().M(LocalPlayListDao.Properties.Name.b(playListName)).v();
                                if (playListDaos != null && playListDaos.size() > 0) {
                                    List<MusicJoinPlayList> joinList = new ArrayList<>();
                                    AbstractDao daoMasterListRelation = LocalLibraryManager.getInstance().getMusicJoinPlayListDao();
                                    // The first playlist with the resource name is the one linked
                                    // to.
                                    long pId = playListDaos.get(0).getId();
                                    for (int i = 0; i < musicList.size(); i++) {
                                        long count2;
                                        long mId;
                                        // Tracks without an id get it from a lookup by local path,
                                        // and that id is written back into musicList so the join
                                        // row below can use it.
                                        if (musicList.get(i).getId() != null) {
                                            count2 = daoMasterListRelation.b0().M(
                                                    MusicJoinPlayListDao.Properties.PlayylistId.b(playListDaos.get(0).getId()),
                                                    MusicJoinPlayListDao.Properties.MusicId.b(musicList.get(i).getId())
                                            ).m();
                                        } else {
                                            String mPath = musicList.get(i).getLocalPath();
                                            LocalMusic dao_music = (LocalMusic) daoMasterMusic2.b0().M(LocalMusicDao.Properties.LocalPath.b(mPath)).K();
                                            if (dao_music != null && dao_music.getId() != null) {
                                                mId = dao_music.getId();
                                                count2 = daoMasterListRelation.b0().M(
                                                        MusicJoinPlayListDao.Properties.PlayylistId.b(playListDaos.get(0).getId()),
                                                        MusicJoinPlayListDao.Properties.MusicId.b(mId)
                                                ).m();
                                                musicList.get(i).setId(mId);
                                            } else {
                                                // When no stored row with an id matches the path,
                                                // count2 is set to -1, which the check below treats
                                                // like zero.
                                                count2 = -1;
                                            }
                                        }
                                        // A join row is added only when no link between this
                                        // playlist and track was found.
                                        if (count2 <= 0) {
                                            joinList.add(new MusicJoinPlayList(null, pId, musicList.get(i).getId()));
                                        }
                                    }
                                    // All collected links are passed in a single call, even when
                                    // the list is empty.
                                    daoMasterListRelation.G(joinList);
                                }
                            }
                            // Posted only when the playlist was created in this pass.
                            RxBus.getInstance().post("PLAYLIST_LOCAL_REFRESH");
                        }
                    }
                }
                // Stores how many tracks this scan found, not the stored total; a null scan result
                // stores 0.
                PrefsUtil.putInt(App.getInstance(), "SCAN_SIZE", daoMusicList == null ? 0 : daoMusicList.size());
                RxBus.getInstance().post("REFRESH_SCAN");
            }
        }
    }
}
