package com.music.yizuu.mvc.model;

/**
 * Reply with a status, a message and one PlaylistInfo2 in data.
 */
public class PlaylistInfoResponse{


    public int status;
    public String msg;


    public PlaylistInfo2 data;
}
