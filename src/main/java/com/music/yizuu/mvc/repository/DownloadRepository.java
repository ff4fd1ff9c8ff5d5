package com.music.yizuu.mvc.repository;

import com.music.yizuu.data.bean.DownloadItem;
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
