/*
 * Runs after a delete fails with a code other than -2. It removes the playlist from
 * UserDataCache's created list or online-favorite list according to mode, and broadcasts the
 * matching action. It then closes the loading dialog, and unlike the success task it posts nothing
 * on RxBus.
 */
package com.music.yizuu.ui.adapter;

import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.ads.LocalBroadcastHelper;

class DeletePlaylistFailTask implements Runnable {

	final DeletePlaylistCallback callback;

	DeletePlaylistFailTask(DeletePlaylistCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// the cached playlist is removed even when the server call failed
		if (callback.mode == AlbumListAdapter.MODE_CREATE) {
			UserDataCache.removeUserPlaylist(callback.uid, callback.playlistId);
			LocalBroadcastHelper.sendLocalBroadcast("CollectCreatePlaylist");
		} else if (callback.mode == AlbumListAdapter.MODE_FAVORITE) {
			UserDataCache.removeOnlinePlaylist(callback.uid, callback.playlistId);
			LocalBroadcastHelper.sendLocalBroadcast("CollectOnlineFavPlaylist");
		}
		callback.adapter.dismissDialog(callback.dialog);
	}
}
