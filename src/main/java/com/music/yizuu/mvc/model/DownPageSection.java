package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * A group of the download page: downloads of one kind, the empty state, or the recommended songs.
 */
public class DownPageSection {
    public static final int TYPE_DOWNFILE = 1;
    public static final int TYPE_NODATA = 2;
    public static final int TYPE_RECOM = 3;

    public int viewType = TYPE_DOWNFILE;
    public String name;
    public List<DownPageItem> downPageItemList;
}
