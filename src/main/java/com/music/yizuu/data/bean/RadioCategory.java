/*
 * One radio section: id, title, a type code, its stations in info and an optional genres_data
 * list.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

public class RadioCategory implements Serializable {
    public int id;
    public String title;
    public int type;
    public List<RadioFavorite> info;
    public  List<CategoryItem> genres_data;
}
