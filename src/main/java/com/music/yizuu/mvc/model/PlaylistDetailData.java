package com.music.yizuu.mvc.model;

import com.music.yizuu.data.bean.SongInfo;

import java.util.List;

/** A playlist's songs as the backend sends them. */
public class PlaylistDetailData {
    public List<SongInfo> songs_info;
}
