package com.music.yizuu.mvc.model;

/** A playlist of the user's account, stored per uid: playlistType 1 online favourite, 2 self-made. */
public class UserPlaylist {
    public int id_auto_increment;
    public String uid;
    public String playlist_id;
    public String name;
    public String cover;
    public int songs_cnts;
    public int playlistType;
}
