/*
 * Runs after the server accepts a delete. It drops the playlist from the cached created list for
 * MODE_CREATE or from the online favorites for MODE_FAVORITE, and broadcasts the matching action;
 * any other mode leaves the cache alone. It then posts "my_aa" on RxBus, closes the loading dialog
 * and logs success.
 */
package com.music.yizuu.ui.adapter;

import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.task.LogUtils;
import com.shapps.mintubeapp.eventbus.RxBus;

class DeletePlaylistSuccessTask implements Runnable {

	final DeletePlaylistCallback callback;

	DeletePlaylistSuccessTask(DeletePlaylistCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.mode == AlbumListAdapter.MODE_CREATE) {
			UserDataCache.removeUserPlaylist(callback.uid, callback.playlistId);
			LocalBroadcastHelper.sendLocalBroadcast("CollectCreatePlaylist");
		} else if (callback.mode == AlbumListAdapter.MODE_FAVORITE) {
			UserDataCache.removeOnlinePlaylist(callback.uid, callback.playlistId);
			LocalBroadcastHelper.sendLocalBroadcast("CollectOnlineFavPlaylist");
		}
		RxBus.getDefault().post("my_aa");
		callback.adapter.dismissDialog(callback.dialog);
		LogUtils.info("userDeletePlaylist..success");
	}
}
