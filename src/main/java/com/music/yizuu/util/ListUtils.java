package com.music.yizuu.util;

import com.music.yizuu.data.bean.VideoItem;

import com.music.yizuu.data.bean.CollectionItem;

import com.music.yizuu.data.bean.HistoryItem;
import com.music.yizuu.data.bean.MovieHistory;
import com.music.yizuu.data.bean.MovieListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conversions between the movie lists the screens keep.
 */
public class ListUtils {

    /** The watched movies as history row items; null stays null. */
    public static ArrayList<HistoryItem> toHistoryList(List<MovieHistory> history) {
        if (history == null) return null;
        ArrayList<HistoryItem> items = new ArrayList<>();
        for (MovieHistory movie : history) {
            HistoryItem item = new HistoryItem();
            item.movieId = movie.movieId;
            item.title = movie.title;
            item.postUrl = movie.postUrl;
            item.savedate = movie.savedate;
            items.add(item);
        }
        return items;
    }

    /** Latest watched first; items with no date go last. */
    public static void sortHistory(List<HistoryItem> items) {
        Collections.sort(items, new Comparator<HistoryItem>() {
            @Override
            public int compare(HistoryItem a, HistoryItem b) {
                return Long.compare(b.savedate == null ? 0 : b.savedate.getTime(), a.savedate == null ? 0 : a.savedate.getTime());
            }
        });
    }

    /** Star entries as section entries (id, title and cover kept). */
    public static List<MovieListResponse.DataBeanX.DataBean> toDataBeans(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> stars) {
        List<MovieListResponse.DataBeanX.DataBean> entries = new ArrayList<>();
        for (MovieListResponse.DataBeanX.DataBean.Movies20Bean star : stars) {
            MovieListResponse.DataBeanX.DataBean entry = new MovieListResponse.DataBeanX.DataBean();
            entry.id = star.getId();
            entry.title = star.getTitle();
            entry.cover = star.getCover();
            entries.add(entry);
        }
        return entries;
    }

    /** A saved movie or series of the poster grid as its stored row. */
    public static CollectionItem toCollectionItem(VideoItem item) {
        CollectionItem row = new CollectionItem();
        row.movieId = item.movieId;
        row.title = item.title;
        row.postUrl = item.postUrl;
        row.rate = item.rate;
        row.videofrom = item.videofrom;
        return row;
    }

    /** The saved movies and series as poster-grid items. */
    public static ArrayList<VideoItem> toVideoItems(List<CollectionItem> rows) {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (CollectionItem row : rows) {
            VideoItem item = new VideoItem();
            item.movieId = row.movieId;
            item.title = row.title;
            item.postUrl = row.postUrl;
            item.rate = row.rate;
            item.videofrom = row.videofrom;
            items.add(item);
        }
        return items;
    }

    /** Poster-grid items in title order. */
    public static void sortItems(List<VideoItem> items) {
        Collections.sort(items, (a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title)));
    }
}
