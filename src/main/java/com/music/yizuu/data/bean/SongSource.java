package com.music.yizuu.data.bean;

/** Where a list of songs comes from; screens pass its ordinal in their arguments. */
public enum SongSource {
    FAVORITESONG
}
