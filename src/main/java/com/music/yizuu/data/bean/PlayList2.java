package com.music.yizuu.data.bean;

import com.music.yizuu.data.DataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A list of songs being played: the songs, the one playing and how it moves on. The player
 * (DataSource.playList) holds one; PlayList is the same list as the older screens name it.
 */
public class PlayList2 implements Serializable {
    public int id;
    public String name;
    public String cover;
    public String albumId;
    public int numOfSongs;
    public boolean favorite;
    public int playingIndex = -1;
    public List<Song> songs = new ArrayList<>();
    public PlayMode playMode = PlayMode.LIST;

    public PlayList2() {
    }

    public PlayList2(Song song) {
        songs.add(song);
        numOfSongs = 1;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs == null ? new ArrayList<Song>() : songs;
        numOfSongs = this.songs.size();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    /** Makes the list ready to play: a mode set and a valid song to start with. */
    public void prepare() {
        if (songs == null) songs = new ArrayList<>();
        if (playMode == null) playMode = PlayMode.LIST;
        numOfSongs = songs.size();
        if (playingIndex < 0 || playingIndex >= songs.size()) {
            playingIndex = songs.isEmpty() ? -1 : 0;
        }
    }

    public Song getCurrentSong() {
        if (songs == null || playingIndex < 0 || playingIndex >= songs.size()) return null;
        return songs.get(playingIndex);
    }

    /** The song of this list with that YouTube id, else the current one. */
    public Song getCurrentSongNew(String youtubeId) {
        if (songs != null && youtubeId != null) {
            for (Song song : songs) {
                if (youtubeId.equals(song.youtube_id)) return song;
            }
        }
        return getCurrentSong();
    }

    /**
     * The song put last, as a list is built song by song. The recently played list (the player
     * screens record each played song in it) keeps one entry a song (its video id), newest first,
     * each a copy of its own, which the player's later changes to its song don't reach.
     */
    public void addSong(Song song) {
        if (song == null) return;
        if (this != DataSource.recentPlayList && !"_KEY_RECENTLY".equals(name)) {
            addSong(song, songs.size());
            return;
        }
        Song entry = null;
        for (Song played : songs) {
            if (played.youtube_id != null && played.youtube_id.equals(song.youtube_id)) entry = played;
        }
        if (entry == null) {
            entry = new Song(song.song_name, song.album_name, song.order, song.artist_name, song.youtube_id);
            entry.type = song.type;
        }
        songs.remove(entry);
        addSong(entry, 0);
    }

    public void addSong(Song song, int index) {
        if (song == null) return;
        songs.add(Math.max(0, Math.min(index, songs.size())), song);
        numOfSongs = songs.size();
    }

    public void addSong(List<Song> list, int index) {
        if (list == null || list.isEmpty()) return;
        songs.addAll(Math.max(0, Math.min(index, songs.size())), list);
        numOfSongs = songs.size();
    }

    public boolean removeSong(Song song) {
        int index = songs.indexOf(song);
        if (index < 0) return false;
        songs.remove(index);
        if (index < playingIndex || playingIndex >= songs.size()) playingIndex--;
        numOfSongs = songs.size();
        return true;
    }

    /** Moves to the next song by the play mode and returns it. */
    public Song next() {
        return move(1);
    }

    /** Moves to the previous song by the play mode and returns it. */
    public Song last() {
        return move(-1);
    }

    private Song move(int step) {
        if (songs == null || songs.isEmpty()) return null;
        int size = songs.size();
        if (playMode == PlayMode.SHUFFLE) {
            playingIndex = new Random().nextInt(size);
        } else if (playMode != PlayMode.SINGLE || playingIndex < 0) {
            playingIndex = ((playingIndex + step) % size + size) % size;
        }
        return songs.get(playingIndex);
    }
}
