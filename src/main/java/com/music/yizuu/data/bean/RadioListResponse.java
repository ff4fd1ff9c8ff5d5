package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of radio stations (by category, country or search word) under data.radiolist.
 */
public class RadioListResponse implements Serializable {
    public int status;
    public String msg;
    public RadioListData data;

    public static class RadioListData implements Serializable {
        public List<RadioFavorite> radiolist;
    }
}
