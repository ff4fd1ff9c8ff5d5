/*
 * Receives the server's answer to the playlist delete started by
 * AlbumListAdapter.deleteRemotePlaylist and carries its inputs to the follow-up tasks. An errCode
 * of -2 shows a toast and closes the loading dialog without touching the cache. Any other failure,
 * and every success, is passed to ThreadUtils.runScheduled as DeletePlaylistFailTask or
 * DeletePlaylistSuccessTask, which read these fields.
 */
package com.music.yizuu.ui.adapter;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.dialogs.LoadingDialog;
import com.music.yizuu.util.StringResources;

class DeletePlaylistCallback implements ResultCallback {

	final AlbumListAdapter adapter;
	final int mode;
	final String uid;
	final String playlistId;
	final LoadingDialog dialog;

	DeletePlaylistCallback(AlbumListAdapter adapter, int mode, String uid, String playlistId, LoadingDialog dialog) {
		this.adapter = adapter;
		this.mode = mode;
		this.uid = uid;
		this.playlistId = playlistId;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int errCode, String errMsg) {
		LogUtils.error("userDeletePlaylist..error:" + errMsg);
		if (errCode == -2) {
			ToastUtils.showShort(StringResources.getInstance().getString(334));
			adapter.dismissDialog(dialog);
		} else {
			ThreadUtils.runScheduled(new DeletePlaylistFailTask(this));
		}
	}

	@Override
	public void onSuccess(int code, String data) {
		ThreadUtils.runScheduled(new DeletePlaylistSuccessTask(this));
	}
}
