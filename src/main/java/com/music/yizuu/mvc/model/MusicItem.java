package com.music.yizuu.mvc.model;

/**
 * One item of a home feed section (a song, album or video row); the album grid reports its
 * section's name.
 */
public class MusicItem {
    public String name;
}
