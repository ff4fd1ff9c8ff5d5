package com.music.yizuu.newplayer.util;

/**
 * The most of keys for using to extract extra information
 * from intent data strings.
 */

public class ExtraKeys {
    /**
     * Intent extra key names; readers must use the same strings, so renaming a value breaks them.
     */
    public static final String SERVICE_ID = "key_service_id";
    public static final String URL = "key_url";
    public static final String TITLE = "key_title";
    public static final String LINK_TYPE = "key_link_type";
    public static final String OPEN_SEARCH = "key_open_search";
    public static final String QUERY = "key_query";
    public static final String THEME_CHANGE = "key_theme_change";
    public static final String MAIN_PAGE_CHANGE = "key_main_page_change";
    /**
     * Sentinel -1 for an id that is absent or invalid.
     */
    public static final int INVALID_ID = -1;
}
