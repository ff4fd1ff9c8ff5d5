package com.music.yizuu.ui.fragment;

/**
 * Argument keys of the download list pages.
 */
public class FragmentArgs {
    /** 0 lists the MP3 downloads, 1 the MP4 ones. */
    public static final String EXTRA_MUSIC_TYPE = "musicType";
}
