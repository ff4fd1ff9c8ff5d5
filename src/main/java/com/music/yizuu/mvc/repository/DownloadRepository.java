package com.music.yizuu.mvc.repository;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.base.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stored downloads, and the order of the download and local lists as the user chose.
 */
public class DownloadRepository {
    public static final int SORT_DATE = 101;
    public static final int SORT_NAME = 102;

    /** Every stored download, finished or not. */
    public static List<DownloadItem> getAll() {
        return DownloadManager2.getInstance().getItems();
    }

    /** The movie downloads: movies and series being or done downloading (type 3 or 6). */
    public static List<DownloadMovie> loadAll() {
        List<DownloadMovie> list = new ArrayList<>();
        for (DownloadMovie row : LiteOrmHelper.getInstance().query(DownloadMovie.class)) {
            if (row.type == 3 || row.type == 6) {
                list.add(row);
            }
        }
        return list;
    }

    /** Stores the movie download rows as they are. */
    public static void saveAll(List<DownloadMovie> rows) {
        for (DownloadMovie row : rows) {
            LiteOrmHelper.getInstance().save(row);
        }
    }

    /** The finished song downloads. */
    public static List<DownloadItem> getAllDownloads() {
        List<DownloadItem> songs = new ArrayList<>();
        for (DownloadItem item : getAll()) {
            if (item.isAudio && item.downStatus == 8) {
                songs.add(item);
            }
        }
        return songs;
    }

    public static List<DownloadItem> filterAudio(List<DownloadItem> items) {
        return filter(items, true, false);
    }

    public static List<DownloadItem> filterVideo(List<DownloadItem> items) {
        return filter(items, false, false);
    }

    /** The song downloads that failed (status 16). */
    public static List<DownloadItem> filterFailedAudio(List<DownloadItem> items) {
        return filter(items, true, true);
    }

    /** The video downloads that failed (status 16). */
    public static List<DownloadItem> filterFailedVideo(List<DownloadItem> items) {
        return filter(items, false, true);
    }

    private static List<DownloadItem> filter(List<DownloadItem> items, boolean audio, boolean failed) {
        List<DownloadItem> kept = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.isAudio == audio && (!failed || item.downStatus == 16)) {
                kept.add(item);
            }
        }
        return kept;
    }

    /**
     * Sorts downloads in place (101 newest first, 102 by title) and keeps the order chosen as the
     * song lists' sort ("sortAudioStatus").
     */
    public static void sortAndSave(int sortType, List<DownloadItem> items) {
        if (sortType == SORT_DATE) {
            Collections.sort(items, (a, b) -> Long.compare(b.lastModify, a.lastModify));
        } else if (sortType == SORT_NAME) {
            Collections.sort(items, (a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title)));
        }
        SharedPrefs.put(App.getInstance(), "sortAudioStatus", sortType);
    }

    /**
     * Sorts in place: 101 newest modified first, 102 by name ignoring case. Any other value leaves
     * the order as it is. The items are device songs (LocalMusic) or downloads (DownloadItem, by
     * lastModify and file name).
     */
    public static <T> void sort(int sortType, List<T> items) {
        if (sortType == SORT_DATE) {
            Collections.sort(items, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return Long.compare(modified(b), modified(a));
                }
            });
        } else if (sortType == SORT_NAME) {
            Collections.sort(items, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return name(a).compareToIgnoreCase(name(b));
                }
            });
        }
    }

    private static long modified(Object item) {
        return item instanceof LocalMusic ? ((LocalMusic) item).getLastModify() : ((DownloadItem) item).lastModify;
    }

    private static String name(Object item) {
        return String.valueOf(item instanceof LocalMusic ? ((LocalMusic) item).getName() : ((DownloadItem) item).fileName);
    }

    /** The finished song downloads (the local search screens list them and queue them). */
    public static List<DownloadItem> getDownloadedItems() {
        return getAllDownloads();
    }

    public static List<DownloadItem> queryAllDownloads() {
        return getDownloadedItems();
    }

    /** The songs among the given downloads (the queue of a song played from the list). */
    public static List<DownloadItem> getAlbums(List<DownloadItem> items) {
        List<DownloadItem> songs = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.isAudio) {
                songs.add(item);
            }
        }
        return songs;
    }

    /** The videos among the given downloads. */
    public static List<DownloadItem> getFolders(List<DownloadItem> items) {
        List<DownloadItem> videos = new ArrayList<>();
        for (DownloadItem item : items) {
            if (!item.isAudio) {
                videos.add(item);
            }
        }
        return videos;
    }

    /** The downloads whose file is on the device. */
    public static List<DownloadItem> getLocalFiles(List<DownloadItem> items) {
        List<DownloadItem> local = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.address != null && new java.io.File(item.address).exists()) {
                local.add(item);
            }
        }
        return local;
    }

    /** The downloads that are only a stored record (their file is gone). */
    public static List<DownloadItem> getSqliteFiles(List<DownloadItem> items) {
        List<DownloadItem> records = new ArrayList<>(items);
        records.removeAll(getLocalFiles(items));
        return records;
    }

    /** The finished downloads among the given ones. */
    public static List<DownloadItem> filterFinished(List<DownloadItem> items) {
        List<DownloadItem> finished = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.downStatus == 8) {
                finished.add(item);
            }
        }
        return finished;
    }

    /** The downloads among the given ones that have not finished. */
    public static List<DownloadItem> filterUnfinished(List<DownloadItem> items) {
        List<DownloadItem> unfinished = new ArrayList<>(items);
        unfinished.removeAll(filterFinished(items));
        return unfinished;
    }

    /** The stored video downloads. */
    public static List<DownloadItem> queryVideoTasks() {
        return filterVideo(getAll());
    }

    /** The stored song downloads. */
    public static List<DownloadItem> queryMusicTasks() {
        return filterAudio(getAll());
    }

    /** The songs among the given downloads, other than the other audio (videofrom 2). */
    public static List<DownloadItem> filterMusic(List<DownloadItem> items) {
        List<DownloadItem> kept = new ArrayList<>();
        for (DownloadItem item : filterAudio(items)) {
            if (item.videofrom != 2) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** The other audio (videofrom 2) among the given downloads. */
    public static List<DownloadItem> filterOthers(List<DownloadItem> items) {
        List<DownloadItem> kept = new ArrayList<>(filterAudio(items));
        kept.removeAll(filterMusic(items));
        return kept;
    }
}
