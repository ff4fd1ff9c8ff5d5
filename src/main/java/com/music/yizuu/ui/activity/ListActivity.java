package com.music.yizuu.ui.activity;

/**
 * The intent extras that the list screens (RadioTopFragment, RecentSongsFragment) read from the
 * activity that hosts them.
 */
public class ListActivity {
    public static final String EXTRA_INDEX = "list_index";
    public static final String EXTRA_SUBTYPE = "list_subtype";
    public static final String EXTRA_SOURCE_TYPE = "list_source_type";
    public static final String EXTRA_PARAM = "list_param";
}
