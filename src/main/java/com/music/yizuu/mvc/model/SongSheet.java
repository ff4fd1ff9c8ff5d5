package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * Named song sheet that holds a list of SongSheetEntry items.
 */
public class SongSheet {


    public String name = "";
    public List<SongSheetEntry> songs;
}
