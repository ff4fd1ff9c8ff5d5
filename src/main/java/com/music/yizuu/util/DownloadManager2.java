package com.music.yizuu.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.music.yizuu.data.bean.DownloadChangedEvent;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalDownloadRecord;
import com.music.yizuu.data.bean.SeriesHistory;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.shapps.mintubeapp.eventbus.RxBus;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Queues the song and video downloads and hands each to DownloadFileService. Each item is keyed
 * by its youtube_id (the video id with "mp3" or "mp4" appended); its stream url is read from the
 * video page, and its record is the DownloadItem row the service keeps in the database.
 */
public class DownloadManager2 {
    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/vi/)([\\w-]{11})");
    private static DownloadManager2 instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The ids handed to the service by this process, so a resume leaves them to that hand-on. */
    private final Set<String> handedOn = Collections.synchronizedSet(new HashSet<String>());
    /** The id of the last record stored: asks within one millisecond get ids of their own. */
    private long lastId;
    private Context context;
    private int mode;

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Accepts the item unless a download of the same youtube_id is stored already: stores its
     * record as waiting, its file name given ".mp3" or ".mp4", and hands it to the service. The
     * record is not the service's (type 3) until the service takes the hand-on, so a service
     * coming up meanwhile leaves it to this hand-on.
     */
    public boolean addTask(DownloadItem item, Context context) {
        if (item == null || TextUtils.isEmpty(item.youtube_id)) {
            return false;
        }
        synchronized (this) {
            init(context);
            if (find(item.youtube_id) != null) {
                return false;
            }
            if (!TextUtils.isEmpty(item.fileName)) {
                item.fileName = fileName(item.fileName, item.isAudio);
            }
            item.id = newId();
            item.type = 0;
            item.downStatus = 1;
            item.address2 = PathUtil.getDownloadDir(this.context);
            LiteOrmHelper.getInstance().save(item);
        }
        refresh();
        run(item);
        return true;
    }

    /** Downloads each of the items (the cloud lists' download-all). */
    public void addTasks(List<DownloadItem> items, Context context) {
        for (DownloadItem item : items) {
            addTask(item, context);
        }
    }

    public boolean addAudioTask(DownloadItem item, Context context) {
        return addTask(item, context);
    }

    public void startDownload(DownloadItem item, Context context) {
        addTask(item, context);
    }

    public void enqueue(DownloadItem item, Context context) {
        addTask(item, context);
    }

    /** Remembers the title the stream was shown with, for the item of that id. */
    public void saveStreamInfo(StreamInfo info, int videoFormat) {
        DownloadItem item = find(info.id + (videoFormat == 0 ? "mp3" : "mp4"));
        if (item != null && TextUtils.isEmpty(item.title)) {
            item.title = info.name;
            LiteOrmHelper.getInstance().save(item);
        }
    }

    /** The downloads DownloadFileService keeps as DownloadItem rows. */
    public List<DownloadItem> getItems() {
        return LiteOrmHelper.getInstance().query(DownloadItem.class);
    }

    /** Forgets the download, deletes its file and takes it out of DownloadFileService. */
    public synchronized boolean remove(DownloadItem item) {
        List<DownloadItem> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                .whereIn("youtube_id", item.youtube_id));
        for (DownloadItem row : rows) {
            if (row.address != null) {
                new File(row.address).delete();
                new File(row.address + ".octmp").delete();
            }
        }
        handedOn.remove(item.youtube_id);
        FileInfo info = new FileInfo();
        info.youtubeId = item.youtube_id;
        toService(new Intent(DownloadFileService.DELETE_ACTION).putExtra("fileInfo", info));
        return LiteOrmHelper.getInstance().delete(rows) > 0;
    }

    public void restoreTasks() {
        init(null);
    }

    /**
     * Has DownloadFileService start the stored downloads that were waiting or running when the app
     * ended: the service takes its own (type 3) up from their rows itself as it comes up; those
     * never handed on are handed on now.
     */
    public void resumeTasks() {
        boolean begin = false;
        for (DownloadItem item : getItems()) {
            if ((item.downStatus == 1 || item.downStatus == 2) && !handedOn.contains(item.youtube_id)) {
                if (item.type == 3) {
                    begin = true;
                } else {
                    run(item);
                }
            }
        }
        if (begin) {
            toService(new Intent(DownloadFileService.BEGIN_ACTION));
        }
    }

    public void resumeDownloads() {
        resumeTasks();
    }

    public boolean isDownloading() {
        for (DownloadItem item : getItems()) {
            if (item.downStatus == 1 || item.downStatus == 2) {
                return true;
            }
        }
        return false;
    }

    /** The mode the downloads run in, set before startAll (1: started by the user). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Starts every unfinished download again, the paused ones too. */
    public void startAll() {
        resumeTasks();
        toService(new Intent(DownloadFileService.ALL_START2_ACTION).putExtra("downloadType", String.valueOf(mode)));
    }

    /**
     * Stops the unfinished downloads: the service pauses them (300), or with 500 marks them
     * stopped.
     */
    public void cancelDownloads(int status) {
        toService(new Intent(DownloadFileService.ALL_STOP_ACTION).putExtra("downloadType", String.valueOf(status)));
        refresh();
    }

    /** Told once a scan of the download folder has ended. */
    public interface ScanCallback {
        default void onScanComplete() {
            onScanFinished();
        }

        default void onScanFinished() {
            onFinish();
        }

        default void onFinish() {
        }
    }

    /**
     * Stores each song or video file of the download folder that no download holds yet as a
     * finished download of that file's name, then tells the callback.
     */
    public void scan(Context context, ScanCallback callback) {
        init(context);
        List<DownloadItem> known = getItems();
        File[] files = new File(PathUtil.getDownloadDir(this.context)).listFiles();
        for (File file : files == null ? new File[0] : files) {
            Utility.FileType fileType = Utility.getFileType(file.getPath());
            boolean held = false;
            for (DownloadItem item : known) {
                held |= file.getPath().equals(item.address);
            }
            if (!held && fileType != Utility.FileType.OTHER && !file.getName().endsWith(".octmp")) {
                DownloadItem item = new DownloadItem();
                item.id = newId();
                item.youtube_id = file.getName();
                item.fileName = file.getName();
                item.address = file.getAbsolutePath();
                item.absPath = item.address;
                item.isAudio = fileType == Utility.FileType.AUDIO;
                item.totalSize = file.length();
                item.downStatus = 8;
                item.hasRenamed = true;
                LiteOrmHelper.getInstance().save(item);
                known.add(item);
            }
        }
        refresh();
        callback.onScanComplete();
    }

    public void scanLocalFiles(Context context, ScanCallback callback) {
        scan(context, callback);
    }

    public void refresh() {
        RxBus.getInstance().post(new DownloadChangedEvent());
    }

    /** The video id of a download id: "abcmp3" gives "abc". */
    public String getVideoId(String youtubeId) {
        if (youtubeId == null) {
            return null;
        }
        return youtubeId.endsWith("mp3") || youtubeId.endsWith("mp4") ? youtubeId.substring(0, youtubeId.length() - 3) : youtubeId;
    }

    public String normalizeId(String youtubeId) {
        return getVideoId(youtubeId);
    }

    /** The video id a download's songs are saved under (its youtube_id without the format). */
    public String getDefExtra(String youtubeId) {
        return getVideoId(youtubeId);
    }

    public String getDefExtraString(String youtubeId) {
        return getVideoId(youtubeId);
    }

    public String getFilePath(String youtubeId) {
        return getVideoId(youtubeId);
    }

    public String toYid(String youtubeId) {
        return getVideoId(youtubeId);
    }

    /** The video id inside a video url, or the text itself when it holds none. */
    public String parseYoutubeId(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = VIDEO_ID.matcher(url);
        return m.find() ? m.group(1) : url;
    }

    /** A title without the file extension a downloaded track carries. */
    public String cleanTitle(String title) {
        if (title == null) {
            return "";
        }
        return title.replace(".playTemp", "").replaceFirst("\\.(mp3|mp4|m4a|webm)$", "");
    }

    public String formatTitle(String title) {
        return cleanTitle(title);
    }

    /** A file name of the title: characters a path can't hold become "_", then the extension. */
    private static String fileName(String title, boolean audio) {
        return title.replaceAll("[\\\\/:*?\"<>|]", "_") + (audio ? ".mp3" : ".mp4");
    }

    /** The id of a new record, after every one this process gave (addTask's and the scan's). */
    public synchronized long newId() {
        return lastId = Math.max(System.currentTimeMillis(), lastId + 1);
    }

    private void run(final DownloadItem item) {
        handedOn.add(item.youtube_id);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handOn(item);
            }
        });
    }

    /**
     * Reads the stream url (and a missing title) from the video page, then hands the download to
     * DownloadFileService, which fetches it with its notification and keeps its record. A page
     * without a stream marks the record failed (16). A download removed meanwhile (while its page
     * was read or it waited its turn) is left gone.
     */
    private void handOn(DownloadItem item) {
        boolean read = false;
        try {
            if (TextUtils.isEmpty(item.downUrl) || TextUtils.isEmpty(item.fileName)) {
                StreamInfo info = StreamInfo.getInfo(0, "https://www.youtube.com/watch?v=" + getVideoId(item.youtube_id));
                item.downUrl = (item.isAudio ? info.audioStreams : info.videoStreams).get(0).url;
                if (TextUtils.isEmpty(item.title)) {
                    item.title = info.name;
                }
                if (TextUtils.isEmpty(item.fileName)) {
                    item.fileName = fileName(TextUtils.isEmpty(info.name) ? getVideoId(item.youtube_id) : info.name, item.isAudio);
                }
                read = true;
            }
        } catch (Exception e) {
            item.downStatus = 16;
            read = true;
        }
        synchronized (this) {
            DownloadItem row = find(item.youtube_id);
            if (row == null || row.id != item.id) {
                return;
            }
            if (read) {
                LiteOrmHelper.getInstance().save(item);
            }
            if (item.downStatus == 16) {
                handedOn.remove(item.youtube_id);
                refresh();
                return;
            }
            FileInfo info = new FileInfo(item.fileName, item.downUrl, PathUtil.getDownloadDir(context));
            info.youtubeId = item.youtube_id;
            info.isAudio = item.isAudio;
            info.type = item.videoFormat;
            info.videoType = item.videoType;
            toService(new Intent(DownloadFileService.NEW_TASK_ACTION).putExtra("fileInfo", info));
        }
    }

    private void toService(Intent intent) {
        init(null);
        intent.setClass(context, DownloadFileService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private DownloadItem find(String youtubeId) {
        List<DownloadItem> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                .whereIn("youtube_id", youtubeId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void init(Context c) {
        if (context == null) {
            context = c != null ? c.getApplicationContext() : ResourceUtil.getContext();
        }
    }

    /**
     * The TV series watched, latest first.
     */
    public ArrayList<SeriesHistory> getPlayHistory() {
        ArrayList<SeriesHistory> list = new ArrayList<>();
        for (SeriesHistory row : LiteOrmHelper.getInstance().query(QueryBuilder.create(SeriesHistory.class))) {
            list.add(row);
        }
        java.util.Collections.sort(list, (a, b) -> Long.compare(b.savedate == null ? 0 : b.savedate.getTime(),
                a.savedate == null ? 0 : a.savedate.getTime()));
        return list;
    }

    /** The watch history of one TV series, or null when it was never played. */
    public SeriesHistory getHistory(String movieId) {
        List<SeriesHistory> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(SeriesHistory.class)
                .whereIn("movie_id", movieId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Stores the series' history entry (one per movieId), stamped with the time of saving. */
    public void saveHistory(SeriesHistory history) {
        history.savedate = new java.util.Date();
        LiteOrmHelper.getInstance().save(history);
    }

    /** Records an episode of a downloaded series, once per tv_id, and downloads its file. */
    public void addEpisodeDownload(LocalDownloadRecord record, Context context) {
        CollectionManager.getInstance().add(record, context);
    }

    /** The favourites screens' removal (AlbumActivity's): as downloadSongs. */
    public static void download(Context context, int type, List<com.music.yizuu.data.bean.Song> songs,
                                final com.music.yizuu.mvc.api.ResponseCallback2 callback) {
        downloadSongs(context, type, songs, callback);
    }

    /**
     * Removes the songs from the signed-in user's favourites (type 0, the favourites screens'
     * "Remove from list"): from the account's favourites playlist on the server, named by their
     * videos, then from the favourites kept on the device, which the screens reload; the callback
     * hears how it ended.
     */
    public static void downloadSongs(Context context, int type, List<com.music.yizuu.data.bean.Song> songs,
                                     final com.music.yizuu.mvc.api.ResponseCallback2 callback) {
        final com.music.yizuu.mvc.model.UserInfo user = com.music.yizuu.cache.user.UserDataCache.getCurrentAccount();
        // The screen clears its selection (the list given) before the server answers.
        final List<com.music.yizuu.data.bean.Song> removed = new ArrayList<>(songs);
        String ids = ShareUtil.joinIds(removed);
        com.music.yizuu.mvc.api.ApiClient.deletePlaylistSongs(user.uid, user.fav_plid, ids, ids, new com.music.yizuu.mvc.api.ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                for (com.music.yizuu.data.bean.Song song : removed) {
                    LiteOrmHelper.getInstance().delete(com.litesuits.orm.db.assit.WhereBuilder.create(com.music.yizuu.mvc.model.FavoriteSong.class)
                            .andEquals("uid", user.uid).andEquals("youtube_id", song.youtube_id));
                }
                callback.onSuccess(code, body);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    /** The songs of the user's playlist, kept on the device (and marked as kept). */
    public static void savePlaylistSongs(String uid, String playlistId, List<com.music.yizuu.mvc.model.PlaylistSong> songs) {
        com.music.yizuu.core.dao.PlaylistSongDao.replaceSongs(uid, playlistId, songs);
        com.music.yizuu.cache.user.UserDataCache.setUserPlaylistCached(uid, playlistId, true);
    }

    /** Forgets the kept songs of the user's playlist that have these videos. */
    public static void deletePlaylistSongs(String uid, String playlistId, List<com.music.yizuu.mvc.model.PlaylistSong> songs) {
        for (com.music.yizuu.mvc.model.PlaylistSong song : songs) {
            LiteOrmHelper.getInstance().delete(com.litesuits.orm.db.assit.WhereBuilder.create(com.music.yizuu.mvc.model.PlaylistSong.class)
                    .andEquals("uid", uid).andEquals("playlist_id", playlistId).andEquals("youtube_id", song.youtube_id));
        }
    }
}
