/*
 * Handles the server's reply when songs are added to a favourites playlist. It holds the songs,
 * the account, the type (0 replace, 1 append), the dialog, the caller's callback and the context.
 * Failure is reported here. Success is handed to FavPlaylistSaveTask, which reads these fields off
 * the calling thread.
 */
package com.music.yizuu.cloudsync;

import android.content.Context;

import com.music.yizuu.core.callbacks.ObjectResultCallback;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.StringResources;

import java.util.List;

final class  FavPlaylistSaveCallback implements ResultCallback {
    final  List list;
    final  UserInfo userInfo;
    final  int type;
    final  LoadingDialog loadingDialog;
    /**
     * Never null here, since addSongsToUserFavPlaylistWithCallback returns early for a null
     * callback.
     */
    final  ObjectResultCallback callback;
    final Context context;

    FavPlaylistSaveCallback(List list, UserInfo userInfo, int type, LoadingDialog loadingDialog, ObjectResultCallback objectResultCallback, Context context) {
        this.list = list;
        this.userInfo = userInfo;
        this.type = type;
        this.loadingDialog = loadingDialog;
        this.callback = objectResultCallback;
        this.context=context;
    }

    @Override
    public void onFailure(int code, String message) {
        // The caller gets -1 instead of the server's code, before logging and dismissing the
        // dialog. Only code -2 adds the toast of string resource 334.
        this.callback.onFailure(-1, message);
        LogUtils.error("toUserFavPlaylist..error:".concat(String.valueOf(message)));
        CloudSync.dismissDialog(this.loadingDialog);
        if (code == -2) {
            ToastUtils.showShort(StringResources.getInstance().getString(334));
        }
    }

    @Override
    public void onSuccess(int code, String body) {
        // The dialog stays open until FavPlaylistSaveTask dismisses it.
        ThreadUtils.runScheduled(new FavPlaylistSaveTask(this));
    }
}
