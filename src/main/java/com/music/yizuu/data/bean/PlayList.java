package com.music.yizuu.data.bean;

/** The playlist as the older screens name it; it plays as a PlayList2. */
public class PlayList extends PlayList2 {
    public PlayList() {
    }

    public PlayList(Song song) {
        super(song);
    }
}
