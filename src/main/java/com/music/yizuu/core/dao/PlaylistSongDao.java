package com.music.yizuu.core.dao;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.PlaylistSong;

import java.util.List;

/** The songs of each account's playlists. */
public class PlaylistSongDao {
    public static List<PlaylistSong> query(String uid, String playlistId) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistSong.class).whereEquals("uid", uid)
                .whereAppendAnd().whereEquals("playlist_id", playlistId));
    }

    public static void deleteById(int id) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(PlaylistSong.class).andEquals("id_auto_increment", id));
    }

    /** The songs of the user's playlist become the given list. */
    public static void replaceSongs(String uid, String playlistId, List<PlaylistSong> list) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(PlaylistSong.class).andEquals("uid", uid)
                .andEquals("playlist_id", playlistId));
        LiteOrmHelper.getInstance().insert(list);
    }

    /** Deletes the stored rows of the given songs. */
    public static void deleteSongs(List<PlaylistSong> list) {
        for (PlaylistSong song : list) {
            deleteById(song.id_auto_increment);
        }
    }

    /** Deletes the given songs from their playlist by song id. */
    public static void deleteSongsByIds(List<PlaylistSong> list) {
        for (PlaylistSong song : list) {
            LiteOrmHelper.getInstance().delete(WhereBuilder.create(PlaylistSong.class).andEquals("uid", song.uid)
                    .andEquals("playlist_id", song.playlist_id).andEquals("id", song.id));
        }
    }
}
