package com.music.yizuu.data.bean;

import com.music.yizuu.mvc.model.PlaylistItem;

import java.util.List;

/**
 * One page of the playlists under a tag.
 */
public class TagPlaylistResponse {
    public int status;
    public String msg;
    public List<PlaylistItem> data;
}
