package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * The items of a playlist page. The search pages only hold lists of its ItemsBean.
 */
public class PlayListItemsResponse implements Serializable {

    public static class ItemsBean implements Serializable {
    }
}
