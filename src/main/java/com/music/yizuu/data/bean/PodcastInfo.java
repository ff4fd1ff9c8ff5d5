package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * A podcast as the subscription lists show it: id, title, author, feed url and cover.
 */
public class PodcastInfo implements Serializable {
    public String id;
    public String name;
    public String authorname;
    public String cover;
    public String url;
}
