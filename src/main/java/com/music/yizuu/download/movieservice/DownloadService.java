package com.music.yizuu.download.movieservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.MovieHistory;
import com.music.yizuu.data.bean.SearchRecord;
import com.music.yizuu.data.bean.VideoItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The movie/TV store: subscribed (reserved) downloads kept as DownloadMovie rows and favourites
 * kept as MovieFavorite rows, both keyed by movie id.
 */
public class DownloadService {
    private static DownloadService instance;
    private int mode;

    public static synchronized DownloadService getInstance() {
        if (instance == null) {
            instance = new DownloadService();
        }
        return instance;
    }

    public boolean isAdded(String movieId) {
        return !LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class)
                .whereIn(DownloadMovie.COLUMN_MOVIEID, movieId)).isEmpty();
    }

    /**
     * Adds the movie when it is not subscribed yet, removes its row otherwise.
     */
    public void toggle(DownloadMovie movie) {
        if (isAdded(movie.getMovie_id())) {
            LiteOrmHelper.getInstance().delete(LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class)
                    .whereIn(DownloadMovie.COLUMN_MOVIEID, movie.getMovie_id())));
        } else {
            LiteOrmHelper.getInstance().save(movie);
        }
    }

    /**
     * Stores a download once. A series row (type 6) holds its episodes (DownloadItem3 rows); a
     * movie is downloaded (download).
     */
    public void addDownload(final DownloadMovie movie, Object caller) {
        if (isAdded(movie.getMovie_id())) {
            List<DownloadMovie> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class)
                    .whereIn(DownloadMovie.COLUMN_MOVIEID, movie.getMovie_id()));
            for (DownloadMovie row : rows) {
                if (row.type != 0 || !TextUtils.isEmpty(row.downUrl)) {
                    return;
                }
            }
            LiteOrmHelper.getInstance().delete(rows);
        }
        LiteOrmHelper.getInstance().save(movie);
        if (movie.type != 6) {
            download(movie);
        }
    }

    /**
     * Downloads a movie: its link is a direct link of its detail, else the player source of its
     * page (api_url, else mflx_url), and enqueue hands it to DownloadMovieFileService.
     */
    public void download(final DownloadMovie movie) {
        final Context context = AppContextHolder.getContext();
        ApiClient.getMovieDetail(movie.getMovie_id(), "download", new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                MovieDetailResponse detail = JsonUtils.fromJson(body, MovieDetailResponse.class);
                if (detail == null || detail.data == null) {
                    return;
                }
                for (String url : new String[]{detail.data.v_720p, detail.data.v_1080p, detail.data.v_360p}) {
                    if (!TextUtils.isEmpty(url)) {
                        enqueue(context, movie, url);
                        return;
                    }
                }
                boolean page = !TextUtils.isEmpty(detail.data.api_url);
                resolvePage(movie.getMovie_id(), page ? detail.data.api_url : detail.data.mflx_url, page ? detail.data.rq : detail.data.mflx_rq,
                        new LinkResolver.LinkResolverListener() {
                            @Override
                            public void onResolved(String url) {
                                enqueue(context, movie, url);
                            }

                            @Override
                            public void onFailed(String message) {
                            }

                            @Override
                            public void onStatus(int status) {
                            }
                        });
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /** Reads the player source of a page with its method (GET when none is given); no page fails. */
    public void resolvePage(String id, String pageUrl, String method, LinkResolver.LinkResolverListener listener) {
        if (TextUtils.isEmpty(pageUrl)) {
            listener.onFailed(id + ": no page");
            return;
        }
        new LinkResolver().resolve(id, TextUtils.isEmpty(method) ? "GET" : method, pageUrl, "", listener);
    }

    /** Downloads a row again: a movie through download, an episode through its play link or page. */
    public void enqueue(DownloadMovie row) {
        if (row instanceof DownloadItem3) {
            CollectionManager.getInstance().resumeDownload(AppContextHolder.getContext(), (DownloadItem3) row);
        } else {
            download(row);
        }
    }

    /** Has DownloadMovieFileService start the waiting downloads. */
    public void startNext() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, DownloadMovieFileService.class).setAction(DownloadMovieFileService.BEGIN_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** The favourite titles. */
    public ArrayList<MovieFavorite> getFavorites() {
        return new ArrayList<>(LiteOrmHelper.getInstance().query(MovieFavorite.class));
    }

    /** The subscribed titles: rows that are not downloads (type 0, no link). */
    public ArrayList<DownloadMovie> getTrailers() {
        ArrayList<DownloadMovie> list = new ArrayList<>();
        for (DownloadMovie row : LiteOrmHelper.getInstance().query(DownloadMovie.class)) {
            if (row.type == 0 && TextUtils.isEmpty(row.downUrl)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The downloads are read from the store each time; nothing is kept to refresh. */
    public void refreshState() {
    }

    /** The movie downloads are kept on the device only; there is nothing to send. */
    public void syncAll() {
    }

    /**
     * Downloads a row's file from url: the row is stored as downloading (type 3, waiting) into the
     * download folder with its file's address, and DownloadMovieFileService gets the task (an
     * episode's key is its tv_id).
     */
    public void enqueue(Context context, DownloadMovie row, String url) {
        row.type = 3;
        row.downStatus = 1;
        row.downUrl = url;
        boolean episode = row instanceof DownloadItem3;
        String key = episode ? ((DownloadItem3) row).getTvId() : row.getMovie_id();
        // Each download has a folder of its own (with its poster), which deleting it removes.
        row.path = PathUtil.getDownloadDir(context) + File.separator + key.replaceAll("[^\\w.-]", "_");
        row.videoFormat = 4;
        if (TextUtils.isEmpty(row.getVideoType())) {
            row.setVideoType("mp4");
        }
        new File(row.path).mkdirs();
        FileMovieInfo info = new FileMovieInfo(row.fileName + "." + row.getVideoType(), url, row.path);
        row.setAddress(info.getCompletedFilePath());
        LiteOrmHelper.getInstance().save(row);
        info.movieId = key;
        info.posterUrl = row.downPosterUrl;
        info.videoType = row.getVideoType();
        info.type = row.videoFormat;
        info.videoFrom = episode ? 1 : 0;
        Intent intent = new Intent(context, DownloadMovieFileService.class)
                .setAction(DownloadMovieFileService.NEW_TASK_ACTION).putExtra("FileMovieInfo", info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Writes a download's state (status, sizes, progress, link) to its row (a movie's or an episode's). */
    public void update(FileMovieInfo info) {
        List<DownloadMovie> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class)
                .whereIn(DownloadMovie.COLUMN_MOVIEID, info.movieId));
        if (rows.isEmpty()) {
            rows = new ArrayList<>(CollectionManager.getInstance().queryEpisodes(info.movieId));
        }
        for (DownloadMovie row : rows) {
            row.downStatus = info.status;
            row.totalSize = info.totalSize;
            row.loadingLength = info.loadingLength;
            row.setProgress(info.progress);
            row.speed = info.speed;
            if (!TextUtils.isEmpty(info.url)) {
                row.downUrl = info.url;
            }
            LiteOrmHelper.getInstance().save(row);
        }
    }

    /** The downloads are read from the store each time; nothing is kept to refresh. */
    public void refresh() {
    }

    /** The number of movies and series kept for download. */
    public int getMovieCount() {
        return LiteOrmHelper.getInstance().query(DownloadMovie.class).size();
    }

    public boolean isFavorite(String movieId) {
        return !LiteOrmHelper.getInstance().query(QueryBuilder.create(MovieFavorite.class)
                .whereIn(MovieFavorite.COLUMN_MOVIEID, movieId)).isEmpty();
    }

    public void toggleFavorite(MovieFavorite favorite) {
        if (isFavorite(favorite.movieId)) {
            LiteOrmHelper.getInstance().delete(favorite);
        } else {
            favorite.savedate = new Date();
            LiteOrmHelper.getInstance().save(favorite);
        }
    }

    /**
     * The downloads are rows in the store, which DownloadMovieFileService loads back itself as it
     * comes up (resumeTasks starts it).
     */
    public void restoreTasks() {
    }

    /**
     * Has DownloadMovieFileService start the movie and episode downloads that were waiting or
     * running when the app ended (type 3 rows not paused, 300); none starts no service.
     */
    public void resumeTasks() {
        List<DownloadMovie> rows = new ArrayList<>(LiteOrmHelper.getInstance().query(DownloadMovie.class));
        rows.addAll(LiteOrmHelper.getInstance().query(DownloadItem3.class));
        for (DownloadMovie row : rows) {
            if (row.type == 3 && row.downStatus != 4 && row.downStatus != 8 && row.downStatus != 300) {
                startNext();
                return;
            }
        }
    }

    /** The mode the downloads run in, set before startAll (1: started by the user). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Starts the unfinished downloads, as resumeTasks. */
    public void startAll() {
        resumeTasks();
    }

    /**
     * True while a subscribed movie is in the downloading state (downStatus 3).
     */
    public boolean isDownloading() {
        for (DownloadMovie row : LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class))) {
            if (row.getDownStatus() == 3) {
                return true;
            }
        }
        return false;
    }

    /** The watch record of one movie, or null when it was never played. */
    public MovieHistory getRecord(String movieId) {
        List<MovieHistory> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(MovieHistory.class)
                .whereIn("movie_id", movieId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Stores the movie's watch record (one per movieId), stamped with the time of saving. */
    public void saveRecord(MovieHistory record) {
        record.savedate = new Date();
        LiteOrmHelper.getInstance().save(record);
    }

    /**
     * The movies watched, latest first.
     */
    public ArrayList<MovieHistory> getPlayHistory() {
        ArrayList<MovieHistory> list = new ArrayList<>();
        for (MovieHistory row : LiteOrmHelper.getInstance().query(QueryBuilder.create(MovieHistory.class))) {
            list.add(row);
        }
        Collections.sort(list, new Comparator<MovieHistory>() {
            @Override
            public int compare(MovieHistory a, MovieHistory b) {
                return Long.compare(b.savedate == null ? 0 : b.savedate.getTime(), a.savedate == null ? 0 : a.savedate.getTime());
            }
        });
        return list;
    }

    /**
     * The searched words, in the order they were stored.
     */
    public List<SearchRecord> getSearchHistory() {
        return LiteOrmHelper.getInstance().query(SearchRecord.class);
    }

    public boolean deleteSearchHistory(SearchRecord record) {
        return LiteOrmHelper.getInstance().delete(record) > 0;
    }

    public boolean clearSearchHistory() {
        return LiteOrmHelper.getInstance().delete(SearchRecord.class) >= 0;
    }

    /**
     * The movies watched (the movie home's history row), latest first.
     */
    public ArrayList<MovieHistory> getHistoryList() {
        return getPlayHistory();
    }

    /**
     * The downloaded movies (rows whose download finished, downStatus 4) as poster-grid items.
     */
    public ArrayList<VideoItem> getDownloadedItems() {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (DownloadMovie row : LiteOrmHelper.getInstance().query(DownloadMovie.class)) {
            if (row.downStatus == 4) {
                VideoItem item = new VideoItem();
                item.title = row.title;
                item.postUrl = row.downPosterUrl;
                item.movieId = row.getMovie_id();
                item.videofrom = row.videofrom;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Removes the downloads of the given items: their rows and their files.
     */
    public void deleteItems(List<VideoItem> items) {
        for (VideoItem item : items) {
            List<DownloadMovie> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class)
                    .whereIn(DownloadMovie.COLUMN_MOVIEID, item.movieId));
            for (DownloadMovie row : rows) {
                FileUtil.deleteDir(row.path);
            }
            LiteOrmHelper.getInstance().delete(rows);
        }
    }
}
