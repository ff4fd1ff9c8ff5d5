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

    /** One LocalSong (type 2, a file on the device) per download, in stored order. */
    public static List<LocalSong> toLocalSongs(List<DownloadItem> items, int potion) {
        List<LocalSong> songs = new ArrayList<>();
        if (items == null) {
            return songs;
        }
        for (DownloadItem item : items) {
            LocalSong song = new LocalSong();
            song.nId = item.getnId();
            song.musicId = item.youtube_id;
            song.youtubeId = item.youtube_id;
            song.title = item.title;
            song.fileName = item.fileName;
            song.address = item.address;
            // Rows of DownloadFileService hold their file in address only.
            song.absPath = item.absPath != null ? item.absPath : item.address;
            song.filesize = item.totalSize;
            song.type = 2;
            songs.add(song);
        }
        return songs;
    }

    /** The device song of a file (MusicFileParser.parse), or null when there is no such file. */
    public static LocalMusic fromFile(File file) {
        return file.isFile() ? MusicFileParser.parse(file) : null;
    }
}
