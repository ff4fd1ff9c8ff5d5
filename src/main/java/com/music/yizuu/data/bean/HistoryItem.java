package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.Date;

/** One watched movie in the history row of the movie home. */
public class HistoryItem implements Serializable {
    public String movieId;
    public String title;
    public String postUrl;
    public String rate;
    public Date savedate;
}
