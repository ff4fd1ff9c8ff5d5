/*
 * Converts between the local player's Music tracks, Song entries and LocalMusic library entries by
 * copying path and name fields, and builds a LocalMusic from a File. Each converter returns a new
 * list in the input order. Songs made from Music tracks get type 2, and songs made from LocalMusic
 * get type 3.
 */
package com.music.yizuu.util;

import com.music.yizuu.data.bean.Song;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.localplayer.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the local player's tracks, playlist songs and library songs into one another.
 */
public class MusicFileParser {

    /** Songs as player tracks, in order (their place in the list is their id). */
    public static List<Music> toMusicList(List<Song> songs, String playingPath) {
        List<Music> musics = new ArrayList<>();
        if (songs == null) {
            return musics;
        }
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            Music music = new Music();
            // The id is the position in the list: for songs [a, b, c], the track for b gets id 1.
            music.setSongId(i);
            music.setPath(song.getAbsPath());
            String name = song.getFileName();
            // A song with no file name takes the last part of its path, so /sdcard/x/a.mp3 gives
            // a.mp3; with neither, the title stays null.
            if (name == null && song.getAbsPath() != null) {
                name = new File(song.getAbsPath()).getName();
            }
            music.setTitle(name);
            musics.add(music);
        }
        return musics;
    }

    public static List<Song> toSongList(List<Music> musics) {
        List<Song> songs = new ArrayList<>();
        // Expects a non-null list, unlike the two other converters.
        for (Music music : musics) {
            Song song = new Song();
            song.setAbsPath(music.getPath());
            song.setFileName(music.getTitle());
            song.setType(2);
            songs.add(song);
        }
        return songs;
    }

    public static List<Song> fromLocalMusic(List<LocalMusic> localMusics) {
        List<Song> songs = new ArrayList<>();
        if (localMusics == null) {
            return songs;
        }
        for (LocalMusic localMusic : localMusics) {
            Song song = new Song();
            song.setAbsPath(localMusic.getLocalPath());
            song.setFileName(localMusic.getName());
            song.setType(3);
            songs.add(song);
        }
        return songs;
    }

    /** A file on the device as a library song (its name, path, size and date). */
    public static LocalMusic parse(File file) {
        LocalMusic music = new LocalMusic();
        music.setName(file.getName());
        music.setLocalPath(file.getPath());
        // File.length and lastModified give 0 for a file that is missing or cannot be read, so
        // such a file yields size 0 and date 0.
        music.setFileSize(file.length());
        music.setLastModify(file.lastModified());
        return music;
    }
}
