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
     * Keeps the episode's record once: an episode already kept under its key is not added again.
     */
    public void add(DownloadItem3 item, Context context) {
        if (LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem3.class)
                .whereEquals("tv_id", item.getTvId())).isEmpty()) {
            LiteOrmHelper.getInstance().save(item);
        }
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
