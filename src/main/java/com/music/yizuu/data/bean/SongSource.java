package com.music.yizuu.data.bean;

/**
 * Where a list of songs comes from; screens pass its ordinal under this class's simple name: 0 the
 * recently played list, 1 the favourite songs (2 a kept playlist and 3 a list the user made are
 * passed as plain numbers). The song list screens name it ListType too.
 */
public enum SongSource {
    RECENT,
    FAVORITESONG
}
