package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * The patterns (config's playlist_reg) that pick playlist ids, trending pages, titles and the
 * page's initial data out of video-site pages.
 */
public class AdInfoBean implements Serializable {
    public String list_id_reg;
    public String trending_reg;
    public String song_title_ytb;
    public String song_ytb_title;
    public String youtube_mix;
    public String playlist_init_data;
    public String ytmusic_init_data;
}
