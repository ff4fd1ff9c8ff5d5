/*
 * Main-thread follow-up for AlbumSaveWithResultTask when it has created a new local playlist. It
 * shows the same toast as AlbumPlaylistCreatedTask through the with-result callback's context,
 * then starts the same server check of the playlist.
 */
package com.music.yizuu.cloudsync;

import com.music.yizuu.mvc.model.UserPlaylist;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

class AlbumPlaylistCreatedWithResultTask implements Runnable {
    final AlbumSaveWithResultTask parent;
    final UserPlaylist userPlaylist;

    AlbumPlaylistCreatedWithResultTask(AlbumSaveWithResultTask albumSaveWithResultTask, UserPlaylist userPlaylist) {
        this.parent = albumSaveWithResultTask;
        this.userPlaylist = userPlaylist;
    }

    @Override
    public void run() {
        ToastUtil.show(this.parent.callback.context,StringResources.getInstance().getString(67));
        // This check runs on its own, and nothing here reports its result to the SaveListener.
        CloudSync.checkCreatePlaylistData(this.userPlaylist);
    }
}
