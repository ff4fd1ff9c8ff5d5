/*
 * Brings the app's on-device data behind one singleton: greenDAO tables of the local library
 * reached through LocalLibraryManager, LiteOrm rows for search history, notices, red points,
 * favourites and the PlayList2 song lists, the SharedPrefs copy of the play queue,
 * DownloadManager2's items and the MediaStore. The data methods wrap their work in
 * Observable.fromCallable, so nothing runs until subscription and the subscriber's scheduler picks
 * the thread. create, delete, deleteSongs and setSongAsFavorite read, edit and rewrite stored
 * lists under a lock on the instance, so two such jobs can't interleave. Most write methods emit
 * the stored rows as they stand after the change.
 */
package com.music.yizuu.data;


import android.app.ActivityThread;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.base.App;
import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.DownFile;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.NoticeList;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.PodcastSub;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.mvc.api.ResponseCallback2;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.data.bean.RedPoint;
import com.music.yizuu.data.bean.SearchRecord;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.dbtable.YtbFavVideo;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ll.MusicJoinPlayList;
import com.music.yizuu.ll.db.greendao.FolderDao;
import com.music.yizuu.ll.db.greendao.LocalMusicDao;
import com.music.yizuu.ll.db.greendao.LocalPlayListDao;
import com.music.yizuu.ll.db.greendao.MusicJoinPlayListDao;
import com.music.yizuu.ll.utils.MusicScanner;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.util.ActivityUtil;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The app's local data: the local library database, the object store, the downloads and the
 * device's media. Every read and write runs when the returned Observable is subscribed to.
 */
public class AppRepository {
    /**
     * SharedPrefs key under which saveLocalPlayList keeps the play queue as Gson JSON and
     * getLocalPlayList reads it back.
     */
    private static final String PLAY_LIST_KEY = "LOCAL_PLAY_LIST";

    private static AppRepository instance;

    /**
     * Made lazily on first call; synchronized so threads racing on that first call share one
     * instance.
     */
    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /** All songs of the local library. */
    public Observable<List<LocalMusic>> queryAllLocalMusic() {
        return Observable.fromCallable(new Callable<List<LocalMusic>>() {
            @Override
            public List<LocalMusic> call() {
                return LocalLibraryManager.getInstance().getLocalMusicDao().loadAll();
            }
        });
    }

    /** The songs of the local playlist with the given id. */
    public Observable<List<LocalMusic>> queryPlayListMusic(final long playListId) {
        return Observable.fromCallable(new Callable<List<LocalMusic>>() {
            @Override
            public List<LocalMusic> call() {
                return LocalLibraryManager.getInstance().getLocalMusicDao().queryLocalPlayListLocalMusics(playListId);
            }
        });
    }

    /** The device's video files that still exist, from the MediaStore. */
    public Observable<List<File>> getLocalVideos(final Context context) {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() {
                List<File> files = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only the DATA column, the file path, is asked for, so column 0 in the loop
                    // is always that path; rows come newest-modified first.
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media.DATA}, null, null,
                            MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                    // A null cursor leaves the list empty.
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // MediaStore can still list files deleted since its last scan, so each
                        // path is checked on disk; a null path is skipped.
                        if (path != null && new File(path).exists()) {
                            files.add(new File(path));
                        }
                    }
                } catch (SecurityException e) {
                    // No storage permission: no videos.
                } finally {
                    // Closed in finally so the cursor is released even when an exception ends the
                    // loop.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return files;
            }
        });
    }

    /** Scans the device's music into the local library (new paths only) and gives a playlist of the given type to each folder. */
    public Observable<List<LocalMusic>> scanAndCreatePlayList(final int type, final Context context) {
        return Observable.fromCallable(new Callable<List<LocalMusic>>() {
            @Override
            public List<LocalMusic> call() {
                LocalLibraryManager library = LocalLibraryManager.getInstance();
                // Paths already in the library; Set.add returning false below skips these and also
                // any path the scan yields twice.
                Set<String> known = new HashSet<>();
                for (LocalMusic music : library.getLocalMusicDao().loadAll()) {
                    known.add(music.getLocalPath());
                }
                // Cache from folder path to its playlist id, so each folder's playlist is looked
                // up or made once per scan.
                Map<String, Long> folders = new HashMap<>();
                for (LocalMusic music : MusicScanner.scan(context)) {
                    if (!known.add(music.getLocalPath())) {
                        continue;
                    }
                    // greenDAO's insert fills in the song's id, which the join row below needs.
                    library.getLocalMusicDao().insert(music);
                    // Example: a song at /music/rock/a.mp3 belongs to folder /music/rock, and a
                    // new playlist for it is named rock.
                    String folder = new File(music.getLocalPath()).getParent();
                    Long playListId = folders.get(folder);
                    if (playListId == null) {
                        List<LocalPlayList> lists = library.getPlayListDao().queryBuilder()
                                .where(LocalPlayListDao.Properties.FolderPath.eq(folder)).list();
                        // A folder playlist from an earlier scan is reused, the first one if
                        // several share the path; otherwise a new one is inserted and the row id
                        // that insert returns is used.
                        if (lists.isEmpty()) {
                            LocalPlayList playList = new LocalPlayList(null, new File(folder).getName(), null, type, folder);
                            playListId = library.getPlayListDao().insert(playList);
                        } else {
                            playListId = lists.get(0).getId();
                        }
                        folders.put(folder, playListId);
                    }
                    // Only newly inserted songs get join rows, so running the scan again adds no
                    // duplicate links for known paths.
                    library.getMusicJoinPlayListDao().insert(new MusicJoinPlayList(null, playListId, music.getId()));
                }
                // Answers the whole library, not just the songs this scan added.
                return library.getLocalMusicDao().loadAll();
            }
        });
    }

    /** Scans the device's music and gives each folder that holds some a Folder row (its songs join the library under it). */
    public Observable<List<Folder>> scanFolders(final Context context) {
        return Observable.fromCallable(new Callable<List<Folder>>() {
            @Override
            public List<Folder> call() {
                LocalLibraryManager library = LocalLibraryManager.getInstance();
                // Unlike scanAndCreatePlayList, every scanned song is visited, known or new, so a
                // known song can be moved to the folder it now lies in.
                for (LocalMusic music : MusicScanner.scan(context)) {
                    String path = new File(music.getLocalPath()).getParent();
                    // The folder path is the lookup key; greenDAO's unique() gives null for no
                    // match and throws if more than one folder row has the path.
                    Folder folder = library.getFolderDao().queryBuilder().where(FolderDao.Properties.Path.eq(path)).unique();
                    if (folder == null) {
                        folder = new Folder(null, new File(path).getName(), path);
                        library.getFolderDao().insert(folder);
                    }
                    LocalMusic known = library.getLocalMusicDao().queryBuilder()
                            .where(LocalMusicDao.Properties.LocalPath.eq(music.getLocalPath())).limit(1).unique();
                    // A new song is stored under its folder through leaderId; a known song is
                    // written only when its leaderId points at another folder, so an unchanged
                    // library makes no song writes.
                    if (known == null) {
                        music.setLeaderId(folder.getId());
                        library.getLocalMusicDao().insert(music);
                    } else if (!folder.getId().equals(known.getLeaderId())) {
                        known.setLeaderId(folder.getId());
                        library.getLocalMusicDao().update(known);
                    }
                }
                // resetMusicList drops each folder's cached song list, so getMusicList reloads it
                // with the leaderId changes just made.
                List<Folder> folders = library.getFolderDao().loadAll();
                for (Folder folder : folders) {
                    folder.resetMusicList();
                }
                return folders;
            }
        });
    }

    /** The folder's playlist (made on first use) holding all the folder's songs. */
    public Observable<LocalPlayList> createPlayListFolder(final Folder folder) {
        return Observable.fromCallable(new Callable<LocalPlayList>() {
            @Override
            public LocalPlayList call() {
                LocalLibraryManager library = LocalLibraryManager.getInstance();
                // A playlist belongs to a folder through its folderPath; the first one with this
                // path is reused.
                LocalPlayList playList = library.getPlayListDao().queryBuilder()
                        .where(LocalPlayListDao.Properties.FolderPath.eq(folder.getPath())).limit(1).unique();
                if (playList == null) {
                    playList = new LocalPlayList(null, folder.getName(), null, 1, folder.getPath());
                    library.getPlayListDao().insert(playList);
                }
                // Ids already linked; a song is linked only when add returns true, so a second
                // call adds no duplicate join rows.
                Set<Long> joined = new HashSet<>();
                for (LocalMusic music : library.getLocalMusicDao().queryLocalPlayListLocalMusics(playList.getId())) {
                    joined.add(music.getId());
                }
                for (LocalMusic music : folder.getMusicList()) {
                    if (joined.add(music.getId())) {
                        library.getMusicJoinPlayListDao().insert(new MusicJoinPlayList(null, playList.getId(), music.getId()));
                    }
                }
                // Reloaded after the inserts, so the returned playlist holds the old and the new
                // links.
                playList.setLocalMusics(library.getLocalMusicDao().queryLocalPlayListLocalMusics(playList.getId()));
                return playList;
            }
        });
    }

    /** Takes the songs out of the local playlist (the songs stay in the library). */
    public Observable<Boolean> deletePlayListMusic(final long playListId, final List<LocalMusic> musics) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MusicJoinPlayListDao dao = LocalLibraryManager.getInstance().getMusicJoinPlayListDao();
                for (LocalMusic music : musics) {
                    // Deletes join rows that match both the playlist and the song;
                    // executeDeleteWithoutDetachingEntities leaves cached MusicJoinPlayList
                    // objects in the DAO's session.
                    dao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(playListId),
                            MusicJoinPlayListDao.Properties.MusicId.eq(music.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                }
                // Always emits true; a song that had no link just deletes zero rows.
                return true;
            }
        });
    }

    /** The play queue saved last if it holds the path, else the finished downloads whose files exist. */
    public Observable<PlayList> getLocalPlayList(final String path, final Context context) {
        return Observable.fromCallable(new Callable<PlayList>() {
            @Override
            public PlayList call() {
                // The empty default means no queue has been saved yet.
                String json = (String) SharedPrefs.get(context, PLAY_LIST_KEY, "");
                // With no saved queue or no path, the list of finished downloads is answered
                // straight away.
                if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(path)) {
                    PlayList saved = new Gson().fromJson(json, PlayList.class);
                    // Example: a saved queue holding /sdcard/a.mp3 is returned whole, in its own
                    // order, when path is /sdcard/a.mp3; any other path falls through to the
                    // downloads.
                    for (Song song : saved.getSongs()) {
                        if (path.equals(song.getAbsPath())) {
                            return saved;
                        }
                    }
                }
                // -1 hits neither the audio (1) nor the video (2) filter, so every finished
                // download whose file exists is listed.
                return downloadsPlayList(-1);
            }
        });
    }

    /** The finished downloads of one kind as a playlist: type 1 the audio files, 2 the videos, any other all. */
    public Observable<PlayList> getLocalPlayList3(final String path, final int type, final Context context) {
        return Observable.fromCallable(new Callable<PlayList>() {
            @Override
            public PlayList call() {
                return downloadsPlayList(type);
            }
        });
    }

    private PlayList downloadsPlayList(int type) {
        PlayList playList = new PlayList();
        for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
            // Keeps an item only when its downStatus is 8 (the system DownloadManager's
            // STATUS_SUCCESSFUL, the value getCurrentProgress copies in), its address names an
            // existing file, and isAudio fits the type: 1 keeps audio only, 2 non-audio only, any
            // other value both.
            if (item.downStatus != 8 || item.address == null || !new File(item.address).exists()
                    || (type == 1 && !item.isAudio) || (type == 2 && item.isAudio)) {
                continue;
            }
            // The Song gets the title and video id, with the other three constructor arguments
            // empty; absPath is what getLocalPlayList matches a saved queue on.
            Song song = new Song(item.title, "", "", "", item.youtube_id);
            song.setAbsPath(item.address);
            song.setFileName(item.fileName);
            song.setDownStatus(item.downStatus);
            playList.addSong(song);
        }
        return playList;
    }

    /** Keeps the play queue for getLocalPlayList. */
    public Observable<PlayList> saveLocalPlayList(final PlayList playList) {
        return Observable.fromCallable(new Callable<PlayList>() {
            @Override
            public PlayList call() {
                // Written under PLAY_LIST_KEY with the application context, so no caller context
                // is needed; the same list object is then emitted.
                SharedPrefs.put(ActivityThread.currentApplication(), PLAY_LIST_KEY, new Gson().toJson(playList));
                return playList;
            }
        });
    }

    public Observable<List<DownloadItem>> getDownloads(final Context context) {
        return Observable.fromCallable(new Callable<List<DownloadItem>>() {
            @Override
            public List<DownloadItem> call() {
                return DownloadManager2.getInstance().getItems();
            }
        });
    }

    /**
     * The item with the status and byte counts the system DownloadManager holds for its
     * downTagId.
     */
    public Observable<DownloadItem> getCurrentProgress(final Context context, final DownloadItem item) {
        return Observable.fromCallable(new Callable<DownloadItem>() {
            @Override
            public DownloadItem call() {
                // Asks the system DownloadManager about the one id held in downTagId;
                // try-with-resources closes the cursor.
                android.app.DownloadManager dm = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                try (Cursor c = dm.query(new android.app.DownloadManager.Query().setFilterById(item.getDownTagId()))) {
                    // If the system no longer knows the id, the cursor is null or empty and the
                    // item comes back unchanged.
                    if (c != null && c.moveToFirst()) {
                        // The item passed in is changed in place with the system's status code and
                        // byte counts; getColumnIndexOrThrow fails the Observable if a column is
                        // missing.
                        item.setDownStatus(c.getInt(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS)));
                        item.setBytes_total(c.getLong(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
                        item.setByte_downed(c.getLong(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                    }
                }
                return item;
            }
        });
    }

    /** Fetches the image at the url into dir/hqdefault.jpg. */
    public Observable<File> saveImageToLocal(final String url, final String dir) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // The file name is fixed, so each call for the same dir overwrites the earlier
                // image; REPLACE_EXISTING lets the copy succeed when the file is already there.
                File file = new File(dir, "hqdefault.jpg");
                // A network or file error escapes call() and reaches the subscriber as onError,
                // after the stream is closed.
                try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                    java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                return file;
            }
        });
    }

    /** Forgets the download and deletes its file. */
    public Observable<Boolean> removeDownVideo(final DownloadItem item) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager2.getInstance().remove(item);
            }
        });
    }

    /** Removes every stored download and its file. */
    public Observable<Boolean> clearVideo() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each item goes through the same remove that removeDownVideo uses; true is
                // emitted whatever remove answers.
                for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
                    DownloadManager2.getInstance().remove(item);
                }
                return true;
            }
        });
    }

    /**
     * Sorts the files by the downloads they belong to: a group named by string 138 (finished) and
     * one named by string 461 (still downloading). Files no download names are left out.
     */
    public Observable<List<DownFile>> filterDownFiles(final Context context, final List<File> files) {
        return Observable.fromCallable(new Callable<List<DownFile>>() {
            @Override
            public List<DownFile> call() {
                // Downloads indexed by saved path; an item with no address can't match a file, and
                // of two items sharing an address the later one wins.
                Map<String, DownloadItem> byPath = new HashMap<>();
                for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
                    if (item.address != null) {
                        byPath.put(item.address, item);
                    }
                }
                DownFile done = new DownFile(StringResources.getInstance().getString(138));
                DownFile running = new DownFile(StringResources.getInstance().getString(461));
                for (File file : files) {
                    // Files match by absolute path, which must equal the stored address string
                    // exactly.
                    DownloadItem item = byPath.get(file.getAbsolutePath());
                    // Status 8 (finished) goes to the first group; any other status, including one
                    // still running, goes to the second.
                    if (item != null) {
                        (item.downStatus == 8 ? done : running).getFiles().add(file);
                    }
                }
                // Both groups are always returned, finished first, even when one or both are
                // empty.
                List<DownFile> groups = new ArrayList<>();
                groups.add(done);
                groups.add(running);
                return groups;
            }
        });
    }

    /** Stores a song of a self-made playlist. */
    public Observable<LocalSong> createLocalSongList(final LocalSong song) {
        return Observable.fromCallable(new Callable<LocalSong>() {
            @Override
            public LocalSong call() {
                // LiteOrm's save inserts the row or replaces the one with the same primary key.
                LiteOrmHelper.getInstance().save(song);
                return song;
            }
        });
    }

    /** Stores a new self-made playlist; the emitted record carries its id. */
    public Observable<PlaylistRecord> createLocalSongNew(final PlaylistRecord record) {
        return Observable.fromCallable(new Callable<PlaylistRecord>() {
            @Override
            public PlaylistRecord call() {
                LiteOrmHelper.getInstance().save(record);
                return record;
            }
        });
    }

    public Observable<List<PlaylistRecord>> getLocalSongNewList() {
        return Observable.fromCallable(new Callable<List<PlaylistRecord>>() {
            @Override
            public List<PlaylistRecord> call() {
                return LiteOrmHelper.getInstance().query(PlaylistRecord.class);
            }
        });
    }

    /** The stored podcast subscriptions. */
    public Observable<List<PodcastSub>> getPodcastSubList() {
        return Observable.fromCallable(new Callable<List<PodcastSub>>() {
            @Override
            public List<PodcastSub> call() {
                return LiteOrmHelper.getInstance().query(PodcastSub.class);
            }
        });
    }

    public Observable<PodcastSub> createPodcastSub(final PodcastSub item) {
        return Observable.fromCallable(new Callable<PodcastSub>() {
            @Override
            public PodcastSub call() {
                LiteOrmHelper.getInstance().save(item);
                return item;
            }
        });
    }

    /** Removes the subscription of the item's podcast id and emits the item. */
    public Observable<PodcastSub> deletePodcastSub(final PodcastSub item) {
        return Observable.fromCallable(new Callable<PodcastSub>() {
            @Override
            public PodcastSub call() {
                // Matches on the id column, so every stored row with that id goes, not only this
                // object's.
                LiteOrmHelper.getInstance().delete(WhereBuilder.create(PodcastSub.class).andEquals("id", item.id));
                return item;
            }
        });
    }

    /**
     * Writes the searched word to the search history (an earlier record of the same word goes, so
     * the word stands once, as the latest) and emits the stored history, oldest first.
     */
    public Observable<List<SearchRecord>> insertSearchHistory(final String query) {
        return Observable.fromCallable(new Callable<List<SearchRecord>>() {
            @Override
            public List<SearchRecord> call() {
                // Deleting the earlier record first keeps the word once with the new time;
                // searching jazz twice leaves one jazz row timed at the second search.
                LiteOrmHelper.getInstance().delete(WhereBuilder.create(SearchRecord.class).andEquals("word", query));
                SearchRecord record = new SearchRecord();
                record.word = query;
                record.time = System.currentTimeMillis();
                LiteOrmHelper.getInstance().save(record);
                return LiteOrmHelper.getInstance().query(SearchRecord.class);
            }
        });
    }

    /** The local favourite record of the video, or null when it is none. */
    public Observable<YtbFavVideo> queueFavYtbVideo(final String youtubeId) {
        return Observable.fromCallable(new Callable<YtbFavVideo>() {
            @Override
            public YtbFavVideo call() {
                List<YtbFavVideo> list = LiteOrmHelper.getInstance().query(
                        QueryBuilder.create(YtbFavVideo.class).whereEquals("youtubeid", youtubeId));
                // Only the first match is used if several rows share the video id; RxJava 1 lets
                // fromCallable emit the null for no match.
                return list.isEmpty() ? null : list.get(0);
            }
        });
    }

    /** Deletes the local favourite of that id and emits the ones left. */
    public Observable<List<YtbFavVideo>> deleteFavYtbVideos(final long id) {
        return Observable.fromCallable(new Callable<List<YtbFavVideo>>() {
            @Override
            public List<YtbFavVideo> call() {
                // Deletes by the row's id column, not by video id, then emits all favourites still
                // stored.
                LiteOrmHelper.getInstance().delete(WhereBuilder.create(YtbFavVideo.class).andEquals("id", id));
                return LiteOrmHelper.getInstance().query(YtbFavVideo.class);
            }
        });
    }

    public Observable<YtbFavVideo> insertFavYtbVideos(final VideoListResponse.DataBean item) {
        return Observable.fromCallable(new Callable<YtbFavVideo>() {
            @Override
            public YtbFavVideo call() {
                // Only the video id, name and cover are copied from the server item; no check for
                // an existing row with the same video id is made here.
                YtbFavVideo video = new YtbFavVideo();
                video.youtubeid = item.getYoutube_id();
                video.name = item.getName();
                video.cover = item.getCover();
                LiteOrmHelper.getInstance().save(video);
                return video;
            }
        });
    }

    /** Marks the list's songs as favourite (in the stored favourite list, signed in the account's Favorites) or not; emits the list. */
    public <T extends PlayList2> Observable<T> setSongAsFavorite(final T playList, final boolean isFavorite) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                // Locked on the repository, the same monitor create, delete and deleteSongs take,
                // so the read, edit and save of the favourite list can't interleave with theirs.
                synchronized (AppRepository.this) {
                    // Signed in, the heart goes to the account's Favorites (on the server, kept on the device).
                    if (UserSession.isLoggedIn()) {
                        // Signed in, only the songs' flags change here; the local favourite list
                        // isn't written.
                        for (Song song : playList.songs) song.favorite = isFavorite;
                        // Adding is posted to CloudSync on the main thread and not awaited, so the
                        // list is emitted before it runs.
                        if (isFavorite) ThreadUtils.runOnMain(() -> CloudSync.addSongsToUserFavPlaylist(ActivityUtil.current(), 1, playList.songs));
                        else DownloadManager2.downloadSongs(App.getAppContext(), 0, playList.songs, new ResponseCallback2() {
                            public void onSuccess(int code, Object result) { }
                            public void onFailed(int code, String message) { }
                        });
                        return playList;
                    }
                    // Signed out, the whole favourite list is loaded, edited and saved back.
                    PlayList2 favorites = FavoritePlaylistLoader.load();
                    for (Song song : playList.songs) {
                        song.favorite = isFavorite;
                        song.updatedAt = new Date();
                        // Any copy already in the list is removed by video id first, so a song
                        // never stands twice, and favouriting then puts it in front; example:
                        // favourites [A, B], favouriting B gives [B, A], then unfavouriting A
                        // gives [B].
                        for (Iterator<Song> it = favorites.songs.iterator(); it.hasNext(); ) {
                            if (TextUtils.equals(it.next().youtube_id, song.youtube_id)) it.remove();
                        }
                        if (isFavorite) favorites.songs.add(0, song);
                    }
                    // The count is taken from the edited list before saving.
                    favorites.numOfSongs = favorites.songs.size();
                    LiteOrmHelper.getInstance().save(favorites);
                    // Keeps DataSource's cached favourite list in step with what was saved.
                    DataSource.favoritePlayList = favorites;
                    return playList;
                }
            }
        });
    }

    /** Adds the radio to the local favourites, or takes it out; emits the radio. */
    public Observable<RadioFavorite> setRadioFavorite(final RadioFavorite radio, final boolean isFavorite) {
        return Observable.fromCallable(new Callable<RadioFavorite>() {
            @Override
            public RadioFavorite call() {
                if (isFavorite) {
                    // The whole station is kept, so the favourites list can show and play it.
                    LiteOrmHelper.getInstance().save(radio);
                } else {
                    // Removal matches on the id column.
                    LiteOrmHelper.getInstance().delete(WhereBuilder.create(RadioFavorite.class).andEquals("id", radio.id));
                }
                return radio;
            }
        });
    }

    /** Clears the stored red points: the local ones, and the ones the server set too when isClear. */
    public Observable<Boolean> deleteRedPoint(final boolean isClear, final boolean isPrepare) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Example: with rows of net 0 and net 1, isClear false leaves the net 1 row and
                // isClear true leaves none.
                if (isClear) {
                    LiteOrmHelper.getInstance().delete(RedPoint.class);
                } else {
                    LiteOrmHelper.getInstance().delete(WhereBuilder.create(RedPoint.class).andEquals("net", 0));
                }
                return true;
            }
        });
    }

    /** Whether a stored red point shows; the server's points count only when isSelectedAll. */
    public Observable<Boolean> selectAllRedPoint(final boolean isSelectedAll) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (RedPoint point : LiteOrmHelper.getInstance().query(RedPoint.class)) {
                    // Stops at the first point that shows; with isSelectedAll false a net point is
                    // passed over even when it shows. No rows gives false.
                    if (point.isHasPoint() && (isSelectedAll || !point.isNet())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Keeps the messages not stored yet (a stored one keeps its read state). */
    public Observable<List<NoticeList.DataBean>> insertNotices(final List<NoticeList.DataBean> list) {
        return Observable.fromCallable(new Callable<List<NoticeList.DataBean>>() {
            @Override
            public List<NoticeList.DataBean> call() {
                // A null list stores nothing but still emits the stored notices.
                if (list != null) {
                    for (NoticeList.DataBean notice : list) {
                        // ConflictAlgorithm.Ignore makes inserting a notice whose key is already
                        // stored a no-op, which is how the stored row keeps its read state.
                        LiteOrmHelper.getInstance().insert(notice, ConflictAlgorithm.Ignore);
                    }
                }
                return storedNotices();
            }
        });
    }

    public Observable<List<NoticeList.DataBean>> noticeList() {
        return Observable.fromCallable(new Callable<List<NoticeList.DataBean>>() {
            @Override
            public List<NoticeList.DataBean> call() {
                return storedNotices();
            }
        });
    }

    /** The notices kept on the device, newest first by push time, as the server answers them. */
    private static List<NoticeList.DataBean> storedNotices() {
        List<NoticeList.DataBean> notices = LiteOrmHelper.getInstance().query(NoticeList.DataBean.class);
        // Comparing b to a sorts descending: push times 300, 100, 200 come out 300, 200, 100. Each
        // push_time must parse as a long; one that doesn't throws NumberFormatException and errors
        // the Observable.
        Collections.sort(notices, (a, b) -> Long.compare(Long.parseLong(b.getPush_time()), Long.parseLong(a.getPush_time())));
        return notices;
    }

    // ---- the song lists kept on the device: the PlayList2 rows of the database, which
    // FavoritePlaylistLoader and FavoriteRepository read (the favourites "_KEY_FAVORITE", the
    // recently played "_KEY_RECENTLY", the saved online playlists by album id)
    private static final String RECENT_KEY = "_KEY_RECENTLY";

    /**
     * Reads every stored PlayList2 row; each caller below picks its list with sameList.
     */
    private List<PlayList2> readSongLists() {
        return LiteOrmHelper.getInstance().query(PlayList2.class);
    }

    /** Keeps the list as a PlayList2 row (a PlayList is stored as the PlayList2 it is) and gives it the row's id. */
    private static void store(PlayList2 list) {
        PlayList2 row = list;
        // A subclass object is copied field by field into a plain PlayList2 so the row lands in
        // the table readSongLists queries; only the fields copied here reach the row.
        if (list.getClass() != PlayList2.class) {
            row = new PlayList2();
            row.id = list.id;
            row.name = list.name;
            row.cover = list.cover;
            row.albumId = list.albumId;
            row.favorite = list.favorite;
            row.playingIndex = list.playingIndex;
            row.playMode = list.playMode;
            row.setSongs(list.songs);
        }
        LiteOrmHelper.getInstance().save(row);
        // The generated id is written back so a later create or delete of the same object
        // recognises its own row.
        list.id = row.id;
    }

    /** The favourite list is one list; another list is the same list when its album id, else its name, matches. */
    private static boolean sameList(PlayList2 a, PlayList2 b) {
        // Example: two favourite lists match whatever their names, while a favourite and a
        // non-favourite never do.
        if (a.favorite || b.favorite) return a.favorite && b.favorite;
        // If either has an album id, album ids decide: A1 and A1 match, A1 and an empty one don't
        // even with equal names; only when both lack one are names compared.
        return !TextUtils.isEmpty(a.albumId) || !TextUtils.isEmpty(b.albumId)
                ? TextUtils.equals(a.albumId, b.albumId) : TextUtils.equals(a.name, b.name);
    }

    public Observable<List<PlayList2>> playLists() {
        return Observable.fromCallable(new Callable<List<PlayList2>>() {
            @Override
            public List<PlayList2> call() {
                return readSongLists();
            }
        });
    }

    /**
     * Keeps the list, replacing a stored list that is the same list. The played list has no name
     * until it is kept; one not read from the store yet keeps the songs stored before it.
     */
    public Observable<PlayList2> create(final PlayList2 playList) {
        return Observable.fromCallable(new Callable<PlayList2>() {
            @Override
            public PlayList2 call() {
                synchronized (AppRepository.this) {
                    // A list that is not favourite and has neither album id nor name is the played
                    // list; naming it RECENT_KEY lets sameList find it next time.
                    if (!playList.favorite && TextUtils.isEmpty(playList.albumId) && TextUtils.isEmpty(playList.name)) {
                        playList.name = RECENT_KEY;
                    }
                    // Every other stored row for the same list is deleted, so one row per list
                    // remains after store; the row with this list's own id is left for the save to
                    // overwrite.
                    for (PlayList2 p : readSongLists()) {
                        if (!sameList(p, playList) || p.id == playList.id) continue;
                        // Only a played list not read from the store (id 0) merges: it starts from
                        // the stored songs, then addSong is called with the played songs from last
                        // to first; stored [X, Y] and played [A, B] give addSong(B), then
                        // addSong(A), on [X, Y].
                        if (playList.id == 0 && RECENT_KEY.equals(playList.name)) {
                            List<Song> played = playList.songs;
                            playList.songs = new ArrayList<>(p.songs);
                            for (int i = played.size() - 1; i >= 0; i--) playList.addSong(played.get(i));
                        }
                        LiteOrmHelper.getInstance().delete(p);
                    }
                    // A null songs list counts as zero songs.
                    playList.numOfSongs = playList.songs == null ? 0 : playList.songs.size();
                    store(playList);
                    return playList;
                }
            }
        });
    }

    /**
     * Same as create: the stored row for the same list is replaced.
     */
    public Observable<PlayList2> update(PlayList2 playList) {
        return create(playList);
    }

    public Observable<PlayList2> delete(final PlayList2 playList) {
        return Observable.fromCallable(new Callable<PlayList2>() {
            @Override
            public PlayList2 call() {
                synchronized (AppRepository.this) {
                    // Every stored row that sameList matches goes, whatever its id, so a key with
                    // the same album id or name is enough.
                    for (PlayList2 p : readSongLists()) {
                        if (sameList(p, playList)) LiteOrmHelper.getInstance().delete(p);
                    }
                    return playList;
                }
            }
        });
    }

    public Observable<List<Song>> deleteSongsAtFavList(List<Song> songs) {
        // A bare PlayList2 with favorite set serves only as a match key for sameList.
        PlayList2 key = new PlayList2();
        key.favorite = true;
        return deleteSongs(key, songs);
    }

    public Observable<List<Song>> deleteSongsAtFavPlayList(List<Song> songs, String albumId) {
        // Matches the stored list with this album id.
        PlayList2 key = new PlayList2();
        key.albumId = albumId;
        return deleteSongs(key, songs);
    }

    public Observable<List<Song>> deleteSongsAtSelfCreateList(List<Song> songs, String name) {
        // With no album id, this matches the non-favourite stored list of this name that has no
        // album id either.
        PlayList2 key = new PlayList2();
        key.name = name;
        return deleteSongs(key, songs);
    }

    /** Removes the songs (by video id) from the stored list and answers the songs left in it. */
    private Observable<List<Song>> deleteSongs(final PlayList2 key, final List<Song> songs) {
        return Observable.fromCallable(new Callable<List<Song>>() {
            @Override
            public List<Song> call() {
                synchronized (AppRepository.this) {
                    // Stays empty when no stored list matches.
                    List<Song> left = new ArrayList<>();
                    for (PlayList2 p : readSongLists()) {
                        if (!sameList(p, key)) continue;
                        for (Iterator<Song> it = p.songs.iterator(); it.hasNext(); ) {
                            Song song = it.next();
                            // A stored song goes if any given song shares its video id; [A, B, C]
                            // minus [B] leaves [A, C].
                            for (Song gone : songs) {
                                if (TextUtils.equals(song.youtube_id, gone.youtube_id)) {
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        // Count and row are saved after removal; if several rows match, left ends
                        // up holding the last one's songs.
                        p.numOfSongs = p.songs.size();
                        LiteOrmHelper.getInstance().save(p);
                        left = p.songs;
                    }
                    return left;
                }
            }
        });
    }

    /** Stores the notices' read state as they now hold it. */
    public Observable<List<NoticeList.DataBean>> updateNotices(final List<NoticeList.DataBean> list) {
        return Observable.fromCallable(new Callable<List<NoticeList.DataBean>>() {
            @Override
            public List<NoticeList.DataBean> call() {
                for (NoticeList.DataBean notice : list) {
                    // Every notice is set to unread 1, whatever it held, and Replace then
                    // overwrites the stored rows with these objects.
                    notice.setUnread(1);
                }
                LiteOrmHelper.getInstance().update(list, ConflictAlgorithm.Replace);
                return list;
            }
        });
    }

    public Observable<NoticeList.DataBean> updateNotice(final NoticeList.DataBean notice) {
        return Observable.fromCallable(new Callable<NoticeList.DataBean>() {
            @Override
            public NoticeList.DataBean call() {
                // Set to unread 1 and written over the stored row with Replace.
                notice.setUnread(1);
                LiteOrmHelper.getInstance().update(notice, ConflictAlgorithm.Replace);
                return notice;
            }
        });
    }

    public Observable<List<NoticeList.DataBean>> deleteNotice(final List<NoticeList.DataBean> list) {
        return Observable.fromCallable(new Callable<List<NoticeList.DataBean>>() {
            @Override
            public List<NoticeList.DataBean> call() {
                LiteOrmHelper.getInstance().delete(list);
                // Emits the notices still stored, newest first.
                return storedNotices();
            }
        });
    }

    /** The device's playlists (made by the user, type 0, or for a folder), with their songs. */
    public Observable<List<LocalPlayList>> getPlayListDevice() {
        return Observable.fromCallable(new Callable<List<LocalPlayList>>() {
            @Override
            public List<LocalPlayList> call() {
                return queryPlayListDevice();
            }
        });
    }

    private List<LocalPlayList> queryPlayListDevice() {
        return LocalLibraryManager.getInstance().getPlayListDao().loadAll();
    }

    public Observable<List<LocalPlayList>> createAndInsertPlayList(final String name, final String defExtra) {
        return Observable.fromCallable(new Callable<List<LocalPlayList>>() {
            @Override
            public List<LocalPlayList> call() {
                // Made with type 0 and no folder path, unlike folder playlists; all device
                // playlists are emitted afterwards.
                LocalLibraryManager.getInstance().getPlayListDao().insert(new LocalPlayList(null, name, defExtra, 0, null));
                return queryPlayListDevice();
            }
        });
    }

    /** Puts the songs a device playlist lacks into it; with no id, a new playlist of the name (type 0) first. */
    public Observable<List<LocalPlayList>> savePlayListMusic(final Long playListId, final String name, final List<LocalMusic> musics) {
        return Observable.fromCallable(new Callable<List<LocalPlayList>>() {
            @Override
            public List<LocalPlayList> call() {
                LocalLibraryManager library = LocalLibraryManager.getInstance();
                // With a null id a new playlist is inserted and the row id greenDAO returns is
                // used; a given id is used without checking that it exists.
                long id = playListId != null ? playListId : library.getPlayListDao().insert(new LocalPlayList(null, name, null, 0, null));
                // Songs already linked, and repeats within musics, are skipped, so saving the same
                // songs twice adds no duplicate links.
                Set<Long> joined = new HashSet<>();
                for (LocalMusic music : library.getLocalMusicDao().queryLocalPlayListLocalMusics(id)) {
                    joined.add(music.getId());
                }
                for (LocalMusic music : musics) {
                    if (joined.add(music.getId())) {
                        library.getMusicJoinPlayListDao().insert(new MusicJoinPlayList(null, id, music.getId()));
                    }
                }
                return queryPlayListDevice();
            }
        });
    }

    /** Deletes the playlist and its song links (the songs stay in the library). */
    public Observable<List<LocalPlayList>> deletePlayListDevices(final long playListId) {
        return Observable.fromCallable(new Callable<List<LocalPlayList>>() {
            @Override
            public List<LocalPlayList> call() {
                LocalLibraryManager library = LocalLibraryManager.getInstance();
                // The links go first, so no MusicJoinPlayList row is left pointing at the deleted
                // playlist; the LocalMusic rows stay.
                library.getMusicJoinPlayListDao().queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(playListId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                // deleteByKey with an unknown id deletes nothing.
                library.getPlayListDao().deleteByKey(playListId);
                return queryPlayListDevice();
            }
        });
    }

    public Observable<List<LocalPlayList>> renamePlayListDevices(final long playListId, final String name) {
        return Observable.fromCallable(new Callable<List<LocalPlayList>>() {
            @Override
            public List<LocalPlayList> call() {
                LocalPlayListDao dao = LocalLibraryManager.getInstance().getPlayListDao();
                LocalPlayList playList = dao.load(playListId);
                // An unknown id changes nothing, yet the device playlists are still emitted.
                if (playList != null) {
                    playList.setName(name);
                    dao.update(playList);
                }
                return queryPlayListDevice();
            }
        });
    }
}
