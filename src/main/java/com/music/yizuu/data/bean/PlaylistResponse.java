package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Status and message envelope. data is null when the response carries no list.
 */
public class PlaylistResponse implements Serializable {

    public int status;
    public String msg;
    public List<PlaylistItem> data;

}
