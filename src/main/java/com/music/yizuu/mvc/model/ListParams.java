package com.music.yizuu.mvc.model;

/**
 * Options for a song list, including its sort code and what it shows.
 */
public class ListParams {
    public boolean isFromHome;
    public boolean isShowAllTask;


    public int sortStatus;


    /**
     * DownloadSongsFragment also uses 101 as its default sort code.
     */
    public static final int SortType_Date = 101;
    public static final int SortType_Name = 102;

    public int showType = 0;
    public int type = -1;

    public String youtubeId;

    public int source;
}
