/*
 * Runs after the server accepts a rename. It stores the new name in UserDataCache, broadcasts
 * CollectCreatePlaylist, posts a PlayListUpdatedEvent built with null on RxBus, closes the loading
 * dialog and logs success. No mode is consulted, so the same broadcast is sent for every playlist.
 */
package com.music.yizuu.ui.adapter;

import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

class UpdateNameSuccessTask implements Runnable {

	final UpdateNameCallback callback;

	UpdateNameSuccessTask(UpdateNameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		UserDataCache.updatePlaylistInfo(callback.uid, "" + callback.playlistId, callback.newName);
		LocalBroadcastHelper.sendLocalBroadcast("CollectCreatePlaylist");
		RxBus.getDefault().post(new PlayListUpdatedEvent(null));
		callback.adapter.dismissDialog(callback.dialog);
		LogUtils.info("userUpdateNamePlaylist..success");
	}
}
