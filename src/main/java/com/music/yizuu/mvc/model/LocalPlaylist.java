package com.music.yizuu.mvc.model;

/**
 * Playlist row: an owner uid, a playlist id, a cover, a name and a song count.
 */
public class LocalPlaylist {


    public int id_auto_increment;

    public String uid;

    public String playlist_id;

    public String cover;

    public String name;

    public int songs_cnts;


    // 当前播放列表类型
    public int playlistType = -1;


    /**
     * Prints every field, including playlistType, which stays -1 until it is set.
     */
    @Override
    public String toString() {
        return "Abxy{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", playlistType=" + playlistType +
                ", playlist_id='" + playlist_id + '\'' +
                ", cover='" + cover + '\'' +
                ", name='" + name + '\'' +
                ", songs_cnts=" + songs_cnts +
                '}';
    }
}
