package com.music.yizuu.mvc.model;

/** A music video of the user's account, stored per uid. */
public class MvItem {
    public int id_auto_increment;
    public String uid;
    public String youtube_id;
}
