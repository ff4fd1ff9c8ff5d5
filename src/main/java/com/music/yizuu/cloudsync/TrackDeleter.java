/*
 * Deletes a batch of download records once the user confirms in a dialog. The confirm button shows
 * a loading dialog and starts a background job that removes the rows and each track's folder,
 * optionally sends the list to DownloadFileService as FileInfo entries, closes the loading dialog,
 * and then has the owning fragment reload on the UI thread. Converters copy DownloadItem fields
 * into the FileInfo shape the service receives, in list and single-item forms.
 */
package com.music.yizuu.cloudsync;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.core.task.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackDeleter {
    /**
     * Used for both dialogs and service starts.
     */
    private Context context;
    /**
     * Receives refreshData once the background deletion has finished.
     */
    private BaseInitialFragment fragment;

    public TrackDeleter(Context context, BaseInitialFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Nothing is deleted until the positive button is pressed; the negative button has no listener
     * and only closes the dialog.
     */
    public void confirmDelete(final List<DownloadItem> tracks, final boolean deleteFiles) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(StringResources.getInstance().getString(664))
                .setMessage(StringResources.getInstance().getString(644))
                .setPositiveButton(StringResources.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTracks(tracks, deleteFiles);
                    }
                })
                .setNegativeButton(StringResources.getInstance().getString(589), null)
                .show();
        // Colors are set after show() because AlertDialog returns its buttons only once the dialog
        // has been created.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Order: loading shown on the calling thread, then rows and folders deleted, optional service
     * notice, loading closed, and finally the fragment reloads on the UI thread.
     */
    private void deleteTracks(final List<DownloadItem> tracks, final boolean deleteFiles) {
        final LoadingDialog loading = createLoadingDialog();
        showDialog(loading);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                deleteTrackRecords(tracks);
                if (deleteFiles) {
                    // Folders were already removed by deleteTrackRecords either way; deleteFiles
                    // only decides whether the service also gets the list.
                    sendDeleteListIntent(tracks);
                }
                dismissDialog(loading);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The asking page shows its list again (refreshData is its reload).
                        fragment.refreshData();
                    }
                });
            }
        });
    }

    private LoadingDialog createLoadingDialog() {
        LoadingDialog loading = new LoadingDialog(context);
        loading.setMessage(ResourceUtil.getString(R.string.text_loading));
        return loading;
    }

    private void showDialog(LoadingDialog d) {
        if (d != null && !d.isShowing()) d.show();
    }


    private void dismissDialog(LoadingDialog d) {
        if (d != null && d.isShowing()) d.dismiss();
    }

    /**
     * All rows are deleted in one call before any folder is touched. Each folder deletion sits in
     * its own try, so a failing track (a null address makes the File constructor throw) does not
     * stop the rest.
     */
    private void deleteTrackRecords(List<DownloadItem> tracks) {
        LiteOrmHelper.getInstance().delete(tracks);
        for (int i = 0; i < tracks.size(); i++) {
            try {
                DownloadItem track = tracks.get(i);
                java.io.File file = new java.io.File(track.getAddress());
                FileUtil.deleteDirectory(file.getParent());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Single-track form: the row is matched by its id as a string, then the folder holding the
     * file is deleted, with failures swallowed.
     */
    private void deleteTrackRecord(final DownloadItem track) {
        LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{track.getId() + ""}));
        try {
            String address = track.getAddress();
            java.io.File file = new java.io.File(address);
            FileUtil.deleteDirectory(file.getParent());
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies status, name, url, youtubeId and path for each track, keeping input order; an empty
     * input gives an empty list.
     */
    private List<FileInfo> toFileInfoList(List<DownloadItem> tracks) {
        List<FileInfo> files = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            DownloadItem track = tracks.get(i);
            FileInfo fileInfo = new FileInfo();
            fileInfo.status = track.downStatus;
            fileInfo.name = track.fileName;
            fileInfo.url = track.downUrl;
            fileInfo.youtubeId = track.getYoutubeId();
            fileInfo.path = track.address;
            files.add(fileInfo);
        }
        return files;
    }

    private FileInfo toFileInfo(DownloadItem track) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = track.downStatus;
        fileInfo.name = track.fileName;
        fileInfo.url = track.downUrl;
        fileInfo.youtubeId = track.getYoutubeId();
        fileInfo.path = track.address;
        return fileInfo;
    }

    /**
     * Sends one converted track under the "fileInfo" extra with the "DELETE" action, using a
     * foreground start on API 26 and above.
     */
    private void sendDeleteIntent(final DownloadItem track) {
        FileInfo fileInfo = toFileInfo(track);
        Intent serviceIntent = new Intent(context, DownloadFileService.class);
        serviceIntent.setAction("DELETE");
        serviceIntent.putExtra("fileInfo", fileInfo);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    private void sendDeleteListIntent(List<DownloadItem> tracks) {
        List<FileInfo> fileInfos = toFileInfoList(tracks);
        Intent serviceIntent = new Intent(context, DownloadFileService.class);
        serviceIntent.setAction("ACTION_DELETE_LIST");
        // The list is cast to Serializable to pick the putExtra overload that takes a whole list;
        // ArrayList implements Serializable.
        serviceIntent.putExtra("fileInfos", (Serializable) fileInfos);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
