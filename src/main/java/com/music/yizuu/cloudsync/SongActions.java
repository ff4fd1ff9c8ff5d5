/*
 * Actions for downloaded media files: delete, rename, removing data of unfinished downloads, and
 * starting or stopping all downloads through DownloadFileService. The info, popup and options
 * menus route their choices back to deleteSong and renameSong on the same MediaFile. Database and
 * file work goes through ThreadUtils.runScheduled, and toasts and list reloads are posted back
 * with runOnMainThread. A SongListActivity or DownloadListActivity passed to the two-argument
 * constructor is told to update its list; otherwise those steps are skipped.
 */
package com.music.yizuu.cloudsync;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.TaskMenuDialog;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.HostFragment;
import com.music.yizuu.data.bean.MediaFile;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.mvc.activity.BaseInitialActivity;
import com.music.yizuu.mvc.activity.DownloadListActivity;
import com.music.yizuu.mvc.activity.SongListActivity;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.ui.dialogs.FileActionDialog;
import com.music.yizuu.ui.popwindow.FileMenuPopup;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.StringResources;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongActions {
    private Activity activity;
    /**
     * Null when built with the one-argument constructor, in which case the activity-specific list
     * updates are skipped.
     */
    private BaseInitialActivity baseActivity;
    /**
     * Shared between renameSong and its dialog callback; the callback uses whatever value the
     * latest renameSong call stored.
     */
    private String videoPrefix;
    public SongActions(Activity activity) {
        this.activity = activity;
    }

    public void deleteSong(final MediaFile mediaFile) {
        // Runs on the calling thread before the scheduled delete, so the song list drops the item
        // before the file is gone.
        if (baseActivity != null && baseActivity instanceof SongListActivity) {
            ((SongListActivity) baseActivity).onSongDeleted(mediaFile);
        }
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                // The record deletes run before the file step, so the record is removed even if
                // the folder delete fails.
                LiteOrmHelper.getInstance().delete(mediaFile);
                LiteOrmHelper.getInstance().delete(new WhereBuilder(MediaFile.class, " id =? ", new String[]{mediaFile.getId() + ""}));

                // Deletes the whole folder holding the file, e.g. /downloads/x/song.mp3 removes
                // /downloads/x and everything in it.
                String deletePath = (new File(mediaFile.getAddress())).getParent();
                final boolean deleted = FileUtil.deleteDir(deletePath);
                // The toast and list reload are posted to the main thread; the deleted flag
                // selects the success or failure message.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deleted) {
                            ToastUtils.showLong(StringResources.getInstance().getString(579));
                        } else {
                            ToastUtils.showLong(StringResources.getInstance().getString(543));
                        }
                        if (baseActivity != null && baseActivity instanceof DownloadListActivity) {
                            ((DownloadListActivity) baseActivity).reloadList();
                        }
                    }
                });
            }
        });
    }
    /**
     * nId carries the record's database id; the other fields copy name, path and YouTube id.
     */
    public DownloadItem convertToItem(MediaFile mediaFile) {
        DownloadItem item = new DownloadItem();
        item.setFileName(mediaFile.getFileName());
        item.setAbsPath(mediaFile.getAddress());
        item.setMusicId(mediaFile.getYoutubeId());
        item.setnId(mediaFile.getId());
        return item;
    }
    /**
     * Same mapping as convertToItem, kept in input order; an empty list gives an empty list, and a
     * null list throws.
     */
    public List<DownloadItem> convertToItems(List<MediaFile> mediaFiles) {
        List<DownloadItem> items = new ArrayList<>();
        for (MediaFile item : mediaFiles) {
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setFileName(item.getFileName());
            downloadItem.setAbsPath(item.getAddress());
            downloadItem.setMusicId(item.getYoutubeId());
            downloadItem.setnId(item.getId());
            items.add(downloadItem);
        }
        return items;
    }
    /**
     * Linear scan; musicId must be non-null because equals is called on it, while items with a
     * null music id simply do not match.
     */
    public boolean containsMusicId(List<DownloadItem> items, String musicId) {
        for (DownloadItem item : items) {
            if (musicId.equals(item.getMusicId())) {
                return true;
            }
        }
        return false;
    }
    /**
     * For records of unfinished downloads: removes the record by id and deletes the folder only if
     * the address plus .octmp exists, e.g. /d/x/song gives /d/x/song.octmp.
     */
    public void deleteSongData(final MediaFile mediaFile) {
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                // This delete sits outside the try, so the record is removed even when the file
                // step throws.
                LiteOrmHelper.getInstance().delete(new WhereBuilder(MediaFile.class, " id =? ", new String[]{mediaFile.getId() + ""}));
                try {
                    String path = mediaFile.getAddress() + ".octmp";
                    File tmp = new File(path);
                    if (tmp.exists()) {
                        FileUtil.deleteDir(tmp.getParent());
                    }
                    // Sent whether or not a temp file was found; an exception above skips it
                    // silently.
                    LocalBroadcastHelper.sendLocalBroadcast("REMOVEMUDATA");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Renames the file inside its folder, keeping its extension and any =ytb prefix, then stores
     * the new path, name and title in the record.
     */
    public void renameSong(final MediaFile mediaFile) {
        final File original = new File(mediaFile.getAddress());
        // A missing file stops the method before any dialog is shown.
        if (!original.exists()) {
            ToastUtils.showLong(StringResources.getInstance().getString(552));
            return;
        }
        String thisName = original.getName();
        // Without a dot the whole file name is the name and the extension is empty.
        int indexOf = thisName.lastIndexOf(".");
        if (indexOf < 0) {
            indexOf = thisName.length();
        }
        // Splits at the last dot: song.mp3 gives song and .mp3, a.b.mp3 gives a.b and .mp3, and
        // the extension keeps its dot.
        String name = thisName.substring(0, indexOf);
        final String extension = thisName.substring(indexOf);
        final File parentDir = original.getParentFile();
        videoPrefix = "";
        // Keep the "=ytb" prefix; only the part after it is offered for editing
        if (!TextUtils.isEmpty(name) && name.contains("=ytb")) {
            // Adding 4 steps past the marker, e.g. abc=ytbMy Song gives prefix abc=ytb and
            // editable text My Song; if nothing follows the marker, the full name stays editable
            // and the prefix stays empty.
            int indexOf1 = name.indexOf("=ytb") + 4;
            if (name.length()>indexOf1){
                videoPrefix = name.substring(0,indexOf1);
                name = name.substring(indexOf1,name.length());
            }
        }
        DialogUtil.showEditDialog(activity,
                StringResources.getInstance().getString(535),
                name,
                StringResources.getInstance().getString(598),
                StringResources.getInstance().getString(589),
                new DialogUtil.DialogListener() {
                    @Override
                    public void onInput(String result) {
                        // Checked again because the file can disappear while the dialog is open.
                        if (!original.exists()) {
                            ToastUtils.showLong(StringResources.getInstance().getString(552));
                            return;
                        }
                        // E.g. prefix abc=ytb, input New and extension .mp3 give abc=ytbNew.mp3 in
                        // the original folder; an empty input gives the prefix plus the extension.
                        File newFile = new File(parentDir, videoPrefix+result+extension);
                        if (original.renameTo(newFile)) {
                            mediaFile.setAddress(newFile.getPath());
                            mediaFile.setFileName(newFile.getName());
                            mediaFile.setTitle(newFile.getName() + PathUtil.getTimeSuffix());
                            // A result of zero or less shows the failure toast, although the file
                            // on disk has already been renamed by then.
                            long updated = LiteOrmHelper.getInstance().update(mediaFile, ConflictAlgorithm.Replace);
                            if (updated>0){
                                ToastUtils.showLong(StringResources.getInstance().getString(431));
                            }else {
                                ToastUtils.showLong(StringResources.getInstance().getString(552));
                            }
                            if (baseActivity != null && baseActivity instanceof DownloadListActivity) {
                                ((DownloadListActivity) baseActivity).reloadList();
                            }
                            EventBus.getDefault().q("onDownLoadListBack");
                        } else {
                            ToastUtils.showLong(StringResources.getInstance().getString(552));
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                    }
                });
    }
    /**
     * From API 26 on, startForegroundService is used, which requires the service to call
     * startForeground soon after it starts; the action is ALL_START2 while the downloadType extra
     * is ALL_START.
     */
    public void startAllDownloads() {
        Intent startIntent = new Intent(activity, DownloadFileService.class);
        startIntent.setAction("ALL_START2");
        startIntent.putExtra("downloadType", "ALL_START");
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(startIntent);
        } else {
            activity.startService(startIntent);
        }
    }

    /**
     * Mirrors startAllDownloads, with ALL_STOP as both action and extra; it also starts the
     * service in the foreground from API 26.
     */
    public void stopAllDownloads() {
        Intent stopIntent = new Intent(activity, DownloadFileService.class);
        stopIntent.setAction("ALL_STOP");
        stopIntent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(stopIntent);
        } else {
            activity.startService(stopIntent);
        }
    }
    /**
     * Only this constructor sets baseActivity, which enables the list updates in deleteSong and
     * renameSong.
     */
    public SongActions(Activity activity,BaseInitialActivity baseInitialActivity){
        this.activity = activity;
        this.baseActivity = baseInitialActivity;
    }
    public void showSongInfo(ShareParams data){
        TaskMenuDialog taskDialog = new TaskMenuDialog(activity);
        taskDialog.setData(data);
        taskDialog.show();
    }
    /**
     * The popup is built for the file at the record's address; its delete and rename entries act
     * on the MediaFile, not on the File passed back.
     */
    public void showSongPopup(HostFragment host, final MediaFile mediaFile, int parentPosition, int childPosition) {
        FileMenuPopup popup = new FileMenuPopup(host, activity, new File(mediaFile.getAddress()),
                parentPosition, 1, childPosition);
        popup.setPopupListener(new FileMenuPopup.PopupListener() {
            @Override
            public void onDelete(File file, int holderPosition) {
                deleteSong(mediaFile);
            }

            @Override
            public void onRename(File file, int holderPosition) {
                renameSong(mediaFile);
            }
        });
        popup.show();
    }
    public void showSongOptions(HostFragment host, final MediaFile mediaFile, int parentPosition, int childPosition) {
        FileActionDialog dialog = new FileActionDialog(host,activity,mediaFile,true,parentPosition,childPosition);
        dialog.setOptionsListener(new FileActionDialog.SongOptionsListener() {
            @Override
            public void onRename(String filePath) {
                // Rename runs only if the dialog's path exists; renameSong then checks the
                // record's own address again.
                File oldFile = new File(filePath);
                if (oldFile.exists()) {
                    renameSong(mediaFile);
                }
            }

            @Override
            public void onShare(String filePath) {
            }

            @Override
            public void onDelete(String filePath) {
                deleteSong(mediaFile);
            }
        });
        if (!dialog.isShowing()) dialog.show();
    }
}
