/*
 * Copies playlists into the LiteOrm LocalPlaylist and PlaylistSong tables in one pass guarded by a
 * SharedPrefs flag. It first copies saved SongList entries, then the local playlists from the
 * greenDAO session, linking each song row to its playlist's id. A local map counts the playlists
 * collected in the run. At the end the LocalPlaylist row count is compared with that number; if it
 * is large enough, the callback fires and the flag is set so later calls return at once.
 */
package com.music.yizuu.cloudsync;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.LocalPlaylist;
import com.music.yizuu.data.bean.PlaylistSong;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.SongList;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ll.db.greendao.LocalPlayListDao;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.util.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the completion callback; all working state is local to syncToDatabase.
 */
public class PlaylistSyncer {
    private SyncCallback callback;

    public PlaylistSyncer(SyncCallback callback) {
        this.callback = callback;
    }

    public void syncToDatabase() {
        boolean isSynced = (boolean) SharedPrefs.get(App.getInstance(), "SYNC_SONGLIST_STATUS", false);
        // The flag is set only when the LocalPlaylist row count is at least the number of playlists
        // collected in this run. A shortfall repeats the whole copy on the next call.
        if (isSynced) return;

        // Keys run 1, 2, 3 as playlists are added, so map.size() is the number collected in this
        // run; the names stored as values are not read again.
        Map<Integer, String> map = new HashMap<>();

        // Sync from saved song lists
        List<SongList> l = LiteOrmHelper.getInstance().query(SongList.class);
        if (l != null && l.size() > 0) {
            for (int i = 0; i < l.size(); i++) {
                SongList songList = l.get(i);
                // Skips the built-in recent and favourite lists and any list bound to an album,
                // which also keeps them out of the count.
                if (songList.name.equals("_KEY_RECENTLY") ||
                        songList.name.equals("_KEY_FAVORITE") ||
                        songList.albumId != null) continue;

                map.put(map.size() + 1, songList.name);

                String playlistCover = "";
                if (songList.songs != null && songList.songs.size() > 0) {
                    Song lastSong = songList.songs.get(songList.songs.size() - 1);
                    if (lastSong != null) {
                        playlistCover = "https://i.ytimg.com/vi/" + lastSong.getYoutube_id() + "/hqdefault.jpg";
                    }
                }

                LocalPlaylist localPlaylist = new LocalPlaylist();
                localPlaylist.setName(songList.name);
                localPlaylist.setCover(playlistCover);
                localPlaylist.setSongNumber(songList.numOfSongs);
                localPlaylist.setLastModify(System.currentTimeMillis());

                LiteOrmHelper.getInstance().save(localPlaylist);

                // The playlist is looked up again by name to get its database id; if several rows
                // share the name, the first returned is used.
                ArrayList<LocalPlaylist> results = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalPlaylist.class)
                        .whereIn("name", songList.name));

                if (results != null && results.size() > 0) {
                    LocalPlaylist result = results.get(0);
                    if (result != null && songList.songs != null) {
                        for (Song track : songList.songs) {
                            PlaylistSong item = new PlaylistSong();
                            // setSongId takes the playlist's row id, which links each song row to
                            // its playlist.
                            item.setSongId(result.getId());
                            item.setYoutubeId(track.getYoutube_id());
                            item.setArtistName(track.getArtist_name());
                            item.setLastModify(System.currentTimeMillis());
                            item.setTitle(track.getSong_name());
                            // Type 1 marks rows that carry a YouTube id; type 2 below marks rows
                            // that carry a local file path.
                            item.setType(1);

                            LiteOrmHelper.getInstance().insert(item, ConflictAlgorithm.Abort);
                        }
                    }
                }
            }
        }

        // Sync from local playlists
        LocalLibraryManager libraryManager = LocalLibraryManager.getInstance();
        org.greenrobot.greendao.a daoSession = libraryManager.getDaoSession();
        // With no session, only the song-list copies above are counted before the finish check.
        if (daoSession != null) {
            daoSession.q();

            List<LocalPlayList> listData = daoSession.b0()
                    .M(LocalPlayListDao.Properties.Type.l(1))
                    .e().n();

            // If the query gives null, the finish check runs on the song-list count alone and the
            // method returns.
            if (listData == null) {
                List<LocalPlaylist> lc = LiteOrmHelper.getInstance().query(LocalPlaylist.class);

                if (lc != null && lc.size() >= map.size()) {
                    callback.onSyncFinished();
                    map.clear();
                    SharedPrefs.put(App.getInstance(), "SYNC_SONGLIST_STATUS", true);
                }
                return;
            }

            for (LocalPlayList localPlaylistData : listData) {
                // Empty local playlists are skipped before being counted, so they do not raise the
                // target.
                if (localPlaylistData.getLocalMusics() == null || localPlaylistData.getLocalMusics().size() <= 0)
                    continue;

                String playlistCover = "";
                // The cover is hqdefault.jpg in the last song's folder, e.g. /music/a/song.mp3
                // gives /music/a/hqdefault.jpg; only the song file's existence is checked, not the
                // image's.
                LocalMusic lastSong = localPlaylistData.getLocalMusics().get(localPlaylistData.getLocalMusics().size() - 1);
                if (lastSong != null) {
                    File songFile = new File(lastSong.getLocalPath());
                    if (songFile.exists()) {
                        playlistCover = songFile.getParent() + "/hqdefault.jpg";
                    }
                }

                map.put(map.size() + 1, localPlaylistData.getName());

                LocalPlaylist localPlaylist = new LocalPlaylist();
                localPlaylist.setName(localPlaylistData.getName());
                localPlaylist.setCover(playlistCover);
                localPlaylist.setSongNumber(localPlaylistData.getLocalMusics().size());
                localPlaylist.setLastModify(System.currentTimeMillis());

                // A result of zero or less is treated as a name clash, e.g. with a song-list
                // playlist copied above, and the row is inserted again as name(1).
                long results = LiteOrmHelper.getInstance().insert(localPlaylist, ConflictAlgorithm.Abort);

                // targetName follows the name last tried, so the lookup below finds the row that
                // was actually written.
                String targetName = localPlaylistData.getName();
                if (results <= 0) {
                    targetName = targetName + "(1)";
                    localPlaylist.setName(targetName);
                    LiteOrmHelper.getInstance().insert(localPlaylist, ConflictAlgorithm.Abort);
                }

                ArrayList<LocalPlaylist> dbResults = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalPlaylist.class)
                        .whereIn("name", targetName));

                if (dbResults != null && dbResults.size() > 0) {
                    LocalPlaylist result = dbResults.get(0);
                    if (result != null && localPlaylistData.getLocalMusics() != null) {
                        for (LocalMusic rowData : localPlaylistData.getLocalMusics()) {
                            PlaylistSong item = new PlaylistSong();
                            item.setSongId(result.getId());
                            item.setLastModify(System.currentTimeMillis());
                            item.setTitle(rowData.getName());
                            item.setDuration(rowData.getDuration());
                            item.setFilesize(rowData.getFileSize());
                            item.setAddress(rowData.getLocalPath());

                            // Local-file rows carry duration, size and path instead of a YouTube
                            // id.
                            item.setType(2);
                            LiteOrmHelper.getInstance().insert(item, ConflictAlgorithm.Abort);
                        }
                    }
                }
            }

            List<LocalPlaylist> lc = LiteOrmHelper.getInstance().query(LocalPlaylist.class);
            // Counts all LocalPlaylist rows, including ones from earlier runs; e.g. 3 collected
            // and only 2 rows leaves the callback uncalled and the flag unset.
            if (lc != null && lc.size() >= map.size()) {
                callback.onSyncFinished();
                map.clear();
                SharedPrefs.put(App.getInstance(), "SYNC_SONGLIST_STATUS", true);
            }
        } else {
            // Same finish check, reached when no greenDAO session is available.
            List<LocalPlaylist> lc = LiteOrmHelper.getInstance().query(LocalPlaylist.class);
            if (lc != null && lc.size() >= map.size()) {
                callback.onSyncFinished();
                map.clear();
                SharedPrefs.put(App.getInstance(), "SYNC_SONGLIST_STATUS", true);
            }
        }
    }

    /**
     * Called on the thread that ran syncToDatabase, at most once per call and only when the
     * completion check passes.
     */
    public interface SyncCallback {
        void onSyncFinished();
    }
}
