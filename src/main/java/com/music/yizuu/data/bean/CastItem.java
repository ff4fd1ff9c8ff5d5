package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One module of a movie's detail extras: module_key names it ("cast_info" is the cast row) and
 * data holds its titles; the other modules are sections shown like the movie home's (name,
 * playlist_key of their list, info_type, data_type, display_type and the "see all" link).
 */
public class CastItem implements Serializable {
    private String module_key;
    private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> data;
    private String name;
    private String secname;
    private String playlist_key;
    private String info_type;
    private String data_type;
    private String display_type;
    private String seeall;
    private String seeall_value;

    public String getName() {
        return name;
    }

    public String getSecname() {
        return secname;
    }

    public String getPlaylist_key() {
        return playlist_key;
    }

    public String getInfo_type() {
        return info_type;
    }

    public String getData_type() {
        return data_type;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public String getSeeall() {
        return seeall;
    }

    public String getSeeall_value() {
        return seeall_value;
    }

    public String getModule_key() {
        return module_key;
    }

    public List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> getData() {
        return data;
    }
}
