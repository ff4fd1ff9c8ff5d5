package com.music.yizuu.mvc.model;

import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieFavorite;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the home feed as the server sends it. viewType is set on the client and picks the
 * row layout in HomeAdapter.
 */
public class HomeSection implements Serializable {
    public String name;
    public String secname;
    /** "1" topic row, "3" banner row. */
    public String display_type;
    /** "1" when the songs can be downloaded. */
    public String data_type;
    /** "1" shows the see-all label with seeall_value as its text. */
    public String seeall;
    public String seeall_value;
    /** What a tap on the row opens: "1" playlist, "2" browser, "3" page, "4" library, "5" link. */
    public String open_mode;
    public String open_mode_value;
    public List<SectionSong> data;

    public transient int viewType;

    /** The rows of the movie downloads screen (HomeAdapter2): 0 downloads, 1 favourites, 2 ad, 3 subscribed titles. */
    public transient int type;
    public transient List<DownloadMovie> downloadData;
    public transient List<MovieFavorite> favoriteData;
    public transient List<DownloadMovie> trailerData;
}
