package com.music.yizuu.data.bean;

/**
 * The kind of song list a detail screen shows, passed as its ordinal under this class's simple
 * name: 0 the recently played list, 1 the favourite songs (2 a favourite playlist and 3 a list
 * the user made are passed as plain numbers).
 */
public enum ListType {
    RECENT,
    FAVORITESONG
}
