/*
 * Stores each account's UserPlaylist rows through LiteOrmHelper and tells online-favourite and
 * self-made playlists apart by playlistType. Most lookups select rows by uid, type and playlist_id
 * together. The update methods load the matching rows through find, edit them in memory and write
 * them back with Replace.
 */
package com.music.yizuu.core.dao;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.LocalPlaylist;
import com.music.yizuu.mvc.model.UserPlaylist;

import java.util.List;

/** The playlists of each account: playlistType 1 online favourites, 2 self-made. */
public class PlaylistDao {
    public static List<UserPlaylist> queryAll(String uid) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(UserPlaylist.class).whereEquals("uid", uid));
    }

    public static void deleteById(int id) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(UserPlaylist.class).andEquals("id_auto_increment", id));
    }

    public static void insert(UserPlaylist playlist) {
        LiteOrmHelper.getInstance().insert(playlist);
    }

    /** Keeps a playlist the user collected, as a row of the account's playlists. */
    public static void save(LocalPlaylist record) {
        // A LocalPlaylist is turned into a new UserPlaylist so that it lands in the UserPlaylist
        // table; only these six fields are copied.
        UserPlaylist playlist = new UserPlaylist();
        playlist.uid = record.uid;
        playlist.playlist_id = record.playlist_id;
        playlist.name = record.name;
        playlist.cover = record.cover;
        playlist.songs_cnts = record.songs_cnts;
        playlist.playlistType = record.playlistType;
        insert(playlist);
    }

    public static void insertPlaylist(UserPlaylist playlist) {
        LiteOrmHelper.getInstance().insert(playlist);
    }

    public static void insertPlaylists(List<UserPlaylist> list) {
        LiteOrmHelper.getInstance().insert(list);
    }

    /** The user's playlists of that type become the given list. */
    public static void replacePlaylists(String uid, int playlistType, List<UserPlaylist> list) {
        // Only rows of this uid and this type are deleted, so replacing the type 2 playlists
        // leaves the type 1 ones.
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(UserPlaylist.class).andEquals("uid", uid)
                .andEquals("playlistType", playlistType));
        LiteOrmHelper.getInstance().insert(list);
    }

    public static void delete(String uid, int playlistType, String playlistId) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(UserPlaylist.class).andEquals("uid", uid)
                .andEquals("playlistType", playlistType).andEquals("playlist_id", playlistId));
    }

    public static void updateName(String uid, int playlistType, String name, String playlistId) {
        // Every row matching uid, type and id is renamed; when none matches, nothing changes.
        for (UserPlaylist playlist : find(uid, playlistType, playlistId)) {
            playlist.name = name;
            // ConflictAlgorithm.Replace writes the edited row over the stored one.
            LiteOrmHelper.getInstance().update(playlist, ConflictAlgorithm.Replace);
        }
    }

    public static void updatePlaylistSongCount(String uid, int playlistType, String playlistId, int count) {
        // The stored count is set to the value given; it isn't counted from the playlist's song
        // rows here.
        for (UserPlaylist playlist : find(uid, playlistType, playlistId)) {
            playlist.songs_cnts = count;
            LiteOrmHelper.getInstance().update(playlist, ConflictAlgorithm.Replace);
        }
    }

    private static List<UserPlaylist> find(String uid, int playlistType, String playlistId) {
        // whereAppendAnd joins the three equality tests, so a row must match all of them.
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(UserPlaylist.class).whereEquals("uid", uid)
                .whereAppendAnd().whereEquals("playlistType", playlistType)
                .whereAppendAnd().whereEquals("playlist_id", playlistId));
    }
}
