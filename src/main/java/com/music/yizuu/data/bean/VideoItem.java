package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * A movie or video of the selectable poster grids: its title, rating and poster, the id it is
 * opened by, where it came from (0 a downloaded movie, else the collection it was saved from) and
 * whether it is selected for a batch action.
 */
public class VideoItem implements Serializable {
    public String title;
    public String rate;
    public String postUrl;
    public String movieId;
    public int videofrom;
    public boolean isSelect;
}
