package com.music.yizuu.cache.user;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.Album;
import com.music.yizuu.data.bean.LocalPlaylistSong;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.LocalPlaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user keeps on the device before signing in: the favourite songs (the stored PlayList2
 * marked favorite), the self-made playlists (PlaylistRecord with its LocalSong rows), saved albums
 * and the play history. The cloud sync uploads it.
 */
public class FavoriteRepository {

    /** The stored favourite list; an empty favourite list when none is stored. */
    public static PlayList2 load() {
        List<PlayList2> lists = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlayList2.class).whereEquals("favorite", 1));
        if (!lists.isEmpty()) {
            return lists.get(0);
        }
        PlayList2 playList = new PlayList2();
        playList.favorite = true;
        playList.name = "_KEY_FAVORITE";
        return playList;
    }

    public static PlayList2 getFavoritePlaylist() {
        return load();
    }

    public static int getFavoriteCount() {
        return load().songs.size();
    }

    public static List<LocalPlaylist> getLocalPlaylists() {
        List<LocalPlaylist> playlists = new ArrayList<>();
        for (PlaylistRecord record : LiteOrmHelper.getInstance().query(PlaylistRecord.class)) {
            LocalPlaylist playlist = new LocalPlaylist();
            playlist.id_auto_increment = record.id;
            playlist.name = record.name;
            playlist.cover = record.cover;
            playlist.songs_cnts = record.songNumber;
            playlists.add(playlist);
        }
        return playlists;
    }

    public static int getLocalPlaylistCount() {
        return LiteOrmHelper.getInstance().query(PlaylistRecord.class).size();
    }

    /** The songs of self-made playlist id, stamped with the time the playlist last changed. */
    public static List<LocalPlaylistSong> getLocalPlaylistSongs(int id) {
        List<PlaylistRecord> records = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistRecord.class).whereEquals("id", id));
        long lastModify = records.isEmpty() ? 0 : records.get(0).lastModify;
        List<LocalPlaylistSong> songs = new ArrayList<>();
        for (LocalSong localSong : LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereEquals("songId", id))) {
            LocalPlaylistSong song = new LocalPlaylistSong();
            song.youtubeId = localSong.youtubeId;
            song.title = localSong.title;
            song.lastModify = lastModify;
            songs.add(song);
        }
        return songs;
    }

    public static List<Album> getAlbums() {
        return LiteOrmHelper.getInstance().query(Album.class);
    }

    public static List<Song> getPlayHistory() {
        return new ArrayList<>(DataSource.recentPlayList.songs);
    }
}
