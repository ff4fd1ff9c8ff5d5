package com.music.yizuu.data.event;

import com.music.yizuu.data.bean.Song;

/**
 * Posted when a song is taken out of the local play list: the song, its position and whether it
 * was the one playing.
 */
public class RemoveLocalEvent {
    public Song song;
    public int position;
    public boolean isCurSong;

    public RemoveLocalEvent(Song song, int position, boolean isCurSong) {
        this.song = song;
        this.position = position;
        this.isCurSong = isCurSong;
    }
}
