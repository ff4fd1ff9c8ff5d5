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

/**
 * Carries the request's inputs through to FavPlaylistSaveTask. callback is not null here, because
 * the only caller returns early when it is null.
 */
final class  FavPlaylistSaveCallback implements ResultCallback {
    final  List list;
    final  UserInfo userInfo;
    final  int type;
    final  LoadingDialog loadingDialog;
    final  ObjectResultCallback callback;
    final Context context;

    FavPlaylistSaveCallback(List list, UserInfo userInfo, int i, LoadingDialog loadingDialog, ObjectResultCallback objectResultCallback, Context context1) {
        this.list = list;
        this.userInfo = userInfo;
        this.type = i;
        this.loadingDialog = loadingDialog;
        this.callback = objectResultCallback;
        this.context=context1;
    }

    @Override
    public void onFailure(int i, String str) {
        // The server code is not passed on; callers always receive -1.
        this.callback.onFailure(-1, str);
        LogUtils.error("toUserFavPlaylist..error:".concat(String.valueOf(str)));
        CloudSync.dismissDialog(this.loadingDialog);
        // Only code -2 gets an extra toast.
        if (i == -2) {
            ToastUtils.showShort(StringResources.getInstance().getString(334));
        }
    }

    @Override
    public void onSuccess(int i, String str) {
        // The database work runs in a scheduled task, which also closes the dialog.
        ThreadUtils.runScheduled(new FavPlaylistSaveTask(this));
    }
}
