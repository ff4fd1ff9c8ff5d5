/*
 * Handles the server's reply to CloudSync.saveAlbumAsPlaylistWithCallback. It keeps the same
 * fields as AlbumSaveCallback plus a StatsReporter.SaveListener. On failure it closes the dialog,
 * may toast, and calls listener.onFailure itself. On success it hands off to
 * AlbumSaveWithResultTask, which calls listener.onSuccess after the local write.
 */
package com.music.yizuu.cloudsync;

import android.content.Context;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.bean.Album;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StringResources;

import java.util.List;

final class AlbumSaveWithResultCallback implements ResultCallback {
    final  Album album;
    final  List songs;
    final  LoadingDialog loadingDialog;
    final  UserInfo userInfo;
    final  Context context;
    /**
     * Dereferenced without a null check on both paths, so a null listener throws at the end of a
     * save.
     */
    final StatsReporter.SaveListener listener;

     AlbumSaveWithResultCallback(Album album, List list, LoadingDialog loadingDialog, UserInfo userInfo, Context context, StatsReporter.SaveListener saveListener) {
        this.album = album;
        this.songs = list;
        this.loadingDialog = loadingDialog;
        this.userInfo = userInfo;
        this.context=context;
        this.listener=saveListener;

    }


    @Override
    public void onFailure(int code, String message) {
        LogUtils.error("toUserSavePlaylist..error:".concat(String.valueOf(message)));
        CloudSync.dismissDialog(this.loadingDialog);
        // As in AlbumSaveCallback, only code -2 toasts string resource 334.
        if (code == -2) {
            ToastUtils.showShort(StringResources.getInstance().getString(334));
        }
        // Runs after the dialog is closed, for every failure code.
        listener.onFailure();
    }

    @Override
    public void onSuccess(int code, String body) {
        ThreadUtils.runScheduled( new AlbumSaveWithResultTask(this));
    }
}
