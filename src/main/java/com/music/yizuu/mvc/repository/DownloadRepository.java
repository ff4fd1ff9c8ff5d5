package com.music.yizuu.mvc.repository;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.util.DownloadManager2;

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

    /**
     * Sorts in place: 101 newest modified first, 102 by name ignoring case. Any other value leaves
     * the order as it is.
     */
    public static void sort(int sortType, List<LocalMusic> musics) {
        if (sortType == SORT_DATE) {
            Collections.sort(musics, new Comparator<LocalMusic>() {
                @Override
                public int compare(LocalMusic a, LocalMusic b) {
                    return Long.compare(b.getLastModify(), a.getLastModify());
                }
            });
        } else if (sortType == SORT_NAME) {
            Collections.sort(musics, new Comparator<LocalMusic>() {
                @Override
                public int compare(LocalMusic a, LocalMusic b) {
                    return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
                }
            });
        }
    }
}
