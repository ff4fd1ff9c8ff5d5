package com.music.yizuu.download.movieservice;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.MovieHistory;
import com.music.yizuu.data.bean.SearchRecord;
import com.music.yizuu.data.bean.VideoItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.FileUtil;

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
     * Stores a TV series download entry (its episodes are LocalDownloadRecord rows).
     */
    public void addDownload(DownloadMovie movie, Object caller) {
        if (!isAdded(movie.getMovie_id())) {
            LiteOrmHelper.getInstance().save(movie);
        }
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
     * Subscribed movies are rows in the store, so there is no queue to load back.
     */
    public void restoreTasks() {
    }

    public void resumeTasks() {
    }

    /** The mode the downloads run in, set before startAll (1: started by the user). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** As resumeTasks: subscribed movies have no queue of their own to start. */
    public void startAll() {
        resumeTasks();
    }

    /**
     * True while a subscribed movie is in the downloading state (downStatus 3).
     */
    public boolean isDownloading() {
        for (Object row : LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class))) {
            if (((DownloadMovie) row).getDownStatus() == 3) {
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
        for (Object row : LiteOrmHelper.getInstance().query(QueryBuilder.create(MovieHistory.class))) {
            list.add((MovieHistory) row);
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
