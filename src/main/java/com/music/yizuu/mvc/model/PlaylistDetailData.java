package com.music.yizuu.mvc.model;

/** A playlist's detail as the backend sends it: the fields of PlaylistInfo2, its songs included. */
public class PlaylistDetailData extends PlaylistInfo2 {
}
