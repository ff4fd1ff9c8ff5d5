package com.music.yizuu.mvc.model;

/**
 * Paged reply whose data is an untyped Object that callers must interpret.
 */
public class PagedResponse extends BaseBean{


    public int pagecnt;
    public int status;
    public String msg;
    public String region;

    public Object data;

}
