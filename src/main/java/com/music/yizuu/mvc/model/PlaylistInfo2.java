package com.music.yizuu.mvc.model;

import com.music.yizuu.data.bean.SongInfo;

import java.util.List;

/**
 * Playlist header fields (name, cover, creator, description, tag, favourite flag), with its songs
 * as SongInfo items.
 */
public class PlaylistInfo2 {


    public String playlist_name;

    public String playlist_cover;

    public String playlist_creator;

    public String playlist_desc;

    public int fav_flag;

    public String playlist_tag;

    public List<Object> new_song;

    public List<SongInfo> songs_info;

}
