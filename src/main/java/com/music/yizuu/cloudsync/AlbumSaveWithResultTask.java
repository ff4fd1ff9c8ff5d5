/*
 * Same local database update as AlbumSaveTask, run for the with-listener album save. A cached
 * playlist gets its matching song rows deleted and recounted. An uncached one is inserted as a new
 * type 2 playlist and handed to AlbumPlaylistCreatedWithResultTask on the main thread. Unlike
 * AlbumSaveTask, it then reports success to the caller's SaveListener on both branches.
 */
package com.music.yizuu.cloudsync;

import com.music.yizuu.core.dao.PlaylistDao;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.model.PlaylistSong;
import com.music.yizuu.mvc.model.UserPlaylist;
import com.music.yizuu.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

 class AlbumSaveWithResultTask implements Runnable {
    final AlbumSaveWithResultCallback callback;

    AlbumSaveWithResultTask(AlbumSaveWithResultCallback albumSaveWithResultCallback) {
        this.callback = albumSaveWithResultCallback;
    }

   @Override
   public void run() {
       if (UserDataCache.isUserPlaylistCached(UserDataCache.getCurrentUid(), this.callback.album.albumId)) {
           List<PlaylistSong> arrayList = new ArrayList<>();
           for (Song song : (List<Song>) this.callback.songs) {
               PlaylistSong playlistSong = new PlaylistSong();
               playlistSong.uid = UserDataCache.getCurrentUid();
               playlistSong.playlist_id = this.callback.album.albumId;
               playlistSong.youtube_id = song.youtube_id;
               playlistSong.id = song.id;
               playlistSong.album_name = song.album_name;
               playlistSong.artist_name = song.artist_name;
               playlistSong.length = 0;
               try {
                   // A null or non-numeric order throws and is ignored, leaving the PlaylistSong
                   // default.
                   playlistSong.order = Integer.parseInt(song.order);
               } catch (Exception unused) {
               }
               playlistSong.song_name = FileUtil.sanitize(song.song_name);
               playlistSong.expandStr = "";
               arrayList.add(playlistSong);
           }
           // Deletes the listed rows and resets the playlist count to the distinct songs still
           // stored for this uid and playlist.
           CloudSync.deletePlaylistSongs(UserDataCache.getCurrentUid(), this.callback.album.albumId, arrayList);
           CloudSync.dismissDialog(this.callback.loadingDialog);
           LogUtils.info("toUserSavePlaylist..success");
       } else {
           UserPlaylist userPlaylist = new UserPlaylist();
           userPlaylist.uid = this.callback.userInfo.uid;
           userPlaylist.playlistType = 2;
           userPlaylist.playlist_id = this.callback.album.albumId;
           userPlaylist.name = FileUtil.sanitize(this.callback.album.name);
           userPlaylist.cover = this.callback.album.cover;
           userPlaylist.songs_cnts = this.callback.songs.size();
           // Stored with the local song count first; the main-thread task then starts a server
           // check that can replace songs_cnts.
           PlaylistDao.insertPlaylist(userPlaylist);
           CloudSync.dismissDialog(this.callback.loadingDialog);
           LogUtils.info("toUserSavePlaylist..success");
           ThreadUtils.runOnMainThread(new AlbumPlaylistCreatedWithResultTask(this,userPlaylist));

       }
       // Called on the scheduled thread, not the main thread. On the create branch it can run
       // before the queued AlbumPlaylistCreatedWithResultTask has shown its toast.
       this.callback.listener.onSuccess();
   }

}
