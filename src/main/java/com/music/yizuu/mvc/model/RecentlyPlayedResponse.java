package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * Recently-played reply whose song list sits at the top level, not under data.
 */
public class RecentlyPlayedResponse {

    public int status;
    public String msg;
    public List<RecentSongInfo> recently_played_info;


}
