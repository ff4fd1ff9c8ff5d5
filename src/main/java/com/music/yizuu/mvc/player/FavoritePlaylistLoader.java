package com.music.yizuu.mvc.player;

import android.text.TextUtils;

import com.music.yizuu.cache.user.FavoriteRepository;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.bean.PodcastSub;
import com.music.yizuu.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A guest's library as stored on the device: the favourite songs (the PlayList2 marked favorite),
 * the recently played songs (the PlayList2 with neither the mark nor an album id), the saved
 * online playlists (PlayList2 rows with an album id) and the self-made playlists (PlaylistRecord).
 */
public class FavoritePlaylistLoader {

    public static PlayList2 load() {
        return FavoriteRepository.load();
    }

    public static PlayList2 getFavoritePlayList() {
        return load();
    }

    /** The stored recent list; an empty list when none is stored. */
    public static PlayList2 loadRecentPlayList() {
        for (PlayList2 playList : LiteOrmHelper.getInstance().query(PlayList2.class)) {
            if (!playList.favorite && TextUtils.isEmpty(playList.albumId)) {
                return playList;
            }
        }
        PlayList2 recent = new PlayList2();
        recent.name = "_KEY_RECENTLY";
        return recent;
    }

    public static PlayList2 getRecentPlayList() {
        return loadRecentPlayList();
    }

    /** The saved online playlists. */
    public static List<PlayList2> getFavoritePlaylists() {
        List<PlayList2> playlists = new ArrayList<>();
        for (PlayList2 playList : LiteOrmHelper.getInstance().query(PlayList2.class)) {
            if (!playList.favorite && !TextUtils.isEmpty(playList.albumId)) {
                playlists.add(playList);
            }
        }
        return playlists;
    }

    public static int getFavoritePlaylistCount() {
        return getFavoritePlaylists().size();
    }

    public static int getHistoryCount() {
        return getRecentPlayList().songs.size();
    }

    public static int getFavoriteSongCount() {
        return getFavoritePlayList().songs.size();
    }

    public static int getCreatedPlaylistCount() {
        return getLocalPlaylists().size();
    }

    /** The podcasts subscribed to on this device. */
    public static int getSubscriptionCount() {
        return LiteOrmHelper.getInstance().query(PodcastSub.class).size();
    }

    /** The radio stations saved on this device. */
    public static int getRadioCount() {
        return NetworkUtil.getRadioFavorites().size();
    }

    /** The self-made playlists. */
    public static List<PlaylistRecord> getLocalPlaylists() {
        return LiteOrmHelper.getInstance().query(PlaylistRecord.class);
    }
}
