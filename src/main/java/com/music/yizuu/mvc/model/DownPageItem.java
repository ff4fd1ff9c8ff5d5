package com.music.yizuu.mvc.model;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;

/**
 * A row of the download page: a download, or a recommended song of the top-tracks playlist.
 */
public class DownPageItem {
    public DownloadItem downVideoBean;
    public SongInfo songInfoBean;
    public String topTrackId;
    public PlaylistInfo2 songSheetBean;
}
