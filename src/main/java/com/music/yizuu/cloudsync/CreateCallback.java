/*
 * Handles the server's reply to a create-playlist request. Both paths first dismiss the loading
 * dialog. A parsed reply with a non-empty playlist id shows the success toast, reports the success
 * stat and schedules CreateSuccessTask. Anything else shows the failure toast and reports the
 * failure stat. The dialog, name and uid are kept from the request so the later task can read
 * them.
 */
package com.music.yizuu.cloudsync;

import android.text.TextUtils;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.mvc.model.CreatePlaylistResponse;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;

class CreateCallback implements ResultCallback {
    final PlaylistCreator creator;
    final LoadingDialog dialog;
    final String name;
    final String uid;
    CreateCallback(PlaylistCreator creator, LoadingDialog dialog, String name, String uid) {
        this.creator = creator;
        this.dialog = dialog;
        this.name = name;
        this.uid = uid;
    }

    @Override
    public void onFailure(int statusCode, String data) {
        PlaylistCreator.dismissDialog(this.dialog);
        StatsReporter2.report("2", "1", "1", this.name);
        ToastUtils.showShort(StringResources.getInstance().getString(121));
    }

    @Override
    public void onSuccess(int statusCode, String data) {
        PlaylistCreator.dismissDialog(this.dialog);
        CreatePlaylistResponse response = JsonUtils.fromJson(data, CreatePlaylistResponse.class);
        if (response != null) {
            CreatePlaylistResponse.DataBean dataBean = response.data;
            // A parsed reply with no data or an empty id counts as a failure and falls through to
            // the same toast and stat as onFailure.
            if (dataBean != null && !TextUtils.isEmpty(dataBean.playlist_id)) {
                ToastUtils.showShort(StringResources.getInstance().getString(40));
                StatsReporter2.report("2", "1", "2", this.name);
                // The local save is handed to ThreadUtils.runScheduled; the task reads name and
                // uid back from this callback.
                ThreadUtils.runScheduled(new CreateSuccessTask(this, response));
                return;
            }
        }
        ToastUtils.showShort(StringResources.getInstance().getString(121));
        StatsReporter2.report("2", "1", "1", this.name);
    }
}
