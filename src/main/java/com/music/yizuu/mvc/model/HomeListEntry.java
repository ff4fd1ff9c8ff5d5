package com.music.yizuu.mvc.model;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;

/**
 * Home list entry that holds a download, a song, a playlist, or a track id.
 */
public class HomeListEntry {


    public DownloadItem downVideoBean;
    public SongInfo songInfoBean;
    public PlaylistInfo2 songSheetBean;
    public String topTrackId;



}
