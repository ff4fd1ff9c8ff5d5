/*
 * Wraps one PlayList2 reference, null after the no-argument constructor until setPlayList runs.
 */
package com.music.yizuu.data.bean;

public class PlayListHolder {
    PlayList2 playList;

    public PlayList2 getPlayList() {
        return playList;
    }

    public void setPlayList(PlayList2 playList) {
        this.playList = playList;
    }

    public PlayListHolder() {

    }

    public PlayListHolder(PlayList2 playList) {
        this.playList = playList;
    }

}
