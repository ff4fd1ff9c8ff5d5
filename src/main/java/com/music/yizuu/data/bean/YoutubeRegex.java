package com.music.yizuu.data.bean;

/**
 * Regex patterns received as strings; nothing here compiles them. Some doc samples are wrapped in
 * r"...". If they arrive that way, strip the wrapper before java.util.regex can use them.
 */
public class YoutubeRegex {


    /**
     * ytmusic_init_data : r"initialData\.push\s*\(\s*({.+?})\s*\)\s*;"
     * playlist_init_data : r"playlist\s*\.\s*push\s*\(\s*({.+?})\s*\)\s*;"
     * trending_reg : r"timed_check_endpoint=(.+?)#"
     * youtube_mix : (?![a-zA-Z])RD([0-9a-zA-Z\_\-]{11})
     * youtube_mix_simple : ([0-9a-zA-Z\_\-]{11})
     * list_id_reg : \.list=([0-9a-zA-Z\_\-]{11})
     * song_title_ytb : r"(.+)(?:\sFT\.[\s\S]+)?\s-\s(.+(?:VEVO|Vevo|vevo)?)"
     * youtube_mix_title : (.+?)\s*-\s*(.+?)\s*-\s*YouTube
     * song_ytb_title : (.+?)\s*-\s*YouTube
     * youtube_album_title : Album - (.+?)\n
     */

    public String ytmusic_init_data;
    public String playlist_init_data;
    public String trending_reg;
    public String youtube_mix;
    public String youtube_mix_simple;
    public String list_id_reg;
    public String song_title_ytb;
    public String youtube_mix_title;
    public String song_ytb_title;
    public String youtube_album_title;

}
