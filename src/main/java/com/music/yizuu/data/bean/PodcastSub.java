package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A podcast the user subscribed to, stored locally (LiteOrm) by its podcast id.
 */
public class PodcastSub implements Serializable {
    public String id;
    public String name;
    public String authorname;
    public String cover;
    public String url;
    public Date createdAt;
    public Date updatedAt;
}
