/*
 * Runs on the main thread once AlbumSaveTask has inserted a new created playlist for an album. It
 * toasts string resource 67 using the save callback's context, then asks CloudSync to check the
 * playlist against the server's copy.
 */
package com.music.yizuu.cloudsync;

import com.music.yizuu.mvc.model.UserPlaylist;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

class AlbumPlaylistCreatedTask implements Runnable {
    final AlbumSaveTask parent;
    final UserPlaylist userPlaylist;

    AlbumPlaylistCreatedTask(AlbumSaveTask albumSaveTask, UserPlaylist userPlaylist) {
        this.parent = albumSaveTask;
        this.userPlaylist = userPlaylist;
    }

    @Override
    public void run() {
        ToastUtil.show(this.parent.callback.context,StringResources.getInstance().getString(67));
        // checkCreatePlaylistData refetches the playlist by playlist_id and, if the server returns
        // a song list, sets songs_cnts from it and inserts the playlist again.
        CloudSync.checkCreatePlaylistData(this.userPlaylist);
    }
}
