/*
 * Records a playlist the server accepted: stores uid, name and returned playlist id in
 * UserDataCache, then sends the CollectCreatePlaylist local broadcast.
 */
package com.music.yizuu.cloudsync;

import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.mvc.model.CreatePlaylistResponse;

class CreateSuccessTask implements Runnable {
    final CreateCallback callback;

    final CreatePlaylistResponse response;

    CreateSuccessTask(CreateCallback createCallback, CreatePlaylistResponse response) {
        this.callback = createCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // response.data is non-null here because CreateCallback schedules this task only after
        // checking it and its playlist_id.
        UserDataCache.createUserPlaylist(this.callback.uid, this.callback.name, this.response.data.playlist_id);
        LocalBroadcastHelper.sendLocalBroadcast("CollectCreatePlaylist");
    }
}
