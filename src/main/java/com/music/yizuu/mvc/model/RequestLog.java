package com.music.yizuu.mvc.model;

/**
 * Request log whose text fields start as empty strings instead of null.
 */
public class RequestLog {


    public String url = "";
    public String requestParam = "";
    public String result = "";

    public String errorMsg = "";
    public String startTime = "";
    public String endTime = "";


}
