package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * One choice of a movie/TV filter row (type, order, year, genre); isselect marks the chosen one.
 */
public class FilterItem implements Serializable {
    public String id;
    public String title;
    public boolean isselect;
}
