package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Status and message envelope. data is null when the response carries no list.
 */
public class PlaylistResponse implements Serializable {

    public int status;
    public String msg;
    public PlaylistDataBean data;

    /** A parsed web playlist: its name and its songs. */
    public static class PlaylistDataBean implements Serializable {
        public String pl_name;
        public List<PlaylistDataBean2> song_list;
    }

    /** One song of the list: its YouTube id and title. */
    public static class PlaylistDataBean2 implements Serializable {
        public String yid;
        public String ytitle;
    }
}
