package com.music.yizuu.util;

import android.content.Context;

import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.data.bean.Song;

import java.util.List;

/**
 * Puts songs into the user's collections.
 */
public class PlaylistHelper {

    /**
     * Appends the songs to the user's favourites (on the server, then the local table); from is
     * the screen it came from, for the usage report.
     */
    public static void addSongs(Context context, List<Song> songs, int from) {
        StatsReporter.logEvent("addSongs", from, songs == null ? 0 : songs.size());
        CloudSync.addSongsToUserFavPlaylist(context, 1, songs);
    }
}
