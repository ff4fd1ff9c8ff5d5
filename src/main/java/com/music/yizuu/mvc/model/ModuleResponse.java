package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * Module-list reply with region details, a page count and a list of ModuleSection.
 */
public class ModuleResponse extends BaseBean {


    public int status;
    public String msg;
    public String region;
    public String ip_2_country;
    public int pagecnt;


    public List<ModuleSection> data;

}
