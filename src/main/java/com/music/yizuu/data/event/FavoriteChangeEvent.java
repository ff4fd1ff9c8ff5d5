package com.music.yizuu.data.event;

import com.music.yizuu.data.bean.Song;

/**
 * A song was added to or removed from the favourites; song.favorite tells which.
 */
public class FavoriteChangeEvent {
    public Song song;

    public FavoriteChangeEvent(Song song) {
        this.song = song;
    }
}
