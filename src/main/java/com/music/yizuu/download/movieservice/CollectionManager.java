package com.music.yizuu.download.movieservice;

import android.content.Context;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.data.bean.CollectionItem;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.DownloadManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The downloaded episodes of series, kept as DownloadItem3 rows, and the watched movies and series
 * (CollectionItem, the history rows that DownloadManager2 keeps).
 */
public class CollectionManager {

    private static CollectionManager instance;
    private int mode;

    public static synchronized CollectionManager getInstance() {
        if (instance == null) {
            instance = new CollectionManager();
        }
        return instance;
    }

    /**
     * The parts of a title joined with "@@" (series@@season@@number@@episode title); a plain title
     * is one part. A null title gives no parts.
     */
    public List<String> splitTitle(String title) {
        if (title == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(title.split("@@"));
    }

    /**
     * Keeps the episode's record once (an episode already kept under its key is not added again)
     * and downloads its file: the episode's play link (720p, else 1080p or 360p) goes to
     * DownloadService.enqueue.
     */
    public void add(final DownloadItem3 item, final Context context) {
        if (!queryEpisodes(item.getTvId()).isEmpty()) {
            return;
        }
        LiteOrmHelper.getInstance().save(item);
        resumeDownload(context, item);
    }

    /** Downloads a kept episode's file anew from its play link. */
    public void resumeDownload(final Context context, final DownloadItem3 item) {
        FileMovieInfo info = new FileMovieInfo();
        info.movieId = item.getTvId();
        MovieDownloadManager.getInstance().prepareDownload(info, true, new MovieDownloadManager.MovieDownloadListener() {
            @Override
            public void onSuccess(FileMovieInfo found) {
                DownloadService.getInstance().enqueue(context, item, found.url);
            }

            @Override
            public void onError(FileMovieInfo found) {
            }
        });
    }

    /** A series' kept episodes, by its key (movieId@@TV...). */
    public List<DownloadItem3> getEpisodes(String listId) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem3.class).whereEquals("list_id", listId));
    }

    /** The series id of a series key (the episode player's movie id). */
    public String getMovieList(String listId) {
        return getEpisodeId(listId);
    }

    /** The episode id of an episode key (the episode player's watch id). */
    public String getMoviePosition(String tvId) {
        return getEpisodeId(tvId);
    }

    /** The season of a series key (movieId@@TV<season>), "" when it names none. */
    public String getListInfo(String listId) {
        List<String> parts = splitTitle(listId);
        return parts.size() > 1 && parts.get(1).startsWith("TV") ? parts.get(1).substring(2) : "";
    }

    /** A favourite's title id on the server: its key without the "TV<from>" the series screens add. */
    public String getTtid(String movieId) {
        return movieId == null ? "" : movieId.replaceFirst("TV\\d*$", "");
    }

    /** The episodes are read from the store each time; nothing is kept to reload. */
    public void reload() {
    }

    /** The kept episode of that key (watchId@@tvId@@TV@@format), none or one. */
    public List<DownloadItem3> queryEpisodes(String tvId) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem3.class).whereEquals("tv_id", tvId));
    }

    /** The episode id of an episode key: its first part. */
    public String getEpisodeId(String tvId) {
        return splitTitle(tvId).isEmpty() ? "" : splitTitle(tvId).get(0);
    }

    /** The series id of a series key (movieId@@TV...): its first part. */
    public String resolveListId(String listId) {
        return getEpisodeId(listId);
    }

    /** The episodes are read from the store each time; nothing is kept to refresh. */
    public void refresh() {
    }

    /** The saved movies and series. */
    public ArrayList<CollectionItem> getAllItems() {
        return new ArrayList<>(LiteOrmHelper.getInstance().query(CollectionItem.class));
    }

    /** Takes the given items out of the saved ones. */
    public void removeItems(List<CollectionItem> items) {
        for (CollectionItem item : items) {
            LiteOrmHelper.getInstance().delete(WhereBuilder.create(CollectionItem.class).andEquals("movie_id", item.movieId));
        }
    }

    /** The mode the downloads run in, set before the managers start (1: started by the user). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Each episode's record is written when it is added, so nothing waits to be written. */
    public void flush() {
    }

    /** Stores the series' history entry (one per movieId). */
    public void save(CollectionItem item) {
        DownloadManager2.getInstance().saveHistory(item);
    }

    /** The watched series of that id, or null. */
    public CollectionItem find(String movieId) {
        List<CollectionItem> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(CollectionItem.class)
                .whereIn("movie_id", movieId));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
