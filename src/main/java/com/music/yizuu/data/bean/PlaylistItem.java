package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * One playlist entry of a list response: its id, name and cover, and the local path of a
 * playlist built from a folder.
 */
public class PlaylistItem implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String description;
    public String path;

    public PlaylistItem(String name, String cover, String id, String description, String path) {
        this.name = name;
        this.cover = cover;
        this.id = id;
        this.description = description;
        this.path = path;
    }
}
