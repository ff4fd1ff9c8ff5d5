package com.music.yizuu.mvc.model;

/**
 * What a list screen hands to its sort and menu dialogs: the current order (101 date, 102 name),
 * the list's source and type and how it is shown.
 */
public class ShareParams {
    public String youtubeId;
    public int sortStatus;
    public int source;
    public int type;
    public int showType;
    public boolean isFromHome;
    public boolean isShowAllTask;
}
