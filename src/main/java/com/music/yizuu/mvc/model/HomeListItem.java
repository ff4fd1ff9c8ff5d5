package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * Home list row: a view type, a name and the entries it lists.
 */
public class HomeListItem {



    public int viewType;

    public static int TYPE_NODATA = 101;
    public static int TYPE_DOWNFILE = 102;
    public static int TYPE_RECOM = 103;

    public List<HomeListEntry> downPageItemList;

    public String name;


    /**
     * viewType starts at -1, which matches none of the TYPE constants (101 to 103).
     */
    public HomeListItem(){
        viewType = -1;
    }


}
