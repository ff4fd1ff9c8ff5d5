package com.music.yizuu.ui.fragment;

/**
 * What the list pages report as their source in the page statistics.
 */
public class PageTypes {
    public static String sourcePage = "";
}
