package com.music.yizuu.data.bean;

import java.util.List;

/**
 * One section of the search of everything, as the results list shows it: type 0 movies (in rows),
 * 1 songs (in groups), 2 playlists (in pairs), 3 related words; isShowLine puts a divider below.
 */
public class SearchSection {
    public int type;
    public List<List<SearchResponse.SearceAllSearchMovieDetail>> mtt_list;
    public List<List<SearchResponse.SearceAllSearchYoutubeBean>> sng_list;
    public List<List<SearchResponse.SearceAllPlayListBean>> play_list;
    public List<String> rltd_word;
    public boolean isShowLine;
}
