/*
 * Stores a local playlist as a LiteOrm row. Nothing in this class derives songNumber or lastModify
 * from the LocalSong rows, so they hold whatever value was last set.
 */
package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/** A self-made local playlist; its songs are the LocalSong rows whose songId is its id. */
public class PlaylistRecord {
    /**
     * LiteOrm assigns the id on insert, and it is 0 until then. LocalSong rows need this id as
     * their songId, so the playlist must be saved before its songs point to it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public String name;
    public String cover;
    public int songNumber;
    public long lastModify;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSongNumber() {
        return songNumber;
    }

    public void setSongNumber(int songNumber) {
        this.songNumber = songNumber;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }
}
