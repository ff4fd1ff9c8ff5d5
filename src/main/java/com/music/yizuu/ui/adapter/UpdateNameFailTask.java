/*
 * Runs after a rename fails with a code other than -2. It writes newName into the cached playlist
 * info, broadcasts CollectCreatePlaylist and closes the loading dialog, posting nothing on RxBus.
 */
package com.music.yizuu.ui.adapter;

import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.ads.LocalBroadcastHelper;

class UpdateNameFailTask implements Runnable {

	final UpdateNameCallback callback;

	UpdateNameFailTask(UpdateNameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// the cached name is updated even when the server call failed
		UserDataCache.updatePlaylistInfo(callback.uid, "" + callback.playlistId, callback.newName);
		LocalBroadcastHelper.sendLocalBroadcast("CollectCreatePlaylist");
		callback.adapter.dismissDialog(callback.dialog);
	}
}
