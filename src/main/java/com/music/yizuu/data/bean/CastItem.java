package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One module of a movie's detail extras: module_key names it ("cast_info" is the cast row) and
 * data holds its titles.
 */
public class CastItem implements Serializable {
    private String module_key;
    private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> data;

    public String getModule_key() {
        return module_key;
    }

    public List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> getData() {
        return data;
    }
}
