/*
 * Writes songs the server accepted into the local favourites table, then finishes on the main
 * thread through FavPlaylistSaveDone. Type 0 replaces stored favourites with the new rows, and
 * type 1 inserts them. Any other type writes nothing but still broadcasts, dismisses the dialog
 * and reports success.
 */
package com.music.yizuu.cloudsync;

import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.dao.FavoriteSongDao;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.model.FavoriteSong;

import java.util.ArrayList;
import java.util.List;

class FavPlaylistSaveTask implements Runnable {
    final FavPlaylistSaveCallback callback;

    FavPlaylistSaveTask(FavPlaylistSaveCallback favPlaylistSaveCallback) {
        this.callback = favPlaylistSaveCallback;
    }

    @Override
    public void run() {
        List<FavoriteSong> favorites = new ArrayList<>();
        for (Song song : (List<Song>) this.callback.list) {
            FavoriteSong favoritesSong = new FavoriteSong();
            favoritesSong.uid = this.callback.userInfo.uid;
            favoritesSong.expandStr = "abc";
            // Every row gets the same fixed id -12345 and expandStr "abc", not values from the
            // server.
            favoritesSong.id = -12345L;
            favoritesSong.youtube_id = song.youtube_id;
            favoritesSong.album_name = song.album_name;
            favoritesSong.artist_name = song.artist_name;
            favoritesSong.length = 0L;
            try {
                // A failed parse sets order to 0. For example, "7" gives 7, while "x" or null
                // gives 0.
                favoritesSong.order = Integer.parseInt(song.order);
            } catch (Exception unused) {
                favoritesSong.order = 0;
            }
            favoritesSong.song_name = song.song_name;
            favorites.add(favoritesSong);
        }
        if (this.callback.type == 0) {
            FavoriteSongDao.replaceAll(favorites);
        } else if (this.callback.type == 1) {
            FavoriteSongDao.insertAll(favorites);
        }
        // Same broadcast markCollectFavorateSaved sends, but isSuccess_SaveToDb_FavoritSC is not
        // set here.
        LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_CollectFavorate");
        CloudSync.dismissDialog(this.callback.loadingDialog);
        LogUtils.info("toUserFavPlaylist..success");
        // The toast and the caller's onSuccess run on the main thread after the database write and
        // the dialog dismissal.
        ThreadUtils.runOnMainThread(new FavPlaylistSaveDone(this));
    }
}
