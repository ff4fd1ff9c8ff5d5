package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * One genre or topic entry of a category list (radio home genres_data/topic_data, CategoryResponse).
 */
public class CategoryItem implements Serializable {
    public String id;
    public String name;
}
