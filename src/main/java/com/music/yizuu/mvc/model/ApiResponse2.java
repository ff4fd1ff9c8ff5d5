package com.music.yizuu.mvc.model;

/** A backend answer with a playlist's detail. */
public class ApiResponse2 {
    public PlaylistDetailData data;
}
