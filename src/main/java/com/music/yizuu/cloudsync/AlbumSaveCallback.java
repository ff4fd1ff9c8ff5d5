/*
 * Handles the server's reply to CloudSync.saveAlbumAsPlaylist and holds what the save needs
 * afterwards: album, songs, loading dialog, the account captured at request time, and context. A
 * failure ends the save here. On success it passes itself to AlbumSaveTask, which reads these
 * fields off the calling thread.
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
import com.music.yizuu.util.StringResources;

import java.util.List;

final class AlbumSaveCallback implements ResultCallback {
    final  Album album;
    /**
     * Raw list; AlbumSaveTask casts it to List<Song>, so callers must pass Song elements.
     */
    final  List songs;
    final  LoadingDialog loadingDialog;
    final  UserInfo userInfo;
    final  Context context;

     AlbumSaveCallback(Album album, List list, LoadingDialog loadingDialog, UserInfo userInfo, Context context) {
        this.album = album;
        this.songs = list;
        this.loadingDialog = loadingDialog;
        this.userInfo = userInfo;
        this.context=context;
    }


    @Override
    public void onFailure(int code, String message) {
        LogUtils.error("toUserSavePlaylist..error:".concat(String.valueOf(message)));
        CloudSync.dismissDialog(this.loadingDialog);
        // Only code -2 gets a toast (string resource 334). Any other failure is only logged, after
        // the dialog closes.
        if (code == -2) {
            ToastUtils.showShort(StringResources.getInstance().getString(334));
        }
    }

    @Override
    public void onSuccess(int code, String body) {
        // The dialog stays open until AlbumSaveTask dismisses it after the database write.
        ThreadUtils.runScheduled( new AlbumSaveTask(this));
    }
}
