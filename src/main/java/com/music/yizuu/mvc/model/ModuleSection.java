package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * One home module section and its MusicItem list; through ViewTypedBean its viewType starts at -1.
 */
public class ModuleSection extends ViewTypedBean {


    public int order;
    public String secname;
    public String name;
    public String open_mode;
    public String seeall_value;
    public String open_mode_value;
    public String display_type;
    public String seeall;
    public String data_type;
    public String module_key;
    public String playlist_key;
    public List<MusicItem> data;

}
