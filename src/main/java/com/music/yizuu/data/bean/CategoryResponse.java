package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Status and message envelope. data is null when the response carries no list.
 */
public class CategoryResponse implements Serializable {

    public int status;
    public String msg;
    public List<CategoryItem> data;
}
