package com.music.yizuu.mvc.model;

/**
 * Record of one downloaded video: an identifier, artist, title, definition, path, size as text,
 * and date. It also holds two UI flags, isSelect and isFavoutite, which start false.
 */
public class DownloadedVideo {

    public int id_auto_increment;

    public String uid;

    public long id;

    public String ytbid;

    public String artist;

    public String date;

    public String definition;

    public String path;


    public String size;


    public String title;


    public String video_type;

    public boolean isSelect;
    public boolean isFavoutite;


    /**
     * Prints every field except the two boolean flags isSelect and isFavoutite.
     */
    @Override
    public String toString() {
        return "Acbq{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", id=" + id +
                ", ytbid='" + ytbid + '\'' +
                ", artist='" + artist + '\'' +
                ", date='" + date + '\'' +
                ", definition='" + definition + '\'' +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                ", title='" + title + '\'' +
                ", video_type='" + video_type + '\'' +
                '}';
    }
}
