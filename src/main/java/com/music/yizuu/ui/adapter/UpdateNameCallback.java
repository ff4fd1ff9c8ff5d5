/*
 * Receives the server's answer to the rename started by AlbumListAdapter.renameRemotePlaylist and
 * keeps its inputs for the follow-up tasks. An errCode of -2 shows a toast and closes the loading
 * dialog with the cache unchanged. Any other failure, and every success, is passed to
 * ThreadUtils.runScheduled as UpdateNameFailTask or UpdateNameSuccessTask, which write newName
 * into the cache.
 */
package com.music.yizuu.ui.adapter;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.dialogs.LoadingDialog;
import com.music.yizuu.util.StringResources;

class UpdateNameCallback implements ResultCallback {

	final AlbumListAdapter adapter;
	final String uid;
	final String playlistId;
	final String newName;
	final LoadingDialog dialog;

	UpdateNameCallback(AlbumListAdapter adapter, String uid, String playlistId, String newName, LoadingDialog dialog) {
		this.adapter = adapter;
		this.uid = uid;
		this.playlistId = playlistId;
		this.newName = newName;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int errCode, String errMsg) {
		LogUtils.error("userUpdateNamePlaylist..error:" + errMsg);
		if (errCode == -2) {
			ToastUtils.showShort(StringResources.getInstance().getString(334));
			adapter.dismissDialog(dialog);
		} else {
			ThreadUtils.runScheduled(new UpdateNameFailTask(this));
		}
	}

	@Override
	public void onSuccess(int code, String data) {
		ThreadUtils.runScheduled(new UpdateNameSuccessTask(this));
	}
}
