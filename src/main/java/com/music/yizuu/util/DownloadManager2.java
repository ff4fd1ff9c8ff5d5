package com.music.yizuu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.yizuu.data.bean.DownloadChangedEvent;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalDownloadRecord;
import com.music.yizuu.data.bean.SeriesHistory;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.shapps.mintubeapp.eventbus.RxBus;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Queues and runs the song and video downloads. Each item is keyed by its youtube_id (the video id
 * with "mp3" or "mp4" appended); its stream is read from the video page and written into the
 * download folder. The items are kept in the app's preferences so they survive a restart.
 */
public class DownloadManager2 {
    private static final String PREFS = "download_items";
    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/vi/)([\\w-]{11})");
    private static DownloadManager2 instance;

    private final List<DownloadItem> items = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    private Context context;

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /** Accepts the item unless one of the same youtube_id is stored already; then downloads it. */
    public boolean addTask(DownloadItem item, Context context) {
        if (item == null || TextUtils.isEmpty(item.youtube_id)) {
            return false;
        }
        synchronized (items) {
            init(context);
            if (find(item.youtube_id) != null) {
                return false;
            }
            item.id = System.currentTimeMillis();
            item.type = 3;
            item.downStatus = 1;
            items.add(item);
            save();
        }
        run(item);
        return true;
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
        synchronized (items) {
            DownloadItem item = find(info.id + (videoFormat == 0 ? "mp3" : "mp4"));
            if (item != null && TextUtils.isEmpty(item.title)) {
                item.title = info.name;
                save();
            }
        }
    }

    /** The stored items, then the downloads DownloadFileService keeps as LiteOrm rows. */
    public List<DownloadItem> getItems() {
        synchronized (items) {
            init(null);
            List<DownloadItem> all = new ArrayList<>(items);
            for (DownloadItem row : LiteOrmHelper.getInstance().query(DownloadItem.class)) {
                if (find(row.youtube_id) == null) {
                    all.add(row);
                }
            }
            return all;
        }
    }

    public boolean remove(DownloadItem item) {
        synchronized (items) {
            init(null);
            DownloadItem stored = find(item.youtube_id);
            if (stored == null) {
                List<DownloadItem> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                        .whereIn("youtube_id", item.youtube_id));
                for (DownloadItem row : rows) {
                    if (row.address != null) {
                        new File(row.address).delete();
                    }
                }
                return LiteOrmHelper.getInstance().delete(rows) > 0;
            }
            items.remove(stored);
            if (stored.address != null) {
                new File(stored.address).delete();
            }
            save();
            return true;
        }
    }

    public void restoreTasks() {
        synchronized (items) {
            init(null);
        }
    }

    /** Starts again every stored download that neither finished nor was paused. */
    public void resumeTasks() {
        for (DownloadItem item : getItems()) {
            if (item.downStatus != 8 && item.downStatus != 300 && item.downStatus != 2) {
                run(item);
            }
        }
    }

    public boolean isDownloading() {
        for (DownloadItem item : getItems()) {
            if (item.downStatus == 1 || item.downStatus == 2) {
                return true;
            }
        }
        return false;
    }

    /** Stops waiting for the unfinished downloads: each takes the given status (300 paused). */
    public void cancelDownloads(int status) {
        synchronized (items) {
            init(null);
            for (DownloadItem item : items) {
                if (item.downStatus == 1 || item.downStatus == 2) {
                    item.downStatus = status;
                }
            }
            save();
        }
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
        List<DownloadItem> known = getItems();
        File[] files = new File(PathUtil.getDownloadDir(this.context)).listFiles();
        synchronized (items) {
            for (File file : files == null ? new File[0] : files) {
                Utility.FileType fileType = Utility.getFileType(file.getPath());
                boolean held = false;
                for (DownloadItem item : known) {
                    held |= file.getPath().equals(item.address);
                }
                if (!held && fileType != Utility.FileType.OTHER) {
                    DownloadItem item = new DownloadItem();
                    item.id = System.currentTimeMillis() + items.size();
                    item.youtube_id = file.getName();
                    item.fileName = file.getName();
                    item.address = file.getAbsolutePath();
                    item.absPath = item.address;
                    item.isAudio = fileType == Utility.FileType.AUDIO;
                    item.totalSize = file.length();
                    item.downStatus = 8;
                    item.hasRenamed = true;
                    items.add(item);
                }
            }
            save();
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

    private void run(final DownloadItem item) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(item);
            }
        });
    }

    private void download(DownloadItem item) {
        item.downStatus = 2;
        refresh();
        try {
            String page = "https://www.youtube.com/watch?v=" + getVideoId(item.youtube_id);
            StreamInfo info = StreamInfo.getInfo(0, page);
            String name = TextUtils.isEmpty(item.fileName) ? info.name : item.fileName;
            File file = new File(PathUtil.getDownloadDir(context), name.replaceAll("[\\\\/:*?\"<>|]", "_") + (item.isAudio ? ".mp3" : ".mp4"));
            HttpURLConnection c = (HttpURLConnection) new URL(info.audioStreams.get(0).url).openConnection();
            item.bytes_total = c.getContentLength();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    item.byte_downed += n;
                }
            } finally {
                c.disconnect();
            }
            item.downUrl = info.audioStreams.get(0).url;
            item.address = file.getAbsolutePath();
            item.absPath = item.address;
            item.totalSize = file.length();
            item.progress = 100;
            item.downStatus = 8;
            item.hasRenamed = true;
        } catch (Exception e) {
            item.downStatus = 16;
        }
        synchronized (items) {
            save();
        }
        refresh();
    }

    private DownloadItem find(String youtubeId) {
        for (DownloadItem item : items) {
            if (TextUtils.equals(item.youtube_id, youtubeId)) {
                return item;
            }
        }
        return null;
    }

    private void init(Context c) {
        if (context != null) {
            return;
        }
        context = c != null ? c.getApplicationContext() : ResourceUtil.getContext();
        String json = prefs().getString("items", null);
        if (json != null) {
            List<DownloadItem> stored = gson.fromJson(json, new TypeToken<List<DownloadItem>>() {
            }.getType());
            items.addAll(stored);
        }
    }

    private void save() {
        prefs().edit().putString("items", gson.toJson(items)).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The TV series watched, latest first.
     */
    public ArrayList<SeriesHistory> getPlayHistory() {
        ArrayList<SeriesHistory> list = new ArrayList<>();
        for (Object row : LiteOrmHelper.getInstance().query(QueryBuilder.create(SeriesHistory.class))) {
            list.add((SeriesHistory) row);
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

    /** Records an episode of a downloaded series, once per tv_id. */
    public void addEpisodeDownload(LocalDownloadRecord record, Context context) {
        if (LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalDownloadRecord.class)
                .whereIn("tv_id", record.getTvId())).isEmpty()) {
            record.downStatus = 1;
            LiteOrmHelper.getInstance().save(record);
        }
    }

    /**
     * Saves the songs to the signed-in user's list of the given type on the server (CloudSync);
     * the callback hears how it ended.
     */
    public static void download(Context context, int type, List<com.music.yizuu.data.bean.Song> songs,
                                final com.music.yizuu.mvc.api.ResponseCallback2 callback) {
        com.music.yizuu.cloudsync.CloudSync.addSongsToUserFavPlaylistWithCallback(context, type, songs,
                new com.music.yizuu.core.callbacks.ObjectResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        callback.onSuccess(code, data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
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
