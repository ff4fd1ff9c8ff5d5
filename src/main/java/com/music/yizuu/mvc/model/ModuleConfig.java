package com.music.yizuu.mvc.model;

/**
 * A module (category) of playlists as the server names it: its title (name) under its section
 * (secname), the value and key its lists are requested by, and the key the answer holds the
 * list under.
 */
public class ModuleConfig {
    public String name;
    public String secname;
    public String open_mode_value;
    public String api_value;
    public String module_key;
    public String playlist_key;
}
