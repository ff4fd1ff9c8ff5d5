package com.music.yizuu.mvc.model;

/**
 * Base bean with a viewType that the constructor sets to -1.
 */
public class ViewTypedBean extends BaseBean {


    public int viewType;

    public ViewTypedBean(){
        viewType =  -1;
    }

}
