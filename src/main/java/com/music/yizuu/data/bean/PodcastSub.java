package com.music.yizuu.data.bean;

import java.util.Date;

/**
 * A podcast the user subscribed to, stored locally (LiteOrm) by its podcast id.
 */
public class PodcastSub extends PodcastInfo {
    public Date createdAt;
    public Date updatedAt;
}
