package com.music.yizuu.util;

import com.music.yizuu.ll.LocalMusic;

import java.io.File;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalSong;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored downloads into the local song entries the local queues play.
 */
public class LocalMusicFactory {

    /**
     * One LocalSong (type 2, a file on the device) per download, in the given order. Stored rows
     * handed over for a tap on the download list (potion 3 song, 4 audio of videofrom 2, 6 video)
     * keep only the finished ones of that group, latest first as the list shows them; other
     * potions take the rows as they are.
     */
    public static List<LocalSong> toLocalSongs(List<DownloadItem> items, int potion) {
        List<LocalSong> songs = new ArrayList<>();
        if (items == null) {
            return songs;
        }
        boolean listed = potion == 3 || potion == 4 || potion == 6;
        for (DownloadItem item : items) {
            if (listed && (item.downStatus != 8 || !item.hasRenamed
                    || potion != (!item.isAudio ? 6 : item.videofrom == 2 ? 4 : 3))) {
                continue;
            }
            LocalSong song = new LocalSong();
            song.nId = item.getnId();
            song.musicId = item.musicId != null ? item.musicId : item.youtube_id;
            song.youtubeId = item.youtube_id;
            song.title = item.title;
            song.fileName = item.fileName;
            song.address = item.address;
            // Rows of DownloadFileService hold their file in address only.
            song.absPath = item.absPath != null ? item.absPath : item.address;
            song.filesize = item.totalSize;
            song.type = 2;
            songs.add(listed ? 0 : songs.size(), song);
        }
        return songs;
    }

    /** The device song of a file (MusicFileParser.parse), or null when there is no such file. */
    public static LocalMusic fromFile(File file) {
        return file.isFile() ? MusicFileParser.parse(file) : null;
    }
}
