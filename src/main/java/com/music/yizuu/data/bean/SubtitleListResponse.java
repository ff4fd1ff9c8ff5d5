package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The subtitles offered for a movie or episode.
 */
public class SubtitleListResponse implements Serializable {

    public int status;
    public String msg;
    public MovieSubittleInfoBean1 data;

    public class MovieSubittleInfoBean1 implements Serializable {
        public List<MovieSubittleInfoBean2> subtitle;
    }

    /**
     * sub is the zipped .srt's address, lang its language; forward and delay shift the cues by
     * seconds.
     */
    public class MovieSubittleInfoBean2 implements Serializable {
        public String sub;
        public String lang;
        public double forward;
        public double delay;
        /** Short language code, matched against the app's language. */
        public String l_short;
        /** The language's name as the list shows it. */
        public String l_display;
        /** The cue shifts (seconds) for the web source (mflx) and for the page source (m123). */
        public double mflx_forward;
        public double mflx_delay;
        public double m123_forward;
        public double m123_delay;
        /** Local flag: the chosen subtitle. */
        public boolean isSclect;
    }
}
