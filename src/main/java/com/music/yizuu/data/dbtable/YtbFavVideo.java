package com.music.yizuu.data.dbtable;

import java.io.Serializable;

/**
 * A video the user marked as favourite while logged out, stored locally by its youtube id.
 */
public class YtbFavVideo implements Serializable {
    public long id;
    public String youtubeid;
    public String name;
    public String cover;

    public long getId() {
        return id;
    }

    public String getYoutubeid() {
        return youtubeid;
    }
}
